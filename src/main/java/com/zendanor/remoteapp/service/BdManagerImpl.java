/*
 * Turns remote-control calls for the current renderer into queued messages, then runs each one in
 * handleMessage, which calls one native method per command. Each public command method only logs
 * and queues a message: the what code names the command, and arg1 or obj carries its parameter.
 * handleMessage holds mLockObject and maps the code to a private worker, which reads the current
 * renderer and passes its UDN plus mSettingControl.getOtherSettings(renderer, 1) to native code.
 * Every handled message sits between startConnectionTimeoutCount and cancelConnectionTimeoutCount,
 * and while getExpired() is true every message except SET_RENDERER is dropped, not retried.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.settings.SettingControl;

/* package */ final class BdManagerImpl extends AbsBdManagerImpl {

	/* package */ BdManagerImpl(Looper looper) {
		// The field initializer that sets mSettingControl to null runs right after this super call
		// and before the body below, so the SettingControl assignment is the value that remains.
		super(looper);

		// get Setting Control
		mSettingControl = SettingControl.getInstance();
	}

	@Override
	/* package */ void setRenderer(RendererInfo renderer) {
		LogUtil.IN();
		// The renderer is stored in the superclass at once, on the caller's thread. The queued
		// SET_RENDERER reaches setRendererImpl, whose body is empty, so the message does no work
		// beyond its timeout bracket.
		super.setRenderer(renderer);
		sendMessage(SET_RENDERER, 0, 0, null);
	}
	
	@Override
	/* package */ void bdCommand(BdControl.BdCommand command,boolean repeat) {
		LogUtil.IN();
		// The command string is built now, on the caller's thread, from the renderer current at
		// call time. With no renderer nothing is queued, so the command is lost rather than
		// deferred.
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			String str = command.getBdCommand(mSettingControl.getOtherSettings(renderer,1));
			Object object;
			// A repeated command gets the letter L appended, so a command string "X" is queued as
			// "XL"; bdCommandImpl hands the string to native code unchanged.
			if(repeat){
				object = str + "L";
			}else{
				object = str;
			}
			// Sent as msg.obj and cast back to String in handleMessage, so obj must stay a String.
			sendMessage(BD_COMMAND, 0, 0, object);
		}
	}

	@Override
	/* package */ void play() {
		LogUtil.IN();
		sendMessage(PLAY, 0, 0, null);
	}

	@Override
	/* package */ void pause() {
		LogUtil.IN();
		sendMessage(PAUSE, 0, 0, null);
	}

	@Override
	/* package */ void stop() {
		LogUtil.IN();
		sendMessage(STOP, 0, 0, null);
	}

	@Override
	/* package */ void skip(int direction) {
		LogUtil.IN();
		// The direction travels in arg1 and reaches JNI_skip unchanged.
		sendMessage(SKIP, direction, 0, null);
	}

	@Override
	/* package */ void cursor(int direction) {
		LogUtil.IN();
		sendMessage(CURSOR, direction, 0, null);
	}

	@Override
	/* package */ void menuOnOff() {
		LogUtil.IN();
		sendMessage(MENU_ON_OFF, 0, 0, null);
	}

	@Override
	/* package */ void enter() {
		LogUtil.IN();
		sendMessage(ENTER, 0, 0, null);
	}

	@Override
	/* package */ void audio() {
		LogUtil.IN();
		sendMessage(AUDIO, 0, 0, null);
	}

	@Override
	/* package */ void subTitle() {
		LogUtil.IN();
		sendMessage(SUB_TITLE, 0, 0, null);
	}

	@Override
	/* package */ void power(int power) {
		LogUtil.IN();
		// The power value travels in arg1 as given.
		sendMessage(POWER, power, 0, null);
	}

	@Override
	/* package */ void openClose() {
		LogUtil.IN();
		sendMessage(OPEN_CLOSE, 0, 0, null);
	}

	@Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
        	// While expired, everything but SET_RENDERER returns here and is discarded, so
        	// commands issued in that period never reach native code.
        	if((getExpired()) && (msg.what != SET_RENDERER)) {
        		return;
        	}
			// A timeout count is opened for each handled message and closed after the switch,
			// including for unknown codes that fall to default.
			DlnaManagerService.Connection connection = startConnectionTimeoutCount();
            switch (msg.what) {
            case SET_RENDERER:
            	setRendererImpl(connection);
            	break;
            case BD_COMMAND:
            	bdCommandImpl(connection, (String)msg.obj);
            	break;
            case PLAY:
            	playImpl(connection);
            	break;
            case PAUSE:
            	pauseImpl(connection);
            	break;
            case STOP:
            	stopImpl(connection);
            	break;
            case SKIP:
            	skipImpl(connection, msg.arg1);
            	break;
            case CURSOR:
            	cursorImpl(connection, msg.arg1);
            	break;
            case MENU_ON_OFF:
            	menuOnOffImpl(connection);
            	break;
            case ENTER:
            	enterImpl(connection);
            	break;
            case AUDIO:
            	audioImpl(connection);
            	break;
            case SUB_TITLE:
            	subTitleImpl(connection);
            	break;
            case POWER:
            	powerImpl(connection, msg.arg1);
            	break;
            case OPEN_CLOSE:
            	openCloseImpl(connection);
            	break;
            default:
            	break;
            }
            cancelConnectionTimeoutCount(connection);
        }
	}
	
	private void setRendererImpl(DlnaManagerService.Connection connection) {
		
	}

	private void bdCommandImpl(DlnaManagerService.Connection connection, String command) {
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			// The renderer is read again at handling time, so the UDN used here can differ from
			// the renderer whose settings built the command string.
			JNI_bdCommand(renderer.getUdn(), command);
		}
	}
	
	private void playImpl(DlnaManagerService.Connection connection) {
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			// The setting value is read at handling time and passed as the native bd_zone
			// argument.
			JNI_play(renderer.getUdn(),mSettingControl.getOtherSettings(renderer,1));
		}
	}

	private void pauseImpl(DlnaManagerService.Connection connection) {
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			JNI_pause(renderer.getUdn(),mSettingControl.getOtherSettings(renderer,1));
		}
	}

	private void stopImpl(DlnaManagerService.Connection connection) {
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			JNI_stop(renderer.getUdn(),mSettingControl.getOtherSettings(renderer,1));
		}
	}

	private void skipImpl(DlnaManagerService.Connection connection, int direction) {
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			JNI_skip(renderer.getUdn(), direction,mSettingControl.getOtherSettings(renderer,1));
		}
	}

	private void cursorImpl(DlnaManagerService.Connection connection, int direction) {
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			JNI_cursor(renderer.getUdn(), direction,mSettingControl.getOtherSettings(renderer,1));
		}
	}

	private void menuOnOffImpl(DlnaManagerService.Connection connection) {
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			JNI_menuOnOff(renderer.getUdn(),mSettingControl.getOtherSettings(renderer,1));
		}
	}

	private void enterImpl(DlnaManagerService.Connection connection) {
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			JNI_enter(renderer.getUdn(),mSettingControl.getOtherSettings(renderer,1));
		}
	}

	private void audioImpl(DlnaManagerService.Connection connection) {
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			JNI_audio(renderer.getUdn(),mSettingControl.getOtherSettings(renderer,1));
		}
	}

	private void subTitleImpl(DlnaManagerService.Connection connection) {
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			JNI_subTitle(renderer.getUdn(),mSettingControl.getOtherSettings(renderer,1));
		}
	}

	private void powerImpl(DlnaManagerService.Connection connection, int power) {
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			JNI_power(renderer.getUdn(), power,mSettingControl.getOtherSettings(renderer,1));
		}
	}

	private void openCloseImpl(DlnaManagerService.Connection connection) {
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			JNI_openClose(renderer.getUdn(),mSettingControl.getOtherSettings(renderer,1));
		}
	}

	/* package */ void onPlayStatusChanged(int playStatus) {

	}

	// JNI
	private native void JNI_bdCommand(String udn, String bdCommand);
	private native void JNI_play(String udn,int bd_zone);
	private native void JNI_pause(String udn,int bd_zone);
	private native void JNI_stop(String udn,int bd_zone);
	private native void JNI_skip(String udn, int skip,int bd_zone);
	private native void JNI_cursor(String udn, int cursor,int bd_zone);
	private native void JNI_menuOnOff(String udn,int bd_zone);
	private native void JNI_enter(String udn,int bd_zone);
	private native void JNI_audio(String udn,int bd_zone);
	private native void JNI_subTitle(String udn,int bd_zone);
	private native void JNI_power(String udn, int power,int bd_zone);
	private native void JNI_openClose(String udn,int bd_zone);
	
	private SettingControl mSettingControl = null;
    /** The number of monitoring. */
    private int mMonitoringCount = 0;	
}
