/*
 * Shows an error for a directly entered tuner frequency and lets the user acknowledge it. OK
 * clears the entered number in the ControlTuner and closes the dialog. If the window is detached
 * while the dialog is still showing, the number is cleared the same way. onPaused drops the
 * ControlTuner reference without clearing anything. refresh only stores the manager.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.CommonDialog;

public class TunerFreqDirectErrorDialog extends CommonDialog implements View.OnClickListener{

    private static final int LAYOUT_ID = R.layout.tuner_freq_direct_error_dialog;
    private static final int OK_BUTTON_ID = R.id.tuner_freq_direct_error_dialog_button;

    private Context mContext;
    private DlnaManagerCommon mDlnaManagerCommon;
    /**
     * Tuner screen whose entered number is reset when the error is acknowledged. It is null after
     * onPaused, and then the number is never cleared.
     */
    private ControlTuner mControlTuner = null;

    /*
     * (non Javadoc)
     * @see com.zendanor.remoteapp.widget.CommonDialog#refresh(com.zendanor.remoteapp.service.DlnaManagerCommon)
     */
    @Override
    public void refresh(DlnaManagerCommon dmc) {
        mDlnaManagerCommon = dmc;
    }

    /* コンストラクタ */
    public TunerFreqDirectErrorDialog(Context context, ControlTuner ct, int id) {
        super(context, id);
        mContext = context;
        mControlTuner = ct;
    }

    /* (非 Javadoc)
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(LAYOUT_ID);
        Button btn = (Button)this.findViewById(OK_BUTTON_ID);
        if (btn != null) {
            btn.setOnClickListener(this);
        }
    }

    /* (非 Javadoc)
     * @see com.zendanor.remoteapp.widget.CommonDialog#onDetachedFromWindow()
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The number is cleared only if the dialog is still up. A dialog already closed by OK has
        // cleared it in onClick, so it is not cleared a second time here.
        if(this.isShowing()) {
            if(this.mControlTuner != null) {
                this.mControlTuner.clearNumber();
            }
            this.dismiss();
        }
    }

    /* (非 Javadoc)
     * @see com.zendanor.remoteapp.widget.CommonDialog#onPaused()
     */
    @Override
    public void onPaused() {
        super.onPaused();
        // Only the reference is dropped; clearNumber is not called. After a pause, neither a click
        // nor a detach clears the entered number.
        if(mControlTuner != null) {
            mControlTuner = null;
        }
        if(this.isShowing()) {
            this.dismiss();
        }
    }

    /*
     * (non Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        SoundEffect.start(1);

        int id = v.getId();
        // Only the OK button has a listener, so this check filters out clicks from any other view.
        if(id == OK_BUTTON_ID) {
            if(this.mControlTuner != null) {
                this.mControlTuner.clearNumber();
            }
            if(this.isShowing()) {
                this.dismiss();
            }
        }
    }
}
