// Stand-in for the dynamic-load framework that loads the plugin apk: called members only.
package com.ryg.dynamicload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DLProxyService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
