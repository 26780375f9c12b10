/*
 * Gives each page of the date pager a vertical list. Each page is a RecyclerView whose
 * DateListAdapter stores the date that bindView passes in and leaves row creation to the
 * subclass's createViewHolder. Subclasses supply the row count through getPageCount and
 * DetailHolder subclasses that fill themselves from a year, month and day. bindView also keeps the
 * adapters of the current page and its two neighbours, so that onDateChanged can refresh them
 * after the base class has moved the pager.
 */
package com.valdario.almanac;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valdario.R;
import com.valdario.util.DensityUtil;

abstract class DetailAdapter extends DetailBinder {

    /**
     * Holds the page passed to the most recent bindView call, which is not necessarily the visible
     * one.
     */
    RecyclerView recyclerView;
    /**
     * Replaced on every createView call, so it refers to the decoration of the page created last.
     */
    DividerDecoration divider;

    /**
     * These three are set by bindView when the bound position is one below, equal to or one above
     * currentPosition; each stays null until such a page is bound, and onDateChanged skips null
     * entries.
     */
    private DateListAdapter previousAdapter;
    private DateListAdapter currentAdapter;
    private DateListAdapter nextAdapter;

    /**
     * Number of rows in every page's list; each row index is also passed to createViewHolder as
     * its view type.
     */
    abstract int getPageCount();

    @Override
    View createView(ViewGroup container, int position) {
        // A new page gets its own adapter and divider, while a reused page keeps both and only
        // receives a new date in bindView.
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fm_detail_list, container, false);
        view.setLayoutManager(new LinearLayoutManager(getActivity()));
        view.setAdapter(new DateListAdapter());
        divider = new DividerDecoration(getActivity());
        // onDraw draws nothing while this drawable is null, so it is assigned right after
        // construction.
        divider.drawable = getResources().getDrawable(R.drawable.line_divider);
        view.addItemDecoration(divider);
        return view;
    }

    @Override
    void bindView(View page, int position, int year, int month, int day) {
        recyclerView = (RecyclerView) page;
        // The cast holds because createView always installs a DateListAdapter.
        DateListAdapter adapter = (DateListAdapter) recyclerView.getAdapter();
        adapter.setDate(year, month, day);
        // Positions more than one away from currentPosition are bound but not tracked; for
        // example, position 98 is not tracked while currentPosition is 100.
        if (currentPosition == position) {
            currentAdapter = adapter;
        } else if (position == currentPosition - 1) {
            previousAdapter = adapter;
        } else if (position == currentPosition + 1) {
            nextAdapter = adapter;
        }
    }

    @Override
    public void onDateChanged() {
        // The base class first resets currentPosition and the pager item from the selected date.
        super.onDateChanged();
        // refresh the lists of the current and the neighbouring pages
        if (currentAdapter != null) {
            currentAdapter.notifyDataSetChanged();
        }
        if (previousAdapter != null) {
            previousAdapter.notifyDataSetChanged();
        }
        if (nextAdapter != null) {
            nextAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Gives every row of one page the same date; rows differ only by their index.
     */
    private final class DateListAdapter extends RecyclerView.Adapter {

        private int year;
        private int month;
        private int day;

        private void setDate(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
            // Rebinds every row of this page with the new date.
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return getPageCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Using the index as view type means holders are only recycled among rows with the
            // same index, so a holder built for row 2 never serves row 3.
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((DetailHolder) holder, position);
        }

        public void bindHolder(DetailHolder holder, int position) {
            // The row position only selected the holder; bind itself receives just the page date.
            holder.bind(year, month, day);
        }

        public DetailHolder createHolder(ViewGroup parent, int viewType) {
            return DetailAdapter.this.createViewHolder(parent, viewType);
        }
    }

    abstract DetailHolder createViewHolder(ViewGroup parent, int viewType);

    /**
     * Base class for the rows: the subclass builds one holder per view type and fills it from the
     * date passed to bind.
     */
    abstract class DetailHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        Context context;

        DetailHolder(View itemView) {
            super(itemView);
            // Captured once, so bind implementations can reach resources through the holder.
            this.context = itemView.getContext();
        }

        View findView(int id) {
            return itemView.findViewById(id);
        }

        abstract void bind(int year, int month, int day);
    }

    /**
     * Draws the shared divider drawable below each visible row except the list's final item, inset
     * on both sides.
     */
    private static final class DividerDecoration extends RecyclerView.ItemDecoration {
        private Drawable drawable;
        private Context context;

        private DividerDecoration(Context context) {
            this.context = context;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            if (this.drawable != null) {
                // The inset is the DensityUtil.dipToPx result for 16; with an inset of 48 on a
                // 1080-wide list, the line runs from 48 to 1032.
                int left = (int) DensityUtil.dipToPx(context, 16);
                int right = parent.getWidth() - left;
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = parent.getChildAt(i);
                    // Compares adapter positions, so only the final item of the whole list skips
                    // the divider, not the last child on screen.
                    if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                        // The line starts just below the child's bottom margin and is as tall as
                        // the drawable's intrinsic height.
                        int top = view.getBottom() + params.bottomMargin;
                        int bottom = top + this.drawable.getIntrinsicHeight();
                        this.drawable.setBounds(left, top, right, bottom);
                        this.drawable.draw(c);
                    }
                }
            }
        }
    }
}
