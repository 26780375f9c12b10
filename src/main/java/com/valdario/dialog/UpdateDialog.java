/*
 * Presents an available app update from an UpdateInfo: its version with size, its description, an
 * update button and an ignore button. Both buttons dismiss the dialog. The update button first
 * calls the listener given to setListener, if any.
 */
package com.valdario.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdario.R;
import com.valdario.res.bean.net.UpdateInfo;
import com.valdario.util.ResourceHelper;

public final class UpdateDialog extends BaseDialog implements View.OnClickListener {

    private RelativeLayout rootLayout;

    private TextView titleView;

    private TextView versionView;

    private TextView descView;

    private TextView updateButton;

    private TextView ignoreButton;

    private UpdateListener listener;

    public UpdateDialog(Context context, UpdateInfo updateInfo) {
        super(context);
        this.setContentView(R.layout.dia_update);
        this.rootLayout = this.findViewById(R.id.dia_update_root_rl);
        this.titleView = this.findViewById(R.id.dia_update_title_tv);
        this.versionView = this.findViewById(R.id.dia_update_version_tv);
        // updateInfo must not be null. This line joins version, five spaces, size and an M suffix,
        // so version 2.1.0 with size 12 shows as 2.1.0     12M.
        this.versionView.setText(updateInfo.version + "     " + updateInfo.size + "M");
        this.descView = this.findViewById(R.id.dia_update_desc_tv);
        this.descView.setText(updateInfo.desc);
        this.updateButton = this.findViewById(R.id.dia_update_update_tv);
        this.updateButton.setOnClickListener(this);
        this.ignoreButton = this.findViewById(R.id.dia_update_ignore_tv);
        this.ignoreButton.setOnClickListener(this);
        this.rootLayout.setBackgroundResource(R.drawable.bg_dia_update);
        this.titleView.setTextColor(ResourceHelper.getColor(R.color.default_dark));
        this.versionView.setTextColor(ResourceHelper.getColor(R.color.default_dark));
        this.descView.setTextColor(ResourceHelper.getColor(R.color.default_dark));
        this.updateButton.setTextColor(ResourceHelper.getColor(R.color.default_green));
        this.ignoreButton.setTextColor(ResourceHelper.getColor(R.color.default_grey));
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dia_update_ignore_tv:
                this.dismiss();
                break;
            // The listener is called before dismiss, so it runs while the dialog is still showing;
            // without a listener, the button only closes the dialog.
            case R.id.dia_update_update_tv:
                if (this.listener != null) {
                    this.listener.onUpdateClicked();
                }

                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Lets the caller act on a press of the update button; ignore presses are not reported.
     */
    public interface UpdateListener {

        void onUpdateClicked();

    }
}
