/*
 * Static helpers that set an activity's requested orientation. One locks small and normal screens
 * to portrait and leaves every other size unchanged; the other hands orientation back to the
 * sensor.
 */
package com.alravik.android.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/**
 * Screen orientation rules by device size: phones (small and normal screens) stay in portrait.
 */
public final class CompatibilityUtility {

    private CompatibilityUtility() {
    }

    public static void forcePortraitOrientationOnSmallAndNormal(Activity activity) {
        // Masking keeps only the screen-size bits of screenLayout, so other layout flags cannot
        // affect the comparison.
        int screenSize = activity.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Large, extra-large and undefined sizes fall through, leaving the current orientation
        // request as it was.
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL
                || screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static void allowSensorOrientation(Activity activity) {
        // This replaces any earlier request, including a portrait lock set above.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
}
