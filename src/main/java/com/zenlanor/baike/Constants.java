/*
 * Holds static URL constants for the strategy wiki main pages.
 */
package com.zenlanor.baike;

/**
 * 常量参数设置通用类
 */
public class Constants {

    /**
     * 今日推荐-攻略百科主页面
     */
    public static final String BAIKE_MAIN_URL = "http://wiki.example/html/projectnew/index.html";
    public static final String BAIKE_LOGIN_MAIN_URL = "";
}
