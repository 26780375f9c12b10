/*
 * Computes nine-star values, 0 to 8 for valid input, for a year from its sexagenary index and for
 * a month or a day from a Gregorian date. Each result is memoised in a static SparseIntArray,
 * where -1 marks a missing entry. monthStar and dayStar set dates on shared static helpers: the
 * lunar converter, the sexagenary calculator and, for dayStar, the term table. Each call
 * overwrites whatever dates those helpers held before. rotateStars and isLucky work only on star
 * values and keep no state.
 */
package com.valdario.calc;

import android.util.SparseIntArray;

import com.valdario.calendar.date.LunarCalendar;

/**
 * 历法工具，计算九星
 */
public final class NineStarCalculator {

    /**
     * 存储年的九星对应关系
     */
    private static final SparseIntArray yearStarCache = new SparseIntArray();

    /**
     * 存储月的九星对应关系
     */
    private static final SparseIntArray monthStarCache = new SparseIntArray();

    /**
     * 存储日的九星对应关系
     */
    private static final SparseIntArray dayStarCache = new SparseIntArray();

    /**
     * 存储时的九星对应关系
     */
    private static final SparseIntArray hourStarCache = new SparseIntArray();

    /**
     * Shared by monthStar and dayStar; each setDateTime before a getYearBranch or getDayCycle read
     * replaces the earlier date.
     */
    private static final SexagenaryCalculator ganzhi = new SexagenaryCalculator();
    /**
     * Holds the date being converted; dayStar also moves it to an anchor day, so the date it held
     * before a call is lost.
     */
    private static final LunarCalendar dateHelper = new LunarCalendar();
    private static final ChineseCalendar termTable = new ChineseCalendar();

    /**
     * 从年干支序号上计算得到当前年份的飞星
     */
    public static int yearStar(int index) {
        // 从缓存中取年星数据
        int yearStar = yearStarCache.get(index, -1);

        // 如果没有值，则需要计算并保存
        if (yearStar == -1) {
            // Indices 1 to 3 bypass the 180 round: 1 gives 59%9+3 = 8, 2 gives 7 and 3 gives 6.
            if (index >= 1 && index < 4) {
                yearStar = ((60 - index) % 9 + 3) % 9;
            } else {
                int ghCode = 0;
                // cycleCode runs from 4 to 183, so the last four indices of a 180 round (0 to 3
                // mod 180) stay in the block that began at 124.
                int cycleCode = (index - 4) % 180 + 4;
                // Each 60-index block of the round fixes an offset: 4 to 63 give 6, 64 to 123 give
                // 0, and 124 to 183 give 3.
                if (cycleCode >= 124 && cycleCode <= 183) {
                    ghCode = 3;
                } else if (cycleCode >= 4 && cycleCode <= 63) {
                    ghCode = 6;
                } else if (cycleCode >= 64 && cycleCode <= 123) {
                    ghCode = 0;
                }

                // Within a block the star falls by one per index, mod 9. E.g. index 4 gives
                // (8-(8-6+0)%9)%9 = 6 and index 5 gives 5, and index 64 starts again at 0.
                yearStar = (8 - (8 - ghCode + (cycleCode - 4) % 60) % 9) % 9;
            }

            // append stores the pair; SparseIntArray falls back to an ordinary sorted insert when
            // the key is not above every stored key, so any call order works.
            yearStarCache.append(index, yearStar);
        }

        return yearStar;
    }

    /**
     * 计算月九星
     */
    public static int monthStar(int year, int month, int day) {
        // Packs the day into bits 0 to 4 and the month into bits 5 to 8, so 2024-3-15 gives
        // 2024*512 + 3*32 + 15 = 1036399. Dates stay distinct while the month is at most 15 and
        // the day at most 31. The key is taken before the year is adjusted below, so the cache is
        // indexed by the date as passed.
        int key = year << 9 | month << 5 | day;

        // 优先从缓存中取得九星
        int monthStar = monthStarCache.get(key, -1);

        // 不存在，计算取得
        if (monthStar == -1) {
            // Only the lunar year is compared here. The lunar month read later still comes from
            // this unadjusted date, because only ganzhi receives the shifted one.
            dateHelper.setDate(year, month, day);

            // A date before the lunar new year is moved to Dec 31 of the year before, so the year
            // branch comes from that year.
            if (year != dateHelper.getLunarYear()) {
                year--;
                month = 12;
                day = 31;
            }

            ganzhi.setDateTime(year, month, day, 0);
            int yearBranch = ganzhi.getYearBranch();

            // Year branches in groups of three map to starting stars 7, 4 and 1; any other branch
            // leaves 0.
            int firstStar = 0;
            switch (yearBranch) {
                case 0:
                case 3:
                case 6:
                case 9:
                    firstStar = 7;
                    break;
                case 1:
                case 4:
                case 7:
                case 10:
                    firstStar = 4;
                    break;
                case 2:
                case 5:
                case 8:
                case 11:
                    firstStar = 1;
                    break;
                default:
                    break;
            }

            // Counts back one star for each lunar month; adding 9 brings the result back to 0 to 8.
            monthStar = firstStar - (dateHelper.getLunarMonth() - 1);
            while (monthStar < 0) {
                monthStar += 9;
            }

            monthStarCache.append(key, monthStar);
        }

        return monthStar;
    }

