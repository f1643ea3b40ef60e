/*
 * Keeps tone settings for a renderer in memory only, with no device round trip. Each setter queues
 * a message through the inherited sendMessage, and handleMessage dispatches it by what to a
 * matching Impl method, which updates mToneStatus and notifies every registered ToneListener.
 * Status starts from fixed defaults, created on the first monitoring start and again each time a
 * renderer is assigned. While getRendererInfo() is null, monitoring starts and queued changes have
 * no effect.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ToneStatus;

public class ToneVirtualImpl extends AbsToneManagerImpl {

    /**
     * Set once the default status exists and never cleared in this class, so later monitoring
     * starts do not reset values; only setRenderer does.
     */
    private boolean mIsInitialized = false;

    ToneVirtualImpl(Looper looper) {
        super(looper);
    }

    /**
     * Counts monitoring clients in the inherited mMonitoringCount, creating defaults only when the
     * first client arrives before any initialization. Without a renderer the method returns before
     * counting, so the count is not raised.
     */
    @Override
    void startStateMonitoring() {

        if (getRendererInfo() == null) {
            return;
        }
        if (mIsInitialized == false) {
            if (mMonitoringCount == 0) {
                stateInitializing();
            }
        }
        mMonitoringCount++;
    }

    @Override
    void endStateMonitoring() {

        mMonitoringCount--;
    }

    private void stateInitializing() {

        mToneStatus = getToneStatusInit();
        mIsInitialized = true;
    }

    @Override
    ToneStatus getToneStatus() {
        return mToneStatus;
    }

    @Override
    void requestToneStatus() {

        // Answers synchronously from the in-memory status rather than queuing a message, and hands
        // the same ToneStatus instance to every listener.
        synchronized (mToneListeners) {
            for (ToneListener listener : mToneListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(mToneStatus);
                }
            }
        }
    }

    @Override
    void setRenderer(RendererInfo rendererInfo) {
        super.setRenderer(rendererInfo);
        // Each new renderer gets fresh default status, discarding values set for the previous one.
        // This also marks the status initialized, so a later monitoring start will not reset it
        // again.
        stateInitializing();
    }

    @Override
    void superDynamicBass(boolean value) {
        LogUtil.IN();

        // The flag travels as a boxed Boolean in obj because Message args hold only ints;
        // handleMessage casts it back.
        sendMessage(SUPER_DYNAMIC_BASS, 0, 0, Boolean.valueOf(value));
    }

    @Override
    void bass(int value) {
        LogUtil.IN();

        sendMessage(BASS, value, 0, null);
    }

    @Override
    void trelbe(int value) {
        LogUtil.IN();

        sendMessage(TREBLE, value, 0, null);
    }

    @Override
    void balance(int value) {
        LogUtil.IN();

        sendMessage(BALANCE, value, 0, null);
    }

    @Override
    void sourceDirect(boolean value) {
        LogUtil.IN();

        sendMessage(SOURCE_DIRECT, 0, 0, Boolean.valueOf(value));
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
        case SUPER_DYNAMIC_BASS:
            // The cast relies on superDynamicBass and sourceDirect always placing a Boolean in obj
            // for these two codes.
            superDynamicBassImpl(((Boolean) msg.obj).booleanValue());
            break;
        case BASS:
            bassImpl(msg.arg1);
            break;
        case TREBLE:
            trebleImpl(msg.arg1);
            break;
        case BALANCE:
            balanceImpl(msg.arg1);
            break;
        case SOURCE_DIRECT:
            sourceDirectImpl(((Boolean) msg.obj).booleanValue());
            break;
        default:
            break;
        }
    }

    private void superDynamicBassImpl(boolean value) {

        if (getRendererInfo() == null) {
            return;
        }

        if (mToneStatus.getSuperDynamicBass() == value) {
            return;
        }

        mToneStatus.setSuperDynamicBass(value);

        synchronized (mToneListeners) {
            LogUtil.d("superDynamicBass=" + value);
            for (ToneListener listener : mToneListeners) {
                if (listener != null) {
                    listener.onNotify(ToneListener.SUPER_DYNAMIC_BASS_KEY, value);
                }
            }
        }
    }

    private void bassImpl(int value) {

        if (getRendererInfo() == null) {
            return;
        }

        // Equal values stop here, so listeners hear only real changes. For example, if bass is 50,
        // bass(60) stores 60 and notifies BASS_KEY with 60, while a second bass(60) notifies
        // nobody.
        if (mToneStatus.getBass() == value) {
            return;
        }

        mToneStatus.setBass(value);

        // Iteration holds the mToneListeners lock, so code that also synchronizes on the list
        // cannot change it mid-loop; null entries are skipped.
        synchronized (mToneListeners) {
            LogUtil.d("bass=" + value);
            for (ToneListener listener : mToneListeners) {
                if (listener != null) {
                    listener.onNotify(ToneListener.BASS_KEY, value);
                }
            }
        }
    }

    private void trebleImpl(int value) {

        if (getRendererInfo() == null) {
            return;
        }

        if (mToneStatus.getTreble() == value) {
            return;
        }

        mToneStatus.setTreble(value);

        synchronized (mToneListeners) {
            LogUtil.d("treble=" + value);
            for (ToneListener listener : mToneListeners) {
                if (listener != null) {
                    listener.onNotify(ToneListener.TREBLE_KEY, value);
                }
            }
        }
    }

    private void balanceImpl(int value) {

        if (getRendererInfo() == null) {
            return;
        }

        if (mToneStatus.getBalance() == value) {
            return;
        }

        mToneStatus.setBalance(value);

        synchronized (mToneListeners) {
            LogUtil.d(" balance=" + value);
            for (ToneListener listener : mToneListeners) {
                if (listener != null) {
                    listener.onNotify(ToneListener.BALANCE_KEY, value);
                }
            }
        }
    }

    private void sourceDirectImpl(boolean value) {

        if (getRendererInfo() == null) {
            return;
        }

        if (mToneStatus.getSourceDirect() == value) {
            return;
        }

        mToneStatus.setSourceDirect(value);

        synchronized (mToneListeners) {
            LogUtil.d("sourceDirect=" + value);
            for (ToneListener listener : mToneListeners) {
                if (listener != null) {
                    listener.onNotify(ToneListener.SOURCE_DIRECT_KEY, value);
                }
            }
        }
    }

    private ToneStatus getToneStatusInit() {

        // Fixed starting values for every field; what each position means follows the ToneStatus
        // constructor.
        return new ToneStatus(true, 50, 50, 50, false);
    }
}
