/*
 * Feeds a list view with at most four related live entries, keeping its own copy of the list it is
 * given and handing each row's view to ViewBinder.getGameLiveView with a fixed last argument of 2.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏直播详情(ViewPager)的相关直播列表
 */
public class LiveRelatedAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<GameLiveDetailInfo> list;

    public LiveRelatedAdapter(Context context, ArrayList<GameLiveDetailInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Copies at most the first four entries into a new ArrayList, so later changes to the caller's
     * list don't reach the adapter; seven entries give a list of entries 0 to 3. Null empties the
     * current list instead of replacing it.
     */
    public void setData(ArrayList<GameLiveDetailInfo> list) {
        if (list != null) {
            if (list.size() > 4) {
                final List<GameLiveDetailInfo> temp = list.subList(0, 4);
                this.list = new ArrayList<GameLiveDetailInfo>(temp);
            } else {
                this.list = new ArrayList<GameLiveDetailInfo>(list);
            }
        } else {
            if (this.list != null) {
                this.list.clear();
            }
        }
    }

    public void clear() {
        if (list!=null) {
            list.clear();
            notifyDataSetChanged();
            L.e("BEE","clear");
        }
    }

    public void addData(ArrayList<GameLiveDetailInfo> list) {
        this.list.addAll(list);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the constructor may be given null.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return ViewBinder.getGameLiveView(context, list.get(i), view, i, 2);
    }
}
