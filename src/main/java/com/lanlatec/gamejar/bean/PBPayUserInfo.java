/*
 * Holds the account's uid, which stays null until setUid runs.
 */
package com.lanlatec.gamejar.bean;

/**
 * 登录用户信息
 */
public class PBPayUserInfo {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
