/*
 * Inflates the my_ratingbar layout and sizes it from a style map. A top key names a dimen resource
 * for the top margin, while height and width keys hold dp numbers that are converted through
 * DensityUtils.dip2px. Only the style-map createWidget builds a view; changeWidgetStyle and the
 * other overloads return null, so restyling an existing rating bar has no effect.
 */
package com.zenlanor.cyframeandroid.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.util.DensityUtils;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.strategy.ls.R;

import java.util.Map;
import java.util.Set;

public class RatingBarFactory extends WidgetFactory {

	@Override
	public View createWidget() {
		return null;
	}

	@Override
	public View createWidget(Enum<?> type) {
		return null;
	}

	@Override
	public View createWidget(Enum<?> type, Context context) {
		return null;
	}

	@Override
	public View createWidget(Map<String, Object> style, Context context) {
		Set<Map.Entry<String, Object>> set = style.entrySet();
		View view = LayoutInflater.from(context).inflate(
				R.layout.my_ratingbar, null);
		android.widget.LinearLayout.LayoutParams ratingBarParams = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		// Entries with null or blank values are skipped, and keys other than top, height and width
		// are ignored.
		for (Map.Entry<String, Object> entry : set) {
			if (entry.getValue() != null
					&& StringUtils.isNotBlankAndEmpty(entry.getValue()
							.toString())) {
				if (entry.getKey().equals(context.getString(R.string.top))) {
					int topMargin = CommonUtils.getResByName(
							entry.getValue().toString(), context,
							GlobalConstant.PREFSNAME, "dimen");
					ratingBarParams.topMargin = context
							.getResources().getDimensionPixelSize(
									topMargin);
				}else if (entry.getKey().equals(context.getString(R.string.height))){
					
					// The value must parse as an integer; text such as "20dp" throws
					// NumberFormatException.
					ratingBarParams.height = DensityUtils.dip2px(context, Integer.parseInt(entry.getValue().toString()));
				}else if (entry.getKey().equals(context.getString(R.string.width))){
					ratingBarParams.width = DensityUtils.dip2px(context, Integer.parseInt(entry.getValue().toString()));
				}
			}
		}
		// These params replace the root params declared in the XML, which inflating without a
		// parent does not keep.
		view.setLayoutParams(ratingBarParams);
		return view;
	}

	@Override
	public View changeWidgetStyle(Map<String, Object> style,
			Context context, View view) {
		return null;
	}
  
}
