/*
 * An ImageLoadView that draws its image into an offscreen layer, then draws a mask bitmap
 * stretched over the whole view with DST_IN. Only image pixels under the mask's opaque areas
 * remain. The mask comes from a raw resource and is cached in iconMask and maskBm. setIconMask
 * swaps the resource and redraws. With setRound(false), onDraw skips the mask and the image is
 * drawn without clipping.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.telnovel.game.R;

/**
 * 自定义圆角图像视图类
 */
public class CornerRectangleImageView extends ImageLoadView {

    /**
     * 滤镜画笔
     */
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);
    /**
     * 图层保存标志
     */
    private static final int SAVA_FLAG = Canvas.ALL_SAVE_FLAG;
    /**
     * 滤镜文件
     */
    private Bitmap maskBm;
    /**
     * 图像造型对象区域
     */
    private Rect dst = new Rect();
    /**
     * This is the decoded mask cache that getIconMask reuses. maskBm is the reference that onDraw
     * reads.
     */
    private Bitmap iconMask;
    /**
     * 遮罩图片资源
     */
    private int iconMaskRes = R.drawable.def_logo_mark;

    /**
     * 是否是圆形显示
     */
    private boolean isRound = true;

    /**
     * 构造器
     *
     * @param context
     */
    public CornerRectangleImageView(Context context) {
        super(context);
        initValue();
    }

    /**
     * 构造器
     *
     * @param context
     * @param attrs
     */
    public CornerRectangleImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initValue();
    }

    /**
     * 构造器
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public CornerRectangleImageView(final Context context, final AttributeSet attrs,
                                    final int defStyle) {
        super(context, attrs, defStyle);
        initValue();
    }

    /**
     * 初始化滤镜
     */
    private void initValue() {
        // Decodes only while maskBm is null; setIconMask clears it first, so a new resource id
        // takes effect.
        if (maskBm == null) {
            maskBm = getIconMask(getContext());
            maskPaint.setColor(Color.parseColor("#FFFDF1"));
            // DST_IN keeps the pixels already drawn and scales each one by the mask's alpha, so
            // transparent mask areas erase the image.
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
    }

    /**
     * 起始画图方法执行
     *
     * @param canvas
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        // The offscreen layer keeps DST_IN limited to this view's own pixels rather than whatever
        // is under it on the canvas. restoreToCount then composites the layer back.
        int saveCount = canvas.saveLayer(null, null, SAVA_FLAG);
        super.onDraw(canvas);
        if (isRound && maskBm != null) {
            int w = getWidth();
            int h = getHeight();
            dst.left = 0;
            dst.top = 0;
            dst.right = w;
            dst.bottom = h;
            // The source rectangle is the whole mask and the destination is the view bounds. A 100
            // by 100 mask on a 300 by 200 view is stretched three times across and twice down.
            canvas.drawBitmap(maskBm,
                    new Rect(0, 0, maskBm.getWidth(), maskBm.getHeight()), dst,
                    maskPaint);
        }
        canvas.restoreToCount(saveCount);
    }

    public void setIconMask(final int iconMaskRes) {
        this.iconMaskRes = iconMaskRes;
        // Both caches are cleared. Without that, initValue and getIconMask would keep returning
        // the old bitmap.
        iconMask = null;
        maskBm = null;
        initValue();
        invalidate();
    }

    /**
     * 得到滤镜
     *
     * @param context
     * @return
     */
    private Bitmap getIconMask(final Context context) {
        // A recycled bitmap cannot be drawn, so it is decoded again just like a missing one.
        if (iconMask == null || iconMask.isRecycled()) {
            iconMask = decodeStreamABitmap(context, iconMaskRes, 1);
        }
        return iconMask;
    }

    /**
     * 将流数文件转化为Bitmap图片
     *
     * @param context
     * @param resId
     * @param insampleSize
     */
    private static Bitmap decodeStreamABitmap(final Context context, final int resId,
                                              final int insampleSize) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        // A sample size of 1 decodes at full size. inJustDecodeBounds set to false means the
        // pixels are decoded, not just the bounds.
        opts.inSampleSize = insampleSize;
        return BitmapFactory.decodeStream(context.getResources()
                .openRawResource(resId), null, opts);
    }

    /**
     * 是否为圆形显示
     *
     * @return
     */
    public boolean isRound() {
        return isRound;
    }

    /**
     * 设置显示形态
     *
     * @param isRound
     */
    public void setRound(final boolean isRound) {
        // No invalidate is called here, so the change shows the next time the view draws.
        this.isRound = isRound;
    }

}
