/*
 * Draws a horizontal strip of rounded image slots loaded from URLs, lets the user drag, fling and
 * tap them, and advances one slot every few seconds on a handler timer. initPieceInfo lays out one
 * RangeInfo per URL, or three placeholder slots when no URLs are set. trackMotionScroll shifts all
 * slots by a delta and moves the slot that leaves one edge over to the other edge, and onDraw
 * paints only the slots marked needDraw. Touch input goes through a GestureDetector: scrolls move
 * the slots directly, and on release scrollIntoSlots hands the remaining distance to
 * FlingRunnable, whose Scroller feeds trackMotionScroll frame by frame. Images come from the
 * FinalBitmap cache or, on a miss, from an asynchronous load whose result arrives in
 * receiveResult.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.parser.ImageParser;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.IResultReceiver;
import com.zenlanor.fz.syframework.task.IconTaskMark;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.util.L;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.bitmap.display.FinalBitmap;

/**
 * 网络图片滑动条
 *
 */

public class SlideGallery extends FrameLayout implements IResultReceiver, OnGestureListener {

    /**
     * Message id of the auto-advance timer; handleMessage ignores any other id.
     */
    private static final int SHOW_NEXT_SLOT_MSG = 11;

    /**
     * Milliseconds between automatic advances, and the delay restarted after a tap or a release.
     */
    public static final int NEXT_SHOT_DELAY = 5000;

    /**
     * Number of placeholder slots laid out when no URLs have been given.
     */
    private final int adDefaultCount = 3;

    private Drawable emptyDrawable;

    /**
     * Gap in pixels before the first slot and between neighbours; it is also the x position a slot
     * is aligned to when it snaps.
     */
    private int leftBeginPading;

    private int topPadding;

    /**
     * Number of whole slot-plus-gap widths that fit in the view; trackMotionScroll moves slots
     * between the ends only when there are more slots than this.
     */
    private int adDisplayCounts;

    protected ServerWrapper serverWrapper;

    private GestureDetector mGestureDetector;

    private FlingRunnable mFlingRunnable;

    public void setOnSlideClickItem(OnSlideClickItem onSlideClickItem) {
        this.onSlideClickItem = onSlideClickItem;
    }

    private OnSlideClickItem onSlideClickItem;

    private NextSlotHandle nextSlotHandle;

    /**
     * Gate for the auto-advance timer, read from the handler: cleared on touch down and on detach,
     * set again on release, tap and attach.
     */
    private volatile boolean needScrollNextSlot;

    /**
     * True while initPieceInfo rebuilds rList; onDraw and the timer skip their work meanwhile.
     */
    private volatile boolean inIniting;

    /**
     * Index in rList of the slot whose left edge is closest to leftBeginPading, the slot that
     * snapping and auto-advance start from.
     */
    private int nearestChildIndex = 0;

    /**
     * Slots in their current on-screen order; trackMotionScroll rotates entries between the ends,
     * so this order can differ from each slot's position.
     */
    private ArrayList<RangeInfo> rList = new ArrayList<RangeInfo>();

    /**
     * -1 means unset, and initPieceInfo then falls back to the view's own width or height.
     */
    private int mPieceWidth = -1;

    private int mPieceHeight = -1;

    /**
     * Step requested by the current gesture: 1 forward, -1 back, 0 none; it is read on release and
     * then reset to 0.
     */
    private int flingPos = 0;

    private int currentIndex = 0;

    private Context mContext;

    private boolean mShouldStopFling = false;

    private int mAnimationDuration = 800;

    /**
     * The gallery's own copy of the URLs; setPicUrlList copies into it instead of keeping the
     * caller's list.
     */
    private ArrayList<String> picList = new ArrayList<String>();

    private FinalBitmap fb;

    private int totalAutoScrollCount;

    /**
     * Set when a scroll changes nearestChildIndex; while set, a release snaps to nearestChildIndex
     * without adding flingPos. It is cleared once a snap finds its target already aligned.
     */
    private boolean centerIndexChange;

    public SlideGallery(Context context) {
        super(context);
        initADGallery(context);
        mContext = context;
        MainApplication mainApplication = (MainApplication) mContext.getApplicationContext();
        fb = MainApplication.fb;

    }

