/*
 * Drives a renderer's built-in CD-R unit through native calls, running every request one at a time
 * on the manager's Looper thread. The command methods only post a message code, with any numeric
 * argument in arg1. handleMessage takes mLockObject, drops most messages once the manager has
 * expired, spaces commands at least DirectCommandInterval apart, wraps each call in a connection
 * timeout count, and dispatches to a private *Impl method. Those methods choose between dedicated
 * native commands and a generic control code, depending on mIsDirectCommandUsed as set in
 * setRenderer. The on...Changed callbacks update the cached mCdRStatus and notify mCdRListeners
 * under that list's lock.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.CdRStatus;

final class CdRManagerImpl extends AbsCdRManagerImpl {

    /**
     * The minimum interval between 2 direct commands sent to unit, in milli seconds.
     * */
    private static final long DirectCommandInterval = 250;

    /**
     * Counts outstanding monitoring starts. Native monitoring starts when the count goes from 0 to
     * 1 and ends when it goes from 1 to 0, and setRendererImpl resets it to 0. It is only changed
     * inside handleMessage, under mLockObject.
     */
    private int mMonitoringCount = 0;
    /**
     * set to true if the renderer to be controlled (set by {@link #setRenderer(RendererInfo)} accepts
     * the CD-R control commands (except for eject) through the dedicated direct JNI calls.
     *
     * If false, those commands are transmitted by {@link #JNI_setCDControl(String, int)}.
     * */
    private boolean mIsDirectCommandUsed;

    /**
     * The time last direct command was sent to unit.
     * */
    private long mLastDirectCommandSentTimeMillies = 0;

    /**
     * Can return null, so both callers poll it in a loop until a status arrives or the connection
     * flag is cleared.
     */
    private native CdRStatus JNI_getCdRStatus(String udn);
    /**
     * The manager passes itself here, and the code marks the on...Changed methods below as its
     * callback functions.
     */
    private native void JNI_startStateMonitoring(String udn, Object objectProviding2Callbacks);
    private native void JNI_endStateMonitoring();
    private native void JNI_play(String udn);
    private native void JNI_pause(String udn);
    private native void JNI_stop(String udn);
    private native void JNI_repeat(String udn);
    private native void JNI_random(String udn);
    private native void JNI_enter(String udn);
    private native void JNI_folder(String udn, int value);
    private native void JNI_skip(String udn, int value);
    private native void JNI_menualSearch(String udn, int value);
    private native int JNI_setSendCommand(String udn, String command, String operand, int value);
    private native int JNI_setCDControl(String udn, int value);

    CdRManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * Only queues the request; reference counting and the native start happen later in
     * startStateMonitoringImpl on the handler thread.
     */
    @Override
    final void startStateMonitoring() {
        LogUtil.IN();
        sendMessage(START_MONITORING, 0, 0, null);
    }

    @Override
    final void endStateMonitoring() {
        LogUtil.IN();
        sendMessage(END_MONITORING, 0, 0, null);
    }

    // callback function
    void onPlayStatusChanged(int value) {
        // mCdRStatus stays null until a status has been fetched, so earlier changes reach
        // listeners but are not cached.
        if (mCdRStatus != null) mCdRStatus.setPlayStatus(value);

        // Holding the list's lock keeps listener registration and removal from changing the list
        // while this loop runs; every later callback follows the same pattern.
        synchronized (mCdRListeners) {
            LogUtil.d("value=" + value);
            for (CdRListener listener : mCdRListeners) {
                listener.onNotify(CdRListener.PLAY_STATUS_KEY, value);
            }
        }
    }

    // callback function
    void onRepeatStatusChanged(int value) {
        if (mCdRStatus != null) mCdRStatus.setRepeatStatus(value);

        synchronized (mCdRListeners) {
            LogUtil.d("value=" + value);
            for (CdRListener listener : mCdRListeners) {
                listener.onNotify(CdRListener.REPEAT_STATUS_KEY, value);
            }
        }
    }

    // callback function
    void onRandomStatusChanged(boolean value) {
        // Random is the only callback that carries a boolean; the rest pass an int or a String.
        if (mCdRStatus != null) mCdRStatus.setRandomStatus(value);

        synchronized (mCdRListeners) {
            LogUtil.d("value=" + value);
            for (CdRListener listener : mCdRListeners) {
                listener.onNotify(CdRListener.RANDOM_STATUS_KEY, value);
            }
        }
    }

    // callback function
    void onFolderNameChanged(String name) {
        if (mCdRStatus != null) mCdRStatus.setFolderName(name);

        synchronized (mCdRListeners) {
            LogUtil.d("<J.Doe>");
            LogUtil.d("value=" + name);
            for (CdRListener listener : mCdRListeners) {
                listener.onNotify(CdRListener.FOLDER_NAME_KEY, name);
            }
        }
    }

    // callback function
    void onFileNameChanged(String name) {
        if (mCdRStatus != null) mCdRStatus.setFileName(name);

        synchronized (mCdRListeners) {
            LogUtil.d("value=" + name);
            for (CdRListener listener : mCdRListeners) {
                listener.onNotify(CdRListener.FILE_NAME_KEY, name);
            }
        }
    }

    // callback function
    void onAritstNameChanged(String name) {
        if (mCdRStatus != null) mCdRStatus.setArtistName(name);

        synchronized (mCdRListeners) {
            LogUtil.d("value=" + name);
            for (CdRListener listener : mCdRListeners) {
                listener.onNotify(CdRListener.ARTIST_NAME_KEY, name);
            }
        }
    }

    // callback function
    void onAlbumNameChanged(String name) {
        if (mCdRStatus != null) mCdRStatus.setAlbumName(name);

        synchronized (mCdRListeners) {
            LogUtil.d("value=" + name);
            for (CdRListener listener : mCdRListeners) {
                listener.onNotify(CdRListener.ALBUM_NAME_KEY, name);
            }
        }
    }

    // callback function
    void onSongNameChanged(String name) {
        if (mCdRStatus != null) mCdRStatus.setSongName(name);

        synchronized (mCdRListeners) {
            LogUtil.d("value=" + name);
            for (CdRListener listener : mCdRListeners) {
                listener.onNotify(CdRListener.SONG_NAME_KEY, name);
            }
        }
    }

    // callback function
    void onTrackNoChanged(String trackNo) {
        // The track number arrives and is forwarded as a String, not a number.
        if (mCdRStatus != null) mCdRStatus.setTrackNo(trackNo);

        synchronized (mCdRListeners) {
            LogUtil.d("value=" + trackNo);
            for (CdRListener listener : mCdRListeners) {
                listener.onNotify(CdRListener.TRACK_NUMBER_KEY, trackNo);
            }
        }
    }

    // callback function
    void onDiscStatusChanged(int discStatus) {
        if (mCdRStatus != null) mCdRStatus.setDiscStatus(discStatus);

        synchronized (mCdRListeners) {
            LogUtil.d("value=" + discStatus);
            for (CdRListener listener : mCdRListeners) {
                listener.onNotify(CdRListener.DISC_STATUS_KEY, discStatus);
            }
        }
    }

    /**
     * Listeners receive the result through onNotifyStatusObtained once requestCdRStatusImpl has
     * polled it on the handler thread.
     */
    @Override
    final void requestCdRStatus() {
        LogUtil.IN();
        sendMessage(REQUEST_CDR_STATUS, 0, 0, null);
    }

    @Override
    final void setRenderer(RendererInfo rendererInfo) {
        LogUtil.IN();
        // The base class records the renderer at once, while the queued SET_RENDERER later ends
        // any monitoring still running on the handler thread.
        super.setRenderer(rendererInfo);
        sendMessage(SET_RENDERER, 0, 0, null);

        // rendererInfo and its model name must be non-null, or this line throws after the renderer
        // and message are already issued.
        final String modelName = rendererInfo.getModelName();

        // Reset first so that switching from a matching model to another one clears an earlier
        // true; only a case-insensitive match of one model name enables direct commands.
        mIsDirectCommandUsed = false;
        if (modelName.equalsIgnoreCase("M-CR610")) {
            mIsDirectCommandUsed = true;
        }
    }

    @Override
    final void play() {
        LogUtil.IN();
        sendMessage(PLAY, 0, 0, null);
    }

    @Override
    final void pause() {
        LogUtil.IN();
        sendMessage(PAUSE, 0, 0, null);
    }

    @Override
    final void stop() {
        LogUtil.IN();
        sendMessage(STOP, 0, 0, null);
    }

    @Override
    final void eject() {
        LogUtil.IN();
        sendMessage(EJECT, 0, 0, null);
    }

    @Override
    final void repeat() {
        LogUtil.IN();
        sendMessage(REPEAT, 0, 0, null);
    }

    @Override
    final void random() {
        LogUtil.IN();
        sendMessage(RANDOM, 0, 0, null);
    }

    @Override
    final void enter() {
        LogUtil.IN();
        sendMessage(ENTER, 0, 0, null);
    }

    @Override
    final void folder(int value) {
        LogUtil.IN();
        // The folder value travels in msg.arg1 and reaches the native folder call unchanged.
        sendMessage(FOLDER, value, 0, null);
    }

    @Override
    final void skip(int value) {
        LogUtil.IN();
        // With the generic path, skipImpl reduces this value to two codes: one for 0 and one for
        // anything else.
        sendMessage(SKIP, value, 0, null);
    }

    @Override
    final void menualSearch(int value) {
        LogUtil.IN();
        sendMessage(MANUAL_SEARCH, value, 0, null);
    }

    @Override
    final void sendTenKey(int value) {
        LogUtil.IN();
        sendMessage(TEN_KEY, value, 0, null);
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            // After expiry only SET_RENDERER and END_MONITORING still run, so a new renderer can
            // be set and monitoring can still be ended; every other message is dropped without
            // notice.
            if (getExpired() &&
            		msg.what != SET_RENDERER && 
            		msg.what != END_MONITORING) {
                return;
            }

            // Throttle: if the last message finished less than DirectCommandInterval ago, sleep
            // for the remainder. Example: last at t=1000 and now t=1100, so it sleeps 250 - 100 =
            // 150 ms. This applies to every message type, and mLockObject stays held while
            // sleeping.
            final long currentTimeMillies = System.currentTimeMillis();
            if (currentTimeMillies - mLastDirectCommandSentTimeMillies < DirectCommandInterval) {
            	try {
					Thread.sleep(DirectCommandInterval -
							(currentTimeMillies - mLastDirectCommandSentTimeMillies));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            }

            // A timeout count is started for each message and cancelled after dispatch. The
            // polling loops in stateMonitoring and requestCdRStatusImpl stop when this object's
            // flag is cleared.
            final DlnaManagerService.Connection connectionTimeoutLimitCheck = startConnectionTimeoutCount();

            switch (msg.what) {
                case START_MONITORING: startStateMonitoringImpl(connectionTimeoutLimitCheck);
                    break;
                case END_MONITORING: endStateMonitoringImpl(connectionTimeoutLimitCheck);
                    break;
                case REQUEST_CDR_STATUS: requestCdRStatusImpl(connectionTimeoutLimitCheck);
                    break;
                case SET_RENDERER: setRendererImpl(connectionTimeoutLimitCheck);
                    break;
                case PLAY: playImpl(connectionTimeoutLimitCheck);
                    break;
                case PAUSE: pauseImpl(connectionTimeoutLimitCheck);
                    break;
                case STOP: stopImpl(connectionTimeoutLimitCheck);
                    break;
                case EJECT: ejectImpl(connectionTimeoutLimitCheck);
                    break;
                case REPEAT: repeatImpl(connectionTimeoutLimitCheck);
                    break;
                case RANDOM: randomImpl(connectionTimeoutLimitCheck);
                    break;
                case ENTER: enterImpl(connectionTimeoutLimitCheck);
                    break;
                case FOLDER: folderImpl(connectionTimeoutLimitCheck, msg.arg1);
                    break;
                case SKIP: skipImpl(connectionTimeoutLimitCheck, msg.arg1);
                    break;
                case MANUAL_SEARCH: menualSearchImpl(connectionTimeoutLimitCheck, msg.arg1);
                    break;
                case TEN_KEY: sendTenKeyImpl(connectionTimeoutLimitCheck, msg.arg1);
                default:
                    break;
            }

            cancelConnectionTimeoutCount(connectionTimeoutLimitCheck);

            // Stamped after the command returns, so the interval is measured from the end of one
            // command, not its start.
            mLastDirectCommandSentTimeMillies = System.currentTimeMillis();
        }
    }

    /**
     * Without a renderer the request is ignored and not counted, so a later end request finds the
     * count unchanged.
     */
    private void startStateMonitoringImpl(DlnaManagerService.Connection connectionTimeoutLimitCheck) {
        final RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            if(mMonitoringCount == 0) {
                stateMonitoring(connectionTimeoutLimitCheck, renderer);
            }
            mMonitoringCount++;
        }
    }

    private void endStateMonitoringImpl(DlnaManagerService.Connection connectionTimeoutLimitCheck) {
        // Extra end requests at zero are ignored, and native monitoring ends only when the last
        // start is released. Example: two starts and one end leave the count at 1, with monitoring
        // still running.
        if(mMonitoringCount > 0) {
            mMonitoringCount--;
            if(mMonitoringCount == 0) {
                LogUtil.i("stateMonitoring <---");
                JNI_endStateMonitoring();
            }
        }
    }

    /**
     * A renderer change ends monitoring however many starts remain and resets the count to 0, so
     * clients must start again to monitor the new renderer.
     */
    private void setRendererImpl(DlnaManagerService.Connection connectionTimeoutLimitCheck) {
        if(mMonitoringCount > 0) {
            LogUtil.i("stateMonitoring <---");
            JNI_endStateMonitoring();
            mMonitoringCount = 0;
        }
    }


    private void stateMonitoring(DlnaManagerService.Connection connectionTimeoutLimitCheck, RendererInfo renderer) {
        LogUtil.i("stateMonitoring --->");
        if (renderer != null) {
            CdRStatus status = null;

            final String udn = renderer.getUdn();
            // Polls until a status arrives or the connection flag is cleared. In the second case
            // mCdRStatus becomes null, yet native monitoring is still started.
            while (status == null && connectionTimeoutLimitCheck.flag) {
                status = JNI_getCdRStatus(udn);
            }
            mCdRStatus = status;

            // Started only after the initial fetch, so callbacks update a status that was just
            // read rather than a stale one.
            JNI_startStateMonitoring(udn, this);
        }
    }

    private void requestCdRStatusImpl(DlnaManagerService.Connection connectionTimeoutLimitCheck) {
        final RendererInfo renderer = getRendererInfo();

        CdRStatus status = null;
        // With no renderer, mCdRStatus keeps its old value but listeners are still notified, with
        // null.
        if (renderer != null) {
            final String udn = renderer.getUdn();
            while (status == null && connectionTimeoutLimitCheck.flag) {
                status = JNI_getCdRStatus(udn);
            }
            mCdRStatus = status;
        }

        synchronized (mCdRListeners) {
            for (CdRListener listener : mCdRListeners) {
                if (listener != null) {
                    // Null also reaches listeners when polling stopped because the connection flag
                    // was cleared.
                    listener.onNotifyStatusObtained(status);
                }
            }
        }
    }

    /**
     * In direct mode this calls the dedicated native play. Otherwise it sends generic control code
     * 1. Pause, stop, repeat and random follow the same pattern with codes 2, 0, 7 and 8.
     */
    private void playImpl(DlnaManagerService.Connection connectionTimeoutLimitCheck) {
        LogUtil.d("mIsDirectCommandUsed = " + mIsDirectCommandUsed);
        final RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
        	final String udn = renderer.getUdn();
        	if (mIsDirectCommandUsed) {
        		JNI_play(udn);
        	} else {
        		setCdControlImpl(
            			connectionTimeoutLimitCheck,
            			"playcontrol",
            			1
            			);
        	}
        }
    }

    private void pauseImpl(DlnaManagerService.Connection connectionTimeoutLimitCheck) {
        final RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
        	final String udn = renderer.getUdn();
        	if (mIsDirectCommandUsed) {
        		JNI_pause(udn);
        	} else {
        		setCdControlImpl(
            			connectionTimeoutLimitCheck,
            			"playcontrol",
            			2
            			);
        	}
        }
    }

    private void stopImpl(DlnaManagerService.Connection connectionTimeoutLimitCheck) {
        final RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
        	final String udn = renderer.getUdn();
        	if (mIsDirectCommandUsed) {
        		JNI_stop(udn);
        	} else {
        		setCdControlImpl(
            			connectionTimeoutLimitCheck,
            			"playcontrol",
            			0
            			);
        	}
        }
    }

    /**
     * Eject always takes the send-command path with operand "other" and value 1, whatever
     * mIsDirectCommandUsed is.
     */
    private void ejectImpl(DlnaManagerService.Connection connectionTimeoutLimitCheck) {
        final RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            renderer.getUdn();
            sendTenkeyEjectImpl(
        			connectionTimeoutLimitCheck,
        			"other",
        			1);
        }
    }

    private void repeatImpl(DlnaManagerService.Connection connectionTimeoutLimitCheck) {
        final RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
        	final String udn = renderer.getUdn();
        	if (mIsDirectCommandUsed) {
        		JNI_repeat(udn);
        	} else {
        		setCdControlImpl(
            			connectionTimeoutLimitCheck,
            			"playcontrol",
            			7
            			);
        	}
        }
    }

    private void randomImpl(DlnaManagerService.Connection connectionTimeoutLimitCheck) {
        final RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
        	final String udn = renderer.getUdn();
        	if (mIsDirectCommandUsed) {
        		JNI_random(udn);
        	} else {
        		setCdControlImpl(
            			connectionTimeoutLimitCheck,
            			"playcontrol",
            			8
            			);
        	}
        }
    }

    /**
     * Enter, like folder below, always uses its dedicated native call, even when other commands
     * use the generic path.
     */
    private void enterImpl(DlnaManagerService.Connection connectionTimeoutLimitCheck) {
        final RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            JNI_enter(renderer.getUdn());
        }
    }

    private void folderImpl(DlnaManagerService.Connection connectionTimeoutLimitCheck, int value) {
        final RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            JNI_folder(renderer.getUdn(), value);
        }
    }

    private void skipImpl(DlnaManagerService.Connection connectionTimeoutLimitCheck, int value) {
        final RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
        	final String udn = renderer.getUdn();
        	if (mIsDirectCommandUsed) {
    			JNI_skip(udn, value);
    		} else {
    	        // The generic path maps 0 to code 5 and any other value, for example 1 or -1, to
    	        // code 6.
    	        if (value == 0) {
    	        	setCdControlImpl(
    	        			connectionTimeoutLimitCheck,
    	        			"playcontrol",
    	        			5
    	        			);
    	        } else {
    	        	setCdControlImpl(
    	        			connectionTimeoutLimitCheck,
    	        			"playcontrol",
    	        			6
    	        			);
    	        }
    		}
        }
    }

    private void menualSearchImpl(DlnaManagerService.Connection connectionTimeoutLimitCheck, int value) {
        final RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
        	final String udn = renderer.getUdn();
        	if (mIsDirectCommandUsed) {
        		JNI_menualSearch(udn, value);
        	} else {
        		// As with skip, 0 maps to code 3 and any other value to code 4.
        		if (value == 0) {
        			setCdControlImpl(
        					connectionTimeoutLimitCheck,
        					"playcontrol",
        					3
        					);
        		} else {
        			setCdControlImpl(
        					connectionTimeoutLimitCheck,
        					"playcontrol",
        					4
        					);
        		}
        	}
        }
    }

    /**
     * The key value is forwarded unchanged with operand "tenkey", whatever the direct-command flag
     * is.
     */
    private void sendTenKeyImpl(DlnaManagerService.Connection connectionTimeoutLimitCheck, int value) {
        LogUtil.IN();
        sendTenkeyEjectImpl(
    			connectionTimeoutLimitCheck,
    			"tenkey",
    			value);
    }

    /**
     * The operand is only logged; the native call receives the renderer's UDN and the numeric
     * code. The renderer is read again here, so it must still be set.
     */
    private void setCdControlImpl(
    		DlnaManagerService.Connection connectionTimeoutLimitCheck,
    		String operand,
    		int value) {
        LogUtil.d("param = " + operand);
        // %02d pads to two digits, for example code 7 is logged as 07.
        LogUtil.d("value = " + String.format("%02d", value));

        final RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
        	JNI_setCDControl(renderer.getUdn(), value);
        }
    }

    /**
     * Shared by eject and ten-key: both send the fixed command name SetBuildInCDControl with their
     * own operand and value.
     */
    private void sendTenkeyEjectImpl(
    		DlnaManagerService.Connection connectionTimeoutLimitCheck,
    		String operand,
    		int value) {
        LogUtil.d("param = " + operand);

        final RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
	        JNI_setSendCommand(
	        		renderer.getUdn(),
	        		"SetBuildInCDControl",
	        		operand,
	        		value);
        }
    }
}
