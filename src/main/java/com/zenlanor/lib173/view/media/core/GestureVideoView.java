/*
 * Turns touches on this view and on the cover view into one of three drag gestures or a tap. A
 * horizontal drag seeks, a vertical drag in the right two-fifths changes music volume, a vertical
 * drag in the left two-fifths changes window brightness, and a press released without passing the
 * touch slop toggles the controller. mScrollState fixes the gesture kind on the first qualifying
 * move and is cleared on UP or CANCEL together with the per-gesture accumulators. Subclasses get
 * brightness and volume feedback through the abstract hooks, and seek feedback goes to the active
 * controller and a centered tip view.
 */
package com.zenlanor.lib173.view.media.core;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 这玩意不适用于从底层就拦截所有touch事件的VideoView
 *
 */
public abstract class GestureVideoView extends BaseVideoView {

    /**
     * Values of mScrollState; IDLE also covers a press still within the slop, which is what lets
     * the release count as a tap.
     */
    private static final int STATE_SCROLL_IDLE = 0;
    private static final int STATE_SCROLL_CHANGE_PROGRESS = 1;
    private static final int STATE_SCROLL_CHANGE_VOLUME = 2;
    private static final int STATE_SCROLL_CHANGE_BRIGHT = 3;

    /**
     * A full-width horizontal swipe seeks 3 minutes, whatever the video length.
     */
    private static final int MAX_SLIDE_PROGRESS_TIME = 180 * 1000;

    private ProgressSlideTipView mProgressSlideTipView;
    /**
     * Seek offset in milliseconds gathered over this gesture, added to the live playback position
     * on each move.
     */
    private int mTempProgress;
    private int mScrollState = STATE_SCROLL_IDLE;
    /**
     * Only the press position decides the volume or brightness region; it is not updated while
     * dragging.
     */
    private float mDownX;
    private float mLastX, mLastY;
    /**
     * View size captured on the press and used to turn pixel deltas into fractions.
     */
    private int width, height;

    private int mTouchSlop;
    private AudioManager mAudioManager;
    private int mMaxVolume;

    /**
     * Volume steps gathered but not yet applied, kept fractional between moves.
     */
    private float tempChangedVolume;

    public GestureVideoView(Context context) {
        super(context);
    }

    public GestureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initProgressSlideView() {
        mProgressSlideTipView = new ProgressSlideTipView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(mProgressSlideTipView, layoutParams);
    }

    private ControllerDisplayChangeListener mControllerDisplayChangeListener;

    /** Told when a tap (no gesture) asks the controller to show or hide. */
    public interface ControllerDisplayChangeListener {
        void onNeedChangeControllerDisplayStatus();
    }

    public void setControllerDisplayChangeListener(ControllerDisplayChangeListener listener) {
        mControllerDisplayChangeListener = listener;
    }

