package com.zendanor.remoteapp.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.option.channellevel.ChannelLevelRoomDialog;
import com.zendanor.remoteapp.service.BluetoothTransmitterListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.BluetoothStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.util.Arrays;

/**
 * 
 * StaticOptionView Option static button view of the event class.
 *
 */
public class StaticOptionView extends StaticButtonBase implements
		HomeListener {

	/**
	 * mRenderer Renderer information.
	 */
	private RendererInfo mRenderer;

	/**
	 * mDlnaManger Common interface of the service.
	 */
	private DlnaManagerCommon mDlnaManger;

	/** 
	 * Option menu dialog. 
	 */
	private static OptionsDialog sOptionDialog;

	/** 
	 * Channel level dialog. 
	 */
	private static ChannelLevelRoomDialog sRoomDialog;

	/** 
	 * isEnabled flag.
	 */
	public static boolean isEnabled;

	/** 
	 * Constructor
	 *
	 * @param context Context of the application .
	 */
	public StaticOptionView(Context context) {
		super(context);
	}

	/** 
	 * Constructor
	 *
	 * @param context Context of the application .
	 * @param attrs A collection of attributes.
	 */
	public StaticOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 
	 * Constructor
	 *
	 * @param context Context of the application .
	 * @param attrs A collection of attributes.
	 * @param defStyle Style of the view.
	 */
	public StaticOptionView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	/**
	 * Refresh the status view.
	 * @param control The interface of the common service.
	 */
	@Override
	public void refresh(DlnaManagerCommon control) {
		LogUtil.IN();
		super.refresh(control);

		mDlnaManger = control;
		mRenderer = mDlnaManger.getRenderer();
		// A null renderer leaves visibility as it was rather than hiding the button.
		if(mRenderer != null){
			setVisibility(VISIBLE);
		}

		setButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);
				LogUtil.IN();
				dispOptions();
			}
		});
		setButtonTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch, so the options dialog can only open when the
				// control zone is 1.
				return mRenderer == null || mRenderer.getControlZone() != 1;
			}
		});

	}

	/**
	 * Event when the view is paused. 
	 */
	@Override
	public void onPaused() {
		super.onPaused();

		// The room dialog is paused before the options dialog is dismissed.
		if(sRoomDialog != null){
			sRoomDialog.onPaused();
		}

		dismissOptions();
	}

	/**
	 * Show a popup of the option view.
	 */
	private void dispOptions() {

		LogUtil.d("dispOptions");
		// A dialog already open is dismissed first; its dismiss listener then clears the static
		// field.
		dismissOptions();
		sOptionDialog = new OptionsDialog(getContext(),
				R.style.AnimDialogBgDim);
		sOptionDialog.refresh(mDlnaManger);

		sOptionDialog
				.setmBttxCommandListener(new OptionsDialog.OnSetOptionBTTXCommandListener() {

					@Override
					public void onComplete() {
						isEnabled = true;
						checkBluetoothHeadphoneStatus();
					}
				});

		sOptionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Clearing the field here keeps dismissOptions and the rearrange hooks from using
				// a closed dialog.
				sOptionDialog = null;
			}
		});
		sOptionDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}

	/**
	 * Dismiss options popup.
	 */
	private void dismissOptions() {

		if (sOptionDialog != null) {
			sOptionDialog.dismiss();
		}
	}

	/**
	 * Check Bluetooth headphone status.
	 */
	private void checkBluetoothHeadphoneStatus() {

		mDlnaManger
				.createBluetoothTransmitterControl(
						new BluetoothTransmitterListener() {

							@Override
							public void onNotifyStatusObtained(
									BluetoothStatus status) {
								// Replies that arrive without a pending command, or after the
								// first one, are ignored.
								if (!isEnabled) {
									return;
								}
								isEnabled = false;

								ParamStatus connectStatus = status
										.getParamStatus("connect");
								ParamStatus outputStatus = status
										.getParamStatus("output");
								if (connectStatus != null) {
									int connectStatusType = connectStatus
											.getControl();
									String connectStatusValue = connectStatus
											.getValue();
									// Control type 2 is the only type whose value is read; any
									// other type shows the error dialog.
									if (connectStatusType == 2) {
										if (connectStatusValue
												.equalsIgnoreCase("0")) {// disconnect
											if (mRenderer.isDisconnectingBT()) {
												Toast toast = Toast
														.makeText(
																getContext(),
																R.string.wd_disconnected,
																Toast.LENGTH_LONG);
												toast.show();
												mRenderer
														.setDisconnectingBT(false);
											} else if (mRenderer
													.isConnectingBT()) {
												alertDialogBluetoothHeadphoneError();
												mRenderer
														.setConnectingBT(false);
											}
											EventRelayListener.getVolumeControl().isMuteGrayed = false;
											EventRelayListener.getVolumeControl().isVolumeGrayed = false;
										} else {
											if (mRenderer.isConnectingBT()) {
												Toast toast = Toast
														.makeText(
																getContext(),
																R.string.wd_connected,
																Toast.LENGTH_LONG);
												toast.show();
												mRenderer
														.setConnectingBT(false);
											}
											if (mRenderer.isDisconnectingBT()) {
												mRenderer
														.setDisconnectingBT(false);
											}
											// While connected, volume and mute are grayed unless
											// the output parameter is type 2 with value "2".
											EventRelayListener.getVolumeControl().isMuteGrayed = true;
											EventRelayListener.getVolumeControl().isVolumeGrayed = true;
											if (outputStatus != null) {
												int outputStatusType = outputStatus
														.getControl();
												String outputStatusValue = outputStatus
														.getValue();
												if (outputStatusType == 2) {
													if (outputStatusValue
															.equalsIgnoreCase("2")) {
														EventRelayListener.getVolumeControl().isMuteGrayed = false;
														EventRelayListener.getVolumeControl().isVolumeGrayed = false;
													}
												}
											}
										}
									} else {
										// Show error dialog
										alertDialogBluetoothHeadphoneError();
									}
								}
							}

							@Override
							public void onNotify(BluetoothStatus status) {
								LogUtil.d("checkBluetoothHeadphoneStatus onNotify");
							}
						}).requestOptionBTTX(
						Arrays.asList("output",
								"connect"), true);
	}

	/**
	 * Show a dialog alert.
	 */
	void alertDialogBluetoothHeadphoneError() {

		AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
		dialog.setMessage(R.string.wd_connection_failed_please_check_if_your_bluetooth_device_is_turned_on);
		dialog.setPositiveButton(R.string.wd_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SoundEffect.start(1);
					}
				});
		dialog.show();
	}

	/**
	 * Redraw when the power status has changed.
	 *
	 * @param zone Zone number.
	 * @param state Power state.
	 */
	@Override
	public void onPowerChanged(int zone, int state) {
		super.onPowerChanged(zone, state);

		if (mDlnaManger == null) {
			return;
		}

		RendererInfo renderer = mDlnaManger.getRenderer();
		if(renderer == null){
			return;
		}

		// Only power changes of the zone this button controls matter; any state other than 0
		// closes the options dialog.
		if(zone == renderer.getControlZone()){
			/* The zone that a static button is displaying power on  */
			if(state == 0){
				// Nop
			}
			else{
				// dismiss options dialog
				dismissOptions();
			}
		}
	}

	/**
	 * Redraw the view when the status are obtained. 
	 *
	 * @param zone Zone number.
	 * @param status The zone status structure.
	 */
	@Override
	public void onZoneStatusObtained(int zone, ZoneStatus status) {

		// Status can arrive before the first refresh sets the manager, so it is skipped until
		// then.
		if (mDlnaManger == null) {
			return;
		}

		RendererInfo renderer = mDlnaManger.getRenderer();

		if (renderer != null){
			setVisibility(VISIBLE);
		}

	}

	/**
	 * Event when the view is rearranged. 
	 * @param status The inner status structure. 
	 */
	@Override
	public void onPreViewRearrange(SaveStates status) {
		LogUtil.IN();

		super.onPreViewRearrange(status);
		// Rearrange events are passed on to whichever shared dialogs are open, after the base
		// class handles them.
		if (sOptionDialog != null) {
			sOptionDialog.onPreViewRearrange(status);
		}
		if (sRoomDialog != null) {
			sRoomDialog.onPreViewRearrange(status);
		}
	}

	/**
	 * Event when the view is rearranged. 
	 *
	 * @param status The inner status structure. 
	 */
	@Override
	public void onPostViewRearrange(SaveStates status) {
		LogUtil.IN();

		super.onPostViewRearrange(status);
		if (sOptionDialog != null) {
			sOptionDialog.onPostViewRearrange(status);
		}
		if (sRoomDialog != null) {
			sRoomDialog.onPostViewRearrange(status);
		}
	}

	/**
	 * Set the room dialog of the channel level.
	 * @param dialog The room dialog of the channel level.
	 */
	public static void setChannelLevelRoomDialog(ChannelLevelRoomDialog dialog){
		sRoomDialog = dialog;
	}

	/**
	 * Get the room dialog of the channel level.
	 * @return The room dialog of the channel level.
	 */
	public static ChannelLevelRoomDialog getChannelLevelRoomDialog(){
		return sRoomDialog;
	}
}
