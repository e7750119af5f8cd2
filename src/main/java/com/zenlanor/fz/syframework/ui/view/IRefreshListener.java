package com.zenlanor.fz.syframework.ui.view;

/**
 * 下拉刷新、上拉加载的回调。
 */
public interface IRefreshListener {

	/**
	 * 头部下拉刷新
	 */
	public interface OnHeaderRefreshListener {
		/** 开始刷新 */
		public void onHeaderRefresh();

		/** 刷新完成 */
		public void onHeaderRefreshComplete();
	}

	/**
	 * 底部上拉加载
	 */
	public interface OnFooterRefreshListener {
		/** 开始加载下一页 */
		public void onFooterRefresh();

		/** 本次加载完成 */
		public void onFooterRefreshComplete();

		/** 已全部加载，不再加载 */
		public void onFooterRefreshFinish();
	}
}
