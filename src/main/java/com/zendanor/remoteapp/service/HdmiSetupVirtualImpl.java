/*
 * Simulates an HDMI-setup device without contacting hardware. Status objects are built locally
 * from the requested parameter names with fixed values, and kept in cache fields. The getters
 * answer on the caller's thread from that cache. The request and set methods post messages that
 * handleMessage runs on the looper thread, where the Impl methods refresh or overwrite the cache
 * and push the result to the HdmiSetupListeners. A set is echoed back by posting a non-refreshing
 * request, so listeners receive the stored single-entry status.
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

class HdmiSetupVirtualImpl extends AbsHdmiSetupManagerImpl {
	/**
	 * Each field is written only by its matching getter, and only when it is called with refresh
	 * true; until then it is null.
	 */
	private IpScalerListStatus mResolutionHDMIListStatus;
	private IpScalerListStatus mResolutionAnalogListStatus;
	private IpScalerListStatus mResolutionListStatus;

	HdmiSetupVirtualImpl(Looper looper) {
		super(looper);
	}

	@Override
	void startStateMonitoring() {
		LogUtil.IN();
	}

	@Override
	void endStateMonitoring() {
		LogUtil.IN();
	}

	@Override
	public HdmiSetupStatus getHdmiSetup(boolean refresh, List<String> paramName) {
		LogUtil.IN();
		HdmiSetupStatus hdmiSetupStatus = null;
		if (mHdmiSetupStatus != null) {
			hdmiSetupStatus = mHdmiSetupStatus;
		}
		if (refresh) {
			hdmiSetupStatus = createVirtualHdmiSetupStatus(paramName);
			mHdmiSetupStatus = hdmiSetupStatus;
		}
		return hdmiSetupStatus;
	}

	/**
	 * Every entry gets type 2, and only "audioout" and "videoout" get value "1". For example
	 * ["audioout", "volume"] gives ("audioout", 2, "1") and ("volume", 2, ""). A null list throws
	 * NullPointerException at size().
	 */
	private HdmiSetupStatus createVirtualHdmiSetupStatus(List<String> paramName) {
		ParamStatus[] tempParamStatus = new ParamStatus[paramName.size()];
		for (String string : paramName) {
			// indexOf finds the first match, so a name listed twice fills its first slot twice and
			// leaves the later slot null.
			int index = paramName.indexOf(string);
			String setStr = "";
			if (string.equals("audioout")) {
				setStr = String.valueOf(1);
			} else if (string.equals("videoout")) {
				setStr = String.valueOf(1);
			}
			ParamStatus paramStatus = new ParamStatus(string,
					2, setStr);
			tempParamStatus[index] = paramStatus;
		}
		return new HdmiSetupStatus(tempParamStatus);
	}

	@Override
	public OutputSettingsStatus getOutputSettings(boolean refresh,
			List<String> paramName) {
		LogUtil.IN();
		OutputSettingsStatus outputSettingsStatus = null;
		if (mOutputSettingsStatus != null) {
			outputSettingsStatus = mOutputSettingsStatus;
		}
		if (refresh) {
			outputSettingsStatus = createVirtualOutputSettingsStatus(paramName);
			mOutputSettingsStatus = outputSettingsStatus;
		}
		return outputSettingsStatus;
	}

	/**
	 * HDMI, analog, TV resolution and IP scaler lists each keep their own cached list.
	 */
	@Override
	public IpScalerListStatus getResolutionHDMIList(boolean refresh,
            List<String> paramName) {
        LogUtil.IN();
        IpScalerListStatus resolutionHDMIListStatus = null;
        if (mResolutionHDMIListStatus != null) {
        	resolutionHDMIListStatus = mResolutionHDMIListStatus;
        }
        // The HDMI, analog and TV lists all use createVirtualResolutionStatus, so the same names
        // give identical entries.
        if (refresh) {
        	resolutionHDMIListStatus = createVirtualResolutionStatus(paramName);
        	mResolutionHDMIListStatus = resolutionHDMIListStatus;
        }
        return resolutionHDMIListStatus; 
    }
	
	@Override
	public IpScalerListStatus getResolutionAnalogList(boolean refresh,
            List<String> paramName) {
        LogUtil.IN();
        IpScalerListStatus HDMIListStatus = null;
        if (mResolutionAnalogListStatus != null) {
        	HDMIListStatus = mResolutionAnalogListStatus;
        }
        if (refresh) {
        	HDMIListStatus = createVirtualResolutionStatus(paramName);
        	mResolutionAnalogListStatus = HDMIListStatus;
        }
        return HDMIListStatus; 
    }
	
	@Override
	public IpScalerListStatus getResolutionList(boolean refresh,
            List<String> paramName) {
        LogUtil.IN();
        IpScalerListStatus resolutionTVListStatus = null;
        if (mResolutionListStatus != null) {
        	resolutionTVListStatus = mResolutionListStatus;
        }
        if (refresh) {
        	resolutionTVListStatus = createVirtualResolutionStatus(paramName);
        	mResolutionListStatus = resolutionTVListStatus;
        }
        return resolutionTVListStatus; 
    }
	
	/**
	 * Eight known names get value "1" and any other name an empty value. The type is always 2, and
	 * slots are placed by indexOf as in the HDMI builder.
	 */
	private OutputSettingsStatus createVirtualOutputSettingsStatus(
			List<String> paramName) {
		ParamStatus[] tempParamStatus = new ParamStatus[paramName.size()];
		for (String string : paramName) {
			int index = paramName.indexOf(string);
			String setStr = "";
			if (string.equals("videoout")) {
				setStr = String.valueOf(1);
			} else if (string.equals("videomode")) {
				setStr = String.valueOf(1);
			} else if (string.equals("ipscaler")) {
				setStr = String.valueOf(1);
			} else if (string.equals("resolution")) {
				setStr = String.valueOf(1);
			} else if (string.equals("resanalog")) {
				setStr = String.valueOf(1);
			} else if (string.equals("reshdmi")) {
				setStr = String.valueOf(1);
			} else if (string.equals("progmode")) {
				setStr = String.valueOf(1);
			} else if (string.equals("aspect")) {
				setStr = String.valueOf(1);
			}
			ParamStatus paramStatus = new ParamStatus(string,2, setStr);
			tempParamStatus[index] = paramStatus;
		}
		return new OutputSettingsStatus(tempParamStatus);
	}

	@Override
	public IpScalerListStatus getIpScalerList(boolean refresh,
            List<String> paramName) {
        LogUtil.IN();
        IpScalerListStatus ipScalerListStatus = null;
        if (mIpScalerListStatus != null) {
        	ipScalerListStatus = mIpScalerListStatus;
        }
        if (refresh) {
        	ipScalerListStatus = createVirtualIpScalerListStatus(paramName);
        	mIpScalerListStatus = ipScalerListStatus;
        }
        return ipScalerListStatus; 
    }
	
	/**
	 * Every value is "1"; the type is 2 for the names "0" to "4" and 0 for any other name, so
	 * ["3", "12"] gives types 2 and 0.
	 */
	private IpScalerListStatus createVirtualIpScalerListStatus(
			List<String> paramName) {
		ParamStatus[] tempParamStatus = new ParamStatus[paramName.size()];
		for (String string : paramName) {
			int index = paramName.indexOf(string);
			int type = 0;
			if(string.equals("0") || string.equals("1") || string.equals("2") || string.equals("3") || string.equals("4")){
				type = 2;
			}
			String setStr = String.valueOf(1);
			ParamStatus paramStatus = new ParamStatus(string, type, setStr);
			tempParamStatus[index] = paramStatus;
		}
		return new IpScalerListStatus(tempParamStatus);
	}
	
	/**
	 * The type-2 names here are "2", "4", "7", "8" and "9", so ["4", "5"] gives types 2 and 0,
	 * both with value "1".
	 */
	private IpScalerListStatus createVirtualResolutionStatus(
			     List<String> paramName) {
			ParamStatus[] tempParamStatus = new ParamStatus[paramName.size()];
			for (String string : paramName) {
				int index = paramName.indexOf(string);
				int type = 0;
				if(string.equals("7") || string.equals("8") || string.equals("9") || string.equals("2") || string.equals("4")){
					type = 2;
				}
				String setStr = String.valueOf(1);
				ParamStatus paramStatus = new ParamStatus(string, type, setStr);
				tempParamStatus[index] = paramStatus;
			}
			return new IpScalerListStatus(tempParamStatus);
		}
		
	/**
	 * Results reach callers only through HdmiSetupListener callbacks, after handleMessage runs
	 * requestHdmiSetupImpl on the looper thread.
	 */
	@Override
	public void requestHdmiSetup(boolean refresh, List<String> paramName) {
		LogUtil.IN();
		sendMessage(REQUEST_STATUS_HDMISETUP, 0, 0, new MessageObjects(paramName, refresh));
	}

	@Override
	public void requestOutputSettings(boolean refresh, List<String> paramName) {
		LogUtil.IN();
		sendMessage(REQUEST_STATUS_OUTPUTSETTINGS, 0, 0, new MessageObjects(paramName, refresh));
	}
	
	@Override
	public void requestIpScalerList(boolean refresh, List<String> paramName) {
		LogUtil.IN();
		sendMessage(REQUEST_STATUS_IPSCALERLIST, 0, 0, new MessageObjects(paramName, refresh));
	}

	@Override
	void setRenderer(RendererInfo info) {
		LogUtil.IN();
		super.setRenderer(info);
	}

	@Override
	public void setHdmiSetup(ParamStatus paramStatus) {
		LogUtil.IN();
		String paramName = paramStatus.getParamName();
		sendMessage(SET_STATUS_HDMISETUP, paramStatus.getValueInt(),
				0, paramName);
	}

	@Override
	public void setOutputSettings(ParamStatus paramStatus) {
		String paramName = paramStatus.getParamName();
		sendMessage(SET_STATUS_OUTPUTSETTINGS, paramStatus.getValueInt(),
				0, paramName);
	}

	/**
	 * Runs under mLockObject. Each dispatched message gets its own connection timeout count around
	 * the switch. Requests carry MessageObjects, and sets carry a String name with the value in
	 * arg1.
	 */
	@Override
	public void handleMessage(Message msg) {
		// While the session is expired, every message except 21001 and 21003 (when nothing is
		// held) is stacked and a retry message 0 is posted one second later.
		synchronized (mLockObject) {
			boolean expired = getExpired();
			if (expired == true 
					&& msg.what != SET_RENDERER && !(msg.what == END_MONITORING && mMessageStack.isEmpty())) {
				// Message 0 is only the retry tick, so it is not stacked. The copy is needed
				// because the Looper recycles msg once handleMessage returns.
				if (msg.what != 0) {
					Message copyMsg = new Message();
					copyMsg.copyFrom(msg);
					mMessageStack.push(copyMsg);
					LogUtil.i("Message push to stack only : msg.what="
							+ msg.what);
				}
				sendEmptyMessageDelayed(0, 1000L);
				return;
			}
			if (msg.what != 0) {
				// The live message is pushed too, and the stack is replayed in order, then
				// cleared.
				mMessageStack.push(msg);
			}
			for (Message stackMsg : mMessageStack) {
				// While expired only the current message runs; the held ones wait.
				if (expired && stackMsg != msg) {
					continue;
				}
				DlnaManagerService.Connection connection = startConnectionTimeoutCount();
				switch (stackMsg.what) {
				case SET_RENDERER:
					setRendererImpl();
					break;
				case START_MONITORING:
					startStateMonitoringImpl();
					break;
				case END_MONITORING:
					endStateMonitoringImpl();
					break;
				case REQUEST_STATUS_HDMISETUP:
					requestHdmiSetupImpl((MessageObjects) stackMsg.obj);
					break;
				case REQUEST_STATUS_OUTPUTSETTINGS:
					requestOutputSettingsImpl((MessageObjects) stackMsg.obj);
					break;

				case REQUEST_STATUS_IPSCALERLIST:
					requestIpscalerListImpl((MessageObjects) stackMsg.obj);
					break;

				case SET_STATUS_HDMISETUP:
					setHdmiSetupImpl((String) stackMsg.obj, stackMsg.arg1);
					break;
				case SET_STATUS_OUTPUTSETTINGS:
					setOutputSettingsImpl((String) stackMsg.obj, stackMsg.arg1);
					break;

				default:
					break;
				}
				cancelConnectionTimeoutCount(connection);
			}
			// When expired, only msg leaves the stack, so held messages wait for a later retry;
			// otherwise all replayed messages are discarded.
			if (expired) {
				mMessageStack.remove(msg);
			} else {
				mMessageStack.clear();
			}
			return;
		}
	}

	/**
	 * With refresh false, listeners get whatever mHdmiSetupStatus holds, possibly null or the
	 * single entry left by setHdmiSetupImpl. Null listener entries are skipped.
	 */
	private void requestHdmiSetupImpl(MessageObjects obj) {
		LogUtil.IN();
		MessageObjects objects = obj;
		HdmiSetupStatus hdmiSetupStatus = mHdmiSetupStatus;
		if (objects.isRefresh()) {
			hdmiSetupStatus = createVirtualHdmiSetupStatus(objects
					.getParamNameList());
			mHdmiSetupStatus = hdmiSetupStatus;
		}
		synchronized (mHdmiSetupListeners) {
			for (HdmiSetupListener listener : mHdmiSetupListeners) {
				if (listener == null) {
					continue;
				}
				listener.onNotifyHdmiSetupStatusObtained(hdmiSetupStatus);
			}
		}
	}

	private void requestOutputSettingsImpl(MessageObjects obj) {
		LogUtil.IN();
		MessageObjects objects = obj;
		OutputSettingsStatus outputSettingsStatus = mOutputSettingsStatus;
		if (objects.isRefresh()) {
			outputSettingsStatus = createVirtualOutputSettingsStatus(objects
					.getParamNameList());
			mOutputSettingsStatus = outputSettingsStatus;
		}
		synchronized (mHdmiSetupListeners) {
			for (HdmiSetupListener listener : mHdmiSetupListeners) {
				if (listener == null) {
					continue;
				}
				listener.onNotifyOutputSettingsStatusObtained(outputSettingsStatus);
			}
		}
	}
	
	private void requestIpscalerListImpl(MessageObjects obj) {
		LogUtil.IN();
		MessageObjects objects = obj;
		IpScalerListStatus ipScalerListStatus = mIpScalerListStatus;
		if (objects.isRefresh()) {
			ipScalerListStatus = createVirtualIpScalerListStatus(objects
					.getParamNameList());
			mIpScalerListStatus = ipScalerListStatus;
		}
		synchronized (mHdmiSetupListeners) {
			for (HdmiSetupListener listener : mHdmiSetupListeners) {
				if (listener == null) {
					continue;
				}
				listener.onNotifyIpScalerListStatusObtained(ipScalerListStatus);
			}
		}
	}

	/**
	 * Left empty, so SET_RENDERER, START_MONITORING and END_MONITORING messages do nothing beyond
	 * their timeout count.
	 */
	private void setRendererImpl() {
	}

	private void startStateMonitoringImpl() {
	}

	private void endStateMonitoringImpl() {
	}

	/**
	 * Replaces the whole cached status with one type-2 entry, dropping other cached parameters. It
	 * then posts a non-refreshing request, handled in a later handleMessage pass, so listeners
	 * receive that entry.
	 */
	private void setHdmiSetupImpl(String paramname, int value) {
		LogUtil.d("Send SetHdmiSetupImpl paramname: " + paramname + ", value: " + value);
		ParamStatus[] tmpParamStatuses = new ParamStatus[1];
		ParamStatus paramStatus = new ParamStatus(paramname, 2, String.valueOf(value));
		tmpParamStatuses[0] = paramStatus;
		mHdmiSetupStatus = new HdmiSetupStatus(tmpParamStatuses);
		requestHdmiSetup(false, Collections.singletonList(paramname));
	}
	
	/**
	 * Output-settings counterpart: the cache becomes a single entry, and a non-refreshing request
	 * echoes it to listeners.
	 */
	private void setOutputSettingsImpl(String paramname, int value) {
		LogUtil.d("Send SetOutputSettingsImpl paramname: " + paramname + ", value: " + value);
		ParamStatus[] tmpParamStatuses = new ParamStatus[1];
		ParamStatus paramStatus = new ParamStatus(paramname, 2, String.valueOf(value));
		tmpParamStatuses[0] = paramStatus;
		mOutputSettingsStatus = new OutputSettingsStatus(tmpParamStatuses);
		requestOutputSettings(false, Collections.singletonList(paramname));
	}
	
	
}
