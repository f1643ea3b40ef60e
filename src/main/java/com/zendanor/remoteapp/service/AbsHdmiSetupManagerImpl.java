/*
 * Sets out the HDMI setup contract for a manager built on AbsManagerImpl, covering three kinds of
 * status: HDMI setup, output settings and the IP scaler resolution list. For each kind, subclasses
 * offer a get method that returns a status and a request method that returns nothing; both take a
 * refresh flag and a category list. Setters exist for HDMI setup and output settings. Request
 * codes run from 21001 to 21008, HdmiSetupListener registrations live in a list that is locked on
 * itself, and the latest status of each kind is kept in a field.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

abstract class AbsHdmiSetupManagerImpl extends AbsManagerImpl {
    // request
    protected static final int SET_RENDERER = 21001;
    protected static final int START_MONITORING = 21002;
    protected static final int END_MONITORING = 21003;
    protected static final int REQUEST_STATUS_HDMISETUP = 21004;
    protected static final int REQUEST_STATUS_OUTPUTSETTINGS = 21005;
    protected static final int REQUEST_STATUS_IPSCALERLIST = 21006;
    protected static final int SET_STATUS_HDMISETUP = 21007;
    protected static final int SET_STATUS_OUTPUTSETTINGS = 21008;

    protected final WeakList<HdmiSetupListener> mHdmiSetupListeners = new WeakList<>();
    protected HdmiSetupStatus mHdmiSetupStatus;
    protected OutputSettingsStatus mOutputSettingsStatus;
    protected IpScalerListStatus mIpScalerListStatus;
    /**
     * Starts at zero and is not changed anywhere in this class; it is protected so subclasses can
     * maintain it.
     */
    protected int mMonitoringCount = 0;

    AbsHdmiSetupManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * Duplicate registrations are ignored, so each listener appears once.
     */
    void addListener(HdmiSetupListener listener) {
        LogUtil.IN();
        synchronized (mHdmiSetupListeners) {
            if (!mHdmiSetupListeners.contains(listener)) {
                mHdmiSetupListeners.add(listener);
            }
        }
    }

    /**
     * Removing a listener that is not registered leaves the list unchanged.
     */
    synchronized void removeListener(HdmiSetupListener listener) {
        LogUtil.IN();
        synchronized (mHdmiSetupListeners) {
            if (mHdmiSetupListeners.contains(listener)) {
                mHdmiSetupListeners.remove(listener);
            }
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    public abstract OutputSettingsStatus getOutputSettings(boolean refresh, List<String> categories);

    /**
     * The three resolution getters all return IpScalerListStatus, the same type as
     * getIpScalerList, and take the same refresh and category parameters.
     */
    public abstract IpScalerListStatus getResolutionList(boolean refresh, List<String> categories);

    public abstract IpScalerListStatus getResolutionHDMIList(boolean refresh,
            List<String> categories);

    public abstract IpScalerListStatus getResolutionAnalogList(boolean refresh,
            List<String> categories);

    public abstract void setOutputSettings(ParamStatus param);

    public abstract HdmiSetupStatus getHdmiSetup(boolean refresh, List<String> categories);

    public abstract void setHdmiSetup(ParamStatus param);

    public abstract IpScalerListStatus getIpScalerList(boolean refresh, List<String> categories);

    public abstract void requestHdmiSetup(boolean refresh, List<String> categories);

    public abstract void requestOutputSettings(boolean refresh, List<String> categories);

    public abstract void requestIpScalerList(boolean refresh, List<String> categories);
}
