/*
 * Asks a server whether a newer card image package exists, lets the user confirm, and queues the
 * package in the app's download provider. executeUpdate must run first: it stores the Context that
 * every dialog, query and request uses, and getUpdateInfo's success callback then fills the
 * inherited mUpdateBean. When an update is needed and isShowDialog is set, the confirmation dialog
 * calls updateData, which removes stale download rows and either opens DownloadListActivity or
 * leaves a paused task; on a mobile network a second dialog makes that choice instead.
 */
package com.zenlanor.cyframeandroid.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenlanor.cyframeandroid.DownloadListActivity;
import com.zenlanor.cyframeandroid.bean.UpdateBean;
import com.zenlanor.cyframeandroid.download.DownloadManager;
import com.zenlanor.cyframeandroid.download.DownloadUtil;
import com.zenlanor.cyframeandroid.download.Downloads;
import com.zenlanor.cyframeandroid.parser.UpdateImageParser;
import com.zenlanor.cyframeandroid.widget.CYouDialogBulder;
import com.zenlanor.strategy.ls.R;

import java.io.File;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.utils.Utils;

/**
 * 更新图册的xml数据库文件
 * 
 */
public class UpdateCardImageDao extends BaseUpdateDao {
	/**
	 * Null until executeUpdate assigns it; every method that builds a dialog or queries downloads
	 * depends on it.
	 */
	private Context mContext = null;
	private Dialog noticeDialog = null;
	protected ProgressDialog progressDialog;
	/**
	 * Version from the latest server reply, stored as the download row's description so later runs
	 * can recognise the same package.
	 */
	private String imageVersion = "";
	/**
	 * Custom dialog title and message; null falls back to string resources when the dialog is
	 * built.
	 */
	private String title;
	private String msg;

	public UpdateCardImageDao() {

	}

	public UpdateCardImageDao(String myTitle, String myMsg) {
		this.title = myTitle;
		this.msg = myMsg;
	}

	@Override
	public void showUpdateDialog() {
		/*
		 * 检测到有更新版本，提示用户是否需要更新版本
		 */
		showUpdateDialog(title, msg);
	}

	/**
	 * 提示更新信息
	 * 
	 * @param myTitle
	 * @param myMsg
	 */
	public void showUpdateDialog(String myTitle, String myMsg) {
		/*
		 * 检测到有更新版本，提示用户是否需要更新版本
		 */
		noticeDialog = new CYouDialogBulder(mContext,
				0, 0.6f)
				.setCancelable(false)
				.setTitle(
						(myTitle == null) ? mContext
								.getString(R.string.notice) : myTitle)
				.setMessage(
						(myMsg == null) ? mContext
								.getString(R.string.cardupdate_message) : myMsg)
				.setButtons(mContext.getString(R.string.cardupdate_left_bt),
						mContext.getString(R.string.cardupdate_right_bt),
						new CYouDialogBulder.OnDialogButtonClickListener() {

							@Override
							public void onDialogButtonClick(Context context,
									CYouDialogBulder dialogBulder,
									Dialog dialog, int requestCode, int which) {

								// Button 0 queues the download and opens the download list; any
								// other button queues it but leaves it paused.
								switch (which) {
								case 0:
									if (dialog != null) {
										dialog.dismiss();
										updateData();
									}
									break;
								default:
									if (dialog != null) {
										dialog.dismiss();
										updateData(true);
									}
									break;
								}

							}
						}).create();

		// The dialog was made non-cancelable, so the user has to pick one of the two buttons.
		noticeDialog.show();
	}

	protected void showProgressDialog() {
		// One ProgressDialog is reused across calls and only its message is reset.
		if (progressDialog == null)
			progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage(mContext.getString(R.string.LoadContent));
		progressDialog.show();
	}

