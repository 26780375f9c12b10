/*
 * Assembles the detail record for one date and hour. It collects lunar day and month names, a
 * four-part stem-and-branch line with zodiac and duty god, festival texts from FestivalManager,
 * solar term and lunar festival, holiday and festival names from the data source, and suitable and
 * avoid texts. getDayInfo resets a LunarCalendar and a SexagenaryCalculator held as fields on
 * every call, which is why it is synchronized. setDataSource must be called first, because
 * getDayInfo dereferences the source without a check.
 */
package com.valdario.dayinfo;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;

import com.valdario.res.ResourceIds.ExtraIds;
import com.valdario.res.ResourceIds.Strings;
import com.valdario.calc.LunarCalendarUtils;
import com.valdario.calc.SexagenaryCalculator;
import com.valdario.calendar.data.MonthCache;
import com.valdario.calendar.date.LunarCalendar;
import com.valdario.res.bean.date.DateInfo;
import com.valdario.res.bean.model.DayDetail;
import com.valdario.storage.festival.FestivalManager;
import com.valdario.calendar.holiday.CalendarBase;

/**
 * 为相应日期提供存储信息相关类。
 *
 */
public final class DayInfoProvider {

    private final LunarCalendar calendar = new LunarCalendar();
    /**
     * Its stem and branch results are cached statically per date and hour, so repeated requests
     * for the same moment reuse them.
     */
    private final SexagenaryCalculator ganzhi = new SexagenaryCalculator();

    private Resources resources;
    private CalendarBase dataSource;

    /**
     * 构造器，获得资源对象。
     *
     * @param context 传入上下文对象。
     */
    public DayInfoProvider(Context context) {
        resources = context.getResources();
    }

