/*
 * Schedules download threads so that at most three run at once: new tasks start at once while a
 * slot is free and otherwise queue in arrival order. Whenever a running task is cancelled, stopped
 * or finishes, the oldest waiting task moves to the running list and starts. The public methods
 * are synchronized on this manager, so calls from the service and completion callbacks from
 * download threads do not interleave.
 */
package com.telnovel.game.shouyougame.download;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.telnovel.game.shouyougame.bean.DownloadModel;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * DownloadThreadManager
 * 下载任务的管理
 */
public class DownloadThreadManager extends Handler {

    private static final String LOG_TAG = DownloadThreadManager.class.getName();

    //最多同时运行3个线程
    private final int MAX_TASK_COUNT = 3;
    private Context context;
    // 下载任务总数
    private int downloadTaskCount = 0;

    // 正在下载的任务列表
    private List<DownloadThread> runningTaskList = new Vector<DownloadThread>();
    // 等待下载的任务列表
    private List<DownloadThread> waitTaskList = new Vector<DownloadThread>();

    public DownloadThreadManager(Context context) {
        this.context = context;
    }

    /**
     * 从服务进行调用
     * @param downloadModel
     */
    public synchronized void handleAddDownloadTask(DownloadModel downloadModel) {

        //如果任务不存在的话
        boolean isExistTask = isTaskExist(downloadModel.getDownloadId());
        // An id already running or waiting is ignored, so repeated requests for one model never
        // create a second thread.
        if (!isExistTask) {

            //递增任务数量
            addDownloadTaskCount();
            Application app = (Application) context.getApplicationContext();

            //create a Thread for Download
            DownloadThread th = new DownloadThread(app, this, downloadModel);

            if(runningTaskList.size() < MAX_TASK_COUNT){
                runningTaskList.add(th);

                //直接开始下载
                th.startDownload();
            } else {
                waitTaskList.add(th);
            }
        }
    }

    /**
     * 取消下载。从running 或者 waiting列表中移除。
     * 从服务中调用
     * @param downloadId
     */
    public synchronized void handleCancelDownloadTask(int downloadId) {
        boolean isExistTask = false;
        for (DownloadThread th : runningTaskList) {
            if (th.getDownloadModel().getDownloadId() == downloadId) {

                // 取消下载
                th.cancelDownlad();
                // Removing inside the for-each loop works only because the loop breaks right
                // after; continuing would make the iterator throw ConcurrentModificationException.
                runningTaskList.remove(th);
                isExistTask = true;

                // 下载任务中的数量递减。
                reduceDownloadTaskCount();

                //当正在下载的任务 取消的时候，继续之后的任务
                scheduleNextTask();

                break;
            }
        }

        // 判断是否是等待的任务
        if (!isExistTask) {
            for (DownloadThread th : waitTaskList) {
                if (th.getDownloadModel().getDownloadId() == downloadId) {
                    // A waiting thread was never started, so dropping it from the list is enough
                    // and no slot is freed.
                    waitTaskList.remove(th);
                    // 下载任务中的数量递减。
                    reduceDownloadTaskCount();
                    break;
                }
            }
        }
    }

    /**
     * 从服务中调用
     * @param downloadId
     */
    public synchronized void handleStopDownloadTask(int downloadId) {
        // Same flow as cancelling, except the running thread gets stopDownload instead of
        // cancelDownlad.
        boolean isExistTask = false;
        for (DownloadThread th : runningTaskList) {
            if (th.getDownloadModel().getDownloadId() == downloadId) {

                // 停止任务
                th.stopDownload();
                runningTaskList.remove(th);
                isExistTask = true;

                // 下载任务中的数量递减。
                reduceDownloadTaskCount();

                //当正在下载的任务 停止的时候，继续之后的任务
                scheduleNextTask();

                break;
            }
        }

        // 判断是否是等待的任务
        if (!isExistTask) {
            for (DownloadThread th : waitTaskList) {
                if (th.getDownloadModel().getDownloadId() == downloadId) {
                    waitTaskList.remove(th);
                    // 下载任务中的数量递减。
                    reduceDownloadTaskCount();
                    break;
                }
            }
        }
    }

    // 停止所有任务
    public synchronized void handleStopAllTask() {
        // Waiting threads are dropped first so none is scheduled from them; running ones are
        // stopped and removed through the iterator, which allows removal during iteration.
        waitTaskList.clear();

        for (Iterator<DownloadThread> it = runningTaskList.iterator(); it.hasNext(); ) {
            DownloadThread th = it.next();
            th.stopDownload();
            it.remove();
        }
        downloadTaskCount = 0;
    }

    // 取消所有任务
    public synchronized void handleCancelAllTask() {
        waitTaskList.clear();

        for (Iterator<DownloadThread> it = runningTaskList.iterator(); it
                .hasNext();) {
            DownloadThread th = it.next();

            th.cancelDownlad();
            it.remove();
        }
        downloadTaskCount = 0;
    }

    // 下载完成通知
    public synchronized void handleCompleteDownloadTask(int downloadId) {

        // Called from a download thread's own onSuccess or onError; an id no longer running, e.g.
        // one already stopped or cancelled, changes nothing.
        for (int i = 0; i < runningTaskList.size(); i++) {
            DownloadThread th = runningTaskList.get(i);
            if (th.getDownloadModel().getDownloadId() == downloadId) {

                // 关闭任务
                th.cancelDownlad();
                // Removal frees a slot that scheduleNextTask fills right away.
                runningTaskList.remove(th);

                // 下载任务中的数量递减。
                reduceDownloadTaskCount();
                //安排其它尚未下载的任务
                scheduleNextTask();
                break;
            }
        }
    }

    //* 完成任务后，需要把等待队列任务，加入到正在下载列表
    private synchronized void scheduleNextTask() {
        // Takes the head of the waiting list, so waiting tasks start in the order they were
        // queued.
        if (waitTaskList.size() > 0) {
            DownloadThread th = waitTaskList.remove(0);
            runningTaskList.add(th);
            th.startDownload();
        }
    }

    /**
     * Not synchronized itself; its only caller, handleAddDownloadTask, already holds the lock.
     * intValue makes the check compare numbers rather than Integer references.
     */
    private boolean isTaskExist(Integer downloadId) {
        boolean bExist = false;
        for (Iterator<DownloadThread> it = runningTaskList.iterator(); it
                .hasNext();) {
            DownloadThread th = it.next();
            if (th.getDownloadModel().getDownloadId() == downloadId.intValue()) {
                bExist = true;
                break;
            }
        }

        if (!bExist) {
            for (Iterator<DownloadThread> it = waitTaskList.iterator(); it
                    .hasNext();) {
                DownloadThread th = it.next();
                if (th.getDownloadModel().getDownloadId() == downloadId
                        .intValue()) {
                    bExist = true;
                    break;
                }
            }
        }

        return bExist;
    }

    private synchronized void addDownloadTaskCount() {
        downloadTaskCount++;
    }

    private synchronized void reduceDownloadTaskCount() {
        if (downloadTaskCount > 0) {
            downloadTaskCount--;
        }
    }

}
