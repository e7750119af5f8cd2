/*
 * Video list screen for the Channel passed as "extra_channel". The title shows the channel name
 * and the list itself is a VideoListFragment that gets the channel under "fgmt_arg_channel". With
 * a null channel the title keeps its default and no fragment is added. With "addsort" set, the
 * screen registers with MainApplication and shows a sort menu button; onDestroy unregisters it.
 */
package com.telnovel.game;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.fragment.VideoListFragment;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.SortPopUpWindow;

/**
 * 
 * 视频列表页<br>
 */
public class VideoListActivity extends ScrollBaseActivity {

	private Channel channel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_video_list);
		
		// 取参数
		channel = (Channel) getIntent().getSerializableExtra("extra_channel");
		
		// init ui
		initView(channel);

		// 初始化视频列表
		initFragment(channel);

	}

	/**
	 * 初始化视图
	 */
	private void initView(Channel channel) {
		GlobalTitleView titleView = (GlobalTitleView) findViewById(R.id.title);
		if (channel != null) {
			titleView.setTitle(channel.getName());
		}
		titleView.setMoreBtnVisible(true);
		// On the sort path, the popup menu comes from the "strategy_menu_id" extra and hangs off
		// the title's custom right button.
		boolean isSort = getIntent().getBooleanExtra("addsort", false);
		if (isSort) {
			MainApplication.addAct(this);
			titleView.setRightDiyBtnIcon(R.drawable.selector_btn_menu);
			titleView.setRightDiyBtnVisible(true);
			String menu_id = getIntent().getStringExtra("strategy_menu_id");
			new SortPopUpWindow(this).create(menu_id, titleView.getRightDiyBtn());
		} else {
			titleView.setRightDiyBtnVisible(false);
		}
	}

	/**
	 * 初始化视频列表
	 */
	private void initFragment(Channel channel) {
		if (channel != null) {
			Bundle args = new Bundle();
			args.putSerializable("fgmt_arg_channel", channel);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// replace swaps out whatever fragment is already in the container, so running onCreate
			// again after recreation still leaves one list fragment.
			ft.replace(R.id.fl_video_list, Fragment.instantiate(getBaseContext(), VideoListFragment.class.getName(), args));
			ft.commit();

		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the left/right slide animation as the screen closes.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// CYAgent.onResume is paired with CYAgent.onPause in onPause.
		CYAgent.onResume(this);
		EventReporter2.onPageStart(this, "视频列表页", null);
	}
	
	@Override
	 protected void onPause() {
		super.onPause();
		CYAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.removeAct(this);
	}

}
