/*
 * Displays a remote image in an ImageView by handing the URL, a fallback resource and an optional
 * default bitmap to the FinalBitmap singleton. When the URL is empty, the fallback resource is
 * shown directly instead. The public load variants lead to different FinalBitmap display calls:
 * plain, with a size string, with explicit width and height, with a retry address, or bypassing
 * memory. A width-to-height ratio, set from XML in the two-argument constructor or through
 * setTargetWH, makes onMeasure derive the height from the measured width.
 */
package com.zenlanor.lib.afinal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenlanor.lib.afinal.bitmap.display.FinalBitmap;
import com.zenlanor.lib.afinal.utils.Utils;
import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.util.L;

import java.util.Observable;
import java.util.Observer;
import com.telnovel.game.view.ImageLoadViewImp;

public class ImageLoadView extends ImageView implements Observer, ImageLoadViewImp {

    /**
     * Shown for empty URLs and passed to the FinalBitmap calls as the fallback. Changing it
     * through setDefBitmapResID affects only later loads.
     */
    private int mDefBitmapResID = android.R.drawable.ic_delete;
    private Bitmap defBitmap;
    private Context context;
    /**
     * Ratio terms read by onMeasure. While either is 0 the view measures normally.
     */
    private int targetH;
    private int targetW;
    private String imageUrl;

    private Handler mHandler;

    /**
     * Scale type last requested by callers. It is kept apart from setSuperScaleType, so fallback
     * images can be forced to FIT_XY without losing it.
     */
    private ImageView.ScaleType userscaleType = ImageView.ScaleType.FIT_XY;

    public ImageLoadView(Context context) {
        super(context);
        this.context = context;
        init();
    }


    public ImageLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray imageL = context.obtainStyledAttributes(attrs,
                R.styleable.mshow_imageloadview);
        // Styleable index 0 is the width term and index 1 the height term. Missing attributes
        // leave both at 0, which disables the ratio.
        targetW = imageL.getInteger(0, 0);
        targetH = imageL.getInteger(1, 0);
        imageL.recycle();

