/*
 * Lets the user add a custom festival from a date label, a text field and a radio group for the
 * repeat type. The date label is prefilled from the shared selected date and can be changed
 * through a wheel date-picker dialog. Pressing the floating function button validates the text and
 * parses the date label. It then asks FestivalManager whether that date and repeat type already
 * have an entry, and saves a new DateInfo only if not. After a successful save it records an
 * analytics event, clears the affected MonthCache data and finishes. A global-layout listener
 * keeps the button's bottom margin equal to the keyboard height, using the system bar height
 * measured in onResume.
 */
package com.valdario.activities;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.valdario.R;
import com.valdario.calendar.data.MonthCache;
import com.valdario.calendar.data.SelectedDate;
import com.valdario.res.bean.date.DateInfo;
import com.valdario.calendar.analytics.AnalyticsManager;
import com.valdario.storage.festival.FestivalManager;
import com.valdario.util.DensityUtil;
import com.valdario.util.Logger;
import com.valdario.util.NavigationBarHelper;
import com.valdario.util.ResourceHelper;
import com.valdario.util.ToastHelper;
import com.valdario.dialog.DatePickerDialog;

import java.util.Date;

/**
 * 自添加节假日页面
 */
public final class ACSetCusFesAdd extends TitleBarActivity implements ViewTreeObserver.OnGlobalLayoutListener {
	private RelativeLayout rootLayout;
	private TextView tipsView;
	private TextView dateView;
	private EditText inputView;
	private ImageView functionButton;
	private View divider;
	private RadioGroup radioGroup;

	/**
	 * 状态栏与导航栏的总高度
	 */
	private int systemBarHeight;

