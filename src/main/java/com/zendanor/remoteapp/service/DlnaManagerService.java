/*
 * Runs the Android service that hosts the native renderer-control layer and exposes it to app code
 * through a same-process binder. onCreate starts two HandlerThreads: an event thread, whose looper
 * EventHandler and every feature manager share, and a higher-priority timer thread. It then starts
 * the native layer, a delayed BonjourSearch and the local contents server, and onDestroy stops
 * them again. Each add*Listener method lazily builds one feature manager, virtual when no renderer
 * is selected or its model type is negative and real otherwise, and setRenderer swaps existing
 * managers to match a newly selected renderer. Renderer presence notifications are queued to
 * EventHandler, which updates the cached renderer list and reports connection, loss or timeout to
 * DlnaManagerCommon. Most remaining methods delegate straight to the current manager and expect
 * add*Listener or setRenderer to have created it first.
 */
package com.zendanor.remoteapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.dlnacontrol.CommonDlnaLayout;
import com.zendanor.remoteapp.dlnacontrol.ControlMediaServer;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.status.AlarmStatus;
import com.zendanor.remoteapp.service.status.AudioFilterStatus;
import com.zendanor.remoteapp.service.status.AudioStatus;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.BalanceStatus;
import com.zendanor.remoteapp.service.status.BassSyncStatus;
import com.zendanor.remoteapp.service.status.BluetoothStatus;
import com.zendanor.remoteapp.service.status.ChannelLevel;
import com.zendanor.remoteapp.service.status.CmdParams;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.DialogEnhancerStatus;
import com.zendanor.remoteapp.service.status.DialogLevel;
import com.zendanor.remoteapp.service.status.EcoStatus;
import com.zendanor.remoteapp.service.status.EqOtherFuncStatus;
import com.zendanor.remoteapp.service.status.EqSettingStatus;
import com.zendanor.remoteapp.service.status.FavoriteStatus;
import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.HideSourcesStatus;
import com.zendanor.remoteapp.service.status.InputSelectStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkAirplayStatus;
import com.zendanor.remoteapp.service.status.NetworkInformation;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.PictureMode;
import com.zendanor.remoteapp.service.status.SetupLockStatus;
import com.zendanor.remoteapp.service.status.SlideShowStatus;
import com.zendanor.remoteapp.service.status.SlideshowIntervalStatus;
import com.zendanor.remoteapp.service.status.SourceListStatus;
import com.zendanor.remoteapp.service.status.SourceRenameStatus;
import com.zendanor.remoteapp.service.status.SpeakerABStatus;
import com.zendanor.remoteapp.service.status.SpeakerPresetStatus;
import com.zendanor.remoteapp.service.status.StatusInfoStatus;
import com.zendanor.remoteapp.service.status.SubwooferLevel;
import com.zendanor.remoteapp.service.status.SubwooferListener;
import com.zendanor.remoteapp.service.status.SubwooferStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;
import com.zendanor.remoteapp.service.status.ToneControlSysHiFi;
import com.zendanor.remoteapp.service.status.ToneControlType2;
import com.zendanor.remoteapp.service.status.ToneStatus;
import com.zendanor.remoteapp.service.status.VideoSelectStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.AppPreferences;
import com.zendanor.remoteapp.settings.DemoRenderer;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.setup.CanNotFindAVR;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.vtuner.ControlvTuner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Stack;

/**
 * The class of DlnaManagerService uses to IPC 
 * between application and DlnaManager. 
 */
public class DlnaManagerService extends Service {
	/**
	 * Attribute key that matches the literal bonjour() filters on; MANUFACTURER holds the same
	 * value as the literal the filter requires for that key.
	 */
	private static final String ATTR_MANUF = "manufacturer";
	/**
	 * Ten seconds, the same delay bonjour() passes to postDelayed before it creates the AIRPLAY
	 * search.
	 */
	private static final long BONJOUR_DELAY = 10000;
	/**
	 * 31 seconds, the delay startConnectionTimeoutCount uses before TimerHandler handles what 1,
	 * the value CONNECTION_TIMEOUT_NOTIFY holds.
	 */
	private static final long CONNECTION_TIMEOUT = 31000L;
	private static final int CONNECTION_TIMEOUT_NOTIFY = 1;
	/**
	 * Message codes 3 and 4, which EventHandler maps to pauseImpr and resumeImpr; pause() delays
	 * code 3 by DLNASERVICE_PAUSE_INTERVAL, 1.5 seconds, while resume() sends code 4 at once.
	 */
	private static final int DLNASERVICE_PAUSE = 3;
	private static final int DLNASERVICE_PAUSE_INTERVAL = 1500;
	private static final int DLNASERVICE_RESUME = 4;
	/**
	 * Milliseconds handed to LocalContentsServer.stop by stopLocalContentsServer during onDestroy.
	 */
	private static final long LOCAL_CONTENTS_SERVER_SHUTDOWN_WAIT = 50L;
	private static final String MANUFACTURER = "Sound United";
	/**
	 * Result codes of JNI_reloadRendererDetail as reloadRendererDetail reads them: -2 and -1 are
	 * errors, 0 means nothing changed, and 1 means the detail changed, the only value that leads
	 * to a reparse of the selected renderer.
	 */
	public static final int RELOAD_RENDERERDETAIL_ERROR_NG = -2;
	public static final int RELOAD_RENDERERDETAIL_ERROR_NODMR = -1;
	public static final int RELOAD_RENDERERDETAIL_OK_CHNAGED = 1;
	public static final int RELOAD_RENDERERDETAIL_OK_MIN = 0;
	public static final int RELOAD_RENDERERDETAIL_OK_NOCHNAGED = 0;
	/**
	 * Message code 2, which onRendererNotify posts and EventHandler unpacks into a RendererNotify
	 * before calling onRendererNotifyImpl.
	 */
	private static final int RENDERER_NOTIFY = 2;
	private static final int RENDERER_NOTIFY_FALSE = 1;
	private static final int RENDERER_NOTIFY_TRUE = 0;
	public static final int SPOTIFY_ACC_ENTER_ERROR = -1;
	public static final int SPOTIFY_ACC_ENTER_RESULT_DISABLE = 0;
	public static final int SPOTIFY_ACC_ENTER_RESULT_ENABLE = 1;
	public static final int SPOTIFY_ACC_ENTER_RESULT_ERROR = 2;
	/**
	 * 160 seconds, the delay startStanbyTimeoutCount uses before TimerHandler handles what 2, the
	 * value STANDBY_TIMEOUT_NOTIFY holds.
	 */
	private static final long STANDBY_TIMEOUT = 160000L;
	private static final int STANDBY_TIMEOUT_NOTIFY = 2;
	private static final long[] RELOAD_RENDERERDETAIL_RETRY_INTERVAL = {250L, 250L, 250L, 250L};

	/**
	 * Static, so a discovery search outlives a single service instance; bonjour() builds
	 * searchAirplay only while it is null, and bonjourOff stops and clears both fields.
	 */
	private static BonjourSearch searchAirplay;
	private static BonjourSearch searchSpotify;

	/**
	 * Static forwarder that hands key and state to CanNotFindAVR unchanged, so it can be called
	 * without a service instance at hand.
	 */
	public static void uploadLogCallback(String key,int state) {
		CanNotFindAVR.uploadLogCallback(key, state);
	}

