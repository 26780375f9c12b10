/*
 * Shows the moon-phase detail for a date. Fixed colors go to the root, explanation, divider, title
 * and detail views, then getDayPhase gives one index that selects the name from the phase array
 * and the description from phase_detail.
 */
package com.valdario.almanac;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdario.R;
import com.valdario.calc.LunarCalendarUtils;
import com.valdario.util.ResourceHelper;

/**
 * 月相画面.
 */
public final class PhasePage extends DetailBinder {
  @Override
  View createView(ViewGroup parent, int type) {
    return inflater.inflate(R.layout.fm_d_phase, parent, false);
  }

  @Override
  void bindView(View view, int type, int year, int month, int day) {
    final LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.phase_root_ll);
    final TextView explainText = (TextView) view.findViewById(R.id.phase_explain_tv);
    final View splitLine = view.findViewById(R.id.phase_split_line);
    final TextView titleText = (TextView) view.findViewById(R.id.phase_title_tv);
    final TextView detailText = (TextView) view.findViewById(R.id.phase_detail_tv);
    // 更新颜色
    rootLayout.setBackgroundColor(ResourceHelper.getColor(R.color.default_light));
    explainText.setTextColor(ResourceHelper.getColor(R.color.default_dark));
    splitLine.setBackgroundColor(ResourceHelper.getColor(R.color.default_line_grey));
    titleText.setTextColor(ResourceHelper.getColor(R.color.default_yellow));
    detailText.setTextColor(ResourceHelper.getColor(R.color.default_dark));
    // 设置资源
    titleText.setText(ResourceHelper.getStringArray(R.array.phase)[LunarCalendarUtils.getDayPhase(year, month, day)]);
    detailText.setText(ResourceHelper
        .getStringArray(R.array.phase_detail)[LunarCalendarUtils.getDayPhase(year, month, day)]);
  }

}
