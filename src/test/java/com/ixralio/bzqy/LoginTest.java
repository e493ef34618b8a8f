/*
 * Follows login, logout and account switch from the page's bridge calls to the script or page load
 * the WebView receives. The SDK's current user is read from `User`, and the switch result is fed
 * in through `Platform`'s switch notifier. These tests show a switched user is handed to the next
 * login page once, with its text escaped, and that later logins go through the SDK again.
 */
package com.ixralio.bzqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.yhyzuc.Platform;
import com.yhyzuc.User;
import com.yhyzuc.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login, logout and account switch, from the page's calls to what the page hears back. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private AppStart app;

    @Before
    public void start() throws Exception {
        app = AppStart.start();
    }

    @Test
    public void loginPageSignsInThroughTheSdkAndTellsThePage() {
        app.page().JsLoginPage();
        AppStart.idle();

        UserInfo user = User.getInstance().getUserInfo();
        assertEquals(View.VISIBLE, app.webView().getVisibility());
        // Login shows the WebView and calls `gameLoginIn` with UID, name and token; note the space
        // before the third argument.
        assertEquals("javascript:gameLoginIn('" + user.getUID() + "','" + user.getUserName() + "', '0','"
                + user.getToken() + "','0')", app.lastScript());
    }

    @Test
    public void logoutClearsTheUserAndReloadsTheIndex() {
        app.page().JsLoginPage();
        AppStart.idle();
        String firstLoad = app.lastLoadedUrl();
        app.page().JsLoginOut();
        AppStart.idle();

        assertNull(User.getInstance().getUserInfo());
        assertTrue(app.lastLoadedUrl().startsWith("http://localhost:8080/index.html?time="));
        // Logout reloads the index with a new URL rather than the one loaded at start.
        assertNotEquals(firstLoad, app.lastLoadedUrl());
    }

    @Test
    public void switchedUserIsUsedOnceWithItsTextEscaped() {
        // A name with a quote and a newline and a token with a backslash exercise the escaping;
        // the switch alone reloads the page.
        Platform.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("42", "it's\nme", "t\\k"));
        AppStart.idle();
        assertTrue(app.lastLoadedUrl().contains("time="));

        app.page().JsLoginPage();
        AppStart.idle();
        // Escaping turns `'` into `\'`, a newline into `\n` and `\` into `\\`.
        assertEquals("javascript:gameLoginIn('42','it\\'s\\nme', '0','t\\\\k','0')", app.lastScript());
        assertNull("the cached user went to the page, not to the SDK", User.getInstance().getUserInfo());

        app.page().JsLoginPage();
        AppStart.idle();
        // The next login takes the SDK's user again, whose UID is the first quoted argument.
        assertEquals(User.getInstance().getUserInfo().getUID(), app.lastScript().split("'")[1]);
    }

    @Test
    public void switchWithoutUserShowsAToastAndLogsOut() {
        app.page().JsLoginPage();
        AppStart.idle();
        // A switch that succeeds with no user shows a toast and signs the current user out.
        Platform.getInstance().getSwitchAccountNotifier().onSuccess(null);
        AppStart.idle();

        assertEquals("切换账号回调成功，但返回userInfo为空", ShadowToast.getTextOfLatestToast());
        assertNull(User.getInstance().getUserInfo());
    }
}
