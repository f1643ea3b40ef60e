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
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SpeakerPresetStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.AppPreferences;
import com.zendanor.remoteapp.settings.DemoRenderer;
import com.zendanor.remoteapp.setup.CanNotFindAVR;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The class of DlnaManagerService uses to IPC 
 * between application and DlnaManager. 
 */
public class DlnaManagerService extends Service {
	private static final String ATTR_MANUF = "manufacturer";
	private static final long BONJOUR_DELAY = 10000;
	private static final long CONNECTION_TIMEOUT = 31000L;
	private static final int CONNECTION_TIMEOUT_NOTIFY = 1;
	private static final int DLNASERVICE_PAUSE = 3;
	private static final int DLNASERVICE_PAUSE_INTERVAL = 1500;
	private static final int DLNASERVICE_RESUME = 4;
	private static final long LOCAL_CONTENTS_SERVER_SHUTDOWN_WAIT = 50L;
	private static final String MANUFACTURER = "Sound United";
	public static final int RELOAD_RENDERERDETAIL_ERROR_NG = -2;
	public static final int RELOAD_RENDERERDETAIL_ERROR_NODMR = -1;
	public static final int RELOAD_RENDERERDETAIL_OK_CHNAGED = 1;
	public static final int RELOAD_RENDERERDETAIL_OK_MIN = 0;
	public static final int RELOAD_RENDERERDETAIL_OK_NOCHNAGED = 0;
	private static final int RENDERER_NOTIFY = 2;
	private static final int RENDERER_NOTIFY_FALSE = 1;
	private static final int RENDERER_NOTIFY_TRUE = 0;
	public static final int SPOTIFY_ACC_ENTER_ERROR = -1;
	public static final int SPOTIFY_ACC_ENTER_RESULT_DISABLE = 0;
	public static final int SPOTIFY_ACC_ENTER_RESULT_ENABLE = 1;
	public static final int SPOTIFY_ACC_ENTER_RESULT_ERROR = 2;
	private static final long STANDBY_TIMEOUT = 160000L;
	private static final int STANDBY_TIMEOUT_NOTIFY = 2;
	/**
	 * Four retries of 250 ms each, about 1 second in total.
	 */
	private static final long[] RELOAD_RENDERERDETAIL_RETRY_INTERVAL = {250L, 250L, 250L, 250L};

	private static BonjourSearch searchAirplay;
	private static BonjourSearch searchSpotify;

	public static void uploadLogCallback(String key,int state) {
		CanNotFindAVR.uploadLogCallback(key, state);
	}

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
			LogUtil.IN();

