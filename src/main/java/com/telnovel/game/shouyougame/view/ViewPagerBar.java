/*
 * Draws a row of equal-width tabs above a ViewPager and keeps the row in step with the pager.
 * Titles come from one initViewPagerBar call, and setDependViewPager registers the bar for the
 * pager's track-motion callbacks. On the first layout that has tabs, each tab's hit area, text
 * position and scroll-line start are computed. After that, onTrackMotionScrolled slides the
 * current tab's scroll line and onTrackMotionSelected moves the selection and resets the old line.
 * A tap on another tab while the pager is idle asks the pager to switch, and registered
 * IDrawCustomView objects draw extra marks over each tab after its text.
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

import com.zenlanor.fz.syframework.ui.view.SYViewPagerBar;
import com.zenlanor.fz.syframework.ui.view.ViewPager;
import com.zenlanor.fz.syframework.utils.DimensionUtil;
import com.telnovel.game.R;
import com.telnovel.game.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于ViewPager的自定义ViewPagerBar
 * 
 * 依赖ViewPager
 *
 */
public class ViewPagerBar extends View implements ViewPager.ITrackMotionScroll, SYViewPagerBar {

    /** 需要显示的列表 */
    private List<TabInfo> tabList = new ArrayList<TabInfo>();
    /** 依赖的ViewPager */
    private ViewPager viewPager;
    /** 滑动状态，已经滑动停止，滑动前 */
    private int scrollState;
    /** 初始化完毕片段 */
    private boolean pieceInited;
    /** 是否初始化了位置信息 */
    private boolean bInitInfo;
    /** 上下文 */
    private Context mContext;
    /** 当前子模块下标 */
    private int curChildIndex;
    /** 下一页子模块下标 */
    private int nextChildIndex;
    /** 按下去的按钮 */
    private int hitChildIndex;
    /** 选中的文字颜色 */
    private int selectColor;
    /** 未选中的文字颜色 */
    private int unselectColor;
    /** 底部线颜色 */
    private int bottomLineColor;
    /** 底部线高度 */
    private int bottomLineHeight;
    /** 滚动线颜色 */
    private int scrollLineColor;
    /** 滚动线的高度 */
    private int scrollLineHeight;
    /** 分割线颜色 */
    private int dividerColor;
    /** 分割的高度 */
    private int dividerHeight;
    /** 特殊按钮需要后面进行填充 */
    private List<IDrawCustomView> drawCustomViewList = new ArrayList<IDrawCustomView>();
    /** 背景 */
    private Drawable barBgDrawable;
    /** 按压背景，可以多次使用 */
    private Drawable pressBgDrawable;
    /** 底部线 */
    private Drawable bottomDrawable;
    /** 是否绘制底部线 */
    private boolean isButtomLineVisible;
    /** 是否绘制底下压住的线 */
    private boolean isButtomPressLineVisible;
    /** 绘制字体画笔 */
    private Paint mPaint;
    /** 滚动paint */
    private Paint mScrollPaint;
    /** 临时区域，用于复制区域信息 */
    private Rect tempRect;

