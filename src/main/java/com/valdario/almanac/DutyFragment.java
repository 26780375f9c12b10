/*
 * Fills one date's duty page. After setting fixed colors, bindView sets a SexagenaryCalculator to
 * the date and passes its month branch and day branch to LunarCalendarUtils.getDutyIndex. The
 * result picks both the title from duty and the text from duty_detail.
 */
package com.valdario.almanac;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdario.R;
import com.valdario.util.ResourceHelper;
import com.valdario.calc.LunarCalendarUtils;
import com.valdario.calc.SexagenaryCalculator;

/**
 * Duty detail fragment
 */
public final class DutyFragment extends DetailBinder {

    @Override
    View createView(ViewGroup container, int position) {
        return inflater.inflate(R.layout.fm_d_duty, container, false);
    }

    @Override
    void bindView(View view, int position, int year, int month, int day) {
        LinearLayout rootView = (LinearLayout) view.findViewById(R.id.duty_root_ll);
        TextView explainView = (TextView) view.findViewById(R.id.duty_explain_tv);
        View splitView = view.findViewById(R.id.duty_split_line);
        TextView titleView = (TextView) view.findViewById(R.id.duty_title_tv);
        TextView detailView = (TextView) view.findViewById(R.id.duty_detail_tv);
        rootView.setBackgroundColor(ResourceHelper.getColor(R.color.default_light));
        explainView.setTextColor(ResourceHelper.getColor(R.color.default_dark));
        splitView.setBackgroundColor(ResourceHelper.getColor(R.color.default_line_grey));
        titleView.setTextColor(ResourceHelper.getColor(R.color.default_yellow));
        detailView.setTextColor(ResourceHelper.getColor(R.color.default_dark));
        SexagenaryCalculator calculator = new SexagenaryCalculator();
        // setDate must run before the branch getters below, which read the calculator's state for
        // this date.
        calculator.setDate(year, month, day);
        // The index is computed twice from the same two branches, so duty and duty_detail must
        // share one order and length.
        titleView.setText(ResourceHelper.getStringArray(R.array.duty)
                [LunarCalendarUtils.getDutyIndex(calculator.getMonthBranch(), calculator.getDayBranch())]);
        detailView.setText(ResourceHelper.getStringArray(R.array.duty_detail)
                [LunarCalendarUtils.getDutyIndex(calculator.getMonthBranch(), calculator.getDayBranch())]);
    }
}
