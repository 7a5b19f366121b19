/*
 * Drives the password-reset screen. getCode asks the server to send a code to a phone and, on
 * success, starts an onCounter that locks the request button for 60 seconds. vaCode then sends the
 * phone, the entered code and the new password. Both calls fill a Bundle of form fields, post it
 * to the same user endpoint, handle the reply on the UI thread and show the server's message on
 * failure. A successful reset leaves a fresh login screen in place of any open one.
 */
package com.meltavex.gz.android.event;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.meltavex.gz.android.activitys.FoundPsdActivity;
import com.meltavex.gz.android.activitys.LoginActivity;

import net.duohuo.dhroid.activity.ActivityTack;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class FoundPsdEvent extends BaseEvent {

	public static final String TAG = "FoundPsdEvent";
	FoundPsdActivity activity;

	public FoundPsdEvent(FoundPsdActivity activity) {
		super(activity);
		this.activity = activity;

	}

	/**
	 * 验证
	 * @param phone 
	 * @param va 验证码
	 * @param psd
	 */
	public void vaCode(final String phone, String va, final String psd) {
		Bundle params = new Bundle();
		// setParams receives the same Bundle object that the following puts fill in.
		setParams(params);
		params.putString("mod", "fp");
		params.putString("pho", phone);
		params.putString("sc",va);
		params.putString("upsw", psd);

		setProgressMsg("正在验证");
		setUrl("http://api.example/app/home/user/index/");
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					// Any login screen still open is finished first, so it does not remain
					// underneath the new LoginActivity started below.
					Activity act = ActivityTack.getInstanse().getActivityByClass(LoginActivity.class);
					if(act!=null){
						act.finish();
					}
					Toast.makeText(activity, "密码重置成功，请重新登录", Toast.LENGTH_SHORT).show();
					activity.startActivity(new Intent(activity, LoginActivity.class));
					activity.finish();
				} else {
					Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
				Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
			};
		});
	}	
	
	
/**
 * 获取验证码
 * @param phone
 */
	public void getCode( String phone) {
		Bundle params = new Bundle();
		setParams(params);
		params.putString("mod", "sf");
		params.putString("pho", phone);
		setProgressMsg("获取验证码");
		setUrl("http://api.example/app/home/user/index/");
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					// 60000 ms counted in 1000 ms steps gives about sixty ticks. The timer is
					// stored on the activity.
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
			};
		});
	}
	
	
	/**
	 * Countdown for the code button. Construction makes activity.bt_validation unclickable, each
	 * tick shows the remaining whole seconds, and finishing restores the label and clickability.
	 * As an inner class it reaches the enclosing event's activity.
	 */
	public class onCounter extends CountDownTimer {

		public onCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			activity.bt_validation.setClickable(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, so 59500 ms left shows 59.
			activity.bt_validation.setText(millisUntilFinished / 1000 + "秒后重新获取");

		}

		@Override
		public void onFinish() {
			activity.bt_validation.setText("获取验证码");
			activity.bt_validation.setClickable(true);
		}

	}
}
