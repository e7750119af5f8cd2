/*
 * Callback for an order query; onSuccess receives a map of OrderInfo keyed by order id.
 */
package com.zenlanor.platformsdk.callback;

import com.zenlanor.platformsdk.bean.OrderInfo;

import java.util.Map;

/**
 * 查询订单的回调，成功时返回以订单ID为键的订单信息
 */
public interface OrderInfoCallBack {

	public void onSuccess(Map<String, OrderInfo> infos);

	public void onFailed(String error);

}
