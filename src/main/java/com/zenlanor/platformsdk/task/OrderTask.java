/*
 * Queries several orders in one signed GET. The ids are joined with commas, bpId and the id list
 * are signed with EncryptUtil using the stored key, and the reply's data array becomes OrderInfo
 * objects. The map sent on success keeps the array's order and is keyed by bpOrderId.
 */
package com.zenlanor.platformsdk.task;

import android.content.Context;
import android.os.Handler;

import com.zenlanor.platformsdk.PassportLib;
import com.zenlanor.platformsdk.bean.OrderInfo;
import com.zenlanor.platformsdk.http.JsonHttpResponseHandler;
import com.zenlanor.platformsdk.http.RequestParams;
import com.zenlanor.platformsdk.net.NetManager;
import com.zenlanor.platformsdk.net.NetUrl;
import com.zenlanor.platformsdk.utils.EncryptUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按订单ID查询订单：成功 10000（以订单ID为键的 {@link OrderInfo}），失败 10001
 */
public class OrderTask extends BaseTask {

	public static final int SUCCESS = 10000;
	public static final int FAIL = 10001;

	public OrderTask(Context context) {
		super(context);
	}

	public void getOrder(String[] orderIds, final Handler handler) {
		StringBuilder ids = new StringBuilder();
		// For {"a","b","c"} this builds "a,b,c"; an empty array gives an empty string, which
		// buildMysign then leaves out of the signature.
		for (String id : orderIds) {
			if (ids.length() > 0) {
				ids.append(",");
			}
			ids.append(id);
		}
		// One map feeds both the request parameters and the signature, so every signed field is
		// also sent; sign itself is added afterwards.
		Map<String, String> sort = new HashMap<String, String>();
		sort.put("bpId", PassportLib.mBpId);
		sort.put("bpOrderIds", ids.toString());
		RequestParams params = new RequestParams();
		for (String key : sort.keySet()) {
			params.add(key, sort.get(key));
		}
		params.add("sign", EncryptUtil.buildMysign(sort, PassportLib.mBpKey));
		new NetManager(mContext).doGet(NetUrl.PAY_ORDER_URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// Any status other than the string "1", including a missing one, fails with the
				// server's msg or a default text.
				if (!"1".equals(response.optString("status"))) {
					dispatchMessage(FAIL, response.optString("msg", "查询失败"), handler);
					return;
				}
				Map<String, OrderInfo> infos = new LinkedHashMap<String, OrderInfo>();
				JSONArray data = response.optJSONArray("data");
				for (int i = 0; data != null && i < data.length(); i++) {
					JSONObject item = data.optJSONObject(i);
					OrderInfo info = new OrderInfo();
					info.setOrderId(item.optString("orderId"));
					info.setBpOrderId(item.optString("bpOrderId"));
					info.setGoodsName(item.optString("goodsName"));
					info.setTotalPriceStr(item.optString("totalPriceStr"));
					info.setStatus(item.optString("status"));
					// A repeated bpOrderId replaces the earlier entry.
					infos.put(info.getBpOrderId(), info);
				}
				dispatchMessage(SUCCESS, infos, handler);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				dispatchMessage(FAIL, "请求失败" + statusCode, handler);
			}
		});
	}
}
