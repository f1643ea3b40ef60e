/*
 * Forwards network-information events from DlnaManagerService to one listener on the thread that
 * created this object. Construction registers with the service and starts its monitoring; unInit
 * undoes both and silences the listener. Incoming callbacks are reposted through mHandler, and the
 * get and request calls pass straight to the service while it is still reachable.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.NetworkInformation;

import java.lang.ref.WeakReference;
import java.util.List;

public class NetworkInfoControl implements NetworkInfoListener {
	private static final int ON_STATUS_CHANGED = 13101;
	private static final int ON_STATUS_OBTAINED = 13102;

    /**
     * Created with the default Handler constructor, so it uses the Looper of the constructing
     * thread.
     */
    private final Handler mHandler = new EventHandler();
	/**
	 * Weak, so this object does not keep the service alive; once the service is collected, the
	 * calls below do nothing or return null.
	 */
	private WeakReference<DlnaManagerService> mService;
	private NetworkInfoListener mListener = null;

	private class EventHandler extends Handler {
		EventHandler() {
		}

		public void handleMessage(Message msg) {
	    	// Events still queued when unInit runs are dropped here.
	    	if (mListener == null)
	    	{
	    		return;
	    	}
	    	switch(msg.what)
	    	{
	    	case ON_STATUS_CHANGED:
	    	    mListener.onNotify((NetworkInformation)msg.obj);
	    		break;

	    	case ON_STATUS_OBTAINED:
	    	    mListener.onNotifyStatusObtained((NetworkInformation)msg.obj);
	    		break;
	    	}
	    }
	}

	NetworkInfoControl(DlnaManagerService service, NetworkInfoListener listener)
	{
		this.mService = new WeakReference<DlnaManagerService>(service);
		this.mListener = listener;

		service.addNetworkInfoListener(this);
		service.startNetworkInfoStateMonitoring();
	}

	public void unInit()
	{
		if (mListener != null)
		{
			mListener = null;
		}

		DlnaManagerService dms = mService.get();
		if (dms != null)
		{
			// Ends monitoring before removing itself, reversing the order set up in the
			// constructor.
			dms.endNetworkInfoStateMonitoring();
			dms.removeNetworkInfoListener(this);
		}
	}

	public NetworkInformation getNetworkInformation(List<String> paramNameList, boolean isProgress)
	{
		DlnaManagerService dms = mService.get();
		if (dms != null)
		{
			return dms.getNetworkInformation(paramNameList, isProgress);
		}
		return null;
	}

	public void requestNetworkInformation(List<String> paramNameList, boolean isProgress)
	{
		DlnaManagerService dms = mService.get();
		if (dms != null)
		{
			dms.requestNetworkInformation(paramNameList, isProgress);
		}
	}

    private void sendMessage(int what, int arg1, int arg2, Object obj)
    {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }


	/**
	 * May be called on any thread; the event is delivered later on mHandler's thread.
	 */
	@Override
	public void onNotify(NetworkInformation statusList) {
        sendMessage(ON_STATUS_CHANGED, 0, 0, statusList);
	}

	@Override
	public void onNotifyStatusObtained(NetworkInformation statusList) {
		sendMessage(ON_STATUS_OBTAINED, 0, 0, statusList);
	}
}
