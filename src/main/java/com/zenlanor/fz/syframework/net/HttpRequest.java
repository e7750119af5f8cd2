package com.zenlanor.fz.syframework.net;

import java.util.HashMap;

/**
 * http请求接口
 */
public interface HttpRequest {
    /**
     * 设置连接超时
     * @param connectTimeout
     */
	public void setConnectTimeout(int connectTimeout);
	/**
	 * 设置获取数据超时
	 * @param timeout
	 */
	public void setGetDataTimeout(int timeout);
	/**
	 * 设置提交数据超时
	 * @param timeout
	 */
	public void setPostDataTimeout(int timeout);
	/**
	 * 是否需要返回请求
	 * @param isNeedResponse
	 */
	public void setIsNeedResponse(boolean isNeedResponse);
	/**
	 * 发送http请求
	 */
	public boolean send();
	
	/**
	 * 停止发送请求
	 */
	public void stop();
	
	/**
	 * 获取请求id
	 */
	public int getId();
	
	/**
	 * 设置请求id
	 * @param id
	 */
	public void setId(int id);
	
	/**
	 * 设置请求url
	 * @param url
	 */
	public void setUrl(String url);
	
	/**
	 * 获取http状态
	 */
	public int getHttpStatus();
	
	/**
	 * 取消请求
	 */
	public void cancel();
	
	/**
	 * 是否取消请求
	 */
	public boolean getCancel();
	
	/**
	 * 设置post数据
	 * @param name
	 * @param data
	 */
    public void setData(String name, Object data);
    
	/**
	 * 设置map存放post数据
	 * @param data
	 */
	public void setData(HashMap<String, Object> data);
	
	/**
	 * 获取map中存放的post数据
	 */
	public HashMap<String, Object> getData();

    /**
     * 设置post文件对象
     * @param filePath
     * @param data
     */
    public void setFile(String filePath, byte[] data);
    
    /**
     * 设置请求编码
     * @param charset
     */
    public void setRequestCharset(String charset);

    /**
     * 获得请求响应的编码
     * @return 获得请求响应的编码
     */
    public String getCharset();
    
    /**
     * 设置Cookie
     * @param cookie
     */
	public void setCookie(Cookie cookie);
	
	/**
	 * 获取响应的Cookie
	 */
	public Cookie getCookie();

    /**
     * 设置响应默认编码
     * @param responseDefaultCharset
     */
    public void setResponseDefaultCharset(String responseDefaultCharset);
    
    
    /**
     * 设置http请求的尝试次数
     * @param tryCount
     */
    public void setTryLimit(int tryCount);
    
    /**
     * 设置请求header内容
     * @param strKey
     * @param strValue
     */
    public void setRequestHeader(String strKey, String strValue);
    
    /**
     * 设置对请求结果是否进行缓存
     * @param cache true：缓存，false：不缓存
     */
    public void setDownLoadCache(boolean cache);
    /**
     * 设置上一次修改时间
     * @param time
     */
    public void setIfModifiedSince(long time);
    
	/**
	 * 读取缓存
	 */
	public boolean loadCache();
	
	/**
	 * 设置缓存过期时间
	 * @param time
	 */
	public void setDownLoadCacheTime(long time);
	
	/**
	 * 忽略缓存
	 * @param ignoreCache
	 */
	public void setIgnoreCache(boolean ignoreCache);
	
	/**
	 * 设置下载进度回调
	 * @param listener
	 */
	public void setOnProgressListener(OnProgressListener listener);
	
	/**
	 * 判断请求结果是否是缓存数据
	 */
	public boolean isResponseFromCache();
	
	/**
	 * 获取Response头信息
	 */
	public HashMap<String, String> getResponseHeader();
	
	/**
	 * 获取请求响应数据
	 */
	public Object getResponseData();
	
	/**
	 * 获取请求时间
	 */
	public long getRequestTime();
}
