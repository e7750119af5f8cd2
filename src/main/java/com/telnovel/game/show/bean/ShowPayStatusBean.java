package com.telnovel.game.show.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** 秀场 充值订单状态: status为"PAYED"时已支付 */
public class ShowPayStatusBean implements Serializable {

    private String status; // 订单状态
    private String money; // 充值金额

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMoney() {
        return money;
    }

    public static ShowPayStatusBean createFromJSON(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        ShowPayStatusBean bean = new ShowPayStatusBean();
        bean.setStatus(jsonObject.optString("status"));
        bean.setMoney(jsonObject.optString("money"));
        return bean;
    }
}