    /**
     * Delegates to the two-argument constructor with no attributes, so only the built-in defaults
     * apply.
     */
    public ViewPagerBar(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public ViewPagerBar(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        this.mContext = context;
        //初始化属性
        int curTabTextSize = DimensionUtil.dipToPx(context, 16);

        // Defaults used when there is no attribute set or an attribute is absent: black selected
        // text and lines, dark gray unselected text and dividers, and line heights of 1dp, 4dp and
        // 20dp.
        selectColor = getResources().getColor(android.R.color.black);
        unselectColor = getResources().getColor(android.R.color.darker_gray);
        bottomLineColor = getResources().getColor(android.R.color.black);
        scrollLineColor = getResources().getColor(android.R.color.black);
        dividerColor = getResources().getColor(android.R.color.darker_gray);
        bottomLineHeight = DimensionUtil.dipToPx(getContext(), 1);
        scrollLineHeight = DimensionUtil.dipToPx(getContext(), 4);
        dividerHeight = DimensionUtil.dipToPx(getContext(), 20);

        if (attrSet != null) {
            // The indices are positions in the ViewPagerBar styleable. 0 and 1 set the text
            // colors; 2 to 4 set the background, press and bottom drawables; 5 to 7 set the
            // bottom, scroll and divider colors; 8 and 9 set the two visibility flags, which
            // default to true.
            TypedArray typedArray = context.obtainStyledAttributes(attrSet, R.styleable.ViewPagerBar);
            selectColor = typedArray.getColor(0, selectColor);
            unselectColor = typedArray.getColor(1, unselectColor);
            bottomLineColor = typedArray.getColor(5, bottomLineColor);
            scrollLineColor = typedArray.getColor(6, scrollLineColor);
            dividerColor = typedArray.getColor(7, dividerColor);

            barBgDrawable = typedArray.getDrawable(2);
            pressBgDrawable = typedArray.getDrawable(3);
            bottomDrawable = typedArray.getDrawable(4);

            isButtomLineVisible = typedArray.getBoolean(8, true);
            isButtomPressLineVisible = typedArray.getBoolean(9, true);
            typedArray.recycle();
        }
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // All tab text is drawn at 16dp with this paint, and its font metrics also set the text
        // baseline in initTabInfoPosition.
        mPaint.setTextSize(curTabTextSize);
        mScrollPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mScrollPaint.setStyle(Paint.Style.FILL);

        // -1 means no tab is selected or pressed; the first onTrackMotionSelected call sets the
        // selection.
        curChildIndex = -1;
        hitChildIndex = -1;
        tempRect = new Rect();
    }

    /**
     * 初始化ViewPagerBar，只能初始化一次
     */
    public void initViewPagerBar(int[] tabIdArray) {
        // A second call from either overload throws, since tabs would be appended to the existing
        // list rather than replace it.
        if (pieceInited) {
            throw new IllegalStateException("init FlowButtonBar twice ?");
        }
        pieceInited = true;
        //填充信息
        for (int i = 0; i < tabIdArray.length; ++i) {
            // Each tab's index equals its position in the list; onDraw and the touch code compare
            // it with curChildIndex and hitChildIndex.
            TabInfo tabInfo = new TabInfo(i);
            String tabName = getResources().getString(tabIdArray[i]);
            tabInfo.title = tabName;
            tabList.add(tabInfo);
        }
    }

    /**
     * Works like the resource-id overload but uses the titles as given.
     */
    public void initViewPagerBar(String[] tabIdStrArray) {
        if (pieceInited) {
            throw new IllegalStateException("init FlowButtonBar twice ?");
        }
        pieceInited = true;
        //填充信息
        for (int i = 0; i < tabIdStrArray.length; ++i) {
            TabInfo tabInfo = new TabInfo(i);
            String tabName = tabIdStrArray[i];
            tabInfo.title = tabName;
            tabList.add(tabInfo);
        }
    }

    /**
     * 更新文字，适合初始化之后的文字更新
     */
    public void upadteViewPagerBar(int index, int tabStrResId) {
        String tabName = getResources().getString(tabStrResId);
        upadteViewPagerBar(index, tabName);
    }

    /**
     * 更新文字，适合初始化之后的文字更新
     */
    public void upadteViewPagerBar(int index, String tabName) {
        // index must be a valid tab position. fx is not recomputed, so the new title starts where
        // the old title's centered text began.
        TabInfo tabInfo = tabList.get(index);
        tabInfo.title = tabName;
        invalidate();
    }

    /**
     * 必须设置依赖ViewPager
     */
    public void setDependViewPager(ViewPager viewPager) {
        // Registering is what makes the pager call the onTrackMotion methods; without it the bar
        // never follows page changes and taps cannot switch pages.
        this.viewPager = viewPager;
        this.viewPager.registerTrackMotion(this);
    }

    /**
     * add IDrawCustomView 
     */
    public void addDrawCustomViewInterface(IDrawCustomView drawCustomView) {
        // Drawers are called in the order they were added, once per tab on every draw.
        drawCustomViewList.add(drawCustomView);
        invalidate();
    }

    /**
     * @return true if already have IDrawCustomView
     */
    public boolean haveDrawCustomViewInterface() {
        return drawCustomViewList.size() > 0;
    }

    /**
     * clear all IDrawCustomView
     */
    public void clearDrawCustomViewInterface() {
        drawCustomViewList.clear();
        invalidate();
    }

    /**
     * 初始化位置信息,这个要根据TabInfo的x来进行具体初始化.
     */
    private void initTabInfoPosition() {
        //按照均分原则生成位置信息
        int childCount = tabList.size();
        // Integer division: with a 1000 px width and 3 tabs each tab is 333 px wide, and the 1 px
        // left over stays empty at the right.
        int x = getWidth() / childCount;
        //计算垂直居中位置,需要考虑边界,top和bottom为正信息
        int curHeight = mPaint.getFontMetricsInt(null);
        // The baseline is the font height plus half of the height left after the font and an 8dp
        // margin. For example, a 132 px bar, a 40 px font and 8dp = 24 px give 40 + (132 - 40 -
        // 24) / 2 = 74.
        int startPosY = curHeight + (getHeight() - curHeight - DimensionUtil.dipToPx(mContext, 8)) / 2;
        L.e("initTabInfoPosition", "startPosY:  " + startPosY + "itemHeight:  " + curHeight);
        //获得文字长度
        for (int i = 0; i < tabList.size(); ++i) {
            TabInfo tabInfo = tabList.get(i);
            tabInfo.x = i * x;
            tabInfo.y = 0;
            // Centers the title in its slot: a 333 px slot with a 93 px title gives fx = i * 333 +
            // 120.
            tabInfo.fx = i * x + (x - mPaint.measureText(tabInfo.title)) / 2F;
            tabInfo.fy = startPosY;
            tabInfo.width = x;
            tabInfo.height = getHeight();
            // The scroll line starts under its own tab; onTrackMotionScrolled moves hx and
            // onTrackMotionSelected puts it back to x.
            tabInfo.hx = tabInfo.x;
        }
        //初始化一次即可
        bInitInfo = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //高度最大为44dp
        float height = DimensionUtil.dipToPx(getContext(), 44);
        // The parent's height spec is replaced by AT_MOST 44dp. View's default measuring takes the
        // spec size for AT_MOST, so the bar is 44dp tall.
        int heightSpec = MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Positions are computed once, on the first layout that has tabs, so tabs must be
        // initialised before layout; later size changes do not recompute them.
        if (tabList.size() > 0 && !bInitInfo) {
            initTabInfoPosition();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画出背景图
        if (barBgDrawable != null) {
            int left = 0;
            int top = 0;
            int right = getWidth();
            int bottom = getHeight();
            barBgDrawable.setBounds(left, top, right, bottom);
            barBgDrawable.draw(canvas);
        }
        //绘制底部图
        if (bottomDrawable != null) {
            int left = 0;
            int top = getHeight() - bottomDrawable.getIntrinsicHeight();
            int right = getWidth();
            int bottom = getHeight();
            bottomDrawable.setBounds(left, top, right, bottom);
            bottomDrawable.draw(canvas);
            //记录一下底部线高度
            bottomLineHeight = bottomDrawable.getIntrinsicHeight();
        } else {
            //画底部线，首先画出底部线
            mPaint.setColor(bottomLineColor);
            // With no bottom drawable, a line of bottomLineColor and the stored height is drawn at
            // the bottom edge. After a drawable has been drawn, that height is the drawable's
            // intrinsic height.
            mPaint.setStrokeWidth(bottomLineHeight);
            canvas.drawLine(0, getHeight() - bottomLineHeight, getWidth(), getHeight(), mPaint);
        }

        //遍历画出每个信息
        for (int i = 0; i < tabList.size(); ++i) {
            TabInfo tabInfo = tabList.get(i);
            //如果按下，设置背景,先绘制按钮，然后绘制移动线，最后绘制字体
            if (tabInfo.index == hitChildIndex) {
                // The press background is drawn first so the scroll line and text stay on top of
                // it. It spans the pressed tab's width, from a vertically centered top down to the
                // bottom edge.
                if (pressBgDrawable != null) {
                    int left = (int) tabInfo.x;
                    //垂直居中
                    int top = (getHeight() - pressBgDrawable.getIntrinsicHeight()) / 2;
                    int bottom = getHeight();
                    int right = (int) (tabInfo.x + tabInfo.width);
                    pressBgDrawable.setBounds(left, top, right, bottom);
                    pressBgDrawable.draw(canvas);
                }
            }
            //滚动线绘制滚动线
            if (tabInfo.index == curChildIndex) {
                //draw scroll line
                mScrollPaint.setColor(scrollLineColor);
                // The scroll line follows hx rather than x, so during a swipe it slides while the
                // tab's text and hit area stay put; it sits at the bottom edge and is
                // scrollLineHeight tall.
                Rect scrollViewRect = new Rect((int) tabInfo.hx, getHeight() - scrollLineHeight, (int) (tabInfo.hx + tabInfo.width), getHeight());
                canvas.drawRect(scrollViewRect, mScrollPaint);
            }
            //画文字，先设置画笔颜色，然后再进行绘制
            if (tabInfo.index == curChildIndex) {
                mPaint.setColor(selectColor);
            } else {
                mPaint.setColor(unselectColor);
            }
            canvas.drawText(tabInfo.title, tabInfo.fx, tabInfo.fy, mPaint);
            //画线
            mPaint.setColor(dividerColor);
            // Every tab, the last included, gets a vertical divider at its right edge, inset 1 px
            // at the top and bottom.
            canvas.drawLine(tabInfo.x + tabInfo.width, tabInfo.y + 1, tabInfo.x + tabInfo.width, tabInfo.y + tabInfo.height - 1, mPaint);

            //更新区域，用于绘制自定义指示器
            tempRect.set((int) tabInfo.x, (int) tabInfo.y, (int) (tabInfo.x + tabInfo.width), (int) (tabInfo.y + tabInfo.height));
            for (IDrawCustomView dcv : drawCustomViewList) {
                // Each drawer gets the tab index, the shared paint (still set to the divider
                // color), the tab's rectangle and the x where the title ends; for example, fx 120
                // plus a 93 px title gives 213.
                dcv.drawCustomView(tabInfo.index, mPaint, canvas, tempRect, tabInfo.fx + mPaint.measureText(tabInfo.title));
            }
        }
    }

    @Override
    public void onTrackMotionScrolled(float dx, float offsetPosition, float offsetDistance) {
        //过滤不必要的更新
        if (Math.abs(dx) == 0) {
            // A zero delta moves nothing, so no redraw is requested.
            return;
        }
        //绘制对应状态信息
        //有信息才继续，否则没有信息来源
        if (tabList.size() == 0) {
            return;
        }

        //如果还没初始化，也不更新信息
        if (!pieceInited) {
            return;
        }

        // Only the current tab's hx moves, by a share of one tab width, x.
        TabInfo curTabInfo = tabList.get(curChildIndex);
        int x = getWidth() / tabList.size();
        float offset = 0F;
        // While nextChildIndex holds a tapped tab (set in onTouchEvent, reset to -1 in
        // onTrackMotionSelected), the move is scaled by the tabs crossed. With 333 px tabs, going
        // from tab 0 to 2 with dx 30 of offsetDistance 300 gives 333 * 2 * 0.1 = 66.6 px.
        // Otherwise the offset is x * dx / offsetPosition.
        if (nextChildIndex != -1) {
            //计算当前百分比
            float factor = dx / Math.abs(offsetDistance);
            int changeTab = Math.abs(nextChildIndex - curChildIndex);
            offset = x * changeTab * factor;
        } else {
            offset = x * (dx / offsetPosition);
        }
        curTabInfo.hx += offset;
        invalidate();
    }

    @Override
    public void onTrackMotionSelected(int position) {
        //过滤滚动越界
        if (position >= tabList.size()) {
            // Positions past the last tab are ignored.
            return;
        }
        //如果还没初始化，也不更新信息
        if (!pieceInited) {
            return;
        }

        //如果和当前页面相同，无需重复绘制
        if (position == curChildIndex) {
            return;
        }
        int lastIndex = curChildIndex;
        curChildIndex = position;
        // Clears any tapped target so that later scrolls use the dx / offsetPosition formula.
        nextChildIndex = -1;
        if (lastIndex != -1) {
            //恢复上个页面的滚动
            TabInfo lastTab = tabList.get(lastIndex);
            // Puts the old tab's scroll line back under that tab, since only the current tab's hx
            // gets offset.
            lastTab.hx = lastTab.x;
        }
        //强制绘制整个区域
        invalidate();
    }

    @Override
    public void onTrackMotionStateChanged(int state) {
        // Read by onTouchEvent: a tap switches pages only while this is 0.
        scrollState = state;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            //判断抬起的位置
            if (curChildIndex != hitChildIndex && hitChildIndex != -1 && scrollState == 0) {
                // The target is the tab pressed at ACTION_DOWN; the lift position is not checked
                // again, and ACTION_CANCEL takes the same path as ACTION_UP.
                nextChildIndex = hitChildIndex;
                if (viewPager != null) {
                    // The target is kept in nextChildIndex so that onTrackMotionScrolled scales
                    // the line's movement by the number of tabs crossed.
                    viewPager.setCurrentItemInternal(nextChildIndex);
                }
            }
            // The press is cleared on every up or cancel, so the next draw removes the press
            // background.
            hitChildIndex = -1;
            invalidate();
            break;
        case MotionEvent.ACTION_DOWN:
            hitChildIndex = getHitChildIndex(event);
            invalidate();
            break;
        default:
            break;
        }
        // Returning true for every event keeps the bar receiving the events after ACTION_DOWN,
        // including the up that may switch pages.
        return true;
    }

    /**
     * 按下区域判断
     */
    private int getHitChildIndex(MotionEvent event) {
        //compute hitChildIndex
        int hitX = Math.round(event.getX());
        int hitY = Math.round(event.getY());

        for (int i = 0; i < tabList.size(); ++i) {
            TabInfo tabInfo = tabList.get(i);
            Rect hitRect = new Rect((int) tabInfo.x, (int) tabInfo.y, (int) tabInfo.x + (int) tabInfo.width, (int) tabInfo.y + (int) tabInfo.height);
            // Rect.contains excludes the right and bottom edges, so a touch exactly on a boundary
            // belongs to the next tab; a touch outside all tabs gives -1.
            if (hitRect.contains(hitX, hitY)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 附加信息封装
     */
    private class TabInfo implements Comparable<TabInfo> {

        /** 下标信息 */
        public int index;
        /** 文本内容 */
        public String title;
        /** 点击区域左上角 x坐标 */
        public float x;
        /** 点击区域左上角 y坐标 */
        public float y;
        /** 区域宽度 */
        public float width;
        /** 区域高度 */
        public float height;
        /** 文字绘制位置 */
        public float fx;
        /** 文字绘制位置 */
        public float fy;
        /** 滚动线当前位置 */
        public float hx;

        public TabInfo(int index) {
            this.index = index;
        }

        @Override
        public int compareTo(TabInfo another) {
            // Orders tabs by index alone.
            return index == another.index ? 0 : index > another.index ? 1 : -1;
        }
    }

}
