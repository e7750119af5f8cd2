/*
 * Holds the context, the area for state views and the content view, all fixed at construction.
 * Subclasses build the empty, loading and error views and reach the two areas through protected
 * fields.
 */
package com.zenlanor.fz.syframework.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 为可加载页面创建空数据、加载中和出错三种状态视图。
 */
public abstract class LoadViewHelper {

	private Context context;

	/** 状态视图所在的区域 */
	protected LinearLayout superArea;

	/** 有数据时显示的内容视图 */
	protected View contentView;

	public LoadViewHelper(Context context, LinearLayout superArea, View contentView) {
		this.context = context;
		this.superArea = superArea;
		this.contentView = contentView;
	}

	public Context getContext() {
		return context;
	}

	public abstract View createEmptyView();

	public abstract View createLoadingView();

	public abstract View createErrorView();
}
