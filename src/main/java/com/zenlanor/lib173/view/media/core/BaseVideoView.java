/*
 * An abstract FrameLayout video player that wraps a CYouVideoView and stacks a touch cover,
 * loading indicator, cover image, tip text and subclass-built controller views over it. Player
 * callbacks reach CYouVideoViewListenerTaker, are posted through mHandler and dispatched to the
 * onPlayer* methods, which advance mCurrentState (IDLE, PREPARING, PREPARED, PLAYING, PAUSED,
 * ERROR) and notify the controller and the PlayerEventListener. A static mActivePlayer marks the
 * one instance meant to play: construction and start() claim it, and pauseAnyPlayingPlayer routes
 * to it. In landscape the view fills its parent and hides earlier siblings; in portrait it goes
 * back to its first measured height, and an OrientationListener returns rotation to the sensor
 * after a manual switch. The host must call setActivity before any orientation call and forward
 * its pause, resume and destroy events for pausing and auto-recovery to work.
 */
package com.zenlanor.lib173.view.media.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.Toast;

import com.zenlanor.lib.afinal.view.ImageLoadView;
import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.modle.M3u8;
import com.telnovel.game.media.CYouVideoView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.Locale;

public abstract class BaseVideoView extends FrameLayout {

	/**
	 * Message codes for mHandler; each one maps to exactly one onPlayer* or onStartAd* method in
	 * handleMessage.
	 */
	private static final int MSG_PLAYER_ON_LOADING_PER = 1;
	private static final int MSG_PLAYER_ON_PREPARED = 2;
	private static final int MSG_PLAYER_ON_ERROR = 3;
	private static final int MSG_PLAYER_ON_BUFFERING_UPDATE = 4;
	private static final int MSG_PLAYER_ON_COMPLETION = 5;
	private static final int MSG_PLAYER_ON_START_AD_BEGIN = 6;
	private static final int MSG_PLAYER_ON_START_AD_END = 7;
	/**
	 * One-shot flag shared by every instance: when set, the next pauseAnyPlayingPlayer call is
	 * skipped and the flag is cleared. onActivityResume sets it through
	 * requestIgnoreNextPauseAnyActivePlayerAction when it auto-recovers.
	 */
	private static boolean ignorePauseAnyActivePlayerAction;
	/**
	 * <li>载入前刚设置或初始状态
	 * <li>停止播放 {@link #stopPlayback()}
	 * <li>播放完成
	 * <li>播放出错后停止
	 */
	public static final int STATE_IDLE = 0;
	
	/**
	 * 调用start(),准备播放,加载播放地址并缓冲视频
	 */
	public static final int STATE_PREPARING = 1;
	
	/**
	 * {@link #onPlayerPrepared()},视频已缓冲好,准备就绪,等待播放
	 */
	public static final int STATE_PREPARED = 2;
	
	/**
	 * {@link #start()},视频正在播放
	 */
	public static final int STATE_PLAYING = 3;
	
	/**
	 * {@link #pause()}
	 */
	public static final int STATE_PAUSED = 4;
	
	/**
	 * Set by onPlayerError; start() treats it like IDLE and prepares again from the URL.
	 */
	public static final int STATE_ERROR = -1;
	/**
	 * The instance considered current. A newly constructed view stops the previous one's playback
	 * and takes its place, and start() reclaims it. onActivityDestroy stops playback only while
	 * this view still holds it, and onActivityResume re-prepares from scratch if another view has
	 * taken it.
	 */
	protected static BaseVideoView mActivePlayer;
	
	


	/**
	 * Static, so one instance of this holder is shared by every player of every subclass.
	 */
	protected static BaseVideoViewState STATE = new BaseVideoViewState();
	/**
	 * Shared buffer and formatter for msToTimeStr; the builder is emptied at the start of each
	 * call, so each result reflects only that call's output.
	 */
	private static StringBuilder mFormatBuilder = new StringBuilder();
	private static Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

	/**
	 * Quality the user last picked in onRateSelected, or -1 for none. Being static, it carries
	 * over to later players and guides the choice in setVideoUrls; it goes back to -1 when no
	 * source matches it.
	 */
	private static int DEFAULT_QUALITY_FOR_USER = -1;

	protected final String TAG = getClass().getSimpleName();

	protected CYouVideoView mVideoView;
	/**
	 * 只有IDLE/ERROR时,start才会重新准备播放
	 * @see {@link #isPlaying()} 提供了跟MediaController一样的方法
	 */
	protected int mCurrentState = STATE_IDLE;
	/**
	 * Mirrors Configuration.orientation; onMeasure applies mStableRatio only while this equals
	 * ORIENTATION_PORTRAIT.
	 */
	protected int mCurrentScreenOrientation;
	protected int mDuration;
	
	private Context mContext;
	protected View mTouchCoverView;
	private boolean mEnableMute;
	private boolean mEnableTouchView;
	protected BaseMediaController mController;
	private Activity mAct;

