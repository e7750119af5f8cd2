/*
 * Portrait live controller that uses its own layout and the same child ids as the landscape one.
 * Its show and hide toggle the title instead of the top bar that the base class toggles.
 */
package com.telnovel.game.view.media.gamelive;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telnovel.game.R;

public class GameLiveMediaControllerP extends GameLiveMediaControllerAbs {

    public GameLiveMediaControllerP(Context context) {
        super(context);
    }

    public GameLiveMediaControllerP(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameLiveMediaControllerP(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getContentView() {
        return R.layout.media_controller_game_live_p;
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

    /**
     * Replaces the base version: it shows the title in place of v_temp_top, along with the bottom
     * bar and head photo.
     */
    @Override
    protected void onShow() {
        setVisibility(VISIBLE);
        findViewById(R.id.v_bottom).setVisibility(VISIBLE);
        getTitleTextView().setVisibility(VISIBLE);
        mHeadPhotoImageView.setVisibility(VISIBLE);
    }

    @Override
    protected void onHide() {
        setVisibility(VISIBLE);//自身保持可见，只隐藏内部的控件
        findViewById(R.id.v_bottom).setVisibility(INVISIBLE);
        getTitleTextView().setVisibility(INVISIBLE);
        mHeadPhotoImageView.setVisibility(INVISIBLE);
    }

}
