/*
 * Opens a news column described by intent extras. initComponent reads the title, id, type and
 * strategy id, sets up the title bar and an optional sort menu, and shows the empty view.
 * initFragment then either marks the page empty when no id is known, or adds a NewsListFragment
 * built from a NewsPlatformInfo carrying that id. canScrollBack defers to that fragment.
 */
package com.telnovel.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.bean.NewsPlatformInfo;
import com.telnovel.game.fragment.NewsListFragment;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.SortPopUpWindow;

public class NewsListActivity extends ScrollBaseActivity {
    public static final String TAG = "NewsListActivity";

    public static final String TITLE = "title";
    public static final String ID = "id";
    public static final String TYPE = "type";

    private TextView newsListTitle;

    private NormalEmptyView vEmptyView;

    private ImageView ivBack;
    private GlobalTitleView mTitleView;

    private String title;
    private String id;
    /**
     * Selects the category label used in page reports via getTypeTitle and is also passed to the
     * fragment; it defaults to 1 when the extra is absent.
     */
    private int type;
    /**
     * Overwritten in initComponent with the "strategy_id" extra, which is null when the extra is
     * absent.
     */
    private String strategyId = "";


    private ImageView rightIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_list_layout_activity);
        initComponent();
        initListener();

        initFragment(this.id, this.title);

    }

    @Override
    protected void onResume() {
        super.onResume();

        EventReporter2.onPageStart(NewsListActivity.this,
                "新闻列表页", getTypeTitle(this.type) + "---" + this.title + "---列表");

    }

    /**
     * Maps type codes 0 to 5 to the category label used in the page report. Any other code, for
     * example 7, matches no case and keeps the default, which is the same label as code 1.
     */
    public String getTypeTitle(int type) {

        String titlet = "专题";
        switch (type) {
            case 0:
                titlet = "新闻";
                break;
            case 1:
                titlet = "专题";
                break;
            case 2:
                titlet = "攻略";
                break;
            case 3:
                titlet = "排行";
                break;
            case 4:
                titlet = "搜索";
                break;
            case 5:
                titlet = "推送";
                break;
        }

        return titlet;
    }

    /**
     * 初始化组件
     */
    private void initComponent() {
        Intent intent = getIntent();
        this.title = intent.getStringExtra(TITLE);
        // the card module (com.zenlanor.cyframeandroid) names the column by its int "newsKind"
        this.id = intent.hasExtra("newsKind") ? String.valueOf(intent.getIntExtra("newsKind", 0)) : intent.getStringExtra(ID);
        this.type = intent.getIntExtra(TYPE, 1);
        this.strategyId = intent.getStringExtra("strategy_id");

        //标题
        mTitleView = (GlobalTitleView) findViewById(R.id.global_title_view_news);
        mTitleView.setRightDiyBtnVisible(false);// 默认隐藏排序按钮。
        mTitleView.setRightDiyBtnTextColor(getResources().getColor(R.color.white));
        mTitleView.setMoreBtnVisible(true);
        mTitleView.setTitle(title);
        mTitleView.setRightDiyBtnIcon(R.drawable.selector_btn_menu);

        Button btn_strategy_menu = mTitleView.getRightDiyBtn();

        //攻略二级页面排序按钮
        boolean showStrategyMenu = getIntent().getBooleanExtra("addsort", false);
        // Only when the "addsort" extra is true is the sort button shown and the activity
        // registered with MainApplication. onDestroy calls removeAct in either case.
        if (showStrategyMenu) {
            MainApplication.addAct(this);
            btn_strategy_menu.setVisibility(View.VISIBLE);

            final String menuId = getIntent().getStringExtra("strategy_menu_id");
            SortPopUpWindow sortPopUpWindow = new SortPopUpWindow(this);
            sortPopUpWindow.create(menuId, mTitleView, btn_strategy_menu);
        } else {
            btn_strategy_menu.setVisibility(View.GONE);
        }

        //empty view
        vEmptyView = (NormalEmptyView) findViewById(R.id.mobile_empty_view);
        // The empty view starts visible with type 1 and is hidden by initFragment only once a list
        // fragment has been set up.
        vEmptyView.setVisibility(View.VISIBLE);
        vEmptyView.setEmptyType(1);

    }

    private void initFragment(String id, String title) {
        // With no id (null or "") the empty view switches to type 2 and no fragment is added.
        if (TextUtils.isEmpty(id)) {
            vEmptyView.setVisibility(View.VISIBLE);
            vEmptyView.setEmptyType(2);
        } else {
            NewsPlatformInfo channel = new NewsPlatformInfo();
            // The id must be a decimal long; a non-numeric id makes Long.parseLong throw
            // NumberFormatException during onCreate.
            channel.setId(Long.parseLong(id));
            channel.setName(title);

            Bundle args = new Bundle();
            args.putSerializable("fgmt_arg_header_object", channel);
            args.putInt("fgmt_arg_type", this.type);
            args.putString("strategy_id", strategyId);

            // Checking the container first stops a recreated activity, whose fragment was already
            // restored, from adding a second list.
            if (getSupportFragmentManager().findFragmentById(R.id.content_news_list_activity) == null) {
                FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
                fragTransaction
                        .add(R.id.content_news_list_activity,
                                Fragment.instantiate(getBaseContext(), NewsListFragment.class.getName(), args))
                        .commitAllowingStateLoss();
            }
            vEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化事件监听器
     */
    private void initListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApplication.removeAct(this);
    }

    @Override
    public boolean canScrollBack() {
        try {
            // Defers to the list fragment when one is present. Any exception, such as a failed
            // cast when another fragment type is there, falls through to the base class answer.
            if (getSupportFragmentManager().findFragmentById(R.id.content_news_list_activity) != null) {
                L.d(TAG, "canScrollBack ");
                return ((NewsListFragment) getSupportFragmentManager().findFragmentById(R.id.content_news_list_activity))
                        .canScrollBack();
            }
        } catch (Exception e) {
        }

        return super.canScrollBack();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the left-to-right slide animations as the activity closes.
        this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
