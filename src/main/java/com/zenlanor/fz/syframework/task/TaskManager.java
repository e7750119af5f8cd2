/*
 * Shared registry mapping each task mark to the operation running it, so a new request can detect
 * an equal one already running and take over its results. The single instance is created on the
 * first getInstance call.
 */
package com.zenlanor.fz.syframework.task;

import java.util.HashMap;

/**
 * 任务监听管理类<br/>
 * 
 */

public class TaskManager {
	private static TaskManager instance;

	public static TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	/**
	 * 任务标记与任务操作的对应表
	 */
	private HashMap<ATaskMark, TaskOperation> taskMap;

	public HashMap<ATaskMark, TaskOperation> getTaskMap() {
		return taskMap;
	}

	private TaskManager() {
		taskMap = new HashMap<ATaskMark, TaskOperation>();
	}

	public boolean contains(ATaskMark task) {
		return taskMap.containsKey(task);
	}

	public void putTaskOperation(ATaskMark task, TaskOperation taskOperation) {
		// A mark equal to an existing key replaces that key's operation.
		taskMap.put(task, taskOperation);
	}

	public TaskOperation getTaskOperation(ATaskMark task) {
		TaskOperation operation = null;
		// Scans the keys with equals rather than a hash lookup, and re-points the found operation
		// at the caller's mark object, so later status updates land on the caller's mark; returns
		// null when no key matches.
		for (ATaskMark mark : taskMap.keySet()) {
			if (mark.equals(task)) {
				operation = taskMap.get(mark);
				operation.setTaskMark(task);
				return operation;
			}
		}
		return operation;
	}

	public void removeTaskOperatioin(ATaskMark task) {
		taskMap.remove(task);
	}

	/**
	 * 判断当前任务队列中是否有含有参数相同的任务
	 * 
	 * @param task
	 *            排重参数
	 * @return 是否存在
	 */
	public boolean isExistTask(ATaskMark task) {
		TaskOperation taskOperation = getTaskOperation(task);
		return (taskOperation != null);
	}

	/**
	 * 将存在的任务的 receiver状态转移到当前
	 * 
	 * @param receiver
	 * @param task
	 */
	public TaskOperation takeoverExistTask(IResultReceiver receiver,
			ATaskMark task) {
		// The running request's result goes to the new receiver from then on, and the previous
		// receiver gets nothing; returns null when no equal task is running.
		TaskOperation taskOperation = getTaskOperation(task);
		if (taskOperation != null) {
			taskOperation.setResultReceiver(receiver);
		}
		return taskOperation;
	}

}
