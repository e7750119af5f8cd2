/*
 * Bridges an Ajax request to a result receiver: it becomes the request's listener, registers in
 * TaskManager on send, sets a status code on the task mark in each callback and forwards results.
 * Success and a paged cancel set 0, progress 1, errors 2, a non-paged cancel 3 and cached results
 * 4.
 */
package com.zenlanor.fz.syframework.task;

import android.content.Context;

import com.zenlanor.fz.syframework.net.Ajax;
import com.zenlanor.fz.syframework.net.AjaxListener;
import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.parser.BasePageParser;
import com.zenlanor.fz.syframework.parser.Parser;

/***
 * task代理 类<br/>
 * 
 */
public class TaskOperationProxy extends TaskOperation implements
		AjaxListener<Object> {

	private Ajax ajax;
	private TaskManager taskManager;

	public TaskOperationProxy(Context context, Ajax ajax, ATaskMark taskMark,
			IResultReceiver receiver) {
		this.ajax = ajax;
		this.ajax.setAjaxListener(this);

		this.taskManager = TaskManager.getInstance();
		this.setTaskMark(taskMark);
		this.setResultReceiver(receiver);
	}

	public void send() {
		// Registered before sending so an equal request can find this one through TaskManager
		// while it runs; onFinish or onCancel removes it.
		taskManager.putTaskOperation(taskMark, this);
		ajax.send();
	}

	public void abort() {
		if (ajax != null) {
			ajax.abort();
			// Once nulled, later onSuccess or onCacheLoaded calls find no parser and skip the
			// error-code and page checks.
			ajax = null;
		}
	}

	@Override
	public void onFinish(Response httpInfo) {
		if (taskManager.contains(taskMark)) {
			taskManager.removeTaskOperatioin(taskMark);
		}
	}

	@Override
	public void onError(Ajax cb, Response httpInfo) {
		taskMark.setTaskStatus(2);
		if (receiver != null) {
			// The receiver gets a null result and a null exception, so the failure shows only in
			// httpInfo and the status value 2.
			receiver.receiveResult(taskMark, null, httpInfo, null);
		}
	}

	@Override
	public void onBefore(Response httpInfo) {
	}

	@Override
	public void onCancel(Response httpInfo) {
		// Paged marks go back to 0 while other marks get 3.
		if (taskMark instanceof APageTaskMark) {
			taskMark.setTaskStatus(0);
		} else {// 旧的队列默认0能执行
			taskMark.setTaskStatus(3);
		}
		// 目标是消除当前的独头任务表
		if (taskManager.contains(taskMark)) {
			taskManager.removeTaskOperatioin(taskMark);
		}
	}

	@Override
	public void onSuccess(Object obj, Response httpInfo) {
		taskMark.setTaskStatus(0);
		
		Parser<?,?> parser = null;
		if (ajax!=null) {
			parser = ajax.getParser();
		}
		
		Exception e = null;
		// A nonzero parser error code sets status 2, yet the parsed object is still delivered,
		// together with an exception carrying the parser's message.
		if (parser != null && parser.getErrCode() != 0) {
			taskMark.setErrorCode(parser.getErrCode());
			taskMark.setTaskStatus(2);
			e = new Exception(parser.getErrMsg());
		}

		if ((parser instanceof BasePageParser<?>)
				&& (taskMark instanceof APageTaskMark)) {
			APageTaskMark.PageInfo pageInfo = ((APageTaskMark) taskMark).getPageInfo();
			// Totals are copied only while the stored page count is zero or less: a parser
			// reporting 5 pages fills an empty PageInfo once, and later pages leave it at 5.
			if (pageInfo.getPageCount() <= 0) {
				BasePageParser<?> pageParser = (BasePageParser<?>) parser;
				pageInfo.setRecordCount(pageParser.getRecordCount());
				pageInfo.setPageCount(pageParser.getPageCount());
			}
		}

		if (receiver != null) {
			receiver.receiveResult(taskMark, obj, httpInfo, e);
		}
	}

	@Override
	public void onProgress(Response httpInfo, long current, long total) {
		taskMark.setTaskStatus(1);
	}

	@Override
	public void onCacheLoaded(Object obj, Response httpInfo) {
		// Cached results skip the error-code check and always pass a null exception.
		taskMark.setTaskStatus(4);
		
		Parser<?,?> parser = null;
		if (ajax!=null) {
			parser = ajax.getParser();
		}
		
		if ((parser instanceof BasePageParser<?>)
				&& (taskMark instanceof APageTaskMark)) {
			APageTaskMark.PageInfo pageInfo = ((APageTaskMark) taskMark).getPageInfo();
			if (pageInfo.getPageCount() <= 0) {
				BasePageParser<?> pageParser = (BasePageParser<?>) parser;
				pageInfo.setRecordCount(pageParser.getRecordCount());
				pageInfo.setPageCount(pageParser.getPageCount());
			}
		}

		if (receiver != null) {
			receiver.receiveResult(taskMark, obj, httpInfo, null);
		}
	}
}
