/*
 * Gives static access to app resources through the Resources object that init stores. init must
 * run with a Context before any getter, or each getter fails on the null field.
 */
package com.valdario.util;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.ArrayRes;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;

public final class ResourceHelper {

    private static Resources resources;

    public static void init(Context context) {
        resources = context.getResources();
    }

    public static String getString(@StringRes int stringRes) {
        return resources.getString(stringRes);
    }

    public static String getFormattedString(@StringRes int stringRes, Object... details) {
        // The details are passed as format arguments for the string resource, as String.format
        // would apply them.
        return resources.getString(stringRes, details);
    }

    public static String[] getStringArray(@ArrayRes int arrayRes) {
        return resources.getStringArray(arrayRes);
    }

    /**
     * Uses the single-argument getColor, which resolves the color without a theme.
     */
    public static int getColor(@ColorRes int colorRes) {
        return resources.getColor(colorRes);
    }

    public static int[] getIntArray(@ArrayRes int arrayRes) {
        return resources.getIntArray(arrayRes);
    }
}
