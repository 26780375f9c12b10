/*
 * Hosts the date screen: a title bar with the selected day, month and weekday sits over a content
 * frame that starts with a main page and stacks pages on top of it. The main page opens the lunar
 * page through onPageSelected, and the lunar page opens one of eighteen detail pages through
 * onDetailClick. Each open pushes the page onto fragmentStack and hides the page below, and
 * onBackPressed pops and reveals them in reverse. menuMode and currentTitle record whether the
 * title bar is in drawer mode with the default title or in back mode with a page title.
 * refreshDate refills the header on resume, on each SelectedDate change reported to onDateChanged,
 * and on back navigation.
 */
package com.valdario.activities;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.valdario.R;
import com.valdario.almanac.AuspiciousPage;
import com.valdario.almanac.ClimateFragment;
import com.valdario.almanac.CompassFragment;
import com.valdario.almanac.ConstellationFragment;
import com.valdario.almanac.DataListener;
import com.valdario.almanac.DreadFragment;
import com.valdario.almanac.DutyFragment;
import com.valdario.almanac.EmbryoFragment;
import com.valdario.almanac.HourFragment;
import com.valdario.almanac.LunarDetailAdapter;
import com.valdario.almanac.MainFragment;
import com.valdario.almanac.MizziDetailAdapter;
import com.valdario.almanac.NinePage;
import com.valdario.almanac.PhasePage;
import com.valdario.almanac.SalaryPage;
import com.valdario.almanac.ShinePage;
import com.valdario.almanac.SoundPage;
import com.valdario.almanac.TabooPage;
import com.valdario.almanac.TwelvePage;
import com.valdario.almanac.ValencyPage;
import com.valdario.almanac.ZodiacPage;
import com.valdario.storage.festival.FestivalManager.Callback;
import com.valdario.calendar.data.DataLoader;
import com.valdario.calendar.data.SelectedDate;
import com.valdario.calendar.date.CalendarDate;
import com.valdario.res.bean.feedback.FeedbackInfo;
import com.valdario.calendar.analytics.AnalyticsManager;
import com.valdario.util.DensityUtil;
import com.valdario.util.NavigationBarHelper;
import com.valdario.util.ResourceHelper;
import com.valdario.util.VersionUtil;
import com.valdario.dialog.DatePickerDialog;

import java.util.Date;
import java.util.Stack;

/**
 * 日期Activity
 */
