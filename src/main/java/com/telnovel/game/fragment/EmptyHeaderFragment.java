/*
 * Supplies a list header that holds an empty-state view for page-list fragments with no data; the
 * view stays hidden until showHeaderViews is called. getInstanceEmptyView builds the header lazily
 * and initHeaderView adds it to an XListView. The show, hide and setter methods all act on that
 * same inner view, so it must be built before they are called. getHeaderObject returns null and
 * onPageResume does nothing.
 */
package com.telnovel.game.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.telnovel.game.R;
import com.telnovel.game.fragment.headerpage.AbsPageListFragment;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

/**
 * 可增加空界面的Fragment,用于当Fragment里面没有数据时显示
 */
public class EmptyHeaderFragment extends AbsPageListFragment {

	private NormalEmptyView headEmptyView = null;

	private FrameLayout emptyViewLayout = null;

	/**
	 * 获取空界面布局,不存在时创建
	 */
	public FrameLayout getInstanceEmptyView() {
		// If either view is missing, both are rebuilt, so a new wrapper is returned.
		if (headEmptyView == null || emptyViewLayout == null) {
			emptyViewLayout = new FrameLayout(getActivity());
			headEmptyView = new NormalEmptyView(getActivity(), null);
			headEmptyView.setEmptyRes(R.string.strategy_empty);
			headEmptyView.setEmptyType(3);
			// Starts hidden, so the header takes no space until showHeaderViews.
			headEmptyView.setVisibility(View.GONE);

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			emptyViewLayout.addView(headEmptyView, layoutParams);
		}
		return emptyViewLayout;
	}

	@Override
	public ScrollableHeader.HeaderObject getHeaderObject() {
		return null;
	}

	public void initHeaderView(XListView listView) {
		listView.addHeaderView(getInstanceEmptyView());
	}

	/**
	 * Throws NullPointerException if getInstanceEmptyView has not run yet; the same holds for the
	 * other setters.
	 */
	public void showHeaderViews() {
		headEmptyView.setVisibility(View.VISIBLE);
	}

	public void hideHeaderViews() {
		headEmptyView.setVisibility(View.GONE);
	}

	/**
	 * 设置空界面文字
	 */
	public void setEmptyViewRes(int res) {
		headEmptyView.setEmptyRes(res);
	}

    public void setEmptyType(int type) {
        headEmptyView.setEmptyType(type);
    }

	@Override
	public void onPageResume() {

	}

	/**
	 * 把view从父布局中移除
	 */
	public void removeSelfFromParent(View view) {
		// Does nothing when the view is null or has no ViewGroup parent.
		if (view != null) {
			ViewParent parent = view.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				ViewGroup p = (ViewGroup) parent;
				p.removeView(view);
			}
		}
	}

}
