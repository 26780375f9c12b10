/*
 * Runs the app under Robolectric as a user would: start-up and the splash, then the date screen's
 * header, lunar card and month view. It also covers taps and swipes on the month, the date picker,
 * the today button, the side menu and its links, the about screen and the refresh service.
 * Activities opened through start are kept in started and torn down after each test. Touches are
 * MotionEvents sent straight to views, and drawn records the texts a view paints onto a recording
 * Canvas. Waits poll until the screen shows the expected state.
 */
package com.valdario;

import static com.valdario.Idle.waitFor;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.StrictMode;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.valdario.activities.ACAbout;
import com.valdario.activities.ACFeedback;
import com.valdario.activities.ACSetting;
import com.valdario.activities.ACSplash;
import com.valdario.activities.ACTBDate;
import com.valdario.calendar.data.SelectedDate;
import com.valdario.calendar.data.Settings;
import com.valdario.dialog.DatePickerDialog;
import com.valdario.services.DateRefreshService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Deque;
import java.util.List;

/** The start, the date screen and what the side menu opens, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class DateScreenTest {

    /**
     * Controllers of every activity opened through start, so that destroy can tear them all down
     * after the test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void clearCaches() {
        Idle.clearCaches();
    }

    @After
    public void destroy() {
        for (ActivityController<?> controller : started) {
            // Pause, stop and destroy in order, the normal path out of a resumed activity.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void startKeepsDeviceIdAndSplashOpensDateScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Creating the application has already started DateRefreshService, and the selection
        // begins on today.
        assertEquals(DateRefreshService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertToday();
        // The device id must be present and one line long, and a second onCreate must keep it
        // instead of making a new one.
        String id = Settings.getInstance().getDeviceId();
        assertFalse(TextUtils.isEmpty(id));
        assertFalse(id.contains("\n"));
        app.onCreate();
        assertEquals(id, Settings.getInstance().getDeviceId());

        Activity splash = start(ACSplash.class);
        // The splash starts nothing during its first 500 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(splash).getNextStartedActivity());
        Intent next = null;
        // Then it gets up to 50 steps of 100 ms, five more seconds, to open the date screen and
        // finish itself.
        for (int i = 0; i < 50 && next == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(ACTBDate.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void dateScreenShowsSelectedDay() throws Exception {
        Activity a = dateScreen(2024, 2, 10);
        assertEquals("10", text(a, R.id.tb_date_day_tv));
        assertEquals("2024年2月", text(a, R.id.tb_date_month_tv));
        assertEquals("星期六", text(a, R.id.tb_date_week_tv));
        assertEquals("老黄历", text(a, R.id.tb_date_title_tv));
        assertEquals("正月", text(a, R.id.card_lunar_month_tv));
        assertEquals("春节", text(a, R.id.card_lunar_fes_con_tv));
        assertEquals("国际气象节", text(a, R.id.card_lunar_fes_cal_tv));
        assertTrue(text(a, R.id.card_lunar_gz_tv).startsWith("甲辰"));
        assertTrue(text(a, R.id.card_lunar_yi_tv).startsWith("宜"));
        // The weekday view draws Sunday first, and the month grid starts at 28 January.
        assertEquals("日 一 二 三 四 五 六", drawn(a.findViewById(R.id.card_month_wv)));
        String month = drawn(a.findViewById(R.id.card_month_mv));
        assertTrue(month, month.startsWith("28 "));
        // The □ recorded just before the 10 is the stroked rectangle around that cell.
        assertTrue(month, month.contains(" 4 立春 ") && month.contains(" □ 10 春节 "));

        // a configuration change rebuilds the screen around its one main page
        final Activity b = (Activity) started.get(0).recreate().get();
        // started.get(0) is this screen's controller. After recreate, the test waits for the new
        // activity to fill, and its content frame holds one child.
        waitFor(() -> "10".equals(text(b, R.id.tb_date_day_tv)));
        assertEquals(1, ((ViewGroup) b.findViewById(R.id.tb_date_content_fl)).getChildCount());
    }

    @Test
    public void tapAndSwipeMonthView() throws Exception {
        Calendar now = Calendar.getInstance();
        // Uses today's month on the 15th, or the 16th when today is the 15th, so the selection is
        // never today.
        final Activity a = dateScreen(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH) == 15 ? 16 : 15);
        final View month = a.findViewById(R.id.card_month_mv);
        String grid = drawn(month);
        // The month shows one stroked cell and draws no text as an outline.
        assertTrue(grid, grid.contains("□") && !grid.contains("hollow"));

        SelectedDate.DATE.selectDate(2024, 1, 10);
        // 31 December 2023 leads the January 2024 grid, so this waits until the view shows the new
        // month.
        waitFor(() -> drawn(month).startsWith("31 "));
        // Each cell is a seventh of the width. With square cells, x = 3.5 and y = 4.5 cells hit
        // row 4, column 3, which is Wednesday 31 January.
        float cell = month.getWidth() / 7f;
        // A down and an up at the same point, 50 ms apart, make a tap.
        touch(month, 0, MotionEvent.ACTION_DOWN, cell * 3.5f, cell * 4.5f);
        touch(month, 50, MotionEvent.ACTION_UP, cell * 3.5f, cell * 4.5f);
        waitFor(() -> "31".equals(text(a, R.id.tb_date_day_tv)));
        assertSelected(2024, 1, 31);

        // Dragging from column 6 to column 1 pages forward. February 2024 has no 31st, so the
        // selection becomes the 29th.
        swipe(month, cell * 6, cell);
        waitFor(() -> {
            // computeScroll advances the page's scroll animation on each poll.
            month.computeScroll();
            return drawn(month).startsWith("28 ") && "二十".equals(text(a, R.id.card_lunar_day_tv));
        });
        assertSelected(2024, 2, 29);
        // The header and lunar card follow: 29 February 2024 is a Thursday in the first lunar
        // month.
        assertEquals("29 2024年2月 星期四 正月", header(a) + " " + text(a, R.id.card_lunar_month_tv));

        // Dragging the other way returns to January and keeps the 29th, a Monday in the twelfth
        // lunar month.
        swipe(month, cell, cell * 6);
        waitFor(() -> {
            month.computeScroll();
            return drawn(month).startsWith("31 ") && "十九".equals(text(a, R.id.card_lunar_day_tv));
        });
        assertSelected(2024, 1, 29);
        assertEquals("29 2024年1月 星期一 腊月", header(a) + " " + text(a, R.id.card_lunar_month_tv));
        // The today button stays visible because the selection is not today.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tb_date_now_tv).getVisibility());
    }

    @Test
    public void datePickerSelectsDay() throws Exception {
        final Activity a = dateScreen(2024, 2, 10);
        // Tapping the date in the header opens DatePickerDialog.
        a.findViewById(R.id.tb_date_date_ll).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DatePickerDialog && dialog.isShowing());
        // Idles for 100 ms so that the dialog's wheels are laid out and have a height.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        WheelPicker day = ((WheelDatePicker) dialog.findViewById(R.id.dia_date_picker_date_wp)).getWheelDayPicker();
        // An item's height is taken as a fifth of the wheel's height, and y is the wheel's middle.
        float item = day.getHeight() / 5f, y = day.getHeight() / 2f;
        // Drags up two item heights over three seconds, which moves the selected day two items on,
        // from the 10th to the 12th.
        touch(day, 0, MotionEvent.ACTION_DOWN, 10, y);
        touch(day, 1000, MotionEvent.ACTION_MOVE, 10, y - item);
        touch(day, 2000, MotionEvent.ACTION_MOVE, 10, y - 2 * item);
        touch(day, 3000, MotionEvent.ACTION_UP, 10, y - 2 * item);
        waitFor(() -> "12".equals(text(a, R.id.tb_date_day_tv)));
        assertSelected(2024, 2, 12);
        assertEquals("星期一", text(a, R.id.tb_date_week_tv));
    }

    @Test
    public void todayButton() throws Exception {
        final Activity a = dateScreen(2024, 2, 10);
        final View today = a.findViewById(R.id.tb_date_now_tv);
        assertEquals(View.VISIBLE, today.getVisibility());
        today.performClick();
        final String day = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // Tapping the button selects today and hides it.
        waitFor(() -> today.getVisibility() == View.GONE && day.equals(text(a, R.id.tb_date_day_tv)));
        assertEquals(View.GONE, today.getVisibility());
        assertEquals(day, text(a, R.id.tb_date_day_tv));
        assertToday();
    }

    @Test
    public void sideMenu() throws Exception {
        Activity a = dateScreen(2024, 2, 10);
        final RecyclerView menu = a.findViewById(R.id.fm_main_menu_rv);
        // The menu's RecyclerView is a direct child of the DrawerLayout.
        final DrawerLayout drawer = (DrawerLayout) menu.getParent();
        a.findViewById(R.id.tb_date_menu_v).performClick();
        // The drawer animates, so computeScroll advances it on each poll until it reports open.
        waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.START);
        });
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // Back closes the open drawer instead of leaving the screen.
        a.onBackPressed();
        waitFor(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(Gravity.START);
        });
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // Menu rows 1, 3 and 5 open settings, feedback and about. pages[i - 1] holds each target,
        // and the nulls fill the even slots.
        Class<?>[] pages = {ACSetting.class, null, ACFeedback.class, null, ACAbout.class};
        for (int i = 1; i <= 5; i += 2) {
            menu.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(pages[i - 1].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }

        // Registers an app that can receive an APK, so the share row finds a target to offer.
        Intent share = new Intent(Intent.ACTION_SEND).setType("application/vnd.android.package-archive");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.share";
        app.activityInfo.name = "Share";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(share, app);
        // As a phone does at app start: the file-URI rule that follows the target SDK.
        StrictMode.VmPolicy policy = StrictMode.getVmPolicy();
        // initVmDefaults is called by reflection with this app's info, and the previous policy is
        // restored in finally even if the click throws.
        StrictMode.class.getMethod("initVmDefaults", ApplicationInfo.class).invoke(null, a.getApplicationInfo());
        try {
            // Menu row 2 shares the installed package file.
            menu.findViewHolderForAdapterPosition(2).itemView.performClick();
        } finally {
            StrictMode.setVmPolicy(policy);
        }
        // The share goes through a chooser wrapping an ACTION_SEND with the APK type and a file
        // Uri to sourceDir.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(share.getType(), sent.getType());
        assertEquals(Uri.fromFile(new File(a.getApplicationInfo().sourceDir)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aboutScreen() {
        Activity a = start(ACAbout.class);
        assertEquals("关于", text(a, R.id.tb_normal_title_tv));
        assertEquals("老黄历万年历", text(a, R.id.about_title_tv));
        assertTrue(text(a, R.id.about_copyright_tv).contains("版权所有"));
        // The toolbar icon closes the about screen.
        a.findViewById(R.id.tb_normal_icon_iv).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void refreshServiceReturnsToToday() {
        // Only create runs, and the assertions below show that is enough for the service to react.
        ServiceController<DateRefreshService> service = Robolectric.buildService(DateRefreshService.class).create();
        // Each of the three broadcasts moves a past selection back to today.
        for (String action : new String[] {Intent.ACTION_DATE_CHANGED, Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED}) {
            SelectedDate.DATE.selectDate(2024, 2, 10);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
            shadowOf(getMainLooper()).idle();
            assertToday();
        }
        // With no broadcast, an idle hour also resets the selection, and it does so twice in a
        // row.
        for (int i = 0; i < 2; i++) {
            SelectedDate.DATE.selectDate(2024, 2, 10);
            shadowOf(getMainLooper()).idleFor(Duration.ofHours(1));
            assertToday();
        }
        // After destroy, the same idle hour leaves the selection as it was set.
        service.destroy();
        SelectedDate.DATE.selectDate(2024, 2, 10);
        shadowOf(getMainLooper()).idleFor(Duration.ofHours(1));
        assertSelected(2024, 2, 10);
    }

    private Activity start(Class<? extends Activity> type) {
        // setup takes the activity through to resumed, and the controller is recorded for
        // teardown.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
        started.add(controller);
        return controller.get();
    }

    /** The date screen on the given day, with its header and lunar card filled. */
    private Activity dateScreen(int year, int month, int day) throws Exception {
        SelectedDate.DATE.selectDate(year, month, day);
        final Activity a = start(ACTBDate.class);
        final String dayText = String.valueOf(day);
        // The screen counts as ready once the header shows the day and the lunar card's day text
        // is filled.
        waitFor(() -> dayText.equals(text(a, R.id.tb_date_day_tv)) && text(a, R.id.card_lunar_day_tv) != null
                && !text(a, R.id.card_lunar_day_tv).isEmpty());
        return a;
    }

    private static String text(Activity a, int id) {
        TextView view = a.findViewById(id);
        // Null when the layout has no view with that id.
        return view == null ? null : view.getText().toString();
    }

    private static String header(Activity a) {
        return text(a, R.id.tb_date_day_tv) + " " + text(a, R.id.tb_date_month_tv) + " " + text(a, R.id.tb_date_week_tv);
    }

    private static void swipe(View view, float fromX, float toX) {
        // Four events 100 ms apart at y = 10: down at the start, a move to the midpoint, a move to
        // the end, then up.
        touch(view, 0, MotionEvent.ACTION_DOWN, fromX, 10);
        touch(view, 100, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 10);
        touch(view, 200, MotionEvent.ACTION_MOVE, toX, 10);
        touch(view, 300, MotionEvent.ACTION_UP, toX, 10);
    }

    private static void assertSelected(int year, int month, int day) {
        SelectedDate date = SelectedDate.DATE;
        assertEquals(year + "-" + month + "-" + day,
                date.getSelectedYear() + "-" + date.getSelectedMonth() + "-" + date.getSelectedDay());
    }

    private static void assertToday() {
        Calendar now = Calendar.getInstance();
        assertSelected(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    private static void touch(View view, long time, int action, float x, float y) {
        long base = SystemClock.uptimeMillis();
        // Down time is now and event time is base + time, so the offsets set the gesture's speed.
        // recycle returns the event to the pool.
        MotionEvent event = MotionEvent.obtain(base, base + time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * The texts a view draws inside its visible area, in drawing order; "□" stands for an
     * outlined cell, "hollow " marks text drawn as an outline.
     */
    private static String drawn(final View view) {
        final List<String> texts = new ArrayList<>();
        // dx tracks the canvas's horizontal translation so that text positions can be mapped to
        // view coordinates, and saved restores dx with each save and restore.
        final Deque<Float> saved = new ArrayDeque<>();
        final float[] dx = {0};
        // Draws onto a bitmap of the view's size through a Canvas subclass that records text
        // instead of checking pixels.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public int save() {
                saved.push(dx[0]);
                return super.save();
            }

            @Override
            public void restore() {
                dx[0] = saved.pop();
                super.restore();
            }

            @Override
            public void translate(float x, float y) {
                dx[0] += x;
                super.translate(x, y);
            }

            @Override
            public void drawRect(RectF rect, Paint paint) {
                if (paint.getStyle() == Paint.Style.STROKE) {
                    // A stroked rectangle is recorded as □ at its centre, through the overridden
                    // drawText so that the same visibility filter applies. Nothing is painted
                    // because super is not called.
                    drawText("□", rect.centerX(), 0, paint);
                }
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Text x plus the translation, minus the view's scroll, gives its place on screen.
                // For example, during a page scroll the next month's texts fall at width or beyond
                // and are left out.
                float left = x + dx[0] - view.getScrollX();
                if (left >= 0 && left < view.getWidth()) {
                    // Stroked text other than □ gets the hollow prefix.
                    texts.add(paint.getStyle() == Paint.Style.STROKE && !"□".equals(text) ? "hollow " + text : text);
                }
            }
        });
        return String.join(" ", texts);
    }
}
