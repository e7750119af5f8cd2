/*
 * A WebView whose loadUrl enables JavaScript and installs a fresh page client that forwards start,
 * finish and error callbacks to the IWebLoadListener. It then loads the page while a background
 * thread sends an HTTP HEAD request for the same URL. The HEAD result is posted to errorHandler,
 * which calls onStatusError or onStatusSuccess on the handler's thread.
 */
package com.telnovel.game.shouyougame.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("SetJavaScriptEnabled")
public class ServerWebView extends WebView {
	
	private static final int STATUS_ERROR_MSG = 0x01;
	private static final int STATUS_SUCCESS_MSG = 0x02;
	
	public interface IWebLoadListener{
		public void onPageStarted();
		public void onReceivedError();
		public void onPageFinished();
	}
	
	private IWebLoadListener webLoadListener;

	/**
	 * Created with no Looper argument, the Handler binds to the thread that constructs the view,
	 * so the status methods run there rather than on the request thread.
	 */
	private Handler errorHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case STATUS_ERROR_MSG:{
				onStatusError();
			}
				break;
				case STATUS_SUCCESS_MSG:{
					onStatusSuccess();
				}
					break;
			}
		}
	};
	
	private void onStatusError() {
	}
	
	private void onStatusSuccess() {
		
	}
	
	public ServerWebView(Context context) {
		super(context);
	}

	public ServerWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void loadUrl(String url) {
		
		WebSettings settings = this.getSettings();
		settings.setJavaScriptEnabled(true);
		
		// A new client is made on every loadUrl call, replacing any client set earlier. Each
		// callback is skipped while no listener is set.
		BaseWebView eorrorWebView = new BaseWebView(){

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if(webLoadListener!=null)
				webLoadListener.onPageStarted();
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				if(webLoadListener!=null)
				webLoadListener.onPageFinished();
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				if(webLoadListener!=null)
				webLoadListener.onReceivedError();
			}
			
		};
		setWebViewClient(eorrorWebView);
		
		super.loadUrl(url);
		// Called after super.loadUrl, so the page load and the HEAD request run at the same time
		// and may finish in either order.
		checkRespStatus( url);
	}

	public IWebLoadListener getWebLoadListener() {
		return webLoadListener;
	}

	public void setWebLoadListener(IWebLoadListener webLoadListener) {
		this.webLoadListener = webLoadListener;
	}
	
	private void checkRespStatus( final String url ){
		Thread thread = new Thread(){
			public void run() {
				try {
					HttpHead head = new HttpHead(url);
					HttpClient client = new DefaultHttpClient();
					HttpResponse resp = client.execute(head);
					int status = resp.getStatusLine().getStatusCode();
					Message message = new Message();
					// Any status other than 200, redirects included, counts as an error. An
					// IOException, or a URL that HttpHead rejects, ends the thread without posting
					// a message.
					if (status != 200) {
						message.what = STATUS_ERROR_MSG;
						errorHandler.sendMessage(message);
					} else {
						message.what = STATUS_SUCCESS_MSG;
						errorHandler.sendMessage(message);
					}
				} catch (IOException e) {
				} catch (IllegalArgumentException e) {
				}
			};
		};
		thread.start();
	}
}
