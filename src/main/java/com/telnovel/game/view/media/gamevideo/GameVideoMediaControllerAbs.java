/*
 * Shared base for the portrait and landscape game video control bars. It binds the play button,
 * seek bar, download and display-mode buttons and the two time labels through resource ids that
 * subclasses supply, then keeps them in step with player callbacks. The seek bar uses a fixed 0 to
 * 1000 scale: onUpdateProgress maps playback time onto it, onProgressChanged maps it back to a
 * time label, and onStopTouchSeekBar turns it into a seek. initViews must run before any other
 * method here, because every field is assigned there.
 */
package com.telnovel.game.view.media.gamevideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.view.media.core.BaseMediaController;
import com.telnovel.game.view.media.core.BaseVideoView;
import com.telnovel.game.view.media.core.VerticalProgressTipView;

public abstract class GameVideoMediaControllerAbs extends BaseMediaController {

  private int PLAY_BUTTON_STATE_PLAY = 0;
  private int PLAY_BUTTON_STATE_PAUSE = 1;
  /**
   * Starts in the play state, so the first tap calls start; onStart switches it to pause and
   * onPaused switches it back.
   */
  private int mPlayButtonState = PLAY_BUTTON_STATE_PLAY;

  private ImageView mPlayButton;
  private SeekBar mProgressBar;
  private ImageView mDownloadView;
  private ImageView mDisplayModeView;

  private TextView mDurationView;
  private TextView mCurrentTimeView;

  public GameVideoMediaControllerAbs(Context context) {
    super(context);
  }

