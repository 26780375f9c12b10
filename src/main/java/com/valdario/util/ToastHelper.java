/*
 * Shows short toasts and reads this app's version name from the package manager.
 */
package com.valdario.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

public final class ToastHelper {

    public static void showToast(Context context, int textRes) {
        Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The versionName of this app's manifest, the form the update server answers with.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for no extra package data beyond the basic fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the lookup throws NameNotFoundException, the caller gets an empty string
            // instead of an exception.
            return "";
        }
    }
}
