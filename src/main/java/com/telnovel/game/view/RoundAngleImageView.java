/*
 * An ImageLoadView that clips everything it draws to a rounded rectangle. The corner radius is 8
 * dp.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆角的网络图片
 */
public class RoundAngleImageView extends ImageLoadView {

    private final float mRadius;

    private final Path mPath = new Path();

    private final RectF mRect = new RectF();

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted once at construction: 8 dp is 24 px on a 3.0-density screen.
        mRadius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw from the current size, so resizing needs no extra
        // handling.
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        // Restoring to the saved count removes the clip, so nothing drawn after this is cut.
        canvas.restoreToCount(save);
    }
}
