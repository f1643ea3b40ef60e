/*
 * Lets the user rename one tuner preset, or ask for its default name, from a dialog showing the
 * preset's number, band and frequency. The constructor only stores the values. onCreate builds the
 * views through initView and focuses the name field, and onWindowFocusChanged then brings up the
 * keyboard. Pressing OK checks the name, sends it through TunerControl and closes the dialog. A
 * transparent progress dialog appears at that point and is closed by a timer after WAITTIME.
 * onPaused releases the TunerControl, so any later click returns at once.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.TunerControl;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * TunerPresetNameEditDialog
 */
public class TunerPresetNameEditDialog extends CommonDialog implements View.OnClickListener {

    // View ID(static)
    private static final int LAYOUT_ID = R.layout.tuner_preset_name_edit_dialog;
    private static final int DEFAULT_NUMBER_ID = R.id.tuner_preset_name_edit_dialog_default_name_view_number;
    private static final int DEFAULT_BAND_ID = R.id.tuner_preset_name_edit_dialog_default_name_view_band;
    private static final int DEFAULT_FREQ_ID = R.id.tuner_preset_name_edit_dialog_default_name_view_freq;
    private static final int PRESET_EDIT_TEXT_ID = R.id.tuner_preset_name_edit_dialog_edit_name;
    private static final int SET_DEFAULT_BUTTON_ID = R.id.tuner_preset_name_edit_dialog_default_button;
    private static final int CANCEL_BUTTON_ID = R.id.tuner_preset_name_edit_dialog_cancel_button;
    private static final int OK_BUTTON_ID = R.id.tuner_preset_name_edit_dialog_ok_button;
    /**
     * Allowed characters for a non-empty name, one or more from these ASCII ranges. OK also
     * accepts an empty name, which this pattern rejects on its own.
     */
    private static final String INPUT_DIGITS = "^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$";
    /**
     * Upper bound on the name's character count, checked when OK is pressed.
     */
    private static final int PRESET_NAME_MAX_LENGTH = 8;
    /**
     * Delay before the timer closes the progress dialog: 5000 ms, or five seconds after OK.
     */
    private static final int WAITTIME = 5000;// [ms]

    private String mPresetNumberString = null;
    private String mBandString = null;
    private String mPresetNameString = null;
    private String mFreqString = null;

    // View
    private TextView mNumberTextView;
    private TextView mBandTextView;
    private TextView mFreqTextView;

    private EditText mPresetNameEditText;
    private Button mDefaultButton;
    private Button mCancelButton;
    private Button mOkButton;

    private TunerControl mTunerControl;
    private ControlTuner mControlTuner;

    /**
     * Replaced, not reused, on each showProgress call.
     */
    private TransparentProgressDialog mDialog;//show progress dialog while interacting with the device
    private Timer mDissmissProgressTimer = null;

    /**
     * コンストラクタ
     *
     * @param context
     * @param theme
     * @param controlTuner
     * @param tunerControl
     * @param presetNumberString
     * @param bandString
     * @param presetNameString
     * @param freqString
     */
    public TunerPresetNameEditDialog(final Context context ,final int theme, final ControlTuner controlTuner, final TunerControl tunerControl ,final String presetNumberString, final String bandString, final String presetNameString ,final String freqString) {

        super(context, theme);

        mControlTuner = controlTuner;
        mTunerControl = tunerControl;
        mPresetNumberString = presetNumberString;
        mBandString = bandString;
        mPresetNameString = presetNameString;
        mFreqString = freqString;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LAYOUT_ID);

        initView();

