/*
 * Connects the app's tuner screens to a networked receiver through native calls, and keeps cached
 * status for four tuner types: 0 (plain tuner), 1 (XM), 2 (HD Radio) and 3 (Sirius). Most commands
 * are queued with sendMessage on the looper given to the constructor. handleMessage then runs them
 * one at a time under mLockObject, each inside a connection-timeout window. A few getters call
 * native code at once, on the caller's thread, under the same lock. stateMonitoring hands this
 * object to native monitoring. The package-private on*Changed methods trim incoming values, store
 * them in the matching cached status and pass them to every TunerListener. mMonitoringCount keeps
 * native monitoring running until each start has a matching end or the renderer changes.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.TunerShortcutInfo;
import com.zendanor.remoteapp.service.status.AbsTunerStatus;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.TunerHdRadioStatus;
import com.zendanor.remoteapp.service.status.TunerSiriusStatus;
import com.zendanor.remoteapp.service.status.TunerStatus;
import com.zendanor.remoteapp.service.status.TunerXmStatus;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

final class TunerManagerImpl extends AbsTunerManagerImpl {
	TunerManagerImpl(Looper looper) {
		super(looper);
	}

	/**
	 * Reference count of monitoring starts that are still active. Only handler-thread methods
	 * touch it: startStateMonitoringImpl raises it, endStateMonitoringImpl lowers it and
	 * setRendererImpl resets it. Native monitoring runs only while it is above zero.
	 */
	private int mMonitoringCount = 0;

	/**
	 * This call only queues START_MONITORING with the zone in arg1 and returns at once. The native
	 * work happens later in startStateMonitoringImpl on the looper thread, so a failed start shows
	 * up only as missing callbacks.
	 */
	@Override
	void startStateMonitoring(int zone) {
		LogUtil.IN();
		sendMessage(START_MONITORING, zone, 0, null);
	}

	@Override
	void endStateMonitoring() {
		LogUtil.IN();
		sendMessage(END_MONITORING, 0, 0, null);
	}

	/* package */void onBandChanged(int zone, int band) {
		// The zone argument picks the cached status that takes the value: 0 writes the plain tuner
		// status and 2 the HD Radio status. Any other zone returns before any listener is told.
		// The zone-0 cast needs the status that stateMonitoring last read for type 0 to be a
		// TunerStatus.
		switch (zone) {
		case 0:
			((TunerStatus) mAbsTunerStatus).setBand(band);
			break;

		case 2:
			mTunerHdRadioStatus.setBand(band);
			break;

		default:
			return;
		}

		// Iterating while holding the listener collection's monitor keeps other threads that lock
		// it from changing it mid-loop. Each listener gets BAND_KEY in collection order.
		synchronized (mTunerListeners) {
			LogUtil.d("band=" + band);
			for (TunerListener listener : mTunerListeners) {
				listener.onNotify(TunerListener.BAND_KEY, band);
			}
		}
	}

	/* package */void onFrequencyChanged(int zone, String frequency) {
		// getTrimString turns null into an empty string and strips outer whitespace, so listeners
		// never get null here. For example, " 87.50 " is stored and sent as "87.50".
		frequency = getTrimString(frequency);

		// Frequency is kept for three types. Zone 0 writes through the AbsTunerStatus base type
		// with no cast, 2 goes to HD Radio and 3 to Sirius. XM (1) returns without notifying.
		switch (zone) {
		case 0:
			mAbsTunerStatus.setFrequency(frequency);
			break;

		case 2:
			mTunerHdRadioStatus.setFrequency(frequency);
			break;

		case 3:
			mTunerSiriusStatus.setFrequency(frequency);
			break;

		default:
			return;
		}

		synchronized (mTunerListeners) {
			LogUtil.d("frequency : " + frequency);
			for (TunerListener listener : mTunerListeners) {
				listener.onNotify(TunerListener.FREQUENCY_KEY, frequency);
			}
		}
	}

	/* package */void onFreqblockChanged(int zone, String freqblock) {
		freqblock = getTrimString(freqblock);

		switch (zone) {
		case 0:
			((TunerStatus) mAbsTunerStatus).setFreqblock(freqblock);
			break;
		default:
			return;
		}

		synchronized (mTunerListeners) {
			LogUtil.d("freqblock = " + freqblock);
			for (TunerListener listener : mTunerListeners) {
				listener.onNotify(TunerListener.FREQBLOCK_KEY, freqblock);
			}

		}
	}

	/* package */void onModeChanged(int zone, int mode) {
		switch (zone) {
		case 0:
			// While the zone-0 status is DAB the stored mode stays as it is, yet listeners below
			// still receive MODE_KEY with the new value. The cached status and the listeners can
			// therefore disagree during DAB.
			if (!mAbsTunerStatus.isTypeDab()) {
				((TunerStatus) mAbsTunerStatus).setMode(mode);
			}
			break;

		default:
			return;
		}

		synchronized (mTunerListeners) {
			LogUtil.d("mode=" + mode);
			for (TunerListener listener : mTunerListeners) {
				listener.onNotify(TunerListener.MODE_KEY, mode);
			}
		}
	}

	/* package */void onStationNumberChanged(int zone, String stationNumber) {
		stationNumber = getTrimString(stationNumber);

		switch (zone) {
		case 0:
			// This is the mirror of onModeChanged: the station number is stored only while the
			// zone-0 status is DAB. Listeners are notified in either case, as long as the zone is
			// 0.
			if (mAbsTunerStatus.isTypeDab()) {
				((TunerStatus) mAbsTunerStatus)
						.setStationNumber(stationNumber);
			}
			break;
		default:
			return;
		}

		synchronized (mTunerListeners) {
			LogUtil.d("stationNumber=" + stationNumber);
			for (TunerListener listener : mTunerListeners) {
				listener.onNotify(TunerListener.STATION_NUMBER_KEY, stationNumber);
			}
		}
	}

	/* package */void onPresetChanged(int zone, String preset) {
		preset = getTrimString(preset);

		switch (zone) {
		case 0:
			// For zone 0 the preset text is kept only in DAB; for Sirius (3) it is always kept.
			// Listeners are notified for both zones whether or not anything was stored.
			if (mAbsTunerStatus.isTypeDab()) {
				((TunerStatus) mAbsTunerStatus).setPreset(preset);
			}
			break;
		case 3:
			mTunerSiriusStatus.setPreset(preset);
			break;
		default:
			return;
		}

		synchronized (mTunerListeners) {
			LogUtil.d("preset=" + preset);
			for (TunerListener listener : mTunerListeners) {
				listener.onNotify(TunerListener.PRESET_KEY, preset);
			}
		}
	}

	/* package */void onPresetNoChanged(int zone, String presetNo) {
		presetNo = getTrimString(presetNo);

		// This switch has no default return. For zones other than 0 and 2 nothing is stored, but
		// every listener still gets PRESET_NO_KEY with the trimmed value.
		switch (zone) {
		case 0:
			((TunerStatus) mAbsTunerStatus).setPresetNo(presetNo);
			break;

		case 2:
			mTunerHdRadioStatus.setPresetNo(presetNo);
			break;
		}

		synchronized (mTunerListeners) {
			LogUtil.d("presetNo =" + presetNo);
			LogUtil.d("onPresetNoChanged presetNo =" + presetNo);
				for (TunerListener listener : mTunerListeners) {
					listener.onNotify(TunerListener.PRESET_NO_KEY, presetNo);
				}
			}
		}

		/* package */void onNameChanged(int zone,String name) {
			// Only zone 0 has a station name here. Trimming sits inside the case because other
			// zones leave before the value is used.
			switch (zone) {
			case 0:
				name = getTrimString(name);
				((TunerStatus) mAbsTunerStatus).setName(name);
				break;
			default:
				return;
			}
			synchronized (mTunerListeners) {
				LogUtil.d("name =" + name);
				for (TunerListener listener : mTunerListeners) {
					listener.onNotify(TunerListener.NAME_KEY, name);
				}
			}
		}
		//-------------------Preset Name
				/* package */void onPresetNameChanged(int zone,String name) {
					// Only the zone-0 status takes a preset name in this handler.
					// onStatusPresetNameChanged also covers HD Radio and uses PRESET_NAME_KEY.
					switch (zone) {
					case 0:
						name = getTrimString(name);
						((TunerStatus) mAbsTunerStatus).setPresetName(name);
						break;
					default:
						return;
					}
					synchronized (mTunerListeners) {
						LogUtil.d("presetName =" + name);
						for (TunerListener listener : mTunerListeners) {
							listener.onNotify(TunerListener.NAME_KEY, name);
						}
					}
				}
		/* package */void onChannelNameChanged(int zone, String channelName) {
			// Channel names exist only for XM (1) and Sirius (3). The log prints the raw argument,
			// while the stored and notified value is the trimmed copy in name.
			String name = getTrimString(channelName);

			switch (zone) {
			case 1:
				mTunerXmStatus.setChannelName(name);
				break;
			case 3:
				mTunerSiriusStatus.setChannelName(name);
				break;
			default:
				return;
			}
			synchronized (mTunerListeners) {
				LogUtil.d("channelName=" + channelName);
				for (TunerListener listener : mTunerListeners) {
					listener.onNotify(TunerListener.CHANNEL_NAME_KEY, name);
				}
			}
		}

		/* package */void onArtistNameChanged(int zone, String artistName) {
				// Artist names are kept for XM, HD Radio and Sirius; zone 0 returns without
				// notifying. onTitleNameChanged follows the same three-way split.
				String name = getTrimString(artistName);

				switch (zone) {
				case 1:
					mTunerXmStatus.setArtistName(name);
					break;
				case 2:
					mTunerHdRadioStatus.setArtistName(name);
					break;
				case 3:
					mTunerSiriusStatus.setArtistName(name);
					break;
				default:
					return;
				}
				synchronized (mTunerListeners) {
					LogUtil.d("artistName=" + name);
					for (TunerListener listener : mTunerListeners) {
						listener.onNotify(TunerListener.ARTIST_NAME_KEY, name);
					}
				}
		}

		/* package */void onTitleNameChanged(int zone, String titleName) {
			String name = getTrimString(titleName);

			switch (zone) {
			case 1:
				mTunerXmStatus.setTitle(name);
				break;
			case 2:
				mTunerHdRadioStatus.setTitle(name);
				break;
			case 3:
				mTunerSiriusStatus.setTitle(name);
				break;
			default:
				return;
			}
			synchronized (mTunerListeners) {
				LogUtil.d("title=" + name);
				for (TunerListener listener : mTunerListeners) {
					listener.onNotify(TunerListener.TITLE_KEY, name);
				}
			}
		}

		/* package */void onXmIdChanged(int zone, String xmId) {
			// The XM ID is tracked for zone 1 only, and listeners get the trimmed ID.
			String id = getTrimString(xmId);

			switch (zone) {
			case 1:
				mTunerXmStatus.setXmId(id);
				break;
			default:
				return;
			}
			synchronized (mTunerListeners) {
				LogUtil.d("xmId=" + id);
				for (TunerListener listener : mTunerListeners) {
					listener.onNotify(16, id);
				}
			}
		}

		/* package */void onSignalLevelChanged(int zone, String level) {
			level = getTrimString(level);
			
			// XM keeps the level as a string, but Sirius stores an int. For example, " 3 " trims
			// to "3" and Sirius stores 3. An empty or non-numeric level fails to parse; the catch
			// logs it and 0 is stored. Listeners always get the trimmed string, never the parsed
			// number.
			switch (zone) {
			case 1:
				mTunerXmStatus.setSignalLevel(level);
				break;
			case 3:
                int wLevel = 0;
                
                try {
                    wLevel = Integer.parseInt(level);
                    
                } catch (NumberFormatException ex) {
                    LogUtil.i(wLevel + ": NumberFormat error ");
                }
                
				mTunerSiriusStatus.setSignalLevel(wLevel);
				break;
			default:
				return;
			}
			synchronized (mTunerListeners) {
				LogUtil.d("signalLevel : " + level);
				for (TunerListener listener : mTunerListeners) {
					listener.onNotify(TunerListener.SIGNAL_LEVEL_KEY, level);
				}
			}
		}


	/* package */void onStationNameShChanged(int zone, String stationNameSh) {
		stationNameSh = getTrimString(stationNameSh);

		// From here through onSubChannelChanged, each value (short station name, quality, program
		// type, album, genre, current channel, sub-channel) exists only on the HD Radio status.
		// Every other zone returns without notifying.
		switch (zone) {
		case 2:
			mTunerHdRadioStatus.setStationNameSh(stationNameSh);
			break;
		default:
			return;
		}

		synchronized (mTunerListeners) {
			LogUtil.d("stationNameSh=" + stationNameSh);
			for (TunerListener listener : mTunerListeners) {
				listener.onNotify(TunerListener.STATION_NAME_SH_KEY, stationNameSh);
			}
		}
	}

	/* package */void onQualityChanged(int zone, String quality) {
		quality = getTrimString(quality);

		switch (zone) {
		case 2:
			mTunerHdRadioStatus.setQuality(quality);
			break;
		default:
			return;
		}

		synchronized (mTunerListeners) {
			LogUtil.d("quality=" + quality);
			for (TunerListener listener : mTunerListeners) {
				listener.onNotify(TunerListener.QUALITY_KEY, quality);
			}
		}
	}

	/* package */void onProgramTypeChanged(int zone, String programType) {
		programType = getTrimString(programType);

		switch (zone) {
		case 2:
			mTunerHdRadioStatus.setProgramType(programType);
			break;
		default:
			return;
		}

		synchronized (mTunerListeners) {
			LogUtil.d("programType=" + programType);
			for (TunerListener listener : mTunerListeners) {
				listener.onNotify(TunerListener.PROGRAM_TYPE_KEY, programType);
			}
		}
	}

	/* package */void onAlbumNameChanged(int zone, String albumName) {
		albumName = getTrimString(albumName);

		switch (zone) {
		case 2:
			mTunerHdRadioStatus.setAlbumName(albumName);
			break;
		default:
			return;
		}

		synchronized (mTunerListeners) {
			LogUtil.d("albumName=" + albumName);
			for (TunerListener listener : mTunerListeners) {
				listener.onNotify(TunerListener.ALBEM_NAME_KEY, albumName);
			}
		}
	}

	/* package */void onGenreChanged(int zone, String genre) {
		genre = getTrimString(genre);

		switch (zone) {
		case 2:
			mTunerHdRadioStatus.setGenre(genre);
			break;
		default:
			return;
		}

		synchronized (mTunerListeners) {
			LogUtil.d("genre=" + genre);
			for (TunerListener listener : mTunerListeners) {
				listener.onNotify(TunerListener.GENRE_KEY, genre);
			}
		}
	}

	/* package */void onCurrentChannelChanged(int zone, String channel) {
		channel = getTrimString(channel);

		switch (zone) {
		case 2:
			mTunerHdRadioStatus.setCurrentChannel(channel);
			break;
		default:
			return;
		}

		synchronized (mTunerListeners) {
			LogUtil.d("currentChannel=" + channel);
			for (TunerListener listener : mTunerListeners) {
				listener.onNotify(TunerListener.CURRENT_CHANNEL_KEY, channel);
			}
		}
	}

	/* package */void onSubChannelChanged(int zone, int subChannel) {
		// The sub-channel arrives as an int, so no trimming is needed before it is stored and
		// sent.
		switch (zone) {
		case 2:
			mTunerHdRadioStatus.setSubChannel(subChannel);
			break;
		default:
			return;
		}

		synchronized (mTunerListeners) {
			LogUtil.d("subChannel=" + subChannel);
			for (TunerListener listener : mTunerListeners) {
				listener.onNotify(TunerListener.SUB_CHANNEL_KEY, subChannel);
			}
		}
	}

	/* package */void onTunerModeChanged(int zone, int tunerMode) {
		// For zone 0 this calls the same setMode as onModeChanged, but with no DAB check. It
		// announces TUNER_MODE_KEY, not MODE_KEY. For HD Radio it writes a separate tuner-mode
		// field.
		switch (zone) {
		case 0:
			((TunerStatus) mAbsTunerStatus).setMode(tunerMode);
			break;

		case 2:
			mTunerHdRadioStatus.setTunerMode(tunerMode);
			break;

		default:
			return;
		}

		synchronized (mTunerListeners) {
			LogUtil.d("mode=" + tunerMode);
			for (TunerListener listener : mTunerListeners) {
				listener.onNotify(TunerListener.TUNER_MODE_KEY, tunerMode);
			}
		}
	}

	/* package */void onComposerChanged(int zone, String composer) {
		// Composer, Sirius ID and lock status in the next three handlers are kept on the Sirius
		// status only, so any zone other than 3 returns silently.
		composer = getTrimString(composer);

		switch (zone) {
		case 3:
			mTunerSiriusStatus.setComposer(composer);
			break;
		default:
			return;
		}

		synchronized (mTunerListeners) {
			LogUtil.d("composer=" + composer);
			for (TunerListener listener : mTunerListeners) {
				listener.onNotify(TunerListener.COMPOSER_KEY, composer);
			}
		}
	}

	/* package */void onSiriusIdChanged(int zone, String sirius_id) {
		sirius_id = getTrimString(sirius_id);

		switch (zone) {
		case 3:
			mTunerSiriusStatus.setSiriusId(sirius_id);
			break;
		default:
			return;
		}

		synchronized (mTunerListeners) {
			LogUtil.d("siriusId=" + sirius_id);
			for (TunerListener listener : mTunerListeners) {
				listener.onNotify(TunerListener.SIRIUS_ID_KEY, sirius_id);
			}
		}
	}

	/* package */void onLockStatusChanged(int zone, boolean lock) {
		switch (zone) {
		case 3:
			mTunerSiriusStatus.setLockStatus(lock);
			break;
		default:
			return;
		}
		synchronized (mTunerListeners) {
			LogUtil.d("lockStatus=" + lock);
			for (TunerListener listener : mTunerListeners) {
				listener.onNotify(TunerListener.LOCK_STATUS_KEY, lock);
			}
		}
	}

	/* package */void onStatusPresetNameChanged(int zone, String presetname) {
		// Zone 0 and HD Radio each store the trimmed name. With no default return, other zones
		// still notify. Listeners get the argument as passed, not the trimmed copy: " Jazz " is
		// stored as "Jazz" but sent as " Jazz ".
		String trimmed = getTrimString(presetname);
		switch (zone) {
		case 0:
			((TunerStatus) mAbsTunerStatus).setPresetName(trimmed);
			break;
		case 2:
			mTunerHdRadioStatus.setPresetName(trimmed);
			break;
		}
		synchronized (mTunerListeners) {
			LogUtil.d("presetname=" + presetname);
			for (TunerListener listener : mTunerListeners) {
				listener.onNotify(TunerListener.PRESET_NAME_KEY, presetname);
			}
		}
	}
	/* package */void onErrorOccured(int zone, String errorNum) {
		// The error string is stored untrimmed for zones 0 and 2. Every listener gets
		// onErrorOccured for any zone, because the switch has no default return.
		switch (zone) {
		case 0:
			((TunerStatus) mAbsTunerStatus).setError(errorNum);
			break;
		case 2:
			mTunerHdRadioStatus.setError(errorNum);
			break;
		}
		synchronized (mTunerListeners) {
			LogUtil.d("ErrorOccured=" + errorNum);
			for (TunerListener listener : mTunerListeners) {
				listener.onErrorOccured(errorNum);
			}
		}
	}

	private void onResultFrequencyDirect(boolean result, int zone, int kind,
			String freq) {
		// The value switched on here is really the tuner type. frequecyDirectImpl passes its band
		// in this position and its zone as kind. Type 0, 1, 2 or 3 each reaches its own listener
		// callback, and other values are dropped without notifying.
		switch (zone) {
		case 0:
			onResultFrequencyDirect(result, kind, freq);
			break;

		case 2:
			onResultFrequencyDirectHdRadio(result, kind, freq);
			break;

		case 1:
			onResultFrequencyDirectXm(result, kind, freq);
			break;

		case 3:
			onResultFrequencyDirectSirius(result, kind, freq);
			break;

		default:
			break;
		}
	}

	/**
	 * The four result helpers share one shape: log, then hand result, kind and frequency to every
	 * listener. They differ only in which TunerListener method they call. The "zone" log label
	 * prints kind, which carries the zone.
	 */
	private void onResultFrequencyDirect(boolean result, int kind, String freq) {
		synchronized (mTunerListeners) {
			LogUtil.d("result : " + result);
			LogUtil.d("zone : " + kind);
			LogUtil.d("freq : " + freq);
			for (TunerListener listener : mTunerListeners) {
				listener.onResultFrequencyDirect(result, kind, freq);
			}
		}
	}

	private void onResultFrequencyDirectHdRadio(boolean result, int kind,
			String freq) {
		synchronized (mTunerListeners) {
			LogUtil.d("result : " + result);
			LogUtil.d("zone : " + kind);
			LogUtil.d("freq : " + freq);
			for (TunerListener listener : mTunerListeners) {
				listener.onResultFrequencyDirectHdRadio(result, kind, freq);
			}
		}
	}

	private void onResultFrequencyDirectXm(boolean result, int kind, String freq) {
		synchronized (mTunerListeners) {
			LogUtil.d("result : " + result);
			LogUtil.d("zone : " + kind);
			LogUtil.d("freq : " + freq);
			for (TunerListener listener : mTunerListeners) {
				listener.onResultFrequencyDirectXm(result, kind, freq);
			}
		}
	}

	private void onResultFrequencyDirectSirius(boolean result, int kind,
			String freq) {
		synchronized (mTunerListeners) {
			LogUtil.d("result : " + result);
			LogUtil.d("zone : " + kind);
			LogUtil.d("freq : " + freq);
			for (TunerListener listener : mTunerListeners) {
				listener.onResultFrequencyDirectSirius(result, kind, freq);
			}
		}
	}

	//-------Tuner
	@Override
	TunerPresetList getTunerPresetList() {
		// Runs on the caller's thread but under mLockObject, so it waits while handleMessage is
		// busy and the reverse. It returns null when expired or when there is no renderer.
		// Otherwise the native read runs inside a timeout window. The four preset-list getters
		// differ only in the type passed: 0, 1, 2 or 3.
		synchronized (mLockObject) {
			if (getExpired()) { 
				return null;
			}

			RendererInfo ri = getRendererInfo();

			if (ri != null) {
				DlnaManagerService.Connection obj = startConnectionTimeoutCount();

				TunerPresetList ret = JNI_getTunerPresetList(ri.getUdn(), 0);

				cancelConnectionTimeoutCount(obj);
				
				return ret;
			}

			return null;
		}
	}

	@Override
	TunerPresetList getTunerPresetXmList() { 
		synchronized (mLockObject) {
			if (getExpired()) {
				return null;
			}

			RendererInfo ri = getRendererInfo();

			if (ri != null) {
				DlnaManagerService.Connection obj = startConnectionTimeoutCount();

				TunerPresetList ret = JNI_getTunerPresetList(ri.getUdn(), 1);

				cancelConnectionTimeoutCount(obj);
				
				return ret;
			}

			return null;
		}
	}

	@Override
	TunerPresetList getTunerPresetHdRadioList() { 
		synchronized (mLockObject) {
			if (getExpired()) {
				return null;
			}

			RendererInfo ri = getRendererInfo();

			if (ri != null) {
				DlnaManagerService.Connection obj = startConnectionTimeoutCount();

				TunerPresetList ret = JNI_getTunerPresetList(ri.getUdn(), 2);

				cancelConnectionTimeoutCount(obj);
				
				return ret;
			}

			return null;
		}
	}

	@Override
	TunerPresetList getTunerPresetSiriusList() { 
		synchronized (mLockObject) {
			if (getExpired()) {
				return null;
			}

			RendererInfo ri = getRendererInfo();

			if (ri != null) {
				DlnaManagerService.Connection obj = startConnectionTimeoutCount();

				TunerPresetList ret = JNI_getTunerPresetList(ri.getUdn(), 3);

				cancelConnectionTimeoutCount(obj);
				
				return ret;
			}

			return null;
		}
	}

	@Override
	void requestTunerStatus() {
		// This call is asynchronous. requestTunerStatusImpl later delivers the result through
		// onTunerStatusObtained, and that result may be null.
		LogUtil.IN();
		sendMessage(REQUEST_TUNER_STATUS, 0, 0, null);
	}

	@Override
	void requestDRCStatus(List<String> paramNameList) {
		// The name list is wrapped in MessageObjects because a message carries one object.
		// requestDrcImpl unwraps it with getParamNameList.
		sendMessage(REQUEST_DRC_STATUS, 0, 0, new AbsManagerImpl.MessageObjects(paramNameList, true));
	}

	@Override
	void requestStationOrderStatus(List<String> paramNameList) {
		sendMessage(REQUEST_STATION_ORDER_STATUS, 0, 0, new AbsManagerImpl.MessageObjects(paramNameList, true));
	}

	@Override
	void requestTunerHdRadioStatus() {
		LogUtil.IN();
		sendMessage(REQUEST_TUNER_HD_RADIO_STATUS, 0, 0, null);
	}

	@Override
	void requestTunerXmStatus() {
		LogUtil.IN();
		sendMessage(REQUEST_TUNER_XM_STATUS, 0, 0, null);
	}

	@Override
	void requestTunerSiriusStatus() {
		LogUtil.IN();
		sendMessage(REQUEST_TUNER_SIRIUS_STATUS, 0, 0, null);
	}

	@Override
	void setRenderer(RendererInfo ri) {
		LogUtil.IN();
		// The base class records the new renderer at once on the caller's thread. The queued
		// SET_RENDERER then stops native monitoring, and handleMessage runs it even when expired.
		super.setRenderer(ri);
		sendMessage(SET_RENDERER, 0, 0, null);
	}

	@Override
	void switchMode(int zone, int toType) {
		LogUtil.IN();
		// The zone goes in arg1 and the target output in arg2. The input type goes in obj as a
		// boxed Integer: 0 here and 2 in switchModeHdRadio. handleMessage casts msg.obj back to
		// Integer, so obj must remain an int.
		sendMessage(SWITCH_MODE, zone, toType, 0);
	}

	@Override
	void switchModeHdRadio(int zone, int toType) {
		LogUtil.IN();
		sendMessage(SWITCH_MODE, zone, toType, 2);
	}

	@Override
	void presetChannel(int zone, int channel) {
		LogUtil.IN();
		// The preset-channel and tuning variants pack their arguments the same way: zone,
		// direction or channel, then the tuner type 0–3 as the object.
		sendMessage(PRESET_CHANNEL, zone, channel, 0);
	}

	@Override
	void presetChannelXm(int zone, int channel) {
		LogUtil.IN();
		sendMessage(PRESET_CHANNEL, zone, channel, 1);
	}

	@Override
	void presetChannelHdRadio(int zone, int channel) {
		LogUtil.IN();
		sendMessage(PRESET_CHANNEL, zone, channel, 2);
	}

	@Override
	void presetChannelSirius(int zone, int channel) {
		LogUtil.IN();
		sendMessage(PRESET_CHANNEL, zone, channel, 3);
	}

	@Override
	void tuning(int zone, int tune) {
		LogUtil.IN();
		sendMessage(TUNING, zone, tune, 0);
	}

	@Override
	void tuningXm(int zone, int tune) {
		LogUtil.IN();
		sendMessage(TUNING, zone, tune, 1);
	}

	@Override
	void tuningHdRadio(int zone, int tune) {
		LogUtil.IN();
		sendMessage(TUNING, zone, tune, 2);
	}

	@Override
	void tuningSirius(int zone, int tune) {
		LogUtil.IN();
		sendMessage(TUNING, zone, tune, 3);
	}

	@Override
	void setTunerTuneMode(int mode) {
		LogUtil.IN();
		// Only the mode code is sent, in arg1; no zone is passed. setTunerTuneModeImpl turns the
		// code into a command string.
		sendMessage(SET_TUNE_MODE, mode, 0, 0);
	}

	@Override
	void hdMultiCastChannel(int zone, int subChannel, boolean inquiry) {
		LogUtil.IN();
		// inquiry travels boxed as the message object. hdMultiCastChannelImpl negates it before
		// the native call.
		sendMessage(HD_MULTI_CAST_CHANNEL, zone, subChannel, inquiry);
	}

	@Override
	void presetCall(int zone, String presetNo) {
		LogUtil.IN();
		// The preset number travels as the message object and the tuner type in arg2.
		// presetCallImpl receives them in the order zone, number, type.
		sendMessage(PRESET_CALL, zone , 0, presetNo);
	}

	@Override
	void presetCallXm(int zone, String presetNo) {
		LogUtil.IN();
		sendMessage(PRESET_CALL, zone, 1, presetNo);
	}

	@Override
	void presetCallHdRadio(int zone, String presetNo) {
		LogUtil.IN();
		sendMessage(PRESET_CALL, zone , 2, presetNo);
	}

	@Override
	void presetCallSirius(int zone, String presetNo) {
		LogUtil.IN();
		sendMessage(PRESET_CALL, zone, 3, presetNo);
	}

	@Override
	void frequencyDirect(int zone, String freq) {
		LogUtil.IN();
		sendMessage(FREQUENCY_DIRECT, zone, 0, freq);
	}

	@Override
	void frequencyDirectHdRadio(int zone, String freq) {
		LogUtil.IN();
		sendMessage(FREQUENCY_DIRECT, zone, 2, freq);
	}

	@Override
	void frequencyDirectXm(int zone, String freq) {
		LogUtil.IN();
		sendMessage(FREQUENCY_DIRECT, zone, 1, freq);
	}

	@Override
	void frequencyDirectSirius(int zone, String freq) {
		LogUtil.IN();
		sendMessage(FREQUENCY_DIRECT, zone, 3, freq);
	}

	@Override
	void setTunerPresetMemory(String presetNo) {
		LogUtil.IN();
		// presetNo is parsed to an int only later on the looper thread, so a non-numeric value
		// fails there and not in the caller.
		sendMessage(PRESET_MEMORY, 0, 0, presetNo);
	}

	@Override
	void setHDRadioPresetMemory(String presetNo) {
		LogUtil.IN();
		sendMessage(PRESET_MEMORY, 0, 2, presetNo);
	}

	@Override
	void setTunerPresetSkip(String freq, String number) {
		LogUtil.IN();
		// The frequency is parsed here, so a NumberFormatException reaches the caller before
		// anything is queued. The int rides in arg1 and the type (0 tuner, 2 HD Radio) in arg2.
		// For example, "7" becomes 7 and is later formatted as "07".
		int intfreq = Integer.parseInt(freq);
		sendMessage(PRESET_SKIP, intfreq, 0, number);
	}

	@Override
	void setHDRadioPresetSkip(String freq, String number) {
		LogUtil.IN();
		int intfreq = Integer.parseInt(freq);
		sendMessage(PRESET_SKIP, intfreq, 2, number);
	}

	@Override
	void setTunerPresetName(String freq, String name) {
		LogUtil.IN();
		int intfreq = Integer.parseInt(freq);
		sendMessage(PRESET_NAME, intfreq, 0, name);
	}

	@Override
	void setHDRadioPresetName(String freq, String name) {
		LogUtil.IN();
		int intfreq = Integer.parseInt(freq);
		sendMessage(PRESET_NAME, intfreq, 2, name);
	}

	@Override
	void setTunerPresetNameDefault(String freq) {
		// The parse runs before the entry log, so a bad value throws without logging.
		int intfreq = Integer.parseInt(freq);
		LogUtil.IN();

		sendMessage(PRESET_NAME_DEFAULT, intfreq, 0, null);
	}

	@Override
	void setHDRadioPresetNameDefault(String freq) {
		int intfreq = Integer.parseInt(freq);
		LogUtil.IN();

		sendMessage(PRESET_NAME_DEFAULT, intfreq, 2, null);
	}

	@Override
	void setTunerAutoPreset() {
		LogUtil.IN();

		// Auto preset carries only the type in arg2: 0 for the tuner and 2 for HD Radio.
		// setAutoPresetImpl ignores any other value.
		sendMessage(AUTO_PRESET, 0, 0, null);
	}

	@Override
	void setHDRadioAutoPreset() {
		LogUtil.IN();

		sendMessage(AUTO_PRESET, 0, 2, null);
	}

	@Override
	public void setDRC(ParamStatus paramStatus) {
		// The whole ParamStatus is queued. setDRCImpl sends it and, if it succeeds, re-queues a
		// status request for that one parameter.
		sendMessage(SET_DRC_STATUS, 0, 0, paramStatus);
	}

	@Override
	public void setStationOrder(ParamStatus paramStatus) {
		sendMessage(SET_STATION_ORDER_STATUS, 0, 0, paramStatus);
	}

	@Override
	public DABSettingStatus getDRCStatus(boolean connectionErrorReconStatus, List<String> paramNameList) {
		// Returns the cached mDabSettingStatus when it is present. Otherwise it asks the device
		// only if connectionErrorReconStatus is true. With no cache and a false flag, it returns
		// null without any native call.
		synchronized (mLockObject) {
			if (getExpired()) {
				return null;
			}
			DABSettingStatus result = null;

			if (mDabSettingStatus != null) {
				result = mDabSettingStatus;
			} else if (connectionErrorReconStatus) {
				RendererInfo ri = getRendererInfo();

				if (ri != null) {
					DlnaManagerService.Connection obj = startConnectionTimeoutCount();
					result = JNI_getDRC(ri.getUdn(), paramNameList.toArray(new String[paramNameList.size()]));
					LogUtil.d("DRC>>>" + result);
					cancelConnectionTimeoutCount(obj);
				}
			}
			return result;
		}
	}

	@Override
	public DABSettingStatus getStationOrderStatus(boolean connectionErrorReconStatus, List<String> paramNameList) {
		synchronized (mLockObject) {
			if (getExpired()) {
				return null;
			}
			DABSettingStatus result = null;

			// This checks the same mDabSettingStatus cache as getDRCStatus, so any cached value is
			// returned for either request.
			if (mDabSettingStatus != null) {
				result = mDabSettingStatus;
			} else if (connectionErrorReconStatus) {
				RendererInfo ri = getRendererInfo();

				if (ri != null) {
					DlnaManagerService.Connection obj = startConnectionTimeoutCount();
					result = JNI_getStationOrder(ri.getUdn(), paramNameList.toArray(new String[paramNameList.size()]));
					LogUtil.d("DRC>>>" + result);
					cancelConnectionTimeoutCount(obj);
				}
			}
			return result;
		}
	}

	@Override
	String getTunerPresetSkip(String presetNo) {
		LogUtil.IN();
		// Unlike the preset-list getters, the renderer is read before the lock is taken, with no
		// expiry check and no timeout window. With no renderer the result is an empty string. The
		// next three getters follow the same pattern.
		RendererInfo ri = getRendererInfo();
		String ret = "";

		synchronized (mLockObject) {
			if (ri != null) {
				ret = JNI_getTunerPresetSkip(ri.getUdn(), presetNo);
			}
		}
		return ret;
	}

	@Override
	String getHDRadioPresetSkip(String presetNo) {
		LogUtil.IN();
		RendererInfo ri = getRendererInfo();
		String ret = "";

		synchronized (mLockObject) {
			if (ri != null) {
				ret = JNI_getHDRadioPresetSkip(ri.getUdn(), presetNo);
			}
		}
		return ret;
	}

	@Override
	String getTunerPresetName(String presetNo) {
		LogUtil.IN();
		RendererInfo ri = getRendererInfo();
		String ret = "";

		synchronized (mLockObject) {
			if (ri != null) {
				ret = JNI_getTunerPresetName(ri.getUdn(), presetNo);
			}
		}
		return ret;
	}

	@Override
	String getHDRadioPresetName(String presetNo) {
		LogUtil.IN();
		RendererInfo ri = getRendererInfo();
		String ret = "";

		synchronized (mLockObject) {
			if (ri != null) {
				ret = JNI_getHDRadioPresetName(ri.getUdn(), presetNo);
			}
		}
		return ret;
	}

	@Override
	public void handleMessage(Message msg) {
		// When expired, only SET_RENDERER and END_MONITORING still run. Native monitoring can
		// therefore still be stopped and the count reset after expiry, while every other queued
		// command is dropped.
		synchronized (mLockObject) {
			if ((getExpired() == true)
					&& ((msg.what != SET_RENDERER) && (msg.what != END_MONITORING))) {
				return;
			}

			// Every branch runs inside this timeout window. The retry loops in the *Impl methods
			// continue only while obj.flag is true.
			DlnaManagerService.Connection obj = startConnectionTimeoutCount();

			 switch (msg.what) {
				case START_MONITORING:
					startStateMonitoringImpl(obj, msg.arg1);
					break;
	
				case END_MONITORING:
					endStateMonitoringImpl(obj);
					break;
	
				case REQUEST_TUNER_STATUS:
					requestTunerStatusImpl(obj);
					break;
	
				case REQUEST_TUNER_XM_STATUS:
					requestTunerXmStatusImpl(obj);
					break;
	
				case REQUEST_TUNER_HD_RADIO_STATUS:
					requestTunerHdRadioStatusImpl(obj);
					break;
	
				case REQUEST_TUNER_SIRIUS_STATUS:
					requestTunerSiriusStatusImpl(obj);
					break;
	
				case SET_RENDERER:
					setRendererImpl(obj);
					break;
	
				case SWITCH_MODE:
					// These casts rely on the packing in the public senders: an Integer object for
					// SWITCH_MODE, PRESET_CHANNEL and TUNING, a Boolean for HD_MULTI_CAST_CHANNEL
					// and a String for the preset commands.
					switchModeImpl(obj, msg.arg1, msg.arg2, (Integer) msg.obj);
					break;
	
				case PRESET_CHANNEL:
					presetChannelImpl(obj, msg.arg1, msg.arg2, (Integer) msg.obj);
					break;
	
				case TUNING:
					tuningImpl(obj, msg.arg1, msg.arg2, (Integer) msg.obj);
					break;
	
				case SET_TUNE_MODE:
					setTunerTuneModeImpl(obj, msg.arg1);
					 break;
	
				case HD_MULTI_CAST_CHANNEL:
					hdMultiCastChannelImpl(obj, msg.arg1, msg.arg2, (Boolean) msg.obj);
					break;
	
				case PRESET_CALL:
					presetCallImpl(obj, msg.arg1, (String) msg.obj, msg.arg2);
					break;
	
				case FREQUENCY_DIRECT:
					frequecyDirectImpl(obj, msg.arg1, (String) msg.obj, msg.arg2);
					break;
	
				case PRESET_MEMORY:
					setPresetMemoryImpl(obj, msg.arg2, (String) msg.obj);
					break;
	
				case PRESET_SKIP:
					// The senders put the frequency in arg1 and the type in arg2, but the Impl
					// methods take the type first. That is why arg2 comes before arg1 here.
					setPresetSkipImpl(obj, msg.arg2, msg.arg1, (String) msg.obj);
					break;
	
				case PRESET_NAME:
					setPresetNameImpl(obj, msg.arg2, msg.arg1, (String) msg.obj);
					break;
	
				case PRESET_NAME_DEFAULT:
					setPresetNameDefaultImpl(obj, msg.arg2, msg.arg1);
					break;
	
				case AUTO_PRESET:
					setAutoPresetImpl(obj, msg.arg2);
					break;
	
				case REQUEST_DRC_STATUS:
					requestDrcImpl(obj, (AbsManagerImpl.MessageObjects) msg.obj);
					break;
	
				case REQUEST_STATION_ORDER_STATUS:
					requestStationOrderImpl(obj, (AbsManagerImpl.MessageObjects) msg.obj);
					break;
	
				case SET_DRC_STATUS:
					setDRCImpl((ParamStatus) msg.obj);
					break;
	
				case SET_STATION_ORDER_STATUS:
					setStationOrderImpl((ParamStatus) msg.obj);
					break;
	
				default:
	
					break;
				}
	
				// Closes the timeout window for the whole message. frequecyDirectImpl also cancels
				// it before notifying its listeners.
				cancelConnectionTimeoutCount(obj);
			}
		}
	
		private void startStateMonitoringImpl(DlnaManagerService.Connection obj, int zoneNum) {
			// Only the first start touches native code; later starts only raise the count, and
			// their zone is ignored. If the first stateMonitoring call fails, the count stays 0
			// and the next start retries. Example: start(0), start(2), end leaves count 1 with
			// type-0 monitoring still running. A second end brings it to 0 and stops it.
			RendererInfo ri = getRendererInfo();
	
			if (ri != null) {
				if (mMonitoringCount == 0) {
					if (!stateMonitoring(obj, zoneNum, ri)) {
						return;
					}
				}
	
				mMonitoringCount++;
	
			}
		}
	
		private void endStateMonitoringImpl(DlnaManagerService.Connection obj) {
			LogUtil.w("obj =  " + obj);
	
			// An end with the count already at 0 does nothing, so unmatched ends cannot drive it
			// below zero.
			if (mMonitoringCount > 0) {
				mMonitoringCount--;
	
				if (mMonitoringCount == 0) {
					LogUtil.i("stateMonitoring <---");
					JNI_endStateMonitoring();
				}
			}
		}
	
		private void setRendererImpl(DlnaManagerService.Connection obj) {
			LogUtil.w("obj =  " + obj);
	
			// Clears all outstanding starts at once. After a renderer change, the next start reads
			// status again and restarts native monitoring for the new device.
			if (mMonitoringCount > 0) {
				LogUtil.i("stateMonitoring <---");
				JNI_endStateMonitoring();
				mMonitoringCount = 0;
			}
		}
	
		/**
		 * Reads the full status for one tuner type, caches it in that type's field, then starts
		 * native monitoring with this object as the callback. Each read is retried in a busy loop
		 * while obj.flag is true. A type outside 0–3 reads nothing and still starts monitoring,
		 * returning true.
		 */
		private boolean stateMonitoring(DlnaManagerService.Connection obj, int icurrentZone, RendererInfo ri) {
			LogUtil.i("stateMonitoring --->");
			AbsTunerStatus status = null;
	
			String uuid = ri.getUdn();
			switch (icurrentZone) {
			case 0:
				// Retries the native status read until it returns non-null or the connection's
				// flag goes false; on timeout the cached status is set to null, and native
				// monitoring is not started.
				while (status == null) {
					if(obj.flag == true) {
						status = JNI_getTunerStatus(uuid);
					} else {
						break;
					}
				}
				mAbsTunerStatus = status;
				if (status == null) {
					return false;
				}
				break;
	
			case 1:
				TunerXmStatus xmstatus = null;
	
				while (xmstatus == null) {
					if(obj.flag == true){
						xmstatus = JNI_getTunerXmStatus(uuid);
					} else {
						break;
					}
				}
				mTunerXmStatus = xmstatus;
				if (xmstatus == null) {
					return false;
				}
				break;
	
			case 2:
				TunerHdRadioStatus hdradiostatus = null;
	
				while (hdradiostatus == null) {
					if(obj.flag == true) {
						hdradiostatus = JNI_getTunerHdRadioStatus(uuid);
					} else {
						break;
					}
				}
				mTunerHdRadioStatus = hdradiostatus;
				if (hdradiostatus == null) {
					return false;
				}
				break;
	
			case 3:
				TunerSiriusStatus siriusstatus = null;
	
				while (siriusstatus == null) {
					if(obj.flag == true){
						siriusstatus = JNI_getTunerSiriusStatus(uuid);
					} else {
						break;
					}
				}
				mTunerSiriusStatus = siriusstatus;
				if (siriusstatus == null) {
					return false;
				}
				break;
			}
	
			JNI_startStateMonitoring(uuid, this, icurrentZone, false);
			return true;
		}
	
		/**
		 * Uses the same retry loop as stateMonitoring, but the result only goes to listeners and
		 * is never cached in mAbsTunerStatus. Listeners get null when there is no renderer or the
		 * flag dropped before a read succeeded. The XM, HD Radio and Sirius versions below behave
		 * the same way.
		 */
		private void requestTunerStatusImpl(DlnaManagerService.Connection obj) {
			RendererInfo ri = getRendererInfo();
			AbsTunerStatus status = null;
	
			if (ri != null) {
				String uuid = ri.getUdn();
	
				while (status == null) {
					if(obj.flag == true) {
						status = JNI_getTunerStatus(uuid);
					} else {
						break;
					}
				}
			}
	
			synchronized (mTunerListeners) {
				for (TunerListener listener : mTunerListeners) {
					if (listener != null) {
						listener.onTunerStatusObtained(status);
					}
				}
			}
	
		}
	
		/**
		 * The parameter names become an array for the native read, which is retried while the flag
		 * holds. onDRCStatusObtained receives the result, or null. The station-order request that
		 * follows mirrors this.
		 */
		private void requestDrcImpl(DlnaManagerService.Connection obj, AbsManagerImpl.MessageObjects messageObjects) {
			RendererInfo ri = getRendererInfo();
			DABSettingStatus status = null;
	
			if (ri != null) {
				String uuid = ri.getUdn();
				List<String> paramNameList = messageObjects.getParamNameList();
	
				while (status == null) {
					if(obj.flag == true) {
						status = JNI_getDRC(uuid, paramNameList.toArray(new String[paramNameList.size()]));
					} else {
						break;
					}
				}
			}
	
			synchronized (mTunerListeners) {
				for (TunerListener listener : mTunerListeners) {
					if (listener != null) {
						listener.onDRCStatusObtained(status);
					}
				}
			}
	
		}
	
		private void requestStationOrderImpl(DlnaManagerService.Connection obj, AbsManagerImpl.MessageObjects messageObjects) {
			RendererInfo ri = getRendererInfo();
			DABSettingStatus status = null;
	
			if (ri != null) {
				String uuid = ri.getUdn();
				List<String> paramNameList = messageObjects.getParamNameList();
	
				while (status == null) {
					if(obj.flag == true) {
						status = JNI_getStationOrder(uuid, paramNameList.toArray(new String[paramNameList.size()]));
					} else {
						break;
					}
				}
			}
	
			synchronized (mTunerListeners) {
				for (TunerListener listener : mTunerListeners) {
					if (listener != null) {
						listener.onStationOrderStatusObtained(status);
					}
				}
			}
		}
	
		private void requestTunerXmStatusImpl(DlnaManagerService.Connection obj) {
			RendererInfo ri = getRendererInfo();
			TunerXmStatus xmstatus = null;
	
			if (ri != null) {
				String uuid = ri.getUdn();
	
				while (xmstatus == null) {
					if(obj.flag == true) {
						xmstatus = JNI_getTunerXmStatus(uuid);
					} else {
						break;
					}
				}
			}
	
			synchronized (mTunerListeners) {
				for (TunerListener listener : mTunerListeners) {
					if (listener != null) {
						listener.onTunerXmStatusObtained(xmstatus);
					}
				}
			}
		}
	
		private void requestTunerHdRadioStatusImpl(DlnaManagerService.Connection obj) {
			RendererInfo ri = getRendererInfo();
			TunerHdRadioStatus hdradiostatus = null;
	
			if (ri != null) {
				String uuid = ri.getUdn();
	
				while (hdradiostatus == null) {
					if(obj.flag == true){
						hdradiostatus = JNI_getTunerHdRadioStatus(uuid);
					} else {
						break;
					}
				}
			}
	
			synchronized (mTunerListeners) {
				for (TunerListener listener : mTunerListeners) {
					if (listener != null) {
						listener.onTunerHdRadioStatusObtained(hdradiostatus);
					}
				}
			}
		}
	
		private void requestTunerSiriusStatusImpl(DlnaManagerService.Connection obj) {
			RendererInfo ri = getRendererInfo();
			TunerSiriusStatus siriusstatus = null;
	
			if (ri != null) {
				String uuid = ri.getUdn();
	
				while (siriusstatus == null) {
					if(obj.flag == true){
						siriusstatus = JNI_getTunerSiriusStatus(uuid);
					} else {
						break;
					}
				}
			}
	
			synchronized (mTunerListeners) {
				for (TunerListener listener : mTunerListeners) {
					if (listener != null) {
						listener.onTunerSiriusStatusObtained(siriusstatus);
					}
				}
			}
		}
	
		/**
		 * currentZoneNum must be 1–4, while toinputZoneNum is the tuner type 0–3 that
		 * stateMonitoring uses. A zone outside 1–4 returns before any native call or notification.
		 */
		private void switchModeImpl(DlnaManagerService.Connection obj, int currentZoneNum, int outputZoneNum, int toinputZoneNum) {
			switch (currentZoneNum) {
			case 1:
			case 2:
			case 3:
			case 4:
				break;
			default:
				LogUtil.w("zone is inaccurate.");
				return;
			}
	
			RendererInfo ri = getRendererInfo();
	
			if (ri != null) {
				LogUtil.i("stateMonitoring <---");
				// Monitoring is stopped before the switch so that stateMonitoring can restart it
				// for the new type. mMonitoringCount is left as it is, because monitoring is
				// expected to continue.
				JNI_endStateMonitoring();
	
				String uuid = ri.getUdn();
	
				// The tuner shortcut's band list decides whether the receiver offers DAB. Any
				// entry equal to "DAB" sets the flag.
				TunerShortcutInfo dsInfo = (TunerShortcutInfo) ri.getShortcutByFunctionName(currentZoneNum, 4, "TUNER");
				List<String> bandList = dsInfo.getBandList();
				boolean dabSupport = false;
	
				for (String band : bandList) {
					if(band.equals("DAB")){
						dabSupport = true;
					}
				}
	
				// The FY20SR switch variant is used only when DAB is listed and
				// RemoteApp.isAVRApp() is true; otherwise the plain switch runs.
				if(dabSupport && RemoteApp.isAVRApp()){
					JNI_switchModeFY20SR(uuid, currentZoneNum, outputZoneNum ,toinputZoneNum);
				}
				else{
					JNI_switchMode(uuid, currentZoneNum, outputZoneNum ,toinputZoneNum);
				}
				stateMonitoring(obj, toinputZoneNum, ri);
			}
	
			// Listeners get the cached field for the target type, which stateMonitoring has just
			// refreshed. It is null if that read timed out. With no renderer, the earlier cached
			// value is sent.
			synchronized (mTunerListeners) {
				for (TunerListener listener : mTunerListeners) {
					if (listener != null) {
						switch (toinputZoneNum) {
						case 0:
							listener.onTunerStatusObtained(mAbsTunerStatus);
							break;
						case 1:
							listener.onTunerXmStatusObtained(mTunerXmStatus);
							break;
						case 2:
							listener.onTunerHdRadioStatusObtained(mTunerHdRadioStatus);
							break;
						case 3:
							listener.onTunerSiriusStatusObtained(mTunerSiriusStatus);
							break;
						default:
							break;
						}
					}
				}
			}
	
		}
	
		/**
		 * The connection object is only logged. Zones outside 1–4 are rejected, and band selects
		 * the tuner type for the native call.
		 */
		private void presetChannelImpl(DlnaManagerService.Connection obj, int zone, int up, int band) {
			LogUtil.w("obj =  " + obj);
	
			switch (zone) {
			case 1:
			case 2:
			case 3:
			case 4:
				break;
			default:
				LogUtil.w("zone is inaccurate.");
				return;
			}
	
			RendererInfo ri = getRendererInfo();
			if (ri != null) {
				JNI_presetChannel(ri.getUdn(), zone, up, band);
			}
		}
	
		private void tuningImpl(DlnaManagerService.Connection obj, int zone, int up, int band) {
			LogUtil.w("obj =  " + obj);
	
			switch (zone) {
			case 1:
			case 2:
			case 3:
			case 4:
				break;
			default:
				LogUtil.w("zone is inaccurate.");
				return;
			}
	
			// supportApiCall is true when the API version is at least 200. Below that it is true
			// only for the listed models. For example, "AVR-2112" at version 150 with up 1 sends
			// true; an unlisted model at 150 sends false.
			RendererInfo ri = getRendererInfo();
			boolean supportApiCall = false;
			boolean legacy = false;
	
			if (ri != null) {
				String udn = ri.getUdn();
	
				String model = ri.getModelName();
	
				// These models support the API call even below API version 200
				if (model.equals("AVR-1912")
						|| model.equals("AVR-2112")
						|| model.equals("AVR-2312")
						|| model.equals("AVR-3312")
						|| model.equals("NR1602")
						|| model.equals("SR5006")
						|| model.equals("SR6006")) {
	                legacy = true;
	            } else {
	                legacy = false;
	            }
	
				if (ri.getApiVersion() >= 200) {
					supportApiCall = true;
				} else {
					supportApiCall = legacy;
				}
	
				// Direction codes 2 and 3 always send false, whatever the model or API version.
				if(up == 3 || up == 2){
					supportApiCall = false;
				}
				JNI_tuning(udn, zone, up, band, supportApiCall);
			}
		}
	
		private void setTunerTuneModeImpl(DlnaManagerService.Connection obj, int mode) {
			LogUtil.w("obj =  " + obj);
			String subcmd = "";
			boolean isDabTune = false;
	
			RendererInfo ri = getRendererInfo();
			if (ri != null) {
				String udn = ri.getUdn();
	
				// Codes 0–4 give plain tune-mode commands with isDabTune false, and codes 10, 11
				// and 20–24 set isDabTune true. An unlisted code keeps the initial subcmd and
				// false, and the native call is still made. No zone check is done.
				switch (mode) {
				case 0:
					subcmd = "AUTO";
					isDabTune = false;
					break;
				case 1:
					subcmd = "MANUAL";
					isDabTune = false;
					break;
				case 3:
					subcmd = "ANAUTO";
					isDabTune = false;
					break;
				case 4:
					subcmd = "ANMANU";
					isDabTune = false;
					break;
				case 2:
					subcmd = "AUTOHD";
					isDabTune = false;
					break;
				case 10:
					subcmd = "TMANAUTO";
					isDabTune = true;
					break;
				case 11:
					subcmd = "TMANMANUAL";
					isDabTune = true;
					break;
				case 20:
					subcmd = "TMHDAUTO";
					isDabTune = true;
					break;
				case 21:
					subcmd = "TMHDMANUAL";
					isDabTune = true;
					break;
				case 22:
					subcmd = "TMHDAUTOHD";
					isDabTune = true;
					break;
				case 23:
					subcmd = "TMHDANAAUTO";
					isDabTune = true;
					break;
				case 24:
					subcmd = "TMHDANAMANU";
					isDabTune = true;
					break;
				default:
					break;
				}
	                JNI_setTuneMode(udn, subcmd, isDabTune);
	
			}
		}
	
		private void hdMultiCastChannelImpl(DlnaManagerService.Connection obj, int zone, int subChannel, boolean inquiry) {
			LogUtil.w("obj =  " + obj);
			switch (zone) {
			case 1:
			case 2:
			case 3:
			case 4:
				break;
			default:
				LogUtil.w("zone is inaccurate.");
				return;
			}
	
			RendererInfo ri = getRendererInfo();
			if (ri != null) {
				// The native call receives the negation of inquiry, so inquiry true is sent as
				// false.
				JNI_hdMultiCastChannel(ri.getUdn(), zone, subChannel, !inquiry);
			}
		}
	
		private void presetCallImpl(DlnaManagerService.Connection obj, int zone, String presetNo,int band) {
			LogUtil.w("obj =  " + obj);
			switch (zone) {
			case 1:
			case 2:
			case 3:
			case 4:
				break;
			default:
				LogUtil.w("zone is inaccurate.");
				return;
			}
	
			RendererInfo ri = getRendererInfo();
			if (ri != null) {
				JNI_presetCall(ri.getUdn(), zone, presetNo,band);
			}
		}
	
		/**
		 * There is no zone check here. With no renderer the result stays false, and listeners are
		 * still told through onResultFrequencyDirect with the band as the selector and the zone as
		 * kind.
		 */
		private void frequecyDirectImpl(DlnaManagerService.Connection obj, int zone, String strfreq,
				int band) {
			boolean result = false;
			RendererInfo ri = getRendererInfo();
	
			if (ri != null) {
				result = JNI_setFreqDirect(ri.getUdn(), strfreq);
			}
	
			cancelConnectionTimeoutCount(obj);
			onResultFrequencyDirect(result, band, zone, strfreq);
		}
	
		/**
		 * Null becomes an empty string, and anything else is trimmed of leading and trailing
		 * whitespace.
		 */
		private String getTrimString(String str) {
			return (str != null) ? str.trim() : new String("");
		}
	
		private void setPresetMemoryImpl(DlnaManagerService.Connection obj, int band, String memory) {
			LogUtil.w("obj =  " + obj);
	
			RendererInfo ri = getRendererInfo();
			if (ri == null) {
				return;
			}
			String uuid = ri.getUdn();
	
			// The memory number is reformatted to at least two digits: "3" becomes "03", "15"
			// stays "15" and "123" stays "123". A non-numeric value throws here on the looper
			// thread. The zone comes from the renderer's control zone, not from a message
			// argument.
			String presetPreset = String
					.format(Locale.getDefault(), "%1$02d", Integer.parseInt(memory));
	
			JNI_setTunerPresetMemoryPresetCall(uuid, ri.getControlZone(), presetPreset, band);
		}
	
		private void setPresetSkipImpl(DlnaManagerService.Connection obj, int band, int freq, String number) {
			LogUtil.w("obj =  " + obj);
	
			// The frequency is already an int and is padded to two digits, so 5 becomes "05". Only
			// types 0 and 2 reach native code; any other type does nothing.
			String presetFreq = String.format(Locale.getDefault(), "%1$02d", freq);
	
			RendererInfo ri = getRendererInfo();
			if (ri == null) {
				return;
			}
			String uuid = ri.getUdn();
	
			if (band == 0) {
				JNI_setTunerPresetSkip(uuid, presetFreq, number);
			} else if (band == 2) {
				JNI_setHDRadioPresetSkip(uuid, presetFreq, number);
			}

		}
	
			private void setPresetNameImpl(DlnaManagerService.Connection obj, int band,
					int freq,String name){
				LogUtil.w("obj =  " + obj);

				// Uses the same two-digit padding and 0/2 split as preset skip. The name string is
				// passed through unchanged.
				String presetFreq = String.format(Locale.getDefault(), "%1$02d", freq);

				RendererInfo ri = getRendererInfo();
				if (ri == null) {
					return;
				}
				String uuid = ri.getUdn();
				if(band == 0){
					JNI_setTunerPresetName(uuid, presetFreq, name);
				}else if(band == 2){
					JNI_setHDRadioPresetName(uuid, presetFreq, name);
				}
			}
	
		private void setPresetNameDefaultImpl(DlnaManagerService.Connection obj, int band, int freq) {
			LogUtil.w("obj =  " + obj);
	
			// Restores the default name for the padded preset, again only for type 0 or 2.
			String presetFreq = String.format(Locale.getDefault(), "%1$02d", freq);
			RendererInfo ri = getRendererInfo();
			if (ri == null) {
				return;
			}
			String uuid = ri.getUdn();
			if (band == 0) {
				JNI_setTunerPresetNameDefault(uuid, presetFreq);
			} else if (band == 2) {
				JNI_setHDRadioPresetNameDefault(uuid, presetFreq);
			}
		}
	
		private void setAutoPresetImpl(DlnaManagerService.Connection obj, int band) {
			LogUtil.w("obj =  " + obj);

			RendererInfo ri = getRendererInfo();
			if (ri == null) {
				return;
			}
			String uuid = ri.getUdn();

			if (band == 0) {
				JNI_setTunerAutoPreset(uuid);
			} else if (band == 2) {
				JNI_setHDRadioAutoPreset(uuid);
			}
		}
	

		private void setDRCImpl(ParamStatus paramStatus) {
			String paramName = paramStatus.getParamName();
			String value = paramStatus.getValue();
			RendererInfo ri = getRendererInfo();
			if (ri != null) {
				// A return of -1 means the set failed and no refresh is queued. Otherwise the
				// thread waits WEBAPICOMMAND_SEND_INTERVAL, then queues a DRC read for just this
				// parameter. The wait runs inside handleMessage, so it holds mLockObject and the
				// synchronous getters wait as well.
				if (JNI_setDRC(ri.getUdn(), paramName, value) != -1) {
					try {
						Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
					} catch (Exception e) {
						LogUtil.i("Wait Error after Set command");
					}
					requestDRCStatus(Collections.singletonList(paramName));
				}
			}
		}

		private void setStationOrderImpl(ParamStatus paramStatus) {
			String paramName = paramStatus.getParamName();
			String value = paramStatus.getValue();
			RendererInfo ri = getRendererInfo();
			if (ri != null) {
				// Same set, wait and re-request sequence as setDRCImpl, but the refreshed value
				// comes back through onStationOrderStatusObtained.
				if (JNI_setStationOrder(ri.getUdn(), paramName, value) != -1) {
					try {
						Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
					} catch (Exception e) {
						LogUtil.i("Wait Error after Set command");
					}
					requestStationOrderStatus(Collections.singletonList(paramName));
				}
			}
		}

		/**
		 * The uuid and udn parameters of these native methods take the renderer's UDN.
		 * JNI_startStateMonitoring also receives this manager as the object it reports to.
		 */
		private native void JNI_startStateMonitoring(String uuid, Object obj,
				int icurrentZone, boolean defStatus);
		private native void JNI_endStateMonitoring();
		private native TunerPresetList JNI_getTunerPresetList(String uuid, int band);
		private native TunerHdRadioStatus JNI_getTunerHdRadioStatus(String uuid);
		private native TunerXmStatus JNI_getTunerXmStatus(String uuid);
		private native TunerSiriusStatus JNI_getTunerSiriusStatus(String uuid);
		private native void	JNI_setTunerPresetMemory(String uuid, String number);
		private native void	JNI_setHDRadioPresetMemory(String uuid,String number);
		private native void	JNI_setTunerPresetSkip(String uuid, String mode,String number);
		private native void	JNI_setHDRadioPresetSkip(String uuid, String mode,String number);
		private native void	JNI_setTunerPresetName(String uuid, String mode,String number);
		private native void	JNI_setHDRadioPresetName(String uuid, String mode,String number);
		private native void	JNI_setTunerPresetNameDefault(String uuid, String number);
		private native void	JNI_setHDRadioPresetNameDefault(String uuid, String number);
		private native void	JNI_setTunerAutoPreset(String uuid);

		private native void	JNI_setHDRadioAutoPreset(String uuid);
		private native String	JNI_getTunerPresetSkip(String uuid, String number);

		private native String JNI_getHDRadioPresetSkip(String uuid, String number);

		private native String JNI_getTunerPresetName(String uuid, String number);

		private native String JNI_getHDRadioPresetName(String uuid, String number);

		private native int JNI_setDRC(String uuid, String mode, String number);
		private native AbsTunerStatus JNI_getTunerStatus(String udn);
		private native TunerStatus JNI_getTunerStatusDab(String udn);

		private native void JNI_switchModeFY20SR(String udn, int fromZone, int toZone, int inputZone);
		private native void JNI_switchMode(String udn, int fromZone, int toZone,int inputZone);
		private native void JNI_presetChannel(String udn, int zone, int up,int mode);
		private native void JNI_tuning(String udn, int zone, int up,int mode,boolean supported);
		private native boolean JNI_setTuneMode(String udn,String modeName, boolean isDab);
		private native void JNI_setTunerTuneMode(int mode);
		private native void JNI_hdMultiCastChannel(String udn, int zone, int zone2,boolean inquiry);
		private native void JNI_presetCall(String udn, int zone, String freq,int band);
		private native boolean JNI_setFreqDirect(String udn, String strfreq);
		private native DABSettingStatus JNI_getDRC(String udn, String[] paramNameList);
		private native DABSettingStatus JNI_getStationOrder(String udn, String[] paramNameList);
		private native int JNI_setStationOrder(String udn, String mode, String number);
		private native void JNI_setTunerPresetMemoryPresetCall(String udn, int zone, String memory, int presetCall);

}
