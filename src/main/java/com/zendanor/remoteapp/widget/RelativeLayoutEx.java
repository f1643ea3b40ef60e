/*
 * A RelativeLayout that joins the LayoutBase callback tree by holding one LayoutBase built around
 * itself and forwarding to it. Service binding, status updates, device events such as power,
 * volume, mute and zone names, view rearrangement and orientation changes all arrive through
 * LayoutBaseInterface and reach that helper with their arguments unchanged. Its only behaviour of
 * its own is hooking inflation: when the view finishes inflating from XML, it starts
 * onFinishInflateEx. The class keeps no state beyond the helper.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;

/**
 * RelativeLayout that takes part in the LayoutBase callback tree. Every interface call except
 * refresh is delegated to mBase.
 */
public class RelativeLayoutEx extends RelativeLayout implements LayoutBaseInterface {
    /**
     * Built with the instance before any constructor body runs and never replaced, so every
     * forwarding method can use it without a null check.
     */
    private final LayoutBase mBase = new LayoutBase(this);

    public RelativeLayoutEx(Context context) {
        super(context);
    }

    /**
     * Used by layout inflation from XML, which is the path that later reaches onFinishInflate.
     */
    public RelativeLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super, so the inflated children are already attached when the helper handles
        // it. A RelativeLayoutEx created in code never gets onFinishInflate, so its owner has to
        // call onFinishInflateEx itself.
        onFinishInflateEx();
    }

    @Override
    public void onBindService() {
        mBase.onBindService();
    }

    @Override
    public void onUnbindService() {
        mBase.onUnbindService();
    }

    @Override
    public void onFinishInflateEx() {
        mBase.onFinishInflateEx();
    }

    /**
     * A refresh ends here and is not passed to mBase, unlike updateStatus below, so a subclass
     * that needs it must override this.
     */
    @Override
    public void refresh(DlnaManagerCommon service) {
    }

    @Override
    public void updateStatus(DlnaManagerCommon service) {
        mBase.updateStatus(service);
    }

    @Override
    public void addChildLayoutBaseInterface(LayoutBaseInterface l) {
        // The registration is held by mBase, not by this view, so a child added here must be
        // removed through the same layout.
        mBase.addChildLayoutBaseInterface(l);
    }

    @Override
    public void removeChildLayoutBaseInterface(LayoutBaseInterface l) {
    	mBase.removeChildLayoutBaseInterface(l);
    }

    @Override
    public void onDigitalOutChanged(boolean mute) {
        mBase.onDigitalOutChanged(mute);
    }

    @Override
    public void onInputFunctionSelected(int zone, String input) {
        mBase.onInputFunctionSelected(zone, input);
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
    public void onSleepTimerChanged(int mode) {
        mBase.onSleepTimerChanged(mode);
    }

    @Override
    public void onSurroundChanged(String surround) {
        mBase.onSurroundChanged(surround);
    }

    @Override
    public void onSoundModeListChanged(String soundMode) {
        mBase.onSoundModeListChanged(soundMode);
    }

    @Override
    public void onAllZoneStereoStatusChanged(String param) {
        mBase.onAllZoneStereoStatusChanged(param);
    }

    @Override
    public void onAllZoneStereoValueChanged(String value) {
        mBase.onAllZoneStereoValueChanged(value);
    }

    @Override
    public void onAllZoneStereoZonesChanged(String value) {
        mBase.onAllZoneStereoZonesChanged(value);
    }

    @Override
    public void onAllZoneStereoSelectionsChanged(String value) {
        mBase.onAllZoneStereoSelectionsChanged(value);
    }

    @Override
    public void onVolumeChanged(int zone, float volume) {
        mBase.onVolumeChanged(zone, volume);
    }

    @Override
    public void onVolumeStateChanged(int zone, int state) {
        mBase.onVolumeStateChanged(zone, state);
    }

    @Override
    public void onVolumeLimitChanged(int zone, float limit) {
        mBase.onVolumeLimitChanged(zone, limit);
    }

    @Override
    public void onZoneNameChanged(int zone, String name) {
        mBase.onZoneNameChanged(zone, name);
    }

    @Override
    public void onQuickSelectNameChanged(int quickSelect, String zoneName) {
        mBase.onQuickSelectNameChanged(quickSelect, zoneName);
    }
    
    @Override
    public void onQuickSelectNameChangedSource(int quickSelect, String zoneName) {
        mBase.onQuickSelectNameChangedSource(quickSelect, zoneName);
    }
    
    @Override
    public void onSourceRenameChanged(String source, String zoneName) {
        mBase.onSourceRenameChanged(source, zoneName);
    }

    @Override
    public void onCinemaEqChanged(int mode) {
        mBase.onCinemaEqChanged(mode);
    }

    @Override
    public void onAudioDelayChanged(int mode) {
        mBase.onAudioDelayChanged(mode);
    }
    
    /**
     * Both arrays reach mBase as the same references, with no length check or copy here.
     */
    @Override    
    public void onAudioDelayChangedVer2(int[] delayMode,int[] delayType) {
        mBase.onAudioDelayChangedVer2(delayMode,delayType);
    }

    @Override
    public void onRendererConnectionChanged(boolean isConnected) {
        mBase.onRendererConnectionChanged(isConnected);
    }

    @Override
    public void onZoneStatusObtained(int zone, ZoneStatus zoneStatus) {
        mBase.onZoneStatusObtained(zone, zoneStatus);
    }

    @Override
    public void onConnectionTimeout(int param) {
        mBase.onConnectionTimeout(param);
    }

    @Override
    public void onPaused() {
        mBase.onPaused();
    }

    @Override
    public void onVolumeDispChanged(int zone, int volume) {
        mBase.onVolumeDispChanged(zone, volume);
    }

    @Override
    public void onCommandFinished(int code) {
    	// The result code is passed on as it is, without being read here.
    	mBase.onCommandFinished(code);
    }

    @Override
    public void onPreViewRearrange(SaveStates saveStates) {
        // This class stores nothing between the pre and post calls; each one forwards its
        // SaveStates on its own.
        mBase.onPreViewRearrange(saveStates);
    }

    @Override
    public void onPostViewRearrange(SaveStates saveStates) {
        mBase.onPostViewRearrange(saveStates);
    }

    @Override
    public void doChangeOrientataion() {
        // Forwarded like the other events; the method name has to match the interface exactly as
        // written there.
        mBase.doChangeOrientataion();
    }
}
