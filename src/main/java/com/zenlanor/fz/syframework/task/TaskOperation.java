/*
 * Holds the task mark and result receiver shared by TaskManager and TaskOperationProxy; destory
 * clears both and then calls the overridable onDestory hook.
 */
package com.zenlanor.fz.syframework.task;

/**
 * 该类是经过ajax封装的，可以有状态记录、基本方法操作。<br/>
 * 
 */
public class TaskOperation {

	/**
	 * 任务标记
	 */
	protected ATaskMark taskMark;
	/**
	 * 接收返回消息接收类<br/>
	 */
	protected IResultReceiver receiver;

	TaskOperation() {

	}

	public ATaskMark getTaskMark() {
		return taskMark;
	}

	public void setTaskMark(ATaskMark taskMark) {
		this.taskMark = taskMark;
	}

	public IResultReceiver getResultReceiver() {
		return receiver;
	}

	public void setResultReceiver(IResultReceiver receiver) {
		this.receiver = receiver;
	}

	public void destory() {
		taskMark = null;
		receiver = null;
		onDestory();
	}

	public void onDestory() {

	}
}
