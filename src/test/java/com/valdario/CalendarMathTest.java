package com.valdario;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valdario.calc.ChineseCalendar;
import com.valdario.calc.CycleCalculator;
import com.valdario.calc.MansionCalculator;
import com.valdario.calendar.date.LunarCalendar;
import com.valdario.calendar.holiday.HolidayCalendar;

import org.junit.Test;

import java.time.LocalDate;

/** The plain-Java calendar rules: lunar conversion, solar terms, mansions, six-day cycle, holiday tables. */
public class CalendarMathTest {

    /**
     * One converter serves every call; setDate replaces the previous date, so each result reflects
     * only the date just set.
     */
    private final LunarCalendar lunar = new LunarCalendar();

    /** "lunar year-[闰]month-day/days in that month festival-index" for a solar date. */
    private String lunar(int y, int m, int d) {
        lunar.setDate(y, m, d);
        // A festival index of -1 means no lunar festival on that day.
        return lunar.getLunarYear() + "-" + (lunar.isLeapMonth() ? "闰" : "") + lunar.getLunarMonth() + "-"
                + lunar.getLunarDay() + "/" + lunar.getLunarMonthDays() + " " + lunar.getLunarFestival();
    }

    @Test
    public void newYearsAndRangeEnds() {
        // Each pair is lunar new year's day and the day before. The eve gets index 10 on the last
        // day of month 12, whether that month has 29 or 30 days.
        assertEquals("2024-1-1/29 0", lunar(2024, 2, 10));
        assertEquals("2023-12-30/30 10", lunar(2024, 2, 9));
        assertEquals("2025-1-1/30 0", lunar(2025, 1, 29));
        assertEquals("2024-12-29/29 10", lunar(2025, 1, 28));
        assertEquals("2000-1-1/30 0", lunar(2000, 2, 5));
        assertEquals("1999-12-29/29 10", lunar(2000, 2, 4));
        // 1900-01-31 is lunar new year 1900, so 1900-01-01 still falls on day 1 of month 12 of
        // lunar 1899.
        assertEquals("1900-1-1/29 0", lunar(1900, 1, 31));
        assertEquals("1899-12-30/30 10", lunar(1900, 1, 30));
        assertEquals("1899-12-1/30 -1", lunar(1900, 1, 1));
        // The last solar day checked in the upper year.
        assertEquals("2099-11-20/29 -1", lunar(2099, 12, 31));
    }

    @Test
    public void leapMonths() {
        assertEquals("2023-2-2/30 2", lunar(2023, 2, 21));
        // A leap month keeps the number of the month it follows and is flagged by 闰.
        assertEquals("2023-闰2-1/29 -1", lunar(2023, 3, 22));
        assertEquals("2023-闰2-2/29 -1", lunar(2023, 3, 23)); // no 龙抬头 in the leap month
        assertEquals("2023-闰2-29/29 -1", lunar(2023, 4, 19));
        assertEquals("2023-3-1/29 -1", lunar(2023, 4, 20));
        assertEquals("2020-闰4-1/29 -1", lunar(2020, 5, 23));
        assertEquals("2020-5-1/30 -1", lunar(2020, 6, 21));
        assertEquals("2020-5-5/30 3", lunar(2020, 6, 25));
        // Month 6 of 2025 has 30 days and is followed by leap 6 of 29 days.
        assertEquals("2025-6-30/30 -1", lunar(2025, 7, 24));
        assertEquals("2025-闰6-1/29 -1", lunar(2025, 7, 25));
        assertEquals("2025-闰6-29/29 -1", lunar(2025, 8, 22));
        assertEquals("2025-7-1/30 -1", lunar(2025, 8, 23));
        // A leap month this late in the year, followed by month 12.
        assertEquals("2033-闰11-1/29 -1", lunar(2033, 12, 22));
        assertEquals("2033-12-1/30 -1", lunar(2034, 1, 20));
    }

    @Test
    public void lunarFestivals() {
        assertEquals("2024-1-15/29 1", lunar(2024, 2, 24));
        assertEquals("2024-5-5/30 3", lunar(2024, 6, 10));
        assertEquals("2024-7-7/30 4", lunar(2024, 8, 10));
        assertEquals("2024-8-15/30 6", lunar(2024, 9, 17));
        assertEquals("2024-9-9/29 7", lunar(2024, 10, 11));
        assertEquals("2023-12-8/30 8", lunar(2024, 1, 18));
        assertEquals("2023-12-23/30 9", lunar(2024, 2, 2));
        // 除夕 is the last day of month 12: the 29th of a 30-day month is not it
        assertEquals("2023-12-29/30 -1", lunar(2024, 2, 8));
        // Here month 12 has 29 days, so the 29th is the eve.
        assertEquals("2025-12-29/29 10", lunar(2026, 2, 16));
    }

