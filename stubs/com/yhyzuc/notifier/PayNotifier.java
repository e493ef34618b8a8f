// Stand-in for the channel SDK (sign-in, pay, privacy and splash service), which no registry serves.
package com.yhyzuc.notifier;

public interface PayNotifier {
    void onSuccess(String rechargeId, String paymentChannel, String orderAmount);

    void onFailed(String orderId, String code, String msg);

    void onCancel(String rechargeId);
}
