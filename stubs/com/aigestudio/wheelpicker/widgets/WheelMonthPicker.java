// Stand-in for the outside wheel-picker library, written from its callers.
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelMonthPicker extends WheelPicker {

    public WheelMonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<Integer> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            months.add(i);
        }
        setData(months);
    }

    void setSelectedMonth(int month) {
        setSelectedItemPosition(month - 1);
    }

    int getCurrentMonth() {
        return getCurrentItemPosition() + 1;
    }
}
