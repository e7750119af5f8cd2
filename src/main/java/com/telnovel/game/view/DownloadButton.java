/*
 * Shows one app's download lifecycle as a single button. setApp binds an App and a new
 * DownloadTask, then works out whether the app is installed, downloaded, downloading or not yet
 * fetched, and stores that as the App's download state. Download callbacks and refreshes become
 * messages on DownloadHandler, which either sets the label and enabled flag from the stored state
 * or re-checks the state and shows a toast. A click acts on the same state: it starts a download,
 * asks before cancelling one, or installs. Owners call onResume to re-check the state and
 * onDestroy to detach from the task and drop pending messages.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.telnovel.game.R;
import com.telnovel.game.adapt.AppListAdapter;
import com.telnovel.game.adapt.AppListAdapter.AppDownloadType;
import com.telnovel.game.bean.App;
import com.telnovel.game.shouyounet.DownloadTask;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.ToastUtil;

import java.util.List;

/**
 * Button With Download Ability 详细页面中使用的下载按钮
 */
public class DownloadButton extends Button implements DownloadTask.DownloadListener,
		View.OnClickListener {

	// 下载状态刷新消息
	private static final int MSG_REFRESH = 1;
	// 下载状态成功回调
	private static final int MSG_SUCCESS = 2;
	// 下载状态失败回调
	private static final int MSG_FAIL = 3;
	// 取消下载回调状态
	private static final int MSG_CANCEL = 4;

	/**
	 * Created in init on the constructing thread, so every label change runs on that thread's
	 * Looper; once onDestroy sets it to null, the listener callbacks post nothing.
	 */
	private DownloadHandler mHandler;

	// 下载任务
	private DownloadTask mTask;
	// 当前下载的App对象
	private App mApp;

	public DownloadButton(Context context) {
		super(context);
		init();
	}

	public DownloadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DownloadButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// 设置点击事件
		setOnClickListener(this);
		// 创建Handler
		mHandler = new DownloadHandler();
	}

	/**
	 * 为按钮设置App对象
	 */
	public void setApp(App app) {
		// setApp must run before clicks do anything, since mApp and mTask are only set here and
		// onClick uses mTask without checking it.
		mApp = app;
		// The state is reset to DOWNLOAD first; checkAppStatus then sets INSTALL, DOWNLOADING or
		// ALREADYINSTALL, and DOWNLOAD when none of those match.
		mApp.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOAD);
		// 获取本地下载任务对象,需要设置监听器
		mTask = new DownloadTask(getContext(), mApp);
		mTask.registDownloadListener(this);
		// The state is worked out before the refresh is posted, so the first MSG_REFRESH already
		// shows the right label.
		checkAppStatus();
		onRefresh(mApp);
	}

	/**
	 * 检查App状态
	 */
	private void checkAppStatus() {
		if (mApp != null) {
			// 检查是否已安装
			List<PackageInfo> packs = getContext().getPackageManager()
					.getInstalledPackages(0);
			// Scans every installed package for an exact package-name match; a match wins over a
			// downloaded file or a running download.
			for (PackageInfo pi : packs) {
				if (pi.packageName.equals(mApp.getPackageName())) {
					// 已安装,修改按钮文本,并禁用按钮
					mApp.setDownloadState(AppListAdapter.AppDownloadType.ALREADYINSTALL);
					return;
				}
			}
			// 未安装,检查是否已下载
			if (mTask.getSuccessFile() != null
					&& mTask.getSuccessFile().exists()) {
				// 已下载,显示安装按钮
				mApp.setDownloadState(AppListAdapter.AppDownloadType.INSTALL);
			} else if (mTask.isDownloading()) {
				// 下载中,显示取消按钮
				mApp.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOADING);
			} else {
				// 未下载,直接显示下载按钮
				mApp.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOAD);
			}
		}
	}

	/**
	 * onResume调用此方法刷新按钮状态
	 */
	public void onResume() {
		// Re-checks because the app may have been installed or the file removed while the screen
		// was away; the refresh message then redraws the label.
		checkAppStatus();
		onRefresh(mApp);
	}

	/**
	 * onDestroy请调用此方法取消监听
	 */
	public void onDestroy() {
		// 移除所有的消息
		if (mTask != null) {
			// Unregistering first stops new callbacks; removing all four message kinds and nulling
			// the handler then makes any late callback a no-op.
			mTask.unregistDownloadListener(this);
		}
		if (mHandler != null) {
			mHandler.removeMessages(MSG_CANCEL);
			mHandler.removeMessages(MSG_FAIL);
			mHandler.removeMessages(MSG_SUCCESS);
			mHandler.removeMessages(MSG_REFRESH);
			mHandler = null;
		}
	}

	/**
	 * Handler对象
	 * 
	 * 
	 */
	private class DownloadHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// MSG_REFRESH only maps the stored state to a label and enabled flag. The other three
			// re-derive the state but post no refresh, so their new label appears on the next
			// MSG_REFRESH.
			switch (msg.what) {
			case MSG_REFRESH:
				// 更新状态
				if (mApp != null) {
					AppDownloadType state = mApp.getDownloadState();
					if (state == AppDownloadType.DOWNLOAD) {
						setEnabled(true);
						setText("\u4e0b\u8f7d\u6e38\u620f");
					} else if (state == AppDownloadType.DOWNLOADING) {
						setEnabled(true);
						setText("\u4e0b\u8f7d\u4e2d");
					} else if (state == AppDownloadType.INSTALL) {
						setEnabled(true);
						setText("\u5b89\u88c5");
					} else if (state == AppDownloadType.ALREADYINSTALL) {
						// Only the installed state disables the button, so taps in that state
						// never reach onClick.
						setEnabled(false);
						setText("\u5df2\u5b89\u88c5");
					}
				}
				break;
			case MSG_SUCCESS:
				checkAppStatus();
				// 提示
				ToastUtil.showMessageText(getContext(), "\u4e0b\u8f7d\u6210\u529f");
				StatisticalDataUtil.setTalkingData("\u4e0b\u8f7d\u6b21\u6570",
						"\u624b\u6e38\u793c\u5305\u8be6\u60c5", "\u4e0b\u8f7d\u5b8c\u6210\u6b21\u6570", "\u5b8c\u6210\u4e0b\u8f7d\u7684\u6b21\u6570");
				break;
			case MSG_FAIL:
				checkAppStatus();
				// 提示
				ToastUtil.showMessageText(getContext(), "\u4e0b\u8f7d\u5931\u8d25");
				break;
			case MSG_CANCEL:
				checkAppStatus();
				// 提示
				ToastUtil.showMessageText(getContext(), "\u5df2\u53d6\u6d88\u4e0b\u8f7d");
				break;
			}
		}
	}

	/**
	 * 强制刷新,此回调中仅发送刷新Button的消息
	 */
	@Override
	public void onRefresh(App app) {
		if (mHandler != null) {
			// Posts to the handler instead of touching the view, so the task may report from any
			// thread.
			mHandler.sendEmptyMessage(MSG_REFRESH);
		}
	}

	/**
	 * 下载成功,此回调中仅发送刷新提示的消息
	 */
	@Override
	public void onDownloadSuccess(App app) {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(MSG_SUCCESS);
		}
	}

	/**
	 * 下载失败,此回调中仅发送刷新提示的消息
	 */
	@Override
	public void onDownloadFail(App app) {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(MSG_FAIL);
		}
	}

	/**
	 * 取消下载,此回调中仅发送刷新提示的消息
	 */
	@Override
	public void onDownloadCancel(App app) {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(MSG_CANCEL);
		}
	}

	/**
	 * 点击按钮
	 */
	@Override
	public void onClick(View v) {
		if (mApp != null) {
			AppDownloadType state = mApp.getDownloadState();
			// Acts on the download state stored on the App; the ALREADYINSTALL branch has no body
			// because that state disables the button.
			if (state == AppDownloadType.DOWNLOAD) {
				StatisticalDataUtil.setTalkingData("\u4e0b\u8f7d\u6b21\u6570",
						"\u624b\u6e38\u793c\u5305\u8be6\u60c5", "\u4e0b\u8f7d\u6309\u94ae\u70b9\u51fb\u6b21\u6570", "\u70b9\u51fb\u4e0b\u8f7d\u6309\u94ae\u7684\u6b21\u6570");
				// 开始下载
				mTask.startDownload();
			} else if (state == AppDownloadType.DOWNLOADING) {
				// 显示确认对话框
				GeneralDialog dialog = new GeneralDialog(getContext(),
						R.style.Transparent_Dialog,
						new GeneralDialog.GeneralDialogCallBack() {

							@Override
							public void sureButton() {
								mTask.cancelDownload();
							}
						});
				dialog.setShowText("\u662f\u5426\u53d6\u6d88\u5e94\u7528\u4e0b\u8f7d\uff1f");
				// Back cannot close the dialog, so the user must pick a button, and only the sure
				// button cancels the task.
				dialog.setCancelable(false);
				dialog.show();
			} else if (state == AppDownloadType.INSTALL) {
				// 安装
				mTask.installApk();

			} else if (state == AppDownloadType.ALREADYINSTALL) {
				// 已安装不做处理
			}
		}
	}
}
