package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DialogLevelControl;
import com.zendanor.remoteapp.service.DialogLevelListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability.DeviceSetupInfo.SetupDialogLevel;
import com.zendanor.remoteapp.service.status.DialogLevel;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.VariableSizeTextView;

/**
 * Dialog of the dialog level shortcut, laid out as the channel level dialog: an adjust row
 * (minus turns adjustment off, plus turns it on) and a level row with minus and plus buttons, a
 * default button, and the renderer's setup and current status as text. Commands go through a
 * DialogLevelControl that exists only between show() and dismiss().
 */
public class DialogLevelDialog extends CommonDialog {

    /** Row tags, told apart by the shared click listener. */
    private static final String ROW_ADJUST = "Adjust";
    private static final String ROW_LEVEL = "Level";

    private DlnaManagerCommon mDlnaManagerCommon = null;
    private DialogLevel mDialogLevel = null;
    private DialogLevelControl mDialogLevelControl = null;
    /**
     * True only while mDialogLevelControl is live; show() sets it and dismiss() clears it, so
     * notifications arriving after dismiss() are ignored.
     */
    private boolean mDialogLevelCtrlAvailabled = false;

    private SetupDialogLevel mSetupDialogLevel = null;

    private LinearLayout mSelectbarsLayout = null;
    private VariableSizeTextView mTitle = null;
    private Button mDefaultBtn = null;
    private ImageView mBackBtn = null;
    private TextView mSetupData = null;
    private TextView mGetData = null;

    private int mControl = 0;
    private String mDispName = null;
    private String mFuncName = null;
    private int mGetDialogLv = 0;
    private int mSetDialogLv = 0;
    /** Range from the setup capability; -1 where it is not given. */
    private int mMin = -1;
    private int mMax = -1;
    private int mDefault = -1;

    /** Last value reported by the device; the minus and plus buttons step from it. */
    private int mValue = 0;

    private DialogLevelListener mOnDialogLevelListener = new DialogLevelListener() {
        @Override
        public void onNotifyStatusObtained(DialogLevel dialogLevel) {
        }

        @Override
        public void onNotify(DialogLevel dialogLevel) {
            if (dialogLevel != null && mDialogLevelCtrlAvailabled) {
                LogUtil.d("onDialogLevelListener, DialogLevel Status : " + dialogLevel.getStatus());
                updateDisp(dialogLevel);
            }
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            SoundEffect.start(1);
            int id = v.getId();

            if (id == R.id.channel_level_return) {
                LogUtil.d("close push");
                dismiss();

            } else if (id == R.id.minus_btn || id == R.id.plus_btn) {
                // On the adjust row the buttons mean off and on; on the level row they mean one
                // step down and one step up.
                boolean plus = (id == R.id.plus_btn);
                if (ROW_ADJUST.equals(v.getTag())) {
                    LogUtil.d("Dialog level adjust " + (plus ? "on" : "off") + " push");
                    setDialogLevelAdjust(plus ? DialogLevel.ADJUST_ON : DialogLevel.ADJUST_OFF);
                } else {
                    LogUtil.d("Dialog level " + (plus ? "plus" : "minus") + " push");
                    // One step from the last reported value, held inside the capability range.
                    int value = mValue + (plus ? 1 : -1);
                    if (mMin != -1 && value < mMin) {
                        value = mMin;
                    }
                    if (mMax != -1 && value > mMax) {
                        value = mMax;
                    }
                    setDialogLevelValue(value);
                }

            } else if (id == R.id.set_to_default_btn) {
                LogUtil.d("Dialog level default push");
                // With no default in the capability, the button sends nothing and only logs.
                if (mDefault != -1) {
                    setDialogLevelValue(mDefault);
                } else {
                    LogUtil.e("Dialog level default push err");
                }
            }
        }
    };

