/* Stand-in for the Yuntongxun IM kit (a messaging cloud, not served): list helpers. */
package com.yuntongxun.kitsdk.utils;

import java.util.List;

public class ListUtils {
	public static int getSize(List<?> list) {
		return list == null ? 0 : list.size();
	}
}
