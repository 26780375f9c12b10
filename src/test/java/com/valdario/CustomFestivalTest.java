/*
 * Drives the custom-festival screens and the FestivalManager store under Robolectric: from the
 * settings entry through the add form, the list and its delete mode, to the date screen's month
 * view and lunar card. The store answers saves, queries and deletes through callbacks, and each
 * test waits on a flag that its callback sets. Each screen is built from the intent the previous
 * one started, so it gets the extras the app sent. Month-view labels are read by reflection from
 * the view's info field, keyed year << 4 | month.
 */
package com.valdario;

import static com.valdario.Idle.idle;
import static com.valdario.Idle.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.valdario.activities.ACSetCusFes;
import com.valdario.activities.ACSetCusFesAdd;
import com.valdario.activities.ACSetting;
import com.valdario.activities.ACTBDate;
import com.valdario.calendar.data.MonthCache;
import com.valdario.calendar.data.SelectedDate;
import com.valdario.res.bean.date.DateInfo;
import com.valdario.res.bean.model.CalendarCell;
import com.valdario.storage.festival.FestivalManager;
import com.valdario.views.MonthView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CustomFestivalTest {

    @Before
    public void clearCaches() {
        Idle.clearCaches();
    }

    /** Job 9: settings → list → add (checks, picker, duplicate) → list and month view → delete. */
    @Test
    public void addListAndDeleteCustomFestivals() throws Exception {
        // The date screen opens on 10 March 2025. The add form opened later starts on that date,
        // as the key 310 lookup below shows.
        SelectedDate.DATE.selectDate(2025, 3, 10);
        ActivityController<ACTBDate> main = Robolectric.buildActivity(ACTBDate.class).setup();
        waitFor(() -> label(main.get(), 2025, 3, 10) != null);
        // The day's label before any custom festival, kept to check that deleting the festival
        // restores it.
        String lunarLabel = label(main.get(), 2025, 3, 10);
        // Paused while the other screens run and resumed later, to see whether it picks up their
        // changes.
        main.pause();

        ACSetting setting = Robolectric.buildActivity(ACSetting.class).setup().get();
        // The settings click only records an intent. next checks that it targets the list, and the
        // list is built from that intent.
        setting.findViewById(R.id.setting_custom_festival_in).performClick();
        ActivityController<ACSetCusFes> list = Robolectric.buildActivity(ACSetCusFes.class, next(setting, ACSetCusFes.class)).setup();
        RecyclerView rv = (RecyclerView) list.get().findViewById(R.id.set_cus_fes_list_rv);
        // Outside delete mode, the function icon opens the add form.
        list.get().findViewById(R.id.set_cus_fes_function_iv).performClick();
        Intent addIntent = next(list.get(), ACSetCusFesAdd.class);
        list.pause();

        ACSetCusFesAdd add = Robolectric.buildActivity(ACSetCusFesAdd.class, addIntent).setup().get();
        // An empty name is refused with a toast.
        submit(add, "", R.id.set_cus_fes_add_none_rb);
        assertEquals("请先输入节假日", ShadowToast.getTextOfLatestToast());
        // Eleven characters is more than the form accepts, so this submission is refused too.
        submit(add, "一二三四五六七八九十一", R.id.set_cus_fes_add_none_rb);
        assertEquals("请尽量控制节假日文本在10个字以内", ShadowToast.getTextOfLatestToast());
        // Once the queue drains, the store must still be empty, because neither refused submission
        // saved anything.
        idle();
        assertTrue(FestivalManager.getInstance().getAllFestivals().isEmpty());
        // The name is padded with spaces and set to repeat yearly. It is stored trimmed, as the
        // key 310 check shows.
        submit(add, " 植树周年 ", R.id.set_cus_fes_add_year_rb);
        waitFor(add::isFinishing);
        assertEquals("添加自定义节假日成功！", ShadowToast.getTextOfLatestToast());

        // A second form built from the same intent starts on the same date, so the same yearly
        // type collides with the first entry.
        add = Robolectric.buildActivity(ACSetCusFesAdd.class, addIntent).setup().get();
        submit(add, "另一个节", R.id.set_cus_fes_add_year_rb);
        // The duplicate answer arrives asynchronously, so the test waits for its toast. The form
        // then stays open.
        waitFor(() -> "当前日期相同循环类型已有自定义节假日！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前日期相同循环类型已有自定义节假日！", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        add.findViewById(R.id.set_cus_fes_add_date_tv).performClick();
        WheelDatePicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.dia_date_picker_date_wp);
        // Position 14 of the day wheel is the 15th. The listener is called directly with that item
        // so that the form's date text updates.
        picker.getWheelDayPicker().setSelectedItemPosition(14);
        picker.onItemSelected(picker.getWheelDayPicker(), 15, 14);
        assertEquals("2025-3-15", ((TextView) add.findViewById(R.id.set_cus_fes_add_date_tv)).getText().toString());
        submit(add, "另一个节", R.id.set_cus_fes_add_year_rb);
        waitFor(add::isFinishing);
        assertTrue(add.isFinishing());
        // The yearly entry for 10 March sits under month-day key 310, stored without its spaces.
        assertEquals("植树周年", FestivalManager.getInstance().getMonthDayFestivals().get(310).text);

        // Back on the list, both entries show, with the 15 March one in row 0.
        list.resume();
        waitFor(() -> rv.getChildCount() == 2);
        assertEquals("另一个节", text(rv, 0, R.id.set_cus_fes_item_name_tv));
        assertEquals("2025-3-15", text(rv, 0, R.id.set_cus_fes_item_date_tv));
        assertEquals("植树周年", text(rv, 1, R.id.set_cus_fes_item_name_tv));
        main.resume();
        // After resuming, the month view shows the custom name in place of 10 March's earlier
        // label.
        waitFor(() -> "植树周年".equals(label(main.get(), 2025, 3, 10)));
        assertEquals("植树周年", label(main.get(), 2025, 3, 10));
        assertEquals("另一个节", label(main.get(), 2025, 3, 15));
        main.pause();

        // A long click turns on delete mode and shows each row's box. Row 1 holds the first
        // festival.
        item(rv, 0).performLongClick();
        waitFor(() -> item(rv, 1) != null && item(rv, 1).findViewById(R.id.set_cus_fes_item_cb).getVisibility() == View.VISIBLE);
        item(rv, 1).findViewById(R.id.set_cus_fes_item_cb).performClick();
        // In delete mode, the same function icon deletes the checked rows.
        list.get().findViewById(R.id.set_cus_fes_function_iv).performClick();
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals("另一个节", text(rv, 0, R.id.set_cus_fes_item_name_tv));
        // After the delete, the list leaves delete mode and the boxes hide again.
        assertEquals(View.GONE, item(rv, 0).findViewById(R.id.set_cus_fes_item_cb).getVisibility());
        main.resume();
        // With the festival gone, 10 March shows its earlier label again.
        waitFor(() -> lunarLabel.equals(label(main.get(), 2025, 3, 10)));
        assertEquals(lunarLabel, label(main.get(), 2025, 3, 10));
        assertEquals("另一个节", label(main.get(), 2025, 3, 15));
    }

    /** A new festival of each repeat type shows on the open date screen without a restart. */
    @Test
    public void newFestivalOfEachRepeatTypeShowsWithoutRestart() throws Exception {
        // Index i pairs a repeat type with a name and a day: no repeat on the 10th, monthly on the
        // 11th, yearly on the 12th.
        int[] buttons = {R.id.set_cus_fes_add_none_rb, R.id.set_cus_fes_add_month_rb, R.id.set_cus_fes_add_year_rb};
        String[] names = {"单次节", "每月节", "每年节"};
        ActivityController<ACTBDate> main = Robolectric.buildActivity(ACTBDate.class).setup();
        for (int i = 0; i < 3; i++) {
            // Lambdas need effectively final locals, so day, and name below, are copied out of the
            // loop.
            int day = 10 + i;
            SelectedDate.DATE.selectDate(2025, 3, day);
            // Waits until the grid is loaded and the card's custom-festival line is hidden, so the
            // later VISIBLE check proves that the new entry caused it.
            waitFor(() -> label(main.get(), 2025, 3, day) != null && custom(main.get()).getVisibility() == View.GONE);
            main.pause();
            // Although it is built without an intent, the form saves on the selected day, as the
            // labels checked below show.
            ACSetCusFesAdd add = Robolectric.buildActivity(ACSetCusFesAdd.class).setup().get();
            submit(add, names[i], buttons[i]);
            waitFor(add::isFinishing);
            main.resume();
            String name = names[i];
            // Both the month grid and the lunar card must show the name after the resume, on the
            // same activity.
            waitFor(() -> name.equals(label(main.get(), 2025, 3, day)) && name.contentEquals(custom(main.get()).getText()));
            assertEquals(name, label(main.get(), 2025, 3, day));
            assertEquals(View.VISIBLE, custom(main.get()).getVisibility());
            assertEquals(name, custom(main.get()).getText().toString());
        }
        // A month later only the monthly festival repeats, and the one-off entry on the 10th must
        // not.
        SelectedDate.DATE.selectDate(2025, 4, 11);
        waitFor(() -> "每月节".equals(label(main.get(), 2025, 4, 11)));
        assertEquals("每月节", label(main.get(), 2025, 4, 11));
        assertFalse("单次节".equals(label(main.get(), 2025, 4, 10)));
        // A year later, the yearly festival is back on 12 March.
        SelectedDate.DATE.selectDate(2026, 3, 12);
        waitFor(() -> "每年节".equals(label(main.get(), 2026, 3, 12)));
        assertEquals("每年节", label(main.get(), 2026, 3, 12));
    }

    /** In delete mode a box shows checked only while its row is selected; the last row scrolls clear of the button. */
    @Test
    public void deleteModeBoxesShowTheSelection() throws Exception {
        for (int day = 1; day <= 5; day++) {
            // Five one-off festivals on 1 to 5 January 2025.
            save(FestivalManager.getInstance(), "节日" + day, 2025, 1, day, 0);
        }
        ActivityController<ACSetCusFes> controller = Robolectric.buildActivity(ACSetCusFes.class).setup();
        ACSetCusFes list = controller.get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.set_cus_fes_list_rv);
        waitFor(() -> rv.getChildCount() == 5);
        // The long click enters delete mode, then boxes 0 and 2 are checked.
        item(rv, 0).performLongClick();
        idle();
        item(rv, 0).findViewById(R.id.set_cus_fes_item_cb).performClick();
        item(rv, 2).findViewById(R.id.set_cus_fes_item_cb).performClick();
        assertEquals("0 2", checked(rv));
        // Two more long clicks leave and re-enter delete mode, which must clear the earlier
        // selection.
        item(rv, 0).performLongClick();
        idle();
        item(rv, 0).performLongClick();
        idle();
        assertEquals("", checked(rv));

        // Deleting row 1 leaves four rows, and re-entering delete mode starts with no box checked.
        item(rv, 1).findViewById(R.id.set_cus_fes_item_cb).performClick();
        list.findViewById(R.id.set_cus_fes_function_iv).performClick();
        waitFor(() -> rv.getChildCount() == 4);
        item(rv, 0).performLongClick();
        idle();
        assertEquals("", checked(rv));

        for (int day = 6; day <= 13; day++) {
            save(FestivalManager.getInstance(), "节日" + day, 2025, 1, day, 0);
        }
        // Pause and resume make the list show all twelve saved entries.
        controller.pause().resume();
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        // Scrolled to the end, the last row's bottom must sit at or above the top of the function
        // icon, so the icon does not cover it.
        rv.scrollToPosition(11);
        idle();
        int[] row = new int[2], button = new int[2];
        item(rv, 11).getLocationInWindow(row);
        list.findViewById(R.id.set_cus_fes_function_iv).getLocationInWindow(button);
        assertTrue(row[1] + item(rv, 11).getHeight() <= button[1]);
    }

    /** The store: save, duplicate lookup by date and repeat type, keys by repeat type, delete. */
    @Test
    public void festivalStore() throws Exception {
        FestivalManager store = FestivalManager.getInstance();
        // Loop values 0, 1 and 2 land in different maps, as the lookups below show.
        save(store, "闰日", 2024, 2, 29, 0);
        save(store, "月末", 2024, 5, 31, 1);
        save(store, "圣诞", 2024, 12, 25, 2);

        // A match needs the same date and the same loop. Asking for loop 0 on that day, or for the
        // yearly entry in 2023, gives null.
        DateInfo found = find(store, 2024, 12, 25, 2);
        assertEquals("圣诞", found.text);
        assertEquals(2024, found.year);
        assertEquals(25, found.day);
        assertEquals(2, found.loop);
        assertNull(find(store, 2024, 12, 25, 0));
        assertNull(find(store, 2023, 12, 25, 2));

        // One-off entries are keyed by MonthCache.dayKey of the full date, monthly ones by day of
        // month, and yearly ones by MonthCache.monthKey of month and day.
        assertEquals("闰日", store.getDateFestivals().get(MonthCache.dayKey(2024, 2, 29)).text);
        assertEquals("月末", store.getDayFestivals().get(31).text);
        assertEquals("圣诞", store.getMonthDayFestivals().get(MonthCache.monthKey(12, 25)).text);
        assertEquals(1, store.getDateFestivals().size());
        assertEquals(1, store.getDayFestivals().size());

        DateInfo gone = store.getDayFestivals().get(31);
        boolean[] done = {false};
        // Deleting the monthly entry empties the day map and leaves the other two in the full
        // list.
        store.deleteFestivals(Collections.singletonList(gone), r -> done[0] = true);
        waitFor(() -> done[0]);
        assertEquals(0, store.getDayFestivals().size());
        assertEquals(2, store.getAllFestivals().size());
    }

    /**
     * Fills in the name and the repeat type, then taps the function icon, the same steps a user
     * takes.
     */
    private static void submit(ACSetCusFesAdd add, String name, int button) {
        ((EditText) add.findViewById(R.id.set_cus_fes_add_input_et)).setText(name);
        ((RadioGroup) add.findViewById(R.id.set_cus_fes_add_rg)).check(button);
        add.findViewById(R.id.set_cus_fes_add_function_iv).performClick();
    }

    /**
     * Builds the entry directly instead of through the form, and waits until the store's callback
     * runs.
     */
    private static void save(FestivalManager store, String name, int y, int m, int d, int loop) throws Exception {
        DateInfo info = new DateInfo();
        info.text = name;
        info.year = y;
        info.month = m;
        info.day = d;
        info.loop = loop;
        // The one-element array lets the lambda set a flag that the wait can read.
        boolean[] done = {false};
        store.saveFestival(info, r -> done[0] = true);
        waitFor(() -> done[0]);
    }

    private static DateInfo find(FestivalManager store, int y, int m, int d, int loop) throws Exception {
        // found[0] stays null when the store reports no match.
        DateInfo[] found = {null};
        boolean[] done = {false};
        store.queryFestival(y, m, d, loop, r -> {
            found[0] = r;
            done[0] = true;
        });
        waitFor(() -> done[0]);
        assertTrue(done[0]);
        return found[0];
    }

    private static Intent next(Activity from, Class<?> target) {
        // Robolectric records started intents instead of launching them. This takes the latest one
        // and checks its target class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The adapter positions of the shown rows whose box is checked. */
    private static String checked(RecyclerView rv) {
        StringBuilder positions = new StringBuilder();
        // Only rows currently attached are checked, so rows scrolled out of view never count.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (((CheckBox) row.findViewById(R.id.set_cus_fes_item_cb)).isChecked()) {
                positions.append(' ').append(rv.getChildAdapterPosition(row));
            }
        }
        // trim drops the leading space, and no checked box gives an empty string.
        return positions.toString().trim();
    }

    private static View item(RecyclerView rv, int position) {
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        // Null when no row is bound at that position, for example before layout or while it is off
        // screen.
        return holder == null ? null : holder.itemView;
    }

    private static String text(RecyclerView rv, int position, int id) {
        return ((TextView) item(rv, position).findViewById(id)).getText().toString();
    }

    private static TextView custom(Activity activity) {
        return activity.findViewById(R.id.card_lunar_fes_cus_tv);
    }

    /** The label the month view holds for a day of the given month's page. */
    @SuppressWarnings("unchecked")
    private static String label(Activity activity, int y, int m, int d) {
        try {
            // MonthView keeps its grids in a private field named info, read here by reflection and
            // keyed year << 4 | month as in the loader.
            Field field = MonthView.class.getDeclaredField("info");
            field.setAccessible(true);
            SparseArray<CalendarCell[][]> info = (SparseArray<CalendarCell[][]>) field.get(activity.findViewById(R.id.card_month_mv));
            // Null until the view has loaded that month.
            CalendarCell[][] grid = info == null ? null : info.get(y << 4 | m);
            if (grid != null) {
                for (CalendarCell[] row : grid) {
                    for (CalendarCell cell : row) {
                        // Only cells of the page's own month count, so a leading or trailing day
                        // of a neighbouring month with the same number is skipped.
                        if (cell.monthOffset == 0 && cell.day == d) {
                            return cell.label;
                        }
                    }
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test instead of returning null.
            throw new AssertionError(e);
        }
    }
}
