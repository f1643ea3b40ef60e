/*
 * A slider view that shows and sets one zone's volume. In refresh it picks a scale (AV receiver
 * main zone or other zone, speaker A/B system, or variable line output) and converts between
 * device volume values and SeekBar progress. Device updates arrive through the inherited callbacks
 * and the speaker A/B listener; they update a private VolumeStatus copy and move the bar and a
 * floating text dialog unless the user is dragging. Touches go through the inner VolumeControlSet,
 * which filters them, applies a dead zone and sends volume on worker threads, using handler timers
 * to throttle sends and end the drag state. refresh must run before the other methods, since it
 * sets the renderer, controls and scale they read.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SpeakerABControl;
import com.zendanor.remoteapp.service.SpeakerABListener;
import com.zendanor.remoteapp.service.status.SpeakerABStatus;
import com.zendanor.remoteapp.service.status.VolumeStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.ThumbGetSeekbar;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class VolumeControlMulti extends CommonRelativeLayout {

	private ThumbGetSeekbar mVolumeSeekbar;
	private HomeControl mHomeControl = null;
	private DlnaManagerCommon mDlnaManagerCommon = null;
	private RendererInfo mRendererInfo;
	/**
	 * Maximum SeekBar progress for the current scale, set in refresh; touch positions and the dead
	 * zone in VolumeControlSet are scaled by it too.
	 */
	private int mProgressRange;
	private VolumeControlSet mVolumeControlSet = new VolumeControlSet();
	private static final String VOLUME_HYPHEN_STRING = "---";
	private static final String VOLUME_HYPHEN_DECIMAL_STRING = "---.-";
	private int mZoneNo;
	private VolumeStatus mVolumeStatus;
	private static final float[] VOLUME_RANGE_AVR_MAIN = VolumeControl.VOLUME_RANGE_AVR_MAIN;
	private static final float[] VOLUME_RANGE_AVR_ZONE = VolumeControl.VOLUME_RANGE_AVR_ZONE;
	private static final float[] VOLUME_RANGE_SYSTEM = VolumeControl.VOLUME_RANGE_SYSTEM;
	private static final float[] VOLUME_RANGE_HIFI_VARIABLE = VolumeControl.VOLUME_RANGE_HIFI_VARIABLE;
	private static final float[] VOLUME_RANGE_HIFI_DRA = VolumeControl.VOLUME_RANGE_HIFI_DRA;
	/**
	 * 0 selects relative text and any other value absolute text. refresh copies it from zone 1's
	 * display setting for AV receivers, forces 0 for the variable output and forces 1 for system
	 * renderers.
	 */
	private int mDisplayAbsolute;
	/**
	 * Limit read in refresh from the setup or fixed range; getMaxVolume reuses it to cap dragging.
	 */
	private int mVolumeLimitValue;
	private VolumeKind mRendererKind;
	private View mSilderGreyOutView;
	/**
	 * Added to AV receiver relative values, minus mVolumeOffset, to build the absolute text in
	 * convertRelToDispAbs.
	 */
	private static final int ABSOLUTE_ADD_VALUE = 81;
	/**
	 * Static, so every instance shares it. Each refresh sets it to 0, or to 1 when the renderer
	 * API version is 200 or above, and all conversions read whichever value was set last.
	 */
	private static float mVolumeOffset = 0.0f;
	private OnVolumeSyncListener mVolumeSyncListener;
	private VolumeTextDialog mVolumeTextDialog;
	/**
	 * Scaled by screen density in setVolTextDialogPos to lift the value dialog above the bar.
	 */
	private static int VOLUME_TEXT_MARGIN = 30;
	private int mVolTextViewBTMargin = 0;
	private final int VOLUME_TEXTVIEW_DISMISS = 1;
	private final int VOLUME_TEXTVIEW_DISMISS_DELAYTIME = 2000;
	/**
	 * Dial step in volume units; 1.0 except 0.5 for the AV receiver main zone, or the renderer's
	 * own step on API 200+ for zone 1. It also selects integer or decimal text.
	 */
	private float mStep = 1.0f;

	/**
	 * While true, value text goes to mVolumeSyncListener instead of the dialog, and zone callbacks
	 * are ignored for non-AV-receiver renderers.
	 */
	private boolean mIsVolumeSyncRunning = false;
	/**
	 * Passed to the value dialog with each text; only the speaker A/B listener changes it.
	 */
	private int mSystemHeadPhone = 0;
	
	private SpeakerABControl mSpeakerABControl = null;
	private SpeakerABStatus mSpeakerABStatus = null;
	
	/**
	 * Receives the zone volume to display while sync runs, and every change of the drag-active
	 * state.
	 */
	interface OnVolumeSyncListener{
		
		void onZoneVolumeChanged(int zoneNo, float value);
		void changeIsSeekActive(boolean b);
	}
	
	public void setVolumeSyncListener(OnVolumeSyncListener listener){
		
		mVolumeSyncListener = listener;
	}
	
	/**
	 * Speaker A/B events used by the system-renderer path; refresh creates the control with this
	 * listener only during volume sync on a non-AV-receiver renderer.
	 */
	private SpeakerABListener onSpeakerABListener = new SpeakerABListener() {

		@Override
		public void onNotify(int what) {
			
			// The flag becomes 1 only when getSp() is 9 and getMsg() is 1 together; any other pair
			// resets it to 0.
			if(mSpeakerABStatus.getSp() == 9 && mSpeakerABStatus.getMsg() == 1){
				
				mSystemHeadPhone = 1;
			
			}else{
				
				mSystemHeadPhone = 0;
			}

			// Re-reads all state; it relies on an earlier refresh having stored
			// mDlnaManagerCommon.
			refresh(mDlnaManagerCommon);
			
			LogUtil.d("onSpeakerABListener, value : " + what);
		}

		@Override
		public void onMsgNotify(int what) {
			
			if(mSpeakerABStatus.getSp() == 9 && mSpeakerABStatus.getMsg() == 1){
				
				mSystemHeadPhone = 1;
			
			}else{
				
				mSystemHeadPhone = 0;
			}
			
			refresh(mDlnaManagerCommon);
			
			LogUtil.d("onSpeakerABListener, msg : " + what);
		}
		
		@Override
		public void onNotifyStatusObtained(SpeakerABStatus status) {

			LogUtil.d("onSpeakerABListener, SpeakerA:" + status.getAvolume() +", SpeakerB:" + status.getBvolume());
			
			mSpeakerABStatus = status;
			
			if(mVolumeStatus != null) {
				
				float volume = mVolumeStatus.getVolume();
				boolean mute = mVolumeStatus.getMute();
				// Zone 1 takes speaker A's values and zone 2 speaker B's; other zones keep the
				// current status values.
				switch(mZoneNo){
				
				case 1:
					
					volume = mSpeakerABStatus.getAvolume();
					mute = mSpeakerABStatus.getAmute();
					break;
					
				case 2:
					
					volume = mSpeakerABStatus.getBvolume();
					mute = mSpeakerABStatus.getBmute();
					break;
				}
				
				// Speaker volumes come in progress units, so subtracting the absolute low end of
				// the system range turns them into the relative value used by mVolumeStatus and
				// calcSeekbarSetProgress.
				float setSystemVolume = volume - Math.abs(VOLUME_RANGE_SYSTEM[0]);
				
				// Only a changed value moves the bar, so repeated identical notifications do not
				// disturb it.
				if(setSystemVolume != mVolumeStatus.getVolume()){
					LogUtil.d("volumeteststatus::>"+mVolumeStatus.getVolume());
					mVolumeStatus.setVolume(setSystemVolume);
					mVolumeControlSet.setSeekbarVolume(setSystemVolume);
				}
				
				if(mute != mVolumeStatus.getMute())refreshMuteStatus(mute);
				
			}
		}

		@Override
		public void onSpAVolumeNotify(String Avolume) {
			
			LogUtil.d("onSpeakerABListener, SpeakerA:" + Avolume);
		}

		@Override
		public void onSpBVolumeNotify(String Bvolume) {
			
			LogUtil.d("onSpeakerABListener, SpeakerB:" + Bvolume);
		}

		@Override
		public void onSpAMuteNotify(boolean Amute) {
		}

		@Override
		public void onSpBMuteNotify(boolean Bmute) {
		}
	};
	
	public VolumeControlMulti(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public VolumeControlMulti(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VolumeControlMulti( Context context ) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// The same VolumeControlSet handles both touch and progress events, so it shares its drag
		// state between them.
		mVolumeSeekbar = (ThumbGetSeekbar) findViewById(R.id.volumecontrol_slider);
		mSilderGreyOutView = findViewById(R.id.slider_greyout);
		mVolumeSeekbar.setOnSeekBarChangeListener(mVolumeControlSet);
		mVolumeSeekbar.setProgressDrawable(getResources().getDrawable(R.drawable.volumecontrolbar));
		mVolumeSeekbar.setOnTouchListener(mVolumeControlSet);
		mVolumeTextDialog = new VolumeTextDialog(getContext());

	}

	@Override
	public void onPaused() {

		// Drops the home control and the sync listener; the next refresh creates a new home
		// control, but the listener must be set again.
		if(mHomeControl != null){			
			mHomeControl.unInit();
			mHomeControl = null;
		}
		if(mVolumeSyncListener != null){
			
			mVolumeSyncListener = null;
		}
		super.onPaused();
	}

	@Override
	public void onMuteChanged(int zoneNo, boolean mute) {
		super.onMuteChanged(zoneNo, mute);
				
		// During sync on a non-AV-receiver renderer, the speaker A/B listener supplies mute and
		// volume, so these callbacks are skipped.
		if (mIsVolumeSyncRunning && !mRendererInfo.isTypeAvReceiver())
			return;
			
		if (zoneNo != mZoneNo)
			return ;
		
		if(mVolumeStatus != null)
			refreshMuteStatus(mute);
	}

	@Override
	public void onVolumeChanged(int zoneNo, float value) {
		super.onVolumeChanged(zoneNo, value);

		if (mIsVolumeSyncRunning && !mRendererInfo.isTypeAvReceiver())
			return;
				
		if (zoneNo == mZoneNo &&
				mVolumeStatus != null) {
			
			mVolumeStatus.setVolume(value);
			mVolumeControlSet.setSeekbarVolume(value);
		}
	}
	
	/**
	 * Unlike onVolumeChanged, this path has no sync guard and honours only the vol-sync drag flag,
	 * so master volume can move the bar while sync is running.
	 */
	public void onVolSyncMasterVolumeChanged(int zoneNo, float value) {
		
		if (zoneNo == mZoneNo &&
			mVolumeStatus != null) {
			
			mVolumeStatus.setVolume(value);
			mVolumeControlSet.setSeekbarVolumeOnVolSync(value);
		}
	}

	@Override
	public void onVolumeDispChanged(int zoneNo, int value) {
		super.onVolumeChanged(zoneNo, value);
		
		if(zoneNo == mZoneNo){
			// Display mode is taken from zone 1 whatever mZoneNo is, matching refresh.
			ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);
			if (zoneStatus != null) {
				mDisplayAbsolute = zoneStatus.getVolumeStatus().getDisplay();
			}
			if(mVolumeStatus != null) {
				refreshVolumeStatus(mVolumeStatus.getVolume());
				refreshMuteStatus(mVolumeStatus.getMute());
			}
		}
	}
	
	@Override
	public void onVolumeStateChanged(int zoneNo, int value) {
		super.onVolumeStateChanged(zoneNo, value);

		if (zoneNo == mZoneNo &&
				mVolumeStatus != null) {
			
			mVolumeStatus.setState(value);
		}
	}
	
	@Override
	public void onVolumeLimitChanged(int zoneNo, float value) {
		super.onVolumeLimitChanged(zoneNo, value);

		if (zoneNo == mZoneNo &&
				mVolumeStatus != null) {
			
			mVolumeStatus.setLimit(value);
		}
	}
	
	/**
	 * <pre>
	 * 
	 * [!] Note that the passed VolumeStatus is copied and is not changed from here.
	 * 
	 * </pre>
	 * @param volumeStatus VolumeStatus of VolumeControl want to show.
	 */
	public void setVolumeStatus(VolumeStatus volumeStatus) {
		mVolumeStatus = new VolumeStatus(volumeStatus);
	}
	
	public void setZoneNo(int zoneNo) {
		mZoneNo = zoneNo;
	}

	/**
	 * Only stores the mute state; nothing on screen changes here.
	 */
	private void refreshMuteStatus(boolean mute) {
		
		if(mVolumeStatus != null) {
			mVolumeStatus.setMute(mute);
		}
	}
	
	/**
	 * Skips the request when the stored mute already matches. Model types 3 and 6 go through the
	 * home control; other models set both speakers at once and resend the other speaker's current
	 * mute unchanged.
	 */
	private void controlMute(boolean mute) {
		if (mVolumeStatus != null) {
			if (mVolumeStatus.getMute() == mute) {
				return;
			}
		}

		if (mRendererInfo.getModelType() == 3 ||
				mRendererInfo.getModelType() == 6) {
		
			if(mHomeControl != null){
				mHomeControl.setMute(mZoneNo, mute);
			}
		
		}else{
			if(mZoneNo == 1){
				boolean bmute = mSpeakerABStatus.getBmute();
				mSpeakerABControl.setSpeakerABMute(mute, bmute);
			}else{
				boolean amute = mSpeakerABStatus.getAmute();
				mSpeakerABControl.setSpeakerABMute(amute, mute);
			}
		}
	}

	private void refreshVolumeSeek(float value) {
		
		// While the user drags, device updates must not move the thumb, so they are dropped here.
		// -999 is drawn as progress 0.
		if(!mVolumeControlSet.isSeekbarActive()){
		
			int setProgress;
			if(value == -999) setProgress = 0;
			else setProgress = calcSeekbarSetProgress(value);
			mVolumeControlSet.setProgress(setProgress);
			mVolumeSeekbar.setProgress(setProgress);
		}
	}
	
	private void refreshVolumeSeekVolSync(float value) {
		
		if(!mVolumeControlSet.isSeekbarActiveVolSync()){
			
			int setProgress;
			
			if(value == -999f){
				setProgress = 0;
				
			} else {
				setProgress = calcSeekbarSetProgress(value);
			}
			
			mVolumeControlSet.setProgress(setProgress);
			mVolumeSeekbar.setProgress(setProgress);
		}
	}

	private void refreshVolumeStatus(float value) {
		// In sync mode the listener displays the value instead of the dialog.
		if(mIsVolumeSyncRunning){
			if(mVolumeSyncListener != null) {
				mVolumeSyncListener.onZoneVolumeChanged( mZoneNo, value );
			}
	
		}else{
			refreshVolumeStatusVolTextDialog(value);
		}
	}
	
	private void refreshVolumeStatusVolTextDialog(float value) {
		
		if(mVolumeTextDialog == null){
			LogUtil.e("mVolumeTextDialog is null");
			return;
		}
		String convertVolumeForDisp = convertVolumeForDisp(value);
		
		// The unit label shows only for relative display of a non-fixed output; fixed state 1 and
		// absolute display hide it.
		if(getVolumeState() == 1){
			mVolumeTextDialog.setUnitTextVisible(false);
		}
		else if(mDisplayAbsolute == 0){
			mVolumeTextDialog.setUnitTextVisible(true);
		}
		else{
			mVolumeTextDialog.setUnitTextVisible(false);
		}
		
		mVolumeTextDialog.setSeekbarText(convertVolumeForDisp, mSystemHeadPhone);
	}

	private String convertRelToDispRel(float value){
		// -999 is treated as no value: it shows "---.-" on the main zone and "---" on other zones,
		// and the variable output also shows "---" for -100.
		String convertValue = VOLUME_HYPHEN_STRING;
		if (value == -999 && mRendererKind == VolumeKind.AVR_MAIN) {
			convertValue = VOLUME_HYPHEN_DECIMAL_STRING;
		} else if (value == -999 && mRendererKind == VolumeKind.AVR_ZONE) {
			// keeps the hyphen string
		} else if ((value == -100 || value == -999) && (mRendererKind == VolumeKind.HIFI_VARIABLE)) {
			// keeps the hyphen string
		} else {
			// With a whole step the value is truncated, so -20.5 reads "-20"; with step 0.5 it
			// reads "-20.5".
			if(mStep == 1.0){
				convertValue =  String.valueOf((int)value);
			}
			else{
				convertValue = String.valueOf(value);
			}
		}
		return convertValue;
	}

	private String convertRelToDispAbs(float value){
		String convertValue = "";

		float setAbsoluteVolume = 0.0f;
		
		DecimalFormat df = (DecimalFormat)NumberFormat.getNumberInstance();
		df.applyPattern("0");
		
		switch (mRendererKind) {

		case SYSTEM:
	
			df.setMaximumFractionDigits(0);
			df.setMinimumFractionDigits(0);
			if (value != -999) {
				// Shifting by the absolute low end gives the absolute number, and -999 leaves it
				// at 0, so the text reads "0".
				setAbsoluteVolume = value + Math.abs(VOLUME_RANGE_SYSTEM[0]);
			}

			convertValue = df.format(setAbsoluteVolume);
			break;
		case AVR_MAIN:
		case AVR_ZONE:
			df.setMaximumFractionDigits(1);
			df.setMinimumFractionDigits(1);
			
			if (value != -999) {
				// Example: value -20 with offset 0 gives -20 + 81 - 0 = 61, shown as "61" with
				// step 1 or "61.0" with step 0.5.
				setAbsoluteVolume = value + ABSOLUTE_ADD_VALUE - mVolumeOffset;
			}
			if(mStep == 1.0){
				convertValue =  String.valueOf((int)setAbsoluteVolume);
			}
			else{
				convertValue = String.valueOf(setAbsoluteVolume);
			}
			break;
		case OTHER:
			df.setMaximumFractionDigits(0);
			df.setMinimumFractionDigits(0);
			
			convertValue = df.format(value);
			break;
		}
		
		return convertValue;
	}
	
	private String convertVolumeForDisp(float value) {
		
		String ret = "";
		
		if(mVolumeTextDialog == null){
			LogUtil.e("mVolumeTextDialog is null");
			return ret;
		}

		// State 1 means fixed output, so a resource string replaces any number.
		if (getVolumeState() == 1) {
			ret = getContext().getResources().getString(R.string.wd_audio_out_fixed);
		} else	if (mDisplayAbsolute == 0) {
			ret = convertRelToDispRel(value);	
		} else {
			ret = convertRelToDispAbs(value);
		}

		return ret;
	}
	
	private String convertVolumeForGA(float value){
		
		String ret = convertVolumeForDisp(value);
		String unit = " dB";
		
		switch(mRendererKind) {

		case SYSTEM:
			LogUtil.d("SYSTEM: Nothing to do for GA.");
			break;
		case AVR_MAIN:
		case AVR_ZONE:
			// Analytics always gets the relative value with " dB" for AV receivers, even in
			// absolute display, and "---.-" is reduced to "---".
			ret = convertRelToDispRel(value);
			ret = (ret.equals(VOLUME_HYPHEN_DECIMAL_STRING)? VOLUME_HYPHEN_STRING:ret) + unit;				
			break;
		case NETWORK:
			LogUtil.d("NETWORK: Nothing to do for GA.");
			break;
		case HIFI_VARIABLE:
			ret += unit;
			break;
		case HIFI_DRA:
			LogUtil.d("HIFI_DRA: Nothing to do for GA.");
			break;
		case OTHER:
			LogUtil.d("OTHER: Nothing to do for GA.");
			break;
		}
		return ret;
	}
	
	/**
	 * Inverse of calcSeekbarSetProgress. For a main-zone range starting at -80 with offset 0,
	 * progress 120 gives (120 - 160) / 2 = -20. Kinds not listed return 0.
	 */
	private float calcVolumeSetValue(int progress) {

		float setVolumeValue = 0;

		switch (mRendererKind) {
		case AVR_MAIN:
			// The bottom of the bar maps to -999, the no-value marker, instead of the range
			// minimum.
			if (progress == 0) {
				setVolumeValue = -999f;
			} else {
				setVolumeValue = (progress - Math.abs(
						(VOLUME_RANGE_AVR_MAIN[0] + mVolumeOffset)) * 2) / 2;
			}
			break;

		case AVR_ZONE:
			if (progress == 0) {
				setVolumeValue = -999f;
			} else {
				setVolumeValue = progress - Math.abs(
						(VOLUME_RANGE_AVR_ZONE[0] + mVolumeOffset));
			}
			break;

		case SYSTEM:
			setVolumeValue = progress - Math.abs(VOLUME_RANGE_SYSTEM[0]);
			break;
		}

		return setVolumeValue;
	}

	/**
	 * Main-zone progress counts half steps: with a range starting at -80 and offset 1, volume -20
	 * gives (-20 + 79) * 2 = 118. The cast truncates, and kinds not listed give 0.
	 */
	private int calcSeekbarSetProgress(float value) {

		int setProgress = 0;

		switch (mRendererKind) {
		case AVR_MAIN:
			setProgress = (int)((value + Math.abs(VOLUME_RANGE_AVR_MAIN[0] +
					mVolumeOffset)) * 2);
			break;

		case AVR_ZONE:
			setProgress = (int)(value + Math.abs(VOLUME_RANGE_AVR_ZONE[0] +
					mVolumeOffset));
			break;

		case SYSTEM:
			setProgress = (int)(value + Math.abs(VOLUME_RANGE_SYSTEM[0]));
			break;
		}

		return setProgress;
	}

	/**
	 * Maps the -999 marker to 0 before conversion, so it never becomes a large negative progress.
	 */
	private int calcSeekbarSetProgressWithHyphen(float value){

		int progress = 0;
		if(value != -999f) {
			progress = calcSeekbarSetProgress(value);
		}
		return progress;
	}

	@Override
	public void refresh(DlnaManagerCommon manager) {

		LogUtil.IN();
		// The manager and renderer stored here are read later by every conversion, the touch
		// handler and the speaker listener.
		mDlnaManagerCommon = manager;
		mRendererInfo = mDlnaManagerCommon.getRenderer();
		if(mHomeControl == null){
			mHomeControl = mDlnaManagerCommon.createHomeControl(this);
		}
		
		// The status source is the speaker A/B control during sync on non-AV-receiver renderers
		// and the zone status holder otherwise. The control is created once and reused.
		if (mIsVolumeSyncRunning && !mRendererInfo.isTypeAvReceiver()){
			
			if(mSpeakerABControl == null) {
				
				mSpeakerABControl = mDlnaManagerCommon.createSpeakerABControl(onSpeakerABListener);				
				mSpeakerABStatus = mSpeakerABControl.getSpeakerABStatus();
				
			}
			
			if(mSpeakerABStatus != null){
				mVolumeStatus = VolumeControl.createVolumeStatusFromSpeakerABStatus(mSpeakerABStatus, mZoneNo);
			}
			
		}else{
			ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(mZoneNo);
			// Without a zone status nothing below runs, so the previous scale and bar stay as they
			// were.
			if(zoneStatus == null) {
				LogUtil.w("ZoneStatus[" + mZoneNo + "] is null");
				return;
			}
			mVolumeStatus = new VolumeStatus(zoneStatus.getVolumeStatus());
			LogUtil.d("Activity is Home.");
		}

		float volume = mVolumeStatus.getVolume();
		LogUtil.d("VOLUME"+mVolumeStatus.getVolume());
		
		// Only zone 1 is greyed out, when it has no value (-999) or the shared volume control
		// reports it grey.
		if((mVolumeStatus.getVolume() == -999f || EventRelayListener.getVolumeControl().isVolumeGrayed) && mZoneNo == 1){
			mSilderGreyOutView.setVisibility(View.VISIBLE);
		}else{
			mSilderGreyOutView.setVisibility(View.GONE);
			
		}
		boolean mute = mVolumeStatus.getMute();

		// Reset first so that a renderer switch does not keep an earlier 0.5 or renderer step.
		mStep = 1.0f;

		// Audio out 2 takes priority over the renderer type and uses the variable-output range.
		if (mHomeControl.getAudioOut() == 2) {

			// Rel/Abs : Rel only.
			mDisplayAbsolute = 0;
			mRendererKind = VolumeKind.HIFI_VARIABLE;
			mProgressRange = (int) (Math.abs(VOLUME_RANGE_HIFI_VARIABLE[1] -
					VOLUME_RANGE_HIFI_VARIABLE[0]));

		} else if (mRendererInfo.isTypeAvReceiver()) {

			ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);
			if (zoneStatus != null) {
				mDisplayAbsolute = zoneStatus.getVolumeStatus().getDisplay();
			}

			if (mZoneNo == 1) {

				// Rel/Abs : Rel or Abs.
				mRendererKind = VolumeKind.AVR_MAIN;

				// Doubled because each progress unit is a 0.5 dB step on the main zone.
				mProgressRange = (int)(2 * Math.abs(
						(VOLUME_RANGE_AVR_MAIN[1] - VOLUME_RANGE_AVR_MAIN[0])));

				// 0.5 dB step
				mStep = 0.5f;
			} else {
				// Rel/Abs : Rel or Abs.
				mRendererKind = VolumeKind.AVR_ZONE;
				mProgressRange = (int)Math.abs(
						VOLUME_RANGE_AVR_ZONE[1] -
						VOLUME_RANGE_AVR_ZONE[0]);
			}

		} else {
            // Rel/Abs : Abs only.
			mDisplayAbsolute = 1;
			mRendererKind = VolumeKind.SYSTEM;
			mProgressRange = (int) Math.abs(VOLUME_RANGE_SYSTEM[1] -
					VOLUME_RANGE_SYSTEM[0]);
		}

		mVolumeOffset = 0.0f;
		// On API 200+ the renderer's maximum replaces the table range. Zone 1 divides it by the
		// step, so a maximum of 98 with step 0.5 gives 196 progress units.
		if (mRendererInfo.getApiVersion() >= 200) {
			mProgressRange = mRendererInfo.getMaxVolume();
			if (mZoneNo == 1) {
				mStep = mRendererInfo.getVolumeStep();
				mProgressRange = (int)(mProgressRange / mStep);
			}
			mVolumeOffset = 1.0f;
		}

		if (mRendererInfo.isAvailableVolumeLimit()) {

			int volOnOff = SettingControl.getInstance().getOtherSettings(mRendererInfo, SettingControl.VOLUE_LIMIT_CONTROL);
			// The second entry of the setup limit array is parsed as the limit; a non-numeric
			// string would throw here.
			int offset = Integer.valueOf(mHomeControl.getSetupSystemVolumeLimit()[1]);

			mVolumeLimitValue = offset;

			// 1 means the user turned the limit on, which shrinks the bar to the limit; otherwise
			// the range above is kept.
			if (volOnOff == 1) {
				// volume limit is ON
				if (mRendererKind == VolumeKind.HIFI_DRA) {
					mProgressRange = Math.abs((int) (VOLUME_RANGE_HIFI_DRA[0] - offset));
				} else {
					mProgressRange = offset;
				}
				mVolumeSeekbar.setMax(mProgressRange);
				LogUtil.d("mProgressRange 1 = " + mProgressRange);
			} else {
				mVolumeSeekbar.setMax(mProgressRange);
				LogUtil.d("mProgressRange 2 = " + mProgressRange);
			}

		} else if (mRendererInfo.isAvailableVariableVolumeLimit()) {

			// The variable output's limit is its fixed range shifted by the absolute low end of
			// its table, and it becomes the bar maximum.
			int offset = (int) (mHomeControl.getVolumeRangeFixed() + Math.abs(VOLUME_RANGE_HIFI_VARIABLE[0]));
			mVolumeLimitValue = offset;
			mProgressRange = offset;
			mVolumeSeekbar.setMax(mProgressRange);

		}else{

			mVolumeSeekbar.setMax(mProgressRange);
		}
		
		refreshMuteStatus(mute);
		// Passes through the drag check, so a refresh during a drag leaves the thumb where the
		// user holds it.
		mVolumeControlSet.setSeekbarVolume(volume);
		
		int visibility = View.VISIBLE;
		// System renderers always keep the bar visible; others hide it when the zone has no volume
		// support.
		if (!mRendererInfo.isAvailableVolume(mZoneNo) && mRendererKind != VolumeKind.SYSTEM) {
			visibility = View.INVISIBLE;
		}
		
			mVolumeSeekbar.setVisibility(visibility);
	}
	
	private boolean isMaxVolumeEnable() {
		return mRendererInfo.isAvailableSetMaxVolume();
	}
	
	/**
	 * Returns the drag cap in progress units: the volume limit, the fixed variable range, or the
	 * smaller of the user's max-volume setting and the device limit, divided by mStep; 60 with
	 * step 0.5 gives 120.
	 */
	private int getMaxVolume() {

		int ret = 0;
		RendererInfo info = mDlnaManagerCommon.getRenderer();

		if( info != null ) {
			float offset = 0.0f;
			if( info.isAvailableVolumeLimit() ) {

				if (mRendererKind == VolumeKind.HIFI_DRA) {
					offset = Math.abs(mVolumeLimitValue - VOLUME_RANGE_HIFI_DRA[0]);
				} else {
					offset = Math.abs(mVolumeLimitValue - VOLUME_RANGE_SYSTEM[0]);
				}
				ret = (int)offset;
			} else if( mRendererInfo.isAvailableVariableVolumeLimit() ) {

				offset = mHomeControl.getVolumeRangeFixed() + Math.abs(VOLUME_RANGE_HIFI_VARIABLE[0]);
				ret = (int) offset;
			} else {

				int maxVolumeSetting = SettingControl.getInstance().getOtherSettings(info, SettingControl.MAX_VOLUME);
				int maxVolume = getVolumeLimit();

				if(maxVolumeSetting > maxVolume){
					ret = maxVolume;
				}
				else{
					ret = maxVolumeSetting;
				}
			}
		} else {
			// With no renderer the cap is 255 before the step division.
			ret = 255;
		}

		return (int) (ret / mStep);
	}

	private int getVolumeState() {
		
		int volumeState = 0;
		if(mVolumeStatus != null){
			volumeState = mVolumeStatus.getState();
		}
		return volumeState;
	}

	private int getVolumeLimit() {

		// Converts the device limit into progress units for AV receivers; other kinds, or no
		// status, get 255.
		int ret = 0;
		float limit = 0.0f;

		if(mVolumeStatus != null){

			limit = mVolumeStatus.getLimit();

			switch (mRendererKind) {
			case AVR_MAIN:
				// 999 is taken as no limit, so the top of the range is used. For a zone range of
				// -80 to 18 with offset 0 this gives 18 + 80 = 98.
				if(limit == 999){
					ret = (int) (VOLUME_RANGE_AVR_MAIN[1] + Math.abs((VOLUME_RANGE_AVR_MAIN[0] + mVolumeOffset)));
				}else{
					ret = (int) (limit + Math.abs((VOLUME_RANGE_AVR_MAIN[0] + mVolumeOffset)));
				}
				break;
			case AVR_ZONE:
				if(limit == 999){
					ret = (int) (VOLUME_RANGE_AVR_ZONE[1] + Math.abs((VOLUME_RANGE_AVR_ZONE[0] + mVolumeOffset)));
				}else{
					ret = (int) (limit + Math.abs((VOLUME_RANGE_AVR_ZONE[0] + mVolumeOffset)));
				}
				break;
			default:
				ret = 255;
				break;
			}

		}else{
			ret = 255;
		}
		return ret;
	}

	public void setIsVolumeSyncRunning(boolean flag)
	{
		mIsVolumeSyncRunning = flag;
	}
	
	public void setIsSeekbarActive(boolean isSeekbarActive)
	{
		mVolumeControlSet.setIsSeekbarAvtive(isSeekbarActive);
	}
	
	public void setIsSeekbarAvtiveVolSync(boolean isSeekbarActive)
	{
		mVolumeControlSet.setIsSeekbarAvtiveVolSync(isSeekbarActive);
	}
	
	enum VolumeKind {
		AVR_MAIN, AVR_ZONE, SYSTEM, NETWORK, HIFI_VARIABLE, HIFI_DRA, OTHER
	}

	/**
	 * Turns touches and SeekBar changes into volume commands. A drag becomes active after a 200 ms
	 * hold or a move past the dead zone; while active, device updates are held back, sends are
	 * throttled through EventHandler, and 3 s after release the last device volume is shown again.
	 */
	private class VolumeControlSet implements SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

		/**
		 * Progress chosen by the user, or last set by the device when not dragging.
		 */
		private int mCurrentProgress = 0;
		/**
		 * Progress at touch-down, used for the dead-zone check and for reverting a small move.
		 */
		private int mInitialProgress = 0;
		private boolean mIsTouchThumb = false;
		
		private static final int TOUCH_RANGE = 6;
		private static final int CONTROL_HEIGHT_RANGE = 50;

		/**
		 * Last volume the user chose; throttled sends and status ticks read it.
		 */
		private float mSeekbarVolume;
		/**
		 * Last volume reported by the device, reapplied when the drag ends.
		 */
		private float mEventVolume;
		private Handler mHnadler = new EventHandler();

		/**
		 * Minimum gap between sends during a drag, delay after release before the bar returns to
		 * device updates, and interval of the text refresh.
		 */
		private static final int VOLUME_CHANGE_DELAY_TIME = 500;
		private static final int VOLUME_CHANGE_SET_DELAY_TIME = 3000;
		private static final int VOLUME_STATUS_CHANGE_DELAY_TIME = 250;
		private static final int ON_OPERATION_START = 1003;
		private static final int ON_VOLUME_CHANGED = 1000;
		private static final int ON_VOLUME_CHANGED_SET = 1001;
		private static final int ON_VOLUME_STATUS_CHANGED = 1002;

		/**
		 * Set on the main thread and cleared by the worker in setVolume, so it is volatile; when
		 * set, the next ON_VOLUME_CHANGED tick sends again.
		 */
		private volatile boolean mIsRequestVolume = false;
		private boolean mSeekbarActive = false;
		private boolean mSeekbarActiveVolSync = false;	// seekbar state used while volume sync is running
		private boolean isSeekbarActive() {
			
			return mSeekbarActive;
		}
		
		private void setIsSeekbarAvtive(boolean isSeekbarActive){			
			mSeekbarActive = isSeekbarActive;
		}
		
		private boolean isSeekbarActiveVolSync() {
			
			return mSeekbarActiveVolSync;
		}
		
		private boolean setIsSeekbarAvtiveVolSync(boolean isSeekbarActive){			
			mSeekbarActiveVolSync = isSeekbarActive;
			return mSeekbarActiveVolSync;
		}
		
		/**
		 * Ignored while dragging so device updates cannot overwrite the user's position.
		 */
		private void setProgress(int progress) {

			if(!mSeekbarActive) {
				
				mCurrentProgress = progress;
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			boolean ret = true;
			int seekWidth = mVolumeSeekbar.getWidth();
			Rect seekRect = new Rect();
			mVolumeSeekbar.getHitRect(seekRect);

			int seekbarTop = mVolumeSeekbar.getTop();
			int seekbarLeft = mVolumeSeekbar.getPaddingLeft();
			int seekbarRight = mVolumeSeekbar.getPaddingRight();
			int seekbarProgress = mVolumeSeekbar.getProgress();
			// Maps touch x to progress over the padded width: width 400, padding 20 on each side
			// and x 200 with range 98 give (180 / 360) * 98 = 49.
			int seekbarTouchProgress = (int) (((event.getX() - seekbarLeft) / (seekWidth - seekbarLeft - seekbarRight)) * mProgressRange);

			int volOnOff = 0;
			int offset = 0;
			if (mRendererInfo.isAvailableVolumeLimit()) {
				volOnOff = SettingControl.getInstance().getOtherSettings(mRendererInfo, SettingControl.VOLUE_LIMIT_CONTROL);
			} else if (mRendererInfo.isAvailableVariableVolumeLimit()) {
				volOnOff = 2;
			}

			int touchRange;
			// Half-width of the thumb zone in progress units. With no limit it is (range / 60) * 6
			// in integer math, so range 98 gives 6, range 196 gives 18, and ranges below 60 give
			// 0; the variable limit uses 11.
			if (volOnOff == 1) {
				// volume limit is ON
				int tmp = mProgressRange / mProgressRange;
				touchRange = tmp * TOUCH_RANGE;
			} else if (volOnOff == 2) {
				offset = 11;
				touchRange = offset;
			} else {
				int tmp = mProgressRange / 60;
				touchRange = tmp * TOUCH_RANGE;
			}

			if (mVolumeStatus != null) {

				// Touches more than 50 px above or below the bar's hit rectangle are consumed and
				// never reach the SeekBar.
				if( (seekRect.top - CONTROL_HEIGHT_RANGE) <= (seekbarTop + event.getY()) &&
						(seekRect.bottom + CONTROL_HEIGHT_RANGE) >= (seekbarTop + event.getY())) {

					// Returning false lets the SeekBar handle the event, which happens only once
					// the drag is active. Touches off the thumb reach it only during an active
					// thumb drag, so a tap elsewhere on the track does not jump the volume.
					if(!(seekbarTouchProgress <= seekbarProgress + touchRange &&
							seekbarTouchProgress >= seekbarProgress - touchRange)) {

						if(mIsTouchThumb && isSeekbarActive())
						{
							ret = false;
						}
						else
						{
							ret = true;
						}
					} else if(event.getAction() == MotionEvent.ACTION_DOWN){
						mIsTouchThumb = true;
					} else if(!isSeekbarActive()){
						ret = true;
					} else {
						ret = false;
					}
				} else {
					ret = true;
				}

				// Down and up handling runs whether or not the event reaches the SeekBar.
				if(event.getAction() == MotionEvent.ACTION_DOWN) {

					LogUtil.d("MotionEvent.ACTION_DOWN progress="+seekbarProgress);
					
					// A new touch starts inactive; ON_OPERATION_START activates it after 200 ms
					// unless the move check does so first.
					mSeekbarActive = false;
					mSeekbarActiveVolSync = mSeekbarActive;
					
					if(mIsVolumeSyncRunning){
						if(mVolumeSyncListener != null){
							mVolumeSyncListener.changeIsSeekActive( mSeekbarActive );
						}
					}
					
					mInitialProgress = calcSeekbarSetProgressWithHyphen(getVolume());
					excuteTimer(ON_OPERATION_START, 200);
					setVolTextDialogPos();
					if(mIsTouchThumb) showVolumeTextDialog();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {

					LogUtil.d("MotionEvent.ACTION_UP progress="+seekbarProgress);
					v.performClick();
					cancelTimer(ON_OPERATION_START);
					// A release that never activated and moved no more than the dead zone restores
					// the starting progress, so a brief brush sends the old volume.
					if(!mSeekbarActive && !checkEnableTouchOperation(mInitialProgress, mCurrentProgress)){
						LogUtil.d("Operation canceled");
						mCurrentProgress = mInitialProgress;
					}
					// For model types 3 and 6, fixed output keeps the bar's current progress and
					// the max-volume cap clamps the result.
					if ((mRendererInfo.getModelType() == 3 ||
							mRendererInfo.getModelType() == 6)) {
						if (getVolumeState() == 1) {
							mCurrentProgress = seekbarProgress;
						} else if (isMaxVolumeEnable()) {
							int max = getMaxVolume();
							if (mCurrentProgress > max) {
								mCurrentProgress = max;
							}
						}
					}
					mVolumeSeekbar.setProgress(mCurrentProgress);
					// Release always sends at once and arms the 3 s end of the drag.
					changeSeekbarVolume(calcVolumeSetValue(mCurrentProgress), true, ON_VOLUME_CHANGED_SET, VOLUME_CHANGE_SET_DELAY_TIME);
					if(mIsTouchThumb) inVisibleVolumeText();
					mIsTouchThumb = false;
				}
			}
			return ret;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

			LogUtil.IN();

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			LogUtil.IN();
			LogUtil.d("progress : " + progress);
			LogUtil.d("fromUser : " + fromUser);

			// Programmatic setProgress calls are ignored; only user moves count.
			if(fromUser){
				int beforeProgress = mCurrentProgress;
				mCurrentProgress = progress;
				// Moving past the dead zone activates the drag at once and cancels the pending
				// hold timer.
				if(!mSeekbarActive && checkEnableTouchOperation(mInitialProgress, mCurrentProgress)){
					mSeekbarActive = true;
					mSeekbarActiveVolSync = mSeekbarActive;;
					if(mIsVolumeSyncRunning){
						if(mVolumeSyncListener != null){
							mVolumeSyncListener.changeIsSeekActive( mSeekbarActive );
						}
					}
					cancelTimer(ON_OPERATION_START);
					LogUtil.d("enable operation");
				}

				// Every active move unmutes first, so dragging always ends muting.
				if(mSeekbarActive){
					controlMute(false);
					// Fixed output snaps back to the previous progress and sends nothing; moves
					// above the max volume clamp to it.
					if (getVolumeState() == 1) {
						mCurrentProgress = beforeProgress;
						mVolumeSeekbar.setProgress(mCurrentProgress);
						mSeekbarVolume = calcVolumeSetValue(mCurrentProgress);
					} else if (isMaxVolumeEnable() && progress > getMaxVolume()) {
						mCurrentProgress = getMaxVolume();
						mVolumeSeekbar.setProgress(mCurrentProgress);
						mSeekbarVolume = calcVolumeSetValue(mCurrentProgress);
					} else {
						changeSeekbarVolume(calcVolumeSetValue(mCurrentProgress), false, ON_VOLUME_CHANGED, VOLUME_CHANGE_DELAY_TIME);
					}

					setVolTextDialogPos();
					showVolumeTextDialog();
					inVisibleVolumeText();
				}
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			LogUtil.IN();

		}

		private void setSeekbarVolume(float volume){
			mEventVolume = volume;

			if(!mSeekbarActive){
				refreshVolumeSeek(mEventVolume);
				refreshVolumeStatus(mEventVolume);
			}
		}
		
		private void setSeekbarVolumeOnVolSync(float volume){
			
			mEventVolume = volume;
			
			if(!mSeekbarActiveVolSync){
				
				refreshVolumeSeekVolSync(mEventVolume);
				refreshVolumeStatus(mEventVolume);
			}
		}

		/**
		 * Sends now on release or when no throttle tick is pending, clearing all pending timers.
		 * Otherwise it only records the request, and the next tick sends the latest
		 * mSeekbarVolume, so at most one send happens per 500 ms while dragging.
		 */
		private void changeSeekbarVolume( final float volume, boolean sendNow, int type, int delay){

			mSeekbarVolume = volume;
			if(sendNow || !mHnadler.hasMessages(ON_VOLUME_CHANGED)){
				if(mHnadler.hasMessages(ON_VOLUME_CHANGED)){
					mHnadler.removeMessages(ON_VOLUME_CHANGED);
				}
				if(mHnadler.hasMessages(ON_VOLUME_CHANGED_SET)){
					mHnadler.removeMessages(ON_VOLUME_CHANGED_SET);
				}
				if(mHnadler.hasMessages(ON_VOLUME_STATUS_CHANGED)){
					mHnadler.removeMessages(ON_VOLUME_STATUS_CHANGED);
				}
				setVolume(volume);
				// Posted rather than called, so the text updates after the current touch event
				// finishes.
				mHnadler.post(new Runnable() {
					@Override
					public void run() {
						refreshVolumeStatus(volume);
					}
				});
				excuteTimer(type, delay);
				excuteTimer(ON_VOLUME_STATUS_CHANGED , VOLUME_STATUS_CHANGE_DELAY_TIME);
			}else{
				mIsRequestVolume = true;
			}
		}

		private void setVolume(final float volume){

			// The network call runs off the main thread, and each call starts its own thread, so
			// the order of sends is not guaranteed.
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					
					if(mRendererKind != VolumeKind.SYSTEM)
					{
						/* Set up the volume value */
					mHomeControl.setVolume(mZoneNo, volume);
						String volStr = convertVolumeForGA(volume);
						DMFAHandler.trackingGuardTimerStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl, "Volume Slider", volStr, 0, 5000, mZoneNo);
					}
					else
					{
						if(mZoneNo == 1)
						{
							String volStr = "A : "+convertVolumeForGA(volume);
							DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl, "Volume A/B Slider", volStr, 0, 5000, "VolumeASlider", 0);
							
							// Both speakers are set together, so the other speaker's current value
							// is resent; this zone's value is converted back to speaker units by
							// adding the absolute low end of the system range.
							int volumeB = (int)mSpeakerABStatus.getBvolume();
							String avolume = String.valueOf((int)((volume) + Math.abs(VOLUME_RANGE_SYSTEM[0])));
							String bvolume = String.valueOf(volumeB);
							mSpeakerABControl.setSpeakerABVolume(avolume, bvolume, true, false);
						}
						else
						{
							String volStr = "B : "+convertVolumeForGA(volume);
							DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl, "Volume A/B Slider", volStr, 0, 5000, "VolumeBSlider", 0);
							
							int volumeA = (int)mSpeakerABStatus.getAvolume();
							String avolume = String.valueOf(volumeA);
							String bvolume = String.valueOf((int)((volume) + Math.abs(VOLUME_RANGE_SYSTEM[0])));
							mSpeakerABControl.setSpeakerABVolume(avolume, bvolume, false, true);
						}
					}
					
					// Cleared only after the send, so a request made during the send can be lost.
					mIsRequestVolume = false;
				}
			});
			t.start();
		}
		
		private float getVolume() {
			
			return mVolumeStatus != null ? mVolumeStatus.getVolume() : 0f;
		}
		
		private void excuteTimer(int type, int delay){
			
			// An already pending message is not replaced, so repeated calls do not push its
			// deadline back.
			if(!mHnadler.hasMessages(type)){
				Message m = mHnadler.obtainMessage();
				m.what = type;
				mHnadler.sendMessageDelayed(m, delay);
			}
		}

		private void cancelTimer(int type){
			
			if(mHnadler.hasMessages(type)){
				mHnadler.removeMessages(type);
			}
		}

		boolean checkEnableTouchOperation(int initProgress, int currentProgress) {
			
			LogUtil.IN();
			LogUtil.d("initProgress :" + initProgress);
			LogUtil.d("currentProgress :" + currentProgress);

			// The dead zone is one twentieth of the range: with range 98 it is 4.9, so a move of 5
			// activates and a move of 4 does not.
			float diffProgress = Math.abs(initProgress - currentProgress);
			float invalidRange = mProgressRange / 20.0f;
			LogUtil.d("invalidRange :" + invalidRange);

			boolean ret = diffProgress > invalidRange ? true : false;
			LogUtil.d("enable :" + ret);

			return ret;
		}

		/**
		 * Created with no looper argument, so it runs on the thread that builds the view.
		 */
		private class EventHandler extends Handler {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {

					// Reschedules only when a request arrived, so the tick stops once the drag
					// goes quiet.
					case ON_VOLUME_CHANGED:
						if (mIsRequestVolume) {
							setVolume(mSeekbarVolume);
							excuteTimer(ON_VOLUME_CHANGED, VOLUME_CHANGE_DELAY_TIME);
						}
						break;

					// Ends the drag and shows the last device-reported volume, which may differ
					// from the value the user set.
					case ON_VOLUME_CHANGED_SET:
						LogUtil.d("finish operation");
						mSeekbarActive = false;
						mSeekbarActiveVolSync = mSeekbarActive;;
						
						if(mIsVolumeSyncRunning){
							if(mVolumeSyncListener != null){
								mVolumeSyncListener.changeIsSeekActive( mSeekbarActive );
							}
						}
						
						refreshVolumeSeek(mEventVolume);
						refreshVolumeStatus(mEventVolume);
						break;

					// Repeats every 250 ms while active, so the text follows mSeekbarVolume.
					case ON_VOLUME_STATUS_CHANGED:
						
						if (mSeekbarActive) {
							refreshVolumeStatus(mSeekbarVolume);
							excuteTimer(ON_VOLUME_STATUS_CHANGED, VOLUME_STATUS_CHANGE_DELAY_TIME);
						}
						break;

					// Reached after a 200 ms hold without a move past the dead zone, so holding
					// still also activates the drag.
					case ON_OPERATION_START:
						LogUtil.d("enable operation");
						mSeekbarActive = true;
						
						mSeekbarActiveVolSync = mSeekbarActive;
						if(mIsVolumeSyncRunning){
							if(mVolumeSyncListener != null){
								mVolumeSyncListener.changeIsSeekActive( mSeekbarActive );
							}
						}
						break;
				}
			}
		}
	}

	@Override
	public void onPreViewRearrange(SaveStates states) {
		super.onPreViewRearrange(states);
		
	}

	@Override
	public void onPostViewRearrange(SaveStates states) {
		super.onPostViewRearrange(states);
	}
	
	/**
	 * Places the dialog above the thumb centre: thumb left plus the bar's screen x and left
	 * padding, minus the thumb offset, plus half the thumb width.
	 */
	private void setVolTextDialogPos(){
		
		if(mVolumeSeekbar != null){
			int seekbarLocArray[] = new int[2];
			mVolumeSeekbar.getLocationOnScreen(seekbarLocArray);
			if(mVolumeTextDialog != null){
				Rect r = new Rect();
				getWindowVisibleDisplayFrame(r);
				mVolumeTextDialog.setScreenSize(r);
				
				Rect d = mVolumeSeekbar.getSeekBarThumb().getBounds();
				
				int marginLeft = d.right - d.left;
				int thumbX = (d.left + seekbarLocArray[0]) + mVolumeSeekbar.getPaddingLeft() - mVolumeSeekbar.getThumbOffset() + (marginLeft / 2);
				
				// Recomputed on each call, replacing any value from setVolTextBTMargin. At density
				// 2 on a phone it is 30 * 2.5 = 75 px.
				mVolTextViewBTMargin = (int)(VOLUME_TEXT_MARGIN * (getContext().getResources().getDisplayMetrics().density + (SettingControl.isTablet(getContext()) ? 1.0f : 0.5f)));

				seekbarLocArray[1] = seekbarLocArray[1] - mVolTextViewBTMargin;
				mVolumeTextDialog.setDialogPos(thumbX,seekbarLocArray[1]);
			}		
		}
	}

	private void showVolumeTextDialog() {

		// During sync the listener shows the value, so the dialog stays hidden.
		if ( mVolumeTextDialog != null && !mIsVolumeSyncRunning) {
			mVolumeTextDialog.show();
		}
	}

	public void setVolTextBTMargin(int bottompadding)
	{
		mVolTextViewBTMargin = bottompadding;
	}

	public void changeVolValDialogLayout(final int layout)
	{
		if(mVolumeTextDialog != null){
			mVolumeTextDialog.changeDialogLayout(layout);
		}
		
		setVolTVDialogHeight();
	}

	/**
	 * Shows the dialog briefly so its window exists, queues the height update on its decor view,
	 * then dismisses it.
	 */
	private void setVolTVDialogHeight() {

		if(mVolumeTextDialog != null)
		{
			mVolumeTextDialog.show();
				
			if ( mVolumeTextDialog.isShowing() ) {
				mVolumeTextDialog.getWindow().getDecorView().post(new Runnable() {
					@Override
					public void run() {
						mVolumeTextDialog.setDialogHeight();
					}
				});
				mVolumeTextDialog.dismiss();
			}
		}
	}

	private void inVisibleVolumeText() {

		// Restarts the 2 s countdown, so every move keeps the dialog up a little longer.
		if(mVolumeTextDialog != null){
			mHandler.removeMessages(VOLUME_TEXTVIEW_DISMISS);
			mHandler.sendEmptyMessageDelayed(VOLUME_TEXTVIEW_DISMISS, VOLUME_TEXTVIEW_DISMISS_DELAYTIME);
		}
	}

	/**
	 * Main-thread handler whose only task is to dismiss the value dialog after the delay.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case VOLUME_TEXTVIEW_DISMISS:

				if (mVolumeTextDialog != null) {
					mVolumeTextDialog.dismiss();
				}

				break;

			default:
				break;
			}
		}
	};
	
}
