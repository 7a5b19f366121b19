/*
 * Read-only review: up to three picture URLs, the reviewer's photo and name, a creation date, text
 * and a star count. With no setters, it can be filled only by reflection-based parsing.
 */
package com.meltavex.gz.android.entry;

public class CommentEntry extends BaseEntry {
	private String pic_one;
	private String pic_two;
	private String pic_three;
	private String head_photo;
	private String true_name;
	private String create_date;
	private String content;
	private int star_num;

	public String getPic_one() {
		return pic_one;
	}

	public String getPic_two() {
		return pic_two;
	}

	public String getPic_three() {
		return pic_three;
	}

	public String getHead_photo() {
		return head_photo;
	}

	public String getTrue_name() {
		return true_name;
	}

	public String getCreate_date() {
		return create_date;
	}

	public String getContent() {
		return content;
	}

	public int getStar_num() {
		return star_num;
	}
}
