/*
 * Pages the reservation list of a ReserveFragment from the server. A refresh replaces the list;
 * otherwise the next page is appended. getList derives the page from the adapter's current size
 * and sends the request through onEventOccuredP. The NetTask callbacks then update
 * fragment.adapter and end fragment.ptfl's refresh.
 */
package com.meltavex.gz.android.event;

import android.os.Bundle;
import android.widget.Toast;

import com.meltavex.gz.android.activitys.fragment.ReserveFragment;
import com.meltavex.gz.android.entry.ReserveEntry;

import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.PreferenceUtils;

public class ReserveEvent extends BaseEvent {

	ReserveFragment fragment;

	public ReserveEvent(ReserveFragment reserveFragment) {
		super(reserveFragment.getActivity());
		this.fragment = reserveFragment;
	}

	public void getList(final boolean isRefresh) {
		int page = 1;
		if (!isRefresh) {
			// A short last page, whose size is not a multiple of limit, means there is no more
			// data. With limit 10, 30 rows request page 4.
			if (fragment.adapter.getData().size() % limit != 0) {
				Toast.makeText(fragment.getActivity(), "没有更多的数据", Toast.LENGTH_SHORT).show();
				fragment.ptfl.onRefreshComplete();
				return;
			}
			page = fragment.adapter.getData().size() / limit + 1;
		}

		Bundle bundle = new Bundle();
		setParams(bundle);
		bundle.putInt("page", page);
		bundle.putInt("limit", limit);
		bundle.putString("mod", "fmal");
		bundle.putString("pho", PreferenceUtils.getPrefString(activity, "accountNo", ""));

		setUrl("http://www.shop.example/api/home/user/index/");
		setProgressMsg(null);

		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					List<ReserveEntry> list = response.listFromData(ReserveEntry.class);
					if (isRefresh) {
						fragment.adapter.getData().clear();
					}
					fragment.adapter.setData(list);

				} else {
					Toast.makeText(fragment.getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
				}
				// Placed after the if/else, so doInUI ends the refresh whichever branch ran.
				fragment.ptfl.onRefreshComplete();
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
				Toast.makeText(fragment.getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
				fragment.ptfl.onRefreshComplete();
			}

		});

	}
}
