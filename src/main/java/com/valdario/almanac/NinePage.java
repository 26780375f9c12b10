/*
 * Shows a nine-star detail page for one date: a title, a lucky or unlucky status, a description,
 * and a grid of cells that each pair a palace name with the star rotated into it. fillNineGrid
 * does all the filling from one reference star. The radio menu chooses whether that star comes
 * from the day, month or year calculation. onCreate must run before bindView, because the spans it
 * builds are applied while binding and filling.
 */
package com.valdario.almanac;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdario.R;
import com.valdario.calc.NineStarCalculator;
import com.valdario.util.ResourceHelper;

/**
 * 九星画面.
 */
public final class NinePage extends DetailBinder {
  /** 九宫格副文字样式 */
  private TextAppearanceSpan nineSubSpan;
  /** 红色 */
  private ForegroundColorSpan redSpan;
  /** 蓝色 */
  private ForegroundColorSpan blueSpan;

  @Override
  View createView(ViewGroup parent, int type) {
    return inflater.inflate(R.layout.fm_d_nine, parent, false);
  }

  @Override
  void bindView(View view, int type, final int year, final int month, final int day) {
    // 九星详情
    final RelativeLayout rootLayout = (RelativeLayout) view.findViewById(R.id.nine_root_rl);
    final TextView titleText = (TextView) view.findViewById(R.id.nine_title_tv);
    final TextView statusText = (TextView) view.findViewById(R.id.nine_status_tv);
    final TextView descText = (TextView) view.findViewById(R.id.nine_desc_tv);
    // 九宫格
    final GridLayout cellGrid = (GridLayout) view.findViewById(R.id.nine_cell_gl);
    // 默认显示当日
    fillNineGrid(cellGrid, titleText, statusText, descText, NineStarCalculator.dayStar(year, month, day));
    // The day button is checked before this bind's listener is attached, so this check never runs
    // the new listener; the day grid was already filled directly above.
    final RadioGroup menuGroup = (RadioGroup) view.findViewById(R.id.nine_menu_rg);
    menuGroup.check(R.id.nine_menu_day_rb);
    menuGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 重置所有项目
        for (int i = 0; i < group.getChildCount(); i++) {
          ((RadioButton) group.getChildAt(i)).setTextColor(ResourceHelper.getColor(R.color.default_red));
        }
        // After every button is reset to red, only the newly checked one, found by the id the
        // group passes in, gets the light text color.
        RadioButton checkedButton = (RadioButton) group.findViewById(checkedId);
        checkedButton.setTextColor(ResourceHelper.getColor(R.color.default_light));
        // The button's position, not its id, chooses the star: position 1 uses the month star, 2
        // the year star, and any other position, including 0, the day star.
        switch (group.indexOfChild(checkedButton)) {
          case 1:// 当月
            fillNineGrid(cellGrid, titleText, statusText, descText, NineStarCalculator.monthStar(year, month, day));
            break;
          case 2:// 当年
            fillNineGrid(cellGrid, titleText, statusText, descText, NineStarCalculator.yearStar(year));
            break;
          default:// 当日
            fillNineGrid(cellGrid, titleText, statusText, descText, NineStarCalculator.dayStar(year, month, day));
            break;
        }
      }
    });
    // 九星说明
    final TextView explainText = (TextView) view.findViewById(R.id.nine_explain_tv);
    final Spannable explainSpannableString = new SpannableString(ResourceHelper.getString(R.string.nine_explain));
    rootLayout.setBackgroundColor(ResourceHelper.getColor(R.color.default_light));
    cellGrid.setBackgroundResource(R.drawable.bg_nine_cell);
    titleText.setTextColor(ResourceHelper.getColor(R.color.default_yellow));
    descText.setTextColor(ResourceHelper.getColor(R.color.default_dark));
    for (int i = 0; i < menuGroup.getChildCount(); i++) {
      RadioButton button = (RadioButton) menuGroup.getChildAt(i);
      // Button 0 gets the light color to match the day button checked above, and the rest get red,
      // the same scheme the listener applies on each change.
      button.setTextColor(ResourceHelper.getColor(i == 0 ? R.color.default_light : R.color.default_red));
      button.setBackgroundResource(R.drawable.rb_lunar_red);
    }
    explainText.setTextColor(ResourceHelper.getColor(R.color.default_dark));
    // Span处理
    explainSpannableString.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // The explanation gets red on its first character (0 to 1) and blue on its tenth (9 to 10), so
    // the string must be at least 10 characters long or setSpan throws.
    explainSpannableString.setSpan(blueSpan, 9, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    explainText.setText(explainSpannableString);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // These spans are built once per page and reused by every later bind; nineSubSpan is attached
    // to every grid cell.
    nineSubSpan = new TextAppearanceSpan(getContext(), R.style.nine_text_sub);
    redSpan = new ForegroundColorSpan(ResourceHelper.getColor(R.color.default_red));
    blueSpan = new ForegroundColorSpan(ResourceHelper.getColor(R.color.default_blue));
  }

  /**
   * 填充九星部分
   * @param grid 九宫格
   * @param titleText 标题
   * @param statusText 吉凶
   * @param descText 内容
   * @param originStar 参照星曜
   */
  private void fillNineGrid(GridLayout grid, TextView titleText, TextView statusText, TextView descText,
      int originStar) {
    final String[] stars = ResourceHelper.getStringArray(R.array.nine);
    final String[] nineDetail = ResourceHelper.getStringArray(R.array.nine_detail);
    final String[] palaceStars = ResourceHelper.getStringArray(R.array.palace);
    // originStar indexes both the names and details arrays directly, so it must lie within their
    // bounds.
    titleText.setText(stars[originStar]);
    descText.setText(nineDetail[originStar]);
    // 吉凶
    final boolean isLucky = NineStarCalculator.isLucky(originStar);
    statusText.setText(ResourceHelper.getString(isLucky ? R.string.nine_status_ji : R.string.nine_status_xiong));
    // Lucky shows the ji text in red and unlucky the xiong text in blue; each cell below colors
    // its own star the same way.
    statusText.setTextColor(ResourceHelper.getColor(isLucky ? R.color.default_red : R.color.default_blue));
    // 排星
    int[] rotate = NineStarCalculator.rotateStars(originStar, true);
    for (int i = 0; i < grid.getChildCount(); i++) {
      TextView currentCell = (TextView) grid.getChildAt(i);
      Spannable starSpannableString =
          new SpannableString(palaceStars[i] + "\n" + stars[rotate[i]]);
      // The sub-style covers characters 2 to 6 of "palace\nstar"; with a one-character palace name
      // it starts at the star name. The text must be at least 7 characters long or setSpan throws.
      starSpannableString.setSpan(nineSubSpan, 2, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      currentCell.setText(starSpannableString);
      final boolean cellIsLucky = NineStarCalculator.isLucky(rotate[i]);
      currentCell.setTextColor(ResourceHelper.getColor(cellIsLucky ? R.color.default_red : R.color.default_blue));
      currentCell.setBackgroundResource(R.drawable.bg_nine_cell);
    }
  }

}
