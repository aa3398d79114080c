/*
 * Declares an Application subclass that adds nothing to the platform base class.
 */
package com.quicksdk.apiadapter.u43;

import android.app.Application;

public class ChannelApplication extends Application {
}
