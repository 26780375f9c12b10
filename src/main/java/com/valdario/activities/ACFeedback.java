/*
 * Collects feedback text and an optional contact address and sends them through HttpService. A tap
 * on submit passes through a chain of checks, and each failed check shows a toast and stops: a
 * request already running, empty content, content under 18 characters, or a contact that does not
 * split into exactly two parts around "@". The submitting flag is set when the request starts and
 * cleared in the callback, so further taps meanwhile are refused.
 */
package com.valdario.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valdario.R;
import com.valdario.util.ResourceHelper;
import com.valdario.util.ToastHelper;
import com.valdario.util.VersionUtil;
import com.valdario.calendar.analytics.AnalyticsManager;
import com.valdario.res.network.Callback;
import com.valdario.res.network.HttpService;
import com.valdario.dialog.ProgressDialog;

public final class ACFeedback extends TitleBarActivity {
    private EditText contentEt;
    private EditText contactEt;
    private Button submitBtn;

    /**
     * True while a request is in flight; onClick checks it first, and only the request callback
     * resets it.
     */
    private boolean submitting;

    @Override
    String provideTitle() {
        return ResourceHelper.getString(R.string.title_feedback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_submit_btn:
                if (submitting) {
                    ToastHelper.showToast(this, R.string.feedback_submitting);
                    break;
                }
                String content = contentEt.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastHelper.showToast(this, R.string.feedback_null);
                    break;
                }
                // The length is taken after trimming, so 17 characters surrounded by spaces is
                // still rejected.
                if (content.length() < 18) {
                    ToastHelper.showToast(this, R.string.feedback_less);
                    break;
                }
                String contact = contactEt.getText().toString().trim();
                if (!TextUtils.isEmpty(contact)) {
                    // 判断是否包含了邮箱链接@标识
                    if (!contact.contains("@")) {
                        ToastHelper.showToast(this, R.string.need_correct_mail);
                        break;
                    } else {
                        // 判断邮箱格式合法性
                        String[] split = contact.split("@");
                        if (split.length != 2) {
                            ToastHelper.showToast(this, R.string.need_correct_mail);
                            break;
                        }
                    }
                }

                // 统计反馈点击
                AnalyticsManager.getInstance().trackClickFeedback();
                // 提交反馈信息
                final ProgressDialog progressDialog = new ProgressDialog(this, null);
                progressDialog.showIn(getWindow().getDecorView());
                // Set before the request is sent, so any tap before the callback runs hits the
                // submitting check.
                submitting = true;
                HttpService.getInstance(this).sendFeedback(content, contact, new Callback<Void>() {
                    @Override
                    public void onResult(Void nullResult, String message, boolean success) {
                        // Fields are emptied only on success, so the text stays for a retry after
                        // a failure; the dialog is dismissed and the flag cleared in both cases.
                        if (success) {
                            ToastHelper.showToast(ACFeedback.this, R.string.feedback_success);
                            contentEt.setText("");
                            contactEt.setText("");
                        } else {
                            ToastHelper.showToast(ACFeedback.this, message);
                        }
                        progressDialog.dismiss();
                        submitting = false;
                    }
                });
                break;

            // Clicks on any other view go to the parent class.
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_feedback);

        contentEt = (EditText) findViewById(R.id.feedback_content_et);
        contactEt = (EditText) findViewById(R.id.feedback_contact_et);
        submitBtn = (Button) findViewById(R.id.feedback_submit_btn);
        // setStateListAnimator exists from API 21; clearing it removes the default press animation
        // of the button.
        if (VersionUtil.isLollipopOrAbove()) {
            submitBtn.setStateListAnimator(null);
        }
        submitBtn.setOnClickListener(this);

        submitBtn.setBackgroundResource(R.drawable.bg_button);
        submitBtn.setTextColor(ResourceHelper.getColor(R.color.default_light));
        contentEt.setBackgroundResource(R.drawable.bg_edittext);
        contentEt.setHintTextColor(ResourceHelper.getColor(R.color.default_grey_hint));
        contentEt.setTextColor(ResourceHelper.getColor(R.color.default_dark));
        contactEt.setBackgroundResource(R.drawable.bg_edittext);
        contactEt.setHintTextColor(ResourceHelper.getColor(R.color.default_grey_hint));
        contactEt.setTextColor(ResourceHelper.getColor(R.color.default_dark));
    }
}
