package com.valdario.calendar.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * App settings kept in SharedPreferences; init must run before any getter.
 */
public final class Settings {

    private static final Settings instance = new Settings();

    private SharedPreferences preferences;

    private Settings() {
    }

    public static Settings getInstance() {
        return instance;
    }

    public void init(Context context) {
        // A private preferences file named "settings".
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public String getDeviceId() {
        // Null until a device id has been stored.
        return preferences.getString("device_id", null);
    }

    public void setDeviceId(String deviceId) {
        preferences.edit().putString("device_id", deviceId).apply();
    }

    /**
     * Read by the month grid builder, for which SATURDAY gives weeks starting on Sunday, as the
     * week header shows them.
     */
    public int getFirstDayOfWeek() {
        // SATURDAY is used when no value has been stored.
        return preferences.getInt("first_day_of_week", Calendar.SATURDAY);
    }
}
