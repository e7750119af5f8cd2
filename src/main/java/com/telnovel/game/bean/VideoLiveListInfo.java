/*
 * One page of a paged live-stream list: paging figures kept as strings exactly as set, plus the
 * page's GameLiveDetailInfo items. A plain bean with getters and setters, Serializable so a whole
 * page can be passed in an Intent or Bundle.
 */
package com.telnovel.game.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一页直播列表
 */
public class VideoLiveListInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Paging values are strings, so callers must parse curPage, pageSize and rowCount before doing
	 * arithmetic on them.
	 */
	private String curPage;
	private String pageSize;
	private String rowCount;
	private String more;
	/**
	 * Null until setDataList is called; the getter returns this same list, not a copy.
	 */
	private ArrayList<GameLiveDetailInfo> dataList;

	public String getCurPage() {
		return curPage;
	}

	public void setCurPage(String curPage) {
		this.curPage = curPage;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getRowCount() {
		return rowCount;
	}

	public void setRowCount(String rowCount) {
		this.rowCount = rowCount;
	}

	public String getMore() {
		return more;
	}

	public void setMore(String more) {
		this.more = more;
	}

	public ArrayList<GameLiveDetailInfo> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<GameLiveDetailInfo> dataList) {
		this.dataList = dataList;
	}
}
