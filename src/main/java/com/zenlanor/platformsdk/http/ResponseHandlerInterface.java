package com.zenlanor.platformsdk.http;

/**
 * 响应处理器的公共类型。实现它的处理器都继承自 loopj 的
 * {@link com.loopj.android.http.AsyncHttpResponseHandler}，由 {@link AsyncHttpClient} 交给 loopj 的客户端
 */
public interface ResponseHandlerInterface {
}
