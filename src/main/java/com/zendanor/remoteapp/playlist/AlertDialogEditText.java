/*
 * Builds a dialog whose body is inflated from a layout with a message line and an edit field, on
 * top of the builder kept by CommonAlertDialog. The caller adds buttons, shows the dialog and
 * reads the typed text back with getEditText.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zendanor.remoteapp.R;

public class AlertDialogEditText extends CommonAlertDialog {
    private static final boolean DEBUG = false;
    private EditText mEditText;

    public AlertDialogEditText(Context context, int message, int hint) {
        // Passing -1 makes the base constructor skip setMessage, so the message appears only in
        // the inflated text view.
        super(context, -1 );

        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.alert_dialog_text, null);
        setDialogView(root);

        TextView txt = (TextView)root.findViewById(R.id.alertdialog_text);
        txt.setText(message);
        mEditText = (EditText)root.findViewById(R.id.alertdialog_edittext);
        mEditText.setHint(hint);
    }

    public String getEditText() {
        return ((SpannableStringBuilder)mEditText.getText()).toString();
    }
}
