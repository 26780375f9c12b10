/*
 * Fills the lunar card for the day that CalendarRepository provides. It shows the lunar day and
 * month and a ganzhi line whose last three characters are styled as auspicious or not. It also
 * shows up to four festival lines and the suitable and avoid lines, each with its first character
 * styled. All view updates happen in the loadDayDetail callback, so the card changes when the
 * detail arrives.
 */
package com.valdario.cards;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdario.R;
import com.valdario.calendar.data.CalendarRepository;
import com.valdario.storage.festival.FestivalManager.Callback;
import com.valdario.res.bean.model.DayDetail;

class LunarCardHolder extends BaseCardHolder {
    private TextView dayTv;
    private TextView monthTv;
    private TextView ganzhiTv;
    private TextView festCusTv;
    private TextView festCalTv;
    private TextView festConTv;
    private TextView festWorTv;
    private TextView yiTv;
    private TextView jiTv;
    /**
     * Placed in code under the lowest festival line that has text.
     */
    private View lineView;

    LunarCardHolder(View itemView) {
        super(itemView);
        this.dayTv = (TextView) itemView.findViewById(R.id.card_lunar_day_tv);
        this.monthTv = (TextView) itemView.findViewById(R.id.card_lunar_month_tv);
        this.ganzhiTv = (TextView) itemView.findViewById(R.id.card_lunar_gz_tv);
        this.festCusTv = (TextView) itemView.findViewById(R.id.card_lunar_fes_cus_tv);
        this.festCalTv = (TextView) itemView.findViewById(R.id.card_lunar_fes_cal_tv);
        this.festConTv = (TextView) itemView.findViewById(R.id.card_lunar_fes_con_tv);
        this.festWorTv = (TextView) itemView.findViewById(R.id.card_lunar_fes_wor_tv);
        this.yiTv = (TextView) itemView.findViewById(R.id.card_lunar_yi_tv);
        this.jiTv = (TextView) itemView.findViewById(R.id.card_lunar_ji_tv);
        this.lineView = itemView.findViewById(R.id.card_lunar_line);
    }

    @Override
    public void bind() {
        CalendarRepository.getInstance().loadDayDetail(new Callback<DayDetail>() {
            @Override
            public void onResult(DayDetail detail) {
                // detail is used without a null check, so the callback must deliver a non-null
                // detail.
                dayTv.setText(detail.lunarDay);
                monthTv.setText(detail.lunarMonth);
                Spannable ganzhi2span = new SpannableString(detail.ganzhi);
                // The span covers the last three characters, so for a ganzhi text of length 10 it
                // runs from 7 to 10; the text must hold at least three characters or the start
                // index is negative.
                ganzhi2span.setSpan(
                        new TextAppearanceSpan(context, detail.auspicious ? R.style.DefaultYI : R.style.DefaultJI),
                        detail.ganzhi.length() - 3,
                        detail.ganzhi.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ganzhiTv.setText(ganzhi2span);

                // 微调分割线位置
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
                // The checks run in a fixed order, and each non-empty line sets BELOW again and
                // replaces the earlier anchor. With only a custom festival and a holiday, the line
                // ends up below the holiday line.
                if (TextUtils.isEmpty(detail.customFestival)) {
                    festCusTv.setVisibility(View.GONE);
                } else {
                    festCusTv.setVisibility(View.VISIBLE);
                    festCusTv.setText(detail.customFestival);
                    params.addRule(RelativeLayout.BELOW, R.id.card_lunar_fes_cus_tv);
                }
                if (TextUtils.isEmpty(detail.festival)) {
                    festCalTv.setVisibility(View.GONE);
                } else {
                    festCalTv.setVisibility(View.VISIBLE);
                    festCalTv.setText(detail.festival);
                    params.addRule(RelativeLayout.BELOW, R.id.card_lunar_fes_cal_tv);
                }
                if (TextUtils.isEmpty(detail.lunarFestival)) {
                    festConTv.setVisibility(View.GONE);
                } else {
                    festConTv.setVisibility(View.VISIBLE);
                    festConTv.setText(detail.lunarFestival);
                    params.addRule(RelativeLayout.BELOW, R.id.card_lunar_fes_con_tv);
                }
                if (TextUtils.isEmpty(detail.holiday)) {
                    festWorTv.setVisibility(View.GONE);
                } else {
                    festWorTv.setVisibility(View.VISIBLE);
                    festWorTv.setText(detail.holiday);
                    params.addRule(RelativeLayout.BELOW, R.id.card_lunar_fes_wor_tv);
                }
                // Assigning the params again makes the view lay out with the new anchor.
                lineView.setLayoutParams(params);

                // 特殊设置宜忌
                Spannable yiSpannable = new SpannableString(detail.suitable);
                // Only the first character is styled, so suitable and avoid must each be non-empty
                // for setSpan to accept the range 0 to 1.
                yiSpannable.setSpan(
                        new TextAppearanceSpan(context, R.style.DefaultYI),
                        0, 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                yiTv.setText(yiSpannable);
                Spannable jiSpannable = new SpannableString(detail.avoid);
                jiSpannable.setSpan(
                        new TextAppearanceSpan(context, R.style.DefaultJI),
                        0, 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                jiTv.setText(jiSpannable);
            }
        });
    }
}
