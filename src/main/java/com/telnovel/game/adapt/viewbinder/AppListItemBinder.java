/*
 * Builds one row of an app list. Each call inflates a new row view, fills its icon, name and
 * AppButton model, and picks a download-button state. That state depends on whether the package is
 * installed, whether an .apk already exists, or whether the shared MainApplication.appDownlaodList
 * holds a DOWNLOADING entry for the app. Button states go through setButtonState, which posts a
 * message to the instance Handler. Each row gets its own DownloadHttpResponseHandler, whose
 * callbacks update notifications, rename the .temp file to .apk when sizes match, and remove the
 * app's entry from the shared list.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.DownloadHttpResponseHandler;
import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.adapt.AppListAdapter;
import com.telnovel.game.adapt.AppListAdapter.AppDownloadType;
import com.telnovel.game.bean.App;
import com.telnovel.game.net.WebService;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.AppButton;
import com.telnovel.game.view.ImageLoadView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 作用：用于转换应用列表的条目与显示View的关系
 * </p>
 */
public class AppListItemBinder {
	/**
	 * Keys of the map built in handleMessage; only the TEXT entry is read back when a View is
	 * updated.
	 */
	private static final String TEXT = "TEXT";
	private static final String COLOR = "COLOR";
	/**
	 * Overwritten on every getAppListItemView call, so notifications, toasts and install intents
	 * from any row's callbacks use the most recently passed context.
	 */
	private Context context;
	/**
	 * Package names treated as installed; when null, the installed check in bindAppsRecommedData
	 * is skipped.
	 */
	private ArrayList<String> appInfo;

	/**
	 * convertView is not used: a new row is inflated on each call, so each row gets a new holder
	 * and download handler. index also serves as the image tag and as the notification id.
	 */
	public View getAppListItemView(Context cxt, App app, View convertView, int index, ArrayList<String> appInfo,String downloadPostion) {
		context = cxt;
		this.appInfo = appInfo;

		// 获取用于显示每单个条目的Item的View
		View tempItemView = LayoutInflater.from(cxt).inflate(R.layout.square_item_app, null);

		// 给应用列表的条目赋值
		bindAppsRecommedData(index, app, tempItemView,downloadPostion);

		return tempItemView;
	}

	/**
	 * 给单个应用列表的条目赋值
	 * 
	 * @param index
	 * @param app
	 * @param tempItemView
	 * @param downloadPostion
	 */
	private void bindAppsRecommedData(int index, App app, View tempItemView,String downloadPostion) {

		// 应用名称
		final String mAppName = app.getName();
		// 通过tempItemView,创建ViewHolder
		AppViewHolder holder = createAppViewHolder(tempItemView);
		// 给图片设置默认的
		holder.mAppImg.setDefBitmapResID(R.drawable.def_gray_small);
		// 设置图片的大小
		holder.mAppImg.setTargetWH(124, 124);
		// 设置图片加载到指定位置的ImageView中
		holder.mAppImg.setTag(Integer.valueOf(index));
		// 加载图片
		holder.mAppImg.loadImage(ToolUtil.getAdapterPicUrl(app.getPic(), 124, 124), new Handler());
		// 给文本框设置值
		holder.mAppName.setText(mAppName);

		// 默认显示为"下载"
		setButtonState(holder, AppListAdapter.AppDownloadType.DOWNLOAD);
		// 默认下载状态为"下载"
		app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOAD);

		// The finished package and the in-progress download share one name stem; getFile also
		// creates the download directory if needed.
		final File file = getFile(mAppName + ".apk");
		final File downloadFile = getFile(mAppName + ".temp");

		// Built before checkAppDownload because that check calls stopDownload on this new handler
		// when the app is already listed as downloading.
		DownloadHttpResponseHandler responseHandler = downloadResponseHandler(app, index, mAppName, downloadFile, holder);
		// 检测应用是否已经下载了
		checkAppDownload(holder, app, responseHandler);

		// AppButton设置值
		AppModel appModel = new AppModel();
		appModel.setGameName(app.getName());
		appModel.setPackageName(app.getPackageName());
		appModel.setPackageUrl(app.getUrl());
		appModel.setMD5(app.getMd5Value());
		appModel.setPic(ToolUtil.getAdapterPicUrl(app.getPic(), 124, 124));

		// Position is one-based: downloadPostion "X" with index 0 gives "X1位".
		appModel.setDownloadPostion(downloadPostion+(index+1)+"位");
		holder.mAppInstallInfoButton.setDownloadModel(appModel);