	/**
	 * Logs the device name, then records it through DMFAHandler as the label of a discovery-status
	 * event with a value of zero.
	 */
	public void onUploadDiscoveryStatus(String deviceName) {
		LogUtil.d("onUploadDiscoveryStatus" + deviceName);
		DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_Player_Discovery_Status_code, "status", deviceName, 0);
	}

	/** 
	 * Binder given to clients 
	 */
	private final IBinder mBinder = new DlnaManagerBinder();

	/**
	 * This class, which is instantiated by onBind method, 
	 * is returned to the client that has called onBind method.
	 */
	public class DlnaManagerBinder extends Binder {
		/**
		 * Returns instance of DlnaManagerService.
		 * This instance is returned to the client 
		 * for user to get an instance of DlnaManagerService. 
		 */
		public DlnaManagerService getService() {
			// Returns the enclosing service object itself, so a client has to run in the same
			// process and cast the IBinder from onBind to DlnaManagerBinder to reach it.
			LogUtil.IN();

			return DlnaManagerService.this;
		}
	}



	/**
	 * Callback target for renderer notifications and timeouts; it stays null until
	 * setDlnaManagerCommon runs, and EventHandler, TimerHandler, menuOffCursor and isAVReciver all
	 * call into it.
	 */
	private DlnaManagerCommon mDlnaManagerCommon = null;
	/**
	 * Looper of the background event thread; every manager is constructed on it, and EventHandler
	 * handles its messages there one at a time.
	 */
	private Looper mServiceLooper;
	/**
	 * Queues pause, resume, renderer-notify and disconnect-timeout messages onto the event thread;
	 * onCreate creates it before anything can post to it.
	 */
	private EventHandler mEventHandler = null;
	/**
	 * Handler on its own thread that receives the delayed connection and standby timeout messages,
	 * so a backlog on the event thread does not hold them up.
	 */
	private TimerHandler mTimerHandler = null;
	private Looper mTimerLooper;

	// Managers for each function
	private AbsAudioManagerImpl mAbsAudioManagerImpl;
	/**
	 * Feature managers, each null until its add*Listener method or setRenderer builds it; both
	 * create and replace them under AbsManagerImpl.mRendererLock. A null renderer or a negative
	 * model type selects the *VirtualImpl class and anything else the real class, except for the
	 * direct command manager, which is always DirectCommandManagerImpl.
	 */
	private AbsAudysseyManagerImpl mAbsAudysseyManagerImpl;
	private AbsBalanceManagerImpl mAbsBalanceManagerImpl;
	private AbsBassSyncManagerImpl mAbsBassSyncManagerImpl;
	private AbsBdManagerImpl mAbsBdManagerImpl;
	private AbsBluetoothTransmitterManagerImpl mAbsBluetoothTransmitterManager;
	private AbsCdManagerImpl mAbsCdManagerImpl;
	private AbsCdRManagerImpl mAbsCdRManagerImpl;
	private AbsChannelLevelManagerImpl mAbsChannelLevelManagerImpl;
	private AbsContentPlayerManagerImpl mAbsContentPlayerManagerImpl;
	private AbsDialogEnhancerManagerImpl mAbsDialogEnhancerManagerImpl;
	private AbsDialogLevelManagerImpl mAbsDialogLevelManagerImpl;
	private AbsDirectCommandManagerImpl mAbsDirectCommandManagerImpl;
	private AbsDockManagerImpl mAbsDockManagerImpl;
	private AbsEcoModeManagerImpl mAbsEcoModeManagerImpl;
	private AbsFirmwareUpdateManagerImpl mAbsFirmwareUpdateManagerImpl;
	private AbsGeneralManagerImpl mAbsGeneralManagerImpl;
	private AbsGraphicEqManagerImpl mAbsGraphicEqManagerImpl;
	private AbsHdmiSetupManagerImpl mAbsHdmiSetupManagerImpl;
	private AbsHideSourcesManagerImpl mAbsHideSourcesManagerImpl;
	private AbsHomeImpl mAbsHomeImpl;
	private AbsInputSetupManagerImpl mAbsInputSetupManagerImpl;
	private AbsNetUsbManagerImpl mAbsNetUsbManagerImpl;
	private AbsNetworkAirPlayManagerImpl mAbsNetworkAirPlayManagerImpl;
	private AbsNetworkInfoManagerImpl mAbsNetworkInfoManagerImpl;
	private AbsPictureModeManagerImpl mAbsPictureModeManagerImpl;
	private AbsSetupLockManagerImpl mAbsSetupLockManagerImpl;
	private AbsSetupManagerImpl mAbsSetupManagerImpl;
	private AbsSlideShowManagerImpl mAbsSlideShowManagerImpl;
	private AbsSlideshowIntervalManagerImpl mAbsSlideshowIntervalManagerImpl;
	private AbsSpeakerABManagerImpl mAbsSpeakerABManagerImpl;
	private AbsSpeakerPresetManagerImpl mAbsSpeakerPresetManagerImpl;
	private AbsSubwooferLevelManagerImpl mAbsSubwooferLevelManagerImpl;
	private AbsSubwooferManagerImpl mAbsSubwooferManagerImpl;
	private AbsSurroundParameterManagerImpl mAbsSurroundParameterManagerImpl;
	private AbsToneControlSysHiFiManagerImpl mAbsToneControlSysHiFiManagerImpl;
	private AbsToneControlType2ManagerImpl mAbsToneControlType2ManagerImpl;
	private AbsToneManagerImpl mAbsToneManagerImpl;
	private AbsTunerManagerImpl mAbsTunerManagerImpl;
	private AbsVideoSelectManagerImpl mAbsVideoSelectManagerImpl;

	/**
	 * Obtained as a singleton in startLocalContentsServer and passed to each content player
	 * manager's constructor, so the player and onDestroy's shutdown use one instance.
	 */
	private LocalContentsServer mLocalContentsServer;
	/**
	 * Stored by setSourceRenameListener and handed back by getSourceRenameListener; nothing in
	 * this service calls the listener itself.
	 */
	private SourceRenameListener mSourceRenameListener;

	/**
	 * Renderer currently under control, or null when none is selected; null or a negative model
	 * type makes the managers virtual. setRenderer writes it under AbsManagerImpl.mRendererLock.
	 */
	private RendererInfo mRendererInfo = null;

	/**
	 * True from the moment a renderer is selected or reannounces itself until a disconnect timeout
	 * or a null selection; while it is false, losing the selected renderer does not start the
	 * 10-second disconnect timeout.
	 */
	private volatile boolean mIsConnectingRenderer = false;

	/**
	 * -1 until callFavorite records an index, which it does only while a demo renderer (negative
	 * model type) is selected.
	 */
	private int mCalledFavoriteIndex = -1;
	/**
	 * Function name last stored by setNetUsbFunction; for demo renderers it is also applied to
	 * each zone that currently shows a NetUsb source.
	 */
	private String mNetUsbFunction = null;

	// renderer information
	private List<RendererInfo> mRendererInfos = null;
	/**
	 * Guards mRendererInfos, both when the list object is replaced and while it is iterated.
	 * onRendererNotifyImpl takes it inside AbsManagerImpl.mRendererLock, so code that needs both
	 * has to take them in that same order.
	 */
	private Object mRendererInfosLock = new Object();

	/**
	 * Static and empty until onCreate sets it to a logs folder under the files directory; it can
	 * be read without a service instance.
	 */
	public static String cacheFileLocation = "";
	/**
	 * Static copy of Settings.Secure.ANDROID_ID, filled in by onCreate.
	 */
	public static String deviceID = "";

	public static String ipAddress = "0.0.0.0";
	public static String subnetMask = "0.0.0.0";


	/**
	 * Registers a speaker-preset listener and creates the manager on first use under
	 * AbsManagerImpl.mRendererLock. With a renderer selected, an existing manager is reused; a
	 * missing one becomes SpeakerPresetVirtualImpl for a negative model type (for example -1) and
	 * SpeakerPresetManagerImpl otherwise (for example 3). With no renderer, every call builds a
	 * fresh virtual manager and drops the previous instance. Only a new instance gets the service
	 * and the current renderer, and it gets them before the listener is added. setRenderer never
	 * revisits this manager, so it keeps its class until this method runs again with no renderer.
	 */
	public void addSpeakerPresetListener(SpeakerPresetListener listener) {
		synchronized (AbsManagerImpl.mRendererLock) {
			LogUtil.IN();
			
			boolean fNewAllocation = false;
			
			// Set speaker preset manager to update RendererInfo, when RendererInfo is changed
			if (mRendererInfo != null) {
				if (mAbsSpeakerPresetManagerImpl == null) {
					if (mRendererInfo.getModelType() < 0) {
						mAbsSpeakerPresetManagerImpl = new SpeakerPresetVirtualImpl(mServiceLooper);
					} else {
						mAbsSpeakerPresetManagerImpl = new SpeakerPresetManagerImpl(mServiceLooper);
					}
					fNewAllocation = true;
				}
			} else {
				mAbsSpeakerPresetManagerImpl = new SpeakerPresetVirtualImpl(mServiceLooper);
				fNewAllocation = true;
			}
			if (fNewAllocation) {
				mAbsSpeakerPresetManagerImpl.setDlnaManagerService(this);
				mAbsSpeakerPresetManagerImpl.setRenderer(mRendererInfo);
			}
			mAbsSpeakerPresetManagerImpl.addListener(listener);
		}
	}
	/**
	 * Dereferences the manager without a null check, so addSpeakerPresetListener has to run first;
	 * the same holds for the end, get, request and set calls below.
	 */
	public void startSpeakerPresetStateMonitoring() {
 		mAbsSpeakerPresetManagerImpl.startStateMonitoring();
	}

	public void endSpeakerPresetStateMonitoring() {
 	   mAbsSpeakerPresetManagerImpl.endStateMonitoring();
	}
	/**
	 * Null-checked, so it can run before any add; it only detaches the listener and keeps the
	 * manager for later reuse.
	 */
	public void removeSpeakerPresetListener(SpeakerPresetListener listener) {
		LogUtil.IN();
		if (null != mAbsSpeakerPresetManagerImpl) {
			mAbsSpeakerPresetManagerImpl.removeListener(listener);
		}
	}

	/**
	 * Swaps the argument order, because the manager takes the refresh flag first and the category
	 * filter second.
	 */
	public SpeakerPresetStatus getSpeakerPreset(List<String> categoryFilterList, boolean refresh) {
		return mAbsSpeakerPresetManagerImpl.getSpeakerPreset(refresh, categoryFilterList);
	}

	/**
	 * Passes refresh and the filter in the same order the manager takes them.
	 */
	public void requestSpeakerPreset(boolean refresh, List<String> categoryFilterList) {
		mAbsSpeakerPresetManagerImpl.requestSpeakerPreset(refresh, categoryFilterList);
	}
	public void setSpeakerPreset(ParamStatus status) {
		mAbsSpeakerPresetManagerImpl.setSpeakerPreset(status);
	}

	/**
	 * Builds both handler threads before anything that could post to mEventHandler or
	 * mTimerHandler. It then works out the log folder and device ID, pushes the network details
	 * and stored user name into the native layer, starts that layer with this service as its
	 * argument, schedules discovery, and starts the local contents server last.
	 */
	@Override
	public void onCreate() {
		LogUtil.IN();
		// The event thread runs at background priority; EventHandler's constructor reads
		// mServiceLooper, so the looper has to be stored before the handler is built.
		HandlerThread serviceHandlerThread = new HandlerThread("DlnaManagerService(Event)", Process.THREAD_PRIORITY_BACKGROUND);
		serviceHandlerThread.start();
		mServiceLooper = serviceHandlerThread.getLooper();
		mEventHandler = new EventHandler();

		// The timer thread runs at urgent-display priority, above the event thread, so timeout
		// messages are not queued behind event work.
		HandlerThread timerHandlerThread = new HandlerThread("DlnaManagerService(Timer)", Process.THREAD_PRIORITY_URGENT_DISPLAY);
		timerHandlerThread.start();
		mTimerLooper = timerHandlerThread.getLooper();
		mTimerHandler = new TimerHandler(mTimerLooper);

		// getExternalFilesDir can return null when external storage is unavailable, so the
		// internal files directory is used instead.
		File logBaseDir = getApplicationContext().getExternalFilesDir(null);
		if (logBaseDir == null) {
			logBaseDir = getApplicationContext().getFilesDir();
		}
		// Example: a files directory of /x/files yields /x/files/logs; only the path string is
		// built here.
		cacheFileLocation =  logBaseDir.getAbsolutePath() +	File.separator + "logs";
		deviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

		NetworkInfoUpdateIntentService.startAction(this);
		JNI_setIpaddressInfo("wlan0", ipAddress, subnetMask);

		// A failure while reading or sending the stored user name is swallowed so startup still
		// reaches JNI_start; the preference is read twice, once for the log line.
		try {
			LogUtil.d("test success username" + AppPreferences.getHeosUsername(this.getApplicationContext()));
			JNI_setHeosUsername(AppPreferences.getHeosUsername(this.getApplicationContext()));
		} catch (Exception ex) {
		}

		// Starts the native layer with this service object as its argument; the renderer list and
		// the local server are set up after it returns.
		JNI_start(this);
		bonjour(this);
		// Starting from an empty, non-null list means getRendererList serves only entries added by
		// later notifications and skips its own native fetch.
		synchronized (mRendererInfosLock) {
			mRendererInfos = new ArrayList<>();
		}
		startLocalContentsServer(this);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start command queues a resume, which cancels any pause still waiting out its
		// 1.5-second delay, and then moves the service to the foreground.
		LogUtil.IN();
		this.resume();

		// API 26 and later need a notification channel, built in startMyOwnForeground with
		// notification id 2; older releases use a bare Notification with id 1.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startMyOwnForeground();
			LogUtil.d("start my foreground service.... >26");
		}else{
			startForeground(1, new Notification());
			LogUtil.d("start my foreground service.... <26");
		}
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate and then onStartCommand again.
		return Service.START_STICKY;
	}


	public static void stopAction(final Context context) {
		// Static, so any component can stop the service with just a Context; the service is
		// destroyed once no client is still bound to it.
		context.stopService(new Intent(context, DlnaManagerService.class));
	}

	@RequiresApi(Build.VERSION_CODES.O)
	private void startMyOwnForeground() {
		// Creates or updates the channel on every call; Android keeps one channel per id, so
		// repeated start commands add nothing. IMPORTANCE_NONE with private lockscreen visibility
		// keeps the required foreground notification unobtrusive.
		NotificationChannel chan = null;
		String NOTIFICATION_CHANNEL_ID = "com.zendanor.remoteapp";
		String channelName = "Remote App Background Service";
		NotificationManager manager;

		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		int importance = NotificationManager.IMPORTANCE_NONE;

		chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
		chan.setLightColor(Color.BLUE);
		chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
		manager.createNotificationChannel(chan);

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
		Notification notification = notificationBuilder.setOngoing(true)
				.setSmallIcon(R.drawable.icon_avr)
				.setContentTitle("App is running in background help")
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setCategory(Notification.CATEGORY_SERVICE)
				.build();
		// Uses the same id on every call, so a repeated start replaces the ongoing notification
		// instead of adding another.
		startForeground(2, notification);
	}

	@Override
	public void onDestroy() {
		LogUtil.IN();
		// Finishes the content player first, before the local contents server it was constructed
		// with and the native layer are stopped.
		if (null != mAbsContentPlayerManagerImpl) {
			mAbsContentPlayerManagerImpl.finishManager();
		}
		
		stopLocalContentsServer();

		JNI_stop();
		bonjourOff();
		DemoRenderer.unInit();
		// Both loopers are quit last; quitting discards messages still pending there, including a
		// scheduled pause or timeout.
		mServiceLooper.quit();
		mTimerLooper.quit();

		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.IN();
		// Every client receives the same binder instance.
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Runs when the last client unbinds. It schedules the delayed native pause unless the
		// content player reports playback; returning true makes Android call onRebind rather than
		// onBind when a client binds again.
		LogUtil.IN();		
		// Pause DLNA service since no one will be using it anymore
		if( !isDMCPlaying(true) )
			pause();
		return true;
	}

	public void resume() {
		LogUtil.IN();
		// Drops any pending pause and any queued resume before sending one resume at once.
		// Example: pause() at 0 ms followed by resume() at 1000 ms leaves only the resume, so
		// JNI_pause never runs for that pause.
		mEventHandler.removeMessages(DLNASERVICE_PAUSE);
		mEventHandler.removeMessages(DLNASERVICE_RESUME);
		Message msg = mEventHandler.obtainMessage(DLNASERVICE_RESUME);
		mEventHandler.sendMessage(msg);
	}

	private void resumeImpr(){
		// Runs on the event thread when message 4 arrives.
		JNI_resume();
	}

	public void pause() {
		LogUtil.IN();

		// Debounced: each call replaces the pending pause, so JNI_pause runs 1.5 seconds after the
		// last call. Example: calls at 0 ms and 1000 ms give one pause at 2500 ms. A resume
		// already queued stays in place.
		mEventHandler.removeMessages(DLNASERVICE_PAUSE);
		Message msg = mEventHandler.obtainMessage(DLNASERVICE_PAUSE);
		mEventHandler.sendMessageDelayed(msg, DLNASERVICE_PAUSE_INTERVAL);
	}

	private void pauseImpr() {
		// Runs on the event thread when message 3 arrives.
		JNI_pause();
	}

	/**
	 * Starts the local contents server.
	 * 
	 * @param context The context.
	 */
	protected void startLocalContentsServer(Context context) {

		// The server object is obtained even when there is no local address, but it is then left
		// unstarted.
		mLocalContentsServer = LocalContentsServer.getInstance(context);

		String[] addresses = LocalContentsServer.findLocalAddresses();
		if (addresses.length <= 0) {
			LogUtil.w("There is no IP address");
		} else {
			boolean isLocalContentsServiceStarted = false;
			short port;
			// Try ports 8080 to 8090 until the server starts
			for (port = 8080;
					port <= 8090 && !isLocalContentsServiceStarted;
					port++) {
				// Only the first address from findLocalAddresses is tried, and the loop stops at
				// the first port on which start returns true.
				isLocalContentsServiceStarted =
						mLocalContentsServer.start(addresses[0], port);
			}
			// After a success the for-update still runs once, so port is one past the port that
			// started, and the decrement corrects that. Example: 8080 fails and 8081 starts, so
			// the loop leaves port at 8082 and 8081 is logged. If all eleven ports fail, 8091
			// becomes 8090 and the log says failed.
			port--;
			LogUtil.d("start LocalContentsServer " + addresses[0] + ":" + port + ": "
					+ (isLocalContentsServiceStarted ? "succeeded" : "failed"));
		}
	}

	/**
	 * Stops the local contents server.
	 */
	protected void stopLocalContentsServer() {
		LogUtil.IN();
		// Null-checked, so it does nothing if the server was never obtained; stop receives the 50
		// ms shutdown wait.
		if (mLocalContentsServer != null) {
			mLocalContentsServer.stop(LOCAL_CONTENTS_SERVER_SHUTDOWN_WAIT);
		}
		LogUtil.OUT();
	}

	void setDlnaManagerCommon(DlnaManagerCommon common) {
		// Stores the callback target; until this runs, the handlers' calls to mDlnaManagerCommon
		// have no object to reach.
		this.mDlnaManagerCommon = common;
	}

	void stopAutoPlaying() {
		if(null != mAbsContentPlayerManagerImpl) {
			// Does nothing while the content player manager has not been created; the flags are
			// the same ones setRenderer passes when it keeps the existing player.
			mAbsContentPlayerManagerImpl.stopAutoPlaying(true, false, false);
		}
	}

	void setCalledFavoriteIndex(int favoriteIndex) {
		this.mCalledFavoriteIndex = favoriteIndex;
	}

	int getCalledFavoriteIndex() {
		// Returns -1 until callFavorite has recorded an index for a demo renderer.
		return this.mCalledFavoriteIndex;
	}

	String getNetUsbFunction(){
		return mNetUsbFunction;
	}

	void setNetUsbFunction(String function){
		// Stores the function in every case. Only with a virtual home manager and a demo renderer
		// (negative model type) does it walk zones 1 through getZoneCount and switch each zone
		// whose selected function resolves to a NetUsbInfo shortcut. Example: with two zones, zone
		// 1 on a NetUsb source and zone 2 on another kind, only zone 1 changes.
		mNetUsbFunction = function;
		if(mAbsHomeImpl != null && mAbsHomeImpl instanceof HomeVirtualImpl && mRendererInfo != null && mRendererInfo.getModelType() < 0){
			// For demorenderer
			int zoneCount = mRendererInfo.getZoneCount();
			for (int i = 1; i <= zoneCount; i++) {
				// Each zone's cached status is read with false; getShortcutByFunctionName looks
				// the current function up in shortcut category 4, and only a NetUsbInfo result
				// counts.
				ZoneStatus status = ((HomeVirtualImpl)mAbsHomeImpl).getZoneStatus(i, false);
				if (mRendererInfo.getShortcutByFunctionName(i, 4, status.getSelectedFunction()) instanceof NetUsbInfo) {
					mAbsHomeImpl.setInputFunction(i, mNetUsbFunction);
				}
			}
		}
	}

	//Home manager

	void addHomeListener(HomeListener listener) {
		// Same creation rule as addSpeakerPresetListener, except that both home classes also take
		// this service in their constructor. setRenderer also creates the home manager when it is
		// missing and corrects its class.
		synchronized (AbsManagerImpl.mRendererLock) {
			LogUtil.IN();

			boolean fNewAllocation = false;
			if (mRendererInfo != null) {
				if (mAbsHomeImpl == null) {
					if (mRendererInfo.getModelType() < 0) {
						mAbsHomeImpl = new HomeVirtualImpl(mServiceLooper, this);
					} else {
						mAbsHomeImpl = new HomeManagerImpl(mServiceLooper, this);
					}
					fNewAllocation = true;
				}
			} else {
				mAbsHomeImpl = new HomeVirtualImpl(mServiceLooper, this);
				fNewAllocation = true;
			}
			if (fNewAllocation) {
				mAbsHomeImpl.setDlnaManagerService(this);
				mAbsHomeImpl.setRenderer(mRendererInfo);
			}
			mAbsHomeImpl.addListener(listener);
		}
	}

	void addHomeSubListener(HomeSubListener subListener) {
		// No null check and no lazy creation, so the home manager has to exist already from
		// addHomeListener or setRenderer.
		mAbsHomeImpl.addSubListener(subListener);
	}

	void removeHomeListener(HomeListener listener) {
		LogUtil.IN();
		// Null-checked; the home manager is kept after the listener is removed.
		if (null != mAbsHomeImpl) {
			mAbsHomeImpl.removeListener(listener);
		}

	}

	void removeHomeSubListener(HomeSubListener subListener) {
		LogUtil.IN();
		if (null != mAbsHomeImpl) {
			mAbsHomeImpl.removeSubListener(subListener);
		}

	}

	//NetUSB

	void addNetUsbListener(NetUsbListener listener) {
		// Follows the home rule, except that only NetUsbVirtualImpl takes the service in its
		// constructor; NetUsbManagerImpl receives it only through setDlnaManagerService.
		// setRenderer also creates this manager when it is absent and calls init on the real one
		// each time a real renderer is selected.
		synchronized (AbsManagerImpl.mRendererLock) {
			LogUtil.IN();

			boolean fNewAllocation = false;
			
			// Set net usb manager to update RendererInfo, when RendererInfo is changed
			if (mRendererInfo != null) {
				if (mAbsNetUsbManagerImpl == null) {
					if (mRendererInfo.getModelType() < 0) {
						mAbsNetUsbManagerImpl = new NetUsbVirtualImpl(mServiceLooper, this);
					} else {
						mAbsNetUsbManagerImpl = new NetUsbManagerImpl(mServiceLooper);
					}
					fNewAllocation = true;
				}
			} else {
				mAbsNetUsbManagerImpl = new NetUsbVirtualImpl(mServiceLooper, this);
				fNewAllocation = true;
			}
			if (fNewAllocation) {
				mAbsNetUsbManagerImpl.setDlnaManagerService(this);
				mAbsNetUsbManagerImpl.setRenderer(mRendererInfo);
			}
			mAbsNetUsbManagerImpl.addListener(listener);
		}
	}

	void removeNetUsbListener(NetUsbListener listener) {
		LogUtil.IN();
		if (null != mAbsNetUsbManagerImpl) {
			// Null-checked; the NetUsb manager stays for reuse.
			mAbsNetUsbManagerImpl.removeListener(listener);
		}
	}

	//Bd

	void addBdListener(BdListener listener) {
		// Bd manager: created lazily as for speaker presets, with BdVirtualImpl or BdManagerImpl;
		// unlike the speaker-preset manager, setRenderer keeps this one in step with later
		// selections once it exists.
		synchronized (AbsManagerImpl.mRendererLock) {
			LogUtil.IN();

			boolean fNewAllocation = false;
			
			// Set bd manager to update RendererInfo, when RendererInfo is changed
			if (mRendererInfo != null) {
				if (mAbsBdManagerImpl == null) {
					if (mRendererInfo.getModelType() < 0) {
						mAbsBdManagerImpl = new BdVirtualImpl(mServiceLooper);
					} else {
						mAbsBdManagerImpl = new BdManagerImpl(mServiceLooper);
					}
					fNewAllocation = true;
				}
			} else {
				mAbsBdManagerImpl = new BdVirtualImpl(mServiceLooper);
				fNewAllocation = true;
			}
			if (fNewAllocation) {
				mAbsBdManagerImpl.setDlnaManagerService(this);
				mAbsBdManagerImpl.setRenderer(mRendererInfo);
			}
			mAbsBdManagerImpl.addListener(listener);
		}
	}

	void removeBdListener(BdListener listener) {
		LogUtil.IN();
		if (null != mAbsBdManagerImpl) {
			mAbsBdManagerImpl.removeListener(listener);
		}
	}

	//CD

	void addCdListener(CdListener listener) {
		// Cd manager: if this runs before any renderer is selected, a CdVirtualImpl with a null
		// renderer is built; setRenderer later swaps it for CdManagerImpl when a renderer with
		// model type 0 or above is chosen.
		synchronized (AbsManagerImpl.mRendererLock) {
			LogUtil.IN();

			boolean fNewAllocation = false;
			
			// Set cd manager to update RendererInfo, when RendererInfo is changed
			if (mRendererInfo != null) {
				if (mAbsCdManagerImpl == null) {
					if (mRendererInfo.getModelType() < 0) {
						mAbsCdManagerImpl = new CdVirtualImpl(mServiceLooper);
					} else {
						mAbsCdManagerImpl = new CdManagerImpl(mServiceLooper);
					}
					fNewAllocation = true;
				}
			} else {
				mAbsCdManagerImpl = new CdVirtualImpl(mServiceLooper);
				fNewAllocation = true;
			}

			if (fNewAllocation) {
				mAbsCdManagerImpl.setDlnaManagerService(this);
				mAbsCdManagerImpl.setRenderer(mRendererInfo);
			}

			mAbsCdManagerImpl.addListener(listener);
		}
	}

	void removeCdListener(CdListener listener) {
		LogUtil.IN();

		if (null != mAbsCdManagerImpl) {
			mAbsCdManagerImpl.removeListener(listener);
		}
	}
	

    void addCdRListener(CdRListener mCdRListener) {
        // Uses a setRenderer flag instead of fNewAllocation but the same rule; with no renderer
        // selected, two successive calls each build a CdRVirtualImpl and the field keeps only the
        // second.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean setRenderer = false;
            if (mRendererInfo != null) {
                if (mAbsCdRManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsCdRManagerImpl = new CdRVirtualImpl(mServiceLooper);
                    }else {
                        mAbsCdRManagerImpl = new CdRManagerImpl(mServiceLooper);
                    }
                    setRenderer = true;
                }
            } else {
                mAbsCdRManagerImpl = new CdRVirtualImpl(mServiceLooper);
                setRenderer = true;
            }
            if (setRenderer) {
                mAbsCdRManagerImpl.setDlnaManagerService(this);
                mAbsCdRManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsCdRManagerImpl.addListener(mCdRListener);
        }
    }

    void removeCdRListener(CdRListener mCdRListener) {
        LogUtil.IN();
        if (mAbsCdRManagerImpl != null) {
            mAbsCdRManagerImpl.removeListener(mCdRListener);
        }
    }

    void addToneListener(ToneListener mToneListener) {
        // Tone manager: the renderer check and the creation both happen under mRendererLock, so
        // setRenderer cannot switch the renderer between the model-type test and the assignment.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean setRenderer = false;
            if (mRendererInfo != null) {
                if (mAbsToneManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsToneManagerImpl = new ToneVirtualImpl(mServiceLooper);
                    }else {
                        mAbsToneManagerImpl = new ToneManagerImpl(mServiceLooper);
                    }
                    setRenderer = true;
                }
            } else {
                mAbsToneManagerImpl = new ToneVirtualImpl(mServiceLooper);
                setRenderer = true;
            }
            if (setRenderer) {
                mAbsToneManagerImpl.setDlnaManagerService(this);
                mAbsToneManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsToneManagerImpl.addListener(mToneListener);
        }
    }

    void removeToneListener(ToneListener mToneListener) {
        LogUtil.IN();
        if (mAbsToneManagerImpl != null) {
            mAbsToneManagerImpl.removeListener(mToneListener);
        }
    }

    void addSlideshowIntervalListener(SlideshowIntervalListener mSlideshowIntervalListener) {
        // Example: with a renderer of model type 2 and no manager yet, a
        // SlideshowIntervalManagerImpl is built and receives the service and that renderer before
        // the listener is added.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean setRenderer = false;
            if (mRendererInfo != null) {
                if (mAbsSlideshowIntervalManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsSlideshowIntervalManagerImpl = new SlideshowIntervalVirtualImpl(mServiceLooper);
                    }else {
                        mAbsSlideshowIntervalManagerImpl = new SlideshowIntervalManagerImpl(mServiceLooper);
                    }
                    setRenderer = true;
                }
            } else {
                mAbsSlideshowIntervalManagerImpl = new SlideshowIntervalVirtualImpl(mServiceLooper);
                setRenderer = true;
            }
            if (setRenderer) {
                mAbsSlideshowIntervalManagerImpl.setDlnaManagerService(this);
                mAbsSlideshowIntervalManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsSlideshowIntervalManagerImpl.addListener(mSlideshowIntervalListener);
        }
    }

    void removeSlideshowIntervalListener(SlideshowIntervalListener mSlideshowIntervalListener) {
        LogUtil.IN();
        if (mAbsSlideshowIntervalManagerImpl != null) {
            mAbsSlideshowIntervalManagerImpl.removeListener(mSlideshowIntervalListener);
        }
    }

    void addGraphicEqListener(GraphicEqListener mGraphicEqListener) {
        // Graphic EQ manager: an existing instance is reused while a renderer is selected even if
        // its class no longer matches that renderer; setRenderer is what corrects the class.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean setRenderer = false;
            if (mRendererInfo != null) {
                if (mAbsGraphicEqManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsGraphicEqManagerImpl = new GraphicEqVirtualImpl(mServiceLooper);
                    }else {
                        mAbsGraphicEqManagerImpl = new GraphicEqManagerImpl(mServiceLooper);
                    }
                    setRenderer = true;
                }
            } else {
                mAbsGraphicEqManagerImpl = new GraphicEqVirtualImpl(mServiceLooper);
                setRenderer = true;
            }
            if (setRenderer) {
                mAbsGraphicEqManagerImpl.setDlnaManagerService(this);
                mAbsGraphicEqManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsGraphicEqManagerImpl.addListener(mGraphicEqListener);
        }
    }

    void removeGraphicEqListener(GraphicEqListener mGraphicEqListener) {
        LogUtil.IN();
        if (mAbsGraphicEqManagerImpl != null) {
            mAbsGraphicEqManagerImpl.removeListener(mGraphicEqListener);
        }
    }

    void addFirmwareUpdateListener(FirmwareUpdateListener mFirmwareUpdateListener) {
        // Firmware update manager: requestUpdateInfo copes with it being absent, but the other
        // firmware calls further down need this method to have run.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean setRenderer = false;
            if (mRendererInfo != null) {
                if (mAbsFirmwareUpdateManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsFirmwareUpdateManagerImpl = new FirmwareUpdateVirtualImpl(mServiceLooper);
                    }else {
                        mAbsFirmwareUpdateManagerImpl = new FirmwareUpdateManagerImpl(mServiceLooper);
                    }
                    setRenderer = true;
                }
            } else {
                mAbsFirmwareUpdateManagerImpl = new FirmwareUpdateVirtualImpl(mServiceLooper);
                setRenderer = true;
            }
            if (setRenderer) {
                mAbsFirmwareUpdateManagerImpl.setDlnaManagerService(this);
                mAbsFirmwareUpdateManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsFirmwareUpdateManagerImpl.addListener(mFirmwareUpdateListener);
        }
    }

    void removeFirmwareUpdateListener(FirmwareUpdateListener mFirmwareUpdateListener) {
        LogUtil.IN();
        if (mAbsFirmwareUpdateManagerImpl != null) {
            mAbsFirmwareUpdateManagerImpl.removeListener(mFirmwareUpdateListener);
        }
    }

    void addHdmiSetupListener(HdmiSetupListener mHdmiSetupListener) {
        // HDMI setup manager: the get* accessors return null while it is absent, whereas the
        // request* and set* calls need it created here first.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean setRenderer = false;
            if (mRendererInfo != null) {
                if (mAbsHdmiSetupManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsHdmiSetupManagerImpl = new HdmiSetupVirtualImpl(mServiceLooper);
                    }else {
                        mAbsHdmiSetupManagerImpl = new HdmiSetupManagerImpl(mServiceLooper);
                    }
                    setRenderer = true;
                }
            } else {
                mAbsHdmiSetupManagerImpl = new HdmiSetupVirtualImpl(mServiceLooper);
                setRenderer = true;
            }
            if (setRenderer) {
                mAbsHdmiSetupManagerImpl.setDlnaManagerService(this);
                mAbsHdmiSetupManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsHdmiSetupManagerImpl.addListener(mHdmiSetupListener);
        }
    }

    void removeHdmiSetupListener(HdmiSetupListener mHdmiSetupListener) {
        LogUtil.IN();
        if (mAbsHdmiSetupManagerImpl != null) {
            mAbsHdmiSetupManagerImpl.removeListener(mHdmiSetupListener);
        }
    }

    void addSpeakerABListener(SpeakerABListener mSpeakerABListener) {
        // Speaker A/B manager, same rule; setRenderer rebuilds it as SpeakerABVirtualImpl whenever
        // the renderer becomes null.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean setRenderer = false;
            if (mRendererInfo != null) {
                if (mAbsSpeakerABManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsSpeakerABManagerImpl = new SpeakerABVirtualImpl(mServiceLooper);
                    }else {
                        mAbsSpeakerABManagerImpl = new SpeakerABManagerImpl(mServiceLooper);
                    }
                    setRenderer = true;
                }
            } else {
                mAbsSpeakerABManagerImpl = new SpeakerABVirtualImpl(mServiceLooper);
                setRenderer = true;
            }
            if (setRenderer) {
                mAbsSpeakerABManagerImpl.setDlnaManagerService(this);
                mAbsSpeakerABManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsSpeakerABManagerImpl.addListener(mSpeakerABListener);
        }
    }

    void removeSpeakerABListener(SpeakerABListener mSpeakerABListener) {
        LogUtil.IN();
        if (mAbsSpeakerABManagerImpl != null) {
            mAbsSpeakerABManagerImpl.removeListener(mSpeakerABListener);
        }
    }

    void addDialogLevelListener(DialogLevelListener mDialogLevelListener) {
        // Dialog level manager: a new one is wired to the service and renderer before addListener,
        // so it already has the renderer when the listener is attached.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean setRenderer = false;
            if (mRendererInfo != null) {
                if (mAbsDialogLevelManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsDialogLevelManagerImpl = new DialogLevelVirtualImpl(mServiceLooper);
                    }else {
                        mAbsDialogLevelManagerImpl = new DialogLevelManagerImpl(mServiceLooper);
                    }
                    setRenderer = true;
                }
            } else {
                mAbsDialogLevelManagerImpl = new DialogLevelVirtualImpl(mServiceLooper);
                setRenderer = true;
            }
            if (setRenderer) {
                mAbsDialogLevelManagerImpl.setDlnaManagerService(this);
                mAbsDialogLevelManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsDialogLevelManagerImpl.addListener(mDialogLevelListener);
        }
    }

    void removeDialogLevelListener(DialogLevelListener mDialogLevelListener) {
        LogUtil.IN();
        if (mAbsDialogLevelManagerImpl != null) {
            mAbsDialogLevelManagerImpl.removeListener(mDialogLevelListener);
        }
    }

    void addSubwooferLevelListener(SubwooferLevelListener mSubwooferLevelListener) {
        // Subwoofer level manager, kept in mSubwooferLevelManagerImpl and separate from the
        // subwoofer manager that addNetworkSubwooferListener builds.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean setRenderer = false;
            if (mRendererInfo != null) {
                if (mAbsSubwooferLevelManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsSubwooferLevelManagerImpl = new SubwooferLevelVirtualImpl(mServiceLooper);
                    }else {
                        mAbsSubwooferLevelManagerImpl = new SubwooferLevelManagerImpl(mServiceLooper);
                    }
                    setRenderer = true;
                }
            } else {
                mAbsSubwooferLevelManagerImpl = new SubwooferLevelVirtualImpl(mServiceLooper);
                setRenderer = true;
            }
            if (setRenderer) {
                mAbsSubwooferLevelManagerImpl.setDlnaManagerService(this);
                mAbsSubwooferLevelManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsSubwooferLevelManagerImpl.addListener(mSubwooferLevelListener);
        }
    }

    void removeSubwooferLevelListener(SubwooferLevelListener mSubwooferLevelListener) {
        LogUtil.IN();
        if (mAbsSubwooferLevelManagerImpl != null) {
            mAbsSubwooferLevelManagerImpl.removeListener(mSubwooferLevelListener);
        }
    }

    public void startSetupMonitoring() {
        // The setup manager is created only by addSetupListener; setRenderer updates it but does
        // not create it, so both monitoring calls need that add to have run.
        mAbsSetupManagerImpl.startStateMonitoring();
    }

    public void endSetupMonitoring() {
        mAbsSetupManagerImpl.endStateMonitoring();
    }

    void addToneControlType2Listener(ToneControlType2Listener mToneControlType2Listener) {
        // Example: a renderer of model type -1 gives ToneControlType2VirtualImpl and one of type 5
        // gives ToneControlType2ManagerImpl, each built only when the field is still null.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean setRenderer = false;
            if (mRendererInfo != null) {
                if (mAbsToneControlType2ManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsToneControlType2ManagerImpl = new ToneControlType2VirtualImpl(mServiceLooper);
                    }else {
                        mAbsToneControlType2ManagerImpl = new ToneControlType2ManagerImpl(mServiceLooper);
                    }
                    setRenderer = true;
                }
            } else {
                mAbsToneControlType2ManagerImpl = new ToneControlType2VirtualImpl(mServiceLooper);
                setRenderer = true;
            }
            if (setRenderer) {
                mAbsToneControlType2ManagerImpl.setDlnaManagerService(this);
                mAbsToneControlType2ManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsToneControlType2ManagerImpl.addListener(mToneControlType2Listener);
        }
    }

    void removeToneControlType2Listener(ToneControlType2Listener mToneControlType2Listener) {
        LogUtil.IN();
        if (mAbsToneControlType2ManagerImpl != null) {
            mAbsToneControlType2ManagerImpl.removeListener(mToneControlType2Listener);
        }
    }

    void addToneControlSysHiFiListener(ToneControlSysHiFiListener mToneControlSysHiFiListener) {
        // SysHiFi tone manager, with the same creation and reuse rule; setRenderer also keeps it
        // in step.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean setRenderer = false;
            if (mRendererInfo != null) {
                if (mAbsToneControlSysHiFiManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsToneControlSysHiFiManagerImpl = new ToneControlSysHiFiVirtualImpl(mServiceLooper);
                    }else {
                        mAbsToneControlSysHiFiManagerImpl = new ToneControlSysHiFiManagerImpl(mServiceLooper);
                    }
                    setRenderer = true;
                }
            } else {
                mAbsToneControlSysHiFiManagerImpl = new ToneControlSysHiFiVirtualImpl(mServiceLooper);
                setRenderer = true;
            }
            if (setRenderer) {
                mAbsToneControlSysHiFiManagerImpl.setDlnaManagerService(this);
                mAbsToneControlSysHiFiManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsToneControlSysHiFiManagerImpl.addListener(mToneControlSysHiFiListener);
        }
    }

    void removeToneControlSysHiFiListener(ToneControlSysHiFiListener mToneControlSysHiFiListener) {
        LogUtil.IN();
        if (mAbsToneControlSysHiFiManagerImpl != null) {
            mAbsToneControlSysHiFiManagerImpl.removeListener(mToneControlSysHiFiListener);
        }
    }

    void addChannelLevelListener(ChannelLevelListener mChannelLevelListener) {
        // Channel level manager: with no renderer each call replaces the instance, so an earlier
        // listener stays registered with the old object and not with the one the field now holds.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean setRenderer = false;
            if (mRendererInfo != null) {
                if (mAbsChannelLevelManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsChannelLevelManagerImpl = new ChannelLevelVirtualImpl(mServiceLooper);
                    }else {
                        mAbsChannelLevelManagerImpl = new ChannelLevelManagerImpl(mServiceLooper);
                    }
                    setRenderer = true;
                }
            } else {
                mAbsChannelLevelManagerImpl = new ChannelLevelVirtualImpl(mServiceLooper);
                setRenderer = true;
            }
            if (setRenderer) {
                mAbsChannelLevelManagerImpl.setDlnaManagerService(this);
                mAbsChannelLevelManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsChannelLevelManagerImpl.addListener(mChannelLevelListener);
        }
    }

    void removeChannelLevelListener(ChannelLevelListener mChannelLevelListener) {
        LogUtil.IN();
        if (mAbsChannelLevelManagerImpl != null) {
            mAbsChannelLevelManagerImpl.removeListener(mChannelLevelListener);
        }
    }

    void addNetworkInfoListener(NetworkInfoListener mNetworkInfoListener) {
        // Network info manager, same rule; its delegations below pass the parameter list and cache
        // flag in the order they receive them.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean setRenderer = false;
            if (mRendererInfo != null) {
                if (mAbsNetworkInfoManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsNetworkInfoManagerImpl = new NetworkInfoVirtualImpl(mServiceLooper);
                    }else {
                        mAbsNetworkInfoManagerImpl = new NetworkInfoManagerImpl(mServiceLooper);
                    }
                    setRenderer = true;
                }
            } else {
                mAbsNetworkInfoManagerImpl = new NetworkInfoVirtualImpl(mServiceLooper);
                setRenderer = true;
            }
            if (setRenderer) {
                mAbsNetworkInfoManagerImpl.setDlnaManagerService(this);
                mAbsNetworkInfoManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsNetworkInfoManagerImpl.addListener(mNetworkInfoListener);
        }
    }

    void removeNetworkInfoListener(NetworkInfoListener mNetworkInfoListener) {
        LogUtil.IN();
        if (mAbsNetworkInfoManagerImpl != null) {
            mAbsNetworkInfoManagerImpl.removeListener(mNetworkInfoListener);
        }
    }

    void addEcoModeListener(EcoModeListener mEcoModeListener) {
        // Eco mode manager, same rule; it also serves the all-monitoring pair
        // startEcoModeAllMonitoring and endEcoModeAllMonitoring.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean setRenderer = false;
            if (mRendererInfo != null) {
                if (mAbsEcoModeManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsEcoModeManagerImpl = new EcoModeVirtualImpl(mServiceLooper);
                    }else {
                        mAbsEcoModeManagerImpl = new EcoModeManagerImpl(mServiceLooper);
                    }
                    setRenderer = true;
                }
            } else {
                mAbsEcoModeManagerImpl = new EcoModeVirtualImpl(mServiceLooper);
                setRenderer = true;
            }
            if (setRenderer) {
                mAbsEcoModeManagerImpl.setDlnaManagerService(this);
                mAbsEcoModeManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsEcoModeManagerImpl.addListener(mEcoModeListener);
        }
    }

    void removeEcoModeListener(EcoModeListener mEcoModeListener) {
        LogUtil.IN();
        if (mAbsEcoModeManagerImpl != null) {
            mAbsEcoModeManagerImpl.removeListener(mEcoModeListener);
        }
    }

    void addSetupListener(SetupListener listener) {
        // Setup manager, created only here; compares the flag with true explicitly, which is
        // equivalent to the other methods' plain test.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN ();
            boolean createFlag = false;

            if(mRendererInfo != null){
                if (mAbsSetupManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsSetupManagerImpl = new SetupVirtualImpl(mServiceLooper);
                    } else {
                        mAbsSetupManagerImpl = new SetupManagerImpl(mServiceLooper);
                    }
                    createFlag = true;
                }
            }else {
                mAbsSetupManagerImpl = new SetupVirtualImpl(mServiceLooper);
                createFlag = true;
            }
            if(createFlag == true) {
                mAbsSetupManagerImpl.setDlnaManagerService(this);
                mAbsSetupManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsSetupManagerImpl.addListener(listener);
        }
    }

    void addVideoSelectListener(VideoSelectListener listener) {
        // Video select manager, same rule with VideoSelectVirtualImpl and VideoSelectManagerImpl.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean create = false;

            if (mRendererInfo != null) {
                if (mAbsVideoSelectManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsVideoSelectManagerImpl = new VideoSelectVirtualImpl(mServiceLooper);
                    } else {
                        mAbsVideoSelectManagerImpl = new VideoSelectManagerImpl(mServiceLooper);
                    }
                    create = true;
                }
            } else {
                mAbsVideoSelectManagerImpl = new VideoSelectVirtualImpl(mServiceLooper);
                create = true;
            }
            if (create) {
                mAbsVideoSelectManagerImpl.setDlnaManagerService(this);
                mAbsVideoSelectManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsVideoSelectManagerImpl.addListener(listener);
        }
    }

    void removeVideoSelectListener(VideoSelectListener listener) {
        LogUtil.IN();
        if (mAbsVideoSelectManagerImpl != null) {
            mAbsVideoSelectManagerImpl.removeListener(listener);
            //Do not destroy mAbsVideoSelectManagerImpl
        }
    }

    void addPictureModeListener(PictureModeListener listener) {
        // Picture mode manager, same rule; distinct from the picture-mode getters on the home
        // manager such as getPictureModeStatus.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean create = false;

            if (mRendererInfo != null) {
                if (mAbsPictureModeManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsPictureModeManagerImpl = new PictureModeVirtualImpl(mServiceLooper);
                    } else {
                        mAbsPictureModeManagerImpl = new PictureModeManagerImpl(mServiceLooper);
                    }
                    create = true;
                }
            } else {
                mAbsPictureModeManagerImpl = new PictureModeVirtualImpl(mServiceLooper);
                create = true;
            }
            if (create) {
                mAbsPictureModeManagerImpl.setDlnaManagerService(this);
                mAbsPictureModeManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsPictureModeManagerImpl.addListener(listener);
        }
    }

    void removePictureModeListener(PictureModeListener listener) {
        LogUtil.IN();
        if (mAbsPictureModeManagerImpl != null) {
            mAbsPictureModeManagerImpl.removeListener(listener);
            //Do not destroy mAbsPictureModeManagerImpl
        }
    }

    void addAudysseyListener(AudysseyListener listener) {
        // mAbsAudysseyManagerImpl follows the same rule; a demo renderer with model type -3 gives
        // the virtual class as well, since any negative type counts.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean create = false;

            if (mRendererInfo != null) {
                if (mAbsAudysseyManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsAudysseyManagerImpl = new AudysseyVirtualImpl(mServiceLooper);
                    } else {
                        mAbsAudysseyManagerImpl = new AudysseyManagerImpl(mServiceLooper);
                    }
                    create = true;
                }
            } else {
                mAbsAudysseyManagerImpl = new AudysseyVirtualImpl(mServiceLooper);
                create = true;
            }
            if (create) {
                mAbsAudysseyManagerImpl.setDlnaManagerService(this);
                mAbsAudysseyManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsAudysseyManagerImpl.addListener(listener);
        }
    }

    void removeAudysseyListener(AudysseyListener listener) {
        LogUtil.IN();
        if (mAbsAudysseyManagerImpl != null) {
            mAbsAudysseyManagerImpl.removeListener(listener);
            //Do not destroy mAbsAudysseyManagerImpl
        }
    }

    void addTunerListener(TunerListener listener) {
        // Tuner manager, same rule; startTunerStateMonitoring and every tuner call further down
        // dereference it without a null check.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean create = false;

            if (mRendererInfo != null) {
                if (mAbsTunerManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsTunerManagerImpl = new TunerVirtualImpl(mServiceLooper);
                    } else {
                        mAbsTunerManagerImpl = new TunerManagerImpl(mServiceLooper);
                    }
                    create = true;
                }
            } else {
                mAbsTunerManagerImpl = new TunerVirtualImpl(mServiceLooper);
                create = true;
            }
            if (create) {
                mAbsTunerManagerImpl.setDlnaManagerService(this);
                mAbsTunerManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsTunerManagerImpl.addListener(listener);
        }
    }

    void removeTunerListener(TunerListener listener) {
        LogUtil.IN();
        if (mAbsTunerManagerImpl != null) {
            mAbsTunerManagerImpl.removeListener(listener);
            //Do not destroy mAbsTunerManagerImpl
        }
    }

    void addDockListener(DockListener listener) {
        // Dock manager, same rule with DockVirtualImpl and DockManagerImpl.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean create = false;

            if (mRendererInfo != null) {
                if (mAbsDockManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsDockManagerImpl = new DockVirtualImpl(mServiceLooper);
                    } else {
                        mAbsDockManagerImpl = new DockManagerImpl(mServiceLooper);
                    }
                    create = true;
                }
            } else {
                mAbsDockManagerImpl = new DockVirtualImpl(mServiceLooper);
                create = true;
            }
            if (create) {
                mAbsDockManagerImpl.setDlnaManagerService(this);
                mAbsDockManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsDockManagerImpl.addListener(listener);
        }
    }

    void removeDockListener(DockListener listener) {
        LogUtil.IN();
        if (mAbsDockManagerImpl != null) {
            mAbsDockManagerImpl.removeListener(listener);
            //Do not destroy mAbsDockManagerImpl
        }
    }

    void addContentPlayerListener(ContentPlayerListener listener) {
        // Content player manager: besides the usual rule, a new instance sets SettingControl's
        // demo flag to match its class and initialises server content, then both history stacks
        // and both screen types (the true and false variants), before the service and renderer are
        // injected. setRenderer also creates this manager when it is missing.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean isVirtual = true;

            boolean create = false;

            if (mRendererInfo != null) {
                if (mAbsContentPlayerManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsContentPlayerManagerImpl = new ContentPlayerVirtualImpl(mServiceLooper, getApplicationContext(), mLocalContentsServer);
                        isVirtual = true;
                    } else {
                        mAbsContentPlayerManagerImpl = new ContentPlayerManagerImpl(mServiceLooper, getApplicationContext(), mLocalContentsServer);
                        isVirtual = false;
                    }
                    create = true;
                }
            } else {
                mAbsContentPlayerManagerImpl = new ContentPlayerVirtualImpl(mServiceLooper, getApplicationContext(), mLocalContentsServer);
                create = true;
                isVirtual = true;
            }
            if (create) {
                SettingControl
                        .getInstance(getApplicationContext()).setOnDemo(isVirtual);
                mAbsContentPlayerManagerImpl.initServerContent();
                mAbsContentPlayerManagerImpl.initContentPlayerHistroy(true);
                mAbsContentPlayerManagerImpl.initContentPlayerHistroy(false);
                mAbsContentPlayerManagerImpl.initContentPlayerScreenType(true);
                mAbsContentPlayerManagerImpl.initContentPlayerScreenType(false);
                mAbsContentPlayerManagerImpl.setDlnaManagerService(this);
                mAbsContentPlayerManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsContentPlayerManagerImpl.addListener(listener);
        }
    }

    void removeContentPlayerListener(ContentPlayerListener listener) {
        LogUtil.IN();
        if (mAbsContentPlayerManagerImpl != null) {
            mAbsContentPlayerManagerImpl.removeListener(listener);
            //Do not destroy mAbsContentPlayerManagerImpl
        }
    }

    void addDialogEnhancerListener(DialogEnhancerListener listener) {
        // Dialog enhancer manager, same rule; distinct from the home manager's
        // setDialogEnhancer(int), which is a separate path.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean create = false;

            if (mRendererInfo != null) {
                if (mAbsDialogEnhancerManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsDialogEnhancerManagerImpl = new DialogEnhancerVirtualImpl(mServiceLooper);
                    } else {
                        mAbsDialogEnhancerManagerImpl = new DialogEnhancerManagerImpl(mServiceLooper);
                    }
                    create = true;
                }
            } else {
                mAbsDialogEnhancerManagerImpl = new DialogEnhancerVirtualImpl(mServiceLooper);
                create = true;
            }
            if (create) {
                mAbsDialogEnhancerManagerImpl.setDlnaManagerService(this);
                mAbsDialogEnhancerManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsDialogEnhancerManagerImpl.addListener(listener);
        }
    }

    void removeDialogEnhancerListener(DialogEnhancerListener listener) {
        LogUtil.IN();
        if (mAbsDialogEnhancerManagerImpl != null) {
            mAbsDialogEnhancerManagerImpl.removeListener(listener);
            //Do not destroy mAbsDialogEnhancerManagerImpl
        }
    }

    void addSlideShowListener(SlideShowListener listener) {
        // Slide show manager, same rule; not to be confused with the slideshow interval manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean create = false;

            if (mRendererInfo != null) {
                if (mAbsSlideShowManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsSlideShowManagerImpl = new SlideShowVirtualImpl(mServiceLooper);
                    } else {
                        mAbsSlideShowManagerImpl = new SlideShowManagerImpl(mServiceLooper);
                    }
                    create = true;
                }
            } else {
                mAbsSlideShowManagerImpl = new SlideShowVirtualImpl(mServiceLooper);
                create = true;
            }
            if (create) {
                mAbsSlideShowManagerImpl.setDlnaManagerService(this);
                mAbsSlideShowManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsSlideShowManagerImpl.addListener(listener);
        }
    }

    void removeSlideShowListener(SlideShowListener listener) {
        LogUtil.IN();
        if (mAbsSlideShowManagerImpl != null) {
            mAbsSlideShowManagerImpl.removeListener(listener);
            //Do not destroy mAbsSlideShowManagerImpl
        }
    }

    void addAudioListener(AudioListener listener){
        // Audio manager, same rule; the getAudioStatusCmdId2 and getAudioStatusCmdId3 delegations
        // need it.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN ();
            boolean createFlag = false;

            if(mRendererInfo != null){
                if(mAbsAudioManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsAudioManagerImpl = new AudioVirtualImpl(mServiceLooper);
                    } else {
                        mAbsAudioManagerImpl = new AudioManagerImpl(mServiceLooper);
                    }
                    createFlag = true;
                }
            }else {
                mAbsAudioManagerImpl = new AudioVirtualImpl(mServiceLooper);
                createFlag = true;
            }
            if(createFlag == true) {
                mAbsAudioManagerImpl.setDlnaManagerService(this);
                mAbsAudioManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsAudioManagerImpl.addListener(listener);
        }
    }

    void removeAudioListener(AudioListener listener){
        LogUtil.IN();
        if(mAbsAudioManagerImpl != null){
            mAbsAudioManagerImpl.removeListener(listener);
            //Do not destroy mAbsAudioManagerImpl
        }
    }

    void addGeneralListener(GeneralListener listener){
        // General manager, same rule; the update*UserChanged methods further down need it to
        // exist.
        synchronized (AbsManagerImpl.mRendererLock){
            LogUtil.IN ();
            boolean createFlag = false;

            if(mRendererInfo != null){
                if (mAbsGeneralManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsGeneralManagerImpl = new GeneralVirtualImpl(mServiceLooper);
                    } else {
                        mAbsGeneralManagerImpl = new GeneralManagerImpl(mServiceLooper);
                    }
                    createFlag = true;
                }
            }else {
                mAbsGeneralManagerImpl = new GeneralVirtualImpl(mServiceLooper);
                createFlag = true;
            }
            if(createFlag == true) {
                mAbsGeneralManagerImpl.setDlnaManagerService(this);
                mAbsGeneralManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsGeneralManagerImpl.addListener(listener);
        }
    }

    void removeGeneralListener(GeneralListener listener){
        LogUtil.IN();
        if(mAbsGeneralManagerImpl != null){
            mAbsGeneralManagerImpl.removeListener(listener);
            //Do not destroy mAbsGeneralManagerImpl
        }
    }

    void addSurroundParameterListener(SurroundParameterListener listener) {
        // Surround parameter manager, same rule with SurroundParameterVirtualImpl and
        // SurroundParameterManagerImpl.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean createFlag = false;

            if (mRendererInfo != null) {
                if (mAbsSurroundParameterManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsSurroundParameterManagerImpl = new SurroundParameterVirtualImpl(mServiceLooper);
                    } else {
                        mAbsSurroundParameterManagerImpl = new SurroundParameterManagerImpl(mServiceLooper);
                    }
                    createFlag = true;
                }
            } else {
                mAbsSurroundParameterManagerImpl = new SurroundParameterVirtualImpl(mServiceLooper);
                createFlag = true;
            }
            if (createFlag == true) {
                mAbsSurroundParameterManagerImpl.setDlnaManagerService(this);
                mAbsSurroundParameterManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsSurroundParameterManagerImpl.addListener(listener);
        }
    }

    void removeSurroundParameterListener(SurroundParameterListener listener) {
        LogUtil.IN();
        if (mAbsSurroundParameterManagerImpl != null) {
            mAbsSurroundParameterManagerImpl.removeListener(listener);
            //Do not destroy mAbsSurroundParameterManagerImpl
        }
    }

    void addInputSelectListener(InputSelectListener listener) {
        LogUtil.IN();
        // Unlike the other add methods, a null listener is refused, and with no renderer selected
        // and no manager yet it logs and returns without registering anything. With no renderer
        // but an existing manager, that manager is reused rather than rebuilt as virtual.
        if (listener == null) {
            LogUtil.e("Error: given listener is null");
            return;
        }
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mAbsInputSetupManagerImpl == null) {

                if (mRendererInfo == null) {
                    LogUtil.e("Error: No renderer selected");
                    return;
                }

                if (mRendererInfo.getModelType() < 0) {
                    mAbsInputSetupManagerImpl = new InputSetupVirtualImpl(mServiceLooper);
                } else {
                    mAbsInputSetupManagerImpl = new InputSetupManagerImpl(mServiceLooper);
                }

                mAbsInputSetupManagerImpl.setDlnaManagerService(this);
                mAbsInputSetupManagerImpl.setRenderer(mRendererInfo);
            }
            if (mAbsInputSetupManagerImpl != null) {
                mAbsInputSetupManagerImpl.addListener(listener);
            }
        }
    }

    void removeInputSelectListener(InputSelectListener listener) {
        LogUtil.IN();
        if (mAbsInputSetupManagerImpl != null) {
            mAbsInputSetupManagerImpl.removeListener(listener);
            //Do not destroy mAbsInputSetupManagerImpl
        }
    }

    void addHideSourcesListener(HideSourcesListener listener) {
        // Same guards as addInputSelectListener: null listeners are refused, and the listener is
        // dropped when neither a manager nor a renderer exists.
        if (listener == null) {
            LogUtil.e("Error: given listener is null");
            return;
        }
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mAbsHideSourcesManagerImpl == null) {

                if (mRendererInfo == null) {
                    LogUtil.e("Error: No renderer selected");
                    return;
                }

                if (mRendererInfo.getModelType() < 0) {
                    mAbsHideSourcesManagerImpl = new HideSourcesVirtualImpl(mServiceLooper);
                } else {
                    mAbsHideSourcesManagerImpl = new HideSourcesManagerImpl(mServiceLooper);
                }

                mAbsHideSourcesManagerImpl.setDlnaManagerService(this);
                mAbsHideSourcesManagerImpl.setRenderer(mRendererInfo);
            }
            if (mAbsHideSourcesManagerImpl != null) {
                mAbsHideSourcesManagerImpl.addListener(listener);
            }
        }
    }

    void removeHideSourcesListener(HideSourcesListener listener) {
        LogUtil.IN();
        if (mAbsHideSourcesManagerImpl != null) {
            mAbsHideSourcesManagerImpl.removeListener(listener);
            //Do not destroy mAbsHideSourcesManagerImpl
        }
    }

    void addSetupLockListener(SetupLockListener listener){
        // Setup lock manager, same rule; setRenderer also keeps it in step.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN ();
            boolean createFlag = false;
            if(mRendererInfo != null){
                if (mAbsSetupLockManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0){
                        mAbsSetupLockManagerImpl = new SetupLockVirtualImpl(mServiceLooper);
                    } else {
                        mAbsSetupLockManagerImpl = new SetupLockManagerImpl(mServiceLooper);
                    }
                    createFlag = true;
                }
            }else {
                mAbsSetupLockManagerImpl= new SetupLockVirtualImpl(mServiceLooper);
                createFlag = true;
            }
            if(createFlag == true) {
                mAbsSetupLockManagerImpl.setDlnaManagerService(this);
                mAbsSetupLockManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsSetupLockManagerImpl.addListener(listener);
        }
    }

    void removeSetupLockListener(SetupLockListener listener) {
        LogUtil.IN();
        if (null != mAbsSetupLockManagerImpl) {
            mAbsSetupLockManagerImpl.removeListener(listener);
        }
    }

    void addNetworkAirPlayListener(AirPlayListener listener) {
        // setRenderer does not touch this manager, so it keeps the class and renderer it was
        // created with until this method runs with no renderer selected.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean initalized = false;
            if (null != mRendererInfo) {
                if (null == mAbsNetworkAirPlayManagerImpl) {
                    // Virtual I.D-set
                    if (0 > mRendererInfo.getModelType()) {
                        mAbsNetworkAirPlayManagerImpl = new NetworkAirPlayVirtualImpl(mServiceLooper);
                    } else {
                        // Legacy I.D-set
                        mAbsNetworkAirPlayManagerImpl = new NetworkAirplayManagerImpl(mServiceLooper);
                    }
                    initalized = true;
                }
            } else {
                mAbsNetworkAirPlayManagerImpl = new NetworkAirPlayVirtualImpl(mServiceLooper);
                initalized = true;
            }

            if (initalized) {
                mAbsNetworkAirPlayManagerImpl.setDlnaManagerService(this);
                mAbsNetworkAirPlayManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsNetworkAirPlayManagerImpl.addListener(listener);
        }
    }

    void addBluetoothListener(BluetoothTransmitterListener listener) {
        // Bluetooth transmitter manager, same rule; unlike the manager built in
        // addNetworkAirPlayListener, setRenderer keeps this one in step.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean initalized = false;
            if (null != mRendererInfo) {
                if (null == mAbsBluetoothTransmitterManager) {
                    // Virtual I.D-set
                    if (0 > mRendererInfo.getModelType()) {
                        mAbsBluetoothTransmitterManager = new BluetoothTransmitterVirtualImpl(
                                mServiceLooper);
                    } else {
                        // Legacy I.D-set
                        mAbsBluetoothTransmitterManager = new BluetoothTransmitterManagerImpl(
                                mServiceLooper);
                    }
                    initalized = true;
                }
            } else {
                mAbsBluetoothTransmitterManager = new BluetoothTransmitterVirtualImpl(mServiceLooper);
                initalized = true;
            }

            if (initalized) {
                mAbsBluetoothTransmitterManager.setDlnaManagerService(this);
                mAbsBluetoothTransmitterManager.setRenderer(mRendererInfo);
            }
            mAbsBluetoothTransmitterManager.addListener(listener);
        }
    }

    void addNetworkBalanceListener(BalanceListener listener) {
        // Balance manager: setRenderer leaves it alone too, so a renderer change reaches it only
        // through a call here with no renderer, which rebuilds it as virtual.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean initalized = false;
            if (null != mRendererInfo) {
                if (null == mAbsBalanceManagerImpl) {
                    // Virtual I.D-set
                    if (0 > mRendererInfo.getModelType()) {
                        mAbsBalanceManagerImpl = new BalanceVirtualImpl(mServiceLooper);
                    } else {
                        // Legacy I.D-set
                        mAbsBalanceManagerImpl = new BalanceManagerImpl(mServiceLooper);
                    }
                    initalized = true;
                }
            } else {
                mAbsBalanceManagerImpl = new BalanceVirtualImpl(mServiceLooper);
                initalized = true;
            }

            if (initalized) {
                mAbsBalanceManagerImpl.setDlnaManagerService(this);
                mAbsBalanceManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsBalanceManagerImpl.addListener(listener);
        }
    }

    /**
     * Null-checked; the manager is kept.
     */
    void removeNetworkAirPlayListener(AirPlayListener listener) {
        LogUtil.IN();
        if (null != mAbsNetworkAirPlayManagerImpl) {
            mAbsNetworkAirPlayManagerImpl.removeListener(listener);
        }
    }

    void removeBluetoothTransmitterListener(BluetoothTransmitterListener listener) {
        LogUtil.IN();
        if (null != mAbsBluetoothTransmitterManager) {
            mAbsBluetoothTransmitterManager.removeListener(listener);
        }
    }

    void addNetworkSubwooferListener(SubwooferListener listener) {
        // Subwoofer manager: as with balance, later selections do not reach it through
        // setRenderer. Example: created real for a renderer of model type 3, it stays real after a
        // switch to a demo renderer.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean initalized = false;
            if (null != mRendererInfo) {
                if (null == mAbsSubwooferManagerImpl) {
                    // Virtual I.D-set
                    if (0 > mRendererInfo.getModelType()) {
                        mAbsSubwooferManagerImpl = new SubwooferVirtualImpl(mServiceLooper);
                    } else {
                        // Legacy I.D-set
                        mAbsSubwooferManagerImpl = new SubwooferManagerImpl(mServiceLooper);
                    }
                    initalized = true;
                }
            } else {
                mAbsSubwooferManagerImpl = new SubwooferVirtualImpl(mServiceLooper);
                initalized = true;
            }

            if (initalized) {
                mAbsSubwooferManagerImpl.setDlnaManagerService(this);
                mAbsSubwooferManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsSubwooferManagerImpl.addListener(listener);
        }
    }

    void removeNetworkBalanceListener(BalanceListener listener) {
        LogUtil.IN();

        // Null-checked; this is a single statement without braces.
        if (null != mAbsBalanceManagerImpl)
            mAbsBalanceManagerImpl.removeListener(listener);
    }

    void removeNetworkSubwooferListener(SubwooferListener listener) {
        LogUtil.IN();
        if (null != mAbsSubwooferManagerImpl) {
            mAbsSubwooferManagerImpl.removeListener(listener);
        }
    }

    void addBassSyncListener(BassSyncListener listener) {
        // Bass sync manager, same rule; setRenderer keeps this one in step.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean initalized = false;
            if (null != mRendererInfo) {
                if (null == mAbsBassSyncManagerImpl) {
                    if (0 > mRendererInfo.getModelType()) {
                        // Virtual I.D-set
                        mAbsBassSyncManagerImpl = new BassSyncVirtualImpl(mServiceLooper);
                    } else {
                        // Legacy I.D-set
                        mAbsBassSyncManagerImpl = new BassSyncManagerImpl(mServiceLooper);
                    }
                    initalized = true;
                }
            } else {
                mAbsBassSyncManagerImpl = new BassSyncVirtualImpl(mServiceLooper);
                initalized = true;
            }

            if (initalized) {
                mAbsBassSyncManagerImpl.setDlnaManagerService(this);
                mAbsBassSyncManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsBassSyncManagerImpl.addListener(listener);
        }
    }

    void removeBassSyncListener(BassSyncListener listener) {
        LogUtil.IN();
        if (null != mAbsBassSyncManagerImpl) {
            mAbsBassSyncManagerImpl.removeListener(listener);
        }
    }

    RendererInfo[] getRendererList() {
        LogUtil.IN();
        // While the list is null it would be filled from JNI_getRendererList, but onCreate and
        // reloadRendererList leave it non-null, so normally the cached entries are returned.
        // toArray hands back a new array, so callers cannot change the cache through it.
        synchronized (mRendererInfosLock) {
            if (null == mRendererInfos) {
                mRendererInfos = new ArrayList<RendererInfo>();
                RendererInfo[] rendererInfos = JNI_getRendererList();
                for (int i = 0, count = rendererInfos.length; i < count; i++) {
                    mRendererInfos.add(rendererInfos[i]);
                }
            }
            return mRendererInfos.toArray(new RendererInfo[mRendererInfos.size()]);
        }
    }

    /**
     * reload RendererInfo infos cache.
     *
     */
    void reloadRendererList() {
        LogUtil.IN();
        // Restarts the native layer and empties the cache under one lock, so no notification can
        // add an entry between the two steps.
        synchronized (mRendererInfosLock) {
            JNI_restart();
            mRendererInfos = new ArrayList<RendererInfo>();
        }
    }

    /**
     * searchDevice SSDP(LAN) and StorageServer(DMS) .
     *
     */
    void searchDevice() {
        LogUtil.IN();
        // Forwards to the native layer only; the cached renderer list is not touched here.
        JNI_searchDevice();
    }

    /**
     * searchDevice StorageServer(DMS) .
     *
     */
    void searchDeviceDMS() {
        LogUtil.IN();
        JNI_searchDeviceDMS();
    }

    /**
     * searchDevice SSDP(LAN).
     *
     * @param target search
     */
    void searchTarget(String target) {
        LogUtil.IN();
        // Passes the search target string through unchanged.
        JNI_searchTarget(target);
    }

    /**
     * get RendererInfo by IP address formatted.
     *
     * @param ipAddress IP address formatted
     * @return RendererInfo or null
     */
    RendererInfo getRendererByIp(String ipAddress) {
        LogUtil.IN();
        // Queries the native layer directly; the cached mRendererInfos list is neither read nor
        // updated.
        return JNI_getRendererByIp(ipAddress);
    }

    /**
     * get RendererInfo by UDN.
     *
     * @param udn
     * @return RendererInfo or null
     */
    RendererInfo getRendererByUdn(String udn) {
        LogUtil.IN();
        // onRendererNotifyImpl also calls the native lookup directly to fetch newly announced
        // renderers.
        return JNI_getRendererByUdn(udn);
    }

    /**
     * get RendererInfo detail infos.
     *
     * @param udn
     * @return RendererInfo or null
     */
    RendererInfo getRendererDetail(String udn) {
        LogUtil.IN();
        // Fetches the detailed info natively, then swaps it into the cache so later list reads
        // return the detailed object.
        RendererInfo result = JNI_getRendererDetail(udn);
        synchronized (mRendererInfosLock) {
            if (null != result && null != mRendererInfos) {
                for (RendererInfo cached : mRendererInfos) {
                    // UDNs compare case-insensitively. Removing inside the for-each works only
                    // because break leaves the loop right after; continuing the loop would throw
                    // ConcurrentModificationException.
                    if (cached.getUdn().equalsIgnoreCase(result.getUdn())) {
                        mRendererInfos.remove(cached);
                        // The detailed object takes the cached one's place at the end of the list;
                        // a UDN that is not already cached is not added.
                        mRendererInfos.add(result);
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * reload RendererInfo detail infos.
     *
     */
    int reloadRendererDetail(String udn) {
        LogUtil.IN();
        int result = JNI_reloadRendererDetail(udn);

        // Errors (-2, -1) and 0 (unchanged) return the code untouched; only 1 triggers a refetch,
        // which also refreshes the cached entry through getRendererDetail.
        if (result != -2 && result != -1) {
            // if no error
            // also mRendererInfo, exec reload Detail

            if (result == 1) {
                RendererInfo info = getRendererDetail(udn);
                if (null != info && null != mRendererInfo
                        && info.getUdn().equals(mRendererInfo.getUdn())) {
                    try {
                        // reload parseXml
                        info.doParseXmls(getApplicationContext());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // replace to mRendererInfo
                    mRendererInfo = info;
                }
            }
        }

        return result;
    }

    String checkDeviceDescription(String url, String checkCache) {
        LogUtil.IN();
        // Serialised with any other code synchronized on AbsManagerImpl.mLockObject, so the
        // description check never overlaps that code.
        synchronized (AbsManagerImpl.mLockObject) {
            return JNI_checkDeviceDescription(url, checkCache);
        }
    }

    /**
     * @return RendererInfo接続情報.
     */
    RendererInfo getRenderer() {
        // Waits for any running setRenderer to finish, so it returns the renderer only after all
        // managers have been switched.
        synchronized (AbsManagerImpl.mRendererLock) {
            return mRendererInfo;
        }
    }

    /**
     * Sets the renderer to control.
     * <p>
     * The renderer's XML descriptions are parsed first; if parsing fails, the
     * renderer is treated as null. Each manager is then switched to its virtual
     * or real implementation according to the renderer's model type.
     * @param newRendererInfo New RendererInfo
     */
    void setRenderer(RendererInfo newRendererInfo)
    {
        // Clears demo settings outside the lock, then under AbsManagerImpl.mRendererLock parses
        // the new renderer, stores it and pushes it into each manager in a fixed order.
        LogUtil.d("setRenderer : " + newRendererInfo);
        RendererInfo ri = newRendererInfo;
        if(ri != null) {
            String friendlyName = ri.getFriendlyName();
            LogUtil.d("setRenderer : " + friendlyName);
        }
        SettingControl settingcontrol = SettingControl.getInstance(getApplicationContext());
        // Demo-mode settings are deleted on every call, including reselecting the same renderer or
        // passing null.
        settingcontrol.deleteDemoModeSettings(this);

        synchronized (AbsManagerImpl.mRendererLock) {
            if (mRendererInfo != null) {
                LogUtil.i("before-> " + mRendererInfo.getFriendlyName());
            } else {
                LogUtil.i("before-> null");
            }
            // One flag is shared by every manager block below. Each block that sets it resets it
            // after injecting the service and renderer; otherwise the next block would
            // reinitialise a manager it did not replace.
            boolean isRecreated = false;
            if(ri != null) {
                try {
                    // A renderer whose XML descriptions fail to parse is handled like null: the
                    // connecting flag goes off, the optional managers become virtual and the demo
                    // flag is set.
                    ri.doParseXmls(getApplicationContext());
                } catch (IOException e){
                    LogUtil.e("doParseXmls error :" + e.getStackTrace());
                    ri = null;
                }
            }
            if(ri != null) {
                LogUtil.i("after-> " + ri.getFriendlyName());
                // A disconnect timeout (what 1) still pending on the event thread belongs to the
                // earlier selection; removing it stops EventHandler from clearing the renderer
                // just chosen.
                if (mEventHandler.hasMessages(1)) {
                    mEventHandler.removeMessages(1);
                }
                // Marks the new renderer as connecting, so a later disconnect notification for it
                // starts the 10-second timeout in onRendererNotifyImpl.
                mIsConnectingRenderer = true;
                ri.getFriendlyName();

            } else {
                LogUtil.i("after-> null");
                mIsConnectingRenderer = false;
            }
            mRendererInfo = ri;
            if (mRendererInfo != null) {
                // Only a non-null renderer is recorded in SettingControl; the demo flag is true
                // for null and otherwise follows isDemoRenderer.
                settingcontrol.addRenderer(mRendererInfo);
            }
            settingcontrol.setOnDemo((mRendererInfo != null) ? mRendererInfo.isDemoRenderer() : true);
            // The home manager is mandatory. A missing one is first built virtual and corrected
            // below; an existing one receives the renderer before its class is checked. With a
            // null renderer an existing home manager keeps its class.
            if(mAbsHomeImpl != null) {
                mAbsHomeImpl.setRenderer(mRendererInfo);
            } else {
                isRecreated = true;
                mAbsHomeImpl = new HomeVirtualImpl(mServiceLooper, this);
            }

            // Example: a HomeManagerImpl and a new renderer with model type -1 give a fresh
            // HomeVirtualImpl, and the old object is dropped.
            if (mRendererInfo != null) {
                if (mRendererInfo.getModelType() < 0) {
                    if (!(mAbsHomeImpl instanceof HomeVirtualImpl)) {
                        isRecreated = true;
                        mAbsHomeImpl = new HomeVirtualImpl(mServiceLooper, this);
                    }
                } else {
                    if (!(mAbsHomeImpl instanceof HomeManagerImpl)) {
                        isRecreated = true;
                        mAbsHomeImpl = new HomeManagerImpl(mServiceLooper, this);
                    }
                }
            }
            if (isRecreated) {
                mAbsHomeImpl.setDlnaManagerService(this);
                mAbsHomeImpl.setRenderer(mRendererInfo);
                isRecreated = false;
            }
            // For demo renderers the function selected in zone 1 seeds mNetUsbFunction, and
            // setNetUsbFunction also applies it to other zones that show a NetUsb source.
            if (mRendererInfo != null) {
                if (mAbsHomeImpl instanceof HomeVirtualImpl) {
                    String selectedFunction = ((HomeVirtualImpl) mAbsHomeImpl)
                            .getZoneStatus(1, false).getSelectedFunction();
                    setNetUsbFunction(selectedFunction);
                }
            }
            // NetUsb follows the home rule, and the real manager's init runs on every selection of
            // a real renderer, whether or not the object was replaced.
            if (mAbsNetUsbManagerImpl != null) {
                mAbsNetUsbManagerImpl.setRenderer(mRendererInfo);
            } else {
                isRecreated = true;
                mAbsNetUsbManagerImpl = new NetUsbVirtualImpl(mServiceLooper, this);
            }

            if (mRendererInfo != null) {
                if (mRendererInfo.getModelType() < 0) {
                    if (!(mAbsNetUsbManagerImpl instanceof NetUsbVirtualImpl)) {
                        isRecreated = true;
                        mAbsNetUsbManagerImpl = new NetUsbVirtualImpl(mServiceLooper, this);
                    }
                } else {
                    if (!(mAbsNetUsbManagerImpl instanceof NetUsbManagerImpl)) {
                        isRecreated = true;
                        mAbsNetUsbManagerImpl = new NetUsbManagerImpl(mServiceLooper);
                    }
                    mAbsNetUsbManagerImpl.init();
                }
            }
            if (isRecreated) {
                mAbsNetUsbManagerImpl.setDlnaManagerService(this);
                mAbsNetUsbManagerImpl.setRenderer(mRendererInfo);
                isRecreated = false;
            }
            // Optional managers are handled only once their add*Listener created them. The old
            // instance first receives the new renderer and is then replaced if its class does not
            // match the model type; a null renderer always rebuilds it as virtual. Example:
            // CdRManagerImpl plus a renderer of model type -1 becomes CdRVirtualImpl. No listeners
            // are added to a replacement here.
            if (mAbsCdRManagerImpl != null) {
                mAbsCdRManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsCdRManagerImpl instanceof CdRVirtualImpl)) {
                            isRecreated = true;
                            mAbsCdRManagerImpl = new CdRVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsCdRManagerImpl instanceof CdRManagerImpl)) {
                            isRecreated = true;
                            mAbsCdRManagerImpl = new CdRManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsCdRManagerImpl = new CdRVirtualImpl(mServiceLooper);
                }
                // Only a replacement gets the service injected and the renderer set on it; the
                // flag is then cleared for the next block.
                if (isRecreated) {
                    mAbsCdRManagerImpl.setDlnaManagerService(this);
                    mAbsCdRManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // Tone manager: with a null renderer even an existing ToneVirtualImpl is rebuilt as a
            // new instance, because that branch sets the flag without a class test.
            if (mAbsToneManagerImpl != null) {
                mAbsToneManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsToneManagerImpl instanceof ToneVirtualImpl)) {
                            isRecreated = true;
                            mAbsToneManagerImpl = new ToneVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsToneManagerImpl instanceof ToneManagerImpl)) {
                            isRecreated = true;
                            mAbsToneManagerImpl = new ToneManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsToneManagerImpl = new ToneVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsToneManagerImpl.setDlnaManagerService(this);
                    mAbsToneManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // Example: SpeakerABVirtualImpl stays for a renderer of model type -2 and becomes
            // SpeakerABManagerImpl for type 0, since only negative types are virtual.
            if (mAbsSpeakerABManagerImpl != null) {
                mAbsSpeakerABManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsSpeakerABManagerImpl instanceof SpeakerABVirtualImpl)) {
                            isRecreated = true;
                            mAbsSpeakerABManagerImpl = new SpeakerABVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsSpeakerABManagerImpl instanceof SpeakerABManagerImpl)) {
                            isRecreated = true;
                            mAbsSpeakerABManagerImpl = new SpeakerABManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsSpeakerABManagerImpl = new SpeakerABVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsSpeakerABManagerImpl.setDlnaManagerService(this);
                    mAbsSpeakerABManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // Firmware update manager, same replacement rule; it is never created here, which is
            // why requestUpdateInfo checks it for null.
            if (mAbsFirmwareUpdateManagerImpl != null) {
                mAbsFirmwareUpdateManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsFirmwareUpdateManagerImpl instanceof FirmwareUpdateVirtualImpl)) {
                            isRecreated = true;
                            mAbsFirmwareUpdateManagerImpl = new FirmwareUpdateVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsFirmwareUpdateManagerImpl instanceof FirmwareUpdateManagerImpl)) {
                            isRecreated = true;
                            mAbsFirmwareUpdateManagerImpl = new FirmwareUpdateManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsFirmwareUpdateManagerImpl = new FirmwareUpdateVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsFirmwareUpdateManagerImpl.setDlnaManagerService(this);
                    mAbsFirmwareUpdateManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // HDMI setup manager, same rule; a replacement starts with no listeners, so screens
            // that watch it register again through addHdmiSetupListener.
            if (mAbsHdmiSetupManagerImpl != null) {
                mAbsHdmiSetupManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsHdmiSetupManagerImpl instanceof HdmiSetupVirtualImpl)) {
                            isRecreated = true;
                            mAbsHdmiSetupManagerImpl = new HdmiSetupVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsHdmiSetupManagerImpl instanceof HdmiSetupManagerImpl)) {
                            isRecreated = true;
                            mAbsHdmiSetupManagerImpl = new HdmiSetupManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsHdmiSetupManagerImpl = new HdmiSetupVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsHdmiSetupManagerImpl.setDlnaManagerService(this);
                    mAbsHdmiSetupManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // Dialog level manager: the old instance is given the new renderer even when it is
            // about to be discarded, because setRenderer on it runs before the class test.
            if (mAbsDialogLevelManagerImpl != null) {
                mAbsDialogLevelManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsDialogLevelManagerImpl instanceof DialogLevelVirtualImpl)) {
                            isRecreated = true;
                            mAbsDialogLevelManagerImpl = new DialogLevelVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsDialogLevelManagerImpl instanceof DialogLevelManagerImpl)) {
                            isRecreated = true;
                            mAbsDialogLevelManagerImpl = new DialogLevelManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsDialogLevelManagerImpl = new DialogLevelVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsDialogLevelManagerImpl.setDlnaManagerService(this);
                    mAbsDialogLevelManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // Subwoofer level manager, same rule with SubwooferLevelVirtualImpl and
            // SubwooferLevelManagerImpl.
            if (mAbsSubwooferLevelManagerImpl != null) {
                mAbsSubwooferLevelManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsSubwooferLevelManagerImpl instanceof SubwooferLevelVirtualImpl)) {
                            isRecreated = true;
                            mAbsSubwooferLevelManagerImpl = new SubwooferLevelVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsSubwooferLevelManagerImpl instanceof SubwooferLevelManagerImpl)) {
                            isRecreated = true;
                            mAbsSubwooferLevelManagerImpl = new SubwooferLevelManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsSubwooferLevelManagerImpl = new SubwooferLevelVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsSubwooferLevelManagerImpl.setDlnaManagerService(this);
                    mAbsSubwooferLevelManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // Tone control type 2 manager, same rule; a renderer of model type 0 or above requires
            // ToneControlType2ManagerImpl.
            if (mAbsToneControlType2ManagerImpl != null) {
                mAbsToneControlType2ManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsToneControlType2ManagerImpl instanceof ToneControlType2VirtualImpl)) {
                            isRecreated = true;
                            mAbsToneControlType2ManagerImpl = new ToneControlType2VirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsToneControlType2ManagerImpl instanceof ToneControlType2ManagerImpl)) {
                            isRecreated = true;
                            mAbsToneControlType2ManagerImpl = new ToneControlType2ManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsToneControlType2ManagerImpl = new ToneControlType2VirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsToneControlType2ManagerImpl.setDlnaManagerService(this);
                    mAbsToneControlType2ManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // SysHiFi tone manager, same rule with its virtual and real classes.
            if (mAbsToneControlSysHiFiManagerImpl != null) {
                mAbsToneControlSysHiFiManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsToneControlSysHiFiManagerImpl instanceof ToneControlSysHiFiVirtualImpl)) {
                            isRecreated = true;
                            mAbsToneControlSysHiFiManagerImpl = new ToneControlSysHiFiVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsToneControlSysHiFiManagerImpl instanceof ToneControlSysHiFiManagerImpl)) {
                            isRecreated = true;
                            mAbsToneControlSysHiFiManagerImpl = new ToneControlSysHiFiManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsToneControlSysHiFiManagerImpl = new ToneControlSysHiFiVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsToneControlSysHiFiManagerImpl.setDlnaManagerService(this);
                    mAbsToneControlSysHiFiManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // Channel level manager, same rule; a matching class is kept and only has its renderer
            // updated.
            if (mAbsChannelLevelManagerImpl != null) {
                mAbsChannelLevelManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsChannelLevelManagerImpl instanceof ChannelLevelVirtualImpl)) {
                            isRecreated = true;
                            mAbsChannelLevelManagerImpl = new ChannelLevelVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsChannelLevelManagerImpl instanceof ChannelLevelManagerImpl)) {
                            isRecreated = true;
                            mAbsChannelLevelManagerImpl = new ChannelLevelManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsChannelLevelManagerImpl = new ChannelLevelVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsChannelLevelManagerImpl.setDlnaManagerService(this);
                    mAbsChannelLevelManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // Network info manager, same rule; a null renderer leaves a new NetworkInfoVirtualImpl
            // with a null renderer.
            if (mAbsNetworkInfoManagerImpl != null) {
                mAbsNetworkInfoManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsNetworkInfoManagerImpl instanceof NetworkInfoVirtualImpl)) {
                            isRecreated = true;
                            mAbsNetworkInfoManagerImpl = new NetworkInfoVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsNetworkInfoManagerImpl instanceof NetworkInfoManagerImpl)) {
                            isRecreated = true;
                            mAbsNetworkInfoManagerImpl = new NetworkInfoManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsNetworkInfoManagerImpl = new NetworkInfoVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsNetworkInfoManagerImpl.setDlnaManagerService(this);
                    mAbsNetworkInfoManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // Eco mode manager, same rule with EcoModeVirtualImpl and EcoModeManagerImpl.
            if (mAbsEcoModeManagerImpl != null) {
                mAbsEcoModeManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsEcoModeManagerImpl instanceof EcoModeVirtualImpl)) {
                            isRecreated = true;
                            mAbsEcoModeManagerImpl = new EcoModeVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsEcoModeManagerImpl instanceof EcoModeManagerImpl)) {
                            isRecreated = true;
                            mAbsEcoModeManagerImpl = new EcoModeManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsEcoModeManagerImpl = new EcoModeVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsEcoModeManagerImpl.setDlnaManagerService(this);
                    mAbsEcoModeManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // Video select manager, same rule; it is kept when removeVideoSelectListener runs, so
            // it is still here to be reconciled.
            if (mAbsVideoSelectManagerImpl != null) {
                mAbsVideoSelectManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsVideoSelectManagerImpl instanceof VideoSelectVirtualImpl)) {
                            isRecreated = true;
                            mAbsVideoSelectManagerImpl = new VideoSelectVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsVideoSelectManagerImpl instanceof VideoSelectManagerImpl)) {
                            isRecreated = true;
                            mAbsVideoSelectManagerImpl = new VideoSelectManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsVideoSelectManagerImpl = new VideoSelectVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsVideoSelectManagerImpl.setDlnaManagerService(this);
                    mAbsVideoSelectManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // Picture mode manager, same rule with PictureModeVirtualImpl and
            // PictureModeManagerImpl.
            if (mAbsPictureModeManagerImpl != null) {
                mAbsPictureModeManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsPictureModeManagerImpl instanceof PictureModeVirtualImpl)) {
                            isRecreated = true;
                            mAbsPictureModeManagerImpl = new PictureModeVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsPictureModeManagerImpl instanceof PictureModeManagerImpl)) {
                            isRecreated = true;
                            mAbsPictureModeManagerImpl = new PictureModeManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsPictureModeManagerImpl = new PictureModeVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsPictureModeManagerImpl.setDlnaManagerService(this);
                    mAbsPictureModeManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // mAbsAudysseyManagerImpl follows the same rule with its virtual and real classes.
            if (mAbsAudysseyManagerImpl != null) {
                mAbsAudysseyManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsAudysseyManagerImpl instanceof AudysseyVirtualImpl)) {
                            isRecreated = true;
                            mAbsAudysseyManagerImpl = new AudysseyVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsAudysseyManagerImpl instanceof AudysseyManagerImpl)) {
                            isRecreated = true;
                            mAbsAudysseyManagerImpl = new AudysseyManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsAudysseyManagerImpl = new AudysseyVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsAudysseyManagerImpl.setDlnaManagerService(this);
                    mAbsAudysseyManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // Tuner manager, same rule; the tuner delegations below act on whichever instance this
            // leaves in place.
            if (mAbsTunerManagerImpl != null) {
                mAbsTunerManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsTunerManagerImpl instanceof TunerVirtualImpl)) {
                            isRecreated = true;
                            mAbsTunerManagerImpl = new TunerVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsTunerManagerImpl instanceof TunerManagerImpl)) {
                            isRecreated = true;
                            mAbsTunerManagerImpl = new TunerManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsTunerManagerImpl = new TunerVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsTunerManagerImpl.setDlnaManagerService(this);
                    mAbsTunerManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // Dock manager, same rule with DockVirtualImpl and DockManagerImpl.
            if (mAbsDockManagerImpl != null) {
                mAbsDockManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsDockManagerImpl instanceof DockVirtualImpl)) {
                            isRecreated = true;
                            mAbsDockManagerImpl = new DockVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsDockManagerImpl instanceof DockManagerImpl)) {
                            isRecreated = true;
                            mAbsDockManagerImpl = new DockManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsDockManagerImpl = new DockVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsDockManagerImpl.setDlnaManagerService(this);
                    mAbsDockManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // Cd manager, same rule; the Cd and CdR managers are reconciled independently.
            if (mAbsCdManagerImpl != null) {
                mAbsCdManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsCdManagerImpl instanceof CdVirtualImpl)) {
                            isRecreated = true;
                            mAbsCdManagerImpl = new CdVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsCdManagerImpl instanceof CdManagerImpl)) {
                            isRecreated = true;
                            mAbsCdManagerImpl = new CdManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsCdManagerImpl = new CdVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsCdManagerImpl.setDlnaManagerService(this);
                    mAbsCdManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // Bd manager, same rule with BdVirtualImpl and BdManagerImpl.
            if (mAbsBdManagerImpl != null) {
                mAbsBdManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsBdManagerImpl instanceof BdVirtualImpl)) {
                            isRecreated = true;
                            mAbsBdManagerImpl = new BdVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsBdManagerImpl instanceof BdManagerImpl)) {
                            isRecreated = true;
                            mAbsBdManagerImpl = new BdManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsBdManagerImpl = new BdVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsBdManagerImpl.setDlnaManagerService(this);
                    mAbsBdManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // The content player is mandatory like home: a missing one is built virtual first, and
            // the class is then corrected for a non-null renderer. A null renderer keeps whatever
            // class exists.
            if (mAbsContentPlayerManagerImpl == null) {
                isRecreated = true;
                mAbsContentPlayerManagerImpl = new ContentPlayerVirtualImpl(mServiceLooper,
                        getApplicationContext(), mLocalContentsServer);
            }
            if (mRendererInfo != null) {
                if (mRendererInfo.getModelType() < 0) {
                    if (!(mAbsContentPlayerManagerImpl instanceof ContentPlayerVirtualImpl)) {
                        isRecreated = true;
                        // Unlike the other managers, the old content player is finished before it
                        // is replaced, so its own work ends before the new instance starts.
                        mAbsContentPlayerManagerImpl.finishManager();
                        mAbsContentPlayerManagerImpl = new ContentPlayerVirtualImpl(mServiceLooper,
                                getApplicationContext(), mLocalContentsServer);
                    }
                } else {
                    if (!(mAbsContentPlayerManagerImpl instanceof ContentPlayerManagerImpl)) {
                        isRecreated = true;
                        mAbsContentPlayerManagerImpl.finishManager();
                        mAbsContentPlayerManagerImpl = new ContentPlayerManagerImpl(mServiceLooper,
                                getApplicationContext(), mLocalContentsServer);
                    }
                }
            }
            // A new content player only gets the service and renderer injected; its histories and
            // screen types are not initialised here, unlike in addContentPlayerListener.
            if (isRecreated) {
                mAbsContentPlayerManagerImpl.setDlnaManagerService(this);
                mAbsContentPlayerManagerImpl.setRenderer(mRendererInfo);
                isRecreated = false;
            } else {
                // A content player that was kept is reset instead: server content, both histories
                // and both screen types are reinitialised, it receives the renderer, and auto play
                // is stopped.
                mAbsContentPlayerManagerImpl.initServerContent();
                mAbsContentPlayerManagerImpl.initContentPlayerHistroy(true);
                mAbsContentPlayerManagerImpl.initContentPlayerHistroy(false);
                mAbsContentPlayerManagerImpl.initContentPlayerScreenType(true);
                mAbsContentPlayerManagerImpl.initContentPlayerScreenType(false);

                mAbsContentPlayerManagerImpl.setRenderer(mRendererInfo);

                mAbsContentPlayerManagerImpl.stopAutoPlaying(true, false, false);
            }

            // Dialog enhancer manager, same replacement rule with its virtual and real classes.
            if (mAbsDialogEnhancerManagerImpl != null) {
                mAbsDialogEnhancerManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsDialogEnhancerManagerImpl instanceof DialogEnhancerVirtualImpl)) {
                            isRecreated = true;
                            mAbsDialogEnhancerManagerImpl = new DialogEnhancerVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsDialogEnhancerManagerImpl instanceof DialogEnhancerManagerImpl)) {
                            isRecreated = true;
                            mAbsDialogEnhancerManagerImpl = new DialogEnhancerManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsDialogEnhancerManagerImpl = new DialogEnhancerVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsDialogEnhancerManagerImpl.setDlnaManagerService(this);
                    mAbsDialogEnhancerManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // Slide show manager, same rule with SlideShowVirtualImpl and SlideShowManagerImpl.
            if (mAbsSlideShowManagerImpl != null) {
                mAbsSlideShowManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsSlideShowManagerImpl instanceof SlideShowVirtualImpl)) {
                            isRecreated = true;
                            mAbsSlideShowManagerImpl = new SlideShowVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsSlideShowManagerImpl instanceof SlideShowManagerImpl)) {
                            isRecreated = true;
                            mAbsSlideShowManagerImpl = new SlideShowManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsSlideShowManagerImpl = new SlideShowVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsSlideShowManagerImpl.setDlnaManagerService(this);
                    mAbsSlideShowManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // Audio manager, same rule with AudioVirtualImpl and AudioManagerImpl.
            if (mAbsAudioManagerImpl != null) {
                mAbsAudioManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsAudioManagerImpl instanceof AudioVirtualImpl)) {
                            isRecreated = true;
                            mAbsAudioManagerImpl = new AudioVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsAudioManagerImpl instanceof AudioManagerImpl)) {
                            isRecreated = true;
                            mAbsAudioManagerImpl = new AudioManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsAudioManagerImpl = new AudioVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsAudioManagerImpl.setDlnaManagerService(this);
                    mAbsAudioManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // General manager, same rule; the update*UserChanged methods reach whichever instance
            // remains.
            if (mAbsGeneralManagerImpl != null) {
                mAbsGeneralManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsGeneralManagerImpl instanceof GeneralVirtualImpl)) {
                            isRecreated = true;
                            mAbsGeneralManagerImpl = new GeneralVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsGeneralManagerImpl instanceof GeneralManagerImpl)) {
                            isRecreated = true;
                            mAbsGeneralManagerImpl = new GeneralManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsGeneralManagerImpl = new GeneralVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsGeneralManagerImpl.setDlnaManagerService(this);
                    mAbsGeneralManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // Surround parameter manager, same rule with its virtual and real classes.
            if (mAbsSurroundParameterManagerImpl != null) {
                mAbsSurroundParameterManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsSurroundParameterManagerImpl instanceof SurroundParameterVirtualImpl)) {
                            isRecreated = true;
                            mAbsSurroundParameterManagerImpl = new SurroundParameterVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsSurroundParameterManagerImpl instanceof SurroundParameterManagerImpl)) {
                            isRecreated = true;
                            mAbsSurroundParameterManagerImpl = new SurroundParameterManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsSurroundParameterManagerImpl = new SurroundParameterVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsSurroundParameterManagerImpl.setDlnaManagerService(this);
                    mAbsSurroundParameterManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // Input setup manager: a null renderer rebuilds it as virtual here, even though
            // addInputSelectListener never creates it without a renderer.
            if (mAbsInputSetupManagerImpl != null) {
                mAbsInputSetupManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsInputSetupManagerImpl instanceof InputSetupVirtualImpl)) {
                            isRecreated = true;
                            mAbsInputSetupManagerImpl = new InputSetupVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsInputSetupManagerImpl instanceof InputSetupManagerImpl)) {
                            isRecreated = true;
                            mAbsInputSetupManagerImpl = new InputSetupManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsInputSetupManagerImpl = new InputSetupVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsInputSetupManagerImpl.setDlnaManagerService(this);
                    mAbsInputSetupManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // Setup lock manager, same rule with SetupLockVirtualImpl and SetupLockManagerImpl.
            if (mAbsSetupLockManagerImpl != null) {
                mAbsSetupLockManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsSetupLockManagerImpl instanceof SetupLockVirtualImpl)) {
                            isRecreated = true;
                            mAbsSetupLockManagerImpl = new SetupLockVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsSetupLockManagerImpl instanceof SetupLockManagerImpl)) {
                            isRecreated = true;
                            mAbsSetupLockManagerImpl = new SetupLockManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsSetupLockManagerImpl = new SetupLockVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsSetupLockManagerImpl.setDlnaManagerService(this);
                    mAbsSetupLockManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // Bass sync manager, same rule with BassSyncVirtualImpl and BassSyncManagerImpl.
            if (mAbsBassSyncManagerImpl != null) {
                mAbsBassSyncManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsBassSyncManagerImpl instanceof BassSyncVirtualImpl)) {
                            isRecreated = true;
                            mAbsBassSyncManagerImpl = new BassSyncVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsBassSyncManagerImpl instanceof BassSyncManagerImpl)) {
                            isRecreated = true;
                            mAbsBassSyncManagerImpl = new BassSyncManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsBassSyncManagerImpl = new BassSyncVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsBassSyncManagerImpl.setDlnaManagerService(this);
                    mAbsBassSyncManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // Hide sources manager: like input setup, a null renderer rebuilds it virtual here
            // even though its add method never creates it without one.
            if (mAbsHideSourcesManagerImpl != null) {
                mAbsHideSourcesManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsHideSourcesManagerImpl instanceof HideSourcesVirtualImpl)) {
                            isRecreated = true;
                            mAbsHideSourcesManagerImpl = new HideSourcesVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsHideSourcesManagerImpl instanceof HideSourcesManagerImpl)) {
                            isRecreated = true;
                            mAbsHideSourcesManagerImpl = new HideSourcesManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsHideSourcesManagerImpl = new HideSourcesVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsHideSourcesManagerImpl.setDlnaManagerService(this);
                    mAbsHideSourcesManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // The setup manager follows the same rule as the other optional managers, and a null
            // renderer rebuilds it as the virtual one.
            if (mAbsSetupManagerImpl != null) {
                mAbsSetupManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsSetupManagerImpl instanceof SetupVirtualImpl)) {
                            isRecreated = true;
                            mAbsSetupManagerImpl = new SetupVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsSetupManagerImpl instanceof SetupManagerImpl)) {
                            isRecreated = true;
                            mAbsSetupManagerImpl = new SetupManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsSetupManagerImpl = new SetupVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsSetupManagerImpl.setDlnaManagerService(this);
                    mAbsSetupManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // The direct command manager is always DirectCommandManagerImpl whatever the model
            // type; it is created on the first setRenderer call and only ever gets the renderer,
            // with no service injection.
            if (mAbsDirectCommandManagerImpl == null) {
                mAbsDirectCommandManagerImpl = new DirectCommandManagerImpl(mServiceLooper);
            }
            mAbsDirectCommandManagerImpl.setRenderer(mRendererInfo);

            // Slideshow interval manager, same replacement rule with its virtual and real classes.
            if (mAbsSlideshowIntervalManagerImpl != null) {
                mAbsSlideshowIntervalManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsSlideshowIntervalManagerImpl instanceof SlideshowIntervalVirtualImpl)) {
                            isRecreated = true;
                            mAbsSlideshowIntervalManagerImpl = new SlideshowIntervalVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsSlideshowIntervalManagerImpl instanceof SlideshowIntervalManagerImpl)) {
                            isRecreated = true;
                            mAbsSlideshowIntervalManagerImpl = new SlideshowIntervalManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsSlideshowIntervalManagerImpl = new SlideshowIntervalVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsSlideshowIntervalManagerImpl.setDlnaManagerService(this);
                    mAbsSlideshowIntervalManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // Graphic EQ manager, same rule with GraphicEqVirtualImpl and GraphicEqManagerImpl.
            if (mAbsGraphicEqManagerImpl != null) {
                mAbsGraphicEqManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsGraphicEqManagerImpl instanceof GraphicEqVirtualImpl)) {
                            isRecreated = true;
                            mAbsGraphicEqManagerImpl = new GraphicEqVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsGraphicEqManagerImpl instanceof GraphicEqManagerImpl)) {
                            isRecreated = true;
                            mAbsGraphicEqManagerImpl = new GraphicEqManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsGraphicEqManagerImpl = new GraphicEqVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsGraphicEqManagerImpl.setDlnaManagerService(this);
                    mAbsGraphicEqManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // Bluetooth transmitter manager, the last one reconciled; the speaker-preset, network
            // airplay, balance and subwoofer managers are not handled in this method.
            if (mAbsBluetoothTransmitterManager != null) {
                mAbsBluetoothTransmitterManager.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsBluetoothTransmitterManager instanceof BluetoothTransmitterVirtualImpl)) {
                            isRecreated = true;
                            mAbsBluetoothTransmitterManager = new BluetoothTransmitterVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsBluetoothTransmitterManager instanceof BluetoothTransmitterManagerImpl)) {
                            isRecreated = true;
                            mAbsBluetoothTransmitterManager = new BluetoothTransmitterManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsBluetoothTransmitterManager = new BluetoothTransmitterVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsBluetoothTransmitterManager.setDlnaManagerService(this);
                    mAbsBluetoothTransmitterManager.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // Every block clears the flag after using it, so this logs false.
            LogUtil.d("isRecreated = " + isRecreated);
        }
    }

    void startHomeStateMonitoring() {
        // The home manager is dereferenced without a check here and in the home delegations below;
        // it exists once addHomeListener or setRenderer has run.
        mAbsHomeImpl.startStateMonitoring();
    }

    void endHomeStateMonitoring() {
        mAbsHomeImpl.endStateMonitoring();
    }

    SourceListStatus getSourceListStatus() {
        return mAbsHomeImpl.getSourceListStatus();
    }

    public void requestZoneStatus(final int zoneNo, final boolean isProgress) {
        // Forwards the zone number and progress flag to the home manager without checking the zone
        // number.
        mAbsHomeImpl.requestZoneStatus(zoneNo, isProgress);
    }

    public void requestQuickSelectNameStatus(final int zoneNo, final boolean isProgress) {
    	mAbsHomeImpl.requestQuickSelectNameStatus(zoneNo, isProgress);
    }

    public int requestSourceNumber() {
        // Returns whatever count the home manager reports; nothing is cached in this service.
        return mAbsHomeImpl.requestSourceNumber();
    }

    public String[] requestBaseSourceList() {
        return mAbsHomeImpl.requestBaseSourceList();
    }

    public String[] requestRenamedSourceList() {
        return mAbsHomeImpl.requestRenamedSourceList();
    }

    public SourceRenameStatus getSourceRename() {
        // Source rename and auto rename come from the home manager, while the listener for rename
        // events is stored in this service.
        return mAbsHomeImpl.getSourceRename();
    }

    public SourceRenameStatus getAutoRename() {
        return mAbsHomeImpl.getAutoRename();
    }

    public int[] requestZoneBassTreble(final int zone) {
        return mAbsHomeImpl.requestZoneBassTreble(zone);
    }

    public int[] requestZoneLRchLevel(final int zone) {
        return mAbsHomeImpl.requestZoneLRchLevel(zone);
    }

    public String[] requestSoundModeList(int[] out_sp){
        // The caller's array is passed through unchanged; this service neither reads nor allocates
        // it.
        return mAbsHomeImpl.requestSoundModeList(out_sp);
    }

    public String[] requestSoundModeDetailList(int[] out_sp) {
        return mAbsHomeImpl.requestSoundModeDetailList(out_sp);
    }

    public String[] requestSoundModeListStereoReceiver(int[] out_sp) {
        return mAbsHomeImpl.requestSoundModeListStereoReceiver(out_sp);
    }

    public void setSoundModeList(int sp) {
        mAbsHomeImpl.setSoundModeList(sp);
    }

    public void  setSoundModeDetailList(int sp) {
        mAbsHomeImpl.setSoundModeDetailList(sp);
    }

    public void setStartSlideShow() {
        mAbsHomeImpl.setStartSlideShow();
    }

    public int getStartSlideShow() {
        return mAbsHomeImpl.getStartSlideShow();
    }

    public int getPictureModeStatus() {
        return mAbsHomeImpl.getPictureModeStatus();
    }

    public void setPictureModeStatus(String mode) {
        mAbsHomeImpl.setPictureModeStatus(mode);
    }

    public int getCinemaEQ() {
        // Cinema EQ has a getter and a separate request taking a progress flag, matching the
        // request-then-get pairs used for restorer mode, audio delay and sleep timer.
        return mAbsHomeImpl.getCinemaEQ();
    }

    public void requestCinemaEQ(final boolean isProgress) {
        mAbsHomeImpl.requestCinemaEQ(isProgress);
    }

    int getRestorerMode() {
        return mAbsHomeImpl.getRestorerMode();
    }

    public void requestRestorerMode(final boolean isProgress) {
        mAbsHomeImpl.requestRestorerMode(isProgress);
    }

    public int getAudioDelay() {
        return mAbsHomeImpl.getAudioDelay();
    }

    public void getAudioDelayVer2(int[] audioDelayTime, int[] fAVCommand){
    	// Both caller arrays are passed through unchanged to the home manager.
    	mAbsHomeImpl.getAudioDelayVer2(audioDelayTime, fAVCommand);
    }

    public void requestAudioDelay(final boolean isProgress) {
        mAbsHomeImpl.requestAudioDelay(isProgress);
    }

    public void setCinemaEQ(final int mode) {
        mAbsHomeImpl.setCinemaEQ(mode);
    }

    public void setAudioDelay(final int time) {
        mAbsHomeImpl.setAudioDelay(time);
    }

    public void setAudioDelayVer2(String time, int type) {
    	mAbsHomeImpl.setAudioDelayVer2(time, type);
    }

    public void setVolumeRange(final int min, final int max) {
        // Minimum and maximum are passed as given; no range check happens here.
        mAbsHomeImpl.setVolumeRange(min, max);
    }

    public void setVolumeRangeFixed(final int fixed) {
        mAbsHomeImpl.setVolumeRangeFixed(fixed);
    }

    public String[] getSetupSystemVolumeLimit(){
    	return mAbsHomeImpl.getSetupSystemVolumeLimit();
    }

    public int getVolumeRange() {
        return mAbsHomeImpl.getVolumeRange();
    }

    public int getVolumeRangeFixed() {
        return mAbsHomeImpl.getVolumeRangeFixed();
    }

    public void setAutoStandbyType1(final int time) {
        mAbsHomeImpl.setAutoStandbyType1(time);
    }

    public void setAutoStandbyType2(final int time) {
        mAbsHomeImpl.setAutoStandbyType2(time);
    }

    public int getAutoStandbyType1() {
        return mAbsHomeImpl.getAutoStandbyType1();
    }

    public int getAutoStanbyType2() {
        // Calls the home manager's getAutoStandbyType2 despite this method's own spelling.
        return mAbsHomeImpl.getAutoStandbyType2();
    }

    public void setAmpControl(final String control, final int value) {
        mAbsHomeImpl.setAmpControl(control, value);
    }

    public int getDimmer() {
        return mAbsHomeImpl.getDimmer();
    }

    public StatusInfoStatus getStatusInfo(final boolean isNeedIP, final String[] arrayIP, final boolean isNeedSubnet,
    		final String[] arraySubnet, final boolean isNeedGateway, final String[] arrayGateway, final boolean isNeedDHCP,
    		final String[] arrayDHCP, final boolean isNeedMAC, final String[] arrayMAC) {
    	// Forwards all ten need-flags and output arrays in the order received.
    	return mAbsHomeImpl.getStatusInfo(isNeedIP, arrayIP, isNeedSubnet, arraySubnet,
    			isNeedGateway, arrayGateway, isNeedDHCP, arrayDHCP, isNeedMAC, arrayMAC);
    }

    public int setDimmerSystem(final int mode) {
        // Maps to the home manager's setDimmer and returns its result unchanged.
        return mAbsHomeImpl.setDimmer(mode);
    }

    public void setSourceRenameListener(final SourceRenameListener listener) {
        // Only stores the listener; the home manager does not receive it from here.
        mSourceRenameListener = listener;
    }

    public SourceRenameListener getSourceRenameListener() {
        return mSourceRenameListener;
    }

    void requestZoneLiteStatus(final int zoneNo) {
        mAbsHomeImpl.requestZoneLiteStatus(zoneNo);
    }

    int getSleepTimerStatus() {
        // Returns the home manager's sleep timer value; requestSleepTimer refreshes it.
        return mAbsHomeImpl.getSleepTimerStatus();
    }

    public void requestSleepTimer(final boolean isProgress) {
        mAbsHomeImpl.requestSleepTimer(isProgress);
    }

    FavoriteStatus getFavoriteStatus() {
        return mAbsHomeImpl.getFavoriteStatus();
    }

    int getNetworkStandbyStatus() {
        return mAbsHomeImpl.getNetworkStandbyStatus();
    }

    NetworkStatus getNetworkStatus() {
        return mAbsHomeImpl.getNetworkStatus();
    }

    AlarmStatus getAlarmStatus(final int item, final int alarmNo) {
        return mAbsHomeImpl.getAlarmStatus(item, alarmNo);
    }

    SystemFavoriteList getSystemFavoriteList() {
        // SystemFavoriteList and the two DeletedSourceList getters below come straight from the
        // home manager.
        return mAbsHomeImpl.getSystemFavoriteList();
    }

    int getAudioOut() {
        return mAbsHomeImpl.getAudioOut();
    }

    void requestAudioOut() {
        mAbsHomeImpl.requestAudioOut();
    }

    void setAudioOut(final int audioOut) {
        mAbsHomeImpl.setAudioOut(audioOut);
    }

    DeletedSourceList getDeletedSourceList(final int port) {
        return mAbsHomeImpl.getDeletedSourceList(port);
    }

    DeletedSourceList getDeletedNetworkSourceList(final int port) {
        return mAbsHomeImpl.getDeletedNetworkSourceList(port);
    }

    AudioFilterStatus getAudioFilterStatus() {
        return mAbsHomeImpl.getAudioFilterStatus();
    }

    /******************************************************************
     * Control To Renderer
     ******************************************************************/
    void setPower(final int index, final int value) {
        // Power control for one zone, by index; setAllZonePower below applies a single value to
        // every zone.
        mAbsHomeImpl.setPower(index, value);
    }

    public void setAllZonePower(final int value){
    	mAbsHomeImpl.setAllZonePower(value);
    }

    void setVolume(final int index, final float value) {
        mAbsHomeImpl.setVolume(index, value);
    }

    /**
     * The SparseArray is passed through as is; this service does not read its keys.
     */
    public void setAllZoneVolume(SparseArray<Float> volumes){
        mAbsHomeImpl.setAllZoneVolume(volumes);
    }

    void setFineTuneVolume(final int index, final int value) {
        mAbsHomeImpl.setFineTuneVolume(index, value);
    }

    void setMaxVolume(final String value) {
        mAbsHomeImpl.setMaxVolume(value);
    }

    void setMute(final int index, final boolean value) {
        mAbsHomeImpl.setMute(index, value);
    }

    void setAllZoneMute(final boolean value){
        mAbsHomeImpl.setAllZoneMute(value);
    }

    void setInputFunction(final int index, final String value) {
        // The input change goes to the home manager first. Then, for a demo renderer whose new
        // function resolves to a NetUsbInfo shortcut in category 4, the function is also recorded
        // through setNetUsbFunction, which switches other zones already on a NetUsb source.
        // Example: zone 1 switched to a NetUsb input also moves zone 2 if it was on another NetUsb
        // source.
        mAbsHomeImpl.setInputFunction(index, value);

        synchronized (AbsManagerImpl.mRendererLock) {
            if (mRendererInfo != null) {
                if (mRendererInfo.getModelType() < 0) {

                    // Looked up for the zone being changed, using the same category as
                    // setNetUsbFunction.
                    final Object shortcutInfo = mRendererInfo.getShortcutByFunctionName(index, 4, value);
                    if (shortcutInfo instanceof NetUsbInfo) {
                        setNetUsbFunction(value);
                    }
                }
            }
        }
    }

    void setRestorer(final int value) {
        mAbsHomeImpl.setRestorer(value);
    }

    void setZoneBassTreble(final String value, final int index) {
        mAbsHomeImpl.setZoneBassTreble(value, index);
    }

    void setLRchLevel(final String value, final int index) {
        mAbsHomeImpl.setLRchLevel(value, index);
    }

    int setDialogEnhancer(final int mode) {
        return mAbsHomeImpl.setDialogEnhancer(mode);
    }

    int getDialogEnhancerStatus() {
        return mAbsHomeImpl.getDialogEnhancerStatus();
    }

    String[] getVideoSelectStatus() {
        return mAbsHomeImpl.getVideoSelectStatus();
    }

    void setVideoSelectStatus(final int type, final String mode) {
        mAbsHomeImpl.setVideoSelectStatus(type, mode);
    }

    int setAudyssey(final String tag, final int value) {
        return mAbsHomeImpl.setAudyssey(tag, value);
    }

    int getAudysseyStatus(final String tag) {
        return mAbsHomeImpl.getAudysseyStatus(tag);
    }

    void setSurround(final String value) {
        mAbsHomeImpl.setSurround(value);
    }

    void setAllZoneStereo(final int port, final String sp,
            final String mode) {
        mAbsHomeImpl.setAllZoneStereo(port, sp, mode);
    }

    void setSleepTimer(final int time) {
        mAbsHomeImpl.setSleepTimer(time);
    }

    void setAllZoneSleepTimer(final int time) {
        mAbsHomeImpl.setAllZoneSleepTimer(time);
    }

    void setClockAdjust(final String tag) {
        mAbsHomeImpl.setClockAdjust(tag);
    }

    void setDigitalOut(final boolean sp) {
        mAbsHomeImpl.setDigitalOut(sp);
    }

    void setMdax(final int sp) {
        mAbsHomeImpl.setMdax(sp);
    }

    void setNetworkStandby(final int sp) {
        mAbsHomeImpl.setNetworkStandby(sp);
    }

    void setMonitoringZone(final int[] zones) {
        mAbsHomeImpl.setMonitoringZone(zones);
    }

    void setZoneStatus(final int zoneNo, final ZoneStatus status) {
        mAbsHomeImpl.setZoneStatus(zoneNo, status);
    }

    int setAlarm(final int alarm, final int event, final int time, final String value1,
            final String value2, final String value3, final String value4, final String value5) {
        // All eight alarm values are passed through in order and the home manager's result is
        // returned.
        return mAbsHomeImpl.setAlarm(alarm, event, time, value1, value2, value3, value4, value5);
    }

    int setAudioFilter(final int index, final int level) {
        return mAbsHomeImpl.setAudioFilter(index, level);
    }

    /******************************************************************
     * amplifier
     ******************************************************************/
    void setAmplifierPower(final boolean power) {
        // The amplifier controls below go through the home manager like the zone controls.
        mAbsHomeImpl.setAmplifierPower(power);
    }

    public void setAmplifierMute(final boolean mute) {
        mAbsHomeImpl.setAmplifierMute(mute);
    }

    void setAmplifierInput(final String index) {
        mAbsHomeImpl.setAmplifierInput(index);
    }

    void setAmplifierVolume(final int volume) {
        mAbsHomeImpl.setAmplifierVolume(volume);
    }

    /******************************************************************
     * Change Status
     ******************************************************************/
    void editFriendlyName(final String value) {
        mAbsHomeImpl.editFriendlyName(value);
    }

    void editZoneName(final int index, final String value) {
        mAbsHomeImpl.editZoneName(index, value);
    }

    String[] getZoneName(final int index) {
        return mAbsHomeImpl.getZoneName(index);
    }

    void editQuickSelectName(final int index, final String value) {
    	mAbsHomeImpl.editQuickSelectName(index, value);
    }

    void editSourceReame(final String key, final String value) {
        // Calls editSourceReame on the home manager with the key and value as given.
        mAbsHomeImpl.editSourceReame(key, value);
    }

    void setSourceRenameDefault() {
        mAbsHomeImpl.setSourceRenameDefault();
    }

    void callFavoriteStation(final int index, final int value) {
        mAbsHomeImpl.callFavoriteStation(index, value);
    }

    void callFavorite(final int value) {
        // For demo renderers the index is remembered before the home manager is called; for real
        // renderers mCalledFavoriteIndex keeps its earlier value.
        synchronized (AbsManagerImpl.mRendererLock) {
            if (mRendererInfo != null) {
                if (mRendererInfo.getModelType() < 0) {
                    mCalledFavoriteIndex = value;
                }
            }
        }
        mAbsHomeImpl.callFavorite(value);
    }

    void callQuickSelect(final int index, final int number, final boolean back) {
    	// Index, number and back flag are forwarded unchanged.
    	mAbsHomeImpl.callQuickSelect(index, number, back);
    }

    void callQuickSelectMemory(final int index, final int number, final boolean store) {
    	mAbsHomeImpl.callQuickSelectMemory(index, number, store);
    }

    void setQuickSelectName(final int index, final int type, final boolean resume, final String name) {
    	mAbsHomeImpl.setQuickSelectName(index, type, resume, name);
    }

    String[] getQuickSelectName(final int index) {
    	return mAbsHomeImpl.getQuickSelectName(index);
    }

    void callClock() {
        mAbsHomeImpl.callClock();
    }

    public void cursor(int command, boolean isDown) {
    	LogUtil.IN();
    	// Passes the command and key-down flag to the home manager's cursor.
    	mAbsHomeImpl.cursor(command, isDown);
    }

    public void menuOffCursor() {
        LogUtil.IN();
        // Reads the renderer through mDlnaManagerCommon rather than mRendererInfo, so
        // setDlnaManagerCommon must already have run.
        final RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
        // Acts only for renderers of model type 3 or 6 that lack the automatic setup-menu-off
        // feature; others are left alone.
        if (rendererInfo != null && (rendererInfo.getModelType() == 3 || rendererInfo.getModelType() == 6)) {
            if (!rendererInfo.isAvailableAutoSetupMenuOff()) {
                mAbsHomeImpl.cursor(17, false);

                // Cursor command 17 is sent twice with a 200 ms sleep in between, which blocks the
                // calling thread for that time.
                try {
                    Thread.sleep(200);
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }

                mAbsHomeImpl.cursor(17, false);
            }
        }
    }

    void netUsbNetPreset(int value) {
        mAbsHomeImpl.netPreset(value);
    }

    void netUsbNetPresetMemory(int value) {
        mAbsHomeImpl.netPresetMemory(value);
    }

    void clearStatus() {
        // Clears the home manager's status; netUsbHomeByHome and netUsbLeft below are also
        // home-manager calls.
        mAbsHomeImpl.clearStatus();
    }

    void netUsbHomeByHome() {
        mAbsHomeImpl.netUsbHome();
    }

    void netUsbLeft() {
        mAbsHomeImpl.netUsbLeft();
    }

    void netUsbIntervalCursor() {
        mAbsHomeImpl.netUsbIntervalCursor();
    }

    /******************************************************************
     * NetUSB Functions
     ******************************************************************/
    void startNetUsbStateMonitoring() {
        // The NetUsb manager is dereferenced without a check here and in the NetUsb calls below;
        // it exists after addNetUsbListener or setRenderer.
        mAbsNetUsbManagerImpl.startStateMonitoring();
    }

    void endNetUsbStateMonitoring() {
        mAbsNetUsbManagerImpl.endStateMonitoring();
    }

    void startBrowseScrollMonitoring(final String function, final int requestType) {
        // Forwards the function name and request type unchanged.
        mAbsNetUsbManagerImpl.startBrowseScrollMonitoring(function, requestType);
    }

    void endBrowseScrollMonitoring() {
        mAbsNetUsbManagerImpl.endBrowseScrollMonitoring();
    }

    void requestNetUsbStatus() {
        mAbsNetUsbManagerImpl.requestNetUsbStatus();
    }

    NetUsbStatus getNetUsbStatus() {
        return mAbsNetUsbManagerImpl.getNetUsbStatus();
    }

    int getUsbPortStatus() {
        return mAbsNetUsbManagerImpl.getUsbPortStatus();
    }

    int netUsbGetSpotifyAccEnter() {
        // Returns the manager's value as is; the SPOTIFY_ACC_ENTER_* constants above are public
        // codes in the same numeric range.
        return mAbsNetUsbManagerImpl.getSpotifyAccEnter();
    }

    /**
     * Records an analytics event before the play command. Its label is the play mode in upper
     * case, then " : ", then the current bit rate, or --- when that is empty. Example: mode aac
     * and bit rate 128k give "AAC : 128k"; an empty bit rate gives "AAC : ---".
     */
    void netUsbSetvTunerPlay(String id, String name,
            String play_mode) {
        String tmp_genre = "";
        String tmp_bitrate = "";
        tmp_genre = play_mode.toUpperCase();
        // Reads the bit rate straight from the manager's mNetworkStatus field, so that status and
        // its bit rate string must not be null.
        String param = mAbsNetUsbManagerImpl.mNetworkStatus.getBitRate();
        
        if(param.equals("")){
            tmp_bitrate = "---";
        }else {
            tmp_bitrate = param;
        }
        
        StringBuilder tmp = new StringBuilder();
        tmp.append(tmp_genre);
        tmp.append(" : ");
        tmp.append(tmp_bitrate);
        
        // The analytics label is built before setvTunerPlay, so it reflects the bit rate of the
        // station playing until now.
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl, "Internet Radio - Play", tmp.toString(),0);
        mAbsNetUsbManagerImpl.setvTunerPlay(id, name, play_mode);
    }

    void netUsbPlayPause(boolean canTransparent) {
        mAbsNetUsbManagerImpl.playPause(canTransparent);
    }

    void netUsbPlayPause2() {
        mAbsNetUsbManagerImpl.playPause2();
    }

    void netUsbPlay(boolean canTransparent) {
        mAbsNetUsbManagerImpl.play(canTransparent);
    }

    void netUsbPause(boolean canTransparent) {
        mAbsNetUsbManagerImpl.pause(canTransparent);
    }

    void netUsbStop(boolean canTransparent) {
        mAbsNetUsbManagerImpl.stop(canTransparent);
    }

    void netUsbSkip(int direction, boolean canTransparent) {
        mAbsNetUsbManagerImpl.skip(direction, canTransparent);
    }

    void netUsbStartFwd() {
        mAbsNetUsbManagerImpl.startFwd();
    }

    void netUsbStartRwd() {
        mAbsNetUsbManagerImpl.startRwd();
    }

    void netUsbEndFwdRwd() {
        mAbsNetUsbManagerImpl.endFwdRwd();
    }

    void netUsbRepeat(boolean canTransparent) {
        mAbsNetUsbManagerImpl.repeat(canTransparent);
    }

    void netUsbShuffle(boolean canTransparent) {
        mAbsNetUsbManagerImpl.shuffle(canTransparent);
    }

    void netUsbCursor(int command) {
        // Convenience overload that passes false for canTransparent.
        mAbsNetUsbManagerImpl.cursor(command, false);
    }

    void netUsbCursor(int command, boolean canTransparent){
        mAbsNetUsbManagerImpl.cursor(command, canTransparent);
    }

    void netUsbPage(int command) {
        mAbsNetUsbManagerImpl.page(command);
    }

    int netUsbFavorites() {
        return mAbsNetUsbManagerImpl.favorites();
    }

    void netUsbHome() {
        mAbsNetUsbManagerImpl.home();
    }

    void netUsbSearchByCharacter(String character) {
        mAbsNetUsbManagerImpl.searchByCharacter(character);
    }

    void netUsbTextSearchStart() {
        mAbsNetUsbManagerImpl.TextSearchStart();
    }

    void netUsbsendPopupOkCancel(boolean isPopupOk, String id, String text) {
        mAbsNetUsbManagerImpl.sendPopupOkCancel(isPopupOk, id, text);
    }

    int  setChangeUsbPort()
    {
        // Returns the manager's result for the USB port change unchanged.
        return mAbsNetUsbManagerImpl.setChangeUsbPort();
    }

    void stop_stop_cursor(final int index) {
        // Forwards the index to the NetUsb manager's stop_stop_cursor.
        mAbsNetUsbManagerImpl.stop_stop_cursor(index);
    }

    void setScrollPosition(int position) {
        mAbsNetUsbManagerImpl.setScrollPosition(position);
    }

    void sendFilteredFavorite(int index) {
        mAbsNetUsbManagerImpl.sendFilteredFavorite(index);
    }

    String[] requestFilteredFavorite(String id, int[] status){
        return mAbsNetUsbManagerImpl.requestFilteredFavorite(id, status);
    }

    void setGoToPlayView(boolean is_go) {
        mAbsNetUsbManagerImpl.setGoToPlayView(is_go);
    }

    void netUsbsendDirectCommand(String str) {
        mAbsNetUsbManagerImpl.sendDirectCommand(str);
    }

    int toggleIPodOperationMode() {
        return mAbsNetUsbManagerImpl.toggleIPodOperationMode();
    }

    void setVTunerHistory(Stack<ControlvTuner.StackItem> history) {
        // The history stack object is handed over as is; netUsb keeps no copy in this service.
        mAbsNetUsbManagerImpl.setVTunerHistory(history);
    }

    Stack<ControlvTuner.StackItem> getVTunerHistory() {
        return mAbsNetUsbManagerImpl.getVTunerHistory();
    }

    /******************************************************************
     * CdR Functions
     ******************************************************************/
    void startCdRStateMonitoring() {
        // The CdR manager is dereferenced without a check here and in the CdR calls below; it
        // exists after addCdRListener.
        mAbsCdRManagerImpl.startStateMonitoring();
    }

    void endCdRStateMonitoring() {
        mAbsCdRManagerImpl.endStateMonitoring();
    }

    void requestCdRStatus() {
        mAbsCdRManagerImpl.requestCdRStatus();
    }

    void cdrPlay() {
        mAbsCdRManagerImpl.play();
    }

    void cdrPause() {
        mAbsCdRManagerImpl.pause();
    }

    void cdrStop() {
        mAbsCdRManagerImpl.stop();
    }

    void cdrEject() {
        mAbsCdRManagerImpl.eject();
    }

    void cdrRepeat() {
        mAbsCdRManagerImpl.repeat();
    }

    void cdrRandom() {
        mAbsCdRManagerImpl.random();
    }

    void cdrEnter() {
        mAbsCdRManagerImpl.enter();
    }

    void cdrFolder(int command) {
        // The command values for folder, skip and search are passed through unchanged.
        mAbsCdRManagerImpl.folder(command);
    }

    void cdrSkip(int command) {
        mAbsCdRManagerImpl.skip(command);
    }

    void cdrMenualSearch(int command) {
        mAbsCdRManagerImpl.menualSearch(command);
    }

    void cdrSendTenKey(int number) {
        mAbsCdRManagerImpl.sendTenKey(number);
    }

    /******************************************************************
     * ToneControl Functions
     ******************************************************************/
    void startToneStateMonitoring() {
        // The tone manager is dereferenced without a check here and below; addToneListener has to
        // run first.
        mAbsToneManagerImpl.startStateMonitoring();
    }

    void endToneStateMonitoring() {
        mAbsToneManagerImpl.endStateMonitoring();
    }

    // Tone
    ToneStatus getToneStatus() {
        return mAbsToneManagerImpl.getToneStatus();
    }

    void requestToneStatus() {
        mAbsToneManagerImpl.requestToneStatus();
    }

    void toneSuperDynamicBass(boolean superStereo) {
        mAbsToneManagerImpl.superDynamicBass(superStereo);
    }

    void toneBass(int bass) {
        mAbsToneManagerImpl.bass(bass);
    }

    void toneTreble(int treble) {
        // Calls the manager's method under its own spelling, trelbe.
        mAbsToneManagerImpl.trelbe(treble);
    }

    void toneBalance(int balance) {
        mAbsToneManagerImpl.balance(balance);
    }

    void toneSourceDirect(boolean sourceDirect) {
        mAbsToneManagerImpl.sourceDirect(sourceDirect);
    }

    //SlideshowInterval
    void startSlideshowIntervalStateMonitorin() {
        // Method name as declared, without the final g; it starts slideshow interval monitoring.
        mAbsSlideshowIntervalManagerImpl.startStateMonitoring();
    }

    void endSlideshowIntervalStateMonitoring() {
        mAbsSlideshowIntervalManagerImpl.endStateMonitoring();
    }

    public SlideshowIntervalStatus getSlideshowIntervalStatus() {
        return mAbsSlideshowIntervalManagerImpl.getSlideshowIntervalStatus();
    }

    public void requestSlideshowIntervalStatus() {
        mAbsSlideshowIntervalManagerImpl.requestSlideshowIntervalStatus();
    }

    void setSlideshowInterval(int slideshowInterval) {
        mAbsSlideshowIntervalManagerImpl.setSlideshowInterval(slideshowInterval);
    }

    void startGraphicEqStateMonitoring() {
        // The graphic EQ manager is dereferenced without a check; addGraphicEqListener has to run
        // first.
        mAbsGraphicEqManagerImpl.startStateMonitoring();
    }

    void endGraphicEqStateMonitoring() {
        mAbsGraphicEqManagerImpl.endStateMonitoring();
    }

    public EqSettingStatus getEqSetting(String[] paramArray) {
        return mAbsGraphicEqManagerImpl.getEqSetting(paramArray);
    }

    public List<ParamStatus> getEqParameter(int speakerSelection) {
        return mAbsGraphicEqManagerImpl.getEqParameter(speakerSelection);
    }

    public EqOtherFuncStatus getEqOtherFunc(String[] paramArray) {
        return mAbsGraphicEqManagerImpl.getEqOtherFunc(paramArray);
    }

    public List<ParamStatus> getEqAdjustChList() {
        return mAbsGraphicEqManagerImpl.getEqAdjustChList();
    }

    public void requestEqSetting(boolean flag, List<String> paramList) {
        // The boolean and the parameter list keep their order on the way to the manager.
        mAbsGraphicEqManagerImpl.requestEqSetting(flag, paramList);
    }

    public void requestEqParameter(boolean flag, int speakerSelection) {
        mAbsGraphicEqManagerImpl.requestEqParameter(flag, speakerSelection);
    }

    public void requestEqOtherFunc(boolean flag, List<String> paramList) {
        mAbsGraphicEqManagerImpl.requestEqOtherFunc(flag, paramList);
    }

    void setGrahicEqDispStatus(int dispStatus) {
        mAbsGraphicEqManagerImpl.setDispStatus(dispStatus);
    }

    void setGrahicEqSpeakerSelection(int speakerSelection) {
        mAbsGraphicEqManagerImpl.setSpeakerSelection(speakerSelection);
    }

    void setEqParameter(int nodeId, int beforeValue, String value) {
        // Node id, previous value and new value are passed through unchanged.
        mAbsGraphicEqManagerImpl.setEqParameter(nodeId, beforeValue, value);
    }

    void setGrahicEqCurveCopy() {
        mAbsGraphicEqManagerImpl.setEqCurveCopy();
    }

    void setGrahicEqDefault() {
        mAbsGraphicEqManagerImpl.setEqDefault();
    }

    public void requestUpdateInfo() {
        // Null-checked, unlike the other firmware calls, so it does nothing before
        // addFirmwareUpdateListener.
        if(mAbsFirmwareUpdateManagerImpl != null){
            mAbsFirmwareUpdateManagerImpl.requestUpdateInfo();
        }
    }

    void requestFirmWare(List<String> pramList) {
        // Needs the firmware update manager, as do the check, set, start and monitoring calls
        // below.
        mAbsFirmwareUpdateManagerImpl.requestFirmWare(pramList);
    }

    void checkFirmwareUpdate() {
        mAbsFirmwareUpdateManagerImpl.checkUpdate();
    }

    void setFirmware(ParamStatus paramStatus) {
        mAbsFirmwareUpdateManagerImpl.setFirmware(paramStatus);
    }

    void startFirmwareUpdate(ParamStatus paramStatus) {
        mAbsFirmwareUpdateManagerImpl.start(paramStatus);
    }

    void startFirmwareUpdateStateMonitoring() {
        mAbsFirmwareUpdateManagerImpl.startStateMonitoring();
    }

    void endFirmwareUpdateStateMonitoring() {
        mAbsFirmwareUpdateManagerImpl.endStateMonitoring();
    }

    void startHdmiSetupStateMonitoring() {
        // The HDMI setup manager is dereferenced without a check in the monitoring and set calls.
        mAbsHdmiSetupManagerImpl.startStateMonitoring();
    }

    void endHdmiSetupStateMonitoring() {
        mAbsHdmiSetupManagerImpl.endStateMonitoring();
    }

    void setHdmiSetup(ParamStatus hdmiSetup) {
        mAbsHdmiSetupManagerImpl.setHdmiSetup(hdmiSetup);
    }

    void setOutputSettings(ParamStatus outputSettings) {
        mAbsHdmiSetupManagerImpl.setOutputSettings(outputSettings);
    }

    public HdmiSetupStatus getHdmiSetup(boolean flag, List<String> paramList) {
        // Returns null while the HDMI setup manager is absent; the other resolution and scaler
        // getters below do the same.
        if (mAbsHdmiSetupManagerImpl == null) {
            return null;
        }
        return mAbsHdmiSetupManagerImpl.getHdmiSetup(flag, paramList);
    }

    public OutputSettingsStatus getOutputSettings(boolean flag, List<String> paramList) {
        if (mAbsHdmiSetupManagerImpl == null) {
            return null;
        }
        return mAbsHdmiSetupManagerImpl.getOutputSettings(flag, paramList);
    }

    public IpScalerListStatus getResolutionHDMIList(boolean flag, List<String> paramList) {
        if (mAbsHdmiSetupManagerImpl == null) {
            return null;
        }
        return mAbsHdmiSetupManagerImpl.getResolutionHDMIList(flag, paramList);
    }

    public IpScalerListStatus getResolutionAnalogList(boolean flag, List<String> paramList) {
        if (mAbsHdmiSetupManagerImpl == null) {
            return null;
        }
        return mAbsHdmiSetupManagerImpl.getResolutionAnalogList(flag, paramList);
    }

    public IpScalerListStatus getResolutionList(boolean flag, List<String> paramList) {
        if (mAbsHdmiSetupManagerImpl == null) {
            return null;
        }
        return mAbsHdmiSetupManagerImpl.getResolutionList(flag, paramList);
    }

    public IpScalerListStatus getIpScalerList(boolean flag, List<String> paramList) {
        if (mAbsHdmiSetupManagerImpl == null) {
            return null;
        }
        return mAbsHdmiSetupManagerImpl.getIpScalerList(flag, paramList);
    }

    public void requestHdmiSetup(boolean flag, List<String> paramList) {
        // Unlike the getters, the request calls below are not null-checked and need
        // addHdmiSetupListener first.
        mAbsHdmiSetupManagerImpl.requestHdmiSetup(flag, paramList);
    }

    public void requestOutputSettings(boolean flag, List<String> paramList) {
        mAbsHdmiSetupManagerImpl.requestOutputSettings(flag, paramList);
    }

    public void requestIpScalerList(boolean flag, List<String> paramList) {
        mAbsHdmiSetupManagerImpl.requestIpScalerList(flag, paramList);
    }

    void startSpeakerABStateMonitoring() {
        // The speaker A/B manager is dereferenced without a check here and below.
        mAbsSpeakerABManagerImpl.startStateMonitoring();
    }

    void endSpeakerABStateMonitoring() {
        mAbsSpeakerABManagerImpl.endStateMonitoring();
    }

    SpeakerABStatus getSpeakerABStatus() {
        return mAbsSpeakerABManagerImpl.getSpeakerABStatus();
    }

    void requestSpeakerABStatus() {
        mAbsSpeakerABManagerImpl.requestSpeakerABStatus();
    }

    void setSpeakerAB(int speakerAB) {
        mAbsSpeakerABManagerImpl.setSpeakerAB(speakerAB);
    }

    void setSpeakerABVolume(String volumeA, String volumeB, boolean isSC, boolean isSL) {
        // Both volume strings and both flags go through in order.
        mAbsSpeakerABManagerImpl.setSpeakerABVolume(volumeA, volumeB, isSC, isSL);
    }

    void setSpeakerABMute(boolean muteA, boolean muteB) {
        mAbsSpeakerABManagerImpl.setSpeakerABMute(muteA, muteB);
    }

    void startDialogLevelStateMonitoring() {
        mAbsDialogLevelManagerImpl.startStateMonitoring();
    }

    void endDialogLevelStateMonitoring() {
        mAbsDialogLevelManagerImpl.endStateMonitoring();
    }

    public DialogLevel getDialogLevel(boolean flag) {
        // The dialog level getters and setters below require addDialogLevelListener.
        return mAbsDialogLevelManagerImpl.getDialogLevel(flag);
    }

    public void requestDialogLevel(boolean flag) {
        mAbsDialogLevelManagerImpl.requestDialogLevel(flag);
    }

    public void setDialogLeveladjust(int dialogLeveladjust) {
        mAbsDialogLevelManagerImpl.setDialogLeveladjust(dialogLeveladjust);
    }

    public void setDialogLevelvalue(int dialogLevelvalue) {
        mAbsDialogLevelManagerImpl.setDialogLevelvalue(dialogLevelvalue);
    }

    void startSubwooferLevelStateMonitoring() {
        mAbsSubwooferLevelManagerImpl.startStateMonitoring();
    }

    void endSubwooferLevelStateMonitoring() {
        mAbsSubwooferLevelManagerImpl.endStateMonitoring();
    }

    public SubwooferLevel getSubwooferLevel(boolean flag) {
        // The subwoofer level calls below require addSubwooferLevelListener.
        return mAbsSubwooferLevelManagerImpl.getSubwooferLevel(flag);
    }

    public void requestSubwooferLevel(boolean flag) {
        mAbsSubwooferLevelManagerImpl.requestSubwooferLevel(flag);
    }

    public void setSubwooferLeveladjust(int subwooferLeveladjust) {
        mAbsSubwooferLevelManagerImpl.setSubwooferLeveladjust(subwooferLeveladjust);
    }

    public void setSubwooferLevelsub1Value(int subwooferLevelsub1Value) {
        mAbsSubwooferLevelManagerImpl.setSubwooferLevelsub1Value(subwooferLevelsub1Value);
    }

    public void setSubwooferLevelsub2Value(int subwooferLevelsub2Value) {
        mAbsSubwooferLevelManagerImpl.setSubwooferLevelsub2Value(subwooferLevelsub2Value);
    }

    void startToneControlType2StateMonitoring() {
        mAbsToneControlType2ManagerImpl.startStateMonitoring();
    }

    void endToneControlType2StateMonitoring() {
        mAbsToneControlType2ManagerImpl.endStateMonitoring();
    }

    public ToneControlType2 getToneControlType2(boolean flag) {
        // The tone control type 2 calls below require addToneControlType2Listener.
        return mAbsToneControlType2ManagerImpl.getToneControlType2(flag);
    }

    public void requestToneControlType2(boolean flag) {
        mAbsToneControlType2ManagerImpl.requestToneControlType2(flag);
    }

    public void setToneControlType2(int lowFrequency, int lowWidthQ, int lowGain) {
        mAbsToneControlType2ManagerImpl.setToneControlType2(lowFrequency, lowWidthQ, lowGain);
    }

    void startToneControlSysHiFiStateMonitoring() {
        mAbsToneControlSysHiFiManagerImpl.startStateMonitoring();
    }

    void endToneControlSysHiFiStateMonitoring() {
        mAbsToneControlSysHiFiManagerImpl.endStateMonitoring();
    }

    public ToneControlSysHiFi getToneControlSysHiFi(boolean flag) {
        return mAbsToneControlSysHiFiManagerImpl.getToneControlSysHiFi(flag);
    }

    public void requestToneControlSysHiFi(boolean flag) {
        mAbsToneControlSysHiFiManagerImpl.requestToneControlSysHiFi(flag);
    }

    public void setToneControlSysHiFi(int band1, int band2, int band3, int band4, int band5) {
        // All five band values go through in order.
        mAbsToneControlSysHiFiManagerImpl.setToneControlSysHiFi(band1, band2, band3, band4, band5);
    }

    void startChannelLevelStateMonitoring() {
        mAbsChannelLevelManagerImpl.startStateMonitoring();
    }

    void endChannelLevelStateMonitoring() {
        mAbsChannelLevelManagerImpl.endStateMonitoring();
    }

    public ChannelLevel getChannelLevel(boolean flag) {
        return mAbsChannelLevelManagerImpl.getChannelLevel(flag);
    }

    public void requestChannelLevel(boolean flag) {
        mAbsChannelLevelManagerImpl.requestChannelLevel(flag);
    }

    public void setChannelLevel(String channel, int value) {
        // The channel name and level value are passed through unchanged.
        mAbsChannelLevelManagerImpl.setChannelLevel(channel, value);
    }

    void startSubwooferStateMonitoring() {
        // The subwoofer manager is dereferenced without a check; addNetworkSubwooferListener has
        // to run first.
        mAbsSubwooferManagerImpl.startStateMonitoring();
    }

    void endSubwooferStateMonitoring() {
        mAbsSubwooferManagerImpl.endStateMonitoring();
    }

    public SubwooferStatus getSubwoofer(List<String> paramList, boolean flag) {
        // Swaps the argument order, because the manager takes the flag first and the list second;
        // requestSubwoofer does the same.
        return mAbsSubwooferManagerImpl.getSubwoofer(flag, paramList);
    }

    public void requestSubwoofer(List<String> paramList, boolean flag) {
        mAbsSubwooferManagerImpl.requestSubwoofer(flag, paramList);
    }

    public void setSubwoofer(ParamStatus paramStatus) {
        mAbsSubwooferManagerImpl.setSubwoofer(paramStatus);
    }

    void startNetworkAirPlayStateMonitoring() {
        // Needs the manager from addNetworkAirPlayListener; the end call below does too.
        mAbsNetworkAirPlayManagerImpl.startStateMonitoring();
    }

    void startBluetoothTransmitterStateMonitoring() {
        mAbsBluetoothTransmitterManager.startStateMonitoring();
    }

    void endBluetoothTransmitterMonitoring() {
        mAbsBluetoothTransmitterManager.endStateMonitoring();
    }

    void endNetworkAirPlayStateMonitoring() {
        mAbsNetworkAirPlayManagerImpl.endStateMonitoring();
    }

    public BluetoothStatus getBTTX(List<String> settingsItem, boolean isCachedData) {
        // Swaps the arguments so the cache flag comes first.
        return mAbsBluetoothTransmitterManager.getBTTX(isCachedData,settingsItem);
    }

    public void requestBTTX(List<String> settingsItem, boolean isCachedData) {
        mAbsBluetoothTransmitterManager.requestBTTX(isCachedData,settingsItem);
    }

    public BluetoothStatus getOptionBTTX(List<String> settingsItem, boolean isCachedData) {
        // Delegates to the manager's getBTTX, so it returns what getBTTX returns for the same
        // arguments.
        return mAbsBluetoothTransmitterManager.getBTTX(isCachedData,settingsItem);
    }

    public void requestOptionBTTX(List<String> settingsItem, boolean isCachedData) {
        mAbsBluetoothTransmitterManager.requestOptionBTTX(isCachedData,settingsItem);
    }

    public void setBTTX(ParamStatus paramStatus) {
        mAbsBluetoothTransmitterManager.setBTTX(paramStatus);
    }

        public void setOptionBTTX(ParamStatus paramStatus) {
        // Goes to setOptionBTTX on the Bluetooth transmitter manager, separate from setBTTX.
        mAbsBluetoothTransmitterManager.setOptionBTTX(paramStatus);
    }

    public NetworkAirplayStatus getNetworkAirPlay(List<String> paramList, boolean isCache) {
        // Swaps the arguments, as the manager takes the cache flag first; the request call does
        // the same.
        return mAbsNetworkAirPlayManagerImpl.getNetworkAirplay(isCache, paramList);
    }

    public void requestNetworkAirPlay(List<String> paramList, boolean isCache) {
        mAbsNetworkAirPlayManagerImpl.requestNetworkAirplay(isCache, paramList);
    }

    public void setNetworkAirplay(ParamStatus paramStatus) {
        mAbsNetworkAirPlayManagerImpl.setNetworkAirplay(paramStatus);
    }

    void startBalanceStateMonitoring() {
        // The balance manager is dereferenced without a check; addNetworkBalanceListener has to
        // run first.
        mAbsBalanceManagerImpl.startStateMonitoring();
    }

    void endBalanceStateMonitoring() {
        mAbsBalanceManagerImpl.endStateMonitoring();
    }

    public BalanceStatus getBalance(List<String> paramList, boolean isCache) {
        // Swaps the arguments so the cache flag comes first; requestBalance does the same.
        return mAbsBalanceManagerImpl.getBalance(isCache, paramList);
    }

    public void requestBalance(List<String> paramList, boolean isCache) {
        mAbsBalanceManagerImpl.requestBalance(isCache, paramList);
    }

    public void setBalance(ParamStatus paramStatus) {
        mAbsBalanceManagerImpl.setBalance(paramStatus);
    }

    void startNetworkInfoStateMonitoring() {
        mAbsNetworkInfoManagerImpl.startStateMonitoring();
    }

    void endNetworkInfoStateMonitoring() {
        mAbsNetworkInfoManagerImpl.endStateMonitoring();
    }

    public NetworkInformation getNetworkInformation(List<String> paramList, boolean isCache) {
        // Keeps the list-then-flag order, unlike the balance and subwoofer calls.
        return mAbsNetworkInfoManagerImpl.getNetworkInformation(paramList, isCache);
    }

    public void requestNetworkInformation(List<String> paramList, boolean isCache) {
        mAbsNetworkInfoManagerImpl.requestNetworkInformation(paramList, isCache);
    }

    void startEcoModeStateMonitoring() {
        // The eco mode calls below require addEcoModeListener.
        mAbsEcoModeManagerImpl.startStateMonitoring();
    }

    void endEcoModeStateMonitoring() {
        mAbsEcoModeManagerImpl.endStateMonitoring();
    }

    void startEcoModeAllMonitoring(){
        // A separate all-monitoring pair on the eco manager, alongside the plain state monitoring.
        mAbsEcoModeManagerImpl.startAllMonitoring();
    }

    void endEcoModeAllMonitoring(){
        mAbsEcoModeManagerImpl.endAllMonitoring();
    }

    public EcoStatus getEcoStatus(boolean waitDataGet) {
        // The wait flag is forwarded as is; the request call takes the same flag.
        return mAbsEcoModeManagerImpl.getEcoStatus(waitDataGet);
    }

    public void requestEcoStatus(boolean waitDataGet) {
        mAbsEcoModeManagerImpl.requestEcoStatus(waitDataGet);
    }

    public void setEcoMode(int dlnaArg) {
        mAbsEcoModeManagerImpl.setEcoMode(dlnaArg);
    }

    public void setEcoPwOnDefault(int dlnaArg) {
        mAbsEcoModeManagerImpl.setEcoPwOnDefault(dlnaArg);
    }

    public void setEcoDisplay(int dlnaArg) {
        mAbsEcoModeManagerImpl.setEcoDisplay(dlnaArg);
    }

    public void setAutoStandby(String dlnaTag, int dlnaArg) {
        mAbsEcoModeManagerImpl.setAutoStandby(dlnaTag, dlnaArg);
    }

    void startVideoSelectStateMonitoring() {
        // The video select calls below require addVideoSelectListener.
        mAbsVideoSelectManagerImpl.startStateMonitoring();
    }

    void endVideoSelectStateMonitoring() {
        mAbsVideoSelectManagerImpl.endStateMonitoring();
    }

    public VideoSelectStatus getVideoSelect(boolean isCache) {
        return mAbsVideoSelectManagerImpl.getVideoSelect(isCache);
    }

    public void requestVideoSelect(boolean isCache) {
        mAbsVideoSelectManagerImpl.requestVideoSelect(isCache);
    }

    public void setVideoSelect(int dlnaArg, String dlnaTag) {
        // Argument then tag, in the order the manager takes them.
        mAbsVideoSelectManagerImpl.setVideoSelect(dlnaArg, dlnaTag);
    }

    void startPictureModeStateMonitoring() {
        mAbsPictureModeManagerImpl.startStateMonitoring();
    }

    void endPictureModeStateMonitoring() {
        mAbsPictureModeManagerImpl.endStateMonitoring();
    }

    public PictureMode getPictureMode(boolean isCache) {
        // The picture mode calls below require addPictureModeListener.
        return mAbsPictureModeManagerImpl.getPictureMode(isCache);
    }

    public void requestPictureMode(boolean isCache) {
        mAbsPictureModeManagerImpl.requestPictureMode(isCache);
    }

    public void setPictureMode(int dlnaArg) {
        mAbsPictureModeManagerImpl.setPictureMode(dlnaArg);
    }

    void startAudysseyStateMonitoring() {
        // These monitoring and status calls require the manager from addAudysseyListener.
        mAbsAudysseyManagerImpl.startStateMonitoring();
    }

    void endAudysseyStateMonitoring() {
        mAbsAudysseyManagerImpl.endStateMonitoring();
    }

    public AudysseyStatus getAudysseyStatus(String[] cmdid3, boolean isPrefetch) {
        // The command array and prefetch flag go through unchanged.
        return mAbsAudysseyManagerImpl.getAudysseyStatus(cmdid3, isPrefetch);
    }

    public void requestAudysseyStatus(String[] cmdId3, boolean isPrefetch) {
        mAbsAudysseyManagerImpl.requestAudysseyStatus(cmdId3, isPrefetch);
    }

    public List<ParamStatus> getAudysseyEQCurveType(boolean isPrefetch) {
        // Returns the manager's list of curve-type parameters for the given prefetch flag.
        return mAbsAudysseyManagerImpl.getAudysseyEQCurveType(isPrefetch);
    }

    public void setAudysseyDynamicEq(int status) {
        mAbsAudysseyManagerImpl.setAudysseyDynamicEq(status);
    }

    public void setAudysseyDynamicVolume(int status) {
        mAbsAudysseyManagerImpl.setAudysseyDynamicVolume(status);
    }

    public void setAudysseyMultEq(int status) {
        mAbsAudysseyManagerImpl.setAudysseyMultEq(status);
    }

    public void setAudysseyContainmentAmount(int status) {
        mAbsAudysseyManagerImpl.setAudysseyContainmentAmount(status);
    }

    public void setAudysseyReferenceLevelOffset(int status) {
        mAbsAudysseyManagerImpl.setAudysseyReferenceLevelOffset(status);
    }

    public void setAudysseyAudysseyLfc(int status) {
        mAbsAudysseyManagerImpl.setAudysseyAudysseyLfc(status);
    }

    void startDialogEnhancerMonitoring() {
        // The dialog enhancer calls below require addDialogEnhancerListener.
        mAbsDialogEnhancerManagerImpl.startStateMonitoring();
    }

    void endDialogEnhancerMonitoring() {
        mAbsDialogEnhancerManagerImpl.endStateMonitoring();
    }

    public DialogEnhancerStatus getDialogEnhancer(List<String> cmdIdList, boolean isPrefetch) {
        // List first and prefetch second, the order the manager takes.
        return mAbsDialogEnhancerManagerImpl.getDialogEnhancer(cmdIdList, isPrefetch);
    }

    public void requestDialogEnhancer(List<String> cmdIdList, boolean isPrefetch) {
        mAbsDialogEnhancerManagerImpl.requestDialogEnhancer(cmdIdList, isPrefetch);
    }

    public void setDialogEnhancer(ParamStatus status) {
        mAbsDialogEnhancerManagerImpl.setDialogEnhancer(status);
    }

    void startSlideShowMonitoring() {
        // The slide show calls below require addSlideShowListener.
        mAbsSlideShowManagerImpl.startStateMonitoring();
    }

    void endSlideShowMonitoring() {
        mAbsSlideShowManagerImpl.endStateMonitoring();
    }

    public SlideShowStatus getSlideShow(List<String> cmdIdList, boolean isPrefetch) {
        return mAbsSlideShowManagerImpl.getSlideShow(cmdIdList, isPrefetch);
    }

    public void requestSlideShow(List<String> cmdIdList, boolean isPrefetch) {
        mAbsSlideShowManagerImpl.requestSlideShow(cmdIdList, isPrefetch);
    }

    public void setSlideShow(ParamStatus status) {
        mAbsSlideShowManagerImpl.setSlideShow(status);
    }

    void startAudioStateMonitoring() {
        // The audio calls below require addAudioListener.
        mAbsAudioManagerImpl.startStateMonitoring();
    }

    void endAudioStateMonitoring() {
        mAbsAudioManagerImpl.endStateMonitoring();
    }

    public AudioStatus getAudioStatusCmdId3(boolean isPrefetch, List<CmdParams> paramList) {
        // The cmd-id-3 variant takes CmdParams objects while the cmd-id-2 variant takes strings.
        return mAbsAudioManagerImpl.getAudioStatusCmdId3(isPrefetch, paramList);
    }

    public AudioStatus getAudioStatusCmdId2(boolean isPrefetch, List<String> paramList) {
        return mAbsAudioManagerImpl.getAudioStatusCmdId2(isPrefetch, paramList);
    }

    public void updateVolumeLimitUserChanged(String[] params) {
        // These update calls go to the general manager and require addGeneralListener.
        mAbsGeneralManagerImpl.updateVolumeLimitUserChanged(params);
    }

    public void updateVariableOutLimitUserChanged(int status) {
        mAbsGeneralManagerImpl.updateVariableOutLimitUserChanged(status);
    }

    public void updateAudioOutUserChanged(int status) {
        mAbsGeneralManagerImpl.updateAudioOutUserChanged(status);
    }

    public void updateAutoStadbyUserChanged(int status, int timer) {
        mAbsGeneralManagerImpl.updateAutoStadbyUserChanged(status, timer);
    }

    public void updateDimmerUserChanged(int status) {
        mAbsGeneralManagerImpl.updateDimmerUserChanged(status);
    }

    public void updateSlidewshowIntevalUserChanged(int status) {
        mAbsGeneralManagerImpl.updateSlidewshowIntevalUserChanged(status);
    }

    void startSurroundParameterStateMonitoring() {
        // The surround parameter calls below require addSurroundParameterListener.
        mAbsSurroundParameterManagerImpl.startStateMonitoring();
    }

    void endSurroundParameterMonitoring() {
        mAbsSurroundParameterManagerImpl.endStateMonitoring();
    }

    public SurroundParameterStatus getImaxList(boolean isPrefetch, List<String> cmdIdList) {
        // The IMAX list and the surround parameters share the prefetch-then-list order.
        return mAbsSurroundParameterManagerImpl.getImaxList(isPrefetch, cmdIdList);
    }

    public SurroundParameterStatus getSurroundParameter(boolean isPrefetch, List<String> cmdIdList) {
        return mAbsSurroundParameterManagerImpl.getSurroundParameter(isPrefetch, cmdIdList);
    }

    public void requestSurroundParameter(boolean isPrefetch, List<String> cmdIdList) {
        mAbsSurroundParameterManagerImpl.requestSurroundParameter(isPrefetch, cmdIdList);
    }

    public void setSurroundParameter(ParamStatus status) {
        mAbsSurroundParameterManagerImpl.setSurroundParameter(status);
    }

    public InputSelectStatus getInputSelectStatus() {
        // Requires the input setup manager, which stays null when addInputSelectListener ran with
        // no renderer selected.
        return mAbsInputSetupManagerImpl.getInputSelectStatus();
    }

    public void requestGetInputSelect() {
        mAbsInputSetupManagerImpl.requestGetInputSelect();
    }

    public void requestSetInputSelect(int status) {
        mAbsInputSetupManagerImpl.requestSetInputSelect(status);
    }

    void startHideSourcesStateMonitoring() {
        // The hide sources calls below require addHideSourcesListener to have created the manager
        // with a renderer selected.
        mAbsHideSourcesManagerImpl.startStateMonitoring();
    }

    void endHideSourcesStateMonitoring() {
        mAbsHideSourcesManagerImpl.endStateMonitoring();
    }

    public HideSourcesStatus getHideSources(boolean isPrefetch) {
        return mAbsHideSourcesManagerImpl.getHideSources(isPrefetch);
    }

    public void requestHideSourcesStatus(boolean isPrefetch) {
        mAbsHideSourcesManagerImpl.requestHideSources(isPrefetch);
    }

    public void setHideSources(ParamStatus status) {
        mAbsHideSourcesManagerImpl.setHideSources(status);
    }

    public void setRebootNetwork(ParamStatus status) {
        // A network reboot request travels through the hide sources manager, not a network
        // manager.
        mAbsHideSourcesManagerImpl.setRebootNetwork(status);
    }

    void startSetupLockStateMonitoring() {
        // The setup lock calls below require addSetupLockListener.
        mAbsSetupLockManagerImpl.startStateMonitoring();
    }

    void endSetupLockStateMonitoring() {
        mAbsSetupLockManagerImpl.endStateMonitoring();
    }

    public SetupLockStatus getSetupLock(boolean isPrefetch, List<String> cmdIdList) {
        return mAbsSetupLockManagerImpl.getSetupLock(isPrefetch, cmdIdList);
    }

    public void requestSetupLock(boolean isPrefetch, List<String> cmdIdList) {
        mAbsSetupLockManagerImpl.requestSetupLock(isPrefetch, cmdIdList);
    }

    public void setSetupLock(ParamStatus status) {
        mAbsSetupLockManagerImpl.setSetupLock(status);
    }

    void startBassSyncStateMonitoring() {
        // The bass sync calls below require addBassSyncListener.
        mAbsBassSyncManagerImpl.startStateMonitoring();
    }

    void endBassSyncStateMonitoring() {
        mAbsBassSyncManagerImpl.endStateMonitoring();
    }

    public BassSyncStatus getBassSync(boolean isPrefetch, List<String> cmdIdList) {
        return mAbsBassSyncManagerImpl.getBassSync(isPrefetch, cmdIdList);
    }

    public void requestBassSync(boolean isPrefetch, List<String> cmdIdList) {
        mAbsBassSyncManagerImpl.requestBassSync(isPrefetch, cmdIdList);
    }

    public void setBassSync(ParamStatus status) {
        mAbsBassSyncManagerImpl.setBassSync(status);
    }

    void startTunerStateMonitoring(int cache) {
        // The cache argument is an int here, unlike the boolean flags of the other managers.
        mAbsTunerManagerImpl.startStateMonitoring(cache);
    }

    void endTunerStateMonitoring() {
        mAbsTunerManagerImpl.endStateMonitoring();
    }

    TunerPresetList getTunerPresetList() {
        // The four preset lists come from the tuner manager without copying.
        return (mAbsTunerManagerImpl.getTunerPresetList());
    }

    TunerPresetList getTunerPresetXmList() {
        return (mAbsTunerManagerImpl.getTunerPresetXmList());
    }

    TunerPresetList getTunerPresetHdRadioList() {
        return (mAbsTunerManagerImpl.getTunerPresetHdRadioList());
    }

    TunerPresetList getTunerPresetSiriusList() {
        return (mAbsTunerManagerImpl.getTunerPresetSiriusList());
    }

    void requestTunerStatus() {
        // The tuner status requests below have no return value.
        mAbsTunerManagerImpl.requestTunerStatus();
    }

    // The prefetch argument is ignored; the tuner is always queried with prefetch on.
    public DABSettingStatus getDRCStatus(List<String> cmdIdList, boolean isPrefetch) {
        return mAbsTunerManagerImpl.getDRCStatus(true, cmdIdList);
    }

    // The prefetch argument is ignored; the tuner is always queried with prefetch on.
    public DABSettingStatus getStationOrderStatus(List<String> cmdIdList, boolean isPrefetch) {
        return mAbsTunerManagerImpl.getStationOrderStatus(true, cmdIdList);
    }

    void requestDRCStatus(List<String> cmdIdList) {
        // Only the list is passed; the request variants take no prefetch flag.
        mAbsTunerManagerImpl.requestDRCStatus(cmdIdList);
    }

    void requestStationOrderStatus(List<String> cmdIdList) {
        mAbsTunerManagerImpl.requestStationOrderStatus(cmdIdList);
    }

    public void setDRCStatus(ParamStatus status) {
        mAbsTunerManagerImpl.setDRC(status);
    }

    public void setStationOrder(ParamStatus status) {
        mAbsTunerManagerImpl.setStationOrder(status);
    }

    void requestTunerXmStatus() {
        // Separate requests exist per tuner band, each going to its own tuner-manager method.
        mAbsTunerManagerImpl.requestTunerXmStatus();
    }

    void requestTunerHdRadioStatus() {
        mAbsTunerManagerImpl.requestTunerHdRadioStatus();
    }

    void requestTunerSiriusStatus() {
        mAbsTunerManagerImpl.requestTunerSiriusStatus();
    }

    String getTunerPresetSkip(String presetId) {
        // Preset skip and name lookups take the preset id string unchanged.
        return (mAbsTunerManagerImpl.getTunerPresetSkip(presetId));
    }

    String getHDRadioPresetSkip(String presetId) {
        return (mAbsTunerManagerImpl.getHDRadioPresetSkip(presetId));
    }

    String getTunerPresetName(String presetId) {
        return (mAbsTunerManagerImpl.getTunerPresetName(presetId));
    }

    String getHDRadioPresetName(String presetId) {
        return (mAbsTunerManagerImpl.getHDRadioPresetName(presetId));
    }

    void switchMode(int zone, int slow) {
        // Zone and slow arguments go through unchanged to the switch, preset and tuning calls
        // below.
        mAbsTunerManagerImpl.switchMode(zone, slow);
    }

    void switchModeHdRadio(int zone, int slow) {
        mAbsTunerManagerImpl.switchModeHdRadio(zone, slow);
    }

    void presetChannel(int zone, int slow) {
        mAbsTunerManagerImpl.presetChannel(zone, slow);
    }

    void presetChanneXml(int zone, int slow) {
        // Method name as declared; it calls presetChannelXm on the tuner manager.
        mAbsTunerManagerImpl.presetChannelXm(zone, slow);
    }

    void presetChannelHdRadio(int zone, int slow) {
        mAbsTunerManagerImpl.presetChannelHdRadio(zone, slow);
    }

    void presetChannelSirius(int zone, int slow) {
        mAbsTunerManagerImpl.presetChannelSirius(zone, slow);
    }

    void tuning(int zone, int slow) {
        mAbsTunerManagerImpl.tuning(zone, slow);
    }

    void tuningXm(int zone, int slow) {
        mAbsTunerManagerImpl.tuningXm(zone, slow);
    }

    void tuningHdRadio(int zone, int slow) {
        mAbsTunerManagerImpl.tuningHdRadio(zone, slow);
    }

    void tuningSirius(int zone, int slow) {
        mAbsTunerManagerImpl.tuningSirius(zone, slow);
    }

    void presetCall(int zone, String key) {
        // The preset key string goes through unchanged for each band.
        mAbsTunerManagerImpl.presetCall(zone, key);
    }

    void presetCallXm(int zone, String key) {
        mAbsTunerManagerImpl.presetCallXm(zone, key);
    }

    void presetCallHdRadio(int zone, String key) {
        mAbsTunerManagerImpl.presetCallHdRadio(zone, key);
    }

    void presetCallSirius(int zone, String key) {
        mAbsTunerManagerImpl.presetCallSirius(zone, key);
    }

    void hdMultiCastChannel(int zone, int slow, boolean mode) {
        // Zone, slow and mode flag go through unchanged.
        mAbsTunerManagerImpl.hdMultiCastChannel(zone, slow, mode);
    }

    void frequencyDirect(int zone, String strFreq) {
        // The frequency is passed as a string; no parsing happens here.
        mAbsTunerManagerImpl.frequencyDirect(zone, strFreq);
    }

    void frequencyDirectHdRadio(int zone, String strFreq) {
        mAbsTunerManagerImpl.frequencyDirectHdRadio(zone, strFreq);
    }

    void frequencyDirectXm(int zone, String strFreq) {
        mAbsTunerManagerImpl.frequencyDirectXm(zone, strFreq);
    }

    void frequencyDirectSirius(int zone, String strFreq) {
        mAbsTunerManagerImpl.frequencyDirectSirius(zone, strFreq);
    }

    void setTunerTuneMode(int mode) {
        // The tune mode and preset memory setters below go straight to the tuner manager.
        mAbsTunerManagerImpl.setTunerTuneMode(mode);
    }

    void setTunerPresetMemory(String key) {
        mAbsTunerManagerImpl.setTunerPresetMemory(key);
    }

    void setHDRadioPresetMemory(String key) {
        mAbsTunerManagerImpl.setHDRadioPresetMemory(key);
    }

    void setTunerPresetSkip(String key, String mode) {
        // Key and mode strings go through unchanged for both preset skip setters.
        mAbsTunerManagerImpl.setTunerPresetSkip(key, mode);
    }

    void setHDRadioPresetSkip(String key, String mode) {
        mAbsTunerManagerImpl.setHDRadioPresetSkip(key, mode);
    }

    void setTunerPresetName(String key, String name) {
        mAbsTunerManagerImpl.setTunerPresetName(key, name);
    }

    void setHDRadioPresetName(String key, String name) {
        mAbsTunerManagerImpl.setHDRadioPresetName(key, name);
    }

    void setTunerPresetNameDefault(String key) {
        mAbsTunerManagerImpl.setTunerPresetNameDefault(key);
    }

    void setHDRadioPresetNameDefault(String key) {
        mAbsTunerManagerImpl.setHDRadioPresetNameDefault(key);
    }

    void setHDRadioAutoPreset() {
        // The auto-preset calls take no arguments.
        mAbsTunerManagerImpl.setHDRadioAutoPreset();
    }

    void setTunerAutoPreset() {
        mAbsTunerManagerImpl.setTunerAutoPreset();
    }

    void startDockStateMonitoring() {
        // The dock calls below require addDockListener.
        mAbsDockManagerImpl.startStateMonitoring();
    }

    void endDockStateMonitoring() {
        mAbsDockManagerImpl.endStateMonitoring();
    }

    void requestDockStatus() {
        mAbsDockManagerImpl.requestDockStatus();
    }

    void dockPlayPause() {
        // Play and pause share one toggle call on the dock manager.
        mAbsDockManagerImpl.playPause();
    }

    void dockStop() {
        mAbsDockManagerImpl.stop();
    }

    void dockSkip(int status) {
        mAbsDockManagerImpl.skip(status);
    }

    void dockCursor(int status) {
        mAbsDockManagerImpl.cursor(status);
    }

    void dockRepeat(int status) {
        mAbsDockManagerImpl.repeat(status);
    }

    void dockShuffle(int status) {
        mAbsDockManagerImpl.shuffle(status);
    }

    void dockSwitchMode(int status) {
        mAbsDockManagerImpl.switchMode(status);
    }

    void dockSwitchBrowseRemote() {
        mAbsDockManagerImpl.switchBrowseRemote();
    }

    void dockMenuOnOff() {
        mAbsDockManagerImpl.menuOnOff();
    }

    void dockPage(int status) {
        mAbsDockManagerImpl.page(status);
    }

    void startCdStateMonitoring() {
        // The Cd calls below require addCdListener.
        mAbsCdManagerImpl.startStateMonitoring();
    }

    void endCdStateMonitoring() {
        mAbsCdManagerImpl.endStateMonitoring();
    }

    void cdRequestPlayStatus() {
        mAbsCdManagerImpl.requestPlayStatus();
    }

    void cdPlay() {
        mAbsCdManagerImpl.play();
    }

    void cdPause() {
        mAbsCdManagerImpl.pause();
    }

    void cdStop() {
        mAbsCdManagerImpl.stop();
    }

    void cdSkip(int status) {
        mAbsCdManagerImpl.skip(status);
    }

    void cdRepeat() {
        mAbsCdManagerImpl.repeat();
    }

    void cdRandom() {
        mAbsCdManagerImpl.random();
    }

    void cdPower(int status) {
        // power takes a status value while powerOnOff takes none.
        mAbsCdManagerImpl.power(status);
    }

    void cdPowerOnOff() {
        mAbsCdManagerImpl.powerOnOff();
    }

    void cdOpenClose() {
        mAbsCdManagerImpl.openClose();
    }

    void cdSendTenKey(int status) {
        mAbsCdManagerImpl.sendTenKey(status);
    }

    void cdSelectInputSource(int status) {
        mAbsCdManagerImpl.selectInputSource(status);
    }

    void bdCommand(BdControl.BdCommand command, boolean repeat) {
        // Passes a BdControl.BdCommand and a repeat flag; the named Bd calls below go through
        // separate manager methods.
        mAbsBdManagerImpl.bdCommand(command, repeat);
    }

    void bdPlay() {
        mAbsBdManagerImpl.play();
    }

    void bdPause() {
        mAbsBdManagerImpl.pause();
    }

    void bdStop() {
        mAbsBdManagerImpl.stop();
    }

    void bdSkip(int status) {
        mAbsBdManagerImpl.skip(status);
    }

    void bdCursor(int status) {
        mAbsBdManagerImpl.cursor(status);
    }

    void bdMenuOnOff() {
        mAbsBdManagerImpl.menuOnOff();
    }

    void bdEnter() {
        mAbsBdManagerImpl.enter();
    }

    void bdAudio() {
        mAbsBdManagerImpl.audio();
    }

    void bdSubTitle() {
        mAbsBdManagerImpl.subTitle();
    }

    void bdPower(int status) {
        mAbsBdManagerImpl.power(status);
    }

    void bdOpenClose() {
        mAbsBdManagerImpl.openClose();
    }

    public void saveContentPlayerHistroy(Stack<CommonDlnaLayout.State> histories, boolean local) {
        // History stacks are saved and loaded per local flag through the content player manager.
        mAbsContentPlayerManagerImpl.saveContentPlayerHistroy(histories, local);
    }

    public Stack<CommonDlnaLayout.State> loadContentPlayerHistroy(boolean local) {
        return (mAbsContentPlayerManagerImpl.loadContentPlayerHistroy(local));
    }

    public void saveContentPlayerScreenType(ControlMediaServer.ScreenType screenType, boolean local) {
        // Screen types are saved and loaded per local flag like the histories.
        mAbsContentPlayerManagerImpl.saveContentPlayerScreenType(screenType, local);
    }

    public ControlMediaServer.ScreenType loadContentPlayerScreenType(boolean local) {
        return (mAbsContentPlayerManagerImpl.loadContentPlayerScreenType(local));
    }

    void startContentPlayerStateMonitoring() {
        // The content player calls below are not null-checked; the manager exists after
        // addContentPlayerListener or setRenderer.
        mAbsContentPlayerManagerImpl.startStateMonitoring();
    }

    void resumeContentPlayerStateMonitoring() {
        // Resume and pause here control the content player's monitoring, not the native pause and
        // resume.
        mAbsContentPlayerManagerImpl.resumeStateMonitoring();
    }

    void pauseContentPlayerStateMonitoring() {
        mAbsContentPlayerManagerImpl.pauseStateMonitoring();
    }

    void endContentPlayerStateMonitoring() {
        mAbsContentPlayerManagerImpl.endStateMonitoring();
    }

    ServerInfo[] getServerList() {
        // Server lists and server info come from the content player manager without copying.
        return (mAbsContentPlayerManagerImpl.getServerList());
    }

    ServerInfo getServer() {
        return (mAbsContentPlayerManagerImpl.getServer());
    }

    ServerInfo getPlayingServer() {
        return (mAbsContentPlayerManagerImpl.getPlayingServer());
    }

    ContentInfo getContent() {
        return (mAbsContentPlayerManagerImpl.getContent());
    }

    void requestContentPlayerStatus() {
        mAbsContentPlayerManagerImpl.requestContentPlayerStatus();
    }

    ContentPlayerStatus getContentPlayerStatus(boolean isAccessServer) {
        // The access flag is passed to the manager unchanged.
        return (mAbsContentPlayerManagerImpl.getContentPlayerStatus(isAccessServer));
    }

    void requeatPlayPosition(boolean isNeedPlayPosition) {
        // Method name as declared; it forwards the position flag to requeatPlayPosition.
        mAbsContentPlayerManagerImpl.requeatPlayPosition(isNeedPlayPosition);
    }

    void startGetContentList(String objectId, String filter) {
        // Object id and filter go through unchanged; stopGetContentList ends the listing.
        mAbsContentPlayerManagerImpl.startGetContentList(objectId, filter);
    }

    /*******************/
    /***** Handler *****/
    /*******************/

    /**
     * Message what: 0 = renderer connected, 1 = connection timeout,
     * 2 = renderer notify, 3 = pause, 4 = resume.
     */
    private class EventHandler extends Handler {

        EventHandler() {
            // Reads mServiceLooper, so onCreate creates this handler only after that looper is
            // stored.
            super(mServiceLooper);
        }

        @Override
        public void handleMessage(Message msg) {

            // Code 0 is posted by onRendererNotifyImpl when the selected renderer announces
            // itself; msg.obj carries the connection flag, but only the code is read.
            if (msg.what == 0) {
                // Connected.
                LogUtil.d("sendRendererNotify, true");
                mDlnaManagerCommon.onRendererNotify(true);

            } else if (msg.what == 1) {
                // Code 1 is the 10-second disconnect timeout. It acts only while the renderer is
                // still marked connecting; a reconnect or a new selection removes the message
                // first.
                if (mIsConnectingRenderer) {
                    mIsConnectingRenderer = false;
                    LogUtil.d("sendRendererNotify, false");
                    // Removes the Renderer if timeout.
                    RendererInfo rendererInfo = getRenderer();
                    if (rendererInfo != null) {
                        JNI_removeDevice(rendererInfo.getUdn());
                    }

                    setRenderer(null);

                    // Connection failed.
                    mDlnaManagerCommon.onRendererNotify(false);
                }
            } else if (msg.what == 2) {
                // Unpacks the RendererNotify so onRendererNotifyImpl runs on this thread.
                RendererNotify notify = (RendererNotify) msg.obj;
                onRendererNotifyImpl(notify.udn, notify.connection);
            } else if(msg.what == 3) {
                // Codes 3 and 4 reach the native pause and resume here, so both native calls run
                // on the event thread.
                pauseImpr();
            } else if(msg.what == 4) {
                resumeImpr();
            }
        }
    }

    /**
     * Message what: 1 = connection timeout, 2 = standby timeout.
     */
    private class TimerHandler extends Handler {
        TimerHandler(Looper looper) {
            // Runs on the timer thread's looper passed in from onCreate.
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Code 1 is the connection timeout from startConnectionTimeoutCount. While the
            // hide-sources screen is showing the message is dropped: the Connection flag stays
            // true and nothing is reported.
            if (msg.what == 1) {
                if(HomeStatusHolder.getHideSourcesScreenIsShowing()) {
                    LogUtil.d("CONNECTION_TIMEOUT_NOTIFY HIDE SHOURCES SCREEN IS SHOWING !!!!!");
                    return;
                }
                LogUtil.w("Connection Timeout !");
                // Clearing the flag lets whoever holds this Connection see that the timeout fired.
                Connection connection = (Connection)msg.obj;
                connection.flag = false;

                String udn = null;
                // The UDN is captured under the lock before setRenderer(null) empties
                // mRendererInfo; afterwards there would be nothing to read it from.
                synchronized (AbsManagerImpl.mRendererLock) {
                    if (mRendererInfo != null) {
                        mRendererInfo.setExpired(true);
                        udn = mRendererInfo.getUdn();
                    }
                }

                if (udn != null) {
                    setExpireRendererInfos(udn, true);
                }
                // setRenderer runs on the timer thread here and takes mRendererLock itself.
                setRenderer(null);

                // Removes every cached entry with that UDN, compared case-insensitively. With no
                // renderer selected, udn is null, equalsIgnoreCase(null) is false and nothing is
                // removed.
                synchronized (mRendererInfosLock) {
                    Iterator<RendererInfo> it = mRendererInfos.iterator();
                    while (it.hasNext()) {
                        RendererInfo info = it.next();
                        if (info != null) {
                            String curUdn = info.getUdn();
                            if ((curUdn != null) && curUdn.equalsIgnoreCase(udn)) {
                                it.remove();
                                LogUtil.d("FriendlyName=" + info.getFriendlyName() + " is removed.");
                            }
                        }
                    }
                }

                // The native side drops the device as well, so it has to be rediscovered;
                // DlnaManagerCommon then receives code 1.
                if (udn != null) {
                    JNI_removeDevice(udn);
                }
                mDlnaManagerCommon.onConnectionTimeout(msg.what);

            } else if (msg.what == 2) {
                // Code 2 is the standby timeout from startStanbyTimeoutCount. It expires and
                // deselects the renderer like a connection timeout, but keeps the cached entry and
                // the native device, and the hide-sources screen does not suppress it.
                LogUtil.w("Standby Timeout !");
                Connection connection = (Connection)msg.obj;
                connection.flag = false;

                String udn = null;
                synchronized (AbsManagerImpl.mRendererLock) {
                    if (mRendererInfo != null) {
                        mRendererInfo.setExpired(true);
                        udn = mRendererInfo.getUdn();
                    }
                }

                if (udn != null) {
                    setExpireRendererInfos(udn, true);
                }
                setRenderer(null);
                mDlnaManagerCommon.onConnectionTimeout(msg.what);
            }
        }
    }

    /*****************/
    /***** Public methods *****/
    /*****************/

    void startGeneralStateMonitoring() {
    }

    /**
     * Both general monitoring methods are empty, so calling them has no effect.
     */
    void endGeneralStateMonitoring() {
    }

    void stopGetContentList() {
        // Needs the content player manager, as do the search calls below.
        mAbsContentPlayerManagerImpl.stopGetContentList();
    }

    /**
     * Forwards to startSearchContentList with the four arguments in order.
     */
    void startSearchContents(String TargetObjectId, String filter, String SearchCriteria, int[] searchKinds) {		mAbsContentPlayerManagerImpl.startSearchContentList(TargetObjectId, filter, SearchCriteria, searchKinds);
    }

    void stopSearchContentList() {
        mAbsContentPlayerManagerImpl.stopSearchContentList();
    }

    /**
     * Returns 0 while no content player manager exists.
     */
    int getDMCAutoPlayMode() {
        if (mAbsContentPlayerManagerImpl != null) {
            return mAbsContentPlayerManagerImpl.getAutoPlayMode();
        } else {
            LogUtil.w("mAbsContentPlayerManagerImpl == null !" ) ;
            return 0;
        }
    }

    /**
     * False while no content player manager exists; onUnbind relies on this to decide whether to
     * pause.
     */
    public boolean isDMCPlaying(boolean isLog) {
        boolean isDMCPlaying = false;
        if (mAbsContentPlayerManagerImpl != null) {
            isDMCPlaying = mAbsContentPlayerManagerImpl.isDMCPlaying(isLog);
        } else {
            LogUtil.w("mAbsContentPlayerManagerImpl is null");
        }
        return isDMCPlaying;
    }

    /**
     * Same as the one-argument form, but also passes the local flag to the manager.
     */
    public boolean isDMCPlaying(boolean local, boolean isLog) {
        boolean isDMCPlaying = false;
        if (mAbsContentPlayerManagerImpl != null) {
            isDMCPlaying = mAbsContentPlayerManagerImpl.isDMCPlaying(local, isLog);
        } else {
            LogUtil.w("mAbsContentPlayerManagerImpl is null");
        }
        return isDMCPlaying;
    }

    /**
     * Stop services for the music server
     * @param nsQFlag ,<BR>
     * false: only sends the stop commands.<BR>
     * true: also stops the playback and waits up to 10 seconds for the renderer to be alive again.<BR>
     */
    public void stopForMusicServer(boolean nsQFlag, boolean checkContentProvider) {
        LogUtil.d("stopForMusicServer : " + nsQFlag);
        // Returns at once for demo renderers and for model type 0. getRenderer() must not return
        // null here, and everything below sleeps on the calling thread.
        if (getRenderer().getModelType() <= 0) {
            return;
        }
        // The two direct commands go out in order, each followed by a 250 ms sleep, so this part
        // takes about half a second.
        String code[] = new String[] { "NS9J", "NS9M" };

        for (int i=0; i<code.length; i++) {
            netUsbsendDirectCommand(code[i]);
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // With nsQFlag, the content player takes over through setExternalContol when
        // checkContentProvider is set and a player exists; otherwise playback is stopped with one
        // netUsbStop (the loop runs once) followed by netUsbLeft.
        if (nsQFlag) {
            if (checkContentProvider && mAbsContentPlayerManagerImpl != null) {
                mAbsContentPlayerManagerImpl.setExternalContol();
            } else {
                for (int i=0; i<1; i++) {
                    netUsbStop(false);
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                netUsbLeft();
            }
            LogUtil.d("stopForMusicServer After Interval Start");
            // Then polls once per second, up to ten times, until mRendererInfo reports alive.
            // Example: alive after the third sleep ends the wait after about 3 seconds; never
            // alive logs the timeout after the tenth.
            for (int j=0; j<10; j++) {
                try {
                    LogUtil.d("stopForMusicServer After Interval Thread sleep : " + j);
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mRendererInfo != null && mRendererInfo.isAlive()) {
                    LogUtil.d("stopForMusicServer After Interval End : get Alive");
                    break;
                }
                if (j==9) LogUtil.d("stopForMusicServer After Interval End : Time Out");
            }
        }
    }

    public ParamStatus getExternalControl(boolean isBonjour) {
        // Returns null while no content player manager exists.
        ParamStatus externalControl = null;
        if (mAbsContentPlayerManagerImpl != null) {
            externalControl = mAbsContentPlayerManagerImpl.getExternalControl(isBonjour);
        } else {
            LogUtil.w("mAbsContentPlayerManagerImpl is null");
        }
        return externalControl;
    }

    /**
     * Gets the available system favorite number.
     *
     * @return system favorite number.
     */
    String getAvailableSystemFavoriteNo() {
        // The home manager supplies the next free system favorite number as a string.
        return mAbsHomeImpl.getAvailableSystemFavoriteNo();
    }

    /**
     * Sets the DMS.
     *
     * @param serverInfo
     */
    void setServer(ServerInfo serverInfo) {
        // Two overloads choose the server by ServerInfo or by UDN; both need the content player
        // manager.
        mAbsContentPlayerManagerImpl.setServer(serverInfo);
    }

    void setServer(String udn) {
        mAbsContentPlayerManagerImpl.setServer(udn);
    }

    public boolean checkContent(String contentId) {
        // Returns the manager's check result for the content id unchanged.
        return mAbsContentPlayerManagerImpl.checkContent(contentId);
    }

    /**
     * Sets the content.<br>
     *
     * @param contentId : Contents ID.
     */
    void setContent(String contentId) {
        // The content id goes to the manager unchanged.
        mAbsContentPlayerManagerImpl.setContent(contentId);
    }

    public LinkedHashMap<Integer , ContentInfo> getQueueList(boolean local) {
        // Queue reads and writes below are split by the local flag and go through the content
        // player manager.
        return mAbsContentPlayerManagerImpl.getQueueList(local);
    }

    public List<ContentInfo> getQueue(boolean local) {
        return mAbsContentPlayerManagerImpl.getQueueContentInfoList(local);
    }

    public int getPlayingQueueContentId() {
        return mAbsContentPlayerManagerImpl.getPlayingQueueContentId();
    }

    public ContentInfo getPlayingQueueContentInfo() {
        return mAbsContentPlayerManagerImpl.getPlayingQueueContentInfo();
    }

    public int getQueueAddableContentCount(boolean local, ContentPlayerQueueManager.QueueMode type) {
        // QueueMode selects which addable count the manager reports.
        return mAbsContentPlayerManagerImpl.getQueueAddableContentCount(local, type);
    }

    public void addContentToQueue(boolean local, List<ContentInfo> contentInfo, ContentPlayerQueueManager.QueueMode type) {
        mAbsContentPlayerManagerImpl.addContentToQueue(local, contentInfo, type);
    }

    public void addContentToQueue(boolean local, List<ContentInfo> contentInfo, int contentId) {
        // This overload inserts relative to a content id rather than by queue mode.
        mAbsContentPlayerManagerImpl.addContentToQueue(local, contentInfo, contentId);
    }

    public void updateQueueThumbnail(boolean local, String contentId, byte[] thumb) {
        mAbsContentPlayerManagerImpl.updateQueueThumbnail(local, contentId, thumb);
    }

    public void clearQueue(boolean local) {
        mAbsContentPlayerManagerImpl.clearQueue(local);
    }

    public void deleteQueue(boolean local, List<Integer> queueIds) {
        mAbsContentPlayerManagerImpl.deleteQueue(local, queueIds);
    }

    public void replaceQueueContentOrder(boolean local, List<Integer> nowOrder, int newOrder) {
        mAbsContentPlayerManagerImpl.replaceQueueContentOrder(local, nowOrder, newOrder);
    }

    public void setAddQueueMode(boolean local, ContentPlayerQueueManager.QueueMode addQueueMode) {
        mAbsContentPlayerManagerImpl.setAddQueueMode(local, addQueueMode);
    }

    public ContentPlayerQueueManager.QueueMode getAddQueueMode(boolean local) {
        return mAbsContentPlayerManagerImpl.getQueueMode(local);
    }

    public void startPlayQueue(boolean local, int queue_id){
        // Starts playback at the given queue id for the local or remote queue.
        mAbsContentPlayerManagerImpl.startPlayQueue(local, queue_id);
    }

    /*******************************/
    /***** Method for Content Player *****/
    /*******************************/

    void contentPlayerPlay () {
        // The transport calls below go straight to the content player manager.
        mAbsContentPlayerManagerImpl.play();
    }

    void contentPlayerPause () {
        mAbsContentPlayerManagerImpl.pause();
    }

    void contentPlayerStop () {
        mAbsContentPlayerManagerImpl.stop();
    }

    void contentPlayerSkip (int direction) {
        mAbsContentPlayerManagerImpl.skip(direction);
    }

    void contentPlayerSeek (int seekBarPosition) {
        mAbsContentPlayerManagerImpl.seek(seekBarPosition);
    }

    void contentPlayerSetVolume (float volume) {
        // Volume is a float here, unlike the zone volume calls on the home manager.
        mAbsContentPlayerManagerImpl.setVolume(volume);
    }

    void contentPlayerSetMute (boolean muteStatus) {
        mAbsContentPlayerManagerImpl.setMute(muteStatus);
    }

    public void contentPlayerSetRepeatMode (boolean local, int repeatMode) {
        // Repeat and shuffle modes are held per local flag by the manager.
        mAbsContentPlayerManagerImpl.setRepeatMode(local, repeatMode);
    }

    public int getRepeatMode(boolean local) {
        return mAbsContentPlayerManagerImpl.getRepeatMode(local);
    }

    public int getShuffleMode(boolean local) {
        return mAbsContentPlayerManagerImpl.getShuffleMode(local);
    }

    void contentPlayerStartShufflePlay (boolean local) {
        mAbsContentPlayerManagerImpl.startShufflePlay(local);
    }

    void contentPlayerStartShuffle (boolean local) {
        mAbsContentPlayerManagerImpl.startShuffle(local);
    }

    void contentPlayerStopShuffle (boolean local) {
        mAbsContentPlayerManagerImpl.stopShuffle(local);
    }

    void contentPlayerSetPlaylist (boolean local, int playlistNo) {
        mAbsContentPlayerManagerImpl.setPlaylist(local, playlistNo);
    }

    int contentPlayerFavorites () {
        // Returns the manager's favorites result unchanged.
        return mAbsContentPlayerManagerImpl.favorites();
    }

    void reloadDmsList() {
        // Reloads the manager's server list; the cached renderer list is separate and not touched.
        mAbsContentPlayerManagerImpl.reloadDmsList();
    }

    void setServerToLocal () {
        // Switches the content player to the local server; isContentPlayerPlayingLocalServer
        // reports the result.
        mAbsContentPlayerManagerImpl.setServerToLocal();
    }

    boolean isContentPlayerPlayingLocalServer () {
        return mAbsContentPlayerManagerImpl.isPlayingLocalServer();
    }

    void activateLocalContent (String udn) {
        mAbsContentPlayerManagerImpl.activateLocalContent(udn);
    }

    public void initServerContent(boolean local) {
        // Initialises one side's server content, unlike setRenderer, which initialises through the
        // argument-less form.
        mAbsContentPlayerManagerImpl.initServerContent(local);
    }

    /**
     * Sets the dSystem Favorite.
     *
     * @param number
     */
    int setAddToSystemFavorite(String number) {
        // Both system favorite calls return the home manager's result code.
        return mAbsHomeImpl.setAddToSystemFavorite(number);
    }

    int setDeleteSystemFavorite(String number) {
        return mAbsHomeImpl.setDeleteSystemFavorite(number);
    }

    /**
     * Determines whether AV receiver or not. <br>
     *
     * @return true AVreceiver
     * @return false
     */
    boolean isAVReciver () {
        // Reads the renderer through mDlnaManagerCommon, which must be set and return a non-null
        // renderer.
        return mDlnaManagerCommon.getRenderer().isTypeAvReceiver();
    }

    void sendDirectCommand(String cmd) {
        // Does nothing until the first setRenderer has created the direct command manager.
        if (mAbsDirectCommandManagerImpl != null) {
            mAbsDirectCommandManagerImpl.sendDirectCommand(cmd);
        }
    }

    /************************************************************/
    /******************** Renderer Notify ***********************/
    /************************************************************/

    void onRendererNotifyImpl(String udn, boolean connection) {
        // Runs on the event thread, posted by onRendererNotify; udn must be non-null. It updates
        // the cached list, informs DlnaManagerCommon, and handles the selected renderer's
        // connection state.
        LogUtil.d("udn=" + udn + " connection=" + connection);
        synchronized (AbsManagerImpl.mRendererLock) {
            RendererInfo rendererInfo;
            // Takes mRendererInfosLock inside mRendererLock; other code holding both has to use
            // the same order.
            synchronized (mRendererInfosLock) {
                rendererInfo = mRendererInfo;
                if (mRendererInfos != null) {
                    Iterator<RendererInfo> it = mRendererInfos.iterator();
                    while (it.hasNext()) {
                        RendererInfo info = it.next();
                        // Every cached entry with this UDN, ignoring case, is removed first, so a
                        // reconnect replaces an entry instead of duplicating it.
                        if (udn.equalsIgnoreCase(info.getUdn())) {
                            it.remove();
                            LogUtil.d("FriendlyName=" + info.getFriendlyName() + " is removed.");
                        }
                    }
                    if (connection) {
                        // A reconnecting renderer is fetched from the native layer and listed only
                        // if its brand code matches the app's.
                        RendererInfo info = JNI_getRendererByUdn(udn);
                        if (info != null) {
                            // Only renderers of the app's own brand are listed.
                            int brandCode = -1;
                            // The code is 0 or 1 according to RemoteApp's brand checks; when
                            // neither holds it stays -1, so only renderers reporting -1 would then
                            // be listed.
                            if (RemoteApp.isDenonApp()) {
                                brandCode = 0;
                            } else if (RemoteApp.isMarantzApp()) {
                                brandCode = 1;
                            }
                            if (info.getBrandCode() == brandCode) {
                                mRendererInfos.add(info);
                                LogUtil.d("FriendlyName=" + info.getFriendlyName() + " is added.");
                            }
                        }
                    }
                }
            }

            if (mDlnaManagerCommon != null) {
                // DlnaManagerCommon hears about every UDN, selected or not, after the list has
                // been updated.
                mDlnaManagerCommon.onSsdpNotify(udn, connection);
            }

            // From here only the selected renderer is handled: its alive flag follows the
            // notification, and a disconnect while it is not connecting ends here without starting
            // the timeout.
            if (rendererInfo != null && udn.equalsIgnoreCase(rendererInfo.getUdn())) {
                rendererInfo.setAlive(connection);
                if (!mIsConnectingRenderer && !connection) {
                    return;
                }
                LogUtil.d("name=" + rendererInfo.getFriendlyName());
                Message msg = mEventHandler.obtainMessage();
                msg.obj = connection;
                if (connection) {
                    mIsConnectingRenderer = true;
                    // A reconnect cancels the pending disconnect timeout, clears the expired mark
                    // and refreshes the name and IP from the detailed info, falling back to the
                    // basic info, before posting code 0.
                    if (mEventHandler.hasMessages(1)) {
                        mEventHandler.removeMessages(1);
                    }
                    rendererInfo.setExpired(false);
                    // getRendererDetail takes mRendererInfosLock again inside mRendererLock, the
                    // same order as above.
                    RendererInfo detail = getRendererDetail(udn);
                    if (detail == null) {
                        detail = JNI_getRendererByUdn(udn);
                    }
                    if (detail != null && detail.getUdn().equalsIgnoreCase(rendererInfo.getUdn())) {
                        rendererInfo.setFriendlyName(detail.getFriendlyName());
                        rendererInfo.setIpAddress(detail.getIpAddress());
                    }
                    msg.what = 0;
                    mEventHandler.sendMessage(msg);
                } else {
                    // The renderer is marked expired at once, while deselection waits for the
                    // timeout. A pending timeout is not restarted, so the 10 seconds count from
                    // the first loss. Example: lost at 0 s and again at 4 s, it still fires at 10
                    // s unless the renderer returns first.
                    rendererInfo.setExpired(true);
                    // Reports the disconnection only if the renderer does not come back within 10 seconds.
                    if (!mEventHandler.hasMessages(1)) {
                        msg.what = 1;
                        mEventHandler.sendMessageDelayed(msg, 10000L);
                    }
                }
                return;
            }

            if (!connection) {
                // Any other renderer that goes away is dropped from the native device list as
                // well.
                JNI_removeDevice(udn);
            }
        }
    }

    void onRendererNotify(String udn, boolean connection) {
        // Entry point for any thread: wraps the arguments in a RendererNotify and posts code 2, so
        // onRendererNotifyImpl runs on the event thread in arrival order.
        Message msg = mEventHandler.obtainMessage();
        msg.what = 2;
        msg.obj = new RendererNotify(udn, connection);
        mEventHandler.sendMessage(msg);
    }

    /************************************************************/
    /********************* Timer Handling ***********************/
    /************************************************************/

    Connection startConnectionTimeoutCount() {
        // The message is obtained from mEventHandler but sent through mTimerHandler; sending
        // retargets it, so it reaches TimerHandler after 31 seconds. The returned Connection is
        // the cancel token and reads false once the timeout has fired.
        Message msg = mEventHandler.obtainMessage();
        msg.what = 1;
        msg.obj = new Connection();
        mTimerHandler.sendMessageDelayed(msg, 31000L);
        return (Connection) msg.obj;
    }

    void cancelConnectionTimeoutCount(Connection connection) {
        // Removes only the message whose obj is this very Connection, so other pending timeouts
        // stay in place.
        mTimerHandler.removeMessages(1, connection);
    }

    Connection startStanbyTimeoutCount() {
        // Same scheme with code 2 and 160 seconds; cancelStanbyTimeoutCount removes it by the
        // returned Connection.
        Message msg = mEventHandler.obtainMessage();
        msg.what = 2;
        msg.obj = new Connection();
        mTimerHandler.sendMessageDelayed(msg, 160000L);
        return (Connection) msg.obj;
    }

    void cancelStanbyTimeoutCount(Connection connection) {
        mTimerHandler.removeMessages(2, connection);
    }

    private void setExpireRendererInfos(String udn, boolean isExpire) {
        // Marks every cached entry whose UDN matches, ignoring case; null entries and null UDNs
        // are skipped.
        synchronized (mRendererInfosLock) {
            for (RendererInfo rendererInfo : mRendererInfos) {
                if (rendererInfo != null) {
                    String serviceUdn = rendererInfo.getUdn();
                    if (serviceUdn != null && serviceUdn.equalsIgnoreCase(udn)) {
                        rendererInfo.setExpired(isExpire);
                    }
                }
            }
        }
    }

    void removeFromRendererList(RendererInfo renderer) {
        LogUtil.IN();
        synchronized (mRendererInfosLock) {
            // Removes the entry by equality and drops its UDN from the native layer under the same
            // lock; renderer must not be null.
            mRendererInfos.remove(renderer);
            JNI_removeDevice(renderer.getUdn());
        }
    }

    /*************************************************************/
    /************************** Log *****************************/
    /*************************************************************/

    public static String generateLogId() {
        // Static log helpers that go straight to the native layer, needing no service instance.
        return JNI_getLogId();
    }

    public static void uploadLogs(String logId) {
        JNI_uploadLog(logId);
    }

    public static void uiLog(String str) {
        JNI_uiLog(str);
    }

    public static void setIpaddressInfo(String ip, String subnet, String gateway) {
        // Passes the three values to the native layer in the order given.
        JNI_setIpaddressInfo(ip, subnet, gateway);
    }

	/** Starts searching AirPlay devices after a delay. */
    private static void bonjour(final Context context) {
    	// Delays discovery by 10 seconds on the calling thread's looper and does nothing if a
    	// search already exists.
    	LogUtil.d("Controller running " );
    	// new Handler() binds to the calling thread's looper; called from onCreate, that is the
    	// main thread.
    	Handler handler = new Handler();
    	handler.postDelayed(new Runnable() {
    	    @Override
    	    public void run() {

    	    	Log.d("Controller running ", "tested ok");
    	        /* search airplay devices */
    	    	if(searchAirplay == null){
    	    		// Built only when no search exists, and filtered by the manufacturer
    	    		// attribute; each device it finds has its IP handed to the native layer for
    	    		// discovery.
    	    		searchAirplay = new BonjourSearch(context, BonjourSearch.SearchType.AIRPLAY, new BonjourSearch.Filter().add("manufacturer", "Sound United")) {
			            @Override
			            public void onDeviceFound (final String ip, final String name) {
			                JNI_discoverByIPAddress(ip);
			            }
			        };
    	    	}
    	}
    	}, 10000L );
    }

    private static void bonjourOff() {

        // Stops and clears both static searches, so a later bonjour() call can create a new one.
        if (searchAirplay != null) {
        	searchAirplay.stop();
        }
        searchAirplay = null;

        if (searchSpotify != null) {
            searchSpotify.stop();
        }
        searchSpotify = null;
    }

    private static class RendererNotify {
        /**
         * Carries udn and connection from onRendererNotify to EventHandler as the obj of code 2.
         */
        String udn;
        boolean connection;
        RendererNotify(String udn, boolean connection) {
            this.udn = udn;
            this.connection = connection;
        }
    }

    /***************************/
    /****** Native Library ******/
    /***************************/
    private native void JNI_searchDevice();

    /**
     * Instance natives are called on this service object, while the static ones serve the static
     * log and discovery helpers without an instance.
     */
    private native void JNI_resume();

    private native void JNI_searchDeviceDMS();

    private native void JNI_searchTarget(String searchTarget);

    private static native void JNI_discoverByIPAddress(String ip);

    private static native void JNI_setHeosUsername(String username);

    private static native String JNI_getLogId();

    /**
     * Returns the codes described by the RELOAD_RENDERERDETAIL_* constants.
     */
    private native int JNI_reloadRendererDetail(String udn);

    private native RendererInfo[] JNI_getRendererList();

    private native RendererInfo JNI_getRendererByUdn(String udn);

    private native RendererInfo JNI_getRendererByIp(String ip);

    private native RendererInfo JNI_getRendererDetail(String udn);

    private native void JNI_removeDevice(String udn);

    private native String JNI_checkDeviceDescription(String description, String contentId);

    private static native void JNI_uiLog(String str);

    private static native void JNI_uploadLog(String logId);

    private static native void JNI_setIpaddressInfo(String ip, String subnet, String gateway);

    private native void JNI_pause();

    /**
     * Called by reloadRendererList while it holds mRendererInfosLock.
     */
    private native int JNI_restart();

    private native void JNI_stop();

    /**
     * Called once from onCreate with this service as the argument.
     */
    private native int JNI_start(Object obj);

    /**
     * Token for one pending timeout. removeMessages matches it by identity; flag starts true and
     * TimerHandler sets it false when that timeout fires, and volatile makes the change visible to
     * other threads.
     */
    static class Connection {
        volatile boolean flag = true;
    }
}
