/*
 * Hosts the game category list. onCreate installs the layout and sets up the shared title bar.
 * createContainFragment supplies a ClassifyFragment, primed with a fresh MPageTaskMark, to fill
 * the global_page_contain container. onResume and onPause forward to CYAgent for statistics.
 */
package com.telnovel.game.shouyougame.ui.classify;

import android.os.Bundle;

import com.zenlanor.fz.syframework.task.MPageTaskMark;
import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.AFragmentActivity;
import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.R;
import com.telnovel.game.view.GlobalTitleView;

public class ClassifyAcitivity extends AFragmentActivity {

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.classify_activity);
		// initTitle must follow setContentView because it looks up the title view inside that
		// layout.
		initTitle();
	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		CYAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		CYAgent.onPause(this);
	}
	
	private void initTitle() {
		GlobalTitleView titleView = (GlobalTitleView) findViewById(R.id.game_global_title);
		titleView.setTitle(getString(R.string.classify));
		titleView.setSearchVisible(true);
		titleView.setBackVisible(true);
		titleView.setSearchEventId("\u641c\u7d22\u70b9\u51fb-\u6e38\u620f\u5206\u7c7b");
	}

	@Override
	protected ACommonFragment createContainFragment() {
		ClassifyFragment classifyFragment=new ClassifyFragment(this);
		MPageTaskMark mTaskMark=new MPageTaskMark();
		// The task mark is set on the fragment before the fragment is returned, so it is already
		// in place when the fragment is used.
		classifyFragment.initLoadaleData(mTaskMark);
		return classifyFragment;
	}

	@Override
	protected int getContainerId() {
		return R.id.global_page_contain;
	}
}
