/*
 * Download progress callbacks; onProgress gives a downloaded count against a total, both as long.
 */
package com.lanlatec.gamejar.util;

/**
 * 插件下载更新监听
 */
public interface UpdateListener {
    void onStart();

    void onProgress(long download, long total);

    void onError();

    void onComplete();

    void onStop();
}
