/*
 * Activity with no layout of its own that only shows a confirm dialog to download or upgrade the
 * app described by the AppModel extra. It finishes itself once the dialog is answered or closed
 * with back, and at once when the extra is missing, when no upgrade is needed or when the versions
 * can't be compared. Without an APP_VERSION extra it asks to download. With one, it compares that
 * version with the installed versionName and asks to upgrade only when the extra is newer.
 * Accepting hands the AppModel, tagged with a download position, to the application's
 * CyouSYFramework download task.
 */
package com.telnovel.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.ToastUtil;

public class TranslucentDialogActivity extends Activity {
	public static final String APP_VERSION = "app_version";
	public static final String EXTEND_APP_MODEL = "MobileGameModel";
	/**
	 * Assigned in showDialog before the dialog is shown, so the callbacks and key listener that
	 * read it find it set.
	 */
	Dialog dialog = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		initDialog(this, intent);
	}

	private void initDialog(Context context, Intent intent) {
		AppModel app = (AppModel) intent.getSerializableExtra(EXTEND_APP_MODEL);
		String appNewVersion = intent.getStringExtra(APP_VERSION);

		// Without the app model there is nothing to download, so a toast is shown and the activity
		// closes.
		if (app == null) {
			ToastUtil.showMessageText(TranslucentDialogActivity.this, "获取下载应用信息失败");
			finish();
		} else if (TextUtils.isEmpty(appNewVersion)) {
			// An empty or missing version means a plain download prompt that names the game.
			showDialog(context, app, "下载", "您确定是否下载 "+app.getGameName(), "是", "否");
		} else {
			try {
				// The parts are compared one by one as numbers, e.g. "1.3" is newer than "1.2.10".
				// A non-numeric or empty version (getLocal returns "" on failure) throws and
				// reaches the catch below.
				if (PhoneUtils.compareVersion(appNewVersion, getLocal(context)) > 0) {// 判断版本号
					showDialog(context, app, "升级提醒", "有新版本，是否升级", "是", "否");
				} else {
					// A version equal to or older than the installed one ends here.
					finish();
					ToastUtil.showMessageText(context, "您使用的是最新版本，不需要升级");
				}
			} catch (Exception e) {
				e.printStackTrace();
				finish();
				ToastUtil.showMessageText(context, "获取服务器版本号错误");
			}
		}

	}

	private void showDialog(final Context context, final AppModel app, String title, String content, String okStr, String cancelStr) {
		dialog = DialogUtil.createCommonDialog(TranslucentDialogActivity.this, new DialogUtil.CustomDialogCallBack() {

			@Override
			public void OkClick() {
				CyouSYFramework framework = (CyouSYFramework) ((SYFrameworkApplication) context.getApplicationContext()).getSYFramework();
				// The download position label is set on the model before it is passed to the
				// framework.
				app.setDownloadPostion("Push广告");
				framework.handleAcceptDownloadTask(TranslucentDialogActivity.this, app);
				dialog.dismiss();
				finish();
			}

			@Override
			public void CancelClick() {
				dialog.dismiss();
				finish();
			}
		}, title, content, okStr, cancelStr);
		// Back dismisses the dialog and also finishes this activity; other keys return false and
		// get the dialog's default handling.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				boolean isHandle = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					finish();
					isHandle = true;
				}
				return isHandle;
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 获取当前应用版本号
	 */
	private String getLocal(Context context) {
		// Stays "" when the package lookup fails, which makes the comparison above throw.
		String mLocalVersion = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
			mLocalVersion = packageInfo.versionName;// 本地应用版本号
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return mLocalVersion;
	}

}
