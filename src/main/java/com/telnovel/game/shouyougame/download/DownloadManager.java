/*
 * Keeps each game download's state in step across an in-memory cache, a download table and the
 * download service, from a new task through completion, installation and uninstall. Callers hand a
 * DownloadModel to newDownload, stopDownload, retryDownload, cancelDownload or completeDownload.
 * Each of these sets the model's state, moves it between the cache's DOWNLOADING and DOWNLOADED
 * buckets and writes it to the table. The transfers themselves are started by intents to
 * DownloadService. Package install and uninstall events find the task by the package name's
 * hashCode, which is the download id DownloadModelFactory assigns. initDownloadModels must run
 * first at startup to fill the installed-package cache and rebuild the task cache from the table.
 */
package com.telnovel.game.shouyougame.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zenlanor.fz.syframework.SYFramework;
import com.zenlanor.fz.syframework.net.HttpUtil;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.bean.DownloadModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.storage.AppStorage;
import com.telnovel.game.shouyougame.storage.DownloadHistoryStorage;
import com.telnovel.game.shouyougame.storage.DownloadStorage;
import com.telnovel.game.shouyougame.storage.NoUpdateStorage;
import com.telnovel.game.shouyougame.task.GameTaskMark;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.L;
import com.telnovel.game.util.StatisticalDataUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager {

    private Context context;
    private LocalCacheManager localCacheManager;
    private DownloadCacheManager downloadCacheManager;
    private DownloadStorage downloadStorage;
    private NoUpdateStorage noUpdateStorage;
    private DownloadHistoryStorage historyStorage;

    private CyouSYFramework framework;

    /**
     * Expects a CyouSYFramework; any other SYFramework fails the cast with ClassCastException. The
     * five stores are fetched once here and shared by every method below.
     */
    public DownloadManager(Context context, SYFramework framework) {
        this.context = context;
        this.framework = (CyouSYFramework) framework;
        localCacheManager = this.framework.getLocalCacheManager();
        downloadCacheManager = this.framework.getDownloadCacheManager();
        downloadStorage = this.framework.getDownloadStorage();
        noUpdateStorage = this.framework.getNoUpdateStorage();
        historyStorage = this.framework.getDownloadHistoryStorage();
    }

    /**
     * 缓存本地已安装的非系统应用，从下载表恢复下载任务，并清理无效的临时下载文件
     */
    public void initDownloadModels() {
        // When the installed-package cache is empty it is filled from the PackageManager; an
        // already filled cache is kept as it is.
        List<PackageInfo> chche = localCacheManager.getPackageInfos();// 存放本地已安装的应用
        if (chche.size() == 0) {
            PackageManager pkgMgr = context.getPackageManager();
            String currentPkg = context.getApplicationInfo().packageName;
            List<PackageInfo> packageInfos = pkgMgr.getInstalledPackages(0);
            List<PackageInfo> userAppList = new ArrayList<PackageInfo>();
            for (PackageInfo info : packageInfos) {
                // Keeps only apps without FLAG_SYSTEM and leaves out this app's own package, so
                // later lookups treat only user-installed apps as installed.
                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                        && !currentPkg.equals(info.packageName)) {
                    userAppList.add(info);
                }
            }
            localCacheManager.setPackageInfos(userAppList);
        }

        int netType = 0;
        // The task cache is rebuilt from the table on every call, so earlier in-memory tasks are
        // dropped first.
        downloadCacheManager.clearDownloadModels();
        // Ids of the restored tasks; the temp-file sweep below deletes any file whose name is not
        // in this list.
        List<Integer> downloadIds = new ArrayList<Integer>();

        // A failure inside the loop is only logged; tasks handled before it stay restored and the
        // rest are not visited.
        try {
            netType = HttpUtil.getNetType(context);
            List<DownloadModel> localDowndList = downloadStorage.gets(null);
            for (DownloadModel downloadModel : localDowndList) {
                // A task whose package is already installed is finished, so its row is removed and
                // it is not restored.
                if (localCacheManager.getPackageInfo(downloadModel.getPackageName()) != null) {
                    // 游戏已安装，删除下载表中对应数据
                    downloadStorage.delete(downloadModel.getDownloadId());
                } else {
                    File file = new File(downloadModel.getSavePath());
                    // Without its partial file the task can't resume, so its row is dropped
                    // instead of being restored.
                    if (!file.exists()){
                        downloadModel.setState(DownloadConstant.STATUS_WAIT);
                        downloadStorage.delete(downloadModel.getDownloadId());
                        continue;
                    }
                    downloadCacheManager.addDownloadModel(downloadModel);
                    downloadIds.add(downloadModel.getDownloadId());
                    // With no network, queued or running tasks are persisted as stopped; on
                    // networks other than Wi-Fi they keep their stored state.
                    if (netType == HttpUtil.UNAVAILABLE) {
                        if (downloadModel.getState() == DownloadConstant.STATUS_WAIT
                                || downloadModel.getState() == DownloadConstant.STATUS_DOWNLOADING) {
                            stopDownload(downloadModel);
                        }
                    } else if (netType == HttpUtil.WIFI) {
                        if (downloadModel.getState() == DownloadConstant.STATUS_WAIT
                                || downloadModel.getState() == DownloadConstant.STATUS_DOWNLOADING) {
                            // On Wi-Fi each queued or running task is stopped and then retried.
                            // retryDownload returns early unless the state is STATUS_STOP, and
                            // since the file exists it re-queues the task as WAIT and restarts the
                            // service.
                            downloadModel.setState(DownloadConstant.STATUS_STOP);
                            stopDownload(downloadModel);
                            retryDownload(downloadModel);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        String path = DownloadUtil.getApkDownloadTempPathDir(context);
        try {
            File dir = new File(path);
            File[] files = dir.listFiles();
            if(files != null){
                for (File file : files) {
                    // Each temp file's name is parsed as an int and compared with the restored
                    // ids: a file named after a restored id is kept, and any other regular file is
                    // deleted. Subdirectories are left alone.
                    if(file.isFile() && !downloadIds.contains(Integer.parseInt(file.getName()))){
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加新的下载任务
     *
     * @param downloadModel
     */
    public void newDownload(DownloadModel downloadModel) {
        // Only a model in STATUS_NEW is accepted, as built by DownloadModelFactory or reset by
        // retryDownload; anything else, or null, throws.
        if (downloadModel == null || downloadModel.getState() != DownloadConstant.STATUS_NEW) {
            throw new IllegalStateException("downloadModel is invalid, in handleDownloadNew");
        }
        downloadModel.setState(DownloadConstant.STATUS_WAIT);
        // Without network the task ends as STOP and is neither stored, cached nor sent to the
        // service, so the caller is left holding a stopped model.
        if (HttpUtil.getNetType(context) == HttpUtil.UNAVAILABLE) {
            downloadModel.setState(DownloadConstant.STATUS_STOP);
            ToolUtil.toast(context, "无法连接到网络，请检查网络配置");
            return;
        } else {
            try {
                // A failed insert is only logged; the task is still cached and started.
                downloadStorage.insert(downloadModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
            downloadCacheManager.addDownloadModel(downloadModel);
            startServiceToDownload(downloadModel);
            
            // Counts the start with the server as type 1 and records a download statistic.
            requestDownloadCount(downloadModel.getGameId(), downloadModel.getCompanyId());
            
            StatisticalDataUtil.setV3Data(downloadModel.getGameName(), downloadModel.getGameId()+"", downloadModel.getGameId()+"", StatisticalDataUtil.ItemType.GAME,
                    StatisticalDataUtil.OperatorType.DOWNLOAD);
        }
    }

    /**
     * Called when a transfer finishes. It records a success statistic, moves the model from the
     * DOWNLOADING to the DOWNLOADED bucket, moves the file out of the temp directory, stores the
     * result and opens the installer. A null model throws.
     */
    public void completeDownload(DownloadModel downloadModel) {
        if (downloadModel == null) {
            throw new IllegalStateException("downloadModel is invalid, in handleDownloadCompleted");
        }
        // The last argument is 1 the first time this package finishes downloading on the device
        // and 0 afterwards; the package is remembered in DownloadPkgSp before the statistic is
        // sent.
        if (DownloadPkgSp.isFirstDownload(context, downloadModel.getPackageName())) {
            DownloadPkgSp.addDownloadPkg(context, downloadModel.getPackageName());
            DownloadUtil.downloadBIStatistics(downloadModel, BIBaseStatistics.DisAction.dlsucc, 1);
        }else{
            DownloadUtil.downloadBIStatistics(downloadModel, BIBaseStatistics.DisAction.dlsucc, 0);
        }

        downloadModel.setState(DownloadConstant.STATUS_DOWNLOADED);
        // The downloaded size is set to the full size so the finished task reads as complete.
        downloadModel.setdSize(downloadModel.getfSize());

        downloadCacheManager.deleteDownloadModel(DownloadConstant.STATUS_DOWNLOADING, downloadModel.getDownloadId(),
        		false);
        downloadCacheManager.addDownloadModel(DownloadConstant.STATUS_DOWNLOADED, downloadModel);
        
        requestDownloadCompleteCount(downloadModel.getGameId(), downloadModel.getCompanyId());
        
        File file = new File(downloadModel.getSavePath());
        if (file.exists()) {
            // The file is renamed into the APK directory under the package name; for package
            // com.example.game the final name is com.example.game.apk.
            String newPath = DownloadUtil.getApkDownloadPathDir(context) + File.separator 
            		+ downloadModel.getPackageName() + ".apk";
            file.renameTo(new File(newPath));
            downloadModel.setSavePath(newPath);
        }
        
        try {
            // The table is updated after the rename so that the stored save path is the final one.
            downloadStorage.update(downloadModel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The installer opens whatever savePath holds now; if the temp file was missing, that is
        // still the temp path.
        ToolUtil.installApk(context, new File(downloadModel.getSavePath()));
    }

    public void retryDownload(DownloadModel downloadModel) {
        // Acts only on stopped tasks; null and other states are ignored without error.
        if (downloadModel == null || downloadModel.getState() != DownloadConstant.STATUS_STOP) {
            return;
        }
        File oldFile = new File(downloadModel.getSavePath());
        // With the partial file gone, the task is removed from cache and table, reset to NEW with
        // zero downloaded bytes, and started afresh through newDownload, whose precondition needs
        // STATUS_NEW.
        if (!oldFile.exists()) {
            cancelDownload(downloadModel);
            downloadModel.setState(DownloadConstant.STATUS_NEW);
            downloadModel.setdSize(0);
            newDownload(downloadModel);
        } else {
            // With the file present, the task is re-queued as WAIT and the service is asked to
            // resume it by id.
            downloadModel.setState(DownloadConstant.STATUS_WAIT);
            try {
                downloadStorage.update(downloadModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
            startServiceToDownload(downloadModel);
        }
    }

    public void cancelDownload(DownloadModel downloadModel) {
        if (downloadModel == null) {
            throw new IllegalStateException("downloadModel is invalid, in handleDownloadCancel");
        }
        // The model's state picks the cache bucket: finished downloads are removed from
        // DOWNLOADED, all others from DOWNLOADING, and only the unfinished ones record a dlfail
        // statistic.
        if (downloadModel.getState() == DownloadConstant.STATUS_DOWNLOADED) {
            downloadCacheManager.deleteDownloadModel(DownloadConstant.STATUS_DOWNLOADED, downloadModel.getDownloadId(), true);
        } else {
            downloadCacheManager.deleteDownloadModel(DownloadConstant.STATUS_DOWNLOADING, downloadModel.getDownloadId(), true);
            DownloadUtil.downloadBIStatistics(downloadModel, BIBaseStatistics.DisAction.dlfail, 6);
        }
        try {
            downloadStorage.delete(downloadModel.getDownloadId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopDownload(DownloadModel downloadModel) {
        if (downloadModel == null) {
            throw new IllegalStateException("downloadModel is invalid, in handleDownloadStop");
        }
        // Only the state is changed and persisted; no intent is sent to the service here.
        downloadModel.setState(DownloadConstant.STATUS_STOP);

        try {
            downloadStorage.update(downloadModel);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    public void stopAllDownload(){
    	// Walks the DOWNLOADING bucket and persists STOP for every task not already stopped.
    	List<DownloadModel> downloadList = framework.getDownloadCacheManager().getDownloadCacheList(DownloadConstant.STATUS_DOWNLOADING);
    	for (DownloadModel downloadModel : downloadList) {
    		if(downloadModel.getState() != DownloadConstant.STATUS_STOP){
    			stopDownload(downloadModel);
    		}
		}
    }

    public void doingDownload(DownloadModel downloadModel) {
        if (downloadModel == null) {
            throw new IllegalStateException("downloadModel is invalid, in handleDownloadDoing");
        }
        // Writes to the table only on the transition into DOWNLOADING, so repeated calls for a
        // running task cost no database work.
        if (downloadModel.getState() != DownloadConstant.STATUS_DOWNLOADING) {
            downloadModel.setState(DownloadConstant.STATUS_DOWNLOADING);
            try {
                downloadStorage.update(downloadModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 切换状态、清除缓存，并将数据保存进数据库
     *
     * @param packageName
     */
    public void installApk(String packageName) {
        try {
            // Package-install handler. The download id is the package name's hashCode, the same
            // key the factory uses; if no task is cached under it, the event is ignored.
            int downloadId = packageName.hashCode();
            DownloadModel downloadModel = downloadCacheManager.getDownloadModel(downloadId);
            if (downloadModel != null) {
                // As with the download statistic, the install statistic gets 1 only for the first
                // install of this package seen on the device.
                if (InstalledPkgSp.isFirstInstalled(context, packageName)) {
                    InstalledPkgSp.addInstalledPkg(context, packageName);
                    DownloadUtil.downloadBIStatistics(downloadModel, BIBaseStatistics.DisAction.install, 1);
                }else {
                    DownloadUtil.downloadBIStatistics(downloadModel, BIBaseStatistics.DisAction.install, 0);
                }

                // The install counts as an update when uninstallApk tagged the model "update" or
                // the package is still in the update list. This check must come before
                // deleteUpdateGame below removes that entry.
                if("update".equals(downloadModel.getTag())||localCacheManager.getUpdateGame(downloadId) != null){
                    DownloadUtil.downloadBIStatistics(downloadModel, BIBaseStatistics.DisAction.update, 0);
                    requestUpdateCompleteCount(downloadModel.getGameId());
                }else{
                    requestInstallCompleteCount(downloadModel.getGameId());
                }

                downloadModel.setDownloadTime(System.currentTimeMillis());
                downloadModel.setState(DownloadConstant.STATUS_INSTALL);
                
                // The task leaves the DOWNLOADED bucket and the table, and the package is then
                // dropped from both the update and ignore lists.
                downloadCacheManager.deleteDownloadModel(DownloadConstant.STATUS_DOWNLOADED, downloadId, true);

                downloadStorage.delete(downloadId);

                localCacheManager.deleteUpdateGame(packageName.hashCode());
                localCacheManager.deleteIgnoreGame(packageName.hashCode());

                // getPackageInfo throws NameNotFoundException for a missing package; the catch
                // then skips the remaining steps, so no installed-game record or history row is
                // written.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    localCacheManager.addPackageInfoToCache(packageInfo);
                }

                // The installed-game record is copied from the download model and added to both
                // the in-memory list and AppStorage.
                AppModel userApp = new AppModel();
                userApp.setGameId(downloadModel.getGameId());
                userApp.setGameName(downloadModel.getGameName());
                userApp.setPackageName(downloadModel.getPackageName());
                userApp.setPackageUrl(downloadModel.getPackageUrl());
                userApp.setSize(downloadModel.getfSize());
                userApp.setVersion(downloadModel.getVersion());
                userApp.setVersionCode(downloadModel.getVersionCode());
                userApp.setPic(downloadModel.getPic());
                localCacheManager.addInstalledGame(userApp);
                AppStorage appStorage = framework.getAppStorage();
                appStorage.put(userApp);
                
                StatisticalDataUtil.setV3Data(downloadModel.getGameName(), downloadModel.getPackageName(),
                        downloadModel.getGameId()+"", StatisticalDataUtil.ItemType.APP, StatisticalDataUtil.OperatorType.INSTALL);

                 // 将下载记录保存到下载历史表中
                try {
                    // The model, now in STATUS_INSTALL and stamped with the install time, goes
                    // into the history table; a failed insert is only logged.
                    historyStorage.insert(downloadModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用卸载后，将其数据从内存中清除
     *
     * @param packageName
     */
    public void uninstallApk(String packageName) {
        // Package-removal handler, keyed like installApk by the package name's hashCode.
        int downloadId = packageName.hashCode();
        try {
        	// The statistic is sent before deleteInstalledGame below, while the game's name and id
        	// are still cached.
        	AppModel gameModel = localCacheManager.getInstalledGame(downloadId);        	
        	if(gameModel != null){
        		StatisticalDataUtil.setV3Data(gameModel.getGameName(), gameModel.getPackageName(),
        				gameModel.getGameId()+"", StatisticalDataUtil.ItemType.APP, StatisticalDataUtil.OperatorType.UNINSTALL);
        	}
            PackageInfo packageInfo = localCacheManager.getPackageInfo(packageName);
            if (packageInfo != null) {
                localCacheManager.deletePackageInfoFromCache(downloadId);
            }

            DownloadModel downloadModel = downloadCacheManager.getDownloadModel(downloadId);
            if (downloadModel != null) {
            	// A still-cached download of a package with a pending update is tagged "update",
            	// so that installApk later counts its install as an update even though the update
            	// entry is deleted here.
            	if(localCacheManager.getUpdateGame(downloadId) != null){
            		downloadModel.setTag("update");
            	}
            }
            localCacheManager.deleteInstalledGame(downloadId);
            localCacheManager.deleteUpdateGame(downloadId);

            L.d(getClass().getSimpleName(), "UinstallAPK:" + downloadId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始自动安装，并更新状态
     * 
     * @param downloadModel
     */
    public void beginAutoInstall(DownloadModel downloadModel) {
        // The instanceof test is false only for null, so a null model throws; otherwise the state
        // becomes INSTALLING without any write to the table.
        if (!(downloadModel instanceof DownloadModel)) {
            throw new IllegalStateException("downloadModel is invalid, in handleDownloadCancel");
        }
        downloadModel.setState(DownloadConstant.STATUS_INSTALLING);
    }

    /**
     * 开始自动安装后，收到安装成功的消息。
     * 
     * @param downloadModel
     */
    public void succeeAutoInstall(DownloadModel downloadModel) {
        try {
            // A package that isn't installed makes getPackageInfo throw NameNotFoundException,
            // which is only logged and leaves the model's state as it was.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(downloadModel.getPackageName(), 0);
            if (packageInfo == null) {
                // 安装失败，设置为下载完成状态
                downloadModel.setState(DownloadConstant.STATUS_DOWNLOADED);
            } else {
                // 安装成功，1.从下载表和下载内存中删除对应数据；2.增加应用数据；3.将数据保存到数据库
                int downloadId = downloadModel.getPackageName().hashCode();
                // On success the task leaves the DOWNLOADED bucket, the table and the update list,
                // and the package joins the installed cache. Unlike installApk, this path writes
                // no AppModel record and no statistic.
                downloadCacheManager.deleteDownloadModel(DownloadConstant.STATUS_DOWNLOADED, downloadId, false);
                downloadStorage.delete(downloadId);
                localCacheManager.deleteUpdateGame(downloadId);

                localCacheManager.addPackageInfoToCache(packageInfo);

                // 将下载记录保存到下载历史表中
                try {
                    downloadModel.setDownloadTime(System.currentTimeMillis());
                    historyStorage.insert(downloadModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始自动安装之后，收到安装失败的消息
     * 
     * @param downloadModel
     */
    public void failAutoInstall(DownloadModel downloadModel) {
        // Null throws; otherwise the task falls back to DOWNLOADED and the installer is opened on
        // the saved file.
        if (!(downloadModel instanceof DownloadModel)) {
            throw new IllegalStateException("downloadModel is invalid, in handleDownloadCancel");
        }
        downloadModel.setState(DownloadConstant.STATUS_DOWNLOADED);
        ToolUtil.installApk(context, new File(downloadModel.getSavePath()));
    }

    public void ignoreDownload(AppModel appModel) {

        // Moves a game from the update list to the ignore list and stores it in noUpdateStorage; a
        // null package name throws NullPointerException at hashCode.
        localCacheManager.deleteUpdateGame(appModel.getPackageName().hashCode());

        localCacheManager.addIgnoreGame(appModel);

        // 更新数据库
        try {
            noUpdateStorage.insert(appModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unignoreDownload(AppModel appModel) {

        // Reverses ignoreDownload. The table row is deleted by game id, while the cache is keyed
        // by the package name's hashCode.
        localCacheManager.deleteIgnoreGame(appModel.getPackageName().hashCode());

        localCacheManager.addUpdateGame(appModel);

        // 更新数据库
        try {
            noUpdateStorage.delete(appModel.getGameId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 不管下载队列中是否有任务，都不可以下载，不更改任何任务状态
     */
    public void waitAllDownload() {
        // The intent carries no download id, so the service's action applies to the whole queue.
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("action_type", "com.zenlanor.fz.syframework.ACTION_SERVICE_DOWNLOAD_WAITE");
        context.startService(intent);

    }

    /**
     * 恢复对列中的任务下载
     */
    public void resumeAllDownload() {
        // Counterpart of waitAllDownload, sent the same way with the RESUME action.
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("action_type", "com.zenlanor.fz.syframework.ACTION_SERVICE_DOWNLOAD_RESUME");
        context.startService(intent);
    }

    /**
     * 让下载任务开始
     *
     * @param downloadModel
     */
    private void startServiceToDownload(DownloadModel downloadModel) {
        // Asks the service by id to fetch this task; every caller caches or stores the model
        // before calling.
        if (downloadModel == null) {
            throw new IllegalStateException("downloadModel is null");
        }
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("action_type", "com.zenlanor.fz.syframework.ACTION_SERVICE_DOWNLOAD_REQUEST");
        intent.putExtra("download_id", downloadModel.getDownloadId());
        context.startService(intent);
    }

    private void requestDownloadCount(int gameId, String companyId) {
        // The server counters differ only by type. Type 1 is sent from newDownload and type 2 from
        // completeDownload, both with the company id; installApk sends type 3 for a fresh install
        // and type 4 for an update, without a company id.
        int type = 1;
        ServerWrapper wrapper = new ServerWrapper(context);
        GameTaskMark mark = new GameTaskMark(gameId);
        mark.setCompanyId(companyId);
        wrapper.downloadCount(null, mark, type);

    }
    
    private void requestDownloadCompleteCount(int gameId, String companyId) {
        int type = 2;
        ServerWrapper wrapper = new ServerWrapper(context);
        GameTaskMark mark = new GameTaskMark(gameId);
        mark.setCompanyId(companyId);
        wrapper.downloadCount(null, mark, type);

    }

    private void requestInstallCompleteCount(int gameId) {
        int type = 3;
        ServerWrapper wrapper = new ServerWrapper(context);
        GameTaskMark mark = new GameTaskMark(gameId);
        wrapper.downloadCount(null, mark, type);
    }

    private void requestUpdateCompleteCount(int gameId) {
        int type = 4;
        ServerWrapper wrapper = new ServerWrapper(context);
        GameTaskMark mark = new GameTaskMark(gameId);
        wrapper.downloadCount(null, mark, type);
    }
}
