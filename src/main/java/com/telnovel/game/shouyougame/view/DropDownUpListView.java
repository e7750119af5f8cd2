/*
 * Turns a ListView into a list with a hidden header that the user pulls down to refresh and a
 * hidden footer that the user pulls up to load more. onTouchEvent drives two state machines,
 * flushNewState for the header and flushMoreState for the footer, from DONE through
 * PULL_To_REFRESH and RELEASE_To_REFRESH to REFRESHING, and sets padding so each view follows the
 * finger at half its distance. On release it either snaps the view back or notifies the registered
 * refresh listeners; callers later end the refresh with onHeaderRefreshComplete or
 * onFooterRefreshComplete. Padding animations run through two Scrollers that run() steps frame by
 * frame. A GestureDetector and move deltas also report changes of scroll direction to an optional
 * listener.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.zenlanor.fz.syframework.ui.view.IRefreshListener;
import com.zenlanor.fz.syframework.ui.view.SYDropListView;
import com.zenlanor.fz.syframework.utils.DimensionUtil;
import com.telnovel.game.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 含有手势的可以用力度滑动的Listview
 * 
 */
public class DropDownUpListView extends ListView implements SYDropListView, IRefreshListener.OnHeaderRefreshListener,
        IRefreshListener.OnFooterRefreshListener, AbsListView.OnScrollListener, Runnable,
        GestureDetector.OnGestureListener {

    /** 松开刷新 */
    private final static int RELEASE_To_REFRESH = 0;
    /** 下拉刷新 */
    private final static int PULL_To_REFRESH = 1;
    /** 正在刷新 */
    private final static int REFRESHING = 2;
    /** 刷新完毕 */
    private final static int REFRESHING_DONE = 3;
    /** 完成 */
    private final static int DONE = 4;
    /** 无数据 */
    private final static int FINISH = 5;
    /** 手指滑动距离与控件位移的比例 */
    private final static int RATIO = 2;
    /** 底部默认高度 */
    private static final int DEFAULT_BOTTOM_WIDTH = 10;
    /** 滑动的最小距离 */
    private final static int SCROLL_DIRECTION = 10;

    /**
     * Header row, inflated in init and hidden by a negative top padding equal to its measured
     * height.
     */
    private LinearLayout headView;

    private ImageView headArrowImageView;
    /**
     * Despite its name this is an ImageView; its AnimationDrawable background serves as the
     * loading spinner.
     */
    private ImageView headProgressBar;
    /**
     * Rotates 0 to 180 degrees over 250 ms and keeps the end angle; reverseAnimation rotates back
     * over 200 ms.
     */
    private RotateAnimation animation;
    private RotateAnimation reverseAnimation;

    /**
     * Measured header height; the pull distance divided by RATIO must reach this value to enter
     * RELEASE_To_REFRESH.
     */
    private int headContentHeight;
    private int footContentHeight;
    /** 滑动的当前位置 */
    private int currentY;

    /** 滑动的方向 */
    private int scrollDirection = -1;
    /** 滑动模式 */
    private boolean isSupportHeaderRefersh;
    /**
     * Set to true only when a footer listener is registered; every footer branch in onTouchEvent
     * checks it.
     */
    private boolean isSupportFooterRefersh;
    /** 是否记录 */
    private boolean isHeaderRecored;
    /**
     * True once startY has been captured for a footer pull in the current gesture; cleared on UP
     * or CANCEL.
     */
    private boolean isFooterRecored;
    /**
     * Set when the header moves from DONE to PULL_To_REFRESH, so changeHeaderViewByState restarts
     * the pull animation only once per pull.
     */
    private boolean isHeaderBack;
    /**
     * Set on entering RELEASE_To_REFRESH and cleared in changeFooterViewByState when the state
     * falls back to PULL_To_REFRESH.
     */
    private boolean isFooterBack;
    // 记录滑动条头部可见索引
    private int firstItemIndex;
    // 记录滑动条结尾可见索引
    private int endItemIndex;
    /**
     * When it equals -1, the next touch event stores the raw Y and re-applies cacheTime; it is
     * reset to -1 when a pull is released short of the threshold.
     */
    private float mLastY;
    /**
     * Y at which the current pull began; every pull distance is measured from here, positive
     * downward for the header and upward for the footer.
     */
    private int startY;

    /**
     * Header state, one of the constants above; the touch handler leaves it alone while it is
     * REFRESHING or REFRESHING_DONE.
     */
    private int flushNewState;
    /**
     * Footer state; FINISH matches none of the footer cases in onTouchEvent, so pulls have no
     * effect until something resets it to DONE.
     */
    private int flushMoreState;
    private TextView footTipsTextview;
    private ProgressBar footProgressBar;
    private LinearLayout footView;

    /** 刷新监听 */
    private List<IRefreshListener.OnHeaderRefreshListener> headerListenerList = new ArrayList<IRefreshListener.OnHeaderRefreshListener>();

    /**
     * Every registered footer listener is notified in order by onFooterRefresh.
     */
    private List<IRefreshListener.OnFooterRefreshListener> footerListenerList = new ArrayList<IRefreshListener.OnFooterRefreshListener>();

    /** 滑动方向监听 */
    private OnScrollDirectionListener mOnScrollDirectionListener;

    /**
     * Caller's scroll listener; the list keeps itself registered with super and forwards both
     * callbacks here.
     */
    private OnScrollListener mOnScrollListener;

    /** 手势监听 */
    private GestureDetector mGestureDetector;

    /**
     * Milliseconds; refreshing animations use this value and hiding animations use twice it (1000
     * ms).
     */
    private int mAnimationDuration = 500;

    /**
     * Its Y value is the header's top padding, applied by run().
     */
    private Scroller mHeaderScroller;

    /**
     * Its Y value is the footer's bottom padding, applied by run().
     */
    private Scroller mFooterScroller;

    /**
     * One-shot frame animation on the arrow's background, restarted each time a pull begins from
     * DONE.
     */
    private AnimationDrawable pullAnimation;

    /**
     * Needed for getString and DimensionUtil.dipToPx after construction.
     */
    private Context mContext;

    /** 最后一次刷新数据的时间 */
    private long cacheTime = 0;

    /**
     * Both constructors store the context and delegate to init.
     */
    public DropDownUpListView(Context context) {
        super(context);
        this.mContext = context;
        init(context);

    }

    /**
     * Used when the view is inflated from XML.
     */
    public DropDownUpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(context);

    }

    /**
     * 添加刷新控件，手势控件
     * 
     * @param context
     */
    private void init(Context context) {

        mHeaderScroller = new Scroller(context);

        mFooterScroller = new Scroller(context);

        // The detector is fed from onInterceptTouchEvent and from onTouchEvent; of its callbacks
        // only onFling does any work.
        mGestureDetector = new GestureDetector(context, this);

        mGestureDetector.setIsLongpressEnabled(false);

        // 设置头部控件
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the view has no layout params until measureView supplies
        // them.
        headView = (LinearLayout) inflater.inflate(R.layout.xlistview_header_new, null);

        headArrowImageView = (ImageView) headView.findViewById(R.id.xlistview_header_arrow);
        headProgressBar = (ImageView) headView.findViewById(R.id.xlistview_header_progressbar);

        // The arrow's background must be an AnimationDrawable, or this cast throws.
        pullAnimation = (AnimationDrawable) headArrowImageView.getBackground();
        pullAnimation.setOneShot(true);

        final AnimationDrawable progressAnimation = (AnimationDrawable) headProgressBar.getBackground();
        // The spinner's start is posted so that it runs on a later pass of the UI loop rather than
        // inside the constructor.
        headProgressBar.post(new Runnable() {
            @Override
            public void run() {
                progressAnimation.start();
            }
        });

        // Measured before any layout pass so its natural height is known and can be used to hide
        // it.
        measureView(headView);
        headContentHeight = headView.getMeasuredHeight();
        // 设置为不可见
        headView.setPadding(0, headContentHeight * -1, 0, 0);
        headView.invalidate();

        // 设置底部刷新控件
        footView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, null);
        footProgressBar = (ProgressBar) footView.findViewById(R.id.xlistview_footer_progressbar);
        footTipsTextview = (TextView) footView.findViewById(R.id.xlistview_footer_hint_textview);
        measureView(footView);
        footContentHeight = footView.getMeasuredHeight();
        // The footer starts hidden through its top padding; later pull and animation steps call
        // setPadding(0, 0, 0, x), which sets the top back to 0 and moves only the bottom.
        footView.setPadding(0, footContentHeight * -1, 0, 0);
        footView.invalidate();

        // 设置两个控件
        addHeaderView(headView, null, false);
        addFooterView(footView, null, false);

        // 设置滑动监听
        super.setOnScrollListener(this);

        // 设置动画
        animation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(250);
        animation.setFillAfter(true);

        reverseAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(200);
        reverseAnimation.setFillAfter(true);

        // Both sides start idle and hidden.
        flushNewState = DONE;
        flushMoreState = DONE;

    }

    /**
     * 设置滑动结果监听
     * 
     * @param onScrollDirectionListener
     */
    public void setOnScrollDirectionListener(OnScrollDirectionListener onScrollDirectionListener) {
        this.mOnScrollDirectionListener = onScrollDirectionListener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Overridden so outside callers cannot replace the list's own listener, which must keep
        // tracking visible indices.
        this.mOnScrollListener = l;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisiableItem, int visibleCell, int totalItemCount) {

        // firstItemIndex 0 means the header row is at the top. If the first visible item is 5 and
        // 8 rows are visible, endItemIndex is 13; a footer pull can begin only when this equals
        // the adapter's count.
        firstItemIndex = firstVisiableItem;
        endItemIndex = firstVisiableItem + visibleCell;
        if (this.mOnScrollListener != null) {
            this.mOnScrollListener.onScroll(view, firstVisiableItem, visibleCell, totalItemCount);
        }

    }

    /**
     * 滑动监听
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (this.mOnScrollListener != null) {
            this.mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * 手势事件分发方法
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Passing events to the detector here as well lets flings register even when a child
        // consumes the touch; interception itself is left to super.
        mGestureDetector.onTouchEvent(ev);

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 手势处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        mGestureDetector.onTouchEvent(event);

        // mLastY starts at 0, so this branch runs only after a release from PULL_To_REFRESH has
        // set it to -1.
        if (mLastY == -1) {
            mLastY = event.getRawY();
            setRefreshTime(cacheTime);
        }
        // getAction is compared unmasked, so multi-touch pointer actions match no case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Header recording takes priority over footer recording; each is recorded once per
                // gesture.
                if (isSupportHeaderRefersh && firstItemIndex == 0 && !isHeaderRecored) {
                    isHeaderRecored = true;
                    startY = (int) event.getY();
                } else if (isSupportFooterRefersh && endItemIndex == this.getAdapter().getCount() && !isFooterRecored) {
                    isFooterRecored = true;
                    startY = (int) event.getY();
                }
                currentY = (int) event.getY();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release during an active refresh changes nothing.
                if (isSupportHeaderRefersh && flushNewState != REFRESHING) {
                    // Released short of the threshold, so the header animates back to hidden.
                    if (flushNewState == PULL_To_REFRESH) {
                        flushNewState = DONE;
                        changeHeaderViewByState();
                        mLastY = -1;
                    } else if (flushNewState == RELEASE_To_REFRESH) {
                        // The footer is reset first, which also clears a FINISH state; the header
                        // then animates to its loading position and listeners are notified.
                        flushNewState = REFRESHING;
                        onFooterRefreshComplete();
                        changeHeaderViewByState();
                        onHeaderRefresh();
                    }

                }
                // Cleared on every release so the next gesture records a fresh startY.
                isHeaderRecored = false;
                isHeaderBack = false;

                // Mirrors the header logic for the footer; a FINISH state is left untouched.
                if (isSupportFooterRefersh && flushMoreState != REFRESHING) {
                    if (flushMoreState == PULL_To_REFRESH) {

                        flushMoreState = DONE;
                        changeFooterViewByState();
                        mLastY = -1;

                    } else if (flushMoreState == RELEASE_To_REFRESH) {
                        flushMoreState = REFRESHING;
                        changeFooterViewByState();
                        onFooterRefresh();
                    }

                }
                isFooterRecored = false;
                isFooterBack = false;
                // Zero marks "no reference", so the first MOVE of the next gesture takes its own Y
                // as the reference.
                currentY = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                int tempY = (int) event.getY();
                // Covers a gesture whose DOWN happened before the list received events.
                if (currentY == 0) {
                    currentY = tempY;

                }

                // The finger must travel more than 10 px, and a change is reported only when the
                // direction differs from the last one. With currentY 100 and tempY 115 the
                // difference is 15, so UP is reported and currentY becomes 115. A finger moving
                // down the screen is reported as UP.
                if (mOnScrollDirectionListener != null && (tempY - currentY) > SCROLL_DIRECTION
                        && scrollDirection != OnScrollDirectionListener.SCROLL_DIRE_UP) {
                    scrollDirection = OnScrollDirectionListener.SCROLL_DIRE_UP;
                    mOnScrollDirectionListener.onScrollDirectionChanged(scrollDirection);
                    currentY = tempY;

                } else if (mOnScrollDirectionListener != null && (tempY - currentY) < -1 * SCROLL_DIRECTION
                        && scrollDirection != OnScrollDirectionListener.SCROLL_DIRE_DOWN) {
                    // A finger moving up the screen by more than 10 px is reported as DOWN.
                    scrollDirection = OnScrollDirectionListener.SCROLL_DIRE_DOWN;
                    mOnScrollDirectionListener.onScrollDirectionChanged(scrollDirection);
                    currentY = tempY;
                }

                // Recording can also begin mid-gesture, as soon as the list reaches its top or
                // bottom.
                if (!isHeaderRecored && firstItemIndex == 0 && isSupportHeaderRefersh) {
                    isHeaderRecored = true;
                    startY = tempY;
                } else if (!isFooterRecored && endItemIndex == this.getAdapter().getCount() && isSupportFooterRefersh) {
                    isFooterRecored = true;
                    startY = tempY;
                }

                // 页面下拉事件
                if (isHeaderRecored && isSupportHeaderRefersh && flushNewState != REFRESHING) {
                    // Only a downward move out of DONE starts a pull; an upward move leaves the
                    // header hidden.
                    if (flushNewState == DONE) {
                        // 如果下拉距离大于0刚执行
                        if (tempY - startY > 0) {
                            flushNewState = PULL_To_REFRESH;
                            isHeaderBack = true;
                            changeHeaderViewByState(); // 切换箭头方向
                        }
                    } else if (flushNewState == PULL_To_REFRESH) {
                        // Keeps the list pinned to its first row while the header is pulled.
                        this.setSelection(0);
                        // With headContentHeight 120, a move of 250 px gives 250 / 2 = 125, which
                        // is at least 120, so the state becomes RELEASE_To_REFRESH.
                        if ((tempY - startY) / RATIO >= headContentHeight) {
                            flushNewState = RELEASE_To_REFRESH;
                            changeHeaderViewByState(); // 切换箭头方向
                        } else if (tempY - startY <= 0) {
                            flushNewState = DONE;
                            changeHeaderViewByState(); // 切换箭头方向
                        }
                    } else if (flushNewState == RELEASE_To_REFRESH) {
                        this.setSelection(0);
                        // Dropping back below the threshold while still pulling down returns to
                        // PULL_To_REFRESH; moving at or above startY resets to DONE.
                        if ((tempY - startY) / RATIO < headContentHeight && (tempY - startY) > 0) {
                            flushNewState = PULL_To_REFRESH;
                            changeHeaderViewByState(); // 切换箭头方向
                        } else if (tempY - startY <= 0) {

                            flushNewState = DONE;
                            changeHeaderViewByState(); // 切换箭头方向
                        }
                    }

                    // 头部跟随手指移动
                    if (flushNewState == PULL_To_REFRESH) {
                        // Padding equals the pull distance halved minus the header height. With
                        // height 120 and a 100 px move it is -70, so 50 px of the header shows.
                        headView.setPadding(0, (-1) * headContentHeight + (tempY - startY) / RATIO, 0, 0);

                    }

                    if (flushNewState == RELEASE_To_REFRESH) {
                        // The same formula as above; the value turns positive once the halved
                        // distance exceeds the header height, which pushes the header below its
                        // natural position.
                        headView.setPadding(0, (tempY - startY) / RATIO - headContentHeight, 0, 0);
                    }

                }

                int visibleHeight = this.getHeight()
                        - getChildAt(getChildCount() > 1 ? 1 : 0).getHeight()
                        * (getLastVisiblePosition() - getFirstVisiblePosition());

                if (isFooterRecored && isSupportFooterRefersh && flushMoreState != REFRESHING) {
                    if (flushMoreState == DONE) {
                        // The footer uses the reverse sign: startY - tempY is positive when the
                        // finger moves up.
                        if (startY - tempY > 0) {
                            flushMoreState = PULL_To_REFRESH;
                            changeFooterViewByState();
                        }

                    } else if (flushMoreState == PULL_To_REFRESH) {
                        // Keeps the list scrolled to the last row while the footer is pulled.
                        this.setSelection(this.getAdapter().getCount());
                        if ((startY - tempY) / RATIO >= footContentHeight) {
                            flushMoreState = RELEASE_To_REFRESH;
                            isFooterBack = true;
                            changeFooterViewByState();
                        } else if (startY - tempY <= 0) {
                            flushMoreState = DONE;
                            changeFooterViewByState();
                        }
                    } else if (flushMoreState == RELEASE_To_REFRESH) {
                        this.setSelection(this.getAdapter().getCount());
                        if ((startY - tempY) / RATIO < footContentHeight && (startY - tempY) > 0) {
                            flushMoreState = PULL_To_REFRESH;
                            changeFooterViewByState();
                        } else if (startY - tempY <= 0) {
                            flushMoreState = DONE;
                            changeFooterViewByState();
                        }
                    }

                    if (flushMoreState == PULL_To_REFRESH) {
                        // Bottom padding follows the upward pull, using the same halving as the
                        // header.
                        footView.setPadding(0, 0, 0, (-1) * footContentHeight + (startY - tempY) / RATIO);
                    }
                    if (flushMoreState == RELEASE_To_REFRESH) {
                        footView.setPadding(0, 0, 0, (startY - tempY) / RATIO - footContentHeight);
                    }

                }
                break;
        }
        // Always passed to super, so normal list scrolling continues alongside the pull handling.
        return super.onTouchEvent(event);

    }

    /**
     * 根据下拉或者上移的状态 获取到当前头部要显示的文字
     * 
     * @return
     */
    private String getHeaderStateText() {
        // Both REFRESHING and REFRESHING_DONE show the loading text; FINISH falls to default and
        // yields an empty string.
        String stateText = "";
        switch (flushNewState) {
            case RELEASE_To_REFRESH:
                stateText = mContext.getString(R.string.xlistview_header_hint_ready);
                break;
            case PULL_To_REFRESH:
                stateText = mContext.getString(R.string.xlistview_header_hint_normal);
                break;
            case REFRESHING:
                stateText = mContext.getString(R.string.xlistview_header_hint_loading);
                break;
            case REFRESHING_DONE:
                stateText = mContext.getString(R.string.xlistview_header_hint_loading);
                break;
            case DONE:
                stateText = mContext.getString(R.string.xlistview_header_hint_normal);
                break;
            default:
                break;
        }
        return stateText;
    }

    /**
     * 根据上移的状态 获取到当前底部要显示的文字
     * 
     * @return
     */
    private String getFooterStateText() {
        // REFRESHING_DONE and FINISH have no case here and give an empty string, which
        // changeFooterViewByState writes to the tip text.
        String stateText = "";
        switch (flushMoreState) {
            case RELEASE_To_REFRESH:
                stateText = mContext.getString(R.string.xlistview_footer_hint_ready);
                break;
            case PULL_To_REFRESH:
                stateText = mContext.getString(R.string.xlistview_footer_hint_normal);
                break;
            case REFRESHING:
                stateText = mContext.getString(R.string.xlistview_footer_hint_loading);
                break;
            case DONE:
                stateText = mContext.getString(R.string.xlistview_footer_hint_normal);
                break;
            default:
                break;
        }
        return stateText;
    }

    /**
     * 根据下拉的状态 设置相应的loading样式、图片显示
     */
    private void changeHeaderViewByState() {

        // Cancels any queued run() step; only states that start a scroller post run() again, and
        // run() advances both scrollers.
        removeCallbacks(this);

        switch (flushNewState) {
            case RELEASE_To_REFRESH:
                headArrowImageView.setVisibility(View.VISIBLE);
                headProgressBar.setVisibility(View.GONE);
                break;
            case PULL_To_REFRESH:

                headProgressBar.setVisibility(View.GONE);
                headArrowImageView.setVisibility(View.VISIBLE);
                // 是由DONE状态转变来的
                if (isHeaderBack) {
                    // Stopping before starting makes the one-shot animation replay from its first
                    // frame.
                    isHeaderBack = false;
                    pullAnimation.stop();
                    pullAnimation.start();
                }

                break;

            case REFRESHING:

                headProgressBar.setVisibility(View.VISIBLE);
                headArrowImageView.setVisibility(View.GONE);
                // Scrolls the top padding from its current value to 8 dp, so dy equals minus the
                // current padding plus 8 dp. At 30 px current padding and 8 dp = 24 px, dy is -6.
                mHeaderScroller.startScroll(0, headView.getPaddingTop(), 0, -headView.getPaddingTop()
                        + DimensionUtil.dipToPx(mContext, 8), mAnimationDuration);
                DropDownUpListView.this.post(this);

                break;
            case REFRESHING_DONE:
                // The header stays in place for 500 ms; headerStateHandler then hides it and sets
                // DONE.
                headerStateHandler.sendEmptyMessageDelayed(REFRESHING_DONE, 500);

                break;

            case DONE:
                // Scrolls the top padding to -headContentHeight, which fully hides the header,
                // over 1000 ms.
                mHeaderScroller.startScroll(0, headView.getPaddingTop(), 0, -headView.getPaddingTop()
                        - headContentHeight, mAnimationDuration * 2);
                DropDownUpListView.this.post(this);

                break;
            default:
                break;
        }
    }

    /**
     * 底部刷新模式
     */
    private void changeFooterViewByState() {
        removeCallbacks(this);

        // Set before the switch; REFRESHING then overrides it with the loading text.
        footTipsTextview.setText(getFooterStateText());

        switch (flushMoreState) {
            case RELEASE_To_REFRESH:
                footProgressBar.setVisibility(View.GONE);
                footTipsTextview.setVisibility(View.VISIBLE);
                break;
            case PULL_To_REFRESH:
                footProgressBar.setVisibility(View.GONE);
                footTipsTextview.setVisibility(View.VISIBLE);
                // 是由RELEASE_To_REFRESH状态转变来的
                if (isFooterBack) {
                    isFooterBack = false;
                }
                break;
            case REFRESHING:

                // Moves the bottom padding to 0 so the footer rests at its natural size while
                // loading.
                mFooterScroller.startScroll(0, footView.getPaddingBottom(), 0, -footView.getPaddingBottom(),
                        mAnimationDuration);
                DropDownUpListView.this.post(this);

                footProgressBar.setVisibility(View.VISIBLE);
                footTipsTextview.setText(R.string.xlistview_footer_hint_loading);
                break;

            case DONE:

                // Moves the bottom padding to -footContentHeight over 1000 ms.
                mFooterScroller.startScroll(0, footView.getPaddingBottom(), 0, -footView.getPaddingBottom()
                        - footContentHeight, mAnimationDuration * 2);
                DropDownUpListView.this.post(this);
                footProgressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 头部和底部设置监听
     * 
     * @param headerRefreshListener
     */
    public void setOnHeaderRefreshListener(IRefreshListener.OnHeaderRefreshListener headerRefreshListener) {
        // A non-null listener is appended, and duplicates are each notified; null removes every
        // listener and disables header pulls.
        if (headerRefreshListener != null) {
            this.headerListenerList.add(headerRefreshListener);
            isSupportHeaderRefersh = true;
        } else {
            headerListenerList.clear();
            isSupportHeaderRefersh = false;
        }
    }

    /**
     * Same rules as the header: null clears every footer listener and disables footer pulls.
     */
    public void setOnFooterRefreshListener(IRefreshListener.OnFooterRefreshListener footerRefreshListener) {
        if (footerRefreshListener != null) {
            footerListenerList.add(footerRefreshListener);
            isSupportFooterRefersh = true;
        } else {
            isSupportFooterRefersh = false;
            footerListenerList.clear();
        }

    }

    public boolean isSupportHeaderRefersh() {
        return isSupportHeaderRefersh;
    }

    public boolean isSupportFooterRefersh() {
        return isSupportFooterRefersh;
    }

    @Override
    public void onHeaderRefreshComplete() {

        // Goes through REFRESHING_DONE so the header lingers 500 ms before hiding; a second call
        // in that window posts another delayed message.
        if (flushNewState != DONE) {
            flushNewState = REFRESHING_DONE;
            changeHeaderViewByState();
        }

    }

    @Override
    public void onFooterRefreshComplete() {
        // The footer hides at once, with no delay; this also clears FINISH.
        if (flushMoreState != DONE) {
            flushMoreState = DONE;
            changeFooterViewByState();
        }
    };

    @Override
    public void onFooterRefreshFinish() {
        // Locks the footer in FINISH with no view change; onFooterRefreshComplete, a header
        // release or startReFlush sets it back to DONE.
        flushMoreState = FINISH;
        return;

    }

    @Override
    public final void onHeaderRefresh() {

        // Notifies listeners synchronously on the calling thread, in registration order.
        for (IRefreshListener.OnHeaderRefreshListener headerListener : headerListenerList) {
            headerListener.onHeaderRefresh();
        }
    }

    @Override
    public final void onFooterRefresh() {
        for (IRefreshListener.OnFooterRefreshListener footerListener : footerListenerList) {
            footerListener.onFooterRefresh();
        }
    }

    private void measureView(View child) {
        // The parameter is null for views inflated with no parent, so the instanceof test fails
        // and MATCH_PARENT by WRAP_CONTENT params are created; params of any other non-null type
        // would make this cast throw.
        AbsListView.LayoutParams p = (AbsListView.LayoutParams) child.getLayoutParams();
        if (!(p instanceof AbsListView.LayoutParams)) {
            p = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        child.setLayoutParams(p);

        // With a zero parent size this yields a zero-width spec; the height is left UNSPECIFIED
        // unless a fixed height is set, so getMeasuredHeight returns the content's natural height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public void run() {
        // Both scrollers advance on every step; the step that reaches the end still returns true,
        // so the final padding is applied.
        boolean headMore = mHeaderScroller.computeScrollOffset();
        boolean footMore = mFooterScroller.computeScrollOffset();
        int hy = mHeaderScroller.getCurrY();
        int fy = mFooterScroller.getCurrY();
        if (headMore) {
            headView.setPadding(0, hy, 0, 0);
        }
        if (footMore) {
            footView.setPadding(0, 0, 0, fy);
        }

        if (headMore || footMore) {
            // Reschedules itself for the next animation frame until both scrollers have finished.
            DropDownUpListView.this.postOnAnimation(this);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false keeps the detector from claiming the gesture; the list handles touches
        // itself.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // e1 can be null when the detector missed the DOWN event.
        if (e1 != null && e2 != null) {
            if (e1.getY() > e2.getY() && mOnScrollDirectionListener != null
                    && scrollDirection != OnScrollDirectionListener.SCROLL_DIRE_DOWN) {
                scrollDirection = OnScrollDirectionListener.SCROLL_DIRE_DOWN;
                mOnScrollDirectionListener.onScrollDirectionChanged(scrollDirection);
            } else if (e1.getY() < e2.getY() && mOnScrollDirectionListener != null
                    && scrollDirection != OnScrollDirectionListener.SCROLL_DIRE_UP) {
                scrollDirection = OnScrollDirectionListener.SCROLL_DIRE_UP;
                mOnScrollDirectionListener.onScrollDirectionChanged(scrollDirection);
            }
        }

        // Never consumes the fling, so the list's own flinging is unaffected.
        return false;
    }

    /**
     * 自定义滑动方向监听
     */
    public interface OnScrollDirectionListener {
        /**
         * Reported when the finger moves down the screen; SCROLL_DIRE_DOWN is reported when it
         * moves up.
         */
        public static final int SCROLL_DIRE_UP = 1;

        public static final int SCROLL_DIRE_DOWN = 2;

        public void onScrollDirectionChanged(int direction);
    }

    /**
     * Bound to the looper of the thread that constructs the view, so its messages run on that
     * thread.
     */
    private Handler headerStateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESHING_DONE:

                    // The first message only queues DONE, which adds one more loop pass before the
                    // header hides.
                    headerStateHandler.sendEmptyMessage(DONE);
                    break;
                case DONE:
                    // Hides the header over 1000 ms, then marks the state DONE so pulls work
                    // again.
                    mHeaderScroller.startScroll(0, headView.getPaddingTop(), 0, -headView.getPaddingTop()
                            - headContentHeight, mAnimationDuration * 2);
                    DropDownUpListView.this.post(DropDownUpListView.this);

                    flushNewState = DONE;

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 设置更新的时间戳
     * 
     * @param newDateTimestamp
     */
    public void setRefreshTime(long newDateTimestamp) {
        // Only stored; start30MinuteReflush compares against it.
        this.cacheTime = newDateTimestamp;
        return;
    }

    /**
     * 距上次刷新超过30分钟时开始刷新
     */
    public void start30MinuteReflush() {
        // Zero means no refresh time was ever set, so no automatic refresh happens.
        if (cacheTime == 0) {
            return;
        }
        // 当前的时间
        long newDateTimestamp = new Date().getTime();

        // Whole minutes since cacheTime: a gap of 1,860,000 ms is 1860 s, or 31 minutes, which is
        // at least 30, so a refresh starts.
        if ((((newDateTimestamp - cacheTime) / 1000) / 60) >= 30) {

            startReFlush();
        }
        return;
    }

    /** 下拉刷新控件 直接开始刷新 */
    public void startReFlush() {

        // Scrolls to the top so the header's loading position is visible.
        setSelection(0);

        flushNewState = REFRESHING;
        // The footer state is reset without animating its padding.
        flushMoreState = DONE;
        changeHeaderViewByState();
        onHeaderRefresh();
    }

    /** 刷新数据 延迟加载 */
    public void startReFlushDelay(long time) {
        setSelection(0);
        flushNewState = REFRESHING;
        changeHeaderViewByState();
        // The header shows loading at once, but listeners are called only after the given number
        // of milliseconds, on this thread's looper.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onHeaderRefresh();
            }
        }, time);
        return;
    }

    public LinearLayout getHeadView() {
        return headView;
    }

    public LinearLayout getFootView() {
        return footView;
    }
}
