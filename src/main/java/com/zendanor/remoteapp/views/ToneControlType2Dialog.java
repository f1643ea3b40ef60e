/*
 * Shows and edits the receiver's tone control through a control object that exists only while the
 * dialog is shown. refresh() must supply the manager before show(). show() then creates the
 * control and reads its current status, and initialize() rebuilds the text and the three button
 * rows from the renderer's setup capability. Each click sends one field, stepped from the last
 * reported bass or treble value and clamped to the capability range, with the other fields left
 * unset; the default button sends both defaults at once. Device notifications update the shown
 * status only while the control is live, and dismiss() releases the control and clears the state
 * tied to it.
 */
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
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.ToneControlType2Control;
import com.zendanor.remoteapp.service.ToneControlType2Listener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability.DeviceSetupInfo.SetupToneControlType2;
import com.zendanor.remoteapp.service.status.ToneControlType2;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.VariableSizeTextView;

/**
 * Dialog of the tone control (type 2) shortcut, laid out as the channel level dialog: an adjust
 * row (minus turns adjustment off, plus turns it on), bass and treble rows with minus and plus
 * buttons, a default button, and the renderer's setup and current status as text. Commands go
 * through a ToneControlType2Control that exists only between show() and dismiss(); a field that is
 * not being set is sent as -1.
 */
public class ToneControlType2Dialog extends CommonDialog {

    /** Row tags, told apart by the shared click listener. */
    private static final String ROW_ADJUST = "Adjust";
    /**
     * The listener matches these tags with equals; the bass and treble rows show labels from
     * string resources rather than this tag text.
     */
    private static final String ROW_BASS = "Bass";
    private static final String ROW_TREBLE = "Treble";

    /** Value sent for a field that is not being set. */
    private static final int NOT_SET = -1;

    /**
     * Kept across show/dismiss cycles because dismiss() does not clear it, so one refresh() serves
     * later shows; show() dereferences it without a null check.
     */
    private DlnaManagerCommon mDlnaManagerCommon = null;
    /**
     * Holds the latest status: first from the control in show(), then replaced by enabled
     * notifications, and set back to null in dismiss().
     */
    private ToneControlType2 mToneControlType2 = null;
    private ToneControlType2Control mToneControlType2Control = null;
    /**
     * True only while mToneControlType2Control is live; show() sets it and dismiss() clears it, so
     * notifications arriving after dismiss() are ignored.
     */
    private boolean mToneControlType2CtrlAvailabled = false;

    /**
     * Read again from the renderer on every initialize(), so each show uses the renderer's current
     * capability.
     */
    private SetupToneControlType2 mSetupToneControlType2 = null;

    private LinearLayout mSelectbarsLayout = null;
    private VariableSizeTextView mTitle = null;
    private Button mDefaultBtn = null;
    private ImageView mBackBtn = null;
    private TextView mSetupData = null;
    private TextView mGetData = null;

    /**
     * These flags are shown as 1 or 0, or as -1 (printed empty) when the renderer gives no setup
     * capability.
     */
    private int mControl = 0;
    private String mDispName = null;
    private int mGetTCType2 = 0;
    private int mSetTCType2 = 0;
    /** Ranges from the setup capability; -1 where they are not given. */
    private int mBassMin = -1;
    private int mBassMax = -1;
    private int mBassDefault = -1;
    private int mTrebleMin = -1;
    private int mTrebleMax = -1;
    private int mTrebleDefault = -1;

    /** Last values reported by the device; the minus and plus buttons step from them. */
    private int mBassValue = 0;
    private int mTrebleValue = 0;

