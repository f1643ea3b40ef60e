package com.zendanor.remoteapp.service.status;

/**
 * Holds audio settings. It is filled by one of two constructors, and each one leaves the other's
 * fields unset: null for objects and 0 for the two ints.
 */
public class AudioStatus {
	
	/**
	 * Bass Syncステータス
	 */
	private BassSyncStatus mBassSyncStatus;
	
	/**
	 * Surround Parameterステータス
	 */
	private SurroundParameterStatus mSurroundParameterStatus;
	
	/**
	 * Restorerステータス
	 */
	private int mRestorerStatus;
	
	/**
	 * Audio Delay
	 */
	private int mAudioDelayStatus;
	
	/**
	 * Dialog Level
	 */
	private DialogLevel mDialogLevelStatus;
	
	/**
	 * Subwoofer Level
	 */
	private SubwooferLevel mSubwooferLevelStatus;
	
	/**
	 * Audyssy Status
	 */
	private AudysseyStatus mAudysseyStatus;
	
	/**
	 * Eq Setting Status
	 */
	private EqSettingStatus mEqSettingStatus;
	
	/**
	 * AudioStatus.
	 * 
	 * @param bassSyncStatus bassSyncStatus値.
	 * @param surroundParamStatus Surround Parameter値.
	 * @param restorerStatus Audio Restorerの設定値
	 * @param audioDelayStatus sound delay
	 * @param audysseyStatus Audyssey
	 * @param eqSettingStatus Equalizer Parameter
	 */
	public AudioStatus(	BassSyncStatus bassSyncStatus,
						SurroundParameterStatus surroundParamStatus,
						int restorerStatus,
						int audioDelayStatus,
						AudysseyStatus audysseyStatus,
						EqSettingStatus eqSettingStatus
						) {
		
		// A null argument leaves the field at its default null, so every getter here may return
		// null.
		if (bassSyncStatus != null) {
			mBassSyncStatus = bassSyncStatus;
		}
		
		if (surroundParamStatus != null) {
			mSurroundParameterStatus = surroundParamStatus;
		}
		mRestorerStatus = restorerStatus;
		mAudioDelayStatus = audioDelayStatus;
		
		if (audysseyStatus != null) {
			mAudysseyStatus = audysseyStatus;
		}
		
		if (eqSettingStatus != null) {
			mEqSettingStatus = eqSettingStatus;
		}
	}
	
	/**
	 * AudioStatus.
	 * @param dialogStatus Dialog Level
	 * @param subwooferStatus Subwoofer Level
	 */
	public AudioStatus(DialogLevel dialogStatus,
						SubwooferLevel subwooferStatus) {
		
		if (dialogStatus != null) {
			mDialogLevelStatus = dialogStatus;
		}
		
		if (subwooferStatus != null) {
			mSubwooferLevelStatus = subwooferStatus;
		}
	}

	/**
	 * Dialog Level Statusを取得
	 * @return Dialog Level
	 */
	public DialogLevel getDialogLevelStatus() {
		return mDialogLevelStatus;
	}
	
	/**
	 * Subwoofer Level Statusを取得
	 * @return Subwoofer Level
	 */
	public SubwooferLevel getSubwooferLevelStatus() {
		return mSubwooferLevelStatus;
	}	
	
	/**
	 * BassSyncステータス値を取得
	 * 
	 * @return BassSyncステータス
	 */
	public BassSyncStatus getBassSyncStatus() {
		return mBassSyncStatus;
	}

	/**
	 * Surround Parameterステータス値を取得
	 * 
	 * @return Surround Parameterステータス
	 */
	public SurroundParameterStatus getSurroundParameterStatus() {
		return mSurroundParameterStatus;
	}

	/**
	 * Restorerステータスを取得
	 * @return Restorerステータス
	 */
	public int getRestorerStatus() {
		return mRestorerStatus;
	}
	
	/**
	 * audio delayステータスを取得
	 * @return audio delay
	 */
	public int getAudioDelayStatus() {
		return mAudioDelayStatus;
	}
	
	/**
	 * Audyssey Statusを取得する.
	 * @return Audyssey Status
	 */
	public AudysseyStatus getAudysseyStatus() {
		return mAudysseyStatus;
	}
	
	/**
	 * Eq Setting Statusを取得する.
	 * @return Eq Setting Status
	 */
	public EqSettingStatus getEqSettingStatus() {
		return mEqSettingStatus;
	}
	
	/**
	 * Dialog Levelステータスをセットする
	 * @param dialogLevelStatus Dialog Level
	 */
	public void setDialogLevelStatus(DialogLevel dialogLevelStatus) {
		// Only dialog level, subwoofer level and Audyssey can be changed after construction. The
		// other fields are fixed by the constructor.
		mDialogLevelStatus = dialogLevelStatus;
	}

	/**
	 * Subwoofer Levelステータスをセットする
	 * @param subwooferLevelStatus Subwoofer Level
	 */
	public void setSubwooferLevelStatus(SubwooferLevel subwooferLevelStatus) {
		mSubwooferLevelStatus = subwooferLevelStatus;
	}
	
	/**
	 * Audyssey Status Setter.
	 * @param audysseyStatus Audyssey Status
	 */
	public void setAudysseyStatus(AudysseyStatus audysseyStatus) {
		mAudysseyStatus = audysseyStatus;
	}
}
