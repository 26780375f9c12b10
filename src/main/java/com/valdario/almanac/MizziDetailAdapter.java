/*
 * Shows one lunar day's entry from two parallel string arrays: createView inflates the fm_d_mizzi
 * layout, and bindView looks up its views, applies fixed colors, converts the given date to a
 * lunar day with LunarCalendar and uses that day to pick the title and the detail text.
 */
package com.valdario.almanac;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdario.R;
import com.valdario.util.ResourceHelper;
import com.valdario.calendar.date.LunarCalendar;

public final class MizziDetailAdapter extends DetailBinder {
	@Override
	View createView(ViewGroup parent, int viewType) {
		return inflater.inflate(R.layout.fm_d_mizzi, parent, false);
	}

	@Override
	void bindView(View viewHolder, int position, int year, int month, int day) {
		LinearLayout root = (LinearLayout)viewHolder.findViewById(R.id.mizzi_root_ll);
		TextView explainTV = (TextView)viewHolder.findViewById(R.id.mizzi_explain_tv);
		View splitLine = viewHolder.findViewById(R.id.mizzi_split_line);
		TextView mizziTimeTV = (TextView)viewHolder.findViewById(R.id.mizzi_title_tv);
		TextView mizziInfoTV = (TextView)viewHolder.findViewById(R.id.mizzi_detail_tv);
		
		// Colors are set on every bind from fixed resources, so they do not depend on position or
		// date.
		root.setBackgroundColor(ResourceHelper.getColor(R.color.default_light));
		explainTV.setTextColor(ResourceHelper.getColor(R.color.default_dark));
		splitLine.setBackgroundColor(ResourceHelper.getColor(R.color.default_line_grey));
		mizziTimeTV.setTextColor(ResourceHelper.getColor(R.color.default_yellow));
		mizziInfoTV.setTextColor(ResourceHelper.getColor(R.color.default_dark));
		
		LunarCalendar calendar = new LunarCalendar();
		calendar.setDate(year, month, day);
		
		// Lunar day 1 reads index 0 of both arrays, so each array needs an entry for every day
		// getLunarDay can return, and the two arrays must stay in the same order.
		mizziTimeTV.setText(ResourceHelper.getStringArray(R.array.mizzi)[calendar.getLunarDay() - 1]);
		mizziInfoTV.setText(ResourceHelper.getStringArray(R.array.mizzi_detail)[calendar.getLunarDay() - 1]);
	}
}
