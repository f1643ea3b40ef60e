/*
 * Turns Wi-Fi connectivity broadcasts into a delayed disconnect event. A broadcast that finds
 * Wi-Fi down schedules a message for fifteen seconds later, and one that finds it up cancels that
 * message. When the message fires, the static listener, which all receiver instances share, is
 * told of the disconnect.
 */
package com.zendanor.remoteapp.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.DMUtil;

public class NetworkConnectionReceiver extends BroadcastReceiver {

	private static final int ON_NETWORK_DISCONNECTED = 1000;

	private static final int NETWORK_DISCONNECTED_DELAY = 15 * 1000;

	public interface NetworkConnectionChange {

		void onDisconnected();
	}

	static NetworkConnectionChange mListener;

	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case ON_NETWORK_DISCONNECTED:
				if (mListener != null) {
					mListener.onDisconnected();
				}
				break;

			default:
				break;
			}
		}
	};

	static public void setListener(NetworkConnectionChange listener) {

		mListener = listener;
	}

	static public void removeListener() {

		mListener = null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (DMUtil.isWifiConnectedWithManager(context)) {
			cancelTimer(ON_NETWORK_DISCONNECTED);
		} else {
			excuteTimer(ON_NETWORK_DISCONNECTED, NETWORK_DISCONNECTED_DELAY);
		}
	}

	private void excuteTimer(int msgId, int delay) {
		// The pending check keeps repeated down broadcasts from restarting the wait, so the delay
		// counts from the first one.
		if (!mHandler.hasMessages(msgId)) {
			Message msg = mHandler.obtainMessage();
			msg.what = msgId;
			mHandler.sendMessageDelayed(msg, delay);
		}
	}

	private void cancelTimer(int msgId) {
		if (mHandler.hasMessages(msgId)) {
			mHandler.removeMessages(msgId);
		}
	}

}
