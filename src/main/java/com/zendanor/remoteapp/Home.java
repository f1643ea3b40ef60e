/*
 * Runs the main remote-control screen, which binds to the DLNA manager service, checks the
 * network, builds the controls for the selected renderer and keeps a per-zone status cache in
 * HomeStatusHolder. onResume calls bindService; onBindService vets foreground state, Wi-Fi, SSID
 * and model type, then posts mOnBindRunnuble, either directly or through the DMR detail reload
 * check after a pause. That runnable shows a progress dialog, creates HomeControl and asks for
 * every zone's status. onZoneStatusObtained counts the replies down to zero, then finishes setup
 * and dismisses the dialog. onPause tears the controls down through unInitControl, and failures
 * reopen Setup with request code 1000, whose result onActivityResult handles.
 */
package com.zendanor.remoteapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zendanor.remoteapp.menu.LeftSideMenuView;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerListener;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SetupLockControl;
import com.zendanor.remoteapp.service.SetupLockListener;
import com.zendanor.remoteapp.service.deviceinfo.SetupLock;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.service.status.SetupLockStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.AppPreferences;
import com.zendanor.remoteapp.settings.DemoRenderer;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.CommonMenuButton;
import com.zendanor.remoteapp.views.CommonTitlebar;
import com.zendanor.remoteapp.views.EventRelayListener;
import com.zendanor.remoteapp.views.HomeScreen;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.ActivityEx;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.NetworkConnectionReceiver;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements MenuLeftSideListener, so left-side menu picks arrive in onMenuSelected and are turned
 * into Setup screens.
 */
public class Home extends ActivityEx implements LeftSideMenuView.MenuLeftSideListener {

    /**
     * Created once in onCreate with this activity as its callback, and used for binding, renderer
     * lookup and control creation.
     */
    private DlnaManagerCommon mManagerCommon = null;
    /**
     * Created lazily by mOnBindRunnuble and published to HomeStatusHolder; unInitControl nulls it,
     * so each resume builds a new one.
     */
    private HomeControl mHomeControl = null;
    /**
     * Snapshot of the manager's renderer taken in mOnBindRunnuble; supplies the zone count,
     * control zone and shortcuts.
     */
    private RendererInfo mRendererInfo = null;
    private DialogManager mDialogManager = null;
    /**
     * Progress dialog for a zone-status round; it is replaced before each round and dismissed when
     * the last zone reply arrives or in onPause.
     */
    private Dialog mDialog = null;
    private HomeScreen mHomeScreen;
    private CommonMenuButton mMenuButton;
    private BroadcastReceiver mReceiver;
    /**
     * Marks that the bind step has run, even on paths that stop early, so onResume does not rebind
     * and onPause knows to unbind. Only onUnbindService clears it. It is volatile because the
     * Timer thread in goToDeviceListView also reads it.
     */
    private volatile boolean mIsBound = false;
    /**
     * Set to true only for the span of a synchronous restart into Setup, then cleared again in the
     * same call.
     */
    private boolean mIsRestart = false;
    /**
     * Number of zone statuses still awaited in the current round. It is zero outside a round, so
     * stray status replies are then neither cached nor counted.
     */
    private int mZoneStatusWaitingCount = 0;
    /**
     * True between onResume and onPause; onBindService unbinds straight away when it is false.
     */
    private boolean mIsForeground = false;
    private boolean mIsGotoFavoriteList = false;
    /**
     * Set by onPause so the next bind first runs the renderer detail reload check; onCreate and
     * onActivityResult clear it.
     */
    private boolean mNeedReloadCheck = false;
    
    /**
     * A no-argument Handler uses the looper of the thread that builds the activity, so posted
     * runnables run on the main thread.
     */
    Handler mHandler = new Handler();
    
    private static final int INVALID_FAV_INDEX = -1; 
    /**
     * Favorite to call once every zone status of a round has arrived; INVALID_FAV_INDEX means none
     * is queued, and unInitControl resets it.
     */
    private int mFavCallIndex = INVALID_FAV_INDEX;

    /**
     * Records a configuration change that arrived while in the background, so the next onResume
     * applies it.
     */
    private boolean mIsNeedChangeOrientation = false;

    private FirebaseAnalytics mTracker;

    /**
     * Last reported connection state. It starts true, so only a true that follows a false triggers
     * a new zone-status round.
     */
    private boolean mIsConnecting = true;

