/*
 * Edits the name of one HD Radio preset, showing its number, band and frequency beside an editable
 * name field. OK checks the typed name and, when valid, sends it through
 * TunerHdRadioControl.setHDRadioPresetName and closes; an invalid name raises an input-error alert
 * and leaves the dialog open. The Default button opens TunerHdRadioConfirmDefaultNameDialog with
 * this dialog's control and itself, so that dialog can reset the name and close both. Pausing
 * calls unInit on the control and nulls it, which makes every later click return early.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.TunerHdRadioControl;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;

public class TunerHdRadioPresetNameEditDialog extends CommonDialog 
														implements View.OnClickListener{
   
	private TunerHdRadioControl mTunerHdRadioControl;
    private Context mContext;

    private RendererInfo mRendererInfo;
    private DlnaManagerCommon mDlnaManagerCommon;
	/**
	 * Strings supplied by the caller for display; mPresetNumberString must be non-null, because
	 * onClick calls length() on it.
	 */
	private String mPresetNumberString = null;
	private String mBandString = null;
	private String mPresetNameString = null;
	private String mFreqString = null;
	
	private TextView mNumberTextView;
	private TextView mBandTextView;
	private TextView mFreqTextView;
	private EditText mPresetNameEditText;
	
	private Button mDefaultButton; 
	private Button mCancelButton; 
	private Button mOkButton; 
	private ControlTuner mControlTuner;
	
    private static final int LAYOUT_ID = R.layout.tuner_preset_name_edit_dialog;
    
    private static final int  DEFAULT_NUMBER_ID = 
    	R.id.tuner_preset_name_edit_dialog_default_name_view_number;
    private static final int  DEFAULT_BAND_ID =
    	R.id.tuner_preset_name_edit_dialog_default_name_view_band;
    private static final int  DEFAULT_FREQ_ID = R.id.tuner_preset_name_edit_dialog_default_name_view_freq;
    
    private static final int PRESET_EDIT_TEXT_ID = R.id.tuner_preset_name_edit_dialog_edit_name;
    private static final int SET_DEFAULT_BUTTON_ID = R.id.tuner_preset_name_edit_dialog_default_button;
    private static final int CANCEL_BUTTON_ID = R.id.tuner_preset_name_edit_dialog_cancel_button;
    private static final int OK_BUTTON_ID =	R.id.tuner_preset_name_edit_dialog_ok_button;
    
    /**
     * A valid name has one or more characters, all from the listed ASCII ranges of letters,
     * digits, space and punctuation; because of the +, an empty name never matches.
     */
    private final static String INPUT_DIGITS = "^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$";
   
       
    public TunerHdRadioPresetNameEditDialog(Context context,
		 int aTheme, ControlTuner controlTuner,
		TunerHdRadioControl hdRadioControl,
		String	presetNumberString,
		String	bandString,
		String	presetNameString,
		String	freqString) {
        super(context, aTheme);
        
        mContext = context;
		mControlTuner = controlTuner;
        mTunerHdRadioControl = hdRadioControl;
        
        mPresetNumberString = presetNumberString;
        mBandString = bandString;
        mPresetNameString = presetNameString;
        mFreqString = freqString;
    }

    @Override
    public void refresh(DlnaManagerCommon dm) {
    	mDlnaManagerCommon = dm;
        mRendererInfo = mDlnaManagerCommon.getRenderer();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LAYOUT_ID);
        
        initView();
    }


    private void initView(){

    	mNumberTextView		= (TextView) findViewById(DEFAULT_NUMBER_ID);
    	mBandTextView		= (TextView) findViewById(DEFAULT_BAND_ID);
    	mFreqTextView		= (TextView) findViewById(DEFAULT_FREQ_ID);
    	mPresetNameEditText = (EditText) findViewById(PRESET_EDIT_TEXT_ID);
    	
        mDefaultButton 	= (Button) findViewById(SET_DEFAULT_BUTTON_ID);
		mCancelButton 	= (Button) findViewById(CANCEL_BUTTON_ID);
		mOkButton 		= (Button) findViewById(OK_BUTTON_ID);
        	
		if(mNumberTextView != null){
			mNumberTextView.setText(mPresetNumberString);
		}
		if(mBandTextView != null){
			mBandTextView.setText(mBandString);
		}
		if(mFreqTextView != null){
			mFreqTextView.setText(mFreqString);
		}
		if(mPresetNameEditText != null){
			mPresetNameEditText.setText(mPresetNameString);
			// With text present, the cursor goes before the last character: "ROCK" has length 4,
			// so the selection is 3. An empty name puts the cursor at 0.
			int i = ((SpannableStringBuilder)mPresetNameEditText.getText()).toString().length();
			if(i > 0){
				mPresetNameEditText.setSelection(i-1);
			}else if(i == 0){
				mPresetNameEditText.setSelection(0);
			}
		}
        if (null != mCancelButton) {
			mCancelButton.setOnClickListener(this);
		}
		if (null != mOkButton) {
			mOkButton.setOnClickListener(this);
		}
		if (null != mDefaultButton) {
			mDefaultButton.setOnClickListener(this);
		}
}
	
    @Override
    public void onClick(View v) {
    	SoundEffect.start(1);

    	// Once onPaused has released the control, every button is ignored here, Cancel included.
    	if(mTunerHdRadioControl == null){
    		return;
    	}
    	String text;
	int id = v.getId();
	if (id == R.id.tuner_preset_name_edit_dialog_default_button){
	    // Only a two-character preset number such as "05" opens the confirmation; with any other
	    // length, the button does nothing.
	    if (mPresetNumberString.length() == 2) {
		// Hands over this dialog's own control and itself, so the confirmation can send the reset
		// and then dismiss both dialogs.
		new TunerHdRadioConfirmDefaultNameDialog(getContext(), 
			mTunerHdRadioControl, this , R.style.AnimDialogBgDim, mPresetNumberString).show();
	    }
	} else if (id == R.id.tuner_preset_name_edit_dialog_ok_button) {
		if(mPresetNameEditText != null){
			text = ((SpannableStringBuilder)mPresetNameEditText.getText()).toString();
			// All three checks must pass. "NEWS FM" (7 characters) is sent, while a 9-character
			// name or an empty one falls to the input-error alert, leaving this dialog open for
			// another try.
			if (mPresetNumberString.length() == 2 && text.matches(INPUT_DIGITS) && text.length() <= 8) {			
				mTunerHdRadioControl.setHDRadioPresetName(mPresetNumberString, text);
				dismiss();
			} else {
				final DialogManager dialog = new DialogManager(getContext());
    			dialog.createAlertDialog(DialogManager.Alert.ALERT_INPUT_ERROR, DumbDialogOnClickListener.getInstance());
    			// The alert is shown only when it is not already on screen.
    			if (dialog.isShowing() == false) {
    				dialog.show();
    			}
			}
		}
	} else if (id == R.id.tuner_preset_name_edit_dialog_cancel_button) {
		dismiss();
	}
    }

    
    @Override
    public void onPaused() {
    	super.onPaused();
    	// Releases the control and clears the field, so later clicks hit the early return in
    	// onClick.
    	if (mTunerHdRadioControl != null) {
    		mTunerHdRadioControl.unInit();
    		mTunerHdRadioControl = null;
    	}
    	
    	if(isShowing() == true){
    		dismiss();
    	}
    }

}
