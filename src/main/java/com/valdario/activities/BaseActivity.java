/*
 * Shared setup for the app's activities: it locks each one to portrait, makes the status and
 * navigation bars translucent on KitKat and later, and reports every resume and pause to the
 * analytics manager. Subclasses must call through to these methods to keep the analytics calls
 * paired.
 */
package com.valdario.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.valdario.calendar.analytics.AnalyticsManager;
import com.valdario.util.VersionUtil;

abstract class BaseActivity extends AppCompatActivity {

    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Content then draws behind both bars, so the subclasses shown here place coloured
        // placeholder views in that space.
        if (VersionUtil.isKitKatOrLater()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsManager.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().onResume(this);
    }
}
