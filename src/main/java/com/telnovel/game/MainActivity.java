/*
 * Hosts the app's five-tab home screen and drives startup work around it: analytics and push
 * setup, a shortcut on first run, default subscriptions, a background thread that pauses stale
 * downloads and reads the screen size, and a version check. Tab clicks and onCreate post
 * UPDATE_FRAGMENT to the handler, which lazily adds the tab's fragment by tag, hides all tagged
 * fragments and shows the chosen one. The version check decides between an upgrade dialog and a
 * pending screen-ad dialog; the ad shows only once the check has finished and a sticky broadcast
 * has supplied its data, in either order. The upgrade dialog calls back into positiveButton or
 * negativeButton, which download and install the package or record the refusal time used by
 * periodic reminders.
 */
package com.telnovel.game;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.ShareSDK;

import com.zenlanor.statistics.CYAgent;
import com.loopj.android.http.DownloadHttpResponseHandler;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.bean.VersionInfo;
import com.telnovel.game.download.VideoDownloadManager;
import com.telnovel.game.download.VideoDownloadService;
import com.telnovel.game.fragment.GiftTabFragment;
import com.telnovel.game.fragment.NewsFragment;
import com.telnovel.game.fragment.SquareFragment;
import com.telnovel.game.fragment.VideoNewsFragmentParent;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.net.WebService;
import com.telnovel.game.parse.VersionInfoParser;
import com.telnovel.game.parse.api.DefaultSubStrategyParse;
import com.telnovel.game.service.CollectAppPackageService;
import com.telnovel.game.util.AdvertisingManager;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.util.Utility;
import com.telnovel.game.util.dialogMode;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the callback for the upgrade dialog's two buttons and as the click listener for the
 * guide view.
 */
public class MainActivity extends FragmentActivity implements dialogMode.buttonCallBack, View.OnClickListener {

	public final static int PAGE_INDEX_STATEGY = 0;
	public final static int PAGE_INDEX_GIFT = 1;
	public final static int PAGE_INDEX_NEWS = 2;
	public final static int PAGE_INDEX_VIDEONEWS = 3;
	public final static int PAGE_INDEX_SQUARE = 4;

	/**
	 * Order must match the child order of the nav_bar layout, since initTabs maps child i to page
	 * index i; TAB_COUNT is therefore 5.
	 */
	public int[] PAGE_INDICES = { PAGE_INDEX_STATEGY, PAGE_INDEX_GIFT, PAGE_INDEX_NEWS, PAGE_INDEX_VIDEONEWS,
			PAGE_INDEX_SQUARE };
	public int TAB_COUNT = PAGE_INDICES.length;

	public final String FLAG_17173 = "1.3.0060";

	/**
	 * Static, so it is shared with any code reading the current tab; it also indexes mTabItems, so
	 * it must stay in 0..TAB_COUNT-1.
	 */
	public static int mCurrentTabIndex;

	private static final String ISFIRSTSTARTTOCREATESHORTCUTNAME = "first_start_to_create_shortcut";
	/**
	 * Time of the last back press that showed the exit hint; a second press within
	 * DoubleBackPressedInterval milliseconds of it exits.
	 */
	private long lastBackPressedTime = 0;
	private static final int DoubleBackPressedInterval = 1000;
	public static final String PREF_KEY_SAVED_TAB_INDEX = "saved_tab_index";// 记住重新打开时进入的界面

	private Intent serviceIntent;
	private String extra_shootdialog_info;
	/** 自动升级 */
	private static String mUrl = "http://cdn.market.hiapk.com/data/upload/2013/08_16/13/com.zenlanor.fz.embarrassedpic_133335.apk";
	/** 自动升级 类型：8 每次启动提醒，9 定期提醒，10 强制升级 */
	private static String mType = "";
	private LinearLayout mTab;
	private ImageView[] mTabItems;
	private SharedPreferences mPreference;
	private FragmentManager fm;
	/**
	 * Screen height and width in pixels; 800 and 480 are only used until the real resolution has
	 * been read.
	 */
	public static int SH = 800;
	public static int SW = 480;
	/**
	 * Set once SH and SW hold the real resolution, by either the startup thread or
	 * getSW/getSWAndSH.
	 */
	private static boolean isScreenSizeInited = false;
	private ProgressDialog mProgressDialog = null;

	public static final String KEY_CURRENT_APP_TIME = "current_app_time";
	public static final String KEY_UPGRADE_APP_FRQ_TIME = "upgrade_app_frq_time";

	public static final String KEY_AWAKE_APP_TIME = "awake_app_time";
	public static final String SHARED_PREFERENCES_AWAKE_APP_TIME = "shared_preferences_awake_app_time";
	public static final String SHARED_PREFERENCES_UPGRADE_APP_TIME = "sp_upgrade_app_name";

	private View v_guide; //新手引导图

	public static final String ACTION_SHOOTDIALOG_INFO = "actionShootDiloag";
	public static final String EXTRA_SHOOTDIALOG_INFO = "extraShootDiloag";
	public static final String ACTION_FEEDBACK_NEWREPLY = "action_feedback_newreply";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		L.i("MainActivity", "onCreate SystemProperty.SC_AD_show_libao = " + SystemProperty.SC_QITA);
		String versionName = PhoneUtils.getCurrentAppVersionName(MainActivity.this);
		PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit()
				.putString("pref_key_guideversion", versionName).commit();
		// 统计、 tracking
		TCAgent.init(this);
		TCAgent.setReportUncaughtExceptions(true);
		// 启动 信鸽推送
		XGPushStart();

