/*
 * Fills a FeedbackInfo on the shared pool from a snapshot of the selection and posts it to the
 * callback on the main thread. There, a result is dropped unless it belongs to the newest call.
 */
package com.valdario.calendar.data;

import android.os.Handler;
import android.os.Looper;

import com.valdario.concurrent.ThreadPoolManager;
import com.valdario.res.ResourceIds.ExtraIds;
import com.valdario.res.ResourceIds.Strings;
import com.valdario.res.bean.feedback.FeedbackInfo;
import com.valdario.storage.festival.FestivalManager.Callback;
import com.valdario.util.ResourceHelper;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Builds the date screen's header from the selection: the day, the shown year and month, the
 * weekday, the default title, and whether the selection is away from today.
 */
public enum DataLoader {
    DATA;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only the latest request is delivered, as pooled tasks may finish out of order.
     */
    private int latest;

    public void loadData(final Callback<FeedbackInfo> callback) {
        final SelectedDate date = SelectedDate.DATE;
        final int year = date.getSelectedYear(), month = date.getSelectedMonth(), day = date.getSelectedDay();
        final int shownYear = date.getShownYear(), shownMonth = date.getShownMonth();
        // Compared later on the main thread, so each call supersedes the ones before it.
        final int request = ++latest;
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Today is read when the task runs, so awayFromToday reflects the clock at that
                // moment rather than at the call.
                Calendar today = Calendar.getInstance();
                int todayYear = today.get(Calendar.YEAR), todayMonth = today.get(Calendar.MONTH) + 1;
                // The selected month is 1-based, while GregorianCalendar wants 0-based.
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so week_day must list
                // Sunday first.
                int weekday = new GregorianCalendar(year, month - 1, day).get(Calendar.DAY_OF_WEEK);

                final FeedbackInfo info = new FeedbackInfo();
                info.dayText = String.valueOf(day);
                info.monthText = shownYear + ResourceHelper.getString(Strings.year)
                        + shownMonth + ResourceHelper.getString(Strings.month);
                info.weekText = ResourceHelper.getStringArray(ExtraIds.week_day)[weekday - 1];
                info.defaultTitle = ResourceHelper.getString(Strings.app_name);
                // True when any one of year, month or day differs. Today's month was made 1-based
                // above so the comparison matches.
                info.awayFromToday = year != todayYear || month != todayMonth
                        || day != today.get(Calendar.DAY_OF_MONTH);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (request == latest) {
                            callback.onResult(info);
                        }
                    }
                });
            }
        });
    }
}
