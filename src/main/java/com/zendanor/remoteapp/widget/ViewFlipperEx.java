/*
 * Abstract ViewFlipper that joins the app's layout event tree by handing nearly every
 * LayoutBaseInterface call to a LayoutBase bound to this view. Subclasses supply refresh, which is
 * not forwarded, and onBindService and onUnbindService do nothing here. Child layouts are
 * registered with and removed from that same LayoutBase. Inflation completion reaches it through
 * onFinishInflateEx.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;

public abstract class ViewFlipperEx extends ViewFlipper implements LayoutBaseInterface {
    /**
     * Built with this view at field initialization, before any constructor body runs, so it
     * already exists when the inflate callback fires.
     */
    private final LayoutBase mBase = new LayoutBase(this);

    public ViewFlipperEx(Context context) {
        super(context);
    }

    public ViewFlipperEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the ViewFlipper's own handling. Subclasses that override onFinishInflateEx
        // should call super so LayoutBase is still informed.
        onFinishInflateEx();
    }

    @Override
    public void onFinishInflateEx() {
        mBase.onFinishInflateEx();
    }

    /**
     * Redeclared abstract so each subclass must decide how to refresh from the manager; nothing
     * here passes it to LayoutBase.
     */
    @Override
    public abstract void refresh(DlnaManagerCommon dlnaManagerCommon);

    /**
     * Status updates, unlike refresh, go straight to LayoutBase.
     */
    @Override
    public void updateStatus(DlnaManagerCommon dlnaManagerCommon) {
        mBase.updateStatus(dlnaManagerCommon);
    }

    /**
     * Children are tracked by LayoutBase, not by the flipper's view hierarchy, so adding a view to
     * the flipper does not register it here.
     */
    @Override
    public void addChildLayoutBaseInterface(LayoutBaseInterface child) {
        mBase.addChildLayoutBaseInterface(child);
    }

    @Override
    public void removeChildLayoutBaseInterface(LayoutBaseInterface child) {
        mBase.removeChildLayoutBaseInterface(child);
    }

    /**
     * Empty, so binding is not passed to LayoutBase from this class; a subclass must override this
     * to react.
     */
    @Override
    public void onBindService() {
    }

    /**
     * From here through doChangeOrientataion, each callback forwards its arguments to LayoutBase
     * unchanged, except the empty onUnbindService.
     */
    @Override
    public void onDigitalOutChanged(boolean isOn) {
        mBase.onDigitalOutChanged(isOn);
    }

    @Override
    public void onInputFunctionSelected(int zone, String value) {
        mBase.onInputFunctionSelected(zone, value);
    }

    @Override
    public void onMdaxChanged(int mdax) {
        mBase.onMdaxChanged(mdax);
    }

    @Override
    public void onMuteChanged(int zone, boolean isOn) {
        mBase.onMuteChanged(zone, isOn);
    }

    @Override
    public void onPowerChanged(int zone, int isOn) {
        mBase.onPowerChanged(zone, isOn);
    }

    @Override
    public void onRestorerModeChanged(int value) {
        mBase.onRestorerModeChanged(value);
    }

    @Override
    public void onSleepTimerChanged(int remain) {
        mBase.onSleepTimerChanged(remain);
    }

    @Override
    public void onSurroundChanged(String value) {
        mBase.onSurroundChanged(value);
    }

    @Override
    public void onSoundModeListChanged(String value) {
        mBase.onSoundModeListChanged(value);
    }

    @Override
    public void onAllZoneStereoStatusChanged(String value) {
        mBase.onAllZoneStereoStatusChanged(value);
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

    /**
     * Empty like onBindService, so service unbinding goes no further than this class.
     */
    @Override
    public void onUnbindService() {
    }

    @Override
    public void onVolumeChanged(int zone, float value) {
        mBase.onVolumeChanged(zone, value);
    }

    @Override
    public void onVolumeStateChanged(int zone, int state) {
        mBase.onVolumeStateChanged(zone, state);
    }

    @Override
    public void onVolumeLimitChanged(int zone, float value) {
        mBase.onVolumeLimitChanged(zone, value);
    }

    @Override
    public void onZoneNameChanged(int zone, String value) {
        mBase.onZoneNameChanged(zone, value);
    }

    @Override
    public void onQuickSelectNameChanged(int num, String name) {
        mBase.onQuickSelectNameChanged(num, name);
    }

    @Override
    public void onQuickSelectNameChangedSource(int num, String name) {
        mBase.onQuickSelectNameChangedSource(num, name);
    }

    @Override
    public void onSourceRenameChanged(String source, String name) {
        mBase.onSourceRenameChanged(source, name);
    }

    @Override
    public void onCinemaEqChanged(int value) {
        mBase.onCinemaEqChanged(value);
    }

    @Override
    public void onAudioDelayChanged(int value) {
        mBase.onAudioDelayChanged(value);
    }

    /**
     * Both arrays go to LayoutBase as the same references; nothing here copies them or checks
     * their lengths.
     */
    @Override
    public void onAudioDelayChangedVer2(int[] keep, int[] value) {
        mBase.onAudioDelayChangedVer2(keep, value);
    }

    @Override
    public void onRendererConnectionChanged(boolean isConnected) {
        mBase.onRendererConnectionChanged(isConnected);
    }

    /**
     * Zone status objects are forwarded as given, with no null check here.
     */
    @Override
    public void onZoneStatusObtained(int zone, ZoneStatus zoneStatus) {
        mBase.onZoneStatusObtained(zone, zoneStatus);
    }

    @Override
    public void onConnectionTimeout(int statusID) {
        mBase.onConnectionTimeout(statusID);
    }

    /**
     * Pausing is forwarded like the other events; the flipper's own flipping state is not touched
     * here.
     */
    @Override
    public void onPaused() {
        mBase.onPaused();
    }

    @Override
    public void onVolumeDispChanged(int zone, int value) {
        mBase.onVolumeDispChanged(zone, value);
    }

    @Override
    public void onCommandFinished(int commandID) {
        mBase.onCommandFinished(commandID);
    }

    @Override
    public void onPreViewRearrange(SaveStates saveState) {
        mBase.onPreViewRearrange(saveState);
    }

    @Override
    public void onPostViewRearrange(SaveStates saveState) {
        mBase.onPostViewRearrange(saveState);
    }

    @Override
    public void doChangeOrientataion() {
        mBase.doChangeOrientataion();
    }
}
