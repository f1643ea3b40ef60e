/*
 * Defines the graphic-equalizer contract for a manager built on AbsManagerImpl. Subclasses request
 * and read EQ settings, per-number parameter lists and other-function status, and they set the
 * enable state, speaker selection, parameters, curve copy and defaults. Request codes are grouped
 * by decade: 25001 to 25003 for renderer and monitoring, 25010 to 25012 for requests, and 25020 to
 * 25024 for settings. Fetched results are held in mEqSettingStatus, mEqParameterMap and
 * mEqOtherFuncStatus alongside mCurrentStatus, and GraphicEqListener registrations are kept in a
 * list that is locked on itself.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.EqOtherFuncStatus;
import com.zendanor.remoteapp.service.status.EqSettingStatus;
import com.zendanor.remoteapp.service.status.GraphicEqStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class AbsGraphicEqManagerImpl extends AbsManagerImpl {

    protected static final int SET_RENDERER = 25001;
    protected static final int START_MONITORING = 25002;
    protected static final int END_MONITORING = 25003;
    static final int REQUEST_EQ_SETTING = 25010;
    static final int REQUEST_EQ_PARAMETER = 25011;
    static final int REQUEST_EQ_OTHER_FUNC = 25012;
    static final int SET_EQ_SETTING_ENABLE = 25020;
    static final int SET_EQ_SETTING_SPEAKERSELECTION = 25021;
    static final int SET_EQ_PARAMETER = 25022;
    static final int SET_EQ_CURVE_COPY = 25023;
    static final int SET_EQ_DEFAULT = 25024;
    final WeakList<GraphicEqListener> mGraphicEqListeners = new WeakList<>();
    protected GraphicEqStatus mCurrentStatus;

    EqSettingStatus mEqSettingStatus;
    /**
     * Starts as an empty map, so lookups made before any parameters are fetched find nothing
     * instead of failing on null. Keys are Strings, although the parameter methods take an int
     * num.
     */
    Map<String, List<ParamStatus>> mEqParameterMap = new HashMap<String, List<ParamStatus>>();
    EqOtherFuncStatus mEqOtherFuncStatus;

    AbsGraphicEqManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * This registration method is public, unlike removeListener. A listener that is already
     * present is not added again.
     */
    public void addListener(GraphicEqListener listener) {
        LogUtil.IN();
        synchronized (mGraphicEqListeners) {
            if (!mGraphicEqListeners.contains(listener)) {
                mGraphicEqListeners.add(listener);
            }
        }
    }

    /**
     * Removing a listener that is not registered is a no-op.
     */
    synchronized void removeListener(GraphicEqListener listener) {
        LogUtil.IN();
        synchronized (mGraphicEqListeners) {
            if (mGraphicEqListeners.contains(listener)) {
                mGraphicEqListeners.remove(listener);
            }
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    /**
     * force chooses whether the values are fetched at all (when false, listeners are told null);
     * position limits which entries are asked for.
     */
    public abstract void requestEqSetting(boolean force, List<String> position);

    public abstract void requestEqParameter(boolean force, int num);

    public abstract void requestEqOtherFunc(boolean force, List<String> position);

    public abstract EqSettingStatus getEqSetting(String[] position);

    public abstract List<ParamStatus> getEqParameter(int num);

    public abstract EqOtherFuncStatus getEqOtherFunc(String[] position);

    public abstract List<ParamStatus> getEqAdjustChList();

    public abstract void setDispStatus(int value);

    public abstract void setSpeakerSelection(int value);

    public abstract void setEqParameter(int num, int position, String value);

    public abstract void setEqCurveCopy();

    public abstract void setEqDefault();
}
