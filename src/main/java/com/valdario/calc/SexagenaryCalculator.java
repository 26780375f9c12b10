/*
 * Converts a calendar date and hour, fixed by setDate or setDateTime, into positions in a
 * sixty-step cycle for year, month, day and hour, and splits each position into a stem index
 * (remainder by 10) and a branch index (remainder by 12). setDateTime must run before any getter,
 * because every getter reads the packed cacheKey and the year, month, day and hour fields it sets.
 * Month positions build on the year position, and hour positions build on the day stem. Most
 * results are kept in static SparseIntArray tables shared by all instances, with -1 meaning not
 * yet computed, and solar-term days come from one shared ChineseCalendar.
 */
package com.valdario.calc;

import android.util.SparseIntArray;

import com.valdario.calendar.date.LunarCalendar;

/**
 * 干支计算器类。
 *
 */
public final class SexagenaryCalculator {

    /**
     * These tables are static, so a value cached by one calculator is reused by every other
     * calculator for the same packed date and hour.
     */
    private static final SparseIntArray yearStemCache = new SparseIntArray();
    private static final SparseIntArray yearBranchCache = new SparseIntArray();
    private static final SparseIntArray yearCycleCache = new SparseIntArray();

    private static final SparseIntArray monthStemCache = new SparseIntArray();
    private static final SparseIntArray monthBranchCache = new SparseIntArray();
    private static final SparseIntArray monthCycleCache = new SparseIntArray();

    private static final SparseIntArray dayStemCache = new SparseIntArray();
    private static final SparseIntArray dayBranchCache = new SparseIntArray();
    private static final SparseIntArray dayCycleCache = new SparseIntArray();

    private static final SparseIntArray hourStemCache = new SparseIntArray();
    private static final SparseIntArray hourBranchCache = new SparseIntArray();
    private static final SparseIntArray hourCycleCache = new SparseIntArray();

    /**
     * Per-instance calendar set by setDateTime; getYearCycle and getDayCycle read its millisecond
     * time and getHourCycle reads its hour branch.
     */
    private final LunarCalendar calendar = new LunarCalendar();

    private static final ChineseCalendar ephemeris = new ChineseCalendar();

    /**
     * Packs year, month, day and hour into one int so that a single SparseIntArray lookup covers a
     * full date and hour.
     */
    private int cacheKey;

    private int year, month, day, hour;

    /**
     * 得到当前日历的干支纪年法年数。
     *
     * @return 返回干支纪年法年数。
     */
    public int getYearCycle() {
        // Maps the year to a 0-based position in the sixty cycle. After the fixed millisecond
        // threshold the year is shifted back by 4 and wrapped: 2024 % 60 = 44 gives 40, while 1982
        // % 60 = 2 gives 2 + 56 = 58.
        int cycle = yearCycleCache.get(cacheKey, -1);
        if (cycle == -1) {
            int ys = year % 60;
            if (calendar.getTimeInMillis() > -62135798400001L) {
                if (ys < 4) {
                    cycle = ys + 56;
                } else {
                    cycle = ys - 4;
                }
            } else {
                // At or before the threshold the position counts backwards from 57 and uses 117
                // when the result would be negative: ys = 10 gives 47, and ys = 59 gives 117 - 59
                // = 58.
                cycle = 57 - ys;
                if (cycle < 0) {
                    cycle = 117 - ys;
                }
            }
        }

        return cycle;
    }

    /**
     * 设置计算器属性日期。
     *
     * @param y 年份。
     * @param m 月份。
     * @param d 天数。
     */
    public void setDate(int y, int m, int d) {
        // Hour 0 is used when only a date is given, so this shares its cache key with
        // setDateTime(y, m, d, 0).
        setDateTime(y, m, d, 0);
    }

    /**
     * 设置计算器属性日期。
     *
     * @param y  年份。
     * @param m  月份。
     * @param d  天数。
     * @param hr 小时。
     */
    public void setDateTime(int y, int m, int d, int hr) {
        calendar.setDate(y, m, d);
        // The time of day is cleared before the hour is applied, so the calendar holds exactly the
        // date at the given hour that getDayCycle and getHourCycle read back.
        calendar.clearTime();
        calendar.setHour(hr);
        // Bit layout: hour in bits 0-4, day in bits 5-9, month in bits 10-13 and year from bit 14
        // up. For example, 2024-03-15 at hour 10 packs to 33161216 + 3072 + 480 + 10 = 33164778.
        cacheKey = y << 14 | m << 10 | d << 5 | hr;
        year = y;
        month = m;
        day = d;
        hour = hr;
    }

