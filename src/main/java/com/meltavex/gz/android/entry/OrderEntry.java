/*
 * Whole order as one object: customer and foreman user info, the order details, the check
 * application, its comment, and picture groups. With no setters or defaults, any part left out by
 * the parser reads back as null.
 */
package com.meltavex.gz.android.entry;

import java.util.List;

public class OrderEntry extends BaseEntry {
	private UserInfoEntry customer_info;
	private UserInfoEntry foreman_info;
	private OrderForEntry order_info;
	private CheckAppEntry check_apply_info;
	private CommStepEntry check_comment_info;
	private List<OrderConEntry> data;

	public UserInfoEntry getCustomer_info() {
		return customer_info;
	}

	public UserInfoEntry getForeman_info() {
		return foreman_info;
	}

	public OrderForEntry getOrder_info() {
		return order_info;
	}

	public CheckAppEntry getCheck_apply_info() {
		return check_apply_info;
	}

	public CommStepEntry getCheck_comment_info() {
		return check_comment_info;
	}

	public List<OrderConEntry> getData() {
		return data;
	}
}
