// Stand-in for the host SDK framework that loads this channel adapter: called members only.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
