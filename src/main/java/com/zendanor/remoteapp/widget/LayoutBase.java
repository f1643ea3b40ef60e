/*
 * Keeps a tree of LayoutBaseInterface views in step with the receiver's state. A LayoutBase is
 * owned by a ViewGroup. It collects the direct children that also implement LayoutBaseInterface
 * and passes every status callback down to them. onFinishInflateEx builds the child list by
 * scanning the view, then installs this object as its hierarchy listener so later adds and removes
 * keep the list current. addChildLayoutBaseInterface and removeChildLayoutBaseInterface edit the
 * same list by hand. updateStatus refreshes the owning view and then recurses into each child, so
 * one call on the root walks the whole tree.
 */
package com.zendanor.remoteapp.widget;

import android.view.View;
import android.view.ViewGroup;

import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;

import java.lang.ref.WeakReference;

public class LayoutBase implements LayoutBaseInterface, ViewGroup.OnHierarchyChangeListener {

    /**
     * Registered children in the order they were found or added; every forwarding method walks
     * them in that order, and onFinishInflateEx rebuilds the list from scratch.
     */
    private final WeakList<LayoutBaseInterface> mChild = new WeakList<>();
    /**
     * The owning view is held weakly, so get() returns null once it has been collected, and each
     * use below copes with that.
     */
    private WeakReference<ViewGroup> mParent;

    /**
     * The view passed in must also implement LayoutBaseInterface, because updateStatus casts it to
     * that type before calling refresh.
     */
    public LayoutBase(ViewGroup view) {
        mParent = new WeakReference<ViewGroup>(view);
    }

    /**
     * Binding and unbinding do nothing here and, unlike the status callbacks, are not passed on to
     * the children.
     */
    @Override
    public void onBindService() {
    }

    @Override
    public void onUnbindService() {
    }

