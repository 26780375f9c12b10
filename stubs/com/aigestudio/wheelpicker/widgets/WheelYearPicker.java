// Stand-in for the outside wheel-picker library, written from its callers.
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelYearPicker extends WheelPicker {
    private int start, end;

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setYearFrame(1900, 2100);
    }

    void setYearFrame(int start, int end) {
        int year = getCurrentYear();
        this.start = start;
        this.end = end;
        List<Integer> years = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            years.add(i);
        }
        setData(years);
        setSelectedYear(year);
    }

    void setSelectedYear(int year) {
        setSelectedItemPosition(Math.max(start, Math.min(year, end)) - start);
    }

    int getCurrentYear() {
        return start + getCurrentItemPosition();
    }
}
