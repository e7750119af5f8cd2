/*
 * Converts dp to pixels, picks the nearest image width the server offers and appends size
 * parameters to image URLs. It also checks numeric strings and reads text files from assets. The
 * asset reader uses MainApplication's context, so it needs no context passed in.
 */
package com.telnovel.game.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import android.content.Context;

import com.telnovel.game.MainApplication;

/**
 * 屏幕尺寸、图片尺寸与数字判断
 */
public class ToolUtil {

    /** 排行列表的图标尺寸 */
    public static final int RankListPicSize = 120;
    /** 排行详情的图片尺寸 */
    public static final int RankDetailPicSize = 480;

    /** 服务器提供的图片宽度（dp） */
    private static final int[] PIC_WIDTHS = {120, 160, 240, 320, 480, 640};

    public static int getAppWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int translateDipToPx(Context context, int dip) {
        // Adding 0.5 before truncating rounds half up: 3 dp at density 1.5 is 4.5, which becomes
        // 5.
        return (int) (dip * getDensity(context) + 0.5f);
    }

    /**
     * 取服务器提供的与所给宽度相邻的图片宽度
     *
     * @param smaller true 取不大于所给宽度的，false 取不小于所给宽度的
     */
    public static int getNeighbourWidth(float width, boolean smaller) {
        // This is the fallback when no width matches: the smallest width when smaller is true, the
        // largest when it is false. So 100 with smaller gives 120, and 700 with larger gives 640.
        int result = smaller ? PIC_WIDTHS[0] : PIC_WIDTHS[PIC_WIDTHS.length - 1];
        for (int i = 0; i < PIC_WIDTHS.length; i++) {
            // The widths are ascending. With smaller, the last match is the largest width not
            // above the input, so 300 gives 240. With larger, the first match returns at once, so
            // 300 gives 320.
            if (smaller && PIC_WIDTHS[i] <= width) {
                result = PIC_WIDTHS[i];
            } else if (!smaller && PIC_WIDTHS[i] >= width) {
                return PIC_WIDTHS[i];
            }
        }
        return result;
    }

    /**
     * 指定尺寸的图片地址，尺寸为0的一边不限
     */
    public static String getAdapterPicUrl(String url, int width, int height) {
        // A null or empty URL, or a request with no size at all, is returned unchanged.
        if (url == null || url.length() == 0 || (width <= 0 && height <= 0)) {
            return url;
        }
        // Uses & when the URL already has a query, so a.jpg?v=1 with 120×0 becomes
        // a.jpg?v=1&w=120.
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? "&" : "?");
        if (width > 0) {
            sb.append("w=").append(width);
        }
        if (height > 0) {
            // The & is added only when w was written, so 0×90 gives ?h=90.
            sb.append(width > 0 ? "&" : "").append("h=").append(height);
        }
        return sb.toString();
    }

    public static String getGameRankListPicture(String url, int size) {
        return getAdapterPicUrl(url, size, size);
    }

    public static boolean isNumeric(String str) {
        return MathTool.isNumeric(str);
    }

    /**
     * 只由ASCII数字组成的非空串
     */
    public static boolean isNumericAscii(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * 读取 assets 下的文本文件（如详情页模板），读不到时返回 null
     */
    public static String getAssertFileString(String fileName) {
        try {
            InputStream in = MainApplication.context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies in 4 KB chunks until read returns -1, then decodes the text as UTF-8. Any
            // error, such as a missing asset, gives null.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
