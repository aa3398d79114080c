// Stand-in for the dynamic-load framework that loads the plugin apk: called members only.
package com.ryg.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class DLUtils {
    public static PackageInfo getPackageInfo(Context context, String apkFilepath) {
        return context.getPackageManager().getPackageArchiveInfo(apkFilepath, PackageManager.GET_ACTIVITIES);
    }
}
