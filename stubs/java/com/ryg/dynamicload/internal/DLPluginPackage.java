// Stand-in for the dynamic-load framework that loads the plugin apk: called members only.
package com.ryg.dynamicload.internal;

public class DLPluginPackage {
    public final ClassLoader classLoader;

    public DLPluginPackage(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }
}
