/*
 * Pulling down from the top of the list grows a header. Releasing it past its full content height
 * starts a refresh, and releasing it sooner collapses it again. The header is a non-selectable
 * ListView header whose height is set through its layout params. The load-more footer is added on
 * the first setAdapter call, and it fires onLoadMore when it is tapped or when scrolling stops
 * with the last row visible. The list registers itself as the real scroll listener and forwards
 * events to any listener the caller sets. An optional empty view lives in a footer container, and
 * its visibility follows the adapter's count.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 可下拉刷新、上拉加载更多的列表。
 * 下拉超过头部高度后松手开始刷新（回调 onRefresh），滑到底部停下或点击底部时加载更多（回调 onLoadMore）；
 * 刷新或加载结束后由调用方调用 stopRefresh / stopLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** 下拉距离与手指移动距离之比 */
    private static final float OFFSET_RADIO = 1.8f;

    public interface IXListViewListener {
        public void onRefresh(XListView xListView);

        public void onLoadMore(XListView xListView);
    }

    /**
     * 下拉刷新的头部，高度随下拉变化
     */
    public static class XListViewHeader extends LinearLayout {

        /**
         * Header states. STATE_READY means that releasing now would start a refresh.
         */
        public static final int STATE_NORMAL = 0;
        public static final int STATE_READY = 1;
        public static final int STATE_REFRESHING = 2;

        private final LinearLayout mContainer;
        private final TextView mHintTextView;
        private final TextView mTimeTextView;
        private final ProgressBar mProgressBar;
        /**
         * Full height of the header content at 60dp. For example, density 2.0 gives 120px. Pulling
         * past this height makes the header ready to refresh.
         */
        private final int mContentHeight;
        /**
         * Starts at STATE_NORMAL, which matches the hint text set in the constructor.
         */
        private int mState = STATE_NORMAL;

        public XListViewHeader(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            mContentHeight = (int) (60 * density);
            mContainer = new LinearLayout(context);
            mContainer.setOrientation(LinearLayout.HORIZONTAL);
            mContainer.setGravity(Gravity.CENTER);
            mProgressBar = new ProgressBar(context);
            mProgressBar.setVisibility(View.INVISIBLE);
            int size = (int) (24 * density);
            mContainer.addView(mProgressBar, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setGravity(Gravity.CENTER);
            mHintTextView = new TextView(context);
            mHintTextView.setText("下拉刷新");
            mTimeTextView = new TextView(context);
            mTimeTextView.setTextSize(12);
            texts.addView(mHintTextView);
            texts.addView(mTimeTextView);
            mContainer.addView(texts);
            // 内容贴着头部底边，头部高度为 0 时不可见
            setGravity(Gravity.BOTTOM);
            addView(mContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mContentHeight));
            // The header starts at height 0, so it is hidden until the user pulls.
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // 列表把高度为 0 的条目按内容高度量，头部按可见高度量
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getVisiableHeight(), MeasureSpec.EXACTLY));
        }

        public void setState(int state) {
            // Returning early for the same state avoids resetting the hint and spinner on every
            // move event.
            if (state == mState) {
                return;
            }
            mProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
            switch (state) {
                case STATE_READY:
                    mHintTextView.setText("松开刷新数据");
                    break;
                case STATE_REFRESHING:
                    mHintTextView.setText("正在加载...");
                    break;
                default:
                    mHintTextView.setText("下拉刷新");
                    break;
            }
            mState = state;
        }

        public int getState() {
            return mState;
        }

        public void setTime(String text) {
            mTimeTextView.setText(text);
        }

        public int getContentHeight() {
            return mContentHeight;
        }

        public void setVisiableHeight(int height) {
            // Negative heights are clamped to 0. For example, a header at 20px with a finger move
            // of -90px gives 20 - 50 = -30, which becomes 0.
            if (height < 0) {
                height = 0;
            }
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = height;
            setLayoutParams(lp);
        }

        public int getVisiableHeight() {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Returns 0 when no layout params are set yet.
            return lp == null ? 0 : lp.height;
        }
    }

    /**
     * 加载更多的底部
     */
    private static class XListViewFooter extends LinearLayout {

        private final TextView mHintView;
        private final ProgressBar mProgressBar;

        XListViewFooter(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            setGravity(Gravity.CENTER);
            setOrientation(LinearLayout.HORIZONTAL);
            int padding = (int) (12 * density);
            setPadding(0, padding, 0, padding);
            mProgressBar = new ProgressBar(context);
            int size = (int) (20 * density);
            addView(mProgressBar, new LinearLayout.LayoutParams(size, size));
            mHintView = new TextView(context);
            mHintView.setText("查看更多");
            addView(mHintView);
            mProgressBar.setVisibility(View.GONE);
        }

        /**
         * Swaps between the idle hint and the loading hint, showing the spinner only while
         * loading.
         */
        void setLoading(boolean loading) {
            mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            mHintView.setText(loading ? "正在加载..." : "查看更多");
        }

        void show(boolean show) {
            setVisibility(show ? View.VISIBLE : View.GONE);
            // Children are hidden along with the footer so that a hidden footer takes no space in
            // the list.
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(show ? View.VISIBLE : View.GONE);
            }
            if (show) {
                // Showing the footer always starts with the spinner hidden.
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * -1 means no previous Y position. onTouchEvent takes the first event's position when a move
     * arrives without a DOWN.
     */
    private float mLastY = -1;

    private IXListViewListener mListViewListener;

    private OnScrollListener mScrollListener;

    /** 下拉刷新的头部，其它类据它的可见高度判断是否正在下拉 */
    public XListViewHeader mHeaderView;

    private XListViewFooter mFooterView;

    private boolean mEnablePullRefresh = true;

    private boolean mPullRefreshing = false;

    /**
     * Off by default, so the footer stays hidden until setPullLoadEnable(true) is called.
     */
    private boolean mEnablePullLoad = false;

    private boolean mPullLoading = false;

    /**
     * True while the load-more footer is attached to the list. Both auto-loading and removal check
     * it.
     */
    private boolean mIsFooterReady = false;

    /**
     * Once false, setAdapter never adds the footer again.
     */
    private boolean mFooterAllowed = true;

    private boolean mScrollable = true;

    private FrameLayout mEmptyContainer;

    private View mListEmptyView;

    /**
     * Headers added through the overridden addHeaderView. The refresh header is added through
     * super, so setShowHeaders never hides it.
     */
    private final List<View> mUserHeaders = new ArrayList<View>();

    private ListAdapter mAdapter;

    private final DataSetObserver mEmptyObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onInvalidated() {
            updateEmptyView();
        }
    };

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // Calls super because setOnScrollListener is overridden to only store the caller's
        // listener. The list stays the real listener and forwards every event.
        super.setOnScrollListener(this);
        mHeaderView = new XListViewHeader(context);
        // Added before any adapter is set, so it is always the first header at position 0.
        // getFirstVisiblePosition() == 0 means the top of the list is showing.
        super.addHeaderView(mHeaderView, null, false);
        mFooterView = new XListViewFooter(context);
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Detaches the observer from the old adapter, so its changes no longer toggle the
            // empty view.
            mAdapter.unregisterDataSetObserver(mEmptyObserver);
        }
        // 底部只加一次，并且在 setAdapter 之前加入
        if (!mIsFooterReady && mFooterAllowed) {
            mIsFooterReady = true;
            super.addFooterView(mFooterView, null, false);
            // The footer is attached even while load-more is off, and stays hidden until
            // setPullLoadEnable shows it.
            mFooterView.show(mEnablePullLoad);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mEmptyObserver);
        }
        super.setAdapter(adapter);
        // Evaluated straight away, because swapping the adapter fires no change on the new
        // adapter's observer.
        updateEmptyView();
    }

    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        mUserHeaders.add(v);
        super.addHeaderView(v, data, isSelectable);
    }

    @Override
    public boolean removeHeaderView(View v) {
        mUserHeaders.remove(v);
        return super.removeHeaderView(v);
    }

    /**
     * 开启或关闭下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Collapses a header that is partly pulled when refresh is turned off.
            mHeaderView.setVisiableHeight(0);
        }
    }

    /**
     * 开启或关闭加载更多
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            // Clears the in-progress flag, so re-enabling is not blocked by an earlier load that
            // never got stopLoadMore.
            mPullLoading = false;
        }
        mFooterView.setLoading(false);
        mFooterView.show(enable);
    }

    /**
     * 不再显示加载更多的底部，只保留下拉刷新
     */
    public void disallowPullLoadView() {
        mFooterAllowed = false;
        mEnablePullLoad = false;
        if (mIsFooterReady) {
            // Detaches the footer. Because mFooterAllowed is now false, a later setAdapter does
            // not add it back.
            super.removeFooterView(mFooterView);
            mIsFooterReady = false;
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stored rather than passed to super, so the internal listener set in initWithContext
        // stays in place.
        mScrollListener = l;
    }

    /**
     * 为假时列表不响应手指滑动
     */
    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    /**
     * 显示或隐藏通过 addHeaderView 加入的头部（不含下拉刷新的头部）
     */
    public void setShowHeaders(boolean show) {
        for (View v : mUserHeaders) {
            // Uses GONE so the hidden headers take no height.
            v.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isRefreshing() {
        return mPullRefreshing;
    }

    /**
     * 数据来自缓存：头部显示缓存的时间
     */
    public void setCacheTime(long time) {
        setRefreshTime(time);
    }

    /**
     * 数据来自网络：头部显示成功刷新的时间
     */
    public void setSuccRefreshTime(long time) {
        setRefreshTime(time);
    }

    private void setRefreshTime(long time) {
        // A time of 0 or less clears the line. Otherwise it shows month-day and hour:minute in the
        // default locale.
        if (time > 0) {
            mHeaderView.setTime("最后更新: "
                    + new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time)));
        } else {
            mHeaderView.setTime("");
        }
    }

    /**
     * 列表为空时显示的视图：它被移进列表的底部（不占条目的位置），所以列表为空时仍可下拉刷新；
     * 列表有数据时隐藏，没有数据时显示
     */
    public void addEmptyView(View emptyView) {
        ViewParent parent = emptyView.getParent();
        // A view can only have one parent, so it is detached before being put into the container.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(emptyView);
        }
        if (mEmptyContainer == null) {
            mEmptyContainer = new FrameLayout(getContext());
            mEmptyContainer.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            // Created once. Later calls only replace the container's content.
            super.addFooterView(mEmptyContainer, null, false);
        }
        mEmptyContainer.removeAllViews();
        mListEmptyView = emptyView;
        mEmptyContainer.addView(emptyView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (mListEmptyView == null) {
            return;
        }
        boolean empty = mAdapter == null || mAdapter.getCount() == 0;
        mListEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        // While empty, the container is made at least as tall as the list, so the empty view fills
        // the visible area and the list can still be pulled to refresh. Before layout the height
        // is 0, so no minimum is set; onSizeChanged runs this again later.
        if (empty && getHeight() > 0) {
            mEmptyContainer.setMinimumHeight(getHeight());
        } else {
            mEmptyContainer.setMinimumHeight(0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListEmptyView != null) {
            // Posted so the minimum height is set after the current layout pass, once getHeight()
            // reports the new size.
            post(new Runnable() {
                @Override
                public void run() {
                    updateEmptyView();
                }
            });
        }
    }

    /**
     * 显示刷新中的头部并回调 onRefresh
     */
    public void startRefresh() {
        startRefreshUI();
        if (mListViewListener != null) {
            mListViewListener.onRefresh(this);
        }
    }

    /**
     * 只显示刷新中的头部，不回调
     */
    public void startRefreshUI() {
        // With pull refresh off, nothing changes and no callback follows, because startRefresh
        // calls this first.
        if (!mEnablePullRefresh) {
            return;
        }
        mPullRefreshing = true;
        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
        mHeaderView.setVisiableHeight(mHeaderView.getContentHeight());
        // Scrolls to the top so the opened header is in view.
        setSelection(0);
    }

    /**
     * 刷新结束，收起头部
     */
    public void stopRefresh() {
        mPullRefreshing = false;
        mHeaderView.setState(XListViewHeader.STATE_NORMAL);
        // Collapses the header completely. The caller must call this when a refresh ends, or
        // further pulls stay ignored.
        mHeaderView.setVisiableHeight(0);
    }

    /**
     * 加载更多结束
     */
    public void stopLoadMore() {
        mPullLoading = false;
        mFooterView.setLoading(false);
    }

    private void startLoadMore() {
        // Prevents overlapping loads, and prevents a load while a refresh is running.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterView.setLoading(true);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mScrollable) {
            // Returning false lets child views receive touches, while onTouchEvent below consumes
            // the moves.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mScrollable && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        // Covers a gesture that reached this list without a DOWN event.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive deltaY means the finger moved down. Raw coordinates stay steady while
                // the header resizes the list contents.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Only acts at the top of the list. Once the header is open, upward moves also
                // reach this branch and shrink it.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // Header growth is the finger distance divided by 1.8. For example, with the
                    // header at 100px and a 54px move, it grows to 130px; against a content height
                    // of 120px, that state becomes READY.
                    mHeaderView.setVisiableHeight((int) (deltaY / OFFSET_RADIO) + mHeaderView.getVisiableHeight());
                    mHeaderView.setState(mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()
                            ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
                    setSelection(0);
                    // Compares the pulled distance in finger pixels with the touch slop.
                    if (mHeaderView.getVisiableHeight() * OFFSET_RADIO > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        // 手指已移出点按的范围：像列表自己开始滚动时那样取消按下那一行的点击
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Consumes the move, so the list does not also scroll while the header is
                    // being pulled.
                    return true;
                }
                break;
            default:
                // Any action other than DOWN or MOVE, such as UP or CANCEL, ends the gesture and
                // resets the tracked position.
                mLastY = -1;
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && mHeaderView.getVisiableHeight() > 0) {
                    // Releasing past the content height starts a refresh. A shorter pull collapses
                    // the header with no callback.
                    if (mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()) {
                        startRefresh();
                    } else {
                        mHeaderView.setVisiableHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 用户把列表滑到底部停下时加载更多
        if (scrollState == SCROLL_STATE_IDLE && mEnablePullLoad && mIsFooterReady
                && mAdapter != null && mAdapter.getCount() > 0
                && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
