/*
 * Shows the games of the category chosen on the category list. createContainFragment reads the
 * GameClassifyModel passed under classity_select. It builds a GameFilterFragment whose
 * GameListTaskMark carries that category's type id. The title bar's right button expands the
 * filter in the current fragment, and changeTopFilterIcon switches that button between its two
 * filter icons.
 */
package com.telnovel.game.shouyougame.ui.classify;

import android.os.Bundle;
import android.view.View;

import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.AFragmentActivity;
import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.bean.GameClassifyModel;
import com.telnovel.game.shouyougame.task.GameListTaskMark;
import com.telnovel.game.view.GlobalTitleView;

public class GameClassifyAcitivity extends AFragmentActivity {

	private GlobalTitleView titleView;
	private GameClassifyModel gameClassifyModel;

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.game_classify_activity);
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

		titleView = (GlobalTitleView) findViewById(R.id.game_global_title);

		titleView.setTitle(getString(R.string.game_classify));

		titleView.setSearchVisible(true);
		titleView.setRightDiyBtnVisible(true);

		// Starts with the global_filter_s icon, the same one that changeTopFilterIcon(true) sets.
		titleView.setRightDiyBtnIcon(R.drawable.global_filter_s);
		/**
		 * 右上角按钮点击，展开分类。
		 */
		titleView.setRightDiyBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				childFragmentExpand();
			}
		});
		titleView.setBackVisible(true);
		titleView.setSearchEventId("\u641c\u7d22\u70b9\u51fb-\u6e38\u620f\u5206\u7c7b");

	}

	@Override
	protected ACommonFragment createContainFragment() {
		 // Requires the classity_select extra. Without it, gameClassifyModel is null and the
		 // getTypeId call below throws.
		 gameClassifyModel=(GameClassifyModel)GameClassifyAcitivity.this.getIntent().getSerializableExtra("classity_select");
		GameFilterFragment detailFragment = new GameFilterFragment(this,gameClassifyModel);
		GameListTaskMark gListTaskMark = new GameListTaskMark();
		gListTaskMark.setId(gameClassifyModel.getTypeId());
		detailFragment.initLoadaleData(gListTaskMark);
		return detailFragment;
	}

	@Override
	protected int getContainerId() {
		return R.id.global_page_contain;
	}

	private void childFragmentExpand() {
		// The null check skips the call when no fragment is in the container yet. Otherwise the
		// fragment must be a GameFilterFragment, or the cast fails.
		if (getSupportFragmentManager().findFragmentById(R.id.global_page_contain) != null) {
			GameFilterFragment fragmentExpand = (GameFilterFragment) getSupportFragmentManager()
					.findFragmentById(R.id.global_page_contain);
			fragmentExpand.isExpand();
		}
	}

	public void changeTopFilterIcon(boolean isShow) {
		if (isShow) {
			 titleView.setRightDiyBtnIcon(R.drawable.global_filter_s);
		} else {
			 titleView.setRightDiyBtnIcon(R.drawable.global_filter_u);
		}
	}
}
