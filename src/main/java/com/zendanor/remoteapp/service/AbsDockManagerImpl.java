/*
 * Defines the dock-control contract for a manager built on AbsManagerImpl: subclasses implement
 * transport, navigation, menu and monitoring operations, and each request kind has its own numeric
 * code. Registered DockListener objects are kept in a list guarded by locking on that list.
 * mDockStatus holds the last dock status and starts as null.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.DockStatus;
import com.zendanor.remoteapp.widget.WeakList;

abstract class AbsDockManagerImpl extends AbsManagerImpl {
	// request
	protected static final int PLAY_PAUSE = 6001;
	protected static final int STOP = 6002;
	protected static final int SKIP = 6003;
	protected static final int CURSOR = 6004;
	protected static final int REPEAT = 6005;
	protected static final int SHUFFLE = 6006;
	protected static final int SWITCH_MODE = 6007;
	protected static final int SWITCH_BROWSE_REMOTE = 6008;
	protected static final int MENU_ON_OFF = 6009;
	protected static final int PAGE = 6010;
	protected static final int START_MONITORING = 6011;
	protected static final int END_MONITORING = 6012;
	protected static final int REQUEST_STATUS = 6013;
	protected static final int SET_RENDERER = 6014;

	protected final WeakList<DockListener> mDockListeners = new WeakList<DockListener>();
	protected DockStatus mDockStatus = null;

	AbsDockManagerImpl(Looper looper) {
		super(looper);
	}

	/**
	 * A listener already present is skipped, so each listener appears at most once. The check and
	 * the add hold the list's lock together, so another add cannot slip in between them.
	 */
	void addListener(DockListener listener) {
		LogUtil.IN();
		synchronized (mDockListeners) {
			if (!mDockListeners.contains(listener)) {
				mDockListeners.add(listener);
			}
		}
	}

	synchronized void removeListener(DockListener listener) {
		LogUtil.IN();
		synchronized (mDockListeners) {
			if (mDockListeners.contains(listener)) {
				mDockListeners.remove(listener);
			}
		}
	}

	abstract void playPause();

	abstract void stop();

	abstract void skip(int count);

	abstract void cursor(int cursor);

	abstract void repeat(int setting);

	abstract void shuffle(int setting);

	abstract void switchMode(int mode);

	abstract void switchBrowseRemote();

	abstract void menuOnOff();

	abstract void page(int page);

	abstract void startStateMonitoring();

	abstract void endStateMonitoring();

	abstract void requestDockStatus();
}
