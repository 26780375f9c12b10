/*
 * Gives subclasses a fixed frame made of status and navigation bar placeholders, a title bar with
 * a back icon, and a content area, and takes the title from provideTitle. onCreate installs the
 * frame first. The overridden setContentView then inflates a subclass layout into the content area
 * instead of replacing the window, so subclasses must call super.onCreate before setting their
 * layout. Tapping the icon finishes the activity.
 */
package com.valdario.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdario.R;
import com.valdario.util.NavigationBarHelper;
import com.valdario.util.ResourceHelper;
import com.valdario.util.VersionUtil;

abstract class TitleBarActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout rootLayout;
    private FrameLayout contentLayout;
    private TextView titleText;
    private ImageView iconView;

    /**
     * 标题栏控件
     */
    private View statusBarView, navBarView;
    private RelativeLayout titleLayout;

    abstract String provideTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Calls the superclass version because this class's own setContentView inflates into
        // contentLayout, which is still null at this point.
        super.setContentView(R.layout.ac_tb_normal);

        rootLayout = (LinearLayout) findViewById(R.id.tb_normal_root_ll);

        contentLayout = (FrameLayout) findViewById(R.id.tb_normal_content_fl);

        iconView = (ImageView) findViewById(R.id.tb_normal_icon_iv);
        iconView.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.tb_normal_title_tv);
        // provideTitle runs inside super.onCreate, before any subclass code that follows that
        // call, so an implementation can rely only on state that is ready at construction.
        titleText.setText(provideTitle());

        statusBarView = findViewById(R.id.tb_normal_sb_v);
        navBarView = findViewById(R.id.tb_normal_nb_v);

        titleLayout = (RelativeLayout) findViewById(R.id.tb_normal_title_rl);

        // 设置控件颜色
        statusBarView.setBackgroundColor(ResourceHelper.getColor(R.color.default_red));
        navBarView.setBackgroundColor(ResourceHelper.getColor(R.color.default_red));
        rootLayout.setBackgroundColor(ResourceHelper.getColor(R.color.default_light));
        titleLayout.setBackgroundColor(ResourceHelper.getColor(R.color.default_red));
        titleText.setTextColor(ResourceHelper.getColor(R.color.default_light));
        iconView.setColorFilter(ResourceHelper.getColor(R.color.default_light));
    }

    @Override
    public void setContentView(int layoutId) {
        // 给布局中的内容FrameLayout添加视图
        getLayoutInflater().inflate(layoutId, contentLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (VersionUtil.isKitKatOrLater()) {
            statusBarView.setVisibility(View.VISIBLE);
            if (NavigationBarHelper.hasNavigationBar(this)) {
                navBarView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_normal_icon_iv:
                finish();
                break;
        }
    }
}
