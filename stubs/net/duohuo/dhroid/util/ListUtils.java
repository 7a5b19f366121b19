/* Stand-in for the dhroid framework (not served by any registry): list helpers. */
package net.duohuo.dhroid.util;

import java.util.List;

public class ListUtils {
	public static int getSize(List<?> list) {
		return list == null ? 0 : list.size();
	}
}
