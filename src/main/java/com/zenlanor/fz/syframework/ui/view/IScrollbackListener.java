/*
 * Nests the single onScrollback callback inside a holder interface.
 */
package com.zenlanor.fz.syframework.ui.view;

/**
 * 回到顶部的回调。
 */
public interface IScrollbackListener {

	public interface OnScrollbackListener {
		/** 滚回顶部 */
		public void onScrollback();
	}
}
