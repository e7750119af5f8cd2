/*
 * Runs one video download task on a background thread: it fetches the m3u8 playlist, parses its
 * segment list into the task, then downloads each TS segment in order over HTTP. The switch on
 * task.status falls through, so a resumed task starts at its saved stage, and each stage writes
 * its new status to the database before moving on. Work continues only while the static
 * DownloadTask.currentRunningTaskvid equals this task's videoId, checked between stages and after
 * each segment. Pause and cancel requests arrive through task.control and surface as private
 * exceptions, and finish() releases the shared running slot and asks the manager to start the next
 * task.
 */
package com.telnovel.game.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;

import com.telnovel.game.MainApplication;
import com.telnovel.game.OfflineManagementActivity;
import com.telnovel.game.R;
import com.telnovel.game.bean.DownloadTask;
import com.telnovel.game.bean.TSFile;
import com.telnovel.game.db.SubDownloadProvider;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.UIHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 具体线程执行任务
 */
public class VideoDownloadThread extends Thread
{

    private static final String TAG = "VideoDownloadThread";

    private DownloadTask task;

    private Context context;

    private DefaultHttpClient client;

    private VideoDownloadManager.VideoDownloadStatusListener mListener;

    /**
     * Estimated bytes per unit of duration, used to guess the total size before real figures
     * exist. It starts at 1024 * 102 = 104448 and, after each finished segment, becomes
     * downloadedSize / downloadedDuration.
     */
    private long per = 1024 * 102;

    public VideoDownloadThread(Context context, DownloadTask task,
            VideoDownloadManager.VideoDownloadStatusListener listener)
    {
        // The thread name is TAG followed by the videoId, so videoId 42 gives
        // "VideoDownloadThread42".
        super(TAG + task.videoId);
        this.context = context;
        this.task = task;
        this.mListener = listener;
    }

