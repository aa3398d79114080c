/*
 * Static entry point for the game: each method forwards unchanged to the InnerController singleton
 * and keeps no state of its own. Its init methods must run before login, pay and the other calls
 * can do anything, since the controller checks its own initialisation state.
 */
package com.lanlatec.gamejar;

import android.app.Activity;

import com.lanlatec.gamejar.bean.PBPayOrderInfo;
import com.lanlatec.gamejar.bean.RoleInfoBean;
import com.lanlatec.gamejar.infterf.OnInitCallback;
import com.lanlatec.gamejar.infterf.OnLoginListener;
import com.lanlatec.gamejar.infterf.OnSubmitListener;

/**
 * 本sdk的对外入口类.
 * 各调用转交给InnerController处理.
 */
public class PubuPay {

    public static void init(String platform, Activity activity, boolean isLandscape, String appid, OnInitCallback initCallback) {
        //release模式
        init(platform, activity, isLandscape, appid, false, initCallback);
    }


    /**
     * 初始化sdk
     *
     * @param platform 平台ID
     * @param isDebug  是否开启调试日志
     */
    public static void init(String platform, Activity activity, boolean isLandscape, String appid, boolean isDebug, OnInitCallback initCallback) {
        //初始化sdk
        InnerController.getInstance().init(platform, activity, isLandscape, appid, isDebug, initCallback);
    }

    /**
     * 登陆功能
     */
    public static void login(OnLoginListener onLoginListener) {
        InnerController.getInstance().login(onLoginListener);
    }

    /**
     * 判断是否登陆
     */
    public static boolean isLogined() {

        return InnerController.getInstance().isLogined();
    }

    /**
     * 注销功能
     */
    public static void logOut() {
        InnerController.getInstance().logOut();
    }

    //注销，但不回调登录监听
    public static void logOutNoCallback() {
        InnerController.getInstance().logOutNoCallback();
    }

    public static void pay(PBPayOrderInfo orderInfo) {
        // Passes a null listener, and the controller only replaces its stored pay listener for
        // non-null values, so the pay listener registered earlier stays in effect.
        InnerController.getInstance().pay(orderInfo, null);
    }

    /**
     * 上报角色数据
     */
    public static void submitGameRoleData(RoleInfoBean roleInfoBean, OnSubmitListener onSubmitListener) {
        InnerController.getInstance().submitGameRoleData(roleInfoBean, onSubmitListener);
    }
}