    /**
     * 获得指定年月日的存储信息。
     *
     * @param year  所指定的年数。
     * @param month 所指定的月数。
     * @param day   所指定的日数。
     * @param hour  所指定的小时数。
     * @return 返回能够获得相应存储信息的存储类。
     */
    public synchronized DayDetail getDayInfo(int year, int month, int day, int hour) {
        calendar.setDate(year, month, day);
        calendar.setHour(hour);

        DayDetail dayDetail = new DayDetail();

        // getLunarDay and getLunarMonth are 1-based while the resource arrays are 0-based, hence
        // the - 1.
        dayDetail.lunarDay = resources.getStringArray(ExtraIds.lunar_day)[calendar.getLunarDay() - 1];

        dayDetail.lunarMonth = resources.getStringArray(ExtraIds.lunar_month)[calendar.getLunarMonth() - 1];
        // For a leap month, the leap word is prepended to the month name.
        if (calendar.isLeapMonth()) {
            dayDetail.lunarMonth = resources.getString(Strings.leap) + dayDetail.lunarMonth;
        }

        String[] stemTexts = resources.getStringArray(ExtraIds.stems);
        String[] branchTexts = resources.getStringArray(ExtraIds.branches);
        ganzhi.setDateTime(year, month, day, hour);
        // Each index pair selects from the stem and branch name arrays; setDateTime above must run
        // before these getters.
        String ganzhiYear = stemTexts[ganzhi.getYearStem()] + branchTexts[ganzhi.getYearBranch()];
        String ganzhiMonth = stemTexts[ganzhi.getMonthStem()] + branchTexts[ganzhi.getMonthBranch()];
        String ganzhiDay = stemTexts[ganzhi.getDayStem()] + branchTexts[ganzhi.getDayBranch()];
        String ganzhiHour = stemTexts[ganzhi.getHourStem()] + branchTexts[ganzhi.getHourBranch()];
        // The zodiac comes from LunarCalendarUtils' own year branch for the date, not from the
        // calculator.
        String shengXiao = resources.getStringArray(ExtraIds.zodiac)[
                LunarCalendarUtils.getYearBranch(year, month, day)];

        // The duty god depends on the day branch and hour branch, and its auspicious flag picks
        // the good or bad word shown after it.
        int dutyIndex = LunarCalendarUtils.getDutyIndex(ganzhi.getDayBranch(), ganzhi.getHourBranch());
        String dutyGodText = resources.getStringArray(ExtraIds.god_duty)[dutyIndex];
        dayDetail.auspicious = LunarCalendarUtils.isAuspiciousDuty(dutyIndex);
        String dutyGodCategory = dayDetail.auspicious
                ? resources.getString(Strings.good) : resources.getString(Strings.bad);
        // Result shape: the year pair, the zodiac in brackets and the year word, then the month,
        // day and hour pairs with their words, separated by spaces, with the hour followed by a
        // colon, the duty god and the good or bad word in parentheses.
        ganzhiYear += "[" + shengXiao + "]" + resources.getString(Strings.year);
        ganzhiMonth += resources.getString(Strings.month);
        ganzhiDay += resources.getString(Strings.day);
        ganzhiHour += resources.getString(Strings.hour) + ":" + dutyGodText
                + "(" + dutyGodCategory + ")";
        dayDetail.ganzhi = ganzhiYear + " " + ganzhiMonth + " " + ganzhiDay + " " + ganzhiHour;

        // Performs the same lazy load of the three festival maps into MonthCache as
        // LunarCellBuilder, so whichever runs first fills the cache.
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

        // 显示信息。
        DateInfo special = specialDetails.get(MonthCache.dayKey(year, month, day));
        DateInfo intraMonth = intraMonthDetails.get(day);
        DateInfo monthly = monthDetails.get(MonthCache.monthKey(month, day));

        // Unlike a grid label, which shows only the first match, all matching festivals are joined
        // with spaces in the order exact date, day of month, then month and day; customFestival
        // stays null when none match.
        if (special != null && intraMonth != null && monthly != null) {
            dayDetail.customFestival = special.text + " " + intraMonth.text + " " + monthly.text;
        } else if (intraMonth != null && monthly != null) {
            dayDetail.customFestival = intraMonth.text + " " + monthly.text;
        } else if (special != null && monthly != null) {
            dayDetail.customFestival = special.text + " " + monthly.text;
        } else if (special != null && intraMonth != null) {
            dayDetail.customFestival = special.text + " " + intraMonth.text;
        } else if (special != null) {
            dayDetail.customFestival = special.text;
        } else if (intraMonth != null) {
            dayDetail.customFestival = intraMonth.text;
        } else if (monthly != null) {
            dayDetail.customFestival = monthly.text;
        }

        String solarTermText = null;
        int sterm = LunarCalendarUtils.getTermOfDay(year, month, day);
        if (sterm != -1) {
            solarTermText = resources.getStringArray(ExtraIds.solar_term)[sterm];
        }

        String lunarFestivalText = null;
        int lunarFestivalId = calendar.getLunarFestival();
        if (lunarFestivalId != -1) {
            lunarFestivalText = resources.getStringArray(ExtraIds.fes_lunar)[lunarFestivalId];
        }

        // When both fall on the day, the lunar festival comes before the solar term.
        if (lunarFestivalText != null && solarTermText != null) {
            dayDetail.lunarFestival = lunarFestivalText + " " + solarTermText;
        } else if (solarTermText != null) {
            dayDetail.lunarFestival = solarTermText;
        } else if (lunarFestivalText != null) {
            dayDetail.lunarFestival = lunarFestivalText;
        }

        // A result of -1 from getDayType or lookupCode means no entry, and the matching field
        // stays null.
        int dayType = dataSource.getDayType(year, month, day);
        if (dayType != -1) {
            dayDetail.holiday = resources.getStringArray(dataSource.getNamesArray())[dayType];
        }

        int code = dataSource.lookupCode(year, month, day);
        if (code != -1) {
            dayDetail.festival = resources.getStringArray(ExtraIds.fes_nor)[code];
        }

        // A negative index leaves suitable and avoid null.
        int tabooIndex = LunarCalendarUtils.getTabooIndex(year, month, day);
        if (tabooIndex >= 0) {
            // Each taboo entry holds the suitable part and the avoid part separated by a colon; an
            // entry without a colon makes taboo[1] throw.
            String[] taboo = resources.getStringArray(ExtraIds.taboo)[tabooIndex].split(":");
            dayDetail.suitable = resources.getString(Strings.suitable) + "  " + taboo[0];
            dayDetail.avoid = resources.getString(Strings.avoid) + "  " + taboo[1];
        }

        return dayDetail;
    }

    /**
     * 设置数据来源。
     *
     * @param dataSource 传入的数据。
     */
    public void setDataSource(CalendarBase dataSource) {
        this.dataSource = dataSource;
    }
}
