// Stand-in for the channel SDK (sign-in, pay, privacy and splash service), which no registry serves.
package com.yhyzuc;

import android.app.Activity;

import com.yhyzuc.entity.GameRoleInfo;
import com.yhyzuc.entity.OrderInfo;

/** Keeps the last order and always answers unpaid: this stand-in takes no money. */
public class Payment {
    private static final Payment instance = new Payment();
    private OrderInfo lastOrder;
    private GameRoleInfo lastRoleInfo;

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        lastOrder = orderInfo;
        lastRoleInfo = roleInfo;
        if (Platform.getInstance().payNotifier != null) {
            Platform.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "-1", "unpaid");
        }
    }

    public OrderInfo getLastOrder() {
        return lastOrder;
    }

    public GameRoleInfo getLastRoleInfo() {
        return lastRoleInfo;
    }
}
