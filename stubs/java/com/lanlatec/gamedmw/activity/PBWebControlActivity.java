// Stand-in for the sign-in and billing plugin that the SDK loads from dmw_sdk.apk (manifest: stubs/plugin).
// The billing page: it shows the order and a close button; it charges nothing.
package com.lanlatec.gamedmw.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlatec.gamejar.bean.PBPayOrderInfo;

public class PBWebControlActivity extends Activity {
    public static final int ORDER_ID = 1;
    public static final int CLOSE_ID = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PBPayOrderInfo order = (PBPayOrderInfo) getIntent().getSerializableExtra("orderinfo");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setId(ORDER_ID);
        text.setText(order.itemName + " x" + order.itemNum + "  " + order.itemMoney + "\n" + order.gameOrderNumber);
        Button close = new Button(this);
        close.setId(CLOSE_ID);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(text);
        layout.addView(close);
        setContentView(layout);
    }
}
