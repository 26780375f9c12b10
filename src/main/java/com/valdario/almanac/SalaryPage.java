/*
 * Shows the day-salary detail for a date. The day stem and branch from SexagenaryCalculator go
 * into getSalaryInfo. Its three-entry result becomes a branch phrase and a stem phrase, each with
 * a title form and a detail form, and these are joined into the two text views.
 */
package com.valdario.almanac;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdario.R;
import com.valdario.calc.LunarCalendarUtils;
import com.valdario.calc.SexagenaryCalculator;
import com.valdario.util.ResourceHelper;

/**
 * 日禄画面.
 */
public final class SalaryPage extends DetailBinder {
  @Override
  View createView(ViewGroup parent, int type) {
    return inflater.inflate(R.layout.fm_d_salary, parent, false);
  }

  @Override
  void bindView(View view, int type, int year, int month, int day) {
    final LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.salary_root_ll);
    final TextView explainText = (TextView) view.findViewById(R.id.salary_explain_tv);
    final View splitLine = view.findViewById(R.id.salary_split_line);
    final TextView titleText = (TextView) view.findViewById(R.id.salary_title_tv);
    final TextView detailText = (TextView) view.findViewById(R.id.salary_detail_tv);
    // 更新颜色
    rootLayout.setBackgroundColor(ResourceHelper.getColor(R.color.default_light));
    explainText.setTextColor(ResourceHelper.getColor(R.color.default_dark));
    splitLine.setBackgroundColor(ResourceHelper.getColor(R.color.default_line_grey));
    titleText.setTextColor(ResourceHelper.getColor(R.color.default_yellow));
    detailText.setTextColor(ResourceHelper.getColor(R.color.default_dark));
    // 取干支
    SexagenaryCalculator sexagenaryCalculator = new SexagenaryCalculator();
    // setDate must come before getDayStem and getDayBranch, which read the date set here.
    sexagenaryCalculator.setDate(year, month, day);
    final String[] stemStrings = ResourceHelper.getStringArray(R.array.stems);
    final String[] branchStrings = ResourceHelper.getStringArray(R.array.branches);

    // lucky[0] is a branch index, and lucky[1] and lucky[2] are stem indices; each is -1 when
    // absent, and every present value indexes the branches or stems array.
    final int[] lucky = LunarCalendarUtils.getSalaryInfo(sexagenaryCalculator.getDayStem(), sexagenaryCalculator.getDayBranch());
    String stemSalary = "";
    String stemSalaryDetail = "";
    // 地支部分
    if (lucky[0] != -1) {
      stemSalary = ResourceHelper.getFormattedString(R.string.salary_base_each, branchStrings[lucky[0]]);
      stemSalaryDetail = ResourceHelper.getFormattedString(R.string.salary_base_detail_each, branchStrings[lucky[0]]);
    }
    String mainSalary = "";
    String mainSalaryDetail = "";
    // 天干部分（一个或两个）
    if (lucky[1] != -1 && lucky[2] != -1) {
      mainSalary =
          ResourceHelper.getFormattedString(R.string.salary_base_more, stemStrings[lucky[1]] + stemStrings[lucky[2]]);
      mainSalaryDetail =
          ResourceHelper.getFormattedString(R.string.salary_base_detail_more, stemStrings[lucky[1]]
              + stemStrings[lucky[2]]);
    } else if (lucky[1] != -1) {
      mainSalary = ResourceHelper.getFormattedString(R.string.salary_base_more, stemStrings[lucky[1]]);
      mainSalaryDetail = ResourceHelper.getFormattedString(R.string.salary_base_detail_more, stemStrings[lucky[1]]);
    } else if (lucky[2] != -1) {
      mainSalary = ResourceHelper.getFormattedString(R.string.salary_base_more, stemStrings[lucky[2]]);
      mainSalaryDetail = ResourceHelper.getFormattedString(R.string.salary_base_detail_more, stemStrings[lucky[2]]);
    }
    // 汇总
    titleText.setText(stemSalary + " " + mainSalary);
    detailText.setText(stemSalaryDetail + " " + mainSalaryDetail);
  }
}
