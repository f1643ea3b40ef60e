/*
 * Drives one networked receiver's zones through native calls keyed by the selected renderer's UDN,
 * and keeps a per-zone ZoneStatus cache whose changes are passed on to listeners. Most set and
 * request methods only post a message with sendMessage; handleMessage then runs the matching
 * ...Impl method on the looper thread under mLockObject, inside a connection timeout, and stacks
 * messages while the renderer is expired. The get methods and some setters call native code
 * directly on the caller's thread, mostly under the same mLockObject. The on...Changed methods
 * write changed values into mZoneStatusList and notify mHomeListeners. onSelectedFunctionChanged
 * also wakes pollingInputFunction through mLock and mFunctionCondition. The cache is filled by
 * stateMonitoring and dropped by setRendererImpl, so the change handlers and several Impl methods
 * expect monitoring to have run.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.DlnaManagerService.Connection;
import com.zendanor.remoteapp.service.status.AlarmStatus;
import com.zendanor.remoteapp.service.status.AudioFilterStatus;
import com.zendanor.remoteapp.service.status.FavoriteStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.service.status.PowerStatus;
import com.zendanor.remoteapp.service.status.SourceListStatus;
import com.zendanor.remoteapp.service.status.SourceRenameStatus;
import com.zendanor.remoteapp.service.status.StatusInfoStatus;
import com.zendanor.remoteapp.service.status.VolumeStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/** Home Manager Implementation Class 
 * 
 */
final class HomeManagerImpl extends AbsHomeImpl {
	/**
	 * Upper bound on native zone-status attempts per zone in stateMonitoring and
	 * requestZoneStatusImpl. Combined with the 1000 ms pause after each failure in
	 * requestZoneStatusImpl, a zone that never answers there costs about ten seconds of sleeping
	 * unless connection.flag drops first.
	 */
	private static final int MAX_LOOP_COUNT = 10;
	/** ZoneStatus change polling time(msec) **/
	private static final int CURSOR_INTERVAL = 250;
	
	/** Monitoring Zone Array **/
	private int[] mMonitoringZones;
	
	/** DlnaManagerService **/
	private DlnaManagerService mDlnaManagerService = null;
	/** mLock **/
	private Lock mLock = new ReentrantLock();
	/** mFunctionCondition **/
	private Condition mFunctionCondition = mLock.newCondition();
	/** mRequestPower **/
	private volatile boolean mRequestPower = false;
	/** mSourceRenameObject **/
	private SourceRenameObject mSourceRenameObject = new SourceRenameObject();
	
	/** Constructor **/
	HomeManagerImpl(Looper looper, DlnaManagerService mDlnaManagerService) {
		// The looper passed to the base class decides which thread runs handleMessage, so every
		// posted command is handled on that thread rather than on the caller's.
		super(looper);
		// The service is kept to reach its SourceRenameListener and to stop auto playing when no
		// zone is left on a network source.
		this.mDlnaManagerService = mDlnaManagerService;
	}

	/** startStateMonitoring **/
	@Override
	void startStateMonitoring() {
		LogUtil.IN();
		// Only posts the request. startStateMonitoringImpl counts starts, so native monitoring
		// begins on the first start and later starts only raise the count.
		sendMessage(START_MONITORING, 0, 0, null);
	}
	/** endStateMonitoring **/
	@Override
	void endStateMonitoring() {
		LogUtil.IN();
		// Each end lowers the count that startStateMonitoring raised; native monitoring stops only
		// when the count reaches zero.
		sendMessage(END_MONITORING, 0, 0, null);
	}
	
	/** onPowerChanged **/
	void onPowerChanged(int zone, int power) {
		// Zone numbers are 1-based, so zone 1 maps to index 0. A zone outside the cache, or a null
		// cache, throws inside the try and is only logged.
		try {
			// Listeners hear of a power value only when it differs from the cached one, so a
			// repeated report of the same value stays silent.
			if (mZoneStatusList[zone - 1].getPower() != power) {
				mZoneStatusList[zone - 1].setPower(power);
				/** Event **/
				synchronized (mHomeListeners) {
					LogUtil.d("zone=" + zone + ", power=" + power);
					// Listeners are walked while holding the mHomeListeners monitor, so another
					// thread that changes the listener list under the same monitor waits until
					// every listener has been told. Null slots in the list are skipped.
					for (HomeListener listener : mHomeListeners) {
						if (listener != null) {
							listener.onPowerChanged(zone, power);
						}
					}
				}
			}
		} catch (Exception e) {LogUtil.w(e.toString() + ":" + e.getMessage());}
	}
	
	/** onVolumeChanged **/
	void onVolumeChanged(int zone, String volume) {
		// Turns the volume text into a float and stores it in the zone's VolumeStatus. For example
		// "-35.5" becomes -35.5f.
		LogUtil.d("onVolumeChanged : zone=" + zone + ", volume=" + volume);
		try {
			float value;
			// Text starting with "--" gets the fixed value -999.0f instead of a parse, so a
			// missing reading is still stored and compared as a number.
			if (volume.startsWith("--")) {
				value = -999.0f;	//音量を取得できなかった場合
			} else {
				// Text that is neither "--"-prefixed nor a number throws NumberFormatException.
				// The catch logs it, and both the cache and the listeners are left untouched.
				value = Float.parseFloat(volume);
			}
			// The compare is exact float equality, so -35.5 after -35.5 is dropped while -35.4 is
			// passed on.
			if(mZoneStatusList[zone - 1].getVolumeStatus().getVolume() != value) {
				mZoneStatusList[zone - 1].getVolumeStatus().setVolume(value);
				/** Event **/
				synchronized (mHomeListeners) {
					LogUtil.d("zone=" + zone + ", value=" + value);
					for (HomeListener listener : mHomeListeners) {
						if (listener != null) {
							listener.onVolumeChanged(zone, value);
						}
					}
				}				
			}
		} catch (Exception e) {LogUtil.w(e.toString() + ":" + e.getMessage());}
	}
	
	/** onVolumeDispChanged **/
	void onVolumeDispChanged(int zone, int volumedisp) {
		try {
			// Unlike the volume handler, this one checks the cache entry and its VolumeStatus for
			// null first. A zone without cached status is therefore skipped quietly instead of
			// going through the catch.
			if (mZoneStatusList[zone - 1] != null && mZoneStatusList[zone - 1].getVolumeStatus() != null) {
				if (mZoneStatusList[zone - 1].getVolumeStatus().getDisplay() != volumedisp) {
					mZoneStatusList[zone - 1].getVolumeStatus().setVolumeDisplay(volumedisp);
					/** Event **/
					synchronized (mHomeListeners) {
						LogUtil.d("zone=" + zone + ", value=" + volumedisp);
						for (HomeListener listener : mHomeListeners) {
							if (listener != null) {
								listener.onVolumeDispChanged(zone, volumedisp);
							}
						}
					}
				}
			}
		} catch (Exception e) {LogUtil.w(e.toString() + ":" + e.getMessage());}
	}

	/** onVolumeStateChanged **/
	void onVolumeStateChanged(int zone, int volumestate) {
		LogUtil.d("onVolumeStateChanged : zone=" + zone + ", state=" + volumestate);
		try {
			// Uses the same null guards as onVolumeDispChanged; a state equal to the cached one
			// causes no event.
			if (mZoneStatusList[zone - 1] != null && mZoneStatusList[zone - 1].getVolumeStatus() != null) {
				if (mZoneStatusList[zone - 1].getVolumeStatus().getState() != volumestate) {
					mZoneStatusList[zone - 1].getVolumeStatus().setState(volumestate);
					/** Event **/
					synchronized (mHomeListeners) {
						LogUtil.d("zone=" + zone + ", value=" + volumestate);
						for (HomeListener listener : mHomeListeners) {
							if (listener != null) {
								listener.onVolumeStateChanged(zone, volumestate);
							}
						}
					}
				}
			}
		} catch (Exception e) {LogUtil.w(e.toString() + ":" + e.getMessage());}
	}
	
	/** onVolumeLimitChanged **/
	void onVolumeLimitChanged(int zone, String volume) {
		LogUtil.d("onVolumeLimitChanged : zone=" + zone + ", limit=" + volume);
		try {
			float value;
			// Any text beginning with "OFF" stores 999.0f, so a limit that is not a number still
			// compares as one. Otherwise the text is parsed, e.g. "-10.0" becomes -10.0f, and
			// unparsable text ends in the logging catch.
			if (volume.startsWith("OFF")) {
				value = 999.0f;	//リミットが外れている場合
			} else {
				value = Float.parseFloat(volume);
			}
			
			if (mZoneStatusList[zone - 1].getVolumeStatus().getLimit() != value) {
				mZoneStatusList[zone - 1].getVolumeStatus().setLimit(value);
				/** Event **/
				synchronized (mHomeListeners) {
					LogUtil.d("zone=" + zone + ", value=" + value);
					for (HomeListener listener : mHomeListeners) {
						if (listener != null) {
							listener.onVolumeLimitChanged(zone, value);
						}
					}
				}
				
			}
		} catch (Exception e) {LogUtil.w(e.toString() + ":" + e.getMessage());}
	}
	
	/** onMuteChanged **/
	void onMuteChanged(int zone, boolean mute) {
		try {
			// Mute is compared with the cache so that only a flip reaches listeners.
			if(mZoneStatusList[zone - 1].getVolumeStatus().getMute() != mute) {
				mZoneStatusList[zone - 1].getVolumeStatus().setMute(mute);
				/** Event **/
				synchronized (mHomeListeners) {
					LogUtil.d("zone=" + zone + ", mute=" + mute);
					for (HomeListener listener : mHomeListeners) {
						if (listener != null) {
							listener.onMuteChanged(zone, mute);
						}
					}
				}	
			}
		} catch (Exception e) {LogUtil.w(e.toString() + ":" + e.getMessage());}
	}
	
	/** onSelectedFunctionChanged **/
	void onSelectedFunctionChanged(int zone, String command) {
		try {
			// The device reports a command. CommandExchange maps it to the function name used in
			// the cache and by setInputFunction, so both sides compare the same kind of string.
			String function = CommandExchange.getFunction(getRendererInfo(), command);
			LogUtil.d("zone=" + zone + ", function=" + function + "(" + command + ")");
			// Case is ignored here, so a report that differs from the cached name only in case
			// counts as unchanged and logs a warning instead.
			if (!mZoneStatusList[zone - 1].getSelectedFunction().equalsIgnoreCase(function)) {
				// The cache write and the signal happen under mLock. pollingInputFunction checks
				// the cache and then awaits under the same lock, so it cannot miss a change
				// between its check and its wait. Only mLock is taken here, not mLockObject, so
				// this can run on another thread while handleMessage holds mLockObject inside
				// pollingInputFunction.
				mLock.lock();
				try {
					mZoneStatusList[zone - 1].setSelectedFunction(function);
					// signal wakes one waiter, which then re-reads the cache in its loop
					// condition.
					mFunctionCondition.signal();
				} finally {
					mLock.unlock();
				}
				synchronized (mHomeListeners) {
					for (HomeListener listener : mHomeListeners) {
						if (listener != null) {
							listener.onInputFunctionSelected(zone, function);
						}
					}
				}
				// After a function change, auto playing is stopped unless some zone is on a
				// network source. stopAutoPlaying reads every cached zone.
				stopAutoPlaying();
			} else {
				LogUtil.w("zone=" + zone + ", function=" + function + " Not changed!");
			}
		} catch (Exception e) {LogUtil.w(e.toString() + ":" + e.getMessage());}
	}
	
