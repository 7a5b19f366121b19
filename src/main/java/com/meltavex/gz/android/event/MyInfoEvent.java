/*
 * Saves edits to the user's profile one field at a time, sending the field under one of the KEYZ_
 * form keys. After the server confirms, the new value is copied into the application's shared info
 * entry and into the matching text view on MyInfoActivity. A second overload saves the address
 * together with its cc and dc values in one request.
 */
package com.meltavex.gz.android.event;

import android.os.Bundle;
import android.widget.Toast;

import com.meltavex.gz.android.activitys.MyInfoActivity;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.ImageLoaderUtil;

public class MyInfoEvent extends BaseEvent {

	/**
	 * Form-field names for the single-field perfectInfo. The switch in its success handler
	 * recognises exactly these keys.
	 */
	public static final String KEYZ_HP = "hp";
	public static final String KEYZ_SEX = "sex";
	public static final String KEYZ_AD = "addr";
	public static final String KEYZ_NAME = "tn";
	public static final String KEYZ_TNU = "tnu";
	public static final String KEYZ_CA = "ca";
	public static final String KEYZ_SA = "sa";
	public static final String KEYZ_JA = "ja";
	MyInfoActivity activity;

	public MyInfoEvent(MyInfoActivity activity) {
		super(activity);
		this.activity = activity;

	}

	/**
	 * 修改
	 * @param key
	 * @param value
	 */
	public void perfectInfo(final String key,final String value) {
		Bundle params = new Bundle();
		setParams(params);
		params.putString("mod", "cfi");
		params.putString(key, value);
		setProgressMsg("正在修改");
		setUrl("http://api.example/app/home/user/index/");
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					// key must not be null, since switching on a null String throws. A key outside
					// the cases is still sent and still ends with the success toast, but nothing
					// local is updated.
					switch (key) {
					case KEYZ_HP:
						activity.getBaseApplication().getInfoEntry().setHead_photo(value);
						ImageLoaderUtil.disPlay(value, activity.iv_icon);
						break;
					case KEYZ_NAME:
						activity.getBaseApplication().getInfoEntry().setTrue_name(value);
						activity.tv_true_name.setText("真实姓名：" + value);
						break;
					case KEYZ_SEX:
						// Only the string 1 means male and stores sex 1. Any other value,
						// including null, shows female and stores 0.
						if("1".equals(value)){
							activity.tv_sex.setText("性别：男");
							activity.getBaseApplication().getInfoEntry().setSex(1);
						}else{
							activity.tv_sex.setText("性别：女");
							activity.getBaseApplication().getInfoEntry().setSex(0);
						}
						break;
					case KEYZ_TNU:
						// Team size, job age and construction ability must be decimal integers.
						// Otherwise parseInt throws inside the handler after the server has
						// already accepted the value.
						activity.getBaseApplication().getInfoEntry().setTeam_num(Integer.parseInt(value));
						activity.tv_team_num.setText("团队人数：" + value + "人");
						break;
					case KEYZ_JA:
						activity.getBaseApplication().getInfoEntry().setJob_age(Integer.parseInt(value));
						activity.tv_work_time.setText("从业年限:" + value + "年");
						break;
					case KEYZ_CA:
						activity.getBaseApplication().getInfoEntry().setConstruct_ability(Integer.parseInt(value));
						activity.tv_case_num.setText("施工能力:能同时施工" + value + "个");
						break;
					case KEYZ_SA:
						activity.getBaseApplication().getInfoEntry().setService_area(value);
						activity.tv_service_area.setText("服务区域：" + value);
						break;
					case KEYZ_AD:
						activity.getBaseApplication().getInfoEntry().setAddr(value);
						// The address must have at least three comma-separated parts; parts 1 and
						// 2 are shown, e.g. a,b,c shows b(c).
						activity.tv_city.setText("所在城市：" + value.split(",")[1] + "(" + value.split(",")[2] + ")");
						break;
					}
					Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();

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

	public void perfectInfo(final String addr, String cc, String dc) {
		Bundle params = new Bundle();
		setParams(params);
		params.putString("mod", "cfi");
		params.putString("addr", addr);
		params.putString("cc", cc);
		params.putString("dc", dc);
		setProgressMsg("正在修改");
		setUrl("http://api.example/app/home/user/index/");
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					activity.getBaseApplication().getInfoEntry().setAddr(addr);
					// Same rule as the single-field case: addr needs three comma-separated parts,
					// or the split index fails.
					activity.tv_city.setText("所在城市：" + addr.split(",")[1] + "(" + addr.split(",")[2] + ")");
					Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();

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
