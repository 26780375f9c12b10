/*
 * Shows the six-day-cycle detail for a date. The solar date is converted with LunarCalendar, and
 * the lunar month and day go to sixCycleIndex. Its result selects the name and the description
 * from two parallel string arrays, after the fixed colors have been applied.
 */
package com.valdario.almanac;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdario.R;
import com.valdario.calc.CycleCalculator;
import com.valdario.calendar.date.LunarCalendar;
import com.valdario.util.ResourceHelper;

/**
 * 六曜画面.
 */
public final class ShinePage extends DetailBinder {
  @Override
  View createView(ViewGroup parent, int type) {
    return inflater.inflate(R.layout.fm_d_shine, parent, false);
  }

  @Override
  void bindView(View view, int type, int year, int month, int day) {
    final LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.shine_root_ll);
    final TextView explainText = (TextView) view.findViewById(R.id.shine_explain_tv);
    final View splitLine = view.findViewById(R.id.shine_split_line);
    final TextView titleText = (TextView) view.findViewById(R.id.shine_title_tv);
    final TextView detailText = (TextView) view.findViewById(R.id.shine_detail_tv);
    // 更新颜色
    rootLayout.setBackgroundColor(ResourceHelper.getColor(R.color.default_light));
    explainText.setTextColor(ResourceHelper.getColor(R.color.default_dark));
    splitLine.setBackgroundColor(ResourceHelper.getColor(R.color.default_line_grey));
    titleText.setTextColor(ResourceHelper.getColor(R.color.default_yellow));
    detailText.setTextColor(ResourceHelper.getColor(R.color.default_dark));
    // 设置资源
    LunarCalendar lunarCalendar = new LunarCalendar();
    // setDate must precede getLunarMonth and getLunarDay, which read the converted date.
    lunarCalendar.setDate(year, month, day);
    final int selectMonth = lunarCalendar.getLunarMonth();
    final int selectDate = lunarCalendar.getLunarDay();
    // The same lunar month and day give the same index for title and detail, so the index must be
    // valid for both shine_six arrays.
    titleText.setText(ResourceHelper.getStringArray(R.array.shine_six)[CycleCalculator.sixCycleIndex(selectMonth, selectDate)]);
    detailText.setText(ResourceHelper.getStringArray(R.array.shine_six_detail)[CycleCalculator.sixCycleIndex(selectMonth, selectDate)]);
  }

}
