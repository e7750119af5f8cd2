/*
 * Hosts a payment web page in a WebView. After the user's login is confirmed, it fetches an
 * anti-phishing key on a background thread, builds a signed query string from the order parameters
 * and loads the order-creation URL. The WebViewClient watches every URL: it switches the title
 * buttons between back/refresh mode and done/close mode. When a URL carries tradeStatus, it
 * reports success, failure or timeout to the order callback and finishes the activity. The label
 * on the right title button doubles as state that goBack and that button's click handler read.
 */
package com.zenlanor.platformsdk.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zenlanor.platformsdk.PassportActivity;
import com.zenlanor.platformsdk.PassportLib;
import com.zenlanor.platformsdk.PassportUILib;
import com.zenlanor.platformsdk.R;
import com.zenlanor.platformsdk.bean.OrderParams;
import com.zenlanor.platformsdk.bean.User;
import com.zenlanor.platformsdk.callback.AccountStateCallback;
import com.zenlanor.platformsdk.net.NetUrl;
import com.zenlanor.platformsdk.utils.EncryptUtil;
import com.zenlanor.platformsdk.utils.HttpsManager;
import com.zenlanor.platformsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@SuppressLint("JavascriptInterface")
public class PayFragment extends BaseFragment implements OnClickListener {
	public final static String TAG = "pay";
	private WebView webView;

	private User userBean;
	private OrderParams orderParams;

	private LinearLayout errorView;

	private static final int SUCCESS = 1;
	private static final int FAILED = 2;

	/**
	 * These must match the value that catchStatus pulls out of a tradeStatus parameter; any other
	 * value reports nothing but still finishes the activity.
	 */
	private final String PAY_SUCCESS = "success";
	private final String PAY_FAILED = "failure";
	private final String PAY_TIMEOUT = "timeout";

	/**
	 * Set from the body returned by the pay-time request in handler, then sent as a signed query
	 * parameter by loadingUrl.
	 */
	private String antiPhishingKey;
	
	@Override
	protected void initView() {
		setCYouContentView(R.layout.passport_fragment_pay);
		webView = (WebView) contentLayout.findViewById(R.id.passport_pay_webview);
		errorView = (LinearLayout) contentLayout.findViewById(R.id.error_view);
		errorView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
	}
	
