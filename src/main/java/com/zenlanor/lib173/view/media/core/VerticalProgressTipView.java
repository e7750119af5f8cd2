/*
 * A vertical level indicator drawn on a canvas: a black rounded track, a yellow filled part rising
 * from the bottom, a thumb bitmap at the current level and an icon beneath. The icon comes from
 * the first styleable attribute and falls back to the brightness drawable. setProgress takes a
 * fraction from 0 to 1, recomputes the rectangles in adjust and redraws. onSizeChanged also runs
 * adjust, so the geometry follows the view size. onMeasure sets the width to one eighth of the
 * height.
 */
package com.zenlanor.lib173.view.media.core;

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

import com.zenlanor.mobileshow.R;

/**
 * 竖直进度条
 * 
 */
public class VerticalProgressTipView extends View {

	private Paint mPaint;
	private RectF mRectBgProgress = new RectF();// 背景进度条
	private RectF mRectProgress = new RectF();// 真实进度条
	private Rect mRectThumbDst = new Rect();// 滑块实际范围，相对于view
	private Rect mRectThumbSrc = new Rect();// 滑块原始范围，相对于bitmap

	private Rect mRectIconSrc = new Rect();
	private Rect mRectIconDst = new Rect();

	private Bitmap mThumbBitmap;

	private Bitmap mIconBitmap;

	private float mProgress;

	private static final float RECT_RADIUS = 10;// 进度条圆角尺寸
	private static final float STABLE_RADIO = 1.0f / 8;// 进度条占view尺寸比例

	private int mViewWidth;
	private int mViewHeight;

	private int mProgressColor;

	private PaintFlagsDrawFilter mPdf = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public VerticalProgressTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.mshow_VerticalProgressTipView);

		int resId = a.getResourceId(0, R.drawable.mshow_icon_media_brightness);
		setIconResource(resId);

		init();
	}

	private void init() {
		setBackgroundResource(R.drawable.mshow_bg_media_progress_slide_tip);
		mPaint = new Paint();
		mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mPaint.setAntiAlias(true);

		// Starts at half, so a newly shown view has its thumb mid-track.
		mProgress = 0.5f;

		mThumbBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.mshow_icon_media_progress_thumb);
		mRectThumbSrc.set(0, 0, mThumbBitmap.getWidth(),
				mThumbBitmap.getHeight());

		mProgressColor = Color.parseColor("#FDE242");
	}

	public void setProgress(float progressPercent) {
		setVisibility(VISIBLE);
		// An out-of-range value still makes the view visible but keeps the previous level.
		if (progressPercent < 0 || progressPercent > 1) {
			return;
		}
		mProgress = progressPercent;
		adjust();// 重新调整位置
		invalidate();
	}

	public void setIconResource(int resId) {
		mIconBitmap = BitmapFactory.decodeResource(getResources(), resId);
		mRectIconSrc.set(0, 0, mIconBitmap.getWidth(), mIconBitmap.getHeight());
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Example: a 400 px height gives a 50 px width; with no height, the width passes through
		// as given. Both specs are made EXACTLY.
		if (height > 0) {
			width = (int) (height * STABLE_RADIO);
		}
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mViewWidth = w;
		mViewHeight = h;
		adjust();
	}

	private void adjust() {
		// The thumb half-size is a fifth of the width and the track width a third of that: width
		// 50 gives a half-size of 10, a 20x20 thumb and a 3 px track. The track spans 5.625% to
		// 86.25% of the height, for example 22.5 to 345 at height 400.
		int mThumbWidthHalf = mViewWidth / 5;
		int bgProgressWidth = mThumbWidthHalf / 3;

		// 背景进度
		mRectBgProgress.top = mViewHeight * 0.05625f;
		mRectBgProgress.left = (mViewWidth - bgProgressWidth) / 2;
		mRectBgProgress.right = mRectBgProgress.left + bgProgressWidth;
		mRectBgProgress.bottom = mViewHeight * 0.8625f;

		// 滑块进度
		mRectThumbDst.top = (int) (mRectBgProgress.bottom - mRectBgProgress
				.height() * mProgress)
				- mThumbWidthHalf;
		// The thumb top is the track level minus the half-size, then clamped into the track at
		// both ends. Example: height 400 and progress 0.5 give level 183.75, top 173 and bottom
		// 193.
		if (mRectThumbDst.top < mRectBgProgress.top) {
			mRectThumbDst.top = (int) mRectBgProgress.top;
		}
		mRectThumbDst.bottom = mRectThumbDst.top + mThumbWidthHalf * 2;
		if (mRectThumbDst.bottom > mRectBgProgress.bottom) {
			mRectThumbDst.bottom = (int) mRectBgProgress.bottom;
			mRectThumbDst.top = mRectThumbDst.bottom - mThumbWidthHalf * 2;
		}
		mRectThumbDst.left = mViewWidth / 2 - mThumbWidthHalf;// 水平居中
		mRectThumbDst.right = mRectThumbDst.left + mThumbWidthHalf * 2;

		int mThumbOffsetX = mRectThumbDst.width() / 16;
		int mThumbOffsetY = 0;
		// At full progress the downward shift is skipped, so the clamped thumb stays at the top of
		// the track instead of moving down an eighth of its height.
		if (mProgress != 1) {
			mThumbOffsetY = mRectThumbDst.height() / 8;
		}

		// 真实进度
		mRectProgress.set(mRectBgProgress);
		// The fill runs from the thumb centre, taken before the offset, down to the track bottom.
		mRectProgress.top = mRectThumbDst.centerY();

		mRectThumbDst.offset(mThumbOffsetX, mThumbOffsetY);

		// 图标
		mRectIconDst.left = (int) (mViewWidth * 0.3f);
		// The icon spans the middle 40% of the width and is square, starting at 89% of the height;
		// width 50 gives a 20 px icon.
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
		
		// The draw filter smooths the scaled thumb and icon bitmaps; it is left off in the layout
		// editor.
		if (!isInEditMode()) {
			canvas.setDrawFilter(mPdf);
		}
		canvas.drawBitmap(mThumbBitmap, mRectThumbSrc, mRectThumbDst, mPaint);
		canvas.drawBitmap(mIconBitmap, mRectIconSrc, mRectIconDst, mPaint);
	}
}
