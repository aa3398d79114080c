// Stand-in for the host SDK framework that loads this channel adapter: called members only.
// The host checks a channel login with its server; here the user goes straight on to the notifier.
package com.quicksdk.net;

import android.app.Activity;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

public class Connect {
    private static final Connect instance = new Connect();

    public static Connect getInstance() {
        return instance;
    }

    public void login(Activity activity, UserInfo userInfo, LoginNotifier notifier) {
        if (notifier != null) {
            notifier.onSuccess(userInfo);
        }
    }
}
