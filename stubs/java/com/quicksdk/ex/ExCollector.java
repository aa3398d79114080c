// Stand-in for the host SDK framework that loads this channel adapter: called members only.
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {
    public static void reportError(Throwable ex, ExNode node) {
        Log.e("ExCollector", node + ": " + ex);
    }
}
