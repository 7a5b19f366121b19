/*
 * Lists the user's reviews in a pull-to-refresh list that accepts both directions. A pull down
 * calls event.getList(true) and a pull up calls getList(false); the first load uses true as soon
 * as the screen is built. tv_empty stands in whenever the list has no rows.
 */
package com.meltavex.gz.android.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meltavex.gz.android.R;
import com.meltavex.gz.android.adapter.CommentAdapter;
import com.meltavex.gz.android.event.CommentEvent;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 我的评价：下拉刷新，上拉加载下一页
 */
public class CommentActivity extends BaseActivity {
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id = R.id.lv_list)
	public PullToRefreshListView ptfl;
	@InjectView(id = R.id.tv_empty)
	TextView tv_empty;

	public CommentAdapter adapter;

	CommentEvent event;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		img_back.setVisibility(View.VISIBLE);
		tv_title.setText("我的评价");
		tv_empty.setText("暂无任何评价");
		ptfl.setEmptyView(tv_empty);
		// BOTH enables pull down and pull up; with only one mode, the other listener method would
		// never fire.
		ptfl.setMode(PullToRefreshBase.Mode.BOTH);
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
		adapter = new CommentAdapter(this);
		ptfl.getRefreshableView().setAdapter(adapter);
		// The event must exist before getList(true) below. The refresh listeners reference it too,
		// but they fire only on later pulls, after this assignment.
		event = new CommentEvent(this);
		event.getList(true);
	}
}
