/*
 * Launch screen that starts the DLNA manager service, binds to it and then looks for a renderer to
 * control. Once bound with Wi-Fi on, it searches for one target: the UDN passed in a URL-scheme
 * launch, the last used renderer, or any MediaRenderer:1 device. SSDP announcements for a matching
 * device are detailed and checked on worker threads, and a compatible, supported one is handed to
 * StartHomeAsyncTask, which stores it and opens Home. If no start task begins within 30 seconds,
 * StartSetupRunnable opens the setup device list instead, and without Wi-Fi the user picks demo
 * mode or exit. mStatus moves from CREATING to INITIALIZING (setup or demo launched) or
 * INITIALIZED (renderer stored), and onResume and onBindService branch on it when the user comes
 * back.
 */
package com.zendanor.remoteapp;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.zendanor.remoteapp.service.CommonSsdpListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.DlnaManagerService;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.AppPreferences;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.setup.RendererChecker;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.views.NotificationStatusBar;
import com.zendanor.remoteapp.widget.ActivityEx;
import com.zendanor.remoteapp.widget.DialogManager;

import io.fabric.sdk.android.Fabric;

public class Startup extends ActivityEx implements CommonSsdpListener  {

    /**
     * Created in startService and used for binding, renderer lookup and search; it stays null when
     * onCreate returns early.
     */
    private DlnaManagerCommon mManagerCommon = null;
    private SettingControl mSettingControl = null;
    private DialogManager mDialogManager = null;

    /**
     * True between onBindService and onUnbindService; while false, setViewState shows nothing and
     * onResume binds instead of rerunning onBindService.
     */
    private boolean mServiceAvailabled = false;
    /**
     * Launch stage, written from worker threads as well as the UI thread; once INITIALIZED, the
     * next onResume stops the service and finishes this screen.
     */
    private int mStatus = CREATING;

	private static final int CREATING = 0;
    private static final int INITIALIZING = 1;
    private static final int INITIALIZED = 2;

    /**
     * Loaded in onCreate for logging and the First to Know check, then reloaded in onBindService,
     * where only entry 0 supplies a UDN.
     */
    private RendererInfo[] mUsedRendererInfos = null;

    /**
     * 30 * 1000 ms = 30 s between starting the search and falling back to the setup device list.
     */
    private final static long PROGRESS_CLOSE_DELAYED_TIME = (30 * 1000);
    /**
     * Last runnable posted by executeRunnableDelayed; cancelRunnableDelayed removes only this one,
     * so each new post replaces the one that can be cancelled.
     */
    private Runnable mRunnable;
    
    private Handler mHandler = new Handler();
    /**
     * Once non-null, onSsdpNotify starts no further task, so Home is opened for at most one
     * renderer per launch.
     */
    private StartHomeAsyncTask mStartHomeAsyncTask = null;

