/*
 * Declares the package-private base for Bd managers: a list of BdListener without duplicates, an
 * int play status, and abstract transport, menu, power and bdCommand methods. Each of those
 * methods has an int code named after it, and SET_RENDERER has a code with no matching method.
 * Unlike most sibling bases, it declares no monitoring methods or codes.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.widget.WeakList;

abstract class AbsBdManagerImpl extends AbsManagerImpl {
    protected final WeakList<BdListener> mBdListeners = new WeakList<BdListener>();
    /**
     * Holds Java's default of 0 until a subclass writes it.
     */
    protected int mPlayStatus;
    protected static final int PLAY = 7001;
    protected static final int PAUSE = 7002;
    protected static final int STOP = 7003;
    protected static final int SKIP = 7004;
    protected static final int CURSOR = 7005;
    protected static final int MENU_ON_OFF = 7006;
    protected static final int ENTER = 7007;
    protected static final int AUDIO = 7008;
    protected static final int SUB_TITLE = 7009;
    protected static final int POWER = 7010;
    protected static final int OPEN_CLOSE = 7011;
    /**
     * The codes skip 7012 to 7014, so SET_RENDERER and BD_COMMAND sit at 7015 and 7016.
     */
    protected static final int SET_RENDERER = 7015;
    protected static final int BD_COMMAND = 7016;

    AbsBdManagerImpl(Looper looper) {
        super(looper);
    }

    abstract void play();

    abstract void pause();

    abstract void stop();

    abstract void skip(int inCount);

    abstract void cursor(int direction);

    abstract void enter();

    abstract void audio();

    abstract void subTitle();

    abstract void power(int arg);

    abstract void menuOnOff();

    abstract void openClose();

    abstract void bdCommand(BdControl.BdCommand command, boolean repeat);

    /**
     * The contains check under the list's monitor keeps each listener in the list once.
     */
    void addListener(BdListener listener) {
        LogUtil.IN();

        synchronized (mBdListeners) {
            if (!mBdListeners.contains(listener)) {
                mBdListeners.add(listener);
            }
        }
    }

    /**
     * Locks the instance and then the list; a listener that is absent is ignored.
     */
    synchronized void removeListener(BdListener listener) {
        LogUtil.IN();

        synchronized (mBdListeners) {
            if (mBdListeners.contains(listener)) {
                mBdListeners.remove(listener);
            }
        }
    }
}
