// Stand-in for the QuickSDK sign-in and payment service: there is no store behind it, so every
// payment answers unpaid.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {

    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        QuickSDK.getInstance().getPayNotifier().onFailed(order.getCpOrderID(), "unpaid: no payment service",
                order.getExtrasParams());
    }
}
