/*
 * Shows how to host a GameVideoView: onCreate finds the view, gives it this activity, a cover
 * image and a video address, and then starts playback. Each lifecycle callback is passed on to the
 * view after the super call. A back press goes to the view first, so it can leave full-screen
 * playback before the activity itself handles the press.
 */
package com.telnovel.game.show.act;

import android.app.Activity;
import android.os.Bundle;

import com.telnovel.game.R;
import com.telnovel.game.view.media.gamevideo.GameVideoView;

/**
 * 游戏视频视图的使用示例
 * 
 */
public class GameVideoDemoActivity extends Activity {

    private GameVideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_video_demo_act);

        // The cast requires the layout's gvv element to be a GameVideoView; any other type throws
        // ClassCastException here.
        mVideoView = (GameVideoView) findViewById(R.id.gvv);

        // //////////////////////////////////////////////////////////////////////////
        //
        // 1. 设置GameVideoView所在Activity的引用
        //
        // 为了处理Activity的生命周期
        //
        // 2. 设置GameVideoView封面图片的Url
        // 3. 设置视频文件链接
        //
        // //////////////////////////////////////////////////////////////////////////
        mVideoView.setActivity(this);
        mVideoView
                .setCoverImageUrl("http://c.hiphotos.baidu.com/image/pic/item/faedab64034f78f05df1e5697b310a55b2191cb5.jpg");

        mVideoView.setVideoUrl("http://video.example/api/17235779-4.m3u8");

        // start is called only after the activity, cover and video address have all been set.
        mVideoView.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume, pause and destroy are passed on so the view follows the activity's lifecycle.
        mVideoView.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.onActivityPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.onActivityDestroy();
    }

    @Override
    public void onBackPressed() {
        // //////////////////////////////////////////////////////////////////////////
        //
        // 如果GameVideoView正在全屏播放，处理全屏播放的返回处理，如果返回true，
        // 则处理父类的Back Press事件
        //
        // //////////////////////////////////////////////////////////////////////////
        if (mVideoView.onBackPressed()) {
            // When the view returns false, the press is consumed and the activity stays open.
            super.onBackPressed();
        }
    }

}
