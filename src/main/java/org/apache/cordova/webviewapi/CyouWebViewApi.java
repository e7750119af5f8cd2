package org.apache.cordova.webviewapi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.zenlanor.baike.BaikeLoginActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class CyouWebViewApi extends CordovaPlugin {
	private static final String LOGTAG ="CyouWebViewApi";
	
	private static final String WEBVIEW_GO_BACK = "webViewGoback";
	private static final String WEBVIEW_GO_FORWARD = "webViewGoForward";
	private static final String WEBVIEW_CAN_GO_BACK = "can_go_back";
	private static final String WEBVIEW_CAN_GO_FORWARD = "can_go_forward";
	private static final String WEBVIEW_RELOAD = "webViewReload";
	private static final String EXIT_ACTIVITY = "webViewRemove";
	private static final String LOGIN_ACTIVITY = "pushWebView";
	
	@Override
	public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
		Log.e(LOGTAG, "action="+action);
		// Every action, known or not, falls through to return true. Only can_go_forward and
		// can_go_back answer through the callback context; the other actions get no result or
		// error, and unknown actions are not reported. execute runs on the bridge thread, so the
		// WebView is read and moved on the UI thread.
		if (action.equals(WEBVIEW_CAN_GO_FORWARD) ) {
			//returns true if there is a next page to go forward to.
			cordova.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, canGoForward()));
				}
			});
		} else if (action.equals(WEBVIEW_CAN_GO_BACK)) {
			//Returns true if this WebView has a history item that it can go back to, false otherwise.
			cordova.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, canGoBack()));
				}
			});
		} else if (action.equals(WEBVIEW_GO_FORWARD)) {
			//Goes forward in the history of this WebView.
			cordova.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					goForWard();
				}
			});
		} else if (action.equals(WEBVIEW_GO_BACK)) {
			//Goes back in the history of this WebView.
			cordova.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					goBack();
				}
			});
		} else if (action.equals(WEBVIEW_RELOAD)) {
			//Reload the current page.
			cordova.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					reload();
				}
			});
		} else if (action.equals(EXIT_ACTIVITY)) {
			//exit the activity
			exitActivity();
		}  else if (action.equals(LOGIN_ACTIVITY)) {
			//start the login activity with the given url
			if(args !=null){
				// getString(0) throws JSONException when the array is empty, and that propagates
				// out of execute.
				String url = args.getString(0);
				if (!TextUtils.isEmpty(url)) {
					startLoginActivity(url);
				}
			}
		}
			
		return true;
	}
	
	/**
	 * A missing webView yields false.
	 */
	private boolean canGoBack(){
		boolean result = false;
		if(webView !=null){
			return webView.canGoBack();
		}
		return result;
	}
	private boolean canGoForward(){
		boolean result = false;
		if(webView !=null){
			return view().canGoForward();
		}
		return result;
	}
	/**
	 * Checking canGoBack first makes this a no-op at the start of history.
	 */
	private void goBack(){
		if(webView !=null){
			if(webView.canGoBack()){
				view().goBack();
			}
		}
	}
	private void goForWard(){
		if(webView !=null){
			if(view().canGoForward()){
				view().goForward();
			}
		}
	}
	
	private void reload(){
		if(webView !=null){
			view().reload();
		}
	}
	
	/**
	 * Skipping an already finishing activity keeps finish from being called twice on repeated
	 * calls.
	 */
	private void exitActivity(){
		Activity  activity = cordova.getActivity();
		if(activity !=null && !activity.isFinishing()){
			activity.finish();
		}
	}
	/** Cordova's web view is an interface; its Android view is the WebView that has the history. */
	private WebView view(){
		return (WebView) webView.getView();
	}
	private void startLoginActivity(String url){
		Activity  activity = cordova.getActivity();
		if(activity !=null){
			// The page address travels to the new activity under the extra key "url"; empty URLs
			// never reach here.
			Intent intent = new Intent(activity, BaikeLoginActivity.class);
			intent.putExtra("url", url);
			activity.startActivity(intent);
		}
	}

}
