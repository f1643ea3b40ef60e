package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.BalanceStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Connects one BalanceListener to the service and moves service callbacks onto the thread of the
 * Handler created here.
 */
public class BalanceControl implements BalanceListener {

	/**
	 * Weak reference so this control does not keep the service alive; every call checks for a
	 * cleared reference first.
	 */
	private WeakReference<DlnaManagerService> mService;
	private BalanceListener mListener = null;

	private final static int ON_STATUS_CHANGED     = 13101;
	private final static int ON_STATUS_OBTAINED    = 13102;

	BalanceControl(DlnaManagerService service,BalanceListener listener)
	{
		mService = new WeakReference<DlnaManagerService>(service);
		mListener = listener;

		// Registering and starting monitoring in the constructor means each instance must be
		// paired with unInit.
		service.addNetworkBalanceListener(this);
        service.startBalanceStateMonitoring();
	}

	public void unInit(){
		if(mListener != null){
			// Clearing the listener first makes any messages still queued in mHandler be dropped.
			mListener = null;
		}

		DlnaManagerService service = mService.get();
		if(service != null) {
			service.endBalanceStateMonitoring();
			service.removeNetworkBalanceListener(this);
		}
	}

    /**
     * Gets the network balance status.
     * @param paramNameList Parameter names to get the status of.
     * @param refresh Whether the status should be obtained anew.
     * @return BalanceStatus, or null if the service is gone
     */
    public BalanceStatus getNetworkBalance(List<String> paramNameList, boolean refresh){
        DlnaManagerService service = mService.get();
    	if(service != null) {
    		return service.getBalance(paramNameList, refresh);
    	} else {
    		return null;
    	}
    }
    
    /**
     * Requests the network balance status.
     * @param paramNameList Parameter names to get the status of.
     * @param refresh Whether the status should be obtained anew.
     */
    public void requestNetworkBalance(List<String> paramNameList, boolean refresh){

    	DlnaManagerService service = mService.get();
    	if(service != null) {
    		service.requestBalance(paramNameList, refresh);
    	}
    }
    
    /**
     * Sets the balance.
     * @param balance Parameter to set
     */
    public void setBalance( ParamStatus balance){
        DlnaManagerService service = mService.get();
    	if(service != null) {
			service.setBalance(balance);
    	}
    }

	/**
	 * Forwards a status change to the listener.
	 * @param status Status the manager has
	 */
	@Override
	public void onNotify(BalanceStatus status) {
		// Posting through mHandler means the listener runs on this handler's thread, not on the
		// caller's.
		sendMessage(ON_STATUS_CHANGED, 0, 0, status);
	}

	/**
	 * Forwards an obtained status to the listener.
	 * @param status Status the manager has
	 */
	@Override
	public void onNotifyStatusObtained(BalanceStatus status) {
		sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
	}

	private void sendMessage(int what, int arg1, int arg2, @SuppressWarnings("rawtypes") Object data) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = data;
		mHandler.sendMessage(msg);
	}

	/**
	 * Built on the thread that creates this control, which needs a Looper.
	 */
	private final Handler mHandler = new EventHandler();

	private class EventHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			// The listener may already have been cleared by unInit after the message was queued.
			if(mListener == null){
				return;
			}

			switch (msg.what) {
				case ON_STATUS_CHANGED:
					mListener.onNotify((BalanceStatus)msg.obj);
					break;
				case ON_STATUS_OBTAINED:
					mListener.onNotifyStatusObtained((BalanceStatus) msg.obj);
					break;
				default:
					break;
			}
		}
	}
}
