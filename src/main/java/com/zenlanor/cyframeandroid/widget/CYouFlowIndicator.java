/*
 * Draws two page dots centred in the view, the selected one dark grey and the other light grey;
 * setSeletion stores the page and triggers a redraw.
 */
package com.zenlanor.cyframeandroid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 翻页的圆点指示器：两个圆点（主界面菜单的两页），当前页的圆点高亮。
 */
public class CYouFlowIndicator extends View {
	private final int count = 2;
	private int selection = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CYouFlowIndicator(Context context) {
		super(context);
	}

	public CYouFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSeletion(int position) {
		this.selection = position;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Sizes follow the height: at 40 px high the radius is 10 and the centres are 40 apart, so
		// in a 200 px wide view the dots sit at x 80 and 120; a selection other than 0 or 1 leaves
		// both dots light.
		float radius = getHeight() / 4f;
		float space = radius * 4;
		float startX = (getWidth() - space * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == selection ? Color.DKGRAY : Color.LTGRAY);
			canvas.drawCircle(startX + i * space, getHeight() / 2f, radius, paint);
		}
	}
}
