/*
 * Hosts the header-page fragment declared in the act_jiong layout and allows swipe-back only while
 * that fragment shows its first page. Without the fragment, the base rule applies.
 */
package com.telnovel.game;

import android.os.Bundle;

import com.telnovel.game.fragment.headerpage.JiongHeaderPageFragment;
import com.telnovel.game.util.EventReporter2;

public class JiongPicActivity extends ScrollBaseActivity{

	private JiongHeaderPageFragment frag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_jiong);
		// Looked up by tag right after inflation; null if the layout holds no fragment with that
		// tag.
		frag = (JiongHeaderPageFragment) getSupportFragmentManager().findFragmentByTag("JiongHeaderPageFragment");
	}
	
	@Override
	public boolean canScrollBack() {
		if(frag != null) {
			return frag.getCurPageIndex() == 0;
		} else {
			return super.canScrollBack();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		//自定义事件
		EventReporter2.onPageStart(this,"内涵囧图", null);
	}
}
