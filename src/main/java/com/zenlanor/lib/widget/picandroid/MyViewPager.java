/*
 * Only touch interception is changed; everything else is the support ViewPager's behavior.
 */
package com.zenlanor.lib.widget.picandroid;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览的ViewPager：页面里的图片在双指缩放时，ViewPager拦截触摸可能抛出
 * IllegalArgumentException（pointerIndex out of range），这里忽略它，不让页面崩溃。
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false leaves the event with the child page, so a failed event only skips a
			// possible page drag.
			return false;
		}
	}
}
