/*
 * Fills one date's embryo page. After setting fixed colors, bindView sets a SexagenaryCalculator
 * to the date and uses its day cycle directly as the index into both embryo and embryo_detail.
 */
package com.valdario.almanac;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdario.R;
import com.valdario.util.ResourceHelper;
import com.valdario.calc.SexagenaryCalculator;

/**
 * Embryo detail fragment
 */
public final class EmbryoFragment extends DetailBinder {

    @Override
    View createView(ViewGroup container, int position) {
        return inflater.inflate(R.layout.fm_d_embryo, container, false);
    }

    @Override
    void bindView(View view, int position, int year, int month, int day) {
        LinearLayout rootView = (LinearLayout) view.findViewById(R.id.embryo_root_ll);
        TextView explainView = (TextView) view.findViewById(R.id.embryo_explain_tv);
        View splitView = view.findViewById(R.id.embryo_split_line);
        TextView titleView = (TextView) view.findViewById(R.id.embryo_title_tv);
        TextView detailView = (TextView) view.findViewById(R.id.embryo_detail_tv);
        rootView.setBackgroundColor(ResourceHelper.getColor(R.color.default_light));
        explainView.setTextColor(ResourceHelper.getColor(R.color.default_dark));
        splitView.setBackgroundColor(ResourceHelper.getColor(R.color.default_line_grey));
        titleView.setTextColor(ResourceHelper.getColor(R.color.default_yellow));
        detailView.setTextColor(ResourceHelper.getColor(R.color.default_dark));
        SexagenaryCalculator calculator = new SexagenaryCalculator();
        calculator.setDate(year, month, day);
        // Both arrays need an entry, in the same order, for every value getDayCycle returns; a
        // shorter array throws ArrayIndexOutOfBoundsException.
        titleView.setText(ResourceHelper.getStringArray(R.array.embryo)[calculator.getDayCycle()]);
        detailView.setText(ResourceHelper.getStringArray(R.array.embryo_detail)[calculator.getDayCycle()]);
    }
}
