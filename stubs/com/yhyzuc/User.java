// Stand-in for the channel SDK (sign-in, pay, privacy and splash service), which no registry serves.
package com.yhyzuc;

import android.app.Activity;

import com.yhyzuc.entity.GameRoleInfo;
import com.yhyzuc.entity.UserInfo;

import java.util.UUID;

/** Signs in a guest user, kept until logout, and keeps the last role report. */
public class User {
    private static final User instance = new User();
    private static int guestCount = 0;
    private UserInfo userInfo;
    private GameRoleInfo lastRoleInfo;
    private boolean lastRoleIsCreate;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        guestCount++;
        userInfo = new UserInfo("guest" + guestCount, "游客" + guestCount, UUID.randomUUID().toString());
        if (Platform.getInstance().loginNotifier != null) {
            Platform.getInstance().loginNotifier.onSuccess(userInfo);
        }
    }

    public void logout(Activity activity) {
        userInfo = null;
        if (Platform.getInstance().logoutNotifier != null) {
            Platform.getInstance().logoutNotifier.onSuccess();
        }
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        lastRoleInfo = roleInfo;
        lastRoleIsCreate = isCreate;
    }

    public GameRoleInfo getLastRoleInfo() {
        return lastRoleInfo;
    }

    public boolean isLastRoleCreate() {
        return lastRoleIsCreate;
    }
}
