/*
 * Holds the state for a game's review tab: a game code of the kind getDetailEvaluatAjax puts into
 * its URL, an orderts value that starts at 0, a cache-bypass flag that starts false, and a refresh
 * state that starts at 1.
 */
package com.telnovel.game.shouyougame.task;

import com.zenlanor.fz.syframework.task.APageTaskMark;
import com.zenlanor.fz.syframework.task.IRefreshMark;

/**
 * @category 游戏详情评测标签Task标志
 * 
 */
public class GameDetailEvaluatTaskMark extends APageTaskMark implements IRefreshMark {
	private String gameCode;
	private long orderts;
	private boolean isIgnoreCache;
	private int refreshState = 1;

	/**
	 * Leaves gameCode null until setGameCode; passing that null to getDetailEvaluatAjax makes its
	 * replace call throw.
	 */
	public GameDetailEvaluatTaskMark() {}
	
	public GameDetailEvaluatTaskMark(String gameCode) {
		super();
		this.gameCode = gameCode;
	};

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	@Override
	public void setRefreshState(int refreshState) {
		this.refreshState = refreshState;
	}

	@Override
	public int getRefreshState() {
		return refreshState;
	}

	public boolean getIsIgnoreCache() {
		return isIgnoreCache;
	}

	public void setIsIgnoreCache(boolean isIgnoreCache) {
		this.isIgnoreCache = isIgnoreCache;
	}

	public long getOrderts() {
		return orderts;
	}

	public void setOrderts(long orderts) {
		this.orderts = orderts;
	}

}
