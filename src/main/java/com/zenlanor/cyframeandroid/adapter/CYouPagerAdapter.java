/*
 * A PagerAdapter whose pages are the given views, and each page key is the View itself. A view is
 * added to the container when its page is instantiated and removed when the page is destroyed.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以一组现成的View为页面的PagerAdapter
 */
public class CYouPagerAdapter extends PagerAdapter {

	private Context mContext;
	private List<View> mViews;

	public CYouPagerAdapter(Context context, List<View> views) {
		mContext = context;
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the view as its own key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same View instance is reused every time, and addView needs it to have no parent, so
		// destroyItem must remove it first.
		View view = mViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
