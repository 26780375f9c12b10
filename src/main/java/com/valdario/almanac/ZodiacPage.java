/*
 * Loads a zodiac page for the date into a WebView, choosing the file from the day branch that
 * SexagenaryCalculator gives.
 */
package com.valdario.almanac;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valdario.R;
import com.valdario.calc.LunarCalendarUtils;
import com.valdario.calc.SexagenaryCalculator;

/**
 * 生肖画面.
 */
public final class ZodiacPage extends DetailBinder {
  @Override
  View createView(ViewGroup parent, int type) {
    return inflater.inflate(R.layout.fm_d_zodiac, parent, false);
  }

  @Override
  void bindView(View view, int type, int year, int month, int day) {
    final WebView rootWebView = (WebView) view.findViewById(R.id.zodiac_root_wv);
    SexagenaryCalculator sexagenaryCalculator = new SexagenaryCalculator();
    sexagenaryCalculator.setDate(year, month, day);
    // 更新资源
    int zodiacRes = (sexagenaryCalculator.getDayBranch() + 6) % 12;
    rootWebView.loadUrl("file:///android_res/raw/" + LunarCalendarUtils.getZodiacPage(zodiacRes));
  }

}
