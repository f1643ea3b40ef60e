/*
 * Lets the user rename one zone, using mZone as a 1-based index into mNamesStrings to get the
 * current name. onCreate inflates the layout, and initScreen fills a text field and a radio group
 * of preset names; choosing a radio copies its label into the field. The name goes out through
 * setZoneName to the HomeControl passed in. That happens either on an editor action whose text
 * passes the MATCHES_STRICT pattern or on OK. onPaused releases that HomeControl and clears the
 * field, so sending has to happen before the activity pauses.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendanor.remoteapp.Ascii7InputFilter;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.ContentSearchEditText;
import com.zendanor.remoteapp.widget.ContentSearchEditTextListener;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;

public class ZoneNameEditDialog extends CommonDialog implements View.OnClickListener, ContentSearchEditTextListener {
    /**
     * Matches one or more characters from letters, digits and the ranges space to slash, colon to
     * @, [ to backtick and { to tilde, which together cover printable ASCII from space to tilde;
     * an empty string fails because of the +.
     */
    private static final String MATCHES_STRICT = "^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$";
    private ContentSearchEditText mNameEdit;
    private DlnaManagerCommon mDlnaManagerCommon;
    private RendererInfo mRendererInfo;
    private HomeControl mHomeControl;
    /**
     * Current names indexed by zone minus one, so zone 1 reads element 0.
     */
    private String[] mNamesStrings;
    private int mZone;

    public ZoneNameEditDialog(Context context, HomeControl homeControl, int theme, int zone,
        String[] nameStrings) {
        super(context, theme);
        mHomeControl = homeControl;
        mZone = zone;
        mNamesStrings = nameStrings;
    }

    /**
     * Called when the Activity is paused
     */
    @Override
    public void onPaused() {
        LogUtil.IN();
        super.onPaused();

        // Release happens only once; after it mHomeControl is null, so setZoneName has nothing to
        // send through.
        if (mHomeControl != null) {
            mHomeControl.unInit();
            mHomeControl = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.IN();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zone_name_edit_dialog);

        initScreen();
    }

    /**
     * Initialize Menu
     */
    private void initScreen() {
        LogUtil.IN();

        mNameEdit = (ContentSearchEditText) findViewById(R.id.ZoneNameEditText);

        // Trimming removes surrounding spaces before the name is shown and compared with the
        // presets; mZone must be at least 1 and no larger than the array length.
        String nameString = mNamesStrings[mZone - 1].trim();
        mNameEdit.setText(nameString);
        mNameEdit.setSelection(nameString.length());

        // LengthFilter caps the text at 10 characters. These filters also apply to text set later,
        // including the radio labels copied in by the change listener.
        InputFilter[] filters =
            new InputFilter[] { new InputFilter.LengthFilter(10), new Ascii7InputFilter() };
        mNameEdit.setFilters(filters);
        mNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Each editor action checks the whole field again. Valid text is sent at once, but
                // the dialog closes only on Done, so an action such as Next sends the name and
                // keeps the dialog open.
                if (v.getText().toString().matches(MATCHES_STRICT)) {
                    String conv = v.getText().toString();
                    setZoneName(conv);

                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        dismiss();
                    }
                } else {
                    // Text that fails the pattern, including an empty field, opens an input error
                    // alert and nothing is sent.
                    DialogManager dm = new DialogManager(getContext());
                    dm.createAlertDialog(DialogManager.Alert.ALERT_INPUT_ERROR,
                        DumbDialogOnClickListener.getInstance());
                    dm.show();
                }

                // Returning false leaves the action unconsumed, so the default IME handling still
                // runs.
                return false;
            }
        });
        mNameEdit.setContentSearchEditTextListener(this);

        Button okButton = (Button) findViewById(R.id.OkButton);
        okButton.setOnClickListener(this);
        Button cancelButton = (Button) findViewById(R.id.CancelButton);
        cancelButton.setOnClickListener(this);

        RadioButton radioButton1 = (RadioButton) findViewById(R.id.radio1);
        RadioButton radioButton2 = (RadioButton) findViewById(R.id.radio2);
        RadioButton radioButton3 = (RadioButton) findViewById(R.id.radio3);
        RadioButton radioButton4 = (RadioButton) findViewById(R.id.radio4);
        RadioButton radioButton5 = (RadioButton) findViewById(R.id.radio5);
        RadioButton radioButton6 = (RadioButton) findViewById(R.id.radio6);
        RadioButton radioButton7 = (RadioButton) findViewById(R.id.radio7);
        RadioButton radioButton8 = (RadioButton) findViewById(R.id.radio8);
        RadioButton radioButton9 = (RadioButton) findViewById(R.id.radio9);
        RadioButton radioButton10 = (RadioButton) findViewById(R.id.radio10);
        RadioButton radioButton11 = (RadioButton) findViewById(R.id.radio11);
        RadioButton radioButton12 = (RadioButton) findViewById(R.id.radio12);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        // Label offered for the zone's default name; zones outside 1 to 4 leave it empty.
        String zoneLabel = "";
        if (mZone == 1) {
            zoneLabel = "MAIN ZONE";
        } else if (mZone == 2) {
            zoneLabel = "ZONE2";
        } else if (mZone == 3) {
            zoneLabel = "ZONE3";
        } else if (mZone == 4) {
            zoneLabel = "ZONE4";
        }

        // index records which of the ten presets matched, ignoring case; 0 means a custom name.
        // The group is checked here, before the change listener is attached, so the initial check
        // plays no sound and does not rewrite the field.
        int index = 0;
        if (nameString.equalsIgnoreCase("Theater")) {
            radioGroup.check(R.id.radio1);
            index = 1;
        } else if (nameString.equalsIgnoreCase("Living Rm")) {
            radioGroup.check(R.id.radio2);
            index = 2;
        } else if (nameString.equalsIgnoreCase("Family Rm")) {
            radioGroup.check(R.id.radio3);
            index = 3;
        } else if (nameString.equalsIgnoreCase("Guest Rm")) {
            radioGroup.check(R.id.radio4);
            index = 4;
        } else if (nameString.equalsIgnoreCase("Kitchen")) {
            radioGroup.check(R.id.radio5);
            index = 5;
        } else if (nameString.equalsIgnoreCase("Dinning")) {
            radioGroup.check(R.id.radio6);
            index = 6;
        } else if (nameString.equalsIgnoreCase("M. Bedroom")) {
            radioGroup.check(R.id.radio7);
            index = 7;
        } else if (nameString.equalsIgnoreCase("Bedroom")) {
            radioGroup.check(R.id.radio8);
            index = 8;
        } else if (nameString.equalsIgnoreCase("Den")) {
            radioGroup.check(R.id.radio9);
            index = 9;
        } else if (nameString.equalsIgnoreCase("Office")) {
            radioGroup.check(R.id.radio10);
            index = 10;
        }

        // On a preset match, radios 1 to 10 keep the fixed preset order so the matched id stays
        // checked. Radio 11 offers the zone label and radio 12 is hidden.
        if (index > 0) {
            radioButton1.setText("Theater");
            radioButton2.setText("Living Rm");
            radioButton3.setText("Family Rm");
            radioButton4.setText("Guest Rm");
            radioButton5.setText("Kitchen");
            radioButton6.setText("Dinning");
            radioButton7.setText("M. Bedroom");
            radioButton8.setText("Bedroom");
            radioButton9.setText("Den");
            radioButton10.setText("Office");
            radioButton11.setText(zoneLabel);
            radioButton12.setVisibility(View.GONE);
        } else {
            // A custom name takes radio 1 and is checked, which moves the presets to radios 2 to
            // 11. Radio 12 offers the zone label unless the name already equals it; for example,
            // zone 2 named "zone2" hides it.
            radioButton1.setText(nameString);
            radioButton2.setText("Theater");
            radioButton3.setText("Living Rm");
            radioButton4.setText("Family Rm");
            radioButton5.setText("Guest Rm");
            radioButton6.setText("Kitchen");
            radioButton7.setText("Dinning");
            radioButton8.setText("M. Bedroom");
            radioButton9.setText("Bedroom");
            radioButton10.setText("Den");
            radioButton11.setText("Office");
            if (nameString.equalsIgnoreCase(zoneLabel)) {
                radioButton12.setVisibility(View.GONE);
            } else {
                radioButton12.setText(zoneLabel);
            }

            radioGroup.check(R.id.radio1);
        }

        int id = radioGroup.getCheckedRadioButtonId();
        LogUtil.d("id = " + id);

        RadioButton checkedButton = (RadioButton) findViewById(id);
        // The first setText came before the filters were installed; setting the text again runs it
        // through them, and the caret moves to the end.
        mNameEdit.setText(nameString);
        mNameEdit.setSelection(mNameEdit.getText().length());

        radioGroup
            .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Choosing a radio replaces whatever was typed with that radio's label and
                    // puts the caret at the end.
                    SoundEffect.start(1);
                    RadioButton checkedButton = (RadioButton) findViewById(checkedId);
                    mNameEdit.setText(checkedButton.getText());
                    mNameEdit.setSelection(mNameEdit.getText().length());
                }
            });
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManager) {
        LogUtil.IN();

        // Needs a non-null manager, because getRenderer is called on it at once.
        mDlnaManagerCommon = dlnaManager;
        mRendererInfo = mDlnaManagerCommon.getRenderer();
    }

    @Override
    public void onClick(View v) {
        SoundEffect.start(1);
        int id = v.getId();

        switch (id) {
        case R.id.CancelButton:
            // Cancel clears the shared function-executing flag before closing; no name is sent.
            HomeStatusHolder.setFunctionExecuting(false);
            dismiss();
            break;

        case R.id.OkButton:
            // OK sends the field text as it stands and then closes.
            setZoneName(mNameEdit.getText().toString());
            dismiss();
            break;

        default:
            break;
        }
    }

    public void setZoneName(String conv) {
        LogUtil.IN();

        // Sends the 1-based zone number with the new name; mHomeControl must still be set, since
        // onPaused clears it.
        mHomeControl.editZoneName(mZone, conv);
    }

    @Override
    public void onBackKeyDown() {
        LogUtil.IN();

        // Back closes the dialog without sending the name.
        dismiss();
    }
}
