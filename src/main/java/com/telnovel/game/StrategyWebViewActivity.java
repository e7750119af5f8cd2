/*
 * Shows a web page, passed by the URL_ADDRESS extra, in a WebView, with an empty/loading view laid
 * over it while a page loads. initViews reads the extras and wires the views, then initWebView
 * sets up the WebView. initData installs the WebViewClient and relies on webView already being set
 * by initViews. onStart loads the address when a network is available. Each page start shows the
 * loading view and starts a one-shot timer, and onPageFinished hides the view and cancels the
 * timer. If the timer fires first, mHandler switches the view to the no-network state; tapping
 * that view or the refresh button calls refresh().
 */
package com.telnovel.game;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.SortPopUpWindow;
import com.tendcloud.tenddata.TCAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 攻略详情页，WebView使用，用于显示内容详情
 */
public class StrategyWebViewActivity extends BaseActivity {
	private WebView webView;
	private TextView title;
	private TextView reflush;
	/**
	 * Taken from the "addsort" extra; when true the title bar gets a menu button backed by
	 * SortPopUpWindow and the screen is registered with MainApplication.addAct.
	 */
	private boolean adSort = false;
	/**
	 * Delay in milliseconds before a load still under 100% progress counts as failed: 10 * 1000 =
	 * 10 000 ms, passed to timer.schedule in onPageStarted.
	 */
	private long timeout = 10 * 1000;
	private String url_Address;
	private NormalEmptyView not_app;
	private TextView titleRightIv;
	private TextView leftIv;
	public static final String TITLE = "title";
	public static final String CATEGORY = "CATEGORY";
	public static final String URL_ADDRESS = "URL_ADDRESS";
	private static final int TIMEOUTFLAG = 1;
	/**
	 * The timeout runs on the Timer's own thread, so it posts TIMEOUTFLAG here and the page's
	 * progress is read and notConnect() touches the views on the thread that created this Handler.
	 * It only reports a failure if the page has not reached 100% progress.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == TIMEOUTFLAG && webView.getProgress() < 100) {
				Log.d("timeout", "timeout...........");
				notConnect();
			}
		};
	};
	private String category = "";
	private Timer timer;

	@Override
	void setContentView() {
		this.setContentView(R.layout.webview_layout);

	}

	@Override
	void initViews() {
		category = getIntent().getStringExtra(CATEGORY);// 分类来自于哪里；
		url_Address = getIntent().getStringExtra(URL_ADDRESS);// 传过来的网址地址
		adSort = getIntent().getBooleanExtra("addsort", false);
		if (adSort) {
			MainApplication.addAct(this);

			// The menu button exists only on this path, so titleRightIv stays null when adSort is
			// false.
			titleRightIv = (TextView) findViewById(R.id.titleRightIv);
			titleRightIv.setBackgroundResource(R.drawable.selector_btn_menu);
			titleRightIv.setVisibility(View.VISIBLE);

			String menu_id = getIntent().getStringExtra("strategy_menu_id");
			new SortPopUpWindow(this).create(menu_id, titleRightIv);
		}

		webView = (WebView) findViewById(R.id.webView);
		not_app = (NormalEmptyView) findViewById(R.id.mobile_empty_view);
		title = (TextView) findViewById(R.id.titleTv);
		reflush = (TextView) findViewById(R.id.rightIv);
		reflush.setBackgroundResource(R.drawable.acitivity_reflush_selector);
		// This activity is the listener for the refresh button, the back button and the empty
		// view; onClick dispatches by view id.
		reflush.setOnClickListener(this);
		leftIv = (TextView) findViewById(R.id.leftIv);
		leftIv.setOnClickListener(this);
		not_app.setLoadingRes(R.string.strategy_webview_loading);
		not_app.setOnClickListener(this);
		// Type 1 goes with the loading text set above; notConnect switches the same view to type 2
		// with an error text.
		not_app.setEmptyType(1);
		initWebView();

	}

	/**
	 * 无网络视图展示，无网络提示
	 */
	private void notConnect() {
		// Shows a toast, then turns the overlay into its error state, where a tap reaches
		// refresh(). Called when no network is found before a load and when the load timeout
		// fires.
		ToastUtil.showMessageText(StrategyWebViewActivity.this, StrategyWebViewActivity.this.getResources().getString(R.string.no_net));
		not_app.setVisibility(View.VISIBLE);
		not_app.setErrorRes(R.string.loading_text);
		not_app.setEmptyType(2);
	}

	/**
	 * 初始化webView，设置内容
	 */
	private void initWebView() {
		webView.setVerticalScrollBarEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setHorizontalScrollBarEnabled(true);
		// The WebView stays transparent until onPageStarted gives it the app background colour.
		webView.setBackgroundColor(getResources().getColor(R.color.transparent));

	}

	@Override
	void initData() {

		webView.setWebViewClient(new WebViewClient() {

			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The overlay is shown on every page start, including link clicks handled below,
				// and hidden again in onPageFinished.
				not_app.setVisibility(View.VISIBLE);
				webView.setBackgroundColor(getResources().getColor(R.color.app_bg));
				// A new Timer is made on every page start, after the earlier one is cancelled;
				// onPageFinished and onDestroy cancel the one held in this field.
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();

				TimerTask tt = new TimerTask() {

					@Override
					public void run() {
						// Runs once, after the timeout; mHandler checks the page's progress.
						Message msg = new Message();
						msg.what = TIMEOUTFLAG;
						mHandler.sendMessage(msg);
						timer.cancel();
						timer.purge();
					}
				};
				timer.schedule(tt, timeout);
			};

			

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				not_app.setVisibility(View.GONE);
				timer.cancel();
				timer.purge();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Any URL that contains ".apk" anywhere is handed to the system with ACTION_VIEW
				// instead of loading in the page. For example, a link ending in "game.apk" opens
				// outside the app.
				if (url.contains(".apk")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} else {
					// Other links load in this same WebView, but only when a network is available;
					// otherwise the error state is shown and nothing loads.
					if (!PhoneUtils.isNetworkAvailable(StrategyWebViewActivity.this)) {
						notConnect();
					} else {
						view.loadUrl(url);
					}
				}

				// Returning true stops the WebView from loading the URL itself, so every
				// navigation goes through the branches above.
				return true;
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the screen becomes visible again, so the page is reloaded on each
		// return from the background.
		if (!PhoneUtils.isNetworkAvailable(this)) {
			notConnect();
		} else {
			if (!TextUtils.isEmpty(url_Address)) {
				TestUtils.logI("要浏览的地址是：" + url_Address);
				webView.loadUrl(url_Address);
			} else {
				// With an empty address nothing is loaded and only this toast appears.
				ToastUtil.showMessageText(StrategyWebViewActivity.this, "网址异常");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The error overlay and the refresh button share one action.
		case R.id.mobile_empty_view:
		case R.id.rightIv:
			refresh();
			break;
		case R.id.leftIv:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Reloads the page the WebView currently shows, falling back to url_Address when the WebView
	 * has no URL yet, e.g. when the first load never started for lack of a network. The overlay is
	 * reset to its loading state before the load; onPageStarted then makes it visible.
	 */
	private void refresh() {
		if (!PhoneUtils.isNetworkAvailable(StrategyWebViewActivity.this)) {
			notConnect();
		} else {
			not_app.setLoadingRes(R.string.strategy_webview_loading);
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
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The TCAgent analytics calls are paired: onResume here and onPause below.
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A timeout still pending for a page that was loading is dropped with the screen.
		if (timer != null) {
			timer.cancel();
		}
		mHandler.removeMessages(TIMEOUTFLAG);
	}

}
