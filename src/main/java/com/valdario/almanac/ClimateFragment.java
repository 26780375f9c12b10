/*
 * Fills one date's climate page. bindView sets fixed colors on the root, explanation, split line,
 * title and detail views. It then takes the pentad index for the date from LunarCalendarUtils and
 * uses it to pick both the title from climate and the text from climate_detail.
 */
package com.valdario.almanac;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdario.R;
import com.valdario.util.ResourceHelper;
import com.valdario.calc.LunarCalendarUtils;

/**
 * Climate detail fragment
 */
public final class ClimateFragment extends DetailBinder {

    @Override
    View createView(ViewGroup container, int position) {
        // Passing false for attachToRoot lets the container supply layout params while leaving it
        // to the caller to add the returned view.
        return inflater.inflate(R.layout.fm_d_climate, container, false);
    }

    @Override
    void bindView(View view, int position, int year, int month, int day) {
        LinearLayout rootView = (LinearLayout) view.findViewById(R.id.climate_root_ll);
        TextView explainView = (TextView) view.findViewById(R.id.climate_explain_tv);
        View splitView = view.findViewById(R.id.climate_split_line);
        TextView titleView = (TextView) view.findViewById(R.id.climate_title_tv);
        TextView detailView = (TextView) view.findViewById(R.id.climate_detail_tv);
        rootView.setBackgroundColor(ResourceHelper.getColor(R.color.default_light));
        explainView.setTextColor(ResourceHelper.getColor(R.color.default_dark));
        splitView.setBackgroundColor(ResourceHelper.getColor(R.color.default_line_grey));
        titleView.setTextColor(ResourceHelper.getColor(R.color.default_yellow));
        detailView.setTextColor(ResourceHelper.getColor(R.color.default_dark));
        // One pentad index selects from both arrays, so climate and climate_detail must list
        // pentads in the same order; an index past either array's end throws
        // ArrayIndexOutOfBoundsException.
        titleView.setText(ResourceHelper.getStringArray(R.array.climate)
                [LunarCalendarUtils.getPentadIndex(year, month, day)]);
        detailView.setText(ResourceHelper.getStringArray(R.array.climate_detail)
                [LunarCalendarUtils.getPentadIndex(year, month, day)]);
    }
}
