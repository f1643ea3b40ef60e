/*
 * Shows the current sound mode as a home-screen button, hides itself when the renderer offers no
 * sound mode, and opens a picker dialog on click. refresh reads the mode list and the status of
 * each entry from the home control, picks the active mode, and sets the name, icon and show/hide
 * state; onSoundModeListChanged rebuilds the label from a pushed mode string. Clicks pass through
 * a shared one-second lock, then open either a demo alert or SoundModeDialog; pausing, or a power
 * change in zone 1, dismisses that dialog. refresh must run first, since it stores the manager
 * that the other handlers read.
 */
package com.zendanor.remoteapp.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;

/**
 * Sound Mode Button
 */
public class StaticSoundModeView extends StaticButtonBase implements HomeListener {
	private DlnaManagerCommon mDlnaManagerCommon;
	private HomeScreen mHomeScreen;
	protected RendererInfo mRenderer;

	private SoundModeDialog mSoundModeDialog = null;

	/**
	 * Minimum gap in milliseconds between accepted clicks, checked by isClickEvent.
	 */
	private static final long CLICK_DELAY = 1000; // Click lock
	/**
	 * Static, so the click lock is shared by every instance of this class: an accepted click on
	 * one button blocks clicks on any other until CLICK_DELAY has passed.
	 */
	private static long mOldClickTime = 0l;
	private DialogManager mDialog; // Dialog manager

