/*
 * Bundles five sub-status objects, among them input signal, active speaker, video info and audio
 * info, into one holder. A caller fills the holder through the constructor and can update it piece
 * by piece through the setters. Each getter returns exactly the object last stored, which may be
 * null.
 */
package com.zendanor.remoteapp.service.status;

public class StatusInfoStatus {

	/**
	 * Alpha levels from 0.0 to 1.0, paired by name with disabled, grayed-out and enabled controls.
	 */
	public static final float CONTROL_DISABLE_ALPHA = 0.0f;
	public static final float CONTROL_GRAY_OUT_ALPHA = 0.3f;
	public static final float CONTROL_ENABLE_ALPHA = 1.0f;

	/**
	 * All five references start null and stay null unless a non-null object is passed in.
	 */
	private InputSignalStatus mInputSignalStatus = null;
	private ActiveSpeakerStatus mActiveSpeakerStatus = null;
	private VideoInfoStatus mVideoInfoStatus = null;
	private AudioInfoStatus mAudioInfoStatus = null;
	private AudyssyInfoStatus mAudyssyInfoStatus = null;

	/**
	 * Arguments are stored as given, with no null check or copy, so the holder shares the caller's
	 * objects.
	 */
	public StatusInfoStatus(InputSignalStatus inputsignalstatus, 
            ActiveSpeakerStatus activespeakerstatus, 
            VideoInfoStatus videoinfostatus, 
            AudioInfoStatus audioinfostatus, 
            AudyssyInfoStatus audyssyinfostatus
	) {
		this.mInputSignalStatus = inputsignalstatus;
		this.mActiveSpeakerStatus = activespeakerstatus;
		this.mVideoInfoStatus = videoinfostatus;
		this.mAudioInfoStatus = audioinfostatus;
		this.mAudyssyInfoStatus = audyssyinfostatus;

	}

	public InputSignalStatus getInputSignalStatus() {
		return mInputSignalStatus;
	}

	public ActiveSpeakerStatus getActiveSpeakerStatus() {
		return mActiveSpeakerStatus;
	}

	public VideoInfoStatus getVideoInfoStatus() {
		return mVideoInfoStatus;
	}

	public AudioInfoStatus getAudioInfoStatus() {
		return mAudioInfoStatus;
	}

	public AudyssyInfoStatus getAudyssyInfoStatus() {
		return mAudyssyInfoStatus;
	}


	/**
	 * Each setter replaces one reference and leaves the other four untouched.
	 */
	public void setInputSignalStatus(InputSignalStatus inputsignalstatus) {
		this.mInputSignalStatus = inputsignalstatus;
	}

	public void setActiveSpeakerStatus(ActiveSpeakerStatus activespeakerstatus) {
		this.mActiveSpeakerStatus = activespeakerstatus;
	}

	public void setVideoInfoStatus(VideoInfoStatus videoinfostatus) {
		this.mVideoInfoStatus = videoinfostatus;
	}

	public void setAudioInfoStatus(AudioInfoStatus audioinfostatus) {
		this.mAudioInfoStatus = audioinfostatus;
	}

	public void setAudyssyInfoStatus(AudyssyInfoStatus audyssyinfostatus) {
		this.mAudyssyInfoStatus = audyssyinfostatus;
	}



}