		setTestTag();
		collectAppPackage();

		v_guide = findViewById(R.id.v_guide);
		v_guide.setOnClickListener(this);
		
		initTabs();
		mPreference = PreferenceManager.getDefaultSharedPreferences(this);
		// The saved index is restored so the app reopens on the last tab; it defaults to 0 when
		// nothing was saved.
		mCurrentTabIndex = mPreference.getInt(PREF_KEY_SAVED_TAB_INDEX, 0);
		if(!SystemProperty.SC_QITA && mCurrentTabIndex==PAGE_INDEX_GIFT){//if礼包为手游专属，手游状态下，分包升级时重置礼包tab选中状态
			mCurrentTabIndex = 0;
			mPreference.edit().putInt(PREF_KEY_SAVED_TAB_INDEX, mCurrentTabIndex).commit();
		}
		initFragment();

		// Removing before sending keeps at most one pending UPDATE_FRAGMENT, so rapid requests
		// switch fragments only once.
		handler.removeMessages(UPDATE_FRAGMENT);
		handler.sendEmptyMessage(UPDATE_FRAGMENT);

		// Requires mTabItems, so initTabs must run before this line.
		mTabItems[mCurrentTabIndex].setSelected(true);
		if (mCurrentTabIndex == PAGE_INDEX_SQUARE) {
			int feedBackFlag = SharedPreferenceManager.read(this, "sp_name_default",
					"pref_key_feedback_hasNewReply", 0);
			// Opening straight onto the square tab clears the new-reply bit (value 2) and keeps
			// only bit 0; for example a stored 3 becomes 1, and getNavItemResources then shows the
			// plain square icon.
			feedBackFlag &= 1;

			SharedPreferenceManager.write(this, "sp_name_default",
					"pref_key_feedback_hasNewReply", feedBackFlag);
		}

		ShareSDK.initSDK(this);
		getVersion();

		addShortCut();

		subsribeDefaultStrategys();

		// Runs off the main thread so the database pause and resolution lookup do not block
		// startup; SH and SW may still hold their defaults until it finishes.
		new Thread() {

			@Override
			public void run() {
				// 程序打开时，下载状态为正在下载的任务应该暂停
				VideoDownloadManager.getInstance(MainActivity.this).pauseAllTaskInDB();

				// 获得屏幕尺寸
				Point p = PhoneUtils.getRealDeviceResolution(MainActivity.this);
				SH = p.y;
				SW = p.x;
				isScreenSizeInited = true;

				serviceIntent = new Intent(MainActivity.this, VideoDownloadService.class);
				startService(serviceIntent);

			};
		}.start();

		// The warning toast appears only on a 2G connection and only while the stored warning
		// switch is on, which it is by default.
		if (Utility.is2G(MainActivity.this)) {

			if (SharedPreferenceManager.read(MainActivity.this, PREFERENCES_NAME_NETWARNING, NETWARNING, true)) {

				L.d("Main activity started, warning on, show the toast: 您当前处于非WiFi网络环境");
				UIHelper.toast(MainActivity.this, "您当前处于非WiFi网络环境");
			}
		}

