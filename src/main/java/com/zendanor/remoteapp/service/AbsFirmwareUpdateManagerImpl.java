/*
 * Sets out the firmware-update contract for a manager built on AbsManagerImpl. Subclasses start an
 * update from a ParamStatus, check for updates, fetch update info or firmware by a list of
 * categories, apply a firmware setting and monitor state. Request codes are in the 3000 range, and
 * FirmwareUpdateListener registrations are kept in a list that is locked on itself. The last
 * FirmwareUpdateInfo and FirmwareStatus are held in fields.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.FirmwareStatus;
import com.zendanor.remoteapp.service.status.FirmwareUpdateInfo;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

abstract class AbsFirmwareUpdateManagerImpl extends AbsManagerImpl {
    /**
     * SET_RENDERER, START and the two monitoring codes are protected, while CHECK_UPDATE and the
     * request and set codes are package-private. Values 3002 and 3004 to 3009 are not used.
     */
    protected static final int SET_RENDERER = 3000; //set renderer
    protected static final int START = 3001;    //start
    static final int CHECK_UPDATE = 3003;   //check update
    protected static final int START_MONITORING = 3010; //monitoring start
    protected static final int END_MONITORING = 3011;   //monitoring end
    static final int REQUEST_UPDATE_INFO = 3012;
    static final int REQUEST_FIRMWARE = 3013;
    static final int SET_FIRMWARE = 3014;
    final WeakList<FirmwareUpdateListener> mFirmwareUpdateListeners = new WeakList<>();
    FirmwareUpdateInfo mFirwareUpdateInfo;
    FirmwareStatus mFirmwareStatus;

    AbsFirmwareUpdateManagerImpl(final Looper looper) {
        super(looper);
    }

    /**
     * Adding a listener that is already registered is ignored, so each listener keeps a single
     * entry.
     */
    void addListener(FirmwareUpdateListener listener) {
        LogUtil.IN();
        synchronized (mFirmwareUpdateListeners) {
            if (!mFirmwareUpdateListeners.contains(listener)) {
                mFirmwareUpdateListeners.add(listener);
            }
        }
    }

    synchronized void removeListener(FirmwareUpdateListener listener) {
        LogUtil.IN();
        synchronized (mFirmwareUpdateListeners) {
            if (mFirmwareUpdateListeners.contains(listener)) {
                mFirmwareUpdateListeners.remove(listener);
            }
        }
    }

    abstract void start(ParamStatus status);

    abstract void checkUpdate();

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    abstract void requestUpdateInfo();

    abstract void requestFirmWare(List<String> categories);

    abstract void setFirmware(ParamStatus status);
}
