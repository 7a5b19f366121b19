/* Stand-in for the Yuntongxun IM kit (a messaging cloud, not served): the list of conversations in the store. */
package com.yuntongxun.kitsdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.kitsdk.db.IMessageSqlManager;

import net.duohuo.dhroid.activity.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends BaseFragment {

	public interface OnUpdateMsgUnreadCountsListener {
		void OnUpdateMsgUnreadCounts();
	}

	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		TextView empty = new TextView(getActivity());
		empty.setText("暂无会话");
		listView.setEmptyView(empty);
		FrameLayout frame = new FrameLayout(getActivity());
		frame.addView(listView);
		frame.addView(empty);
		return frame;
	}

	@Override
	public void onResume() {
		super.onResume();
		List<String> rows = new ArrayList<String>();
		for (IMessageSqlManager.Session session : IMessageSqlManager.sessions()) {
			rows.add(session.name + "：" + session.lastText());
		}
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		if (getActivity() instanceof OnUpdateMsgUnreadCountsListener) {
			((OnUpdateMsgUnreadCountsListener) getActivity()).OnUpdateMsgUnreadCounts();
		}
	}
}