			return DlnaManagerService.this;
		}
	}



	private DlnaManagerCommon mDlnaManagerCommon = null;
	private Looper mServiceLooper;
	private EventHandler mEventHandler = null;
	private TimerHandler mTimerHandler = null;
	private Looper mTimerLooper;

	// Managers for each function
	private AbsAudioManagerImpl mAbsAudioManagerImpl;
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

	private LocalContentsServer mLocalContentsServer;
	private SourceRenameListener mSourceRenameListener;

	private RendererInfo mRendererInfo = null;

	/**
	 * Volatile because it is read and written from more than one thread without holding a lock.
	 */
	private volatile boolean mIsConnectingRenderer = false;

	private int mCalledFavoriteIndex = -1;
	private String mNetUsbFunction = null;

	// renderer information
	private List<RendererInfo> mRendererInfos = null;
	private Object mRendererInfosLock = new Object();

	public static String cacheFileLocation = "";
	public static String deviceID = "";

	public static String ipAddress = "0.0.0.0";
	public static String subnetMask = "0.0.0.0";


	public void addSpeakerPresetListener(SpeakerPresetListener listener) {
		// Runs under the shared renderer lock so that the manager field and mRendererInfo cannot
		// change between the null checks and the allocation.
		synchronized (AbsManagerImpl.mRendererLock) {
			LogUtil.IN();
			
			boolean fNewAllocation = false;
			
			// Set speaker preset manager to update RendererInfo, when RendererInfo is changed
			if (mRendererInfo != null) {
				// A manager is created once per service and kept; a negative model type selects
				// the virtual (demo) implementation. With no renderer yet, a fresh virtual manager
				// replaces any existing one, so listeners added to the old one are not carried
				// over.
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
			// Only a newly created manager is given the service and current renderer; an existing
			// manager keeps whatever renderer it already holds.
			if (fNewAllocation) {
				mAbsSpeakerPresetManagerImpl.setDlnaManagerService(this);
				mAbsSpeakerPresetManagerImpl.setRenderer(mRendererInfo);
			}
			mAbsSpeakerPresetManagerImpl.addListener(listener);
		}
	}
	/**
	 * Assumes addSpeakerPresetListener has run first; otherwise the manager field is null and this
	 * throws.
	 */
	public void startSpeakerPresetStateMonitoring() {
 		mAbsSpeakerPresetManagerImpl.startStateMonitoring();
	}

	public void endSpeakerPresetStateMonitoring() {
 	   mAbsSpeakerPresetManagerImpl.endStateMonitoring();
	}
	public void removeSpeakerPresetListener(SpeakerPresetListener listener) {
		LogUtil.IN();
		if (null != mAbsSpeakerPresetManagerImpl) {
			mAbsSpeakerPresetManagerImpl.removeListener(listener);
		}
	}

	/**
	 * The argument order differs from the manager call: the filter list comes first here, the
	 * fuseAll flag first there.
	 */
	public SpeakerPresetStatus getSpeakerPreset(List<String> categoryFilterList, boolean fuseAll) {
		return mAbsSpeakerPresetManagerImpl.getSpeakerPreset(fuseAll, categoryFilterList);
	}

	public void requestSpeakerPreset(boolean fuseAll, List<String> categoryFilterList) {
		mAbsSpeakerPresetManagerImpl.requestSpeakerPreset(fuseAll, categoryFilterList);
	}
	public void setSpeakerPreset(ParamStatus status) {
		mAbsSpeakerPresetManagerImpl.setSpeakerPreset(status);
	}

	@Override
	public void onCreate() {
		LogUtil.IN();
		// Events run on a background-priority thread, while timers get their own thread at
		// urgent-display priority so timeouts are not held up behind queued events.
		HandlerThread serviceHandlerThread = new HandlerThread("DlnaManagerService(Event)", Process.THREAD_PRIORITY_BACKGROUND);
		serviceHandlerThread.start();
		mServiceLooper = serviceHandlerThread.getLooper();
		mEventHandler = new EventHandler();

		HandlerThread timerHandlerThread = new HandlerThread("DlnaManagerService(Timer)", Process.THREAD_PRIORITY_URGENT_DISPLAY);
		timerHandlerThread.start();
		mTimerLooper = timerHandlerThread.getLooper();
		mTimerHandler = new TimerHandler(mTimerLooper);

		// getExternalFilesDir can return null when external storage is unavailable, which would
		// throw here and abort onCreate.
		cacheFileLocation =  getApplicationContext().getExternalFilesDir(null).getAbsolutePath() +	File.separator + "logs";
		deviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

		NetworkInfoUpdateIntentService.startAction(this);
		JNI_setIpaddressInfo("wlan0", ipAddress, subnetMask);

		// A failure while reading or passing the username is ignored so that the native layer
		// still starts.
		try {
			LogUtil.d("test success username" + AppPreferences.getHeosUsername(this.getApplicationContext()));
			JNI_setHeosUsername(AppPreferences.getHeosUsername(this.getApplicationContext()));
		} catch (Exception ex) {
		}

		// Native start and Bonjour search come before the renderer list is created; anything that
		// reads mRendererInfos during that window sees null.
		JNI_start(this);
		bonjour(this);
		synchronized (mRendererInfosLock) {
			mRendererInfos = new ArrayList<>();
		}
		startLocalContentsServer(this);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.IN();
		this.resume();

		// From API 26 a foreground service needs a notification on a registered channel; older
		// versions accept an empty Notification.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startMyOwnForeground();
			LogUtil.d("start my foreground service.... >26");
		}else{
			startForeground(1, new Notification());
			LogUtil.d("start my foreground service.... <26");
		}
		// START_STICKY has the system recreate the service after it is killed, and onStartCommand
		// may then receive a null intent.
		return Service.START_STICKY;
	}


	public static void stopAction(final Context context) {
		context.stopService(new Intent(context, DlnaManagerService.class));
	}

	@RequiresApi(Build.VERSION_CODES.O)
	private void startMyOwnForeground() {
		NotificationChannel chan = null;
		String NOTIFICATION_CHANNEL_ID = "com.zendanor.remoteapp";
		String channelName = "Remote App Background Service";
		NotificationManager manager;

		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// IMPORTANCE_NONE keeps the channel from showing or sounding, even though the notification
		// itself asks for high priority.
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
		// Uses notification id 2, while the pre-26 path uses id 1.
		startForeground(2, notification);
	}

	@Override
	public void onDestroy() {
		LogUtil.IN();
		// The content player is finished before the local contents server stops, and the loopers
		// are quit last so that native and Bonjour shutdown can still post to the handlers.
		if (null != mAbsContentPlayerManagerImpl) {
			mAbsContentPlayerManagerImpl.finishManager();
		}
		
		stopLocalContentsServer();

		JNI_stop();
		bonjourOff();
		DemoRenderer.unInit();
		mServiceLooper.quit();
		mTimerLooper.quit();

		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.IN();
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.IN();		
		// Pause DLNA service since no one will be using it anymore
		if( !isDMCPlaying(true) )
			pause();
		return true;
	}

	public void resume() {
		LogUtil.IN();
		// Both pending pause and resume messages are removed before queuing a new resume, so
		// repeated calls collapse into a single JNI_resume and a delayed pause cannot fire after
		// it.
		mEventHandler.removeMessages(DLNASERVICE_PAUSE);
		mEventHandler.removeMessages(DLNASERVICE_RESUME);
		Message msg = mEventHandler.obtainMessage(DLNASERVICE_RESUME);
		mEventHandler.sendMessage(msg);
	}

	private void resumeImpr(){
		JNI_resume();
	}

	public void pause() {
		LogUtil.IN();

		// Pausing is delayed by DLNASERVICE_PAUSE_INTERVAL (1500 ms) and any earlier pending pause
		// is dropped first, so a resume arriving inside that window cancels the pause before
		// JNI_pause runs.
		mEventHandler.removeMessages(DLNASERVICE_PAUSE);
		Message msg = mEventHandler.obtainMessage(DLNASERVICE_PAUSE);
		mEventHandler.sendMessageDelayed(msg, DLNASERVICE_PAUSE_INTERVAL);
	}

	private void pauseImpr() {
		JNI_pause();
	}

	/**
	 * Starts the local contents server.
	 * 
	 * @param context The context.
	 */
	protected void startLocalContentsServer(Context context) {

		mLocalContentsServer = LocalContentsServer.getInstance(context);

		String[] addresses = LocalContentsServer.findLocalAddresses();
		// With no local address the server is fetched but never started, so
		// stopLocalContentsServer still runs stop on an unstarted instance.
		if (addresses.length <= 0) {
			LogUtil.w("There is no IP address");
		} else {
			boolean isLocalContentsServiceStarted = false;
			short port;
			// Try ports 8080 to 8090 until the server starts
			for (port = 8080;
					port <= 8090 && !isLocalContentsServiceStarted;
					port++) {
				// Only the first address found is ever bound; ports 8080 through 8090 are tried in
				// order and the loop stops at the first success.
				isLocalContentsServiceStarted =
						mLocalContentsServer.start(addresses[0], port);
			}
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
		if (mLocalContentsServer != null) {
			// Waits LOCAL_CONTENTS_SERVER_SHUTDOWN_WAIT (50 ms) for the server to stop.
			mLocalContentsServer.stop(LOCAL_CONTENTS_SERVER_SHUTDOWN_WAIT);
		}
		LogUtil.OUT();
	}

	void setDlnaManagerCommon(DlnaManagerCommon common) {
		this.mDlnaManagerCommon = common;
	}

	void stopAutoPlaying() {
		if(null != mAbsContentPlayerManagerImpl) {
			mAbsContentPlayerManagerImpl.stopAutoPlaying(true, false, false);
		}
	}

	void setCalledFavoriteIndex(int favoriteIndex) {
		this.mCalledFavoriteIndex = favoriteIndex;
	}

	int getCalledFavoriteIndex() {
		return this.mCalledFavoriteIndex;
	}

	String getNetUsbFunction(){
		return mNetUsbFunction;
	}

	void setNetUsbFunction(String function){
		mNetUsbFunction = function;
		// Only for the demo renderer (negative model type with the virtual home manager): every
		// zone whose selected function maps to a NetUsbInfo shortcut is switched to the new
		// function. Zones are numbered from 1 to getZoneCount inclusive.
		if(mAbsHomeImpl != null && mAbsHomeImpl instanceof HomeVirtualImpl && mRendererInfo != null && mRendererInfo.getModelType() < 0){
			// For demorenderer
			int zoneCount = mRendererInfo.getZoneCount();
			for (int i = 1; i <= zoneCount; i++) {
				ZoneStatus status = ((HomeVirtualImpl)mAbsHomeImpl).getZoneStatus(i, false);
				// The literal 4 is passed through as the shortcut category argument of
				// getShortcutByFunctionName.
				if (mRendererInfo.getShortcutByFunctionName(i, 4, status.getSelectedFunction()) instanceof NetUsbInfo) {
					mAbsHomeImpl.setInputFunction(i, mNetUsbFunction);
				}
			}
		}
	}

	//Home manager

	void addHomeListener(HomeListener listener) {
		synchronized (AbsManagerImpl.mRendererLock) {
			LogUtil.IN();

			boolean fNewAllocation = false;
			// Same allocation rule as the other add*Listener methods: reuse an existing manager
			// while a renderer is known, otherwise build a virtual one.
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

	/**
	 * Assumes addHomeListener has created mAbsHomeImpl; there is no null check here.
	 */
	void addHomeSubListener(HomeSubListener subListener) {
		mAbsHomeImpl.addSubListener(subListener);
	}

	void removeHomeListener(HomeListener listener) {
		LogUtil.IN();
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
			mAbsNetUsbManagerImpl.removeListener(listener);
		}
	}

	//Bd

	void addBdListener(BdListener listener) {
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
	

}
