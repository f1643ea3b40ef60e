/*
 * Reads and changes a renderer's HDMI setup, output settings and scaler or resolution lists
 * through native calls. The synchronous getters, under mLockObject, return a cached status, or
 * query the device directly when asked to refresh. The request, set, monitoring and renderer calls
 * instead post messages, which handleMessage runs on the looper thread under the same lock. While
 * the manager reports expired, most messages are held on mMessageStack, and a one-second wake tick
 * replays them once it no longer is. Request handlers pass each result to every registered
 * listener, and each successful set pauses, then posts a refresh of that one parameter.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Collections;
import java.util.List;

final class HdmiSetupManagerImpl extends AbsHdmiSetupManagerImpl {

    /**
     * Pause in milliseconds between a successful native set and the follow-up refresh of the same
     * parameter, shared by both set paths.
     */
    private static final int WEBAPICOMMAND_SEND_INTERVAL = 250;

    /**
     * The constructor of HdmiSetupManagerImpl class.
     * @param looper A looper.
     */
    HdmiSetupManagerImpl(Looper looper) {
        super(looper);
    }

    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        // Only posts the message; the reference counting in startStateMonitoringImpl runs later on
        // the looper thread under mLockObject, so concurrent callers never touch mMonitoringCount
        // directly.
        this.sendMessage(START_MONITORING, 0, 0, null);
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();
        this.sendMessage(END_MONITORING, 0, 0, null);
    }

    @Override
    public HdmiSetupStatus getHdmiSetup(boolean isRefresh,List<String> paramNameList) {
        LogUtil.IN();
        HdmiSetupStatus status=null;
        // The whole lookup, including any native call, holds mLockObject, so it waits for
        // handleMessage to finish its current batch (including any set-command pause) and blocks
        // it in turn.
        synchronized (mLockObject) {
            if(this.getExpired()){
                return null;
            }
            // A cached status wins even when isRefresh is true, so the device is queried only
            // while no cached status exists.
            if(this.mHdmiSetupStatus!=null){
                status = this.mHdmiSetupStatus;
            }else{
                // Without refresh or without a renderer the method returns null, so callers must
                // handle null as well as the expired case.
                if(isRefresh){
                    RendererInfo rendererInfo=this.getRendererInfo();
                    if(rendererInfo!=null){
                        DlnaManagerService.Connection connection = this.startConnectionTimeoutCount();
                        // The list is turned into an array only on this path, e.g. ["a","b"]
                        // becomes a String[2]; a null list would only fail here, not when a cached
                        // status is returned.
                        status = JNI_getHdmiSetup(rendererInfo.getUdn(), paramNameList.toArray(new String[paramNameList.size()]));
                        this.cancelConnectionTimeoutCount(connection);
                    }
                }
            }
        }
        return status;
    }

    @Override
    public OutputSettingsStatus getOutputSettings(boolean isRefresh,List<String> paramNameList) {
        LogUtil.IN();
        OutputSettingsStatus status = null;
        synchronized (mLockObject) {
            if(this.getExpired()){
                return null;
            }
            // Same lookup order as getHdmiSetup: expired gives null, then the cached output
            // settings, then a direct native read only on refresh with a renderer.
            if(this.mOutputSettingsStatus!=null){
                status = this.mOutputSettingsStatus;
            }else{
                if(isRefresh){
                    RendererInfo rendererInfo=this.getRendererInfo();
                    if(rendererInfo!=null){
                        DlnaManagerService.Connection connection = this.startConnectionTimeoutCount();
                        status = JNI_getOutputSettings(rendererInfo.getUdn(), paramNameList.toArray(new String[paramNameList.size()]));
                        this.cancelConnectionTimeoutCount(connection);
                    }
                }
            }
        }
        return status;
    }

    @Override
    public IpScalerListStatus getResolutionHDMIList(boolean isRefresh,List<String> paramNameList) {
        LogUtil.IN();
        IpScalerListStatus status = null;
        synchronized (mLockObject) {
            if(this.getExpired()){
                return null;
            }
            // The four list getters share the one mIpScalerListStatus cache, so whichever list was
            // cached is returned by all of them until it is null.
            if(this.mIpScalerListStatus!=null){
                status = this.mIpScalerListStatus;
            }else{
                if(isRefresh){
                    RendererInfo rendererInfo=this.getRendererInfo();
                    if(rendererInfo!=null){
                        DlnaManagerService.Connection connection = this.startConnectionTimeoutCount();
                        // The native list call takes an extra string argument, which differs only
                        // in the three resolution getters; getIpScalerList uses a separate native
                        // method.
                        status = JNI_getResolutionHDMIList(rendererInfo.getUdn(),"GetResolutionHDMIList", paramNameList.toArray(new String[paramNameList.size()]));
                        this.cancelConnectionTimeoutCount(connection);
                    }
                }
            }
        }
        return status;
    }

    @Override
    public IpScalerListStatus getResolutionAnalogList(boolean isRefresh,List<String> paramNameList) {
        LogUtil.IN();
        IpScalerListStatus status = null;
        synchronized (mLockObject) {
            if(this.getExpired()){
                return null;
            }
            if(this.mIpScalerListStatus!=null){
                status = this.mIpScalerListStatus;
            }else{
                if(isRefresh){
                    RendererInfo rendererInfo=this.getRendererInfo();
                    if(rendererInfo!=null){
                        DlnaManagerService.Connection connection = this.startConnectionTimeoutCount();
                        status = JNI_getResolutionHDMIList(rendererInfo.getUdn(),"GetResolutionAnalogList", paramNameList.toArray(new String[paramNameList.size()]));
                        this.cancelConnectionTimeoutCount(connection);
                    }
                }
            }
        }
        return status;
    }

    @Override
    public IpScalerListStatus getResolutionList(boolean isRefresh,List<String> paramNameList) {
        LogUtil.IN();
        IpScalerListStatus status = null;
        synchronized (mLockObject) {
            if(this.getExpired()){
                return null;
            }
            if(this.mIpScalerListStatus!=null){
                status = this.mIpScalerListStatus;
            }else{
                if(isRefresh){
                    RendererInfo rendererInfo=this.getRendererInfo();
                    if(rendererInfo!=null){
                        DlnaManagerService.Connection connection = this.startConnectionTimeoutCount();
                        status = JNI_getResolutionHDMIList(rendererInfo.getUdn(),"GetResolutionList", paramNameList.toArray(new String[paramNameList.size()]));
                        this.cancelConnectionTimeoutCount(connection);
                    }
                }
            }
        }
        return status;
    }

    @Override
    public IpScalerListStatus getIpScalerList(boolean isRefresh,List<String> paramNameList) {
        LogUtil.IN();
        IpScalerListStatus status = null;
        synchronized (mLockObject) {
            if(this.getExpired()){
                return null;
            }
            if(this.mIpScalerListStatus!=null){
                status = this.mIpScalerListStatus;
            }else{
                if(isRefresh){
                    RendererInfo rendererInfo=this.getRendererInfo();
                    if(rendererInfo!=null){
                        DlnaManagerService.Connection connection = this.startConnectionTimeoutCount();
                        status = JNI_getIpScalerList(rendererInfo.getUdn(), paramNameList.toArray(new String[paramNameList.size()]));
                        this.cancelConnectionTimeoutCount(connection);
                    }
                }
            }
        }
        return status;
    }

    @Override
    public void requestHdmiSetup(boolean isRefresh,List<String> paramNameList) {
        LogUtil.IN();
        // The refresh flag and parameter names travel together in MessageObjects; the native read
        // and the listener callback happen later in requestHdmiSetupImpl, never on the calling
        // thread.
        this.sendMessage(REQUEST_STATUS_HDMISETUP, 0, 0, new AbsManagerImpl.MessageObjects(paramNameList,isRefresh));
    }

    @Override
    public void requestOutputSettings(boolean isRefresh,List<String> paramNameList) {
        LogUtil.IN();
        this.sendMessage(REQUEST_STATUS_OUTPUTSETTINGS, 0, 0, new AbsManagerImpl.MessageObjects(paramNameList,isRefresh));
    }

    @Override
    public void requestIpScalerList(boolean isRefresh,List<String> paramNameList) {
        LogUtil.IN();
        this.sendMessage(REQUEST_STATUS_IPSCALERLIST, 0, 0, new AbsManagerImpl.MessageObjects(paramNameList,isRefresh));

    }

    @Override
    void setRenderer(RendererInfo renderer) {
        LogUtil.IN();
        // The superclass update runs at once on the caller's thread; only the monitoring reset in
        // setRendererImpl waits for the looper.
        super.setRenderer(renderer);
        this.sendMessage(SET_RENDERER, 0, 0, null);
    }

    @Override
    public void setHdmiSetup(ParamStatus paramStatus) {
        LogUtil.IN();
        String paramName = paramStatus.getParamName();
        // The value travels as arg1 and the parameter name as obj; handleMessage casts them back
        // in that same layout, so both must stay in sync.
        this.sendMessage(SET_STATUS_HDMISETUP, paramStatus.getValueInt(), 0, paramName);
    }

    @Override
    public void setOutputSettings(ParamStatus paramStatus) {
        // Unlike setHdmiSetup this path does not log entry, but it posts the same arg1/obj layout.
        String paramName = paramStatus.getParamName();
        this.sendMessage(SET_STATUS_OUTPUTSETTINGS, paramStatus.getValueInt(), 0, paramName);
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            // While expired, keep the message on the stack and retry later
            boolean expired = this.getExpired();
            // SET_RENDERER always runs at once, and END_MONITORING does too if nothing is held;
            // every other real message is held while expired.
            if(expired&&msg.what!=SET_RENDERER&&!(msg.what==END_MONITORING&&this.mMessageStack.isEmpty())){
                if(msg.what!=0){
                    Message newMsg=new Message();
                    // A copy is stored because the looper recycles the dispatched Message after
                    // handleMessage returns, which would wipe the held fields.
                    newMsg.copyFrom(msg);
                    this.mMessageStack.push(newMsg);
                    LogUtil.i("Message push to stack only : msg.what="+msg.what);
                }
                // Each pass through here, including a 0 tick, schedules another 0 tick, so while
                // expired the handler wakes about once a second until the replay path runs.
                this.sendEmptyMessageDelayed(0, 1000L);
                return;
            }
            // Only real commands are pushed; the 0 tick just wakes the handler and replays the
            // messages held while expired.
            if(msg.what!=0){
                this.mMessageStack.push(msg);
            }
            // Example: while expired, a set and a request are held; when a 0 tick arrives after
            // expiry ends, nothing new is pushed and both held messages run here, then the stack
            // is cleared.
            for (Message message : this.mMessageStack) {
                // While expired only the current message runs; the held ones wait.
                if(expired&&message!=msg){
                    continue;
                }
                // One timeout count covers each handled message; the request handlers loop on
                // connection.flag, so cancelling it afterwards is what ends their retries.
                DlnaManagerService.Connection connection = this.startConnectionTimeoutCount();
                switch (message.what) {
                case START_MONITORING:
                    startStateMonitoringImpl();
                    break;
                case END_MONITORING:
                    endStateMonitoringImpl();
                    break;
                case SET_RENDERER:
                    setRendererImpl();
                    break;
                case REQUEST_STATUS_HDMISETUP:
                    requestHdmiSetupImpl(connection, (AbsManagerImpl.MessageObjects)(message.obj));
                    break;
                case REQUEST_STATUS_OUTPUTSETTINGS:
                    requestOutputSettingsImpl(connection, (AbsManagerImpl.MessageObjects)(message.obj));
                    break;
                case REQUEST_STATUS_IPSCALERLIST:
                    requestIpscalerListImpl(connection, (AbsManagerImpl.MessageObjects)(message.obj));
                    break;
                case SET_STATUS_HDMISETUP:
                    setHdmiSetupImpl((String) message.obj, message.arg1);
                    break;
                case SET_STATUS_OUTPUTSETTINGS:
                    setOutputSettingsImpl((String) message.obj, message.arg1);
                    break;
                }
                // Cancelling after each message gives every message its own timeout window instead
                // of one window for the batch.
                this.cancelConnectionTimeoutCount(connection);
            }
            // While expired only the message just run is taken off, leaving the held ones for a
            // later tick; otherwise everything on the stack has run and is discarded.
            if(expired){
                this.mMessageStack.remove(msg);
            }else{
                this.mMessageStack.clear();
            }
        }
    }

    /**
     * Counts start calls per renderer: only the first start, at count 0, begins monitoring, e.g.
     * start, start gives count 2 with one stateMonitoring call. With no renderer the call is
     * ignored and not counted.
     */
    private void startStateMonitoringImpl() {
        RendererInfo rendererInfo=this.getRendererInfo();
        if(rendererInfo!=null){
            if (mMonitoringCount == 0) {
                this.stateMonitoring(rendererInfo);
            }
            mMonitoringCount++;
        }
    }

    /**
     * Never drops below zero, so extra end calls are harmless; the stop is logged only on the
     * transition from 1 to 0.
     */
    private void endStateMonitoringImpl() {
        if (mMonitoringCount > 0) {
            mMonitoringCount--;
            if (mMonitoringCount == 0) {
                LogUtil.i("stateMonitoring <---");
            }
        }
    }

    /**
     * Dropping the count to zero on a renderer change means the next start begins monitoring
     * again, for the new renderer.
     */
    private void setRendererImpl() {
        if (mMonitoringCount > 0) {
            LogUtil.i("stateMonitoring <---");
            mMonitoringCount = 0;
        }
    }

    /**
     * Only logs: it reads the renderer's udn and writes a debug entry when one is present.
     */
    private void stateMonitoring(final RendererInfo rendererInfo) {
        LogUtil.i("stateMonitoring --->");
        final String udn = rendererInfo.getUdn();
        if(udn!=null){
            LogUtil.d("");
        }
    }

    private void requestHdmiSetupImpl(DlnaManagerService.Connection connection, AbsManagerImpl.MessageObjects msgObjs) {
        LogUtil.IN();
        // Starts from the cached status, so if one exists the loop below never runs and listeners
        // get the cached value even on refresh.
        HdmiSetupStatus status=this.mHdmiSetupStatus;
        RendererInfo rendererInfo=this.getRendererInfo();
        if(rendererInfo!=null){
            String udn = rendererInfo.getUdn();
            boolean isRefresh = msgObjs.isRefresh();
            if(isRefresh){
                // Retry until a status is obtained or the connection times out
                while(status==null&&connection.flag){
                    List<String> paramNameList = msgObjs.getParamNameList();
                    status = JNI_getHdmiSetup(udn, paramNameList.toArray(new String[paramNameList.size()]));
                    if(status==null){
                        status=this.mHdmiSetupStatus;
                    }
                }
            }
        }
        // Listeners are notified while holding the listener list's lock, so add or remove calls
        // wait until every callback returns; the status passed may be null when no renderer, no
        // refresh or a timeout left nothing.
        synchronized (this.mHdmiSetupListeners) {
            for (HdmiSetupListener l : this.mHdmiSetupListeners) {
                if (l != null) {
                    l.onNotifyHdmiSetupStatusObtained(status);
                }
            }
        }
    }

    private void requestOutputSettingsImpl(DlnaManagerService.Connection connection, AbsManagerImpl.MessageObjects msgObjs) {
        LogUtil.IN();
        // Same flow as requestHdmiSetupImpl, but for output settings and its own cache and
        // listener callback.
        OutputSettingsStatus status=this.mOutputSettingsStatus;
        RendererInfo rendererInfo=this.getRendererInfo();
        if(rendererInfo!=null){
            String udn = rendererInfo.getUdn();
            boolean isRefresh = msgObjs.isRefresh();
            if(isRefresh){
                while(status==null&&connection.flag){
                    List<String> paramNameList = msgObjs.getParamNameList();
                    status = JNI_getOutputSettings(udn, paramNameList.toArray(new String[paramNameList.size()]));
                    if(status==null){
                        status=this.mOutputSettingsStatus;
                    }
                }
            }
        }
        synchronized (this.mHdmiSetupListeners) {
            for (HdmiSetupListener l : this.mHdmiSetupListeners) {
                if (l != null) {
                    l.onNotifyOutputSettingsStatusObtained(status);
                }
            }
        }
    }

    private void requestIpscalerListImpl(DlnaManagerService.Connection connection, AbsManagerImpl.MessageObjects msgObjs) {
        LogUtil.IN();
        // Same flow again, this time reading and reporting the scaler list through the shared
        // mIpScalerListStatus cache.
        IpScalerListStatus status=this.mIpScalerListStatus;
        RendererInfo rendererInfo=this.getRendererInfo();
        if(rendererInfo!=null){
            String udn = rendererInfo.getUdn();
            boolean isRefresh = msgObjs.isRefresh();
            if(isRefresh){
                while(status==null&&connection.flag){
                    List<String> paramNameList = msgObjs.getParamNameList();
                    status = JNI_getIpScalerList(udn, paramNameList.toArray(new String[paramNameList.size()]));
                    if(status==null){
                        status=this.mIpScalerListStatus;
                    }
                }
            }
        }
        synchronized (this.mHdmiSetupListeners) {
            for (HdmiSetupListener l : this.mHdmiSetupListeners) {
                if (l != null) {
                    l.onNotifyIpScalerListStatusObtained(status);
                }
            }
        }
    }

    private void setHdmiSetupImpl(String paramName,int value) {
        RendererInfo rendererInfo=this.getRendererInfo();
        if(rendererInfo!=null){
            String udn = rendererInfo.getUdn();
            int result = JNI_setHdmiSetup(udn, paramName, value);
            // Any result other than -1 counts as success and triggers the pause and refresh; on -1
            // listeners get no follow-up.
            if(result!=-1){
                try {
                    // The sleep runs on the looper thread inside handleMessage's lock, so getters
                    // on other threads wait at least this long.
                    Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
                }catch (Exception e) {
                    LogUtil.i("Wait Error after Set command");
                }
                // Posts a new refresh message rather than reading inline, so the fresh value
                // reaches listeners in a later handleMessage pass.
                this.requestHdmiSetup(true, Collections.singletonList(paramName));
            }
        }
    }

    private void setOutputSettingsImpl(String paramName,int value) {
        RendererInfo rendererInfo=this.getRendererInfo();
        if(rendererInfo!=null){
            String udn = rendererInfo.getUdn();
            int result = JNI_setOutputSettings(udn, paramName, value);
            if(result!=-1){
                try {
                    Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
                } catch (Exception e) {
                    LogUtil.i("Wait Error after Set command");
                }
                // Refreshes only the parameter just written, reported through the output-settings
                // listener callback.
                this.requestOutputSettings(true, Collections.singletonList(paramName));
            }
        }
    }

    private native IpScalerListStatus JNI_getResolutionHDMIList(final String udn,final String deviceID, final String[] paramNameList);
    private native IpScalerListStatus JNI_getIpScalerList(final String udn,final String[] paramNameList);
    private native HdmiSetupStatus JNI_getHdmiSetup(final String udn, final String[] paramNameList);
    private native OutputSettingsStatus JNI_getOutputSettings(final String udn, final String[] paramNameList);
    /**
     * The set methods return an int result, which the callers treat as failure only when it equals
     * -1.
     */
    private native int JNI_setHdmiSetup(final String udn, final String name, final int value);
    private native int JNI_setOutputSettings(final String udn, final String name, final int value);
}
