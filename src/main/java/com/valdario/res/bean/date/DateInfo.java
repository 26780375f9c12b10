/*
 * Mutable holder for a date's numeric fields and display text.
 */
package com.valdario.res.bean.date;

public final class DateInfo {
    public int day, type, year, month, loop;
    public String text;
}
