/*
 * Video view for the game screens that pairs a portrait and a landscape controller, loads a Video
 * bean into both, and shows a replay/next prompt when playback completes. Completion also queues a
 * message for ten seconds later. That message moves to the next video if there is one, the
 * autoplay preference is on and a listener is set; tapping either prompt button cancels it.
 * Controller buttons reach the host through notifyDownloadButtonClickEvent and
 * notifyFavButtonClickEvent, which forward to the OnButtonClickListener. STATE.lock carries the
 * landscape lock from onSaveState to the next switch to landscape.
 */
package com.telnovel.game.view.media.gamevideo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.telnovel.game.R;
import com.telnovel.game.bean.M3u8;
import com.telnovel.game.bean.Video;
import com.telnovel.game.util.SPUtils;
import com.telnovel.game.view.media.core.ControllerVideoView;

import java.util.ArrayList;

public class GameVideoView extends ControllerVideoView<GameVideoMediaControllerAbs> implements View.OnClickListener {

    private static final String TAG = "GameVideoView";

    private static final int MSG_AUTO_PLAY_NEXT_VIDEO = 1;
    /**
     * Ten seconds, in milliseconds, from completion to the automatic next-video check.
     */
    private static final int TIME_DELAY_SEND_AUTO_PLAY_NEXT_EVENT = 10 * 1000;

    private boolean mHasNextVideo = false;
    private View mAskViewP;
    private View mAskViewL;
    private View mCurrentAskView;
    /**
     * True from completion until a prompt button is clicked or the next video plays on its own;
     * orientation changes swap the prompt layout only while it is set.
     */
    private boolean mIsAskViewShown;
    private OnButtonClickListener mListener;

