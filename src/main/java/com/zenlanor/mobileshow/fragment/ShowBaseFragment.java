/*
 * An abstract fragment base that stores the host activity as mContext in onCreate. It declares the
 * setup hooks that subclasses call while they build their views: extras, views, data, events and a
 * Handler.
 */
package com.zenlanor.mobileshow.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

/**
 * 展示基类 
 */
public abstract class ShowBaseFragment extends Fragment {
	protected Context mContext;
	public Handler mHandler = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	/**
	 * These abstract hooks are package-private, so only subclasses in this package can implement
	 * them.
	 */
	abstract void getExtras();

	abstract void findViews();

	abstract void bindData();

	abstract void bindEvent();

	abstract Handler bindHandler();
}
