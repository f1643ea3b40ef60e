package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.CdRStatus;

import java.lang.ref.WeakReference;

/**
 * This class helps applications control the CD-R device.
 * This class must be used as following steps.
 * 1. Make an instance of the class.
 * 2. Perform various player actions.
 * 3. Notifications will be replied in a callback method.
 * @see CdRListener
 *
 */
public class CdRControl implements CdRListener{
	
	/**
	 * The constant indicating this command is to change from current folder to previous folder.
	 */
	public static final int FOLDER_MINUS = 0;
	
	/**
	 * The constant indicating this command is to change from current folder to next folder.
	 */
	public static final int FOLDER_PLUS = 1;
	
	/**
	 * The constant indicating this command is to switch on the folder change mode 
	 */
	public static final int FOLDER_MODE_ON = 2;
	
	/**
	 * The constant indicating this command is to switch off the folder change mode 
	 */
	public static final int FOLDER_MODE_OFF = 3;
	
	/**
	 * Private message codes for the internal handler; they only need to be distinct from one
	 * another within this class.
	 */
	private static final int ON_INT_VALUE_CHANGED = 3101;
	private static final int ON_BOOLEAN_VALUE_CHANGED = 3102;
	private static final int ON_STRING_VALUE_CHANGED = 3103;
	private static final int ON_STATUS_OBTAINED = 3104;
	
	/**
	 * The Handler is created with the calling thread's Looper, so the constructor must run on a
	 * Looper thread, and every listener callback is delivered on that thread.
	 */
	private final Handler mHandler = new EventHandler();	// delivers callbacks on the creating thread
	private CdRListener mCdRListener = null;
	/**
	 * Held weakly so this control does not keep the service alive; every request does nothing once
	 * the service has been collected.
	 */
	private WeakReference<DlnaManagerService> mService;
	
	CdRControl(DlnaManagerService service, CdRListener listener) {
		super();
		mService = new WeakReference<DlnaManagerService>(service);
		mCdRListener = listener;
		// Registers before monitoring starts, so notifications produced by the start reach this
		// instance.
		service.addCdRListener(this);
		service.startCdRStateMonitoring();
	}
	
	/**
	 * Destroys the instance, put this method into onDestroy of the Activity
	 * 
	 */
	public void unInit() {
		// The listener is cleared first so no callbacks reach the caller during or after teardown,
		// even when the service is already gone.
		if (mCdRListener != null) {
			mCdRListener = null;
		}
		DlnaManagerService service = mService.get();
		if(service != null) {
			// Each control starts monitoring once in its constructor, so unInit must be called
			// exactly once to balance it.
			service.endCdRStateMonitoring();
			service.removeCdRListener(this);
		}
	}
	
	/**
	 * Requests current status of the CD-R. The status will be replied by callback method.
	 * 
	 * @see CdRListener#onNotifyStatusObtained(CdRStatus)
	 */
	public void requestCdRStatus() {
		DlnaManagerService service = mService.get();
		if(service != null) {
			service.requestCdRStatus();
		}
	}
	
	/**
	 * Plays the track
	 */
	public void play() {
		DlnaManagerService service = mService.get();
		if(service != null) {
			service.cdrPlay();
		}
	}
	
	/**
	 * Pauses the track
	 */
	public void pause() {
		DlnaManagerService service = mService.get();
		if(service != null) {
			service.cdrPause();
		}
	}
	
	/**
	 * Stops the track
	 */
	public void stop() {
		DlnaManagerService service = mService.get();
		if(service != null) {
			service.cdrStop();
		}
	}
	
	/**
	 * Backward and forward skip
	 * @param backward if backward, set value 1, otherwise, set 0
	 */
	public void skip(int backward) {
		DlnaManagerService service = mService.get();
		if(service != null) {
			service.cdrSkip(backward);
		}
	}
	
	/**
	 * Eject disc as if pressed eject button
	 */
	public void eject() {
		DlnaManagerService service = mService.get();
		if(service != null) {
			service.cdrEject();
		}
	}
	
	/**
	 * Change the repeat state of a disc
	 */
	public void repeat() {
		DlnaManagerService service = mService.get();
		if(service != null) {
			service.cdrRepeat();
		}
	}
	
	/**
	 * Change the random status of a disc
	 */
	public void random() {
		DlnaManagerService service = mService.get();
		if(service != null) {
			service.cdrRandom();
		}
	}
	
	/**
	 * Change folder state. Either switch on or off folder mode. Or move up or down within a folder
	 * @param value selects from constants: {@link #FOLDER_MINUS}, {@link #FOLDER_PLUS}, {@link #FOLDER_MODE_ON}, {@link #FOLDER_MODE_OFF}.
	 * @see #FOLDER_MINUS FOLDER_MINUS
	 * @see #FOLDER_PLUS FOLDER_PLUS
	 * @see #FOLDER_MODE_ON FOLDER_MODE_ON
	 * @see #FOLDER_MODE_OFF FOLDER_MODE_OFF
	 */
	public void folder(int value) {
		DlnaManagerService service = mService.get();
		if(service != null) {
			service.cdrFolder(value);
		}
	}
	
	/**
	 * Enter a folder, or play a track in a folder
	 */
	public void enter() {
		DlnaManagerService service = mService.get();
		if(service != null) {
			service.cdrEnter();
		}
	}
	
	/**
	 * Go forward or backward a track
	 * @param forward if forward, set value 1, otherwise, set 0
	 */
	public void menualSearch(int forward) {
		DlnaManagerService service = mService.get();
		if(service != null) {
			service.cdrMenualSearch(forward);
		}
	}
	
	
	/**
	 * 0-9 numeric key
	 * @param ten numeric key number (0-9)
	 */
	public void sendTenKey(int ten) {
		DlnaManagerService service = mService.get();
		if(service != null) {
			service.cdrSendTenKey(ten);
		}
	}
	
	private void sendMessage(int what, int arg1, int arg2, Object obj) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}
	
	@Override
	public void onNotify(int key, int value) {
		sendMessage(ON_INT_VALUE_CHANGED, key, value, null);
	}

	@Override
	public void onNotify(int key, boolean value) {
		sendMessage(ON_BOOLEAN_VALUE_CHANGED, key, 0, value);
	}

	@Override
	public void onNotify(int key, String value) {
		sendMessage(ON_STRING_VALUE_CHANGED, key, 0, value);
	}
	
	@Override
	public void onNotifyStatusObtained(CdRStatus status) {
		sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
	}
	
	private class EventHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// After unInit clears the listener, messages still queued are dropped here rather than
			// delivered.
			if (mCdRListener == null)
				return;
			switch (msg.what) {
				case ON_STATUS_OBTAINED:
					mCdRListener.onNotifyStatusObtained((CdRStatus) msg.obj);
					break;
				case ON_INT_VALUE_CHANGED:
					mCdRListener.onNotify(msg.arg1, msg.arg2);
					break;
				case ON_BOOLEAN_VALUE_CHANGED:
					// Boolean and String values travel in msg.obj because Message.arg1 and arg2
					// hold only ints; the key always travels in arg1.
					mCdRListener.onNotify(msg.arg1, ((Boolean) msg.obj).booleanValue());
					break;
				case ON_STRING_VALUE_CHANGED:
					mCdRListener.onNotify(msg.arg1, (String) msg.obj);
					break;
			}
		}
	}
}
