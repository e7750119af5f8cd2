/*
 * more is a string here, so it must be parsed before that comparison.
 */
package com.telnovel.game.bean;

import java.util.ArrayList;

/**
 * 囧图列表的一页，由 Gson 解析：more 大于 0 时还有下一页
 */
public class PicsBean {

	private String more;

	private ArrayList<PicsItemBean> content;

	public String getMore() {
		return more;
	}

	public ArrayList<PicsItemBean> getContent() {
		return content;
	}
}
