/*
 * Supplies a ListView as the adapter content view. A subclass builds the list, and this class
 * turns off its fading edge, fast scroll, scroll bar and selector highlight. Hooks then add
 * headers and, except for SYDropListView, footers. Queued messages refresh the adapter only while
 * the list is attached to a window.
 */
package com.zenlanor.fz.syframework.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlanor.fz.syframework.ui.view.SYDropListView;

/**
 * 基于ListView的Fragment基类
 *
 */
public abstract class AListViewFragment extends AAdapterFragment {

	/**
	 * 构造方法
	 * @param context
	 */
	public AListViewFragment(Context context) {
		super(context);
	}

	/**
	 * 构造方法
	 * @param context
	 * @param useLongClick
	 * 是否使用长按
	 */
	public AListViewFragment(Context context, boolean useLongClick) {
		super(context, useLongClick);
	}

	@Override
	protected AdapterView createContentView(Context context) {
		// The subclass must return a list; null fails at once with NullPointerException, since
		// every later step dereferences it.
		ListView listView = createListView(context);
		if (listView == null) {
			throw new NullPointerException("listView is null, you must create a ListView.");
		}
		
		setListViewParameter(listView);
		addListViewHeader(listView);
		// SYDropListView gets no footer hook, and removeListFooter skips it to match.
		if (!(listView instanceof SYDropListView)) {
			addListViewFooter(listView);
		}
		return listView;
	}
	
	protected abstract ListView createListView(Context context);
	
	protected void setListViewParameter(ListView listView) {
		listView.setFadingEdgeLength(0);
		listView.setFastScrollEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		// A zero cache color hint together with the transparent selector leaves no colored
		// background or highlight drawn behind rows.
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	protected void addListViewHeader(ListView listView) {
	}
	
	protected void addListViewFooter(ListView listView) {
	}
	
	public void removeListHeader(View view) {
		((ListView) containView).removeHeaderView(view);
	}

	public void removeListFooter(View view) {
		if (!(containView instanceof SYDropListView)) {
			((ListView) containView).removeFooterView(view);
		}
	}

	@Override
	protected void subHandleMessage(Message msg) {
		// A null window token means the list is not attached, so the refresh is skipped.
		if(containView.getWindowToken() != null){
			notifyDataSetChanged();
		}
	}
}
