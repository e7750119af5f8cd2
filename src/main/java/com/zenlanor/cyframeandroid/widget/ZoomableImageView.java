/*
 * An ImageView driven by its own matrix: one finger pans the image, and two fingers zoom it about
 * the view centre. Each move reads the current image matrix, applies a delta and writes it back.
 * The last pointer position and the last finger spacing are kept between events. While isFirst is
 * set, the next non-null bitmap set after layout is fitted and centred and the flag is cleared;
 * before the view has a size the fit is skipped and the flag stays set.
 */
package com.zenlanor.cyframeandroid.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可用单指拖动、双指缩放的图片。setFirst(true)后，下一张图片先按控件大小居中缩放显示。
 */
public class ZoomableImageView extends ImageView {
	private final Matrix matrix = new Matrix();
	private boolean isFirst = true;
	private float lastX, lastY, lastDistance;

	public ZoomableImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		if (isFirst && bm != null && getWidth() > 0 && getHeight() > 0) {
			// The smaller ratio keeps the whole image visible; a 1000x500 bitmap in a 500x500 view
			// scales by 0.5 and is then shifted down by (500-250)/2 = 125.
			float scale = Math.min((float) getWidth() / bm.getWidth(), (float) getHeight() / bm.getHeight());
			matrix.reset();
			matrix.postScale(scale, scale);
			matrix.postTranslate((getWidth() - bm.getWidth() * scale) / 2, (getHeight() - bm.getHeight() * scale) / 2);
			setImageMatrix(matrix);
			isFirst = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDistance = distance(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() >= 2) {
				float distance = distance(event);
				// Avoids dividing by zero when no spacing has been recorded yet or the fingers
				// started at the same point.
				if (lastDistance > 0) {
					// The ratio of new to old spacing; fingers moving from 100 px to 120 px apart
					// scale the image by 1.2.
					float scale = distance / lastDistance;
					matrix.set(getImageMatrix());
					matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
					setImageMatrix(matrix);
				}
				lastDistance = distance;
			} else {
				matrix.set(getImageMatrix());
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				setImageMatrix(matrix);
				lastX = event.getX();
				lastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When one of two fingers lifts, the pan origin moves to the finger that remains, so
			// the next single-finger move does not jump.
			int index = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(index);
			lastY = event.getY(index);
			break;
		default:
			break;
		}
		// Consuming every event keeps the rest of the gesture's move and up events coming to this
		// view.
		return true;
	}

	private float distance(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
