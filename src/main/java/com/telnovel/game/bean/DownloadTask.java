/*
 * Holds one video download job and decides which job may run, saving its state through the
 * DownloadProvider content URI. The int control field is the live state, and getStatus() maps it
 * to the STATUS_ constants. startIfReady, pause, resume and cancel change control and write it
 * back to the row addressed by id. Every instance shares one running slot, currentRunningTaskvid,
 * which is -1 when free. startIfReady and executeCancelTask claim or release the slot under the
 * static lock object, and pause also releases it. pause and resume call hasTaskNeedStart to start
 * the first queued job in MainApplication.downloadingList.
 */
package com.telnovel.game.bean;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.db.DownloadProvider;
import com.telnovel.game.download.VideoDownloadManager;
import com.telnovel.game.download.VideoDownloadThread;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.UIHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class DownloadTask {

    public static final String TAG = "VideoDownload";

    /**
     * These are the values getStatus() returns from control; STATUS_CANCELD is only placed in the
     * separate status field, by executeCancelTask.
     */
    public static final int STATUS_CANCELD = 5;
    public static final int STATUS_FINISHED = 4;
    public static final int STATUS_DOWNLOADING_TS = 3;
    public static final int STATUS_READY_PARSE_M3U8 = 2;
    public static final int STATUS_READY_DOWNLOAD_M3U8 = 1;
    public static final int STATUS_READY_RUN = 0;

    /**
     * 数据库rowid
     */
    public long id = -1;

    /**
     * @see #getStatus()
     * @see #control
     *      下载状态（5:已取消）（4:下载完成）（3:下载ts）（2:解析m3u8）（1:下载m3u8）（0:准备）
     */
    public int status;

    /**
     * 视频ID
     */
    public long videoId;
    /**
     * 清晰度
     */
    public int quality;

    /**
     * m3u8的视频的标题
     */
    public String videoTitle;
    /**
     * m3u8视频的封面图片
     */
    public String videoImgUrl;

    /**
     * 点击下载时候的url
     */
    public String downloadUrl;
    /**
     * m3u8本地地址
     */
    public String downloadLocalFilePath;
    /**
     * 视频总时长
     */
    public int totalDuration;
    /**
     * 视频总大小
     */
    public long totalSize;

    /**
     * 已下载的文件总大小
     */
    public long downloadedSize;

    /**
     * 添加任务时间
     */
    public long createTime;

    /**
     * 下载完成时间
     */
    public long finishTime;

    /**
     * 下载的m3u8文件目录
     */
    public String downloadLocalDirectoryPath;

    /**
     * ts文件集合<TSFile>
     */
    public ArrayList<TSFile> tsMap;

    /**
     * 百分比数值
     * 
     */
    public int progressNumber;

    /**
     * 是否有下载线程在执行,默认否
     */
    public boolean mHasActiveThread = false;

    /**
     * Scheduling state read through getStatus(): 0 is set by resume and picked up by
     * hasTaskNeedStart, 1 by startIfReady when it starts a thread, 2 by pause and by a start
     * refused for low storage, and 3 by executeCancelTask; it is stored in the control column
     * apart from status.
     */
    public int control;

    /**
     * 正在下载的任务ID
     */
    public static long currentRunningTaskvid = -1;

    /**
     * 说明,添加下载任务的时候,开始任务的时候,抢占对象时候
     * 不能有两个请求同时通过,导致两个任务同时运行,所以每次修改控制点,先抢占这个对象,才有权处理
     * 这样就确保了同一时间只有一个任务是运行的任务
     */
    private static Object object = new Object();

    /**
     * 已下载的TS时长
     */
    public int downloadedDuration;

    /**
     * Used for every content resolver call, for the storage toast and to build the download
     * thread; it is also passed to TSFile delete and insert.
     */
    private Context context;

    public DownloadTask(Context c) {
        super();
        context = c;
    }

    /**
     * Selection flag with getter and setter; buildContentValues does not store it, so a task
     * rebuilt from a cursor starts unselected.
     */
    private boolean isSelectedState = false;

    public boolean isSelectedState() {
        return isSelectedState;
    }

    public void setSelectedState(boolean ist) {
        isSelectedState = ist;
    }

    /**
     * 启动执行下载任务
     * 
     * @return true:启动成功
     */
    public boolean startIfReady() {
        boolean ret = false;
        long vidTmp = videoId;
        synchronized (object) {
            // Refused while any task, this one included, holds the slot; control and the database
            // row are left unchanged.
            if (currentRunningTaskvid != -1) {// 任务不能被运行
                L.d(TAG, "申请运行,已有任务在运行,被拒绝" + this.toString());
                ret = false;
            } else {// 任务可以运行

                // The running slot is claimed here, before the free-space check. If space is
                // short, the slot is released again and no thread is started.
                currentRunningTaskvid = vidTmp;
                // DOWNLOAD_STATUS goes to 1 together with the slot and is set back to 0 where the
                // slot is released, for low storage below or in executeCancelTask.
                MainApplication.DOWNLOAD_STATUS = 1;
                L.d(TAG, "申请运行,运行执行" + this.toString());
                ret = true;
                mHasActiveThread = true;
                control = 1;
                // The threshold is 120 * 1024 * 1024 = 125,829,120, in the same unit as spaces[1];
                // a null array or one shorter than two entries skips the check and the download
                // starts.
                long[] spaces = PhoneUtils.getSdCardTotalSize();
                if (spaces != null && spaces.length > 1 && spaces[1] < 120 * 1024 * 1024) {// 低于120则不下载
                    UIHelper.toastAsync(context, R.string.toast_low_storgae);
                    ret = false;
                    currentRunningTaskvid = -1;
                    mHasActiveThread = false;
                    MainApplication.DOWNLOAD_STATUS = 0;
                    L.d(TAG, "申请运行,存储空间不够,被拒绝" + this.toString());
                    // control was set to 1 just above, so this branch runs and the row moves to
                    // control 2, the same value pause uses, which keeps the task out of
                    // hasTaskNeedStart's control-0 scan.
                    if (control != DownloadTask.STATUS_READY_PARSE_M3U8) {
                        control = DownloadTask.STATUS_READY_PARSE_M3U8;
                        ContentValues c = new ContentValues();
                        c.put("control", DownloadTask.STATUS_READY_PARSE_M3U8);
                        context.getContentResolver().update(getMyDownloadUri(), c, null, null);
                    }
                } else {
                    // Control 1 is written to the row before the thread starts; in memory, control
                    // 1 is what hasTaskNeedStart and resume count as a running task.
                    ContentValues c = new ContentValues();
                    c.put("control", control);
                    context.getContentResolver().update(getMyDownloadUri(), c, null, null);
                    // The thread receives this task object and the manager's shared listener;
                    // nothing in this method releases the slot after a successful start.
                    VideoDownloadThread vdt = new VideoDownloadThread(context, this,
                            VideoDownloadManager.getInstance(context).getListener());
                    vdt.start();
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * 获取自己的his数据库Uri
     * 
     * @return
     */
    public Uri getMyDownloadUri() {
        // Appends the row id to the provider URI; for a task never saved, id is still -1, which is
        // why pause and resume check id before writing.
        return ContentUris.withAppendedId(DownloadProvider.CONTENT_URI, id);
    }

    public void updateFromCursor(Cursor cursor) {
        // Only the _id column is read; every other field keeps its in-memory value.
        id = cursor.getLong(cursor.getColumnIndex("_id"));
    }

    public int getStatus() {
        // control 0, 1 and 2 map to themselves, 4 maps to STATUS_DOWNLOADING_TS (3), and any other
        // value, such as 3 after cancel, gives -1.
        switch (control) {
            case 0:
                return STATUS_READY_RUN;
            case 1:
                return STATUS_READY_DOWNLOAD_M3U8;
            case 2:
                return STATUS_READY_PARSE_M3U8;
            case 4:
                return STATUS_DOWNLOADING_TS;
        }
        return -1;

    }

    public int getStatus2() {
        // Returns the stored status field, which createFromVideo sets to 0, createFormCursor reads
        // from the row and executeCancelTask sets to 5; it is independent of control.
        return this.status;
    }

    public void refreshAllInfoToDB() {
        // Writes every column from buildContentValues to this task's own row, including _id when
        // id >= 0.
        ContentValues c = buildContentValues(this);
        context.getContentResolver().update(getMyDownloadUri(), c, null, null);
    }

    /**
     * 更新进度信息到数据库
     */
    public void refreshProgressToDB() {
        // Only the three progress columns are written, so progress updates leave control and
        // status in the row untouched.
        ContentValues c = new ContentValues();
        c.put("progress", progressNumber);
        c.put("total_size", totalSize);
        c.put("downloaded_size", downloadedSize);
        context.getContentResolver().update(getMyDownloadUri(), c, null, null);
    }

    public void pause() {
        // Defaults to checking afterwards for a queued task to start.
        pause(true);
    }

    /**
     * 暂停任务
     * 
     * @param checkStartNext 当前如果没有任务运行,是否让第一个等待的任务开启运行
     *            <ul>
     *            <li>true:检测是否有等待中的任务需要被运行</li>
     *            <li>false:不做处理,避免循环检测运行</li>
     *            </ul>
     */
    public void pause(boolean checkStartNext) {
        // getStatus() <= 2 holds for control 0, 1 and 2, and also for -1, meaning control 3 or any
        // unmapped value; only control 4 (STATUS_DOWNLOADING_TS) is left alone.
        if (getStatus() <= DownloadTask.STATUS_READY_PARSE_M3U8) {// 只能在等待状态,解析状态,下载M3U8状态时暂停
            control = DownloadTask.STATUS_READY_PARSE_M3U8;
            // The slot is released only if this task has an active thread and is the one recorded
            // in currentRunningTaskvid, so pausing a queued task never frees another task's slot.
            if (mHasActiveThread && currentRunningTaskvid == videoId) {// 如果当前任务正在运行提前结束
                mHasActiveThread = false;
                currentRunningTaskvid = -1;
            }
            // Runs after control is set to 2, so this task is not itself picked as a control-0
            // candidate.
            if (checkStartNext) {// 检测

                hasTaskNeedStart();// 检测还没有任务启动
            }
            // Tasks from createFromVideo keep id -1 until it is assigned, so for them only the
            // in-memory control changes.
            if (id != -1) {// 有效数据库对象
                ContentValues c = new ContentValues();
                c.put("control", DownloadTask.STATUS_READY_PARSE_M3U8);
                context.getContentResolver().update(getMyDownloadUri(), c, null, null);
            }
        }
    }

    /**
     * 当没有任务运行且有任务在等待中的时候,需要调用这个方法启动第一个等待的任务
     */
    public void hasTaskNeedStart() {
        // first becomes the earliest control-0 task in list order, and running records any task
        // with control 1; the continue skips the control-1 test for first, since one task cannot
        // hold both values.
        DownloadTask first = null;
        DownloadTask running = null;
        for (DownloadTask dt : MainApplication.downloadingList) {
            if (first == null && dt.getStatus() == DownloadTask.STATUS_READY_RUN) {
                first = dt;
                continue;
            }
            if (dt.getStatus() == DownloadTask.STATUS_READY_DOWNLOAD_M3U8) {
                running = dt;
            }
        }
        // startIfReady still applies its own slot and storage checks, so first may stay at control
        // 0 or move to 2; the result is not used here.
        if (running == null && first != null) {// 如果没有任务运行,原因可能是开始下载第一个任务的时候,有任务运行结束了,无法运行
            first.startIfReady();// 开启运行
            L.d("发现可以运行的任务:" + first.videoTitle);
        }
    }

    public void resume(Handler handler) {
        // Counts tasks with control 0 or 1. Example: the list holds only tasks at control 2, so
        // the count is 0 and this task starts at once; if another task is at control 1, the count
        // is 1 and this task is queued at control 0.
        int runCount = 0;
        for (DownloadTask dt : MainApplication.downloadingList) {
            int status = dt.getStatus();
            if (status == DownloadTask.STATUS_READY_RUN
                    || status == DownloadTask.STATUS_READY_DOWNLOAD_M3U8) {
                runCount++;
            }
        }
        if (runCount == 0) {
            L.d("符合条件,跳过等待状态,直接开始运行");
            startIfReady();
        } else {
            // Queued at control 0 before hasTaskNeedStart scans, so if no task has control 1, the
            // earliest control-0 task starts, which may be this one.
            control = DownloadTask.STATUS_READY_RUN;
            hasTaskNeedStart();
            if (id != -1) {// 有效数据库对象
                ContentValues c = new ContentValues();
                c.put("control", DownloadTask.STATUS_READY_RUN);
                context.getContentResolver().update(getMyDownloadUri(), c, null, null);
            }
        }

    }

    /**
     * 取消下载任务
     * 
     * @param checkStartNext 是否在新线程中执行取消
     */
    public void cancel(boolean checkStartNext) {
        L.e("取消任务" + this.toString());
        // Removed from the list first, so hasTaskNeedStart and resume no longer count this task
        // while the cleanup is still running on another thread.
        MainApplication.downloadingList.remove(this);
        if (checkStartNext) {
            // With true, the lock wait and the file deletion run on a new plain thread and this
            // call returns at once.
            new Thread() {
                @Override
                public void run() {
                    executeCancelTask();
                }

            }.start();
        } else {// 同步执行,现在的情况必须
            executeCancelTask();
        }

    }

    /**
     * Runs under the static lock, so releasing the slot cannot interleave with startIfReady
     * claiming it.
     */
    private void executeCancelTask() {
        synchronized (object) {
            // Whether this task owns the running slot is decided before control is changed; the
            // slot is released only by the task that holds it.
            boolean running = this.getStatus() == DownloadTask.STATUS_READY_DOWNLOAD_M3U8
                    && currentRunningTaskvid == videoId;
            // control 3 makes getStatus() return -1, which lets the row delete in the else
            // branch go ahead.
            control = 3;
            if (running) {// 如果当前任务正在运行提前结束
                currentRunningTaskvid = -1;
                mHasActiveThread = false;
                MainApplication.DOWNLOAD_STATUS = 0;
            } else {// 其它情况,直接删除所有相关文件
                if (this.getStatus() != DownloadTask.STATUS_READY_DOWNLOAD_M3U8) {
                    context.getContentResolver().delete(getMyDownloadUri(), null, null);// 直接删除数据库数据
                }
                L.d(
                        TAG,
                        "删除M3U8文件" + downloadLocalFilePath + ";"
                                + deleteFile(downloadLocalFilePath));
                if (tsMap != null) {// 删除ts文件
                    // Iterates over a shallow clone, so the deletion loop is not affected by
                    // changes to tsMap; the TSFile objects themselves are shared.
                    ArrayList<TSFile> tt = (ArrayList<TSFile>) tsMap.clone();
                    L.d(TAG, "开始删除TS文件" + tt.toString());
                    for (TSFile f : tt) {
                        L.d(TAG, "删除TS文件" + f.localPath + ";" + f.delete(context));
                    }
                    tt.clear();
                    if (tsMap != null) {
                        tsMap.clear();
                        tsMap = null;
                    }
                } else {
                    L.d(TAG, "不删除TS文件,tsMap为null");
                }
                // File.delete removes a directory only when it is empty, so this reports false if
                // any file inside remains.
                L.d(TAG,
                        "删除目录" + downloadLocalDirectoryPath + ";"
                                + deleteFile(downloadLocalDirectoryPath));
                // status becomes 5 only in this branch; a running task that is cancelled keeps its
                // status, row and files here.
                status = STATUS_CANCELD;
            }

        }
    }

    public void cancel() {
        // Defaults to the background-thread variant.
        cancel(true);
    }

    private boolean deleteFile(String path) {
        // A null or empty path counts as failure; a path that does not exist counts as success, so
        // repeated cancels report true for files already gone.
        if (TextUtils.isEmpty(path)) {// 路径为空,返回失败
            return false;
        } else {
            boolean b = false;
            File c = new File(path);
            if (c.exists()) {
                b = c.delete();
            } else {
                b = true;
            }
            return b;
        }
    }

    /**
     * 添加全部的ts信息到数据库
     */
    public void insertAllTSInfoToDB() {
        // Each TSFile writes its own row through the context; a null tsMap, as after
        // executeCancelTask, writes nothing.
        if (tsMap != null) {
            for (TSFile t : tsMap) {
                t.insertIntoDB(context);
            }
        }
    }

    @Override
    public String toString() {
        // Includes the Context and the whole tsMap, so the string can be long.
        return "DownloadTask{id=" + id + ", status=" + status + ", videoId=" + videoId
                + ", quality=" + quality + ", videoTitle='" + videoTitle + "', videoImgUrl='"
                + videoImgUrl + "', downloadUrl='" + downloadUrl + "', downloadLocalFilePath='"
                + downloadLocalFilePath + "', downloadLocalDirectoryPath='"
                + downloadLocalDirectoryPath + "', totalDuration=" + totalDuration + ", totalSize="
                + totalSize + ", downloadedSize=" + downloadedSize + ", createTime=" + createTime
                + ", finishTime=" + finishTime + ", tsMap=" + tsMap + ", progressNumber="
                + progressNumber + ", mHasActiveThread=" + mHasActiveThread + ", control="
                + control + ", downloadedDuration=" + downloadedDuration + ", context=" + context
                + ", isSelectedState=" + isSelectedState + "}";
    }

    /**
     * 创建DownloadTask实例的模板方法
     * 
     * @param video 视频信息对象
     * @param context
     * @param m3u8 m3u8对象
     * @return 实例对象
     */
    public static DownloadTask createFromVideo(Video video, Context context, M3u8 m3u8) {
        // m3u8 must be non-null, and only a null video returns null. The new task has no row yet
        // (id -1), and control defaults to 0, so getStatus() reports STATUS_READY_RUN.
        if (video == null) {
            return null;
        } else {
            DownloadTask t = new DownloadTask(context);
            t.videoId = video.id;
            t.status = DownloadTask.STATUS_READY_RUN;
            t.quality = m3u8.getQuality();
            t.videoTitle = video.name;
            t.videoImgUrl = video.img;
            t.downloadUrl = m3u8.getM3u8Url();
            t.createTime = new Date().getTime();
            t.progressNumber = 0;
            return t;
        }
    }

    /**
     * 通过游标生成对象
     * 
     * @param c Cursor对象
     * @param context 上下文对象
     * @return 实例对象
     */
    public static DownloadTask createFormCursor(Cursor c, Context context) {
        // Restores only the columns read below; tsMap, downloadLocalDirectoryPath, progressNumber
        // and downloadedDuration are not read and keep their defaults.
        if (c == null) {
            return null;
        } else {
            DownloadTask t = new DownloadTask(context);
            t.id = c.getLong(c.getColumnIndex("_id"));
            t.status = c.getInt(c.getColumnIndex("status"));
            t.videoId = c.getLong(c.getColumnIndex("video_id"));
            t.quality = c.getInt(c.getColumnIndex("quality"));
            t.videoTitle = c
                    .getString(c.getColumnIndex("video_title"));
            t.videoImgUrl = c.getString(c
                    .getColumnIndex("video_img_url"));
            t.downloadUrl = c.getString(c
                    .getColumnIndex("download_url"));
            t.downloadLocalFilePath = c.getString(c
                    .getColumnIndex("local_path"));
            t.totalDuration = c.getInt(c
                    .getColumnIndex("total_duration"));
            t.totalSize = c.getInt(c.getColumnIndex("total_size"));
            t.downloadedSize = c.getLong(c
                    .getColumnIndex("downloaded_size"));
            t.createTime = c.getLong(c.getColumnIndex("create_time"));
            t.finishTime = c.getLong(c.getColumnIndex("finish_time"));
            t.control = c.getInt(c.getColumnIndex("control"));
            return t;
        }
    }

    /**
     * 通过DownloadTask对象初始化数据
     * 
     * @param c
     * @return
     */
    public static ContentValues buildContentValues(DownloadTask c) {
        ContentValues value = new ContentValues();
        // _id is only put for a saved task; an id of -1 is left out of the values.
        if (c.id >= 0) {
            value.put("_id", c.id);
        }
        value.put("status", c.status);
        value.put("video_id", c.videoId);
        value.put("quality", c.quality);
        value.put("video_title", c.videoTitle);
        value.put("video_img_url", c.videoImgUrl);
        value.put("download_url", c.downloadUrl);
        value.put("local_path", c.downloadLocalFilePath);
        value.put("total_duration", c.totalDuration);
        value.put("total_size", c.totalSize);
        value.put("downloaded_size", c.downloadedSize);
        value.put("create_time", c.createTime);
        value.put("finish_time", c.finishTime);
        value.put("control", c.control);
        value.put("progress", c.progressNumber);
        return value;
    }

}
