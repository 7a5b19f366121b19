/* Stand-in for the Yuntongxun IM kit (a messaging cloud, not served): told when the account is signed out. */
package com.yuntongxun.kitsdk.listener;

public interface OnLogoutSDKListener {
	void onLogout();
}
