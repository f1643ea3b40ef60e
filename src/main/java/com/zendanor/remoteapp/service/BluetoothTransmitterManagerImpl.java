/*
 * Manages Bluetooth transmitter status for the current renderer through native calls, on two
 * paths. getBTTX and getOptionBTTX answer on the caller's thread under mLockObject; they return
 * mCurrentStatus if set or, when cache is true, the result of a native query. Every other public
 * method only queues a message. handleMessage runs the queued work under the same lock, parks
 * messages in mMessageStack while getExpired() is true, retries each second, and replays the held
 * messages once expiry is over. Status requests report to every registered
 * BluetoothTransmitterListener through onNotifyStatusObtained, and a successful SetBTTX is
 * followed by a wait and a queued status refresh.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.BluetoothStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The implementation of the Bluetooth Transmitter manager.
 * 
 */
public class BluetoothTransmitterManagerImpl extends AbsBluetoothTransmitterManagerImpl {
    // ----------------------------------------------------------------
    //
    // Construction
    //
    // ----------------------------------------------------------------
    /**
     * Constructs the manager instance.
     * 
     * @param looper
     *            An instance of {@link Looper} to be attached.
     */
    /* package */BluetoothTransmitterManagerImpl(Looper looper) {
        super(looper);
    }

    // ----------------------------------------------------------------
    //
    // [ Implement "AbsBluetoothTransmitterManagerImpl" ]
    //
    // ----------------------------------------------------------------
    @Override
    /* package */void startStateMonitoring() {
        LogUtil.IN();

        sendMessage(START_MONITORING, 0, 0, null);
    }

    @Override
    /* package */void endStateMonitoring() {
        LogUtil.IN();

        sendMessage(END_MONITORING, 0, 0, null);
    }

    @Override
    /* package */void setRenderer(RendererInfo renderer) {
        LogUtil.IN();

        // The renderer is stored at once on the caller's thread. The queued SET_RENDERER later
        // resets the monitoring count held for the previous renderer.
        super.setRenderer(renderer);
        sendMessage(SET_RENDERER, 0, 0, null);
    }

    @Override
    public BluetoothStatus getBTTX(boolean cache, List<String> item) {
        LogUtil.IN();

        BluetoothStatus status = null;

        synchronized (mLockObject) {
            // An expired manager answers null at once instead of querying.
            if (getExpired()) {
                return null;
            }
            // A non-null mCurrentStatus wins over cache and item. Native code runs only when it is
            // null and cache is true, and item is read only on that path.
            if (null != mCurrentStatus) {
                status = mCurrentStatus;
            } else if (cache) {
                RendererInfo renderer = getRendererInfo();
                if (null != renderer) {
                    // The native query runs inside a timeout count while the lock is held, so
                    // handleMessage waits until it returns.
                    DlnaManagerService.Connection connection = startConnectionTimeoutCount();
                    status = JNI_getBTTX(renderer.getUdn(), item.toArray(new String[item.size()]));
                    cancelConnectionTimeoutCount(connection);
                }

            }
        }

        return status;
    }     

    @Override
    public void requestBTTX(boolean cache, List<String> item) {
        LogUtil.IN();

        // item and cache are packed into one MessageObjects, so both survive in msg.obj until
        // requestBTTXImpl reads them.
        sendMessage(REQUEST_BTTX_STATUS, 0, 0, new MessageObjects(item, cache));
    }

    @Override
    public BluetoothStatus getOptionBTTX(boolean cache, List<String> item) {
        LogUtil.IN();

        BluetoothStatus status = null;

        synchronized (mLockObject) {
            if (getExpired()) {
                return null;
            }
            if (null != mCurrentStatus) {
                status = mCurrentStatus;
            } else if (cache) {
                RendererInfo renderer = getRendererInfo();
                if (null != renderer) {
                    DlnaManagerService.Connection connection = startConnectionTimeoutCount();
                    status = JNI_getOptionBTTX(renderer.getUdn(), item.toArray(new String[item.size()]));
                    cancelConnectionTimeoutCount(connection);
                }

            }
        }

        return status;
    }

    @Override
    public void requestOptionBTTX(boolean cache, List<String> item) {

        sendMessage(REQUEST_OPTION_BTTX_STATUS, 0, 0, new MessageObjects(item, cache));
    }

    @Override
    public void setBTTX(ParamStatus status) {
        LogUtil.IN();

        String item = status.getParamName();

        // The integer value travels in arg1 and the parameter name in obj, as setBTTXImpl expects.
        sendMessage(SET_BTTX_STATUS, status.getValueInt(), 0, item);
    }

