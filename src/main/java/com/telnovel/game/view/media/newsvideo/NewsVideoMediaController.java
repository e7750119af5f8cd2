/*
 * Drives a news video player's on-screen controls: it inflates its layout, wires the back,
 * download, play and quality views, and reflects playback callbacks on the play icon, seek bar and
 * time labels. Playback position is shown on a seek bar that runs 0 to 1000, so each position
 * conversion scales between milliseconds and per-mille of mDuration. Quality choice is handed to a
 * RateSwitcherPopupWindow that receives the same video view and m3u8 list as this controller.
 * Download clicks are passed to the hosting NewsVideoView, so the attached video view must be one.
 */
package com.telnovel.game.view.media.newsvideo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.M3u8;
import com.telnovel.game.util.L;
import com.telnovel.game.view.media.core.BaseMediaController;
import com.telnovel.game.view.media.core.BaseVideoView;
import com.telnovel.game.view.media.core.RateSwitcherPopupWindow;
import com.telnovel.game.view.media.core.VerticalProgressTipView;

import java.util.ArrayList;

public class NewsVideoMediaController extends BaseMediaController {

    private ImageView mPlayButton;
    private SeekBar mProgressBar;
    private TextView mCurrentTimeView;
    private TextView mDurationView;
    private TextView mRateTextView;
    private RateSwitcherPopupWindow mRateSwitcher;
    private ImageView mDownloadView;

    public NewsVideoMediaController(Context context) {
        super(context);
    }


    /**
     * 正在播放的图标
     */
    private int PLAY_BUTTON_STATE_PLAY = 0;

    /**
     * 正在暂停的图标
     */
    private int PLAY_BUTTON_STATE_PAUSE = 1;

    /**
     * 当前按钮状态
     */
    private int mPlayButtonState = PLAY_BUTTON_STATE_PLAY;

    @Override
    protected int getContentView() {
        return R.layout.media_controller_news_video;
    }

    @Override
    protected void initViews() {

        setEnableAutoHideControloler(true);
        setEnableProgressUpdate(true);
        setNeedAutoShowWhenChangeActivate(true);

        // Back and download are not kept in fields; onClick tells them apart by id, and
        // setDownloadViewEnable looks the download view up again.
        findViewById(R.id.iv_media_controller_back).setOnClickListener(this);
        findViewById(R.id.iv_media_controller_download).setOnClickListener(this);

        mPlayButton = (ImageView) findChildView(R.id.iv_media_controller_play);
        mPlayButton.setOnClickListener(this);
        mProgressBar = (SeekBar) findChildView(R.id.sb_media_controller_progress);
        // A max of 1000 makes progress a per-mille of duration; onUpdateProgress,
        // onProgressChanged and onStopTouchSeekBar hard-code 1000, while the manual-change methods
        // use getMax(), so all of them must change together.
        mProgressBar.setMax(1000);
        mProgressBar.setOnSeekBarChangeListener(this);
        // The bar stays disabled until onStart enables it, and onError disables it again, so no
        // seek can be made before playback begins.
        mProgressBar.setEnabled(false);
        mDurationView = (TextView) findChildView(R.id.tv_media_controller_duration_time);
        mCurrentTimeView = (TextView) findChildView(R.id.tv_media_controller_current_time);
        mRateTextView = (TextView) findChildView(R.id.tv_media_controller_rate);
        mRateTextView.setOnClickListener(this);
        // setVideoView and setM3U8List forward to this popup, so they rely on initViews having run
        // first.
        mRateSwitcher = new RateSwitcherPopupWindow(getContext());

    }

    @Override
    public void setVideoView(BaseVideoView videoView) {
        super.setVideoView(videoView);

        mRateSwitcher.setVideoView(videoView);
    }

    public void setM3U8List(ArrayList<M3u8> m3U88List) {
        mRateSwitcher.setM3U8List(m3U88List);
    }

    /**
     * 设置当前清晰度
     *
     * @param rate 调整结果
     */
    void setCurrentRate(int rate) {
        // The rate is an index into the rate_name array; an index out of range, such as -1, leaves
        // the label unchanged but is still passed to the popup as its selected item.
        String[] rateNames = getResources().getStringArray(R.array.rate_name);
        if (rate >= 0 && rate < rateNames.length) {
            mRateTextView.setText(rateNames[rate]);
        }
        mRateSwitcher.setCurrentSelectedItem(rate);
    }

    @Override
    protected void setCurrentDisplayQuality(String qualityName, int rate) {
        // Unlike setCurrentRate, the label text comes straight from the caller, not from the
        // rate_name array.
        mRateTextView.setText(qualityName);
        mRateSwitcher.setCurrentSelectedItem(rate);
    }

    /**
     * 当播放结束后
     */
    @Override
    public void onCompletion() {
        super.onCompletion();
        // Setting the progress back to 0 also makes the SeekBar call onProgressChanged, which
        // resets the current-time label, whenever the value actually changes.
        mProgressBar.setProgress(0);
    }

