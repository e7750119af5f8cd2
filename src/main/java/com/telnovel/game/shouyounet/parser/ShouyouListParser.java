/*
 * Base for parsers that turn a response's "data.list" array into models, one per entry, each
 * created by the subclass's createModel and filled by the model's own parse. Paging info from
 * "data.pageInfo" is stored on the parser instance, so getPage, getPageCount and getTotal are
 * meaningful only after a parse on that same instance.
 */
package com.telnovel.game.shouyounet.parser;

import com.telnovel.game.shouyounet.bean.ShouyouBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手游json列表解析器基类
 * 
 */
public abstract class ShouyouListParser extends ShouyouBaseParser<ArrayList<ShouyouBaseModel>> {
    // 服务器返回的页数信息, 当前页, 总页数, 总数
    protected int mPage;
    protected int mPageCount;
    protected int mTotal;

    @Override
    public ArrayList<ShouyouBaseModel> parse(String source) throws JSONException {
        JSONObject jobj = new JSONObject(source);
        parseError(jobj);
        JSONObject data = jobj.optJSONObject("data");
        parsePage(data);
        ArrayList<ShouyouBaseModel> result = null;
        // Null comes back when "data" or "list" is absent, while an empty array gives an empty
        // list, so callers can tell the two apart.
        if (null != data && data.has("list")) {
            result = new ArrayList<ShouyouBaseModel>();
            // getJSONArray and getJSONObject throw JSONException if "list" or one of its entries
            // has the wrong type, which ends the whole parse.
            JSONArray array = data.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                ShouyouBaseModel docModel = createModel();
                docModel.parse(array.getJSONObject(i));
                result.add(docModel);
            }
        }

        return result;
    }

    protected void parsePage(JSONObject data) {
        // Without a usable pageInfo the counters keep the values from an earlier parse.
        if (data != null && data.has("pageInfo")) {
            JSONObject pageInfo = data.optJSONObject("pageInfo");
            // pageInfo可能不是json对象
            if (pageInfo != null) {
                mPage = pageInfo.optInt("page");
                mPageCount = pageInfo.optInt("pageCount");
                mTotal = pageInfo.optInt("total");
            }
        }
    }

    /**
     * 模型生成
     */
    protected abstract ShouyouBaseModel createModel();

    public int getPage() {
        return mPage;
    }

    public int getPageCount() {
        return mPageCount;
    }

    public int getTotal() {
        return mTotal;
    }

}