    private int mWifiState = WifiManager.WIFI_STATE_UNKNOWN;
    private View mSplash;
    private LinearLayout mLayoutProgress;
    private LinearLayout mLayoutDemoSelect;
	private Button mSelectDemo;
    private Button mSelectExit;
	/**
	 * UDN the search waits for; null lets onSsdpNotify accept any announced renderer.
	 */
	private String mExpectedDeviceUDN = null;

    
    /**
     * Runs when the binding completes, and directly from onResume when already bound. In
     * INITIALIZING (back from setup or demo) it checks the renderer the service now holds; in
     * CREATING it registers for SSDP events and starts the search.
     */
    public void onBindService() {
    	LogUtil.IN();
    	mServiceAvailabled = true;

        if (INITIALIZING == mStatus) {
            RendererInfo info = mManagerCommon.getRenderer();

            // A missing renderer or model type 0 means setup produced nothing usable, so the
            // service is stopped and this screen closes.
            if (info == null || info.getModelType() == 0) {
                LogUtil.d("Start : SET_UNUSED_RENDERER");
                stopService(new Intent(Startup.this, DlnaManagerService.class));
                finish();
            } else {
                // With INITIALIZED set, returning here from Home makes onResume stop the service
                // and finish.
                mStatus = INITIALIZED;
                startActivity(new Intent(Startup.this, Home.class));
            }

        } else if (CREATING == mStatus) {
        	// The listener is set only while bound; onUnbindService and a chosen renderer both
        	// clear it.
        	if(mManagerCommon != null)
        		mManagerCommon.setCommonSsdpListener(Startup.this);
            setViewState();

            // Without Wi-Fi no search starts; setViewState has already shown the demo/exit choice.
            boolean isWifiConnected = DMUtil.isWifiConnectedWithManager(getApplicationContext());
            if (isWifiConnected) {
            	
                String udn = null;
                // A URL-scheme launch may carry the target in the "UDN" extra, which then takes
                // precedence over the last used renderer.
                if(isLaunchedUsingUrlScheme()){
                	Intent intent = getIntent();
                	udn = intent.getStringExtra("UDN");
                }else{
                    /*
                     * Get a information of the last used Renderer.
                     */
                    mUsedRendererInfos = mSettingControl.getUsedRendererList(1);

					if ((mUsedRendererInfos != null)&&(mUsedRendererInfos.length>0)) {
						udn = mUsedRendererInfos[0].getUdn();
					}
                }

				// Example: with a stored UDN the search targets that UDN and onSsdpNotify ignores
				// all other devices; with none, it targets every MediaRenderer:1 device and the
				// first compatible one wins.
				String searchTarget = udn;
				// Search for the expected device, or for any media renderer
				if(udn != null) {
					mExpectedDeviceUDN = udn;
				}else{
					mExpectedDeviceUDN = null;
					searchTarget = "urn:schemas-upnp-org:device:MediaRenderer:1";
				}

				final String finalSearchTarget = searchTarget;

                /*
                 * Start Search Target
                 */
                new Thread(new Runnable() {
                    // Runs off the UI thread and first scans renderers the service already knows,
                    // so a cached match connects without waiting for a new announcement.
                    public void run() {
						for(RendererInfo rendererInfo : mManagerCommon.getRendererList()){
							// When mExpectedDeviceUDN is null, equals is false for every entry and
							// control falls through to the search.
							if(rendererInfo.getUdn().equals(mExpectedDeviceUDN)){
								//Connect to this device
								mStartHomeAsyncTask = new StartHomeAsyncTask();
                                mStartHomeAsyncTask.execute(rendererInfo);
								return;
							}
						}

                        // The fallback is armed only after the search starts;
                        // StartHomeAsyncTask.onPreExecute cancels it if a renderer is taken in
                        // time.
                        mManagerCommon.searchTarget(finalSearchTarget);
                        executeRunnableDelayed(new StartSetupRunnable(), PROGRESS_CLOSE_DELAYED_TIME);
                    }
                }).start();
            }
        }
    }

    public void onStart() {
        super.onStart();

    }


    public void onStop() {
        super.onStop();
    }

    public void onUnbindService() {
    	LogUtil.IN();
    	mServiceAvailabled = false;
    	if(mManagerCommon != null)
    		mManagerCommon.setCommonSsdpListener(null);
    }
    
    
    private void setContentView() {
        setContentView(R.layout.main);
    }

    /**
     * Chooses the splash drawable by a substring of the package name; a package with neither
     * substring gets the same drawable as the first case.
     */
    private void setSplashImage() {
        String app_package = this.getPackageName();
        if(mSplash != null) {
        	if (app_package.contains("AVR")) {
        		mSplash.setBackgroundResource(R.drawable.splash_avr);
        	} else if (app_package.contains("HiFi")) {
        		mSplash.setBackgroundResource(R.drawable.splash_hifi);
        	} else {
        		mSplash.setBackgroundResource(R.drawable.splash_avr);
        	}
        }
    }

    /**
     * Detaches the buttons before the views are rearranged; setViewState reattaches listeners on
     * the new views.
     */
    private void clearViewState() {
    	mSelectDemo.setOnClickListener(null);
		mSelectExit.setOnClickListener(null);
    }

