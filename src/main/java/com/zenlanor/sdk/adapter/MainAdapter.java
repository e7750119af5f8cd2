/*
 * A generic list adapter that holds its items in a list and leaves row creation and filling to
 * subclasses through newView and bindView. getView builds a row and a ViewHolder tagged on it when
 * no recycled view is given, or reuses the holder of a recycled row. It then records which
 * position each holder now shows, both in a map of visible rows and in a list of all holders. The
 * position last passed to toggle reaches bindView as the isCurrentClicked flag. Any choice mode
 * other than none creates a sparse array of checked positions, which the checked-item getters
 * read.
 */
package com.zenlanor.sdk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class MainAdapter<T> extends BaseAdapter {
	public static final int CHOICE_MODE_NONE = 0;
	public static final int CHOICE_MODE_SINGLE = 1;
	public static final int CHOICE_MODE_MULTIPLE = 2;
	protected List<T> mList;
	protected Context mContext;
	/**
	 * -1 means no row is clicked; getView compares this to each position it binds.
	 */
	protected int currentClickedPosition = -1;
	private LayoutInflater mInflater;

	/**
	 * Filled by position through getView; each bind replaces the holder at its position or appends
	 * one at the end, and the list stops growing once a position jumps past its size.
	 */
	public List<MainAdapter<T>.ViewHolder> mAllView;
	/**
	 * Maps a position to the holder that last bound it; getView drops a recycled holder's old key
	 * before adding its new one, and setSource clears the map.
	 */
	protected HashMap<Integer, MainAdapter<T>.ViewHolder> mVisibleView;
	public HashMap<Integer, Integer> itemIdPositionMaps;
	public boolean isSortMode;
	/**
	 * One of the CHOICE_MODE constants; setChoiceMode creates mCheckStates for any value other
	 * than CHOICE_MODE_NONE.
	 */
	private int mChoiceMode = CHOICE_MODE_NONE;
	/**
	 * Stays null until a non-none choice mode is set; keys are positions and values are checked
	 * flags.
	 */
	public SparseBooleanArray mCheckStates;

	public MainAdapter(Context context) {
		this.init(context, new ArrayList<T>());
	}

	public MainAdapter(Context context, List<T> list) {
		this.init(context, list);
		this.mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@SuppressLint("UseSparseArrays")
	private void init(Context context, List<T> list) {
		this.mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.itemIdPositionMaps = new HashMap<Integer, Integer>();
		this.mList = list;
		mVisibleView = new HashMap<Integer, ViewHolder>();
		mAllView = new ArrayList<ViewHolder>();
	}

	public Context getAdapterContext() {
		return mContext;
	}

	public void setSortMode(boolean isSort) {
		this.isSortMode = isSort;
	}

	public LayoutInflater getAdapterLayoutInflater() {
		return mInflater;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	public int getScreenOrientation(Context ctx) {
		Configuration cfg = ctx.getResources().getConfiguration();
		return cfg.orientation;
	}

	@Override
	public Object getItem(int arg0) {
		return mList != null ? mList.get(arg0) : null;
	}

	public void setItem(int index, T object) {
		if (index <= mList.size() && index >= 0) {
			mList.set(index, object);
		}
	}

	@Override
	public long getItemId(int position) {
		// Only an Integer item serves as its own id, so item 42 at position 3 gives 42; any other
		// type, a null item, a null list or a position at or past the end gives -1.
		long id = -1;
		if (mList != null && position < mList.size()) {
			T t = mList.get(position);
			if (t != null) {
				if (t instanceof Integer) {
					id = (Integer) t;
				} else if (t instanceof String) {

				}
			}
		}

		return id;
	}

	@Override
	public View getView(int id, View view, ViewGroup group) {
		ViewHolder holder;
		// With no recycled view, the subclass builds one and a fresh holder (viewId -1) is stored
		// as its tag so a later recycle can recover it through getTag.
		if (view == null) {
			view = newView(view, mList.get(id));
			holder = new ViewHolder();
			holder.view = view;
			view.setTag(holder);
		} else {
			// A recycled view still carries the holder of the position it showed before; removing
			// that key stops mVisibleView from listing a position that scrolled away.
			holder = (ViewHolder) view.getTag();
			if (holder.viewId != -1) {
				mVisibleView.remove(holder.viewId);
			}
		}
		bindView(holder.view, mContext, id, mList.get(id), currentClickedPosition == id ? true : false);
		holder.viewId = id;
		mVisibleView.put(id, holder);
		try {
			// With 3 holders stored, position 2 replaces its entry, 3 is appended, and 5 makes add
			// throw, so it is not recorded.
			if (id < mAllView.size()) {
				mAllView.set(id, holder);
			} else {
				mAllView.add(id, holder);
			}
		} catch (Exception e) {
			// position may lie beyond the current size of mAllView
		}

		return view;

	}

	/**
	 * True only while some holder was last bound at idx and setSource has not cleared the map
	 * since.
	 */
	public boolean getPositionIsVisible(int idx) {
		if (mVisibleView.containsKey(idx)) {
			return true;
		}
		return false;
	}

	public void toggle(int index) {
		currentClickedPosition = index;
	}

	public int getCurrentIndexOfDetail() {
		return currentClickedPosition;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public void setSource(List<T> list) {
		this.mList = list;
		// Old positions no longer match the new list, so the visible map is emptied; mAllView is
		// kept.
		mVisibleView.clear();
		notifyDataSetChanged();
	}

	public List<Integer> getCheckedItemPositions() {
		final List<Integer> positionList = new ArrayList<Integer>(0);
		if (mChoiceMode == CHOICE_MODE_NONE || mCheckStates == null) {
			return positionList;
		}

		// SparseBooleanArray keeps its keys sorted, so positions come back in ascending order;
		// keys stored as false by setCheckedStateByIndex stay in the array but are skipped.
		for (int i = 0; i < mCheckStates.size(); i++) {
			final int key = mCheckStates.keyAt(i);
			if (mCheckStates.get(key)) {
				positionList.add(key);
			}
		}

		return positionList;
	}

	public List<T> getCheckedItems() {
		final List<T> objectList = new ArrayList<T>(0);
		if (mChoiceMode == CHOICE_MODE_NONE || mCheckStates == null) {
			return objectList;
		}
		for (int i = 0; i < mCheckStates.size(); i++) {
			final int key = mCheckStates.keyAt(i);
			if (mCheckStates.get(key)) {
				// Each checked key is read back from the list by index, so a checked position past
				// the end of the list throws.
				objectList.add(getSourceByIndex(key));
			}
		}

		return objectList;
	}

	/**
	 * Returns the holder of a visible row, otherwise falls back to the list of all created holders.
	 * 
	 * @param idx
	 * @return
	 */
	public MainAdapter<T>.ViewHolder getViewHolder(int idx) {
		// Falls back to mAllView, whose get throws for an index past its size.
		if (mVisibleView.get(idx) == null) {
			return mAllView.get(idx);
		}
		return mVisibleView.get(idx);
	}

	public void refrushAdapter() {
		notifyDataSetChanged();

	}

	public List<T> getSource() {
		return this.mList;
	}

	public T getSourceByIndex(int idx) {
		return this.mList.get(idx);
	}

	public void deleteSourceByIndex(int idx) {
		// Check states are keyed by position and are not shifted when an item is removed.
		this.mList.remove(idx);
		notifyDataSetChanged();
	}

	public void removeAllData() {
		this.mList.clear();
		notifyDataSetChanged();
	}

	public void addSource(List<T> list) {
		if (list != null) {
			this.mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void setCheckedStateByIndex(int idx, boolean checked) {
		// Ignored until setChoiceMode has created the array.
		if (mCheckStates != null)
			mCheckStates.put(idx, checked);
	}

	public SparseBooleanArray getCheckedStates() {
		return mCheckStates;
	}

	public int getChoiceMode() {
		return mChoiceMode;
	}

	public void setChoiceMode(int choiceMode) {
		mChoiceMode = choiceMode;
		// Going back to none keeps the array, so the getters return empty lists, and a later
		// non-none mode resumes with the old states.
		if (mChoiceMode != CHOICE_MODE_NONE && mCheckStates == null) {
			mCheckStates = new SparseBooleanArray();
		}
	}

	/**
	 * 高亮文本
	 */
	private String highLightText = "";
	/* 是否显示展开按钮 */
	private boolean showExpendTextView = false;
	public int groupPosition = -1;

	public String getHighLightText() {
		return highLightText;
	}

	public void setHighLightText(String highLightText) {
		this.highLightText = highLightText;
	}

	public boolean isShowExpendTextView() {
		return showExpendTextView;
	}

	public void setShowExpendTextView(boolean showExpendTextView) {
		this.showExpendTextView = showExpendTextView;
	}

	/**
	 * Pairs a row view with the position it last bound (viewId, -1 before the first bind) and
	 * carries its own data slot, separate from the View's tag.
	 */
	public class ViewHolder {
		public View view;
		public int viewId = -1;
		Object data;
		public Object getTag(){
			return data;
		}
		public void setTag(Object data){
			this.data = data;
		}

	}

	/**
	 * 创建view
	 *
	 * @param convertView
	 * @param object
	 * @return
	 */
	public abstract View newView(View convertView, T object);

	/**
	 * 填充view
	 *
	 * @param convertView
	 * @param context
	 * @param position
	 * @param object
	 * @param isCurrentClicked
	 *            whether position is the currently clicked position
	 */
	public abstract void bindView(View convertView, Context context, int position, T object, boolean isCurrentClicked);

}