    @Override
    public void setOptionBTTX(ParamStatus status) {
        LogUtil.IN();

        String item = status.getParamName();

        sendMessage(SET_BTTX_OPTION_STATUS, status.getValueInt(), 0, item);
    }
    // ----------------------------------------------------------------
    //
    // [ Override '' ]
    //
    // ----------------------------------------------------------------
    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
        	
        	// Renderer changes (60001) and monitoring end (60003, if nothing is held) still run
        	// while expired, alone; all else is parked.
        	boolean expired = getExpired();
        	if(expired && 
        			msg.what != SET_RENDERER &&
        	        (msg.what != END_MONITORING || !mMessageStack.isEmpty())) {
            	
            	// Retry ticks use what 0 and are never stored. The Message is copied because the
            	// framework recycles the original after handleMessage returns.
            	if (0 != msg.what) {
                    Message hold = new Message();
                    hold.copyFrom(msg);
                    mMessageStack.push(hold);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }
            	
                // While expired, the message is kept in the stack and handling is retried later.
                sendEmptyMessageDelayed(0, 1000);
        		// Each parked message starts its own one-second chain of what-0 ticks, and a tick
        		// arriving while still expired schedules the next one. With two parked messages,
        		// two chains run until expiry ends.
        		return;
            }

            // msg is pushed here without copying. That holds only because it is removed, or the
            // stack cleared, before this method returns.
            if (0 != msg.what) {
                // The current message joins the held ones, which are replayed with it below.
                mMessageStack.push(msg);
            }

            // Replays every held message plus the current one, each in its own timeout window.
            for (Message message : mMessageStack) {
                if (expired && message != msg) {
                    // While expired only the current message runs; held ones wait.
                    continue;
                }
                // Each replayed message gets its own connection object, which bounds the polling
                // loops in the request workers.
                DlnaManagerService.Connection connection = startConnectionTimeoutCount();
                switch (message.what) {
                case SET_RENDERER:
                    setRendererImpl();
                    break;
                case START_MONITORING:
                    startStateMonitoringImpl();
                    break;
                case END_MONITORING:
                    endStateMonitoringImpl();
                    break;
                case REQUEST_BTTX_STATUS:
                    requestBTTXImpl(connection, (MessageObjects) message.obj);
                    break;
                case SET_BTTX_STATUS:
                    setBTTXImpl((String) message.obj, message.arg1);
                    break;
                
                case REQUEST_OPTION_BTTX_STATUS:
                    requestOptionBTTXImpl(connection, (MessageObjects) message.obj);
                    break;
              case SET_BTTX_OPTION_STATUS:
                  setOptionBTTXImpl((String) message.obj, message.arg1);
                  break;
                
                default:
                    // do nothing.
                    break;
                }
                cancelConnectionTimeoutCount(connection);
            }