    public SlideGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        initADGallery(context);
        mContext = context;
        MainApplication mainApplication = (MainApplication) mContext.getApplicationContext();
        fb = MainApplication.fb;

    }

    /**
     * Long presses are turned off so a long hold never becomes onLongPress; the first timer
     * message is queued here, and handleMessage drops it if the view is not attached by then.
     */
    private void initADGallery(Context context) {
        serverWrapper = new ServerWrapper(context);
        // 0xffffff has an alpha of zero, so the background is fully transparent.
        setBackgroundColor(0xffffff);
        mGestureDetector = new GestureDetector(context, this);
        mGestureDetector.setIsLongpressEnabled(false);
        mFlingRunnable = new FlingRunnable();
        emptyDrawable = getResources().getDrawable(R.drawable.default_width_loading_icon);
        mPieceWidth = getResources().getDimensionPixelOffset(R.dimen.IMAGE_ITEM_WIDTH);
        mPieceHeight = getResources().getDimensionPixelOffset(R.dimen.IMAGE_ITEM_HEIGHT);
        topPadding = getResources().getDimensionPixelOffset(R.dimen.AD_PADDING);
        leftBeginPading = getResources().getDimensionPixelOffset(R.dimen.AD_PADDING);
        nextSlotHandle = new NextSlotHandle(this);
        nextSlotHandle.sendEmptyMessageDelayed(SHOW_NEXT_SLOT_MSG, NEXT_SHOT_DELAY + 2);
        // Calls setLayerType(1, null), the software layer type, through reflection so the call is
        // skipped on platforms lacking the method; the clipPath in onDraw then runs on a software
        // layer. Failures are only printed.
        try {
            Method[] methods = getClass().getMethods();
            for (Method method : methods) {
                if (method.getName().equals("setLayerType")) {
                    method.invoke(this, 1, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPieceWidth(int pieceWidth) {
        this.mPieceWidth = pieceWidth;
    }

    public void setPieceHeight(int pieceHeight) {
        this.mPieceHeight = pieceHeight;
    }

    /**
     * A null list keeps the current URLs, and passing the gallery's own list skips the copy,
     * because clear would empty both. The layout is then rebuilt with the current size.
     */
    public void setPicUrlList(ArrayList<String> picList) {
        if (picList != null) {
            if (picList != this.picList) {
                this.picList.clear();
                this.picList.addAll(picList);
            }
        }
        int width = getWidth();
        int height = getHeight();
        initPieceInfo(width, height);
    }

    /**
     * Finished icon loads with status 0 are matched to slots by URL; every slot with that URL gets
     * the bitmap, which is also stored in the FinalBitmap cache as JPEG before a redraw. Other
     * results are ignored.
     */
    public void receiveResult(ATaskMark taskMark, Object result, Response response, Exception e) {
        if (taskMark instanceof IconTaskMark && taskMark.getTaskStatus() == 0) {
            Iterator<RangeInfo> it = rList.iterator();
            while (it.hasNext()) {
                RangeInfo rinfo = it.next();
                if (rinfo.picUrl != null && rinfo.picUrl.equals(response.getUrl())) {
                    Drawable d = null;
                    d = new BitmapDrawable((Bitmap) result);
                    if (d != null) {
                        rinfo.drawable = d;
                        fb.addImageCache(rinfo.picUrl, (Bitmap) result, CompressFormat.JPEG);
                        invalidate();
                    }
                }
            }
            return;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to one slot plus top and bottom padding, whatever the parent asks;
        // the width follows the parent's spec.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(mPieceHeight + topPadding * 2, View.MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rList.size() == 0) {
            return;
        }
        if (inIniting) {
            return;
        }

        // Rounded rectangles (10 px radius) of all visible slots are joined into one clip path, so
        // every image is drawn with rounded corners.
        Path path = new Path();
        for (int i = 0; i < rList.size(); i++) {
            RangeInfo rinfo = rList.get(i);
            if (rinfo.needDraw) {
                path.addRoundRect(new RectF(rinfo.x, rinfo.y, rinfo.x + rinfo.width, rinfo.y + rinfo.height), 10, 10, Direction.CW);
            }
        }

        canvas.clipPath(path);

        for (int i = 0; i < rList.size(); i++) {
            RangeInfo rinfo = rList.get(i);
            if (rinfo.needDraw) {

                Drawable d = rinfo.drawable;

                // Slots whose image has not arrived show the loading placeholder.
                if (d == null) {
                    d = emptyDrawable;
                }

                d.setBounds((int) rinfo.x, (int) rinfo.y, (int) rinfo.x + (int) rinfo.width, (int) rinfo.y + (int) rinfo.height);
                d.draw(canvas);
            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        initPieceInfo(w, h);

    }

    /**
     * The strip is rebuilt so that slot 0 sits at the left edge. For example, with a padding of 10
     * and a width of 300, slot i gets x = 10 + 310 * i, giving 10, 320 and 630. nearestChildIndex
     * is zeroed first, so i - nearestChildIndex is simply i.
     */
    private void initPieceInfo(int w, int h) {
        inIniting = true;
        int pieceCount = picList.size();
        if (pieceCount == 0) {
            pieceCount = adDefaultCount;
        }
        nearestChildIndex = 0;
        rList.clear();
        mPieceWidth = mPieceWidth == -1 ? w : mPieceWidth;
        mPieceHeight = mPieceHeight == -1 ? h : mPieceHeight;
        int maxWidth = getWidth();
        // For example, a view 720 wide with 300-pixel slots and a padding of 10 gives 720 / 310 =
        // 2.
        adDisplayCounts = (getWidth() / (mPieceWidth + leftBeginPading));

        List<String> picUrls = picList;
        // picUrls is picList itself, so an empty list is filled with empty URLs that later calls
        // still see; initRangeInfo maps each empty URL to the placeholder.
        if ((picUrls == null) || (picUrls.size() == 0)) {
            for (int i = 0; i < pieceCount; i++) {
                picUrls.add("");
            }
        }

        for (int i = nearestChildIndex; i < pieceCount; i++) {
            RangeInfo rangeInfo = new RangeInfo();
            rangeInfo.width = mPieceWidth;
            rangeInfo.height = mPieceHeight;
            rangeInfo.x = leftBeginPading + leftBeginPading * (i - nearestChildIndex) + rangeInfo.width * (i - nearestChildIndex);
            rangeInfo.y = topPadding;
            rangeInfo.picUrl = picUrls.get(i);
            rangeInfo.position = i;
            // A slot counts as visible unless it lies entirely left of x = 2 or starts beyond
            // width - 2; hidden slots get no image here.
            if (rangeInfo.x + rangeInfo.width < 2 || rangeInfo.x > maxWidth - 2) {
                rangeInfo.needDraw = false;
                rangeInfo.drawable = null;
            } else {
                rangeInfo.needDraw = true;
                initRangeInfo(rangeInfo);
            }
            rList.add(rangeInfo);
        }
        totalAutoScrollCount = pieceCount;
        inIniting = false;// 这行必须的, 初始化的时候有可能夹杂着trackMotionScroll方法
        invalidate();
    }

    /**
     * Picks a drawable for one slot: the placeholder for an empty URL, a cached bitmap from
     * FinalBitmap if present, or otherwise the placeholder while an asynchronous load reports back
     * to receiveResult.
     */
    private void initRangeInfo(RangeInfo rangInfo) {
        String url = rangInfo.picUrl;
        if (url == null || url.length() == 0) {
            rangInfo.drawable = emptyDrawable;
            return;
        }
        FinalBitmap fb = MainApplication.fb;
        Bitmap bmp = fb.processBitmap(url, fb.getDefaultConfig());
        if (bmp != null) {
            rangInfo.drawable = new BitmapDrawable(bmp);
        } else {
            IconTaskMark taskMark = new IconTaskMark(url);
            serverWrapper.loadImageResource(this, taskMark, new ImageParser());
            rangInfo.drawable = emptyDrawable;
        }
    }

    /**
     * A positive deltaX moves slots right. Every slot is shifted, nearestChildIndex is recomputed,
     * and visibility and images are refreshed. At most one slot per call then wraps: when moving
     * left, the first slot moves after the last once its right edge passes x = 0 (a 300-wide slot
     * at -305 ends at -5). When moving right, the last slot moves before the first once the first
     * one's x exceeds leftBeginPading.
     */
    public void trackMotionScroll(double deltaX) {
        if (Math.abs(deltaX) == 0) {
            return;
        }
        if (rList.size() == 0) {
            return;
        }

        int maxWidth = getWidth();
        int minCenterDX = Integer.MAX_VALUE;
        int oldNearestChildIndex = nearestChildIndex;
        for (int i = 0; i < rList.size(); i++) {
            RangeInfo rangeInfo = rList.get(i);
            rangeInfo.x = (float) (rangeInfo.x + deltaX);

            int testCenterDX = (int) Math.abs(leftBeginPading - rangeInfo.x);
            if (minCenterDX > testCenterDX) {
                nearestChildIndex = i;
                minCenterDX = testCenterDX;
            }

            // Hidden slots also go through initRangeInfo, so an image starts loading before its
            // slot scrolls into view.
            if (rangeInfo.x + rangeInfo.width < 2 || rangeInfo.x > maxWidth - 2) {
                rangeInfo.needDraw = false;
                initRangeInfo(rangeInfo);//必须执行这个方法
            } else {
                rangeInfo.needDraw = true;
                initRangeInfo(rangeInfo);
            }
        }
        if (!centerIndexChange && oldNearestChildIndex != nearestChildIndex) {
            centerIndexChange = true;
        }
        if (rList.size() > adDisplayCounts) {
            if (deltaX < 0) {
                final RangeInfo checkRangeInfo = rList.get(0);
                final RangeInfo lastRangeInfo = rList.get(rList.size() - 1);
                if (checkRangeInfo.x + checkRangeInfo.width < getMinLimitedXPos()) {
                    RangeInfo ri = rList.remove(0);
                    ri.x = lastRangeInfo.x + lastRangeInfo.width + leftBeginPading;
                    rList.add(ri);
                    // The rotation shifts indices by one, so this keeps nearestChildIndex on the
                    // same slot.
                    nearestChildIndex--;
                }
            } else {
                final RangeInfo lastRangeInfo = rList.get(rList.size() - 1);
                final RangeInfo checkRangeInfo = rList.get(0);
                if (checkRangeInfo.x > leftBeginPading) {
                    RangeInfo ri = rList.remove(rList.size() - 1);
                    ri.x = checkRangeInfo.x - checkRangeInfo.width - leftBeginPading;
                    rList.add(0, ri);
                    nearestChildIndex++;
                }
            }
        }
        invalidate();
    }

    private float getMaxLimitedXPos() {
        return getWidth();
    }

    private float getMinLimitedXPos() {
        return 0;
    }

    /**
     * Always returns true, so the view receives the whole gesture. On up or cancel, a snap starts
     * only if no animation is running: to the neighbour given by flingPos when the nearest slot
     * did not change during the drag, else to the nearest slot. For example, nearest 2 with
     * flingPos 1 snaps to 3, which getNeedAdjust wraps.
     */
    public boolean onTouchEvent(MotionEvent event) {
        try {
            mGestureDetector.onTouchEvent(event);
        } catch (NullPointerException e) {
            // 构造函数时 onTouchEvent 还没有初始化就触发了这个时间 外部异常捕捉就放到自己这里捕捉
        } catch (Exception e) {
            L.e("SlideGallery onTouchEvent", ToolUtil.getStackTraceString(e));
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mFlingRunnable.mScroller.isFinished()) {
                if (flingPos != 0 && !centerIndexChange) {
                    scrollIntoSlots(nearestChildIndex + flingPos);
                } else {
                    scrollIntoSlots(nearestChildIndex);
                }
            }
            flingPos = 0;
            needScrollNextSlot = true;
            nextSlotHandle.sendEmptyMessageDelayed(SHOW_NEXT_SLOT_MSG, NEXT_SHOT_DELAY);
        }
        return true;
    }

    /**
     * Returns the first slot whose integer bounds contain the touch point, hidden slots included,
     * or null.
     */
    private RangeInfo getHitRangeIndex(MotionEvent e) {
        int x = Math.round(e.getX());
        int y = Math.round(e.getY());

        for (int i = 0; i < rList.size(); i++) {
            RangeInfo rinfo = rList.get(i);
            Rect r = new Rect((int) rinfo.x, (int) rinfo.y, (int) rinfo.x + (int) rinfo.width, (int) rinfo.y + (int) rinfo.height);
            if (r.contains(x, y)) {
                return rinfo;
            }
        }
        return null;
    }

    /**
     * Stops the timer and freezes any running snap where it is, without aligning it.
     */
    public boolean onDown(MotionEvent e) {
        needScrollNextSlot = false;

        mFlingRunnable.stop(false);

        return true;
    }

    /**
     * 快速滑动时
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only fills flingPos when onScroll left it at 0; the direction must agree between
        // velocity and raw finger positions, and no step is taken past either end of rList.
        if (flingPos == 0) {
            if (velocityX < 0 && nearestChildIndex < rList.size() - 1 && e1 != null && e2 != null && e1.getRawX() > e2.getRawX()) {
                flingPos = 1;
            } else if (velocityX > 0 && nearestChildIndex > 0 && e1 != null && e2 != null && e1.getRawX() < e2.getRawX()) {
                flingPos = -1;
            } else {
                flingPos = 0;
            }
        }
        return true;
    }

    public void onLongPress(MotionEvent e) {
    }

    /**
     * distanceX is the previous x minus the current x, so -distanceX is the finger's movement;
     * dragging left gives a negative delta and a forward step.
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        trackMotionScroll(-distanceX);
        if (-distanceX < 0 && nearestChildIndex < rList.size() - 1) {
            flingPos = 1;
        } else if (-distanceX > 0 && nearestChildIndex > 0) {
            flingPos = -1;
        } else {
            flingPos = 0;
        }
        return true;
    }

    public void onShowPress(MotionEvent e) {
    }

    /**
     * Reports the tapped slot's position, which is its index in the URL list, not its index in
     * rList.
     */
    public boolean onSingleTapUp(MotionEvent e) {
        RangeInfo rangeInfo = getHitRangeIndex(e);
        if (null != onSlideClickItem) {
            // 控制点击范围
            if (rangeInfo != null) {
                onSlideClickItem.onSlideClickItem(rangeInfo.position);
            }
        }
        needScrollNextSlot = true;
        nextSlotHandle.sendEmptyMessageDelayed(SHOW_NEXT_SLOT_MSG, NEXT_SHOT_DELAY);
        return false;
    }

    /**
     * Wraps the index modulo the slot count, so with three slots index 3 becomes 0; callers check
     * for an empty list first, since the modulo needs a nonzero size.
     */
    private RangeInfo getNeedAdjust(int hitIndex) {
        currentIndex = hitIndex % rList.size();
        RangeInfo rangeInfo = rList.get(currentIndex);
        return rangeInfo;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Earlier messages are removed before one new one is queued, so only one timer chain runs.
        needScrollNextSlot = true;
        nextSlotHandle.removeMessages(SHOW_NEXT_SLOT_MSG);
        nextSlotHandle.sendEmptyMessageDelayed(SHOW_NEXT_SLOT_MSG, NEXT_SHOT_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the flag is cleared; a pending message also stops at the window-token check in
        // handleMessage.
        needScrollNextSlot = false;
    }

    /**
     * Holds the gallery through a weak reference, so queued messages don't keep a discarded view
     * alive.
     */
    private static class NextSlotHandle extends Handler {

        private final WeakReference<SlideGallery> mADGalleryRef;

        public NextSlotHandle(SlideGallery adGallery) {
            mADGalleryRef = new WeakReference<SlideGallery>(adGallery);
        }

        /**
         * removeMessages clears duplicates queued by touch events, so only one timer chain runs.
         * The chain ends while the view is detached or needScrollNextSlot is false; attaching to a
         * window, or a later tap or release, starts it again.
         */
        public void handleMessage(Message msg) {
            SlideGallery adGallery = mADGalleryRef.get();
            if (adGallery == null || adGallery.getWindowToken() == null) {
                return;
            }
            if (msg.what == SHOW_NEXT_SLOT_MSG) {
                removeMessages(msg.what);
                if (adGallery.needScrollNextSlot) {
                    // While the list is empty or being rebuilt, the step is skipped but the chain
                    // continues.
                    if (adGallery.rList.size() > 0 && !adGallery.inIniting) {
                        adGallery.scrollNextSlots();
                        adGallery.totalAutoScrollCount = adGallery.totalAutoScrollCount - 1;
                    }
                    sendEmptyMessageDelayed(SHOW_NEXT_SLOT_MSG, NEXT_SHOT_DELAY);
                }

            }
        }
    }

    /**
     * Aligns the slot at hitIndex to leftBeginPading at once, with no animation; FlingRunnable
     * uses it to finish a snap exactly.
     */
    private void setIntoSlots(int hitIndex) {
        if (rList.size() == 0) {
            return;
        }

        nearestChildIndex = hitIndex;
        RangeInfo rangeInfo = getNeedAdjust(hitIndex);
        if (rangeInfo != null) {
            int deta = Math.round(rangeInfo.x - leftBeginPading);
            if (deta != 0) {
                trackMotionScroll(-deta);
            } else {
                centerIndexChange = false;
            }
        }
    }

    /**
     * Animates the slot at hitIndex to leftBeginPading. For example, a slot at x 320 with padding
     * 10 gives deta 310; FlingRunnable then passes trackMotionScroll negative deltas summing to
     * -310.
     */
    public void scrollIntoSlots(int hitIndex) {
        if (rList.size() == 0) {
            return;
        }

        RangeInfo rangeInfo = getNeedAdjust(hitIndex);
        if (rangeInfo != null) {
            int deta = Math.round(rangeInfo.x - leftBeginPading);
            if (deta != 0) {
                mFlingRunnable.startUsingDistance(deta);
            } else {
                centerIndexChange = false;
            }
        }
    }

    private void scrollNextSlots() {
        if (rList.size() > 0) {
            // Advances to the next slot, and from the last one wraps back to 0.
            scrollIntoSlots((nearestChildIndex + 1) % rList.size());
        }
    }

    /**
     * Runs snap animations: each frame it takes the Scroller's progress since the previous frame,
     * passes the negated difference to trackMotionScroll and posts itself again until the Scroller
     * finishes.
     */
    private class FlingRunnable implements Runnable {
        private Scroller mScroller;

        private int mLastFlingX;

        public FlingRunnable() {
            mScroller = new Scroller(getContext());
        }

        private void startCommon() {
            // Removing a pending post keeps two animation loops from running at once.
            removeCallbacks(this);
        }

        public void startUsingDistance(int deltaX) {
            if (deltaX == 0) {
                return;
            }

            startCommon();
            this.mLastFlingX = 0;
            // The Scroller runs from 0 to deltaX; only the per-frame differences are used, so the
            // start value does not matter.
            this.mScroller.startScroll(0, 0, deltaX, 0, mAnimationDuration);
            SlideGallery.this.post(this);
        }

        public void stop(boolean scrollIntoSlots) {

            removeCallbacks(this);

            endFling(scrollIntoSlots);
        }

        private void endFling(boolean scrollIntoSlots) {
            mScroller.forceFinished(true);

            if (scrollIntoSlots) {
                setIntoSlots(nearestChildIndex);
            }
        }

        public void run() {
            if (SlideGallery.this.rList.size() == 0) {
                endFling(true);
                return;
            }

            mShouldStopFling = false;

            Scroller scroller = mScroller;
            boolean moreAnimation = scroller.computeScrollOffset();
            int scrollerX = scroller.getCurrX();
            int delta = mLastFlingX - scrollerX;
            trackMotionScroll(delta);

            if (moreAnimation && !mShouldStopFling) {
                mLastFlingX = scrollerX;
                SlideGallery.this.post(this);
            } else {
                // Ends by aligning exactly with setIntoSlots, which absorbs rounding in the
                // per-frame steps.
                endFling(true);
            }
        }

    }

    public static interface OnSlideClickItem {
        public void onSlideClickItem(int position);
    }

    /**
     * One slot: its URL, current drawable, bounds in view pixels and visibility, plus position,
     * its index in the URL list, which stays with the slot as rList rotates.
     */
    private class RangeInfo {
        public String picUrl;

        public Drawable drawable;

        public float height;

        public boolean needDraw = true;

        public float width;

        public float x;

        public float y;

        public int position;

        public RangeInfo() {
        }

        @Override
        public String toString() {
            return "RangeInfo [drawable=" + drawable + ", height=" + height + ", needDraw=" + needDraw + ", width=" + width + ", x=" + x + ", y=" + y + "]";
        }

    }
}
