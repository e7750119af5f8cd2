/*
 * Gathers every Ajax callback (before, progress, success, error, cancel, finish and cache-loaded)
 * into one interface, so a single object can listen to a whole request.
 */
package com.zenlanor.fz.syframework.net;

/**
 * DataType is the parser's result type and is shared by onSuccess and onCacheLoaded. The methods
 * redeclared below only add documentation to the inherited ones.
 */
public interface AjaxListener<DataType> extends OnProgressListener,
		OnBeforeListener, OnSuccessListener<DataType>, OnErrorListener,
		OnCancelListener, OnFinishListener, OnCacheLoadedListener<DataType> {

	/**
	 * 准备执行任务的时候调用
	 * 
	 * @see com.zenlanor.fz.syframework.net.OnBeforeListener
	 */
	@Override
	public void onBefore(Response response);

	/**
	 * 正在执行任务的时候，依据进度变化调用
	 * 
	 * @see com.zenlanor.fz.syframework.net.OnProgressListener
	 */
	@Override
	public void onProgress(Response response, long progress, long max);

	/**
	 * 任务执行成功的时候调用
	 * 
	 * @see com.zenlanor.fz.syframework.net.OnSuccessListener
	 */
	@Override
	public void onSuccess(DataType data, Response response);

	/**
	 * 任务执行失败的时候调用
	 * 
	 * @see com.zenlanor.fz.syframework.net.OnErrorListener
	 */
	@Override
	public void onError(Ajax ajax, Response response);

	/**
	 * 任务执行结束的时候调用
	 * 
	 * @see com.zenlanor.fz.syframework.net.OnFinishListener
	 */
	@Override
	public void onFinish(Response response);

	/**
	 * 任务被取消的时候调用
	 * 
	 * @see com.zenlanor.fz.syframework.net.OnCancelListener
	 */
	@Override
	public void onCancel(Response response);

	/**
	 * 当任务配置有缓存加载时，成功加载缓存后调用
	 * 
	 * @see com.zenlanor.fz.syframework.net.OnCacheLoadedListener
	 */
	@Override
	public void onCacheLoaded(DataType data, Response response);
}
