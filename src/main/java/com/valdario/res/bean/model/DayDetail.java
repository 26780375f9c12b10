package com.valdario.res.bean.model;

/** Texts of the lunar card for one day. */
public final class DayDetail {
    /**
     * Display texts filled by DayInfoProvider.getDayInfo off the main thread.
     */
    public String lunarDay;
    public String lunarMonth;
    public String ganzhi;
    /** Whether the duty god of the hour is auspicious. */
    public boolean auspicious;
    public String customFestival;
    public String lunarFestival;
    public String festival;
    public String holiday;
    public String suitable;
    public String avoid;
}
