/*
 * Sends the on-site work of one order step. uploatPhoto attaches a photo value to a sub-item of
 * the order, and submit asks for the step to be accepted. Both read the order from the static
 * OrderActivity.orderEntry and the step number from the activity, so that entry must be loaded
 * before either is called.
 */
package com.meltavex.gz.android.event;

import android.os.Bundle;
import android.widget.Toast;

import com.meltavex.gz.android.activitys.OrderActivity;
import com.meltavex.gz.android.activitys.OrderConActivity;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.PreferenceUtils;

public class OrderConEvent extends BaseEvent {

	OrderConActivity activity;

	public OrderConEvent(OrderConActivity activity) {
		super(activity);
		this.activity = activity;

	}

	public void uploatPhoto(final String pic) {
		Bundle params = new Bundle();
		setParams(params);
		params.putString("mod", "fuoimg");
		// The account phone saved at login identifies the worker. An empty string is sent if none
		// is stored.
		params.putString("pho", PreferenceUtils.getPrefString(activity, "accountNo", ""));
		params.putString("oid", OrderActivity.orderEntry.getOrder_info().getOrder_id());
		params.putInt("ostep", activity.steps);
		params.putString("osspid", activity.osspid);
		params.putString("imgu", pic);
		setUrl("http://api.example/app/home/user/index/");
		setProgressMsg("上传现场图片");
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					activity.localTempImgFileName = null;
					// takePicParent and takePicChild are read when the reply arrives, so they must
					// still name the item the photo was taken for. The local copy of the order is
					// changed without reloading it.
					OrderActivity.orderEntry.getData().get(activity.takePicParent).getData().get(activity.takePicChild).setPic_url_scene(pic);
					activity.adapter.notifyDataSetChanged();
					Toast.makeText(activity, "上传成功", Toast.LENGTH_SHORT).show();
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

	public void submit() {
		Bundle params = new Bundle();
		setParams(params);
		params.putString("mod", "fac");
		params.putString("fpho", PreferenceUtils.getPrefString(activity, "accountNo", ""));
		params.putString("pho", OrderActivity.orderEntry.getCustomer_info().getPhone());
		params.putString("oid", OrderActivity.orderEntry.getOrder_info().getOrder_id());
		params.putInt("ostep", activity.steps);
		setUrl("http://api.example/app/home/user/index/");
		setProgressMsg("申请验收");
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					// Result code 1 with the original intent tells the calling screen that
					// acceptance was requested, before this screen closes.
					activity.setResult(1, activity.getIntent());
					Toast.makeText(activity, "申请成功", Toast.LENGTH_SHORT).show();
					activity.finish();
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
