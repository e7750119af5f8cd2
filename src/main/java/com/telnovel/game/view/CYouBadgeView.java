package com.telnovel.game.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 贴在目标视图角上的数字标记。创建时把目标视图放进一个 FrameLayout，标记叠在它上面；
 * 位置：1 左上，2 右上，3 左下，4 右下，5 居中。
 */
public class CYouBadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    /** 背景圆角半径（dip），对之后设置背景色的标记都有效 */
    public static int DEFAULT_CORNER_RADIUS_DIP = 8;

    private int mBadgePosition = POSITION_TOP_RIGHT;

    public CYouBadgeView(Context context, View target) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = dip(4);
        setPadding(padding, 0, padding, 0);
        setVisibility(View.GONE);
        attachTo(target);
    }

    private void attachTo(View target) {
        if (target == null) {
            return;
        }
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        if (parent != null) {
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            parent.addView(container, index, lp);
        }
        container.addView(target);
        container.addView(this);
        applyPosition();
    }

    public void setBadgePosition(int position) {
        mBadgePosition = position;
        applyPosition();
    }

    private void applyPosition() {
        int gravity;
        switch (mBadgePosition) {
            case POSITION_TOP_LEFT:
                gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                gravity = Gravity.CENTER;
                break;
            default:
                gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
    }

    /**
     * 标记的背景：给定颜色的圆角矩形
     */
    @Override
    public void setBackgroundColor(int color) {
        float r = dip(DEFAULT_CORNER_RADIUS_DIP);
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(
                new float[] { r, r, r, r, r, r, r, r }, null, null));
        drawable.getPaint().setColor(color);
        setBackgroundDrawable(drawable);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private int dip(int dip) {
        return (int) (dip * getResources().getDisplayMetrics().density);
    }
}
