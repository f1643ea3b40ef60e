/*
 * A test screen for a device control service. The user picks one control type from a drop-down,
 * the screen builds a panel of buttons for it, and each button sends fixed commands through that
 * control while the callbacks log what comes back. onCreate creates a DlnaManagerCommon with
 * onCommonListener and lays out a spinner above a scrolling panel. onResume binds the service, and
 * onPause releases the current control, clears the panel and unbinds. When the bind is reported,
 * or the spinner changes while bound, changeControlView releases the live control, asks the
 * manager for the chosen one with its listener, and fills the panel through the matching
 * create...Buttons method. Most listeners only log, but the content player listener reads the
 * content provider, remembers a playable item and drives a five-step search chain.
 */
package com.zendanor.remoteapp;

import android.app.Activity;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.zendanor.remoteapp.service.BdControl;
import com.zendanor.remoteapp.service.BdListener;
import com.zendanor.remoteapp.service.CdControl;
import com.zendanor.remoteapp.service.CdListener;
import com.zendanor.remoteapp.service.CdRControl;
import com.zendanor.remoteapp.service.CdRListener;
import com.zendanor.remoteapp.service.CommonListener;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerListener;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.DockControl;
import com.zendanor.remoteapp.service.DockListener;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.HomeListener;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.ServerContentProvider;
import com.zendanor.remoteapp.service.ServerInfo;
import com.zendanor.remoteapp.service.ToneControl;
import com.zendanor.remoteapp.service.ToneListener;
import com.zendanor.remoteapp.service.TunerControl;
import com.zendanor.remoteapp.service.TunerHdRadioControl;
import com.zendanor.remoteapp.service.TunerListener;
import com.zendanor.remoteapp.service.TunerPreset;
import com.zendanor.remoteapp.service.TunerPresetList;
import com.zendanor.remoteapp.service.TunerSiriusControl;
import com.zendanor.remoteapp.service.TunerXmControl;
import com.zendanor.remoteapp.service.status.AbsTunerStatus;
import com.zendanor.remoteapp.service.status.CdRStatus;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.DockStatus;
import com.zendanor.remoteapp.service.status.FavoriteStatus;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.service.status.ToneStatus;
import com.zendanor.remoteapp.service.status.TunerHdRadioStatus;
import com.zendanor.remoteapp.service.status.TunerSiriusStatus;
import com.zendanor.remoteapp.service.status.TunerXmStatus;
import com.zendanor.remoteapp.service.status.VolumeStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;

import java.util.List;
import java.util.Map;

/**
 * Activity that owns one DlnaManagerCommon for its whole lifetime and at most one device control
 * at a time. changeControlView and onPause both call unInitControl before anything else, so every
 * control field is null except the one made by the latest switch. The DlnaManagerCommon entry
 * makes no control, so after it all twelve fields are null. The buttons in the panel and the field
 * they call are built together and cleared together.
 */
public class TestActivity extends Activity {
	/**
	 * Log tag for every log call here except the per-row dump in onListChanged, which uses its own
	 * tag string so those lines can be filtered apart.
	 */
	private final static String TAG = "TestActivity";

	/**
	 * Created once in onCreate and never replaced. It binds and unbinds the service, answers
	 * renderer queries for the common panel, and is the factory for every control below. The
	 * factories are called only from changeControlView, which runs from the bind callback or from
	 * a spinner pick made while bound.
	 */
	private DlnaManagerCommon mManagerCommon = null;
	/**
	 * Each of the twelve control fields from here down is set only by its branch in
	 * changeControlView and reset to null by unInitControl. The handlers on its panel call it
	 * without a null check, which holds because that panel exists only while the field is set.
	 */
	private HomeControl mHomeControl = null;
	private CdControl mCdControl = null;
	private CdRControl mCdrControl = null;
	private BdControl mBdControl = null;
	/**
	 * The four tuner fields all receive events through the one onTunerListener. Its status and
	 * frequency callbacks have a separate method per tuner kind, while the onNotify overloads are
	 * common to all four.
	 */
	private TunerControl mTunerControl = null;
	private TunerXmControl mTunerXmControl = null;
	private TunerHdRadioControl mTunerHdRadioControl = null;
	private TunerSiriusControl mTunerSiriusControl = null;
	private ToneControl mToneControl = null;
	private DockControl mDockControl = null;
	private NetUsbControl mNetUsbControl = null;
	private ContentPlayerControl mContentPlayerControl = null;
	/**
	 * Set only by the bind and unbind callbacks. Spinner picks made before the service binds only
	 * record the choice, and its view is built once the service binds.
	 */
	private boolean mServiceAvailabled = false;
	/**
	 * Name of the last spinner pick, one of the mControls strings. It is kept across unbind so
	 * that onBindService can rebuild the same panel after onPause and onResume. While it is still
	 * null, a bind builds nothing and the spinner listener builds the panel itself.
	 */
	private String mSelectedControl = null;

	/**
	 * Spinner entries in display order. changeControlView compares the chosen text against these
	 * by index, 0 to 12, ignoring case, so reordering or renaming an entry changes which factory
	 * and panel it reaches. For example, "CdrControl" is index 3 and leads to createCdRControl
	 * with onCdrListener.
	 */
	private String[] mControls = new String[] {
			"DlnaManagerCommon",
			"HomeControl",
			"CdControl",
			"CdrControl",
			"BdControl",
			"TunerControl",
			"TunerXmControl",
			"TunerHdRadioControl",
			"TunerSiriusControl",
			"ToneControl",
			"DockControl",
			"NetUsbControl",
			"ContentPlayerControl"
	};

	/**
	 * Vertical root view set as the content view. It holds the spinner on top and a ScrollView
	 * below it.
	 */
	private LinearLayout mLayout = null;
	/**
	 * Vertical container inside the ScrollView that holds the current panel. changeControlView and
	 * onPause empty it before anything new is added, so panels never stack.
	 */
	private LinearLayout mControlLayout = null;

	/**
	 * Server chosen by the getServerList button when a returned UDN matches its fixed identifier.
	 * The setServer button does nothing while this is null.
	 */
	private ServerInfo mServerInfo = null;
	/**
	 * Last non-container row found by onListChanged, built from that row's object_id. The
	 * setContent button sends its object id and does nothing while this is null.
	 */
	private ContentInfo mContentInfo = null;
	/**
	 * Root object id, set to "4" by both the browse and the search button. onListChanged uses it
	 * in the root_object_id filter, and each search step passes it as the first argument.
	 */
	private String mRoot = null;
	/**
	 * Search text, set to "a" by the start search button and passed unchanged to each of the five
	 * category searches.
	 */
	private String mSearchKey = null;
	/**
	 * Marks the category search in flight: 1 artist, 2 album, 3 song, 4 photo, and 0 for video or
	 * for no chain. onListChanged reads it to start the following step. testSearchVideo stores 0
	 * before searching, so nothing follows video.
	 */
	private int mSearchBlock = 0;
	/**
	 * Chooses the URI that onListChanged reads: true for search results, false for the browse list
	 * with index_extras.
	 */
	private boolean mIsSearch = false;

	/**
	 * Service lifecycle callbacks from DlnaManagerCommon. A bind sets the availability flag and
	 * rebuilds the last chosen panel, so a resumed screen shows the same control again. An unbind
	 * only clears the flag; releasing the control and emptying the panel are done in onPause.
	 */
	private CommonListener onCommonListener = new CommonListener() {
		@Override
		public void onBindService() {
			Log.d(TAG, "onCommonListener, onBindService");
			mServiceAvailabled = true;
			// If the spinner has not reported a pick yet there is nothing to rebuild, and the
			// spinner listener will build the panel once the flag is set.
			if (mSelectedControl != null) {
				changeControlView(mSelectedControl);
			}
		}
		@Override
		public void onUnbindService() {
			Log.d(TAG, "onCommonListener, onUnbindService");
			mServiceAvailabled = false;
		}

		// Renderer connection changes and connection timeouts are only logged. The timeout
		// argument is not included in its log line.
		@Override
		public void onRendererConnectionChanged(boolean flag) {
			Log.d(TAG, "onCommonListener, onRendererConnectionChanged : " + flag);
		}

		@Override
		public void onConnectionTimeout(int timeout) {
			Log.d(TAG, "onCommonListener, onConnectionTimeout");
		}
	};

	/**
	 * Receives zone, volume, name and sound-mode events from the HomeControl made for the
	 * HomeControl entry. Every method logs its arguments except two with empty bodies, which
	 * ignore their events. onZoneStatusObtained is the one callback that unpacks a structured
	 * result.
	 */
	private HomeListener onHomeListener = new HomeListener() {
		@Override
		public void onVolumeChanged(int zone, float volume) {
			Log.d(TAG, "onHomeListener, onVolumeChanged : " + volume + "[zone : " + zone + "]");
		}
		@Override
		public void onVolumeDispChanged(int zone, int disp) {
			Log.d(TAG, "onHomeListener, onVolumeDispChanged : " + disp + "[zone : " + zone + "]");
		}
		@Override
		public void onVolumeStateChanged(int zone, int state) {
			Log.d(TAG, "onHomeListener, onVolumeStateChanged : " + state + "[zone : " + zone + "]");
		}
		@Override
		public void onVolumeLimitChanged(int zone, float volume) {
			Log.d(TAG, "onHomeListener, onVolumeLimitChanged : " + volume + "[zone : " + zone + "]");
		}
		@Override
		public void onZoneNameChanged(int zone, String name) {
			Log.d(TAG, "onHomeListener, onZoneNameChanged : " + name + "[zone : " + zone + "]");
		}

		@Override
		public void onSourceRenameChanged(String event, String name) {
			Log.d(TAG, "onHomeListener, onZoneNameChanged : " + name + "[zone : " + event + "]");
		}

		@Override
		public void onQuickSelectNameChanged(int zone, String name) {
			Log.d(TAG, "onHomeListener, onZoneNameChanged : " + name + "[zone : " + zone + "]");
		}

		// Empty body: quick select source name changes are received but not logged.
		@Override
		public void onQuickSelectNameChangedSource(int zone, String name) {
		}

		@Override
		public void onInputFunctionSelected(int zone, String function) {
			Log.d(TAG, "onHomeListener, onInputFunctionSelected : " + function + "[zone : " + zone + "]");
		}
		@Override
		public void onPowerChanged(int zone, int power) {
			Log.d(TAG, "onHomeListener, onPowerChanged : " + power + "[zone : " + zone + "]");
		}
		@Override
		public void onMuteChanged(int zone, boolean mute) {
			Log.d(TAG, "onHomeListener, onMuteChanged : " + mute + "[zone : " + zone + "]");
		}
		@Override
		public void onSleepTimerChanged(int status) {
			Log.d(TAG, "onHomeListener, onSleepTimerChanged : " + status);
		}
		@Override
		public void onDigitalOutChanged(boolean status) {
			Log.d(TAG, "onHomeListener, onDigitalOutChanged : " + status);
		}
		@Override
		public void onMdaxChanged(int status) {
			Log.d(TAG, "onHomeListener, onMdaxChanged : " + status);
		}
		@Override
		public void onRestorerModeChanged(int status) {
			Log.d(TAG, "onHomeListener, onRestorerModeChanged : " + status);
		}
		@Override
		public void onAudioDelayChanged(int status) {
			Log.d(TAG, "onHomeListener, onAudioDelayChanged : " + status);
		}

		// Per-zone delays arrive as two parallel arrays, zones and delays. The empty body ignores
		// them, while the single-value onAudioDelayChanged above is logged.
		@Override
		public void onAudioDelayChangedVer2(int[] zones, int[] delays) {
		}

		@Override
		public void onCinemaEqChanged(int status) {
			Log.d(TAG, "onHomeListener, onCinemaEqChanged : " + status);
		}
		@Override
		public void onSurroundChanged(String status) {
			Log.d(TAG, "onHomeListener, onSurroundChanged : " + status);
		}

		@Override
		public void onSoundModeListChanged(String status) {
			Log.d(TAG, "onHomeListener, onSoundModelistChanged : " + status);
		}

		// The four all-zone-stereo callbacks each carry one string part of the same state: status,
		// value, zones and selections. They share one log label with the part name appended.
		@Override
		public void onAllZoneStereoStatusChanged(String Status) {
			Log.d(TAG, "onHomeListener, onAllZoneStereoChanged : Status " + Status);
		}

		@Override
		public void onAllZoneStereoValueChanged(String Value) {
			Log.d(TAG, "onHomeListener, onAllZoneStereoChanged : Value " + Value);
		}

		@Override
		public void onAllZoneStereoZonesChanged(String Zones) {
			Log.d(TAG, "onHomeListener, onAllZoneStereoChanged : Zones " + Zones);
		}

		@Override
		public void onAllZoneStereoSelectionsChanged(String Selections) {
			Log.d(TAG, "onHomeListener, onAllZoneStereoChanged : Selections " + Selections);
		}

		// Reply to the zone status requests from the Home panel, one call per zone. It prints the
		// name and power, every default and every renamed function name by index, the selected
		// function, the nested volume status and four sound settings. Each list loop runs to its
		// own array's length, so the two lists may differ in size. status, both arrays and the
		// volume status are dereferenced directly and must be non-null.
		@Override
		public void onZoneStatusObtained(int zone, ZoneStatus status) {
			Log.d(TAG, "name : " + status.getName() + ", power : " + status.getPower());

			for (int i = 0; i < status.getDefaultNames().length; i++) {
				Log.d(TAG, "function list [" + i + "] : " + status.getDefaultNames()[i]);
			}
			for (int i = 0; i < status.getRenamedFunctions().length; i++) {
				Log.d(TAG, "renamed function list [" + i + "] : " + status.getRenamedFunctions()[i]);
			}
			Log.d(TAG, "selected function : " + status.getSelectedFunction());

			VolumeStatus volume = status.getVolumeStatus();
			Log.d(TAG, "volume, disp : " + volume.getDisplay() + ", value : " + volume.getVolume() + ", mute : " + volume.getMute());

			Log.d(TAG, "restorer : " + status.getRestorerMode() + ", surround : " + status.getSurroundMode() + ", digital out : " + status.getDigitalOut() + ", m-dax : " + status.getMDax());
		}
		@Override
		public void onCommandFinished(int cmd) {
			Log.d(TAG, "onHomeListener, onZoneNameChanged : " + cmd);
		}
	};

