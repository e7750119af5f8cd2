/*
 * Static helpers for views: empty-string checks, filling a TextView with a value or a fallback,
 * handing an ImageView to AsyncImageLoader, and measuring bitmap memory and free storage.
 */
package com.zenlanor.sdk.utils;

import android.graphics.Bitmap;
import android.os.StatFs;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.sdk.image.AsyncImageLoader;

import java.io.File;

public class Utils {
    /**
     * 判断字符串是否为空
     * 
     * @param s
     * @return true:空,false:非空
     */
    public static boolean isStringEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * 判断字符串集合是否都不为空
     * 
     * @param strs
     * @return true 都不为空，strs为null或含空字符串时为false
     */
    public static boolean isStringsEmpty(String... strs) {
        // Starts false so that a null array falls through to false; a call with no arguments skips
        // the loop and returns true.
        boolean result = false;
        if (strs != null) {
            for (String str : strs) {
                if (isStringEmpty(str)) {
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * 刷新textview显示
     */
    private static void displayTextString(TextView textView, String strValue, Integer defaultValueId, String defaultValueString) {
        if (textView != null) {
            // The fallback order is the given text, then the default string, then the resource id;
            // when all three are missing the view keeps its current text.
            if (!isStringEmpty(strValue)) {
                textView.setText(strValue);
            } else {
                if (!isStringEmpty(defaultValueString)) {
                    textView.setText(defaultValueString);
                } else if (defaultValueId != null && defaultValueId != 0 && defaultValueId > 0) {
                    textView.setText(defaultValueId);
                }
            }
        }
    }

    /**
     * 刷新textview显示文字
     * 
     * @param textView
     * @param strvalue
     */
    public static void displayTextString(TextView textView, String strvalue) {
        displayTextString(textView, strvalue, null, null);
    }

    /**
     * 刷新textview显示文字，当strValue无效时，使用默认的defaultValue
     * 
     * @param textView
     * @param strvalue
     * @param defaultValueString
     */
    public static void displayTextString(TextView textView, String strvalue, String defaultValueString) {
        displayTextString(textView, strvalue, null, defaultValueString);
    }
    
	/**
	 * 刷新textview显示文字
	 * 
	 * @param textView
	 * @param strvalue
	 */
	public static void displayTextString(TextView textView, String strvalue, int defaultValueId) {
		displayTextString(textView, strvalue, defaultValueId, null);
	}

    /**
     * 刷新imageview显示
     * 
     * @param image
     * @param url 连接
     */
    public static void displayImagePic(ImageView image, String url) {
        // A null view or an empty url skips loading and leaves the view's current image in place.
        if (image != null && !isStringEmpty(url)) {
            AsyncImageLoader.setViewImage(image, url);
        }
    }
    
    /**
     * 取得bitmap的占用大小 getRowBytes()单位为byte
     */
    public static int getBitmapSize(Bitmap bitmap) {
        // Row stride times height, so any row padding is counted; a 100×50 ARGB_8888 bitmap has
        // 400-byte rows and gives 20000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
    
    /**
     * 获取File所在分区的剩余空间
     * 
     * @param path 文件路径，可以为文件夹
     * @return -1为出现异常
     */
    public static long getUsableSpace(File path) {
        long availableBlockSize = -1;
        try {
            StatFs stats = new StatFs(path.getPath());
            // Casting the block count to long makes the multiply 64-bit: 4096-byte blocks ×
            // 1,000,000 blocks = 4,096,000,000, which would overflow an int.
            availableBlockSize = stats.getBlockSize() * (long) stats.getAvailableBlocks();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays -1 when anything inside the try throws, including the NullPointerException from a
        // null path.
        return availableBlockSize;
    }
}
