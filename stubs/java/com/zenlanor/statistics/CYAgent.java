/*
 * Stand-in for the maker's analytics SDK com.zenlanor.statistics.CYAgent (no registry serves it):
 * a plain stand-in that takes each call the app makes and writes the event to the log. No server.
 */
package com.zenlanor.statistics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class CYAgent {

    private static final String TAG = "CYAgent";

    /** The app's debug switch for the SDK; this stand-in logs every event either way. */
    public static boolean DEBUG = false;

    public static void launchApp(Context context) {
        log("launchApp " + (context == null ? null : context.getPackageName()));
    }

    public static void onResume(Context context) {
        log("onResume " + name(context));
    }

    public static void onPause(Context context) {
        log("onPause " + name(context));
    }

    public static void onPageStart(String pageName) {
        log("onPageStart " + pageName);
    }

    public static void onPageEnd(String pageName) {
        log("onPageEnd " + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        log("onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, ?> params) {
        log("onEvent " + eventId + " " + params);
    }

    public static void onMoudleEvent(Context context, String moduleId, String moduleContent) {
        log("onMoudleEvent " + moduleId + " " + moduleContent);
    }

    private static void log(String message) {
        Log.i(TAG, message);
    }

    private static String name(Context context) {
        return context == null ? null : context.getClass().getName();
    }
}
