/*
 * Performs process startup. It turns off debug logging and sets up analytics, crash reporting and
 * the festival, resource, selected-date, settings and calendar singletons. On first run it creates
 * a device identifier, and it then starts the date refresh service. Settings is set up before its
 * device id is read, so the empty check sees the stored value.
 */
package com.valdario;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.valdario.util.Base64Helper;
import com.valdario.util.Logger;
import com.valdario.util.ResourceHelper;
import com.valdario.calendar.data.CalendarRepository;
import com.valdario.calendar.data.SelectedDate;
import com.valdario.calendar.data.Settings;
import com.valdario.calendar.analytics.AnalyticsManager;
import com.valdario.storage.festival.FestivalManager;
import com.valdario.services.DateRefreshService;

import java.util.UUID;

public final class Valdario extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debugEnabled = false;

        // init Analytics
        AnalyticsManager.getInstance().init(this);

        // init bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // init helpers
        FestivalManager.getInstance().init(this);
        ResourceHelper.init(this);
        SelectedDate.DATE.resetToToday();

        // init Settings
        Settings.getInstance().init(this);
        // An id is built only when the stored one is empty, so an existing id is never replaced
        // here.
        if (TextUtils.isEmpty(Settings.getInstance().getDeviceId())) {
            String uuid = Base64Helper.encode(UUID.randomUUID().toString());
            // Any line breaks in the encoded text are removed so the id stays on a single line.
            if (uuid.contains("\n")) {
                uuid = uuid.replace("\n", "");
            }
            String nameSuffix = Base64Helper.encode("Valdario");
            if (nameSuffix.contains("\n")) {
                nameSuffix = nameSuffix.replace("\n", "");
            }
            // The id is the encoded random UUID followed by the encoded constant suffix, so only
            // the first part differs between devices.
            String deviceId = uuid + nameSuffix;
            Settings.getInstance().setDeviceId(deviceId);
        }

        // init CalendarRepository
        CalendarRepository.getInstance().init(this);

        startService(new Intent(this, DateRefreshService.class));
    }
}
