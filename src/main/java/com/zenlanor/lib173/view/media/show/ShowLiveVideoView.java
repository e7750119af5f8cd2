/*
 * Video view for a live show room, built on ControllerVideoView with a portrait and a landscape
 * controller. It sets a 4:3 ratio, an orientation-matched cover image and a centered tip text for
 * stop messages. Anchor info, subscribe state and title go to the landscape controller, and gifts
 * go to whichever controller is current. The button listener and the stop call go to both
 * controllers. When playback completes or reports a positive error code, it asks the server for a
 * new stream address by live id and plays that address on success.
 */
package com.zenlanor.lib173.view.media.show;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlanor.lib.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.zenlanor.lib173.view.media.core.ControllerVideoView;
import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.util.EventReporter2;
import com.telnovel.game.util.PhoneUtils;
import com.zenlanor.mobileshow.parser.ShowGetStreamAddressParser;
import com.telnovel.game.util.UIHelper;

public class ShowLiveVideoView extends
		ControllerVideoView<ShowLiveMediaControllerAbs> {

	private String mLiveId;
	private TextView mTipView;

	public ShowLiveVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init() {
		super.init();
		// Width to height 4:3.
		setStableRatio(4.0f / 3.0f);
		initCoverImageView();
		setEnableTouchView(true);
		setCheckNetBeforePrepare(false);
	}

	protected void initCoverImageView() {
		// Picked from the current resource orientation; stopPlayerAndShowTip calls this again so
		// the cover matches the orientation at that moment.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setCoverImageResource(R.drawable.mshow_img_media_show_room_bg_p);
		} else {
			setCoverImageResource(R.drawable.mshow_img_media_show_room_bg_l);
		}
	}

	@Override
	protected void initTipView() {
		// The tip is a centered wrap-content child that stays GONE until stopPlayerAndShowTip
		// shows it.
		mTipView = new TextView(getContext());
		mTipView.setGravity(Gravity.CENTER);
		mTipView.setBackgroundResource(R.drawable.mshow_icon_media_show_tip_text_bg);
		mTipView.setTextColor(Color.WHITE);
		mTipView.setVisibility(View.GONE);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		addView(mTipView, layoutParams);
	}

	@Override
	protected void hideTipView() {
		super.hideTipView();
		mTipView.setVisibility(View.GONE);
	}

	@Override
	public void stopPlayerAndShowTip(String showText) {
		logI("stopPlayerAndShowTip: " + showText);
		stopPlayback();
		// After playback stops, the cover image is reset before the tip text is shown over it.
		initCoverImageView();
		mTipView.setText(showText);
		mTipView.setVisibility(View.VISIBLE);
	}

	@Override
	protected boolean isEnableHaoYeMovieAd() {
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

	/**
	 * The cast relies on the landscape controller being the ShowLiveMediaControllerL from
	 * obtainLandscapeController.
	 */
	public void setNickName(CharSequence nickName) {
		((ShowLiveMediaControllerL)getLandscapeController()).setNickName(nickName);
	}

	public void setHeadPhotoUrl(String url) {
		((ShowLiveMediaControllerL)getLandscapeController()).setHeadPhotoUrl(url);
	}

	public void setLevelDisplayImageResource(int resId) {
		((ShowLiveMediaControllerL)getLandscapeController()).setLevelDisplayImageResource(resId);
	}

	public void setLiveId(String liveId) {
		mLiveId = liveId;
	}

	public void setGiftText(CharSequence text, Object gift) {
		// Goes to the current controller; in portrait the controller's setGiftText discards the
		// gift.
		getMediaController().setGiftText(text, gift);
	}

	public void stopGiftThread() {
		// Both are stopped because either may have started a gift worker.
		getPortraitController().stopGiftThread();
		getLandscapeController().stopGiftThread();
	}

	public void setOnButtonClickListener(ShowLiveMediaControllerAbs.OnButtonClickListener listener) {
		// The same listener goes to both controllers so taps keep working after an orientation
		// change.
		getPortraitController().setOnButtonClickListener(listener);
		getLandscapeController().setOnButtonClickListener(listener);
	}
	
	public void updateSubscribeBtnStatus(int subscribeBtnRes, String showText,
			int textColor) {
		((ShowLiveMediaControllerL)getLandscapeController()).upadateSubscribeBtnStatus(subscribeBtnRes, showText, textColor);
	}

	@Override
	protected boolean canScrollProgress() {
		return false;
	}

	@Override
	protected void onPlayerCompletion() {
		super.onPlayerCompletion();
		// Without a network connection only a toast is shown and no new address is requested.
		if (PhoneUtils.isNetworkAvailable(getContext())) {
			getNewStreamAddress();
		} else {
			UIHelper.toast(getContext(), R.string.mshow_no_net);
		}
	}

	@Override
	protected void onPlayerError(int what, int extra) {
		logI("onPlayerError, " + what + ", " + extra);
		// Errors with what of zero or less trigger no new request.
		if (what > 0) {
			getNewStreamAddress();
		}
	}

	@Override
	protected void onScreenOrientationChangeToLandscape() {
		super.onScreenOrientationChangeToLandscape();
		EventReporter2.onPageStart(getContext(), "秀场房间页横屏", null);
	}
	
	@Override
	protected void onScreenOrientationChangeToPortrait() {
		super.onScreenOrientationChangeToPortrait();
		EventReporter2.onPageStart(getContext(), "秀场房间页竖屏", null);
	}
	
	public void setTitle(String title) {
		getLandscapeController().setTitle(title);
	}

	private void getNewStreamAddress() {
		// Without a live id no request is made, so setLiveId must be called before completion or
		// errors can restart playback.
		if (TextUtils.isEmpty(mLiveId)) {
			logI("getNewsStreamAddress refused. because liveId is "	+ mLiveId);
		} else {
			RequestManager.getInstance(getContext()).requestData(RequestBuilder.getShowGslb(mLiveId), new RequestManager.DataLoadListener() {
				
				@Override
				public void onFailure(Throwable error, String content) {
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					String url = ShowGetStreamAddressParser.parseData(content);
					logI("new url: " + url);
					// A null or empty parsed address leaves playback as it is.
					if (!TextUtils.isEmpty(url)) {
						setVideoUrl(url);
						playNewVideo();
					}
				}
				
				@Override
				public void onCacheLoaded(String content) {
				}
			},
			504);
		}
	}

}
