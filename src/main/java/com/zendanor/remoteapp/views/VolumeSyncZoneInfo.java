/*
 * Shows one zone's row in the synchronized-volume view: zone name, mute button, value text and a
 * VolumeControlMulti slider. After inflation the owner sets the zone with setCurrentZone, supplies
 * statuses, then calls refresh, which loads the renderer plus either the AVR ZoneStatus or the
 * speaker A/B status and redraws through refreshZone. Slider events arrive through
 * VolumeControlMulti.OnVolumeSyncListener and are passed on to the owner's OnVolumeSyncListener,
 * which onPaused drops. Mute presses go to HomeControl for model types 3 and 6 and to
 * SpeakerABControl otherwise.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SpeakerABControl;
import com.zendanor.remoteapp.service.SpeakerABListener;
import com.zendanor.remoteapp.service.status.SpeakerABStatus;
import com.zendanor.remoteapp.service.status.VolumeStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

public class VolumeSyncZoneInfo extends RelativeLayoutEx implements VolumeControlMulti.OnVolumeSyncListener {


	/**
	 * Callbacks to the owner: a slider volume change for a zone, a change of seek state, and a
	 * request to postpone closing the dialog.
	 */
	interface OnVolumeSyncListener {

		public void onZoneVolumeChanged(int zoneNo, float volume);		
		public void changeIsSeekActive(boolean isSeekActive);
		public void delayDismissVolumeSyncDialog();
	}
	
	/** ゾーン番号. */
	private int mZone = 1;
	
	/** ZoneStatus. */
	private ZoneStatus mZoneStatus;
	
	/* VolumeStatus */
    private VolumeStatus mVolumeStatus;
    
	/** ミュートボタン. */
	private ImageView mMuteButton;

	/** ゾーン名. */
	private TextView mZoneName;	
	
	/** Volume値表示用 */
	private TextView mVolumeValue;
	
	private DlnaManagerCommon mDlnaManagerCommon = null;
	
	private SpeakerABControl mSpeakerABControl = null;
	
	private SpeakerABStatus mSpeakerABStatus = null;
	
	/** RendererInfo */
	private RendererInfo mRendererInfo;
	
	/* ボリュームコントロール */
    private VolumeControlMulti mVolumeControl;
    
	/* 音量同期リスナー */
    private OnVolumeSyncListener mVolumeSyncListener;
    
	/**
	 * コンストラクタ.
	 * 
	 * @param context
	 *            コンテキスト
	 * @param dlnaManagerCommon
	 *            DlnaManagerCommon
	 */
	public VolumeSyncZoneInfo(Context context,
			DlnaManagerCommon dlnaManagerCommon) {
		// The DlnaManagerCommon argument is not kept; refresh supplies the manager later.
		super(context);
	}

	/**
	 * コンストラクタ.
	 * 
	 * @param context
	 *            コンテキスト
	 * @param attrs
	 *            属性情報
	 */
	public VolumeSyncZoneInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * コンストラクタ.
	 * 
	 * @param context
	 *            コンテキスト
	 * @param attrs
	 *            属性情報
	 * @param defStyle
	 *            スタイル
	 */
	public VolumeSyncZoneInfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setVolumeSyncListener(OnVolumeSyncListener listener) {
		mVolumeSyncListener =  listener;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mMuteButton = (ImageView) findViewById(R.id.mute);
		
		mZoneName = (TextView) findViewById(R.id.zone_name);
		
		mVolumeValue = (TextView) findViewById(R.id.volume_value);
		
		// setCurrentZone and refreshZone use mVolumeControl, so they only work once this lookup
		// has run.
		mVolumeControl = (VolumeControlMulti) findViewById(R.id.volumecontrol_multi);
			
		// ミュートボタン押下時イベントリスナーを設定.
		mMuteButton.setOnClickListener(mMuteButtonOnClickListener);	
	}
	
	/**
	 * ミュートボタン押下時処理.
	 */
	private OnClickListener mMuteButtonOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			SoundEffect.start(1);
			// ダイアログを閉じるタイミングを遅らせる
			if (mVolumeSyncListener != null) {
				// Asks the owner to postpone closing the dialog before the mute command goes out.
				mVolumeSyncListener.delayDismissVolumeSyncDialog();
			}
			
			// The button's selected state stands for the current mute state, and the press
			// requests its opposite.
			boolean isMuting = mMuteButton.isSelected();
			// ターゲットによってミュート送信を切り替え
			if (mRendererInfo.getModelType() == 3 
					|| mRendererInfo.getModelType() == 6) {
				
				HomeControl control = HomeStatusHolder.getHomeControl();

				if (control != null) {
		        	DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl, "Mute", null, mZone);
					// AVR models mute only this view's zone number.
					control.setMute(mZone, !isMuting);
				}
				
				mMuteButton.setSelected(!isMuting);
			} else {
				
				switch(mZone){
					case 1:
			        	DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl, "Mute A/B", "A", 0);
						// Speaker A/B mute is sent as a pair, so the other speaker's current mute,
						// read from mSpeakerABStatus, is resent unchanged; mSpeakerABStatus is set
						// by refresh.
						boolean sBbool = mSpeakerABStatus.getBmute();
						mSpeakerABControl.setSpeakerABMute(!isMuting, sBbool);
						mMuteButton.setSelected(!isMuting);	
						break;
						
					case 2:
			        	DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl, "Mute A/B", "B", 0);
						boolean sAbool = mSpeakerABStatus.getAmute();
						mSpeakerABControl.setSpeakerABMute(sAbool, !isMuting);
						mMuteButton.setSelected(!isMuting);
						break;
				
				}
			}
			// Set again after the switch, so a zone other than 1 or 2 also toggles the button even
			// though no command was sent.
			mMuteButton.setSelected(!isMuting);
		}
	};
    
    /** SpeakerABControl用リスナー. */
    private SpeakerABListener onSpeakerABListener = new SpeakerABListener() {
		
		// Each callback of this listener only logs; the speaker state this view shows is read in
		// refresh.
		@Override
		public void onNotify(int value) {

			LogUtil.d( "onSpeakerABListener, value : " + value);

			
		}
		
		@Override
		public void onMsgNotify(int msg) {

			LogUtil.d( "onSpeakerABListener, msg : " + msg);
		}
		
		@Override
		public void onNotifyStatusObtained(SpeakerABStatus status) {

			LogUtil.d( "onSpeakerABListener, SpeakerA:" + status.getAvolume() + ", SpeakerB:" + status.getBvolume() + ", SpeaerA Mute:" + status.getAmute() + ", SpeaerB Mute:" + status.getBmute());	
		}
		
		@Override
		public void onSpAVolumeNotify(String volume) {

			LogUtil.d( "onSpeakerABListener, SpeakerA:" + volume);
		}
		
		@Override
		public void onSpBVolumeNotify(String volume) {

			LogUtil.d( "onSpeakerABListener, SpeakerB:" + volume);
		}
		
		@Override
		public void onSpAMuteNotify(boolean mute) {

			LogUtil.d( "onSpeakerABListener, SpeakerA Mute:" + mute);

		}
		
		@Override
		public void onSpBMuteNotify(boolean mute) {

			LogUtil.d( "onSpeakerABListener, SpeakerB Mute:" + mute);
		}
	};
	
	@Override
	public void onPaused() {
		
		// Dropping the listener stops slider callbacks from reaching the owner after pause.
		if (mVolumeSyncListener != null) {
			mVolumeSyncListener = null;
		}
		super.onPaused();
	}
	
	/**
	 * 表示更新
	 * 
	 * @param dlnaManagerCommon
	 *            DlnaManagerCommon
	 */
	@Override
	public void refresh(final DlnaManagerCommon dlnaManagerCommon) {

		mDlnaManagerCommon = dlnaManagerCommon;
		mRendererInfo = mDlnaManagerCommon.getRenderer();
		// AVR models need a ZoneStatus from HomeStatusHolder; without one the view keeps its
		// previous content.
		if (mRendererInfo.getModelType() == 3
				|| mRendererInfo.getModelType() == 6) {

			mZoneStatus = HomeStatusHolder.getZoneStatus(mZone);

			if (mZoneStatus == null) {

				LogUtil.w("ZoneStatus is null.");

				return;
			}
		}
		else {

			// The speaker A/B control is created on the first refresh and reused; its status is
			// re-read on each refresh.
			if (mSpeakerABControl == null) {
				mSpeakerABControl = mDlnaManagerCommon.createSpeakerABControl(onSpeakerABListener);
			}
			mSpeakerABStatus = mSpeakerABControl.getSpeakerABStatus();
		}
		
		refreshZone();
		
	}
	
	/**
	 * ゾーン情報の表示を更新します.
	 */
	private void refreshZone() {

		
		boolean isMute = false;
		
		String zoneName = "";
		
		float volumeValue = -999f;
		
		if (mRendererInfo.isTypeAvReceiver()) {
			
			// AVR path replaces mVolumeStatus with the zone's own status.
			zoneName =  ZoneStatus.getNonEmptyZoneName(mZone, mZoneStatus.getName());
			
			mVolumeStatus = mZoneStatus.getVolumeStatus();
			
		} else {

			if (mZone == 1) {
				zoneName = getContext().getResources().getString(R.string.wd_speaker_popup_a);
		        isMute = mSpeakerABStatus.getAmute();
			    
			} else if (mZone == 2) {
				zoneName = getContext().getResources().getString(R.string.wd_speaker_popup_b);
		        isMute = mSpeakerABStatus.getBmute();    
			} else {
				
				zoneName = "";
			}
			// Non-AVR path writes the speaker's mute into the existing mVolumeStatus, so
			// setVolumeStatus must have been called before refresh.
			mVolumeStatus.setMute(isMute);
		}
		
		// With no VolumeStatus the row shows unmuted and passes -999 to the slider.
		if (mVolumeStatus != null) {
		
			isMute = mVolumeStatus.getMute();
			volumeValue = mVolumeStatus.getVolume();
		}
		
		mZoneName.setText(zoneName);
		
		mMuteButton.setSelected(isMute);
		
		// ボリュームコントロールを表示更新
		mVolumeControl.setIsVolumeSyncRunning(true);
		
		// The slider is put in sync mode and this view registered before the volume is pushed, so
		// slider moves come back through onZoneVolumeChanged.
		mVolumeControl.setVolumeSyncListener(this);
		mVolumeControl.onVolSyncMasterVolumeChanged(mZone, volumeValue);
		
	}
	
	public void setCurrentZone(int zoneId) {
	
		mZone = zoneId;
		
		// Needs inflation first; the slider gets the same zone number.
		mVolumeControl.setZoneNo(mZone);
	}
	
	public int getCurrentZone() {
		
		return mZone;
	}

	
	public void setZoneStatus(ZoneStatus zoneStatus) {
		
		mZoneStatus = zoneStatus;
	}
	
	public void setVolumeStatus(VolumeStatus volumeStatus) {
		
		mVolumeStatus = volumeStatus;
	}
	
	public void setVolumeValue(float volume, String dispVolume) {
		
		mVolumeControl.onVolSyncMasterVolumeChanged(mZone, volume);
		
		/*
		 * 音量表示値を表示 
		 */
		
		if (mRendererInfo.getModelType() == 3 
				|| mRendererInfo.getModelType() == 6) {
			
			mVolumeValue.setText(dispVolume);
		} else {
		
			// Non-AVR values drop a whole-number ".0dB" suffix: "-20.0dB" shows as "-20", while
			// "-20.5dB" stays as given.
			int decimalPointIndex = dispVolume.indexOf(".0dB");
			if (decimalPointIndex != -1) {
				
				String value = dispVolume.substring(0, decimalPointIndex);
				mVolumeValue.setText(value);
			} else {
				mVolumeValue.setText(dispVolume);
			}
		}
	}
	
	public void setDispValue(String dispValue) {
		
		if (mRendererInfo.getModelType() == 3 
				|| mRendererInfo.getModelType() == 6) {

			mVolumeValue.setText(dispValue);
		} else {
		
			// Same suffix trimming as setVolumeValue, without moving the slider.
			int decimalPointIndex = dispValue.indexOf(".0dB");
			if (decimalPointIndex != -1) {
				
				String value = dispValue.substring(0, decimalPointIndex);
				mVolumeValue.setText(value);
			} else {
				mVolumeValue.setText(dispValue);
			}
		}
	}

	public void setIsSeekbarActive(boolean isSeekbarActive) {
		
		mVolumeControl.setIsSeekbarActive(isSeekbarActive);
	}
	
	public void setIsSeekbarAvtiveVolSync(boolean isSeekbarAvtiveVolSync) {
		
		mVolumeControl.setIsSeekbarAvtiveVolSync(isSeekbarAvtiveVolSync);
	}

	@Override
	public void onZoneVolumeChanged(int currentZone, float volume) {
		
		// 音量同期
		if (mVolumeSyncListener != null) {
			// Passes the slider's change up unchanged; nothing is forwarded once onPaused has
			// cleared the listener.
			mVolumeSyncListener.onZoneVolumeChanged(currentZone, volume);
		}
	}

	@Override
	public void changeIsSeekActive(boolean isSeekActive) {

		// 音量同期
		if (mVolumeSyncListener != null) {
			mVolumeSyncListener.changeIsSeekActive(isSeekActive);
		}
		
	}
}
