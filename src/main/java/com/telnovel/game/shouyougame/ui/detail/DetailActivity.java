/*
 * Game detail screen. onCreate reads the game id and starting tab from the intent.
 * createContainFragment then builds a DetailLoadDataFragment for that tab, with a GameTaskMark for
 * that id. setGameInfo reveals the title bar's share button and stores the GameDetailModel that
 * the button's click handler reads. Back presses from a push launch run an extra back operation
 * before the normal one.
 */
package com.telnovel.game.shouyougame.ui.detail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.AFragmentActivity;
import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.R;
import com.telnovel.game.WeiboShareActivity;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.bean.GameDetailModel;
import com.telnovel.game.shouyougame.task.GameTaskMark;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.ShareUtil;
import com.telnovel.game.view.GlobalTitleView;

/**
 * 游戏详情界面。
 */
public class DetailActivity extends AFragmentActivity implements GlobalTitleView.TitleViewListener {

    /**
     * Filled by ViewUtils.inject in onCreate, like titleView.
     */
    @ViewInject(R.id.global_page_contain)
    FrameLayout pageContain;

    /** titleView */
    @ViewInject(R.id.global_title)
    GlobalTitleView titleView;

    private int gameId;

    private String gameUrl;

    /** title icon tab中的位置 */
    private int tabMark = 0;

    /**
     * Values for tabMark, which is passed to the detail fragment as the tab to open on.
     */
    public static final int TAB_MARK_GAME = 0;
    public static final int TAB_MARK_STATISTICS = 1;
    public static final int TAB_MARK_COMMENT = 2;
    
    private Dialog shareDialog;
    private ShareUtil shareUtil;
    /** 背景图 */
    private Bitmap bgBitmap;
    
    private String gameSummary;
    private String gamePic;

    @Override
    protected void onCreate(Bundle saveInstanceState)
    {
        super.onCreate(saveInstanceState);
        Intent intent = getIntent();
        if (intent != null)
        {
            // Missing extras default to 0, so in that case tabMark selects TAB_MARK_GAME.
            gameId = intent.getIntExtra("game_detail_id", 0);
            tabMark = intent.getIntExtra("game_info_page", 0);
        }
        setContentView(R.layout.detail_frame);
        // Injection must follow setContentView so that the annotated views exist. initView must
        // follow injection because it uses titleView.
        ViewUtils.inject(this);
        initView();  
    }

    @Override
    protected int getContainerId()
    {
        return R.id.global_page_contain;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        CYAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        CYAgent.onResume(this);
        // Reports a page-start event with the fixed escaped page name on every resume.
        EventReporter2.onPageStart(this, "\u6e38\u620f\u8be6\u60c5\u9875/\u624b\u6e38" ,null);
    }

    private void initView()
    {
        titleView.setTitle(getString(R.string.detail_game));
        // 右上角分享按钮
        titleView.setRightDiyBtnIcon(R.drawable.global_share_btn2);
        // 右上角分享按钮点击
        titleView.setRightDiyBtnOnClickListener(new View.OnClickListener(){
            
            @Override
            public void onClick(View v)
            {
                // Reads gameDetailModel, so it depends on setGameInfo having run first. It opens
                // the share page with the game's name, intro, picture and a share address built
                // from the game id.
                PageCtrl.start2WeiboMoreSharePage(DetailActivity.this,WeiboShareActivity.MOBILE_GAME_FLAG,gameDetailModel.getGameName(),gameDetailModel.getGameIntro(),gameDetailModel.getPic(),ShareUtil.getMobileGameShareAdd(String.valueOf(gameDetailModel.getGameId()), ""), false);
            }
        });
    }

    private GameDetailModel gameDetailModel;

    public void setGameInfo(GameDetailModel detailModel) {
        // Making the button visible here means it appears only once a model is available for the
        // click handler.
        titleView.setRightDiyBtnVisible(true);
        this.gameDetailModel =  detailModel;
    }

    @Override
    protected ACommonFragment createContainFragment()
    {
        DetailLoadDataFragment detailFragment = new DetailLoadDataFragment(this, tabMark);
        detailFragment.initLoadaleData(new GameTaskMark(gameId));
        return detailFragment;
    }
    
    // 返回
    @Override
    public void onBackPressed()
    {
        String pushType = getIntent().getStringExtra("PUSH_TYPE");
        // goBackOperate runs only when the PUSH_TYPE extra equals the string PUSH_TYPE. The normal
        // back handling follows in every case.
        if(pushType != null && "PUSH_TYPE".equals(pushType))
        {
            PhoneUtils.goBackOperate(this);
        }
        super.onBackPressed();
    }

	@Override
	public void setOnBackBtn() {
		// Routes the title bar's back request through the same push-aware back handling.
		onBackPressed();
		
	}
	
	
}
