/*
 * Wraps the platform VideoView in a FrameLayout and exposes its playback controls and events
 * through this class's own listener interfaces, each of which receives this view instead of the
 * MediaPlayer. Prepared, error, completion and info events come from VideoView listeners set in
 * the constructor. Buffering, seek-complete and size events can only be attached to the
 * MediaPlayer, so bindPlayer hooks them each time a prepare hands one over. mMediaPlayer is held
 * only from prepare until the next path, stop or surface destruction, and setVolume and the
 * loading report in start depend on it. Surface lifecycle events go to every registered Callback.
 */
package com.telnovel.game.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放控件，在 Android 自带的 VideoView（MediaPlayer）上播放点播与直播地址，
 * 把播放器的事件转给 BaseVideoView 的监听。
 * <p>
 * 片头与暂停广告：广告平台不在此重建，没有可播的广告，开启片头广告时立即报告片头广告结束，
 * 暂停时不显示广告。
 */
public class CYouVideoView extends FrameLayout {

    /** 广告类型：片头与暂停广告 */
    public static final int CYAdAllYes = 1;
    /** 解码方式：系统播放器 */
    public static final int CYDecodingSchemeMediaPlayer = 1;

    public interface OnPreparedListener {
        /**
         * Called after bindPlayer and after the loading listener has heard 100, so setVolume
         * already works inside it.
         */
        void onPrepared(CYouVideoView videoView);
    }

