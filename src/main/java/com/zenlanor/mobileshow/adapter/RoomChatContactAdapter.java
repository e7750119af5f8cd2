/*
 * Shows chat contacts as selectable nickname rows and reports taps to an ItemSelectListener. Each
 * row's TextView holds its ChatContact as tag and uses the adapter itself as click listener, so
 * onClick reads the contact back from the tag. A row's selected look follows the contact's
 * isSelected flag; the adapter never changes that flag, so the caller updates it and refreshes the
 * list.
 */
package com.zenlanor.mobileshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.bean.ChatContact;

import java.util.ArrayList;

public class RoomChatContactAdapter extends BaseAdapter implements View.OnClickListener {

    private ArrayList<ChatContact> mContactDataList = new ArrayList<ChatContact>();
    private LayoutInflater mInflater;
    private ItemSelectListener mItemSelectListener;

    public RoomChatContactAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list by reference; it must be non-null because getCount reads its size
     * directly.
     */
    public void setChatDataList(ArrayList<ChatContact> chatContactList) {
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.mshow_room_contact_adapter, null);
            holder = new ViewHolder();
            holder.mContactTextView = (TextView) convertView
                    .findViewById(R.id.chat_contact_textview);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset first, since a recycled view may still show the previous row's selection.
        holder.mContactTextView.setSelected(false);
        holder.mContactTextView.setTag(mContactDataList.get(position));
        holder.mContactTextView.setText(mContactDataList.get(position).nickName);
        if (mContactDataList.get(position).isSelected) {
            holder.mContactTextView.setSelected(true);
        }
        holder.mContactTextView.setOnClickListener(this);
        return convertView;
    }

    class ViewHolder {
        TextView mContactTextView;
    }

    public void setItemSelectListener(ItemSelectListener ttemSelectListener) {
        this.mItemSelectListener = ttemSelectListener;
    }

    @Override
    public void onClick(View v) {
        // The tag is set in getView; taps with no listener set are ignored.
        ChatContact chatContact = (ChatContact) v.getTag();
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemSelect(chatContact);
        }
    }

    public interface ItemSelectListener {
        void onItemSelect(ChatContact item);
    }

}
