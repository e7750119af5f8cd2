/*
 * Base for parsers that want one model from a response: it records errno and message, then builds
 * a model from the first element of "data.list" through createModel.
 */
package com.telnovel.game.shouyounet.parser;

import com.telnovel.game.shouyounet.bean.ShouyouBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手游json模型解析器基类
 * 
 */
public abstract class ShouyouModelParser extends ShouyouBaseParser<ShouyouBaseModel> {

    protected abstract ShouyouBaseModel createModel();

    @Override
    public ShouyouBaseModel parse(String source) throws JSONException {
        JSONObject jobj = new JSONObject(source);
        parseError(jobj);
        JSONObject data = jobj.optJSONObject("data");
        ShouyouBaseModel result = null;
        // 取列表中的第一个元素作为模型
        if (null != data && data.has("list")) {
            JSONArray arr = data.getJSONArray("list");
            // Only index 0 is read and later entries are ignored. On an empty list getJSONObject
            // throws a JSONException to the caller, not null.
            if (arr.getJSONObject(0) != null) {
                result = createModel();
                result.parse(arr.getJSONObject(0));
            }
        }

        return result;
    }

}
