/*
 * Turns download-related user actions and network changes into framework messages, service intents
 * and DownloadManager calls. handleMessage dispatches incoming messages by their what code to the
 * DownloadManager built in the constructor. The public handle* entry points look up or create a
 * DownloadModel in the shared DownloadCacheManager, keyed by the package name's hash. They check
 * free SD space and the download state check, then send M_DOWNLOAD_ACCEPT or M_DOWNLOAD_RETRY
 * through framework.handleMessage. Stop, cancel and stop-all go to DownloadService as intents
 * instead, while networkAvailable and lastNetstate decide how a network change waits, stops,
 * resumes or prompts.
 */
package com.telnovel.game.shouyougame.download;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Message;

import com.zenlanor.fz.syframework.SYFramework;
import com.zenlanor.fz.syframework.net.HttpUtil;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.bean.DownloadModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DownloadHandler {

    /**
     * Built in the constructor; every state-changing message that handleMessage dispatches ends up
     * as a call on it.
     */
    private DownloadManager downloadManager;

    /**
     * Holds the application context, so it outlives any Activity passed in; toasts, service starts
     * and the dialog activity launch all use it.
     */
    private Context context;

    private CyouSYFramework framework;

    /**
     * Taken from the framework rather than created here, so lookups by id see the same models the
     * framework keeps.
     */
    private DownloadCacheManager downloadCacheManager;
    
    /**
     * True while the last seen net type was not UNAVAILABLE; only the constructor and
     * handleNetworkInfoChange change it, and it decides which network transition applies.
     */
    private boolean networkAvailable = true;
    
    // 4 表示无网络
    private int lastNetstate = HttpUtil.UNAVAILABLE;

    /**
     * Reads the current net type at construction so the first change notice is compared with the
     * real starting state rather than the field defaults; the manager receives the context as
     * passed, not the application one.
     */
    public DownloadHandler(Context context, SYFramework framework) {
        this.context = context.getApplicationContext();
        this.framework = (CyouSYFramework) framework;

        downloadManager = new DownloadManager(context, framework);
        downloadCacheManager = this.framework.getDownloadCacheManager();

        // getNetType is read twice.
        networkAvailable = HttpUtil.getNetType(context)!=HttpUtil.UNAVAILABLE;
        lastNetstate  = HttpUtil.getNetType(context);
    }

    /**
     * Returns true only for the two early exits (a model already in STATUS_DOWNLOADING, or an
     * install for a package with no cached model); every other path, unknown codes included,
     * returns false. Each branch casts msg.obj to what its sender stored: a DownloadModel for
     * most, a package name String for install and uninstall, an AppModel for ignore and unignore,
     * and a NetworkInfo for network change.
     */
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
        case DownloadConstant.M_DOWNLOAD_ACCEPT: {
            // 新下载任务
            DownloadModel newModel = (DownloadModel) msg.obj;
            downloadManager.newDownload(newModel);
            break;
        }
        case DownloadConstant.M_DOWNLOAD_COMPLETED: {
            DownloadModel completedModel = (DownloadModel) msg.obj;
            downloadManager.completeDownload(completedModel);
            break;
        }
        case DownloadConstant.M_DOWNLOAD_STOP: {
            DownloadModel stopModel = (DownloadModel) msg.obj;
            downloadManager.stopDownload(stopModel);
            break;
        }
        case DownloadConstant.M_DOWNLOAD_RETRY: {
            DownloadModel retryModel = (DownloadModel) msg.obj;
            downloadManager.retryDownload(retryModel);
            break;
        }
        case DownloadConstant.M_DOWNLOAD_DOWNLOADING:
            DownloadModel doingModel = (DownloadModel) msg.obj;
            // Progress updates for a model already downloading are consumed and not forwarded to the
            // manager.
            if (doingModel.getState() == DownloadConstant.STATUS_DOWNLOADING) {
                return true;
            }
            downloadManager.doingDownload(doingModel);
            break;
        case DownloadConstant.M_DOWNLOAD_CANCEL: {
            DownloadModel cancelModel = (DownloadModel) msg.obj;
            downloadManager.cancelDownload(cancelModel);
            break;
        }
        // Handling depends on the current connection, not on the model: offline gives a no-network
        // toast and statistic code 1 without stopping anything; online with a model shows a
        // failure toast and asks DownloadService to stop it by id. Code 5 is sent even when the
        // model is null.
        case DownloadConstant.M_DOWNLOAD_FAIL: {
            DownloadModel failModel = (DownloadModel) msg.obj;
            if (HttpUtil.getNetType(context) == HttpUtil.UNAVAILABLE) {
                ToolUtil.toast(context, "哎呀，手机好像是没连上网~");
                DownloadUtil.downloadBIStatistics(failModel, BIBaseStatistics.DisAction.dlfail, 1);
            } else {
                if (failModel != null) {
                    ToolUtil.toast(context, "下载失败");
                    handleStopDownloadTask(failModel.getDownloadId());
                }
                DownloadUtil.downloadBIStatistics(failModel, BIBaseStatistics.DisAction.dlfail, 5);
            }
            break;
        }
        // Installs are passed on only for packages the download cache knows; the package name's
        // hash is the cache key, so "a" looks up id 97, and an unknown package returns true
        // without calling installApk.
        case DownloadConstant.M_INSTALL_APK: {
            String installPackage = (String) msg.obj;
            DownloadModel downloadModel = downloadCacheManager.getDownloadModel(Integer.valueOf(installPackage.hashCode()));
            if (downloadModel == null) {
                return true;
            }
            downloadManager.installApk(installPackage);
            break;
        }
        case DownloadConstant.M_UNINSTALL_APK: {
            String uninstallPackage = (String) msg.obj;
            downloadManager.uninstallApk(uninstallPackage);
            break;
        }
        case DownloadConstant.M_AUTO_INSTALL_APK_BEGIN: {
            DownloadModel autoInstallModel = (DownloadModel) msg.obj;
            downloadManager.beginAutoInstall(autoInstallModel);
            break;
        }
        case DownloadConstant.M_AUTO_INSTALL_APK_FAIL: {
            DownloadModel autoInstallFailModel = (DownloadModel) msg.obj;
            downloadManager.failAutoInstall(autoInstallFailModel);
            break;
        }
        case DownloadConstant.M_AUTO_INSTALL_APK_SUCCESS: {
            DownloadModel autoInstallSuccessModel = (DownloadModel) msg.obj;
            downloadManager.succeeAutoInstall(autoInstallSuccessModel);
            break;
        }
        case DownloadConstant.M_UPDATE_IGNORE: {
            AppModel ignoreModel = (AppModel) msg.obj;
            downloadManager.ignoreDownload(ignoreModel);
            break;
        }
        case DownloadConstant.M_UPDATE_UNIGNORE: {
            AppModel unignoreModel = (AppModel) msg.obj;
            downloadManager.unignoreDownload(unignoreModel);
            break;

        }
        // Stops through the manager directly, whereas handleStopAll goes through DownloadService.
        case DownloadConstant.M_DOWNLOAD_STOP_ALL: {
            downloadManager.stopAllDownload();
            break;
        }
        // The NetworkInfo is cast here, but handleNetworkInfoChange reads the connection state
        // itself through HttpUtil.
        case DownloadConstant.M_NETWORKINFO_CHANGE: {
            NetworkInfo networkInfo = (NetworkInfo) msg.obj;
            handleNetworkInfoChange(networkInfo);
            break;
        }
        default:
            break;
        }

        return false;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    /**
     * The message carries no object, only the M_INIT_DOWNLOAD_GAME code.
     */
    public void handleInitDownloads() {
        downloadManager.initDownloadModels();
        Message msg = Message.obtain();
        // The message is sent to the framework after the models are loaded, so receivers see them
        // initialised.
        msg.what = DownloadConstant.M_INIT_DOWNLOAD_GAME;
        framework.handleMessage(msg);
    }

    /**
     * Returns before any statistic when the AppModel, its package name or its URL is missing. For
     * valid input the click statistic is sent even if the task is then rejected for being in
     * another state or for lack of space.
     */
    public void handleAcceptDownloadTask(Context ctx, final AppModel appModel) {

        if (appModel == null || ToolUtil.isEmptyString(appModel.getPackageName()) || ToolUtil.isEmptyString(appModel.getPackageUrl())) {
            return;
        }

        DownloadUtil.downloadBIStatistics(appModel, BIBaseStatistics.DisAction.click, 0);
        final DownloadModel newDownload;

        final DownloadModel downloadModel = downloadCacheManager.getDownloadModel(Integer.valueOf(appModel.getPackageName().hashCode()));
        // A new model is built only when none exists. An existing one is reused only while new;
        // any other state returns here without a click statistic being lost, since it was already
        // sent above.
        if (downloadModel == null) {
            newDownload = DownloadModelFactory.createDownloadfromAppModel(context, appModel);
        } else if (downloadModel.getState() == DownloadConstant.STATUS_NEW) {
            newDownload = downloadModel;
        } else {
            return;
        }

        // OkClick does nothing, so only CancelClick queues the task, with the same message and
        // toast as the direct path below; it captures newDownload, which is why that is final.
        DialogUtil.CustomDialogCallBack callback = new DialogUtil.CustomDialogCallBack() {

            @Override
            public void OkClick() {
            }

            @Override
            public void CancelClick() {
                Message msg = Message.obtain();
                msg.what = DownloadConstant.M_DOWNLOAD_ACCEPT;
                msg.obj = newDownload;
                framework.handleMessage(msg);
                ToolUtil.toast(context, "已添加任务至下载队列");
            }
        };

        // 若SD卡剩余空间小于下载任务大小，弹出提示并返回
        if (ToolUtil.getSDSizeSpare() < appModel.getSize() / 1024) {
            // The size is divided by 1024 with integer division before comparing, so a size of
            // 5,000,000 becomes 4882; a spare value of 4000 lands here and nothing is queued.
            ToolUtil.toast(context, "SD卡空间不足，在清理SD卡后重新下载");
            return;
        }
        // When the check passes, the task is queued at once. Otherwise the check presumably shows
        // a dialog, and its Cancel button queues the same task through the callback, so both paths
        // send the same accept message.
        if (DownloadUtil.checkDownoadState(ctx, callback)) {
            Message msg = Message.obtain();
            msg.what = DownloadConstant.M_DOWNLOAD_ACCEPT;
            msg.obj = newDownload;
            framework.handleMessage(msg);
            ToolUtil.toast(context, "已添加任务至下载队列");
        }

    }

    /**
     * Unlike accept, the model is looked up only after the state check passes or when the callback
     * fires, so an id with no cached model is skipped silently; no space check or statistic is
     * done.
     */
    public void handleRetryDownloadTask(Context ctx, final int downloadId) {
        DialogUtil.CustomDialogCallBack callback = new DialogUtil.CustomDialogCallBack() {

            @Override
            public void OkClick() {
            }

            @Override
            public void CancelClick() {
                DownloadModel downloadModel = downloadCacheManager.getDownloadModel(Integer.valueOf(downloadId));
                if (downloadModel != null) {
                    Message msg = Message.obtain();
                    msg.what = DownloadConstant.M_DOWNLOAD_RETRY;
                    msg.obj = downloadModel;
                    framework.handleMessage(msg);
                }
            }
        };
        if (DownloadUtil.checkDownoadState(ctx, callback)) {
            DownloadModel downloadModel = downloadCacheManager.getDownloadModel(Integer.valueOf(downloadId));
            if (downloadModel != null) {

                Message msg = Message.obtain();
                msg.what = DownloadConstant.M_DOWNLOAD_RETRY;
                msg.obj = downloadModel;
                framework.handleMessage(msg);
            }
        }
    }

    /**
     * The action is carried in the action_type extra and the task in download_id; nothing here
     * touches the manager or cache directly.
     */
    public void handleCancelDownloadTask(int downloadId) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("action_type", "com.zenlanor.fz.syframework.ACTION_SERVICE_DOWNLOAD_CANCEL");
        intent.putExtra("download_id", downloadId);
        context.startService(intent);
    }

    /**
     * Also used by the failure branch of handleMessage when a download fails while online.
     */
    public void handleStopDownloadTask(int downloadId) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("action_type", "com.zenlanor.fz.syframework.ACTION_SERVICE_DOWNLOAD_STOP");
        intent.putExtra("download_id", downloadId);
        context.startService(intent);
    }

    /**
     * Only wraps the AppModel in a message; framework.handleMessage decides where it goes, as it
     * does for unignore below.
     */
    public void handleIgnoreDownload(AppModel appModel) {
        Message msg = Message.obtain();
        msg.what = DownloadConstant.M_UPDATE_IGNORE;
        msg.obj = appModel;

        framework.handleMessage(msg);
    }

    public void handleUnignoreDownload(AppModel appModel) {
        Message msg = Message.obtain();
        msg.what = DownloadConstant.M_UPDATE_UNIGNORE;
        msg.obj = appModel;

        framework.handleMessage(msg);
    }

    /**
     * Reads the cached list of games needing update; an empty list only shows a toast, otherwise
     * every entry goes through the batch accept path.
     */
    public void handleUpdateAll(Context ctx) {
        ArrayList<AppModel> updateList = (ArrayList<AppModel>) framework.getLocalCacheManager().getUpdateGameListCache();
        if (updateList.size() > 0) {
            handleAcceptDownloadList(ctx, updateList);
        } else {
            ToolUtil.toast(context, "暂无更新");
        }
    }

    /**
     * Batch form of handleAcceptDownloadTask: entries with a missing name or URL are skipped
     * without a statistic, a click statistic is sent only for entries that will be queued, and the
     * space check then uses the summed size.
     */
    public void handleAcceptDownloadList(Context ctx, ArrayList<AppModel> appList) {
        ArrayList<DownloadModel> tmpDownloadList = new ArrayList<DownloadModel>();
        long allDownloadSize = 0;
        // Entries with no package name or URL, or with a record in any state but new, are skipped,
        // so the total size counts only the tasks that will really be queued.
        for (AppModel appModel : appList) {
            if (ToolUtil.isEmptyString(appModel.getPackageName()) || ToolUtil.isEmptyString(appModel.getPackageUrl())) {
                continue;
            }
            DownloadModel newDownload;
            DownloadModel dModel = downloadCacheManager.getDownloadModel(Integer.valueOf(appModel.getPackageName().hashCode()));
            if (dModel == null) {
                newDownload = DownloadModelFactory.createDownloadfromAppModel(context, appModel);
            } else if (dModel.getState() == DownloadConstant.STATUS_NEW) {
                newDownload = dModel;
            } else {
                continue;
            }
            tmpDownloadList.add(newDownload);
            // Sizes are summed from the DownloadModel, not the AppModel; for example, tasks of
            // 3,000,000 and 2,000,000 total 5,000,000, which is compared below as 4882.
            allDownloadSize += newDownload.getSize();
            DownloadUtil.downloadBIStatistics(appModel, BIBaseStatistics.DisAction.click, 0);
        }
        // An input with nothing queueable returns quietly, with no toast.
        if (tmpDownloadList.size() == 0) {
            return;
        }
        final ArrayList<DownloadModel> downloadList = tmpDownloadList;

        DialogUtil.CustomDialogCallBack callback = new DialogUtil.CustomDialogCallBack() {

            @Override
            public void OkClick() {
            }

            @Override
            public void CancelClick() {
                for (DownloadModel downloadModel : downloadList) {
                    Message msg = Message.obtain();
                    msg.what = DownloadConstant.M_DOWNLOAD_ACCEPT;
                    msg.obj = downloadModel;
                    framework.handleMessage(msg);
                }
                ToolUtil.toast(context, "已添加任务至下载队列");
            }
        };

        // 若SD卡剩余空间小于所有下载任务的总大小，弹出提示并返回
        if (ToolUtil.getSDSizeSpare() < allDownloadSize / 1024) {
            ToolUtil.toast(context, "SD卡空间不足，在清理SD卡后重新下载");
            return;
        }
        // Every model is sent in list order, followed by one toast for the whole batch, not one
        // per task.
        if (DownloadUtil.checkDownoadState(ctx, callback)) {
            for (DownloadModel downloadModel : downloadList) {
                Message msg = Message.obtain();
                msg.what = DownloadConstant.M_DOWNLOAD_ACCEPT;
                msg.obj = downloadModel;
                framework.handleMessage(msg);
            }
            ToolUtil.toast(context, "已添加任务至下载队列");
        }
    }
    
    /**
     * Compares the current net type with networkAvailable and lastNetstate to tell three
     * transitions apart: offline to online, online to offline, and a type change while online. A
     * repeat notice with the same state matches no branch and does nothing.
     */
    public void handleNetworkInfoChange(NetworkInfo networkInfo){
        int netState = HttpUtil.getNetType(context);
        // Shared by both prompt paths: OK stops every task through the service, Cancel resumes all
        // in the manager.
        DialogUtil.CustomDialogCallBack callback = new DialogUtil.CustomDialogCallBack() {
            
            @Override
            public void OkClick() {
                handleStopAll();
            }
            
            @Override
            public void CancelClick() {
                downloadManager.resumeAllDownload();
            }
        };
        List<DownloadModel> allDownloadList = framework
                .getDownloadCacheManager().getDownloadCacheList(
                        DownloadConstant.STATUS_DOWNLOADING);
        // A dialog with nothing to resume or stop would be pointless, so tasks already stopped
        // do not count as waiting.
        boolean hasWaitingTask = false; // 防止无任务时弹窗
        for (DownloadModel downloadModel : allDownloadList) {
            if (downloadModel.getState() != DownloadConstant.STATUS_STOP) {
                hasWaitingTask = true;
                break;
            }
        }

        // 从无网到有网
        if (netState != HttpUtil.UNAVAILABLE && !networkAvailable) {
            // lastNetstate is set here because the offline branch below leaves it at the old type;
            // without this, returning on WiFi after WiFi then offline then mobile would see the
            // next notice as a type change again.
            networkAvailable = true;
            lastNetstate = netState;
            // The warn setting is checked before the block setting, so with both on, a non-WiFi
            // connection prompts rather than stops. With no unstopped task the prompt is skipped
            // and only the toast shows, leaving tasks neither resumed nor stopped.
            if (netState != HttpUtil.WIFI && DownloadConfigSp.getNotWifiWarn(context)) {
                if (hasWaitingTask) {
                    // The callback is set before the activity is started so it is in place when
                    // the dialog appears.
                    DownloadDialogActivity.setCallback(callback);
                    Intent intent = new Intent(context,
                            DownloadDialogActivity.class);
                    // NEW_TASK is required because context is the application context, not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                ToastUtil.showMessageText(context, "您当前处于非WiFi环境");
            } else {                        
                // Reached on WiFi or when warning is off; a non-WiFi connection with blocking on
                // stops everything, otherwise all tasks resume.
                if (netState != HttpUtil.WIFI && DownloadConfigSp.getNotWifiBlock(context)) {
                    handleStopAll();
                } else {
                    downloadManager.resumeAllDownload();
                }
            }
        } else if (networkAvailable
                && netState == HttpUtil.UNAVAILABLE) { // 从有网到无网
            // Going offline only puts tasks into waiting, with no toast or dialog, and keeps
            // lastNetstate at the old type.
            networkAvailable = false;
            downloadManager.waitAllDownload();
        } else if (networkAvailable 
                && netState != lastNetstate   // 有网到有网，网络类型发生变化
                && netState != HttpUtil.UNAVAILABLE){ 
            // For example, WiFi to mobile with warning on and an unstopped task shows the dialog
            // and toast; mobile to WiFi resumes all, since a WiFi type never meets the warn or
            // block checks.
            lastNetstate = netState;
            if (netState != HttpUtil.WIFI && DownloadConfigSp.getNotWifiWarn(context)) {
                if(hasWaitingTask){
                    DownloadDialogActivity.setCallback(callback);
                    Intent intent = new Intent(context,
                            DownloadDialogActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                ToastUtil.showMessageText(context, "您当前处于非WiFi环境");
            }else if(netState != HttpUtil.WIFI && DownloadConfigSp.getNotWifiBlock(context)){
                handleStopAll();
            } else {
                downloadManager.resumeAllDownload();
            }
        }
    }

    /**
     * Carries no download_id, so the service gets only the stop-all action; called by the dialog's
     * OK button and by the non-WiFi block rules.
     */
    public void handleStopAll() {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("action_type", "com.zenlanor.fz.syframework.ACTION_SERVICE_DOWNLOAD_STOP_ALL");
        context.startService(intent);
    }
}
