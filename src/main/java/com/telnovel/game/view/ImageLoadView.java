/*
 * Shows an image fetched from a URL through the shared loader MainApplication.fb, passing itself,
 * the URL, the default resource and the default bitmap on each call. When the URL is empty it
 * skips the loader, stretches the default resource with FIT_XY and shows it. It keeps the caller's
 * chosen scale type apart from the one forced by that fallback. When a target width and height are
 * set from XML or setTargetWH, onMeasure derives the height from the measured width so the view
 * keeps that aspect ratio.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.util.ImageUtils;
import com.telnovel.game.util.L;
import com.telnovel.game.util.UIHelper;

import java.util.Observable;
import java.util.Observer;

/**
 * 类说明：可以显示网络图片的视图
 */
public class ImageLoadView extends ImageView implements Observer, ImageLoadViewImp {
    /**
     * Parts of the target aspect ratio. If either one is 0, onMeasure keeps the size that the
     * superclass measured.
     */
    private int targetW;
    private int targetH;

    private String imageUrl;
    private Bitmap defBitmap;
    /**
     * Shown when the URL is empty and handed to every loader call. A change through
     * setDefBitmapResID only affects loads started after it.
     */
    private int mDefBitmapResID = R.drawable.cancle_edit_button;
    private Handler mHandler;
    private Context context;
    /**
     * The scale type that callers last set through setScaleType. The empty-URL fallback switches
     * the view to FIT_XY through setSuperScaleType, which leaves this value alone, so
     * getUserScaleType still returns the caller's choice.
     */
    private ScaleType userscaleType = ScaleType.FIT_XY;

    public ImageLoadView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ImageLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Reads indexes 0 and 1 of the styleable as integers with a default of 0, so a view that
        // lacks them skips the aspect-ratio step.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.imageloadview);
        targetW = a.getInteger(0, 0);
        targetH = a.getInteger(1, 0);
        a.recycle();
        init();
    }

    public ImageLoadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public void setDefBitmapResID(int mDefBitmapResID) {
        this.mDefBitmapResID = mDefBitmapResID;
    }

    private void init() {
        UIHelper.changeViewLayerType(this);
        // Field initializers only run after super() returns, so the scale type applied while the
        // superclass was being built is read back here.
        userscaleType = getScaleType();
        L.i("View", userscaleType + "");
    }

    @Override
    public void setDefaultBitmap(Bitmap bitmap) {
        defBitmap = bitmap;
    }

    @Override
    public Bitmap getDefaultBitmap() {
        return defBitmap;
    }

    public void loadImage(String url, Handler handler) {
        loadImage(url);
    }

    /**
     * 加载图片
     */
    public void loadImage(String url) {
        loadImage(url, false);
    }

    public void loadImage(String url, String h) {
        loadImage(url, h, false);
    }

    public void loadImage(String url, int imagew, int h) {
        loadImage(url, imagew, h, false);
    }

    /**
     * An empty or null URL never reaches the loader. The default resource is shown stretched
     * instead, and userscaleType is left unchanged.
     */
    public void loadImage(String url, boolean useDiskCache) {
        if (TextUtils.isEmpty(url)) {
            setSuperScaleType(ImageView.ScaleType.FIT_XY);
            setImageResource(mDefBitmapResID);
        } else {
            MainApplication.fb.display(ImageLoadView.this, url, mDefBitmapResID, defBitmap, useDiskCache);
        }
    }

    public void loadImage(String url, String h, boolean useDiskCache) {
        if (TextUtils.isEmpty(url)) {
            setSuperScaleType(ImageView.ScaleType.FIT_XY);
            setImageResource(mDefBitmapResID);

        } else {
            MainApplication.fb.display(ImageLoadView.this, url, h, mDefBitmapResID, defBitmap, useDiskCache);
        }
    }

    /**
     * Both the primary and the backup URL go to displayRetry with disk caching off. Only the
     * primary URL is checked for emptiness.
     */
    public void loadImageRetry(String url, String backuoUrl) {
        if (TextUtils.isEmpty(url)) {
            setSuperScaleType(ImageView.ScaleType.FIT_XY);
            setImageResource(mDefBitmapResID);

        } else {
            MainApplication.fb.displayRetry(ImageLoadView.this, url, backuoUrl, mDefBitmapResID, defBitmap, false);
        }
    }

    private void loadImage(String url, int imagew, int h, boolean useDiskCache) {
        if (TextUtils.isEmpty(url)) {
            setSuperScaleType(ImageView.ScaleType.FIT_XY);
            setImageResource(mDefBitmapResID);

        } else {
            MainApplication.fb.display(ImageLoadView.this, url, imagew, h, mDefBitmapResID, defBitmap, useDiskCache);
        }
    }

    /**
     * 直播频道封面图
     */
    public void loadChannelImage(String url, int imagew, int h) {
        // The requested size is sent as strings to build the URL and as ints to the loader. For
        // example, 320 and 180 become "320" and "180".
        String finalUrl = ImageUtils.getImageScaleUrl(url, String.valueOf(imagew), String.valueOf(h));
        L.d("suburl====" + finalUrl);
        loadImage(finalUrl, imagew, h, false);
    }

    /**
     * 直播频道封面图
     */
    public void loadChannelImage(String url, int imagew, int h, boolean useDiskCache) {
        String finalUrl = ImageUtils.getImageScaleUrl(url, String.valueOf(imagew), String.valueOf(h));
        L.d("suburl====" + finalUrl);
        loadImage(finalUrl, imagew, h, useDiskCache);
    }

    /**
     * 加载图片，大图适用
     */
    public void loadImageIgnoreMemory(String url, int w, int h) {
        if (TextUtils.isEmpty(url)) {
            setSuperScaleType(ImageView.ScaleType.FIT_XY);
            setImageResource(mDefBitmapResID);

        } else {
            MainApplication.fb.displayIgnoreMemory(this, url, w, h, mDefBitmapResID, defBitmap, false);
        }
    }

    /**
     * Unlike the other load methods, an empty URL does nothing here. Neither the image nor the
     * scale type is changed.
     */
    public void downLoadImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            MainApplication.fb.display(this, url);
        }
    }

    @Override
    public void update(Observable observable, Object data) {

    }

    @Override
    protected void onDetachedFromWindow() {
        // 清空图片，释放内存
        setImageDrawable(null);
        // A view that is attached again shows nothing until one of the load methods is called
        // again.
        super.onDetachedFromWindow();
    }

    public void setHW() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (targetH == 0 || targetW == 0) {
            return;
        }
        // 按目标宽高比计算高度
        int currentWidth = this.getMeasuredWidth();
        int currentHeight = this.getMeasuredHeight();
        // The height comes from the width and the ratio in float math and is then truncated. For
        // example, a width of 300 with target 16 by 9 gives 300 * 9 / 16 = 168.75, so the height
        // is 168.
        currentHeight = (int) ((float) currentWidth * targetH / targetW);
        setMeasuredDimension(currentWidth, currentHeight);
    }

    /**
     * These values are only read in onMeasure, so the new ratio applies from the next measure
     * pass.
     */
    public void setTargetWH(int targetW, int targetH) {
        this.targetW = targetW;
        this.targetH = targetH;
    }

    public ScaleType getUserScaleType() {
        return userscaleType;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        userscaleType = scaleType;
    }

    /**
     * Bypasses the override above, so switching the view to FIT_XY internally does not overwrite
     * userscaleType.
     */
    public void setSuperScaleType(ScaleType st) {
        super.setScaleType(st);
    }
}
