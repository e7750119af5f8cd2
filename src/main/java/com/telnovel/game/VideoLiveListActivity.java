/*
 * Live list screen that reads a title and a type (default 2) from the intent and takes the game
 * code from MainApplication. It sets up the title bar, with an optional sort menu when "addsort"
 * is set, and hosts a VideoLiveListFragment that gets the type and game code as arguments. The
 * fragment reports titles back through LiveTitleListener, and the activity shows them except when
 * type is 2.
 */
package com.telnovel.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.telnovel.game.fragment.VideoLiveListFragment;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.SortPopUpWindow;

public class VideoLiveListActivity extends ScrollBaseActivity {
	public static final String TAG = "VideoLiveListActivity";
	public static final String TITLE = "title";
	public static final String TYPE = "type";
	private GlobalTitleView mTitleView;
	private String title;
	private String gameCode = "";
	private int type;

	/**
	 * Passed to the fragment both when it is created and when it is restored, so title updates
	 * reach this activity's title view.
	 */
	LiveTitleListener mliveTitleListener = new LiveTitleListener() {

		@Override
		public void updateLiveTitle(String title) {
			L.d(TAG, "updateLiveTitle" + " title = " + title);
			// With type 2 the title from the intent stays; any other type shows the title the
			// fragment reports.
			if (null != mTitleView && type != 2) {
				// 普通主播模式下设置title
				mTitleView.setTitle(title);
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_list_layout_activity);

		initComponent();
		initListener();
		initFragment();
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventReporter2.onPageStart(this, "直播列表页", null);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Called whether or not addAct ran in initComponent.
		MainApplication.removeAct(this);
	}

	private void initComponent() {
		Intent intent = getIntent();
		title = intent.getStringExtra(TITLE);
		// A missing "type" extra gives 2, which keeps the intent title fixed.
		type = intent.getIntExtra(TYPE, 2);

		// The game code is copied once here, so later changes to MainApplication.gameCode don't
		// reach the fragment's arguments.
		this.gameCode = MainApplication.gameCode;

		mTitleView = (GlobalTitleView) findViewById(R.id.global_title_view_news);
		// The visibility set here is set again below, from the "addsort" extra.
		mTitleView.setRightDiyBtnVisible(false);// 看不到了
		mTitleView.setRightDiyBtnTextColor(getResources().getColor(R.color.white));
		mTitleView.setMoreBtnVisible(true);
		mTitleView.setTitle(title);

		mTitleView.setRightDiyBtnIcon(R.drawable.selector_btn_menu);

		Button btn_strategy_menu = mTitleView.getRightDiyBtn();
		boolean isSort = getIntent().getBooleanExtra("addsort", false);
		if (isSort) {
			MainApplication.addAct(this);
			btn_strategy_menu.setVisibility(View.VISIBLE);
			String menu_id = getIntent().getStringExtra("strategy_menu_id");
			// This create overload also receives the title view, unlike the other screens that
			// pass only the button.
			new SortPopUpWindow(this).create(menu_id, mTitleView, btn_strategy_menu);
		} else {
			btn_strategy_menu.setVisibility(View.GONE);
		}
	}

	private void initFragment() {
		// A fragment restored after recreation is a new object rebuilt by the manager, so the
		// listener from this activity is set on it again. Returning avoids adding a second list
		// fragment.
		if (getSupportFragmentManager().findFragmentById(R.id.content_news_list_activity) instanceof VideoLiveListFragment) {
			((VideoLiveListFragment) getSupportFragmentManager().findFragmentById(R.id.content_news_list_activity)).setLiveTitleListener(mliveTitleListener);
			return;
		}
		Bundle args = new Bundle();
		args.putInt("fgmt_arg_type", type);
		args.putString("game_code", this.gameCode);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		VideoLiveListFragment mVideoLiveListFragment = new VideoLiveListFragment();
		mVideoLiveListFragment.setLiveTitleListener(mliveTitleListener);
		// The arguments are set before the fragment is committed, so "fgmt_arg_type" and
		// "game_code" are in place when it is attached.
		mVideoLiveListFragment.setArguments(args);
		ft.add(R.id.content_news_list_activity, mVideoLiveListFragment).commitAllowingStateLoss();
	}

	private void initListener() {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	/**
	 * Callback through which the list fragment reports a title.
	 */
	public interface LiveTitleListener {

		/** 更新标题 */
		void updateLiveTitle(String title);
	}

}
