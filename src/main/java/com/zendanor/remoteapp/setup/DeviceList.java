/*
 * Setup screen that lists media renderers found on the network and lets the user pick the one to
 * control. RendererListTask rebuilds three on-screen lists from the discovered renderers plus the
 * manually registered ones, and each row's CheckedTextView is the key that maps a click back to
 * its RendererInfo. A Handler loop repeats the device search while the screen is active, and SSDP
 * notifications also trigger a rebuild. Picking a compatible row either looks the device up by IP
 * or starts a detail task. Picking an incompatible row opens a dialog that offers to launch or
 * install a companion app.
 */
package com.zendanor.remoteapp.setup;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.DeviceDescriptionController;
import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.CommonSsdpListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.AppPreferences;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.OpenAppLauncherRemoteApp;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceList extends Setup.SetupViewBase
							 implements View.OnClickListener,
							 			CommonSsdpListener {

    private ViewGroup mManualAddDeviceList;
    private ViewGroup mDandMDeviceList;

    private TextView mHeaderInCompatibleDeviceList;
    private ViewGroup mInCompatibleDeviceList;
    /**
     * Row-to-renderer maps; both are cleared and refilled on every list rebuild, so a
     * CheckedTextView from an earlier rebuild is no longer a key and its clicks are ignored by
     * onClick.
     */
    private final Map<CheckedTextView, RendererInfo> mRendererMap = new HashMap<CheckedTextView, RendererInfo>();
    private final Map<CheckedTextView, RendererInfo> mInCompatibleRendererMap = new HashMap<CheckedTextView, RendererInfo>();
    private RendererByIpTask mRendererByIpTask;
    private RendererDetailTask mRendererDetailTask;

    private Context mContext;

    private AsyncTask<Void, Void, RendererInfo[]> mRendererListTask = null;

    /**
     * Period of the background search loop in milliseconds, used both for the first post and for
     * each repost.
     */
    private final static int SEARCH_DELEY_TIMER = 0x4E20;// 20sec
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new DeviceListeRunnable();
    /**
     * Gate for the search loop: executeRunnableDelayed posts only while this is false, and
     * cancelRunnableDelayed sets it true, so any code that restarts the loop must clear it after
     * cancelling.
     */
    private boolean mIsRunnableStoped = true;
    /**
     * Static, so the flag is shared by all instances and can be read through
     * getManualDeviceSelectCheck without a DeviceList reference.
     */
    private static boolean mIsManualDeviceCheck = false; // Keep manual registration device select

    private DialogManager mAlertDialog;
    private String mAppPackageNameRemoteApp;
    private String mAppPackageNameAvrRemote;

    /**
     * Static string resource id chosen in initialize from which list container the inflated layout
     * contains; it is shared by every instance.
     */
    private static int TITLEBAR_TITLE;

    private Button mReload = null;

    public DeviceList(Context context) {
        super(context);

        mContext = context;
    }

    public DeviceList(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
    }

    @Override
	public CharSequence getTitleVariable() {
    	return null;
    }

    @Override
    public void refresh(DlnaManagerCommon dlna) {
        // Cancel first, then clear the stop flag: cancelRunnableDelayed forces the flag to true,
        // so reversing these two lines would make the post below a no-op and the loop would never
        // start.
        super.refresh(dlna);

        cancelRunnableDelayed(mRunnable);
        mIsRunnableStoped = false;

        executeRunnableDelayed(mRunnable, SEARCH_DELEY_TIMER);
        setSsdpListener(this);
    }

    @Override
    public void onPaused() {
        // Stops the search loop and cancels every running task, so no callback touches the views
        // while the screen is paused; clearing the SSDP listener stops notifications from
        // rebuilding the list.
        super.onPaused();

        cancelRunnableDelayed(mRunnable);

        if (mRendererListTask != null) {
            mRendererListTask.cancel(true);
            mRendererListTask = null;
        }

        if (mRendererDetailTask != null) {
            mRendererDetailTask.cancel(true);
            mRendererDetailTask = null;
        }

        if (mRendererByIpTask != null) {
            mRendererByIpTask.cancel(true);
            mRendererByIpTask = null;
        }

        setSsdpListener(null);
    }

    /**
     * Self-rescheduling search loop: each run searches once and posts itself again after
     * SEARCH_DELEY_TIMER, until mIsRunnableStoped becomes true.
     */
    private class DeviceListeRunnable implements Runnable {

        @Override
        public void run() {
        	LogUtil.IN();

            if (mIsRunnableStoped) {
                return;
            }

            showStatusBarIndicator();
            searchDevice();

            executeRunnableDelayed(this, SEARCH_DELEY_TIMER);
        }
    }

    /**
     * Rebuilds the device lists. With reload true, the background step only calls
     * reloadRendererInfos and returns an empty array, so the lists then show just the manual
     * entries. With reload false, the cached renderers are read and sorted with
     * RendererInfoComparator.
     */
    private class RendererListTask extends AsyncTask<Void, Void, RendererInfo[]> {
        private boolean mReload;

        RendererListTask(boolean reload) {
            mReload = reload;
        }

        @Override
        protected void onPreExecute() {
            showStatusBarIndicator();
            showProgress();
            // A reload pauses the search loop for the duration of the task; resetting the flag to
            // false lets onPostExecute or onCancelled post it again.
            if (mReload) {
                cancelRunnableDelayed(mRunnable);
                mIsRunnableStoped = false;
            }
        }

        @Override
        protected RendererInfo[] doInBackground(Void... params) {
            if (mReload) {
                reloadRendererInfos();
                return new RendererInfo[0];
            } else {
                RendererInfo[] renderers = getRendererInfos();
                Arrays.sort(renderers, new RendererInfoComparator());
                return renderers;
            }
        }

        @Override
        protected void onPostExecute(RendererInfo[] result) {
            LayoutInflater inflater = LayoutInflater.from(getContext());

            SettingControl settingControl = SettingControl.getInstance(getContext());
            RendererInfo selectedRenderer = getRendererInfo();

            // With no selected renderer, this stays empty and is compared case-insensitively
            // against each UDN below.
            String selectedUdn = "";
            if (selectedRenderer != null) {
            	selectedUdn = selectedRenderer.getUdn();
            }
            mRendererMap.clear();
            mInCompatibleRendererMap.clear();

			if (mDandMDeviceList != null) {
            	mDandMDeviceList.removeAllViews();
			}

			if (mManualAddDeviceList != null) {
            	mManualAddDeviceList.removeAllViews();
			}

            if (mInCompatibleDeviceList != null) {
            	mInCompatibleDeviceList.removeAllViews();
            }

            if(result.length != 0) {
				for (RendererInfo renderer : result) {
					boolean isCompatible;
					CheckedTextView textView;
					ViewGroup parent;
					Map<CheckedTextView,RendererInfo> rendererMap;
					String friendlyName = renderer.getFriendlyName();

					// Only Compatible and Incompatible results get a row; any other check result
					// skips the renderer entirely.
					RendererChecker.CheckResult checkResult = RendererChecker.detectRenderer(getContext(), renderer);

					if (checkResult == RendererChecker.CheckResult.Compatible) {
						isCompatible = true;
						parent = mDandMDeviceList;
						rendererMap = mRendererMap;

					} else if (checkResult == RendererChecker.CheckResult.Incompatible) {
						    isCompatible = false;
							parent = mInCompatibleDeviceList;
							rendererMap = mInCompatibleRendererMap;

					} else {
						continue;
					}

					textView = SettingsUtil.createCheckboxTextView(inflater, parent, DeviceList.this, friendlyName);

                    // Selected
					String address = renderer.getUdn();
                    if (selectedUdn.equalsIgnoreCase(address)){
                        textView.setChecked(true);
                    }

                    // Incompatible device
                    if (!isCompatible){
                        // Removing the check mark image leaves incompatible rows without a visible
                        // check state, even though they are still CheckedTextViews.
                        textView.setCheckMarkDrawable(0);
                    }
					rendererMap.put(textView, renderer);
				}
            }

            // Manual renderers are sorted by numeric IP and added to the compatible list, not the
            // manual list. Their row text is the IP address, which is what selectRendererInfo
            // compares against to detect a manual selection.
            RendererInfo[] manualRenderers = settingControl.getMenualRendererList();
            Arrays.sort(manualRenderers, new IpRendererInfoComparator());
            if(manualRenderers.length != 0) {
				for (RendererInfo renderer : manualRenderers) {

                    RendererInfo manualSelectedRenderer
                        = checkIpRenderer(result, renderer, settingControl);

					String friendlyName = manualSelectedRenderer.getIpAddress();
					CheckedTextView textView = SettingsUtil.createCheckboxTextView(inflater, mDandMDeviceList, DeviceList.this, friendlyName);

                    if (selectedUdn.equalsIgnoreCase(manualSelectedRenderer.getUdn())) {
                        textView.setChecked(true);
                        setManualDeviceSelectCheck(true);
                    }
                    mRendererMap.put(textView, manualSelectedRenderer);
				}
            }

            // Restarts the loop that onPreExecute paused; a non-reload run never paused it, so it
            // is not reposted here.
            if (mReload) {
                executeRunnableDelayed(mRunnable, SEARCH_DELEY_TIMER);
            }

            if (mHeaderInCompatibleDeviceList != null) {
                if (mInCompatibleDeviceList.getChildCount() > 0) {
                    mHeaderInCompatibleDeviceList.setVisibility(View.VISIBLE);
                } else {
                    mHeaderInCompatibleDeviceList.setVisibility(View.GONE);
                }
            }

            // Progress opened in onPreExecute is dismissed here only for a non-reload run.
            if (!mReload) {
                dismissProgress();
            }
        }

        @Override
        protected void onCancelled() {
            // A cancelled reload still restarts the search loop, so cancellation does not leave
            // searching stopped.
            if (mReload) {
                executeRunnableDelayed(mRunnable, SEARCH_DELEY_TIMER);
            }
        }
    }

    public void onClick(View v) {

    	SoundEffect.start(1);
    	FirebaseAnalyticsModel.GAsetTime();

        if (isPaused()) {
            return;
        }

        // Membership in one of the two maps decides which selection flow runs; clicks on views in
        // neither map do nothing.
        if (mRendererMap.containsKey(v)){
        	selectRendererInfo((CheckedTextView) v,
                    Setup.SetupViews.VIEW_NONE); // No next step page.

        } else if (mInCompatibleRendererMap.containsKey(v)) {
			selectInCompatibleRendererInfo((CheckedTextView) v);
        }
    }

    @Override
    public int getTitle() {
        return TITLEBAR_TITLE;
    }

    @Override
    public void initialize(Object data) {
    	// The incompatible list is used only when the running package name contains the checked
    	// substring.
    	boolean showInCompatible = mContext.getPackageName().contains("AVR") ?  true : false;

		if (showInCompatible){
			mHeaderInCompatibleDeviceList = (TextView)findViewById(R.id.textview_incompati);
		} else {
			mHeaderInCompatibleDeviceList = null;
		}
		mDandMDeviceList = (ViewGroup) findViewById(R.id.setup_control_device_dandm_list);
		mManualAddDeviceList = (ViewGroup) findViewById(R.id.setup_control_device_manual_list);
		mInCompatibleDeviceList = (ViewGroup) findViewById(R.id.setup_control_device_incompatible);
		// The title and list visibility depend on which container id the inflated layout provides:
		// the compatible container first, then the incompatible one, then a fallback title.
		if( null != findViewById(R.id.compatible_device_list) ) {
			TITLEBAR_TITLE = R.string.wd_setup_detecteddev_compatible_model;
			if ( showInCompatible  ) { // Avr Only
				TITLEBAR_TITLE = R.string.wd_brand_management_setup_title_detected_dev;
				mHeaderInCompatibleDeviceList.setVisibility(View.VISIBLE);
				mInCompatibleDeviceList.setVisibility(View.VISIBLE);
			} else {
				TITLEBAR_TITLE = R.string.wd_setup_detecteddev_compatible_model;
				TextView tv = (TextView) findViewById(R.id.detected_avrs_explanation);
				tv.setText(R.string.wd_setup_detecteddev_compatible_model_explanation);
				if (showInCompatible  && mHeaderInCompatibleDeviceList != null) {
					mHeaderInCompatibleDeviceList.setVisibility(View.GONE);
				}
				mInCompatibleDeviceList.setVisibility(View.GONE);
			}
		} else if(null != findViewById(R.id.incompatible_device_list)){
			TITLEBAR_TITLE = R.string.wd_setup_detecteddev_incompatible_model;
		} else {
			TITLEBAR_TITLE = R.string.wd_setup_title_separator;
		}

        // The reload button is optional in the layout; when present, it rebuilds from a fresh
        // reload rather than from the cache.
        mReload = (Button) findViewById(R.id.reload);
        if (mReload != null) {
            mReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                	SoundEffect.start(1);

                	if (isPaused()) {
                		return;
                	}

                	setRendererList(true);
                }
            });
        }

        setSsdpListener(this);

        // After a network change, a full reload is run. Otherwise the cached list is shown at once
        // and a new search is started alongside it.
        if (isSSIDChanged()) {
            setRendererList(true);
        } else {
            setRendererList(false);
            searchDevice();
        }
    }

    @Override
    public void onSsdpNotify(String response, boolean error) {
        // Every SSDP notification, including ones flagged as errors, rebuilds the list from the
        // cache without a reload.
        setRendererList(false);
    }

    /**
     * A renderer that is not alive is resolved again by IP in RendererByIpTask, which does the
     * checking and selection itself. A live one is selected at once, and RendererDetailTask runs
     * with FailCallback, which rebuilds the list if it fails.
     */
    private void selectRendererInfo(CheckedTextView v, Setup.SetupViews nextView) {
        RendererInfo rendererInfo = mRendererMap.get(v);

        if (!rendererInfo.isAlive()) {
            if (mRendererByIpTask != null) {
                mRendererByIpTask.cancel(true);
                mRendererByIpTask = null;
            }

            mRendererByIpTask = new RendererByIpTask(v, nextView);
            mRendererByIpTask.execute(rendererInfo);

        } else {
            // Single-choice behaviour: all rows in the compatible map are unchecked before the
            // clicked one is checked.
            for (CheckedTextView view : mRendererMap.keySet()) {
                view.setChecked(false);
            }

			if (rendererInfo.getIpAddress().equals(v.getText())) {
				setManualDeviceSelectCheck(true);
			} else {
				setManualDeviceSelectCheck(false);
			}

            v.setChecked(true);

			// Any earlier detail task is cancelled so that only the latest selection completes.
			if (mRendererDetailTask != null) {
				mRendererDetailTask.cancel(true);
				mRendererDetailTask = null;
			}
			mRendererDetailTask = new RendererDetailTask(true, nextView, new FailCallback());
            mRendererDetailTask.execute(rendererInfo);

            final String ipAddress = rendererInfo.getIpAddress();
            int portno = rendererInfo.getWebAPIPort();
            // Port 0 means the Web API port is unknown, so it is read from the device description
            // and the username fetched off the UI thread; if that value is not numeric, no
            // username is fetched. Any other value is replaced by the fixed port 1255.
            if (portno == 0){
            	new AsyncTask<Void, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Void... params) {
                    	DeviceDescriptionController controller = new DeviceDescriptionController();
                    	int port;
                    	try {
                    		port = Integer.parseInt(controller.getDeviceDescriptionPortNo(ipAddress));
                    	} catch (NumberFormatException e) {
                    		return null;
                    	}
                    	String username = DMUtil.getHeosAccountUsername(ipAddress, port);
                    	AppPreferences.setHeosUsername(getContext(), username);
                    	return port;
                    }

                    @Override
                    protected void onPostExecute (Integer portno) {
                    	super.onPostExecute(portno);

                    	LogUtil.d("portno" + portno);
                    	if (portno == null) {
                    		return;
                    	}
                    	LogUtil.d("username SPREF: " + AppPreferences.getHeosUsername(getContext()));
                    }

                }.execute();

            } else {
            	portno = 1255;
            	String username = DMUtil.getHeosAccountUsername(ipAddress, portno);
            	AppPreferences.setHeosUsername(getContext(), username);
            	LogUtil.d("username SPREF: " + AppPreferences.getHeosUsername(getContext()));
            }
        }
    }

    /**
     * Logs an analytics event when the row maps to a renderer. It then picks the pair of companion
     * package names, switching to the alternate pair when the running package name contains the
     * checked substring. It probes whether each package is installed before handing off to
     * guideRemoteApp.
     */
    private void selectInCompatibleRendererInfo(CheckedTextView v) {
		LogUtil.d("selectInCompatibleRendererInfo");

		RendererInfo rendererInfo = mInCompatibleRendererMap.get(v);

		if (null != rendererInfo) {
			FirebaseAnalyticsModel.initialize(rendererInfo, this.mContext);
            String label = null;

			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_AppSettingControl,
					"Conduct App", label, 0);
			LogUtil.d("renderer :" + rendererInfo.getFriendlyName());
		}

        mAppPackageNameRemoteApp = "com.zendanor.denonremoteapp";
        mAppPackageNameAvrRemote = "com.zendanor.DenonAVRRemote";
        PackageInfo info = null;
        PackageManager pm = this.mContext.getPackageManager();

        boolean isRemoteAppInstalled   = false;
        boolean isAvrRemoteInstalled   = false;

        if (this.mContext.getPackageName().contains("Marantz")) {
            mAppPackageNameRemoteApp = "com.zendanor.marantzremoteapp";
            mAppPackageNameAvrRemote = "com.zendanor.MarantzAVRRemote";
        }

        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed; the
            // catch below leaves the flag false in that case.
            info = pm.getPackageInfo(mAppPackageNameRemoteApp, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                isRemoteAppInstalled = true;
            }
        } catch(PackageManager.NameNotFoundException e) {
            // Do nothing
        }

        try {
            info = pm.getPackageInfo(mAppPackageNameAvrRemote, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                isAvrRemoteInstalled = true;
            }
        } catch(PackageManager.NameNotFoundException e) {
            // Do nothing
        }

		guideRemoteApp(rendererInfo, isRemoteAppInstalled, isAvrRemoteInstalled);
	}

	/**
	 * Classifies the model by prefix and suffix checks on its description model name. A match on
	 * any check routes to the first companion app, and no match routes to the second. For either
	 * app, an installed package gets a launch dialog and a missing one gets an install dialog.
	 */
	private void guideRemoteApp(RendererInfo rendererInfo, boolean isRemoteAppInstalled, boolean isAvrRemoteInstalled) {

		int apiVersion = rendererInfo.getApiVersion();
		LogUtil.d("apiVersion = " + apiVersion);

		String modelName = rendererInfo.getDescriptionModelName();
		LogUtil.d("modelName = " + modelName);

        // Remove all asterisks from the model name.
        modelName = modelName.replace("*", "");

		// Each check is ORed into the running result, so the first match sticks and the order of
		// the checks does not change the outcome.
		boolean isNeedHiFi = false;

		// 1. AVR-13/12
		isNeedHiFi = isNeedHiFi || (modelName.startsWith("AVR")
				&& (modelName.endsWith("12") || modelName.endsWith("13")));


		// 2.1 AVR-Separate Application (Starts with "AVR-4520")
		isNeedHiFi = isNeedHiFi || modelName.startsWith("AVR-4520");

		// 2.2 AVR-Separate Application (AVR-X endsw with "000")
		isNeedHiFi = isNeedHiFi || (modelName.startsWith("AVR-X") && modelName.endsWith("000"));

		// 2.3 AVR-Separate Application (AVR-E endsw with "00")
		isNeedHiFi = isNeedHiFi || (modelName.startsWith("AVR-E") && modelName.endsWith("00"));

		// 2.4 S800 / S900
		isNeedHiFi = isNeedHiFi || modelName.equals("S800") || modelName.equals("S900");

		// 3. AVR-X5200/X7200
		isNeedHiFi = isNeedHiFi || (modelName.startsWith("AVR-X5200") || modelName.startsWith("AVR-X7200"));

		// 4. AVR-X..100W
		isNeedHiFi = isNeedHiFi || (modelName.startsWith("AVR-X") && modelName.endsWith("100W"));

		// 5. AV Receiver
		isNeedHiFi = isNeedHiFi || (modelName.startsWith("AV") && modelName.endsWith("01"))
				|| (modelName.startsWith("SR") && modelName.endsWith("07"))
				|| (modelName.startsWith("SR") && modelName.endsWith("08"));

		// 5.2 AVR-S..00W
        isNeedHiFi = isNeedHiFi || (modelName.startsWith("AVR-S") && modelName.endsWith("00W")) ;

		// 6. Sound Bar
		isNeedHiFi = isNeedHiFi || (modelName.startsWith("NR") && modelName.endsWith("03"))
        		|| (modelName.startsWith("NR") && modelName.endsWith("04"));

		// 7. DRA
		isNeedHiFi = isNeedHiFi || (modelName.startsWith("DNP-F109"))
				|| modelName.equals("DRA-N5") ||  modelName.equals("RCD-N8");

        // 8. Dolby
        isNeedHiFi = isNeedHiFi || (modelName.startsWith("AV") && modelName.endsWith("02"))
                           || (modelName.startsWith("SR") && modelName.endsWith("09"))
                           || (modelName.startsWith("NR") && modelName.endsWith("05"));

		mAlertDialog = new DialogManager(mContext, rendererInfo);
		mAlertDialog.setRendererInfo(rendererInfo);

		if (isNeedHiFi ) { // Separate App
			if (isRemoteAppInstalled) {
				mAlertDialog.createConfirmDialog(DialogManager.Confirm.CONFIRM_LAUNCH_REMOTE_APP, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SoundEffect.start(1);
						LogUtil.IN();
						if (which == DialogInterface.BUTTON_POSITIVE) {
							SoundEffect.start(1);
							Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mAppPackageNameRemoteApp);
							if (intent != null) {
								// FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context
								// that may not be an Activity; a null launch intent simply skips
								// the launch.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(intent);
							}
						}
						// Every button dismisses the dialog and drops the reference; only the
						// positive button launches the app.
						mAlertDialog.dismissDialog();
						mAlertDialog = null;
					}
				});
			} else {
				showAppStore(DialogManager.Confirm.CONFIRM_INSTALL_REMOTE_APP, mAppPackageNameRemoteApp);
			}
			mAlertDialog.show();

		} else {
			if ( isAvrRemoteInstalled ) { // AVR Remote App is installed
				LogUtil.d("isAvrRemoteInstalled");

				mAlertDialog.createConfirmDialog(DialogManager.Confirm.CONFIRM_LAUNCH_AVR_REMOTE, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SoundEffect.start(1);
						LogUtil.IN();
						if (which == DialogInterface.BUTTON_POSITIVE) {
							SoundEffect.start(1);
							Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mAppPackageNameAvrRemote);
							if (intent != null) {
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(intent);
							}
						}
						mAlertDialog.dismissDialog();
						mAlertDialog = null;
					}
				});
			} else { // AVR Remote App is NOT installed
				LogUtil.d("!isAvrRemoteInstalled");

				showAppStore(DialogManager.Confirm.CONFIRM_INSTALL_AVR_REMOTE, mAppPackageNameAvrRemote);
			}
			mAlertDialog.show();
		}
	}

	/**
	 * Builds the install dialog on the current mAlertDialog, so the caller must have created it
	 * first. The positive button opens a store page for packageName, and any button dismisses the
	 * dialog.
	 */
	private void showAppStore(DialogManager.Confirm title , final String packageName){

		mAlertDialog.createConfirmDialog(title, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				LogUtil.IN();
				if (which == DialogInterface.BUTTON_POSITIVE) {
					SoundEffect.start(1);
					Intent intent = null;
					// The store is chosen by the prefix of the store name that DMUtil reports. On
					// a match, the locale picks a regional web page. Otherwise the platform market
					// scheme is used.
					boolean isAmazon = (DMUtil.getAppStoreName().startsWith("Amazon")) ? true: false;

					if (isAmazon) {
						String st;
						st = Locale.getDefault().toString();
						LogUtil.d("st =" + st);

						// Only exact locale strings match; for example, fr_CA or ja fall through
						// to the default regional page.
						if (st.equals("ja_JP")){
							intent = new Intent(android.content.Intent.ACTION_VIEW,
		            				 Uri.parse("http://www.amazon.co.jp/gp/mas/dl/android?p=" + packageName));
						} else if (st.equals("fr_FR")){
							intent = new Intent(android.content.Intent.ACTION_VIEW,
				            		 Uri.parse("http://www.amazon.fr/gp/mas/dl/android?p=" + packageName));
			            } else if (st.equals("de_DE")){
			            	intent = new Intent(android.content.Intent.ACTION_VIEW,
				            		 Uri.parse("http://www.amazon.de/gp/mas/dl/android?p=" + packageName));
			            } else if (st.equals("es_ES")){
			            	intent = new Intent(android.content.Intent.ACTION_VIEW,
				            		 Uri.parse("http://www.amazon.es/gp/mas/dl/android?p=" + packageName));
			            } else if (st.equals("it_IT")){
			            	intent = new Intent(android.content.Intent.ACTION_VIEW,
				            		 Uri.parse("http://www.amazon.it/gp/mas/dl/android?p=" + packageName));
						} else {
				             intent = new Intent(android.content.Intent.ACTION_VIEW,
				            		 Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + packageName));
				        }
			        } else {
			        	intent = new Intent("android.intent.action.VIEW", Uri
								.parse("market://details?id=" + packageName));
			        }
					// When no installed activity handles the intent, the exception is swallowed
					// and the dialog is still dismissed below.
					try {
						mContext.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// no app can handle the link; nothing is started
					}
					LogUtil.d("startActivity(intent)");
                }
				mAlertDialog.dismissDialog();
				mAlertDialog = null;
			}
		});
	}

    private void setRendererList(boolean reload) {
        // Each call replaces the stored task reference without cancelling the previous task, so
        // onPaused cancels only the most recent one.
        mRendererListTask = new RendererListTask(reload).execute((Void) null);
    }

    /**
     * Re-resolves a renderer that was not alive by querying its IP address, and completes the
     * selection only for a current enough API version.
     */
    private class RendererByIpTask extends AsyncTask<RendererInfo, Void, RendererInfo> {

        CheckedTextView mView;

        Setup.SetupViews mNext;

        RendererInfo mOrgRendererInfo;

        RendererByIpTask(CheckedTextView view, Setup.SetupViews next) {
            mView = view;
            mNext = next;
        }

        @Override
        protected void onPreExecute() {
            showStatusBarIndicator();
        }

        @Override
        protected RendererInfo doInBackground(RendererInfo... params) {
            mOrgRendererInfo = params[0];
            return getRendererByIp(mOrgRendererInfo.getIpAddress());
        }

        @Override
        protected void onPostExecute(RendererInfo result) {
            dismissProgress();
            if (result == null) {
                return;
            }

            int apiVersion = result.getApiVersion();
            LogUtil.d("apiVersion = "+ apiVersion);

            // An apiVersion below 300 (for example 250) shows the firmware update guide instead of
            // selecting the device, and the rows stay unchanged.
            if (apiVersion < 300) {
				new OpenAppLauncherRemoteApp(getContext()).guideFirmwareUpdateHiFi(result);
                return;
			}

            for (CheckedTextView view : mRendererMap.keySet()) {
                view.setChecked(false);
            }

            mView.setChecked(true);
            // The order here commits the selection first: the renderer is stored and added to
            // SettingControl, the home status is reset, the renderer is set to control zone 1 and
            // marked as changed, and then the next view is shown.
            setRendererInfo(result);
    		SettingControl.getInstance().addRenderer(result);

    		HomeStatusHolder.init();
    		result.setControlZone(1);
    		HomeStatusHolder.setIsChangeRenderer(true);
    		showNextView(mNext);
        }

        @Override
        protected void onCancelled() {
            dismissProgress();
        }
    }

    private class FailCallback implements Runnable {
        @Override
        public void run () {
            setRendererList(false);
        }
    }

	private static class IpRendererInfoComparator implements Comparator<RendererInfo> {

		@Override
		public int compare(RendererInfo info0, RendererInfo info1) {
			int info0Ip = toInt(info0.getIpAddress());
			int info1Ip = toInt(info1.getIpAddress());
			return info0Ip - info1Ip;
		}

		private int toInt(String ipAddress) {
			// Expects a dotted address with at least four parts; a non-numeric part throws
			// NumberFormatException from Integer.valueOf.
			String[] octets = ipAddress.split("\\.");
			int val = Integer.valueOf(octets[0]) << 24 |
					Integer.valueOf(octets[1]) << 16 |
					Integer.valueOf(octets[2]) << 8 |
					Integer.valueOf(octets[3]);
			return val;
		}

	}

	/**
	 * Same brand code sorts by friendly name, ignoring case. A code of -1 always sorts after other
	 * codes, because the negated difference flips the order. For example, lhs -1 and rhs 2 give 3,
	 * so lhs goes after. Other codes sort ascending when RemoteApp.isDenonApp() is true and
	 * descending otherwise.
	 */
	private class RendererInfoComparator implements Comparator<RendererInfo> {

	    @Override
	    public int compare(RendererInfo lhs, RendererInfo rhs) {
	        int lhsCode = lhs.getBrandCode();
	        int rhsCode = rhs.getBrandCode();
	        if (lhsCode == rhsCode) {
	            return lhs.getFriendlyName().compareToIgnoreCase(rhs.getFriendlyName());
	        }

	        if (lhsCode == -1
	            || rhsCode == -1) {
	            return -(lhsCode - rhsCode);
	        }
	        if (RemoteApp.isDenonApp()) {
	        	return lhsCode - rhsCode;
	        }

        	return  rhsCode - lhsCode;
	    }
	}

    /**
     * Finds the discovered renderer with the same UDN as the stored manual entry. When its name or
     * IP has changed, it re-registers the discovered data. It returns the discovered renderer on a
     * match and the stored entry when there is none.
     */
    private RendererInfo checkIpRenderer(RendererInfo[] renderers, RendererInfo manualregisterRenderer, SettingControl settingControl) {

        RendererInfo selectedRenderer = manualregisterRenderer;

        for (RendererInfo renderer : renderers) {

            if (renderer.getUdn().equalsIgnoreCase(manualregisterRenderer.getUdn())) {
                selectedRenderer = renderer;

                if ( !renderer.getFriendlyName().equalsIgnoreCase(manualregisterRenderer.getFriendlyName())
                		|| !renderer.getIpAddress().equalsIgnoreCase(manualregisterRenderer.getIpAddress())) {
                	settingControl.registerMenualRenderer(renderer);
                }

                break;
            }
        }

        return selectedRenderer;
    }

    void setManualDeviceSelectCheck(boolean isManualDeviceSelectCheck) {
    	mIsManualDeviceCheck = isManualDeviceSelectCheck;
    }

    public static boolean getManualDeviceSelectCheck() {
    	return mIsManualDeviceCheck;
    }

    /**
     * Posts only while the loop is not stopped, so calls made after cancelRunnableDelayed are
     * ignored until the flag is cleared.
     */
    private void executeRunnableDelayed(Runnable runnable, long delayMillis) {
        if (!mIsRunnableStoped) {
            mHandler.postDelayed(runnable, delayMillis);
        }
    }

    private void cancelRunnableDelayed(Runnable runnable) {
        mIsRunnableStoped = true;
        mHandler.removeCallbacks(runnable);
    }

    /**
     * Compares the last stored SSID with the current Wi-Fi SSID. With no stored SSID, it reports a
     * change only when an SSID is present. With a stored SSID, a missing current SSID or a
     * different string counts as a change.
     */
    private boolean isSSIDChanged() {
        final String currentSSID = AppPreferences.getLastSSID(getContext());

        final WifiManager wifiManager =
            (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
        final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        final String ssid = wifiInfo.getSSID();

        if (currentSSID == null) {
            return ssid != null;
        }

        return ssid == null ? true : !currentSSID.contentEquals(ssid) ;
    }
}
