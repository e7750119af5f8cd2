package com.telnovel.game.util;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

/**
 * 界面提示的辅助方法
 */
public class UIHelper {

    private static final String NETWORK_ERROR = "网络不给力，请稍后重试";

    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public static void toast(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void toast(Context context, String msg, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, duration).show();
    }

    public static void toast(Context context, int resId) {
        if (context == null) {
            return;
        }
        toast(context, context.getString(resId));
    }

    /**
     * 网络请求失败时的提示
     */
    public static void toast(Context context, Throwable error) {
        L.e("Request error: " + error);
        toast(context, NETWORK_ERROR);
    }

    public static void toastAsync(final Context context, final String msg) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                toast(context, msg);
            }
        });
    }

    public static void toastAsync(final Context context, final int resId) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                toast(context, resId);
            }
        });
    }

    public static void toastAsync(final Context context, final Throwable error) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                toast(context, error);
            }
        });
    }

    public static void showImportSuccToast(Context context) {
        toast(context, "导入成功");
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(id);
    }

    /**
     * 动图在硬件加速下不能绘制，改用软件层
     */
    public static void changeViewLayerType(View view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
