package com.telnovel.game.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telnovel.game.GlobleConstant;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用包采集：把已安装的第三方应用包名报给服务器，报完即停止
 */
public class CollectAppPackageService extends Service {

    private static final String TAG = "CollectAppPackageService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        JSONObject body = new JSONObject();
        try {
            body.put("uid", PhoneUtils.getPhoneUID(this));
            body.put("channel", PhoneUtils.get_Channel_ID(this));
            body.put("packages", new JSONArray(PhoneUtils.getPackageNameAndRemoveSystem(this)));
        } catch (JSONException e) {
            L.e(TAG, "Build package list fail: " + e);
        }
        RequestManager.Request request = new RequestManager.Request();
        request.url = GlobleConstant.URL_APP_COLLECT;
        request.reqMethod = 2;
        request.body = body.toString();
        RequestManager.getInstance(this).requestData(request, new RequestManager.DataLoadListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                L.d(TAG, "Collect app package success: " + statusCode);
                stopSelf(startId);
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                L.d(TAG, "Collect app package fail: " + error);
                stopSelf(startId);
            }
        }, RequestManager.CACHE_TYPE_NO_CACHE);
        return START_NOT_STICKY;
    }
}
