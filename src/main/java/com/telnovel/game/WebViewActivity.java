/*
 * Shows an H5 page inside a WebView and links it to native app features. The URL and a category
 * come from the intent extras; the category picks the default activity URL, the fallback title and
 * what Back does. Each page load starts a 10-second timer whose message, handled on the UI thread,
 * shows the offline overlay if the page is still loading. Link clicks are routed to app screens,
 * APK downloads, native anchor subscription, the external browser or in-place loading. Several
 * methods are exposed to page scripts under the name webGetAndroidData. The URL read in
 * setContentView must be set before initViews, because initWebView loads it at once.
 */
package com.telnovel.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.show.chat.ShowPublicTools;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.SortPopUpWindow;
import com.tencent.android.tpush.XGPushManager;
import com.tendcloud.tenddata.TCAgent;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * WebView页：在这里主要用于显示一些使用H5页面开发的一些页
 * */
public class WebViewActivity extends BaseActivity {
    /**
     * Intent extra keys; the CATEGORY value is compared against the CATE_ constants below, and a
     * missing category matches none of them.
     */
    public static final String URL_ADDRESS = "URL_ADDRESS";// 传网址过来的key
    public static final String CATEGORY = "CATEGORY";// 开启浏览页的类型
    public static final String TAG = "WebViewActivity";

    public static final String CATE_COMMON_PAGE = "CATE_COMMON_PAGE";// 普通的网址
    public static final String CATE_SPLASH_AD = "CATE_SPLASH_AD";// 应用的启动页，返回时进入主页
    public static final String CATE_PUSH = "CATE_PUSH";// 推送过来的要响应的页面
    public static final String CATE_DEFAULT_ACTIVITY = "CATE_DEFAULT_ACTIVITY";
    public static final String CATE_AD = "CATE_AD";
    public static final String CATE_APPOINT_ACTIVITY  = "CATE_APPOINT_ACTIVITY"; //指定某个活动

    /**
     * The message "what" value that the timeout TimerTask sends and mHandler checks.
     */
    private static final int TIMEOUTFLAG = 1;

    public static final String TITLE = "title";// 传过来的标题

    private String url_Address;// 要现实的的网页地址
    private WebView webView; // webView控件
    private NormalEmptyView not_app;// 加载页面
    private ImageView forwardIv;// 前进
    private ImageView gobackIv;// 后退
    private ImageView refreshIv;// 刷新
    /**
     * Set by shouldOverrideUrlLoading when an app link with path "/purchase" is opened. onResume
     * clears both flags after it reloads.
     */
    protected boolean isPurchase = false;// 记录点击发红包之后调整的页面回来之时是否需要刷新h5页面
    protected boolean isRefresh = false;// 判断页面是否需要刷新

    // 订阅主播
    boolean isSubscribe = false;// 是否是订阅
    /**
     * Filled from the query string by jsSubscrrbe and read by its success listener. That listener
     * runs later on the UI thread, so it sees whatever values the fields hold when the result
     * arrives.
     */
    String anchorid = null;
    String callback = null;// 订阅成功或则取消订阅成功之后回调这个js方法,更改页面的订阅按钮的状态

    private GlobalTitleView mTitleView;// app标题栏控件

    /**
     * Used only for CATE_DEFAULT_ACTIVITY, where setContentView appends query parameters to it.
     */
    static final String defaultURL = "http://a.portal.example/tg/huodong/hd13001.html";//默认的活动页

    /**
     * 记录第一次从启动页进入页面显示广告页的标识， 当设置为false时，不再显示广告页，直接进入主页
     */
    private boolean isSpalshAd = true;

    // Activity类型
    private String category = "";

    // 设置webview去加载页超时的时间。
    private long timeout = 10000;
    /**
     * Holds at most one live timer: onPageStarted replaces it, and onPageFinished and onDestroy
     * cancel it.
     */
    private Timer timer;

