/*
 * Landscape live controller that adds back, lock and play/pause buttons to the shared base. The
 * play button's meaning is tracked in mPlayButtonState, which the onStart and onPaused callbacks
 * update. A tap therefore starts or pauses based on the last callback rather than by asking the
 * player. The lock button toggles its icon and can also fix the screen to landscape or release it
 * through the video view.
 */
package com.telnovel.game.view.media.gamelive;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;

public class GameLiveMediaControllerL extends GameLiveMediaControllerAbs {

    private boolean mLocked = false;
    private ImageView mLockImageView;
    /**
     * Two plain int fields act as the states 0 and 1 of the play button.
     */
    private int PLAY_BUTTON_STATE_PLAY = 0;
    private int PLAY_BUTTON_STATE_PAUSE = 1;
    /**
     * Starts in the play state, so the first tap calls start.
     */
    private int mPlayButtonState = PLAY_BUTTON_STATE_PLAY;
    private ImageView mPlayButton;

    public GameLiveMediaControllerL(Context context) {
        super(context);
    }

    public GameLiveMediaControllerL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameLiveMediaControllerL(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getContentView() {
        return R.layout.media_controller_game_live_l;
    }

    @Override
    protected int getSubscribeViewId() {
        return R.id.iv_media_controller_subscribe;
    }

    @Override
    protected TextView getTitleTextView() {
        return (TextView) findChildView(R.id.tv_media_controller_title);
    }

    @Override
    protected int getNickNameViewId() {
        return R.id.tv_media_controller_anchor_nickname;
    }

    @Override
    protected int getHeadPhotoViewId() {
        return R.id.iv_media_controller_head_photo;
    }

    @Override
    protected int getLevelDisplayViewId() {
        return R.id.anchor_level;
    }

    @Override
    protected void initViews() {
        super.initViews();
        findChildView(R.id.iv_media_controller_back).setOnClickListener(this);
        mLockImageView = (ImageView) findChildView(R.id.iv_media_controller_lock);
        mLockImageView.setOnClickListener(this);
        mPlayButton = (ImageView) findChildView(R.id.iv_media_controller_play);
        mPlayButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super handles the subscribe button before the ids below are checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_media_controller_back:
                // Back goes through the activity's onBackPressed, but only when getActivity
                // returns an Activity.
                Context context = mVideoView.getActivity();
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
                break;
            case R.id.iv_media_controller_lock:
                switchLock(!mLocked, true);
                break;
            case R.id.iv_media_controller_play:
                if (mPlayButtonState == PLAY_BUTTON_STATE_PLAY) {
                    mVideoView.start();
                } else {
                    // If the player reports it cannot pause, the tap has no effect and the state
                    // stays pause.
                    if (mVideoView.canPause()) {
                        mVideoView.pause();
                    }
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Once playback starts, the button offers pause.
        mPlayButtonState = PLAY_BUTTON_STATE_PAUSE;
        mPlayButton.setImageResource(R.drawable.icon_media_pause);
    }

    @Override
    public void onPaused() {
        super.onPaused();
        // After a pause, the button offers play again.
        mPlayButtonState = PLAY_BUTTON_STATE_PLAY;
        mPlayButton.setImageResource(R.drawable.icon_media_play);
    }

    /**
     * With changeOrientationSettings false only the flag and icon change, which lets the icon
     * follow a lock set elsewhere.
     */
    public void switchLock(boolean lock, boolean changeOrientationSettings) {
        mLocked = lock;
        mLockImageView.setImageResource(lock ? R.drawable.icon_media_lock_selector
                : R.drawable.icon_media_unlock_selector);
        if (changeOrientationSettings) {
            if (lock) {
                mVideoView.lockOrientationWithLandscape();
            } else {
                mVideoView.unlockOrientation();
            }
        }
    }
}
