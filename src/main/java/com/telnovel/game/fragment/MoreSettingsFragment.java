/*
 * Drives a settings tab whose header switches between a settings panel and an app-recommendation
 * grid, sliding an indicator image under the chosen button. onCreateView binds views and
 * listeners; onResume and onTabResume then refresh the favorite count, the offline count, the
 * cache size, the share icons (through message 17 on the handler field) and the installed-package
 * list. The recommendation list is requested from the server only while appVisibleState or
 * appSelect is set, and the handler applies app-list messages only under the same condition.
 * Switches persist to SharedPreferences, sureButton wipes caches, and an update check compares
 * server and local version strings before positiveButton downloads, verifies and installs the new
 * package.
 */
package com.telnovel.game.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.loopj.android.http.DownloadHttpResponseHandler;
import com.telnovel.game.AboutMeActivity;
import com.telnovel.game.AppRecommendActivity;
import com.telnovel.game.FeedBackActivity;
import com.telnovel.game.MainApplication;
import com.telnovel.game.OfflineManagementActivity;
import com.telnovel.game.PlayRecordAndCollectionActivity;
import com.telnovel.game.R;
import com.telnovel.game.adapt.AppListAdapter;
import com.telnovel.game.bean.App;
import com.telnovel.game.bean.VersionInfo;
import com.telnovel.game.db.CacheProvider;
import com.telnovel.game.db.FavoriteProvider;
import com.telnovel.game.db.HistoryProvider;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.net.WebService;
import com.telnovel.game.parse.AppListParser;
import com.telnovel.game.parse.VersionInfoParser;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.DataManager;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.util.dialogMode;
import com.telnovel.game.util.sharedpreferences.StorageLocationPathKeeper;
import com.telnovel.game.view.GeneralDialog;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.SharePopWindow;
import com.tencent.android.tpush.XGPushManager;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides view clicks, this class answers SharePopWindow's icon-state callback (changeState) and
 * the dialog callbacks: sureButton clears data, positiveButton starts the update download and
 * negativeButton records when the update was declined.
 */
public class MoreSettingsFragment extends TabContentFragment implements View.OnClickListener, SharePopWindow.ChangeWeiboIconState, GeneralDialog.GeneralDialogCallBack, dialogMode.buttonCallBack {

	/**
	 * Each pair below is a preferences file name and the key inside it; both switches read as true
	 * when nothing has been stored yet.
	 */
	private static final String NETWARNING = "netWarning";
	private static final String PREFERENCES_NAME_NETWARNING = "com_zenlanor_net_warning_Switch";
	private static final String PUSHMESSAGE = "is_push_message";
	private static final String PREFERENCES_NAME_PUSHMESSAGE = "com_zenlanor_push_message_Switch";
	private NormalEmptyView not_app;
	private CheckBox net_warning, auto_play, push_switch;
	private ImageView sina_share, tencent_share, sohu_share, move_pic, setting_icon_bg;
	private TextView myFavoriteCount, offlineRecordCount, cacheSize;
	private View view, settingLayoutView, apprecommendLayout;
	private Button settingButton, apprecommendButton;
	/**
	 * These values only select which button's center getPosition measures.
	 */
	private static final int APPRECOMMEND_OPTION = 6, SETTING_OPTION = 5;
	/**
	 * Message codes for the handler field; of these four, only MSG_DATA_CHANGE is sent from this
	 * class.
	 */
	private static final int MSG_DATA_LOAD_SUCCESS = 1;
	private static final int MSG_DATA_LOAD_FAIL = 2;
	private static final int MSG_INIT_DATA = 3;
	private static final int MSG_DATA_CHANGE = 4;
	private ArrayList<App> appList;
	private ArrayList<String> appInfo;
	private AppListAdapter adapterAppList;
	private GridView gvApps;
	/**
	 * Static, so the URL from the most recent successful update check outlives this fragment
	 * instance and is what positiveButton downloads from.
	 */
	private static String mUrl = "";
	/**
	 * Set when the recommendation tab is chosen and cleared by the settings tab; because it is a
	 * field, onCreateView uses it to restore the recommendation panel when the view is rebuilt.
	 */
	private boolean appSelect = false;

	// 存储位置
	private static final String INT_SD = "内置SD卡"; // 内置SD卡
	private static final String EXT_SD = "外置SD卡"; // 外置SD卡
	/**
	 * Filled by setSdCard; the array backs the choice dialog and sdCardState is the item shown as
	 * preselected.
	 */
	private String[] sdCardNameArray;
	private int sdCardState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		L.i("MoreSettingsFragment", "onCreateView");
		L.i("MoreSettingsFragment", net_warning + "onCreateView");
		view = inflater.inflate(R.layout.setting_main_layout, container, false);

		// Find views.
		settingLayoutView = view.findViewById(R.id.setting_layout);
		apprecommendLayout = view.findViewById(R.id.activity_apprecommend_layout);
		move_pic = (ImageView) view.findViewById(R.id.move_pic);

		settingButton = (Button) view.findViewById(R.id.setting_button);
		apprecommendButton = (Button) view.findViewById(R.id.apprecommend_button);
		settingButton.setOnClickListener(this);
		apprecommendButton.setOnClickListener(this);

