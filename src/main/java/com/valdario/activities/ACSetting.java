/*
 * Shows a settings screen with a single row that opens the custom festival list page. initView
 * finds the row and its title and arrow views, sets the row title and applies theme colors.
 * onClick logs an analytics event before starting ACSetCusFes and passes other clicks to
 * TitleBarActivity.
 */
package com.valdario.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdario.R;
import com.valdario.calendar.analytics.AnalyticsManager;
import com.valdario.util.ResourceHelper;

/**
 * 设置页面
 */
public final class ACSetting extends TitleBarActivity {
	private LinearLayout rootLayout;
	private RelativeLayout festivalEntry;
	private TextView titleView;
	private ImageView arrowView;

	@Override
	String provideTitle() {
		return ResourceHelper.getString(R.string.title_setting);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.setting_custom_festival_in:
				// The event is tracked before the activity starts, on every tap.
				AnalyticsManager.getInstance().trackSetItem("CLICK_CUSTOM_FESTIVAL");
				startActivity(new Intent(this, ACSetCusFes.class));
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_setting);

		initView();
	}

	private void initView() {
		rootLayout = (LinearLayout) findViewById(R.id.setting_root_ll);
		festivalEntry = (RelativeLayout) findViewById(R.id.setting_custom_festival_in);
		festivalEntry.setOnClickListener(this);
		// The title and arrow are looked up inside the row view rather than the whole layout, so
		// their ids need only be unique within that row.
		titleView = (TextView) festivalEntry.findViewById(R.id.setting_title_tv);
		titleView.setText(R.string.setting_custom_festival);
		arrowView = (ImageView) festivalEntry.findViewById(R.id.setting_arrow_iv);

		rootLayout.setBackgroundColor(ResourceHelper.getColor(R.color.default_bg_grey));

		festivalEntry.setBackgroundColor(ResourceHelper.getColor(R.color.default_light));
		titleView.setTextColor(ResourceHelper.getColor(R.color.default_dark));
		arrowView.setColorFilter(ResourceHelper.getColor(R.color.default_grey_hint));
	}
}
