// Stand-in for the dynamic-load framework that loads the plugin apk: called members only.
// Dex can't load on a JVM: the plugin's classes (stubs/java/com/lanlatec/gamedmw) are on the
// class path, and the loader handed out is the one that sees them.
package com.ryg.dynamicload.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ryg.utils.DLUtils;

import java.util.HashMap;
import java.util.Map;

public class DLPluginManager {
    private static DLPluginManager instance;
    private final Context context;
    private final Map<String, DLPluginPackage> packages = new HashMap<>();

    private DLPluginManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DLPluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new DLPluginManager(context);
        }
        return instance;
    }

    /**
     * Builds no plugin resources from the archive, unlike the framework.
     */
    public DLPluginPackage loadApk(String dexPath) {
        PackageInfo packageInfo = DLUtils.getPackageInfo(context, dexPath);
        if (packageInfo == null) {
            return null;
        }
        DLPluginPackage pluginPackage = new DLPluginPackage(DLPluginManager.class.getClassLoader());
        synchronized (packages) {
            packages.put(packageInfo.packageName, pluginPackage);
        }
        return pluginPackage;
    }

    public DLPluginPackage getPackage(String packageName) {
        synchronized (packages) {
            return packages.get(packageName);
        }
    }

    /**
     * Starts the plugin class directly rather than through the framework's proxy activity, and
     * returns no status code for a missing package or class.
     */
    public void startPluginActivity(Context context, DLIntent dlIntent) {
        DLPluginPackage pluginPackage = getPackage(dlIntent.getPluginPackage());
        try {
            Class<?> activityClass = Class.forName(dlIntent.getPluginClass(), true, pluginPackage.classLoader);
            Intent intent = new Intent(context, activityClass).putExtras(dlIntent);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
