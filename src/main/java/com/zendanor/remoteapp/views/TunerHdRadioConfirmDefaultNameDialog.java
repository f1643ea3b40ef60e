/*
 * Asks the user to confirm resetting one HD Radio preset's name to its default. The preset-name
 * edit dialog opens it, passing its own TunerHdRadioControl, itself as parent and the preset
 * number. OK sends setHDRadioPresetNameDefault for that number and then dismisses both this dialog
 * and the parent; Cancel closes only this one. Detaching or pausing calls unInit on the control
 * and drops the reference, after which any click returns at once.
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
import com.zendanor.remoteapp.service.TunerHdRadioControl;
import com.zendanor.remoteapp.widget.CommonDialog;

public class TunerHdRadioConfirmDefaultNameDialog extends CommonDialog 
														 implements View.OnClickListener{         
	

	private Context mContext;

    private RendererInfo mRendererInfo;
	private TunerHdRadioControl mHdRadioControl;
    private DlnaManagerCommon mDlnaManagerCommon;
	private String mPrestNoString;
	private Button mCancelButton;
	private Button mOkButton;
	/**
	 * Parent edit dialog, dismissed right after this one on a successful OK so the user lands past
	 * both dialogs.
	 */
	private TunerHdRadioPresetNameEditDialog mTunerPresetNameEditDialog;
	
    private static final int LAYOUT_ID = 
    	R.layout.tuner_confirm_default_name_dialog;

    private static final int CANCEL_BUTTON_ID = 
    	R.id.tuner_confirm_default_name_dialog_cancel_button;
    private static final int OK_BUTTON_ID =
		R.id.tuner_confirm_default_name_dialog_ok_button;
    
    /**
     * The control passed in is the same object the edit dialog still references, so the unInit
     * calls below act on that shared object.
     */
    public TunerHdRadioConfirmDefaultNameDialog(Context context,
    										    TunerHdRadioControl hdRadioControl,
			TunerHdRadioPresetNameEditDialog tunerPresetNameEditDialog,
			 int aTheme, String prestNoString) {
        super(context, aTheme);
        mContext = context;
        mPrestNoString = prestNoString;
        mHdRadioControl	= hdRadioControl;
        mTunerPresetNameEditDialog = tunerPresetNameEditDialog;
    }

    @Override
    public void refresh(DlnaManagerCommon dm) {
    	mDlnaManagerCommon = dm;
        mRendererInfo = mDlnaManagerCommon.getRenderer();
        
		if (mHdRadioControl == null) {
			mHdRadioControl = mDlnaManagerCommon.createTunerHdRadioControl(null);
		}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LAYOUT_ID);
        
        initView();
    }

	private void initView(){
		mCancelButton = (Button) findViewById(CANCEL_BUTTON_ID);
		mOkButton = (Button) findViewById(OK_BUTTON_ID);

		if (null != mCancelButton) {
			mCancelButton.setOnClickListener(this);
		}
		if (null != mOkButton) {
			mOkButton.setOnClickListener(this);
		}
	}
	
    @Override
    public void onClick(View v) {
    	SoundEffect.start(1);
    	// Nothing to do once the HD Radio control has been released
    	if(mHdRadioControl == null){
    		return;
    	}
    	
	int id = v.getId();
	
	// The preset number is sent as given; the edit dialog only opens this dialog when that string
	// has exactly two characters.
	if (id == R.id.tuner_confirm_default_name_dialog_ok_button) {
		if (mHdRadioControl != null) {
			mHdRadioControl.setHDRadioPresetNameDefault(mPrestNoString);
			dismiss();
			mTunerPresetNameEditDialog.dismiss();
		}
	} else if (id == R.id.tuner_confirm_default_name_dialog_cancel_button) {
		dismiss();
		dismiss();
	}
    }
    
    @Override
    public void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	// Clearing the field after unInit sends any later onClick to the early return instead of
    	// reaching a released control.
    	if (mHdRadioControl != null) {
    		mHdRadioControl.unInit();
    		mHdRadioControl = null;
    	}
    	dismiss();
    	if(isShowing() == true){
    		dismiss();
    	}
    }
    
    @Override
    public void onPaused() {
    	super.onPaused();
    	// Pausing releases the control the same way detaching does, so a paused dialog ignores
    	// every button afterwards.
    	if (mHdRadioControl != null) {
    		mHdRadioControl.unInit();
    		mHdRadioControl = null;
    	}
    	dismiss();
    	if(isShowing() == true){
    		dismiss();
    	}
    }

}
