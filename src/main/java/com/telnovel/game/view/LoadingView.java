/*
 * Draws its image rotated by an angle that grows each frame, making a spinning loading indicator.
 * Each onDraw advances the angle, rotates the canvas about a pivot taken from half the width,
 * draws the image and calls invalidate. That call requests the next frame, so it keeps spinning
 * for as long as the view is drawn.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 说明：下载小菊花
 */
public class LoadingView extends ImageView {

    private Paint mPaints;
    private RectF mBigOval;


    private float mStart, mSweep; // start angle and sweep of the arc

    private float mRadius;



    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private float SWEEP_INC = 8;// 小菊花单位时间围绕旋转度数
    private float START_INC = 15;// 小菊花单位时间旋转度数

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        mPaints = new Paint();
        // Setup the arc paint
        mPaints = new Paint(mPaints);
        mPaints.setStyle(Paint.Style.STROKE);
        mPaints.setStrokeWidth(6);
        mPaints.setARGB(255, 0, 200, 0);// 整个小菊花线条的颜色
        // getWidth() is still 0 in the constructor before layout, so onDraw recomputes this value
        // on every frame.
        mRadius = getWidth() / 2.0F;
    }

    private void drawArcs(Canvas canvas, RectF oval, boolean useCenter, Paint paint) {
        canvas.drawArc(oval, mStart, mSweep, useCenter, paint);
    }

    private final long ITEMTIME = 20;

    private boolean isPlaying = false;// 是否正在播放

    @Override
    protected void onDraw(Canvas canvas) {

        mRadius = getWidth() / 2.0F;
        // The angle wraps once it passes 360. 45 frames reach exactly 360, the 46th gives 368,
        // which wraps to 8 and adds 15 to mStart.
        mSweep += SWEEP_INC;
        if (mSweep > 360) {// 每转一圈 清空一次
            mSweep -= 360;
            mStart += START_INC;
            if (mStart >= 360) {
                mStart -= 360;
            }
        }

        // The pivot is (half width, half width), which is the center only when the view is square.
        canvas.rotate(mSweep, mRadius, mRadius);
        super.onDraw(canvas);
        // Asks for another draw right away, which keeps the rotation going frame after frame.
        invalidate();
    }
}
