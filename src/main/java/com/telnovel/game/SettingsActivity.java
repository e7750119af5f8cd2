/*
 * Builds the settings screen as a list of rows described by string maps, and turns taps into
 * stored toggles, push tag changes, page launches or an app update check. initData fills
 * listPosition, reads every switch state through SPUtils and hands the rows to SettingAdatapter.
 * onItemClick reads each row's stored switch_Kind back to choose the action. The update path runs
 * check_updata, which stores upgradeUrl before it shows the dialog, so positiveButton depends on
 * that call having run first. Both dialog buttons record the time of the user's answer in shared
 * preferences.
 */
package com.telnovel.game;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.DownloadHttpResponseHandler;
import com.telnovel.game.adapt.SettingAdatapter;
import com.telnovel.game.bean.VersionInfo;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.net.WebService;
import com.telnovel.game.parse.VersionInfoParser;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SPUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.util.dialogMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能设置界面
 * 
 */
public class SettingsActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
		dialogMode.buttonCallBack {
	// 空白
	private static final int EmptyView = -1;

	// 分享绑定
	private static final int shareBind = 1;

	// 2G/3G网络提示
	public static final int netWaring = 2;
	// 自动播放
	public static final int autoPlay = 3;
	// 攻略推荐
	public static final int gameRecommend = 4;

	/**
	 * Row kind for the business page; it opens AboutMeActivity with the ABOUT_ME_BUSINESS
	 * category.
	 */
	private static final int business = 14;

	/**
	 * Row kind that starts the version check instead of opening a page; it is the last entry of
	 * listPosition.
	 */
	private static final int checkUpdate = 17;

	// 清理缓存
	private static final int clearCacheData = 5;
	// 新闻
	public static final int newsPush = 7;
	// 视频
	public static final int videoPush = 8;
	// 直播
	public static final int livePush = 9;
	// 囧图
	public static final int jiongPush = 10;
	// 晒游戏
	public static final int showingPush = 11;
	// 发现游戏
	public static final int gamePush = 12;

	/**
	 * Row kind for the disclaimer page, opened through AboutMeActivity with the
	 * ABOUT_ME_DISCLAIMER category.
	 */
	private static final int disclaimer = 15;

	// 关于我们
	private static final int aboutMe = 16;

	private ListView listView;

	// 与ListView相关的存储数据
	private List<Map<String, String>> list;

	/**
	 * Row kind for each position; handleListViewData reads listText with the same index, so the
	 * string array my_setting_text must have the same length and order as this array.
	 */
	private int[] listPosition;
	private String[] listText;

	private SPUtils spUtils;
	/**
	 * Switch states from getAllSPData, handed to the adapter so it can draw each toggle.
	 */
	private Map<Integer, Boolean> switchMap;

	private SettingAdatapter adatapter;

	// to handle upgrade app
	private String upgradeUrl;

	@Override
	void setContentView() {
		setContentView(R.layout.my_setting_layout);
	}

	@Override
	void initViews() {
		// 隐藏右侧按钮
		findViewById(R.id.my_right_button).setVisibility(View.GONE);

		((ImageView) findViewById(R.id.left_button)).setBackgroundResource(R.drawable.icon_back_arrow_selector);
		((TextView) findViewById(R.id.title_name)).setText("功能设置");
	}

	@Override
	void initData() {
		// 每个列表项对应的开关类型，下标与设置文字数组一致
		listPosition = new int[] { EmptyView, shareBind, netWaring, autoPlay, gameRecommend, clearCacheData,
				EmptyView, newsPush, videoPush, livePush, jiongPush, showingPush, gamePush, EmptyView, business,
				disclaimer, aboutMe, checkUpdate };

		// This helper is shared with the adapter, so a toggle written here and a state drawn there
		// use the same store.
		spUtils = new SPUtils(this);

		// 获取开关状态值
		spUtils.getData(SPUtils.SwitchForSP.SP_AUTOPLAY_NAME);

		// 获取开关全部的状态值
		switchMap = spUtils.getAllSPData();

		// 处理ListView的数据
		list = handleListViewData();

		listView = (ListView) findViewById(R.id.setting_listView);
		listView.setOnItemClickListener(this);

		// The adapter gets the same list that onItemClick indexes, so a tapped row and its map
		// stay in step.
		adatapter = new SettingAdatapter(this, list, switchMap, spUtils);
		listView.setAdapter(adatapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventReporter2.onPageStart(this, "个人/应用设置", null);
	}

	/**
	 * 处理ListView的数据
	 * 
	 */
	private List<Map<String, String>> handleListViewData() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Labels are looked up with the loop index i, the same index as listPosition, not with the
		// row's place in the returned list, so a skipped row drops its label too.
		listText = getResources().getStringArray(R.array.my_setting_text);

		for (int i = 0; i < listPosition.length; i++) {
			// Without SC_GAME the loop index is compared with gameRecommend (4) and gamePush (12);
			// listPosition holds exactly those kinds at indexes 4 and 12, so both rows are dropped
			// and the list ends up two rows shorter than listPosition.
			if (!SystemProperty.SC_GAME) {
				// 非游戏库版本，则去除一些开关功能
				switch (i) {
				case gameRecommend:
					continue;
				case gamePush:
					continue;
				}
			}

			Map<String, String> map = new HashMap<String, String>();
			// switch_Kind is stored as text and parsed back in onItemClick to find the row's
			// action.
			map.put("switch_Kind", String.valueOf(listPosition[i]));

			// category picks the row layout: EmptyView rows are spacers, shareBind and
			// clearCacheData get their own kinds, rows that open pages or run the check get an
			// arrow, and every other kind is a toggle.
			switch (listPosition[i]) {
			case shareBind:
				map.put("category", "share_Kind");
				break;
			case EmptyView:
				map.put("category", "empty_view_kind");
				break;
			case clearCacheData:
				map.put("category", "cache_Kind");
				break;
			case aboutMe:
			case disclaimer:
			case business:
			case checkUpdate: // version check.
				map.put("category", "arrow_Kind");
				break;
			default:
				map.put("category", "switch_Kind");
				break;
			}

			map.put("name", listText[i]);
			list.add(map);
		}
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index, long _id) {

		// 统计数据的内容
		String itemName = "";

		Intent intent = null;

		// 只将内容放在集合Map中，再设置好对应position，方便处理每个List的子项
		if (adapterView == listView) {
			// index counts rows in the filtered list, so the action comes from the stored
			// switch_Kind rather than listPosition[index]; for example, without SC_GAME row 4
			// holds clearCacheData from listPosition[5]. Kinds with no case below, such as
			// clearCacheData, shareBind and EmptyView, do nothing here.
			int position = Integer.parseInt(list.get(index).get("switch_Kind"));

			switch (position) {
			case netWaring:
				changeSwitch(netWaring, SPUtils.SwitchForSP.SP_NETWARING_NAME);
				break;
			case autoPlay:
				changeSwitch(autoPlay, SPUtils.SwitchForSP.SP_AUTOPLAY_NAME);
				break;
			case gameRecommend:
				changeSwitch(gameRecommend, SPUtils.SwitchForSP.SP_GAMERECOMMEND_NAME);
				break;

			// 推送功能开关
			case newsPush:
				changeSwitch(newsPush, SPUtils.SwitchForSP.SP_NEWSPUSH_NAME);
				break;
			case videoPush:
				changeSwitch(videoPush, SPUtils.SwitchForSP.SP_VIDEOPUSH_NAME);
				break;
			case livePush:
				changeSwitch(livePush, SPUtils.SwitchForSP.SP_LIVEPUSH_NAME);
				break;
			case jiongPush:
				changeSwitch(jiongPush, SPUtils.SwitchForSP.SP_JIONGPUSH_NAME);
				break;
			case showingPush:
				changeSwitch(showingPush, SPUtils.SwitchForSP.SP_SHOWINGPUSH_NAME);
				break;
			case gamePush:
				changeSwitch(gamePush, SPUtils.SwitchForSP.SP_GAMEPUSH_NAME);
				break;

			// 关于我们
			case aboutMe:
				itemName = "关于我们";

				intent = new Intent(this, AboutMeActivity.class);
				intent.putExtra("ABOUT_ME_CATEGORY", "ABOUT_ME");
				break;

			// 免责声明
			case disclaimer:
				itemName = "免责声明";

				intent = new Intent(this, AboutMeActivity.class);
				intent.putExtra("ABOUT_ME_CATEGORY", "ABOUT_ME_DISCLAIMER");
				break;

			// 商业合作
			case business:
				itemName = "商业合作";

				intent = new Intent(this, AboutMeActivity.class);
				intent.putExtra("ABOUT_ME_CATEGORY", "ABOUT_ME_BUSINESS");
				break;
			case checkUpdate: // 软件检测更新
				// A bare Intent has no component, so the check below skips startActivity and sends
				// no statistics event; the work is done by check_updata.
				intent = new Intent();
				check_updata();
				break;
			}

			// Only rows that name an activity class get a component; toggle rows leave intent null
			// and stop here.
			if (intent != null && intent.getComponent() != null) {
				// 统计点击事件
				BIStatistics.setEvent("应用设置-" + itemName, null);

				startActivity(intent);
			}
		}
	}

	/**
	 * 切换滑块开关状态
	 * 
	 * @param _position
	 * @param sp
	 */
	private void changeSwitch(int _position, SPUtils.SwitchForSP sp) {
		// The stored value and the push tag change only when a network is available; offline taps
		// show a toast and leave the switch as it was.
		if (PhoneUtils.isNetworkAvailable(this)) {
			// 获取当前滑块状态
			boolean bool = spUtils.getData(sp);
			// 取反
			bool = bool ? false : true;
			// 写入取反
			spUtils.putData(sp, bool);

			// 根据_position判断是否为推送开关，然后对应设置标签
			switch (_position) {
			// Push switches pass their own flag and tag prefix to PushInit; netWaring, autoPlay
			// and gameRecommend only flip the stored value.
			case newsPush:
				setTag(bool, 2, "3_");
				break;
			case videoPush:
				setTag(bool, 3, "1_");
				break;
			case livePush:
				setTag(bool, 4, "9_");
				break;
			case jiongPush:
				setTag(bool, 5, "2_");
				break;
			case showingPush:
				setTag(bool, 6, "28_");
				break;
			case gamePush:
				setTag(bool, 7, "24_");
				break;
			}
		} else {
			ToastUtil.showMessageText(this, "操作失败，请连接网络后使用");
		}

	}

	/**
	 * 根据指定值判断标签
	 * 
	 * @param bool
	 * @param flag
	 * @param type
	 */
	private void setTag(boolean bool, int flag, String type) {
		// true adds the tag and false removes it, matching the switch value just written.
		if (bool) {
			PushInit.setTag(flag, type);
		} else {
			PushInit.deleteTag(flag, type);
		}
	}

	@Override
	public void onClick(View arg0) {
		// Every click that reaches this listener closes the screen, because no view id is checked.
		finish();
	}

	// 刷新缓存大小
	private void refreshCacheSize() {}

	/**
	 * this method is used to check if it needs to update new version APP.
	 */
	private void check_updata() {

		JSONObject json = new JSONObject();
		try {
			// Concatenating with an empty string turns a null return into the text "null" in the
			// request body.
			json.put("ver", "" + PhoneUtils.getCurrentAppVersionName(SettingsActivity.this));
			json.put("channel", "" + PhoneUtils.get_Channel_ID(SettingsActivity.this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestManager rm = RequestManager.getInstance(SettingsActivity.this);
		rm.requestData(13, json.toString(), new RequestManager.DataLoadListener() {
			private String TAG = "upgrade version";

			@Override
			public void onSuccess(int statusCode, String content) {
				// HTTP 204 (no content) is treated as meaning the installed version is current.
				if (statusCode == 204) {
					L.d(TAG, "statusCode == 204");
					UIHelper.toast(SettingsActivity.this, R.string.youHavaTheLastestVersion);
				} else {
					L.d(TAG, "requestGetVersion statusCode=" + statusCode + ", content=" + content);

					try {
						ArrayList<VersionInfo> mVersioninfo = VersionInfoParser.parseToObjectList(content);
						if (mVersioninfo != null) {
							// Only the first entry is used; an empty list throws from get(0), and
							// the catch below only logs it.
							VersionInfo vi = mVersioninfo.get(0);
							L.d(TAG, "versionInfo: " + vi.toString());
							String mTargerVer = vi.getVer();
							// upgradeUrl is saved before the dialog can appear, because
							// positiveButton downloads from it.
							upgradeUrl = vi.getUrl();
							String locVer = PhoneUtils.getCurrentAppVersionName(SettingsActivity.this);

							if (null != locVer && null != mTargerVer) {
								L.d("mTargerVer==" + mTargerVer + ";locVer==" + locVer);

								// A positive compareVersion(target, local) result is taken to mean
								// an upgrade is needed; any other result shows the up-to-date
								// toast.
								if (PhoneUtils.compareVersion(mTargerVer, locVer) > 0) {
									L.d("NEED UPGRADE!");
									UIHelper.toast(SettingsActivity.this, R.string.youDontHavaTheLastestVersion);
									createUpgradeAlertDialog(vi.getInfo());

								} else {
									L.d("DON'T NEED UPGRADE!");
									UIHelper.toast(SettingsActivity.this, R.string.youHavaTheLastestVersion);
								}
							}
						}
					} catch (Exception e) {
						L.d(TAG, e.getMessage());
					}

				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				UIHelper.toast(SettingsActivity.this, error);
				L.d(TAG, "onFail:" + errMsg);
			}

			@Override
			public void onCacheLoaded(String content) {
				// Cached content is only logged, so only a live response can bring up the upgrade
				// prompt.
				L.d(TAG, "onCacheLoaded: " + content);
			}
		}, 504);

	}

	private void createUpgradeAlertDialog(String mInfo) {
		// The activity is passed in as the callback, so the dialog buttons call positiveButton and
		// negativeButton; setCancelable(false) leaves one of the two buttons as the only way to
		// close it.
		dialogMode set = new dialogMode(this, R.style.Transparent_Dialog, this);
		set.setShowText("\n" + mInfo);
		set.setShowCancelText("以后再说");
		set.setShowSureText("立即更新");
		set.setShowTitleText("检测到新版本");
		set.setCancelable(false);
		set.show();

	}

	@Override
	public void positiveButton() {

		// The package is first written to a .temp file under GameBox/upgradeAPP on external
		// storage, and the folder is created if it is missing.
		String DIR = Environment.getExternalStorageDirectory() + "/GameBox/upgradeAPP/";
		String path = DIR + "GameBox手机客户端" + ".apk" + ".temp";
		final File file = new File(path);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		// Every download notification uses id 34789, so each later call (progress, failure, done)
		// replaces the one before it.
		UIHelper.showNotificationAppDownload(SettingsActivity.this, "GameBox手机客户端", "下载中", "",
				R.drawable.notification_download_icon, 34789, -1L, 0L,
				null, true);

		DownloadHttpResponseHandler responseHandler = new DownloadHttpResponseHandler(file) {
			// These keep the last reported progress so the failure notice can show how far the
			// download got; the total starts at 1 rather than 0.
			long CtotalSize = 1;
			long CcurrentSize = 0;

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				TestUtils.logI("文件下载成功");

			};

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				TestUtils.logI("文件下载失败:" + content);
				UIHelper.showNotificationAppDownload(SettingsActivity.this, "GameBox手机客户端", "下载失败 ", "",
						R.drawable.notification_download_icon, 34789,
						CtotalSize, CcurrentSize, null, true);
			};

			@Override
			public void onProgressUpdate(long totalSize, long currentSize) {
				CtotalSize = totalSize;
				CcurrentSize = currentSize;

				// 下载成功并重命名
				if (totalSize == currentSize) {
					String DIR = Environment.getExternalStorageDirectory() + "/GameBox/upgradeAPP/";
					String path = DIR + "GameBox手机客户端" + ".apk";
					File newFile = new File(path);
					if (!file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					}
					if (file.exists()) {
						file.renameTo(newFile);

						UIHelper.showNotificationAppDownload(SettingsActivity.this, "GameBox手机客户端", "下载完成 ", "",
								R.drawable.notification_download_icon, 34789,
								CtotalSize, CcurrentSize, newFile, true);

						if (this != null) {
							PhoneUtils.installAPKFile(SettingsActivity.this, newFile.getAbsolutePath());
						}
					} else {
						UIHelper.toast(SettingsActivity.this, R.string.downloadedFileIsErrorPleaseRetry);
					}
				} else {
					UIHelper.showNotificationAppDownload(SettingsActivity.this, "GameBox手机客户端", "下载中 ", "",
							R.drawable.notification_download_icon, 34789,
							CtotalSize, CcurrentSize, null, false);
				}
			};
		};
		// The download starts from the URL stored by check_updata, and the time below is written
		// at once without waiting for the download to finish.
		WebService.requestGet(upgradeUrl, responseHandler);

		long currentTime = System.currentTimeMillis();
		// negativeButton writes the same key, so it holds the time of the user's latest answer to
		// the prompt, whichever button was pressed.
		SharedPreferenceManager.write(this, "sp_upgrade_app_name", "upgrade_app_frq_time",
				currentTime);
		L.d("positiveButton_currentTime===_" + currentTime);
	}

	@Override
	public void negativeButton() {

		long currentTime = System.currentTimeMillis();
		L.d("negativeButton_currentTime===_" + currentTime);
		SharedPreferenceManager.write(this, "sp_upgrade_app_name", "upgrade_app_frq_time",
				currentTime);
	}

	private void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
