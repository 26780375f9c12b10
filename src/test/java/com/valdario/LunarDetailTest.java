/*
 * Opens ACTBDate on a chosen date, taps the lunar card, then drives the lunar detail page and the
 * pages its row views open. Each opened page is a fragment tagged with its title whose view is a
 * day ViewPager. page() finds the pager's current child by reflection, and row() picks an item
 * from the lunar page's current RecyclerView. SelectedDate.DATE is shared by all pages, so a swipe
 * or selectDate changes what each of them binds. Titles and bindings update from pooled work, so
 * every action is followed by idle() or a wait for the title.
 */
package com.valdario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valdario.activities.ACTBDate;
import com.valdario.calendar.data.SelectedDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Calendar;

/** Jobs 7 and 8: the lunar detail page, its day pager and the eighteen pages opened from its rows. */
@RunWith(RobolectricTestRunner.class)
public class LunarDetailTest {

    /**
     * Both the lunar page's header title and the tag of its fragment, so title(), fragment() and
     * page() all look it up by this string.
     */
    private static final String LUNAR = "黄历详情";

    /**
     * Replaced by each openLunar call; compassFollowsTheOrientationSensor builds two activities
     * this way.
     */
    private ACTBDate activity;

    @Test
    public void lunarPageSwipesOneDayAndGoesBack() throws Exception {
        openLunar(2024, 2, 10);
        assertEquals(LUNAR, title());
        // The main fragment is only hidden while the lunar page shows, and back must show it
        // again.
        Fragment main = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(main.isHidden());
        assertEquals(8, ((RecyclerView) page(LUNAR)).getAdapter().getItemCount());
        assertEquals("正月初一", text(row(0), R.id.fm_lunar_date_lunar_tv));
        assertEquals("甲辰[龙]年 丙寅月 甲辰日", text(row(0), R.id.fm_lunar_date_gz_tv));
        assertTrue(text(row(1), R.id.fm_lunar_yjxq_yi_tv).startsWith("宜\n"));

        swipe(LUNAR);
        // One swipe moves the shared selected date on by a day, 10 to 11, and the rows rebind to
        // the new lunar date.
        assertEquals(11, SelectedDate.DATE.getSelectedDay());
        assertEquals("正月初二", text(row(0), R.id.fm_lunar_date_lunar_tv));
        assertTrue(text(row(0), R.id.fm_lunar_date_gz_tv).endsWith("乙巳日"));

        activity.onBackPressed();
        waitForTitle("老黄历");
        assertTrue(fragment(LUNAR).isHidden());
        assertFalse(main.isHidden());
    }

