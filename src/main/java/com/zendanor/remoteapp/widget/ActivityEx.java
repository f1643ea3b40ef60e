/*
 * Relays status and lifecycle events to the views of the current layout. After each
 * setContentView, onFinishInflateEx rebuilds mChild from the new view tree and adds the left menu
 * fragment again. Events from HomeListener and updateStatus go through statusChildren, which
 * yields nothing while mIsOnPaused is set. Connection, timeout, pause and orientation events
 * always reach every entry of mChild. changeOrientation runs its three orientation steps in a
 * fixed order and passes one SaveStates to all of them.
 */
package com.zendanor.remoteapp.widget;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;

import java.util.Collections;

/**
 * Activity at the root of the LayoutBaseInterface callback tree. It is the CommonListener that
 * DlnaManagerCommon reports to and the HomeListener that HomeControl reports to, and it relays
 * every event to the outermost LayoutBaseInterface views of its content and to the left menu.
 */
public class ActivityEx extends ActivityBase implements LayoutBaseInterface {

	/**
	 * Outermost LayoutBaseInterface views of the content view, plus the left menu fragment. Each
	 * of them relays further down its own subtree.
	 */
	private final WeakList<LayoutBaseInterface> mChild = new WeakList<LayoutBaseInterface>();

	/**
	 * Set while the screen's controls are released. Status events from the receiver are then not
	 * relayed to the views.
	 */
	private boolean mIsOnPaused = false;

