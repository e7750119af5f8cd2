/*
 * Shows the users in a room as list rows with nickname, number, fan and master level icons and
 * optional VIP, role and agent badges. setChatDataList swaps the backing list by reference and
 * does not notify the list view, so the caller must trigger a redraw. getView recycles rows
 * through a ViewHolder in the view's tag and sets the three optional badges to GONE before
 * deciding which to show, so a recycled row never keeps badges from an earlier user.
 */
package com.zenlanor.mobileshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.bean.User;
import com.zenlanor.mobileshow.chat.NativeSourceUtils;

import java.util.ArrayList;

public class RoomAudienceListAdapter extends BaseAdapter {
    private Context mCtx;
    private LayoutInflater mInflater;
    /**
     * Starts as an empty list so getCount and getView work before setChatDataList is called.
     */
    private ArrayList<User> mUserList = new ArrayList<User>();

    public RoomAudienceListAdapter(Context context) {
        mCtx = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setChatDataList(ArrayList<User> listlist) {
    	mUserList = listlist;
    }

    @Override
    public int getCount() {
        return mUserList.size();
    }

    @Override
    public Object getItem(int position) {
        return mUserList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.mshow_room_audience_listview_adapter, null);

            holder = new ViewHolder();
            holder.mAudienceNickNameTextView = (TextView) convertView.findViewById(R.id.audience_nickname);
            holder.mAudienceNumberTextView = (TextView) convertView.findViewById(R.id.audience_number);
            holder.mAudienceLevelImageView = (ImageView) convertView.findViewById(R.id.audience_level);
            holder.mAudienceMasterLevelImageView = (ImageView) convertView.findViewById(R.id.audience_masterlevel);
            holder.mAudienceVipImageView = (ImageView) convertView.findViewById(R.id.audience_vip);
            holder.mAudienceXunImageView = (ImageView) convertView.findViewById(R.id.audience_xun);
            holder.mAudienceAgentImageView = (ImageView) convertView.findViewById(R.id.audience_agent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mAudienceVipImageView.setVisibility(View.GONE);
        holder.mAudienceXunImageView.setVisibility(View.GONE);
        holder.mAudienceAgentImageView.setVisibility(View.GONE);
        User user = mUserList.get(position);
        holder.mAudienceNickNameTextView.setText(user.masterNick);
        
        // Users whose masterId starts with "-" get an empty number field; others show masterNo in
        // parentheses, such as "(12345)".
        if (!checkVistor(user.masterId)) {
			holder.mAudienceNumberTextView.setText("(" + user.masterNo + ")");
		} else {
			holder.mAudienceNumberTextView.setText("");
		}
        holder.mAudienceLevelImageView.setImageResource(NativeSourceUtils.getResByFanlevel(user.fanLevel));
        holder.mAudienceMasterLevelImageView.setImageResource(NativeSourceUtils.getResByMasterlevel(user.masterLevel));
        // vip
        if (NativeSourceUtils.getResByVipType(user.vipType) != -1) {
            holder.mAudienceVipImageView.setImageResource(NativeSourceUtils.getResByVipType(user.vipType));
            holder.mAudienceVipImageView.setVisibility(View.VISIBLE);
        }

        // userType 10 and the admin check below share one ImageView; the admin check runs second,
        // so a user matching both ends up with the mshow_room_chat_icon_admin drawable.
        if (user.userType == 10) {
            holder.mAudienceXunImageView.setImageResource(R.drawable.mshow_room_chat_icon_xun);
            holder.mAudienceXunImageView.setVisibility(View.VISIBLE);
        }

        // Either a userType of 40 or a roomRole of 4 is enough to show the admin drawable.
        if (user.userType == 40 || user.roomRole == 4) {
            holder.mAudienceXunImageView.setImageResource(R.drawable.mshow_room_chat_icon_admin);
            holder.mAudienceXunImageView.setVisibility(View.VISIBLE);
        }

        if (user.agent == 1) {
            holder.mAudienceAgentImageView.setImageResource(R.drawable.mshow_room_chat_icon_agent);
            holder.mAudienceAgentImageView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView mAudienceNickNameTextView;
        TextView mAudienceNumberTextView;
        ImageView mAudienceLevelImageView;
        ImageView mAudienceMasterLevelImageView;
        ImageView mAudienceVipImageView;
        ImageView mAudienceXunImageView;
        ImageView mAudienceAgentImageView;
    }
    
    /**
     * Returns true only when masterId begins with "-"; masterId must be non-null, since startsWith
     * is called on it directly.
     */
    public boolean checkVistor(String masterId) {
		if(masterId.startsWith("-")) return true;
		else return false;
	}
}