        init();

    }

    public ImageLoadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();

    }

    public void setDefBitmapResID(int defBitmapResID) {
        this.mDefBitmapResID = defBitmapResID;
    }

    private void init() {
        //一个视图层次加速图形
        Utils.changeViewLayerType(this);
        // Re-read here because field initializers run after the superclass constructor. A scale
        // type applied from XML through the overridden setScaleType would otherwise be replaced by
        // the FIT_XY initializer.
        userscaleType = this.getScaleType();
    }

    /**
     * 设置默认显示图片
     *
     * @param bitmap 默认显示图片的bitmap
     */
    @Override
    public void setDefaultBitmap(Bitmap bitmap) {
        this.defBitmap = bitmap;
    }

    /**
     * 获取默认显示图片
     *
     * @return 默认显示图片的bitmap
     */
    @Override
    public Bitmap getDefaultBitmap() {
        return defBitmap;
    }

    /**
     * 显示图片
     *
     * @param url     图片的地址
     * @param handler 未使用
     */
    public void loadImage(String url, Handler handler) {
        this.loadImage(url);
    }

    public void loadImage(String url) {
        this.loadImage(url, false);
    }

    //加载固定尺寸图片
    public void loadImage(String url, String size) {
        this.loadImage(url, size, false);
    }

    //重载 用来加载指定宽高的图
    public void loadImage(String imgurl, int wdID, int hID) {
        this.loadImage(imgurl, wdID, hID, false);
    }

    public void loadImage(String url, boolean flag) {
        // An empty or null URL skips FinalBitmap. The fallback is stretched through
        // setSuperScaleType, so getUserScaleType still returns the caller's type.
        if (TextUtils.isEmpty(url)) {
            setSuperScaleType(ImageView.ScaleType.FIT_XY);
            setImageResource(mDefBitmapResID);
        } else {
            // The flag is forwarded unchanged; the one-argument form passes false.
            FinalBitmap.getInstance(context).display(this, url, mDefBitmapResID, defBitmap, flag);
        }
    }

    //加载固定尺寸图片
    public void loadImage(String url, String size, boolean flag) {
        if (TextUtils.isEmpty(url)) {
            setSuperScaleType(ImageView.ScaleType.FIT_XY);
            setImageResource(mDefBitmapResID);
        } else {
            FinalBitmap.getInstance(context).display(this, url, size, mDefBitmapResID, defBitmap, flag);
        }
    }


    /**
     * 重试加载图片
     *
     * @param url       服务器路径
     * @param intergers 重试使用的地址
     */
    public void loadImageRetry(String url, String intergers) {
        if (TextUtils.isEmpty(url)) {
            setSuperScaleType(ImageView.ScaleType.FIT_XY);
            setImageResource(mDefBitmapResID);
        } else {
            FinalBitmap.getInstance(context).displayRetry(this, url, intergers, mDefBitmapResID, defBitmap, false);
        }
    }

    //供加载指定尺寸大小的图片使用
    private void loadImage(String url, int wdID, int hID, boolean flag) {

        if (TextUtils.isEmpty(url)) {
            setSuperScaleType(ImageView.ScaleType.FIT_XY);
            setImageResource(mDefBitmapResID);
        } else {
            FinalBitmap.getInstance(context).display(this, url, wdID, hID, mDefBitmapResID, defBitmap, flag);
        }


    }

    //按指定宽高生成缩放地址后加载
    public void loadChannelImage(String url, int wdID, int hID) {
        // The same width and height go into the scaled URL, as strings, and into the sized display
        // call.
        String imageScaleUrl = Utils.getImageScaleUrl(url, String.valueOf(wdID), String.valueOf(hID));
        L.d("suburl====" + imageScaleUrl);
        this.loadImage(imageScaleUrl, wdID, hID, false);
    }

    public void loadChannelImage(String url, int wdID, int hID, boolean flag) {
        String imageScaleUrl = Utils.getImageScaleUrl(url, String.valueOf(wdID), String.valueOf(hID));
        L.d("suburl====" + imageScaleUrl);
        this.loadImage(imageScaleUrl, wdID, hID, flag);
    }

    public void loadImageIgnoreMemory(String url, int wdID, int hID) {
        if (TextUtils.isEmpty(url)) {
            setSuperScaleType(ImageView.ScaleType.FIT_XY);
            setImageResource(mDefBitmapResID);
        } else {
            FinalBitmap.getInstance(context)
                    .displayIgnoreMemory(this, url, wdID, hID, mDefBitmapResID, defBitmap, false);
        }
    }

    /**
     * Unlike the other loaders, an empty URL does nothing here: no fallback is shown and the
     * current drawable stays.
     */
    public void downLoadImage(String downUrl) {
        if (!TextUtils.isEmpty(downUrl)) {
            FinalBitmap.getInstance(context).display(this, downUrl);
        }

    }

    /**
     * No-op, so notifications from an Observable leave the view unchanged.
     */
    @Override
    public void update(Observable observable, Object data) {
    }

    /**
     * 从窗口移除时把Drawable设为空，避免长时间引用导致内存泄露
     */
    @Override
    protected void onDetachedFromWindow() {
        // After reattachment the view stays blank until a load method is called again.
        setImageDrawable(null);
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
        //按目标宽高比根据测量宽度计算高度
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Example: a measured width of 300 with a 16:9 ratio gives 300 * 9 / 16 = 168.75,
        // truncated to 168. The measured height is replaced whatever the height spec.
        int targetheight = (int) ((float) width * (float) targetH / (float) targetW);

        setMeasuredDimension(width, targetheight);

    }

    /**
     * 指定图片的宽高比
     *
     * @param w 宽度比例
     * @param h 高度比例
     */
    public void setTargetWH(int w, int h) {
        // Takes effect on the next measure pass; nothing here requests a layout.
        targetW = w;
        targetH = h;
    }

    public ImageView.ScaleType getUserScaleType() {
        return userscaleType;
    }

    @Override
    public void setScaleType(ImageView.ScaleType sct) {
        super.setScaleType(sct);
        userscaleType = sct;
    }

    public void setSuperScaleType(ImageView.ScaleType sct) {
        // Changes only the displayed scale type; userscaleType keeps the caller's value.
        super.setScaleType(sct);
    }
}
