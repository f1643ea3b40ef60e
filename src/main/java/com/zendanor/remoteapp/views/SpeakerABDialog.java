/*
 * A dialog that lets the user pick which speaker output is active (A, B or A+B) and keeps its
 * selection in step with notifications from a speaker control. The owner must call refresh to hand
 * over the DLNA manager before show, because show uses that manager to create the control with
 * this dialog's listener. initialize then queries the current status and either marks the active
 * row or, when the setting is 0, shows a message alert and closes itself. Row clicks only send a
 * request to the control; the highlight changes when the control later reports the new value
 * through onNotify. dismiss releases the control, so each show starts with a fresh one.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SpeakerABControl;
import com.zendanor.remoteapp.service.SpeakerABListener;
import com.zendanor.remoteapp.service.status.SpeakerABStatus;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;
import com.zendanor.remoteapp.widget.LinearLayoutEx;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

/**
 * The speaker rows are looked up in initialize, so the update methods assume initialize has
 * already run past its early return.
 */
public class SpeakerABDialog extends CommonDialog{

	private DlnaManagerCommon mDlnaManagerCommon;
	private TextView  mSpeakerA         = null;
	private TextView  mSpeakerB         = null;
	private TextView  mSpeakerAplusB    = null;
	
	/**
	 * Set false at every initialize; when true, the update methods rebuild the row list before
	 * applying a selection.
	 */
	private boolean mChangeMark = false;
	private SpeakerABControl  mSpeakerABControl;
	private SpeakerABStatus   mStatus;
	/**
	 * Tracks whether mSpeakerABControl is live; every call into the control is gated on it, and
	 * dismiss clears it together with the control.
	 */
	private boolean mSpeakerABCtrlAvailabled;
	/**
	 * Click handler for the alerts raised by onMsgChanged: acknowledging the alert also closes
	 * this dialog.
	 */
	private class SpeakerABDialogOnClickListener implements DialogInterface.OnClickListener	{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			SoundEffect.start(1);
			dismiss();
		}
	}

	public SpeakerABDialog(Context context, int theme) {
		super(context, theme);
		mSpeakerABControl = null;
		mStatus = null;
		mSpeakerABCtrlAvailabled = false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.IN();
		setContentView(R.layout.speakerab_dialog);
	}
	
	@Override
	public void show() {
		// Calling super.show first makes sure the content view exists before initialize looks up
		// views in it.
		super.show();
		LogUtil.IN();
		
		// Creates the control only once per showing; mDlnaManagerCommon must already be set by
		// refresh.
		if(mSpeakerABCtrlAvailabled == false && mSpeakerABControl == null){
			mSpeakerABControl = mDlnaManagerCommon.createSpeakerABControl(onSpeakerABListener);
			mSpeakerABCtrlAvailabled = true;
		}
		
		initialize();
	}

	@Override
	public void dismiss() {
		LogUtil.IN();
		
		// Releasing the control here stops its notifications from reaching a closed dialog and
		// lets the next show create a new one.
		if(true == mSpeakerABCtrlAvailabled){
			mSpeakerABControl.unInit();
			mSpeakerABControl = null;
			mSpeakerABCtrlAvailabled = false;
		}
		super.dismiss();
	}

	protected void initialize() {
		mChangeMark = false;
		ImageButton close =(ImageButton)findViewById( R.id.list_popup_close );
		if( close != null )	{
			close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					LogUtil.d("close push");
					SoundEffect.start(1);
					dismiss();
				}
			});
		}
		
		// Speaker setting unknown: show the message alert instead of the list
		if(getSpeakerABSpStatus() == 0){
			DialogManager dialogManager = new DialogManager(getContext());
			// A message value other than 0 or 1 creates no alert before show is called.
			if(getSpeakerABMsgStatus() == 0){
				dialogManager.createAlertDialog(DialogManager.Alert.ALERT_SPEAKERAB_MSG_0, DumbDialogOnClickListener.getInstance());
			}
			else if(getSpeakerABMsgStatus() == 1){
				dialogManager.createAlertDialog(DialogManager.Alert.ALERT_SPEAKERAB_MSG_1, DumbDialogOnClickListener.getInstance());
			}
			dialogManager.show();
			// The dialog closes right after the alert is shown, so the speaker rows are never set
			// up in this case.
			dismiss();
			return;
		}
		
		mSpeakerA=(TextView)findViewById(R.id.speakerab_a);
		mSpeakerA.setText(R.string.wd_speaker_a);
		// Selection flags from the setting: 1 selects A, 2 selects B, 3 selects A+B; any other
		// value leaves all three unselected.
		this.updateSpeakerASt(getSpeakerABSpStatus() == 1);
		mSpeakerA.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LogUtil.d("Speaker A push");
				SoundEffect.start(1);
				// Sends value 1 to the control without touching the highlight; the row is marked
				// when onNotify reports the change.
				setChecked_SpeakerAStatus();
				
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl, "Speaker A/B", "A", 0);
			}
		});
		
		mSpeakerB=(TextView)findViewById(R.id.speakerab_b);
		mSpeakerB.setText(R.string.wd_speaker_b);
		this.updateSpeakerBSt(getSpeakerABSpStatus() == 2);
		mSpeakerB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LogUtil.d("Speaker B push");
				SoundEffect.start(1);
				setChecked_SpeakerBStatus();
				
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl, "Speaker A/B", "B", 0);
			}
		});
		
		mSpeakerAplusB=(TextView)findViewById(R.id.speakerab_aplusb);
		mSpeakerAplusB.setText(R.string.wd_speaker_a_plus_b);
		this.updateSpeakerABSt(getSpeakerABSpStatus() == 3);
		mSpeakerAplusB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LogUtil.d("Speaker A+B push");
				SoundEffect.start(1);
				setChecked_SpeakerABStatus();
				
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl, "Speaker A/B", "A+B", 0);
			}
		});
	}
	
	private boolean getSpeakerSettingStatus(){
		boolean isSuccess = false;
		
		if(mSpeakerABCtrlAvailabled == false){
			return isSuccess;
		}
		
		mStatus = mSpeakerABControl.getSpeakerABStatus();
		
		if(mStatus != null){
			isSuccess = true;
			LogUtil.i("Speaker A/B Sp Setting : " + mStatus.getSp() + ", Speaker A/B Msg : " + mStatus.getMsg());
		}
		
		return isSuccess;
	}
	
	private int getSpeakerABSpStatus(){
		if(getSpeakerSettingStatus() == false){
			return -1;
		}
		
		return mStatus.getSp();
	}
	
	private int getSpeakerABMsgStatus(){
		if(getSpeakerSettingStatus() == false){
			return -1;
		}
		
		return mStatus.getMsg();
	}
	
	private void setChecked_SpeakerAStatus(){
		if(true == mSpeakerABCtrlAvailabled){
			mSpeakerABControl.setSpeakerAB(1);
		}
	}
	
	private void setChecked_SpeakerBStatus(){
		if(true == mSpeakerABCtrlAvailabled){
			mSpeakerABControl.setSpeakerAB(2);
		}
	}
	
	private void setChecked_SpeakerABStatus(){
		if(true == mSpeakerABCtrlAvailabled){
			mSpeakerABControl.setSpeakerAB(3);
		}
	}
	
	private void updateSpeakerASt(boolean isChecked) {
		// When the flag is set, the row list is emptied, re-inflated and wired again by
		// initialize, which also resets the flag to false before the row below is marked.
		if(mChangeMark == true){
			RelativeLayoutEx layout=(RelativeLayoutEx)findViewById(R.id.list_frame);
			LinearLayoutEx list=(LinearLayoutEx)layout.findViewById(R.id.speakerab_popup_list);
			
			list.removeAllViews();
			// Inflate
			getLayoutInflater().inflate(R.layout.speakerab_dialog_item_list, list);
			initialize();
		}
		mSpeakerA.setSelected(isChecked);
		}

	private void updateSpeakerBSt(boolean isChecked) {
		if(mChangeMark == true){
			RelativeLayoutEx layout=(RelativeLayoutEx)findViewById(R.id.list_frame);
			LinearLayoutEx list=(LinearLayoutEx)layout.findViewById(R.id.speakerab_popup_list);
			
			list.removeAllViews();
			// Inflate
			getLayoutInflater().inflate(R.layout.speakerab_dialog_item_list, list);
			initialize();
		}
		mSpeakerB.setSelected(isChecked);
	}
	
	private void updateSpeakerABSt(boolean isChecked) {
		if(mChangeMark == true){
			RelativeLayoutEx layout=(RelativeLayoutEx)findViewById(R.id.list_frame);
			LinearLayoutEx list=(LinearLayoutEx)layout.findViewById(R.id.speakerab_popup_list);
			
			list.removeAllViews();
			// Inflate
			getLayoutInflater().inflate(R.layout.speakerab_dialog_item_list, list);
			initialize();
		}
		mSpeakerAplusB.setSelected(isChecked);
	}
	
	/**
	 * Makes the rows mutually exclusive. For example, onNotify(2) unselects A, selects B and
	 * unselects A+B, while an unknown value clears all three. Notifications are ignored once the
	 * control has been released.
	 */
	private void update_onNotify(int status) {
		if(true == mSpeakerABCtrlAvailabled){
			switch (status) {
			case 1:
				updateSpeakerASt(true);
				updateSpeakerBSt(false);
				updateSpeakerABSt(false);
				break;
			case 2:
				updateSpeakerASt(false);
				updateSpeakerBSt(true);
				updateSpeakerABSt(false);
				break;
			case 3:
				updateSpeakerASt(false);
				updateSpeakerBSt(false);
				updateSpeakerABSt(true);
				break;
			default:
				updateSpeakerASt(false);
				updateSpeakerBSt(false);
				updateSpeakerABSt(false);
				break;
			}
		}
	}
	
	public void onMsgChanged(int msg) {
		// Unlike the alert in initialize, these alerts use SpeakerABDialogOnClickListener, so
		// closing the alert also dismisses this dialog.
		DialogManager dialogManager = new DialogManager(getContext());
		if (msg == 0) {
			dialogManager.createAlertDialog(DialogManager.Alert.ALERT_SPEAKERAB_MSG_0, new SpeakerABDialogOnClickListener());
		} else if (msg == 1) {
			dialogManager.createAlertDialog(DialogManager.Alert.ALERT_SPEAKERAB_MSG_1, new SpeakerABDialogOnClickListener());
		}
		LogUtil.d("alart close show");
		dialogManager.show();
	}
	
	/**
	 * Only the speaker selection and message callbacks act on the dialog; the status, volume and
	 * mute callbacks have empty bodies.
	 */
	private SpeakerABListener onSpeakerABListener = new SpeakerABListener() {

		@Override
		public void onNotify(int status) {
			LogUtil.d("onSpeakerABListener, value : " + status);
			update_onNotify(status);
		}

		@Override
		public void onMsgNotify(int msg) {
			LogUtil.d("onSpeakerABListener, msg : " + msg);
			onMsgChanged(msg);
		}

		@Override
		public void onNotifyStatusObtained(SpeakerABStatus status) {
			
		}

		@Override
		public void onSpAVolumeNotify(String vol) {
			
		}

		@Override
		public void onSpAMuteNotify(boolean mute) {
			
		}

		@Override
		public void onSpBVolumeNotify(String vol) {
			
		}

		@Override
		public void onSpBMuteNotify(boolean mute) {
			
		}
	};
	
	@Override
	public void refresh(DlnaManagerCommon manager) {
		// Must run before show, which dereferences this manager when creating the control.
		mDlnaManagerCommon = manager;
	}

}
