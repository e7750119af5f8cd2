/*
 * Binds a list of push messages to the rows of the message-center list, recycling row views
 * through a ViewHolder stored in each view's tag. Callers pass the list with setData and switch
 * delete mode with setDeleteMode; neither calls notifyDataSetChanged, so the caller must trigger
 * the redraw. Each bind sets the dividers, title, push time, read marker, text colour and checkbox
 * from one PushTab.
 */
package com.zenlanor.mobileshow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.animation.ShaderAnimLayout;
import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.bean.PushTab;
import com.telnovel.game.util.PhoneUtils;

import java.util.List;

public class MessageCenterAdapter extends BaseAdapter {
    /**
     * Holds the row's child views, looked up once in createViewHolder so rebinding needs no
     * findViewById; layout and button are public so code outside the adapter can reach them
     * through the tag.
     */
    public static class ViewHolder {
        CheckBox checkBox;
        public ShaderAnimLayout layout;
        ImageView ivRead;
        TextView tvTitleContent;
        TextView tvPushTime;
        public Button button;
        View item_divider;
        View footer_divider;
    }

    private Context context;
    private List<PushTab> pushTabs;
    private boolean isDeleteMode;

    public MessageCenterAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PushTab> pushTabs) {
        this.pushTabs = pushTabs;
    }

    public List<PushTab> getData() {
        return this.pushTabs;
    }

    @Override
    public int getCount() {
        // A list not yet set counts as empty, so the adapter can be attached before data arrives.
        return pushTabs == null ? 0 : pushTabs.size();
    }

    @Override
    public Object getItem(int position) {
        return pushTabs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh view gets a new holder in its tag; a recycled view is assumed to carry a
        // ViewHolder built here.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.mshow_message_center_list_item, null);
            viewHolder = createViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindData(viewHolder, pushTabs.get(position), position);
        return convertView;
    }

    private void bindData(ViewHolder viewHolder, PushTab pushTab, int position) {
        // Only the last row shows the footer divider instead of the item divider; both branches
        // set both views because a recycled row may carry either state.
        if(pushTabs.size()-1 == position){
            viewHolder.item_divider.setVisibility(View.GONE);
            viewHolder.footer_divider.setVisibility(View.VISIBLE);
        }else{
            viewHolder.item_divider.setVisibility(View.VISIBLE);
            viewHolder.footer_divider.setVisibility(View.GONE);
        }     
        viewHolder.tvTitleContent.setText(pushTab.getMessageTitle());
        viewHolder.tvPushTime.setText(PhoneUtils.timeStamp2Date(pushTab.getPushTime()));
        // Any reader value above zero counts as read and gets the read icon and lighter grey
        // title; zero or below gets the unread icon and darker title.
        if (Integer.valueOf(pushTab.getReader()) > 0) {
            viewHolder.ivRead.setBackgroundResource(R.drawable.mshow_icon_message_read);
            viewHolder.tvTitleContent.setTextColor(Color.parseColor("#7e7e7e"));
        } else {
            viewHolder.ivRead.setBackgroundResource(R.drawable.mshow_icon_message_unread);
            viewHolder.tvTitleContent.setTextColor(Color.parseColor("#383838"));
        }

        // In delete mode the checkbox takes the read icon's place in the row.
        if (isDeleteMode) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.ivRead.setVisibility(View.GONE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.ivRead.setVisibility(View.VISIBLE);
        }      

        // The checked state comes from the PushTab on every bind, so a recycled checkbox never
        // keeps an earlier row's tick.
        if (pushTab.isChecked()) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
    }

    private ViewHolder createViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
        viewHolder.ivRead = (ImageView) convertView.findViewById(R.id.iv_read);
        viewHolder.tvTitleContent = (TextView) convertView.findViewById(R.id.title_content);
        viewHolder.tvPushTime = (TextView) convertView.findViewById(R.id.push_time);
        viewHolder.button = (Button) convertView.findViewById(R.id.delConBtn);
        viewHolder.layout = (ShaderAnimLayout) convertView.findViewById(R.id.shader);
        viewHolder.item_divider = convertView.findViewById(R.id.item_divider);
        viewHolder.footer_divider = convertView.findViewById(R.id.item_footer_divider);
        return viewHolder;
    }

    public void setDeleteMode(boolean isDeleteMode) {
        this.isDeleteMode = isDeleteMode;
    }
}
