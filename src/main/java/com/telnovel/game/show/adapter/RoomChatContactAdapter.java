/*
 * Shows chat contacts as selectable rows, each a single TextView. getView tags each TextView with
 * its ChatContact and draws it selected from that contact's isSelected flag. The adapter is itself
 * the click listener and passes the tagged contact to an ItemSelectListener. Clicks never change
 * isSelected, so the highlight moves only when the caller updates the data and redraws the list.
 */
package com.telnovel.game.show.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.show.bean.ChatContact;

import java.util.ArrayList;

/**
 * <p>Title: 联系人玩家单元</p>
 */

public class RoomChatContactAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater mInflater; //通过LayoutInflater来加载一个xml的布局文件作为一个View对象

    /**
     * Starts empty so getCount returns 0 before any data is set.
     */
    private ArrayList<ChatContact> mContactDataList = new ArrayList<ChatContact>();      // 这里存数据列表

    public RoomChatContactAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 描述：填充要展现的数据 .
     */
    public void setChatDataList(ArrayList<ChatContact> chatContactList) {
        // Keeps the caller's list reference and does not refresh the view. A null list makes
        // getCount throw.
        this.mContactDataList = chatContactList;
    }

    @Override
    public int getCount() {
        return mContactDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mContactDataList.get(position);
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

        // Selection is cleared first because a recycled row may still show an earlier contact as
        // selected.
        mViewHolder.mContactTextView.setSelected(false);
        // The tag carries the contact to onClick, which receives only the view.
        mViewHolder.mContactTextView.setTag(mContactDataList.get(position));
        mViewHolder.mContactTextView.setText(mContactDataList.get(position).nickName);
        if (mContactDataList.get(position).isSelected) {
            mViewHolder.mContactTextView.setSelected(true);
        }
        // Every row shares this adapter as its listener, and the tag tells the rows apart.
        mViewHolder.mContactTextView.setOnClickListener(this);
        return convertView;
    }

    /**
     * <p>Description: 联系人被点击选中时的回调</p>
     */
    public interface ItemSelectListener {
        void onItemSelect(ChatContact mChatContact);
    }

    public void setItemSelectListener(ItemSelectListener ttemSelectListener) {
        mItemSelectListener = ttemSelectListener;
    }

    private ItemSelectListener mItemSelectListener;

    @Override
    public void onClick(View v) {
        ChatContact mcc = (ChatContact) v.getTag();
        // With no listener set, clicks are ignored.
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemSelect(mcc);
        }
    }

    class ViewHolder {
        TextView mContactTextView;  // 联系人姓名
    }
}
