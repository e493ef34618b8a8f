/*
 * Checks the two outcomes of the consent dialog. Accepting finishes the splash and opens
 * MainActivity, which loads the index URL with a time parameter, sets the channel module,
 * registers the page bridge, goes full screen and keeps the WebView hidden. Refusing ends the
 * process and starts no activity.
 */
package com.ixralio.bzqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import com.ixralio.bzqy.common.AppGlobals;
import com.ixralio.bzqy.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: Application, launcher splash, consent, MainActivity loading the game. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void consentStartsMainActivityWhichLoadsTheIndexUrl() throws Exception {
        AppStart app = AppStart.start();
        System.out.println("Started " + app.main.getClass().getName() + ", loaded " + app.lastLoadedUrl());

        assertTrue(app.splash.isFinishing());
        assertTrue(app.main instanceof MainActivity);
        // The page URL carries a `time` query parameter of digits.
        assertTrue(app.lastLoadedUrl().matches("http://localhost:8080/index\\.html\\?time=\\d+"));
        assertEquals("qk_sdk", AppGlobals.getChannelSdkModule());
        assertNotNull(app.page());
        // the game stays hidden behind its loading picture until the page asks for login
        assertEquals(View.INVISIBLE, app.webView().getVisibility());
        int flags = app.main.getWindow().getAttributes().flags;
        // Checks the window flag that `ScreenUtils.setFullScreen` adds.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void refusedConsentEndsTheProcessWithoutTheGame() throws Exception {
        // `launch` stops at the dialog, so the negative answer can be given inside `endsProcess`.
        final AppStart app = AppStart.launch();
        assertTrue(AppStart.endsProcess(new Runnable() {
            @Override
            public void run() {
                app.answerConsent(DialogInterface.BUTTON_NEGATIVE);
            }
        }));
        assertTrue(app.splash.isFinishing());
        // Null shows the refusal started no other activity.
        assertNull(shadowOf(app.splash).getNextStartedActivity());
    }
}
