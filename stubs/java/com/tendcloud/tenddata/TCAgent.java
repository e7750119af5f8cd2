/*
 * Stand-in for TalkingData's analytics SDK com.tendcloud.tenddata.TCAgent (no registry serves it):
 * a plain stand-in that takes each call the app makes and writes the event to the log. No server.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {

    private static final String TAG = "TCAgent";

    private static boolean reportUncaughtExceptions;

    public static void init(Context context) {
        Log.i(TAG, "init " + (context == null ? null : context.getPackageName()));
    }

    /**
     * Only stores and logs the flag. No crash handler is installed, while TalkingData reports
     * uncaught exceptions when the flag is true.
     */
    public static void setReportUncaughtExceptions(boolean report) {
        reportUncaughtExceptions = report;
        Log.i(TAG, "setReportUncaughtExceptions " + reportUncaughtExceptions);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + name(context));
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + name(context));
    }

    public static void onPageStart(Context context, String pageName) {
        Log.i(TAG, "onPageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.i(TAG, "onPageEnd " + pageName);
    }

    public static void onEvent(Context context, String eventId, String eventLabel, Map<String, ?> params) {
        Log.i(TAG, "onEvent " + eventId + " / " + eventLabel + " " + params);
    }

    private static String name(Context context) {
        return context == null ? null : context.getClass().getName();
    }
}