	protected PlayerEventListener mPlayerEventListener;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the view, so
	 * CYouVideoView callbacks are replayed in order on that thread before they touch any views.
	 */
	private Handler mHandler = new Handler() {

	@Override
	public void handleMessage(Message msg) {
		// arg1 and arg2 carry the percent or the error codes that the listener packed into the
		// message.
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
			default:
				break;
			}
		}
	};

	public BaseVideoView(Context context) {
		this(context, null);
	}

	public BaseVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Every constructor ends here. init() runs inside the constructor, so overridable hooks such
	 * as initControllerView, initTopView and isEnableHaoYeMovieAd execute before subclass field
	 * initializers have run.
	 */
	public BaseVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * Children are added bottom to top: video, touch cover, loading view, subclass progress-slide
	 * view, cover image, tip text, controller and top views. FrameLayout draws later children
	 * above earlier ones, which is why the cover image and the tip text can hide the video and the
	 * loading view.
	 */
	protected void init() {
		logI("init");

		// Only one player may hold playback, so building a new view stops whichever view was
		// active before.
		if (mActivePlayer != null) {
			mActivePlayer.stopPlayback();
		}
		mActivePlayer = this;

		mOrientationListener = new OrientationListener(mContext);

		mCurrentScreenOrientation = getResources().getConfiguration().orientation;
		
		setBackgroundColor(Color.BLACK);

		mVideoView = new CYouVideoView(mContext);
		// The taker registers itself for every player callback in its constructor. It must exist
		// before initAdConfig, which passes it as the zoom-button click listener.
		mCYouVideoViewListener = new CYouVideoViewListenerTaker(mVideoView);

		initAdConfig();

		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		addView(mVideoView, layoutParams);

		mTouchCoverView = new View(mContext);
		mTouchCoverView.setVisibility(View.GONE);
		addView(mTouchCoverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mLoadingView = new LoadingView(mContext);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		// The loading view stays hidden until onPlayerLoadingPer reports progress.
		hideLoadingView();
		addView(mLoadingView, params);

		initProgressSlideView();

		mCoverImageView = new ImageLoadView(getContext());
		mCoverImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		mCoverImageView.setVisibility(View.GONE);
		addView(mCoverImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		initTipView();

		initControllerView();

		initTopView();
		
		mChronography = new Chronograph();


		// One-shot listener: after the first layout pass it removes itself and applies the current
		// orientation's layout. In portrait it sets mIgnoreNextScreenToPortraitEvent first, so
		// that call returns at once and the inflated portrait layout params are left untouched.
		getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						getViewTreeObserver().removeGlobalOnLayoutListener(this);
						if (getResources()
								.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							onScreenOrientationChangeToLandscape();
						} else {
							mIgnoreNextScreenToPortraitEvent = true;
							onScreenOrientationChangeToPortrait();
						}
					}
				});
	}

	/**
	 * When ads are disabled, only the start and pause ads are switched off; the ad URL and the
	 * zoom button are left as the CYouVideoView defaults.
	 */
	private void initAdConfig() {
		boolean isEnableHaoYeMovieAd = isEnableHaoYeMovieAd();
		logI("HaoYe AD : " + (isEnableHaoYeMovieAd ? "Enable" : "Disable"));
		if (isEnableHaoYeMovieAd) {
			mVideoView.setAdUrl(CYouVideoView.CYAdAllYes, VideoPlayerConfig.HAOYE_VIDEO_REQUEST_PARAMETER_FOR_PLAYER);
			if (isEnableADZoomButton()) {
				mVideoView.setZoomButtonVisibility(true);// 设置缩放按钮可见
				mVideoView.setOnZoomButtonClickListener(mCYouVideoViewListener);
			} else {
				mVideoView.setZoomButtonVisibility(false);// 隐藏缩放按钮
			}
		}
		mVideoView.setStartAdEnabled(isEnableHaoYeMovieAd);// 是否开启开头贴片
		mVideoView.setPauseAdEnabled(isEnableHaoYeMovieAd);
	}

	/**
	 * 提示文字布局初始化
	 */
	protected void initTipView() {
		mTipView = new TextView(mContext);
		mTipView.setGravity(Gravity.CENTER);
		mTipView.setBackgroundColor(Color.BLACK);
		mTipView.setTextColor(Color.WHITE);
		mTipView.setVisibility(View.GONE);
		addView(mTipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 顶部按钮布局初始化
	 */
	protected void initTopView() {
	}

	/**
	 * 是否使用广告，默认使用,子类可覆盖使用广告逻辑
	 */
	protected boolean isEnableHaoYeMovieAd() {
		return true;
	}

	/**
	 * 是否显示广告缩放按钮
	 * 
	 * @return
	 */
	protected boolean isEnableADZoomButton() {
		return true;
	}

	public boolean isLockLandscape() {
		return mLockLandscapeOrientation;
	}

	/**
	 * 竖屏时固定的宽高比,大于0时生效
	 */
	private float mStableRatio = 0f;
	
	/**
	 * Only stored; it takes effect on the next measure pass. For example, a ratio of 16/9 on a
	 * 1080-pixel-wide portrait view gives a height of (int)(1080 / 1.778) = 607.
	 */
	public void setStableRatio(float stableRatio) {
		logI("setStableRatio: " + stableRatio);
		mStableRatio = stableRatio;
	}

	/**
	 * The tip view is a full-size black layer above the video; the next start() from IDLE hides it
	 * again.
	 */
	public void stopPlayerAndShowTip(String tip) {

		logI("stopPlayerAndShowTip: " + tip);
		stopPlayback();
		if (mTipView != null) {
			mTipView.setText(tip);
			showTipView();
		}
	}

	/**
	 * 有实际播放动作后为true,停止或重新准备播放时为false
	 */
	private boolean mHasPlayed;
	/**
	 * 播放中加载进度达到100%后为true
	 */
	private boolean mExactlyHasPlayed;

	/**
	 * 开始播放后为true,停止播放后为false;为true时Activity恢复后会恢复播放
	 */
	protected boolean mAutoRecovery;

	/**
	 * Recorded by onActivityPause: true if the player was preparing, prepared or playing at that
	 * moment; onActivityResume calls start() only when it is set.
	 */
	private boolean mIsNeedResumePlay;

	private TextView mTipView;

	/**
	 * 获取当前正在播放的位置
	 * 
	 * @return
	 */
	
	public int getCurrentPosition() {
		// Returns -1 until loading has reported 100% outside the preparing state, and clamps
		// negative player positions to 0. onRateSelected passes this value to setLastPlayPosition,
		// and since onPlayerPrepared seeks only for positive values, -1 means the new stream
		// starts from the beginning.
		return mExactlyHasPlayed ? Math.max(mVideoView.getCurrentPosition(), 0) : -1;
	}

	protected String getADStatisticsID() {
		return null;
	}

	/**
	 * 取得总长度
	 * 
	 * @return
	 */
	public int getDuration() {
		return mVideoView.getDuration();
	}

	private Chronograph mChronography;
	/**
	 * Chronograph
	 * A Simple chronograph that can be paused and continued
	 *
	 */
	private static final class Chronograph {
		/**
		 * Times are SystemClock.uptimeMillis values. get() returns mAccumulativeTime once it is
		 * positive, otherwise the time since the last start(); for example, start at 1000 ms and
		 * pause at 4000 ms gives 3000.
		 */
		long mStartTime;
		long mAccumulativeTime;
		public void start() {
			mStartTime = SystemClock.uptimeMillis();
		}

		public void pause() {
			long accumulation = SystemClock.uptimeMillis() - mStartTime;
			if (accumulation > 0) {
				mAccumulativeTime += accumulation;
			}
		}

		public long get() {
			return mAccumulativeTime > 0 ? mAccumulativeTime : SystemClock.uptimeMillis() - mStartTime;
		}
	}
	/**
	 * Milliseconds of uptime taken from the Chronograph, which onPlayerStart starts and
	 * onPlayerPaused pauses.
	 */
	public long getAccumulativePlayDuration(){
		return mChronography.get();
	}

	public boolean isPlaying() {
		return mVideoView.isPlaying();
	}

	/**
	 * 当前播放器状态
	 * <p>see{@link BaseVideoView#STATE_IDLE} 
	 * <br>see{@link BaseVideoView#STATE_PAUSED} 
	 * @return
	 */
	
	public int getCurrentState() {
		return mCurrentState;
	}

	/**
	 * 已播放标记，有实际播放动作后，此值变为true，直到停止或重新准备时，才变为false
	 * <p>1. after the video actually starts playing, it's <code>true</code>
	 * <p>2. after calling {@link #stopPlayback()}, it's <code>false</code>
	 * <p>3. in next video's just preparing state, it's <code>false</code>
	 * @return
	 */
	public boolean hasPlayed() {
		return mHasPlayed;
	}
	/**
	 * 是否可以暂停
	 * @return
	 */
	public boolean canPause() {
		return mVideoView.canPause();
	}

	/**
	 * 是否可以切换显示状态
	 * @return
	 */
	public boolean canSwitchControllerDisplayStatus() {
		return true;
	}
	
	/**
	 * Null until setActivity has been called.
	 */
	protected Window getCurrentWindow() {
		return mAct != null ? mAct.getWindow() : null;
	}
	/**
	 * 监听屏幕方向变化
	 */
	public static interface OnScreenOrientationChangeListener {
		void onChangeToPortrait();
		void onChangeToLandscape();
	}
	
	private OnScreenOrientationChangeListener mOnScreenOrientationChangeListener;
	private OrientationListener mOrientationListener;
	/**
	 * Stays -1 until a rotation has been delivered to a listener;
	 * setOnScreenOrientationChangeListener relies on this value.
	 */
	private int mLastNotifiedScreenOrientation = -1;
	
	/**
	 * 设置横竖屏切换监听
	 * @param onScreenOrientationChangeListener
	 */
	public void setOnScreenOrientationChangeListener(OnScreenOrientationChangeListener onScreenOrientationChangeListener) {
		mOnScreenOrientationChangeListener = onScreenOrientationChangeListener;
		
		// A newly set listener gets an immediate callback only if a listener was notified before
		// (the field is not -1) and the orientation has changed since then. For example, last
		// notified portrait and now landscape calls onChangeToLandscape and records landscape. The
		// very first listener gets no immediate call.
		final int curOrientation = getResources().getConfiguration().orientation;
		if(mOnScreenOrientationChangeListener != null && 
				curOrientation != mLastNotifiedScreenOrientation &&
				mLastNotifiedScreenOrientation != -1) {
			mLastNotifiedScreenOrientation = curOrientation;
			if(curOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				mOnScreenOrientationChangeListener.onChangeToLandscape();
			} else if(curOrientation == Configuration.ORIENTATION_PORTRAIT) {
				mOnScreenOrientationChangeListener.onChangeToPortrait();
			}
		}
	}
	
	private ImageLoadView mCoverImageView;

	private CYouVideoViewListenerTaker mCYouVideoViewListener;

	private LoadingView mLoadingView;
	
	protected void showCoverImageView() {
		mCoverImageView.setVisibility(View.VISIBLE);
	}
	
	private void hideCoverImageView() {
		mCoverImageView.setVisibility(View.GONE);
	}
	
	public void setCoverImageUrl(String coverImageUrl) {
		// A null or empty URL is ignored, leaving the cover image as it was.
		if(!TextUtils.isEmpty(coverImageUrl)) {
			mCoverImageView.loadImage(coverImageUrl);
			showCoverImageView();
		}
	}
	
	public void setCoverImageResource(int coverImageRes) {
		mCoverImageView.setImageResource(coverImageRes);
		showCoverImageView();
	}
	
	private M3u8 mVideoUrl;
	
	/**
	 * 当前播放源地址
	 * @return
	 */
	public M3u8 getVideoUrl(){
		return mVideoUrl;
	}
	
	/**
	 * Makes the next start() go through playNewVideo, so the player is stopped and prepared again.
	 */
	private boolean mVideoUrlChanged;
	
	/**
	 * Keeps a single M3u8 instance and resets it in place with quality -1. The change flag is set
	 * only when an earlier URL is being replaced, since a first URL needs no stop before
	 * preparing.
	 */
	public void setVideoUrl(String videoUrl) {
		logI("setVideoUrl: " + videoUrl);
		if(mVideoUrl == null) {
			mVideoUrl = new M3u8(-1, videoUrl);
		} else {
			mVideoUrlChanged = true;//只有之前url不为空时,才标识改变
			mVideoUrl.reset(-1, videoUrl);
		}
	}
	
	/**
	 * Replaces the reference without setting mVideoUrlChanged, so start() prepares the new source
	 * only from IDLE or ERROR. onRateSelected calls playNewVideo itself after using this.
	 */
	public void setVideoUrl(M3u8 m3u8) {
		this.mVideoUrl = m3u8;
		logI("setVideoUrl: " + mVideoUrl);
	}
	
	public void setVideoUrls(ArrayList<M3u8> m3u8s){
		if (m3u8s == null || m3u8s.size() == 0) {
			return;
		}
		// Sorts the caller's list in place by M3u8's natural order. With no remembered quality,
		// the first element after sorting is chosen.
		Collections.sort(m3u8s);
		int temQuality;
		int selection = 0;
		if(DEFAULT_QUALITY_FOR_USER != -1){
			selection = -1;
			int size = m3u8s.size();
			M3u8[] m3u8sArr = new M3u8[size];
			m3u8s.toArray(m3u8sArr);
			// The first URL not starting with "http:" wins at once. Otherwise the last element
			// whose quality equals the remembered one is taken. For example, http sources with
			// qualities [1, 2, 3] and a remembered 2 select index 1.
			for(int i = 0 ; i < size ; i++){
				M3u8 m3u8 = m3u8sArr[i];
				if(!m3u8.getM3u8Url().toLowerCase().startsWith("http:")){
					selection = i;
					break;
				}
				temQuality = m3u8.getQuality();
				if(temQuality == DEFAULT_QUALITY_FOR_USER){
					selection = i;
				}
			}
			// No match: the remembered quality is forgotten for every player and the first source
			// is used.
			if(selection == -1){
				DEFAULT_QUALITY_FOR_USER = -1;
				selection = 0;
			}
		}
		M3u8 m3u8 = m3u8s.get(selection);
		setVideoUrl(m3u8);
		initControllerRate(m3u8s);
		// Quality values are treated as 1-based, so quality 2 shows as rate index 1 in the
		// controller.
		setControllerDisplayRate(m3u8.getQuality() - 1);
	}

	protected void initControllerRate(ArrayList<M3u8> m3u8s){
		
	}
	
	protected void setControllerDisplayRate(int index){
		
	}
	
	public final void setActivity(Activity act) {
		mAct = act;
	}

	public final PlayerEventListener getPlayerEventListener() {
		return mPlayerEventListener;
	}
	
	/**
	 * 设置播放事件监听
	 * @param listener
	 */
	public final void setPlayerEventListener(PlayerEventListener listener) {
		mPlayerEventListener = listener;
	}

	public BaseMediaController getMediaController() {
		return mController;
	}

	/**
	 * 设置Media Controller
	 * @param controller
	 */
	public void setMediaController(BaseMediaController controller) {
		// A null controller is ignored and the current one is kept. A replaced controller is only
		// set to GONE; it stays in the view tree.
		if (controller != null) {
			if (mController != null) {
				mController.setVisibility(View.GONE);
			}
			// Binds the new controller and syncs its duration and its play/pause look; a preparing
			// player counts as started.
			controller.setVideoView(this);
			controller.setDuration(getDuration());
			if (isPlaying() || mCurrentState == BaseVideoView.STATE_PREPARING) {
				controller.onStart();
			} else {
				controller.onPaused();
			}
			// Hidden first, then shown only if auto-show is allowed, no start ad is playing or
			// shown, and either there was no previous controller or the previous one was visible
			// or asks to auto-show when swapped.
			controller.hide();
			if (autoShowSetController()
					&& !mStartADPlaying
					&& !mVideoView.isStartAdShown()
					&& (mController == null || (mController != null && (mController
							.isShown() || mController.isNeedAutoShowWhenChangedActivate())))) {
				controller.show();
			}
			mController = controller;
		}
	}

	/**
	 * 设置控制器时是否自动显示，子类可覆盖
	 * @return
	 */
	protected boolean autoShowSetController(){
		return true;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// In portrait with a positive ratio, the height becomes width divided by the ratio and
		// both specs become EXACTLY; the product check skips this when either side works out to
		// zero.
		if (mStableRatio > 0 && mCurrentScreenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			int newWidth = MeasureSpec.getSize(widthMeasureSpec);
			int newHeight = MeasureSpec.getSize(heightMeasureSpec);
			if (newHeight != 0 && (newWidth / newHeight) != mStableRatio) {
				newHeight = (int) (newWidth / mStableRatio);
				if (newWidth * newHeight > 0) {
					widthMeasureSpec = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);
					heightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
				}
			}
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// The first exact, positive height is remembered as the portrait height to restore after
		// landscape; onConfigurationChanged ignores rotations until this is known.
		if (mDefaultHeight == 0 && heightMode == MeasureSpec.EXACTLY && heightSize > 0) {
			mDefaultHeight = heightSize;
		}
	}

	@Override
	public void dispatchConfigurationChanged(Configuration newConfig) {
		super.dispatchConfigurationChanged(newConfig);
		// Sets or clears the host window's fullscreen flag to match the new orientation; without
		// an activity this does nothing.
		if(mAct != null) {
			if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				mAct.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				mAct.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
	}

	protected void hideLoadingView() {
		logI("hideLoadingView");
		mLoadingView.setVisibility(View.GONE);
	}

	protected void playNewVideo() {
		logI("playNewVideo");
		// Stopping first leaves the state IDLE, so the start() below prepares the current URL from
		// scratch, with the start ad queued before it.
		stopPlayback();
		if(isEnableHaoYeMovieAd()){
			mVideoView.startStartAd();
		}
		start();
	}

	public void switchScreenOrientation() {
		// Toggles between portrait and landscape; any other configuration value does nothing. mAct
		// must be set.
		if(getResources()
				.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if(getResources()
				.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	// 128表示尚未手动设置屏幕方向,此时方向传感器的回调不做处理
	private int mManualScreenOrientation = 128;
	  /**
	   * Set by every setScreenOrientation call other than UNSPECIFIED. It lets OrientationListener
	   * absorb the first sensor bucket that differs from the requested orientation, while the
	   * device is still held the old way, instead of handing rotation back to the sensor.
	   */
	  private boolean mAcceptNextOrientationChange;

	
	public int setScreenOrientation(int screenOrientation) {
		// Returns the previously requested orientation so callers can restore it; mAct must not be
		// null.
		int oldRequestedOrientation = mAct.getRequestedOrientation();
		mAct.setRequestedOrientation(screenOrientation);
		mManualScreenOrientation = screenOrientation;
		// UNSPECIFIED clears the landscape lock and stops sensor tracking. Any other request arms
		// the one-shot absorb flag and starts the listener, unless landscape is locked.
		if(screenOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
			mLockLandscapeOrientation = false;
			mOrientationListener.disable();
		} else {
			mAcceptNextOrientationChange = true;
			if(!mLockLandscapeOrientation && !mOrientationListener.isEnable()) {
				mOrientationListener.enable();
			}
		}
		return oldRequestedOrientation;
	}

	private boolean mLockLandscapeOrientation;
	public void lockOrientationWithLandscape() {
		// The lock is set before the request, so setScreenOrientation will not start the
		// orientation listener. Sensor landscape, used from API 9, allows either landscape side.
		mLockLandscapeOrientation = true;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	public void unlockOrientation() {
		// Clears the lock and leaves orientation to the system by requesting UNSPECIFIED.
		mLockLandscapeOrientation = false;
		setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	private int mDefaultHeight = 0;
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Until onMeasure has recorded a default height, rotations are tracked but the layout is
		// left alone, so portrait never restores a height of 0.
		mCurrentScreenOrientation = newConfig.orientation;
		if (mDefaultHeight > 0) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// Landscape mode on
				onScreenOrientationChangeToLandscape();
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Landscape mode off
				onScreenOrientationChangeToPortrait();
			}
		}
	}
	
	protected void onScreenOrientationChangeToLandscape() {
		mCurrentScreenOrientation = Configuration.ORIENTATION_LANDSCAPE;

		if(mAct != null) {
			mAct.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// Only siblings placed before this view in its parent are hidden, so the player can fill
		// the parent.
		changePreviousChildrenVisibility(View.GONE);

		// MATCH_PARENT on both sides; params are created if the view has none yet.
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		} else {
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		setLayoutParams(params);
		
		logI("screen change to landscape");
		
		if(mOnScreenOrientationChangeListener != null) {
			mOnScreenOrientationChangeListener.onChangeToLandscape();
			mLastNotifiedScreenOrientation = Configuration.ORIENTATION_LANDSCAPE;
		}

	}
	
	/**
	 * Called through reflection, so a missing setSystemUiVisibility only logs the error and does
	 * not break the call site.
	 */
	private void changeSystemUIVisibility(Object obj, int flags){
		try {
			Method m = View.class.getMethod("setSystemUiVisibility", int.class);
			m.invoke(obj, flags);
		} catch (Exception e) {
			e.printStackTrace();
			logI("changeSystemUIVisibility FAIL. " + e.getMessage());
		}
	}
	
	private boolean mIgnoreNextScreenToPortraitEvent = false;
	protected void onScreenOrientationChangeToPortrait() {
		logI("screen change to portrait");
		// The first portrait event after init is swallowed once, leaving the inflated layout in
		// place.
		if(mIgnoreNextScreenToPortraitEvent) {
			mIgnoreNextScreenToPortraitEvent = false;
			return;
		}
		mCurrentScreenOrientation = Configuration.ORIENTATION_PORTRAIT;
		if(mAct != null) {
			mAct.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		changePreviousChildrenVisibility(View.VISIBLE);

		// Restores full width and the height captured by onMeasure.
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, mDefaultHeight);
		} else {
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = mDefaultHeight;
		}

		setLayoutParams(params);
		
		if(mOnScreenOrientationChangeListener != null) {
			mOnScreenOrientationChangeListener.onChangeToPortrait();
			mLastNotifiedScreenOrientation = Configuration.ORIENTATION_PORTRAIT;
		}
	}

	/**
	 * 屏幕横竖屏切换时，隐藏或显示父容器之前的同级视图
	 * @param visibility
	 */
	private void changePreviousChildrenVisibility(int visibility) {
		// Walks siblings up to this view's own index; views after it are never touched.
		ViewParent parent = getParent();
		if (parent != null && parent instanceof ViewGroup) {
			ViewGroup parentView = (ViewGroup) parent;
			int index = parentView.indexOfChild(this);
			for (int i = 0; i < index; i++) {
				View child = parentView.getChildAt(i);
				child.setVisibility(visibility);
			}
		}
	}
	
	/** 
	 * 播放状态改变为start时调用
	 */
	protected void onPlayerStart() {
		// start() calls this both after issuing setVideoPath and after resuming a prepared or
		// paused player, so listeners see onStart at preparing time too. The Chronograph restarts
		// each time, and mAutoRecovery lets onActivityResume restart playback later.
		logI("onStart");
		mChronography.start();
		if (mController != null) {
			mController.onStart();
		}
		hideCoverImageView();
		if (mPlayerEventListener != null) {
			mPlayerEventListener.onStart();
		}
		mAutoRecovery = true;// 播放过后,Activity恢复时可自动恢复播放
	}
	/** 
	 * 播放状态改变为paused时调用 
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

	/** 加载进度通知 */
	protected void onPlayerLoadingPer(int percent) {
		// Any loading report hides the cover image.
		mCoverImageView.setVisibility(View.GONE);

		// While preparing, 0 shows an indeterminate indicator (-1) and 100 hides it, and other
		// values are ignored. Outside preparing, 100 marks playback as truly under way, which
		// unlocks getCurrentPosition, and every value is passed to the loading view.
		if (mCurrentState == STATE_PREPARING) {
			if (percent == 0) {
				mLoadingView.updateLoadingProgress(-1);
			} else if (percent == 100) {
				hideLoadingView();
			}
		} else {
			if(percent == 100) {
				mExactlyHasPlayed = true;
			}
			mLoadingView.updateLoadingProgress(percent);
		}
	}

	private boolean mEnableADStatistics;
	
	protected void onPlayerPrepared() {
		logI("onPrepared");

		// With the state now PREPARED, start() skips the prepare branch and moves to PLAYING,
		// unless the activity paused in the meantime.
		mCurrentState = STATE_PREPARED;
		mDuration = mVideoView.getDuration();
		if (mController != null) {
			mController.setDuration(mDuration);
		}
		mCoverImageView.setVisibility(View.GONE);

		start();

		// Reapplies the stored mute choice to the now-prepared player.
		setEnableMute(mEnableMute);

		// A saved position is used once after preparing and then cleared; zero or negative means
		// start from the beginning.
		if (mLastPlayPosition > 0) {
			seekTo(mLastPlayPosition);
			mLastPlayPosition = 0;
		}

		if (mPlayerEventListener != null) {
			mPlayerEventListener.onPrepared();
		}
	}
	
	private boolean mStartADPlaying;
	
	protected void onPlayerCompletion() {
		logI("onCompletion");
		// Back to IDLE, so the next start() prepares again from the URL; mHasPlayed stays true
		// because stopPlayback is not called.
		mCurrentState = STATE_IDLE;
		if (mController != null) {
			mController.onCompletion();
		}
		
		if (mPlayerEventListener != null) {
			mPlayerEventListener.onCompleted();
		}
	}

	protected void onPlayerError(int what, int extra) {
		logI("onError: " + what + ", " + extra);
		// ERROR is set before stopPlayback so that call gets past its IDLE guard; it resets the
		// state to IDLE before the listener's onError runs.
		mCurrentState = STATE_ERROR;

		hideCoverImageView();
		hideLoadingView();

		if (mController != null) {
			mController.onError();
		}

		stopPlayback();
		
		if (mPlayerEventListener != null) {
			mPlayerEventListener.onError(what, extra);
		}
	}
	
	protected boolean isStartADPlaying() {
		return mStartADPlaying;
	}

	protected void onStartAdBegin() {
		// The controller and touch cover are hidden while the start ad plays; onStartAdEnd brings
		// the cover back only if the touch view is enabled.
		mStartADPlaying = true;
		logI("onStartAdBegin");
		hideController();
		mTouchCoverView.setVisibility(View.GONE);
	}

	protected void onStartAdEnd() {
		logI("onStartAdEnd");
		mStartADPlaying = false;
		showController();
		if (mEnableTouchView) {
			mTouchCoverView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 缓存更新时，0-100
	 * @param percent
	 */
	protected void onPlayerBufferingUpdate(int percent) {		
		// Only logs; subclasses may override it to show buffering.
		logI("onBufferingUpdate: " + percent);		
	}

	/**
	 * 准备完成后从该位置继续播放,大于0时生效
	 */
	private int mLastPlayPosition = 0;
	public int getLastPlayPosition(){
		return mLastPlayPosition;
	}
	/**
	 * 设置准备完成后开始播放的位置
	 * @param lastPlayPosition
	 */
	public void setLastPlayPosition(int lastPlayPosition){
		mLastPlayPosition = lastPlayPosition;
	}
	public void start() {
		logI("start");
		// Does nothing without a URL. A changed URL is sent through playNewVideo, which stops
		// playback and calls back here with the flag cleared.
		if(mVideoUrl == null || TextUtils.isEmpty(mVideoUrl.getM3u8Url())) {
			logI("start(): video url is null");
			return;
		}
		if(mVideoUrlChanged) {
			mVideoUrlChanged = false;
			playNewVideo();
			return;
		}
		
		// A second start() while preparing is ignored so the source is not loaded twice.
		if(mCurrentState == STATE_PREPARING) {
			logI("start(): preparing, ignore this START");
			return;
		}
		mActivePlayer = BaseVideoView.this;
		// From IDLE or ERROR the player prepares the URL; from PREPARED, PAUSED or PLAYING it
		// resumes, unless the activity is paused.
		if (mCurrentState == STATE_IDLE || mCurrentState == STATE_ERROR) {// IDLE,ERROR
			mHasPlayed = false;
			mExactlyHasPlayed = false;
			mCurrentState = STATE_PREPARING;
			hideTipView();

			// The network check applies only to URLs beginning with "http:" (lower-cased), so
			// other schemes are prepared even offline.
			if (mCheckNetBeforePrepare 
					&& !isNetworkAvailable(getContext())
					&& mVideoUrl.getM3u8Url().toLowerCase().startsWith("http:")) {
				logI("start : REFUSED.no net");
				Toast.makeText(getContext(), R.string.mshow_no_net, Toast.LENGTH_SHORT).show();				
				// Reports STATE_ERROR (-1) as what and -1 as extra; onPlayerError then stops
				// playback, leaving the state IDLE.
				onPlayerError(STATE_ERROR, -1);
				return;
			}

			logI("start prepare: " + mIsLive);
			mVideoView.setVideoPath(mVideoUrl.getM3u8Url(), mIsLive);
		} else if(mPausedAfterActivityPause) {
			logI("start : REFUSED.because current activity is PAUSED");
			return;
		} else {
			mCurrentState = STATE_PLAYING;
			mHasPlayed = true;
			mVideoView.start();
			hideCoverImageView();
		}

		// Reached by both the prepare and the resume paths, but not by the refused ones.
		onPlayerStart();
	}

	public void setEnableTouchView(boolean enableTouchView) {
		// Also remembered so the cover comes back after start and pause ads.
		mEnableTouchView = enableTouchView;
		mTouchCoverView.setVisibility(enableTouchView ? View.VISIBLE : View.GONE);
	}
	
	private boolean mCheckNetBeforePrepare = true;
	public void setCheckNetBeforePrepare(boolean mCheckNetBeforePrepare) {
		this.mCheckNetBeforePrepare = mCheckNetBeforePrepare;
	}
	
	private boolean mIsLive = false;
	/**
	 * 设置是否为直播模式
	 * @param isLive
	 */
	protected void setLiveMode(boolean isLive) {
		logI("isLive: " + isLive);
		// Live mode forces the media-player decoding scheme; turning it off leaves the scheme
		// unchanged. The flag is passed to setVideoPath on the next prepare.
		mIsLive = isLive;
		if(mIsLive) {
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
		// When the player cannot pause, neither the state nor the listeners change.
		if (mVideoView.canPause()) {
			mCurrentState = STATE_PAUSED;
			mVideoView.pause();
			onPlayerPaused();
		}
	}
	
	public void seekTo(long msec) {
		logI("seekTo: " + msec + "/" + mVideoView.getDuration());
		// The position is narrowed to int before it reaches the player.
		mVideoView.seekTo((int)msec);
	}

	public void stopPlayback() {
		// The IDLE guard makes repeated stops harmless; onDetachedFromWindow and onActivityDestroy
		// rely on it.
		if(mCurrentState == STATE_IDLE) {
			logI("stopPlayback, currentState is IDLE,so REFUSED");
			return;
		}
		logI("stopPlayback");
		mCurrentState = STATE_IDLE;
		mHasPlayed = false;
		mExactlyHasPlayed = false;
		// onSaveState runs before the underlying player is stopped; clearing mAutoRecovery keeps
		// onActivityResume from restarting a stopped player.
		onSaveState();
		mVideoView.stopPlayback();
		mAutoRecovery = false;
	}

	public void setEnableMute(boolean enableMute) {
		// Stored so onPlayerPrepared can reapply it; sets the volume on both channels to 0 or 1.
		mEnableMute = enableMute;
		if (mEnableMute) {
			mVideoView.setVolume(0f, 0f);
		} else {
			mVideoView.setVolume(1f, 1f);
		}
	}

	protected void setEnableShowLoadingProgress(boolean enableShowLoadingProgress) {
		mLoadingView.setShowProgress(enableShowLoadingProgress);
	}

	protected void setEnableADStatistics(boolean enableADStatistics) {
		mEnableADStatistics = enableADStatistics;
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
		if(mTipView != null){
			mTipView.setVisibility(View.VISIBLE);
		}
	}

	protected void hideTipView() {
		if(mTipView != null){
			mTipView.setVisibility(View.GONE);
		}
	}
	
	public boolean onBackPressed() {
		// Returns false when the press was used to leave locked landscape, and true when the
		// caller may handle it.
		if(mLockLandscapeOrientation) {
			unlockOrientation();
			return false;
		}
		return true;
	}

	public void updateProgressSlideTipView(float slidePercent, boolean fastforward) {
	}
	public void hideProgressSlideTipView() {
	}
	
	
	
	/**
	 * One-shot: the next onActivityPause is skipped and the flag cleared.
	 */
	private boolean mIgnoreActivityOnPauseEvent;
	public void requestIgnoreNextActivityOnPauseEvent() {
		mIgnoreActivityOnPauseEvent = true;
	}
	
	public void requestIgnoreNextPauseAnyActivePlayerAction(){
		logI("requestIgnoreNextPauseAnyActivePlayerAction");
		ignorePauseAnyActivePlayerAction = true;
	}
	
	private boolean mIsStartAdPaused;
	public void onActivityPause() {
		logI("onActivityPause");
		if(mIgnoreActivityOnPauseEvent) {
			mIgnoreActivityOnPauseEvent = false;
			return;
		}

		// Computed before pause() changes the state, so it reflects what was happening when the
		// activity paused.
		mIsNeedResumePlay = mCurrentState == STATE_PREPARING
				|| mCurrentState == STATE_PREPARED
				|| mVideoView.isPlaying();

		pause();
		// Blocks resume through start() until onActivityResume clears it.
		mPausedAfterActivityPause = true;

		// If the main video has not yet played, the start ad is paused too and resumed on return.
		if(isEnableHaoYeMovieAd() && !hasPlayed()){
			mIsStartAdPaused = true;
			mVideoView.pauseStartAd();
		}
	}
	
	private boolean mPausedAfterActivityPause;
	
	public void onActivityDestroy() {
		logI("onActivityDestroy");
		if(mOrientationListener != null && mOrientationListener.isEnable()) {
			mOrientationListener.disable();
		}

		// 只停止当前活动的播放器
		if(mActivePlayer == this) {
			stopPlayback();
		}
		
	}
	
	public void onActivityResume() {
		logI("onActivityResume");
		mPausedAfterActivityPause = false;
		// Acts only if this view started playing and was not stopped since. It also sets the
		// global ignore flag so the next pauseAnyPlayingPlayer call is skipped.
		if(mAutoRecovery) {
			requestIgnoreNextPauseAnyActivePlayerAction();
			// If another view took over, the source is replayed from scratch; otherwise a paused
			// start ad resumes and playback restarts only if it was active when the activity
			// paused.
			if(mActivePlayer != this){//如果与当前播放源不一致，需要重新播放
				playNewVideo();
			} else {
				if(isEnableHaoYeMovieAd() && mIsStartAdPaused){
					mIsStartAdPaused = false;
					mVideoView.startStartAd();
				}
				if (mIsNeedResumePlay) {
					start();
				}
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
		// The listener is dropped and playback stopped; attaching the view again does not restore
		// the listener.
		mPlayerEventListener = null;
		if (mCurrentState != STATE_IDLE) {
			stopPlayback();
		}
	}

	/**
	 * Receives every CYouVideoView callback. Prepare, error, loading, buffering, completion and
	 * start-ad events are posted to mHandler; info, seek, size and surface callbacks only log or
	 * do nothing; the pause-ad callbacks change the touch cover directly.
	 */
	private final class CYouVideoViewListenerTaker implements 
			CYouVideoView.OnPreparedListener, 
			CYouVideoView.OnErrorListener,
			CYouVideoView.OnBufferingUpdateListener, 
			CYouVideoView.OnCompletionListener,
			CYouVideoView.OnInfoListener, 
			CYouVideoView.OnLoadingPerListener, 
			CYouVideoView.OnSeekCompleteListener,
			CYouVideoView.OnVideoSizeChangedListener,
			View.OnClickListener,
			CYouVideoView.Callback, 
			CYouVideoView.OnStartAdStartToPlayListener,
			CYouVideoView.OnStartAdCompletionListener,
			CYouVideoView.OnStartAdEventsListener,
			CYouVideoView.OnPauseAdEventsListener,
			CYouVideoView.OnPauseAdShownListener,
			CYouVideoView.OnPauseAdGoneListener {
		
		private CYouVideoViewListenerTaker(CYouVideoView videoView) {
			videoView.setOnPreparedListener(this);
			videoView.setOnErrorListener(this);
			videoView.setOnLoadingPerListener(this);
			videoView.setOnBufferingUpdateListener(this);
			videoView.setOnCompletionListener(this);
			videoView.setOnInfoListener(this);
			videoView.setOnSeekCompleteListener(this);
			videoView.setOnVideoSizeChangedListener(this);
			videoView.setOnStartAdStartToPlayListener(this);
			videoView.setOnStartAdCompletionListener(this);
			videoView.setOnStartAdEventsListener(this);
			videoView.setOnPauseAdShownListener(this);
			videoView.setOnPauseAdGoneListener(this);
			videoView.setOnPauseAdEventsListener(this);
			videoView.addCallback(this);
		}
		
		public void onBufferingUpdate(CYouVideoView cYouVideoView, int percent) {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_PLAYER_ON_BUFFERING_UPDATE, percent, 0));
		}

		public void onCompletion(CYouVideoView cYouVideoView) {
			mHandler.sendEmptyMessage(MSG_PLAYER_ON_COMPLETION);
		}

		public boolean onError(CYouVideoView cYouVideoView, int what, int extra) {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_PLAYER_ON_ERROR, what, extra));
			// Returns false, leaving the player's own default error handling in place.
			return false;
		}

		public void onPrepared(CYouVideoView cYouVideoView) {
			mHandler.sendEmptyMessage(MSG_PLAYER_ON_PREPARED);

		}

		public boolean onInfo(CYouVideoView cYouVideoView, int what, int extra) {
			logI("onInfo: " + what + ", " + extra);
			return false;
		}

		public void onLoadingPer(CYouVideoView cYouVideoView, int percent) {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_PLAYER_ON_LOADING_PER, percent, 0));
		}

		public void onSeekComplete(CYouVideoView cYouVideoView) {
			logI("onSeekComplete");
		}

		public void onVideoSizeChanged(CYouVideoView cYouVideoView, int width, int height) {
			logI("onVideoSizeChanged: " + width + ", " +height);
		}

		public void onClick(View v) {
			// Wired as the ad zoom-button listener in initAdConfig; a click toggles the screen
			// orientation.
			switchScreenOrientation();
		}
	
		public void viewCreated(CYouVideoView cYouVideoView) {
		}

		public void viewChanged(CYouVideoView cYouVideoView, int width, int height) {
		}

		public void viewDestroyed(CYouVideoView cYouVideoView) {
		}
		
		
		public void onStartAdCompletion(CYouVideoView videoView) {
			mHandler.sendEmptyMessage(MSG_PLAYER_ON_START_AD_END);
		}

		public void onStartAdStartToPlay(CYouVideoView videoView, int duration, String skipDuration) {
			mHandler.sendEmptyMessage(MSG_PLAYER_ON_START_AD_BEGIN);
		}

		public void onAdEvents(int eventType, String url, String targetUrl,
				String appName, String appIconUrl, String appBundleID,
				int adTrackId) {
			logI("onAdEvents: " + eventType + ", " + url + ", " + targetUrl + ", " + appName + ", " + appIconUrl + ", " + appBundleID + ", " + adTrackId);
			if (TextUtils.isEmpty(url)) return;
		}

		public void onStartAdEvents(CYouVideoView videoView, int eventType, String url,
                String redirectUrl, String appName, String appIconUrl,
                String appBundleID, int adTrackId) {
			onAdEvents(eventType, url, redirectUrl, appName, appIconUrl, appBundleID, adTrackId);
		}

		public void onPauseAdEvents(CYouVideoView videoView, int eventType, String url,
                String redirectUrl, String appName, String appIconUrl,
                String appBundleID, int adTrackId) {
			onAdEvents(eventType, url, redirectUrl, appName, appIconUrl, appBundleID, adTrackId);
		}

		/**
		 * Not posted through mHandler, so the touch cover changes on whatever thread the player
		 * calls from.
		 */
		public void OnPauseAdShown(CYouVideoView videoView, int duration, String skipDuration) {
			mTouchCoverView.setVisibility(View.GONE);
		}

		public void OnPauseAdGone(CYouVideoView videoView) {
			if (mEnableTouchView) {
				mTouchCoverView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 手动设置屏幕方向后,设备转到其他方向且系统开启自动旋转时,恢复为传感器方向
	 */
	private class OrientationListener extends OrientationEventListener {
		/**
		 * Last orientation bucket seen, so repeated readings within a bucket are skipped.
		 */
		private int mLastOrientation = -1;
		/**
		 * Bucket absorbed after a manual request; readings in it are ignored until another bucket
		 * appears.
		 */
		private int mAcceptOrientation = -1;
		private boolean mEnable = false;

		public OrientationListener(Context context) {
			super(context);
		}

		@Override
		public void enable() {
			logI("enable Orientation Listener");
			super.enable();
			mEnable = true;
		}

		@Override
		public void disable() {
			logI("disable Orientation Listener");
			super.disable();
			mEnable = false;
			// Clearing both buckets makes the next enable start from a clean slate.
			mLastOrientation = -1;
			mAcceptOrientation = -1;
		}

		public boolean isEnable() {
			return mEnable;
		}

		@Override
		public void onOrientationChanged(int orientation) {
			// Readings are skipped while the device is flat or before any manual orientation has
			// been requested (the 128 marker).
			if (orientation == ORIENTATION_UNKNOWN || mManualScreenOrientation == 128) {
				return;
			}
			int currentOrientation;
			// Sectors 315–45 and 135–225 degrees count as portrait, and 45–135 and 225–315 as
			// landscape; for example, 100 degrees is landscape and 200 is portrait.
			if ((orientation >= 0 && orientation < 45) || (orientation >= 315 && orientation < 360)
					|| (orientation >= 135 && orientation < 225)) {
				currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			} else if ((orientation >= 45 && orientation < 135) || (orientation >= 225 && orientation < 315)) {
				currentOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			} else {
				return;
			}
			if (mAcceptOrientation == currentOrientation) {
				return;
			}
			mAcceptOrientation = -1;
			logI("onOrientationChanged: " + currentOrientation + ", " + mLastOrientation
					+ ", " + mManualScreenOrientation);
			if (currentOrientation == mLastOrientation) {
				return;
			}
			mLastOrientation = currentOrientation;
			// Example: the user taps landscape while holding the phone upright. The first portrait
			// reading is absorbed. Turning the phone to landscape then matches the request, and
			// any later change reaches the else branch, which hands rotation to the sensor.
			if (mManualScreenOrientation != currentOrientation && mAcceptNextOrientationChange) {
				mAcceptNextOrientationChange = false;
				mAcceptOrientation = currentOrientation;
			} else {
				boolean autoRotation = false;
				// Reads the system auto-rotate setting; a missing setting counts as off, and then
				// the manual orientation stays.
				try {
					autoRotation = Settings.System.getInt(getContext().getContentResolver(),
							"accelerometer_rotation") == 1;
				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
				}
				if (autoRotation) {
					// Returns rotation to the sensor and stops listening; the listener is already
					// on, so setScreenOrientation does not start it again before disable().
					setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					disable();
				}
			}
		}
	}

	/**
	 * No-op implementations, so callers override only the events they need.
	 */
	public static class PlayerEventAdapter implements PlayerEventListener {
		@Override
		public void onStart() {
		}

		@Override
		public void onPaused() {
		}

		@Override
		public void onError(final int what, final int extra) {
		}

		@Override
		public void onPrepared() {
		}

		@Override
		public void onCompleted() {
		}
		
		
	}
	/**
	 * 播放事件监听器
	 */
	public interface PlayerEventListener {
		/**
		 * start() fires this when preparing begins and again on each resume, so for a fresh video
		 * it arrives before onPrepared.
		 */
		void onStart();
		void onPaused();
		void onPrepared();
		void onCompleted();
		/**
		 * Receives the player's codes, or (-1, -1) when start() refuses for lack of network.
		 */
		void onError(final int what, final int extra);
	}

	public void onRateSelected(int index,M3u8 m3u8e){
        // The position is read before playNewVideo, whose stopPlayback would make
        // getCurrentPosition return -1. onPlayerPrepared then seeks there on the new source, or
        // starts from 0 if the old one had not fully loaded.
        DEFAULT_QUALITY_FOR_USER = m3u8e.getQuality();
        setControllerDisplayRate(index);
        setVideoUrl(m3u8e);
		setLastPlayPosition(getCurrentPosition());
        playNewVideo();
	}	

	/**
	 * Both are called from init during construction, before subclass fields are initialized.
	 */
	protected abstract void initProgressSlideView();
	protected abstract void initControllerView();
	/**
	 * Hook run by stopPlayback just before the underlying player stops.
	 */
	protected void onSaveState() {
	}

	protected void logI(String info) {
		L.i(TAG, info);
	}

	public boolean isNetworkAvailable(Context context){
		// True as soon as any network reports CONNECTED; false if the service or its list is
		// missing.
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	protected static class BaseVideoViewState {
		public boolean lock;

	}
	
	@SuppressWarnings("deprecation")
	public static void pauseAnyPlayingPlayer() {
		// Routes to the active player's onActivityPause, unless a resume has just asked for this
		// call to be skipped.
		L.i("BaseVideoView", "pauseAnyPlayingPlayer");
		if(ignorePauseAnyActivePlayerAction){
			ignorePauseAnyActivePlayerAction = false;
			return;
		}
		if (mActivePlayer != null) {
			mActivePlayer.onActivityPause();
		}
	}
	
	public static String msToTimeStr(long second){
        // Takes milliseconds: 3723000 gives 3723 s, shown as "1:02:03"; 65000 gives "01:05", with
        // hours dropped when zero.
        final int ss = (int) (second / 1000);
        int seconds = ss % 60;
        int minutes = (ss / 60) % 60;
        int hours = ss / 3600;
        mFormatBuilder.setLength(0);
        return hours > 0 ?
                mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() :
                mFormatter.format("%02d:%02d", minutes, seconds).toString();
	}
	
}
