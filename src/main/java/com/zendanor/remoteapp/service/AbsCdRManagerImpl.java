/*
 * Declares the package-private base for CdR managers: a list of CdRListener without duplicates, a
 * CdRStatus reference that starts null, and abstract transport, folder, search, ten-key and
 * monitoring methods. Twenty-two int codes run from 3000 to 3021 with no gaps. Several codes have
 * no method of the same name, and skip and folder each take an int. The Looper goes to
 * AbsManagerImpl.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.CdRStatus;
import com.zendanor.remoteapp.widget.WeakList;

abstract class AbsCdRManagerImpl extends AbsManagerImpl {
    protected final WeakList<CdRListener> mCdRListeners = new WeakList<CdRListener>();
    /**
     * Explicitly null until a subclass assigns a status.
     */
    protected CdRStatus mCdRStatus = null;

    protected static final int STOP = 3000;
    protected static final int PLAY = 3001;
    protected static final int PAUSE = 3002;
    protected static final int REW = 3003;
    protected static final int FF = 3004;
    protected static final int BACK = 3005;
    protected static final int NEXT = 3006;
    protected static final int REPEAT = 3007;
    protected static final int RANDOM = 3008;
    protected static final int RESERVED = 3009;
    protected static final int FOLDER = 3010;
    protected static final int FOLDER_MINUS = 3011;
    protected static final int FOLDER_PLUS = 3012;
    protected static final int ENTER = 3013;
    protected static final int SKIP = 3014;
    protected static final int MANUAL_SEARCH = 3015;
    protected static final int START_MONITORING = 3016;
    protected static final int END_MONITORING = 3017;
    protected static final int REQUEST_CDR_STATUS = 3018;
    protected static final int SET_RENDERER = 3019;
    /**
     * EJECT and TEN_KEY follow SET_RENDERER at 3020 and 3021, which keeps the block gap-free.
     */
    protected static final int EJECT = 3020;
    protected static final int TEN_KEY = 3021;

    AbsCdRManagerImpl(Looper looper) {
        super(looper);
    }

    abstract void stop();

    abstract void play();

    abstract void pause();

    abstract void random();

    abstract void repeat();

    abstract void skip(int movement);

    abstract void folder(int operation);

    abstract void eject();

    abstract void enter();

    abstract void requestCdRStatus();

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    /**
     * The method is spelled menualSearch while its code is MANUAL_SEARCH, so tracing it means
     * searching for both spellings.
     */
    abstract void menualSearch(int timeInMs);

    abstract void sendTenKey(int key);

    /**
     * A listener already present is not added again, and the list's monitor covers the check and
     * the add.
     */
    void addListener(CdRListener listener) {
        LogUtil.IN();

        synchronized (mCdRListeners) {
            if (!mCdRListeners.contains(listener)) {
                mCdRListeners.add(listener);
            }
        }
    }

    /**
     * Holds the instance lock around the list lock; an absent listener is ignored.
     */
    synchronized void removeListener(CdRListener listener) {
        LogUtil.IN();

        synchronized (mCdRListeners) {
            if (mCdRListeners.contains(listener)) {
                mCdRListeners.remove(listener);
            }
        }
    }
}
