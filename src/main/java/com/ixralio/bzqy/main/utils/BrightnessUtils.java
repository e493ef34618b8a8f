/*
 * Reads the system brightness and the battery charge, and sets one window's brightness by mapping
 * the 0 to 255 scale onto the window's 0 to 1 fraction. All calls are static and keep no state
 * between them.
 */
package com.ixralio.bzqy.main.utils;

import android.app.Activity;
import android.content.Context;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Brightness on the system setting's scale, 0 to 255, both ways.
 */
public class BrightnessUtils {
    private static final int MAX_BRIGHTNESS = 255;

    public static int getSystemBrightness(Activity activity) {
        // Falls back to 255, full brightness, when the setting cannot be read.
        return Settings.System.getInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, MAX_BRIGHTNESS);
    }

    /**
     * Battery charge in percent.
     */
    public static int getBatteryQC(Activity activity) {
        BatteryManager batteryManager = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * Sets this window's brightness only; the system setting stays.
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The float cast avoids integer division, which would give 0 for every value below 255; 51
        // gives 51 / 255 = 0.2.
        params.screenBrightness = brightness / (float) MAX_BRIGHTNESS;
        activity.getWindow().setAttributes(params);
    }

    private BrightnessUtils() {
    }
}
