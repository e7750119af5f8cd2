/*
 * Handles the system download-complete broadcast: it looks up the local path and version saved for
 * the finished download id and passes the archive to ZipUtils.asynUnZip, which extracts it into
 * the image cache directory. Only the success callback deletes the archive, saves the new image
 * version in shared preferences and shows a success toast. An unzip error is shown as a toast
 * instead.
 */
package com.zenlanor.cyframeandroid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlanor.cyframeandroid.download.DownloadUtil;
import com.zenlanor.cyframeandroid.download.Pair;
import com.zenlanor.cyframeandroid.ls.util.LSRelationUtil;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.SPUtil;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.cyframeandroid.util.ToastUtils;
import com.zenlanor.cyframeandroid.util.ZipUtils;
import com.zenlanor.strategy.ls.R;

import java.io.File;

public class DownloadCompletedReceiver extends BroadcastReceiver {

	/**
	 * Set on each matching broadcast so that the unzip callbacks, which run after onReceive
	 * returns, can still show toasts and open preferences.
	 */
	private Context mContext;
	private File zipFile = null; 
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("android.intent.action.DOWNLOAD_COMPLETE")){
			mContext = context;
			// Falls back to -1 when the broadcast carries no id.
			long downloadId = intent.getLongExtra("extra_download_id", -1);
			// first holds the archive path and second holds the version that is stored once
			// extraction succeeds.
			final Pair<String, String> pathAndVersion = DownloadUtil.getInstance().queryDownloadPathAndVersion(downloadId);
			String path = pathAndVersion.first;
			
			// Nothing happens for a blank path, so an unknown id leaves the cache and the stored
			// version as they were.
			if(StringUtils.isNotBlankAndEmpty(path)){
				zipFile = new File(path);
				File cacheFile = LSRelationUtil.getDiskCacheDir(context, GlobalConstant.CACHE_IMAGE_PATH);
				// The target directory is created before extraction so the unzip has somewhere to
				// write.
				if(!cacheFile.exists()){
					cacheFile.mkdirs();
				}
				
				ZipUtils zipUtils = new ZipUtils();
				zipUtils.asynUnZip(new ZipUtils.ZipStatusCallBack() {
					
					@Override
					public void onError(String strInfo) {
						ToastUtils.showToast(mContext, strInfo, false);
					}

					@Override
					public void onComplete() {
						// The version is saved only after extraction completes, so a failed unzip
						// keeps the previously stored version.
						zipFile.delete();
						SPUtil sp = new SPUtil(mContext);
						sp.setValue(GlobalConstant.SP_IMAGE_VERSION_KEY, pathAndVersion.second);
						ToastUtils.showToast(mContext, R.string.update_success, false);
					}
				},zipFile, cacheFile.getAbsolutePath());
				
			}
			
			
		}
	}

}
