// Stand-in for the host SDK framework that loads this channel adapter: called members only.
package com.quicksdk.ex;

public enum ExNode {
    INIT, LOGIN, LOGOUT, PAY, EXIT
}
