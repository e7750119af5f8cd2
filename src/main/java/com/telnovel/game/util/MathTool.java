/*
 * Tests whether a string is all digits. Null or empty gives false, as does any sign, space or
 * decimal point. Character.isDigit also accepts non-ASCII decimal digits, and a true result
 * doesn't mean the value fits in an int.
 */
package com.telnovel.game.util;

/**
 * 数字判断
 */
public class MathTool {

    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