    @Override
    protected void init() {
        super.init();
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (!isInEditMode()) {
            // The audio service is looked up only outside the layout editor preview.
            mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }

        // Touches on the cover view go through the same gesture handling as touches on this view.
        mTouchCoverView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns onTouchEvent's result, which is always true, so the cover view consumes
                // every touch it gets.
                return onTouchEvent(event);
            }
        });
    }

    protected boolean canScrollProgress() {
        // The state value 0 disables all three gestures.
        return mCurrentState != STATE_IDLE;
    }

    protected boolean canScrollVolume() {
        return mCurrentState != STATE_IDLE;
    }

    protected boolean canScrollBright() {
        return mCurrentState != STATE_IDLE;
    }

    @Override
    protected void onPlayerPrepared() {
        super.onPlayerPrepared();
        // Runs after the base handling, so the tip view gets mDuration as it stands once the
        // player is prepared.
        mProgressSlideTipView.setDuration(mDuration);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handling runs first and its result is ignored; returning true below keeps this
        // view receiving the whole gesture.
        super.onTouchEvent(event);

        // The mask drops the pointer index, so second-finger down and up match no case; getX and
        // getY read the first pointer.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLastX = mDownX = event.getX();
                mLastY = event.getY();
                width = getWidth();
                height = getHeight();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The state is set on the first move past the slop and kept until UP or CANCEL, so
                // one gesture controls only one thing; a cancelled tap toggles nothing.
                if (mScrollState == STATE_SCROLL_CHANGE_PROGRESS) {
                    hideProgressSlideTipView();
                    //手动停止滑动时会修改完成值
                    if (mController != null) {
                        mController.finishManualChangeProgress(mProgressSlideTipView.getLastValue());
                    }
                } else if (mScrollState == STATE_SCROLL_IDLE && event.getAction() == MotionEvent.ACTION_UP) {
                    // 从idle状态来触发而不是从按下就触发显示或消失
                    // 直接触发的话按下一次消失一次或显示一次，所以得判断！
                    switchControllerDisplayStatus();
                    if (mControllerDisplayChangeListener != null) {
                        mControllerDisplayChangeListener.onNeedChangeControllerDisplayStatus();
                    }
                }
                // Clears every per-gesture accumulator so the next press starts fresh.
                mScrollState = STATE_SCROLL_IDLE;
                tempBright = -1;
                mTempProgress = 0;
                tempChangedVolume = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float currX = event.getX();
                float currY = event.getY();
                float dx = currX - mLastX;
                // The Y delta is inverted so that sliding up gives a positive change in volume and
                // brightness.
                float dy = mLastY - currY;
                float absDx = Math.abs(dx);
                float absDy = Math.abs(dy);
                /**
                 * 一般只有当移动距离超过触发距离，其他部分再操作！
                 * 所以进度/音量的显示应该放在UP或者滑动后一段时间，而不是一按下
                 */
                if (mScrollState == STATE_SCROLL_CHANGE_PROGRESS ||
                        canScrollProgress() && absDx > mTouchSlop && absDy < mTouchSlop && mScrollState == STATE_SCROLL_IDLE) {
                    // Example with slop 16: a move 20 px sideways and 5 px vertically from the
                    // press starts a seek, while a move past the slop on both axes starts nothing
                    // and keeps measuring from the press.
                    mScrollState = STATE_SCROLL_CHANGE_PROGRESS;
                    // Signed fraction of the width; moving right is positive.
                    onProgressSlide(dx / width);
                } else if (mScrollState == STATE_SCROLL_CHANGE_VOLUME ||
                        canScrollVolume() && absDx < mTouchSlop && absDy > mTouchSlop && mDownX > width * 3.0 / 5 && mScrollState == STATE_SCROLL_IDLE) {
                    // With width 1000, volume needs a press right of x 600 and brightness needs
                    // one left of x 400, so a vertical drag starting between them changes nothing.
                    mScrollState = STATE_SCROLL_CHANGE_VOLUME;
                    // Sliding up a full view height gives 1.
                    onVolumeSlide(dy / height);
                } else if (mScrollState == STATE_SCROLL_CHANGE_BRIGHT ||
                        canScrollBright() && absDx < mTouchSlop && absDy > mTouchSlop && mDownX < width * 2.0 / 5 && mScrollState == STATE_SCROLL_IDLE) {
                    mScrollState = STATE_SCROLL_CHANGE_BRIGHT;
                    onBrightnessSlide(dy / height);
                }

                // The last point moves only once a gesture is active, so the slop is measured from
                // the press until then and deltas are incremental after.
                if (mScrollState != STATE_SCROLL_IDLE) {
                    mLastX = currX;
                    mLastY = currY;
                }
                break;

        }
        return true;
    }

    private void switchControllerDisplayStatus() {
        if (mController != null) {
            if (canSwitchControllerDisplayStatus()) {
                // isShown is true only when the controller and all its ancestors are visible.
                if (mController.isShown()) {
                    hideController();
                } else {
                    showController();
                }
            }
        }
    }

    private void onProgressSlide(float percent) {
        if (mDuration != 0) {
            // 在此处把percent转换为总时间的一部分-_-！dx是从屏幕宽度来看的，例如右滑半屏就是快进半屏的时间！
            int temp = mTempProgress;
            // The offset builds up across moves, relative to the position when the gesture
            // started. For example, dx of 0.25 of the width adds 45000 ms.
            temp += (int) (MAX_SLIDE_PROGRESS_TIME * percent);//当前
            // Example: duration 600000, position 100000 and percent 0.25 give offset 45000 and
            // target 145000, which is stored and sent on as about 0.242. At position 590000 the
            // target clamps to 600000 and the offset stays as it was.
            int newPosition = temp + getCurrentPosition();
            // When clamped, the stored offset is not advanced, so sliding back out of a clamp
            // responds at once.
            if (newPosition < 0) {
                newPosition = 0;
            } else if (newPosition > mDuration) {
                newPosition = mDuration;
            } else {
                mTempProgress = temp;
            }
            // The percent sent on is the target's share of the duration, not the slide fraction.
            onSlideChangeProgress(newPosition * 1.0f / mDuration, percent > 0);
        }
    }

    /**
     * Subclasses may override to route the seek preview elsewhere; forward comes only from the
     * sign of the latest move.
     */
    protected void onSlideChangeProgress(float percent, boolean forward) {
        if (mController != null) {
            mController.manualChangeProgress(percent);
        }
        updateProgressSlideTipView(percent, forward);
    }

    @Override
    public void updateProgressSlideTipView(float percent, boolean forward) {
        mProgressSlideTipView.update(percent, forward);
    }

    @Override
    public void hideProgressSlideTipView() {
        mProgressSlideTipView.hide();
    }

    private void onVolumeSlide(float percent) {
        // volume不一定是整数-_-!
        tempChangedVolume += mMaxVolume * percent;
        // Because of the truncation below, the volume changes only once the total reaches a whole
        // step: with max 15, moves of 0.05 and 0.03 add 0.75 and then 1.2, which applies +1 and
        // leaves 0.2.
        if (Math.abs(tempChangedVolume) < 0.5) {
            return;
        }

        // Negative totals also truncate toward zero: -1.3 lowers the volume by 1 and keeps -0.3.
        int newVolume = (int) tempChangedVolume + mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Only the fractional remainder is kept, so partial steps carry over into the next move.
        tempChangedVolume -= (int) tempChangedVolume;

        if (newVolume > mMaxVolume) {
            newVolume = mMaxVolume;
        } else if (newVolume < 0) {
            newVolume = 0;
        }
        // Flags 0 changes the volume without showing the system volume panel.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        // Reports the clamped level as a fraction of the maximum.
        onSlideChangeVolume(newVolume * 1.0f / mMaxVolume);
    }

    /**
     * Latest unclamped brightness target; reset to -1 when a gesture ends.
     */
    private float tempBright = -1;

    private void onBrightnessSlide(float percent) {
        Window window = getCurrentWindow();
        // Without a window the slide is ignored.
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            float inited = attributes.screenBrightness;
            // A negative window brightness means it follows the system setting. The system value,
            // from 0 to 255, is read as the starting point, and 0.5 is used if that setting is
            // unavailable.
            if (inited < 0) {
                try {
                    int brightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                    // For example, a system value of 128 gives about 0.502.
                    inited = brightness * 1.0f / 255.0f;
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    inited = 0.5f;
                }
            }
            // Starts from the current window value on each move, so every incremental delta is
            // applied once. The lower bound of 0.01 keeps the screen from going fully dark.
            tempBright = inited + percent;
            // Example: window 0.4 with percent 0.1 gives 0.5, while percent -0.45 gives -0.05,
            // which is raised to 0.01.
            if (tempBright > 1) {
                attributes.screenBrightness = 1f;
            } else if (tempBright < 0.01f) {
                attributes.screenBrightness = 0.01f;
            } else {
                attributes.screenBrightness = tempBright;
            }
            // Sets the brightness of this window only; the system setting is left unchanged.
            window.setAttributes(attributes);

            // Reports the clamped value, between 0.01 and 1.
            onSlideChangeBrightness(attributes.screenBrightness);
        }
    }

    /**
     * Receives the applied window brightness, from 0.01 to 1.
     */
    protected abstract void onSlideChangeBrightness(float percent);

    /**
     * Receives the applied music volume as a fraction from 0 to 1.
     */
    protected abstract void onSlideChangeVolume(float percent);
}
