/*
 * Keeps this user's location record in an AMap cloud table. getList looks up the record filtered
 * by the stored userId and keeps its _id. updateLoc writes the current coordinates and address: it
 * creates the record when no _id is known and updates it otherwise. The id field is the state the
 * two calls share, so getList must have succeeded first if an existing record is to be updated
 * rather than a new one created.
 */
package com.meltavex.gz.android.event;

import android.os.Bundle;
import android.text.TextUtils;

import com.meltavex.gz.android.activitys.MainActivity;
import com.meltavex.gz.android.config.AppConfig;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainEvent extends BaseEvent {

	MainActivity activity;
	public boolean isUpdate = false;
	public String id;
	/** Failed list requests so far; the list is asked for three times at most. */
	int failures;

	public MainEvent(MainActivity activity) {
		super(activity);
		this.activity = activity;

	}

	public void getList() {
		Bundle params = new Bundle();
		setParams(params);
		params.putString("key", AppConfig.YUN_KEY);
		params.putString("tableid", AppConfig.YUN_TABLE_ID_FORCEMAN);
		// The filter joins column name and value with a colon, e.g. user id 42 gives user_id:42.
		// With no stored id it is just user_id:.
		params.putString("filter", "user_id:" + PreferenceUtils.getPrefString(activity, "userId", ""));
		setProgressMsg(null);
		setUrl("http://yuntuapi.amap.com/datamanage/data/list");
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.jSON().optInt("status", 0) == 1) {
					isUpdate = true;
					JSONArray jsonArray = response.jSON().optJSONArray("datas");
					if (jsonArray != null && jsonArray.length() > 0) {
						id = jsonArray.optJSONObject(0).optString("_id", null);
					}else{
						id = null;
					}
				} else {
					isUpdate = false;
				}
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
				// failures is never reset in this class, so the limit counts failures across all
				// getList calls on this instance.
				if (++failures < 3) {
					getList();
				}
			};
		});
	}

	public void updateLoc(final double lat, final double log, final String address) {
		Bundle params = new Bundle();
		setParams(params);
		params.putString("key", AppConfig.YUN_KEY);
		params.putString("tableid", AppConfig.YUN_TABLE_ID_FORCEMAN);
		params.putInt("loctype", 2);
		JSONObject data = new JSONObject();
		try {
			if(!TextUtils.isEmpty(id)){
				data.put("_id", id);
			}
			data.put("_name", PreferenceUtils.getPrefString(activity, "accountNo", ""));
			data.put("user_id", PreferenceUtils.getPrefString(activity, "userId", ""));
			data.put("_address", address);
			data.put("coordtype", "autonavi");
			// Latitude is written first: lat 23.1 and log 113.3 give 23.1,113.3.
			data.put("_location", lat + "," + log);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.putString("data", data.toString());
		setProgressMsg(null);
		if(TextUtils.isEmpty(id)){
			setUrl("http://yuntuapi.amap.com/datamanage/data/create");
		}else{
			setUrl("http://yuntuapi.amap.com/datamanage/data/update");
		}
		
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.jSON().optInt("status", 0) == 1) {
					// Only a create reply supplies the new _id; after an update the known id is
					// kept.
					if(TextUtils.isEmpty(id)){
					id = response.jSON().optString("_id", "");
					}
					// Location stops only once the server confirms the write.
					activity.stopLocation();
				}
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
			};
		});
	}

}
