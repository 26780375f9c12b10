/*
 * Fills one date's constellation page. After setting fixed colors, bindView gets one mansion index
 * from MansionCalculator and a weekday index from CycleCalculator. It builds the title from the
 * mansion term, the weekday entry, the mansion animal and a fixed suffix, and shows the mansion's
 * detail text.
 */
package com.valdario.almanac;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdario.R;
import com.valdario.util.ResourceHelper;
import com.valdario.calc.CycleCalculator;
import com.valdario.calc.MansionCalculator;

/**
 * Constellation detail fragment
 */
public final class ConstellationFragment extends DetailBinder {

    @Override
    View createView(ViewGroup container, int position) {
        return inflater.inflate(R.layout.fm_d_constellation, container, false);
    }

    @Override
    void bindView(View view, int position, int year, int month, int day) {
        LinearLayout rootView = (LinearLayout) view.findViewById(R.id.constellation_root_ll);
        TextView explainView = (TextView) view.findViewById(R.id.constellation_explain_tv);
        View splitView = view.findViewById(R.id.constellation_split_line);
        TextView titleView = (TextView) view.findViewById(R.id.constellation_title_tv);
        TextView detailView = (TextView) view.findViewById(R.id.constellation_detail_tv);
        rootView.setBackgroundColor(ResourceHelper.getColor(R.color.default_light));
        explainView.setTextColor(ResourceHelper.getColor(R.color.default_dark));
        splitView.setBackgroundColor(ResourceHelper.getColor(R.color.default_line_grey));
        titleView.setTextColor(ResourceHelper.getColor(R.color.default_yellow));
        detailView.setTextColor(ResourceHelper.getColor(R.color.default_dark));
        // The same index selects from constellation_term, constellation_anim and
        // constellation_detail, so those arrays must list mansions in the same order; an index
        // past any of them throws.
        int index = MansionCalculator.mansionIndex(year, month, day);
        // The title is plain concatenation with no separators, so any spacing must be inside the
        // strings; only the shine_seven entry depends on the weekday index.
        titleView.setText(ResourceHelper.getStringArray(R.array.constellation_term)[index]
                + ResourceHelper.getStringArray(R.array.shine_seven)
                [CycleCalculator.weekdayIndex(year, month, day)]
                + ResourceHelper.getStringArray(R.array.constellation_anim)[index]
                + ResourceHelper.getString(R.string.constellation_suffix));
        detailView.setText(ResourceHelper.getStringArray(R.array.constellation_detail)[index]);
    }
}
