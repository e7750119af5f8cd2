/*
 * Plain task mark whose text form shows only its task status.
 */
package com.zenlanor.fz.syframework.task;

public class MTaskMark extends ATaskMark{

	@Override
	public String toString() {
		return "MTaskMark [taskStatus=" + taskStatus + "]";
	}
	
}
