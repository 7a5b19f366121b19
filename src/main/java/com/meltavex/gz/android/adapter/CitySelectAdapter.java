/*
 * Lists region entries, such as provinces and cities, by name, one TextView row each. A click on a
 * row sends the row's position and its entry's level to the registered onCityLinster. It also
 * sends the currentPro and currentCity values the caller stored earlier, so the caller can track
 * its place in the region hierarchy. The caller swaps the whole list through setData, which
 * redraws the view.
 */
package com.meltavex.gz.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavex.gz.android.R;
import com.meltavex.gz.android.entry.CityEntry;
import com.meltavex.gz.android.params.CityParams;
import com.yuntongxun.kitsdk.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class CitySelectAdapter extends BaseAdapter {
	private Activity mContext;
	private List<CityEntry> data = new ArrayList<CityEntry>();
	CityParams cityParams;
	private onCityLinster linster;
	/**
	 * The adapter never reads these indices itself. They are set by the caller and returned
	 * unchanged with each click.
	 */
	private int currentPro = 0;
	private int currentCity = 0;

	public CitySelectAdapter(Activity context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return ListUtils.getSize(data);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView itemView;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The first inflation stores the row's TextView as the view's tag. Recycled rows then get
		// it back without another findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_forceman_search,
					null);
			itemView = (TextView) convertView
					.findViewById(R.id.tv_forceman_search);
			convertView.setTag(itemView);
		} else {
			itemView = (TextView) convertView.getTag();
		}
		itemView.setText(data.get(position).getName());

		// A new listener is set on each bind. A recycled row therefore reports the position it was
		// bound to last, not its first one.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (linster != null) {
					// The level is looked up again from the current data at click time. A list
					// swapped in after binding is read by the position captured here.
					linster.onCity(position, getData().get(position).getLevel(),
							getCurrentPro(), getCurrentCity());
				}
			}
		});
		return convertView;
	}

	public List<CityEntry> getData() {
		return data;
	}

	/**
	 * Stores the given list itself instead of copying it. Changes the caller later makes to that
	 * list show in the adapter after the next refresh.
	 */
	public void setData(List<CityEntry> datas) {
		this.data = datas;
		notifyDataSetChanged();
	}

	public interface onCityLinster {
		public void onCity(int position, String level, int currentPro,
				int currentCity);
	}

	public onCityLinster getLinster() {
		return linster;
	}

	public void setLinster(onCityLinster linster) {
		this.linster = linster;
	}

	public int getCurrentPro() {
		return currentPro;
	}

	public void setCurrentPro(int currentPro) {
		this.currentPro = currentPro;
	}

	public int getCurrentCity() {
		return currentCity;
	}

	public void setCurrentCity(int currentCity) {
		this.currentCity = currentCity;
	}

}
