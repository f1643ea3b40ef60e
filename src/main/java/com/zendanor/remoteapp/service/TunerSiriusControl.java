package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.AbsTunerStatus;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.TunerHdRadioStatus;
import com.zendanor.remoteapp.service.status.TunerSiriusStatus;
import com.zendanor.remoteapp.service.status.TunerXmStatus;

import java.lang.ref.WeakReference;

/**
 * Wraps a TunerListener for the Sirius tuner. Service callbacks are posted to mHandler and handed
 * on to the wrapped listener from the handler's looper thread.
 */
public class TunerSiriusControl implements TunerListener {

	/** Message ID. */
	public static final int ON_BOOLEAN_VALUE_CHANGED = 5401;
	/** Message ID. */
	public static final int ON_INT_VALUE_CHANGED     = 5402;
	/** Message ID. */
	public static final int ON_STRING_VALUE_CHANGED  = 5403;
	/** Message ID. */
	public static final int ON_STATUS_OBTAINED       = 5404;
	/** Message ID. */
	public static final int ON_RESULT_FREQ_DIRECT    = 5405;
	/** State. */
	private static final int BOOLEAN_FALSE           = 0;
	/** State. */
	private static final int BOOLEAN_TRUE            = 1;

	/** Handler. */
	private final Handler mHandler                   = new EventHandler();
	/** The listener. */
	private TunerListener mTunerListener             = null;

	/** DLNA Manager Service */
	private WeakReference<DlnaManagerService> mService;

	/**
	 * Constructor.
	 *
	 * @param service The DLNA manager service.
	 * @param listener The listener.
	 */
	TunerSiriusControl(DlnaManagerService service, TunerListener listener) {
		// Held weakly so this object does not keep the service alive, which is why every request
		// below checks get() for null.
		mService = new WeakReference<DlnaManagerService>(service);
		mTunerListener = listener;
		// Registration comes before monitoring starts, so the first notifications from monitoring
		// are not missed.
		service.addTunerListener(this);
        service.startTunerStateMonitoring(TUNER_SIRIUS);
	}

	/**
	 * unInitialize
	 */
	  public void unInit() {
	        // Clearing the listener first means messages still queued in mHandler are dropped by
	        // handleMessage instead of being delivered.
	        if (mTunerListener != null) {
	        	mTunerListener = null;
	        }
	        // If the service has been collected, monitoring is not ended and this object stays
	        // registered with nothing to unregister from.
	        DlnaManagerService service = mService.get();
	        if (service != null) {
	        	service.endTunerStateMonitoring();
	        	service.removeTunerListener(this);
	        }
	    }


