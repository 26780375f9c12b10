/*
 * Turns a Gregorian date into a remainder modulo 28 using a day-count formula. Its year term
 * depends on which of three time ranges the date's midnight falls in, as read from a shared static
 * CalendarDate.
 */
package com.valdario.calc;

import com.valdario.calendar.date.CalendarDate;

/**
 * 星宿计算
 */
public final class MansionCalculator {

    /**
     * 星宿计算
     */
    public static int mansionIndex(int year, int month, int day) {
        calendar.setDate(year, month, day);
        calendar.clearTime();

        long computeTime = calendar.getTimeInMillis();

        if (month == 1 || month == 2) {
            // January and February count as months 13 and 14 of the previous year; e.g. month 13
            // gives (13*13+3)/5 = 34.
            year--;
        }

        if (month == 1) {
            month = 13;
        } else if (month == 2) {
            month = 14;
        }

        int mansionFactor;
        if (computeTime <= -62135798400001L) {
            mansionFactor = 20 + (107 * year + 1) / 4 + (month * 13 + 3) / 5 + day - 2;
        } else if (computeTime <= -12217507200001L) {
            mansionFactor = 19 + 5 * year / 4 + (month * 13 + 3) / 5 + day - 2;
        } else {
            // 在此区间内的日期向后移 10 天
            if (-12217507199999L <= computeTime && computeTime <= -12216643200001L) {
                calendar.setTimeInMillis(computeTime + 864000000L);
            }

            int yearLow = year % 100;
            int yearHigh = year / 100;

            // Only this branch reads the day back from the calendar, so a date moved by the shift
            // above uses its shifted day with the year and month as passed.
            mansionFactor = 21 + 49 * yearHigh / 4 + 5 * yearLow / 4 + (month * 13 + 3) / 5 + calendar.getDay() - 2;
        }

        return mansionFactor % 28;
    }

    private static final CalendarDate calendar = new CalendarDate();
}
