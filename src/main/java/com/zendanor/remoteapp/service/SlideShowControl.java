/*
 * Forwards slide-show notifications from DlnaManagerService to a single client listener,
 * re-posting each callback through EventHandler so the client receives it on that handler's looper
 * thread. The constructor registers this object with the service and can start monitoring at once.
 * unInit clears the client listener, ends monitoring and unregisters. The service is held through
 * a WeakReference, so each request is passed on only while the service object is still reachable;
 * otherwise getSlideShow returns null and the others do nothing.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SlideShowStatus;

import java.lang.ref.WeakReference;
import java.util.List;

/**.<br>
 * SlideShowのハンドラ。<br>
 */
public class SlideShowControl implements SlideShowListener{

    /**
     * Message codes that tell EventHandler which listener callback to invoke.
     */
    private static final int ON_STATUS_CHANGED = 1;
    private static final int ON_STATUS_OBTAINED = 2;

    /**.<br>
     * 通知を受け取るハンドラ。
     */
    private final Handler mHandler = new EventHandler();

    private WeakReference<DlnaManagerService> mService 	= null;
    private SlideShowListener mListener 							= null;

	/**
	 * mHandler is created by the no-argument Handler constructor during field initialization. The
	 * constructing thread must therefore have a Looper, and notifications are delivered on that
	 * thread.
	 */
	SlideShowControl(DlnaManagerService service, SlideShowListener listener, boolean isAutoStart) {
        mService = new WeakReference<DlnaManagerService>(service);
        this.mListener = listener;
        service.addSlideShowListener(this);
        if(isAutoStart) {
        	service.startSlideShowMonitoring();
        }
    }

	/**
	 * Clearing mListener first means notifications still queued in mHandler are discarded when
	 * they are handled.
	 */
	public void unInit() {
        if(mListener != null) {
            mListener = null;
        }
    	DlnaManagerService service = mService.get();
    	if(service != null) {
        	service.endSlideShowMonitoring();
        	service.removeSlideShowListener(this);
    	}
	}

	/**
	 * スライドショーの状態の監視を開始する。<br>
	 * 取得結果は SlideShowListener.onNotify()へ返される
	 */
	public void startMonitoring() {
		DlnaManagerService service = ((mService != null) ? mService.get() : null);
		if(service != null){
			service.startSlideShowMonitoring();
        }
	}

	/**
	 * スライドショー状態の監視を停止する<br>
	 */
	public void stopMonitoring() {
		DlnaManagerService service = ((mService != null) ? mService.get() : null);
		if(service != null){
			service.endSlideShowMonitoring();
        }
	}

	/**
	 * 指定したスライドショーの各パラメータの値を取得する<br>
	 * @param paramNameList
	 * @param force
	 * @return スライドショーの状態、またはnull
	 */
	public SlideShowStatus getSlideShow(List<String> paramNameList, boolean force) {
		SlideShowStatus status = null;
		DlnaManagerService service = mService.get();
		if(service != null){
			// force and the returned value are passed straight through. Null comes back when the
			// service is gone or when the service itself returns null.
			status = service.getSlideShow(paramNameList, force);
        }
		return status;
	}

	/**
	 * 指定したスライドショーのパラメータの値を取得する<br>
	 * 取得結果はListenerのコールバックに返す<br>
	 * @param paramNameList
	 * @param refresh
	 */
	public void requestSlideShow(List<String> paramNameList, boolean refresh) {
		DlnaManagerService service = mService.get();
		if(service != null){
			service.requestSlideShow(paramNameList, refresh);
        }
	}

	/**
	 * スライドショーのパラメータを設定する<br>
	 * @param status
	 */
	public void setSlideShow(ParamStatus status) {
		DlnaManagerService service = mService.get();
		if(service != null){
			service.setSlideShow(status);
        }
	}

	/**
     * メッセージを送信する。
     * @param what メッセージID
     * @param arg1 int型パラメーター
     * @param arg2 int型パラメーター
     * @param obj object型パラメーター
     */
    private void sendMessage(int what, int arg1, int arg2, Object obj) {
        // obtainMessage takes a message from the shared pool with its target already set to
        // mHandler.
        Message m = mHandler.obtainMessage();
        m.what = what;
        m.arg1 = arg1;
        m.arg2 = arg2;
        m.obj = obj;
        mHandler.sendMessage(m);
    }

	@Override
	public void onNotify(SlideShowStatus status) {
        // Whatever thread calls this, posting defers the client call to mHandler's thread.
        sendMessage(ON_STATUS_CHANGED , 0, 0, status);
	}

	@Override
	public void onNotifyStatusObtained(SlideShowStatus status) {
        sendMessage(ON_STATUS_OBTAINED , 0, 0, status);
	}

	/**
	 * メッセージ処理を行う。
	 */
	private class EventHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
	        if(mListener == null) {
	            return;
	        }

	    switch (msg.what) {
	        case ON_STATUS_CHANGED: {
	        	SlideShowStatus status = (SlideShowStatus) msg.obj;
	        	mListener.onNotify(status);
	            break;
	        }
	        case ON_STATUS_OBTAINED: {
	        	SlideShowStatus status = (SlideShowStatus) msg.obj;
	        	mListener.onNotifyStatusObtained(status);
	            break;
	        }
	        default:
	        	break;
	        }
	    }
	}
}
