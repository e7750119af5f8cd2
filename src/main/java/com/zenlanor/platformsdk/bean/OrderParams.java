/*
 * Serializable parameter object for a payment order. The constructor fixes the six required
 * values, and only remark and notifyUrl can be set afterwards. The other optional fields have
 * getters but no setters or constructor arguments, so on a freshly built object they read as null,
 * and dicId reads as 0.
 */
package com.zenlanor.platformsdk.bean;

import java.io.Serializable;

/**
 * 支付订单参数：订单号、商品名、总价、内容与用户令牌为必填，其余可选
 */
public class OrderParams implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bpOrderId;
	private String goodsName;
	private String totalPriceStr;
	private String content;
	private String pprdig;
	private String ppinf;
	private String remark;
	private String bpParams;
	private String notifyUrl;
	private String returnUrl;
	private String showUrl;
	private String orderUrl;
	private String payLimit;
	/**
	 * Declared as an int rather than a String, so an unset value reads as 0, not null.
	 */
	private int dicId;
	private String payUnid;

	/**
	 * The constructor does no checking, so a null or empty required value is stored exactly as
	 * given.
	 */
	public OrderParams(String bpOrderId, String goodsName, String totalPriceStr, String content,
			String pprdig, String ppinf) {
		this.bpOrderId = bpOrderId;
		this.goodsName = goodsName;
		this.totalPriceStr = totalPriceStr;
		this.content = content;
		this.pprdig = pprdig;
		this.ppinf = ppinf;
	}

	public String getBpOrderId() {
		return bpOrderId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getTotalPriceStr() {
		return totalPriceStr;
	}

	public String getContent() {
		return content;
	}

	public String getPprdig() {
		return pprdig;
	}

	public String getPpinf() {
		return ppinf;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getBpParams() {
		return bpParams;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public String getShowUrl() {
		return showUrl;
	}

	public String getOrderUrl() {
		return orderUrl;
	}

	public String getPayLimit() {
		return payLimit;
	}

	public int getDicId() {
		return dicId;
	}

	public String getPayUnid() {
		return payUnid;
	}
}
