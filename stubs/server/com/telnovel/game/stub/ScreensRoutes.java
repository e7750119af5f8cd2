package com.telnovel.game.stub;

import com.telnovel.game.GlobleConstant;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server routes of part screens (its data in stubs/data/screens/): the news detail (from the
 * news that part pages serves), the events list by status and page, and the
 * feedback that a user posts, kept for the JVM with the replies to it, and the message center's push list
 * (messages.json) by content type, the subscribed tags and page. Edited by part screens only.
 */
public class ScreensRoutes implements Routes {

    private static final String PART = "screens";

    private static final JSONArray FEEDBACK = new JSONArray();

    @Override
    public Answer answer(Call call) throws Exception {
        Map<String, String> m;
        if ((m = call.match(GlobleConstant.URL_NEWS_DETAIL)) != null) {
            JSONObject news = Data.find(Data.object("pages", "news.json").getJSONArray("news"), "id", m.get("id"));
            if (news == null) {
                return null;
            }
            JSONObject result = new JSONObject(news.toString()).put("newsTitle", news.optString("title"))
                    .put("content", "<p>" + news.optString("lead") + "</p>").put("newsChannel", news.optString("channel"));
            return Answer.json(new JSONObject().put("result", result));
        }
        if (call.match(GlobleConstant.BaseURL + "/rest/cont/activity/list") != null) {
            JSONObject body = call.json;
            JSONArray status = body.optJSONArray("activityStatus");
            JSONArray events = Data.where(Data.array(PART, "events.json"), "activityStatus", status.join(",").replace("\"", ""));
            int size = body.optInt("pageSize", 10);
            return Answer.json(new JSONObject().put("success", true).put("pageNo", body.optInt("pageNo", 1))
                    .put("totalPage", Data.pages(events, size)).put("list", Data.page(events, body.optInt("pageNo", 1), size)));
        }
        if (call.match(GlobleConstant.URL_FEEDBACK_CREATE) != null) {
            synchronized (FEEDBACK) {
                JSONObject posted = new JSONObject().put("id", 1000 + FEEDBACK.length())
                        .put("content", call.param("content")).put("preId", call.intParam("preId", 0));
                FEEDBACK.put(posted);
                StandInServer.state().put("screens.feedback." + posted.getInt("id"), posted.getString("content"));
                return Answer.json(new JSONObject().put("id", posted.getInt("id")));
            }
        }
        if (call.match(GlobleConstant.URL_FEEDBACK_LIST) != null) {
            synchronized (FEEDBACK) {
                return Answer.json(new JSONObject().put("result",
                        Data.page(FEEDBACK, call.intParam("page", 1), call.intParam("size", 20))));
            }
        }
        if ((m = call.match(GlobleConstant.URL_FEEDBACK_REPLY)) != null) {
            synchronized (FEEDBACK) {
                JSONArray replies = Data.where(FEEDBACK, "preId", m.get("id"));
                return Answer.json(new JSONObject().put("result", replies));
            }
        }
        if (call.match(GlobleConstant.URL_LIST_PUSH) != null && call.json != null
                && (call.json.has("contentTypeEn") || call.json.has("userScope") && !call.json.has("tags"))) {
            // The system messages come without tags, the subscribed games' ones by their tags.
            JSONObject body = call.json;
            JSONArray tags = body.optJSONArray("tags");
            JSONArray typed = Data.where(Data.array(PART, "messages.json"), "contentTypeEn", body.optString("contentTypeEn", "BROADCAST"));
            JSONArray matching = new JSONArray();
            for (int i = 0; i < typed.length(); i++) {
                String tag = typed.getJSONObject(i).optString("tag", null);
                if (tags == null ? tag == null : tag != null && tags.toString().contains("\"" + tag + "\"")) {
                    matching.put(typed.getJSONObject(i));
                }
            }
            return Answer.json(new JSONObject().put("page", new JSONObject().put("totalElements", matching.length())
                    .put("content", Data.page(matching, body.optInt("curPage", 1), body.optInt("pageSize", 10)))));
        }
        return null;
    }
}
