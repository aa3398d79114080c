/*
 * Exercises the plugin loading behind SdkAdapter.init against a local VersionServer that offers a
 * version number and an APK. The cases are the first start, newer plugins on and off WiFi, failed
 * and cut downloads, a failed copy, bad version answers and an older local file. init(...) opens
 * the server, and stopServer closes it after each test. Results come from host events,
 * HostObjectManager's SDK version, the file at IOUtils.getDestPath, toasts and dialog titles.
 */
package com.quicksdk.apiadapter.u43;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanlatec.gamejar.HostObjectManager;
import com.lanlatec.gamejar.util.IOUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import versionserver.VersionServer;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    private final Host host = new Host(false);
    private final Activity activity = Host.game();
    /**
     * Set only in init(...), which every test calls.
     */
    private VersionServer server;

    @After
    public void stopServer() {
        server.close();
    }

    private void init(int offered, File apk) throws Exception {
        init(offered, apk, null);
    }

    private void init(int offered, File apk, String versionAnswer) throws Exception {
        server = new VersionServer(offered, apk);
        // The answer is set before init starts, so the first version query already sees it.
        server.versionAnswer = versionAnswer;
        SdkAdapter.getInstance().init(activity);
    }

    /**
     * Makes the active network a connected WiFi one, which Utils.isWifiEnable checks. A test that
     * skips this call runs off WiFi.
     */
    private void wifi() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static String dialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null while no dialog exists, so waitUntil keeps polling instead of throwing.
        return dialog == null ? null : shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void firstStartCopiesTheBuiltInPluginAndLoadsIt() throws Exception {
        // With 36 offered alongside the built-in APK, init is expected to report 3.6.0 and leave a
        // file at the destination path.
        init(36, Host.BUILT_IN);
        assertEquals("init ok", host.await("init"));
        assertEquals("3.6.0", HostObjectManager.getInstance().getSdkVersion());
        assertTrue(new File(IOUtils.getDestPath(activity)).isFile());
    }

    @Test
    public void aNewerPluginOnWifiIsDownloadedOverHttpsAndLoaded() throws Exception {
        wifi();
        // The answer offers version 37 at a URL with no scheme. The toast shows the update has
        // finished before the version is checked.
        init(37, Host.NEWER, "{\"status\":\"100\",\"data\":{\"vesioncode\":37,\"apkurl\":\"h5.playsite.example/plugin.apk\"}}");
        assertEquals("init ok", host.await("init"));
        Host.waitUntil(() -> "更新完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3.7.0", HostObjectManager.getInstance().getSdkVersion());
    }

    @Test
    public void aNewerPluginOffWifiAsksFirst() throws Exception {
        // Without wifi() the newer plugin is not fetched at once; a prompt dialog appears first.
        init(37, Host.NEWER);
        Host.waitUntil(() -> "热更提示".equals(dialogTitle()));
        // The negative button refuses the update, so init fails with an empty message and the game
        // activity finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("init failed: ", host.await("init"));
        assertTrue(activity.isFinishing());

        Activity again = Host.game();
        // Resets the tracked dialog so that dialogTitle only sees the one the second init shows.
        ShadowAlertDialog.reset();
        SdkAdapter.getInstance().init(again);
        Host.waitUntil(() -> "热更提示".equals(dialogTitle()));
        // Accepting loads 3.7.0. The events were not cleared, so await("init ok") is used to skip
        // the earlier failure.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("init ok", host.await("init ok"));
        assertEquals("3.7.0", HostObjectManager.getInstance().getSdkVersion());
    }

    @Test
    public void aFailedDownloadShowsTheErrorDialog() throws Exception {
        wifi();
        // The server is given a file that does not exist. The expected result is an error dialog
        // and no init event.
        init(37, new File("target/missing.apk"));
        Host.waitUntil(() -> "错误提示".equals(dialogTitle()));
        assertTrue(host.events.isEmpty());
    }

    @Test
    public void aTruncatedDownloadIsNotInstalled() throws Exception {
        File cut = new File("target/plugin-37-cut.apk");
        // Keeps the first half of the newer APK, e.g. 1000 bytes become 500, so the download is
        // incomplete.
        Files.write(cut.toPath(), Arrays.copyOf(Files.readAllBytes(Host.NEWER.toPath()), (int) Host.NEWER.length() / 2));
        File local = new File(IOUtils.getDestPath(activity));
        // Seeds the local path with the built-in APK; its length staying the same afterwards shows
        // the cut file did not replace it.
        Files.copy(Host.BUILT_IN.toPath(), local.toPath());
        wifi();
        init(37, cut);
        Host.waitUntil(() -> "错误提示".equals(dialogTitle()));
        assertEquals(Host.BUILT_IN.length(), local.length());
    }

    @Test
    public void aFailedCopyOfTheBuiltInPluginFailsInitAndKeepsNoFile() throws Exception {
        // CORE_NAME is static, so the finally block restores it for later tests; the missing name
        // makes the copy fail.
        IOUtils.CORE_NAME = "missing.apk";
        try {
            init(36, Host.BUILT_IN);
            assertEquals("init failed: ", host.await("init"));
        } finally {
            IOUtils.CORE_NAME = "dmw_sdk.apk";
        }
        // No partial file may remain at the destination after the failed copy.
        assertFalse(new File(IOUtils.getDestPath(activity)).exists());
    }

    @Test
    public void aBadOrRefusedVersionAnswerLoadsTheLocalPlugin() throws Exception {
        // A status-100 answer without data, and later a status-101 answer, both still end in init
        // ok. The second init keeps 3.6.0 though 37 is offered.
        init(37, Host.NEWER, "{\"status\":\"100\"}");
        assertEquals("init ok", host.await("init"));
        server.versionAnswer = "{\"status\":\"101\",\"message\":\"closed\"}";
        // Cleared so that the second await sees only the second init's event.
        host.events.clear();
        SdkAdapter.getInstance().init(Host.game());
        assertEquals("init ok", host.await("init"));
        assertEquals("3.6.0", HostObjectManager.getInstance().getSdkVersion());
    }

    @Test
    public void anOlderLocalPluginIsReplacedByTheBuiltInOne() throws Exception {
        File local = new File(IOUtils.getDestPath(activity));
        // Puts the older plugin at the local path first; afterwards the file must have the
        // built-in APK's length.
        Files.copy(Host.OLDER.toPath(), local.toPath());
        init(36, Host.BUILT_IN);
        assertEquals("init ok", host.await("init"));
        assertEquals("3.6.0", HostObjectManager.getInstance().getSdkVersion());
        assertEquals(Host.BUILT_IN.length(), local.length());
    }
}