    /**
     * Handed to the control when it is created; onNotifyStatusObtained does nothing, so only
     * onNotify changes the display.
     */
    private ToneControlType2Listener mOnToneControlType2Listener = new ToneControlType2Listener() {
        @Override
        public void onNotifyStatusObtained(ToneControlType2 status) {
        }

        @Override
        public void onNotify(ToneControlType2 status) {
            // A null status is dropped here, before updateDisp dereferences it.
            if (status != null && mToneControlType2CtrlAvailabled) {
                LogUtil.d("onToneControlType2Listener, ToneControlType2 Status : " + status.getStatus());
                updateDisp(status);
            }
        }
    };

    /**
     * One listener serves the return, default and every row button; the rows reuse the same minus
     * and plus ids, so the tag set in addRow tells which row was pressed.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            SoundEffect.start(1);
            int id = v.getId();

            if (id == R.id.channel_level_return) {
                LogUtil.d("close push");
                dismiss();

            } else if (id == R.id.minus_btn || id == R.id.plus_btn) {
                // Plus gives +1 and minus -1; on the adjust row the sign chooses on or off instead
                // of being added.
                int step = (id == R.id.plus_btn) ? 1 : -1;
                Object tag = v.getTag();
                if (ROW_ADJUST.equals(tag)) {
                    LogUtil.d("Tone control adjust push");
                    setToneControlType2((step > 0) ? ToneControlType2.ADJUST_ON : ToneControlType2.ADJUST_OFF,
                            NOT_SET, NOT_SET);
                } else if (ROW_BASS.equals(tag)) {
                    LogUtil.d("Bass push");
                    // Example: reported bass 5, range 0..6: plus sends 6; a second plus before any
                    // notification sends 6 again, because mBassValue stays 5 until the device
                    // reports back.
                    setToneControlType2(NOT_SET, stepValue(mBassValue, step, mBassMin, mBassMax), NOT_SET);
                } else if (ROW_TREBLE.equals(tag)) {
                    LogUtil.d("Treble push");
                    // Example: reported treble -6, minimum -6: minus computes -7, and stepValue
                    // clamps it back to -6.
                    setToneControlType2(NOT_SET, NOT_SET, stepValue(mTrebleValue, step, mTrebleMin, mTrebleMax));
                }

            } else if (id == R.id.set_to_default_btn) {
                LogUtil.d("Tone control default push");
                // Both defaults go in a single call; a default the capability does not give is -1,
                // which is the same value as NOT_SET.
                setToneControlType2(NOT_SET, mBassDefault, mTrebleDefault);
            }
        }
    };

    public ToneControlType2Dialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.IN();
        // Only the layout is set here; views are looked up in initialize(), which runs on every
        // show.
        setContentView(R.layout.channel_level);
    }

    /**
     * Creates the control once per show/dismiss cycle; refresh() must have supplied the manager.
     */
    @Override
    public void show() {
        // super.show() runs first, and on the first show it triggers onCreate, so the layout
        // exists before initialize() calls findViewById.
        super.show();

        LogUtil.IN();

        // This guard keeps a repeated show() without dismiss() from creating a second control.
        if (!mToneControlType2CtrlAvailabled) {
            mToneControlType2Control = mDlnaManagerCommon.createToneControlType2Control(
                    mOnToneControlType2Listener, true);
            // This first status is what setGetData shows; if it is null or not enabled, the status
            // text and the step base values stay as they were.
            mToneControlType2 = mToneControlType2Control.getToneControlType2(false);
            mToneControlType2CtrlAvailabled = true;
        }

        initialize();
    }

    @Override
    public void dismiss() {

        LogUtil.IN();

        // Only a live control is released; dismissing a dialog that was never shown goes straight
        // to super.dismiss().
        if (mToneControlType2CtrlAvailabled) {
            mToneControlType2Control.unInit();
            mToneControlType2Control = null;
            mToneControlType2 = null;
            mSetupToneControlType2 = null;
            mToneControlType2CtrlAvailabled = false;
        }

        super.dismiss();
    }

