/*
 * Inflates list item layouts for WidgetEnum.ListItemEnum styles and fills a container inside each
 * one with lineNum empty LinearLayouts, one per line, for callers to fill. Styles 1, 2, 4 and 5
 * add rows to rightLl, and style 3 adds them to leftLl. The rows differ only in gravity and size.
 * The overload without lineNum handles only STYLE1 and STYLE2, each with one line, while the
 * lineNum overload handles all five styles.
 */
package com.zenlanor.cyframeandroid.factory;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenlanor.cyframeandroid.util.WidgetEnum;
import com.zenlanor.strategy.ls.R;

import java.util.Map;

public class ListViewItemFactory extends WidgetFactory {

	public ListViewItemFactory() {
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
		// STYLE3, STYLE4, STYLE5 and any other constant return null from this overload; use the
		// lineNum overload for them.
		switch ((WidgetEnum.ListItemEnum) type) {
		case STYLE1:
			return createStyle1View(context, 1);
		case STYLE2:
			return createStyle2View(context, 1);
		}
		return null;
	}

	@Override
	public View createWidget(Enum type, int lineNum, Context context) {
		// A type from any other enum throws ClassCastException here.
		switch ((WidgetEnum.ListItemEnum) type) {
		case STYLE1:
			return createStyle1View(context, lineNum);
		case STYLE2:
			return createStyle2View(context, lineNum);
		case STYLE3:
			return createStyle3View(context, lineNum);
		case STYLE4:
			return createStyle4View(context, lineNum);
		case STYLE5:
			return createStyle5View(context, lineNum);
		}
		return null;
	}

	// 列表风格1，rightLl中按行数添加子布局
	public View createStyle1View(Context context, int lineNum) {
		ViewGroup baseRl = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.listitem_style1, null);
		LinearLayout rightLl = (LinearLayout) baseRl.findViewById(R.id.rightLl);
		// A lineNum of zero or less adds no rows and leaves rightLl as the layout defines it; for
		// example, lineNum 3 adds three rows.
		for (int i = 0; i < lineNum; i++){
			LinearLayout rightChildLl = new LinearLayout(context);
			LinearLayout.LayoutParams rightChildParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			rightLl.addView(rightChildLl, rightChildParams);
		}
		return baseRl;
	}

	// 列表项风格2，rightLl中按行数添加左对齐的子布局
	public View createStyle2View(Context context, int lineNum) {
		ViewGroup baseRl = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.listitem_style2, null);
		LinearLayout rightLl = (LinearLayout) baseRl.findViewById(R.id.rightLl);
		for (int i = 0; i < lineNum; i++){
			LinearLayout rightChildLl = new LinearLayout(context);
			// LEFT gravity on each row is the only difference from style 1's rows, apart from the
			// inflated layout.
			rightChildLl.setGravity(Gravity.LEFT);
			LinearLayout.LayoutParams rightChildParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			rightLl.addView(rightChildLl, rightChildParams);
		}
		
		return baseRl;
	}

	// 列表项风格4，rightLl中按行数添加子布局
	public View createStyle4View(Context context, int lineNum) {
		ViewGroup baseRl = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.listitem_style4, null);
		LinearLayout rightLl = (LinearLayout) baseRl.findViewById(R.id.rightLl);
		for (int i = 0; i < lineNum; i++){
			LinearLayout rightChildLl = new LinearLayout(context);
			LinearLayout.LayoutParams rightChildParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			rightLl.addView(rightChildLl, rightChildParams);
		}
		return baseRl;
	}

	// 以leftll为主。inflate style3
	public View createStyle3View(Context context, int lineNum) {
		ViewGroup baseRl = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.listitem_style3, null);
		// Rows go into leftLl here, so listitem_style3 must declare that id; without it,
		// findViewById returns null and addView throws.
		LinearLayout leftLl = (LinearLayout) baseRl.findViewById(R.id.leftLl);
		for (int i = 0; i < lineNum; i++){
			LinearLayout leftChildLl = new LinearLayout(context);
			LinearLayout.LayoutParams rightChildParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each row gets its own wrap-content params, even though the variable is named for the
			// right side.
			leftLl.addView(leftChildLl, rightChildParams);
		}
		return baseRl;
	}

	// 列表项风格5，rightLl中按行数添加填满的子布局
	public View createStyle5View(Context context, int lineNum) {
		ViewGroup baseRl = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.listitem_style5, null);

		LinearLayout rightLl = (LinearLayout) baseRl.findViewById(R.id.rightLl);
		for (int i = 0; i < lineNum; i++){
			LinearLayout rightChildLl = new LinearLayout(context);
			// MATCH_PARENT in both directions asks each row to fill rightLl, unlike the
			// wrap-content rows of the other styles.
			LinearLayout.LayoutParams rightChildParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			rightLl.addView(rightChildLl, rightChildParams);
		}
		return baseRl;
	}

	@Override
	public View createWidget(Map<String, Object> style, Context context) {
		return null;
	}

}
