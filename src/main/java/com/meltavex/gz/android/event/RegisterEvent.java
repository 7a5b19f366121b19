/*
 * Runs the two network calls of phone registration for a RegisterActivity. getCode asks for a
 * verification code and, on success, starts a countdown that locks the activity's bt_validation
 * button. register sends the phone, code and password. On success it stores the account locally
 * and opens RegisterFinshActivity. Both build a Bundle, set the shared endpoint and pass a NetTask
 * to onEventOccuredP, and any failure shows the server's message.
 */
package com.meltavex.gz.android.event;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.meltavex.gz.android.activitys.LoginActivity;
import com.meltavex.gz.android.activitys.RegisterActivity;
import com.meltavex.gz.android.activitys.RegisterFinshActivity;

import net.duohuo.dhroid.activity.ActivityTack;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.PreferenceUtils;

public class RegisterEvent extends BaseEvent {
	public static final String TAG = "RegisterEvent";
	/**
	 * Kept with its concrete type so the callbacks can reach onCounter and bt_validation.
	 */
	RegisterActivity activity;

	public RegisterEvent(RegisterActivity activity) {
		super(activity);
		this.activity = activity;
	}

	public void register(final String phone,String va,final String psd) {
		Bundle bundle = new Bundle();
		setParams(bundle);
		bundle.putString("mod", "reg");
		bundle.putString("pho", phone);
		bundle.putString("sc", va);
		bundle.putString("upsw", psd);
		bundle.putInt("pt", 2);
		setProgressMsg("正在注册");
		setUrl("http://www.shop.example/api/home/user/index/");
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					// Finishes the LoginActivity only if ActivityTack still tracks one; a null
					// result means none is open.
					Activity loginAct = ActivityTack.getInstanse()
							.getActivityByClass(LoginActivity.class);
					if (loginAct != null) {
						loginAct.finish();
					}

					// Saves the credentials and the id from the first object of the response's
					// data array, so later requests such as the order and reservation lists can
					// read accountNo.
					PreferenceUtils.setPrefBoolean(activity, "isSavePsd", true);
					PreferenceUtils.setPrefString(activity, "accountNo", phone);
					PreferenceUtils.setPrefString(activity, "password", psd);
					PreferenceUtils.setPrefString(activity, "userId",
							response.jSONArrayFromData().optJSONObject(0)
									.optString("id"));
					Intent intent = new Intent(activity,
							RegisterFinshActivity.class);
					intent.putExtra("accountNo", phone);
					activity.startActivity(intent);

				} else {
					Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
				Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 获取验证码
	 */
	public void getCode(String phone) {
		Bundle bundle = new Bundle();
		setParams(bundle);
		bundle.putString("mod", "sg");
		bundle.putString("pho", phone);
		setProgressMsg("获取验证码");
		setUrl("http://www.shop.example/api/home/user/index/");
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					// Each successful request creates a new timer; 60000 ms at 1000 ms ticks
					// updates the button text about once a second for a minute.
					activity.onCounter = new onCounter(60000, 1000);
					activity.onCounter.start();
				} else {
					Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
				Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();

			}

		});
	}

	/**
	 * Countdown that makes bt_validation unclickable from construction until onFinish, showing the
	 * seconds left in between.
	 */
	public class onCounter extends CountDownTimer {
		public onCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			activity.bt_validation.setClickable(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division floors the seconds, so 59400 ms left shows 59.
			activity.bt_validation.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}

		@Override
		public void onFinish() {
			activity.bt_validation.setText("获取验证码");
			activity.bt_validation.setClickable(true);
		}
	}
}
