/*
 * Shows the 吉神 and 凶煞 names for a given date in a list, switched by a two-button radio group.
 * createView builds the list once with its adapter and spacing. bindView then finds the date's
 * entry in the lukbad array through an index computed from the month branch and the day stem and
 * branch. It matches each name in that entry to a parallel item/detail array pair and hands the
 * texts to the adapter. One list instance is shared by the adapter and the radio listener, which
 * clears and refills it on each switch.
 */
package com.valdario.almanac;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valdario.R;
import com.valdario.calc.LunarCalendarUtils;
import com.valdario.calc.SexagenaryCalculator;
import com.valdario.util.DensityUtil;
import com.valdario.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * AuspiciousPage
 * 吉神、凶煞 of the selected day, switched by a radio group.
 */
public final class AuspiciousPage extends DetailBinder
{
    @Override
    View createView(ViewGroup container, int viewType)
    {
        // The views found here are looked up again by id in bindView, which casts the
        // RecyclerView's adapter back to DetailAdapter, so these ids and this adapter type must
        // stay in step.
        final View view = inflater.inflate(R.layout.fm_d_jx,container,false);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.jx_menu_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpacingDecoration(getActivity()));
        // The adapter holds no items until bindView calls setItems, so binding must follow
        // creation before the list is laid out.
        recyclerView.setAdapter(new DetailAdapter(getActivity()));
        return view;
    }

    @Override
    void bindView(final View view, int viewType, int year, int month, int day)
    {
        // Each item array is parallel to its detail array: the detail at index i describes the
        // item at index i.
        final String[] jsItems = ResourceHelper.getStringArray(R.array.js_item);
        final String[] jsDetails = ResourceHelper.getStringArray(R.array.js_detail);
        final String[] xsItems = ResourceHelper.getStringArray(R.array.xs_item);
        final String[] xsDetails = ResourceHelper.getStringArray(R.array.xs_detail);

        final LinearLayout layout = (LinearLayout) view.findViewById(R.id.jx_root_ll);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.jx_menu_rv);
        final DetailAdapter adapter = (DetailAdapter) recyclerView.getAdapter();

        SexagenaryCalculator sexagesimalCycle = new SexagenaryCalculator();
        sexagesimalCycle.setDate(year,month,day);
        // The result picks one lukbad entry, so it must fall within that array's bounds.
        int godsIndex = LunarCalendarUtils.getGodsIndex(sexagesimalCycle.getMonthBranch(),sexagesimalCycle.getDayStem(),sexagesimalCycle.getDayBranch());

        // Entry format: "<js names separated by spaces>:<xs names separated by spaces>"
        String lukBadString = ResourceHelper.getStringArray(R.array.lukbad)[godsIndex];
        // The entry needs a ':'; without one, split has a single element and reading split[1]
        // throws. For example "A B:C" gives jsNames [A, B] and xsNames [C].
        final String[] split = lukBadString.split(":");
        final String[] jsNames = split[0].split(" ");
        final String[] xsNames = split[1].split(" ");

        // This list is both handed to the adapter and captured by the listener, so the listener's
        // clear and refill change the adapter's data before setItems notifies it.
        final List<String> list = new ArrayList<>();
        for (String name : jsNames)
        {
            // Once a name matches, it is reassigned to the combined text, for example "A" with
            // detail "d" becomes "A:\nd". Later entries are then compared against that text, so in
            // practice only the first match is used, and a name absent from jsItems is dropped.
            for (int i = 0; i < jsItems.length; i++)
            {
                if (name.equals(jsItems[i])){
                    name = name + ":\n" + jsDetails[i];
                    list.add(name);
                }
            }
        }
        adapter.setItems(list);

        final RadioButton jsRb= (RadioButton) view.findViewById(R.id.jx_js_rb);
        final RadioButton xsRb= (RadioButton) view.findViewById(R.id.jx_xs_rb);
        final RadioGroup radioGroup= (RadioGroup) view.findViewById(R.id.jx_menu_rg);

        // The last bind's listener is removed before the button is checked, so this does not
        // trigger a rebuild with that day's lists; the 吉神 list was already set above.
        radioGroup.setOnCheckedChangeListener(null);
        radioGroup.check(R.id.jx_js_rb);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId)
            {
                // The checked button's position among the group's children chooses the list, so
                // case 0 is the group's first child and case 1 its second.
                RadioButton rb = (RadioButton) rg.findViewById(checkedId);
                int index = rg.indexOfChild(rb);
                // Without clearing, each switch would append to the previous list.
                list.clear();
                switch (index)
                {
                    case 0:
                        for (String name : jsNames)
                        {
                            for (int i = 0; i < jsItems.length; i++)
                            {
                                if (name.equals(jsItems[i])){
                                    name = name + ":\n" + jsDetails[i];
                                    list.add(name);
                                }
                            }
                        }
                        adapter.setItems(list);
                        break;

                    case 1:
                        for (String name : xsNames)
                        {
                            for (int i = 0; i < xsItems.length; i++)
                            {
                                if (name.equals(xsItems[i])){
                                    name = name + ":\n" + xsDetails[i];
                                    list.add(name);
                                }
                            }
                        }
                        adapter.setItems(list);
                        break;
                }

                // Both buttons are reset to red text, then only the checked one is set to the
                // light color.
                jsRb.setTextColor(ResourceHelper.getColor(R.color.default_red));
                xsRb.setTextColor(ResourceHelper.getColor(R.color.default_red));
                rb.setTextColor(ResourceHelper.getColor(R.color.default_light));
            }
        });

        // This initial styling matches the 吉神 button being checked: light text on it and red text
        // on the other.
        layout.setBackgroundColor(ResourceHelper.getColor(R.color.default_light));
        jsRb.setBackgroundResource(R.drawable.rb_lunar_red);
        jsRb.setTextColor(ResourceHelper.getColor(R.color.default_light));
        xsRb.setBackgroundResource(R.drawable.rb_lunar_red);
        xsRb.setTextColor(ResourceHelper.getColor(R.color.default_red));
    }

    /**
     * Caches the row's TextView so binding does not search the view tree again.
     */
    private static final class TitleHolder extends RecyclerView.ViewHolder
    {
        private TextView titleView;

        private TitleHolder(View itemView)
        {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.jx_item_tv);
        }
    }

    private static final class DetailAdapter extends RecyclerView.Adapter<TitleHolder>
    {
        /**
         * A single span instance is created per adapter and applied to every row's text.
         */
        private TextAppearanceSpan titleSpan;
        private LayoutInflater inflater;
        private List<String> items;

        private DetailAdapter(Context mContext)
        {
            titleSpan = new TextAppearanceSpan(mContext, R.style.jx_detail_title);
            inflater = LayoutInflater.from(mContext);
        }

        /**
         * Keeps the caller's list by reference rather than a copy, which is why the radio
         * listener's changes reach the adapter.
         */
        private void setItems(List<String> items)
        {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount()
        {
            // items is only set by setItems, so this must not run before the first bind.
            return items.size();
        }

        @Override
        public TitleHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return createHolder(parent,viewType);
        }

        @Override
        public void onBindViewHolder(TitleHolder holder, int position)
        {
            bindItem(holder,position);
        }

        public void bindItem(TitleHolder holder, int position)
        {
            String string = items.get(position);
            // Style the title part up to and including the first ':'
            int index = string.indexOf(":") + 1;
            Spannable spannable = new SpannableString(string);
            spannable.setSpan(titleSpan,0,index,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Text color is set on every bind because rows are recycled.
            holder.titleView.setTextColor(ResourceHelper.getColor(R.color.default_dark));
            holder.titleView.setText(spannable);
        }

        public TitleHolder createHolder(ViewGroup parent, int viewType)
        {
            return new TitleHolder(inflater.inflate(R.layout.fm_d_jx_item,parent,false));
        }
    }

    private static final class SpacingDecoration extends RecyclerView.ItemDecoration
    {
        private Context context;

        private SpacingDecoration(Context mContext)
        {
            context = mContext;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            final int position = parent.getChildAdapterPosition(view);
            final int count = parent.getAdapter().getItemCount();
            // Each row except the last gets a bottom gap, so no space trails the final item.
            if (position != count - 1)
            {
                // Converts 16 dp to pixels for the context's screen density.
                outRect.bottom = (int) DensityUtil.dipToPx(context,16F);
            }
        }
    }
}
