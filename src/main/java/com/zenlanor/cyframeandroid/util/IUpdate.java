package com.zenlanor.cyframeandroid.util;

import android.content.Context;

import java.util.Map;

/**
 * 资源处理的接口
 * 
 */
public interface IUpdate {
	/**
	 * 执行更新
	 * 
	 * @param myParams
	 *            后台传递过来的参数
	 * @param mContext
	 *            上下文context
	 */
	public void executeUpdate(Map<String, Object> myParams, Context mContext);
}
