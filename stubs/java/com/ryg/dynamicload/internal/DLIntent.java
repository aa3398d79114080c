// Stand-in for the dynamic-load framework that loads the plugin apk: called members only.
package com.ryg.dynamicload.internal;

import android.content.Intent;

public class DLIntent extends Intent {
    private final String pluginPackage;
    private final String pluginClass;

    public DLIntent(String pluginPackage, String pluginClass) {
        this.pluginPackage = pluginPackage;
        this.pluginClass = pluginClass;
    }

    public String getPluginPackage() {
        return pluginPackage;
    }

    public String getPluginClass() {
        return pluginClass;
    }
}
