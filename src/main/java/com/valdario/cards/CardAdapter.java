/*
 * Feeds the card list with a fixed pair of cards: position 0 maps to a month card and position 1
 * to a lunar card. createHolder inflates each card, and its own bind fills it. Clicks on a
 * lunar-layout card reach the registered OnCardClickListener, with the view's tag as the reported
 * position.
 */
package com.valdario.cards;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdario.R;

public final class CardAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private static final int TYPE_MONTH = 0;
    private static final int TYPE_LUNAR = 1;
    private static final int TYPE_HOLIDAY = 2;

    private LayoutInflater inflater;
    private OnCardClickListener listener;

    public CardAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A fixed count, so only positions 0 and 1 are ever requested.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        switch (position) {
            case 0:
                type = TYPE_MONTH;
                break;

            case 1:
                type = TYPE_LUNAR;
                break;

            case 2:
                type = TYPE_HOLIDAY;
                break;

            default:
                type = position;
                break;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseCardHolder) holder, position);
    }

    public void setOnCardClickListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    /**
     * The position is ignored; each holder loads its own data in bind.
     */
    public void bindHolder(BaseCardHolder viewHolder, int position) {
        viewHolder.bind();
    }

    public BaseCardHolder createHolder(ViewGroup parent, int viewType) {
        BaseCardHolder viewHolder = null;
        View view;
        switch (viewType) {
            case TYPE_MONTH:
                view = inflater.inflate(R.layout.card_month,
                        parent, false);
                viewHolder = new MonthCardHolder(view);
                break;

            case TYPE_LUNAR:
                view = inflater.inflate(R.layout.card_lunar,
                        parent, false);
                view.setOnClickListener(this);
                // onClick reports this tag rather than the adapter position, so a click on this
                // card always reports 1.
                view.setTag(1);
                viewHolder = new LunarCardHolder(view);
                break;

            case TYPE_HOLIDAY:
                view = inflater.inflate(R.layout.card_lunar,
                        parent, false);
                view.setOnClickListener(this);
                view.setTag(1);
                viewHolder = new LunarCardHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The cast expects an Integer tag, which createHolder sets on every view it gives this
            // listener.
            listener.onCardClick((Integer) v.getTag());
        }
    }

    public interface OnCardClickListener {
        void onCardClick(int position);
    }
}
