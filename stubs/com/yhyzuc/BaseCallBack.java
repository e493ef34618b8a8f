// Stand-in for the channel SDK (sign-in, pay, privacy and splash service), which no registry serves.
package com.yhyzuc;

public interface BaseCallBack {
    void onSuccess(Object... objects);

    void onFailed(Object... objects);
}
