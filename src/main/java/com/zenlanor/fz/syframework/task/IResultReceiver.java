package com.zenlanor.fz.syframework.task;

import com.zenlanor.fz.syframework.net.Response;

/**
 * 返回类接口<br>
 * 
 */
public interface IResultReceiver {
	/**
	 * 界面结果
	 * 
	 * @param task
	 *            对应此次任务
	 * @param t
	 *            经过解析得到的对象
	 * @param httpInfo
	 *            封装后的 http返回信息
	 * @param e
	 *            解析器返回错误码时带有错误信息的异常，否则为null
	 */
	public void receiveResult(ATaskMark task, Object t, Response httpInfo,
			Exception e);
}