    /**
     * For each row the text on the lunar page is compared with the matching view on the page it
     * opens, on one fixed day.
     */
    @Test
    public void eachRowOpensItsPageForTheSelectedDay() throws Exception {
        openLunar(2024, 2, 11); // 乙巳日，农历正月初二
        // row, view tapped, view with the row's text, view on the page (titled below) that must agree
        int[][] rows = {
                {2, R.id.fm_lunar_ssxq_pzbj_tv, R.id.fm_lunar_ssxq_pzbj_tv, R.id.dread_stem_tv},
                {2, R.id.fm_lunar_ssxq_tszf_tv, R.id.fm_lunar_ssxq_tszf_tv, R.id.embryo_title_tv},
                {2, R.id.fm_lunar_ssxq_jcses_ll, R.id.fm_lunar_ssxq_jcses_tv, R.id.twelve_title_tv},
                {2, R.id.fm_lunar_ssxq_zrxs_ll, R.id.fm_lunar_ssxq_zrxs_tv, R.id.duty_title_tv},
                {3, R.id.fm_lunar_jgfx_gong_day_tv, R.id.fm_lunar_jgfx_gong_day_tv, R.id.nine_title_tv},
                {6, R.id.fm_lunar_whsj_yx_tv, R.id.fm_lunar_whsj_yx_tv, R.id.phase_title_tv},
                {6, R.id.fm_lunar_whsj_ym_tv, R.id.fm_lunar_whsj_ym_tv, R.id.mizzi_title_tv},
                {6, R.id.fm_lunar_whsj_wh_tv, R.id.fm_lunar_whsj_wh_tv, R.id.climate_title_tv},
                {7, R.id.fm_lunar_xyrl_xs_tv, R.id.fm_lunar_xyrl_xs_tv, R.id.constellation_title_tv},
                {7, R.id.fm_lunar_xyrl_ly_tv, R.id.fm_lunar_xyrl_ly_tv, R.id.shine_title_tv},
                {7, R.id.fm_lunar_xyrl_rl_tv, R.id.fm_lunar_xyrl_rl_tv, R.id.salary_title_tv},
        };
        String[] titles = {"彭祖百忌", "胎神占方", "建除十二神", "值日星神", "九宫飞星", "月相", "月名", "物候",
                "二十八宿", "六曜", "日禄"};
        // Texts are compared without whitespace; a match holds if the row contains the detail or
        // the detail contains the row's last line.
        for (int i = 0; i < rows.length; i++) {
            String shown = text(row(rows[i][0]), rows[i][2]);
            String detail = flat(text(open(rows[i][0], rows[i][1], titles[i]), rows[i][3]));
            // lastIndexOf returns -1 on a single-line text, so the +1 keeps the whole string.
            String last = shown.substring(shown.lastIndexOf('\n') + 1);
            assertTrue(titles[i] + ": " + shown + " / " + detail, flat(shown).contains(detail) || detail.contains(last));
            back();
        }

        // Twelve double-hours; on this 乙巳 day the first hour must be 丙子, and the first coloured
        // span of its duty text names 白虎.
        View hours = open(0, R.id.fm_lunar_hours_gz_hv, "时辰宜忌");
        assertEquals(12, ((RecyclerView) hours).getAdapter().getItemCount());
        assertTrue(text(item(hours, 0), R.id.hour_item_hour_tv).startsWith("丙子时"));
        Spanned duty = (Spanned) ((TextView) item(hours, 0).findViewById(R.id.hour_item_duty_tv)).getText();
        ForegroundColorSpan god = duty.getSpans(0, duty.length(), ForegroundColorSpan.class)[0];
        assertEquals("白虎", duty.subSequence(duty.getSpanStart(god), duty.getSpanEnd(god)).toString());
        back();
        View compass = open(4, R.id.fm_lunar_cxlp_yang_tv, "吉神方位");
        assertTrue(text(compass, R.id.fm_compass_detail_tv).startsWith("阳贵"));
        back();
        // Each web page must load a raw resource; the name is the URL's last segment without
        // ".html", so zhu.html gives "zhu", and getIdentifier returning nonzero proves it exists.
        String[] webPages = {"纳音五行", "生肖冲煞", "吉祥色彩"};
        int[] webRows = {R.id.fm_lunar_cswx_nywx_tv, R.id.fm_lunar_cswx_sxcs_tv, R.id.fm_lunar_cswx_sexc_tv};
        String[] urls = new String[3];
        for (int i = 0; i < 3; i++) {
            String url = urls[i] = shadowOf((WebView) open(5, webRows[i], webPages[i])).getLastLoadedUrl();
            String name = url.substring(url.lastIndexOf('/') + 1, url.length() - ".html".length());
            assertTrue(url, url.startsWith("file:///android_res/raw/")
                    && activity.getResources().getIdentifier(name, "raw", activity.getPackageName()) != 0);
            back();
        }
        assertEquals("file:///android_res/raw/zhu.html", urls[1]); // 巳日冲猪
    }