	/**
	 * Requests the Sirius tuner status.
	 */
	public void requestTunerSiriusStatus() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestTunerSiriusStatus();
		}
	}

	/**
	 * Gets the tuner preset list.
	 *
	 * @return The result.
	 */
	public TunerPresetList getTunerPresetList() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			// Returns null when the service is gone, the same as a missing list.
			return service.getTunerPresetSiriusList();
		}
		return null;
	}

	/**
	 * Presets channel.
	 *
	 * @param index		index of preset number.
	 * @param channel   Channel No.
	 */
	public void presetChannel(int index, int channel) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.presetChannelSirius(index, channel);
		}
	}

	/**
	 * Tunes.
	 *
	 * @param tuneMode	tune mode.
	 * @param channel   channel No.
	 */
	public void tuning(int tuneMode, int channel) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.tuningSirius(tuneMode, channel);
		}
	}

	/**
	 * Calls a preset.
	 *
	 * @param index   index of preset number.
	 * @param channel channel No.
	 */
	public void presetCall(int index, String channel) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.presetCallSirius(index, channel);
		}
	}
	/**
	 * Changes a frequency directly.
	 *
	 * @param tuneMode  tune mode.
	 * @param channel   channel No.
	 */
	public void frequencyDirect(int tuneMode, String channel) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.frequencyDirectSirius(tuneMode, channel);
		}
	}

	/**
	 * Sends the message.
	 *
	 * @param messageId The message ID.
	 * @param arg1 The argument1.
	 * @param arg2 The argument2.
	 * @param param The parameter.
	 */
	private void sendMessage(int messageId, int arg1, int arg2, Object param) {
		// obtainMessage reuses a pooled Message, so every field is set here before sending.
		Message msg = mHandler.obtainMessage();
		msg.what = messageId;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = param;
		mHandler.sendMessage(msg);
	}

	/* (Non Javadoc)
	 * @see com.zendanor.remoteapp.service.TunerListener#onNotify(int, boolean)
	 */
	@Override
	public void onNotify(int category, boolean value) {
		// The boolean goes in obj as a boxed Boolean. arg2 is unused and filled with 0.
		sendMessage(ON_BOOLEAN_VALUE_CHANGED, category, BOOLEAN_FALSE, value);
	}

	/* (Non Javadoc)
	 * @see com.zendanor.remoteapp.service.TunerListener#onNotify(int, int)
	 */
	@Override
	public void onNotify(int category, int value) {
		// The int value travels in arg2 and obj stays null.
		sendMessage(ON_INT_VALUE_CHANGED, category, value, null);
	}

	/* (Non Javadoc)
	 * @see com.zendanor.remoteapp.service.TunerListener#onNotify(int, java.lang.String)
	 */
	@Override
	public void onNotify(int category, String value) {
		sendMessage(ON_STRING_VALUE_CHANGED, category, BOOLEAN_FALSE, value);
	}

	/* (Non Javadoc)
	 * @see com.zendanor.remoteapp.service.TunerListener#onTunerSiriusStatusObtained(com.zendanor.remoteapp.service.status.TunerSiriusStatus)
	 */
	@Override
	public void onTunerSiriusStatusObtained(TunerSiriusStatus status) {
		// Both args are unused. Only the status object in obj matters.
		sendMessage(ON_STATUS_OBTAINED, BOOLEAN_FALSE, BOOLEAN_FALSE, status);
	}

	/* (Non Javadoc)
	 * @see com.zendanor.remoteapp.service.TunerListener#onResultFrequencyDirectSirius(boolean, int, java.lang.String)
	 */
	@Override
	public void onResultFrequencyDirectSirius(boolean isSuccess, int freq, String name) {
		boolean param = (isSuccess) ? true : false;
		// Success is carried in arg1 as 1 or 0, and freq goes in arg2. For example, success on
		// frequency 5 gives arg1 = 1 and arg2 = 5.
		sendMessage(ON_RESULT_FREQ_DIRECT, (param) ? BOOLEAN_TRUE : BOOLEAN_FALSE, freq, name);
	}

	/* (Non Javadoc)
	 * @see com.zendanor.remoteapp.service.TunerListener#onTunerHdRadioStatusObtained(com.zendanor.remoteapp.service.status.TunerHdRadioStatus)
	 */
	@Override
	public void onTunerHdRadioStatusObtained(TunerHdRadioStatus tunerHdRadioStatus) {
		// Not to be processed this.
	}

	/* (Non Javadoc)
	 * @see com.zendanor.remoteapp.service.TunerListener#onTunerStatusObtained(com.zendanor.remoteapp.service.status.AbsTunerStatus)
	 */
	@Override
	public void onTunerStatusObtained(AbsTunerStatus absTunerStatus) {
		// Not to be processed this.
	}

	/* (Non Javadoc)
	 * @see com.zendanor.remoteapp.service.TunerListener#onStationOrderStatusObtained(com.zendanor.remoteapp.service.status.DABSettingStatus)
	 */
	@Override
	public void onStationOrderStatusObtained(DABSettingStatus dabSettingStatus) {
		// Not to be processed this.
	}

	/* (Non Javadoc)
	 * @see com.zendanor.remoteapp.service.TunerListener#onDRCStatusObtained(com.zendanor.remoteapp.service.status.DABSettingStatus)
	 */
	@Override
	public void onDRCStatusObtained(DABSettingStatus dabSettingStatus) {
		// Not to be processed this.
	}

	/* (Non Javadoc)
	 * @see com.zendanor.remoteapp.service.TunerListener#onResultFrequencyDirect(boolean, int, java.lang.String)
	 */
	@Override
	public void onResultFrequencyDirect(boolean success, int freq, String na) {
		// Not to be processed this.
	}

	/* (Non Javadoc)
	 * @see com.zendanor.remoteapp.service.TunerListener#onResultFrequencyDirectHdRadio(boolean, int, java.lang.String)
	 */
	@Override
	public void onResultFrequencyDirectHdRadio(boolean success, int freq, String na) {
		// Not to be processed this.
	}

	/* (Non Javadoc)
	 * @see com.zendanor.remoteapp.service.TunerListener#onResultFrequencyDirectXm(boolean, int, java.lang.String)
	 */
	@Override
	public void onResultFrequencyDirectXm(boolean success, int freq, String na) {
		// Not to be processed this.
	}

	/* (Non Javadoc)
	 * @see com.zendanor.remoteapp.service.TunerListener#onErrorOccured(java.lang.String)
	 */
	@Override
	public void onErrorOccured(String message) {
		// Not to be processed this.
	}

	/* (Non Javadoc)
	 * @see com.zendanor.remoteapp.service.TunerListener#onTunerXmStatusObtained(com.zendanor.remoteapp.service.status.TunerXmStatus)
	 */
	@Override
	public void onTunerXmStatusObtained(TunerXmStatus tunerXmStatus) {
		// Not to be processed this.
	}

	/**
	 * Event handler.
	 */
    private class EventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        	// After unInit, messages already queued are dropped here.
        	if (mTunerListener == null) {
        		return;
        	}
            switch (msg.what) {
            case ON_BOOLEAN_VALUE_CHANGED:
            	// The cast holds because only onNotify(int, boolean) posts this ID, with a
            	// non-null Boolean.
            	mTunerListener.onNotify(msg.arg1, ((Boolean)msg.obj).booleanValue());
            	break;
            case ON_INT_VALUE_CHANGED:
            	mTunerListener.onNotify(msg.arg1, msg.arg2);
            	break;
            case ON_STRING_VALUE_CHANGED:
            	mTunerListener.onNotify(msg.arg1, (String)msg.obj);
            	break;
            case ON_STATUS_OBTAINED:
            	mTunerListener.onTunerSiriusStatusObtained((TunerSiriusStatus)msg.obj);
            	break;
            case ON_RESULT_FREQ_DIRECT:
            	// Any arg1 other than BOOLEAN_TRUE counts as failure.
            	boolean isSuc = (msg.arg1 == BOOLEAN_TRUE) ? true : false;
            	mTunerListener.onResultFrequencyDirectSirius(isSuc, msg.arg2, (String)msg.obj);
            	break;
       		default:
       			break;
            }
        }
    }
}
