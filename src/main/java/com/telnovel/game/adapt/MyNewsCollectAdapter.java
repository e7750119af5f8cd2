/*
 * Favourites adapter for news items that builds rows through ViewBinder.getNewsView and gives each
 * the edit overlay with the white news background and the item's own selected flag. Its
 * constructor sets the overlay id to 200 before any row is drawn.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.NewsDetail;

import java.util.ArrayList;

/**
 * 资讯菜单收藏
 */
public class MyNewsCollectAdapter extends MyCollectBaseAdapter {

    private ArrayList<NewsDetail> list;

    private Context context;

    private final int ADD_IMAGE_VIEW_FOR_NEWS_ID = 200;

    public MyNewsCollectAdapter(Context context, ArrayList<NewsDetail> list) {
        super();
        this.context = context;
        this.list = list;
        this.ADD_IMAGE_VIEW_FOR_ID = ADD_IMAGE_VIEW_FOR_NEWS_ID;
    }

    public void setData(ArrayList<NewsDetail> list) {
        // Replaces the list reference without redrawing; call notifyDataSetChanged afterwards.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsDetail newsBean = list.get(position);
        View v = ViewBinder.getNewsView(context, newsBean, convertView, position, 2);
        // Runs after the row is built, so the overlay sits on top of the bound content.
        handlerShaderView(context, position, v, newsBean.isSelectedState(), MyCollectBaseAdapter.TYPE_TAB.NEWS_TAB);

        return v;
    }
}