	/* ------------------------------------------------------------ */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Runs after super so the new layout is already attached when it is scanned; without it,
		// mChild would keep the views of the previous layout and events would go to views no
		// longer on screen.
		onFinishInflateEx();
	}
	/* ------------------------------------------------------------ */
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		// Same rebuild as for a layout id, so all three setContentView forms leave mChild matching
		// the screen.
		onFinishInflateEx();
	}
	/* ------------------------------------------------------------ */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		// Same rebuild; the layout params do not affect which views are collected.
		onFinishInflateEx();
	}
	/* ------------------------------------------------------------ */
	/**
	 * The left menu fragment joins the tree, so updateStatus and onPaused reach the menu too.
	 */
	@Override
	protected void setLeftMenu() {
		super.setLeftMenu();
		// addChildLayoutBaseInterface ignores a null fragment and one already in mChild, so
		// calling this more than once does not make the menu receive each event twice.
		addChildLayoutBaseInterface(mLeftMenuFragment);
	}
	/* ------------------------------------------------------------ */
	protected void updateLeftMenu(DlnaManagerCommon manager) {
		// The fragment can be null before setLeftMenu has run; updating it directly here bypasses
		// the pause flag.
		if (mLeftMenuFragment != null) {
			mLeftMenuFragment.updateStatus(manager);
		}
	}
	/* ------------------------------------------------------------ */
	protected void setFlagOnPaused(boolean isOnPaused) {
		// Gates only the events sent through statusChildren; connection changes, timeouts,
		// onPaused and orientation steps still reach all children while this is true.
		mIsOnPaused = isOnPaused;
	}
	/* ------------------------------------------------------------ */
	/**
	 * Children that receive the receiver's status events: none while the screen is paused.
	 */
	private Iterable<LayoutBaseInterface> statusChildren() {
		if (mIsOnPaused) {
			// An empty list makes the callers' for loops run zero times, so events arriving while
			// paused are dropped, not queued; nothing here replays them when the flag is cleared.
			return Collections.<LayoutBaseInterface> emptyList();
		}
		return mChild;
	}
	/* ------------------------------------------------------------ */
	/**
	 * Rebuilds the screen for a new orientation: the views save their state, the layout is
	 * rearranged, and the views take their state back.
	 */
	protected void changeOrientation() {
		LogUtil.IN();
		// One SaveStates object carries each view's state from the save step to the restore step.
		SaveStates saveStates = new SaveStates();
		onPreViewRearrange(saveStates);
		// Must come after the save step, so the views store their state while the old arrangement
		// still exists, and before the restore step, so that state is applied to the rearranged
		// views; mChild is not rebuilt in between, so the same children receive both steps.
		doChangeOrientataion();
		onPostViewRearrange(saveStates);
	}
	/* ------------------------------------------------------------ */
	/**
	 * Called when the connection to the renderer opens or closes.
	 */
	public void onConnectionChanged(boolean connected) {
		// Goes to mChild rather than statusChildren, so a renderer connect or disconnect reaches
		// the views even while the screen is paused.
		for (LayoutBaseInterface child : mChild) {
			child.onRendererConnectionChanged(connected);
		}
	}
	/* ------------------------------------------------------------ */
	/**
	 * Asks the user to close the application, which cannot go on without a known power state.
	 */
	public void App_Close_Dialog() {
		DialogManager dialogManager = new DialogManager(this);
		dialogManager.createAlertDialog(DialogManager.Alert.ALERT_CLOSE_APP,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Plays the sound effect before finishing; this finishes only this
						// activity.
						SoundEffect.start(1);
						finish();
					}
				});
		dialogManager.show();
	}
	/* ------------------------------------------------------------ */
	/**
	 * Tells the user that no receiver can be reached; its only button exits the application.
	 */
	protected void showConfirmStartupDialog() {
		DialogManager dialogManager = new DialogManager(this);
		dialogManager.createConfirmDialog(DialogManager.Confirm.CONFIRM_STARTUP,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SoundEffect.start(1);
						// Only the negative button quits; for any other button this listener only
						// plays the sound.
						if (which == DialogInterface.BUTTON_NEGATIVE) {
							quitApplication();
						}
					}
				});
		dialogManager.show();
	}
	/* ------------------------------------------------------------ */
	protected void showConfirmExitAppDialog() {
		DialogManager dialogManager = new DialogManager(this);
		dialogManager.createConfirmDialog(DialogManager.Confirm.CONFIRM_EXIT_APPLICATION,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SoundEffect.start(1);
						// Here the positive button quits, the opposite of the startup dialog, so
						// the meaning of the buttons differs between the two confirm dialogs.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							quitApplication();
						}
					}
				});
		dialogManager.show();
	}
	/* ------------------------------------------------------------ */
	/**
	 * Leaves the application from this screen. Startup, found again under it, then stops the
	 * service and finishes.
	 */
	protected void quitApplication() {
		// Both confirm dialogs exit through this method, so a subclass that overrides it changes
		// the exit path for both.
		finish();
	}
	/* ------------------------------------------------------------ */
	// LayoutBaseInterface
	/* ------------------------------------------------------------ */
	/**
	 * Collects the outermost LayoutBaseInterface views of the content view. Views below them are
	 * reached through their own LayoutBase.
	 */
	@Override
	public void onFinishInflateEx() {
		// Clearing first drops views of the previous layout; it also drops the left menu, which is
		// why the menu is added again below.
		mChild.clear();
		// android.R.id.content is the framework container that holds the view set by
		// setContentView.
		collectChildren(findViewById(android.R.id.content));
		if (mLeftMenuFragment != null) {
			// Added without a contains check because mChild was just cleared and the content scan
			// only adds views.
			mChild.add(mLeftMenuFragment);
		}
	}
	/* ------------------------------------------------------------ */
	private void collectChildren(View view) {
		// The descent stops at the first LayoutBaseInterface found on each branch. For example,
		// content holding a LinearLayout with panels A and B that both implement it gives mChild =
		// [A, B]; a LayoutBaseInterface inside A is not added. A null view matches neither branch
		// and adds nothing.
		if (view instanceof LayoutBaseInterface) {
			mChild.add((LayoutBaseInterface) view);
		} else if (view instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) view;
			// The count is read once, before the loop, and children are read by index.
			final int count = group.getChildCount();
			for (int i = 0; i < count; i++) {
				collectChildren(group.getChildAt(i));
			}
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void refresh(DlnaManagerCommon manager) {
	}
	/* ------------------------------------------------------------ */
	@Override
	public void updateStatus(DlnaManagerCommon manager) {
		// refresh runs even while paused, since only the relay to the children is gated; it is
		// empty here and left for a subclass to fill.
		refresh(manager);
		for (LayoutBaseInterface child : statusChildren()) {
			child.updateStatus(manager);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void addChildLayoutBaseInterface(LayoutBaseInterface l) {
		// Rejects null and duplicates, so a child added both here and by the content scan still
		// receives each event once.
		if (l != null && !mChild.contains(l)) {
			mChild.add(l);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void removeChildLayoutBaseInterface(LayoutBaseInterface l) {
		// A view that is not in the list is ignored.
		if (mChild.contains(l)) {
			mChild.remove(l);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onPaused() {
		// Goes to every child whatever the pause flag is, and does not set mIsOnPaused itself;
		// that changes only through setFlagOnPaused.
		for (LayoutBaseInterface child : mChild) {
			child.onPaused();
		}
	}
	/* ------------------------------------------------------------ */
	// CommonListener
	/* ------------------------------------------------------------ */
	@Override
	public void onBindService() {
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onUnbindService() {
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onRendererConnectionChanged(boolean connected) {
		// Renderer connection events from DlnaManagerCommon take the same path as a direct
		// onConnectionChanged call, so both reach the children the same way.
		onConnectionChanged(connected);
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onConnectionTimeout(int kind) {
		for (LayoutBaseInterface child : mChild) {
			// Timeouts are relayed through mChild, so views learn of them even while status events
			// are held back.
			child.onConnectionTimeout(kind);
		}
	}
	/* ------------------------------------------------------------ */
	// HomeListener
	/* ------------------------------------------------------------ */
	@Override
	public void onZoneStatusObtained(int zone, ZoneStatus status) {
		// Like the HomeListener relays that follow, this uses statusChildren, so a zone status
		// obtained while paused is not seen by any view.
		for (LayoutBaseInterface child : statusChildren()) {
			child.onZoneStatusObtained(zone, status);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onPowerChanged(int zone, int status) {
		for (LayoutBaseInterface child : statusChildren()) {
			child.onPowerChanged(zone, status);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onMuteChanged(int zone, boolean on) {
		for (LayoutBaseInterface child : statusChildren()) {
			child.onMuteChanged(zone, on);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onVolumeChanged(int zone, float volume) {
		for (LayoutBaseInterface child : statusChildren()) {
			child.onVolumeChanged(zone, volume);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onVolumeLimitChanged(int zone, float volume) {
		for (LayoutBaseInterface child : statusChildren()) {
			child.onVolumeLimitChanged(zone, volume);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onVolumeStateChanged(int volumeState, int shift) {
		for (LayoutBaseInterface child : statusChildren()) {
			child.onVolumeStateChanged(volumeState, shift);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onInputFunctionSelected(int zone, String function) {
		for (LayoutBaseInterface child : statusChildren()) {
			child.onInputFunctionSelected(zone, function);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onAudioDelayChanged(int delay) {
		for (LayoutBaseInterface child : statusChildren()) {
			child.onAudioDelayChanged(delay);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onSleepTimerChanged(int sleepTime) {
		for (LayoutBaseInterface child : statusChildren()) {
			child.onSleepTimerChanged(sleepTime);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onAllZoneStereoSelectionsChanged(String value) {
		for (LayoutBaseInterface child : statusChildren()) {
			child.onAllZoneStereoSelectionsChanged(value);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onAllZoneStereoStatusChanged(String value) {
		for (LayoutBaseInterface child : statusChildren()) {
			child.onAllZoneStereoStatusChanged(value);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onAllZoneStereoZonesChanged(String value) {
		for (LayoutBaseInterface child : statusChildren()) {
			child.onAllZoneStereoZonesChanged(value);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onAllZoneStereoValueChanged(String value) {
		for (LayoutBaseInterface child : statusChildren()) {
			child.onAllZoneStereoValueChanged(value);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onRestorerModeChanged(int mode) {
		for (LayoutBaseInterface child : statusChildren()) {
			child.onRestorerModeChanged(mode);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onQuickSelectNameChangedSource(int index, String name) {
		for (LayoutBaseInterface child : statusChildren()) {
			child.onQuickSelectNameChangedSource(index, name);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onQuickSelectNameChanged(int index, String name) {
		for (LayoutBaseInterface child : statusChildren()) {
			child.onQuickSelectNameChanged(index, name);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onSourceRenameChanged(String source, String name) {
		for (LayoutBaseInterface child : statusChildren()) {
			child.onSourceRenameChanged(source, name);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onSoundModeListChanged(String value) {
		for (LayoutBaseInterface child : statusChildren()) {
			child.onSoundModeListChanged(value);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onDigitalOutChanged(boolean digitalOut) {
		for (LayoutBaseInterface child : statusChildren()) {
			child.onDigitalOutChanged(digitalOut);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onAudioDelayChangedVer2(int[] audioDelay, int[] delayType) {
		for (LayoutBaseInterface child : statusChildren()) {
			// Every child receives the same two array objects, so a change one child makes to them
			// is seen by the children after it.
			child.onAudioDelayChangedVer2(audioDelay, delayType);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onVolumeDispChanged(int volumeDisp, int volumeType) {
		for (LayoutBaseInterface child : statusChildren()) {
			child.onVolumeDispChanged(volumeDisp, volumeType);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onZoneNameChanged(int zone, String name) {
		for (LayoutBaseInterface child : statusChildren()) {
			child.onZoneNameChanged(zone, name);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onMdaxChanged(int mdax) {
		for (LayoutBaseInterface child : statusChildren()) {
			child.onMdaxChanged(mdax);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onCinemaEqChanged(int cinemaEq) {
		for (LayoutBaseInterface child : statusChildren()) {
			child.onCinemaEqChanged(cinemaEq);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onSurroundChanged(String surround) {
		for (LayoutBaseInterface child : statusChildren()) {
			child.onSurroundChanged(surround);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onCommandFinished(int command) {
		for (LayoutBaseInterface child : statusChildren()) {
			child.onCommandFinished(command);
		}
	}
	/* ------------------------------------------------------------ */
	// OrientationChangeInterface
	/* ------------------------------------------------------------ */
	@Override
	public void onPreViewRearrange(SaveStates saveStates) {
		for (LayoutBaseInterface child : mChild) {
			// All children write into the one SaveStates, and the same object is read back in
			// onPostViewRearrange.
			child.onPreViewRearrange(saveStates);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onPostViewRearrange(SaveStates saveStates) {
		for (LayoutBaseInterface child : mChild) {
			child.onPostViewRearrange(saveStates);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void doChangeOrientataion() {
		for (LayoutBaseInterface child : mChild) {
			// Goes to all of mChild regardless of the pause flag, so every view that saved state
			// is rearranged before the restore step.
			child.doChangeOrientataion();
		}
	}
	/* ------------------------------------------------------------ */
}
