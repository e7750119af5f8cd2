/*
 * Feeds every touch to a ScaleGestureDetector whose listener multiplies a running scale, clamps it
 * to the allowed range and post-scales one accumulated matrix about the gesture focus. Once zoomed
 * in, the view keeps consuming touches itself instead of passing them to the ImageView handling.
 */
package com.zenlanor.lib.widget.imageeffect;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的图片: 缩放在1到4倍之间, 以手势中心为焦点.
 */
public class ScaleView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix mMatrix = new Matrix();
    private float mScale = MIN_SCALE;
    private ScaleGestureDetector mScaleDetector;

    public ScaleView(Context context) {
        this(context, null);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * factor));
                // Recomputes the step from the clamped target: at 3× a pinch factor of 1.5 would
                // give 4.5, so the target is 4 and the applied factor is 4/3.
                factor = target / mScale;
                mScale = target;
                setScaleType(ScaleType.MATRIX);
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    public float getScale() {
        return mScale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        return mScale > MIN_SCALE || event.getPointerCount() > 1 || super.onTouchEvent(event);
    }
}
