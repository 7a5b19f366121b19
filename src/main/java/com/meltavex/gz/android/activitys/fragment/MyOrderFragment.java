/*
 * Shows orders in two swipeable tabs: index 0 for the in-progress list and index 1 for the
 * completed list. For each tab, onActivityCreated builds a header TextView, a MyOrderListAdapter
 * and a pull-to-refresh list page. All of them are stored at the same index in four parallel
 * lists. Header clicks, page swipes and onResume all go through tabSelector. That method updates
 * the header highlight and asks OrderListEvent to reload from the start. Pull down reloads and
 * pull up asks for more. The event object gets this fragment and reaches the selected tab through
 * the public lists and currentPostion.
 */
package com.meltavex.gz.android.activitys.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meltavex.gz.android.R;
import com.meltavex.gz.android.adapter.MyOrderListAdapter;
import com.meltavex.gz.android.adapter.OrderPagerAdapter;
import com.meltavex.gz.android.event.OrderListEvent;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseFragment;

public class MyOrderFragment extends BaseFragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener, PullToRefreshBase.OnRefreshListener2 {

	/**
	 * The length of this array sets the tab count. Index i here matches index i in tvList,
	 * viewItemList, viewItemPtfl and adapterList.
	 */
	final int[] tab_tvIDS = new int[] { R.id.tv_order_works,
			R.id.tv_order_complete };
	ViewPager viewPager;
	List<TextView> tvList = new ArrayList<TextView>();
	/**
	 * These lists are public so other classes can reach each tab's page, list view and adapter by
	 * index. MyOrderListAdapter, for example, looks itself up in adapterList.
	 */
	public List<View> viewItemList = new ArrayList<View>();
	public List<PullToRefreshListView> viewItemPtfl = new ArrayList<PullToRefreshListView>();
	public List<MyOrderListAdapter> adapterList = new ArrayList<MyOrderListAdapter>();
	/** The selected page. It changes only in onPageSelected. */
	public int currentPostion = 0;
	OrderPagerAdapter adapter;
	OrderListEvent event;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_myroder, null);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		for (int i = 0; i < tab_tvIDS.length; i++) {
			TextView tv = (TextView) getView().findViewById(tab_tvIDS[i]);
			tv.setOnClickListener(this);
			// Each tab gets its own adapter. The adapter gets this fragment so it can find its tab
			// in adapterList.
			MyOrderListAdapter adapter = new MyOrderListAdapter(this);
			adapterList.add(adapter);
			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.adapter_order_viewpager, null);
			TextView tv_empty = (TextView) v.findViewById(R.id.tv_empty);
			tv_empty.setText("暂无任何订单额额");
			PullToRefreshListView ptfl = (PullToRefreshListView) v
					.findViewById(R.id.lv_list);
			// When the adapter has no rows, the pull-to-refresh view shows this tab's own empty
			// text.
			ptfl.setEmptyView(tv_empty);
			ListView lv_list = ptfl.getRefreshableView();
			lv_list.setAdapter(adapter);
			// Both pull directions are on. A pull down calls getList(true), and a pull up calls
			// getList(false) to load the next part.
			ptfl.setMode(PullToRefreshBase.Mode.BOTH);
			ptfl.setOnRefreshListener(this);
			tvList.add(tv);
			viewItemList.add(v);
			viewItemPtfl.add(ptfl);
		}
		adapter = new OrderPagerAdapter(viewItemList);
		viewPager = (ViewPager) getView().findViewById(R.id.view_pager);
		viewPager.setAdapter(adapter);
		// With only two pages, a limit of 2 keeps both pages alive. Neither list is destroyed when
		// swiping away from it.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(this);
		// The event must exist before tabSelector runs. Its first call comes from onResume, which
		// runs after this method.
		event = new OrderListEvent(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_order_works:
			tabSelector(0);
			// If the page really changes, the ViewPager also calls onPageSelected, which runs
			// tabSelector again. So one click can start two reloads.
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_order_complete:
			tabSelector(1);
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the last selected tab after a pause, and starts a fresh load for it.
		tabSelector(currentPostion);
		viewPager.setCurrentItem(currentPostion);
	}

	private void tabSelector(int position) {
		for (int i = 0; i < tab_tvIDS.length; i++) {
			if (position == i) {
				tvList.get(i).setSelected(true);
			} else {
				tvList.get(i).setSelected(false);
			}
		}
		// Every tab switch asks for a full reload, with true, rather than a further page.
		event.getList(true);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// This is the one place currentPostion changes. Header clicks only reach it through the
		// ViewPager's callback.
		currentPostion = position;
		tabSelector(position);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		event.getList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		event.getList(false);
	}

}
