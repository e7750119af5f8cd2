/*
 * Inflates one of three grid item layouts, chosen by a WidgetEnum.GridViewItemEnum value. Only the
 * overload taking an enum and a context produces a view; the other createWidget overloads return
 * null.
 */
package com.zenlanor.cyframeandroid.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cyframeandroid.util.WidgetEnum;
import com.zenlanor.strategy.ls.R;

import java.util.Map;

public class GridViewItemFactory extends WidgetFactory {

	public GridViewItemFactory() {
	}

	@Override
	public View createWidget() {
		return null;
	}

	@Override
	public View createWidget(Enum type) {
		return null;
	}

	@Override
	public View createWidget(Enum type, Context context) {
		// A non-GridViewItemEnum type throws ClassCastException on this cast. A constant with no
		// case here falls through to null.
		switch ((WidgetEnum.GridViewItemEnum) type) {
		case GRID_STYLE1:
			return createStyle1View(context);
		case GRID_STYLE2:
			return createStyle2View(context);
		case GRID_STYLE3:
			return createStyle3View(context);
		}
		return null;
	}

	@SuppressWarnings("unused")
	public View createStyle1View(Context context) {
		// Inflating with a null parent means the root's XML layout params are not applied until
		// the caller adds the view with params of its own.
		ViewGroup baseRl = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.gridviewitem_style1, null);
		return baseRl;
	}

	@SuppressWarnings("unused")
	public View createStyle2View(Context context) {
		ViewGroup baseRl = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.gridviewitem_style2, null);
		return baseRl;
	}

	@SuppressWarnings("unused")
	public View createStyle3View(Context context) {
		ViewGroup baseRl = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.gridviewitem_style3, null);
		return baseRl;
	}

	@Override
	public View createWidget(Map<String, Object> style, Context context) {
		return null;
	}

}
