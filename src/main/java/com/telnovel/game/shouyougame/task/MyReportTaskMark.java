/*
 * Task mark for the my-report request. It holds a packageNames string and a refresh state, which
 * starts at 1 and is exposed through IRefreshMark.
 */
package com.telnovel.game.shouyougame.task;

import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.IRefreshMark;

public class MyReportTaskMark extends ATaskMark implements IRefreshMark {

	private String packageNames;
	private int refreshState = 1;

	public String getPackageNames() {
		return packageNames;
	}

	public void setPackageNames(String packageNames) {
		this.packageNames = packageNames;
	}

	@Override
	public void setRefreshState(int refreshState) {
		this.refreshState = refreshState;
	}

	@Override
	public int getRefreshState() {
		return refreshState;
	}
}
