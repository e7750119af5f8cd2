/*
 * Converts between Date and text with a pattern supplied by the caller. A fresh SimpleDateFormat
 * is made per call, so no formatter instance is shared between threads.
 */
package com.telnovel.game.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期与字符串转换
 */
public class DateUtil {

    public static String dateToString(Date date, String pattern) {
        // A null date gives "" rather than an exception.
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    public static Date stringtoDate(String str, String pattern) {
        // Unparsable text or a null argument gives null.
        try {
            return new SimpleDateFormat(pattern).parse(str);
        } catch (ParseException e) {
            return null;
        } catch (NullPointerException e) {
            return null;
        }
    }
}
