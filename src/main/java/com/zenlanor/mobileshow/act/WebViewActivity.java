/*
 * Shows a web page inside an Activity, taking its address from the launching Intent's CATEGORY and
 * URL_ADDRESS extras and exposing this object to page scripts as webGetAndroidData. onCreate
 * resolves the address, builds the views and WebView settings, then attaches the page clients and
 * loads the address through handleAddresss. A WebViewClient decides every navigation: some links
 * go out as ACTION_VIEW intents, same-host pages load in place, and each page start arms a timer
 * that posts to mHandler so a stalled load shows the no-network view. Bridge methods hand their UI
 * work to the UI thread, and the isPurchase and isRefresh flags set during navigation make
 * onResume reload the page.
 */
package com.zenlanor.mobileshow.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.ImageView;

import com.zenlanor.lib.net.RequestBuilder;
import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.ShowMainApplication;
import com.zenlanor.mobileshow.bean.PPUserBean;
import com.zenlanor.mobileshow.chat.ShowPublicTools;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.zenlanor.mobileshow.util.EventReporter2;
import com.zenlanor.mobileshow.util.L;
import com.zenlanor.mobileshow.util.PPUtil;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.GlobalTitleView;
import com.zenlanor.mobileshow.view.NormalEmptyView;
import com.zenlanor.statistics.CYAgent;
import com.tencent.android.tpush.XGPushManager;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 参数: URL_ADDRESS 表示 url 地址, TITLE 表示网页的名称, CATEGORY 表示分类
 * 
 * 分类 CATE_DEFAULT_ACTIVITY 无需设置 URL, 其他分类通过 URL_ADDRESS 传入地址
 * 
 */
public class WebViewActivity extends Activity implements View.OnClickListener{
	public static final String CATEGORY = "CATEGORY";
	public static final String URL_ADDRESS = "URL_ADDRESS";
	public static final String TITLE = "title";
	public static final String CATE_AD = "CATE_AD";
	public static final String CATE_DEFAULT_ACTIVITY = "CATE_DEFAULT_ACTIVITY";
	public static final String CATE_APPOINT_ACTIVITY = "CATE_APPOINT_ACTIVITY";
	public static final String CATE_SPLASH_AD = "CATE_SPLASH_AD";
	public static final String CATE_COMMON_PAGE = "CATE_COMMON_PAGE";
	public static final String CATE_PUSH = "CATE_PUSH";
	public static final String TAG =  "WebViewActivity";

	/**
	 * 标志 是否买完 东西返回
	 */
	protected boolean isPurchase = false;
	/**
	 * Set when a link is handed to another app through ACTION_VIEW, and cleared by onResume after
	 * it reloads the page on return.
	 */
	protected boolean isRefresh = false;
	/**
	 * isSubscribe, anchorid and callback are filled by jsSubscrrbe on the bridge thread and read
	 * later by the UI-thread runnables it posts, so they hold the values of the most recent
	 * subscribe link.
	 */
	boolean isSubscribe = false;
	String anchorid = null;
	String callback = null;
	private final static int TIMEOUTFLAG = 1;

	private WebView webView;
	private ImageView gobackIv;
	private ImageView forwardIv;
	private ImageView refreshIv;
	private NormalEmptyView not_app;

	private GlobalTitleView mTitleView;
	private String url_Address;

	// activity默认地址
	private String defaultURL = "http://a.showportal.example/tg/huodong/hd13001.html";

	// 启屏广告只在第一次进入时加载
	private boolean isSpalshAd = true;

	private String category = "";

	/**
	 * Milliseconds a page may take, from onPageStarted onward, before the timeout message is
	 * posted.
	 */
	private long timeout = 10000;
	private Timer timer;
	protected Context mContext = null;

	/**
	 * Runs on the thread that created the activity, so the timer task posts here instead of
	 * touching the WebView from its own thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == TIMEOUTFLAG && webView.getProgress() < 100) {// 进度在UI线程判断，WebView不能在定时器线程里调用
				notConnect();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView();
		initViews();
		initData();
	}

	/**
	 * Hides Activity.setContentView(int) with an overload taking no arguments; it resolves
	 * category and url_Address before the layout is set, because initViews loads url_Address.
	 */
	void setContentView() {
		category = getIntent().getStringExtra(CATEGORY);
		url_Address = getIntent().getStringExtra(URL_ADDRESS);
		if (CATE_DEFAULT_ACTIVITY.equals(category)) {
			// Any passed address is replaced here, e.g.
			// defaultURL?forActivity=forActivity&apptoken=<IMEI>&t=-1234567, where t is a random
			// int that may be negative.
			url_Address = defaultURL + "?forActivity=forActivity&apptoken="
					+ ShowMainApplication.IMEI + "&t="
					+ new Random().nextInt();
		}
		setContentView(R.layout.mshow_webview_layout);
	}

