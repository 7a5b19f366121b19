/*
 * Binds each construction item of an order (an OrderConEntry) to a row that shows the item's name,
 * up to three scene pictures in a nested grid, and a clickable acceptance label. The row's
 * placeholder picture and label text are picked from the check state of the shared static
 * OrderActivity.orderEntry, so every row reflects the same order-wide state. Tapping the label
 * opens OrderConActivity for the row's position and passes the activity's current steps value.
 */
package com.meltavex.gz.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavex.gz.android.R;
import com.meltavex.gz.android.activitys.OrderActivity;
import com.meltavex.gz.android.activitys.OrderConActivity;
import com.meltavex.gz.android.entry.OrderConEntry;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.util.ListUtils;
import net.duohuo.dhroid.view.CustomGridView;

public class OrderConAdapter extends BaseAdapter {

	OrderActivity context;
	private List<OrderConEntry> data = new ArrayList<OrderConEntry>();

	public OrderConAdapter(OrderActivity context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		// The null check matters because setData stores whatever list it is given, including null.
		return getData() == null ? 0 : getData().size();
	}

	@Override
	public Object getItem(int position) {
		return getData().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.adapter_order_content, null);
			viewHolder.cgv_pic = (CustomGridView) view
					.findViewById(R.id.cgv_pic);
			viewHolder.tv_order_content = (TextView) view
					.findViewById(R.id.tv_order_content);
			viewHolder.tv_check = (TextView) view.findViewById(R.id.tv_check);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Caps the nested grid at three pictures. For example, an item with 5 pictures gives size
		// 3, so pics holds entries 0 to 2, while an item with 2 pictures keeps both.
		int size = ListUtils.getSize(data.get(position).getData());
		if (size > 3) {
			size = 3;
		}
		String[] pics = new String[size];

		for (int i = 0; i < size; i++) {
			pics[i] = data.get(position).getData().get(i)
					.getPic_url_scene();
		}

		viewHolder.picAdapter = new PicAdapter(context, pics);
		// In state 0 the adapter built from pics above is replaced by one with a single-element
		// array, so the grid shows one cell with the construct placeholder instead of the scene
		// pictures.
		if (OrderActivity.orderEntry.getCheck_apply_info().getCheck_state() == 0) {
			viewHolder.tv_check.setText("申请验收");
			viewHolder.picAdapter = new PicAdapter(context, new String[] { "a" });
			viewHolder.picAdapter
					.setDefault_picID(R.drawable.img_kh_order_construct_normal);
		} else if (OrderActivity.orderEntry.getCheck_apply_info()
				.getCheck_state() == 1) {
			viewHolder.tv_check.setText("等待验收");
			viewHolder.picAdapter.setDefault_picID(R.drawable.default_no_pic);
		} else if (OrderActivity.orderEntry.getCheck_apply_info()
				.getCheck_state() == 2) {
			viewHolder.tv_check.setText("对标验收");
			viewHolder.picAdapter
					.setDefault_picID(R.drawable.img_no_works_default);
		}

		viewHolder.tv_order_content.setText(data.get(position).getOss_name());

		viewHolder.cgv_pic.setAdapter(viewHolder.picAdapter);

		// A new listener is set on every bind, and position is captured as final, so a recycled
		// row always opens the item it currently shows.
		viewHolder.tv_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderConActivity.startIn(context, OrderActivity.orderEntry,
						context.steps, position);
			}
		});
		return view;
	}

	public List<OrderConEntry> getData() {
		return data;
	}

	/**
	 * The given list is stored as is, not copied, and the notify call makes the attached list
	 * redraw.
	 */
	public void setData(List<OrderConEntry> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		CustomGridView cgv_pic;// 现场图片
		PicAdapter picAdapter;
		TextView tv_check;// 验收
		TextView tv_order_content;// 名字
	}
}