	protected void closeProgressDialog() {
		try {
			// Errors from dismissing are printed and swallowed so the HTTP callbacks that call
			// this keep running.
			if (progressDialog != null)
				progressDialog.dismiss();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void getUpdateInfo(Map<String, Object> myParams) {
		FinalHttp mHttp = new FinalHttp();
		// The request URL is the server_root string from another resource package followed by this
		// app's server_pic_info path.
		StringBuilder path_root = new StringBuilder(mContext
				.getString(com.zenlanor.mobileshow.R.string.server_root))
				.append(mContext.getString(R.string.server_pic_info));
		// Null parameters are posted as a null request body.
		mHttp.post(path_root.toString(),
				(myParams == null) ? null : NetUtilTools
						.getNetParams(myParams), NetUtilTools.contentType,
				new AjaxCallBack<String>() {

					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// On failure only the progress dialog closes; no bean is built and no
						// dialog appears.
						closeProgressDialog();
					};

					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					};

					public void onStart() {
						super.onStart();
					};

					public void onSuccess(String jsonStr) {
						closeProgressDialog();
						super.onSuccess(jsonStr);
						UpdateImageParser parse = new UpdateImageParser();
						Map<String, Object> datas = parse
								.parseJSON(jsonStr);
						if (datas != null) {
							// A fresh bean replaces any earlier one on each successful reply.
							mUpdateBean = new UpdateBean();
							if (datas.get("incrementUrl") != null)
								mUpdateBean.setmDownloadUrl(datas.get(
										"incrementUrl")
										.toString());
							if (datas.get("version") != null)
								mUpdateBean.setmVersionName(datas.get(
										"version").toString());
							// The server key is read as "totalUr" exactly.
							if (datas.get("totalUr") != null)
								mUpdateBean.setmTotalUrl(datas.get(
										"totalUr").toString());
							// isNeedDownload is parsed as a double and truncated, so "1" and "1.0"
							// both give 1 and "0.5" gives 0.
							mUpdateBean
									.setIsNeedDownload((int) Double.parseDouble(datas
											.get("isNeedDownload")
											.toString()));
							if (isNeedUpdateData() && isShowDialog)
								showUpdateDialog();
						}
					}
				});
	}

	@Override
	public void updateData() {
		// Default path starts the download right away and shows the list.
		updateData(false);
	}

