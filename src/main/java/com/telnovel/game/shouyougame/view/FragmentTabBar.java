/*
 * Draws a pager tab bar of equal-width cells with centred titles, a divider after each cell, a
 * bottom line, a pressed background and a bar under the current tab, then runs any registered
 * IDrawCustomView painters for each cell. Titles are set once by initViewPagerBar, and the first
 * onLayout with tabs fixes every cell's coordinates, which onDraw and the hit test then reuse. A
 * tap is recorded on ACTION_DOWN and reported to the FragmentChangeListener on release, but the
 * highlighted tab only moves when onTrackMotionSelected is called.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenlanor.fz.syframework.utils.DimensionUtil;
import com.telnovel.game.R;
import com.telnovel.game.util.L;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * <p>
 * ViewPager的题目Bar控件定义
 * </p>
 * 
 */
public class FragmentTabBar extends View
{
    // 布局信息类
    private class TabInfo implements Comparable<TabInfo>
    {
        public TabInfo(int index)
        {
            this.index = index;
        }

        public int compareTo(TabInfo another)
        {
            if (index == another.index)
            {
                return 0;
            }
            else
            {
                return index > another.index ? 1 : -1;
            }
        }

        /**
         * Pixel geometry set by initTabInfoPosition: x, y, width and height bound the cell, fx and
         * fy are the title's start and baseline, and hx is the left edge of the selection bar,
         * which the shown code keeps equal to x.
         */
        public String title; // 标题
        public float x;
        public float y;
        public float width;
        public float height;
        public float fx;
        public float fy;
        public float hx; // hightlight背景横坐标
        public int index;
    }

    /**
     * Each int is a string resource id, and tab i gets index i. Either overload may run once per
     * view; a second call throws IllegalStateException. Positions come from a later onLayout,
     * which this method does not request.
     */
    public void initViewPagerBar(int[] titles)
    {
        if (pieceInited)
        {
            throw new IllegalStateException("init FlowButtonBar twice ?");
        }
        pieceInited = true;
        for (int i = 0; i < titles.length; ++i)
        {
            TabInfo tabInfo = new TabInfo(i);
            tabInfo.title = getResources().getString(titles[i]);
            tabList.add(tabInfo);
        }
    }

    public void initViewPagerBar(String[] titles)
    {
        if (pieceInited)
        {
            throw new IllegalStateException("init FlowButtonBar twice ?");
        }
        pieceInited = true;
        for (int i = 0; i < titles.length; ++i)
        {
            TabInfo tabInfo = new TabInfo(i);
            tabInfo.title = titles[i];
            tabList.add(tabInfo);
        }
    }
    
    public void upadteViewPagerBar(int index,int size)
    {
    	String str = getResources().getString(size);
    	upadteViewPagerBar(index,str);
    }
    public void upadteViewPagerBar(int index,String str)
    {
    	// An index outside tabList throws. Only the text changes, so fx keeps the centring
    	// computed at layout time for the old title.
    	TabInfo tabInfo=  tabList.get(index);
    	tabInfo.title=str;
    	invalidate();
    }


    /**
     * 具体的View设置间接
     * 
     */
    public interface FragmentChangeListener
    {
        public void setCurrentItemInternal(int position);
    }

    private FragmentChangeListener changeListener;

    public void setFragmentChangeListener(FragmentChangeListener changeListener)
    {
        this.changeListener = changeListener;
    }

    private List<TabInfo> tabList = new ArrayList<TabInfo>();
    private boolean pieceInited;

    /**
     * LinkedHashMap keeps first-insertion order, so onDraw calls painters in the order their marks
     * were first put. Putting an existing mark replaces its painter without moving it.
     */
    private LinkedHashMap<Integer, IDrawCustomView> drawCustomViewMap = new LinkedHashMap<Integer, IDrawCustomView>();

    public void putDrawCustomViewInterface(int currentMark, IDrawCustomView blockViewInterface)
    {
        drawCustomViewMap.put(currentMark, blockViewInterface);
        invalidate();// 动态的重绘;
    }

    public boolean haveDrawCustomViewInterface(int mark)
    {

        return drawCustomViewMap.get(mark) != null;
    }

    public void clearDrawCustomViewInterface()
    {
        drawCustomViewMap.clear();
        invalidate();
    }

    public IDrawCustomView getDrawCustomViewInterface(int mark)
    {

        return drawCustomViewMap.get(mark) != null ? drawCustomViewMap.get(mark) : null;
    }

    // 其他
    private int selectColor;
    private int unselectColor;
    private int bottomLineColor;
    private int scrollLineColor;
    private int dividerColor;
    private int bottomLineHeight;
    private int scrollLineHeight;
    private int dividerHeight;
    private Drawable barBgDrawable;
    private Drawable pressBgDrawable;
    private Drawable bottomDrawable;
    private boolean isButtomLineVisible;
    private boolean isButtomPressLineVisible;

    public FragmentTabBar(Context context)
    {
        this(context, null);
        mContext = context;
    }

