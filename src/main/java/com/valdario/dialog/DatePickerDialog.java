/*
 * Shows a full-width wheel date picker anchored to the bottom of the screen and styled with app
 * colors. It opens on the date held by SelectedDate.DATE, next to a calendar-type wheel that holds
 * a single entry. The dialog registers itself as the wheel's date listener. It passes each
 * selection on to the listener most recently given to setListener.
 */
package com.valdario.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.aigestudio.wheelpicker.widgets.WheelDayPicker;
import com.aigestudio.wheelpicker.widgets.WheelMonthPicker;
import com.aigestudio.wheelpicker.widgets.WheelYearPicker;
import com.valdario.R;
import com.valdario.calendar.data.SelectedDate;
import com.valdario.util.DensityUtil;
import com.valdario.util.ResourceHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("InflateParams")
public final class DatePickerDialog extends BaseDialog implements WheelDatePicker.OnDateSelectedListener {

    private WheelDatePicker.OnDateSelectedListener listener;

    public DatePickerDialog(Context context) {
        super(context);

        View content = this.getLayoutInflater().inflate(R.layout.dia_date_pick, null);
        WheelDatePicker datePicker = content.findViewById(R.id.dia_date_picker_date_wp);
        // Item text size is given in pixels, so 24dp is converted through DensityUtil first; five
        // rows show at once.
        datePicker.setItemTextSize((int) DensityUtil.dipToPx(context, 24.0f));
        datePicker.setVisibleItemCount(5);
        datePicker.setOnDateSelectedListener(this);
        datePicker.setItemTextColor(ResourceHelper.getColor(R.color.default_dark));
        datePicker.setSelectedItemTextColor(ResourceHelper.getColor(R.color.default_red));
        datePicker.setAtmospheric(true);
        // Limits the year wheel to 1900 through 2099; with cyclic on, each wheel wraps from its
        // last item back to its first.
        datePicker.setYearFrame(1900, 2099);
        datePicker.setCyclic(true);
        datePicker.setYear(SelectedDate.DATE.getSelectedYear());
        datePicker.setMonth(SelectedDate.DATE.getSelectedMonth());
        datePicker.setSelectedDay(SelectedDate.DATE.getSelectedDay());

        // Setting the width to 0 lets the LinearLayout share space by weight: the year wheel gets
        // 2 of 4 shares, and the month and day wheels get 1 each. So the year wheel takes half the
        // weighted space and the others a quarter each.
        WheelYearPicker yearPicker = datePicker.getWheelYearPicker();
        ((LinearLayout.LayoutParams) yearPicker.getLayoutParams()).width = 0;
        ((LinearLayout.LayoutParams) yearPicker.getLayoutParams()).weight = 2;
        WheelMonthPicker monthPicker = datePicker.getWheelMonthPicker();
        ((LinearLayout.LayoutParams) monthPicker.getLayoutParams()).width = 0;
        ((LinearLayout.LayoutParams) monthPicker.getLayoutParams()).weight = 1;
        WheelDayPicker dayPicker = datePicker.getWheelDayPicker();
        ((LinearLayout.LayoutParams) dayPicker.getLayoutParams()).width = 0;
        ((LinearLayout.LayoutParams) dayPicker.getLayoutParams()).weight = 1;

        // The unit labels beside the wheels use 18dp grey text, and this size is passed in dip
        // units directly.
        datePicker.getTextViewYear().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        datePicker.getTextViewYear().setTextColor(ResourceHelper.getColor(R.color.text_grey));
        datePicker.getTextViewMonth().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        datePicker.getTextViewMonth().setTextColor(ResourceHelper.getColor(R.color.text_grey));
        datePicker.getTextViewDay().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        datePicker.getTextViewDay().setTextColor(ResourceHelper.getColor(R.color.text_grey));

        WheelPicker calendarPicker = content.findViewById(R.id.dia_date_picker_choose_wp);
        List<String> calendars = new ArrayList<>();
        // The calendar wheel only ever holds this one item, so it offers nothing to choose
        // between.
        calendars.add("公历");
        calendarPicker.setData(calendars);
        calendarPicker.setItemTextSize((int) DensityUtil.dipToPx(context, 18.0f));
        calendarPicker.setVisibleItemCount(3);
        calendarPicker.setSelectedItemTextColor(ResourceHelper.getColor(R.color.default_dark));


        this.setContentView(content);

        // getWindow may return null, so bottom gravity, full width and content-wrapping height are
        // set only when a window exists.
        if (this.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
    }

    public void setListener(WheelDatePicker.OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Forwards the wheel's selection unchanged; with no listener set, the selection is dropped.
     */
    @Override
    public void onDateSelected(WheelDatePicker picker, Date date) {
        if (this.listener != null) {
            this.listener.onDateSelected(picker, date);
        }
    }
}
