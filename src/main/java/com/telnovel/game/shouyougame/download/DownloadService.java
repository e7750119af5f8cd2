/*
 * Receives download commands as intents whose "action_type" extra names one of the action strings
 * below. Each command becomes calls on the shared DownloadThreadManager. For cancel, stop and
 * stop-all, a message is also sent to the framework so listeners learn of the change. Per-task
 * actions also need a "download_id" extra that matches a model in the framework's download cache.
 * The framework and thread manager are fetched once in onCreate, and the service stops itself
 * after each non-null intent.
 */
package com.telnovel.game.shouyougame.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.telnovel.game.shouyougame.bean.DownloadModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;

import java.util.List;

/**
 * DownloadService
 * 对下载任务的管理类
 */
public class DownloadService extends Service {

    /**
     * Value carried in the "action_type" extra; request, cancel and stop also need a "download_id"
     * extra, while the other actions act on every task at once.
     */
    public static final String ACTION_DOWNLOAD_REQUEST = "com.zenlanor.fz.syframework.ACTION_SERVICE_DOWNLOAD_REQUEST";
    public static final String ACTION_DOWNLOAD_CANCEL = "com.zenlanor.fz.syframework.ACTION_SERVICE_DOWNLOAD_CANCEL";
    public static final String ACTION_DOWNLOAD_STOP = "com.zenlanor.fz.syframework.ACTION_SERVICE_DOWNLOAD_STOP";

    public static final String ACTION_DWONLOAD_RESUME = "com.zenlanor.fz.syframework.ACTION_SERVICE_DOWNLOAD_RESUME";
    public static final String ACTION_DWONLOAD_WAITE = "com.zenlanor.fz.syframework.ACTION_SERVICE_DOWNLOAD_WAITE";
    public static final String ACTION_DWONLOAD_CLOSE = "com.zenlanor.fz.syframework.ACTION_SERVICE_DOWNLOAD_CLOSE";
    public static final String ACTION_DWONLOAD_STOP_ALL = "com.zenlanor.fz.syframework.ACTION_SERVICE_DOWNLOAD_STOP_ALL";

    public static final String REQ_ACTION_TYPE = "action_type";

    private CyouSYFramework framework;

    private DownloadThreadManager threadManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application must be a SYFrameworkApplication whose framework is a CyouSYFramework,
        // otherwise these casts throw ClassCastException.
        framework = (CyouSYFramework) ((SYFrameworkApplication)this.getApplication()).getSYFramework();
        // The same manager instance is shared with the framework, so tasks started here are seen
        // by anyone else who gets it from getDownloadThreadManager.
        threadManager = framework.getDownloadThreadManager();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        if (intent != null) {
            String actionStr = intent.getStringExtra(REQ_ACTION_TYPE);
            // -1 marks a missing id; a per-task action without an id matches no branch and only
            // stops the service.
            int downloadId = intent.getIntExtra("download_id", -1);
            if (ACTION_DOWNLOAD_REQUEST.equals(actionStr) && downloadId != -1) {

                //finds a specific downloadModel by id
                DownloadModel downloadModel = framework.getDownloadCacheManager().getDownloadModel(downloadId);

                // A model unknown to the cache is ignored, so the id must be registered in the
                // cache before this intent is sent.
                if (downloadModel != null) {
                    threadManager.handleAddDownloadTask(downloadModel);
                }
            } else if (ACTION_DOWNLOAD_CANCEL.equals(actionStr)
                    && downloadId != -1) {
                // The thread is cancelled before the cancel message goes out, so listeners get the
                // message after the task has already left the running or waiting list.
                threadManager.handleCancelDownloadTask(downloadId);

                DownloadModel downloadModel = framework.getDownloadCacheManager().getDownloadModel(downloadId);
                if (downloadModel != null) {
                    Message msg = Message.obtain();
                    msg.what = DownloadConstant.M_DOWNLOAD_CANCEL;
                    msg.obj = downloadModel;
                    framework.handleMessage(msg);
                }
            } else if (ACTION_DOWNLOAD_STOP.equals(actionStr)
                    && downloadId != -1) {
                threadManager.handleStopDownloadTask(downloadId);

                DownloadModel downloadModel = framework.getDownloadCacheManager().getDownloadModel(downloadId);
                if (downloadModel != null) {
                    Message msg = Message.obtain();
                    msg.what = DownloadConstant.M_DOWNLOAD_STOP;
                    msg.obj = downloadModel;
                    framework.handleMessage(msg);
                }
            } else if (ACTION_DWONLOAD_CLOSE.equals(actionStr)) {
                // Empties both lists and cancels running threads without changing any model state
                // or notifying the framework.
                threadManager.handleCancelAllTask();
            } else if (ACTION_DWONLOAD_WAITE.equals(actionStr)) {
                // Only models from the downloading list are touched. Stopped ones keep their state,
                // and all others are set to waiting before every thread is cancelled.
                List<DownloadModel> downList = framework.getDownloadCacheManager().getDownloadCacheList(DownloadConstant.STATUS_DOWNLOADING);
                for (DownloadModel downloadModel : downList) {
                    if (downloadModel.getState() != DownloadConstant.STATUS_STOP) {
                        downloadModel.setState(DownloadConstant.STATUS_WAIT);
                    }
                }
                threadManager.handleCancelAllTask();
            } else if (ACTION_DWONLOAD_RESUME.equals(actionStr)) {
                // Cancelling first empties both lists, so the adds below are not skipped as
                // duplicates and each model gets a fresh thread; as many as the manager allows
                // start, the rest wait.
                threadManager.handleCancelAllTask();
                List<DownloadModel> downList = framework.getDownloadCacheManager().getDownloadCacheList(DownloadConstant.STATUS_DOWNLOADING);
                for (DownloadModel downloadModel : downList) {
                    if (downloadModel.getState() != DownloadConstant.STATUS_STOP) {
                        threadManager.handleAddDownloadTask(downloadModel);
                    }
                }
            } else if (ACTION_DWONLOAD_STOP_ALL.equals(actionStr)) {
                threadManager.handleStopAllTask();

                // This message carries no model, unlike the per-task cancel and stop messages.
                Message msg = Message.obtain();
                msg.what = DownloadConstant.M_DOWNLOAD_STOP_ALL;
                framework.handleMessage(msg);
            }

            // Reached for every non-null intent, including unknown actions.
            this.stopSelf();
        }
    }

}
