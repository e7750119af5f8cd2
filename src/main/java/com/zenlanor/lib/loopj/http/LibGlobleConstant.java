package com.zenlanor.lib.loopj.http;

/**
 * 本地网络库加载参数
 */
public class LibGlobleConstant {
    /**
     * 是本模块启用自己的http处理还是使用外边提供的默认的httpClient，目前都使用外边提供的httpClient处理 false
     * -----使用外边处理 true ----------启用本模块http处理 ，采用本模块自己启用的http作为组件使用
     */
    public static boolean libState = false;

    /**
     * 上传参数 key
     */
    public static String libMultipartKey = "";

}
