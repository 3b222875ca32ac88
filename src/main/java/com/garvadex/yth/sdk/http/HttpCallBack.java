package com.garvadex.yth.sdk.http;

/**
 * Called once per send, also when the request failed; check getResponseData for null.
 */
public interface HttpCallBack {

    /**
     * 请求结束（在主线程回调）
     */
    void result(HttpRequest request);
}
