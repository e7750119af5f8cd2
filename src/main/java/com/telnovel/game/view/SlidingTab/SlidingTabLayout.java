/*
 * Builds one tab per ViewPager page and keeps the tabs in step with the pager. setViewPager
 * installs an internal page listener, fills the strip from the adapter and forwards every pager
 * event to the listener from setOnPageChangeListener. On scroll, the TabStrip moves its indicator
 * between two tabs, and the scroll view centres the current tab. On selection, the tabs are
 * restyled by updateTabs: a TabCreater when one is set, otherwise the colors and sizes on the
 * default TextViews. setType and setTabCreater take effect at the next setViewPager, so they must
 * be called before it.
 */
package com.telnovel.game.view.SlidingTab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：每页一个标签（默认是显示页标题的 TextView，也可由 TabCreater 创建），
 * 选中的标签下画指示条（颜色或 setSelectBitmap 的图片），标签之间画分隔线。
 * type 为 1 时标签平分宽度，否则按内容宽度排列并可横向滚动。
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * 自定义标签：getTabView 创建第 position 个标签，setTabView 在选中状态变化时更新它
     */
    public interface TabCreater {
        public View getTabView(int position);

        public void setTabView(View tabView, int position, boolean ischeck);
    }

    private final TabStrip mTabStrip;

    private ViewPager mViewPager;

    /**
     * The pager's own listener slot is taken by InternalViewPagerListener, so callers register
     * here to still get page events.
     */
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;

    private TabCreater mTabCreater;

    /**
     * Read only while tabs are created: 1 gives each tab an equal share of the width, any other
     * value sizes tabs to their content.
     */
    private int mType;

    private int mSelectedColor = Color.rgb(0x2b, 0x8c, 0xd8);

    private int mUnSelectedColor = Color.DKGRAY;

    private int mTextSize = 16;

    /**
     * Zero or less means the selected tab uses mTextSize as well.
     */
    private int mSelectedTextSize;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Makes the strip at least as wide as this view, which equal-weight tabs need to spread
        // across the full width.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setType(int type) {
        mType = type;
    }

    public void setTabCreater(TabCreater tabCreater) {
        mTabCreater = tabCreater;
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
        // Restyles existing tabs at once. Before a pager is set, no tab counts as selected.
        updateTabs();
    }

    public void setUnSelectedColor(int color) {
        mUnSelectedColor = color;
        updateTabs();
    }

    public void setTextSize(int size) {
        mTextSize = size;
        updateTabs();
    }

    public void setSelectedTextsize(int size) {
        mSelectedTextSize = size;
        updateTabs();
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Only the first color is used; an empty call makes the indicator transparent.
        mTabStrip.indicatorColor = colors.length > 0 ? colors[0] : Color.TRANSPARENT;
        mTabStrip.invalidate();
    }

    public void setDividerColors(int... colors) {
        mTabStrip.dividerColor = colors.length > 0 ? colors[0] : Color.TRANSPARENT;
        mTabStrip.invalidate();
    }

    /**
     * 选中标签的背景图
     */
    public void setSelectBitmap(int resId) {
        // When set, this drawable is drawn over the selected tab's full height instead of the
        // colored bar.
        mTabStrip.selectDrawable = getResources().getDrawable(resId);
        mTabStrip.invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    public View getTabLayoutByIndex(int index) {
        return mTabStrip.getChildAt(index);
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are always removed first. A null pager therefore leaves an empty strip, and
        // later setters restyle nothing.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        // The pager must already have an adapter. The tab count is fixed here, so later changes to
        // the adapter need another setViewPager call.
        final PagerAdapter adapter = mViewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            if (mTabCreater != null) {
                tabView = mTabCreater.getTabView(i);
            } else {
                TextView textView = new TextView(getContext());
                textView.setGravity(Gravity.CENTER);
                // 12 dp to the left and right, half that above and below.
                int padding = (int) (12 * getResources().getDisplayMetrics().density);
                textView.setPadding(padding, padding / 2, padding, padding / 2);
                textView.setText(adapter.getPageTitle(i));
                tabView = textView;
            }
            LinearLayout.LayoutParams lp = mType == 1
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting the page fires onPageSelected, which then moves the indicator and
                    // restyles the tabs.
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tabView, lp);
        }
        // Places the indicator on the pager's current page before any page event arrives.
        mTabStrip.onViewPagerPageChanged(mViewPager.getCurrentItem(), 0f);
        updateTabs();
    }

    private void updateTabs() {
        int selected = mViewPager == null ? -1 : mViewPager.getCurrentItem();
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View tab = mTabStrip.getChildAt(i);
            boolean checked = i == selected;
            if (mTabCreater != null) {
                mTabCreater.setTabView(tab, i, checked);
            } else if (tab instanceof TextView) {
                TextView tv = (TextView) tab;
                tv.setTextColor(checked ? mSelectedColor : mUnSelectedColor);
                // Example: mTextSize 16 and mSelectedTextSize 18 give 18 sp to the selected tab
                // and 16 sp to the others.
                int size = checked && mSelectedTextSize > 0 ? mSelectedTextSize : mTextSize;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // Centres the tab, shifted by positionOffset pixels. Example: a tab at left 300, 100
            // wide, in a 400-wide view gives 300 - 200 + 50 = 150. The scroll view keeps the value
            // within its scroll range.
            scrollTo(selectedChild.getLeft() + positionOffset - getWidth() / 2 + selectedChild.getWidth() / 2, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            View child = mTabStrip.getChildAt(position);
            // The page fraction times the current tab width moves the scroll toward the next tab
            // while swiping. 0.5 on a 100 px tab gives 50.
            int extra = child != null ? (int) (positionOffset * child.getWidth()) : 0;
            scrollToTab(position, extra);
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            mTabStrip.onViewPagerPageChanged(position, 0f);
            scrollToTab(position, 0);
            // Restyling runs only on selection, not during scrolling, so text colors and sizes
            // change in one step.
            updateTabs();
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * 放标签的横条，画指示条和分隔线
     */
    private static class TabStrip extends LinearLayout {

        /**
         * Package-visible, so the outer class can set it directly before invalidating.
         */
        int indicatorColor = Color.rgb(0x2b, 0x8c, 0xd8);
        int dividerColor = Color.LTGRAY;
        Drawable selectDrawable;
        private int selectedPosition;
        private float selectionOffset;
        private final Paint paint = new Paint();
        private final int indicatorHeight;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this the indicator and dividers are
            // never drawn.
            setWillNotDraw(false);
            // 3 dp: 9 px on a 3.0-density screen.
            indicatorHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            int childCount = getChildCount();
            // Skips the indicator when there are no tabs, or when the stored position is beyond
            // them after the strip was rebuilt.
            if (childCount > 0 && selectedPosition < childCount) {
                View selectedTitle = getChildAt(selectedPosition);
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();
                if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                    View next = getChildAt(selectedPosition + 1);
                    // Interpolates each edge toward the next tab. Example: current 0..100, next
                    // 100..250, offset 0.25 gives left 25 and right (int)137.5 = 137.
                    left = (int) (selectionOffset * next.getLeft() + (1.0f - selectionOffset) * left);
                    right = (int) (selectionOffset * next.getRight() + (1.0f - selectionOffset) * right);
                }
                if (selectDrawable != null) {
                    selectDrawable.setBounds(left, 0, right, height);
                    selectDrawable.draw(canvas);
                } else {
                    paint.setColor(indicatorColor);
                    canvas.drawRect(left, height - indicatorHeight, right, height, paint);
                }
            }
            paint.setColor(dividerColor);
            // A line goes only between neighbouring tabs, none after the last, and it runs from a
            // quarter to three quarters of the strip height.
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                canvas.drawLine(child.getRight(), height / 4, child.getRight(), height * 3 / 4, paint);
            }
        }
    }
}
