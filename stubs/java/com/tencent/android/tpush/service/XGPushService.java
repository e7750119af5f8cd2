/*
 * Stand-in for Tencent push's com.tencent.android.tpush.service.XGPushService (served by no
 * registry): the push service the app starts. With no push server behind the stand-in it holds
 * no connection; XGPushManager does the work.
 */
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
