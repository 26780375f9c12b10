/*
 * Base for the card rows: it keeps the item view's context for subclasses, and each subclass fills
 * its own views in bind.
 */
package com.valdario.cards;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

abstract class BaseCardHolder extends RecyclerView.ViewHolder {
    Context context;

    BaseCardHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }

    public abstract void bind();
}
