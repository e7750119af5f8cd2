/*
 * Shows the card-image-pack download as a list backed by a cursor over every row of the downloads
 * content provider, and lets the user pause, resume or leave it. The field status is shared by
 * initData, the adapter's bindView, the item click handler and backPress. It holds the action the
 * next tap performs: isPaly means a tap resumes, isPause means a tap pauses, and isEnd means the
 * download is finished. pauseDownload and restartDownload send the command through a new
 * DownloadManager and flip status. Leaving before the download ends asks for confirmation and
 * pauses it first.
 */
package com.zenlanor.cyframeandroid;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.download.DownloadManager;
import com.zenlanor.cyframeandroid.download.DownloadService;
import com.zenlanor.cyframeandroid.download.Downloads;
import com.zenlanor.cyframeandroid.util.Device;
import com.zenlanor.cyframeandroid.util.NetUtilTools;
import com.zenlanor.cyframeandroid.util.ToastUtils;
import com.zenlanor.cyframeandroid.widget.CYouDialogBulder;
import com.zenlanor.cyframeandroid.widget.CYouTitle;
import com.zenlanor.cyframeandroid.widget.RoundProgressBar;
import com.zenlanor.strategy.ls.R;

public class DownloadListActivity extends BaseActivity{
	private ListView cardsLv = null; 
	private String downloadTitle = "炉石卡片图片包";
	private final int isPaly = 1;
	private final int isPause = 2;
	private final int isEnd = 3;
	/**
	 * The id of the last row the initData loop read; every pause, resume and dialog action targets
	 * this one download.
	 */
	private long downloadId;
	private int status = isPause;
	private String toastInfo = "已经下载完成";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the flag already reads false while the base class's
		// onCreate runs.
		isPortraitScreen = false;
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void settingInfo() {
		titleName = mResources.getString(R.string.image_download);
		myTitleListener = new CYouTitle.MyTitleListener() {
			@Override
			public void setRightClick(View v) {
			}
			@Override
			public void setLeftClick(View v) {
				backPress();
			}
		};

	}
	@Override
	public void initView() {
		setCyouContentView(R.layout.activity_downloadlist);
		cardsLv = (ListView) contentLayout.findViewById(R.id.cardsLv);

		cardsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageView statusIv = (ImageView)view.findViewById(R.id.statusIv);
					// Reads status, not the row, to decide the action, because only one download
					// is tracked.
					switch (status) {
					case isPaly:
						// With no network the tap does nothing beyond the toast, and status and
						// the icon stay unchanged.
						if(!NetUtilTools.hasNetwork(DownloadListActivity.this)){
							ToastUtils.showToast(DownloadListActivity.this,"网络不给力，请检查网络设置",true);
							return;
						}
						
						NetworkInfo networkInfo = NetUtilTools.getActivtNetwork(mContext);
						// On mobile data the resume waits for the user's confirmation in
						// showWifiStatusDialog instead of starting at once.
						if(networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
							showWifiStatusDialog(mContext.getResources().getString(R.string.network_title), mContext.getResources().getString(R.string.network_message),statusIv);
							return;
						}
						
						restartDownload(downloadId);
						// After a resume status becomes isPause, so the icon now offers pause.
						statusIv.setImageResource(R.drawable.arena_button_pause);
						break;
					case isPause:
						pauseDownload(downloadId);
						statusIv.setImageResource(R.drawable.arena_button_play);
						break;

					// A finished download only repeats the "already downloaded" toast.
					case isEnd:
						ToastUtils.showToast(mContext, toastInfo, false);
						break;
					default:
						break;
					}
			}
		});

	}
	@Override
	public void initData() {
		if(!NetUtilTools.hasNetwork(this)){
			ToastUtils.showToast(this,"网络不给力，请检查网络设置",true);
		}
		startService(new Intent(mContext,DownloadService.class));
		
		// No projection or selection is given, so every download row and column is returned.
		Cursor cursor = this.getContentResolver().query(Downloads.Impl.ALL_DOWNLOADS_CONTENT_URI, null, null, null, null); 
		
		if(cursor != null){
			// With several rows, downloadId and status end up set from the last row read.
			while(cursor.moveToNext()){
				downloadId = cursor.getLong(cursor.getColumnIndex("_id"));
				
				int downloadStatus = cursor.getInt(cursor.getColumnIndex("status"));
				
				// 193: paused download, resume it
				if(Downloads.Impl.STATUS_PAUSED_BY_APP == downloadStatus){
					if(NetUtilTools.hasNetwork(this)){
						ToastUtils.showToast(mContext, R.string.download_notice, false);
					}
					
					// A download paused by the app is resumed at once; restartDownload then sets
					// status to isPause, so this assignment is overwritten.
					status = isPaly;
					restartDownload(downloadId);
				}
				
				int total = cursor.getInt(cursor.getColumnIndex("total_bytes"));
				int cuered = cursor.getInt(cursor.getColumnIndex("current_bytes"));
				// Equal byte counts mark the row as ended, which lets backPress finish without the
				// dialog.
				if(total == cuered){
					status = isEnd;
				}
			}
		}
		
		// The loop above left the cursor at its end; CursorAdapter moves it to each item's
		// position before calling bindView.
		cardsLv.setAdapter(new CursorAdapter(mContext, cursor) {
			
			@Override
			public View newView(Context context, Cursor cursor, ViewGroup parent) {
				return LayoutInflater.from(context).inflate(R.layout.download_item, null);
			}
			
			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				int total = cursor.getInt(cursor.getColumnIndex("total_bytes"));
				int cuered = cursor.getInt(cursor.getColumnIndex("current_bytes"));
				RoundProgressBar valuePb = (RoundProgressBar) view.findViewById(R.id.valuePb);
				TextView countTv = (TextView) view.findViewById(R.id.countTv);
				TextView nameTv = (TextView) view.findViewById(R.id.nameTv);
				TextView progressTv = (TextView) view.findViewById(R.id.progressTv);
				ImageView statusIv = (ImageView) view.findViewById(R.id.statusIv);
				// The icon follows the shared status rather than the row's own column; in the
				// isPause case the layout's default image stays.
				if(status == isPaly){
					statusIv.setImageResource(R.drawable.arena_button_play);
				}else if(status == isEnd){
					statusIv.setImageResource(R.drawable.arena_button_complete);
				}
				nameTv.setText(downloadTitle);
				if(total>0){
					// Computed in double to avoid integer division, e.g. 52428800 of 104857600
					// bytes gives 0.5, shown as 50%.
					int prograss = (int) (((double)cuered/total)*100);
					valuePb.setProgress(prograss);
					// Whole megabytes by integer division: 104857600 bytes gives 100MB, and a size
					// under 1 MB shows 0MB.
					countTv.setText(total/1024/1024 +"MB");
					progressTv.setText("已下载"+prograss + "%");
					
					// Reaching 100% while binding also marks the download ended for the click
					// handler and backPress.
					if(prograss == 100){
						statusIv.setImageResource(R.drawable.arena_button_complete);
						status = isEnd;
					}
				}else{
					// A total of zero or less means the size is not yet known, so the row shows an
					// unknown size and 0%.
					valuePb.setProgress(0);
					countTv.setText("未知");
					progressTv.setText("已下载0%");
				}
				
			}
		});
		
	}
	
	@Override
	public void onBackPressed() {
		backPress();
	}

	public void backPress() {
		// Leaves directly when the download has ended or the list has no rows; otherwise it asks
		// first.
		if(status == isEnd || (cardsLv !=null && cardsLv.getAdapter().getCount() == 0)){
			finish();
			return;
		}
		Dialog backDialog = new CYouDialogBulder(mContext, 0, 0.6f).setTitle(mContext.getString(R.string.notice)).setMessage(
				mContext.getString(R.string.exit)).setButtons(mContext.getString(R.string.cardlistimag_left_bt),
						mContext.getString(R.string.cardlistimag_right_bt),
						new CYouDialogBulder.OnDialogButtonClickListener() {

							@Override
							public void onDialogButtonClick(Context cyCtx,
									CYouDialogBulder builder, Dialog dialog,
									int type, int index) {
								// Button 0 pauses the download before finishing; any other button
								// only closes the dialog and stays.
								if(index == 0){
									pauseDownload(downloadId);
									finish();
								}else{
									if(dialog != null){
										dialog.dismiss();
									}
								}
							}

						}).create();
		backDialog.show();
		
	}
	
	
	private void pauseDownload(long downloadId){
		// A new manager is built for each call from the content resolver and the package name.
		DownloadManager mDownloadManager = new DownloadManager(getContentResolver(), Device.getPkgName(mContext));
		mDownloadManager.pauseDownload(downloadId);
		status = isPaly;
	}
	private void restartDownload(long downloadId){
		DownloadManager mDownloadManager = new DownloadManager(getContentResolver(), Device.getPkgName(mContext));
		mDownloadManager.resumeDownload(downloadId);
		status = isPause;
	}
	
	
	/**
	 * A null title or message falls back to default strings. Button 0 resumes despite mobile data
	 * and switches the passed icon to pause; the other button only dismisses.
	 */
	public void showWifiStatusDialog(String title, String message,final ImageView btn){
		Dialog noticeDialog = new CYouDialogBulder(mContext,0,0.6f).setTitle(
				title==null? mContext.getString(R.string.notice):title).setMessage(
						message == null? mContext.getString(R.string.cardupdate_message):message)
						.setButtons(
								mContext.getString(R.string.cardupdate_left_bt),
								mContext.getString(R.string.cardupdate_right_bt),
								new CYouDialogBulder.OnDialogButtonClickListener() {

									@Override
									public void onDialogButtonClick(
											Context cyCtx,
											CYouDialogBulder builder,
											Dialog dialog, int type, int index) {
										if(index == 0){
											restartDownload(downloadId);
											btn.setImageResource(R.drawable.arena_button_pause);
											if(dialog != null) dialog.dismiss();
										}else{
											if(dialog != null) dialog.dismiss();
										}
									}

								}).create();
		noticeDialog.show();
	}
	
}