	/**
	 * 下载图片数据库
	 * 
	 * @param laterDwonload
	 *            是否暂停下载，稍后再下载
	 */
	public void updateData(boolean laterDwonload) {
		// Relies on mUpdateBean from a successful getUpdateInfo reply.
		imageVersion = mUpdateBean.getmVersionName();
		File file = Utils.getDiskCacheDir(mContext,
				GlobalConstant.CACHE_IMAGE_PATH);
		// 判断缓存目录是否存在，如果不存在则创建
		if (!file.exists())
			file.mkdirs();
		/*
		 * 更新下载库
		 */
		Cursor cursor = mContext.getContentResolver().query(
				Downloads.Impl.ALL_DOWNLOADS_CONTENT_URI, null, null, null,
				null);
		// A row counts as already present if its uri equals the new URL, its description is null,
		// or its description equals the new version; every other row in the provider is deleted.
		// With rows for v1 and v2 and a new version v2, v1 is deleted and v2 sets isExisted.
		boolean isExisted = false;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String url = (cursor).getString((cursor)
						.getColumnIndex("uri"));
				String version = cursor.getString(cursor
						.getColumnIndex("description"));
				int id = (cursor).getInt((cursor)
						.getColumnIndex("_id"));

				if (url.equals(mUpdateBean.getmDownloadUrl())
						|| version == null || version.equals(imageVersion)) {
					isExisted = true;
				} else
					// 删除旧版本的下载任务
					DownloadUtil.getInstance().deleteDownloadTask(id);
			}
			cursor.close();
			if (!isExisted) {
				NetworkInfo netInfo = NetUtilTools.getActivtNetwork(mContext);
				// Only TYPE_MOBILE diverts to the prompt; Wi-Fi, other types or no active network
				// go straight to inserting the task.
				if (netInfo != null
						&& netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					// 当联网方式使用的是mobile流量方式，不执行下载操作，提示用户是否开启下载流量更新策略
					showWifiStatusDialog(mContext.getResources().getString(
							R.string.network_title), mContext.getResources()
							.getString(R.string.network_message));
					// The network dialog's buttons decide whether to insert the task, so nothing
					// is queued here.
					return;
				}
				// The returned row id is what pauseDownload needs.
				long id = DownloadUtil.getInstance().insertValuesToDownloadDB(
						mContext, GlobalConstant.SYATEM_POSITION,
						mUpdateBean.getmDownloadUrl(),
						GlobalConstant.DOWNLOAD_MINETYPE, imageVersion);
				if (laterDwonload) {
					DownloadManager dm = new DownloadManager(
							mContext.getContentResolver(), Device.getPkgName(mContext));
					dm.pauseDownload(id);
				} else {
					Intent intent = new Intent(mContext,
							DownloadListActivity.class);
					mContext.startActivity(intent);
				}
			} else if (!laterDwonload) {
				Intent intent = new Intent(mContext, DownloadListActivity.class);
				mContext.startActivity(intent);
			}
		}
	}

	@Override
	public boolean isNeedUpdateData() {
		// A missing bean counts as needing an update, so this is true before any reply arrives.
		return (mUpdateBean == null || mUpdateBean.getIsNeedDownload() != 0) ? true
				: false;
	}

	@Override
	public void executeUpdate(Map<String, Object> myParams, Context mContext) {
		this.mContext = mContext;
		/*
		 * 对应得Item的id
		 */
		if (GlobalConstant.SHOWDIALOG_PAGEINDEX == 1
				&& GlobalConstant.isCheckedCardImageInAthPage) {
			showProgressDialog();
			getUpdateInfo(myParams);
		}
		if (GlobalConstant.SHOWDIALOG_PAGEINDEX == 2
				&& GlobalConstant.isCheckedCardImageInListPage) {
			showProgressDialog();
			getUpdateInfo(myParams);
		}
	}

	/**
	 * 非WIFI环境，提示是否开启该功能
	 * 
	 * @param myTitle
	 * @param myMsg
	 */
	public void showWifiStatusDialog(String myTitle, String myMsg) {
		// setCancelable is not called here, unlike the update dialog.
		noticeDialog = new CYouDialogBulder(mContext,
				0, 0.6f)
				.setTitle(
						(myTitle == null) ? mContext
								.getString(R.string.notice) : myTitle)
				.setMessage(
						(myMsg == null) ? mContext
								.getString(R.string.cardupdate_message) : myMsg)
				.setButtons(mContext.getString(R.string.cardupdate_left_bt),
						mContext.getString(R.string.cardupdate_right_bt),
						new CYouDialogBulder.OnDialogButtonClickListener() {

							@Override
							public void onDialogButtonClick(Context context,
									CYouDialogBulder dialogBulder,
									Dialog dialog, int requestCode, int which) {

								switch (which) {
								case 0:
									// Both buttons insert the task without the stale-row cleanup
									// done in updateData; button 0 then opens the list, any other
									// pauses the new row.
									if (dialog != null) {
										dialog.dismiss();
										DownloadUtil
												.getInstance()
												.insertValuesToDownloadDB(
														mContext,
														GlobalConstant.SYATEM_POSITION,
														mUpdateBean
																.getmDownloadUrl(),
														GlobalConstant.DOWNLOAD_MINETYPE,
														imageVersion);
										Intent intent = new Intent(mContext,
												DownloadListActivity.class);
										mContext.startActivity(intent);
									}
									break;
								default:
									if (dialog != null) {
										dialog.dismiss();
										long id = DownloadUtil.getInstance()
												.insertValuesToDownloadDB(
														mContext,
														GlobalConstant.SYATEM_POSITION,
														mUpdateBean
																.getmDownloadUrl(),
														GlobalConstant.DOWNLOAD_MINETYPE,
														imageVersion);
										DownloadManager dm = new DownloadManager(
												mContext.getContentResolver(),
												Device.getPkgName(mContext));
										dm.pauseDownload(id);
									}
									break;
								}
							}
						}).create();

		noticeDialog.show();
	}
}
