/*
 * Carries the inputs of a single-game task: the game id, set by the constructor and changeable
 * later, plus an optional company id, device token and game name.
 */
package com.telnovel.game.shouyougame.task;

import com.zenlanor.fz.syframework.task.ATaskMark;

public class GameTaskMark extends ATaskMark {
	private int gameId;
	private String companyId;// 公司标识符
	private String deviceToken;// 设备标识符
	private String gameName;

	/**
	 * Requires a game id; the other three fields stay null until their setters are called.
	 */
	public GameTaskMark(int gameId) {
		super();
		this.gameId = gameId;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

}
