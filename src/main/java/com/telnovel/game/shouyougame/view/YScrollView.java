/*
 * A ScrollView that reports each vertical scroll change to an OnScrollListener and sorts the new
 * position into top, bottom or middle for an OnBorderListener. Border reporting needs
 * setScrollContentView, since the bottom test compares that view's measured height with the
 * visible range.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ScrollView;

/**
 * 带有滚动监听事件的scrollview
 * 
 */
public class YScrollView extends ScrollView {
    private OnScrollListener onScrollListener;
    private OnBorderListener onBorderListener;
    private View contentView;
    private GestureDetector mGestureDetector;
    OnTouchListener mGestureListener;

    public YScrollView(Context context) {
        super(context);

    }

    public YScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener l) {
        onScrollListener = l;
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Passes the new vertical offset t; the scroll listener is called before the border
            // check.
            onScrollListener.onScroll(t);
        }
        doOnBorderListener(t);
    }

    public void setOnBorderListener(OnBorderListener onBorderListener) {
        this.onBorderListener = onBorderListener;
    }

    public void setScrollContentView(View v) {
        this.contentView = v;
    }

    private void doOnBorderListener(int t) {
        int scrollY = getScrollY();
        // With no content view set, no border event is sent at all, not even at the top.
        if (contentView == null)
            return;
        // scrollview滚动到顶部  
        if (this.getScrollY() == 0) {
            if (onBorderListener != null) {
                onBorderListener.onTop(scrollY);
            }
            return;
        }

        // The bottom is reached when the content's measured height fits within scrollY plus the
        // view height; for example, 2000 px of content, an 800 px view and scrollY 1200 give
        // onBottom.
        if (contentView.getMeasuredHeight() <= scrollY + getHeight()) {
            if (onBorderListener != null) {
                onBorderListener.onBottom(scrollY);
            }
        } else {
            if (onBorderListener != null) {
                onBorderListener.onMiddle(this, scrollY);
            }
        }
    }

    public interface OnBorderListener {
        public void onTop(int t);

        public void onBottom(int t);

        public void onMiddle(YScrollView scrollView, int t);
    }

    public interface OnScrollListener {
        public void onScroll(int t);
    }
}
