// Stand-in for the outside wheel-picker library, written from its callers.
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class WheelDayPicker extends WheelPicker {
    private int days;

    public WheelDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows as many days as the month has; a day past the end moves to the last one. */
    void setYearAndMonth(int year, int month) {
        int count = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        if (count == days) {
            return;
        }
        days = count;
        List<Integer> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            list.add(i);
        }
        setData(list);
    }

    void setSelectedDay(int day) {
        setSelectedItemPosition(day - 1);
    }

    int getCurrentDay() {
        return getCurrentItemPosition() + 1;
    }
}
