/*
 * Sets up process-wide state when the app starts: onCreate runs init, which fills the static lists
 * and fields that other classes read directly or through getContext, getInstance and getCPUClock.
 * Order matters in init: context is assigned before every step that reads it, and instance is
 * assigned last, so getInstance returns null until the whole setup has run. Database setup
 * compares a library version stored in shared preferences with the current one and writes the
 * newer value back. When onSYFrameworkInit runs, it builds the local cache and fills it with the
 * user-installed packages.
 */
package com.telnovel.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.sharesdk.framework.ShareSDK;

import com.zenlanor.fz.syframework.SYFramework;
import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.zenlanor.mobileshow.ShowMainApplication;
import com.zenlanor.mobileshow.bean.PPUserBean;
import com.zenlanor.platformsdk.PassportLib;
import com.telnovel.game.ad.bean.AdInfo;
import com.telnovel.game.bean.DownloadTask;
import com.telnovel.game.download.VideoDownloadService;
import com.telnovel.game.exception.CrashHandler;
import com.telnovel.game.exception.CyouUncaughtExceptionHandler;
import com.telnovel.game.exception.CyouUncaughtExceptionHandlerCallback;
import com.telnovel.game.media.CYouInfos;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.util.LocalCacheManager;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.sharedpreferences.StorageLocationPathKeeper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.bitmap.display.FinalBitmap;
import net.tsz.afinal.utils.Utils;

public class MainApplication extends ShowMainApplication implements SYFrameworkApplication {
    
    /**
     * Application context assigned in init; it stays null until onCreate has reached that step.
     */
    public static Context context;
    /** 屏幕高度 */
    public static int screenHight = 0;
    /** 屏幕宽度 */
    public static int screenWidth = 0;
    public static DisplayMetrics displayMetrices;
    public static String IMEI = "";

    public static FinalBitmap fb;

    /** 游戏下载列表 记录游戏下载 软件下载 下载总数 */
    public static List<Object[]> appDownlaodList = null;

    /** 安装App的包名 */
    public static ArrayList<String> appPackageName = null;

    /**
     * Cached result of CYouInfos.getCPUClock; 0 means not yet read.
     */
    private static int CPU_CLOCK = 0;

    /** 绑定Baidu后的唯一id */
    public static String baiduBindContent = null;
    /** 当前礼包所属游戏 */
    public static String gameCode = "";

    public static List<Map<String, Object>> appDownloadInfos = null;

    /** 是否add过sort 只执行一次 true:已执行 false：未执行 */
    public static boolean isAddSort = true;

    /** 视频广告播放状态 0：不处于播放状态 1：正在播放 */
    public static int PLAYER_STATUS = 0;
    public static int DOWNLOAD_STATUS = 0;
    // 应用开启时活动Activity列表
    public static ArrayList<Activity> actList = null;
    public static String passData = "";

    // 回到主页之后 返回之后仍然跳回上次一个页面 时间判断
    private static long MySubTime = 0;
    /** 精简版本 **/
    public static boolean isLite = false;
    private String oldDbversion;
    private FinalDb mDb = null;
    // 正在下载的列表
    public static ArrayList<DownloadTask> downloadingList;

    private static MainApplication instance;
    private Intent serviceIntent;

    public static ArrayList<AdInfo> adInfos;

    protected CyouUncaughtExceptionHandler crashHandler;
    protected CyouUncaughtExceptionHandlerCallback uncaughtExceptionHandlerCallback;
    /**
     * initException registers the crash handler only when this is true at the moment onCreate
     * runs.
     */
    public boolean isCatchException = false;//是否去catch Exception
    private SYFramework syFramework;
    private LocalCacheManager localCacheManager;

    @Override
    public void onCreate() {
        super.onCreate();
    	init();
    }


    private void init() {
        // The lists are created first, so addAct, removeAllAct and the download code can use them
        // once init has run.
        downloadingList = new ArrayList<DownloadTask>();
        appDownlaodList = new ArrayList<Object[]>();
        appDownloadInfos = new ArrayList<Map<String, Object>>();
        actList = new ArrayList<Activity>();
        context = getApplicationContext();
        // Passport setup only runs in the main process; see isMainProcess.
        initPassport();
        initDeviceWidthAndHeight();
        iniIMEI();
        initException();
        initAfinalCache();
        initDefaultStoragePath();
        initDB();
        syFramework = new CyouSYFramework(this);
        
        // 统计初始化
        StatisticsInit.init();
        initVideoDownloadService();
        //ShareSdk
        initShareSdk();
        //信鸽推送
        PushInit.XGPushInit(context);
        instance = this;
    }

