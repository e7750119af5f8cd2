/*
 * Base for an on-screen video controller placed over a BaseVideoView. The constructor inflates the
 * subclass layout and collects the optional title, brightness and volume views through overridable
 * hooks. setVideoView must then link the player before show, hide or the auto-hide timer run. One
 * Handler drives three timed jobs: a progress tick that reposts itself every second, a delayed
 * auto-hide, and a one-second hide of the brightness and volume tips. The manualChangeProgress
 * flag is set while a seek bar or slide gesture drags, and it blocks progress ticks so the drag
 * isn't overwritten.
 */
package com.telnovel.game.view.media.core;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.util.L;

/**
 * 所有的时间都要搞成毫秒哦！
 *
 */
public abstract class BaseMediaController extends FrameLayout
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    protected static final String TAG = "BaseMediaController";

    /**
     * Message codes for mHandler. Every sender except the progress tick's own repost first removes
     * any queued copy of the same message.
     */
    private static final int MSG_UPDATE_PROGRESS = 1;
    private static final int MSG_HIDE_CONTROLLER = 2;
    private static final int MSG_HIDE_BRIGHTVIEW_VOLUMEVIEW = 3;

    /**
     * Tips vanish 1000 ms after the last brightness or volume change, because each change cancels
     * and reposts the timer; progress ticks also run at 1000 ms intervals.
     */
    private static final int DELAY_TIME_HIDE_BRIGHTVIEW_VOLUMEVIEW = 1000;
    private static final int DELAY_TIME_UPDATE_PROGRESS = 1000;

    protected BaseVideoView mVideoView;
    private TextView mTitleTextView;

    /**
     * Starts true and follows show and hide calls rather than real view visibility; isShown
     * returns it.
     */
    private boolean shown = true;
    private boolean mEnableProgressUpdate = false;
    private boolean mEnableAutoHideController = false;
    /**
     * 切换横竖屏时，若控制器正在显示中，则是否需要在切换后重新显示控制器
     */
    private boolean mNeedAutoShowWhenChangeActivate = false;

    /**
     * Static, so a change through setDelayTimeHideController applies to every controller instance;
     * milliseconds.
     */
    private static int DELAY_TIME_HIDE_CONTROLLER = 5000;

    private VerticalProgressTipView mBrightView;
    private VerticalProgressTipView mVolumeView;

    /**
     * Total length in ms. Progress updates and seek-bar release handling are skipped while it is 0
     * or less.
     */
    protected long mDuration;

    /**
     * Bound to the looper of the thread that constructs the controller. The progress case reposts
     * itself, forming a one-second loop that only removeMessages(MSG_UPDATE_PROGRESS) ends.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    updateProgress();
                    sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, DELAY_TIME_UPDATE_PROGRESS);
                    break;
                case MSG_HIDE_CONTROLLER:
                    // The auto-hide is skipped when the video view reports that the display status
                    // can't switch, and the timer is not rearmed here.
                    if (mVideoView.canSwitchControllerDisplayStatus()) {
                        hide();
                    }
                    break;
                case MSG_HIDE_BRIGHTVIEW_VOLUMEVIEW:
                    if (mBrightView != null) {
                        mBrightView.setVisibility(View.GONE);
                    }
                    if (mVolumeView != null) {
                        mVolumeView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    public BaseMediaController(Context context) {
        this(context, null);
    }

    public BaseMediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from the constructor, so subclass overrides of getContentView and the view hooks
     * execute before the subclass's own field initializers; they can rely only on the inflated
     * layout.
     */
    private void init() {
        // Inflating with a null parent drops the layout root's own layout params, so it is added
        // here with MATCH_PARENT on both sides.
        View view = LayoutInflater.from(getContext()).inflate(getContentView(), null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBrightView = getBrightView();
        if (mBrightView != null) {
            mBrightView.setVisibility(View.GONE);
        }
        mVolumeView = getVolumeView();
        if (mVolumeView != null) {
            mVolumeView.setVisibility(View.GONE);
        }
        mTitleTextView = getTitleTextView();

        // Comes last so subclasses can look up children of the inflated layout, and the hook views
        // are already stored.
        initViews();
    }

    /**
     * Must be called before show, hide, seek-bar drags or the auto-hide timer, because all of them
     * dereference mVideoView.
     */
    public void setVideoView(BaseVideoView videoView) {
        this.mVideoView = videoView;
    }

    protected abstract int getContentView();

    protected abstract void initViews();

    /**
     * Changes the static delay for all instances; a negative value stops onStopTrackingTouch from
     * rearming auto-hide.
     */
    protected void setDelayTimeHideController(int delayTime) {
        DELAY_TIME_HIDE_CONTROLLER = delayTime;
    }

    protected void setEnableProgressUpdate(boolean enableProgressUpdate) {
        this.mEnableProgressUpdate = enableProgressUpdate;
    }

    protected void setEnableAutoHideControloler(boolean enableAutoHideControloler) {
        this.mEnableAutoHideController = enableAutoHideControloler;
    }

    public boolean isAutoHideController() {
        return mEnableAutoHideController;
    }

    public boolean isProgressUpdate() {
        return mEnableProgressUpdate;
    }

    protected void setNeedAutoShowWhenChangeActivate(boolean needAutoShowWhenChangeActivate) {
        this.mNeedAutoShowWhenChangeActivate = needAutoShowWhenChangeActivate;
    }

    public boolean isNeedAutoShowWhenChangedActivate() {
        return mNeedAutoShowWhenChangeActivate;
    }

    public void setTitle(CharSequence title) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
            L.i(TAG, mTitleTextView.getText().toString());
        }
    }

    /**
     * 设置当前清晰度
     *
     * @param index : R.array.rate_name中所对应的下标
     */
    public void setCurrentQualityIndex(int index) {
        // Indexes outside rate_name are ignored, so -1 or an index equal to the array length
        // leaves the shown quality unchanged.
        String[] rateTexts = getResources().getStringArray(R.array.rate_name);
        if (index >= 0 && index < rateTexts.length) {
            setCurrentDisplayQuality(rateTexts[index], index);
        }
    }

    /**
     * 若不会存在亮度view，就返回null
     *
     * @return
     */
    protected VerticalProgressTipView getBrightView() {
        return null;
    }

    /**
     * 若不会存在音量view，就返回null
     *
     * @return
     */
    protected VerticalProgressTipView getVolumeView() {
        return null;
    }

    /**
     * 若有清晰度选择功能，需要重写这个方法
     *
     * @param qualityName
     */
    protected void setCurrentDisplayQuality(String qualityName, int qualityIndex) {

    }

    protected TextView getTitleTextView() {
        return null;
    }

    /**
     * Unchecked cast: the caller's target type decides T, so a wrong type fails with
     * ClassCastException at the caller's assignment.
     */
    protected <T extends View> T findChildView(int id) {
        return (T) findViewById(id);
    }

    public void setDuration(int durationMs) {
        this.mDuration = durationMs;
    }

    /**
     * Unlike onStart, this starts the tick at once even when progress updates are disabled, and
     * the tick then keeps reposting itself.
     */
    public final void forceStartUpdateProgress() {
        mHandler.removeMessages(MSG_UPDATE_PROGRESS);
        mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    }

    /**
     * Restarts the progress loop at once and arms auto-hide after the configured delay, each only
     * if its feature is enabled.
     */
    public void onStart() {
        if (mEnableProgressUpdate) {
            mHandler.removeMessages(MSG_UPDATE_PROGRESS);
            mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        }
        if (mEnableAutoHideController) {
            mHandler.removeMessages(MSG_HIDE_CONTROLLER);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, DELAY_TIME_HIDE_CONTROLLER);
        }
    }

    /**
     * Stops only the progress loop; a pending auto-hide stays queued.
     */
    public void onPaused() {
        mHandler.removeMessages(MSG_UPDATE_PROGRESS);
    }

    /**
     * The progress loop restarts only while the video plays. When auto-hide is enabled, each show
     * gives a fresh full delay.
     */
    public final void show() {
        L.i(TAG, "show");
        shown = true;
        onShow();

        mHandler.removeMessages(MSG_UPDATE_PROGRESS);
        if (mEnableProgressUpdate && mVideoView.isPlaying()) {
            mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        }

        mHandler.removeMessages(MSG_HIDE_CONTROLLER);
        if (mEnableAutoHideController) {
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, DELAY_TIME_HIDE_CONTROLLER);
        }
    }

    /**
     * Override to change how the view appears; show and hide are final, so their timer handling
     * always runs.
     */
    protected void onShow() {
        setVisibility(View.VISIBLE);
    }

    /**
     * 推迟隐藏该控制器
     */
    protected void resetDelayToHide() {
        // Pushes the hide back by the full delay and posts it even when auto-hide is disabled.
        mHandler.removeMessages(MSG_HIDE_CONTROLLER);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, DELAY_TIME_HIDE_CONTROLLER);
    }

    /**
     * Stops the progress loop and hides the slide tip but leaves any queued auto-hide message in
     * place.
     */
    public final void hide() {
        L.i(TAG, "hide");
        shown = false;
        onHide();
        mHandler.removeMessages(MSG_UPDATE_PROGRESS);
        mVideoView.hideProgressSlideTipView();
    }

    protected void onHide() {
        setVisibility(View.GONE);
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    /**
     * Called during a slide gesture; percent is not used here. It freezes progress ticks and
     * cancels auto-hide so the controller stays up while dragging.
     */
    public void manualChangeProgress(float percent) {
        manualChangeProgress = true;
        mHandler.removeMessages(MSG_HIDE_CONTROLLER);
    }

    /**
     * Only clears the flag, so the next tick updates again; auto-hide is not rearmed here.
     */
    public void finishManualChangeProgress(float newValue) {
        manualChangeProgress = false;
    }

    /**
     * 未手动拖动进度且时长有效时更新进度
     */
    public final void updateProgress() {
        // Skipped while the user drags, so the dragged position isn't overwritten, and while no
        // positive duration is set.
        if (!manualChangeProgress && mDuration > 0) {
            onUpdateProgress();
        }
    }

    /**
     * Shows the brightness value, hides the volume tip so one tip shows at a time, and restarts
     * the shared one-second hide timer.
     */
    public void onSlideChangeBrightness(float percent) {
        if (mBrightView != null) {
            mHandler.removeMessages(MSG_HIDE_BRIGHTVIEW_VOLUMEVIEW);
            mBrightView.setProgress(percent);
            mVolumeView.setVisibility(View.GONE);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_BRIGHTVIEW_VOLUMEVIEW, DELAY_TIME_HIDE_BRIGHTVIEW_VOLUMEVIEW);
        }
    }

    /**
     * Mirror of the brightness case, with the roles of the two tips swapped.
     */
    public void onSlideChangeVolume(float percent) {
        if (mVolumeView != null) {
            mHandler.removeMessages(MSG_HIDE_BRIGHTVIEW_VOLUMEVIEW);
            mVolumeView.setProgress(percent);
            mBrightView.setVisibility(View.GONE);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_BRIGHTVIEW_VOLUMEVIEW, DELAY_TIME_HIDE_BRIGHTVIEW_VOLUMEVIEW);
        }
    }

    public void onSlideChangeProgress(float percent) {
        // percent暂时没用
    }

    /**
     * Subclasses draw the current position here; it runs once per tick, only when updateProgress's
     * checks pass.
     */
    public void onUpdateProgress() {

    }

    /**
     * Completion and errors both end the progress loop through onPaused.
     */
    public void onCompletion() {
        onPaused();
    }

    public void onError() {
        onPaused();
    }

    /**
     * Example: with max 1000, dragging to 250 sends 0.25 to the tip, marked forward if the
     * previous value was lower. mLastProgress changes on every call, programmatic ones too, so the
     * direction is judged against the latest value from any source.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // 如果不允许更新进度，那么也不允许控制播放进度
            if (mEnableProgressUpdate) {
                mVideoView.updateProgressSlideTipView(progress * 1.0f / seekBar.getMax(),
                        progress > mLastProgress);
            }
        }
        mLastProgress = progress;
    }

    private int mLastProgress;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Freezes ticks for the drag and cancels auto-hide.
        manualChangeProgress = true;
        mHandler.removeMessages(MSG_HIDE_CONTROLLER);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        manualChangeProgress = false;
        // All release handling below needs a positive duration.
        if (mDuration > 0) {
            // 当用户停止拖动后实际更新一下文字进度
            onStopTouchSeekBar(seekBar);
            mHandler.removeMessages(MSG_UPDATE_PROGRESS);
            // The tick restarts at once, so the text catches up with the released position without
            // a one-second wait.
            mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
            // 重新设置自动隐藏时间
            mHandler.removeMessages(MSG_HIDE_CONTROLLER);
            if (mEnableAutoHideController && DELAY_TIME_HIDE_CONTROLLER >= 0) {
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, DELAY_TIME_HIDE_CONTROLLER);
            }
            mVideoView.hideProgressSlideTipView();
        }
    }

    /**
     * 用户停止滑动SeekBar进度
     *
     * @param seekBar
     */
    protected void onStopTouchSeekBar(SeekBar seekBar) {

    }

    /**
     * 检查按返回是否可用，若可用返回true，否则先让视频切换为竖屏再返回false
     */
    protected boolean checkIfBackCanWork() {
        boolean canWork = true;
        // In landscape, the press is used up by a request to turn portrait, and the caller should
        // skip its back action when this returns false.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVideoView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            canWork = false;
        }
        return canWork;
    }

    /**
     * Set while a seek bar or slide gesture drags and read by updateProgress.
     */
    private boolean manualChangeProgress = false;

}
