/*
 * Queues video downloads in the shared MainApplication.downloadingList and stores each accepted
 * task through DownloadProvider. A waiting task is started only when no listed task reports
 * running. getInstance lazily creates one instance bound to the first Context passed in. pauseAll
 * acts on in-memory tasks and pauseAllTaskInDB on stored rows; neither touches the other side.
 */
package com.telnovel.game.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.bean.DownloadTask;
import com.telnovel.game.bean.M3u8;
import com.telnovel.game.bean.Video;
import com.telnovel.game.db.DownloadProvider;
import com.telnovel.game.shouyougame.download.DownloadUtil;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.UIHelper;

public class VideoDownloadManager {

	/**
	 * 120 × 1024 × 1024 = 125,829,120 bytes; the int product fits before widening to long.
	 */
	public static final long LOW_STORAGE_SIZE = 120*1024*1024;

	private ContentResolver resolver;

	/** content:// style URL for the table that holds the downloading info */
	private Uri baseUri = DownloadProvider.CONTENT_URI;
	private Context context;
	private static VideoDownloadManager dm;

	private VideoDownloadStatusListener mListener;

	private VideoDownloadManager(Context context) {
		this.context = context;
		resolver = context.getContentResolver();
	}

	/**
	 * Returns -1 both when a task with the same videoId is already listed and when free space is
	 * too low; otherwise it returns the new row id.
	 */
	private long addDownloadTask(DownloadTask dt) {
		long id = -1;
		for (DownloadTask task : MainApplication.downloadingList) {
			if (task.videoId == dt.videoId) {
				return id;
			}
		}
  
        long[] size = PhoneUtils.getSdCardTotalSize();//返回总的和可用的
        // size[1] is the available byte count, per the call's comment. Below the limit the task
        // gets control 2 and is neither listed nor stored. A null or one-element array skips the
        // check and the download goes ahead.
        if (size != null && size.length > 1 && size[1] < LOW_STORAGE_SIZE) {//可用空间不足120M
            UIHelper.toast(context, R.string.toast_low_storgae);
            dt.control = 2;
        } else {
            UIHelper.toast(context, "开始下载当前视频...");
            // The task joins the list before the insert, so it stays listed even when the insert
            // returns null and its id becomes -1.
            MainApplication.downloadingList.add(dt);
            ContentValues values = DownloadTask.buildContentValues(dt);
            Uri uri = resolver.insert(baseUri, values);
            if (uri == null) {
                id = -1;
            } else {
                id = Long.parseLong(uri.getLastPathSegment());
            }
            dt.id = id;
            // This runs after dt.id is set, so a task started here already carries its row id.
            hasTaskNeedStart();
        }
		return id;

	}
	
	
	/**
	 * 
	 * 检查下载状态后添加视频下载任务
	 * @param video
	 * @param needDownloadM3U8
	 * @param myCallback
	 */
	public void addVideoDownloadTask(final Context context, final Video video, final M3u8 needDownloadM3U8, final DialogUtil.CustomDialogCallBack myCallback) {

	    // OkClick does nothing; only CancelClick adds the task, then forwards to myCallback.
	    DialogUtil.CustomDialogCallBack callback = new DialogUtil.CustomDialogCallBack() {
            @Override
            public void OkClick() {
                
            }
            @Override
            public void CancelClick() {
                addDownloadTask(DownloadTask.createFromVideo(video, context, needDownloadM3U8));
                myCallback.CancelClick();
            }
        };
        
        // When checkDownoadState returns true the task is added at once; otherwise adding depends
        // on CancelClick being invoked on the callback handed to it.
        if(DownloadUtil.checkDownoadState(context, callback)) {
            addDownloadTask(DownloadTask.createFromVideo(video, context, needDownloadM3U8));
        };
	}

	
	public void addVideoDownloadTask(Video video) {
	}

	public void pauseAll() {
		for (DownloadTask task : MainApplication.downloadingList) {
			// Only tasks whose status is below 2 are paused.
			if (task.getStatus() < 2) {
				task.pause(false);
			}
		}
		L.d("已暂停所有任务");

	}
	
	public void pauseAllTaskInDB() {
		ContentValues cv = new ContentValues();
		cv.put("control", 2);
		// Sets control to 2, the same value addDownloadTask gives a task refused for low storage,
		// on every stored row except those whose control is "4".
		context.getContentResolver().update(DownloadProvider.CONTENT_URI, cv,
				"control!=? ", new String[]{ "4" });
		L.d("数据库中所有任务状态置为暂停");
	}
	
	
	public static VideoDownloadManager getInstance(Context context) {
		// The check is not synchronized, and once the instance exists later calls ignore their
		// context argument.
		if (dm == null) {
			dm = new VideoDownloadManager(context);
		}
		return dm;
	}
	
	//没有正在运行的任务时，启动第一个等待中的任务
	public static void hasTaskNeedStart() {
		DownloadTask taskNeedStart = null;
		DownloadTask taskRunning = null;
		// Picks the first task with status 0 and notes any task with status 1. For example,
		// statuses [2, 0, 0] start the second task, while [0, 1] start nothing.
		for (DownloadTask dt : MainApplication.downloadingList) {
			if (taskNeedStart == null && dt.getStatus() == 0) {
				taskNeedStart = dt;
			}else if (dt.getStatus() == 1) {
				taskRunning = dt;
			}
		}
		if (taskRunning == null && taskNeedStart != null) {
			taskNeedStart.startIfReady();
		}
		
	}
	
	public void setVideoDownloadStatusListener(VideoDownloadStatusListener listener) {
		// The listener is only stored here and returned by getListener; nothing in this class
		// calls onTaskProgress.
		mListener = listener;
	}
	
	public VideoDownloadStatusListener getListener() {
		return mListener;
	}
	
	public interface VideoDownloadStatusListener {
		public void onTaskProgress(DownloadTask task);
	}
	
}