	void initViews() {
		mTitleView = (GlobalTitleView) findViewById(R.id.global_title_view_web);
		mTitleView.setMoreBtnVisible(false);
		mTitleView.setLongerTitleEffect();// 长标题效果
		mTitleView.setRightDiyBtnVisible(false);// 不使用自己定义按钮
		mTitleView.setRightDiyBtnTextColor(getResources().getColor(R.color.mshow_white));
		mTitleView.setRightDiyBtnIcon(R.drawable.mshow_selector_btn_menu);
		mTitleView.setTitleColor(getResources().getColor(R.color.mshow_white));
		mTitleView.getRightDiyBtn().setVisibility(View.GONE);

		webView = (WebView) findViewById(R.id.webView);
		not_app = (NormalEmptyView) findViewById(R.id.mobile_empty_view);

		forwardIv = (ImageView) findViewById(R.id.forwardIv);
		gobackIv = (ImageView) findViewById(R.id.gobackIv);
		refreshIv = (ImageView) findViewById(R.id.refreshIv);

		gobackIv.setOnClickListener(this);
		forwardIv.setOnClickListener(this);
		refreshIv.setOnClickListener(this);
		if (CATE_DEFAULT_ACTIVITY.equals(category)) {
			not_app.setLoadingRes(R.string.mshow_loading_present);
		}

		not_app.setOnClickListener(this);// 设置点击
		not_app.setEmptyType(1);

		// initWebView already requests url_Address at this point, before initData attaches the
		// WebViewClient and the script bridge.
		initWebView();
	}

