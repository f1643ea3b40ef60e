/*
 * Wraps the bound Android service DlnaManagerService behind one helper that screens use to reach
 * renderers and to build per-feature control objects. bindService takes a Wi-Fi lock and a partial
 * wake lock, then requests the bind. Once the connection callback stores the service, the public
 * methods forward to it or hand it to a new control. Before that, each method returns null, false,
 * 0 or -2, does nothing, or throws IllegalStateException. The package-private on... methods post
 * renderer, timeout and SSDP events to a Handler, so CommonListener and CommonSsdpListener are
 * called on the Looper thread that built this object. unbindService ends the binding and uses the
 * auto-play mode to decide whether the locks are released.
 */
package com.zendanor.remoteapp.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.SubwooferListener;

import java.lang.ref.WeakReference;

public class DlnaManagerCommon {

    /**
     * Set only in onServiceConnected and cleared only in unbindService; every method here treats a
     * non-null value as meaning the service is bound.
     */
    private DlnaManagerService  mDlnaManager = null;

    /**
     * Held weakly so this helper does not keep the listener alive; once the referent is collected,
     * events and bind notifications are silently skipped.
     */
    private WeakReference<CommonListener> mListener = null;

    /**
     * Accepted only while bound (see setCommonSsdpListener); it is checked when an SSDP event is
     * posted and again when the event is delivered.
     */
    private CommonSsdpListener mSsdpListener  = null;

    /**
     * Used to bind and start the service and to look up the Wi-Fi and power system services.
     */
    private Context mContext;

    // Kept so that release works on the same lock instance that was acquired
    private WifiLock mWifiLock = null;
    /**
     * Created lazily on the first bind and reused afterwards, like mWifiLock, so a release always
     * targets the instance that was acquired.
     */
    private WakeLock mWakeLock = null;

    /* Support Message */
    private static final int ON_RENDERER_CHANGED = 0x2710;
    private static final int ON_CONNECTION_TIMEOUT = 0x2711;
    private static final int ON_SSDP_NOTIFY = 0x2712;


    /**
     * Carries the String and boolean of an SSDP event together in Message.obj, because neither
     * fits the int arg fields of a Message.
     */
    private static class SsdpInfo {
        String udn;
        boolean alive;
    }

    /**
     * A null for either argument throws NullPointerException at once. The mHandler field
     * initializer runs during construction, so the no-arg Handler binds to the calling thread's
     * Looper, and constructing this on a thread without a Looper fails.
     */
    public DlnaManagerCommon(Context context, CommonListener listener) {
        if (listener == null || context == null
                ) {
            throw new NullPointerException();
        }

        mContext = context;
        mListener = new WeakReference<CommonListener>(listener);
    }

