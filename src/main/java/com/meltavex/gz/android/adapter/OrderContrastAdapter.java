/*
 * Drives an expandable list for one construction step. Each group is a construction item, and each
 * child pairs a standard reference picture with the site picture uploaded for it. Data is read
 * from the static OrderActivity.orderEntry on every call rather than held here, so after that
 * entry changes, the list redraws only when it is notified. The order-wide check state picks each
 * group's status label and decides whether children accept uploads. In state 0, tapping the site
 * image calls OrderConActivity.tackePhoto; in other states the image and its date are only shown.
 * Tapping anywhere on a child opens OrderStarActivity for that entry.
 */
package com.meltavex.gz.android.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.gz.android.R;
import com.meltavex.gz.android.activitys.OrderActivity;
import com.meltavex.gz.android.activitys.OrderConActivity;
import com.meltavex.gz.android.activitys.OrderStarActivity;
import com.meltavex.gz.android.entry.OrderConEntry;
import com.meltavex.gz.android.entry.OrderStarEntry;

import java.util.List;

import net.duohuo.dhroid.util.ImageLoaderUtil;
import net.duohuo.dhroid.util.ListUtils;
import net.duohuo.dhroid.view.SquareImageView;

public class OrderContrastAdapter extends BaseExpandableListAdapter {

	OrderConActivity context;

	public OrderContrastAdapter(OrderConActivity context) {
		super();
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return ListUtils.getSize(getData());
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ListUtils.getSize(getData().get(groupPosition).getData());
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getData().get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getData().get(groupPosition).getData().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are reported as unstable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewParentHolder holder;
		if (convertView == null) {
			holder = new ViewParentHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_order_con_parent, null);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.ll_order_contrast = (LinearLayout) convertView
					.findViewById(R.id.ll_contrast);
			convertView.setTag(holder);
		} else {
			holder = (ViewParentHolder) convertView.getTag();
		}
		holder.tv_content
				.setText(getData().get(groupPosition).getOss_name());
		// The count label is the number of pictures in the item followed by a fixed suffix
		// character.
		holder.tv_num
				.setText(ListUtils.getSize(getData().get(groupPosition)
						.getData()) + "图");

		if (OrderActivity.orderEntry.getCheck_apply_info().getCheck_state() == 0) {
			holder.tv_state.setText("施工中");
		} else if (OrderActivity.orderEntry.getCheck_apply_info()
				.getCheck_state() == 1) {
			holder.tv_state.setText("申请中");
		} else if (OrderActivity.orderEntry.getCheck_apply_info()
				.getCheck_state() == 2) {
			holder.tv_state.setText("完成");
		}

		// The holder may come from another group, so the selected state is set both ways on every
		// bind to follow expansion.
		holder.tv_content.setSelected(isExpanded);
		holder.tv_num.setSelected(isExpanded);
		holder.tv_state.setSelected(isExpanded);

		// The detail layout is visible only while the group is open; both branches are needed
		// because views are recycled between groups.
		if (isExpanded) {
			holder.ll_order_contrast.setVisibility(View.VISIBLE);

		} else {
			holder.ll_order_contrast.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewChildHolder holder;
		if (convertView == null) {
			holder = new ViewChildHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_order_con_child, null);
			holder.sqimg_norm = (SquareImageView) convertView
					.findViewById(R.id.sqv_norm);
			holder.sqimg_scene = (SquareImageView) convertView
					.findViewById(R.id.sqv_scene);
			holder.tv_norm = (TextView) convertView.findViewById(R.id.tv_norm);
			holder.tv_scene = (TextView) convertView.findViewById(R.id.tv_scene);
			convertView.setTag(holder);
		} else {
			holder = (ViewChildHolder) convertView.getTag();
		}
		// State 0 is the only state in which the site image takes uploads.
		if (OrderActivity.orderEntry.getCheck_apply_info().getCheck_state() == 0) {
			holder.sqimg_scene.setScaleType(ImageView.ScaleType.CENTER);

			// With a non-empty site URL, the image is loaded with default_no_pic as placeholder
			// and its upload date is shown; otherwise the add-photo icon and an upload prompt
			// appear.
			if (!TextUtils.isEmpty(getData().get(groupPosition).getData()
					.get(childPosition).getPic_url_scene())) {
				ImageLoaderUtil.disPlay(
						getData().get(groupPosition).getData()
								.get(childPosition).getPic_url_scene(),
						holder.sqimg_scene, R.drawable.default_no_pic, null);
				holder.tv_scene.setText(getData().get(groupPosition).getData()
						.get(childPosition).getPic_url_scene_date());
			} else {
				holder.sqimg_scene.setImageResource(R.drawable.ic_add_phone);
				holder.tv_scene.setText("点击上传现场图片");

			}
			holder.sqimg_scene.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes both positions plus the picture's id, so the activity can tie the
					// upload result back to this exact cell.
					context.tackePhoto(groupPosition, childPosition,
							getData().get(groupPosition).getData()
									.get(childPosition).getId());
				}
			});
		} else {
			// In any non-zero state the site label is forced visible, and a missing date is
			// replaced by fixed placeholder text.
			holder.tv_scene.setVisibility(View.VISIBLE);
			ImageLoaderUtil.disPlay(
					getData().get(groupPosition).getData().get(childPosition)
							.getPic_url_scene(), holder.sqimg_scene,
					R.drawable.default_no_pic, null);
			String date = getData().get(groupPosition).getData()
					.get(childPosition).getPic_url_scene_date();
			if (TextUtils.isEmpty(date)) {
				date = "工长未上传";
			}
			holder.tv_scene.setText(date);
		}
		// This runs after the branch above, so in state 1 it overrides the date text set there.
		if (OrderActivity.orderEntry.getCheck_apply_info().getCheck_state() == 1) {
			holder.tv_scene.setText("等待验收");
		}
		// The standard picture's path is appended to a fixed base address; unlike the site image,
		// no placeholder drawable is passed.
		ImageLoaderUtil.disPlay("http://www.img-server.example/app"
				+ getData().get(groupPosition).getData().get(childPosition)
						.getPic_url_std(), holder.sqimg_norm);
		holder.tv_norm.setText(getData().get(groupPosition).getData()
				.get(childPosition).getPic_std_title());

		// The listener is replaced on each bind with the current final positions, so a recycled
		// row opens the entry it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderStarActivity.starIn(
						context,
						getData().get(groupPosition).getData()
								.get(childPosition));
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false keeps the list from treating children as selectable; taps are handled by
		// the row's own click listener instead.
		return false;
	}

	/**
	 * Nothing is copied here, so OrderActivity.orderEntry must be set before the list queries this
	 * adapter.
	 */
	public List<OrderConEntry> getData() {
		return OrderActivity.orderEntry.getData();
	}

	class ViewParentHolder {
		TextView tv_content;
		TextView tv_num;
		TextView tv_state;
		LinearLayout ll_order_contrast;// 具体内容
	}

	class ViewChildHolder {
		SquareImageView sqimg_norm;
		SquareImageView sqimg_scene;
		TextView tv_norm;
		TextView tv_scene;
		FrameLayout fl_norm;
		FrameLayout fl_sqv_scene;

	}

}
