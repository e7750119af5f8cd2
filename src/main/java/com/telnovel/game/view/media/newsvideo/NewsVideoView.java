/*
 * Presents a landscape-only video view that always uses one NewsVideoMediaController. The view
 * passes the quality list, current rate, title and download enabled state to that controller. It
 * relays download clicks from the controller to a registered listener, together with the current
 * video.
 */
package com.telnovel.game.view.media.newsvideo;

import android.content.Context;

import com.telnovel.game.bean.M3u8;
import com.telnovel.game.view.media.core.ControllerVideoView;

import java.util.ArrayList;

public class NewsVideoView extends ControllerVideoView<NewsVideoMediaController> {

    public NewsVideoView(Context context) {
        super(context);
    }

    @Override
    protected NewsVideoMediaController obtainPortraitController() {
        // No portrait controller is made; every forwarding method here goes through
        // getLandscapeController.
        return null;
    }

    @Override
    protected NewsVideoMediaController obtainLandscapeController() {
        return new NewsVideoMediaController(getContext());
    }

    @Override
    protected void initControllerRate(ArrayList<M3u8> mM3u8List) {
        getLandscapeController().setM3U8List(mM3u8List);
    }

    @Override
    protected void setControllerDisplayRate(int rate) {
        getLandscapeController().setCurrentRate(rate);
    }

    public void setTitle(String title) {
        getLandscapeController().setTitle(title);
    }

    @Override
    protected boolean isAlwaysSingleController() {
        return true;
    }

    @Override
    protected boolean isDefaultOrientationPortrait() {
        return false;
    }

    @Override
    protected boolean isEnableADZoomButton() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Back is always reported as handled.
        return true;
    }

    @Override
    protected void onPlayerCompletion() {
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onCompleted();
        }
    }

    public void setVideoDownloadEnable(boolean b) {
        getLandscapeController().setDownloadViewEnable(b);
    }

    void notifyDownloadButtonClickEvent() {
        // With no listener registered, download clicks are ignored.
        if (mListener != null) {
            mListener.onClickDownload(getVideoUrl());
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mListener = listener;
    }

    private OnButtonClickListener mListener;

    public static interface OnButtonClickListener {
        void onClickDownload(M3u8 video);
    }
}
