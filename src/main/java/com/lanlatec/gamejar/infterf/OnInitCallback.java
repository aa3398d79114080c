/*
 * Two outcomes of init; the failure call carries no reason.
 */
package com.lanlatec.gamejar.infterf;

/**
 * 初始化回调
 */
public interface OnInitCallback {
    void onInitSuccess();

    void onInitFail();
}
