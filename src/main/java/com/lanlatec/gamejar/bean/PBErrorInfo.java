/*
 * Pairs a numeric code with a text description for failure callbacks; desc stays null until
 * setDesc runs.
 */
package com.lanlatec.gamejar.bean;

/**
 * 错误信息
 */
public class PBErrorInfo {
    private int code;
    private String desc;

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
