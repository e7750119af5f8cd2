/*
 * A ListView that measures itself at the full height of its content, so an enclosing scroll
 * container does all the scrolling.
 */
package com.zenlanor.cyframeandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不自己滚动的列表：按内容展开全部高度，由外层的ScrollView滚动
 */
public class NotScrollListView extends ListView {

	public NotScrollListView(Context context) {
		super(context);
	}

	public NotScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size lets every row be measured; the value is shifted right by
		// two because the top two bits of a measure spec hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