    @Override
    public void setDuration(int duration) {
        super.setDuration(duration);
        // The leading slash lets this label read as the total after the current-time label.
        mDurationView.setText("/" + BaseVideoView.msToTimeStr(duration));
    }

    /**
     * 当播放发生错误时
     */
    @Override
    public void onError() {
        super.onError();
        mProgressBar.setEnabled(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // PAUSE means the button now shows the pause icon and a click will pause.
        mPlayButtonState = PLAY_BUTTON_STATE_PAUSE;
        mPlayButton.setImageResource(R.drawable.icon_media_pause_selector);
        mProgressBar.setEnabled(true);
    }

    /**
     * 当播放器暂停
     */
    @Override
    public void onPaused() {
        super.onPaused();
        // PLAY means the next click on the button calls start.
        mPlayButtonState = PLAY_BUTTON_STATE_PLAY;
        mPlayButton.setImageResource(R.drawable.icon_media_play_selector);
    }

    @Override
    protected void onShow() {
        // The controller view stays VISIBLE in both onShow and onHide; only the top and bottom
        // bars toggle.
        setVisibility(VISIBLE);
        findViewById(R.id.v_temp_top).setVisibility(VISIBLE);
        findViewById(R.id.v_bottom).setVisibility(VISIBLE);
    }

    @Override
    protected void onHide() {
        setVisibility(VISIBLE);
        findViewById(R.id.v_temp_top).setVisibility(INVISIBLE);
        findViewById(R.id.v_bottom).setVisibility(INVISIBLE);
        // The quality popup is closed too, so it does not stay open after its bar hides.
        mRateSwitcher.dismiss();
    }

    @Override
    public void manualChangeProgress(float progress) {
        super.manualChangeProgress(progress);
        L.i("ADAD", "manualChangeProgress: " + progress);
        // The fraction is rounded to the nearest step, e.g. 0.4567 * 1000 + 0.5 = 457.2, which
        // truncates to 457.
        mProgressBar.setProgress((int) (progress * mProgressBar.getMax() + 0.5f));
    }

    @Override
    public void finishManualChangeProgress(float progress) {
        super.finishManualChangeProgress(progress);
        mProgressBar.setProgress((int) (mProgressBar.getMax() * progress + 0.5));
        // The seek happens here, once the manual change ends, by reusing the seek-bar release
        // path.
        onStopTouchSeekBar(mProgressBar);
    }

    @Override
    public void onUpdateProgress() {
        long current = mVideoView.getCurrentPosition();
        // For example, current 30000 ms with duration 120000 ms gives 1000 * 30000 / 120000 = 250;
        // a zero duration gives 0 instead of dividing by zero.
        mProgressBar.setProgress(mDuration == 0 ? 0 : (int) (1000 * current / mDuration));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        // The inverse of onUpdateProgress: progress 250 with duration 120000 gives 30000 ms.
        mCurrentTimeView.setText(BaseVideoView.msToTimeStr(progress * mDuration / 1000));
    }

    @Override
    protected void onStopTouchSeekBar(SeekBar seekBar) {
        super.onStopTouchSeekBar(seekBar);
        // Seeking waits for the thumb to be released, not for every change while dragging.
        mVideoView.seekTo(seekBar.getProgress() * mDuration / 1000);
    }

    @Override
    protected TextView getTitleTextView() {
        return (TextView) findChildView(R.id.tv_media_controller_title);
    }

    @Override
    protected VerticalProgressTipView getBrightView() {
        return (VerticalProgressTipView) findChildView(R.id.bright_view);
    }

    @Override
    protected VerticalProgressTipView getVolumeView() {
        return (VerticalProgressTipView) findChildView(R.id.volume_view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_media_controller_back:
                // Back reports completion to the player's event listener; there is no separate
                // back callback.
                mVideoView.getPlayerEventListener().onCompleted();
                break;
            case R.id.iv_media_controller_play:
                // The stored button state, not the player, decides whether the click starts or
                // pauses; a pause is skipped when the player reports it cannot pause.
                if (mPlayButtonState == PLAY_BUTTON_STATE_PLAY) {
                    mVideoView.start();
                } else {
                    if (mVideoView.canPause()) {
                        mVideoView.pause();
                    }
                }
                break;
            // The cast requires the video view to be a NewsVideoView.
            case R.id.iv_media_controller_download:
                ((NewsVideoView)mVideoView).notifyDownloadButtonClickEvent();
                break;
            case R.id.tv_media_controller_rate:
                showRateSwitcher();
                break;
        }
    }

    private void showRateSwitcher() {
        // The controller's height is passed as the second argument to the popup's showAsDropDown,
        // anchored on the quality label.
        mRateSwitcher.showAsDropDown(mRateTextView, getHeight());
    }

    void setDownloadViewEnable(boolean b) {
        findViewById(R.id.iv_media_controller_download).setEnabled(b);
    }
}