	/**
	 * constructor
	 *
	 * @param context
	 */
	public StaticSoundModeView(Context context) {
		super(context);
	}
	/**
	 * constructor
	 * @param context
	 * @param attrs
	 */
	public StaticSoundModeView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}
	/**
	 * constructor
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public StaticSoundModeView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}

	/**
	 * Refresh appearance.
	 */

	@Override
	public void refresh(DlnaManagerCommon dlna) {
		super.refresh(dlna);
		mDlnaManagerCommon = dlna;
		RendererInfo r = mDlnaManagerCommon.getRenderer();
        mRenderer  = r;
		if (r != null) {

			if (r.isAvailableSoundMode()) {

				// SoundModeListSet, gotten SoundModeStatus
				this.setVisibility(View.VISIBLE);

				// status[i] receives the state of mode[i]; 1 marks the active entry and 99 is
				// treated as the Bluetooth case below.
				int[] status = new int[5];
				String[] mode = HomeStatusHolder.getHomeControl().requestSoundModeList(status);
				int ModelType = r.getModelType();
				// demo renderer
	  			if (ModelType==-1)
				{
					// A demo renderer (model type -1) gets placeholder names, but the status array
					// from the request still picks among them.
					String[] newmode={"aa","bb","cc"};
					mode=newmode;
				 }
				String newmode="";
				// The first entry with status 1 wins and stops the scan. A 99 only sets BLUETOOTH
				// and the scan goes on, so a later 1 still replaces it; e.g. statuses {99,0,1}
				// give mode[2]. With no match, newmode stays empty.
				for (int i = 0; i < mode.length; i++) {
					if (status[i] == 1) {

						newmode = mode[i].toUpperCase();
						break;
					}
					else {
						//bluetooth version
						if (status[i] == 99 && ModelType!=-1)
						{
							newmode="BLUETOOTH";

						}

					}
				}
				this.setName(newmode);

				// Stereo receivers always show the generic sound-mode label and icon, and the
				// button is shown only in the Bluetooth case.
				if (mRenderer.isTypeStereoReceiver()) {
					this.setName(getResources().getString(R.string.wd_sound_mode));
					this.setIcon(R.drawable.button_soundmode);

					//bluetooth version
					hide();
					if (newmode.equals("BLUETOOTH"))
					{
						show();
					}

				}
				else {
					hide();
					if (newmode.equals("MOVIE")) {
						this.setIcon(R.drawable.button_soundmode_1);
					}
					else if (newmode.equals("MUSIC")) {
						this.setIcon(R.drawable.button_soundmode_2);
					}
					else if (newmode.equals("GAME")) {
						this.setIcon(R.drawable.button_soundmode_3);
					}
					else if (newmode.equals("PURE")) {
						this.setIcon(R.drawable.button_soundmode_4);
					}
					else if (newmode.equals("BLUETOOTH")) {
						this.setName(getResources().getString(R.string.wd_sound_mode));
						this.setIcon(R.drawable.button_soundmode);
						show();

					}
					else {
						// Any other mode, including an empty one, is displayed as MOVIE with the
						// first mode icon.
						this.setName("MOVIE");
						this.setIcon(R.drawable.button_soundmode_1);

					}
				}

				setButtonClickListener(new OnClickListener() {

		  			@Override
					public void onClick(View v) {
		  				// Press button sound
		  				SoundEffect.start(1);
		  				// The button sound plays before the lock check, so suppressed clicks still
		  				// give feedback.
		  				if (!isClickEvent()) {
		  					return;
		  				}
		  				LogUtil.IN();

		  	    		// The renderer is read again at click time rather than taken from
		  	    		// mRenderer, so the choice between demo alert and dialog follows the
		  	    		// renderer current when the button is pressed.
		  	    		RendererInfo current = mDlnaManagerCommon.getRenderer();
		  	    		if (current == null) {
		  	    			return;
		  	    		}
		  	    		boolean isDemo= (current.getModelType() == -1);
		  	    		boolean isTypeStereoReceiver=current.isTypeStereoReceiver();

		  	    		if (isDemo) {
		  	    			showAlertDemo();
		  	    		} else {
		  	    			// soundmodeDialog
		  	    			soundmodeDialog(isTypeStereoReceiver);
		  	    		}
					}
				});
				setButtonTouchListener(new OnTouchListener() {

					@Override
					@SuppressLint("ClickableViewAccessibility")
					public boolean onTouch(View view, MotionEvent event) {
						// Returns true, marking the touch as handled, unless a renderer is known
						// and its control zone is 1.
						return mRenderer == null || mRenderer.getControlZone() != 1;
					}
				});
			}

			else {
				this.setVisibility(View.GONE);
			}
		}

	}
	/**
	 * Sound mode list event
	 */
	
	@Override
	public void onSoundModeListChanged(String listString) {
		String newmode = listString.toUpperCase();
		this.setName(newmode);
		
		 if (newmode.equals("MOVIE")) {
			 this.setIcon(R.drawable.button_soundmode_1);
			 hide();
		}
		else if (newmode.equals("MUSIC")) {
			this.setIcon(R.drawable.button_soundmode_2);
			hide();
		}
		else if (newmode.equals("GAME")) {
			this.setIcon(R.drawable.button_soundmode_3);
			hide();
		}
		else if (newmode.equals("PURE")) {
			this.setIcon(R.drawable.button_soundmode_4);
			hide();
		}
		else if (!newmode.equals(" ") && !newmode.equals("")) {
			this.setName("MOVIE");
			this.setIcon(R.drawable.button_soundmode_1);
			hide();
		}
		else {
			this.setName(getResources().getString(R.string.wd_sound_mode));
			this.setIcon(R.drawable.button_soundmode);
			show();
		}
		
		// Stereo receivers keep the generic label and icon whatever mode was pushed, but the hide
		// or show chosen above still applies.
		if (mRenderer != null && mRenderer.isTypeStereoReceiver()) {
			this.setName(getResources().getString(R.string.wd_sound_mode));
			this.setIcon(R.drawable.button_soundmode);
		}
		
	}

	/**
	 * pause/Background setting
	 */

	@Override
	public void onPaused() {
		if(mSoundModeDialog != null && mSoundModeDialog.isShowing()){
			mSoundModeDialog.dismiss();
		}
		super.onPaused();
	}

	/**
	 * Power status event/
	 */

	@Override
	public void onPowerChanged(int zone, int status) {
		// Only zone 1 is checked here; any non-zero power status in that zone closes an open
		// sound-mode dialog.
		if (zone == 1) {
			checkpower(status);
		}
		super.onPowerChanged(zone, status);
	}
	private void checkpower(int status) {
		if (status != 0) {
			if (mSoundModeDialog != null && mSoundModeDialog.isShowing()) {
				mSoundModeDialog.dismiss();
			}
		}
	}
	/**
	 *  Popup of sound mode
	 */

	public void soundmodeDialog(boolean isTypeStereoReceiver) {

		// A new dialog is built on every call and replaces the reference that onPaused and
		// checkpower dismiss.
		mSoundModeDialog = new SoundModeDialog(getContext(),
				R.style.AnimDialogBgDim, R.layout.list_popup, isTypeStereoReceiver);
		mSoundModeDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
		mSoundModeDialog.setHomeScreen(mHomeScreen);
	}


	/**
	*
	* Button pushed too many times.
	*
	*/

	public static boolean isClickEvent() {
		boolean result = false;
		long currentTime = System.currentTimeMillis();
		long clickDiffTime = currentTime - mOldClickTime;
		// A click is accepted only when at least CLICK_DELAY ms have passed since the last
		// accepted one. For example, with the last accepted click at 5000, a click at 5800 is
		// rejected and a click at 6000 is accepted and becomes the new base. Rejected clicks never
		// move the base.
		if (CLICK_DELAY > clickDiffTime) {
			// ignore clicks within the lock period
		}
		else {
			mOldClickTime = currentTime;
			result = true;
		}
		return result;
	}

	/**
	 * Receive zone status.
	 */

	@Override
	public void onZoneStatusObtained(int zone, ZoneStatus zoneStatus) {
		if(mDlnaManagerCommon == null) {
			return;
		}
		RendererInfo r = mDlnaManagerCommon.getRenderer();
		 if(r != null)
		 {
			 r.getControlZone();
			 // Only visibility is updated here; name and icon wait for refresh or the mode-list
			 // event.
			 if (r.isAvailableSoundMode()) {
				 this.setVisibility(View.VISIBLE);
			 }
			 else {
				 this.setVisibility(View.GONE);
			 }
		 }
	}

	private void showAlertDemo() {

		// Any earlier demo alert is dismissed first, so mDialog holds at most one alert.
		if (null != mDialog) {
			mDialog.dismissDialog();
			mDialog = null;
		}

		mDialog = new DialogManager(this.getContext());
		mDialog.createAlertDialog(DialogManager.Alert.ALERT_DEMO, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clearing mDialog lets the next demo click build a fresh alert; the executing
				// flag on HomeStatusHolder is reset in the same handler.
				mDialog = null;
				SoundEffect.start(1);
				LogUtil.d(getContext().getString(R.string.wd_sentence_28));
				HomeStatusHolder.setFunctionExecuting(false);
			}
		});
		mDialog.show();
	}
}
