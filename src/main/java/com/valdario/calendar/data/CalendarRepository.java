/*
 * Produces the day detail for the current selection without blocking the caller. The selection is
 * captured, DayInfoProvider runs on the shared pool, and the result is handed to the callback on
 * the main thread. init must run before loadDayDetail, since the pooled task uses provider.
 */
package com.valdario.calendar.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valdario.calendar.holiday.HolidayCalendar;
import com.valdario.concurrent.ThreadPoolManager;
import com.valdario.dayinfo.DayInfoProvider;
import com.valdario.res.ResourceIds.ExtraIds;
import com.valdario.res.bean.model.DayDetail;
import com.valdario.storage.festival.FestivalManager.Callback;

/**
 * Day details of the selected day and hour, built off the main thread and posted back to it.
 */
public final class CalendarRepository {

    private static final CalendarRepository instance = new CalendarRepository();

    /**
     * Bound to the main looper, so callbacks run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DayInfoProvider provider;
    /**
     * Only the latest request is delivered, as pooled tasks may finish out of order.
     */
    private int latest;

    private CalendarRepository() {
    }

    public static CalendarRepository getInstance() {
        return instance;
    }

    public void init(Context context) {
        provider = new DayInfoProvider(context);
        provider.setDataSource(new HolidayCalendar(ExtraIds.fes_cn));
    }

    public void loadDayDetail(final Callback<DayDetail> callback) {
        final SelectedDate date = SelectedDate.DATE;
        // Read now on the calling thread, so a later change of selection does not alter this
        // request.
        final int year = date.getSelectedYear(), month = date.getSelectedMonth(), day = date.getSelectedDay();
        final int hour = date.getCurrentHour();
        // If requests 1 and 2 are both pending and 1 finishes last, latest is already 2, so the
        // older detail is dropped.
        final int request = ++latest;
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final DayDetail detail = provider.getDayInfo(year, month, day, hour);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (request == latest) {
                            callback.onResult(detail);
                        }
                    }
                });
            }
        });
    }
}
