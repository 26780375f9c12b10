/*
 * Connects the month card's MonthView and WeekView to the shared SelectedDate. A tapped date is
 * written to SelectedDate. When the month view reports a switch, the entry at index 1 becomes the
 * shown month, and CellsLoader loads cells for every reported month back into the view. bind sets
 * Sunday-first week titles and pushes the current and selected dates into the month view.
 */
package com.valdario.cards;

import android.util.SparseArray;
import android.view.View;

import com.valdario.R;
import com.valdario.util.ResourceHelper;
import com.valdario.calendar.data.SelectedDate;
import com.valdario.res.bean.model.CalendarCell;
import com.valdario.res.bean.model.Point;
import com.valdario.cells.CellsLoader;
import com.valdario.views.MonthView;
import com.valdario.views.WeekView;

class MonthCardHolder extends BaseCardHolder implements MonthView.OnDateSelectListener, MonthView.OnMonthSwitchListener {
    private MonthView monthView;
    private WeekView weekView;
    private CellsLoader cardLoader;

    MonthCardHolder(View itemView) {
        super(itemView);
        cardLoader = new CellsLoader(context);

        this.monthView = (MonthView) itemView.findViewById(R.id.card_month_mv);
        monthView.setOnMonthSwitchListener(this);
        monthView.setOnDateSelectListener(this);
        this.weekView = (WeekView) itemView.findViewById(R.id.card_month_wv);
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        SelectedDate.DATE.selectDate(year, month, day);
    }

    @Override
    public void onMonthSwitched(Point[] showed) {
        // Index 1 is taken as the displayed month, with x as the year and y as the month, so the
        // array needs at least two entries.
        SelectedDate.DATE.setShownMonth(showed[1].x, showed[1].y);
        cardLoader.loadCells(showed, new CellsLoader.Callback() {
            @Override
            public void onCellsLoaded(SparseArray<CalendarCell[][]> cells) {
                // The loaded cells arrive keyed in a SparseArray and replace the view's data as a
                // whole.
                monthView.setInfo(cells);
            }
        });
    }

    @Override
    public void bind() {
        String[] weekdays = ResourceHelper.getStringArray(R.array.week_sun);
        weekView.setTitles(weekdays);
        weekView.setType(0);
        monthView.setCurrentDate(
                SelectedDate.DATE.getCurrentYear(),
                SelectedDate.DATE.getCurrentMonth(),
                SelectedDate.DATE.getCurrentDay());
        monthView.setSelectedDate(
                SelectedDate.DATE.getSelectedYear(),
                SelectedDate.DATE.getSelectedMonth(),
                SelectedDate.DATE.getSelectedDay());
    }
}
