/*
 * Keeps a Gregorian date and hour and derives the lunar date from it on demand. The fields hold
 * local clock time inside a UTC calendar, so one day is always 86400000 ms and the day number is
 * plain division. Every lunar getter first calls convert, which walks the month table from a fixed
 * base day and caches the answer until the day changes. getLunarFestival then matches the month
 * and day against a small table.
 */
package com.valdario.calendar.date;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 公历日期时间及其对应的农历（公历 1900 年至 2099 年）。构造时为本地当前时刻；日期时间按本地钟点存于
 * UTC 日历，两个日期的毫秒差总是整天数。
 */
public final class LunarCalendar {

    /**
     * 农历 1899 年至 2099 年每年的月份数据：低 4 位为闰月（0 为无闰），第 16-m 位为第 m 月是否大月（30 天），
     * 第 16 位为闰月是否大月。
     */
    private static final int[] LUNAR_INFO = {
            0x0ab50,
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252};

    /**
     * 农历 1899 年正月初一（公历 1899-02-10）距 1970-01-01 的天数。
     */
    private static final long BASE_DAY = -25892;

    private static final long DAY_MILLIS = 86400000L;

    /**
     * 农历节日的月日（月 × 100 + 日），下标即 fes_lunar 数组的下标；除夕不在表中，下标为其长度。
     */
    private static final int[] FESTIVALS = {101, 115, 202, 505, 707, 715, 815, 909, 1208, 1223};

    /**
     * UTC has no daylight saving, which keeps every day the same length for the day number in
     * convert.
     */
    private final Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));

    /**
     * No day number from floorDiv of millis can equal this sentinel, so the first lunar getter
     * always converts.
     */
    private long convertedDay = Long.MIN_VALUE;
    private int lunarYear, lunarMonth, lunarDay, lunarMonthDays;
    private boolean leapMonth;

    public LunarCalendar() {
        long now = System.currentTimeMillis();
        // Shifts by the local offset so the UTC fields read as the local clock. At UTC+8, 18:00
        // UTC on Dec 31 becomes fields for Jan 1 02:00.
        calendar.setTimeInMillis(now + TimeZone.getDefault().getOffset(now));
    }

    /**
     * 设置公历年月日（月份 1-12），时间不变。
     */
    public void setDate(int year, int month, int day) {
        // Leaves the time of day alone. Months outside 1-12 roll over, as the Calendar is lenient.
        calendar.set(year, month - 1, day);
    }

    /**
     * 同 {@link #setDate(int, int, int)}。
     */
    public void setSolarDate(int year, int month, int day) {
        setDate(year, month, day);
    }

    public void setHour(int hour) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
    }

    /**
     * 把时间清零为当天 0 点。
     */
    public void clearTime() {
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

    public void addDays(int days) {
        calendar.add(Calendar.DAY_OF_MONTH, days);
    }

    /**
     * 公历日（当月第几天）。
     */
    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 公历当月天数。
     */
    public int getSolarMonthDays() {
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 时辰序号 0-11（子至亥），23 点起为子时。
     */
    public int getHourIndex() {
        // Two-hour periods start at odd hours: 23 gives 24 / 2 % 12 = 0, 0 gives 0, 1 and 2 give
        // 1, and 21 and 22 give 11.
        return (calendar.get(Calendar.HOUR_OF_DAY) + 1) / 2 % 12;
    }

    /**
     * 时辰地支序号，同 {@link #getHourIndex()}。
     */
    public int getHourBranch() {
        return getHourIndex();
    }

    public int getLunarYear() {
        convert();
        return lunarYear;
    }

    /**
     * 农历月 1-12，闰月与其前一月同数，由 {@link #isLeapMonth()} 区分。
     */
    public int getLunarMonth() {
        convert();
        return lunarMonth;
    }

    /**
     * 农历日 1-30。
     */
    public int getLunarDay() {
        convert();
        return lunarDay;
    }

    public boolean isLeapMonth() {
        convert();
        return leapMonth;
    }

    /**
     * 所在农历月的天数，29 或 30。
     */
    public int getLunarMonthDays() {
        convert();
        return lunarMonthDays;
    }

    /**
     * 农历节日在 fes_lunar 数组中的下标：0 春节、1 元宵、2 龙抬头、3 端午、4 七夕、5 中元、6 中秋、7 重阳、
     * 8 腊八、9 小年、10 除夕；闰月及其他日子为 -1。
     */
    public int getLunarFestival() {
        convert();
        // No festival falls in a leap month.
        if (leapMonth) {
            return -1;
        }
        // The eve is the last day of month 12, whether that month has 29 or 30 days, and it takes
        // the index just past the table.
        if (lunarMonth == 12 && lunarDay == lunarMonthDays) {
            return FESTIVALS.length;
        }
        // Month 8 day 15 gives 815, which is found at index 6.
        int code = lunarMonth * 100 + lunarDay;
        for (int i = 0; i < FESTIVALS.length; i++) {
            if (FESTIVALS[i] == code) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 由当前公历日期推算农历，按表逐月累减；同一天只算一次。
     */
    private void convert() {
        // floorDiv keeps days before 1970 correct: -1 ms is day -1, where plain division would
        // give 0.
        long day = Math.floorDiv(calendar.getTimeInMillis(), DAY_MILLIS);
        if (day == convertedDay) {
            return;
        }
        // Days since the base, so offset 0 is lunar 1899, month 1, day 1.
        int offset = (int) (day - BASE_DAY);
        int index = 0;
        int month = 1;
        boolean leap = false;
        while (true) {
            int info = LUNAR_INFO[index];
            // A regular month m reads bit 16 - m through 0x10000 >> m, so month 1 uses 0x8000,
            // while a leap month reads bit 16 itself.
            int days = (info & (leap ? 0x10000 : 0x10000 >> month)) != 0 ? 30 : 29;
            if (offset < days) {
                lunarMonthDays = days;
                break;
            }
            offset -= days;
            // After month m ends, if m equals the low 4 bits, the next month is its leap twin with
            // the same number. After the leap month, or when the bits are 0 and never match, the
            // count moves to m + 1. After month 12 it moves to the next year's entry.
            if (!leap && month == (info & 0xf)) {
                leap = true;
            } else {
                leap = false;
                if (++month > 12) {
                    month = 1;
                    index++;
                }
            }
        }
        convertedDay = day;
        lunarYear = 1899 + index;
        lunarMonth = month;
        lunarDay = offset + 1;
        leapMonth = leap;
    }
}
