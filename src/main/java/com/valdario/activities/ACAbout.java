package com.valdario.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.valdario.R;
import com.valdario.util.ResourceHelper;

public final class ACAbout extends TitleBarActivity {
    private TextView titleTv;
    private TextView versionTv;
    private TextView copyrightTv;

    @Override
    String provideTitle() {
        return ResourceHelper.getString(R.string.title_about);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_about);

        titleTv = (TextView) findViewById(R.id.about_title_tv);
        versionTv = (TextView) findViewById(R.id.about_version_tv);
        copyrightTv = (TextView) findViewById(R.id.about_copyright_tv);

        // Colours come from ResourceHelper in code rather than from the layout file.
        titleTv.setTextColor(ResourceHelper.getColor(R.color.default_dark));
        versionTv.setTextColor(ResourceHelper.getColor(R.color.default_dark));
        copyrightTv.setTextColor(ResourceHelper.getColor(R.color.default_dark));
    }
}
