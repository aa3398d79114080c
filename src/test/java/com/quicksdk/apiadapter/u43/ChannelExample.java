/*
 * Walks one session in the order the host calls the adapters: application and activity start,
 * init, login through the plugin's page, role report, payment, function 105, logout and exit. A
 * local VersionServer offering 36 with the built-in APK is open for the whole run and closed by
 * try-with-resources. Host(true) prints each event, so the output is the step-by-step trace.
 */
package com.quicksdk.apiadapter.u43;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.lanlatec.gamedmw.activity.LoginActivity;
import com.lanlatec.gamedmw.activity.PBWebControlActivity;
import com.lanlatec.gamejar.PubuPay;
import com.quicksdk.entity.GameRoleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import versionserver.VersionServer;

/**
 * The start: plays the host framework under Robolectric and calls the channel's adapters in the
 * host's order, printing what each notifier gets. Run: mvn -q test -Dtest=ChannelExample
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelExample {

    @Test
    public void run() throws Exception {
        try (VersionServer server = new VersionServer(36, Host.BUILT_IN)) {
            Host host = new Host(true);
            ActivityAdapter.getInstance().onApplicationInit(RuntimeEnvironment.getApplication());
            Activity game = Host.game();
            ActivityAdapter.getInstance().onCreate(game);

            SdkAdapter.getInstance().init(game);
            // Waits for the init notifier; a login before this point would only toast.
            host.await("init");

            UserAdapter.getInstance().login(game);
            // login starts LoginActivity through an Intent on the game activity. The example
            // builds that activity from the same Intent, fills in the account and clicks login, as
            // a player would.
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                    shadowOf(game).getNextStartedActivity()).setup().get();
            ((EditText) login.findViewById(LoginActivity.ACCOUNT_ID)).setText("player1");
            login.findViewById(LoginActivity.LOGIN_ID).performClick();

            GameRoleInfo role = Host.role();
            UserAdapter.getInstance().setGameRoleInfo(game, role, true);
            // The role report is read back from the first log line under the GameUserInfoSubmit
            // tag.
            host.note("role report: " + ShadowLog.getLogsForTag("GameUserInfoSubmit").get(0).msg);

            // Pays with SDK order 43001 and cp order cp1. Closing the pay page and then resuming
            // the game activity is what brings the pay result to the notifier.
            PayAdapter.getInstance().pay(game, "43001", "", Host.order("cp1"), role);
            PBWebControlActivity pay = Robolectric.buildActivity(PBWebControlActivity.class,
                    shadowOf(game).getNextStartedActivity()).setup().get();
            pay.findViewById(PBWebControlActivity.CLOSE_ID).performClick();
            ActivityAdapter.getInstance().onResume(game);

            // The callback receives the function's result in args[0].
            ExtendAdapter.getInstance().callFunctionWithParamsCallBack(game, 105,
                    args -> host.note("real-name check: " + args[0]));
            host.note("logged in: " + PubuPay.isLogined());
            UserAdapter.getInstance().logout(game);
            SdkAdapter.getInstance().exit(game);
        }
    }
}