    /**
     * Exists only while the manager reports DMC playback, as decided by checkContentPlayerControl.
     */
    private ContentPlayerControl mContentPlayerControl = null;

    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    /**
     * Handles the startup confirm dialog. Either button first plays the click sound and drops all
     * controls; positive starts demo mode and negative closes the activity.
     */
    private DialogInterface.OnClickListener onConfirmDialog = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            SoundEffect.start(1);
            unInitControl();
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Start demo mode with the demo renderer of highest priority.
                RendererInfo[] demoRenderers = DemoRenderer.getDemoRendererList(Home.this);
                // The strict comparison against a start of -4 keeps the earliest renderer on ties.
                // Example: priorities {-5, 2, 2} select index 1; if none exceeds -4, index 0 stays
                // selected.
                int selected = 0;
                int maxPriority = -4;
                for (int i = 0; i < demoRenderers.length; i++) {
                    int priority = demoRenderers[i].getPriority();
                    if (maxPriority < priority) {
                        selected = i;
                        maxPriority = priority;
                    }
                }
                mManagerCommon.setRenderer(demoRenderers[selected]);
                Intent intent = Setup.createIntent(Home.this, Setup.SetupType.APP_DEVICE,
                        Setup.SetupViews.VIEW_S12_DEMO_MODE);
                // Request code 1000 routes the result to the Setup branch of onActivityResult.
                startActivityForResult(intent, 1000);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                finish();
            }
        }
    };


    /**
     * Returns true when the API level is below 23 or the read permission is already granted.
     * Otherwise it starts a prompt and returns false; onCreate ignores the return value.
     */
    public boolean checkPermissionREAD_EXTERNAL_STORAGE(
            final Context context) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= 23) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // If the user has refused before, a rationale dialog asks first; otherwise the
                // system request is made directly.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showDialog("External storage", this,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    ActivityCompat
                            .requestPermissions(
                                    this,
                                    new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Builds a cancelable rationale alert whose positive button casts the given context to
     * Activity, so callers must pass an Activity.
     */
    public void showDialog(final String msg, final Context context,
            final String permission) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setCancelable(true);
        alertBuilder.setTitle("Permission necessary");
        // With msg "External storage" the message reads "External storage permission is
        // necessary".
        alertBuilder.setMessage(msg + " permission is necessary");
        alertBuilder.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat
                                .requestPermissions(
                                        (Activity) context,
                                        new String[] {permission},
                                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                    }
                });
        AlertDialog alert = alertBuilder.create();
        alert.show();
    }

    // View behavior
    @Override
    public void onBindService() {
        // Runs when the manager reports the service binding, and it decides whether the bind step
        // may proceed.
        LogUtil.IN();
        // If the activity left the foreground before the binding was reported, the binding is
        // released at once and nothing is built.
        if (!mIsForeground) {
            mManagerCommon.unbindService();
            return;
        }
        RendererInfo rendererInfo = mManagerCommon.getRenderer();
        
        CommonTitlebar ct = (CommonTitlebar)mHomeScreen.findViewById(R.id.common_titlebar);
        if (ct != null) {
            ct.refresh(mManagerCommon);
        }
        
        // The Wi-Fi and SSID checks apply when no renderer is selected or its model type is zero
        // or above; a negative model type skips straight to the bind step.
        if (rendererInfo == null || rendererInfo.getModelType() >= 0) {
            // Connection Check.
            if(!DMUtil.isWifiConnectedWithManager(getApplicationContext())){
                // With no Wi-Fi, the controls are dropped and the startup dialog shown. mIsBound
                // is still set so that onPause unbinds and onResume does not rebind.
                unInitControl();
                showConfirmStartupDialog();
                mIsBound = true;
                return;
            }
            
            // SSID Changed?
            String lastSSID = AppPreferences.getLastSSID(getApplicationContext());
            // On a different network, the renderer list is reloaded and Setup is opened;
            // mOnBindRunnuble never runs on this path.
            if (isSSIDChanged(lastSSID)) {
                mIsBound = true;
                mManagerCommon.reloadRendererList();
                Intent intent = new Intent(getApplicationContext(), Setup.class);
                startActivity(intent);
                
                return;
            }
            // Model type zero stops here: the activity is marked bound but no controls are
            // created.
            if (rendererInfo != null && rendererInfo.getModelType() == 0) {
                mIsBound = true;
                return;
            }
        }
        
        if(mNeedReloadCheck){
            // After a pause, the reload check runs first. The detail-changed, unchanged and
            // failure callbacks all end by posting mOnBindRunnuble.
            executeCheckDMRDetailReloadTask(mManagerCommon,
                    mManagerCommon.getRenderer(), mOnDMRDetailChangeRunnuble,
                    mOnBindRunnuble, mOnBindRunnuble);
            // Cleared so that later binds in the same foreground period post the bind step
            // directly.
            mNeedReloadCheck = false;
        } else {
            mHandler.post(mOnBindRunnuble);
        }
    }

    private SetupLockControl mSetupLockControl;
    
    /**
     * Creates the setup-lock control only when the renderer reports the capability as controllable
     * and queryable. The null check keeps it to one instance until unInitControl clears it.
     */
    private void createSetupLockControl(DlnaManagerCommon manager) {
        if (manager == null || manager.getRenderer() == null) {
            return;
        }
        SetupLock setupLock = manager.getRenderer().getDeviceCapabilitySetupSetupLock();
        if (setupLock != null && setupLock.isControl() && setupLock.isAvailableGetSetupLock() 
                && mSetupLockControl == null) {
            mSetupLockControl = manager.createSetupLockControl(mOnSetupLockListener, false);
        }
    }

    /**
     * Reports false when no setup-lock control exists. Otherwise it queries only the "lock" item
     * and lets SetupLockStatus interpret the reply.
     */
    private boolean isSetupLock() {
        if (mSetupLockControl == null) {
            return false;
        }
        List<String> request = Collections.<String> singletonList("lock");
        SetupLockStatus ss = mSetupLockControl.getSetupLock(true, request);
        
        return SetupLockStatus.isSetupLock(ss);
    }

    private Runnable mOnDMRDetailChangeRunnuble = new Runnable() {
        @Override
        public void run() {
            // Reacts to a changed renderer detail only by re-running the normal bind step.
            LogUtil.d("mOnDMRDetailChangeRunnuble");
           
            
            mHandler.post(mOnBindRunnuble);
            
        }
    };
    /**
     * Gives anonymous inner classes a reference to the activity, where a bare this would mean the
     * inner object.
     */
    private Home mHome = this;
    /**
     * The main initialization step. It replaces the progress dialog, snapshots the renderer,
     * creates HomeControl and the setup-lock control, resets the source list and starts a
     * zone-status round. A null renderer instead sends the user back to Setup.
     */
    private Runnable mOnBindRunnuble = new Runnable() {
        @Override
        public void run() {

            LogUtil.d("mOnBindRunnuble");
            boolean restart = false;

            // restart case no need to do anything 
            if(mIsRestart ) {
                restart = true;
            }else{

                // A dialog still showing from an earlier round is dismissed first, so only one
                // progress dialog is left on screen.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                mDialog = new TransparentProgressDialog(Home.this);
                mDialog.setCancelable(true);
                mDialog.show();

                mRendererInfo = mManagerCommon.getRenderer();
                // Analytics is initialized with the renderer snapshot before any zone traffic
                // starts.
                FirebaseAnalyticsModel.initialize(mRendererInfo, getApplicationContext());
                if (mHomeControl == null) {
                    mHomeControl = mManagerCommon.createHomeControl(mHome);
                    HomeStatusHolder.setHomeControl(mHomeControl);
                }

                createSetupLockControl(mManagerCommon);
                
                DMUtil.initSourceList();
                // Reset before the new round; requestZoneStatus then sets it to the renderer's
                // zone count.
                mZoneStatusWaitingCount = 0;
    
                if (mRendererInfo == null) {
                    restart = true;
                    LogUtil.w("RendererInfo is null.");
                } else {
                    requestZoneStatus();
                }
                // check preference
                SoundEffect.setSetting(SettingControl.getInstance().getApplicationSettings(SettingControl.APP_BEEP_SOUND));
            }
           
            // Marked bound before a possible restart, so the coming onPause unbinds the service.
            mIsBound = true;
            if (restart) {
                mIsRestart = true;
                unInitControl();
                Intent intent = new Intent(Home.this, Setup.class);
                startActivityForResult(intent, 1000);
                mIsRestart = false;
                return;
            }else{
                // On the normal path, the content player control is brought in line with the
                // current playback state.
                checkContentPlayerControl();
            }

            if (mIsGotoFavoriteList) {
                mIsGotoFavoriteList = false;                
            }
            mIsBound = true;
            
        }
        
    };

    private SetupLockListener mOnSetupLockListener = new SetupLockListener() {
        // Setup-lock notifications are only logged; lock state is read on demand by isSetupLock.
        public void onNotifyStatusObtained(SetupLockStatus status) {
            LogUtil.IN();
        }
        public void onNotify(SetupLockStatus status) {
            LogUtil.IN();
        }
    };
    
    /**
     * Only play-mode changes matter here; each one rechecks whether a content player control
     * should exist. All other callbacks are empty.
     */
    private class HomeContentPlayerListener implements ContentPlayerListener {


        @Override
        public void onNotifyStatusObtained(ContentPlayerStatus status) {
        }

        @Override
        public void onStatusChanged(int status) {
        }

        @Override
        public void onVolumeChanged(float level) {
        }

        @Override
        public void onMuteChanged(boolean mute) {
        }

        @Override
        public void onPositionChanged(int duration, int deltaTime) {
        }

        @Override
        public void onPlayerCommandFinished(int result) {
        }

        @Override
        public void onServerConnectionChanged(boolean result) {
        }

        @Override
        public void onListChanged(boolean needPlay) {
        }

        @Override
        public void onPlayingServerConnectionChanged(boolean result) {
        }

        @Override
        public void onPlaymodeChanged(int playMode) {
            LogUtil.d("onPlaymodeChanged mode:" + playMode);
            checkContentPlayerControl();
        }

        @Override
        public void onSsdpNotify(String udn, boolean alive) {
        }

        @Override
        public void onChangeSeekAndPauseInfo(ContentInfo contentInfo) {
        }

        @Override
        public void onChangeQueueList(boolean b) {
        }

        @Override
        public void onChangeQueueMode(boolean queueing,
            ContentPlayerQueueManager.QueueMode queueMode) {
        }

        @Override
        public void notifyContentsListNull() {
        }

        @Override
        public void onPlayActionsChanged(List<String> list) {
        }
        
    }
    
    NetworkConnectionReceiver.NetworkConnectionChange mOnNetworkConnectionChange = new NetworkConnectionReceiver.NetworkConnectionChange() {
        
        @Override
        public void onDisconnected() {
            // In demo mode, a network loss is ignored. Otherwise it is handled like the no-Wi-Fi
            // case in onBindService.
            if (SettingControl.getInstance().isOnDemo()) {
                LogUtil.d("Ignored network disconnection notification in Demo Mode.");
                return;
            }
            unInitControl();
            showConfirmStartupDialog();
            mIsBound = true;
        }
    };
    
    @Override
    public void onUnbindService() {
        // Clearing the flag makes the next onResume call bindService again.
        LogUtil.IN();
        mIsBound = false;
    }

    @Override
    public void onConnectionChanged(boolean connection) {
        // A lost connection drops the controls and opens the Setup device screen. A regained
        // connection after a loss shows the progress dialog and starts a new zone-status round.
        // Example: true at start does nothing, then false opens Setup, then true requests all
        // zones.
        super.onConnectionChanged(connection);
        LogUtil.d("connection=" + connection);

        // restart
        if(!connection){
            mIsRestart = true;
            unInitControl();
            Intent intent = Setup.createIntent(this, Setup.SetupType.APP_DEVICE, (Bundle) null);
            startActivityForResult(intent, 1000);
            mIsRestart = false;
            
        }else if (!mIsConnecting){
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
            mDialog = new TransparentProgressDialog(this);
            mDialog.setCancelable(true);
            mDialog.show();
            
            requestZoneStatus();
        }
        // Stored last, so the check above compares against the previous state.
        mIsConnecting = connection;
    }

    @Override
    public void onPowerChanged(int zone, int power) {
        
        // Status handlers update the cached ZoneStatus first and then forward to the superclass. A
        // zone with no cached status drops the event entirely, so the superclass is not called.
        ZoneStatus status = HomeStatusHolder.getZoneStatus(zone); 
        if (status == null) {
            LogUtil.w("ZoneStatus[" + zone + "] is null");
            return;
        }
        status.setPower(power);
        super.onPowerChanged(zone, power);
    }

    @Override
    public void App_Close_Dialog() {
        // A close-app alert whose button always finishes the activity after the click sound.
        DialogManager dialogManager = new DialogManager(this);
        dialogManager.createAlertDialog(DialogManager.Alert.ALERT_CLOSE_APP,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SoundEffect.start(1);
                        finish();
                    }
                });
        dialogManager.show();
    }

    @Override
    public void onZoneNameChanged(int zone, String zoneName) {
        ZoneStatus status = HomeStatusHolder.getZoneStatus(zone); 
        if (status == null) {
            LogUtil.w("ZoneStatus[" + zone + "] is null");
            return;
        }
        status.setName(zoneName);
        super.onZoneNameChanged(zone, zoneName);
    }

    @Override
    public void onQuickSelectNameChanged(int quickselect, String quickSelectName) {
        // The quick-select number is used as the key into HomeStatusHolder, and the new name is
        // written as that status's name.
        ZoneStatus status = HomeStatusHolder.getZoneStatus(quickselect); 
        if (status == null) {
            LogUtil.w("ZoneStatus[" + quickselect + "] is null");
            return;
        }
        status.setName(quickSelectName);
        super.onQuickSelectNameChanged(quickselect, quickSelectName);
    }

    @Override
    public void onQuickSelectNameChangedSource(int quickSelect, String sourceName) {
        super.onQuickSelectNameChangedSource(quickSelect, sourceName);
    }

    @Override
    public void onSourceRenameChanged(String defaultName, String reName) {
        super.onSourceRenameChanged(defaultName, reName);
    }

    @Override
    public void onVolumeChanged(int zone, float volume) {
        ZoneStatus status = HomeStatusHolder.getZoneStatus(zone);
        if (status == null) {
            LogUtil.w("ZoneStatus[" + zone + "] is null");
            return;
        }
        // The float level and the displayed integer volume are cached separately;
        // onVolumeDispChanged handles the displayed one.
        status.getVolumeStatus().setVolume(volume);
        super.onVolumeChanged(zone, volume);
    }

    @Override
    public void onVolumeDispChanged(int zone, int volume) {
        ZoneStatus status = HomeStatusHolder.getZoneStatus(zone);
        if (status == null) {
            LogUtil.w("ZoneStatus[" + zone + "] is null");
            return;
        }
        status.getVolumeStatus().setVolumeDisplay(volume);
        super.onVolumeDispChanged(zone, volume);
    }

    @Override
    public void onMuteChanged(int zone, boolean mute) {
        ZoneStatus status = HomeStatusHolder.getZoneStatus(zone);
        if (status == null) {
            LogUtil.w("ZoneStatus[" + zone + "] is null");
            return;
        }
        status.getVolumeStatus().setMute(mute);
        super.onMuteChanged(zone, mute);
    }

    @Override
    public void onRestorerModeChanged(int restorerMode) {
        // Device-wide settings such as restorer mode, surround, sound list, all-zone stereo,
        // digital out and MDAX are stored on the status cached for zone 1.
        ZoneStatus status = HomeStatusHolder.getZoneStatus(1);
        if (status == null) {
            LogUtil.w("MainZoneStatus is null");
            return;
        }
        status.setRestorerMode(restorerMode);
        super.onRestorerModeChanged(restorerMode);
    }

    @Override
    public void onSurroundChanged(String surround) {
        ZoneStatus status = HomeStatusHolder.getZoneStatus(1);
        if (status == null) {
            LogUtil.w("MainZoneStatus is null");
            return;
        }
        status.setSurroundMode(surround);
        super.onSurroundChanged(surround);
    }

    @Override
    public void onSoundModeListChanged(String soundStatus) {
        ZoneStatus status = HomeStatusHolder.getZoneStatus(1);
        if (status == null) {
            LogUtil.w("MainZoneStatus is null");
            return;
        }
        status.setSuoundListStatus(soundStatus);
        super.onSoundModeListChanged(soundStatus);
    }

    @Override
    public void onAllZoneStereoStatusChanged(String allZoneStereo) {
        ZoneStatus status = HomeStatusHolder.getZoneStatus(1);
        if (status == null) {
            LogUtil.w("MainZoneStatus is null");
            return;
        }
        status.setAllZoneStereoStatus(allZoneStereo);
        super.onAllZoneStereoStatusChanged(allZoneStereo);
    }

    @Override
    public void onAllZoneStereoValueChanged(String allZoneStereo) {
        ZoneStatus status = HomeStatusHolder.getZoneStatus(1);
        if (status == null) {
            LogUtil.w("MainZoneStatus is null");
            return;
        }
        status.setAllZoneStereoValue(allZoneStereo);
        super.onAllZoneStereoValueChanged(allZoneStereo);
    }

    @Override
    public void onAllZoneStereoZonesChanged(String allZoneStereo) {
        ZoneStatus status = HomeStatusHolder.getZoneStatus(1);
        if (status == null) {
            LogUtil.w("MainZoneStatus is null");
            return;
        }
        status.setAllZoneStereoZones(allZoneStereo);
        super.onAllZoneStereoZonesChanged(allZoneStereo);
    }

    @Override
    public void onAllZoneStereoSelectionsChanged(String allZoneStereo) {
        ZoneStatus status = HomeStatusHolder.getZoneStatus(1);
        if (status == null) {
            LogUtil.w("MainZoneStatus is null");
            return;
        }
        status.setAllZoneStereoSelections(allZoneStereo);
        super.onAllZoneStereoSelectionsChanged(allZoneStereo);
    }

    @Override
    public void onDigitalOutChanged(boolean digitalOut) {
        ZoneStatus status = HomeStatusHolder.getZoneStatus(1);
        if (status == null) {
            LogUtil.w("MainZoneStatus is null");
            return;
        }
        status.setDigitalOut(digitalOut);
        super.onDigitalOutChanged(digitalOut);
    }

    @Override
    public void onMdaxChanged(int mDax) {
        ZoneStatus status = HomeStatusHolder.getZoneStatus(1);
        if (status == null) {
            LogUtil.w("MainZoneStatus is null");
            return;
        }
        status.setMDax(mDax);
        super.onMdaxChanged(mDax);
    }

    @Override
    public void onInputFunctionSelected(int zone, String funcName) {
        LogUtil.d("zone=" + zone + ", function=" + funcName);
        ZoneStatus status = HomeStatusHolder.getZoneStatus(zone);
        if (status == null) {
            LogUtil.w("ZoneStatus[" + zone + "] is null");
            return;
        }

        // The raw function name is written first; the conversion below may then replace it with
        // the Local Music function name before the status is stored back.
        status.setSelectedFunction(funcName);

        status = converZoneStatusForLocalMusic(zone, status);
        HomeStatusHolder.setZoneStatus(zone, status);
        LogUtil.d("zone=" + zone + ", function=" + status.getSelectedFunction());
        super.onInputFunctionSelected(zone, funcName);

    }

    @Override
    public void onZoneStatusObtained(int zone, ZoneStatus status) {
        // Merges one zone's status reply into the cache. During a round it also counts the reply,
        // and the last one completes startup.
        LogUtil.d("zone=" + zone);
        if (status == null) {
            // A null status means the renderer could not be read, so the activity restarts through
            // Setup.
            restartFromSetup();
            return;
        }
        
        
        // Copied before conversion because converZoneStatusForLocalMusic changes the object it is
        // given. HomeControl then gets the unconverted copy, while the cache gets the converted
        // status.
        ZoneStatus statusCopy = new ZoneStatus(status);
        
        ZoneStatus  status_converted = converZoneStatusForLocalMusic(zone, status);
        
        ZoneStatus statusHolder = HomeStatusHolder.getZoneStatus(zone);
        if(statusHolder != null){
            String originalFunc = statusHolder.getSelectedFunction();
            String currentFunc = status_converted.getSelectedFunction();
            
            // A changed input function is dispatched through onInputFunctionSelected. Only if the
            // function is unchanged is a power difference dispatched, so one reply triggers at
            // most one of the two.
            if(originalFunc != null && currentFunc != null && !originalFunc.equals(currentFunc)){
                onInputFunctionSelected(zone, currentFunc);
            }else if(statusHolder.getPower() != status_converted.getPower()){
                onPowerChanged(zone, status_converted.getPower());
            }
        }
        
        // An empty function name is treated as an invalid reply, and the cached status is used in
        // place of both the converted status and the copy.
        if(statusHolder != null && "".equalsIgnoreCase(status_converted.getSelectedFunction())){
            LogUtil.w("illegal zoneStatus!");
            status_converted = statusHolder;
            statusCopy = statusHolder;
        }

        super.onZoneStatusObtained(zone, status_converted);

        // Outside a round (count zero), replies are only forwarded above and not cached here.
        if (mZoneStatusWaitingCount != 0 && status_converted != null) {
            if (mHomeControl != null) {
                mHomeControl.setZoneStatus(zone, statusCopy);
            }
            HomeStatusHolder.setZoneStatus(zone, status_converted);
            // Example: with 3 zones the count goes 3, 2, 1, 0, and completion runs only on the
            // third reply.
            mZoneStatusWaitingCount -= 1;
            if (mZoneStatusWaitingCount == 0) {
                // A favorite queued before the round is called only now, once every zone is known.
                if (mFavCallIndex != INVALID_FAV_INDEX) {
                    mHomeControl.callFavorite(mFavCallIndex);
                    mFavCallIndex = INVALID_FAV_INDEX;
                }
                int mainZone = mRendererInfo.getControlZone();
                ZoneStatus mainZoneStatus = HomeStatusHolder.getZoneStatus(1);
                if (mainZoneStatus == null) {
                    LogUtil.w("MainZoneStatus is null");
                    return;
                }
                // An unknown main-zone power state is logged as a device response error, and the
                // user is offered the app close dialog.
                if (mainZoneStatus.getPower() == HomeControl.POWER_UNKNOWN_STATUS) {
                    DMFAHandler.trackEventWithType(
                            DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_Others,
                            "Device Response Error", 
                            "Power Unknown", 
                            0);
                    App_Close_Dialog();
                }
                if (mIsBound) {
                    updateStatus(mManagerCommon);
                    HomeStatusHolder.setViewChangeable(true);
                }
                // The renderer-changed flag tells the screen whether this is an initial display,
                // and it is cleared once used.
                boolean isInitialStatus = HomeStatusHolder.isChangeRenderer();
                mHomeScreen.setCurrentZone(mainZone, isInitialStatus);
                HomeStatusHolder.setIsChangeRenderer(false);
                setMonitoringZone();
                // mDialog is non-null here because onCreate assigns a dialog before any round
                // starts.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        }
    }

    // Android behavior
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers a connectivity receiver and a download-complete receiver, sets up views and
        // the left menu, and creates the manager. Binding itself waits for onResume.
        super.onCreate(savedInstanceState);
        if (mReceiver != null) {
            this.unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        NetworkConnectionReceiver mNetworkReceiver = new NetworkConnectionReceiver();
        // This receiver reports to whatever listener is set through
        // NetworkConnectionReceiver.setListener, which onResume sets and onPause removes.
        registerReceiver(mNetworkReceiver, filter);

        checkPermissionREAD_EXTERNAL_STORAGE(getApplicationContext());
        setContentView();

        // When a download completes, the system downloads screen is opened in a new task.
        mReceiver = new BroadcastReceiver() {
            private long mEnqueue;
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    final DownloadManager.Query query1 = new DownloadManager.Query();
                    query1.setFilterById(mEnqueue);
                    Intent callInstallerIntent = new Intent(
                            DownloadManager.ACTION_VIEW_DOWNLOADS);
                    callInstallerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(callInstallerIntent);
                }
            }
        };
        registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        LogUtil.IN();
        mManagerCommon = new DlnaManagerCommon(getApplicationContext(), this);
        getViewsInstance();
        setLeftMenu();
        HomeStatusHolder.setLeftSideMenuFragment(mLeftMenuFragment);
        setCurrentMenu(0);

        // Gives mDialog a value before the first bind round, so onZoneStatusObtained can call
        // isShowing on it.
        mDialog = new TransparentProgressDialog(getApplicationContext());

        HomeStatusHolder.setHome(this);
        // The default result is canceled unless something later sets another result.
        setResult(Activity.RESULT_CANCELED);
        mNeedReloadCheck = false;
    }

    private void setContentView() {
        /* ScreenView */
        setContentView(R.layout.home);

    }

    @Override
    public void onResume() {


        LogUtil.d("onResume");
        // A configuration change deferred while in the background is applied before the superclass
        // resume.
        if (mIsNeedChangeOrientation) {
            changeOrientation();
            mIsNeedChangeOrientation = false;
        }
        super.onResume();
        LogUtil.IN();

        NetworkConnectionReceiver.setListener(mOnNetworkConnectionChange);
        HomeStatusHolder.setFunctionExecuting(false);
        // Binds only when no earlier bind step is still recorded; the outcome arrives in
        // onBindService.
        if (!mIsBound) {
            mManagerCommon.bindService();

        } else if (mIsNeedChangeOrientation) {
            changeOrientation();
            mIsNeedChangeOrientation = false;
        }
        setFlagOnPaused(false);
        // Set last; onBindService checks it before building anything.
        mIsForeground = true;
    
    }

    @Override
    public void onPause() {
        LogUtil.IN();
        // Drops all controls and arranges a reload check for the next bind, because the renderer
        // may change while the activity is away.
        onPaused();
        unInitControl();
        mNeedReloadCheck = true;
        // A pending reload task means onBindService already ran, so the activity is marked bound
        // to make sure the unbind below happens.
        if (cancelCheckDMRDetailReloadTask()) {
            mIsBound = true;
        }

        dismissProgressDialog();
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }

        if (mIsBound) {
            mManagerCommon.unbindService();
        }
        mIsForeground = false;

        HomeStatusHolder.setFunctionExecuting(false);
        NetworkConnectionReceiver.removeListener();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        getDefaultTracker();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Fetches the FirebaseAnalytics instance once and caches it; synchronized so concurrent first
     * calls share one field write.
     */
    public synchronized FirebaseAnalytics getDefaultTracker() {
        if (mTracker == null) {
            LogUtil.d("Tracker1");
            mTracker = FirebaseAnalytics.getInstance(this);
        }
        return mTracker;
    }

    @Override
    public void onDestroy() {
        LogUtil.IN();
        
        // Only the download receiver is unregistered here.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        long time = System.currentTimeMillis();
        LogUtil.d("onConfigurationChanged : " + time);
        super.onConfigurationChanged(newConfig);
        // change relavant controll
        if (mIsForeground) {
            changeOrientation();
        } else {
            mIsNeedChangeOrientation = true;
        }
        time = System.currentTimeMillis() - time;
        LogUtil.d("onConfigurationChanged : " + time);

    }

    /**
     * The empty body means the superclass restoration of saved view state does not run.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("RequestCode=" + requestCode + " ResultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        
        // Returning from another screen clears the reload flag, so the next bind posts the bind
        // step directly.
        mNeedReloadCheck = false;

        if (requestCode == 1000) {
            // Setup can ask to quit the whole app through the exit_app extra.
            if (data != null && data.getBooleanExtra("exit_app", false)) {
                quitApplication();
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                if (data.hasExtra("device_changed")) {
                    
                    int changeType = data.getExtras().getInt("device_changed");
                    // A device_changed value of 2 drops the controls and closes this screen; other
                    // values keep it open.
                    if(changeType == 2){
                        unInitControl();
                        finish();
                    }
                }
            }
        }else if(requestCode == 1001){
            // Results for request code 1001 follow the same device_changed rule but are not
            // checked for exit_app.
            if (resultCode == Activity.RESULT_OK) {
                if (data.hasExtra("device_changed")) {
                    int changeType = data.getExtras().getInt(
                            "device_changed");
                    if (changeType == 2) {
                        unInitControl();
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. It closes an open overlay first, then lets the home
        // screen handle it, and finally asks whether to exit the app.
        LogUtil.IN();
        boolean isHandled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                HomeStatusHolder.setFunctionExecuting(false);
                boolean isOverlayControlShow = EventRelayListener.getHomeScreen().getOverlayShowing();
                EventRelayListener.getHomeScreen().removeOverlayControl();
                
                if (isOverlayControlShow) {
                    isHandled = true;
                } else {
                    isHandled = mHomeScreen.onKeyDown(keyCode, event);
                    if (!isHandled) {
                        showConfirmExitAppDialog();
                        isHandled = true;
                    }
                }
                break;
            default:
                break;
        }
        if (isHandled) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void setCurrentZone(int zoneNum) {
        // Switching zones updates the renderer's control zone, requests that zone's status and
        // moves the screen; each step is skipped if its object is missing.
        if (mRendererInfo != null) {
            mRendererInfo.setControlZone(zoneNum);
        }
        if (mHomeControl != null) {
            mHomeControl.requestZoneStatus(zoneNum, true);
        }
        if (mHomeScreen != null) {
            mHomeScreen.setCurrentZone(zoneNum, true);
        }
    }

    private void getViewsInstance() {
        mHomeScreen = (HomeScreen) findViewById(R.id.homescreen);
        mMenuButton = (CommonMenuButton) findViewById(R.id.button_menu);
        setMenuButton(mMenuButton);
    }

    public void showGridIconList() {
    }

    /**
     * Marks the activity as paused, drops any queued favorite, and calls unInit on each control
     * before nulling it. A repeated call skips controls that are already null.
     */
    private void unInitControl() {
        setFlagOnPaused(true);
        mFavCallIndex = INVALID_FAV_INDEX;
        if (mHomeControl != null) {
            LogUtil.d("HOME control uninit.");
            mHomeControl.unInit();
            mHomeControl = null;
        }
        if (mContentPlayerControl != null) {
            mContentPlayerControl.unInit();
            mContentPlayerControl = null;
        }
        if (mSetupLockControl != null) {
            mSetupLockControl.unInit();
            mSetupLockControl = null;
        }
    }

    private void requestZoneStatus() {
        // Example: a zone count of 3 sets the counter to 3 and requests zones 1, 2 and 3. Without
        // a HomeControl the counter is set but no requests are sent.
        if (mRendererInfo == null) {
            return;
        }
        mZoneStatusWaitingCount = mRendererInfo.getZoneCount();

        if (mHomeControl != null) {
            for (int i = 1; i <= mZoneStatusWaitingCount; i++) {
                mHomeControl.requestZoneStatus(i, true);
            }
        }
    }

    private void restartFromSetup() {
        // The restart flag is raised only for the span of the teardown and the Setup launch.
        mIsRestart = true;
        unInitControl();

        Intent intent = new Intent(this, Setup.class);
        startActivityForResult(intent, 1000);
        
        mIsRestart = false;
    }

    private boolean isSSIDChanged(String lastSSID) {
        // When no SSID was saved yet, the current one is stored and counted as unchanged.
        // Otherwise the network counts as changed unless the current SSID is non-null and equal to
        // the saved one.
        boolean isChanged = true;
        WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        String connectingSSID = wm.getConnectionInfo().getSSID();
        if (lastSSID == null) { // The first time when wire less lan is connected.
            AppPreferences.setLastSSID(getApplicationContext(), connectingSSID);
            isChanged = false;
        } else {
            if (connectingSSID != null && lastSSID.contentEquals(connectingSSID)) {
                isChanged = false;
            }
        }
        return isChanged;
    }

    public void goToDeviceListView() {
        // Shows a progress dialog, then after 3000 ms on a java.util.Timer thread dismisses it and
        // opens the Setup device screen unless the activity is finishing. If still bound, it then
        // removes the current renderer from the manager list and clears the selection.
        LogUtil.d("goToDeviceListView");
        showProgressDialog();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                dismissProgressDialog();
                
                Intent intent = Setup.createIntent(Home.this,
                        Setup.SetupType.APP_DEVICE, (Bundle) null);
                if (!isFinishing()) {
                    startActivity(intent);
                }
                HomeStatusHolder.setFunctionExecuting(false);
                
                if (!mIsBound) {
                    return;
                }
                
                RendererInfo ri = mManagerCommon.getRenderer();
                mManagerCommon.removeFromRendererList(ri);
                mManagerCommon.setRenderer(null);
            }
        };
        Timer timer = new Timer();
        long delayMS = 3000;

        timer.schedule(task, delayMS);
    }
    
    private void checkContentPlayerControl() {
        // Keeps a content player control only while bound and the manager reports DMC playback;
        // otherwise an existing one is released. When not bound, nothing changes.
        LogUtil.d("checkContentPlayerControl");
        if(mIsBound && mManagerCommon != null){
            if(mManagerCommon.isDMCPlaying(true)){
                if (mContentPlayerControl == null) {
                    LogUtil.d("createContentPlayerControl");
                    mContentPlayerControl = mManagerCommon.createContentPlayerControl(new HomeContentPlayerListener());
                }
            }else{
                if (mContentPlayerControl != null) {
                    LogUtil.d("ContentPlayerControl unInit ");
                    mContentPlayerControl.unInit();
                    mContentPlayerControl = null;
                }
            }
        }else{
            LogUtil.d("checkContentPlayerControl mIsBound:" + mIsBound);
        }
    }

    /**
     * Convert Selected Function of ZoneStatus.
     */
    private ZoneStatus converZoneStatusForLocalMusic(int zone, ZoneStatus zoneStatus) {
        // Changes the given status in place and returns the same object. When bound with a
        // renderer and the home screen is a fixed control screen, the selected function becomes
        // the function name of the renderer's Local Music source shortcut; otherwise the function
        // is left as is.
        LogUtil.d("converZoneStatusForLocalMusic zone"+zone);
        if(zoneStatus != null && mRendererInfo != null && mIsBound){
            if ((mHomeScreen != null) && mHomeScreen.isFixControlScreen()) {
                zoneStatus.setSelectedFunction(mRendererInfo.getShortcutByFunctionName(zone, ShortcutInfo.CATEGORY_SOURCE, "Local Music")
                        .getFunctionName());
            }
            return zoneStatus;
        }
        LogUtil.d("converZoneStatusForLocalMusic mIsBound"+mIsBound);
        LogUtil.d("converZoneStatusForLocalMusic zoneStatus"+zoneStatus);
        LogUtil.d("converZoneStatusForLocalMusic mRendererInfo"+mRendererInfo);
        return zoneStatus;
    }

    public void setMonitoringZone() {
        // Passes the zones that SettingControl marks controllable for this renderer to HomeControl
        // as an int array. Example: a list [1, 2] becomes {1, 2}.
        if (mHomeControl == null) {
            return;
        }
        if (mRendererInfo == null) {
            return;
        }
        List<Integer> monitoringIndexList = SettingControl.getInstance(getApplicationContext())
                .getControlableZones(mRendererInfo);
        int[] monitoringZone = new int[monitoringIndexList.size()];
        for (int i = 0; i < monitoringZone.length; i++) {
            monitoringZone[i] = monitoringIndexList.get(i);
        }
        mHomeControl.setMonitoringZone(monitoringZone);
    }

    @Override
    public void updateStatus(DlnaManagerCommon managerCommon) {
        // The superclass update runs before the home screen refresh.
        super.updateStatus(managerCommon);
        if (null != mHomeScreen) {
            mHomeScreen.updateStatus(managerCommon);
        }
    }

    @Override
    public void onPaused() {
        super.onPaused();
        // Pausing also removes any overlay control from the home screen.
        EventRelayListener.getHomeScreen().removeOverlayControl();
    }

    /**
     * menu item selected event handler.
     */
    @Override
    public void onMenuSelected(int menuId) {
        // An id of -1 is ignored. Setup-related ids open the setup-lock screen while the lock is
        // set; other ids map to a SetupType, and an unmapped id opens nothing.
        LogUtil.d("selected id = " + menuId);
        if (menuId == -1) {
            return;
        }
        closeLeftMenu();
        if (LeftSideMenuView.sSetupMenuIdList.contains(menuId) && isSetupLock()) {
            startActivityForResult(Setup.createIntent(getApplicationContext(),
                    Setup.SetupType.GENERAL, Setup.SetupViews.VIEW_SETUP_LOCK), 1000);
        } else {
            Setup.SetupType type = Setup.SetupType.valueOf(menuId);
            if (type != null) {
                startActivityForResult(
                        Setup.createIntent(getApplicationContext(), type, (Bundle) null), 1000);
            }
        }
    }

    @Override
    public void onPreViewRearrange(SaveStates states) {
        LogUtil.d("onPreViewRearrange");
        super.onPreViewRearrange(states);
    }

    @Override
    public void onPostViewRearrange(SaveStates states) {
        LogUtil.d("onPostViewRearrange");
        super.onPostViewRearrange(states);
    }
    
    @Override
    public void doChangeOrientataion() {
        // Wraps the superclass orientation change with a log of its duration in milliseconds.
        long time = System.currentTimeMillis();
        LogUtil.d("doChangeOrientataion start: "+time);
        super.doChangeOrientataion();
        time = System.currentTimeMillis() - time;
        LogUtil.d("doChangeOrientataion end: "+time);
    }
}
