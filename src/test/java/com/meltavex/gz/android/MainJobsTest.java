/*
 * Drives MainActivity under Robolectric against the in-process BackendServer, whose JSON store
 * backend.db the tests seed and inspect. Each test signs in, starts the main screen and reads the
 * four tab views by their position under main_Content, using waitFor for asynchronous loads. Some
 * tests reach into BackendServer by reflection to add their own HTTP contexts. One context fails a
 * path outright; another holds a request back and later replays it through the server's own handle
 * method.
 */
package com.meltavex.gz.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meltavex.gz.android.activitys.MainActivity;
import com.meltavex.gz.android.activitys.OrderActivity;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.kitsdk.db.IMessageSqlManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest extends AppTestSupport {

	/** The view of the tab's fragment, in the order MainActivity adds them. */
	private static View tab(MainActivity main, int index) {
		// Fragments are found by child position, so index 0 is messages, 1 reservations, 2 orders
		// and 3 mine, in the same order as the tab ids and titles checked below.
		return ((ViewGroup) main.findViewById(R.id.main_Content)).getChildAt(index);
	}

	private static String title(MainActivity main) {
		return ((TextView) main.findViewById(R.id.tv_title_name)).getText().toString();
	}

	private JsonArray amap() {
		// This is the array held inside the store, so its size and records show what the app has
		// written.
		return backend.db.getAsJsonArray("amap");
	}

	/** The backend stand-in's HTTP server, to answer a path in a test's own way. */
	private HttpServer server() throws ReflectiveOperationException {
		// The private server field is read so a test can add contexts; the JDK server routes each
		// request to the context with the longest matching path, so a narrower context added here
		// answers before any broader one.
		Field server = BackendServer.class.getDeclaredField("server");
		server.setAccessible(true);
		return (HttpServer) server.get(backend);
	}

	@Test
	public void tabsSwitchFragmentAndTitleAndUserInfoAndLocationAreLoaded() {
		signedIn();
		MainActivity main = start(MainActivity.class);
		TextView name = tab(main, 3).findViewById(R.id.tv_name);
		// User info arrives asynchronously, and the name appearing on the fourth tab view shows it
		// has landed.
		waitFor(() -> "王建国".equals(name.getText().toString()));
		assertEquals("账号：" + PHONE, ((TextView) tab(main, 3).findViewById(R.id.tv_account)).getText().toString());
		int[] tabs = { R.id.main_tab_firth, R.id.main_tab_second, R.id.main_tab_third, R.id.main_tab_fourth };
		String[] titles = { "消息", "预约", "订单", "我的" };
		// Walks from the last tab to the first; after each click exactly the clicked tab is
		// selected and only its fragment view is visible, e.g. at i = 2 the title is 订单 and only
		// tab(main, 2) is VISIBLE.
		for (int i = tabs.length - 1; i >= 0; i--) {
			click(main, tabs[i]);
			assertEquals(titles[i], title(main));
			for (int j = 0; j < tabs.length; j++) {
				assertEquals(i == j, main.findViewById(tabs[j]).isSelected());
				assertEquals(i == j, tab(main, j).getVisibility() == View.VISIBLE);
			}
		}

		waitFor(() -> {
			// locate runs on every poll, so the fix is reported again until the amap table holds
			// the one record written from it.
			locate("四川省", "成都市", "武侯区", "510107", "028");
			return amap().size() == 1;
		});
		JsonObject record = amap().get(0).getAsJsonObject();
		assertEquals("F1001", record.get("user_id").getAsString());
		assertEquals("30.63,104.05", record.get("_location").getAsString());

		// the next start finds the record and updates it
		record.addProperty("_address", "old");
		// A second MainActivity reports a different district for the same user.
		start(MainActivity.class);
		waitFor(() -> {
			locate("四川省", "成都市", "锦江区", "510104", "028");
			// record is the object held in the store, so the new _address shows through it without
			// reading amap again.
			return record.get("_address").getAsString().contains("锦江区");
		});
		assertEquals(1, amap().size());
	}

	@Test
	public void aFailingCloudTableListIsAskedThreeTimesInAll() throws Exception {
		AtomicInteger asked = new AtomicInteger();
		// Every list request gets a 500 with no body (length -1), and the counter records each
		// attempt.
		server().createContext("/datamanage/data/list", exchange -> {
			asked.incrementAndGet();
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		signedIn();
		start(MainActivity.class);
		// The app is left to run for one second before counting, so all retries made in that time
		// are included; the total must be three requests.
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(3, asked.get());
	}

	@Test
	public void messagesTabListsTheConversationsOfTheImStore() {
		signedIn();
		ECMessage received = ECMessage.createECMessage(ECMessage.Type.TXT);
		received.setSessionId("13900000001");
		received.setDirection(ECMessage.Direction.RECEIVE);
		received.setBody(new ECTextMessageBody("师傅明天几点到？"));
		// A received text in the IM database plus a session opened under the name 张伟 is what the
		// messages tab builds its single row from.
		IMessageSqlManager.insertMessage(received);
		IMessageSqlManager.openSession("13900000001", "张伟", null);
		MainActivity main = start(MainActivity.class);
		ListView list = find(tab(main, 0), ListView.class);
		assertEquals(1, list.getAdapter().getCount());
		// The row text joins the session name and the message body with a full-width colon.
		assertEquals("张伟：师傅明天几点到？", list.getAdapter().getItem(0));
		// The one received message counts as unread.
		assertEquals(1, IMessageSqlManager.qureyAllSessionUnreadCount());
	}

	@Test
	public void reservationsPageByTwentyUntilAShortPage() throws Exception {
		JsonArray reservations = backend.db.getAsJsonArray("reservations");
		// Appends twenty copies of the first reservation with ids R90 to R919; with the three
		// seeded rows that makes 23, so the first page of 20 is full and the second holds 3.
		for (int i = 0; i < 20; i++) {
			JsonObject copy = reservations.get(0).getAsJsonObject().deepCopy();
			copy.addProperty("order_id", "R9" + i);
			reservations.add(copy);
		}
		signedIn();
		MainActivity main = start(MainActivity.class);
		click(main, R.id.main_tab_second);
		PullToRefreshListView list = tab(main, 1).findViewById(R.id.lv_list);
		waitFor(() -> rows(list).getCount() == 20);
		View row = rows(list).getView(0, null, list);
		// The first row is still the seeded R3001, because the copies were appended after it.
		assertEquals("预约号：R3001", ((TextView) row.findViewById(R.id.tv_order_id)).getText().toString());
		assertEquals("户型：3室1厅1卫1厨1阳", ((TextView) row.findViewById(R.id.tv_apartment)).getText().toString());
		// pull with true asks for the next page: 20 + 3 = 23 rows, and a further pull after that
		// short page only shows the no-more-data toast.
		pull(list, true);
		waitFor(() -> rows(list).getCount() == 23);
		pull(list, true);
		assertEquals("没有更多的数据", ShadowToast.getTextOfLatestToast());
		// One reservation is removed on the server, and a pull with false refreshes from the
		// start, filling exactly one page of 20 out of 22 and ending the refreshing state.
		reservations.remove(0);
		pull(list, false);
		waitFor(() -> rows(list).getCount() == 20);
		assertFalse(list.isRefreshing());
	}

	@Test
	public void ordersShowInProgressAndFinishedPagesAndOpenTheOrder() throws Exception {
		signedIn();
		MainActivity main = start(MainActivity.class);
		click(main, R.id.main_tab_third);
		View orders = tab(main, 2);
		ViewPager pager = orders.findViewById(R.id.view_pager);
		// The pager's first page lists in-progress orders and its second lists finished ones, each
		// in its own list view.
		PullToRefreshListView working = (PullToRefreshListView) pager.getChildAt(0).findViewById(R.id.lv_list);
		PullToRefreshListView done = (PullToRefreshListView) pager.getChildAt(1).findViewById(R.id.lv_list);
		waitFor(() -> rows(working).getCount() == 3);
		View row = rows(working).getView(1, null, working);
		assertEquals("订单号：O1002", ((TextView) row.findViewById(R.id.tv_order_id)).getText().toString());
		assertEquals("水电", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
		// With only three in-progress rows there is nothing further to load, so pulling for more
		// gives the no-more-data toast.
		pull(working, true);
		assertEquals("没有更多的数据", ShadowToast.getTextOfLatestToast());

		// Choosing the finished label selects it, moves the pager to page 1 and loads the single
		// finished order.
		click(main, R.id.tv_order_complete);
		waitFor(() -> rows(done).getCount() == 1);
		assertTrue(orders.findViewById(R.id.tv_order_complete).isSelected());
		assertEquals(1, pager.getCurrentItem());
		View finished = rows(done).getView(0, null, done);
		assertEquals("已完成", ((TextView) finished.findViewById(R.id.tv_state)).getText().toString());
		// the 在施工 page binds its rows while 已完成 is on screen: they keep their stage
		row = rows(working).getView(1, null, working);
		assertEquals("水电", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
		finished.performClick();
		OrderActivity order = next(main, OrderActivity.class);
		// Tapping a finished row opens OrderActivity on that row's order id.
		assertEquals("O1004", order.orderId);

		// back to 在施工 while the 已完成 answer is held until the other one has landed: each fills its own page
		Method handle = BackendServer.class.getDeclaredMethod("handle", HttpExchange.class);
		// handle is the server's own request handler, called by reflection so a held exchange can
		// later get the normal response.
		handle.setAccessible(true);
		List<HttpExchange> held = new CopyOnWriteArrayList<>();
		server().createContext("/api/home/user/index/", exchange -> {
			// The body is read here to look for the marker and then put back as a fresh stream so
			// handle can read it again; passing null as the output stream leaves the exchange's
			// response stream unchanged.
			byte[] body = exchange.getRequestBody().readAllBytes();
			exchange.setStreams(new ByteArrayInputStream(body), null);
			try {
				// Requests whose form body contains mod=ffo are parked unanswered, and every other
				// request is served at once.
				if (new String(body, StandardCharsets.UTF_8).contains("mod=ffo")) {
					held.add(exchange);
				} else {
					handle.invoke(backend, exchange);
				}
			} catch (ReflectiveOperationException e) {
				throw new IOException(e);
			}
		});
		// The current first items are kept by identity, because a reload creates new row objects
		// and != then shows that a page was refilled.
		Object shownInProgress = rows(working).getItem(0);
		Object shownFinished = rows(done).getItem(0);
		click(main, R.id.tv_order_works);
		// Waits until the parked request exists and the in-progress page has refilled from its own
		// answer.
		waitFor(() -> held.size() == 1 && rows(working).getItem(0) != shownInProgress);
		// The parked request is answered only now, after the other page has landed.
		handle.invoke(backend, held.get(0));
		// The wait stops on either outcome, a new finished item or a changed in-progress count,
		// and the checks below require the first: three rows stay in progress and one stays
		// finished.
		waitFor(() -> rows(done).getItem(0) != shownFinished || rows(working).getCount() != 3);
		assertEquals(3, rows(working).getCount());
		assertEquals(1, rows(done).getCount());
	}
}
