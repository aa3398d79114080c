/*
 * The debug switch is static and shared by all callers: logging stays off until setIsDebug(true),
 * and every message goes out under one fixed tag.
 */
package com.lanlatec.gamejar.util;

import android.util.Log;

/**
 * 日志工具,只在调试模式输出
 */
public class LogUtil {
    private static final String TAG = "gamejar";
    private static boolean isDebug = false;

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, msg);
        }
    }
}