    protected void initialize() {
        // The renderer is read through the manager from refresh(); a null capability is handled in
        // setSetupData.
        mSetupToneControlType2 = mDlnaManagerCommon.getRenderer().getDeviceCapabilitySetupToneControlType2();
        mSetupData = (TextView) findViewById(R.id.setup_data);
        mGetData = (TextView) findViewById(R.id.get_data);
        mTitle = (VariableSizeTextView) findViewById(R.id.channel_level_title);
        mTitle.setText(getContext().getString(R.string.tonecontrol_type2_title));
        mBackBtn = (ImageView) findViewById(R.id.channel_level_return);
        mDefaultBtn = (Button) findViewById(R.id.set_to_default_btn);
        mSelectbarsLayout = (LinearLayout) findViewById(R.id.selectbars_layout);
        // Setup runs first so the ranges and rows are in place; setGetData then fills in the
        // values the rows step from.
        setSetupData();
        setGetData();
        // Row buttons get the listener inside addRow; only the back and default buttons are wired
        // here.
        mBackBtn.setOnClickListener(mClickListener);
        mDefaultBtn.setOnClickListener(mClickListener);
    }

    /**
     * Absent capability fields are kept as -1 (or null) and printed empty.
     */
    private void setSetupData() {
        // Clears the rows of an earlier show() so they are not listed twice.
        mSelectbarsLayout.removeAllViews();
        if (mSetupToneControlType2 != null) {
            mDispName = mSetupToneControlType2.getDispName();
            mBassMin = toInt(mSetupToneControlType2.getBassMin());
            mBassMax = toInt(mSetupToneControlType2.getBassMax());
            mBassDefault = toInt(mSetupToneControlType2.getBassDefaultValue());
            mTrebleMin = toInt(mSetupToneControlType2.getTrebleMin());
            mTrebleMax = toInt(mSetupToneControlType2.getTrebleMax());
            mTrebleDefault = toInt(mSetupToneControlType2.getTrebleDefaultValue());
            mControl = mSetupToneControlType2.isControl() ? 1 : 0;
            mGetTCType2 = mSetupToneControlType2.isEnableGetToneControlType2() ? 1 : 0;
            mSetTCType2 = mSetupToneControlType2.isEnableSetToneControlType2() ? 1 : 0;
        } else {
            mDispName = null;
            mBassMin = -1;
            mBassMax = -1;
            mBassDefault = -1;
            mTrebleMin = -1;
            mTrebleMax = -1;
            mTrebleDefault = -1;
            // With -1 here, the printout below leaves these fields empty instead of showing 0.
            mControl = -1;
            mGetTCType2 = -1;
            mSetTCType2 = -1;
        }

        StringBuffer sb = new StringBuffer();
        sb.append("Setup").append("\n");
        sb.append("Control : " + (mControl == -1 ? "" : mControl)).append("\n");
        sb.append("DispName : " + (mDispName == null ? "" : mDispName)).append("\n");
        sb.append("BassMin : " + (mBassMin == -1 ? "" : mBassMin)).append("\n");
        sb.append("BassDefault : " + (mBassDefault == -1 ? "" : mBassDefault)).append("\n");
        sb.append("BassMax : " + (mBassMax == -1 ? "" : mBassMax)).append("\n");
        sb.append("TrebleMin : " + (mTrebleMin == -1 ? "" : mTrebleMin)).append("\n");
        sb.append("TrebleDefault : " + (mTrebleDefault == -1 ? "" : mTrebleDefault)).append("\n");
        sb.append("TrebleMax : " + (mTrebleMax == -1 ? "" : mTrebleMax)).append("\n");
        sb.append("GetToneControl : " + (mGetTCType2 == -1 ? "" : mGetTCType2)).append("\n");
        sb.append("SetToneControl : " + (mSetTCType2 == -1 ? "" : mSetTCType2));
        mSetupData.setText(sb);

        // The adjust row uses its tag as its visible label.
        addRow(ROW_ADJUST, ROW_ADJUST);
        addRow(ROW_BASS, getContext().getString(R.string.wd_bass));
        addRow(ROW_TREBLE, getContext().getString(R.string.wd_treble));
    }

