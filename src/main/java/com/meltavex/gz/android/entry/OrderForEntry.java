/*
 * Read-only order header: id, step number, creation date, the person's photo and name, house area
 * and address, and counts for bedrooms, sitting rooms, bathrooms, kitchens and balconies. The
 * counts are ints, so a missing value reads as 0; the string fields read as null.
 */
package com.meltavex.gz.android.entry;

public class OrderForEntry extends BaseEntry {
	private String order_id;
	private int steps;
	private String create_date;
	private String head_photo;
	private String true_name;
	private String house_area;
	private String addr_detail;
	private int bedroom_num;
	private int sittingroom_num;
	private int bathroom_num;
	private int kitchen_num;
	private int balcony_num;

	public String getOrder_id() {
		return order_id;
	}

	public int getSteps() {
		return steps;
	}

	public String getCreate_date() {
		return create_date;
	}

	public String getHead_photo() {
		return head_photo;
	}

	public String getTrue_name() {
		return true_name;
	}

	public String getHouse_area() {
		return house_area;
	}

	public String getAddr_detail() {
		return addr_detail;
	}

	public int getBedroom_num() {
		return bedroom_num;
	}

	public int getSittingroom_num() {
		return sittingroom_num;
	}

	public int getBathroom_num() {
		return bathroom_num;
	}

	public int getKitchen_num() {
		return kitchen_num;
	}

	public int getBalcony_num() {
		return balcony_num;
	}
}
