/* Stand-in for Umeng's update service (an update server, not served): there is never an update. */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	private static boolean updateOnlyWifi;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	/** Finds no newer version. */
	public static void update(Context context) {
	}
}
