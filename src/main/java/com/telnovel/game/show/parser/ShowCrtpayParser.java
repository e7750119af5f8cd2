/*
 * Builds a ShowCrtpayBean from the "obj" object of a payment-preparation response; bean stays null
 * if the factory throws.
 */
package com.telnovel.game.show.parser;

import com.telnovel.game.show.bean.ShowCrtpayBean;

import org.json.JSONObject;

/**
 * 准备充值Parser
 */
public class ShowCrtpayParser extends ShowBaseParser {
    public ShowCrtpayBean bean;

    public ShowCrtpayParser(String jsonStr) {
        super(jsonStr);
        try {
            JSONObject obj = root.optJSONObject("obj");
            bean = ShowCrtpayBean.createFromJSON(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
