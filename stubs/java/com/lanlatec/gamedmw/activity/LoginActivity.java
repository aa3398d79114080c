// Stand-in for the sign-in and billing plugin that the SDK loads from dmw_sdk.apk (manifest: stubs/plugin).
// The sign-in page: an account field and a login button; it checks no password and asks no server.
package com.lanlatec.gamedmw.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanlatec.gamejar.HostInterfaceManager;
import com.lanlatec.gamejar.HostObjectManager;
import com.lanlatec.gamejar.bean.PBErrorInfo;
import com.lanlatec.gamejar.bean.PBPayUserInfo;

public class LoginActivity extends Activity {
    public static final int ACCOUNT_ID = 1;
    public static final int LOGIN_ID = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText account = new EditText(this);
        account.setId(ACCOUNT_ID);
        account.setHint("账号");
        Button login = new Button(this);
        login.setId(LOGIN_ID);
        login.setText("登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = account.getText().toString().trim();
                if (TextUtils.isEmpty(uid)) {
                    HostInterfaceManager.getInstance().getOnLoginListener().onLoginFailed(error(1, "请输入账号"));
                    return;
                }
                PBPayUserInfo userInfo = new PBPayUserInfo();
                userInfo.setUid(uid);
                HostObjectManager.getInstance().setPayUserInfo(userInfo);
                HostInterfaceManager.getInstance().getOnLoginListener().onLoginSuccess(userInfo);
                finish();
            }
        });
        layout.addView(account);
        layout.addView(login);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        HostInterfaceManager.getInstance().getOnLoginListener().onLoginCancel(error(2, "取消登录"));
        finish();
    }

    private static PBErrorInfo error(int code, String desc) {
        PBErrorInfo error = new PBErrorInfo();
        error.setCode(code);
        error.setDesc(desc);
        return error;
    }
}
