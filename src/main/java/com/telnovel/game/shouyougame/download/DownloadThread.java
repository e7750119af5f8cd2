/*
 * Runs one download on its own thread: run builds an HttpFile for the model's URL and save path,
 * registers itself for progress, and sends the request. Progress callbacks copy byte counts into
 * the model and post a downloading message to the framework. At the end it posts completed or
 * failed and tells the manager, which frees the slot. The manager's stop and cancel calls clear
 * mAjax, which suppresses the failure report.
 */
package com.telnovel.game.shouyougame.download;

import android.app.Application;
import android.os.Message;

import com.zenlanor.fz.syframework.SYFramework;
import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.fz.syframework.net.HttpFile;
import com.zenlanor.fz.syframework.net.OnProgressListener;
import com.zenlanor.fz.syframework.net.Response;
import com.telnovel.game.shouyougame.bean.DownloadModel;
import com.telnovel.game.util.L;

/**
 * DownloadThread
 * <p/>
 * 真正开始下载任务的子线程
 */
public class DownloadThread extends Thread implements OnProgressListener {

    private static final String LOG_TAG = DownloadThread.class.getName();

    /**
     * Volatile because the manager clears it from another thread while run and onProgress read it;
     * null means the task was stopped or cancelled.
     */
    private volatile HttpFile mAjax;
    private DownloadModel downloadModel;
    private DownloadThreadManager threadManager;
    private SYFramework framework;

    public DownloadThread(Application app, DownloadThreadManager mg, DownloadModel model) {
        framework = ((SYFrameworkApplication) app).getSYFramework();
        this.threadManager = mg;
        this.downloadModel = model;
    }

    public DownloadModel getDownloadModel() {
        return downloadModel;
    }

    @Override
    public void run() {
        HttpFile ajax = new HttpFile(framework.getApplication());
        mAjax = ajax;
        ajax.setUrl(downloadModel.getDownloadUrl());
        ajax.setSavePath(downloadModel.getSavePath());
        ajax.setOnProgressListener(this);
        //设置超时一天 避免网络波动等原因，造成获取不到数据
        ajax.setGetDataTimeout(86400000);

        // Success needs both a true send result and the downloaded size equal to the file size
        // stored by onProgress, e.g. 5000 of 5000; a short count goes to the failure branch.
        if (ajax.send() && downloadModel.getdSize() == downloadModel.getfSize()) {
            //下载并无报错  下载成功
            L.d(LOG_TAG, "success");
            onSuccess();
        } else if (mAjax != null && !ajax.getCancel()) {
            //下载失败  有可能网络波动出现下载中断的情况
            L.d(LOG_TAG, "fail");
            // Reached only while mAjax is still set and the transfer was not cancelled, so a stop
            // or cancel from the manager never reports a failure.
            onError();
        }
    }

    /**
     * A Thread can be started only once, which is why the manager builds a new DownloadThread for
     * every added task.
     */
    public void startDownload() {
        //正常开始下载
        super.start();
    }

    public void cancelDownlad() {
        if (mAjax != null) {
            mAjax.cancel();
            mAjax = null;
        }
    }

    public void stopDownload() {
        if (mAjax != null) {
            mAjax.stop();
            mAjax = null;
        }
    }

    @Override
    public void onProgress(Response response, long start, long count) {
        // Both values are narrowed from long to int before being stored.
        downloadModel.setdSize((int) start);
        downloadModel.setfSize((int) count);

        //下载进度
        if (mAjax != null) {
            Message msg = Message.obtain();
            msg.what = DownloadConstant.M_DOWNLOAD_DOWNLOADING;
            msg.obj = downloadModel;

            //向框架发出消息
            framework.handleMessage(msg);
        }
    }

    /**
     * Completion is posted first, then the manager removes this thread and starts the next waiting
     * one.
     */
    public void onSuccess() {
        Message msg = Message.obtain();
        msg.what = DownloadConstant.M_DOWNLOAD_COMPLETED;
        msg.obj = downloadModel;

        framework.handleMessage(msg);

        //调用 threadMgr 的方法。
        threadManager.handleCompleteDownloadTask(downloadModel.getDownloadId());
    }

    /**
     * Same order as onSuccess: the fail message first, then the slot is freed through the manager.
     */
    public void onError() {
        Message msg = Message.obtain();
        msg.what = DownloadConstant.M_DOWNLOAD_FAIL;
        msg.obj = downloadModel;

        framework.handleMessage(msg);

        threadManager.handleCompleteDownloadTask(downloadModel.getDownloadId());
    }
}
