/*
 * Shows the video tab screen, with a title bar that sets its title text, a search button that
 * opens the video search page and logs a click event, and the more button hidden. Resume and pause
 * are forwarded to the statistics agent, and leaving with back plays a slide-to-the-right exit
 * animation.
 */
package com.telnovel.game;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.fragment.headerpage.VideoHeaderPageFragment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.view.GlobalTitleView;

/**
 * 视频页不用继承BaseAct
 */
public class VideoTabActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_videotab);
        
        initView();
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
    
    private void initView() {
    	GlobalTitleView title= (GlobalTitleView) findViewById(R.id.title);
    	title.setTitle("视频");
    	
    	title.setRightDiyBtnVisible(true);
    	// The search button is made visible and given its icon before its listener is set, so it
    	// is shown ready to use.
    	title.setRightDiyBtnIcon(R.drawable.icon_search_selector);
    	title.setRightDiyBtnOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// The "video" argument tells the search page which channel the search came from.
				PageCtrl.start2SearchPage(VideoTabActivity.this, "video");
				BIStatistics.setEvent("搜索点击-视频栏目列表", null);
			}
    		
    	});
    	
    	title.setMoreBtnVisible(false);
    }

    private void initFragment() {
        // Replaces whatever sits in fl_video_list with a VideoHeaderPageFragment, created by
        // reflection from its class name with no arguments; commit schedules the change on the
        // main thread rather than running it at once.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // replace fragment
        ft.replace(R.id.fl_video_list, Fragment.instantiate(getBaseContext(), VideoHeaderPageFragment.class.getName(), null));
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Called after super so the exit animation applies to the finish that super.onBackPressed
        // starts.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

}
