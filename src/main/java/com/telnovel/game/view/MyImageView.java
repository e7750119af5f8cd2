/*
 * An ImageLoadView for one still picture; only the code-built view is fit to center.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 图集大图浏览中的一张静态图片
 */
public class MyImageView extends ImageLoadView {

    public MyImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
