/*
 * Shows the reservation list in a single pull-to-refresh list. When the activity is created, the
 * list is configured and a ReserveEvent and ReserveAdapter are made, each given this fragment. The
 * first full load then starts at once. Pull down reloads from the start through getList(true), and
 * pull up asks for more through getList(false). The event object reaches the public `ptfl` and
 * `adapter` fields through the fragment.
 */
package com.meltavex.gz.android.activitys.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meltavex.gz.android.R;
import com.meltavex.gz.android.adapter.ReserveAdapter;
import com.meltavex.gz.android.event.ReserveEvent;

import net.duohuo.dhroid.activity.BaseFragment;

public class ReserveFragment extends BaseFragment {
	TextView tv_empty;
	public PullToRefreshListView ptfl;
	ListView lv_list;
	public ReserveAdapter adapter;

	ReserveEvent event;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_reserve, null);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tv_empty = (TextView) getView().findViewById(R.id.tv_empty);
		tv_empty.setText("暂无任何预约");
		ptfl = (PullToRefreshListView) getView().findViewById(R.id.lv_list);
		ptfl.setEmptyView(tv_empty);
		lv_list = ptfl.getRefreshableView();
		ptfl.setMode(PullToRefreshBase.Mode.BOTH);
		// The anonymous listener reads the `event` field at the moment of the pull, not when the
		// listener is made. So assigning `event` a few steps later works, as long as no pull
		// happens before then.
		ptfl.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				event.getList(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				event.getList(false);
			}
		});
		// The event and the adapter must both be ready before the first getList call below. That
		// call may fill the adapter through this fragment.
		event = new ReserveEvent(this);
		adapter = new ReserveAdapter(this);
		lv_list.setAdapter(adapter);
		// Starts the first load as soon as the views are ready, with no pull needed.
		event.getList(true);
	}
}
