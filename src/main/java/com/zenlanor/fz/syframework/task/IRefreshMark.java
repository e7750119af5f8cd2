package com.zenlanor.fz.syframework.task;

/**
 * 下拉刷新自定义Task属性<br/>
 * 
 */
public interface IRefreshMark {

	/** 下拉刷新定义DOING */
	public static final int REFRESH_DOING = 0;
	/** 下拉刷新定义DONE */
	public static final int REFRESH_DONE = 1;

	/**
	 * 用来标记更新是否完成。
	 * 
	 * @param state
	 *            REFRESH_DOING:正在更新过程，REFRESH_DONE:更新已完成
	 */
	public void setRefreshState(int state);

	/**
	 * 获取刷新状态
	 * 
	 * @return
	 */
	public int getRefreshState();
}
