/*
 * Draws a vertical level bar whose fill rises from the bottom with a 0..1 progress value, with a
 * thumb bitmap on the fill edge and an icon below the bar. onMeasure forces the width to one
 * eighth of the height. adjust() recomputes every drawing rectangle from the current size and
 * progress, and it runs on each size change and each accepted setProgress. onDraw only paints
 * those precomputed rectangles. The icon comes from the first styled attribute, with a default
 * drawable when the attribute is missing.
 */
package com.telnovel.game.view.media.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telnovel.game.R;

public class VerticalProgressTipView extends View {
	/**
	 * Corner radius in pixels for both the background bar and the fill.
	 */
	private final static float RECT_RADIUS = 10;
	/**
	 * Width-to-height ratio used in onMeasure, so a height of 400 gives a width of 50.
	 */
	private final static float STABLE_RADIO = 0.125f;
	
	private int mViewWidth;
	private int mViewHeight;
	
	private RectF mRectBgProgress = new RectF();
	private RectF mRectProgress = new RectF();
	private Rect mRectThumbDst = new Rect();
	private Rect mRectThumbSrc = new Rect();
	private Rect mRectIconSrc = new Rect();
	private Rect mRectIconDst = new Rect();
	
	private Bitmap mThumbBitmap;
	private Bitmap mIconBitmap;
	
	private float mProgress;
	private int mProgressColor;
	
	private Paint mPaint;
	
	/**
	 * Turns on anti-aliasing and bitmap filtering, because the thumb and icon bitmaps are scaled
	 * into their target rectangles.
	 */
	private PaintFlagsDrawFilter mPdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	
	public VerticalProgressTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VerticalProgressTipView);
		// Reads index 0 of the styleable and falls back to R.drawable.icon_media_brightness.
		int resId = array.getResourceId(0, R.drawable.icon_media_brightness);
		setIconResource(resId);
		init();
	}
	
	private void init(){
		setBackgroundResource(R.drawable.bg_media_progress_slide_tip);
		mPaint = new Paint();
		mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mPaint.setAntiAlias(true);
		// Starts half full until the first setProgress.
		mProgress = 0.5f;
		mThumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_media_progress_thumb);
		mRectThumbSrc.set(0, 0, mThumbBitmap.getWidth(), mThumbBitmap.getHeight());
		mProgressColor = Color.parseColor("#FDE242");
	}
	
	public void setProgress(float progressPercent){
		// The view is shown even when the value is then rejected.
		setVisibility(View.VISIBLE);
		
		// Values outside 0..1 are ignored, so the previous progress stays drawn.
		if(progressPercent < 0F || progressPercent > 1F){
			return;
		}
		
		mProgress = progressPercent;
		adjust();
		invalidate();
	}
	
	public void setIconResource(int resId){
		mIconBitmap = BitmapFactory.decodeResource(getResources(), resId);
		mRectIconSrc.set(0, 0, mIconBitmap.getWidth(), mIconBitmap.getHeight());
		invalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// A zero height leaves the width from the spec, and both sizes are then forced as EXACTLY.
		if(height > 0){
			width = (int) (height * STABLE_RADIO);
		}
		
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mViewWidth = w;
		mViewHeight = h;
		adjust();
	}
	
	private void adjust(){
		// Half the thumb size is a fifth of the width, so with width 50 the thumb is 20 wide and
		// the bar is 10/3 = 3 wide.
		int mThumbWidthHalf = mViewWidth / 5;
		
		int bgProgressWidth = mThumbWidthHalf/3;
		
		// The bar runs from 5.625% to 86.25% of the height, which is 22.5 to 345 for a height of
		// 400.
		mRectBgProgress.top = mViewHeight * 0.05625F;
		mRectBgProgress.left = (mViewWidth - bgProgressWidth)/2;
		mRectBgProgress.right = mRectBgProgress.left + bgProgressWidth;
		mRectBgProgress.bottom = mViewHeight * 0.8625F;
		
		// Progress 0.5 in that case gives (int)(345 - 322.5*0.5) - 10 = 173, and the two clamps
		// keep the thumb inside the bar.
		mRectThumbDst.top = (int) (mRectBgProgress.bottom - mRectBgProgress.height() * mProgress) - mThumbWidthHalf;
		if(mRectThumbDst.top < mRectBgProgress.top){
			mRectThumbDst.top = (int) mRectBgProgress.top;
		}
		mRectThumbDst.bottom = mRectThumbDst.top + mThumbWidthHalf * 2;
		if(mRectThumbDst.bottom > mRectBgProgress.bottom){
			mRectThumbDst.bottom = (int) mRectBgProgress.bottom;
			mRectThumbDst.top = mRectThumbDst.bottom - mThumbWidthHalf * 2;
		}
		mRectThumbDst.left = mViewWidth/2 - mThumbWidthHalf;
		mRectThumbDst.right = mRectThumbDst.left + mThumbWidthHalf * 2;
		
		int mThumbOffsetX = mRectThumbDst.width()/16;
		int mThumbOffsetY;
		// The thumb is nudged right by 1/16 of its width and down by 1/8 of its height, except at
		// full progress where it already sits at the top.
		if(mProgress != 1F){
			mThumbOffsetY = mRectThumbDst.height()/8;
		} else {
			mThumbOffsetY = 0;
		}
		
		// The fill runs from the unshifted thumb centre down to the bar bottom, so it is taken
		// before the offset is applied.
		mRectProgress.set(mRectBgProgress);
		mRectProgress.top = mRectThumbDst.centerY();
		
		mRectThumbDst.offset(mThumbOffsetX, mThumbOffsetY);
		
		// The icon is a square 40% of the width wide, starting at 89% of the height, so a 50x400
		// view gives 15..35 by 356..376.
		mRectIconDst.left = (int) (mViewWidth * 0.3f);
		mRectIconDst.right = (int) (mViewWidth * 0.7f);
		mRectIconDst.top = (int) (mViewHeight * 0.89f);
		mRectIconDst.bottom = mRectIconDst.top + mRectIconDst.width();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPaint.setColor(Color.BLACK);
		canvas.drawRoundRect(mRectBgProgress, RECT_RADIUS, RECT_RADIUS, mPaint);
		
		mPaint.setColor(mProgressColor);
		canvas.drawRoundRect(mRectProgress, RECT_RADIUS, RECT_RADIUS, mPaint);
		
		// The draw filter is skipped in the layout editor preview.
		if(!isInEditMode()){
			canvas.setDrawFilter(mPdf);
		}
		
		canvas.drawBitmap(mThumbBitmap, mRectThumbSrc, mRectThumbDst, mPaint);
		canvas.drawBitmap(mIconBitmap, mRectIconSrc, mRectIconDst, mPaint);
	}
}