    /**
     * Null becomes -1; any other string must parse as a decimal integer, or Integer.valueOf throws
     * NumberFormatException. For example, "12" gives 12.
     */
    private static int toInt(String value) {
        return (value != null) ? Integer.valueOf(value) : -1;
    }

    /**
     * One step from value, held inside min..max where they are given.
     */
    private static int stepValue(int value, int step, int min, int max) {
        // Example: value 10, step 1, range 0..10 gives 11, which is clamped to 10; with max -1 the
        // 11 is returned unchanged.
        int next = value + step;
        if (min != -1 && next < min) {
            next = min;
        }
        if (max != -1 && next > max) {
            next = max;
        }
        return next;
    }

    /**
     * One row of level_select_layout; its buttons carry the row tag for the shared listener.
     */
    private void addRow(String tag, String label) {
        LayoutInflater factory = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The panel is inflated without a parent and then attached to the select bar layout by
        // addView at the end.
        LinearLayout panel = (LinearLayout) factory.inflate(R.layout.level_select_layout, null);
        TextView btnTag = (TextView) panel.findViewById(R.id.btn_tag);
        btnTag.setText(label);
        Button minusBtn = (Button) panel.findViewById(R.id.minus_btn);
        Button plusBtn = (Button) panel.findViewById(R.id.plus_btn);
        minusBtn.setTag(tag);
        plusBtn.setTag(tag);
        minusBtn.setOnClickListener(mClickListener);
        plusBtn.setOnClickListener(mClickListener);
        mSelectbarsLayout.addView(panel);
    }

    /**
     * Only status 1 updates the text and the values the buttons step from.
     */
    private void setGetData() {
        // A status that is null or not enabled leaves the previous text and step values in place.
        if ((mToneControlType2 != null) && (mToneControlType2.getStatus() == ToneControlType2.STATUS_ENABLE)) {
            StringBuffer sb = new StringBuffer();
            sb.append("GetToneControl").append("\n");
            sb.append("Status : " + mToneControlType2.getStatus()).append("\n");
            sb.append("Adjust : " + mToneControlType2.getAdjust()).append("\n");
            sb.append("BassLevel : " + mToneControlType2.getBassLevel()).append("\n");
            sb.append("BassValue : " + mToneControlType2.getBassValue()).append("\n");
            sb.append("TrebleLevel : " + mToneControlType2.getTrebleLevel()).append("\n");
            sb.append("TrebleValue : " + mToneControlType2.getTrebleValue());
            mGetData.setText(sb);

            // These become the base for the next minus or plus press until another enabled status
            // arrives.
            mBassValue = mToneControlType2.getBassValue();
            mTrebleValue = mToneControlType2.getTrebleValue();
        }
    }

    private void updateDisp(ToneControlType2 status) {
        LogUtil.d("ToneControlType2 updateDisp : " + status);
        // A notification that is not enabled is discarded, and the previously shown status stays.
        if (status.getStatus() == ToneControlType2.STATUS_ENABLE) {
            mToneControlType2 = status;
            setGetData();
        }
    }

    private void setToneControlType2(int adjust, int bass, int treble) {
        // The control is null after dismiss(), so a late click sends nothing.
        if (mToneControlType2Control != null) {
            LogUtil.d("setToneControlType2 Adjust : " + adjust + ", Bass : " + bass + ", Treble : " + treble);
            // All three fields are sent on every call; unset fields travel as -1.
            mToneControlType2Control.setToneControlType2(adjust, bass, treble);
        }
    }

    /**
     * Supplies the manager that show() and initialize() need; call it before show().
     */
    @Override
    public void refresh(DlnaManagerCommon dlnaMngCmn) {
        // This only stores the manager; it takes effect on the next show().
        this.mDlnaManagerCommon = dlnaMngCmn;
    }
}
