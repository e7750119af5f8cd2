package com.zenlanor.fz.syframework.utils;

import android.content.Context;
import android.util.TypedValue;

public class DimensionUtil {

	/**
	 * dp单位转换为像素
	 * 
	 * @param context
	 * @param dipValue
	 * @return
	 */
	public static int dipToPx(Context context, float dipValue) {
		float result = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dipValue, context
						.getResources().getDisplayMetrics());
		// Math.round rounds half up, so at density 1.5 a value of 10dp gives exactly 15px.
		return Math.round(result);
	}

	/**
	 * 
	 * sp单位转像素
	 * 
	 * @param context
	 * @param sp
	 * @return
	 */
	public static int spToPx(Context context, float sp) {
		float result = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, sp, context.getResources()
						.getDisplayMetrics());
		return Math.round(result);
	}

	/**
	 * 
	 * mm单位转像素
	 * 
	 * @param context
	 * @param mm
	 * @return
	 */
	public static int mmtoPx(Context context, float mm) {
		float result = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_MM, mm, context.getResources()
						.getDisplayMetrics());
		return Math.round(result);
	}

	/**
	 * 
	 * pt单位转换为像素
	 * 
	 * @param context
	 * @param pt
	 * @return
	 */
	public static int ptToPx(Context context, float pt) {
		float result = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_PT, pt, context.getResources()
						.getDisplayMetrics());
		return Math.round(result);
	}

	/**
	 * pixels 2 dip
	 * 
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int pxToDip(Context context, float pxValue) {
		// Only the density factor is used here, with no font scaling.
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest whole number: 45px
		// at density 2.0 gives 22.5 + 0.5 = 23. Negative inputs are cut toward zero instead.
		return (int) (pxValue / scale + 0.5f);
	}

}
