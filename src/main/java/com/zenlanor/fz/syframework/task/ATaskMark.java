/*
 * A status holder that loaders update while they work. The status starts at HANDLE_WAIT, and
 * reinitTaskMark returns it there with the error code cleared. Subclasses override isLoadEnd and
 * isSubTaskMarkOf to add paging or relations between tasks.
 */
package com.zenlanor.fz.syframework.task;

/**
 * 任务标记基类：记录一个加载任务的状态。<br/>
 * 状态：0 完成，1 执行中，2 出错，3 等待加载（新建或重置的标记），4 已加载缓存。
 */
public abstract class ATaskMark {

	/** 任务完成 */
	public static final int HANDLE_OVER = 0;
	/** 任务执行中 */
	public static final int HANDLE_DOING = 1;
	/** 任务出错 */
	public static final int HANDLE_ERROR = 2;
	/** 等待加载 */
	public static final int HANDLE_WAIT = 3;
	/** 已加载缓存 */
	public static final int HANDLE_CACHE = 4;

	protected int taskStatus = HANDLE_WAIT;

	/**
	 * Set by callers; reset to 0.
	 */
	protected int errorCode;

	public int getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * 数据是否已全部加载：非分页任务成功一次即为加载完毕
	 */
	public boolean isLoadEnd() {
		// HANDLE_CACHE does not count here, unlike in APageTaskMark.
		return taskStatus == HANDLE_OVER;
	}

	/**
	 * 是否为另一个任务的子任务，默认不是
	 */
	public boolean isSubTaskMarkOf(ATaskMark taskMark) {
		return false;
	}

	/**
	 * 重置为新建时的状态，以便重新加载
	 */
	public void reinitTaskMark() {
		taskStatus = HANDLE_WAIT;
		errorCode = 0;
	}
}
