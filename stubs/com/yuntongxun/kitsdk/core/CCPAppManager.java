/* Stand-in for the Yuntongxun IM kit (a messaging cloud, not served): keeps the app context. */
package com.yuntongxun.kitsdk.core;

import android.content.Context;

public class CCPAppManager {
	private static Context context;

	public static void setContext(Context appContext) {
		context = appContext;
	}

	public static Context getContext() {
		return context;
	}
}
