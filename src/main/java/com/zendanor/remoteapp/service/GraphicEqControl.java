/*
 * Gives a UI-side client access to the service's graphic equalizer. It forwards getters, requests
 * and setters to a weakly held DlnaManagerService. It also registers itself with that service as a
 * GraphicEqListener, and it hops each service callback onto its own Handler before handing it to
 * the client's listener. The constructor registers and starts monitoring, and unInit reverses both
 * and silences further delivery. After the service has been collected, every call does nothing and
 * every getter returns null.
 */
package com.zendanor.remoteapp.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.EqOtherFuncStatus;
import com.zendanor.remoteapp.service.status.EqSettingStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.lang.ref.WeakReference;
import java.util.List;

public class GraphicEqControl implements GraphicEqListener {

    private static final int ON_EQ_ENABLE_CHANGED = 0;

    private static final int ON_STATUS_OBTAINED_EQ_SETTINGS = 1;

    private static final int ON_STATUS_OBTAINED_EQ_PARAMETER = 2;

    private static final int ON_STATUS_OBTAINED_EQ_OTHER_FUNC = 3;



    /**
     * Built with Handler's no-argument constructor in a field initializer, so it binds to the
     * Looper of the thread that constructs this object. That thread therefore needs a Looper, and
     * client callbacks run on it.
     */
    private final Handler mHandler = new EventHandler();

    /**
     * Held weakly so this object does not keep the service alive. Every method re-reads it and
     * checks for null.
     */
    private WeakReference<DlnaManagerService> mService;

    private GraphicEqListener mGraphicEqListener = null;



    /**
     * Registering before starting monitoring means status callbacks produced by the start can
     * already reach this object.
     */
    GraphicEqControl(final DlnaManagerService s, final GraphicEqListener l) {
        mService = new WeakReference<DlnaManagerService>(s);
        mGraphicEqListener = l;
        s.addGraphicEqListener(this);
        s.startGraphicEqStateMonitoring();
    }

    /**
     * The client listener is cleared first, so messages still queued on mHandler are dropped when
     * they arrive. The service side is then told to end monitoring and forget this listener, if it
     * still exists.
     */
    public void unInit() {

        if (mGraphicEqListener != null) {
            mGraphicEqListener = null;
        }

        DlnaManagerService s = mService.get();
        if (s != null) {
            s.endGraphicEqStateMonitoring();
            s.removeGraphicEqListener(this);
        }

    }

    public void startGraphicEqStateMonitoring() {
        LogUtil.IN();
        DlnaManagerService s = mService.get();
        if (s != null) {
            s.startGraphicEqStateMonitoring();
        }
    }

    /**
     * Each getter returns the service's current value, or null once the service has been
     * collected.
     */
    public EqSettingStatus getEqSetting(final String[] list) {
        EqSettingStatus status = null;

        DlnaManagerService s = mService.get();
        if (s != null) {
            status = s.getEqSetting(list);
        }
        return status;

    }

    public List<ParamStatus> getEqParameter(final int ch) {
        List<ParamStatus> map = null;

        DlnaManagerService s = mService.get();
        if (s != null) {
            map = s.getEqParameter(ch);
        }
        return map;

    }

    public EqOtherFuncStatus getEqOtherFunc(final String[] list) {
        EqOtherFuncStatus status = null;

        DlnaManagerService s = mService.get();
        if (s != null) {
            status = s.getEqOtherFunc(list);
        }
        return status;

    }

    public List<ParamStatus> getEqAdjustChList() {
        List<ParamStatus> status = null;

        DlnaManagerService s = mService.get();
        if (s != null) {
            status = s.getEqAdjustChList();
        }
        return status;

    }

    /**
     * enforce and list are forwarded unchanged. Any result comes back later through
     * onNotifyEqSettingStatusObtained, not as a return value.
     */
    public void requestEqSetting(final boolean enforce, final List<String> list) {
        DlnaManagerService s = mService.get();
        if (s != null) {
            s.requestEqSetting(enforce, list);
        }
    }

