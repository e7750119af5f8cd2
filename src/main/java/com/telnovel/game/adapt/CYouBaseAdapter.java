/*
 * Keeps the items in mList and answers count, item and id (the position) from it, leaving getView
 * to subclasses. The setters and clear methods either change mList in place or replace it, and all
 * of them except clearAll tell the attached list to redraw.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的基类：持有数据列表 mList，子类只实现 getView
 */
public abstract class CYouBaseAdapter<T> extends BaseAdapter {

    /**
     * The field is protected so subclasses can read it in getView. It is never null, because
     * setList turns null into an empty list.
     */
    protected List<T> mList = new ArrayList<T>();

    public CYouBaseAdapter(Context context) {
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 返回适配器使用的列表本身，不是副本
     */
    public List<T> getList() {
        return mList;
    }

    /**
     * 换成给定的列表（不复制）并刷新
     */
    public void setList(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    /**
     * 追加数据并刷新
     */
    public void addMoreData(List<T> list) {
        if (list != null) {
            // A null argument adds nothing, but the list is still notified.
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 清空数据，不刷新
     */
    public void clearAll() {
        // Without a notify, the attached list keeps its old count, so the caller must notify, or
        // load new data and refresh, before the list lays out again.
        mList.clear();
    }

    /**
     * 清空数据并刷新
     */
    public void clearAllAndRefresh() {
        mList.clear();
        notifyDataSetChanged();
    }
}
