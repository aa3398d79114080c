package com.lanlatec.gamejar.infterf;

/**
 * 角色信息上报监听
 */
public interface OnSubmitListener {
}
