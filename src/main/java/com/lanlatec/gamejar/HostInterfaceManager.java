/*
 * Keeps one process-wide set of host callbacks in a single instance created when the class loads.
 * Each setter stores a reference, and plugin code such as the login page reads it back through a
 * getter, so the listener set last receives each call. A getter returns null until its setter has
 * run. A plugin call made through that null listener throws, so the host has to set the listeners
 * before the plugin uses them.
 */
package com.lanlatec.gamejar;

import com.lanlatec.gamejar.infterf.OnInitCallback;
import com.lanlatec.gamejar.infterf.OnLoginListener;
import com.lanlatec.gamejar.infterf.OnPayListener;
import com.lanlatec.gamejar.infterf.OnSubmitListener;

/**
 * 宿主回调管理类,插件内需要回调宿主的接口
 */
public class HostInterfaceManager {

    /**
     * Because the instance is created when the class loads, getInstance never returns null and
     * needs no locking.
     */
    private static final HostInterfaceManager hostInterfaceManager = new HostInterfaceManager();

    private OnInitCallback onInitCallback;
    private OnLoginListener onLoginListener;
    private OnPayListener onPayListener;
    private OnSubmitListener onSubmitListener;

    public static HostInterfaceManager getInstance() {
        return hostInterfaceManager;
    }

    public OnInitCallback getOnInitCallback() {
        return onInitCallback;
    }

    public void setOnInitCallback(OnInitCallback onInitCallback) {
        this.onInitCallback = onInitCallback;
    }

    public OnLoginListener getOnLoginListener() {
        return onLoginListener;
    }

    public void setOnLoginListener(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

    public void setOnPayListener(OnPayListener onPayListener) {
        this.onPayListener = onPayListener;
    }

    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
    }
}