	@Override
	String provideTitle() {
		return ResourceHelper.getString(R.string.title_custom_festival_add);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.set_cus_fes_add_date_tv: {
				// 启动日期选择器
				DatePickerDialog datePickerDialog = new DatePickerDialog(this);
				datePickerDialog.setListener(new WheelDatePicker.OnDateSelectedListener() {
					@Override
					public void onDateSelected(WheelDatePicker picker, Date date) {
						// The save path later splits this same text on "-" and reads year, month
						// and day in that order, so the formatted string must keep that shape.
						dateView.setText(SelectedDate.DATE.formatDate(date));
					}
				});
				datePickerDialog.show();
				break;
			}
			case R.id.set_cus_fes_add_function_iv:
				final String text = inputView.getText().toString().trim();
				// The text is trimmed first, so input made only of spaces counts as empty.
				if (TextUtils.isEmpty(text)) {
					ToastHelper.showToast(this, "请先输入节假日");
					break;
				}
				// The limit counts characters of the trimmed text; exactly 10 is accepted.
				if (text.length() > 10) {
					ToastHelper.showToast(this, "请尽量控制节假日文本在10个字以内");
					break;
				}
				final String dateStr = dateView.getText().toString();
				// The label must hold three numeric parts joined by "-": the first is read as
				// year, the second as month, the third as day.
				String[] dates = dateStr.split("-");
				// 获取日期
				final int y = Integer.valueOf(dates[0]);
				final int m = Integer.valueOf(dates[1]);
				final int d = Integer.valueOf(dates[2]);
				// 获取循环类型
				final int cycleType = radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()));
				// 检查该日期是否已经有对应的对应循环类型的节假日
				FestivalManager.getInstance().queryFestival(y, m, d, cycleType, new FestivalManager.Callback<DateInfo>() {
					@Override
					public void onResult(DateInfo result) {
						if (result != null) {
							// 该日期已经有对应的节假日了
							ToastHelper.showToast(ACSetCusFesAdd.this, "当前日期相同循环类型已有自定义节假日！");
						} else {
							// 新建对应的日期节假日
							final DateInfo newInfo = new DateInfo();
							newInfo.text = text;
							newInfo.year = y;
							newInfo.month = m;
							newInfo.day = d;
							newInfo.loop = cycleType;

							FestivalManager.getInstance().saveFestival(newInfo, new FestivalManager.Callback<Void>() {
								@Override
								public void onResult(Void result) {
									// 添加统计事件
									AnalyticsManager.getInstance().trackCustomFestival("INSERTED");
									// 清空缓存
									MonthCache.getInstance().clearGrids();
									// Month grids were cleared for every repeat type; which detail
									// cache is also cleared depends on loop: 0 tertiary, 1
									// secondary, 2 primary, and any other value clears none.
									switch (newInfo.loop) {
										case 0:
											MonthCache.getInstance().clearTertiaryDetails();
											break;
										case 1:
											MonthCache.getInstance().clearSecondaryDetails();
											break;
										case 2:
											MonthCache.getInstance().clearPrimaryDetails();
											break;
										default:
											break;
									}
									ToastHelper.showToast(ACSetCusFesAdd.this, "添加自定义节假日成功！");
									// 返回上一页
									finish();
								}
							});
						}
					}
				});
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_set_cus_fes_add);

		initView();
	}

	private void initView() {
		rootLayout = (RelativeLayout) findViewById(R.id.set_cus_fes_add_root_rl);
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

		tipsView = (TextView) findViewById(R.id.set_cus_fes_add_tips_tv);

		dateView = (TextView) findViewById(R.id.set_cus_fes_add_date_tv);
		dateView.setText(SelectedDate.DATE.getSelectedYear() + "-"
				+ SelectedDate.DATE.getSelectedMonth() + "-"
				+ SelectedDate.DATE.getSelectedDay());
		dateView.setOnClickListener(this);

		inputView = (EditText) findViewById(R.id.set_cus_fes_add_input_et);

		functionButton = (ImageView) findViewById(R.id.set_cus_fes_add_function_iv);
		functionButton.setOnClickListener(this);

		divider = findViewById(R.id.set_cus_fes_add_line);
		radioGroup = (RadioGroup) findViewById(R.id.set_cus_fes_add_rg);
		// 默认选择不循环
		radioGroup.check(R.id.set_cus_fes_add_none_rb);

		rootLayout.setBackgroundColor(ResourceHelper.getColor(R.color.default_light));
		tipsView.setTextColor(ResourceHelper.getColor(R.color.default_red));
		dateView.setTextColor(ResourceHelper.getColor(R.color.default_grey));

		inputView.setHintTextColor(ResourceHelper.getColor(R.color.default_grey_hint));
		inputView.setBackgroundResource(R.drawable.bg_edittext);
		inputView.setTextColor(ResourceHelper.getColor(R.color.default_dark));

		functionButton.setBackgroundResource(R.drawable.bg_btn_function);
		divider.setBackgroundColor(ResourceHelper.getColor(R.color.default_line_grey));
		// Every child of the group is cast to AppCompatRadioButton, so the layout's group must
		// contain only such buttons.
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			AppCompatRadioButton rb = (AppCompatRadioButton) radioGroup.getChildAt(i);
			rb.setTextColor(ResourceHelper.getColor(R.color.default_dark));
			rb.setSupportButtonTintList(ColorStateList.valueOf(ResourceHelper.getColor(R.color.default_red)));
		}
	}

	/**
	 * 当键盘弹出/隐藏时的回调
	 */
	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		// 获取当前界面可视部分
		rootLayout.getWindowVisibleDisplayFrame(r);
		// 获取屏幕的高度
		int screenVisibleHeight = rootLayout.getRootView().getHeight();
		// Root view height minus visible frame height minus bar heights: with root 1920 and bars
		// 72, a visible frame of 1848 gives 0 when the keyboard is hidden, and a frame of 1000
		// gives 848.
		int keyboardHeight = screenVisibleHeight - (r.bottom - r.top) - systemBarHeight;
		// 根据键盘的高度布局悬浮按钮
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) functionButton.getLayoutParams();
		// setLayoutParams requests a new layout, which fires this listener again; updating only on
		// change stops endless relayouts.
		if (params.bottomMargin != keyboardHeight) {
			params.bottomMargin = keyboardHeight;
			functionButton.setLayoutParams(params);
		}
		Logger.info("Current keyboard height is " + keyboardHeight);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The navigation bar height counts only when NavigationBarHelper reports one.
		systemBarHeight = (NavigationBarHelper.hasNavigationBar(this)
				? DensityUtil.getNavigationBarHeight(this) : 0)
				+ DensityUtil.getStatusBarHeight(this);
	}
}
