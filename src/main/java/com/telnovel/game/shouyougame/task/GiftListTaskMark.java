/*
 * Task mark for a paged gift list request. It carries a gift type, 1 or 2 by the constants, and a
 * refresh state that IRefreshMark lets other code read and set.
 */
package com.telnovel.game.shouyougame.task;

import com.zenlanor.fz.syframework.task.APageTaskMark;
import com.zenlanor.fz.syframework.task.IRefreshMark;

public class GiftListTaskMark extends APageTaskMark implements IRefreshMark {

	public static final int GIFT_FLAG_QIANG = 1;
	public static final int GIFT_FLAG_TAO = 2;
	/**
	 * Starts at 1 and changes only through setRefreshState.
	 */
	private int refreshState = 1;
	private int giftType = GIFT_FLAG_QIANG;

	public GiftListTaskMark(int giftType) {
		this.giftType = giftType;
	}

	public int getGiftType() {
		return giftType;
	}

	public void setGiftType(int giftType) {
		this.giftType = giftType;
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
