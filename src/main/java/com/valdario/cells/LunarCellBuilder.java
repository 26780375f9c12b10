/*
 * Produces the short text shown in a month-grid cell by trying sources in a fixed order and ending
 * the text with a letter that BaseCellBuilder turns into a mark. The order is festivals from
 * FestivalManager (C), then the LunarCalendar festival, solar terms and the day 105 days after the
 * previous year's index-23 term day (L), then the data source's day types (A). If none of these
 * matches, it falls back to the data source's festival name or the lunar day name, neither with a
 * letter.
 */
package com.valdario.cells;

import android.content.Context;
import android.util.SparseArray;

import com.valdario.res.ResourceIds.ExtraIds;
import com.valdario.res.ResourceIds.Strings;
import com.valdario.calc.ChineseCalendar;
import com.valdario.calendar.data.MonthCache;
import com.valdario.calendar.date.CalendarDate;
import com.valdario.calendar.date.LunarCalendar;
import com.valdario.res.bean.date.DateInfo;
import com.valdario.storage.festival.FestivalManager;
import com.valdario.util.ResourceHelper;

import java.util.Calendar;

/**
 * 该类作为农历的单元。该类里面的标志会变成农历相关的。
 *
 */
final class LunarCellBuilder extends BaseCellBuilder {

    /**
     * Reused for every label: buildLabel sets it to the cell's date and reads its lunar day later,
     * so calls must not overlap; the caller, buildMonthCells, is synchronized.
     */
    private final LunarCalendar calendar = new LunarCalendar();
    /**
     * getSolarTermDays returns 24 entries per year, two for each month, with index 23 read for
     * December.
     */
    private final ChineseCalendar solarTerms = new ChineseCalendar();
    /**
     * 传入资源并调用它的父类。
     *
     * @param context 环境参数。
     */
    public LunarCellBuilder(Context context) {
        super(context, 0);
    }

    /**
     * 建立单元格的标志。
     *
     * @param y 所要建立的标志的年数。
     * @param m 所要建立的标志的月数。
     * @param d 所要建立的标志的天数。
     * @return 返回单元格标志。
     */
    @Override
    protected String buildLabel(int y, int m, int d) {
        // The three festival maps are loaded from FestivalManager only when MonthCache lacks them,
        // and are then kept there for later labels.
        SparseArray<DateInfo> monthDetails = MonthCache.getInstance().getPrimaryDetails();
        if (monthDetails == null) {
            monthDetails = FestivalManager.getInstance().getMonthDayFestivals();
            MonthCache.getInstance().setPrimaryDetails(monthDetails);
        }

        SparseArray<DateInfo> intraMonthDetails = MonthCache.getInstance().getSecondaryDetails();
        if (intraMonthDetails == null) {
            intraMonthDetails = FestivalManager.getInstance().getDayFestivals();
            MonthCache.getInstance().setSecondaryDetails(intraMonthDetails);
        }

        SparseArray<DateInfo> specialDetails = MonthCache.getInstance().getTertiaryDetails();
        if (specialDetails == null) {
            specialDetails = FestivalManager.getInstance().getDateFestivals();
            MonthCache.getInstance().setTertiaryDetails(specialDetails);
        }

        String text = null;

        // A festival for the exact date wins over one for that day of every month, which in turn
        // wins over one for the same month and day each year.
        DateInfo special = specialDetails.get(MonthCache.dayKey(y, m, d));
        if (special != null) {
            text = special.text + "C";
        } else {
            DateInfo intraMonth = intraMonthDetails.get(d);
            if (intraMonth != null) {
                text = intraMonth.text + "C";
            } else {
                DateInfo monthly = monthDetails.get(MonthCache.monthKey(m, d));
                if (monthly != null) {
                    text = monthly.text + "C";
                }
            }
        }

        if (text == null) {

            calendar.setDate(y, m, d);

            int lunarFestival = calendar.getLunarFestival();
            if (lunarFestival != -1) {
                text = resources.getStringArray(ExtraIds.fes_lunar)[lunarFestival] + "L";
            } else {

                int[] stDays = solarTerms.getSolarTermDays(y);
                // Month m's two solar terms sit at indexes m * 2 - 2 and m * 2 - 1, so March
                // checks indexes 4 and 5.
                int idx0 = m * 2 - 2, idx1 = m * 2 - 1;
                if (stDays[idx0] == d) {
                    text = resources.getStringArray(ExtraIds.solar_term)[idx0] + "L";
                } else if (stDays[idx1] == d) {
                    text = resources.getStringArray(ExtraIds.solar_term)[idx1] + "L";
                } else {

                    stDays = solarTerms.getSolarTermDays(y - 1);
                    CalendarDate calendar = new CalendarDate();
                    // Counts from the day at index 23 of the previous year's table, placed in
                    // December of that year.
                    calendar.setDate(y - 1, 12, stDays[23]);
                    calendar.add(Calendar.DATE, 105); // 冬至后105天。

                    if (calendar.getYear() == y &&
                            calendar.getMonth() == m &&
                            calendar.getDay() == d) {
                        text = ResourceHelper.getString(Strings.han_shi) + "L";
                    } else {

                        // A result of -1 from getDayType or lookupCode means the data source has
                        // no entry for the date.
                        int dayType = dataSource.getDayType(y, m, d);
                        if (dayType != -1) {
                            text = resources.getStringArray(dataSource.getNamesArray())[dayType] + "A";
                        } else {
                            int code = dataSource.lookupCode(y, m, d);
                            if (code != -1) {
                                text = resources.getStringArray(ExtraIds.fes_nor)[code];
                            } else {
                                // this.calendar names the field, which still holds y, m, d from
                                // setDate, because the local CalendarDate declared above shadows
                                // it.
                                text = resources.getStringArray(
                                        ExtraIds.lunar_day)[this.calendar.getLunarDay() - 1];
                            }
                        }
                    }
                }

            }
        }

        return text;
    }
}
