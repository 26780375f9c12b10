package com.valdario.res.bean.model;

/** One day of the month grid. */
public final class CalendarCell {
    /**
     * Date of this cell, which lies in a neighbouring month when monthOffset is not 0.
     */
    public int year, month, day;
    /** Text under the day number: festival, solar term or lunar day. */
    public String label;
    /** Custom festival, holiday and lunar festival or solar term labels. */
    public boolean festivalMark, holidayMark, lunarMark;
    /** -1 previous month, 0 this month, 1 next month. */
    public int monthOffset;
    public boolean weekend, holiday, workday;
}
