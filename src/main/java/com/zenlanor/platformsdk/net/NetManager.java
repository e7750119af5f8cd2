/*
 * Wraps one asynchronous HTTP client per instance for form-style GET and POST calls, and adds a
 * separate raw byte download path. Timeout, user agent and headers are all set on that one client,
 * so they carry over to every later request made through the same instance. The download path
 * works differently. It runs a blocking request on a new thread through a static client shared by
 * all instances. It then posts the outcome to a Handler, which calls the BinaryHttpResponseHandler
 * callback back on the thread that built this NetManager.
 */
package com.zenlanor.platformsdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenlanor.platformsdk.PassportLib;
import com.zenlanor.platformsdk.http.AsyncHttpClient;
import com.zenlanor.platformsdk.http.BinaryHttpResponseHandler;
import com.zenlanor.platformsdk.http.RequestParams;
import com.zenlanor.platformsdk.http.ResponseHandlerInterface;
import com.zenlanor.platformsdk.utils.LOG;

import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class NetManager {
	
	private Context mContext;
	private AsyncHttpClient httpClient;

    public NetManager(Context context) {

        this.mContext = context;
        httpClient = new AsyncHttpClient();
        // Every instance starts with the library-wide PassportLib.timeout; setTimeout can replace
        // it afterwards.
        httpClient.setTimeout(PassportLib.timeout);

    }

    public NetManager setTimeout(int time){
    	
    	httpClient.setTimeout(time);
    	
		// Returning this lets a caller chain the timeout change onto the constructor call.
		return this;
    	
    }
    
    public void setUserAgent(String userAgent) {

        httpClient.setUserAgent(userAgent);

    }

    /**
     * Headers are not tied to a single call: each pair goes onto the shared client, so it is still
     * there for later doGet and doPost calls on this instance.
     */
    public void setHeaderData(Map<String, String> headers) {
    	
        Set<String> keys = headers.keySet();

        for (String key : keys) {
        	
            String value = headers.get(key);

            httpClient.addHeader(key, value);
            
        }
        
    }
    
    public void doPost(String url, RequestParams params, Map<String, String> headers,
                       ResponseHandlerInterface responseHandler) {

        // A null or empty map skips the header step entirely and sends the request with whatever
        // headers the client already has.
        if (headers != null && headers.size() > 0) {

            setHeaderData(headers);

        }

        doPost(url, params, responseHandler);

    }

    public void doPost(String url, RequestParams params, ResponseHandlerInterface responseHandler) {

        LOG.e("url="+url);
        httpClient.post(mContext, url, params, responseHandler);

    }

    public void doGet(String url, RequestParams params, Map<String, String> headers,
                      ResponseHandlerInterface responseHandler) {

        if (headers != null && headers.size() > 0) {

            setHeaderData(headers);

        }

        doGet(url, params, responseHandler);

    }

    public void doGet(String url, RequestParams params, ResponseHandlerInterface responseHandler) {

        LOG.e("url="+url);
        
        httpClient.get(mContext, url, params, responseHandler);

    }

    /**
     * Static, so every NetManager instance shares this one blocking client for customBinaryGet.
     */
    private static HttpClient mClient = CustomerHttpClient.getHttpClient();
    /**
     * These are Message.what codes that mHandler uses to pick the callback.
     */
    private static final int SUCCESS = 1;
    private static final int FAILED = 2;
    
    private static final int TIMEOUT = 15000;
    
    public void customBinaryGet(final String url, final BinaryHttpResponseHandler handler) {

    	// download on a worker thread, results are delivered through mHandler
    	new Thread() {
			public void run() {
				
				HttpGet request = new HttpGet(url);
				try {
					HttpResponse httpResponse = mClient.execute(request);
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					// Only status 200 counts as success; any other code, including other 2xx
					// codes, is reported as a failure carrying that code.
					if (statusCode == 200) {
						byte[] b = EntityUtils.toByteArray(httpResponse.getEntity());

						// The callback and its payload travel together in an Object array, which
						// handleMessage unpacks by position.
						Message msg = mHandler.obtainMessage(SUCCESS, new Object[] { handler, b });
						mHandler.sendMessage(msg);
						
					} else {
						
						Message msg = mHandler.obtainMessage(FAILED, new Object[] { handler, statusCode });
						mHandler.sendMessage(msg);

					}
				} catch (Exception e) {

					// Network or parsing exceptions are reported with status 0, which keeps them
					// apart from real HTTP status codes.
					Message msg = mHandler.obtainMessage(FAILED, new Object[] { handler, 0 });
					mHandler.sendMessage(msg);
					e.printStackTrace();
				}
			};
		}.start();
        

    }
    
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs NetManager, so that
     * thread needs a Looper, and the callbacks run there.
     */
    private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				// Success always reports status 200 with null headers and the downloaded bytes.
				Object[] s = (Object[]) msg.obj;
				((BinaryHttpResponseHandler) s[0]).onSuccess(200, null, (byte[]) s[1]);
				break;
			case FAILED:
				// The status code was boxed into the array, so it is unboxed here; headers, body
				// and throwable are always null.
				Object[] f = (Object[]) msg.obj;
				((BinaryHttpResponseHandler) f[0]).onFailure((Integer) f[1], null, null, null);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

   
}
