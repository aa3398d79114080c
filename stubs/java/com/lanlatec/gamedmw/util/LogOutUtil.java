// Stand-in for the sign-in and billing plugin that the SDK loads from dmw_sdk.apk (manifest: stubs/plugin).
package com.lanlatec.gamedmw.util;

import android.content.Context;

import com.lanlatec.gamejar.HostObjectManager;

public class LogOutUtil {
    public static void logOut(Context context) {
        HostObjectManager.getInstance().setPayUserInfo(null);
    }
}
