/*
 * Opens the page whose address is passed in the TAG_URL intent extra in a Cordova web view,
 * showing a retryable empty view while the device is offline. When the page loads, the
 * script-visible object "appback" lets the page call pageBack to close the activity.
 */
package com.telnovel.game;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;

import org.apache.cordova.CordovaActivity;

public class BaidubaikeActivity extends CordovaActivity {
	public static final String TAG_URL = "url";
	private NormalEmptyView mEmptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baike_activity);
		mEmptyView = (NormalEmptyView) findViewById(R.id.mobile_empty_view);
		mEmptyView.setVisibility(View.VISIBLE);
		mEmptyView.setEmptyType(1);
		mEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEmptyView.setEmptyType(1);
				selfLoad();
			}
		});
		selfLoad();
	}

	protected void selfLoad() {
		// When offline, only a toast and the empty view type change, and Cordova is not
		// initialised; tapping the empty view calls this again.
		if (!CheckNetWorkStatus.isNetworkAvailable(BaidubaikeActivity.this)) {
			UIHelper.toast(BaidubaikeActivity.this, "哎呀，手机好像是没连上网~");
			mEmptyView.setEmptyType(2);
		} else {
			mEmptyView.setVisibility(View.GONE);
			// init must run before loadUrl, and before appView is read for the JavaScript
			// interface.
			super.init();
			String url = getIntent().getStringExtra(TAG_URL);
			super.loadUrl(url);
			((WebView) appView.getView()).addJavascriptInterface(new JsObject(), "appback");

		}
	}

	class JsObject {
		@JavascriptInterface
		public void pageBack() {
			// Called from page script via appback.pageBack() and closes the activity.
			BaidubaikeActivity.this.finish();
		}
	}
}
