/*
 * Shows push messages as list rows, each bound from a PushTab: title, formatted push time, a read
 * or unread icon with a matching title color, and a checkbox that replaces the icon while delete
 * mode is on. Rows reuse inflated views through a ViewHolder stored as the view tag, and every
 * bind sets each visibility and checked state again, so a recycled view carries nothing over from
 * its last item. The data list and delete mode are only stored by their setters; rows change only
 * when the list view next binds them.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.animation.ShaderAnimLayout;
import com.telnovel.game.bean.PushTab;
import com.telnovel.game.util.PhoneUtils;

import java.util.List;

/**
 * 推送消息页面的适配器.
 */
public class MessageCenterAdapter extends BaseAdapter {

    private List<PushTab> pushTabs;

    private Context context;

    //是否删除模式  true .单选框显示  默认为false
    private boolean isDeleteMode;

    public MessageCenterAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PushTab> pushTabs) {
        // Keeps the caller's list itself rather than a copy, so getData returns that same object
        // and the caller's edits to it show up on the next redraw.
        this.pushTabs = pushTabs;
    }

    public List<PushTab> getData() {
        return pushTabs;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before setData is
        // called.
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
        ViewHolder viewHolder = null;
        // The first use of a row inflates the layout and caches its child lookups in the tag; a
        // recycled row reads the holder back instead of searching its views again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.message_center_list_item, null);
            viewHolder = createViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindData(viewHolder, pushTabs.get(position), position);
        return convertView;
    }

    private void bindData(ViewHolder viewHolder, PushTab pushTab, int position) {
        //判断是否是最后一项.
        if ((pushTabs.size() - 1) == position) {
            viewHolder.item_divider.setVisibility(View.GONE);
            viewHolder.footer_divider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.item_divider.setVisibility(View.VISIBLE);
            viewHolder.footer_divider.setVisibility(View.GONE);
        }
        viewHolder.tvTitleContent.setText(pushTab.getMessageTitle());
        viewHolder.tvPushTime.setText(PhoneUtils.timeStamp2Date(pushTab.getPushTime()));
        // Any reader value above 0 counts as read, with a grey title; 0 or below counts as unread,
        // with a dark title.
        if (Integer.valueOf(pushTab.getReader()) > 0) {
            viewHolder.ivRead.setBackgroundResource(R.drawable.icon_message_read);
            viewHolder.tvTitleContent.setTextColor(Color.parseColor("#7e7e7e"));
        } else {
            viewHolder.ivRead.setBackgroundResource(R.drawable.icon_message_unread);
            viewHolder.tvTitleContent.setTextColor(Color.parseColor("#383838"));
        }

        // Delete mode hides the read icon and shows the checkbox; otherwise the reverse, so the
        // two never show together.
        if (isDeleteMode) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.ivRead.setVisibility(View.GONE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.ivRead.setVisibility(View.VISIBLE);
        }

        // The checked state comes from the PushTab on every bind, so a recycled row never keeps
        // the previous item's tick.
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

        // button and layout are looked up but not bound by this adapter; they are public so code
        // outside it can reach them through the holder.
        viewHolder.button = (Button) convertView.findViewById(R.id.delConBtn);
        viewHolder.layout = (ShaderAnimLayout) convertView.findViewById(R.id.shader);
        viewHolder.item_divider = convertView.findViewById(R.id.item_divider);
        viewHolder.footer_divider = convertView.findViewById(R.id.item_footer_divider);
        return viewHolder;
    }

    //更改适配器状态.

    public void setDeleteMode(boolean isDeleteMode) {
        // Only stores the flag; rows show the new mode once they are bound again.
        this.isDeleteMode = isDeleteMode;
    }

    public static class ViewHolder {
        CheckBox checkBox;
        ImageView ivRead;
        TextView tvTitleContent;
        TextView tvPushTime;
        public Button button;
        public ShaderAnimLayout layout;
        //列表项之间的分割线, 最后一项隐藏
        View item_divider;
        //只在最后一项显示的底部分割线
        View footer_divider;
    }
}
