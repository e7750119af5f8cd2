/*
 * Shows a short or long toast from text or from a string resource; the resource form looks up the
 * text and then calls the text form.
 */
package com.zenlanor.cyframeandroid.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类，isLong为true时显示长提示
 */
public class ToastUtils {

	public static void showToast(Context context, String text, boolean isLong) {
		Toast.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId, boolean isLong) {
		showToast(context, context.getString(resId), isLong);
	}
}
