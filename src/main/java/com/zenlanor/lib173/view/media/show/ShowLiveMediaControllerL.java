/*
 * Landscape controller that adds the anchor's head photo, nickname, level image, and subscribe,
 * gift and back buttons to the base gift track. initViews runs the base setup first and then wires
 * these views to the shared click handler. onShow and onHide keep the controller itself visible
 * and only toggle the top bar, bottom bar and head photo. onClick lets the base class handle track
 * taps and routes button taps to the listener. Anchor data is set from outside through the public
 * setters, which ShowLiveVideoView calls.
 */
package com.zenlanor.lib173.view.media.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.lib173.view.media.core.VerticalProgressTipView;
import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.view.CircleImageView;

public class ShowLiveMediaControllerL extends ShowLiveMediaControllerAbs {

	private CircleImageView mHeadPhotoView;
	private TextView mNickNameView;
	private ImageView mLevelDisplayView;
	private View mViewBottom;
	private View mViewTop;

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
	protected int getGiftTrackViewId() {
		return R.id.gift_track_textview;
	}

	@Override
	protected int getContentView() {
		return R.layout.mshow_media_controller_show_live_l;
	}

	/**
	 * Sets text, background and text color of the subscribe button in one call;
	 * ShowLiveVideoView.updateSubscribeBtnStatus reaches it.
	 */
	protected void upadateSubscribeBtnStatus(int subscribeBtnRes,
			String showText, int textColor) {
		TextView subView = (TextView) findChildView(R.id.anchor_sub_btn);
		subView.setText(showText);
		subView.setBackgroundResource(subscribeBtnRes);
		subView.setTextColor(textColor);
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
		// Must come first: the base class registers the gift track and creates the gift queue
		// there.
		super.initViews();
		// This local is the gift button, separate from the base class's gift track text view.
		ImageView mGiftView = (ImageView) findChildView(R.id.anchor_gift_btn);
		mGiftView.setOnClickListener(this);
		findChildView(R.id.anchor_sub_btn).setOnClickListener(this);
		findChildView(R.id.back_btn).setOnClickListener(this);

		mHeadPhotoView = (CircleImageView) findChildView(R.id.anchor_icon);
		// The default image is shown at once and also registered as the fallback for later
		// loadImage calls.
		mHeadPhotoView
				.setImageResource(R.drawable.mshow_icon_show_anchor_head_photo_default);
		mHeadPhotoView
				.setDefBitmapResID(R.drawable.mshow_icon_show_anchor_head_photo_default);
		mNickNameView = (TextView) findChildView(R.id.anchor_nickname);
		mLevelDisplayView = (ImageView) findChildView(R.id.anchor_level);
		mViewBottom = findViewById(R.id.v_bottom);
		mViewTop = findViewById(R.id.v_temp_top);
	}

	@Override
	protected TextView getTitleTextView() {
		return (TextView) findViewById(R.id.tvTitle);
	}

	protected void onShow() {
		super.setVisibility(View.VISIBLE);
		mViewTop.setVisibility(View.VISIBLE);
		mViewBottom.setVisibility(View.VISIBLE);
		mHeadPhotoView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onHide() {
		// The controller stays VISIBLE when hidden, so its other children, such as the gift track,
		// can still be seen; only the bars and head photo disappear.
		super.setVisibility(View.VISIBLE);
		mViewTop.setVisibility(View.INVISIBLE);
		mViewBottom.setVisibility(View.INVISIBLE);
		mHeadPhotoView.setVisibility(View.INVISIBLE);
	}

	public void setHeadPhotoUrl(String url) {
		mHeadPhotoView.loadImage(url);
	}

	public void setNickName(CharSequence nickName) {
		mNickNameView.setText(nickName);
	}

	public void setLevelDisplayImageResource(int resId) {
		// The level view is null-checked here, unlike the nickname and head photo views.
		if (mLevelDisplayView != null) {
			mLevelDisplayView.setImageResource(resId);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (mListener != null) {
			int id = v.getId();
			if (v.getId() == R.id.anchor_gift_btn) {
				mListener.onClickGiftBtn();
			} else if (id == R.id.anchor_sub_btn) {
				mListener.onClickSubscribe();
			} else if (id == R.id.back_btn) {
				// A back tap is forwarded only when checkIfBackCanWork allows it.
				if (checkIfBackCanWork()) {
					mListener.onClickBack();
				}
			} else if (id == getGiftTrackViewId()) {
				Object gift = v.getTag();
				mListener.onClickGiftTrack(gift);
			}
		}
	}
}
