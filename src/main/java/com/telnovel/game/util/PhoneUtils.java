package com.telnovel.game.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 手机设备与应用信息
 */
public class PhoneUtils {

    private static final String CHANNEL_KEY = "CHANNEL_ID";
    private static final String DEFAULT_CHANNEL = "0";
    private static final String PACKAGE_FLAG = "telnovel_game";

    public static class AppInfo {
        public String appName = "";
        public String packageName = "";
    }

    public static boolean isNetworkAvailable(Context context) {
        return CheckNetWorkStatus.isNetworkAvailable(context);
    }

    public static int dip2px(Context context, int dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2dip(Context context, int pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 渠道号，写在manifest的meta-data里
     */
    public static String get_Channel_ID(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(CHANNEL_KEY) != null) {
                return String.valueOf(info.metaData.get(CHANNEL_KEY));
            }
        } catch (Exception e) {
            L.e("Read channel id fail: " + e);
        }
        return DEFAULT_CHANNEL;
    }

    public static String getPackageFlag() {
        return PACKAGE_FLAG;
    }

    public static String getCurrentAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Compares two version names part by part as numbers, a missing part counting as 0: "2.0" is
     * newer than "1.9.1", and "1.10" than "1.9". A non-numeric part throws NumberFormatException.
     */
    public static int compareVersion(String a, String b) {
        String[] as = a.trim().split("\\.");
        String[] bs = b.trim().split("\\.");
        int n = Math.max(as.length, bs.length);
        for (int i = 0; i < n; i++) {
            int x = i < as.length ? Integer.parseInt(as[i].trim()) : 0;
            int y = i < bs.length ? Integer.parseInt(bs[i].trim()) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    public static int getCurrentAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 已安装的第三方应用的包名
     */
    public static ArrayList<String> getPackageNameAndRemoveSystem(Context context) {
        ArrayList<String> appList = new ArrayList<String>();
        try {
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            for (PackageInfo packageInfo : packages) {
                if (packageInfo.applicationInfo != null
                        && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    appList.add(packageInfo.packageName.trim());
                }
            }
        } catch (Exception e) {
            L.e("获取包名发生异常：" + e);
        }
        return appList;
    }

    public static String getDeviceUA(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            return System.getProperty("http.agent", "");
        }
    }

    public static String getPhoneUID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getPkgNameByResource(Context context) {
        return context.getPackageName();
    }

    public static boolean isExternalMediaMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isStorageLocationAvailable(String path) {
        File dir = new File(path);
        return dir.exists() && dir.isDirectory() && dir.canWrite();
    }

    /**
     * @return 总的和可用的字节数
     */
    public static long[] getSdCardTotalSize() {
        long[] size = new long[2];
        if (isExternalMediaMounted()) {
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            size[0] = fs.getBlockCountLong() * fs.getBlockSizeLong();
            size[1] = fs.getAvailableBlocksLong() * fs.getBlockSizeLong();
        }
        return size;
    }

    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        DecimalFormat df = new DecimalFormat("0.0");
        if (size >= gb) {
            return df.format((float) size / gb) + "G";
        } else if (size >= mb) {
            return df.format((float) size / mb) + "M";
        } else if (size >= kb) {
            return df.format((float) size / kb) + "K";
        }
        return size + "B";
    }

    /**
     * @param withUnit 是否带单位
     */
    public static String convertFileSize(long size, boolean withUnit) {
        String text = convertFileSize(size);
        return withUnit ? text : text.replaceAll("[A-Z]", "");
    }

    public static String long2String(long size) {
        return convertFileSize(size);
    }

    public static String getTimeOfDay() {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }

    public static String timeStamp2Date(String timeStamp) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(timeStamp)));
        } catch (NumberFormatException e) {
            return timeStamp;
        }
    }

    public static String date2TimeStamp(String date) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime());
        } catch (ParseException e) {
            return "";
        }
    }

    public static Point getRealDeviceResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point p = new Point();
        wm.getDefaultDisplay().getRealSize(p);
        return p;
    }

    public static DisplayMetrics getAppWidthAndHeight(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 从推送进入的页面返回时回到首页
     */
    public static void goBackOperate(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.telnovel.game.MainActivityNew");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void installAPKFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(UIHelper.getApkUri(context, new File(path)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static String getMd5BySmallFile(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                md.update(buf, 0, len);
            }
            return MD5.toHex(md.digest());
        } catch (Exception e) {
            return "";
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception e) {
            }
        }
    }

    public static void copyTextToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static String getFromAssets(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isApplicationInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            return !context.getPackageName().equals(tasks.get(0).topActivity.getPackageName());
        }
        return false;
    }
}
