/*
 * Base for the UI tests. Before each test it starts the local backend server and points the JVM's
 * HTTP proxy at it, then clears the activity stack and the IM data. A static tee copies everything
 * printed to System.out into a buffer so tests can read the verification codes the server logs.
 * The helpers drive the main looper after each action, so posted UI work runs before the next
 * assertion. Other helpers fake device input: location fixes with geocoded addresses, camera and
 * album results, list pulls and dialog choices.
 */
package com.meltavex.gz.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.db.IMessageSqlManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.duohuo.dhroid.activity.ActivityTack;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

/** Starts the backend stand-in for each test, points the proxy at it, and waits for the UI thread. */
public abstract class AppTestSupport {
	protected static final String PHONE = "13800000000";
	protected static final String PASSWORD = "123456";
	protected BackendServer backend;

	/**
	 * Grows for the whole test run and is never reset; codeFor relies on the last match winning.
	 */
	private static final ByteArrayOutputStream log = new ByteArrayOutputStream();

	static {
		// Output still reaches the console while a copy goes into log, and the stream flushes
		// automatically.
		final PrintStream console = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				// Single bytes take the same path as byte arrays, so both targets see every byte.
				write(new byte[] { (byte) b }, 0, 1);
			}

			public void write(byte[] b, int off, int len) {
				console.write(b, off, len);
				log.write(b, off, len);
			}
		}, true));
	}

	/** The last verification code that the backend stand-in printed for the phone. */
	protected static String codeFor(String phone) {
		// Keeps the last match, e.g. with "code for X: 1111" and later "code for X: 2222" logged,
		// it returns "2222"; with no match it returns null.
		Matcher m = Pattern.compile("code for " + phone + ": (\\d+)").matcher(log.toString());
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	/** A location fix with its address, as the device and Android's Geocoder give it. */
	protected static void locate(String province, String city, String district, String adcode, String citycode) {
		Address address = new Address(Locale.CHINA);
		address.setAdminArea(province);
		address.setLocality(city);
		address.setSubLocality(district);
		address.setAddressLine(0, province + city + district);
		Bundle extras = new Bundle();
		extras.putString("adcode", adcode);
		extras.putString("citycode", citycode);
		address.setExtras(extras);
		try {
			// Reads the private static Geocoder held by LocationManagerProxy and sets its shadow's
			// answer list, so a reverse lookup returns this address.
			Field geocoder = LocationManagerProxy.class.getDeclaredField("geocoder");
			geocoder.setAccessible(true);
			shadowOf((Geocoder) geocoder.get(null)).setFromLocation(Arrays.asList(address));
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		// The coordinates only trigger the update; the address comes from the geocoder shadow set
		// above.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.63);
		fix.setLongitude(104.05);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(fix);
		// Runs the posted location callbacks before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void startBackend() throws Exception {
		// The port comes from backend.port(), and the proxy properties send the JVM's plain-HTTP
		// requests to this server.
		backend = BackendServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		// Clears screens and IM data left by an earlier test so each test starts from nothing.
		ActivityTack.getInstanse().clear();
		ECDeviceKit.getInstance().init(RuntimeEnvironment.getApplication());
		IMessageSqlManager.clear();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Runs the UI thread until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		// Allows 15 seconds, idling the main looper and sleeping 20 ms between checks; on timeout
		// the test fails.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting on the UI thread");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts the activity that the given one started last, as Android would. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		// A one-element array lets the lambda keep the intent it found across polls.
		Intent[] started = new Intent[1];
		waitFor(() -> {
			// intents for other apps (camera, album, dialer) are not screens of this one
			for (Intent i; started[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null;) {
				started[0] = i.getComponent() != null ? i : null;
			}
			return started[0] != null;
		});
		Intent intent = started[0];
		if (!expected.getName().equals(intent.getComponent().getClassName())) {
			fail("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
		}
		// Builds the expected activity from the same intent, so its extras arrive as Android would
		// deliver them.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Clicks the view, then starts the activity that it opened. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected, int clicked) {
		click(from, clicked);
		return next(from, expected);
	}

	protected static <T extends Activity> T start(Class<T> type) {
		// setup() creates, starts and resumes the activity.
		return Robolectric.buildActivity(type).setup().get();
	}

	/** Saves the signed-in account as LoginEvent does, so screens past the login start. */
	protected static void signedIn() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("accountNo", PHONE).putString("userId", "F1001").commit();
		ECDeviceKit.getInstance().login(PHONE);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling after the click runs work the click posted before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Clicks a dialog's button by its text. */
	protected static void press(AlertDialog dialog, String text) {
		// Only the positive and negative buttons are searched; a text that matches neither fails
		// the test.
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
			if (dialog.getButton(which) != null && text.contentEquals(dialog.getButton(which).getText())) {
				dialog.getButton(which).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("no button " + text);
	}

	/** Picks an item of the latest list dialog (ECListDialog). */
	protected static void choose(int position) {
		// Uses the first ListView found in the latest dialog and clicks the item with a null view,
		// passing position as both position and id.
		ListView list = find(latestDialog().getWindow().getDecorView(), ListView.class);
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static EditText dialogInput() {
		return find(latestDialog().getWindow().getDecorView(), EditText.class);
	}

	@SuppressWarnings("unchecked")
	protected static <V extends View> V find(View root, Class<V> type) {
		if (type.isInstance(root)) {
			return (V) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				V found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Answers the camera that the activity opened last: the photo lands where it was asked to. */
	protected static void takePhoto(Activity activity) throws Exception {
		// Writes a picture to the camera's EXTRA_OUTPUT path, then returns RESULT_OK with no data,
		// as a camera does when it saves to a given file.
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		photo(new File(target.getPath()));
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the album that the activity opened last with a picture file. */
	protected static void pickPhoto(Activity activity) throws Exception {
		Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// The album result carries a file Uri to picked.png in the cache dir.
		File picture = photo(new File(activity.getCacheDir(), "picked.png"));
		shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Releases a pull on the list, as the library does when the gesture ends. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected static void pull(PullToRefreshBase view, boolean up) throws Exception {
		// Calls the private OnRefreshListener2 directly without a gesture; this works only for
		// lists that registered that listener type, as CommentActivity does.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2 refresh = (PullToRefreshBase.OnRefreshListener2) listener.get(view);
		if (up) {
			refresh.onPullUpToRefresh(view);
		} else {
			refresh.onPullDownToRefresh(view);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The adapter behind a pull-to-refresh list's header and footer. */
	protected static ListAdapter rows(PullToRefreshListView view) {
		// Assumes the list's adapter is wrapped for its header and footer, and returns the row
		// adapter inside.
		return ((HeaderViewListAdapter) view.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	/** A small PNG in the app's cache, standing in for a photo. */
	protected static File photo(File file) throws Exception {
		// Creates the parent folders, then copies the img/site_wall.png resource bundled beside
		// BackendServer into the file.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(BackendServer.class.getResourceAsStream("img/site_wall.png").readAllBytes());
		out.close();
		return file;
	}
}
