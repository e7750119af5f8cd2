/*
 * Landscape control bar that adds back, favourite, lock and playback-rate buttons to the shared
 * controls. The rate popup is created in initViews; it then receives the video view in
 * setVideoView and its list in setM3U8List, so both calls must come after initViews. mLocked is
 * the only lock state held here. switchLock updates it together with the icon and can also drive
 * the video view's orientation lock.
 */
package com.telnovel.game.view.media.gamevideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.M3u8;
import com.telnovel.game.util.L;
import com.telnovel.game.view.media.core.BaseVideoView;
import com.telnovel.game.view.media.core.RateSwitcherPopupWindow;

import java.util.ArrayList;

/**
 *
 * GameVideoMediaController:  横屏状态下的视频播放控制条
 *
 */
public class GameVideoMediaControllerL extends GameVideoMediaControllerAbs {

  private RateSwitcherPopupWindow mRateSwitcher;

  private boolean mLocked = false;

  private ImageView mFavImageView;
  private TextView mRateTextView;
  private ImageView mLockView;

  public GameVideoMediaControllerL(Context context) {
    super(context);
  }

  public GameVideoMediaControllerL(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public GameVideoMediaControllerL(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected int getStartViewResId() {
    return R.id.iv_media_controller_play;
  }

  @Override
  protected int getProgressViewResId() {
    return R.id.sb_media_controller_progress;
  }

  @Override
  protected int getDownloadViewResId() {
    return R.id.iv_media_controller_download;
  }

  @Override
  protected int getDisplayModeViewResId() {
    return R.id.iv_media_controller_display;
  }

  @Override
  protected TextView getTitleTextView() {
    return (TextView) findChildView(R.id.tv_media_controller_title);
  }

  @Override
  protected int getDurationTimeView() {
    return R.id.tv_media_controller_duration_time;
  }

  @Override
  protected int getCurrentTimeView() {
    return R.id.tv_media_controller_current_time;
  }

  @Override
  protected int getPlayButtonPlayResId() {
    return R.drawable.icon_media_play;
  }

  @Override
  protected int getPlayButtonPauseResId() {
    return R.drawable.icon_media_pause;
  }

  @Override
  protected int getContentView() {
    return R.layout.media_controller_game_video_l;
  }

  @Override
  protected void initViews() {
    super.initViews();
    findViewById(R.id.iv_media_controller_back).setOnClickListener(this);

    mFavImageView = (ImageView) findChildView(R.id.iv_media_controller_fav);
    mFavImageView.setOnClickListener(this);

    mLockView = (ImageView) findChildView(R.id.iv_media_controller_lock);
    mLockView.setOnClickListener(this);

    mRateTextView = (TextView) findChildView(R.id.tv_media_controller_rate);
    mRateTextView.setOnClickListener(this);

    // The popup exists from here on; setVideoView, onHide, setM3U8List and
    // setCurrentDisplayQuality all use it.
    mRateSwitcher = new RateSwitcherPopupWindow(getContext());
  }

  @Override
  public void setVideoView(BaseVideoView videoView) {
    super.setVideoView(videoView);
    mRateSwitcher.setVideoView(videoView);
  }

  @Override
  protected void setCurrentDisplayQuality(String displayQualityStr, int index) {
    mRateTextView.setText(displayQualityStr);
    // Keeps the label text and the popup's selected row on the same quality index.
    mRateSwitcher.setCurrentSelectedItem(index);
  }

  @Override
  protected void onHide() {
    super.onHide();
    // Closes an open rate popup along with the bars it is anchored to.
    mRateSwitcher.dismiss();
  }

  public void setM3U8List(ArrayList<M3u8> m3u8List) {
    mRateSwitcher.setM3U8List(m3u8List);
  }

  private void showRateSwitcher() {
    // Anchors the popup under the rate label and passes the controller's height as the second
    // argument.
    mRateSwitcher.showAsDropDown(mRateTextView, getHeight());
  }

  public void setHasFav(boolean hasFav) {
    mFavImageView.setImageResource(hasFav ? R.drawable.icon_media_has_fav : R.drawable.icon_media_fav);
  }

  @Override
  public void onClick(View v) {
    // The base class handles play, download and display-mode taps first; the switch below covers
    // only the buttons this bar adds.
    super.onClick(v);
    switch (v.getId()) {
      case R.id.iv_media_controller_back:
      // While locked, back clears the lock without switchLock touching orientation, then asks the
      // video view to unlock orientation directly. While unlocked, back toggles orientation the
      // same way the display-mode button does.
      if (mLocked) {
        switchLock(false, false);
        mVideoView.unlockOrientation(true);
      } else {
        mVideoView.switchScreenOrientation();
      }
      break;
      case R.id.iv_media_controller_lock:
      switchLock(!mLocked, true);
      break;
      case R.id.iv_media_controller_fav:
      ((GameVideoView)mVideoView).notifyFavButtonClickEvent();
      break;
      case R.id.tv_media_controller_rate:
      showRateSwitcher();
      break;
    }
  }

  /**
   * With changeScreenOrientation false, only the flag and icon change, as when GameVideoView
   * returns to portrait. With true, the video view is also locked to landscape or unlocked.
   */
  public void switchLock(boolean lock, boolean changeScreenOrientation) {
    L.i("BaseMediaController", "switchLock: " + lock + ", " + changeScreenOrientation);
    mLocked = lock;
    mLockView.setImageResource(lock ? R.drawable.icon_media_lock_selector : R.drawable.icon_media_unlock_selector);
    if (changeScreenOrientation) {
      if (lock) {
        mVideoView.lockOrientationWithLandscape();
      } else {
        mVideoView.unlockOrientation();
      }
    }
  }

}
