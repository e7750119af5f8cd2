/*
 * Shows one game strategy page: a header carousel, two shortened counters, a grid of menu items, a
 * bottom bar with subscribe and download buttons, and the download and install of the strategy's
 * extension package. Loading is a chain of requests. requestAdvData fetches the strategy, and
 * updateAdvView parses it and starts the game detail, menu and, for subscribed games, bubble
 * requests; the menu result may first fetch gifts before updateGiftAndMenuPage builds the widgets.
 * Bubble counts go from the network into the content provider and back out through refreshHandler.
 * Package downloads live in the application-wide appDownlaodList as four-slot arrays, and progress
 * reaches the menu through handler messages 1, 2 and 3, filtered by strategy id.
 */
package com.telnovel.game;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.loopj.android.http.DownloadHttpResponseHandler;
import com.telnovel.game.ad.bean.CmsAdPositionModel;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.adapt.AppListAdapter;
import com.telnovel.game.bean.App;
import com.telnovel.game.bean.Bubble;
import com.telnovel.game.bean.HeaderImageInfo;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.bean.StrategyMenu;
import com.telnovel.game.db.SubscribeProvider2X;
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
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.CommonUtils;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.MD5;
import com.telnovel.game.util.MathTool;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.util.dialogMode;
import com.telnovel.game.view.CYouMenuItem;
import com.telnovel.game.view.CancelWeiboState;
import com.telnovel.game.view.GeneralDialog;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.SharePopWindow;
import com.telnovel.game.view.autoslippingview.AutoSlippingViewPager;
import com.telnovel.game.xinge.push.XinGePushReceiver;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 攻略正文页面
 */
