/*
 * Covers the paths where init has not succeeded: PubuPay.init's platform check, settings without
 * an orientation key, and calls made before init finishes. Each test gets a Host, whose notifiers
 * turn callbacks into text events, and a Robolectric activity. It then asserts on the recorded
 * events and on the latest toast.
 */
package com.quicksdk.apiadapter.u43;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanlatec.gamejar.PubuPay;
import com.lanlatec.gamejar.infterf.OnInitCallback;
import com.quicksdk.utility.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Properties;

/** What happens while no init has succeeded: this class runs in a JVM of its own, with no version server. */
@RunWith(RobolectricTestRunner.class)
public class BeforeInitTest {
    /**
     * JUnit makes a new instance for each test, so every test registers fresh notifiers with an
     * empty event list.
     */
    private final Host host = new Host(false);
    private final Activity activity = Host.game();

    @Test
    public void anEmptyOrUnknownPlatformOnlyToasts() {
        // Writes into the host's event list, so any call to this callback would break the
        // empty-list check at the end.
        OnInitCallback callback = new OnInitCallback() {
            public void onInitSuccess() {
                host.note("init ok");
            }

            public void onInitFail() {
                host.note("init failed");
            }
        };
        // An empty platform is refused first. "44u" is then refused as an unknown platform, and
        // neither attempt reaches the callback.
        PubuPay.init("", activity, true, "1001", callback);
        assertEquals("请输入平台", ShadowToast.getTextOfLatestToast());
        PubuPay.init("44u", activity, true, "1001", callback);
        assertEquals("请输入正确的平台", ShadowToast.getTextOfLatestToast());
        assertTrue(host.events.isEmpty());
    }

    @Test
    public void settingsWithoutScreenOrientationFailInit() throws Exception {
        // Reaches AppConfig's private Properties by reflection and removes screenOrientation. The
        // finally block puts the value back so later tests in this JVM see it.
        Field field = AppConfig.class.getDeclaredField("config");
        field.setAccessible(true);
        Properties config = (Properties) field.get(AppConfig.getInstance());
        Object orientation = config.remove("screenOrientation");
        try {
            SdkAdapter.getInstance().init(activity);
        } finally {
            config.put("screenOrientation", orientation);
        }
        // Expects exactly one failure through the host's init notifier; the message after the
        // prefix is not checked.
        assertEquals(1, host.events.size());
        assertTrue(host.events.get(0).startsWith("init failed: "));
    }

    @Test
    public void loginBeforeInitOnlyToastsAndAnOfflineInitLoadsTheBuiltInPlugin() {
        // Init has not finished when login and the role report run right after it, so each of them
        // only toasts. The init result arrives later through await.
        SdkAdapter.getInstance().init(activity);
        UserAdapter.getInstance().login(activity);
        UserAdapter.getInstance().setGameRoleInfo(activity, Host.role(), true);
        assertEquals("请先初始化", ShadowToast.getTextOfLatestToast());
        assertTrue(host.events.isEmpty());
        assertEquals("init ok", host.await("init"));
    }
}
