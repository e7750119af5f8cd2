/*
 * Hosts the main screen as up to three tabs and runs the start-up work around them. prepare fills
 * mItems, which every tab callback indexes by position, and onCreate restores the last saved tab
 * before creating a shortcut, starting an asynchronous version check, starting services, wiring
 * login-driven push tagging and requesting a start-up ad at most once a day. The version check
 * either opens an upgrade dialog, whose buttons arrive in positiveButton and negativeButton, or
 * falls through to doShowShootDialog. The static mUrl and mType written by that check are what
 * positiveButton later downloads and branches on. onResume reschedules a local reminder alarm, the
 * back key exits only on a second press within 2.5 seconds, and onDestroy undoes the observer and
 * receiver registered in onCreate.
 */
package com.telnovel.game;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zenlanor.mobileshow.act.ShowHomePageActivity;
import com.loopj.android.http.DownloadHttpResponseHandler;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.bean.TabItem;
import com.telnovel.game.bean.VersionInfo;
import com.telnovel.game.download.VideoDownloadService;
import com.telnovel.game.logic.LoginObservable;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.net.WebService;
import com.telnovel.game.parse.VersionInfoParser;
import com.telnovel.game.service.CollectAppPackageService;
import com.telnovel.game.shouyougame.config.SYInitService;
import com.telnovel.game.shouyougame.ui.home.ShouyouHomeActivity;
import com.telnovel.game.show.bean.ShowMySubBean;
import com.telnovel.game.show.parser.GameLiveMySubListParser;
import com.telnovel.game.show.parser.ShowMySubListParser;
import com.telnovel.game.util.AdvertisingManager;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.AppRemind;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.L;
import com.telnovel.game.util.MainConfig;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StrategyHintManager;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.util.UpgradeUtil;
import com.telnovel.game.util.dialogMode;
import com.telnovel.game.view.GeneralDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main界面，包含最多3个tab标签。
 *
 */