            // While expired, only msg leaves the stack and held messages stay for a later tick;
            // otherwise all are cleared. Example: a REQUEST_BTTX_STATUS parked while expired is
            // replayed by the first what-0 tick that finds expiry over, and then the stack is
            // emptied.
            if (expired) {
                mMessageStack.remove(msg);
            } else {
                mMessageStack.clear();
            }
        }

    }

    // ----------------------------------------------------------------
    //
    // [ Worker for message ]
    //
    // ----------------------------------------------------------------
    @SuppressWarnings("unchecked")
    private void requestBTTXImpl(DlnaManagerService.Connection connection, MessageObjects msgObject) {
        LogUtil.IN();

        // Starts from the cached status: if mCurrentStatus is already non-null, no native call is
        // made. With no renderer or no refresh flag, listeners may receive null.
        BluetoothStatus status = mCurrentStatus;

        RendererInfo renderer = getRendererInfo();
        if (null != renderer) {
            String udn = renderer.getUdn();

            if (msgObject.isRefresh()) {
                // Polls native code until it yields a status or connection.flag turns false.
                // mCurrentStatus is re-read after each null result, so a status stored there also
                // ends the loop.
                while ((null == status) && (connection.flag)) {
                    List<String> item = msgObject.getParamNameList();
                    status = JNI_getBTTX(udn, item.toArray(new String[item.size()]));
                    if (null == status) {
                        status = mCurrentStatus;
                    }
                }
            }
        }

        // Listeners are called on the handler thread while both mLockObject and the listener
        // collection are locked.
        synchronized (mBluetoothTransmitterListeners) {
            for (BluetoothTransmitterListener listener : mBluetoothTransmitterListeners) {
                if (null != listener) {
                    listener.onNotifyStatusObtained(status);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void requestOptionBTTXImpl(DlnaManagerService.Connection connection, MessageObjects msgObject) {
        LogUtil.IN();

        // Same steps as requestBTTXImpl, but the query goes to JNI_getOptionBTTX; the result is
        // still delivered through onNotifyStatusObtained.
        BluetoothStatus status = mCurrentStatus;

        RendererInfo renderer = getRendererInfo();
        if (null != renderer) {
            String udn = renderer.getUdn();

            if (msgObject.isRefresh()) {
                while ((null == status) && (connection.flag)) {
                    List<String> item = msgObject.getParamNameList();
                    status = JNI_getOptionBTTX(udn, item.toArray(new String[item.size()]));
                    if (null == status) {
                        status = mCurrentStatus;
                    }
                }
            }
        }

        synchronized (mBluetoothTransmitterListeners) {
            for (BluetoothTransmitterListener listener : mBluetoothTransmitterListeners) {
                if (null != listener) {
                    listener.onNotifyStatusObtained(status);
                }
            }
        }
    }

    private void startStateMonitoringImpl() {
        RendererInfo renderer = getRendererInfo();
        if (null != renderer) {
            // Counts nested starts, and only the first calls stateMonitoring. For example, two
            // starts leave the count at 2 after one stateMonitoring call, and two ends bring it
            // back to 0. Without a renderer the start is not counted.
            if (0 == mMonitoringCount) {
                stateMonitoring(renderer);
            }
            mMonitoringCount++;
        }
    }

    private void endStateMonitoringImpl() {
        // Unmatched end calls are ignored, so the count never drops below zero.
        if (0 < mMonitoringCount) {
            mMonitoringCount--;
            if (0 == mMonitoringCount) {
                LogUtil.i("stateMonitoring <---");
            }
        }
    }

    private void stateMonitoring(RendererInfo renderer) {
        LogUtil.i("stateMonitoring --->");

        // stateMonitoring only logs; it starts no native monitoring.
        if(null != renderer.getUdn()) {
            LogUtil.d("");
        }
    }

    private void setRendererImpl() {
        // A renderer change drops all nested starts at once, so later end calls for them hit the
        // zero guard and do nothing.
        if (0 < mMonitoringCount) {
            // stop to monitor the status previous renderer.
            LogUtil.i("stateMonitoring <---");
            mMonitoringCount = 0;
        }
    }
    
    private void setBTTXImpl(String item, int value) {
        RendererInfo renderer = getRendererInfo();
        if (null != renderer) {
            String udn = renderer.getUdn();

            // Setting processing
            int result = JNI_setBTTX(udn, "SetBTTX", item, value);

            // A result of -1 skips both the wait and the refresh.
            if (result != -1) {

                // Wait Status Update
                try {
                    // The sleep runs on the handler thread with mLockObject held, so other
                    // messages and the get methods wait the full 2.5 seconds.
                    Thread.sleep(2500L);
                } catch (Exception e) {
                    LogUtil.i("Wait Error after Set command");
                }

                // Changing transmitter also refreshes output, while any other item refreshes only
                // itself. requestBTTX queues a message, so the refresh runs after this handling
                // ends.
                if (item.equals("transmitter")) {
                    requestBTTX(true, Arrays.asList("transmitter", "output"));
                } else {
                    requestBTTX(true, Collections.singletonList(item));
                }
            }
        }
    }
    
    private void setOptionBTTXImpl(String item, int value) {
        RendererInfo renderer = getRendererInfo();
        if (null != renderer) {
            String udn = renderer.getUdn();

            // Setting processing
            int result = JNI_setBTTX(udn, "SetBTTX", item,  value);

            // The option setter uses the same native action, waits only 250 ms and queues no
            // refresh afterwards.
            if (result != -1) {

                // Wait Status Update
                try {
                    Thread.sleep(250L);
                } catch (Exception e) {
                    LogUtil.i("Wait Error after Set command");
                }

            }

        }
    }

    // ----------------------------------------------------------------
    //
    // Internal property
    //
    // ----------------------------------------------------------------
    // JNI
    private native BluetoothStatus JNI_getBTTX(String udn, String[] item);

    private native BluetoothStatus JNI_getOptionBTTX(String udn, String[] item);

    private native int JNI_setBTTX(String udn, String action, String item, int value);

    /** The number of monitoring. */
    private int mMonitoringCount = 0;
}
