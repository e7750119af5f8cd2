package com.zenlanor.fz.syframework.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout implements GestureDetector.OnGestureListener {
	/**
	 * Indicates that the pager is in an idle, settled state. The current page
	 * is fully in view and no animation is in progress.
	 */
	public static final int SCROLL_STATE_IDLE = 0;

	/**
	 * Indicates that the pager is currently being dragged by the user.
	 */
	public static final int SCROLL_STATE_DRAGGING = 1;

	/**
	 * Indicates that the pager is in the process of settling to a final
	 * position.
	 */
	public static final int SCROLL_STATE_SETTLING = 2;
	private static final int MIN_FLING_VELOVITY = 400;
	private static final float FINGLE_RADIAN = (float) 0.45;
	private static final int MIN_DISTANCE_FOR_FLING = 10; // dips
	/**
	 * Drives the settle animation towards the target page.
	 */
	private FlingRunnable mFlingRunnable;
	private GestureDetector mGestureDetector;
	private float mLastMotionX;
	private float mLastMotionY;

	private int mFlingDistance;
	private int mMinimumVelocity;

	private final List<ItemInfo> mItems = new ArrayList<ItemInfo>();

	private PagerAdapter mAdapter;
	private PagerObserver mObserver;
	/**
	 * Index of the current selected page.
	 */
	private int mCurrentItem;

	private boolean mFirstLayout = true;

	private OnPageChangeListener mOnPageChangeListener;

	// Distance left to scroll when settling to a page.
	private int mScrollDistance;
	private int mNextItem = -1;

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mOnPageChangeListener = listener;
	}

	public static interface ITrackMotionScroll {
		/**
		 * Call when ViewPager scroll.
		 * 
		 * @param delta
		 *            the scroll delta
		 * @param width
		 *            current view width
		 * @param scrollDistance
		 *            total scroll distance, if greater than 0, is turn before
		 *            item , other is turn next item.
		 */
		void onTrackMotionScrolled(float delta, float width, float scrollDistance);

		/**
		 * Call when ViewPager change the active state.
		 */
		void onTrackMotionStateChanged(int state);

		/**
		 * Called when a position is selected.
		 */
		void onTrackMotionSelected(int position);
	}

	/**
	 * Receives scroll deltas, state changes and selections alongside mOnPageChangeListener.
	 */
	private final List<ITrackMotionScroll> trackMotionList = new ArrayList<ITrackMotionScroll>();

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViewPager();
	}

	private boolean needFingle = false;

	public ViewPager(Context context, boolean needFingle) {
		super(context);
		this.needFingle = needFingle;
		initViewPager();
	}

	public ViewPager(Context context) {
		this(context, false);
	}

	public void setNeedFling(boolean needFingle) {
		this.needFingle = needFingle;
	}

	private void initViewPager() {
		setWillNotDraw(false);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setFocusable(true);
		final Context context = getContext();

		final float density = context.getResources().getDisplayMetrics().density;
		mMinimumVelocity = MIN_FLING_VELOVITY;
		// 10 dp in pixels. Example: density 3 gives 30 px.
		mFlingDistance = (int) (MIN_DISTANCE_FOR_FLING * density);
		mFlingRunnable = new FlingRunnable();
		mGestureDetector = new GestureDetector(context, this);
		mGestureDetector.setIsLongpressEnabled(false);
		mCurrentItem = -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		// Once attached with a non-empty adapter and no current page, page 0 is picked and
		// listeners are told. onLayout repeats this check in case it runs first.
		if (mCurrentItem == -1 && mAdapter != null && mAdapter.getCount() > 0 && getWindowToken() != null) {
			mCurrentItem = 0;
			populate(mCurrentItem, true);
			for (ITrackMotionScroll trackMotion : trackMotionList) {
				trackMotion.onTrackMotionSelected(mCurrentItem);
			}
		}
		final int w = getMeasuredWidth();
		final int h = getMeasuredHeight();
		final int widthSize = MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST);
		final int heightSize = MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST);
		// Each page may take at most the size of this view.
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(widthSize, heightSize);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mCurrentItem == -1 && mAdapter != null && mAdapter.getCount() > 0 && getWindowToken() != null) {
			mCurrentItem = 0;
			populate(mCurrentItem, true);
			for (ITrackMotionScroll trackMotion : trackMotionList) {
				trackMotion.onTrackMotionSelected(mCurrentItem);
			}
		}
		calculatePageOffsets();
		int w = r - l;
		int h = b - t;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			ItemInfo itemInfo = infoForChild(child);
			if (itemInfo == null) {
				// View will layout when it has item.
				continue;
			}
			// Every page is laid out over the whole view and shifted by scrolling its content by
			// the negative offset. Moving pages never needs a new layout pass, only scrollTo.
			int chlidLeft = (int) itemInfo.offset;
			child.layout(0, 0, w, h);
			child.scrollTo(-chlidLeft, 0);
		}
		mFirstLayout = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void registerTrackMotion(ITrackMotionScroll trackMotion) {
		trackMotionList.add(trackMotion);
	}

	public void unregisterTrackMotion(ITrackMotionScroll trackMotion) {
		trackMotionList.remove(trackMotion);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mFirstLayout = true;
	}

	/**
	 * The old adapter's pages are destroyed and the child views removed. The pager then waits for
	 * the next measure or layout to choose page 0 again.
	 */
	public void setAdapter(PagerAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.startUpdate(this);
			for (int i = 0; i < mItems.size(); i++) {
				final ItemInfo ii = mItems.get(i);
				mAdapter.destroyItem(this, ii.position, ii.object);
			}
			mAdapter.finishUpdate(this);
			mItems.clear();
			removeNonViews();
			mCurrentItem = -1;
			mFirstLayout = true;
		}
		mAdapter = adapter;
		if (mAdapter != null && mObserver == null) {
			mObserver = new PagerObserver();
		}
	}

	public PagerAdapter getAdapter() {
		return mAdapter;
	}

	public void setCurrentItem(int currentItem) {
		// Only the upper bound is checked here. Negative values, and any call made while not idle,
		// are ignored by setCurrentItemInternal.
		if (currentItem >= mAdapter.getCount()) {
			throw new StackOverflowError("currentItem is more than mAdapter size.");
		}
		setCurrentItemInternal(currentItem, false);
	}

	public void setCurrentItemInternal(int currentItem) {
		setCurrentItemInternal(currentItem, needFingle);
	}

	public void setCurrentItemInternal(int currentItem, boolean smoothScroll) {
		if (mScrollState == SCROLL_STATE_IDLE && mAdapter != null && mAdapter.getCount() > currentItem
				&& currentItem >= 0 && currentItem != mCurrentItem) {
			final boolean dispatchSelected = mCurrentItem != currentItem;
			if (mFirstLayout) {
				// We don't have any idea how big we are yet and shouldn't
				// have any pages either. Just set things up.
				mCurrentItem = currentItem;
				if (dispatchSelected && mOnPageChangeListener != null) {
					mOnPageChangeListener.onPageSelected(currentItem);
				}
			}
			populate(currentItem, true);
			selectToItem(currentItem, smoothScroll, dispatchSelected);
		}
	}

	private void populate() {
		populate(mCurrentItem, false);
	}

	/**
	 * Builds the page list around newCurrentItem. With assign true only that page is ensured; with
	 * false its neighbours on each side are added and pages farther out are destroyed, but only
	 * while idle. mItems stays sorted by position, and curIndex ends as the current page's index
	 * or as its insert point.
	 */
	private void populate(int newCurrentItem, boolean assign) {
		if (mAdapter == null || mAdapter.getCount() == 0 || newCurrentItem == -1) {
			return;
		}
		mAdapter.startUpdate(this);

		ItemInfo curItem = null;
		int curIndex = 0;
		// Stops at the first item whose position is at or past the target, so a missing target is
		// inserted at curIndex and keeps the list sorted.
		for (; curIndex < mItems.size(); curIndex++) {
			final ItemInfo ii = mItems.get(curIndex);
			if (ii.position >= newCurrentItem) {
				if (ii.position == newCurrentItem) {
					curItem = ii;
				}
				break;
			}
		}

		if (curItem == null) {
			curItem = addNewItem(newCurrentItem, curIndex);
		}

		// Make sure the neighbouring pages on either side exist.
		if (!assign) {
			final int itemCount = mAdapter.getCount();
			final int startPos = Math.max(0, newCurrentItem - 1);
			final int endPos = Math.min(itemCount - 1, newCurrentItem + 1);

			int itemIndex = curIndex - 1;
			ItemInfo ii = itemIndex >= 0 ? mItems.get(itemIndex) : null;
			// Only startPos itself is ever added. Lower positions met in the list are removed,
			// which keeps at most one page to the left.
			for (int pos = startPos; pos >= 0; pos--) {
				if (pos == startPos && (ii == null || ii.position < pos) && newCurrentItem != pos) {
					int tIndex = itemIndex;
					if (ii != null) {
						// Need to make tIndex a valid insert point.
						tIndex += 1;
					}
					addNewItem(pos, tIndex < 0 ? 0 : tIndex);
					// The insert lands before the current page and shifts it one slot right, so
					// curIndex must follow.
					curIndex += 1;
					ii = itemIndex >= 0 ? mItems.get(itemIndex) : null;
				} else if (pos == startPos && ii != null) {
					itemIndex -= 1;
					ii = itemIndex >= 0 ? mItems.get(itemIndex) : null;
				} else if (ii != null && pos == ii.position && mScrollState == SCROLL_STATE_IDLE) {
					mItems.remove(itemIndex);
					mAdapter.destroyItem(this, pos, ii.object);
					itemIndex -= 1;
					// Removing an entry left of the current page shifts the current page one slot
					// left.
					curIndex -= 1;
					ii = itemIndex >= 0 ? mItems.get(itemIndex) : null;
				}
			}

			// Insert for the end locations if needed.
			itemIndex = curIndex + 1;
			ii = itemIndex < mItems.size() ? mItems.get(itemIndex) : null;
			// Mirrors the left pass: endPos is added if missing, and items beyond it are destroyed
			// while idle.
			for (int pos = endPos; pos < itemCount; pos++) {
				if (pos == endPos && (ii == null || ii.position > pos) && newCurrentItem != pos) {
					addNewItem(pos, itemIndex);
					itemIndex += 1;
					ii = itemIndex < mItems.size() ? mItems.get(itemIndex) : null;
				} else if (pos == endPos && ii != null) {
					itemIndex += 1;
					ii = itemIndex < mItems.size() ? mItems.get(itemIndex) : null;
				} else if (ii != null && pos == ii.position && mScrollState == SCROLL_STATE_IDLE) {
					mItems.remove(itemIndex);
					mAdapter.destroyItem(this, pos, ii.object);
					ii = itemIndex < mItems.size() ? mItems.get(itemIndex) : null;
				}
			}
		}

		calculatePageOffsets();
		mAdapter.setPrimaryItem(this, newCurrentItem, curItem != null ? curItem.object : null);
		mAdapter.finishUpdate(this);
	}

	/**
	 * Offsets follow list order, not position gaps, measured from the current page's own offset.
	 * Example: width 1080, current at index 1 with offset 0 gives index 0 an offset of -1080 and
	 * index 2 an offset of 1080. If the current page is not in the list, no offset changes.
	 */
	private void calculatePageOffsets() {
		// Place every item relative to the current one, one width apart.
		int curItem = 0;
		ItemInfo curItemInfo = null;
		for (; curItem < mItems.size(); curItem++) {
			if (mItems.get(curItem).position == mCurrentItem) {
				curItemInfo = mItems.get(curItem);
				break;
			}
		}
		if (curItemInfo != null) {
			ItemInfo itemItem;
			for (int i = 0; i < mItems.size(); i++) {
				itemItem = mItems.get(i);
				itemItem.offset = (i - curItem) * getWidth() + curItemInfo.offset;
			}
		}
	}

	/**
	 * Add a new item in given position.
	 * 
	 * @param position
	 *            position For the item object.
	 * @param index
	 *            index For the item object.
	 * @return created ItemInfo.
	 */
	private ItemInfo addNewItem(int position, int index) {
		final ItemInfo itemInfo = new ItemInfo();
		itemInfo.position = position;
		itemInfo.object = mAdapter.instantiateItem(this, position);
		if (index >= 0 && index < mItems.size()) {
			mItems.add(index, itemInfo);
		} else {
			mItems.add(itemInfo);
		}
		return itemInfo;
	}

	private ItemInfo infoForChild(View child) {
		for (int i = 0; i < mItems.size(); i++) {
			ItemInfo itemInfo = mItems.get(i);
			if (mAdapter.isViewFromObject(child, itemInfo.object)) {
				return itemInfo;
			}
		}
		return null;
	}

	private ItemInfo infoForPosition(int position) {
		for (int i = 0; i < mItems.size(); i++) {
			ItemInfo itemInfo = mItems.get(i);
			if (itemInfo.position == position) {
				return itemInfo;
			}
		}
		return null;
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	private void removeNonViews() {
		removeAllViews();
	}

	private int mScrollState = SCROLL_STATE_IDLE;

	/**
	 * Set the scroll state of the pager and notify the listeners.
	 * 
	 * @param newState
	 *            - The new scroll state.
	 * @see #SCROLL_STATE_IDLE
	 * @see #SCROLL_STATE_DRAGGING
	 * @see #SCROLL_STATE_SETTLING
	 */
	private void setScrollState(int newState) {
		// Listeners hear only real changes. Repeating the same state does nothing.
		if (mScrollState != newState) {
			mScrollState = newState;
			for (ITrackMotionScroll trackMotion : trackMotionList) {
				trackMotion.onTrackMotionStateChanged(mScrollState);
			}
			if (mOnPageChangeListener != null) {
				mOnPageChangeListener.onPageScrollStateChanged(newState);
			}
		}
	}

	@SuppressWarnings("unused")
	private void registerDataSetObserver(DataSetObserver observer) {
		if (mAdapter != null) {
			// Looks the method up by name through reflection. Throws IllegalArgumentException if
			// it is missing or the call fails.
			Method[] methods = PagerAdapter.class.getMethods();
			Method registerMethod = null;
			for (Method method : methods) {
				if (method.getName().contains("registerDataSetObserver")) {
					registerMethod = method;
					break;
				}
			}
			if (registerMethod != null) {
				try {
					registerMethod.invoke(mAdapter, observer);
				} catch (Exception e) {
					throw new IllegalArgumentException("registerDataSetObserver invoke fail.");
				}
			} else {
				throw new IllegalArgumentException("PagerAdapter don't find registerDataSetObserver method.");
			}
		}
	}

	@SuppressWarnings("unused")
	private void unregisterDataSetObserver(DataSetObserver observer) {
		if (mAdapter != null) {
			Method[] methods = mAdapter.getClass().getMethods();
			Method unregisterMethod = null;
			for (Method method : methods) {
				if (method.getName().contains("unregisterDataSetObserver")) {
					unregisterMethod = method;
					break;
				}
			}
			if (unregisterMethod != null) {
				try {
					unregisterMethod.invoke(mAdapter, observer);
				} catch (Exception e) {
					throw new IllegalArgumentException("unregisterDataSetObserver invoke fail.");
				}
			} else {
				throw new IllegalArgumentException("PagerAdapter don't find unregisterDataSetObserver method.");
			}
		}
	}

	/**
	 * Start select to new Item.
	 * 
	 * @param item
	 *            Index of the item to select
	 * @param smoothScroll
	 *            smooth scroll to item.
	 * @param dispatchSelected
	 *            if state change, will call Listener onPageSelected, other will
	 *            not call listener.
	 */
	private void selectToItem(int item, boolean smoothScroll, boolean dispatchSelected) {
		if (!smoothScroll || getWindowToken() == null) {
			skipToItem(item);
		} else {
			scrollToItem(item);
		}
	}

	/**
	 * A zero offset means the page is already in place, so it is committed at once. Otherwise the
	 * pager settles and commits when the fling ends. onPageSelected fires before the commit in the
	 * settle path, since mCurrentItem still differs then.
	 */
	private void scrollToItem(int item) {
		final ItemInfo intervalItemInfo = infoForPosition(item);
		if (intervalItemInfo != null) {
			mScrollDistance = (int) intervalItemInfo.offset;
			if (mScrollDistance == 0) {
				for (ITrackMotionScroll trackMotion : trackMotionList) {
					trackMotion.onTrackMotionSelected(item);
				}
				mCurrentItem = item;
				initForScrollOver();
			} else {
				setScrollState(SCROLL_STATE_SETTLING);
				mFlingRunnable.startUsingDistance(mScrollDistance);
			}

			if (mCurrentItem != item && mOnPageChangeListener != null) {
				mOnPageChangeListener.onPageSelected(item);
			}
		}
	}

	/**
	 * Shifting all items by the negative of the target's offset puts the target at 0 without
	 * animation.
	 */
	private void skipToItem(int item) {
		final ItemInfo intervalItemInfo = infoForPosition(item);
		if (intervalItemInfo != null) {
			float d = 0.0f - intervalItemInfo.offset;
			if (d != 0) {
				trackMotionScroll(d);
			}
			for (ITrackMotionScroll trackMotion : trackMotionList) {
				trackMotion.onTrackMotionSelected(item);
			}
			final boolean dispatchSelected = mCurrentItem != item;
			mCurrentItem = item;
			initForScrollOver();

			if (dispatchSelected && mOnPageChangeListener != null) {
				mOnPageChangeListener.onPageSelected(item);
			}
		}
	}

	/**
	 * Without fling support only the current page is kept, at offset 0, and all others are
	 * destroyed. With it, neighbours are rebuilt around the current page.
	 */
	private void initForScrollOver() {
		setScrollState(SCROLL_STATE_IDLE);
		mScrollDistance = 0;
		mNextItem = -1;
		if (!needFingle) {
			mAdapter.startUpdate(this);
			for (int i = 0; i < mItems.size(); i++) {
				final ItemInfo ii = mItems.get(i);
				if (ii.position != mCurrentItem) {
					mItems.remove(i--);
					mAdapter.destroyItem(this, ii.position, ii.object);
				} else {
					ii.offset = 0;
				}
			}
			mAdapter.finishUpdate(this);
		} else {
			populate();
		}
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			ItemInfo intervalItemInfo = infoForChild(child);
			if (child != null && intervalItemInfo != null) {
				child.scrollTo(-(int) intervalItemInfo.offset, 0);
			}
		}
	}

	/**
	 * Scroll ViewPager
	 * 
	 * @param delta
	 *            scroll value, like left is left value, right is right value.
	 */
	private void trackMotionScroll(float delta) {
		// delta is added to every item's offset, so pages move together. The item whose offset is
		// nearest zero, the one closest to the view's centre, becomes mNextItem.
		if (getChildCount() == 0 || Math.abs(delta) == 0) {
			return;
		}
		for (ITrackMotionScroll trackMotion : trackMotionList) {
			trackMotion.onTrackMotionScrolled(-delta, getWidth(), mScrollDistance);
		}
		final int gCenter = getWidth() / 2;
		int minCenterDX = Integer.MAX_VALUE;
		int tempCenterDX;
		for (int i = 0; i < mItems.size(); i++) {
			final ItemInfo itemInfo = mItems.get(i);
			itemInfo.offset += delta;
			// gCenter cancels out, so this is just the absolute offset.
			tempCenterDX = (int) Math.abs(gCenter - (itemInfo.offset + gCenter));
			if (minCenterDX > tempCenterDX) {
				minCenterDX = tempCenterDX;
				mNextItem = itemInfo.position;
			}
		}
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			ItemInfo intervalItemInfo = infoForChild(child);
			if (child != null && intervalItemInfo != null) {
				child.scrollTo(-(int) intervalItemInfo.offset, 0);
			}
		}
		invalidate();
	}

	private boolean bDownWhenFling = false;
	private int flingPos = 0;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!needFingle || mCurrentItem == -1) {
			return super.onInterceptTouchEvent(ev);
		}
		final int action = ev.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			mScrollDistance = 0;
			mLastMotionX = ev.getX();
			mLastMotionY = ev.getY();
			mGestureDetector.onTouchEvent(ev);
			// A touch that lands during a settle is taken over at once so the user can catch the
			// moving pages.
			if (mScrollState != SCROLL_STATE_IDLE) {
				bDownWhenFling = true;
				return true;
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			mGestureDetector.onTouchEvent(ev);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			final float xDiff = ev.getX() - mLastMotionX;
			if (Math.abs(xDiff) >= mFlingDistance) {
				final float yDiff = ev.getY() - mLastMotionY;
				// Only near-horizontal moves are taken: |atan(dy/dx)| at most 0.45 rad. dx is at
				// least mFlingDistance here, which keeps the division from being by zero whenever
				// that distance is positive.
				if (Math.abs(Math.atan(yDiff / xDiff)) <= FINGLE_RADIAN) {
					if (mScrollState == SCROLL_STATE_IDLE) {
						mLastMotionX = ev.getX();
						setScrollState(SCROLL_STATE_DRAGGING);
						populate();
					}
					return true;
				}
			}
			break;
		}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!needFingle || mCurrentItem == -1) {
			return super.onTouchEvent(ev);
		}
		boolean result = mGestureDetector.onTouchEvent(ev);
		final int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_MOVE: {
			if (mScrollState == SCROLL_STATE_IDLE) {
				final float xDiff = ev.getX() - mLastMotionX;
				if (Math.abs(xDiff) >= mFlingDistance) {
					final float yDiff = ev.getY() - mLastMotionY;
					if (Math.abs(Math.atan(yDiff / xDiff)) <= FINGLE_RADIAN) {
						mLastMotionX = ev.getX();
						setScrollState(SCROLL_STATE_DRAGGING);
						populate();
					}
				}
			} else {
				trackMotionScroll(ev.getX() - mLastMotionX);
				mLastMotionX = ev.getX();
			}
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			break;
		}
		}
		// After catching a settle, the first move that brings another page nearest the centre
		// rebuilds the neighbours around it.
		if (bDownWhenFling && action == MotionEvent.ACTION_MOVE && mNextItem != mCurrentItem && mNextItem != -1) {
			populate(mNextItem, false);
			bDownWhenFling = false;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// On release, a fling that left the nearest page unchanged moves one page further in
			// the fling's direction. Otherwise the pager settles to the nearest page.
			if (mFlingRunnable.mScroller.isFinished()) {
				if (flingPos != 0 && mNextItem == mCurrentItem && mNextItem != -1) {
					scrollToItem(mNextItem + flingPos);
				} else if (mNextItem != -1) {
					scrollToItem(mNextItem);
				} else if (mScrollState != SCROLL_STATE_IDLE) {
					scrollToItem(mCurrentItem);
				}
			}
			flingPos = 0;
			bDownWhenFling = false;
		}
		return result;
	}

	/**
	 * Stops a running settle without snapping, so the drag continues from the current offsets.
	 */
	public boolean onDown(MotionEvent e) {
		mFlingRunnable.stop(false);
		return true;
	}

	public void onShowPress(MotionEvent e) {

	}

	/**
	 * A tap that ends a drag or catch without a fling still settles the pages.
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		if (mFlingRunnable.mScroller.isFinished() && mScrollState != SCROLL_STATE_IDLE && mNextItem != -1) {
			scrollToItem(mNextItem + flingPos);
		}
		flingPos = 0;
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return true;
	}

	public void onLongPress(MotionEvent e) {

	}

	/**
	 * A leftward fling (negative velocity, finger moving left) asks for the next page and a
	 * rightward fling for the previous one, each only if such a page exists.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (velocityX < 0 && mNextItem < mAdapter.getCount() - 1 && mNextItem != -1 && e1 != null && e2 != null
				&& e1.getRawX() > e2.getRawX()) {
			flingPos = 1;
		} else if (velocityX > 0 && mNextItem > 0 && e1 != null && e2 != null && e1.getRawX() < e2.getRawX()) {
			flingPos = -1;
		} else {
			flingPos = 0;
		}
		return true;
	}

	/**
	 * A simple class for throwing the ViewPage over to the nearest item.
	 */
	private class FlingRunnable implements Runnable {
		private int mLastFlingX;
		private Scroller mScroller;

		public FlingRunnable() {
			mScroller = new Scroller(getContext());
		}

		private void startCommon() {
			// Remove any pending flings
			removeCallbacks(this);
		}

		private void endFling(boolean scrollIntoPosition) {
			mScroller.forceFinished(true);
			if (scrollIntoPosition && mNextItem != -1) {
				scrollToItem(mNextItem);
			}
		}

		public void startUsingDistance(int distance) {
			if (distance == 0)
				return;
			startCommon();

			mLastFlingX = 0;
			// mMinimumVelocity is passed as the duration, so a settle takes 400 ms whatever the
			// distance.
			mScroller.startScroll(0, 0, distance, 0, mMinimumVelocity);
			post(this);
		}

		public void stop(boolean scrollIntoPosition) {
			removeCallbacks(this);
			endFling(scrollIntoPosition);
		}

		/**
		 * delta is the negative of the scroller's step. Starting with distance equal to a page's
		 * offset therefore moves that page back to offset 0. Example: offset 1080 scrolls x from 0
		 * to 1080, applying -1080 in total.
		 */
		public void run() {
			if (mItems.size() == 0) {
				endFling(true);
				return;
			}

			final Scroller scroller = mScroller;
			boolean more = scroller.computeScrollOffset();
			final int x = scroller.getCurrX();

			// Flip sign so the pages move against the scroller's progress.
			int delta = mLastFlingX - x;

			trackMotionScroll(delta);

			// Keep going until the scroller has finished.
			if (more) {
				mLastFlingX = x;
				post(this);
			} else {
				// When the animation ends, scrollToItem runs again on the nearest page. That
				// page's offset is now 0, so it is committed as current and the pager goes idle.
				endFling(true);
			}
		}
	}

	private class PagerObserver extends DataSetObserver {

		@Override
		public void onChanged() {
		}

		@Override
		public void onInvalidated() {
		}
	}

	/**
	 * This class is ViewPager item's info.
	 */
	private class ItemInfo {
		Object object;
		/**
		 * item position in total pager mItems.
		 */
		int position;
		/**
		 * item offset distance in total pager mItems.
		 */
		float offset;
	}

	public interface OnPageChangeListener {

		/**
		 * This method will be invoked when the current page is scrolled, either
		 * as part of a programmatically initiated smooth scroll or a user
		 * initiated touch scroll.
		 * 
		 * @param position
		 *            Position index of the first page currently being
		 *            displayed. Page position+1 will be visible if
		 *            positionOffset is nonzero.
		 * @param positionOffset
		 *            Value from [0, 1) indicating the offset from the page at
		 *            position.
		 * @param positionOffsetPixels
		 *            Value in pixels indicating the offset from position.
		 */
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		/**
		 * This method will be invoked when a new page becomes selected.
		 * Animation is not necessarily complete.
		 * 
		 * @param position
		 *            Position index of the new selected page.
		 */
		public void onPageSelected(int position);

		/**
		 * Called when the scroll state changes. Useful for discovering when the
		 * user begins dragging, when the pager is automatically settling to the
		 * current page, or when it is fully stopped/idle.
		 * 
		 * @param state
		 *            The new scroll state.
		 * @see ViewPager#SCROLL_STATE_IDLE
		 * @see ViewPager#SCROLL_STATE_DRAGGING
		 * @see ViewPager#SCROLL_STATE_SETTLING
		 */
		public void onPageScrollStateChanged(int state);
	}
}
