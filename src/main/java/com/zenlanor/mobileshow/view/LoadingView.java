/*
 * Spins the ImageView's own drawable. Every onDraw rotates the canvas about (radius, radius),
 * draws the image and invalidates itself, so the view keeps redrawing frame after frame.
 */
package com.zenlanor.mobileshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoadingView extends ImageView {
	private Paint mPaints;
	private RectF mBigOval;
	private float mStart; 
	private float mSweep; 
	private float mRadius;
	private final long ITEMTIME = 20;
	private float SWEEP_INC=8.f;
	private float START_INC = 15.0f;
	private boolean isPlaying = false;

	public LoadingView(Context context) {
		super(context);
		init();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init(){
		mPaints = new Paint();
		mPaints = new Paint(mPaints);
		mPaints.setStyle(Paint.Style.STROKE);
		mPaints.setStrokeWidth(6);
		mPaints.setARGB(255, 0, 200, 0);
		// The width is 0 while a constructor runs, so onDraw recomputes the radius on every frame.
		mRadius = this.getWidth()/2.0f;
	}
	private void drawArcs(Canvas canvas, RectF oval, boolean useCenter, Paint paint) {
		canvas.drawArc(oval, mStart, mSweep, useCenter, paint);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		mRadius = this.getWidth()/2.0f;
		
		// Turns 8 degrees per frame, a full turn every 45 frames. On frame 46 mSweep reaches 368
		// and wraps to 8, and mStart grows by 15, kept below 360.
		mSweep+=SWEEP_INC;
		if(mSweep>360.f) {
			mSweep-=360.f;
			mStart += START_INC;
			if(mStart>=360.f){
				mStart -= 360.f;
			}
		}
		// Both pivot coordinates use half the width, so the pivot is the centre only when the view
		// is square.
		canvas.rotate(mSweep, mRadius, mRadius);
		super.onDraw(canvas);
		this.invalidate();
	}

}
