/*
 * Turns a date into twelve two-hour period records and returns one of them. getHourInfo gets the
 * day's list from buildDayHours. That list is computed once per date into a static cache shared by
 * all instances. getHourInfo then marks the chosen entry current if its index equals the hour
 * index calendar reports for that date. Each record's text is looked up in string resources by
 * hour stem and branch, by a duty index, and by the period's position.
 */
package com.valdario.almanac2;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;

import com.valdario.res.ResourceIds;
import com.valdario.calc.LunarCalendarUtils;
import com.valdario.calc.SexagenaryCalculator;
import com.valdario.calendar.date.LunarCalendar;
import com.valdario.res.bean.record.HourAlmanacInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 时辰信息管理
 */
public final class HourAlmanac {
    private final LunarCalendar calendar = new LunarCalendar();
    private final SexagenaryCalculator ganZhi = new SexagenaryCalculator();

    private Resources resources;

    /**
     * Keyed by the packed date from buildDayHours; being static, it outlives any single instance,
     * and nothing in this class removes an entry.
     */
    private static final SparseArray<List<HourAlmanacInfo>> cache = new SparseArray<>();

    public HourAlmanac(Context cxt) {
        resources = cxt.getResources();
    }

    /**
     * 构建指定日期的所有时辰信息
     *
     * @param year  年
     * @param month 月
     * @param day   日
     * @return 当日时辰信息
     */
    private List<HourAlmanacInfo> buildDayHours(int year, int month, int day) {
        // Packs the date into one int: day in the low 5 bits, month in the next 4, year above. For
        // example, 2024-03-15 gives 2024*512 + 3*32 + 15 = 1036399. Keys stay distinct while day
        // is under 32 and month under 16.
        int key = year << 9 | month << 5 | day;
        List<HourAlmanacInfo> hours = cache.get(key);
        if (hours == null) {
            hours = new ArrayList<>();
            for (int i = 0; i < 12; i++) {
                HourAlmanacInfo info = new HourAlmanacInfo();
                // Period i starts at hour i*2, so i=0 is hour 0 and i=11 is hour 22; the one
                // calculator is reset for every period.
                ganZhi.setDateTime(year, month, day, i * 2);
                String title = resources.getStringArray(ResourceIds.ExtraIds.stems)[ganZhi.getHourStem()] +
                        resources.getStringArray(ResourceIds.ExtraIds.branches)[ganZhi.getHourBranch()];
                // The duty index picks the entry in every duty array below, while the hour arrays
                // are indexed by i.
                int duty = LunarCalendarUtils.getDutyIndex(ganZhi.getDayBranch(), ganZhi.getHourBranch());
                info.good = LunarCalendarUtils.isAuspiciousDuty(duty);
                String status = info.good ? resources.getString(ResourceIds.Strings.good) : resources.getString(ResourceIds.Strings.bad);
                info.title = title + resources.getString(ResourceIds.Strings.hour) + "   " + status;
                info.timeRange = resources.getStringArray(ResourceIds.ExtraIds.hour_range)[i];
                info.organ = resources.getString(ResourceIds.Strings.detail_hour_item_organ, resources.getStringArray(ResourceIds.ExtraIds.hour_organ)[i]);
                info.suitable = resources.getString(ResourceIds.Strings.suitable) + "   " + resources.getStringArray(ResourceIds.ExtraIds.hour_yi)[i];
                info.avoid = resources.getString(ResourceIds.Strings.avoid) + "   " + resources.getStringArray(ResourceIds.ExtraIds.hour_ji)[i];
                String detail = resources.getString(ResourceIds.Strings.detail_hour_item_duty, resources.getStringArray(ResourceIds.ExtraIds.duty)[duty])
                        + "(" + resources.getStringArray(ResourceIds.ExtraIds.duty_star)[duty] + ")";
                detail += "   " + resources.getStringArray(ResourceIds.ExtraIds.duty_ecliptic)[duty];
                info.duty = detail;
                info.dutyDetail = resources.getStringArray(ResourceIds.ExtraIds.duty_detail)[duty];
                hours.add(info);
            }
            cache.put(key, hours);
        }
        return hours;
    }

    /**
     * 获取指定日期和时辰的详细信息
     *
     * @param year      年
     * @param month     月
     * @param day       日
     * @param hourIndex 时辰索引（0-11对应子-亥）
     * @return 时辰详细信息
     */
    public final HourAlmanacInfo getHourInfo(int year, int month, int day, int hourIndex) {
        List<HourAlmanacInfo> hours = buildDayHours(year, month, day);
        calendar.setDate(year, month, day);
        final HourAlmanacInfo info = hours.get(hourIndex);
        // The entry is the cached object itself, so this flag is rewritten on each call. An index
        // outside 0-11 makes List.get throw IndexOutOfBoundsException.
        info.current = calendar.getHourIndex() == hourIndex;
        return info;
    }
}
