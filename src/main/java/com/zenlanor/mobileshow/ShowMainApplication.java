/*
 * Application entry point that publishes the application context, screen size and a device id as
 * static fields for the rest of the app. It then sets up the passport SDK, the image cache and
 * push. init runs these steps in a fixed order: the passport step needs context, and the push
 * receiver later reads IMEI when asking for tags. Push registration and the statistics launch call
 * run only when the runtime package name equals this class's Java package.
 */
package com.zenlanor.mobileshow;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zenlanor.lib.afinal.bitmap.display.FinalBitmap;
import com.zenlanor.lib.afinal.utils.Utils;
import com.zenlanor.mobileshow.bean.PPUserBean;
import com.zenlanor.mobileshow.common.ShowUtil;
import com.zenlanor.mobileshow.util.L;
import com.zenlanor.mobileshow.util.PPUtil;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.zenlanor.platformsdk.PassportLib;
import com.zenlanor.statistics.CYAgent;

import java.io.File;

public class ShowMainApplication extends Application implements PPUtil.LoginCheckListener {

	static public DisplayMetrics displayMetrices;
	// 设备的高度，像素为单位
	public static int screenHight = 0;
	// 设备的宽度，像素为单位
	public static int screenWidth = 0;

	public static Context context;

	public static String IMEI = "";

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		init();
	}

	/**
	 * 初始化程序
	 */
	private void init() {
		context = getApplicationContext();

		initPassportShow();
		initDeviceWidthAndHeightShow();
		iniIMEIShow();
		initAfinalCacheShow();
		L.i("ShowMainApplication", "getApplicationContext().getPackageName():" + context.getPackageName());
		L.i("ShowMainApplication", "getPackageName():" + ShowMainApplication.class.getPackage().getName());
		// Example: if the installed package name differs from com.zenlanor.mobileshow, CYAgent and
		// push registration are skipped entirely.
		if(context.getPackageName().equals(ShowMainApplication.class.getPackage().getName())){
			// cyou埋点
			CYAgent.launchApp(context);
			// 推送注册
			PushInit.XGPushInit(context);
		}
	}

	/**
	 * 夜间提醒开启时删除SHOW_N标签，否则设置该标签
	 */
	public void initNightShowTag() {
		// Reads "pref_key_push_warning_show" from "sp_name_default", defaulting to false, so the
		// SHOW_N tag is set when the preference was never written.
		boolean show = SharedPreferenceManager.read(context, "sp_name_default", "pref_key_push_warning_show", false);
		if (show) {
			PushInit.XGDeleteTag("SHOW_N");
		} else {
			PushInit.XGSetTag("SHOW_N");
		}
	}

	/**
	 * 获取IMEI存入IMEI全局变量中
	 */
	public void iniIMEIShow() {
		IMEI = SharedPreferenceManager.read(context, "com_zenlanor_activate_code_uid", "activate_code_uid", "");
		// A missing stored id, or one shorter than 30 characters, is replaced by a fresh
		// PhoneUtils.getPhoneUID value. The replacement is not written back here, so this lookup
		// repeats on every start.
		if (TextUtils.isEmpty(IMEI)) {
			IMEI = PhoneUtils.getPhoneUID(this);
			L.d("MainApplication_phone_uid==" + IMEI);
		} else {
			L.d("phone_uid_length==" + IMEI.length());
			if (IMEI.length() < 30) {
				IMEI = PhoneUtils.getPhoneUID(this);
				L.d("MainApplication_phone_uid==" + IMEI);
			}
		}
	}

	/**
	 * 获取屏幕宽高
	 */
	private void initDeviceWidthAndHeightShow() {
		displayMetrices = PhoneUtils.getAppWidthAndHeight(this);
		screenHight = displayMetrices.heightPixels;
		screenWidth = displayMetrices.widthPixels;
	}

	/**
	 * afinal的配置库
	 */
	public void initAfinalCacheShow() {
		FinalBitmap fb = FinalBitmap.getInstance(this);
		// 缓存路径
		fb.configDiskCachePath(Utils.getDiskCacheDir(this, File.separator + context.getPackageName() + File.separator + "show" + File.separator + "cache" + File.separator + "afinal").getAbsolutePath());
		// 占用内存
		fb.configMemoryCachePercent(0.1f);
		// 60 * 1024 * 1024 = 62,914,560 bytes of disk cache, alongside the 10% memory share set on
		// the line above.
		fb.configDiskCacheSize(60 * 1024 * 1024);
		fb.configRecycleImmediately(false);
		fb.init();
		ShowUtil.initGifUtil(context);
	}

	/**
	 * 初始化通行证SDK
	 */
	private void initPassportShow() {

		// Passport setup and the account check run only in the main process, so other processes of
		// the app skip them.
		if (isMainProcess(context)) {
			PassportLib.init(getApplicationContext(), GlobleConstant.mAppid, GlobleConstant.mAppKey);
			PassportLib.initPay(GlobleConstant.mBpId, GlobleConstant.mBpKey);
			// open debug log;注意，该日志开关不能在正式版本中置为true
			PassportLib.openLog((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
			 PPUtil.checkPPAccountStatus();
		}

	}

	/**
	 * 判断当前是否运行在主进程
	 */
	public boolean isMainProcess(Context context) {
		// Finds this process by pid among the running processes and compares its name with the
		// package name; if the pid is not listed, false is returned.
		boolean isMainProcess = false;
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (pid == appProcess.pid) {
				L.i("MainApplication", "onCreate()," + "pid=" + pid + ",processName=" + appProcess.processName + ",PackageName=" + getPackageName());
				if (appProcess.processName.equals(getPackageName())) {
					isMainProcess = true;
				}
				break;
			}
		}
		return isMainProcess;
	}

	@Override
	public void doCheckCallback(PPUtil.CheckCallback mCallback, PPUserBean ppUser) {
		// Reports success at once, without looking at ppUser.
		mCallback.onCheckSuccess();
	}

}
