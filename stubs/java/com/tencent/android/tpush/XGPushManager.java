/*
 * Stand-in for Tencent push's com.tencent.android.tpush.XGPushManager (served by no registry): a
 * plain stand-in for the push service with no server behind it. registerPush issues this device a
 * token (kept until unregisterPush), setTag and deleteTag keep the device's tags; each reports its
 * result to the app's XGPushBaseReceiver by an ACTION_FEEDBACK broadcast to the app's package.
 * Messages reach the receiver as ACTION_PUSH_MESSAGE broadcasts (see XGPushBaseReceiver).
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {

    private static final String TAG = "XGPush";
    private static final String PREFS = "tpush_stand_in";

    public static void registerPush(Context context) {
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString("token", null);
        if (token == null) {
            // The token is made on the device as a random UUID without dashes, whereas Tencent's
            // push service issues it from its server.
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).commit();
        }
        String deviceId = prefs.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", deviceId).commit();
        }
        Intent intent = feedback(context, "register", XGPushBaseReceiver.SUCCESS);
        intent.putExtra("accessId", accessId(context));
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("account", prefs.getString("account", ""));
        intent.putExtra("ticket", token);
        intent.putExtra("ticketType", (short) 0);
        intent.putExtra("token", token);
        send(context, intent);
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().remove("token").remove("tags").commit();
        send(context, feedback(context, "unregister", XGPushBaseReceiver.SUCCESS));
    }

    public static void setTag(Context context, String tagName) {
        Set<String> tags = new HashSet<String>(prefs(context).getStringSet("tags", new HashSet<String>()));
        tags.add(tagName);
        prefs(context).edit().putStringSet("tags", tags).commit();
        send(context, feedback(context, "setTag", XGPushBaseReceiver.SUCCESS)
                .putExtra(XGPushBaseReceiver.EXTRA_TAG_NAME, tagName));
    }

    public static void deleteTag(Context context, String tagName) {
        Set<String> tags = new HashSet<String>(prefs(context).getStringSet("tags", new HashSet<String>()));
        tags.remove(tagName);
        prefs(context).edit().putStringSet("tags", tags).commit();
        send(context, feedback(context, "deleteTag", XGPushBaseReceiver.SUCCESS)
                .putExtra(XGPushBaseReceiver.EXTRA_TAG_NAME, tagName));
    }

    /** The notification click that started the activity; the stand-in shows no notifications, so null. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }

    public static void onActivityStoped(Activity activity) {
    }

    static XGPushRegisterResult registerResult(Intent intent) {
        return new XGPushRegisterResult(intent.getLongExtra("accessId", 0L), intent.getStringExtra("deviceId"),
                intent.getStringExtra("account"), intent.getStringExtra("ticket"),
                intent.getShortExtra("ticketType", (short) 0), intent.getStringExtra("token"));
    }

    private static Intent feedback(Context context, String type, int errorCode) {
        return new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, type).putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, errorCode);
    }

    private static void send(Context context, Intent intent) {
        if (XGPushConfig.debug) {
            Log.d(TAG, intent.getStringExtra(XGPushBaseReceiver.EXTRA_TYPE) + " " + intent.getExtras());
        }
        context.sendBroadcast(intent);
    }

    /** The app id the manifest's meta-data XG_V2_ACCESS_ID gives, or 0. */
    private static long accessId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object id = info.metaData.get("XG_V2_ACCESS_ID");
                if (id != null) {
                    return Long.parseLong(String.valueOf(id));
                }
            }
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            Log.w(TAG, "no access id: " + e);
        }
        return 0L;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