    /**
     * The handler binds to the thread that builds the activity. This lets the timer thread hand
     * the timeout over to it, so getProgress is read on the UI thread. For example, if progress is
     * 70 after 10000 ms, notConnect runs; at 100 nothing happens.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIMEOUTFLAG && webView.getProgress() < 100) { // 在UI线程里判断页面的进度
                notConnect();
            }
        };
    };

    @Override
    void setContentView() {
        // The category constant is always the receiver of equals, so a null category just falls
        // through every check.
        category = getIntent().getStringExtra(CATEGORY);
        url_Address = getIntent().getStringExtra(URL_ADDRESS);

        if (CATE_DEFAULT_ACTIVITY.equals(category)) {
            // The result looks like defaultURL?forActivity=forActivity&apptoken=<IMEI>&t=<random
            // int>. The random value can be negative.
            url_Address = defaultURL + "?forActivity=forActivity&apptoken="
                    + MainApplication.IMEI + "&t="
                    + new Random().nextInt();// 进程被杀死之后要重新进来，下一次进来就要加上随机数去重新加载一次页面
        }

        // The layout must be inflated here because initViews looks up its views right after.
        setContentView(R.layout.webview_layout);
    }

    @Override
    void initViews() {
        mTitleView = (GlobalTitleView) findViewById(R.id.global_title_view_web);
        mTitleView.setMoreBtnVisible(true);
        mTitleView.setRightDiyBtnVisible(false);
        mTitleView.setRightDiyBtnTextColor(getResources().getColor(R.color.white));
        mTitleView.setRightDiyBtnIcon(R.drawable.selector_btn_menu);
        // The right-hand menu button is shown only when the "addsort" extra is true. In that case
        // the activity registers with MainApplication and a SortPopUpWindow is built for the
        // strategy_menu_id extra.
        Button btn_strategy_menu = mTitleView.getRightDiyBtn();
        // 攻略详情右侧的more弹出框
        boolean showStrategyMenu = getIntent().getBooleanExtra("addsort", false);
        if(showStrategyMenu){
            MainApplication.addAct(this);
            btn_strategy_menu.setVisibility(View.VISIBLE);
            String menuId = getIntent().getStringExtra("strategy_menu_id");
            new SortPopUpWindow(this).create(menuId,mTitleView,btn_strategy_menu);
        }else{
            btn_strategy_menu.setVisibility(View.GONE);
        }
        webView = (WebView) findViewById(R.id.webView);
        not_app = (NormalEmptyView) findViewById(R.id.mobile_empty_view);


        // 底部的三个按钮
        forwardIv = (ImageView) findViewById(R.id.forwardIv);
        gobackIv = (ImageView) findViewById(R.id.gobackIv);
        refreshIv = (ImageView) findViewById(R.id.refreshIv);

        gobackIv.setOnClickListener(this);
        forwardIv.setOnClickListener(this);
        refreshIv.setOnClickListener(this);

        // The same special loading text is set again in refresh.
        if (CATE_DEFAULT_ACTIVITY.equals(category)) {
            not_app.setLoadingRes(R.string.loading_present);
        }
        not_app.setOnClickListener(this);
        // Type 1 is the loading state used here and in refresh; notConnect switches the overlay to
        // type 2.
        not_app.setEmptyType(1);

        // Must come after the views are found, since initWebView configures webView and starts
        // loading url_Address.
        initWebView();
    }

    @SuppressLint("JavascriptInterface")
    @Override
    void initData() {
        initWebViewForHTML5();

        // 由于新的api 17上面只能调用注解过的方法，这里增加一个名字叫做'webGetAndroidData'的对象调用这个类
        webView.addJavascriptInterface(this, "webGetAndroidData");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void doUpdateVisitedHistory(WebView view, String url,
                    boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);

                // Keeps the bottom back and forward buttons in step with the WebView history after
                // every navigation.
                gobackIv.setEnabled(webView.canGoBack());
                forwardIv.setEnabled(webView.canGoForward());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                gobackIv.setEnabled(webView.canGoBack());
                forwardIv.setEnabled(webView.canGoForward());

                // The loading overlay is shown again on every page start, redirects included, and
                // hidden only by onPageFinished.
                not_app.setVisibility(View.VISIBLE);
                webView.setBackgroundColor(getResources().getColor(R.color.app_bg));

                if (timer != null) { // 重定向时先取消上一个页面的定时
                    timer.cancel();
                }
                // A fresh timer is created per load. Its task first removes any queued timeout so
                // that only one is pending, then cancels its own timer.
                timer = new Timer();
                final TimerTask tt = new TimerTask() {

                    @Override
                    public void run() {
                        mHandler.removeMessages(TIMEOUTFLAG);
                        mHandler.sendMessage(mHandler.obtainMessage(TIMEOUTFLAG));

                        timer.cancel();
                        timer.purge();
                    }
                };
                timer.schedule(tt, timeout); // 定时一定时间，看是否超时
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                L.d(TAG, " onPageFinished url  = " + url);
                // With no network the overlay stays visible even though the load ended.
                if (CheckNetWorkStatus.isNetworkAvailable(mContext)) {
                    not_app.setVisibility(View.GONE);
                }

                // Cancelling before the 10 s elapse means no timeout message is ever sent for this
                // load.
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
            }

            // 处理webview中的的跳转问题，这里只关注跳转到app中去
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The app scheme is matched anywhere in the URL with contains. Such links open
                // through an ACTION_VIEW intent, with the current page address passed as the "url"
                // extra.
                String scheme = mContext.getResources().getString(R.string.strategy_scheme);
                L.d(TAG, " shouldOverrideUrlLoading url  = " + url);
                if (url.contains(scheme)) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.putExtra("url", url_Address);
                    startActivity(intent);
                    // Either flag makes onResume reload the page when the user comes back from the
                    // opened screen.
                    if (uri.getPath().equals("/purchase")) {// 当进行购买之时设置刷新的标识为true
                        isPurchase = true;
                    } else {
                        isRefresh = true;
                    }
                } else if (url.contains(".apk")) {// 点击下活的是apk文件，直接去开启下载服务下载
                    PageCtrl.startDownloadAPK(mContext, url, "html页");
                    return true;
                } else if(url.contains("app17173.activity.subscribeAnchor")){ //重点： 这里是看直播订阅主播之后跳转
                    return jsSubscrrbe(url);
                } else if (url.startsWith("http") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(url_Address).getHost())) {// 别的站点的网页交给系统浏览器，不在带js接口（登录凭据）的页面里打开
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    // With no network the current page stays and the error overlay is shown
                    // instead of navigating.
                    if (!PhoneUtils
                            .isNetworkAvailable(WebViewActivity.this)) {
                        notConnect();
                        return true;
                    }
					TCAgent.onPageStart(null, "活动二级页");// for TDAC
                    view.loadUrl(url);
                    return true;
                }

                // Every branch returns true, so the WebView never loads a URL on its own; in-place
                // loads happen only through view.loadUrl above.
                return true;
            }

        });

        handleAddresss();
    }

    @JavascriptInterface
    public String getPassportToken() {

        // When logged in, this returns three name=value pairs joined by '&'; otherwise it returns
        // an empty string.
        PPUserBean ppuser = PPUtil.getLoginedUser();
        if(ppuser != null){
            return "ppinf="+ppuser.getPpinf()+"&ppmdig="+ppuser.getPpmdig()+"&pprdig="+ppuser.getPprdig();
        }

        return "";
    }

    @JavascriptInterface
    public String getAppToken() {
        // Returns the same MainApplication.IMEI that setContentView puts into the default URL as
        // apptoken.
        return MainApplication.IMEI;
    }

    @JavascriptInterface
    public String getChannal() {
        return PhoneUtils.get_Channel_ID(mContext);
    }

    @JavascriptInterface
    public boolean jsSubscrrbe(String url){
        String[] arrurl;
        L.d(TAG, " jsSubscrrbe url  = " + url);

        if(!(PPUtil.isLogined())){
            // js接口在后台线程调用，对话框和WebView只能在UI线程操作
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PPUtil.showLoginDialog(mContext);
                }
            });
            return true;
        }

        // Only the text between the first and second '?' is parsed. A URL with no query string
        // does nothing.
        arrurl = url.split("\\?");
        if(arrurl.length > 1){
            String[] arrParameter = arrurl[1].split("&");
            isSubscribe = true;
            for(int j = 0; j < arrParameter.length; j++){
                String curParameter = arrParameter[j];
                if (curParameter.contains("subscribe=yes")) {
                    isSubscribe = false;
                }

                else if (curParameter.contains("callback=")) {
                    // Only the text between the first and second '=' is kept, so any later '='
                    // characters are dropped from the value.
                    String[] childParameter = curParameter.split("=");
                    if (childParameter.length > 1) {
                        callback = childParameter[1];
                    }
                }

                else if (curParameter.contains("anchorid=")) {
                    String[] childParameter = curParameter.split("=");
                    if (childParameter.length > 1) {
                        anchorid = childParameter[1];
                    }
                }
            }

            // The subscribe request and its result toasts run on the UI thread. On success the
            // page callback is invoked before the toast.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShowPublicTools.subscribeMaster(isSubscribe, mContext, anchorid, new ShowPublicTools.SubscribeMasterListener() {

                        @Override
                        public void onSubscribeMasterSuccess(String successMsg) {
                            changeSubscribeState(callback, anchorid);
                            UIHelper.toast(mContext, successMsg);
                        }

                        @Override
                        public void onSubscribeMasterFail(String failMsg) {
                            UIHelper.toast(mContext, failMsg);
                        }
                    });
                }
            });

            return true;
        }
        return true;
    }

    @JavascriptInterface
    public void changeSubscribeState(final String jsMethod, final String id){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Builds, for example, "javascript:onSub(42)". The id goes in unquoted, so page
                // scripts receive a numeric id as a number.
                webView.loadUrl("javascript:" + jsMethod + "(" + id + ")");
            }
        });
    }

    /**
     * 解析页面要显示的标题信息
     */
    private void handleAddresss() {


        // 设置标题
        String titleStr = getIntent().getStringExtra(TITLE);
        // A title of 10 or more characters gets the longer-title layout. With no title, ad
        // categories show a blank title and all others show a default one.
        if (!TextUtils.isEmpty(titleStr)) {
            if(titleStr.length() >= 10){ //标题长度大于10的，标题中间效果改变
                mTitleView.setLongerTitleMiddleEffect();
            }
            mTitleView.setTitle(titleStr);
        } else {
            if (CATE_AD.equals(category) || CATE_SPLASH_AD.equals(category)) {
                mTitleView.setTitle("");
            } else {
                mTitleView.setTitle("活动详情");
            }
        }

        if (!PhoneUtils.isNetworkAvailable(this)) {// 按照设计图中的UI，如果网络没有连接的话，提示文字，显示画面，只能点击才可以创建网络
            notConnect();
        } else { // 如果有网就显示出来
            // isSpalshAd is true on the first call, so the first call in this instance loads the
            // page. After that the flag is false and later calls skip loading for the splash
            // category.
            if (CATE_SPLASH_AD.equals(category)) {
                // 当是splash开启时，只有第一次才显示广告图片。
                // 第二次及以后开启时，跳过。
                if (isSpalshAd) {
                    loadURL(url_Address);
                }
                isSpalshAd = false;
            } else {
                loadURL(url_Address);
            }
        }
    }

