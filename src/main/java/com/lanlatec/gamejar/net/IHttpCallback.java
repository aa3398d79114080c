/*
 * Receives the whole response body as one string per request.
 */
package com.lanlatec.gamejar.net;

/**
 * 网络请求回调,在主线程回调,请求失败时response为空串
 */
public interface IHttpCallback {
    void onResponse(String response);
}
