/*
 * Runs the strategy home tab: a swiping banner at the top and a grid of menu tiles below, both
 * filled from network requests with bundled JSON assets as fallback. Loading is a chain: initData
 * calls requestAdvData, whose result goes to updateAdvView; that sets mStrategyInfo and gameCode,
 * then calls requestMenuData and updateMenuView, which reach updateGiftAndMenuPage to build
 * menuWidgets and load bubble counts. The fragment also downloads and installs the APK described
 * by mStrategyInfo. It tracks each download as a four-slot record in
 * MainApplication.appDownlaodList, and the download callbacks post messages to handler, which
 * redraws type-8 tiles. Download and banner-click code reads mStrategyInfo, so it depends on
 * updateAdvView having run.
 */
package com.telnovel.game.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;

import com.loopj.android.http.DownloadHttpResponseHandler;
import com.telnovel.game.MainApplication;
import com.telnovel.game.MyActivity;
import com.telnovel.game.NewsDetailActivity;
import com.telnovel.game.R;
import com.telnovel.game.SearchResultActivity;
import com.telnovel.game.StrategyPicDetailActivity;
import com.telnovel.game.VideoPlayActivity;
import com.telnovel.game.ad.bean.CmsAdPositionModel;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.adapt.AppListAdapter;
import com.telnovel.game.bean.App;
import com.telnovel.game.bean.Bubble;
import com.telnovel.game.bean.HeaderImageInfo;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.bean.StrategyMenu;
import com.telnovel.game.bean.StrategyPicGroup;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.net.WebService;
import com.telnovel.game.parse.StrategyParser;
import com.telnovel.game.parse.api.BubbleParse;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyougame.view.DetailDownloadButton;
import com.telnovel.game.shouyounet.RequestTask;
import com.telnovel.game.shouyounet.Response;
import com.telnovel.game.shouyounet.ShouyouDataManager;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.shouyounet.parser.ShouyouBaseParser;
import com.telnovel.game.util.AdvertisingManager;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.AssetUtil;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.CYAgentUtil;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.CommonUtils;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.EventReporter;
import com.telnovel.game.util.GsonUtil;
import com.telnovel.game.util.MD5;
import com.telnovel.game.util.MathTool;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.util.dialogMode;
import com.telnovel.game.view.CYouMenuItem;
import com.telnovel.game.view.CancelWeiboState;
import com.telnovel.game.view.GeneralDialog;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.SharePopWindow;
import com.telnovel.game.view.autoslippingview.AutoSlippingViewPager;
import com.telnovel.game.xinge.push.XinGePushReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the search bar, the settings icon, the empty view and every
 * grid tile. The interface's onItemClicked at the end has an empty body; banner taps go to
 * anonymous listeners set in updateAdvView and requestGoodYeAD.
 */
