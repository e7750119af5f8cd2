/*
 * Portrait controller that reuses the base gift track and brightness and volume view ids with its
 * own layout. Both onShow and onHide leave it VISIBLE, so hiding the controller never removes it
 * from view, and it wires no buttons beyond the gift track.
 */
package com.zenlanor.lib173.view.media.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenlanor.lib173.view.media.core.VerticalProgressTipView;
import com.zenlanor.mobileshow.R;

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
	protected void onShow() {
		super.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onHide() {
		// Same as onShow: the portrait controller is never made invisible by hiding.
		super.setVisibility(View.VISIBLE);
	}

	@Override
	protected int getGiftTrackViewId() {
		return R.id.gift_track_textview;
	}

	@Override
	protected int getContentView() {
		return R.layout.mshow_media_controller_show_live_p;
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