    /**
     * 得到当前日历年份干支天干。
     *
     * @return 返回当前日历年份干支天干。
     */
    public int getYearStem() {
        // Throughout January, and in February before the day at index 2 of the year's solar-term
        // days, the stem from getYearCycle is stepped back by one.
        int yearStem = yearStemCache.get(cacheKey, -1);
        if (yearStem == -1) {
            yearStem = getYearCycle() % 10;
            int day_of_start = ephemeris.getSolarTermDays(year)[2];
            if (month == 1 || (month == 2 && day < day_of_start)) {
                --yearStem;
            }
            // Stepping back from stem 0 gives -1, which wraps to 9; a January date in 2024
            // (position 40, stem 0) therefore gets stem 9.
            if (yearStem < 0) {
                yearStem += 10;
            }
            yearStemCache.append(cacheKey, yearStem);
        }

        return yearStem;
    }

    /**
     * 得到当前日历年份干支地支。
     *
     * @return 返回当前日历年份干支地支。
     */
    public int getYearBranch() {
        int yearBranch = yearBranchCache.get(cacheKey, -1);
        if (yearBranch == -1) {
            // Applies the same February cutoff as getYearStem to the branch: 2024 has branch 40 %
            // 12 = 4, a date before the cutoff gets 3, and branch 0 steps back to 11.
            yearBranch = getYearCycle() % 12;
            int day_of_start = ephemeris.getSolarTermDays(year)[2];
            if (month == 1 || (month == 2 && day < day_of_start)) {
                --yearBranch;
            }
            if (yearBranch < 0) {
                yearBranch += 12;
            }
            yearBranchCache.append(cacheKey, yearBranch);
        }

        return yearBranch;
    }

    /**
     * 得到当前日历月份的干支纪月法月数。
     *
     * @return 返回干支纪月法月数。
     */
    public int getMonthCycle() {
        int cycle = monthCycleCache.get(cacheKey, -1);
        if (cycle == -1) {
            // Each pair of year stems (0/5, 1/6, and so on) fixes the position of calendar month
            // 2, moving 12 steps further for each pair, and each later month adds one step.
            int baseIndex;
            switch (getYearCycle() % 10) {
                case 0:
                case 5:
                    baseIndex = 2;
                    break;
                case 1:
                case 6:
                    baseIndex = 14;
                    break;
                case 2:
                case 7:
                    baseIndex = 26;
                    break;
                case 3:
                case 8:
                    baseIndex = 38;
                    break;
                case 4:
                case 9:
                    baseIndex = 50;
                    break;
                default:
                    baseIndex = 0;
            }
            // The day at index (month - 1) * 2 of the year's solar-term days decides whether the
            // previous step still applies. Example: year position 40 (stem 0, base 2) on March 15,
            // with that term day on or before the 15th, gives 2 + 1 = 3.
            cycle = baseIndex + (month - 2);
            int sterm_day = ephemeris.getSolarTermDays(year)[(month - 1) * 2];
            if (day < sterm_day) {
                --cycle;
            }
            // A negative step wraps by adding 60.
            if (cycle < 0) {
                cycle += 60;
            }
            monthCycleCache.append(cacheKey, cycle);
        }

        return cycle;
    }

    /**
     * 得到当前日历月份干支天干。
     *
     * @return 返回当前日历月份干支天干。
     */
    public int getMonthStem() {
        int monthStem = monthStemCache.get(cacheKey, -1);
        if (monthStem == -1) {
            // The month stem and branch are remainders of the month position, so position 3 gives
            // stem 3 and branch 3.
            monthStem = getMonthCycle() % 10;

            monthStemCache.append(cacheKey, monthStem);
        }

        return monthStem;
    }

    /**
     * 得到当前日历月份干支地支。
     *
     * @return 返回当前日历月份干支地支。
     */
    public int getMonthBranch() {
        int monthBranch = monthBranchCache.get(cacheKey, -1);
        if (monthBranch == -1) {
            // Branches repeat every 12 steps, so position 26 gives branch 2 while its stem is 6.
            monthBranch = getMonthCycle() % 12;

            monthBranchCache.append(cacheKey, monthBranch);
        }

        return monthBranch;
    }

    /**
     * 得到当前日历日期的干支天干。
     *
     * @return 返回当前日历日期干支天干。
     */
    public int getDayStem() {
        int dayStem = dayStemCache.get(cacheKey, -1);
        if (dayStem == -1) {
            // Uses the 0-based day position, so the stem stays within 0..9 and the branch within
            // 0..11.
            dayStem = getDayCycle() % 10;

            dayStemCache.append(cacheKey, dayStem);
        }

        return dayStem;
    }

