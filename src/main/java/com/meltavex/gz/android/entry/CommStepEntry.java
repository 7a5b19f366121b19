/*
 * Read-only record of a customer's comment: text, date, star count, and the commenter's photo and
 * name. With no setters, it can be filled only by reflection-based parsing.
 */
package com.meltavex.gz.android.entry;

public class CommStepEntry extends BaseEntry {
	private String user_comment;
	private String user_comment_date;
	private int user_comment_star_num;
	private String head_photo;
	private String true_name;

	public String getUser_comment() {
		return user_comment;
	}

	public String getUser_comment_date() {
		return user_comment_date;
	}

	public int getUser_comment_star_num() {
		return user_comment_star_num;
	}

	public String getHead_photo() {
		return head_photo;
	}

	public String getTrue_name() {
		return true_name;
	}
}
