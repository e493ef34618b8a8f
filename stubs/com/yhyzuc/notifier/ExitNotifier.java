// Stand-in for the channel SDK (sign-in, pay, privacy and splash service), which no registry serves.
package com.yhyzuc.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
