/*
 * Pairs any object with a selection flag, so a list can mark which items the user has selected.
 */
package com.telnovel.game.bean;

public class Collection {
	private boolean isSelectedState;
	private Object obj;

	public boolean isSelectedState() {
		return isSelectedState;
	}

	public void setSelectedState(boolean isSelectedState) {
		this.isSelectedState = isSelectedState;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
