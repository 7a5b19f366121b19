/*
 * Shows one order's acceptance stage for a foreman: a list header with the customer, the
 * acceptance progress and the owner's rating, above a per-stage list fed by OrderStepAdapter.
 * startIn hands over an order id and a stage bit mask. initView turns the mask into the latest
 * stage, builds the adapter and asks OrderEvent for that stage, clearing the static orderEntry
 * first. update fills the header from an OrderEntry, stores it in that static field for
 * OrderConActivity to read, and swaps in the list adapter for the chosen stage. The chat, call and
 * rating-reminder taps all read the customer from the stored entry.
 */
package com.meltavex.gz.android.activitys;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.gz.android.R;
import com.meltavex.gz.android.adapter.OrderStepAdapter;
import com.meltavex.gz.android.config.ConstantsConfig;
import com.meltavex.gz.android.entry.CheckAppEntry;
import com.meltavex.gz.android.entry.CommStepEntry;
import com.meltavex.gz.android.entry.OrderEntry;
import com.meltavex.gz.android.entry.UserInfoEntry;
import com.meltavex.gz.android.event.OrderEvent;
import com.meltavex.gz.android.utils.CommonUtils;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.utils.DemoUtils;
import com.yuntongxun.kitsdk.view.ECAlertDialog;

import net.duohuo.dhroid.OnLoginListener;
import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ImageLoaderUtil;
import net.duohuo.dhroid.view.RoundImageView;

/**
 * 详情
 */
public class OrderActivity extends BaseActivity {
	@InjectView(layout = R.layout.head_order)
	public View headV;

	/** 列表 */
	@InjectView(id = R.id.lv_order_content)
	public ListView lv_order_content;

	/** app是否展开 */
	@InjectView(id = R.id.ll_app_toast, inView = "headV")
	public LinearLayout ll_app_toast;

	/** 返回 */
	@InjectView(id = R.id.img_back)
	ImageView img_back;

	/** 电话 */
	@InjectView(click = "onClick", id = R.id.img_phone, inView = "headV")
	ImageView img_phone;

	/** 消息 */
	@InjectView(click = "onClick", id = R.id.img_msg, inView = "headV")
	ImageView img_msg;

	/** 头像 */
	@InjectView(id = R.id.iv_icon, inView = "headV", click = "onClick")
	RoundImageView iv_icon;

	/** 标题 */
	@InjectView(id = R.id.tv_title_name)
	public TextView tv_name;

	/** 工长或业主名字 */
	@InjectView(id = R.id.tv_name, inView = "headV")
	TextView tv_forcename;

	/** 验收step box */
	@InjectView(id = R.id.ll_order_type, inView = "headV")
	LinearLayout ll_order_type;

	/** 包括最后一个验收,详细布局 */
	@InjectView(id = R.id.fl_comment_step, inView = "headV")
	FrameLayout fl_comment_step;

	/** 最后一个验收阶段 */
	@InjectView(id = R.id.ll_order_info, inView = "headV")
	public LinearLayout ll_order_info;

	/** 没有可见数据 */
	@InjectView(id = R.id.tv_empty)
	public TextView tv_empty;

	/** 结束验收的时间 */
	@InjectView(id = R.id.tv_order_yz_time, inView = "headV")
	TextView tv_order_yz_time;

	/** 工长申请验收的时间 */
	@InjectView(id = R.id.tv_order_gz_time, inView = "headV")
	TextView tv_order_gz_time;

	/** 评论者名字 */
	@InjectView(id = R.id.tv_order_kf_name, inView = "headV")
	TextView tv_order_kf_name;
	/** 工长验收进度 */
	@InjectView(id = R.id.tv_order_gz_pro, inView = "headV")
	TextView tv_order_gz_pro;
	/** 客服验收进度 */
	@InjectView(id = R.id.tv_order_kf_pro, inView = "headV")
	TextView tv_order_kf_pro;
	/** 业主评价 */
	@InjectView(id = R.id.tv_order_kf_comment, inView = "headV")
	TextView tv_order_kf_comment;
	/** 评论的时间 */
	@InjectView(id = R.id.tv_order_kf_time, inView = "headV")
	TextView tv_order_kf_time;
	/** 评论星星 */
	@InjectView(id = R.id.tv_order_star, inView = "headV")
	TextView tv_order_star;
	/** 评论者头像 */
	@InjectView(id = R.id.rimg_comment_user, inView = "headV")
	RoundImageView rimg_comment_user;

