/*
 * Loads one page of orders for whichever tab of a MyOrderFragment is selected. A refresh replaces
 * that tab's list; otherwise the next page is appended. getList works out the page from the tab's
 * adapter and sends a NetTask through onEventOccuredP. Its callbacks update that tab and stop its
 * pull-to-refresh view.
 */
package com.meltavex.gz.android.event;

import android.os.Bundle;
import android.widget.Toast;

import com.meltavex.gz.android.activitys.fragment.MyOrderFragment;
import com.meltavex.gz.android.entry.OrderForEntry;

import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.PreferenceUtils;

public class OrderListEvent extends BaseEvent {

	MyOrderFragment fragment;

	public OrderListEvent(MyOrderFragment fragment) {
		super(fragment.getActivity());
		this.fragment = fragment;
	}

	public void getList(final boolean isRefresh) {

		// The tab index is captured now, so the callbacks update the tab that sent the request
		// even if the user switches tabs before the reply arrives.
		final int position = fragment.currentPostion;
		int page = 1;
		if (!isRefresh) {
			// A row count that is not a multiple of limit means the last page came back short, so
			// nothing more is loaded. With limit 10, 25 rows stop here, while 20 rows request page
			// 3.
			if (fragment.adapterList.get(fragment.currentPostion).getData()
					.size()
					% limit != 0) {
				Toast.makeText(activity, "没有更多的数据", Toast.LENGTH_SHORT).show();
				fragment.viewItemPtfl.get(fragment.currentPostion)
						.onRefreshComplete();
				return;
			}
			page = fragment.adapterList.get(fragment.currentPostion).getData()
					.size()
					/ limit + 1;
		}

		Bundle bundle = new Bundle();
		setParams(bundle);
		bundle.putInt("page", page);
		bundle.putInt("limit", limit);
		bundle.putString("pho",
				PreferenceUtils.getPrefString(activity, "accountNo", ""));

		if (fragment.currentPostion == 0) {
			bundle.putString("mod", "foo");
		} else {
			bundle.putString("mod", "ffo");
		}

		setUrl("http://www.shop.example/api/home/user/index/");
		setProgressMsg(null);

		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					fragment.viewItemPtfl.get(position)
							.onRefreshComplete();
					List<OrderForEntry> list = response
							.listFromData(OrderForEntry.class);
					// On refresh the old rows are cleared before the new list is passed to
					// setData.
					if (isRefresh) {
						fragment.adapterList.get(position)
								.getData().clear();
					}
					fragment.adapterList.get(position).setData(
							list);

				} else {
					Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
					fragment.viewItemPtfl.get(position)
							.onRefreshComplete();
				}
			}

			// Transport failures also end the refresh indicator for the captured tab.
			@Override
			public void onErray(Response response) {
				super.onErray(response);
				Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
				fragment.viewItemPtfl.get(position)
						.onRefreshComplete();
			}

		});

	}

}
