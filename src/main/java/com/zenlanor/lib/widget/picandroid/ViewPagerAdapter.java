/*
 * Builds a fresh ViewPagerItemView for each page the pager asks for and releases it on destroy.
 * The list is held by reference, so changes to it need notifyDataSetChanged.
 */
package com.zenlanor.lib.widget.picandroid;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 每页一张图片（图片地址列表），页面是ViewPagerItemView，移出时回收图片。
 */
public class ViewPagerAdapter extends PagerAdapter {
	private Context mContext;
	private ArrayList<String> mData;

	public ViewPagerAdapter(Context context, ArrayList<String> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewPagerItemView itemView = new ViewPagerItemView(mContext);
		itemView.setData(mData.get(position));
		container.addView(itemView);
		// The page view is itself the key, matched by identity in isViewFromObject.
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ViewPagerItemView itemView = (ViewPagerItemView) object;
		// Frees the page's image as it leaves; the pager builds a new view if the page comes back.
		itemView.recycle();
		container.removeView(itemView);
	}
}
