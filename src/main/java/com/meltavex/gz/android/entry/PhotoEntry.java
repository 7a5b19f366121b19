/*
 * Read-only holder for one album picture URL.
 */
package com.meltavex.gz.android.entry;

public class PhotoEntry extends BaseEntry {
	private String pic_url;

	public String getPic_url() {
		return pic_url;
	}
}
