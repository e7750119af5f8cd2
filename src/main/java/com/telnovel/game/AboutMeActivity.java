/*
 * Shows one of three bundled HTML pages in a WebView, chosen by the ABOUT_ME_CATEGORY intent
 * extra. initViews must run before initData, which sets the title text and loads the page. The
 * about page is read from assets first, and its placeholders are filled with the channel ID and
 * the version name. mailto: and tel: links go to system apps, with a toast if none can handle
 * them. onResume reports a page start under the displayed title.
 */
package com.telnovel.game;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.view.GlobalTitleView;

public class AboutMeActivity extends ScrollBaseActivity implements
		android.view.View.OnClickListener {

    public static final String ABOUT_ME = "ABOUT_ME";// 关于我们
    public static final String ABOUT_ME_DISCLAIMER = "ABOUT_ME_DISCLAIMER";// 免责声明
    public static final String ABOUT_ME_BUSINESS = "ABOUT_ME_BUSINESS";// 商务合作
    public static final String ABOUT_ME_CATEGORY = "ABOUT_ME_CATEGORY";// key

	/**
	 * The extra replaces this default and can be null. Each comparison puts the constant first, so
	 * a null or unknown category loads nothing and sets no title.
	 */
	private String category = "";
	/*** 加载的网页 */
	private WebView webView;
	/*** 网页的url地址 */
	private String url_Address;
	/*** 标题 */
	private GlobalTitleView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_about_me_layout);

		initViews();
		initData();
	}

	void initViews() {
		category = getIntent().getStringExtra(ABOUT_ME_CATEGORY);
		webView = (WebView) findViewById(R.id.webView);
		title = (GlobalTitleView) findViewById(R.id.title);
		title.setMoreBtnVisible(false);
		webView.setBackgroundColor(getResources()
				.getColor(R.color.transparent));
	}

	void initData() {
		// The client is installed before any load so that the first page's callbacks reach it.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The WebView stays transparent until a page begins loading, then switches to the
				// app background colour.
				webView.setBackgroundColor(getResources().getColor(
						R.color.app_bg));

			}

			@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = true;
                // contains matches the scheme anywhere in the URL. Returning true for mail and
                // dial links keeps the WebView from navigating to them.
                if (url.contains("mailto:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse(url));
                        AboutMeActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showMessageText(AboutMeActivity.this,
                                "您的手机上暂时没有邮件客户端！");
                    }
                } else if (url.contains("tel:")) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        AboutMeActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showMessageText(AboutMeActivity.this,
                                "您的手机上缺失系统拨号软件！");
                    }
                } else {
                    // Other URLs get the default WebViewClient decision.
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }
        });

		if (ABOUT_ME.equals(category)) {
			title.setTitle("关于我们");
			String html = PhoneUtils.getFromAssets(MainApplication.context, "about_me.html");
			TestUtils.logI("原始值：PhoneUtils:"+html);
			//获取渠道号
			html = html.replace("A0010001001", PhoneUtils.get_Channel_ID(MainApplication.context));
			//获取当前版本号
			html = html.replace("0.0.0000",PhoneUtils.getCurrentAppVersionName(this));
			TestUtils.logI("替换后值：PhoneUtils:" + html);
			// With the asset folder as the base URL, relative references inside the HTML string
			// resolve to bundled assets.
			String url = "file:///android_asset/"; 
			webView.loadDataWithBaseURL(url, html , "text/html","utf-8",null); 
		} else if (ABOUT_ME_DISCLAIMER.equals(category)) {
			title.setTitle("免责声明");
			webView.loadUrl("file:///android_asset/disclaimer.html");
		} else if(ABOUT_ME_BUSINESS.equals(category)){
		    title.setTitle("商务合作");
		    webView.loadUrl("file:///android_asset/business.html");
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The title is read from the view, so an unknown category with no title set reports no
		// page start.
		String title = ((GlobalTitleView) findViewById(R.id.title)).getTitle();
		if (!TextUtils.isEmpty(title)) {
			EventReporter2.onPageStart(this, title, null);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
}
