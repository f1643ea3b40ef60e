/*
 * Asks the user to confirm resetting one tuner preset's name to its default. OK sends the reset
 * through the tuner control for the given preset number and closes this dialog. It then refreshes
 * the name edit dialog and its preset screen, and closes that edit dialog if it is still showing.
 * Cancel only closes this dialog. onPaused releases the tuner control, so clicks that come after a
 * pause do nothing.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.TunerControl;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.util.Timer;

public class TunerConfirmDefaultNameDialog extends CommonDialog implements View.OnClickListener{

    private static final int LAYOUT_ID = R.layout.tuner_confirm_default_name_dialog;

    private static final int WAITTIME = 5*1000;

    private Button mOkButton;
    private Button mCancelButton;

    private static final int OK_BUTTON_ID = R.id.tuner_confirm_default_name_dialog_ok_button;
    private static final int CANCEL_BUTTON_ID = R.id.tuner_confirm_default_name_dialog_cancel_button;

    private TunerControl mTunerControl = null;
    private TransparentProgressDialog mDialog;
    private TunerPresetNameEditDialog mTunerPresetNameEditDialog;

    private Timer mDissmissProgressTimer=null;
    private RendererInfo mRendererInfo;
    private DlnaManagerCommon mDlnaManagerCommon;

    private Context mContext;
    /**
     * Preset number kept as text and passed unchanged to setTunerPresetNameDefault when OK is
     * pressed.
     */
    private String mPrestNoString;
    /* コンストラクタ */
    public TunerConfirmDefaultNameDialog(Context context, TunerControl tunerControl, TunerPresetNameEditDialog tunerPresetNameEditDialog, int id, String presetNo) {
        super(context, id);
        mContext = context;
        mPrestNoString=presetNo;
        mTunerControl = tunerControl;
        mTunerPresetNameEditDialog=tunerPresetNameEditDialog;
    }

    /* (非 Javadoc)
     * @see com.zendanor.remoteapp.widget.CommonDialog#refresh(com.zendanor.remoteapp.service.DlnaManagerCommon)
     */
    @Override
    public void refresh(DlnaManagerCommon dmc) {
        // Unlike the other dialogs' refresh, this one never creates a tuner control. Once onPaused
        // has cleared it, it stays null for the life of this dialog.
        mDlnaManagerCommon = dmc;
        mRendererInfo = mDlnaManagerCommon.getRenderer();
    }
    /* (非 Javadoc)
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(LAYOUT_ID);
        this.initView();
    }
    private void initView(){
        this.mCancelButton = (Button)findViewById(CANCEL_BUTTON_ID);
        this.mOkButton = (Button)findViewById(OK_BUTTON_ID);
        // A button that is not in the layout is left without a listener instead of causing a null
        // dereference.
        if (mCancelButton != null) {
            mCancelButton.setOnClickListener(this);
        }
        if (mOkButton != null) {
            mOkButton.setOnClickListener(this);
        }
    }
    /* (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void  onClick(View v) {
        SoundEffect.start(1);
        // Once the control has been released, every click still plays the sound but returns here,
        // and the dialog stays open.
        if(mTunerControl == null){
            return ;
        }

        int id = v.getId();
        if(id == R.id.tuner_confirm_default_name_dialog_ok_button){
            if(mTunerControl != null){
                // The order matters: the default name is set on the device first, so the edit
                // dialog and screen refreshed below read the new name. The edit dialog is closed
                // last, only after it has been updated.
                mTunerControl.setTunerPresetNameDefault(mPrestNoString);
                dismiss();
                mTunerPresetNameEditDialog.refreshTunerPresetNameEditDialog();
                mTunerPresetNameEditDialog.refreshControlTunerPresetEditScreen();
                if (mTunerPresetNameEditDialog != null && mTunerPresetNameEditDialog.isShowing())
                {
                    mTunerPresetNameEditDialog.dismiss();
                }
            }
        }else if(id == R.id.tuner_confirm_default_name_dialog_cancel_button){
            dismiss();
            dismiss();
        }

    }
    /* (非 Javadoc)
     * @see com.zendanor.remoteapp.widget.CommonDialog#onDetachedFromWindow()
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismiss();
        if(isShowing()){
            dismiss();
        }

    }
    /* (非 Javadoc)
     * @see com.zendanor.remoteapp.widget.CommonDialog#onPaused()
     */
    @Override
    public void onPaused() {
        super.onPaused();
        // Releases the control and clears the field, which turns off both button actions in
        // onClick.
        if (mTunerControl != null){
            mTunerControl.unInit();
            mTunerControl = null;
        }
        dismiss();
        if(isShowing()){
            dismiss();
        }
    }


}
