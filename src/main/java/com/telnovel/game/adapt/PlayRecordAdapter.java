/*
 * Backs the play-record list from the Video list it holds, never a copy. Each row is built by
 * ViewBinder.getVideoEditView, which is told whether the inherited edit state is on. The bound
 * view then goes to handlerShaderView with the video's selection flag and VIDEO_TAB.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.Video;

import java.util.ArrayList;

/**
 * 播放记录：视频行带观看进度，编辑状态下可选中删除
 */
public class PlayRecordAdapter extends MyCollectBaseAdapter {

    private final Context context;

    private ArrayList<Video> list;

    public PlayRecordAdapter(Context context, ArrayList<Video> list) {
        super();
        this.context = context;
        this.list = list;
    }

    /**
     * Only swaps the list; callers must call notifyDataSetChanged themselves.
     */
    public void setData(ArrayList<Video> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list gives zero rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Video video = list.get(position);
        View view = ViewBinder.getVideoEditView(context, video, convertView, position, isEditState(), true);
        handlerShaderView(context, position, view, video.isSelectedState(), TYPE_TAB.VIDEO_TAB);
        return view;
    }
}
