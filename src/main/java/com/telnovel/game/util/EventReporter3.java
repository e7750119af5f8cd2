/*
 * Forwards page-change reports to EventReporter2.onPageStart; fromActivity becomes the activity
 * name and toActivity the fragment name.
 */
package com.telnovel.game.util;

import android.content.Context;

/**
 * 页面统计入口，转交给EventReporter2
 * 
 */
public class EventReporter3 {

    public static void onPageStart(Context cxt, String fromActivity, String toActivity) {
        EventReporter2.onPageStart(cxt, fromActivity, toActivity);
    }
}
