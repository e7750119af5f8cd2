/*
 * Static facade for page and exit analytics. The public methods forward to EventReporter2:
 * activity and fragment page starts go to onPageStart, while page end, app quit and onExit all go
 * to onExit with only the context. The private pageStart and pageEnd pair sends a single page name
 * to TCAgent and CYAgentUtil and logs it.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Use this class to report user visit to pages and events
 */
public class EventReporter {
    private static final String TAG = "PageEvent";

    private static String mCurrentPageName;
    private static String mCurrentActivityName;


    /**
     * Page names that callers pass as pageName.
     */
    public static final String GUID_ACTIVITY = "启动广告页";
    public static final String MAIN_ACTIVITY = "攻略主界面";

    /**
     * Track current page
     */
    private static String sCurrentPage = null;





    private static Map<String, String> sActivityPages = new HashMap<String, String>();


    /**
     * Mark a active page appear
     *
     * @param context
     * @param activityName
     * @param pageName
     */
    public static void onPageStatisStartForActivity(Context  context, String activityName, String pageName){
        EventReporter2.onPageStart(context, activityName, pageName);
    }

    /**
     * Mark a active page disapper
     *
     * @param context
     * @param activityName
     * @param pageName
     */
    public static void onPageStatisEndForActivity(Context  context, String activityName, String pageName){
        // Only the context is forwarded, so activityName and pageName do not reach EventReporter2.
        EventReporter2.onExit(context);
    }

    /**
     * 退出应用程序
     * @param  context
     */
    public static void onQuitApp(Context  context){
        EventReporter2.onExit(context);
    }

    public static void onExit(Context context){
        EventReporter2.onExit(context);
    }

    /**
     * Fragment pages are reported exactly like activity pages, through EventReporter2.onPageStart.
     */
    public static void onPageStatisForFragment(Context  context, String activityName, String pageName){
        EventReporter2.onPageStart(context, activityName, pageName);
    }

    /**
     * 只跟踪一个page的页面进去和离开
     *
     * @param cxt
     * @param pageName
     */
    private static void pageStart(Context cxt, String pageName) {
        // A null or empty name is skipped, so no unnamed page is ever sent to either receiver.
        if (!TextUtils.isEmpty(pageName)) {
            L.i(TAG, "pageStart: " + pageName);
            TCAgent.onPageStart(cxt, pageName);
            CYAgentUtil.onPageStart(pageName);
            Log.e("CYAGENT", "pagestart:"+pageName);
        }
    }

    private static void pageEnd(Context cxt, String pageName) {
        // Uses the same guard and the same two receivers as pageStart, so passing the same name to
        // both marks the start and end of one visit.
        if (!TextUtils.isEmpty(pageName)) {
            L.i(TAG, "pageEnd: " + pageName);
            TCAgent.onPageEnd(cxt, pageName);
            CYAgentUtil.onPageEnd(pageName);
            Log.e("CYAGENT", "pageend  :"+pageName);
        }
    }


}