	/** 结束订单 */
	@InjectView(click = "onClick", id = R.id.tv_end_order, inView = "headV")
	TextView tv_end_order;

	/** 验收进度 */
	@InjectView(id = R.id.ll_comment_before, inView = "headV")
	LinearLayout ll_comment_before;

	/** 提醒评价 */
	@InjectView(click = "onClick", id = R.id.tv_comment, inView = "headV")
	TextView tv_comment;
	/** 提醒评价的layout */
	@InjectView(id = R.id.ll_tocomment, inView = "headV")
	LinearLayout ll_tocomment;

	/** 有评论显示 */
	@InjectView(id = R.id.ll_comment_step_finish, inView = "headV")
	LinearLayout ll_comment_step_finish;
	/**
	 * Static so OrderConActivity reads the same entry without it being passed again; it is null
	 * from initView until update runs, and onClick ignores taps while it or its customer is null.
	 */
	public static OrderEntry orderEntry;

	final int star_numID[] = { R.drawable.img_kh_order_star_normal,
			R.drawable.img_main_star_two_normal,
			R.drawable.img_main_star_three_normal,
			R.drawable.img_main_star_fore_normal,
			R.drawable.img_main_star_five_bright_normal, };

	// 哪一阶段的数据
	public int steps = 1;

	/**
	 * One slot per stage, holding that stage's bit from the steps mask (0 or 2^i), not a 0/1 flag.
	 */
	int stepsState[] = new int[5];

	OrderStepAdapter stepAdapter;

	public OrderEvent event;

