/*
 * Shows the network dialog from DialogUtil inside an activity and finishes the activity when the
 * dialog is dismissed. The callback comes through a static field that setCallback must fill before
 * the activity starts.
 */
package com.telnovel.game.shouyougame.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.telnovel.game.util.DialogUtil;

/**
 * 下载时弹出的Dialog
 *
 */
public class DownloadDialogActivity extends Activity {

	/**
	 * Being static, the callback is shared by all instances and stays held until onDestroy clears
	 * it.
	 */
	private static DialogUtil.CustomDialogCallBack callBack;
	private Dialog mDialog;
	public static final String HANLED_TYPE = "handle_type";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(callBack == null) {
			finish();
		}
		
		mDialog = DialogUtil.createNetworkDialog(this, callBack);
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();		
			}
		});
		
		mDialog.show();
	}
	
	public static void setCallback(DialogUtil.CustomDialogCallBack callback) {
		callBack = callback;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mDialog != null) {
			mDialog.dismiss();
			// Clearing the callback here means a later launch needs a new setCallback call first.
			setCallback(null);
		}
	}
}
