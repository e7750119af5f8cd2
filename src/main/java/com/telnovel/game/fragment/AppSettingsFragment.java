/*
 * A settings screen that lists five entries and runs a different action when each is tapped: three
 * open the about screen with different categories, one opens personal settings, and one checks for
 * an app update. The update path posts the local version and channel, compares the server's
 * version with the installed one, and shows a confirm dialog. That dialog calls back into
 * positiveButton or negativeButton. Confirming downloads the package to a temporary file, renames
 * it when the download completes, and installs it only if its package name and signatures match
 * this app. The upgradeUrl field carries the download address from the check to the download.
 */
package com.telnovel.game.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.DownloadHttpResponseHandler;
import com.telnovel.game.AboutMeActivity;
import com.telnovel.game.PersonalSettingsActivity;
import com.telnovel.game.R;
import com.telnovel.game.bean.VersionInfo;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.net.WebService;
import com.telnovel.game.parse.VersionInfoParser;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.util.dialogMode;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用设置，主要包括以下操作<br>
 * 1，个人设置<br>
 * 2，版本升级<br>
 * 3，关于我们<br>
 * 4，免责声明<br>
 * 5，商务合作<br>
 */
public class AppSettingsFragment extends TabContentFragment implements AdapterView.OnItemClickListener,
		dialogMode.buttonCallBack {

	private static final String TAG = AppSettingsFragment.class.getSimpleName();

	private AppSettingsAdapter mAdapter;

	/**
	 * This one list backs both the adapter and onItemClick, so a tapped position indexes the same
	 * item the row shows.
	 */
	private ArrayList<AppSettingItem> data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The order of the add calls sets the row order on screen, and the last one added is the
		// row drawn without a divider.
		data = new ArrayList<AppSettingsFragment.AppSettingItem>();
		data.add(new AppSettingItem(R.string.functionSetting, new OnItemClickListener() {
			@Override
			public void onclick() {
				Intent intent = new Intent(AppSettingsFragment.this.getActivity(),
						PersonalSettingsActivity.class);
				intent.setAction("switchToFunSettings");
				startActivity(intent);
			}
		}));
		data.add(new AppSettingItem(R.string.checkUpgrade, new OnItemClickListener() {
			@Override
			public void onclick() {
				// 检查升级
				check_updata();
			}
		}));
		data.add(new AppSettingItem(R.string.aboutUs, new OnItemClickListener() {
			@Override
			public void onclick() {
				Intent intent = new Intent(AppSettingsFragment.this.getActivity(), AboutMeActivity.class);
				// The same activity serves the about, disclaimer and business entries; only this
				// extra value tells it which content to show.
				intent.putExtra("ABOUT_ME_CATEGORY", "ABOUT_ME");
				startActivity(intent);
			}
		}));
		data.add(new AppSettingItem(R.string.disclaimer, new OnItemClickListener() {
			@Override
			public void onclick() {
				Intent intent = new Intent(AppSettingsFragment.this.getActivity(), AboutMeActivity.class);
				intent.putExtra("ABOUT_ME_CATEGORY", "ABOUT_ME_DISCLAIMER");
				startActivity(intent);
			}
		}));
		data.add(new AppSettingItem(R.string.business, new OnItemClickListener() {
			@Override
			public void onclick() {
				Intent intent = new Intent(AppSettingsFragment.this.getActivity(), AboutMeActivity.class);
				intent.putExtra("ABOUT_ME_CATEGORY", "ABOUT_ME_BUSINESS");
				startActivity(intent);
			}
		}));

		// The adapter keeps a reference to data, not a snapshot, so items added to the list later
		// also appear after the adapter is refreshed.
		mAdapter = new AppSettingsAdapter(data, mContext);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_appsettings, null);

		ListView mlv = (ListView) rootView.findViewById(R.id.lvAppSettings);
		mlv.setAdapter(mAdapter);
		mlv.setOnItemClickListener(this);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics agent records how long this page was
		// visible.
		TCAgent.onPageStart(getActivity(), "应用设置");
	}

	@Override
	public void onPause() {
		super.onPause();
		TCAgent.onPageEnd(getActivity(), "应用设置");
	}

	/**
	 * Pairs a title string resource with the action to run when its row is tapped; a null listener
	 * makes the tap do nothing.
	 */
	private final class AppSettingItem {
		private int titleResID;

		private OnItemClickListener listener;

		public AppSettingItem(int titleResID, OnItemClickListener listener) {
			this.titleResID = titleResID;
			this.listener = listener;
		}

		public int getTitle() {
			return this.titleResID;
		}

		public void onclick() {
			if (listener != null) {
				listener.onclick();
			}
		}

	}

	private interface OnItemClickListener {
		public void onclick();
	}

	/**
	 * Draws one row per item and reuses row views through a ViewHolder stored in each view's tag.
	 */
	private final class AppSettingsAdapter extends BaseAdapter {
		private ArrayList<AppSettingItem> data;
		private Context ctx;

		public AppSettingsAdapter(ArrayList<AppSettingItem> data, Context ctx) {
			this.data = data;
			this.ctx = ctx;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(ctx, R.layout.item_appsettings, null);

				ViewHolder holder = new ViewHolder();
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tvItemAppSettingsTitle);
				holder.vDiv = convertView.findViewById(R.id.vItemAppSettingsDivider);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			AppSettingItem asi = data.get(position);

			holder.tvTitle.setText(asi.getTitle());
			// Recycled rows may have had the divider hidden, so both branches set visibility; with
			// five items only position 4 hides it.
			if (position == getCount() - 1) {
				holder.vDiv.setVisibility(View.GONE);
			} else {
				holder.vDiv.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		private final class ViewHolder {
			TextView tvTitle;
			View vDiv;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Delegates to the item's own action, so adding a row needs no change here.
		data.get(position).onclick();
	}
	
	/**
	 * Set by the update check's success callback and read later by positiveButton; it stays null
	 * until a check returns a version.
	 */
	private String upgradeUrl;
	/**
	 * 检查升级 
	 */
	private void check_updata() {
		JSONObject json = new JSONObject();
		try {
			// The empty-string prefix turns a null version or channel into the text "null" rather
			// than throwing.
			json.put("ver", "" + PhoneUtils.getCurrentAppVersionName(mContext));
			json.put("channel", "" + PhoneUtils.get_Channel_ID(mContext));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestManager rm = RequestManager.getInstance(mContext);
		rm.requestData(13, json.toString() , new RequestManager.DataLoadListener() {
			
			private String TAG = "upgrade version";
			@Override
			public void onSuccess(int statusCode, String content) {
				// A 204 reply is treated as "nothing newer" and shows the up-to-date toast without
				// parsing the body.
				if (statusCode == 204) {
					L.d(TAG, "statusCode == 204");
					UIHelper.toast(mContext, R.string.youHavaTheLastestVersion);
				}else {
					L.d(TAG, "requestGetVersion statusCode=" + statusCode + ", content=" + content);
					try {
						ArrayList<VersionInfo> mVersioninfo = VersionInfoParser.parseToObjectList(content);
						if (mVersioninfo != null) {
							// Only the first parsed entry is used; an empty list throws here and
							// is caught below, so no toast appears.
							VersionInfo vi = mVersioninfo.get(0);
							L.d(TAG, "versionInfo: " + vi.toString());
	
							//版本号按点分隔逐段按数字比较，如：版本3.2.0高于3.1.10
							String mTargerVer = vi.getVer();
							// Stored before the version comparison, so a later dialog confirmation
							// uses this check's address.
							upgradeUrl = vi.getUrl();
							String locVer = PhoneUtils.getCurrentAppVersionName(mContext);
	
							if (locVer != null && mTargerVer != null) {
								L.d("mTargerVer==" + mTargerVer + ";locVer==" + locVer);
								
								// The parts are compared one by one as numbers, so "3.2.0"
								// ranks above "3.1.10". A non-numeric part throws and lands in
								// the catch below, so no toast is shown.
								if (PhoneUtils.compareVersion(mTargerVer, locVer) > 0) {
									L.d("NEED UPGRADE!");
									UIHelper.toast(mContext, R.string.youDontHavaTheLastestVersion);
									createUpgradeAlertDialog(vi.getInfo());
	
								} else {
									L.d("DON'T NEED UPGRADE!");
									UIHelper.toast(mContext, R.string.youHavaTheLastestVersion);
								}
							}
						}
					} catch (Exception e) {
						// Any parse or comparison error is only logged, leaving the user with no
						// message.
						L.d(TAG, e.getMessage());
					}
				}
			}
			
			@Override
			public void onFailure(Throwable error, String errMsg) {
				// Network failures are reported to the user; cached content in onCacheLoaded is
				// only logged and never compared.
				UIHelper.toast(mContext, error);
				L.d(TAG, "onFail:" + errMsg);
			}
			
			@Override
			public void onCacheLoaded(String content) {
				L.d(TAG, "onCacheLoaded: " + content);
			}
		}, 504);
	};
	
	/**
	 * The dialog reports the user's choice through this fragment's positiveButton and
	 * negativeButton callbacks.
	 */
	private void createUpgradeAlertDialog(String mInfo) {
		dialogMode dialog = new dialogMode(mContext, R.style.Transparent_Dialog, this);

		String showText = "\n" + mInfo;
		String showCancelText = "以后再说";
		String showSureText = "立即更新";
		dialog.setShowText(showText);
		dialog.setShowCancelText(showCancelText);
		dialog.setShowSureText(showSureText);
		dialog.setShowTitleText("检测到新版本");
		// Not cancelable, so the dialog ends only through one of its two buttons, and either one
		// records the time.
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public void positiveButton() {
		String DIR = Environment.getExternalStorageDirectory() + "/17173/upgradeAPP/";
		// The download first goes to a .temp name, so a partial file never carries the final .apk
		// name.
		String path = DIR + "17173手机客户端" + ".apk.temp";
		final File file = new File(path);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		// 显示下载进度通知
		UIHelper.showNotificationAppDownload(mContext, "17173手机客户端", "下载中", "",
				R.drawable.notification_download_icon, 34789, -1, 0, null,
				true);
		
		DownloadHttpResponseHandler responseHandler = new DownloadHttpResponseHandler(file) {
			// Starting at 1 and 0 means a failure before any progress update reports 0 of 1 to the
			// notification.
			long CtotalSize = 1, CcurrentSize = 0;

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				TestUtils.logI("文件下载成功");
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				TestUtils.logI("文件下载失败:" + content);
				UIHelper.showNotificationAppDownload(mContext, "17173手机客户端", "下载失败 ", "",
						R.drawable.notification_download_icon,
						34789, CtotalSize, CcurrentSize, null, true);
			}

			@Override
			public void onProgressUpdate(long totalSize, long currentSize) {
				CtotalSize = totalSize;
				CcurrentSize = currentSize;

				// Equal sizes are taken as completion, e.g. 2048 of 2048 bytes, and that triggers
				// the rename, check and install.
				if (totalSize == currentSize) {
					String DIR = Environment.getExternalStorageDirectory() + "/17173/upgradeAPP/";
					String path = DIR + "17173手机客户端" + ".apk";
					final File newFile = new File(path);
					if (!file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					}

					// If the temporary file is gone there is nothing to rename or check, so only
					// the error toast is shown.
					if (file.exists()) {
						file.renameTo(newFile);

						// The renamed file is checked after the rename, so a failing package is
						// deleted under its .apk name.
						if (isSignedAsThisApp(newFile)) {
							// 显示下载完成通知
							UIHelper.showNotificationAppDownload(mContext, "17173手机客户端", "下载完成 ", "",
									R.drawable.notification_download_icon,
									34789, CtotalSize, CcurrentSize, newFile,
									true);

							// The fragment may be detached by the time the download ends; then the
							// notification is still shown but no install starts.
							if (getActivity() != null) {
								PhoneUtils.installAPKFile(getActivity(), newFile.getAbsolutePath());
							}
						} else {
							newFile.delete();
							UIHelper.toast(mContext, R.string.downloadedFileIsErrorPleaseRetry);
						}
					} else {
						UIHelper.toast(mContext, R.string.downloadedFileIsErrorPleaseRetry);
					}
				} else {
					// 显示下载进度通知
					UIHelper.showNotificationAppDownload(mContext, "17173手机客户端", "下载中 ", "",
							R.drawable.notification_download_icon,
							34789, CtotalSize, CcurrentSize, null, false);
				}
			}
		};
		// Uses the address saved by the last successful check; the download then runs, and its
		// callbacks handle the finished file.
		WebService.requestGet(upgradeUrl, responseHandler);
		//更新升级时间
		long currentTime = System.currentTimeMillis();
		// Written right after the download is requested; negativeButton writes the same key, so
		// either answer records when the prompt was last handled.
		SharedPreferenceManager.write(mContext, "sp_upgrade_app_name", "upgrade_app_frq_time",
				 currentTime);
		L.d("positiveButton_currentTime===_" + currentTime);
	}

	/**
	 * Reads signatures from the downloaded archive and from the installed app, and returns true
	 * only if the package names match and the signature arrays are equal element by element.
	 */
	private boolean isSignedAsThisApp(File apk) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// A package that cannot be parsed or has no signatures fails here instead of comparing
			// empty arrays.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null) {
				return false;
			}
			return mContext.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			// Any lookup error, such as an unreadable archive, counts as a mismatch, so the caller
			// deletes the file.
			L.d(TAG, "" + e.getMessage());
			return false;
		}
	}

	@Override
	public void negativeButton() {
		// Declining stores only the time, under the same preference key that positiveButton
		// writes.
		long currentTime = System.currentTimeMillis();
		L.d("negativeButton_currentTime===_" + currentTime);
		SharedPreferenceManager.write(mContext, "sp_upgrade_app_name", "upgrade_app_frq_time",
				currentTime);
	}

}