    /**
     * 重新排列九星序列
     *
     * @param index   起始序号
     * @param forward 是否为正序，true正序，false倒序
     * @return 重新排列后的九星序列
     */
    public static int[] rotateStars(int index, boolean forward) {
        // This is the base order of the nine values. Every call builds a new array, so callers may
        // modify the result.
        int[] stars = new int[]{8, 4, 6, 7, 0, 2, 3, 5, 1};
        for (int i = 0; i < stars.length; i++) {
            stars[i] = forward ? stars[i] + index : stars[i] - index;
            // Java's % keeps the sign of the dividend, so a backward shift can leave -8 to -1,
            // which the next step lifts into 0 to 8. E.g. index 2 backward turns the leading 8
            // into 6, and turns the 0 into -2 and then 7.
            stars[i] %= 9;
            if (stars[i] < 0) {
                stars[i] += 9;
            }
        }

        return stars;
    }

    /**
     * 计算日九星
     */
    public static int dayStar(int year, int month, int day) {
        // Same packed key scheme as monthStar.
        int key = year << 9 | month << 5 | day;

        // 优先从缓存中取得九星
        int dayStar = dayStarCache.get(key, -1);

        // 不存在，计算取得
        if (dayStar == -1) {
            // The two-month period 1 to 6 comes from the month and, in even months, from whether
            // the day falls before that month's entry in termDays. December from termDays[23] on
            // wraps back to period 1. A month outside 1 to 12 leaves 0, which no case of the next
            // switch takes, so -1 is returned.
            int currentMonthSn = 0;
            int[] termDays = termTable.getSolarTermDays(year);

            switch (month) {
                case 1:
                    currentMonthSn = 1;
                    break;
                case 2:
                    currentMonthSn = day < termDays[3] ? 1 : 2;
                    break;
                case 3:
                    currentMonthSn = 2;
                    break;
                case 4:
                    currentMonthSn = day < termDays[7] ? 2 : 3;
                    break;
                case 5:
                    currentMonthSn = 3;
                    break;
                case 6:
                    currentMonthSn = day < termDays[11] ? 3 : 4;
                    break;
                case 7:
                    currentMonthSn = 4;
                    break;
                case 8:
                    currentMonthSn = day < termDays[15] ? 4 : 5;
                    break;
                case 9:
                    currentMonthSn = 5;
                    break;
                case 10:
                    currentMonthSn = day < termDays[19] ? 5 : 6;
                    break;
                case 11:
                    currentMonthSn = 6;
                    break;
                case 12:
                    currentMonthSn = day < termDays[23] ? 6 : 1;
                    break;
            }

            // 设置农历日期操作器
            dateHelper.setDate(year, month, day);

            // 设置小时为起始工作点
            dateHelper.clearTime();

            // This is the asked date's midnight, taken before the helper moves to the anchor. In
            // each case orderSn is anchor minus this, in whole days truncated toward zero, so it
            // is positive when the anchor lies after the asked date.
            long currentTime = dateHelper.getTimeInMillis();
            switch (currentMonthSn) {
                case 1: {
                    // Period 1 covers December from its term on, all of January, and February
                    // before its term. A January or February date therefore anchors on December of
                    // the year before, while a December date uses its own year.
                    year = month < 12 ? year - 1 : year;
                    ganzhi.setDateTime(year, 12, termDays[23], 0);
                    int constCycleOffset = ganzhi.getDayCycle();
                    // 设置起始时间
                    dateHelper.setDate(year, 12, termDays[23]);
                    dateHelper.clearTime();
                    // Moves to the next 甲子 day after the term: getDayCycle counts 甲子 as 0.
                    dateHelper.addDays(60 - constCycleOffset);
                    // 计算起始时间与所求时间的天数差
                    int orderSn = (int) ((dateHelper.getTimeInMillis() - currentTime) / 86400000);
                    // A negative orderSn means the date lies after the anchor. Both arms equal
                    // (-orderSn) mod 9, so the anchor day gives 0; e.g. orderSn 3 gives (9-3)%9 =
                    // 6 and -4 gives 4.
                    dayStar = (orderSn < 0 ? 0 - orderSn : 9 - orderSn % 9) % 9;
                }
                break;
                case 2: {
                    ganzhi.setDateTime(year, 2, termDays[3], 0);
                    int constCycleOffset = ganzhi.getDayCycle();
                    // 设置起始时间
                    dateHelper.setDate(year, 2, termDays[3]);
                    dateHelper.clearTime();
                    // An offset of 0 adds a full 60 days, so a term day that is itself 甲子 anchors
                    // on the next one; the same holds in every case.
                    dateHelper.addDays(60 - constCycleOffset);
                    // 计算起始时间与所求时间的天数差
                    int orderSn = (int) ((dateHelper.getTimeInMillis() - currentTime) / 86400000);
                    // Both arms equal (6 - orderSn) mod 9: the anchor day gives 6 and each later
                    // day adds one, e.g. orderSn -2 gives 8.
                    if (orderSn < 0) {
                        dayStar = (6 - orderSn) % 9;
                    } else {
                        dayStar = (9 - (3 + orderSn) % 9) % 9;
                    }
                }
                break;
                case 3: {
                    ganzhi.setDateTime(year, 4, termDays[7], 0);
                    int constCycleOffset = ganzhi.getDayCycle();
                    // 设置起始时间
                    dateHelper.setDate(year, 4, termDays[7]);
                    dateHelper.clearTime();
                    dateHelper.addDays(60 - constCycleOffset);
                    // 计算起始时间与所求时间的天数差
                    int orderSn = (int) ((dateHelper.getTimeInMillis() - currentTime) / 86400000);
                    // Both arms equal (3 - orderSn) mod 9, so the anchor gives 3 and later days
                    // count upward.
                    if (orderSn < 0) {
                        dayStar = (3 - orderSn) % 9;
                    } else {
                        dayStar = (9 - (6 + orderSn) % 9) % 9;
                    }
                }
                break;
                case 4: {
                    ganzhi.setDateTime(year, 6, termDays[11], 0);
                    int constCycleOffset = ganzhi.getDayCycle();
                    // 设置起始时间
                    dateHelper.setDate(year, 6, termDays[11]);
                    dateHelper.clearTime();
                    dateHelper.addDays(60 - constCycleOffset);
                    // 计算起始时间与所求时间的天数差
                    int orderSn = (int) ((dateHelper.getTimeInMillis() - currentTime) / 86400000);
                    // From this period on the count runs the other way. Both arms reduce to
                    // (orderSn + 8) mod 9, so the anchor gives 8 and two days later (orderSn -2)
                    // gives 6.
                    if (orderSn < 0) {
                        dayStar = orderSn % 9 + 8;
                    } else {
                        dayStar = orderSn % 9 - 1;
                    }
                    // Lifts the -1 that the positive arm leaves when orderSn is a multiple of 9.
                    dayStar = (dayStar < 0 ? dayStar + 9 : dayStar) % 9;
                }
                break;
                case 5: {
                    ganzhi.setDateTime(year, 8, termDays[15], 0);
                    int constCycleOffset = ganzhi.getDayCycle();
                    // 设置起始时间
                    dateHelper.setDate(year, 8, termDays[15]);
                    dateHelper.clearTime();
                    dateHelper.addDays(60 - constCycleOffset);
                    // 计算起始时间与所求时间的天数差
                    int orderSn = (int) ((dateHelper.getTimeInMillis() - currentTime) / 86400000);
                    // Both arms give (orderSn + 2) mod 9, so the anchor gives 2 and later days
                    // count down.
                    if (orderSn < 0) {
                        dayStar = orderSn % 9 + 2;
                    } else {
                        dayStar = orderSn % 9 + 2;
                    }
                    dayStar = (dayStar < 0 ? dayStar + 9 : dayStar) % 9;
                }
                break;
                case 6: {
                    ganzhi.setDateTime(year, 10, termDays[19], 0);
                    int constCycleOffset = ganzhi.getDayCycle();
                    // 设置起始时间
                    dateHelper.setDate(year, 10, termDays[19]);
                    dateHelper.clearTime();
                    dateHelper.addDays(60 - constCycleOffset);
                    // 计算起始时间与所求时间的天数差
                    int orderSn = (int) ((dateHelper.getTimeInMillis() - currentTime) / 86400000);
                    // Gives (orderSn + 5) mod 9: the anchor gives 5 and later days count down.
                    if (orderSn < 0) {
                        dayStar = orderSn % 9 + 5;
                    } else {
                        dayStar = orderSn % 9 + 5;
                    }
                    dayStar = (dayStar < 0 ? dayStar + 9 : dayStar) % 9;
                }
                break;
            }

            // For a month outside 1 to 12 this stores -1, the same value as the missing marker, so
            // such a date is recomputed on every call.
            dayStarCache.append(key, dayStar);
        }

        return dayStar;

    }

    /**
     * 判断是否为吉星
     */
    public static boolean isLucky(int xs) {
        // True only for 0, 3, 5, 7 and 8; any other int, including values outside 0 to 8, gives
        // false.
        switch (xs) {
            case 0:
            case 3:
            case 5:
            case 7:
            case 8:
                return true;
            default:
                return false;
        }
    }

}