public class MainActivityNew extends TabHostActivity implements
		dialogMode.buttonCallBack {
	/**
	 * Shown by doShowShootDialog once the upgrade check ends without an upgrade dialog; nothing
	 * happens when it is null or empty.
	 */
	public String extra_shootdialog_info;
	// 是否已完成升级检查
	public boolean hasFinishCheckUpgrade = false;

	/**
	 * Log tag; it holds the fully qualified class name, not the simple name.
	 */
	public static final String TAG = MainActivityNew.class.getName();
	/**
	 * Upgrade mode taken from the second entry of the server's version list; positiveButton and
	 * negativeButton compare it against "10" to decide whether the update is forced.
	 */
	private static String				mType		= "";																											// 升级的更新方式
	/**
	 * Default download address, replaced by the first version entry's URL on a successful check;
	 * positiveButton downloads from whatever value it holds at click time.
	 */
	private static String				mUrl		= "http://cdn.market.hiapk.com/data/upload/2013/08_16/13/com.zenlanor.fz.embarrassedpic_133335.apk";	// 升级的更新地址
	/**
	 * Created only for forced updates (mType "10") and reset to null after the download completes,
	 * so a later click can build a fresh one.
	 */
	private ProgressDialog				mProgressDialog	= null;																										// 下载应用的进度条

	/**
	 * Tab order in this list defines tab positions, so every getTabItem* override and the saved
	 * tab index depend on it.
	 */
	private List<TabItem> mItems;
	private Context mContext;

	/**
	 * Milliseconds allowed between two back presses for the second one to exit.
	 */
	private final static int DoubleBackPressedInterval = 2500;  //双击退出时间间隔

	/**
	 * Starts at 0, so the first back press is always more than 2500 ms after it and only shows the
	 * hint toast.
	 */
	private long lastBackPressedTime = 0;

	/** 保存是否首次启动创建快捷方式的SharedPreferences名 */
	private static final String PREFERENCES_NAME_WHETHERFIRSTSTARTTOCREATESHORTCUT = "com_zenlanor_is_first_start_to_create_shortcut";
	/** 是否首次启动创建快捷方式的key值 */
	private static final String ISFIRSTSTARTTOCREATESHORTCUTNAME = "first_start_to_create_shortcut";

	/** 保存应用提醒时间 */
	public final static String KEY_AWAKE_APP_TIME = "awake_app_time";
	/** 保存应用提醒时间的SharedPreferences名 */
	public static final String SHARED_PREFERENCES_AWAKE_APP_TIME = "shared_preferences_awake_app_time";

	/** 保存升级提醒频率 */
	public static final String KEY_UPGRADE_APP_FRQ_TIME = "upgrade_app_frq_time";
	/** 标记应用升级提醒时间的SharedPreferences名 */
	public static final String SHARED_PREFERENCES_UPGRADE_APP_TIME = "sp_upgrade_app_name";
	/**
	 * Broadcast action that mFeedBackReceiver listens for; it is registered in onCreate and
	 * unregistered in onDestroy.
	 */
	public static final String ACTION_FEEDBACK_NEWREPLY = "action_feedback_newreply";
	/**
	 * Kept as fields so onDestroy can remove the same observer instance that userState added.
	 */
	private LoginObservable loginObservable;
	private Observer observer;

	/**
	 * Builds the tab list: the headlines tab is always first, then the game and show tabs only
	 * when their SystemProperty flags are set, giving one to three tabs.
	 */
	@Override
	protected void prepare() {
		TabItem headlines = new TabItem("攻略首页", R.drawable.icon_main_tab_indicator_img_topline_selector,
											 new Intent(this, StrategyTabActivity.class));
		TabItem game = new TabItem("游戏推荐",
							R.drawable.icon_main_tab_indicator_img_game_selector,
							new Intent(this, ShouyouHomeActivity.class));

		TabItem show = new TabItem("美女show",
						  R.drawable.icon_main_tab_indicator_img_show_selector,
						  new Intent(this, ShowHomePageActivity.class));
		mItems = new ArrayList<TabItem>();
		mItems.add(headlines);

		if(SystemProperty.SC_GAME){
			mItems.add(game);
		}

		if(SystemProperty.SC_SHOW){
			mItems.add(show);
		}

	}

	@Override
	protected void setTabItemTextView(TextView view, int position) {
		view.setPadding(3, 3, 3, 3);
		view.setText(mItems.get(position).getTitle());
		view.setCompoundDrawablesWithIntrinsicBounds(0, mItems.get(position).getIcon(), 0, 0);
	}

	@Override
	protected String getTabItemId(int position) {
		// The title doubles as the tab id, so the titles must stay distinct for the tabs to be
		// told apart.
		return mItems.get(position).getTitle();
	}

	@Override
	protected Intent getTabItemIntent(int position) {
		return mItems.get(position).getIntent();

	}

	@Override
	protected int getTabItemCount() {
		return mItems.size();
	}

	/**
	 * Static so other code can read the selected tab; updated on every tab change and persisted so
	 * a restart reopens the same tab.
	 */
	public static int mCurrentTabIndex;

	/**
	 * Records the newly selected tab index, saves it under "saved_tab_index" and logs a statistics
	 * event named after that tab's title.
	 */
	@Override
	public void onTabChanged(String tabId) {
		// 统计首页对应的ＵＩ
		mCurrentTabIndex = getCurrentTab();
		L.d(TAG, "tabId " + tabId + ", currentTab = " + mCurrentTabIndex);
		// 记录当前tab对应的index,用于在应用关闭、重启时显示对应的tab
		SharedPreferenceManager.write(mContext, "sp_name_default",
				"saved_tab_index", mCurrentTabIndex);
		BIStatistics.setEvent("1级Tab"
				+ this.mItems.get(mCurrentTabIndex).getTitle(), null);
	}

	public void upgradeDb() {
		UpgradeUtil upgradeUtil = new UpgradeUtil(this);
		upgradeUtil.upgradeDb();
	}

	/**
	 * The start-up order matters: the shortcut is created before the upgrade check, and the saved
	 * tab is restored before any of the background work begins.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Assigned before super.onCreate so that callbacks such as onTabChanged, which write
		// preferences with mContext, have a context if the base class triggers them during its own
		// creation.
		mContext = this;
		super.onCreate(savedInstanceState);

		// mItems is filled only by prepare, so the base class must have run prepare by the time
		// super.onCreate returns, or the lookup below would fail; the default of 0 selects the
		// headlines tab.
		mCurrentTabIndex = SharedPreferenceManager.read(mContext,
				"sp_name_default",
				"saved_tab_index", 0);

		// 统计首页对应的ＵＩ
		BIStatistics.setEvent("1级Tab"
				+ this.mItems.get(mCurrentTabIndex).getTitle(), null);
		// 设置在哪个tab上
		setCurrentTab(mCurrentTabIndex);
		// 先创建快捷方式，再检查升级
		addShortCut();
		// Asynchronous: the upgrade dialog or the shoot dialog appears later, from the request
		// callback.
		upgradeApk();
		if (MainConfig.ISUPDATEDB) {
			upgradeDb();
		}
		// The two service starts and the strategy hint setup run on every creation; the services
		// themselves decide what to do on a repeated start.
		collectAppPackage();
		StrategyHintManager.initOldStrategy(mContext); // 本地攻略提醒
		initSYService();
        // Syncs user data now and attaches a login observer that keeps doing so after each login.
        userState();
		// 距上次请求超过一天时请求开屏广告
		showAD();

        // 注册反馈消息监听
        registerReceiver(mFeedBackReceiver, new IntentFilter(ACTION_FEEDBACK_NEWREPLY));
	}
	//启动应用包采集服务
	private void collectAppPackage() {
		Intent intent = new Intent(this, CollectAppPackageService.class);
		startService(intent);
	}

	//首页弹出评价
	private void goodPraise() {
		// Asks AppRemind whether to prompt; if so, a dialog offers to open the market details page
		// for this app's own package, and touching outside the dialog dismisses it.
		AppRemind app = new AppRemind(this, false);
		if (app.isNeedPraise()) {
			GeneralDialog mdialog = new GeneralDialog(this, R.style.Transparent_Dialog, new GeneralDialog.GeneralDialogCallBack() {

				@Override
				public void sureButton() {
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
					Intent inte = new Intent(Intent.ACTION_VIEW, uri);
					// FLAG_ACTIVITY_NEW_TASK lets the market page start in its own task rather
					// than on top of this one.
					inte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(inte);
				}
			});
			mdialog.setShowText("亲，给个好评，谢谢！");
			mdialog.setCanceledOnTouchOutside(true);
			mdialog.show();
		}
	}

    /**
     * Syncs user data once at start-up, then on every login notification syncs again and refreshes
     * push tags from the user's subscriptions.
     */
    private void userState() {
		// 同步用户pp数据
		SyncUserData.syncUserData();

        loginObservable = LoginObservable.getInstance();

        observer = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                PPUserBean ppuserBaen = (PPUserBean) data;
				SyncUserData.syncUserData();
				//登录后设置推送标签
				setXGTag();
            }
        };

        // Stays registered until onDestroy removes it.
        loginObservable.addObserver(observer);
    }

	/**
	 * Sends two independent requests, each for page 1 with a page size of 10000 so that one page
	 * covers the whole list; cached content is ignored, so tags are set only from fresh network
	 * results.
	 */
	private void setXGTag() {
		int currentPage = 1;
		int pageSize = 10000;

		RequestManager rm = RequestManager.getInstance(MainApplication
				.getContext());
		final RequestManager.Request mRequestMySubscribed = RequestBuilder
				.getMySubscribedRequest(currentPage, pageSize);

		final RequestManager.Request mRequestLiveSubList = RequestBuilder
				.getLiveSubListRequest(currentPage, pageSize);

		rm.requestData(mRequestMySubscribed, new RequestManager.DataLoadListener() {
					@Override
					public void onCacheLoaded(final String content) {
					}

					@Override
					public void onSuccess(int statusCode, final String content) {
						ArrayList<ShowMySubBean> mShowMySubList = ShowMySubListParser.parseToData(content);
						int btnType = 1;
						// Type 1 marks tags built from the subscription list parsed with
						// ShowMySubListParser.
						setXGTagForLogin(mShowMySubList, btnType);
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {

					}
				},
				504);

		rm.requestData(mRequestLiveSubList, new RequestManager.DataLoadListener() {
			@Override
			public void onCacheLoaded(final String content) {
			}
			@Override
			public void onSuccess(int statusCode, final String content) {
				ArrayList<ShowMySubBean> mShowMySubList = GameLiveMySubListParser.parseToData(content);
				int btnType = 4;
				// Type 4 marks tags built from the live subscription list parsed with
				// GameLiveMySubListParser.
				setXGTagForLogin(mShowMySubList, btnType);
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
			}
		}, 504);
	}

	/**
	 * Sets one push tag per subscribed master id under the given type; types other than 1 and 4
	 * only log. A null list does nothing, and an empty list logs an empty id string.
	 */
	private void setXGTagForLogin(ArrayList<ShowMySubBean> mShowMySubList, int btnType) {
		if(mShowMySubList!=null){
			StringBuffer sb = new StringBuffer();
			for(int i = 0; i<mShowMySubList.size();i++){
				ShowMySubBean bean = mShowMySubList.get(i);
				String str = bean.masterId;
				// Builds a log line such as "->a,->b," for ids a and b.
				sb.append("->"+str+",");

				//设置标签
				if (btnType == 1) {
					PushInit.setTag(1, str);
				}else if (btnType == 4){
					PushInit.setTag(4, str);
				}
			}
			TestUtils.logI("从服务器获取的主播Id分别是：" + sb.toString());
		}
	}

	/** 判断是否是首次启动设置快捷方式 */
	private boolean readIsFirstStartToCreateShortCute() {
		// Defaults to true, so a fresh install counts as a first start until
		// saveIsFirstStartToCreateShortCute(false) runs.
		return SharedPreferenceManager.read(this,
				PREFERENCES_NAME_WHETHERFIRSTSTARTTOCREATESHORTCUT,
				ISFIRSTSTARTTOCREATESHORTCUTNAME, true);
	}

	/** 保存已经设置快捷方式状态 */
	private void saveIsFirstStartToCreateShortCute(boolean value) {
		SharedPreferenceManager.write(this,
				PREFERENCES_NAME_WHETHERFIRSTSTARTTOCREATESHORTCUT,
				ISFIRSTSTARTTOCREATESHORTCUTNAME, value);
	}

	/** 如果是第一次启动，创建快捷方式 */
	@SuppressLint("NewApi")
	private void addShortCut() {
		// 判断是否需要创建快捷方式
		if (readIsFirstStartToCreateShortCute()) {
			L.d("FirstStartToCreateShortCut");
			// The flag is cleared before the broadcast is built, so the shortcut is attempted at
			// most once, even when the package lookup below returns early.
			saveIsFirstStartToCreateShortCute(false);
			// 创建快捷方式
			Intent shortcut = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");

			String title = getResources().getString(R.string.app_name);
			// 快捷方式的图标
			Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
					R.drawable.ic_launcher);

			PackageInfo packageinfo = null;
			try {
				packageinfo = getPackageManager().getPackageInfo(
						getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				return;
			}
			// Finds this package's own launcher activity so the shortcut opens the same entry
			// point as the app icon.
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			resolveIntent.setPackage(packageinfo.packageName);
			List<ResolveInfo> resolveinfoList = getPackageManager()
					.queryIntentActivities(resolveIntent, 0);

			// Only the first resolved launcher activity is used.
			ResolveInfo resolveinfo = resolveinfoList.iterator().next();
			if (resolveinfo != null) {
				String packageName = resolveinfo.activityInfo.packageName;
				String className = resolveinfo.activityInfo.name;
				ComponentName cn = new ComponentName(packageName, className);
				Intent intent = new Intent().setComponent(cn);
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
				// The "duplicate" extra set to false asks the launcher not to add a second
				// shortcut with the same name.
				shortcut.putExtra("duplicate", false); // 不允许重复创建
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
				sendBroadcast(shortcut);
			}
		}
	}

	/** 升级安装包 */
	private void upgradeApk() {
		// Sends the current version name and package flag; every path that does not open the
		// upgrade dialog ends in doShowShootDialog, including a parse exception, a request failure
		// and a cached response.
		RequestManager dm = RequestManager.getInstance(this);
		RequestManager.Request request = RequestBuilder.getAppVersionInfo(
				PhoneUtils.getCurrentAppVersionName(this),
				PhoneUtils.getPackageFlag());
		dm.requestData(request, new RequestManager.DataLoadListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				L.d("requestGetVersion 成功的状态码是： " + statusCode
						+ ",  内容是： " + content);

				try {
					ArrayList<VersionInfo> mVersioninfo = VersionInfoParser
							.parseToObjectList(content);
					if (mVersioninfo != null) {
						// 下载的URL和更新的信息
						mUrl = mVersioninfo.get(0).getUrl();
						String mInfo = mVersioninfo.get(0).getInfo();
						// 类型和可选更新的频率
						mType = mVersioninfo.get(1).getType();
						String mFreq = mVersioninfo.get(1).getFreq();

						// 获取targetVersion & 本地版本号
						String mTargerVer = mVersioninfo.get(0).getVer();
						String locVer = PhoneUtils
								.getCurrentAppVersionName(getApplicationContext());

						if (locVer == null || mTargerVer == null) {
							return;
						}

						// Versions are compared as integers after removing the dots, e.g. target
						// "2.1.0" becomes 210 and local "2.0.9" becomes 209, so the dialog is
						// shown.
						int intTargerVer = Integer.parseInt(mTargerVer.replace(
								".", "").trim());
						int intlocVer = Integer.parseInt(locVer
								.replace(".", "").trim());

						//目标版本高于本地版本时提示升级
						if (intTargerVer > intlocVer) {
							// When this branch runs, doShowShootDialog is not called, so
							// hasFinishCheckUpgrade stays false.
							createUpgradeAlertDialog(mUrl, mInfo, mType, mFreq);
						} else {
							doShowShootDialog();
						}
					} else {
						doShowShootDialog();
					}
				} catch (Exception e) {
					doShowShootDialog();
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				doShowShootDialog();
			}

			@Override
			public void onCacheLoaded(String content) {
				doShowShootDialog();
			}
		}, 504);
	}

	/**
	 * Marks the upgrade check as finished and then shows the shoot-ad dialog when info is
	 * available.
	 */
	private void doShowShootDialog() {
		L.i("MainActivity", "doShowShootDialog: extra_shootdialog_info="+extra_shootdialog_info);
		hasFinishCheckUpgrade = true;
		if (!TextUtils.isEmpty(extra_shootdialog_info)) {
			AdvertisingManager.showShootAdDialogInfo(this,extra_shootdialog_info);
		}
	}

	/** 弹出升级的提示 */
	public void createUpgradeAlertDialog(String mUrl, String mInfo, String mType, String mFreq) {
		// Chooses the reminder policy: "8" prompts on every start, "9" prompts at most once per
		// mFreq days, and "10" is forced. Any other type shows nothing. Every dialog routes its
		// button clicks back to this activity.
		if (mType.equals("8")) {
			// 每次都提醒
			L.d("每次启动都提醒");
			dialogMode dialog = new dialogMode(this, R.style.Transparent_Dialog, MainActivityNew.this);
			dialog.setShowText("\n" + mInfo);
			dialog.setShowCancelText("以后再说");
			dialog.setShowSureText("立即更新");
			dialog.setShowTitleText("检测到新版本");
			dialog.setCancelable(false);
			dialog.show();
		} else if (mType.equals("9")) {
			// 服务器可配周期的定期提醒
			L.d("服务器可配周期的定期提醒  ");
			// mFreq is in days, e.g. "3" gives 3 * 86,400,000 = 259,200,000 ms. The stored time
			// defaults to 1, so the first check always prompts, and both buttons save the click
			// time as the new reference.
			int intFreq = Integer.parseInt(mFreq);
			// 获取现在的时间
			long currentTime = System.currentTimeMillis();
			// 获取上次升级提醒的时间
			long lastUpgradeTime = SharedPreferenceManager.read(this, SHARED_PREFERENCES_UPGRADE_APP_TIME, KEY_UPGRADE_APP_FRQ_TIME, 1L);
			// 如果当前时间减去上次提醒的时间大于mFreq 设置的时间，那么进行提醒
			if (currentTime - lastUpgradeTime > intFreq * 24L * 60 * 60 * 1000) {
				dialogMode dialog = new dialogMode(this, R.style.Transparent_Dialog, MainActivityNew.this);
				dialog.setShowText("\n" + mInfo);
				dialog.setShowCancelText("以后再说");
				dialog.setShowSureText("立即更新");
				dialog.setShowTitleText("检测到新版本");
				dialog.setCancelable(false);
				dialog.show();
			}
		} else if (mType.equals("10")) {
			// 强制升级- 让用户无法直接使用app的界面
			dialogMode dialog = new dialogMode(this, R.style.Transparent_Dialog, MainActivityNew.this);
			// Same dialog as the other types, but the cancel button reads "exit", and
			// negativeButton then stops the app.
			dialog.setShowText("\n" + mInfo);
			dialog.setShowCancelText("退出");
			dialog.setShowSureText("立即更新");
			dialog.setShowTitleText("检测到新版本");
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * Runs on every resume, so the reminder alarm is pushed back each time the user returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 唤醒应用,自动开启 -- 注销本地提醒
		awakeApp();
	}

	/**
	 *	app未登录时定时提醒
	 */
	private void awakeApp() {

		// Default reminder delay of 7 days, used when no warning config is stored or the stored
		// JSON fails to parse.
		int notLoginDay = 7;//暂默认为7天
		String warningData = SharedPreferenceManager.read(this, "sp_name_local_push_warning",
				"pref_key_push_warning_notLogin", "");
		String title = "";
		String content = "";

		if(!TextUtils.isEmpty(warningData)){
			if(!TextUtils.isEmpty(warningData)){
				try {
					JSONObject warningDataObj = new JSONObject(warningData);
					title = getStringFromJson("title", warningDataObj);
					content = getStringFromJson("content", warningDataObj);
					// A stored time of 0 disables the reminder: the method returns before any
					// alarm is set or cancelled.
					int timeTemp = Integer.valueOf(getStringFromJson("time", warningDataObj));
					if(timeTemp != 0){
						notLoginDay = timeTemp;
					}else{
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// 获取当前的时间
		// 当前时间 是当前的毫秒数
		long currentTime = System.currentTimeMillis();
		L.d("awakeApp_currentMinutes==" + currentTime);
		// 在当前时间之后+N 天的时间
		long awakeTime = currentTime + notLoginDay * 24L * 3600 * 1000;
		L.d("awakeApp_awakeMinutes==" + awakeTime);
		// 下一次提醒的时间和当前的时间的差为真实提醒的时间间隔
		long mtriggerAtMillis = awakeTime - currentTime;
		// This difference is always exactly notLoginDay days, e.g. 7 days gives 604,800,000 ms; it
		// is only logged.
		L.d("awakeApp_差==" + mtriggerAtMillis);
		// 存放最后一次应用提醒时间
		SharedPreferenceManager.write(this, SHARED_PREFERENCES_AWAKE_APP_TIME,
				KEY_AWAKE_APP_TIME, awakeTime);
		L.d("awakeApp_SPawakeMinutes==" + SharedPreferenceManager.read(this, SHARED_PREFERENCES_AWAKE_APP_TIME, KEY_AWAKE_APP_TIME, 1L));

		// 每次APP进入onResume时设置APP唤醒提醒
		try {
			// Any exception in the alarm setup is only logged, so a failure here never interrupts
			// onResume.
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE); // 获取AlarmManager系统服务
			// 先根据设置的action取消可能已有的定时广播
			Intent mintent = new Intent("android.cyou.mobileme.game_video_awake");// 每次清空原先已有的定时器
			// FLAG_NO_CREATE looks up an existing pending intent without creating one; the same
			// action and request code 0 identify the previously set alarm.
			PendingIntent mAwakeAlarmIntent = PendingIntent.getBroadcast(this, 0, mintent, PendingIntent.FLAG_NO_CREATE);
			am.cancel(mAwakeAlarmIntent);// 清除现有的闹钟
			mAwakeAlarmIntent = PendingIntent.getBroadcast(this, 0, mintent, PendingIntent.FLAG_UPDATE_CURRENT);

			// A one-shot RTC_WAKEUP alarm at an absolute wall-clock time; it replaces the previous
			// one, so at most one reminder is pending.
			am.set(AlarmManager.RTC_WAKEUP, awakeTime, mAwakeAlarmIntent);//设置不重复的定时器
		} catch (Exception e) {
			L.d("awakeApp_Exception");
		}
	}

	/**
	 * 通过文件名得到一个文件
	 *
	 * @param str
	 * @return ダウンロードされたファイルを取得します
	 */
	private File getFile(String str) {
		// Resolves a name to a ".apk" file in the upgrade folder under external storage and
		// creates the folder if it is missing.
		String DIR = android.os.Environment.getExternalStorageDirectory()
				+ "/17173/upgradeAPP/";

		String path = DIR + str + ".apk";

		File file = new File(path);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		return file;
	}

	/** Dialog的确定按键对应的操作 */
	@Override
	public void positiveButton() {

		// 得到下载的apk的临时文件
		String DIR = android.os.Environment.getExternalStorageDirectory()
				+ "/17173/upgradeAPP/";

		// The download first goes to a ".temp" file and is renamed to the ".apk" name only when it
		// has been fully received.
		String path = DIR + "更新提示" + ".apk.temp";

		File file = new File(path);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		L.d("positiveButton_mType===" + mType);
		// A blocking progress dialog appears only for forced updates; other types show progress
		// only in the notification.
		if (mProgressDialog == null && mType.equals("10")) {
			mProgressDialog = new ProgressDialog(MainActivityNew.this);
			mProgressDialog.setTitle("更新提示");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 设置水平进度条
			mProgressDialog.setProgress(0); // 设置进度条的初始进度为0
			// Placeholder maximum until the first progress update sets the real total in thousands
			// of bytes.
			mProgressDialog.setMax(9999999);
			mProgressDialog.setCancelable(false); // 设置是否可以通过点击Back键取消
			mProgressDialog.show();
		}
		// 显示通知。显示当前下载的进度等信息
		UIHelper.showNotificationAppDownload(MainActivityNew.this, "更新提示",
				"下载中", "", R.drawable.notification_download_icon,
				3568, -1L, 0L, null, true);
		// The handler writes into the temp file; its callbacks drive the notification, the
		// progress dialog, and renaming plus installing on completion.
		DownloadHttpResponseHandler responseHandler = new DownloadHttpResponseHandler(
				file) {

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// For forced updates the app stops after the download succeeds; installation
				// itself is started from onProgressUpdate.
				if (mType.equals("10")) {
					stopApp();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				UIHelper.showNotificationAppDownload(MainActivityNew.this,
						"更新提示", "下载失败 ", "", R.drawable.notification_download_icon,
						3568, CtotalSize,
						CcurrentSize, null, true);
			}

			// Hold the most recent sizes so that onFailure can show how far the download had got.
			long CtotalSize = 1;
			long CcurrentSize = 0;

			@Override
			public void onProgressUpdate(long totalSize, long currentSize) {
				CtotalSize = totalSize;
				CcurrentSize = currentSize;
				L.d("文件总长是： " + totalSize + ",  当前返回过来的进度是： " + currentSize);
				// Completion is detected when the current size equals the total size; the temp
				// file is then renamed, the notification is marked done, the progress dialog is
				// closed and the installer is launched.
				if (totalSize == currentSize) {
					// 重命名文件
					File newFile = getFile("更新提示");
					if (file.exists()) {
						file.renameTo(newFile);
						UIHelper.showNotificationAppDownload(
								MainActivityNew.this, "更新提示", "下载完成 ", "",
								R.drawable.notification_download_icon,
								3568,
								CtotalSize, CcurrentSize, newFile, true);
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
						installAPK(newFile);
					} else {
						ToastUtil.showMessageText(MainActivityNew.this,
								"下载的文件有问题，请重试");
					}
				} else {
					UIHelper.showNotificationAppDownload(
							MainActivityNew.this, "更新提示",
							"下载中 ", "",
							R.drawable.notification_download_icon,
							3568,
							CtotalSize, CcurrentSize, null, false);
					// Sizes are scaled down by 1000 before reaching the dialog, e.g. 5,000,000
					// bytes shows as 5000.
					int mTempCurrentSize = (int) CcurrentSize / 1000;
					int mTempTotalSize = (int) CtotalSize / 1000;
					if (mProgressDialog != null) {
						mProgressDialog.setProgress(mTempCurrentSize);
						mProgressDialog.setMax(mTempTotalSize);
					}
				}
			}
		};
		// mUrl is the static field set by the version check, not the createUpgradeAlertDialog
		// parameter.
		WebService.requestGet(mUrl, responseHandler);

		// 保存提醒升级的时间
		long currentTime = System.currentTimeMillis();
		// The click time becomes the reference for the type "9" frequency check on later starts.
		SharedPreferenceManager.write(this, SHARED_PREFERENCES_UPGRADE_APP_TIME, KEY_UPGRADE_APP_FRQ_TIME, currentTime);
		L.d("positiveButton_currentTime=" + currentTime);
	}

	/** Dialog的取消按键对应的操作 */
	@Override
	public void negativeButton() {
		// 保存提醒升级的时间
		long currentTime = System.currentTimeMillis();
		// Saving the time even on cancel delays the next type "9" reminder by a full period.
		SharedPreferenceManager.write(this, SHARED_PREFERENCES_UPGRADE_APP_TIME, KEY_UPGRADE_APP_FRQ_TIME, currentTime);

		// Cancelling a forced update closes the app instead of letting it be used.
		if (mType.equals("10")) {
			stopApp();
		}
	}

	/**
	 * Requests the user strategy, saves the current version as the guide version, then finishes;
	 * used by back-press exit, forced-update cancel and forced-update download success.
	 */
	private void stopApp() {
		L.d("Stop the main activity!");

		StrategyHintManager.requestUserStrategy(this.getBaseContext(), null);
		show17173Choiceness();
		finish();
	}

	/** 下载完成后进行安装操作 */
	private void installAPK(File file) {
		Intent intent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK is required because the installer is started from the application
		// context; the read-URI grant lets the installer open the file URI returned by
		// UIHelper.getApkUri.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(UIHelper.getApkUri(this, file),
				"application/vnd.android.package-archive");
		getApplication().startActivity(intent);
	}

	/**
	 * Reverses the registrations made in onCreate and stops the video download service.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Intent intent = new Intent(this, VideoDownloadService.class);
		stopService(intent);
		if (loginObservable !=null){
			loginObservable.deleteObserver(observer);
		}
		// Must stay paired with registerReceiver in onCreate, because unregistering a receiver
		// that is not registered throws.
		unregisterReceiver(mFeedBackReceiver);
	}

	private void initSYService(){
		Intent intent = new Intent(this, SYInitService.class);
		startService(intent);
	}

	/** 双击退出系统 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Every back key event is consumed, including key-up and repeats, so the system back
		// behaviour never runs here.
		boolean flag = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				long currentTime = System.currentTimeMillis();

				// E.g. a press at t=0 shows the toast, a press at t=2000 exits, and a press at
				// t=3000 only shows the toast again.
				if ((currentTime - lastBackPressedTime) > DoubleBackPressedInterval) {
					UIHelper.toast(getApplicationContext(),
							R.string.clickAgain2Leave);
					lastBackPressedTime = currentTime;
				} else {
					stopApp();
				}
			}
			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}

		return flag;
	}

	/**
	 * 保存当前版本号作为引导页版本
	 */
	public void show17173Choiceness() {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);

		String versionName = PhoneUtils.getCurrentAppVersionName(this);
		// The stored value is read first, but the current version name is written unconditionally
		// with a synchronous commit.
		String GUIDEVERSION = preference.getString("pref_key_guideversion", null);

		// 无论如何都要保存这个值
		PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit()
				.putString("pref_key_guideversion", versionName).commit();
	}

	/**
	 * 展示广告
	 */
	public void showAD() {
		// The stored time defaults to 0, so a fresh install requests the ad immediately.
		long openTime = SharedPreferenceManager.read(mContext,
				"sp_name_default", "pref_app_open", 0L);
		// Shows the ad when it has never been recorded or when more than 86,400,000 ms (one day)
		// have passed; the time is written only when ad data arrives, so a failed request is
		// retried on the next start.
		boolean isShow = openTime == 0 | System.currentTimeMillis() - openTime > 24 * 60 * 60 * 1000;
		if (isShow) {
			requestAD(503);
		}
	}

	/**
	 * 请求开机弹框广告
	 */
	public void requestAD(int type) {
			// Type is 503 when called from showAD; the callback shows only entries whose position
			// name matches the startup alert position.
			AdvertisingManager2.requestAdGroup("Strategy_Startup_Alert_Ad_Group",mContext, type,
					new AdvertisingManager2.AdDataCallBack() {
						@Override
						public void setGoodYeData(List<GoodYeParent> list) {
							super.setGoodYeData(list);
							SharedPreferenceManager.write(mContext,
									"sp_name_default", "pref_app_open",
									System.currentTimeMillis());

							for (int i = 0; i < list.size(); i++) {
								GoodYe goodMe = list.get(i).getGoodYe();
								// Tags the ad for statistics and logs a display event before the
								// dialog is shown.
								if (goodMe.getAdPositionName() != null && goodMe.getAdPositionName().equals("Z_home_alert_AD_0047")) {
									goodMe.setStatisticsId("开机广告/消息弹框");
									BIStatistics.setMoudleAD(goodMe.getOriginalityId(), goodMe.getCustom().getAd_title()
											, getString(R.string.event_ad_game_open_dialog), BIBaseStatistics.ADAction.display);
									AdvertisingManager2.alertAdversitingDialog(mContext, goodMe).show();
								}
							}
						}
					});
	}

	/**
	 * Records that feedback has a new reply by storing 3 in default preferences, for other screens
	 * to read.
	 */
	private BroadcastReceiver mFeedBackReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_FEEDBACK_NEWREPLY.equals(action)) {
				SharedPreferenceManager.write(MainActivityNew.this, "sp_name_default",
						"pref_key_feedback_hasNewReply",
						3);
			}
		}
	};

	/**
	 * 从JSON数据中获取指定KEY的字符串
	 */
	private static String getStringFromJson(String type, JSONObject contentObj) {
		// Returns "" when the key is missing or holds JSON null, and also when getString fails.
		String str = "";
		if (!contentObj.isNull(type)) {
			try {
				str = contentObj.getString(type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return str;
	}

}
