/*
 * Keeps the shared selected date current while the service runs. onCreate registers a receiver for
 * timezone, time and date change broadcasts, and it schedules a task for the next whole hour of
 * the epoch clock. That task reselects the current date and hour on SelectedDate.DATE and then
 * reposts itself hourly. Each of the three broadcasts resets the selection to today. onDestroy
 * undoes both, so the receiver and the handler chain live only between onCreate and onDestroy.
 */
package com.valdario.services;

import android.app.AlarmManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.valdario.util.Logger;
import com.valdario.calendar.data.SelectedDate;
import com.valdario.calendar.date.CalendarDate;

public final class DateRefreshService extends Service {

    private final IntentFilter filter = new IntentFilter();
    private final DateReceiver receiver = new DateReceiver();
    /**
     * Created when the service object is instantiated, so it posts to that thread's looper, and
     * refreshTask runs there.
     */
    private final Handler handler = new Handler();
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            final CalendarDate date = new CalendarDate();
            Logger.debug("Date refresh hour is reach");
            SelectedDate.DATE.selectDateAndHour(date.getYear(), date.getMonth(), date.getDay(), date.getHour());
            // Reposting keeps the hourly chain alive until onDestroy removes the pending callback,
            // so each run follows the previous one by an hour.
            handler.postDelayed(this, AlarmManager.INTERVAL_HOUR);
        }
    };

    public DateRefreshService() {
        super();
        Logger.debug("New DateRefreshService object created");
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        Logger.debug("DateRefreshService will be created");
        registerReceiver(receiver, filter);
        // This is the time left until the next multiple of an hour since the epoch. At 15 minutes
        // past, now % hour is 15 minutes, so the first run waits 45 minutes. Exactly on the
        // boundary it waits a full hour.
        final long startTime = AlarmManager.INTERVAL_HOUR - System.currentTimeMillis() % AlarmManager.INTERVAL_HOUR;
        Logger.debug("Date will be refresh after " + startTime + " and repeat every " + AlarmManager.INTERVAL_HOUR);
        handler.postDelayed(refreshTask, startTime);
    }

    @Override
    public void onDestroy() {
        Logger.debug("DateRefreshService will be destroy");
        // The receiver is unregistered here because onCreate registered it, so the two calls must
        // stay paired.
        unregisterReceiver(receiver);
        handler.removeCallbacks(refreshTask);
    }

    private final class DateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("Date receiver receive message");
            switch (intent.getAction()) {
                case Intent.ACTION_TIMEZONE_CHANGED:
                    Logger.debug("Date will be update after timezone changed");
                    SelectedDate.DATE.resetToToday();
                    break;
                case Intent.ACTION_TIME_CHANGED:
                    Logger.debug("Date will be update after time changed");
                    SelectedDate.DATE.resetToToday();
                    break;
                case Intent.ACTION_DATE_CHANGED:
                    Logger.debug("Date will be update after date changed");
                    SelectedDate.DATE.resetToToday();
                    break;
                default:
                    break;
            }
        }
    }
}