    /**
     * Shows nothing until bound; once bound, no Wi-Fi shows the demo/exit buttons wired to
     * mOnConfirm, and Wi-Fi shows the progress layout.
     */
    private void setViewState() {
    	if(mServiceAvailabled) {
    		if(!DMUtil.isWifiConnectedWithManager(getApplicationContext())){
    			mLayoutDemoSelect.setVisibility(View.VISIBLE);	
    			mSelectDemo.setOnClickListener(mOnConfirm);
    			mSelectExit.setOnClickListener(mOnConfirm);
    		} else{
	            mLayoutProgress.setVisibility( View.VISIBLE);
    	    }
    	}
    }

    /**
     * Ignores removals, devices other than an expected UDN, and any call once a start task is
     * running or finished; detail fetch and the compatibility check then run on a new thread.
     */
    @Override
    public void onSsdpNotify(final String udn, boolean isAdd) {
        if(!isAdd) {
            return;
        }
		if(mExpectedDeviceUDN != null){
			//Wait expected device
			if(!mExpectedDeviceUDN.equals(udn)){
				return;
			}
		}

        // A task that is still PENDING passes this check but is stopped by the null check inside
        // the synchronized block below.
        if (mStartHomeAsyncTask != null) {

			AsyncTask.Status status = mStartHomeAsyncTask.getStatus();
            if (status == AsyncTask.Status.RUNNING || status == AsyncTask.Status.FINISHED) {
            	// Another StartHomeAsyncTask is running or has already finished
                return;
            }
        }
        
        new Thread(new Runnable() {

            public void run() {
            	
            	
            	RendererInfo renderer = mManagerCommon.getRendererByUdn(udn);
                if (renderer != null) {
                	
                	// The full description is fetched only when the cached entry lacks it, and
                	// hasDatail is checked again below because the fetch may not supply it.
                	if (!renderer.hasDatail()) {
                		renderer = mManagerCommon.getRendererDetail(udn);
                	}
                	
                	RendererChecker.CheckResult result = RendererChecker.detectRenderer(getApplicationContext(), renderer);
                	
                	// A detailed, supported renderer with a Compatible result is required;
                	// otherwise nothing happens and the 30 s fallback stays pending.
                	if(renderer.hasDatail()){
                		if(renderer.isSupported() && result == RendererChecker.CheckResult.Compatible ){
                			StartHomeAsyncTask task;
                			// The claim is made under the activity lock so two notification
                			// threads cannot both create a start task; the later one returns.
                			synchronized (Startup.this) {
                				if (mStartHomeAsyncTask != null) {
                					return;
                				}
                				task = new StartHomeAsyncTask();
                				mStartHomeAsyncTask = task;
                			}
                    		// Stops notifications once a renderer is chosen.
                    		mManagerCommon.setCommonSsdpListener(null);
                    		final String ipAddress = renderer.getIpAddress();
                    		int portNo = renderer.getWebAPIPort();
                    		// A port of 0 means unknown, so it is read from the device
                    		// description. If that value is not numeric, no username is fetched.
                    		if(portNo == 0){

                				// The port lookup and username fetch run in their own AsyncTask;
                				// the start task below does not wait for them.
                				new AsyncTask<Void, Void, Integer>(){

                        			@Override
                        			protected Integer doInBackground(Void... params) {
                        				
                        				int port;
                        				try {
                        					port = Integer.parseInt(DeviceDescriptionController.sharedInstance().getDeviceDescriptionPortNo(ipAddress));
                        				} catch (NumberFormatException e) {
                        					return null;
                        				}
                        				// The username is fetched and saved to preferences on the
                        				// worker thread; onPostExecute only reads it back to log
                        				// it.
                        				String username = DMUtil.getHeosAccountUsername(ipAddress, port);
                        				AppPreferences.setHeosUsername(getApplicationContext(), username);
                        				return port;
                                    }

                        			@Override
                        			protected void onPostExecute(Integer result) {
                        				
                        				super.onPostExecute(result);
                        				LogUtil.d("portno" + result);
                        				if (result == null) {
                        					return;
                        				}
                        				String username;
                                        username = AppPreferences.getHeosUsername(getApplicationContext());
                                        LogUtil.d("username SPREF: " + username);
                        			}
                        			
                                }.execute();
                    		}else{
                    			// With a known port the username is fetched and stored
                    			// synchronously on this worker thread, before the start task is
                    			// executed.
                    			String username = DMUtil.getHeosAccountUsername(ipAddress, 1255);
            					AppPreferences.setHeosUsername(getApplicationContext(), username);
                                username = AppPreferences.getHeosUsername(getApplicationContext());
                                LogUtil.d("username SPREF: " + username);
                    		}
                    		
                            // The start task runs whether or not the username lookup succeeded.
                            task.execute(renderer);
                		}
                	}
                }
            }
        }).start();
        
    }

