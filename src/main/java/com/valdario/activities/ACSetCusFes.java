/*
 * Lists user-defined festivals and lets several be deleted at once. A mode field switches between
 * 0, browse, where the function button opens ACSetCusFesAdd, and 1, edit, where each row shows a
 * checkbox and the button deletes the checked entries. A long press on any row toggles the mode
 * and the button icon, and the adapter's selected list holds the checked items. After a delete the
 * month cache is emptied, the mode reset and the list reloaded from FestivalManager; onResume also
 * resets to mode 0 and reloads.
 */
package com.valdario.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdario.R;
import com.valdario.util.ResourceHelper;
import com.valdario.calendar.data.MonthCache;
import com.valdario.res.bean.date.DateInfo;
import com.valdario.calendar.analytics.AnalyticsManager;
import com.valdario.storage.festival.FestivalManager;

import java.util.ArrayList;
import java.util.List;

public final class ACSetCusFes extends TitleBarActivity {
    private FrameLayout rootLayout;
    private ImageView functionIv;
    private RecyclerView listView;

    /**
     * Holds both the shown festivals and the selection that deleteFestivals receives.
     */
    private FestivalAdapter adapter;

    private DividerDecoration divider;

    /**
     * 0 shows the add icon with no checkboxes and 1 shows the delete icon with checkboxes; any
     * other value makes the function button and the long press do nothing.
     */
    private int mode;

    /**
     * The query result replaces the whole list through setItems, which also redraws every row.
     */
    private void loadFestivals() {
        FestivalManager.getInstance().queryAllFestivals(new FestivalManager.Callback<List<DateInfo>>() {
            @Override
            public void onResult(List<DateInfo> result) {
                adapter.setItems(result);
            }
        });
    }

    @Override
    String provideTitle() {
        return ResourceHelper.getString(R.string.title_custom_festival);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_cus_fes_function_iv:
                // The function button adds in mode 0 and in mode 1 removes the checked festivals
                // through deleteFestivals.
                switch (mode) {
                    case 0:
                        AnalyticsManager.getInstance().trackCustomFestival("ADD");
                        startActivity(new Intent(this, ACSetCusFesAdd.class));
                        break;

                    case 1:
                        // The selection is cleared, and the mode reset, only inside this callback,
                        // after the delete reports back.
                        FestivalManager.getInstance().deleteFestivals(adapter.selected, new FestivalManager.Callback<Void>() {
                            @Override
                            public void onResult(Void result) {
                                AnalyticsManager.getInstance().trackCustomFestival("DELETED");

                                // All four month caches are emptied so grids and day details built
                                // afterwards do not reuse data made before the delete.
                                MonthCache.getInstance().clearGrids();
                                MonthCache.getInstance().clearTertiaryDetails();
                                MonthCache.getInstance().clearSecondaryDetails();
                                MonthCache.getInstance().clearPrimaryDetails();

                                adapter.selected.clear();
                                mode = 0;
                                functionIv.setImageResource(R.drawable.ic_function_add);
                                loadFestivals();
                            }
                        });
                        break;

                    default:
                        break;
                }
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_set_cus_fes);

        rootLayout = (FrameLayout) findViewById(R.id.set_cus_fes_root_fl);
        functionIv = (ImageView) findViewById(R.id.set_cus_fes_function_iv);
        functionIv.setOnClickListener(this);
        listView = (RecyclerView) findViewById(R.id.set_cus_fes_list_rv);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FestivalAdapter();
        listView.setAdapter(adapter);
        divider = new DividerDecoration();

