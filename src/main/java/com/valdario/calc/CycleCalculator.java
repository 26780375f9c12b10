package com.valdario.calc;

import com.valdario.calendar.date.CalendarDate;

/**
 * 周期相关的计算
 */
public final class CycleCalculator {

    /**
     * Result 0 to 5 for positive inputs; lunar month 1, day 1 gives 0.
     */
    public static int sixCycleIndex(int lunarMonth, int lunarDay) {
        // Zero or negative inputs can give a negative result.
        return ((lunarDay - 1) % 6 + (lunarMonth - 1) % 6) % 6;
    }

    public static int weekdayIndex(int year, int month, int day) {
        // Shares a static CalendarDate, so this is not thread-safe.
        calendar.setDate(year, month, day);
        // Sunday gives 0.
        return calendar.getDayOfWeek() - 1;
    }

    private static final CalendarDate calendar = new CalendarDate();
}