    @Test
    public void solarTermDaysInBeijingTime() {
        // Entries 2k and 2k+1 are the two term days of month k+1. For example, 2024 has 6 and 20
        // in January and 4 and 19 in February.
        ChineseCalendar terms = new ChineseCalendar();
        // 小寒 2024 falls at 04:49 and 霜降 at 06:15 Beijing time, the day before in UTC
        assertArrayEquals(new int[] {6, 20, 4, 19, 5, 20, 4, 19, 5, 20, 5, 21, 6, 22, 7, 22, 7, 22, 8, 23, 7, 22, 6, 21},
                terms.getSolarTermDays(2024));
        // Index 2 is 立春: 3 February in 2025 and 2021, 4 February in 2000 and 1900.
        assertEquals(3, terms.getSolarTermDays(2025)[2]);
        assertEquals(3, terms.getSolarTermDays(2021)[2]);
        assertEquals(22, terms.getSolarTermDays(2023)[23]);
        assertEquals(6, terms.getSolarTermDays(2000)[0]);
        assertEquals(4, terms.getSolarTermDays(2000)[2]);
        assertEquals(4, terms.getSolarTermDays(1900)[2]);
        assertEquals(22, terms.getSolarTermDays(1900)[23]);
    }

    @Test
    public void mansionsKeepStepAndWeekdayAndSixDayCycle() {
        assertEquals(21, MansionCalculator.mansionIndex(2000, 3, 1)); // 参水猿, a Wednesday
        // one mansion a day across the year's turn and February; each seventh mansion shares a
        // weekday (轸 水 Wednesday, 角 木 Thursday ...), as the page's title joins them
        int last = -1;
        for (LocalDate d = LocalDate.of(2023, 12, 1); d.isBefore(LocalDate.of(2024, 3, 31)); d = d.plusDays(1)) {
            int index = MansionCalculator.mansionIndex(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
            if (last != -1) {
                // The mansion steps by exactly one each day and wraps from 27 to 0.
                assertEquals(d.toString(), (last + 1) % 28, index);
            }
            // The weekday index is (mansion + 3) mod 7. For example, mansion 21 gives 24 mod 7 =
            // 3, a Wednesday when Sunday is 0.
            assertEquals(d.toString(), (index + 3) % 7,
                    CycleCalculator.weekdayIndex(d.getYear(), d.getMonthValue(), d.getDayOfMonth()));
            last = index;
        }
        // 六曜 from the lunar month and day: 先胜 on 1/1 and 7/1, 友引 on 2/1, 赤口 on 6/1
        assertEquals(0, CycleCalculator.sixCycleIndex(1, 1));
        assertEquals(0, CycleCalculator.sixCycleIndex(7, 1));
        assertEquals(1, CycleCalculator.sixCycleIndex(2, 1));
        assertEquals(5, CycleCalculator.sixCycleIndex(6, 1));
        assertEquals(4, CycleCalculator.sixCycleIndex(12, 30));
    }

    @Test
    public void holidayTypesCodesAndDays() {
        HolidayCalendar holidays = new HolidayCalendar(0);
        // fixed days (fes_cn: 9 国庆节, 10 元旦, 16 圣诞节)
        assertEquals(9, holidays.getDayType(2024, 10, 1));
        assertEquals(10, holidays.getDayType(2024, 1, 1));
        assertEquals(16, holidays.getDayType(2024, 12, 25));
        // weekday rules: 17 母亲节 2nd Sunday of May, 18 父亲节 3rd Sunday of June, 19 感恩节 4th
        // Thursday of November, 20 程序员节 the 256th day
        assertEquals(17, holidays.getDayType(2024, 5, 12));
        // 5 May 2024 is the first Sunday of May, not the second.
        assertEquals(-1, holidays.getDayType(2024, 5, 5));
        // Since 1 May 2022 is a Sunday, the second Sunday is the 8th.
        assertEquals(17, holidays.getDayType(2022, 5, 8)); // May starting on a Sunday
        assertEquals(18, holidays.getDayType(2024, 6, 16));
        assertEquals(19, holidays.getDayType(2024, 11, 28));
        assertEquals(-1, holidays.getDayType(2024, 11, 21));
        // In the leap year 2024, January to August give 244 days, so day 256 is 12 September. In
        // 2023 there are 243, so it is 13 September.
        assertEquals(20, holidays.getDayType(2024, 9, 12));
        assertEquals(20, holidays.getDayType(2023, 9, 13));
        assertEquals(-1, holidays.getDayType(2023, 9, 12));
        // fes_nor codes run through the months in order: 0 is 1-26, 15 妇女节 3-8, 146 the last 12-26
        assertEquals(0, holidays.lookupCode(2024, 1, 26));
        assertEquals(15, holidays.lookupCode(2024, 3, 8));
        assertEquals(134, holidays.lookupCode(2024, 12, 1));
        assertEquals(146, holidays.lookupCode(2024, 12, 26));
        assertEquals(-1, holidays.lookupCode(2024, 1, 1));
        // Labour Day 2016: off 30 April to 2 May, no make-up day
        assertTrue(holidays.isHoliday(2016, 4, 30));
        assertTrue(holidays.isHoliday(2016, 5, 2));
        assertFalse(holidays.isWorkday(2016, 5, 2));
        assertTrue(holidays.isWorkday(2016, 6, 12));
        assertFalse(holidays.isHoliday(2016, 6, 12));
    }
}
