/*
 * Submits the profile details that complete a registration. When the server accepts them, it
 * closes the registration and login screens and starts a fresh LoginActivity. perfectInfo packs
 * its arguments and the activity's phoneString into a Bundle, sets the endpoint and sends a
 * NetTask through onEventOccuredP. A failure only shows the server's message and leaves the form
 * open.
 */
package com.meltavex.gz.android.event;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.meltavex.gz.android.activitys.LoginActivity;
import com.meltavex.gz.android.activitys.RegisterActivity;
import com.meltavex.gz.android.activitys.RegisterFinshActivity;

import net.duohuo.dhroid.activity.ActivityTack;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class RegisterFinishEvent extends BaseEvent {
	public static final String TAG = "RegisterFinishEvent";
	RegisterFinshActivity activity;

	public RegisterFinishEvent(RegisterFinshActivity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * Each argument goes under its own short key, for example name as tn and ad as addr, and sex
	 * is sent as an int.
	 */
	public void perfectInfo(String name, int sex, String ad, String cc,
			String dc, String sa, String ca, String tnu, String ja, String photo) {
		Bundle bundle = new Bundle();
		setParams(bundle);
		bundle.putString("pho", activity.phoneString);
		bundle.putString("hp", photo);
		bundle.putString("addr", ad);
		bundle.putString("tn", name);
		bundle.putString("sa", sa);
		bundle.putString("ca", ca);
		bundle.putString("cc", cc);
		bundle.putString("dc", dc);
		bundle.putString("tnu", tnu);
		bundle.putString("ja", ja);
		bundle.putInt("sex", sex);
		bundle.putString("mod", "cfi");

		setProgressMsg("正在注册");
		setUrl("http://www.shop.example/api/home/user/index/");

		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
					// Both earlier screens are looked up first, and each is finished only if
					// ActivityTack still tracks it.
					Activity regAct = ActivityTack.getInstanse()
							.getActivityByClass(RegisterActivity.class);
					Activity loginAct = ActivityTack.getInstanse()
							.getActivityByClass(LoginActivity.class);
					if (loginAct != null) {
						loginAct.finish();
					}
					if (regAct != null) {
						regAct.finish();
					}
					activity.startActivity(new Intent(activity,
							LoginActivity.class));
					// Finishing this screen as well leaves the newly started LoginActivity as the
					// only screen of the flow.
					activity.finish();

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
}
