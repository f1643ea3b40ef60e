/*
 * A frame layout that takes part in the LayoutBaseInterface callback tree by handing nearly every
 * interface call to a LayoutBase built around itself. The view holds no state of its own: child
 * registration, status updates, device events and rearrange state all pass straight to mBase with
 * their arguments unchanged. Only onBindService, onUnbindService and refresh stop here as no-ops.
 * The framework's onFinishInflate is bridged to onFinishInflateEx, so mBase is told when the XML
 * children exist.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;

public class FrameLayoutEx extends FrameLayout implements LayoutBaseInterface {

	/**
	 * Created for each instance with this view as its owner; it is final, so every delegated call
	 * reaches the same helper for the whole life of the view.
	 */
	private final LayoutBase mBase = new LayoutBase(this);

	/**
	 * All three constructors only call the matching FrameLayout constructor; the field initializer
	 * sets mBase whichever constructor is used.
	 */
	public FrameLayoutEx(Context context) {
		super(context);
	}

	public FrameLayoutEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FrameLayoutEx(Context context, AttributeSet attrs,
			int defStyleAttrs) {
		super(context, attrs, defStyleAttrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after super, so the children declared in the layout file are already attached when
		// mBase handles the call.
		onFinishInflateEx();
	}

	@Override
	public void onBindService() {
	}

	@Override
	public void onUnbindService() {
	}

	@Override
	public void refresh(DlnaManagerCommon manager) {
	}

	@Override
	public void onFinishInflateEx() {
		mBase.onFinishInflateEx();
	}

	@Override
	public void updateStatus(DlnaManagerCommon manager) {
		mBase.updateStatus(manager);
	}

	@Override
	public void addChildLayoutBaseInterface(LayoutBaseInterface lbi) {
		// Children are tracked by mBase, not by this view; removal goes through the same helper,
		// so registration and removal stay consistent.
		mBase.addChildLayoutBaseInterface(lbi);
	}

	@Override
	public void removeChildLayoutBaseInterface(LayoutBaseInterface lbi) {
		mBase.removeChildLayoutBaseInterface(lbi);
	}

	@Override
	public void onDigitalOutChanged(boolean isDigitalOut) {
		mBase.onDigitalOutChanged(isDigitalOut);
	}

	@Override
	public void onInputFunctionSelected(int zone, String function) {
		mBase.onInputFunctionSelected(zone, function);
	}

	@Override
	public void onMdaxChanged(int mdax) {
		mBase.onMdaxChanged(mdax);
	}

	@Override
	public void onMuteChanged(int zone, boolean mute) {
		mBase.onMuteChanged(zone, mute);
	}

	@Override
	public void onPowerChanged(int zone, int power) {
		mBase.onPowerChanged(zone, power);
	}

	@Override
	public void onRestorerModeChanged(int mode) {
		mBase.onRestorerModeChanged(mode);
	}

	@Override
	public void onSleepTimerChanged(int time) {
		mBase.onSleepTimerChanged(time);
	}

	@Override
	public void onSurroundChanged(String surround) {
		mBase.onSurroundChanged(surround);
	}

	@Override
	public void onSoundModeListChanged(String param) {
		mBase.onSoundModeListChanged(param);
	}

	@Override
	public void onAllZoneStereoStatusChanged(String mode) {
		mBase.onAllZoneStereoStatusChanged(mode);
	}

	@Override
	public void onAllZoneStereoValueChanged(String cinemaFilter) {
		mBase.onAllZoneStereoValueChanged(cinemaFilter);
	}

	@Override
	public void onAllZoneStereoZonesChanged(String zones) {
		mBase.onAllZoneStereoZonesChanged(zones);
	}

	@Override
	public void onAllZoneStereoSelectionsChanged(String volumeGroups) {
		mBase.onAllZoneStereoSelectionsChanged(volumeGroups);
	}

	@Override
	public void onVolumeChanged(int zone, float volume) {
		mBase.onVolumeChanged(zone, volume);
	}

	@Override
	public void onVolumeStateChanged(int state, int errorCode) {
		mBase.onVolumeStateChanged(state, errorCode);
	}

	@Override
	public void onVolumeLimitChanged(int limit, float range) {
		mBase.onVolumeLimitChanged(limit, range);
	}

	@Override
	public void onZoneNameChanged(int zone, String name) {
		mBase.onZoneNameChanged(zone, name);
	}

	@Override
	public void onSourceRenameChanged(String source, String rename) {
		mBase.onSourceRenameChanged(source, rename);
	}

	@Override
	public void onCinemaEqChanged(int zone) {
		mBase.onCinemaEqChanged(zone);
	}

	@Override
	public void onAudioDelayChanged(int zone) {
		mBase.onAudioDelayChanged(zone);
	}

	@Override
	public void onAudioDelayChangedVer2(int[] zone, int[] param) {
		mBase.onAudioDelayChangedVer2(zone, param);
	}

	@Override
	public void onQuickSelectNameChanged(int zone, String name) {
		mBase.onQuickSelectNameChanged(zone, name);
	}

	@Override
	public void onQuickSelectNameChangedSource(int zone, String source) {
		mBase.onQuickSelectNameChangedSource(zone, source);
	}

	@Override
	public void onRendererConnectionChanged(boolean param) {
		mBase.onRendererConnectionChanged(param);

	}

	@Override
	public void onZoneStatusObtained(int zone, ZoneStatus zoneStatus) {
		mBase.onZoneStatusObtained(zone, zoneStatus);
	}

	@Override
	public void onConnectionTimeout(int errorCode) {
		mBase.onConnectionTimeout(errorCode);

	}

	@Override
	public void onPaused() {
		mBase.onPaused();

	}

	@Override
	public void onVolumeDispChanged(int type, int updown) {
		mBase.onVolumeDispChanged(type, updown);

	}

	@Override
	public void onCommandFinished(int errorCode) {
		mBase.onCommandFinished(errorCode);
	}

	@Override
	public void onPreViewRearrange(SaveStates states) {
		mBase.onPreViewRearrange(states);

	}

	@Override
	public void onPostViewRearrange(SaveStates states) {
		mBase.onPostViewRearrange(states);
	}

	@Override
	public void doChangeOrientataion() {
		mBase.doChangeOrientataion();
	}
}
