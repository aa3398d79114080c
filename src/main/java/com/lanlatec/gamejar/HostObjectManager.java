/*
 * Holds, as one eagerly created shared instance, the host-side values the plugin needs: platform,
 * debug flag, app id, orientation, plugin SDK version and the paying user's info. InnerController
 * writes most of these values during init and plugin loading. The fields are plain fields with no
 * synchronization, and each setter simply overwrites the stored value.
 */
package com.lanlatec.gamejar;

import com.lanlatec.gamejar.bean.PBPayUserInfo;

/**
 * 宿主变量管理类,插件内需要的宿主的变量
 *
 */
public class HostObjectManager {

    /**
     * Created when the class loads, so getInstance never returns null and needs no lazy-creation
     * check.
     */
    private static final HostObjectManager hostObjectManager = new HostObjectManager();

    private String platform;
    private boolean isDebug;
    /**
     * InnerController.init sets this only for a non-empty appid, so an empty argument leaves any
     * earlier value in place.
     */
    private String appid;
    private boolean isLandscape;//游戏是否横屏
    /**
     * Filled from the plugin's versionName in InnerController.loadByDL just before the plugin APK
     * is loaded.
     */
    private String sdkVersion;

    /**
     * InnerController.isLogined treats any non-null value here as logged in.
     */
    private PBPayUserInfo payUserInfo;


    public static HostObjectManager getInstance() {
        return hostObjectManager;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public PBPayUserInfo getPayUserInfo() {
        return payUserInfo;
    }

    public void setPayUserInfo(PBPayUserInfo payUserInfo) {
        this.payUserInfo = payUserInfo;
    }
}
