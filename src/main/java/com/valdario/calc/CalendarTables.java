/*
 * Holds eight fixed int tables and returns single entries through one static getter per table,
 * with no state beyond the arrays. Every entry lies between 0 and 7, and each table repeats a
 * short pattern. yearCodes, monthCodes, leapCodes and weekdayCodes repeat every 10 entries, and
 * dayCodes and moonCodes repeat every 5. seasonCodes and sunCodes repeat every 24, as runs of
 * three equal values. The getters index the arrays directly, without wrapping or clamping, so a
 * caller must bring its own index into range first.
 */
package com.valdario.calc;

/**
 * 年、月、日等代码表信息
 */
public final class CalendarTables {

    /**
     * 年代码表
     */
    private static final int[] yearCodes = {
            6, 6, 2, 4, 5, 0, 5, 5, 3, 7,
            6, 6, 2, 4, 5, 0, 5, 5, 3, 7,
            6, 6, 2, 4, 5, 0, 5, 5, 3, 7,
            6, 6, 2, 4, 5, 0, 5, 5, 3, 7,
            6, 6, 2, 4, 5, 0, 5, 5, 3, 7,
            6, 6, 2, 4, 5, 0, 5, 5, 3, 7,
    };

    /**
     * 月代码表
     */
    private static final int[] monthCodes = {
            5, 0, 4, 2, 6, 6, 6, 1, 7, 3, 5, 0,
            4, 2, 6, 6, 6, 1, 7, 3, 5, 0,
            4, 2, 6, 6, 6, 1, 7, 3, 5, 0,
            4, 2, 6, 6, 6, 1, 7, 3, 5, 0,
            4, 2, 6, 6, 6, 1, 7, 3, 5, 0,
            4, 2, 6, 6, 6, 1, 7, 3,
    };

    /**
     * 日代码表
     */
    private static final int[] dayCodes = {
            5, 4, 6, 1, 7, 5, 4, 6, 1, 7, 5, 4, 6, 1, 7, 5, 4, 6, 1, 7, 5, 4, 6, 1, 7,
            5, 4, 6, 1, 7, 5, 4, 6, 1, 7, 5, 4, 6, 1, 7, 5, 4, 6, 1, 7, 5, 4, 6,
            1, 7, 5, 4, 6, 1, 7, 5, 4, 6, 1, 7, 5, 4, 6, 1, 7,
    };

    /**
     * 闰月代码
     */
    private static final int[] leapCodes = {
            7, 7, 3, 3, 0, 1, 6, 6, 4, 2,
            7, 7, 3, 3, 0, 1, 6, 6, 4, 2,
            7, 7, 3, 3, 0, 1, 6, 6, 4, 2,
            7, 7, 3, 3, 0, 1, 6, 6, 4, 2,
            7, 7, 3, 3, 0, 1, 6, 6, 4, 2,
            7, 7, 3, 3, 0, 1, 6, 6, 4, 2,
    };

    /**
     * 星期代码
     */
    private static final int[] weekdayCodes = {
            5, 5, 2, 2, 0, 0, 3, 3, 1, 1,
            5, 5, 2, 2, 0, 0, 3, 3, 1, 1,
            5, 5, 2, 2, 0, 0, 3, 3, 1, 1,
            5, 5, 2, 2, 0, 0, 3, 3, 1, 1,
            5, 5, 2, 2, 0, 0, 3, 3, 1, 1,
            5, 5, 2, 2, 0, 0, 3, 3, 1, 1,
    };

    /**
     * 季节代码
     */
    private static final int[] seasonCodes = {
            5, 5, 5, 2, 2, 2, 7, 7, 7, 1, 1, 1,
            0, 0, 0, 4, 4, 4, 3, 3, 3, 6, 6, 6,
            5, 5, 5, 2, 2, 2, 7, 7, 7, 1, 1, 1,
            0, 0, 0, 4, 4, 4, 3, 3, 3, 6, 6, 6,
            5, 5, 5, 2, 2, 2, 7, 7, 7, 1, 1, 1,
    };

    /**
     * 太阳代码
     */
    private static final int[] sunCodes = {
            6, 6, 6, 3, 3, 3, 4, 4, 4, 0, 0, 0,
            1, 1, 1, 7, 7, 7, 2, 2, 2, 5, 5, 5,
            6, 6, 6, 3, 3, 3, 4, 4, 4, 0, 0, 0,
            1, 1, 1, 7, 7, 7, 2, 2, 2, 5, 5, 5,
            6, 6, 6, 3, 3, 3, 4, 4, 4, 0, 0, 0,
    };

    /**
     * 月亮代码
     */
    private static final int[] moonCodes = {
            7, 5, 0, 4, 6, 7, 5, 0, 4, 6, 7, 5,
            0, 4, 6, 7, 5, 0, 4, 6, 7, 5,
            0, 4, 6, 7, 5, 0, 4, 6, 7, 5,
            0, 4, 6, 7, 5, 0, 4, 6, 7, 5,
            0, 4, 6, 7, 5, 0, 4, 6, 7, 5,
            0, 4, 6, 7, 5, 0, 4, 6,
    };

    /**
     * Valid indices are 0 to 59, and entries repeat every 10, so getYearCode(i) equals
     * getYearCode(i % 10); e.g. 13 and 3 both give 4.
     */
    public static int getYearCode(int index) {
        return yearCodes[index];
    }

    /**
     * Accepts 0 to 59. The first row holds twelve entries, which makes the later rows look
     * shifted, but monthCodes[i] still equals monthCodes[i % 10]; e.g. 10 gives 5, like 0.
     */
    public static int getMonthCode(int index) {
        return monthCodes[index];
    }

    /**
     * This is the only table with 65 entries, so indices 0 to 64 work, and 65 or above throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int getDayCode(int index) {
        return dayCodes[index];
    }

    public static int getLeapCode(int index) {
        return leapCodes[index];
    }

    public static int getWeekdayCode(int index) {
        return weekdayCodes[index];
    }

    /**
     * Indices 0 to 59 fall into runs of three, e.g. 0 to 2 give 5 and 3 to 5 give 2, and the
     * pattern restarts at 24 and at 48.
     */
    public static int getSeasonCode(int index) {
        return seasonCodes[index];
    }

    /**
     * Uses the same run layout as getSeasonCode with different values: 0 to 2 give 6 and 3 to 5
     * give 3.
     */
    public static int getSunCode(int index) {
        return sunCodes[index];
    }

    public static int getMoonCode(int index) {
        return moonCodes[index];
    }
}