    public DialogLevelDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.IN();
        setContentView(R.layout.channel_level);
    }

    /**
     * Creates the control once per show/dismiss cycle; refresh() must have supplied the manager.
     */
    @Override
    public void show() {
        // super.show() comes first because the first show runs onCreate, which sets the layout
        // that initialize() looks its views up in.
        super.show();

        LogUtil.IN();

        // A show() while already shown keeps the existing control instead of creating a second
        // one, but initialize() still rereads the capability and rebuilds the rows.
        if (!mDialogLevelCtrlAvailabled) {
            mDialogLevelControl = mDlnaManagerCommon.createDialogLevelControl(mOnDialogLevelListener, true);
            mDialogLevel = mDialogLevelControl.getDialogLevel(false);
            mDialogLevelCtrlAvailabled = true;
        }

        initialize();
    }

    @Override
    public void dismiss() {

        LogUtil.IN();

        // A dismiss() with no preceding show() skips unInit(), since no control was created.
        if (mDialogLevelCtrlAvailabled) {
            mDialogLevelControl.unInit();
            mDialogLevelControl = null;
            mDialogLevel = null;
            mSetupDialogLevel = null;
            mDialogLevelCtrlAvailabled = false;
        }

        // The control is released before the dialog itself goes away.
        super.dismiss();
    }

    protected void initialize() {
        // Read again on every show(), so a capability that changed between shows is picked up.
        mSetupDialogLevel = mDlnaManagerCommon.getRenderer().getDeviceCapabilitySetupDialogLevel();
        mSetupData = (TextView) findViewById(R.id.setup_data);
        mGetData = (TextView) findViewById(R.id.get_data);
        mTitle = (VariableSizeTextView) findViewById(R.id.channel_level_title);
        mTitle.setText(getContext().getString(R.string.dialoglevel_title));
        mBackBtn = (ImageView) findViewById(R.id.channel_level_return);
        mDefaultBtn = (Button) findViewById(R.id.set_to_default_btn);
        mSelectbarsLayout = (LinearLayout) findViewById(R.id.selectbars_layout);
        setSetupData();
        setGetData();
        mBackBtn.setOnClickListener(mClickListener);
        mDefaultBtn.setOnClickListener(mClickListener);
    }

    /**
     * Absent capability fields are kept as -1 (or null) and printed empty.
     */
    private void setSetupData() {
        // Clears the rows of an earlier show() so they are not listed twice.
        mSelectbarsLayout.removeAllViews();
        if (mSetupDialogLevel != null) {
            mDispName = mSetupDialogLevel.getDispName();
            mFuncName = mSetupDialogLevel.getFuncName();
            // A min, max or default that is not a decimal integer makes Integer.valueOf throw
            // NumberFormatException out of show().
            mMin = (mSetupDialogLevel.getMin() != null) ? Integer.valueOf(mSetupDialogLevel.getMin()) : -1;
            mMax = (mSetupDialogLevel.getMax() != null) ? Integer.valueOf(mSetupDialogLevel.getMax()) : -1;
            mDefault = (mSetupDialogLevel.getDefaultValue() != null)
                    ? Integer.valueOf(mSetupDialogLevel.getDefaultValue()) : -1;
            // Flags print as 1 or 0. The -1 of the else branch appears only when the capability is
            // absent, and it prints as an empty value.
            mControl = mSetupDialogLevel.isControl() ? 1 : 0;
            mGetDialogLv = mSetupDialogLevel.isEnableGetDialogLevel() ? 1 : 0;
            mSetDialogLv = mSetupDialogLevel.isEnableSetDialogLevel() ? 1 : 0;
        } else {
            mDispName = null;
            mFuncName = null;
            mMin = -1;
            mMax = -1;
            mDefault = -1;
            mControl = -1;
            mGetDialogLv = -1;
            mSetDialogLv = -1;
        }

        StringBuffer sb = new StringBuffer();
        sb.append("Setup").append("\n");
        sb.append("Control : " + (mControl == -1 ? "" : mControl)).append("\n");
        sb.append("DispName : " + (mDispName == null ? "" : mDispName)).append("\n");
        sb.append("FuncName : " + (mFuncName == null ? "" : mFuncName)).append("\n");
        sb.append("MinRange : " + (mMin == -1 ? "" : mMin)).append("\n");
        sb.append("DefaultValue : " + (mDefault == -1 ? "" : mDefault)).append("\n");
        sb.append("MaxRange : " + (mMax == -1 ? "" : mMax)).append("\n");
        sb.append("GetDialogLevel : " + (mGetDialogLv == -1 ? "" : mGetDialogLv)).append("\n");
        sb.append("SetDialogLevel : " + (mSetDialogLv == -1 ? "" : mSetDialogLv));
        mSetupData.setText(sb);

        addRow(ROW_ADJUST);
        addRow(ROW_LEVEL);
    }

    /**
     * One row of level_select_layout; its buttons carry the row tag for the shared listener.
     */
    private void addRow(String tag) {
        LayoutInflater factory = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout panel = (LinearLayout) factory.inflate(R.layout.level_select_layout, null);
        TextView btnTag = (TextView) panel.findViewById(R.id.btn_tag);
        btnTag.setText(tag);
        Button minusBtn = (Button) panel.findViewById(R.id.minus_btn);
        Button plusBtn = (Button) panel.findViewById(R.id.plus_btn);
        minusBtn.setTag(tag);
        plusBtn.setTag(tag);
        minusBtn.setOnClickListener(mClickListener);
        plusBtn.setOnClickListener(mClickListener);
        mSelectbarsLayout.addView(panel);
    }

    /**
     * Only status 1 updates the text and the value the buttons step from.
     */
    private void setGetData() {
        // Any other status, or no status yet, leaves the text and mValue as they were. dismiss()
        // does not reset mValue, so the next show() steps from the previous cycle's value, or from
        // 0 if no enabled status has arrived.
        if ((mDialogLevel != null) && (mDialogLevel.getStatus() == DialogLevel.STATUS_ENABLE)) {
            StringBuffer sb = new StringBuffer();
            sb.append("GetDialogLevel").append("\n");
            sb.append("Status : " + mDialogLevel.getStatus()).append("\n");
            sb.append("Adjust : " + mDialogLevel.getAdjust()).append("\n");
            sb.append("Level : " + mDialogLevel.getLevel()).append("\n");
            sb.append("Value : " + mDialogLevel.getValue());
            mGetData.setText(sb);

            mValue = mDialogLevel.getValue();
        }
    }

    private void updateDisp(DialogLevel dialogLevel) {
        LogUtil.d("DialogLevel updateDisp : " + dialogLevel);
        if (dialogLevel.getStatus() == DialogLevel.STATUS_ENABLE) {
            // Notifications with another status are dropped, so mDialogLevel keeps the last
            // enabled one.
            mDialogLevel = dialogLevel;
            setGetData();
        }
    }

    private void setDialogLevelAdjust(int adjust) {
        // The control is null after dismiss(), so a late click sends nothing.
        if (mDialogLevelControl != null) {
            LogUtil.d("setDialogLevelAdjust : " + adjust);
            mDialogLevelControl.setDialogLeveladjust(adjust);
        }
    }

    private void setDialogLevelValue(int value) {
        if (mDialogLevelControl != null) {
            LogUtil.d("setDialogLevelValue : " + value);
            mDialogLevelControl.setDialogLevelvalue(value);
        }
    }

    /**
     * Supplies the manager that show() and initialize() need; call it before show().
     */
    @Override
    public void refresh(DlnaManagerCommon dlnaMngCmn) {
        // Only stores the manager; it is used at the next show(), not by a dialog that is already
        // showing.
        this.mDlnaManagerCommon = dlnaMngCmn;
    }
}
