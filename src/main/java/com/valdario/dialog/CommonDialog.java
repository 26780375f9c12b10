package com.valdario.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Keeps the context for subclasses and shows their content view centred over a given view until
 * dismiss is called.
 */
public abstract class CommonDialog {

    protected final Context context;

    private PopupWindow window;

    protected CommonDialog(Context context) {
        this.context = context;
    }

    protected void setContentView(View contentView) {
        // Subclasses must call this before showIn or dismiss.
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showIn(View parent) {
        // Centred in the parent's window with no offset.
        window.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        window.dismiss();
    }
}
