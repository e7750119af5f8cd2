/*
 * Base for the portrait and landscape live-stream controllers. Subclasses supply the layout ids,
 * and this class binds the subscribe button, nickname, head photo and level image from them.
 * Subscribe taps go to a registered listener. Show and hide toggle only inner children, so the
 * controller view itself stays visible. The brightness and volume tip views are looked up by fixed
 * ids that both layouts must contain.
 */
package com.telnovel.game.view.media.gamelive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.show.view.CircleImageView;
import com.telnovel.game.view.media.core.BaseMediaController;
import com.telnovel.game.view.media.core.VerticalProgressTipView;

public abstract class GameLiveMediaControllerAbs extends BaseMediaController {

	protected ImageView mSubscribeView;
	protected TextView mNickNameTextView;
	protected CircleImageView mHeadPhotoImageView;
	protected OnSubscribeClickListener mOnSubscribeClickListener;
	private ImageView mLevelDisplayView;

	public GameLiveMediaControllerAbs(Context context) {
		super(context);
	}

	public GameLiveMediaControllerAbs(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GameLiveMediaControllerAbs(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initViews() {
		// The subscribe, nickname and head photo ids must exist in the subclass layout, because
		// these views are used without null checks.
		mSubscribeView = (ImageView) findChildView(getSubscribeViewId());
		mSubscribeView.setOnClickListener(this);
		mNickNameTextView = (TextView) findChildView(getNickNameViewId());
		mHeadPhotoImageView = (CircleImageView) findChildView(getHeadPhotoViewId());
		// The default image is shown right away and also registered as the fallback bitmap for
		// later loads.
		mHeadPhotoImageView.setImageResource(R.drawable.icon_show_anchor_head_photo_default);
		mHeadPhotoImageView.setDefBitmapResID(R.drawable.icon_show_anchor_head_photo_default);
		// The level view is the only one null-checked later, in setLevelDisplayImageResource.
		mLevelDisplayView = (ImageView) findChildView(getLevelDisplayViewId());
	}

	@Override
	public void onStart() {
		super.onStart();
		// When the video view reports state 3 at start, the overlay is hidden at once.
		if (mVideoView.getCurrentState() == 3) {
			hide();
		}
	}

	@Override
	protected void onShow() {
		setVisibility(VISIBLE);
		findViewById(R.id.v_bottom).setVisibility(VISIBLE);
		findViewById(R.id.v_temp_top).setVisibility(VISIBLE);
		mHeadPhotoImageView.setVisibility(VISIBLE);
	}

	@Override
	protected void onHide() {
		setVisibility(VISIBLE);//自身保持可见，只隐藏内部的控件
		findViewById(R.id.v_bottom).setVisibility(INVISIBLE);
		findViewById(R.id.v_temp_top).setVisibility(INVISIBLE);
		mHeadPhotoImageView.setVisibility(INVISIBLE);
	}

	public void setLevelDisplayImageResource(int resId) {
		if (mLevelDisplayView != null) {
			mLevelDisplayView.setImageResource(resId);
		}
	}

	public void setNickName(String nickName) {
		mNickNameTextView.setText(nickName);
	}

	public void setHeadPhotoUrl(String url) {
		mHeadPhotoImageView.loadImage(url);
	}

	public void updateSubscribeView(int resId) {
		mSubscribeView.setImageResource(resId);
	}

	@Override
	public void onClick(View v) {
		// Only the subscribe button is handled here; subclasses call super and then handle their
		// own ids.
		if (v.getId() == getSubscribeViewId() && mOnSubscribeClickListener != null) {
			mOnSubscribeClickListener.onSubscribeClick();
		}
	}

	protected abstract int getSubscribeViewId();

	protected abstract int getNickNameViewId();

	protected abstract int getHeadPhotoViewId();
	
	protected abstract int getLevelDisplayViewId();

	public void setOnSubScribeClickListener(
			OnSubscribeClickListener listener) {
		mOnSubscribeClickListener = listener;
	}

	/**
	 * Callback for taps on the subscribe button, set through setOnSubScribeClickListener.
	 */
	public interface OnSubscribeClickListener {
		public void onSubscribeClick();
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
