/*
 * Backs the gallery favourites list by reading rows straight from the Album list it holds, never a
 * copy. Each row is bound by ViewBinder, reusing convertView, and only then handed to the
 * inherited handlerShaderView with the album's selection flag and GALLERY_TAB.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.Album;

import java.util.ArrayList;

/**
 * 图集收藏：图集行，编辑状态下可选中删除
 */
public class MyGalleryCollectAdapter extends MyCollectBaseAdapter {

    private final Context context;

    private ArrayList<Album> list;

    public MyGalleryCollectAdapter(Context context, ArrayList<Album> list) {
        super();
        this.context = context;
        this.list = list;
    }

    /**
     * Only swaps the list; callers must call notifyDataSetChanged themselves.
     */
    public void setData(ArrayList<Album> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null; pass an empty list instead, since this and getView read it
        // directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Album album = list.get(position);
        View view = ViewBinder.getAlbumView(context, album, convertView, position, null);
        handlerShaderView(context, position, view, album.isSelectedState(), TYPE_TAB.GALLERY_TAB);
        return view;
    }
}
