package com.valdario.res.bean.record;

/** One two-hour period of the hour detail page. */
public final class HourAlmanacInfo {
    public boolean good;
    public String title;
    public String timeRange;
    public String organ;
    public String suitable;
    public String avoid;
    public String duty;
    public String dutyDetail;
    public boolean current;
}
