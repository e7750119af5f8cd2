/*
 * Keeps the record of installed games in step with stored app records and the local cache.
 * initLocalApp reads every stored AppModel and keeps those whose package the local cache finds.
 * refreshLocalApp asks ServerWrapper for the installed game list, and the answer arrives later in
 * receiveResult. Both paths pass their list to handleAppData, which records local versions, builds
 * the update list, reconciles it with the no-update storage and posts a view-flush message. The
 * matching listener callback fires only after that.
 */
package com.telnovel.game.shouyougame.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Message;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.IResultReceiver;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.storage.AppStorage;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.task.TaskMarkTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing IResultReceiver lets this object be handed to ServerWrapper as the receiver of the
 * installed-game request.
 */
public class AppManager implements IResultReceiver {

    /**
     * Both callbacks run on the thread that called initLocalApp or receiveResult, after
     * handleAppData has updated storage and cache.
     */
    public interface AppDataListener {

        public void onInitAppData();

        public void onRefreshAppData();
    }

    private Context mContext;

    private CyouSYFramework mFramework;

    private AppDataListener mListener;

    public AppManager(Context context) {
        // Holding the application context means an Activity passed in is not kept alive; the cast
        // below throws ClassCastException unless the Application is a SYFrameworkApplication whose
        // framework is a CyouSYFramework.
        this.mContext = context.getApplicationContext();
        this.mFramework = (CyouSYFramework) ((SYFrameworkApplication) this.mContext
                .getApplicationContext()).getSYFramework();
    }

    public void setAppListener(AppDataListener listener) {
        this.mListener = listener;
    }

    public void initLocalApp() {
        LocalCacheManager localCacheManager = this.mFramework.getLocalCacheManager();
        // appList stays null if the storage read throws, and then nothing is processed and
        // onInitAppData is not called; an empty list still reaches handleAppData and the listener.
        List<AppModel> appList = null;
        List<AppModel> localAppList = new ArrayList<AppModel>();

        try {
            appList = this.mFramework.getAppStorage().gets(null);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (appList != null) {
            for (AppModel appInfo : appList) {
                PackageInfo localPackageInfo = localCacheManager.getPackageInfo(appInfo
                        .getPackageName());

                // Records whose package has no PackageInfo in the local cache are dropped here.
                if (localPackageInfo != null) {
                    localAppList.add(appInfo);
                }
            }

            handleAppData(localAppList);

            if (mListener != null) {
                mListener.onInitAppData();
            }
        }
    }

    public void refreshLocalApp() {
        ServerWrapper serverWrapper = new ServerWrapper(mContext);
        TaskMarkTool taskMarkTool = TaskMarkTool.getInstance();
        // The task mark comes from the TaskMarkTool singleton, so receiveResult can match the
        // reply by identity.
        serverWrapper.initInstalledGameList(this, taskMarkTool.getAppTaskMark());
    }

    @Override
    public void receiveResult(ATaskMark taskMark, Object o, Response response, Exception e) {
        TaskMarkTool taskMarkTool = TaskMarkTool.getInstance();

        // Results for any other task mark, or with a status other than 0, are ignored without
        // notifying the listener.
        if (taskMark == taskMarkTool.getAppTaskMark() && taskMark.getTaskStatus() == 0) {

            @SuppressWarnings("unchecked")
            ArrayList<AppModel> appList = (ArrayList<AppModel>) o;
            this.handleAppData(appList);

            if (mListener != null) {
                mListener.onRefreshAppData();
            }
        }
    }

    /**
     * synchronized serializes the init and refresh paths on this instance so their storage and
     * cache updates do not interleave.
     */
    public synchronized void handleAppData(List<AppModel> appList) {
        if (appList != null) {

            LocalCacheManager localCacheManager = mFramework.getLocalCacheManager();
            AppStorage appStorage = mFramework.getAppStorage();
            ArrayList<AppModel> updateList = new ArrayList<AppModel>();

            for (AppModel appInfo : appList) {

                PackageInfo localPackageInfo = localCacheManager.getPackageInfo(appInfo
                        .getPackageName());

                if (localPackageInfo != null) {
                    appInfo.setLocalVersion(localPackageInfo.versionName);
                    appInfo.setLocalVersionCode(localPackageInfo.versionCode);

                    // For example, installed versionCode 5 against server versionCode 7 adds the
                    // game to updateList, while 7 against 7 does not.
                    if (localPackageInfo.versionCode < appInfo.getVersionCode()) {
                        updateList.add(appInfo);
                    }

                    // Every installed game is stored and added to the installed cache, whether or
                    // not it needs an update.
                    appStorage.put(appInfo);

                    localCacheManager.addInstalledGame(appInfo);
                }
            }

            // The update list goes into the cache first and is read back below, so the ignore
            // handling works on the cache's list.
            localCacheManager.setUpdateGameListCache(updateList);

            // 处理忽略列表与更新列表的交集
            List<AppModel> ignoreGameList = mFramework.getNoUpdateStorage().gets(null);
            List<AppModel> updateGameList = localCacheManager.getUpdateGameListCache();

            // With either list empty there is nothing to reconcile, but the view is still flushed
            // before returning.
            if (ignoreGameList.size() == 0 || updateGameList.size() == 0) {
                Message msg = Message.obtain();
                msg.what = DownloadConstant.M_FLUSH_VIEW;
                mFramework.handleMessage(msg);
                return;
            }

            for (AppModel ignoreGame : ignoreGameList) {
                // The match uses AppModel.equals; an ignored game that still needs updating moves
                // to the cache's ignore set and leaves the update cache, keyed by its package
                // name's hashCode.
                if (updateGameList.indexOf(ignoreGame) != -1) {
                    localCacheManager.addIgnoreGame(ignoreGame);
                    localCacheManager.deleteUpdateGame(ignoreGame.getPackageName().hashCode());
                } else {
                    try {
                        // An ignored game that no longer needs updating loses its ignore record by
                        // game ID, so a later newer version is offered again; a failed delete is
                        // only printed.
                        mFramework.getNoUpdateStorage().delete(ignoreGame.getGameId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            Message msg = Message.obtain();
            msg.what = DownloadConstant.M_FLUSH_VIEW;
            mFramework.handleMessage(msg);
        }
    }
}
