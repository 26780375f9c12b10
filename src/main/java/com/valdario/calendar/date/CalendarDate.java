/*
 * A mutable date and time over a default-zone Calendar, converting months between 1-based and the
 * Calendar's 0-based form. Setters change single fields, and getters read them back after the
 * Calendar's own normalisation.
 */
package com.valdario.calendar.date;

import java.util.Calendar;
import java.util.Date;

/**
 * 公历日期时间，构造时为当前时刻；月份为 1-12，星期取 {@link Calendar#SUNDAY} 至 {@link Calendar#SATURDAY}。
 */
public final class CalendarDate {

    private final Calendar calendar = Calendar.getInstance();

    /**
     * 设置年月日，时间不变。
     */
    public void setDate(int year, int month, int day) {
        // The Calendar is lenient by default, so a day past the month's end rolls into the next
        // month; for example, April 31 becomes May 1.
        calendar.set(year, month - 1, day);
    }

    public void setYear(int year) {
        calendar.set(Calendar.YEAR, year);
    }

    public void setMonth(int month) {
        calendar.set(Calendar.MONTH, month - 1);
    }

    public void setDay(int day) {
        calendar.set(Calendar.DAY_OF_MONTH, day);
    }

    public void setTime(Date date) {
        calendar.setTime(date);
    }

    /**
     * 按 {@link Calendar} 的字段加减。
     */
    public void add(int field, int amount) {
        calendar.add(field, amount);
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getDayOfWeek() {
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 一年中的第几天，1 月 1 日为 1。
     */
    public int getDayOfYear() {
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    public int getDaysInMonth() {
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 本月 1 日是星期几。
     */
    public int getWeekdayOfFirstDay() {
        // Steps back day - 1 days from the current weekday, wrapping within 1..7. A Wednesday (4)
        // on the 15th gives ((4 - 15) % 7 + 7) % 7 + 1 = 4, so the 1st is also a Wednesday.
        return ((getDayOfWeek() - getDay()) % 7 + 7) % 7 + 1;
    }

    /**
     * 把时间清零为当天 0 点。
     */
    public void clearTime() {
        // Date fields stay as they are; only the time of day is zeroed.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public long getTimeInMillis() {
        return calendar.getTimeInMillis();
    }

    public void setTimeInMillis(long millis) {
        calendar.setTimeInMillis(millis);
    }
}
