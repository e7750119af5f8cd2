/*
 * An ImageLoadView for one animated picture. It remembers the last URL passed to setImageUrl so
 * callers can read it back with getImageUrl.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 图集大图浏览中的一张动图：setImageUrl 记下动图地址并加载
 */
public class GifView extends ImageLoadView {

    private String mImageUrl;

    public GifView(Context context) {
        super(context);
        // Only a view built in code is fit to center; a view inflated from XML keeps the scale
        // type from its layout.
        setScaleType(ScaleType.FIT_CENTER);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        mImageUrl = url;
        loadImage(url);
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
