/*
 * Drives one app file's download from a user tap. It checks external storage and looks up
 * MainApplication.appDownloadInfos, a shared registry of in-progress downloads. Depending on what
 * it finds, it offers to cancel, installs a file already on disk, or queues a new HTTP download.
 * Bytes stream into a ".temp" file through a handler built by getDownloadResponseHandler. When
 * progress reaches the total size, that file is renamed to its final name and, if upgradedAction
 * is 1, opened in the package installer. Setters such as setResMd5, setNeedMd5Check and
 * setFileEndName must be called before downloadFile to affect that run.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

import com.loopj.android.http.DownloadHttpResponseHandler;
import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.adapt.AppListAdapter;
import com.telnovel.game.bean.App;
import com.telnovel.game.net.WebService;
import com.telnovel.game.view.CancelWeiboState;
import com.telnovel.game.view.GeneralDialog;
import com.telnovel.game.view.SharePopWindow;

import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载过程中公用的方法的集合类
 */
public class DownloadUtil {

	/**
	 * Keys of each registry map: app id string, download type, and the handler doing the transfer.
	 */
	private static final String PARAMS_APP_ID = "app_id";

	private static final String PARAMS_DOWNLOAD_TYPE = "download_type";

	private static final String PARAMS_HANDLER = "handler";
	
	private App mApp = null;

	/**
	 * downloadFile looks up the registry by this value, while cancel, add and remove use
	 * mApp.getId(), so the two lookups agree only when this equals the app id.
	 */
	private int mNotifyId = 0;

	/**
	 * Optional listener; every call on it is null-checked.
	 */
	private IDownloadResponse mResponse = null;
	
	private Context mContext;

	private String mDownloadResName;

	/**
	 * When true, a finished file is installed only if its MD5 matches resMd5, and an existing
	 * final file is reused.
	 */
	private boolean isNeedMd5Check = false;

	private boolean isNeedDialog = true;

	/**
	 * Only the value 1 makes a finished download open the installer automatically.
	 */
	private int upgradedAction = 1;

	/**
	 * Extension of the finished file; ".db" also switches getFile to internal storage.
	 */
	private String fileEndName = ".apk";

	private String dialogShowText = "";

	/**
	 * Expected hash; an empty value never matches, so checking with it unset always reports a
	 * damaged file.
	 */
	private String resMd5 = "";

	private String mDownloadDirName = "downloadApp";

	/**
	 * Total size used in progress tracking when the server reports -1.
	 */
	private int mFileTotalSize = 0;

	/**
	 * When true, an existing final file is ignored and the download runs again.
	 */
	private boolean isNeedDownloadAgain = false;

	/**
	 * Base name of both files on disk, e.g. "Foo" gives Foo.apk and Foo.temp.
	 */
	private String downloadReallyName;
	
	/** 广告参数 */
	private Map<String, String> advParams = null;


	public DownloadUtil(Context context,String downloadName, App detail, int notifyId,
			String downloadName2) {
		this.mContext = context;
		this.mDownloadResName = downloadName;
		// A null or empty downloadName2 falls back to the display name for file naming.
		if (TextUtils.isEmpty(downloadName2)) {
			downloadReallyName = mDownloadResName;
		} else {
			downloadReallyName = downloadName2;
		}
		this.mNotifyId = notifyId;
		mApp = detail;
		// Fills the first placeholder of the resource pattern with the display name for the
		// confirm dialog.
		dialogShowText = MessageFormat.format(context.getResources().getString(R.string.download_begin_notice), downloadName);
	}

