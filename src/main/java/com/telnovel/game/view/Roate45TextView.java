/*
 * Draws its text turned 45 degrees clockwise about the view's center by rotating the canvas before
 * TextView draws. Measurement and layout stay unrotated.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 *
 * 旋转45度的TextView
 */
public class Roate45TextView extends TextView {


    public Roate45TextView(Context context) {
        super(context);
    }


    public Roate45TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Roate45TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The rotation must come before super.onDraw so that everything TextView paints uses the
        // rotated canvas.
        canvas.rotate(45,this.getMeasuredWidth()/2,this.getMeasuredHeight()/2);
        super.onDraw(canvas);
    }
}
