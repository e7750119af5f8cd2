/*
 * GridView that measures to the full height of all its rows, for use inside a scrolling parent.
 */
package com.zenlanor.cyframeandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 网格控件的基类；放在可滚动的页面里，按内容展开全部高度
 */
public class CYouGridView extends GridView {

	public CYouGridView(Context context) {
		super(context);
	}

	public CYouGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CYouGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size lets the grid take its whole content height; the shift by
		// 2 keeps the size inside the 30 bits MeasureSpec uses for sizes, since the top two bits
		// hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