    @SuppressWarnings("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_AUTO_PLAY_NEXT_VIDEO:
                    // All three checks run when the message fires, not when it is queued, so
                    // turning autoplay off during the wait stops the switch.
                    if (mHasNextVideo) {
                        if (new SPUtils(getContext()).getData(SPUtils.SwitchForSP.SP_AUTOPLAY_NAME)) {
                            if (mListener != null) {
                                logI("auto play next video");
                                // The prompt is taken down before the listener is told, so it is
                                // gone before the host loads the next video.
                                if (mIsAskViewShown) {
                                    mIsAskViewShown = false;
                                    removeView(mCurrentAskView);
                                }
                                mListener.onClickPlayNext();
                            }
                        }
                    }
                    break;


            }
        }
    };

    public GameVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean autoShowSetController() {
        // Excludes states 0 and 1, the same test GameVideoMediaControllerAbs.onStart uses to
        // enable seeking.
        return mCurrentState != 0 && mCurrentState != 1;
    }

    @Override
    protected void init() {
        super.init();
        setEnableADStatistics(true);
    }

    @Override
    protected String getADStatisticsID() {
        // Builds the statistics label from two tests, orientation 1 or not and state 1 or not,
        // giving four possible strings.
        return "视频"
                + (mCurrentScreenOrientation == 1 ? "详情页广告/" : "横屏页广告/")
                + (mCurrentState == 1 ? "前贴片" : "暂停贴片");
    }

    @Override
    protected void initTopView() {
        mAskViewP = initAskView(R.layout.media_ask_after_complete_portrait);
        // Both prompt layouts are built once up front, so orientation changes can swap them
        // without inflating again. Their replay and next buttons route to this view's onClick.
        mAskViewL = initAskView(R.layout.media_ask_after_complete_landscape);
    }

    private View initAskView(int layoutResId) {
        View view = inflate(getContext(), layoutResId, null);
        view.findViewById(R.id.v_media_ask_replay).setOnClickListener(this);
        view.findViewById(R.id.v_media_ask_next).setOnClickListener(this);
        return view;
    }

    private void updateAskView() {
        // Runs on every setVideoBean, so the next button on both layouts matches the latest
        // hasNext flag.
        if (mHasNextVideo) {
            mAskViewP.findViewById(R.id.v_media_ask_next).setVisibility(VISIBLE);
            mAskViewL.findViewById(R.id.v_media_ask_next).setVisibility(VISIBLE);
        } else {
            mAskViewP.findViewById(R.id.v_media_ask_next).setVisibility(GONE);
            mAskViewL.findViewById(R.id.v_media_ask_next).setVisibility(GONE);
        }
    }

    @Override
    protected void onPlayerCompletion() {
        super.onPlayerCompletion();
        mIsAskViewShown = true;
        // Orientation 1 picks the portrait prompt and 2 the landscape one; the chosen prompt fills
        // the whole view.
        if (mCurrentScreenOrientation == 1) {
            mCurrentAskView = mAskViewP;
        } else if (mCurrentScreenOrientation == 2) {
            mCurrentAskView = mAskViewL;
        }
        addView(mCurrentAskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_PLAY_NEXT_VIDEO, TIME_DELAY_SEND_AUTO_PLAY_NEXT_EVENT);
    }

    @Override
    protected void onScreenOrientationChangeToLandscape() {
        super.onScreenOrientationChangeToLandscape();
        // Swaps the prompt layout only while it is shown, and keeps mCurrentAskView pointing at
        // the attached layout so it can be removed later.
        if (mIsAskViewShown) {
            removeView(mAskViewP);
            addView(mAskViewL);
            mCurrentAskView = mAskViewL;
        }
        logI("check whether need force lock: " + "STATE.lock=" + STATE.lock);
        // Re-applies a lock saved by onSaveState, including the orientation lock.
        if (STATE.lock) {
            ((GameVideoMediaControllerL) getLandscapeController()).switchLock(true, true);
        }
    }

    @Override
    protected void onScreenOrientationChangeToPortrait() {
        super.onScreenOrientationChangeToPortrait();
        if (mIsAskViewShown) {
            removeView(mAskViewL);
            addView(mAskViewP);
            mCurrentAskView = mAskViewP;
        }
        ((GameVideoMediaControllerL) getLandscapeController()).switchLock(false, false);
        // Switching to portrait always drops the landscape lock, both on the landscape bar and in
        // STATE, without changing orientation again.
        STATE.lock = false;
    }

    @Override
    protected GameVideoMediaControllerAbs obtainPortraitController() {
        return new GameVideoMediaControllerP(getContext());
    }

    @Override
    protected GameVideoMediaControllerAbs obtainLandscapeController() {
        return new GameVideoMediaControllerL(getContext());
    }

    public void setTitle(String title) {
        getPortraitController().setTitle(title);
        getLandscapeController().setTitle(title);
    }

    public void setVideoBean(Video videoBean, int lastHistoryPosition, boolean hasNext) {
        ((GameVideoMediaControllerP) getPortraitController()).setDesc(videoBean.getName(), videoBean.addTime, videoBean.info);
        setTitle(videoBean.getName());
        setCoverImageUrl(videoBean.getImg());
        setLastPlayPosition(lastHistoryPosition);
        // Read before setVideoUrls replaces it, so checkIsNeedPlayThisVideoRightNow can compare
        // the old and new addresses.
        M3u8 oldM3u8 = getVideoUrl();
        setVideoUrls(videoBean.getM3u8List());
        mHasNextVideo = hasNext;
        updateAskView();

        checkIsNeedPlayThisVideoRightNow(oldM3u8);
    }

    @Override
    protected void initControllerRate(ArrayList<M3u8> m3u8List) {
        GameVideoMediaControllerL mediaController = (GameVideoMediaControllerL) getLandscapeController();
        mediaController.setM3U8List(m3u8List);
    }

    @Override
    protected void setControllerDisplayRate(int rateIndex) {
        getLandscapeController().setCurrentQualityIndex(rateIndex);
    }

    private void checkIsNeedPlayThisVideoRightNow(M3u8 oldUrl) {
        boolean oldUrlExist = oldUrl != null && !TextUtils.isEmpty(oldUrl.getM3u8Url());
        boolean autoPlay = new SPUtils(getContext()).getData(SPUtils.SwitchForSP.SP_AUTOPLAY_NAME);

        // Restarts playback when there was no previous address and autoplay is on, or when the
        // address changed, ignoring case. A first load with autoplay off, or the same address
        // again, leaves playback alone.
        if (!oldUrlExist && autoPlay || oldUrlExist && !getVideoUrl().getM3u8Url().equalsIgnoreCase(oldUrl.getM3u8Url())) {
            stopPlayback();
            start();
        }
    }

    public void setHasFav(boolean hasFav) {
        ((GameVideoMediaControllerL) getLandscapeController()).setHasFav(hasFav);
    }

    public void setVideoDownloadEnable(boolean b) {
        getPortraitController().setDownloadViewEnable(b);
        getLandscapeController().setDownloadViewEnable(b);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mListener = listener;
    }



    public interface OnButtonClickListener {
        public void onClickDownload(M3u8 m3u8Bean);

        public void onClickFav();

        public void onClickPlayNext();
    }

    void notifyDownloadButtonClickEvent() {
        if (mListener != null) {
            mListener.onClickDownload(getVideoUrl());
        }
    }

    void notifyFavButtonClickEvent() {
        if (mListener != null) {
            mListener.onClickFav();
        }
    }

    @Override
    public void onClick(View v) {
        // Any prompt tap cancels the pending auto-advance before acting, so the next video is not
        // triggered twice.
        mHandler.removeMessages(MSG_AUTO_PLAY_NEXT_VIDEO);
        if (mIsAskViewShown) {
            mIsAskViewShown = false;
            removeView(mCurrentAskView);
        }
        switch (v.getId()) {
            case R.id.v_media_ask_replay:
                playNewVideo();
                break;
            case R.id.v_media_ask_next:
                if (mListener != null) {
                    mListener.onClickPlayNext();
                }
                break;
        }
    }

    @Override
    protected void onSaveState() {
        super.onSaveState();
        if (mController != null) {
            // Records the lock only when a controller exists; otherwise STATE.lock keeps its
            // previous value.
            STATE.lock = isLockLandscape();
        }

        logI("onSaveState: " + mController + ", " + STATE.lock);
    }

}
