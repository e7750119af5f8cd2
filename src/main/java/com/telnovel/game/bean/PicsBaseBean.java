/*
 * Wraps the response's result; Gson leaves it null when absent.
 */
package com.telnovel.game.bean;

/**
 * 囧图列表接口的外层，由 Gson 解析
 */
public class PicsBaseBean {

	private PicsBean result;

	public PicsBean getResult() {
		return result;
	}
}
