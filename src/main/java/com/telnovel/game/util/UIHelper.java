package com.telnovel.game.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * 界面提示的辅助方法
 */
public class UIHelper {

    private static final String NOTIFICATION_CHANNEL = "telnovel_download";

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

    /**
     * 点击后打开 intent 的通知
     */
    public static void showNotification(Context context, String title, long id, String content, int icon,
            Intent intent) {
        PendingIntent pi = PendingIntent.getActivity(context, (int) id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = newBuilder(context).setSmallIcon(icon).setContentTitle(title)
                .setContentText(content).setContentIntent(pi).setAutoCancel(true).build();
        getNotificationManager(context).notify((int) id, notification);
    }

    /**
     * 应用下载的通知，显示下载进度；下载完成给出安装包时点击安装
     *
     * @param total   总大小，不大于 0 时不显示进度
     * @param apkFile 下载完成的安装包，未完成时为 null
     * @param alert   是否提醒（进度更新时不提醒）
     */
    public static void showNotificationAppDownload(Context context, String title, String content, String ticker,
            int icon, int id, long total, long current, File apkFile, boolean alert) {
        Notification.Builder builder = newBuilder(context).setSmallIcon(icon).setContentTitle(title)
                .setContentText(content).setTicker(ticker).setOnlyAlertOnce(!alert);
        if (apkFile != null) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(getApkUri(context, apkFile), "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            builder.setContentIntent(PendingIntent.getActivity(context, id, install,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).setAutoCancel(true);
        } else if (total > 0) {
            builder.setProgress(100, (int) (current * 100 / total), false);
        }
        getNotificationManager(context).notify(id, builder.build());
    }

    /**
     * 交给安装器的安装包地址：Android 7 起不能把 file:// 地址交给别的应用，改由 FileProvider 给出 content://
     * 地址（收到的一方要有 FLAG_GRANT_READ_URI_PERMISSION）；更早的安装器只认 file://
     */
    public static Uri getApkUri(Context context, File apkFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, "com.telnovel.game.FileProvider", apkFile);
        }
        return Uri.fromFile(apkFile);
    }

    private static Notification.Builder newBuilder(Context context) {
        NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL, "下载",
                NotificationManager.IMPORTANCE_LOW);
        getNotificationManager(context).createNotificationChannel(channel);
        return new Notification.Builder(context, NOTIFICATION_CHANNEL);
    }

    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void cancelNotification(Context context, int id) {
        getNotificationManager(context).cancel(id);
    }

    /**
     * 动图在硬件加速下不能绘制，改用软件层
     */
    public static void changeViewLayerType(View view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
