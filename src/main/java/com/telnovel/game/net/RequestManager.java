/*
 * Single app-wide HTTP gateway. requestData builds the full URL and a cache key from a Request. It
 * may replay the cached row from CacheProvider to the listener, and then uses the cache type and
 * the row's age to decide whether to go to the network. Replies pass through an
 * AsyncHttpResponseHandler that lets only the first of success, failure, offline or timeout reach
 * the DataLoadListener, and successful bodies are saved back under the same key. Type-coded
 * requests are POSTs whose URL also carries the encoded body, built by typeRequest and getUrl.
 */
package com.telnovel.game.net;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telnovel.game.GlobleConstant;
import com.telnovel.game.db.CacheProvider;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.L;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 数据请求管理：在后台线程请求网络，在主线程回调结果，并按缓存类型读写本地缓存
 * <p>
 * 缓存类型：
 * 500/502 有缓存先回调缓存，缓存未过期（30分钟）则不再请求网络；
 * 501/503 有缓存先回调缓存，总是请求网络（刷新、强制刷新）；
 * 504 不读也不写缓存，只请求网络。
 */
public class RequestManager {

    /**
     * Only three cache types have names. 501 is tested by value in requestData, and any value
     * other than 501, 503 and 504, including 502, behaves like 500.
     */
    public static final int CACHE_TYPE_NORMAL = 500;
    public static final int CACHE_TYPE_FORCE_REFRESH = 503;
    public static final int CACHE_TYPE_NO_CACHE = 504;

    /** 缓存有效期 30 分钟 */
    public static final long CACHE_VALID_TIME = 30 * 60 * 1000L;

    private static final String CONTENT_TYPE = "application/json";
    /**
     * Set once on the shared client in the constructor. It is separate from the per-call timeSpace
     * deadline in requestData.
     */
    private static final int TIMEOUT = 15 * 1000;

    /**
     * Created lazily under the class lock in getInstance and never replaced, so the Context passed
     * on the first call is the one kept.
     */
    private static RequestManager sInstance;

    private final Context mContext;
    private final AsyncHttpClient mClient;
    /**
     * Bound to the main looper, so cache callbacks and the timeSpace timer run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 一次数据请求
     */
    public static class Request {
        /** 请求地址 */
        public String url;
        /** 1 为 GET，2 为 POST */
        public int reqMethod = 1;
        /** 拼在地址后的参数 */
        public Map<String, Object> params;
        /** POST 的请求体（JSON） */
        public String body;
        /** 按类型码发出的请求的类型码 */
        public int reqType;
    }

    /**
     * 请求结果回调，均在主线程
     */
    public static abstract class DataLoadListener {
        /**
         * requestData resets this to 0 on every call and sets it from the cached row before
         * onCacheLoaded is posted, so it reflects only the latest call made with this listener.
         */
        private long mCacheTime;
        /**
         * Reset to true by every requestData call. It is read right after onSuccess returns, so
         * changes made anywhere else are overwritten or come too late.
         */
        private boolean mShouldSaveCache = true;

        public abstract void onSuccess(int statusCode, String content);

        public abstract void onFailure(Throwable error, String errMsg);

        /**
         * Posted to the main queue. When requestData runs on the main thread with no network,
         * onFailure is called synchronously and so arrives before this.
         */
        public void onCacheLoaded(String content) {
        }

        /**
         * @return 本次请求读到的缓存的时间，没有缓存时为 0
         */
        public long getCacheTime() {
            return mCacheTime;
        }

        /**
         * 在 onSuccess 中设为 false 时，这次的结果不写入缓存
         */
        public void setShouldSaveCache(boolean shouldSaveCache) {
            mShouldSaveCache = shouldSaveCache;
        }
    }

