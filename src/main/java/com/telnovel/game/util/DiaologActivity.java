/*
 * Activity that only hosts a non-cancelable yes/no dialogMode prompt built from the "title" and
 * "text" intent extras. It turns the user's answer into an app-wide broadcast to stop or continue
 * playback and download, then finishes itself.
 */
package com.telnovel.game.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.telnovel.game.R;

public class DiaologActivity extends Activity implements dialogMode.buttonCallBack {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		Intent originalIntent = this.getIntent();
		String link = originalIntent.getStringExtra("text");
		String title = originalIntent.getStringExtra("title");
		// Passing this activity as the callback routes the two answers to negativeButton and
		// positiveButton below.
		dialogMode dialog = new dialogMode(DiaologActivity.this, R.style.Transparent_Dialog, this);
		// The leading newline pushes the message down below the title; if the "text" extra is
		// missing, string concatenation shows "null".
		dialog.setShowText("\n" + link);
		dialog.setShowCancelText("否");
		dialog.setShowSureText("是");
		dialog.setShowTitleText(title);
		// Back cannot dismiss the prompt, so the activity ends only through one of the two answer
		// methods.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 广播停止播放和下载
	 */
	@Override
	public void negativeButton() {
		L.d("关注数据流量，停止播放和下载");
		// Any receiver registered for this action is told to stop; the application context is used
		// so the broadcast does not depend on this short-lived activity.
		Intent intent = new Intent("android.gprs.conn.stop_app_playing_and_loading");
		getApplicationContext().sendBroadcast(intent);
		finish();
	}

	/**
	 * 广播继续播放和下载
	 */
	@Override
	public void positiveButton() {
		L.d("不关注数据流量，继续使用");
		Intent intent = new Intent("android.gprs.conn.app_continue_playing_and_loading");
		getApplicationContext().sendBroadcast(intent);
		finish();
	}
}
