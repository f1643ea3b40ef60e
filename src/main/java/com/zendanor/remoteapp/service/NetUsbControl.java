/*
 * Connects a DlnaManagerService to one NetUsbListener. Playback, cursor, search, favorites and
 * USB-port calls go out to the service. Service callbacks come back through a Handler, so the
 * listener receives them on the thread that built this object. The constructor registers this
 * object with the service and starts state monitoring, and unInit clears the listener and undoes
 * that registration. The service is held weakly, so each forwarding call checks it first and does
 * nothing, or returns a fallback value, once it has been collected.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.vtuner.ControlvTuner;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class NetUsbControl implements NetUsbListener {
	/**
	 * Message codes for sendMessage. Each maps to one listener callback in EventHandler, and they
	 * only need to differ from one another within this handler.
	 */
	private static final int ON_INT_VALUE_CHANGED = 2101;
	private static final int ON_BOOLEAN_VALUE_CHANGED = 2102;
	private static final int ON_STATUS_OBTAINED = 2103;
	private static final int ON_FLAG_LINE_CHANGED = 2104;
	private static final int ON_COMMAND_FINISHED = 2105;
    private static final int ON_NETWORK_STATUS = 2106;
	
	/**
	 * Weak, so this control does not keep the service alive. Every use must null-check the result
	 * of get().
	 */
	private WeakReference<DlnaManagerService> mService = null;
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * running the constructor, and that thread must have one.
	 */
	private final EventHandler mHandler = new EventHandler();
	
	private NetUsbListener mNetUsbListener = null;

	/**
	 * The listener is stored before the service is given this object, so it is already set by the
	 * time the service can call back.
	 */
	NetUsbControl(DlnaManagerService service, NetUsbListener listener) {
		mService = new WeakReference<DlnaManagerService>(service);
		mNetUsbListener = listener;
		
		service.addNetUsbListener(this);
		service.startNetUsbStateMonitoring();		
	}
	
	/**
	 * The listener is cleared first, so messages still queued in mHandler are dropped by
	 * handleMessage rather than delivered. Service-side teardown is skipped if the service has
	 * already been collected.
	 */
	public void unInit() {
		if (mNetUsbListener != null) {
			mNetUsbListener = null;
		}
		
		DlnaManagerService service = mService.get();		
		if (service != null) {
			service.endBrowseScrollMonitoring();
			service.endNetUsbStateMonitoring();
			service.removeNetUsbListener(this);
		}
	}
	
	public void startBrowseScrollMonitoring(String deviceUdn, int start) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.startBrowseScrollMonitoring(deviceUdn, start);
		}		
	}
	
	public void endBrowseScrollMonitoring() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.endBrowseScrollMonitoring();
		}		
	}
	
	public void requestNetUsbStatus() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestNetUsbStatus();
		}		
	}
	
	public int getUsbPortStatus() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.getUsbPortStatus();
		}
		
		// -1 is the fallback when the service has been collected.
		return -1;		
	}
	
	public int getSpotifyAccEnter() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.netUsbGetSpotifyAccEnter();
		}
		
		return -1;
	}
	
	public void setvTunerPlay(String station_id,String bit_rate,String mediaType) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.netUsbSetvTunerPlay(station_id,bit_rate,mediaType);
		}
	}

	public void playPause(boolean isDirect) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.netUsbPlayPause(isDirect);
		}		
	}
	
	public void playPause2() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.netUsbPlayPause2();
		}		
	}
	
	public void play(boolean isDirect) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.netUsbPlay(isDirect);
		}		
	}
	
	public void pause(boolean isDirect) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.netUsbPause(isDirect);
		}		
	}	
	
	public void stop(boolean isDirect) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.netUsbStop(isDirect);
		}		
	}
	
	public void skip(int delta, boolean isDirect) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.netUsbSkip(delta, isDirect);
		}		
	}
	
	public void startFwd() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.netUsbStartFwd();
		}		
	}
	
	public void startRwd() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.netUsbStartRwd();
		}		
	}
	
	public void endFwdRwd() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.netUsbEndFwdRwd();
		}		
	}
	
	public void repeat(boolean isDirect) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.netUsbRepeat(isDirect);
		}		
	}
	
	public void shuffle(boolean isDirect) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.netUsbShuffle(isDirect);
		}		
	}

	public void cursor(int kind) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.netUsbCursor(kind);
		}		
	}	
	
	public void cursor(int kind, boolean isInstant) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.netUsbCursor(kind, isInstant);
		}		
	}

	/**
	 * Unlike cursor(kind), this calls the service's cursor method with a fixed false flag instead
	 * of a netUsb-prefixed method.
	 */
	public void directCursor(int direction) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.cursor(direction, false);			
		}
	}	
	
	public void page(int kind) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.netUsbPage(kind);
		}		
	}
	
	public int favorites() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.netUsbFavorites();
		}
		
		// The fallback here is 0, not -1 as in the other int getters.
		return 0;		
	}	
	
	public void home() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.netUsbHome();
		}		
	}

	public void searchByCharacter(String character) {
		DlnaManagerService service = mService.get();

		if (service != null) {
			service.netUsbSearchByCharacter(character);
		}
	}
	
	public void TextSearchStart() {
		DlnaManagerService service = mService.get();

		if (service != null) {
			service.netUsbTextSearchStart();
		}
	}
	
	public void sendPopupOkCancel(boolean isOk, String index, String mode) {
		DlnaManagerService service = mService.get();

		if (service != null) {
			service.netUsbsendPopupOkCancel(isOk, index, mode);
		}
	}
	
	/**
	 * After a hand-off to the service, this blocks the calling thread for 250 ms before returning
	 * the service's result. If the service is gone it returns -1 at once without sleeping. An
	 * interrupt cuts the pause short and is only printed, so the thread's interrupt flag is not
	 * restored.
	 */
	public int setChangeUsbPort() {
		DlnaManagerService service = mService.get();
		int ret = -1;

		if (service != null) {
			ret = service.setChangeUsbPort();
			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	public void stop_stop_cursor(int kind) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.stop_stop_cursor(kind);
		}		
	}
	
	public void setGoToPlayView() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			// This always passes false to the service.
			service.setGoToPlayView(false);
		}		
	}
	
	public void toggleIPodOperationMode() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.toggleIPodOperationMode();
		}		
	}
	
	public void setScrollPosition(int position) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setScrollPosition(position);
		}		
	}
	
	public void sendFilteredFavorite(int favorite) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.sendFilteredFavorite(favorite);
		}
	}
	
	/**
	 * Like the other object getters below, this returns null once the service is gone, so callers
	 * must handle null.
	 */
	public String[] requestFilteredFavorite(String udn, int[] favorites) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.requestFilteredFavorite(udn, favorites);
		}
		return null;
	}
	
	public void setVTunerHistory(Stack<ControlvTuner.StackItem> history) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setVTunerHistory(history);
		}
	}
	
	public Stack<ControlvTuner.StackItem> getVTunerHistory() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.getVTunerHistory();
		}
		
		return null;
	}
	
	public NetUsbStatus getNetUsbStatus() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.getNetUsbStatus();
		}
		
		return null;
	}
	
 	
	/**
	 * Packs a callback into a pooled Message: arg1 and arg2 carry int payloads and obj carries
	 * anything else. Sending is asynchronous, so the listener runs later on the handler's thread,
	 * not on the caller's thread.
	 */
	private void sendMessage(int what, int arg1, int arg2, Object object) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = object;
		
		mHandler.sendMessage(msg);
	}
	
	
	@Override
	public void onNotify(int kind, int value) {
		sendMessage(ON_INT_VALUE_CHANGED, kind, value, null);		
	}

	@Override
	public void onNotify(int kind, boolean value) {
		// The boolean is autoboxed into obj and unboxed by the cast in handleMessage. arg2 is
		// unused.
		sendMessage(ON_BOOLEAN_VALUE_CHANGED, kind, 0, value);		
	}
	
	@Override
	public void onNotifyStatusObtained(NetUsbStatus status) {
		sendMessage(ON_STATUS_OBTAINED, 0, 0, status);		
	}

	@Override
	public void onNotify(String[] key, String[] value) {
		// Both arrays travel as one two-element array, with keys at index 0 and values at index 1.
		// Only references are stored, so any change the caller makes to them before delivery is
		// what the listener sees.
		sendMessage(ON_FLAG_LINE_CHANGED, 0, 0, new String[][] {key, value});		
	}

	@Override
	public void onCommandFinished(int commandId) {
		sendMessage(ON_COMMAND_FINISHED, commandId, 0, null);
	}
	
	@Override
	public void onNotifyNetworkStatus(NetworkStatus status) {
		sendMessage(ON_NETWORK_STATUS, 0, 0, status);
	}
	
	
	
	/**
	 * As a non-static inner class, this reads mNetUsbListener from the enclosing control when a
	 * message is delivered, not when it was sent.
	 */
	private class EventHandler extends Handler {	
		
		@Override
		public void handleMessage(Message msg) {
			
			// After unInit, or when the control was built with a null listener, every queued
			// message is thrown away here.
			if (mNetUsbListener == null) {
				return;
			}
			
			switch (msg.what) {
				// Each case reverses the packing done in the matching callback method above. For
				// example, onNotify(3, 7) arrives as arg1=3, arg2=7.
				case ON_INT_VALUE_CHANGED:
					mNetUsbListener.onNotify(msg.arg1, msg.arg2);
					break;
					
				case ON_BOOLEAN_VALUE_CHANGED:
					mNetUsbListener.onNotify(msg.arg1, (Boolean) msg.obj);
					break;
					
				case ON_STATUS_OBTAINED:
					mNetUsbListener.onNotifyStatusObtained((NetUsbStatus) msg.obj);
					break;
					
				case ON_FLAG_LINE_CHANGED:
					String[][] strings = (String[][]) msg.obj;
					mNetUsbListener.onNotify(strings[0], strings[1]);					
					break;
					
				case ON_COMMAND_FINISHED:
					mNetUsbListener.onCommandFinished(msg.arg1);
					break;
					
				case ON_NETWORK_STATUS:
					mNetUsbListener.onNotifyNetworkStatus((NetworkStatus) msg.obj);
					
				// Unknown codes are ignored.
				default:
					break;
			}
		}
	}

}
