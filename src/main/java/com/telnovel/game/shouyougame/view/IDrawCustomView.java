package com.telnovel.game.shouyougame.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Callback used by FragmentTabBar to draw extra content over each tab after its title.
 */
public interface IDrawCustomView
{
    // 固定纬度对该纬度绘制指定值
    /**
     * 
     * @param position
     *            当前的位置
     * @param paint
     *            当前的字体样式
     * @param canvas
     * @param rect
     *            ：字体的绘制范围
     * @param startX
     *            ：当前字体的X坐标
     */
    public void drawCustomView(int position, Paint paint, Canvas canvas, Rect rect, float startX);
}
