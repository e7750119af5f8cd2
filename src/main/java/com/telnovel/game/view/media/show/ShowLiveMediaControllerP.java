/*
 * Portrait live-show controller: it supplies the portrait layout and view ids to
 * ShowLiveMediaControllerAbs. Unlike the landscape one, it maps my-subscribe to the history button
 * and has no gift button.
 */
package com.telnovel.game.view.media.show;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.view.media.core.VerticalProgressTipView;

public class ShowLiveMediaControllerP extends ShowLiveMediaControllerAbs {

    public ShowLiveMediaControllerP(Context context) {
        super(context);
    }

    public ShowLiveMediaControllerP(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowLiveMediaControllerP(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getContentView() {
        return R.layout.media_controller_show_live_p;
    }

    @Override
    protected void upadateSubscribeBtnStatus(int subscribeBtnRes, String text,
                                             int textColor) {
        // The view is looked up on every call and must be a TextView.
        TextView subButton = (TextView) findChildView(getSubscribeViewId());
        subButton.setText(text);
        subButton.setBackgroundResource(subscribeBtnRes);
        subButton.setTextColor(textColor);
    }

    @Override
    protected int getSubscribeViewId() {
        return R.id.anchor_sub_btn;
    }

    @Override
    protected int getMySubscribeViewId() {
        // A real id here makes the base wire this button and forward its clicks to
        // onClickMySubscribe.
        return R.id.history_btn;
    }

    @Override
    protected int getBackViewId() {
        return R.id.back_btn;
    }

    @Override
    protected int getHeadPhotoViewId() {
        return R.id.anchor_icon;
    }

    @Override
    protected int getNickNameViewId() {
        return R.id.anchor_nickname;
    }

    @Override
    protected int getLevelDisplayViewId() {
        return R.id.anchor_level;
    }

    @Override
    protected int getGiftTrackViewId() {
        return R.id.gift_track_textview;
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
