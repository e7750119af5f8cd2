/*
 * Turns a fast sideways fling on a ListView row into an opened row whose ShaderAnimLayout reveals
 * a trigger view, and closes that row on the next touch. onTouch tracks one gesture in shared
 * fields: the row under the finger, a VelocityTracker, and flags for vertical motion, list
 * scrolling and the open row. A fling passes to onSwipe, which gets the layout and trigger view
 * from GetTouchViewCallback, wires the trigger's click to OnTriggerCallback.onTrigger and starts
 * the show animation. Animation starts and ends come back through mShaderAnimListener as
 * SWIPE_STATE_* codes.
 */
package com.telnovel.game.widget;

import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.telnovel.game.animation.ShaderAnimLayout;
import com.telnovel.game.animation.ShaderAnimLayout.ShaderAnimListener;

public class SwipeDeleteListViewListener implements OnTouchListener {
    /**
     * Direction codes picked from the sign of the horizontal velocity in ACTION_MOVE and handed to
     * onSwipe.
     */
    public static int SWIPE_LEFT = 0;
    public static int SWIPE_RIGHT = 1;
    
    /**
     * The four animate codes are sent by mShaderAnimListener, with show or hide chosen by its
     * bShow flag.
     */
    public static int SWIPE_STATE_IDLE = 0;
    public static int SWIPE_STATE_ANIMATESHOW_START = 1;
    public static int SWIPE_STATE_ANIMATESHOW_END = 2;
    public static int SWIPE_STATE_ANIMATEHIDE_START = 3;
    public static int SWIPE_STATE_ANIMATEHIDE_END = 4;

    final Handler mMainHandler = new Handler();

    /**
     * Raw screen coordinates: the down point of the current row gesture, and the latest event.
     */
    private float mDownX;
    private float mDownY;
    private float mTouchX;
    private float mTouchY;
    private int mTouchSlop;
    private int mMinFlingVelocity;
    private int mMaxFlingVelocity; 

    public VelocityTracker mVelocityTracker;

    /**
     * The row and adapter position from the last down that found a row; they stay set while a row
     * is open, so dismissal, the trigger click and animation callbacks all refer to that row.
     */
    public View mDownView;
    public int mDownPosition;
    /**
     * bSwiped is true while a row is open; bDismissed marks the down that closed it so the
     * matching up is consumed too.
     */
    public boolean bSwiped;
    private int mDirection;
    public boolean bDismissed;
    /**
     * bScroll follows the list's scroll state; bTouchMove marks the current gesture as vertical
     * and is cleared on up or cancel.
     */
    private boolean bScroll;
    private boolean bTouchMove;

    private long mAnimationTime;
    
    private GetTouchViewCallback mGetTouchViewCallback;
    private OnTriggerCallback mOnTriggerCallback;

    public ListView mListView;
    
    /**
     * Pixels per second, matching velocities computed with a 1000 ms unit; a 1200 px/s sideways
     * fling passes, 900 does not.
     */
    private final static int mThresholdVelocity = 1000;
    
    /**
     * setOnScrollListener replaces any scroll listener the list already had; this object must
     * still be set as the list's touch listener by the caller.
     */
    public SwipeDeleteListViewListener(ListView mlistView, GetTouchViewCallback getViewCallback, OnTriggerCallback triggerCallback) {
        ViewConfiguration vc = ViewConfiguration.get(mlistView.getContext());
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mAnimationTime = mlistView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        mListView = mlistView;
        mListView.setOnScrollListener(mOnScrollListener);
        mGetTouchViewCallback = getViewCallback;
        mOnTriggerCallback = triggerCallback;
    }

    /**
     * Either method may return null, and onSwipe then opens nothing.
     */
    public static interface GetTouchViewCallback {
        ShaderAnimLayout getAnimLayout(ListView listView, View childView, int position);
        View getTriggerView(ListView listView, View childView, int position);
    }
    
    public static interface OnTriggerCallback {
        void onTrigger(ListView listView, View childView, int position);
        void onSwipeStateChanged(ListView listView, View childView, int position, int state);
    }
    
