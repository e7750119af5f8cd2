/*
 * Draws the view's image as a circle in a square view. onMeasure squares the view to its smaller
 * side and builds a circular path, and onDraw takes the bitmap from the current drawable. On
 * Honeycomb and later, onDraw paints a cached mask bitmap and then multiplies a centered square
 * crop of the source onto it. On older versions it clips to the circle path instead. The mask is
 * built on the first draw at that size, and any drawable without a bitmap falls back to the
 * superclass drawing.
 */
package com.zenlanor.mobileshow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.util.AttributeSet;

import com.zenlanor.lib.afinal.view.ImageLoadView;
import com.zenlanor.mobileshow.R;

public class CircleImageView extends ImageLoadView {

	@SuppressWarnings("unused")
	private static final String TAG = "CircleImageView";

	/**
	 * Chooses the drawing path once per process: the mask and multiply route when true, path
	 * clipping when false.
	 */
	private static boolean UseXFermode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ;

	private Paint mPaint;
	private Rect mRectSrc, mRectDst;
	private Bitmap mDst;
	private PaintFlagsDrawFilter mPdf = new PaintFlagsDrawFilter(0, 
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private PorterDuffXfermode mModeMultiply = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
	@SuppressWarnings("unused")
	private PorterDuffXfermode mModeDSTOver = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
	private int mRadius, mWidthAndHeight;
	/**
	 * -1 makes makeDst2 draw a plain white circle. The attribute constructors replace it with the
	 * styled or default resource, so only the one-argument constructor or setCircleResource(-1)
	 * keeps it.
	 */
	private int mCircleResourceId = -1;
	private int mShadowColor = Color.parseColor("#60000000");
	private Path path;

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		path = new Path();
		initCircleResource(context, attrs);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		path = new Path();
		initCircleResource(context, attrs);
		init();
	}

	public CircleImageView(Context context) {
		super(context);
		path = new Path();
		init();
	}

    private void initCircleResource(Context context, AttributeSet attrs) {
    	// Reads index 0 of the styleable, or the default head-photo circle when the attribute is
    	// absent.
    	TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.mshow_circleimageview);
		mCircleResourceId = t.getResourceId(0, R.drawable.mshow_img_head_photo_circle);
		t.recycle();
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mPaint.setFilterBitmap(true);
		mPaint.setAntiAlias(true);
		
		mRectSrc = new Rect();
		mRectDst = new Rect();
	}

	public void setCircleResource(int resId) {
		mCircleResourceId = resId;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (width > height) {
			width = height;
		} else {
			height = width;
		}
		mRadius = (width / 2);
		mWidthAndHeight = width;
		// The measured height is one pixel under the width once above 1, so a 100-pixel side gives
		// 100x99.
		setMeasuredDimension(width, height > 1 ? height - 1 : height);
		
		path.reset();
		// The circle is centered at (radius, radius), so a 100-pixel side gives center (50, 50)
		// and radius 50.
		path.addCircle(mRadius, mRadius, mRadius, Path.Direction.CCW);
	}

	private Bitmap makeDst(int w, int h) {
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.parseColor("#FFFFFFFF"));
		// Uses w for both center coordinates, which relies on callers passing a square size.
		canvas.drawCircle(w / 2, w / 2, w / 2, p);
		return bm;
	}

	private Bitmap makeDst2(int w, int h) {
		Bitmap dst = null;
		if (mCircleResourceId == -1) {
			dst = makeDst(w, h);
		} else {
			dst = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(dst);
			Paint p = new Paint(mPaint);
			canvas.setDrawFilter(mPdf);
			// The decoded resource is scaled to fill the whole w by h bitmap.
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), mCircleResourceId), null, 
					new Rect(0, 0, w, h), p);
		}
		return dst;
	}

	// Centered square region of the source bitmap
	private void makeSrc(Bitmap srcbm, Rect rect) {
		int iw = srcbm.getWidth();
		int ih = srcbm.getHeight();
		// For a 300x200 bitmap, distance is 50 and the crop is (50, 0, 250, 200).
		if (iw > ih) {
			int distance = (iw - ih) / 2;
			rect.set(distance, 0, distance + ih, ih);
		} else {
			int distance = (ih - iw) / 2;
			rect.set(0, distance, iw, distance + iw);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isInEditMode()) {
			super.onDraw(canvas);
		} else {
			Drawable drawable = getDrawable();
			if(drawable instanceof TransitionDrawable){
				// Layer 1 of a TransitionDrawable is the image being faded in, so the circle shows
				// the final image.
				drawable = ((TransitionDrawable) drawable).getDrawable(1);
			}
			if (drawable instanceof BitmapDrawable) {
				Bitmap srcbm = ((BitmapDrawable) drawable).getBitmap();
				if (srcbm != null) {
					if (mDst == null)
						mDst = makeDst2(mWidthAndHeight, mWidthAndHeight);
					mRectDst.set(0, 0, mWidthAndHeight, mWidthAndHeight);
					canvas.save();
					if (UseXFermode) {
						canvas.setDrawFilter(mPdf);
						mPaint.setStyle(Paint.Style.STROKE);
						canvas.drawBitmap(mDst, 0, 0, mPaint);
						// MULTIPLY keeps the source colors where the white mask is opaque. Where
						// the mask alpha is 0, the result alpha Sa*Da is also 0.
						mPaint.setXfermode(mModeMultiply);
						makeSrc(srcbm, mRectSrc);
						canvas.drawBitmap(srcbm, mRectSrc, mRectDst, mPaint);
						// Clearing the mode keeps later draws with mPaint from multiplying.
						mPaint.setXfermode(null);
					} else{
						canvas.clipPath(path);
						canvas.drawBitmap(srcbm, null, mRectDst, mPaint);
					}
					canvas.restore();
					// Returning here skips super.onDraw, which would paint the square image over
					// the circle.
					return;
				}
			}
			super.onDraw(canvas);
		}
	}
	
}
