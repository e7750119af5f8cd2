/*
 * Draws each FeedbackMessage as a row built in code: a content bubble aligned by sender, plus a
 * status line. Rows are reused through the ViewHolder tag. Every bind sets gravity, text,
 * background, status and the long-press listener again, so nothing carries over from the message a
 * reused row showed before. A long press hands the view, the position and whether resend applies
 * to the popup window.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.bean.FeedbackMessage;
import com.telnovel.game.view.FeedbackMessageOperationPopupWindow;

import java.util.ArrayList;

/**
 * 意见反馈的对话：用户的消息靠右、客服的回复靠左；发送中和发送失败的消息带状态；
 * 长按消息弹出操作（发送失败的用户消息可重发）
 */
public class FeedbackListAdapter extends BaseAdapter {

    private final Context mContext;

    private final ArrayList<FeedbackMessage> mData;

    private final FeedbackMessageOperationPopupWindow mOperationWindow;

    public FeedbackListAdapter(Context context, ArrayList<FeedbackMessage> data,
                               FeedbackMessageOperationPopupWindow operationWindow) {
        mContext = context;
        // The list is kept by reference, not copied, so whoever adds or changes messages must call
        // notifyDataSetChanged.
        mData = data;
        mOperationWindow = operationWindow;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            // The padding is 8 dp converted to pixels; at density 3.0 that is 24 px.
            int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.content = new TextView(mContext);
            holder.content.setPadding(padding, padding, padding, padding);
            holder.status = new TextView(mContext);
            // The status text is always red and is only shown when a user message is sending or
            // has failed.
            holder.status.setTextColor(Color.RED);
            row.addView(holder.content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            row.addView(holder.status);
            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FeedbackMessage msg = mData.get(position);
        boolean fromUser = msg.isFromUser();
        ((LinearLayout) convertView).setGravity(fromUser ? Gravity.RIGHT : Gravity.LEFT);
        holder.content.setText(msg.getContent());
        // Sent and received messages get different background colours, so the two sides differ
        // beyond alignment alone.
        holder.content.setBackgroundColor(fromUser ? Color.rgb(0xc8, 0xe6, 0xc9) : Color.rgb(0xee, 0xee, 0xee));
        // Sending is checked before failure, so a message flagged as both shows the sending text.
        // Replies never show a status.
        if (fromUser && msg.isSending()) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText("发送中...");
        } else if (fromUser && msg.isSendFail()) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText("发送失败");
        } else {
            holder.status.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind because the row is reused; it captures this
        // bind's position and message.
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOperationWindow != null) {
                    // The third argument is true only for a user message whose send failed, which
                    // is the case where resend is offered.
                    mOperationWindow.show(v, position, msg.isFromUser() && msg.isSendFail());
                }
                // This returns true even when there is no window, so the long press is always
                // consumed and never passed on.
                return true;
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView content;
        TextView status;
    }
}