		// The settings panel is the default; the branch below switches to the recommendation panel
		// if it was selected earlier.
		settingLayoutView.setVisibility(View.VISIBLE);
		apprecommendLayout.setVisibility(View.GONE);
		settingButton.setTextColor(getResources().getColor(R.color.black));
		apprecommendButton.setTextColor(getResources().getColor(R.color.setting_head_text_color_new));
		gvApps = (GridView) apprecommendLayout.findViewById(R.id.gv_apps);
		not_app = (NormalEmptyView) apprecommendLayout.findViewById(R.id.mobile_empty_view);
		not_app.setOnClickListener(this);
		// The grid shows not_app when it has no items, and not_app is also clickable to retry the
		// request.
		gvApps.setEmptyView(not_app);

		net_warning = (CheckBox) view.findViewById(R.id.net_warning);
		auto_play = (CheckBox) view.findViewById(R.id.auto_play);
		push_switch = (CheckBox) view.findViewById(R.id.message_notifcation_switch);

		sina_share = (ImageView) view.findViewById(R.id.sina_share);
		tencent_share = (ImageView) view.findViewById(R.id.tencent_share);
		sohu_share = (ImageView) view.findViewById(R.id.sohu_share);
		myFavoriteCount = (TextView) view.findViewById(R.id.my_favorite);
		setting_icon_bg = (ImageView) view.findViewById(R.id.setting_icon_bg);
		offlineRecordCount = (TextView) view.findViewById(R.id.offline_record);
		cacheSize = (TextView) view.findViewById(R.id.cache_size);

		// ClickListener.
		view.findViewById(R.id.play_record).setOnClickListener(this);
		view.findViewById(R.id.my_collection).setOnClickListener(this);
		view.findViewById(R.id.Offline_management).setOnClickListener(this);
		view.findViewById(R.id.clear_data).setOnClickListener(this);
		view.findViewById(R.id.check_update).setOnClickListener(this);
		view.findViewById(R.id.about_me).setOnClickListener(this);
		view.findViewById(R.id.disclaimer).setOnClickListener(this);
		view.findViewById(R.id.business).setOnClickListener(this);
		view.findViewById(R.id.feedback).setOnClickListener(this);
		view.findViewById(R.id.select_storage_location).setOnClickListener(this);
		net_warning.setOnClickListener(this);
		auto_play.setOnClickListener(this);
		push_switch.setOnClickListener(this);
		sina_share.setOnClickListener(this);
		tencent_share.setOnClickListener(this);
		sohu_share.setOnClickListener(this);
		if (!appSelect) {
			changeSwitch();
			// Posted because getPosition reads getRight and getWidth, which stay 0 until layout;
			// the same start and end offset with fillAfter just parks the indicator under the
			// settings button.
			move_pic.post(new Runnable() {
				@Override
				public void run() {
					move_pic.startAnimation(getAnimation(getPosition(SETTING_OPTION), getPosition(SETTING_OPTION)));
				}
			});
		} else {
			visibleAppIcon();
			settingButton.setTextColor(getResources().getColor(R.color.setting_head_text_color_new));
			apprecommendButton.setTextColor(getResources().getColor(R.color.black));
			// The panel was hidden just above, so this slide always runs; the posted animation
			// below then replaces it with the final position once widths are known.
			if (apprecommendLayout.getVisibility() != View.VISIBLE) {
				move_pic.startAnimation(getAnimation(getPosition(SETTING_OPTION), getPosition(APPRECOMMEND_OPTION)));
			}
			settingLayoutView.setVisibility(View.GONE);
			apprecommendLayout.setVisibility(View.VISIBLE);
			move_pic.post(new Runnable() {
				@Override
				public void run() {
					move_pic.startAnimation(getAnimation(getPosition(APPRECOMMEND_OPTION), getPosition(APPRECOMMEND_OPTION)));
				}
			});
		}
		return view;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Refreshes the values shown on the settings panel and then applies the stored header switch
	 * through hiddenApp.
	 */
	private void initData() {
		String myFavNumber = myFavorite();// 我的收藏数量
		// A count of "0" (or nothing) hides both the number and its background image.
		if (TextUtils.isEmpty(myFavNumber) || myFavNumber.equals("0")) {
			myFavoriteCount.setVisibility(View.GONE);
			setting_icon_bg.setVisibility(View.GONE);
		} else {
			myFavoriteCount.setText(myFavNumber);
			myFavoriteCount.setVisibility(View.VISIBLE);
			setting_icon_bg.setVisibility(View.VISIBLE);
		}

		String offlineRecordNum = offlineRecord();// 离线记录数量
		offlineRecordCount.setText(offlineRecordNum);

		String cacheSizes = cacheTotalSize();// 缓存大小
		// The prefix means "total", so the text reads like "共12.5MB" depending on
		// PhoneUtils.convertFileSize.
		cacheSize.setText("共" + cacheSizes);

		hiddenApp();
	}

	/**
	 * Set only by the two header buttons and the empty-view retry; OR-ed with appSelect to decide
	 * whether app-list work runs.
	 */
	private boolean appVisibleState;

