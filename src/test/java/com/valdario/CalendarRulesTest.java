/*
 * Checks the date model and the month grid under Robolectric: SelectedDate.DATE day shifts and day
 * counts, then grids from CellsLoader reduced to short strings. grid asks the loader for one
 * month, pumps the main looper until the callback delivers, and picks the grid keyed year << 4 |
 * month. day, label and flags flatten a cell's date, weekend flag, marks and rest or work flags so
 * that each assertion compares one string.
 */
package com.valdario;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.util.SparseArray;

import com.valdario.calendar.data.SelectedDate;
import com.valdario.cells.CellsLoader;
import com.valdario.res.bean.model.CalendarCell;
import com.valdario.res.bean.model.Point;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** The rules the date screen rests on: day shifts, the month grid, its marks and labels. */
@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {

    @Before
    public void clearCaches() {
        Idle.clearCaches();
    }

    @Test
    public void dayShiftsAndPagerPosition() {
        // SelectedDate.DATE is a static object, so each step below starts from an explicit
        // selectDate.
        SelectedDate date = SelectedDate.DATE;
        date.selectDate(2024, 12, 31);
        // Shifting past 31 December moves both the selected day and the shown month into January
        // 2025.
        date.shiftByDays(1);
        assertEquals("2025-1-1 2025-1", selected());
        date.shiftByDays(-1);
        assertEquals("2024-12-31 2024-12", selected());
        date.selectDate(2024, 3, 1);
        // 1 March minus one day lands on 29 February in the leap year 2024 and on the 28th in
        // 2023.
        date.shiftByDays(-1);
        assertEquals("2024-2-29 2024-2", selected());
        date.selectDate(2023, 3, 1);
        date.shiftByDays(-1);
        assertEquals("2023-2-28 2023-2", selected());

        date.selectDate(1900, 1, 1);
        // The count starts at 0 on 1 January 1900. 1970 gives 70 × 365 + 17 leap days (1904 to
        // 1968) = 25567, and 2000 gives 100 × 365 + 24 = 36524, because 1900 is not a leap year.
        assertEquals(0, date.daysSince1900());
        date.selectDate(1970, 1, 1);
        assertEquals(25567, date.daysSince1900());
        date.selectDate(2000, 1, 1);
        assertEquals(36524, date.daysSince1900());
        date.shiftByDays(1);
        assertEquals(36525, date.daysSince1900());
    }

    @Test
    public void monthGrid() throws Exception {
        // 2024-02-01 is a Thursday: four days of January lead, March fills the rest.
        CalendarCell[][] feb = grid(2024, 2);
        // Columns run Sunday to Saturday. Offset -1 marks the previous month, and W marks the two
        // weekend columns.
        assertEquals("2024-1-28/-1W", day(feb[0][0]));
        assertEquals("2024-2-1/0", day(feb[0][4]));
        assertEquals("2024-2-10/0W", day(feb[1][6]));
        assertEquals("2024-2-29/0", day(feb[4][4]));
        assertEquals("2024-3-1/1", day(feb[4][5]));
        // Row 5 still exists, running 3 to 9 March, so the grid has six rows even though February
        // fits in five.
        assertEquals("2024-3-9/1W", day(feb[5][6]));
        // Saturday start: a full row of May before it.
        CalendarCell[][] jun = grid(2024, 6);
        assertEquals("2024-5-26/-1W", day(jun[0][0]));
        // Row 0 is 26 to 31 May, and 1 June sits in the last column.
        assertEquals("2024-6-1/0W", day(jun[0][6]));
        // Sunday start, and the year turning at both ends.
        CalendarCell[][] dec = grid(2024, 12);
        assertEquals("2024-12-1/0W", day(dec[0][0]));
        // 1 January 2025 is a Wednesday, so it lands in column 3 of row 4 at offset 1.
        assertEquals("2025-1-1/1", day(dec[4][3]));
        CalendarCell[][] jan = grid(2025, 1);
        assertEquals("2024-12-29/-1W", day(jan[0][0]));
        assertEquals("2025-1-1/0", day(jan[0][3]));
    }

    @Test
    public void holidayAndWorkdayMarks() throws Exception {
        // Spring Festival 2016: off 7 to 13 February, work on Saturday 6 and Sunday 14.
        CalendarCell[][] feb = grid(2016, 2);
        // Sunday-first rows 0 to 2 span 31 January to 20 February, so the Saturday work day is the
        // last cell of row 0 and the Sunday work day is the first cell of row 2.
        assertEquals("||||||班 休|休|休|休|休|休|休 班||||||", flags(feb, 0) + " " + flags(feb, 1) + " " + flags(feb, 2));
        // National Day 2016: off 1 to 7 October, work on 8 and 9.
        CalendarCell[][] oct = grid(2016, 10);
        // 1 October 2016 is a Saturday, the last cell of row 0. Row 1 then runs 2 to 8 October,
        // and row 2 starts on the 9th.
        assertEquals("国庆节A休", label(oct[0][6]));
        assertEquals("休|休|休|休|休|休|班 班||||||", flags(oct, 1) + " " + flags(oct, 2));
        // In 2024, Tuesday 1 October keeps the holiday mark A but has neither a rest flag nor a
        // work flag.
        assertEquals("国庆节A", label(grid(2024, 10)[0][2]));
    }

    @Test
    public void festivalLabels() throws Exception {
        CalendarCell[][] feb = grid(2024, 2);
        // 28 January has a label with no mark. 1 February shows its lunar day, and 2, 4, 9 and 10
        // February carry the lunar mark L.
        assertEquals("数据隐私日", label(feb[0][0]));
        assertEquals("廿二", label(feb[0][4]));
        assertEquals("小年L", label(feb[0][5]));
        assertEquals("立春L", label(feb[1][0]));
        assertEquals("除夕L", label(feb[1][5]));
        assertEquals("春节L", label(feb[1][6]));
        assertEquals("初二", label(feb[2][0]));
        assertEquals("情人节A", label(feb[2][3]));
        // Cell [0][3] of October 2024 is Wednesday the 2nd.
        assertEquals("国际非暴力日", label(grid(2024, 10)[0][3]));
        // 2019-02-04 is both New Year's Eve and the start of spring.
        assertEquals("除夕L", label(grid(2019, 2)[1][1]));
    }

    /**
     * Prints the selected day and then the month the screen shows, so a test sees whether a shift
     * also moved the page.
     */
    private static String selected() {
        SelectedDate d = SelectedDate.DATE;
        return d.getSelectedYear() + "-" + d.getSelectedMonth() + "-" + d.getSelectedDay() + " "
                + d.getShownYear() + "-" + d.getShownMonth();
    }

    private static CalendarCell[][] grid(int year, int month) throws InterruptedException {
        // Point carries the year in x and the month in y, and the same point fills all three slots
        // of the request.
        Point point = new Point();
        point.x = year;
        point.y = month;
        // The anonymous callback can only capture final locals, so it hands its result over
        // through an AtomicReference, which also makes the value visible whichever thread sets it.
        final AtomicReference<SparseArray<CalendarCell[][]>> loaded = new AtomicReference<>();
        new CellsLoader(RuntimeEnvironment.getApplication()).loadCells(new Point[] {point, point, point},
                new CellsLoader.Callback() {
                    @Override
                    public void onCellsLoaded(SparseArray<CalendarCell[][]> cells) {
                        loaded.set(cells);
                    }
                });
        // Polls up to 300 times, sleeping 10 ms and running the main looper's pending tasks each
        // time, which gives about three seconds. If nothing arrives, the get below throws
        // NullPointerException and the test fails.
        for (int i = 0; i < 300 && loaded.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // The month sits in the low four bits: 2024 << 4 | 2 = 32384 + 2 = 32386.
        return loaded.get().get(year << 4 | month);
    }

    private static String day(CalendarCell c) {
        // Renders as year-month-day/offset, with W appended for a weekend cell, for example
        // 2024-1-28/-1W.
        return c.year + "-" + c.month + "-" + c.day + "/" + c.monthOffset + (c.weekend ? "W" : "");
    }

    private static String label(CalendarCell c) {
        // Appends one sign per set flag in a fixed order, so 国庆节A休 reads as a holiday mark plus a
        // rest day.
        return c.label + (c.festivalMark ? "C" : "") + (c.holidayMark ? "A" : "") + (c.lunarMark ? "L" : "")
                + (c.holiday ? "休" : "") + (c.workday ? "班" : "");
    }

    private static String flags(CalendarCell[][] grid, int row) {
        String[] out = new String[7];
        for (int i = 0; i < 7; i++) {
            // Each cell becomes 休, 班 or empty, so a row of seven plain days joined by | reads
            // ||||||.
            out[i] = (grid[row][i].holiday ? "休" : "") + (grid[row][i].workday ? "班" : "");
        }
        return String.join("|", out);
    }
}
