/*
 * Shows a fixed HTML string in a ServerWebView inside a loadable fragment. Nothing is fetched, so
 * the load hooks are empty and the data is never reported as empty. createContentView inflates the
 * layout, binds the web view through the annotated ViewHolder and loads the content. It then
 * installs a client that logs the view's height once the page finishes.
 */
package com.telnovel.game.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.ui.ALoadableFragment;
import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.view.ServerWebView;

/**
 * Silences the lint check against fragments that lack a no-argument constructor, since this one
 * needs the content string.
 */
@SuppressLint("ValidFragment")
public class WebViewFragment extends ALoadableFragment<View> {
    
    private ViewHolder viewHolder;
    private String mContent;
    
    public WebViewFragment(Context context, String content) {
        super(context);
        mContent = content;
    }

    @Override
    protected View createContentView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.webview_fragment, null);
        viewHolder = new ViewHolder();
        ViewUtils.inject(viewHolder, contentView);
        
        viewHolder.serverWebView.setFocusable(false);
        
        
        // Both the base URL and the history URL are null, so the string is rendered as standalone
        // HTML decoded as UTF-8.
        viewHolder.serverWebView.loadDataWithBaseURL(null, mContent, "text/html", "utf-8", null);
        viewHolder.serverWebView.getSettings().setJavaScriptEnabled(true);
        viewHolder.serverWebView.setWebViewClient(new MyWebviewclient());
        
        return contentView;
    }

    @Override
    protected void handleLoadNewData(ATaskMark taskMark) {
    }

    @Override
    protected void handleReceiveResult(ATaskMark taskMark, Object result, Exception e) {
    }

    @Override
    protected boolean isLoadableEmptyData() {
        // Returning false keeps the base class from treating this fragment's content as empty.
        return false;
    }

    @Override
    protected void notifyDataSetChanged() {
    }
    
    private class ViewHolder {
        @ViewInject(R.id.webviewContent)
        private ServerWebView serverWebView;
    }
    
    /**
     * 页面加载完成后输出WebView的高度
     */
    class MyWebviewclient extends WebViewClient{
        
        @Override
        public void onPageFinished(WebView view, String url) {
            // Reads viewHolder, which createContentView assigns before it attaches this client, so
            // the holder is set by the time a page finishes.
            System.out.println("viewHolder.serverWebView h is "+viewHolder.serverWebView.getHeight());
        }
    }

}