		// 判断当前的应用包名集合是否包含此应用包名,如果包含则说明应用已经安装了
		if (appInfo != null && appInfo.contains(app.getPackageName())) {

			// 状态设置为"已安装"
			setButtonState(holder, AppListAdapter.AppDownloadType.ALREADYINSTALL);
			// These checks run after checkAppDownload, so an installed package or an existing .apk
			// overrides a DOWNLOADING state set there; installed takes priority over an existing
			// file.
			app.setDownloadState(AppListAdapter.AppDownloadType.ALREADYINSTALL);

		} else if (file.exists()) {
			// 判断应用是否已经下载完了,如果下载完了按钮显示为安装,否则显示为下载

			// 状态设置为"安装"
			setButtonState(holder, AppListAdapter.AppDownloadType.INSTALL);
			app.setDownloadState(AppListAdapter.AppDownloadType.INSTALL);
			holder.mDownload.setClickable(true);
		}

	}

	/**
	 * 下载的文件
	 * 
	 * @param app
	 *            要下载的对象
	 * @param index
	 *            要下载的对象的位置
	 * @param mAppName
	 *            要下载的对象
	 * @param downloadFile
	 *            当前存储的文件
	 * @param holder
	 *            对象
	 * @return
	 */
	private DownloadHttpResponseHandler downloadResponseHandler(final App app, final int index, final String mAppName,
			final File downloadFile, final AppViewHolder holder) {

		// The handler is constructed with the .temp file, which onProgressUpdate renames to the
		// .apk path on completion.
		DownloadHttpResponseHandler responseHandler = new DownloadHttpResponseHandler(downloadFile) {

			// Last reported sizes, replayed into failure and completion notifications; starting at
			// 1 and 0 means a failure before any progress reports 0 of 1.
			long lastTotalSize = 1;
			long lastCurrentSize = 0;

			@Override
			public void onSuccess(int statusCode, String content) {
				// Completion work (rename, INSTALL state) happens in onProgressUpdate; this
				// callback only logs, records statistics and clears the shared entry.
				super.onSuccess(statusCode, content);

				TestUtils.logI("文件下载成功");
				// 给安装下载加以太数据统计
				StatisticalDataUtil.setTalkingData("个人中心应用推荐", "有效下载次数", mAppName, mAppName);
				// 下载完成后移除对象
				removeData(app);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				TestUtils.logE("文件下载失败:" + content + ", " + "错误原因是：" + error);
				// Clears the shared entry, re-enables the button and resets the state to DOWNLOAD
				// before choosing which notification to show.
				removeData(app);

				// 将下载按钮设置为可以点击的状态
				holder.mDownload.setClickable(true);

				// 将App的状态设置为"下载",并将按钮显示为下载
				setButtonState(holder, AppListAdapter.AppDownloadType.DOWNLOAD);
				// isCancelDownloadApp chooses between removing the notification with id index and
				// showing a failed or cancelled one; both branches clear the flag so a later
				// failure is reported normally.
				app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOAD);

				// 清除并停止当前的通知栏
				if (app.isCancelDownloadApp()) {
					// 彻底退出清除通知栏
					UIHelper.cancelNotification(context, index);
					app.setCancelDownloadApp(false);
				} else {

					// 设置当前下载对象
					App appFaile = new App();
					appFaile.setName(app.getName());

					String text = "下载失败";

					// Only an error message exactly equal to 终止下载 is labelled as a cancel; any
					// other error shows 下载失败.
					if ("终止下载".equals(error.getMessage())) {
						text = "下载取消";
					}
					// 显示出来
					UIHelper.showNotificationAppDownload(context, mAppName, text, "", R.drawable.notification_download_icon, index,
							lastTotalSize, lastCurrentSize, null,true);

					// 标记不是停止应用的下载
					app.setCancelDownloadApp(false);

				}

			}

			@Override
			public void onProgressUpdate(long totalSize, long currentSize) {
				// Stored first so showNotify and a later onFailure see the latest sizes.
				lastTotalSize = totalSize;
				lastCurrentSize = currentSize;
				// 文件下载结束
				if (totalSize == currentSize) {
					// Completion is detected as currentSize equal to totalSize.
					File newFile = getFile(mAppName + ".apk");
					showNotify("下载成功", newFile);

					// 将下载下来的临时文件重命名
					if (downloadFile.exists()) {
						// Renaming to the .apk path is what lets later binds find file.exists()
						// and show 安装.
						downloadFile.renameTo(newFile);

						// 将下载按钮设置为可以点击的状态
						holder.mDownload.setClickable(true);

						// 状态设置为"安装"
						app.setDownloadState(AppListAdapter.AppDownloadType.INSTALL);
						setButtonState(holder, AppListAdapter.AppDownloadType.INSTALL);

					} else {
						// When the .temp file is missing at completion, the state is left
						// unchanged and only a toast is shown.
						ToastUtil.showMessageText(context, "下载的文件有问题，请重试");
					}

					// 下载完成后移除对象
					removeData(app);

				} else {
					// 下载中
					long progress = currentSize / totalSize;
					// Each partial report refreshes the same notification with the stored sizes.
					showNotify("下载中", null);

				}
			}

			/**
			 * 显示通知信息
			 * 
			 * @param notifyText
			 * @param newFile
			 */
			private void showNotify(String notifyText, File newFile) {
				// The row index is the notification id, so all updates for one row replace a
				// single notification; newFile is non-null only on completion.
				UIHelper.showNotificationAppDownload(context, mAppName, notifyText, "", R.drawable.notification_download_icon, index,
						lastTotalSize, lastCurrentSize, newFile,true);

			}

		};
		return responseHandler;
	}

	/**
	 * 下载APK
	 * 
	 * @param index
	 *            要下载的对象的位置
	 * @param app
	 *            要下载的对象
	 * @param mAppName
	 *            要下载的对象
	 * @param responseHandler
	 *            当前处理网络请求的对象
	 * @param holder
	 *            对象
	 * @param appDownlaod
	 *            下载对象
	 */
	private void downloadApk(int index, App app, String mAppName, DownloadHttpResponseHandler responseHandler, AppViewHolder holder,
			Object[] appDownlaod) {

		// appDownlaod must have at least three slots; it is filled with id, DOWNLOADING and the
		// handler, then added to the shared list that checkAppDownload and removeData search by
		// id.
		TestUtils.logI("开始下载文件");
		// 保存当前按钮的引用
		holder.mDownload.setTag(responseHandler);
		// 将下载的App对象加入到集合中
		// 1.获取ID，2.获取状态，3.获取处理器的对象
		System.out.println(app.getId());
		appDownlaod[0] = app.getId();
		appDownlaod[1] = AppDownloadType.DOWNLOADING;
		appDownlaod[2] = responseHandler;
		MainApplication.appDownlaodList.add(appDownlaod);

		app.setStopState(true);
		responseHandler.stopDownload(true);
		// Shown before any progress arrives, with -1 and 0 in place of sizes.
		UIHelper.showNotificationAppDownload(context, mAppName, "下载中", "", R.drawable.notification_download_icon, index, -1, 0, null,true);

		// The entry is registered before the request starts, so removeData in any callback finds
		// it.
		WebService.requestGet(app.getUrl(), responseHandler);

		// 设置状态为"下载中",并将显示修改为"下载中"
		setButtonState(holder, AppListAdapter.AppDownloadType.DOWNLOADING);
		app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOADING);
	}

	/**
	 * 安装APK应用
	 */
	private void installAPK(final File file) {

		new Thread(new Runnable() {
			public void run() {
				Intent intent = new Intent();
				// NEW_TASK is required to start an activity from a non-Activity context; the read
				// grant lets the installer open the URI from UIHelper.getApkUri.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setAction("android.intent.action.VIEW");
				intent.setDataAndType(UIHelper.getApkUri(context, file), "application/vnd.android.package-archive");
				context.startActivity(intent);
			}
		}).start();
	}

	/**
	 * 根据下载状态更新按钮的显示
	 */
	Handler handler = new Handler() {
		// The no-argument constructor binds this handler to the looper of the thread that creates
		// the binder; messages whose what is not 1 are only passed to the superclass.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				@SuppressWarnings("unchecked")
				List<Object> mList = (List<Object>) msg.obj;

				// setButtonState packs the target at position 0 and the state at position 1.
				Object object = mList.get(0);
				AppDownloadType type = (AppDownloadType) mList.get(1);

				Map<String, Object> map = new HashMap<String, Object>();

				switch (type) {
				case DOWNLOAD:
					map.put(TEXT, "下载");
					map.put(COLOR, R.drawable.app_download_selector);
					break;

				case DOWNLOADING:
					map.put(TEXT, "下载中");
					map.put(COLOR, R.drawable.app_downlaoding_selector);
					break;

				case INSTALL:
					map.put(TEXT, "安装");
					map.put(COLOR, R.drawable.app_download_selector);
					break;

				case ALREADYINSTALL:
					map.put(TEXT, "已安装");
					map.put(COLOR, R.drawable.app_already_intall);
					break;
				default:
					break;
				}

				// Only a View target is changed, and it is cast to Button: its text comes from the
				// map, and its background is app_recommed_download for every state.
				if (object instanceof AppViewHolder) {
					AppViewHolder holder = (AppViewHolder) object;
				} else if (object instanceof View) {
					Button button = (Button) object;
					button.setText(String.valueOf(map.get(TEXT)));
					button.setBackgroundResource(R.drawable.app_recommed_download);
				}
			}

			super.handleMessage(msg);
		};
	};

	private void removeData(App app) {

		// Scans the shared list for the first entry whose id equals the app's id.
		if (MainApplication.appDownlaodList != null && MainApplication.appDownlaodList.size() > 0) {
			for (int i = 0; i < MainApplication.appDownlaodList.size(); i++) {
				Object[] obj = MainApplication.appDownlaodList.get(i);

				// 开始移除
				if (obj[0].equals(app.getId())) {
					// Returning right after the removal means only the first match is removed and
					// the loop never runs over shifted indices.
					MainApplication.appDownlaodList.remove(obj);
					return;
				}
			}
		}
	}

	/**
	 * 检测App的下载状态
	 * 
	 * @param holder
	 * @param app
	 * @param responseHandler
	 */
	private void checkAppDownload(AppViewHolder holder, App app, DownloadHttpResponseHandler responseHandler) {

		// 判断应用是否正在下载,如果在下载则按钮显示为正在下载,否则显示为下载
		if (MainApplication.appDownlaodList != null && MainApplication.appDownlaodList.size() > 0) {
			for (int i = 0; i < MainApplication.appDownlaodList.size(); i++) {

				Object[] obj = MainApplication.appDownlaodList.get(i);
				// Enum constants can be compared by identity; an entry in another state does not
				// count as downloading.
				if (obj[0].equals(app.getId()) && obj[1] == AppDownloadType.DOWNLOADING) {

					// 状态设置为"下载中"
					setButtonState(holder, AppListAdapter.AppDownloadType.DOWNLOADING);
					app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOADING);

					// 停止当前下载
					responseHandler.stopDownload(true);
					break;

				}
			}
		}
	}

	private File getFile(String mAppName) {
		// Rebuilt on each call from the current external storage directory.
		String DIR = Environment.getExternalStorageDirectory() + "/17173/downlaodsApp/";

		// 设置保存文件的路径
		String path = DIR + mAppName;
		File file = new File(path);
		// A name that resolves outside DIR, such as "../x.apk", is replaced by its last segment,
		// giving DIR/x.apk; a name like "a/b.apk" stays inside and is kept.
		if (!isInsideDir(file, DIR)) {
			file = new File(DIR, new File(mAppName).getName());
		}
		// Creates missing parents, including subfolders implied by the name.
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		return file;
	}

	private boolean isInsideDir(File file, String dir) {
		try {
			// The trailing separator stops a sibling folder whose name merely starts with the same
			// text from matching.
			String base = new File(dir).getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside, so getFile falls back to the bare
			// file name.
			return false;
		}
	}

	/**
	 * 设置下载文字的显示和状态
	 * 
	 * @param object
	 * @param type
	 */
	private void setButtonState(Object object, AppDownloadType type) {
		List<Object> list = new ArrayList<Object>();
		list.add(object);
		list.add(type);

		Message msg = new Message();
		msg.what = 1;
		msg.obj = list;
		// The update is queued, so views change after this method returns, on the handler's
		// thread.
		handler.sendMessage(msg);
	}

	/**
	 * 将控件转为ViewHolder
	 * 
	 * @param tempItemView
	 *            试图界面
	 * @return 返回AppViewHolder对象
	 */
	private AppViewHolder createAppViewHolder(View tempItemView) {
		// The casts assume the row layout declares these ids with these widget types.
		TextView mAppName = (TextView) tempItemView.findViewById(R.id.tv_appName);
		ImageLoadView mAppImg = (ImageLoadView) tempItemView.findViewById(R.id.iv_pic);
		View mDownload = tempItemView.findViewById(R.id.btn_downloadApp);
		AppButton mAppInstallInfoButton = (AppButton) tempItemView.findViewById(R.id.app_info);

		AppViewHolder holder = new AppViewHolder();
		holder.mAppImg = mAppImg;
		holder.mAppName = mAppName;
		holder.mDownload = mDownload;
		holder.mAppInstallInfoButton = mAppInstallInfoButton;

		return holder;

	}

	/**
	 * 用于存储应用更新列表的条目的对象
	 */
	public class AppViewHolder {
		/**
		 * Inner class: each holder keeps a reference to the binder that created it.
		 */
		TextView mAppName;
		ImageLoadView mAppImg;
		View mDownload;
		AppButton mAppInstallInfoButton;
	}

}
