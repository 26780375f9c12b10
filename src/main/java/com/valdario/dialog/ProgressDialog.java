/*
 * Builds a progress view with a spinner tinted in a light color. Only when a message is given, it
 * also shows a light-colored text line. The layout is inflated with the inherited context and set
 * as the dialog's content.
 */
package com.valdario.dialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valdario.R;
import com.valdario.util.ResourceHelper;

public final class ProgressDialog extends CommonDialog {

    private ContentLoadingProgressBar progressBar;

    private TextView messageView;

    public ProgressDialog(Context context, String message) {
        super(context);

        View contentView = LayoutInflater.from(this.context).inflate(R.layout.dia_progress, null);

        this.progressBar = contentView.findViewById(R.id.dia_progress_clpb);
        // MULTIPLY blends the default_light color into the spinner drawable's pixels to tint it.
        this.progressBar.getIndeterminateDrawable().setColorFilter(ResourceHelper.getColor(R.color.default_light), PorterDuff.Mode.MULTIPLY);

        // For a null message, messageView stays null and the text view keeps whatever visibility
        // the layout gives it.
        if (message != null) {
            this.messageView = contentView.findViewById(R.id.dia_progress_msg_tv);
            this.messageView.setTextColor(ResourceHelper.getColor(R.color.default_light));
            this.messageView.setVisibility(View.VISIBLE);
            this.messageView.setText(message);
        }

        this.setContentView(contentView);
    }
}