    @Override
    public void onConnectionChanged(boolean isOpen) {
    }

    /**
     * Sets up sounds, service, views and settings; binding waits for onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
        // finish start
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        LogUtil.IN();
        Fabric.with(this, new Crashlytics());

        // The players are handed to SoundEffect for later use by other code; mOnConfirm plays one
        // through SoundEffect.start.
        MediaPlayer mpFlickEffect = MediaPlayer.create(getApplicationContext(), R.raw.flick);
        MediaPlayer mpClickEffect = MediaPlayer.create(getApplicationContext(), R.raw.click);
        SoundEffect.setFlickEffect(mpFlickEffect);
        SoundEffect.setClickEffect(mpClickEffect);

        // Order matters: startService creates mManagerCommon, which onResume needs to bind;
        // getViewInstance needs the inflated layout, and setSplashImage needs mSplash.
        startService();
        setContentView();
        getViewInstance();
        setSplashImage();

        if (mSettingControl == null) {
            mSettingControl = SettingControl.getInstance(getApplicationContext());
        }


        mUsedRendererInfos = mSettingControl.getUsedRendererList(1);

        for (int i=0; i<mUsedRendererInfos.length; i++) {
            LogUtil.d("mUsedRendererInfos[");
            LogUtil.d("    udn        : " + mUsedRendererInfos[i].getUdn());
            LogUtil.d("    name       : " + mUsedRendererInfos[i].getFriendlyName());
            LogUtil.d("    model type : " + mUsedRendererInfos[i].getModelType());
            LogUtil.d("    model      : " + mUsedRendererInfos[i].getModelName());
            LogUtil.d("    inducing   : " + mUsedRendererInfos[i].getInducing());
        }
        if (mDialogManager == null) {
            mDialogManager = new DialogManager(this);
        }

        // The First to Know page is built from the used receivers (a demo unit is never stored
        // among them) and opens at each start until it has been skipped or done.
        int firstToKnowState = mSettingControl.getFirstToState();
        if (mUsedRendererInfos.length > 0 && (firstToKnowState == AppPreferences.UserEmail.FIRST_BOOT
                || firstToKnowState == AppPreferences.UserEmail.FIRST_TO_KNOW_NOT_YET)) {
            // FirstToKnow opens on top, but this activity still reaches onResume and binds.
            startActivity(new Intent(this, FirstToKnow.class));
        }
    }
    
    /**
     * True only for ACTION_VIEW whose data URI string equals the app's URL scheme exactly; an
     * added path or query makes it false.
     */
    private boolean isLaunchedUsingUrlScheme() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String urlScheme ="android.intent.action.VIEW";
        if(!urlScheme.equals(action) ){
        	return false;
        }else{
            Uri uri = intent.getData();
        	String str = RemoteApp.getUrlRemoteAppUrlScheme();
        	if(uri != null && uri.toString().equals(str)){
        		LogUtil.d("Launched Info,  Uri : "+uri);
            	return true;
			}else{
            	return false;
            }
        }
    }

    /**
     * Called again after every reinflation, since references from the old layout stop matching
     * what is shown.
     */
    private void getViewInstance() {
        mSplash = (View)findViewById(R.id.splash);
        mLayoutProgress = (LinearLayout)findViewById(R.id.start_progress);
        mLayoutDemoSelect = (LinearLayout)findViewById(R.id.demo_select);
        mSelectDemo = (Button)findViewById(R.id.demo_select_demo);
        mSelectExit = (Button)findViewById(R.id.demo_select_exit);
    }

    /**
     * The Handler was created with the activity on the UI thread, so posted runnables run there
     * even when posted from workers.
     */
    private void executeRunnableDelayed(Runnable runnable, long time) {
        mRunnable = runnable;
        mHandler.postDelayed(mRunnable, time);
    }

    private void cancelRunnableDelayed() {
        mHandler.removeCallbacks(mRunnable);
    }
        
    /**
     * A started service outlives an unbind, so it keeps running across pause and resume until
     * stopService is called here, in onResume or in onBindService.
     */
    private void startService() {

        // start DlnaManagerService
        startService(new Intent(this, DlnaManagerService.class));

        // get DlnaManagerCommon
        mManagerCommon = new DlnaManagerCommon(getApplicationContext(), this);
        
        // set current thread name
        Thread.currentThread().setName("UI");
    }
    /**
     * Binds if unbound, otherwise reruns onBindService so the state handling repeats after
     * returning from setup or demo.
     */
    @Override
    public void onResume() {
    	super.onResume();
    	LogUtil.IN();
    	
        if((CREATING == mStatus)||(INITIALIZING == mStatus) ) {
            if(mManagerCommon != null){
            	if(mServiceAvailabled == false){
            		mManagerCommon.bindService();
            	}else{
            		onBindService();
            	}
            }
        } else if(INITIALIZED == mStatus){
            stopService(new Intent(this, DlnaManagerService.class));
            finish();
        }
    }
    
    /**
     * Cancels the fallback and unbinds so a search started earlier cannot open setup while another
     * screen is on top; onResume binds again and onBindService restarts the flow.
     */
    @Override
    public void onPause(){
        LogUtil.IN();
        onPaused();
        cancelRunnableDelayed();
        
        if(null != mDialogManager) {
        	mDialogManager.dismissDialog();
        }
        
        if(null != mManagerCommon && mServiceAvailabled) {
            mManagerCommon.unbindService();
        }
        
        mLayoutProgress.setVisibility(View.INVISIBLE);
        mLayoutDemoSelect.setVisibility(View.INVISIBLE);
        
        super.onPause();
    }
    
    /**
     * A non-null mManagerCommon shows startService ran; when onCreate ended early it is null and
     * no stop is sent.
     */
    @Override
    public void onDestroy() {
        LogUtil.IN();
        if(mManagerCommon != null) {
        	stopService(new Intent(this, DlnaManagerService.class));
        }
    	new NotificationStatusBar(getApplicationContext()).dismissAllNotifications();
        super.onDestroy();
        
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
        changeOrientation();
        setSplashImage();
    }

    /**
     * Returns the compatible renderer with the highest priority, keeping the earlier on ties, or
     * null for a null or fully incompatible array. Example: compatible priorities [3, 5, 6, 7]
     * pick index 0, then 1, then index 2 ends the scan, so 7 is never examined.
     */
    public static RendererInfo selectAvailableRenderer(Context context, RendererInfo[] rendererDatabase) {
        RendererInfo selected = null;
        int priority = -1;
        RendererChecker.CheckResult result;
        int selectedIndex = -1;
        if (rendererDatabase != null) {
            for(int i = 0; i < rendererDatabase.length; i++) {
                result = RendererChecker.detectRenderer(context, rendererDatabase[i]);
                if(result == RendererChecker.CheckResult.Compatible) {
                    if(priority < rendererDatabase[i].getPriority()) {
                        // Priority 6 is taken at once
                        if (rendererDatabase[i].getPriority() == 6) {
                            selectedIndex = i;
                            break;
                        } else {
                            priority = rendererDatabase[i].getPriority();
                            selectedIndex = i;
                        }
                    }
                }
            }
            if(selectedIndex>=0) {
                selected = rendererDatabase[selectedIndex];
            }
        }
        return selected;
    }

    /**
     * After the base class handles the timeout, the progress layout is hidden.
     */
    @Override
    public void onConnectionTimeout(final int timeout) {
    	super.onConnectionTimeout(timeout);
        findViewById(R.id.start_progress).setVisibility(View.INVISIBLE);
    }


	/* (非 Javadoc)
	 * @see com.zendanor.remoteapp.widget.ActivityEx#onPreViewRearrange(com.zendanor.remoteapp.settings.SaveStates)
	 */
	@Override
	public void onPreViewRearrange(SaveStates state) {
		// Listeners are detached after the base class runs, before the layout is replaced.
		super.onPreViewRearrange(state);
		clearViewState();
	}

	/* (非 Javadoc)
	 * @see com.zendanor.remoteapp.widget.ActivityEx#doChangeOrientataion()
	 */
	@Override
	public void doChangeOrientataion() {
		// Reinflates the layout; view fields point at old views until onPostViewRearrange
		// refreshes them.
		setContentView();
	}

	/* (非 Javadoc)
	 * @see com.zendanor.remoteapp.widget.ActivityEx#onPostViewRearrange(com.zendanor.remoteapp.settings.SaveStates)
	 */
	@Override
	public void onPostViewRearrange(SaveStates state) {
		// Refreshed before setViewState, which sets visibility and listeners on these fields.
		getViewInstance();
		super.onPostViewRearrange(state);
		setViewState();
	}
    
    /**
     * Setting INITIALIZING makes onBindService, after the user returns from setup, check which
     * renderer setup chose.
     */
    private class StartSetupRunnable implements Runnable {    	
        @Override
        public void run() {
            mStatus = INITIALIZING;
            Intent intent = Setup.createIntent(Startup.this, Setup.SetupType.APP_DEVICE, Setup.SetupViews.VIEW_S07_DEVICE_LIST);
            startActivity(intent);
        }
    }

    /**
     * onPreExecute cancels the fallback timer, doInBackground stores the renderer, and
     * onPostExecute opens Home; either cancel callback falls back to setup with no delay.
     */
    private class StartHomeAsyncTask extends AsyncTask<RendererInfo, Void, Boolean> {

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            cancelRunnableDelayed();
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            super.onPostExecute(result);
            if (result.equals(Boolean.TRUE)) {
                startActivity(new Intent(Startup.this, Home.class));
            } else {
                executeRunnableDelayed(new StartSetupRunnable(), 0);
            }
        }

        @Override
        protected void onCancelled(final Boolean result) {
            super.onCancelled(result);
            executeRunnableDelayed(new StartSetupRunnable(), 0);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            executeRunnableDelayed(new StartSetupRunnable(), 0);
        }

        @Override
        protected Boolean doInBackground(final RendererInfo... param) {

            RendererInfo renderer = param[0];
            // Makes the renderer current with control zone 1, adds it to the saved list and resets
            // the home status with the renderer-change flag set.
            mManagerCommon.setRenderer(renderer);
            renderer.setControlZone(1);
            SettingControl.getInstance().addRenderer(renderer);
            HomeStatusHolder.init();
            HomeStatusHolder.setIsChangeRenderer(true);
            // Once INITIALIZED, coming back to this screen stops the service and finishes it.
            mStatus = INITIALIZED;
            return Boolean.TRUE;
        }
    }
    
    /**
     * Demo sets INITIALIZING before opening the demo setup view, so onBindService checks the
     * renderer on return; Exit finishes, and onDestroy then stops the service.
     */
    private View.OnClickListener mOnConfirm = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
        	SoundEffect.start(1);

        	if (v == mSelectDemo) {
				mStatus = INITIALIZING;
				final Intent intent = Setup.createIntent(Startup.this, Setup.SetupType.APP_DEVICE, Setup.SetupViews.VIEW_S12_DEMO_MODE);
				startActivityForResult(intent, 1000);
			} else if (v == mSelectExit) {
				finish();
			}
        }
    };
}
