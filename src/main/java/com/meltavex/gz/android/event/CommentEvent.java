/*
 * Loads comments page by page into CommentActivity's adapter with a POST through BaseEvent, and
 * calls ptfl.onRefreshComplete on success, on failure and when there is no more data.
 */
package com.meltavex.gz.android.event;

import android.os.Bundle;
import android.widget.Toast;

import com.meltavex.gz.android.activitys.CommentActivity;
import com.meltavex.gz.android.entry.CommentEntry;

import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.PreferenceUtils;

public class CommentEvent extends BaseEvent {

	CommentActivity activity;

	public CommentEvent(CommentActivity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * 加载评论列表，isRefresh 为 false 时加载下一页
	 * 
	 * @param isRefresh
	 */
	public void getList(final boolean isRefresh) {
		int page = 1;
		if (!isRefresh) {

			// A loaded count that is not a multiple of limit ends paging without a request.
			// Otherwise the next page is requested: with limit 20 and 40 items loaded, page = 40 /
			// 20 + 1 = 3, while 35 items show the toast instead. An empty adapter requests page 1.
			if (activity.adapter.getData().size() % limit != 0) {
				Toast.makeText(activity, "没有更多的数据", Toast.LENGTH_SHORT).show();
				activity.ptfl.onRefreshComplete();
				return;
			} else {
				page = activity.adapter.getData().size() / limit + 1;
			}
		}
		Bundle params = new Bundle();
		setParams(params);
		params.putInt("page", page);
		params.putInt("limit", limit);
		params.putString("mod", "cfl");
		// The account number is sent as fpho here; BaseEvent still adds pho, because this Bundle
		// has no pho key.
		params.putString("fpho", PreferenceUtils.getPrefString(activity,
				"accountNo", ""));

		setUrl("http://www.decor.example/app/home/user/index/");
		setProgressMsg("加载评论");
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					List<CommentEntry> list = response.listFromData(CommentEntry.class);
					// A refresh clears the current items before setData receives the new page.
					if (isRefresh) {
						activity.adapter.getData().clear();
					}
					activity.adapter.setData(list);
				} else {
					Toast.makeText(activity, response.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
				activity.ptfl.onRefreshComplete();
			}

			public void onErray(Response response) {
				super.onErray(response);
				Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT)
						.show();
				activity.ptfl.onRefreshComplete();
			}

		});
	}

	
}
