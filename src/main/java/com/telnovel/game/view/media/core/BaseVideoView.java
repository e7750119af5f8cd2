/*
 * Wraps a CYouVideoView in a FrameLayout, stacks a touch cover, loading view, cover image, tip
 * text and subclass-built controller views over it, and drives a state machine (IDLE, PREPARING,
 * PREPARED, PLAYING, PAUSED, ERROR) through start, pause and stopPlayback. Player and ad callbacks
 * arrive at one inner listener object, which reposts most of them through a Handler to the
 * onPlayer hooks; onPlayerPrepared calls start a second time to move from preparation into
 * playback. A static reference keeps a single active player across instances: constructing or
 * starting a view makes it active, stopping clears it, and the static pauseAnyPlayingPlayer
 * reaches it. Orientation is handled by requested-orientation calls, configuration callbacks that
 * resize the view and hide earlier siblings, and a sensor listener that hands control back to the
 * sensor when system auto-rotation is on. The host Activity must be bound with setActivity and
 * must forward its pause, resume and destroy events.
 */
package com.telnovel.game.view.media.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeCustomInfo;
import com.telnovel.game.bean.M3u8;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.media.CYouVideoView;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.ImageLoadView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.Locale;

/**
 * <p>
 * 本控件提供视频播放的全部基础功能。本身是一个FrameLayout，并封装了一个CYouVideoView。
 * </p>
 * <p>
 * 以下两种方式提供了对控件的灵活扩展：
 * <ol>
 * <li>桥接控件：{@link BaseMediaController}</li>
 * <li>事件监听器：{@link PlayerEventListener}</li>
 * </ol>
 * </p>
 * <p>
 * 本视频控件不是一个独立的控件，因此在使用时，可以通过{@link #setActivity(Activity)}来绑定之。
 * 一般来说，在Activity的{@link Activity#onCreate(android.os.Bundle)}中进行
 * {@link #setActivity(Activity)}比较合理。
 * </p>
 */
public abstract class BaseVideoView extends FrameLayout {
    /**
     * Takes the runtime subclass's simple name, so every logI call from a concrete player passes
     * that subclass's name to L.i.
     */
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * start moves IDLE or ERROR to PREPARING, onPlayerPrepared sets PREPARED and its own start
     * call moves on to PLAYING, pause sets PAUSED, and completion or stopPlayback return to IDLE.
     * onPlayerError sets ERROR but then calls stopPlayback, so the state reads IDLE by the time it
     * returns.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    protected int mCurrentState = STATE_IDLE;

    /**
     * Message codes used only between CYouVideoViewListenerTaker and mHandler; arg1 and arg2 carry
     * the callback's int values.
     */
    private static final int MSG_PLAYER_ON_LOADING_PER = 1;
    private static final int MSG_PLAYER_ON_PREPARED = 2;
    private static final int MSG_PLAYER_ON_ERROR = 3;
    private static final int MSG_PLAYER_ON_BUFFERING_UPDATE = 4;
    private static final int MSG_PLAYER_ON_COMPLETION = 5;
    private static final int MSG_PLAYER_ON_START_AD_BEGIN = 6;
    private static final int MSG_PLAYER_ON_START_AD_END = 7;
    /**
     * Handler() binds to the Looper of the thread that constructs the view, so each reposted
     * player callback reaches its onPlayer or onStartAd hook on that thread, in posting order,
     * after the CYouVideoView callback has returned.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAYER_ON_LOADING_PER:
                    onPlayerLoadingPer(msg.arg1);
                    break;
                case MSG_PLAYER_ON_PREPARED:
                    onPlayerPrepared();
                    break;
                case MSG_PLAYER_ON_ERROR:
                    onPlayerError(msg.arg1, msg.arg2);
                    break;
                case MSG_PLAYER_ON_BUFFERING_UPDATE:
                    onPlayerBufferingUpdate(msg.arg1);
                    break;
                case MSG_PLAYER_ON_COMPLETION:
                    onPlayerCompletion();
                    break;
                case MSG_PLAYER_ON_START_AD_BEGIN:
                    onStartAdBegin();
                    break;
                case MSG_PLAYER_ON_START_AD_END:
                    onStartAdEnd();
                    break;
            }
        }
    };

    /**
     * 用于接收视频播放相关事件的回调。
     */
    public static interface PlayerEventListener {
        public void onPaused();

        public void onPrepared();

        public void onStart();

        public void onCompleted();

        public void onError(int i, int j);
    }

    /**
     * No-op implementation of every callback, so a caller can subclass it and override only the
     * events it needs.
     */
    public static class PlayerEventAdapter implements PlayerEventListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onError(int i, int j) {
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onCompleted() {
        }

    }

    private Activity mAct;
    /**
     * Fixed width-to-height ratio applied by onMeasure in portrait; 0 or less leaves measurement
     * to the children.
     */
    private float mStableRatio = 0;
    protected PlayerEventListener mPlayerEventListener;

    private OrientationListener mOrientationListener;
    /**
     * Last orientation pushed to mOnScreenOrientationChangeListener; -1 until the first
     * notification, which keeps setOnScreenOrientationChangeListener from replaying anything.
     */
    private int mLastNotifiedScreenOrientation = -1;

    /**
     * Accumulates play time: started by onPlayerStart, stopped by onPlayerPaused, read through
     * getAccumulativePlayDuration.
     */
    private Chronograph mChronography;// DO NOT use as a Chronometer
    protected BaseMediaController mController;
    protected View mTouchCoverView;// 覆盖于视频之上，处理触摸事件
    protected CYouVideoView mVideoView;
    private CYouVideoViewListenerTaker mCYouVideoViewListener;

    protected int mCurrentScreenOrientation;
    protected int mDuration;
    /**
     * Set by lockOrientationWithLandscape; while true, setScreenOrientation does not newly enable
     * the sensor listener, so rotation cannot hand the landscape request back to the sensor.
     */
    private boolean mLockLandscapeOrientation;
    /**
     * One-shot flag armed by every non-UNSPECIFIED setScreenOrientation call; the sensor listener
     * spends it to filter out the first bucket that differs from the requested orientation.
     */
    private boolean mAcceptNextOrientationChange;
    /**
     * Whether playback should restart in onActivityResume; computed in onActivityPause from the
     * state at that moment.
     */
    private boolean mIsNeedResumePlay;
    /**
     * One-shot: makes the next onActivityPause return without pausing anything.
     */
    private boolean mIgnoreActivityOnPauseEvent;

    private M3u8 mVideoUrl;
    /**
     * Set only when setVideoUrl(String) rewrites an existing M3u8; start sees it and restarts
     * through playNewVideo.
     */
    private boolean mVideoUrlChanged;

    /**
     * First positive exact height seen by onMeasure; onScreenOrientationChangeToPortrait restores
     * this height, and onConfigurationChanged ignores changes while it is still 0.
     */
    private int mDefaultHeight = 0;
    /**
     * Position in ms to seek to once onPlayerPrepared runs; reset to 0 after the seek, and values
     * of 0 or less never seek.
     */
    private int mLastPlayPosition = 0;

