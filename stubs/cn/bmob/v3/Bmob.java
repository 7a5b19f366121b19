/* Stand-in for Bmob's cloud file storage (not served): keeps the app context. */
package cn.bmob.v3;

import android.content.Context;

public class Bmob {
	private static Context context;

	public static void initialize(Context ctx, String appId) {
		context = ctx.getApplicationContext();
	}
}
