/*
 * Covers each job after a successful init: login with its failure and cancel, logout, role report,
 * payment, exit and function 105. The @Before method starts a VersionServer offering 36 with the
 * built-in APK, makes a Host and an activity, and waits for init ok. It then clears the events, so
 * each test sees only its own, and @After closes the server. Login goes through the plugin's
 * LoginActivity, built from the Intent the adapter started.
 */
package com.quicksdk.apiadapter.u43;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlatec.gamedmw.activity.LoginActivity;
import com.lanlatec.gamedmw.activity.PBWebControlActivity;
import com.lanlatec.gamejar.PubuPay;
import com.lanlatec.gamejar.bean.PBPayOrderInfo;
import com.quicksdk.Extend;
import com.quicksdk.entity.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import versionserver.VersionServer;

/** The jobs after init, each from the adapter the host calls to the host's notifier. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private Host host;
    private Activity activity;
    private VersionServer server;

    @Before
    public void init() throws Exception {
        server = new VersionServer(36, Host.BUILT_IN);
        host = new Host(false);
        activity = Host.game();
        SdkAdapter.getInstance().init(activity);
        assertEquals("init ok", host.await("init"));
        // Clearing here keeps "init ok" out of every expected event list.
        host.events.clear();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Asserts that the started Intent targets LoginActivity before building the activity from it.
     * The controller is returned so that a test can also press back.
     */
    private ActivityController<LoginActivity> loginPage() {
        UserAdapter.getInstance().login(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup();
    }

    private void login(String account) {
        LoginActivity page = loginPage().get();
        ((EditText) page.findViewById(LoginActivity.ACCOUNT_ID)).setText(account);
        // A non-empty account makes the page report success and finish, which reaches the host as
        // login ok.
        page.findViewById(LoginActivity.LOGIN_ID).performClick();
    }

    @Test
    public void channelStartTakesTheChannelNameAndDestroyLogsOutQuietly() {
        ActivityAdapter.getInstance().onApplicationInit(RuntimeEnvironment.getApplication());
        // onApplicationInit is expected to set the static tag to the channel name.
        assertEquals("channel.u43", ActivityAdapter.tag);
        login("player1");
        // Destroying the game activity logs out without any logout event; the list still holds
        // only the login.
        ActivityAdapter.getInstance().onDestroy(activity);
        assertFalse(PubuPay.isLogined());
        assertEquals("[login ok: player1]", host.events.toString());
    }

    @Test
    public void loginReachesTheHostWithTheAccount() {
        login("player1");
        assertEquals("[login ok: player1]", host.events.toString());
        assertEquals("player1", UserAdapter.getInstance().getUserInfo(activity).getUID());
        assertTrue(PubuPay.isLogined());
    }

    @Test
    public void loginFailsOnAnEmptyAccountAndCancelsOnBack() {
        ActivityController<LoginActivity> page = loginPage();
        // An empty account reports a failure but leaves the page open; only the back press
        // finishes it, with a cancel.
        page.get().findViewById(LoginActivity.LOGIN_ID).performClick();
        assertFalse(page.get().isFinishing());
        page.get().onBackPressed();
        assertTrue(page.get().isFinishing());
        // Failure shows the error desc and cancel shows nothing, in call order.
        assertEquals("[login failed: 请输入账号, login cancel]", host.events.toString());
    }

    @Test
    public void logoutReachesTheHost() {
        login("player1");
        // Adapter logout clears the user info and sends one logout ok. PubuPay.logOut sends a
        // second one, so two appear.
        UserAdapter.getInstance().logout(activity);
        assertNull(UserAdapter.getInstance().getUserInfo(activity));
        PubuPay.logOut();
        assertFalse(PubuPay.isLogined());
        assertEquals("[login ok: player1, logout ok, logout ok]", host.events.toString());
    }

    @Test
    public void roleInfoReachesThePlugin() {
        UserAdapter.getInstance().setGameRoleInfo(activity, Host.role(), true);
        // The plugin's log line joins server id and name, role id and name, and level, e.g.
        // "s1/Server One r9/Hero lv12".
        assertTrue(ShadowLog.getLogsForTag("GameUserInfoSubmit").stream()
                .anyMatch(log -> log.msg.equals("role s1/Server One r9/Hero lv12")));
    }

    @Test
    public void payOpensThePluginPageAndReportsOnReturn() {
        PayAdapter.getInstance().pay(activity, "43001", "", Host.order("cp1"), Host.role());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The order reaches the plugin as the Serializable extra "orderinfo". The expected line
        // holds Host.order's name, count 60, amount 6 and description, SDK order 43001 and
        // platform 43u. The server comes from the role.
        PBPayOrderInfo sent = (PBPayOrderInfo) next.getSerializableExtra("orderinfo");
        assertEquals("Demo Game s1 Gems 60 6 60 gems 43001 43u", sent.gameName + " " + sent.serverId + " "
                + sent.itemName + " " + sent.itemNum + " " + sent.itemMoney + " " + sent.itemDescription + " "
                + sent.gameOrderNumber + " " + sent.platformName);
        PBWebControlActivity page = Robolectric.buildActivity(PBWebControlActivity.class, next).setup().get();
        // The page shows the name, "x" and the count, two spaces and the amount, then the SDK
        // order on a new line.
        assertEquals("Gems x60  6\n43001", ((TextView) page.findViewById(PBWebControlActivity.ORDER_ID)).getText().toString());
        page.findViewById(PBWebControlActivity.CLOSE_ID).performClick();
        assertTrue(page.isFinishing());
        // Two resumes still give a single pay ok.
        ActivityAdapter.getInstance().onResume(activity);
        ActivityAdapter.getInstance().onResume(activity);
        assertEquals("[pay ok: 43001 cp1 extra]", host.events.toString());
    }

    @Test
    public void payChecksFailWithoutAPage() {
        // Four bad calls: no order, empty SDK and cp orders, SDK order 99001, and a null role.
        // None of them opens a page.
        PayAdapter.getInstance().pay(activity, "43001", "", null, Host.role());
        PayAdapter.getInstance().pay(activity, "", "", Host.order(""), Host.role());
        PayAdapter.getInstance().pay(activity, "99001", "", Host.order("cp2"), Host.role());
        PayAdapter.getInstance().pay(activity, "", "", Host.order("43cp3"), null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(4, host.events.size());
        // Each message follows the cp order id, so the first two show an empty id. For the
        // null-role case only a non-empty message is required.
        assertEquals("[pay failed:  没有订单信息, pay failed:  订单生成失败, pay failed: cp2 订单生成失败]",
                host.events.subList(0, 3).toString());
        assertTrue(host.events.get(3), host.events.get(3).matches("pay failed: 43cp3 .+"));
        // A resume after the failed pays adds no further event.
        ActivityAdapter.getInstance().onResume(activity);
        assertEquals(4, host.events.size());
    }

    @Test
    public void exitReachesTheHost() {
        SdkAdapter.getInstance().exit(activity);
        assertEquals("[exit ok]", host.events.toString());
        // Fixed values expected from the adapter: sub version 1, channel version 230711 and no
        // exit dialog.
        assertEquals("1 230711 false", SdkAdapter.getInstance().getSdkSubVersion() + " "
                + SdkAdapter.getInstance().getChannelSdkVersion() + " " + SdkAdapter.getInstance().isShowExitDialog());
    }

    @Test
    public void realNameCheckAnswersTheCallbackAndTheHost() throws Exception {
        login("player1");
        // The adult flag and age 20 are set before the call, so they appear in both the callback's
        // JSON and the user info.
        ExtendAdapter.getInstance().setAdultChannel(true);
        ExtendAdapter.getInstance().setAgeChannel(20);
        Object[] got = new Object[1];
        ExtendAdapter.getInstance().callFunctionWithParamsCallBack(activity, 105, args -> got[0] = args[0]);
        JSONObject json = (JSONObject) got[0];
        assertEquals("player1 20 true true", json.getString("uid") + " " + json.getInt("age") + " "
                + json.getBoolean("realName") + " " + json.getBoolean("resumeGame"));
        UserInfo user = UserAdapter.getInstance().getUserInfo(activity);
        // On the host's UserInfo realName reads back as "1", while the JSON gives true.
        assertEquals("1 20", user.getRealName() + " " + user.getAge());
        // The call is also forwarded to the host's Extend with type 10086 and the user as its
        // first argument.
        assertEquals(10086, Extend.getInstance().pluginType);
        assertEquals(user, Extend.getInstance().pluginArgs[0]);
        // Of these two ids only 105 is reported as supported.
        assertTrue(ExtendAdapter.getInstance().isFunctionSupported(105));
        assertFalse(ExtendAdapter.getInstance().isFunctionSupported(106));
    }
}
