/*
 * Turns an array of picture URLs into square, center-cropped image cells for a grid, loading each
 * URL with a configurable placeholder. The entry "addPhoto" is shown as the add-photo icon instead
 * of being loaded.
 */
package com.meltavex.gz.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltavex.gz.android.R;

import net.duohuo.dhroid.util.ImageLoaderUtil;
import net.duohuo.dhroid.view.SquareImageView;

public class PicAdapter extends BaseAdapter {

	Context context;
	public String[] list;
	AbsListView.LayoutParams params;
	private int default_picID = R.drawable.default_no_pic;

	public PicAdapter(Context context, String[] list) {
		super();
		this.context = context;
		this.list = list;
		// One shared params object makes every cell fill its grid cell.
		params = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public int getCount() {
		// A null array gives an empty grid.
		return list == null ? 0 : list.length;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			SquareImageView imageview = new SquareImageView(context);
			imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageview.setLayoutParams(params);
			// This image only applies to a newly made cell and is replaced below on every bind.
			imageview.setImageResource(R.drawable.img_kh_order_construct_normal);
			convertView = imageview;
		}
		if ("addPhoto".equals(list[position])) {
			((SquareImageView) convertView)
					.setImageResource(R.drawable.ic_add_phone);
		} else {
			ImageLoaderUtil
					.disPlay(list[position], (SquareImageView)convertView, getDefault_picID(), null);
		}
		return convertView;
	}

	public int getDefault_picID() {
		return default_picID;
	}

	/**
	 * The value is read at bind time, so a change only affects cells bound afterwards; set it
	 * before the grid draws.
	 */
	public void setDefault_picID(int default_picID) {
		this.default_picID = default_picID;
	}
}
