/*
 * Subclasses BaseSplashActivity as a channel would and counts calls to `onSplashStop`. With an
 * image name, the picture is shown and the stop comes only after the animation and delay. Without
 * one, no image view exists and the stop happens during setup.
 */
package com.ixralio.bzqy.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The splash base for channels without an SDK splash, as a channel subclasses it. */
@RunWith(RobolectricTestRunner.class)
public class BaseSplashActivityTest {

    public static class PlainSplash extends BaseSplashActivity {
        /**
         * Counts how often the base class calls `onSplashStop`; a stop must happen exactly once.
         */
        int stops;

        @Override
        public void onSplashStop() {
            stops++;
        }
    }

    public static class PictureSplash extends PlainSplash {
        @Override
        protected String getSplashImageName() {
            return "game_loading_bg";
        }
    }

    @Test
    public void pictureShowsThroughAnimationAndDelayThenStops() {
        PictureSplash splash = Robolectric.buildActivity(PictureSplash.class).setup().get();
        assertNotNull(splash.splashImage.getDrawable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(0, splash.stops);
        // After 1900 ms no stop yet, after 3100 ms in all exactly one, so the stop falls between
        // these times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(1, splash.stops);
    }

    @Test
    public void withoutPictureStopsAtOnce() {
        PlainSplash splash = Robolectric.buildActivity(PlainSplash.class).setup().get();
        // With no image name the view is never created and the stop comes during setup.
        assertNull(splash.splashImage);
        assertEquals(1, splash.stops);
    }
}
