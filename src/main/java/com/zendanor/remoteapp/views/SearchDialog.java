/*
 * Dialog with one text field for entering a search keyword, prefilled from DlnaStatusHolder.
 * Pressing the editor action with text that matches MATCHES_STRICT marks the text as set and
 * dismisses the dialog; other text raises an alert asking for alphanumeric input. Callers read
 * isSearchTextSet and getSearchText after dismissal, and onStart resets the flag each time the
 * dialog starts.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;

public class SearchDialog extends CommonDialog {

    /**
     * Accepts one or more characters from letters, digits, space and the listed punctuation
     * ranges, all within printable ASCII; an empty string fails.
     */
    public static final String MATCHES_STRICT = "^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$";

    private boolean mIsSearchTextSet;

    private EditText mInputEdit = null;

    public SearchDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);

        mInputEdit = (EditText) findViewById(R.id.search_edit);
        mInputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;

                String text = v.getText().toString();

                if (text.matches(MATCHES_STRICT)) {
                    // With a key event only the key release acts, so a press and release pair does
                    // not act twice; a null event acts at once.
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        mIsSearchTextSet = true;
                        dismiss();
                    }
                } else {
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        DialogManager dialog = new DialogManager(getContext());
                        dialog.createAlertDialog(DialogManager.Alert.ALERT_ENTER_ALPHANUMERIC,
                                DumbDialogOnClickListener.getInstance());
                        dialog.show();
                    }
                }

                // Always false, so the action is not reported as consumed.
                return result;
            }
        });

        setOnShowListener(mShowListener);

        String keyword = DlnaStatusHolder.getSearchText();
        mInputEdit.setText(keyword);
    }

    @Override
    protected void onStart() {
        mIsSearchTextSet = false;
    }

    public boolean isSearchTextSet() {
        return mIsSearchTextSet;
    }

    public String getSearchText() {
        String searchText;
        if (mInputEdit != null) {
            searchText = mInputEdit.getText().toString();
        } else {
            // Before onCreate has run there is no field, so the stored keyword is returned
            // instead.
            searchText = DlnaStatusHolder.getSearchText();
        }

        return searchText;
    }

    DialogInterface.OnShowListener mShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
            // Requests the soft keyboard for the field once the dialog is on screen.
            imm.showSoftInput(mInputEdit, 0);
        }
    };
}
