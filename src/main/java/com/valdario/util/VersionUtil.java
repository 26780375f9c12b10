package com.valdario.util;

import android.os.Build;

/**
 * Each check compares Build.VERSION.SDK_INT with the first version code that has the feature, so
 * the named version itself passes.
 */
public final class VersionUtil {

    /**
     * Display.getRealMetrics exists from Jelly Bean MR1.
     */
    public static boolean supportsRealMetrics() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * The layout flags for drawing under the system bars exist from Jelly Bean.
     */
    public static boolean supportsImmersiveLayout() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Sticky immersive mode, which hides the system bars, exists from KitKat.
     */
    public static boolean shouldHideSystemUi() {
        // Shares the KitKat test, so changing isKitKatOrLater changes this too.
        return isKitKatOrLater();
    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isLollipopOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