    /**
     * Returns true only when both views exist; the animation listener and trigger click are set
     * again on every swipe.
     */
    private boolean onSwipe(final ListView listView, View downView, int position, int direction) {
        boolean handled = false;
        if(mGetTouchViewCallback != null) {
            final ShaderAnimLayout animLayout = mGetTouchViewCallback.getAnimLayout(listView, downView, position);
            View triggerView  = mGetTouchViewCallback.getTriggerView(listView, downView, position);
            if(animLayout != null && triggerView != null) {
                animLayout.registerShaderAnimListener(mShaderAnimListener);
                triggerView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clearing both flags makes the next down start a new gesture instead of
                        // dismissing an already hidden row.
                        animLayout.hideView();
                        bSwiped = false;
                        bDismissed = false;
                        if(mOnTriggerCallback != null) {
                            mOnTriggerCallback.onTrigger(mListView, mDownView, mDownPosition);
                        }
                    }
                    
                });
                animLayout.animateShow();
                handled = true;
            }
        }
        
        return handled;
    }

    public void onDismiss(ListView listView, View childView, int position) {
        if(mGetTouchViewCallback != null) {
            ShaderAnimLayout animLayout = mGetTouchViewCallback.getAnimLayout(listView, childView, position);
            if(animLayout != null) {
                animLayout.registerShaderAnimListener(mShaderAnimListener);
                animLayout.animateHide();
            }
        }
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        mTouchX = event.getRawX();
        mTouchY = event.getRawY();

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A down while a row is open only closes it and is consumed; the open row's view and
            // position are kept for onDismiss.
            if (bSwiped) {
                onDismiss(mListView, mDownView, mDownPosition);
                bDismissed = true;
                handled = true;
                break;
            }

            // Reset so a down that hits no row leaves later moves ignored by the null check in
            // ACTION_MOVE.
            mDownView = null;
            mDownX = 0;
            mDownY = 0;
            mDownPosition = -1;

            // While the list scrolls or flings no row is captured, so a touch that stops a fling
            // cannot start a swipe.
            if (bScroll)
                break;

            // Null when the point is over no visible child, such as empty space below the last
            // row.
            mDownView = getFocusChild((int)mTouchX, (int)mTouchY);
            if (mDownView != null) {
                mDownX = mTouchX;
                mDownY = mTouchY;
                mDownPosition = mListView.getPositionForView(mDownView);

                // An existing tracker is reused when an earlier gesture ended without an up or
                // cancel.
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();  
                }
                mVelocityTracker.addMovement(event);
            }
            break;

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            if (mVelocityTracker != null) {
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }

            // Up after a dismissing down: the row is closed and the whole gesture is consumed.
            if (bDismissed) {
                bDismissed = false;
                bSwiped = false;
                handled = true;
                break;
            }

            // A gesture that opened an item or dragged sideways past the slop is not a tap; the
            // list is sent a cancel so it does not click the row it saw go down.
            if (mDownView != null && !bTouchMove
                    && (bSwiped || Math.abs(mTouchX - mDownX) >= mTouchSlop)) {
                MotionEvent cancelEvent = MotionEvent.obtain(event);
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                v.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
                handled = true;
            }

            // The vertical flag lasts one gesture only.
            bTouchMove = false;
            break;

        case MotionEvent.ACTION_MOVE:
            // While a row is open, moves are consumed so the list does not scroll under it.
            if (bSwiped) {
                handled = true;
                break;
            }

            if (mDownView == null || bTouchMove || bScroll || mVelocityTracker == null) {
                break;
            }

            mVelocityTracker.addMovement(event);

            float deltaX_move = mTouchX - mDownX;
            float deltaY_move = mTouchY - mDownY;

            // Velocity in pixels per second, capped at the system maximum fling speed.
            mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
            int v_x = (int) mVelocityTracker.getXVelocity();
            int v_y = (int) mVelocityTracker.getYVelocity();
            // Vertical wins at twice the slop or 1000 px/s; with a slop of 8 px, 16 px of vertical
            // travel hands the gesture to the list for good.
            if (Math.abs(deltaY_move) >= mTouchSlop*2 || Math.abs(v_y) >= mThresholdVelocity) {
                bTouchMove = true;
            }
            
            // Velocity of -1500 gives SWIPE_LEFT; the move is consumed even when onSwipe finds no
            // views.
            if (!bSwiped && !bTouchMove && Math.abs(v_x) >= mThresholdVelocity) {
                boolean bRight = v_x > 0 ? true : false;
                mDirection = bRight ? SWIPE_RIGHT : SWIPE_LEFT;
                if(onSwipe(mListView, mDownView, mDownPosition, mDirection)) {
                    bSwiped = true;
                }
                handled = true;
                break;
            }

            // Until the gesture is judged vertical, moves are consumed so the list stays still;
            // the move that sets bTouchMove returns false.
            if (!bTouchMove) {
                handled = true;
                break;
            }

            break;
        }
        
        return handled; 
    }

    /**
     * Converts screen coordinates to list coordinates, since getHitRect is in the parent's space,
     * and returns the first visible child containing the point.
     */
    private View getFocusChild(int mTouchX2, int mTouchY2) {
        View child = null;
        int childCount = mListView.getChildCount();
        Rect rect = new Rect();
        int[] listViewCoords = new int[2];
        mListView.getLocationOnScreen(listViewCoords);
        int x = mTouchX2 - listViewCoords[0];
        int y = mTouchY2 - listViewCoords[1];
        for(int i = 0; i < childCount; i++) {
            child = mListView.getChildAt(i);
            child.getHitRect(rect);
            if(rect.contains(x, y)) {
                break;
            } else {
                child = null;
            }
        }
        return child;
    }
    
    /**
     * Any active scroll state blocks new row captures; idle allows them again.
     */
    private OnScrollListener mOnScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:          
                bScroll = false;
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                bScroll = true;
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                bScroll = true;
                break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
        }
    };
    
    /**
     * Reports animation phases for the row in mDownView and mDownPosition at the time the callback
     * fires.
     */
    private ShaderAnimListener mShaderAnimListener = new ShaderAnimListener() {

        @Override
        public void onShaderAnimStart(ShaderAnimLayout layout, boolean bShow) {
            if(mOnTriggerCallback != null) {
                mOnTriggerCallback.onSwipeStateChanged(mListView, mDownView, mDownPosition, bShow ? SWIPE_STATE_ANIMATESHOW_START : SWIPE_STATE_ANIMATEHIDE_START);
            }
        }

        @Override
        public void onShaderAnimEnd(ShaderAnimLayout layout, boolean bShow) {
            if(mOnTriggerCallback != null) {
                mOnTriggerCallback.onSwipeStateChanged(mListView, mDownView, mDownPosition, bShow ? SWIPE_STATE_ANIMATESHOW_END : SWIPE_STATE_ANIMATEHIDE_END);
            }
        }
    };
}
