/*
 * Base class for list pages that show an auto-flipping image carousel as the first header row of
 * their XListView. A subclass calls addListViewHeader once with its list. After that, the other
 * protected helpers fill, clear, show, hide, start or stop the carousel. Each helper does nothing
 * until that call has created mHeadView. Taps on carousel pages go to the listener set by
 * setOnHeadViewClickedListener, which may be set before or after the header is added.
 */
package com.telnovel.game.fragment;

import com.telnovel.game.bean.HeaderImageInfo;
import com.telnovel.game.fragment.headerpage.AbsPageListFragment;
import com.telnovel.game.view.XListView;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;
import com.telnovel.game.view.autoslippingview.AutoSlippingViewPager;

import java.util.List;

/**
 * 列表顶部带自动翻页轮播图的列表页。子类用 addListViewHeader 把轮播图加到列表头部，
 * 再用 setHeaderViews / showHeadView / hideHeadView / removeHeaderViews 更新它。
 */
public abstract class FlippingHeaderFragment extends AbsPageListFragment {

    /**
     * Null until addListViewHeader runs, which is why every helper checks it first.
     */
    private AutoSlippingViewPager mHeadView;

    private OnHeadViewClickedListener mOnHeadViewClickedListener;

    /**
     * 不在头部分页中的列表页（如攻略列表）没有自己的头部对象
     */
    @Override
    public ScrollableHeader.HeaderObject getHeaderObject() {
        return null;
    }

    @Override
    public void onPageResume() {
    }

    /**
     * 创建轮播图并加为 listView 的头部
     */
    protected void addListViewHeader(XListView listView) {
        // A new pager is made on each call; calling again adds a second header and leaves the
        // first one orphaned in the list.
        mHeadView = new AutoSlippingViewPager(getActivity());
        mHeadView.initXlistView(listView);
        mHeadView.setOnPageItemClickListener(new AutoSlippingViewPager.OnPageItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // The field is read at tap time, so a listener set later still gets taps, and with
                // no listener a tap is ignored.
                if (mOnHeadViewClickedListener != null) {
                    mOnHeadViewClickedListener.onClicked(position);
                }
            }
        });
        // addHeaderView puts the carousel above the list rows, so it scrolls away with the list.
        listView.addHeaderView(mHeadView);
    }

    public void setOnHeadViewClickedListener(OnHeadViewClickedListener listener) {
        mOnHeadViewClickedListener = listener;
    }

    protected void setHeaderViews(List<? extends HeaderImageInfo> infos) {
        if (mHeadView != null) {
            mHeadView.setViews(infos);
        }
    }

    protected void removeHeaderViews() {
        if (mHeadView != null) {
            mHeadView.removeViews();
        }
    }

    /**
     * 页面能否响应右滑返回：手指在轮播图上滑动时不能
     */
    public boolean canScrollBack() {
        // With no carousel nothing blocks the back swipe, so the answer is true.
        return mHeadView == null || mHeadView.canScrollBack();
    }

    /** 开始自动轮播 */
    protected void startAutoSlipping() {
        if (mHeadView != null) {
            // Restarts flipping through the pager's own switch, while stopping uses its separate
            // stopAutoSlipping call.
            mHeadView.setAutoSlipping(true);
        }
    }

    /** 停止自动轮播 */
    protected void stopAutoSlipping() {
        if (mHeadView != null) {
            mHeadView.stopAutoSlipping();
        }
    }

    protected void showHeadView() {
        if (mHeadView != null) {
            mHeadView.showRootView();
        }
    }

    protected void hideHeadView() {
        if (mHeadView != null) {
            mHeadView.hideRootView();
        }
    }
}
