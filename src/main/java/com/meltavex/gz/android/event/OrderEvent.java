/*
 * Loads one order for a given step, identified by order id and the stored account phone. It passes
 * the first returned entry, together with the same step, to OrderActivity.update.
 */
package com.meltavex.gz.android.event;

import android.os.Bundle;
import android.widget.Toast;

import com.meltavex.gz.android.activitys.OrderActivity;
import com.meltavex.gz.android.entry.OrderEntry;

import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.ListUtils;
import net.duohuo.dhroid.util.PreferenceUtils;

public class OrderEvent extends BaseEvent {

	OrderActivity activity;

	public OrderEvent(OrderActivity activity) {
		super(activity);
		this.activity = activity;

	}

	/**
	 * 获取订单
	 * 
	 * @param orderId
	 */
	public void getOrder(String orderId, final int steps) {
		Bundle params = new Bundle();
		setParams(params);
		params.putString("mod", "oibs");
		params.putString("oid", orderId);
		// steps is final so the reply handler can pass on the very value the request was made
		// with.
		params.putInt("step", steps);
		params.putString("pho", PreferenceUtils.getPrefString(activity, "accountNo", ""));
		setUrl("http://api.example/app/home//?m=home&c=Order&a=index");
		setProgressMsg("正在加载订单");
		onEventOccured(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					List<OrderEntry> list = response.listFromData(OrderEntry.class);
					// A success reply with no entries changes nothing and shows no message. When
					// several entries come back, only the first is used.
					if (ListUtils.getSize(list) > 0) {
						activity.update(list.get(0), steps);
					}
				} else {
					Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
				Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
			};
		});
	}

}
