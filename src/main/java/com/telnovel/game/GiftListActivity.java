/*
 * Shows the gift list for one game whose code and list type come from the launch intent. The list
 * type defaults to 7. The title bar's right button and a SortPopUpWindow are set up only when the
 * "addsort" extra is true, and only then is the activity registered with MainApplication. A
 * GiftListFragment is added once on first creation, and back navigation plays a slide-out
 * animation.
 */
package com.telnovel.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.telnovel.game.gift.GiftListFragment;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.SortPopUpWindow;

/**
 * 礼包列表页
 * */
public class GiftListActivity extends ScrollBaseActivity {
	private static final String TAG = "GiftListActivity";
	public static final String GAME_CODE = "game_code";
	public static final String TYPE = "type";
	private GlobalTitleView mTitleView;
	private String title ;
	private String gameCode;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_list_layout_activity);
		initComponent();
		initListener();
		// After a recreation the fragment manager restores the existing fragment, so adding it
		// again only on a fresh start avoids a second copy.
		if (savedInstanceState == null) {
			initFragment(gameCode,type);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//自定义事件
		EventReporter2.onPageStart(this,"礼包列表页", null);

	}

	private void initComponent() {
		title = getResources().getString(R.string.gift_title);
		Intent intent = getIntent();
		gameCode = intent.getStringExtra(GAME_CODE);
		// Without a TYPE extra the list type is 7.
		type = intent.getIntExtra(TYPE, 7);
		mTitleView = (GlobalTitleView) findViewById(R.id.global_title_view_news);
		mTitleView.setRightDiyBtnVisible(false);
		mTitleView.setRightDiyBtnTextColor(getResources().getColor(R.color.white));
		mTitleView.setMoreBtnVisible(true);
		mTitleView.setTitle(title);		
		mTitleView.setRightDiyBtnIcon(R.drawable.selector_btn_menu);		
		Button btn_strategy_menu=mTitleView.getRightDiyBtn();

		boolean showStrategyMenu=getIntent().getBooleanExtra("addsort", false);
		if(showStrategyMenu){
			// Registered here only when the sort menu is requested; onDestroy calls removeAct
			// whether or not this ran.
			MainApplication.addAct(this);
			btn_strategy_menu.setVisibility(View.VISIBLE);
			String gameId=getIntent().getStringExtra("strategy_menu_id");
			new SortPopUpWindow(this).create(gameId, mTitleView, btn_strategy_menu);
		}else{
			btn_strategy_menu.setVisibility(View.GONE);
		}

	}

	private void initListener() {
	}

	private void initFragment(String gamecode,int type){
		// A null or empty game code adds no fragment, which leaves the container empty.
		if(!TextUtils.isEmpty(gamecode)){
			Bundle args = new Bundle();
			args.putInt("gift_list_type", type);
			// The code must be a decimal integer string; for example "123" becomes 123, while
			// non-numeric text makes Integer.valueOf throw NumberFormatException.
			args.putInt(GAME_CODE, Integer.valueOf(gamecode));
			FragmentManager mFM = getSupportFragmentManager();
			FragmentTransaction mFT = mFM.beginTransaction();
			mFT.add(R.id.content_gift_list_activity, Fragment.instantiate(
					getBaseContext(), GiftListFragment.class.getName(), args))
					.commitAllowingStateLoss();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed starts finishing the activity, so the exit uses this
		// slide animation.
		this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.removeAct(this);

	}


}
