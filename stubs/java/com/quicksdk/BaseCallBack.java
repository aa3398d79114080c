// Stand-in for the host SDK framework that loads this channel adapter: called members only.
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... args);
}
