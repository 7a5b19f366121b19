/*
 * Builds reservation rows for ReserveFragment from the adapter_myorder layout, reusing recycled
 * rows through a ViewHolder stored in each row's tag. getView formats each ReserveEntry into
 * labelled text and loads the head photo with a default avatar. setData only appends, so a reload
 * has to clear the list that getData returns first.
 */
package com.meltavex.gz.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavex.gz.android.R;
import com.meltavex.gz.android.activitys.fragment.ReserveFragment;
import com.meltavex.gz.android.entry.ReserveEntry;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.util.ImageLoaderUtil;
import net.duohuo.dhroid.view.RoundImageView;

/**
 * Reservation rows of ReserveFragment. setData appends.
 */
public class ReserveAdapter extends BaseAdapter {
	/**
	 * Never null, and getData hands out this same list, so callers can clear it in place.
	 */
	private List<ReserveEntry> data = new ArrayList<ReserveEntry>();
	ReserveFragment fragment;

	public ReserveAdapter(ReserveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// getData never returns null here, so this is simply the row count.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A holder is made only when a row is inflated fresh; a recycled row brings its holder
		// back through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with the fragment's activity and a null parent, so the row is not attached
			// here.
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
		ReserveEntry entry = data.get(position);
		holder.tv_order_id.setText("预约号：" + entry.getOrder_id());
		holder.tv_time.setText(entry.getCreate_date());
		// Every row in this adapter shows the state "预约".
		holder.tv_state.setText("预约");
		ImageLoaderUtil.disPlay(entry.getHead_photo(), holder.riv_head,
				R.drawable.default_avatar, null);
		holder.tv_name.setText(entry.getTrue_name());
		// The area string gets the unit appended, e.g. "89" becomes "89㎡".
		holder.tv_area.setText(entry.getHouse_area() + "㎡");
		holder.tv_village.setText(entry.getAddr_detail());
		// Five room counts joined with their units, e.g. 3, 2, 1, 1, 1 gives "户型：3室2厅1卫1厨1阳".
		holder.tv_apartment.setText("户型：" + entry.getBedroom_num() + "室"
				+ entry.getSittingrome_num() + "厅" + entry.getBathromme_num()
				+ "卫" + entry.getKitchen_num() + "厨" + entry.getBalcony_num()
				+ "阳");
		return convertView;
	}

	public List<ReserveEntry> getData() {
		return data;
	}

	/**
	 * Appends to the list. A null argument adds nothing but still refreshes the view.
	 */
	public void setData(List<ReserveEntry> datas) {
		if (datas != null) {
			this.data.addAll(datas);
		}
		// Called even when nothing was added, so a list showing stale rows still redraws.
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_order_id;
		TextView tv_state;
		TextView tv_time;
		TextView tv_village;
		RoundImageView riv_head;
		TextView tv_area;
		TextView tv_apartment;
	}
}