	/**
	 * On first use it creates the list and adapter and starts the request; later calls only
	 * reattach the existing adapter, which matters when the view was rebuilt and gvApps is a new
	 * grid.
	 */
	private void visibleAppIcon() {
		if (isApprecommendLayoutVisible() && appList == null) {
			appList = new ArrayList<App>();
			adapterAppList = new AppListAdapter(mContext, appList);
			gvApps.setAdapter(adapterAppList);
			getAppInfo();
		} else if (adapterAppList != null && gvApps.getAdapter() != adapterAppList) {
			gvApps.setAdapter(adapterAppList);
		}
	}

	/**
	 * Sends {"ts":"0"} as the request body; the empty view switches to type 1 before the call and
	 * to type 2 on failure.
	 */
	private void getAppInfo() {
		if (isApprecommendLayoutVisible()) {
			JSONObject json = new JSONObject();
			try {
				json.put("ts", "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			not_app.setEmptyType(1);
			DataManager dm = DataManager.getInstance(getActivity());
			// Cached content from onCacheLoaded is handled exactly like a fresh response, so the
			// grid can fill twice for one request.
			dm.requestGetApp(json.toString(), new DataManager.DataLoadListener() {

				@Override
				public void onSuccess(int statusCode, String content) {
					successChangeData(content);
					TestUtils.logI("requestGetApp 成功的状态码是： " + statusCode + ",  内容是： " + content);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					TestUtils.logI("requestGetApp 失败的状态码是： " + error.getMessage() + ",  内容是： " + content);
					UIHelper.toast(getActivity(), error);
					not_app.setEmptyType(2);
				}

				@Override
				public void onCacheLoaded(String content) {
					successChangeData(content);
				}
			}, true);
		}
	}

	/**
	 * Posts to a Handler on the calling thread's looper, then swaps in the parsed list and the
	 * installed-package list and toggles grid versus empty view by list size.
	 */
	private void successChangeData(final String content) {
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				appList.clear();
				// clear empties the previous list object; the field then points at the newly
				// parsed list, which is what setDataList hands to the adapter.
				appList = AppListParser.parseToAppList(content);
				appInfo = PhoneUtils.getPackageNameAndRemoveSystem(getActivity());
				adapterAppList.setPackagesData(appInfo);
				adapterAppList.setDataList(appList);
				adapterAppList.notifyDataSetChanged();
				if (appList.size() > 0) {
					gvApps.setVisibility(View.VISIBLE);
					not_app.setVisibility(View.GONE);
				} else {
					gvApps.setVisibility(View.GONE);
					not_app.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	/**
	 * Reads stored JSON shaped like {"result":[{"key":"appRec","value":"0"}]}; the first appRec
	 * entry with value "0" or "1" decides, "0" collapsing the header to a centered settings button
	 * and "1" showing the recommendation button and indicator again. Any other value, a missing
	 * entry or unparsable JSON leaves the header as it is.
	 */
	private void hiddenApp() {
		String data = readSPData();
		boolean empty = TextUtils.isEmpty(data);
		try {
			if (!empty) {
				JSONObject json = new JSONObject(data);
				JSONArray jsonArrayStr = json.getJSONArray("result");

				for (int i = 0; i < jsonArrayStr.length(); i++) {
					JSONObject jsonObj = (JSONObject) jsonArrayStr.get(i);
					String key = jsonObj.getString("key");
					String value = jsonObj.getString("value");

					if (key.equals("appRec") && value.equals("0")) {
						apprecommendButton.setVisibility(View.GONE);
						settingButton.setTextColor(getResources().getColor(R.color.header_title_text_color));
						view.findViewById(R.id.imageView).setVisibility(View.GONE);
						move_pic.setVisibility(View.GONE);
						// These fresh params carry zero margins and no RelativeLayout rules,
						// replacing whatever the layout had given the button.
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(0, 0, 0, 0);
						settingButton.setLayoutParams(lp);
						((RelativeLayout) view.findViewById(R.id.head__rl_layout)).setGravity(Gravity.CENTER);

						break;
					} else if (key.equals("appRec") && value.equals("1")) {
						apprecommendButton.setVisibility(View.VISIBLE);
						view.findViewById(R.id.imageView).setVisibility(View.VISIBLE);
						move_pic.setVisibility(View.VISIBLE);
						((RelativeLayout) view.findViewById(R.id.head__rl_layout)).setGravity(Gravity.LEFT);
						break;
					}

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The fallback value lets hiddenApp skip parsing when nothing has been stored.
	 */
	private String readSPData() {
		return SharedPreferenceManager.read(getActivity(), "com_zenlanor_system_property_switch", "system_property", "");
	}

	/**
	 * Asks the image loader for its disk cache size and formats it with
	 * PhoneUtils.convertFileSize.
	 */
	private String cacheTotalSize() {
		long size = MainApplication.fb.getDiskCacheSize();
		return PhoneUtils.convertFileSize(size);
	}

	/**
	 * Counts entries in the application-wide downloading list; zero shows the text meaning "no
	 * records" instead of a number.
	 */
	private String offlineRecord() {
		int size = MainApplication.downloadingList.size();
		return size == 0 ? "暂无记录" : new StringBuilder(String.valueOf(size)).toString();// 离线记录总和
	}

	/**
	 * Counts every row of the favorites provider by querying with no projection or selection,
	 * closing the cursor before returning.
	 */
	private String myFavorite() {
		Cursor cursor = MainApplication.context.getContentResolver().query(FavoriteProvider.CONTENT_URI, null, null, null, null);
		int size = cursor.getCount();
		cursor.close();
		return size == 0 ? "0" : new StringBuilder(String.valueOf(size)).toString();// 我的收藏总和
	}

	/**
	 * Refreshes counts, repaints share icons through message 17 and rescans installed packages on
	 * a background thread.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initData();
		handler.sendEmptyMessage(17);
		changeAppData();
		TCAgent.onPageStart(getActivity(), "MoreSettingsFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		TCAgent.onPageEnd(getActivity(), "MoreSettingsFragment");
	}

	/**
	 * Stops the share SDK; the handler calls initSDK again each time it processes message 17.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(getActivity());
	}

	/**
	 * Copies the three stored switch states into the checkboxes, each defaulting to checked when
	 * never written.
	 */
	private void changeSwitch() {
		boolean state_netWarning = SharedPreferenceManager.read(mContext, PREFERENCES_NAME_NETWARNING, NETWARNING, true);
		if (state_netWarning) {
			net_warning.setChecked(true);
		} else {
			net_warning.setChecked(false);
		}

		boolean state_autoPlay = readAutoPlay();
		if (state_autoPlay) {
			auto_play.setChecked(true);
		} else {
			auto_play.setChecked(false);
		}

		// Uses the same file, key and application context that pushSwitch writes.
		boolean state_pushMessage = SharedPreferenceManager.read(getActivity().getApplicationContext(), PREFERENCES_NAME_PUSHMESSAGE, PUSHMESSAGE, true);
		if (state_pushMessage) {
			push_switch.setChecked(true);
		} else {
			push_switch.setChecked(false);
		}
	}

	private boolean readAutoPlay() {
		boolean auto_play = SharedPreferenceManager.read(mContext, "com_zenlanor_auto_play_Switch", "config_autoplay", true);
		return auto_play;
	}

	private void keepAutoPlay(boolean state) {
		SharedPreferenceManager.write(mContext, "com_zenlanor_auto_play_Switch", "config_autoplay", state);
	}

	/**
	 * True once either the tab has been chosen or the panel is flagged visible; gates every
	 * app-list request and handler update.
	 */
	private boolean isApprecommendLayoutVisible() {
		return appVisibleState || appSelect;
	}

	/**
	 * Same refresh as onResume, except the package rescan only runs when the grid itself is
	 * visible.
	 */
	@Override
	public void onTabResume() {
		super.onTabResume();
		initData();
		if (gvApps.getVisibility() == View.VISIBLE) {
			changeAppData();
		}
		handler.sendEmptyMessage(17);
		TCAgent.onPageStart(getActivity(), "MoreSettingsFragment");
	}

	/**
	 * Scanning installed packages runs off the main thread; the result is left in appInfo and
	 * MSG_DATA_CHANGE makes the handler push it to the adapter.
	 */
	private void changeAppData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				appInfo = PhoneUtils.getPackageNameAndRemoveSystem(getActivity());
				handler.sendEmptyMessage(MSG_DATA_CHANGE);
			}
		}).start();
	}

	/**
	 * One Intent is built per click; cases that give it a component are started at the end, the
	 * rest act directly and leave it unused.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.setting_button:
			appVisibleState = false;
			appSelect = false;
			settingButton.setTextColor(getResources().getColor(R.color.black));
			apprecommendButton.setTextColor(getResources().getColor(R.color.setting_head_text_color_new));
			// The slide only runs when actually switching panels, so tapping the active button
			// again does not replay it.
			if (settingLayoutView.getVisibility() != View.VISIBLE) {
				move_pic.startAnimation(getAnimation(getPosition(APPRECOMMEND_OPTION), getPosition(SETTING_OPTION)));
			}
			settingLayoutView.setVisibility(View.VISIBLE);
			apprecommendLayout.setVisibility(View.GONE);
			break;
		case R.id.apprecommend_button:
			appVisibleState = true;
			appSelect = true;
			visibleAppIcon();
			settingButton.setTextColor(getResources().getColor(R.color.setting_head_text_color_new));
			apprecommendButton.setTextColor(getResources().getColor(R.color.black));
			if (apprecommendLayout.getVisibility() != View.VISIBLE) {
				move_pic.startAnimation(getAnimation(getPosition(SETTING_OPTION), getPosition(APPRECOMMEND_OPTION)));
			}
			settingLayoutView.setVisibility(View.GONE);
			apprecommendLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.play_record:
			intent.setClass(getActivity(), PlayRecordAndCollectionActivity.class);
			intent.putExtra("SETTING_CATEGORY_ACTIVITY", "SETTING_CATEGORY_PLAYRECORD");
			break;
		case R.id.my_collection:
			intent.setClass(getActivity(), PlayRecordAndCollectionActivity.class);
			intent.putExtra("SETTING_CATEGORY_ACTIVITY", "SETTING_CATEGORY_MYCOLLECTION");
			break;
		case R.id.Offline_management:
			intent.setClass(getActivity(), OfflineManagementActivity.class);
			break;
		case R.id.clear_data:
			GeneralDialog generalDialog = new GeneralDialog(getActivity(), R.style.Transparent_Dialog, this);
			generalDialog.setShowText("是否清除所有缓存数据？");
			generalDialog.show();
			break;
		case R.id.check_update:
			check_updata();
			break;
		case R.id.about_me:
			intent.setClass(getActivity(), AboutMeActivity.class);
			intent.putExtra("ABOUT_ME_CATEGORY", "ABOUT_ME");
			break;
		case R.id.disclaimer:
			intent.setClass(getActivity(), AboutMeActivity.class);
			intent.putExtra("ABOUT_ME_CATEGORY", "ABOUT_ME_DISCLAIMER");
			break;
		case R.id.business:
			intent.setClass(getActivity(), AboutMeActivity.class);
			intent.putExtra("ABOUT_ME_CATEGORY", "ABOUT_ME_BUSINESS");
			break;
		case R.id.feedback:
			intent.setClass(getActivity(), FeedBackActivity.class);
			break;
		// The checkbox has already toggled when onClick fires, so its new state is what gets
		// stored.
		case R.id.net_warning:
			if (net_warning.isChecked()) {
				SharedPreferenceManager.write(mContext, PREFERENCES_NAME_NETWARNING, NETWARNING, true);
			} else {
				SharedPreferenceManager.write(mContext, PREFERENCES_NAME_NETWARNING, NETWARNING, false);
			}
			break;
		// 设置默认的存储路径
		case R.id.select_storage_location:
			setSdCard();
			break;
		case R.id.auto_play:
			boolean state1 = false;
			if (auto_play.isChecked()) {
				state1 = true;
			} else {
				state1 = false;
			}
			keepAutoPlay(state1);
			break;
		case R.id.message_notifcation_switch:
			pushSwitch();
			break;
		case R.id.sina_share:
			// Each share button needs a network connection; SharePopWindow.isSetting is set to
			// true before the share call starts.
			if (CheckNetWorkStatus.isNetworkAvailable(MainApplication.context)) {
				SharePopWindow.isSetting = true;
				SharePopWindow.sinaShare(getActivity(), this);
			} else {
				ToastUtil.showMessageText(getActivity(), "没有网络，请连接网络后重试");
			}
			break;
		case R.id.tencent_share:
			if (CheckNetWorkStatus.isNetworkAvailable(MainApplication.context)) {
				SharePopWindow.isSetting = true;
				SharePopWindow.tencentShare(getActivity(), this);
			} else {
				ToastUtil.showMessageText(getActivity(), "没有网络，请连接网络后重试");
			}

			break;
		case R.id.sohu_share:
			if (CheckNetWorkStatus.isNetworkAvailable(MainApplication.context)) {
				SharePopWindow.isSetting = true;
				SharePopWindow.qZonShare(getActivity(), this);
			} else {
				ToastUtil.showMessageText(getActivity(), "没有网络，请连接网络后重试");
			}

			break;
		case R.id.right_button:
			intent.setClass(getActivity(), AppRecommendActivity.class);
			break;
		// Retry from the empty view; getAppInfo runs before the flags are set here, so it only
		// requests if one of them was already true.
		case R.id.mobile_empty_view:
			getAppInfo();
			appVisibleState = true;
			appSelect = true;
			break;
		default:
			break;
		}
		// Only cases that called setClass have a component, so clicks handled in place start no
		// activity.
		if (intent.getComponent() != null) {
			startActivity(intent);
		}
	}

	/**
	 * 设置默认的存储路径
	 */
	private void setSdCard() {
		// 检测目前手机的存储设备类型
		boolean int_SDCard_State = StorageLocationPathKeeper.StorageLocation.INTERNAL_STORAGE.isAvailable;
		// If neither storage is available the user gets a toast ("no storage device") and no
		// dialog.
		boolean ext_SDCard_State = StorageLocationPathKeeper.StorageLocation.EXTERNAL_STORAGE.isAvailable;

		if (!int_SDCard_State && !ext_SDCard_State) {
			ToastUtil.showMessageText(getActivity(), "暂无存储设备");
			return;
		}

		// 判断有几个sdcard
		final ArrayList<String> sdCardNameList = new ArrayList<String>();
		if (int_SDCard_State) {
			sdCardNameList.add(INT_SD);
		}
		if (ext_SDCard_State) {
			sdCardNameList.add(EXT_SD);
		}
		// The stored storage type is used directly as the preselected index in the dialog list.
		sdCardState = StorageLocationPathKeeper.getCurrentStorageType(getActivity());
		sdCardNameArray = sdCardNameList.toArray(new String[0]);

		// With only one device the list has a single item, so the preselection is forced to 0; for
		// example only external storage gives ["外置SD卡"] with index 0.
		if (sdCardNameList.size() != 2) {
			sdCardState = 0;
		}

		new AlertDialog.Builder(getActivity()).setTitle("请选择默认的存储位置").setSingleChoiceItems(sdCardNameArray, sdCardState, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ToastUtil.showMessageText(getActivity(), "你选择了:" + sdCardNameArray[which]);
				String sdCard = sdCardNameArray[which];
				// Starts as external and is replaced by whichever name matched the chosen item
				// before being saved.
				StorageLocationPathKeeper.StorageLocation slState = StorageLocationPathKeeper.StorageLocation.EXTERNAL_STORAGE;
				if (INT_SD.equals(sdCard)) {
					slState = StorageLocationPathKeeper.StorageLocation.INTERNAL_STORAGE;
				} else if (EXT_SD.equals(sdCard)) {
					slState = StorageLocationPathKeeper.StorageLocation.EXTERNAL_STORAGE;
				}
				StorageLocationPathKeeper.saveStorageLocationType(getActivity(), slState);
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * Registers or unregisters the push service according to the checkbox, then stores the same
	 * state for changeSwitch.
	 */
	private void pushSwitch() {
		if (push_switch.isChecked()) {
			XGPushManager.registerPush(getActivity().getApplication());
			SharedPreferenceManager.write(getActivity().getApplicationContext(), PREFERENCES_NAME_PUSHMESSAGE, PUSHMESSAGE, true);
		} else {
			XGPushManager.unregisterPush(getActivity().getApplication());
			SharedPreferenceManager.write(getActivity().getApplicationContext(), PREFERENCES_NAME_PUSHMESSAGE, PUSHMESSAGE, false);
		}
	}

	/**
	 * Sends the local version name and channel ID; a 204 reply is taken as already up to date,
	 * otherwise the first VersionInfo entry is compared with the local version.
	 */
	private void check_updata() {
		JSONObject json = new JSONObject();
		try {
			json.put("ver", "" + PhoneUtils.getCurrentAppVersionName(getActivity()));
			json.put("channel", "" + PhoneUtils.get_Channel_ID(getActivity()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		L.d("视频看看应用版本是： " + PhoneUtils.getCurrentAppVersionName(getActivity()));
		DataManager dm = DataManager.getInstance(getActivity().getApplicationContext());
		dm.requestGetVersion(json.toString(), new DataManager.DataLoadListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				if (statusCode == 204) {
					L.d("statusCode == 204");
					// 当前已经是最新版本，通过prompt形式提示用户
					ToastUtil.showMessageText(getActivity(), "您当前使用的是最新版本");
				} else {
					L.d("requestGetVersion 成功的状态码是： " + statusCode + ",  内容是： " + content);
					try {
						// A null parse result does nothing; any exception in parsing or comparing
						// is caught below without a message to the user.
						ArrayList<VersionInfo> mVersioninfo = VersionInfoParser.parseToObjectList(content);
						if (mVersioninfo == null) {

						} else {
							L.d("requestGetVersion get(0) getType： " + mVersioninfo.get(0).getType());
							L.d("requestGetVersion get(0) getFreq： " + mVersioninfo.get(0).getFreq());
							L.d("requestGetVersion get(0) getInfo： " + mVersioninfo.get(0).getInfo());
							L.d("requestGetVersion get(0) getUrl： " + mVersioninfo.get(0).getUrl());

							mUrl = mVersioninfo.get(0).getUrl();
							String mInfo = mVersioninfo.get(0).getInfo();
							String mTargerVer = mVersioninfo.get(0).getVer();
							L.d("requestGetVersion get(0) mTargerVer： " + mVersioninfo.get(0).getVer());
							// 与本地版本之间进行比较
							 String locVer =
							 PhoneUtils.getCurrentAppVersionName(getActivity());
							// The dialog appears only when the server version is strictly greater;
							// equal or older versions get the "latest version" toast.
							if (locVer != null && mTargerVer != null) {
								// Versions are compared part by part, numerically where the
								// parts are numbers, so "1.10" counts as newer than "1.9".
								if (compareVersions(mTargerVer, locVer) > 0) {
									L.d("您当前使用的不是最新版本");
									ToastUtil.showMessageText(getActivity(), "您当前使用的不是最新版本");
									createUpgradeAlertDialog(mUrl, mInfo);
								} else {
									L.d("您当前使用的是最新版本");
									// 当前已经是最新版本，通过prompt形式提示用户
									ToastUtil.showMessageText(getActivity(), "您当前使用的是最新版本");
								}
							}
						}
					} catch (Exception e) {
						L.e("VersionInfoParser", e.getMessage());
						L.d("您当前使用的是最新版本");
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				UIHelper.toast(getActivity(), error);
				L.d("requestGetVersion 失败的状态码是： " + error.getCause() + ",  内容是： " + errMsg);
			}

			@Override
			public void onCacheLoaded(String content) {
				L.d("requestGetVersion 缓存的状态码是： " + "  内容是： " + content);
			}
		}, false);
	}

	/**
	 * Splits both strings on dots and compares part by part, treating a missing part as "0" and
	 * trimming spaces; parts that both parse as long are compared numerically, otherwise with
	 * String.compareTo. Examples: "1.10" vs "1.9" gives 1, "2.0" vs "2" gives 0, "1.0b" vs "1.0a"
	 * is positive, and an empty part such as "1..2" falls back to string order.
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				long x = Long.parseLong(sa);
				long y = Long.parseLong(sb);
				c = x < y ? -1 : (x > y ? 1 : 0);
			} catch (NumberFormatException e) {
				c = sa.compareTo(sb);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * The dialog cannot be dismissed with back, so the user has to pick one of its two buttons;
	 * this fragment is passed as the button callback.
	 */
	public void createUpgradeAlertDialog(String mUrl, String mInfo) {
		L.d("每次启动都提醒");

		final dialogMode dialog = new dialogMode(getActivity(), R.style.Transparent_Dialog,
				this);
		dialog.setShowText("\n" + mInfo);
		dialog.setShowCancelText("以后再说");
		dialog.setShowSureText("立即更新");
		dialog.setShowTitleText("检测到新版本");
		dialog.setCancelable(false);
		dialog.show();

	}

	/**
	 * Called after a share login changes, so the icons are redrawn through message 17.
	 */
	@Override
	public void changeState() {
		handler.sendEmptyMessage(17);
	}

	/**
	 * The clearing runs posted to the main looper: it deletes cache rows except three request
	 * types, history rows, click-delay and news-click preferences, request cache times, the image
	 * disk and memory caches, and the stored play history. The success toast and new cache size
	 * appear 1000 ms later; any exception shows the failure toast and refreshes the size at once.
	 */
	@Override
	public void sureButton() {
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					/*** 清除除了出现在不清除数据之外 ****/
					String notCleardTypes = "24,101,21";
					// The selection keeps rows whose requestType is in the excluded list and
					// deletes every other cached response.
					getActivity().getContentResolver().delete(CacheProvider.CONTENT_URI, "requestType not in(" + notCleardTypes + ")", null);

					// 清除历史记录数据库
					getActivity().getContentResolver().delete(HistoryProvider.CONTENT_URI, null, null);
					// 清除点击的延迟数据
					SharedPreferenceManager.clear(mContext, "sp_name_albums_item_click");
					// 清除缓存时间
					RequestManager.getInstance(getActivity()).clearCacheTime();
					// 清除图片的缓存
					MainApplication.fb.clearDiskCache();
					MainApplication.fb.resetMemoryCache();
					SharedPreferenceManager.clear(mContext, "sp_name_news_item_click");
					/*** 清除播放记录数据 ****/
					SharedPreferences sp = getActivity().getSharedPreferences("cyou_pref", Context.MODE_PRIVATE);
					// commit writes synchronously, so the history is empty before the success
					// toast is scheduled.
					sp.edit().putString("history", "").commit();
					// The thread only schedules a delayed runnable on the main handler, which then
					// updates the UI.
					new Thread(new Runnable() {
						@Override
						public void run() {
							MoreSettingsFragment.this.handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									ToastUtil.showMessageText(MainApplication.context, "清除数据完成");
									cacheSize.setText("共" + cacheTotalSize());
								}
							}, 1000);
						}
					}).start();
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showMessageText(getActivity(), "清除数据失败，稍后重试");
					cacheSize.setText("共" + cacheTotalSize());
				}

			}
		});

	}

	/**
	 * Stores the time the update was declined, under the same file and key positiveButton uses.
	 */
	@Override
	public void negativeButton() {
		long currentTime = System.currentTimeMillis();
		L.d("negativeButton_currentTime===_" + currentTime);
		SharedPreferenceManager.write(getActivity(), "sp_upgrade_app_name", "upgrade_app_frq_time", currentTime);
	}

	/**
	 * Builds the final package path in a fixed directory on external storage, creating the
	 * directory when missing; the file itself is not created.
	 */
	private File getFile(String appName) {
		String DIR = Environment.getExternalStorageDirectory() + "/17173/upgradeAPP/";
		String path = DIR + appName + ".apk";

		// 新建文件
		File file = new File(path);

		// 如果目录不存在，则创建目录
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		return file;
	}

	/**
	 * Returns true only if the downloaded archive has signatures and they equal the installed
	 * app's signatures element by element and in the same order; an unreadable archive or a
	 * missing package returns false.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		try {
			PackageManager pm = MainApplication.context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(MainApplication.context.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Opens the package installer through a VIEW intent with the package MIME type, granting read
	 * access to the URI from UIHelper.getApkUri.
	 */
	private void installAPK(File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(UIHelper.getApkUri(getActivity(), file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Downloads from mUrl into a ".apk.temp" file with a progress notification; when the reported
	 * progress reaches the total, the file is renamed to ".apk", checked with isSignedLikeThisApp
	 * and either installed or deleted. The click time is recorded like in negativeButton.
	 */
	@Override
	public void positiveButton() {
		// 新建文件
		String DIR = Environment.getExternalStorageDirectory() + "/17173/upgradeAPP/";
		String path = DIR + "17173手机客户端" + ".apk.temp";
		File file = new File(path);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		// 第一次发出Notification
		UIHelper.showNotificationAppDownload(getActivity(), "17173手机客户端", "下载中", "", R.drawable.notification_download_icon, 34789, -1, 0,
				null, true);

		DownloadHttpResponseHandler responseHandler = new DownloadHttpResponseHandler(file) {
			// Hold the last reported progress so the failure notification can show it; the total
			// starts at 1.
			long CcurrentSize = 0;
			long CtotalSize = 1;

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				TestUtils.logI("文件下载成功");
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				TestUtils.logI("文件下载失败:" + content);
				// 下载失败更新状态栏
				UIHelper.showNotificationAppDownload(getActivity(), "17173手机客户端", "下载失败 ", "", R.drawable.notification_download_icon,
						34789, CtotalSize, CcurrentSize, null, true);

			}

			@Override
			public void onProgressUpdate(long totalSize, long currentSize) {
				CtotalSize = totalSize;
				CcurrentSize = currentSize;

				 TestUtils.logI("AAA文件总长是： " + totalSize
				 + ",  当前返回过来的进度是： " + currentSize);

				// Completion is detected here, when current equals total, rather than in
				// onSuccess; rename, signature check and install all happen on this path.
				if (totalSize == currentSize) {
					// 修改的名字
					File newFile = getFile("17173手机客户端");

					if (file.exists()) {
						// 重命名
						file.renameTo(newFile);
						if (isSignedLikeThisApp(newFile)) {
							UIHelper.showNotificationAppDownload(getActivity(), "17173手机客户端", "下载完成 ", "", R.drawable.notification_download_icon,
									34789, CtotalSize, CcurrentSize, newFile, true);
							installAPK(newFile);
						} else {
							// A package whose signature does not match is removed and reported as
							// failed instead of being installed.
							newFile.delete();
							UIHelper.showNotificationAppDownload(getActivity(), "17173手机客户端", "下载失败 ", "", R.drawable.notification_download_icon,
									34789, CtotalSize, CcurrentSize, null, true);
							ToastUtil.showMessageText(getActivity(), "下载的文件有问题，请重试");
						}
					} else {
						ToastUtil.showMessageText(getActivity(), "下载的文件有问题，请重试");
					}
				} else {
					// 继续下载更新状态栏
					UIHelper.showNotificationAppDownload(getActivity(), "17173手机客户端", "下载中 ", "", R.drawable.notification_download_icon,
							34789, CtotalSize, CcurrentSize, null, false);

				}
			}
		};

		// The static field is used, so the download targets the URL from the last update check.
		WebService.requestGet(mUrl, responseHandler);

		// 点击完成后记录时间
		long currentTime = System.currentTimeMillis();
		SharedPreferenceManager.write(getActivity(), "sp_upgrade_app_name", "upgrade_app_frq_time", currentTime);
		L.d("positiveButton_currentTime===_" + currentTime);
	}

	/** @Description 获取相对移动的距离 */
	private int getPosition(int option) {
		// Returns the x offset that centers the indicator under the chosen button: for a button
		// with right 200 and width 100 and an indicator 40 wide, 200 - 50 - 20 = 130.
		int distance = 0;
		switch (option) {
		case SETTING_OPTION:
			distance = settingButton.getRight() - (settingButton.getWidth() / 2) - (move_pic.getWidth() / 2);
			break;
		case APPRECOMMEND_OPTION:
			distance = apprecommendButton.getRight() - (apprecommendButton.getWidth() / 2) - (move_pic.getWidth() / 2);
			break;
		default:
			break;
		}
		return distance;
	}

	/**
	 * Horizontal-only linear slide over 150 ms; fillAfter keeps the indicator drawn at the end
	 * offset, since the view itself is never moved.
	 */
	private Animation getAnimation(int oldPosition, int newsPosition) {
		// 通过动画移动move_pic
		TranslateAnimation translteAnimation = new TranslateAnimation(oldPosition, newsPosition, 0, 0);
		TestUtils.logI("getAnimation:  oldPosition-->" + oldPosition + ", newsPosition-->" + newsPosition);
		translteAnimation.setInterpolator(new LinearInterpolator());
		translteAnimation.setDuration(150);
		translteAnimation.setFillAfter(true);
		return translteAnimation;
	}

	/**
	 * Created at field initialization, so it binds to the looper of the thread that constructs the
	 * fragment; app-list messages are applied only while the recommendation panel is active, while
	 * message 17 is handled in every state.
	 */
	private Handler handler = new Handler() {// 处理接收的消息
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isApprecommendLayoutVisible()) {
				switch (msg.what) {
				case MSG_DATA_LOAD_SUCCESS:
					adapterAppList.notifyDataSetChanged();
					break;
				case MSG_DATA_LOAD_FAIL:

					break;
				case MSG_INIT_DATA:
					adapterAppList.setPackagesData(appInfo);
					gvApps.setAdapter(adapterAppList);
					adapterAppList.setPackagesData(appInfo);
					adapterAppList.setDataList(appList);
					adapterAppList.notifyDataSetChanged();
					break;
				case MSG_DATA_CHANGE:
					adapterAppList.setPackagesData(appInfo);
					adapterAppList.setDataList(appList);
					adapterAppList.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}

			if (msg.what == 17) {
				// The SDK is initialized again before each lookup because onDestroy stops it.
				ShareSDK.initSDK(MainApplication.context);
				Platform sina_weibo = ShareSDK.getPlatform(getActivity(), SinaWeibo.NAME);
				Platform tencent_weibo = ShareSDK.getPlatform(getActivity(), TencentWeibo.NAME);
				Platform qq = ShareSDK.getPlatform(getActivity(), QZone.NAME);

				// A platform that exists and reports isValid gets the active icon; any other case
				// gets the default icon.
				if (sina_weibo != null && sina_weibo.isValid()) {
					sina_share.setBackgroundResource(R.drawable.more_sina);
				} else {
					sina_share.setBackgroundResource(R.drawable.more_sina_default);
				}

				if (tencent_weibo != null && tencent_weibo.isValid()) {
					tencent_share.setBackgroundResource(R.drawable.more_tencent_weibo);
				} else {
					tencent_share.setBackgroundResource(R.drawable.more_tencent_weibo_default);
				}

				if (qq != null && qq.isValid()) {
					sohu_share.setBackgroundResource(R.drawable.more_sohu_weibo);
				} else {
					sohu_share.setBackgroundResource(R.drawable.more_sohu_weibo_default);
				}

			}

		}
	};
}
