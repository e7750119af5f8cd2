package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.zenlanor.fz.syframework.utils.DimensionUtil;
import com.telnovel.game.R;
import com.telnovel.game.view.ImageLoadView;

/**
 * 带边框的ImageView.
 */
public class BorderImageView extends ImageLoadView {

	/**
	 * Saving the matrix, clip and layer state lets restoreToCount undo all of it.
	 */
	private static final int SAVA_FLAG = Canvas.MATRIX_SAVE_FLAG
			| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
			| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
			| Canvas.CLIP_TO_LAYER_SAVE_FLAG;

	private int color;

	private float width;
	private float lineWidth;
	private int lineColor;

	private Paint paint;

	private Rect dst = new Rect();

	public BorderImageView(Context context) {
		super(context);
	}

	public BorderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.BorderImageView);
		// Index 0 is the border colour (default opaque white) and index 1 is the width (default
		// 4dp). The width is returned in px already.
		color = a.getColor(0, 0xFFFFFFFF);
		width = a.getDimension(1, DimensionUtil.dipToPx(getContext(), 4));
		a.recycle();

		lineWidth = DimensionUtil.dipToPx(getContext(),2);
		lineColor = 0xFFBBBBBB;

		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
	}

	public BorderImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// The offscreen layer is restored at the end of onDraw, whatever the border width.
		int sc = canvas.saveLayer(null, null, SAVA_FLAG);

		super.onDraw(canvas);

		int w = getWidth();
		int h = getHeight();

		dst.left = 0;
		dst.top = 0;
		dst.right = w;
		dst.bottom = h;

		// A width of 0 turns off the gray line as well as the coloured border.
		if (width != 0) {
			// A stroke is centred on the rectangle's edge, so an inset of half the stroke width
			// keeps it inside the view; a 4px line inset by 2px covers 0 to 4px.
			dst.left += lineWidth / 2;
			dst.top += lineWidth / 2;
			dst.bottom -= lineWidth / 2;
			dst.right -= lineWidth / 2;

			paint.setColor(lineColor);
			paint.setStrokeWidth(lineWidth);

			// 画线
			canvas.drawRect(dst, paint);
			// --------------------

			dst.left += width / 2;
			// This continues the inset by half the border width. With a 4px line and an 8px
			// border, the border is centred at 6px and covers 2 to 10px, so it is drawn over the
			// inner half of the gray line.
			dst.top += width / 2;
			dst.bottom -= width / 2;
			dst.right -= width / 2;

			paint.setColor(color);
			paint.setStrokeWidth(width);

			// 画框
			canvas.drawRect(dst, paint);
			// --------------------
		}

		canvas.restoreToCount(sc);
	}
}