        rootLayout.setBackgroundColor(ResourceHelper.getColor(R.color.default_light));
        functionIv.setBackgroundResource(R.drawable.bg_btn_function);
        // The drawable is assigned before the decoration is attached, so onDraw has a divider from
        // the first pass.
        divider.divider = getResources().getDrawable(R.drawable.line_divider);
        listView.addItemDecoration(divider);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume starts again in mode 0 with the add icon and reloads the list from
        // FestivalManager.
        mode = 0;
        functionIv.setImageResource(R.drawable.ic_function_add);
        loadFestivals();
    }

    /**
     * Draws a full-width line of the drawable's intrinsic height under each visible row except the
     * last adapter item.
     */
    private static final class DividerDecoration extends RecyclerView.ItemDecoration {
        private Drawable divider;

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            if (divider == null) {
                return;
            }
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                // no divider below the last item
                if (parent.getChildAdapterPosition(child) != parent.getAdapter().getItemCount() - 1) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The line starts just below the child's bottom margin: a row ending at 200 px
                    // with a 4 px margin and an 8 px high drawable gets a line from 204 to 212.
                    int top = child.getBottom() + params.bottomMargin;
                    int bottom = top + divider.getIntrinsicHeight();
                    divider.setBounds(0, top, parent.getWidth(), bottom);
                    divider.draw(c);
                }
            }
        }
    }

    /**
     * Looks up the row's views once and applies the text colours and a red checkbox tint when the
     * holder is created, not on every bind.
     */
    private final class FestivalItemHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rootView;
        private final TextView nameTv;
        private final TextView dateTv;
        private final AppCompatCheckBox checkBox;

        private FestivalItemHolder(View v) {
            super(v);
            rootView = (RelativeLayout) v.findViewById(R.id.set_cus_fes_item_root_rl);
            nameTv = (TextView) v.findViewById(R.id.set_cus_fes_item_name_tv);
            dateTv = (TextView) v.findViewById(R.id.set_cus_fes_item_date_tv);
            checkBox = (AppCompatCheckBox) v.findViewById(R.id.set_cus_fes_item_cb);

            nameTv.setTextColor(ResourceHelper.getColor(R.color.default_dark));
            dateTv.setTextColor(ResourceHelper.getColor(R.color.default_grey));
            checkBox.setSupportButtonTintList(ColorStateList.valueOf(ResourceHelper.getColor(R.color.default_red)));
        }
    }

    private final class FestivalAdapter extends RecyclerView.Adapter {
        private final List<DateInfo> items = new ArrayList<>();
        /**
         * Items checked in mode 1. contains and remove find entries through DateInfo equality.
         */
        private final List<DateInfo> selected = new ArrayList<>();

        private void setItems(List<DateInfo> result) {
            items.clear();
            items.addAll(result);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((FestivalItemHolder) holder, position);
        }

        /**
         * Sets every field on each call because holders are recycled. The long-press listener
         * reads mode when the row is pressed, not when it is bound.
         */
        public void bindItem(FestivalItemHolder holder, int index) {
            final DateInfo info = items.get(index);
            holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    boolean ret;
                    switch (mode) {
                        case 0:
                            AnalyticsManager.getInstance().trackCustomFestival("EDIT_IN");
                            mode = 1;
                            functionIv.setImageResource(R.drawable.ic_function_del);
                            ret = true;
                            // Rebinding all rows makes every checkbox appear or disappear at once.
                            notifyDataSetChanged();
                            break;

                        case 1:
                            AnalyticsManager.getInstance().trackCustomFestival("EDIT_OUT");
                            mode = 0;
                            functionIv.setImageResource(R.drawable.ic_function_add);
                            ret = true;
                            // Leaving edit mode with a long press drops the selection, so the next
                            // entry into mode 1 starts with nothing checked.
                            selected.clear();
                            notifyDataSetChanged();
                            break;

                        default:
                            ret = false;
                            break;
                    }
                    return ret;
                }
            });
            holder.nameTv.setText(info.text);
            // Parts are joined with hyphens and no zero padding, so month 1, day 5 ends in "-1-5".
            holder.dateTv.setText(info.year + "-" + info.month + "-" + info.day);
            // In mode 0 the checkbox is only hidden; its checked state and listener are left as
            // they were.
            holder.checkBox.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
            if (mode == 1) {
                // A recycled checkbox shows its own row's state before the new listener is set.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(selected.contains(info));
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            selected.add(info);
                        } else {
                            selected.remove(info);
                        }
                    }
                });
            }
        }

        public FestivalItemHolder createItemHolder(ViewGroup parent, int viewType) {
            return new FestivalItemHolder(getLayoutInflater().inflate(R.layout.ac_set_cus_fes_item, parent, false));
        }
    }
}
