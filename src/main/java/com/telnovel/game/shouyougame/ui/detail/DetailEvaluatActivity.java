/*
 * Shows the evaluations for one game. createContainFragment reads a game code string and a GoodYe
 * ad model from the intent. It hands both to a DetailEvaluatFragment primed with a
 * GameDetailEvaluatTaskMark for that code. The title bar shows only a back button, and as its
 * TitleViewListener the activity routes that button to onBackPressed.
 */
package com.telnovel.game.shouyougame.ui.detail;

import android.os.Bundle;

import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.AFragmentActivity;
import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.R;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.shouyougame.task.GameDetailEvaluatTaskMark;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.view.GlobalTitleView;

public class DetailEvaluatActivity extends AFragmentActivity implements GlobalTitleView.TitleViewListener
{
    private String gameCode;
   

    @Override
    protected void onCreate(Bundle saveInstanceState)
    {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.detail_evaluat_activity);
        initTitle();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        CYAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        CYAgent.onPause(this);
    }

    @Override
    protected int getContainerId()
    {
        return R.id.global_page_contain;
    }

    private void initTitle()
    {
        GlobalTitleView titleView = (GlobalTitleView) findViewById(R.id.global_title);
        titleView.setTitle(getString(R.string.detail_evaluat_title));
        titleView.setSearchBarVisible(false);
        titleView.setRightDiyBtnVisible(false);
        titleView.setSearchVisible(false);
        titleView.setBackVisible(true);
        // Registers this activity with the title view so the title view can call setOnBackBtn.
        titleView.setTitleViewListener(this);
    }

    @Override
    protected ACommonFragment createContainFragment()
    {
        // If the extra is absent, gameCode is null and is passed to the task mark unchanged.
        gameCode = getIntent().getStringExtra("game_detail_id");
        GoodYe  adModel=(GoodYe)getIntent().getSerializableExtra("game_evalua_ad_model");
        DetailEvaluatFragment detailEvaluatFragment = new DetailEvaluatFragment(this,adModel);
        GameDetailEvaluatTaskMark taskMark = new GameDetailEvaluatTaskMark();
        taskMark.setGameCode(gameCode);
        detailEvaluatFragment.initLoadaleData(taskMark);
        return detailEvaluatFragment;
    }

	@Override
	public void setOnBackBtn() {
		 onBackPressed();
	}
	
	@Override
    public void onBackPressed()
    {
        String pushType = getIntent().getStringExtra("PUSH_TYPE");
        // Same rule as in DetailActivity: launches marked PUSH_TYPE run goBackOperate first, then
        // the normal back handling.
        if(pushType != null && "PUSH_TYPE".equals(pushType))
        {
            PhoneUtils.goBackOperate(this);
        }
        super.onBackPressed();
    }
}