        if (mPresetNameEditText != null) {
            mPresetNameEditText.requestFocus();
        }
    }

    /**
     * Opens the soft keyboard on the name field. onWindowFocusChanged posts it after a delay, only
     * while that field holds focus.
     */
    private final Runnable showKeybordDelay = new Runnable() {
        public void run() {

            ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mPresetNameEditText, 0);
        }
    };

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            if (mPresetNameEditText == getCurrentFocus()) {
                // Runs 250 ms after the window gains focus, on a Handler for the calling thread's
                // looper. It only runs if the name field got focus, as requested in onCreate.
                new Handler().postDelayed(showKeybordDelay, 250);
            }
        }
    }

    /**
     * Looks up every view, then fills the labels and the name field from the stored strings. It
     * also hooks the three buttons to onClick. It is called again from
     * refreshTunerPresetNameEditDialog, so each run repeats the lookup and overwrites the field
     * text. Views missing from the layout are skipped.
     */
    private void initView() {

        // TextView
        mNumberTextView = (TextView)findViewById(DEFAULT_NUMBER_ID);

        mBandTextView = (TextView)findViewById(DEFAULT_BAND_ID);

        mFreqTextView = (TextView)findViewById(DEFAULT_FREQ_ID);

        // EditText
        mPresetNameEditText = (EditText)findViewById(PRESET_EDIT_TEXT_ID);

        // Button
        mDefaultButton = (Button)findViewById(SET_DEFAULT_BUTTON_ID);

        mCancelButton = (Button)findViewById(CANCEL_BUTTON_ID);

        mOkButton = (Button)findViewById(OK_BUTTON_ID);

        // ラベル表示
        if (mNumberTextView != null) {

            mNumberTextView.setText(mPresetNumberString);

        }
        if (mBandTextView != null) {
            mBandTextView.setText(mBandString);
        }

        if (mFreqTextView != null) {
            mFreqTextView.setText(mFreqString);
        }

        if (mPresetNameEditText != null) {
            mPresetNameEditText.setMaxLines(PRESET_NAME_MAX_LENGTH);
            mPresetNameEditText.setText(mPresetNameString);

            // フォーカス
            final int length = ((SpannableStringBuilder)mPresetNameEditText.getText()).toString().length();
            if (length > 0) {

                mPresetNameEditText.setSelection(length);

            } else if (length == 0) {

                mPresetNameEditText.setSelection(0);
            }
        }

        if (mCancelButton != null) {

            mCancelButton.setOnClickListener(this);
        }

        if (mOkButton != null) {

            mOkButton.setOnClickListener(this);
        }

        if (mDefaultButton != null) {

            mDefaultButton.setOnClickListener(this);
        }
    }

    @Override
    public void refresh(DlnaManagerCommon dm) {
    }

    @Override
    public void onClick(final View v) {

        // The click sound plays even when the click is then ignored because the control was
        // released.
        SoundEffect.start(1);
        if (mTunerControl == null) {

            return;
        }
        final int id = v.getId();

        if (id == SET_DEFAULT_BUTTON_ID) {

            // Default-name confirmation is offered only for a two-character preset number. Other
            // numbers make this button do nothing.
            if (mPresetNumberString.length() == 2) {
                new TunerConfirmDefaultNameDialog(getContext() ,mTunerControl, this ,R.style.AnimDialogBgDim ,mPresetNumberString).show();
            }
        } else if (id == OK_BUTTON_ID) {

            if (mPresetNameEditText != null) {

                // The analytics event is sent before validation, so rejected names are counted
                // too.
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl, "Tuner - Preset Rename", mPresetNumberString, 0);
                final String string = ((SpannableStringBuilder)mPresetNameEditText.getText()).toString();
                // Three rules must hold: a two-character preset number, a name that matches
                // INPUT_DIGITS or is empty, and at most 8 characters. For example, "ROCK-FM1" (8
                // characters, hyphen inside the space-to-slash range) passes, and "ROCKFM123" (9)
                // fails with an input-error alert.
                if (mPresetNumberString.length() == 2  && ( string.matches(INPUT_DIGITS) || string.equalsIgnoreCase("") ) && string.length() <= PRESET_NAME_MAX_LENGTH) {

                    // The timer is armed before the progress dialog is shown. That way the
                    // progress dialog closes after WAITTIME even though this dialog dismisses
                    // right away and gets no reply.
                    setDismissProgressTimer();
                    showProgress();
                    mTunerControl.setTunerPresetName(mPresetNumberString ,string);
                    dismiss();
                    // The owning tuner screen is refreshed right after sending, without waiting
                    // for the device.
                    refreshControlTunerPresetEditScreen();
                } else {

                    final DialogManager dm = new DialogManager(getContext());
                    dm.createAlertDialog(DialogManager.Alert.ALERT_INPUT_ERROR, DumbDialogOnClickListener.getInstance());
                    if (!dm.isShowing()) {

                        dm.show();
                    }
                }
            }

        } else if(id == CANCEL_BUTTON_ID) {

            dismiss();
        }
    }

    /**
     * Releases the tuner control and nulls it, closes any progress dialog and then this dialog.
     * Later clicks return early at the null check in onClick.
     */
    @Override
    public void onPaused() {

        super.onPaused();

        if (mTunerControl != null) {

            mTunerControl.unInit();
            mTunerControl = null;
        }
        dismissProgress();
        if (isShowing()) {

            dismiss();
        }
    }

    /**
     * プリセット編集画面を更新
     */
    public void refreshControlTunerPresetEditScreen() {

        if (mControlTuner != null) {

            mControlTuner.refreshPresetEditScreen();
        }
    }
    /**
     * 初期化
     */
    public void refreshTunerPresetNameEditDialog() {

        if (mPresetNumberString != null) {

            if (mTunerControl != null) {

                mPresetNameString = null;
                final String tmp = mTunerControl.getTunerPresetName(mPresetNumberString);
                if (tmp != null) {

                    if (!tmp.trim().equalsIgnoreCase("")) {

                        mPresetNameString = tmp.trim();

                    } else {

                        mPresetNameString = "";
                    }
                } else {

                    mPresetNameString = "";
                }
            }
        }

        initView();
    }

    /**
     * プログレス表示
     */
    private void showProgress() {

        LogUtil.IN();

        // Only one progress dialog is kept: a visible one is closed before a new one is created.
        if ((mDialog != null) && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }

        mDialog = new TransparentProgressDialog(getContext());
        // Cancelable, so the user can close it before the timer does.
        mDialog.setCancelable(true);
        mDialog.show();
    }

    /**
     * プログレス非表示
     */
    private void dismissProgress() {

        LogUtil.IN();

        if ((mDialog != null) && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
    /**
     * Schedules dismissal of the progress dialog after WAITTIME
     */
    private void setDismissProgressTimer() {

        LogUtil.IN();

        // Cancels a pending timer so only one closing task is scheduled at a time.
        if (mDissmissProgressTimer != null) {
            mDissmissProgressTimer.cancel();
            mDissmissProgressTimer = null;
        }

        // A daemon timer, so its thread does not keep the process alive.
        mDissmissProgressTimer = new Timer(true);
        mDissmissProgressTimer.schedule(new DissmissProgressTask(), WAITTIME);
    }

    /**
     * プログレス除去タスククラス
     *
     */
    private class DissmissProgressTask extends TimerTask {
        /**
         * Bound to the main looper when the task is built. The timer thread cannot touch the
         * dialog directly, so the dismissal is posted back to the UI thread.
         */
        Handler mHandler = new Handler(getContext().getMainLooper());

        @Override
        public void run() {

            LogUtil.IN();

            mHandler.post(new Runnable() {
                public void run() {

                    dismissProgress();
                }
            });
        }
    }
}