	/**
	 * CD events arrive as an integer key and an integer value and are only logged. createCdControl
	 * is handed this listener.
	 */
	private CdListener onCdListener = new CdListener() {

		@Override
		public void onNotify(int what, int value) {
			Log.d(TAG, "onCdListener, key : " + what + ", value : " + value);
		}

	};

	/**
	 * The three onNotify overloads differ only in the type of the value, so one key number may be
	 * reported as text, as a number or as a flag depending on the overload the service calls. All
	 * three log the same way. The status callback has an empty body.
	 */
	private CdRListener onCdrListener = new CdRListener() {

		@Override
		public void onNotifyStatusObtained(CdRStatus status) {
		}

		@Override
		public void onNotify(int what, String value) {
			Log.d(TAG, "onCdListener, key : " + what + ", value : " + value);
		}

		@Override
		public void onNotify(int what, int value) {
			Log.d(TAG, "onCdListener, key : " + what + ", value : " + value);
		}

		@Override
		public void onNotify(int what, boolean value) {
			Log.d(TAG, "onCdListener, key : " + what + ", value : " + value);
		}
	};

	/**
	 * Passed to createBdControl. The anonymous class adds no overrides, so BD events get whatever
	 * BdListener itself defines.
	 */
	private BdListener onBdListener = new BdListener() {
	};

	/**
	 * Shared by all four tuner controls. The three onNotify overloads log key and value. The
	 * status, direct-frequency, error, DRC and station-order callbacks have empty bodies, so
	 * preset lists are shown only through the buttons that read them directly.
	 */
	private TunerListener onTunerListener = new TunerListener() {

		@Override
		public void onNotify(int what, int value) {
			Log.d(TAG, "onTunerListener, key : " + what + ", value : " + value);
		}

		@Override
		public void onNotify(int what, String value) {
			Log.d(TAG, "onTunerListener, key : " + what + ", value : " + value);
		}

		@Override
		public void onNotify(int what, boolean value) {
			Log.d(TAG, "onTunerListener, key : " + what + ", value : " + value);
		}

		@Override
		public void onTunerStatusObtained(AbsTunerStatus status) {
		}

		@Override
		public void onResultFrequencyDirect(boolean result, int mode, String frequency) {
		}

		@Override
		public void onTunerXmStatusObtained(TunerXmStatus status) {
		}

		@Override
		public void onResultFrequencyDirectXm(boolean result, int mode, String frequency) {
		}

		@Override
		public void onTunerHdRadioStatusObtained(TunerHdRadioStatus status) {
		}

		@Override
		public void onResultFrequencyDirectHdRadio(boolean result, int mode, String frequency) {
		}

		@Override
		public void onTunerSiriusStatusObtained(TunerSiriusStatus status) {
		}

		@Override
		public void onResultFrequencyDirectSirius(boolean result, int mode, String frequency) {
		}

		@Override
		public void onErrorOccured(String zone) {
		}

		@Override
		public void onDRCStatusObtained(DABSettingStatus status) {
		}

		@Override
		public void onStationOrderStatusObtained(DABSettingStatus status) {
		}
	};

	/**
	 * Dock events arrive in three forms: single key/value pairs through the boolean and integer
	 * onNotify overloads, a full display update as parallel flag and line arrays, and the reply to
	 * requestDockStatus.
	 */
	private DockListener onDockListener = new DockListener() {
		@Override
		public void onNotify(int what, boolean value) {
			Log.d(TAG, "onDockListener, key : " + what + ", value : " + value);
		}

		// chFlags and szLines are parallel arrays in which entry i of each describes the same
		// display line. The loop is bounded by chFlags, so szLines must have at least as many
		// entries.
		@Override
		public void onNotify(String[] chFlags, String[] szLines) {
			Log.d(TAG, "onNotify(flags and lines)");
			for (int i = 0; i < chFlags.length; i++) {
				Log.d(TAG, "    [" + i + "] " + chFlags[i] + ", " + szLines[i]);
			}
		}

		@Override
		public void onNotify(int what, int value) {
			Log.d(TAG, "onDockListener, key : " + what + ", value : " + value);
		}

		// Reply to requestDockStatus. A null status is skipped. Otherwise detection and mode are
		// printed, then each display line with its flag, read from the same kind of parallel
		// arrays as the onNotify overload above.
		@Override
		public void onNotifyStatusObtained(DockStatus status) {
			if (status != null) {
				String[] chFlags = status.getChFlags();
				String[] szLines = status.getSzLines();
				Log.d(TAG, "dectected : " + status.isDectected() + ", mode : " + status.getModeStatus());
				for (int i = 0; i < chFlags.length; i++) {
					Log.d(TAG, "    [" + i + "] " + chFlags[i] + ", " + szLines[i]);
				}
			}
		}
	};

	/**
	 * Net/USB events: boolean and integer key/value pairs, display updates as parallel flag and
	 * line arrays, a command-finished report with the command number, and the reply to
	 * requestNetUsbStatus. Network status events have an empty body.
	 */
	private NetUsbListener onNetUsbListener = new NetUsbListener() {
		@Override
		public void onNotify(int what, boolean value) {
			Log.d(TAG, "onNetUsbListener, key : " + what + ", value : " + value);
		}

		@Override
		public void onNotify(String[] chFlags, String[] szLines) {
			Log.d(TAG, "onNotify(flags and lines)");
			for (int i = 0; i < chFlags.length; i++) {
				Log.d(TAG, "    [" + i + "] " + chFlags[i] + ", " + szLines[i]);
			}
		}

		@Override
		public void onCommandFinished(int what) {
			Log.d(TAG, "onCommandFinished, command : " + what);
		}

		@Override
		public void onNotify(int what, int value) {
			Log.d(TAG, "onNetUsbListener, key : " + what + ", value : " + value);
		}

		// Reply to requestNetUsbStatus. Unless status is null, it prints play and mode state and
		// the artwork and net flags, then each display line with its flag, indexing both arrays up
		// to the length of chFlags.
		@Override
		public void onNotifyStatusObtained(NetUsbStatus status) {
			if (status != null) {
				String[] chFlags = status.getChFlags();
				String[] szLines = status.getSzLines();
				Log.d(TAG, "play : " + status.getPlayStatus() + ", mode : " + status.getModeStatus() + ", art : " + status.isExistArt() + ", netp : " + status.isNetP());
				for (int i = 0; i < chFlags.length; i++) {
					Log.d(TAG, "    [" + i + "] " + chFlags[i] + ", " + szLines[i]);
				}
			}
		}

		@Override
		public void onNotifyNetworkStatus(NetworkStatus status) {
		}
	};

	/**
	 * Playback, server and list callbacks from the content player control. Most just log.
	 * onListChanged does the real work: it reads the provider, picks mContentInfo and advances the
	 * search chain. Queue and SSDP events have empty bodies.
	 */
	private ContentPlayerListener onContentPlayerLsitener = new ContentPlayerListener() {
		@Override
		public void onPlaymodeChanged(int playmode) {
		}

		@Override
		public void onMuteChanged(boolean mute) {
			Log.d(TAG, "onContentPlayerLsitener, onMuteChanged : " + mute);
		}

		@Override
		public void onPositionChanged(int position, int total) {
			Log.d(TAG, "onContentPlayerLsitener, onPpositionChanged : " + position + "/" + total);
		}

		@Override
		public void onStatusChanged(int status) {
			Log.d(TAG, "onContentPlayerLsitener, onStatusChanged : " + status);
		}

		@Override
		public void onVolumeChanged(float volume) {
			Log.d(TAG, "onContentPlayerLsitener, onVolumeChanged : " + volume);
		}

		@Override
		public void onServerConnectionChanged(boolean connected) {
			Log.d(TAG, "onContentPlayerLsitener, onServerConnectionChanged : " + connected);
		}

		@Override
		public void onPlayingServerConnectionChanged(boolean connected) {
			Log.d(TAG, "onContentPlayerLsitener, onPlayingServerConnectionChanged : " + connected);
		}

		// Reply to requestContentPlayerStatus. It prints play state, volume, mute and position in
		// one line, and status must be non-null because it is dereferenced directly.
		@Override
		public void onNotifyStatusObtained(ContentPlayerStatus status) {
			Log.e(TAG, "play : " + status.getPlayStatus() + ", volume : " + status.getVolume() + ", mute : " + status.getMute() + ", position : " + status.getPlayPosition());
		}

		@Override
		public void onChangeSeekAndPauseInfo(ContentInfo content) {
			Log.d(TAG, "onContentPlayerLsitener, onChangeSeekAndPauseInfo : " + content.getSeekAndPause());
		}

		@Override
		public void onPlayerCommandFinished(int cmd) {
			Log.d(TAG, "onContentPlayerLsitener, onCommandFinished : " + cmd);
		}

		// Each allowed play action name is logged on its own line. An empty list logs nothing.
		@Override
		public void onPlayActionsChanged(List<String> pactions) {
			for (String string : pactions) {
				Log.d(TAG, "onContentPlayerLsitener, onPlayActionsChanged : " + string);
			}
		}

		@Override
		public void notifyContentsListNull() {
		}

		// Runs when the provider list for the current browse or search changes. With onlist true
		// it reads every row under mRoot from the browse or search URI in sort_title order. It
		// then reads each row again by _id to log it and remember the last non-container item in
		// mContentInfo, and finally starts the next search step named by mSearchBlock.
		@Override
		public void onListChanged(boolean onlist) {
			Log.d(TAG, "onContentPlayerLsitener, onListChanged : " + onlist);
			// False means there is no list to read. Returning here also holds the search chain at
			// its current step until a true report arrives.
			if (onlist == false) {
				return;
			}
			int[] ids = null;
			// Search results and browse results live under different URIs. The browse URI carries
			// index_extras=true as a query parameter that the provider receives with the request.
			Uri uri = mIsSearch ? ServerContentProvider.SEARCH_CONTENT_URI : ServerContentProvider.CONTENT_URI.buildUpon().appendQueryParameter("index_extras", "true").build();
			int count = 0;
			// The filter is built by joining strings, so with mRoot "4" it reads
			// root_object_id='4'. Sorting by sort_title fixes the order in which ids are
			// collected, and so decides which item ends up in mContentInfo.
			Cursor content = getContentResolver().query(uri, new String[]{"_id", "title", "sort_title"}, "root_object_id='" + mRoot + "'", null, "sort_title");
			// The first pass only gathers ids and closes its cursor in finally, so that cursor is
			// closed before the per-row queries start and also when reading a column throws.
			try {
				if (content != null) {
					count = content.getCount();
					// ids gets exactly count slots. With 3 matching rows the loop fills ids[0],
					// ids[1] and ids[2] from column 0 (_id) and steps the cursor once per row.
					ids = new int[count];
					// With zero rows moveToFirst finds nothing, but the loop then runs zero times,
					// so no column is read from an empty cursor.
					content.moveToFirst();
					for (int i = 0; i < count; i++) {
						ids[i] = content.getInt(0);
						content.moveToNext();
					}
				}
			} finally {
				if (content != null) {
					content.close();
				}
			}
			// Second pass: one query per collected id. If the first query returned null, count is
			// still 0 and this loop is skipped.
			for (int i = 0; i < count; i++) {
				try {
					// Reusing the content variable lets the finally below close each per-row
					// cursor before the next query opens another.
					content = getContentResolver().query(uri, new String[]{"_id", "title", "album_name", "object_id", "is_container"}, "_id=" + ids[i], null, null);
					// A row that has gone since the first pass gives no first row and is skipped
					// without logging.
					if (content != null && content.moveToFirst()) {
						Log.e("getContents raw data", "[" + i + "] id : " + content.getInt(0) + ", title : " + content.getString(1) + ", AlbumName : " + content.getString(2));
						// Column 4 is is_container, and 0 marks a playable item. Each such row
						// replaces mContentInfo, so with rows A (item), B (container) and C (item)
						// in sort order, C is what remains.
						if (content.getInt(4) == 0) {
							// Column 3 (object_id) goes in as the first argument and the others
							// are fixed values. The setContent button later sends only
							// mContentInfo.getObjectId().
							mContentInfo = new ContentInfo(content.getString(3), null, null, null, 0, 0, null, false, 0, null, true);
						}
					}
				} finally {
					if (content != null) {
						content.close();
					}
				}
			}
			// Each finished search starts the next category: artist, album, song, photo, video
			if (mSearchBlock == 1) {
				testSearchAlbum();
			} else if (mSearchBlock == 2) {
				testSearchMusic();
			} else if (mSearchBlock == 3) {
				testSearchPhoto();
			} else if (mSearchBlock == 4) {
				// testSearchVideo stores 0 before it starts, so the list change after the video
				// search matches none of these branches and the chain ends there.
				testSearchVideo();
			}
		}

		@Override
		public void onSsdpNotify(String udn, boolean binsert) {
		}

		@Override
		public void onChangeQueueList(boolean errorNotifyFlag) {
		}

		@Override
		public void onChangeQueueMode(boolean onTrackChange, ContentPlayerQueueManager.QueueMode mode) {
		}
	};

	/**
	 * Tone events arrive as boolean, integer or string values keyed by number and are all logged.
	 * The status callback has an empty body.
	 */
	private ToneListener onToneListener = new ToneListener() {
		@Override
		public void onNotify(int key, boolean value) {
			Log.d(TAG, "onToneListener, key : " + key + ", value : " + value);
		}

		@Override
		public void onNotify(int key, int value) {
			Log.d(TAG, "onToneListener, key : " + key + ", value : " + value);
		}

		@Override
		public void onNotify(int key, String value) {
			Log.d(TAG, "onToneListener, key : " + key + ", value : " + value);
		}

		@Override
		public void onNotifyStatusObtained(ToneStatus status) {
		}
	};