    private boolean bInitInfo;
    // 下一个指标
    private int nextChildIndex;
    // 其他信息
    private Paint mPaint;
    private int curChildIndex;

    public FragmentTabBar(Context context, AttributeSet attr)
    {
        super(context, attr);
        mContext = context;

        int textSize = DimensionUtil.dipToPx(context, 16);

        selectColor = getResources().getColor(android.R.color.black);
        unselectColor = getResources().getColor(android.R.color.darker_gray);
        bottomLineColor = getResources().getColor(android.R.color.black);
        scrollLineColor = getResources().getColor(android.R.color.black);
        dividerColor = getResources().getColor(android.R.color.darker_gray);
        bottomLineHeight = DimensionUtil.dipToPx(getContext(), 1);
        scrollLineHeight = DimensionUtil.dipToPx(getContext(), 4);
        dividerHeight = DimensionUtil.dipToPx(getContext(), 20);

        if (attr != null)
        {
            // Attributes are read by position in R.styleable.ViewPagerBar, so these indexes must
            // follow that declared order. Missing colours keep the defaults above, and missing
            // drawables stay null, which skips their drawing.
            TypedArray a = context.obtainStyledAttributes(attr, R.styleable.ViewPagerBar);
            selectColor = a.getColor(0, selectColor);
            unselectColor = a.getColor(1, unselectColor);
            bottomLineColor = a.getColor(5, bottomLineColor);
            scrollLineColor = a.getColor(6, scrollLineColor);
            dividerColor = a.getColor(7, dividerColor);
            barBgDrawable = a.getDrawable(2);
            pressBgDrawable = a.getDrawable(3);
            bottomDrawable = a.getDrawable(4);
            isButtomLineVisible = a.getBoolean(8, true);
            isButtomPressLineVisible = a.getBoolean(9, true);

            a.recycle();
        }

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(textSize);
        mScrollPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mScrollPaint.setStyle(Paint.Style.FILL);

        // -1 means no tab is current or pressed, so nothing is highlighted until
        // onTrackMotionSelected runs.
        curChildIndex = -1;
        hitChildIndex = -1;
        tempRect = new Rect();
    }

    // 初始化控件的比较具体的数据信息
    private void initTabInfoPosition()
    {
        // 计算布局信息
        int itemCount = tabList.size();
        // Integer division: 1000 px over 3 tabs gives 333 px cells and leaves 1 px unused.
        // onLayout only calls this when tabs exist, so itemCount is never zero here.
        int itemWidth = getWidth() / itemCount;
        // itemHeight is the font's recommended line spacing and startPosY is the title baseline: a
        // 132 px bar, a 64 px line and 8dp = 24 px give (132 - 64 - 24) / 2 + 64 = 86. A 100 px
        // title in a 240 px cell starts 70 px in.
        int itemHeight = mPaint.getFontMetricsInt(null);
        // 计算startY,上下各分配4dp
        int startPosY = (getHeight() - itemHeight - DimensionUtil.dipToPx(mContext, 8)) / 2 + itemHeight;
        L.e("initTabInfoPosition", "startPosY:  " + startPosY+"itemHeight:  "+itemHeight);
        for (int i = 0; i < tabList.size(); ++i)
        {
            TabInfo tabInfo = tabList.get(i);
            tabInfo.x = i * itemWidth;
            tabInfo.y = 0;
            // 计算文字的
            tabInfo.fx = i * itemWidth + (itemWidth - mPaint.measureText(tabInfo.title)) / 2;
            tabInfo.fy = startPosY;
            tabInfo.width = itemWidth;
            // 高度既是当前整个的View的高度
            tabInfo.height = getHeight();
            // 指示器的位置和文字的布局一样
            tabInfo.hx = tabInfo.x;
        }

        // Nothing clears this flag, so positions stay those of the first layout with tabs, even
        // after a width change.
        bInitInfo = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        float height;
        height = DimensionUtil.dipToPx(getContext(), 44);
        final int sizeHeight = (int) height;
        // The parent's height spec becomes AT_MOST 44dp. View's default measuring takes the spec
        // size for AT_MOST, so the bar measures 44dp tall.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(sizeHeight, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        if (tabList.size() > 0 && !bInitInfo)
        {
            initTabInfoPosition();
        }
    }

    private Rect tempRect;

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (barBgDrawable != null)
        {
            barBgDrawable.setBounds(0, 0, getWidth(), getHeight());
            barBgDrawable.draw(canvas);
        }

        // 画底部线条
        if (bottomDrawable != null)
        {
            bottomDrawable
                    .setBounds(0, getHeight() - bottomDrawable.getIntrinsicHeight(), getWidth(), getHeight());
            bottomDrawable.draw(canvas);
            // From here on, bottomLineHeight holds the drawable's intrinsic height instead of the
            // 1dp default.
            bottomLineHeight = bottomDrawable.getIntrinsicHeight();
        }
        else
        {
            mPaint.setColor(bottomLineColor);
            mPaint.setStrokeWidth(bottomLineHeight);
            canvas.drawLine(0, getHeight() - bottomLineHeight, getWidth(), getHeight(), mPaint);
        }

