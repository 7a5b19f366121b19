/*
 * Fills the comment list on the comment screen. Each row shows the author's photo and name, the
 * date, the text, up to three pictures in a grid, and a star rating with a matching label. Rows
 * reuse views through a ViewHolder kept in the view's tag. New comments come in through setData,
 * which adds them to the list rather than replacing it. This suits paged loading.
 */
package com.meltavex.gz.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.gz.android.R;
import com.meltavex.gz.android.activitys.CommentActivity;
import com.meltavex.gz.android.config.ConstantsConfig;
import com.meltavex.gz.android.entry.CommentEntry;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.util.ImageLoaderUtil;
import net.duohuo.dhroid.view.CustomGridView;
import net.duohuo.dhroid.view.RoundImageView;

public class CommentAdapter extends BaseAdapter {
	private List<CommentEntry> data = new ArrayList<CommentEntry>();
	CommentActivity context;

	public CommentAdapter(CommentActivity context) {
		this.context = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_comment, null);
			holder.tv_comment = (TextView) convertView
					.findViewById(R.id.tv_order_kf_comment);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_order_kf_name);
			holder.tv_order_star = (TextView) convertView
					.findViewById(R.id.tv_order_star);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_order_kf_time);
			holder.rimg_photo = (RoundImageView) convertView
					.findViewById(R.id.rimg_photo);
			holder.cgv_pic = (CustomGridView) convertView
					.findViewById(R.id.cgv_pic);
			holder.img_order_star = (ImageView) convertView
					.findViewById(R.id.img_order_star);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new PicAdapter is built on every bind, always with three picture slots taken from this
		// row's comment. A recycled row never keeps the pictures of an earlier comment.
		holder.picAdapter = new PicAdapter(context, new String[] {
				data.get(position).getPic_one(),
				data.get(position).getPic_two(),
				data.get(position).getPic_three() });
		holder.cgv_pic.setAdapter(holder.picAdapter);
		ImageLoaderUtil.disPlay(data.get(position).getHead_photo(),
				holder.rimg_photo, R.drawable.default_avatar, null);
		holder.tv_name.setText(data.get(position).getTrue_name());
		holder.tv_time.setText(data.get(position).getCreate_date());
		holder.tv_comment.setText(data.get(position).getContent());
		// A rating of 0 is shown as one star. The value then serves as a 1-based index, so 3 reads
		// commmentLevel[2] and comment_numID[2]. Valid ratings run from 0 to the length of those
		// arrays.
		int star_num = data.get(position).getStar_num();
		if (star_num == 0) {
			star_num = 1;
		}
		holder.tv_order_star.setText("("
				+ ConstantsConfig.commmentLevel[star_num - 1] + ")");
		holder.img_order_star
				.setImageResource(ConstantsConfig.comment_numID[star_num - 1]);
		return convertView;
	}

	public List<CommentEntry> getData() {
		return data;
	}

	/**
	 * Adds to the current rows instead of replacing them. A null list adds nothing, but still
	 * sends a refresh.
	 */
	public void setData(List<CommentEntry> datas) {
		if (datas != null) {
			this.data.addAll(datas);
		}
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView tv_name;
		RoundImageView rimg_photo;
		TextView tv_time;
		TextView tv_comment;
		ImageView img_order_star;
		TextView tv_order_star;
		CustomGridView cgv_pic;
		PicAdapter picAdapter;
	}
}
