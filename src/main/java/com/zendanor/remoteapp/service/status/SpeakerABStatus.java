package com.zendanor.remoteapp.service.status;

import com.zendanor.remoteapp.LogUtil;

/**
 * Speaker A/B selection with per-speaker volume and mute.
 */
public class SpeakerABStatus {
	/*
	 * Speaker A/B result code(Error)
	 */
	public static final int SPEAKERAB_RESULT_ERROR = -1;
	public static final int SPEAKERAB_RESULT_OK = 0;
	public static final int SPEAKERAB_RESULT_NG = 1;

	/*
	 * Parameter range value
	 */
	public static final int CONTROL_SP = 0;
	public static final int CONTROL_MSG = 1;
	public static final int CONTROL_RESERVED = 2;
	public static final int SPEAKERA = 1;
	public static final int SPEAKERB = 2;
	public static final int SPEAKERAPLUSB = 3;
	public static final int SPEAKER_A_OFF = 0;
	public static final int SPEAKER_A_ON = 1;
	public static final int SPEAKER_B_OFF = 0;
	public static final int SPEAKER_B_ON = 1;
	public static final int SPEAKER_A_PLUS_B_OFF = 0;
	public static final int SPEAKER_A_PLUS_B_ON = 1;
	public static final int MSG_AVR = 0;
	public static final int MSG_SYS = 1;
	public static final int MUTE_OFF = 0;
	public static final int MUTE_ON = 1;
	/**
	 * Stands for a volume shown as "--", meaning no number is available.
	 */
	public static final float VOLUME_HYPHEN = -999.0f;
	public static final int VOLUME_HYPHEN_HIFI = -100;
	public static final int PROHIBIT = 0;
	public static final int DISABLE = -1;

	private int mSp = DISABLE;
	private int mMsg = DISABLE;
	private float mAvolume = SpeakerABStatus.VOLUME_HYPHEN;
	/**
	 * Mutes start true until the constructor sets them.
	 */
	private boolean mAmute = true;
	private float mBvolume = SpeakerABStatus.VOLUME_HYPHEN;
	private boolean mBmute = true;	

	/**
	 * Constructor
	 * 
	 * @param sp
	 * @param msg
	 * @param avolume
	 * @param bvolume
	 * @param amute
	 * @param bmute
	 */
	public SpeakerABStatus(int sp, int msg, String avolume, String bvolume, boolean amute, boolean bmute) {
		this.mSp = sp;
		this.mMsg = msg;
		// Null, "--" or unparsable text all become VOLUME_HYPHEN, so a missing volume is -999.0
		// rather than an exception.
		if(avolume == null) {
			this.mAvolume = SpeakerABStatus.VOLUME_HYPHEN;
		} else if (avolume.equalsIgnoreCase("--")) {
			this.mAvolume = SpeakerABStatus.VOLUME_HYPHEN;
		} else {			
			try{
				// Float.valueOf accepts decimals, so "-20.5" is stored as -20.5.
				mAvolume = Float.valueOf(avolume);
			}catch(Exception e){
				LogUtil.w("NumberFormatException(volume : " + avolume + ")!");
				this.mAvolume = SpeakerABStatus.VOLUME_HYPHEN;
			}
		}

		if(bvolume == null) {
			this.mBvolume = SpeakerABStatus.VOLUME_HYPHEN;
		} else if(bvolume.equalsIgnoreCase("--")) {
			this.mBvolume = SpeakerABStatus.VOLUME_HYPHEN;
		} else {
			try {
				mBvolume = Float.valueOf(bvolume);
			} catch(Exception e) {
				LogUtil.w("NumberFormatException(volume : " + bvolume + ")!");
				this.mBvolume = SpeakerABStatus.VOLUME_HYPHEN;
			}
		}

		this.mAmute = amute;
		this.mBmute = bmute;
	}

	/**
	 * Get speaker
	 * 
	 * @return
	 */
	public int getSp() {
		return mSp;
	}

	/**
	 * Set speaker
	 * 
	 * @param mSp
	 */
	public void setSp(int mSp) {
		this.mSp = mSp;
	}

	/**
	 * Get audio msg value
	 * 
	 * @return
	 */
	public int getMsg() {
		return mMsg;
	}

	/**
	 * Set msg value
	 * 
	 * @param mMsg
	 */
	public void setMsg(int mMsg) {
		this.mMsg = mMsg;
	}

	/**
	 * Set speaker A volume
	 * 
	 * @param avolume
	 */
	public void setAvolume(float avolume) {
		// Stored as given. Pass VOLUME_HYPHEN for "no value".
		this.mAvolume = avolume;
	}

	/**
	 * Get speaker A volume
	 * 
	 * @return
	 */
	public float getAvolume() {
		return mAvolume;
	}

	/**
	 * Set speaker A mute
	 * 
	 * @param amute
	 */
	public void setAmute(boolean amute) {
		this.mAmute = amute;
	}

	/**
	 * Get speaker A mute
	 * 
	 * @return
	 */
	public boolean getAmute() {
		return this.mAmute;
	}

	/**
	 * Set speaker B volume
	 * 
	 * @param bvolume
	 */
	public void setBvolume(float bvolume) {
		this.mBvolume = bvolume;
	}

	/**
	 * Get speaker B volume
	 * 
	 * @return
	 */
	public float getBvolume() {
		return mBvolume;
	}

	/**
	 * Set speaker B mute
	 * 
	 * @param bmute
	 */
	public void setBmute(boolean bmute) {
		this.mBmute = bmute;
	}

	/**
	 * Get speaker B mute
	 * 
	 * @return
	 */
	public boolean getBmute() {
		return mBmute;
	}

}
