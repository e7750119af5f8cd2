/*
 * Fills a grid with one plain TextView per PlayRecordAndCollectionBean, showing only its title.
 * The list is fixed at construction, so changes must be made to that same list before the view is
 * refreshed.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnovel.game.bean.PlayRecordAndCollectionBean;

import java.util.ArrayList;

/**
 * 播放记录和收藏的格子：每格显示标题
 */
public class PlayRecordAndCollectionAdatapter extends BaseAdapter {

    private final Context context;

    private final ArrayList<PlayRecordAndCollectionBean> list;

    public PlayRecordAndCollectionAdatapter(Context context, ArrayList<PlayRecordAndCollectionBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast straight to TextView, which holds because this adapter only ever
        // returns TextViews.
        TextView tv = convertView == null ? new TextView(context) : (TextView) convertView;
        tv.setText(list.get(position).getTitle());
        return tv;
    }
}