	/**
	 * Read once from the intent in initView and used again for the reload after OrderConActivity
	 * returns.
	 */
	public String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		initView();
	}

	/**
	 * steps is a bit mask of stages, not a stage number; initView decodes it, so 5 opens stage 4.
	 */
	public static void startIn(Activity activity, String orderId, int steps) {
		Intent intent = new Intent(activity, OrderActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("steps", steps);
		activity.startActivity(intent);
	}

	/**
	 * Named as the click handler for img_msg, img_phone, iv_icon, tv_end_order and tv_comment, but
	 * only three cases act, so iv_icon and tv_end_order taps fall through the switch.
	 */
	public void onClick(View v) {
		// Each action here needs the loaded order's customer; until then a tap does nothing.
		if (orderEntry == null || orderEntry.getCustomer_info() == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.img_msg:
			// Chat opens only after isLogin reports a logged-in user and the confirm button is
			// pressed; the cancel listener does nothing.
			isLogin(new OnLoginListener() {
				public void onLoginState(boolean islogin) {
					if (islogin) {
						ECAlertDialog
								.buildAlert(OrderActivity.this,
										"确认后将与客户进行沟通？", "取消", "确认",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										},
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Opens the IM conversation keyed by the customer's
												// phone, passing their name and photo for display.
												ECDeviceKit
														.getIMKitManager()
														.startConversationActivity(
																orderEntry
																		.getCustomer_info()
																		.getPhone(),
																orderEntry
																		.getCustomer_info()
																		.getTrue_name(),
																orderEntry
																		.getCustomer_info()
																		.getHead_photo());
											}
										}).show();
					}
				}
			});
			break;

		// Calling needs no login check, unlike chat and the rating reminder.
		case R.id.img_phone:
			ECAlertDialog.buildAlert(this, orderEntry.getCustomer_info()
					.getPhone(), "取消", "拨打",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// Confirming dials the same number that the dialog shows as its
							// message.
							CommonUtils.callPhone(OrderActivity.this,
									orderEntry.getCustomer_info().getPhone());
						}
					}).show();

			break;
		case R.id.tv_comment:
			isLogin(new OnLoginListener() {
				public void onLoginState(boolean islogin) {
					if (islogin) {
						ECAlertDialog
								.buildAlert(OrderActivity.this,
										"您确定提醒客户评价么？", "取消", "确认",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										},
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The reminder goes to the customer's phone and
												// names the foreman taken from getForeman_info.
												CommonUtils
														.handleSendTextMessage(
																orderEntry
																		.getCustomer_info()
																		.getPhone(),
																"【评价提醒】您好，我是"
																		+ orderEntry
																				.getForeman_info()
																				.getTrue_name()
																		+ "，请尽快评价，好进行下一个工期");
											}
										}).show();
					}
				}
			});
			break;
		}
	}

	/**
	 * position is the 1-based stage: it indexes stepArray and the adapter lists at position - 1,
	 * so it must run from 1 to their length. The header is filled in two passes: check_apply_info
	 * decides whether the progress and comment boxes show, then check_comment_info fills the
	 * comment box only if the first pass left it visible.
	 */
	public void update(OrderEntry entry, int position) {
		OrderActivity.orderEntry = entry;
		UserInfoEntry userInfo = entry.getCustomer_info();
		if (userInfo != null) {
			tv_forcename.setText(userInfo.getTrue_name());
			ImageLoaderUtil.disPlay(userInfo.getHead_photo(), iv_icon,
					R.drawable.default_avatar, null);
		}
		CheckAppEntry check_apply_info = entry.getCheck_apply_info();
		// Only check states 0, 1 and 2 are handled; any other value leaves both boxes as the
		// previous update left them.
		if (check_apply_info != null) {
			if (check_apply_info.getCheck_state() == 0) {// 还没有申请验收
				ll_comment_before.setVisibility(View.GONE);
				fl_comment_step.setVisibility(View.GONE);
			} else if (check_apply_info.getCheck_state() == 1) {// 申请验收没有审核
				fl_comment_step.setVisibility(View.GONE);
				ll_comment_before.setVisibility(View.VISIBLE);
				tv_order_gz_pro.setText("工长申请验收");
				tv_order_kf_pro.setText("等待业主验收");
				tv_order_gz_time.setText(check_apply_info.getCheck_apply_date());
				// The owner has no date yet, so a zero placeholder fills the slot.
				tv_order_yz_time.setText("0000-00-00 00-00");
			} else if (check_apply_info.getCheck_state() == 2) {// 申请验收通过
				tv_order_yz_time.setText(check_apply_info.getUser_comment_date());
				// A passed check with no apply date means the owner ended the stage without a
				// foreman request, so the foreman line gets the placeholder.
				if (TextUtils.isEmpty(check_apply_info.getCheck_apply_date())) {
					tv_order_gz_time.setText("0000-00-00 00-00");
					tv_order_gz_pro.setText("工长未申请验收");
					tv_order_kf_pro.setText("业主提前结束");
				} else {
					tv_order_gz_time.setText(check_apply_info
							.getCheck_apply_date());
					tv_order_gz_pro.setText("工长申请验收");
					tv_order_kf_pro.setText("业主验收通过");
				}
				fl_comment_step.setVisibility(View.VISIBLE);
				ll_comment_before.setVisibility(View.VISIBLE);
			}
		} else {
			ll_comment_before.setVisibility(View.GONE);
			fl_comment_step.setVisibility(View.GONE);
		}
		CommStepEntry check_comment_info = entry.getCheck_comment_info();
		if (check_comment_info != null) {
			// Only state 2 makes fl_comment_step visible here, so details are filled for a passed
			// check or for a box an earlier update left visible.
			if (fl_comment_step.getVisibility() == View.VISIBLE) {
				// Treated as no comment only when both text and date are empty; the reminder row
				// then shows instead.
				if (TextUtils.isEmpty(check_comment_info.getUser_comment())
						&& TextUtils.isEmpty(check_comment_info
								.getUser_comment_date())) {// 没有评论
					ll_comment_step_finish.setVisibility(View.GONE);
					ll_tocomment.setVisibility(View.VISIBLE);
				} else {
					ll_tocomment.setVisibility(View.GONE);
					ll_comment_step_finish.setVisibility(View.VISIBLE);
					int star_num = check_comment_info.getUser_comment_star_num();
					// A count of 0 is shown as one star so star_num - 1 stays a valid index; 3
					// reads commmentLevel[2] and comment_numID[2]. Counts must not exceed those
					// arrays' length.
					if (star_num == 0) {
						star_num = 1;
					}
					tv_order_star.setText("("
							+ ConstantsConfig.commmentLevel[star_num - 1] + ")");
					tv_order_star
							.setCompoundDrawables(DemoUtils.getDrawables(OrderActivity.this,
									ConstantsConfig.comment_numID[star_num - 1]),
									null,
									null,
									null);
					ImageLoaderUtil.disPlay(check_comment_info.getHead_photo(),
							rimg_comment_user, R.drawable.default_avatar, null);
					tv_order_kf_name.setText(check_comment_info.getTrue_name());
					tv_order_kf_comment.setText("评价："
							+ check_comment_info.getUser_comment());
					tv_order_kf_time.setText(check_comment_info
							.getUser_comment_date());
				}
			}
		} else {
			// Without comment info the comment box is hidden, even for state 2.
			fl_comment_step.setVisibility(View.GONE);
		}

		tv_name.setText(ConstantsConfig.stepArray[position - 1] + "工程");
		ll_app_toast.setVisibility(View.GONE);
		// Records the shown stage so onActivityResult reloads the same one.
		steps = position;
		// stepAdapter keeps one list adapter per stage; the fetched rows go into the one at
		// position - 1, which then becomes the ListView's adapter.
		stepAdapter.getConAdapterList().get(position - 1)
				.setData(entry.getData());
		lv_order_content.setAdapter(stepAdapter
				.getConAdapterList().get(position - 1));

		stepAdapter.update(position - 1);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 9 is the request code OrderConActivity.startIn uses; only result code 1 from it
		// reloads the order for the stage now shown.
		if (requestCode == 9 && resultCode == 1)
			event.getOrder(orderId, steps);
	}

	/**
	 * Creates stepAdapter and event, which update and onActivityResult rely on.
	 */
	private void initView() {
		tv_name.setText("订单详情");
		img_back.setVisibility(View.VISIBLE);
		orderId = getIntent().getStringExtra("orderId");
		int stepsAll = getIntent().getIntExtra("steps", 0);
		// 按位拆分各阶段状态
		for (int i = 0; i < 5; i++) {
			// Example: steps 5 (binary 101) gives [1, 0, 4, 0, 0].
			stepsState[i] = ((int) Math.pow(2, i)) & stepsAll;
		}
		int stepsPosition = 0;
		// Scans from the highest stage down; the first set bit at index i opens stage i + 2, the
		// one after the last marked stage, so [1, 0, 4, 0, 0] hits i = 2 and opens stage 4.
		for (int i = stepsState.length - 1; i >= 0; i--) {
			if (stepsState[i] > 0) {
				stepsPosition = i + 2;
				break;
			}
		}

		// No bits set gives stage 1; bit 4 set gives 6, cut back to the last stage, 5.
		if (stepsPosition == 0)
			stepsPosition = 1;
		if (stepsPosition > 5)
			stepsPosition = 5;
		// The adapter takes a 0-based stage index, hence stepsPosition - 1.
		stepAdapter = new OrderStepAdapter(this, ll_order_type, lv_order_content, stepsPosition - 1);
		// Added here, before update calls setAdapter; older Android versions reject addHeaderView
		// once an adapter is set.
		lv_order_content.addHeaderView(headV);
		lv_order_content.requestDisallowInterceptTouchEvent(true);
		event = new OrderEvent(this);
		// The last order opened is not this one's until its answer lands.
		orderEntry = null;
		event.getOrder(orderId, stepsPosition);
	}

}
