/*
 * Callback contract for NET/USB state changes, plus shared integer constants: five notification
 * kinds numbered 0 to 4, command ids 300 to 303, a USB switch OK/NG pair and front/rear USB port
 * values. NetUsbControl implements it to receive service events and passes each call on to another
 * implementation on its handler thread.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;

public interface NetUsbListener {	
	public static final int PLAY_STATUS_KEY = 0;
	public static final int MODE_STATUS_KEY = 1;
	public static final int ART_KEY = 2;
	public static final int NET_P_KEY = 3;
	public static final int PLAY_CONTENTS_KEY = 4;
		
	public static final int COMMAND_FAVORITES = 300;
	public static final int COMMAND_PLAYER = 301;
	public static final int COMMAND_GO_TO_PLAYVIEW = 302;
    public static final int COMMAND_CURSOR = 303;

	public static final int SET_USB_SWITCH_OK = 0;
	public static final int SET_USB_SWITCH_NG = 1;
	
	public static final int USB_PORT_STATUS_FRONT = 0;
	public static final int USB_PORT_STATUS_REAR  = 1;
	
	void onNotify(int kind, int value);
	void onNotify(int kind, boolean value);	
	void onNotifyStatusObtained(NetUsbStatus status);
	void onNotify(String[] key, String[] value);
	void onCommandFinished(int commandId);
	void onNotifyNetworkStatus(NetworkStatus status);
}
