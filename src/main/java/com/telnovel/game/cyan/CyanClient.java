/*
 * Builds a comment request URL by putting the numeric type, for example 302, in place of every
 * "{type}" in GlobleConstant.URL_REQUEST_TYPE.
 */
package com.telnovel.game.cyan;

import com.telnovel.game.GlobleConstant;

/**
 * 评论接口：301 载入话题，302 评论列表，303 发表评论，304 评论数
 */
public class CyanClient {

    public static String getUrlByType(int type) {
        return GlobleConstant.URL_REQUEST_TYPE.replace("{type}", String.valueOf(type));
    }
}
