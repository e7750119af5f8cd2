/*
 * Draws a small badge TextView over another view. The constructor wraps the target in a new
 * FrameLayout, puts it at the target's old index with the target's old layout params, and adds the
 * badge above the target. show builds FrameLayout params from the chosen position and margins, so
 * setBadgePosition and setBadgeMargin take effect only at the next show.
 */
package com.zenlanor.cyframeandroid.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 贴在另一个控件角上的角标（数目或小图标）。创建时把目标控件放进一个FrameLayout，角标盖在它上面；
 * 开始是隐藏的，show/hide切换。位置：1左上，2右上，3左下，4右下，5居中。
 */
public class CYouBadgeView extends TextView {
	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;
	/**
	 * Public and not final, so changing it alters the corner radius of every background made
	 * afterwards.
	 */
	public static int DEFAULT_CORNER_RADIUS_DIP = 8;

	private View target;
	private int badgePosition = POSITION_TOP_RIGHT;
	private int horizontalMargin = 0;
	private int verticalMargin = 0;

	public CYouBadgeView(Context context, View target) {
		super(context);
		this.target = target;
		setGravity(Gravity.CENTER);
		// 3 dp of horizontal padding, which is 5 px at density 1.5 after rounding (4.5 + 0.5).
		int padding = dip(3);
		setPadding(padding, 0, padding, 0);
		setTextColor(Color.WHITE);
		setBgImageId(-1);
		// Starts hidden, and stays hidden until show is called.
		setVisibility(View.GONE);
		if (target != null) {
			attach(target);
		}
	}

	private void attach(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		FrameLayout container = new FrameLayout(getContext());
		// Without a parent, the target is only placed in the container, and the container stays
		// outside any layout.
		if (parent != null) {
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			// The target must leave its parent before the container can take it, since a view can
			// have only one parent.
			parent.removeView(target);
			parent.addView(container, index, lp);
		}
		container.addView(target);
		// Added last, so the badge draws above the target.
		container.addView(this);
	}

	/** -1为默认的红色圆角底，否则为drawable资源 */
	public void setBgImageId(int resId) {
		// -1 is the marker for the default red rounded background; any other value is used as a
		// drawable resource.
		if (resId == -1) {
			setBackgroundColor(Color.RED);
		} else {
			setBackgroundResource(resId);
		}
	}

	/** 给定颜色的圆角底 */
	@Override
	public void setBackgroundColor(int color) {
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(color);
		bg.setCornerRadius(dip(DEFAULT_CORNER_RADIUS_DIP));
		setBackgroundDrawable(bg);
	}

	public void setBadgePosition(int badgePosition) {
		this.badgePosition = badgePosition;
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		this.horizontalMargin = horizontal;
		this.verticalMargin = vertical;
	}

	public void show() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Unknown values fall to the default case and act as top right; the centre position
		// ignores the margins.
		switch (badgePosition) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.setMargins(horizontalMargin, verticalMargin, 0, 0);
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			lp.setMargins(horizontalMargin, 0, 0, verticalMargin);
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			lp.setMargins(0, 0, horizontalMargin, verticalMargin);
			break;
		case POSITION_CENTER:
			lp.gravity = Gravity.CENTER;
			break;
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			lp.setMargins(0, verticalMargin, horizontalMargin, 0);
			break;
		}
		setLayoutParams(lp);
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	private int dip(int dip) {
		return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
	}
}
