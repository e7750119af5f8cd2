/*
 * Builds or restyles an ImageView from a map of style keys to values, where each key is compared
 * against string resources for image source, size, scale type and margins. createWidget starts
 * from wrap-content LinearLayout params, takes height and width as raw pixels and resolves margins
 * from named dimen resources. changeWidgetStyle edits the view's existing params, converts height
 * and width through DensityUtils.dip2px, and ignores margin keys. Entries whose value is null or
 * blank are skipped, and keys that match no resource are ignored.
 */
package com.zenlanor.cyframeandroid.factory;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.cyframeandroid.util.DensityUtils;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.strategy.ls.R;

import java.util.Map;
import java.util.Set;

public class ImageViewFactory extends WidgetFactory {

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
		ImageView iv = new ImageView(context);
		android.widget.LinearLayout.LayoutParams imageParams = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		// Map iteration order decides the result when both image_bg and image_id are present:
		// whichever entry comes later wins, because its setImageResource call runs last.
		Set<Map.Entry<String, Object>> set = style.entrySet();
		for (Map.Entry<String, Object> entry : set) {
			if (entry.getValue() != null
					&& StringUtils.isNotBlankAndEmpty(entry.getValue()
							.toString())) {
				if (entry.getKey()
						.equals(context.getString(R.string.image_bg))) {
					// The image_bg value must be a decimal resource id string; non-numeric text
					// throws NumberFormatException.
					iv.setImageResource(Integer.parseInt(entry.getValue()
							.toString()));
				} else if (entry.getKey().equals(
						context.getString(R.string.height))) {
					// The value is taken as pixels directly here. changeWidgetStyle instead passes
					// the same number through dip2px, so "100" can give different sizes in the two
					// methods.
					imageParams.height = Integer.parseInt(entry.getValue()
							.toString());

				} else if (entry.getKey().equals(
						context.getString(R.string.width))) {
					imageParams.width = Integer.parseInt(entry.getValue()
							.toString());
				} else if (entry.getKey().equals(
						context.getString(R.string.image_type))) {
					// Any non-blank value selects CENTER_CROP; the value itself is never read.
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else if (entry.getKey().equals(
						context.getString(R.string.image_id))) {

					// The value is a picture name, which CommonUtils resolves to a drawable id
					// using GlobalConstant.PREFSNAME.
					int imageId = CommonUtils.getDrawableByPicName(entry
							.getValue().toString(), context,
							GlobalConstant.PREFSNAME);
					iv.setImageResource(imageId);
				} else if (entry.getKey().equals(
						context.getString(R.string.left))) {
					// Margin values are dimen resource names, not numbers; the name is resolved to
					// an id and then to a pixel size.
					int leftMargin = CommonUtils.getResByName(entry.getValue()
							.toString(), context, GlobalConstant.PREFSNAME,
							"dimen");
					imageParams.leftMargin = context.getResources()
							.getDimensionPixelSize(leftMargin);
				} else if (entry.getKey().equals(
						context.getString(R.string.right))) {
					int rightMargin = CommonUtils.getResByName(entry.getValue()
							.toString(), context, GlobalConstant.PREFSNAME,
							"dimen");
					imageParams.rightMargin = context.getResources()
							.getDimensionPixelSize(rightMargin);
				} else if (entry.getKey().equals(
						context.getString(R.string.top))) {
					int topMargin = CommonUtils.getResByName(entry.getValue()
							.toString(), context, GlobalConstant.PREFSNAME,
							"dimen");
					imageParams.topMargin = context.getResources()
							.getDimensionPixelSize(topMargin);
				} else if (entry.getKey().equals(
						context.getString(R.string.bottom))) {
					int bottomMargin = CommonUtils.getResByName(entry
							.getValue().toString(), context,
							GlobalConstant.PREFSNAME, "dimen");
					imageParams.bottomMargin = context.getResources()
							.getDimensionPixelSize(bottomMargin);
				}
			}
		}
		// Set after the loop, so no style key can override the vertical centering.
		imageParams.gravity = Gravity.CENTER_VERTICAL;
		iv.setLayoutParams(imageParams);
		return iv;
	}

	@Override
	public View changeWidgetStyle(Map<String, Object> style, Context context, View view) {
		// The view must be an ImageView that already has layout params, because height and width
		// keys write into the existing params object.
		ImageView iv = (ImageView) view;
		ViewGroup.LayoutParams imageParams = iv.getLayoutParams();
		Set<Map.Entry<String, Object>> set = style.entrySet();
		for (Map.Entry<String, Object> entry : set) {
			if (entry.getValue() != null
					&& StringUtils.isNotBlankAndEmpty(entry.getValue()
							.toString())) {
				if (entry.getKey()
						.equals(context.getString(R.string.image_bg))) {
					iv.setImageResource(Integer.parseInt(entry.getValue()
							.toString()));
				} else if (entry.getKey().equals(
						context.getString(R.string.height))) {
					imageParams.height = DensityUtils.dip2px(context,
							Integer.parseInt(entry.getValue().toString()));
				} else if (entry.getKey().equals(
						context.getString(R.string.width))) {
					imageParams.width = DensityUtils.dip2px(context,
							Integer.parseInt(entry.getValue().toString()));
				} else if (entry.getKey().equals(
						context.getString(R.string.image_type))) {
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else if (entry.getKey().equals(
						context.getString(R.string.image_id))) {
					int imageId = CommonUtils.getDrawableByPicName(entry
							.getValue().toString(), context,
							GlobalConstant.PREFSNAME);
					iv.setImageResource(imageId);
				}
			}
		}
		// Setting the params again makes the view lay out anew, so size changes take effect.
		iv.setLayoutParams(imageParams);
		return iv;
	}
}