public final class ACTBDate extends BaseActivity implements View.OnClickListener, WheelDatePicker.OnDateSelectedListener,
        MainFragment.MainFragmentListener, DataListener, SelectedDate.DateChangeListener {

    /**
     * 标题栏控件
     */
    private View statusBarView, navBarView;
    private RelativeLayout titleLayout;
    private LinearLayout dateLayout;
    private ImageView navIcon;
    private TextView dayText, monthText, weekText;
    private TextView todayText;
    private TextView titleText;
    private FrameLayout contentLayout;

    /**
     * Set to 0 while the main page is on top, so the nav button toggles the drawer, and to 1 once
     * a page has been pushed, so the same button acts as back. onPageSelected sets 1, and
     * onBackPressed sets 0 again when only the main page is left.
     */
    private int menuMode;
    /**
     * Title of the page on top, or null on the main page. refreshDate falls back to the loaded
     * default title when this is null, and onBackPressed restores it from the tag of the page it
     * reveals.
     */
    private String currentTitle;

    /**
     * Horizontal offset in pixels that slideOut and slideIn move header views by, converted from
     * 20 dp in onCreate.
     */
    private float slideDistance;

    /**
     * Fragment栈及各详情页
     */
    private final Stack<android.support.v4.app.Fragment> fragmentStack = new Stack<android.support.v4.app.Fragment>();
    /**
     * Added once in onCreate as the bottom entry of fragmentStack; back navigation shows it again
     * rather than adding it a second time.
     */
    private final MainFragment mainFragment = new MainFragment();
    /**
     * This field and the detail page fields below start null and are created on first request.
     * After that a page stays in the fragment manager and is only hidden and shown, so one
     * instance serves every later visit.
     */
    private LunarDetailAdapter lunarFragment;
    private HourFragment hourFragment;
    private CompassFragment compassFragment;
    private NinePage nineFragment;
    private TabooPage tabooFragment;
    private AuspiciousPage jxFragment;
    private SoundPage soundFragment;
    private ZodiacPage zodiacFragment;
    private ValencyPage valencyFragment;
    private DreadFragment dreadFragment;
    private EmbryoFragment embryoFragment;
    private TwelvePage twelveFragment;
    private DutyFragment dutyFragment;
    private PhasePage phaseFragment;
    private MizziDetailAdapter mizziFragment;
    private ClimateFragment climateFragment;
    private ConstellationFragment constellationFragment;
    private ShinePage shineFragment;
    private SalaryPage salaryFragment;
    private final android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();

    @Override
    public void onClick(View v) {
        // Dispatches the three title-bar buttons by view id; any other id falls through with no
        // effect.
        switch (v.getId()) {
            case R.id.tb_date_date_ll:
                AnalyticsManager.getInstance().trackClickDateTab();
                DatePickerDialog dialog = new DatePickerDialog(this);
                dialog.setListener(this);
                dialog.show();
                break;

            case R.id.tb_date_now_tv:
                // A fresh CalendarDate is taken as today, and its year, month and day go through
                // SelectedDate.DATE, the same entry point that onDateSelected uses. No view is
                // touched here; the header changes when refreshDate next runs.
                CalendarDate today = new CalendarDate();
                SelectedDate.DATE.selectDate(today.getYear(), today.getMonth(), today.getDay());
                break;

            case R.id.tb_date_menu_v:
                // 0 means the main page is on top and the button opens or closes its drawer. 1
                // means a page is stacked and the button behaves like the system back key.
                switch (menuMode) {
                    case 0:
                        mainFragment.toggleDrawer();
                        break;

                    case 1:
                        onBackPressed();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved fragments are not restored: this screen adds its main page itself below and
        // keeps the stack of pages in its own fields, which a recreated activity starts afresh.
        super.onCreate(null);
        setContentView(R.layout.ac_tb_date);

        // Paired with removeDateListener in onDestroy.
        SelectedDate.DATE.addDateListener(this);

        statusBarView = findViewById(R.id.tb_date_sb_v);
        navBarView = findViewById(R.id.tb_date_nb_v);

        View navView = findViewById(R.id.tb_date_menu_v);
        navView.setOnClickListener(this);

        titleLayout = (RelativeLayout) findViewById(R.id.tb_date_title_rl);

        dateLayout = (LinearLayout) findViewById(R.id.tb_date_date_ll);
        dateLayout.setOnClickListener(this);

        navIcon = (ImageView) findViewById(R.id.tb_date_nav_iv);
        dayText = (TextView) findViewById(R.id.tb_date_day_tv);
        monthText = (TextView) findViewById(R.id.tb_date_month_tv);
        weekText = (TextView) findViewById(R.id.tb_date_week_tv);

        todayText = (TextView) findViewById(R.id.tb_date_now_tv);
        todayText.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.tb_date_title_tv);

        contentLayout = (FrameLayout) findViewById(R.id.tb_date_content_fl);

        // The bar placeholders and the title bar share main_red, so the title colour continues
        // under the translucent bars that BaseActivity requests.
        statusBarView.setBackgroundColor(ResourceHelper.getColor(R.color.main_red));
        navBarView.setBackgroundColor(ResourceHelper.getColor(R.color.main_red));
        titleLayout.setBackgroundColor(ResourceHelper.getColor(R.color.main_red));
        titleText.setTextColor(ResourceHelper.getColor(R.color.text_white));
        contentLayout.setBackgroundColor(ResourceHelper.getColor(R.color.main_bg));

        todayText.setTextColor(ResourceHelper.getColor(R.color.text_white));
        todayText.setBackgroundResource(R.drawable.bg_title_today);

        dayText.setTextColor(ResourceHelper.getColor(R.color.text_white));
        monthText.setTextColor(ResourceHelper.getColor(R.color.text_white));
        weekText.setTextColor(ResourceHelper.getColor(R.color.text_white));

        // The main page becomes the bottom of fragmentStack. onBackPressed pops only while more
        // than one entry remains, so this entry stays at the bottom for the life of the activity.
        fragmentManager.beginTransaction()
                .add(R.id.tb_date_content_fl, mainFragment)
                .commit();
        fragmentStack.push(mainFragment);

        // Computed here because the conversion takes the activity as its context.
        slideDistance = DensityUtil.dipToPx(this, 20.0F);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The placeholder views fill the space behind the bars that BaseActivity makes translucent
        // on KitKat and later. The navigation-bar placeholder appears only when the device has
        // such a bar.
        if (VersionUtil.isKitKatOrLater()) {
            statusBarView.setVisibility(View.VISIBLE);
            if (NavigationBarHelper.hasNavigationBar(this)) {
                navBarView.setVisibility(View.VISIBLE);
            }
        }

        // Runs on every resume, so the header is rebuilt from the current selection each time the
        // activity comes back to the foreground.
        refreshDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SelectedDate.DATE.removeDateListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and then pops stacked pages. Only when the main page is
        // alone does it move the task to the background, which leaves the activity alive instead
        // of finishing it.
        if (mainFragment.isDrawerOpen()) {
            mainFragment.toggleDrawer();
        } else if (fragmentStack.size() > 1) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // These enter and exit animations are the reverse of the pair set in onPageSelected
            // and onDetailClick.
            transaction.setCustomAnimations(R.anim.fg_in_left, R.anim.fg_out_right, R.anim.fg_in_right, R.anim.fg_out_left);

            // The popped page is only hidden, not removed, so reopening it later shows the same
            // instance held in its field.
            transaction.hide(fragmentStack.pop());
            // Example: with the stack [main, lunar], popping lunar leaves one entry, so the header
            // views slide back in, the title reverts to the default and the nav button returns to
            // drawer mode. With [main, lunar, hour], popping hour leaves lunar on top, and its
            // tag, which is the title it was added with, becomes the title again.
            if (fragmentStack.size() == 1) {
                slideIn(navIcon);
                slideIn(dateLayout);
                slideIn(todayText);
                currentTitle = null;
                menuMode = 0;
                navIcon.setImageResource(R.drawable.ic_title_menu);

                transaction.show(mainFragment);
            } else {
                android.support.v4.app.Fragment current = fragmentStack.peek();
                currentTitle = current.getTag();
                transaction.show(current);
            }

            // The title text is not set directly here. refreshDate writes it from currentTitle, so
            // currentTitle has to be updated above before this call.
            refreshDate();
            transaction.commit();

        } else {
            moveTaskToBack(true);
        }
    }

    @Override
    public void onDrawerOpened() {
        // While the drawer is open the header views slide right by slideDistance, and they slide
        // back when it closes.
        slideOut(navIcon);
        slideOut(dateLayout);
        slideOut(todayText);
    }

    @Override
    public void onDrawerClosed() {
        slideIn(navIcon);
        slideIn(dateLayout);
        slideIn(todayText);
    }

    @Override
    public void onDateChanged() {
        // Date change callback for the listener registered in onCreate.
        refreshDate();
    }

    @Override
    public void onPageSelected(int id) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fg_in_right, R.anim.fg_out_left, R.anim.fg_in_left, R.anim.fg_out_right);

        switch (id) {
            case 1:
                AnalyticsManager.getInstance().trackClickLunarCard();
                currentTitle = getString(R.string.title_detail_lunar);
                if (lunarFragment == null) {
                    lunarFragment = new LunarDetailAdapter();
                    lunarFragment.setDataListener(this);
                    transaction.add(R.id.tb_date_content_fl, lunarFragment, currentTitle);
                } else {
                    transaction.show(lunarFragment);
                }

                transaction.hide(mainFragment);
                transaction.commit();
                fragmentStack.push(lunarFragment);
                break;
        }

        // After the switch the title bar enters page mode: it shows the page title and the back
        // icon with menuMode 1, and the nav icon, date block and today button slide out.
        titleText.setText(currentTitle);
        menuMode = 1;
        navIcon.setImageResource(R.drawable.ic_title_back);
        slideOut(navIcon);
        slideOut(dateLayout);
        slideOut(todayText);
    }

    @Override
    public void onDetailClick(int id) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fg_in_right, R.anim.fg_out_left, R.anim.fg_in_left, R.anim.fg_out_right);

        switch (id) {
            case 0:
                currentTitle = getString(R.string.title_detail_hour);
                if (hourFragment == null) {
                    hourFragment = new HourFragment();
                    transaction.add(R.id.tb_date_content_fl, hourFragment, currentTitle);
                } else {
                    transaction.show(hourFragment);
                }

                // Every case hides the lunar page as the page being covered.
                transaction.hide(lunarFragment);
                transaction.commit();
                fragmentStack.push(hourFragment);
                break;

            case 1:
                currentTitle = getString(R.string.title_detail_compass);
                if (compassFragment == null) {
                    compassFragment = new CompassFragment();
                    transaction.add(R.id.tb_date_content_fl, compassFragment, currentTitle);
                } else {
                    transaction.show(compassFragment);
                }

                transaction.hide(lunarFragment);
                transaction.commit();
                fragmentStack.push(compassFragment);
                break;

            case 2:
                currentTitle = getString(R.string.title_detail_nine);
                if (nineFragment == null) {
                    nineFragment = new NinePage();
                    transaction.add(R.id.tb_date_content_fl, nineFragment, currentTitle);
                } else {
                    transaction.show(nineFragment);
                }

                transaction.hide(lunarFragment);
                transaction.commit();
                fragmentStack.push(nineFragment);
                break;

            case 3:
                currentTitle = getString(R.string.title_detail_taboo);
                if (tabooFragment == null) {
                    tabooFragment = new TabooPage();
                    transaction.add(R.id.tb_date_content_fl, tabooFragment, currentTitle);
                } else {
                    transaction.show(tabooFragment);
                }

                transaction.hide(lunarFragment);
                transaction.commit();
                fragmentStack.push(tabooFragment);
                break;

            case 4:
                currentTitle = getString(R.string.title_detail_jx);
                if (jxFragment == null) {
                    jxFragment = new AuspiciousPage();
                    transaction.add(R.id.tb_date_content_fl, jxFragment, currentTitle);
                } else {
                    transaction.show(jxFragment);
                }

                transaction.hide(lunarFragment);
                transaction.commit();
                fragmentStack.push(jxFragment);
                break;

            case 5:
                currentTitle = getString(R.string.title_detail_sound);
                if (soundFragment == null) {
                    soundFragment = new SoundPage();
                    transaction.add(R.id.tb_date_content_fl, soundFragment, currentTitle);
                } else {
                    transaction.show(soundFragment);
                }

                transaction.hide(lunarFragment);
                transaction.commit();
                fragmentStack.push(soundFragment);
                break;

            case 6:
                currentTitle = getString(R.string.title_detail_zodiac);
                if (zodiacFragment == null) {
                    zodiacFragment = new ZodiacPage();
                    transaction.add(R.id.tb_date_content_fl, zodiacFragment, currentTitle);
                } else {
                    transaction.show(zodiacFragment);
                }

                transaction.hide(lunarFragment);
                transaction.commit();
                fragmentStack.push(zodiacFragment);
                break;

            case 7:
                currentTitle = getString(R.string.title_detail_valency);
                if (valencyFragment == null) {
                    valencyFragment = new ValencyPage();
                    transaction.add(R.id.tb_date_content_fl, valencyFragment, currentTitle);
                } else {
                    transaction.show(valencyFragment);
                }

                transaction.hide(lunarFragment);
                transaction.commit();
                fragmentStack.push(valencyFragment);
                break;

            case 8:
                currentTitle = getString(R.string.title_detail_dread);
                if (dreadFragment == null) {
                    dreadFragment = new DreadFragment();
                    transaction.add(R.id.tb_date_content_fl, dreadFragment, currentTitle);
                } else {
                    transaction.show(dreadFragment);
                }

                transaction.hide(lunarFragment);
                transaction.commit();
                fragmentStack.push(dreadFragment);
                break;

            case 9:
                currentTitle = getString(R.string.title_detail_embryo);
                if (embryoFragment == null) {
                    embryoFragment = new EmbryoFragment();
                    transaction.add(R.id.tb_date_content_fl, embryoFragment, currentTitle);
                } else {
                    transaction.show(embryoFragment);
                }

                transaction.hide(lunarFragment);
                transaction.commit();
                fragmentStack.push(embryoFragment);
                break;

            case 10:
                currentTitle = getString(R.string.title_detail_twelve);
                if (twelveFragment == null) {
                    twelveFragment = new TwelvePage();
                    transaction.add(R.id.tb_date_content_fl, twelveFragment, currentTitle);
                } else {
                    transaction.show(twelveFragment);
                }

                transaction.hide(lunarFragment);
                transaction.commit();
                fragmentStack.push(twelveFragment);
                break;

            case 11:
                currentTitle = getString(R.string.title_detail_duty);
                if (dutyFragment == null) {
                    dutyFragment = new DutyFragment();
                    transaction.add(R.id.tb_date_content_fl, dutyFragment, currentTitle);
                } else {
                    transaction.show(dutyFragment);
                }

                transaction.hide(lunarFragment);
                transaction.commit();
                fragmentStack.push(dutyFragment);
                break;

            case 12:
                currentTitle = getString(R.string.title_detail_phase);
                if (phaseFragment == null) {
                    phaseFragment = new PhasePage();
                    transaction.add(R.id.tb_date_content_fl, phaseFragment, currentTitle);
                } else {
                    transaction.show(phaseFragment);
                }

                transaction.hide(lunarFragment);
                transaction.commit();
                fragmentStack.push(phaseFragment);
                break;

            case 13:
                currentTitle = getString(R.string.title_detail_mizzi);
                if (mizziFragment == null) {
                    mizziFragment = new MizziDetailAdapter();
                    transaction.add(R.id.tb_date_content_fl, mizziFragment, currentTitle);
                } else {
                    transaction.show(mizziFragment);
                }

                transaction.hide(lunarFragment);
                transaction.commit();
                fragmentStack.push(mizziFragment);
                break;

            case 14:
                currentTitle = getString(R.string.title_detail_climate);
                if (climateFragment == null) {
                    climateFragment = new ClimateFragment();
                    transaction.add(R.id.tb_date_content_fl, climateFragment, currentTitle);
                } else {
                    transaction.show(climateFragment);
                }

                transaction.hide(lunarFragment);
                transaction.commit();
                fragmentStack.push(climateFragment);
                break;

            case 15:
                currentTitle = getString(R.string.title_detail_constellation);
                if (constellationFragment == null) {
                    constellationFragment = new ConstellationFragment();
                    transaction.add(R.id.tb_date_content_fl, constellationFragment, currentTitle);
                } else {
                    transaction.show(constellationFragment);
                }

                transaction.hide(lunarFragment);
                transaction.commit();
                fragmentStack.push(constellationFragment);
                break;

            case 16:
                currentTitle = getString(R.string.title_detail_shine);
                if (shineFragment == null) {
                    shineFragment = new ShinePage();
                    transaction.add(R.id.tb_date_content_fl, shineFragment, currentTitle);
                } else {
                    transaction.show(shineFragment);
                }

                transaction.hide(lunarFragment);
                transaction.commit();
                fragmentStack.push(shineFragment);
                break;

            case 17:
                currentTitle = getString(R.string.title_detail_salary);
                if (salaryFragment == null) {
                    salaryFragment = new SalaryPage();
                    transaction.add(R.id.tb_date_content_fl, salaryFragment, currentTitle);
                } else {
                    transaction.show(salaryFragment);
                }

                transaction.hide(lunarFragment);
                transaction.commit();
                fragmentStack.push(salaryFragment);
                break;
        }

        // Only the title text changes here. The back icon, menuMode 1 and the slid-out header
        // views were already set when the lunar page opened.
        titleText.setText(currentTitle);
    }

    /**
     * Loads the header text asynchronously and fills the day, month and week labels from the
     * result. The today button is shown only away from today.
     */
    private void refreshDate() {
        // The callback reads currentTitle when it runs rather than when refreshDate is called, so
        // the title matches the page on top at that moment.
        DataLoader.DATA.loadData(new Callback<FeedbackInfo>() {
            @Override
            public void onResult(FeedbackInfo data) {
                dayText.setText(data.dayText);
                monthText.setText(data.monthText);
                weekText.setText(data.weekText);

                // GONE rather than INVISIBLE, so the today button takes no space in the title bar
                // while awayFromToday is false.
                todayText.setVisibility(data.awayFromToday ? View.VISIBLE : View.GONE);

                // A null currentTitle marks the main page, which shows the loaded default title.
                titleText.setText(currentTitle == null ? data.defaultTitle : currentTitle);
            }
        });
    }

    /**
     * Animates translationX from 0 to slideDistance over 300 ms, moving the view right; slideIn
     * runs the same path backwards. Both start from these fixed end points, not from the view's
     * current offset. Example: with slideDistance at 60 px, slideOut shifts a view 60 px right and
     * slideIn returns it to its laid-out position.
     */
    private void slideOut(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, slideDistance);
        animator.setDuration(300);
        animator.start();
    }

    private void slideIn(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", slideDistance, 0);
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void onDateSelected(WheelDatePicker picker, Date date) {
        CalendarDate calendarDate = new CalendarDate();
        calendarDate.setTime(date);
        SelectedDate.DATE.selectDate(calendarDate.getYear(), calendarDate.getMonth(), calendarDate.getDay());
    }
}