public class StrategyDetailActivity extends ScrollBaseActivity implements View.OnClickListener,
        AutoSlippingViewPager.OnPageItemClickListener {
    /**
     * Intent extra key. Its value is read into fromPage and compared with GIFT_PAGE, which drops
     * the gift menu, and with SHORTCUT_PAGE, which makes back navigation run goBackOperate.
     */
    public static final String FROM_PAGE = "from_page";
    public static final String GIFT_PAGE = "gift_page";
    public static String passData = "";
    /**
     * Sent as the FROM_PAGE value when a carousel video is opened from this page.
     */
    public static String STRATEGY = "strategy";
    public static final String PUSH_GAME_CODE = "gameCode";
    public static final String SHORTCUT_PAGE = "shortcut_page";
    /**
     * Passed as the last argument of requestData for the strategy and menu requests; nothing in
     * this class assigns it again.
     */
    private static int DEFAULT_REQ_TIME_SPACE = 5000;
    private GlobalTitleView mTitleView;
    private LinearLayout contentLl;
    private RequestManager dm;
    private LinearLayout searchRl = null;
    /**
     * Id of the strategy shown. It comes from the push content id extra or from an app-to-app
     * URI's id parameter. It also keys download entries and filters handler messages, and when it
     * is empty initData requests nothing.
     */
    private String strategyId = "";
    private String title = "";
    /**
     * Carousel items parsed from the strategy response, with the ad slide inserted at index 1 by
     * addYeAdIntoBig; onItemClicked reads from it with a 1-based index.
     */
    private ArrayList<HeaderImageInfo> headerImageInfos = null;
    private ArrayList<StrategyMenu> menuDatas = null;
    /**
     * Widgets built by updateGiftAndMenuPage. It stays null until then, and refreshData and the
     * install receiver check it before touching it.
     */
    private List<CYouMenuItem> menuWidgets = null;
    private TextView listTv = null;
    private TextView orderNumTv = null;
    private LinearLayout bottomLl = null;
    private Button orderGameBt = null;
    private Button orderGameBigBt = null;
    private DetailDownloadButton downloadGameBt = null;
    private DetailDownloadButton downloadGameBigBt = null;
    /**
     * Stays empty until updateAdvView copies the strategy's game code, so a non-empty value means
     * mStrategyInfo has loaded; the subscription checks parse it as a long.
     */
    private String gameCode = "";
    /**
     * Holds the literal PUSH_TYPE when the page was opened by a push extra or a deep link;
     * onBackPressed tests for exactly that value.
     */
    private String isFromPush = "";
    private Strategy mStrategyInfo = null;
    /**
     * The type 8 menu whose package download is running. Handler messages show progress on it and
     * disable the other type 8 menus; its menu id fills slot 3 of a new download entry, and the
     * upgrade dialog's cancel button opens its APK URL.
     */
    private StrategyMenu mChoosedMenu = null;
    private String fromPage = "";
    /**
     * Set to true only for a game not yet subscribed. displayBottomButton ANDs this flag and
     * isDisplayDownload with SystemProperty.SC_QITA before it picks a layout.
     */
    private boolean isDisplayOrder = false;
    private boolean isDisplayDownload = false;
    /**
     * The most recent download-related dialog; onNewIntent dismisses it before reloading for
     * another strategy.
     */
    private Dialog dialog = null;
    private MyDBUtils mUtils = null;
    private NormalEmptyView vEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The observer is registered before any data loads, so bubble changes during loading
        // already schedule redraws; refreshData ignores them until menu widgets exist.
        super.onCreate(savedInstanceState);
        registerRedPointObserver();
        mUtils = MyDBUtils.getInstance(this);
        setContentView();
        // Views must be looked up before initData, which writes the title into mTitleView and
        // passes the pager to the request callbacks.
        initViews();
        initData();
    }

    void setContentView() {
        // Reads the launch extras, lets getApp2AppIntent override the id, then registers the
        // package-replaced receiver that onDestroy unregisters.
        setContentView(R.layout.activity_strategy_detail);
        title = getIntent().getStringExtra("t");
        strategyId = getIntent().getStringExtra(XinGePushReceiver.PUSH_CONTENT_ID);
        isFromPush = getIntent().getStringExtra("PUSH_TYPE");
        fromPage = getIntent().getStringExtra(FROM_PAGE);
        getApp2AppIntent();
        mInstallReceiver = new AppInstallReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry package: URIs, and without this data scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        registerReceiver(mInstallReceiver, filter);
    }

    /**
     * 接收app2app传递过来的intent
     */
    public void getApp2AppIntent() {
        Uri uri;
        // A deep-link id overrides the id from the extras and marks the page as push-opened, so
        // back navigation takes the same route as for a push. A URI without an id changes nothing,
        // and any exception while reading it is swallowed, leaving the extras in effect.
        try {
            uri = getIntent().getData();
            if (uri != null) {
                String id = uri.getQueryParameter("id");
                if (!TextUtils.isEmpty(id)) {
                    strategyId = id;
                    isFromPush = "PUSH_TYPE";
                }
            }

        } catch (Exception e) {
        }

    }

    void initViews() {
        mTitleView = (GlobalTitleView) findViewById(R.id.global_title_view_news);
        // The title view shows both its more button and its custom right button; a tap on the
        // right image, id rightIv, returns to the head page through onClick.
        mTitleView.setMoreBtnVisible(true);
        mTitleView.setRightDiyBtnVisible(true);

        searchRl = (LinearLayout) findViewById(R.id.searchRl);
        searchRl.setOnClickListener(this);
        orderGameBigBt = (Button) findViewById(R.id.orderGameBigBt);
        orderGameBigBt.setOnClickListener(this);
        orderGameBt = (Button) findViewById(R.id.orderGameBt);
        orderGameBt.setOnClickListener(this);
        downloadGameBigBt = (DetailDownloadButton) findViewById(R.id.downloadGameBigBt);
        downloadGameBigBt.setOnClickListener(this);
        downloadGameBt = (DetailDownloadButton) findViewById(R.id.downloadGameBt);
        downloadGameBt.setOnClickListener(this);
        bottomLl = (LinearLayout) findViewById(R.id.bottomLl);
        vEmptyView = (NormalEmptyView) findViewById(R.id.emptyView);
        // Tapping the empty view repeats the whole load through initData, the same as the
        // emptyView case in onClick.
        vEmptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initData();
            }
        });

        listTv = (TextView) findViewById(R.id.listTv);
        orderNumTv = (TextView) findViewById(R.id.orderNumTv);
        contentLl = (LinearLayout) findViewById(R.id.contentLl);
        // The carousel pager. updateAdvView fills it first, and loadGoodYe refills it after
        // inserting the ad slide.
        mPageAdapter = (AutoSlippingViewPager) findViewById(R.id.advVp);
    }

    @Override
    public boolean canScrollBack() {
        // Swipe-back is allowed only when the carousel reports it can scroll back, and the base
        // class still has the final say; a missing pager blocks it.
        if (mPageAdapter != null) {
            if (mPageAdapter.canScrollBack()) {
                return super.canScrollBack();
            }
        }
        return false;
    }

    void initData() {
        // The request manager is fetched here, so every reload entry point (onCreate, the empty
        // view and onNewIntent) sets it before requests use it. With no strategy id the title is
        // left as is and nothing is requested.
        dm = RequestManager.getInstance(mContext);
        if (!TextUtils.isEmpty(strategyId)) {
            requestAdvData();
            mTitleView.setTitle(title);

        }
    }

    void loadGoodYe() {
        // Requests the ad group. In the callback the matching ad becomes a carousel item, a
        // display event is recorded, the ad is inserted as the second slide and the carousel is
        // rebuilt. It runs after the strategy request, because the callback reads the strategy
        // type and the parsed header images.
        AdvertisingManager2.AdDataCallBack adCallback = new AdvertisingManager2.AdDataCallBack() {
            @Override
            public void setCmsData(List<CmsAdPositionModel> cmslist) {

            }

            @Override
            public void setGoodYeData(List<GoodYeParent> gyList) {
                // Each ad whose position name matches replaces mGalleryBigYeAd, so with several
                // matches the last one wins. When a later response has no match, the field keeps
                // the earlier ad and that ad is inserted again.
                for (GoodYeParent g : gyList) {
                    if (g.getGoodYe() != null) {
                        if (g.getGoodYe().getAdPositionName().equals("tipsDS_focus_AD_0028")) {
                            GoodYe yeAd = g.getGoodYe();
                            mGalleryBigYeAd = HeaderImageInfo.createFromYeAd(yeAd);
                            // Type 1 selects the first statistics module path; any other type,
                            // null included, selects the second.
                            if ("1".equals(mStrategyInfo.getType())) {
                                //手游
                                BIStatistics.setMoudleAD(yeAd.getOriginalityId(), yeAd.getCustom().getAd_title(), "头条/攻略/手游/攻略详情页/轮播图广告2位", BIBaseStatistics.ADAction.display);
                            } else {
                                //端游
                                BIStatistics.setMoudleAD(yeAd.getOriginalityId(), yeAd.getCustom().getAd_title(), "头条/攻略/端游/攻略详情页/轮播图广告2位", BIBaseStatistics.ADAction.display);
                            }

                        }
                    }
                }
                addYeAdIntoBig(mGalleryBigYeAd);
                // When slides are present the carousel loops and slides automatically. Otherwise
                // one default image is shown with looping and sliding turned off.
                if (headerImageInfos != null && headerImageInfos.size() > 0) {
                    mPageAdapter.setViews(headerImageInfos);
                    mPageAdapter.setCurrentPage(0);
                    mPageAdapter.setAutoLooper(true);
                    mPageAdapter.setAutoSlipping(true);
                    mPageAdapter.setOnPageItemClickListener(StrategyDetailActivity.this);
                } else {
                    ArrayList<HeaderImageInfo> def = new ArrayList<HeaderImageInfo>();
                    HeaderImageInfo bean = new HeaderImageInfo();
                    bean.setDefaultBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.def_strategy_autoimage));
                    def.add(bean);
                    mPageAdapter.setViews(def);
                    mPageAdapter.setCurrentPage(0);
                    mPageAdapter.setAutoLooper(false);
                    mPageAdapter.setAutoSlipping(false);
                }
            }
        };
        // The group name, the number 503 and the callback are passed as given; only the
        // setGoodYeData half of the callback does anything here.
        AdvertisingManager2.requestAdGroup("StrategyHome_AD_Group", mContext, 503, adCallback);
    }

    private AutoSlippingViewPager mPageAdapter;
    public HeaderImageInfo mGalleryBigYeAd;

    private void addYeAdIntoBig(HeaderImageInfo mbean) {
        // Puts the ad at index 1 so it becomes the second slide; for example slides [A, B] become
        // [A, ad, B]. With no header images the ad becomes the only slide, but only when the pager
        // already has child views; otherwise the list stays as it was and the caller shows the
        // default image. The contains check keeps a repeated callback from inserting the same
        // object twice.
        if (mbean == null) {
            return;
        }
        if (headerImageInfos == null || headerImageInfos.size() < 1) {
            if (mPageAdapter != null && mPageAdapter.getChildCount() > 0) {
                headerImageInfos = new ArrayList<HeaderImageInfo>();
                headerImageInfos.add(mbean);
            }
        } else {
            if (!headerImageInfos.contains(mbean)) {
                headerImageInfos.add(1, mbean);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any pending dialog belongs to the previous strategy, so it is dismissed before the
        // reload.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Only the title and id are read again. fromPage and the push flag keep their earlier
        // values unless the new URI carries an id.
        setIntent(intent);
        title = getIntent().getStringExtra("t");
        strategyId = getIntent().getStringExtra(XinGePushReceiver.PUSH_CONTENT_ID);
        getApp2AppIntent();
        initData();
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps from the bottom buttons, the search bar, the empty view, the title's
        // right image and, through the default branch, the menu widgets.
        switch (v.getId()) {
            case R.id.orderGameBt:
            case R.id.orderGameBigBt:
                // Subscribing needs the loaded strategy. gameCode and the strategy type must both
                // parse as numbers; otherwise NumberFormatException is caught and nothing changes.
                if (mStrategyInfo != null) {
                    long gc;
                    try {
                        gc = Long.valueOf(gameCode);
                        // An already subscribed game skips the whole branch, so repeated taps send
                        // nothing again.
                        if (!mUtils.isSubRel(gc)) {
                            SyncUserRequestData data = new SyncUserRequestData(this);
                            data.updateSubscribeGame(this, SyncUserRequestData.GameType.STRATEGY_GAME, gameCode + "",
                                    mStrategyInfo.getName(), Integer.valueOf(mStrategyInfo.getType()), true);
                            // Success is judged by reading the local subscription table again
                            // after the update call, so the buttons hide only once the
                            // subscription is recorded locally.
                            if (mUtils.isSubRel(gc)) {
                                ToastUtil.showMessageText(mContext, getString(R.string.strategy_sub_succ));
                                orderGameBt.setVisibility(View.GONE);
                                orderGameBigBt.setVisibility(View.GONE);
                                // The bar stays visible while the small download button is still
                                // showing.
                                if(!downloadGameBt.isShown()) {
                                	bottomLl.setVisibility(View.GONE);
                                }
                            }
                            if ("1".equals(mStrategyInfo.getType())) {
                                //手游
                                BIStatistics.setMoudleSub(mStrategyInfo.getGamecode(), mStrategyInfo.getName(), "攻略详情页手游", BIBaseStatistics.SubAction.submit);
                            } else {
                                //端游
                                BIStatistics.setMoudleSub(mStrategyInfo.getGamecode(), mStrategyInfo.getName(), "攻略详情页端游", BIBaseStatistics.SubAction.submit);
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.searchRl:
                // Search opens only once the game code is known, and it passes that code to the
                // search result page.
                if (!TextUtils.isEmpty(gameCode)) {
                	BIStatistics.setEvent("搜索点击-攻略详情页",null);
                    PageCtrl.start2SearchResultPage(mContext, false, null, "strategy_side", gameCode);
                }
                break;
            case R.id.emptyView:
                initData();
                break;
            case R.id.downloadGameBt:
            case R.id.downloadGameBigBt:
            	
            	// Records a statistics event, and only when both the strategy and the game detail
            	// are loaded.
            	if(mStrategyInfo!=null && gameDetail!=null)
            			StatisticalDataUtil.setV2Data(title, mStrategyInfo.getSid(), StatisticalDataUtil.ItemType.WALKTHROUGH, StatisticalDataUtil.OperatorType.SUBSCRIBE,gameCode,"","","","");
            	
        		break;
            case R.id.rightIv:
                PageCtrl.backHeadPage(mContext);
                break;
            default:
                // Menu widgets reach this branch because updateGiftAndMenuPage makes this activity
                // the listener of each one.
                if (v instanceof CYouMenuItem) {
                    // An empty gameCode means the strategy has not loaded. Returning here also
                    // guards the later reads of mStrategyInfo.
                    if (TextUtils.isEmpty(gameCode)) {
                        return;
                    }
                    CYouMenuItem view = (CYouMenuItem) v;
                    StrategyMenu strategyMenu = view.getmStrategyMenu();
                    if (strategyMenu == null) {
                        return;
                    }
                    // Clears the stored bubble counts for this menu and its children, except for
                    // menu types 3, 4, 5, 10, 11 and 12, whose bubbles are left alone.
                    if (!strategyMenu.getMenuType().equals("4")
                            && !strategyMenu.getMenuType().equals("5")
                            && !strategyMenu.getMenuType().equals("3")
                            && !strategyMenu.getMenuType().equals("12")
                            && !strategyMenu.getMenuType().equals("10")
                            && !strategyMenu.getMenuType().equals("11")) {
                        DBUtil.updateStrategyMenuAndChildrenBubble(getContentResolver(), strategyId,
                                strategyMenu.getMenuId());
                    }
                    // The menu is tagged with the strategy id and type before CommonUtils builds
                    // an intent from it.
                    strategyMenu.setStrategyId(strategyId);
                    strategyMenu.setStrategyType(mStrategyInfo.getType());
                    Intent intent = CommonUtils.readyMyIntent(mContext, strategyMenu);
                    if (intent != null) {
                        startActivity(intent);
                    } else {
                        // When no intent can be built, only a type 8 menu does anything: it
                        // records a view event and starts the extension package flow.
                        if (strategyMenu.getMenuType().equals("8")) {
                        	            	
                        	StatisticalDataUtil.setV2Data(strategyMenu.getMenuName(), strategyMenu.getMenuId(), StatisticalDataUtil.ItemType.TOOL, StatisticalDataUtil.OperatorType.VIEW,gameCode,"","","","");
                            execDownLoad(view.getmStrategyMenu());
                        }
                    }
                }
                break;

        }
    }

    public void refreshCYouMenuItem(List<com.telnovel.game.bean.Bubble> bubbles) {
        // Bubble counts are applied only for a subscribed game. Each bubble updates the first
        // widget whose menu id equals its own, and a bubble without a widget is ignored.
        if (bubbles != null && bubbles.size() > 0 && menuWidgets != null && menuWidgets.size() > 0) {
            if (isOrder()) {
                for (Bubble bb : bubbles) {
                    String bMenuId = bb.getMenuId();
                    for (CYouMenuItem m : menuWidgets) {
                        if (m.getmStrategyMenu().getMenuId().equals(bMenuId)) {
                            m.refreshNewCount(bb.getbCount());
                            break;
                        }
                    }
                }
            }

        }
        // Each type 8 menu checks the global list for an active download of this strategy. If one
        // is found, a MyOldCallBack is attached so that progress from a download begun by an
        // earlier instance of this page reaches the current widgets.
        if (menuWidgets != null && menuWidgets.size() > 0) {
            for (CYouMenuItem menu : menuWidgets) {
                if (menu.getmStrategyMenu().getMenuType().equals("8")) {
                    Object[] data = appDownloadInfo(strategyId);
                    // Entries hold the id, state, response handler and menu id in slots 0 to 3,
                    // and any other length is skipped.
                    if (data != null && data.length == 4) {
                        // The notification position is the entry id parsed as an int, so it
                        // matches the id the running download uses.
                        int position = Integer.parseInt(data[0].toString());
                        String appName = getAppDownLoadName();
                        // Without external storage the method returns at once and the remaining
                        // menus are not processed.
                        if (!PhoneUtils.isExternalMediaMounted()) {
                            ToastUtil.showMessageText(mContext, "没有找到SD卡,无法下载扩展包");
                            return;
                        }
                        // The callback watches the .temp file the download writes, named by
                        // getAppDownLoadName as when the download began.
                        File file = getFile(appName + ".temp");
                        App app = new App();
                        app.setId(Long.parseLong(data[0].toString()));
                        app.setUrl(mStrategyInfo.getAndroidUrl());
                        app.setName(mStrategyInfo.getName());
                        app.setPackageName(mStrategyInfo.getAndroidPackageName());
                        app.setStopState(true);
                        app.setCancelDownloadApp(false);
                        app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOADING);
                        DownloadHttpResponseHandler mHandler = (DownloadHttpResponseHandler) data[2];
                        // The App id came from the entry id, so this check compares the entry with
                        // strategyId once more before the callback is attached.
                        if ((app.getId() + "").equals(strategyId)) {
                            MyOldCallBack callback = new MyOldCallBack(app, position, appName, file);
                            mHandler.setmOldCallBack(callback);
                            mHandler.stopDownload(true);
                            // Makes mChoosedMenu the widget that started the download again, so
                            // handler messages show progress on the right menu.
                            if (data[3].equals(menu.getmStrategyMenu().getMenuId())) {
                                mChoosedMenu = menu.getmStrategyMenu();
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Refresh requests from onResume, the content observer and the bubble request all come through
     * this handler. It is created during construction with that thread's looper, and refreshData
     * runs there.
     */
    final Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StrategyDetailActivity.this.refreshData();
        }

    };

    public void requestAdvData() {
        // Shows empty view type 1 while the strategy request runs.
        vEmptyView.setEmptyType(1);
        RequestManager.Request request = RequestBuilder.getStrategyInfoRequest(strategyId, "0");
        // A cached result is drawn at once. A network result is drawn and then followed by the ad
        // request. A failure shows empty view type 2 only if no strategy was loaded before;
        // otherwise the page keeps its data and still requests ads.
        dm.requestData(request, new RequestManager.DataLoadListener() {

            public void onCacheLoaded(String arg0) {
                updateAdvView(arg0);
            }

            public void onFailure(Throwable arg0, String arg1) {
                if (mStrategyInfo == null) {
                    vEmptyView.setVisibility(View.VISIBLE);
                    vEmptyView.setEmptyType(2);
                } else {
                    loadGoodYe();
                }
            }

            public void onSuccess(int arg0, String arg1) {
                updateAdvView(arg1);
                loadGoodYe();
            }

        }, 503, DEFAULT_REQ_TIME_SPACE);
    }

    public void updateAdvView(String result) {
        // Parses the strategy response. Only when both the strategy and the header list are
        // present does it fill the carousel, the counters and the game code and start the
        // follow-up requests. Both the cached and the network responses come here, so that chain
        // can run once for each.
        Map<String, Object> datas = StrategyParser.newInstance().parseMainPageAdv(result);
        if (datas != null && datas.get("headerImageInfos") != null
                && datas.get("strategyInfo") != null) {
            mStrategyInfo = (Strategy) datas.get("strategyInfo");
            headerImageInfos = (ArrayList<HeaderImageInfo>) datas.get("headerImageInfos");
            // Ads from the raw response are merged into the header list before the carousel is
            // built from it.
            AdvertisingManager.fillAdsInStrategyDetailPage(mContext, headerImageInfos, result);
            if (headerImageInfos != null && headerImageInfos.size() > 0) {
                mPageAdapter.setViews(headerImageInfos);
                mPageAdapter.setCurrentPage(0);
                mPageAdapter.setAutoLooper(true);
                mPageAdapter.setAutoSlipping(true);
                mPageAdapter.setLooperTime(5000);
                mPageAdapter.setIndicatorPadding(6);
                mPageAdapter.setOnPageItemClickListener(new AutoSlippingViewPager.OnPageItemClickListener() {

                    @Override
                    public void onItemClicked(int index) {
                        Log.e("Detail", "index" + index);
                        if (headerImageInfos == null || headerImageInfos.size() <= 0) {
                            return;
                        }
                        int pos;
                        if (index > headerImageInfos.size()) {
                            pos = headerImageInfos.size() - 1;
                        } else {
                            pos = index - 1;
                        }
                        if (pos < 0) {
                            return;
                        }
                        HeaderImageInfo bean = headerImageInfos.get(pos);
                        if (bean == null) {
                            return;
                        }

                        if (bean.yeAd != null) {
                            if ("1".equals(mStrategyInfo.getType())) {
                                //手游
                                bean.yeAd.setStatisticsId("头条/攻略/手游/攻略详情页/轮播图广告2位");
                            } else {
                                //端游
                                bean.yeAd.setStatisticsId("头条/攻略/端游/攻略详情页/轮播图广告2位");
                            }
                            PageCtrl.advertisingSkip(mContext, bean.yeAd);
                        } else {
                            String type = bean.getType();
                            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(bean.getImageData())) {
                                Intent intent = new Intent();
                                String data = bean.getImageData();
                                Log.e("Detail", "type=" + type);
                                if (type.equals("2")) {
                                    StatisticalDataUtil.setV2Data(data, bean.getId(), StatisticalDataUtil.ItemType.NEWS, StatisticalDataUtil.OperatorType.VIEW,mStrategyInfo.getGamecode(),"","","","");
                                    
                                    PageCtrl.startNewsDetailActivity(mContext, "", "", data, "", 2);
                                } else if (type.equals("3")) {
                                    StatisticalDataUtil.setV2Data(data, bean.getId(), StatisticalDataUtil.ItemType.VIDEO, StatisticalDataUtil.OperatorType.VIEW,mStrategyInfo.getGamecode(),"","","","");
                                    
                                    intent.setClass(mContext, VideoPlayActivity.class);
                                    intent.putExtra(XinGePushReceiver.PUSH_CONTENT_ID, data);
                                    intent.putExtra("t", bean.getTitle());
                                    intent.putExtra(FROM_PAGE, STRATEGY);
                                    intent.putExtra("s", "/cont/strategy/video/");
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                                } else if (type.equals("1")) {
                                    StatisticalDataUtil.setV2Data(data, bean.getId(), StatisticalDataUtil.ItemType.WALKTHROUGH_CONTENT, StatisticalDataUtil.OperatorType.VIEW,mStrategyInfo.getGamecode(),"","","","");
                                    
                                    if (!TextUtils.isEmpty(data)) {
                                        PageCtrl.start2WebViewActivity(mContext, data, "CATE_COMMON_PAGE", "");
                                    }
                                } else if (type.equals("4")) {
                                    intent.setClass(mContext, StrategyPicDetailActivity.class);
                                    intent.putExtra("type", 1);
                                    intent.putExtra("picGroupId", data);
                                    intent.putExtra("picGroupTitle", bean.getTitle());
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                                }
                            }
                        }
                    }
                });
                mPageAdapter.setOnPageItemClickListener(this);
            } else {
                // With no header images a single default picture is shown, with looping and
                // sliding turned off.
                ArrayList<HeaderImageInfo> def = new ArrayList<HeaderImageInfo>();
                HeaderImageInfo bean = new HeaderImageInfo();
                bean.setDefaultBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.def_strategy_autoimage));
                def.add(bean);
                mPageAdapter.setViews(def);
                mPageAdapter.setCurrentPage(0);
                mPageAdapter.setAutoLooper(false);
                mPageAdapter.setAutoSlipping(false);
            }

            // The count is shortened by its digit count from getIntCount. For example, 123456789
            // has 9 digits and becomes about 1234.57 after dividing by 10^5, rounded to 1235 and
            // followed by an ellipsis. 12345678 becomes 1234.6 with the ten-thousand suffix,
            // 123456 becomes 12.3456 and is rounded to 12.3, and 9999 is shown as is.
            if (!TextUtils.isEmpty(mStrategyInfo.getExternalSub())
                    && MathTool.isNumeric(mStrategyInfo.getExternalSub())) {
                float orderVal = Float.parseFloat(mStrategyInfo.getExternalSub());
                int count = getIntCount(orderVal);
                if (count > 8) {
                    double val = orderVal / Math.pow(10, count - 4);
                    orderNumTv.setText(String.valueOf(Math.round(val)) + "...");
                } else if (count >= 7 && count <= 8) {
                    float val = orderVal / 10000;
                    orderNumTv.setText(String.valueOf(getOrderNumFormat(val)) + "万");
                } else if (count >= 5 && count < 7) {
                    float val = orderVal / 10000;
                    val = (float) Math.round(val * 10) / 10;
                    if (val % 1 == 0.0) {
                        orderNumTv.setText(String.valueOf(getOrderNumFormat(val)) + "万");
                    } else {
                        orderNumTv.setText(String.valueOf(getOrderNumFormat(val)) + "万");
                    }
                } else {
                    orderNumTv.setText(String.valueOf((int) orderVal));
                }

            }
            // The same shortening is applied to the sort value shown in listTv; a missing or
            // non-numeric value leaves the text unchanged.
            if (!TextUtils.isEmpty(mStrategyInfo.getSort()) && MathTool.isNumeric(mStrategyInfo.getSort())) {
                float sortVal = Float.parseFloat(mStrategyInfo.getSort());
                int count = getIntCount(sortVal);
                if (count > 8) {
                    double val = sortVal / Math.pow(10, count - 4);
                    listTv.setText(String.valueOf(Math.round(val)) + "...");
                } else if (count >= 7 && count <= 8) {
                    float val = sortVal / 10000;
                    listTv.setText(String.valueOf(getOrderNumFormat(val)) + "万");
                } else if (count >= 5 && count < 7) {
                    float val = sortVal / 10000;
                    val = (float) Math.round(val * 10) / 10; // 四舍五入取小数点一位
                    if (val % 1 == 0.0) {
                        listTv.setText(String.valueOf(getOrderNumFormat(val)) + "万");
                    } else {
                        listTv.setText(String.valueOf(getOrderNumFormat(val)) + "万");
                    }
                } else {
                    listTv.setText(String.valueOf((int) sortVal));
                }
            }
            if (!TextUtils.isEmpty(mStrategyInfo.getGamecode())) {
                gameCode = mStrategyInfo.getGamecode();
            }
            // isDisplayOrder becomes true only when the local table has no subscription for this
            // game code.
            if (!TextUtils.isEmpty(gameCode)) {
                MyDBUtils utils = MyDBUtils.getInstance(mContext);

                if (!utils.isSubRel(Long.valueOf(gameCode))) {
                    isDisplayOrder = true;
                }
            }
            mTitleView.setTitle(mStrategyInfo.getName());
            // The three follow-up requests rely on gameCode and mStrategyInfo set above, so they
            // must come after them. The bubble request runs only for subscribed games.
            requestGameDetail();
            requestMenuData();
            if(isOrder()){
            	getRedPointDataFromNet();
            }
        } else {
            // A response missing the strategy or the header list sets empty view type 3 and leaves
            // the previous data in place.
            vEmptyView.setEmptyType(3);
        }
    }

    /**
     * Formats to one decimal place; for example 1234.5678 becomes 1234.6.
     */
    private String getOrderNumFormat(double num) {

        return String.format("%.1f", num);
    }

    /**
     * Counts the integer digits. 12345 gives log10 of about 4.09, plus 1, truncated to 5. For 0
     * the log is negative infinity, which casts to Integer.MIN_VALUE. For negatives it is NaN,
     * which casts to 0. Both of these fall to the plain integer branch in updateAdvView.
     */
    private int getIntCount(double val) {
        return (int) (Math.log10(val) + 1);
    }

    /**
     * The mobile game model from requestGameDetail, passed to both download buttons and to the
     * menu builder; it stays null for strategies that are not mobile games.
     */
    private MobileGameModel gameDetail;

    public void requestGameDetail() {
        // Only mobile games, type 1, that have a game code fetch details. Otherwise download is
        // switched off and the bar is laid out at once.
        if (TextUtils.isEmpty(gameCode)||TextUtils.isEmpty(mStrategyInfo.getType())||(!"1".equals(mStrategyInfo.getType()))) {
            isDisplayDownload = false;
            displayBottomButton();
            return;
        }

        RequestManager.Request request = RequestBuilder.getMobileGame(gameCode);
        RequestManager.DataLoadListener callBack = new RequestManager.DataLoadListener() {
            public void onCacheLoaded(String arg0) {

            }

            public void onFailure(Throwable arg0, String arg1) {
                isDisplayDownload = false;
                displayBottomButton();
            }

            public void onSuccess(int arg0, String arg1) {
                Log.w("onSuccess", "statusCode=" + arg0 + "   \n jsonContent=" + arg1);
                if (!TextUtils.isEmpty(arg1)) {
                    try {
                        JSONObject obj = new JSONObject(arg1);
                        JSONObject jsonObject = obj.optJSONObject("data");
                        if (jsonObject != null) {
                            JSONArray list = jsonObject.optJSONArray("list");
                            if (list != null) {
                                // The list holds objects keyed by game code. Every entry
                                // containing this game's code is parsed, and the last one parsed
                                // is kept.
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject jsonGame = list.getJSONObject(i);
                                    if (jsonGame.has(gameCode)) {
                                        gameDetail = new MobileGameModel();
                                        JSONObject jsonGameModel = jsonGame.optJSONObject(gameCode);
                                        gameDetail.parse(jsonGameModel);
                                    }
                                }
                                if (gameDetail != null) {
                                    String packageName = gameDetail.getPackageName();
                                    String downLoadUrl = gameDetail.getPackageUrl();
                                    // Download is offered only when the model has both a package
                                    // name and a package URL.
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
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // An empty body or a JSON error leaves isDisplayDownload at its earlier value, and
                // the bar is laid out either way.
                displayBottomButton();
            }

        };

        dm.requestData(request, callBack, 504);
    }

    public void displayBottomButton() {
        // When SystemProperty.SC_QITA is false both flags become false, which selects the last
        // case and hides the whole bar.
        isDisplayDownload = isDisplayDownload & SystemProperty.SC_QITA;
        isDisplayOrder = isDisplayOrder & SystemProperty.SC_QITA;
        // The layout covers four cases. With both shown, the small order and download buttons
        // appear. With only one shown, that button's big version appears. With none, the bar is
        // hidden. When order is shown, the order buttons are changed only when not yet subscribed;
        // otherwise only when already subscribed.
        if (isDisplayDownload && isDisplayOrder) {
            if (!isOrder()) {
                orderGameBt.setVisibility(View.VISIBLE);
                orderGameBigBt.setVisibility(View.GONE);
            }

            downloadGameBt.setVisibility(View.VISIBLE);
            downloadGameBigBt.setVisibility(View.GONE);
            bottomLl.setVisibility(View.VISIBLE);
        } else if (isDisplayOrder && !isDisplayDownload) {
            if (!isOrder()) {
                orderGameBt.setVisibility(View.GONE);
                orderGameBigBt.setVisibility(View.VISIBLE);
            }

            downloadGameBt.setVisibility(View.GONE);
            downloadGameBigBt.setVisibility(View.GONE);
            bottomLl.setVisibility(View.VISIBLE);
        } else if (isDisplayDownload && !isDisplayOrder) {
            if (isOrder()) {
                orderGameBt.setVisibility(View.GONE);
                orderGameBigBt.setVisibility(View.GONE);
            }

            downloadGameBt.setVisibility(View.GONE);
            downloadGameBigBt.setVisibility(View.VISIBLE);
            bottomLl.setVisibility(View.VISIBLE);
        } else {
            if (isOrder()) {
                orderGameBt.setVisibility(View.GONE);
                orderGameBigBt.setVisibility(View.GONE);
            }

            downloadGameBt.setVisibility(View.GONE);
            downloadGameBigBt.setVisibility(View.GONE);
            bottomLl.setVisibility(View.GONE);
        }
        // Both download buttons get the model, and their visibility follows the case chosen
        // above.
        downloadGameBt.setDownloadModel(gameDetail);
        downloadGameBigBt.setDownloadModel(gameDetail);
        downloadGameBt.setVisibility(isDisplayDownload && isDisplayOrder ? View.VISIBLE : View.GONE);
        downloadGameBigBt.setVisibility(isDisplayDownload && !isDisplayOrder ? View.VISIBLE : View.GONE);

    }

    private boolean isOrder() {
        try {
            // An empty code returns false. A code that is not numeric throws
            // NumberFormatException, which is caught, and also returns false.
            if (mUtils != null && !TextUtils.isEmpty(gameCode) && mUtils.isSubRel(Long.valueOf(gameCode))) {
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();

        }
        return false;
    }

    public void requestMenuData() {
        // Fetches the first-level menu. Cached and network results both rebuild it, and a failure
        // shows the error view only while no menu has loaded.
        vEmptyView.setEmptyType(1);
        RequestManager.Request request = RequestBuilder.getStrategyFirstMenuRequest(strategyId, "0");
        dm.requestData(request, new RequestManager.DataLoadListener() {

            public void onCacheLoaded(String paramString) {
                updateMenuView(paramString);
            }

            public void onFailure(Throwable paramThrowable, String paramString) {
                if (menuDatas == null || menuDatas.size() == 0) {
                    vEmptyView.setVisibility(View.VISIBLE);
                    vEmptyView.setEmptyType(2);
                }
            }

            public void onSuccess(int paramInt, String paramString) {
                updateMenuView(paramString);
            }
        }, 503, DEFAULT_REQ_TIME_SPACE);

    }

    public void updateMenuView(String result) {
        // Parses the menu list, removes type 8 menus when SystemProperty.SC_QITA is false, then
        // either builds the page at once or fetches gifts first.
        Map<String, Object> datas = StrategyParser.newInstance().parseMainPageMenu(result);
        if (datas != null && datas.get("strategyMenus") != null) {
            menuDatas = (ArrayList<StrategyMenu>) datas.get("strategyMenus");
            if(!SystemProperty.SC_QITA){
            	// Removing through the iterator lets the list change while it is walked.
            	Iterator<StrategyMenu> iter = menuDatas.iterator();  
            	while (iter.hasNext()) {
            		StrategyMenu menuData = iter.next(); 
            		if(menuData.getMenuType().equals("8")){            			  
                        iter.remove();
            		}
            	}
            	
            }
            // The gift request is made only if a type 10 menu, the one the gift logic works on, is
            // present.
            boolean hasGift = false;
            if (menuDatas != null && menuDatas.size() > 0) {
                for (StrategyMenu menu : menuDatas) {
                    if (menu.getMenuType().equals("10")) {
                        hasGift = true;
                        break;
                    }
                }
            }
            // Without the property, a network connection or a gift menu, the page is built with no
            // gifts, which removes any type 10 menu.
            if (!SystemProperty.SC_QITA || !CheckNetWorkStatus.isNetworkAvailable(mContext) || !hasGift) {
                updateGiftAndMenuPage(null);
            } else {
                requestGiftData(gameCode, "0");
            }
        } else {
            // A response without a menu list shows empty view type 3.
            vEmptyView.setVisibility(View.VISIBLE);
            vEmptyView.setEmptyType(3);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The push manager is told the page started here and stopped in onPause.
        XGPushManager.onActivityStarted(this);
        // Before the strategy loads, mStrategyInfo is null and getName throws. The catch lets
        // onResume go on without a page event.
        try {
            EventReporter2.onPageStart(this, "攻略详情页" + mStrategyInfo.getName(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(mPageAdapter!=null){
        	mPageAdapter.setAutoSlipping(true);
        }
        // Redraws bubble counts that may have changed while the page was hidden; this also runs
        // the download reattach in refreshCYouMenuItem.
        refreshHandler.sendEmptyMessage(0);
    }

    private void refreshData() {
        // Reads this strategy's bubbles from the content provider and applies them, but only once
        // menu widgets exist.
        if (!TextUtils.isEmpty(strategyId) && menuWidgets != null) {
            List<Bubble> bubbles = DBUtil.getStrategyBubbles(mContext.getContentResolver(), strategyId, "0");
            refreshCYouMenuItem(bubbles);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        XGPushManager.onActivityStoped(this);
        // Auto sliding stops while the page is hidden and restarts in onResume.
        if(mPageAdapter !=null){
        	mPageAdapter.stopAutoSlipping();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void requestGiftData(String gameCode, String gameType) {
        // Requests the game's gift list, so gameCode must parse as an int. A non-null list goes to
        // updateGiftAndMenuPage; a null list shows empty view type 3 and a failure shows type 2.
        // Cached results are ignored.
        vEmptyView.setEmptyType(1);
        ShouyouDataManager dataManager = ShouyouDataManager.getInstance(mContext);
        dataManager.requestGameGiftlist(new ShouyouDataManager.DataLoadListener() {

            @Override
            public void onSuccess(Response response, ShouyouBaseParser<?> parser, Object result) {
                ArrayList<GiftModel> list = (ArrayList<GiftModel>) result;
                if (list != null) {
                    updateGiftAndMenuPage(list);
                } else {
                    vEmptyView.setEmptyType(3);
                }
            }

            @Override
            public void onFailure(Throwable error, String msg, RequestTask requestTask) {
                vEmptyView.setVisibility(View.VISIBLE);
                vEmptyView.setEmptyType(2);

            }

            @Override
            public void onCacheLoaded(ShouyouBaseParser<?> parser, Object result, RequestTask requestTask) {

            }
        }, Integer.parseInt(gameCode), 1, 2, 504);

    }

    public void updateGiftAndMenuPage(ArrayList<GiftModel> giftList) {
        // Fits the gift menu to the gift count, flags type 8 menus when the installed game is
        // older than required, removes the gift menu when the page was opened from the gift page,
        // then builds the widgets and applies stored bubbles.
        int giftCount = 0;
        if (giftList != null) {
            giftCount = giftList.size();
        }
        // Example: one gift binds the first type 10 menu to that gift's id and turns list mode
        // off; three gifts turn list mode on; none, or a null list, removes the menu.
        if (giftCount == 1) {
            GiftModel gift = giftList.get(0);
            for (StrategyMenu menu : menuDatas) {
                if (menu.getMenuType().equals("10")) {
                    menu.setGiftId(gift.getGiftId());
                    menu.setGiftName(gift.getGameName());
                    menu.setList(false);
                    break;
                }
            }
        } else if (giftCount > 1) {
            for (StrategyMenu menu : menuDatas) {
                if (menu.getMenuType().equals("10")) {
                    menu.setList(true);
                    break;
                }
            }
        } else {
            StrategyMenu giftMenu = null;
            for (StrategyMenu menu : menuDatas) {
                if (menu.getMenuType().equals("10")) {
                    giftMenu = menu;
                    break;
                }
            }
            if (giftMenu != null) {
                menuDatas.remove(giftMenu);
            }
        }
        // Version example: a required version of "12.7" is parsed and truncated to 12, so an
        // installed versionCode of 11 marks every type 8 menu for upgrade, while 12 does not.
        String packageName = mStrategyInfo.getAndroidPackageName();
        PackageInfo packageInfo = CommonUtils.isInstalledApk(mContext, packageName);
        if (packageInfo != null) {
            try {
                PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
                int versionCode = pinfo.versionCode;
                if (!TextUtils.isEmpty(mStrategyInfo.getAndroidVersion())
                        && MathTool.isNumeric(mStrategyInfo.getAndroidVersion())) {
                    if (versionCode < (int) Float.parseFloat(mStrategyInfo.getAndroidVersion())) {
                        for (StrategyMenu menu : menuDatas) {
                            if (menu.getMenuType().equals("8")) {
                                menu.setNeedUpgrade(true);
                            }
                        }
                    }
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Opened from the gift page, the gift menu is dropped; with several type 10 menus only the
        // last one found is removed.
        StrategyMenu deleteItem = null;
        for (StrategyMenu menu : menuDatas) {
            if (GIFT_PAGE.equals(fromPage) && menu.getMenuType().equals("10")) {
                deleteItem = menu;
            }
        }
        if (deleteItem != null) {
            menuDatas.remove(deleteItem);
        }
        // Widgets are built into contentLl from the filtered list, and each gets this activity as
        // its listener so taps reach the default branch of onClick.
        menuWidgets = CommonUtils.buildMenuPage(menuDatas, "9", mContext, contentLl,
                gameDetail);
        if (menuWidgets != null && menuWidgets.size() > 0) {
            for (CYouMenuItem m : menuWidgets) {
                m.setOnClickListener(this);
            }
        }
        // The empty view is hidden only after the widgets exist, and stored bubbles are applied at
        // once rather than waiting for refreshHandler.
        vEmptyView.setVisibility(View.GONE);
        List<com.telnovel.game.bean.Bubble> bubbles = DBUtil.getStrategyBubbles(mContext.getContentResolver(),
                strategyId, "0");
        refreshCYouMenuItem(bubbles);
    }

    /**
     * Reacts when the game's package is replaced while this page is open, hiding the upgrade mark
     * on type 8 menus.
     */
    public class AppInstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent paramIntent) {
            if (paramIntent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
                // For a package: URI the scheme-specific part is the package name itself.
                String packageName = paramIntent.getData().getSchemeSpecificPart();
                // Nothing is done until the strategy info is loaded. Only an update that matches
                // the required version exactly hides the upgrade marks.
                if (mStrategyInfo != null && packageName.equals(mStrategyInfo.getAndroidPackageName())) {
                    PackageInfo pinfo;
                    try {
                        pinfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
                        int versionCode = pinfo.versionCode;
                        // An empty or non-numeric version counts as a mismatch.
                        if (TextUtils.isEmpty(mStrategyInfo.getAndroidVersion())
                                || !MathTool.isNumeric(mStrategyInfo.getAndroidVersion())
                                || !(versionCode == (int) Float.parseFloat(mStrategyInfo.getAndroidVersion()))) {
                            return;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                    // the menu may not be built yet when the package is replaced
                    if (menuWidgets != null && menuWidgets.size() > 0) {
                        for (CYouMenuItem menu : menuWidgets) {
                        	 if (menu.getmStrategyMenu().getMenuType().equals("8")){
                                 menu.hiddenUpgradeImageView();
                             }
                        }
                    }
                }
            }
        }
    }

    private AppInstallReceiver mInstallReceiver;

    @Override
    protected void onDestroy() {
        // Stops the carousel, releases both download buttons, and removes the receiver and
        // observer registered during creation. Running downloads stay in the global list for a
        // later page to reattach.
        if(mPageAdapter !=null){
        	mPageAdapter.stopAutoSlipping();
        }
        downloadGameBt.destory();
        downloadGameBigBt.destory();
        if (mInstallReceiver != null) {
            unregisterReceiver(mInstallReceiver);
        }

        unregisterRedPointObserver();
        super.onDestroy();
    }

    public void execDownLoad(StrategyMenu menuBean) {
        // Entry point for a type 8 menu tap. It records the menu as chosen and describes the
        // package as an App keyed by strategyId. An installed but older game shows the upgrade
        // dialog, an installed current game opens the menu's APK URL, and a missing game goes to
        // downloadApp.
        if (mStrategyInfo == null || TextUtils.isEmpty(mStrategyInfo.getAndroidUrl())) {
            ToastUtil.showMessageText(mContext, getString(R.string.strategy_redirect_error));
            return;
        }
        mChoosedMenu = menuBean;
        final App app = new App();
        // strategyId must be numeric here. The App id must later match the download entry and the
        // ids in handler messages.
        app.setId(Long.parseLong(strategyId));
        app.setUrl(mStrategyInfo.getAndroidUrl());
        app.setName(mStrategyInfo.getName());
        app.setPackageName(mStrategyInfo.getAndroidPackageName());
        Object[] data = appDownloadInfo(strategyId);
        // Marking the App as downloading makes downloadApp offer to cancel instead of starting a
        // second download.
        if (data != null && data.length == 4) {
            app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOADING);
        }
        String packageName = mStrategyInfo.getAndroidPackageName();
        PackageInfo packageInfo = CommonUtils.isInstalledApk(mContext, packageName);
        if (packageInfo != null) {
            try {
                PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
                int versionCode = pinfo.versionCode;
                if (!TextUtils.isEmpty(mStrategyInfo.getAndroidVersion())
                        && MathTool.isNumeric(mStrategyInfo.getAndroidVersion())
                        && versionCode < (int) Float.parseFloat(mStrategyInfo.getAndroidVersion())) {
                    menuBean.setNeedUpgrade(true);
                    createUpgradeAlertDialog(mStrategyInfo.getUpdateInfo(), app);
                } else {
                    menuBean.setNeedUpgrade(false);
                    app.setDownloadState(AppListAdapter.AppDownloadType.ALREADYINSTALL);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (!TextUtils.isEmpty(menuBean.getApkUrl())) {
                    	StatisticalDataUtil.setTalkingData("用户点击打开扩展包的次数", "攻略详情页", "扩展包打开量", title);
                        Uri content_url = Uri.parse(menuBean.getApkUrl());
                        intent.setData(content_url);
                        // If no activity handles the URL, the exception reaches the catch below,
                        // which shows the redirect error toast.
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showMessageText(mContext, getString(R.string.strategy_redirect_error));
                return;
            }
        } else {
            downloadApp(app);
        }
    }

    public String getAppDownLoadName() {
        // Base name for the .temp and .apk files. The page title wins when present; otherwise a
        // fixed prefix, the strategy id and the required version are joined. Reattaching a
        // download relies on producing the same name again.
        String appName = "17173_" + mStrategyInfo.getSid() + mStrategyInfo.getAndroidVersion();
        if (!TextUtils.isEmpty(title)) {
            appName = title;
        }
        return appName;
    }

    public void downloadApp(final App app) {
        // Decides what a package tap does from external storage and the files on disk. An existing
        // .apk whose MD5 matches the strategy's is installed at once. A mismatching one raises a
        // dialog. Without an .apk, an App marked downloading asks about cancelling; otherwise a
        // confirmation starts the download, or an App in stop state is reset.
        final String appName = getAppDownLoadName();
        if (!PhoneUtils.isExternalMediaMounted()) {
            ToastUtil.showMessageText(mContext, "没有找到SD卡,无法下载扩展包");
            return;
        } else {
            final File file = getFile(appName + ".apk");
            final File downloadFile = getFile(appName + ".temp");
            final DownloadHttpResponseHandler responseHandler;
            // An empty entry shared by the dialog callbacks. addDownloadTask fills its four slots
            // and adds it to the global list.
            final Object[] appDownlaod = new Object[4];
            if (file.exists()) {
                String result = MD5.getFileMD5String(file);
                if (!TextUtils.isEmpty(result) && mStrategyInfo.getMd5().equalsIgnoreCase(result)) {
                    installAPK(file);
                    return;
                }
                dialog = new CancelWeiboState(mContext, R.style.Transparent_Dialog,
                        new CancelWeiboState.CancelWeiboCallBack() {
                            public void positiveCancelWeibo(Context context, Platform platform,
                                    SharePopWindow.ChangeWeiboIconState cancelWeiboState) {
                                // Confirming deletes the damaged .apk and downloads again into the
                                // .temp file under the same name.
                                if (file.exists()) {
                                    file.delete();
                                }
                                final DownloadHttpResponseHandler responseHandler = downloadResponseHandler(app,
                                        Integer.parseInt(mStrategyInfo.getSid()), appName, downloadFile);
                                addDownloadTask(Integer.parseInt(mStrategyInfo.getSid()), app, appName, responseHandler,
                                        appDownlaod);
                            }

                            public void negativeCancelWeibo() {
                                if (file.exists()) {
                                    // Cancelling renames the damaged .apk to the .temp name that
                                    // downloads write to, and clears the stop state.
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

            } else {
                if (app.getDownloadState() == AppListAdapter.AppDownloadType.DOWNLOADING) {
                    // Set by execDownLoad when the global list has an active entry for this
                    // strategy; confirming cancels that download.
                    dialog = new GeneralDialog(mContext, R.style.Transparent_Dialog,
                            new GeneralDialog.GeneralDialogCallBack() {
                                public void sureButton() {
                                    cancelAppDownload(Integer.parseInt(mStrategyInfo.getSid()), app);
                                }
                            });
                    ((GeneralDialog) dialog).setShowText("是否取消应用下载？");
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    responseHandler = downloadResponseHandler(app, Integer.parseInt(mStrategyInfo.getSid()), appName,
                            downloadFile);
                    // A fresh handler is built around the .temp file before the choice, and the
                    // confirmation dialog hands it to addDownloadTask.
                    if (!app.isStopState()) {
                        dialog = new GeneralDialog(mContext, R.style.Transparent_Dialog,
                                new GeneralDialog.GeneralDialogCallBack() {
                                    public void sureButton() {
                                        addDownloadTask(Integer.parseInt(mStrategyInfo.getSid()), app, appName,
                                                responseHandler, appDownlaod);
                                    }
                                });
                        ((GeneralDialog) dialog).setShowText(getString(R.string.download_begin_notice));
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {
                        // In stop state the tap resets instead of starting: the entry is removed,
                        // stopDownload(false) is called on the new handler and the App goes back
                        // to the download state.
                        app.setStopState(false);
                        removeData(app);
                        responseHandler.stopDownload(false);
                        app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOAD);

                    }
                }
            }
        }

    }

    private Object[] appDownloadInfo(String appId) {
        // Returns the first global entry whose id equals appId and whose state is the DOWNLOADING
        // constant, compared by reference, or null. Entries for the same id in another state are
        // passed over.
        Object[] obj = null;
        if (MainApplication.appDownlaodList != null && MainApplication.appDownlaodList.size() > 0) {
            for (int i = 0; i < MainApplication.appDownlaodList.size(); i++) {
                obj = MainApplication.appDownlaodList.get(i);
                if (obj[0].equals(appId) && obj[1] == AppListAdapter.AppDownloadType.DOWNLOADING) {
                    return obj;
                }
            }
        }
        return null;
    }

    public void createUpgradeAlertDialog(String mInfo, App app) {
        // Kept in a local variable, not the dialog field, so the dismissal in onNewIntent does not
        // reach it. Confirm downloads the newer package, and cancel opens the chosen menu's APK
        // URL.
        Dialog dialog = null;
        dialog = new dialogMode(mContext, R.style.Transparent_Dialog, new AlertClickListener(app));
        ((dialogMode) dialog).setShowText("\n" + mInfo);
        ((dialogMode) dialog).setShowCancelText("以后再说");
        ((dialogMode) dialog).setShowSureText("立即更新");
        ((dialogMode) dialog).setShowTitleText("检测到新版本");
        dialog.setCancelable(true);
        dialog.show();
    }

    private void cancelAppDownload(int position, App app) {
        // Marks the App as cancelled before stopping the running handler. The download handlers'
        // onFailure reads that flag to clear the notification instead of posting a failure.
        // position is the notification id, the strategy sid. Any exception shows a cannot-cancel
        // toast.
        app.setStopState(false);
        app.setCancelDownloadApp(true);
        try {
            if (MainApplication.appDownlaodList != null && MainApplication.appDownlaodList.size() > 0) {
                for (int i = 0; i < MainApplication.appDownlaodList.size(); i++) {
                    Object[] obj = MainApplication.appDownlaodList.get(i);
                    if (obj[0].equals(app.getId() + "") && obj[1] == AppListAdapter.AppDownloadType.DOWNLOADING) {
                        DownloadHttpResponseHandler mHandler = (DownloadHttpResponseHandler) obj[2];
                        mHandler.stopDownload(false);
                        break;
                    }
                }
            }
            UIHelper.cancelNotification(mContext, position);
            app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOAD);
            removeData(app);
        } catch (Exception e) {
            ToastUtil.showMessageText(mContext, "不能取消下载");
            e.printStackTrace();
        }

    }

    /**
     * Buttons of the upgrade dialog. Confirm runs downloadApp for the same App. Cancel opens
     * mChoosedMenu's APK URL only when some activity can handle it, so an unhandled URL does
     * nothing.
     */
    class AlertClickListener implements dialogMode.buttonCallBack {

        App app = null;

        public AlertClickListener(App app) {
            this.app = app;
        }

        public void positiveButton() {
            downloadApp(app);
        }

        public void negativeButton() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // execDownLoad sets mChoosedMenu before this dialog appears, so it names the menu that
            // was tapped.
            if (TextUtils.isEmpty(mChoosedMenu.getApkUrl())) {
                return;
            }
            Uri content_url = Uri.parse(mChoosedMenu.getApkUrl());
            intent.setData(content_url);
            List<ResolveInfo> resolveInfo = getPackageManager().queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo.size() != 0) {
            	StatisticalDataUtil.setTalkingData("用户点击打开扩展包的次数", "攻略详情页", "扩展包打开量", title);
            	
                startActivity(intent);

            }
        }
    }

    private void installAPK(final File file) {
        // Hands the file to the system installer through a view intent with the package-archive
        // MIME type. FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an
        // activity, and the read permission flag lets the installer open the URI UIHelper returns.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setDataAndType(UIHelper.getApkUri(mContext, file), "application/vnd.android.package-archive");
                mContext.startActivity(intent);
            }
        }).start();
    }

    private void addDownloadTask(final int position, final App app, final String appName,
            final DownloadHttpResponseHandler responseHandler, Object[] appDownlaod) {
        TestUtils.logI("开始下载文件");
        // Starts only when no active entry exists for this App id, so repeated confirmations never
        // start two downloads. mChoosedMenu must be set, because its id fills slot 3.
        if (appDownloadInfo(app.getId() + "") == null) {
            appDownlaod[0] = app.getId() + "";
            appDownlaod[1] = AppListAdapter.AppDownloadType.DOWNLOADING;
            appDownlaod[2] = responseHandler;
            appDownlaod[3] = mChoosedMenu.getMenuId();
            MainApplication.appDownlaodList.add(appDownlaod);
            app.setStopState(true);
            app.setCancelDownloadApp(false);
            responseHandler.stopDownload(true);
            // The notification uses position as its id and starts with a total of -1 and progress
            // 0.
            UIHelper.showNotificationAppDownload(mContext, appName, "下载中", "", R.drawable.notification_download_icon,
                    position, -1L, 0L, null, true);
            app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOADING);
            // The GET response goes to responseHandler, which was built around the .temp file.
            WebService.requestGet(app.getUrl(), responseHandler);
            ToastUtil.showMessageText(mContext, getResources().getString(R.string.download_notice));
        }
    }

    private DownloadHttpResponseHandler downloadResponseHandler(final App app, final int position,
            final String appName, final File file) {
        final DownloadHttpResponseHandler responseHandler = new DownloadHttpResponseHandler(file) {
            // Starting at 1 and 0 means a failure before any progress posts a notification showing
            // 0 of 1.
            long CtotalSize = 1;
            long CcurrentSize = 0;

            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                TestUtils.logI("文件下载成功");
                // Success only removes the global entry; the install happens in the progress
                // callback.
                removeData(app);
            }

            public void onFailure(java.lang.Throwable error, String content) {
                super.onFailure(error, content);
                TestUtils.logE("文件下载失败:" + content + ", 错误原因是：" + error);

                removeData(app);
                app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOAD);
                // A user cancel clears the notification. Any other failure replaces it with a
                // failed one showing the last known sizes.
                if (app.isCancelDownloadApp()) {
                    UIHelper.cancelNotification(mContext, position);
                    app.setCancelDownloadApp(false);
                    app.setStopState(false);
                } else {
                    UIHelper.showNotificationAppDownload(mContext, appName, "下载失败", "",
                            R.drawable.notification_download_icon, position, CtotalSize, CcurrentSize, null, true);
                    app.setCancelDownloadApp(false);
                    app.setStopState(false);
                }
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = (int) app.getId();
                handler.sendMessage(msg);
            };

            public void onProgressUpdate(long totalSize, long currentSize) {
                super.onProgressUpdate(totalSize, currentSize);
                CtotalSize = totalSize;
                CcurrentSize = currentSize;
                TestUtils.logI("AAA文件总长是： " + totalSize + ",  当前返回过来的进度是： " + currentSize);
                // At completion the .temp file is renamed to .apk and checked against the
                // strategy's MD5, then either installed or deleted with a retry toast.
                if (totalSize == currentSize) {
                    TestUtils.logI("-----------------------------------------------------------" + appName);
                    File newFile = getFile(appName + ".apk");
                    UIHelper.cancelNotification(mContext, position);
                    if (file.exists()) {
                        file.renameTo(newFile);
                        if (isExpectedApk(newFile)) {
                            app.setDownloadState(AppListAdapter.AppDownloadType.INSTALL);
                            installAPK(newFile);
                        } else {
                            newFile.delete();
                            app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOAD);
                            ToastUtil.showMessageText(mContext, "下载的文件有问题，请重试");
                        }
                    } else {
                        ToastUtil.showMessageText(mContext, "下载的文件有问题，请重试");
                    }
                    Message msg = new Message();
                    msg.what = 2;
                    msg.arg1 = (int) app.getId();
                    handler.sendMessage(msg);
                    removeData(app);
                } else {
                    // Progress updates both the notification and, through message 1, the menu
                    // widget.
                    UIHelper.showNotificationAppDownload(mContext, appName, "下载中", "",
                            R.drawable.notification_download_icon, position, CtotalSize, CcurrentSize, null, true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = (int) app.getId();
                    Pair<Long, Long> data = new Pair<Long, Long>(totalSize, currentSize);
                    msg.obj = data;
                    handler.sendMessage(msg);
                }

            };
        };
        return responseHandler;
    }

    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            // Messages carrying another strategy's id are dropped, so downloads from other
            // strategies do not move this page's progress. With an empty strategyId, parseInt is
            // never reached.
            if (!TextUtils.isEmpty(strategyId) && msg.arg1 != Integer.parseInt(strategyId)) {
                return;
            }
            if (msg.what == 1) {
                // Example: 2,500,000 of 10,000,000 bytes gives a rate of 0.25 on the chosen menu,
                // and the other type 8 menus stay disabled while it runs.
                Pair<Long, Long> data = (Pair<Long, Long>) msg.obj;
                long totalSize = data.first;
                long currentSize = data.second;
                for (CYouMenuItem menu : menuWidgets) {
                    
                    if (menu.getmStrategyMenu().getMenuType().equals("8")) {                    	
                        if (mChoosedMenu != null && menu.getmStrategyMenu().equals(mChoosedMenu)) {
                        	
                            double rate = (double) currentSize / (double) totalSize;
                            menu.refreshProgress(rate);
                        } else {
                        	
                            menu.disableMenuItem(true);
                        }
                    }
                }
            } else if (msg.what == 2 || msg.what == 3) {
                // When finished or failed, the chosen menu is filled to 1.0 and the others are
                // enabled again. Only completion logs the download statistic, and only failure
                // shows the interrupted toast.
                if (msg.what == 2) {
                	StatisticalDataUtil.setTalkingData("用户点击下载扩展包的次数", "攻略详情页", "扩展包下载量", title);
                }
                for (CYouMenuItem menu : menuWidgets) {
                    if (menu.getmStrategyMenu().getMenuType().equals("8")) {
                        if ((mChoosedMenu != null) && menu.getmStrategyMenu().getMenuId().equals(mChoosedMenu.getMenuId())) {
                            menu.refreshProgress(1.0);
                        } else {
                            menu.disableMenuItem(false);
                        }
                    }
                }
                if (msg.what == 3) {
                    ToastUtil.showMessageText(mContext, "文件下载中断，请重试");
                }
            }
        }
    };

    /**
     * Mirrors the callbacks of downloadResponseHandler for a download begun before this page
     * instance existed. refreshCYouMenuItem attaches it to the running handler. It keeps its own
     * App, position, name and .temp file and reports through the same handler messages.
     */
    class MyOldCallBack implements DownloadHttpResponseHandler.OldCallBack {
        App app = null;
        int position = 0;
        long CtotalSize = 1;
        long CcurrentSize = 0;
        String appName = "";
        File file = null;

        public MyOldCallBack(App app, int position, String appName, File file) {
            this.app = app;
            this.position = position;
            this.appName = appName;
            this.file = file;
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            TestUtils.logI("文件下载成功");
            removeData(app);
        }

        @Override
        public void onFailure(Throwable error, String content) {
            TestUtils.logE("文件下载失败:" + content + ", 错误原因是：" + error);

            removeData(app);
            app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOAD);
            if (app.isCancelDownloadApp()) {
                UIHelper.cancelNotification(mContext, position);
                app.setCancelDownloadApp(false);
                app.setStopState(false);
            } else {
                UIHelper.showNotificationAppDownload(mContext, appName, "下载失败", "",
                        R.drawable.notification_download_icon, position, CtotalSize, CcurrentSize, null, true);
                app.setCancelDownloadApp(false);
                app.setStopState(false);
            }
            Message msg = new Message();
            msg.what = 3;
            msg.arg1 = (int) app.getId();
            handler.sendMessage(msg);

        }

        @Override
        public void onProgressUpdate(long totalSize, long currentSize) {
            CtotalSize = totalSize;
            CcurrentSize = currentSize;
            TestUtils.logI("AAA文件总长是： " + totalSize + ",  当前返回过来的进度是： " + currentSize);
            // As in downloadResponseHandler, a complete transfer is renamed, checked against the
            // MD5 and installed or deleted before message 2 is sent.
            if (totalSize == currentSize) {
                TestUtils.logI("-----------------------------------------------------------" + appName);
                File newFile = getFile(appName + ".apk");
                UIHelper.cancelNotification(mContext, position);
                if (file.exists()) {
                    file.renameTo(newFile);
                    if (isExpectedApk(newFile)) {
                        app.setDownloadState(AppListAdapter.AppDownloadType.INSTALL);

                        installAPK(newFile);
                    } else {
                        newFile.delete();
                        app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOAD);
                        ToastUtil.showMessageText(mContext, "下载的文件有问题，请重试");
                    }
                }
                Message msg = new Message();
                msg.what = 2;
                msg.arg1 = (int) app.getId();
                handler.sendMessage(msg);
                removeData(app);
            } else {
                UIHelper.showNotificationAppDownload(mContext, appName, "下载中", "",
                        R.drawable.notification_download_icon, position, CtotalSize, CcurrentSize, null, true);
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = (int) app.getId();
                Pair<Long, Long> data = new Pair<Long, Long>(totalSize, currentSize);
                msg.obj = data;
                handler.sendMessage(msg);
            }
        }

    }

    private boolean isExpectedApk(File file) {
        // True only when the strategy supplies an MD5, the file exists and the file's digest
        // equals it, ignoring case. A null strategy or an empty digest fails.
        String expected = mStrategyInfo == null ? null : mStrategyInfo.getMd5();
        if (TextUtils.isEmpty(expected) || !file.exists()) {
            return false;
        }
        String result = MD5.getFileMD5String(file);
        return !TextUtils.isEmpty(result) && expected.equalsIgnoreCase(result);
    }

    private File getFile(String url) {
        // Builds a path in a fixed folder on external storage and creates missing parent folders;
        // the file itself is not created. The argument is a file name such as a title plus .apk.
        String DIR = Environment.getExternalStorageDirectory() + "/17173/downlaodsApp/";
        String fileName = DIR + url;
        File file = new File(fileName);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    private void removeData(App app) {
        // Removes the first global entry for the App id, whatever its state. The loop stops right
        // after the removal, so the shifted list is not read further.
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

    @Override
    public void onBackPressed() {
        // Pages opened from a push, a deep link or a shortcut first run goBackOperate; the normal
        // back handling then finishes this page.
        if (!TextUtils.isEmpty(isFromPush) && isFromPush.equals("PUSH_TYPE")) {
            PhoneUtils.goBackOperate(mContext);
        }
        if (!TextUtils.isEmpty(fromPage) && fromPage.equals(SHORTCUT_PAGE)) {
            PhoneUtils.goBackOperate(mContext);
        }
        super.onBackPressed();
    }

    @Override
    public void onItemClicked(int index) {
        // Maps the pager index to a slide. The index is treated as 1-based and clamped at the end:
        // with 3 slides, index 1 opens slide 0, index 3 or 5 opens slide 2, and index 0 does
        // nothing.
        if (headerImageInfos == null || headerImageInfos.size() <= 0) {
            return;
        }
        int pos;
        if (index > headerImageInfos.size()) {
            pos = headerImageInfos.size() - 1;
        } else {
            pos = index - 1;
        }
        if (pos < 0) {
            return;
        }
        HeaderImageInfo bean = headerImageInfos.get(pos);
        if (bean == null) {
            return;
        }

        // An ad slide goes through the ad jump with a statistics path chosen by strategy type.
        // Other slides need a type and image data, and type 2 opens news, 3 a video, 1 a web page
        // and 4 a picture group.
        if (bean.yeAd != null) {
            if ("1".equals(mStrategyInfo.getType())) {
                //手游
                bean.yeAd.setStatisticsId("头条/攻略/手游/攻略详情页/轮播图广告2位");
            } else {
                //端游
                bean.yeAd.setStatisticsId("头条/攻略/端游/攻略详情页/轮播图广告2位");
            }
            PageCtrl.advertisingSkip(mContext, bean.yeAd);
        } else {
            String type = bean.getType();
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(bean.getImageData())) {
                Intent intent = new Intent();
                String data = bean.getImageData();
                if (type.equals("2")) {
                    StatisticalDataUtil.setV2Data(data, bean.getId(), StatisticalDataUtil.ItemType.NEWS, StatisticalDataUtil.OperatorType.VIEW,mStrategyInfo.getGamecode(),"","","","");
                    
                    PageCtrl.startNewsDetailActivity(mContext, "", "", data, "", 2);
                } else if (type.equals("3")) {
                    StatisticalDataUtil.setV2Data(data, bean.getId(), StatisticalDataUtil.ItemType.VIDEO, StatisticalDataUtil.OperatorType.VIEW,mStrategyInfo.getGamecode(),"","","","");
                    
                    intent.setClass(mContext, VideoPlayActivity.class);
                    intent.putExtra(XinGePushReceiver.PUSH_CONTENT_ID, data);
                    intent.putExtra("t", bean.getTitle());
                    intent.putExtra(FROM_PAGE, STRATEGY);
                    intent.putExtra("s", "/cont/strategy/video/");
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else if (type.equals("1")) {
                    StatisticalDataUtil.setV2Data(data, bean.getId(), StatisticalDataUtil.ItemType.WALKTHROUGH_CONTENT, StatisticalDataUtil.OperatorType.VIEW,mStrategyInfo.getGamecode(),"","","","");
                    
                    if (!TextUtils.isEmpty(data)) {
                        PageCtrl.start2WebViewActivity(mContext, data, "CATE_COMMON_PAGE", "");
                    }
                } else if (type.equals("4")) {
                    intent.setClass(mContext, StrategyPicDetailActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("picGroupId", data);
                    intent.putExtra("picGroupTitle", bean.getTitle());
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }
        }

    }

    // 添加小红点
    private ContentObserver mRedPointObserver = new ContentObserver(new Handler()) {

        @Override
        public void onChange(boolean arg0) {
            // Registered with descendants included, so any change under the subscription provider
            // URI schedules a bubble redraw through refreshHandler.
            refreshHandler.sendEmptyMessage(0);
        }
    };

    private void registerRedPointObserver() {
        getContentResolver().registerContentObserver(SubscribeProvider2X.CONTENT_URI, true, mRedPointObserver);
    }

    private void unregisterRedPointObserver() {
        if (mRedPointObserver != null) {
            getContentResolver().unregisterContentObserver(mRedPointObserver);
        }
    }

    private void getRedPointDataFromNet() {
        // Asks the server for this strategy's bubble updates newer than the stored timestamp,
        // sending "0" when none is stored.
        if (TextUtils.isEmpty(strategyId)) {
            return;
        }
        Strategy curStrategy = new Strategy();
        curStrategy.setSid(strategyId);
        String ts = DBUtil.getBubbleTs(mContext.getContentResolver(), strategyId);
        Log.e("point", "s = " + ts);
        if (ts == null) {
            ts = "0";
        }
        curStrategy.setBts(ts);
        List<Strategy> subStrategyList = new ArrayList<Strategy>();
        subStrategyList.add(curStrategy);

        RequestManager.Request req = RequestBuilder.getStrategyBubbleRequest(subStrategyList);
        RequestManager.DataLoadListener loadSubBubbles = new RequestManager.DataLoadListener() {

            @Override
            public void onCacheLoaded(String arg0) {
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
            	// A failed request only shows an async toast and leaves the stored bubbles
            	// unchanged.
            	UIHelper.toastAsync(mContext, arg0);
            }

            @Override
            public void onSuccess(int arg0, String arg1) {
                sendMessage(false, arg1);

            }

            private void sendMessage(final boolean isFromCache, final String content) {
                // Parsing and the batch write to the provider run on the POOL executor, off the
                // main thread. The finally block schedules a redraw even when parsing fails, and
                // the redraw then runs on refreshHandler's thread.
                POOL.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.e("point", "update point data ,content = " + content);
                            BubbleParse strategyParse = new BubbleParse(content);
                            List<Strategy> strategys = strategyParse.getStrategys();
                            if (strategys != null && strategys.size() > 0) {
                                Log.e("point", "update point data ,the strategys size = " + strategys.size());
                                DBUtil.updateBubblesApplyBatch(mContext.getContentResolver(), strategys);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            refreshHandler.sendEmptyMessage(0);
                        }

                    }
                });
            }
        };
        RequestManager.getInstance(mContext).requestData(req, loadSubBubbles, 504);
    }

}
