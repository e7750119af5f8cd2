/*
 * Entertainment-live version of the history and subscription screen: it supplies
 * MyShowHistoryFragment and MyShowSubscribedFragment as its two pages, sets the title when created
 * and reports a page-start event on every resume.
 */
package com.telnovel.game.myhistoryandsubscribe;

import android.os.Bundle;

import com.telnovel.game.util.EventReporter2;

/**
 * 娱乐直播观看历史与订阅界面
 *
 */
public class MyShowHistoryAndSubscribedActivity extends MyHistoryAndSubscribedBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle("娱乐主播");
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventReporter2.onPageStart(this, "我的主播订阅", null);
	}

	@Override
	protected MyHistoryAndSubscribedFragment createHistoryFragment() {
		return new MyShowHistoryFragment();
	}

	@Override
	protected MyHistoryAndSubscribedFragment createSubscribedFragment() {
		return new MyShowSubscribedFragment();
	}
	
	
}
