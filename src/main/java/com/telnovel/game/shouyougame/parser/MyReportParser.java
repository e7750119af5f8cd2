/*
 * Parses the "data" object into a MyReportModel after errno and the error message are recorded.
 */
package com.telnovel.game.shouyougame.parser;

import com.telnovel.game.shouyougame.bean.MyReportModel;
import com.telnovel.game.util.L;

import org.json.JSONObject;

/**
 * 我的上报详情解析
 *
 */
public class MyReportParser extends SYBaseParser<MyReportModel> {
    
    
    @Override
    protected MyReportModel parseData(JSONObject dataJSON) throws Exception {
        // 解析错误码和错误信息
        parseInfo(dataJSON);
        L.e("dataJSON:  ", dataJSON.toString());
        // 解析实际数据
        JSONObject contentJSON = dataJSON.optJSONObject("data");
        // Unlike SYBaseParser, a missing "data" still reaches parseContent, so the result is an
        // empty model rather than null.
        return parseContent(contentJSON);
    }
   

    /**
     * 解析数据,为空时返回空的Model
     */
    @Override
    protected MyReportModel parseContent(JSONObject dataJSON) throws Exception {
        MyReportModel model = new MyReportModel();
        if (dataJSON != null) {
            model.parse(dataJSON);
        }
        return model;
    }

}