	/**
	 * Switches the panel to the named control. It releases any live control and empties the panel,
	 * creates the one control for the chosen name through mManagerCommon with the listener that
	 * will receive its events, and then builds the buttons that call it. The name is matched
	 * against mControls ignoring case, and an unknown name leaves the panel empty with no control
	 * live. Both callers run this only while the service is bound, since the factories need the
	 * manager's connection.
	 */
	private void changeControlView(final String control) {
		// Releasing first keeps at most one control alive. Switching from TunerControl to
		// ToneControl, for example, calls unInit on the tuner before createToneControl runs.
		unInitControl();
		mControlLayout.removeAllViews();
		// Index 0 creates no control. Its buttons call mManagerCommon directly, so every control
		// field stays null while it is shown.
		if (control.equalsIgnoreCase(mControls[0])) {
			createCommonButtons();
		} else if (control.equalsIgnoreCase(mControls[1])) {
			mHomeControl = mManagerCommon.createHomeControl(onHomeListener);
			createHomeButtons();
		} else if (control.equalsIgnoreCase(mControls[2])) {
			// createCdControl is the only factory here that takes a second argument, passed as
			// false.
			mCdControl = mManagerCommon.createCdControl(onCdListener, false);
			createCdButtons();
		} else if (control.equalsIgnoreCase(mControls[3])) {
			mCdrControl = mManagerCommon.createCdRControl(onCdrListener);
			createCdRButtons();
		} else if (control.equalsIgnoreCase(mControls[4])) {
			mBdControl = mManagerCommon.createBdControl(onBdListener);
			createBdButtons();
		} else if (control.equalsIgnoreCase(mControls[5])) {
			// The four tuner entries all pass onTunerListener, each with its own factory and
			// panel.
			mTunerControl = mManagerCommon.createTunerControl(onTunerListener);
			createTunerButtons();
		} else if (control.equalsIgnoreCase(mControls[6])) {
			mTunerXmControl = mManagerCommon.createTunerXmControl(onTunerListener);
			createTunerXmButtons();
		} else if (control.equalsIgnoreCase(mControls[7])) {
			mTunerHdRadioControl = mManagerCommon.createTunerHdRadioControl(onTunerListener);
			createTunerHdRadioButtons();
		} else if (control.equalsIgnoreCase(mControls[8])) {
			mTunerSiriusControl = mManagerCommon.createTunerSiriusControl(onTunerListener);
			createTunerSiriusButtons();
		} else if (control.equalsIgnoreCase(mControls[9])) {
			mToneControl = mManagerCommon.createToneControl(onToneListener);
			createToneButtons();
		} else if (control.equalsIgnoreCase(mControls[10])) {
			mDockControl = mManagerCommon.createDockControl(onDockListener);
			createDockButtons();
		} else if (control.equalsIgnoreCase(mControls[11])) {
			mNetUsbControl = mManagerCommon.createNetUsbControl(onNetUsbListener);
			createNetUsbButtons();
		} else if (control.equalsIgnoreCase(mControls[12])) {
			mContentPlayerControl = mManagerCommon.createContentPlayerControl(onContentPlayerLsitener);
			createContentPlayerButtons();
		}
	}