	/**
	 * 文件下载
	 */
	public void downloadFile() {

		// 判断sdcard状态
		if (!PhoneUtils.isExternalMediaMounted()) {
			ToastUtil.showMessageText(mContext, mContext.getResources().getString(R.string.no_sdcard));
		} else {
			// An active DOWNLOADING entry for this id means a second tap, so the user is offered
			// cancellation instead.
			final Map<String, Object> hadHandlers = appDownloadInfo(mNotifyId + "");
			if (hadHandlers != null) {
				GeneralDialog generalDialog = new GeneralDialog(mContext,R.style.Transparent_Dialog, new GeneralDialog.GeneralDialogCallBack() {

					@Override
					public void sureButton() {
						cancelAppDownload();
					}

				});
				generalDialog.setShowText("是否取消文件下载？");
				generalDialog.setCancelable(false);
				generalDialog.show();
			} else {
				final File file = getFile(downloadReallyName + fileEndName);
				final File mDownloadTempFile = getFile(downloadReallyName + ".temp");
				// The existing final file is reused only when MD5 checking is on and re-download
				// is off; otherwise control falls to the download branch.
				if (file.exists() && !isNeedDownloadAgain && isNeedMd5Check) {
					if (isNeedMd5Check) {
						if (isFileMd5Matched(file)) {
							installAPK(file);
						} else {
							// Hash mismatch: confirming deletes the file and restarts into the
							// temp file, declining renames it back to the temp name and clears the
							// stop flag.
							CancelWeiboState cancelWeiboDialog = new CancelWeiboState(mContext,R.style.Transparent_Dialog,
									new CancelWeiboState.CancelWeiboCallBack() {
		
										@Override
										public void positiveCancelWeibo(
												Context context,
												Platform platform,
												SharePopWindow.ChangeWeiboIconState mChangeWeiboIconState) {
											if (file.exists()) {
												file.delete();
											}
											DownloadHttpResponseHandler responseHandler = getDownloadResponseHandler(mDownloadTempFile);
											addDownloadTask(responseHandler);
										}
		
										@Override
										public void negativeCancelWeibo() {
											if (file.exists()) {
												file.renameTo(mDownloadTempFile);
												mApp.setStopState(false);
											}
										}
		
									});
							cancelWeiboDialog.setShowText("文件已经破损，建议重新下载");
							cancelWeiboDialog.setShowCancelText("取消");
							cancelWeiboDialog.setShowSureText("确定");
							cancelWeiboDialog.setShowTitleText("");
							cancelWeiboDialog.setCancelable(false);
							cancelWeiboDialog.show();
						}
					} else {
						installAPK(file);
					}
				} else {
					// The app can be marked downloading with no registry entry for mNotifyId, so
					// cancellation is offered here too.
					if (mApp.getDownloadState() == AppListAdapter.AppDownloadType.DOWNLOADING) {
						GeneralDialog generalDialog = new GeneralDialog(mContext,R.style.Transparent_Dialog, new GeneralDialog.GeneralDialogCallBack() {
		
							@Override
							public void sureButton() {
								cancelAppDownload();
							}
		
						});
						generalDialog.setShowText("是否取消文件下载？");
						generalDialog.setCancelable(false);
						generalDialog.show();
					} else {
						final DownloadHttpResponseHandler responseHandler = getDownloadResponseHandler(mDownloadTempFile);
						// addDownloadTask sets the stop flag true; a tap while it is still true
						// resets the app to DOWNLOAD and drops its registry entry instead of
						// starting again.
						if (!mApp.isStopState()) {
							// Without the dialog the download starts immediately.
							if(isNeedDialog){
								GeneralDialog generalDialog = new GeneralDialog(mContext,R.style.Transparent_Dialog, new GeneralDialog.GeneralDialogCallBack() {
									@Override
									public void sureButton() {
										addDownloadTask(responseHandler);
									}
		
								});
								generalDialog.setShowText(dialogShowText);
								generalDialog.setCancelable(false);
								generalDialog.show();
							}else{
								addDownloadTask(responseHandler);
							}
						} else {
							mApp.setStopState(false);
							removeData();
							responseHandler.stopDownload(false);
							mApp.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOAD);
						}
					}
				}
			}
		}
	}

	/**
	 * True only when both hashes are non-empty and equal ignoring case, e.g. "AB12" matches
	 * "ab12".
	 */
	private boolean isFileMd5Matched(File file) {
		String result = MD5.getFileMD5String(file);
		return !TextUtils.isEmpty(result) && !TextUtils.isEmpty(resMd5) && resMd5.equalsIgnoreCase(result);
	}

	/**
	 * Linear scan returning the first entry whose id equals the given string and whose type is
	 * DOWNLOADING, or null when none match or the registry is null or empty.
	 */
	private Map<String, Object> appDownloadInfo(String id) {
		Map<String, Object> obj = null;
		if (MainApplication.appDownloadInfos != null
				&& MainApplication.appDownloadInfos.size() > 0) {
			for (int i = 0; i < MainApplication.appDownloadInfos.size(); i++) {
				Map<String, Object> obj2 = MainApplication.appDownloadInfos
						.get(i);
				if (obj2.get(PARAMS_APP_ID).equals(id)
						&& obj2.get(PARAMS_DOWNLOAD_TYPE) == AppListAdapter.AppDownloadType.DOWNLOADING) {
					obj = obj2;
					break;
				}
			}

		}
		return obj;
	}

	/**
	 * 取消下载
	 */
	private void cancelAppDownload() {
		// Clearing the stop flag first lets the next tap take the fresh-download path.
		mApp.setStopState(false);
		try {
			if (MainApplication.appDownloadInfos != null
					&& MainApplication.appDownloadInfos.size() > 0) {
				for (int i = 0; i < MainApplication.appDownloadInfos.size(); i++) {
					Map<String, Object> obj = MainApplication.appDownloadInfos
							.get(i);
					if (obj.get(PARAMS_APP_ID).equals(
							mApp.getId() + "")
							&& obj.get(PARAMS_DOWNLOAD_TYPE) == AppListAdapter.AppDownloadType.DOWNLOADING) {
						DownloadHttpResponseHandler responseHandler = (DownloadHttpResponseHandler) obj
								.get(PARAMS_HANDLER);
						// Halts the registered transfer; addDownloadTask passed true before
						// starting, and this passes false.
						responseHandler.stopDownload(false);
						break;
					}
				}
			}
			// Any exception in the lookup or stop skips these state resets and only shows a toast.
			mApp.setCancelDownloadApp(true);
			mApp.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOAD);
			removeData();
		} catch (Exception e) {
			ToastUtil.showMessageText(mContext, "不能取消下载");
			e.printStackTrace();
		}
	}

	/**
	 * 安装Apk
	 */
	private void installAPK(final File file) {
		// The installer intent is built and started on a new thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent();
				// NEW_TASK is required when starting an activity from a non-Activity context; the
				// read grant lets the installer open the URI.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(UIHelper.getApkUri(mContext, file), "application/vnd.android.package-archive");
				mContext.startActivity(intent);
			}
		}).start();
	}



	/**
	 * 将应用添加到下载队列中去
	 */
	private void addDownloadTask(final DownloadHttpResponseHandler responseHandler) {
		// The guard prevents a second registry entry and request for an app already downloading.
		if (appDownloadInfo(mApp.getId() + "") == null) {
			final Map<String, Object> obj = new HashMap<String, Object>();
			obj.put(PARAMS_APP_ID, mApp.getId()+"");
			obj.put(PARAMS_DOWNLOAD_TYPE,
					AppListAdapter.AppDownloadType.DOWNLOADING);
			obj.put(PARAMS_HANDLER, responseHandler);
			// The entry is registered before the request starts, so a quick second tap already
			// finds it and offers cancel.
			MainApplication.appDownloadInfos.add(obj);

			mApp.setStopState(true);
			mApp.setCancelDownloadApp(false);
			responseHandler.stopDownload(true);
			WebService.requestGet(mApp.getUrl(), responseHandler);
			mApp.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOADING);
			ToastUtil.showMessageText(mContext, mContext.getResources().getString(R.string.download_notice));
		}

	}

	/**
	 * The storage choice follows the fileEndName field, not appName's suffix, so a ".db" run keeps
	 * its temp file internal too. Example: ".apk" with "Foo.apk" gives
	 * <external>/gamecenter/download/Foo.apk.
	 */
	private File getFile(String appName) {
		File file;
		// 后缀为.db的文件保存到应用内部目录，其余保存到外部存储
		if (TextUtils.isEmpty(fileEndName) || !fileEndName.equals(".db")) {
			String DIR = Environment.getExternalStorageDirectory() + "/gamecenter/download/";
			String path = DIR + appName;
			file = new File(path);
			// Creates the download directory on first use so the handler can write into it.
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
		} else {
			file = new File(mContext.getFilesDir(),appName);
		}
		return file;
	}

	/**
	 * Removes the first entry with this app id regardless of its type; the break stops the loop
	 * right after the list shrinks.
	 */
	private void removeData() {
		if (MainApplication.appDownloadInfos != null
				&& MainApplication.appDownloadInfos.size() > 0) {
			for (int i = 0; i < MainApplication.appDownloadInfos.size(); i++) {
				Map<String, Object> obj = MainApplication.appDownloadInfos
						.get(i);
				if (obj.get(PARAMS_APP_ID).equals(mApp.getId() + "")) {
					MainApplication.appDownloadInfos.remove(obj);
					break;
				}
			}
		}
	}

	public IDownloadResponse getmResponse() {
		return mResponse;
	}

	public void setmResponse(IDownloadResponse mResponse) {
		this.mResponse = mResponse;
	}

	public String getResMd5() {
		return resMd5;
	}

	public void setResMd5(String resMd5) {
		this.resMd5 = resMd5;
	}

	public String getDialogShowText() {
		return dialogShowText;
	}

	public void setDialogShowText(String dialogShowText) {
		this.dialogShowText = dialogShowText;
	}

	public boolean isNeedMd5Check() {
		return isNeedMd5Check;
	}

	public void setNeedMd5Check(boolean isNeedMd5Check) {
		this.isNeedMd5Check = isNeedMd5Check;
	}

	public boolean isNeedDialog() {
		return isNeedDialog;
	}

	public void setNeedDialog(boolean isNeedDialog) {
		this.isNeedDialog = isNeedDialog;
	}

	public String getmDownloadDirName() {
		return mDownloadDirName;
	}

	public void setmDownloadDirName(String mDownloadDirName) {
		this.mDownloadDirName = mDownloadDirName;
	}

	/**
	 * CtotalSize and CcurrentSize keep the latest progress figures for each handler.
	 */
	private DownloadHttpResponseHandler getDownloadResponseHandler(final File mDownloadTempFile) {
		DownloadHttpResponseHandler mResponseHandler = new DownloadHttpResponseHandler(mDownloadTempFile) {
			long CtotalSize = 1;
			long CcurrentSize = 0;

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				TestUtils.logI("文件下载成功");
				
				removeData();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				TestUtils.logE("文件下载失败:" + content + ", 错误原因是：" + error);
				removeData();
				mApp.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOAD);
				if (mApp.isCancelDownloadApp()) {
					mApp.setCancelDownloadApp(false);
				} else {
					mApp.setCancelDownloadApp(false);
				}
				if (mResponse != null){
					mResponse.downloadFailed();
				}
			}

			@Override
			public void onProgressUpdate(long totalSize, long currentSize) {
				super.onProgressUpdate(totalSize, currentSize);
				if(mResponse!=null){
					mResponse.onProgressUpdate(totalSize, currentSize);
				}
				// A total of -1 means the server gave no size, so the preset mFileTotalSize stands
				// in.
				if (totalSize != -1) {
					CtotalSize = totalSize;
				} else {
					CtotalSize = mFileTotalSize;
				}
				CcurrentSize = currentSize;
				TestUtils.logI("AAA文件总长是： "
						+ totalSize + "真实的:" + CcurrentSize + ",  当前返回过来的进度是： "
						+ currentSize);
				// Completion is detected by equality, e.g. total 5000000 and current 5000000;
				// progress that never equals the total never finishes the file.
				if (CtotalSize == currentSize) {
					//统计talking data
					if(advParams != null){
						StatisticalDataUtil.setTalkingData(advParams.get("name"),
				                advParams.get("label"), advParams.get("params"), mApp.getName());
					}
					final File newFile = getFile(downloadReallyName + fileEndName);
					if (mDownloadTempFile.exists()) {
						// File.renameTo can fail when the destination exists, so an old final file
						// is deleted first.
						if(newFile.exists()){
							newFile.delete();
						}
						mDownloadTempFile.renameTo(newFile);
						mApp.setDownloadState(AppListAdapter.AppDownloadType.INSTALL);
						if (upgradedAction == 1) {
							// Installs when no check is required or the hash matches; otherwise
							// only warns.
							if (!isNeedMd5Check || isFileMd5Matched(newFile)) {
								installAPK(newFile);
							} else {
								ToastUtil.showMessageText(mContext, "文件已经破损，建议重新下载");
							}
						}
					} else {
						ToastUtil.showMessageText(mContext, "下载的文件有问题，请重试");
					}
					// The listener hears success after the rename attempt, then the registry entry
					// is dropped.
					if (mResponse != null)
						mResponse.downloadSuccess();
					removeData();
				} 
			}
		};
		return mResponseHandler;
	}

	public int getUpgradedAction() {
		return upgradedAction;
	}

	/**
	 * Values other than 1 leave the finished file uninstalled, in INSTALL state.
	 */
	public void setUpgradedAction(int upgradedAction) {
		this.upgradedAction = upgradedAction;
	}

	public String getFileEndName() {
		return fileEndName;
	}

	/**
	 * Changing this after a download starts changes where the finished file is looked up and
	 * renamed.
	 */
	public void setFileEndName(String fileEndName) {
		this.fileEndName = fileEndName;
	}

	public int getmFileTotalSize() {
		return mFileTotalSize;
	}

	/**
	 * Takes effect only for progress ticks that report a total of -1.
	 */
	public void setmFileTotalSize(int mFileTotalSize) {
		this.mFileTotalSize = mFileTotalSize;
	}

	public boolean isNeedDownloadAgain() {
		return isNeedDownloadAgain;
	}

	public void setNeedDownloadAgain(boolean isNeedDownloadAgain) {
		this.isNeedDownloadAgain = isNeedDownloadAgain;
	}

	public String getDownloadReallyName() {
		return downloadReallyName;
	}

	public void setDownloadReallyName(String downloadReallyName) {
		this.downloadReallyName = downloadReallyName;
	}

	/**
	 * downloadFailed comes from onFailure, onProgressUpdate on every tick, and downloadSuccess
	 * when the total is reached.
	 */
	public interface IDownloadResponse {
		void downloadSuccess();
		void onSuccess(int statusCode, String respString);
		void downloadFailed();
		void onProgressUpdate(long totalSize, long currentSize);
	}

	public Map<String, String> getAdvParams() {
		return advParams;
	}

	/**
	 * When null, no analytics event is sent on completion.
	 */
	public void setAdvParams(Map<String, String> advParams) {
		this.advParams = advParams;
	}
	
}
