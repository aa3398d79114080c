package com.lanlatec.gamejar.infterf;

/**
 * 支付监听
 */
public interface OnPayListener {
}