  public GameVideoMediaControllerAbs(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public GameVideoMediaControllerAbs(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  protected abstract int getStartViewResId();
  protected abstract int getProgressViewResId();
  protected abstract int getDownloadViewResId();
  protected abstract int getDisplayModeViewResId();

  protected abstract int getDurationTimeView();
  protected abstract int getCurrentTimeView();

  protected abstract int getPlayButtonPlayResId();
  protected abstract int getPlayButtonPauseResId();

  @Override
  protected void initViews() {
    setEnableAutoHideControloler(true);
    setEnableProgressUpdate(true);
    setNeedAutoShowWhenChangeActivate(true);

    mPlayButton = (ImageView) findChildView(getStartViewResId());
    mPlayButton.setOnClickListener(this);

    mProgressBar = (SeekBar) findChildView(getProgressViewResId());
    // onUpdateProgress, onProgressChanged and onStopTouchSeekBar all multiply or divide by this
    // same 1000-step scale.
    mProgressBar.setMax(1000);
    mProgressBar.setOnSeekBarChangeListener(this);
    // Seeking stays off until onStart sees a suitable player state, and onError turns it off
    // again.
    mProgressBar.setEnabled(false);

    mDownloadView = (ImageView) findChildView(getDownloadViewResId());
    mDownloadView.setOnClickListener(this);
    mDisplayModeView = (ImageView) findChildView(getDisplayModeViewResId());
    mDisplayModeView.setOnClickListener(this);

    mDurationView = (TextView) findChildView(getDurationTimeView());
    mCurrentTimeView = (TextView) findChildView(getCurrentTimeView());
  }

  void setDownloadViewEnable(boolean b) {
    mDownloadView.setEnabled(b);
  }

  @Override
  public void onClick(View v) {
    // Play-button taps act on the last reported state rather than asking the player. Download taps
    // cast the attached view to GameVideoView, so this bar must sit on one.
    if (v == mPlayButton) {
      if (mPlayButtonState == PLAY_BUTTON_STATE_PLAY) {
        //play action
        mVideoView.start();
      } else {
        //pause action
        if (mVideoView.canPause())
          mVideoView.pause();
      }
    } else if (v == mDownloadView) {
      ((GameVideoView) mVideoView).notifyDownloadButtonClickEvent();
    } else if (v == mDisplayModeView) {
      mVideoView.switchScreenOrientation();
    }
  }

  @Override
  public void onCompletion() {
    super.onCompletion();
    mProgressBar.setProgress(0);
  }

  @Override
  public void setDuration(int duration) {
    super.setDuration(duration);
    // The leading slash lets the duration read as the second half of current/total, next to the
    // current time label.
    mDurationView.setText("/" + BaseVideoView.msToTimeStr(duration));
  }

  @Override
  public void onStart() {
    super.onStart();
    mPlayButtonState = PLAY_BUTTON_STATE_PAUSE;
    mPlayButton.setImageResource(getPlayButtonPauseResId());
    // This is the same state test as GameVideoView.autoShowSetController. In states 0 and 1 the
    // button still shows pause, but the seek bar stays disabled.
    if (mVideoView.getCurrentState() != 0 && mVideoView.getCurrentState() != 1) {
      mProgressBar.setEnabled(true);
    }
  }

  @Override
  public void onError() {
    super.onError();
    mProgressBar.setEnabled(false);
  }

  @Override
  public void onPaused() {
    super.onPaused();
    mPlayButtonState = PLAY_BUTTON_STATE_PLAY;
    mPlayButton.setImageResource(getPlayButtonPlayResId());
  }

  @Override
  protected void onShow() {
    setVisibility(VISIBLE);
    findViewById(R.id.v_temp_top).setVisibility(VISIBLE);
    findViewById(R.id.v_bottom).setVisibility(VISIBLE);
  }

  @Override
  protected void onHide() {
    // The controller itself stays visible when hidden; only the top and bottom bars are set to
    // GONE.
    setVisibility(VISIBLE);
    findViewById(R.id.v_temp_top).setVisibility(GONE);
    findViewById(R.id.v_bottom).setVisibility(GONE);
  }

  @Override
  public void manualChangeProgress(float newPercentage) {
    super.manualChangeProgress(newPercentage);

    // Rounds to the nearest step: 0.4567 of 1000 gives 456.7 + 0.5 = 457.2, which is cast down to
    // 457.
    int progressValue = (int) (mProgressBar.getMax() * newPercentage + 0.5F);
    mProgressBar.setProgress(progressValue);
  }

  @Override
  public void finishManualChangeProgress(float finalNewPercentage) {
    super.finishManualChangeProgress(finalNewPercentage);

    int progressValue = (int) (mProgressBar.getMax() * finalNewPercentage + 0.5);
    mProgressBar.setProgress(progressValue);
    // Reuses the touch-release path, so a gesture-driven change ends in the same seekTo as
    // dragging the bar.
    onStopTouchSeekBar(mProgressBar);
  }

  @Override
  public void onUpdateProgress() {
    // The 1000L literal makes the product long, so long positions don't overflow int; for example,
    // 30000 ms of a 120000 ms video gives 250. A non-positive duration yields 0 instead of
    // dividing by zero.
    int progress = mDuration <= 0L ? 0 : (int) (1000L * mVideoView.getCurrentPosition() / mDuration);
    mProgressBar.setProgress(progress);
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    super.onProgressChanged(seekBar, progress, fromUser);
    // This is the inverse of onUpdateProgress: step 250 of a 120000 ms video shows 30000 ms.
    mCurrentTimeView.setText(BaseVideoView.msToTimeStr(progress * mDuration / 1000L));
  }

  @Override
  protected void onStopTouchSeekBar(SeekBar seekBar) {
    super.onStopTouchSeekBar(seekBar);
    mVideoView.seekTo(seekBar.getProgress() * mDuration / 1000L);
  }

  @Override
  protected VerticalProgressTipView getBrightView() {
    return (VerticalProgressTipView) findChildView(R.id.bright_view);
  }

  @Override
  protected VerticalProgressTipView getVolumeView() {
    return (VerticalProgressTipView) findChildView(R.id.volume_view);
  }

}
