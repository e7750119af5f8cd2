/*
 * A WebView that builds its own host layout: init inflates custom_screen, puts this view into its
 * main_content frame, and wraps the whole inflated tree in an outer FrameLayout that callers get
 * from getLayout and attach to their screen. The inner chrome client swaps the page for a
 * full-screen custom view, such as HTML5 video, in the fullscreen_custom_content frame, forces
 * landscape while it is shown and returns to sensor orientation when it is hidden. mCustomView is
 * the shared state that marks full-screen mode, and the back key and both hide paths check it. The
 * context passed in must be an Activity.
 */
package com.zenlanor.cyframeandroid.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zenlanor.strategy.ls.R;

public class CYouHTML5WebView extends WebView {

	private Activity myActivity;
	private Context mContext;
    private MyWebChromeClient mWebChromeClient;
    private View mCustomView;
    private FrameLayout mContentView;
    private FrameLayout mCustomViewContainer;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    private FrameLayout mLayout;

    static final String LOGTAG = "HTML5WebView";

    static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS =
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	private FrameLayout mBrowserFrameLayout;

    private void init(Context context) {
        mContext = context;
    	// The cast throws ClassCastException for any context that is not an Activity; the chrome
    	// client later uses the activity for orientation, title and progress.
    	myActivity = (Activity)mContext;
    	mLayout = new FrameLayout(context);
    	mBrowserFrameLayout = (FrameLayout) LayoutInflater.from(myActivity).inflate(R.layout.custom_screen, null);
    	mContentView  = (FrameLayout) mBrowserFrameLayout.findViewById(R.id.main_content);
        mCustomViewContainer = (FrameLayout) mBrowserFrameLayout.findViewById(R.id.fullscreen_custom_content);
    	mLayout.addView(mBrowserFrameLayout, COVER_SCREEN_PARAMS);
    	
        mWebChromeClient = new MyWebChromeClient();
        setWebChromeClient(mWebChromeClient);
        // Configure the webview
        setWebViewClient(new MyWebViewClient());
        WebSettings s = getSettings();
        s.setBuiltInZoomControls(true);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setSavePassword(true);
        s.setSaveFormData(true);
        s.setJavaScriptEnabled(true);
        
        // The view parents itself here, so a caller must add getLayout() to its hierarchy, not
        // this view, or it will fail because the view already has a parent.
        mContentView.addView(this);  
    }
    
  

    public CYouHTML5WebView(Context context) {
        super(context);
        init(context);
    }

    public CYouHTML5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        
    }

    public CYouHTML5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    

    /**
     * Returns the outer frame built in init; after a media completion or error callback it returns
     * the inner content frame instead, since both reassign mLayout.
     */
    public FrameLayout getLayout() {
        return mLayout;
    }

    public boolean inCustomView() {
        return (mCustomView != null);
    }
    
    public void hideCustomView() {
        mWebChromeClient.onHideCustomView();
    }
    
    /**
     * Back steps through page history only while no custom view is shown and history exists; in
     * every other case the superclass handles the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if((keyCode == KeyEvent.KEYCODE_BACK) && !inCustomView() && canGoBack()) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles full-screen custom views, the video loading indicator, and forwarding the page title
     * and load progress to the activity.
     */
    private class MyWebChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

        private Bitmap mDefaultVideoPoster;
        private View mVideoProgressView;

        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // The web view is hidden before the duplicate check, so it is hidden even when the new
            // view is refused.
            CYouHTML5WebView.this.setVisibility(View.GONE);

            // if a view already exists then immediately terminate the new one
            if (mCustomView != null) {
                // Only one custom view is kept; the new one is told at once that it was hidden.
                callback.onCustomViewHidden();
                return;
            }

            view.setLayoutParams(COVER_SCREEN_PARAMS);
            
            mCustomViewContainer.addView(view);
            mCustomView = view;
            // The callback is kept so that onHideCustomView can tell the WebView the view has
            // gone.
            mCustomViewCallback = callback;
            mCustomViewContainer.setVisibility(View.VISIBLE);
            myActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        /**
         * Stops the player, then hides the container and runs the same teardown as a normal hide.
         */
        public void onCompletion(MediaPlayer mp) {
            mp.stop();
	        mCustomViewContainer.setVisibility(View.GONE);
        	onHideCustomView();
            mLayout = mContentView;
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            mLayout = mContentView;
            mp.release();
            return true;
        }

        /**
         * The null guard makes a second call a no-op, so hideCustomView and onCompletion can both
         * reach here safely.
         */
        public void onHideCustomView() {
        	if (mCustomView == null)
        		return;
        	
            mCustomView.setVisibility(View.GONE);
            mCustomViewContainer.removeView(mCustomView);
            mCustomView = null;
            mCustomViewContainer.setVisibility(View.GONE);
            mCustomViewCallback.onCustomViewHidden();

            CYouHTML5WebView.this.setVisibility(View.VISIBLE);
            myActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        /**
         * The progress view is inflated on the first call and the same instance is returned on
         * every call after that.
         */
        public View getVideoLoadingProgressView() {
            if (mVideoProgressView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                mVideoProgressView = inflater.inflate(R.layout.video_loading_progress, null);
            }
            return mVideoProgressView;
        }

        public void onReceivedTitle(WebView view, String title) {
            ((Activity) mContext).setTitle(title);
        }

        /**
         * Page progress runs 0–100 and the window progress bar 0–10000, so 45 becomes 4500.
         */
        public void onProgressChanged(WebView view, int newProgress) {
            ((Activity) mContext).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress*100);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(LOGTAG, "shouldOverrideUrlLoading: " + url);
            // Returning false lets the WebView load every URL itself; the override only logs it.
            return false;
        }
    }
}