    private OnScreenOrientationChangeListener mOnScreenOrientationChangeListener;
    private boolean mIsLive = false;
    /**
     * mHasPlayed turns true when start takes its playback branch; mExactlyHasPlayed only when a
     * loading percentage of 100 arrives outside PREPARING. Both are cleared when a new preparation
     * begins or playback stops.
     */
    private boolean mHasPlayed = false;
    private boolean mExactlyHasPlayed = false;
    private ImageLoadView mCoverImageView;
    private LoadingView mLoadingView;
    private boolean mEnableMute;
    private boolean mEnableADStatistics = false;
    /**
     * Set when onActivityPause paused a start ad, so onActivityResume restarts that ad once.
     */
    private boolean mIsStartAdPaused;
    /**
     * True between onActivityPause and onActivityResume; while set, start refuses to resume a
     * prepared or paused player but still lets preparation begin from IDLE or ERROR.
     */
    private boolean mPausedAfterActivityPause;
    /**
     * Static one-shot shared by all instances: when set, the next pauseAnyPlayingPlayer call only
     * clears it.
     */
    private static boolean ignorePauseAnyActivePlayerAction;

    /**
     * 128 is the value before any setScreenOrientation call; while it holds, the sensor listener
     * ignores every event. Afterwards it holds the last ActivityInfo constant requested.
     */
    private int mManualScreenOrientation = 128;
    private boolean mCheckNetBeforePrepare = true;
    /**
     * Quality chosen through onRateSelected, shared by all instances; -1 means none, and
     * setVideoUrls then picks the first sorted entry.
     */
    private static int DEFAULT_QUALITY_FOR_USER = -1;
    private TextView mTipView;
    /**
     * One-shot: makes the next onScreenOrientationChangeToPortrait return at once; set by the
     * first-layout check in init.
     */
    private boolean mIgnoreNextScreenToPortraitEvent = false;
    private boolean mEnableTouchView;
    /**
     * True between onStartAdBegin and onStartAdEnd; setMediaController will not show a new
     * controller while it holds.
     */
    private boolean mStartADPlaying;
    private Context mContext;

    /**
     * The one player treated as active across instances: set by init and by start, cleared only by
     * stopPlayback on that same instance, and used by pauseAnyPlayingPlayer and the Activity
     * lifecycle methods.
     */
    protected static BaseVideoView mActivePlayer;

    public static interface OnScreenOrientationChangeListener {
        public void onChangeToPortrait();

