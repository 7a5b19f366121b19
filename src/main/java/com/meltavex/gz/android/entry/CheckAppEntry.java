/*
 * Read-only holder for a check state number and two date strings; with no setters, its fields can
 * be filled only by reflection-based parsing.
 */
package com.meltavex.gz.android.entry;

public class CheckAppEntry extends BaseEntry {
	private int check_state;
	private String check_apply_date;
	private String user_comment_date;

	public int getCheck_state() {
		return check_state;
	}

	public String getCheck_apply_date() {
		return check_apply_date;
	}

	public String getUser_comment_date() {
		return user_comment_date;
	}
}
