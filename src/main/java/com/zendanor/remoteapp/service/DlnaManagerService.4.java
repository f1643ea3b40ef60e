package com.zendanor.remoteapp.service;

import android.app.Service;
import android.os.Looper;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.SubwooferListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DlnaManagerService extends Service {
    private AbsBalanceManagerImpl mAbsBalanceManagerImpl;
    private AbsBassSyncManagerImpl mAbsBassSyncManagerImpl;
    private AbsBluetoothTransmitterManagerImpl mAbsBluetoothTransmitterManager;
    private AbsNetworkAirPlayManagerImpl mAbsNetworkAirPlayManagerImpl;
    private AbsSetupLockManagerImpl mAbsSetupLockManagerImpl;
    private AbsSubwooferManagerImpl mAbsSubwooferManagerImpl;
    private Looper mServiceLooper;
    private RendererInfo mRendererInfo = null;
    private List<RendererInfo> mRendererInfos = null;
    private Object mRendererInfosLock = new Object();

    /**
     * Removal does not take the renderer lock; if the manager was never created, the call does
     * nothing.
     */
    void removeSetupLockListener(SetupLockListener listener) {
        LogUtil.IN();
        if (null != mAbsSetupLockManagerImpl) {
            mAbsSetupLockManagerImpl.removeListener(listener);
        }
    }

    /**
     * Creates the AirPlay manager lazily under the shared renderer lock. A negative model type
     * selects the virtual implementation, otherwise the legacy one. With no connected renderer, a
     * new virtual manager is built on every call and replaces any earlier one, including its
     * listeners.
     */
    void addNetworkAirPlayListener(AirPlayListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean initalized = false;
            if (null != mRendererInfo) {
                if (null == mAbsNetworkAirPlayManagerImpl) {
                    // Virtual I.D-set
                    if (0 > mRendererInfo.getModelType()) {
                        mAbsNetworkAirPlayManagerImpl = new NetworkAirPlayVirtualImpl(mServiceLooper);
                    } else {
                        // Legacy I.D-set
                        mAbsNetworkAirPlayManagerImpl = new NetworkAirplayManagerImpl(mServiceLooper);
                    }
                    initalized = true;
                }
            } else {
                mAbsNetworkAirPlayManagerImpl = new NetworkAirPlayVirtualImpl(mServiceLooper);
                initalized = true;
            }

            // Only a newly created manager is wired to this service and given the renderer, which
            // may be null; an existing manager keeps whatever renderer it was given before.
            if (initalized) {
                mAbsNetworkAirPlayManagerImpl.setDlnaManagerService(this);
                mAbsNetworkAirPlayManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsNetworkAirPlayManagerImpl.addListener(listener);
        }
    }

    /**
     * Same lazy creation rule as the AirPlay manager: with no renderer, each call replaces the
     * manager with a new virtual instance.
     */
    void addBluetoothListener(BluetoothTransmitterListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean initalized = false;
            if (null != mRendererInfo) {
                if (null == mAbsBluetoothTransmitterManager) {
                    // Virtual I.D-set
                    if (0 > mRendererInfo.getModelType()) {
                        mAbsBluetoothTransmitterManager = new BluetoothTransmitterVirtualImpl(
                                mServiceLooper);
                    } else {
                        // Legacy I.D-set
                        mAbsBluetoothTransmitterManager = new BluetoothTransmitterManagerImpl(
                                mServiceLooper);
                    }
                    initalized = true;
                }
            } else {
                mAbsBluetoothTransmitterManager = new BluetoothTransmitterVirtualImpl(mServiceLooper);
                initalized = true;
            }

            if (initalized) {
                mAbsBluetoothTransmitterManager.setDlnaManagerService(this);
                mAbsBluetoothTransmitterManager.setRenderer(mRendererInfo);
            }
            mAbsBluetoothTransmitterManager.addListener(listener);
        }
    }


    /**
     * Same lazy creation rule as the AirPlay manager, applied to the balance manager.
     */
    void addNetworkBalanceListener(BalanceListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean initalized = false;
            if (null != mRendererInfo) {
                if (null == mAbsBalanceManagerImpl) {
                    // Virtual I.D-set
                    if (0 > mRendererInfo.getModelType()) {
                        mAbsBalanceManagerImpl = new BalanceVirtualImpl(mServiceLooper);
                    } else {
                        // Legacy I.D-set
                        mAbsBalanceManagerImpl = new BalanceManagerImpl(mServiceLooper);
                    }
                    initalized = true;
                }
            } else {
                mAbsBalanceManagerImpl = new BalanceVirtualImpl(mServiceLooper);
                initalized = true;
            }

            if (initalized) {
                mAbsBalanceManagerImpl.setDlnaManagerService(this);
                mAbsBalanceManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsBalanceManagerImpl.addListener(listener);
        }
    }

    /**
     * Does nothing if no listener was ever added, because the manager only exists after an add
     * call.
     */
    void removeNetworkAirPlayListener(AirPlayListener listener) {
        LogUtil.IN();
        if (null != mAbsNetworkAirPlayManagerImpl) {
            mAbsNetworkAirPlayManagerImpl.removeListener(listener);
        }
    }

    void removeBluetoothTransmitterListener(BluetoothTransmitterListener listener) {
        LogUtil.IN();
        if (null != mAbsBluetoothTransmitterManager) {
            mAbsBluetoothTransmitterManager.removeListener(listener);
        }
    }


    /**
     * Same lazy creation rule as the AirPlay manager, applied to the subwoofer manager.
     */
    void addNetworkSubwooferListener(SubwooferListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean initalized = false;
            if (null != mRendererInfo) {
                if (null == mAbsSubwooferManagerImpl) {
                    // Virtual I.D-set
                    if (0 > mRendererInfo.getModelType()) {
                        mAbsSubwooferManagerImpl = new SubwooferVirtualImpl(mServiceLooper);
                    } else {
                        // Legacy I.D-set
                        mAbsSubwooferManagerImpl = new SubwooferManagerImpl(mServiceLooper);
                    }
                    initalized = true;
                }
            } else {
                mAbsSubwooferManagerImpl = new SubwooferVirtualImpl(mServiceLooper);
                initalized = true;
            }

            if (initalized) {
                mAbsSubwooferManagerImpl.setDlnaManagerService(this);
                mAbsSubwooferManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsSubwooferManagerImpl.addListener(listener);
        }
    }


    void removeNetworkBalanceListener(BalanceListener listener) {
        LogUtil.IN();

        if (null != mAbsBalanceManagerImpl)
            mAbsBalanceManagerImpl.removeListener(listener);
    }

    void removeNetworkSubwooferListener(SubwooferListener listener) {
        LogUtil.IN();
        if (null != mAbsSubwooferManagerImpl) {
            mAbsSubwooferManagerImpl.removeListener(listener);
        }
    }

    /**
     * Same lazy creation rule as the AirPlay manager, applied to the bass sync manager.
     */
    void addBassSyncListener(BassSyncListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean initalized = false;
            if (null != mRendererInfo) {
                if (null == mAbsBassSyncManagerImpl) {
                    if (0 > mRendererInfo.getModelType()) {
                        // Virtual I.D-set
                        mAbsBassSyncManagerImpl = new BassSyncVirtualImpl(mServiceLooper);
                    } else {
                        // Legacy I.D-set
                        mAbsBassSyncManagerImpl = new BassSyncManagerImpl(mServiceLooper);
                    }
                    initalized = true;
                }
            } else {
                mAbsBassSyncManagerImpl = new BassSyncVirtualImpl(mServiceLooper);
                initalized = true;
            }

            if (initalized) {
                mAbsBassSyncManagerImpl.setDlnaManagerService(this);
                mAbsBassSyncManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsBassSyncManagerImpl.addListener(listener);
        }
    }

    void removeBassSyncListener(BassSyncListener listener) {
        LogUtil.IN();
        if (null != mAbsBassSyncManagerImpl) {
            mAbsBassSyncManagerImpl.removeListener(listener);
        }
    }

    RendererInfo[] getRendererList() {
        LogUtil.IN();
        synchronized (mRendererInfosLock) {
            // The native list is fetched only on the first call; later calls return a copy of the
            // cache, so changes to the returned array never affect it.
            if (null == mRendererInfos) {
                mRendererInfos = new ArrayList<RendererInfo>();
                RendererInfo[] rendererInfos = JNI_getRendererList();
                for (int i = 0, count = rendererInfos.length; i < count; i++) {
                    mRendererInfos.add(rendererInfos[i]);
                }
            }
            // Returns a new array on each call, so callers may hold it after the lock is released.
            return mRendererInfos.toArray(new RendererInfo[mRendererInfos.size()]);
        }
    }

    /**
     * reload RendererInfo infos cache.
     *
     */
    void reloadRendererList() {
        LogUtil.IN();
        synchronized (mRendererInfosLock) {
            JNI_restart();
            // The cache becomes an empty list, not null, so getRendererList returns no renderers
            // until getRendererDetail fills entries; it does not query the native list again.
            mRendererInfos = new ArrayList<RendererInfo>();
        }
    }

    /**
     * searchDevice SSDP(LAN) and StorageServer(DMS) .
     *
     */
    void searchDevice() {
        LogUtil.IN();
        JNI_searchDevice();
    }

    /**
     * searchDevice StorageServer(DMS) .
     *
     */
    void searchDeviceDMS() {
        LogUtil.IN();
        JNI_searchDeviceDMS();
    }

    /**
     * searchDevice SSDP(LAN).
     *
     * @param target search
     */
    void searchTarget(String target) {
        LogUtil.IN();
        JNI_searchTarget(target);
    }

    /**
     * get RendererInfo by IP address formatted.
     *
     * @param ipAddress IP address formatted
     * @return RendererInfo or null
     */
    RendererInfo getRendererByIp(String ipAddress) {
        LogUtil.IN();
        RendererInfo renderer = JNI_getRendererByIp(ipAddress);
        return renderer;
    }

    /**
     * get RendererInfo by UDN.
     *
     * @param udn
     * @return RendererInfo or null
     */
    RendererInfo getRendererByUdn(String udn) {
        LogUtil.IN();
        RendererInfo renderer = JNI_getRendererByUdn(udn);
        return renderer;
    }

    /**
     * get RendererInfo detail infos.
     *
     * @param udn
     * @return RendererInfo or null
     */
    RendererInfo getRendererDetail(String udn) {
        LogUtil.IN();
        RendererInfo result = JNI_getRendererDetail(udn);
        synchronized (mRendererInfosLock) {
            // A null cache means the list was never loaded, so nothing is patched; getRendererList
            // will fetch fresh data later.
            if (null != result && null != mRendererInfos) {
                for (RendererInfo cached : mRendererInfos) {
                    // UDNs are matched case-insensitively here, while reloadRendererDetail
                    // compares them with equals, which is case-sensitive.
                    if (cached.getUdn().equalsIgnoreCase(result.getUdn())) {
                        // Removing inside the for-each is allowed only because the loop breaks
                        // right after; continuing would throw ConcurrentModificationException. The
                        // refreshed entry moves to the end of the list.
                        mRendererInfos.remove(cached);
                        mRendererInfos.add(result);
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * reload RendererInfo detail infos.
     *
     */
    int reloadRendererDetail(String udn) {
        LogUtil.IN();
        int result = JNI_reloadRendererDetail(udn);

        // JNI_reloadRendererDetail returns -1 or -2 on error; only a result of 1 triggers
        // refetching the detail and possibly swapping the connected renderer.
        if (result != -2 && result != -1) {
            // if no error
            // also mRendererInfo, exec reload Detail

            if (result == 1) {
                RendererInfo info = getRendererDetail(udn);
                // The connected renderer is replaced only when the reloaded detail has the same
                // UDN, so reloading any other device leaves mRendererInfo untouched.
                if (null != info && null != mRendererInfo
                        && info.getUdn().equals(mRendererInfo.getUdn())) {
                    // A parse failure is printed and swallowed, so mRendererInfo is still replaced
                    // by the new info even if its XML could not be parsed.
                    try {
                        // reload parseXml
                        info.doParseXmls(getApplicationContext());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // replace to mRendererInfo
                    mRendererInfo = info;
                }
            }
        }

        return result;
    }

    /**
     * Serialized on the managers' shared lock object, so this native check never overlaps other
     * calls guarded by that lock.
     */
    String checkDeviceDescription(String url, String checkCache) {
        LogUtil.IN();
        synchronized (AbsManagerImpl.mLockObject) {
            return JNI_checkDeviceDescription(url, checkCache);
        }
    }

    /**
     * @return RendererInfo接続情報.
     */
    RendererInfo getRenderer() {
        synchronized (AbsManagerImpl.mRendererLock) {
            return mRendererInfo;
        }
    }
}
