/*
 * Formats counts, times and durations for display, and splits or filters strings.
 */
package com.telnovel.game.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 字符串格式化
 */
public class StringUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 人数显示，过万显示为“x.x万”
     */
    public static String getFormatedPnum(int num) {
        return getStatisticalFormat(num);
    }

    /**
     * 统计数显示，过万显示为“x.x万”，过亿显示为“x.x亿”
     */
    public static String getStatisticalFormat(long count) {
        DecimalFormat df = new DecimalFormat("0.#");
        if (count >= 100000000L) {
            // Keeps at most one decimal and drops a trailing zero. For example, 123456789 gives
            // 1.2亿, 20000 gives 2万 and 12345 gives 1.2万.
            return df.format(count / 100000000.0) + "亿";
        } else if (count >= 10000L) {
            return df.format(count / 10000.0) + "万";
        }
        // Values below 10000, negatives included, are returned as plain numbers.
        return String.valueOf(count);
    }

    /**
     * 评论时间：刚刚、x分钟前、x小时前，再早显示日期
     */
    public static String formatCommentTime(long time) {
        // A time in the future gives a negative difference, which also shows 刚刚.
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            // Integer division truncates, so 119 seconds ago shows 1分钟前.
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        // A new SimpleDateFormat is made on each call because that class is not thread-safe. It
        // uses the device time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /**
     * Date takes milliseconds, so pass milliseconds here.
     */
    public static String convertSecondsToYYMMDDString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    public static String convertSecondsToMMDDHHMMString(long time) {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
    }

    /**
     * 毫秒数转为“分:秒”
     */
    public static String splitTommss(long time) {
        long seconds = time / 1000;
        // Minutes are not folded into hours: 3,725,000 ms gives 62:05.
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String[] split(String str, String separator) {
        if (str == null || str.length() == 0) {
            return new String[0];
        }
        // Pattern.quote makes the separator literal, so "." or "|" split as plain text.
        // String.split drops trailing empty strings.
        return str.split(java.util.regex.Pattern.quote(separator));
    }

    public static List<String> split2List(String str, String separator) {
        List<String> list = new ArrayList<String>();
        for (String s : split(str, separator)) {
            // Each piece is trimmed and blank pieces are skipped, so "a, ,b," gives [a, b].
            if (s.trim().length() > 0) {
                list.add(s.trim());
            }
        }
        return list;
    }

    /**
     * 只保留汉字、英文字母和数字
     */
    public static String getChineseOrEnglishOrNumber(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("[^\\u4e00-\\u9fa5a-zA-Z0-9]", "");
    }
}
