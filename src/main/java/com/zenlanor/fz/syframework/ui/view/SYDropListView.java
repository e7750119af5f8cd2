package com.zenlanor.fz.syframework.ui.view;

/**
 * 自带下拉刷新头和上拉加载尾的列表（如DropDownUpListView），列表页不再给它加尾部。
 */
public interface SYDropListView extends IRefreshListener.OnHeaderRefreshListener,
		IRefreshListener.OnFooterRefreshListener {
}