		// Registered here and unregistered in onDestroy, so the square tab badge can update for
		// the whole life of the activity, even while paused.
		registerReceiver(mFeedBackReceiver, new IntentFilter(ACTION_FEEDBACK_NEWREPLY));

	}

	private void collectAppPackage() {
		Intent intent = new Intent(this, CollectAppPackageService.class);
		startService(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// getFragment may create and add the fragment if it does not exist yet; the result is
		// forwarded only when that fragment is a GiftTabFragment.
		Fragment currentFragment = getFragment(mCurrentTabIndex);
		if (currentFragment instanceof GiftTabFragment) {
			currentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	// 启动信鸽推送服务
	private void XGPushStart() {
		// Push registration happens only when the settings switch is on, which it is by default.
		XGPushConfig.enableDebug(this, false);
		boolean pushState = SharedPreferenceManager.read(MainActivity.this,
				"sp_name_settings", "config_push_message", true);
		if (pushState) {
			XGPushManager.registerPush(this);
		}
	}

	private void initFragment() {
		fm = getSupportFragmentManager();
	}

	private void switchFragment(Fragment fragment) {
		if (fragment != null) {
			// Hiding and showing are two separate transactions; commitAllowingStateLoss lets both
			// run even after the activity state has been saved.
			hideFragment();
			FragmentTransaction ft = fm.beginTransaction();
			ft.show(fragment).commitAllowingStateLoss();
		}
	}

	private String getFragmentTagByIndex(int fragmentIndex) {

		String tag = null;
		switch (fragmentIndex) {
		case PAGE_INDEX_STATEGY:
			tag = "STATEGY";
			break;
		case PAGE_INDEX_GIFT:
			tag = "GIFT";
			break;
		case PAGE_INDEX_NEWS:
			tag = "NEWS";
			break;
		case PAGE_INDEX_VIDEONEWS:
			tag = "VIDEONEWSPARENT";
			break;
		case PAGE_INDEX_SQUARE:
			tag = "SQUARE";
			break;
		default:
			break;
		}
		return tag;

	}

	private String getFragmentNameByIndex(int fragmentIndex) {

		String name = null;
		switch (fragmentIndex) {
		case PAGE_INDEX_STATEGY:
			name = GiftTabFragment.class.getName();
			break;
		case PAGE_INDEX_GIFT:
			name = GiftTabFragment.class.getName();
			break;
		case PAGE_INDEX_NEWS:
			name = NewsFragment.class.getName();
			break;
		case PAGE_INDEX_VIDEONEWS:
			name = VideoNewsFragmentParent.class.getName();
			break;
		case PAGE_INDEX_SQUARE:
			name = SquareFragment.class.getName();
			break;
		default:
			break;
		}
		return name;

	}

	/**
	 * Lazily creates the manager because the handler may call this before initFragment.
	 */
	private void hideFragment() {
		if (fm == null) {
			initFragment();
		}

		FragmentTransaction ft = fm.beginTransaction();

		// Only fragments that were already added are found by tag, so tabs never opened are
		// skipped.
		for (int fragmentIndex : PAGE_INDICES) {
			String tmpTag = getFragmentTagByIndex(fragmentIndex);
			if (fm.findFragmentByTag(tmpTag) != null) {
				ft.hide(fm.findFragmentByTag(tmpTag));
			}
		}

		ft.commitAllowingStateLoss();

	}

	/**
	 * Sets the push tag to the FLAG_17173 string for this device.
	 */
	private void setTestTag() {
		XGPushManager.setTag(this, FLAG_17173);

		List<String> currentTags = new ArrayList<String>();
		currentTags.add(FLAG_17173);
	}

	/**
	 * Looks the fragment up by tag and adds a new instance of the mapped class on a miss, so each
	 * tab is created at most once and then reused.
	 */
	public Fragment getFragment(int index) {

		if (fm == null) {
			initFragment();
		}

		String tag = getFragmentTagByIndex(index);
		String name = getFragmentNameByIndex(index);

		if (fm.findFragmentByTag(tag) == null) {
			addFragment(name, tag);
		}
		return fm.findFragmentByTag(tag);
	}

	/**
	 * 加入一个fragment到FragmentManager 中
	 * 
	 * @param fName
	 * @param tag
	 */
	public void addFragment(String fName, String tag) {
		// Every tab fragment goes into the same content_pager container; switchFragment relies on
		// hide and show rather than replacing it.
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.content_pager, Fragment.instantiate(getBaseContext(), fName), tag).commitAllowingStateLoss();
		fm.executePendingTransactions();// 这句会强制执行上面的添加，保证下个语句可以找到这个Fragment
	}

	/**
	 * Falls back to a synchronous lookup when the startup thread has not finished or stored a
	 * width of 0, so callers never get the 480 default after the resolution is known.
	 */
	public static int getSW(Context context) {

		if (!isScreenSizeInited || SW == 0) {
			Point p = PhoneUtils.getRealDeviceResolution(context);
			SH = p.y;
			SW = p.x;

			isScreenSizeInited = true;
		}

		return SW;
	}

	public static Point getSWAndSH(Context context) {

		if (!isScreenSizeInited || SW == 0) {
			Point pp = PhoneUtils.getRealDeviceResolution(context);
			SH = pp.y;
			SW = pp.x;
			isScreenSizeInited = true;
		}
		return new Point(SW, SH);
	}

	/**
	 * The first-run flag defaults to true and is set to false before the broadcast, so the
	 * shortcut is requested once even if sending fails.
	 */
	private void addShortCut() {

		if (readIsFirstStartToCreateShortCute()) {

			L.d("FirstStartToCreateShortCut");

			saveIsFirstStartToCreateShortCute(false);
			Intent addShortCut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

			// 快捷方式的名称
			String title = getResources().getString(R.string.app_name);
			Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);

			// 快捷方式的点击 Intent , 该Intent 与 Launcher 点击应用的 Intent 一样
			ComponentName comp = new ComponentName(getPackageName(), getPackageName() + ".GuideActivity");

			Intent intent = new Intent().setComponent(comp);
			intent.setAction("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.LAUNCHER");

			addShortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title); // 名字
			// With duplicate false the launcher is asked not to add a second icon with the same
			// name and intent.
			addShortCut.putExtra("duplicate", false);// 设置是否重复创建
			addShortCut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon); // 图标
			addShortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent); // 启动Intent
			// 发送广播。OK
			sendBroadcast(addShortCut);
		}
	}

	private void saveIsFirstStartToCreateShortCute(boolean state) {

		SharedPreferenceManager.write(MainActivity.this, PREFERENCES_NAME_WHETHERFIRSTSTARTTOCREATESHORTCUT,
				ISFIRSTSTARTTOCREATESHORTCUTNAME, state);
		
	}

	private boolean readIsFirstStartToCreateShortCute() {

		return SharedPreferenceManager.read(MainActivity.this, PREFERENCES_NAME_WHETHERFIRSTSTARTTOCREATESHORTCUT,
				ISFIRSTSTARTTOCREATESHORTCUTNAME, true);
	}

	/**
	 * Sends the app version and channel as JSON. Every outcome (success with no upgrade, parse
	 * error, failure or cached data) ends in doShowShootDialog, which also marks the check as
	 * finished.
	 */
	private void getVersion() {

		JSONObject json = new JSONObject();
		try {
			// Prefixing "" turns a null version or channel into the text "null" rather than
			// leaving the key unset.
			json.put("ver", "" + PhoneUtils.getCurrentAppVersionName(this));
			json.put("channel", "" + PhoneUtils.get_Channel_ID(this));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		L.d("视频看看应用版本是： " + PhoneUtils.getCurrentAppVersionName(this));
		RequestManager requestManager = RequestManager.getInstance(this);
		requestManager.requestData(13, json.toString(), new RequestManager.DataLoadListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				L.d("requestGetVersion 成功的状态码是： " + statusCode + ",  内容是： " + content);
				// The list is read by position: element 0 gives the download URL, info text and
				// target version, and element 1 gives the reminder type and frequency. A shorter
				// list or any parse error lands in the catch below.
				try {
					ArrayList<VersionInfo> mVersioninfo = VersionInfoParser.parseToObjectList(content);
					if (mVersioninfo != null) {

						// Stored in static fields because positiveButton and negativeButton read
						// them later, when the user answers the dialog.
						mUrl = mVersioninfo.get(0).getUrl();
						String mInfo = mVersioninfo.get(0).getInfo();
						mType = mVersioninfo.get(1).getType();
						String mFreq = mVersioninfo.get(1).getFreq();
						// 0是要升级的 版本信息
						String mTargerVer = mVersioninfo.get(0).getVer();
						L.d("requestGetVersion get(0) mTargerVer： " + mVersioninfo.get(0).getVer());
						L.d("requestGetVersion get(1) mruningVer： " + mVersioninfo.get(1).getVer());

						String locVer = PhoneUtils.getCurrentAppVersionName(getApplicationContext());

						if (locVer != null && mTargerVer != null) {

							L.d("mTargerVer==" + mTargerVer + ";" + "locVer==" + locVer);
							// 我们的版本号 小于 服务器的版本号
							if (PhoneUtils.compareVersion(mTargerVer, locVer) > 0) {
								// Called inside the try, so a bad frequency value for type 9 is
								// also caught below and falls back to the ad dialog. When this
								// shows a dialog, the check is not marked finished, so a later ad
								// broadcast does not display.
								createUpgradeAlertDialog(mUrl, mInfo, mType, mFreq);
							} else {//目标版本号小于或者等于当前版本，则弹广告
								doShowShootDialog();
							}
						}
					} else {//返回的目标版本信息为null，则弹广告
						doShowShootDialog();
					}
				} catch (Exception e) {
					// Any exception thrown while handling the response, including in the upgrade
					// dialog path, ends in the ad dialog instead of crashing.
					L.e("VersionInfoParser", e.getMessage());
					doShowShootDialog();
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				// A failed request skips the upgrade prompt and still releases the pending ad
				// dialog.
				if (error != null) {
					L.d("requestGetVersion 失败的状态码是： " + error.getCause() + ",  内容是： " + errMsg);
				}
				doShowShootDialog();
			}

			/**
			 * 缓存的数据
			 * 
			 */
			@Override
			public void onCacheLoaded(String content) {
				L.d("requestGetVersion 缓存的状态码是：   内容是： " + content);
				// A cached response is never used for an upgrade decision; it only finishes the
				// check.
				doShowShootDialog();
			}
		}, 504);
	}

	/**
	 * 弹出 自动升级窗口
	 * 
	 * @param mUrl
	 * @param mInfo
	 * @param mType
	 * @param mFreq
	 */
	public void createUpgradeAlertDialog(String mUrl, String mInfo, String mType, String mFreq) {
		// 自动升级窗口
		// 每次启动都提醒
		if (mType.equals("8")) {
			L.d("每次启动都提醒");
			dialogMode dialog = new dialogMode(this, R.style.Transparent_Dialog, this);
			dialog.setShowText("\n" + mInfo);
			dialog.setShowCancelText("以后再说");
			dialog.setShowSureText("立即更新");
			dialog.setShowTitleText("检测到新版本");
			dialog.setCancelable(false);
			dialog.show();
		} else // 服务器可配周期的定期提醒
		if (mType.equals("9")) {
			L.d("服务器可配周期的定期提醒  ");
			// The frequency is in days; for example "3" becomes 3 * 24 * 60 * 60 * 1000 =
			// 259,200,000 ms.
			int intFreq = Integer.parseInt(mFreq);
			long currentTime = System.currentTimeMillis();
			// The default of 1 makes the first check see a huge elapsed time, so the reminder
			// shows the first time.
			long lastUpgradeTime = SharedPreferenceManager.read(MainActivity.this,
					SHARED_PREFERENCES_UPGRADE_APP_TIME, KEY_UPGRADE_APP_FRQ_TIME, 1L);

			// The 24L literal moves the multiplication into long arithmetic, so large day counts
			// do not overflow int.
			if ((currentTime - lastUpgradeTime) > (intFreq * 24L * 60 * 60 * 1000)) {
				dialogMode dialog = new dialogMode(this, R.style.Transparent_Dialog, this);
				dialog.setShowText("\n" + mInfo);
				dialog.setShowCancelText("以后再说");
				dialog.setShowSureText("立即更新");
				dialog.setShowTitleText("检测到新版本");
				dialog.setCancelable(false);
				dialog.show();
			} else {
				doShowShootDialog();
			}
		} else // 启动应用强制升级(退出应用 或是要下载)
		if (mType.equals("10")) {
			// It cannot be cancelled; its negative button exits the app through negativeButton.
			dialogMode dialog = new dialogMode(this, R.style.Transparent_Dialog, this);
			dialog.setShowText("\n" + mInfo);
			dialog.setShowCancelText("退出");
			dialog.setShowSureText("立即更新");
			dialog.setShowTitleText("检测到新版本");
			dialog.setCancelable(false);
			dialog.show();

		} else {//服务器返回的type是其他未识别类型，弹广告
			doShowShootDialog();
		}
	}

	/**
	 * 停止应用程序
	 */
	private void stopApp() {
		finish();
	}

	/**
	 * Each of the TAB_COUNT children of nav_bar becomes a tab and shares one click listener.
	 */
	private void initTabs() {
		mTab = (LinearLayout) findViewById(R.id.nav_bar);
		OnTabClickListener navItemClickListener = new OnTabClickListener();
		mTabItems = new ImageView[TAB_COUNT];

		for (int i = 0; i < TAB_COUNT; i++) {
			mTabItems[i] = (ImageView) mTab.getChildAt(i);

			mTabItems[i].setImageResource(getNavItemResources(i));// 底部TAB
			mTabItems[i].setOnClickListener(navItemClickListener);
		}

		// Hiding only the view leaves index 1 in PAGE_INDICES; onCreate resets a saved index of 1
		// so this hidden tab is not restored.
		if (!SystemProperty.SC_QITA) {// if 礼包为手游专属，则游戏状态时隐藏tab
			mTabItems[1].setVisibility(View.GONE);
		}
	}

	/**
	 * 获取底部导航栏 资源
	 * 
	 * @param index
	 * @return
	 */
	private int getNavItemResources(int index) {

		// Returns -1 for an index outside 0..4.
		int i = -1;
		switch (index) {
		// 底部一级tab 攻略
		case 0:
			i = R.drawable.tab_subscribe;
			break;
		// 底部一级tab 礼包
		case 1:
			i = R.drawable.tab_gift;
			break;
		// 底部一级tab 新闻资讯
		case 2:
			i = R.drawable.tab_news;
			break;
		// 底部一级tab 视频
		case 3:
			i = R.drawable.tab_news;
			break;
		// 底部一级tab 广场 消息提示，2为用户有新回复
		case 4:

			// The square icon carries a badge when bit value 2 of the stored flag is set; for
			// example 3 & 2 != 0 gives the badge, while 1 & 2 == 0 gives the plain icon.
			int feedBackFlag = SharedPreferenceManager.read(this, "sp_name_default",
					"pref_key_feedback_hasNewReply", 0);

			i = ((feedBackFlag & 2) != 0) ? R.drawable.tab_square_msg
					: R.drawable.tab_square;

			break;
		default:
			break;
		}
		return i;
	}

	/**
	 * Handles clicks on every tab by comparing the clicked view against each entry of mTabItems.
	 */
	private class OnTabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Runs over every tab, so besides switching it also clears the selected state on every
			// tab except the clicked one.
			for (int i = 0; i < TAB_COUNT; i++) {
				if (v == mTabItems[i]) {
					if (mCurrentTabIndex != i) { // 当前tab与之前不同，才刷新
						if (i == PAGE_INDEX_SQUARE) {
							// 返回对应底部tab图标 广场 消息提示。
							mTabItems[i].setImageResource(R.drawable.tab_square);
							int feedBackFlag = SharedPreferenceManager.read(MainActivity.this,
									"sp_name_default",
									"pref_key_feedback_hasNewReply", 0);
							// Clears the new-reply bit when the user opens the square tab,
							// matching the same step in onCreate.
							feedBackFlag &= 1;
							SharedPreferenceManager.write(MainActivity.this, "sp_name_default",
									"pref_key_feedback_hasNewReply", feedBackFlag);
						}
						mCurrentTabIndex = i;
						// The index is saved and the switch is posted, so the next launch reopens
						// on this tab.
						handler.removeMessages(UPDATE_FRAGMENT);
						handler.sendEmptyMessage(UPDATE_FRAGMENT);
						mPreference.edit().putInt(PREF_KEY_SAVED_TAB_INDEX, mCurrentTabIndex).commit();
						addPageEvent(i);
					}
				}
				// Clicking the current tab skips the switch but still keeps it selected here.
				if (v == mTabItems[i] && mCurrentTabIndex == i) {
					mTabItems[i].setSelected(true);
				} else {
					mTabItems[i].setSelected(false);
				}
			}
		}
	}

	/**
	 * Visibility changes only when the animation ends, so during a show animation the bar still
	 * reports GONE.
	 */
	public void showNavbar() {
		if (mTab.getVisibility() == View.VISIBLE) {
			return;
		}

		Animation ani = AnimationUtils.loadAnimation(this, R.anim.navbar_show);
		ani.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// nothing to do
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// nothing to do
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Making the bar visible at the end of the animation keeps the early return above
				// from firing too soon.
				mTab.setVisibility(View.VISIBLE);
			}

		});
		mTab.startAnimation(ani);
	}

	/**
	 * 隐藏底部导航栏
	 */
	public void hideNavbar() {
		// Returns early only once a previous hide animation has finished and set GONE.
		if (mTab.getVisibility() == View.GONE) {
			return;
		}

		Animation ani = AnimationUtils.loadAnimation(this, R.anim.navbar_hide);
		ani.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// nothing to do
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// nothing to do
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mTab.setVisibility(View.GONE);
			}

		});
		mTab.startAnimation(ani);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the wake alarm is pushed seven days ahead each time the user
		// returns.
		CYAgent.onResume(this);
		awakeApp();

		registerShootAdDialogBroadcast();
	}

	// 注册接收 广播 展示射屏广告广播
	private void registerShootAdDialogBroadcast() {

		// Paired with unregisterReceiver in onPause, so the ad broadcast is only handled while the
		// activity is in front.
		registerReceiver(mShootAdDialogBroadcastReceiver, new IntentFilter(ACTION_SHOOTDIALOG_INFO));
	}

	//每次应用onResume时重设7天后唤醒应用的闹钟
	private void awakeApp() {
		// The wake time is seven days from now; mtriggerAtMillis is always
		// AlarmManager.INTERVAL_DAY * 7 and is only logged.
		long currentTime = System.currentTimeMillis();
		L.d("awakeApp_currentMinutes==" + currentTime);
		long awakeTime = currentTime + AlarmManager.INTERVAL_DAY * 7;
		L.d("awakeApp_awakeMinutes==" + awakeTime);
		long mtriggerAtMillis = awakeTime - currentTime;
		L.d("awakeApp_差==" + mtriggerAtMillis);

		SharedPreferenceManager.write(this, SHARED_PREFERENCES_AWAKE_APP_TIME, KEY_AWAKE_APP_TIME, awakeTime);
		L.d("awakeApp_SPawakeMinutes=="
				+ SharedPreferenceManager.read(this, SHARED_PREFERENCES_AWAKE_APP_TIME, KEY_AWAKE_APP_TIME, 1L));

		try {
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			// The same action and request code 0 identify the same PendingIntent across calls,
			// which lets the cancel below target the alarm set on the previous resume.
			Intent mintent = new Intent("android.cyou.mobileme.game_video_awake");
			PendingIntent mAwakeAlarmIntent = PendingIntent.getBroadcast(this, 0, mintent,
					PendingIntent.FLAG_NO_CREATE);

			am.cancel(mAwakeAlarmIntent);

			// FLAG_UPDATE_CURRENT reuses the matching PendingIntent, so only one wake alarm exists
			// at a time.
			mAwakeAlarmIntent = PendingIntent.getBroadcast(this, 0, mintent, PendingIntent.FLAG_UPDATE_CURRENT);

			// RTC_WAKEUP fires at the wall-clock awakeTime even if the device is asleep.
			am.set(android.app.AlarmManager.RTC_WAKEUP, awakeTime, mAwakeAlarmIntent);
		} catch (Exception e) {
			L.d("awakeApp_Exception");
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		CYAgent.onPause(this);
		// Matches the registration in onResume; the ad receiver is never left registered while
		// paused.
		unregisterReceiver(mShootAdDialogBroadcastReceiver);
	}

	@Override
	protected void onDestroy() {

		// Cache times are updated for three content types before the download service is stopped
		// and the request cache times are cleared.
		DBUtil.updateCacheTimeByType(getContentResolver(), 7);
		DBUtil.updateCacheTimeByType(getContentResolver(), 8);
		DBUtil.updateCacheTimeByType(getContentResolver(), 18);
		// 程序下载离开时，下载状态为正在下载的任务应该暂停
		VideoDownloadManager.getInstance(this).pauseAll();

		// serviceIntent is assigned on the startup thread.
		stopService(serviceIntent);
		RequestManager.getInstance(getBaseContext()).clearCacheTime();

		// Clears any ad broadcast still held as sticky so a later launch does not show an old ad.
		removeStickyBroadcast(new Intent(ACTION_SHOOTDIALOG_INFO));
		
		unregisterReceiver(mFeedBackReceiver);
		EventReporter2.onExit(this);
		super.onDestroy();
	}

	private void addPageEvent(int position) {
		// TD 统计
		switch (position) {
		case 0:// 攻略
			StatisticalDataUtil.setTalkingData("一级攻略Tab", "点击攻略tab页", "一级攻略Tab页点击数", "一级攻略Tab页点击数");
			break;
		case 1:// 礼包
			StatisticalDataUtil.setTalkingData("一级礼包Tab", "点击礼包tab页", "一级礼包Tab页点击数", "一级礼包Tab页点击数");
			break;
		case 2:// 新闻
			StatisticalDataUtil.setTalkingData("一级新闻Tab", "点击新闻tab页", "一级新闻Tab页点击数", "一级新闻Tab页点击数");
			break;
		case 3:// 视频
			StatisticalDataUtil.setTalkingData("一级视频Tab", "点击视频tab页", "一级视频Tab页点击数", "一级视频Tab页点击数");
			break;

		case 4:// 广场
			StatisticalDataUtil.setTalkingData("一级广场Tab", "点击广场tab页", "一级广场Tab页点击数", "一级广场Tab页点击数");
			break;

		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {

		// Example: a press at 10,000 ms shows the hint; a second press at 10,800 ms is 800 ms
		// later, within 1000, so the app exits.
		long currentTimeMillis = System.currentTimeMillis();
		if (currentTimeMillis - lastBackPressedTime > DoubleBackPressedInterval) {

			UIHelper.toast(getApplicationContext(), R.string.clickAgain2Leave);
			lastBackPressedTime = currentTimeMillis;
		} else {// 清除sticky 成为普通广播，以免手动退出后子界面执行onResume, 收到sticky广播再次弹对话框
			removeStickyBroadcast(new Intent(ACTION_SHOOTDIALOG_INFO));
			super.onBackPressed();
		}

	}

	@Override
	public void negativeButton() {
		// Saves the refusal time for the type 9 check in createUpgradeAlertDialog; for a forced
		// upgrade (type 10), declining closes the activity.
		long currentTime = System.currentTimeMillis();
		L.d("negativeButton_currentTime===_" + currentTime);
		SharedPreferenceManager.write(this, SHARED_PREFERENCES_UPGRADE_APP_TIME, KEY_UPGRADE_APP_FRQ_TIME, currentTime);

		if (mType.equals("10")) {
			L.d("negativeButton__mType===10_");
			BIStatistics.setEvent("强制升级点击取消", null);
			stopApp();
		} else {
			BIStatistics.setEvent("新版本以后再说", null);
		}

	}

	/**
	 * mContext 安装文件
	 * 
	 * @param file
	 *            路径 交给系统 安装
	 */
	private void installAPK(File file) {

		// Hands the package file to the system installer through the URI from UIHelper.getApkUri.
		Intent intent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the Application
		// context rather than from this activity; the read grant lets the installer open the file
		// URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(UIHelper.getApkUri(this, file), "application/vnd.android.package-archive");
		getApplication().startActivity(intent);
	}

	/**
	 * 存储下载好的文件 名字后面 加 .apk字符
	 * 
	 * @param appName
	 * @return
	 */
	private File getFile(String appName) {
		// Only the parent directories are created here; the file itself is produced when the temp
		// download is renamed.
		String DIR = Environment.getExternalStorageDirectory() + "/17173/upgradeAPP/";
		String path = DIR + appName + ".apk";
		File file = new File(path);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		return file;
	}

	@Override
	public void positiveButton() {

		// Reports which button path was taken, then downloads the package to a .temp file that is
		// renamed to .apk once complete.
		if (mType.equals("10")) {
			BIStatistics.setEvent("强制升级点击下载", null);
		} else {
			BIStatistics.setEvent("新版本立即更新", null);
		}

		String DIR = Environment.getExternalStorageDirectory() + "/17173/upgradeAPP/";
		String path = DIR + "17173手机客户端" + ".apk" + ".temp";
		final File file = new File(path);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		L.d("positiveButton_mType===" + mType);

		// A blocking progress dialog appears only for a forced upgrade, and only if one is not
		// already showing.
		if (mProgressDialog == null && mType.equals("10")) {

			mProgressDialog = new ProgressDialog(MainActivity.this);
			mProgressDialog.setTitle("17173手机客户端");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setProgress(0);
			mProgressDialog.setMax(0x98967f);
			mProgressDialog.setCancelable(false);

			mProgressDialog.show();
		}

		UIHelper.showNotificationAppDownload(MainActivity.this, "17173手机客户端", "下载中", "", R.drawable.notification_download_icon,
				3568, -1L, 0L, null, true);

		// The handler writes the download to the temp file; its callbacks update the notification
		// and, on completion, rename the file and install it.
		DownloadHttpResponseHandler responseHandler = new DownloadHttpResponseHandler(file) {
			// Starts at 1 and 0 so a failure before any progress reports sensible sizes in the
			// failure notification.
			long CtotalSize = 1;
			long CcurrentSize = 0;

			@Override
			public void onSuccess(int statusCode, String content) {
				// For a forced upgrade the activity closes after the download succeeds;
				// installation itself starts from onProgressUpdate.
				super.onSuccess(statusCode, content);

				if (mType.equals("10")) {
					stopApp();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Shows a failure notification with the last known sizes; the temp file is left in
				// place.
				super.onFailure(error, content);

				UIHelper.showNotificationAppDownload(MainActivity.this, "17173手机客户端", "下载失败 ", "",
						R.drawable.notification_download_icon, 3568, CtotalSize, CcurrentSize, null, true);

			}

			@Override
			public void onProgressUpdate(long totalSize, long currentSize) {

				CtotalSize = totalSize;
				CcurrentSize = currentSize;
				L.d("文件总长是： " + totalSize + ",  当前返回过来的进度是： " + currentSize);
				// Completion is detected when the byte counts match, not in onSuccess, so the
				// rename and install happen here.
				if (totalSize == currentSize) {
					// Renames the temp file to the final .apk path; if the temp file is missing, a
					// retry message is shown instead.
					File newFile = getFile("17173手机客户端");
					if (file.exists()) {
						file.renameTo(newFile);

						UIHelper.showNotificationAppDownload(MainActivity.this, "17173手机客户端", "下载完成 ", "",
								R.drawable.notification_download_icon, 3568, CtotalSize, CcurrentSize, newFile, true);

						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}

						installAPK(newFile);
					} else {
						ToastUtil.showMessageText(MainActivity.this, "下载的文件有问题，请重试");
					}
				} else {
					UIHelper.showNotificationAppDownload(MainActivity.this, "17173手机客户端", "下载中 ", "",
							R.drawable.notification_download_icon, 3568, CtotalSize, CcurrentSize, null, false);
					// Progress is shown in thousands of bytes; for example 2,500,000 of 5,000,000
					// bytes shows as 2500 of 5000.
					int mTempCurrentSize = (int) CcurrentSize / 1000;
					int mTempTotalSize = (int) CtotalSize / 1000;

					if (mProgressDialog != null) {
						mProgressDialog.setProgress(mTempCurrentSize);
						mProgressDialog.setMax(mTempTotalSize);
					}
				}

			}
		};

		// Downloads from the URL stored by getVersion, or from the default URL if no response has
		// arrived.
		WebService.requestGet(mUrl, responseHandler);

		long currentTime = System.currentTimeMillis();
		// Accepting also resets the reminder period, just as declining does.
		SharedPreferenceManager.write(this, SHARED_PREFERENCES_UPGRADE_APP_TIME, KEY_UPGRADE_APP_FRQ_TIME, currentTime);
		L.d("positiveButton_currentTime=" + currentTime);

	}

	/**
	 * Runs on the main thread; UPDATE_FRAGMENT shows the fragment for whatever mCurrentTabIndex is
	 * when the message runs.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATE_FRAGMENT:
				switchFragment(getFragment(mCurrentTabIndex));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Message code the handler uses to switch to the current tab's fragment.
	 */
	private static final int UPDATE_FRAGMENT = 1;
	private static final String PREFERENCES_NAME_NETWARNING = "com_zenlanor_net_warning_Switch";
	private static final String NETWARNING = "netWarning";
	private static final String PREFERENCES_NAME_WHETHERFIRSTSTARTTOCREATESHORTCUT = "com_zenlanor_is_first_start_to_create_shortcut";
	

	@Override
	public void onClick(View v) {

		// A click on the guide view is consumed and does nothing else.
		switch (v.getId()) {

		case R.id.v_guide:
			break;


		default:
			break;
		}
	}

	/**
	 * Marks the square tab with the new-reply icon and stores flag 3 (both bits) when a new
	 * feedback reply arrives while another tab is showing.
	 */
	private BroadcastReceiver mFeedBackReceiver = new BroadcastReceiver() {//收到反馈有新回复时， 显示广场新消息提醒

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(ACTION_FEEDBACK_NEWREPLY.equals(action)){
				
				// The length check guards index 4; if the square tab is current, nothing is marked
				// because the user is already on it.
				if( mTabItems!=null && mTabItems.length>4 
						&& mCurrentTabIndex!=PAGE_INDEX_SQUARE){ //广场tab存在，并且广场不是当前界面
					
					mTabItems[4].setImageResource(R.drawable.tab_square_msg);//显示广场新回复提示
					SharedPreferenceManager.write(MainActivity.this, "sp_name_default", 
							"pref_key_feedback_hasNewReply", 3);
				}
			}
		}
	};
	/**
	 * Removes the sticky broadcast on receipt so it is delivered only once. It stores the ad data
	 * and shows the dialog now only if the version check has already finished; otherwise
	 * doShowShootDialog shows it later.
	 */
	private final BroadcastReceiver mShootAdDialogBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			removeStickyBroadcast(intent);

			extra_shootdialog_info = intent.getStringExtra(EXTRA_SHOOTDIALOG_INFO);
			L.e("ad ", "receive StickyBroadcast," + hasFinishCheckUpgrade);
			if (hasFinishCheckUpgrade) {
				doShowShootDialog();
			}
		}
	};

	/**
	 * Set by doShowShootDialog when the version check resolves without an upgrade dialog; it stays
	 * false while an upgrade dialog is shown.
	 */
	boolean hasFinishCheckUpgrade = false;

	/**
	 * Marks the version check as done and shows the ad only when ad data has been received, so it
	 * runs as a no-op if called before the broadcast.
	 */
	private void doShowShootDialog() {

		L.i("MainActivity", "doShowShootDialog: extra_shootdialog_info=" + extra_shootdialog_info);
		hasFinishCheckUpgrade = true;

		if (!TextUtils.isEmpty(extra_shootdialog_info)) {
			AdvertisingManager.showShootAdDialogInfo(MainActivity.this, extra_shootdialog_info);
		}

	}

	/**
	 * Imports default subscriptions once per channel: it compares the TD_CHANNEL_ID meta-data with
	 * the channel already imported (default "0") and requests the list only when they differ.
	 */
	public void subsribeDefaultStrategys() {
		try {
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(),

			PackageManager.GET_META_DATA);
			boolean if_default_sub = appInfo.metaData.getBoolean("IF_DEFAULT_SUB");
			if (if_default_sub) {
				final String td_channel_id = appInfo.metaData.getString("TD_CHANNEL_ID");
				String hassubed_channelid = SharedPreferenceManager.read(this,
						"sp_name_default", "PREF_KEY_STRATEGY_HAS_SUBED",
						"0");

				// Example: the manifest channel is "A" and nothing is stored, so "A" differs from
				// "0" and the request is sent; after a successful import "A" is stored and later
				// launches skip it.
				if (!td_channel_id.equals(hassubed_channelid)) {
					RequestManager.DataLoadListener dataloadListner = new RequestManager.DataLoadListener() {

						@Override
						public void onSuccess(int statusCode, String content) {
							DefaultSubStrategyParse strategyParse = new DefaultSubStrategyParse(content);

							List<Strategy> strategys = strategyParse.getStrategys();

							// The channel is recorded only after a non-empty list has been saved
							// to the database, so an empty list causes a retry on the next launch.
							if (strategys != null && strategys.size() > 0) {
								SharedPreferenceManager.write(MainActivity.this,
										"sp_name_default",
										"PREF_KEY_STRATEGY_HAS_SUBED", td_channel_id);
								DBUtil.addSubscribeStrategyList(MainActivity.this, strategys, true);
								L.i("import default strategy. count = ", strategys.size() + "");
							}

						}

						// Failure records nothing, so the import is tried again on the next start.
						@Override
						public void onFailure(Throwable error, String errMsg) {

						}

						@Override
						public void onCacheLoaded(String content) {

						}
					};

					// The request is built from the channel id, and the listener above handles the
					// reply.
					RequestManager.Request req = RequestBuilder.getStrategyListDefRequest(td_channel_id);
					RequestManager.getInstance(this).requestData(req, dataloadListner,
							504);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}
}
