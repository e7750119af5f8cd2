/*
 * Parses the result array of a support-reply response into FeedbackMessage beans. Entries the bean
 * factory rejects are dropped, and null input or bad JSON gives an empty list.
 */
package com.telnovel.game.parse;

import com.telnovel.game.bean.FeedbackMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客服回复列表：{"result":[reply, ...]}
 */
public class FeedbackListParser {

    public static ArrayList<FeedbackMessage> parseReplyToFeedbackMessageList(String jsonStr) {
        ArrayList<FeedbackMessage> list = new ArrayList<FeedbackMessage>();
        if (jsonStr == null) {
            return list;
        }
        try {
            JSONArray array = new JSONObject(jsonStr).optJSONArray("result");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Entries that are not objects reach createFromJSON as null. Only non-null
                    // messages are kept, and a skipped entry does not stop the loop.
                    FeedbackMessage msg = FeedbackMessage.createFromJSON(array.optJSONObject(i));
                    if (msg != null) {
                        list.add(msg);
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON prints the trace and returns whatever was collected before the error.
            e.printStackTrace();
        }
        return list;
    }
}
