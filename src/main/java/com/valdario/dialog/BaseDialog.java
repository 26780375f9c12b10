/*
 * Base for the package's dialogs, building each with the shared DiaBase style.
 */
package com.valdario.dialog;

import android.app.Dialog;
import android.content.Context;

import com.valdario.R;

abstract class BaseDialog extends Dialog {

    BaseDialog(Context context) {
        super(context, R.style.DiaBase);
    }
}
