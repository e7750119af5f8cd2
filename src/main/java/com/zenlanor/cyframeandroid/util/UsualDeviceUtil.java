/*
 * Returns screen metrics: read from the window's default display when given an Activity, and from
 * the context's resources for any other context.
 */
package com.zenlanor.cyframeandroid.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 设备常用信息
 */
public class UsualDeviceUtil {

	/** 屏幕宽高，Activity取窗口的尺寸 */
	public static DisplayMetrics getAppWidthAndHeight(Context context) {
		if (context instanceof Activity) {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			return dm;
		}
		return context.getResources().getDisplayMetrics();
	}
}