	/** onSurroundChanged **/
	void onSurroundChanged(String surroundChanged) {
		// The trim runs before the try, so a null argument throws to the caller rather than being
		// logged.
		String surroundOut = surroundChanged.trim();
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null){
			// Only API version 100 goes through CommandExchange.getSurroundMode. Other versions
			// and a missing renderer keep the trimmed text, the same form changeCommandToFunction
			// stores.
			if (rendererInfo.getApiVersion() == 100) {
				surroundOut = CommandExchange.getSurroundMode(surroundOut);
			}
		}
		try {
			// The surround mode is held only in zone 1's entry, index 0.
			if(!mZoneStatusList[0].getSurroundMode().equalsIgnoreCase(surroundOut)) {
				mZoneStatusList[0].setSurroundMode(surroundOut);
				/** Event **/
				synchronized (mHomeListeners) {
					LogUtil.d("mode=" + surroundOut);
					for (HomeListener listener : mHomeListeners) {
						if (listener != null) {
							listener.onSurroundChanged(surroundOut);
						}
					}
				}
			}
		} catch (Exception e) {LogUtil.w(e.toString() + ":" + e.getMessage());}
	}
	
	/** onSoundModeListChanged **/
	void onSoundModeListChanged(String soundModeChanged) {
		LogUtil.d("status1=" + soundModeChanged);
		// The sound list status is normalized exactly like the surround mode, with the same
		// API-version-100 mapping, before it is compared with the cached value.
		String soundModelistOut = soundModeChanged.trim();
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null){
			if (rendererInfo.getApiVersion() == 100) {
				soundModelistOut = CommandExchange.getSurroundMode(soundModelistOut);
			}
		}
		try {
			if (!mZoneStatusList[0].getSuoundListStatus().equalsIgnoreCase(soundModelistOut)) {
				mZoneStatusList[0].setSuoundListStatus(soundModelistOut);
				synchronized (mHomeListeners) {
					LogUtil.d("status=" + soundModelistOut);
					for (HomeListener listener : mHomeListeners) {
						if (listener != null) {
							listener.onSoundModeListChanged(soundModelistOut);
						}
					}
				}
			}
		} catch (Exception e) {LogUtil.w(e.toString() + ":" + e.getMessage());}
	}
	
	/** onAllZoneStereoStatusChanged **/
	void onAllZoneStereoStatusChanged(String azstatus) {
		LogUtil.IN();
		try {			
			// The four all-zone-stereo values live on zone 1's entry and are compared ignoring
			// case. A null cache or a null stored value throws inside the try and is only logged.
			// A null argument compares as unequal and is stored.
			if (!mZoneStatusList[0].getAllZoneStereoStatus().equalsIgnoreCase(azstatus)) {
				mZoneStatusList[0].setAllZoneStereoStatus(azstatus);
				synchronized (mHomeListeners) {
					LogUtil.d("AllZoneStereo Status = " + azstatus);
					for (HomeListener listener : mHomeListeners) {
						if (listener != null) {
							listener.onAllZoneStereoStatusChanged(azstatus);
						}
					}
				}
			}
		} catch (Exception e) {LogUtil.w(e.toString() + ":" + e.getMessage());}
	}
	
	/** onAllZoneStereoValueChanged **/
	void onAllZoneStereoValueChanged(String value) {
		LogUtil.IN();
		try {			
			// Uses the same ignore-case compare and null handling as the all-zone-stereo status
			// above.
			if (!mZoneStatusList[0].getAllZoneStereoValue().equalsIgnoreCase(value)) {
				mZoneStatusList[0].setAllZoneStereoValue(value);
				synchronized (mHomeListeners) {
					LogUtil.d("AllZoneStereo Value = " + value);
					for (HomeListener listener : mHomeListeners) {
						if (listener != null) {
							listener.onAllZoneStereoValueChanged(value);
						}
					}
				}
			}
		} catch (Exception e) {LogUtil.w(e.toString() + ":" + e.getMessage());}
	}	
	
	/** onAllZoneStereoZonesChanged **/
	void onAllZoneStereoZonesChanged(String zones) {
		LogUtil.IN();
		try {			
			// The zones string follows the same compare-then-notify rule as the other
			// all-zone-stereo values.
			if (!mZoneStatusList[0].getAllZoneStereoZones().equalsIgnoreCase(zones)) {
				mZoneStatusList[0].setAllZoneStereoZones(zones);
				synchronized (mHomeListeners) {
					LogUtil.d("AllZoneStereo Zones = " + zones);
					for (HomeListener listener : mHomeListeners) {
						if (listener != null) {
							listener.onAllZoneStereoZonesChanged(zones);
						}
					}
				}
			}
		} catch (Exception e) {LogUtil.w(e.toString() + ":" + e.getMessage());}
	}
	
	/** onAllZoneStereoSelectionsChanged **/
	void onAllZoneStereoSelectionsChanged(String selections) {
		LogUtil.IN();
		try {			
			// setAllZoneStereoImpl also calls this right after sending a selection, so the cache
			// and listeners update without waiting for the device to report it.
			if (!mZoneStatusList[0].getAllZoneStereoSelections().equalsIgnoreCase(selections)) {
				mZoneStatusList[0].setAllZoneStereoSelections(selections);
				LogUtil.d(".setAllZoneStereoSelections(selections)");
				synchronized (mHomeListeners) {
					LogUtil.d("AllZoneStereo Selections = " + selections);
					for (HomeListener listener : mHomeListeners) {
						if (listener != null) {
							listener.onAllZoneStereoSelectionsChanged(selections);
						}
					}
				}
			}
		} catch (Exception e) {LogUtil.w(e.toString() + ":" + e.getMessage());}
	}
	
	/** onRestorerModeChanged **/
	void onRestorerModeChanged(int restorerMode) {
		try {
			// Restorer mode, like the other single-value settings below, is kept on index 0 and
			// forwarded only when it changes.
			if(mZoneStatusList[0].getRestorerMode() != restorerMode) {
				mZoneStatusList[0].setRestorerMode(restorerMode);
				/** Event **/
				synchronized (mHomeListeners) {
					LogUtil.d("mode=" + restorerMode);
					for (HomeListener listener : mHomeListeners) {
						if (listener != null) {
							listener.onRestorerModeChanged(restorerMode);
						}
					}
				}
			}
		} catch (Exception e) {LogUtil.w(e.toString() + ":" + e.getMessage());}
	}
	
	/** onMdaxChanged **/
	void onMdaxChanged(int mdax) {
		// Values other than 0 to 3 are treated as unknown
		if (mdax != 3 && mdax != 2 && mdax != 1 && mdax != 0) {
			// For example, 7 or -5 becomes -1. Two different out-of-range reports therefore
			// compare equal and raise one event, not two.
			mdax = -1;
		}
		try {
			if(mZoneStatusList[0].getMDax() != mdax) {
				mZoneStatusList[0].setMDax(mdax);
				/** Event **/
				synchronized (mHomeListeners) {
					LogUtil.d("mdax=" + mdax);
					for (HomeListener listener : mHomeListeners) {
						if (listener != null) {
							listener.onMdaxChanged(mdax);
						}
					}
				}
			}
		} catch (Exception e) {LogUtil.w(e.toString() + ":" + e.getMessage());}
	}

	/** onDigitalOutChanged **/
	void onDigitalOutChanged(boolean digitalOut) {
		try {
			// Digital out is a boolean on zone 1's entry, and only a flip is forwarded.
			if(mZoneStatusList[0].getDigitalOut() != digitalOut) {
				mZoneStatusList[0].setDigitalOut(digitalOut);
				/** Event **/
				synchronized (mHomeListeners) {
					LogUtil.d("digitalout=" + digitalOut);
					for (HomeListener listener : mHomeListeners) {
						if (listener != null) {
							listener.onDigitalOutChanged(digitalOut);
						}
					}
				}
			}
		} catch (Exception e) {LogUtil.w(e.toString() + ":" + e.getMessage());}
	}

	
	
	
	
	//**********************************************************************
	// NativeCall Function
	//**********************************************************************

	/** getSourceListStatus **/
	@Override
	SourceListStatus getSourceListStatus() {
		// Direct reads share one pattern. They hold mLockObject, the same monitor handleMessage
		// holds, so a native read waits for any queued command in progress. The native call is
		// wrapped in startConnectionTimeoutCount and cancelConnectionTimeoutCount, and null, 0 or
		// -1 is returned when no renderer is set.
		synchronized (mLockObject) {
			// If expired, override.
			if (getExpired()) {
				// While the renderer is expired, the device is not asked at all, and the caller
				// gets the same null as with no renderer.
				return null;
			}
			
			SourceListStatus sourceListStatus = null;
			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				Connection connection = startConnectionTimeoutCount();
				sourceListStatus = JNI_getSourceListStatus(rendererInfo.getUdn());
				cancelConnectionTimeoutCount(connection);
			}
			return sourceListStatus;
		}
	}
	
	/** requestZoneStatus **/
	@Override
	void requestZoneStatus(int zone, boolean force) {
		LogUtil.IN();
		// force is boxed into obj. requestZoneStatusImpl serves the cached entry unless force is
		// true or that entry is missing.
		sendMessage(REQUEST_ZONE_STATUS, zone, 0, force);
	}
	
	/** requestQuickSelectNameStatus **/
	@Override
	void requestQuickSelectNameStatus(int select, boolean force) {
		LogUtil.IN();
		// The select number travels as arg1 and becomes the zone argument of
		// requestQuickSelectNameStatusImpl.
		sendMessage(REQUEST_QUICKSELECTNAME_STATUS, select, 0, force);
	}

	/** requestSourceNumber **/
	@Override
	int requestSourceNumber() {
		// Unlike the locked reads, this one runs without mLockObject or a timeout, and 0 stands
		// for no renderer.
		RendererInfo rendererInfo = getRendererInfo();
		int ret = 0;
		if (null != rendererInfo) {
			ret = JNI_getSourceNumber(rendererInfo.getUdn());
		}
		return ret;
	}
	
	/** requestBaseSourceList **/
	@Override
	String[] requestBaseSourceList() {
		LogUtil.IN();
		RendererInfo rendererInfo = getRendererInfo();
		String[] ret = null;
		if (null != rendererInfo) {
			// Runs without mLockObject or a timeout; the caller gets null when no renderer is set.
			ret = JNI_getSourceBaseName(rendererInfo.getUdn());
			LogUtil.d("ret = " + ret);
		}
		return ret;
	}
	
	/** requestRenamedSourceList **/
	@Override
	String[] requestRenamedSourceList() {
		LogUtil.IN();
		RendererInfo rendererInfo = getRendererInfo();
		String[] ret = null;
		if (null != rendererInfo) {
			/** Get Renamed Source List (Support SourceRenameListener) **/
			ret = JNI_getSourceRename(rendererInfo.getUdn());
			// A non-empty result tells the service's SourceRenameListener that the renamed list
			// was fetched. The native call must return an array rather than null, since its length
			// is read.
			if (ret.length > 0) {
				SourceRenameListener listener = mDlnaManagerService.getSourceRenameListener();
				LogUtil.d("listener = " + listener); 
				if (listener != null) {
					listener.onRenamedSourceArrayObtained("from HomeManagerImpl.requestRenamedSourceList");
				}
			}
			LogUtil.d("<A.Sample> ret = " + ret);
		}
		return ret;
	}
	
	/** getSourceRename **/
	@Override
	SourceRenameStatus getSourceRename() {
		LogUtil.IN();
		synchronized (mLockObject) {
			SourceRenameStatus sourceRenameStatus = null;
			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				String udn = rendererInfo.getUdn();
				Connection connection = startConnectionTimeoutCount();
				// The UDN is read once, and the native call is bounded by the connection timeout
				// while mLockObject is held.
				sourceRenameStatus = JNI_getSourceRename300(udn);
				cancelConnectionTimeoutCount(connection);
			}
			return sourceRenameStatus;
		}
	}
	
	/** getAutoRename **/
	@Override
	SourceRenameStatus getAutoRename() {
		LogUtil.IN();
		synchronized (mLockObject) {
			SourceRenameStatus autoRenameStatus = null;
			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				String udn = rendererInfo.getUdn();
				Connection connection = startConnectionTimeoutCount();
				// Same locked, timed pattern as getSourceRename, using a separate native read for
				// the automatic names.
				autoRenameStatus = JNI_getAutoRename(udn);
				cancelConnectionTimeoutCount(connection);
			}
			return autoRenameStatus;
		}
	}
	
	/** requestZoneBassTreble **/
	@Override
	int[] requestZoneBassTreble(int zone) {
		LogUtil.IN();
		synchronized (mLockObject) {
			// The caller always gets a four-element array. The native call fills it in place, so
			// it stays all zeros when no renderer is set.
			int[] zoneBassTrebles = new int[4];
			RendererInfo rendererInfo = getRendererInfo();
			
			if (null != rendererInfo) {
				Connection connection = startConnectionTimeoutCount();
				JNI_getZoneBassTreble(rendererInfo.getUdn(), zone, zoneBassTrebles);
				cancelConnectionTimeoutCount(connection);
			}
			return zoneBassTrebles;
		}
	}
	
	/** requestZoneLRchLevel **/
	@Override
	int[] requestZoneLRchLevel(int zone) {
		LogUtil.IN();
		synchronized (mLockObject) {
			// Same in-place four-element contract as requestZoneBassTreble, filled by a separate
			// native read.
			int[] zoneLRChLevels = new int[4];
			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				Connection connection = startConnectionTimeoutCount();
				JNI_getZoneLRChLevel(rendererInfo.getUdn(), zone, zoneLRChLevels);
				cancelConnectionTimeoutCount(connection);
			}
			return zoneLRChLevels;
		}
	}
	
	/** requestSoundModeList **/
	@Override
	String[] requestSoundModeList(int[] getdetailmodelist) {
		LogUtil.IN();
		// The renderer is read before mLockObject is taken, so a renderer change during the wait
		// for the lock does not change which device is asked.
		RendererInfo rendererInfo = getRendererInfo();
		String[] SoundModeList = null;
		synchronized (mLockObject) {
			if (null != rendererInfo) {
				SoundModeList = JNI_getSoundModeList(rendererInfo.getUdn(), getdetailmodelist);
			}
		}
		return SoundModeList;
	}
	
	/** requestSoundModeDetailList **/
	@Override
	String[] requestSoundModeDetailList(int[] getsoundmodeDetaillist) {
		LogUtil.IN();
		RendererInfo rendererInfo = getRendererInfo();
		String[] SoundModeDetailList = null;
		synchronized (mLockObject) {
			if (null != rendererInfo) {
				SoundModeDetailList = JNI_getSoundModeDetailList(rendererInfo.getUdn(), getsoundmodeDetaillist);
			}
		}
		return SoundModeDetailList;
	}

	@Override
	int getAudysseyStatus(String zone) {
		// Returns 0 without any device call, whatever zone is passed.
		return 0;
	}

	
	/** requestSoundModeListStereoReceiver **/
	@Override
	String[] requestSoundModeListStereoReceiver(int[] getsoundmodelist) {
		LogUtil.IN();
		RendererInfo rendererInfo = getRendererInfo();
		synchronized (mLockObject) {
			// Returns null with no renderer. The caller's int array is handed to native code along
			// with the UDN.
			return (null != rendererInfo) ? JNI_getSoundModeListStereoReceiver(rendererInfo.getUdn(), getsoundmodelist) : null;
		}
	}
	
	/** setSoundModeList **/
	@Override
	void setSoundModeList(int modenum) {
		LogUtil.IN();
		RendererInfo rendererInfo = getRendererInfo();
		if (null != rendererInfo) {
			String udn = rendererInfo.getUdn();
			synchronized (mLockObject) {
				// SetSoundModeList
				if (5 == modenum){
					JNI_setSendCommand(udn, "SetSoundMode", "auro3d", modenum);
				}else{
					JNI_setSendCommand(udn, "SetSoundMode", "genre", modenum);
				}
			}
		}
	}
	
	/** setSoundModeDetailList **/
	@Override
	void setSoundModeDetailList(int getsoundmodeDetaillist) {
		LogUtil.IN();
		synchronized (mLockObject) {
			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				// SetSoundModeDetailList
				JNI_setSendCommand(rendererInfo.getUdn(), "SetSoundModeList", "listno", getsoundmodeDetaillist);
			}
		}
	}
	
	/** setStartSlideShow **/
	@Override
	void setStartSlideShow() {
		LogUtil.IN();
		synchronized (mLockObject) {
			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				// Starting the slide show is a fixed start command with value 1, and no result is
				// read back.
				JNI_setSendCommand(rendererInfo.getUdn(), "SetSlideshow", "start", 1);
			}
		}
	}
	
	@Override
	int getStartSlideShow() {
		LogUtil.IN();
		synchronized (mLockObject) {
			RendererInfo rendererInfo = getRendererInfo();
			// 0 stands for no renderer here, and there is no timeout around the native read.
			return (null != rendererInfo) ? JNI_getStartSlideShow(rendererInfo.getUdn()) : 0;
		}
	}
	
	/** getPictureModeStatus **/
	@Override
	int getPictureModeStatus() {
		LogUtil.IN();
		// GetPictureModeStatus
		synchronized (mLockObject) {
			RendererInfo rendererInfo = getRendererInfo();
			// Uses the same no-renderer value of 0 as getStartSlideShow, under mLockObject but
			// without a timeout.
			return (null != rendererInfo) ? JNI_getPictureModeStatus(rendererInfo.getUdn()) : 0;
		}
	}
	
	/** setPictureModeStatus **/
	@Override
	void setPictureModeStatus(String strPictureMode) {
		LogUtil.IN();
		synchronized (mLockObject) {
			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				// SetPictureModeStatus
				JNI_setPictureModeStatus(rendererInfo.getUdn(), strPictureMode);
			}
		}
	}
	
	@Override
	void setAmpControl(String strUpDown, int intIndex) {
		LogUtil.IN();
		RendererInfo rendererInfo = getRendererInfo();
		if (null != rendererInfo) {
			// Runs without mLockObject or a timeout. strUpDown is sent as the parameter name and
			// intIndex as its value.
			JNI_setSendCommand(rendererInfo.getUdn(), "SetAMPControl", strUpDown, intIndex);
		}
	}
	
	/**
	 * getStatusInfo
	 * @param UseTemperature
	 * @param Temperature
	 * @param UseSpeaker
	 * @param Speaker
	 * @param UseHdmi
	 * @param HdmiInOut
	 * @param UseSctl
	 * @param Sctl
	 * @param UseSignal
	 * @param Signal
	 * @return
	 * 
	 */
	@Override
	StatusInfoStatus getStatusInfo(boolean UseTemperature, String[] Temperature, 
			boolean UseSpeaker, String[] Speaker,
			boolean UseHdmi, String[] HdmiInOut,
			boolean UseSctl, String[] Sctl,
			boolean UseSignal, String[] Signal){
		LogUtil.IN();
		synchronized (mLockObject) {
			StatusInfoStatus statusInfoStat = null;
			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				String udn = rendererInfo.getUdn();
				Connection connection = startConnectionTimeoutCount();
				// JNI_getStatusInfoStatus
				statusInfoStat = JNI_getStatusInfoStatus(udn, UseTemperature, Temperature, UseSpeaker, Speaker, UseHdmi, HdmiInOut, UseSctl, Sctl, UseSignal, Signal);
				cancelConnectionTimeoutCount(connection);
			}
			return statusInfoStat;
		}
	}
	
	/** requestZoneLiteStatus **/
	@Override
	void requestZoneLiteStatus(int zone) {
		LogUtil.IN();
		// Lite status uses its own native read. Unlike requestZoneStatus, it has no force flag and
		// no cache path.
		sendMessage(REQUEST_ZONE_LITE_STATUS, zone, 0, null);
	}
	
	/** getSleepTimerStatus **/
	@Override
	int getSleepTimerStatus() {
		synchronized (mLockObject) {
			// If expired, override.
			if (getExpired()) {
				return -1;
			}

			RendererInfo rendererInfo = getRendererInfo();
			if (rendererInfo != null) {
				Connection connection = startConnectionTimeoutCount();
				// Besides being returned, the value is kept in mSleepTimer.
				// requestSleepTimerStatusImpl reports that field when a request is not forced.
				mSleepTimer = JNI_getSleepTimerStatus(rendererInfo.getUdn());
				cancelConnectionTimeoutCount(connection);
				return mSleepTimer;
			} else {
				return -1;
			}
		}
	}
	
	/** requestSleepTimer **/
	@Override
	void requestSleepTimer(boolean force) {
		LogUtil.IN();
		sendMessage(REQUEST_SLEEPTIMER_STATUS, 0, 0, force);
	}
	
	/** getAllZoneSleepTimerStatus **/
	int getAllZoneSleepTimerStatus() {
		synchronized (mLockObject) {
			// If expired, override.
			if (getExpired()) {
				return -1;
			}

			int ret = -1;
			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				Connection connection = startConnectionTimeoutCount();
				// Unlike getSleepTimerStatus, the all-zone value is returned without touching
				// mSleepTimer.
				ret = JNI_getAllZoneSleepTimerStatus(rendererInfo.getUdn());
				cancelConnectionTimeoutCount(connection);
			}
			return ret;
		}
	}
	
	/** getFavoriteStatus **/
	@Override
	FavoriteStatus getFavoriteStatus() {
		synchronized (mLockObject) {
			// If expired, override.
			if (getExpired()) {
				return null;
			}
			
			FavoriteStatus favoriteStatus = null;
			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				Connection connection = startConnectionTimeoutCount();
				favoriteStatus = JNI_getFavoriteStatus(rendererInfo.getUdn());
				cancelConnectionTimeoutCount(connection);
			}
			return favoriteStatus;
		}
	}
	
	/** getSystemFavoriteList **/
	@Override
	SystemFavoriteList getSystemFavoriteList() {
		synchronized (mLockObject) {
			// If expired, override.
			if (getExpired()) {
				return null;
			}
			
			SystemFavoriteList systemFavoriteList = null;
			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				Connection connection = startConnectionTimeoutCount();
				systemFavoriteList = JNI_getSystemFavoriteList(rendererInfo.getUdn());
				cancelConnectionTimeoutCount(connection);
			}
			return systemFavoriteList;
		}
	}
	
	/** getNetworkStandbyStatus **/
	@Override
	int getNetworkStandbyStatus() {
		synchronized (mLockObject) {
			// 0 stands for no renderer here, unlike the -1 used by the sleep timer reads.
			int ret = 0;
			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				Connection connection = startConnectionTimeoutCount();
				ret = JNI_getNetworkStandbyStatus(rendererInfo.getUdn());
				cancelConnectionTimeoutCount(connection);
			}
			return ret;
		}
	}
	
	/** getNetworkStatus **/
	@Override
	NetworkStatus getNetworkStatus() {
		synchronized (mLockObject) {
			NetworkStatus networkStatus = null;
			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				Connection connection = startConnectionTimeoutCount();
				networkStatus = JNI_getNetworkStatus(rendererInfo.getUdn());
				cancelConnectionTimeoutCount(connection);
			}
			return networkStatus;
		}
	}
	
	/** getAudioOut **/
	@Override
	int getAudioOut(){
		synchronized (mLockObject) {
			int ret = 0;
			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				Connection connection = startConnectionTimeoutCount();
				ret = JNI_getAudioOut(rendererInfo.getUdn());
				cancelConnectionTimeoutCount(connection);
			}
			return ret;
		}
	}
	
	/** requestAudioOut **/
	@Override
	void requestAudioOut() {
		// requestAudioOutImpl delivers the result to mHomeSubListeners rather than mHomeListeners.
		sendMessage(REQUEST_AUDIO_OUT, 0, 0, null);
	}
	
	/** setAudioOut **/
	@Override
	void setAudioOut(final int AudioOut){
		RendererInfo rendererInfo = getRendererInfo();
		if (null != rendererInfo) {
			// The native side takes the number as text; for example, 2 is sent as "2".
			String strAudioOut = String.valueOf(AudioOut);
			JNI_setAudioOut(rendererInfo.getUdn(), strAudioOut);
		}
	}
	
	/**
	 * getAlarmStatus
	 * @return the status of alarm.
	 * 
	 */
	@Override
	AlarmStatus getAlarmStatus(final int type, final int number){
		AlarmStatus alarmStat = null;
		synchronized (mLockObject) {
			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				Connection connection = startConnectionTimeoutCount();
				// Returns null with no renderer; type and number go to the native read unchanged.
				alarmStat = JNI_getAlarmStatus(rendererInfo.getUdn(), type, number);
				cancelConnectionTimeoutCount(connection);
			}
			return alarmStat;
		}
	}
	
	/**
	 * getAudioFilterStatus
	 * @return the status of Audio Filter.
	 * 
	 */
	@Override
	AudioFilterStatus getAudioFilterStatus(){
		synchronized (mLockObject) {
			AudioFilterStatus audioFilterStatus =  null;
			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				Connection connection = startConnectionTimeoutCount();
				audioFilterStatus = JNI_getAudioFilterStatus(rendererInfo.getUdn());
				cancelConnectionTimeoutCount(connection);
			}
			return audioFilterStatus;
		}
	}
	
	/**
	 * getDeletedSourceList
	 * @return a list of deleted source.
	 * 
	 */
	@Override
	DeletedSourceList getDeletedSourceList(int flag) {
		// No mLockObject is taken here, only the timeout, so this native call is not serialized
		// with queued commands.
		DeletedSourceList deletedSourceList = null;
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			Connection connection = startConnectionTimeoutCount();
			deletedSourceList = JNI_getDeletedSource(rendererInfo.getUdn(), flag);
			cancelConnectionTimeoutCount(connection);
		}
		return deletedSourceList;
	}
	
	@Override
	DeletedSourceList getDeletedNetworkSourceList(int flag) {
		DeletedSourceList deletedSourceList = null;
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			Connection connection = startConnectionTimeoutCount();
			// Same unlocked, timed pattern as getDeletedSourceList, for the network source
			// variant.
			deletedSourceList = JNI_getDeletedNetworkSource(rendererInfo.getUdn(), flag);
			cancelConnectionTimeoutCount(connection);
		}
		return deletedSourceList;
	}

	/** getAvailableSystemFavoriteNo **/
	@Override
	String getAvailableSystemFavoriteNo(){
		String systemFavoriteNo = null;
		RendererInfo rendererInfo = getRendererInfo();
		if (null != rendererInfo) {
			Connection connection = startConnectionTimeoutCount();
			systemFavoriteNo = JNI_getAvailableSystemFavoriteNo(rendererInfo.getUdn());
			cancelConnectionTimeoutCount(connection);
		}
		return systemFavoriteNo;
	}

	/** getDialogEnhancerStatus **/
	@Override
	int getDialogEnhancerStatus() {
		// Starts at -1, so a missing renderer is reported as -1.
		int dialogEnhancer = -1;
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			Connection connection = startConnectionTimeoutCount();
			dialogEnhancer = JNI_getDialogEnhancerStatus(rendererInfo.getUdn());
			cancelConnectionTimeoutCount(connection);
		}
		return dialogEnhancer;
	}	

	/** getVideoSelectStatus **/
	@Override
	String[] getVideoSelectStatus(){
		String[] videoSelect = null;
		RendererInfo rendererInfo = getRendererInfo();
		if(rendererInfo != null){
			Connection connection = startConnectionTimeoutCount();
			// Unlocked but timed; null means no renderer.
			videoSelect = JNI_getVideoSelectStatus(rendererInfo.getUdn());
			cancelConnectionTimeoutCount(connection);
		}
		return videoSelect;
	}
	
	/** setVideoSelectStatus **/
	@Override
	void setVideoSelectStatus(final int index, final String strList){
		RendererInfo rendererInfo = getRendererInfo();
		if(rendererInfo != null){
			Connection connection = startConnectionTimeoutCount();
			// Index 0 always sends an empty list, whatever strList holds.
			JNI_setVideoSelectStatus(rendererInfo.getUdn(),
									 index,
									 (0 == index) ? "" : strList);
			cancelConnectionTimeoutCount(connection);
		}
	}
	
	/** getCinemaEQ **/
	@Override
	int getCinemaEQ() {
		synchronized (mLockObject) {
			// -1 marks an expired renderer and 0 a missing one, so callers can tell the two apart.
			if (getExpired()) {
				return -1;
			}

			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				Connection connection = startConnectionTimeoutCount();
				int cinemaeq = JNI_getCinemaEQ(rendererInfo.getUdn());
				cancelConnectionTimeoutCount(connection);
				return cinemaeq;
			}
			return 0;
		}
	}
	
	/** requestCinemaEQ **/
	@Override
	void requestCinemaEQ(boolean force) {
		LogUtil.IN();
		sendMessage(REQUEST_CINEMA_EQ_STATUS, 0, 0, force);
	}
	
	/** getRestorerMode **/
	@Override
	int getRestorerMode() {
		synchronized (mLockObject) {
			// Follows the same expired -1 and missing 0 split as getCinemaEQ.
			if (getExpired()) {
				return -1;
			}

			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				Connection connection = startConnectionTimeoutCount();
				int mode = JNI_getRestorer(rendererInfo.getUdn());
				cancelConnectionTimeoutCount(connection);
				return mode;
			}
			return 0;
		}
	}
	
	/** requestRestorerMode **/
	@Override
	void requestRestorerMode(boolean force) {
		LogUtil.IN();
		sendMessage(REQUEST_RESTORER_MODE_STATUS, 0, 0, force);
	}
	
	/** getAudioDelay **/
	@Override
	int getAudioDelay() {
		synchronized (mLockObject) {
			if (getExpired()) {
				return -1;
			}

			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				Connection connection = startConnectionTimeoutCount();
				int audioDelay = JNI_getAudioDelay(rendererInfo.getUdn());
				cancelConnectionTimeoutCount(connection);
				return audioDelay;
			}
			return 0;
		}
	}
	
	@Override
	void getAudioDelayVer2(int[] audiodelay, int audiodelaySign[]) {
		synchronized (mLockObject) {
			// When the renderer is expired or missing, the caller's arrays are left exactly as
			// passed in.
			if (getExpired()) {
				return;
			}

			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				Connection connection = startConnectionTimeoutCount();
				JNI_getAudioDelayVer2(rendererInfo.getUdn(), audiodelay, audiodelaySign);
				cancelConnectionTimeoutCount(connection);
			}
		}
	}
	
	/** requestAudioDelay **/
	@Override
	void requestAudioDelay(boolean force) {
		LogUtil.IN();
		sendMessage(REQUEST_AUDIO_DELAY_STATUS, 0, 0, force);
	}
	
	/** requestZoneName **/
	@Override
	void requestZoneName(int zone, boolean force) {
		LogUtil.IN();
		// force decides whether requestZoneNameImpl reads at all; without force, nothing is
		// reported.
		sendMessage(REQUEST_ZONE_NAME, zone, 0, force);
	}
	
	/** setRenderer **/
	@Override
	void setRenderer(RendererInfo rendererInfo) {
		LogUtil.IN();
		// The base class stores the renderer at once. The posted SET_RENDERER then restarts or
		// drops monitoring on the handler thread, and handleMessage runs it even while expired.
		super.setRenderer(rendererInfo);
		sendMessage(SET_RENDERER, 0, 0, null);
	}

	/** setPower **/
	@Override
	void setPower(int zone, int power) {
		LogUtil.IN();
		// While a power change is inside JNI_setPower, mRequestPower is set. A request made during
		// that time is dropped, not queued.
		if (mRequestPower) {
			return;
		}
		sendMessage(SET_POWER, zone, power, null);
	}

	/** setAllZonePower **/
	@Override
	void setAllZonePower(int power) {
		LogUtil.IN();
		//GA
		DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl,
				"Zone Select", "All Zone Power", 0);
		// power goes in arg1, which handleMessage reads. A value of 1 there runs under the standby
		// timeout instead of the connection timeout.
		sendMessage(SET_ALL_POWER, power, 0, 0);
	}

	/** setVolume **/
	@Override
	void setVolume(int zone, float volume) {
		LogUtil.IN();
		// The float is boxed into obj and unboxed by the Float cast in handleMessage.
		sendMessage(SET_VOLUME, zone, 0, volume);
	}

	/** setAllZoneVolume **/
	@Override
	void setAllZoneVolume(SparseArray<Float> parValues) {
		LogUtil.IN();
		// The SparseArray itself is posted, so it is read only when the handler runs.
		sendMessage(SET_ALL_ZONE_VOLUME, 0, 0, parValues);
	}

	/** setFineTuneVolume **/
	@Override
	void setFineTuneVolume(int zone, int fineTune) {
		LogUtil.IN();
		sendMessage(SET_FINE_TUNE_VOLUME, zone, fineTune, null);
	}

	/** setMaxVolume **/
	@Override
	void setMaxVolume(String maxVolume) {
		LogUtil.IN();
		sendMessage(SET_MAX_VOLUME, 0, 0, maxVolume);
	}

	/** setMute **/
	@Override
	void setMute(int zone, boolean mute) {
		LogUtil.IN();
		sendMessage(SET_MUTE, zone, 0, mute);
	}

	/** setAllZoneMute **/
	@Override
	void setAllZoneMute(boolean mute) {
		LogUtil.IN();
		sendMessage(SET_ALL_MUTE, 0, 0, mute);
	}

	/** setInputFunction **/
	@Override
	void setInputFunction(int zone, String function) {
		LogUtil.IN();
		// Listeners hear of the change through onSelectedFunctionChanged. They hear of it through
		// pollingInputFunction instead when the cache has not shown the new function before the
		// wait ends.
		sendMessage(SET_INPUT_FUNCTION, zone, 0, function);
	}


	/** setRestorer **/
	@Override
	void setRestorer(int restorerMode) {
		LogUtil.IN();
		synchronized (mLockObject) {
			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				Connection connection = startConnectionTimeoutCount();
				// The result is checked only against -1; any other value counts as sent.
				int ret = JNI_setSendCommand(rendererInfo.getUdn(), "SetRestorerMode", "mode", restorerMode);
				cancelConnectionTimeoutCount(connection);
				if (-1 != ret) {
					try {
						// After a set, the device gets CURSOR_INTERVAL (250 ms) before the mode is
						// read back. All of this happens while mLockObject is held.
						Thread.sleep(CURSOR_INTERVAL);
					} catch (Exception e) {
						LogUtil.i("Wait Error after Set command");
					}
					// Notification of mode status
					int rMode = JNI_getRestorer(rendererInfo.getUdn());
					synchronized (mHomeListeners) {
						LogUtil.d("mode=" + rMode);
						for (HomeListener listener : mHomeListeners) {
							if (listener != null) {
								listener.onRestorerModeChanged(rMode);
							}
						}
					}
				}
			}
		}
	}
	
	/** setZoneBassTreble **/
	@Override
	void setZoneBassTreble(String strBassTreble, int zone){
		LogUtil.IN();
		synchronized (mLockObject) {
			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				Connection connection = startConnectionTimeoutCount();
				// strBassTreble is sent as the parameter name and zone as its value, inside the
				// timeout.
				JNI_setSendCommand(rendererInfo.getUdn(), "SetBassTreble", strBassTreble, zone);
				cancelConnectionTimeoutCount(connection);
			}
		}
	}
	
	/** setLRchLevel **/
	@Override
	void setLRchLevel(String strList, int zone){
		LogUtil.IN();
		synchronized (mLockObject) {
			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				Connection connection = startConnectionTimeoutCount();
				JNI_setSendCommand(rendererInfo.getUdn(), "SetLRchLevel", strList, zone);
				cancelConnectionTimeoutCount(connection);
			}
		}
	}
	
	/** setDialogEnhancer **/
	@Override
	int setDialogEnhancer(int dialogEnhancer){
		LogUtil.IN();
		synchronized (mLockObject) {
			// -1 is returned when no renderer is set; otherwise the caller gets the native result.
			int result = -1;
			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				Connection connection = startConnectionTimeoutCount();
				result = JNI_setDialogEnhancer(rendererInfo.getUdn(),
											   dialogEnhancer);
				cancelConnectionTimeoutCount(connection);
			}
			return result;
		}
	}
	
	@Override
	int setAudyssey(String onoff, int function) {
		LogUtil.IN();
		synchronized (mLockObject) {
			int ret = -1;
			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				Connection connection = startConnectionTimeoutCount();				
				ret = JNI_setSendCommand(rendererInfo.getUdn(), "SetAudyssey", onoff, function);
				cancelConnectionTimeoutCount(connection);
			}
			return ret;
		}
	}

	/** setSurround **/
	@Override
	void setSurround(String mode) {
		LogUtil.IN();
		sendMessage(SET_SURROUND, 0, 0, mode);
	}

	/** setAllZoneStereo **/
	@Override
	void setAllZoneStereo(int action, String zone, String sourceID) {
		LogUtil.IN();
		// A fresh holder per call carries both strings through obj. action goes in arg1, where -1
		// later becomes the text "skip".
		AllZoneStereoObject allZoneStereoObject = new AllZoneStereoObject();
		allZoneStereoObject.setZones(zone);
		allZoneStereoObject.setSelections(sourceID);
		sendMessage(SET_ALLZONESTEREO, action, 0, allZoneStereoObject);
	}

	/** setSleepTimer **/
	@Override
	void setSleepTimer(int timer) {
		LogUtil.IN();
		// timer goes in arg1 and reaches setSleepTimerImpl unchanged.
		sendMessage(SET_SLEEP_TIMER, timer, 0, null);
	}
	
	/** setAllZoneSleepTimer **/
	@Override
	void setAllZoneSleepTimer(int timer) {
		LogUtil.IN();
		sendMessage(SET_AllZoneSLEEP_TIMER, timer, 0, null);
	}

	/** setClockAdjust **/
	@Override
	void setClockAdjust(final String clockAdjust) {
		LogUtil.IN();
		sendMessage(SET_CLOCK_ADJUST, 0, 0, clockAdjust);
	}

	/** setDigitalOut **/
	@Override
	void setDigitalOut(boolean digitalOut) {
		LogUtil.IN();
		sendMessage(SET_DIGITAL_OUT, 0, 0, digitalOut);
	}

	/** setMdax **/
	@Override
	void setMdax(int mdax) {
		LogUtil.IN();
		sendMessage(SET_MDAX, mdax, 0, null);
	}
	
	/** setNetworkStandby **/
	@Override
	void setNetworkStandby(int network) {
		LogUtil.IN();
		synchronized (mLockObject) {
			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				Connection connection = startConnectionTimeoutCount();
				// The setting is sent under mLockObject and the timeout, and no result is read
				// back.
				JNI_setNetworkStandby(rendererInfo.getUdn(), network);
				cancelConnectionTimeoutCount(connection);
			}
		}
	}

	@Override
	void setMonitoringZone(int[] zones) {
		LogUtil.IN();
		// The loop only logs. The array itself is posted, then later stored in mMonitoringZones
		// and passed to native code.
		for (int i = 0, numOfZone = zones.length; i < numOfZone; i++) {
			LogUtil.d("    Zone = " + zones[i]);
		}
		sendMessage(SET_MONITORING_ZONE, 0, 0, zones);
	}

	/** setZoneStatus **/
	@Override
	void setZoneStatus(int zone, ZoneStatus newZoneStatus) {
		// Replaces the cached entry directly on the caller's thread without mLockObject or mLock;
		// zone is 1-based.
		mZoneStatusList[zone - 1] = newZoneStatus;
	}
	
	/**
	 * setAlarm
	 * @param type
	 * @param mode
	 * @param setting
	 * @param onTime
	 * @param offTime
	 * @param source
	 * @param sourceOption
	 * @param volume
	 * @return
	 * 
	 */
	@Override
	int setAlarm(final int type,
						 final int mode,
						 final int setting,
						 final String onTime,
						 final String offTime,
						 final String source,
						 final String sourceOption,
						 final String volume){
		LogUtil.IN();
		synchronized (mLockObject){
			int isSucceeded = -1;
			RendererInfo rendererInfo = getRendererInfo();
			if(null != rendererInfo){
				String udn = rendererInfo.getUdn();
				Connection connection = startConnectionTimeoutCount();

				// All eight values are logged before the call, so the log shows what was sent even
				// if the native call blocks until the timeout.
				LogUtil.d("type = " + type);
				LogUtil.d("mode = " + mode);
				LogUtil.d("setting = " + setting);
				LogUtil.d("onTime = " + onTime);
				LogUtil.d("offTime = " + offTime);
				LogUtil.d("source = " + source);
				LogUtil.d("sourceOption = " + sourceOption);
				LogUtil.d("volume = " + volume);

				isSucceeded = JNI_setAlarm(udn,
										   type,
										   mode,
										   setting,
										   onTime,
										   offTime,
										   source,
										   sourceOption,
										   volume);
				cancelConnectionTimeoutCount(connection);
			}
			// -1 means no renderer was set; otherwise this is the native result.
			return isSucceeded;
		}
	}
	
	/**
	 * setAudioFilter
	 * @param type
	 * @param stage
	 * @return
	 * 
	 */
	@Override
	int setAudioFilter(final int type, final int stage){
		LogUtil.IN();
		synchronized (mLockObject){
			int isSucceeded = -1;
			RendererInfo rendererInfo = getRendererInfo();
			if(null != rendererInfo){
				Connection connection = startConnectionTimeoutCount();
				// Same -1-for-no-renderer contract as setAlarm, with type and stage passed
				// through.
				isSucceeded = JNI_setAudioFilter(rendererInfo.getUdn(),
												 type,
												 stage);
				cancelConnectionTimeoutCount(connection);
			}
			return isSucceeded;
		}
	}
	
	/**
	 * setAddToSystemFavorite
	 * add current station to system-Favorite.
	 * @param strUdnAndNo
	 * @return -1 if no renderer is selected
	 * 
	 */
	@Override
	int setAddToSystemFavorite(final String strUdnAndNo){
		synchronized (mLockObject){
			int isSucceeded = -1;
			RendererInfo rendererInfo = getRendererInfo();
			if(null != rendererInfo){
				Connection connection = startConnectionTimeoutCount();
				isSucceeded = JNI_setAddToSystemFavorite(rendererInfo.getUdn(), strUdnAndNo);
				cancelConnectionTimeoutCount(connection);

				try {
					// The 250 ms pause runs while mLockObject is held, so the next locked call or
					// queued command starts at least that long after the add.
					Thread.sleep(CURSOR_INTERVAL);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return isSucceeded;
		}
	}
	
	/**
	 * setDeleteSystemFavorite
	 * @param strUdnAndNo
	 * @return -1 if no renderer is selected
	 * 
	 */
	@Override
	int setDeleteSystemFavorite(final String strUdnAndNo){
		synchronized (mLockObject){
			int isSucceeded = -1;
			RendererInfo rendererInfo = getRendererInfo();
			if(null != rendererInfo){
				Connection connection = startConnectionTimeoutCount();
				isSucceeded = JNI_setDeleteSystemFavorite(rendererInfo.getUdn(), strUdnAndNo);
				cancelConnectionTimeoutCount(connection);
				try {
					// The delete is followed by the same 250 ms held pause as the add.
					Thread.sleep(CURSOR_INTERVAL);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return isSucceeded;
		}
	}
	
	/** setAmplifierPower **/
	@Override
	void setAmplifierPower(boolean isPowerOn){
		LogUtil.IN();
		synchronized (mLockObject){
			RendererInfo rendererInfo = getRendererInfo();
			if(null != rendererInfo){
				Connection connection = startConnectionTimeoutCount();
				JNI_setAmplifierPower(rendererInfo.getUdn(), isPowerOn);
				cancelConnectionTimeoutCount(connection);
			}
		}
	}

	/** setAmplifierInput **/
	@Override
	void setAmplifierInput(String function) {
		LogUtil.IN();
		synchronized (mLockObject) {
			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				Connection connection = startConnectionTimeoutCount();
				// The function name is mapped through sAmlifierSourceMap. An unmapped name sends
				// nothing, although the timeout count is still started and cancelled.
				Integer amplifierFunction = sAmlifierSourceMap.get(function);
				if (amplifierFunction != null) {
					JNI_setAmplifierInput(rendererInfo.getUdn(), amplifierFunction);
				}
				cancelConnectionTimeoutCount(connection);
			}
		}
	}
	
	/** setAmplifierMute **/
	@Override
	void setAmplifierMute(boolean isMuteOn){
		LogUtil.IN();
		synchronized (mLockObject){
			RendererInfo rendererInfo = getRendererInfo();
			if(null != rendererInfo){
				Connection connection = startConnectionTimeoutCount();
				JNI_setAmplifierMute(rendererInfo.getUdn(), isMuteOn);
				cancelConnectionTimeoutCount(connection);
			}
		}
	}
	
	/** setAmplifierVolume **/
	@Override
	void setAmplifierVolume(final int volume){
		LogUtil.IN();
		synchronized (mLockObject){
			RendererInfo rendererInfo = getRendererInfo();
			if(null != rendererInfo){
				Connection connection = startConnectionTimeoutCount();
				JNI_setAmplifierVolume(rendererInfo.getUdn(), volume);
				cancelConnectionTimeoutCount(connection);
			}
		}
	}
	
	/** editFriendlyName **/
	@Override
	void editFriendlyName(String friendlyName) {
		LogUtil.IN();
		sendMessage(EDIT_FRIENDLY_NAME, 0, 0, friendlyName);
	}

	/** editZoneName **/
	@Override
	void editZoneName(int zone, String zoneName) {
		LogUtil.IN();
		sendMessage(EDIT_ZONE_NAME, zone, 0, zoneName);
	}

	/** getZoneName **/
	@Override
	String[] getZoneName(int zone) {
		LogUtil.IN();
		// The renderer is read before the lock is taken; null is returned with no renderer.
		RendererInfo rendererInfo = getRendererInfo();
		synchronized (mLockObject) {
			String[] zoneNameStrings = null;
			LogUtil.IN();
			if (null != rendererInfo) {
				Connection connection = startConnectionTimeoutCount();
				zoneNameStrings = JNI_getZoneName(rendererInfo.getUdn(), zone);
				cancelConnectionTimeoutCount(connection);
			}
			return zoneNameStrings;
		}
	}
	
	/** getQuickSelectName **/
	@Override
	String[] getQuickSelectName(int zone) {
		RendererInfo rendererInfo = getRendererInfo();
		if (null != rendererInfo) {
			// Zone numbers outside 1 to 4 fall back to 1, so 0 or 5 asks for zone 1. This call
			// runs without lock or timeout.
			return JNI_getQuickSelectName(rendererInfo.getUdn(), (zone < 1 || zone > 4) ? 1 : zone);
		}
		return null;
	}
	
	/** editQuickSelectName **/
	@Override
	void editQuickSelectName(int quickSelectNum, String quickSelectName) {
		LogUtil.IN();
		sendMessage(EDIT_QUICKSELECT_NAME, quickSelectNum, 0, quickSelectName);
	}
	
	/** editSourceReame **/
	@Override
	void editSourceReame(String baseName, String sourceRename) {
		LogUtil.IN();
		// The shared holder is filled and posted, and editSourceRenameImpl reads both values when
		// the message runs.
		mSourceRenameObject.setBaseName(baseName);
		mSourceRenameObject.setName(sourceRename);
		sendMessage(EDIT_SOURCE_RENAME, 0, 0, mSourceRenameObject);
	}
	
	@Override
	void setSourceRenameDefault(){
		LogUtil.IN();
		// Runs on the caller's thread. setSourceRenameDefaultImpl takes mLockObject itself, and
		// the timeout count here covers both the wait for that lock and the call.
		Connection connection = startConnectionTimeoutCount();
		setSourceRenameDefaultImpl(connection);
		cancelConnectionTimeoutCount(connection);
	}
	
	/** callFavoriteStation **/
	@Override
	void callFavoriteStation(int zone, int number) {
		LogUtil.IN();
		sendMessage(CALL_FAVORITE_STATION, zone, number, null);
	}

	/** callFavorite **/
	@Override
	void callFavorite(int number) {
		LogUtil.IN();
		sendMessage(CALL_FAVORITE, number, 0, null);
	}

	/** callQuickSelect **/
	@Override
	void callQuickSelect(int zone, int quickSelectNum, boolean isPostMix) {
		LogUtil.IN();
		// isPostMix picks between two message kinds that end in different native calls.
		if (isPostMix) {
			sendMessage(CALL_QUICK_SELECT_POST, zone, quickSelectNum, null);
		} else {
			sendMessage(CALL_QUICK_SELECT, zone, quickSelectNum, null);
		}
	}
	
	/** callQuickSelectMemory **/
	@Override
	void callQuickSelectMemory(int zone, int number, boolean isPostMix) {
		LogUtil.IN();
		// isPostMix does not change the message here; every call posts the post-mix memory
		// message.
		sendMessage(CALL_QUICK_SELECT_POST_MEMORY, zone, number, null);
	}
	
	/** setQuickSelectName **/
	@Override
	void setQuickSelectName(int zone, int num, boolean isPostMix, String name) {
		LogUtil.IN();
		// zone and num travel as arg1 and arg2 and name as obj; setQuickSelectNameImpl checks both
		// numbers.
		sendMessage(SET_QUICK_SELECT_NAME, zone, num, name);
	}

	/** callClock **/
	@Override
	void callClock() {
		LogUtil.IN();
		sendMessage(CALL_CLOCK, 0, 0, null);
	}

	/** cursor **/
	@Override
	void cursor(int cursor, boolean option) {
		LogUtil.IN();
		// The cursor code goes in arg1. cursorImpl treats code 20 as an info query rather than a
		// move.
		sendMessage(CURSOR, cursor, 0, option);
	}

	@Override
	void netPreset(int preset) {
		LogUtil.IN();
		sendMessage(NET_PRESET, preset, 0, null);
	}

	@Override
	void netPresetMemory(int preset) {
		LogUtil.IN();
		sendMessage(NET_PRESET_MEMORY, preset, 0, null);
	}
	
	@Override
	void clearStatus(){
		LogUtil.IN();
		// CLEAR_STATUS runs crearStatus, which repeats setRendererImpl.
		sendMessage(CLEAR_STATUS, 0, 0, null);
	}
	
	@Override
	void netUsbHome() {
		LogUtil.IN();
		sendMessage(NETUSB_HOME, 0, 0, null);
	}

	@Override
	void netUsbLeft() {
		LogUtil.IN();
		sendMessage(NETUSB_LEFT, 0, 0, null);
	}

	@Override
	void netUsbIntervalCursor() {
		LogUtil.IN();
		sendMessage(NETUSB_INTERVAL_CURSOR, 0, 0, null);
	}
	
	@Override
	void setVolumeRange(final int typeValue, final int rangeValue) {
		LogUtil.IN();
		synchronized (mLockObject) {
			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				String udn = rendererInfo.getUdn();
				LogUtil.d("DRA-100 typeValue = " + typeValue);
				LogUtil.d("DRA-100 rangeValue = " + rangeValue);
				// The type and the value are sent as two name/value pairs under the fixed names
				// "type" and "value".
				JNI_setVolumeRange(udn,"type",typeValue,"value",rangeValue);
			}
		}
	}
	
	@Override
	void setVolumeRangeFixed(final int rangeValue) {
		LogUtil.IN();
		synchronized (mLockObject) {
			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				JNI_setSendCommand(rendererInfo.getUdn(), "SetVariableOutLimit", "value",rangeValue);			}
		}
	}
	
	@Override
	String[] getSetupSystemVolumeLimit(){
		synchronized (mLockObject) {
			String[] setupSystemVolumeLimitStatus = null;
			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				setupSystemVolumeLimitStatus = JNI_getSetupSystemVolumeLimit(rendererInfo.getUdn());
				// The logging reads entries 0 and 1, so the native result must hold at least two
				// entries.
				LogUtil.d("SetupSystemVolumeLimit, type = " + setupSystemVolumeLimitStatus[0]);
				LogUtil.d("SetupSystemVolumeLimit, value = " + setupSystemVolumeLimitStatus[1]);
			}
			return setupSystemVolumeLimitStatus;		}
	}
	
	@Override
	int getVolumeRange() {
		LogUtil.IN();
		synchronized (mLockObject) {
			int range = -1;
			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				range = JNI_getVolumeRange(rendererInfo.getUdn());
			}
			// Results below 16 are raised to 16, including the -1 used when no renderer is set.
			// For example, 12 becomes 16 and 40 stays 40.
			return (range < 16) ? 16 : range;
		}
	}
	
	@Override
	int getVolumeRangeFixed() {
		LogUtil.IN();
		synchronized (mLockObject) {
			int rangeFixed = -1;
			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				rangeFixed = JNI_getVolumeRangeFixed(rendererInfo.getUdn());
			}
			// Unlike getVolumeRange, no floor is applied, so -1 still means no renderer.
			return rangeFixed;
		}
	}
	
	@Override
	int setAutoStandbyType1(int code){
		synchronized (mLockObject){
			RendererInfo rendererInfo = getRendererInfo();
			int ret = -1;
			if (null != rendererInfo) {

				// Type1 is sent inside the connection timeout, while Type2 below is sent without
				// one; both return -1 with no renderer.
				Connection connection = startConnectionTimeoutCount();
				ret = JNI_setAutoStandbyType1(rendererInfo.getUdn(), code);
				cancelConnectionTimeoutCount(connection);
			}
			return ret;
		}
	}
	
	@Override
	int setAutoStandbyType2(int code){
		LogUtil.IN();
		synchronized (mLockObject) {
			RendererInfo rendererInfo = getRendererInfo();
			return (null != rendererInfo) ? JNI_setAutoStandbyType2(rendererInfo.getUdn(), code) : -1;
		}
	}
	
	@Override
	int getAutoStandbyType1() {
		LogUtil.IN();
		synchronized (mLockObject) {
			RendererInfo rendererInfo = getRendererInfo();
			return (null != rendererInfo) ? JNI_getAutoStandbyType1(rendererInfo.getUdn()) : -1;
		}
	}
	
	@Override
	int getAutoStandbyType2(){
		LogUtil.IN();
		synchronized (mLockObject) {
			RendererInfo rendererInfo = getRendererInfo();
			int result = (null != rendererInfo) ? JNI_getAutoStandbyType2(rendererInfo.getUdn()) : -1;
			// Negative results, including the -1 for no renderer, become 0.
			return (0 > result) ? 0 : result;
		}
	}
	
	@Override
	int getDimmer() {
		LogUtil.IN();
		RendererInfo rendererInfo = getRendererInfo();
		// Read without mLockObject or a timeout; -1 stands for no renderer.
		return (null != rendererInfo) ? JNI_getDimmer(rendererInfo.getUdn()) : -1;
	}
	
	@Override
	int setDimmer(final int dimmer) {
		LogUtil.IN();
		RendererInfo rendererInfo = getRendererInfo();
		// Same unlocked contract as getDimmer, returning the native result or -1.
		return (null != rendererInfo) ? JNI_setDimmer(rendererInfo.getUdn(), dimmer) : -1;
	}
	
	/** handleMessage **/
	@Override
	public void handleMessage(Message msg) {
		// All device work runs under mLockObject. While the renderer is expired, messages are
		// stacked instead of run. The only exceptions are 1022 (set renderer) and 1019 (end
		// monitoring, only with nothing stacked), which must still run so that a renderer can be
		// swapped or monitoring stopped.
		synchronized (mLockObject) {
			// Do not need Timer, Stack pending
			final boolean expired = getExpired();
			// A message is held back while expired unless it is SET_RENDERER, or END_MONITORING
			// with nothing already stacked. Letting END_MONITORING through only when the stack is
			// empty keeps it from running ahead of commands queued before it.
			if (expired && msg.what != SET_RENDERER && (msg.what != END_MONITORING || !mMessageStack.isEmpty())) {							
				// stop again
				if(msg.what != 0){
					// A copy is stacked because the looper recycles the original Message once
					// handleMessage returns; the original's fields could be reused before the
					// replay.
					Message savMsg = new Message();
					// Message is reused
					savMsg.copyFrom(msg);
					mMessageStack.push(savMsg);			
					LogUtil.i("Message push to stack only : msg.what=" + msg.what);
				}
				// Each held-back message schedules a tick one second later. A tick that still
				// finds the renderer expired schedules another, so ticks repeat every second until
				// expiry ends. The first tick that finds expiry cleared falls through and replays
				// the stack.
				sendEmptyMessageDelayed(0, 1000L);
				return;
			}
			// Outside expiry, the current message joins the stack directly, without a copy,
			// because the stack is replayed and cleared before this call returns. A tick adds
			// nothing and only triggers the replay.
			if(msg.what != 0 && !expired){
				mMessageStack.push(msg);			
			}
			// The loop replays every stacked message and then the current one (while expired, only
			// the current one). Each gets its own connection timeout, so one slow command cannot
			// use up the time of the next.
			for (Message copyMsg : expired ? Collections.singletonList(msg) : mMessageStack) {
				// While expired, only the exempt current message runs, and the stack is kept for a
				// later tick.
				LogUtil.i("Stack message.what=" + copyMsg.what);
				try {
					// Timeout timer starting
					Connection connection = startConnectionTimeoutCount();
					switch (copyMsg.what) {
						case SET_DIGITAL_OUT:
							setDigitalOutImpl(connection, (Boolean) copyMsg.obj);
							break;
						case SET_FINE_TUNE_VOLUME:
							setFineTuneVolumeImpl(connection, copyMsg.arg1, copyMsg.arg2);
							break;
						case SET_INPUT_FUNCTION:
							setInputFunctionImpl(connection, copyMsg.arg1, (String) copyMsg.obj);
							break;
						case SET_MDAX:
							setMdaxImpl(connection, copyMsg.arg1);
							break;
						case SET_MUTE:
							setMuteImpl(connection, copyMsg.arg1, (Boolean) copyMsg.obj);
							break;
						case SET_POWER:
							// Powering a zone with arg2 equal to 1 runs on a new thread under the
							// standby timeout, so this loop does not wait for it. The connection
							// count started for it is cancelled first.
							if (copyMsg.arg2 == 1) {
								final int zone = copyMsg.arg1;
								final int power = copyMsg.arg2;
								cancelConnectionTimeoutCount(connection);
								// The thread runs without mLockObject, possibly after
								// handleMessage has moved on. Zone and power were copied into
								// finals because the Message may be recycled before the thread
								// reads it.
								new Thread(new Runnable() {
									@Override
									public void run() {
										Connection connection = startStanbyTimeoutCount();
										setPowerImpl(connection, zone, power);
										cancelStanbyTimeoutCount(connection);
									}
								}).start();
								// continue skips the cancel at the end of the loop body, which was
								// already done before the thread started.
								continue;
							} else {
								// Power 0, and any value other than 1, runs inline under the
								// connection timeout; setPowerImpl rejects values other than 0 and
								// 1.
								setPowerImpl(connection, copyMsg.arg1, copyMsg.arg2);
							}
							break;
						case SET_RESTORER:
							setRestorerImpl(connection, copyMsg.arg1);
							break;
						case SET_SLEEP_TIMER:
							setSleepTimerImpl(connection, copyMsg.arg1);
							break;
						case SET_SURROUND:
							setSurroundImpl(connection, (String) copyMsg.obj);
							break;
						case SET_VOLUME:
							setVolumeImpl(connection, copyMsg.arg1, (Float) copyMsg.obj);
							break;
						case EDIT_FRIENDLY_NAME:
							editFriendlyNameImpl(connection, (String) copyMsg.obj);
							break;
						case EDIT_ZONE_NAME:
							editZoneNameImpl(connection, copyMsg.arg1, (String) copyMsg.obj);
							break;
						case CALL_FAVORITE:
							callFavoriteImpl(connection, copyMsg.arg1);
							break;
						case CALL_QUICK_SELECT:
							callQuickSelectImpl(connection, copyMsg.arg1, copyMsg.arg2);
							break;
						case CALL_CLOCK:
							callClockImpl(connection);
							break;
						case CURSOR:
							cursorImpl(connection, copyMsg.arg1, (Boolean) copyMsg.obj);
							break;
						case START_MONITORING:
							startStateMonitoringImpl(connection);
							break;
						case END_MONITORING:
							endStateMonitoringImpl(connection);
							break;
						case REQUEST_ZONE_STATUS:
							requestZoneStatusImpl(connection, copyMsg.arg1, (Boolean) copyMsg.obj);
							break;
						case REQUEST_ZONE_LITE_STATUS:
							requestZoneListStatusImpl(connection, copyMsg.arg1);
							break;
						case SET_RENDERER:
							setRendererImpl(connection);
							break;
						case SET_MONITORING_ZONE:
							setMonitoringZone(connection, (int[])copyMsg.obj);
							break;
						case SET_ALL_MUTE:
							setAllZoneMuteImpl(connection, (Boolean) copyMsg.obj);
							break;
						case SET_ALL_POWER:
							// All-zone power-on swaps the connection timeout for the standby
							// timeout. Unlike single-zone power-on, it stays on the handler thread
							// and blocks later messages until it returns.
							if (copyMsg.arg1 == 1) {
								cancelConnectionTimeoutCount(connection);
								/** Important **/
								Connection connection2 = startStanbyTimeoutCount();
								setAllZonePowerImpl(connection2, copyMsg.arg1);
								cancelStanbyTimeoutCount(connection2);
								// continue again avoids cancelling the connection count, which was
								// already cancelled above.
								continue;
							} else {
								setAllZonePowerImpl(connection, copyMsg.arg1);
							}							
							break;
						case SET_MAX_VOLUME:
							setMaxVolumeImpl(connection, (String) copyMsg.obj);
							break;
						case CALL_FAVORITE_STATION:
							callFavoriteStationImpl(connection, copyMsg.arg1, copyMsg.arg2);
							break;
						case NET_PRESET:
							netPresetImpl(connection, copyMsg.arg1);
							break;
						case NET_PRESET_MEMORY:
							netPresetMemoryImpl(connection, copyMsg.arg1);
							break;
						case CLEAR_STATUS:
							crearStatus(connection);
							break;
						case NETUSB_HOME:
							netUsbHomeImpl(connection);
							break;
						case NETUSB_LEFT:
							netUsbLeftImpl(connection);
							break;
						case NETUSB_INTERVAL_CURSOR:
							netUsbIntervalCursorImpl(connection);
							break;
						case SET_AllZoneSLEEP_TIMER:
							setAllZoneSleepTimerImpl(connection, copyMsg.arg1);
							break;
						case SET_CLOCK_ADJUST:
							setClockAdjustImpl(connection, (String) copyMsg.obj);
							break;
						case CALL_QUICK_SELECT_POST:
							callQuickSelectPostImpl(connection, copyMsg.arg1, copyMsg.arg2);
							break;
						case SET_ALLZONESTEREO:
							setAllZoneStereoImpl(connection, copyMsg.arg1, (AllZoneStereoObject) copyMsg.obj);
							break;
						case CALL_QUICK_SELECT_POST_MEMORY:
							callQuickSelectPostMemoryImpl(connection, copyMsg.arg1, copyMsg.arg2);
							break;
						case SET_QUICK_SELECT_NAME:
							setQuickSelectNameImpl(connection, copyMsg.arg1, copyMsg.arg2, (String) copyMsg.obj);
							break;
						case EDIT_QUICKSELECT_NAME:
							editQuickSelectNameImpl(connection, copyMsg.arg1, (String) copyMsg.obj);
							break;
						case REQUEST_QUICKSELECTNAME_STATUS:
							requestQuickSelectNameStatusImpl(connection, copyMsg.arg1, (Boolean) copyMsg.obj);
							break;
						case EDIT_SOURCE_RENAME:
							editSourceRenameImpl(connection, (SourceRenameObject) copyMsg.obj);
							break;
						case SET_ALL_ZONE_VOLUME:
							// The obj cast is unchecked; setAllZoneVolume posts a
							// SparseArray<Float> under this message.
							setAllZoneVolumeImpl(connection, (SparseArray<Float>) copyMsg.obj);
							break;
						case REQUEST_CINEMA_EQ_STATUS:
							requestCinemaEqStatusImpl(connection, (Boolean) copyMsg.obj);
							break;
						case REQUEST_RESTORER_MODE_STATUS:
							requestRestorerModeStatusImpl(connection, (Boolean) copyMsg.obj);
							break;
						case REQUEST_AUDIO_DELAY_STATUS:
							requestAudioDelayStatusImpl(connection, (Boolean) copyMsg.obj);
							break;
						case REQUEST_SLEEPTIMER_STATUS:
							requestSleepTimerStatusImpl(connection, (Boolean) copyMsg.obj);
							break;
						case REQUEST_AUDIO_OUT:
							requestAudioOutImpl(connection);
							break;
						case REQUEST_ZONE_NAME:
							requestZoneNameImpl(connection, copyMsg.arg1, (Boolean) copyMsg.obj);
							break;
						default:
							break;
					}
					// Timeout timer stopping
					cancelConnectionTimeoutCount(connection);
				} catch (Exception e) {
					// A failure in one message is logged and the loop goes on, so later stacked
					// messages still run.
					LogUtil.w("handleMessage " + e);
					e.printStackTrace();
				}
			}
			if (!expired) {
				// The stack is emptied only after a replay outside expiry; during expiry it keeps
				// every held-back message.
				mMessageStack.clear();
			}
		}
	}

	/** startStateMonitoringImpl **/
	private void startStateMonitoringImpl(Connection connection) {
		// Monitoring is counted. Only a start that finds the count at zero builds the zone cache
		// and starts native monitoring, and the count rises only while a renderer is set.
		// Listeners get START_STATE_MONITORING in every case, even with no renderer.
		LogUtil.d("[CORE-1924]..mMonitoringCount="+mMonitoringCount);
		RendererInfo rendererInfo = getRendererInfo();
		if (null != rendererInfo) {
			if (0 == mMonitoringCount) {
				stateMonitoring(connection, rendererInfo);
			}
			mMonitoringCount++;
		}
		sendOnCommandFinished(HomeListener.START_STATE_MONITORING);
	}

	/** endStateMonitoringImpl **/
	private void endStateMonitoringImpl(Connection connection) {
		LogUtil.d("[IN]:mMonitoringCount=" +  mMonitoringCount);
		// An end at count zero does nothing, so extra ends cannot drive the count negative. Native
		// monitoring stops only on the step down to zero, and the zone cache is kept.
		if (0 < mMonitoringCount) {
			mMonitoringCount--;
			if (0 == mMonitoringCount) {
				LogUtil.i("stateMonitoring <---");
				JNI_endStateMonitoring();
			}
		}
	}
	
	/** setMonitoringZone **/
	private void setMonitoringZone(Connection connection, int[] zones) {
		
		// The array is kept in mMonitoringZones and handed on as is; the renderer and its model
		// type do not change what is sent.
		mMonitoringZones = zones;
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null && rendererInfo.getModelType() > 0) {
			int monitoringCount = zones.length;
		}
		JNI_setMonitoringZone(mMonitoringZones);
	}
	
	/** setRendererImpl **/
	private void setRendererImpl(Connection connection) {
		// Clears mRequestPower so that setPower is not blocked by a flag left over from the
		// previous renderer.
		mRequestPower = false;
		// With monitoring active, native monitoring is stopped and the cache is dropped. The cache
		// is then rebuilt for the new renderer if its model type is above 0. Otherwise the count
		// resets to 0, so a later start begins monitoring afresh. Without monitoring, only the
		// cache is dropped.
		if (mMonitoringCount > 0) {
			LogUtil.i("stateMonitoring <---");
			JNI_endStateMonitoring();
			mZoneStatusList = null;
	
			RendererInfo rendererInfo = getRendererInfo();
			if (rendererInfo != null && rendererInfo.getModelType() > 0) {
				stateMonitoring(connection, rendererInfo);
			} else {
				mMonitoringCount = 0;
			}
		} else {
			LogUtil.i("not monitoring");
			mZoneStatusList = null;
		}
	}
	
	/** stateMonitoring **/
	private void stateMonitoring(Connection connection, RendererInfo rendererInfo) {
		LogUtil.i("stateMonitoring --->");
		String udn = rendererInfo.getUdn();
		int zoneCount = rendererInfo.getZoneCount();
		boolean isAvReceiver = rendererInfo.isTypeAvReceiver();
		boolean hasMdax = rendererInfo.hasMdax();
		String modelname = rendererInfo.getModelName();
		// A single fixed model name sets this flag, which is passed to the native reads and to the
		// native monitor.
		boolean marantzUI4 = modelname.equalsIgnoreCase("NA7004");
		// Any API version above 100 counts as isApi300, so 300 gives true and 100 gives false.
		boolean isApi300 = rendererInfo.getApiVersion() > 100;

		/** monitoring start. **/
		if (mZoneStatusList == null) {
			// An existing cache is reused. setRendererImpl nulls it on a renderer change, so a
			// fresh array of zoneCount entries is built then.
			mZoneStatusList = new ZoneStatus[zoneCount];
		}
		for (int zone = 1; zone <= zoneCount; zone++) {
			ZoneStatus zoneStatus = null;
			int retry = MAX_LOOP_COUNT;
			// Each zone gets up to MAX_LOOP_COUNT back-to-back tries with no pause. The tries end
			// early if connection.flag drops or the renderer expires, and a zone still null
			// afterwards is stored as null.
			while (zoneStatus == null && connection.flag
					&& !rendererInfo.getExpired()
					&& retry > 0) {
				
				zoneStatus = JNI_getZoneStatus(udn, zone, isAvReceiver, hasMdax, marantzUI4, isApi300);
				retry--;
			}
			mZoneStatusList[zone - 1] = zoneStatus;
			if (mZoneStatusList[zone - 1] != null) {
				// Stored statuses are normalized the same way as later change reports, so the
				// on...Changed methods compare like with like.
				changeCommandToFunction(mZoneStatusList[zone - 1], rendererInfo);
				// Zones after the first take zone 1's volume display, and this happens only when
				// zone 1 was read successfully.
				if(zone != 1){
					if(mZoneStatusList[0] != null){
						//Zone2以降のボリューム表示をZone1に合わせて変更
						zoneStatus.getVolumeStatus().setVolumeDisplay(mZoneStatusList[0].getVolumeStatus().getDisplay());
					}
				}
			}
		}

		// The monitored zone list is always 1 through zoneCount; for example, zoneCount 3 gives
		// {1, 2, 3}. mMonitoringZones is not used here.
		ArrayList<Integer> monitoringZone = new ArrayList<Integer>();
		for (int i = 1; i <= zoneCount; i++) {
			monitoringZone.add(i);
		}
		int[] minitorZones = new int[monitoringZone.size()];
		for (int i = 0; i<monitoringZone.size(); i++) {
			minitorZones[i] = monitoringZone.get(i);
		}
		// The zone list is set before native monitoring starts, and this object is handed to the
		// monitor.
		JNI_setMonitoringZone(minitorZones);

		/** start **/
		JNI_startStateMonitoring(udn, zoneCount, isAvReceiver, hasMdax, marantzUI4, this);
	}

	/** requestQuickSelectNameStatusImpl **/
	private void requestQuickSelectNameStatusImpl(Connection connection, int zone, boolean isForce) {
		RendererInfo rendererInfo = getRendererInfo();
		String[] quickSelectNames = null;
		String[] quickSelectFunctions = null;
		if (rendererInfo != null) {
			String udn = rendererInfo.getUdn();
			// Names and sources come from the renderer's control zone, not from the zone argument,
			// which only picks the array index that is reported.
			quickSelectNames = JNI_getQuickSelectName(udn, rendererInfo.getControlZone());
			quickSelectFunctions = JNI_getQuickSelectNameSource(udn, rendererInfo.getControlZone());
			// When zone is 0, a one-second pause follows the reads, and mLockObject stays held
			// during it.
			if (zone == 0) {
				try {
					Thread.sleep(CURSOR_INTERVAL*4);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		synchronized (mHomeListeners) {
			for (HomeListener listener : mHomeListeners) {
				if (listener != null) {
					if (quickSelectNames != null) {
						// Index zone is read in both arrays, so both must be longer than zone.
						// With no renderer, listeners get a null name and no source event.
						listener.onQuickSelectNameChanged(zone, quickSelectNames[zone]);
						listener.onQuickSelectNameChangedSource(zone, quickSelectFunctions[zone]);
					} else {
						listener.onQuickSelectNameChanged(zone, null);
					}
				}
			}
		}
	}
	
	/** requestZoneStatusImpl **/
	private void requestZoneStatusImpl(Connection connection, int zone, boolean isForce) {
		// Only zones 1 to 4 are served; any other value returns without notifying listeners.
		if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
			LogUtil.w("zone is inaccurate.");
			return;
		}

		ZoneStatus zoneStatus = null;
        RendererInfo rendererInfo = getRendererInfo();

        // The cached entry is used when the call is not forced and the cache holds that zone;
        // otherwise the device is asked. The length check sends a request for a zone past the
        // cache to the device; for example, a two-entry cache and zone 3.
        if (!isForce && mZoneStatusList!=null && mZoneStatusList.length >= zone && mZoneStatusList[zone-1] != null) {
            zoneStatus = mZoneStatusList[zone-1];
        } else if (rendererInfo != null) {

            String udn = rendererInfo.getUdn();
            String modelname = rendererInfo.getModelName();
            boolean isAvReceiver = rendererInfo.isTypeAvReceiver();
            boolean hasMdax = rendererInfo.hasMdax();
            boolean isApi300 = rendererInfo.getApiVersion() > 100;
            // modelname may be null here, which counts as false.
            boolean marantzUI4 = (modelname != null ? modelname.equalsIgnoreCase("NA7004") : false);

            int retry = MAX_LOOP_COUNT;
            // Up to MAX_LOOP_COUNT tries, with a 1000 ms pause (CURSOR_INTERVAL * 4) after each
            // failure. The loop stops early if connection.flag drops.
            while (zoneStatus == null && connection.flag && retry > 0) {
                LogUtil.d("udn : " + udn);
                LogUtil.d("zone : " + zone);

                zoneStatus = JNI_getZoneStatus(udn, zone, isAvReceiver, hasMdax, marantzUI4, isApi300);

                if (zoneStatus != null) {
                    break;
                }

                try {
                    Thread.sleep(CURSOR_INTERVAL * 4);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                retry--;
            }

            if (zoneStatus != null) {
                changeCommandToFunction(zoneStatus, rendererInfo);
            }

        }

        // When the status came from the cache, the volume display is written into the cached
        // object itself.
        if(zoneStatus != null) {
            if (zone != 1) {
                if (mZoneStatusList != null && mZoneStatusList[0] != null) {
                    //Zone2以降のボリューム表示をZone1に合わせて変更
                    zoneStatus.getVolumeStatus().setVolumeDisplay(mZoneStatusList[0].getVolumeStatus().getDisplay());
                }
            }
        }

		synchronized (mHomeListeners) {
			LogUtil.d("zone=" + zone);
			for (HomeListener listener : mHomeListeners) {
				if (listener != null) {
					if (zoneStatus != null) {
						// Listeners get a copy made by the ZoneStatus copy constructor, so the
						// cached object is not handed out. A failed read reaches them as null.
						listener.onZoneStatusObtained(zone, new ZoneStatus(zoneStatus));
					} else {
						listener.onZoneStatusObtained(zone, null);
					}
				}
			}
		}
	}
	
	/** requestZoneListStatusImpl **/
	private void requestZoneListStatusImpl(Connection connection, int zone) {
		if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
			LogUtil.w("zone is inaccurate.");
			return;
		}
		ZoneStatus zoneStatus = null;
		RendererInfo rendererInfo = getRendererInfo();
		if (null != rendererInfo) {
			String udn = rendererInfo.getUdn();
			// No retry cap here: the lite read repeats with no pause until it returns non-null or
			// connection.flag drops.
			while (zoneStatus == null && connection.flag) {
				zoneStatus = JNI_getZoneLiteStatus(udn, zone);
			}
		}
		synchronized (mHomeListeners) {
			LogUtil.d("zone=" + zone);
			for (HomeListener listener : mHomeListeners) {
				if (listener != null) {
					if (zoneStatus != null) {
						listener.onZoneStatusObtained(zone, new ZoneStatus(zoneStatus));
					} else {
						listener.onZoneStatusObtained(zone, null);
					}
				}
			}
		}
	}
	
	/** requestSleepTimerStatusImpl **/
	private void requestSleepTimerStatusImpl(Connection connection, boolean isForce) {
		RendererInfo rendererInfo = getRendererInfo();
		// Without force, the last mSleepTimer is reported; with force, it is first refreshed from
		// the device. A value of -1 is never reported.
		int timer = mSleepTimer;
		if (null != rendererInfo) {
			String udn = rendererInfo.getUdn();
			if (isForce) {
				timer = JNI_getSleepTimerStatus(udn);
				mSleepTimer = timer;
			}
		}
		synchronized (mHomeListeners) {
			for (HomeListener listener : mHomeListeners) {
				if (listener != null) {
					if( timer != -1){
						listener.onSleepTimerChanged(timer);
					}
				}
			}
		}
	}

	private void requestAudioOutImpl(Connection connection) {
		RendererInfo rendererInfo = getRendererInfo();
		int value = 0;
		if (null != rendererInfo) {
			String udn = rendererInfo.getUdn();
			value = JNI_getAudioOut(udn);
		}
		// This result goes to the sub-listeners, under their own monitor.
		synchronized (mHomeSubListeners) {
			for (HomeSubListener listener : mHomeSubListeners) {
				if (listener != null) {
					listener.onAudioOutObtained(value);
				}
			}
		}
	}
	
	/** requestZoneNameImpl **/
	private void requestZoneNameImpl(Connection connection, int zone, boolean isForce) {
		RendererInfo rendererInfo = getRendererInfo();
		String[] zoneNameStrings = null;
		if (null != rendererInfo) {
			String udn = rendererInfo.getUdn();
			// Without force, nothing is read and the method returns before any listener is called.
			if (isForce) {
				zoneNameStrings = JNI_getZoneName(udn, zone);
			}
		}
		if (zoneNameStrings == null) {
			LogUtil.d("zoneNameStrings is null");
			return;
		}
		for (int idx = 0; idx < zoneNameStrings.length; idx++) {
			// Trailing whitespace is stripped, so "Living    " becomes "Living". This removes the
			// padding editZoneNameImpl adds before the compare.
			String zoneName = zoneNameStrings[idx].replaceAll("\\s+$", "");
			// Array positions map to zones, index 0 to zone 1, and to the same cache index, so the
			// cache must be at least as long as the returned array.
			ZoneStatus cached = (mZoneStatusList != null) ? mZoneStatusList[idx] : null;
			// A name is reported when it differs ignoring case, or when no cached entry exists; an
			// existing cached entry is updated first.
			if (cached == null || !zoneName.equalsIgnoreCase(cached.getName())) {
				if (cached != null) {
					cached.setName(zoneName);
				}
				synchronized (mHomeListeners) {
					for (HomeListener listener : mHomeListeners) {
						if (listener != null) {
							listener.onZoneNameChanged(idx + 1, zoneName);
						}
					}
				}
			}
		}
	}
	
	/** requestCinemaEqStatusImpl **/
	private void requestCinemaEqStatusImpl(Connection connection, boolean isForce) {
		RendererInfo rendererInfo = getRendererInfo();
		int cinemaeq = -1;
		if (null != rendererInfo) {
			String udn = rendererInfo.getUdn();
			// Retries with no pause and no cap until a value other than -1 arrives or
			// connection.flag drops. A final -1 means nothing is reported.
			while (cinemaeq == -1 && connection.flag) {
				cinemaeq = JNI_getCinemaEQ(udn);
			}
		}
		synchronized (mHomeListeners) {
			for (HomeListener listener : mHomeListeners) {
				if (listener != null) {
					if (cinemaeq != -1) {
						listener.onCinemaEqChanged(cinemaeq);
					}
				}
			}
		}
	}

	/** requestRestorerModeStatusImpl **/
	private void requestRestorerModeStatusImpl(Connection connection, boolean isForce) {
		RendererInfo rendererInfo = getRendererInfo();
		int mode = -1;
		if (null != rendererInfo) {
			String udn = rendererInfo.getUdn();
			// Uses the same uncapped retry on -1 as the cinema EQ request, and reports nothing if
			// -1 remains.
			while (mode == -1 && connection.flag) {
				mode = JNI_getRestorer(udn);
			}
		}
		synchronized (mHomeListeners) {
			for (HomeListener listener : mHomeListeners) {
				if (listener != null) {
					if (mode != -1) {
						listener.onRestorerModeChanged(mode);
					}
				}
			}
		}
	}

	/** requestAudioDelayStatusImpl **/
	private void requestAudioDelayStatusImpl(Connection connection, boolean isForce) {
		RendererInfo rendererInfo = getRendererInfo();
		int audioDelay = -1;
		if (null != rendererInfo) {
			String udn = rendererInfo.getUdn();
			// Uses the same uncapped retry on -1 as the requests above.
			while (audioDelay == -1 && connection.flag) {
				audioDelay = JNI_getAudioDelay(udn);
			}
		}
		synchronized (mHomeListeners) {
			for (HomeListener listener : mHomeListeners) {
				if (listener != null) {
					if (audioDelay != -1) {
						listener.onAudioDelayChanged(audioDelay);
					}
				}
			}
		}
	}

	
	/** setPowerImpl **/
	private void setPowerImpl(Connection connection, int zone, int power) {
		// Zone must be 1 to 4 and power 0 or 1; other values are logged and dropped.
		if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
			LogUtil.w("zone is inaccurate.");
			return;
		}
		if (power != 0 && power != 1) {
			LogUtil.w("value(power) is inaccurate.");
			return;
		}

		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			String udn = rendererInfo.getUdn();
			// mRequestPower is set only around the native call, blocking new setPower calls during
			// it. It is volatile because this can run on the spawned power thread while setPower
			// reads it on another.
			mRequestPower = true;
			PowerStatus powerStatus = JNI_setPower(udn, zone, power);
			mRequestPower = false;
			if (powerStatus == null) {
				return;
			}

			// The returned PowerStatus is asked for this zone's value, and only a change from the
			// cache is forwarded.
			int powerZone = powerStatus.getPower(zone);		
			if (mZoneStatusList[zone - 1].getPower() != powerZone) {
				mZoneStatusList[zone - 1].setPower(powerZone);
				/** Event **/
				synchronized (mHomeListeners) {
					LogUtil.d("zone=" + zone + ", power=" + powerZone);
					for (HomeListener listener : mHomeListeners) {
						if (listener != null) {
							listener.onPowerChanged(zone, powerZone);
						}
					}
				}
			}
		}
	}

	/** setAllZonePowerImpl **/
	private void setAllZonePowerImpl(Connection connection, int power) {
		if (power != 0 && power != 1) {
			LogUtil.w("value(power) is inaccurate.");
			return;
		}

		RendererInfo rendererInfo = getRendererInfo();
		if (null != rendererInfo) {
			String udn = rendererInfo.getUdn();
			if (rendererInfo.isAvailableAllZonePower()) {
				// With the all-zone command, the native flag is true for power 0, so 0 gives true
				// and 1 gives false. Otherwise the power number goes unchanged to a separate
				// native call.
				JNI_setAllZonePower(udn, power == 0);
			} else {
				JNI_setPowerforAllZone(udn, power);
			}
		}
	}

	/** setVolumeImpl **/
	private void setVolumeImpl(Connection connection, int zone, float volume) {
		// Every path, including a bad zone and a missing renderer, ends with SET_VOLUME sent to
		// sendOnCommandFinished. The cache is not touched here.
		if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
			LogUtil.w("zone is inaccurate.");
			sendOnCommandFinished(HomeListener.SET_VOLUME);
			return;
		}
		VolumeStatus status = null;
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			// The volume is sent as text; for example, -35.5f becomes "-35.5".
			status = JNI_setVolume(rendererInfo.getUdn(), zone, Float.toString(volume));
		}
		if (status == null) {
			sendOnCommandFinished(HomeListener.SET_VOLUME);
		} else {
			sendOnCommandFinished(HomeListener.SET_VOLUME);
		}
	}

	/** setAllZoneVolumeImpl **/
	private void setAllZoneVolumeImpl(Connection connection, SparseArray<Float> parValues) {
		RendererInfo rendererInfo = getRendererInfo();
		if (null != rendererInfo) {
			String udn = rendererInfo.getUdn();
			// SparseArray keeps its keys in ascending order, so {2: -30.0, 1: -40.0} becomes zones
			// {1, 2} and volumes {-40.0, -30.0}, paired by position.
			int size = parValues.size();
			int[] zones = new int[size];
			float[] volumes = new float[size];
			for (int i = 0; i < parValues.size(); i++) {
				int zone = parValues.keyAt(i);
				zones[i] = zone;
				volumes[i] = parValues.valueAt(i);
			}
			JNI_setAllZoneVolume(udn, zones, volumes);
		}
	}

	/** setFineTuneVolumeImpl **/
	private void setFineTuneVolumeImpl(Connection connection, int zone, int direction) {
		// Every exit, valid or not, sends SET_VOLUME to sendOnCommandFinished, including the one
		// where nothing was sent to the device.
		if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
			LogUtil.w("zone is inaccurate.");
			sendOnCommandFinished(HomeListener.SET_VOLUME);
			return;
		}
		// direction must be 0 or 1; its meaning is left to the native side.
		if (direction != 0 && direction != 1) {
			LogUtil.w("value(direction) is inaccurate.");
			sendOnCommandFinished(HomeListener.SET_VOLUME);
			return;
		}
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			VolumeStatus volumeStatus = JNI_setFineTuneVolume(rendererInfo.getUdn(), zone, direction);
			if (volumeStatus == null) {
				sendOnCommandFinished(HomeListener.SET_VOLUME);
				return;
			} else {
				// The cache takes the volume the device reports after the step, and listeners hear
				// only when it differs.
				float value = volumeStatus.getVolume();
				if (mZoneStatusList[zone - 1].getVolumeStatus().getVolume() != value ) {
					mZoneStatusList[zone - 1].getVolumeStatus().setVolume(value);
					/** Event **/
					synchronized (mHomeListeners) {
						LogUtil.d("zone=" + zone + ", volume=" + value);
						for (HomeListener listener : mHomeListeners) {
							if (listener != null) {
								listener.onVolumeChanged(zone, value);
							}
						}
					}
				}
			}
		}
		sendOnCommandFinished(HomeListener.SET_VOLUME);
	}

	/** setMaxVolumeImpl **/
	void setMaxVolumeImpl(Connection connection, String maxVolume) {
		RendererInfo rendererInfo = getRendererInfo();
		if (null != rendererInfo) {
			/** control **/
			JNI_setMaxVolume(rendererInfo.getUdn(), maxVolume);
		}
	}
	
	/** setMuteImpl **/
	private void setMuteImpl(Connection connection, int zone, boolean mute) {
		if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
			LogUtil.w("zone is inaccurate.");
			return;
		}
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			// Mute state reported back by the device
			boolean resultMute = JNI_setMute(rendererInfo.getUdn(), zone, mute);
			
			// The cache takes the device's answer, not the requested mute, and listeners hear only
			// when it differs.
			if (mZoneStatusList[zone - 1].getVolumeStatus().getMute() != resultMute) {
				mZoneStatusList[zone - 1].getVolumeStatus().setMute(resultMute);
				/** Event **/
				synchronized (mHomeListeners) {
					LogUtil.d("zone : " + zone +", mute : " + resultMute);
					for (HomeListener listener : mHomeListeners) {
						if (listener != null) {
							listener.onMuteChanged(zone, resultMute);
						}
					}
				}
			}
		}
	}
	
	/** setAllZoneMuteImpl **/
	private void setAllZoneMuteImpl(Connection connection, boolean mute) {
		RendererInfo rendererInfo = getRendererInfo();
		if (null != rendererInfo) {
			String udn = rendererInfo.getUdn();
			// Without the all-zone command, each zone from 1 to zoneCount is muted separately, and
			// the per-zone results are not checked.
			if (rendererInfo.isAvailableAllZoneMute()) {
				JNI_setAllZoneMute(udn, mute);
			} else {
				int zoneCount = rendererInfo.getZoneCount();
				for (int idx = 1; idx <= zoneCount; idx++) {
					JNI_setMute(udn, idx, mute);
				}
			}
		}
	}

	/** setInputFunctionImpl **/
	private void setInputFunctionImpl(Connection connection, int zone, String function) {
		if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
			LogUtil.w("zone is inaccurate.");
			return;
		}
		if (function == null) {
			LogUtil.w("function is null.");
			return;
		}
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			// The function name is turned into the device command. The method then waits, with
			// contain false and up to 5 seconds per wait, for the cache to show the requested
			// function.
			JNI_setInputFunction(rendererInfo.getUdn(), zone, CommandExchange.getCommand(rendererInfo, function));
			pollingInputFunction(rendererInfo, zone, function, false, 5);
		}
	}

	/** setRestorerImpl **/
	private void setRestorerImpl(Connection connection, int restorerMode) {
		RendererInfo rendererInfo = getRendererInfo();
		if (null != rendererInfo) {
			/** control **/
			JNI_setRestorer(rendererInfo.getUdn(), restorerMode);
		}
	}

	/** setCinemaEQ **/
	@Override
	void setCinemaEQ(int cinemaeq) {
		RendererInfo rendererInfo = getRendererInfo();
		if (null != rendererInfo) {
			String udn = rendererInfo.getUdn();
			// Works like setRestorer: a 250 ms pause after a successful send, then the value read
			// back goes to listeners even if unchanged. It runs on the caller's thread without
			// mLockObject.
			int result = JNI_setSendCommand(udn, "SetSurroundParameter", "cinemaeq", cinemaeq);
			if (-1 != result) {
				try {
					Thread.sleep(CURSOR_INTERVAL);
				} catch (Exception e) {
					LogUtil.i("Wait Error after Set command");
				}
				// Notify of CinemaEq status
				cinemaeq = JNI_getCinemaEQ(udn);
				synchronized (mHomeListeners) {
					LogUtil.d("CinemaEq : value = " + cinemaeq);
					for (HomeListener listener : mHomeListeners) {
						if (listener != null) {
							listener.onCinemaEqChanged(cinemaeq);
	
						}
					}
				}
			}
		}
	}

	/** setAudioDelay **/
	@Override
	void setAudioDelay(int audioDelay) {
		RendererInfo rendererInfo = getRendererInfo();
		if (null != rendererInfo) {
			String udn = rendererInfo.getUdn();
			// Uses the same send, pause and read-back sequence as setCinemaEQ, for the audio
			// delay.
			int result = JNI_setSendCommand(udn, "SetAudioDelay", "audiodelay", audioDelay);
			if (-1 != result) {
				try {
					Thread.sleep(CURSOR_INTERVAL);
				} catch (Exception e) {
					LogUtil.i("Wait Error after Set command");
				}
				// Notify of Audio Delay status
				audioDelay = JNI_getAudioDelay(udn);
				synchronized (mHomeListeners) {
					LogUtil.d("Audio Delay : value = " + audioDelay);
					for (HomeListener listener : mHomeListeners) {
						if (listener != null) {
							listener.onAudioDelayChanged(audioDelay);
	
						}
					}
				}
			}
		}
	}
	
	@Override
	void setAudioDelayVer2(String audiodelay, int setval) {
		RendererInfo rendererInfo = getRendererInfo();
		if (null != rendererInfo) {
			String udn = rendererInfo.getUdn();
			int result = JNI_setSendCommand(udn, "SetAudioDelay", audiodelay, setval);
			int iSleepTime = CURSOR_INTERVAL;
			LogUtil.i("Wait Start AudioDelay command");
			
			/** auto lipsync change**/
			if((audiodelay.equalsIgnoreCase("autolipsync"))
                    && (setval == 1)) {
				// Turning on auto lip sync with a value of 1 waits four times as long, 1000 ms,
				// before the read-back.
				iSleepTime = CURSOR_INTERVAL * 4; // 1000(msec)
			}			
			
			if (-1 != result) {
				try {
					Thread.sleep(iSleepTime);
				} catch (Exception e) {
					LogUtil.i("Wait Error after Set command");
				}
				LogUtil.i("Wait End AudioDelay command");
				
				// Notify of Audio Delay status
				int[] result1 = new int[3];
				// The read-back fills two three-element arrays, which are passed to listeners as
				// they are.
				int[] result2 = new int[3];
				JNI_getAudioDelayVer2(udn,result1,result2);
				synchronized (mHomeListeners) {
					for (HomeListener listener : mHomeListeners) {
						if (listener != null) {
							listener.onAudioDelayChangedVer2(result1,result2);
						}
					}
				}
			}
		}
	}

	

	/** setSurroundImpl **/
	private void setSurroundImpl(Connection connection, String surround) {
		RendererInfo rendererInfo = getRendererInfo();
		if (null != rendererInfo) {
			/** control **/
			String udn = rendererInfo.getUdn();
			// API version 100 sends the mapped surround command. Other versions ignore the mode
			// text and send SetSoundMode with mode 0.
			if (rendererInfo.getApiVersion() == 100) {
				JNI_setSurround(udn, CommandExchange.getSurroundCommand(surround));
			} else {
				JNI_setSendCommand(rendererInfo.getUdn(), "SetSoundMode", "mode", 0);
			}
		}
	}
	
	/**
	 * Returns -1 while expired and 0 with no renderer, following the split used by getCinemaEQ.
	 */
	int getSoundModeImpl(){
		synchronized (mLockObject) {
			if (getExpired()) {
				return -1;
			}

			RendererInfo rendererInfo = getRendererInfo();
			if (null != rendererInfo) {
				Connection connection = startConnectionTimeoutCount();
				int getListno = JNI_getSoundMode(rendererInfo.getUdn());
				cancelConnectionTimeoutCount(connection);
				return getListno;
			} else {
				return 0;
			}
		}
	}

	
	/** setAllZoneStereoImpl **/
	private void setAllZoneStereoImpl(Connection connection, int action, AllZoneStereoObject allZoneStereoObject){
		RendererInfo rendererInfo = getRendererInfo();
		if(null != rendererInfo) {
			String udn = rendererInfo.getUdn();
			String zone = allZoneStereoObject.getZones();
			String sourceID = allZoneStereoObject.getSelections();
			// action -1 is sent as "skip", and other values as decimal text; for example, 2 is
			// sent as "2".
			String status = (action == -1) ? "skip" : Integer.toString(action);
			LogUtil.d("status = " + action);
			LogUtil.d("zones = " + zone);
			LogUtil.d("selections = " + sourceID);
			JNI_setAllZoneStereo(udn,
								 status,
								 zone,
								 sourceID);
			// A selection other than "skip" is written into the cache and announced at once;
			// sourceID must be non-null here.
			if (!sourceID.equals("skip")) {
				onAllZoneStereoSelectionsChanged(sourceID);
			}
		}
	}
	
	/** setSleepTimerImpl **/
	private void setSleepTimerImpl(Connection connection, int timer) {
		RendererInfo rendererInfo = getRendererInfo();
		if (null != rendererInfo) {
			int newTimer = JNI_setSleepTimer(rendererInfo.getUdn(), timer);
			
			// The event label is timer times ten as text, so 3 gives "30". The event is recorded
			// before the result is compared.
			String comment = Integer.toString(timer * 10);
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
    				"Sleep Timer", comment, 1);
			
			// mSleepTimer follows the device's answer, and listeners hear only on a change.
			if (mSleepTimer != newTimer) {
				mSleepTimer = newTimer;
				synchronized (mHomeListeners) {
					LogUtil.d("timer=" + newTimer);
					for (HomeListener listener : mHomeListeners) {
						if (listener != null) {
							listener.onSleepTimerChanged(newTimer);
						}
					}
				}
			}
		}
	}
	
	/** setAllZoneSleepTimerImpl **/
	private void setAllZoneSleepTimerImpl(Connection connection, int timer) {
		RendererInfo rendererInfo = getRendererInfo();
		if (null != rendererInfo) {
			int newTimer = JNI_setAllZoneSleepTimer(rendererInfo.getUdn(), timer);

			String comment = Integer.toString(timer * 10);
			// The all-zone variant records an event only for a non-zero timer, with 9 instead of 1
			// as the last argument.
			if(timer != 0) {
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
						"Sleep Timer", comment, 9);
			}
		
			if (mSleepTimer != newTimer) {
				mSleepTimer = newTimer;
				synchronized (mHomeListeners) {
					LogUtil.d("timer=" + newTimer);
					for (HomeListener listener : mHomeListeners) {
						if (listener != null) {
							listener.onSleepTimerChanged(newTimer);
						}
					}
				}
			}
		}
	}

	/** setClockAdjustImpl **/
	private void setClockAdjustImpl(Connection connection, final String clockAdjust) {
		RendererInfo rendererInfo = getRendererInfo();
		if(rendererInfo != null){
			JNI_setClockAdjust(rendererInfo.getUdn(), clockAdjust);
		}
	}
	
	/** setDigitalOutImpl **/
	private void setDigitalOutImpl(Connection connection, boolean digitalOut) {
		RendererInfo rendererInfo = getRendererInfo();
		if(rendererInfo != null){
			JNI_setDigitalOut(rendererInfo.getUdn(), digitalOut);
		}
	}

	/** setMdaxImpl **/
	private void setMdaxImpl(Connection connection, int mdax) {
		RendererInfo rendererInfo = getRendererInfo();
		if (null != rendererInfo) {
			/** control **/
			JNI_setMdax(rendererInfo.getUdn(), mdax);
		}
	}

	/** editFriendlyNameImpl **/
	private void editFriendlyNameImpl(Connection connection, String friendlyName) {
		// A null name is logged and dropped. Otherwise the name is sent with the renderer's IP
		// address.
		if (friendlyName == null) {
			LogUtil.w("edit name is null.");
			return;
		}
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			/** control **/
			JNI_editFriendlyName(rendererInfo.getUdn(), friendlyName, rendererInfo.getIpAddress());
		}
	}
	
	/** editZoneNameImpl **/
	private void editZoneNameImpl(Connection connection, int zone, String zoneName) {
		if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
			LogUtil.w("zone is inaccurate.");
			// An invalid zone is dropped unless it is 100, which becomes 0.
			if(zone != 100){
				return;
			}
			// 100 resets all zone names to default
			zone = 0;
		}
		if (zoneName == null) {
			LogUtil.w("edit name is null.");
			return;
		}
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			/** control **/
			String udn = rendererInfo.getUdn();
			int ret = -1;
			// Zone 0 sends SetZoneNameDefault instead of a name, so zoneName is not sent but must
			// still be non-null.
			if(zone == 0){
				ret =  JNI_setSendCommandString(udn, "SetZoneNameDefault", "default", "");
			} else {
				// Names are left-aligned and padded with spaces to at least 10 characters, so
				// "Den" gets seven trailing spaces; longer names are not cut.
				ret = JNI_editZoneName(udn, zone, String.format("%-10s", zoneName));
			}
			if (-1 != ret) {
				// On success, a forced zone-name request is queued with the zone count as its zone
				// argument. It runs after this handler call, and requestZoneNameImpl reports the
				// names that changed.
				requestZoneName(rendererInfo.getZoneCount(), true);
			}
		}
	}

	/** editQuickSelectNameImpl **/
	private void editQuickSelectNameImpl(Connection connection, int selectNum, String selectName) {
		// Number 100 skips the null check and becomes -1, so the device gets index 0. Any other
		// number n is sent as n + 1, with the zone fixed at 1.
		if (selectNum != 100) {
			if (selectName == null) {
				LogUtil.w("edit name is null.");
				return;
			}
		} else {
			selectNum = -1;
		}
		
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			/** control **/
			String udn = rendererInfo.getUdn();
			// Padded to at least 10 characters like zone names. Listeners get the padded text and
			// selectNum, which is -1 in the 100 case.
			String strSelectName = String.format("%-10s", selectName);
			JNI_setQuickSelectName(udn, 1, selectNum + 1, strSelectName);
			synchronized (mHomeListeners) {
				LogUtil.d("zone=" + selectNum + ", name=" + strSelectName);
				for (HomeListener listener : mHomeListeners) {
					if (listener != null) {
						listener.onQuickSelectNameChanged(selectNum, strSelectName);
					}
				}
			}
		}
	}
	
	/** editSourceRenameImpl **/
	private void editSourceRenameImpl(Connection connection, SourceRenameObject object) {
		String baseName = object.getBaseName();
		String sourceRename = object.getName();
		
		LogUtil.d("SetSourceRename " + baseName + " >>> " + sourceRename);
		if (sourceRename == null) {
			LogUtil.w("edit name is null.");
			return;
		}
		
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			String udn = rendererInfo.getUdn();
			// The padded name is sent with the base name as its parameter name, and listeners are
			// told without waiting for a reply.
			String strSourceRename = String.format("%-10s", sourceRename);
			JNI_setSendCommandString(udn, "SetSourceRename", baseName, strSourceRename);
			synchronized (mHomeListeners) {
				LogUtil.d("BaseName=" + baseName + ", name=" + strSourceRename);
				for (HomeListener listener : mHomeListeners) {
					if (listener != null) {
						listener.onSourceRenameChanged(baseName, strSourceRename);
					}
				}
			}
		}
	}
	
	private void setSourceRenameDefaultImpl(Connection connection){
		LogUtil.IN();
		RendererInfo rendererInfo = getRendererInfo();
		synchronized (mLockObject) {
			if (null != rendererInfo) {
				int ret = JNI_setSendCommandString(rendererInfo.getUdn(), "SetSourceRenameDefault", "default", "");
				LogUtil.d("ret = " + ret);
				// Only a native result of 0 notifies the service's SourceRenameListener.
				if (ret == 0) {
					SourceRenameListener listener = mDlnaManagerService.getSourceRenameListener();
					LogUtil.d("listener = " + listener);
					if (listener != null) {
						listener.onSetDefaultsDone("test from HomeManagerImpl");
					}
				}
			}
		}
	}

	/** callFavoriteStationImpl **/
	private void callFavoriteStationImpl(Connection connection, int zone, int number) {
		RendererInfo rendererInfo = getRendererInfo();
		if (null != rendererInfo) {
			// The current function is captured before the call, so that pollingInputFunction can
			// wait, up to 2 seconds per wait, for the cache to move away from it.
			String currentFunction = mZoneStatusList[zone - 1].getSelectedFunction();
			
			/** control **/
			String zoneString = (zone == 1) ? "Main" : "Zone" + zone;
			JNI_setFavoriteStation(rendererInfo.getUdn(), zoneString, String.valueOf(number));

			/** send **/
			pollingInputFunction(rendererInfo, zone, currentFunction, true, 2);
		}
	}

	/** callFavoriteImpl **/
	private void callFavoriteImpl(Connection connection, int number) {
		RendererInfo rendererInfo = getRendererInfo();
		if (null != rendererInfo) {
			String currentFunction = mZoneStatusList[0].getSelectedFunction();
			// The number is zero-padded to two digits, so 7 becomes "07" and 12 stays "12"; zone 1
			// is the zone watched afterwards.
			JNI_callFavorite(rendererInfo.getUdn(), String.format("%1$02d", number));

			// result
			pollingInputFunction(rendererInfo, 1, currentFunction, true, 2);
		}
	}

    /** callQuickSelectImpl **/
    void callQuickSelectImpl(Connection connection, int zone, int quickSelectNum) {
        if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
            LogUtil.w("zone is inaccurate.");
            return;
        }
        // Both zone and quick select number must be 1 to 4; anything else is logged and dropped
        // before a native call.
        if (quickSelectNum != 1 && quickSelectNum != 2 && quickSelectNum != 3 && quickSelectNum != 4) {
            LogUtil.w("select is inaccurate.");
            return;
        }
        RendererInfo rendererInfo = getRendererInfo();
        if (null != rendererInfo) {
            JNI_callQuickSelect(rendererInfo.getUdn(), zone, quickSelectNum);
        }
    }

	/* callQuickSelectPostImpl **/
	void callQuickSelectPostImpl(Connection connection, int zone, int quickSelectNum) {
		if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
			LogUtil.w("zone is inaccurate.");
			return;
		}
		if (quickSelectNum != 1 && quickSelectNum != 2 && quickSelectNum != 3 && quickSelectNum != 4) {
			LogUtil.w("select is inaccurate.");
			return;
		}

		RendererInfo rendererInfo = getRendererInfo();
		if (null != rendererInfo) {
			JNI_callQuickSelectPost(rendererInfo.getUdn(), zone, quickSelectNum);
		}
	}

	/** callQuickSelectPostMemoryImpl **/
	void callQuickSelectPostMemoryImpl(Connection connection, int zone, int selectNum){
		if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
			LogUtil.w("zone is inaccurate.");
			return;
		}
		if (selectNum != 1 && selectNum != 2 && selectNum != 3 && selectNum != 4) {
			LogUtil.w("select is inaccurate.");
			return;
		}

		RendererInfo rendererInfo = getRendererInfo();
		if (null != rendererInfo) {
			/**control**/
			JNI_callQuickSelectPostMemory(rendererInfo.getUdn(), zone, selectNum);
		}
	}

	/** getQuickSelectNameImpl **/
	void getQuickSelectNameImpl(Connection connection, int zone) {
		if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
			LogUtil.w("zone is inaccurate.");
			return;
		}
		
		RendererInfo rendererInfo = getRendererInfo();
		if (null != rendererInfo) {
			/**control**/
			String[] str = JNI_getQuickSelectName(rendererInfo.getUdn(), zone);
			// Logs exactly four entries, so the native array must hold at least four.
			for(int i = 0; i < 4; i++){
				LogUtil.d("---JNI GetQS return[" + str[i] + "]");
			}
		}
	}

	/** setQuickSelectNameImpl **/
	void setQuickSelectNameImpl(Connection connection, int zone, int quickSelectNum, String quickSelectName) {
		if (zone != 1 && zone != 2 && zone != 3 && zone != 4) {
			LogUtil.w("zone is inaccurate.");
			return;
		}
		// Same 1-to-4 checks as the quick select calls. The name is sent as given, without the
		// padding editQuickSelectNameImpl applies.
		if(quickSelectNum != 1 && quickSelectNum != 2 && quickSelectNum != 3 && quickSelectNum != 4){
			LogUtil.w("select is inaccurate.");
			return;
			
		}
		
		RendererInfo rendererInfo = getRendererInfo();
		if (null != rendererInfo) {
			/** control **/
			JNI_setQuickSelectName(rendererInfo.getUdn(), zone, quickSelectNum, quickSelectName);
		}
	}

	/** callClockImpl **/
	private void callClockImpl(Connection connection) {
		RendererInfo rendererInfo = getRendererInfo();
		if (null != rendererInfo) {
			JNI_callClock(rendererInfo.getUdn());
		}
	}

	/** cursorImpl **/
	private void cursorImpl(Connection connection, int cursor, boolean option) {
		RendererInfo rendererInfo = getRendererInfo();
		if (null != rendererInfo) {
			/** control **/
			String udn = rendererInfo.getUdn();
			// Code 20 asks for cursor info; any other code moves the cursor, with option passed
			// through.
			if (cursor == 20) {
				LogUtil.d("Cursor.INFO");
				// GetCursor
				JNI_cursorInfo(udn);
			} else {
				// SetCursor
				JNI_cursor(udn, cursor, option);
			}
		}
	}

	/** netPresetImpl **/
	private void netPresetImpl(Connection connection, int number) {
		RendererInfo rendererInfo = getRendererInfo();
		if(null != rendererInfo){
			JNI_netPreset(rendererInfo.getUdn(), number);
		}
	}

	/** netPresetMemoryImpl **/
	private void netPresetMemoryImpl(Connection connection, int number) {
		RendererInfo rendererInfo = getRendererInfo();
		if(null != rendererInfo){
			JNI_netPresetMemory(rendererInfo.getUdn(), number);
		}
	}
	
	/** crearStatus **/
	private void crearStatus(Connection connection){
		// Clearing status does the same work as setting the renderer: it stops monitoring, drops
		// the cache, and restarts monitoring if it was active.
		setRendererImpl(connection);
	}
	
	/** netUsbHomeImpl **/
	private void netUsbHomeImpl(Connection connection) {
		RendererInfo rendererInfo = getRendererInfo();
		if(null != rendererInfo){
			JNI_netUsbHome(rendererInfo.getUdn());
		}
	}

	/** netUsbLeftImpl **/
	private void netUsbLeftImpl(Connection connection) {
		RendererInfo rendererInfo = getRendererInfo();
		if(null != rendererInfo){
			JNI_netUsbLeft(rendererInfo.getUdn());
		}
	}
	
	private void netUsbIntervalCursorImpl(Connection connection) {
		LogUtil.IN();
		RendererInfo rendererInfo = getRendererInfo();
		if(null != rendererInfo){
			String udn = rendererInfo.getUdn();
			// Two left steps and one home step, each followed by a 250 ms pause, take about 750 ms
			// in all, while mLockObject is held.
			for(int i=0; i < 2; i++){
				JNI_netUsbLeft(udn);
				try {
					Thread.sleep(CURSOR_INTERVAL);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			JNI_netUsbHome(udn);
			try {
				Thread.sleep(CURSOR_INTERVAL);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Change command to function using ZoneStatus and RendererInfo.
	 *
	 */
	private void changeCommandToFunction(ZoneStatus zoneStatus, RendererInfo rendererInfo) {
		// The selected function is converted from a device command to a function name. The
		// surround mode is trimmed and, for API version 100 only, mapped. These match what
		// onSelectedFunctionChanged and onSurroundChanged store.
		zoneStatus.setSelectedFunction(CommandExchange.getFunction(rendererInfo, zoneStatus.getSelectedFunction()));
		String surroundOut = zoneStatus.getSurroundMode().trim();
		if (rendererInfo.getApiVersion() == 100) {
			surroundOut = CommandExchange.getSurroundMode(surroundOut);
		}
		zoneStatus.setSurroundMode(surroundOut);
	}
	
	/**
	 * Polling a input fucntion.
	 * Waits while the zone's function equals the given one as much as "contain" says,
	 * and notifies the listeners when the wait ended without that changing.
	 *
	 */
	private void pollingInputFunction(RendererInfo rendererInfo, int zone, String function, boolean contain, long second) {
		// The lock is taken before reading the cache, so onSelectedFunctionChanged, which writes
		// and signals under the same lock, cannot change the cache unseen between the check and
		// the await.
		mLock.lock();
		boolean isSetFunction;
        boolean lockResult = true;
		String result;
		try {
			try {
				// The loop runs while the match against function equals contain. With contain
				// false it waits until the cache shows function; with contain true it waits until
				// the cache leaves it. await releases mLock, and returns false on a timeout, which
				// ends the loop. Each signal restarts the wait with a fresh limit, so the total
				// can exceed second.
				while (mZoneStatusList[zone - 1].getSelectedFunction().equals(function) == contain && lockResult) {
					lockResult = mFunctionCondition.await(second, TimeUnit.SECONDS);
				}
				LogUtil.d("Lock wait, saved fucntion : " + mZoneStatusList[zone - 1].getSelectedFunction() + ", input function : " + function + ", timeup : " + lockResult);
			} catch (InterruptedException e) {
				// stop waiting and judge with the current state
			}
			// isSetFunction is true only when the wait ended with the condition still holding. For
			// example, setInputFunctionImpl asks for "TUNER" with contain false: if the cache
			// already shows "TUNER", nothing waits and nothing is sent here. If five seconds pass
			// with no signal, listeners get the function still cached.
			isSetFunction = mZoneStatusList[zone - 1].getSelectedFunction().equals(function) == contain;
			result = mZoneStatusList[zone - 1].getSelectedFunction();
		} finally {
			mLock.unlock();	
		}
		
		if (isSetFunction) {
			/** Event **/
			synchronized (mHomeListeners) {
				LogUtil.d("zone=" + zone + ", function=" + result);
				for (HomeListener listener : mHomeListeners) {
					if (listener != null) {
						listener.onInputFunctionSelected(zone, result);
					}
				}
			}
			
			// Auto playing is checked only in the isSetFunction case.
			stopAutoPlaying();
		}
	}
	
	/** stopAutoPlaying **/
	private void stopAutoPlaying() {
		
        RendererInfo rendererInfo = getRendererInfo();
    	if (rendererInfo != null) {
    		// The network source names come from the same command-to-function mapping as the
    		// cache, so they compare directly with the cached functions.
    		String server = CommandExchange.getFunction(rendererInfo, "SERVER");
    		String net = CommandExchange.getFunction(rendererInfo, "NET");
    		
    		boolean isAvReceiver = rendererInfo.isTypeAvReceiver();
    		
    		boolean networkInFocus = false;
    		// An AV receiver counts both names as network sources, and other types count only the
    		// server name. Every cache entry is read, so each must be non-null.
    		if (isAvReceiver) {
	    		for (int i = 0; i < mZoneStatusList.length; i++) {
	    			if (mZoneStatusList[i].getSelectedFunction().equalsIgnoreCase(server)
	    					|| mZoneStatusList[i].getSelectedFunction().equalsIgnoreCase(net)) {
	    				networkInFocus = true;
	    			}
	    		}
    		} else {
	    		for (int i = 0; i < mZoneStatusList.length; ++i) {
	    			if (mZoneStatusList[i].getSelectedFunction().equalsIgnoreCase(server)) {
	    				networkInFocus = true;
	    			}
	    		}
    		}
			
			// Auto playing is stopped only when no zone is on a network source.
			if (!networkInFocus) {
				mDlnaManagerService.stopAutoPlaying();
			}
    	}
	}
	
	
	//**********************************************************************
	// Inner Class
	//**********************************************************************	
	private class AllZoneStereoObject {
		/**
		 * Carries the zones and selections strings from setAllZoneStereo to setAllZoneStereoImpl
		 * as a single message obj.
		 */
		private String mZones;
		private String mSelections;
		public String getZones() {
			return mZones;
		}
		public void setZones(String zones) {
			mZones = zones;
		}
		public String getSelections() {
			return mSelections;
		}
		public void setSelections(String selections) {
			mSelections = selections;
		}
	}
	
	/**
	 * Carries the base name and the new name from editSourceReame to editSourceRenameImpl; one
	 * instance is kept in mSourceRenameObject.
	 */
	private class SourceRenameObject {
		private String mBaseName;
		private String mName;
		public String getBaseName() {
			return mBaseName;
		}
		public void setBaseName(String baseName) {
			mBaseName = baseName;
		}
		public String getName() {
			return mName;
		}
		public void setName(String name) {
			mName = name;
		}
	}
	
	
//==============================================================================
// JNI
//==============================================================================
	
	private native void    JNI_startStateMonitoring(String pUdn, int pZone, boolean pIsAvReceiver, boolean pHasMdax, boolean pMarantzUI4, Object obj);
	private native void    JNI_endStateMonitoring();
	/**
	 * Returns null when the read fails, and stateMonitoring and requestZoneStatusImpl retry on
	 * that null.
	 */
	private native ZoneStatus      JNI_getZoneStatus(String pUdn, int pZone, boolean pIsAvReceiver, boolean pHasMdax, boolean pMarantzUI4, boolean isApi300);
	private native ZoneStatus      JNI_getZoneLiteStatus(String pUdn, int pZone);
	private native PowerStatus		JNI_setPower(String pUdn, int zone, int power);
	private native String[]			JNI_getZoneName(String pUdn, int pZone);
	private native void 			JNI_setAllZonePower(String pUdn, boolean pValue);
	private native int 			JNI_editZoneName(String pUdn, int pZone, String pZoneName);
	private native VolumeStatus		JNI_setVolume(String pUdn, int pZone, String pValue);
	private native VolumeStatus		JNI_setFineTuneVolume(String pUdn, int pZone, int pValue);
	private native void 			JNI_setFavoriteStation(String pUdn, String pZone, String pChannel);
	private native void 			JNI_setFavoriteStationMemory(String pUdn, String pZone, String pChannel);
	private native void 			JNI_callFavorite(String pUdn, String pChannel);
	private native void 			JNI_callQuickSelect(String pUdn, int  pZone, int pChannel);
	private native void 			JNI_callQuickSelectPost(String pUdn, int  pZone, int pChannel);
	private native void 			JNI_callQuickSelectPostMemory(String pUdn, int  pZone, int pChannel);	
	private native String[]			JNI_getQuickSelectName(String pUdn, int pZone);
	private native String[]			JNI_getQuickSelectNameSource(String pUdn, int pZone);
	private native void 			JNI_setQuickSelectName(String pUdn,int pZone, int pChannel, String pName);
	private native void 			JNI_editFriendlyName(String pUdn, String pName, String pIpAddress);
	private native void 			JNI_setSurround(String pUdn, String pValue);
	private native void 			JNI_setAllZoneStereo(String pUdn, String pAction, String pZone, String pValue);
	private native void 			JNI_setRestorer(String pUdn, int pMode);
	private native int 			JNI_getRestorer(String pUdn);
	private native void 			JNI_setMdax(String pUdn, int pMdax);	
	private native SourceListStatus JNI_getSourceListStatus(String pUdn);
	private native void 			JNI_setMaxVolume(String pUdn, String pMaxVolume);
	private native void 			JNI_setMonitoringZone(int[] pMonitoringZones);
	private native void 			JNI_netPreset(String udn, int newBank);
	private native void 			JNI_netPresetMemory(String udn, int newBank);
	private native void 			JNI_setInputFunction(String pUdn, int  pZone, String pValue);
	private native void 			JNI_setAllZoneMute(String pUdn, boolean pIsMute);
	private native boolean 		JNI_setMute(String pUdn, int pZone, boolean pIsMute);
	private native int 			JNI_setClockAdjust(String pUdn, String pClockString);
	private native void 			JNI_callClock(String udn);
	private native int 			JNI_setSleepTimer(String udn, int mode);
	private native void 			JNI_setDigitalOut(String udn, boolean on);
	private native int 			JNI_setAllZoneVolume(String pUdn, int[] pZone, float[] pValue);
	private native int 			JNI_getCinemaEQ(String udn);
	private native int 			JNI_getSleepTimerStatus(String udn);
	private native int 			JNI_getAllZoneSleepTimerStatus(String udn);
	private native NetworkStatus	JNI_getNetworkStatus(String udn);
	private native int 			JNI_getNetworkStandbyStatus(String udn);
	private native FavoriteStatus  JNI_getFavoriteStatus(String udn);
	private native SystemFavoriteList  JNI_getSystemFavoriteList(String udn);
	private native int 			JNI_setAllZoneSleepTimer(String udn, int mode);
    private native void			JNI_setNetworkStandby(String pUdn, int pParArgument);
    private native int 			JNI_cursorInfo(String pUdn);
    private native void 			JNI_cursor(String pUdn, int value, boolean is300UI);
	private native int 			JNI_getAudioDelay(String udn);
	private native void 			JNI_getAudioDelayVer2(String udn,int[] result1,int[] result2);
	private native int 			JNI_instaPrevue(String udn);
	private native int 			JNI_setAlarm(String udn, int alarmType, int number, int setting, String onTime, String offTime,String source, String sourceOption, String volume);
	private native AlarmStatus 	JNI_getAlarmStatus(String udn, int alarmType, int number);
	private native int				JNI_setSendCommand(String parUdn, String parCommand, String parName, int parValue);
	private native int 			JNI_getSourceNumber(String pUdn);
	private native String[] 		JNI_getSourceBaseName(String pUdn);
	private native void           	JNI_setAmplifierPower(String pUdn, boolean pParArg);
	private native void 			JNI_setAmplifierInput(String pUdn, int pParArg);
	private native void 			JNI_setAmplifierMute(String pUdn, boolean pParArg);
	private native void 			JNI_setAmplifierVolume(String pUdn, int pParArg);
	private native String[] 		JNI_setSourceRename(String pUdn, String pBaseName, String pName);
	private native String[] 		JNI_getSourceRename(String pUdn);
	private native SourceRenameStatus JNI_getSourceRename300(String udn);
	private native SourceRenameStatus JNI_getAutoRename(String udn);
	private native int 			JNI_setSendCommandString(String parUdn, String parCommand, String parName, String parValue);
	private native DeletedSourceList  JNI_getDeletedSource(String udn, int state);
	private native DeletedSourceList JNI_getDeletedNetworkSource(String udn, int state);
	private native AudioFilterStatus 	JNI_getAudioFilterStatus(String udn);
	private native int 					JNI_setAudioFilter(String udn,
														   int emode,
														   int stage);
	private native void 					JNI_setVideoSelectStatus(String udn,
																	 int index,
																	 String strList);
	private native String[]				JNI_getVideoSelectStatus(String udn);
	private native String 				JNI_getAvailableSystemFavoriteNo(String udn);
	private native int 					JNI_setAddToSystemFavorite(String udn,
		 														   String strUdnAndNo);
	private native int 					JNI_setDeleteSystemFavorite(String udn,
		 															String strUdnAndNo);
	private native int 					JNI_getDialogEnhancerStatus(String udn);
	private native int 					JNI_setDialogEnhancer(String udn,
															  int  dialogEnhancer);	
	private native String[]					JNI_getSoundModeList(String udn,int[] getsoundmodelist);
	private native String[]					JNI_getSoundModeListStereoReceiver(String udn,int[] getsoundmodelist);
	private native String[] 				JNI_getSoundModeDetailList(String udn,int[] getsoundmodeDetaillist);
	private native int 					JNI_getSoundMode(String udn);
	private native void 				JNI_setPowerforAllZone(String udn, int value);
	private native StatusInfoStatus JNI_getStatusInfoStatus(String udn, boolean UseTemperature, String[] Temperature, boolean UseSpeaker, String[] Speaker, boolean UseHdmi, String[] HdmiInOut, boolean UseSctl, String[] Sctl, boolean UseSignal, String[] Signal);
	private native void 				JNI_getZoneBassTreble(String udn,int zone,int[] zoneBassTreble);
	private native void 				JNI_getZoneLRChLevel(String udn,int zone,int[] zoneLRChLevels);
	private native int 				JNI_setAutoStandbyType1(String udn,int value);
	private native int 				JNI_getAutoStandbyType1(String udn);
	private native int 				JNI_setAutoStandbyType2(String udn,int value);
	private native int 				JNI_getAutoStandbyType2(String udn);
	private native void 				JNI_netUsbHome(String udn);
	private native void 				JNI_netUsbLeft(String udn);
	private native int 				JNI_getStartSlideShow(String udn);
	private native int 				JNI_getPictureModeStatus(String udn);
	private native void 				JNI_setPictureModeStatus(String pUdn, String pictureMode);
	private native int 				JNI_getAudioOut(String pUdn);
	private native void 				JNI_setAudioOut(String pUdn, String audioOut);
	private native int 				JNI_setVolumeRange(String parUdn, String parType, int typeValue, String parRange, int rangeValue);
	private native String[]				JNI_getSetupSystemVolumeLimit(String udn);
	private native int 				JNI_getVolumeRange(String pUdn);
	private native int 				JNI_getVolumeRangeFixed(String pUdn);
	private native int 				JNI_getDimmer(String udn);
	private native int 				JNI_setDimmer(String udn, int dimmer);
	
}
