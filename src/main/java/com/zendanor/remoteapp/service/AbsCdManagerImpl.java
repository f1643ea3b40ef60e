/*
 * Declares the package-private base for Cd managers: a list of CdListener without duplicates, an
 * int play status, and abstract transport, power, monitoring, ten-key and input-source methods. An
 * int code named after each method is defined, plus SET_RENDERER. The constructor passes its
 * Looper to AbsManagerImpl.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.widget.WeakList;

abstract class AbsCdManagerImpl extends AbsManagerImpl {
    protected final WeakList<CdListener> mCdListeners = new WeakList<CdListener>();
    /**
     * Holds Java's default of 0 until a subclass writes it.
     */
    protected int mPlayStatus;
    protected static final int PLAY = 2001;
    protected static final int PAUSE = 2002;
    protected static final int STOP = 2003;
    protected static final int SKIP = 2004;
    protected static final int REPEAT = 2005;
    protected static final int RANDOM = 2006;
    protected static final int POWER = 2007;
    protected static final int POWER_ON_OFF = 2008;
    protected static final int OPEN_CLOSE = 2009;
    protected static final int START_MONITORING = 2010;
    protected static final int END_MONITORING = 2011;
    protected static final int REQUEST_PLAY_STATUS = 2012;
    protected static final int SET_RENDERER = 2013;
    /**
     * These two leave the 2001–2013 block and sit at 3000 and 3001, values AbsCdRManagerImpl also
     * uses for its own codes, so the codes are unique only within each class.
     */
    protected static final int TEN_KEY = 3000;
    protected static final int INPUT_SOURCE = 3001;

    AbsCdManagerImpl(Looper looper) {
        super(looper);
    }

    abstract void play();

    abstract void pause();

    abstract void stop();

    abstract void skip(int inCount);

    abstract void repeat();

    abstract void random();

    /**
     * power takes an int argument, while powerOnOff takes none; each has its own code, 2007 and
     * 2008.
     */
    abstract void power(int arg);

    abstract void powerOnOff();

    abstract void openClose();

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    abstract void requestPlayStatus();

    abstract void sendTenKey(int key);

    abstract void selectInputSource(int source);

    /**
     * Checked and added under the list's monitor, so one listener is never stored twice.
     */
    void addListener(CdListener listener) {
        LogUtil.IN();

        synchronized (mCdListeners) {
            if (!mCdListeners.contains(listener)) {
                mCdListeners.add(listener);
            }
        }
    }

    /**
     * Locks the instance and then the list; removing an absent listener changes nothing.
     */
    synchronized void removeListener(CdListener listener) {
        LogUtil.IN();

        synchronized (mCdListeners) {
            if (mCdListeners.contains(listener)) {
                mCdListeners.remove(listener);
            }
        }
    }
}
