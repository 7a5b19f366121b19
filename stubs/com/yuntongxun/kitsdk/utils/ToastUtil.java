/* Stand-in for the Yuntongxun IM kit (a messaging cloud, not served): a short toast. */
package com.yuntongxun.kitsdk.utils;

import android.widget.Toast;

import com.yuntongxun.kitsdk.core.CCPAppManager;

public class ToastUtil {
	public static void showMessage(String msg) {
		Toast.makeText(CCPAppManager.getContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
