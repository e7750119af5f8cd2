/*
 * A process-wide singleton that turns three request kinds into RequestManager calls. The app
 * recommendation request is built as a Request object with a URL, body and method, while the
 * version check and subscription requests go by numeric type code. Each method maps the useCache
 * flag to a RequestManager cache type and passes the listener on unchanged.
 */
package com.telnovel.game.util;

import android.content.Context;

import com.telnovel.game.GlobleConstant;
import com.telnovel.game.net.RequestManager;

/**
 * 旧的数据请求入口，经 RequestManager 发出
 */
public class DataManager {

    /** 检查更新的请求类型码 */
    private static final int REQ_TYPE_VERSION = 13;
    /** 频道订阅的请求类型码 */
    private static final int REQ_TYPE_ADD_SUB = 22;

    /**
     * Created on the first getInstance call. The RequestManager is fetched with that first call's
     * context, and contexts passed later are ignored.
     */
    private static DataManager sInstance;

    private final RequestManager mRequestManager;

    /**
     * 请求结果回调，均在主线程
     */
    public static abstract class DataLoadListener extends RequestManager.DataLoadListener {
    }

    private DataManager(Context context) {
        mRequestManager = RequestManager.getInstance(context);
    }

    /**
     * synchronized so that two threads calling at the same time cannot create two instances.
     */
    public static synchronized DataManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DataManager(context);
        }
        return sInstance;
    }

    /**
     * 推荐应用
     *
     * @param useCache 是否先回调缓存
     */
    public void requestGetApp(String body, DataLoadListener listener, boolean useCache) {
        RequestManager.Request request = new RequestManager.Request();
        request.url = GlobleConstant.URL_APP;
        request.reqMethod = 2;
        request.body = body;
        // true selects CACHE_TYPE_FORCE_REFRESH and false selects CACHE_TYPE_NO_CACHE;
        // RequestManager decides what each type does. The other two methods use the same mapping.
        mRequestManager.requestData(request, listener,
                useCache ? RequestManager.CACHE_TYPE_FORCE_REFRESH : RequestManager.CACHE_TYPE_NO_CACHE);
    }

    /**
     * 检查更新
     */
    public void requestGetVersion(String body, DataLoadListener listener, boolean useCache) {
        mRequestManager.requestData(REQ_TYPE_VERSION, body, listener,
                useCache ? RequestManager.CACHE_TYPE_FORCE_REFRESH : RequestManager.CACHE_TYPE_NO_CACHE);
    }

    /**
     * 订阅或取消订阅频道
     */
    public void requestAddSub(String body, DataLoadListener listener, boolean useCache) {
        mRequestManager.requestData(REQ_TYPE_ADD_SUB, body, listener,
                useCache ? RequestManager.CACHE_TYPE_FORCE_REFRESH : RequestManager.CACHE_TYPE_NO_CACHE);
    }
}
