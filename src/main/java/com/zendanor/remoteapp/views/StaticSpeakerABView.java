/*
 * Shows a speaker A/B button for renderers that report speaker A/B control and are not Hi-Fi
 * receivers, labels it from the receiver's speaker status, and opens a speaker dialog on click.
 * refresh creates the control once, sets the default label and asks for status; the listener
 * stores the answer in mSpeakerABStatus and relabels the button. Notifications and message changes
 * both re-run refresh, which requests status again, so each change ends in a new status request.
 * The click handler reads the stored status and shows a headphone alert instead of the dialog when
 * the speakers are off for headphones.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SpeakerABControl;
import com.zendanor.remoteapp.service.SpeakerABListener;
import com.zendanor.remoteapp.service.status.SpeakerABStatus;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;

/**
 * Speaker AB Static Button
 */
public class StaticSpeakerABView extends StaticButtonBase {

    private SpeakerABDialog mSpeakerAB;
    private DlnaManagerCommon mDlnaManagerCommon;

    private SpeakerABControl mSpeakerABControl = null;
    private SpeakerABStatus mSpeakerABStatus = null;
    /**
     * Set to true once the control has been created; it guards every status request and both
     * notify handlers.
     */
    private boolean mSpeakerABCtrlAvailabled = false;
    /**
     * Label used by the default branch of onSpeakerSettingStatusObtained; refresh resets it to the
     * A/B caps string before each status request.
     */
    private String mDispNameString;
	/**
	 * Constructor.
	 *
	 * @param context
	 */
	public StaticSpeakerABView(Context context) {
	    super(context);
	}