    public void requestEqParameter(final boolean enforce, final int ch) {
        DlnaManagerService s = mService.get();
        if (s != null) {
            s.requestEqParameter(enforce, ch);
        }
    }

    public void requestEqOtherFunc(final boolean enforce, final List<String> list) {
        DlnaManagerService s = mService.get();
        if (s != null) {
            s.requestEqOtherFunc(enforce, list);
        }
    }

    public void setDispStatus(final int status) {
        DlnaManagerService s = mService.get();
        if (s != null) {
            s.setGrahicEqDispStatus(status);
        }
    }

    public void setSpeakerSelection(final int con) {
        DlnaManagerService s = mService.get();
        if (s != null) {
            s.setGrahicEqSpeakerSelection(con);
        }
    }

    public void setEqParameter(final int ch, final int freq, final String value) {
        DlnaManagerService s = mService.get();
        if (s != null) {
            s.setEqParameter(ch, freq, value);
        }
    }

    public void doCurveCopy() {
        DlnaManagerService s = mService.get();
        if (s != null) {
            s.setGrahicEqCurveCopy();
        }
    }

    public void doRestoreEqDefault() {
        DlnaManagerService s = mService.get();
        if (s != null) {
            s.setGrahicEqDefault();
        }
    }

    /**
     * The Message is taken from the handler's pool, so it targets mHandler. Sending it moves
     * delivery from the service's calling thread to the handler's thread.
     */
    private void sendMessage(final int msg, final int arg1, final int arg2, final Object obj) {
        Message message = mHandler.obtainMessage();
        message.what = msg;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        mHandler.sendMessage(message);
    }

    @SuppressLint("HandlerLeak")
    private class EventHandler extends Handler {

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(final Message msg) {
            // Null after unInit, so late callbacks are discarded instead of reaching a released
            // client.
            if (mGraphicEqListener == null) {
                return;
            }

            switch (msg.what) {
                case ON_EQ_ENABLE_CHANGED:
                    // The enable value travels in arg2; arg1 is the -1 filler set by
                    // onEqEnableChanged.
                    mGraphicEqListener.onEqEnableChanged(msg.arg2);
                    break;

                case ON_STATUS_OBTAINED_EQ_SETTINGS:
                    mGraphicEqListener.onNotifyEqSettingStatusObtained((EqSettingStatus) msg.obj);
                    break;

                case ON_STATUS_OBTAINED_EQ_PARAMETER:
                    // The unchecked cast matches the List<ParamStatus> that
                    // onNotifyEqParameterStatusObtained placed in obj.
                    mGraphicEqListener.onNotifyEqParameterStatusObtained((List<ParamStatus>) msg.obj);
                    break;

                case ON_STATUS_OBTAINED_EQ_OTHER_FUNC:
                    mGraphicEqListener.onNotifyEqOtherFuncStatusObtained((EqOtherFuncStatus) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onEqEnableChanged(final int intEqEnable) {
        LogUtil.d("intEqEnable = " + intEqEnable);
        sendMessage(ON_EQ_ENABLE_CHANGED, -1, intEqEnable, null);
    }

    @Override
    public void onNotifyEqSettingStatusObtained(final EqSettingStatus status) {
        sendMessage(ON_STATUS_OBTAINED_EQ_SETTINGS, 0, 0, status);
    }

    @Override
    public void onNotifyEqParameterStatusObtained(final List<ParamStatus> status) {
        sendMessage(ON_STATUS_OBTAINED_EQ_PARAMETER, 0, 0, status);
    }

    @Override
    public void onNotifyEqOtherFuncStatusObtained(final EqOtherFuncStatus status) {
        sendMessage(ON_STATUS_OBTAINED_EQ_OTHER_FUNC, 0, 0, status);
    }

}
