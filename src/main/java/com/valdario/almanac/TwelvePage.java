/*
 * Shows the twelve-officer detail for a date. Fixed colors go to the root, explanation, divider,
 * title and detail views, then the index from getOfficerIndex selects the name and the description
 * from two parallel string arrays.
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
 * 十二神画面.
 */
public final class TwelvePage extends DetailBinder {
  @Override
  View createView(ViewGroup parent, int type) {
    return inflater.inflate(R.layout.fm_d_twelve, parent, false);
  }

  @Override
  void bindView(View view, int type, int year, int month, int day) {
    final LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.twelve_root_ll);
    final TextView explainText = (TextView) view.findViewById(R.id.twelve_explain_tv);
    final View splitLine = view.findViewById(R.id.twelve_split_line);
    final TextView titleText = (TextView) view.findViewById(R.id.twelve_title_tv);
    final TextView detailText = (TextView) view.findViewById(R.id.twelve_detail_tv);
    // 更新颜色
    rootLayout.setBackgroundColor(ResourceHelper.getColor(R.color.default_light));
    explainText.setTextColor(ResourceHelper.getColor(R.color.default_dark));
    splitLine.setBackgroundColor(ResourceHelper.getColor(R.color.default_line_grey));
    titleText.setTextColor(ResourceHelper.getColor(R.color.default_yellow));
    detailText.setTextColor(ResourceHelper.getColor(R.color.default_dark));
    // 设置资源
    titleText.setText(ResourceHelper.getStringArray(R.array.twelve)[LunarCalendarUtils.getOfficerIndex(year, month, day)]);
    detailText.setText(ResourceHelper.getStringArray(R.array.twelve_detail)[LunarCalendarUtils.getOfficerIndex(year, month, day)]);
  }

}
