/*
 * Runs the download of one app's APK and reports its progress. startDownload checks the URL and
 * the temporary file path, then adds an Object[] {id, state, handler} entry to the shared
 * MainApplication.appDownlaodList and starts the GET request. Other methods look that entry up by
 * id to stop or cancel the transfer. The inner handler updates the notification with progress;
 * once the received size equals the total, it renames the .tmp file to .apk. The listener list is
 * static, so every registered listener hears events from every task, and each event ends with
 * onRefresh.
 */
package com.telnovel.game.shouyounet;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.loopj.android.http.DownloadHttpResponseHandler;
import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.adapt.AppListAdapter;
import com.telnovel.game.adapt.AppListAdapter.AppDownloadType;
import com.telnovel.game.bean.App;
import com.telnovel.game.net.WebService;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.UIHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class DownloadTask {

    private Context mContext;
    private App mApp;
    /**
     * Derived from the URL, so two tasks built for the same URL share an id and therefore share
     * one list entry and one notification.
     */
    private int mId; // 唯一标识
    /**
     * Static and created lazily by the first constructor. It outlives any single task, so a
     * listener stays registered until unregistDownloadListener is called for it.
     */
    private static ArrayList<DownloadListener> listeners; // 监听器

    /**
     * 文件下载监听
     * 
     * */
    public interface DownloadListener {
        public void onRefresh(App app);

        public void onDownloadSuccess(App app);

        public void onDownloadFail(App app);

        public void onDownloadCancel(App app);
    }

    public DownloadTask(Context cxt, App app) {
        mContext = cxt;
        mApp = app;
        // 以下载地址的hash码为其唯一标识
        mId = Math.abs(app.getUrl().hashCode());
        if (listeners == null) {
            listeners = new ArrayList<DownloadListener>();
        }
    }

    public int getId() {
        return mId;
    }

    public void startDownload() {
        if (mApp == null) {
            return;
        }

        // The URL must start with "http" and end with ".apk", ignoring case. A failing URL still
        // resets the state to DOWNLOAD, so the item can be tapped again.
        if (!checkUrl(mApp.getUrl())) {
            mApp.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOAD);
            onDownloadFail();
            return;
        }

        File tmpFile = getTmpFile();
        if (tmpFile == null) {
            mApp.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOAD);
            onDownloadFail();
            return;
        }

        NotificationDownloadHandler handler = new NotificationDownloadHandler(tmpFile);

        Object[] downloadObj = new Object[] {
                mId, AppDownloadType.DOWNLOADING, handler
        };
        // The entry must be added before the request starts so that cancelDownload and
        // isDownloading can find the handler through getGlobalDownload.
        MainApplication.appDownlaodList.add(downloadObj);

        // app停止下载标识
        mApp.setStopState(true);
        mApp.setDownloadState(AppDownloadType.DOWNLOADING);

        onDownloadRefresh();
        WebService.requestGet(mApp.getUrl(), handler);
    }

    public void cancelDownload() {
        if (mApp == null) {
            return;
        }

        // Does nothing when no list entry has this id, for example after the download has already
        // finished and removeData has run.
        Object[] obj = getGlobalDownload();
        if (obj == null) {
            return;
        }

        mApp.setStopState(false);

        try {
            // The handler is stopped only while the entry's state is DOWNLOADING; in either case
            // the entry is removed and the state goes back to DOWNLOAD.
            if (obj[1] == AppDownloadType.DOWNLOADING) {
                DownloadHttpResponseHandler handler = (DownloadHttpResponseHandler) obj[2];
                handler.stopDownload(false);
            }
            removeData();
            // The handler's onFailure reads this flag to report a cancel and clear the
            // notification, instead of showing "下载失败".
            mApp.setCancelDownloadApp(true);
            mApp.setDownloadState(AppDownloadType.DOWNLOAD);
        } catch (Exception e) {
            onDownloadFail();
            e.printStackTrace();
        }
    }

    public void installApk() {
        // Does nothing unless getFile accepts the app name. The .apk file is the one that
        // onProgressUpdate renamed from the .tmp file.
        File file = getSuccessFile();
        if (file != null) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(UIHelper.getApkUri(mContext, file),
                    "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        }
    }

    /**
     * 获取下载临时文件路径
     * 
     * @return
     */
    public File getTmpFile() {
        if (mApp == null) {
            return null;
        }
        return getFile(mApp.getName() + ".tmp");
    }

    /**
     * 获取下载成功的文件路径
     * 
     * @return
     */
    public File getSuccessFile() {
        if (mApp == null) {
            return null;
        }
        return getFile(mApp.getName() + ".apk");
    }

    // 资源注册和销毁
    public void registDownloadListener(DownloadListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void unregistDownloadListener(DownloadListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 判断当前App列表是否在下载,如果在下载,则停止下载，并返回true.
     * 
     * @return 当前App列表是否在下载
     * */
    public boolean isDownloading() {
        boolean isprompt = false;
        Object oj[] = getGlobalDownload();
        if (oj != null) {
            // 将正在进行中的下载停止，等待用户请求。
            if (oj[1] == AppDownloadType.DOWNLOADING) {
                DownloadHttpResponseHandler handler = (DownloadHttpResponseHandler) oj[2];
                handler.stopDownload(true);
                isprompt = true;
            }
        }
        return isprompt;
    }

    /**
     * 查看下载列表中是否存在相同的下载
     * 
     * @return
     */
    public Object[] getGlobalDownload() {
        if (MainApplication.appDownlaodList == null
                || MainApplication.appDownlaodList.size() == 0) {
            return null;
        }

        for (int i = 0; i < MainApplication.appDownlaodList.size(); i++) {
            Object[] obj = MainApplication.appDownlaodList.get(i);
            // mId is autoboxed to Integer, so equals matches only entries whose first slot holds
            // the same int id.
            if (obj[0].equals(mId)) {
                return obj;
            }
        }
        return null;
    }

    // ///////////////////////////////////////////////////////////////////////////////////////
    // 以下为私有方法 *private*

    /**
     * 自定义下载文件的名称，以便下载
     * 
     * @param fileName 文件名
     * @return 自定义的下载文件路径
     */
    private File getFile(String fileName) {
        String DIR = Environment.getExternalStorageDirectory() + "/17173/downlaodsApp/";
        String path = DIR + fileName;
        File file = new File(path);
        try {
            // Resolves both paths to canonical form. A name such as "../x" resolves outside the
            // download directory, so null is returned and callers treat that as a failure.
            String basePath = new File(DIR).getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(basePath)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        // Creates the download directory on first use so that the handler can write the temporary
        // file.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    private boolean checkUrl(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase().startsWith("http")
                && url.toLowerCase().endsWith(".apk");
    }

    /**
     * 从下载列表中移除当前下载
     */
    private void removeData() {
        if (MainApplication.appDownlaodList != null && MainApplication.appDownlaodList.size() > 0) {
            for (int i = 0; i < MainApplication.appDownlaodList.size(); i++) {
                Object[] obj = MainApplication.appDownlaodList.get(i);
                // Removes at most one entry, the first with this id, and then calls
                // onDownloadRefresh even if nothing matched.
                if (obj[0].equals(mId)) {
                    MainApplication.appDownlaodList.remove(obj);
                    break;
                }
            }
        }
        // 下载状态切换
        onDownloadRefresh();
    }

    public void onDownloadRefresh() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onRefresh(mApp);
        }
    }

    public void onDownloadSuccess() {
        for (int i = 0; i < listeners.size(); i++) {
            // Each listener gets the specific event followed by onRefresh, so list views refresh
            // after every outcome.
            listeners.get(i).onDownloadSuccess(mApp);
            listeners.get(i).onRefresh(mApp);
        }
    }

    public void onDownloadFail() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onDownloadFail(mApp);
            listeners.get(i).onRefresh(mApp);
        }
    }

    public void onDownloadCancel() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onDownloadCancel(mApp);
            listeners.get(i).onRefresh(mApp);
        }
    }
    
    class NotificationDownloadHandler extends DownloadHttpResponseHandler {

        /**
         * These starting values are what the failure notification shows when no progress update
         * arrived before the error.
         */
        long CtotalSize = 1;
        long CcurrentSize = 0;

        public NotificationDownloadHandler(File file) {
            super(file);
        }

        @Override
        public void onSuccess(String content) {
            // Completion is detected in onProgressUpdate, so this callback only logs and drops the
            // global list entry.
            super.onSuccess(content);
            TestUtils.logI("文件下载成功");
            removeData();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            TestUtils.logE("文件下载失败:" + content + ", 错误原因是：" + error);
            mApp.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOAD);
            // Separates a user cancel, flagged by cancelDownload, from a real error. Both paths
            // clear the flag so the next attempt starts from a false flag.
            if (mApp.isCancelDownloadApp()) {
                UIHelper.cancelNotification(mContext, mId);
                mApp.setCancelDownloadApp(false);
                onDownloadCancel();
            } else {
                UIHelper.showNotificationAppDownload(mContext, mApp.getName(), "下载失败", "",
                        R.drawable.notification_download_icon, mId, CtotalSize,
                        CcurrentSize, null, true);
                mApp.setCancelDownloadApp(false);
                onDownloadFail();
            }
            removeData();
        }

        @Override
        public void onProgressUpdate(long totalSize, long currentSize) {
            CtotalSize = totalSize;
            CcurrentSize = currentSize;

            // Completion is judged only by the received size reaching the total, for example 2048
            // of 2048. The temporary file is then renamed, the state becomes INSTALL, and success
            // is reported.
            if (totalSize != currentSize) {
                UIHelper.showNotificationAppDownload(mContext, mApp.getName(), "下载中", "",
                        R.drawable.notification_download_icon, mId, CtotalSize,
                        CcurrentSize, null, true);
            } else {
                File newFile = getSuccessFile();
                File tmpFile = getTmpFile();
                // If the temporary file is missing or either path was rejected, the transfer is
                // reported as failed even though every byte arrived.
                if (tmpFile != null && newFile != null && tmpFile.exists()) {
                    tmpFile.renameTo(newFile);
                    UIHelper.showNotificationAppDownload(mContext, mApp.getName(), "下载成功", "",
                            R.drawable.notification_download_icon, mId, CtotalSize,
                            CcurrentSize, newFile, true);
                    mApp.setDownloadState(AppListAdapter.AppDownloadType.INSTALL);
                    onDownloadSuccess();
                } else {
                    mApp.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOAD);
                    onDownloadFail();
                }
            }
        }
    }
}
