/*
 * Shows a game's statistics chart in a ServerWebView and sizes the view to fit it. When the
 * content view is created, the page URL is built from the game id of the GameTaskMark and loaded.
 * The page's JavaScript reports its content height through a bridge, and a Handler applies that
 * height on the UI thread. The web view's load callbacks and the retry button all work through the
 * shared task mark's status, which updateViewStatus turns into the loading, error or content view.
 */
package com.telnovel.game.shouyougame.ui.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.ui.ALoadableFragment;
import com.zenlanor.fz.syframework.ui.view.LoadViewHelper;
import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.fz.syframework.utils.DimensionUtil;
import com.telnovel.game.GlobleConstant;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.config.SYLoadviewHelper;
import com.telnovel.game.shouyougame.task.GameTaskMark;
import com.telnovel.game.shouyougame.view.ServerWebView;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.ToastUtil;

@SuppressLint("ValidFragment")
public class StatisticsFragment extends ALoadableFragment<View> implements ServerWebView.IWebLoadListener {
    private String TAG = getClass().getName();

    private View convertView;
    // 自定义的静态常量
    private static int WEB_SUCCESS = 11;

    private ViewHolder viewHolder;
    private int webViewHeight = 0;

    public StatisticsFragment(Context context) {
        super(context);
    }

    @Override
    protected View createContentView(Context context) {
        convertView = LayoutInflater.from(context).inflate(R.layout.detail_statistics_fragment, null);
        viewHolder = new ViewHolder();
        ViewUtils.inject(viewHolder, convertView);
        // The listener is registered before any URL loads, so onPageStarted, onPageFinished and
        // onReceivedError reach this fragment from the first load.
        viewHolder.serverWebView.setWebLoadListener(this);
        viewHolder.serverWebView.setFocusable(false);
        loadStatisticsWebView();
        return convertView;
    }

    private void loadStatisticsWebView() {
        // The page loads only for a GameTaskMark whose status is not 0. errorRetry sets the status
        // to 1 before calling back in here, so a retry always passes this check.
        if (mTaskMark != null && mTaskMark instanceof GameTaskMark && mTaskMark.getTaskStatus() != 0) {
            GameTaskMark gameTaskMark = (GameTaskMark) mTaskMark;
            // The game code query parameter carries the id from the task mark, appended to the
            // shared domain's chart path.
            String loadUrl = GlobleConstant.SHOUYOU_DOMAIN + "/site/chart?gameCode=" + gameTaskMark.getGameId();
            L.d(TAG, loadUrl);
            viewHolder.serverWebView.loadUrl(loadUrl);
            // Called from the page's JavaScript with the content height, resizes the web view on the UI thread
            viewHolder.serverWebView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void getWebviewHeight(int height) {
                    Message message = new Message();
                    message.arg1 = height;
                    // The bridge method runs off the UI thread, so the height is posted to the
                    // handler and the layout params are computed and applied there.
                    handler.sendMessage(message);
                }
            }, "tlsj");
        }
    }

    /**
     * Runs on the thread that created the fragment, so the bridge's height messages are applied to
     * the views there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.serverWebView.getLayoutParams();
            // The reported height is scaled by the web view's zoom, then a 25dp margin is added.
            // For example, 400 at scale 2.0 on a density-2 screen gives 800 + 50 = 850 px.
            params.height = (int) (msg.arg1 * viewHolder.serverWebView.getScale()) + DimensionUtil.dipToPx(context, 25);
            viewHolder.serverWebView.setLayoutParams(params);
            // The same params object is set on both the web view and the root view, so both take
            // the new height.
            convertView.setLayoutParams(params);
            mTaskMark.setTaskStatus(WEB_SUCCESS);
            updateViewStatus(mTaskMark);
        }
    };


    @Override
    protected void handleLoadNewData(ATaskMark taskMark) {


    }

    @Override
    protected void notifyDataSetChanged() {

    }

    @Override
    protected boolean isLoadableEmptyData() {
        return true;
    }

    @Override
    protected void handleReceiveResult(ATaskMark taskMark, Object oResult, Exception e) {
    }

    @Override
    public void onPageStarted() {
        // Refreshes the load view from the current status as soon as the page starts loading.
        updateViewStatus(mTaskMark);
    }

    @Override
    public void onPageFinished() {
        // Status 2 is what onReceivedError sets, so an error that came in before the page finished
        // is kept rather than overwritten with WEB_SUCCESS. In that case a toast is shown only
        // when the device has no network.
        if (mTaskMark.getTaskStatus() != 2) {
            mTaskMark.setTaskStatus(WEB_SUCCESS);
            updateViewStatus(mTaskMark);
            System.out.println(viewHolder.serverWebView.getHeight() + "   " + viewHolder.serverWebView.getContentHeight() + "  " + viewHolder.serverWebView.getScale());
        } else {
            mTaskMark.setTaskStatus(2);
            updateViewStatus(mTaskMark);
            if (!PhoneUtils.isNetworkAvailable(context)) {
                ToastUtil.showMessageText(context, context.getString(R.string.no_net));
            }
        }
    }


    @Override
    public void onReceivedError() {
        mTaskMark.setTaskStatus(2);
        updateViewStatus(mTaskMark);
    }

    @Override
    protected LoadViewHelper createLoadViewHelper(Context context, LinearLayout containerLayout, View contentView) {
        // The retry callback puts the status back to 1, so the loading view shows again and
        // loadStatisticsWebView sees a non-zero status.
        SYLoadviewHelper loadHelper = new SYLoadviewHelper(context, containerLayout, contentView, new SYLoadviewHelper.ErrorRetriable() {
            @Override
            public void errorRetry() {
                mTaskMark.setTaskStatus(1);
                updateViewStatus(mTaskMark);
                loadStatisticsWebView();
            }
        });
        return loadHelper;
    }

    private class ViewHolder {
        @ViewInject(R.id.detail_statistics_webview)
        private ServerWebView serverWebView;
    }

}
