package com.valdario.res.bean.date;

public final class DateInfo {
    public int day, week, year, month, lunarDay;
    public String text;
}
