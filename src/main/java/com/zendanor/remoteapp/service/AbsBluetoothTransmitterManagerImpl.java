/*
 * Declares the package-private base for Bluetooth transmitter managers, with a list of listeners
 * without duplicates, the last BluetoothStatus and a monitoring counter. Subclasses supply
 * monitoring plus two parallel families, a plain BTTX one and an option one. Each family has a
 * get, a request and a setter taking a ParamStatus, and the codes 60004 to 60007 follow the same
 * split. The Looper goes to AbsManagerImpl.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.BluetoothStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

abstract class AbsBluetoothTransmitterManagerImpl extends AbsManagerImpl {
    final WeakList<BluetoothTransmitterListener> mBluetoothTransmitterListeners = new WeakList<BluetoothTransmitterListener>();
    protected BluetoothStatus mCurrentStatus;
    /**
     * Starts at zero; nothing in this class changes it.
     */
    protected int mMonitoringCount = 0;

    protected static final int SET_RENDERER = 60001;
    protected static final int START_MONITORING = 60002;
    protected static final int END_MONITORING = 60003;
    protected static final int REQUEST_BTTX_STATUS = 60004;
    protected static final int REQUEST_OPTION_BTTX_STATUS = 60005;
    protected static final int SET_BTTX_STATUS = 60006;
    protected static final int SET_BTTX_OPTION_STATUS = 60007;

    AbsBluetoothTransmitterManagerImpl(Looper looper) {
        super(looper);
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    /**
     * The get variants return a BluetoothStatus, while the request variants take the same boolean
     * and string list and return nothing.
     */
    abstract public BluetoothStatus getBTTX(boolean flag, List<String> ls);

    abstract public BluetoothStatus getOptionBTTX(boolean flag, List<String> ls);

    abstract public void requestBTTX(boolean flag, List<String> ls);

    abstract public void requestOptionBTTX(boolean flag, List<String> ls);

    abstract public void setBTTX(ParamStatus paramStatus);

    abstract public void setOptionBTTX(ParamStatus paramStatus);

    /**
     * Guarded by the list's monitor; a duplicate add is a no-op.
     */
    void addListener(BluetoothTransmitterListener listener) {
        LogUtil.IN();

        synchronized (mBluetoothTransmitterListeners) {
            if (!mBluetoothTransmitterListeners.contains(listener)) {
                mBluetoothTransmitterListeners.add(listener);
            }
        }
    }

    /**
     * Holds the instance lock around the list lock and ignores listeners that are not present.
     */
    synchronized void removeListener(BluetoothTransmitterListener listener) {
        LogUtil.IN();

        synchronized (mBluetoothTransmitterListeners) {
            if (mBluetoothTransmitterListeners.contains(listener)) {
                mBluetoothTransmitterListeners.remove(listener);
            }
        }
    }
}