    /**
     * Keeps a saved storage path if it is non-empty and still available. Otherwise it saves the
     * EXTERNAL_STORAGE location if that is available, or else the mounted external storage
     * directory. If neither is available, nothing is written and the old value stays.
     */
    private void initDefaultStoragePath() {
        String spv = StorageLocationPathKeeper.getStorageLocationPath(context);
        if (TextUtils.isEmpty(spv) || !PhoneUtils.isStorageLocationAvailable(spv)) {
            if (StorageLocationPathKeeper.StorageLocation.EXTERNAL_STORAGE.isAvailable) {
                StorageLocationPathKeeper.saveStorageLocationPath(context, StorageLocationPathKeeper.StorageLocation.EXTERNAL_STORAGE.locationPath);
            } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                StorageLocationPathKeeper.saveStorageLocationPath(context, Environment.getExternalStorageDirectory().getPath());
            }
        }
    }

    /**
     * ShareSDK
     */
    private void initShareSdk() {
        ShareSDK.initSDK(context);
    }

    /**
     * 初始化文件下载服务
     */
    private void initVideoDownloadService() {
        serviceIntent = new Intent(this, VideoDownloadService.class);
        startService(serviceIntent);
    }

    /**
     * 得到IMEI
     */
    public void iniIMEI() {
        // The stored uid is kept only if it has at least 30 characters. An empty value or a
        // shorter one, for example 15 characters, is replaced by PhoneUtils.getPhoneUID. This
        // method does not write the new value back.
        IMEI = SharedPreferenceManager.read(context, "com_zenlanor_activate_code_uid", "activate_code_uid",
                "");
        TestUtils.logI("MainApplication_phone_uid-IMEI：" + IMEI);
        if (TextUtils.isEmpty(IMEI)) {
            IMEI = PhoneUtils.getPhoneUID(this);
            TestUtils.logI("MainApplication_phone_uid-IMEI：" + IMEI);
            L.d("MainApplication_phone_uid==" + IMEI);
        } else {
            L.d("phone_uid_length==" + IMEI.length());
            if (IMEI.length() < 30) {
                IMEI = PhoneUtils.getPhoneUID(this);
                TestUtils.logI("MainApplication_phone_uid-IMEI：" + IMEI);
                L.d("MainApplication_phone_uid==" + IMEI);
            }
        }
    }


    /**
     * 初始device HeightAndWidth
     */
    private void initDeviceWidthAndHeight() {
        // Height and width come from the metrics returned here, so both screen fields stay 0 until
        // this runs.
        displayMetrices = PhoneUtils.getAppWidthAndHeight(this);
        screenHight = displayMetrices.heightPixels;
        screenWidth = displayMetrices.widthPixels;
    }

    /** 捕捉异常 */
    private void initException() {
        if (isCatchException) {
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(getApplicationContext());
        }
    }

    @Override
    public void onTerminate() {
        L.i("MainApplication", "onTerminate");
        super.onTerminate();
    }

    /** 实例化FinalBitmap，可以加载图片的工具类 */
    private void initAfinalCache() {
        fb = FinalBitmap.create(this);
        // The disk cache directory is built from the package name, so context must already be set.
        fb.configDiskCachePath(Utils.getDiskCacheDir(this, "/" + context.getPackageName() + "/17173/cache/afinal").getAbsolutePath());
        fb.configMemoryCachePercent(0.1f);
        // 60 MB disk cache, 1024 * 1024 * 60 = 62,914,560 bytes.
        fb.configDiskCacheSize(1024 * 1024 * 60);
        fb.configRecycleImmediately(false);
        // init is called after every config call so the settings take effect.
        fb.init();
    }

    /**
     * Lazily reads and caches the CPU clock. If CYouInfos returns 0, the value is not cached and
     * is read again on the next call.
     */
    public static int getCPUClock() {
        if (CPU_CLOCK == 0) {
            CPU_CLOCK = CYouInfos.getCPUClock();
        }
        return CPU_CLOCK;
    }

    public static long getMySubTime() {
        return MySubTime;
    }

    public static void setMySubTime(long mySubTime) {
        MySubTime = mySubTime;
    }

    /**
     * Requires init to have created actList.
     */
    public static void addAct(Activity act) {
        actList.add(act);
    }

    /**
     * Finishes every non-null tracked activity, then empties the list so finished activities are
     * not kept.
     */
    public static void removeAllAct() {
        for (Activity act : actList) {
            if (null != act)
                act.finish();
        }
        actList.clear();
    }

    public static void removeAct(Activity act) {
        if (null != actList && null != act)
            actList.remove(act);
    }

    @Override
    public   SYFramework getSYFramework() {
        return syFramework;
    }

    /**
     * Creates the cache manager before the package scan. If the scan throws, the exception is
     * logged and getLocalCacheManager still returns a manager without package infos.
     */
    @Override
    public void onSYFrameworkInit() {
        localCacheManager = new LocalCacheManager();
        try {
            initPreferData();
        } catch (Exception e) {
            L.e("onSYFrameworkInit_initPreferData()", ToolUtil.getStackTraceString(e));
        }
    }

    /**
     * Keeps only packages without FLAG_SYSTEM and excludes this app itself. The local
     * appPackageName hides the static field of the same name, which is left untouched.
     */
    private void initPreferData() throws Exception {
        PackageManager manager = getPackageManager();
        String appPackageName = getApplicationInfo().packageName;
        List<PackageInfo> allPkgList = manager.getInstalledPackages(0);
        List<PackageInfo> pkgList = new ArrayList<PackageInfo>();
        for (PackageInfo packageInfo : allPkgList) {
            if (((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) && !appPackageName.equals(packageInfo.packageName)) {
                pkgList.add(packageInfo);
            }
        }
        localCacheManager.setPackageInfos(pkgList);
    }
    
    public LocalCacheManager getLocalCacheManager() {
        return localCacheManager;
    }
    
    public static Context getContext() {
       return context;
    }

    /**
     * SDK init, payment keys, debug logging and the account status check run only in the main
     * process. Logging is on when the app is built debuggable.
     */
    void initPassport(){
        if(isMainProcess(getContext())){
            PassportLib.init(getApplicationContext(), "YOUR_PASSPORT_APP_ID", "YOUR_PASSPORT_APP_KEY");
            PassportLib.initPay(GlobleConstant.mBpId, GlobleConstant.mBpKey);
            PassportLib.openLog((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            PPUtil.checkPPAccountStatus();
        }
    }
    
    @SuppressLint("NewApi")
    String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        getPackageName();
        return null;
    }
    
    @Override
    public boolean isMainProcess(Context context){
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (pid == appProcess.pid) {
                L.i("MainApplication", "onCreate(),pid="+pid+",processName="+appProcess.processName+",PackageName="+getPackageName());
                if(appProcess.processName.equals(getPackageName()))
                   return true;
            }
        }
        return false;
    }
    /**
     * Reads the stored library version, using a default if none is saved, and opens the database
     * with it. When the database reports isWriteXmlVersion, the stored version is read again and
     * replaced by LIBVERSION only if LIBVERSION is newer.
     */
    public void initDB() {
        oldDbversion = SharedPreferenceManager.read(this, "sp_name_strategy", "libVersion", GlobleConstant.DEFAULTVALUELIBVERSION);
        mDb = FinalDb.create(this, 1, GlobleConstant.DB_NAME,GlobleConstant.LIBVERSION, oldDbversion);
        if (mDb.isWriteXmlVersion) {
            oldDbversion = SharedPreferenceManager.read(this, "sp_name_strategy", "libVersion", GlobleConstant.DEFAULTVALUELIBVERSION);
            if (compareVersion(GlobleConstant.LIBVERSION, oldDbversion)) {
                SharedPreferenceManager.write(getApplicationContext(), "sp_name_strategy", "libVersion", GlobleConstant.LIBVERSION);
            }
        }
    }

    public static MainApplication getInstance() {
        return instance;
    }
    
    /**
     * Lazily opens the database with the same version bookkeeping as initDB, using the
     * oldDbversion that initDB last read.
     */
    public FinalDb getDBInstance() {
        if (mDb == null) {
            mDb = FinalDb.create(this, 1, GlobleConstant.DB_NAME, GlobleConstant.LIBVERSION, oldDbversion);
            if (mDb.isWriteXmlVersion) {
                oldDbversion = SharedPreferenceManager.read(this, "sp_name_strategy", "libVersion", GlobleConstant.DEFAULTVALUELIBVERSION);
                if (compareVersion(GlobleConstant.LIBVERSION, oldDbversion)) {
                    SharedPreferenceManager.write(getApplicationContext(), "sp_name_strategy", "libVersion", GlobleConstant.LIBVERSION);
                }
            }
        }
        return mDb;
    }

    /**
     * Returns true only if the first differing numeric part of currentDbVersion is larger,
     * comparing only as many parts as the shorter version has. For example, "2.1.0" against
     * "2.0.5" gives true at the second part, while "1.2" against "1.2.3" gives false because both
     * shared parts are equal. Integer.valueOf throws NumberFormatException on a non-numeric part.
     */
    public boolean compareVersion(String currentDbVersion, String oldDbVersion) {
        boolean isupdata = false;
        String currents[] = split(currentDbVersion, ".");
        String olds[] = split(oldDbVersion, ".");
        int lenth = 0;
        if (currents.length >= olds.length) {
            lenth = olds.length;
        } else {
            lenth = currents.length;
        }
        for (int i = 0; i < lenth; i++) {
            if (Integer.valueOf(currents[i]) > Integer.valueOf(olds[i])) {
                isupdata = true;
                break;
            } else if (Integer.valueOf(currents[i]).intValue() == Integer.valueOf(olds[i]).intValue()) {
                continue;
            } else {
                break;
            }

        }
        return isupdata;
    }

    /**
     * StringTokenizer skips empty tokens, so "1..2" splits into ["1", "2"] and an empty string
     * into an empty array.
     */
    public String[] split(String string, String delimiter) {
        StringTokenizer st = new StringTokenizer(string, delimiter);
        String[] fields = new String[st.countTokens()];
        int i = 0;
        while (st.hasMoreTokens()) {
            fields[i++] = st.nextToken();
        }
        return fields;
    }

    @Override
    public void doCheckCallback(final com.zenlanor.mobileshow.util.PPUtil.CheckCallback callback, PPUserBean ppUserBean) {
        callback.onCheckSuccess();
    }

}
