/*
 * Lets a network image view hold a default bitmap that is shown before loading.
 */
package com.telnovel.game.view;

import android.graphics.Bitmap;

/**
 * 能加载网络图片的视图：图片未到时显示的默认图
 */
public interface ImageLoadViewImp {

    public void setDefaultBitmap(Bitmap bitmap);

    public Bitmap getDefaultBitmap();
}
