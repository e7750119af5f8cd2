/*
 * Turns an alarm broadcast about a gift into a notification that opens GiftDetailActivity for that
 * gift, then removes the matching WarnMessage from the database. The notification text is the gift
 * name followed by a suffix. The suffix comes from the "content" field of a JSON string kept in
 * shared preferences, or from a string resource when that field is empty.
 */
package com.telnovel.game.gift.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telnovel.game.R;
import com.telnovel.game.bean.WarnMessage;
import com.telnovel.game.gift.GiftDetailActivity;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.UIHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing gift id defaults to 0, and that value is still used for the detail screen and
        // the message key.
        int giftId = intent.getIntExtra("game_gift_id", 0);
        String title = intent.getStringExtra("game_detail_name");
        String content = intent.getStringExtra("game_gift_name");

        Intent in = new Intent(context, GiftDetailActivity.class);
        in.putExtra("gift_id", giftId);
        in.putExtra("gift_name", content);

        String warningData =
                SharedPreferenceManager.read(context, "sp_name_local_push_warning",
                        "pref_key_push_warning_gift", "");
        // If the stored preference is empty or not valid JSON, addContent stays empty and the
        // notification shows only the gift name.
        String addContent = "";
        try {
            if (!TextUtils.isEmpty(warningData)) {
                JSONObject warningDataObj = new JSONObject(warningData);
                addContent = getStringFromJson("content", warningDataObj);
                // Non-empty stored text is used unchanged; only an empty or absent field falls
                // back to the resource string.
                if (!TextUtils.isEmpty(addContent)) {
                    
                } else {
                    addContent = context.getString(R.string.gift_begin_get);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UIHelper.showNotification(context, title, 0L, content + addContent, R.drawable.ic_launcher, in);
        // The gift id, as a string, identifies the reminder to delete once the notification is
        // shown.
        WarnMessage warn = WarnMessage.createGiftMessage(String.valueOf(giftId));
        warn.removeFromDBIfExist(context);
    }

    /**
     * 获取非空字符串
     */
    private static String getStringFromJson(String head, JSONObject jSONObject) {
        // Returns an empty string when the key is absent, holds JSON null, or cannot be read, so
        // callers never receive null.
        String temp = "";
        try {
            if (!jSONObject.isNull(head)) {
                temp = jSONObject.getString(head);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return temp;
    }

}
