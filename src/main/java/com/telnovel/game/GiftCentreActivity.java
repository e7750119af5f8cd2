/*
 * Hosts one GiftListFragment and drives it from two sets of radio buttons: the mobile and PC
 * buttons added to the title bar choose the game type (2 or 1), and the tab group chooses the list
 * type (2 to 5). Each change updates these fields and calls reloadFragment, which asks the
 * existing fragment to reload with both values and then reports statistics for the new
 * combination. The title bar's right button opens the user's gifts, and the search field opens
 * search with the current game type.
 */
package com.telnovel.game;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telnovel.game.gift.GiftHintManager;
import com.telnovel.game.gift.GiftListFragment;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.view.GlobalTitleView;

public class GiftCentreActivity extends ScrollBaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	/**
	 * Intent extra key for the game type; read on creation and passed on to the search page.
	 */
	public static final String REQUEST_GAME_TYPE = "game_type";
	private RadioGroup mTypeRadioGroup;

	/** game gift list types */
	private int mCurrentGameType = 0;
	/** gift list show types */
	private int mCurrentLisType = 0;

	/**
	 * Ids given to the title-bar radio buttons so onCheckedChanged can tell them apart from the
	 * tab ids.
	 */
	private final static int RADIO_MOBILE = 1;
	private final static int RADIO_PC = 2;
	private GlobalTitleView titleView;
	private TextView mSearchTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_giftlist_centre);

		/** 清除全局礼包new消息提示 **/
		GiftHintManager.readChanged(this);

		/** !!! init default select item tab !!!! **/
		mCurrentLisType = 2;
		// Must be set before initTitle and initFragment, which read it; without the extra it
		// defaults to 2, the mobile type.
		mCurrentGameType = getIntent().getIntExtra(REQUEST_GAME_TYPE,
				2);

		/** gift list select tab **/
		mTypeRadioGroup = (RadioGroup) findViewById(R.id.gift_centre_radiogroup);
		// The default tab is checked before the listener is attached, so no reload runs before the
		// fragment exists.
		mTypeRadioGroup.check(R.id.gift_centre_radio_recommend);
		mTypeRadioGroup.setOnCheckedChangeListener(this);

		/** search key **/
		mSearchTextView = (TextView) findViewById(R.id.gift_centre_edittext);
		mSearchTextView.setOnClickListener(this);

		initTitle();
		// init default fragment content
		initFragment();
	}

	/** init title */
	private void initTitle() {
		titleView = (GlobalTitleView) findViewById(R.id.global_title);

		// 单选按钮
		titleView.setRadioGroupVisible(true);
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ToolUtil.translateDipToPx(
				this, 110), ToolUtil.translateDipToPx(this, 33));
		ColorStateList csl = getResources().getColorStateList(
				R.color.selector_btn_global_title_text);

		RadioButton mobleButton = new RadioButton(this);
		mobleButton.setLayoutParams(params);
		mobleButton.setText("手游");
		mobleButton.setTextColor(csl);
		mobleButton
				.setBackgroundResource(R.drawable.selector_btn_global_title_left);
		mobleButton.setButtonDrawable(android.R.color.transparent);
		mobleButton.setId(RADIO_MOBILE);
		mobleButton.setGravity(Gravity.CENTER);
		titleView.addRadioBtn(mobleButton);

		RadioButton pcButton = new RadioButton(this);
		pcButton.setLayoutParams(params);
		pcButton.setText("端游");
		pcButton
				.setBackgroundResource(R.drawable.selector_btn_global_title_right);
		pcButton.setTextColor(csl);
		pcButton.setButtonDrawable(android.R.color.transparent);
		pcButton.setId(RADIO_PC);
		pcButton.setGravity(Gravity.CENTER);
		titleView.addRadioBtn(pcButton);

		// Only type 1 selects PC; any other value checks mobile, and the listener is attached
		// afterwards so this initial check does not reload.
		if (mCurrentGameType == 1) {
			titleView.radioCheck(RADIO_PC);
		} else {// default radio mobile
			titleView.radioCheck(RADIO_MOBILE);
		}
		titleView.setOnRadioChangeListener(this);
		titleView.setRightDiyBtnVisible(true);
		titleView.setRightDiyBtnIcon(android.R.color.transparent);
		titleView.setRightDiyBtnCompoundDrawables(0, R.drawable.selector_giftlist_mine,0,0);
		titleView.setRightDiyBtnOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Fragment fragment = getCurrentFragment();
		// Lets the shown list refresh itself each time the activity returns to the foreground.
		if (fragment != null && fragment instanceof GiftListFragment) {
			GiftListFragment giftlist = (GiftListFragment) fragment;
			giftlist.onTabResume();
		}

	}

	/**
	 * add fragment: GiftListFragment
	 */
	private void initFragment() {

		Bundle args = new Bundle();
		args.putInt("gift_list_type", mCurrentLisType);
		args.putInt("game_type", mCurrentGameType);
		FragmentTransaction trans = getSupportFragmentManager()
				.beginTransaction();

		// If the fragment manager already holds a fragment in the container, for example after the
		// activity is recreated, no second one is added.
		if (getCurrentFragment() == null) {
			// Committed allowing state loss, so the commit does not throw if the activity's state
			// has already been saved.
			trans.add(R.id.global_page_contain, Fragment.instantiate(
					getBaseContext(), GiftListFragment.class.getName(), args))
					.commitAllowingStateLoss();
		}
		
		statistics();	

	}

	private void reloadFragment() {

		Fragment fragment = getCurrentFragment();
		if (fragment != null && fragment instanceof GiftListFragment) {
			GiftListFragment giftlist = (GiftListFragment) fragment;
			giftlist.reloadData(mCurrentGameType, mCurrentLisType);
		}
		
		statistics();	
	}
	
	/**
	 * Builds the BI label from both types, e.g. game type 1 with list type 4 gives
	 * "3级Tab-头条礼包-端游最新", and reports the matching page start; a list type outside 2 to 5 returns
	 * before any event.
	 */
	private void statistics(){
		String extra = "3级Tab-头条礼包-";
		if(mCurrentGameType == 2){
			extra += ("手游");
		}else{
			extra += ("端游");
		}
		switch(mCurrentLisType){
		case 2:
			extra += ("推荐");
			if (mCurrentGameType == 2) {
				EventReporter2.onPageStart(GiftCentreActivity.this, "礼包中心/手游/推荐", null);
			} else {
				EventReporter2.onPageStart(GiftCentreActivity.this, "礼包中心/端游/推荐", null);
			}
			break;
		case 3:
			extra += ("最热");
			if (mCurrentGameType == 2) {
				EventReporter2.onPageStart(GiftCentreActivity.this, "礼包中心/手游/最热", null);
			} else {
				EventReporter2.onPageStart(GiftCentreActivity.this, "礼包中心/端游/最热", null);
			}
			break;
		case 4:
			extra += ("最新");
			if (mCurrentGameType == 2) {
				EventReporter2.onPageStart(GiftCentreActivity.this, "礼包中心/手游/最新", null);
			} else {
				EventReporter2.onPageStart(GiftCentreActivity.this, "礼包中心/端游/最新", null);
			}
			break;
		case 5:
			extra += ("预告");
			if (mCurrentGameType == 2) {
				EventReporter2.onPageStart(GiftCentreActivity.this, "礼包中心/手游/预告", null);
			} else {
				EventReporter2.onPageStart(GiftCentreActivity.this, "礼包中心/端游/预告", null);
			}
			break;
		default:
			return;
		}
		BIStatistics.setEvent(extra, null);
	}
	private Fragment getCurrentFragment() {
		return getSupportFragmentManager().findFragmentById(
				R.id.global_page_contain);// 得到Fragment的实例
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both radio groups report here: ids 1 and 2 change the game type, the tab ids change the
		// list type, and each change reloads the fragment with both current values.
		switch (checkedId) {
		case RADIO_MOBILE:
			mCurrentGameType = 2;
			reloadFragment();
			break;

		case RADIO_PC:
			mCurrentGameType = 1;
			reloadFragment();
			break;

		case R.id.gift_centre_radio_recommend:
			mCurrentLisType = 2;
			reloadFragment();
			break;
		case R.id.gift_centre_radio_hottest:
			mCurrentLisType = 3;
			reloadFragment();
			break;
		case R.id.gift_centre_radio_latest:
			mCurrentLisType = 4;
			reloadFragment();
			break;
		case R.id.gift_centre_radio_forecast:
			mCurrentLisType = 5;
			reloadFragment();
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gift_centre_edittext:
			Intent searchIntent = new Intent(this,
					GiftCentreSearchActivity.class);
			// The search page receives the current game type under the same extra key.
			searchIntent.putExtra(REQUEST_GAME_TYPE, mCurrentGameType);
			startActivity(searchIntent);
			break;
		case R.id.global_title_right_custom_btn:
			//用BIStatistics上报
			BIStatistics.setEvent("3级Tab-头条礼包_号箱", null);
			// Before opening the user's gifts, the tap is reported to BIStatistics.
			Intent MyIntent = new Intent(this,MyGiftActivity.class);
			startActivity(MyIntent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		default:
			break;
		}

	}


	@Override
	public void onBackPressed() {
		// When the intent's PUSH_TYPE extra equals "PUSH_TYPE", back goes to
		// PhoneUtils.goBackOperate instead of the default handling.
		String push_type=this.getIntent().getStringExtra("PUSH_TYPE");
		if (push_type!=null && "PUSH_TYPE".equals(push_type)) {
			PhoneUtils.goBackOperate(this);
		}
		else {
			super.onBackPressed();
		}
	}
}