        public void onChangeToLandscape();
    }

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * Runs from every constructor. The overridable isEnableHaoYeMovieAd and isEnableADZoomButton,
     * plus initProgressSlideView, initControllerView and initTopView, are all called here, before
     * the subclass's own field initializers and constructor body run, so their overrides cannot
     * rely on subclass fields.
     */
    protected void init() {
        logI("init");
        if (mActivePlayer != null) {
            // kill last player
            mActivePlayer.stopPlayback();
        }

        // Replaces any earlier instance as the active player right after stopping it, so a newly
        // built view always takes over.
        mActivePlayer = this;

        mOrientationListener = new OrientationListener(mContext);
        mCurrentScreenOrientation = getResources().getConfiguration().orientation;

        setBackgroundColor(Color.BLACK);

        mVideoView = new CYouVideoView(mContext);
        // The taker registers itself on the new CYouVideoView in its constructor, and it has to
        // exist before initAdConfig wires the zoom button to it.
        mCYouVideoViewListener = new CYouVideoViewListenerTaker(mVideoView);

        initAdConfig();

        // Children are stacked in add order: video, touch cover, loading view, whatever
        // initProgressSlideView adds, cover image, tip view, then controller and top views; each
        // later one draws above the earlier ones.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        addView(mVideoView, params);

        // add cover view
        mTouchCoverView = new View(mContext);
        // Stays GONE until setEnableTouchView(true); start and pause ads hide it again while they
        // show.
        mTouchCoverView.setVisibility(View.GONE);

        params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        addView(mTouchCoverView, params);

        // loading view
        mLoadingView = new LoadingView(mContext);

        params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        hideLoadingView();

        addView(mLoadingView, params);

        initProgressSlideView();

        // add image cover
        mCoverImageView = new ImageLoadView(getContext());
        mCoverImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mCoverImageView.setVisibility(View.GONE);

        params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        addView(mCoverImageView, params);

        initTipView();

        initControllerView();

        initTopView();

        mChronography = new Chronograph();

        // One-shot listener removed on its first call. In landscape it applies the full-screen
        // layout; in portrait it sets mIgnoreNextScreenToPortraitEvent just before calling
        // onScreenOrientationChangeToPortrait, which consumes the flag and returns, so the initial
        // portrait layout stays as declared.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    onScreenOrientationChangeToLandscape();
                } else {
                    mIgnoreNextScreenToPortraitEvent = true;
                    onScreenOrientationChangeToPortrait();
                }
            }
        });
    }

    private void initAdConfig() {
        // Ads need both the SystemProperty switch and the overridable isEnableHaoYeMovieAd; when
        // either is false, only the two enabled flags below are set, both to false.
        boolean enableHaoYe = SystemProperty.SC_GUANGGAO && isEnableHaoYeMovieAd();
        logI("HaoYe AD : " + (enableHaoYe ? "Enable" : "Disable"));
        if (enableHaoYe) {
            mVideoView.setAdUrl(CYouVideoView.CYAdAllYes,
                    RequestBuilder.getGoodYeUrl("Strategy_VideoDetail_AD_Group"));
            if (isEnableADZoomButton()) {
                mVideoView.setZoomButtonVisibility(true);
                // The zoom button's click reaches CYouVideoViewListenerTaker.onClick, which
                // toggles screen orientation.
                mVideoView.setOnZoomButtonClickListener(mCYouVideoViewListener);
            } else {
                mVideoView.setZoomButtonVisibility(false);
            }
        }
        mVideoView.setStartAdEnabled(enableHaoYe);
        mVideoView.setPauseAdEnabled(enableHaoYe);
    }

    protected void initTipView() {
        mTipView = new TextView(mContext);
        mTipView.setGravity(Gravity.CENTER);
        mTipView.setBackgroundColor(Color.BLACK);
        mTipView.setTextColor(Color.WHITE);
        mTipView.setVisibility(View.GONE);
        addView(mTipView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    protected void initTopView() {
    }

    /**
     * Also read by playNewVideo, onActivityPause and onActivityResume to start, pause and resume
     * start ads.
     */
    protected boolean isEnableHaoYeMovieAd() {
        return true;
    }

    protected boolean isEnableADZoomButton() {
        return true;
    }

    public boolean isLockLandscape() {
        return mLockLandscapeOrientation;
    }

    /**
     * 设置固定的视频宽高比。传0表示根据视频实际大小决定。
     * 
     * @param stableRatio 视频宽高比
     */
    public void setStableRatio(float stableRatio) {
        logI("setStableRatio: " + stableRatio);
        mStableRatio = stableRatio;
    }

    /**
     * 停止播放并显示提示。<br/>
     * 比如在“没有网络”时调用此函数来提示用户。
     * 
     * @param showText 提示文本
     */
    public void stopPlayerAndShowTip(String showText) {
        // The tip view is a full-size black TextView above the video and cover image; it stays
        // visible until the next start from IDLE or ERROR hides it.
        logI("stopPlayerAndShowTip: " + showText);
        stopPlayback();
        if (mTipView != null) {
            mTipView.setText(showText);
            showTipView();
        }
    }

    /**
     * @see CYouVideoView#getCurrentPosition()
     */
    public int getCurrentPosition() {
        // Returns -1 until a loading percentage of 100 has arrived outside the PREPARING state;
        // after that, the player's position with negative values clamped to 0.
        return mExactlyHasPlayed ? Math.max(mVideoView.getCurrentPosition(), 0) : -1;
    }

    /**
     * 获取当前视频在全站唯一专题id<br/>
     * 你若需要进行播放广告的统计，则必须实现它。
     * 
     * @return 广告专题id
     */
    protected String getADStatisticsID() {
        // Read by onAdEvents and the ad display reports only after setEnableADStatistics(true); a
        // null or empty result is not attached to ad clicks.
        return null;
    }

    public int getDuration() {
        return mVideoView.getDuration();
    }

    /**
     * 得到累计的播放时长。计量单位为毫秒。<br/>
     * 
     * @return 播放时长
     */
    public long getAccumulativePlayDuration() {
        // See Chronograph.get for how running and paused time combine.
        return mChronography.get();
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean hasPlayed() {
        return mHasPlayed;
    }

    public boolean canPause() {
        return mVideoView.canPause();
    }

    public boolean canSwitchControllerDisplayStatus() {
        return true;
    }

    protected Window getCurrentWindow() {
        // Null until setActivity has been called.
        return mAct != null ? mAct.getWindow() : null;
    }

    public void setOnScreenOrientationChangeListener(
            OnScreenOrientationChangeListener onScreenOrientationChangeListener) {
        mOnScreenOrientationChangeListener = onScreenOrientationChangeListener;
        // Replays the current orientation to a newly set listener only when a notification was
        // already sent and the orientation has changed since. Example: last notified portrait,
        // device now landscape, so the new listener gets onChangeToLandscape at once; if nothing
        // was ever notified (-1), it waits for the next change.
        int currentScreenOrientation = getResources().getConfiguration().orientation;
        if (onScreenOrientationChangeListener != null &&
                currentScreenOrientation != mLastNotifiedScreenOrientation && 
                mLastNotifiedScreenOrientation != -1) {
            mLastNotifiedScreenOrientation = currentScreenOrientation;
            if (currentScreenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                onScreenOrientationChangeListener.onChangeToLandscape();
            } else if (currentScreenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                onScreenOrientationChangeListener.onChangeToPortrait();
            }
        }
    }

    /**
     * 显示封面图。
     */
    protected void showCoverImageView() {
        mCoverImageView.setVisibility(VISIBLE);
    }

    /**
     * 隐藏封面图。
     */
    private void hideCoverImageView() {
        mCoverImageView.setVisibility(GONE);
    }

    /**
     * 设置封面图Url.
     * 
     * @param url 封面图Url
     */
    public void setCoverImageUrl(String url) {
        // Empty or null URLs are ignored and leave the cover as it is; onPlayerStart,
        // onPlayerPrepared, onPlayerLoadingPer and onPlayerError hide it again.
        if (!TextUtils.isEmpty(url)) {
            mCoverImageView.loadImage(url);
            showCoverImageView();
        }
    }

    public void setCoverImageResource(int resId) {
        mCoverImageView.setImageResource(resId);
        showCoverImageView();
    }

    public M3u8 getVideoUrl() {
        return mVideoUrl;
    }

    /**
     * 设置播放对应的视频Url。请在{@link #start()}函数之前调用。
     * 
     * @param m3u8 视频Url所在对象
     */
    public void setVideoUrl(M3u8 m3u8) {
        mVideoUrl = m3u8;
        logI("setVideoUrl: " + m3u8);
    }

    public void setVideoUrl(String url) {
        logI("setVideoUrl: " + url);
        // With no M3u8 yet, wraps the URL with quality -1 and leaves mVideoUrlChanged false;
        // otherwise calls reset on the held object instead of replacing it and flags the change,
        // so the next start goes through playNewVideo.
        if (mVideoUrl == null)
            mVideoUrl = new M3u8(-1, url);
        else {
            mVideoUrlChanged = true;
            mVideoUrl.reset(-1, url);
        }
    }

    /**
     * Null or empty lists are ignored. One entry is chosen and set as the URL, the whole list goes
     * to initControllerRate, and the chosen quality drives the displayed rate.
     */
    public void setVideoUrls(ArrayList<M3u8> m3u8s) {
        if (m3u8s != null && m3u8s.size() != 0) {
            // Sorts the caller's list in place by M3u8's natural order before an index is chosen.
            Collections.sort(m3u8s);
            int index = 0;
            // choose the video rate
            if (DEFAULT_QUALITY_FOR_USER != -1) {
                index = -1;
                int m3u8sSize = m3u8s.size();
                for (int i = 0; i < m3u8sSize; i++) {
                    M3u8 m3u8 = m3u8s.get(i);
                    if (!m3u8.getM3u8Url().toLowerCase().startsWith("http:")) {
                        // local play list
                        index = i;
                        break;
                    }
                    if (m3u8.getQuality() == DEFAULT_QUALITY_FOR_USER) {
                        index = i;
                    }
                }
                // can't find 'DEFAULT_QUALITY_FOR_USER' in m3u8s
                if (index == -1) {
                    DEFAULT_QUALITY_FOR_USER = -1;
                    index = 0;
                }
            }
            M3u8 m3u8 = m3u8s.get(index);
            setVideoUrl(m3u8);
            initControllerRate(m3u8s);
            // Quality minus one is taken as the controller's rate index, so quality 2 shows rate
            // index 1.
            setControllerDisplayRate(m3u8.getQuality() - 1);
        }
    }

    protected void initControllerRate(ArrayList<M3u8> m3u8s) {
    }

    protected void setControllerDisplayRate(int rateIndex) {
    }

    /**
     * 设置与本控件绑定的Activity。必须进行设置。
     * 
     * @param activity 绑定的Activity
     */
    public final void setActivity(Activity activity) {
        this.mAct = activity;
    }

    public final PlayerEventListener getPlayerEventListener() {
        return mPlayerEventListener;
    }

    /**
     * 设置播放器的事件回调监听器。
     * 
     * @param playerEventListener
     */
    public final void setPlayerEventListener(PlayerEventListener playerEventListener) {
        this.mPlayerEventListener = playerEventListener;
    }

    public BaseMediaController getMediaController() {
        return mController;
    }

    /**
     * 设置与之绑定的混合控制器。
     * 
     * @param controller 控制器
     */
    public void setMediaController(BaseMediaController controller) {
        // A null controller is ignored and the current one kept. The old controller is hidden, the
        // new one is bound and synced to the duration and to started or paused state, then shown
        // only if autoShowSetController allows, no start ad is playing or shown, and either no
        // controller existed or the old one was visible or asks to be shown on change.
        if (controller != null) {
            if (mController != null) {
                mController.setVisibility(View.GONE);
            }
            controller.setVideoView(this);
            controller.setDuration(getDuration());
            // PREPARING counts as started, matching the onStart that start sends as soon as
            // preparation begins.
            if (isPlaying() || mCurrentState == STATE_PREPARING) {
                controller.onStart();
            } else {
                controller.onPaused();
            }
            controller.hide();
            boolean need = autoShowSetController();
            if (need && !mStartADPlaying && !mVideoView.isStartAdShown()) {
                if (mController == null) {
                    controller.show();
                } else {
                    if (mController.isShown() || mController.isNeedAutoShowWhenChangedActivate()) {
                        controller.show();
                    }
                }
            }
            // Assigned last, because the visibility checks above read the outgoing controller.
            mController = controller;
        }
    }

    protected boolean autoShowSetController() {
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In portrait with a fixed ratio, both specs become EXACTLY with the height derived from
        // the width. Example: width 1080 with ratio 1.78 gives height (int)(1080 / 1.78) = 606. A
        // zero height spec or a non-positive product leaves the specs unchanged.
        if (mStableRatio > 0 && mCurrentScreenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // 标准化尺寸
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (height != 0 && width / height != mStableRatio) {
                height = (int) (width / mStableRatio);
                if (width * height > 0) {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // fetch the default height
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // Records only the first exact positive height, so the portrait size comes from the
        // earliest such layout; later measurements, including full-screen ones, never overwrite
        // it.
        if (mDefaultHeight == 0 && heightSpecMode == MeasureSpec.EXACTLY && heightSpecSize > 0) {
            mDefaultHeight = heightSpecSize;
        }
    };

    @Override
    public void dispatchConfigurationChanged(Configuration newConfig) {
        // 屏幕方向改变时，不马上回调
        super.dispatchConfigurationChanged(newConfig);

        // super.dispatchConfigurationChanged calls onConfigurationChanged first, so the window
        // flag set here follows the layout change made there; nothing happens before setActivity.
        if (mAct != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mAct.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mAct.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    protected void hideLoadingView() {
        logI("hideLoadingView");
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * stopPlayback resets the state to IDLE, so the start call below prepares the current URL from
     * scratch; the start ad is requested before that when ads are enabled.
     */
    protected void playNewVideo() {
        logI("playNewVideo");
        stopPlayback();
        if (isEnableHaoYeMovieAd()) {
            mVideoView.startStartAd();
        }
        start();
    }

    public void switchScreenOrientation() {
        // Portrait goes to forced landscape; landscape goes through unlockOrientation(true) to
        // forced portrait; any other configuration value does nothing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            unlockOrientation(true);
        }
    }

    public int setScreenOrientation(int activityInfoScreenOrientation) {
        // Dereferences mAct, so setActivity must have been called first. Returns the orientation
        // requested before this call.
        final int lastOrientation = mAct.getRequestedOrientation();
        mAct.setRequestedOrientation(activityInfoScreenOrientation);
        mManualScreenOrientation = activityInfoScreenOrientation;
        // UNSPECIFIED hands control back to the system: the lock is cleared and the sensor
        // listener turned off.
        if (activityInfoScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            mLockLandscapeOrientation = false;
            mOrientationListener.disable();
        } else {
            // Any other request arms the one-shot flag and, unless landscape is locked, enables
            // the sensor listener so it can later return control to the sensor.
            mAcceptNextOrientationChange = true;
            if (!mLockLandscapeOrientation && !mOrientationListener.isEnable()) {
                mOrientationListener.enable();
            }
        }
        return lastOrientation;
    }

    public void finishActivity() {
        stopPlayback();
        if (mAct != null) {
            mAct.finish();
        }
    }

    public Context getActivity() {
        return mAct;
    }

    public void lockOrientationWithLandscape() {
        mLockLandscapeOrientation = true;
        // API 9 and above get SENSOR_LANDSCAPE, which allows both landscape directions; older
        // versions get plain LANDSCAPE. The lock is set first so setScreenOrientation does not
        // enable the sensor listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void unlockOrientation() {
        mLockLandscapeOrientation = false;
        setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public void unlockOrientation(boolean changeOrientation) {
        mLockLandscapeOrientation = false;
        // true forces portrait and re-arms the sensor listener; false releases the orientation
        // entirely.
        setScreenOrientation(changeOrientation ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // which is done earlier than dispatchConfigurationChanged
        mCurrentScreenOrientation = newConfig.orientation;
        // Layout changes wait until onMeasure has recorded mDefaultHeight, because the portrait
        // layout restores that height.
        if (mDefaultHeight > 0) {
            if (mCurrentScreenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                onScreenOrientationChangeToLandscape();
            } else if (mCurrentScreenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                onScreenOrientationChangeToPortrait();
            }
        }
    }

    /**
     * Goes full screen: sets the window flag, hides siblings added before this view, and stretches
     * the view to MATCH_PARENT both ways; the listener call and last-notified value happen only
     * when a listener is set.
     */
    protected void onScreenOrientationChangeToLandscape() {
        mCurrentScreenOrientation = Configuration.ORIENTATION_LANDSCAPE;
        if (mAct != null) {
            mAct.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        changePreviousChildrenVisibility(View.GONE);

        // With no layout params yet, FrameLayout params are created; otherwise the existing params
        // are edited in place so they keep the parent's type.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        } else {
            params.height = LayoutParams.MATCH_PARENT;
            params.width = LayoutParams.MATCH_PARENT;
        }
        setLayoutParams(params);

        logI("screen change to landscape");
        if (mOnScreenOrientationChangeListener != null) {
            mOnScreenOrientationChangeListener.onChangeToLandscape();
            mLastNotifiedScreenOrientation = Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    private void changeSystemUIVisibility(Object object, int visibility) {
        try {
            Method setSystemUiVisibiltyFunc = View.class.getMethod("setSystemUiVisibility",
                    int.class);
            setSystemUiVisibiltyFunc.invoke(object, visibility);
        } catch (Exception e) {
            e.printStackTrace();
            logI("changeSystemUIVisibility FAIL. " + e.getMessage());
        }
    }

    protected void onScreenOrientationChangeToPortrait() {
        logI("screen change to portrait");
        // Consumes the one-shot flag set at first layout, skipping the layout change, window flag
        // and listener notification for that call.
        if (mIgnoreNextScreenToPortraitEvent) {
            mIgnoreNextScreenToPortraitEvent = false;
            return;
        }
        mCurrentScreenOrientation = Configuration.ORIENTATION_PORTRAIT;
        if (mAct != null) {
            mAct.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Sets every earlier sibling to VISIBLE, including any that were hidden before going
        // landscape.
        changePreviousChildrenVisibility(View.VISIBLE);

        // collapse full screen
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, mDefaultHeight);
        } else {
            params.width = LayoutParams.MATCH_PARENT;
            // Restores the first exact height recorded by onMeasure; if none was recorded yet, the
            // height becomes 0.
            params.height = mDefaultHeight;
        }
        setLayoutParams(params);

        if (mOnScreenOrientationChangeListener != null) {
            mOnScreenOrientationChangeListener.onChangeToPortrait();
            mLastNotifiedScreenOrientation = Configuration.ORIENTATION_PORTRAIT;
        }
    }

    /**
     * Only siblings with a lower index than this view are touched. Example: with children header,
     * list, player, the header and list change, while views after the player do not.
     */
    private void changePreviousChildrenVisibility(int visibility) {
        ViewParent parent = getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            int indexOfSelf = ((ViewGroup) parent).indexOfChild(this);
            for (int i = 0; i < indexOfSelf; i++) {
                viewGroup.getChildAt(i).setVisibility(visibility);
            }
        }
    }

    /**
     * Called both when start begins preparation and when it starts or resumes playback, so
     * listeners see onStart twice for one fresh play: once on entering PREPARING and again from
     * onPlayerPrepared.
     */
    protected void onPlayerStart() {
        logI("onStart");
        mChronography.start();
        if (mController != null) {
            mController.onStart();
        }
        hideCoverImageView();

        if (mPlayerEventListener != null) {
            mPlayerEventListener.onStart();
        }
    }

    /**
     * Stops the play-time chronograph and forwards the pause to the controller and listener.
     */
    protected void onPlayerPaused() {
        logI("onPaused");
        mChronography.pause();
        if (mController != null) {
            mController.onPaused();
        }

        if (mPlayerEventListener != null) {
            mPlayerEventListener.onPaused();
        }
    }

    /**
     * During preparation only 0 and 100 matter: 0 passes -1 to the loading view and 100 hides it.
     * In other states each value is passed through, and 100 also sets mExactlyHasPlayed, which
     * enables getCurrentPosition.
     */
    protected void onPlayerLoadingPer(int arg1) {
        mCoverImageView.setVisibility(View.GONE);
        if (mCurrentState == STATE_PREPARING) {
            if (arg1 == 0) {
                mLoadingView.updateLoadingProgress(-1);
            } else if (arg1 == 100) {
                hideLoadingView();
            }
        } else {
            if (arg1 == 100) {
                mExactlyHasPlayed = true;
            }
            mLoadingView.updateLoadingProgress(arg1);
        }
    }

    protected void onPlayerPrepared() {
        logI("onPrepared");
        mCurrentState = STATE_PREPARED;
        mDuration = mVideoView.getDuration();
        if (mController != null) {
            mController.setDuration(mDuration);
        }
        mCoverImageView.setVisibility(View.GONE);
        // The state is now PREPARED, so start takes its playback branch: it moves to PLAYING and
        // starts the CYouVideoView unless the Activity is paused.
        start();
        // Reapplies the remembered mute choice to the newly prepared player.
        setEnableMute(mEnableMute);
        // A saved position, such as one stored by onRateSelected, is sought once and then cleared,
        // so a later prepare starts from the beginning.
        if (mLastPlayPosition > 0) {
            seekTo(mLastPlayPosition);
            mLastPlayPosition = 0;
        }
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onPrepared();
        }
    }

    /**
     * Returning to IDLE means the next start prepares the URL again rather than resuming.
     */
    protected void onPlayerCompletion() {
        logI("onCompletion");
        mCurrentState = STATE_IDLE;
        if (mController != null) {
            mController.onCompletion();
        }

        if (mPlayerEventListener != null) {
            mPlayerEventListener.onCompleted();
        }
    }

    /**
     * Ends in IDLE: stopPlayback runs after the state is set to ERROR and, since ERROR is not
     * IDLE, resets it; the listener's onError comes last.
     */
    protected void onPlayerError(int arg1, int arg2) {
        logI("onError: " + arg1 + ", " + arg2);
        mCurrentState = STATE_ERROR;
        hideCoverImageView();
        hideLoadingView();
        if (mController != null) {
            mController.onError();
        }
        stopPlayback();

        if (mPlayerEventListener != null) {
            mPlayerEventListener.onError(arg1, arg2);
        }
    }

    protected boolean isStartADPlaying() {
        return mStartADPlaying;
    }

    /**
     * Hides the controller and touch cover while the start ad plays; the flag also keeps
     * setMediaController from showing a new controller.
     */
    protected void onStartAdBegin() {
        mStartADPlaying = true;
        logI("onStartAdBegin");
        hideController();
        mTouchCoverView.setVisibility(View.GONE);
    }

    /**
     * The touch cover comes back only if setEnableTouchView(true) was called.
     */
    protected void onStartAdEnd() {
        logI("onStartAdEnd");
        mStartADPlaying = false;
        showController();
        if (mEnableTouchView) {
            mTouchCoverView.setVisibility(View.VISIBLE);
        }
    }

    protected void onPlayerBufferingUpdate(int arg1) {
        logI("onBufferingUpdate: " + arg1);
    }

    public int getLastPlayPosition() {
        return mLastPlayPosition;
    }

    public void setLastPlayPosition(int lastPlayPosition) {
        this.mLastPlayPosition = lastPlayPosition;
    }

    /**
     * 开始播放。
     */
    public void start() {
        logI("start");
        // Null or empty URLs make start do nothing.
        if (mVideoUrl == null || TextUtils.isEmpty(mVideoUrl.getM3u8Url())) {
            logI("start(): video url is null");
            return;
        }
        // Clearing the flag first keeps the start inside playNewVideo from routing back here.
        if (mVideoUrlChanged) {
            mVideoUrlChanged = false;
            playNewVideo();
            return;
        }
        // A repeated start during preparation is ignored; the prepared message triggers the real
        // start.
        if (mCurrentState == STATE_PREPARING) {
            logI("start(): preparing, ignore this START");
            return;
        }
        mActivePlayer = this;
        // IDLE and ERROR begin a new preparation; PREPARED, PLAYING and PAUSED go to the playback
        // branch.
        boolean warnField = mCurrentState == STATE_ERROR || mCurrentState == STATE_IDLE;
        if (warnField) {
            mHasPlayed = false;
            mExactlyHasPlayed = false;
            mCurrentState = STATE_PREPARING;
            hideTipView();
            // With the check on and no network, only URLs beginning with http: are refused: a
            // toast is shown and onPlayerError(STATE_ERROR, -1) reports it, leaving the state
            // IDLE. Other URLs prepare even offline.
            if (mCheckNetBeforePrepare) {
                if (!PhoneUtils.isNetworkAvailable(mContext)) {
                    if (mVideoUrl.getM3u8Url().toLowerCase().startsWith("http:")) {
                        logI("start : REFUSED.no net");
                        UIHelper.toast(mContext, R.string.no_net);
                        onPlayerError(STATE_ERROR, -1);
                        return;
                    }
                }
            }
            logI("start prepare: " + mIsLive);
            mVideoView.setVideoPath(mVideoUrl.getM3u8Url(), mIsLive);
        } else {
            // After onActivityPause, playback is not resumed until onActivityResume clears the
            // flag.
            if (mPausedAfterActivityPause) {
                logI("start : REFUSED.because current activity is PAUSED");
                return;
            }
            mCurrentState = STATE_PLAYING;
            mHasPlayed = true;
            mVideoView.start();
            hideCoverImageView();
        }
        // Runs for both branches, including a preparation that has only just begun.
        onPlayerStart();
    }

    public void setEnableTouchView(boolean enableTouchView) {
        mEnableTouchView = enableTouchView;
        // Shows or hides the touch cover at once; ad callbacks later restore this choice.
        mTouchCoverView.setVisibility(mEnableTouchView ? View.VISIBLE : View.GONE);
    }

    /**
     * 在播放前先进行网络检测。<br/>
     * 当无网络时，会停止播放并给出相应提示。<br/>
     * 默认进行检测。
     * 
     * @param enable 是否进行检测
     */
    public void setCheckNetBeforePrepare(boolean enable) {
        mCheckNetBeforePrepare = enable;
    }

    /**
     * Live mode forces the MediaPlayer decoding scheme; the live flag itself takes effect at the
     * next setVideoPath.
     */
    protected void setLiveMode(boolean isLive) {
        logI("isLive: " + isLive);
        mIsLive = isLive;
        if (isLive) {
            mVideoView.setDecodingScheme(CYouVideoView.CYDecodingSchemeMediaPlayer);
        }
    }

    public boolean isLive() {
        return mIsLive;
    }

    protected void setDecodingScheme(int decodingScheme) {
        mVideoView.setDecodingScheme(decodingScheme);
    }

    public void pause() {
        logI("pause");
        // If the player cannot pause, nothing changes and no pause callbacks run.
        if (mVideoView.canPause()) {
            mCurrentState = STATE_PAUSED;
            mVideoView.pause();
            onPlayerPaused();
        }
    }

    public void seekTo(long msec) {
        logI("seekTo: " + msec + "/" + mVideoView.getDuration());
        mVideoView.seekTo((int) msec);
    }

    public void stopPlayback() {
        // An IDLE player returns early, so onSaveState only runs for a player that was not IDLE.
        if (mCurrentState == STATE_IDLE) {
            logI("stopPlayback, currentState is IDLE,so REFUSED");
            return;
        }
        logI("stopPlayback");
        // when stop playback, clean up all states
        mCurrentState = STATE_IDLE;
        mHasPlayed = false;
        mExactlyHasPlayed = false;
        // onSaveState runs after the played flags are cleared and before the CYouVideoView stops,
        // so getCurrentPosition already returns -1 inside it.
        onSaveState();
        mVideoView.stopPlayback();
        // Another instance that has since become active is left in place.
        if (mActivePlayer == this) {
            mActivePlayer = null;
        }
    }

    protected void onSaveState() {
    }

    public void setEnableMute(boolean enableMute) {
        // The choice is stored so onPlayerPrepared can reapply it to a newly prepared player.
        mEnableMute = enableMute;
        if (mEnableMute) {
            mVideoView.setVolume(0.0f, 0.0f);
        } else {
            mVideoView.setVolume(1.0f, 1.0f);
        }
    }

    protected void setEnableShowLoadingProgress(boolean enable) {
        mLoadingView.setShowProgress(enable);
    }

    protected void setEnableADStatistics(boolean enable) {
        mEnableADStatistics = enable;
    }

    protected void hideController() {
        if (mController != null) {
            mController.hide();
        }
    }

    protected void showController() {
        if (mController != null) {
            mController.show();
        }
    }

    protected void showTipView() {
        if (mTipView != null) {
            mTipView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideTipView() {
        if (mTipView != null) {
            mTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when it consumed the back press by leaving landscape or a landscape lock and
     * forcing portrait; true means the caller may finish.
     */
    public boolean onBackPressed() {
        // return true, means need to be finish
        boolean result = true;
        if (mCurrentScreenOrientation == Configuration.ORIENTATION_LANDSCAPE
                || mLockLandscapeOrientation) {
            unlockOrientation(true);
            result = false;
        }
        return result;
    }

    public void updateProgressSlideTipView(float arg, boolean forward) {
    }

    public void hideProgressSlideTipView() {
    }

    /**
     * One-shot per instance, consumed by the next onActivityPause.
     */
    public void requestIgnoreNextActivityOnPauseEvent() {
        mIgnoreActivityOnPauseEvent = true;
    }

    /**
     * Static one-shot shared by all instances, consumed by the next pauseAnyPlayingPlayer.
     */
    public void requestIgnoreNextPauseAnyActivePlayerAction() {
        logI("requestIgnoreNextPauseAnyActivePlayerAction");
        ignorePauseAnyActivePlayerAction = true;
    }

    public void onActivityPause() {
        logI("onActivityPause");
        // A pending ignore request skips the whole pause, including the start-ad pause.
        if (mIgnoreActivityOnPauseEvent) {
            mIgnoreActivityOnPauseEvent = false;
            return;
        }
        // Records whether playback was underway or about to be, so onActivityResume knows whether
        // to call start.
        mIsNeedResumePlay = mCurrentState == STATE_PREPARING || mCurrentState == STATE_PREPARED
                || mVideoView.isPlaying();
        pause();
        // Set after pause, blocking start's playback branch until onActivityResume.
        mPausedAfterActivityPause = true;
        // While mHasPlayed is still false the start ad is paused too and flagged, so
        // onActivityResume restarts it once.
        if (isEnableHaoYeMovieAd() && !hasPlayed()) {
            mIsStartAdPaused = true;
            mVideoView.pauseStartAd();
        }
    }

    public void onActivityDestroy() {
        logI("onActivityDestroy");
        // Stops sensor callbacks; playback is stopped only if this view is still the active
        // player.
        if (mOrientationListener != null && mOrientationListener.isEnable()) {
            mOrientationListener.disable();
        }
        if (mActivePlayer == this) {
            stopPlayback();
        }
    }

    public void onActivityResume() {
        logI("onActivityResume");
        mPausedAfterActivityPause = false;
        // Sets the static ignore flag, so the next pauseAnyPlayingPlayer call from any instance
        // does nothing.
        requestIgnoreNextPauseAnyActivePlayerAction();
        // If another view became active or this one was stopped, the video is replayed from the
        // start, with the start ad when enabled; otherwise a paused start ad and then playback
        // resume as recorded by onActivityPause.
        if (mActivePlayer != this) {
            playNewVideo();
        } else {
            if (isEnableHaoYeMovieAd() && mIsStartAdPaused) {
                mIsStartAdPaused = false;
                mVideoView.startStartAd();
            }
            if (mIsNeedResumePlay) {
                start();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        logI("onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        logI("onDetachedFromWindow");

        // Detaching drops the event listener and stops any non-IDLE playback; a view attached
        // again later needs a new listener.
        mPlayerEventListener = null;

        if (mCurrentState != STATE_IDLE) {
            stopPlayback();
        }
    }

    /**
     * The chosen quality is stored statically, so later setVideoUrls calls in any instance prefer
     * it.
     */
    public void onRateSelected(int rateIndex, M3u8 m3u8) {
        DEFAULT_QUALITY_FOR_USER = m3u8.getQuality();
        setControllerDisplayRate(rateIndex);
        setVideoUrl(m3u8);
        // The position is read before playNewVideo, whose stopPlayback clears mExactlyHasPlayed
        // and would make getCurrentPosition return -1; a -1 stored here never seeks.
        setLastPlayPosition(getCurrentPosition());
        playNewVideo();
    }

    protected void logI(String msg) {
        L.i(TAG, msg);
    }

    /**
     * Single object that registers for every CYouVideoView callback and the zoom-button click;
     * playback events are reposted to mHandler, while ad clicks and pause-ad visibility are
     * handled directly in the callback.
     */
    private final class CYouVideoViewListenerTaker implements CYouVideoView.OnPreparedListener,
            CYouVideoView.OnErrorListener, CYouVideoView.OnBufferingUpdateListener,
            CYouVideoView.OnCompletionListener, CYouVideoView.OnInfoListener, CYouVideoView.OnLoadingPerListener,
            CYouVideoView.OnSeekCompleteListener, CYouVideoView.OnVideoSizeChangedListener, View.OnClickListener,
            CYouVideoView.Callback, CYouVideoView.OnStartAdStartToPlayListener,
            CYouVideoView.OnStartAdCompletionListener, CYouVideoView.OnStartAdEventsListener,
            CYouVideoView.OnPauseAdEventsListener, CYouVideoView.OnPauseAdShownListener,
            CYouVideoView.OnPauseAdGoneListener {

        /**
         * Registration happens in the constructor, so creating the object is enough to wire every
         * listener.
         */
        private CYouVideoViewListenerTaker(CYouVideoView targetView) {
            targetView.setOnPreparedListener(this);
            targetView.setOnErrorListener(this);
            targetView.setOnLoadingPerListener(this);
            targetView.setOnBufferingUpdateListener(this);
            targetView.setOnCompletionListener(this);
            targetView.setOnInfoListener(this);
            targetView.setOnSeekCompleteListener(this);
            targetView.setOnVideoSizeChangedListener(this);
            targetView.setOnStartAdStartToPlayListener(this);
            targetView.setOnStartAdCompletionListener(this);
            targetView.setOnStartAdEventsListener(this);
            targetView.setOnPauseAdShownListener(this);
            targetView.setOnPauseAdGoneListener(this);
            targetView.setOnPauseAdEventsListener(this);
            targetView.addCallback(this);
        }

        @Override
        public void onBufferingUpdate(CYouVideoView videoView, int arg1) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_PLAYER_ON_BUFFERING_UPDATE, arg1, 0));
        }

        @Override
        public void onCompletion(CYouVideoView videoView) {
            mHandler.sendEmptyMessage(MSG_PLAYER_ON_COMPLETION);
        }

        @Override
        public boolean onError(CYouVideoView videoView, int arg1, int arg2) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_PLAYER_ON_ERROR, arg1, arg2));
            return false;
        }

        @Override
        public void onPrepared(CYouVideoView videoView) {
            mHandler.sendEmptyMessage(MSG_PLAYER_ON_PREPARED);
        }

        @Override
        public boolean onInfo(CYouVideoView videoView, int what, int extra) {
            logI("onInfo: " + what + ", " + extra);
            return false;
        }

        @Override
        public void onLoadingPer(CYouVideoView videoView, int per) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_PLAYER_ON_LOADING_PER, per, 0));
        }

        @Override
        public void onSeekComplete(CYouVideoView videoView) {
            logI("onSeekComplete");
        }

        @Override
        public void onVideoSizeChanged(CYouVideoView videoView, int width, int height) {
            logI("onVideoSizeChanged: " + width + ", " + height);
        }

        @Override
        public void onClick(View v) {
            switchScreenOrientation();
        }

        @Override
        public void viewChanged(CYouVideoView videoView, int mediaPlayerType, int videoDecodeType) {
        }

        @Override
        public void viewCreated(CYouVideoView videoView) {
        }

        @Override
        public void viewDestroyed(CYouVideoView videoView) {
        }

        /**
         * Shared by start and pause ad clicks. Events with an empty link are dropped; otherwise
         * the fields are copied into a GoodYeCustomInfo, appSize as a decimal string, wrapped in a
         * GoodYe and handed to PageCtrl.advertisingSkip.
         */
        public void onAdEvents(int type, String link, String title, String appName,
                String appIconUrl, String appBundleId, int appSize) {
            logI("onAdEvents: " + type + ", " + link + ", " + title + ", " + appName + ", "
                    + appIconUrl + ", " + appBundleId + ", " + appSize);
            if (!TextUtils.isEmpty(link)) {
                GoodYeCustomInfo customInfo = new GoodYeCustomInfo();
                customInfo.setRedirect_type(type);
                customInfo.setRedirect_url(link);
                customInfo.setAd_title(title);
                customInfo.setApp_name(appName);
                customInfo.setApp_icon(appIconUrl);
                customInfo.setBundle_identifer(appBundleId);
                customInfo.setApp_size(appSize + "");

                GoodYe goodYe = new GoodYe();
                goodYe.setCustom(customInfo);

                // The statistics id is attached only when statistics are enabled and
                // getADStatisticsID returns a non-empty string.
                if (mEnableADStatistics) {
                    String statisticsId = getADStatisticsID();
                    if (!TextUtils.isEmpty(statisticsId))
                        goodYe.setStatisticsId(statisticsId);
                }
                PageCtrl.advertisingSkip(mContext, goodYe);
            }
        }

        @Override
        public void onStartAdCompletion(CYouVideoView videoView) {
            mHandler.sendEmptyMessage(MSG_PLAYER_ON_START_AD_END);
        }

        @Override
        public void onStartAdStartToPlay(CYouVideoView videoView, int type, String videoName) {
            // The begin message is queued, while the display report below is sent directly within
            // the callback.
            mHandler.sendEmptyMessage(MSG_PLAYER_ON_START_AD_BEGIN);
            if (mEnableADStatistics) {
                BIStatistics.setMoudleAD(type + "", videoName, getADStatisticsID(),
                        BIBaseStatistics.ADAction.display);
            }
        }

        @Override
        public void onStartAdEvents(CYouVideoView videoView, int type, String link, String title,
                String appName, String appIconUrl, String appBundleId, int appSize) {
            onAdEvents(type, link, title, appName, appIconUrl, appBundleId, appSize);
        }

        @Override
        public void onPauseAdEvents(CYouVideoView videoView, int type, String link, String title,
                String appName, String appIconUrl, String appBundleId, int appSize) {
            onAdEvents(type, link, title, appName, appIconUrl, appBundleId, appSize);
        }

        @Override
        public void OnPauseAdShown(CYouVideoView videoView, int type, String videoName) {
            // Hides the touch cover directly here, not through mHandler.
            mTouchCoverView.setVisibility(View.GONE);
            if (mEnableADStatistics) {
                BIStatistics.setMoudleAD(type + "", videoName, getADStatisticsID(),
                        BIBaseStatistics.ADAction.display);
            }
        }

        @Override
        public void OnPauseAdGone(CYouVideoView videoView) {
            if (mEnableTouchView) {
                mTouchCoverView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Watches device rotation after a manual orientation request and, once the device reaches that
     * orientation with system auto-rotation on, switches the Activity to SENSOR and turns itself
     * off.
     */
    private class OrientationListener extends OrientationEventListener {
        private int mLastOrientation = -1;
        private int mAcceptOrientation = -1;
        /**
         * Tracks enable and disable calls so isEnable can report them.
         */
        private boolean mEnable = false;

        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void enable() {
            logI("enable Orientation Listener");
            super.enable();
            mEnable = true;
        };

        @Override
        public void disable() {
            logI("disable Orientation Listener");
            super.disable();
            mEnable = false;
            mLastOrientation = -1;
            mAcceptOrientation = -1;
        }

        public boolean isEnable() {
            return mEnable;
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // ORIENTATION_UNKNOWN (-1) arrives when the device lies close to flat; and while the
            // 128 sentinel holds, no manual request has been made, so nothing is done.
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }
            if (mManualScreenOrientation == 128) {
                return;
            }
            int nowOrientation = 0;
            // Degrees are bucketed: within 45 of 0 or 180 become 1, within 45 of 90 or 270 become
            // 0, the same values as ActivityInfo's PORTRAIT (1) and LANDSCAPE (0), which is what
            // the comparison with mManualScreenOrientation relies on.
            if ((orientation >= 0 && orientation < 45)
                    || (orientation >= 315 && orientation < 360)
                    || (orientation >= 135 && orientation < 225)) {
                nowOrientation = 1;
            } else if ((orientation >= 45 && orientation < 135)
                    || (orientation >= 225 && orientation < 315)) {
                nowOrientation = 0;
            } else {
                return;
            }
            // Events in the bucket held by mAcceptOrientation are skipped; a different bucket
            // clears the filter and carries on.
            if (mAcceptOrientation != nowOrientation) {
                mAcceptOrientation = ORIENTATION_UNKNOWN;
            } else {
                return;
            }
            logI("onOrientationChanged: " + nowOrientation + ", " + mLastOrientation + ", "
                    + mManualScreenOrientation);
            // Only bucket changes act. If the new bucket differs from the request and the one-shot
            // flag is armed, the flag is spent and that bucket becomes the filter. Example:
            // landscape (0) requested while held upright gives bucket 1, filtered until the device
            // turns; turning to 0 matches the request and reaches the auto-rotation check.
            if (nowOrientation != mLastOrientation) {
                mLastOrientation = nowOrientation;
                if (mManualScreenOrientation != mLastOrientation && mAcceptNextOrientationChange) {
                    mAcceptNextOrientationChange = false;
                    mAcceptOrientation = nowOrientation;
                } else {
                    // follow the sensor only when the system auto-rotation setting is on
                    boolean landscapeMode = false;
                    // Reads the system auto-rotation setting; a missing setting counts as off,
                    // leaving the manual orientation in force.
                    try {
                        landscapeMode = android.provider.Settings.System.getInt(getContext()
                                .getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION) == 1;
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (landscapeMode) {
                        setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        disable();
                    }
                }
            }
        }
    }

    /**
     * Uses uptimeMillis, which does not advance while the device is in deep sleep.
     */
    private static final class Chronograph {
        long mStartTime;
        long mAccumulativeTime;

        public void start() {
            mStartTime = SystemClock.uptimeMillis();
        }

        /**
         * Adds the time since the last start; a zero or negative span adds nothing.
         */
        public void pause() {
            long accumulativeTime = SystemClock.uptimeMillis() - mStartTime;
            if (accumulativeTime > 0) {
                mAccumulativeTime += accumulativeTime;
            }
        }

        /**
         * Once any paused span has been added, returns only the accumulated total; before that,
         * the time since the last start. Example: start at 1000, pause at 4000 gives 3000, and
         * that stays the result after a later start.
         */
        public long get() {
            if (mAccumulativeTime > 0) {
                return mAccumulativeTime;
            }
            return SystemClock.uptimeMillis() - mStartTime;
        }
    }

    public static class BaseVideoViewState {
        public boolean lock;

        protected BaseVideoViewState() {
        }
    }

    protected static BaseVideoViewState STATE = new BaseVideoViewState();

    // ---------------------------------------------------------------------------------------------
    // 工具方法
    // ---------------------------------------------------------------------------------------------
    private static StringBuilder mFormatBuilder;
    private static Formatter mFormatter;
    static {
        // One builder and one Formatter in the default locale serve every msToTimeStr call.
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    }

    /**
     * Pauses the active player as if its Activity paused, unless a resume has just requested one
     * skip, in which case only the flag is cleared.
     */
    public static void pauseAnyPlayingPlayer() {
        L.i("BaseVideoView", "pauseAnyPlayingPlayer");
        if (ignorePauseAnyActivePlayerAction) {
            ignorePauseAnyActivePlayerAction = false;
        } else if (mActivePlayer != null) {
            mActivePlayer.onActivityPause();
        }
    }

    /**
     * Example: 3725000 ms gives 3725 s, shown as 1:02:05; 65000 ms gives 01:05. Hours are not
     * wrapped at 24, and partial seconds are truncated.
     */
    public static String msToTimeStr(long timeMs) {
        int totalSeconds = (int) (timeMs / 1000L);
        
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The builder is static and shared, so it is cleared before each call; toString copies the
        // text out before the next reuse.
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * 初始化控制控件。在具体的视频控件中，可以初始化一个或多个控制控件，如进度条控制器...<br/>
     * 此方法将会在父类控件初始化阶段被调用, 此时除了{@linkplain #mContext},
     * 可能有个别helper类可以提前使用。<br/>
     */
    protected abstract void initControllerView();

    /**
     * 初始化左右滑动时的动态显示桥接控件。
     */
    protected abstract void initProgressSlideView();
}
