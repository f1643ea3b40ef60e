/*
 * Sends firmware-update commands to the current renderer through native calls and runs them one at
 * a time on a handler thread. Each public method only posts a message. handleMessage, holding
 * mLockObject, keeps commands at least 250 ms apart, wraps each in a connection-timeout window and
 * hands it to a private Impl method, which calls the JNI functions with the renderer's UDN. A
 * successful check-update starts a one-second Timer that keeps posting update-info requests. The
 * status read back is compared with mPrevStatus, and a changed status other than 8 is reported to
 * listeners, which also stops the polling. A firmware setting change is followed by a read-back of
 * three settings.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.FirmwareStatus;
import com.zendanor.remoteapp.service.status.FirmwareUpdateInfo;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

final class FirmwareUpdateManagerImpl extends AbsFirmwareUpdateManagerImpl {

    /**
     * Minimum gap, in ms, that handleMessage keeps between the end of one command and the start of
     * the next.
     */
    private static final long DirectCommandInterval = 250;
    /**
     * Pause, in ms, that setFirmwareImpl waits between a set command and its read-back request.
     */
    protected static final int WEBAPICOMMAND_SEND_INTERVAL = 250;	// ms

    /* Time at which the last command was sent. */
    private long mLastDirectCommandSentTimeMillies = 0;
	/**
	 * Polling timer; it is non-null only between startPeriodicPolling and stopPeriodicPolling.
	 */
	private Timer mTimer = null;
    /**
     * Last status reported by the update-info query. It starts at 8 and is reset to 8 on each
     * successful check, and listeners are never told of status 8, so a poll reports only a first
     * status that differs.
     */
    private int mPrevStatus = 8;

    FirmwareUpdateManagerImpl(Looper looper) {
        super(looper);
        // Starts with status 0 and every text field null; update-info queries overwrite these
        // fields in place.
        mFirwareUpdateInfo = new FirmwareUpdateInfo(
                0,
                null, null, null, null, null, null, null, null);
    }

    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        // START_MONITORING has no case in handleMessage here, so handling it costs only the
        // spacing delay and a timeout window.
        sendMessage(START_MONITORING,0,0,null);
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();
        // Stops the polling timer when handled, and it is let through even after expiry.
        sendMessage(END_MONITORING,0,0,null);
    }

    @Override
    void requestUpdateInfo() {
        LogUtil.IN();
        sendMessage(REQUEST_UPDATE_INFO,0,0,null);
    }

    /**
     * Set renderer.
     * @param rendererinfo the renderer to be set
     */
    @Override
    void setRenderer(RendererInfo rendererinfo) {
        LogUtil.IN();
        // The renderer is stored before the message is posted; the Impl methods read it with
        // getRendererInfo when they run, not when they are queued.
        super.setRenderer(rendererinfo);
        sendMessage(SET_RENDERER, 0, 0, null);
    }

    @Override
    void checkUpdate() {
        LogUtil.IN();
        sendMessage(CHECK_UPDATE, 0, 0, null);
    }

    @Override
    void start(ParamStatus paramStatus) {
        LogUtil.IN();
        sendMessage(START, 0, 0, paramStatus);
    }

    @Override
    void requestFirmWare(List<String> paramNames) {
        LogUtil.IN();
        // The names are wrapped in MessageObjects because a Message carries only one object.
        sendMessage(REQUEST_FIRMWARE, 0, 0, new AbsManagerImpl.MessageObjects(paramNames, true));
    }

    @Override
    void setFirmware(ParamStatus paramStatus) {
        LogUtil.IN();
        String name = paramStatus.getParamName();
        int value = paramStatus.getValueInt();
        LogUtil.d("Params :" + name + " value is " + value);
        // The value travels in arg1 and the name in obj, which is how the SET_FIRMWARE case
        // unpacks them.
        sendMessage(SET_FIRMWARE, value, 0, name);
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            // Once expired, only renderer changes and END_MONITORING still run, so the polling
            // timer can still be cancelled. Other messages are dropped, not retried.
            if (getExpired()) {
                if ((msg.what != SET_RENDERER) &&
                        (msg.what != END_MONITORING)) {
                    return;
                }
            }
            // A fixed amount of time has to be held before the direct command is sent.
            long now = System.currentTimeMillis();
            // Example: the last command ended at 1000 and now is 1100, so the thread sleeps 150
            // ms. The sleep blocks the handler thread while it holds mLockObject.
            if (now - mLastDirectCommandSentTimeMillies < DirectCommandInterval) {
                try {
                    Thread.sleep(DirectCommandInterval - (now - mLastDirectCommandSentTimeMillies));
                } catch (InterruptedException e) {
                    // An interrupted sleep is only printed, and the command is then sent early.
                    e.printStackTrace();
                }
            }
            // Each command runs inside a timeout window; the returned connection is passed to the
            // handler method and cancelled after the switch.
            DlnaManagerService.Connection obj = startConnectionTimeoutCount();
            switch (msg.what) {
                case SET_RENDERER:
                    setRendererImpl(obj);
                    break;
                case START:
                    setUpdateImpl(obj, (ParamStatus) msg.obj);
                    break;
                case CHECK_UPDATE:
                    // The check is always sent with token start and value 1.
                    setCheckUpdateImpl(obj, "start",1);
                    break;
                case REQUEST_FIRMWARE:
                    requestFirmwareImpl(obj, (AbsManagerImpl.MessageObjects) msg.obj);
                    break;
                case SET_FIRMWARE:
                    setFirmwareImpl(obj, (String) msg.obj, msg.arg1);
                    break;
                case REQUEST_UPDATE_INFO:
                    requestFirmwareUpdateInfoImpl(obj);
                    break;
                case END_MONITORING:
					stopPeriodicPolling();
                    break;
                default:
                    /* do nothing */
                    break;
            }

            /* Hold the latest command execution time. */
            cancelConnectionTimeoutCount(obj);
            // The time is stamped after the command finishes, so the 250 ms gap is measured from
            // completion, not from the start.
            mLastDirectCommandSentTimeMillies = System.currentTimeMillis();
        }
    }

	private void startPeriodicPolling() {
		// Any timer already held is stopped first, so only one timer polls at a time and it
		// can be stopped through mTimer.
		stopPeriodicPolling();
		// The timer fires at once and then every 1000 ms on the Timer's own thread. post moves
		// each tick onto this handler's looper, where requestUpdateInfo queues
		// REQUEST_UPDATE_INFO, so polls get the same spacing as other commands.
		mTimer = new Timer();
		LogUtil.d("<T.Ito> mTimer = " + mTimer);
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				post(new Runnable() {
					@Override
					public void run() {
						LogUtil.d("<T.Ito> Timer has expired.");
						requestUpdateInfo();
					}
				});
			}
		}, 0, 1000);
	}

	private void stopPeriodicPolling() {
		LogUtil.d("<T.Ito> mTimer = " + mTimer);
		if (mTimer != null) {
			// cancel stops further ticks and purge drops the cancelled task; a tick already posted
			// to the handler can still run once.
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
	}

    private void setRendererImpl(DlnaManagerService.Connection obj) {
        LogUtil.w("obj =  " + obj);
    }

    /**
     * Retries JNI_getUpdateInfo until it returns an array or obj.flag turns false, then copies the
     * first four entries into mFirwareUpdateInfo.
     */
    private void stateMonitoring(DlnaManagerService.Connection obj, RendererInfo rendererInfo) {
        LogUtil.i("stateMonitoring --->");
        LogUtil.w("obj =  " + obj);
        if (rendererInfo != null) {
            String uuid = rendererInfo.getUdn();

            String[] result = null;
            while (result == null && obj.flag) {
                result = JNI_getUpdateInfo(uuid);
            }

            if (result != null) {
                mFirwareUpdateInfo.setStatus(Integer.parseInt(result[0]));
                mFirwareUpdateInfo.setDetailInfo(result[1]);
                mFirwareUpdateInfo.setTime(result[2]);
                mFirwareUpdateInfo.setItem(result[3]);
            }
        }
    }

    private void requestFirmwareUpdateInfoImpl(DlnaManagerService.Connection obj) {
        LogUtil.w("obj =  " + obj);

        RendererInfo rendererInfo = getRendererInfo();
        String[] result = null;
        if (rendererInfo != null) {
            result = JNI_getUpdateInfo(rendererInfo.getUdn());
            // A null or empty result, or a blank status, returns without notifying anyone, and the
            // next timer tick asks again.
            if(result == null || result.length == 0){
                return;
            }
            if(result[0].equals("")){
                return;
            }
            LogUtil.d("result[0] = " + result[0]);
            // Compare with the last state.
            if(mPrevStatus == Integer.parseInt(result[0])){
                return;
            }else{
                mPrevStatus = Integer.parseInt(result[0]);
            }

            mFirwareUpdateInfo.setStatus(mPrevStatus);
            mFirwareUpdateInfo.setDetailInfo(result[1]);
            mFirwareUpdateInfo.setTime(result[2]);
            // Longer results carry the item and five lines; a three-entry result updates only the
            // status, detail and time.
            if (result.length > 3) {
                mFirwareUpdateInfo.setItem(result[3]);
                mFirwareUpdateInfo.setLine1(result[4]);
                mFirwareUpdateInfo.setLine2(result[5]);
                mFirwareUpdateInfo.setLine3(result[6]);
                mFirwareUpdateInfo.setLine4(result[7]);
                mFirwareUpdateInfo.setLine5(result[8]);
            }
            for(String data : result){
                LogUtil.d("result = " + data);
            }
        }

        // This is also reached when no renderer is set, and then the stored info is sent
        // unchanged.
        synchronized (mFirmwareUpdateListeners) {
            for (FirmwareUpdateListener listener : mFirmwareUpdateListeners) {
                if (listener != null) {
                    if(mFirwareUpdateInfo.getStatus() != 8){
                        LogUtil.d("listener = " + listener);
                        listener.onNotifyStatusObtained(mFirwareUpdateInfo);
                        // Polling stops at the first status other than 8 that is reported.
                        stopPeriodicPolling();
                    }
                }
            }
        }
    }

    /**
     * Sends the parameter name and value as a SetUpdate command. The native return value is
     * ignored and nothing is reported to listeners.
     */
    private void setUpdateImpl(DlnaManagerService.Connection obj, ParamStatus paramStatus) {
        LogUtil.w("obj =  " + obj);

        if (paramStatus == null) {
            LogUtil.d("paramStatus is null");
            return;
        }
        String param = paramStatus.getParamName();
        int value = paramStatus.getValueInt();
        LogUtil.d("param name = " + param + ", value = " + value);

        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_setUpdate(rendererInfo.getUdn(), "SetUpdate", param, value);
        }
    }

    private native int JNI_setUpdate(String uuid, String cmdset, String token, int value);

    /**
     * On a return of 0, mPrevStatus is reset to 8 and polling begins. The next status that is not
     * 8 is then reported, even if it equals the result of the previous check.
     */
    private void setCheckUpdateImpl(DlnaManagerService.Connection obj, String param,int value) {
        LogUtil.w("obj =  " + obj);
        LogUtil.d("param = " + param);

        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            int ret = JNI_setUpdate(rendererInfo.getUdn(), "SetCheckUpdate", param, value);

            if (ret == 0) {
                mPrevStatus = 8;
                startPeriodicPolling();
            }
        }
    }

    private native int JNI_setCheckUpdate(String uuid, String cmdset, String token,int value);

    /**
     * Listeners are notified even without a renderer, and then they receive a null FirmwareStatus.
     */
    private void requestFirmwareImpl(DlnaManagerService.Connection obj, AbsManagerImpl.MessageObjects param) {
        LogUtil.w("obj =  " + obj);

        RendererInfo rendererInfo = getRendererInfo();
        FirmwareStatus fwStatus = null;
        if (rendererInfo != null) {
            String uuid = rendererInfo.getUdn();
            List<String> params = param.getParamNameList();
            // The name list is turned into an array for the native call, in the same order.
            fwStatus = JNI_getFirmware(uuid, params.toArray(new String[params.size()]));
        }

        synchronized (mFirmwareUpdateListeners) {
            for (FirmwareUpdateListener listener : mFirmwareUpdateListeners) {
                if (listener != null) {
                    listener.onNotifyGetFirmwareObtained(fwStatus);
                }
            }
        }
    }

    /**
     * Sends SetFirmware; a -1 return, or having no renderer, ends here without the read-back.
     */
    private void setFirmwareImpl(DlnaManagerService.Connection obj, String param, int value) {
        LogUtil.w("obj =  " + obj);
        LogUtil.d("param = " + param);

        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            int ret = JNI_setFirmware(rendererInfo.getUdn(), "SetFirmware", param, value);
            if (ret == -1) {
                return;
            }
        } else {
            return;
        }
        // The settings are not read back after a time zone change.
        if (!param.equalsIgnoreCase("timezone")) {
            //Sleep for 250 Milliseconds.
            try {
                Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
            } catch (Exception e) {
                LogUtil.i("Wait Error after Set command");
            }
            // The read-back is queued as a REQUEST_FIRMWARE message, so listeners receive the
            // three settings through onNotifyGetFirmwareObtained after the current command
            // finishes.
            requestFirmWare(Arrays.asList("allowupd", "autoupd", "chkupd"));
        }
    }

    private native String[] JNI_getUpdateInfo(String uuid);
    private native FirmwareStatus JNI_getFirmware(String uuid, String[] params);
    private native int JNI_setFirmware(String uuid, String cmdset, String token, int value);
}
