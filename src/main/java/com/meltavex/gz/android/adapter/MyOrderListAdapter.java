/*
 * Renders one tab of the order list. Each row shows the order id, date, status, customer photo and
 * name, area, address and room layout. Clicking a row opens OrderActivity with the order id and
 * its steps value. The adapter finds which tab it serves by its index in the owning fragment's
 * adapterList. Rows on tab 0 get their status from getSteps, and other tabs show fixed completed
 * text. setData adds to the rows rather than replacing them, as paged loading needs.
 */
package com.meltavex.gz.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavex.gz.android.R;
import com.meltavex.gz.android.activitys.OrderActivity;
import com.meltavex.gz.android.activitys.fragment.MyOrderFragment;
import com.meltavex.gz.android.config.ConstantsConfig;
import com.meltavex.gz.android.entry.OrderForEntry;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.util.ImageLoaderUtil;
import net.duohuo.dhroid.view.RoundImageView;

public class MyOrderListAdapter extends BaseAdapter {
	private List<OrderForEntry> data = new ArrayList<OrderForEntry>();
	MyOrderFragment fragment;

	public MyOrderListAdapter(MyOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// The null check guards against getData() returning null. The adapter's own field starts
		// as an empty list and setData only adds to it.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.adapter_myorder, null);
			holder.tv_apartment = (TextView) convertView
					.findViewById(R.id.tv_apartment);
			holder.tv_order_id = (TextView) convertView
					.findViewById(R.id.tv_order_id);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.tv_village = (TextView) convertView
					.findViewById(R.id.tv_village);
			holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.riv_head = (RoundImageView) convertView
					.findViewById(R.id.riv_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_order_id.setText("订单号："
				+ data.get(position).getOrder_id());
		holder.tv_time.setText(data.get(position).getCreate_date());
		// The status text follows the tab this adapter was created for. On tab 0 it comes from the
		// steps bitmask; otherwise it is fixed completed text.
		if (fragment.adapterList.indexOf(this) == 0) {
			holder.tv_state
					.setText(ConstantsConfig.stepArray[getSteps(data
							.get(position).getSteps())]);
		} else {
			holder.tv_state.setText("已完成");
		}
		ImageLoaderUtil.disPlay(data.get(position).getHead_photo(),
				holder.riv_head, R.drawable.default_avatar, null);
		holder.tv_name.setText(data.get(position).getTrue_name());
		// The area is shown with the square-metre sign added. A house area of 85, for example,
		// shows as "85㎡".
		holder.tv_area.setText(data.get(position).getHouse_area() + "㎡");
		holder.tv_village.setText(data.get(position).getAddr_detail());
		// The five counts are joined with their unit words, in order: bedrooms, sitting rooms,
		// bathrooms, kitchens, balconies.
		holder.tv_apartment.setText("户型："
				+ data.get(position).getBedroom_num() + "室"
				+ data.get(position).getSittingroom_num() + "厅"
				+ data.get(position).getBathroom_num() + "卫"
				+ data.get(position).getKitchen_num() + "厨"
				+ data.get(position).getBalcony_num() + "阳");
		// The listener captures `position` and reads `data` at click time. It sends the id and
		// steps of whatever order is at that index when the click happens.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderActivity.startIn(fragment.getActivity(), data.get(position)
						.getOrder_id(), data.get(position).getSteps());
			}
		});
		return convertView;
	}

	public List<OrderForEntry> getData() {
		return data;
	}

	/**
	 * Adds to the current rows instead of replacing them. A null list adds nothing, but still
	 * sends a refresh.
	 */
	public void setData(List<OrderForEntry> datas) {
		if (datas != null) {
			this.data.addAll(datas);
		}
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_order_id;
		TextView tv_state;
		TextView tv_time;
		TextView tv_village;
		TextView tv_city;
		RoundImageView riv_head;
		TextView tv_area;
		TextView tv_apartment;
	}
	
	
	/**
	 * Scratch buffer shared by every getSteps call on this adapter. Each call overwrites all five
	 * slots, and the length sets how many low bits are examined.
	 */
	int[] stepsState = new int[5];

	// Index of the highest set bit among the lowest five bits of steps_all, or 0 if none is set.
	public int getSteps(int steps_all) {
		// Math.pow gives the masks 1, 2, 4, 8 and 16. For steps_all = 11 (binary 1011), the slots
		// become [1, 2, 0, 8, 0].
		for (int i = 0; i < stepsState.length; i++) {
			stepsState[i] = (int) Math.pow(2, i) & steps_all;
		}
		int pos = 0;
		// Scans from the highest slot down and stops at the first non-zero slot. For 11 that is
		// index 3. A value such as 0 or 32, with none of the low five bits set, keeps the default
		// of 0.
		for (int i = stepsState.length-1; i >=0; i--) {
			if (stepsState[i] > 0) {
				pos = i;
				break;
			}
		}
		return pos;
	}
}
