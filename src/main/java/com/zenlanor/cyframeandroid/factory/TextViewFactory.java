/*
 * Builds or restyles a TextView from a style map whose keys match string resources for colour,
 * size, margins, height, width and text. Colour values go through Color.parseColor. Size, margins,
 * height and width are names of dimen resources, resolved with CommonUtils.getResByName and
 * applied as pixel sizes. createWidget applies all of these keys to a new view with wrap-content
 * LinearLayout params, while changeWidgetStyle updates only colour and size on an existing view
 * and leaves its layout alone.
 */
package com.zenlanor.cyframeandroid.factory;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.strategy.ls.R;

import java.util.Map;
import java.util.Set;

public class TextViewFactory extends WidgetFactory {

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
		TextView tv = new TextView(context);
		Set<Map.Entry<String, Object>> set = style.entrySet();
		android.widget.LinearLayout.LayoutParams textParams = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		for (Map.Entry<String, Object> entry : set) {
			if (entry.getValue() != null
					&& StringUtils.isNotBlankAndEmpty(entry.getValue()
							.toString())) {
				if (entry.getKey().equals(
						context.getString(R.string.text_color))) {
					// The value must be a string Color.parseColor accepts, such as "#FF0000";
					// anything else throws IllegalArgumentException.
					tv.setTextColor(Color
							.parseColor(entry.getValue().toString()));
				} else if (entry.getKey().equals(
						context.getString(R.string.text_size))) {
					int dimentsId = CommonUtils.getResByName(
							entry.getValue().toString(), context,
							GlobalConstant.PREFSNAME, "dimen");
					// Uses COMPLEX_UNIT_PX because getDimensionPixelSize has already converted the
					// dimen to pixels; giving the number in another unit would scale it a second
					// time.
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context
							.getResources().getDimensionPixelSize(dimentsId));

				} else if (entry.getKey().equals(
						context.getString(R.string.left))) {
					int leftMargin = CommonUtils.getResByName(
							entry.getValue().toString(), context,
							GlobalConstant.PREFSNAME, "dimen");
					textParams.leftMargin = context.getResources()
							.getDimensionPixelSize(leftMargin);
				} else if (entry.getKey().equals(
						context.getString(R.string.right))) {
					int rightMargin = CommonUtils.getResByName(
							entry.getValue().toString(), context,
							GlobalConstant.PREFSNAME, "dimen");
					textParams.rightMargin = context.getResources()
							.getDimensionPixelSize(rightMargin);
				} else if (entry.getKey()
						.equals(context.getString(R.string.top))) {
					int topMargin = CommonUtils.getResByName(
							entry.getValue().toString(), context,
							GlobalConstant.PREFSNAME, "dimen");
					textParams.topMargin = context.getResources()
							.getDimensionPixelSize(topMargin);
				} else if (entry.getKey().equals(
						context.getString(R.string.bottom))) {
					int bottomMargin = CommonUtils.getResByName(
							entry.getValue().toString(), context,
							GlobalConstant.PREFSNAME, "dimen");
					textParams.bottomMargin = context.getResources()
							.getDimensionPixelSize(bottomMargin);
				} else if (entry.getKey().equals(
						context.getString(R.string.height))) {

					// Unlike in the image and rating bar factories, height and width here are
					// dimen resource names rather than plain numbers.
					int height = CommonUtils.getResByName(
							entry.getValue().toString(), context,
							GlobalConstant.PREFSNAME, "dimen");
					textParams.height = context.getResources()
							.getDimensionPixelSize(height);
				} else if (entry.getKey().equals(
						context.getString(R.string.width))) {
					int width = CommonUtils.getResByName(
							entry.getValue().toString(), context,
							GlobalConstant.PREFSNAME, "dimen");
					textParams.width = context.getResources()
							.getDimensionPixelSize(width);
				}else if (entry.getKey().equals(
						context.getString(R.string.text_text))){
					// The text is set from the value's toString, and only when it is non-blank.
					tv.setText(entry.getValue().toString());
				}
				// Runs after each non-blank entry, whatever its key. If every entry is skipped,
				// the view is returned with no layout params of its own.
				tv.setLayoutParams(textParams);
			}
		}
		return tv;
	}

	@Override
	public View changeWidgetStyle(Map<String, Object> style,
			Context context, View view) {
		// The view must be a TextView, otherwise this cast throws ClassCastException.
		TextView tv = (TextView) view;
		Set<Map.Entry<String, Object>> set = style.entrySet();

		for (Map.Entry<String, Object> entry : set) {
			if (entry.getValue() != null
					&& StringUtils.isNotBlankAndEmpty(entry.getValue()
							.toString())) {
				if (entry.getKey().equals(
						context.getString(R.string.text_color))) {
					tv.setTextColor(Color
							.parseColor(entry.getValue().toString()));
				} else if (entry.getKey().equals(
						context.getString(R.string.text_size))) {
					// Same dimen-name lookup as in createWidget, so the same style map gives the
					// same text size in both methods.
					int dimentsId = CommonUtils.getResByName(
							entry.getValue().toString(), context,
							GlobalConstant.PREFSNAME, "dimen");
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context
							.getResources().getDimensionPixelSize(dimentsId));

				}
			}
		}
		return tv;
	}

}
