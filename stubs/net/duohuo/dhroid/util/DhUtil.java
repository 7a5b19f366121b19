/* Stand-in for the dhroid framework (not served by any registry): unit conversion. */
package net.duohuo.dhroid.util;

import android.content.Context;

public class DhUtil {
	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
