/*
 * Checks the page's remaining bridge calls. Links open in a browser intent unless they are empty
 * or `undefined`, and the brightness calls report the system brightness and battery charge to the
 * page. Setting brightness changes only the activity's window.
 */
package com.ixralio.bzqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The page's other calls: links and brightness. */
@RunWith(RobolectricTestRunner.class)
public class PageCallsTest {
    private AppStart app;

    @Before
    public void start() throws Exception {
        app = AppStart.start();
    }

    @Test
    public void linkOpensInTheBrowser() {
        app.page().JsOpenWeb("http://localhost:8080/notice.html");
        AppStart.idle();

        Intent browser = shadowOf(app.main).getNextStartedActivity();
        // A link becomes an ACTION_VIEW intent carrying the URL unchanged.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://localhost:8080/notice.html", browser.getDataString());
    }

    @Test
    public void emptyOrUndefinedLinkShowsAToast() {
        for (String url : new String[]{"", "undefined"}) {
            // Resetting per value makes each toast check hold for that value alone.
            ShadowToast.reset();
            app.page().JsOpenWeb(url);
            AppStart.idle();
            assertEquals("链接为空", ShadowToast.getTextOfLatestToast());
        }
        // Neither empty value started an activity.
        assertNull(shadowOf(app.main).getNextStartedActivity());
    }

    @Test
    public void pageGetsSystemBrightnessAndBatteryAndSetsTheWindows() {
        BatteryManager battery = (BatteryManager) app.main.getSystemService(Context.BATTERY_SERVICE);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 63);
        // Two brightness values show the script takes the current setting, not a fixed one.
        for (int brightness : new int[]{77, 200}) {
            Settings.System.putInt(app.main.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
            app.page().JsGetBrightness();
            AppStart.idle();
            // Both numbers reach the page as quoted strings, brightness first and battery charge
            // second.
            assertEquals("javascript:curBrightness('" + brightness + "','63')", app.lastScript());
        }

        app.page().JsSetBrightness(51);
        AppStart.idle();
        // 51 on the 0 to 255 scale gives 51 / 255 = 0.2 for the window.
        assertEquals(0.2f, app.main.getWindow().getAttributes().screenBrightness, 0.001f);
    }
}
