/*
 * Logs a user in with phone and password. On success it stores the account, password, user id and
 * raw login reply in shared preferences, then opens MainActivity. Other events read the stored
 * accountNo and userId back as request fields. It also turns connection-state callbacks from
 * ECDevice into short messages when a connection fails.
 */
package com.meltavex.gz.android.event;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.meltavex.gz.android.activitys.LoginActivity;
import com.meltavex.gz.android.activitys.MainActivity;
import com.meltavex.gz.android.entry.LoginUserEntry;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.PreferenceUtils;

public class LoginEvent extends BaseEvent {

	public static final String TAG = "LoginEvent";
	LoginActivity activity;

	public LoginEvent(LoginActivity activity) {
		super(activity);
		this.activity = activity;

	}

	public void login(final String phone, final String psd) {
		Bundle params = new Bundle();
		setParams(params);
		params.putString("mod", "login");
		params.putString("pho", phone);
		params.putString("upsw", psd);
		params.putInt("pt", 2);
		setUrl("http://api.example/app/home/user/index/");
		setProgressMsg("正在登录");
		onEventOccured(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					PreferenceUtils.setPrefBoolean(activity, "isSavePsd", true);
					PreferenceUtils.setPrefString(activity, "accountNo", phone);
					PreferenceUtils.setPrefString(activity, "password", psd);
					List<LoginUserEntry> list = response.listFromData(LoginUserEntry.class);
					// Only the first entry of the parsed data is used, so a success reply must
					// carry at least one LoginUserEntry.
					PreferenceUtils.setPrefString(activity, "userId", list.get(0).getUser_code());					
					PreferenceUtils.setPrefString(activity, "loginEntry", response.result);					
					activity.startActivity(new Intent(activity, MainActivity.class));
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
	 * 连接状态接口
	 */
	public void onConnectState(ECDevice.ECConnectState state, ECError error) {
		// Only a failed connection produces feedback. Error code 175004 gets its own message and
		// every other code a generic one. A successful connection does nothing.
		if (state == ECDevice.ECConnectState.CONNECT_FAILED) {
			if (error.errorCode == 175004) {
				ToastUtil.showMessage("异地登录");
			} else {
				ToastUtil.showMessage("链接失败");
			}
		} else if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {
		}
	}
}
