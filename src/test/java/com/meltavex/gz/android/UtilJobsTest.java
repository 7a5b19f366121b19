/*
 * Robolectric tests that drive app helpers through real activities and dialogs: the three-level
 * city picker opened from the registration form, the CommonUtils lookup, cache, dialing and asset
 * parsing, the BaseEvent progress dialog, the LoginEvent connect-state toasts, and the
 * RegexValidateUtil phone and ID-card checks. The first two tests read outcomes through
 * Robolectric shadows (result intents, started activities, the latest dialog and toast) rather
 * than through the app's own state.
 */
package com.meltavex.gz.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.meltavex.gz.android.activitys.CitySelectActivity;
import com.meltavex.gz.android.activitys.LoginActivity;
import com.meltavex.gz.android.activitys.RegisterFinshActivity;
import com.meltavex.gz.android.entry.CityEntry;
import com.meltavex.gz.android.entry.UserBaseInfo;
import com.meltavex.gz.android.entry.UserInfoEntry;
import com.meltavex.gz.android.event.BaseEvent;
import com.meltavex.gz.android.event.LoginEvent;
import com.meltavex.gz.android.params.CityParams;
import com.meltavex.gz.android.utils.CommonUtils;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;

import java.util.List;

import net.duohuo.dhroid.util.RegexValidateUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilJobsTest extends AppTestSupport {

	/** Taps the row with that name in the city list. */
	private static void tap(CitySelectActivity picker, String name) {
		// Scans the current level's adapter rows by index and clicks the view the adapter builds
		// for the first row whose CityEntry name matches, so the row view's own click listener
		// runs rather than the ListView's item-click listener; a name with no row fails the test.
		ListView list = picker.findViewById(R.id.lv_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((CityEntry) ((com.meltavex.gz.android.adapter.CitySelectAdapter) list.getAdapter())
					.getData().get(i)).getName())) {
				list.getAdapter().getView(i, null, list).performClick();
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/**
	 * Counts the rows the picker currently shows, which changes as it moves between province, city
	 * and district levels.
	 */
	private static int rowCount(CitySelectActivity picker) {
		return ((ListView) picker.findViewById(R.id.lv_list)).getAdapter().getCount();
	}

	@Test
	public void cityPickerWalksProvinceCityDistrictAndReturnsTheCity() {
		// The registration form is built with an accountNo extra before the picker is opened from
		// its city row.
		Intent intent = new Intent().putExtra("accountNo", "13800000001");
		RegisterFinshActivity form = Robolectric.buildActivity(RegisterFinshActivity.class, intent).setup().get();
		CitySelectActivity picker = next(form, CitySelectActivity.class, R.id.ll_city);
		assertEquals(3, rowCount(picker));
		tap(picker, "广东省");
		assertEquals(2, rowCount(picker));
		// Back on the city level returns to the three-row province level and leaves the picker
		// open.
		picker.onBackPressed();
		assertEquals(3, rowCount(picker));
		assertFalse(picker.isFinishing());
		tap(picker, "四川省");
		tap(picker, "成都市");
		assertEquals(3, rowCount(picker));
		tap(picker, "武侯区");
		assertTrue(picker.isFinishing());
		// The picker finishes with RESULT_CANCELED even though it carries the chosen city, so the
		// result is fed back to the form below with that same code.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
		CityParams city = (CityParams) shadowOf(picker).getResultIntent().getSerializableExtra("city");
		assertEquals("四川省 成都市 武侯区 028 510107",
				city.province + " " + city.city + " " + city.district + " " + city.cityCode + " " + city.disCode);
		// Replays the picker's result intent into the form as the answer to the request it
		// started, after which the form shows the city with the district in brackets.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED,
				shadowOf(picker).getResultIntent());
		assertEquals("成都市(武侯区)", text(form, R.id.tv_city));

		// A city that has no district level finishes on the city tap, with the city's own name and
		// code standing as the district.
		CitySelectActivity again = next(form, CitySelectActivity.class, R.id.ll_city);
		tap(again, "广东省");
		tap(again, "东莞市");
		CityParams single = (CityParams) shadowOf(again).getResultIntent().getSerializableExtra("city");
		assertEquals("东莞市 东莞市 441900", single.city + " " + single.district + " " + single.disCode);
	}

	@Test
	public void commonUtilsLookUpCacheAndCall() throws Exception {
		signedIn();
		LoginActivity activity = start(LoginActivity.class);
		UserBaseInfo[] found = new UserBaseInfo[1];
		// The callback's user is caught in a one-slot array because a lambda cannot assign a
		// local, and the test waits until it is set.
		CommonUtils.getBaseInfo(activity, "13700000000,13900000002", user -> found[0] = user);
		waitFor(() -> found[0] != null);
		assertEquals("李娜", found[0].getTrue_name());

		// The phone has no cached entry until setInfo stores it; afterwards the same lookup
		// returns it with the nickname.
		assertNull(CommonUtils.getBaseInfo("13900000002"));
		CommonUtils.setInfo(activity, found[0]);
		assertEquals("李女士", CommonUtils.getBaseInfo("13900000002").getNick_name());
		UserInfoEntry entry = new UserInfoEntry();
		entry.setPhone("13800000000");
		entry.setTrue_name("王建国");
		entry.setHead_photo("a.png");
		UserBaseInfo base = CommonUtils.toUserBaseInfo(entry);
		assertEquals("13800000000 王建国 a.png", base.getPhone() + " " + base.getTrue_name() + " " + base.getHead_photo());

		// The two-argument call starts the tel: intent at once; the three-argument one asks first,
		// and cancelling starts nothing.
		CommonUtils.callPhone(activity, "13900000001");
		assertEquals("tel:13900000001", shadowOf(activity).getNextStartedActivity().getDataString());
		CommonUtils.callPhone(activity, "拨打业主电话？", "13900000002");
		press(latestDialog(), "取消");
		assertNull(shadowOf(activity).getNextStartedActivity());
		CommonUtils.callSerVicePhone(activity);
		press(latestDialog(), "拨打");
		assertEquals("tel:4000000000", shadowOf(activity).getNextStartedActivity().getDataString());

		// The city.json asset is parsed and the tree walked province, city, district; a leaf
		// district has null children rather than an empty list.
		JSONObject tree = new JSONObject(CommonUtils.getAssetsFie(activity, "city.json"));
		List<CityEntry> provinces = CommonUtils.getCity(activity, tree.getJSONArray("districts"));
		CityEntry district = provinces.get(0).getDistricts().get(0).getDistricts().get(0);
		assertEquals("武侯区", district.getName());
		assertNull(district.getDistricts());

		BaseEvent event = new BaseEvent(activity);
		event.setProgressMsg("加载中");
		event.showDialog(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		event.dismissDialog();
		assertFalse(dialog.isShowing());

		LoginEvent login = new LoginEvent(activity);
		// Error code 175004 gives its own toast, while any other failing code, such as 1, gives
		// the generic one.
		login.onConnectState(ECDevice.ECConnectState.CONNECT_FAILED, new ECError(175004));
		assertEquals("异地登录", ShadowToast.getTextOfLatestToast());
		login.onConnectState(ECDevice.ECConnectState.CONNECT_FAILED, new ECError(1));
		assertEquals("链接失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void phoneAndIdCardRules() {
		// An 11-digit number is accepted, one with 2 as its second digit is refused, and a
		// 10-digit number is refused.
		assertTrue(RegexValidateUtil.checkMobileNumber("13912345678"));
		assertFalse(RegexValidateUtil.checkMobileNumber("12912345678"));
		assertFalse(RegexValidateUtil.checkMobileNumber("1391234567"));
		// An empty string means valid, for both the 18-digit form ending in X and the 15-digit
		// form; each later case breaks one rule: length, a non-digit before the last place, a 13th
		// month in the birth date, and a wrong final check character.
		assertEquals("", RegexValidateUtil.IDCardValidate("11010519491231002X"));
		assertEquals("", RegexValidateUtil.IDCardValidate("110105491231002"));
		assertEquals("身份证号码长度应该为15位或18位", RegexValidateUtil.IDCardValidate("1101051949"));
		assertEquals("身份证号码除最后一位外都应为数字", RegexValidateUtil.IDCardValidate("1101051949123100XX"));
		assertEquals("身份证生日无效", RegexValidateUtil.IDCardValidate("11010519491331002X"));
		assertEquals("身份证校验码不正确", RegexValidateUtil.IDCardValidate("110105194912310021"));
	}
}