    @Override
    public void onFinishInflateEx() {
        // Clearing first makes a second call rescan instead of adding duplicates; it also drops
        // children that were only registered through addChildLayoutBaseInterface.
        mChild.clear();
        final ViewGroup view = mParent.get();
        if (view != null) {
            final int count = view.getChildCount();
            // Only direct children are scanned; deeper views are reached when a child keeps its
            // own LayoutBase, as LinearLayoutEx does, and forwards to it.
            for (int i = 0; i < count; i++) {
                final View child = view.getChildAt(i);
                if (child instanceof LayoutBaseInterface) {
                    mChild.add((LayoutBaseInterface) child);
                }
            }
            // Installing the listener after the scan lets onChildViewAdded and onChildViewRemoved
            // track views added or removed later; it replaces any hierarchy listener the view
            // already had.
            view.setOnHierarchyChangeListener(this);
        }
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // The parent check limits tracking to direct children of the owning view; once that view
        // is collected, get() is null and nothing matches.
        if (parent.equals(mParent.get())) {
            if (child instanceof LayoutBaseInterface) {
                mChild.add((LayoutBaseInterface) child);
            }
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (parent.equals(mParent.get())) {
            if (child instanceof LayoutBaseInterface) {
                if (mChild.contains(child)) {
                    mChild.remove(child);
                }
            }
        }
    }

    @Override
    public void updateStatus(DlnaManagerCommon service) {
        // The view refreshes itself first, then each child repeats the same step: for a
        // LinearLayoutEx A holding a LinearLayoutEx B, A.updateStatus refreshes A, then B, then
        // B's children. If the view has been collected, the refresh is skipped but the children
        // are still updated.
        final LayoutBaseInterface view = (LayoutBaseInterface) mParent.get();
        if (view != null) {
            view.refresh(service);
        }
        for (LayoutBaseInterface child : mChild) {
            child.updateStatus(service);
        }
    }

    /**
     * updateStatus never reaches this method, because it calls refresh on the owning view rather
     * than on this helper.
     */
    @Override
    public void refresh(DlnaManagerCommon service) {
        // nop.
    }

    @Override
    public void addChildLayoutBaseInterface(LayoutBaseInterface l) {
        // The contains check keeps a view from being registered twice, which would make it receive
        // each callback twice.
        if (!mChild.contains(l)) {
            mChild.add(l);
        }
    }

    @Override
    public void removeChildLayoutBaseInterface(LayoutBaseInterface l) {
        if (mChild.contains(l)) {
            mChild.remove(l);
        }
    }

    /**
     * This and every callback below does no work of its own: it passes the same arguments to each
     * registered child in list order, and children holding their own LayoutBase pass them further
     * down.
     */
    @Override
    public void onDigitalOutChanged(boolean mute) {
        for (LayoutBaseInterface child : mChild) {
            child.onDigitalOutChanged(mute);
        }
    }

    @Override
    public void onInputFunctionSelected(int zone, String input) {
        for (LayoutBaseInterface child : mChild) {
            child.onInputFunctionSelected(zone, input);
        }
    }

    @Override
    public void onMdaxChanged(int mdax) {
        for (LayoutBaseInterface child : mChild) {
            child.onMdaxChanged(mdax);
        }
    }

    @Override
    public void onMuteChanged(int zone, boolean mute) {
        for (LayoutBaseInterface child : mChild) {
            child.onMuteChanged(zone, mute);
        }
    }

    @Override
    public void onPowerChanged(int zone, int power) {
        for (LayoutBaseInterface child : mChild) {
            child.onPowerChanged(zone, power);
        }
    }

    @Override
    public void onRestorerModeChanged(int mode) {
        for (LayoutBaseInterface child : mChild) {
            child.onRestorerModeChanged(mode);
        }
    }

    @Override
    public void onSleepTimerChanged(int mode) {
        for (LayoutBaseInterface child : mChild) {
            child.onSleepTimerChanged(mode);
        }
    }

    @Override
    public void onSurroundChanged(String surround) {
        for (LayoutBaseInterface child : mChild) {
            child.onSurroundChanged(surround);
        }
    }

    @Override
    public void onSoundModeListChanged(String soundMode) {
        for (LayoutBaseInterface child : mChild) {
            child.onSoundModeListChanged(soundMode);
        }
    }

    @Override
    public void onAllZoneStereoStatusChanged(String param) {
        for (LayoutBaseInterface child : mChild) {
            child.onAllZoneStereoStatusChanged(param);
        }
    }

    @Override
    public void onAllZoneStereoValueChanged(String value) {
        for (LayoutBaseInterface child : mChild) {
            child.onAllZoneStereoValueChanged(value);
        }
    }

    @Override
    public void onAllZoneStereoZonesChanged(String value) {
        for (LayoutBaseInterface child : mChild) {
            child.onAllZoneStereoZonesChanged(value);
        }
    }

    @Override
    public void onAllZoneStereoSelectionsChanged(String value) {
        for (LayoutBaseInterface child : mChild) {
            child.onAllZoneStereoSelectionsChanged(value);
        }
    }

    @Override
    public void onVolumeChanged(int zone, float volume) {
        for (LayoutBaseInterface child : mChild) {
            child.onVolumeChanged(zone, volume);
        }
    }

    @Override
    public void onVolumeStateChanged(int zone, int state) {
        for (LayoutBaseInterface child : mChild) {
            child.onVolumeStateChanged(zone, state);
        }
    }

    @Override
    public void onVolumeLimitChanged(int zone, float limit) {
        for (LayoutBaseInterface child : mChild) {
            child.onVolumeLimitChanged(zone, limit);
        }
    }

    @Override
    public void onZoneNameChanged(int zone, String name) {
        for (LayoutBaseInterface child : mChild) {
            child.onZoneNameChanged(zone, name);
        }
    }

    @Override
    public void onQuickSelectNameChanged(int quickSelect, String zoneName) {
        for (LayoutBaseInterface child : mChild) {
            child.onQuickSelectNameChanged(quickSelect, zoneName);
        }
    }

    @Override
    public void onQuickSelectNameChangedSource(int quickSelect, String zoneName) {
        for (LayoutBaseInterface child : mChild) {
            child.onQuickSelectNameChangedSource(quickSelect, zoneName);
        }
    }

    @Override
    public void onSourceRenameChanged(String source, String zoneName) {
        for (LayoutBaseInterface child : mChild) {
            child.onSourceRenameChanged(source, zoneName);
        }
    }

    @Override
    public void onCinemaEqChanged(int mode) {
        for (LayoutBaseInterface child : mChild) {
            child.onCinemaEqChanged(mode);
        }
    }

    @Override
    public void onAudioDelayChanged(int mode) {
        for (LayoutBaseInterface child : mChild) {
            child.onAudioDelayChanged(mode);
        }
    }
    
    @Override    
    public void onAudioDelayChangedVer2(int[] delayMode,int[] delayType) {
        for (LayoutBaseInterface child : mChild) {
            child.onAudioDelayChangedVer2(delayMode,delayType);
        }
    }

    @Override
    public void onRendererConnectionChanged(boolean isConnected) {
        for (LayoutBaseInterface child : mChild) {
            child.onRendererConnectionChanged(isConnected);
        }
    }

    @Override
    public void onZoneStatusObtained(int zone, ZoneStatus zoneStatus) {
        for (LayoutBaseInterface child : mChild) {
            child.onZoneStatusObtained(zone, zoneStatus);
        }
    }

    @Override
    public void onConnectionTimeout(int param) {
        for (LayoutBaseInterface child : mChild) {
            child.onConnectionTimeout(param);
        }
    }

    @Override
    public void onPaused() {
        for (LayoutBaseInterface child : mChild) {
            child.onPaused();
        }
    }

    @Override
    public void onVolumeDispChanged(int zone, int volume) {
        for (LayoutBaseInterface child : mChild) {
            child.onVolumeDispChanged(zone, volume);
        }
    }
    
    @Override
    public void onCommandFinished(int code) {
        for (LayoutBaseInterface child : mChild) {
            child.onCommandFinished(code);
        }
    }

    /**
     * Every child receives the same SaveStates reference the caller passed, not a copy.
     */
    @Override
    public void onPreViewRearrange(SaveStates saveStates) {
        for (LayoutBaseInterface child : mChild) {
            child.onPreViewRearrange(saveStates);
        }
    }

    @Override
    public void onPostViewRearrange(SaveStates saveStates) {
        for (LayoutBaseInterface child : mChild) {
            child.onPostViewRearrange(saveStates);
        }
    }

    @Override
    public void doChangeOrientataion() {
        for (LayoutBaseInterface child : mChild) {
            child.doChangeOrientataion();
        }
    }
}
