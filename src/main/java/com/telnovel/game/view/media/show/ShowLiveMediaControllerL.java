/*
 * Landscape live-show controller: it supplies the landscape layout and view ids to
 * ShowLiveMediaControllerAbs and has no my-subscribe button. It adds a gift button whose clicks go
 * to onClickGiftBtn on the shared listener.
 */
package com.telnovel.game.view.media.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.view.media.core.VerticalProgressTipView;

public class ShowLiveMediaControllerL extends ShowLiveMediaControllerAbs {

    public ShowLiveMediaControllerL(Context context) {
        super(context);
    }

    public ShowLiveMediaControllerL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowLiveMediaControllerL(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getContentView() {
        return R.layout.media_controller_show_live_l;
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
        // -1 tells the base initViews to skip the my-subscribe view, and it never matches a
        // clicked view's id in onClick.
        return -1;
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

    @Override
    protected void initViews() {
        // The base views are wired first; this local ImageView is the gift button, a different
        // view from the base's gift track text.
        super.initViews();
        ImageView mGiftView = (ImageView) findChildView(R.id.anchor_gift_btn);
        mGiftView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; the gift button id matches none of the base ids, so only
        // the check below acts on it, and it does nothing without a listener.
        super.onClick(v);
        if (v.getId() == R.id.anchor_gift_btn) {
            if (mListener != null) {
                mListener.onClickGiftBtn();
            }
        }
    }
}
