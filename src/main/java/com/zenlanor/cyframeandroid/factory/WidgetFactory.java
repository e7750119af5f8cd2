/*
 * Subclasses must implement the four abstract creation methods. The lineNum variant discards
 * lineNum and delegates to createWidget(type, context) unless it is overridden.
 */
package com.zenlanor.cyframeandroid.factory;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * 控件工厂：按样式枚举或样式表（PullXMLReader解析出的属性Map）创建控件。
 * 不支持的创建方式返回null，不支持改样式的控件原样返回。
 */
public abstract class WidgetFactory {

	public abstract View createWidget();

	public abstract View createWidget(Enum<?> type);

	public abstract View createWidget(Enum<?> type, Context context);

	public abstract View createWidget(Map<String, Object> style, Context context);

	/** 多行排版的控件，lineNum为行数 */
	public View createWidget(Enum<?> type, int lineNum, Context context) {
		return createWidget(type, context);
	}

	/** 按样式表修改已有控件 */
	public View changeWidgetStyle(Map<String, Object> style, Context context, View view) {
		return view;
	}
}
