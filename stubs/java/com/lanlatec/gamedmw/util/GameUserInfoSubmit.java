// Stand-in for the sign-in and billing plugin that the SDK loads from dmw_sdk.apk (manifest: stubs/plugin).
// The role report: it logs the role it got.
package com.lanlatec.gamedmw.util;

import android.app.Activity;
import android.util.Log;

import com.lanlatec.gamejar.bean.RoleInfoBean;

public class GameUserInfoSubmit {
    public static void submitGameUserInfo(RoleInfoBean role, Activity activity) {
        Log.i("GameUserInfoSubmit", "role " + role.serverId + "/" + role.serverName + " " + role.roleId
                + "/" + role.roleName + " lv" + role.roleLevel);
    }
}
