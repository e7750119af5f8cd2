/*
 * Decides whether today falls between two yyyyMMdd date strings by rebuilding today and both
 * bounds as Calendar objects and comparing them; each call also logs the current date and both
 * comparison results at error level.
 */
package com.zenlanor.sdk.utils;

import com.zenlanor.sdk.log.CyouLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyLock {
	public static boolean isFinish(String beforeDate , String afterDate) {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd");
		String currenttime = sDateFormat.format(new Date()); // 当前日期
		CyouLog.e(MyLock.class, "currenttime---------------=" + currenttime);                  			//处理字符串
		Calendar startTime =Calendar.getInstance();   // 当前时间
		// The yyyyMMdd layout puts the year at characters 0–4, the month at 4–6 and the day at
		// 6–8, so both arguments need at least eight digit characters or substring or parseInt
		// throws.
		int year = Integer.parseInt(currenttime.substring(0,4));  // 截取年份
		int month = Integer.parseInt(currenttime.subSequence(4, 6).toString());  // 截取月份
		int day = Integer.parseInt( currenttime.subSequence(6, 8).toString());  // 截取日
		// set changes only the date fields and keeps the time of day captured by getInstance; a
		// month of 03 becomes Calendar month 2.
		startTime.set(year,month - 1,day);  // 设置当前日期，Calendar月份从0开始


		Calendar endTime =Calendar.getInstance();   // 起始日期
		// 处理字符串
		year = Integer.parseInt( beforeDate.substring(0,4));
		month = Integer.parseInt(beforeDate.subSequence(4, 6).toString());
		day = Integer.parseInt(beforeDate.subSequence(6, 8).toString());
		endTime.set(year,month - 1,day);
		Calendar sendTime =Calendar.getInstance();   
		// 处理字符串
		year = Integer.parseInt( afterDate.substring(0,4));
		month = Integer.parseInt(afterDate.subSequence(4, 6).toString());
		day = Integer.parseInt(afterDate.subSequence(6, 8).toString());
		sendTime.set(year,month - 1,day);
		CyouLog.e(MyLock.class, "currenttime---------------="+startTime.after(endTime));
		CyouLog.e(MyLock.class, "currenttime---------------="+startTime.before(sendTime));
		// On beforeDate's own day, startTime was created first and so carries a time no later than
		// endTime's, which makes after return false.
		return startTime.after(endTime) && startTime.before(sendTime);
	}
}
