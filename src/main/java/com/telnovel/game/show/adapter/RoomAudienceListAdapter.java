/*
 * Shows a room's audience as list rows: getView inflates a row or reuses a recycled one, keeps its
 * child views in a ViewHolder stored as the row's tag, then fills in the name, number, level
 * images and badges from the User at that position. The list arrives by reference through
 * setChatDataList and is read by getCount, getItem and getView. Ids starting with "-" count as
 * visitors, and visitors get no number shown.
 */
package com.telnovel.game.show.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.show.bean.User;
import com.telnovel.game.show.chat.NativeSourceUtils;

import java.util.ArrayList;

/**
 * <p>Title:房间的用户列表adapter</p>
 **/
public class RoomAudienceListAdapter extends BaseAdapter {

    private Context mCtx;
    private LayoutInflater mInflater; //通过LayoutInflater来加载一个xml的布局文件作为一个View对象

    /**
     * Starts empty so getCount returns 0 before any data is set. setChatDataList then replaces it
     * with the caller's own list rather than a copy.
     */
    private ArrayList<User> mUserList = new ArrayList<User>();      // 这里存数据列表

    public RoomAudienceListAdapter(Context context) {
        this.mCtx = context;
        mInflater = LayoutInflater.from(mCtx);
    }

    /**
     * 填充要展现的数据
     **/
    public void setChatDataList(ArrayList<User> userlist) {
        // This does not call notifyDataSetChanged, so the caller must do that for the rows to
        // redraw. Passing null makes the next getCount throw NullPointerException.
        this.mUserList = userlist;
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
    public View getView(final int position, View convertview, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A null convertView means there is no row to recycle. The holder saved with setTag spares
        // repeated findViewById calls when the row is reused.
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.room_audience_listview_adapter, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mAudienceNickNameTextView = (TextView) convertview.findViewById(R.id.audience_nickname);
            mViewHolder.mAudienceNumberTextView = (TextView) convertview.findViewById(R.id.audience_number);
            mViewHolder.mAudienceLevelImageView = (ImageView) convertview.findViewById(R.id.audience_level);
            mViewHolder.mAudienceMasterLevelImageView = (ImageView) convertview.findViewById(R.id.audience_masterlevel);
            mViewHolder.mAudienceVipImageView = (ImageView) convertview.findViewById(R.id.audience_vip);
            mViewHolder.mAudienceXunImageView = (ImageView) convertview.findViewById(R.id.audience_xun);
            mViewHolder.mAudienceAgentImageView = (ImageView) convertview.findViewById(R.id.audience_agent);

            convertview.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertview.getTag();
        }

        // A recycled row keeps the previous user's badge visibility. The three optional badges are
        // hidden first and shown again below only when this user qualifies.
        mViewHolder.mAudienceVipImageView.setVisibility(View.GONE);
        mViewHolder.mAudienceXunImageView.setVisibility(View.GONE);
        mViewHolder.mAudienceAgentImageView.setVisibility(View.GONE);

        User mUser = mUserList.get(position);
        mViewHolder.mAudienceNickNameTextView.setText(mUser.masterNick);
        // Visitor rows show an empty number; other rows show it in brackets, e.g. masterNo 12345
        // gives "(12345)".
        if (!checkVistor(mUser.masterId)) {
            mViewHolder.mAudienceNumberTextView.setText("(" + mUser.masterNo + ")");
        } else {
            mViewHolder.mAudienceNumberTextView.setText("");
        }

        mViewHolder.mAudienceLevelImageView.setImageResource(NativeSourceUtils.getResByFanlevel(mUser.fanLevel));

        mViewHolder.mAudienceMasterLevelImageView.setImageResource(NativeSourceUtils.getResByMasterlevel(mUser.masterLevel));

        // A result of -1 means this vipType has no image, so the badge stays hidden from the reset
        // above.
        if (NativeSourceUtils.getResByVipType(mUser.vipType) != -1) {
            mViewHolder.mAudienceVipImageView.setImageResource(NativeSourceUtils.getResByVipType(mUser.vipType));
            mViewHolder.mAudienceVipImageView.setVisibility(View.VISIBLE);
        }

        // The patrol badge becomes visible for userType 10, and the next check also shows it for
        // userType 40 or roomRole 4.
        if (mUser.userType == 10) {
            mViewHolder.mAudienceXunImageView.setVisibility(View.VISIBLE);
        }

        if (mUser.userType == 40 || mUser.roomRole == 4) {
            mViewHolder.mAudienceXunImageView.setVisibility(View.VISIBLE);
        }

        /*聊天标识*/
        if (mUser.agent == 1) {
            mViewHolder.mAudienceAgentImageView.setVisibility(View.VISIBLE);
        }

        return convertview;
    }

    /**
     * A visitor id is one starting with "-": "-1024" is a visitor and "1024" is not. A null id
     * throws NullPointerException.
     */
    public boolean checkVistor(String masterId) {
        return masterId.startsWith("-");
    }

    /**
     * Holds a row's child views, looked up once when the row is inflated and kept as the row's
     * tag.
     */
    class ViewHolder {
        TextView mAudienceNickNameTextView; // 用户昵称
        TextView mAudienceNumberTextView; // 用户号码
        ImageView mAudienceLevelImageView;  // 用户粉丝等级 
        ImageView mAudienceMasterLevelImageView; // 用户等级
        ImageView mAudienceVipImageView; // 用户VIP标识
        ImageView mAudienceXunImageView;  // 巡管标识
        ImageView mAudienceAgentImageView; // 聊天标识
    }
}
