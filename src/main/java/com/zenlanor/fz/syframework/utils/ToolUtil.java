package com.zenlanor.fz.syframework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.telnovel.game.util.UIHelper;
import com.zenlanor.fz.syframework.SYConfig;
import com.zenlanor.fz.syframework.storage.FileStorage;
import com.zenlanor.fz.syframework.storage.StorageFactory;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.text.DecimalFormat;

/**
 * 框架的通用工具方法。
 */
public class ToolUtil {

	public static boolean isEmptyString(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	public static String getStackTraceString(Throwable e) {
		if (e == null) {
			return "";
		}
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	public static void toast(Context context, String msg) {
		if (context != null && msg != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static void toast(Context context, int resId) {
		if (context != null) {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		}
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getAppWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * @return 设备标识（ANDROID_ID），取不到时为空串
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static boolean isSDExists() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * @return 存储卡（没有时为内部数据区）剩余空间，单位KB
	 */
	public static long getSDSizeSpare() {
		File dir = isSDExists() ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
		return dir.getUsableSpace() / 1024;
	}

	public static String getMD5(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(str.getBytes("utf-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				String hex = Integer.toHexString(b & 0xFF);
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(str.hashCode());
		}
	}

	public static String base64Encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * 字节数转为带单位的文字：不足1K为 nB，其余为 n.nK、n.nM、n.nG（小数位数为scale）
	 */
	public static String parseLongToKbOrMb(long size, int scale) {
		StringBuilder pattern = new StringBuilder("0");
		if (scale > 0) {
			pattern.append('.');
			for (int i = 0; i < scale; i++) {
				pattern.append('0');
			}
		}
		DecimalFormat format = new DecimalFormat(pattern.toString());
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024L * 1024) {
			return format.format(size / 1024.0) + "K";
		} else if (size < 1024L * 1024 * 1024) {
			return format.format(size / (1024.0 * 1024)) + "M";
		}
		return format.format(size / (1024.0 * 1024 * 1024)) + "G";
	}

	/**
	 * 图片地址按屏幕宽度适配；服务器不带尺寸参数，原地址即为适配地址
	 */
	public static String getAdapterPicUrl(Context context, String url, int width) {
		return url;
	}

	/**
	 * 按所有行的高度设置列表高度（用于嵌在滚动视图中的列表）
	 */
	public static void setPullLvHeight(Activity activity, ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int width = View.MeasureSpec.makeMeasureSpec(activity.getResources().getDisplayMetrics().widthPixels,
				View.MeasureSpec.AT_MOST);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		setListHeight(listView, height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0));
	}

	/**
	 * 按行数乘行高设置列表高度
	 */
	public static void setPullLvHeight(Activity activity, ListView listView, float itemHeight) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		setListHeight(listView, (int) (count * itemHeight) + listView.getDividerHeight() * Math.max(count - 1, 0));
	}

	private static void setListHeight(ListView listView, int height) {
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		}
		params.height = height;
		listView.setLayoutParams(params);
	}

	/**
	 * 交给系统安装器安装apk
	 * 
	 * @return 文件不存在时为false
	 */
	public static boolean installApk(Context context, File apk) {
		if (apk == null || !apk.exists()) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(UIHelper.getApkUri(context, apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
		return true;
	}

	/**
	 * 启动已安装的应用
	 * 
	 * @return 没有安装或没有启动界面时为false
	 */
	public static boolean lanuchApk(Context context, String packageName) {
		if (isEmptyString(packageName)) {
			return false;
		}
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return false;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	/**
	 * 交给系统卸载应用
	 * 
	 * @return 没有安装时为false
	 */
	public static boolean uninstallApk(Context context, String packageName) {
		if (isEmptyString(packageName)) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	/**
	 * 清除网络数据和图片的缓存
	 */
	public static void clearSYCache(Context context) {
		FileStorage storage = StorageFactory.getFileStorage(context);
		String root = storage.getRootPath();
		if (root == null) {
			return;
		}
		deleteChildren(new File(root + SYConfig.HTTP_CACHE_DIR));
		deleteChildren(new File(root + SYConfig.PIC_CACHE_DIR));
	}

	private static void deleteChildren(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteChildren(f);
			}
			f.delete();
		}
	}
}
