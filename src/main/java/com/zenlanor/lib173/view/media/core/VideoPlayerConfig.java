/*
 * Builds the player's ad request URL once, when the class loads. It is the base URL, a "?", then
 * the UTF-8 Base64 encoding of the whole query string. Any CRLF breaks the encoder puts into its
 * output are removed, so the URL stays on one line.
 */
package com.zenlanor.lib173.view.media.core;

import com.telnovel.game.GlobleConstant;

import it.sauronsoftware.base64.Base64;

/**
 * The player's settings: the ad server request that the player plays before a video whose view
 * enables the pre-roll ad (the video-detail ad group, asked as the app asks the ad server for a
 * group).
 */
public class VideoPlayerConfig {

    public static final String HAOYE_VIDEO_REQUEST_PARAMETER_FOR_PLAYER = (GlobleConstant.URL_GOOD_YE_BASE + "?"
            + Base64.encode("user=||Strategy_VideoDetail_AD_Group&db=" + GlobleConstant.URL_GOOD_YE_PARAM
                    + "&border=0&local=list&kv=p|Android;&t=129", "UTF-8")).replace("\r\n", "");
}
