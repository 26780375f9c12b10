/*
 * Loads the five-element color page for a date into a WebView: getSolarMonthIndex gives the date's
 * solar-month index, and getValencyPage maps it to a file under the app's raw resources.
 */
package com.valdario.almanac;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valdario.R;
import com.valdario.calc.LunarCalendarUtils;

/**
 * 五行色彩画面.
 */
public final class ValencyPage extends DetailBinder {
  @Override
  View createView(ViewGroup parent, int type) {
    return inflater.inflate(R.layout.fm_d_valency, parent, false);
  }

  @Override
  void bindView(View view, int type, int year, int month, int day) {
    final WebView rootWebView = (WebView) view.findViewById(R.id.valency_root_wv);
    // 更新资源
    int monthIndex = LunarCalendarUtils.getSolarMonthIndex(year, month, day);
    rootWebView.loadUrl("file:///android_res/raw/" + LunarCalendarUtils.getValencyPage(monthIndex));
  }

}
