package com.valdario.calc;

import com.valdario.calendar.date.CalendarDate;

/**
 * 周期相关的计算
 */
public final class CycleCalculator {

    /**
     * Result 0 to 5 for positive inputs; year 1, month 1 gives 0.
     */
    public static int sixCycleIndex(int year, int month) {
        // Zero or negative inputs can give a negative result.
        return ((month - 1) % 6 + (year - 1) % 6) % 6;
    }

    public static int dayOfYear(int year, int month, int day) {
        // Shares a static CalendarDate, so this is not thread-safe.
        calendar.setDate(year, month, day);
        // Despite the name, this returns getDayOfWeek() minus 1, not the day of the year.
        return calendar.getDayOfWeek() - 1;
    }

    private static final CalendarDate calendar = new CalendarDate();
}
