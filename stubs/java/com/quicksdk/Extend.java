// Stand-in for the host SDK framework that loads this channel adapter: called members only.
// It keeps the last plugin call it was given.
package com.quicksdk;

import android.app.Activity;

public class Extend {
    private static final Extend instance = new Extend();
    public int pluginType;
    public Object[] pluginArgs;

    public static Extend getInstance() {
        return instance;
    }

    public void callPlugin(Activity activity, int type, Object... args) {
        pluginType = type;
        pluginArgs = args;
    }
}
