/*
 * Names a group with oss_name and holds its OrderStarEntry pictures; OrderEntry and OrderStepEntry
 * keep lists of these groups.
 */
package com.meltavex.gz.android.entry;

import java.util.ArrayList;

public class OrderConEntry extends BaseEntry {
	private String oss_name;
	private ArrayList<OrderStarEntry> data;

	public String getOss_name() {
		return oss_name;
	}

	public ArrayList<OrderStarEntry> getData() {
		return data;
	}
}
