/*
 * A ListView that loads data one page at a time. An empty header that cannot be selected sits
 * above the items, and a text footer below them shows the load state. Stopping a scroll at the end
 * of the list, or tapping the footer, both go through load(). load() calls the listener only when
 * the footer is present, no load is in progress and the last page has not been reached. Each
 * onLoad must be answered with onLoadComplete or onLoadCompleteError, otherwise isLoading stays
 * true and no further load ever starts.
 */
package com.zenlanor.cyframeandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 分页加载的列表：列表前有一个头部（所以点击位置要减1），列表后的底部显示加载状态。
 * 滚到底部或点击底部时，只要没有在加载且不是最后一页，就调用OnLoadListener.onLoad加载下一页；
 * 调用者在数据到达后调用onLoadComplete（已加载数不小于setDatasize的总数时为最后一页），
 * 失败时调用onLoadCompleteError。
 */
public class CYouPullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadListener {
		void onLoad();
	}

	private OnLoadListener onLoadListener;
	private TextView footerTv;
	private boolean hasFooter = true;
	private boolean isLoading = false;
	private boolean isLast = false;
	/**
	 * -1 means the total is unknown, and onLoadComplete then never marks the last page.
	 */
	private int datasize = -1;
	/**
	 * Adapter position of the last visible row, counting header and footer rows; it is refreshed
	 * on every scroll callback.
	 */
	private int lastVisibleItem = 0;

	public CYouPullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public CYouPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		addHeaderView(new View(context), null, false);
		footerTv = new TextView(context);
		footerTv.setGravity(Gravity.CENTER);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		footerTv.setPadding(0, padding, 0, padding);
		footerTv.setText("加载更多");
		footerTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				load();
			}
		});
		addFooterView(footerTv, null, false);
		setOnScrollListener(this);
	}

	public void setonLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	/** 数据总数 */
	public void setDatasize(int datasize) {
		this.datasize = datasize;
	}

	public void setLast(boolean isLast) {
		this.isLast = isLast;
		footerTv.setText(isLast ? "已全部加载" : "加载更多");
	}

	public boolean isLast() {
		return isLast;
	}

	public void onLoadComplete() {
		isLoading = false;
		// Header and footer rows are subtracted so only data items are counted; for example an
		// adapter count of 22 with one header and one footer gives 20, which is the last page when
		// datasize is 20.
		int count = getAdapter() == null ? 0 : getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
		setLast(datasize >= 0 && count >= datasize);
	}

	public void onLoadCompleteError() {
		isLoading = false;
		footerTv.setText("加载失败，点击重试");
	}

	/** 去掉底部，不再加载 */
	public void remoreFooterView() {
		if (hasFooter) {
			removeFooterView(footerTv);
			hasFooter = false;
		}
	}

	private void load() {
		if (!hasFooter || isLoading || isLast || onLoadListener == null) {
			return;
		}
		isLoading = true;
		footerTv.setText("正在加载…");
		onLoadListener.onLoad();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The adapter count includes the footer row, so this holds once the footer itself is
		// visible and scrolling has stopped.
		if (scrollState == SCROLL_STATE_IDLE && getAdapter() != null && lastVisibleItem >= getAdapter().getCount() - 1) {
			load();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, first visible 15 with 6 rows visible gives position 20.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
	}
}
