/*
 * Adapts a List<T> where each position picks its own row layout. getView tags each row with a
 * private Holder that stores both the subclass's holder and the layout the row was inflated from.
 * A recycled row is kept only when that layout equals getItemResource(position); otherwise a fresh
 * row is inflated and passed to createHolder. bindData runs on every call, reused row or not.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个位置可用不同布局的列表适配器：子类给出位置的布局（getItemResource）、
 * 从布局建 holder（createHolder）和绑定数据（bindData）。复用的行只在布局相同时才复用。
 */
public abstract class AbsGameAdapter<T> extends BaseAdapter {

    /**
     * getView inflates rows with mCxt, which this class never assigns, so it must hold a Context
     * before the first row is built.
     */
    protected Context mCxt;

    private List<T> mData = new ArrayList<T>();

    public abstract int getItemResource(int position);

    public abstract Object createHolder(View itemView, int position);

    public abstract void bindData(int position, Object viewHolder, View itemView);

    public void setData(List<T> data) {
        // A null argument becomes an empty list. A non-null list is kept by reference, so later
        // changes the caller makes to it show up after the next notify.
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int layout = getItemResource(position);
        Holder holder = convertView == null ? null : (Holder) convertView.getTag();
        // For example, a row inflated from layout A and recycled for a position that needs layout
        // B has a mismatched tag, so it is dropped and a new row is inflated.
        if (holder == null || holder.layout != layout) {
            convertView = View.inflate(mCxt, layout, null);
            holder = new Holder();
            holder.layout = layout;
            // createHolder sees only the position that first needed this layout, but the holder is
            // then reused for every later position with the same layout, so per-item data belongs
            // in bindData.
            holder.viewHolder = createHolder(convertView, position);
            convertView.setTag(holder);
        }
        bindData(position, holder.viewHolder, convertView);
        return convertView;
    }

    private static class Holder {
        int layout;
        Object viewHolder;
    }
}
