package com.valdario.calendar.data;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app-wide selection: the selected day and hour, and today. The month view always shows the
 * selected day's month, so date listeners hear every change of the selection and of the shown month.
 */
public enum SelectedDate {
    DATE;

    /**
     * 1900-01-01 00:00 UTC, position 0 of the day pager.
     */
    private static final long BASE_MILLIS = -2208988800000L;

    /**
     * Copy-on-write lets a listener remove itself while being notified.
     */
    private final List<DateChangeListener> dateListeners = new CopyOnWriteArrayList<>();

    /**
     * Month is 1-12. All fields are 0 until the first select or resetToToday.
     */
    private int year, month, day, hour;

    public int getSelectedYear() {
        return year;
    }

    public int getSelectedMonth() {
        return month;
    }

    public int getSelectedDay() {
        return day;
    }

    public int getCurrentHour() {
        return hour;
    }

    public int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public int getShownYear() {
        return year;
    }

    public int getShownMonth() {
        return month;
    }

    public void selectDate(int year, int month, int day) {
        // The hour is kept.
        selectDateAndHour(year, month, day, hour);
    }

    public void selectDateAndHour(int year, int month, int day, int hour) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        // Listeners run synchronously on the caller's thread, even when nothing changed.
        for (DateChangeListener listener : dateListeners) {
            listener.onDateChanged();
        }
    }

    public void resetToToday() {
        Calendar now = Calendar.getInstance();
        selectDateAndHour(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY));
    }

    public void shiftByDays(int days) {
        // The calendar carries overflow across months and years: 2024-01-31 plus 1 gives
        // 2024-02-01.
        Calendar calendar = new GregorianCalendar(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        selectDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Days from 1900-01-01 to the selected day, the day pager's position.
     */
    public int daysSince1900() {
        // UTC with cleared fields leaves no zone offset or time of day, so the division is exact.
        // 1900-01-02 gives 1, and 1970-01-01 gives 25567.
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month - 1, day);
        return (int) ((calendar.getTimeInMillis() - BASE_MILLIS) / 86400000L);
    }

    /**
     * A month the month view moved to: the same day there, clamped to its length, becomes the
     * selection.
     */
    public void setShownMonth(int year, int month) {
        // Moving to the month already shown does nothing and notifies no one.
        if (year != this.year || month != this.month) {
            // A selected 31st moving to 2023-02 becomes the 28th.
            int days = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
            selectDate(year, month, Math.min(day, days));
        }
    }

    /**
     * The unpadded "year-month-day" form that the custom festival screen splits on "-".
     */
    public String formatDate(Date date) {
        // Uses the default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    public void addDateListener(DateChangeListener listener) {
        // A duplicate registration is ignored, so each listener is notified once.
        if (!dateListeners.contains(listener)) {
            dateListeners.add(listener);
        }
    }

    public void removeDateListener(DateChangeListener listener) {
        dateListeners.remove(listener);
    }

    public interface DateChangeListener {
        void onDateChanged();
    }
}
