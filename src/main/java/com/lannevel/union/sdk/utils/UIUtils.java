/*
 * Converts the screen's pixel size to dp by dividing by the display density. For example, 1080
 * pixels at density 3.0 gives 360 dp.
 */
package com.lannevel.union.sdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class UIUtils {

    private UIUtils() {
    }

    /** The screen's width in dp. */
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Float division keeps the fraction: 720 pixels at density 2.75 gives about 261.8.
        return metrics.widthPixels / metrics.density;
    }

    /** The screen's height in dp. */
    public static float getHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density;
    }
}