    /**
     * 得到当前日历日期的干支纪日法的天数。
     *
     * @return 返回干支纪日法的天数。
     */
    public int getDayCycle() {
        // The cache holds the 1-based position (1..60), and the return subtracts one on both the
        // hit path and the miss path, so callers get 0..59.
        int dayCycle = dayCycleCache.get(cacheKey, -1);
        if (dayCycle == -1) {
            long day_ms = calendar.getTimeInMillis();
            int y = year, m = month;
            // January and February are counted as months 13 and 14 of the previous year, as the
            // formulas below expect.
            if (m == 1 || m == 2) {
                --y;
            }
            if (m == 1) {
                m = 13;
            } else if (m == 2) {
                m = 14;
            }

            // One of three formulas is chosen by comparing the calendar's time with two fixed
            // millisecond thresholds; each formula adds a year term, the month term, the day and a
            // constant.
            if (day_ms <= -62135798400001L) {
                dayCycle = (219 * y + 1) / 4 + (153 * m + 3) / 5 + day + 40;
            } else if (day_ms <= -12217507200001L) {
                dayCycle = (21 * y) / 4 + (153 * m + 3) / 5 + day + 35;
            } else {
                // 该时间段内临时将日期后移十天再计算。
                if (-12217507199999L <= day_ms
                        && day_ms <= -12216643200001L) {
                    // Only the third formula reads the day from the calendar instead of the day
                    // field, so this shift changes the result for dates inside this window.
                    calendar.setTimeInMillis(day_ms + 864000000L);
                }

                // Example: 2024-03-15 gives 177 * 20 / 4 = 885, 21 * 24 / 4 = 126 and (153 * 3 +
                // 3) / 5 = 92, plus 15 and 37, for a total of 1155; 1155 % 60 = 15 is cached and
                // 14 is returned.
                dayCycle = ((177 * (y / 100)) / 4) +
                        ((21 * (y % 100)) / 4) +
                        (153 * m + 3) / 5 +
                        calendar.getDay() + 37;

                if (-12217507199999L <= day_ms
                        && day_ms <= -12216643200001L) {
                    // Restores the original time, because getYearCycle and getHourCycle read this
                    // same calendar afterwards.
                    calendar.setTimeInMillis(day_ms);
                }
            }
            dayCycle %= 60;
            // A zero or negative remainder becomes 60, so the cached value stays within 1..60 and
            // never equals the -1 sentinel.
            if (dayCycle <= 0) {
                dayCycle = 60;
            }

            dayCycleCache.append(cacheKey, dayCycle);
        }

        return dayCycle - 1;
    }

    /**
     * 得到当前日历日期干支地支。
     *
     * @return 返回当前日历日期干支地支。
     */
    public int getDayBranch() {
        int dayBranch = dayBranchCache.get(cacheKey, -1);
        if (dayBranch == -1) {
            dayBranch = getDayCycle() % 12;

            dayBranchCache.append(cacheKey, dayBranch);
        }

        return dayBranch;
    }

    /**
     * 得到当前日历时辰的干支纪时法的天数。
     *
     * @return 返回干支纪时法的天数。
     */
    public int getHourCycle() {
        int hourCycle = hourCycleCache.get(cacheKey, -1);
        if (hourCycle == -1) {
            int base_index;
            // Each pair of day stems (0/5, 1/6, and so on) starts the hour positions 12 steps
            // further along, and the calendar's hour branch is then added; day stem 2 with hour
            // branch 3 gives 24 + 3 = 27.
            switch (getDayStem()) {
                case 0:
                case 5:
                    base_index = 0;
                    break;
                case 1:
                case 6:
                    base_index = 12;
                    break;
                case 2:
                case 7:
                    base_index = 24;
                    break;
                case 3:
                case 8:
                    base_index = 36;
                    break;
                case 4:
                case 9:
                    base_index = 48;
                    break;
                default:
                    base_index = 0;
            }
            hourCycle = base_index + calendar.getHourBranch();

            hourCycleCache.append(cacheKey, hourCycle);
        }

        return hourCycle;
    }

    /**
     * 得到当前日历时辰干支天干。
     *
     * @return 返回当前日历时辰干支天干。
     */
    public int getHourStem() {
        int hourStem = hourStemCache.get(cacheKey, -1);
        if (hourStem == -1) {
            // The hour stem and branch are remainders of the hour position, so 27 gives stem 7 and
            // branch 3.
            hourStem = getHourCycle() % 10;

            hourStemCache.append(cacheKey, hourStem);
        }

        return hourStem;
    }

    /**
     * 得到当前日历时辰干支地支。
     *
     * @return 返回当前日历时辰干支地支。
     */
    public int getHourBranch() {
        int hourBranch = hourBranchCache.get(cacheKey, -1);
        if (hourBranch == -1) {
            hourBranch = getHourCycle() % 12;

            hourBranchCache.append(cacheKey, hourBranch);
        }

        return hourBranch;
    }
}
