/*
 * Shows a carousel of images: a custom ViewPager fills the frame below a top margin, and a
 * RadioGroup of indicator dots sits at the bottom right. setSlideShowItems copies the items into
 * mSlideShowItems, which the adapter holds by reference. In infinity mode with two or more items,
 * it pads the list with a copy of the last item at the front and of the first item at the end, so
 * a swipe past either end is jumped back without animation to the matching real page once
 * scrolling goes idle. A Handler message loop flips pages every mAutoFlipIntervalTime; scroll
 * state changes, visibility changes and detach cancel and reschedule it. Height is derived from
 * width through mStableRatio.
 */
package com.zenlanor.mobileshow.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Scroller;

import com.zenlanor.lib.afinal.view.ImageLoadView;
import com.zenlanor.mobileshow.R;
import com.telnovel.game.util.PhoneUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SlideShow extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * Only message the Handler loop posts; each one flips a page and schedules the next.
     */
    private static final int MSG_AUTO_FLIP_PAGE = 1;
    private SlideViewPager mViewPager;
    private RadioGroup mIndicatorGroup;
    /**
     * Spacing, top padding and indicator margin start in dp and are converted to pixels in init().
     */
    private int mIndicatorSpacing = 6;
    private int mTopPadding = 10;
    private int mIndicatorLayoutMargin = 8;
    /**
     * Read when items are set, so it must be changed before setSlideShowItems to affect padding.
     */
    private boolean mInfinity = true;

    private boolean mAutoFlip = true;
    private boolean mAutoFlipRight = true;
    private boolean mRevertWhenAutoFlipReachEnd = false; // 定时翻页，到头是否
                                                         // revert
    private boolean mCurrentAutoFlipRight = true; // 自动翻页的方向
    private long mAutoFlipIntervalTime = 4000; // 自动翻页间隔时间，单位毫秒
    /**
     * Each tick flips once and reposts itself, and the guard is checked again on every tick, so
     * the loop ends once auto flip is off or there is at most one item.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUTO_FLIP_PAGE:
                    if (mAutoFlip && mDataItemSizeEnough) {
                        autoFlipPage();
                        sendEmptyMessageDelayed(MSG_AUTO_FLIP_PAGE, mAutoFlipIntervalTime);
                    }
                    break;

                default:
                    break;
            }
        }

    };
    private SlideShowAdapter mAdapter;
    private OnPageItemClickListener mPageItemClickListener;
    private ArrayList<SlideShowItem> mSlideShowItems;
    /**
     * True when there is more than one real item; it gates padding, auto flip and the end-jump
     * logic.
     */
    private boolean mDataItemSizeEnough;
    /**
     * -1 keeps the default; initIndicator only applies ids greater than zero.
     */
    private int mIndicatorDrawableResID = -1;
    private int mIndicatorBackgroundResID = -1;
    // 幻灯图片稳定比率，图片高等于(宽-paddingTop)/ratio+paddingTop
    private float mStableRatio = 3.1213872f;

    public SlideShow(Context context) {
        super(context);
        init();
    }

    public SlideShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Converts the dp fields to pixels, places the pager below a top margin with the indicator
     * group over its bottom right corner, and stays hidden until items arrive.
     */
    private void init() {
        mIndicatorSpacing = PhoneUtils.dip2px(getContext(), mIndicatorSpacing);
        mIndicatorLayoutMargin = PhoneUtils.dip2px(getContext(), mIndicatorLayoutMargin);

        mViewPager = new SlideViewPager(getContext());
        LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.BOTTOM;
        mTopPadding = PhoneUtils.dip2px(getContext(), mTopPadding);
        lp.topMargin = mTopPadding;
        addView(mViewPager, lp);
        mSlideShowItems = new ArrayList<SlideShowItem>();
        mAdapter = new SlideShowAdapter(getContext(), mSlideShowItems, this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);

        mIndicatorGroup = new RadioGroup(getContext());
        mIndicatorGroup.setOrientation(LinearLayout.HORIZONTAL);
        lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lp.bottomMargin = lp.rightMargin = mIndicatorLayoutMargin;
        addView(mIndicatorGroup, lp);
        setVisibility(View.GONE);
    }

    public void setInfinity(boolean infinity) {
        this.mInfinity = infinity;
    }

    public void setRatio(float ratio) {
        mStableRatio = ratio;
    }

    public void setAutoFlipIntervalTime(long intervalTime) {
        this.mAutoFlipIntervalTime = intervalTime;
    }

    /**
     * Example with A, B, C: the indicators are built for 3 items before padding, the list becomes
     * C, A, B, C, A, and page 1 (A) is shown. Pending flips are removed first so two loops never
     * run at once. The view cache is cleared because positions now point at new items, and setting
     * the adapter again makes the pager rebuild its pages.
     */
    public void setSlideShowItems(List<SlideShowItem> items) {
        mHandler.removeMessages(MSG_AUTO_FLIP_PAGE);
        mSlideShowItems.clear();
        mAdapter.clearAll();
        mSlideShowItems.addAll(items);
        mDataItemSizeEnough = mSlideShowItems.size() > 1;
        initIndicator(mSlideShowItems.size());
        int initItem = 0;
        // The guard on item count also keeps items.get(0) from running on an empty list.
        if (mDataItemSizeEnough && mInfinity) {
            mSlideShowItems.add(items.get(0));
            mSlideShowItems.add(0, items.get(items.size() - 1));
            initItem = 1;
        }
        mViewPager.setAdapter(mAdapter);
        // setCurrentItem to the page already shown would not call onPageSelected, so the indicator
        // is updated directly.
        if (mViewPager.getCurrentItem() == initItem) {
            onPageSelected(initItem);
        } else {
            mViewPager.setCurrentItem(initItem);
        }
        if (mAutoFlip) {
            if (mDataItemSizeEnough) {
                mHandler.sendEmptyMessageDelayed(MSG_AUTO_FLIP_PAGE, mAutoFlipIntervalTime);
            }
        }
        setVisibility(View.VISIBLE);
    }

    public void setIndicatorDrawableResID(int resID) {
        this.mIndicatorDrawableResID = resID;
    }

    public void setIndicatorBackgroundResID(int resID) {
        this.mIndicatorBackgroundResID = resID;
    }

    /**
     * Builds one dot per real item with ids 1..size, matching the values onPageSelected checks;
     * with one item or none, no dots are shown.
     */
    private void initIndicator(int size) {
        mIndicatorGroup.removeAllViews();
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                RadioButton indicatorItem = new RadioButton(getContext());
                // 微妙的方法去掉RadioButton前面的小点
                indicatorItem.setButtonDrawable(new ColorDrawable(0));
                indicatorItem.setClickable(false); // indicator不可点击
                indicatorItem.setBackgroundResource(R.drawable.mshow_slide_show_indicator_radio_selector);
                indicatorItem.setId(i + 1); // 从1开始
                if (mIndicatorDrawableResID > 0) {
                    indicatorItem.setButtonDrawable(mIndicatorDrawableResID);
                }
                if (mIndicatorBackgroundResID > 0) {
                    indicatorItem.setBackgroundResource(mIndicatorBackgroundResID);
                }
                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(mIndicatorSpacing, mIndicatorSpacing);
                if (i != 0) { // 非第一个
                    lp.leftMargin = mIndicatorSpacing;
                } else {
                    indicatorItem.setChecked(true);
                }
                mIndicatorGroup.addView(indicatorItem, lp);
            }
        }
    }

    /**
     * Moving right wraps by modulo: with 5 padded pages, page 3 goes to 4, and
     * onPageScrollStateChanged then jumps to page 1.
     */
    private void autoFlipPage() {
        int currentItem = mViewPager.getCurrentItem();
        int nextItem;
        if (mCurrentAutoFlipRight) {
            nextItem = (currentItem + 1) % mAdapter.getCount();
        } else {
            if (currentItem == 0 && mRevertWhenAutoFlipReachEnd) {
                mCurrentAutoFlipRight = !mCurrentAutoFlipRight;
            }
            nextItem = getNextFlipItem(currentItem, mCurrentAutoFlipRight);
        }
        mViewPager.autoFlip(nextItem);
    }

    /**
     * Moving left clamps at page 0 instead of wrapping.
     */
    private int getNextFlipItem(int currentItem, boolean bArrowRight) {
        return bArrowRight ? ((currentItem + 1) % mAdapter.getCount()) : (Math.max(currentItem - 1,
                0) % mAdapter.getCount());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the flip loop so the Handler does not keep posting while detached.
        mHandler.removeMessages(MSG_AUTO_FLIP_PAGE);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any visibility change cancels the loop, and it restarts with a full interval only when
        // the view is visible and has more than one item.
        mHandler.removeMessages(MSG_AUTO_FLIP_PAGE);
        if (visibility == View.VISIBLE && mSlideShowItems.size() > 1) {
            mHandler.sendEmptyMessageDelayed(MSG_AUTO_FLIP_PAGE, mAutoFlipIntervalTime);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no items the view is measured with zero specs; otherwise the height is set exactly
        // from the width as shown for mStableRatio.
        if (mSlideShowItems.size() == 0) {
            super.onMeasure(0, 0);
        } else {
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(
                    (int) ((MeasureSpec.getSize(widthMeasureSpec) - mTopPadding) / mStableRatio)
                            + mTopPadding, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int currentItem) {
        // In padded mode, real item i sits at page i + 1, so the page number is already the dot
        // id, except that page 0 (copy of the last item) maps to count - 2 and the last page maps
        // to 1; with 3 items, pages 0 and 4 map to dots 3 and 1. Without padding, the id is page +
        // 1.
        int checkedItem = currentItem;
        if (mInfinity && mDataItemSizeEnough) {
            if (currentItem == 0) {
                checkedItem = mAdapter.getCount() - 2;
            } else if (currentItem == mAdapter.getCount() - 1) {
                checkedItem = 1;
            }
        } else {
            checkedItem++;
        }
        mIndicatorGroup.check(checkedItem); // 从1开始;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch sets the short scroll duration so user swipes feel quick; autoFlip sets the
        // long one again.
        mViewPager.setScrollerDuration(SlideViewPager.SCROLLER_DURATION_SHORT);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Every state change restarts the interval, so user interaction delays the next automatic
        // flip; the Handler guard still stops flips when there are too few items.
        mHandler.removeMessages(MSG_AUTO_FLIP_PAGE);
        if (state == ViewPager.SCROLL_STATE_IDLE && mDataItemSizeEnough && mInfinity) { // viewpager
                                                                                        // scroll
                                                                                        // finish
            int currentItem = mViewPager.getCurrentItem();
            int targetItem = -1;
            if (currentItem == 0) {
                // With a padded size of 5 this gives 3, the real last item.
                targetItem = Math.max(1, mSlideShowItems.size() - 2); // (size-2)
            } else if (currentItem == mSlideShowItems.size() - 1) { // size-1
                targetItem = 1;
            }
            if (targetItem > -1) {
                mViewPager.setCurrentItem(targetItem, false);
            }
        }
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_FLIP_PAGE, mAutoFlipIntervalTime);
    }

    public void setOnPageItemClickListener(OnPageItemClickListener listener) {
        mPageItemClickListener = listener;
    }

    public interface OnPageItemClickListener {
        /**
         *
         * @param index
         * @param item 点击列表项保存的数据
         */
        void onPageItemClick(int index, SlideShowItem item);
    }

    /**
     * The index is the padded page position; the copies at the ends are the same SlideShowItem
     * objects as the real ones, so the listener gets the right item.
     */
    private void performPageItemClick(int index) {
        if (mPageItemClickListener != null) {
            mPageItemClickListener.onPageItemClick(index, mSlideShowItems.get(index));
        }
    }

    /**
     * Shares the SlideShow's item list by reference and caches one page view per position.
     */
    private static class SlideShowAdapter extends PagerAdapter implements OnClickListener {
        private final Context mContext;
        private ArrayList<SlideShowItem> mItems;
        private SparseArray<View> mItemViews; // 缓存
        private final SlideShow mSlideShow;

        public SlideShowAdapter(Context c, ArrayList<SlideShowItem> items, SlideShow slideShow) {
            mContext = c;
            mItems = items;
            mItemViews = new SparseArray<View>();
            mSlideShow = slideShow;
        }

        public void clearAll() {
            mItemViews.clear();
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * The cached view is dropped as well, so the next instantiateItem for this position
         * creates the view and loads the image again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            startUpdate(null);
            mItemViews.delete(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view is created and its image loaded only on a cache miss; the position tag lets
            // onClick report which page was tapped.
            if (mItemViews.get(position) == null) {
                ImageLoadView view = new ImageLoadView(mContext);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setDefBitmapResID(R.drawable.mshow_def_gray_normal);
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
                String url = mItems.get(position).getImageUrl();
                view.loadImage(url);
                mItemViews.put(position, view);
            }
            View view = mItemViews.get(position);
            view.setTag(position);
            view.setOnClickListener(this);
            container.addView(view);
            return view;
        }

        @Override
        public void onClick(View v) {
            mSlideShow.performPageItemClick((Integer) v.getTag());
        }
    }

    /**
     * {@link SlideShowAdapter} item数据对象,外部调用者需要固定实现并传入.
     */
    public static class SlideShowItem {

        /**
         * data is carried unchanged back to the click listener with the item.
         */
        private String imageUrl;
        private Object data;

        public SlideShowItem(String imageUrl, Object data) {
            this.imageUrl = imageUrl;
            this.data = data;
        }

        public Object getData() {
            return data;
        }

        public String getImageUrl() {
            return imageUrl;
        }

    }

    /**
     * Uses reflection to replace ViewPager's private mScroller with a Scroller using an
     * AccelerateInterpolator; both startScroll overloads ignore the given duration and use
     * mScrollerDuration. If reflection fails, the stack trace is printed and the pager keeps its
     * default scroller.
     */
    private class SlideViewPager extends ViewPager {

        /**
         * Durations in milliseconds handed to Scroller.startScroll.
         */
        public static final int SCROLLER_DURATION_LONG = 1000;
        public static final int SCROLLER_DURATION_SHORT = 100;
        private int mScrollerDuration = SCROLLER_DURATION_SHORT;

        public SlideViewPager(Context context) {
            super(context);
            try {
                Field mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                mScroller.set(this,
                        new Scroller(getContext(), new AccelerateInterpolator()) {
                            @Override
                            public void startScroll(int start, int y, int dx, int dy) {
                                super.startScroll(start, y, dx, dy, mScrollerDuration);
                            }

                            @Override
                            public void startScroll(int start, int y, int dx, int dy, int duration) {
                                super.startScroll(start, y, dx, dy, mScrollerDuration);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setScrollerDuration(int scrollerDuration) {
            mScrollerDuration = scrollerDuration;
        }

        /**
         * The long duration stays set after this flip until the next touch sets the short one.
         */
        public void autoFlip(int index) { // 主动滑动
            mScrollerDuration = SCROLLER_DURATION_LONG;
            setCurrentItem(index, true);
        }
    }

}
