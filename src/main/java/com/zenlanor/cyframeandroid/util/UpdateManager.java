/*
 * Offers app and database updates through a two-button dialog from CYouDialogBulder, where which 1
 * is the confirm button. Confirming an app update opens the download URL for viewing in a new
 * task. Confirming a database update runs downloadDB, which streams the file on a background
 * thread into a ".download" file beside the database and renames it over the database. Back on the
 * main thread it then records the new library version in SPUtil and shows a toast.
 */
package com.zenlanor.cyframeandroid.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zenlanor.cyframeandroid.bean.UpdateBean;
import com.zenlanor.cyframeandroid.widget.CYouDialogBulder;
import com.zenlanor.mobileshow.R;
import com.telnovel.game.GlobleConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 有新版本时询问用户：应用更新在浏览器里下载新的安装包；数据库更新把新的数据库下载到应用数据库
 * 的位置（先写临时文件，完整后再替换），成功后记下新的库版本，下次打开数据库时使用。
 */
public class UpdateManager {
	private static UpdateManager mUpdateManager = null;

	private UpdateManager() {
	}

	/**
	 * Synchronized lazy creation gives one shared instance even when several threads call it
	 * first; the instance itself holds no state.
	 */
	public static synchronized UpdateManager getUpdateManager() {
		if (mUpdateManager == null) {
			mUpdateManager = new UpdateManager();
		}
		return mUpdateManager;
	}

	public void checkAppUpdate(final Context mContext, final UpdateBean apkUpDate) {
		new CYouDialogBulder(mContext, 0, 0.8f).setTitle(mContext.getString(R.string.notice))
				.setMessage(apkUpDate.getmUpdateLog())
				.setButtons(mContext.getString(R.string.cancle), mContext.getString(R.string.confirm),
						new CYouDialogBulder.OnDialogButtonClickListener() {
							@Override
							public void onDialogButtonClick(Context context, CYouDialogBulder dialogBulder, Dialog dialog,
									int requestCode, int which) {
								dialog.dismiss();
								if (which == 1) {
									// FLAG_ACTIVITY_NEW_TASK lets this start succeed even when the
									// dialog's context is not an activity.
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUpDate.getmDownloadUrl()));
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								}
							}
						}).create().show();
	}

	public void checkDBUpdate(final Context mContext, final UpdateBean libUpDate, final SPUtil sp) {
		new CYouDialogBulder(mContext, 0, 0.8f).setTitle(mContext.getString(R.string.notice))
				.setMessage(libUpDate.getmUpdateLog())
				.setButtons(mContext.getString(R.string.cancle), mContext.getString(R.string.confirm),
						new CYouDialogBulder.OnDialogButtonClickListener() {
							@Override
							public void onDialogButtonClick(Context context, CYouDialogBulder dialogBulder, Dialog dialog,
									int requestCode, int which) {
								dialog.dismiss();
								if (which == 1) {
									// The application context is passed because the download
									// outlives the dialog and its activity, and it is used again
									// for the toast afterwards.
									downloadDB(context.getApplicationContext(), libUpDate, sp);
								}
							}
						}).create().show();
	}

	private void downloadDB(final Context context, final UpdateBean libUpDate, final SPUtil sp) {
		// Bound to the main looper, so the result is posted to the UI thread whichever thread
		// called downloadDB.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				File dbFile = context.getDatabasePath(GlobleConstant.DB_NAME);
				File tmpFile = new File(dbFile.getPath() + ".download");
				boolean success = false;
				try {
					// Creates the databases directory if it does not exist yet, so the temporary
					// file can be opened there.
					dbFile.getParentFile().mkdirs();
					HttpURLConnection conn = (HttpURLConnection) new URL(libUpDate.getmDownloadUrl()).openConnection();
					conn.setConnectTimeout(60000);
					conn.setReadTimeout(60000);
					// Any status other than 200 leaves success false and the database file
					// untouched.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(tmpFile);
						try {
							byte[] buffer = new byte[8192];
							int n;
							while ((n = in.read(buffer)) != -1) {
								out.write(buffer, 0, n);
							}
						} finally {
							// Closing both streams in finally releases them even when a read or
							// write throws; that IOException then reaches the outer catch.
							out.close();
							in.close();
						}
						// Because the download is written to a temporary file first, a partial
						// download never replaces the database; renameTo returns false on failure,
						// and that counts as a failed update.
						success = tmpFile.renameTo(dbFile);
					}
					conn.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// After a successful rename the temporary file no longer exists, so this delete
				// only clears what a failed or partial download left behind.
				tmpFile.delete();
				// Copied into a final local because the posted anonymous Runnable can only capture
				// effectively final variables, and success is reassigned above.
				final boolean done = success;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (done) {
							// The version is saved only after the file is in place, so a failed
							// download leaves the old version recorded.
							sp.setValue(context.getString(R.string.libVersion), libUpDate.getmVersionName());
							ToastUtils.showToast(context, com.zenlanor.strategy.ls.R.string.update_success, false);
						} else {
							ToastUtils.showToast(context, com.zenlanor.strategy.ls.R.string.update_timeout, false);
						}
					}
				});
			}
		}).start();
	}
}
