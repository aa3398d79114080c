package com.lanlatec.gamejar.bean;

/**
 * 实名认证信息
 */
public class PBCertificationInfo {
}
