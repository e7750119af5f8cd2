/*
 * Plays a show room's live stream in a 4:3 frame, using one controller for portrait and one for
 * landscape from ControllerVideoView. The anchor's name, photo, level and subscribe button are
 * passed to the landscape controller only. Gift text goes to whichever controller is current, and
 * the button listener is set on both. When playback completes or fails with a positive error code,
 * a new stream address is requested for mLiveId and played. setLiveId must therefore be called
 * first, or reconnecting does nothing.
 */
package com.telnovel.game.view.media.show;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.show.parser.ShowGetStreamAddressParser;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.media.core.ControllerVideoView;

/**
 * 秀场房间的直播播放器：竖屏和横屏各一个控制器（横屏显示主播信息和关注按钮），4:3 画面；
 * 播放结束或出错时按 liveId 重新获取流地址续播。
 */
public class ShowLiveVideoView extends ControllerVideoView<ShowLiveMediaControllerAbs> {

    /**
     * Room id used to ask for a fresh stream address. While it is empty, getNewStreamAddress
     * returns without a request.
     */
    private String mLiveId;

    private TextView mTipView;

    public ShowLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        // super.init() runs first so the base view is set up before the live settings change it.
        super.init();
        setLiveMode(true);
        // 画面比例 4:3，例如 640 x 480
        setStableRatio(4.0f / 3.0f);
        setEnableTouchView(true);
    }

    @Override
    protected void initTipView() {
        // A centered text overlay with a white label. It starts hidden and appears only through
        // stopPlayerAndShowTip.
        mTipView = new TextView(getContext());
        mTipView.setGravity(Gravity.CENTER);
        mTipView.setBackgroundResource(R.drawable.icon_media_show_tip_text_bg);
        mTipView.setTextColor(Color.WHITE);
        mTipView.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(mTipView, lp);
    }

    @Override
    protected void hideTipView() {
        super.hideTipView();
        // Hides this class's own tip as well as whatever the base class hides.
        mTipView.setVisibility(View.GONE);
    }

    @Override
    public void stopPlayerAndShowTip(String showText) {
        // Playback stops before the message is shown, so the tip is not drawn over a running
        // stream.
        stopPlayback();
        mTipView.setText(showText);
        mTipView.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean isEnableHaoYeMovieAd() {
        return false;
    }

    @Override
    protected boolean canScrollProgress() {
        // Returning false turns off progress scrolling for this view.
        return false;
    }

    @Override
    protected ShowLiveMediaControllerAbs obtainPortraitController() {
        return new ShowLiveMediaControllerP(getContext());
    }

    @Override
    protected ShowLiveMediaControllerAbs obtainLandscapeController() {
        return new ShowLiveMediaControllerL(getContext());
    }

    public void setNickName(String nickName) {
        // Only the landscape controller shows the anchor info, so the portrait controller is never
        // updated.
        getLandscapeController().setNickName(nickName);
    }

    public void setHeadPhotoUrl(String url) {
        getLandscapeController().setHeadPhotoUrl(url);
    }

    public void setLevelDisplayImageResource(int resId) {
        getLandscapeController().setLevelDisplayImageResource(resId);
    }

    public void setLiveId(String liveId) {
        mLiveId = liveId;
    }

    /**
     * 交给当前的控制器显示礼物消息
     */
    public void setGiftText(CharSequence text, Object gift) {
        // Goes only to the controller in use at the moment of the call.
        getMediaController().setGiftText(text, gift);
    }

    public void stopGiftThread() {
        // Both controllers are stopped, because either one may have started a gift thread.
        getPortraitController().stopGiftThread();
        getLandscapeController().stopGiftThread();
    }

    /**
     * 两个控制器共用一个监听，旋转后点击仍有效
     */
    public void setOnButtonClickListener(ShowLiveMediaControllerAbs.OnButtonClickListener listener) {
        // The same listener is set on both controllers, so handlers keep working after a rotation.
        getPortraitController().setOnButtonClickListener(listener);
        getLandscapeController().setOnButtonClickListener(listener);
    }

    public void updateSubscribeBtnStatus(int subscribeBtnRes, String showText, int textColor) {
        getLandscapeController().upadateSubscribeBtnStatus(subscribeBtnRes, showText, textColor);
    }

    @Override
    protected void onPlayerCompletion() {
        super.onPlayerCompletion();
        // 直播播完视为断流：有网时重新获取流地址，否则提示无网络
        if (PhoneUtils.isNetworkAvailable(getContext())) {
            getNewStreamAddress();
        } else {
            UIHelper.toast(getContext(), R.string.no_net);
        }
    }

    @Override
    protected void onPlayerError(int what, int extra) {
        // Only a positive what triggers a new stream request. super.onPlayerError is not called
        // here, so the base class does not handle the error.
        if (what > 0) {
            getNewStreamAddress();
        }
    }

    private void getNewStreamAddress() {
        if (TextUtils.isEmpty(mLiveId)) {
            return;
        }
        RequestManager.getInstance(getContext()).requestData(RequestBuilder.getShowGslb(mLiveId),
                new RequestManager.DataLoadListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // Playback restarts only when parsing yields a non-empty address.
                        // Otherwise the player is left as it is.
                        String url = ShowGetStreamAddressParser.parseData(content);
                        if (!TextUtils.isEmpty(url)) {
                            setVideoUrl(url);
                            playNewVideo();
                        }
                    }

                    // A failed request is ignored, so no further attempt happens until the next
                    // completion or error.
                    @Override
                    public void onFailure(Throwable error, String errMsg) {
                    }
                });
    }
}
