/*
 * An ExpandableListView with pull-down-to-refresh at the top and pull-up-to-load at the bottom,
 * driven by one header and one footer view that start hidden behind negative padding. onTouchEvent
 * measures drag distance and moves each end through its own state machine (flushNewState for the
 * header, flushMoreState for the footer), stretching the padding as the finger moves. Releasing in
 * the ready state fires every registered listener; the caller then reports completion through
 * onHeaderRefreshComplete or onFooterRefreshComplete. Padding animations run on two Scrollers
 * stepped by run(), which reposts itself while either is still moving. The two refreshes exclude
 * each other: starting one while the other is REFRESHING drops it back to DONE without notifying
 * listeners.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.zenlanor.fz.syframework.ui.view.IRefreshListener.OnFooterRefreshListener;
import com.zenlanor.fz.syframework.ui.view.IRefreshListener.OnHeaderRefreshListener;
import com.zenlanor.fz.syframework.utils.DimensionUtil;
import com.telnovel.game.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DropDownUpExListView extends ExpandableListView implements
		OnHeaderRefreshListener, OnFooterRefreshListener, OnScrollListener,
		Runnable {

	/**
	 * Drag distance is divided by this before it moves padding or meets a threshold, so a 60px
	 * header needs 120px of finger travel to reach release-to-refresh.
	 */
	private static final int RATIO = 2;

	/**
	 * Shared by both state fields; only the header ever enters REFRESHING_DONE and only the footer
	 * ever enters FINISH.
	 */
	private static final int RELEASE_To_REFRESH = 0;
	private static final int PULL_To_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int REFRESHING_DONE = 3;
	private static final int DONE = 4;
	private static final int FINISH = 5;

	private LinearLayout headView;

	private TextView footTipsTextview;
	private ProgressBar footProgressBar;
	private LinearLayout footView;
	private ImageView headProgressBar;

	private ImageView headArrowImageView;

	private boolean isSupportHeaderRefersh = false;
	private boolean isSupportFooterRefersh = false;
	private AnimationDrawable pullAnimation;
	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;

	/**
	 * Measured in init; a negative padding of this size hides the view completely, and drag/RATIO
	 * reaching it arms the refresh.
	 */
	private int headContentHeight;
	private int footContentHeight;
	/**
	 * Touch Y, relative to this view, where the current drag was armed; header and footer share
	 * it.
	 */
	private int startY;
	private float mLastY;
	/**
	 * Set in onScroll; endItemIndex equals the adapter count when the last row is on screen, and
	 * that arms the footer drag.
	 */
	private int firstItemIndex;
	private int endItemIndex;
	private int flushNewState;
	private int flushMoreState;
	/**
	 * isHeaderBack is set on the DONE to PULL step so the pull animation replays once per pull.
	 */
	private boolean isFooterBack;
	private boolean isHeaderBack;
	/**
	 * True once a drag start is captured for that end; cleared on every up or cancel so the next
	 * gesture re-arms.
	 */
	private boolean isHeaderRecored;
	private boolean isFooterRecored;
	private Scroller mHeaderScroller;
	private Scroller mFooterScroller;
	private OnScrollListener mOnScrollListener;
	private Context mContext;
	/**
	 * Each setOn...Listener call appends here, and every entry is called in order on refresh.
	 */
	private List<OnHeaderRefreshListener> headerListenerList = new ArrayList<OnHeaderRefreshListener>();
	private List<OnFooterRefreshListener> footerListenerList = new ArrayList<OnFooterRefreshListener>();
	/**
	 * Milliseconds for scrolling into the refreshing position; collapsing uses 1000 ms.
	 */
	private int mAnimationDuration = 500;
	/**
	 * Millisecond timestamp of the last header refresh dispatch, 0 until the first one;
	 * start30MinuteReFlush reads it.
	 */
	private long cacheTime = 0l;

	public DropDownUpExListView(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	public DropDownUpExListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void init(Context context) {
		// Separate scrollers let header and footer padding animate independently inside the same
		// run().
		mHeaderScroller = new Scroller(context);
		mFooterScroller = new Scroller(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		headView = (LinearLayout) inflater.inflate(
				R.layout.xlistview_header_new, null);
		headArrowImageView = (ImageView) headView
				.findViewById(R.id.xlistview_header_arrow);
		headProgressBar = (ImageView) headView
				.findViewById(R.id.xlistview_header_progressbar);

		// The arrow's background must be an AnimationDrawable or this cast throws; one-shot makes
		// each restart play once.
		pullAnimation = (AnimationDrawable) headArrowImageView.getBackground();
		pullAnimation.setOneShot(true);
		final AnimationDrawable animationDrawable2 = (AnimationDrawable) headProgressBar
				.getBackground();
		// Posted so the loading animation starts on a later pass of the UI queue instead of during
		// construction.
		headProgressBar.post(new Runnable() {
			public void run() {
				animationDrawable2.start();
			}
		});

		// No layout pass has happened yet, so the header is measured by hand to learn the height
		// used to hide it.
		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -1 * headContentHeight, 0, 0);
		headView.invalidate();

		footView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer,
				null);
		footProgressBar = (ProgressBar) footView
				.findViewById(R.id.xlistview_footer_progressbar);
		footTipsTextview = (TextView) footView
				.findViewById(R.id.xlistview_footer_hint_textview);
		measureView(footView);
		footContentHeight = footView.getMeasuredHeight();
		footView.setPadding(0, -1 * footContentHeight, 0, 0);
		footView.invalidate();

		addHeaderView(headView, null, false);
		addFooterView(footView, null, false);
		// Registered through super so that the override below, which only stores the client's
		// listener, cannot replace this view.
		super.setOnScrollListener(this);

		animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);

		reverseAnimation = new RotateAnimation(180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

		flushNewState = DONE;
		flushMoreState = DONE;
	}

	/**
	 * Keeps this view as the real scroll listener; the client's listener receives forwarded calls
	 * from onScroll and onScrollStateChanged.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisiableItem,
			int visibleCell, int totalItemCount) {
		this.firstItemIndex = firstVisiableItem;
		// One past the last visible position, e.g. first 5 with 4 visible gives 9.
		this.endItemIndex = firstVisiableItem + visibleCell;
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisiableItem, visibleCell,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * Runs the pull state machines, then always hands the event to super so normal list scrolling
	 * keeps working.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// mLastY is 0 at first and -1 after a pull collapses; either value makes it take the raw Y
		// again.
		if (mLastY == -1f || mLastY == 0) {
			mLastY = event.getRawY();
			setRefreshTime(cacheTime);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// On press the header is armed when the top row shows; otherwise the footer is armed
			// when the last row shows.
			if (isSupportHeaderRefersh && firstItemIndex == 0
					&& !isHeaderRecored) {
				isHeaderRecored = true;
				startY = (int) event.getY();
			} else if (isSupportFooterRefersh
					&& endItemIndex == getAdapter().getCount()
					&& !isFooterRecored) {
				isFooterRecored = true;
				startY = (int) event.getY();
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release, PULL collapses back to DONE; RELEASE starts the refresh and notifies
			// listeners; REFRESHING is left alone.
			if (isSupportHeaderRefersh && flushNewState != REFRESHING) {
				if (flushNewState == PULL_To_REFRESH) {
					flushNewState = DONE;
					changeHeaderViewByState();
					mLastY = -1f;
				} else if (flushNewState == RELEASE_To_REFRESH) {
					flushNewState = REFRESHING;
					changeHeaderViewByState();
					// Resetting the footer to DONE here also clears FINISH, so a header refresh
					// makes loading more possible again.
					if (flushMoreState != REFRESHING) {
						flushMoreState = DONE;
					}
					onHeaderRefresh();
				}
			}
			isHeaderRecored = false;
			isHeaderBack = false;

			if (isSupportFooterRefersh && flushMoreState != REFRESHING) {
				if (flushMoreState == PULL_To_REFRESH) {
					flushMoreState = DONE;
					changeFooterViewByState();
					mLastY = -1f;
				} else if (flushMoreState == RELEASE_To_REFRESH) {
					flushMoreState = REFRESHING;
					changeFooterViewByState();
					onFooterRefresh();
				}
			}
			isFooterRecored = false;
			isFooterBack = false;

			break;
		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();
			// 判断是否有一个未向上向下移动
			if (!isHeaderRecored && firstItemIndex == 0
					&& isSupportHeaderRefersh) {
				isHeaderRecored = true;
				startY = tempY;
			} else if (!isFooterRecored && endItemIndex == getAdapter().getCount()
					&& isSupportFooterRefersh) {
				isFooterRecored = true;
				startY = tempY;
			}
			if (isHeaderRecored && isSupportHeaderRefersh
					&& flushNewState != REFRESHING) {
				if (flushNewState == DONE) {
					// Any downward movement from DONE begins a pull and requests the pull
					// animation.
					if (tempY - startY > 0) {
						flushNewState = PULL_To_REFRESH;
						isHeaderBack = true;
						changeHeaderViewByState();
					}
				} else if (flushNewState == PULL_To_REFRESH) {
					// Pins the list at its top while the header is stretched; e.g. a 60px header
					// with a 130px drag gives 65 ≥ 60, so the state becomes RELEASE.
					setSelection(0);
					if ((tempY - startY) / RATIO >= headContentHeight) {
						flushNewState = RELEASE_To_REFRESH;
						changeHeaderViewByState();
					} else if (tempY - startY <= 0) {
						flushNewState = DONE;
						changeHeaderViewByState();
					}
				} else if (flushNewState == RELEASE_To_REFRESH) {
					setSelection(0);
					if ((tempY - startY) / RATIO < headContentHeight
							&& tempY - startY > 0) {
						flushNewState = PULL_To_REFRESH;
						changeHeaderViewByState();
					} else if (tempY - startY <= 0) {
						flushNewState = DONE;
						changeHeaderViewByState();
					}
				}

				if (flushNewState == PULL_To_REFRESH) {
					// Example: header 60, drag 50 gives top padding -60 + 25 = -35, so 25px of
					// header show.
					headView.setPadding(0, -1 * headContentHeight
							+ (tempY - startY) / RATIO, 0, 0);
				}
				if (flushNewState == RELEASE_To_REFRESH) {
					headView.setPadding(0, (tempY - startY) / RATIO
							- headContentHeight, 0, 0);
				}
			}
			int listHeight = getHeight()
					- getChildAt((getChildCount() > 1 ? 1 : 0)).getHeight()
					* (getLastVisiblePosition() - getFirstVisiblePosition());
			// Mirrors the header logic with upward drag (startY - tempY); FINISH stops footer
			// pulling until something resets it to DONE.
			if (isFooterRecored && isSupportFooterRefersh
					&& flushMoreState != REFRESHING && flushMoreState != FINISH) {
				if (flushMoreState == DONE) {
					if (startY - tempY > 0) {
						flushMoreState = PULL_To_REFRESH;
						changeFooterViewByState();
					}
				} else if (flushMoreState == PULL_To_REFRESH) {
					setSelection(getAdapter().getCount());
					if ((startY - tempY) / RATIO >= footContentHeight) {
						flushMoreState = RELEASE_To_REFRESH;
						isFooterBack = true;
						changeFooterViewByState();
					} else if (startY - tempY <= 0) {
						flushMoreState = DONE;
						changeFooterViewByState();
					}
				} else if (flushMoreState == RELEASE_To_REFRESH) {
					setSelection(getAdapter().getCount());
					if ((startY - tempY) / RATIO < footContentHeight
							&& startY - tempY > 0) {
						flushMoreState = PULL_To_REFRESH;
						changeFooterViewByState();
					} else if (startY - tempY <= 0) {
						flushMoreState = DONE;
						changeFooterViewByState();
					}
				}

				if (flushMoreState == PULL_To_REFRESH) {
					// The footer grows through bottom padding, using the same half-distance rule.
					footView.setPadding(0, 0, 0, footContentHeight * -1
							+ (startY - tempY) / RATIO);

				}
				if (flushMoreState == RELEASE_To_REFRESH) {
					footView.setPadding(0, 0, 0, (startY - tempY) / RATIO
							- footContentHeight);
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 返回刷新状态
	 * 
	 * @return
	 */
	@SuppressWarnings("unused")
	private String getHeaderStateText() {
		// Maps the header state to a string resource; FINISH gives an empty string.
		String stateText = "";
		switch (flushNewState) {
		case DONE:
			stateText = mContext.getString(R.string.xlistview_header_hint_normal);
			break;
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

		}
		return stateText;
	}

	/**
	 * 返回刷新结果
	 * 
	 * @return
	 */
	private String getFooterStateText() {
		// REFRESHING_DONE and FINISH fall through every case and give an empty string.
		String stateText = "";
		switch (flushMoreState) {
		case DONE:
			stateText = mContext.getString(R.string.xlistview_footer_pull_up_to_refresh);
			break;
		case RELEASE_To_REFRESH:
			stateText = mContext.getString(R.string.xlistview_footer_hint_ready);
			break;
		case PULL_To_REFRESH:
			stateText = mContext.getString(R.string.xlistview_footer_pull_up_to_refresh);
			break;
		case REFRESHING:
			stateText = mContext.getString(R.string.xlistview_footer_hint_loading);

		}
		return stateText;
	}

	/**
	 * 异步更改刷新状态
	 */
	private void changeHeaderViewByState() {
		// Cancels any pending run() step; cases that start a scroll post it again.
		this.removeCallbacks(this);
		switch (flushNewState) {
		case RELEASE_To_REFRESH:
			headArrowImageView.setVisibility(View.VISIBLE);
			headProgressBar.setVisibility(View.GONE);
			break;
		case PULL_To_REFRESH:
			headProgressBar.setVisibility(View.GONE);
			headArrowImageView.setVisibility(View.VISIBLE);
			if (isHeaderBack) {
				isHeaderBack = false;
				pullAnimation.stop();
				pullAnimation.start();
			}

			break;

		case REFRESHING:
			headProgressBar.setVisibility(View.VISIBLE);
			headArrowImageView.setVisibility(View.GONE);
			// Scroller ends at start + dy, so the top padding lands on the 8-dip value; e.g. from
			// 30 with 8 dip = 24px, dy is -6.
			mHeaderScroller.startScroll(0, headView.getPaddingTop(), 0,
					-headView.getPaddingTop() + DimensionUtil.dipToPx(mContext, 8), mAnimationDuration);
			this.post(this);
			break;
		case REFRESHING_DONE:
			// Leaves the loading view showing for 500 ms; the handler then collapses the header
			// and only then sets DONE.
			headerStateHandler.sendEmptyMessageDelayed(REFRESHING_DONE, 500);
			break;
		case DONE:
			// End position is start + (-start - height) = -headContentHeight, so the header slides
			// fully hidden over 1000 ms.
			mHeaderScroller.startScroll(0, headView.getPaddingTop(), 0, -1 * headView.getPaddingTop()-headContentHeight, 1000);
			this.post(this);
		}
	}

	/**
	 * 异步更改加载结果
	 */
	private void changeFooterViewByState() {
		this.removeCallbacks(this);
		footTipsTextview.setText(getFooterStateText());
		switch (flushMoreState) {
		case RELEASE_To_REFRESH:
			footProgressBar.setVisibility(View.GONE);
			footTipsTextview.setVisibility(View.VISIBLE);
			break;
		case PULL_To_REFRESH:
			footProgressBar.setVisibility(View.GONE);
			footTipsTextview.setVisibility(View.VISIBLE);
			if (isFooterBack) {
				isFooterBack = false;
			}
			break;
		case REFRESHING:
			// Slides the bottom padding to 0 so the whole footer shows while loading.
			mFooterScroller.startScroll(0, footView.getPaddingBottom(), 0, -1 * footView.getPaddingBottom(), mAnimationDuration);
			this.post(this);
			footProgressBar.setVisibility(View.VISIBLE);
			footTipsTextview.setText(R.string.xlistview_header_hint_loading);
			break;
		case DONE:
			// Slides the bottom padding to -footContentHeight, hiding the footer again.
			mFooterScroller.startScroll(0, footView.getPaddingBottom(), 0, -1 * footView.getPaddingBottom() - footContentHeight, 1000);
			this.post(this);
			footProgressBar.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Registering any listener turns on header pulling; nothing shown turns it off.
	 */
	public void setOnHeaderRefreshListener(
			OnHeaderRefreshListener headerRefreshListener) {
		this.headerListenerList.add(headerRefreshListener);
		isSupportHeaderRefersh = true;
	}

	public void setOnFooterRefreshListener(
			OnFooterRefreshListener footerRefreshListener) {
		this.footerListenerList.add(footerRefreshListener);
		isSupportFooterRefersh = true;
	}

	/**
	 * Skips the call when already DONE; otherwise the header goes through REFRESHING_DONE, which
	 * delays the collapse.
	 */
	public void onHeaderRefreshComplete() {
		if (flushNewState != DONE) {
			flushNewState = REFRESHING_DONE;
			changeHeaderViewByState();
		}
	}

	/**
	 * Goes straight to DONE with no delay, and a FINISH footer is collapsed and unlocked too.
	 */
	public void onFooterRefreshComplete() {
		if (flushMoreState != DONE) {
			flushMoreState = DONE;
			changeFooterViewByState();
		}
	}

	public void onFooterRefreshFinish() {
		// Only the state changes; this blocks footer drags in onTouchEvent without altering the
		// footer view.
		flushMoreState = FINISH;
	}

	public final void onHeaderRefresh() {
		// When the footer is loading, the header cancels itself and no listener hears of it;
		// otherwise the time is stamped and all listeners run.
		if (flushMoreState == REFRESHING) {
			flushNewState = DONE;
			changeHeaderViewByState();
		} else {
			setRefreshTime(new Date().getTime());
			for (OnHeaderRefreshListener headerListener : headerListenerList) {
				headerListener.onHeaderRefresh();
			}
		}
	}

	public final void onFooterRefresh() {
		// Mirror of onHeaderRefresh, except that no refresh time is stamped.
		if (flushNewState == REFRESHING) {
			flushMoreState = DONE;
			changeFooterViewByState();
		} else {
			for (OnFooterRefreshListener footerListener : footerListenerList) {
				footerListener.onFooterRefresh();
			}
		}
	}

	/**
	 * Height spec is EXACTLY the layout height when that is positive, otherwise UNSPECIFIED so the
	 * view reports its natural content height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Two-step collapse: REFRESHING_DONE queues DONE, and the DONE message animates the header
	 * away and sets the state.
	 */
	private Handler headerStateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESHING_DONE:
				headerStateHandler.sendEmptyMessage(DONE);
				break;
			case DONE:
				mHeaderScroller.startScroll(0, headView.getPaddingTop(), 0, -1 * headView.getPaddingTop()-headContentHeight, 1000);
				DropDownUpExListView.this.post(DropDownUpExListView.this);
				flushNewState = DONE;
				break;
			}
		}
	};

	@Override
	public void run() {
		// Both scrollers advance on every step; padding changes only while a scroller still
		// reports movement.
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

		// Keeps reposting itself until both scrollers report they are done.
		if (headMore || footMore) {
			post(this);
		}
	}

	/**
	 * 设置缓存时间
	 * 
	 * @param time
	 */
	private void setRefreshTime(long time) {
		cacheTime = time;
	}

	/**
	 * 实现半小时刷新
	 */
	public void start30MinuteReFlush() {
		// Does nothing before the first header refresh; e.g. 1,860,000 ms elapsed gives 31
		// minutes, which is at least 30 and refreshes.
		if (cacheTime != 0l) {
			long newDateTimestamp = new Date().getTime();

			// Long division happens before the float conversion, so partial minutes are dropped.
			float min = (newDateTimestamp - cacheTime) / 1000 / 60;
			if (min >= 30) {
				startReFlush();
			}
		}
	}

	/**
	 * 开启刷新
	 */
	public void startReFlush() {
		// Footer is forced to DONE before onHeaderRefresh, so that call always notifies the header
		// listeners instead of cancelling.
		this.setSelection(0);
		flushNewState = REFRESHING;
		flushMoreState = DONE;
		changeHeaderViewByState();
		onHeaderRefresh();
	}
}
