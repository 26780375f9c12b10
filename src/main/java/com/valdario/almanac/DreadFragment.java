/*
 * Fills one date's dread page, which has a stem part and a branch part. bindView uses the date's
 * day cycle from SexagenaryCalculator to read one entry of the dread array, splits it into the two
 * parts and shows each. It then finds each part by exact text in dread_stem and dread_branch and
 * shows the detail at the matching position.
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
 * Dread detail fragment
 */
public final class DreadFragment extends DetailBinder {

    @Override
    View createView(ViewGroup container, int position) {
        return inflater.inflate(R.layout.fm_d_dread, container, false);
    }

    @Override
    void bindView(View view, int position, int year, int month, int day) {
        LinearLayout rootView = (LinearLayout) view.findViewById(R.id.dread_root_ll);
        TextView explainView = (TextView) view.findViewById(R.id.dread_explain_tv);
        View splitView = view.findViewById(R.id.dread_split_line);
        TextView stemView = (TextView) view.findViewById(R.id.dread_stem_tv);
        TextView stemDetailView = (TextView) view.findViewById(R.id.dread_stem_detail_tv);
        TextView branchView = (TextView) view.findViewById(R.id.dread_branch_tv);
        TextView branchDetailView = (TextView) view.findViewById(R.id.dread_branch_detail_tv);
        rootView.setBackgroundColor(ResourceHelper.getColor(R.color.default_light));
        explainView.setTextColor(ResourceHelper.getColor(R.color.default_dark));
        splitView.setBackgroundColor(ResourceHelper.getColor(R.color.default_line_grey));
        stemView.setTextColor(ResourceHelper.getColor(R.color.default_yellow));
        stemDetailView.setTextColor(ResourceHelper.getColor(R.color.default_dark));
        branchView.setTextColor(ResourceHelper.getColor(R.color.default_yellow));
        branchDetailView.setTextColor(ResourceHelper.getColor(R.color.default_dark));
        SexagenaryCalculator calculator = new SexagenaryCalculator();
        // The day cycle is used directly as an index into dread, so that array needs an entry for
        // every value getDayCycle returns.
        calculator.setDate(year, month, day);
        // Each dread entry holds a stem part and a branch part separated by one space; a missing
        // space makes parts[1] throw.
        String[] parts = ResourceHelper.getStringArray(R.array.dread)[calculator.getDayCycle()].split(" ");
        stemView.setText(parts[0]);
        branchView.setText(parts[1]);
        String[] dreadStems = ResourceHelper.getStringArray(R.array.dread_stem);
        String[] dreadStemDetails = ResourceHelper.getStringArray(R.array.dread_detail_stem);
        String[] dreadBranches = ResourceHelper.getStringArray(R.array.dread_branch);
        String[] dreadBranchDetails = ResourceHelper.getStringArray(R.array.dread_detail_branch);
        // The search compares text, so dread_stem and dread_detail_stem must be aligned by
        // position. The first equal entry wins, so a repeated name always maps to its first
        // detail. If nothing matches, stemDetailView keeps the text it already had.
        for (int i = 0; i < dreadStems.length; i++) {
            if (dreadStems[i].equals(parts[0])) {
                stemDetailView.setText(dreadStemDetails[i]);
                break;
            }
        }
        // Branches are matched the same way against dread_branch and dread_detail_branch, e.g. a
        // part found at position 4 shows dread_detail_branch[4].
        for (int i = 0; i < dreadBranches.length; i++) {
            if (dreadBranches[i].equals(parts[1])) {
                branchDetailView.setText(dreadBranchDetails[i]);
                break;
            }
        }
    }
}
