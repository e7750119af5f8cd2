/*
 * Paged task mark that also carries a pull-to-refresh state, which starts as REFRESH_DONE until
 * setRefreshState changes it.
 */
package com.zenlanor.fz.syframework.task;

public class MPageTaskMark extends APageTaskMark implements IRefreshMark{

	private int refreshState = REFRESH_DONE;

	@Override
	public String toString() {
		return "MPageTaskMark [taskStatus=" + taskStatus + "]";
	}

	@Override
	public void setRefreshState(int state) {
		this.refreshState=state;
	}

	@Override
	public int getRefreshState() {
		return refreshState;
	}

}
