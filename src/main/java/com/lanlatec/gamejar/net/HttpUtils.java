/*
 * Runs one GET per httpGet call. The factory stores the URL, query and callback, and httpGet
 * starts a new thread that reads the whole body and then posts it to a handler on the main looper.
 * An exception while opening, reading or decoding leaves the body empty. That includes an HTTP
 * error status, because HttpURLConnection.getInputStream throws on one. So an empty string covers
 * both a failed request and an empty reply.
 */
package com.lanlatec.gamejar.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanlatec.gamejar.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求,在子线程请求,结果交给主线程;请求失败时结果为空串
 */
public class HttpUtils {
    private final String url;
    private final String params;
    private final IHttpCallback callback;

    private HttpUtils(String url, String params, IHttpCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    public static HttpUtils getHttpUtil(String url, String params, Context context, IHttpCallback callback) {
        return new HttpUtils(url, params, callback);
    }

    public void httpGet() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = "";
                try {
                    // Empty or null params use the URL as is; otherwise they follow a '?', e.g.
                    // url "a/v" with params "x=1" gives "a/v?x=1". Params are not encoded here.
                    HttpURLConnection conn = (HttpURLConnection) new URL(TextUtils.isEmpty(params) ? url : url + "?" + params).openConnection();
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    int len;
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    in.close();
                    body = out.toString("UTF-8");
                } catch (Exception e) {
                    LogUtil.i("httpGet " + url + " failed: " + e);
                }
                // Copied into a final local so that the posted Runnable can capture it.
                final String response = body;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(response);
                    }
                });
            }
        }).start();
    }
}
