/*
 * Plays the host framework for tests. The constructor registers init, login, logout, pay and exit
 * notifiers on the QuickSDK singleton, and each one turns its callback into a short text event
 * through note. Tests drive the adapters, then read events or wait for them with await, which
 * pumps the Robolectric main looper so posted callbacks can run. role and order build fixed sample
 * data that other tests assert against.
 */
package com.quicksdk.apiadapter.u43;

import android.app.Activity;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Plays the host framework's part for the tests and the example: sets the host's notifiers, which
 * note (and may print) what they get, and gives the game's activity.
 */
public class Host {
    /**
     * Paths are relative to the working directory, so tests expect to run where these files exist
     * under target.
     */
    public static final File BUILT_IN = new File("target/assets/dmw_sdk.apk");
    public static final File NEWER = new File("target/plugin-37.apk");
    public static final File OLDER = new File("target/plugin-35.apk");

    /**
     * Copy-on-write, so an append during a stream over the list never throws
     * ConcurrentModificationException.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();
    private final boolean print;

    public Host(boolean print) {
        this.print = print;
        // Each setter returns the instance it was called on, so the chain puts all five notifiers
        // on the same singleton.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() {
                note("init ok");
            }

            public void onFailed(String message, String trace) {
                // Only the message is kept and the trace is dropped; an empty message gives
                // exactly "init failed: ", which InitTest expects.
                note("init failed: " + message);
            }
        }).setLoginNotifier(new LoginNotifier() {
            public void onSuccess(UserInfo userInfo) {
                note("login ok: " + userInfo.getUID());
            }

            public void onCancel() {
                note("login cancel");
            }

            public void onFailed(String message, String trace) {
                note("login failed: " + message);
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            public void onSuccess() {
                note("logout ok");
            }

            public void onFailed(String message, String trace) {
                note("logout failed: " + message);
            }
        }).setPayNotifier(new PayNotifier() {
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                note("pay ok: " + sdkOrderID + " " + cpOrderID + " " + extrasParams);
            }

            public void onCancel(String cpOrderID) {
                note("pay cancel: " + cpOrderID);
            }

            public void onFailed(String cpOrderID, String message, String trace) {
                note("pay failed: " + cpOrderID + " " + message);
            }
        }).setExitNotifier(new ExitNotifier() {
            public void onSuccess() {
                note("exit ok");
            }

            public void onFailed(String message, String trace) {
                note("exit failed: " + message);
            }
        });
    }

    public void note(String event) {
        events.add(event);
        if (print) {
            System.out.println(event);
        }
    }

    /** Waits for an event that starts with this, and gives it. */
    public String await(final String prefix) {
        // Checks for a match first so that findFirst below always finds one. With several matches
        // the earliest wins, e.g. await("init") after "init failed: x" and then "init ok" returns
        // the failure.
        waitUntil(() -> events.stream().anyMatch(e -> e.startsWith(prefix)));
        return events.stream().filter(e -> e.startsWith(prefix)).findFirst().get();
    }

    public static GameRoleInfo role() {
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("s1");
        role.setServerName("Server One");
        role.setGameRoleID("r9");
        role.setGameRoleName("Hero");
        role.setGameRoleLevel("12");
        return role;
    }

    public static OrderInfo order(String cpOrderID) {
        OrderInfo order = new OrderInfo();
        order.setCpOrderID(cpOrderID);
        order.setGoodsName("Gems");
        order.setGoodsDesc("60 gems");
        // Count 60 and amount 6 reach the plugin's order as itemNum and itemMoney in JobsTest.
        order.setCount(60);
        order.setAmount(6);
        order.setExtrasParams("extra");
        return order;
    }

    public static Activity game() {
        // setup runs create, start and resume, so the activity behaves as a visible game screen.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper while the SDK's threads work, until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is 10000 ms after the call and is checked before each pump, so a condition
        // that never holds throws after about ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs the tasks already posted to the main looper, such as HttpUtils' handler posts,
            // then sleeps 10 ms so that worker threads can progress.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more pump after success runs whatever the step that made the condition true has
        // posted.
        ShadowLooper.idleMainLooper();
    }
}