        // 画每个Item
        for (int i = 0; i < tabList.size(); ++i)
        {
            TabInfo tabInfo = tabList.get(i);
            // 画点击/长按背景
            // 注意 ： 点击背景的高度！
            if (tabInfo.index == hitChildIndex && pressBgDrawable != null)
            {
                // The background spans the full cell width. Its top is placed as if centring the
                // drawable's intrinsic height, and its bottom is the bar's bottom edge.
                pressBgDrawable.setBounds((int) tabInfo.x, (getHeight() - pressBgDrawable.getIntrinsicHeight()) / 2,
                        (int) (tabInfo.x + tabInfo.width), getHeight());
                pressBgDrawable.draw(canvas);
            }
            // 画滚动条
            if (tabInfo.index == curChildIndex)
            {
                mScrollPaint.setColor(scrollLineColor);
                canvas.drawRect(new Rect((int) tabInfo.hx, getHeight() - scrollLineHeight, (int) (tabInfo.hx
                        + tabInfo.width), getHeight()), mScrollPaint);
            }
            // 画标题
            if (tabInfo.index == curChildIndex)
            {
                mPaint.setColor(selectColor);
            }
            else
            {
                mPaint.setColor(unselectColor);
            }
            canvas.drawText(tabInfo.title, tabInfo.fx, tabInfo.fy, mPaint);

            // 画分隔线
            mPaint.setColor(dividerColor);
            // Every cell, the last included, gets a divider on its right edge, inset 1 px at each
            // end; mPaint still has the bottom line's stroke width.
            canvas.drawLine(tabInfo.x + tabInfo.width, tabInfo.y + 1, tabInfo.x + tabInfo.width, tabInfo.y
                    + tabInfo.height - 1, mPaint);

            this.tempRect.set((int) tabInfo.x, (int) tabInfo.y, (int) (tabInfo.x + tabInfo.width),
                    (int) (tabInfo.y + tabInfo.height));
            for (Integer current : drawCustomViewMap.keySet())
            {
                IDrawCustomView customView = drawCustomViewMap.get(current);
                // Each painter runs once per tab with the cell rectangle and the x just past the
                // title text. It receives mPaint as left by the divider, and its changes to mPaint
                // carry into later drawing.
                customView.drawCustomView(tabInfo.index, mPaint, canvas, this.tempRect,
                        tabInfo.fx + mPaint.measureText(tabInfo.title));

            }

        }
    }

    private Paint mScrollPaint;

    // 手势左右滑选中
    public void onTrackMotionSelected(int childIndex)
    {
        // Ignores indexes at or past the tab count, calls before initViewPagerBar and the current
        // index. A negative index passes and leaves no tab drawn as current.
        if (childIndex >= tabList.size() || !pieceInited || childIndex == curChildIndex)
        {
            return;
        }

        // 执行滚动操作
        int tempIndex = curChildIndex;
        curChildIndex = childIndex;
        nextChildIndex = -1;

        if (tempIndex != -1)
        {
            TabInfo tabInfo = tabList.get(tempIndex);
            tabInfo.hx = tabInfo.x;
        }

        invalidate();
    }

    // 其他数据信息
    private int hitChildIndex;
    private Context mContext;

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        final int action = event.getAction();
        // On release or cancel, a tab pressed at ACTION_DOWN that is not current is reported to
        // the listener, wherever the finger ended. curChildIndex is not changed here, and the
        // pressed state is cleared either way.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        {
            if (curChildIndex != hitChildIndex && hitChildIndex != -1)
            {
                nextChildIndex = hitChildIndex;
                if (null != changeListener)
                {
                    changeListener.setCurrentItemInternal(nextChildIndex);
                }
            }
            hitChildIndex = -1;
            invalidate();
        }
        else if (action == MotionEvent.ACTION_DOWN)
        {
            hitChildIndex = getHitChildIndex(event);
            invalidate();
        }
        // Consuming ACTION_DOWN keeps the later UP or CANCEL coming to this view.
        return true;
    }

    private int getHitChildIndex(MotionEvent event)
    {
        int x = Math.round(event.getX());
        int y = Math.round(event.getY());
        for (int i = 0; i < tabList.size(); ++i)
        {
            TabInfo tabInfo = tabList.get(i);
            // Rect.contains excludes the right and bottom edges, so with 240 px cells x = 240 hits
            // tab 1; a miss returns -1. The loop index equals tabInfo.index.
            Rect hitRect = new Rect((int) tabInfo.x, (int) tabInfo.y, (int) tabInfo.x + (int) tabInfo.width,
                    (int) tabInfo.y + (int) tabInfo.height);
            if (hitRect.contains(x, y))
            {
                return i;
            }
        }
        return -1;
    }

}
