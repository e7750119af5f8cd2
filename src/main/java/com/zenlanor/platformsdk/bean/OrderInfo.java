/*
 * Plain serializable holder for one order's details: two order ids, the goods name, the total
 * price kept as a string, and a status. It does not extend BaseBean, so it has no isValid check;
 * OrderInfoCallBack delivers these objects keyed by order id.
 */
package com.zenlanor.platformsdk.bean;

/**
 * 订单详细信息
 */
public class OrderInfo implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String orderId;
	private String bpOrderId;
	private String goodsName;
	private String totalPriceStr;
	/**
	 * This status is separate from BaseBean's success status, and no allowed values for it are
	 * defined here.
	 */
	private String status;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getBpOrderId() {
		return bpOrderId;
	}

	public void setBpOrderId(String bpOrderId) {
		this.bpOrderId = bpOrderId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getTotalPriceStr() {
		return totalPriceStr;
	}

	public void setTotalPriceStr(String totalPriceStr) {
		this.totalPriceStr = totalPriceStr;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
