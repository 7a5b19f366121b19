/*
 * Exercises OrderActivity, the order screen with a bar of five stages, and the acceptance form and
 * standard detail screens opened from it. Orders are opened with an orderId and a steps value in
 * the intent. The loaded stage is tracked through the static OrderActivity.orderEntry, which each
 * load replaces. Tests check the header for customer, comment and acceptance progress, the IM
 * messages the app writes, and the stage records the server keeps under each order in backend.db.
 */
package com.meltavex.gz.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meltavex.gz.android.activitys.OrderActivity;
import com.meltavex.gz.android.activitys.OrderConActivity;
import com.meltavex.gz.android.activitys.OrderStarActivity;
import com.meltavex.gz.android.adapter.MyOrderListAdapter;
import com.meltavex.gz.android.entry.OrderEntry;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.kitsdk.db.IMessageSqlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends AppTestSupport {

	/** Opens an order as a row of the orders tab does, and waits for the stage to load. */
	private static OrderActivity open(String orderId, int steps) {
		// setup() runs the full lifecycle, and the test goes on only once the ll_app_toast overlay
		// has turned GONE.
		Intent intent = new Intent().putExtra("orderId", orderId).putExtra("steps", steps);
		OrderActivity order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
		waitFor(() -> order.ll_app_toast.getVisibility() == View.GONE);
		return order;
	}

	private static int stageImage(OrderActivity order, int stage) {
		View step = ((LinearLayout) order.findViewById(R.id.ll_order_type)).getChildAt(stage);
		// Reads the drawable resource the stage icon was created from, which tells selected,
		// disabled and completed icons apart.
		return shadowOf(((ImageView) step.findViewById(R.id.img_order_step)).getDrawable()).getCreatedFromResId();
	}

	/** Taps a stage of the bar; an open stage loads again. */
	private static void openStage(OrderActivity order, int stage, boolean loads) {
		// orderEntry is static and each load replaces it, so the previous object is kept to spot a
		// new one; with loads false the tap is not waited on, because a closed stage loads
		// nothing.
		Object shown = OrderActivity.orderEntry;
		((LinearLayout) order.findViewById(R.id.ll_order_type)).getChildAt(stage).performClick();
		waitFor(() -> !loads || OrderActivity.orderEntry != shown);
	}

	/** Opens the acceptance form from the first item row, as its 申请验收 link does. */
	private static OrderConActivity acceptanceForm(OrderActivity order) {
		ListView list = order.lv_order_content;
		// The first item row sits at the adapter position right after the header views and is
		// built straight from the adapter.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		row.findViewById(R.id.tv_check).performClick();
		return next(order, OrderConActivity.class);
	}

	private JsonObject stage(String orderId, String step) {
		// Returns the server's record for one stage of an order, keyed by the stage number as a
		// string, or null when no order has that id.
		for (com.google.gson.JsonElement e : backend.db.getAsJsonArray("orders")) {
			if (orderId.equals(e.getAsJsonObject().get("order_id").getAsString())) {
				return e.getAsJsonObject().getAsJsonObject("stages").getAsJsonObject(step);
			}
		}
		return null;
	}

	@Test
	public void orderDetailShowsCustomerStagesCommentsAndTalksToTheCustomer() {
		signedIn();
		OrderActivity order = open("O1001", 1);
		// O1001 opened with steps 1 shows the 水电 stage, with its comment block hidden.
		assertEquals("水电工程", order.tv_name.getText().toString());
		assertEquals("张伟", text(order.headV, R.id.tv_name));
		assertEquals(View.GONE, order.headV.findViewById(R.id.fl_comment_step).getVisibility());

		// The 油漆 stage is not open yet, so the title still changes to its name but the empty
		// message shows and nothing loads.
		openStage(order, 3, false);
		assertEquals("该流程还未开启，请完成前面的步骤吧", order.tv_empty.getText().toString());
		assertEquals(View.VISIBLE, order.tv_empty.getVisibility());
		assertEquals("油漆工程", order.tv_name.getText().toString());

		// Stage 0 is finished, so its header shows the customer's acceptance and comment with the
		// star label.
		openStage(order, 0, true);
		assertEquals(View.GONE, order.tv_empty.getVisibility());
		assertEquals("开工工程", order.tv_name.getText().toString());
		assertEquals("业主验收通过", text(order.headV, R.id.tv_order_kf_pro));
		assertEquals(View.VISIBLE, order.headV.findViewById(R.id.ll_comment_step_finish).getVisibility());
		assertEquals("(非常满意)", text(order.headV, R.id.tv_order_star));
		assertEquals("评价：开工准备很细致", text(order.headV, R.id.tv_order_kf_comment));

		order.headV.findViewById(R.id.img_phone).performClick();
		assertEquals("13900000001", shadowOf(latestDialog()).getMessage().toString());
		press(latestDialog(), "拨打");
		Intent call = shadowOf(order).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());

		order.headV.findViewById(R.id.img_msg).performClick();
		press(latestDialog(), "确认");
		// Confirming the message dialog opens an IM session named after the customer.
		assertEquals("张伟", IMessageSqlManager.sessions().get(0).name);

		// an order answered without its customer: the customer's actions do nothing
		order.update(new Gson().fromJson("{\"data\":[]}", OrderEntry.class), 1);
		AlertDialog shown = latestDialog();
		order.headV.findViewById(R.id.img_phone).performClick();
		order.headV.findViewById(R.id.img_msg).performClick();
		assertSame(shown, latestDialog());
	}

	@Test
	public void remindingTheCustomerSendsAnImTextWhenAnAcceptedStageHasNoComment() {
		signedIn();
		// O1004 with steps 31 has stage 1 accepted but not yet commented on, so the reminder link
		// shows.
		OrderActivity order = open("O1004", 31);
		openStage(order, 1, true);
		assertEquals(View.VISIBLE, order.headV.findViewById(R.id.ll_tocomment).getVisibility());
		order.headV.findViewById(R.id.tv_comment).performClick();
		press(latestDialog(), "确认");
		IMessageSqlManager.Session session = IMessageSqlManager.sessions().get(0);
		assertEquals("13900000001", session.id);
		// The reminder opens with a fixed tag and the foreman's own name, and it is sent to a
		// session whose id is the customer's number.
		assertTrue(((ECTextMessageBody) session.messages.get(0).getBody()).getMessage()
				.startsWith("【评价提醒】您好，我是王建国"));
	}

	@Test
	public void sitePictureUploadAndApplyingForAcceptanceReloadTheOrder() throws Exception {
		signedIn();
		OrderActivity order = open("O1001", 1);
		OrderConActivity form = acceptanceForm(order);
		assertEquals("水电阶段对比验收", text(form, R.id.tv_title_name));
		assertEquals("申请验收", text(form, R.id.btn_submit));
		// Group 0, child 1 is an item without a site picture; tapping it, choosing index 0 and
		// picking a photo uploads one.
		View child = form.adapter.getChildView(0, 1, false, null, null);
		assertEquals("点击上传现场图片", text(child, R.id.tv_scene));
		child.findViewById(R.id.sqv_scene).performClick();
		choose(0);
		pickPhoto(form);
		waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// The upload lands in the order's scene map under stage key 2 and item 22, and the
		// reloaded static orderEntry carries the same URL at group 0, item 1.
		JsonObject scene = backend.db.getAsJsonArray("orders").get(0).getAsJsonObject().getAsJsonObject("scene")
				.getAsJsonObject("2").getAsJsonObject("22");
		assertTrue(scene.get("pic_url_scene").getAsString().startsWith("file:"));
		assertEquals(scene.get("pic_url_scene").getAsString(),
				OrderActivity.orderEntry.getData().get(0).getData().get(1).getPic_url_scene());

		// While some pictures are missing, submitting first asks for confirmation with a warning.
		click(form, R.id.btn_submit);
		assertEquals("您部分现场图片还未上传,添加更多现场图片，更容易获得好评，确定现在申请么",
				shadowOf(latestDialog()).getMessage().toString());
		press(latestDialog(), "确定");
		waitFor(form::isFinishing);
		// check_state 1 on stage 2 is the applied state that the header below reports.
		assertEquals(1, stage("O1001", "2").get("check_state").getAsInt());
		// Robolectric does not deliver the form's result to the order by itself, so the request is
		// taken and answered with the form's own result code and intent, after which the order
		// shows the new progress.
		ShadowActivity.IntentForResult request = shadowOf(order).getNextStartedActivityForResult();
		shadowOf(order).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		waitFor(() -> "工长申请验收".equals(text(order.headV, R.id.tv_order_gz_pro)));
		assertEquals("等待业主验收", text(order.headV, R.id.tv_order_kf_pro));
	}

	@Test
	public void standardDetailShowsTheItemsStandard() {
		signedIn();
		OrderConActivity form = acceptanceForm(open("O1001", 1));
		// Group 1, child 0 is a standard row, and clicking it opens the detail for that standard.
		form.adapter.getChildView(1, 0, true, null, null).performClick();
		OrderStarActivity star = next(form, OrderStarActivity.class);
		assertEquals("标准详情", text(star, R.id.tv_title_name));
		assertEquals("强弱电分离", text(star, R.id.tv_sta_name));
		assertEquals("强弱电间距不小于30厘米。", text(star, R.id.tv_sta_detail));
	}

	@Test
	public void acceptanceSubmitAnswersByForemanAndStage() {
		signedIn();
		// O1002 at steps 3 is still waiting on the customer, so submitting only gives a toast.
		click(acceptanceForm(open("O1002", 3)), R.id.btn_submit);
		assertEquals("客户还未验收，请耐心等待", ShadowToast.getTextOfLatestToast());
		OrderActivity finished = open("O1004", 31);
		OrderConActivity accepted = acceptanceForm(finished);
		// For the accepted O1004 the button reads 验收通过, and submitting only reports that
		// acceptance is done.
		assertEquals("验收通过", text(accepted, R.id.btn_submit));
		click(accepted, R.id.btn_submit);
		assertEquals("施工已通过验收", ShadowToast.getTextOfLatestToast());

		// Gives orders[2] pictures for items 11 and 12 under scene key 1, so the O1003 form at its
		// first stage has every picture and asks the plain confirmation instead of the
		// missing-pictures warning.
		JsonObject taken = new JsonObject();
		for (String item : new String[] { "11", "12" }) {
			JsonObject picture = new JsonObject();
			picture.addProperty("pic_url_scene", "http://www.decor.example/img/site_wall.png");
			taken.add(item, picture);
		}
		backend.db.getAsJsonArray("orders").get(2).getAsJsonObject().getAsJsonObject("scene").add("1", taken);
		OrderConActivity all = acceptanceForm(open("O1003", 0));
		click(all, R.id.btn_submit);
		assertEquals("你确定申请么", shadowOf(latestDialog()).getMessage().toString());

		// Storing another accountNo makes the current user differ from the order's foreman, and
		// the same submit is then refused.
		android.preference.PreferenceManager.getDefaultSharedPreferences(all).edit().putString("accountNo", "13900000003").commit();
		click(all, R.id.btn_submit);
		assertEquals("你不是该该工长，不能操作", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theStageToOpenComesFromTheStepsBitMask() {
		signedIn();
		// steps 0 opens 开工工程; steps 5 opens 油漆工程, the fourth stage, with earlier icons disabled,
		// its own selected and the last one normal.
		assertEquals("开工工程", open("O1003", 0).tv_name.getText().toString());
		OrderActivity order = open("O1003", 5);
		assertEquals("油漆工程", order.tv_name.getText().toString());
		int[] shown = { R.drawable.img_kh_construct_disabled, R.drawable.img_kh_hydroelectric_disabled,
				R.drawable.img_kh_nimu_disabled, R.drawable.img_kh_oil_paint_selected, R.drawable.img_kh_completed_nomal };
		for (int i = 0; i < shown.length; i++) {
			assertEquals(shown[i], stageImage(order, i));
		}
		// Opening stage 0 moves the selected icon there and turns the 油漆 icon disabled.
		openStage(order, 0, true);
		assertEquals(R.drawable.img_kh_construct_selected, stageImage(order, 0));
		assertEquals(R.drawable.img_kh_oil_paint_disabled, stageImage(order, 3));
		// steps 16 opens the final 竣工 stage.
		assertEquals("竣工工程", open("O1003", 16).tv_name.getText().toString());

		// getSteps works on an adapter built with a null context and maps 13 to 3 and 32 to 0.
		MyOrderListAdapter rows = new MyOrderListAdapter(null);
		assertEquals(3, rows.getSteps(13));
		assertEquals(0, rows.getSteps(32));
	}
}
