/*
 * Holds three long counters read from a JSON object by parse; each is 0 when its key is missing or
 * not numeric.
 */
package com.telnovel.game.shouyounet.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftInfoModel extends ShouyouBaseModel {

    private long perday;
    private long totalQiang;
    private long totalTao;

    public long getPerday() {
        return perday;
    }

    public void setPerday(long perday) {
        this.perday = perday;
    }

    public long getTotalQiang() {
        return totalQiang;
    }

    public void setTotalQiang(long totalQiang) {
        this.totalQiang = totalQiang;
    }

    public long getTotalTao() {
        return totalTao;
    }

    public void setTotalTao(long totalTao) {
        this.totalTao = totalTao;
    }

    /**
     * Relies only on optLong, so nothing here throws despite the declared JSONException;
     * {"perday":5} leaves totalQiang and totalTao at 0.
     */
    @Override
    public void parse(JSONObject jsonObj) throws JSONException {
        setPerday(jsonObj.optLong("perday"));
        setTotalQiang(jsonObj.optLong("totalQiang"));
        setTotalTao(jsonObj.optLong("totalTao"));

    }
}
