/*
 * Dialog that uses the app's progress dialog theme and sets the progress_dialog layout as soon as
 * it is constructed.
 */
package com.zendanor.remoteapp.widget;

import android.app.Dialog;
import android.content.Context;

import com.zendanor.remoteapp.R;

public class TransparentProgressDialog extends Dialog {
    public TransparentProgressDialog(Context context) {
        super(context, R.style.Theme_ProgressDialog);
        setContentView(R.layout.progress_dialog);
    }
}
