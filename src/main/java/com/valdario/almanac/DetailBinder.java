/*
 * Shows one page per day in a ViewPager and keeps it in step with the shared SelectedDate.DATE in
 * both directions. A page's date is the selected date shifted by the page's distance from
 * currentPosition, which starts at the value of daysSince1900 and is reset to it. Swiping moves
 * the selected date by one day, and a date change from elsewhere moves the pager. Subclasses build
 * and fill the pages through createView and bindView. The date listener is added in
 * onActivityCreated and removed in onDestroy.
 */
package com.valdario.almanac;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdario.R;
import com.valdario.calendar.data.SelectedDate;
import com.valdario.calendar.date.CalendarDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

abstract class DetailBinder extends AlmanacBaseFragment implements SelectedDate.DateChangeListener {

    private ViewPager viewPager;
    private DatePagerAdapter pagerAdapter;

    /**
     * Set through setDataListener and left for subclasses to use.
     */
    DataListener listener;

    /**
     * Taken in onActivityCreated; subclasses inflate pages with it in createView, so pages need
     * that step to have run first.
     */
    LayoutInflater inflater;

    /**
     * Pager index of the selected date; every page's day offset is measured from it.
     */
    int currentPosition;

    /**
     * Scratch date reused by instantiateItem, which resets it from the selected date on each call.
     */
    private final CalendarDate calendar = new CalendarDate();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is what onViewCreated casts to ViewPager.
        return inflater.inflate(R.layout.fm_detail, container, false);
    }

    /**
     * Called only when no detached page is available for reuse.
     */
    abstract View createView(ViewGroup container, int position);

    /**
     * Called for every page the pager instantiates, whether new or reused.
     */
    abstract void bindView(View view, int position, int year, int month, int day);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.viewPager = (ViewPager) view;
        this.pagerAdapter = new DatePagerAdapter();
        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // move the selected date one day in the swipe direction
                if (currentPosition > position) {
                    SelectedDate.DATE.shiftByDays(-1);
                } else if (currentPosition < position) {
                    SelectedDate.DATE.shiftByDays(1);
                }
                // Recorded after the shift, so the next selection is compared with this page.
                currentPosition = position;
            }
        });

        // Set before setCurrentItem, so a selection callback for this position finds no difference
        // and leaves the date alone.
        this.currentPosition = SelectedDate.DATE.daysSince1900();
        this.viewPager.setCurrentItem(currentPosition);
    }

    public void setDataListener(DataListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Undone in onDestroy.
        SelectedDate.DATE.addDateListener(this);
        this.inflater = getLayoutInflater(savedInstanceState);
    }

    @Override
    public void onDateChanged() {
        // Same order as in onViewCreated: updating currentPosition first keeps the resulting
        // onPageSelected from shifting the date again.
        currentPosition = SelectedDate.DATE.daysSince1900();
        this.viewPager.setCurrentItem(currentPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SelectedDate.DATE.removeDateListener(this);
    }

    private final class DatePagerAdapter extends PagerAdapter {

        /**
         * Pages removed by destroyItem; instantiateItem hands them out again before it creates any
         * new page.
         */
        private final List<View> views = new ArrayList<>();

        @Override
        public int getCount() {
            // one page per day
            return 73049;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Example: with day 10 selected and currentPosition 500, position 501 binds day 11 and
            // position 499 binds day 9.
            calendar.setDate(SelectedDate.DATE.getSelectedYear(),
                    SelectedDate.DATE.getSelectedMonth(),
                    SelectedDate.DATE.getSelectedDay());
            calendar.add(Calendar.DAY_OF_MONTH, (position - currentPosition));

            View layout;
            if (views.size() != 0) {
                // Takes the oldest pooled page.
                layout = views.remove(0);
            } else {
                layout = createView(container, position);
            }

            bindView(layout, position, calendar.getYear(), calendar.getMonth(), calendar.getDay());

            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only View objects are detached and pooled.
            if (object != null && object instanceof View) {
                View view = (View) object;
                container.removeView(view);
                views.add(view);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the key.
            return view.equals(object);
        }
    }
}
