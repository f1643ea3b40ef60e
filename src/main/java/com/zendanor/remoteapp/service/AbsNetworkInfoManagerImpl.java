package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.NetworkInformation;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

/**
 * Abstract implementation class of NetworkInfoManager.
 *
 */
public abstract class AbsNetworkInfoManagerImpl extends AbsManagerImpl {
    /** set renderer */
    protected static final int SET_RENDERER = 13001;
    /** start monitoring request*/
    protected static final int START_MONITORING = 13002;
    /** end monitor request*/
    protected static final int END_MONITORING = 13003;
    /** request network information request */
    protected static final int REQUEST_NETWORKINFO = 13004;

    /** current status */
    protected NetworkInformation mCurrentStatus;

    /** Listeners */
    protected final WeakList<NetworkInfoListener> mNetworkInfoListeners = new WeakList<NetworkInfoListener>();

    /**
     * constructor
     */
    AbsNetworkInfoManagerImpl(Looper looper) {
        // The looper goes to the base class, which handles the 13001 to 13004 message codes on its
        // thread.
        super(looper);
    }

    /**
     * Add listener.
     */
    void addListener(NetworkInfoListener listener) {
        LogUtil.IN();
        // The list is locked during the check and the add, so two threads cannot both pass the
        // contains test and insert the same listener.
        synchronized (mNetworkInfoListeners) {
            // Duplicates are skipped, so each listener is held at most once.
            if (!mNetworkInfoListeners.contains(listener)) {
                mNetworkInfoListeners.add(listener);
            }
        }
    }

    /**
     * Remove listener.
     */
    synchronized void removeListener(NetworkInfoListener listener) {
        // The manager's monitor is taken first and the list's monitor second. Keep that order
        // wherever both are locked.
        LogUtil.IN();
        synchronized (mNetworkInfoListeners) {
            // Unknown listeners are ignored rather than reported.
            if (mNetworkInfoListeners.contains(listener)) {
                mNetworkInfoListeners.remove(listener);
            }
        }
    }

    /**
     * start monitopring.
     */
    abstract void startStateMonitoring();

    /**
     * end monitoring.
     */
    abstract void endStateMonitoring();

    /**
     * Get network information
     * @param args Network information parameter options
     * @param refreshRequired refresh required.
     * @return network information data
     */
    public abstract NetworkInformation getNetworkInformation(List<String> args, boolean refreshRequired);

    /**
     * Request network information
     */
    public abstract void requestNetworkInformation(List<String> args, boolean refreshRequired);
}
