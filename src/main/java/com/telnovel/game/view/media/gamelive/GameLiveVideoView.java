/*
 * Live-stream video view built on ControllerVideoView, with one portrait and one landscape
 * game-live controller. init puts the base into live mode at a fixed 16:9 ratio, with touch
 * handling and ad statistics on and the loading progress off. Player errors are mapped to a
 * message shown in a full-size tip overlay, which showTipView and hideTipView toggle. The anchor
 * setters write to both controllers, so either orientation shows the same title, name, photo,
 * level and subscribe state.
 */
package com.telnovel.game.view.media.gamelive;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.view.media.core.ControllerVideoView;

public class GameLiveVideoView extends ControllerVideoView<GameLiveMediaControllerAbs> {
    private TextView mTipTextView;
    private FrameLayout mTipLayout;

    public GameLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onPlayerError(int what, int extra) {
        super.onPlayerError(what, extra);
        // extra 的千位为错误类别，后三位为状态码
        int extra_flag = extra / 1000;
        // For example, extra 1404 gives category 1 and code 404, which selects the live-end
        // message.
        int extra_code = extra % 1000;
        // This default stays when no case matches, such as category 1 with code 403 or any
        // category other than 1, 5 and 7.
        int tipTextResId = R.string.video_player_error_video_wrong;
        if (extra_flag == 1 || extra_flag == 7) {
            switch (extra_code) {
                case 400:
                case 404:
                    tipTextResId = R.string.live_layer_tip_status_end;
                    break;
                case 503:
                case 504:
                    tipTextResId = R.string.live_layer_tip_status_interrupted;
                    break;
                case 500:
                    tipTextResId = R.string.live_layer_tip_status_error;
                    break;
            }
        } else if (extra_flag == 5) {
            // Category 5 picks the server-access message whatever the status code is.
            tipTextResId = R.string.video_player_error_server_access_fail;
        }
        showTipText(tipTextResId);
    }

    private void showTipText(int strResId) {
        mTipTextView.setText(strResId);
        showTipView();
    }

    @Override
    protected boolean isDefaultOrientationPortrait() {
        return false;
    }

    @Override
    protected boolean isAlwaysSingleController() {
        return true;
    }

    @Override
    protected GameLiveMediaControllerAbs obtainPortraitController() {
        return new GameLiveMediaControllerP(getContext());
    }

    @Override
    protected GameLiveMediaControllerAbs obtainLandscapeController() {
        return new GameLiveMediaControllerL(getContext());
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    protected void init() {
        super.init();
        setLiveMode(true);
        setStableRatio(16F / 9F);
        setEnableTouchView(true);
        setEnableADStatistics(true);
        // The base loading progress is turned off for this view.
        setEnableShowLoadingProgress(false);
    }

    @Override
    protected boolean isEnableADZoomButton() {
        return false;
    }

    @Override
    protected void initTipView() {
        // The tip overlay covers the whole view with the text centred inside it, and hideTipView
        // removes it from layout with GONE.
        mTipLayout = new FrameLayout(getContext());
        mTipLayout.setBackgroundResource(R.drawable.auto_slipping_view_bg);
        addView(mTipLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mTipTextView = new TextView(getContext());
        mTipTextView.setBackgroundResource(R.drawable.live_tip_text_bg);
        mTipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTipTextView.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        mTipLayout.addView(mTipTextView, lp);
    }

    @Override
    protected String getADStatisticsID() {
        // Portrait with state 1 gives 直播详情页广告/前贴片; any other orientation uses the 横屏页广告/ part, and
        // any state other than 1 uses 暂停贴片.
        StringBuilder sb = new StringBuilder();
        sb.append("直播");
        sb.append(mCurrentScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? "详情页广告/" : "横屏页广告/");
        sb.append(mCurrentState == 1 ? "前贴片" : "暂停贴片");
        return sb.toString();
    }

    @Override
    public boolean isLockLandscape() {
        return true;
    }

    @Override
    protected void showTipView() {
        mTipLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideTipView() {
        mTipLayout.setVisibility(View.GONE);
    }

    public void setOnSubscribeClickListener(GameLiveMediaControllerAbs.OnSubscribeClickListener listener) {
        // Both controllers get the listener, so subscribe taps are reported in either orientation.
        getPortraitController().setOnSubScribeClickListener(listener);
        getLandscapeController().setOnSubScribeClickListener(listener);
    }

    public void setTitle(String title) {
        // The title is parsed as HTML once, and the same styled text goes to both controllers.
        CharSequence titleSpanned = Html.fromHtml(title);
        getPortraitController().setTitle(titleSpanned);
        getLandscapeController().setTitle(titleSpanned);
    }

    public void setAnchorName(String nickName) {
        getPortraitController().setNickName(nickName);
        getLandscapeController().setNickName(nickName);
    }

    public void setAnchorHeadPhotoUrl(String url) {
        getPortraitController().setHeadPhotoUrl(url);
        getLandscapeController().setHeadPhotoUrl(url);
    }

    public void setLevelDisplayImageResource(int resId) {
        getPortraitController().setLevelDisplayImageResource(resId);
        getLandscapeController().setLevelDisplayImageResource(resId);
    }

    /**
     * Both subscribe buttons get the same image, so they match after an orientation switch.
     */
    public void upadateSubscribeBtnStatus(int subscribeBtnRes) {
        getPortraitController().updateSubscribeView(subscribeBtnRes);
        getLandscapeController().updateSubscribeView(subscribeBtnRes);
    }

}
