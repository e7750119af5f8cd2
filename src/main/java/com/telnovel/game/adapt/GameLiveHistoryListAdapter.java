/*
 * Lists live-room history entries and supports an edit mode in which tapping rows toggles them in
 * a shared selection set. The adapter shows the caller's list directly. enterEditMode and
 * exitEditMode both empty the selection and redraw, and each ViewHolder reads the edit flag and
 * selection set on every bind, so all visible rows switch together. Row taps go to the holder,
 * which either toggles the selection and reports the new count or passes the entry to the
 * listener.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.GameLiveHistory;
import com.telnovel.game.util.DateUtil;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;
import java.util.HashSet;

public class GameLiveHistoryListAdapter extends BaseAdapter {

    private ArrayList<GameLiveHistory> mList;

    private Context mContext;

    private boolean mEditStatus = false;

    /**
     * Selection is held as the entry objects themselves, matched by their equals and hashCode;
     * getSelecteItems returns this same set.
     */
    private HashSet<GameLiveHistory> mSelectedItems;

    private OnItemClickListener mListener;

    public GameLiveHistoryListAdapter(Context context, ArrayList<GameLiveHistory> datas) {
        mContext = context;
        mList = datas;
        mSelectedItems = new HashSet<GameLiveHistory>();
    }

    public boolean isEditMode() {
        return mEditStatus;
    }

    public HashSet<GameLiveHistory> getSelecteItems() {
        return mSelectedItems;
    }

    public void enterEditMode() {
        mEditStatus = true;
        mSelectedItems.clear();
        notifyDataSetChanged();
    }

    public void exitEditMode() {
        mEditStatus = false;
        mSelectedItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_lv_show_history, null);
            // Each holder lives in its view's tag and keeps the entry it last showed, so its click
            // handler acts on the current row.
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.fillData(mList.get(position));

        return convertView;
    }

    private final class ViewHolder implements View.OnClickListener {
        public ImageLoadView mILVPic;

        private final View mContainer;

        public TextView mTVRoomName;

        public TextView mTVRoomId;

        public TextView mTVDate;

        private final View mLivingView;

        public Button mBtnSelect;

        public GameLiveHistory data;

        private ViewHolder(View parent) {
            mContainer = parent.findViewById(R.id.v_item_show_history);
            mILVPic = (ImageLoadView) parent.findViewById(R.id.iv_item_pic);
            mBtnSelect = (Button) parent.findViewById(R.id.btn_select);
            mTVRoomName = (TextView) parent.findViewById(R.id.tv_item_live_room_name);
            mTVRoomId = (TextView) parent.findViewById(R.id.tv_item_live_roomid);
            mTVDate = (TextView) parent.findViewById(R.id.tv_item_date);
            mLivingView = parent.findViewById(R.id.iv_item_living);
            mBtnSelect = (Button) parent.findViewById(R.id.btn_select);
            // The select button is made non-clickable so taps reach the container's listener,
            // which does the toggling.
            mBtnSelect.setClickable(false);

            mContainer.setOnClickListener(this);
        }

        private void refreshStatus() {
            if (mEditStatus) {
                // In edit mode the button state comes from the selection set, so a recycled view
                // shows the right mark; outside edit mode the button is INVISIBLE and keeps its
                // space.
                mBtnSelect.setSelected(mSelectedItems.contains(data));
                mBtnSelect.setVisibility(View.VISIBLE);
            } else {
                mBtnSelect.setVisibility(View.INVISIBLE);
            }
        }

        private void fillData(GameLiveHistory history) {
            data = history;
            // The picture view is always hidden, and the live marker shows only for entries whose
            // live status is true.
            mILVPic.setVisibility(View.GONE);
            mTVRoomName.setText(history.getRoomName());
            mTVRoomId.setText("(" + history.getRoomId() + ")");
            mTVDate.setText(DateUtil.dateToString(history.latestTimeDate, "yyyy-MM-dd HH:mm"));
            mLivingView.setVisibility(history.getLiveStatus() ? View.VISIBLE : View.INVISIBLE);

            refreshStatus();
        }

        @Override
        public void onClick(View v) {
            if (mEditStatus) {// 编辑状态,进行选择
                // The toggle follows the button state, which refreshStatus keeps equal to set
                // membership; the listener then gets the new selection size, e.g. 3 after a third
                // entry is added.
                if (mBtnSelect.isSelected()) {// 已经选择的,点击取消选择
                    mSelectedItems.remove(data);
                    mBtnSelect.setSelected(false);
                } else {
                    mSelectedItems.add(data);
                    mBtnSelect.setSelected(true);
                }
                if (mListener != null) {
                    mListener.onSelectedChanged(mSelectedItems.size());
                }
            } else if (mListener != null) {
                mListener.onItemClick(data);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public static interface OnItemClickListener {
        public void onItemClick(GameLiveHistory history);

        public void onSelectedChanged(int size);
    }

}
