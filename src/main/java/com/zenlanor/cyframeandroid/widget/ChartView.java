/*
 * Draws a bar chart of integers, one column per list entry. Each column has a full-height
 * background bar, a coloured bar scaled against the largest value, and the value as text in the
 * top margin. Geometry is worked out in a pre-draw listener on the parent view from the parent's
 * measured size, and onDraw reads those fields. The largest value is found once at construction,
 * so changes made to the list afterwards do not rescale the bars.
 */
package com.zenlanor.cyframeandroid.widget;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zenlanor.cyframeandroid.util.DensityUtils;
import com.zenlanor.strategy.ls.R;
import com.telnovel.game.util.DimensionPixelUtil;

import java.util.ArrayList;

public class ChartView extends View {

    /**
     * Static, so every ChartView shares this value and the height and width hold the size seen by
     * the last pre-draw pass of any instance.
     */
    public static int CHARTVIEW_HEIGHT;

    public static int CHARTVIEW_WIDTH;

    private Paint paint;

    private int LEFT;

    private int TOP;

    private int WIDTH;

    private int HEIGHT;

    private int RIGHT;

    private int BOTTOM;

    /**
     * Starts at 0, and the formula that sets it also reads its own previous value.
     */
    private int SPACE;

    private ArrayList<Integer> list;

    /**
     * Starts at 0, so negative entries never raise it, and a list of all zeros or all negatives
     * leaves it at 0.
     */
    private int MAXCOUNT;

    private Activity mContext;

    private boolean isPro = false;

    private int COLUMNCOLOR;

    public boolean isPro() {
        return isPro;
    }

    public void setPro(boolean isPro) {
        this.isPro = isPro;
    }

    public ChartView(Activity context, final View parentView, ArrayList<Integer> datas, int color) {
        super(context);
        mContext = context;
        COLUMNCOLOR = color;
        list = datas;
        paint = new Paint();
        paint.setAntiAlias(true);
        initMaxCount();
        initData(parentView);
    }

    public ChartView(Activity context, final View parentView, ArrayList<Integer> datas, int color, boolean ispro) {
        super(context);
        mContext = context;
        COLUMNCOLOR = color;
        list = datas;
        paint = new Paint();
        paint.setAntiAlias(true);
        initMaxCount();
        initData(parentView);
        // Set after initData, but initData only registers a listener, so the flag is in place
        // before the first draw.
        isPro = ispro;
    }

    private void initData(final View parentView) {
        ViewTreeObserver vto = parentView.getViewTreeObserver();
        // The listener is never removed, so it reruns before every draw of the parent; returning
        // true lets that draw go ahead.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                CHARTVIEW_HEIGHT = parentView.getMeasuredHeight();
                CHARTVIEW_WIDTH = parentView.getMeasuredWidth();
                RIGHT = LEFT = (int) DimensionPixelUtil.getDimensionPixelSize(
                        TypedValue.COMPLEX_UNIT_DIP, 10, mContext);
                TOP = (int) DimensionPixelUtil.getDimensionPixelSize(
                        TypedValue.COMPLEX_UNIT_DIP, 25, mContext);
                HEIGHT = CHARTVIEW_HEIGHT;
                BOTTOM = CHARTVIEW_HEIGHT
                        - (int) DimensionPixelUtil
                        .getDimensionPixelSize(
                                TypedValue.COMPLEX_UNIT_DIP, 8,
                                mContext);
                SPACE = ((CHARTVIEW_WIDTH - LEFT - RIGHT + SPACE) / 8) / 4;
                WIDTH = (CHARTVIEW_WIDTH - LEFT - RIGHT + SPACE) / 8 - SPACE;
                return true;
            }
        });
    }

    /**
     * Does not reset MAXCOUNT first, so calling it again can only raise the maximum.
     */
    public void initMaxCount() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) > MAXCOUNT)
                MAXCOUNT = list.get(i);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Order matters because each drawRect paints over the last. The background column goes
        // first, then the data bar on top of it, then the label.
        for (int i = 0; i < list.size(); i++) {
            // 画bar
            drawChart(canvas, i);
            // 画数据bar
            drawChart(canvas, getChartLeft(i), getChartTop(i), getChartRight(i), BOTTOM, COLUMNCOLOR);
            // 画文字
            drawText(canvas, list.get(i), getChartLeft(i));
        }
    }

    private void drawChart(Canvas canvas, int left, int right) {
        // The background spans the whole plot height, from TOP to BOTTOM.
        drawChart(canvas, left, TOP, right, BOTTOM, mContext.getResources()
                .getColor(R.color.power_chart_bg));
    }

    private void drawChart(Canvas canvas, float left, float top, float right,
                           float botton, int color) {
        paint.setColor(color);
        canvas.drawRect(left, top, right, botton, paint);
    }

    private void drawChart(Canvas canvas, int i) {
        drawChart(canvas, getChartLeft(i), getChartRight(i));
    }

    private int getChartLeft(int i) {
        // With SPACE 10, WIDTH 31 and LEFT 10, index 2 starts at 41 * 2 + 10 = 92.
        return (SPACE + WIDTH) * i + LEFT;
    }

    private int getChartTop(int i) {
        int base = BOTTOM;
        // 全部数据为0时柱高为0
        if (MAXCOUNT == 0) {
            return base;
        }
        // The value is multiplied by the chart height before dividing by the largest value, so
        // bar heights stay proportional whatever the range.
        int baseValue = BOTTOM - TOP;
        // The long cast keeps value * height from overflowing int. For value 50, MAXCOUNT 200 and
        // a height of 300, the offset is 75.
        int offset = (int) ((long) list.get(i) * baseValue / MAXCOUNT);

        return base - offset;
    }

    private int getChartRight(int i) {
        // Always equals getChartLeft(i) + WIDTH. Index 2 gives 10 + 20 + 62 = 92 + 31 = 123.
        return LEFT + SPACE * i + WIDTH * (i + 1);
    }

    private void drawText(Canvas canvas, int data, int x) {
        paint.setColor(Color.GRAY);
        // Without isPro, the pixel dimension is used directly as the text size. With it, the value
        // is first passed through DensityUtils.px2dip.
        if (!isPro) {
            paint.setTextSize(mContext.getResources().getDimension(
                    R.dimen.text_size_small));
        } else {
            paint.setTextSize(
                    DensityUtils.px2dip(mContext, mContext.getResources().getDimension(
                            R.dimen.text_size_small)));
        }
        // The label starts a quarter of a bar width in from the bar's left edge, with its baseline
        // at three quarters of TOP, inside the top margin.
        canvas.drawText(String.valueOf(data), WIDTH / 4 + x, (TOP * 3) / 4,
                paint);
    }
}
