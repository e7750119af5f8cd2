/*
 * Runs the game home screen: a title bar with a search bar and a download-manager button, a
 * HomeFragment over a paged game list, a search-bar text taken from hot words, and a one-time
 * recommended-games dialog. On each resume, loadKeyWords parses the hot-word reply on POOL and
 * hands it to searchHandler, which sets the search-bar text. The recommendation path starts from
 * the connectivity receiver: showSYRecommendGameDialog, then gameRecommendRequest, then
 * receiveResult, which filters the list and builds the dialog. isRecommendGameShow and
 * syGameRecommendDialog are the shared state that keeps the request and the dialog from repeating
 * within one activity instance.
 */
package com.telnovel.game.shouyougame.ui.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.IResultReceiver;
import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.AFragmentActivity;
import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.R;
import com.telnovel.game.bean.HotWord;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.api.HotWordParser;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.task.GameListTaskMark;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.ui.manager.ManagerOptionActivity;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.view.GlobalTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShouyouHomeActivity extends AFragmentActivity implements IResultReceiver {

    /**
     * Static, so every instance of this activity shares these two worker threads, which parse
     * hot-word content away from the main thread.
     */
    public final static ExecutorService POOL = Executors.newFixedThreadPool(2);
    
    // boolean值记录显隐变更情况
    private boolean hasCheckChanged = false;

    public static final int TAB_MARK_HOME = 0;
    public static final int TAB_MARK_CLASSIFICATION = 1;
    public static final int TAB_MARK_STRATEGY = 2;
    public static final int TAB_MARK_GIFT = 3;
    public static final int TAB_MARK_MANAGE = 4;

    /**
     * Key of the stored version name that is compared with the running app's version name.
     */
    public static final String PREF_KEY_GUIDEVERSION = "pref_key_guideversion";

    private boolean mFirstLaunch;

    /**
     * Backs setTag and getTag: a second setTag with the same id replaces the first value, and
     * getTag returns null for an id never set.
     */
    private HashMap<String, Object> tags = new HashMap<String, Object>();
    private ServerWrapper serverWrapper;
    private ArrayList<AppModel> gameRecommendFilterList;

    @ViewInject(R.id.global_title)
    private GlobalTitleView titleView;

    /**
     * Set after the first qualifying connectivity broadcast, so the version check and request run
     * once per instance even if no dialog ends up shown.
     */
    private boolean isRecommendGameShow = false;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_game_home);
        // Injection must follow setContentView so that titleView is found in the inflated layout;
        // initView dereferences it next.
        ViewUtils.inject(this);
        initView();
        // Created before the receiver is registered, because the receiver path ends in
        // gameRecommendRequest, which uses serverWrapper.
        serverWrapper = new ServerWrapper(this);
        // 网络可用时判断是否显示游戏推荐对话框
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(recommendGameReceiver, mFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CYAgent.onResume(this);
        // Called on every resume, so the search-bar text is refreshed each time the screen
        // returns.
        loadKeyWords();
        EventReporter2.onPageStart(this,"游戏/首页",null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CYAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs the registration in onCreate; it runs before super.onDestroy.
        unregisterReceiver(recommendGameReceiver);
        super.onDestroy();
    }

    @Override
    protected ACommonFragment createContainFragment() {
        HomeFragment homeFragment = new HomeFragment(this);
        GameListTaskMark homeTaskMark = new GameListTaskMark();
        // The home list loads 10 games per page.
        homeTaskMark.getPageInfo().setPageSize(10);
        homeFragment.initLoadaleData(homeTaskMark);
        return homeFragment;
    }

    private void initView() {
        titleView.setSearchBarVisible(true);
        titleView.setSearchEventId(getString(R.string.event_search_click_GAME_MAIN));
        titleView.setTitleShow(false);
        titleView.setBackVisible(false);
        titleView.setCategory("game");

        titleView.setRightDiyBtnVisible(true);
        titleView.setRightDiyBtnIcon(R.drawable.home_download_manager_btn);
        titleView.setRightDiyBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShouyouHomeActivity.this,
                        ManagerOptionActivity.class);
                startActivity(intent);
            }
        });
    }

    public void setTag(String id, Object obj) {
        tags.put(id, obj);
    }

    public Object getTag(String id) {
        return tags.get(id);
    }

    @Override
    protected int getContainerId() {
        return R.id.global_page_contain;
    }

    /**
     * 应用版本与记录的引导版本不一致时请求推荐游戏
     */
    private void showSYRecommendGameDialog() {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
        String versionName = PhoneUtils.getCurrentAppVersionName(this);
        preference.getString(PREF_KEY_GUIDEVERSION, null);
        // True when the version name is empty or differs from the stored one; for example, stored
        // "1.2" and current "1.3" give true, and a request is made.
        mFirstLaunch = TextUtils.isEmpty(versionName)
                || !versionName.equals(preference.getString(PREF_KEY_GUIDEVERSION, null));
        if (mFirstLaunch) {
            gameRecommendRequest();
        }
    }

    /**
     * 请求推荐游戏
     */
    private void gameRecommendRequest() {
            // The activity is passed in as the result receiver; receiveResult handles
            // GameListTaskMark results.
            serverWrapper.syGameRecommend(this, new GameListTaskMark());
    }

    @Override
    public void receiveResult(ATaskMark taskMark, Object result, Response response, Exception e) {
        if (taskMark instanceof GameListTaskMark) {
            // Status 0 is the branch that casts result to the recommended list; status 2 only
            // logs.
            if (taskMark.getTaskStatus() == 0) {
                ArrayList<AppModel> gameRecommendList = (ArrayList<AppModel>) result;
                // 筛选出未安装和有更新的游戏
                List<PackageInfo> allPkgList = getPackageManager().getInstalledPackages(0);
                // Removal is done on this copy while the loop walks the original list, so removing
                // entries does not disturb the iteration.
                gameRecommendFilterList = new ArrayList<AppModel>();
                gameRecommendFilterList.addAll(gameRecommendList);
                for (AppModel appModel : gameRecommendList) {
                    String appPackageName = appModel.getPackageName();
                    int versionCode = appModel.getVersionCode();
                    for (PackageInfo packageInfo : allPkgList) {
                        // 过滤系统应用包
                        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            // 先过滤已安装的
                            if (appPackageName.equals(packageInfo.packageName)) {
                                // 本地版本不低于推荐版本
                                if (packageInfo.versionCode >= versionCode) {
                                    gameRecommendFilterList.remove(appModel);
                                    // Stops scanning installed packages once the game is removed.
                                    break;
                                }
                            }
                        }
                    }
                }
                // The dialog is built at most once per instance, and not at all when filtering
                // leaves the list empty.
                if (syGameRecommendDialog == null && gameRecommendFilterList.size() > 0) {
                    syGameRecommendDialog = DialogUtil.gameRecommendDialog(this, gameRecommendFilterList);
                }
            } else if (taskMark.getTaskStatus() == 2) {
                // Logs only when the exception carries a non-empty message; otherwise the error
                // branch does nothing.
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    L.e("SYGameRecommendDialog HANDLE_ERROR", response + " " + e.getMessage());
                }
            }
        }
    }

    private Dialog syGameRecommendDialog = null;

    /**
     * 关键词搜索
     */
    private final int MSG_REFRESH_SUCC = 0;
    private final int MSG_REFRESH_FAIL = 1;

    public void loadKeyWords() {
        // Requests hot words for the "game" category; the listener below may receive both a cached
        // copy and a network reply.
        RequestManager.Request request = RequestBuilder.getHotWordRequest("game");
        RequestManager.getInstance(getApplicationContext()).requestData(request, new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int whichFlag, final String content) {
                // Parsing runs on POOL, and the list is handed to searchHandler so that the title
                // view is touched only in handleMessage.
                POOL.execute(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            List<HotWord> keywords = new HotWordParser(content).getKeywords();
                            Message msg = searchHandler.obtainMessage();
                            msg.what = MSG_REFRESH_SUCC;
                            msg.obj = keywords;
                            // The network result is posted 50 ms later, while the cached result
                            // below is sent at once.
                            searchHandler.sendMessageDelayed(msg, 50);
                        } catch (Exception e) {
                            // A parse failure turns into MSG_REFRESH_FAIL, which handleMessage
                            // ignores, so the current search text stays.
                            searchHandler.sendEmptyMessage(MSG_REFRESH_FAIL);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable error, String content) {
                searchHandler.sendEmptyMessage(MSG_REFRESH_FAIL);
            }

            @Override
            public void onCacheLoaded(final String content) {
             POOL.execute(new Runnable() {
    
                    @Override
                    public void run() {
                        try {
                            List<HotWord> keywords = new HotWordParser(content).getKeywords();
                            Message msg = searchHandler.obtainMessage();
                            msg.what = MSG_REFRESH_SUCC;
                            msg.obj = keywords;
                            // Same parse as onSuccess, but the message is sent without delay.
                            searchHandler.sendMessage(msg);
                        } catch (Exception e) {
                            searchHandler.sendEmptyMessage(MSG_REFRESH_FAIL);
                        }
                    }
                });
            }
        }, 503);
    }

    /**
     * Created in a field initializer, so the handler is bound to the looper of the thread that
     * constructs the activity.
     */
    private Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_SUCC:
                    List<HotWord> keywords; 
                    keywords = (List<HotWord>) msg.obj;
                    // A null list leaves the search text unchanged; an empty list falls through to
                    // the hint below.
                    if (keywords != null) {
                        boolean hasSuggestWord = false;
                        for (HotWord hotWord : keywords) {
                            // The first hot word whose suggestWord is 1 becomes the search-bar
                            // text, and later ones are ignored.
                            if (hotWord.getSuggestWord() == 1) {
                                titleView.setSearchBarText(hotWord.getWord());
                                hasSuggestWord = true;
                                break;
                            }
                        }
                        if (!hasSuggestWord) {
                            // The hint is used when no word is flagged with suggestWord 1.
                            titleView.setSearchBarText(getString(R.string.searchgame_hint));
                        }
                    }
                    break;
                // MSG_REFRESH_FAIL lands here and does nothing.
                default:
            }
        }
    };

    /**
     * android.net.conn.CONNECTIVITY_CHANGE 设备网络连接改变的广播
     **/
    private BroadcastReceiver recommendGameReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {

            // Only connectivity-change broadcasts are acted on; the filter registered in onCreate
            // uses the same action string.
            if (intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
                // 获得手机网络管理器
                ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // 获得网络可用的信息
                NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
                // 判断网络是否可用
                if (netInfo != null && netInfo.isAvailable()) {
                    netInfo.getTypeName();
                    // Only Wi-Fi or mobile networks trigger the recommendation check; other
                    // network types are ignored.
                    if (netInfo.getType() == ConnectivityManager.TYPE_WIFI
                            || netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // Because the flag is set right after the call, later broadcasts in this
                        // instance skip the check.
                        if (!isRecommendGameShow) {
                            showSYRecommendGameDialog();
                            isRecommendGameShow = true;
                        }
                    }
                }
            }
        }
    };
}
