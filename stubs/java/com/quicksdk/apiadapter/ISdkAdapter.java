// Stand-in for the host SDK framework that loads this channel adapter: called members only.
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface ISdkAdapter {
    void init(Activity activity);

    void exit(Activity activity);

    void checkUpdate(Activity activity);

    boolean isShowExitDialog();

    String getSdkSubVersion();

    String getChannelSdkVersion();
}
