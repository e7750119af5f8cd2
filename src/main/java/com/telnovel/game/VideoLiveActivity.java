/*
 * Live screen with a title bar whose custom right button opens
 * MyGameLiveHistoryAndSubscribedActivity through PageCtrl. The list area holds a
 * VideoLiveHeaderPageFragment, which is added only on a fresh creation. loadHeaders is called on
 * it whenever one is found in the container.
 */
package com.telnovel.game;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.telnovel.game.fragment.headerpage.VideoLiveHeaderPageFragment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.myhistoryandsubscribe.MyGameLiveHistoryAndSubscribedActivity;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.view.GlobalTitleView;

/**
 * 直播页面
 */
public class VideoLiveActivity extends FragmentActivity implements View.OnClickListener {
	private static final String TAG = "VideoLiveActivity";

	private View MySubscribe;
	private GlobalTitleView mTitleView;
	public Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// mContext is set before super.onCreate and is used both to build the fragment and to
		// start the next screen.
		mContext = this;
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_video_live);
		mTitleView = (GlobalTitleView) findViewById(R.id.global_title_view_live);
		mTitleView.setRightDiyBtnVisible(true);
		mTitleView.setTitle("直播");
		mTitleView.setRightDiyBtnIcon(R.drawable.room_subject_btn_selector);
		mTitleView.setRightDiyBtnOnClickListener(this);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// After recreation the fragment manager restores the earlier fragment, so adding only when
		// savedInstanceState is null avoids a second instance.
		if (savedInstanceState == null) {
			ft.add(R.id.content_live_list_fragment, Fragment.instantiate(mContext, VideoLiveHeaderPageFragment.class.getName())).commitAllowingStateLoss();
		}
		// The commit above runs later, so on a fresh creation this lookup usually finds nothing; a
		// fragment restored after recreation is found and loadHeaders is called on it.
		if (getSupportFragmentManager().findFragmentById(R.id.content_live_list_fragment) != null) {
			((VideoLiveHeaderPageFragment) (getSupportFragmentManager().findFragmentById(R.id.content_live_list_fragment))).loadHeaders();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_header_back:
			onBackPressed();
			break;

		case R.id.global_title_right_custom_btn:
			// The activity is the right button's listener, and this case opens the history and
			// subscriptions screen.
			PageCtrl.start(mContext, MyGameLiveHistoryAndSubscribedActivity.class, false, null, null);
			L.d(TAG, "onclick header subscribe");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventReporter2.onPageStart(this, "直播列表页", null);
	}

}
