/*
 * A GridView that measures to the full height of all its rows, so it never needs to scroll on its
 * own.
 */
package com.telnovel.game.view.scrollableheader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 订阅管理中可拖动排序的格子（拖动由所在页面处理）。放在 ScrollView 中，展开全部格子，不自己滚动。
 */
public class DragGridView extends GridView {

    public DragGridView(Context context) {
        super(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because a measure spec keeps its mode in the top two
        // bits; AT_MOST with this huge size lets the grid report the height of every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
