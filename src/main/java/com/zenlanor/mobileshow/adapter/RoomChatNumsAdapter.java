/*
 * Lists NumItem choices from ShowGiftPopupWindow as selectable text rows, reusing the contact row
 * layout, and reports taps to an ItemSelectListener. Each row's TextView carries its NumItem as
 * tag and has the adapter as click listener, so onClick reads the item back from the tag.
 * Selection display follows each item's isSelected flag, which this adapter reads but never sets.
 */
package com.zenlanor.mobileshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.view.ShowGiftPopupWindow.NumItem;

import java.util.ArrayList;

public class RoomChatNumsAdapter extends BaseAdapter implements View.OnClickListener {

    private ArrayList<NumItem> datalist = new ArrayList<NumItem>();
    private LayoutInflater mInflater;
    private ItemSelectListener mItemSelectListener;

    public RoomChatNumsAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list by reference; a null list makes getCount throw.
     */
    public void setChatDataList(ArrayList<NumItem> datalist) {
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
        // All rows share id 0.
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
        // Cleared before isSelected is reapplied because convertView may come from a row that was
        // selected.
        holder.mContactTextView.setSelected(false);
        holder.mContactTextView.setText(datalist.get(position).text);
        holder.mContactTextView.setTag(datalist.get(position));
        if (datalist.get(position).isSelected) {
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
        // Without a listener the tap does nothing.
        NumItem numItem = (NumItem) v.getTag();
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemSelect(numItem);
        }
    }

    public interface ItemSelectListener {
        void onItemSelect(NumItem item);
    }

}
