/*
 * Starts two statistics agents with the application context: first TCAgent with uncaught-exception
 * reporting switched on, then CYAgent with DEBUG set before launchApp.
 */
package com.telnovel.game;

import android.content.Context;

import com.zenlanor.statistics.CYAgent;
import com.tendcloud.tenddata.TCAgent;

public class StatisticsInit {

	
	private static final String TAG = "StatisticsInit";
	
	/**
	 * 初始化所需的统计服务
	 */
	public static void init(){
	
		TCAgentInit(MainApplication.getContext());
		CYAgentInit(MainApplication.getContext());
	}
	
	
	

	/**
	 * 初始化TCAgent统计
	 */
	private static void TCAgentInit(Context context) {
		TCAgent.init(context);
		TCAgent.setReportUncaughtExceptions(true);

	}


	/**
	 * 初始化CYAgent统计
	 * @param context
	 */
	private static void CYAgentInit(Context context) {
		CYAgent.DEBUG = true;
		CYAgent.launchApp(context);
		
	}

}
