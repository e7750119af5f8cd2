/*
 * Adapter base that draws history rows from a list it shares with the fragment and tracks which
 * entries are selected in edit mode. Each row's view holder, built by the subclass's
 * createViewHolder, records its entry and position in fillData. A tap on the row either toggles
 * the entry in mSelectedItems and reports the new count to the listener, or, outside edit mode,
 * passes the entry to onItemClick. Entering or leaving edit mode empties the selection before the
 * rows are redrawn.
 */
package com.telnovel.game.myhistoryandsubscribe;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.telnovel.game.R;
import com.telnovel.game.myhistoryandsubscribe.MyHistoryAndSubscribedFragment.BaseEditedAdapter;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 用于处理包含data类的Adapter, 处理item的点击事件接口回调、data数据源格式及编辑模式状态变化
 * 
 * @param <DATA> 历史数据格式
 */
public abstract class MyHistoryListBaseAdapter<DATA extends MyHistoryBase>
		extends BaseEditedAdapter {
	private Context mContext;
	private ArrayList<DATA> mList;

	/**
	 * Membership depends on DATA equals and hashCode; getSelectedItems hands out this live set,
	 * not a copy.
	 */
	private HashSet<DATA> mSelectedItems;

	private OnItemClickListener mListener;

	public interface OnItemClickListener<DATA extends MyHistoryBase> {
		/**
		 * 选中item状态有改变
		 * @param number 选中的数量
		 */
		void onSelectedChanged(int number);
		/**
		 * 非编辑状态下点击item的回调
		 * @param obj
		 */
		void onItemClick(DATA obj);
	}

	public MyHistoryListBaseAdapter(Context mContext, ArrayList<DATA> mList) {
		this.mContext = mContext;
		this.mList = mList;
		mSelectedItems = new HashSet<DATA>();
	}

	/* 获取被选中的item */
	public HashSet<DATA> getSelectedItems() {
		return mSelectedItems;
	}

	/* 添加被选中的item*/
	void addSelectedItem(DATA obj) {
		mSelectedItems.add(obj);
		if (mListener != null) {
			mListener.onSelectedChanged(mSelectedItems.size());
		}
	}

	/* 点击回调事件*/
	void performItemClick(DATA obj) {
		if (mListener != null) {
			mListener.onItemClick(obj);
		}
	}

	/*去除被选中item */
	void removeSelectedItem(DATA obj) {
		mSelectedItems.remove(obj);
		if (mListener != null) {
			mListener.onSelectedChanged(mSelectedItems.size());
		}
	}

	@Override
	public void enterEditMode() {
		// The selection is emptied before super redraws, so no row comes back showing a stale
		// check.
		mSelectedItems.clear();
		super.enterEditMode();
	}

	@Override
	public void exitEditMode() {
		mSelectedItems.clear();
		super.exitEditMode();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int pos) {
		// Returns the position itself, not the entry; rows get their entry from mList in getView.
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// A holder is made once per inflated row and kept in its tag; recycled rows reuse it, and
		// fillData rebinds it on each call.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_lv_show_history,
					null);
			convertView.setTag(createViewHolder(convertView, this));
		}
		MyHistoryAndScribedViewHolder holder = (MyHistoryAndScribedViewHolder) convertView
				.getTag();
		holder.fillData(mList.get(pos), pos);
		return convertView;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mListener = listener;
	}

	/**
	 * 创建ViewHolder 留给子类做viewHolder的抽象工厂类
	 * 
	 * @param inflate
	 * @param myHistoryListBaseAdapter
	 * @return
	 */
	protected abstract MyHistoryAndScribedViewHolder createViewHolder(
			View inflate, MyHistoryListBaseAdapter myHistoryListBaseAdapter);

	/**
	 * 用于处理基础的ViewHolder
	 * 
	 * @param <DATA>
	 */
	public static abstract class MyHistoryAndScribedViewHolder<DATA extends MyHistoryBase>
			implements OnClickListener {
		public int position;
		public DATA data;

		private MyHistoryListBaseAdapter mAdapter;
		private View mSelectView;

		public MyHistoryAndScribedViewHolder(View v,
				MyHistoryListBaseAdapter adapter) {
			this.mAdapter = adapter;
			v.setOnClickListener(this);
			// initViews runs inside this constructor; a subclass has to call setSelectView there,
			// because fillData and onClick use mSelectView.
			initViews(v);
		}

		/**
		 * The select view is made not clickable, so taps reach the row listener set in the
		 * constructor.
		 */
		protected void setSelectView(View v) {
			mSelectView = v;
			// 选择框本身不处理点击, 交由整个item处理
			v.setClickable(false);
		}

		/**
		 * 填充数据并根据编辑状态显示选择框
		 * 
		 * @param data
		 * @param position
		 */
		protected void fillData(DATA data, int position) {
			this.data = data;
			this.position = position;
			// The checked state is rebuilt from the selection set on every bind, so a recycled row
			// does not keep a previous entry's check.
			if (mAdapter.isEditMode()) {
				mSelectView.setSelected(mAdapter.getSelectedItems().contains(
						this.data));
				mSelectView.setVisibility(View.VISIBLE);
			} else {
				mSelectView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View v) {
			if (mAdapter.isEditMode()) {
				// Toggles on the view's selected flag, which fillData set from the selection set.
				if (mSelectView.isSelected()) {// 从选择到未选择
					mAdapter.removeSelectedItem(data);
					mSelectView.setSelected(false);
				} else {// 未选择-->选择
					mAdapter.addSelectedItem(data);
					mSelectView.setSelected(true);
				}
			} else {// 非编辑状态点击事件
				mAdapter.performItemClick(data);
			}

		}

		// 子类自己定义views, 相互之间的处理与自己管理
		protected abstract void initViews(View v);
	}
}