public class StrategyMainFragment extends TabContentFragment implements View.OnClickListener,
        AutoSlippingViewPager.OnPageItemClickListener {

    private LinearLayout searchRl = null;

    /**
     * Filled from R.string.app_id in initViews and used as the key for the info, menu and bubble
     * requests and for database calls. handler and execDownLoad parse it as a number; while it is
     * empty, handler accepts every message.
     */
    private String strategyId = "";
    private ImageView rightIv;
    /**
     * Banner items. updateAdvView replaces this list only when the parser returns one, and
     * addYeAdIntoBig may put an ad at index 0. Banner taps map their 1-based index onto it.
     */
    private ArrayList<HeaderImageInfo> headerImageInfos = null;
    /**
     * Grid menus after merging and filtering. updateMenuView and updateGiftAndMenuPage change this
     * list in place, then it is handed to CommonUtils.buildMenuPage.
     */
    private ArrayList<StrategyMenu> menuDatas = null;
    private AutoSlippingViewPager mPageAdapter;
    private NormalEmptyView vEmptyView;
    private LinearLayout contentLl;
    private RequestManager requestManager;
    /**
     * Tile views returned by buildMenuPage. The value stays null until the first grid build;
     * onResume checks it before loading bubbles, and handler walks it to redraw type-8 tiles.
     */
    private List<CYouMenuItem> menuWidgets = null;
    /**
     * Copied from mStrategyInfo at the end of updateAdvView. While it is empty, search and tile
     * taps are ignored and requestGameDetail skips its request.
     */
    private String gameCode = "";
    /**
     * Set at the end of updateAdvView from the parsed or bundled info. Download code reads its
     * URL, sid, version and md5 from here, and banner clicks read its type and game code.
     */
    private Strategy mStrategyInfo = null;
    private String appName = "";
    /**
     * Compared through isAfter30Min in loadBubbles to choose network or database. It is set to now
     * after each successful bubble parse.
     */
    private long cacheTime = 0L;// 最后一次 攻略展示气泡的缓存时间
    /**
     * Built once, on the first tile tap, from menuDatas minus type-8 menus. Later changes to
     * menuDatas are not copied in, because the build only runs while this is null.
     */
    private ArrayList<StrategyMenu> passData = null;
    /**
     * 本地儿攻略菜单
     */
    private String strategyMenus = "";
    /**
     * 本地儿攻略基本信息
     */
    private String strategyInfo = "";
    
    public static String STRATEGY = "strategy";
    /**
     * Replaced with the app name in onCreate. It serves as the download file name in
     * getAppDownLoadName and as a label in the download statistics.
     */
    private String title = "coc";
    /**
     * Set by execDownLoad to the menu that started the APK download. handler uses it to pick which
     * type-8 tile shows progress, addDownloadTask stores its menu id in slot 3, and
     * AlertClickListener reads its APK URL.
     */
    private StrategyMenu mChoosedMenu = null;
    /**
     * Holds whichever confirmation dialog downloadApp showed last.
     */
    private Dialog dialog = null;

    /**
     * 接收下载进度、完成和失败的消息，刷新扩展包菜单的状态
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 carries the app id, which execDownLoad takes from strategyId, so only this
            // fragment's downloads are drawn. Message kinds: what 1 is progress with a Pair(total,
            // current) in obj, what 2 is finished, and what 3 is failed.
            if (TextUtils.isEmpty(strategyId) || msg.arg1 == Integer.parseInt(strategyId)) {
                if (msg.what == 1) {
                    Pair<Long, Long> data = (Pair<Long, Long>) msg.obj;
                    long totalSize = data.first;
                    long currentSize = data.second;
                    // During progress, the chosen type-8 tile shows the fraction done and every
                    // other type-8 tile is disabled, so a second package cannot be started.
                    for (CYouMenuItem menuView : menuWidgets) {
                        if (menuView.getmStrategyMenu().getMenuType().equals("8")) {
                            if (mChoosedMenu != null && menuView.getmStrategyMenu().equals(mChoosedMenu)) {
                                // The cast to double comes before the division, so the fraction is
                                // not cut to zero by long division. Example: total 2,000,000 and
                                // current 500,000 give 0.25.
                                double rate = (double) currentSize / totalSize;
                                menuView.refreshProgress(rate);
                            } else {
                                menuView.disableMenuItem(true);
                            }
                        }
                    }
                } else if (msg.what == 2 || msg.what == 3) {
                    // Only a finished download adds to the download-count statistic. Failure
                    // shares the reset loop below.
                    if (msg.what == 2) {
                        StatisticalDataUtil.setTalkingData("用户点击下载扩展包的次数", "攻略详情页", "扩展包下载量", title);
                    }
                    // On finish or failure the chosen tile, matched here by menu id, is set to
                    // full progress and the other type-8 tiles are enabled again.
                    for (CYouMenuItem menuView : menuWidgets) {
                        if (menuView.getmStrategyMenu().getMenuType().equals("8")) {
                            if (mChoosedMenu != null
                                    && menuView.getmStrategyMenu().getMenuId().equals(mChoosedMenu.getMenuId())) {
                                menuView.refreshProgress(1.0);
                            } else {
                                menuView.disableMenuItem(false);
                            }
                        }
                    }
                    // Failure also tells the user to retry.
                    if (msg.what == 3) {
                        ToastUtil.showMessageText(mContext, "文件下载中断，请重试");
                    }
                }
            }
        }
    };

    /**
     * 攻略首页轮播图广告
     */
    public HeaderImageInfo mGalleryBigYeAd;
    private GoodYe goodYe;
    
    public static final String FROM_PAGE = "from_page";
    public static final String SHORTCUT_PAGE = "shortcut_page";
    /** 默认允许接口加载最大响应时间 */
    private static int DEFAULT_REQ_TIME_SPACE = 5 * 1000;
    /**
     * Filled by parseGameDetails. It is passed to buildMenuPage and to each type-13 tile's
     * download button. When it is null, updateGiftAndMenuPage hides those tiles.
     */
    private MobileGameModel gameDetail;
    private DetailDownloadButton downloadBtn;
    /**
     * State codes that a DetailDownloadButton reports to onChange, where they pick the install,
     * update or launch icon. Any other code shows the default download icon.
     */
    protected static final int TEXT_INSTALL = 1;
    protected static final int TEXT_UPDATE = 2;
    protected static final int TEXT_LAUNCH = 3;
    private boolean isDisplayOrder = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both fields start as the app name. title later becomes the default download file name.
        appName = getString(R.string.app_name);
        title = getString(R.string.app_name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initViews must run before initData, because the request chain uses vEmptyView and
        // mPageAdapter right away.
        View view = inflater.inflate(R.layout.fragment_strategymain_tab,
                container, false);
        initViews(view);
        initData();
        return view;
    }

    void initViews(View view) {
        // The strategy id comes from a string resource, not from the fragment arguments.
        strategyId = getResources().getString(R.string.app_id);
        searchRl = (LinearLayout) view.findViewById(R.id.searchRl);
        searchRl.setOnClickListener(this);

        rightIv = (ImageView) view.findViewById(R.id.rightIv);
        rightIv.setOnClickListener(this);
        rightIv.setImageResource(R.drawable.selector_btn_center);

        // INVISIBLE, not GONE, keeps the hidden left icon and menu button in the layout, so the
        // header keeps its spacing.
        ImageView leftIv = (ImageView) view.findViewById(R.id.leftIv);
        leftIv.setVisibility(View.INVISIBLE);

        View strategyMenuBt = view.findViewById(R.id.btn_strategy_menu);
        strategyMenuBt.setVisibility(View.INVISIBLE);

        vEmptyView = (NormalEmptyView) view.findViewById(R.id.emptyView);
        // Tapping the empty view restarts the whole loading chain.
        vEmptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initData();
            }
        });
        contentLl = (LinearLayout) view.findViewById(R.id.contentLl);
        mPageAdapter = (AutoSlippingViewPager) view.findViewById(R.id.advVp);
        // Normal and selected drawables for the banner page dots.
        mPageAdapter.setIndicatorDrawable(R.drawable.icon_indicator_nor2,
                R.drawable.icon_indicator_sel2);
    }

    void initData() {
        // requestManager must be set before requestAdvData, and again before requestMenuData and
        // requestGameDetail, which reuse it.
        requestManager = RequestManager.getInstance(mContext);
        requestAdvData();
    }

    @Override
    public void onClick(View v) {
        // The iv_search branch does nothing; search is reached through searchRl below.
        if (v.getId() == R.id.iv_search) {

        } else if (v.getId() == R.id.rightIv) {
            // The settings icon records an event and opens MyActivity.
            CYAgentUtil.onEvent(getActivity(), "1级Tab设置");
            Intent intent = new Intent(getActivity(), MyActivity.class);
            startActivity(intent);

        } else if (v.getId() == R.id.searchRl) {
            StatisticalDataUtil.setTalkingData("攻略首页", "攻略首页", "攻略首页",
                    "搜索框");
            StatisticalDataUtil.setTalkingData("大搜索点击", "大搜索点击", "大搜索点击页面",
                    "大搜索点击页面攻略首页");
            CYAgentUtil.onEvent(getActivity(), "1级Tab大搜索");
            // Search opens only after updateAdvView has supplied a game code.
            if (!TextUtils.isEmpty(gameCode)) {
                SearchResultActivity.startPage(mContext, false, null,
                        "strategy_side", gameCode);
            }

        } else if (v.getId() == R.id.emptyView) {// 空页面
            initData();
        } else if (v instanceof CYouMenuItem) {
            // Tile taps are ignored until strategy info has loaded.
            if (TextUtils.isEmpty(gameCode)) {
                return;
            }
            CYouMenuItem view = (CYouMenuItem) v;
            StrategyMenu strategyMenu = ((CYouMenuItem) v).getmStrategyMenu();
            if (strategyMenu != null) {

                // Menu types 3, 4, 5, 10, 11 and 12 skip the database call that clears the bubble
                // data for the menu and its children.
                if (!strategyMenu.getMenuType().equals("4") && !strategyMenu.getMenuType().equals("5")
                        && !strategyMenu.getMenuType().equals("3") && !strategyMenu.getMenuType().equals("12")
                        && !strategyMenu.getMenuType().equals("10") && !strategyMenu.getMenuType().equals("11")) {
                    // 更新菜单的tts数据
                    DBUtil.updateStrategyMenuAndChildrenBubble(getActivity().getContentResolver(), strategyId,
                            strategyMenu.getMenuId());
                }

                // The strategy id is put on the menu so the next screen can read it through the
                // intent CommonUtils builds.
                strategyMenu.setStrategyId(strategyId);

                if (passData == null && menuDatas != null) {
                    passData = new ArrayList<StrategyMenu>();
                    for (StrategyMenu bean : menuDatas) {
                        if (!bean.getMenuType().equals("8")) {
                            passData.add(bean);
                        }
                    }
                }
                if (strategyMenu.getMenuType().equals("12")) {
                    BIStatistics.setMoudleAD("", "九宫格广告", "九宫格广告位", BIBaseStatistics.ADAction.click);
                }
                CYAgentUtil.onEvent(getActivity(), "2级Tab-首页" + strategyMenu.getMenuName());
                // The filtered menu list is turned into JSON and placed in an app-wide static, so
                // the next screen can read it without an intent extra.
                MainApplication.passData = GsonUtil.toJson(passData);
                // readyMyIntent gives an intent for the menu types it knows. When it returns null,
                // only type 8, which records a view statistic, and type 13, which starts the game
                // download, are handled here.
                Intent intent = CommonUtils.readyMyIntent(mContext,
                        strategyMenu);
                if (intent != null) {
                    startActivity(intent);
                } else {
                    String menuType = strategyMenu.getMenuType();
                    if (menuType.equals("8")) {
                        StatisticalDataUtil.setV2Data(strategyMenu.getMenuName(), strategyMenu.getMenuId(),
                                StatisticalDataUtil.ItemType.TOOL, StatisticalDataUtil.OperatorType.VIEW, gameCode,
                                "", "", "", "");
                    } else if (menuType.equals("13")) {
                        execDownLoadGame(view);
                        BIStatistics.setMoudleDist("", "九宫格广告", "下载位", "", BIBaseStatistics.DisAction.click, 0);
                    }
                }
            }
        }
    }

    /**
     * 点击触发 游戏下载
     */
    void execDownLoadGame(CYouMenuItem view) {
        // Passes the tile tap on to the tile's own download button, so tapping anywhere on a
        // type-13 tile acts like tapping the button. The tile layout must contain
        // downloadGameBigBt.
        DetailDownloadButton downBtn = (DetailDownloadButton) view.findViewById(
                R.id.downloadGameBigBt);
        downBtn.onClick(downBtn);
    }

    /**
     * 老版本数据结构因为没有packageUrl，为了执行下载下列数据只能是mChoosedMenu
     */
    public void execDownLoad(StrategyMenu menuBean) {
        // The download needs strategy info with an Android URL; otherwise the user gets a
        // redirect-error toast.
        if (mStrategyInfo == null || TextUtils.isEmpty(mStrategyInfo.getAndroidUrl())) {
            ToastUtil.showMessageText(mContext, getString(R.string.strategy_redirect_error));
            return;
        }
        // This menu becomes the one whose tile shows progress and whose id addDownloadTask
        // records.
        mChoosedMenu = menuBean;
        final App app = new App();
        // The app id comes from strategyId, so handler's arg1 filter matches this download. A
        // non-numeric id throws here.
        app.setId(Long.parseLong(strategyId));
        app.setUrl(mStrategyInfo.getAndroidUrl());
        app.setName(mStrategyInfo.getName());
        app.setPackageName(mStrategyInfo.getAndroidPackageName());

        Object[] data = appDownloadInfo(strategyId);
        // A record of four slots in the DOWNLOADING state means this app is already downloading,
        // so downloadApp offers to cancel it instead of starting again.
        if (data != null && data.length == 4) {
            app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOADING);
        }

        String packageName = mStrategyInfo.getAndroidPackageName();
        PackageInfo packageInfo = CommonUtils.isInstalledApk(mContext, packageName);
        // If the package is not installed, the download starts at once. If it is installed, the
        // version check decides between the upgrade dialog and opening the menu's APK URL.
        if (packageInfo == null) {
            downloadApp(app);
        } else {
            try {
                PackageInfo info = mContext.getPackageManager().getPackageInfo(packageName, 0);
                int versioncode = info.versionCode;
                // The server version must be numeric. It is parsed as a float and cut to an int:
                // "12.7" becomes 12, so installed versionCode 11 asks for an upgrade and 12 does
                // not.
                if (!TextUtils.isEmpty(mStrategyInfo.getAndroidVersion())
                        && MathTool.isNumeric(mStrategyInfo.getAndroidVersion())
                        && versioncode < (int) Float.parseFloat(mStrategyInfo.getAndroidVersion())) {
                    menuBean.setNeedUpgrade(true);
                    createUpgradeAlertDialog(mStrategyInfo.getUpdateInfo(), app);

                } else {
                    menuBean.setNeedUpgrade(false);
                    app.setDownloadState(AppListAdapter.AppDownloadType.ALREADYINSTALL);
                    // With no upgrade needed, the menu's APK URL is opened in a viewer if it has
                    // one; otherwise nothing happens.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (!TextUtils.isEmpty(menuBean.getApkUrl())) {
                        intent.setData(Uri.parse(menuBean.getApkUrl()));
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showMessageText(mContext, getString(R.string.strategy_redirect_error));
            }
        }
    }

    /**
     * 创建提示更新dialog
     */
    public void createUpgradeAlertDialog(String mInfo, App app) {
        // The update text gets a leading newline. "Update now" calls downloadApp through
        // AlertClickListener; "later" opens the chosen menu's APK URL.
        dialogMode dialog = new dialogMode(mContext, R.style.Transparent_Dialog,
                new AlertClickListener(app));
        dialog.setShowText("\n" + mInfo);
        dialog.setShowCancelText("以后再说");
        dialog.setShowSureText("立即更新");
        dialog.setShowTitleText("检测到新版本");
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Keeps the App so that confirming the dialog downloads the same object that execDownLoad
     * built.
     */
    class AlertClickListener implements dialogMode.buttonCallBack {
        App app = null;

        public AlertClickListener(App app) {
            this.app = app;
        }

        @Override
        public void positiveButton() {
            downloadApp(app);

        }

        @Override
        public void negativeButton() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The later button depends on mChoosedMenu, which execDownLoad sets before it shows
            // this dialog. An empty APK URL closes the dialog without opening anything.
            if (TextUtils.isEmpty(mChoosedMenu.getApkUrl())) {
                return;
            }
            intent.setData(Uri.parse(mChoosedMenu.getApkUrl()));
            List<ResolveInfo> resolveInfo = mContext.getPackageManager().queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            // The intent is started only if some activity resolves it, so a URL nothing can handle
            // does nothing instead of throwing.
            if (resolveInfo.size() != 0) {
                startActivity(intent);
            }
        }
    }


    public String getAppDownLoadName() {
        // The sid-plus-version name is built first and then replaced whenever title is non-empty.
        // Because onCreate sets title to the app name, that name is normally used: title "abc"
        // gives abc.apk and abc.temp. Building the default reads mStrategyInfo, so it must not be
        // null.
        String appName = "17173_" + mStrategyInfo.getSid() + mStrategyInfo.getAndroidVersion();
        if (!TextUtils.isEmpty(title)) {
            appName = title;
        }
        return appName;
    }

    /*
     * @param 下载完成后重命名 appName 如"abc" 则文件名称为 abc.apk
     */
    private File getFile(String appName) {
        // Every download file lives in one fixed folder under external storage. Only the parent
        // folders are created here, not the file.
        String DIR = Environment.getExternalStorageDirectory()
                + "/17173/downlaodsApp/";
        String path = DIR + appName;
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    private void removeData(App app) {
        // Drops the first download record whose slot 0 equals the app id as a string. The break
        // stops the loop before it runs over the list that the remove just shifted.
        if (MainApplication.appDownlaodList != null && MainApplication.appDownlaodList.size() > 0) {
            for (int i = 0; i < MainApplication.appDownlaodList.size(); i++) {
                Object[] obj = MainApplication.appDownlaodList.get(i);
                if (obj[0].equals(app.getId() + "")) {
                    MainApplication.appDownlaodList.remove(obj);
                    break;
                }
            }
        }
    }

    private DownloadHttpResponseHandler downloadResponseHandler(final App app,
                                                                final int position, final String appName, final File file) {


        // The handler writes into the file it is given; callers pass the .temp file. position is
        // the parsed sid and serves as the notification id.
        DownloadHttpResponseHandler responseHandler = new DownloadHttpResponseHandler(
                file) {
            // Last totals reported by onProgressUpdate. The failure notification reuses them, and
            // they stay at 1 and 0 if no progress came.
            long CtotalSize = 1;
            long CcurrentSize = 0;

            @Override
            public void onSuccess(int statusCode, String content) {
                // Success only logs and drops the record. Renaming, checking and installing happen
                // in onProgressUpdate once the two sizes match.
                super.onSuccess(statusCode, content);

                TestUtils.logI("文件下载成功");
                removeData(app);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);

                TestUtils.logE("文件下载失败:" + content + ", 错误原因是：" + error);
                // A failure always drops the record and sets the app back to DOWNLOAD, so the next
                // tap starts over.
                removeData(app);
                app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOAD);
                // cancelAppDownload sets the cancel flag first, so a user cancel only removes the
                // notification, while any other failure shows a "download failed" notification
                // with the last totals. Both paths clear the stop and cancel flags.
                if (app.isCancelDownloadApp()) {
                    UIHelper.cancelNotification(mContext,
                            position);
                    app.setCancelDownloadApp(false);
                    app.setStopState(false);

                } else {
                    UIHelper.showNotificationAppDownload(mContext, appName,
                            "下载失败", "", R.drawable.notification_download_icon,
                            position, CtotalSize, CcurrentSize, null, true);
                    app.setCancelDownloadApp(false);
                    app.setStopState(false);
                }
                // Message kind 3 makes handler enable the tiles again and show the retry toast.
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = (int) app.getId();
                StrategyMainFragment.this.handler.sendMessage(msg);

            }


            @Override
            public void onProgressUpdate(long totalSize, long currentSize) {
                super.onProgressUpdate(totalSize, currentSize);
                // The sizes are kept for the failure notification above.
                CtotalSize = totalSize;
                CcurrentSize = currentSize;

                TestUtils.logI("AAA文件总长是： " + totalSize + ",  当前返回过来的进度是： " + currentSize);


                // Completion is detected from the progress callback: total equal to current. For
                // example, 3,000,000 of 3,000,000 enters this branch, while 2,999,999 shows
                // progress instead.
                if (totalSize == currentSize) {
                    TestUtils.logI("-----------------------------------------------------------" + appName);
                    // The finished .temp file is renamed to the .apk name and its MD5 is compared,
                    // ignoring case, with the md5 in mStrategyInfo. Only a match marks INSTALL and
                    // opens the installer; a mismatch resets to DOWNLOAD with a retry toast.
                    File newFile = getFile(appName + ".apk");

                    UIHelper.cancelNotification(mContext,
                            position);

                    if (file.exists()) {
                        file.renameTo(newFile);
                        String result = MD5.getFileMD5String(newFile);
                        if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase(mStrategyInfo.getMd5())) {
                            app.setDownloadState(AppListAdapter.AppDownloadType.INSTALL);
                            installAPK(newFile);
                        } else {
                            app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOAD);
                            ToastUtil.showMessageText(mContext, "下载的文件有问题，请重试");
                        }
                    } else {
                        ToastUtil.showMessageText(mContext, "下载的文件有问题，请重试");
                    }

                    // The finish message goes out even when the check fails, so the tiles are
                    // drawn complete and enabled again.
                    Message msg = new Message();
                    msg.what = 2;
                    msg.arg1 = (int) app.getId();
                    StrategyMainFragment.this.handler.sendMessage(msg);

                    removeData(app);
                } else {
                    // While the download runs, the notification is refreshed and a kind-1 message
                    // carries Pair(total, current) in the order handler reads it.
                    UIHelper.showNotificationAppDownload(mContext, appName,
                            "下载中", "", R.drawable.notification_download_icon,
                            position, CtotalSize, CcurrentSize, null, true);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = (int) app.getId();
                    Pair<Long, Long> data = new Pair<Long, Long>(totalSize, currentSize);
                    msg.obj = data;
                    StrategyMainFragment.this.handler.sendMessage(msg);
                }

            }

        };
        return responseHandler;
    }


    private void installAPK(final File file) {
        new Thread(new Runnable() {
            public void run() {
                // NEW_TASK allows starting from the stored context, and the read-permission flag
                // lets the installer open the URI from UIHelper.getApkUri. The start call runs on
                // a new thread.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(UIHelper.getApkUri(mContext, file),
                        "application/vnd.android.package-archive");
                mContext.startActivity(intent);
            }
        }).start();
    }

    /**
     * 数据格式 0 -> appid，1 -> 状态，2 -> DownloadHttpResponseHandler对象，3 -> 该apk的二级菜单id
     */
    public void downloadApp(final App app) {

        // Needs mStrategyInfo: its sid becomes the notification id and its md5 checks the file.
        final    String appName = getAppDownLoadName();

        // Without mounted external storage there is nowhere to write, so the download is refused
        // with a toast.
        if (!PhoneUtils.isExternalMediaMounted()) {
            ToastUtil.showMessageText(mContext, "没有找到SD卡,无法下载扩展包");
            return;
        }
        // The .apk is the checked final file and the .temp is what the response handler writes
        // while downloading.
        final  File file = getFile(appName + ".apk");
        final  File downloadFile = getFile(appName + ".temp");

        // An empty four-slot record. addDownloadTask fills it only after the user confirms.
        final    Object[] appDownlaod = new Object[4];
        if (!file.exists()) {
            // For an app already marked DOWNLOADING, the tap becomes a cancel prompt, and
            // confirming calls cancelAppDownload.
            if (app.getDownloadState() == AppListAdapter.AppDownloadType.DOWNLOADING) {
                dialog = new GeneralDialog(mContext, R.style.Transparent_Dialog,
                        new GeneralDialog.GeneralDialogCallBack() {

                            @Override
                            public void sureButton() {
                                cancelAppDownload(Integer.parseInt(mStrategyInfo.getSid()), app);
                            }
                        });

                ((GeneralDialog) dialog).setShowText("是否取消应用下载？");
                dialog.setCancelable(false);
                dialog.show();
            } else {
                // A fresh response handler aimed at the .temp file, ready for the request.
                final  DownloadHttpResponseHandler responseHandler = downloadResponseHandler(app, Integer.parseInt(mStrategyInfo.getSid()), appName, downloadFile);

                // If no task was started for this App object (stop flag clear), the user must
                // confirm before addDownloadTask runs. If the flag is set, it is cleared, the
                // record dropped and the state reset to DOWNLOAD without any request.
                if (!app.isStopState()) {
                    dialog = new GeneralDialog(mContext, R.style.Transparent_Dialog,
                            new GeneralDialog.GeneralDialogCallBack() {
                                @Override
                                public void sureButton() {
                                    addDownloadTask(Integer.parseInt(mStrategyInfo.getSid()), app, appName, responseHandler, appDownlaod);
                                }
                            });
                    ((GeneralDialog) dialog).setShowText(getString(R.string.download_begin_notice));
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    app.setStopState(false);
                    removeData(app);

                    responseHandler.stopDownload(false);
                    app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOAD);
                }
            }
        } else { // 文件已存在，校验通过则直接安装

            // An existing .apk whose MD5 matches is installed at once with no new download.
            String result = MD5.getFileMD5String(file);
            if (!TextUtils.isEmpty(result) && mStrategyInfo.getMd5().equalsIgnoreCase(result)) {
                installAPK(file);
            } else {
                // 文件已经存在，但是apk损失了
                dialog = new CancelWeiboState(mContext, R.style.Transparent_Dialog, new CancelWeiboState.CancelWeiboCallBack() {

                    @Override
                    public void positiveCancelWeibo(Context context, Platform platform, SharePopWindow.ChangeWeiboIconState state) {
                        // 将apk文件删除，重新下载
                        if (file.exists()) {
                            file.delete();
                        }

                        final  DownloadHttpResponseHandler responseHandler = downloadResponseHandler(app, Integer.parseInt(mStrategyInfo.getSid()), appName, downloadFile);
                        addDownloadTask(Integer.parseInt(mStrategyInfo.getSid()), app, appName, responseHandler, appDownlaod);
                    }

                    @Override
                    public void negativeCancelWeibo() {
                        if (file.exists()) {
                            file.renameTo(downloadFile);
                            app.setStopState(false);
                        }
                    }
                });

                ((CancelWeiboState) dialog).setShowText("文件已经破损，建议重新下载");
                ((CancelWeiboState) dialog).setShowCancelText("取消");
                ((CancelWeiboState) dialog).setShowSureText("确定");
                ((CancelWeiboState) dialog).setShowTitleText("");
                dialog.setCancelable(false);
                dialog.show();
            }

        }
    }

    private void addDownloadTask(int position, App app, String appName, DownloadHttpResponseHandler responseHandler, Object[] appDownlaod) {
        TestUtils.logI("开始下载文件");

        // At most one DOWNLOADING record per app id: if one exists, the method returns before any
        // request, notification or state change. Slot 3 reads mChoosedMenu, so it must be set.
        if (appDownloadInfo(app.getId() + "") == null) {
            appDownlaod[0] = app.getId() + "";
            appDownlaod[1] = AppListAdapter.AppDownloadType.DOWNLOADING;
            appDownlaod[2] = responseHandler;
            appDownlaod[3] = mChoosedMenu.getMenuId();
            MainApplication.appDownlaodList.add(appDownlaod);
        } else {
            return;
        }

        // The stop flag marks that this App object has a task running, which downloadApp checks on
        // the next tap.
        app.setStopState(true);
        app.setCancelDownloadApp(false);
        responseHandler.stopDownload(true);

        // The first notification is shown with total -1 and current 0, before any progress
        // arrives.
        UIHelper.showNotificationAppDownload(mContext, appName, "下载中", "",
                R.drawable.notification_download_icon, position, -1L, 0L, null,
                true);

        app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOADING);

        // The GET is issued last, after the record and flags are in place, so callbacks that
        // arrive find them.
        WebService.requestGet(app.getUrl(),
                responseHandler);

        ToastUtil.showMessageText(mContext,
                getResources().getString(R.string.download_notice));
    }

    /**
     * 取消应用下载
     */
    private void cancelAppDownload(int position, App app) {
        // The flags are set before stopping, so an onFailure that follows takes the quiet branch
        // that only removes the notification.
        app.setStopState(false);
        app.setCancelDownloadApp(true);
        try {

            if (MainApplication.appDownlaodList != null
                    && MainApplication.appDownlaodList.size() > 0) {
                for (int i = 0; i < MainApplication.appDownlaodList.size(); i++) {
                    Object[] obj = MainApplication.appDownlaodList.get(i);
                    // Only a DOWNLOADING record for this id is stopped, using the handler stored
                    // in slot 2, which is the one that owns the running request.
                    if (obj[0].equals(app.getId() + "")
                            && obj[1] == AppListAdapter.AppDownloadType.DOWNLOADING) {
                        ((DownloadHttpResponseHandler) obj[2]).stopDownload(false);
                        break;
                    }
                }
            }

            // The notification is then removed, the state reset and the record dropped. Any
            // exception shows a "cannot cancel" toast instead.
            UIHelper.cancelNotification(mContext, position);
            app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOAD);

            removeData(app);

        } catch (Exception e) {
            ToastUtil.showMessageText(mContext, "不能取消下载");
            e.printStackTrace();
        }
    }

    private Object[] appDownloadInfo(String appId) {
        // Returns the first record for this id that is in the DOWNLOADING state, or null when
        // there is none, including an empty or null list.
        Object[] obj = null;
        if (MainApplication.appDownlaodList != null
                && MainApplication.appDownlaodList.size() > 0) {
            for (int i = 0; i < MainApplication.appDownlaodList.size(); i++) {
                Object[] tempObj = MainApplication.appDownlaodList.get(i);
                if (tempObj[0].equals(appId) && tempObj[1] == AppListAdapter.AppDownloadType.DOWNLOADING) {
                    obj = tempObj;
                    break;
                }
            }
        }

        return obj;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 统计fragment的数据
        EventReporter.onPageStatisForFragment(getActivity(), "攻略首页", null);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventReporter.onPageStatisForFragment(getActivity(), "攻略首页", null);
        // Banner sliding restarts only when the fragment is the visible tab.
        if (getUserVisibleHint() && mPageAdapter != null) {
            mPageAdapter.setAutoSlipping(true);
        }

        // Bubbles are loaded only after the grid exists. The first grid build calls loadBubbles
        // itself.
        if (!TextUtils.isEmpty(strategyId) && menuWidgets != null) {
            loadBubbles();
        }
    }
    private void loadBubbles() {
        // The last saved bubble timestamp, "0" when none was saved, goes into the request so the
        // server can send changes since then.
        String ts = SharedPreferenceManager.read(mContext,
                "sp_name_strategy",
                "pref_key_strategy_updatebubble_time", "0");
        RequestManager.Request strategyBubbleRequest = RequestBuilder.getStrategyBubbleRequest(strategyId, ts);

        // 超过30分钟才重新请求气泡，否则直接读数据库
        cacheTime = RequestManager.getInstance(mContext).getCacheTime(strategyBubbleRequest);
        // The request's cache time from RequestManager decides which way to go: when isAfter30Min
        // allows, the network is asked; otherwise counts come straight from the local database.
        if (isAfter30Min(cacheTime)) {
            RequestManager.DataLoadListener loadBubbles = new RequestManager.DataLoadListener() {

                @Override
                public void onSuccess(int statusCode, String content) {
                    sendMessage(false, content);
                }

                @Override
                public void onCacheLoaded(String content) {
                    // 首页获取缓存不接入
                }

                @Override
                public void onFailure(Throwable error, String errMsg) {
                    UIHelper.toastAsync(mContext, error);
                }

                // Parses the reply, writes the first strategy's bubbles to the database in one
                // batch, saves its bts as the next timestamp, then reads every bubble back from
                // the database to set the tile counts. cacheTime is set to now even when the list
                // is empty. Parse errors are only printed.
                private void sendMessage(boolean isFromCache, String content) {
                    try {
                        BubbleParse strategyParse = new BubbleParse(content);
                        List<Strategy> strategys = strategyParse.getStrategys();
                        if (strategys != null && strategys.size() > 0) {
                            DBUtil.updateBubblesApplyBatch(mContext.getContentResolver(), strategys.get(0));
                            // 存储 当前的 bts 时间
                            SharedPreferenceManager.write(mContext,
                                    "sp_name_strategy",
                                    "pref_key_strategy_updatebubble_time",
                                    strategys.get(0).getBts());
                            // 强制走数据库每次获取全量数据
                            List<Bubble> bubbles = DBUtil.getStrategyBubbles(mContext
                                    .getContentResolver(), strategyId, "0");
                            refreshCYouMenuItem(bubbles);
                        }

                        cacheTime = System.currentTimeMillis();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            RequestManager.getInstance(mContext).requestData(strategyBubbleRequest,
                    loadBubbles, 503);
        } else {
            // Inside the 30-minute window the database alone supplies the counts.
            List<Bubble> bubbles = DBUtil.getStrategyBubbles(mContext.getContentResolver(), strategyId, "0");
            refreshCYouMenuItem(bubbles);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        EventReporter.onPageStatisForFragment(getActivity(), "攻略首页", null);
        // Sliding stops while the tab is paused and resumes in onResume.
        if (mPageAdapter != null) {
            mPageAdapter.stopAutoSlipping();
        }
    }

    @Override
    public void onDestroyView() {

        // The slider is stopped before super.onDestroyView, so it is not left running against
        // views that are being torn down.
        if (mPageAdapter != null) {
            mPageAdapter.stopAutoSlipping();
        }

        super.onDestroyView();
    }

    public void requestAdvData() {
        // The empty view is set to type 1 while the request runs. updateGiftAndMenuPage hides it.
        vEmptyView.setEmptyType(1);

        RequestManager.Request request = RequestBuilder.getStrategyInfoRequest(
                strategyId, "0");
        requestManager.requestData(request, new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                // Empty content becomes the word "success". updateAdvView then falls back to the
                // bundled strategy_info.json whenever parsing yields no images or no info.
                String s = TextUtils.isEmpty(content) ? "success" : content;
                updateAdvView(s);
                // Each time banner data is applied, from cache or from the network, the ad group
                // is requested and its ad merged into the banner.
                requestGoodYeAD();
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                // A failure uses the bundled asset only when getCacheTime reports no cached copy.
                // Otherwise the cached content already shown stays.
                if (getCacheTime() <= 0)
                    updateAdvView("");
            }

            @Override
            public void onCacheLoaded(String content) {
                updateAdvView(content);
                requestGoodYeAD();
            }
        }, 503, DEFAULT_REQ_TIME_SPACE);
    }

    public void requestGoodYeAD() {
        AdvertisingManager2.AdDataCallBack adCallback = new AdvertisingManager2.AdDataCallBack() {
            @Override
            public void setGoodYeData(List<GoodYeParent> goodYeParent) {
                // Z_home_focus_AD_0048-首页轮播图广告
                for (GoodYeParent ad : goodYeParent) {
                    if (ad.getGoodYe() != null) {
                        // Only the ad at this position name becomes a banner item. If none
                        // matches, mGalleryBigYeAd keeps whatever an earlier callback set.
                        if (ad.getGoodYe().getAdPositionName().equals("Z_home_focus_AD_0048")) {
                            GoodYe yeAd = ad.getGoodYe();
                            mGalleryBigYeAd = HeaderImageInfo.createFromYeAd(yeAd);
                            // Reads mStrategyInfo, which updateAdvView sets before it requests the
                            // ad group.
                            if ("1".equals(mStrategyInfo.getType())) {
                                BIStatistics.setMoudleAD(yeAd.getOriginalityId(), yeAd.getCustom().getAd_title(),
                                        "攻略首页轮播图广告/1位", BIBaseStatistics.ADAction.display);
                            } else {
                                BIStatistics.setMoudleAD(yeAd.getOriginalityId(), yeAd.getCustom().getAd_title(),
                                        "攻略首页轮播图广告/1位", BIBaseStatistics.ADAction.display);
                            }
                        }
                    }
                }

                // The ad is put in front before the pager is rebuilt, so it shows as the first
                // page.
                addYeAdIntoBig(mGalleryBigYeAd);
                if (headerImageInfos != null && headerImageInfos.size() > 0) {
                    mPageAdapter.setViews(headerImageInfos);
                    mPageAdapter.setCurrentPage(0);
                    mPageAdapter.setAutoLooper(true);
                    mPageAdapter.setAutoSlipping(true);
                    mPageAdapter.setLooperTime(5 * 1000);
                    mPageAdapter.setIndicatorPadding(6);
                    mPageAdapter.setOnPageItemClickListener(new AutoSlippingViewPager.OnPageItemClickListener() {

                        @Override
                        public void onItemClicked(int index) {

                            if (headerImageInfos != null && headerImageInfos.size() > 0) {
                                int pos;
                                // Same index mapping as the listener in updateAdvView: 1 gives 0,
                                // an index past the end gives the last item, and 0 gives -1, which
                                // is ignored.
                                if (index > headerImageInfos.size()) {
                                    pos = headerImageInfos.size()
                                            - 1;
                                } else {
                                    pos = index - 1;
                                }

                                if (pos >= 0) {
                                    HeaderImageInfo bean = headerImageInfos.get(pos);

                                    if (bean != null) {
                                        // Same three branches as in updateAdvView: an ad-position
                                        // ad, an older-style ad, then content chosen by type.
                                        if (bean.yeAd != null) {
                                            if ("1".equals(mStrategyInfo.getType())) {
                                                bean.yeAd.setStatisticsId("攻略首页轮播图广告/1位");
                                            } else {
                                                bean.yeAd.setStatisticsId("攻略首页轮播图广告/1位");
                                            }
                                            PageCtrl.advertisingSkip(mContext, bean.yeAd);

                                            Map<String, String> params = new HashMap<String, String>();
                                            params.put("第" + index + "位", bean.yeAd.getCustom().getAd_title());
                                            //在需要统计的地方调用以下方法设置统计事件
                                            BIStatistics.setEvent("首页轮播图-第" + index + "位", params);

                                        } else if (bean.isAd()) {
                                            // 攻略首页轮播图
                                            AdvertisingManager.makeUpActionForAdvertising(mContext,
                                                    AdvertisingManager.ADPosition.STRATEGY_DETAIL_GALLERY, bean.getAdInfo(), appName);

                                            Map<String, String> params = new HashMap<String, String>();
                                            params.put("第" + index + "位", bean.getTitle());
                                            //在需要统计的地方调用以下方法设置统计事件
                                            BIStatistics.setEvent("首页轮播图-第" + index + "位", params);
                                        } else {
                                            Map<String, String> params = new HashMap<String, String>();
                                            params.put("第" + index + "位", bean.getTitle());
                                            //在需要统计的地方调用以下方法设置统计事件
                                            BIStatistics.setEvent("首页轮播图-第" + index + "位", params);
                                            String type = bean.getType();
                                            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(bean.getImageData())) {
                                                Intent intent = new Intent();
                                                String data = bean.getImageData();
                                                if (type.equals("2")) {
                                                    StatisticalDataUtil.setV2Data(data,
                                                            bean.getId(), StatisticalDataUtil.ItemType.NEWS,
                                                            StatisticalDataUtil.OperatorType.VIEW,
                                                            mStrategyInfo.getGamecode(), "", "", "", "");
                                                    // 移除之前的
                                                    SharedPreferenceManager.write(mContext,
                                                            "sp_name_news_item_click",
                                                            "pref_key_news_item_click" + data, data);

                                                    intent.setClass(mContext, NewsDetailActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("NEWS_IDS", data);
                                                    bundle.putString("NEWS_THUMBNAIL", bean.getImageUrl());
                                                    bundle.putString("NEWS_NTS", "0");
                                                    bundle.putInt("fgmt_arg_type", 2);
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                    getActivity().overridePendingTransition(R.anim.in_from_right,
                                                            R.anim.out_to_left);

                                                } else if (type.equals("3")) {
                                                    StatisticalDataUtil.setV2Data(data,
                                                            bean.getId(), StatisticalDataUtil.ItemType.VIDEO,
                                                            StatisticalDataUtil.OperatorType.VIEW,
                                                            mStrategyInfo.getGamecode(), "", "", "", "");

                                                    intent.setClass(mContext, VideoPlayActivity.class);
                                                    intent.putExtra(XinGePushReceiver.PUSH_CONTENT_ID, data);
                                                    intent.putExtra("t", bean.getTitle());
                                                    intent.putExtra(FROM_PAGE, STRATEGY);
                                                    intent.putExtra("s", "/cont/strategy/video/");
                                                    startActivity(intent);
                                                    getActivity().overridePendingTransition(R.anim.in_from_right,
                                                            R.anim.out_to_left);

                                                } else if (type.equals("1")) {
                                                    StatisticalDataUtil.setV2Data(data,
                                                            bean.getId(), StatisticalDataUtil.ItemType.WALKTHROUGH_CONTENT,
                                                            StatisticalDataUtil.OperatorType.VIEW,
                                                            mStrategyInfo.getGamecode(), "", "", "", "");
                                                    if (!TextUtils.isEmpty(data)) {
                                                        PageCtrl.start2WebViewActivity(mContext, data,
                                                                "CATE_COMMON_PAGE", bean.getTitle());
                                                        getActivity().overridePendingTransition(R.anim.in_from_right,
                                                                R.anim.out_to_left);
                                                    }
                                                } else if (type.equals("4")) {
                                                    // 移除之前的
                                                    SharedPreferenceManager.write(mContext,
                                                            "sp_name_strategy_albums",
                                                            "pref_key_strategy_albums_item_click" + data, data);
                                                    intent.setClass(mContext, StrategyPicDetailActivity.class);
                                                    intent.putExtra("type", 1);
                                                    StrategyPicGroup group = new StrategyPicGroup();
                                                    group.setPicGroupId(data + "");
                                                    group.setTitle(bean.getTitle());
                                                    intent.putExtra("picGroup", group);
                                                    intent.putExtra("picGroupId", data);
                                                    intent.putExtra("picGroupTitle", bean.getTitle());
                                                    startActivity(intent);
                                                    getActivity().overridePendingTransition(R.anim.in_from_right,
                                                            R.anim.out_to_left);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // 添加默认数据
                    ArrayList<HeaderImageInfo> def = new ArrayList<HeaderImageInfo>();

                    // With no banner data, one local default image is shown with looping and
                    // sliding off and titles hidden.
                    HeaderImageInfo bean = new HeaderImageInfo();
                    bean.setDefaultBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.def_strategy_autoimage));
                    def.add(bean);
                    mPageAdapter.setViews(def);
                    mPageAdapter.setCurrentPage(0);
                    mPageAdapter.setAutoLooper(false);
                    mPageAdapter.setAutoSlipping(false);

                    mPageAdapter.setTitleEnable(false);
                }
            }

            @Override
            public void setCmsData(List<CmsAdPositionModel> cmsAdPositionModel) {

            }
        };
        // Asks for the whole home-page ad group; setGoodYeData receives the parents and picks its
        // position by name.
        AdvertisingManager2.requestAdGroup("Strategy_Home_AD_Group", mContext, 503, adCallback);
    }

    private void addYeAdIntoBig(HeaderImageInfo bean) {
        // Nothing is added when no matching ad was found.
        if (bean == null) {
            return;
        }

        // If the banner list is empty, the ad becomes the only item, but only when the pager
        // already has child views; otherwise it is not kept.
        if (headerImageInfos == null || headerImageInfos.size() < 1) {
            if (mPageAdapter != null && mPageAdapter.getChildCount() > 0) {
                headerImageInfos = new ArrayList<>();
                headerImageInfos.add(bean);
            }
        } else {

            // The contains check stops an ad already present from being added twice. Inserting at
            // 0 shifts every CMS item one place later.
            if (!headerImageInfos.contains(bean)) {
                headerImageInfos.add(0, bean);
            }
        }
    }

    public void updateAdvView(String content) {
        Log.d("TEST", content);
        // If the map, its header images or its strategy info is missing, the bundled
        // strategy_info.json is parsed instead, and that result is used without further checks, so
        // the asset must yield all three.
        Map<String, Object> datas = StrategyParser.newInstance().parseMainPageAdv(
                content);
        if (datas == null || datas.get("headerImageInfos") == null
                || datas.get("strategyInfo") == null) {
            String strategyInfo = AssetUtil.readJsonFromAsset(getActivity(),
                    "strategy_info.json");

            datas = StrategyParser.newInstance().parseMainPageAdv(
                    strategyInfo);
        }

        ArrayList<HeaderImageInfo> cmsHheaderImageInfos = (ArrayList<HeaderImageInfo>) datas.get("headerImageInfos");
        // The parsed list and the raw content are passed to AdvertisingManager before the list is
        // adopted.
        AdvertisingManager.fillAdsInStrategyDetailPage(mContext, cmsHheaderImageInfos, content);
        // A null list leaves the previous banner list in place.
        if (cmsHheaderImageInfos != null) {
            headerImageInfos = cmsHheaderImageInfos;
        }

        if (headerImageInfos != null && headerImageInfos.size() > 0) {
            mPageAdapter.setViews(headerImageInfos);
            mPageAdapter.setCurrentPage(0);
            // Banner settings: loop forever, auto-slide every 5,000 ms, indicator padding 6.
            mPageAdapter.setAutoLooper(true);
            mPageAdapter.setAutoSlipping(true);
            mPageAdapter.setLooperTime(5 * 1000);
            mPageAdapter.setIndicatorPadding(6);
            mPageAdapter.setOnPageItemClickListener(new AutoSlippingViewPager.OnPageItemClickListener() {

                @Override
                public void onItemClicked(int index) {
                    if (headerImageInfos != null
                            && headerImageInfos.size() > 0) {
                        int pos;
                        // index counts from 1. With three items, index 1 gives pos 0, index 5 is
                        // clamped to pos 2, and index 0 gives -1, which skips the tap.
                        if (index > headerImageInfos.size()) {
                            pos = headerImageInfos.size()
                                    - 1;
                        } else {
                            pos = index - 1;
                        }

                        if (pos >= 0) {
                            HeaderImageInfo bean = headerImageInfos.get(pos);

                            if (bean != null) {
                                // Ad-position ads are opened through PageCtrl, older-style ads
                                // through AdvertisingManager, and plain items by their type.
                                if (bean.yeAd != null) {
                                    if ("1".equals(mStrategyInfo.getType())) {
                                        bean.yeAd.setStatisticsId("攻略首页轮播图广告/1位");
                                    } else {
                                        bean.yeAd.setStatisticsId("攻略首页轮播图广告/1位");
                                    }
                                    PageCtrl.advertisingSkip(mContext, bean.yeAd);

                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("第" + index + "位", bean.yeAd.getCustom().getAd_title());
                                    //在需要统计的地方调用以下方法设置统计事件
                                    BIStatistics.setEvent("首页轮播图-第" + index + "位", params);

                                } else if (bean.isAd()) {
                                    // 攻略首页轮播图
                                    AdvertisingManager.makeUpActionForAdvertising(mContext,
                                            AdvertisingManager.ADPosition.STRATEGY_DETAIL_GALLERY, bean.getAdInfo(), appName);

                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("第" + index + "位", bean.getTitle());
                                    //在需要统计的地方调用以下方法设置统计事件
                                    BIStatistics.setEvent("首页轮播图-第" + index + "位", params);
                                } else {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("第" + index + "位", bean.getTitle());
                                    //在需要统计的地方调用以下方法设置统计事件
                                    BIStatistics.setEvent("首页轮播图-第" + index + "位", params);
                                    String type = bean.getType();
                                    // Plain items need both a type and image data, which holds the
                                    // id or URL used by the branch below.
                                    if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(bean.getImageData())) {
                                        Intent intent = new Intent();
                                        String data = bean.getImageData();
                                        // Type 2 opens a news detail, type 3 a video, type 1 a web
                                        // page and type 4 a picture album. Any other type does
                                        // nothing.
                                        if (type.equals("2")) {
                                            StatisticalDataUtil.setV2Data(data,
                                                    bean.getId(), StatisticalDataUtil.ItemType.NEWS,
                                                    StatisticalDataUtil.OperatorType.VIEW,
                                                    mStrategyInfo.getGamecode(), "", "", "", "");
                                            // 移除之前的
                                            SharedPreferenceManager.write(mContext,
                                                    "sp_name_news_item_click",
                                                    "pref_key_news_item_click" + data, data);

                                            intent.setClass(mContext, NewsDetailActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("NEWS_IDS", data);
                                            bundle.putString("NEWS_THUMBNAIL", bean.getImageUrl());
                                            bundle.putString("NEWS_NTS", "0");
                                            bundle.putInt("fgmt_arg_type", 2);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            getActivity().overridePendingTransition(R.anim.in_from_right,
                                                    R.anim.out_to_left);

                                        } else if (type.equals("3")) {
                                            StatisticalDataUtil.setV2Data(data,
                                                    bean.getId(), StatisticalDataUtil.ItemType.VIDEO,
                                                    StatisticalDataUtil.OperatorType.VIEW,
                                                    mStrategyInfo.getGamecode(), "", "", "", "");

                                            intent.setClass(mContext, VideoPlayActivity.class);
                                            intent.putExtra(XinGePushReceiver.PUSH_CONTENT_ID, data);
                                            intent.putExtra("t", bean.getTitle());
                                            intent.putExtra(FROM_PAGE, STRATEGY);
                                            intent.putExtra("s", "/cont/strategy/video/");
                                            startActivity(intent);
                                            getActivity().overridePendingTransition(R.anim.in_from_right,
                                                    R.anim.out_to_left);
                                        } else if (type.equals("1")) {
                                            StatisticalDataUtil.setV2Data(data,
                                                    bean.getId(), StatisticalDataUtil.ItemType.WALKTHROUGH_CONTENT,
                                                    StatisticalDataUtil.OperatorType.VIEW,
                                                    mStrategyInfo.getGamecode(), "", "", "", "");
                                            if (!TextUtils.isEmpty(data)) {
                                                PageCtrl.start2WebViewActivity(mContext, data,
                                                        "CATE_COMMON_PAGE", bean.getTitle());
                                                getActivity().overridePendingTransition(R.anim.in_from_right,
                                                        R.anim.out_to_left);
                                            }
                                        } else if (type.equals("4")) {
                                            // 移除之前的
                                            SharedPreferenceManager.write(mContext,
                                                    "sp_name_strategy_albums",
                                                    "pref_key_strategy_albums_item_click" + data, data);
                                            intent.setClass(mContext, StrategyPicDetailActivity.class);
                                            intent.putExtra("type", 1);
                                            StrategyPicGroup group = new StrategyPicGroup();
                                            group.setPicGroupId(data + "");
                                            group.setTitle(bean.getTitle());
                                            intent.putExtra("picGroup", group);
                                            intent.putExtra("picGroupId", data);
                                            intent.putExtra("picGroupTitle", bean.getTitle());
                                            startActivity(intent);
                                            getActivity().overridePendingTransition(R.anim.in_from_right,
                                                    R.anim.out_to_left);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }

        // Strategy info is read last and then starts the menu request, so the grid always follows
        // a banner update. gameCode is also copied to an app-wide static.
        mStrategyInfo = (Strategy) datas.get("strategyInfo");
        gameCode = mStrategyInfo.getGamecode();
        MainApplication.gameCode = gameCode;
        requestMenuData();
    }


    /**
     * 首页九宫格下载数据的请求
     */
    public void requestGameDetail() {
        // Without a game code there is nothing to look up, so the grid is built at once.
        if (!TextUtils.isEmpty(gameCode)) {
            RequestManager.Request request = RequestBuilder.getMobileGame(gameCode);
            requestManager.requestData(request, new RequestManager.DataLoadListener() {
                @Override
                public void onFailure(Throwable error, String errMsg) {
                    // On failure with no cached copy the grid is built without game detail.
                    // Success and cache both parse first, so each reply rebuilds the grid.
                    if (getCacheTime() <= 0)
                        updateGiftAndMenuPage(null);
                }

                @Override
                public void onSuccess(int statusCode, String jsonContent) {
                    Log.w("onSuccess", "statusCode=" + statusCode + "   \n jsonContent=" + jsonContent);
                    parseGameDetails(jsonContent);
                    updateGiftAndMenuPage(null);
                }

                @Override
                public void onCacheLoaded(String content) {
                    parseGameDetails(content);
                    updateGiftAndMenuPage(null);
                }


            }, 503);
        } else {
            updateGiftAndMenuPage(null);
        }

    }

    /**
     * Set by parseGameDetails and read by updateGiftAndMenuPage.
     */
    private boolean isDisplayDownload = false; // 标志是否显示下载九宫格

    /**
     * 解析游戏详情，并据包名和下载地址决定是否显示下载九宫格
     */
    private void parseGameDetails(String jsonContent) {
        // Expects {"data":{"list":[{"<gameCode>":{...}}, ...]}}. The last list entry keyed by the
        // game code wins. Empty content, a missing data or list, or a parse error leaves
        // gameDetail and the flag as they were; exceptions are swallowed.
        boolean empty = TextUtils.isEmpty(jsonContent);
        try {
            if (!empty) {
                JSONObject jo = new JSONObject(jsonContent);
                JSONObject data = jo.optJSONObject("data");
                if (null != data) {
                    JSONArray list = data.optJSONArray("list");
                    if (null != list) {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject jsonGame = list.getJSONObject(i);
                            if (jsonGame.has(gameCode)) {
                                gameDetail = new MobileGameModel();
                                JSONObject jsonGameModel = jsonGame.optJSONObject(gameCode);
                                gameDetail.parse(jsonGameModel);
                            }
                        }
                        if (gameDetail != null) {
                            final String packageName = gameDetail.getPackageName();
                            final String downLoadUrl = gameDetail.getPackageUrl();
                            // The download tile needs both a package name and a download URL.
                            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(downLoadUrl)) {
                                isDisplayDownload = true;
                            } else {
                                isDisplayDownload = false;
                            }

                        } else {
                            isDisplayDownload = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void requestMenuData() {
        // Same pattern as requestAdvData. Empty content becomes "success", and a failure with no
        // cache falls back to the bundled menus.
        vEmptyView.setEmptyType(1);
        RequestManager.Request request = RequestBuilder.getStrategyFirstMenuRequest(
                strategyId, "0");
        requestManager.requestData(request, new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                String s = TextUtils.isEmpty(content) ? "success" : content;

                updateMenuView(s);
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                if (getCacheTime() <= 0)
                    updateMenuView(null);
            }

            @Override
            public void onCacheLoaded(String content) {
                updateMenuView(content);
            }
        }, 503, DEFAULT_REQ_TIME_SPACE);
    }

    public void updateMenuView(String content) {
        Map<String, Object> datas = StrategyParser.newInstance().parseMainPageMenu(content);
        // An unusable reply is replaced by the bundled strategy_menus.json, read once and kept in
        // strategyMenus.
        if (datas == null || datas.get("strategyMenus") == null) {
            if (TextUtils.isEmpty(strategyMenus)) {
                strategyMenus = AssetUtil.readJsonFromAsset(
                        getActivity(), "strategy_menus.json");
            }
            datas = StrategyParser.newInstance().parseMainPageMenu(
                    strategyMenus);
        }

        menuDatas = (ArrayList<StrategyMenu>) datas.get("strategyMenus");

        if (menuDatas != null && menuDatas.size() > 0) {
            // Only the first type-10 menu is removed. The break ends the loop right after
            // removing, before the list's iterator moves on.
            for (StrategyMenu menu : menuDatas) {
                if (menu.getMenuType().equals("10")) {
                    menuDatas.remove(menu);
                    break;
                }
            }
        }

        // The menu list and raw content are passed to AdvertisingManager before the local merge.
        AdvertisingManager.fillAdsInMenusHomePage(mContext, menuDatas, content);

        if (menuDatas != null && menuDatas.size() > 0) {
            // Unless the first server menu is type 11, the bundled menus are parsed again and
            // merged in by mixMenus.
            if (!menuDatas.get(0).getMenuType().equals("11")) {
                if (TextUtils.isEmpty(strategyMenus)) {
                    strategyMenus = AssetUtil.readJsonFromAsset(
                            getActivity(), "strategy_menus.json");
                }
                datas = StrategyParser.newInstance().parseMainPageMenu(
                        strategyMenus);
                ArrayList<StrategyMenu> result = (ArrayList<StrategyMenu>) datas.get("strategyMenus");
                mixMenus(menuDatas, result);
            }
        }

        if (SystemProperty.SC_AD_show_libao && CheckNetWorkStatus.isNetworkAvailable(mContext)) {
        }

        // With app download turned on, the game detail is fetched before the grid is built;
        // otherwise the grid is built now with no gift list.
        if (SystemProperty.SC_APPDOWNLOAD) {
            requestGameDetail();
        } else {
            updateGiftAndMenuPage(null);
        }
    }

    /**
     * 服务器数据和本地数据进行组合
     */
    public void mixMenus(ArrayList<StrategyMenu> serverData,
                         ArrayList<StrategyMenu> localData) {
        // With either list null, nothing is merged.
        if (serverData == null || localData == null) {
            return;
        }

        int orginalSize = serverData.size();
        int index;
        // Each local menu is inserted at its menuIndex, counted against the list as it grows. -1,
        // an index past the end, or an empty index appends it. Example: server [A,B,C], then X at
        // 1, Y at 9 and Z at -1 gives [A,X,B,C,Y,Z]. A non-numeric index throws
        // NumberFormatException.
        for (StrategyMenu menu : localData) {
            String menuIndex = menu.getMenuIndex();
            if (!TextUtils.isEmpty(menuIndex)) {
                index = Integer.parseInt(menuIndex);
                if (index == -1) {
                    serverData.add(menu);
                } else {
                    if (index <= serverData.size() - 1) {
                        serverData.add(index, menu);
                    } else {
                        serverData.add(menu);
                    }
                }
            } else {
                serverData.add(menu);
            }
        }
    }

    /**
     * 更新九宫格的气泡
     */
    public void refreshCYouMenuItem(List<Bubble> bubbles) {
        // Does nothing until both bubbles and tiles exist.
        if (bubbles != null && bubbles.size() > 0 && menuWidgets != null
                && menuWidgets.size() > 0) {

            for (Bubble bubble : bubbles) {
                String bMenuId = bubble.getMenuId();
                // Each bubble sets the count on the first tile with the same menu id. A bubble
                // with no matching tile is ignored.
                for (CYouMenuItem menu : menuWidgets) {

                    if (menu.getmStrategyMenu().getMenuId().equals(bMenuId)) {
                        menu.refreshNewCount(bubble.getbCount());
                        break;
                    }
                }
            }
        }
    }

    /**
     * 数据层获取游戏礼包数据
     */
    public void requestGiftData(String gameCode, String gameType) {
        vEmptyView.setEmptyType(1);
        final ShouyouDataManager dataManager = ShouyouDataManager.getInstance(mContext);
        // gameCode is parsed as an int for the gift request, so a non-numeric code throws before
        // the request starts.
        dataManager.requestGameGiftlist(new ShouyouDataManager.DataLoadListener() {

            @Override
            public void onSuccess(Response response, ShouyouBaseParser<?> parser,
                                  Object data) {
                ArrayList<GiftModel> giftList = (ArrayList<GiftModel>) data;
                // A gift list rebuilds the grid. A null list sets the empty view to type 3 without
                // building the grid.
                if (giftList != null) {
                    updateGiftAndMenuPage(giftList);
                } else {
                    vEmptyView.setEmptyType(3);
                }
            }

            @Override
            public void onFailure(Throwable error, String errMsg,
                                  RequestTask requestTask) {
                // Failure and cached replies both build the grid without gifts, and the cached
                // data is ignored.
                updateGiftAndMenuPage(null);
            }

            @Override
            public void onCacheLoaded(ShouyouBaseParser<?> parser, Object data,
                                      RequestTask requestTask) {
                updateGiftAndMenuPage(null);
            }
        }, Integer.parseInt(gameCode), 1, 2, 504);
    }

    /**
     * 根据礼包数量更新礼包菜单，过滤菜单后构建九宫格
     */
    public void updateGiftAndMenuPage(ArrayList<GiftModel> giftList) {
        // A null list counts as 0 gifts. The loops below read menuDatas directly, so it must
        // already be set.
        int size = giftList != null ? giftList.size() : 0;
        // One gift puts its id and name on the first type-10 menu in single mode, several gifts
        // switch that menu to list mode, and none removes it.
        if (size == 1) {
            GiftModel bean = giftList.get(0);
            for (StrategyMenu menuData : menuDatas) {
                if (menuData.getMenuType().equals("10")) {
                    menuData.setGiftId(bean.getGiftId());
                    menuData.setGiftName(bean.getGameName());
                    menuData.setList(false);
                    break;
                }
            }
        } else if (size > 1) {
            for (StrategyMenu menuData : menuDatas) {
                if (menuData.getMenuType().equals("10")) {
                    menuData.setList(true);
                    break;
                }
            }
        } else {
            StrategyMenu giftMenu = null;
            for (StrategyMenu menuData : menuDatas) {
                if (menuData.getMenuType().equals("10")) {
                    giftMenu = menuData;
                    break;
                }
            }
            if (giftMenu != null) {
                menuDatas.remove(giftMenu);
            }
        }
        // 攻略菜单杂项暂时不显示
        if (!SystemProperty.SC_QITA) {
            // Type-4 menus are collected first and then removed, because removing inside the
            // for-each over menuDatas would break its iterator.
            List<StrategyMenu> qitaMenuList = new ArrayList<StrategyMenu>();
            for (StrategyMenu menuData : menuDatas) {
                if (menuData.getMenuType().equals("4")) {
                    qitaMenuList.add(menuData);
                }
            }

            for (StrategyMenu menuData : qitaMenuList) {
                menuDatas.remove(menuData);
            }
        }

        // 设置显示游戏下载
        if (isDisplayDownload && SystemProperty.SC_GAME) {
            if (menuDatas != null && gameDetail != null) {
                for (StrategyMenu menu : menuDatas) {
                    if (menu.getMenuType() == "13") {
                    }
                }
            }
        }

        // Builds the tiles into contentLl from the final menu list, with gameDetail for download
        // tiles, and replaces menuWidgets.
        menuWidgets = CommonUtils.buildMenuPage(
                menuDatas, "9", mContext, contentLl, gameDetail);

        // The empty view is hidden once the grid is built, even if it has no tiles.
        vEmptyView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(strategyId) && menuWidgets != null) {
            int index = 0;
            for (CYouMenuItem view : menuWidgets) {
                // Every tile sends its taps to this fragment's onClick.
                view.setOnClickListener(this);
                StrategyMenu strategyMenu = view.getmStrategyMenu();
                /** 游戏的下载处理 */
                if (strategyMenu.getMenuType().equals("13")) {
                    final ImageView ivIcon = (ImageView) view.findViewById(R.id.menuIv);
                    DetailDownloadButton downloadBtn = (DetailDownloadButton) view.findViewById(R.id.downloadGameBigBt);
                    // The download button reports state codes, and each code swaps the tile icon
                    // to match: install, update, launch or the default download icon.
                    downloadBtn.setChangeListener(new DetailDownloadButton.OnStateChange() {
                        @Override
                        public void onChange(int code) {
                            Bitmap mBitmap = null;
                            switch (code) {
                                case TEXT_INSTALL:
                                    mBitmap = BitmapFactory.decodeResource(
                                            mContext.getResources(),
                                            R.drawable.icon_strategy_game_install);
                                    break;
                                case TEXT_UPDATE:
                                    mBitmap = BitmapFactory.decodeResource(
                                            mContext.getResources(),
                                            R.drawable.icon_strategy_game_update);
                                    break;
                                case TEXT_LAUNCH:
                                    mBitmap = BitmapFactory.decodeResource(
                                            mContext.getResources(),
                                            R.drawable.icon_strategy_game_start);
                                    break;
                                default:
                                    mBitmap = BitmapFactory.decodeResource(
                                            mContext.getResources(),
                                            R.drawable.icon_strategy_game_load);
                                    break;
                            }
                            ivIcon.setImageBitmap(mBitmap);
                        }
                    });
                    downloadBtn.setVisibility(View.VISIBLE);
                    // The button gets gameDetail even when it is null.
                    downloadBtn.setDownloadModel(gameDetail);
                    // Without game detail the tile is hidden. At positions 0, 3, 6 and so on it is
                    // removed; at any other position it keeps its space, so index 4 becomes
                    // INVISIBLE.
                    if (null == gameDetail) { // 数据所需字段不完整，避免界面空隙无法结合，添加隐藏界面处理
                        if (index % 3 == 0) {
                            view.setVisibility(View.GONE);
                        } else {
                            view.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                index++;
            }
            // Bubble counts load after the new tiles exist, so they are drawn on the current
            // views.
            loadBubbles();
        }
    }

    @Override
    public void onItemClicked(int index) {

    }
}
