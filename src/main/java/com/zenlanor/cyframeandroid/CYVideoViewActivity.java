/*
 * Builds its only view in code and sets the listeners before starting playback, so an early error
 * or end is still handled.
 */
package com.zenlanor.cyframeandroid;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zenlanor.cyframeandroid.util.ToastUtils;
import com.zenlanor.strategy.ls.R;

/**
 * 全屏播放视频，地址为"url"；播放完毕时关闭，无法播放时提示并关闭。
 */
public class CYVideoViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android requires window features to be
		// requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				ToastUtils.showToast(CYVideoViewActivity.this, R.string.video_error, true);
				finish();
				// Returning true marks the error as handled, so the completion listener is not
				// also called and finish runs once.
				return true;
			}
		});
		String url = getIntent().getStringExtra("url");
		// Without a url nothing plays and the activity stays open on an empty view.
		if (url != null) {
			videoView.setVideoURI(Uri.parse(url));
			videoView.start();
		}
	}
}
