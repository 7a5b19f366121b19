/*
 * Covers the Mine tab of MainActivity and the screens it links to: profile editing, album,
 * comments, identity check, guarantee, settings and suggestions. Most tests start from a signed-in
 * session and drive views and dialogs with inherited helpers. They then check both the screen and
 * the records the app wrote into backend.db, often the first user through me(). Some tests instead
 * place a UserInfoEntry on BaseApplication and start a screen directly, and that screen then shows
 * the entry's values.
 */
package com.meltavex.gz.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.meltavex.gz.android.activitys.AboutActivity;
import com.meltavex.gz.android.activitys.AlbumActivity;
import com.meltavex.gz.android.activitys.CitySelectActivity;
import com.meltavex.gz.android.activitys.CommentActivity;
import com.meltavex.gz.android.activitys.GuaranteeActivity;
import com.meltavex.gz.android.activitys.IdentifyActivity;
import com.meltavex.gz.android.activitys.LoginActivity;
import com.meltavex.gz.android.activitys.MainActivity;
import com.meltavex.gz.android.activitys.MyInfoActivity;
import com.meltavex.gz.android.activitys.SettingsActivity;
import com.meltavex.gz.android.activitys.SuggestActivity;
import com.meltavex.gz.android.entry.UserInfoEntry;
import com.meltavex.gz.android.params.CityParams;
import com.yuntongxun.kitsdk.ECDeviceKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest extends AppTestSupport {

	private JsonObject me() {
		// The signed-in user is taken to be the first record of the users table, and edits made
		// through the app are checked against it.
		return backend.db.getAsJsonArray("users").get(0).getAsJsonObject();
	}

	/** The main screen on its Mine tab, once the user info has loaded. */
	private static View mine(MainActivity main) {
		// The wait runs before the tab click, and the view is found by position 3 under
		// main_Content, so it can be read while another tab is still showing.
		View mine = ((ViewGroup) main.findViewById(R.id.main_Content)).getChildAt(3);
		waitFor(() -> text(mine, R.id.tv_name).length() > 0);
		click(main, R.id.main_tab_fourth);
		return mine;
	}

	private static MainActivity main() {
		signedIn();
		return start(MainActivity.class);
	}

	private static <T extends Activity> T open(MainActivity main, View mine, int link, Class<T> screen) {
		mine.findViewById(link).performClick();
		return next(main, screen);
	}

	private static UserInfoEntry info() {
		// This is the user entry kept by the application; the photo upload below changes its head
		// photo.
		return ((BaseApplication) RuntimeEnvironment.getApplication()).getInfoEntry();
	}

	@Test
	public void mineTabShowsTheUserAndItsBadgesAndLinks() {
		MainActivity main = main();
		View mine = mine(main);
		assertEquals("王建国", text(mine, R.id.tv_name));
		assertEquals("账号：" + PHONE, text(mine, R.id.tv_account));
		// For the seeded user, tv_rz is unselected and tv_zb is selected.
		assertFalse(mine.findViewById(R.id.tv_rz).isSelected());
		assertTrue(mine.findViewById(R.id.tv_zb).isSelected());
		open(main, mine, R.id.ll_info, MyInfoActivity.class);
		open(main, mine, R.id.tv_comment, CommentActivity.class);
		open(main, mine, R.id.tv_identify, IdentifyActivity.class);
		open(main, mine, R.id.tv_guarantee, GuaranteeActivity.class);
		open(main, mine, R.id.tv_settings, SettingsActivity.class);
		mine.findViewById(R.id.tv_contact_us).performClick();
		// The dialog shows the hotline with dashes while the dial intent uses the digits alone, so
		// 400-000-0000 becomes tel:4000000000.
		assertEquals("400-000-0000", shadowOf(latestDialog()).getMessage().toString());
		press(latestDialog(), "拨打");
		assertEquals("tel:4000000000", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void myInfoEditsEachFieldOnTheServer() throws Exception {
		MainActivity main = main();
		MyInfoActivity info = open(main, mine(main), R.id.ll_info, MyInfoActivity.class);
		assertEquals("所在城市：成都市(武侯区)", text(info, R.id.tv_city));
		// Each row holds the view to click, the text to type into the edit dialog, the label
		// expected afterwards and the users field it must reach; view and field names differ, e.g.
		// tv_case_num writes construct_ability and tv_work_time writes job_age.
		Object[][] edits = { { R.id.tv_true_name, "王建军", "真实姓名：王建军", "true_name" },
				{ R.id.tv_service_area, "锦江区", "服务区域：锦江区", "service_area" },
				{ R.id.tv_team_num, "15", "团队人数：15人", "team_num" },
				{ R.id.tv_case_num, "6", "施工能力:能同时施工6个", "construct_ability" },
				{ R.id.tv_work_time, "10", "从业年限:10年", "job_age" } };
		for (Object[] edit : edits) {
			click(info, (Integer) edit[0]);
			dialogInput().setText((String) edit[1]);
			press(latestDialog(), "修改");
			// The label changes only after the server answers, so the test waits for it before
			// checking the store.
			waitFor(() -> edit[2].equals(text(info, (Integer) edit[0])));
			assertEquals(edit[1], me().get((String) edit[3]).getAsString());
		}
		// Pressing 修改 on a fresh name dialog with nothing typed is refused with the empty-name
		// toast.
		click(info, R.id.tv_true_name);
		press(latestDialog(), "修改");
		assertEquals("输入姓名不能为空", ShadowToast.getTextOfLatestToast());

		click(info, R.id.tv_sex);
		// Choice index 1 shows 女 on screen while the stored sex becomes 0, so the list position
		// and the stored code differ.
		choose(1);
		waitFor(() -> "性别：女".equals(text(info, R.id.tv_sex)));
		assertEquals(0, me().get("sex").getAsInt());

		click(info, R.id.tv_city);
		Intent picker = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(CitySelectActivity.class.getName(), picker.getComponent().getClassName());
		CityParams city = new CityParams();
		city.province = "广东省";
		city.city = "广州市";
		city.district = "天河区";
		city.cityCode = "020";
		city.disCode = "440106";
		// The picked CityParams comes back as the picker's result; the address is then saved as
		// province,city,district with disCode (here 440106) as the district code, and the label
		// shows city(district).
		shadowOf(info).receiveResult(picker, Activity.RESULT_CANCELED, new Intent().putExtra("city", city));
		waitFor(() -> "所在城市：广州市(天河区)".equals(text(info, R.id.tv_city)));
		assertEquals("广东省,广州市,天河区", me().get("addr").getAsString());
		assertEquals("440106", me().get("district_code").getAsString());

		// Index 1 of the photo chooser leads to takePhoto; the upload is done when the app's head
		// photo becomes a file: URL, which must equal the stored head_photo.
		click(info, R.id.fl_photo);
		choose(1);
		takePhoto(info);
		waitFor(() -> info().getHead_photo().startsWith("file:"));
		assertEquals(me().get("head_photo").getAsString(), info().getHead_photo());
		click(info, R.id.tv_album_time);
		next(info, AlbumActivity.class);
	}

	@Test
	public void myInfoShowsACityOnlyForAThreePartAddress() {
		signedIn();
		UserInfoEntry entry = new UserInfoEntry();
		// A two-part address fills no city; only a three-part province,city,district string gives
		// a label, as the second start shows with 广州市(天河区).
		entry.setAddr("广东省,东莞市");
		((BaseApplication) RuntimeEnvironment.getApplication()).setInfoEntry(entry);
		assertEquals("所在城市：", text(start(MyInfoActivity.class), R.id.tv_city));
		// entry is the object held by the application, so changing it before the next start
		// changes what that screen reads.
		entry.setAddr("广东省,广州市,天河区");
		assertEquals("所在城市：广州市(天河区)", text(start(MyInfoActivity.class), R.id.tv_city));
	}

	@Test
	public void albumListsThePhotosAndAddsANewOneFirst() throws Exception {
		signedIn();
		AlbumActivity album = start(AlbumActivity.class);
		// The adapter is created only once the album answer arrives, so it is null until then.
		waitFor(() -> album.picAdapter != null);
		assertEquals(3, album.picAdapter.getCount());
		// The list ends with the addPhoto marker after the two stored photos; position 2 is that
		// cell, and clicking it opens the source chooser.
		assertEquals("addPhoto", album.picAdapter.list[2]);
		GridView grid = album.gv_list;
		grid.performItemClick(null, 2, 2);
		choose(0);
		pickPhoto(album);
		// After the upload the count rises from 3 to 4, with the new picture first and addPhoto
		// still last.
		waitFor(() -> album.picAdapter.getCount() == 4);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		String added = backend.db.getAsJsonArray("photos").get(0).getAsJsonObject().get("pic_url").getAsString();
		assertEquals(added, album.picAdapter.list[0]);
		assertEquals("http://www.decor.example/img/site_wall.png", album.picAdapter.list[1]);
		assertEquals("addPhoto", album.picAdapter.list[3]);
		ImageView cell = (ImageView) album.picAdapter.getView(0, null, grid);
		Bitmap uploaded = BitmapFactory.decodeFile(Uri.parse(added).getPath());
		// The cell's image loads asynchronously, so the wait compares its bitmap with the uploaded
		// file decoded from its file: path.
		waitFor(() -> ((BitmapDrawable) cell.getDrawable()).getBitmap().sameAs(uploaded));
	}

	@Test
	public void commentsListTheCustomersCommentsWithTheirStars() throws Exception {
		signedIn();
		CommentActivity comments = start(CommentActivity.class);
		waitFor(() -> comments.adapter.getCount() == 3);
		// Row 2 is the third comment, and its star text is the rating label in brackets, here
		// (一般).
		View row = comments.adapter.getView(2, null, null);
		assertEquals("赵强", text(row, R.id.tv_order_kf_name));
		assertEquals("(一般)", text(row, R.id.tv_order_star));
		assertEquals("工期稍慢", text(row, R.id.tv_order_kf_comment));
		pull(comments.ptfl, true);
		assertEquals("没有更多的数据", ShadowToast.getTextOfLatestToast());
		// A comment is removed on the server and a pull with false rebuilds the list from the
		// first page, leaving two rows.
		backend.db.getAsJsonArray("comments").remove(2);
		pull(comments.ptfl, false);
		waitFor(() -> comments.adapter.getCount() == 2);
	}

	@Test
	public void identityCheckValidatesTheNumberUploadsTheCardAndWaits() throws Exception {
		MainActivity main = main();
		IdentifyActivity identify = open(main, mine(main), R.id.tv_identify, IdentifyActivity.class);
		assertEquals("申请提交", text(identify, R.id.btn_submit));
		// The two numbers differ only in the check character: under the 18-digit ID rule (ISO 7064
		// MOD 11-2) the first 17 digits 11010519491231002 weigh to 167, remainder 2, whose check
		// character is X, so the number ending in 1 is refused and the one ending in X reaches the
		// missing-card check.
		String[][] steps = { { "", "身份证号不能为空" }, { "110105194912310021", "身份证校验码不正确" },
				{ "11010519491231002X", "请上传身份证" } };
		for (String[] step : steps) {
			type(identify, R.id.edt_identify_id, step[0]);
			click(identify, R.id.btn_submit);
			assertEquals(step[1], ShadowToast.getTextOfLatestToast());
		}
		click(identify, R.id.img_upload_pic);
		// Choice 1 leads to takePhoto; the next submit then sends the number together with the
		// card picture.
		choose(1);
		takePhoto(identify);
		click(identify, R.id.btn_submit);
		waitFor(() -> "等待审核".equals(text(identify, R.id.btn_submit)));
		assertFalse(identify.edt_identify_id.isEnabled());
		// is_rz 2 is the state labelled 等待审核, and the card picture is stored as a file: URL.
		assertEquals(2, me().get("is_rz").getAsInt());
		assertEquals("11010519491231002X", me().get("id_card").getAsString());
		assertTrue(me().get("id_card_pros").getAsString().startsWith("file:"));
	}

	@Test
	public void identityScreenFollowsItsState() {
		signedIn();
		UserInfoEntry entry = new UserInfoEntry();
		entry.setId_card("11010519491231002X");
		((BaseApplication) RuntimeEnvironment.getApplication()).setInfoEntry(entry);
		String[] buttons = { "申请提交", "申请成功", "等待审核", "重新申请" };
		// States 0 to 3 map to the four labels in order; only 0 and 3 leave the number editable,
		// and only 0 shows it blank even though the entry holds one.
		for (int state = 0; state < buttons.length; state++) {
			entry.setIs_rz(state);
			IdentifyActivity identify = start(IdentifyActivity.class);
			assertEquals(buttons[state], text(identify, R.id.btn_submit));
			assertEquals(state == 0 || state == 3, identify.edt_identify_id.isEnabled());
			assertEquals(state == 0 ? "" : "11010519491231002X", identify.edt_identify_id.getText().toString());
		}
	}

	@Test
	public void guaranteeShowsTheServiceNumberAndCallsIt() {
		GuaranteeActivity guarantee = start(GuaranteeActivity.class);
		assertEquals("400-000-0000", text(guarantee, R.id.tv_phone));
		click(guarantee, R.id.tv_phone);
		// The dialog is titled 客服热线, and dialing uses ACTION_CALL with the dashes removed from the
		// number.
		assertEquals("客服热线", shadowOf(latestDialog()).getTitle().toString());
		press(latestDialog(), "拨打");
		Intent call = shadowOf(guarantee).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void settingsOpenSuggestionAndAboutAndLogOut() {
		signedIn();
		// isSavePsd is set to true first so that logging out can be seen to clear it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("isSavePsd", true).commit();
		SettingsActivity settings = start(SettingsActivity.class);
		// Suggestion and about are each opened from their own settings row.
		next(settings, SuggestActivity.class, R.id.tv_settings_suggest);
		AboutActivity about = next(settings, AboutActivity.class, R.id.tv_settings_about);
		assertEquals("关于", text(about, R.id.tv_title_name));
		assertEquals("版本：1.0", text(about, R.id.tv_version));

		click(settings, R.id.btn_settings_logout);
		assertEquals("你确定退出当前账号么?", shadowOf(latestDialog()).getMessage().toString());
		// The confirm button is matched by its exact text, written 確定.
		press(latestDialog(), "確定");
		next(settings, LoginActivity.class);
		assertTrue(settings.isFinishing());
		// Logging out also clears the IM user id.
		assertNull(ECDeviceKit.getInstance().getUserId());
		// The default given is true, so reading false shows the flag was written as false rather
		// than removed.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("isSavePsd", true));
	}

	@Test
	public void suggestionNeedsTextAndIsKeptByTheServer() {
		signedIn();
		SuggestActivity suggest = start(SuggestActivity.class);
		click(suggest, R.id.btn_submit);
		assertEquals("意见不能为空", ShadowToast.getTextOfLatestToast());
		type(suggest, R.id.edt_suggestion, "希望增加夜间模式");
		click(suggest, R.id.btn_submit);
		// The screen closes once the server has accepted the text, so the success toast and the
		// stored suggestion are checked after that.
		waitFor(suggest::isFinishing);
		assertEquals("意见提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("希望增加夜间模式",
				backend.db.getAsJsonArray("suggestions").get(0).getAsJsonObject().get("content").getAsString());
	}
}
