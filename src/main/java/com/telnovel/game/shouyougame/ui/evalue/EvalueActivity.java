/*
 * Hosts two tabs of new-game ratings, latest added and coming soon, as fragments in a ViewPager. A
 * RadioGroup switches between them. Both tab marks are registered in onCreate, and the framework
 * later calls createFragmentByMark to build each fragment with its own kind of task mark.
 * Page-start and pause/resume events are reported for analytics.
 */
package com.telnovel.game.shouyougame.ui.evalue;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.MPageTaskMark;
import com.zenlanor.fz.syframework.task.MTaskMark;
import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.ALoadableFragment;
import com.zenlanor.fz.syframework.ui.ATableFragmentActivity;
import com.zenlanor.fz.syframework.ui.view.SYViewPagerBar;
import com.zenlanor.fz.syframework.ui.view.ViewPager;
import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.R;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.GlobalTitleView;

public class EvalueActivity extends ATableFragmentActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Tab marks act as keys for registerFragment, createFragmentByMark and setCurrentMark, and
	 * must match across all three.
	 */
	private static final int TAB_MARK_LASTEST_ADDED = 0x00;// 最新上架
	private static final int TAB_MARK_SOON_ADD = 0x02;// 即将上架

	private RadioGroup mEvalueRadioGroup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.game_evalue_fragment, false);
		initTitle();
		registerFragment(TAB_MARK_LASTEST_ADDED);
		registerFragment(TAB_MARK_SOON_ADD);
		mEvalueRadioGroup = (RadioGroup) findViewById(R.id.gameEvalueRadioGroup);
		// The initial check is made before the listener is set, so it does not fire
		// onCheckedChanged. The page-start event for the first tab comes from onResume instead.
		mEvalueRadioGroup.check(R.id.rbEvalueAdded);
		mEvalueRadioGroup.setOnCheckedChangeListener(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		CYAgent.onPause(this);
	}

	/**
	 * Title
	 */
	private void initTitle() {
		GlobalTitleView titleView = (GlobalTitleView) this.findViewById(R.id.game_global_title);
		titleView.setTitle(getString(R.string.evalue));
		titleView.setSearchVisible(true);
		titleView.setBackVisible(true);
		titleView.setSearchEventId("搜索点击-新游评分");
	}

	/**
	 * Swith to Correspond Fragment
	 */
	@Override
	protected ACommonFragment createFragmentByMark(int fragmentMark) {
		ALoadableFragment gameFragment = null;
		switch (fragmentMark) {
		case TAB_MARK_LASTEST_ADDED:
			LatestAddedFragment latestAddedFragment = new LatestAddedFragment(this);
			gameFragment = latestAddedFragment;
			ATaskMark addTaskMark = new MTaskMark();
			latestAddedFragment.initLoadaleData(addTaskMark);
			break;
		case TAB_MARK_SOON_ADD:
			SoonAddedListFragment soonFragment = new SoonAddedListFragment(this);
			soonFragment.initLoadaleData(new MPageTaskMark());
			gameFragment = soonFragment;
			break;
		}
		return gameFragment;
	}
	
	@Override
	protected ViewPager getViewPagerContain() {
		return (ViewPager)findViewById(R.id.main_viewpage_contain);
	}
	
	@Override
	protected SYViewPagerBar getViewPagerBar() {
		// No pager bar is supplied; the radio group alone drives tab switching.
		return null;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rbEvalueAdded:
			EventReporter2.onPageStart(this, "新游评分/最新上架列表", null);
			this.setCurrentMark(TAB_MARK_LASTEST_ADDED);
			break;
		case R.id.rbEvalueWaiting:
			EventReporter2.onPageStart(this, "新游评分/即将上架列表", null);
			this.setCurrentMark(TAB_MARK_SOON_ADD);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		CYAgent.onResume(this);
		// Every resume reports the latest-added list page, whichever tab is showing.
		EventReporter2.onPageStart(this, "新游评分/最新上架列表", null);
	}
	
}
