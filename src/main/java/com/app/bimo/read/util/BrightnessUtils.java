/*
 * Reads the device brightness mode and level from Settings.System, and sets or clears the reader
 * window's own brightness override through the window's LayoutParams.
 */
package com.app.bimo.read.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness on the system's 0..255 scale: the device setting, and the reader window's
 * own value.
 */
public class BrightnessUtils {

    public static boolean isAutoBrightness(Context context) {
        // A missing mode setting counts as manual.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    public static int getScreenBrightness(Context context) {
        // A missing level reads as 255, the top of the scale.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The level is clamped to 1..255 and scaled to the window's 0..1 range, so 128 gives about
        // 0.502. The floor of 1 keeps the override above zero.
        lp.screenBrightness = Math.max(1, Math.min(255, brightness)) / 255f;
        // The changed attributes take effect only once they are set back on the window.
        activity.getWindow().setAttributes(lp);
    }

    public static void setDefaultBrightness(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE removes the override, so the window follows the system
        // brightness again.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(lp);
    }
}