	/**
	 * INVISIBLE rather than GONE, so both views keep their layout space while swapped.
	 */
	private void showErrorView(boolean visiable){
		if (visiable) {
			errorView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.INVISIBLE);
		}else {
			errorView.setVisibility(View.INVISIBLE);
			webView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initData() {
		showProgressDialog();
		// Only onLoggedIn continues to the payment page; the other two outcomes report
		// unautherized and close. The canceled checks skip all UI work once the fragment is
		// cancelled.
		PassportLib.checkAccountState(new AccountStateCallback() {
			
			@Override
			public void onOtherAppLogedIn(User user) {
				if (!canceled) {
					closeProgressDialog();
					PassportUILib.getOrderCallBack().unautherized();
					((PassportActivity) PayFragment.this.getActivity()).commonFinish();
				}
			}
			
			@Override
			public void onNeedLogin(String result) {
				if (!canceled) {
					closeProgressDialog();
					PassportUILib.getOrderCallBack().unautherized();
					((PassportActivity) PayFragment.this.getActivity()).commonFinish();
				}
			}
			
			@Override
			public void onLoggedIn(User user) {
				if (!canceled) {
					Bundle bundle = getArguments();
					// Expects the arguments bundle to hold the order under the key "params".
					orderParams = (OrderParams) bundle.getSerializable("params");
					userBean = user;

					load();
				}
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel(); // 拒绝证书无效的页面
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean isCaught = false;
				LOG.i("url==" + url);
				// Sets the title button mode: on the result page or a URL containing the
				// "alipay.com" host, the back button hides and the right button becomes done or
				// close; elsewhere it becomes refresh.
				if (url.contains("asyn_payment_result")) {
					titleLeftButton.setVisibility(View.INVISIBLE);
					titleRightButton.setText("完成");
				} else if (url.contains("alipay.com")) {
					titleLeftButton.setVisibility(View.INVISIBLE);
					titleRightButton.setText("关闭");
				} else {
					titleLeftButton.setVisibility(View.VISIBLE);
					titleRightButton.setText("刷新");
				}
				
				// A tradeStatus URL is never loaded; returning true consumes it. Both the normal
				// path and the exception path close the dialog and finish the activity, so a
				// malformed status still ends the flow.
				if (url.contains("tradeStatus")) {
					try {
						String result = catchStatus(url);
						if (result.equals(PAY_SUCCESS)) {
							PassportUILib.getOrderCallBack().onSuccess();
						}else if (result.equals(PAY_FAILED)) {
							PassportUILib.getOrderCallBack().onFailed();
						}else if (result.equals(PAY_TIMEOUT)) {
							PassportUILib.getOrderCallBack().onTimeOut();
						}
						
						closeProgressDialog();
						((PassportActivity) PayFragment.this.getActivity()).commonFinish();
					} catch (Exception e) {
						e.printStackTrace();
						closeProgressDialog();
						((PassportActivity) PayFragment.this.getActivity()).commonFinish();
					}
					isCaught = true;
				}else {
					return super.shouldOverrideUrlLoading(view, url);
				}
				return isCaught;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The result page opened its dialog with showProgressDialog(false) in
				// onPageStarted, and this method leaves that dialog open.
				if (!url.contains("asyn_payment_result")) {
					closeProgressDialog();
				}
				
				// Removes the element with id "loading" from pages whose URL contains "alipay".
				if (url.contains("alipay")) {
					view.loadUrl("javascript:document.getElementById('loading').remove();");
				}
				// The refresh button stays hidden on the order-creation page and shows on every
				// other page.
				if (url.contains(NetUrl.PAY_CREATE_URL)) {
					titleRightButton.setVisibility(View.INVISIBLE);
				} else {
					titleRightButton.setVisibility(View.VISIBLE);
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (url.contains("asyn_payment_result")) {
					showProgressDialog(false);
				}else {
					showProgressDialog();
				}
				LOG.i("start url = " + url);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				closeProgressDialog();
				LOG.e("errorCode = " + errorCode + ",Des = " + description + ",failingUrl = " + failingUrl);
				// Blanks the failed page's body so nothing partial shows behind the error view.
				view.loadUrl("javascript:document.body.innerHTML=\"\"");
				showErrorView(true);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDefaultTextEncodingName("utf-8");

		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		// Consuming long clicks turns off the WebView's default long-press handling.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		webView.requestFocus();
	}

	private void load() {
		showProgressDialog();
		// Runs the network request off the main thread. The result comes back as a Message:
		// SUCCESS carries the response body, FAILED carries the exception message.
		new Thread() {
			private HttpsManager https;

			@Override
			public void run() {
				try {
					https = new HttpsManager();
					String code = https.getHttps(NetUrl.PAY_TIME_URL);
					LOG.i("code = " + code);
					Message msg = new Message();
					msg.what = SUCCESS;
					msg.obj = code;
					handler.sendMessage(msg);
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = FAILED;
					msg.obj = e.getMessage();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * The order-creation page is not simply reloaded. initData runs again, which re-checks login,
	 * fetches a new anti-phishing key and rebuilds the signed URL. A null URL means no page has
	 * loaded yet, so that case also starts over.
	 */
	private void refresh(){
		if (webView.getUrl() != null) {
			if (webView.getUrl().contains(NetUrl.PAY_CREATE_URL)) {
				initData();
			}else {
				webView.reload();
			}
			showErrorView(false);
		}else {
			initData();
			showErrorView(false);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				if (!canceled) {
					antiPhishingKey = (String) msg.obj;
					if (TextUtils.isEmpty(antiPhishingKey)) {
						closeProgressDialog();
						showFailedNotice("服务器异常，请稍后重试");
					}else {
						loadingUrl();
					}
				} else {
					// Leaves without calling super when the fragment was cancelled.
					return;
				}
				break;
			case FAILED:
				String errorMsg = (String) msg.obj;
				closeProgressDialog();
				showFailedNotice(errorMsg);
				showErrorView(true);
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void initTitleView() {
		titleLeftButton.setText("返回");
		titleLeftButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// First tries in-page history through goBack; if that declines, the whole activity
				// finishes.
				if (!goBack()) {
					getActivity().finish();
				}
			}
		});
		titleCenterText.setText("Example支付平台");
		titleRightButton.setText("刷新");
		titleRightButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label set by shouldOverrideUrlLoading decides the action: refresh reloads
				// the page, while done or close finishes the activity.
				String text = titleRightButton.getText().toString();
				if (text.equals("刷新")) {
					webView.reload();
				}else if (text.equals("完成") || text.equals("关闭")) {
					((PassportActivity) getActivity()).commonFinish();
				}
			}
		});
		// Stays hidden until onPageFinished shows it on a page other than the order-creation page.
		titleRightButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Builds the order query string. Optional fields go in only when non-empty, and a dicId of 0
	 * is left out. The sign is computed before pprdig and ppinf are added, so those two are sent
	 * unsigned.
	 */
	private void loadingUrl() {
		String key = "";
		Map<String, String> params = new HashMap<String, String>();
		params.put("bpId", PassportLib.mBpId);
		params.put("bpOrderId", orderParams.getBpOrderId());
		params.put("goodsName", orderParams.getGoodsName());
		params.put("totalPriceStr", orderParams.getTotalPriceStr());
		params.put("content", orderParams.getContent());
		params.put("unid", userBean.getUid());
		params.put("antiPhishingKey", antiPhishingKey);
		
		String remark = orderParams.getRemark();
		if (!TextUtils.isEmpty(remark)) {
			params.put("remark", remark);
		}
		
		String bpParams = orderParams.getBpParams();
		if (!TextUtils.isEmpty(bpParams)) {
			params.put("bpParams", bpParams);
		}
		
		String notifyUrl = orderParams.getNotifyUrl();
		if (!TextUtils.isEmpty(notifyUrl)) {
			params.put("notifyUrl", notifyUrl);
		}
		
		String returnUrl = orderParams.getReturnUrl();
		if (!TextUtils.isEmpty(returnUrl)) {
			params.put("returnUrl", returnUrl);
		}
		
		String showUrl = orderParams.getShowUrl();
		if (!TextUtils.isEmpty(showUrl)) {
			params.put("showUrl", showUrl);
		}
		
		String orderUrl = orderParams.getOrderUrl();
		if (!TextUtils.isEmpty(orderUrl)) {
			params.put("orderUrl", orderUrl);
		}
		
		String payLimit = orderParams.getPayLimit();
		if (!TextUtils.isEmpty(payLimit)) {
			params.put("payLimit", payLimit);
		}
		
		int dicId = orderParams.getDicId();
		if (dicId != 0) {
			params.put("dicId", String.valueOf(dicId));
		}
		
		String payUnid = orderParams.getPayUnid();
		if (!TextUtils.isEmpty(payUnid)) {
			params.put("payUnid", payUnid);
		}
		String mysign = EncryptUtil.buildMysign(params, PassportLib.mBpKey);
		params.put("sign", mysign);
		params.put("pprdig", orderParams.getPprdig());
		params.put("ppinf", orderParams.getPpinf());
		
		// HashMap iteration order is unspecified, so parameter order in the URL is arbitrary.
		Set<String> keys = params.keySet();
		StringBuilder sb = new StringBuilder();
		for (String k : keys) {
			String value = params.get(k);
			try {
				// Each value is URL-encoded as UTF-8; if the encoding fails, the raw value is
				// appended.
				value = URLEncoder.encode(value, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			sb.append(k)
					.append("=")
					.append(value)
					.append("&");
		}
		key = sb.toString();
		// Drops the trailing separator, for example "a=1&b=2&" becomes "a=1&b=2". The map always
		// has entries, so at least one "&" exists.
		key = key.substring(0, key.lastIndexOf("&"));

		String url = NetUrl.PAY_CREATE_URL + "?" + key;
		webView.loadUrl(url);
		LOG.i(url);
	}
	
	/**
	 * Steps back only in navigate mode, never in done or close mode, and only when the previous
	 * history entry is not the order-creation page. Example: history [create, cashier] at index 1
	 * gives to = 0, which is the create URL, so this returns false and the caller finishes the
	 * activity instead of returning to order creation.
	 */
	public boolean goBack(){
		boolean goBack = false;
		if (!titleRightButton.getText().toString().equals("完成") && !titleRightButton.getText().toString().equals("关闭") && webView.canGoBack()) {
			WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
			int to = mWebBackForwardList.getCurrentIndex() - 1;
			WebHistoryItem item = mWebBackForwardList.getItemAtIndex(to);
			String url = item.getUrl();
			if (!TextUtils.isEmpty(url) && !url.contains(NetUrl.PAY_CREATE_URL)) {
				webView.goBack();
				goBack = true;
			}
		}
		return goBack;
	}
	
	/**
	 * Takes the first "&"-separated fragment that contains tradeStatus and returns the text after
	 * its first "=". Example: "...?a=1&tradeStatus=success&b=2" gives "tradeStatus=success", then
	 * "success". A fragment without "=" throws, and the caller catches it.
	 */
	private String catchStatus(String url){
		String result = "";
		String[] params = url.split("&");
		for (String param : params) {
			if (param.contains("tradeStatus")) {
				result = param;
				break;
			}
		}
		
		result = result.split("=")[1];
		return result;
	}
}
