/*
 * Converts dip to pixels and reads the screen size and system bar heights from the context's
 * display metrics and resources.
 */
package com.valdario.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class DensityUtil {

    public static float dipToPx(Context context, float dip) {
        // Scales by display density without rounding: 16 dip at density 2.0 gives 32.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    /**
     * Screen width and height in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    private static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and the height is then
        // reported as 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