    public interface OnErrorListener {
        /**
         * Return true to mark the error handled; the value is passed back to VideoView unchanged.
         */
        boolean onError(CYouVideoView videoView, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        /**
         * percent is MediaPlayer's buffered share of the stream, 0 to 100.
         */
        void onBufferingUpdate(CYouVideoView videoView, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(CYouVideoView videoView);
    }

    public interface OnInfoListener {
        boolean onInfo(CYouVideoView videoView, int what, int extra);
    }

    public interface OnLoadingPerListener {
        /**
         * per is 0 when a new path is set, and 100 on prepare and on start with a prepared player;
         * no values in between are reported.
         */
        void onLoadingPer(CYouVideoView videoView, int per);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(CYouVideoView videoView);
    }

    public interface OnVideoSizeChangedListener {
        /**
         * width and height can be 0 while the size is still unknown.
         */
        void onVideoSizeChanged(CYouVideoView videoView, int width, int height);
    }

    /** 画面的创建、变化与销毁 */
    public interface Callback {
        void viewCreated(CYouVideoView videoView);

        /**
         * mediaPlayerType is always CYDecodingSchemeMediaPlayer; videoDecodeType is whatever
         * setDecodingScheme last stored.
         */
        void viewChanged(CYouVideoView videoView, int mediaPlayerType, int videoDecodeType);

        void viewDestroyed(CYouVideoView videoView);
    }

    public interface OnStartAdStartToPlayListener {
        void onStartAdStartToPlay(CYouVideoView videoView, int type, String videoName);
    }

    public interface OnStartAdCompletionListener {
        void onStartAdCompletion(CYouVideoView videoView);
    }

    public interface OnStartAdEventsListener {
        void onStartAdEvents(CYouVideoView videoView, int type, String link, String title, String appName,
                String appIconUrl, String appBundleId, int appSize);
    }

    public interface OnPauseAdEventsListener {
        void onPauseAdEvents(CYouVideoView videoView, int type, String link, String title, String appName,
                String appIconUrl, String appBundleId, int appSize);
    }

    public interface OnPauseAdShownListener {
        void OnPauseAdShown(CYouVideoView videoView, int type, String videoName);
    }

    public interface OnPauseAdGoneListener {
        void OnPauseAdGone(CYouVideoView videoView);
    }

    private final VideoView mVideoView;
    /**
     * Non-null only between onPrepared and the next setVideoPath, stopPlayback or
     * surfaceDestroyed, that is, while the current source is prepared and its surface is alive.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Read only when reporting viewChanged, as its third argument; playback goes through VideoView
     * regardless.
     */
    private int mDecodingScheme = CYDecodingSchemeMediaPlayer;
    private boolean mStartAdEnabled;
    private boolean mPauseAdEnabled;
    private int mAdType;
    private String mAdUrl;
    private boolean mZoomButtonVisible;
    private OnClickListener mZoomButtonClickListener;

    private OnPreparedListener mOnPreparedListener;
    private OnErrorListener mOnErrorListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnCompletionListener mOnCompletionListener;
    private OnInfoListener mOnInfoListener;
    private OnLoadingPerListener mOnLoadingPerListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnStartAdStartToPlayListener mOnStartAdStartToPlayListener;
    private OnStartAdCompletionListener mOnStartAdCompletionListener;
    private OnStartAdEventsListener mOnStartAdEventsListener;
    private OnPauseAdEventsListener mOnPauseAdEventsListener;
    private OnPauseAdShownListener mOnPauseAdShownListener;
    private OnPauseAdGoneListener mOnPauseAdGoneListener;
    /**
     * Callbacks are called in the order they were added, and one added twice is called twice.
     */
    private final List<Callback> mCallbacks = new ArrayList<Callback>();

    public CYouVideoView(Context context) {
        super(context);
        mVideoView = new VideoView(context);
        // The inner VideoView fills this frame and is centred in it.
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The player is bound before anyone is notified, so prepared listeners can already
                // use setVolume and receive size events.
                bindPlayer(mp);
                if (mOnLoadingPerListener != null) {
                    mOnLoadingPerListener.onLoadingPer(CYouVideoView.this, 100);
                }
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(CYouVideoView.this);
                }
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // With no listener the result is false, which leaves the error to VideoView's own
                // handling.
                return mOnErrorListener != null && mOnErrorListener.onError(CYouVideoView.this, what, extra);
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(CYouVideoView.this);
                }
            }
        });
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // As with errors, with no listener the info is reported as not handled.
                return mOnInfoListener != null && mOnInfoListener.onInfo(CYouVideoView.this, what, extra);
            }
        });
        mVideoView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Iterates over a copy, so a callback may call addCallback during dispatch without
                // a ConcurrentModificationException.
                for (Callback c : new ArrayList<Callback>(mCallbacks)) {
                    c.viewCreated(CYouVideoView.this);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                for (Callback c : new ArrayList<Callback>(mCallbacks)) {
                    // The new surface format and size are not passed on; callbacks get only the
                    // two scheme values.
                    c.viewChanged(CYouVideoView.this, CYDecodingSchemeMediaPlayer, mDecodingScheme);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // VideoView releases its player with the surface, so the reference is dropped
                // first to keep setVolume and start away from a released player.
                mMediaPlayer = null;
                for (Callback c : new ArrayList<Callback>(mCallbacks)) {
                    c.viewDestroyed(CYouVideoView.this);
                }
            }
        });
    }

    /** 缓冲、拖动与画面尺寸的事件只能从 MediaPlayer 取得 */
    private void bindPlayer(MediaPlayer mp) {
        // Called on every prepare, so each new player gets fresh hooks and the old reference is
        // replaced.
        mMediaPlayer = mp;
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(CYouVideoView.this, percent);
                }
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(CYouVideoView.this);
                }
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // A size of 0 means it is not yet known, so only real sizes fix the surface buffer
                // and trigger layout; the listener hears both kinds.
                if (width != 0 && height != 0) {
                    mVideoView.getHolder().setFixedSize(width, height);
                    mVideoView.requestLayout();
                }
                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(CYouVideoView.this, width, height);
                }
            }
        });
    }

    /**
     * @param isLive 直播地址没有时长，不能拖动
     */
    public void setVideoPath(String path, boolean isLive) {
        // Drops the old player so setVolume and the loading report ignore it until the new source
        // prepares, then tells the loading listener 0.
        mMediaPlayer = null;
        if (mOnLoadingPerListener != null) {
            mOnLoadingPerListener.onLoadingPer(this, 0);
        }
        // Uri.parse accepts both network URLs and local paths; preparing happens inside VideoView.
        mVideoView.setVideoURI(Uri.parse(path));
    }

    /** 已准备好的播放器开始播放时，缓冲已完成：报告加载 100 */
    public void start() {
        mVideoView.start();
        // Before prepare no 100 is sent here; onPrepared sends it once the source is ready.
        if (mMediaPlayer != null && mOnLoadingPerListener != null) {
            mOnLoadingPerListener.onLoadingPer(this, 100);
        }
    }

    public void pause() {
        mVideoView.pause();
        // With pause ads enabled, every pause reports the pause ad gone, even though none was
        // shown.
        if (mPauseAdEnabled && mOnPauseAdGoneListener != null) {
            mOnPauseAdGoneListener.OnPauseAdGone(this);
        }
    }

    public void seekTo(int msec) {
        mVideoView.seekTo(msec);
    }

    public void stopPlayback() {
        // Dropped before stopping so later setVolume calls skip the stopped player.
        mMediaPlayer = null;
        mVideoView.stopPlayback();
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public boolean canPause() {
        return mVideoView.canPause();
    }

    public int getDuration() {
        // Passed straight to VideoView, whose value is only meaningful once the source is
        // prepared.
        return mVideoView.getDuration();
    }

    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    public void setVolume(float left, float right) {
        // Before prepare or after stop this does nothing, and the volume is not kept for the next
        // player.
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(left, right);
        }
    }

    public void setDecodingScheme(int decodingScheme) {
        mDecodingScheme = decodingScheme;
    }

    public void setAdUrl(int adType, String adUrl) {
        mAdType = adType;
        mAdUrl = adUrl;
    }

    public void setStartAdEnabled(boolean enabled) {
        mStartAdEnabled = enabled;
    }

    public void setPauseAdEnabled(boolean enabled) {
        mPauseAdEnabled = enabled;
    }

    public boolean isStartAdShown() {
        // Returns false in every state, since no start ad plays in this view.
        return false;
    }

    /**
     * 开始片头广告；没有可播的广告，开启时直接报告结束
     */
    public void startStartAd() {
        // Completion is reported inside this call, so a caller waiting for the start ad carries on
        // at once. With the start ad disabled or no listener set, nothing is reported.
        if (mStartAdEnabled && mOnStartAdCompletionListener != null) {
            mOnStartAdCompletionListener.onStartAdCompletion(this);
        }
    }

    public void pauseStartAd() {
    }

    public void setZoomButtonVisibility(boolean visible) {
        mZoomButtonVisible = visible;
    }

    public void setOnZoomButtonClickListener(View.OnClickListener listener) {
        mZoomButtonClickListener = listener;
    }

    public void addCallback(Callback callback) {
        // Nothing in this class removes a callback, so each one added keeps receiving surface
        // events for the life of the view.
        mCallbacks.add(callback);
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        mOnBufferingUpdateListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnLoadingPerListener(OnLoadingPerListener l) {
        // Only one loading listener is kept; setting another replaces it, and null stops the
        // reports.
        mOnLoadingPerListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        mOnVideoSizeChangedListener = l;
    }

    public void setOnStartAdStartToPlayListener(OnStartAdStartToPlayListener l) {
        mOnStartAdStartToPlayListener = l;
    }

    public void setOnStartAdCompletionListener(OnStartAdCompletionListener l) {
        mOnStartAdCompletionListener = l;
    }

    public void setOnStartAdEventsListener(OnStartAdEventsListener l) {
        mOnStartAdEventsListener = l;
    }

    public void setOnPauseAdEventsListener(OnPauseAdEventsListener l) {
        mOnPauseAdEventsListener = l;
    }

    public void setOnPauseAdShownListener(OnPauseAdShownListener l) {
        mOnPauseAdShownListener = l;
    }

    public void setOnPauseAdGoneListener(OnPauseAdGoneListener l) {
        mOnPauseAdGoneListener = l;
    }
}
