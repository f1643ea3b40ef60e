/*
 * Adapts a Fragment to LayoutBaseInterface by forwarding each device-status callback to a root
 * view that the subclass supplies through getRootView. That root is captured in onViewCreated only
 * when the view itself implements LayoutBaseInterface, and it is dropped in onDestroyView. While
 * there is no root, most callbacks are simply discarded. Two calls are held back instead:
 * updateStatus raises mUpdateStatus and keeps a weak reference to the manager so onResume can
 * replay it, and onPostViewRearrange keeps its SaveStates in mState so onViewCreated can replay it
 * once a root exists.
 */
package com.zendanor.remoteapp.widget;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;

import java.lang.ref.WeakReference;

public abstract class FragmentEx extends Fragment implements
		LayoutBaseInterface {

	/**
	 * Held weakly so the fragment does not keep the manager alive; getDlnaManagerCommon returns
	 * null once it has been collected. It starts as a reference to null, so the field itself is
	 * never null.
	 */
	private WeakReference<DlnaManagerCommon> mManagerCommon = new WeakReference<DlnaManagerCommon>(
			null);

	/**
	 * Target of all forwarding; null before onViewCreated, after onDestroyView, or when the view
	 * from getRootView does not implement the interface.
	 */
	private LayoutBaseInterface mRootView = null;

	/**
	 * Rearrange state that arrived while no root existed; onViewCreated consumes and clears it.
	 */
	private SaveStates mState = null;

	/**
	 * True when an updateStatus call could not reach a root and is waiting for onResume; a
	 * delivered update or onPaused clears it.
	 */
	protected boolean mUpdateStatus = false;

	@Override
	public void addChildLayoutBaseInterface(LayoutBaseInterface lbi) {
	}

	@Override
	public void doChangeOrientataion() {
		LayoutBaseInterface li = getRootLayoutBaseInterface();

		if (li != null) {
			li.doChangeOrientataion();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Supplies the view whose LayoutBaseInterface receives callbacks; it is read in onViewCreated,
	 * so it can return the view that onCreateView produced.
	 */
	protected abstract View getRootView();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the root means callbacks that arrive after the view is gone are discarded
		// instead of reaching a destroyed view.
		mRootView = null;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		View v = getRootView();
		if (v instanceof LayoutBaseInterface) {
			mRootView = (LayoutBaseInterface) v;
		}

		// Replays a rearrange that arrived before the view existed. mState is cleared only when a
		// root was found, so if the view lacks the interface the state stays pending for a later
		// onViewCreated.
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			if (isPostViewRearranged()) {
				li.onPostViewRearrange(mState);
			}
			mState = null;
		}
	}

	/**
	 * True while rearrange state is pending: onPostViewRearrange ran with no root and
	 * onViewCreated has not yet replayed it.
	 */
	protected boolean isPostViewRearranged() {
		return mState != null;
	}

	@Override
	public void onResume() {

		LogUtil.IN();

		super.onResume();

		DlnaManagerCommon common = getDlnaManagerCommon();
		LayoutBaseInterface li = getRootLayoutBaseInterface();

		// Replays a deferred updateStatus only if the manager has not been collected and a root
		// now exists; otherwise the flag stays set. Example: updateStatus(m) before the view
		// exists sets the flag, the view is then created, and here updateStatus(m) runs again and
		// reaches the root.
		if (common != null && li != null && mUpdateStatus) {
			mUpdateStatus = false;
			updateStatus(common);
		}
	}

	@Override
	public void onPause() {
		LogUtil.IN();

		super.onPause();
	}

	@Override
	public void onBindService() {
	}

	@Override
	public void onUnbindService() {
	}

	@Override
	public void onRendererConnectionChanged(boolean connect) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onRendererConnectionChanged(connect);
		}
	}

	@Override
	public void onFinishInflateEx() {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onFinishInflateEx();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		LogUtil.d("onConfigurationChanged sta");
		super.onConfigurationChanged(newConfig);
		LogUtil.d("onConfigurationChanged end");
	}

	/**
	 * Protected so subclasses can supply a different forwarding target; every callback here reads
	 * the root through this method, not through the field.
	 */
	protected LayoutBaseInterface getRootLayoutBaseInterface() {
		return mRootView;
	}

	protected DlnaManagerCommon getDlnaManagerCommon() {
		return mManagerCommon.get();
	}

	@Override
	public void refresh(DlnaManagerCommon manager) {
		// Only logs; refresh is not forwarded to the root.
		LogUtil.d("refresh");
	}

	@Override
	public void updateStatus(DlnaManagerCommon manager) {
		// Stored before the root check so that onResume can later replay the call with the same
		// manager.
		mManagerCommon = new WeakReference<DlnaManagerCommon>(manager);

		LayoutBaseInterface li = getRootLayoutBaseInterface();

		// With no root the update is deferred, and the flag makes onResume retry it.
		if (li != null) {
			li.updateStatus(manager);
			mUpdateStatus = false;
		} else {
			mUpdateStatus = true;
		}
	}

	@Override
	public void removeChildLayoutBaseInterface(LayoutBaseInterface lbi) {
	}

	@Override
	public void onPaused() {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onPaused();
		}
		// Pausing cancels any deferred updateStatus, so the next onResume does not replay a stale
		// one.
		mUpdateStatus = false;
	}

	@Override
	public void onZoneStatusObtained(int zone, ZoneStatus zoneStatus) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onZoneStatusObtained(zone, zoneStatus);
		}
	}

	@Override
	public void onPowerChanged(int zone, int power) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onPowerChanged(zone, power);
		}
	}

	@Override
	public void onZoneNameChanged(int zone, String name) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onZoneNameChanged(zone, name);
		}
	}

	@Override
	public void onQuickSelectNameChanged(int zone, String name) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onQuickSelectNameChanged(zone, name);
		}
	}

	@Override
	public void onQuickSelectNameChangedSource(int zone, String source) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onQuickSelectNameChangedSource(zone, source);
		}
	}

	@Override
	public void onSourceRenameChanged(String source, String rename) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onSourceRenameChanged(source, rename);
		}
	}

	@Override
	public void onCinemaEqChanged(int zone) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onCinemaEqChanged(zone);
		}
	}

	@Override
	public void onAudioDelayChanged(int zone) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onAudioDelayChanged(zone);
		}
	}

	@Override
	public void onAudioDelayChangedVer2(int[] zone, int[] param) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onAudioDelayChangedVer2(zone, param);
		}
	}

	@Override
	public void onVolumeChanged(int zone, float volume) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onVolumeChanged(zone, volume);
		}
	}

	@Override
	public void onVolumeDispChanged(int mode, int limit) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onVolumeDispChanged(mode, limit);
		}
	}

	@Override
	public void onVolumeStateChanged(int state, int errorCode) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onVolumeStateChanged(state, errorCode);
		}
	}

	@Override
	public void onVolumeLimitChanged(int limit, float range) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onVolumeLimitChanged(limit, range);
		}
	}

	@Override
	public void onMuteChanged(int zone, boolean isMute) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onMuteChanged(zone, isMute);
		}
	}

	@Override
	public void onInputFunctionSelected(int zone, String function) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onInputFunctionSelected(zone, function);
		}
	}

	@Override
	public void onRestorerModeChanged(int zone) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onRestorerModeChanged(zone);
		}
	}

	@Override
	public void onSurroundChanged(String surround) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onSurroundChanged(surround);
		}
	}

	@Override
	public void onSoundModeListChanged(String param) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onSoundModeListChanged(param);
		}
	}

	@Override
	public void onAllZoneStereoStatusChanged(String mode) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onAllZoneStereoStatusChanged(mode);
		}
	}

	@Override
	public void onAllZoneStereoValueChanged(String cinemaFilter) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onAllZoneStereoValueChanged(cinemaFilter);
		}
	}

	@Override
	public void onAllZoneStereoZonesChanged(String zones) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onAllZoneStereoZonesChanged(zones);
		}
	}

	@Override
	public void onAllZoneStereoSelectionsChanged(String volumeGroups) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onAllZoneStereoSelectionsChanged(volumeGroups);
		}
	}

	@Override
	public void onSleepTimerChanged(int time) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onSleepTimerChanged(time);
		}
	}

	@Override
	public void onDigitalOutChanged(boolean isDigitalOut) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onDigitalOutChanged(isDigitalOut);
		}
	}

	@Override
	public void onCommandFinished(int errorCode) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onCommandFinished(errorCode);
		}
	}

	@Override
	public void onConnectionTimeout(int errorCode) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onConnectionTimeout(errorCode);
		}
	}

	@Override
	public void onMdaxChanged(int mdax) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onMdaxChanged(mdax);
		}
	}

	@Override
	public void onPreViewRearrange(SaveStates states) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onPreViewRearrange(states);
		}
	}

	@Override
	public void onPostViewRearrange(SaveStates states) {
		LayoutBaseInterface li = getRootLayoutBaseInterface();
		if (li != null) {
			li.onPostViewRearrange(states);
		} else {
			// Kept so onViewCreated can deliver it once the root is attached; a later call
			// replaces an earlier pending state.
			mState = states;
		}
	}

}