    @Override
    public void run()
    {
        // If another task already holds the running slot, this thread exits without touching the
        // task or the slot.
        if (!checkCurrentTaskIsCorrect())
            return;
        task.mHasActiveThread = true;
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        File m3u8File = null;
        // The cases have no break between them: a task at STATUS_READY_RUN runs every stage, while
        // one already at STATUS_DOWNLOADING_TS only reloads its segments. Any other status returns
        // without work.
        switch (task.status) {
        // 状态初始化
            case DownloadTask.STATUS_READY_RUN :
                // control is reset to 1 at each stage because checkPausedOrCanceld throws when it
                // is 2 or 3, which would stop the download at once.
                task.control = 1;
                // 下载m3u8文件
            case DownloadTask.STATUS_READY_DOWNLOAD_M3U8 :
                task.control = 1;
                m3u8File = VideoDownloadHelper.downloadM3U8File(task.downloadUrl);
                L.e(TAG, "m3u8文件下载完成");
                // m3u8下载失败,直接返回
                if (m3u8File == null || !m3u8File.exists())
                {
                    // On failure the task is paused and the slot released; toastFail then pauses
                    // it again, with a flag chosen by network availability.
                    task.pause();
                    finish();
                    // 检查网络是否可用,不可用则showToast
                    toastFail();
                    L.d(TAG, "-------------M3U8文件下载失败" + task.toString());
                    return;
                }
                // Saving the local path before persisting lets a later run that enters at
                // STATUS_READY_PARSE_M3U8 reopen the playlist.
                task.downloadLocalFilePath = m3u8File.getAbsolutePath();
                task.downloadLocalDirectoryPath = m3u8File.getParent();
                task.status = DownloadTask.STATUS_READY_PARSE_M3U8;
                task.refreshAllInfoToDB();
                L.d(TAG,
                        "-------------M3U8文件下载成功" + task.downloadUrl + "->" + task.downloadLocalFilePath);
                if (!checkCurrentTaskIsCorrect())
                    return;
            case DownloadTask.STATUS_READY_PARSE_M3U8 :
                task.control = 1;
                // m3u8File is null when the switch entered at this case, so the path saved by an
                // earlier run is used.
                if (m3u8File == null)
                {
                    m3u8File = new File(task.downloadLocalFilePath);
                }
                if (m3u8File.exists())
                {
                    // 解析出TS文件列表
                    boolean result = parseTSInfo(m3u8File);
                    if (result)
                    {
                        // 得出总共要下载的总文件大小
                        task.totalSize = task.totalDuration * per;
                        L.e("估计大小为:" + task.totalSize + "=" + task.totalDuration + "*" + per);
                        task.status = DownloadTask.STATUS_DOWNLOADING_TS;
                        task.refreshAllInfoToDB();
                        // 数据库操作
                        task.insertAllTSInfoToDB();
                        L.d(TAG,
                                "-------------TS信息入库完成" + task.toString());
                        if (!checkCurrentTaskIsCorrect())
                        {
                            return;
                        }
                    } else
                    {
                        task.pause();
                        finish();
                        L.d(TAG,
                                "-------------TS信息解析失败" + task.toString());
                        toastFail();
                        return;
                    }
                } else
                {
                    task.pause();
                    finish();
                    L.d(TAG,
                            "-------------M3U8文件不存在,任务暂停" + task.toString());
                    return;
                }
            case DownloadTask.STATUS_DOWNLOADING_TS :
                task.control = 1;
                // 开始下载视频文件
                if (task.tsMap == null || task.tsMap.size() == 0)
                {
                    // 从本地读取所有TS列表信息
                    if (task.tsMap == null)
                    {
                        task.tsMap = new ArrayList<TSFile>();
                    }
                    Cursor cursor = context.getContentResolver().query(SubDownloadProvider.CONTENT_URI,
                            null, "pid=?", new String[] { task.id + "" }, null);
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        TSFile tsFile = TSFile.createFromCursor(cursor);
                        task.tsMap.add(tsFile);
                        cursor.moveToNext();
                    }
                }
                L.d(TAG, "-------------TS地址已分析入库,开始下载TS");
                if (!checkCurrentTaskIsCorrect())
                {
                    return;
                }
                break;
            default :
                return;

        }
        L.e(TAG, "即将开始依次下载TS文件");
        client = new DefaultHttpClient();
        State state = new State();
        // 代表是否下载TS文件失败出错了
        int breakTask = -1;// 0-成功;1-暂停;2-删除;3-出错
        // With no segments to fetch, the task is paused rather than marked finished.
        if (task.tsMap == null || task.tsMap.size() <= 0)
        {
            task.pause();
            finish();
            return;
        }
        for (TSFile tsFile : task.tsMap)
        {
            // Status 2 marks a segment already completed, so a resumed task only fetches the rest;
            // status 1 marks the one in progress.
            if (tsFile.status == 2)
            {
                L.d(TAG, "下载跳过" + tsFile.localPath);
                continue;
            }
            tsFile.status = 1;
            L.d(TAG, "TSFile download start! " + tsFile.toString());
            // A single State is reused for every segment; only its URL and path change here.
            state.updateFromTSFile(tsFile);
            try
            {
                executeDownloadFile(client, state, tsFile);
            } catch (DownloadPauseException e)
            {
                L.d(TAG,
                        "文件下载被暂停" + task.videoId + ","
                                + state.filePath);
                state.successed = false;
                // breakTask 1 (pause) leaves the task status as it is; the database is still
                // refreshed after the loop.
                breakTask = 1;
                break;
            } catch (DownloadCancelException e)
            {
                L.d(TAG,
                        "文件下载被取消" + task.videoId + ","
                                + state.filePath);
                state.successed = false;
                breakTask = 2;
                // On cancel the status is set and breakTask 2 stops the database write after the
                // loop.
                task.status = DownloadTask.STATUS_CANCELD;
                task.cancel(false);
                break;
            } catch (Exception e)
            {
                L.d(TAG,
                        "文件下载出错" + task.videoId + ","
                                + state.filePath);
                e.printStackTrace();
                state.successed = false;
                breakTask = 3;
                // Any other error ends the loop and lets toastFail decide whether to pause only
                // this task or every task.
                toastFail();
                break;
            }
            L.d(TAG,
                    "文件下载结束," + task.videoId + ","
                            + breakTask + "," + state.successed);
            if (!state.successed)
            {
                // 文件并没有完成，删除相关的文件
                new File(tsFile.localPath).delete();
                continue;
            }
            // breakTask 0 is what marks the task finished after the loop. If every segment was
            // already complete before the loop, it stays -1 and the finish block does not run.
            breakTask = 0;
            tsFile.status = 2;
            tsFile.totalSize = state.totalSize;
            tsFile.downloadedSize = state.totalSize;
            task.downloadedDuration += tsFile.duration;
            if (task.downloadedDuration != 0)
            {
                // per is recomputed from real bytes; for example, 5,000,000 bytes over a
                // downloadedDuration of 50 gives per 100,000, and with totalDuration 600 the new
                // totalSize is 60,000,000.
                per = task.downloadedSize
                        / (long) task.downloadedDuration;
            }
            task.totalSize = per * task.totalDuration;
            if (task.totalSize != 0)
            {
                // Progress only moves forward and is capped at 99 here, so 100 is reached only
                // when the task finishes; 30,000,000 of 60,000,000 bytes gives 50.
                int pn = (int) (task.downloadedSize * 1.0 / task.totalSize * 100);
                if (pn > task.progressNumber)
                {
                    task.progressNumber = pn;
                    if (task.progressNumber >= 99)
                    {
                        task.progressNumber = 99;
                    }
                    if (mListener != null)
                        mListener.onTaskProgress(task);
                }
            }

            task.refreshProgressToDB();
            notifyTSFileThroughDatabase(tsFile);
            L.d(TAG, "TSFile download finished! " + tsFile.toString());
            // Losing the running slot after a segment is treated as a pause (breakTask 1).
            if (!checkCurrentTaskIsCorrect())
            {
                state.successed = false;
                breakTask = 1;
                break;
            }
        }
        if (breakTask == 0)
        {
            task.status = DownloadTask.STATUS_FINISHED;
            // control 4 is set only on completion.
            task.control = 4;
            task.totalSize = task.downloadedSize;
            L.e("视频实际总大小是" + task.downloadedSize);
            task.finishTime = new Date().getTime();
            task.progressNumber = 100;
            if (mListener != null)
                mListener.onTaskProgress(task);
            notifyTaskComplete();
        }
        // A cancelled task skips this write, so a deleted task's row is not written again.
        if (breakTask != 2)
        {
            // 任务被删除时不再更新数据库
            task.refreshAllInfoToDB();
        }
        finish();
    }

    // 通知视频下载完成
    private void notifyTaskComplete()
    {
        // In the background a notification opens OfflineManagementActivity; FLAG_ACTIVITY_NEW_TASK
        // is needed to start an activity from a non-activity Context. In the foreground a toast is
        // shown instead.
        if (PhoneUtils.isApplicationInBackground(context))
        {
            Intent intent = new Intent(context, OfflineManagementActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UIHelper.showNotification(context, "A", 0, "B", R.drawable.ic_launcher, intent);
        } else
        {
            UIHelper.toastAsync(context, "视频下载完成");
        }
    }
    
    private void toastFail() {
        // 检查网络是否可用,不可用则showToast
        if (PhoneUtils.isNetworkAvailable(context)) {
            task.pause(true);
            UIHelper.toastAsync(context, R.string.download_fail);
        } else {
            task.pause(false);
            UIHelper.toastAsync(context, R.string.no_net);
            VideoDownloadManager.getInstance(context).pauseAll();
        }
    }

    private void finish()
    {
        // The shared state is cleared only if this task still holds the slot, so a thread whose
        // task was replaced cannot free another task's slot. hasTaskNeedStart then lets the
        // manager start the next waiting task.
        if (DownloadTask.currentRunningTaskvid == task.videoId)
        {
            task.mHasActiveThread = false;
            DownloadTask.currentRunningTaskvid = -1;
            MainApplication.DOWNLOAD_STATUS = 0;
            VideoDownloadManager.hasTaskNeedStart();
        }
    }

    private void sendBroadcast(String filePath)
    {
        // Asks the media scanner to index the segment file just written.
        Uri localUri = Uri.fromFile(new File(filePath));
        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
        context.sendBroadcast(localIntent);
    }

    private boolean parseTSInfo(File m3u8File)
    {
        // Fills the task's segment list and duration fields from the playlist, returning false if
        // parsing fails.
        return VideoDownloadHelper.fillTSFileInfo(context, m3u8File, task);
    }

    private void updateM3U8File(String content)
    {
        File tempFile = null;
        BufferedReader br = null;
        FileOutputStream fos = null;
        try
        {
            // 如果文件没有相应数据,则直接在m3u8清除相关条目
            File m3u8File = new File(task.downloadLocalFilePath);
            br = new BufferedReader(new FileReader(m3u8File));
            tempFile = new File(m3u8File.getParent(), "temp");
            if (!tempFile.exists())
            {
                tempFile.createNewFile();
            }
            fos = new FileOutputStream(tempFile);
            String line = null;
            String strDuration = null;
            boolean isIgnore = false;
            while (br.ready())
            {
                line = br.readLine();
                // The previous line was an #EXTINF line. The pair is written only if this URI line
                // does not match, so "#EXTINF:10," followed by the matching path drops both lines,
                // and isIgnore stops this line being written again below.
                if (strDuration != null)// 上次循环已经判断是时长行
                {
                    if (!line.equalsIgnoreCase(content))
                    {
                        // 时长行+地址行写入
                        fos.write((strDuration + "\n" + line + "\n").getBytes());
                    }
                    isIgnore = true;
                    strDuration = null;
                }
                // An #EXTINF line is held back until its URI line shows whether the pair is kept.
                if (line.toUpperCase(Locale.getDefault()).startsWith("#EXTINF:"))
                {
                    //缓存时长行，下一行地址有效时再一并写入
                    strDuration = line;   
                } else
                {
                    if (isIgnore)
                    {
                        //此行已作为地址行处理
                        isIgnore = false;
                    } else
                    {
                        fos.write((line + "\n").getBytes());
                    }
                }

            }
            // The original is deleted only after the whole copy succeeds; an exception earlier
            // leaves it unchanged.
            m3u8File.delete();
            tempFile.renameTo(m3u8File);
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (br != null)
                try
                {
                    br.close();
                } catch (IOException e)
                {
                }
            if (fos != null)
                try
                {
                    fos.close();
                } catch (IOException e)
                {
                }
        }
    }

    /**
     * 下载单个文件
     * 
     * @param client
     * @param state
     * @param tsFile
     * @throws Exception
     */
    private void executeDownloadFile(HttpClient client, State state, TSFile tsFile)
            throws Exception
    {
        // Downloads one segment with a single retry. countOfRetry starts at 1, so the first
        // ordinary failure restarts the loop and the second is rethrown; pause and cancel
        // exceptions pass straight through.
        long length;
        long totalSize = 0;
        int result = 0;
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        HttpGet httpGet = null;
        boolean isShouldRun = true;
        // countOfRetry尝试恢复下载的次数
        int countOfRetry = 1;
        // oldTotalSize is the task's byte count without this segment's earlier bytes. Each attempt
        // restores both counters from it, so a retry does not count bytes twice; for example, task
        // 1,000,000 with segment 200,000 restores 800,000 each time.
        long oldTotalSize = this.task.downloadedSize - tsFile.downloadedSize;
        long oldSize = 0;
        while (isShouldRun)
        {
            try
            {

                tsFile.downloadedSize = oldSize;
                this.task.downloadedSize = oldTotalSize;
                totalSize = 0;
                result = 0;
                byte buf[] = new byte[1024];
                httpGet = new HttpGet(state.downloadUrl);
                HttpResponse httpResponse = client.execute(httpGet);
                int code = httpResponse.getStatusLine().getStatusCode();
                // A non-200 response goes to the generic catch and uses the retry.
                if (code != 200)
                {
                    throw new Exception("返回码不是200");
                }
                HttpEntity httpEntity = httpResponse.getEntity();
                // Any earlier file is removed, so every attempt writes the segment from the start.
                new File(state.filePath).delete();
                fos = new FileOutputStream(state.filePath);
                bis = new BufferedInputStream(httpEntity.getContent());
                while ((length = bis.read(buf)) > 0)
                {
                    // 单个状态变量-》 下载一个ts，这样，onProgress回调中就可以知道
                    // 当前ts下载比例，而不仅仅是当前task的下载比例。
                    fos.write(buf, 0, (int) length);
                    totalSize += length;
                    tsFile.downloadedSize = totalSize;
                    // task的下载状态变量.
                    this.task.downloadedSize = this.task.downloadedSize + length;

                    // This uses the estimated task.totalSize. With >= the listener is called on
                    // every chunk that keeps the percentage, not only when it rises.
                    int pn = (int) (this.task.downloadedSize * 1.0 / this.task.totalSize * 100);
                    if (pn >= this.task.progressNumber)
                    {
                        this.task.progressNumber = pn;
                        if (this.task.progressNumber >= 99)
                        {
                            this.task.progressNumber = 99;
                        }
                        if (mListener != null)
                            mListener.onTaskProgress(this.task);
                    }
                    // 检查是否被暂停或取消
                    checkPausedOrCanceld();
                }
                notifyTSFileThroughDatabase(tsFile);
                state.successed = true;
                // 下载完成不尝试。
                result = 0;
                L.i(TAG, "TS下载完成" + state.filePath);
                sendBroadcast(state.filePath);
                break;
            } catch (DownloadPauseException e)
            {
                result = -1;
                throw e;
            } catch (DownloadCancelException e)
            {
                result = -2;
                throw e;
            } catch (Exception e)
            {
                result = -10;
                L.d(TAG,"catch exception: countOfRetry=" + countOfRetry);
                if (countOfRetry <= 0)
                {
                    L.d(TAG, "catch exception: throw e");
                    isShouldRun = false;
                    throw e;
                }
            } finally
            {
                L.d(TAG, "try-catch-finally");
                // continue inside finally discards the pending exception and restarts the loop.
                // countOfRetry is decremented first, so the next failure reaches the rethrow
                // above.
                if (result == -10)
                {
                    if (countOfRetry > 0)
                    {
                        countOfRetry--;
                        L.d(TAG,"countOfRetry=" + countOfRetry + ", retry");
                        // 重试时直接开始下一次下载
                        continue;
                    }
                }

                // A successful response with no bytes removes the segment's entry from the local
                // playlist, and state.totalSize is not updated. Otherwise progress is saved and
                // state.totalSize set, which run() copies to the segment.
                if (totalSize == 0 && result == 0)
                {
                    // 文件没有相应数据,则直接在m3u8清除相关条目
                    updateM3U8File(state.filePath);
                } else if (result == 0)
                {
                    // 下载完成时记录进度和文件大小
                    this.task.refreshProgressToDB();
                    state.totalSize = totalSize;
                }

                if (bis != null)
                {
                    try
                    {
                        bis.close();
                    } catch (IOException e)
                    {
                    }
                }

                if (fos != null)
                {
                    try
                    {
                        fos.close();
                    } catch (IOException e)
                    {
                    }
                }

                if (httpGet != null)
                {
                    // abort releases the connection held by this request so the shared client can
                    // run the next request.
                    httpGet.abort();
                    httpGet = null;
                }

            }// end of try-catch-finally
        }// end of while loop.
    }

    /**
     * 通知数据库有更新
     */
    private void notifyTSFileThroughDatabase(TSFile tsFile)
    {
        // Writes the segment's current fields to its own row at getMyDownloadUri.
        ContentValues values = TSFile.buildContentValues(tsFile);
        context.getContentResolver().update(tsFile.getMyDownloadUri(), values, null,
                null);
    }

    private void checkPausedOrCanceld() throws DownloadPauseException,
            DownloadCancelException
    {
        // Cancel (3) is checked before pause (2), so a cancel wins if both are requested.
        if (this.task.control == 3)
        {
            L.d("检查status,需要取消" + task.videoId);
            throw new DownloadCancelException();
        }
        if (this.task.control == 2)
        {
            L.d("检查status,需要暂停" + task.videoId);
            throw new DownloadPauseException();
        }
    }

    private boolean checkCurrentTaskIsCorrect()
    {
        L.d("检查当前任务是否正确,DownloadTask.currentRunningTaskvid="
                + DownloadTask.currentRunningTaskvid + 
                ",this.task.videoId=" + task.videoId);
        // The running slot is a static videoId shared by all download threads; -1 means no task
        // holds it.
        if (DownloadTask.currentRunningTaskvid == this.task.videoId)
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Thrown only by checkPausedOrCanceld, to unwind from the read loop to run(), which sets
     * breakTask 1.
     */
    private class DownloadPauseException extends Exception
    {

    }

    /**
     * Unwinds a cancelled download to run(), which marks the task cancelled and skips the final
     * database write.
     */
    private class DownloadCancelException extends Exception
    {

    }

    /**
     * Per-segment scratch shared by run() and executeDownloadFile: run() sets the URL and path,
     * and the download reports success and byte count back through it.
     */
    private static class State
    {
        // current download keys.
        public boolean successed = false;

        public long totalSize;

        private String downloadUrl;

        private String filePath;

        public void updateFromTSFile(TSFile tsFile)
        {
            this.downloadUrl = tsFile.downloadUrl;
            this.filePath = tsFile.localPath;
        }
    }

}
