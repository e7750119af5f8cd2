/*
 * Portrait control bar that adds a description panel to the shared controls; setDesc fills its
 * title, date and text rows. The info button toggles the panel only after setDesc has received at
 * least one non-empty field. The close button and onHide hide the panel, and touches on it
 * postpone auto-hide so the bars stay up while it is read.
 */
package com.telnovel.game.view.media.gamevideo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telnovel.game.R;

/**
 *
 * GameVideoMediaController:  竖屏状态下的视频播放控制条
 *
 */
public class GameVideoMediaControllerP extends GameVideoMediaControllerAbs implements View.OnTouchListener {

  private View mVideoInfoView;
  private TextView mVideoInfoTitleView;
  private TextView mVideoInfoDateView;
  private TextView mVideoInfoContenteView;
  /**
   * Becomes true on the first non-empty field passed to setDesc, and nothing here sets it back to
   * false, so later all-empty calls leave the info toggle working.
   */
  private boolean mVideoDescTextInited;

  public GameVideoMediaControllerP(Context context) {
    super(context);
  }

  public GameVideoMediaControllerP(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public GameVideoMediaControllerP(Context context, AttributeSet attrs, int defStyle) {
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
    return R.layout.media_controller_game_video_p;
  }

  @Override
  protected void initViews() {
    super.initViews();

    findViewById(R.id.iv_media_controller_info).setOnClickListener(this);

    mVideoInfoView = findViewById(R.id.v_media_controller_info);
    // The panel starts hidden and appears only through the info button.
    mVideoInfoView.setVisibility(GONE);

    findViewById(R.id.iv_media_controller_info_close).setOnClickListener(this);
    mVideoInfoTitleView = (TextView) findChildView(R.id.tv_media_controller_info_text_title);
    // Touches on the panel keep the bars from auto-hiding while the user interacts with the text.
    mVideoInfoView.setOnTouchListener(this);
    mVideoInfoDateView = (TextView) findChildView(R.id.tv_media_controller_info_text_time);
    mVideoInfoContenteView = (TextView) findChildView(R.id.tv_media_controller_info_text_content);
  }

  public void setDesc(String title, String date, String content) {
    // Each empty field collapses its own row, so a date-only description shows just the date row.
    if (!TextUtils.isEmpty(title)) {
      mVideoDescTextInited = true;
      mVideoInfoTitleView.setText(title);
      mVideoInfoTitleView.setVisibility(VISIBLE);
    } else {
      mVideoInfoTitleView.setVisibility(GONE);
    }

    if (!TextUtils.isEmpty(date)) {
      mVideoDescTextInited = true;
      mVideoInfoDateView.setText(date);
      mVideoInfoDateView.setVisibility(VISIBLE);
    } else {
      mVideoInfoDateView.setVisibility(GONE);
    }

    if (!TextUtils.isEmpty(content)) {
      mVideoDescTextInited = true;
      mVideoInfoContenteView.setText(content);
      mVideoInfoContenteView.setVisibility(VISIBLE);
    } else {
      mVideoInfoContenteView.setVisibility(GONE);
    }
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.iv_media_controller_info:
      // Without any description text the info button does nothing, so an empty panel never opens.
      if (mVideoDescTextInited) {
        if (mVideoInfoView.getVisibility() == VISIBLE) {
          mVideoInfoView.setVisibility(GONE);
        } else {
          mVideoInfoView.setVisibility(VISIBLE);
        }
      }
      break;
      case R.id.iv_media_controller_info_close:
      mVideoInfoView.setVisibility(View.GONE);
      break;
    }
  }

  @Override
  protected void onHide() {
    super.onHide();
    // Hiding the bars also closes the panel, so it stays closed when the bars show again.
    mVideoInfoView.setVisibility(View.GONE);
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    // Restarts the hide timer only when the video view allows the controller to change its display
    // status.
    if (mVideoView.canSwitchControllerDisplayStatus()) {
      resetDelayToHide();
    }
    // Returning false leaves the touch unconsumed, so normal touch handling continues.
    return false;
  }
}
