/*
 * Robolectric tests that drive sign-in, registration, the profile form and password reset through
 * real screens against the local backend started by AppTestSupport. Each test types into fields,
 * clicks, and reads the latest toast, using waitFor wherever a network round trip is involved.
 * Results are checked both in the UI and in the backend's "users" records.
 */
package com.meltavex.gz.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltavex.gz.android.activitys.FoundPsdActivity;
import com.meltavex.gz.android.activitys.LoginActivity;
import com.meltavex.gz.android.activitys.MainActivity;
import com.meltavex.gz.android.activitys.RegisterActivity;
import com.meltavex.gz.android.activitys.RegisterFinshActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestSupport {

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Linear scan of the backend's users array by phone; returns null when no record matches.
	 */
	private JsonObject user(String phone) {
		for (com.google.gson.JsonElement e : backend.db.getAsJsonArray("users")) {
			if (phone.equals(e.getAsJsonObject().get("phone").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void signInOpensTheMainScreenAndTheSavedPasswordSignsInNextTime() {
		LoginActivity login = start(LoginActivity.class);
		assertEquals("登录", ((TextView) login.findViewById(R.id.tv_title_name)).getText().toString());
		type(login, R.id.edt_username, PHONE);
		type(login, R.id.edt_password, PASSWORD);
		click(login, R.id.btn_login);
		MainActivity main = next(login, MainActivity.class);
		assertEquals("消息", ((TextView) main.findViewById(R.id.tv_title_name)).getText().toString());

		// A fresh login screen must show the saved phone and reach MainActivity without typing,
		// which shows the credentials were kept.
		LoginActivity again = start(LoginActivity.class);
		assertEquals(PHONE, ((TextView) again.findViewById(R.id.edt_username)).getText().toString());
		next(again, MainActivity.class);
	}

	@Test
	public void signInChecksPhoneThenPasswordThenShowsTheServersMessage() {
		LoginActivity login = start(LoginActivity.class);
		// Checks come in order: an empty phone is reported before an empty password, and both are
		// reported before any request is sent.
		click(login, R.id.btn_login);
		assertEquals("手机号不能为空", toast());
		type(login, R.id.edt_username, PHONE);
		click(login, R.id.btn_login);
		assertEquals("密码不能为空", toast());
		type(login, R.id.edt_password, "wrong");
		click(login, R.id.btn_login);
		// The wrong-password message comes from the server, so the test waits for the round trip.
		waitFor(() -> "密码错误".equals(toast()));
		// A rejected login must not open another screen.
		assertTrue(shadowOf(login).peekNextStartedActivity() == null);
		// With the backend stopped, the same click must fail with the network error; stopBackend
		// still runs afterwards.
		backend.stop();
		click(login, R.id.btn_login);
		waitFor(() -> toast().startsWith("网络连接失败"));
	}

	@Test
	public void registerGetsACodeCountsDownAndOpensTheProfileForm() {
		RegisterActivity register = next(start(LoginActivity.class), RegisterActivity.class, R.id.btn_login_newuser);
		click(register, R.id.bt_validation);
		assertEquals("手机号不能为空", toast());
		type(register, R.id.et_moblie_num, "12345");
		click(register, R.id.bt_validation);
		assertEquals("手机格式不正确", toast());
		type(register, R.id.et_moblie_num, "13700000009");
		// Without a password, registering is refused before the code is checked.
		click(register, R.id.bt_register);
		assertEquals("密码不能为空", toast());
		click(register, R.id.bt_validation);
		Button code = register.findViewById(R.id.bt_validation);
		// After a code request, the button counts down and cannot be pressed until the countdown
		// ends.
		waitFor(() -> code.getText().toString().endsWith("秒后重新获取"));
		assertFalse(code.isClickable());

		// The code is read from what the backend printed for this phone.
		type(register, R.id.et_validation, codeFor("13700000009"));
		type(register, R.id.et_psd, "abc123");
		click(register, R.id.bt_register);
		RegisterFinshActivity finish = next(register, RegisterFinshActivity.class);
		assertEquals("13700000009", finish.phoneString);
		// The password the backend stored must be the one typed.
		assertEquals("abc123", user("13700000009").get("password").getAsString());
	}

	@Test
	public void profileFormChecksEachFieldInOrderThenUploadsAndSaves() throws Exception {
		Intent intent = new Intent().putExtra("accountNo", "13800000001");
		// a form left before any fix stops locating
		Robolectric.buildActivity(RegisterFinshActivity.class, intent).setup().destroy();
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
		RegisterFinshActivity form = Robolectric.buildActivity(RegisterFinshActivity.class, intent).setup().get();
		click(form, R.id.btn_submit);
		assertEquals("请选择您的头像", toast());
		click(form, R.id.riv_head);
		// takePhoto asserts a camera intent, so item 1 of the head-photo dialog has to start the
		// camera.
		choose(1);
		takePhoto(form);
		click(form, R.id.btn_submit);
		assertEquals("真实姓名不能为空", toast());
		type(form, R.id.edt_username, "陈立新");
		click(form, R.id.btn_submit);
		assertEquals("请选择城市", toast());
		// locate must be called after the form is running, so its location listener receives the
		// fix.
		locate("四川省", "成都市", "武侯区", "510107", "028");
		assertEquals("成都市", ((TextView) form.findViewById(R.id.tv_city)).getText().toString());
		click(form, R.id.ll_sex_select);
		// Item 1 of the sex dialog shows "女", and the saved record holds 0 for it.
		choose(1);
		assertEquals("女", ((TextView) form.findViewById(R.id.tv_sex)).getText().toString());
		String[][] fields = { { "服务区域不能为空", "武侯区" }, { "施工能力不能为空", "3" }, { "团队人数不能为空", "8" },
				{ "从业年限不能为空", "6" } };
		int[] ids = { R.id.edt_area_num, R.id.edt_case_num, R.id.edt_team_num, R.id.edt_work_num };
		// Each submit stops at the first empty field and names it; the field is filled before the
		// next round, e.g. round 0 reports the service area and then types "武侯区".
		for (int i = 0; i < ids.length; i++) {
			click(form, R.id.btn_submit);
			assertEquals(fields[i][0], toast());
			type(form, ids[i], fields[i][1]);
		}
		click(form, R.id.btn_submit);
		next(form, LoginActivity.class);
		assertEquals("注册成功", toast());
		JsonObject saved = user("13800000001");
		assertEquals("陈立新", saved.get("true_name").getAsString());
		// Province, city and district are saved joined by commas.
		assertEquals("四川省,成都市,武侯区", saved.get("addr").getAsString());
		assertEquals("510107", saved.get("district_code").getAsString());
		assertEquals(0, saved.get("sex").getAsInt());
		assertEquals(8, saved.get("team_num").getAsInt());
		assertTrue(saved.get("head_photo").getAsString().startsWith("file:"));
	}

	@Test
	public void resetPasswordChecksTheFormThenSetsTheNewPassword() {
		FoundPsdActivity found = next(start(LoginActivity.class), FoundPsdActivity.class, R.id.btn_login_foundPsd);
		String[] steps = { "手机号不能为空", "手机格式不正确", "验证码不能为空", "密码不能为空" };
		String[] phones = { "", "1380000", PHONE, PHONE };
		// Round 0 has an empty phone; round 1 has the 7-digit "1380000"; round 2 has a valid phone
		// but no code; round 3 adds the code "000000" but no password.
		for (int i = 0; i < steps.length; i++) {
			type(found, R.id.et_moblie_num, phones[i]);
			if (i == 3) {
				type(found, R.id.et_validation, "000000");
			}
			click(found, R.id.bt_next);
			assertEquals(steps[i], toast());
		}
		type(found, R.id.et_moblie_num, "13700000001");
		click(found, R.id.bt_validation);
		// Asking for a code for a phone with no account is refused by the server.
		waitFor(() -> "该手机号未注册".equals(toast()));

		type(found, R.id.et_moblie_num, PHONE);
		click(found, R.id.bt_validation);
		// Waits until the backend has printed a code for this phone before typing it in.
		waitFor(() -> codeFor(PHONE) != null);
		type(found, R.id.et_validation, codeFor(PHONE));
		type(found, R.id.et_psd, "654321");
		click(found, R.id.bt_next);
		next(found, LoginActivity.class);
		assertEquals("密码重置成功，请重新登录", toast());
		assertEquals("654321", user(PHONE).get("password").getAsString());
	}
}
