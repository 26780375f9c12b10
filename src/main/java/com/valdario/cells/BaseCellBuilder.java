/*
 * Lays out one month as a 6 x 7 grid of CalendarCell objects that starts with trailing days of the
 * previous month and runs into the next month. Each cell gets its date, a label from the
 * subclass's buildLabel, a mark taken from the label's final letter, a month offset, a weekend
 * flag, and holiday and workday flags from the data source. setDataSource must be called before
 * buildMonthCells, which dereferences the source for every cell without a check.
 */
package com.valdario.cells;

import android.content.Context;
import android.content.res.Resources;

import com.valdario.calendar.data.Settings;
import com.valdario.calendar.date.CalendarDate;
import com.valdario.res.bean.model.CalendarCell;
import com.valdario.calendar.holiday.CalendarBase;

import java.util.Calendar;

/**
 * 基本的单元构造类，为单元格分配存储信息（包括初始默认值）。
 *
 */
abstract class BaseCellBuilder {

    int mode;
    CalendarBase dataSource;
    Resources resources;

    /**
     * 构造器，传入上下文，并获取资源。
     *
     * @param context 传入以前保存的上下文。
     * @param mode    标志所要建立的日历模式。
     */
    public BaseCellBuilder(Context context, int mode) {
        resources = context.getResources();
        this.mode = mode;
    }

    /**
     * 建立能够获得相应存储信息标志的存储/显示类。
     *
     * @param y 所选中日期的年数。
     * @param m 所选中日期的月数。
     * @param d 所选中日期的天数。
     * @return 返回相应的存储/显示类。
     */
    protected abstract String buildLabel(int y, int m, int d);

    /**
     * 设置单元格的数据来源。
     *
     * @param dataSource 进行设置。
     */
    public void setDataSource(CalendarBase dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * 单元格使用二维数组建立基本数据，并设置部分默认值，该方法是同步的。
     *
     * @param y 所要建立的单元格基本数据的基准年。
     * @param m 所要建立的单元格基本数据的基准月。
     * @return 返回存储有相应基本存储信息的二维数组。
     */
    synchronized CalendarCell[][] buildMonthCells(int y, int m) {
        // Adjacent months wrap within 1900..2099: December 2099 is followed by January 1900, and
        // January 1900 is preceded by December 2099.
        CalendarCell[][] cells = new CalendarCell[6][7];
        int prevY = y, prevM = m - 1, nextY = y, nextM = m + 1;

        if (m == 12) {
            nextM = 1;
            ++nextY;
            if (nextY > 2099) {
                nextY = 1900;
            }
        }

        if (m == 1) {
            prevM = 12;
            --prevY;
            if (prevY < 1900) {
                prevY = 2099;
            }
        }

        CalendarDate calendar = new CalendarDate();
        calendar.setYear(prevY);
        calendar.setMonth(prevM);
        calendar.setDay(1);
        // The day stays at 1 while the year and month are switched, so getDayOfWeek below gives
        // the weekday of the first of month m.
        int prevDays = calendar.getDaysInMonth();
        calendar.setYear(y);
        calendar.setMonth(m);
        int days = calendar.getDaysInMonth();
        int firstWeekOfMonth = calendar.getDayOfWeek();

        // The weekday number of the first is reduced by the week-start setting (one for Saturday,
        // two for Sunday) to give the count of previous-month cells that open the first row.
        int offset = Settings.getInstance().getFirstDayOfWeek();
        switch (offset) {
            case Calendar.SATURDAY:
                firstWeekOfMonth -= 1;
                break;
            case Calendar.SUNDAY:
                firstWeekOfMonth -= 2;
                break;
            default:
                break;
        }

        // 从上个月的某一天开始填充，依次进入本月和下个月。
        int d = prevDays - firstWeekOfMonth + 1;
        // inc is the month offset stored in each cell: -1 for the previous month, 0 for the
        // current one and 1 for the next. Example: 31 previous days and an adjusted weekday of 3
        // start the grid at 29, 30 and 31, followed by 1.
        int inc = -1;

        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                CalendarCell cell = new CalendarCell();
                // The roll into the current month is tested only in row 0, and the roll into the
                // next month only in later rows, because in row 0 a previous-month day can equal
                // days + 1 (31 after a 30-day month). After a roll, prevY and prevM hold the year
                // and month of the cell being filled.
                if (i == 0 && d == prevDays + 1) {
                    inc = 0;
                    d = 1;
                    prevM = m;
                    prevY = y;
                } else if (i != 0 && d == days + 1) {
                    inc = 1;
                    d = 1;
                    prevM = nextM;
                    prevY = nextY;
                }

                cell.year = prevY;
                cell.month = prevM;
                cell.day = d;
                cell.label = buildLabel(prevY, prevM, d);
                // buildLabel ends its text with C, A or L; the letter is stripped and sets
                // festivalMark, holidayMark or lunarMark, with at most one mark per cell.
                if (cell.label.endsWith("C")) {
                    cell.label = cell.label.substring(0, cell.label.length() - 1);
                    cell.festivalMark = true;
                } else if (cell.label.endsWith("A")) {
                    cell.label = cell.label.substring(0, cell.label.length() - 1);
                    cell.holidayMark = true;
                } else if (cell.label.endsWith("L")) {
                    cell.label = cell.label.substring(0, cell.label.length() - 1);
                    cell.lunarMark = true;
                }
                cell.monthOffset = inc;
                calendar.setYear(prevY);
                calendar.setMonth(prevM);
                calendar.setDay(d);
                // A cell counts as weekend on Saturday or Sunday, whatever the week-start setting.
                if (calendar.getDayOfWeek() == Calendar.SATURDAY
                        || calendar.getDayOfWeek() == Calendar.SUNDAY) {
                    cell.weekend = true;
                }
                cell.holiday = dataSource.isHoliday(prevY, prevM, d);
                cell.workday = dataSource.isWorkday(prevY, prevM, d);

                cells[i][j] = cell;

                ++d;
            }
        }

        return cells;
    }
}
