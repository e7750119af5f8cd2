/*
 * Draws a text label onto a canvas that the caller supplies through IDrawCustomView, with an
 * optional drawable behind it. A call draws only when its viewMark matches the one given at
 * construction. The label starts 3dp right of tRight and is centred vertically in rect, or inside
 * the background when one is set. The Paint is built on every call, so the font size, color and
 * text setters take effect on the next draw.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.zenlanor.fz.syframework.utils.DimensionUtil;

/**
 * 绘制文字（可带背景）的自定义View。
 */
public class BarDrawCustomView implements IDrawCustomView {

	int bgRes;

	int viewMark;

	String text;

	Context context;

	/**
	 * 字体大小（sp）
	 */
	int fontSize = 12;
	/**
	 * 字体颜色
	 */
	int fontColorRes = android.R.color.black;

	int left;
	int top;
	int right;
	int bottom;

	public BarDrawCustomView(Context context, int viewMark, int bgRes,
			String text) {
		super();
		this.viewMark = viewMark;
		this.context = context;
		this.text = text;
		this.bgRes = bgRes;
	}

	public BarDrawCustomView(Context context, int viewMark, String text) {
		super();
		this.viewMark = viewMark;
		this.context = context;
		this.text = text;
	}

	@Override
	public void drawCustomView(int viewMark, Paint p, Canvas canvas, Rect rect,
			float tRight) {
		// The mark lets one host call several of these objects and have only the matching one
		// draw.
		if (viewMark != this.viewMark || canvas == null)
			return;
		int x = 0, y = 0;

		Paint paint = new Paint();
		Rect bounds = new Rect();
		// The size is converted from sp to px on each draw; for example 12sp becomes 24px on a
		// density-2 screen.
		paint.setTextSize(DimensionUtil.spToPx(context, fontSize));
		paint.setColor(context.getResources().getColor(fontColorRes));
		paint.setAntiAlias(true);
		// bounds receives the glyph box of the whole text, so text must not be null here.
		paint.getTextBounds(text, 0, text.length(), bounds);

		// 加背景
		if (bgRes != 0) {
			Drawable bg = context.getResources().getDrawable(bgRes);
			Rect bgBounds = new Rect();
			// The background is drawn at its intrinsic size, starting 3dp to the right of tRight.
			int tleft = (int) (DimensionUtil.dipToPx(context, 3) + tRight);
			bgBounds.left = tleft;
			bgBounds.right = bgBounds.left + bg.getIntrinsicWidth();
			// Centres the background vertically in rect: with a rect height of 40 and an intrinsic
			// height of 30, deltaY is 5.
			int deltaY = (rect.height() - bg.getIntrinsicHeight()) / 2;
			bgBounds.top = rect.top + deltaY;
			bgBounds.bottom = bgBounds.top + bg.getIntrinsicHeight();
			bg.setBounds(bgBounds);
			bg.draw(canvas);

			int deltaX = (bg.getIntrinsicWidth() - bounds.width()) / 2;
			x = bgBounds.left + deltaX;

			// This is a baseline, not a top: it centres the text box in the background, adds the
			// text height to reach the bottom of the box, then lifts the text by 0.7dp.
			y = bgBounds.top + (bg.getIntrinsicHeight() - bounds.height()) / 2
					+ bounds.height()
					- DimensionUtil.dipToPx(context, (float) 0.7);

		} else {
			// Without a background the text takes the same 3dp offset and the same baseline
			// formula, centred on rect.
			x = (int) (DimensionUtil.dipToPx(context, 3) + tRight);
			y = rect.top + (rect.height() - bounds.height()) / 2
					+ bounds.height()
					- DimensionUtil.dipToPx(context, (float) 0.7);

		}

		canvas.drawText(text, x, y, paint);

	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public int getFontColor() {
		return fontColorRes;
	}

	public void setFontColor(int fontColorRes) {
		this.fontColorRes = fontColorRes;
	}

	public void setPadding(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
