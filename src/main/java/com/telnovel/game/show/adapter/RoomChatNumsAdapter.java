/*
 * Shows the gift quantity choices of ShowGiftPopupWindow as rows, reusing the contact row layout
 * with its single TextView. Each TextView is tagged with its NumItem and drawn selected from that
 * item's isSelected flag. The adapter is itself the click listener and hands the tagged item to an
 * ItemSelectListener. Clicks never change isSelected, so the caller must update the items and
 * redraw before the highlight moves.
 */
package com.telnovel.game.show.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.show.view.ShowGiftPopupWindow;

import java.util.ArrayList;

/**
 * <p>Title: 房间礼物数量adapter</p>
 */

public class RoomChatNumsAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater mInflater; //通过LayoutInflater来加载一个xml的布局文件作为一个View对象

    /**
     * Starts empty so getCount returns 0 before any data is set.
     */
    private ArrayList<ShowGiftPopupWindow.NumItem> datalist = new ArrayList<ShowGiftPopupWindow.NumItem>();      // 这里存数据列表

    public RoomChatNumsAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 描述：填充要展现的数据 .
     */
    public void setChatDataList(ArrayList<ShowGiftPopupWindow.NumItem> datalist) {
        // Stores the caller's list without copying or refreshing the view. A null list makes
        // getCount throw.
        this.datalist = datalist;
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            //根据自定义的Item布局加载布局
            convertView = mInflater.inflate(R.layout.room_contact_adapter, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mContactTextView = (TextView) convertView.findViewById(R.id.chat_contact_textview);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // A recycled row may still be selected from an earlier item, so selection is reset before
        // the current flag is applied.
        mViewHolder.mContactTextView.setSelected(false);
        mViewHolder.mContactTextView.setText(datalist.get(position).text);
        // The tag is how onClick finds which NumItem was tapped, since it receives only the view.
        mViewHolder.mContactTextView.setTag(datalist.get(position));
        if (datalist.get(position).isSelected) {
            mViewHolder.mContactTextView.setSelected(true);
        }
        // All rows share this adapter as their listener and are told apart by their tags.
        mViewHolder.mContactTextView.setOnClickListener(this);
        return convertView;
    }

    /**
     * <p>Description: 数量条目被点击选中时的回调</p>
     */
    public interface ItemSelectListener {
        void onItemSelect(ShowGiftPopupWindow.NumItem mNumItem);
    }

    public void setItemSelectListener(ItemSelectListener ttemSelectListener) {
        mItemSelectListener = ttemSelectListener;
    }

    private ItemSelectListener mItemSelectListener;

    @Override
    public void onClick(View v) {
        ShowGiftPopupWindow.NumItem item = (ShowGiftPopupWindow.NumItem) v.getTag();
        // With no listener set, clicks are ignored.
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemSelect(item);
        }
    }

    class ViewHolder {
        TextView mContactTextView;  // 数量文本
    }
}
