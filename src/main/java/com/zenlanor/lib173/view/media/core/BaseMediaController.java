/*
 * Abstract base for a video controller overlay that inflates a subclass layout, shows and hides
 * itself, and drives timed updates through one Handler. The Handler carries three message kinds: a
 * repeating one-second progress tick, a delayed hide of the controller, and a one-second hide of
 * the brightness and volume tip views. show, hide, onStart, onPaused and the seek bar callbacks
 * remove any pending message of a kind before posting it again, so a timer is restarted rather
 * than doubled. A BaseVideoView must be set with setVideoView before show, hide, a seek bar drag
 * or a back check, since those call it directly. Subclasses supply the layout id and initViews,
 * and override the optional view hooks, onUpdateProgress and onStopTouchSeekBar.
 */
package com.zenlanor.lib173.view.media.core;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlanor.mobileshow.R;

public abstract class BaseMediaController extends FrameLayout implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    protected static final String TAG = "BaseMediaController";

    /**
     * Static, so setDelayTimeHideController changes the hide delay for every controller instance
     * in the process, not just this one.
     */
    private static int DELAY_TIME_HIDE_CONTROLLER = 5000;
    private static final int DELAY_TIME_UPDATE_PROGRESS = 1000;
    private static final int DELAY_TIME_HIDE_BRIGHTVIEW_VOLUMEVIEW = 1000;

    protected BaseVideoView mVideoView;

    private TextView mTitleTextView;

    protected long mDuration;

    private VerticalProgressTipView mBrightView;
    private VerticalProgressTipView mVolumeView;

    private static final int MSG_UPDATE_PROGRESS = 1;
    private static final int MSG_HIDE_CONTROLLER = 2;
    private static final int MSG_HIDE_BRIGHTVIEW_VOLUMEVIEW = 3;
    /**
     * Returned by the overridden isShown; starts true even though show has not run yet.
     */
    private boolean shown = true;
    private boolean mEnableProgressUpdate = false;
    private boolean mEnableAutoHideController = false;
    private boolean mNeedAutoShowWhenChangeActivate = false;
    /**
     * Previous seek bar value, compared with the new one in onProgressChanged to tell a forward
     * drag from a backward one.
     */
    private int mLastProgress;
    private boolean manualChangeProgress = false;//手动改变进度

    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs it, the
     * thread that builds this view, so every branch below runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    updateProgress();
                    // Re-posting after each tick makes a one-second loop that continues until
                    // removeMessages is called; updateProgress returning early does not end the
                    // loop.
                    this.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS,
                            DELAY_TIME_UPDATE_PROGRESS);
                    break;
                case MSG_HIDE_CONTROLLER:
                    // The video view can refuse the auto-hide; the controller then stays visible
                    // and no new hide is scheduled.
                    if (mVideoView.canSwitchControllerDisplayStatus()) {
                        hide();
                    }
                    break;
                case MSG_HIDE_BRIGHTVIEW_VOLUMEVIEW:
                    if (mBrightView != null) {
                        mBrightView.setVisibility(GONE);
                    }
                    if (mVolumeView != null) {
                        mVolumeView.setVisibility(GONE);
                    }
                    break;
                default:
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

    public BaseMediaController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    /**
     * Inflating without a parent and adding with MATCH_PARENT makes the layout root fill the
     * controller. Hook views are fetched after inflation so subclasses can look them up in that
     * tree. This runs from the constructor, before subclass field initializers have run.
     */
    private void init() {
        View view = inflate(getContext(), getContentView(), null);
        addView(view, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mBrightView = getBrightView();
        if (mBrightView != null) {
            mBrightView.setVisibility(GONE);
        }
        mVolumeView = getVolumeView();
        if (mVolumeView != null) {
            mVolumeView.setVisibility(GONE);
        }

        mTitleTextView = getTitleTextView();

        initViews();
    }

    protected abstract int getContentView();

    protected abstract void initViews();

    public void setVideoView(BaseVideoView videoView) {
        this.mVideoView = videoView;
    }

    /**
     * The delay is read each time a hide is scheduled, so a hide already pending keeps its old
     * delay.
     */
    protected void setDelayTimeHideController(int delayTime) {
        DELAY_TIME_HIDE_CONTROLLER = delayTime;
    }

    /**
     * 如果需要播放进度改变，设置为true
     *
     * @param enableProgressChange
     */
    protected void setEnableProgressUpdate(boolean enableProgressChange) {
        mEnableProgressUpdate = enableProgressChange;
    }

    /**
     * 如果需要一段时间没有任何操作，就自动隐藏，设置为true
     *
     * @param enableAutoHide
     */
    protected void setEnableAutoHideControloler(boolean enableAutoHide) {
        mEnableAutoHideController = enableAutoHide;
    }

    public boolean isAutoHideController() {
        return mEnableAutoHideController;
    }

    public boolean isProgressUpdate() {
        return mEnableProgressUpdate;
    }

    protected void setNeedAutoShowWhenChangeActivate(boolean auto) {
        mNeedAutoShowWhenChangeActivate = auto;
    }

    public boolean isNeedAutoShowWhenChangedActivate() {
        return mNeedAutoShowWhenChangeActivate;
    }


    public void setTitle(CharSequence text) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(text);
            com.zenlanor.mobileshow.util.L.i(TAG, mTitleTextView.getText().toString());
        }
    }

    public void setCurrentQualityIndex(int index) {
        // The quality name comes from the mshow_rate_name string array; an index outside it is
        // ignored and the hook is not called.
        String[] qualitys = getResources().getStringArray(R.array.mshow_rate_name);
        if (index >= 0 && index < qualitys.length) {
            setCurrentDisplayQuality(qualitys[index], index);
        }
    }

    protected VerticalProgressTipView getBrightView() {
        return null;
    }

    protected VerticalProgressTipView getVolumeView() {
        return null;
    }

    protected void setCurrentDisplayQuality(String qualityText, int index) {
    }

    protected TextView getTitleTextView() {
        return null;
    }

    protected <T extends View> T findChildView(int resId) {
        // Unchecked cast: the caller's target type decides T, so a wrong type fails with
        // ClassCastException at the caller's assignment.
        return (T) findViewById(resId);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    /**
     * Notes:如果是播放结束（onCompletion）或者出错导致需要重新播放，需要主动调用次方法
     */
    public final void forceStartUpdateProgress() {
        // Unlike onStart, this ignores mEnableProgressUpdate and restarts the tick loop at once.
        mHandler.removeMessages(MSG_UPDATE_PROGRESS);
        mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    }

    /**
     * 设备调用之后，会自动开启更新progress
     */
    public void onStart() {
        // Each timer is restarted only when its feature is enabled; a disabled feature leaves any
        // pending message of its kind in place.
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
     * 开始暂停是，需要调用
     */
    public void onPaused() {
        // Only the progress loop stops; a pending auto-hide still fires.
        mHandler.removeMessages(MSG_UPDATE_PROGRESS);
    }

    /**
     * 显示控制器、同时<br>
     * 重置一段时间不操作，就自动隐藏的<br>
     * 播放时开始更新progress
     */
    public final void show() {
        com.zenlanor.mobileshow.util.L.i(TAG, "show");

        shown = true;
        onShow();

        // The loop restarts only while playing, so showing a paused player leaves the progress
        // still. With updates enabled, mVideoView must be set here.
        mHandler.removeMessages(MSG_UPDATE_PROGRESS);
        if (mEnableProgressUpdate && mVideoView.isPlaying()) { // 如果是播放状态，就需要更新进度
            mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        }

        // Cleared even when auto-hide is off, so show also cancels an earlier pending hide.
        mHandler.removeMessages(MSG_HIDE_CONTROLLER);
        if (mEnableAutoHideController) {
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, DELAY_TIME_HIDE_CONTROLLER);
        }
    }

    protected void onShow() {
        setVisibility(View.VISIBLE);
    }

    protected void resetDelayToHide() {
        // Schedules a hide even when mEnableAutoHideController is false.
        mHandler.removeMessages(MSG_HIDE_CONTROLLER);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, DELAY_TIME_HIDE_CONTROLLER);
    }

    /**
     * 隐藏控制器、 速度控制view<br>
     * 停止更新progress
     */
    public final void hide() {
        com.zenlanor.mobileshow.util.L.i(TAG, "hide");

        shown = false;
        onHide();

        // A pending hide message is not removed; when it fires, hide runs these steps again.
        mHandler.removeMessages(MSG_UPDATE_PROGRESS);
        this.mVideoView.hideProgressSlideTipView();
    }

    protected void onHide() {
        setVisibility(View.GONE);
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    public void manualChangeProgress(float deltaX) {
        // Gesture counterpart of onStartTrackingTouch: pauses automatic updates and cancels the
        // pending hide; deltaX is not used.
        manualChangeProgress = true;
        mHandler.removeMessages(MSG_HIDE_CONTROLLER);
    }

    public void finishManualChangeProgress(float deltaX) {
        // Only clears the flag; unlike onStopTrackingTouch it restarts neither the progress loop
        // nor the hide timer.
        manualChangeProgress = false;
    }

    public final void updateProgress() {
        if (manualChangeProgress) {//手动改变进度，不自动更新进度
            return;
        }
        // A duration of 0 means setDuration has not been called yet, so there is nothing to
        // measure progress against.
        if (mDuration <= 0) {//还没有得到视频时间
            return;
        }
        onUpdateProgress();
    }

    public void onSlideChangeBrightness(float value) {
        // Shows the brightness tip, hides the volume tip and restarts the one-second timer that
        // hides both; repeated slides keep pushing that timer back.
        if (mBrightView != null) {
            mHandler.removeMessages(MSG_HIDE_BRIGHTVIEW_VOLUMEVIEW);
            mBrightView.setProgress(value);
            mVolumeView.setVisibility(GONE);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_BRIGHTVIEW_VOLUMEVIEW,
                    DELAY_TIME_HIDE_BRIGHTVIEW_VOLUMEVIEW);
        }
    }

    public void onSlideChangeVolume(float value) {
        // Mirror of onSlideChangeBrightness with the two tip views swapped.
        if (mVolumeView != null) {
            mHandler.removeMessages(MSG_HIDE_BRIGHTVIEW_VOLUMEVIEW);
            mVolumeView.setProgress(value);
            mBrightView.setVisibility(GONE);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_BRIGHTVIEW_VOLUMEVIEW,
                    DELAY_TIME_HIDE_BRIGHTVIEW_VOLUMEVIEW);
        }
    }

    public void onSlideChangeProgress(float value) {
        //sub class need override this function to do something.
    }

    public void onUpdateProgress() {
        //sub class need override this function to do something.
    }

    public void onCompletion() {
        // Completion only stops the progress loop; forceStartUpdateProgress restarts it on replay.
        onPaused();
    }

    public void onError() {
        onPaused();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Example: with max 1000, moving from 400 to 450 passes 0.45 and forward=true. Changes
        // made by code only record mLastProgress.
        if (fromUser && mEnableProgressUpdate) {// 拖动才更新进度控制view
            mVideoView.updateProgressSlideTipView(progress * 1.0f / seekBar.getMax(),
                    progress > mLastProgress);
        }
        mLastProgress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        manualChangeProgress = true;
        mHandler.removeMessages(MSG_HIDE_CONTROLLER);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Cleared before the duration check, so an early return still lets automatic updates
        // resume.
        manualChangeProgress = false;
        if (mDuration <= 0) {//还没有得到视频时间
            return;
        }
        // The subclass seeks first, then the loop restarts at once so the new position shows
        // without waiting a full second.
        onStopTouchSeekBar(seekBar);
        mHandler.removeMessages(MSG_UPDATE_PROGRESS);
        mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);

        mHandler.removeMessages(MSG_HIDE_CONTROLLER);
        // A finished drag schedules a hide only when auto-hide is enabled and the delay is not
        // negative.
        if (mEnableAutoHideController && DELAY_TIME_HIDE_CONTROLLER >= 0) {
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, DELAY_TIME_HIDE_CONTROLLER);
        }
        mVideoView.hideProgressSlideTipView();
    }

    protected void onStopTouchSeekBar(SeekBar seekBar) {
        //sub class need override this function to do something.
    }

    protected boolean checkIfBackCanWork() {
        // In landscape, back is used to rotate to portrait and false is returned; in portrait,
        // true tells the caller to handle back itself.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVideoView.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
            return false;
        }
        return true;
    }
}
