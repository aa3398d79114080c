/*
 * Login outcomes. Success passes the user, while failure, cancel and logout each pass an error,
 * and a separate call carries certification info.
 */
package com.lanlatec.gamejar.infterf;

import com.lanlatec.gamejar.bean.PBCertificationInfo;
import com.lanlatec.gamejar.bean.PBErrorInfo;
import com.lanlatec.gamejar.bean.PBPayUserInfo;

/**
 * 登录监听
 */
public interface OnLoginListener {
    void onLoginSuccess(PBPayUserInfo userInfo);

    void onLoginFailed(PBErrorInfo error);

    void onLoginCancel(PBErrorInfo error);

    void onLogOut(PBErrorInfo error);

    void onCertification(PBCertificationInfo certificationInfo);
}
