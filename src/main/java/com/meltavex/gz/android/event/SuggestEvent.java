/*
 * Sends the user's feedback text together with the stored account phone number. Once the server
 * accepts it, the SuggestActivity closes. A rejected or failed request shows the server's message
 * and keeps the screen open for another try.
 */
package com.meltavex.gz.android.event;

import android.os.Bundle;
import android.widget.Toast;

import com.meltavex.gz.android.activitys.SuggestActivity;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.PreferenceUtils;

public class SuggestEvent extends BaseEvent {
	public static final String TAG = "SuggestEvent";
	SuggestActivity activity;

	public SuggestEvent(SuggestActivity activity) {
		super(activity);
		this.activity = activity;
	}

	public void sumitSuggest(String suggestion) {
		Bundle bundle = new Bundle();
		bundle.putString("mod", "uf");
		bundle.putString("con", suggestion);
		bundle.putString("pho", PreferenceUtils.getPrefString(activity, "accountNo", ""));
		setParams(bundle);
		setProgressMsg("正在提交意见");
		setUrl("http://www.shop.example/api/home/user/index/");
		// Uses onEventOccured, not the onEventOccuredP that the other events call; both are
		// inherited from BaseEvent.
		onEventOccured(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					Toast.makeText(activity, "意见提交成功", Toast.LENGTH_SHORT).show();
					activity.finish();
				} else {
					Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
				Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
			}
		});
	}

}
