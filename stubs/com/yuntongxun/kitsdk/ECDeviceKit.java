/* Stand-in for the Yuntongxun IM kit (a messaging cloud, not served): the signed-in account. */
package com.yuntongxun.kitsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.kitsdk.core.CCPAppManager;
import com.yuntongxun.kitsdk.listener.OnLogoutSDKListener;

public class ECDeviceKit {
	private static final ECDeviceKit instance = new ECDeviceKit();
	private static final IMKitManager kitManager = new IMKitManager();
	private String userId;

	public static ECDeviceKit getInstance() {
		return instance;
	}

	public void init(Context context) {
		CCPAppManager.setContext(context.getApplicationContext());
	}

	public void login(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public static IMKitManager getIMKitManager() {
		return kitManager;
	}

	/** Signs out and tells the listener on the UI thread. */
	public static void logout(final OnLogoutSDKListener listener) {
		instance.userId = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onLogout();
			}
		});
	}
}