	/**
	 * Constructor.
	 *
	 * @param context
	 * @param attrs
	 */
	public StaticSpeakerABView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}

	/**
	 * Constructor.
	 *
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public StaticSpeakerABView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}

	/**
	 * Refresh Speaker AB button appearance.
	 */
	@Override
	public void refresh(DlnaManagerCommon mgr) {
		super.refresh(mgr);
		mDlnaManagerCommon = mgr;
	    RendererInfo r = mDlnaManagerCommon.getRenderer();
	    if(r != null){
	    	if (r.isTypeHifiReceiver()) {
	    		this.setVisibility(View.GONE);
	    	} else {
	    		if(r.getSpeakerABControl()){
	    			// Checking both the flag and the reference limits the control, and the
	    			// registration of its listener, to a single creation per view.
	    			if (false == mSpeakerABCtrlAvailabled && null == mSpeakerABControl) {
	    				mSpeakerABControl = mDlnaManagerCommon.createSpeakerABControl(onSpeakerABListener);
	    	            mSpeakerABCtrlAvailabled = true;
	    	        }
					mDispNameString = getContext().getResources().getString(R.string.wd_speaker_a_slash_b_caps);
	    			this.setVisibility(View.VISIBLE);
	    			getSpeakerSettingStatus();

	    		} else {
	    			this.setVisibility(View.GONE);
	    		}
	    	}

    	}

		// The click listener is set even when the renderer is null or the button has been hidden.
		setButtonClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// Press button sound
				SoundEffect.start(1);
				LogUtil.IN();

				int nMsg = getSpeakerABMsgStatus();
				int nSp = getSpeakerABSpStatus();

				// speakers off with headphone message: headphones in use
				if(nSp == 9 && nMsg == 1){
	    			DialogManager dlg = new DialogManager(getContext());
	    			dlg.createAlertDialog(DialogManager.Alert.ALERT_SPEAKERAB_MSG_HEADPHONE_USE,
					DumbDialogOnClickListener.getInstance());
					dlg.show();
				}else {
					speakerDialog();
				}
			}
		});

	}
	private void getSpeakerSettingStatus() {
		// No request is sent until the control exists; the reply is handled in
		// onNotifyStatusObtained, which stores it and relabels the button.
		if (!mSpeakerABCtrlAvailabled)
			return;

		mSpeakerABControl.requestSpeakerABStatus();

	}

	private void onSpeakerSettingStatusObtained() {

		int nSp = getSpeakerABSpStatus();

		int nMsg = getSpeakerABMsgStatus();

		// Sp 9 with msg 1 is the headphone case and sp 0 is the bi-amp case, and both gray the
		// icon. Any other value, including -1, keeps the current label with the normal icon.
		if(nSp == 9 && nMsg == 1){
			mDispNameString = getContext().getResources().getString(R.string.wd_headphone);
			this.setName(mDispNameString);
			this.setIcon(R.drawable.bottom_controls_icon_sp_ab_grayed);
		}
		else if(nSp == 0){
			mDispNameString = getContext().getResources().getString(R.string.wd_speaker_ab_bihamp);
			this.setName(mDispNameString);
			this.setIcon(R.drawable.bottom_controls_icon_sp_ab_grayed);
		}
		else{
			this.setName(mDispNameString);
			this.setIcon(R.drawable.bottom_controls_icon_sp_ab);
		}
	}

	/**
	 * Returns -1 while no status has been received; getSpeakerABMsgStatus follows the same rule.
	 */
	private int getSpeakerABSpStatus(){
		int nRet = -1;
		if (mSpeakerABStatus != null)
			nRet = mSpeakerABStatus.getSp();

		return nRet;

	}

	private int getSpeakerABMsgStatus(){
		int nRet = -1;

		if (mSpeakerABStatus != null)
			nRet = mSpeakerABStatus.getMsg();

		return nRet;
	}


	/**
	 * Speaker AB Setting Dialog
	 */
	public void speakerDialog() {
		// Reuse Dialog
		if (null != mSpeakerAB) {
			// The earlier dialog is dismissed so that only one is held, and the new one is
			// refreshed with the manager before it is shown.
			mSpeakerAB.dismiss();
			mSpeakerAB = null;
		}

		mSpeakerAB = new SpeakerABDialog(getContext(), R.style.AnimDialogBgDim);
		mSpeakerAB.refresh(mDlnaManagerCommon);
		mSpeakerAB.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}

	private SpeakerABListener onSpeakerABListener = new SpeakerABListener() {

		  @Override
		  public void onSpAVolumeNotify(String arg1) {
		
		  }
		
		  @Override
		  public void onSpAMuteNotify(boolean arg1) {
		  }
		
		  @Override
		  public void onSpBVolumeNotify(String arg1) {
		
		  }
		
		  @Override
		  public void onSpBMuteNotify(boolean arg1) {
		  }
		
		  @Override
		  public void onNotify(int status) {
		      LogUtil.d("onSpeakerABListener, value : "
		    		  	+  status);
		      update_onNotify(status);
		  }
	
		  @Override
		  public void onNotifyStatusObtained(SpeakerABStatus status) {
			  LogUtil.IN();
			  // The status is stored before relabeling because onSpeakerSettingStatusObtained and
			  // the click handler read it through the getters.
			  mSpeakerABStatus = status;
		      LogUtil.d("Speaker A/B Sp Setting : " + mSpeakerABStatus.getSp()
		    		  	+ ", Speaker A/B Msg : " + mSpeakerABStatus.getMsg());
			  onSpeakerSettingStatusObtained();
		  }
		
		  @Override
		  public void onMsgNotify(int status) {
			  onMsgChanged(status);
		      LogUtil.d("onSpeakerABListener, msg : "
		    		  	+ status);
		  }

	};

	/**
	 * show SpeakerAB
	 *
	 */
	private  void update_onNotify(int msg){
		if(true == mSpeakerABCtrlAvailabled){

	    	// Every case calls refresh, so any notify value re-runs refresh and requests status
	    	// again.
	    	switch(msg){
	    		case 0:
	    			refresh(mDlnaManagerCommon);
	    			break;

	    		case 9:
	    			refresh(mDlnaManagerCommon);
	    			break;

	    		default:
	    			refresh(mDlnaManagerCommon);
	    			break;
	    	}

    	}
	}

	public void onMsgChanged(int status){
		if(true == mSpeakerABCtrlAvailabled){
			int nSp = getSpeakerABSpStatus();
			// The sp value only selects a case, and every case re-runs refresh the same way.
			switch (nSp) {
	    		case 0:
	    			refresh(mDlnaManagerCommon);
	    			break;

	    		case 9:
	    			refresh(mDlnaManagerCommon);
	    			break;

	    		default:
	    			refresh(mDlnaManagerCommon);
	    			break;
	    	}

    	}
	}
}