    private RequestManager(Context context) {
        // Keeps the application-wide context when there is one, rather than the caller's context,
        // because the singleton holds it for good.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mClient = new AsyncHttpClient() {
            // Each request gets its own context over the client's one: the client's context keeps the
            // target host of whichever request wrote it last, which gave concurrent requests to other
            // hosts the wrong Host header.
            @Override
            protected void sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                    String contentType, AsyncHttpResponseHandler responseHandler, Context context) {
                super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler,
                        context);
            }
        };
        mClient.setTimeout(TIMEOUT);
        // Every request, GET or POST, asks for a JSON reply.
        mClient.addHeader("Accept", CONTENT_TYPE);
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RequestManager(context);
        }
        return sInstance;
    }

    /**
     * 按类型码发出的请求的地址，参数串随地址带上，以区分同一类型的不同请求
     */
    public static String getUrl(int reqType, String body) {
        // Example: reqType 7 with body {"a":"1"} replaces {type} in the template with 7 and
        // appends ?p=%7B%22a%22%3A%221%22%7D.
        String url = GlobleConstant.URL_REQUEST_TYPE.replace("{type}", String.valueOf(reqType));
        if (!TextUtils.isEmpty(body)) {
            // An empty or null body adds no query, so all empty-body calls of one type share one
            // URL and one cache key.
            url += "?p=" + encode(body);
        }
        return url;
    }

    /**
     * 按类型码 POST 参数串
     */
    public void requestData(int reqType, String body, DataLoadListener listener, int cacheType) {
        requestData(typeRequest(reqType, body), listener, cacheType);
    }

    private static Request typeRequest(int reqType, String body) {
        Request request = new Request();
        request.reqType = reqType;
        request.body = body;
        request.url = getUrl(reqType, body);
        // Type-coded calls are always POST, so getCacheKey also appends the raw body after '#'.
        request.reqMethod = 2;
        return request;
    }

    public void requestData(Request request, DataLoadListener listener) {
        requestData(request, listener, CACHE_TYPE_NORMAL);
    }

    public void requestData(Request request, DataLoadListener listener, int cacheType) {
        // A timeSpace of 0 turns the response deadline off.
        requestData(request, listener, cacheType, 0);
    }

    /**
     * @param timeSpace 允许的最长响应时间（毫秒），超过时按失败回调，之后的结果不再回调；0 为不限
     */
    public void requestData(final Request request, final DataLoadListener listener, final int cacheType,
            int timeSpace) {
        final String url = getFullUrl(request);
        final String key = getCacheKey(request);
        // The listener's state is reset first because the same listener object may be reused
        // across calls.
        listener.mCacheTime = 0;
        listener.mShouldSaveCache = true;
        if (cacheType != CACHE_TYPE_NO_CACHE) {
            Cursor cursor = queryCache(key);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // Only the first matching row is read.
                        String content = cursor.getString(cursor.getColumnIndex(CacheProvider.Columns.content));
                        long time = cursor.getLong(cursor.getColumnIndex(CacheProvider.Columns.time));
                        listener.mCacheTime = time;
                        // The cached body is delivered even when the network is asked as well, so
                        // the listener can show it at once and get fresh content later through
                        // onSuccess.
                        postCacheLoaded(listener, content);
                        // Returns early only for a fresh row under a type other than 501 or 503;
                        // those two always go on to the network. After an early return no network
                        // callback follows.
                        if (cacheType != CACHE_TYPE_FORCE_REFRESH && cacheType != 501
                                && System.currentTimeMillis() - time < CACHE_VALID_TIME) {
                            return;
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        // An array, so the anonymous handler and the timer can flip one shared flag. The first
        // outcome wins and every later one is dropped.
        final boolean[] answered = new boolean[1];
        final AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                if (answered[0]) {
                    return;
                }
                answered[0] = true;
                L.d("RequestManager", "Request success: " + url);
                listener.onSuccess(statusCode, content);
                // Saving comes after the listener runs, so setShouldSaveCache(false) inside
                // onSuccess stops it. Type 504 never writes.
                if (cacheType != CACHE_TYPE_NO_CACHE && listener.mShouldSaveCache) {
                    saveCache(request.reqType, key, content);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (answered[0]) {
                    return;
                }
                answered[0] = true;
                L.d("RequestManager", "Request fail: " + url + ", " + error);
                listener.onFailure(error, content);
            }
        };
        // The deadline reports a SocketTimeoutException through the same handler. If the reply
        // came first, the flag makes the timer do nothing; if the timer came first, the late reply
        // is ignored.
        if (timeSpace > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.onFailure(new SocketTimeoutException("No answer in time"), "timeout");
                }
            }, timeSpace);
        }
        // With no network, failure is reported synchronously on the caller's thread, after any
        // cached body was queued, and nothing is sent.
        if (!CheckNetWorkStatus.isNetworkAvailable(mContext)) {
            handler.onFailure(new HttpResponseException(9999, "Network is Forbid 2G/3G,Wifi"),
                    "Network is Forbid 2G/3G,Wifi");
            return;
        }
        if (request.reqMethod == 2) {
            // A null body is sent as an empty UTF-8 string.
            StringEntity entity = new StringEntity(request.body == null ? "" : request.body, "UTF-8");
            // POST sends the body as application/json; GET sends only the URL built by getFullUrl.
            mClient.post(mContext, url, entity, CONTENT_TYPE, handler);
        } else {
            mClient.get(url, handler);
        }
    }

    private void postCacheLoaded(final DataLoadListener listener, final String content) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCacheLoaded(content);
            }
        });
    }

    /**
     * 该请求的缓存时间，没有缓存时为 0
     */
    public long getCacheTime(Request request) {
        // Reads the time of the row under the same key requestData would use, and posts nothing.
        return getCacheTime(getCacheKey(request));
    }

    public long getCacheTime(int reqType, String body) {
        // Builds the same POST request as requestData(int, String, ...) so the keys match.
        return getCacheTime(typeRequest(reqType, body));
    }

    /**
     * 使所有缓存过期（不删除）
     */
    public void clearCacheTime() {
        ContentValues values = new ContentValues();
        // A time of 0 makes every row older than CACHE_VALID_TIME. The next 500 or 502 request
        // still delivers the stale content through onCacheLoaded, then goes to the network.
        values.put(CacheProvider.Columns.time, 0);
        mContext.getContentResolver().update(CacheProvider.CONTENT_URI, values, null, null);
    }

    private long getCacheTime(String key) {
        Cursor cursor = queryCache(key);
        long time = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                time = cursor.getLong(cursor.getColumnIndex(CacheProvider.Columns.time));
            }
            cursor.close();
        }
        return time;
    }

    private Cursor queryCache(String key) {
        // The url column holds the cache key, which for POSTs with a body is not the plain URL.
        return mContext.getContentResolver().query(CacheProvider.CONTENT_URI, null,
                CacheProvider.Columns.url + " = ?", new String[]{key}, null);
    }

    private void saveCache(int reqType, String key, String content) {
        ContentResolver cr = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CacheProvider.Columns.requestType, reqType);
        values.put(CacheProvider.Columns.url, key);
        values.put(CacheProvider.Columns.content, content);
        values.put(CacheProvider.Columns.time, System.currentTimeMillis());
        // Updates first and inserts only when no row matched, so one key keeps one row and its
        // time is renewed on every save.
        if (cr.update(CacheProvider.CONTENT_URI, values, CacheProvider.Columns.url + " = ?",
                new String[]{key}) == 0) {
            cr.insert(CacheProvider.CONTENT_URI, values);
        }
    }

    private static String getCacheKey(Request request) {
        String url = getFullUrl(request);
        // Appending the body after '#' gives POSTs to one URL with different bodies separate rows.
        // For type-coded calls the body is already in the URL, so the key holds it twice: encoded,
        // then raw after '#'.
        return request.reqMethod == 2 && request.body != null ? url + "#" + request.body : url;
    }

    /**
     * 地址加上参数
     */
    private static String getFullUrl(Request request) {
        if (request.params == null || request.params.isEmpty()) {
            return request.url;
        }
        StringBuilder sb = new StringBuilder(request.url);
        // Uses '&' when the base URL already has a query, e.g. url?p=x with {page:2} gives
        // url?p=x&page=2. The parameters follow the map's iteration order, which also shapes the
        // cache key.
        char sep = request.url.contains("?") ? '&' : '?';
        for (Map.Entry<String, Object> entry : request.params.entrySet()) {
            sb.append(sep).append(encode(entry.getKey())).append('=')
                    .append(encode(String.valueOf(entry.getValue())));
            sep = '&';
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The Java platform must support UTF-8, so returning the raw text here is not expected
            // to happen.
            return s;
        }
    }
}
