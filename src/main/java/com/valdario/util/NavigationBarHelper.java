/*
 * Decides whether the device shows an on-screen navigation bar by requiring two checks to agree.
 * One is the system's config_showNavigationBar resource. The other is either a gap between the
 * real and usable display size or, without real metrics, the lack of both a menu key and a back
 * key.
 */
package com.valdario.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * 该类用于检测是否使用了Navigation作为底部导航栏
 */
public final class NavigationBarHelper {

    /**
     * 系统资源与硬件判断均表明存在Navigation时才认为存在
     * 
     * @return 任一判断不成立或出错时返回 {@code false}
     */
    public static boolean hasNavigationBar(Context context) {
        // 通过读取系统资源判断
        boolean configShowsNavigationBar;
        boolean hardwareHasNavigationBar;

        try {
            int resourceId = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
            // A resourceId of 0 means the resource was not found, which counts as no bar. Any
            // exception here returns false at once, skipping the hardware check.
            configShowsNavigationBar = resourceId > 0 && context.getResources().getBoolean(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // 通过硬件判断
        try {
            if (VersionUtil.supportsRealMetrics()) {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display d = windowManager.getDefaultDisplay();

                DisplayMetrics realDisplayMetrics = new DisplayMetrics();
                d.getRealMetrics(realDisplayMetrics);

                int realHeight = realDisplayMetrics.heightPixels;
                int realWidth = realDisplayMetrics.widthPixels;

                DisplayMetrics displayMetrics = new DisplayMetrics();
                d.getMetrics(displayMetrics);

                int displayHeight = displayMetrics.heightPixels;
                int displayWidth = displayMetrics.widthPixels;

                // The usable size excludes system decorations. For a real size of 1080x1920 and a
                // display size of 1080x1794, the 126px height gap means a bar is present.
                hardwareHasNavigationBar = (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
            } else {
                boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
                boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                // A device with neither physical key is taken to use on-screen buttons.
                hardwareHasNavigationBar = !hasMenuKey && !hasBackKey;
            }
        } catch (Exception e) {
            e.printStackTrace();
            hardwareHasNavigationBar = false;
        }

        return configShowsNavigationBar && hardwareHasNavigationBar;
    }
}
