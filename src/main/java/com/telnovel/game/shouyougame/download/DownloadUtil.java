/*
 * Static helpers for downloads: building paths for APKs, temporary files and media through the
 * framework's FileStorage. It also decides whether the current network lets a download start, and
 * reports download statistics with id and type parsed from the download URL. Path helpers call
 * FileStorage.createPath on every call.
 */
package com.telnovel.game.shouyougame.download;

import android.content.Context;
import android.content.Intent;

import com.zenlanor.fz.syframework.SYConfig;
import com.zenlanor.fz.syframework.net.HttpUtil;
import com.zenlanor.fz.syframework.storage.FileStorage;
import com.zenlanor.fz.syframework.storage.StorageFactory;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.bean.DownloadModel;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.L;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 下载工具类
 * 一些常量和静态方法……
 */
public class DownloadUtil {

    public static final String BOARDCASE_KEY = "package";

    // 获取下载根存储目录
    public static String getApkDownloadPathDir(Context context) {

        FileStorage fs = StorageFactory.getFileStorage(context);

        //creat a tree of files for path
        String path = fs.createPath(SYConfig.DOWNLOAD_PATH);
        return path;
    }

    //获得下载的临时路径
    public static String getApkDownloadTempPathDir(Context context) {
        FileStorage fs = StorageFactory.getFileStorage(context);

        // The temp directory sits inside the download directory.
        String path = fs.createPath(SYConfig.DOWNLOAD_PATH + File.separator+ SYConfig.DOWNLOAD_TEMP_DIR );
        return path;
    }

    //根据 下载资产的id 来选择文件存取的路径
    public static String getApkDownloadTempPathByDownloadId(Context context, int downloadId) {
        String tmpDir = getApkDownloadTempPathDir(context);
        // E.g. id 42 gives the temp directory, the separator, then "42", so each download id maps
        // to its own path.
        String path = tmpDir + File.separator + downloadId;
        return path;
    }

    // 获取媒体文件的目录
    public static String getMediaDownloadPathDir(Context context) {
        FileStorage fs = StorageFactory.getFileStorage(context);

        //creat a tree of files for path
        String path = fs.createPath(SYConfig.MEDIA_PATH);
        return path;
    }

    /**
     * 检查当前网络是否可以直接开始下载任务，
     * 必要时给出提示或弹出确认框
     * checkDownoadState
     */
    public static boolean checkDownoadState(Context context, DialogUtil.CustomDialogCallBack customDialogCallBack) {
        // Starts false, so every branch except Wi-Fi or unprompted mobile data returns false,
        // including a null context.
        boolean bRet = false;
        if (null != context) {
            // 没有网络
            if (HttpUtil.getNetType(context) == HttpUtil.UNAVAILABLE) {

                ToolUtil.toast(context, "哎呀，手机好像是没连上网~");
            } else if (HttpUtil.getNetType(context) != HttpUtil.WIFI) {

                //如果网络设置之中选择了：手机网络下不下载
                if (DownloadConfigSp.getNotWifiBlock(context)) {
                    // Blocking on mobile data takes precedence over the warning setting, so with
                    // both set only the toast is shown.
                    ToolUtil.toast(context, "请您在有WiFi的环境下进行下载操作");
                }

                else {

                    //如果选择：手机网络下下载时提醒
                    if (DownloadConfigSp.getNotWifiWarn(context)) {

                        //设置回调，提示框确认后调用
                        DownloadDialogActivity.setCallback(customDialogCallBack);

                        // 启动对话框
                        Intent intent = new Intent(context, DownloadDialogActivity.class);
                        // Needed because the context may not be an activity, and starting an
                        // activity from a non-activity context requires a new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The method still returns false here; the download goes on only if the
                        // dialog later invokes the stored callback.
                        context.startActivity(intent);
                    }
                    //不需提醒，直接下载
                    else {
                        bRet = true;
                    }
                }
            } else {
                bRet = true;
            }
        }

        //返回true 可直接下载；false 不下载或已弹出提示框
        return bRet;
    }

    //数据统计 操作处理
    public static void downloadBIStatistics(AppModel appModel, BIBaseStatistics.DisAction disAction, int count) {
        // Without a recorded download position no statistic is sent.
        if (appModel == null || ToolUtil.isEmptyString(appModel.getDownloadPostion())) {
            return ;
        }
        // A DownloadModel reports its own download URL; any other AppModel uses its package URL.
        String url = appModel instanceof DownloadModel ? ((DownloadModel)appModel).getDownloadUrl() : appModel.getPackageUrl();
        if (ToolUtil.isEmptyString(url)) {
            return ;
        }

        Pattern patternUrlParam = Pattern.compile("(\\?|&)?(\\w+)=([^&]+)(&|$)?");
        Matcher matcher = patternUrlParam.matcher(url);

        String id="";
        String type = "";
        while (matcher.find()) {
            if ("id".equals(matcher.group(2))) {
                id = matcher.group(3);
            }
            if ("type".equals(matcher.group(2))) {
                type = matcher.group(3);
            }
        }

        L.d("DownloadBI", "[id]" + id + "[name]" + appModel.getGameName()
                + "[type]" + type + "[position]" + appModel.getDownloadPostion()
                + "[action]" + disAction + "[com]" + count);

        BIStatistics.setMoudleDist(id, appModel.getGameName(), type, appModel.getDownloadPostion(), disAction, count);
    }
}
