/*
 * Pages over a fixed list of prebuilt views. Each page's key object is the View itself: it is
 * added to the container when instantiated and removed when destroyed.
 */
package com.meltavex.gz.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 订单的两个页面：在施工、已完成
 */
public class OrderPagerAdapter extends PagerAdapter {
	private List<View> views;

	public OrderPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		// A null list yields zero pages rather than an exception.
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the very view it added.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
