/*
 * An ImageLoadView that draws its image in an offscreen layer and then applies a mask bitmap with
 * DST_IN, so the image keeps only the alpha of the mask. White text is then drawn on top. The mask
 * is decoded once from a resource and cached, and applyRoundMask swaps the resource and decodes it
 * again. setText sets both the string and its pixel size, then redraws.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.content.res.TypedArray;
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
import com.telnovel.game.view.ImageLoadView;

public class CornerCircleImageView extends ImageLoadView {

	/**
	 * iconMask caches the decoded bitmap; maskBm is the reference that onDraw checks and draws.
	 */
	private Bitmap iconMask;

	private static final int SAVA_FLAG = Canvas.MATRIX_SAVE_FLAG
			| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
			| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
			| Canvas.CLIP_TO_LAYER_SAVE_FLAG;

	private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.FILTER_BITMAP_FLAG);

	private Rect dst = new Rect();

	private Bitmap maskBm;

	/**
	 * The resource is opened as a raw stream and decoded with BitmapFactory, so it must be a
	 * bitmap file.
	 */
	private int iconMaskRes = R.drawable.def_logo_mark;

	private boolean isRound = false;

	private String text = "";

	private int mTextSize;

	public CornerCircleImageView(Context context) {
		super(context);
		initValue();
	}

	public CornerCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initValue();
	}

	public CornerCircleImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initValue();
	}
	
	private void getAttrs(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.MyReportStatisticsView);
		// The text size is read as a plain int from attribute index 0, with a default of 0.
		mTextSize = ta.getInt(0, 0);
		ta.recycle();
	}

	private void initValue() {
		// This runs only while maskBm is null, so repeated calls do nothing until applyRoundMask
		// clears it.
		if (maskBm == null) {
			maskBm = getIconMask(getContext().getApplicationContext());

			maskPaint.setColor(Color.parseColor("#FFFFFFFF"));
			// DST_IN keeps the pixels already drawn, scaled by the alpha of the mask, so the
			// colour of the mask itself does not show.
			maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The layer limits DST_IN to this view's own pixels; without it, the mask would also cut
		// into whatever lies behind the view.
		int sc = canvas.saveLayer(null, null, SAVA_FLAG);
		super.onDraw(canvas);
		if (maskBm != null) {
			int w = getWidth();
			int h = getHeight();

			dst.left = 0;
			dst.top = 0;
			dst.right = w;
			dst.bottom = h;

			// The whole mask bitmap is stretched to the bounds of the view, whatever its own size.
			canvas.drawBitmap(
					maskBm,
					new Rect(0, 0, maskBm.getWidth(), maskBm.getHeight()),
					dst, maskPaint);

			// add text
			Paint paint = new Paint();
			paint.setTextSize(mTextSize);
			paint.setColor(Color.WHITE);
			// The position is a rough centring. With a width of 100 and a size of 10, x is 50 - 20
			// = 30, and y is h/2 + 5 - 5 = h/2.
			canvas.drawText(text, (getWidth() / 2) - (mTextSize * 2),
					getHeight() / 2 + mTextSize / 2 - 5, paint);
			canvas.restoreToCount(sc);
		}
	}

	private Bitmap getIconMask(Context context) {
		// A recycled bitmap cannot be drawn, so it is decoded again.
		if (iconMask == null || iconMask.isRecycled()) {
			iconMask = decodeStreamABitmap(context, iconMaskRes, 1);
		}

		return iconMask;
	}

	/**
	 * Clears the cached mask so that initValue decodes the new resource id, then redraws.
	 */
	public void applyRoundMask(int iconMaskRes) {
		this.iconMaskRes = iconMaskRes;
		iconMask = null;
		maskBm = null;
		initValue();
		invalidate();
	}

	/**
	 * 返回一个bitmap
	 * 
	 * @param insampleSize
	 *            缩放基数 例如insamplesize=2，宽高缩为1/2
	 */
	private static Bitmap decodeStreamABitmap(Context context, int resId,
			int insampleSize) {
		Bitmap bitmap = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		// A sample size of 1 decodes the bitmap at full size.
		opts.inSampleSize = insampleSize;
		bitmap = BitmapFactory.decodeStream(context.getResources()
				.openRawResource(resId), null, opts);
		return bitmap;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text
	 *            the text to set
	 */
	public void setText(String text, int textSize) {
		// The size is passed straight to Paint.setTextSize, so it is in pixels, not sp.
		this.mTextSize = textSize;
		this.text = text;
		invalidate();
	}

}
