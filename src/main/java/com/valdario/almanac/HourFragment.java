/*
 * Shows twelve hour rows for one date. createViewHolder inflates one HourViewHolder per row. Each
 * holder's bind asks the HourAlmanac built in onActivityCreated for the info at its row position.
 * It fills the title, time range, organ, suitable, avoid and duty texts with colored spans, and
 * sets the row's organ icon. Because bind reads almanacProvider, rows can only be bound after
 * onActivityCreated has run.
 */
package com.valdario.almanac;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdario.R;
import com.valdario.util.ResourceHelper;
import com.valdario.res.bean.record.HourAlmanacInfo;
import com.valdario.almanac2.HourAlmanac;

/**
 * Hour detail fragment
 */
public final class HourFragment extends DetailAdapter {

    /**
     * One icon per row in the same order as the 12 hours; getAdapterPosition() indexes this array.
     */
    private static final int[] organIcons = {
            R.drawable.ic_organ_gallbladder, R.drawable.ic_organ_liver, R.drawable.ic_organ_lung,
            R.drawable.ic_organ_intestine_large, R.drawable.ic_organ_stomach, R.drawable.ic_organ_spleen,
            R.drawable.ic_organ_heart, R.drawable.ic_organ_intestine_small, R.drawable.ic_organ_bladder,
            R.drawable.ic_organ_kidney, R.drawable.ic_organ_pericardium, R.drawable.ic_organ_jiao
    };
    /**
     * Null until onActivityCreated; bind uses it without a check.
     */
    private HourAlmanac almanacProvider;

    @Override
    int getPageCount() {
        // Must equal the length of organIcons, since each row position indexes that array.
        return 12;
    }

    @Override
    DetailAdapter.DetailHolder createViewHolder(ViewGroup container, int viewType) {
        return new HourViewHolder(inflater.inflate(R.layout.fm_d_hour_item, container, false));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        almanacProvider = new HourAlmanac(getActivity());
    }

    private final class HourViewHolder extends DetailAdapter.DetailHolder {

        private final FrameLayout titleLayout;
        private final TextView hourText;
        private final TextView rangeText;
        private final TextView yiText;
        private final TextView jiText;
        private final TextView organText;
        private final ImageView organImage;
        private final TextView dutyText;
        private final TextView dutyDetailText;

        HourViewHolder(View parent) {
            super(parent);
            titleLayout = (FrameLayout) findView(R.id.hour_item_title_fl);
            hourText = (TextView) findView(R.id.hour_item_hour_tv);
            rangeText = (TextView) findView(R.id.hour_item_range_tv);
            yiText = (TextView) findView(R.id.hour_item_yi_tv);
            jiText = (TextView) findView(R.id.hour_item_ji_tv);
            organText = (TextView) findView(R.id.hour_item_organ_tv);
            organImage = (ImageView) findView(R.id.hour_item_organ_iv);
            dutyText = (TextView) findView(R.id.hour_item_duty_tv);
            dutyDetailText = (TextView) findView(R.id.hour_item_duty_detail_tv);
        }

        @Override
        void bind(int year, int month, int day) {
            HourAlmanacInfo info = almanacProvider.getHourInfo(year, month, day, getAdapterPosition());
            // The current hour's row gets a red title background and plain light text; other rows
            // get grey and color only on the last title character.
            titleLayout.setBackgroundColor(ResourceHelper.getColor(info.current ? R.color.default_red : R.color.default_bg_grey));
            if (info.current) {
                hourText.setTextColor(ResourceHelper.getColor(R.color.default_light));
                hourText.setText(info.title);
            } else {
                Spannable span = new SpannableString(info.title);
                // The last character is red for a good hour and blue otherwise; the span runs from
                // length - 1 to length, so an empty title throws IndexOutOfBoundsException.
                int color = ResourceHelper.getColor(info.good ? R.color.default_red : R.color.default_blue);
                int length = info.title.length();
                span.setSpan(new ForegroundColorSpan(color), length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hourText.setText(span);
            }
            rangeText.setTextColor(ResourceHelper.getColor(info.current ? R.color.default_light : R.color.default_dark));
            rangeText.setText(info.timeRange);
            Spannable span = new SpannableString(info.organ);
            // The last two characters of organ turn yellow, so organ needs at least two
            // characters; e.g. a 6-character organ colors positions 4 and 5.
            span.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.default_yellow)), info.organ.length() - 2,
                    info.organ.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            organText.setText(span);
            span = new SpannableString(info.suitable);
            // Only the first character is colored, red here and blue for avoid below, so suitable
            // and avoid must be non-empty.
            span.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.default_red)), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            yiText.setText(span);
            span = new SpannableString(info.avoid);
            span.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.default_blue)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            jiText.setText(span);
            span = new SpannableString(info.duty);
            // Characters at positions 5 and 6 of duty turn yellow; duty must have at least 7
            // characters or setSpan throws.
            span.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.default_yellow)), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dutyText.setText(span);
            dutyDetailText.setText(info.dutyDetail);
            // The row position indexes organIcons and is also the hour argument to getHourInfo, so
            // both must put the hours in the same order.
            organImage.setImageResource(organIcons[getAdapterPosition()]);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