    @Test
    public void selectorsSwitchTheShownText() throws Exception {
        openLunar(2024, 2, 11);
        // The 宜 and 忌 lines are read first, so the lists can be counted against the names they
        // show.
        String yi = text(row(1), R.id.fm_lunar_yjxq_yi_tv);
        String ji = text(row(1), R.id.fm_lunar_yjxq_ji_tv);
        View taboo = open(1, R.id.fm_lunar_yjxq_yi_tv, "每日宜忌");
        assertItems(taboo, R.id.taboo_menu_rv, yi);
        click(taboo, R.id.taboo_ji_rb);
        assertItems(taboo, R.id.taboo_menu_rv, ji);
        // three days on, the page shown is the one left on 忌, bound again for its new day
        for (int i = 0; i < 3; i++) {
            // After three swipes and back, reopening from the row must show the 宜 list for the new
            // date.
            swipe("每日宜忌");
        }
        back();
        yi = text(row(1), R.id.fm_lunar_yjxq_yi_tv);
        assertItems(open(1, R.id.fm_lunar_yjxq_yi_tv, "每日宜忌"), R.id.taboo_menu_rv, yi);
        back();

        // The same pattern for the gods page, which opens on the 吉神 list even when tapped from the
        // 凶煞 view.
        String js = text(row(2), R.id.fm_lunar_ssxq_jsyq_tv);
        String xs = text(row(2), R.id.fm_lunar_ssxq_xsyj_tv);
        View gods = open(2, R.id.fm_lunar_ssxq_xsyj_tv, "吉神凶煞");
        assertItems(gods, R.id.jx_menu_rv, js);
        click(gods, R.id.jx_xs_rb);
        assertItems(gods, R.id.jx_menu_rv, xs);
        click(gods, R.id.jx_js_rb);
        assertItems(gods, R.id.jx_menu_rv, js);
        click(gods, R.id.jx_xs_rb);
        for (int i = 0; i < 3; i++) {
            swipe("吉神凶煞");
        }
        back();
        js = text(row(2), R.id.fm_lunar_ssxq_jsyq_tv);
        assertItems(open(2, R.id.fm_lunar_ssxq_xsyj_tv, "吉神凶煞"), R.id.jx_menu_rv, js);
        back();

        // The day, month and year star rows are read once; each tab's title must then appear as a
        // whole line in its row's text.
        int[] gongs = {R.id.fm_lunar_jgfx_gong_day_tv, R.id.fm_lunar_jgfx_gong_month_tv, R.id.fm_lunar_jgfx_gong_year_tv};
        int[] menus = {R.id.nine_menu_day_rb, R.id.nine_menu_month_rb, R.id.nine_menu_year_rb};
        String[] stars = new String[3];
        for (int i = 0; i < 3; i++) {
            stars[i] = text(row(3), gongs[i]);
        }
        View nine = open(3, R.id.fm_lunar_jgfx_gong_month_tv, "九宫飞星");
        // The order month, year, day starts on the tab the page opened with and then changes tab
        // on each click.
        for (int i : new int[] {1, 2, 0}) {
            click(nine, menus[i]);
            String star = text(nine, R.id.nine_title_tv);
            assertTrue(stars[i] + " / " + star, stars[i].contains("\n" + star + "\n"));
        }
        back();

        View compass = open(4, R.id.fm_lunar_cxlp_cs_tv, "吉神方位");
        RadioGroup group = (RadioGroup) compass.findViewById(R.id.fm_compass_rg);
        // Buttons are clicked from last to first, so every button's click is seen to replace the
        // previous detail text.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            button.performClick();
            assertTrue(button.getText() + "", text(compass, R.id.fm_compass_detail_tv).startsWith(button.getText() + ""));
        }
    }

    @Test
    public void compassFollowsTheOrientationSensor() throws Exception {
        openLunar(2024, 2, 11);
        open(4, R.id.fm_lunar_cxlp_xs_tv, "吉神方位");
        // Without an orientation sensor, opening the compass shows a toast.
        assertEquals("您的设备不支持指南针", ShadowToast.getTextOfLatestToast());
        back();

        // A new activity is built so the sensor added below is present when the compass page
        // starts.
        openLunar(2024, 2, 11);
        SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(manager);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        sensors.addSensor(sensor);
        // Clears earlier toasts, so the null check shows this open raised none.
        ShadowToast.reset();
        View compass = open(4, R.id.fm_lunar_cxlp_xs_tv, "吉神方位");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNotNull(((ImageView) compass.findViewById(R.id.fm_compass_cv)).getDrawable());
        SensorEventListener listener = (SensorEventListener) fragment("吉神方位");
        assertTrue(sensors.hasListener(listener, sensor));
        // In both events the bearing shown is the azimuth less 45: 45 gives 0° (正北), 225 gives
        // 180° (正南).
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {45, 0, 0}).build());
        assertEquals("向午 坐子\n正北 0°", text(compass, R.id.fm_compass_location_tv));
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {225, 0, 0}).build());
        assertEquals("向子 坐午\n正南 180°", text(compass, R.id.fm_compass_location_tv));
        back();
        // Going back must unregister the fragment from the sensor.
        assertFalse(sensors.hasListener(listener));
    }

    /** The rules the pages rest on. */
    @Test
    public void pagesFollowTheAlmanacRules() throws Exception {
        // 六曜 by lunar month and day: 正月初一 先胜, then one step a day and one step a month
        openLunar(2024, 2, 10);
        // 正月初一 opens on 先胜 and the next day is 友引; 二月初一 also gives 友引, one step for the month.
        View shine = open(7, R.id.fm_lunar_xyrl_ly_tv, "六曜");
        assertEquals("先胜", text(shine, R.id.shine_title_tv));
        swipe("六曜");
        assertEquals("友引", text(page("六曜"), R.id.shine_title_tv));
        // Selecting a date while the page is open rebinds it without a swipe.
        SelectedDate.DATE.selectDate(2024, 3, 10); // 二月初一
        idle();
        assertEquals("友引", text(page("六曜"), R.id.shine_title_tv));
        back();

        // the moon phase follows the lunar day, not the solar one
        SelectedDate.DATE.selectDate(2024, 2, 10); // 正月初一
        idle();
        open(6, R.id.fm_lunar_whsj_yx_tv, "月相");
        assertEquals("新月", text(page("月相"), R.id.phase_title_tv));
        SelectedDate.DATE.selectDate(2024, 3, 1); // 正月廿一 of a 29-day month
        idle();
        assertEquals("下弦月", text(page("月相"), R.id.phase_title_tv));
        back();

        // the day's nine star: 一白 on the first 甲子 day after the winter solstice, rising daily
        SelectedDate.DATE.selectDate(2024, 1, 1);
        idle();
        // On 2024-01-01 the day star is 一白; one swipe must show 二黑.
        assertTrue(text(row(3), R.id.fm_lunar_jgfx_gong_day_tv).contains("一白贪狼星"));
        open(3, R.id.fm_lunar_jgfx_gong_day_tv, "九宫飞星");
        assertEquals("一白贪狼星", text(page("九宫飞星"), R.id.nine_title_tv));
        swipe("九宫飞星");
        assertEquals("二黑巨门星", text(page("九宫飞星"), R.id.nine_title_tv));
        back();

        // gods' directions by the day stem: on a 丙 day 喜神 西南, 财神 正西, 福神 正东
        SelectedDate.DATE.selectDate(2024, 2, 12);
        idle();
        // 2024-02-12 is a 丙 day; the three rows show the gods' directions for that stem.
        assertEquals("喜神\n西南", text(row(4), R.id.fm_lunar_cxlp_xs_tv));
        assertEquals("财神\n正西", text(row(4), R.id.fm_lunar_cxlp_cs_tv));
        assertEquals("福神\n正东", text(row(4), R.id.fm_lunar_cxlp_fs_tv));

        // the hour page marks the hour of the clock, on any day it shows
        int before = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) / 2 % 12;
        View hours = open(0, R.id.fm_lunar_hours_gz_hv, "时辰宜忌");
        int after = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) / 2 % 12;
        // Exactly one hour may carry the red background: a second red item fails the -1 check.
        int marked = -1;
        for (int i = 0; i < 12; i++) {
            int color = ((ColorDrawable) item(hours, i).findViewById(R.id.hour_item_title_fl).getBackground()).getColor();
            if (color == activity.getResources().getColor(R.color.default_red)) {
                assertEquals(-1, marked);
                marked = i;
            }
        }
        assertTrue(marked == before || marked == after);
    }

    /**
     * The date is selected before the activity is built so that it starts on that day; the lunar
     * card is the laid-out child tagged Integer 1.
     */
    private void openLunar(int y, int m, int d) throws Exception {
        SelectedDate.DATE.selectDate(y, m, d);
        activity = Robolectric.buildActivity(ACTBDate.class).setup().get();
        idle();
        RecyclerView cards = (RecyclerView) activity.findViewById(R.id.fm_main_content_rv);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (Integer.valueOf(1).equals(cards.getChildAt(i).getTag())) {
                cards.getChildAt(i).performClick();
            }
        }
        idle();
    }

    /** Taps a view in a row of the lunar page and returns the current page of the page opened. */
    private View open(int row, int id, String title) throws Exception {
        row(row).findViewById(id).performClick();
        idle();
        assertEquals(title, title());
        return page(title);
    }

    private void back() throws Exception {
        activity.onBackPressed();
        waitForTitle(LUNAR);
    }

    /** The header title is refreshed from a pooled task. */
    private void waitForTitle(String expected) throws InterruptedException {
        for (int i = 0; i < 300 && !expected.equals(title()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, title());
    }

    /**
     * Moving the pager one item on moves the shared selected date one day on.
     */
    private void swipe(String title) throws Exception {
        ViewPager pager = (ViewPager) fragment(title).getView();
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        idle();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tb_date_title_tv)).getText().toString();
    }

    private Fragment fragment(String title) {
        return activity.getSupportFragmentManager().findFragmentByTag(title);
    }

    /** The day pager's current page of the fragment with this title. */
    private View page(String title) throws Exception {
        ViewPager pager = (ViewPager) fragment(title).getView();
        Method info = ViewPager.class.getDeclaredMethod("infoForChild", View.class);
        info.setAccessible(true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            Object item = info.invoke(pager, pager.getChildAt(i));
            Field position = item.getClass().getDeclaredField("position");
            position.setAccessible(true);
            if (position.getInt(item) == pager.getCurrentItem()) {
                return pager.getChildAt(i);
            }
        }
        // Thrown when no child holds the current position.
        throw new AssertionError("no current page");
    }

    private View row(int position) throws Exception {
        return item(page(LUNAR), position);
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition only finds a holder for a position
     * that has been laid out.
     */
    private static View item(View list, int position) throws Exception {
        ((RecyclerView) list).scrollToPosition(position);
        idle();
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View page, int id) throws Exception {
        page.findViewById(id).performClick();
        idle();
    }

    /** The list shows one entry per name the lunar row lists after its label line. */
    private static void assertItems(View page, int listId, String rowText) throws Exception {
        String[] names = rowText.substring(rowText.indexOf('\n') + 1).split(" ");
        RecyclerView list = (RecyclerView) page.findViewById(listId);
        assertEquals(rowText, names.length, list.getAdapter().getItemCount());
        assertTrue(rowText, ((TextView) item(list, 0)).getText().toString().startsWith(names[0]));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Strips every whitespace character, newlines included, so wrapped and unwrapped texts compare
     * equal.
     */
    private static String flat(String text) {
        return text.replaceAll("\\s", "");
    }

    /**
     * Ten rounds of a 5 ms sleep and 100 ms of looper time, longer than the shared Idle.idle, for
     * pages that bind through several pooled steps.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