    /*
     * Service Control
     */
    public boolean bindService() {
        // mDlnaManager is set only in onServiceConnected, so this guard rejects a call made once a
        // connection has been stored.
        if (mDlnaManager != null) {
            throw new IllegalStateException("Service is already bound.");
        }

        // WifiLockの取得
        tryWifiLockAcquire();

        //PowerLockの取得
        tryPowerLockAcquire();

        // BIND_AUTO_CREATE creates the service if needed. The boolean result only says whether the
        // bind was accepted; the service arrives later in onServiceConnected, so controls can be
        // created only after CommonListener.onBindService.
        Intent intent = new Intent(mContext, DlnaManagerService.class);
        return mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindService() {
        // Acts only once a connection has been stored; before onServiceConnected the call does
        // nothing, and no lock is released.
        if (mDlnaManager != null) {
            // WifiLockの解除
            try{
                // Mode 0 releases both locks; any other mode leaves the Wi-Fi and wake locks held
                // after unbinding. For example, mode 1 releases neither, and they stay held until
                // a later unbind sees mode 0.
                int mode = getDMCAutoPlayMode();
                LogUtil.d("mode: " + mode);
                if (mode == 0) {
                    tryWifiLockRelease();
                    tryPowerLockRelease();
                }
            }
            catch(IllegalStateException e){
                // If the mode query throws IllegalStateException, only the Wi-Fi lock is released
                // and the wake lock stays held. A NullPointerException releases neither lock, and
                // unbinding still continues.
                tryWifiLockRelease();
            }
            catch(NullPointerException e){
                // 何もしない
            }

            // Reached whatever the mode query did, because both exceptions are caught above.
            mContext.unbindService(mServiceConnection);

            // The listener is told before mDlnaManager is cleared, so inside onUnbindService
            // isDlnaManagerAlive still returns true and the create... methods still build
            // controls.
            CommonListener listener = mListener.get();
            if (listener != null) {
                listener.onUnbindService();
            }

            // Cleared last; from here on, every forwarding method takes its unbound branch.
            mDlnaManager = null;
        }
    }

    /**
     * A call made before binding is ignored, so the SSDP listener must be set after onBindService.
     * Passing null while bound clears it and stops further SSDP delivery.
     */
    public void setCommonSsdpListener(CommonSsdpListener listener) {
        if (mDlnaManager != null) {
            mSsdpListener = listener;
        }
    }

    /**
     * Dropped when unbound or when no SSDP listener is set at this moment. Otherwise the event is
     * posted, and the listener runs later on mHandler's thread, not on the caller's thread.
     */
    void onSsdpNotify(String udn, boolean isAlive) {
        if (mDlnaManager != null) {
            if (mSsdpListener != null) {
                SsdpInfo info = new SsdpInfo();
                info.udn = udn;
                info.alive = isAlive;
                sendMessage(ON_SSDP_NOTIFY, 0, 0, info);
            }
        }
    }

    void onRendererNotify(boolean onOff) {
        if (mDlnaManager != null) {
            // onOff is autoboxed to Boolean to travel in Message.obj; EventHandler unboxes it on
            // delivery.
            sendMessage(ON_RENDERER_CHANGED, 0, 0, onOff);
        }
    }

    void onConnectionTimeout(int errorCode) {
        if (mDlnaManager != null) {
            // The error code travels in arg1, and obj stays null.
            sendMessage(ON_CONNECTION_TIMEOUT, errorCode, 0, null);
        }
    }

    /*
     * Create Control
     */
    public HomeControl createHomeControl(HomeListener listener) {
        // The factories use two unbound behaviours. This one and others like it return null, so
        // callers must null-check; those that throw IllegalStateException must be called only
        // after onBindService. Each call builds a new control around the same service instance.
        if (mDlnaManager == null) {
            return null;
        }

        return new HomeControl(mDlnaManager, listener);
    }

    /**
     * Same as above, with the HomeSubListener passed on to the control as well.
     */
    public HomeControl createHomeControl(HomeListener listener, HomeSubListener subListener) {
        if (mDlnaManager == null) {
            return null;
        }

        return new HomeControl(mDlnaManager, listener, subListener);
    }

    public NetUsbControl createNetUsbControl(NetUsbListener listener) {
        if (mDlnaManager == null) {
            return null;
        }

        return new NetUsbControl(mDlnaManager, listener);
    }

    public BdControl createBdControl(BdListener listener) {
        if (mDlnaManager == null) {
            return null;
        }

        return new BdControl(mDlnaManager, listener);
    }

    /**
     * extensionAvailable is handed unchanged to the control's constructor; the same holds for the
     * other factories that take it and pass it on.
     */
    public CdControl createCdControl(CdListener listener, boolean extensionAvailable) {
        if (mDlnaManager == null) {
            return null;
        }

        return new CdControl(mDlnaManager, listener, extensionAvailable);
    }

    public CdRControl createCdRControl(CdRListener listener) {
        if (mDlnaManager == null) {
            return null;
        }

        return new CdRControl(mDlnaManager, listener);
    }

    public ToneControl createToneControl(ToneListener listener) {
        if (mDlnaManager == null) {
            return null;
        }

        return new ToneControl(mDlnaManager, listener);
    }

    /**
     * Unlike createHomeControl, an unbound call here throws IllegalStateException instead of
     * returning null.
     */
    public SlideshowIntervalControl createSlideshowIntervalControl(SlideshowIntervalListener listener) {
        if (mDlnaManager == null) {
            throw new IllegalStateException("Service is not bound.");
        }

        return new SlideshowIntervalControl(mDlnaManager, listener);
    }

    public GraphicEqControl createGraphicEqControl(GraphicEqListener listener) {
        if (mDlnaManager == null) {
            throw new IllegalStateException("Service is not bound.");
        }

        LogUtil.d("listener = " + listener);
        // The listener is logged before the control is built; a null listener is not rejected
        // here.
        return new GraphicEqControl(mDlnaManager, listener);
    }

    public FirmwareUpdateControl createFirmwareUpdateControl(FirmwareUpdateListener listener) {
        if (mDlnaManager == null) {
            throw new IllegalStateException("Service is not bound.");
        }

        return new FirmwareUpdateControl(mDlnaManager, listener);
    }

    public SpeakerABControl createSpeakerABControl(SpeakerABListener listener) {
        if (mDlnaManager == null) {
            return null;
        }

        return new SpeakerABControl(mDlnaManager, listener);
    }


    public DialogLevelControl createDialogLevelControl(DialogLevelListener listener, boolean extensionAvailable) {
        if (mDlnaManager == null) {
            throw new IllegalStateException("Service is not bound.");
        }

        return new DialogLevelControl(mDlnaManager, listener, extensionAvailable);
    }

    public SubwooferLevelControl createSubwooferLevelControl(SubwooferLevelListener listener, boolean extensionAvailable) {
        if (mDlnaManager == null) {
            throw new IllegalStateException("Service is not bound.");
        }

        return new SubwooferLevelControl(mDlnaManager, listener, extensionAvailable);
    }

    public SetupControl createSetupControl(SetupListener listener, boolean extensionAvailable) {
        if(mDlnaManager == null) {
            return null;
        }

        return new SetupControl(mDlnaManager, listener);
    }

    public ToneControlType2Control createToneControlType2Control(ToneControlType2Listener listener, boolean extensionAvailable) {
        if (mDlnaManager == null) {
            throw new IllegalStateException("Service is not bound.");
        }

        return new ToneControlType2Control(mDlnaManager, listener, extensionAvailable);
    }

    public ToneControlSysHiFiControl createToneControlSysHiFiControl(ToneControlSysHiFiListener listener) {
        if (mDlnaManager == null) {
            throw new IllegalStateException("Service is not bound.");
        }

        return new ToneControlSysHiFiControl(mDlnaManager, listener);
    }

    public ChannelLevelControl createChannelLevelControl(ChannelLevelListener listener, boolean extensionAvailable) {
        if (mDlnaManager == null) {
            throw new IllegalStateException("Service is not bound.");
        }

        return new ChannelLevelControl(mDlnaManager, listener, extensionAvailable);
    }

    public NetworkInfoControl createNetworkInfoControl(NetworkInfoListener listener) {
        if (mDlnaManager == null) {
            throw new IllegalStateException("Service is not bound.");
        }
        return new NetworkInfoControl(mDlnaManager, listener);
    }

    public NetworkAirPlayControl createNetworkAirPlayControl(AirPlayListener listener) {
        if (mDlnaManager == null) {
            throw new IllegalStateException("Service is not bound.");
        }
        return new NetworkAirPlayControl(mDlnaManager, listener);
    }

    public BluetoothTransmitterControl createBluetoothTransmitterControl(BluetoothTransmitterListener listener) {
        if (mDlnaManager == null) {
            throw new IllegalStateException("Service is not bound.");
        }
        return new BluetoothTransmitterControl(mDlnaManager, listener);
    }

    public SubwooferControl createSubwooferControl(SubwooferListener listener) {
        if (mDlnaManager == null) {
            throw new IllegalStateException("Service is not bound.");
        }
        return new SubwooferControl(mDlnaManager, listener);
    }

    public BalanceControl createBalanceControl(BalanceListener listener) {
        if (mDlnaManager == null) {
            throw new IllegalStateException("Service is not bound.");
        }
        return new BalanceControl(mDlnaManager, listener);
    }

    public SpeakerPresetControl createSpeakerPresetControl(SpeakerPresetListener listener, boolean extensionAvailable) {
        if (mDlnaManager == null) {
            throw new IllegalStateException("Service is not bound.");
        }

        return new SpeakerPresetControl(mDlnaManager, listener, extensionAvailable);
    }

    public EcoModeControl createEcoModeControl(EcoModeListener listener) {
        if (mDlnaManager == null) {
            throw new IllegalStateException("Service is not bound.");
        }
        return new EcoModeControl(mDlnaManager, listener);
    }

    public VideoSelectControl createVideoSelectControl(VideoSelectListener listener, boolean extensionAvailable) {
        if (mDlnaManager == null) {
            throw new IllegalStateException("Service is not bound.");
        }

        return new VideoSelectControl(mDlnaManager, listener, extensionAvailable);
    }

    public PictureModeControl createPictureModeControl(PictureModeListener listener, boolean extensionAvailable) {
        if (mDlnaManager == null) {
            throw new IllegalStateException("Service is not bound.");
        }

        return new PictureModeControl(mDlnaManager, listener, extensionAvailable);
    }

    public AudysseyControl createAudysseyControl(AudysseyListener listener) {
        if (mDlnaManager == null) {
            return null;
        }

        return new AudysseyControl(mDlnaManager, listener);
    }

    public DialogEnhancerControl createDialogEnhancerControl(DialogEnhancerListener listener, boolean extensionAvailable) {
        if (mDlnaManager == null) {
            throw new IllegalStateException("Service is not bound.");
        }

        return new DialogEnhancerControl(mDlnaManager, listener, extensionAvailable);
    }

    public SlideShowControl createSlideShowControl(SlideShowListener listener, boolean extensionAvailable) {
        if (mDlnaManager == null) {
            throw new IllegalStateException("Service is not bound.");
        }

        return new SlideShowControl(mDlnaManager, listener, extensionAvailable);
    }

    public AudioControl createAudioControl(AudioListener listener, boolean extensionAvailable) {
        if (mDlnaManager == null) {
            throw new IllegalStateException("Service is not bound.");
        }

        return new AudioControl(mDlnaManager, listener, extensionAvailable);
    }

    public SurroundParameterControl createSurroundParameterControl(SurroundParameterListener listener, boolean extensionAvailable) {
        if (mDlnaManager == null) {
            throw new IllegalStateException("Service is not bound.");
        }

        return new SurroundParameterControl(mDlnaManager, listener, extensionAvailable);
    }

    public HdmiSetupControl createHdmiSetupControl(HdmiSetupListener listener, boolean extensionAvailable) {
        if (mDlnaManager == null) {
            throw new IllegalStateException("Service is not bound.");
        }

        return new HdmiSetupControl(mDlnaManager, listener, extensionAvailable);
    }

    public GeneralControl createGeneralControl(GeneralListener listener, boolean extensionAvailable) {
        if (mDlnaManager == null) {
            throw new IllegalStateException("Service is not bound.");
        }

        return new GeneralControl(mDlnaManager, listener, extensionAvailable);
    }

    public TunerControl createTunerControl(TunerListener listener) {
        if (mDlnaManager == null) {
            return null;
        }

        return new TunerControl(mDlnaManager, listener);
    }

    public TunerXmControl createTunerXmControl(TunerListener listener) {
        if (mDlnaManager == null) {
            return null;
        }

        return new TunerXmControl(mDlnaManager, listener);
    }

    public TunerHdRadioControl createTunerHdRadioControl(TunerListener listener) {
        if (mDlnaManager == null) {
            return null;
        }

        return new TunerHdRadioControl(mDlnaManager, listener);
    }

    public TunerSiriusControl createTunerSiriusControl(TunerListener listener) {
        if (mDlnaManager == null) {
            return null;
        }

        return new TunerSiriusControl(mDlnaManager, listener);
    }

    public DockControl createDockControl(DockListener listener) {
        if (mDlnaManager == null) {
            return null;
        }

        return new DockControl(mDlnaManager, listener);
    }

    public ContentPlayerControl createContentPlayerControl(ContentPlayerListener listener) {
        if (mDlnaManager == null) {
            return null;
        }

        return new ContentPlayerControl(mDlnaManager, listener);
    }

    public InputSetupControl createInputSelectControl(InputSelectListener listener) {
        if (mDlnaManager == null) {
            return null;
        }

        return new InputSetupControl(mDlnaManager, listener);
    }

    public SetupLockControl createSetupLockControl(SetupLockListener listener, boolean extensionAvailable) {
        if (mDlnaManager == null) {
            return null;
        }

        return new SetupLockControl(mDlnaManager, listener, extensionAvailable);
    }

    public BassSyncControl createBassSyncControl(BassSyncListener listener, boolean extensionAvailable) {
        if (mDlnaManager == null) {
            return null;
        }

        return new BassSyncControl(mDlnaManager, listener, extensionAvailable);
    }

    public HideSourcesControl createHideSourcesControl(HideSourcesListener listener) {
        if (mDlnaManager == null) {
            return null;
        }
        return new HideSourcesControl(mDlnaManager, listener);
    }

    /*
     * Manage Renderer List
     */
    public RendererInfo[] getRendererList() {
        // Null here means unbound, not an empty list; whatever the service returns is passed
        // through unchanged.
        if (mDlnaManager == null) {
            return null;
        }

        return mDlnaManager.getRendererList();
    }

    public void reloadRendererList() {
        // Does nothing when unbound. The same holds for the search methods below, which return
        // nothing to the caller.
        if (mDlnaManager != null) {
            mDlnaManager.reloadRendererList();
        }
    }

    public void searchDevice() {
        if (mDlnaManager != null) {
            mDlnaManager.searchDevice();
        }
    }

    public void searchDeviceDMS() {
        if (mDlnaManager != null) {
            mDlnaManager.searchDeviceDMS();
        }
    }

    public void searchTarget(String networkAddress) {
        if (mDlnaManager != null) {
            // networkAddress is passed to the service unchecked.
            mDlnaManager.searchTarget(networkAddress);
        }
    }

    /**
     * Null when unbound; otherwise the service's result is returned, which may also be null.
     */
    public RendererInfo getRendererByIp(String networkAddress) {
        if (mDlnaManager == null) {
            return null;
        }

        return mDlnaManager.getRendererByIp(networkAddress);
    }

    public RendererInfo getRendererByUdn(String udn) {
        if (mDlnaManager == null) {
            return null;
        }

        return mDlnaManager.getRendererByUdn(udn);
    }

    public RendererInfo getRendererDetail(String networkAddress) {
        if (mDlnaManager == null) {
            return null;
        }

        return mDlnaManager.getRendererDetail(networkAddress);
    }

    public int reloadRendererDetail(String networkAddress) {
        if (mDlnaManager == null) {
            // -2 is returned without contacting the service; any other value comes from the
            // service itself.
            return -2;
        }

        return mDlnaManager.reloadRendererDetail(networkAddress);
    }

    public String checkDeviceDescription(String uri, String udn) {
        if (mDlnaManager == null) {
            return null;
        }

        return mDlnaManager.checkDeviceDescription(uri, udn);
    }

    public RendererInfo getRenderer() {
        if (mDlnaManager == null) {
            return null;
        }

        return mDlnaManager.getRenderer();
    }

    public int getDMCAutoPlayMode() {
        // Returns 0 when unbound.
        if (mDlnaManager == null) {
            return 0;
        }

        return mDlnaManager.getDMCAutoPlayMode();
    }

    public boolean isDMCPlaying(boolean isDMCService) {
        // false when unbound, so an unbound helper reports "not playing".
        if (mDlnaManager != null){
            return mDlnaManager.isDMCPlaying(isDMCService);
        }
        else{
            return false;
        }
    }


    public boolean isDMCPlaying(boolean forAirPlayStatusPlay, boolean forTimeOutDisable){
        // Two-flag overload, with the same false fallback when unbound.
        if (mDlnaManager != null){
            return mDlnaManager.isDMCPlaying(forAirPlayStatusPlay, forTimeOutDisable);
        }else{
            return false;
        }
    }

    public void stopForMusicServer(boolean isStop, boolean fromStart) {
        // Both flags are forwarded as given; nothing happens when unbound.
        if (mDlnaManager != null){
            mDlnaManager.stopForMusicServer(isStop, fromStart);
        }
    }

    /**null Check for DlnaManagerService
     */
    public boolean isDlnaManagerAlive() {
        // Logs the reference on every call, then reports only whether a connection is currently
        // stored.
        LogUtil.d("mDlnaManager==" + mDlnaManager);
        return (mDlnaManager != null);
    }

    /*
     * Set Renderer Device
     */
    public void setRenderer(RendererInfo rendererInfo) {
        // The renderer is passed to the service as given; the call is silently dropped when
        // unbound.
        if (mDlnaManager != null) {
            mDlnaManager.setRenderer(rendererInfo);
        }
    }

    public void clearHomeStatus() {
        if (mDlnaManager != null) {
            // Forwards to the service's clearStatus; dropped when unbound.
            mDlnaManager.clearStatus();
        }
    }

    public void removeFromRendererList(RendererInfo rendererInfo) {
        // Forwarded unchanged to the service; dropped when unbound.
        if (mDlnaManager != null) {
            mDlnaManager.removeFromRendererList(rendererInfo);
        }
    }


    public void sendDirectComand(String value){
        if (mDlnaManager != null) {
            // The raw string goes unchanged to sendDirectCommand; dropped when unbound.
            mDlnaManager.sendDirectCommand(value);
        }
    }

    /*
     * Private
     */

    private final Handler mHandler = new EventHandler();

    /**
     * Runs on the Looper of the thread that constructed this helper, so every listener call from a
     * posted event happens on that thread, in posting order.
     */
    private class EventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The referent may have been collected between posting and delivery; in that case, or
            // when no reference exists, the event is dropped.
            if (mListener == null) {
                return;
            }

            CommonListener listener = mListener.get();
            if (listener == null) {
                return;
            }

            switch (msg.what) {
                // RendererInfo Event
                case ON_RENDERER_CHANGED: {
                    // obj holds the Boolean boxed by onRendererNotify.
                    listener.onRendererConnectionChanged(((Boolean) msg.obj).booleanValue());
                    break;
                }

                // Timeout Event
                case ON_CONNECTION_TIMEOUT: {
                    // arg1 holds the error code set by onConnectionTimeout.
                    listener.onConnectionTimeout(msg.arg1);
                    break;
                }

                //Ssdp Event
                case ON_SSDP_NOTIFY: {
                    // Checked again at delivery because the SSDP listener can be replaced or
                    // cleared after the message was posted; with a new listener set, that listener
                    // receives the event.
                    if (mSsdpListener != null) {
                        SsdpInfo ssdp = (SsdpInfo)msg.obj;
                        mSsdpListener.onSsdpNotify(ssdp.udn, ssdp.alive);
                    }
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Android calls these callbacks on the main thread.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            LogUtil.IN();
            // Starting the service as well as binding means it keeps running after unbindService
            // until it is stopped.
            mContext.startService(new Intent(mContext, DlnaManagerService.class));
            // Storing the service here switches every method of this class to its bound branch.
            mDlnaManager = ((DlnaManagerService.DlnaManagerBinder)service).getService();
            // Registers this helper with the service so the service can call the package-private
            // on... methods above.
            mDlnaManager.setDlnaManagerCommon(DlnaManagerCommon.this);
            // onBindService is called directly here, not through mHandler.
            CommonListener listener = mListener.get();
            if (listener != null) {
                listener.onBindService();
            }
        }

        // Called when the connection to the service is lost. mDlnaManager is left set, so until
        // unbindService the bound branches still forward to the stored instance.
        public void onServiceDisconnected(ComponentName className) {
            LogUtil.IN();
            CommonListener listener = mListener.get();
            if (listener != null) {
                listener.onUnbindService();
            }

        }
    };

    private void sendMessage(int what, int arg1, int arg2, Object obj) {
        // obtainMessage takes a pooled Message already targeted at mHandler, so only its fields
        // need filling.
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;

        // Queues the message; the listener call happens later, when EventHandler processes it.
        mHandler.sendMessage(msg);
    }

    /**
     * The isHeld check keeps the lock at a single acquisition however often bindService is called,
     * so one release in unbindService frees it.
     */
    private void tryWifiLockAcquire() {

        LogUtil.d("Try WifiLock Acquire");

        // Created once and reused. If WifiManager is unavailable, the field stays null, no lock is
        // taken, and creation is retried on the next bind.
        if (mWifiLock == null) {
            mWifiLock = createWifiLock("com.zendanor.remoteapp");
        }
        WifiLock wifiLock = mWifiLock;

        if ((wifiLock != null) && (wifiLock.isHeld() == false)) {
            wifiLock.acquire();
        }
    }

    private void tryWifiLockRelease() {
        LogUtil.d("Try WifiLock Release");

        WifiLock wifiLock = mWifiLock;

        // Releases only a held lock, so a second unbind, or an unbind after the lock was never
        // taken, does nothing.
        if ((wifiLock != null) && (wifiLock.isHeld())) {
            wifiLock.release();
        }
    }

    private WifiLock createWifiLock(String lockName) {
        WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            // WIFI_MODE_FULL keeps the Wi-Fi radio active while the lock is held; the name
            // identifies the lock to the system.
            return wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, lockName);
        } else {
            return null;
        }
    }

    /**
     * Same pattern as tryWifiLockAcquire, using a partial wake lock that keeps the CPU running
     * while the screen may turn off.
     */
    private void tryPowerLockAcquire() {
        LogUtil.IN();
        if (mWakeLock == null) {
            mWakeLock = createWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.zendanor.remoteapp.partial_wake_lock");
        }
        WakeLock powerLock = mWakeLock;
        if ((powerLock != null) && (powerLock.isHeld() == false)) {
            powerLock.acquire();
        }
    }

    private void tryPowerLockRelease() {
        LogUtil.IN();
        // Releases only a held lock; with a single acquisition from tryPowerLockAcquire, one
        // release frees it fully.
        WakeLock powerLock = mWakeLock;
        if ((powerLock != null) && (powerLock.isHeld())) {
            powerLock.release();
        }
    }

    private PowerManager.WakeLock createWakeLock(int lockType, String lockTag) {
        PowerManager powerManager = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
        // Returns null when the power service is unavailable; the acquire and release helpers then
        // skip the lock entirely.
        if (powerManager != null) {
            return powerManager.newWakeLock(lockType, lockTag);
        } else {
            return null;
        }
    }

}
