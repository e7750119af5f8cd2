/*
 * Lists viewing-history entries in two modes. In normal mode, tapping a row reports it through
 * OnItemClickListener.onItemClick; in edit mode, tapping toggles the row in a shared set of
 * selected entries. Each ViewHolder keeps a reference back to the adapter and reads the edit flag
 * and the set when binding. On click it adds or removes its entry through the adapter, which
 * reports the new set size through onSelectedChanged. Entering or leaving edit mode empties the
 * set and redraws every row.
 */
package com.zenlanor.mobileshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlanor.lib.afinal.view.ImageLoadView;
import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.bean.ShowHistory;
import com.telnovel.game.util.DateUtil;

import java.util.ArrayList;
import java.util.HashSet;

public class ShowHistoryListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ShowHistory> mList;
    /**
     * Membership uses ShowHistory's equals and hashCode; getSelectedItems returns this live set
     * itself, so callers see later changes and can alter it.
     */
    private HashSet<ShowHistory> mSelectedItems;
    private boolean mEditStatus = false;
    private OnItemClickListener mListener;

    public ShowHistoryListAdapter(Context ct, ArrayList<ShowHistory> array) {
        mContext = ct;
        mList = array;
        mSelectedItems = new HashSet<ShowHistory>();
    }
    
    public HashSet<ShowHistory> getSelectedItems() {
        return mSelectedItems;
    }

    /**
     * Adding an entry already in the set leaves the set unchanged, but the listener is still told
     * the size.
     */
    void addSelectedItem(ShowHistory data) {
        mSelectedItems.add(data);
        if (mListener != null) {
        	mListener.onSelectedChanged(mSelectedItems.size());
        }
    }

    /**
     * Removing an entry that is not in the set changes nothing, and the listener is still told the
     * current size.
     */
    void removeSelectedItem(ShowHistory data) {
        mSelectedItems.remove(data);
        if (mListener != null) {
        	mListener.onSelectedChanged(mSelectedItems.size());
        }
    }
    
    void performItemClick(ShowHistory data) {
    	if (mListener != null) {
    		mListener.onItemClick(data);
    	}
    }
    
    public void setOnItemClickListener(OnItemClickListener l) {
    	mListener = l;
    }
    
    public boolean isEditMode() {
    	return mEditStatus;
    }
    
    /**
     * Clears the set without calling onSelectedChanged; the redraw makes each row show its select
     * marker.
     */
    public void enterEditMode() {
        mSelectedItems.clear();
    	mEditStatus = true;
    	notifyDataSetChanged();
    }
    
    public void exitEditMode() {
        mSelectedItems.clear();
    	mEditStatus = false;
    	notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the ShowHistory entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(mContext, R.layout.mshow_item_lv_show_history, null);
            ViewHolder vh = new ViewHolder(view, this);
            view.setTag(vh);
        }
        
        // Recycled rows reuse their holder; fillData rebinds it to the entry at this position so
        // clicks act on the entry now shown.
        ViewHolder vh = (ViewHolder) view.getTag();
        vh.fillData(mList.get(position));
        return view;
    }

    private final class ViewHolder implements android.view.View.OnClickListener {
        private final ShowHistoryListAdapter mAdapter;
        
        public ImageLoadView mILVPic;
        public TextView mTVRoomName;
        public TextView mTVDate;
        private final View mLiving;
        public ShowHistory data;
        
        
        private View mSelectView;
        
        private ViewHolder(View view, ShowHistoryListAdapter adapter) {
            mAdapter = adapter;
            mILVPic = (ImageLoadView) view.findViewById(R.id.iv_item_pic);
            mTVRoomName = (TextView) view.findViewById(R.id.tv_item_live_room_name);
            mTVDate = (TextView) view.findViewById(R.id.tv_item_date);
            mSelectView = view.findViewById(R.id.btn_select);
            mLiving = view.findViewById(R.id.iv_item_living);
            // The whole row is the click target; onClick chooses between toggling and reporting
            // from the adapter's mode at click time.
            view.setOnClickListener(this);
        }
        
        private void fillData(ShowHistory data) {
            this.data = data;
            
            if (mAdapter.isEditMode()) {
            	// Syncs the marker with the set, because a recycled view may still show another
            	// entry's state, and onClick relies on this state.
            	mSelectView.setSelected(mAdapter.getSelectedItems().contains(this.data));
                mSelectView.setVisibility(View.VISIBLE);
            } else {
                mSelectView.setVisibility(View.GONE);
            }
            
            mILVPic.setDefBitmapResID(R.drawable.mshow_def_gray_normal);
            mILVPic.loadImage(data.getLogo());
            
            mTVRoomName.setText(data.getRoomName());
            mTVDate.setText(DateUtil.dateToString(data.latestTimeDate, "yyyy-MM-dd HH:mm"));
            // INVISIBLE rather than GONE keeps the row's layout the same whether or not the entry
            // is live.
            mLiving.setVisibility(data.getLiveStatus() ? View.VISIBLE : View.INVISIBLE);
        }

		@Override
		public void onClick(View v) {
            if (mAdapter.isEditMode()) {
                // The marker's selected state, not the set, decides add versus remove, so it has
                // to match the set as fillData leaves it.
                if (mSelectView.isSelected()) {
                	mAdapter.removeSelectedItem(this.data);
                    mSelectView.setSelected(false);
                } else {
                	mAdapter.addSelectedItem(this.data);
                    mSelectView.setSelected(true);
                }
            } else {
            	mAdapter.performItemClick(this.data);
            }
		}
    }

	public interface OnItemClickListener {

		public abstract void onItemClick(ShowHistory item);
		
		public abstract void onSelectedChanged(int count);

	}
}
