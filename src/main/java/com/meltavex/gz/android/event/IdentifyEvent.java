/*
 * Submits an identity-verification request with an ID number and an ID card photo value. On
 * success it locks the form, marks the button as awaiting review and copies both values into the
 * application's shared info entry with is_rz set to 2. It then asks the activity to update its
 * view.
 */
package com.meltavex.gz.android.event;

import android.os.Bundle;
import android.widget.Toast;

import com.meltavex.gz.android.activitys.IdentifyActivity;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class IdentifyEvent extends BaseEvent {

	public static final String TAG = "IdentifyEvent";
	IdentifyActivity activity;

	public IdentifyEvent(IdentifyActivity activity) {
		super(activity);
		this.activity = activity;

	}

	public void applyIdentify(final String idCardPhoto, final String identifyId) {
		Bundle params = new Bundle();
		setParams(params);
		params.putString("mod", "af");
		params.putString("ic", identifyId);
		params.putString("icp", idCardPhoto);
		setUrl("http://api.example/app/home/user/index/");
		setProgressMsg("正在申请");
		onEventOccured(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()){
					activity.edt_identify_id.setEnabled(false);
					activity.btn_submit.setClickable(false);
					activity.btn_submit.setText("等待审核");
					// The cached entry is changed locally, so later reads of it see the values
					// just submitted.
					activity.getBaseApplication().getInfoEntry().setId_card(identifyId);
					activity.getBaseApplication().getInfoEntry().setId_card_pros(idCardPhoto);
					activity.getBaseApplication().getInfoEntry().setIs_rz(2);
					activity.update();
				}else{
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
