/*
 * Callback interface for zone and audio-setting changes, with one method per property. Some
 * methods take a zone number and the new value, while others take only the value or a text form of
 * it. It also defines two fixed int codes that implementers share.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.ZoneStatus;

public interface HomeListener {

    /**
     * Plain int codes 1000 and 1001. They are declared here so that every implementer and caller
     * uses the same values.
     */
    public final static int START_STATE_MONITORING = 1000;
    public final static int SET_VOLUME = 1001;

    public void onZoneStatusObtained(int zone, ZoneStatus status);
    public void onPowerChanged(int zone, int status);
    public void onMuteChanged(int zone, boolean on);
    public void onVolumeChanged(int zone, float volume);
    public void onVolumeLimitChanged(int zone, float volume);
    public void onVolumeStateChanged(int volumeState, int shift);
    public void onInputFunctionSelected(int type, String mrName);
    public void onAudioDelayChanged(int delay);
    public void onSleepTimerChanged(int sleepTime);
    public void onAllZoneStereoSelectionsChanged(String allZoneStereoSels);
    public void onAllZoneStereoStatusChanged(String allZoneStereoStatus);
    public void onAllZoneStereoZonesChanged(String allZoneStereoZones);
    public void onAllZoneStereoValueChanged(String allZoneStereoValue);
    public void onRestorerModeChanged(int restoreMode);
    public void onQuickSelectNameChangedSource(int index, String name);
    public void onQuickSelectNameChanged(int index, String newName);
    public void onSourceRenameChanged(String mrName, String newName);
    public void onSoundModeListChanged(String str);
    public void onDigitalOutChanged(boolean digitalOut);
    /**
     * Receives whole int arrays rather than a single value, unlike the other delay callback above.
     */
    public void onAudioDelayChangedVer2(int[] audioDelay, int[] delayType);
    public void onVolumeDispChanged(int volumeDisp, int volumeType);
    public void onZoneNameChanged(int type, String name);
    public void onMdaxChanged(int mdax);
    public void onCinemaEqChanged(int cinemaEq);
    public void onSurroundChanged(String surroundInfo);
    /**
     * Receives a bare int command code once that command has completed.
     */
    public void onCommandFinished(int command);
}
