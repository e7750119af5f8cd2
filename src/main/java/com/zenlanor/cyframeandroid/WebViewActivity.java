/*
 * Loads the Intent's "url" extra into a CYouHTML5WebView that fills the content area. It starts
 * with the "title" extra as the heading and replaces it with the page's own title once that
 * arrives. The left title button stops loading, clears the cache and closes the screen. The back
 * key first leaves a custom view before falling back to the default handling. onDestroy hides,
 * stops and destroys the view before the base teardown.
 */
package com.zenlanor.cyframeandroid;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zenlanor.cyframeandroid.widget.CYouHTML5WebView;
import com.zenlanor.cyframeandroid.widget.CYouTitle;

/**
 * @Description:网页显示界面
 */
	public class WebViewActivity extends BaseActivity{
		private String newsUrl;
		private CYouHTML5WebView urlWv;
		@Override
		protected void settingInfo() {
			// Without the "title" extra, titleName keeps whatever the base class holds.
			if(getIntent().getStringExtra("title")!=null){
				titleName=getIntent().getStringExtra("title");
			}
			myTitleListener=new CYouTitle.MyTitleListener(){

				@Override
				public void setRightClick(View v) {
				}

				@Override
				public void setLeftClick(View v) {
					urlWv.stopLoading();
					urlWv.clearCache(true);
					mContext.finish();					
				}
			};
		}
		
		@SuppressLint("SetJavaScriptEnabled")
		@Override
		protected void initView() {
			urlWv = new CYouHTML5WebView(this);
			setCYouContentView(urlWv.getLayout());
			
			// Each title the page reports goes to updateCYouTitle, so it overrides the extra-based
			// title.
			urlWv.setWebChromeClient(new WebChromeClient() {
	            @Override
	            public void onReceivedTitle(WebView view, String title) {
	                super.onReceivedTitle(view, title);
	                updateCYouTitle(title);
	            }
	        });
		}
		
		@Override
		protected void initData() {
			newsUrl=getIntent().getStringExtra("url");
			urlWv.loadUrl(newsUrl);
			// The right title button has no action here, so it is removed from the layout.
			titleLayout.setRightVisivle(View.GONE);
		}
		
		@Override
		public void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	        // The WebView's history is written into the same bundle as the base state.
	        urlWv.saveState(outState);
	    }
		
		@Override
		public void onStop() {
			super.onStop();
			urlWv.stopLoading();
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only while a custom view is shown does back close it and consume the key. Otherwise
			// the base handling applies.
			if (keyCode == KeyEvent.KEYCODE_BACK && urlWv.inCustomView()) {
	           urlWv.hideCustomView();
	            return true;
	        }
	        return super.onKeyDown(keyCode, event);
		}
		
		@Override
		protected void onDestroy() {
	        urlWv.getSettings().setBuiltInZoomControls(true);
	        // The view is hidden and stopped before destroy, and all of this comes before
	        // super.onDestroy.
	        urlWv.setVisibility(View.GONE);
	        urlWv.stopLoading();
	        urlWv.destroy();
	        super.onDestroy();
	    }
		
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	    }
	}
