/*
 * Sends analytics through CYAgent and logs each call with TestUtils: plain events, module events,
 * page durations and shared base fields for show payloads. Page tracking keeps the current
 * activity and page names in static fields. onPageStart ends whatever is open before starting the
 * new name, and onPageEnd closes the current page and clears both fields.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.MainApplication;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BIBaseStatistics {

	protected static final String MODULE_ACTION = "action";
	private static final String MODULE_DISTRIBUTE = "distribute";
	private static final String MODULE_SHOW = "show";

	public enum MODULE {
		SHOW(BIBaseStatistics.MODULE_SHOW), 
		DISTRIBUTE(BIBaseStatistics.MODULE_DISTRIBUTE);
		private String module;
		/**
		 * No constant uses the no-argument constructor; a constant built with it would return null
		 * from getModule.
		 */
		private MODULE(){
			
		}
		private MODULE(String m){
			module = m;
		}
		public String getModule(){
			return module;
		}
	}

	/**
	 * event事件统计
	 */
	protected static void setBiEvent(String eventId, Map<String, String> eventParams) {
		if (eventParams == null) {
			CYAgent.onEvent(MainApplication.getContext(), eventId);
			TestUtils.logI("event 埋点统计：eventId:  " + eventId);
		} else {
			CYAgent.onEvent(MainApplication.getContext(), eventId, eventParams);
			TestUtils.logI("event 埋点统计：eventId:  " + eventId + "，Map信息是： " + eventParams.toString());
		}

	}
	
	/**
	 * module模块化事件
	 */
	protected static void setBiModule(MODULE module, JSONObject moduleContent) {
		// A null content object sends nothing.
		if (moduleContent != null) {
			CYAgent.onMoudleEvent(MainApplication.getContext(), module.getModule(), moduleContent.toString());
			TestUtils.logI("module 埋点统计：moduleId " + module.getModule() + ", moduleContent " + moduleContent.toString());
		}
	}

	/**
	 * Static state shared by onPageStart and onPageEnd across every caller.
	 */
	private static String mCurrentActivityName;
	private static String mCurrentPageName;

	/**
	 * Ends only the page name. When only an activity was started, the null page name is skipped,
	 * so that activity entry stays open.
	 */
	protected static void onPageEnd(Context context) {
		BIBaseStatistics.pageEnd(context, mCurrentPageName);
		mCurrentPageName = null;
		mCurrentActivityName = null;
	}

	/**
	 * Example with state ("A","p1"): ("A","p1") returns with no change. ("A","p2") ends p1 and
	 * starts p2. ("A", null) returns and keeps p1 open. ("B", null) ends p1 and starts B.
	 */
	protected static void onPageStart(Context context, String activityName, String pageName) {
		if (TextUtils.equals(mCurrentActivityName, activityName)) {
			if (TextUtils.equals(mCurrentPageName, pageName)) {
				//同一个activity下如果pagename也和前一个一样，直接返回不做处理
				return;
			} else {
				// 不同的page需要停止前一个，并开启一个
				if (!TextUtils.isEmpty(mCurrentPageName) && !TextUtils.isEmpty(pageName)) {
					BIBaseStatistics.pageEnd(context, mCurrentPageName);
					if(activityName.equals("内涵囧图") || activityName.equals("广场-排行首页")){
						BIBaseStatistics.pageStart(context, activityName);
						BIBaseStatistics.pageEnd(context, activityName);
					}
					BIBaseStatistics.pageStart(context, pageName);
					
				} else if (!TextUtils.isEmpty(mCurrentPageName)) {
					// Leaves the stored names untouched, so the previous page remains the open
					// one.
					return;
				} else {
					BIBaseStatistics.pageStart(context, pageName);
				}

			}
		} else {
			// Ends the page when one is set, otherwise the activity, matching whichever name
			// pageStart last opened.
			if (!TextUtils.isEmpty(mCurrentActivityName)) {
				// 当前名字不空，停止前一个
				if (TextUtils.isEmpty(mCurrentPageName)) {
					BIBaseStatistics.pageEnd(context, mCurrentActivityName);
				} else {
					BIBaseStatistics.pageEnd(context, mCurrentPageName);
				}

			}
			// 开启新的
			BIBaseStatistics.pageStart(context, activityName);
			// Starting and at once ending the activity records the visit, while leaving the page
			// as the only open entry.
			if (!TextUtils.isEmpty(pageName)) {
				BIBaseStatistics.pageEnd(context, activityName);
				BIBaseStatistics.pageStart(context, pageName);
			}
		}
		mCurrentActivityName = activityName;
		mCurrentPageName = pageName;
	}

	/**
	 * Empty or null names are ignored here and in pageEnd, so callers may pass unset state freely.
	 */
	private static void pageStart(Context cxt, String pageName) {
		if (!TextUtils.isEmpty(pageName)) {
			CYAgent.onPageStart(pageName);
			TestUtils.logI("page 埋点统计：pageStart  pageName:  " + pageName);
		}

	}

	private static void pageEnd(Context cxt, String pageName) {
		if (!TextUtils.isEmpty(pageName)) {
			CYAgent.onPageEnd(pageName);
			TestUtils.logI("page 埋点统计：pageEnd  pageName:  " + pageName);
		}
	}

	public enum ADAction {
		display, click
	}

	public enum ActionKind {
		dist, ad, sub, enter, gift, prop, recharge, goods
	}

	public enum SubAction {
		submit, cancel
	}

	public enum DisAction {
		click, dlsucc, dlfail, install, update
	}

	public enum DistCom {
		install, dlfail
	}

	/**
	 * These send the same module ids as MODULE.DISTRIBUTE and MODULE.SHOW, but through the
	 * string-based path that logs before sending.
	 */
	protected static void distributeMethod(JSONObject object){
		setBIModule(MODULE_DISTRIBUTE, object.toString());
	}
	
	protected static void showMethod(JSONObject object){
		setBIModule(MODULE_SHOW, object.toString());
	}
	
	
	protected static void setBIModule(String moduleId, String moduleContent) {
		TestUtils.logI("BI埋点统计：moduleId->" + moduleId + ", moduleContent" + moduleContent);
		CYAgent.onMoudleEvent(MainApplication.getContext(), moduleId, moduleContent);
	}

	/**
	 * Mutates and returns the object passed in, adding the "action", "userid", "homeid" and
	 * "homename" keys. Existing values under these keys are overwritten.
	 */
	protected static JSONObject setShowBaseData(ActionKind actionKind, String homeId, String homeName,
			String userId,JSONObject jsonObject) throws JSONException {
		jsonObject.put(BIBaseStatistics.MODULE_ACTION, actionKind);
		jsonObject.put("userid", userId);
		jsonObject.put("homeid", homeId);
		jsonObject.put("homename", homeName);
		return jsonObject;
	}

}
