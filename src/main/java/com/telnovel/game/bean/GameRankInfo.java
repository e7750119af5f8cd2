/*
 * Holds one page of the online game ranking: the row count kept as text and the list of games,
 * both null until their setters are called.
 */
package com.telnovel.game.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一页网游排行
 */
public class GameRankInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String rowCount;
	private ArrayList<GameRankDetail> datas;

	public String getRowCount() {
		return rowCount;
	}

	public void setRowCount(String rowCount) {
		this.rowCount = rowCount;
	}

	public ArrayList<GameRankDetail> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<GameRankDetail> datas) {
		this.datas = datas;
	}
}
