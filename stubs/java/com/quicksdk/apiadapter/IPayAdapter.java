// Stand-in for the host SDK framework that loads this channel adapter: called members only.
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public interface IPayAdapter {
    void pay(Activity activity, String orderID, String channelOrderID, OrderInfo orderInfo, GameRoleInfo gameRoleInfo);

    void charge(Activity activity, OrderInfo info, GameRoleInfo roleInfo);

    String getPayParams();
}