	void initData() {
		initWebViewForHTML5();
		// Every method marked @JavascriptInterface below becomes callable from page scripts as
		// webGetAndroidData.<name>.
		webView.addJavascriptInterface(this, "webGetAndroidData");// 添加js监听
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
				gobackIv.setEnabled(webView.canGoBack());
				forwardIv.setEnabled(webView.canGoForward());
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				gobackIv.setEnabled(webView.canGoBack());
				forwardIv.setEnabled(webView.canGoForward());
				// The empty view stays over the page until onPageFinished hides it, or notConnect
				// switches it to the error state.
				not_app.setVisibility(View.VISIBLE);
				webView.setBackgroundColor(getResources().getColor(
						R.color.mshow_app_bg));
				// 超时未加载完成则显示无网络提示
				if (timer != null) {// 重定向时先取消上一个页面的定时
					timer.cancel();
				}
				// One timer per page start: a redirect cancels the previous one above, so only the
				// latest page's timeout can fire.
				timer = new Timer();
				TimerTask tt = new TimerTask() {

					@Override
					public void run() {
						Message msg = new Message();
						msg.what = TIMEOUTFLAG;
						mHandler.sendMessage(msg);
						timer.cancel();
						timer.purge();
					}
				};
				// After timeout ms the task posts TIMEOUTFLAG once; mHandler shows the error only
				// if progress is still below 100 by then.
				timer.schedule(tt, timeout);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				L.d(TAG, " onPageFinished url  = " + url);
				// With no network the empty view is left visible even though the page reported
				// finished.
				if (CheckNetWorkStatus.isNetworkAvailable(mContext)) {
					not_app.setVisibility(View.GONE);
				}
				if (timer != null) {
					timer.cancel();
					timer.purge();
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every branch returns true, because jsSubscrrbe also returns true in each path,
				// so the WebView never loads a link by itself; same-host pages are loaded
				// explicitly by the last branch.
				boolean isExcuted = true;// 表示函数执行完毕后，不进行其他操作
				L.d(TAG, " shouldOverrideUrlLoading url  = " + url);
				if (url.contains("app.17173")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.putExtra("url", url_Address);
					startActivity(intent);
					// A path of /purchase marks a purchase, any other path a plain refresh; either
					// flag makes onResume reload url_Address.
					if (uri.getPath().equals("/purchase")) {
						isPurchase = true;
					} else {
						isRefresh = true;
					}
				} else if (url.contains(".apk")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} else if(url.contains("app17173.activity.subscribeAnchor")){
					isExcuted = jsSubscrrbe(url);
				}
				else if (!PhoneUtils.isNetworkAvailable(WebViewActivity.this)) {
					notConnect();
				} else if (url.startsWith("http") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(url_Address).getHost())) {// 别的站点的页面交给系统浏览器，不在带js接口（登录凭据）的页面里打开
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} else {
					view.loadUrl(url);
				}
				return isExcuted;
			}
		});
		handleAddresss();

	}

	/*** js和Java交互接口 开始 *******/
	@JavascriptInterface
	public String getPassportToken() {
		// Returns the three values as one query string, e.g. ppinf=A&ppmdig=B&pprdig=C, or an
		// empty string when no user is logged in.
		PPUserBean ppuser = PPUtil.getLoginedUser();
		
		return ppuser != null ? "ppinf=" + ppuser.getPpinf() + "&ppmdig="
				+ ppuser.getPpmdig() + "&pprdig=" + ppuser.getPprdig() : "";
	}

	@JavascriptInterface
	public String getAppToken() {
		return ShowMainApplication.IMEI;
	}

	@JavascriptInterface
	public String getChannal() {
		return PhoneUtils.get_Channel_ID(mContext);
	}

	/**
	 * Also called directly from shouldOverrideUrlLoading on the UI thread; when not logged in it
	 * only shows the login dialog, and it returns true in every case.
	 */
	@JavascriptInterface
	public boolean jsSubscrrbe(String url) {
		L.d(TAG, " jsSubscrrbe url  = " + url);
		if(!PPUtil.isLogined()) {
			// js接口在后台线程调用，对话框和WebView只能在UI线程操作
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PPUtil.showLoginDialog(mContext);
				}
			});
		} else {
			// Parses the query by hand: for
			// ...subscribeAnchor?anchorid=42&callback=cb&subscribe=yes it sets anchorid to 42,
			// callback to cb and isSubscribe to false. Only the text between the first and second
			// "=" is kept, and a link without "?" does nothing.
			String[] arrurl = url.split("\\?");
			if (arrurl.length > 1) {
				String[] arrParameter = arrurl[1].split("&");
				// Defaults to true, so any parameter containing subscribe=yes flips it to false
				// and its absence keeps it true.
				isSubscribe = true;
				for (int j = 0; j < arrParameter.length; j++) {
					String curParameter = arrParameter[j];
					if (curParameter.contains("subscribe=yes")) {
						isSubscribe = false;
					} else if (curParameter.contains("callback=")) {
						String[] childParameter = curParameter.split("=");
						if (childParameter.length > 1) {
							callback = childParameter[1];
						}
					} else if (curParameter.contains("anchorid=")) {
						String[] childParameter = curParameter.split("=");
						if (childParameter.length > 1) {
							anchorid = childParameter[1];
						}
					}
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ShowPublicTools.subscribeMaster(isSubscribe,mContext, anchorid, new ShowPublicTools.SubscribeMasterListener() {
							
							@Override
							public void onSubscribeMasterSuccess(String successMsg) {
								// On success the page's callback is invoked with the anchor id,
								// using the fields as they stand when the result arrives.
								changeSubscribeState(callback, anchorid);
								UIHelper.toast(mContext,successMsg);
							}
							
							@Override
							public void onSubscribeMasterFail(String failMsg) {
								UIHelper.toast(mContext,failMsg);
							}
						});
					}
				});
				return true;
			}
		}
		return true;
		
	}
	
	@JavascriptInterface
	public void changeSubscribeState(final String jsMethod, final String id) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Builds e.g. javascript:cb(42); id is inserted without quotes, so the page
				// receives it as whatever JavaScript expression its text forms.
				webView.loadUrl("javascript:"+jsMethod+"(" + id + ")");
			}
		});
	}
	/*** js和Java交互接口 结束 *******/

	private void handleAddresss() {
		// Title precedence: an explicit TITLE extra, then an empty title for both ad categories,
		// then a fixed default.
		if (!TextUtils.isEmpty(getIntent().getStringExtra(TITLE))) {
			mTitleView.setTitle(getIntent().getStringExtra(TITLE));
		} else if (CATE_AD.equals(category)
				|| CATE_SPLASH_AD.equals(category)) {
			mTitleView.setTitle("");
		} else {
			mTitleView.setTitle("活动详情");
		}

		if (!PhoneUtils.isNetworkAvailable(this)) {
			notConnect();
		} else if (CATE_SPLASH_AD.equals(category)) {
			// A splash-ad page loads only while isSpalshAd is true, and the flag is cleared right
			// after, so later calls in this instance skip the load.
			if (isSpalshAd) {
				loadURL(url_Address);
			}
			isSpalshAd = false;
		} else {
			loadURL(url_Address);
		}
	}

	/**
	 * Switches the empty view from empty type 1, set in initViews and refresh, to type 2 with the
	 * loading-text error message; it stays visible until a page finishes with the network
	 * available.
	 */
	private void notConnect() {
		UIHelper.toast(mContext, R.string.mshow_no_net);
		not_app.setVisibility(View.VISIBLE);
		not_app.setErrorRes(R.string.mshow_loading_text);
		not_app.setEmptyType(2);
	}

	private void initWebView() {
		webView.setVerticalScrollBarEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webView.setHorizontalScrollBarEnabled(true);
		// With wide viewport on, overview mode zooms out so the page's full width fits the screen.
		webSettings.setLoadWithOverviewMode(true);// 自适应屏幕
		webSettings.setJavaScriptEnabled(true);
		webView.setBackgroundColor(getResources().getColor(
				R.color.mshow_transparent));

		String user_agent = webSettings.getUserAgentString();
		// Appends a fixed suffix to the default user agent, so every request from this WebView
		// carries it.
		webSettings.setUserAgentString(user_agent + "/cyanAppBrowser");
		webView.loadUrl(url_Address);

	}

	private void initWebViewForHTML5() {
		// 打开数据库开关
		webView.getSettings().setDatabaseEnabled(true);
		// The database directory is private to the app and created by getDir if missing.
		String dir = getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();
		// 设置数据库路径
		webView.getSettings().setDatabasePath(dir);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			// 数据库超出内存的时候回调
			@Override
			public void onExceededDatabaseQuota(String url,
					String databaseIdentifier, long quota,
					long estimatedDatabaseSize, long totalQuota,
					WebStorage.QuotaUpdater quotaUpdater) {
				// Grants double the estimated size each time the quota is exceeded, e.g. a 5 MB
				// estimate raises the quota to 10 MB.
				quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
			}

		});

	}

	/**
	 * An empty or null address shows the no-network toast instead of loading.
	 */
	private void loadURL(String urlAddress) {
		if (!TextUtils.isEmpty(urlAddress)) {
			webView.loadUrl(urlAddress);
		} else {
			UIHelper.toast(mContext, R.string.mshow_no_net);
		}
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.mobile_empty_view) {// 重新加载
			refresh();
		} else if (id == R.id.forwardIv) {
			if (webView.canGoForward()) {
				webView.goForward();
			}
		} else if (id == R.id.gobackIv) {
			// With no page history, the back button behaves like the system back key.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				onBackPressed();
			}
		} else if (id == R.id.refreshIv) {// 刷新
			refresh();
		}

	}

	/**
	 * Reloads the page the WebView currently shows, falling back to url_Address when it has none
	 * yet, e.g. when the first load never started.
	 */
	private void refresh() {
		if (!PhoneUtils.isNetworkAvailable(this)) {
			notConnect();
		} else {
			if (CATE_DEFAULT_ACTIVITY.equals(category)) {
				not_app.setLoadingRes(R.string.mshow_loading_present);
			}

			not_app.setOnClickListener(this);// 设置点击
			not_app.setEmptyType(1);
			String url = "";
			if (TextUtils.isEmpty(webView.getUrl())) {
				url = url_Address;
			} else {
				url = webView.getUrl();
			}
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		CYAgent.onResume(this);

		// Runs only after a link was handed to another app; for http addresses carrying np=1 or
		// np=2 the address is first rebuilt through RequestBuilder.getLoginShowUserInfo before
		// reloading.
		if (isPurchase || isRefresh) {
			if (url_Address.contains("http")
					&& (url_Address.contains("np=1") || url_Address
							.contains("np=2"))) {
				url_Address = RequestBuilder.getLoginShowUserInfo(mContext,
						url_Address);
			}

			loadURL(url_Address);
			// Clearing both flags makes the reload happen once per return, not on every resume.
			isPurchase = false;
			isRefresh = false;
		}
		XGPushManager.onActivityStarted(this);
		EventReporter2.onPageStart(this, "h5页", null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XGPushManager.onActivityStoped(this);
		CYAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {// 离开页面时取消还没到的超时
			timer.cancel();
		}
		// Drops a timeout message already posted, so mHandler never reads the WebView's progress
		// after the activity is destroyed.
		mHandler.removeMessages(TIMEOUTFLAG);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
