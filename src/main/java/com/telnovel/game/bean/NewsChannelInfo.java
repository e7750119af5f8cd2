/*
 * Plain holder for one page of news, filled only through setters with no parser of its own. The
 * paging values curPage, pageSize, total and more are all kept as strings, so callers must parse
 * them.
 */
package com.telnovel.game.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一页新闻列表：分页信息、列表和头图
 */
public class NewsChannelInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String curPage;
	private String pageSize;
	private String total;
	private String more;
	private ArrayList<NewsDetail> datas;
	/**
	 * A separate list for the header images, using the same NewsDetail type as the rows; both
	 * lists are null until set and are stored as given.
	 */
	private ArrayList<NewsDetail> topImages;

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

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getMore() {
		return more;
	}

	public void setMore(String more) {
		this.more = more;
	}

	public ArrayList<NewsDetail> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<NewsDetail> datas) {
		this.datas = datas;
	}

	public ArrayList<NewsDetail> getTopImages() {
		return topImages;
	}

	public void setTopImages(ArrayList<NewsDetail> topImages) {
		this.topImages = topImages;
	}
}
