/*
 * Sizes a RelativeLayout to a fixed width-to-height ratio, 16:9 by default. The width comes from
 * the spec whatever its mode, the height is recomputed from it and rounded, and both are passed on
 * as EXACTLY.
 */
package com.telnovel.game.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根据传入的宽高比，自动调整自身显示比例
 *
 */
public class RationRelativeLayout extends RelativeLayout {
    
    private float mRatio = 16.0f / 9.0f;

    public RationRelativeLayout(Context context) {
        super(context);
    }

    public RationRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RationRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public void setRatio(float ratio) {
        // Non-positive ratios are ignored, and no relayout is requested here.
        if (ratio > 0.0f) {
            this.mRatio = ratio;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        float originalRatio = width * 1.0f / height;
        if (originalRatio != mRatio) {
            // A width of 1920 at 16:9 gives 1920 / 1.777... + 0.5, truncated to 1080.
            height = (int) (width * 1.0f / mRatio + 0.5f);
        }
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
