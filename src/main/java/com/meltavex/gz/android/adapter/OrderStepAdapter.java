/*
 * Builds one step button per name in ConstantsConfig.stepArray inside a given LinearLayout, and
 * keeps one OrderConAdapter per step for that step's item list. Each step icon has three
 * drawables, chosen by the step's state, and update moves the selected icon from lastSteps to a
 * new step. Clicking a step either shows an empty notice for a step that is not open, or asks the
 * activity's event object to load the order for that step.
 */
package com.meltavex.gz.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.gz.android.R;
import com.meltavex.gz.android.activitys.OrderActivity;
import com.meltavex.gz.android.config.ConstantsConfig;
import com.meltavex.gz.android.entry.OrderStepEntry;

import java.util.ArrayList;
import java.util.List;

public class OrderStepAdapter {
	OrderActivity context;
	/**
	 * All three drawable arrays are indexed by step position in getList, so stepArray may have no
	 * more than these five entries. stepPicNorIDs holds the _disabled drawables and stepPicDisIDs
	 * the _nomal ones.
	 */
	int[] stepPicSelectedIDs = { R.drawable.img_kh_construct_selected,
			R.drawable.img_kh_hydroelectric_selected,
			R.drawable.img_kh_nimu_selected, R.drawable.img_kh_oil_paint_selected,
			R.drawable.img_kh_completed_selected, };
	int[] stepPicNorIDs = { R.drawable.img_kh_construct_disabled,
			R.drawable.img_kh_hydroelectric_disabled,
			R.drawable.img_kh_nimu_disabled,
			R.drawable.img_kh_oil_paint_disabled,
			R.drawable.img_kh_completed_disabled, };
	int[] stepPicDisIDs = { R.drawable.img_kh_construct_nomal,
			R.drawable.img_kh_hydroelectric_nomal, R.drawable.img_kh_nimu_nomal,
			R.drawable.img_kh_oil_paint_nomal, R.drawable.img_kh_completed_nomal, };

	List<OrderStepEntry> list;
	ListView lv;
	/**
	 * Index i holds the adapter for step i.
	 */
	private List<OrderConAdapter> conAdapterList = new ArrayList<OrderConAdapter>();
	/**
	 * getView appends to this list in build order, so index i is step i's icon; update relies on
	 * that match.
	 */
	private List<ImageView> img_list = new ArrayList<ImageView>();

	public int lastSteps = 0;

	public OrderStepAdapter(OrderActivity context, LinearLayout ll,
			ListView lv, int steps) {
		list = getList(steps);
		// lastSteps is set before the first update, so that call only selects the current step and
		// restores no other.
		lastSteps = steps;
		this.context = context;
		this.lv = lv;
		// Each step view is added to the layout and gets its own OrderConAdapter, seeded with that
		// step's entries.
		for (int i = 0; i < list.size(); i++) {
			ll.addView(this.getView(i, list.get(i)));
			OrderConAdapter ad = new OrderConAdapter(context);
			ad.setData(list.get(i).getConEntryList());

			getConAdapterList().add(ad);
		}
		update(steps);
	}

	public void update(int steps) {
		// steps must be a valid index. Example: with lastSteps 1, update(3) gives step 3 its
		// selected image, resets step 1 by its state (state 0 gives PicNorID), then sets lastSteps
		// to 3.
		img_list.get(steps).setImageResource(list.get(steps).getPicSelectedID());
		if (lastSteps != steps) {
			if (list.get(lastSteps).getStates() == 2) {
				img_list.get(lastSteps).setImageResource(
						list.get(lastSteps).getPicDisID());
			} else if (list.get(lastSteps).getStates() == 0) {
				img_list.get(lastSteps).setImageResource(
						list.get(lastSteps).getPicNorID());
			} else if (list.get(lastSteps).getStates() == 1) {
				img_list.get(lastSteps).setImageResource(
						list.get(lastSteps).getPicSelectedID());
			}
			lastSteps = steps;
		}
	}

	public View getView(final int position, final OrderStepEntry entry) {
		// A fresh view is inflated on each call with no recycling, and each call appends to
		// img_list, so it must run once per step in order.
		ViewHolder holder = new ViewHolder();
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.adapter_order_step, null);
		holder.tv_order = (TextView) convertView
				.findViewById(R.id.tv_order_step);
		holder.img_order_step = (ImageView) convertView
				.findViewById(R.id.img_order_step);
		holder.tv_order.setText(entry.getStepName());

		// 根据不同的状态设置不同的图片
		if (entry.getStates() == 2) {
			holder.img_order_step.setImageResource(entry.getPicDisID());
		} else if (entry.getStates() == 0) {
			holder.img_order_step.setImageResource(entry.getPicNorID());
		} else if (entry.getStates() == 1) {
			holder.img_order_step.setImageResource(entry.getPicSelectedID());
		}
		img_list.add(holder.img_order_step);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 无法展开的显示为空
				if (entry.getStates() == 2) {
					context.tv_empty.setText("该流程还未开启，请完成前面的步骤吧");
					context.tv_empty.setVisibility(View.VISIBLE);
					context.ll_order_info.setVisibility(View.GONE);
					context.lv_order_content.setAdapter(getConAdapterList().get(
							position));
				} else {
					context.ll_order_info.setVisibility(View.VISIBLE);
					context.tv_empty.setVisibility(View.GONE);
					// The step number sent to the activity's event object is one-based, so
					// position 0 requests step 1.
					context.event.getOrder(context.orderId, position + 1);
				}
				context.tv_name.setText(ConstantsConfig.stepArray[position]
						+ "工程");
			}
		});

		return convertView;
	}

	/**
	 * @param steps
	 *            当前所在的流程
	 */
	public List<OrderStepEntry> getList(int steps) {
		List<OrderStepEntry> list = new ArrayList<OrderStepEntry>();
		for (int i = 0; i < ConstantsConfig.stepArray.length; i++) {
			OrderStepEntry entry = new OrderStepEntry();
			entry.setPicDisID(stepPicDisIDs[i]);
			entry.setPicNorID(stepPicNorIDs[i]);
			entry.setPicSelectedID(stepPicSelectedIDs[i]);
			// Every step up to and including steps gets state 0 and later ones get 2. For example,
			// steps 1 with five steps gives 0, 0, 2, 2, 2; state 1 is never assigned here.
			if ((i) < steps) {// 小于steps前的步骤全设成Normal
				entry.setStates(0);
			} else if (i == steps) {
				entry.setStates(0);
			} else {
				entry.setStates(2);
			}
			entry.setStepName(ConstantsConfig.stepArray[i]);
			list.add(entry);
		}
		return list;
	}

	public List<OrderConAdapter> getConAdapterList() {
		return conAdapterList;
	}

	public void setConAdapterList(List<OrderConAdapter> conAdapterList) {
		this.conAdapterList = conAdapterList;
	}

	class ViewHolder {
		TextView tv_order;
		ImageView img_order_step;
	}

}
