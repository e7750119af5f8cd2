/*
 * Callback through which FlippingHeaderFragment reports which carousel page was tapped.
 */
package com.telnovel.game.fragment;

/**
 * 点击了列表头部轮播图中的一张；index 从 1 开始
 */
public interface OnHeadViewClickedListener {

    public void onClicked(int index);
}