	/**
	 * Builds the renderer panel: one row with two query buttons that log renderer details, and one
	 * row with a button that sets the current renderer again. Every handler goes through
	 * mManagerCommon, because no control exists for this entry.
	 */
	private void createCommonButtons() {
		TextView label1 = new TextView(this);
		label1.setText("レンダラー取得");
		mControlLayout.addView(label1);
		LinearLayout buttons1 = new LinearLayout(this);
		mControlLayout.addView(buttons1);

		Button button1 = new Button(this);
		button1.setText("getRendererList");
		button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null result is logged as an error. An empty array logs nothing, and each
				// renderer gets four log lines.
				RendererInfo[] renderers = mManagerCommon.getRendererList();
				if (renderers == null) {
					Log.e(TAG, "getRendererList is null");
				} else {
					for (int i = 0; i < renderers.length; i++) {
						Log.d(TAG, "udn : " + renderers[i].getUdn() + ", name : " + renderers[i].getFriendlyName() + ", model : " + renderers[i].getModelName() + ", modelType :" + renderers[i].getModelType() + ", inducing : " + renderers[i].getInducing());
						Log.d(TAG, "contorl : " + renderers[i].getControlJudge() + ", zone count : " + renderers[i].getZoneCount() + ", hasBdRemoteCode : " + renderers[i].hasBdRemoteCode() + ", hasNetPreset : " + renderers[i].hasNetPreset());
						Log.d(TAG, "ipAddress : " + renderers[i].getIpAddress() + ", protocolSupport : " + renderers[i].getProtocolSupprot());
						// isAvailableVolume is queried with the argument 1.
						Log.d(TAG, "isAvailableSeek : " + renderers[i].isAvailableSeek() + ", isAvailablePause : " + renderers[i].isAvailablePause() + ", isAvailableVolume : " + renderers[i].isAvailableVolume(1));
					}
				}
			}
		});
		buttons1.addView(button1);

		Button button2 = new Button(this);
		button2.setText("getRendererByIp");
		button2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Looks up the current renderer by its own IP address, which exercises
				// getRendererByIp with the address that getRenderer reports. A null result is
				// logged as an error, and otherwise the same four lines are printed as in the list
				// above.
				RendererInfo renderer = mManagerCommon.getRenderer();
				RendererInfo temp = mManagerCommon.getRendererByIp(renderer.getIpAddress());
				if (temp == null) {
					Log.e(TAG, "getRendererByIp is null");
				} else {
					Log.d(TAG, "udn : " + temp.getUdn() + ", name : " + temp.getFriendlyName() + ", model : " + temp.getModelName() + ", modelType :" + temp.getModelType() + ", inducing : " + temp.getInducing());
					Log.d(TAG, "contorl : " + temp.getControlJudge() + ", zone count : " + temp.getZoneCount() + ", hasBdRemoteCode : " + temp.hasBdRemoteCode() + ", hasNetPreset : " + temp.hasNetPreset());
					Log.d(TAG, "ipAddress : " + temp.getIpAddress() + ", protocolSupport : " + temp.getProtocolSupprot());
					Log.d(TAG, "isAvailableSeek : " + temp.isAvailableSeek() + ", isAvailablePause : " + temp.isAvailablePause() + ", isAvailableVolume : " + temp.isAvailableVolume(1));
				}
			}
		});
		buttons1.addView(button2);

		TextView label2 = new TextView(this);
		label2.setText("レンダラー設定");
		mControlLayout.addView(label2);
		LinearLayout buttons2 = new LinearLayout(this);
		mControlLayout.addView(buttons2);

		Button button3 = new Button(this);
		button3.setText("setRenderer");
		button3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-sends whatever getRenderer returns to setRenderer.
				RendererInfo renderer = mManagerCommon.getRenderer();
				mManagerCommon.setRenderer(renderer);
			}
		});
		buttons2.addView(button3);
	}

	/**
	 * Builds the HomeControl panel as titled sections. Zone status requests, sleep timer and
	 * favorite reads come first, then rows of setters for power, volume, mute, input, names,
	 * restorer, surround, sleep timer, digital out, M-DAX, favorites, quick select, clock, cursor
	 * keys and net presets. Each handler sends a fixed set of arguments to mHomeControl. Reads
	 * that return a value log it at once, while zone status requests are answered later through
	 * onHomeListener. Section titles use text size 20 on a dark gray background, and rows are
	 * plain horizontal LinearLayouts.
	 */
	private void createHomeButtons() {
		TextView title0 = new TextView(this);
		title0.setText("Zone取得");
		title0.setTextSize(20);
		title0.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(title0);
		LinearLayout view0 = new LinearLayout(this);
		mControlLayout.addView(view0);

		Button button0_0 = new Button(this);
		button0_0.setText("requestZoneStatus");
		button0_0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Zones are numbered from 1, so the loop runs from 1 to getZoneCount() inclusive.
				// With 3 zones it sends requests for zones 1, 2 and 3, passing false as the second
				// argument each time.
				RendererInfo renderer = mManagerCommon.getRenderer();
				for (int i = 1; i <= renderer.getZoneCount(); i++) {
					mHomeControl.requestZoneStatus(i, false);
				}
			}
		});
		view0.addView(button0_0);

		Button button0_1 = new Button(this);
		button0_1.setText("requestZoneLiteStatus");
		button0_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same zone loop, 1 to getZoneCount() inclusive, for the lite status request,
				// which takes no second argument.
				RendererInfo renderer = mManagerCommon.getRenderer();
				for (int i = 1; i <= renderer.getZoneCount(); i++) {
					mHomeControl.requestZoneLiteStatus(i);
				}
			}
		});
		view0.addView(button0_1);

		TextView label1 = new TextView(this);
		label1.setText("Sleepタイマー取得");
		label1.setTextSize(20);
		label1.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(label1);
		LinearLayout view1 = new LinearLayout(this);
		mControlLayout.addView(view1);

		Button button1_0 = new Button(this);
		button1_0.setText("getSleepTimerStatus");
		button1_0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// getSleepTimerStatus returns its value directly, so it is logged here rather than
				// in a callback.
				Log.d(TAG, "sleepTimer : " + mHomeControl.getSleepTimerStatus());
			}
		});
		view1.addView(button1_0);

		TextView label2 = new TextView(this);
		label2.setText("Favorite取得");
		label2.setTextSize(20);
		label2.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(label2);
		LinearLayout view2 = new LinearLayout(this);
		mControlLayout.addView(view2);

		Button button2 = new Button(this);
		button2.setText("getFavoriteStatus");
		button2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null status is logged. Otherwise each map entry prints its key and value, and
				// the cast to String requires every value in the favorite map to be a String.
				FavoriteStatus status = mHomeControl.getFavoriteStatus();
				if (status == null) {
					Log.d(TAG, "favorites is null");
				} else {
					for (Map.Entry<?, ?> elem : status.getFavoriteList().entrySet()) {
						Log.d(TAG, "list [" + elem.getKey() + "] : " + (String) elem.getValue());
					}
				}
			}
		});
		view2.addView(button2);

		TextView label3 = new TextView(this);
		label3.setText("Zone設定");
		label3.setTextSize(20);
		label3.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(label3);
		LinearLayout view31 = new LinearLayout(this);
		mControlLayout.addView(view31);

		TextView power = new TextView(this);
		power.setText("Power");
		view31.addView(power);

		Button button31 = new Button(this);
		button31.setText("ON");
		button31.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ON sends power value 0 with zone argument 5, and STAND-BY sends 2 with zone
				// argument 1. The all-zone row below pairs the same 0 and 2 with ON and STAND-BY.
				mHomeControl.setPower(5, 0);
			}
		});
		view31.addView(button31);

		Button button32 = new Button(this);
		button32.setText("STAND-BY");
		button32.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHomeControl.setPower(1, 2);
			}
		});
		view31.addView(button32);

		LinearLayout view32 = new LinearLayout(this);
		mControlLayout.addView(view32);

		TextView allpower = new TextView(this);
		allpower.setText("Power all");
		view32.addView(allpower);

		Button button33 = new Button(this);
		button33.setText("ON");
		button33.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHomeControl.setAllZonePower(0);
			}
		});
		view32.addView(button33);

		Button button34 = new Button(this);
		button34.setText("STAND-BY");
		button34.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHomeControl.setAllZonePower(2);
			}
		});
		view32.addView(button34);

		LinearLayout view33 = new LinearLayout(this);
		mControlLayout.addView(view33);

		TextView volume = new TextView(this);
		volume.setText("Volume");
		view33.addView(volume);

		Button button35 = new Button(this);
		button35.setText("'0'");
		button35.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets zone 1 to volume 0, passed as a float.
				mHomeControl.setVolume(1, 0f);
			}
		});
		view33.addView(button35);

		LinearLayout view34 = new LinearLayout(this);
		mControlLayout.addView(view34);

		TextView fineVolume = new TextView(this);
		fineVolume.setText("Volume微調整");
		view34.addView(fineVolume);

		Button button37 = new Button(this);
		button37.setText("UP");
		button37.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// UP and DOWN reuse the argument pairs of the power row: (5, 0) for UP and (1, 2)
				// for DOWN.
				mHomeControl.setFineTuneVolume(5, 0);
			}
		});
		view34.addView(button37);

		Button button38 = new Button(this);
		button38.setText("DOWN");
		button38.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHomeControl.setFineTuneVolume(1, 2);
			}
		});
		view34.addView(button38);

		LinearLayout view36 = new LinearLayout(this);
		mControlLayout.addView(view36);

		TextView mute = new TextView(this);
		mute.setText("Mute");
		view36.addView(mute);

		Button button39 = new Button(this);
		button39.setText("ON");
		button39.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ON passes zone argument 5 and OFF passes zone argument 1, the same split as the
				// power and fine volume rows.
				mHomeControl.setMute(5, true);
			}
		});
		view36.addView(button39);

		Button button40 = new Button(this);
		button40.setText("OFF");
		button40.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHomeControl.setMute(1, false);
			}
		});
		view36.addView(button40);

		LinearLayout view37 = new LinearLayout(this);
		mControlLayout.addView(view37);

		TextView inputFunction = new TextView(this);
		inputFunction.setText("Input function");
		view37.addView(inputFunction);

		Button button41 = new Button(this);
		button41.setText("DOCK");
		button41.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Zone 1 is switched to the input named DOCK, chosen by string rather than by
				// number.
				mHomeControl.setInputFunction(1, "DOCK");
			}
		});
		view37.addView(button41);

		LinearLayout view38 = new LinearLayout(this);
		mControlLayout.addView(view38);

		TextView editName = new TextView(this);
		editName.setText("Edit Zone name");
		view38.addView(editName);

		Button button42 = new Button(this);
		button42.setText("'zone(M)'");
		button42.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Renames, with zone argument 5, to the literal text zone(M).
				mHomeControl.editZoneName(5, "zone(M)");
			}
		});
		view38.addView(button42);

		TextView subtitle = new TextView(this);
		subtitle.setText("Restorer設定");
		subtitle.setTextSize(20);
		subtitle.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(subtitle);
		LinearLayout view41 = new LinearLayout(this);
		mControlLayout.addView(view41);

		Button button41_0 = new Button(this);
		button41_0.setText("Restorer OFF");
		button41_0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restorer OFF sends 3 and MODE1 sends 2. The M-DAX row further down uses the same
				// 3 and 2 for OFF and LOW.
				mHomeControl.setRestorer(3);
			}
		});
		view41.addView(button41_0);

		Button button41_1 = new Button(this);
		button41_1.setText("Restorer MODE1");
		button41_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHomeControl.setRestorer(2);
			}
		});
		view41.addView(button41_1);

		TextView surround = new TextView(this);
		surround.setText("Surround設定");
		surround.setTextSize(20);
		surround.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(surround);
		LinearLayout view51 = new LinearLayout(this);
		mControlLayout.addView(view51);

		Button button51_0 = new Button(this);
		button51_0.setText("MATRIX");
		button51_0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Surround modes are chosen by name string, MATRIX or STEREO, rather than by
				// number.
				mHomeControl.setSurround("MATRIX");
			}
		});
		view51.addView(button51_0);

		Button button51_1 = new Button(this);
		button51_1.setText("STEREO");
		button51_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHomeControl.setSurround("STEREO");
			}
		});
		view51.addView(button51_1);

		TextView sleepTimer = new TextView(this);
		sleepTimer.setText("Sleep Timer 設定");
		sleepTimer.setTextSize(20);
		sleepTimer.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(sleepTimer);
		LinearLayout view61 = new LinearLayout(this);
		mControlLayout.addView(view61);

		Button button61_0 = new Button(this);
		button61_0.setText("OFF");
		button61_0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// OFF sends 0, and the button labeled 20 Seconds sends 2, so the argument to
				// setSleepTimer is not a count of seconds.
				mHomeControl.setSleepTimer(0);
			}
		});
		view61.addView(button61_0);

		Button button61_1 = new Button(this);
		button61_1.setText("20 Seconds");
		button61_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHomeControl.setSleepTimer(2);
			}
		});
		view61.addView(button61_1);

		TextView digitalOut = new TextView(this);
		digitalOut.setText("DIGITAL OUT 設定");
		digitalOut.setTextSize(20);
		digitalOut.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(digitalOut);
		LinearLayout view62 = new LinearLayout(this);
		mControlLayout.addView(view62);

		Button button62_0 = new Button(this);
		button62_0.setText("ON");
		button62_0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHomeControl.setDigitalOut(true);
			}
		});
		view62.addView(button62_0);

		Button button62_1 = new Button(this);
		button62_1.setText("OFF");
		button62_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHomeControl.setDigitalOut(false);
			}
		});
		view62.addView(button62_1);

		TextView mDax = new TextView(this);
		mDax.setText("M-DAX 設定");
		mDax.setTextSize(20);
		mDax.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(mDax);
		LinearLayout view63 = new LinearLayout(this);
		mControlLayout.addView(view63);

		Button button63_0 = new Button(this);
		button63_0.setText("OFF");
		button63_0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHomeControl.setMdax(3);
			}
		});
		view63.addView(button63_0);

		Button button63_1 = new Button(this);
		button63_1.setText("LOW");
		button63_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHomeControl.setMdax(2);
			}
		});
		view63.addView(button63_1);

		TextView fname = new TextView(this);
		fname.setText("Friendly名編集");
		fname.setTextSize(20);
		fname.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(fname);
		LinearLayout view64 = new LinearLayout(this);
		mControlLayout.addView(view64);

		Button button64_0 = new Button(this);
		button64_0.setText("'Sample&amp;603'");
		button64_0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Java does no entity decoding, so editFriendlyName receives the characters &amp;
				// exactly as written.
				mHomeControl.editFriendlyName("Sample &amp;603");
			}
		});
		view64.addView(button64_0);

		TextView fmzon = new TextView(this);
		fmzon.setText("Favoriteコール");
		fmzon.setTextSize(20);
		fmzon.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(fmzon);
		LinearLayout view65 = new LinearLayout(this);
		mControlLayout.addView(view65);

		Button button65_0 = new Button(this);
		button65_0.setText("index -> 1");
		button65_0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Favorite and quick select both call entry 1. callQuickSelect also passes zone
				// argument 5 and false.
				mHomeControl.callFavorite(1);
			}
		});
		view65.addView(button65_0);

		TextView vccd = new TextView(this);
		vccd.setText("Quick Selectコール");
		vccd.setTextSize(20);
		vccd.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(vccd);
		LinearLayout view66 = new LinearLayout(this);
		mControlLayout.addView(view66);

		Button button66_0 = new Button(this);
		button66_0.setText("select -> 1");
		button66_0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHomeControl.callQuickSelect(5, 1, false);
			}
		});
		view66.addView(button66_0);

		TextView clock = new TextView(this);
		clock.setText("Clockコール");
		clock.setTextSize(20);
		clock.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(clock);
		LinearLayout view67 = new LinearLayout(this);
		mControlLayout.addView(view67);

		Button button67_0 = new Button(this);
		button67_0.setText("clock");
		button67_0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHomeControl.callClock();
			}
		});
		view67.addView(button67_0);

		TextView cursor = new TextView(this);
		cursor.setText("Cursor操作");
		cursor.setTextSize(20);
		cursor.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(cursor);
		LinearLayout view68 = new LinearLayout(this);
		mControlLayout.addView(view68);

		Button button68_0 = new Button(this);
		button68_0.setText("←");
		button68_0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cursor keys are numbers: 1 left, 2 right, 3 up, 4 down, 5 enter and 6 return,
				// each sent with false. The BD, Dock and Net/USB panels use 1 to 5 for the same
				// keys.
				mHomeControl.cursor(1, false);
			}
		});
		view68.addView(button68_0);

		Button button68_1 = new Button(this);
		button68_1.setText("→");
		button68_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHomeControl.cursor(2, false);
			}
		});
		view68.addView(button68_1);

		Button button68_2 = new Button(this);
		button68_2.setText("↑");
		button68_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHomeControl.cursor(3, false);
			}
		});
		view68.addView(button68_2);

		Button button68_3 = new Button(this);
		button68_3.setText("↓");
		button68_3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHomeControl.cursor(4, false);
			}
		});
		view68.addView(button68_3);

		LinearLayout view69 = new LinearLayout(this);
		mControlLayout.addView(view69);

		Button button69_0 = new Button(this);
		button69_0.setText("enter");
		button69_0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHomeControl.cursor(5, false);
			}
		});
		view69.addView(button69_0);

		Button button69_1 = new Button(this);
		button69_1.setText("return");
		button69_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHomeControl.cursor(6, false);
			}
		});
		view69.addView(button69_1);

		Button button69_2 = new Button(this);
		button69_2.setText("menu ON/OFF");
		button69_2.setOnClickListener(new OnClickListener() {

			// Per-listener state that starts false and flips before each send, so successive
			// clicks send true, false, true and so on with key 17. Rebuilding the panel creates a
			// new listener, so the flag starts again at false.
			boolean onOff = false;

			@Override
			public void onClick(View v) {
				onOff ^= true;
				mHomeControl.cursor(17, onOff);
			}
		});
		view69.addView(button69_2);

		TextView netPresetPlay = new TextView(this);
		netPresetPlay.setText("Net preset");
		mControlLayout.addView(netPresetPlay);
		LinearLayout view70 = new LinearLayout(this);
		mControlLayout.addView(view70);

		Button button70_0 = new Button(this);
		button70_0.setText("call -> 1");
		button70_0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Net preset call and memory rows pass preset numbers 1 to 3 directly.
				mHomeControl.netPreset(1);
			}
		});
		view70.addView(button70_0);

		Button button70_1 = new Button(this);
		button70_1.setText("call -> 2");
		button70_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHomeControl.netPreset(2);
			}
		});
		view70.addView(button70_1);

		Button button70_2 = new Button(this);
		button70_2.setText("call -> 3");
		button70_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHomeControl.netPreset(3);
			}
		});
		view70.addView(button70_2);

		TextView netPresetSet = new TextView(this);
		netPresetSet.setText("Net preset Memory");
		mControlLayout.addView(netPresetSet);
		LinearLayout view71 = new LinearLayout(this);
		mControlLayout.addView(view71);

		Button button71_0 = new Button(this);
		button71_0.setText("mem -> 1");
		button71_0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHomeControl.netPresetMemory(1);
			}
		});
		view71.addView(button71_0);

		Button button71_1 = new Button(this);
		button71_1.setText("mem -> 2");
		button71_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHomeControl.netPresetMemory(2);
			}
		});
		view71.addView(button71_1);

		Button button71_2 = new Button(this);
		button71_2.setText("mem -> 3");
		button71_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHomeControl.netPresetMemory(3);
			}
		});
		view71.addView(button71_2);
	}

	/**
	 * Builds the CD panel: a status button with an empty handler, then transport, skip,
	 * repeat/random, power and tray rows, each making one call on mCdControl. Results and state
	 * changes come back only through the key/value log in onCdListener.
	 */
	private void createCdButtons() {
		TextView label1 = new TextView(this);
		label1.setText("取得");
		label1.setTextSize(20);
		label1.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(label1);
		LinearLayout buttons1 = new LinearLayout(this);
		mControlLayout.addView(buttons1);

		TextView action = new TextView(this);
		action.setText("ステータス");
		buttons1.addView(action);

		Button button1 = new Button(this);
		button1.setText("getPlayStatus");
		button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		buttons1.addView(button1);

		TextView label2 = new TextView(this);
		label2.setText("設定");
		label2.setTextSize(20);
		label2.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(label2);
		LinearLayout buttons2 = new LinearLayout(this);
		mControlLayout.addView(buttons2);

		Button play = new Button(this);
		play.setText("play");
		play.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCdControl.play();
			}
		});
		buttons2.addView(play);

		Button pause = new Button(this);
		pause.setText("pause");
		pause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCdControl.pause();
			}
		});
		buttons2.addView(pause);

		Button stop = new Button(this);
		stop.setText("stop");
		stop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCdControl.stop();
			}
		});
		buttons2.addView(stop);

		LinearLayout buttons3 = new LinearLayout(this);
		mControlLayout.addView(buttons3);

		Button skipDown = new Button(this);
		skipDown.setText("skip(-)");
		skipDown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// skip takes a direction: 0 for minus and 1 for plus. The BD, Dock and Net/USB
				// skip rows use the same 0 and 1, as do the CD-R skip, folder and manual search
				// rows.
				mCdControl.skip(0);
			}
		});
		buttons3.addView(skipDown);

		Button skipUp = new Button(this);
		skipUp.setText("skip(+)");
		skipUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCdControl.skip(1);
			}
		});
		buttons3.addView(skipUp);

		LinearLayout buttons4 = new LinearLayout(this);
		mControlLayout.addView(buttons4);

		Button repeat = new Button(this);
		repeat.setText("repeat");
		repeat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCdControl.repeat();
			}
		});
		buttons4.addView(repeat);

		Button random = new Button(this);
		random.setText("random");
		random.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCdControl.random();
			}
		});
		buttons4.addView(random);

		LinearLayout buttons5 = new LinearLayout(this);
		mControlLayout.addView(buttons5);

		TextView power = new TextView(this);
		power.setText("Power");
		buttons5.addView(power);

		Button powerOn = new Button(this);
		powerOn.setText("ON");
		powerOn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Power ON sends 0 and OFF sends 2, the same values as the Home panel. powerOnOff
				// below toggles without an argument.
				mCdControl.power(0);
			}
		});
		buttons5.addView(powerOn);

		Button powerOFF = new Button(this);
		powerOFF.setText("OFF");
		powerOFF.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCdControl.power(2);
			}
		});
		buttons5.addView(powerOFF);

		Button powerOnOff = new Button(this);
		powerOnOff.setText("ON/OFF");
		powerOnOff.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCdControl.powerOnOff();
			}
		});
		buttons5.addView(powerOnOff);

		LinearLayout buttons6 = new LinearLayout(this);
		mControlLayout.addView(buttons6);

		Button openClose = new Button(this);
		openClose.setText("OPEN/CLOSE");
		openClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCdControl.openClose();
			}
		});
		buttons6.addView(openClose);
	}

	/**
	 * Builds the CD-R panel: a status button with an empty handler, then transport,
	 * repeat/random/enter, folder, skip and manual search rows, all calling mCdrControl. Replies
	 * arrive through the three onNotify overloads of onCdrListener.
	 */
	private void createCdRButtons() {
		TextView label1 = new TextView(this);
		label1.setText("取得");
		label1.setTextSize(20);
		label1.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(label1);
		LinearLayout buttons1 = new LinearLayout(this);
		mControlLayout.addView(buttons1);

		TextView action = new TextView(this);
		action.setText("ステータス");
		buttons1.addView(action);

		Button button1 = new Button(this);
		button1.setText("getCdRStatus");
		button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		buttons1.addView(button1);

		TextView label2 = new TextView(this);
		label2.setText("設定");
		label2.setTextSize(20);
		label2.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(label2);
		LinearLayout buttons2 = new LinearLayout(this);
		mControlLayout.addView(buttons2);

		Button play = new Button(this);
		play.setText("play");
		play.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCdrControl.play();
			}
		});
		buttons2.addView(play);

		Button pause = new Button(this);
		pause.setText("pause");
		pause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCdrControl.pause();
			}
		});
		buttons2.addView(pause);

		Button stop = new Button(this);
		stop.setText("stop");
		stop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCdrControl.stop();
			}
		});
		buttons2.addView(stop);

		LinearLayout buttons3 = new LinearLayout(this);
		mControlLayout.addView(buttons3);

		Button repeat = new Button(this);
		repeat.setText("repeat");
		repeat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCdrControl.repeat();
			}
		});
		buttons3.addView(repeat);

		Button random = new Button(this);
		random.setText("random");
		random.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCdrControl.random();
			}
		});
		buttons3.addView(random);

		Button enter = new Button(this);
		enter.setText("enter");
		enter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCdrControl.enter();
			}
		});
		buttons3.addView(enter);

		LinearLayout buttons4 = new LinearLayout(this);
		mControlLayout.addView(buttons4);

		TextView folder = new TextView(this);
		folder.setText("folder");
		buttons4.addView(folder);

		Button folderDown = new Button(this);
		folderDown.setText("Minus");
		folderDown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// folder takes four values in this row: 0 for Minus, 1 for Plus, 2 for ON and 3
				// for OFF.
				mCdrControl.folder(0);
			}
		});
		buttons4.addView(folderDown);

		Button folderUp = new Button(this);
		folderUp.setText("Plus");
		folderUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCdrControl.folder(1);
			}
		});
		buttons4.addView(folderUp);

		Button folderOn = new Button(this);
		folderOn.setText("ON");
		folderOn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCdrControl.folder(2);
			}
		});
		buttons4.addView(folderOn);

		Button folderOff = new Button(this);
		folderOff.setText("OFF");
		folderOff.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCdrControl.folder(3);
			}
		});
		buttons4.addView(folderOff);

		LinearLayout buttons5 = new LinearLayout(this);
		mControlLayout.addView(buttons5);

		TextView skip = new TextView(this);
		skip.setText("skip");
		buttons5.addView(skip);

		Button skipDown = new Button(this);
		skipDown.setText("Minus");
		skipDown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCdrControl.skip(0);
			}
		});
		buttons5.addView(skipDown);

		Button skipUp = new Button(this);
		skipUp.setText("Plus");
		skipUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCdrControl.skip(1);
			}
		});
		buttons5.addView(skipUp);

		LinearLayout buttons6 = new LinearLayout(this);
		mControlLayout.addView(buttons6);

		TextView menualSearch = new TextView(this);
		menualSearch.setText("menual search");
		buttons6.addView(menualSearch);

		Button menualSearchDown = new Button(this);
		menualSearchDown.setText("Minus");
		menualSearchDown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Manual search uses the same 0 for Minus and 1 for Plus as skip.
				mCdrControl.menualSearch(0);
			}
		});
		buttons6.addView(menualSearchDown);

		Button menualSearchUp = new Button(this);
		menualSearchUp.setText("Plus");
		menualSearchUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCdrControl.menualSearch(1);
			}
		});
		buttons6.addView(menualSearchUp);
	}

	/**
	 * Builds the BD panel: a status button with an empty handler, then transport, skip, cursor,
	 * menu/enter/audio/subtitle, power and tray rows, all calling mBdControl.
	 */
	private void createBdButtons() {
		TextView label1 = new TextView(this);
		label1.setText("取得");
		label1.setTextSize(20);
		label1.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(label1);
		LinearLayout buttons1 = new LinearLayout(this);
		mControlLayout.addView(buttons1);

		TextView action = new TextView(this);
		action.setText("ステータス");
		buttons1.addView(action);

		Button button1 = new Button(this);
		button1.setText("getPlayStatus");
		button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		buttons1.addView(button1);

		TextView label2 = new TextView(this);
		label2.setText("設定");
		label2.setTextSize(20);
		label2.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(label2);
		LinearLayout buttons2 = new LinearLayout(this);
		mControlLayout.addView(buttons2);

		Button play = new Button(this);
		play.setText("play");
		play.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mBdControl.play();
			}
		});
		buttons2.addView(play);

		Button pause = new Button(this);
		pause.setText("pause");
		pause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mBdControl.pause();
			}
		});
		buttons2.addView(pause);

		Button stop = new Button(this);
		stop.setText("stop");
		stop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mBdControl.stop();
			}
		});
		buttons2.addView(stop);

		LinearLayout buttons3 = new LinearLayout(this);
		mControlLayout.addView(buttons3);

		Button skipDown = new Button(this);
		skipDown.setText("skip(-)");
		skipDown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mBdControl.skip(0);
			}
		});
		buttons3.addView(skipDown);

		Button skipUp = new Button(this);
		skipUp.setText("skip(+)");
		skipUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mBdControl.skip(1);
			}
		});
		buttons3.addView(skipUp);

		LinearLayout buttons4 = new LinearLayout(this);
		mControlLayout.addView(buttons4);

		TextView cursor = new TextView(this);
		cursor.setText("Cursor");
		buttons4.addView(cursor);

		Button cursorLeft = new Button(this);
		cursorLeft.setText("←");
		cursorLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// BD cursor takes one argument, with 1 to 4 for left, right, up and down as in the
				// Home panel, but no second flag.
				mBdControl.cursor(1);
			}
		});
		buttons4.addView(cursorLeft);

		Button cursorRight = new Button(this);
		cursorRight.setText("→");
		cursorRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mBdControl.cursor(2);
			}
		});
		buttons4.addView(cursorRight);

		Button cursorUp = new Button(this);
		cursorUp.setText("↑");
		cursorUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mBdControl.cursor(3);
			}
		});
		buttons4.addView(cursorUp);

		Button cursorDown = new Button(this);
		cursorDown.setText("↓");
		cursorDown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mBdControl.cursor(4);
			}
		});
		buttons4.addView(cursorDown);

		LinearLayout buttons5 = new LinearLayout(this);
		mControlLayout.addView(buttons5);

		Button menu = new Button(this);
		menu.setText("menu ON/OFF");
		menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mBdControl.menuOnOff();
			}
		});
		buttons5.addView(menu);

		Button enter = new Button(this);
		enter.setText("enter");
		enter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mBdControl.enter();
			}
		});
		buttons5.addView(enter);

		Button audio = new Button(this);
		audio.setText("audio");
		audio.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mBdControl.audio();
			}
		});
		buttons5.addView(audio);

		Button subtitle = new Button(this);
		subtitle.setText("sub title");
		subtitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mBdControl.subTitle();
			}
		});
		buttons5.addView(subtitle);

		LinearLayout buttons6 = new LinearLayout(this);
		mControlLayout.addView(buttons6);

		TextView power = new TextView(this);
		power.setText("Power");
		buttons6.addView(power);

		Button powerOn = new Button(this);
		powerOn.setText("ON");
		powerOn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mBdControl.power(0);
			}
		});
		buttons6.addView(powerOn);

		Button powerOFF = new Button(this);
		powerOFF.setText("OFF");
		powerOFF.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mBdControl.power(2);
			}
		});
		buttons6.addView(powerOFF);

		LinearLayout buttons7 = new LinearLayout(this);
		mControlLayout.addView(buttons7);

		Button openClose = new Button(this);
		openClose.setText("OPEN/CLOSE");
		openClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mBdControl.openClose();
			}
		});
		buttons7.addView(openClose);
	}

	/**
	 * Builds the tuner panel: a button that reads and logs the preset list, a status button with
	 * an empty handler, band switch, preset channel step, tuning step, and a call of preset 10.
	 * Every setter passes 2 as its first argument, where the two tuner panels that use
	 * mTunerXmControl and mTunerSiriusControl pass 3.
	 */
	private void createTunerButtons() {
		TextView label1 = new TextView(this);
		label1.setText("取得");
		label1.setTextSize(20);
		label1.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(label1);
		LinearLayout buttons1 = new LinearLayout(this);
		mControlLayout.addView(buttons1);

		TextView getPlist = new TextView(this);
		getPlist.setText("Presetリスト");
		buttons1.addView(getPlist);

		Button button1 = new Button(this);
		button1.setText("getTunerPresetList");
		button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The preset list is returned directly. A null list is skipped, and otherwise each
				// of the getSize() entries logs its index, skip flag, table and param.
				TunerPresetList list = mTunerControl.getTunerPresetList();
				if (list == null) {
					// Do nothing
				} else {
					int size = list.getSize();
					for (int i = 0; i < size; i++) {
						TunerPreset preset = list.getTunerPreset(i);
						Log.d(TAG, "index : " + preset.getIndex() + ", skip : " + preset.getSkip() + ", table : " + preset.getTable() + ", param : " + preset.getParam());
					}
				}
			}
		});
		buttons1.addView(button1);

		LinearLayout buttons2 = new LinearLayout(this);
		mControlLayout.addView(buttons2);

		TextView getStatus = new TextView(this);
		getStatus.setText("ステータス");
		buttons2.addView(getStatus);

		Button button2 = new Button(this);
		button2.setText("getTunerStatus");
		button2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		buttons2.addView(button2);

		TextView label2 = new TextView(this);
		label2.setText("設定");
		label2.setTextSize(20);
		label2.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(label2);
		LinearLayout buttons3 = new LinearLayout(this);
		mControlLayout.addView(buttons3);

		TextView band = new TextView(this);
		band.setText("FM局/AM局");
		buttons3.addView(band);

		Button button3 = new Button(this);
		button3.setText("FM");
		button3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// FM sends second argument 1 and AM sends 0.
				mTunerControl.switchMode(2, 1);
			}
		});
		buttons3.addView(button3);

		Button button4 = new Button(this);
		button4.setText("AM");
		button4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTunerControl.switchMode(2, 0);
			}
		});
		buttons3.addView(button4);

		LinearLayout buttons4 = new LinearLayout(this);
		mControlLayout.addView(buttons4);

		TextView cp = new TextView(this);
		cp.setText("Presetチャンネル");
		buttons4.addView(cp);

		Button button5 = new Button(this);
		button5.setText("UP");
		button5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Preset channel and tuning both use 0 for UP and 1 for DOWN.
				mTunerControl.presetChannel(2, 0);
			}
		});
		buttons4.addView(button5);

		Button button6 = new Button(this);
		button6.setText("DOWN");
		button6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTunerControl.presetChannel(2, 1);
			}
		});
		buttons4.addView(button6);

		LinearLayout buttons5 = new LinearLayout(this);
		mControlLayout.addView(buttons5);

		TextView tuning = new TextView(this);
		tuning.setText("Tuning");
		buttons5.addView(tuning);

		Button button7 = new Button(this);
		button7.setText("UP");
		button7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTunerControl.tuning(2, 0);
			}
		});
		buttons5.addView(button7);

		Button button8 = new Button(this);
		button8.setText("DOWN");
		button8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTunerControl.tuning(2, 1);
			}
		});
		buttons5.addView(button8);

		LinearLayout buttons6 = new LinearLayout(this);
		mControlLayout.addView(buttons6);

		TextView pc = new TextView(this);
		pc.setText("Presetコール");
		buttons6.addView(pc);

		Button button9 = new Button(this);
		button9.setText("index -> 10");
		button9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The preset at index 10 is called only when the list exists and has an entry
				// there.
				TunerPresetList list = mTunerControl.getTunerPresetList();
				// With 11 presets, getSize() is 11, indices 0 to 10 exist and preset 10 is used.
				// With 10 presets the test size <= 10 holds and table stays null.
				String table = (list == null || list.getSize() <= 10) ? null : list.getTunerPreset(10).getTable();
				// A preset whose table is null is also left uncalled, the same outcome as a
				// missing list.
				if (table == null) {
					// Do nothing
				} else {
					Log.d(TAG, "call table : " + table);
					mTunerControl.presetCall(2, table);
				}
			}
		});
		buttons6.addView(button9);
	}

	/**
	 * Same layout as the tuner panel without the band row. Every setter calls mTunerXmControl with
	 * 3 as its first argument, and preset 10 goes through the same size guard.
	 */
	private void createTunerXmButtons() {
		TextView label1 = new TextView(this);
		label1.setText("取得");
		label1.setTextSize(20);
		label1.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(label1);
		LinearLayout buttons1 = new LinearLayout(this);
		mControlLayout.addView(buttons1);

		TextView getPlist = new TextView(this);
		getPlist.setText("Presetリスト");
		buttons1.addView(getPlist);

		Button button1 = new Button(this);
		button1.setText("getTunerPresetList");
		button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TunerPresetList list = mTunerXmControl.getTunerPresetList();
				if (list == null) {
					// Do nothing
				} else {
					int size = list.getSize();
					for (int i = 0; i < size; i++) {
						TunerPreset preset = list.getTunerPreset(i);
						Log.d(TAG, "index : " + preset.getIndex() + ", skip : " + preset.getSkip() + ", table : " + preset.getTable() + ", param : " + preset.getParam());
					}
				}
			}
		});
		buttons1.addView(button1);

		LinearLayout buttons2 = new LinearLayout(this);
		mControlLayout.addView(buttons2);

		TextView getStatus = new TextView(this);
		getStatus.setText("ステータス");
		buttons2.addView(getStatus);

		Button button2 = new Button(this);
		button2.setText("getTunerXmStatus");
		button2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		buttons2.addView(button2);

		TextView label2 = new TextView(this);
		label2.setText("設定（XM）");
		label2.setTextSize(20);
		label2.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(label2);
		LinearLayout buttons3 = new LinearLayout(this);
		mControlLayout.addView(buttons3);

		TextView cp = new TextView(this);
		cp.setText("Presetチャンネル");
		buttons3.addView(cp);

		Button button5 = new Button(this);
		button5.setText("UP");
		button5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTunerXmControl.presetChannel(3, 0);
			}
		});
		buttons3.addView(button5);

		Button button6 = new Button(this);
		button6.setText("DOWN");
		button6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTunerXmControl.presetChannel(3, 1);
			}
		});
		buttons3.addView(button6);

		LinearLayout buttons5 = new LinearLayout(this);
		mControlLayout.addView(buttons5);

		TextView tuning = new TextView(this);
		tuning.setText("Tuning");
		buttons5.addView(tuning);

		Button button7 = new Button(this);
		button7.setText("UP");
		button7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTunerXmControl.tuning(3, 0);
			}
		});
		buttons5.addView(button7);

		Button button8 = new Button(this);
		button8.setText("DOWN");
		button8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTunerXmControl.tuning(3, 1);
			}
		});
		buttons5.addView(button8);

		LinearLayout buttons6 = new LinearLayout(this);
		mControlLayout.addView(buttons6);

		TextView pc = new TextView(this);
		pc.setText("Presetコール");
		buttons6.addView(pc);

		Button button9 = new Button(this);
		button9.setText("index -> 10");
		button9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TunerPresetList list = mTunerXmControl.getTunerPresetList();
				// Index 10 needs a getSize() of at least 11. Anything shorter, or a null list or
				// table, sends nothing.
				String table = (list == null || list.getSize() <= 10) ? null : list.getTunerPreset(10).getTable();
				if (table == null) {
					// Do nothing
				} else {
					Log.d(TAG, "call table : " + table);
					mTunerXmControl.presetCall(3, table);
				}
			}
		});
		buttons6.addView(button9);
	}

	/**
	 * Same rows as the tuner panel, with 2 as the first argument, plus a multicast channel row
	 * that uses hdTuning. Every call goes to mTunerHdRadioControl.
	 */
	private void createTunerHdRadioButtons() {
		TextView label1 = new TextView(this);
		label1.setText("取得");
		label1.setTextSize(20);
		label1.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(label1);
		LinearLayout buttons1 = new LinearLayout(this);
		mControlLayout.addView(buttons1);

		TextView getPlist = new TextView(this);
		getPlist.setText("Presetリスト");
		buttons1.addView(getPlist);

		Button button1 = new Button(this);
		button1.setText("getTunerPresetList");
		button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TunerPresetList list = mTunerHdRadioControl.getTunerPresetList();
				if (list == null) {
					// Do nothing
				} else {
					int size = list.getSize();
					for (int i = 0; i < size; i++) {
						TunerPreset preset = list.getTunerPreset(i);
						Log.d(TAG, "index : " + preset.getIndex() + ", skip : " + preset.getSkip() + ", table : " + preset.getTable() + ", param : " + preset.getParam());
					}
				}
			}
		});
		buttons1.addView(button1);

		LinearLayout buttons2 = new LinearLayout(this);
		mControlLayout.addView(buttons2);

		TextView getStatus = new TextView(this);
		getStatus.setText("ステータス");
		buttons2.addView(getStatus);

		Button button2 = new Button(this);
		button2.setText("getTunerHdRadioStatus");
		button2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		buttons2.addView(button2);

		TextView label2 = new TextView(this);
		label2.setText("設定（HD Radio）");
		label2.setTextSize(20);
		label2.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(label2);
		LinearLayout buttons3 = new LinearLayout(this);
		mControlLayout.addView(buttons3);

		TextView band = new TextView(this);
		band.setText("FM局/AM局");
		buttons3.addView(band);

		Button button3 = new Button(this);
		button3.setText("FM");
		button3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTunerHdRadioControl.switchMode(2, 1);
			}
		});
		buttons3.addView(button3);

		Button button4 = new Button(this);
		button4.setText("AM");
		button4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTunerHdRadioControl.switchMode(2, 0);
			}
		});
		buttons3.addView(button4);

		LinearLayout buttons4 = new LinearLayout(this);
		mControlLayout.addView(buttons4);

		TextView cp = new TextView(this);
		cp.setText("Presetチャンネル");
		buttons4.addView(cp);

		Button button5 = new Button(this);
		button5.setText("UP");
		button5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTunerHdRadioControl.presetChannel(2, 0);
			}
		});
		buttons4.addView(button5);

		Button button6 = new Button(this);
		button6.setText("DOWN");
		button6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTunerHdRadioControl.presetChannel(2, 1);
			}
		});
		buttons4.addView(button6);

		LinearLayout buttons5 = new LinearLayout(this);
		mControlLayout.addView(buttons5);

		TextView tuning = new TextView(this);
		tuning.setText("Tuning");
		buttons5.addView(tuning);

		Button button7 = new Button(this);
		button7.setText("UP");
		button7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTunerHdRadioControl.tuning(2, 0);
			}
		});
		buttons5.addView(button7);

		Button button8 = new Button(this);
		button8.setText("DOWN");
		button8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTunerHdRadioControl.tuning(2, 1);
			}
		});
		buttons5.addView(button8);

		LinearLayout buttons6 = new LinearLayout(this);
		mControlLayout.addView(buttons6);

		TextView hdTuning = new TextView(this);
		hdTuning.setText("HDマルチキャストチャンネル");
		buttons6.addView(hdTuning);

		Button button9 = new Button(this);
		button9.setText("UP");
		button9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// hdTuning takes the same 0 for UP and 1 for DOWN as tuning, plus a third argument
				// passed as true.
				mTunerHdRadioControl.hdTuning(2, 0, true);
			}
		});
		buttons6.addView(button9);

		Button button10 = new Button(this);
		button10.setText("DOWN");
		button10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTunerHdRadioControl.hdTuning(2, 1, true);
			}
		});
		buttons6.addView(button10);

		LinearLayout buttons7 = new LinearLayout(this);
		mControlLayout.addView(buttons7);

		TextView pc = new TextView(this);
		pc.setText("Presetコール");
		buttons7.addView(pc);

		Button button11 = new Button(this);
		button11.setText("index -> 10");
		button11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TunerPresetList list = mTunerHdRadioControl.getTunerPresetList();
				// Same guard as the other tuner panels: preset 10 is called only when the list has
				// at least 11 entries and that entry has a table.
				String table = (list == null || list.getSize() <= 10) ? null : list.getTunerPreset(10).getTable();
				if (table == null) {
					// Do nothing
				} else {
					Log.d(TAG, "call table : " + table);
					mTunerHdRadioControl.presetCall(2, table);
				}
			}
		});
		buttons7.addView(button11);
	}

	/**
	 * Same layout as the panel for mTunerXmControl: no band row, every setter calls
	 * mTunerSiriusControl with 3 as its first argument, and the same preset 10 guard applies.
	 */
	private void createTunerSiriusButtons() {
		TextView label1 = new TextView(this);
		label1.setText("取得");
		label1.setTextSize(20);
		label1.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(label1);
		LinearLayout buttons1 = new LinearLayout(this);
		mControlLayout.addView(buttons1);

		TextView getPlist = new TextView(this);
		getPlist.setText("Presetリスト");
		buttons1.addView(getPlist);

		Button button1 = new Button(this);
		button1.setText("getTunerPresetList");
		button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TunerPresetList list = mTunerSiriusControl.getTunerPresetList();
				if (list == null) {
					// Do nothing
				} else {
					int size = list.getSize();
					for (int i = 0; i < size; i++) {
						TunerPreset preset = list.getTunerPreset(i);
						Log.d(TAG, "index : " + preset.getIndex() + ", skip : " + preset.getSkip() + ", table : " + preset.getTable() + ", param : " + preset.getParam());
					}
				}
			}
		});
		buttons1.addView(button1);

		LinearLayout buttons2 = new LinearLayout(this);
		mControlLayout.addView(buttons2);

		TextView getStatus = new TextView(this);
		getStatus.setText("ステータス");
		buttons2.addView(getStatus);

		Button button2 = new Button(this);
		button2.setText("getTunerSiriusStatus");
		button2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		buttons2.addView(button2);

		TextView label2 = new TextView(this);
		label2.setText("設定（SIRIUS）");
		label2.setTextSize(20);
		label2.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(label2);
		LinearLayout buttons3 = new LinearLayout(this);
		mControlLayout.addView(buttons3);

		TextView cp = new TextView(this);
		cp.setText("Presetチャンネル");
		buttons3.addView(cp);

		Button button5 = new Button(this);
		button5.setText("UP");
		button5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTunerSiriusControl.presetChannel(3, 0);
			}
		});
		buttons3.addView(button5);

		Button button6 = new Button(this);
		button6.setText("DOWN");
		button6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTunerSiriusControl.presetChannel(3, 1);
			}
		});
		buttons3.addView(button6);

		LinearLayout buttons5 = new LinearLayout(this);
		mControlLayout.addView(buttons5);

		TextView tuning = new TextView(this);
		tuning.setText("Tuning");
		buttons5.addView(tuning);

		Button button7 = new Button(this);
		button7.setText("UP");
		button7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTunerSiriusControl.tuning(3, 0);
			}
		});
		buttons5.addView(button7);

		Button button8 = new Button(this);
		button8.setText("DOWN");
		button8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTunerSiriusControl.tuning(3, 1);
			}
		});
		buttons5.addView(button8);

		LinearLayout buttons6 = new LinearLayout(this);
		mControlLayout.addView(buttons6);

		TextView pc = new TextView(this);
		pc.setText("Presetコール");
		buttons6.addView(pc);

		Button button9 = new Button(this);
		button9.setText("index -> 10");
		button9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TunerPresetList list = mTunerSiriusControl.getTunerPresetList();
				// Index 10 needs a getSize() of at least 11, and a null list or table leaves the
				// preset uncalled.
				String table = (list == null || list.getSize() <= 10) ? null : list.getTunerPreset(10).getTable();
				if (table == null) {
					// Do nothing
				} else {
					Log.d(TAG, "call table : " + table);
					mTunerSiriusControl.presetCall(3, table);
				}
			}
		});
		buttons6.addView(button9);
	}

	/**
	 * Builds the tone panel: a status button with an empty handler, then setters for super dynamic
	 * bass, bass, treble, balance and source direct. Levels are signed integers sent as written,
	 * for example bass +8 and -2, treble +10 and -10, balance +4 and 0.
	 */
	private void createToneButtons() {
		TextView label1 = new TextView(this);
		label1.setText("取得");
		label1.setTextSize(20);
		label1.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(label1);
		LinearLayout buttons1 = new LinearLayout(this);
		mControlLayout.addView(buttons1);

		TextView status = new TextView(this);
		status.setText("ステータス");
		buttons1.addView(status);

		Button button1 = new Button(this);
		button1.setText("getToneStatus");
		button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		buttons1.addView(button1);

		TextView label2 = new TextView(this);
		label2.setText("設定");
		label2.setTextSize(20);
		label2.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(label2);
		LinearLayout buttons2 = new LinearLayout(this);
		mControlLayout.addView(buttons2);

		TextView superDynamicBass = new TextView(this);
		superDynamicBass.setText("SuperDynamicBass");
		buttons2.addView(superDynamicBass);

		Button button2 = new Button(this);
		button2.setText("ON");
		button2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mToneControl.superDynamicBass(true);
			}
		});
		buttons2.addView(button2);

		Button button3 = new Button(this);
		button3.setText("OFF");
		button3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mToneControl.superDynamicBass(false);
			}
		});
		buttons2.addView(button3);

		LinearLayout buttons3 = new LinearLayout(this);
		mControlLayout.addView(buttons3);

		TextView bass = new TextView(this);
		bass.setText("Bass");
		buttons3.addView(bass);

		Button button4 = new Button(this);
		button4.setText("+8");
		button4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mToneControl.bass(8);
			}
		});
		buttons3.addView(button4);

		Button button5 = new Button(this);
		button5.setText("-2");
		button5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mToneControl.bass(-2);
			}
		});
		buttons3.addView(button5);

		LinearLayout buttons4 = new LinearLayout(this);
		mControlLayout.addView(buttons4);

		TextView treble = new TextView(this);
		treble.setText("Treble");
		buttons4.addView(treble);

		Button button6 = new Button(this);
		button6.setText("+10");
		button6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mToneControl.treble(10);
			}
		});
		buttons4.addView(button6);

		Button button7 = new Button(this);
		button7.setText("-10");
		button7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mToneControl.treble(-10);
			}
		});
		buttons4.addView(button7);

		LinearLayout buttons5 = new LinearLayout(this);
		mControlLayout.addView(buttons5);

		TextView balance = new TextView(this);
		balance.setText("Balance");
		buttons5.addView(balance);

		Button button8 = new Button(this);
		button8.setText("+4");
		button8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mToneControl.balance(4);
			}
		});
		buttons5.addView(button8);

		Button button9 = new Button(this);
		button9.setText("0");
		button9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mToneControl.balance(0);
			}
		});
		buttons5.addView(button9);

		LinearLayout buttons6 = new LinearLayout(this);
		mControlLayout.addView(buttons6);

		TextView sourceDirect = new TextView(this);
		sourceDirect.setText("SourceDirect");
		buttons6.addView(sourceDirect);

		Button button10 = new Button(this);
		button10.setText("ON");
		button10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mToneControl.sourceDirect(true);
			}
		});
		buttons6.addView(button10);

		Button button11 = new Button(this);
		button11.setText("OFF");
		button11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mToneControl.sourceDirect(false);
			}
		});
		buttons6.addView(button11);
	}

	/**
	 * Builds the dock panel: requestDockStatus, whose reply reaches onNotifyStatusObtained in
	 * onDockListener, then transport, skip, cursor with enter, repeat, shuffle, mode, menu and
	 * page rows. Every handler calls mDockControl.
	 */
	private void createDockButtons() {
		TextView label1 = new TextView(this);
		label1.setText("取得");
		label1.setTextSize(20);
		label1.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(label1);
		LinearLayout buttons1 = new LinearLayout(this);
		mControlLayout.addView(buttons1);

		TextView status = new TextView(this);
		status.setText("ステータス");
		buttons1.addView(status);

		Button button1 = new Button(this);
		button1.setText("requestDockStatus");
		button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The reply comes back through onDockListener rather than as a return value.
				mDockControl.requestDockStatus();
			}
		});
		buttons1.addView(button1);

		TextView label2 = new TextView(this);
		label2.setText("設定");
		label2.setTextSize(20);
		label2.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(label2);
		LinearLayout buttons2 = new LinearLayout(this);
		mControlLayout.addView(buttons2);

		TextView butPause = new TextView(this);
		butPause.setText("再生/一時停止");
		buttons2.addView(butPause);

		Button button2 = new Button(this);
		button2.setText("playPause");
		button2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDockControl.playPause();
			}
		});
		buttons2.addView(button2);

		TextView butStop = new TextView(this);
		butStop.setText("停止");
		buttons2.addView(butStop);

		Button button3 = new Button(this);
		button3.setText("stop");
		button3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDockControl.stop();
			}
		});
		buttons2.addView(button3);

		LinearLayout buttons3 = new LinearLayout(this);
		mControlLayout.addView(buttons3);

		TextView skip = new TextView(this);
		skip.setText("スキップ");
		buttons3.addView(skip);

		Button button4 = new Button(this);
		button4.setText("skip(-)");
		button4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDockControl.skip(0);
			}
		});
		buttons3.addView(button4);

		Button button5 = new Button(this);
		button5.setText("skip(+)");
		button5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDockControl.skip(1);
			}
		});
		buttons3.addView(button5);

		LinearLayout buttons4 = new LinearLayout(this);
		mControlLayout.addView(buttons4);

		TextView cursor = new TextView(this);
		cursor.setText("カーソル");
		buttons4.addView(cursor);

		Button cursorLeft = new Button(this);
		cursorLeft.setText("←");
		cursorLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDockControl.cursor(1);
			}
		});
		buttons4.addView(cursorLeft);

		Button cursorRight = new Button(this);
		cursorRight.setText("→");
		cursorRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDockControl.cursor(2);
			}
		});
		buttons4.addView(cursorRight);

		Button cursorUp = new Button(this);
		cursorUp.setText("↑");
		cursorUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDockControl.cursor(3);
			}
		});
		buttons4.addView(cursorUp);

		Button cursorDown = new Button(this);
		cursorDown.setText("↓");
		cursorDown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDockControl.cursor(4);
			}
		});
		buttons4.addView(cursorDown);

		Button cursorEnter = new Button(this);
		cursorEnter.setText("enter");
		cursorEnter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDockControl.cursor(5);
			}
		});
		buttons4.addView(cursorEnter);

		LinearLayout buttons5 = new LinearLayout(this);
		mControlLayout.addView(buttons5);

		TextView repeat = new TextView(this);
		repeat.setText("リピート");
		buttons5.addView(repeat);

		Button buttonrOFF = new Button(this);
		buttonrOFF.setText("OFF");
		buttonrOFF.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Repeat values are 0 for OFF, 1 for one and 2 for all.
				mDockControl.repeat(0);
			}
		});
		buttons5.addView(buttonrOFF);

		Button buttonrOne = new Button(this);
		buttonrOne.setText("one");
		buttonrOne.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDockControl.repeat(1);
			}
		});
		buttons5.addView(buttonrOne);

		Button buttonrAll = new Button(this);
		buttonrAll.setText("all");
		buttonrAll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDockControl.repeat(2);
			}
		});
		buttons5.addView(buttonrAll);

		LinearLayout buttons6 = new LinearLayout(this);
		mControlLayout.addView(buttons6);

		TextView shuffle = new TextView(this);
		shuffle.setText("シャッフル");
		buttons6.addView(shuffle);

		Button buttonsOFF = new Button(this);
		buttonsOFF.setText("OFF");
		buttonsOFF.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shuffle values are 0 for OFF, 2 for albums and 1 for songs, so the buttons are
				// not in numeric order.
				mDockControl.shuffle(0);
			}
		});
		buttons6.addView(buttonsOFF);

		Button buttonsAlbums = new Button(this);
		buttonsAlbums.setText("albums");
		buttonsAlbums.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDockControl.shuffle(2);
			}
		});
		buttons6.addView(buttonsAlbums);

		Button buttonsSongs = new Button(this);
		buttonsSongs.setText("songs");
		buttonsSongs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDockControl.shuffle(1);
			}
		});
		buttons6.addView(buttonsSongs);

		LinearLayout buttons7 = new LinearLayout(this);
		mControlLayout.addView(buttons7);

		TextView mode = new TextView(this);
		mode.setText("モード");
		buttons7.addView(mode);

		Button buttonRemote = new Button(this);
		buttonRemote.setText("Remote");
		buttonRemote.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// switchMode takes 1 for Remote and 2 for Browse. switchBrowseRemote below toggles
				// between them without an argument.
				mDockControl.switchMode(1);
			}
		});
		buttons7.addView(buttonRemote);

		Button buttonBrowse = new Button(this);
		buttonBrowse.setText("Browse");
		buttonBrowse.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDockControl.switchMode(2);
			}
		});
		buttons7.addView(buttonBrowse);

		Button buttonRemoteBrowse = new Button(this);
		buttonRemoteBrowse.setText("Remote/Browse");
		buttonRemoteBrowse.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDockControl.switchBrowseRemote();
			}
		});
		buttons7.addView(buttonRemoteBrowse);

		LinearLayout buttons8 = new LinearLayout(this);
		mControlLayout.addView(buttons8);

		TextView menu = new TextView(this);
		menu.setText("メニュー");
		buttons8.addView(menu);

		Button buttonMenu = new Button(this);
		buttonMenu.setText("ON/OFF");
		buttonMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDockControl.menuOnOff();
			}
		});
		buttons8.addView(buttonMenu);

		LinearLayout buttons9 = new LinearLayout(this);
		mControlLayout.addView(buttons9);

		TextView page = new TextView(this);
		page.setText("ページ");
		buttons9.addView(page);

		Button buttonPageUp = new Button(this);
		buttonPageUp.setText("Up");
		buttonPageUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Page Up sends 0 and Page Down sends 1.
				mDockControl.page(0);
			}
		});
		buttons9.addView(buttonPageUp);

		Button buttonPageDown = new Button(this);
		buttonPageDown.setText("Down");
		buttonPageDown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDockControl.page(1);
			}
		});
		buttons9.addView(buttonPageDown);
	}

	/**
	 * Builds the Net/USB panel: a status request, transport and skip with a trailing false, cursor
	 * keys with enter, two rows of numbered cursor moves, page, home, favorites and a
	 * one-character search box. Every handler calls mNetUsbControl, and replies arrive through
	 * onNetUsbListener.
	 */
	private void createNetUsbButtons() {
		TextView label1 = new TextView(this);
		label1.setText("取得");
		label1.setTextSize(20);
		label1.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(label1);
		LinearLayout buttons1 = new LinearLayout(this);
		mControlLayout.addView(buttons1);

		TextView status = new TextView(this);
		status.setText("ステータス");
		buttons1.addView(status);

		Button button1 = new Button(this);
		button1.setText("getNetUsbStatus");
		button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The status reply comes through onNetUsbListener.onNotifyStatusObtained, not as a
				// return value.
				mNetUsbControl.requestNetUsbStatus();
			}
		});
		buttons1.addView(button1);

		TextView label2 = new TextView(this);
		label2.setText("設定");
		label2.setTextSize(20);
		label2.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(label2);
		LinearLayout buttons2 = new LinearLayout(this);
		mControlLayout.addView(buttons2);

		TextView butPause = new TextView(this);
		butPause.setText("再生/一時停止");
		buttons2.addView(butPause);

		Button button2 = new Button(this);
		button2.setText("playPause");
		button2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// playPause, stop and skip all take a trailing false in this panel.
				mNetUsbControl.playPause(false);
			}
		});
		buttons2.addView(button2);

		TextView butStop = new TextView(this);
		butStop.setText("停止");
		buttons2.addView(butStop);

		Button button3 = new Button(this);
		button3.setText("stop");
		button3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mNetUsbControl.stop(false);
			}
		});
		buttons2.addView(button3);

		LinearLayout buttons3 = new LinearLayout(this);
		mControlLayout.addView(buttons3);

		TextView skip = new TextView(this);
		skip.setText("スキップ");
		buttons3.addView(skip);

		Button button4 = new Button(this);
		button4.setText("skip(-)");
		button4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mNetUsbControl.skip(0, false);
			}
		});
		buttons3.addView(button4);

		Button button5 = new Button(this);
		button5.setText("skip(+)");
		button5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mNetUsbControl.skip(1, false);
			}
		});
		buttons3.addView(button5);

		LinearLayout buttons4 = new LinearLayout(this);
		mControlLayout.addView(buttons4);

		TextView cursor = new TextView(this);
		cursor.setText("カーソル");
		buttons4.addView(cursor);

		Button cursorLeft = new Button(this);
		cursorLeft.setText("←");
		cursorLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mNetUsbControl.cursor(1);
			}
		});
		buttons4.addView(cursorLeft);

		Button cursorRight = new Button(this);
		cursorRight.setText("→");
		cursorRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mNetUsbControl.cursor(2);
			}
		});
		buttons4.addView(cursorRight);

		Button cursorUp = new Button(this);
		cursorUp.setText("↑");
		cursorUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mNetUsbControl.cursor(3);
			}
		});
		buttons4.addView(cursorUp);

		Button cursorDown = new Button(this);
		cursorDown.setText("↓");
		cursorDown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mNetUsbControl.cursor(4);
			}
		});
		buttons4.addView(cursorDown);

		Button cursorEnter = new Button(this);
		cursorEnter.setText("enter");
		cursorEnter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mNetUsbControl.cursor(5);
			}
		});
		buttons4.addView(cursorEnter);

		LinearLayout buttons5 = new LinearLayout(this);
		mControlLayout.addView(buttons5);

		Button buttonF1Right = new Button(this);
		buttonF1Right.setText("↑1&→");
		buttonF1Right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The upper row sends cursor code 6 + n for buttons n = 1 to 5 (7 to 11), and the
				// lower row sends 11 + n (12 to 16), so button 3 sends 9 in the upper row and 14
				// in the lower.
				mNetUsbControl.cursor(7);
			}
		});
		buttons5.addView(buttonF1Right);

		Button buttonF2Right = new Button(this);
		buttonF2Right.setText("↑2&→");
		buttonF2Right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mNetUsbControl.cursor(8);
			}
		});
		buttons5.addView(buttonF2Right);

		Button buttonF3Right = new Button(this);
		buttonF3Right.setText("↑3&→");
		buttonF3Right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mNetUsbControl.cursor(9);
			}
		});
		buttons5.addView(buttonF3Right);

		Button buttonF4Right = new Button(this);
		buttonF4Right.setText("↑4&→");
		buttonF4Right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mNetUsbControl.cursor(10);
			}
		});
		buttons5.addView(buttonF4Right);

		Button buttonF5Right = new Button(this);
		buttonF5Right.setText("↑5&→");
		buttonF5Right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mNetUsbControl.cursor(11);
			}
		});
		buttons5.addView(buttonF5Right);

		LinearLayout buttons6 = new LinearLayout(this);
		mControlLayout.addView(buttons6);

		Button buttonF1Left = new Button(this);
		buttonF1Left.setText("↓1&→");
		buttonF1Left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mNetUsbControl.cursor(12);
			}
		});
		buttons6.addView(buttonF1Left);

		Button buttonF2Left = new Button(this);
		buttonF2Left.setText("↓2&→");
		buttonF2Left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mNetUsbControl.cursor(13);
			}
		});
		buttons6.addView(buttonF2Left);

		Button buttonF3Left = new Button(this);
		buttonF3Left.setText("↓3&→");
		buttonF3Left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mNetUsbControl.cursor(14);
			}
		});
		buttons6.addView(buttonF3Left);

		Button buttonF4Left = new Button(this);
		buttonF4Left.setText("↓4&→");
		buttonF4Left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mNetUsbControl.cursor(15);
			}
		});
		buttons6.addView(buttonF4Left);

		Button buttonF5Left = new Button(this);
		buttonF5Left.setText("↓5&→");
		buttonF5Left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mNetUsbControl.cursor(16);
			}
		});
		buttons6.addView(buttonF5Left);

		LinearLayout buttons7 = new LinearLayout(this);
		mControlLayout.addView(buttons7);

		TextView page = new TextView(this);
		page.setText("ページ");
		buttons7.addView(page);

		Button buttonPageUp = new Button(this);
		buttonPageUp.setText("Page↑");
		buttonPageUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mNetUsbControl.page(0);
			}
		});
		buttons7.addView(buttonPageUp);

		Button buttonPageDown = new Button(this);
		buttonPageDown.setText("Page↓");
		buttonPageDown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mNetUsbControl.page(1);
			}
		});
		buttons7.addView(buttonPageDown);

		LinearLayout buttons8 = new LinearLayout(this);
		mControlLayout.addView(buttons8);

		TextView home = new TextView(this);
		home.setText("ホーム");
		buttons7.addView(home);

		Button buttonHome = new Button(this);
		buttonHome.setText("home");
		buttonHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mNetUsbControl.home();
			}
		});
		buttons7.addView(buttonHome);

		LinearLayout buttons9 = new LinearLayout(this);
		mControlLayout.addView(buttons9);

		TextView favorites = new TextView(this);
		favorites.setText("favorites");
		buttons9.addView(favorites);

		Button buttonFavorites = new Button(this);
		buttonFavorites.setText("favorites");
		buttonFavorites.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mNetUsbControl.favorites();
			}
		});
		buttons9.addView(buttonFavorites);

		LinearLayout buttons10 = new LinearLayout(this);
		mControlLayout.addView(buttons10);

		TextView search = new TextView(this);
		search.setText("Search by Character");
		buttons10.addView(search);

		// Single-line box limited to one character by LengthFilter(1), which keeps only as much of
		// typed or pasted text as fits.
		EditText editText = new EditText(this);
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editText.setLines(1);
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
		// Any editor action sends the current text, including an empty string when nothing was
		// typed; actionId and event are not checked. Returning false leaves the action to the
		// view's default handling.
		editText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				String inputWord = view.getText().toString();
				mNetUsbControl.searchByCharacter(inputWord);
				return false;
			}
		});
		buttons10.addView(editText);
	}

	/**
	 * Builds the content player panel. The intended flow is getServerList to pick mServerInfo,
	 * setServer to apply it, then a browse or search that fills the provider so onListChanged can
	 * pick mContentInfo, then setContent, play and the other setters. Reads such as getContent
	 * return values directly, while list and status results arrive through
	 * onContentPlayerLsitener.
	 */
	private void createContentPlayerButtons() {
		TextView label1 = new TextView(this);
		label1.setText("取得");
		label1.setTextSize(20);
		label1.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(label1);
		LinearLayout buttons1 = new LinearLayout(this);
		mControlLayout.addView(buttons1);

		TextView status = new TextView(this);
		status.setText("サーバリスト");
		buttons1.addView(status);

		Button button1 = new Button(this);
		button1.setText("getServerList");
		button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logs UDN, name and the three search abilities of each server. A server whose UDN
				// equals the fixed identifier, ignoring case, becomes mServerInfo, and a later
				// match replaces an earlier one. A null list is logged as an error.
				ServerInfo[] servers = mContentPlayerControl.getServerList();
				if (servers == null) {
					Log.e(TAG, "ServerList is null");
				} else {
					for (int i = 0; i < servers.length; i++) {
						Log.d(TAG, "udn : " + servers[i].getUdn() + ", name : " + servers[i].getFriendlyName());
						Log.d(TAG, "isSearchableByAlbum : " + servers[i].isSearchableByAlbum() + ", isSearchableByArtist : " + servers[i].isSearchableByArtist() + ", isSearchableByTitle : " + servers[i].isSearchableByTitle());
						if (servers[i].getUdn().equalsIgnoreCase("uuid:6e57a1df-989d-4cf4-85d2-6324f0920da0")) {
							mServerInfo = servers[i];
						}
					}
				}
			}
		});
		buttons1.addView(button1);

		LinearLayout buttons2 = new LinearLayout(this);
		mControlLayout.addView(buttons2);

		TextView content = new TextView(this);
		content.setText("コンテンツリスト");
		buttons2.addView(content);

		LinearLayout buttons3 = new LinearLayout(this);
		mControlLayout.addView(buttons3);

		Button button3 = new Button(this);
		button3.setText("startGetContentList");
		button3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Browse mode: clearing mIsSearch makes onListChanged read the browse URI. The
				// root is fixed at 4 and the second argument is *.
				mIsSearch = false;
				mRoot = "4";
				mContentPlayerControl.startGetContentList(mRoot, "*");
			}
		});
		buttons3.addView(button3);

		Button button4 = new Button(this);
		button4.setText("stopGetContentList");
		button4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mContentPlayerControl.stopGetContentList();
			}
		});
		buttons3.addView(button4);

		LinearLayout buttons4 = new LinearLayout(this);
		mControlLayout.addView(buttons4);

		TextView search = new TextView(this);
		search.setText("コンテンツ検索");
		buttons4.addView(search);

		LinearLayout buttons5 = new LinearLayout(this);
		mControlLayout.addView(buttons5);

		Button button5 = new Button(this);
		button5.setText("startSearchContents");
		button5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mRoot = "4";
				mSearchKey = "a";
				mIsSearch = true;
				// The search table is cleared once before the chain starts, and the later steps do
				// not clear it again. The artist step then begins the chain that onListChanged
				// carries through album, song, photo and video.
				getContentResolver().delete(ServerContentProvider.SEARCH_CONTENT_URI, null, null);
				testSearchArtist();
			}
		});
		buttons5.addView(button5);

		Button button6 = new Button(this);
		button6.setText("stopSearchContent");
		button6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mContentPlayerControl.stopSearchContentList();
			}
		});
		buttons5.addView(button6);

		LinearLayout buttons6 = new LinearLayout(this);
		mControlLayout.addView(buttons6);

		TextView getStatus = new TextView(this);
		getStatus.setText("ステータス");
		buttons6.addView(getStatus);

		Button button7 = new Button(this);
		button7.setText("requestContentPlayerStatus");
		button7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mContentPlayerControl.requestContentPlayerStatus();
			}
		});
		buttons6.addView(button7);

		LinearLayout buttons7 = new LinearLayout(this);
		mControlLayout.addView(buttons7);

		TextView getContent = new TextView(this);
		getContent.setText("コンテンツ");
		buttons7.addView(getContent);

		Button button8 = new Button(this);
		button8.setText("getContent");
		button8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// getContent returns directly. Null is logged as an error, and otherwise nine
				// fields are printed over seven lines.
				ContentInfo content = mContentPlayerControl.getContent();
				if (content == null) {
					Log.e(TAG, "content is null");
				} else {
					Log.d(TAG, "object id : " + content.getObjectId());
					Log.d(TAG, "    title : " + content.getTitle());
					Log.d(TAG, "    album : " + content.getAlbumName());
					Log.d(TAG, "    artist : " + content.getArtistName());
					Log.d(TAG, "    total time : " + content.getTotalTime() + ", track number : " + content.getTrackNumber());
					Log.d(TAG, "    artwork uri : " + content.getArtworkUri());
					Log.d(TAG, "    isContainer : " + content.isContainer() + ", type : " + content.getType());
				}
			}
		});
		buttons7.addView(button8);

		TextView label2 = new TextView(this);
		label2.setText("設定");
		label2.setTextSize(20);
		label2.setBackgroundColor(Color.DKGRAY);
		mControlLayout.addView(label2);
		LinearLayout buttons8 = new LinearLayout(this);
		mControlLayout.addView(buttons8);

		TextView sever = new TextView(this);
		sever.setText("サーバ");
		buttons8.addView(sever);

		Button button9 = new Button(this);
		button9.setText("setServer");
		button9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing until a getServerList call has matched the fixed UDN.
				if (mServerInfo != null) {
					Log.d(TAG, "setServer call");
					mContentPlayerControl.setServer(mServerInfo);
				}
			}
		});
		buttons8.addView(button9);

		TextView content_set = new TextView(this);
		content_set.setText("コンテンツ");
		buttons8.addView(content_set);

		Button button10 = new Button(this);
		button10.setText("setContent");
		button10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(TAG, "setContent call");
				// Needs an earlier browse or search in which onListChanged found a non-container
				// row. Only that row's object id is sent.
				if (mContentInfo != null) {
					mContentPlayerControl.setContent(mContentInfo.getObjectId());
				}
			}
		});
		buttons8.addView(button10);

		LinearLayout buttons9 = new LinearLayout(this);
		mControlLayout.addView(buttons9);

		TextView paly = new TextView(this);
		paly.setText("再生");
		buttons9.addView(paly);

		Button button11 = new Button(this);
		button11.setText("play");
		button11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mContentPlayerControl.play();
			}
		});
		buttons9.addView(button11);

		TextView playPause = new TextView(this);
		playPause.setText("一時停止");
		buttons9.addView(playPause);

		Button button12 = new Button(this);
		button12.setText("pause");
		button12.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mContentPlayerControl.pause();
			}
		});
		buttons9.addView(button12);

		TextView playStop = new TextView(this);
		playStop.setText("停止");
		buttons9.addView(playStop);

		Button button13 = new Button(this);
		button13.setText("stop");
		button13.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mContentPlayerControl.stop();
			}
		});
		buttons9.addView(button13);

		LinearLayout buttons10 = new LinearLayout(this);
		mControlLayout.addView(buttons10);

		TextView playSeek = new TextView(this);
		playSeek.setText("シーク");
		buttons10.addView(playSeek);

		Button button14 = new Button(this);
		button14.setText("seek (5seconds)");
		button14.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// seek takes an integer target, and the button labels read it as seconds, 5 and
				// 60.
				mContentPlayerControl.seek(5);
			}
		});
		buttons10.addView(button14);

		Button button15 = new Button(this);
		button15.setText("seek (60seconds)");
		button15.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mContentPlayerControl.seek(60);
			}
		});
		buttons10.addView(button15);

		LinearLayout buttons11 = new LinearLayout(this);
		mControlLayout.addView(buttons11);

		TextView playVolume = new TextView(this);
		playVolume.setText("Volume");
		buttons11.addView(playVolume);

		Button button16 = new Button(this);
		button16.setText("-60.0");
		button16.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Volume is passed as a negative float, -60.0 or -20.0 here.
				mContentPlayerControl.setVolume(-60.0f);
			}
		});
		buttons11.addView(button16);

		Button button17 = new Button(this);
		button17.setText("-20.0");
		button17.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mContentPlayerControl.setVolume(-20.0f);
			}
		});
		buttons11.addView(button17);

		LinearLayout buttons12 = new LinearLayout(this);
		mControlLayout.addView(buttons12);

		TextView playMute = new TextView(this);
		playMute.setText("Mute");
		buttons12.addView(playMute);

		Button button18 = new Button(this);
		button18.setText("ON");
		button18.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mContentPlayerControl.setMute(true);
			}
		});
		buttons12.addView(button18);

		Button button19 = new Button(this);
		button19.setText("OFF");
		button19.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mContentPlayerControl.setMute(false);
			}
		});
		buttons12.addView(button19);
	}

	/**
	 * First step of the search chain. It marks block 1, so the next true list change starts the
	 * album step, then searches under mRoot with filter * for mSearchKey in category array {1}.
	 */
	private void testSearchArtist() {
		Log.d(TAG, "********** ARTIST ********");
		mSearchBlock = 1;
		mContentPlayerControl.startSearchContentList(mRoot, "*", mSearchKey, new int[]{1});
	}

	/**
	 * Second step: marks block 2 so the next list change starts the song search, and uses category
	 * array {2}.
	 */
	private void testSearchAlbum() {
		Log.d(TAG, "********** ALBUM ********");
		mSearchBlock = 2;
		mContentPlayerControl.startSearchContentList(mRoot, "*", mSearchKey, new int[]{2});
	}

	/**
	 * Third step: marks block 3 so the next list change starts the photo search, and uses category
	 * array {3}.
	 */
	private void testSearchMusic() {
		Log.d(TAG, "********** SONG ********");
		mSearchBlock = 3;
		mContentPlayerControl.startSearchContentList(mRoot, "*", mSearchKey, new int[]{3});
	}

	/**
	 * Fourth step: marks block 4 so the next list change starts the video search, and uses
	 * category array {4}.
	 */
	private void testSearchPhoto() {
		Log.d(TAG, "********** PHOTO ********");
		mSearchBlock = 4;
		mContentPlayerControl.startSearchContentList(mRoot, "*", mSearchKey, new int[]{4});
	}

	/**
	 * Last step: stores 0 before it starts, so the list change it produces matches no branch in
	 * onListChanged and the chain ends. It uses category array {5}.
	 */
	private void testSearchVideo() {
		Log.d(TAG, "********** VIDEO ********");
		mSearchBlock = 0;
		mContentPlayerControl.startSearchContentList(mRoot, "*", mSearchKey, new int[]{5});
	}

	/**
	 * Builds the fixed layout, creates the manager with onCommonListener and wires the spinner.
	 * Nothing is bound here; onResume binds, and a panel appears only after the bind is reported
	 * or the spinner changes while bound.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		mLayout = new LinearLayout(this);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(mLayout);

		// The manager reports bind and unbind through onCommonListener, which is what sets
		// mServiceAvailabled.
		mManagerCommon = new DlnaManagerCommon(getApplicationContext(), onCommonListener);

		Spinner spinner = new Spinner(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// MATCH_PARENT width and WRAP_CONTENT height keep the spinner full width above the scroll
		// area.
		mLayout.addView(spinner, params);
		ScrollView view = new ScrollView(this);
		mLayout.addView(view);
		mControlLayout = new LinearLayout(this);
		mControlLayout.setOrientation(LinearLayout.VERTICAL);
		// A ScrollView holds a single child, so every panel row goes into mControlLayout rather
		// than into the ScrollView itself.
		view.addView(mControlLayout);

		// The adapter shows mControls in order, so spinner position i is mControls[i], the same
		// string changeControlView matches.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mControls);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The pick is stored even when not bound, so onBindService can build it later.
				// While bound the panel switches at once.
				String item = (String) ((Spinner) parent).getSelectedItem();
				Log.d(TAG, "selected control : " + item);
				mSelectedControl = item;
				if (mServiceAvailabled) {
					changeControlView(item);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Binds each time the activity comes to the front. The matching unbind is in onPause, and the
	 * panel returns through onBindService.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		mManagerCommon.bindService();
	}

	@Override
	public void onPause() {
		Log.d(TAG, "onPause");
		// Controls are released before unbinding, so none stays attached to a service that is
		// going away. The view for the selected control is rebuilt once the service binds again
		// after onResume.
		unInitControl();
		mControlLayout.removeAllViews();
		mManagerCommon.unbindService();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
	}

	/**
	 * Asks the manager to bind again when this instance receives a configuration change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mManagerCommon.bindService();
	}

	/**
	 * Calls unInit on every control field that is set and then nulls it, so calling it with none
	 * live, or twice in a row, does nothing more. changeControlView and onPause both depend on it
	 * to leave no control attached. mManagerCommon is not touched.
	 */
	private void unInitControl() {
		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}
		if (mCdControl != null) {
			mCdControl.unInit();
			mCdControl = null;
		}
		if (mCdrControl != null) {
			mCdrControl.unInit();
			mCdrControl = null;
		}
		if (mBdControl != null) {
			mBdControl.unInit();
			mBdControl = null;
		}
		if (mTunerControl != null) {
			mTunerControl.unInit();
			mTunerControl = null;
		}
		if (mTunerXmControl != null) {
			mTunerXmControl.unInit();
			mTunerXmControl = null;
		}
		if (mTunerHdRadioControl != null) {
			mTunerHdRadioControl.unInit();
			mTunerHdRadioControl = null;
		}
		if (mTunerSiriusControl != null) {
			mTunerSiriusControl.unInit();
			mTunerSiriusControl = null;
		}
		if (mDockControl != null) {
			mDockControl.unInit();
			mDockControl = null;
		}
		if (mNetUsbControl != null) {
			mNetUsbControl.unInit();
			mNetUsbControl = null;
		}
		if (mContentPlayerControl != null) {
			mContentPlayerControl.unInit();
			mContentPlayerControl = null;
		}
		if (mToneControl != null) {
			mToneControl.unInit();
			mToneControl = null;
		}
	}
}
