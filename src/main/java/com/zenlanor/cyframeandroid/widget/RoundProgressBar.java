/*
 * Draws circular progress: a light grey ring, a green arc starting at the top that covers progress
 * out of 100, and the percentage as centred text. setProgress clamps the value and posts a redraw,
 * so it can be called off the UI thread. onDraw derives every size from the view's smaller side.
 */
package com.zenlanor.cyframeandroid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度条：灰色圆环上用绿色弧线画出0到100的进度，中间写百分数。
 */
public class RoundProgressBar extends View {
	private static final int MAX = 100;
	private int progress = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public synchronized void setProgress(int progress) {
		// Clamped to 0..100; for example 130 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(MAX, progress));
		postInvalidate();
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The ring is a tenth of the smaller side thick, and the radius keeps that width as a
		// margin; a 200 px view gives a 20 px ring at radius 80.
		float ringWidth = Math.min(getWidth(), getHeight()) / 10f;
		float radius = Math.min(getWidth(), getHeight()) / 2f - ringWidth;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(Color.rgb(0x2e, 0xa0, 0x4c));
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		// A start angle of -90 is twelve o'clock; progress 25 sweeps 90 degrees clockwise.
		canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(radius * 0.6f);
		paint.setTextAlign(Paint.Align.CENTER);
		// The baseline is lowered by a fifth of the radius so the digits sit near the vertical
		// centre.
		canvas.drawText(progress + "%", cx, cy + radius * 0.2f, paint);
	}
}
