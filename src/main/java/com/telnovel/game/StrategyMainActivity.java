/*
 * Shows two strategy tabs as fragments in one container, switching between them by hiding one and
 * showing or adding the other; a stored preference index picks the first tab on entry. At start it
 * looks up locally subscribed channel ids and, if there are any, offers to import them. Confirming
 * sends the ids to the server, and a pooled background task parses the reply and writes the
 * strategies to the database. The main-thread handler then closes the progress dialog and shows
 * either a success toast or a retry dialog. It also pushes the locally subscribed strategies to a
 * user sync request, and returning from the subscription screen jumps to the first tab's tab 2.
 */
package com.telnovel.game;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telnovel.game.bean.Strategy;
import com.telnovel.game.fragment.StrategyDyouFragment;
import com.telnovel.game.fragment.StrategySyouFragment;
import com.telnovel.game.fragment.TabContentFragment;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.api.ChannelToStrategyParser;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.StrategyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StrategyMainActivity extends ScrollBaseActivity implements
        View.OnClickListener {

    /**
     * 订阅页面跳转标识
     */
    public static final int REQUESTCODE = 1000;

    /**
     * tab标题
     */
    private String[] titles;

    /**
     * 成功消息
     */
    private final int MSG_LOAD_SUCC = 0;
    /**
     * 失败消息
     */
    private final int MSG_LOAD_FAIL = 1;

    /**
     * 是否可以返回方向右滑动
     */
    boolean isCanScrollBack = false;

    /**
     * 从别处跳转到新闻的选择索引
     */
    int chooseIndex = 0;

    /**
     * Each fragment field is created lazily on its first selection and reused afterwards; it is
     * null until then, or again after a failed add.
     */
    private StrategySyouFragment mSFragment;

    private StrategyDyouFragment mDFragment;

    /**
     * 攻略首屏标签
     */
    private RadioButton shouYouTab;

    /**
     * ViewPager对象
     */
    private ViewPager mViewPager;

    /**
     * viewpage适配器
     */
    private SectionsPagerAdapter sectionsPagerAdapter;

    /**
     * tab选择器
     */
    private RadioGroup gameTypeRb;

    /**
     * 导入中对话框
     */
    private StrategyDialog dialoging;

    /**
     * 异步线程完成时,回调主线程
     */
    private Handler handler = new Handler() {

        // The handler is created while the activity is constructed on the main thread, so it runs
        // there and can touch dialogs after background parsing.
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_LOAD_SUCC:
                    if (dialoging != null) {
                        dialoging.dismiss();
                    }
                    UIHelper.showImportSuccToast(mContext);

                    break;

                case MSG_LOAD_FAIL:
                    if (dialoging != null) {
                        dialoging.dismiss();
                    }

                    // On failure, OK reruns the whole import through sureClick, while cancel calls
                    // DBUtil.rmOldSubscribe just as the first import dialog's cancel does.
                    StrategyDialog dialogretry = StrategyDialog.createImportRetryDialog(mContext, new StrategyDialog.ImportDialogCallBack() {
                        @Override
                        public void OkClick() {
                            sureClick();
                        }

                        @Override
                        public void CancelClick() {
                            DBUtil.rmOldSubscribe(mContext);
                        }
                    });
                    dialogretry.show();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext must be set before initViews and initData, because the database lookups and
        // dialogs there use it.
        mContext = this;
        initViews();
        initData();
    }

    @Override
    public boolean canScrollBack() {
        // Swiping back is allowed only when isCanScrollBack is true and the base class also allows
        // it; in every other case it returns false.
        if (isCanScrollBack) {
            return super.canScrollBack();
        } else {
            return false;
        }
    }

    void initViews() {
        titles = new String[]{getString(R.string.strategy_syou), getString(R.string.strategy_dyou)};
        // Any non-zero extra makes addFragment(0) hand the first fragment the argument chooseIndex
        // 2.
        chooseIndex = getIntent().getIntExtra("chooseIndex", 0);
        setContentView(R.layout.activity_strategy_main);
        gameTypeRb = (RadioGroup) findViewById(R.id.gameTypeRb);
        shouYouTab = (RadioButton) findViewById(R.id.syouBt);
        shouYouTab.setOnClickListener(this);
        findViewById(R.id.dyouBt).setOnClickListener(this);
        findViewById(R.id.backTv).setOnClickListener(this);
        findViewById(R.id.subStrategyIv).setOnClickListener(this);
        // A stored value of 0 selects the first tab, and any other value selects the second.
        int index = SharedPreferenceManager.read(MainApplication.context, "sp_name_strategy", "PREF_KEY_STRATEGY_TAB_INDEX", 0);

        if (index == 0) {
            gameTypeRb.check(R.id.syouBt);
        } else {
            gameTypeRb.check(R.id.dyouBt);
        }
        // RadioGroup.check does not fire the buttons' click listeners, so the matching fragment
        // has to be added here explicitly.
        addFragment(index);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化页面数据
     */
    void initData() {
        loadChannelToStrategy();
        loadStrategyToOrderGame();
    }

    /**
     * 切换游戏的点击事件
     *
     * @param type
     */
    public void addFragment(int type) {
        if (type == 0) {
            // The first selection adds the fragment to content_pager_news, and later selections
            // only show it; the other fragment is hidden either way, so both stay alive.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (mSFragment == null) {
                mSFragment = new StrategySyouFragment();
                try {
                    if (mDFragment != null) {
                        ft.hide(mDFragment);
                    }

                    ft.add(R.id.content_pager_news, mSFragment).commitAllowingStateLoss();
                } catch (Exception e) {
                    // Clearing the reference after a failed add means the next click tries to
                    // create the fragment again.
                    mSFragment = null;
                }

            } else {
                if (mDFragment != null) {
                    ft.hide(mDFragment);
                }

                ft.show(mSFragment).commitAllowingStateLoss();
            }

            // 攻略中心跳到新闻列表页面
            if (chooseIndex != 0 && !mSFragment.isAdded()) {
                Bundle bundle = new Bundle();
                bundle.putInt("chooseIndex", 2);
                mSFragment.setArguments(bundle);
            }
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (mDFragment == null) {
                mDFragment = new StrategyDyouFragment();

                try {
                    if (mSFragment != null) {
                        ft.hide(mSFragment);
                    }

                    ft.add(R.id.content_pager_news, mDFragment)
                            .commitAllowingStateLoss();
                } catch (Exception e) {
                    mDFragment = null;
                }

            } else {
                if (mSFragment != null) {
                    ft.hide(mSFragment);
                }
                ft.show(mDFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * 获取本地订阅游戏并发送后台接口
     */
    public void loadChannelToStrategy() {
        // When the set is null or empty, no dialog is shown and nothing is sent.
        Set<Long> channelIds = DBUtil.getSubscribeIds(mContext
                .getContentResolver());

        if (channelIds != null && channelIds.size() > 0) {
            StrategyDialog dialog = StrategyDialog.createImportDialog(mContext, new StrategyDialog.ImportDialogCallBack() {
                @Override
                public void OkClick() {
                    sureClick();
                }

                @Override
                public void CancelClick() {
                    DBUtil.rmOldSubscribe(mContext);
                }
            });
            dialog.show();
        }
    }

    public void sureClick() {
        // The ids are read again at click time, so the request always carries the current
        // subscriptions.
        Set<Long> channelIds = DBUtil.getSubscribeIds(mContext
                .getContentResolver());

        RequestManager.Request req = RequestBuilder.getChannelToStrategy(channelIds);

        RequestManager.DataLoadListener loadChannelToStrategy = new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int statusCode, String content) {

                // Parsing and database writes are moved to POOL rather than done inside the
                // callback. isFromCache is always false here, so msg.obj stays unset.
                sendMessage(false, content);
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                // A value of 1 is MSG_LOAD_FAIL, which opens the retry dialog.
                handler.sendEmptyMessage(1);
            }

            // Any cached content is ignored, so only a live response completes the import.
            public void onCacheLoaded(final String content) {
            }

            private void sendMessage(final boolean isFromCache,
                                     final String content) {
                POOL.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The message is obtained before parsing, and the finally block sends it
                        // on both the success and exception paths; the returns in try and catch
                        // still run finally.
                        Message msg = handler.obtainMessage();
                        if (isFromCache) {
                            msg.obj = "cache";
                        }
                        ChannelToStrategyParser strategyParse = null;
                        try {
                            strategyParse = new ChannelToStrategyParser(content);
                            List<Strategy> strategys = strategyParse
                                    .getStrategys();
                            if (strategys != null) {
                                // New strategies are written before old subscriptions are removed.
                                // A null list leaves the database untouched but is still reported
                                // as success.
                                DBUtil.addSubscribeStrategyList(
                                        mContext, strategys, false);
                                DBUtil.rmOldSubscribe(mContext);
                            }
                            msg.what = MSG_LOAD_SUCC;
                            return;
                        } catch (Exception e) {
                            msg.what = MSG_LOAD_FAIL;
                            return;
                        } finally {
                            handler.sendMessage(msg);
                        }
                    }
                });
            }
        };
        RequestManager.getInstance(mContext).requestData(req,
                loadChannelToStrategy, 504);

        // The progress dialog is stored in dialoging so the handler can dismiss it when the result
        // arrives; each sureClick call replaces it.
        dialoging = StrategyDialog.createImportIngDialog(mContext, new StrategyDialog.ImportDialogCallBack() {
            @Override
            public void OkClick() {
            }

            @Override
            public void CancelClick() {
                DBUtil.rmOldSubscribe(mContext);
            }
        });
        dialoging.show();
    }


    /**
     * 同步到本地订阅
     */
    public void loadStrategyToOrderGame() {
        List<Strategy> mStrategys = DBUtil.getSubscribeStrategys(mContext
                .getContentResolver());
        // Each strategy becomes a map with the keys name, gameCode and type; a null or empty list
        // sends nothing.
        if (mStrategys != null && mStrategys.size() > 0) {
            SyncUserRequestData mUserRequest = new SyncUserRequestData(mContext);
            List<Map<String, String>> mDatas = new ArrayList<Map<String, String>>();
            for (Strategy bean : mStrategys) {
                Map<String, String> strategyData = new HashMap<String, String>();
                strategyData.put("name", bean.getName());
                strategyData.put("gameCode", bean.getGamecode());
                strategyData.put("type", bean.getType());
                mDatas.add(strategyData);
            }

            mUserRequest.updateSubscribeGame(mContext,
                    SyncUserRequestData.GameType.STRATEGY_GAME, mDatas, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTv:
                finish();
                break;
            case R.id.subStrategyIv:
                // The click is logged as a statistics event before the subscription screen is
                // opened for a result with show_type 2.
                BIStatistics.setEvent("3级Tab-头条攻略_我的订阅", null);
                Intent intent = new Intent(mContext, SubscibeGameActivity.class);
                intent.putExtra("show_type", 2);
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.syouBt:
                addFragment(0);
                break;
            case R.id.dyouBt:
                addFragment(1);
                break;
            default:
                break;
        }
    }

    /**
     * 显示订阅的所有新闻
     */
    private void showAllPaper() {
        if (mSFragment != null) {
            mSFragment.chooseTab(2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == REQUESTCODE) {
            // performClick fires onClick, which runs addFragment(0), before the first fragment is
            // switched to its tab 2.
            shouYouTab.performClick();
            showAllPaper();
        }

    }

    /**
     * Builds one tab fragment per position from titles, so getCount is 2; positions other than 0
     * and 1 fall back to the first fragment type.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            TabContentFragment fpage;
            switch (position) {
                case 0:
                    fpage = new StrategySyouFragment();
                    break;
                case 1:
                    fpage = new StrategyDyouFragment();
                    break;
                default:
                    fpage = new StrategySyouFragment();
                    break;
            }
            return fpage;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TabContentFragment fpage = (TabContentFragment) super
                    .instantiateItem(container, position);

            return fpage;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every item as changed, so the pager rebuilds its pages whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }
    }
}
