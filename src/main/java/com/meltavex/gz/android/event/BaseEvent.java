/*
 * Base for the screen-specific event classes: it keeps the request state (parameter Bundle, URL,
 * progress message) and turns it into a DhNet request. Callers set this state with setParams,
 * setUrl and setProgressMsg before calling a send method, because the send methods read the fields
 * at send time. The Bundle is stored by reference, so keys put after setParams are still sent.
 * onEventOccured sends a GET, and onEventOccuredPost and onEventOccuredP each send a POST; getInfo
 * shows the whole sequence.
 */
package com.meltavex.gz.android.event;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.meltavex.gz.android.entry.UserInfoEntry;

import java.util.List;
import java.util.Set;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.dialog.IDialog;
import net.duohuo.dhroid.eventbus.EventInjectUtil;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.ListUtils;
import net.duohuo.dhroid.util.PreferenceUtils;

public class BaseEvent implements EventListener {
	
	/**
	 * Set only by showDialog; it stays null when no IDialog is registered, and dismissDialog
	 * allows for that.
	 */
	Dialog dialog;
	/**
	 * 网络请求
	 */
	public DhNet net;
	/**
	 * 请求参数
	 */
	private Bundle params;
	/**
	 * 请求的时候展示的消息
	 */
	private String progressMsg = "";
	/**
	 * 请求的地址
	 */
	private String url = "";

	/**
	 * 默认参数
	 */
	public int limit = 20;
	/**
	 * With limit above, these are page-size defaults of 20 that subclasses can read or change;
	 * CommentEvent derives its page number from limit.
	 */
	public int count = 20;
	
	Context activity;

	
	public BaseEvent(Context activity) {
		this.activity=activity;

	}
	
	/**
	 * Shows a progress dialog with the current progressMsg; it does nothing if the IocContainer
	 * returns no IDialog.
	 */
	public void showDialog(Context act){
		IDialog dialoger = IocContainer.getShare().get(IDialog.class);
		if (dialoger != null) {
			this.dialog = dialoger.showProgressDialog(act, progressMsg);
			this.dialog.show();
		}
		
	}
	
	public void dismissDialog(){
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}

	public void onDestory() {
		EventInjectUtil.inject(this);
	}

	@Override
	public void onEventOccured(final NetTask task) {
		// Each request creates a new DhNet and replaces net, so the field only refers to the
		// latest request.
		net = new DhNet(getUrl());
		if (params != null) {

			// The stored account number is added as pho only when the caller has not set pho, so
			// an explicit value wins; with no stored account the value is "".
			if (!params.containsKey("pho"))
				params.putString("pho", PreferenceUtils.getPrefString(
						activity, "accountNo", ""));
	

			Set<String> keySet = params.keySet();
			// Every Bundle entry is forwarded through Bundle.get as an Object, so int values such
			// as page and limit are sent too.
			for (String key : keySet) {
				net.addParam(key, params.get(key));
			}
		}
		
		// A non-empty progressMsg sends the request with a dialog showing that text, and an empty
		// one sends it without a dialog. The message stays set between calls, so a later request
		// reuses it unless it is reset.
		if(!TextUtils.isEmpty(progressMsg)){
			net.doGet(true, progressMsg, task);
		}else{
			net.doGet(task);
		}
	}


	public void onEventOccuredPost(NetTask task) {
		net = new DhNet(getUrl());
		if (params != null) {

			if (!params.containsKey("pho"))
				params.putString("pho", PreferenceUtils.getPrefString(activity,
						"accountNo", ""));

			Set<String> keySet = params.keySet();
			for (String key : keySet) {
				net.addParam(key, params.get(key));
			}
		}

		if(!TextUtils.isEmpty(progressMsg)){
			net.doPostInDialog(progressMsg, task);
		}else{
			net.doPost(task);
		}
	}
	
	/**
	 * 获取后台数据
	 */
	public void onEventOccuredP(NetTask task) {
		net = new DhNet(getUrl());
		if (params != null) {

			if (!params.containsKey("pho"))
				params.putString("pho", PreferenceUtils.getPrefString(activity,
						"accountNo", ""));

			Set<String> keySet = params.keySet();
			for (String key : keySet) {
				net.addParam(key, params.get(key));
			}
		}
		
	
		if(!TextUtils.isEmpty(progressMsg)){
			net.doPostInDialog(progressMsg, task);
		}else{
			net.doPost(task);
		}
	}

	public String getProgressMsg() {
		return progressMsg;
	}

	public void setProgressMsg(String progressMsg) {
		this.progressMsg = progressMsg;
	}

	public Bundle getParams() {
		return params;
	}

	public void setParams(Bundle params) {
		this.params = params;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public void onEventOccured() {
		
	}



	/**
	 * 获取用户信息
	 */
	public void getInfo(final BaseActivity activity) {
		Bundle params = new Bundle();
		setParams(params);
		params.putString("mod", "ubi");
		params.putString("pho", PreferenceUtils.getPrefString(activity,
				"accountNo", ""));
		setUrl("http://www.decor.example/app/home/user/index/");
		setProgressMsg("初始化数据");
		onEventOccured(new NetTask(activity) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					List<UserInfoEntry> list = response
							.listFromData(UserInfoEntry.class);
					if (ListUtils.getSize(list) > 0) {
						activity.getBaseApplication().setInfoEntry(list.get(0));
						activity.eventBus.fireEvent("update_mine_info");
					}
				} else {
					Toast.makeText(activity, response.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}

			public void onErray(Response response) {
				super.onErray(response);
				Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT)
						.show();
			}
		});
	}
}
