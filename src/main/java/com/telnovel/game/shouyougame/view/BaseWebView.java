/*
 * A WebViewClient that loads each requested URL back into the same WebView.
 */
package com.telnovel.game.shouyougame.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BaseWebView extends WebViewClient {
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);// 根据传入的参数再去加载新的网页
		return true;// 表示当前WebView可以处理打开新网页的请求，不用借助系统浏览器
	}
}