    // 当手机没有与网络进行建立连接，显示这个页面
    private void notConnect() {
        // Shows the error overlay. Because initViews made it clickable, tapping it calls refresh
        // through onClick.
        ToastUtil.showMessageText(this, getResources().getString(//
                R.string.no_net));
        not_app.setVisibility(View.VISIBLE);
        not_app.setErrorRes(R.string.loading_text);
        not_app.setEmptyType(2);
    }

    /**
     * 初始化webView
     */
    private void initWebView() {
        webView.setVerticalScrollBarEnabled(true); // 是否显示滚动bar
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(false);
        // 同时启用的时候，后者优先,而且这里面包含了屏幕比例
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);// 是否支持缩放
        webView.getSettings()
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);// 自动适应，为了解决显示不全的问题
        // JavaScript must be on for the page scripts and for the webGetAndroidData interface.
        webView.getSettings().setJavaScriptEnabled(true);// 设置JavaScript支持
        webView.setBackgroundColor(getResources().getColor(R.color.transparent));

        // Appends "/cyanAppBrowser" to the system user agent so pages can tell they run inside the
        // app.
        String user_agent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(
                user_agent + "/cyanAppBrowser");

        // Starts the first load during initViews, before the WebViewClient and the JavaScript
        // interface are added in initData.
        webView.loadUrl(url_Address);
    }

    /**
     * 优化之支持html5的页面
     */
    private void initWebViewForHTML5() {
        webView.getSettings().setDatabaseEnabled(true);

        // Web SQL databases are stored in the app's private "database" directory.
        final String dir = getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        webView.getSettings().setDatabasePath(dir);
        webView.getSettings().setDomStorageEnabled(true);// Dom存储 dom api最新使用

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            // 数据库超出配额时，申请估计大小的两倍
            public void onExceededDatabaseQuota(String url,
                    String databaseIdentifier, long currentQuota,
                    long estimatedSize, long totalUsedQuota,
                    WebStorage.QuotaUpdater quotaUpdater) {
                // For example, an estimate of 5 MB sets the quota to 10 MB.
                quotaUpdater.updateQuota(estimatedSize * 2);
            }
        });
    }

    /**
     * 加载要显示的地址，地址为空时提示网址异常
     * */
    private void loadURL(String urlAddress) {
        // An empty or null address shows a toast and loads nothing.
        if (!TextUtils.isEmpty(urlAddress)) {
            TestUtils.logI("要浏览的地址是：" + urlAddress);
            webView.loadUrl(urlAddress);
        } else {
            ToastUtil.showMessageText(this, "网址异常");
        }
    }

    /**
     * 在这里判断是否需要刷新页面
     * */
    @Override
    protected void onResume() {
        super.onResume();

        // Runs once per return from an app-link screen. An http URL carrying np=1 or np=2 is first
        // rewritten by RequestBuilder with login data and stored back, so later reloads reuse the
        // rewritten address.
        if (isPurchase || isRefresh) {
            if (url_Address.contains("http") && (url_Address.contains("np=1") || url_Address.contains("np=2"))) {// 需要登陆以后才可以测试，登陆过程
                url_Address = RequestBuilder.getLoginShowUserInfo(mContext, url_Address);
            }
            loadURL(url_Address);
            isPurchase = false;
            isRefresh = false;
        }

        // Paired with the onActivityStoped call in onPause.
        XGPushManager.onActivityStarted(this);// 信鸽推送

        EventReporter2.onPageStart(this, "h5页", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XGPushManager.onActivityStoped(this);// 信鸽推送
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) { // 离开页面时取消还没到的超时
            timer.cancel();
        }
        // Drops a timeout that is already queued so that the handler does not touch webView after
        // destroy.
        mHandler.removeMessages(TIMEOUTFLAG);
    }

    // /------------------------------ 底部点击按钮监听 ---------------------------
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The error or loading overlay acts as a retry button.
        case R.id.mobile_empty_view: // 重新加载
            refresh();
            break;
        case R.id.gobackIv: // 后退，这里有一个判断，如果点击之后这个页面只有一个的时候，可能是其他页面过来的，所以让其直接结束该类
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                onBackPressed();
            }
            break;
        case R.id.forwardIv:
            // Does nothing when there is no forward history; doUpdateVisitedHistory normally keeps
            // this button disabled in that state.
            if (webView.canGoForward()) {
                webView.goForward();
            }
            break;
        case R.id.refreshIv: // 刷新
            refresh();
            break;
        }
    }

    /**
     * With no network, this only shows the error overlay. Otherwise it puts the overlay back in
     * its loading state and reloads the WebView's current URL, or url_Address if the WebView has
     * none.
     */
    private void refresh() {
        if (!PhoneUtils
                .isNetworkAvailable(WebViewActivity.this)) {
            notConnect();
            return;
        }
        if (CATE_DEFAULT_ACTIVITY.equals(category)) {
            not_app.setLoadingRes(R.string.loading_present);
        }
        not_app.setOnClickListener(this);
        not_app.setEmptyType(1);
        String url;
        if (TextUtils.isEmpty(webView.getUrl())) {
            url = url_Address;
        } else {
            url = webView.getUrl();
        }
        webView.loadUrl(url);
    }

    /**
     * 当处于启动页面返回之时，进入主页
     */
    @Override
    public void onBackPressed() {

        // From a splash ad, Back opens the main screen. From a push, it defers to
        // PhoneUtils.goBackOperate. Every other category uses the default Back.
        if (CATE_SPLASH_AD.equals(category)) {
            startMainActivity();
        } else if(CATE_PUSH.equals(category)){
            PhoneUtils.goBackOperate(this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Starts MainActivityNew and finishes this page, so Back from the main screen does not return
     * here.
     */
    private void startMainActivity() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), MainActivityNew.class);
        startActivity(intent);
        finish();
    }

}
