/*
 * Started service that copies download tasks from the download content provider into the
 * downloading list shared through MainApplication, then starts one waiting task when none is
 * running. Each start request calls updateFromProvider, which runs at most one UpdateThread at a
 * time under the service's lock. The thread adds rows whose video id is not yet in memory and
 * whose control value is not 3, loading each new task's TS segment rows from the sub-download
 * provider first.
 */
package com.telnovel.game.download;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;

import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.DownloadTask;
import com.telnovel.game.bean.TSFile;
import com.telnovel.game.db.DownloadProvider;
import com.telnovel.game.db.SubDownloadProvider;
import com.telnovel.game.util.L;

import java.util.ArrayList;

public class VideoDownloadService extends Service {
	private DownloadManagerContentObserver observer;
	private final static String TAG = "VideoDownloadService";
	private Handler handler=new Handler();
	private UpdateThread updateThread;
	/**
	 * Same list object as MainApplication.downloadingList, so tasks added here are seen app-wide.
	 */
	private ArrayList<DownloadTask> downloads=MainApplication.downloadingList;
	@Override
	public IBinder onBind(Intent intent) {
		L.d(TAG, "VideoDownloadService onBind!");
		// Binding is refused; the service works only through start requests.
		throw new UnsupportedOperationException("Can't bind to Download Manager Service");
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		L.d(TAG, "onCreate");
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		L.d(TAG, "onStart");
		updateFromProvider();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private class DownloadManagerContentObserver extends ContentObserver {

		public DownloadManagerContentObserver() {
			super(new Handler());
			L.i(TAG, "观察者创建!");
		}

		@Override
		public void onChange(boolean selfChange) {
			// Re-runs the same single-thread sync as a start request.
			updateFromProvider();
		}
	}
	private class UpdateThread extends Thread{
		@Override
		public void run() {
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);  
			
			
			Cursor cursor=getContentResolver().query(DownloadProvider.CONTENT_URI, null,null ,null, null);
			if(cursor!=null){
				int videoIdIndex = cursor.getColumnIndexOrThrow("video_id");
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					long videoId=cursor.getLong(videoIdIndex);
					DownloadTask temp=null;
					// No break, so any matching video id makes the row skipped as already loaded.
					for(DownloadTask dt:downloads){
						if(dt.videoId==videoId){
							temp=dt;
						}
					}
					//任务不在内存中且不是删除状态
					if(temp==null&&cursor.getInt(cursor.getColumnIndex("control"))!=3){
						DownloadTask t=DownloadTask.createFormCursor(cursor,getApplicationContext());
						queryTSInfoFromDB(t);
						loadNewTask(t);
					}
					cursor.moveToNext();
				}
				cursor.close();
				hasTaskNeedStart();
				// Clearing the field lets the next updateFromProvider start a new sync.
				updateThread=null;
			}
		}


	}
	
	private void updateFromProvider(){
		synchronized (this) {
			// A request made while a sync thread is still running is dropped, not queued.
			if(updateThread==null){
				updateThread=new UpdateThread();
				updateThread.start();
			}
		}
	}
	private void queryTSInfoFromDB(DownloadTask t) {

		Cursor c = getContentResolver().query(SubDownloadProvider.CONTENT_URI,
				null, "pid=?", new String[] { t.id + "" },
				"_id");
		c.moveToFirst();
		while (!c.isAfterLast()) {
			TSFile f = TSFile.createFromCursor(c);
			if (t.tsMap == null) {
				t.tsMap = new ArrayList<TSFile>();
			}
			t.tsMap.add(f);
			c.moveToNext();
		}
	}
	/**
	 * Takes the first task with status 0 and any with status 1, starting the waiting one only if
	 * none runs; statuses [2,0,0] start the task at index 1, while [0,1] start nothing.
	 */
	private void hasTaskNeedStart(){
		DownloadTask waitting=null;
		DownloadTask running=null;
		for(DownloadTask dt:downloads){
			if(waitting==null&&dt.getStatus()==0){
				waitting=dt;
			}else if(dt.getStatus()==1){
				running=dt;
			}

		}
		if(running==null&&waitting!=null){
			waitting.startIfReady();
		}
	}
	private void loadNewTask(final DownloadTask task){
		
			downloads.add(task);
			
			L.e(TAG, "同步下载任务到内存"+downloads.size()+":"+task.toString());
			// New tasks with control 2 or 4 don't trigger the start check.
			if(task.control!=2&&task.control!=4){
				hasTaskNeedStart();
			}
		
	}

}
