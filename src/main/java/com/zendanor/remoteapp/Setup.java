/*
 * Runs the settings screens of the remote app as an activity. On resume it binds to
 * DlnaManagerCommon; once bound, SetupScreenCreateTask picks a renderer off the main thread if
 * none is selected, then shows the requested SetupType section. The inner ViewChanger stacks the
 * screens as SettingsFragment pages in a HierarchyViewPager, and its showView turns each
 * SetupViews value into a layout, a page width and a hierarchy level. SetupViewBase is the base
 * for the views inside those pages; it reaches the manager and the ViewChanger through weak
 * references and navigates through them. Requesting VIEW_NONE closes the activity through unInit,
 * which reports through setResult whether the renderer changed since the first bind. The flags
 * mIsBound and mIsForeground gate the callbacks that touch the service, so lifecycle order
 * matters.
 */
package com.zendanor.remoteapp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zendanor.remoteapp.menu.LeftSideMenuView;
import com.zendanor.remoteapp.service.CommonSsdpListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.HomeListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SetupLockControl;
import com.zendanor.remoteapp.service.SetupLockListener;
import com.zendanor.remoteapp.service.deviceinfo.ElementCommandVer;
import com.zendanor.remoteapp.service.deviceinfo.SetupLock;
import com.zendanor.remoteapp.service.status.SetupLockStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.setup.DemoMode;
import com.zendanor.remoteapp.setup.HideSourcesSetup;
import com.zendanor.remoteapp.setup.SetupHome;
import com.zendanor.remoteapp.setup.Titlebar;
import com.zendanor.remoteapp.setup.fragment.SettingsFragment;
import com.zendanor.remoteapp.views.CommonMenuButton;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.views.NotificationStatusBar;
import com.zendanor.remoteapp.views.PowerOnOffView;
import com.zendanor.remoteapp.widget.ActivityEx;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.HierarchyViewPager;
import com.zendanor.remoteapp.widget.LinearLayoutEx;
import com.zendanor.remoteapp.widget.NetworkConnectionReceiver;
import com.zendanor.remoteapp.widget.OpenAppLauncherRemoteApp;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the left side menu listener, so onMenuSelected receives menu ids and maps them to
 * SetupType sections through SetupType.valueOf(int).
 */
public class Setup extends ActivityEx implements LeftSideMenuView.MenuLeftSideListener {
	private static final boolean DEBUG = false;

	/**
	 * Created in onCreate and replaced whenever refresh() is called. The renderer list, the
	 * selected renderer and the control objects are all read through this reference.
	 */
	private DlnaManagerCommon mDlnaManagerCommon = null;

	/**
	 * Static and overwritten by showView for each page shown. Many pages write "None", and the
	 * firmware and eco pages do not write it at all, so for those it keeps the name of the page
	 * shown before.
	 */
	public static String GAScreenName = "";
	private Dialog mDialog;
	private NetworkConnectionReceiver mNetworkConnectionReceiver = null;
	/**
	 * Volatile because SetupScreenCreateTask.doInBackground reads it on a worker thread, while the
	 * bind callbacks and onPause write it on the main thread.
	 */
	private volatile boolean mIsBound = false;
	/**
	 * True between onResume and onPause. onBindService reads it to undo a bind that completes
	 * after the activity has left the foreground.
	 */
	private boolean mIsForeground = false;
	/**
	 * Static, so every SetupViewBase shares one value. setRendererInfo writes it and passes it on
	 * to FirebaseAnalyticsModel.
	 */
	private static String mMacAddress = "";

	public static final String EXIT_APP = "exit_app";

	public static final int SETUP_REQUEST = 1000;

	public static final String EXTRA_REQ_TYPE = "req_type";
	public static final String EXTRA_REQ_OPTION = "req_option";
	public static final String EXTRA_REQ_OPTION_VIEW = "req_option_view";

	/**
	 * Used as the extra key of the result intent built in unInit. The value under the key is
	 * DANDM_DEVICE or OTHERS_DEVICE.
	 */
	public static final String DEVICE_CHANGED = "device_changed";
	public static final String DEVICE_NOT_CHANGED = "device_not_changed";
	public static final int DANDM_DEVICE = 1;
	public static final int OTHERS_DEVICE = 2;
	public static final int SETUP_DEVICELIST_REQUEST = 1001;

	/**
	 * Created with the thread that builds the activity, which is the main thread. The delayed
	 * power-off cleanup in initViews therefore runs there.
	 */
	private Handler mHandler = new Handler();

	// Instance to hold the next view to display
	private ViewChanger mViewChanger = new ViewChanger();

	// Menu Button
	private CommonMenuButton mMenuButton;

	/**
	 * Static so getSetupHomeButton can return it without an instance. Each call of initViews
	 * reassigns it.
	 */
	private static SetupHome mHomeButton;


	// Current View
	private SetupType mCurrentSetupType;
	/**
	 * mCurrent* record the section now shown and let showSetup skip a repeat. mRequest* record the
	 * section that SetupScreenCreateTask shows after each bind.
	 */
	private Bundle mCurrentSetupOption;
	private SetupType mRequestSetupType;
	private Bundle mRequestSetupOption;
	/**
	 * Captured once, by the first onBindService. Later binds keep the original value, so unInit
	 * compares against the renderer that was selected when the screen first connected.
	 */
	private RendererInfo mInitRendererInfo;
	private boolean mInitRendererCaptured = false;

	// SetupScreenCreateTask
	private SetupScreenCreateTask mTask;

	private PowerOnOffView mPowerOnOff;

	/**
	 * Holds one SettingsFragment per hierarchy level. ViewChanger reads the current page, the page
	 * sizes and the positions from it.
	 */
	private HierarchyViewPager mHierarchyViewPager;
	private Titlebar mSetupTitlebar;

	/**
	 * Non-null only while bound to a renderer whose capabilities allow setup-lock queries.
	 * isSetupLock returns false while it is null.
	 */
	private SetupLockControl mSetupLockControl;
	private static final boolean VERSION_INFO_NEEDED = false;

	/**
	 * Runs each time the service bind completes. It cancels the screen task that was pending,
	 * starts a new one, then refreshes the status, power and setup-lock control for the bound
	 * renderer.
	 */
	@Override
	public void onBindService() {
		LogUtil.IN();

		// A bind that finishes after onPause would leave the service bound in the background, so
		// it is released at once and no screen is built.
		if (!mIsForeground) {
			mDlnaManagerCommon.unbindService();
			return;
		}

		// Cancelling first means only the newest task reaches onPostExecute and calls showSetup. A
		// cancelled task runs onCancelled, which only dismisses its dialog.
		if (mTask != null) {
			mTask.cancel(true);
		}

		// Set before the task starts, so the doInBackground and onPostExecute checks of mIsBound
		// see the bound state.
		mIsBound = true;

		// Without Wi-Fi, networkDisconnected decides what happens. Demo mode ignores it, a
		// selected renderer finishes the activity, and with no renderer a startup dialog is shown.
		if (!DMUtil.isWifiConnectedWithManager(getApplicationContext())) {
			networkDisconnected();
		}
		// This is the renderer at the first bind. unInit() compares its UDN with the renderer at exit
		// to decide between DEVICE_CHANGED and DEVICE_NOT_CHANGED.
		if (!mInitRendererCaptured) {
			mInitRendererInfo = mDlnaManagerCommon.getRenderer();
			mInitRendererCaptured = true;
		}

		// The task selects a renderer from the discovered list when none is set. It then shows
		// mRequestSetupType with force, so a rebind rebuilds the same section.
		mTask = new SetupScreenCreateTask();
		mTask.execute((Void)null);

		updateStatus(mDlnaManagerCommon);
		updatePower();

		// Needs the renderer chosen on an earlier bind. On the very first bind getRenderer may
		// still be null, and then no setup-lock control is created.
		createSetupLockControl(mDlnaManagerCommon);
	}

	/**
	 * Dropping the setup-lock control here makes the next onBindService create a new one for
	 * whatever renderer is then selected.
	 */
	@Override
	public void onUnbindService() {
		LogUtil.IN();
		mIsBound = false;

		if (mSetupLockControl != null) {
			mSetupLockControl.unInit();
			mSetupLockControl = null;
		}

	}

	/**
	 * Forwards the change to the page now shown. On a disconnect it resets to the app-device
	 * section, then refreshes the power view and rebuilds the left menu for the new state.
	 */
	@Override
	public void onConnectionChanged(boolean connected) {
		if (getCurrentView() != null) getCurrentView().onRendererConnectionChanged(connected);

		if (!connected) showSetupAppDevice();

		updatePower();

		// rebuild side menu
		updateLeftMenu(mDlnaManagerCommon);
	}

	/**
	 * Starts a fresh ViewChanger. Views created earlier keep a weak reference to the previous
	 * instance. The screen is then rebuilt by a new SetupScreenCreateTask, which shows
	 * mRequestSetupType.
	 */
	protected void showInitialScreen() {
		LogUtil.IN();
		if(mViewChanger != null) {
			mViewChanger.close();
			mViewChanger = null;
			mViewChanger = new ViewChanger();
		}

		if (mTask != null) {
			mTask.cancel(true);
		}

		mTask = new SetupScreenCreateTask();
		mTask.execute((Void)null);
	}

	/**
	 * When the power status is POWER_UNKNOWN_STATUS, it logs an analytics event and shows an alert
	 * whose button finishes the activity. super.onPowerChanged is called in every case.
	 */
	@Override
	public void onPowerChanged(int coreID, int powerStatus) {
		LogUtil.IN();
		// 3: power status unknown
		if (powerStatus == HomeControl.POWER_UNKNOWN_STATUS) {
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_Others,
					"Device Response Error", "Power Unknown", coreID);
			DialogManager dialogManager = new DialogManager(this);
			dialogManager.createAlertDialog(DialogManager.Alert.ALERT_CLOSE_APP, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SoundEffect.start(1);
					Setup.this.finish();
				}
			});
			dialogManager.show();

		}

		super.onPowerChanged(coreID, powerStatus);
	}

	/**
	 * Writes the new name into the cached ZoneStatus before the base class handles it. A zone with
	 * no cached status is logged and skips the super call.
	 */
	@Override
	public void onZoneNameChanged(int zone, String name) {
		ZoneStatus status = HomeStatusHolder.getZoneStatus(zone);
		if (status == null) {
			LogUtil.w("ZoneStatus[" + zone + "] is null");
			return;
		}
		status.setName(name);
		super.onZoneNameChanged(zone, name);
	}

	/**
	 * The steps run in this order: register the connectivity receiver, build the views, read the
	 * request extras, then create and bind the manager. The views and the requested section must
	 * exist before the bind callbacks use them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.IN();

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mNetworkConnectionReceiver = new NetworkConnectionReceiver();
		registerReceiver(mNetworkConnectionReceiver, filter);

		initViews();

		// Handle extras
		Intent intent = getIntent();
		// Without EXTRA_REQ_TYPE, mRequestSetupType stays null, and showSetup then falls back to
		// the app-device section.
		if (intent.hasExtra(EXTRA_REQ_TYPE)) {
			mRequestSetupType = (SetupType) intent.getSerializableExtra(EXTRA_REQ_TYPE);
		}
		if (intent.hasExtra(EXTRA_REQ_OPTION)) {
			mRequestSetupOption = intent.getBundleExtra(EXTRA_REQ_OPTION);
		}

		mDlnaManagerCommon = new DlnaManagerCommon(getApplicationContext(), this);
		mDlnaManagerCommon.bindService();

		updateVersionInfo();
	}

	private void updateVersionInfo() {
	}

	/**
	 * Inflates R.layout.setup and wires the menu button, the power view, the home button, the
	 * hierarchy pager and its title bar, then sets up the left menu.
	 */
	private void initViews() {
		LogUtil.IN();
		setContentView(R.layout.setup);

		updateVersionInfo();

		mMenuButton = (CommonMenuButton) findViewById(R.id.button_menu);
		setMenuButton(mMenuButton);

		mPowerOnOff = (PowerOnOffView) findViewById(R.id.common_power);
		// The power view reports changes in two ways: a main zone power change is mirrored into
		// the left menu, and a power-off starts the disconnect sequence below.
		mPowerOnOff.setListener(new PowerOnOffView.OnListener() {
			@Override
			public void onMainZonePowerChanged(boolean powerOn) {
				if(mLeftMenuFragment != null) {
					mLeftMenuFragment.setMainZonePowerStatus(powerOn);
				}
			}

			@Override
			public void onPowerOff(boolean powerOn) {
				if (powerOn) {
					return;
				}
				showProgressDialog();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();

						if (!mIsBound) {
							return;
						}

						RendererInfo removeRenderer = mDlnaManagerCommon.getRenderer();
						mDlnaManagerCommon.removeFromRendererList(removeRenderer);
						mDlnaManagerCommon.setRenderer(null);
						showSetupAppDevice();
					}
				}, 3000L);
			}
		});

		// Stays hidden until something outside this class shows it. A click sends menu id 0 to
		// whichever listener HomeStatusHolder holds, and nothing happens if none is registered.
		mHomeButton = (SetupHome)findViewById(R.id.setup_home);
		LogUtil.d("mHomeButton = " + mHomeButton);
		if (mHomeButton != null) {
			mHomeButton.setVisibility(View.INVISIBLE);
			mHomeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundEffect.start(1);
					LogUtil.d("mHomeButton clicked");

					LeftSideMenuView.MenuLeftSideListener listener = HomeStatusHolder.getMenuLeftSideListener();
					if (listener == null) {
						return;
					}
					listener.onMenuSelected(0);
				}
			});
		}

		mHierarchyViewPager = (HierarchyViewPager)findViewById(R.id.setup_content_pager);
		mSetupTitlebar = (Titlebar)findViewById(R.id.setup_titlebar);

		// This setting is the number of panes that fit side by side. A value above 1 switches the
		// title strip to HISTORY style: a value of 2 gives HISTORY, and 1 gives CURRENT.
		final int painSize = SettingControl.getSettingScreenPain(this);
		LogUtil.d("maxLayer = "+painSize);
		HierarchyViewPager.TitleStyle titleStyle = HierarchyViewPager.TitleStyle.CURRENT;
		if(painSize > 1) titleStyle = HierarchyViewPager.TitleStyle.HISTORY;
		mHierarchyViewPager.init(getSupportFragmentManager(), mSetupTitlebar.getHierarchyTitleLayout(), painSize, titleStyle);
		mHierarchyViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// The title bar's return button is refreshed only once a swipe has settled to
				// SCROLL_STATE_IDLE, so it matches the page that ends up current.
				if (arg0 == ViewPager.SCROLL_STATE_IDLE && mSetupTitlebar != null) mSetupTitlebar.refreshReturn();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
			}
		});
		setLeftMenu();
	}

	/**
	 * Returns null once unInit has cleared mViewChanger, or when the pager holds no page.
	 */
	private SetupViewBase getCurrentView() {
		if (mViewChanger != null) {
			return mViewChanger.getCurrentSetupView();
		}
		return null;
	}
	/**
	 * A disconnect is ignored in demo mode, before any page exists, or while the demo-mode page is
	 * shown. Otherwise the activity finishes when a renderer is selected, and asks about startup
	 * when none is.
	 */
	private void networkDisconnected() {
		if (SettingControl.getInstance().isOnDemo()) {
			LogUtil.d("Ignored network disconnection notification in Demo Mode.");
			return;
		}
		SetupViewBase currentView = getCurrentView();
		if (currentView == null || currentView instanceof DemoMode) {
			LogUtil.d("Ignored network disconnection notification to Demo Mode");
			return;
		}

		if (mDlnaManagerCommon.getRenderer() != null) {
			finish();
		} else {
			showConfirmStartupDialog();
		}
	}
	/**
	 * Registers the disconnect listener, then requests a bind when not already bound.
	 * mIsForeground is set after the bind request, and onBindService checks it when the bind
	 * completes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.IN();
		NetworkConnectionReceiver.setListener(mOnNetworkConnectionChange);
		if (!mIsBound) {
			mDlnaManagerCommon.bindService();
		}
		mIsForeground = true;
	}

	/**
	 * Undoes onResume. It unbinds, with mIsBound cleared first so callbacks that arrive later see
	 * the unbound state. It also cancels the screen task, closes the progress dialog and removes
	 * the network listener.
	 */
	@Override
	public void onPause() {
		LogUtil.IN();
		onPaused();

		if (mIsBound) {
			mIsBound = false;
			mDlnaManagerCommon.unbindService();
		}

		if (mTask != null) {
			mTask.cancel(true);
		}

		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}

		mIsForeground = false;

		NetworkConnectionReceiver.removeListener();

		super.onPause();
	}

	/**
	 * Unregisters the receiver registered in onCreate. Setting it to null stops a second
	 * unregister call.
	 */
	@Override
	public void onDestroy() {
		LogUtil.IN();
		if (mNetworkConnectionReceiver != null) {
			unregisterReceiver(mNetworkConnectionReceiver);
			mNetworkConnectionReceiver = null;
		}

		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * After the orientation is rearranged, a bind is requested again if the service is not bound.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		changeOrientation();

		if (!mIsBound) {
			mDlnaManagerCommon.bindService();
		}
	}

	/**
	 * Handles only the back key, which goes to the current SettingsFragment's onKeyBack. The key
	 * is read from the event rather than from the keyCode parameter. Any other key, or a page that
	 * is not a SettingsFragment, returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.IN();
		int selectKeyCode = event.getKeyCode();
		boolean isConsumed = false;

		if (selectKeyCode == KeyEvent.KEYCODE_BACK) {
			Fragment fragment = mHierarchyViewPager.getCurrentFragment();
			if (fragment instanceof SettingsFragment) {
				isConsumed = ((SettingsFragment) fragment).onKeyBack();
			}
		}

		return isConsumed;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		LogUtil.IN();
		return false;
	}

	/**
	 * Swaps in the manager passed by the caller. Later service calls from this activity use the
	 * new instance.
	 */
	@Override
	public void refresh(DlnaManagerCommon manager) {
		mDlnaManagerCommon = manager;
	}

	/**
	 * Does nothing unless bound. It clears the home status and sets an OK result that tells the
	 * caller what changed, then drops the ViewChanger and finishes.
	 */
	private void unInit() {
		if (!mIsBound) {
			return;
		}

		mDlnaManagerCommon.clearHomeStatus();

		Intent intent = new Intent();
		RendererInfo currentRender = mDlnaManagerCommon.getRenderer();

		// Stays DEVICE_CHANGED unless both the first-bind renderer and the current renderer exist
		// and their UDNs match ignoring case.
		String device = DEVICE_CHANGED;
		if (mInitRendererInfo != null && currentRender != null) {
			if (mInitRendererInfo.getUdn().equalsIgnoreCase(currentRender.getUdn())) {
				device = DEVICE_NOT_CHANGED;
			}
		}
		if (currentRender != null) {
			// A model type of 0 maps to OTHERS_DEVICE; anything else, including -1 or 3, maps to
			// DANDM_DEVICE. The value is stored under the changed or not-changed key chosen above.
			int type = currentRender.getModelType();
			if (type > -1 && type <= 0) {
				type = OTHERS_DEVICE;
			} else {
				type = DANDM_DEVICE;
			}
			intent.putExtra(device, type);
		} else {
			// With no renderer selected, the result carries EXIT_APP set to true instead of a
			// device key.
			intent.putExtra(EXIT_APP, true);
		}
		setResult(RESULT_OK, intent);

		mViewChanger.close();
		// After this, getCurrentView returns null, and isRebootNetworkForHideSources creates a new
		// ViewChanger if it is called.
		mViewChanger = null;

		finish();
	}

	public static SetupHome getSetupHomeButton() {
		return mHomeButton;
	}

	/**
	 * Shows the root page of a section. It skips the section already shown unless force is set,
	 * and it refuses while the hide-sources page needs a network reboot. It then refreshes the
	 * power view, the left menu, the menu selection and the title bar.
	 */
	private void showSetup(SetupType setupType, Bundle option, boolean force) {
		LogUtil.d("showSetup type:" + setupType + ", forceRefresh:" + force);
		// A null type never counts as already shown, so a null request always reaches the fallback
		// below.
		if (!force && (mCurrentSetupType == setupType) && (mCurrentSetupType != null)) {
			LogUtil.d("showSetup already shown:");
			return;
		}

		// While the hide-sources page has a pending network reboot, the section does not change;
		// the dialog offers the way out instead.
		if (isRebootNetworkForHideSources()) {
			showRebootNetworkDialog();
			return;
		}

		mCurrentSetupType = setupType;
		mCurrentSetupOption = option;

		// Stays -1 when the type is null, so setCurrentMenu receives -1 for the fallback section.
		int menuId = -1;
		if (setupType == null) {
			LogUtil.e("mCurrentSetupType null!");
			showSetupAppDevice(option);
		} else {
			menuId = setupType.getMenuId();
			switch (setupType) {
				case AUDIO:
					showSetupFromSetupViews(option, SetupViews.VIEW_AUDIO);
					break;

				case VIDEO:
					showSetupFromSetupViews(option, SetupViews.VIEW_VIDEO);
					break;

				case SPEAKERS:
					showSetupFromSetupViews(option, SetupViews.VIEW_SPEAKERS);
					break;

				case NETWORK:
					showSetupFromSetupViews(option, SetupViews.VIEW_NETWORK);
					break;

				case GENERAL:
					showSetupFromSetupViews(option, SetupViews.VIEW_GENERAL);
					break;

				case INPUTS:
					showSetupFromSetupViews(option, SetupViews.VIEW_INPUTS);
					break;

				case APP_SETTING:
					showSetupFromSetupViews(option, SetupViews.VIEW_S03_APP_SETTINGS);
					break;

				case APP_DEVICE:
					showSetupAppDevice(option);
					break;

				case APP_ABOUT:
					showSetupFromSetupViews(option, SetupViews.VIEW_ABOUT);
					break;

				default:
					LogUtil.e("mCurrentSetupType is default");
					showSetupAppDevice(option);
					break;
			}// end switch
		}// end else


		updatePower();

		// rebuild side menu
		updateLeftMenu(mDlnaManagerCommon);

		// update left menu selection state
		setCurrentMenu(menuId);

		// update title
		if(mSetupTitlebar != null) mSetupTitlebar.initialize(this, mViewChanger);
	}

	/**
	 * Clears the pager and shows view as the root page at hierarchy 0. An option naming VIEW_ECO
	 * or VIEW_SETUP_LOCK opens that page at hierarchy 1. In multi-pane mode, the root's
	 * getFirstSetupViews page is opened beside it instead.
	 */
	private void showSetupFromSetupViews(Bundle option, SetupViews view) {
		mViewChanger.showFirstView(view, null);
		if (option != null) {
			SetupViews lastView = (SetupViews) option.getSerializable(EXTRA_REQ_OPTION_VIEW);
			if (lastView == SetupViews.VIEW_ECO || lastView == SetupViews.VIEW_SETUP_LOCK) {
				// In multi-pane mode the root page is told about its child before the child page
				// is added, so it can mark that child as selected.
				if(SettingControl.getSettingScreenPain(this) > 1) {
					getCurrentView().showRightPainFirstTime(lastView);
				}
				mViewChanger.showNextView(0, lastView, null, false);
				return;
			}
		}
		if(SettingControl.getSettingScreenPain(this) > 1) {
			SetupViewBase baseView = getCurrentView();
			// Root pages used in multi-pane mode need to override getFirstSetupViews. The base
			// returns VIEW_NONE, which showView treats as a request to close the activity.
			SetupViews nextView = baseView.getFirstSetupViews();
			mViewChanger.showNextView(0, nextView, null, false);
			baseView.showRightPainFirstTime(nextView);
		}

	}

	/**
	 * The root is VIEW_S02_SETTINGS in every branch. A device-list or demo-mode option opens that
	 * page beside the root. Any other named view opens the device list. With no named view, the
	 * default path of showSetupFromSetupViews runs.
	 */
	private void showSetupAppDevice(Bundle option) {
		LogUtil.d("showSetupAppDevice");

		SetupViews setup = null;
		if (option != null) {
			setup = (SetupViews) option.getSerializable(EXTRA_REQ_OPTION_VIEW);
			// Information on the Device List
			if (setup == SetupViews.VIEW_S07_DEVICE_LIST) {
				LogUtil.d("option.getSerializable(EXTRA_REQ_OPTION_VIEW), SetupViews.VIEW_S07_DEVICE_LIST");
				mViewChanger.showFirstView(SetupViews.VIEW_S02_SETTINGS, null);
				if (SettingControl.getSettingScreenPain(this) > 1) {
					getCurrentView().showRightPainFirstTime(SetupViews.VIEW_S07_DEVICE_LIST);
				}
				mViewChanger.showNextView(0, SetupViews.VIEW_S07_DEVICE_LIST, null, false);
				return;
			} else if (setup == SetupViews.VIEW_S12_DEMO_MODE) {
				LogUtil.d("option.getSerializable(EXTRA_REQ_OPTION_VIEW), SetupViews.VIEW_S12_DEMO_MODE");
				mViewChanger.showFirstView(SetupViews.VIEW_S02_SETTINGS, null);
				if (SettingControl.getSettingScreenPain(this) > 1) {
					getCurrentView().showRightPainFirstTime(SetupViews.VIEW_S12_DEMO_MODE);
				}
				mViewChanger.showNextView(0, SetupViews.VIEW_S12_DEMO_MODE, null, false);
				return;
			}
		}

		if (setup == null) {
			showSetupFromSetupViews(option, SetupViews.VIEW_S02_SETTINGS);
		} else {
			mViewChanger.showFirstView(SetupViews.VIEW_S02_SETTINGS, null);
			if(SettingControl.getSettingScreenPain(this) > 1) {
				getCurrentView().showRightPainFirstTime(SetupViews.VIEW_S07_DEVICE_LIST);
			}
			mViewChanger.showNextView(0, SetupViews.VIEW_S07_DEVICE_LIST, null, false);
		}

	}

	/**
	 * Returns true only when the current page is VIEW_HIDE_SOURCES and its view is a
	 * HideSourcesSetup that reports isNeedRebootNetwork. Every transition checks this first, so
	 * the page cannot be left without going through the dialog.
	 */
	private boolean isRebootNetworkForHideSources() {
		if (mViewChanger == null) {
			// unInit sets mViewChanger to null, so a ViewChanger is created again here before the
			// current page is read.
			mViewChanger = new ViewChanger();
		}
		SetupViews views = mViewChanger.getCurrent();
		if (views != null && views.equals(SetupViews.VIEW_HIDE_SOURCES)) {
			SetupViewBase setupViewBase = mViewChanger.getCurrentSetupView();
			if (setupViewBase instanceof HideSourcesSetup
					&& ((HideSourcesSetup)setupViewBase).isNeedRebootNetwork()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Confirming clears every page and forces the app-device section, with the device list opened
	 * beside the settings root.
	 */
	private void showRebootNetworkDialog() {
		DialogManager dialogManager = new DialogManager(this);
		dialogManager.createAlertDialog(DialogManager.Alert.ALERT_HIDESOURCES_REBOOT_NETWORK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SoundEffect.start(1);
				mHierarchyViewPager.removeAllFragment();
				Bundle option = new Bundle();
				option.putSerializable(EXTRA_REQ_OPTION_VIEW, SetupViews.VIEW_S07_DEVICE_LIST);
				showSetup(SetupType.APP_DEVICE, option, true);
			}
		});
		dialogManager.show();

	}

	/**
	 * Requests the app-device section with no option and clears the current section, then rebuilds
	 * through SetupScreenCreateTask.
	 */
	private void showSetupAppDevice() {
		mRequestSetupOption = null;
		mRequestSetupType = SetupType.APP_DEVICE;

		mCurrentSetupType = null;
		mCurrentSetupOption = null;

		showInitialScreen();
	}

	/**
	 *  Select RenderInfo
	 */
	private void setRenderer() {
		// Runs on the task's worker thread. It returns without a change when the list is null,
		// empty, or contains only null or expired entries. Otherwise it prefers a renderer the
		// user has used before, and if none matches it falls back to
		// Startup.selectAvailableRenderer.
		LogUtil.d("setRenderer");

		RendererInfo[] rendererList = mDlnaManagerCommon.getRendererList();
		boolean isSelected = false;
		boolean isValid = false;

		if (rendererList != null) {
			for (RendererInfo ri : rendererList) {
				if (ri != null && !ri.getExpired()) {
					isValid = true;
				}
			}
		}

		if (rendererList == null || rendererList.length == 0 || !isValid) {
			return;
		}

		// Each valid renderer whose UDN matches a used entry, ignoring case, and that has details
		// is set in turn, so the last match in list order wins. Example: with list [A expired, B,
		// C] and used [C, B], both detailed, B is set and then C.
		RendererInfo[] usedList = SettingControl.getInstance(getApplicationContext()).getUsedRendererList(1);
		if (usedList != null && usedList.length != 0) {
			for (int i = 0 ; i < rendererList.length ; i++) {

				if (rendererList[i] == null || rendererList[i].getExpired()) {
					continue;
				}

				String udn = rendererList[i].getUdn();
				for (int j = 0 ; j < usedList.length ; j++) {
					if (udn.compareToIgnoreCase(usedList[j].getUdn()) == 0) {
						if (rendererList[i].hasDatail()) {
							isSelected = true;
							mDlnaManagerCommon.setRenderer(rendererList[i]);
						}
						// The break ends the search through the used list once the UDN has
						// matched, even when that renderer lacks details and was therefore not
						// set.
						break;
					}
				} //end for(j)
			}// end for(i)
		}// end if(usedList...)

		// Make one available if none are selected as the Main AVR
		if (!isSelected) {
			RendererInfo askedRenderer = Startup.selectAvailableRenderer(this, rendererList);
			if (askedRenderer != null && askedRenderer.hasDatail()) {
				mDlnaManagerCommon.setRenderer(askedRenderer);
			}
		}// End if(!isSelected)

	}

	/**
	 * Needs a bound service and an inflated power view. The view is pointed at the selected
	 * renderer's control zone before it is refreshed. With no renderer, only the refresh runs.
	 */
	private void updatePower() {
		if (!mIsBound) {
			return;
		}

		if (mPowerOnOff == null) {
			return;
		}

		RendererInfo renderer = mDlnaManagerCommon.getRenderer();
		if (renderer != null) {
			int renderZone = renderer.getControlZone();
			mPowerOnOff.setZone(renderZone, false);
		}
		mPowerOnOff.refresh(true);
	}

	/**
	 * Create an intent for this activity.
	 *
	 * @param context the application's context.
	 * @param type type to select setup component.
	 * @param viewType type to select next setup component.
	 *
	 * @return the intent.
	 */
	public static Intent createIntent(Context context, SetupType type, SetupViews viewType) {
		// A null viewType sends no option. For example, GENERAL with VIEW_SETUP_LOCK opens the
		// general section with the setup-lock page as its first child.
		Bundle option = null;
		if (viewType != null) {
			option = new Bundle();
			option.putSerializable(EXTRA_REQ_OPTION_VIEW, viewType);
		}
		return createIntent(context, type, option);
	}

	/**
	 * Create an intent for this activity.
	 *
	 * @param context the application's context.
	 * @param type type to select setup component.
	 * @param option option bundle, it depends on a type. it is possible that
	 *            this value is null.
	 *
	 * @return the intent.
	 */
	public static Intent createIntent(Context context, SetupType type, Bundle option) {
		// onCreate reads the type back with getSerializableExtra and the option with
		// getBundleExtra.
		Intent intent = new Intent(context, Setup.class);
		intent.putExtra(EXTRA_REQ_TYPE, type);
		if (option != null) {
			intent.putExtra(EXTRA_REQ_OPTION, option);
		}
		return intent;
	}

	/**
	 * Each section carries the left menu id, from 1 to 9, that selects it. onMenuSelected converts
	 * a menu id back through valueOf(int).
	 */
	public enum SetupType {
		AUDIO(1),
		VIDEO(2),
		INPUTS(3),
		SPEAKERS(4),
		GENERAL(5),
		NETWORK(6),
		APP_SETTING(7),
		APP_DEVICE(8),
		APP_ABOUT(9);

		private SetupType(int menuId) {
			mMenuId = menuId;
		}
		/**
		 * Overloads the enum's own valueOf(String). It returns null for an id with no section,
		 * such as 0 or 10, and onMenuSelected treats null as a request to close.
		 */
		public static SetupType valueOf(int menuId) {
			for (SetupType type : SetupType.values()) {
				if (type.getMenuId() == menuId) {
					return type;
				}
			}
			return null;
		}
		public int getMenuId() {
			return mMenuId;
		}
		private int mMenuId;
	};

	/**
	 * Each value needs a case in showView's switch, or a default layout there. A value without a
	 * case, such as VIEW_START_SETUP, throws IllegalArgumentException. VIEW_NONE is handled before
	 * the switch as a request to close.
	 */
	public enum SetupViews {
		VIEW_START_SETUP,
		VIEW_S02_SETTINGS,
		VIEW_S03_APP_SETTINGS,
		VIEW_S04_DEVICE_SETUP_DETECTED,
		VIEW_S04_DEVICE_SETUP_MANUALADDED,
		VIEW_S04_DEVICE_SETUP_DELETEONLY,
		VIEW_S05_BUTTON_SETUP,
		VIEW_S07_DEVICE_LIST,
		VIEW_INCOMPATIBLE_DEVICE_LIST,
		VIEW_S08_EDIT_DEVICE_NAME,
		VIEW_S09_ADD_DEVICES,
		VIEW_S12_DEMO_MODE,
		VIEW_S13_BD_REMOTE_MODE,
		VIEW_S14_SLIDESHOW_INTERVAL_SETTINGS,
		VIEW_S15_ABOUT_THIS_APPLICATION,
		VIEW_S16_LEGAL,
		VIEW_S17_ZONE_SETTINGS,
		VIEW_S18_MAX_VOLUME_SETTINGS,
		VIEW_S19_CAN_NOT_FIND_AVR,
		VIEW_AUDIO,
		VIEW_DIALOG_LEVEL,
		VIEW_SUBWOOFER_LEVEL,
		VIEW_BASS_SYNC,
		VIEW_SURROUND_PARAMETER,
		VIEW_SPEAKER_VIRTUALIZER,
		VIEW_CINEMA_EQ,
		VIEW_LOUDNESS,
		VIEW_DYNCOMP,
		VIEW_IMAX,
		VIEW_IMAX_AUDIO_SETTINGS,
		VIEW_IMAX_HIGHPASSFILTER,
		VIEW_IMAX_LOWPASSFILTER,
		VIEW_IMAX_SUBWOOFERMODE,
		VIEW_DIALOGCONTROL,
		VIEW_LFE,
		VIEW_CENTERIMAGE,
		VIEW_CSPREAD,
		VIEW_DTSNEUX,
		VIEW_PANORAMA,
		VIEW_DIMENSION,
		VIEW_CENTERWIDTH,
		VIEW_AURO3DPRE,
		VIEW_AURO3DSTR,
		VIEW_AURO3DMODE,
		VIEW_SHARPNESS,
		VIEW_DELAYTIME,
		VIEW_EFFECTLEV,
		VIEW_ROOMSIZE,
		VIEW_SPSEL,
		VIEW_SW,
		VIEW_RESTORER,
		VIEW_AUDIO_DELAY,
		VIEW_AUDYSSEY,
		VIEW_MULTI_EQ,
		VIEW_DYNAMIC_EQ,
		VIEW_DYNAMIC_VOLUME,
		VIEW_GRAPHIC_EQ,
		VIEW_REFERENCE_LEVEL_OFFSET,
		VIEW_AUDYSSEY_LFC,
		VIEW_CONTAINMENT_AMOUNT,
		VIEW_VIDEO,
		VIEW_HDMI_AUDIO_OUT,
		VIEW_OUTPUT_SETTINGS,
		VIEW_HDMI_VIDEO_OUT,
		VIEW_VIDEOMODE,
		VIEW_IPSCALER,
		VIEW_RESOLUTION,
		VIEW_RESOLUTION_ANALOG,
		VIEW_RESOLUTION_HDMI,
		VIEW_PROGMODE,
		VIEW_ASPECT,
		VIEW_INPUTS,
		VIEW_SOURCE_RENAME,
		VIEW_INPUT_SELECT,
		VIEW_HIDE_SOURCES,
		VIEW_SPEAKERS,
		VIEW_FRONT_SPEAKERS,
		VIEW_NETWORK,
		VIEW_NETWORK_INFO,
		VIEW_FRIENDLY_NAME,
		VIEW_AIRPLAY,
		VIEW_GENERAL,
		VIEW_ZONE2,
		VIEW_ZONE2_TONE_MOBILE,
		VIEW_ZONE2_CHLEVEL_MOBILE,
		VIEW_ZONE2_TONE_TABLET,
		VIEW_ZONE2_CHLEVEL_TABLET,
		VIEW_ZONE3,
		VIEW_ZONE3_TONE_MOBILE,
		VIEW_ZONE3_CHLEVEL_MOBILE,
		VIEW_ZONE3_TONE_TABLET,
		VIEW_ZONE3_CHLEVEL_TABLET,
		VIEW_ECO,
		VIEW_QUICK_SELECT_RENAME,
		VIEW_DIMMER,
		VIEW_FIRMWARE_UPDATE,
		VIEW_FIRMWARE_UPDATE_AUTO_UPDATE,
		VIEW_FIRMWARE_UPDATE_ALLOW_UPDATE,
		VIEW_BLUETOOTH_HEADPHONES,
		VIEW_BLUETOOTH_TRANSMITTER,
		VIEW_BLUETOOTH_OUTPUTMODE,
		VIEW_SETUP_LOCK,
		VIEW_AUTO_STANDBY_NON_ECO,
		VIEW_ECO_MODE,
		VIEW_ECO_POWER_ON_DEFALUT,
		VIEW_ECO_DISPLAY,
		VIEW_ECO_AUTO_STANDBY,
		VIEW_VOLUMELIMIT,
		VIEW_AUTOSTANDBY,
		VIEW_AUDIOOUT,
		VIEW_AMP_CONTROL,
		VIEW_OTHERS,
		VIEW_ABOUT,
		VIEW_ABOUT_ABOUT,
		VIEW_ABOUT_LEAGAL,
		VIEW_DELETE_DEVICE,
		VIEW_BEEP_SOUND,
		VIEW_CD_PLAY_CONTROL,
		VIEW_ZONE_RENAME,
		VIEW_ZONE_CONTROLS,

		VIEW_NONE
	}

	/**
	 * An inner, non-static class, so its methods use the activity's pager, title bar and manager
	 * directly. Views reach it through a weak reference and call it to move between pages.
	 */
	public class ViewChanger {

	    private ViewChanger() {
	        LogUtil.d("ViewChanger created");
	    }
	    void close() {
	        LogUtil.d("ViewChanger close");

	    }

	    /**
	     * Casts the current page to SettingsFragment, so every page in the pager has to be one. It
	     * returns null when the pager is empty.
	     */
	    SetupViewBase getCurrentSetupView() {
	    	SettingsFragment fragment = (SettingsFragment)mHierarchyViewPager.getCurrentFragment();
	    	return fragment != null ? fragment.getBaseView() : null;
	    }

	    public SetupViews getCurrent() {
	    	SettingsFragment fragment = (SettingsFragment)mHierarchyViewPager.getCurrentFragment();
	    	return fragment != null ? fragment.getSetupViews() : null;
	    }

	    /**
	     * Adds the pane widths of the pages from 0 up to the current one, and returns true when
	     * they exceed the panes on screen. Example: max 2 with sizes [1,2] and current 1 gives 3 >
	     * 2, so it returns true.
	     */
	    public boolean enablePrevious(boolean isDecreaseViewSize) {
	    	int maxPainSize = SettingControl.getSettingScreenPain(getApplicationContext());
	    	int currentPosition = mHierarchyViewPager.getCurrentPosition();
	    	List<Integer> sizeList = mHierarchyViewPager.getFragmentData().getSizeList();
	    	int totalRightPainSize = 0;
	    	for(int i=0; i<=currentPosition; i++) {
	    		totalRightPainSize += sizeList.get(i);
	    	}
	    	if(totalRightPainSize > maxPainSize) {
	    		// With isDecreaseViewSize, the pages before the current one are summed again, and
	    		// false means they would leave room. Example: sizes [1,2] give 1 < 2, so false.
	    		// Sizes [1,1,2] at position 2 give 2, which is not less than 2, so true.
	    		if(isDecreaseViewSize) {
	    			totalRightPainSize = 0;
	    			for(int i=0; i<=(currentPosition-1); i++) {
	    				totalRightPainSize += sizeList.get(i);
	    			}
	    			if(totalRightPainSize < maxPainSize) return false;
	    		}
	    		return true;
	    	}
	    	return false;

	    }

	    public int getCurrentPosition() {
	        return mHierarchyViewPager.getCurrentPosition();
	    }
	    /**
	     * Returns true when the back press was handled here. It returns false when every page
	     * already fits on screen, and the caller then handles the exit.
	     */
	    public boolean showPreviousView() {
	    	boolean isWorking = mHierarchyViewPager.isWorking();
	    	if(!isWorking) {
		    	if(enablePrevious(false)) {
		    		if(isRebootNetworkForHideSources()) {
		    			showRebootNetworkDialog();
		    			return true;
		    		}
		    		// If the earlier pages still fill the screen, the last page is removed.
		    		// Otherwise the previous page's default child is shown in place of the current
		    		// page. Example: sizes [1,2] with max 2 rebuild position 1 from page 0.
		    		if(enablePrevious(true)) {
		    			mHierarchyViewPager.deleteLastFragment();
		    		}
		    		else {
		    			int targetPositon = mHierarchyViewPager.getCurrentPosition() - 1;
			    		Fragment fragment = getFragment(targetPositon);
			    		if(fragment instanceof SettingsFragment) {
			    			ChangeViewInfo info = ((SettingsFragment)fragment).getDefaultNextViewChangeInfo();
		    				if(info != null) {
		    					showNextView(targetPositon, info.getSetupViews(), info.getParam());
		    				}
		    				else {
		    					LogUtil.e("getDefaultNextViewChangeInfo shuld be return not null: "+fragment);
		    				}
			    		}
		    		}
		    		return true;
		    	}
		    	return false;
	    	}
    		// A transition is in progress: the back key is consumed
    		return true;
	    }

	    public Fragment getFragment(int position) {
	    	return mHierarchyViewPager.getFragment(position);
	    }

		public void returnToView(int position) {
			mHierarchyViewPager.deleteFragment(position);
	    }


	    /**
	     * Wraps the view and param in a ChangeViewInfo and hands it to
	     * showFirstView(ChangeViewInfo).
	     */
	    public void showFirstView(SetupViews view, Object param) {
	    	showFirstView(new ChangeViewInfo(view, param));
	    }

	    /**
	     * Clears the pager first, and passes -1 so the new page gets hierarchy 0. No transition
	     * animation is used.
	     */
	    public void showFirstView(ChangeViewInfo info) {
			mHierarchyViewPager.removeAllFragment();
	    	showView(-1, info, false);
	    }

	    /**
	     * These overloads fill in param as null and across as true unless the caller gives them.
	     */
	    void showNextView(int hierarchy, SetupViews view, boolean across) {
	    	showNextView(hierarchy, view, null, across);
	    }
	    void showNextView(int hierarchy, SetupViews view) {
	    	showNextView(hierarchy, view, null, true);
	    }
	    void showNextView(int hierarchy, SetupViews view, Object param) {
	    	showNextView(hierarchy, view, param, true);
	    }
	    void showNextView(int hierarchy, SetupViews view, Object param, boolean across) {
	    	showView(hierarchy, new ChangeViewInfo(view, param), across);
	    }

	    /**
	     * Builds and adds the page for info at hierarchy + 1. It first applies the hide-sources
	     * reboot guard and the phone setup-lock title rule. VIEW_NONE closes the activity through
	     * unInit.
	     */
	    private void showView(int hierarchy, ChangeViewInfo info, boolean across) {
	        SetupViews view = SetupViews.VIEW_NONE;

	        // The guard also blocks VIEW_NONE, so the activity cannot close while the reboot is
	        // pending.
	        if(isRebootNetworkForHideSources()) {
	   			showRebootNetworkDialog();
	   			return;
	   		}

	        Object param = null;
	        if (info != null) {
	        	view = info.mView;
	        	param = info.mParam;
	        }

	        LogUtil.d("view : " + view + " / param : " + param);

        	// isSetupLock queries the device every time it is called. On phones, a locked setup
        	// hides the title bar's menu button for every page shown.
        	if (isSetupLock() && !SettingControl.isTablet(getApplicationContext())) {
        		mSetupTitlebar.hideMenuButton();
            }

	        if(view == SetupViews.VIEW_NONE) {
	            unInit();
	            return;
	        }

	        // The default layout is s16_legal. VIEW_S16_LEGAL and VIEW_ABOUT_LEAGAL set no layout,
	        // so they rely on this value.
	        int menuId = R.layout.s16_legal;
	        // The number of panes the page takes up. Only VIEW_GRAPHIC_EQ uses 2, and
	        // enablePrevious and onClickTitle add these values up.
	        int viewSize = 1;
	        switch (view) {
	            case VIEW_S02_SETTINGS:
	                menuId = R.layout.s02_settings;
	                GAScreenName = "Settings";
					// On phones, the top-level pages hide the return button and enable the menu
					// button instead.
					if (!SettingControl.isTablet(getApplicationContext())) {
						mSetupTitlebar.hideReturnButton();
						mSetupTitlebar.setEnableMenuButton(1);
					}
	                break;
	            case VIEW_S03_APP_SETTINGS:
	                menuId = R.layout.s03_app_settings;
	                GAScreenName = "App Settings";
	                if (!SettingControl.isTablet(getApplicationContext())) {
	                	mSetupTitlebar.hideReturnButton();
	                	mSetupTitlebar.setEnableMenuButton(1);
	                }
	                break;
	            case VIEW_S04_DEVICE_SETUP_DETECTED:
	                menuId = R.layout.s04_device_setup_detected;
	                GAScreenName = "Device Setup Detected";
	                break;
	            case VIEW_S04_DEVICE_SETUP_MANUALADDED:
	                menuId = R.layout.s04_device_setup_maualadded;
	                GAScreenName = "ManualIP";
	                break;
	            case VIEW_S04_DEVICE_SETUP_DELETEONLY:
	            	menuId = R.layout.s04_device_setup_maualadelete;
	                GAScreenName = "Device Setup delete only";
	                break;
	            case VIEW_S05_BUTTON_SETUP:
	                menuId = R.layout.s05_button_setup;
	                GAScreenName = "Device/Shortcut";
	                break;
	            case VIEW_S07_DEVICE_LIST:
	                menuId = R.layout.s07_device_list;
	                GAScreenName = "DeviceList";
	                break;
	            case VIEW_INCOMPATIBLE_DEVICE_LIST:
	                menuId = R.layout.setup_incompatible_device_list;
	                GAScreenName = "IncompatibleDeviceList";
	                break;
	            case VIEW_S08_EDIT_DEVICE_NAME:
	                menuId = R.layout.s08_edit_device_name;
	                GAScreenName = "Device/Name";
	                break;
	            case VIEW_S09_ADD_DEVICES:
	                menuId = R.layout.s09_add_devices;
	                GAScreenName = "Add Devices";
	                break;
	            case VIEW_S12_DEMO_MODE:
	                menuId = R.layout.s12_demo_mode;
	                GAScreenName = "DemoMode";
	                break;
	            case VIEW_S13_BD_REMOTE_MODE:
	                menuId = R.layout.s13_bd_remote_mode;
	                GAScreenName = "Device/Blu-rayRemoteMode";
	                break;
	            case VIEW_S15_ABOUT_THIS_APPLICATION:
	                GAScreenName = "App/About";
	                menuId = R.layout.s15_about_this_application;
	                break;
	            case VIEW_S14_SLIDESHOW_INTERVAL_SETTINGS:
	                menuId = R.layout.s14_slideshow_interval_settings;
	                GAScreenName = "App/SlideshowInterval";
	                break;
	            case VIEW_S16_LEGAL:
	                GAScreenName = "Legal";
	                break;
	            case VIEW_S17_ZONE_SETTINGS:
	                menuId = R.layout.s17_zone_settings;
	                GAScreenName = "Device/Zone";
	                break;
	            case VIEW_S18_MAX_VOLUME_SETTINGS:
					// Requires a selected renderer. A model type of 3 or 6 selects the seek
					// layout, and any other model type selects the standard one.
					int brand = mDlnaManagerCommon.getRenderer().getModelType();
					if (brand == 3 || brand == 6) {
						menuId = R.layout.setup_maxvolume_seek;
					} else {
						menuId = R.layout.s18_max_volume_settings;
					}
	                GAScreenName = "Device/MaxVolume";
	                break;
	            case VIEW_S19_CAN_NOT_FIND_AVR:
	                menuId = R.layout.can_not_find_avr;
	                GAScreenName = "CanNotFindAVR";
	                break;
	            case VIEW_OTHERS:
	                menuId = R.layout.others_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_AUDIO:
	                menuId = R.layout.setup_audio;
	                GAScreenName = "None";
	                break;
	            case VIEW_DIALOG_LEVEL:
	                menuId = R.layout.dialog_level_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_SUBWOOFER_LEVEL:
	                menuId = R.layout.subwoofer_level_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_BASS_SYNC:
	                menuId = R.layout.bass_sync_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_SURROUND_PARAMETER:
	                menuId = R.layout.surround_parameter_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_CINEMA_EQ:
	                menuId = R.layout.cinemaeq_audio_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_LOUDNESS:
	                menuId = R.layout.loudness_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_DYNCOMP:
	                menuId = R.layout.dynamic_compression_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_IMAX:
	            	menuId = R.layout.imax_setup;
	            	GAScreenName = "None";
	            	break;
	            case VIEW_IMAX_AUDIO_SETTINGS:
	            	menuId = R.layout.imax_audio_settings;
	            	GAScreenName = "None";
	            	break;
	            case VIEW_IMAX_HIGHPASSFILTER:
	            	menuId = R.layout.high_pass_filter_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_IMAX_LOWPASSFILTER:
	            	menuId = R.layout.low_pass_filter_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_IMAX_SUBWOOFERMODE:
	            	menuId = R.layout.subwoofer_mode;
	                GAScreenName = "None";
	                break;
	            case VIEW_DIALOGCONTROL:
	                menuId = R.layout.dialog_control_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_LFE:
	                menuId = R.layout.lfe_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_CENTERIMAGE:
	                menuId = R.layout.center_image_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_CSPREAD:
	                menuId = R.layout.center_spread_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_SPEAKER_VIRTUALIZER:
	            	menuId = R.layout.speaker_virtualizer_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_DTSNEUX:
	            	menuId = R.layout.dts_neural_x_setup;
	                GAScreenName = "None";
	            	break;
	            case VIEW_PANORAMA:
	                menuId = R.layout.panorama_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_DIMENSION:
	                menuId = R.layout.dimension_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_CENTERWIDTH:
	                menuId = R.layout.center_width_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_AURO3DPRE:
	                menuId = R.layout.auro_matic_3d_preset_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_AURO3DSTR:
	                menuId = R.layout.auro_matic_3d_strength_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_AURO3DMODE:
	                menuId = R.layout.auro_3d_mode_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_DELAYTIME:
	                menuId = R.layout.delay_time_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_EFFECTLEV:
	                menuId = R.layout.effect_level_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_ROOMSIZE:
	                menuId = R.layout.room_size_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_SPSEL:
	                menuId = R.layout.speaker_select_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_SW:
	                menuId = R.layout.subwoofer_setup;
	                GAScreenName = "None";
	                break;
                case VIEW_RESTORER:
                    menuId = R.layout.restorer_audio_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_AUDIO_DELAY:
                	// The ver2 layout is used only when both commands report version 2. If
                	// SetAudioDelay is version 2 and GetAudioDelay is version 1, the older layout
                	// is used.
                	if( ElementCommandVer.getCommandsVer("SetAudioDelay") == 2 &&
                		ElementCommandVer.getCommandsVer("GetAudioDelay") == 2 ) {
                		menuId = R.layout.audiodelay_ver2_audio_setup;
                	} else {
                		menuId = R.layout.audiodelay_audio_setup;
                	}
                    GAScreenName = "None";
                    break;
                case VIEW_AUDYSSEY:
                    menuId = R.layout.audyssey_setup;
                    GAScreenName = "None";
                    break;
                case VIEW_MULTI_EQ:
                    menuId = R.layout.audyssey_mult_eq;
                    GAScreenName = "None";
                    break;
                case VIEW_DYNAMIC_EQ:
                    menuId = R.layout.audyssey_dynamic_eq;
                    GAScreenName = "None";
                    break;
                case VIEW_DYNAMIC_VOLUME:
                    menuId = R.layout.audyssey_dynamic_volume;
                    GAScreenName = "None";
                    break;
                case VIEW_GRAPHIC_EQ:
                    menuId = R.layout.graphic_eq_setup;
                    viewSize = 2;
                    GAScreenName = "None";
                    break;
                case VIEW_REFERENCE_LEVEL_OFFSET:
                    menuId = R.layout.audyssey_reference_level_offset;
                    GAScreenName = "None";
                    break;
                case VIEW_AUDYSSEY_LFC:
                    menuId = R.layout.audyssey_audyssey_lfc;
                    GAScreenName = "None";
                    break;
                case VIEW_CONTAINMENT_AMOUNT:
                    menuId = R.layout.audyssey_containment_amount;
                    GAScreenName = "None";
                    break;
	            case VIEW_VIDEO:
	                menuId = R.layout.setup_video;
	                GAScreenName = "None";
	                break;
	            case VIEW_HDMI_AUDIO_OUT:
	                menuId = R.layout.hdmi_setup_audio_out;
	                GAScreenName = "None";
	                break;
	            case VIEW_OUTPUT_SETTINGS:
	            	menuId = R.layout.output_settings_setup;
	            	GAScreenName = "None";
	            	break;
	            case VIEW_HDMI_VIDEO_OUT:
	                menuId = R.layout.hdmi_setup_video_out;
                    GAScreenName = "None";
	                break;
	            case VIEW_VIDEOMODE:
	                menuId = R.layout.video_mode_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_IPSCALER:
	                menuId = R.layout.ip_scaler_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_SHARPNESS:
	                menuId = R.layout.sharpness_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_RESOLUTION:
	                menuId = R.layout.resolution_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_RESOLUTION_ANALOG:
	                menuId = R.layout.resolution_analog_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_RESOLUTION_HDMI:
	                menuId = R.layout.resolution_hdmi_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_PROGMODE:
	                menuId = R.layout.progressive_mode_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_ASPECT:
	                menuId = R.layout.aspect_ratio_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_INPUTS:
	                menuId = R.layout.setup_inputs;
	                GAScreenName = "None";
	                break;
	            case VIEW_SOURCE_RENAME:
	                menuId = R.layout.setup_sourcerename_settings;
	                GAScreenName = "None";
	                break;
	            case VIEW_INPUT_SELECT:
	                menuId = R.layout.setup_inputs_inputselect;
	                GAScreenName = "None";
	                break;
	            case VIEW_HIDE_SOURCES:
	            	menuId = R.layout.setup_inputs_hide_sources;
	                GAScreenName = "None";
	                break;
	            case VIEW_SPEAKERS:
	                menuId = R.layout.setup_speakers;
	                GAScreenName = "None";
	                break;
	            case VIEW_FRONT_SPEAKERS:
	                menuId = R.layout.front_speakers_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_NETWORK:
	            	menuId = R.layout.setup_network;
	            	GAScreenName = "None";
	            	break;
	            case VIEW_NETWORK_INFO:
	            	menuId = R.layout.network_info_setup;
	            	GAScreenName = "None";
	            	break;
	            case VIEW_FRIENDLY_NAME:
	            	menuId = R.layout.friendly_name_setup;
	            	GAScreenName = "None";
	            	break;
	            case VIEW_AIRPLAY:
	                menuId = R.layout.setup_network_airplay;
	                GAScreenName = "None";
	                break;
	            case VIEW_GENERAL:
	                menuId = R.layout.setup_general;
	                GAScreenName = "None";
	                break;

	            case VIEW_ZONE2:
	                menuId = R.layout.setup_zone2_setting;
	                GAScreenName = "None";
	                break;
	            case VIEW_ZONE2_TONE_MOBILE:
	                menuId = R.layout.setup_zone2_setting_tone_mobile;
	                GAScreenName = "None";
	                break;
	            case VIEW_ZONE2_TONE_TABLET:
	                menuId = R.layout.setup_zone2_setting_tone_dialog;
	                GAScreenName = "None";
	                break;
	            case VIEW_ZONE2_CHLEVEL_MOBILE:
	                menuId = R.layout.setup_zone2_setting_chlevel_mobile;
	                GAScreenName = "None";
	                break;
	            case VIEW_ZONE2_CHLEVEL_TABLET:
	                menuId = R.layout.setup_zone2_setting_chlevel_dialog;
	                GAScreenName = "None";
	                break;
	            case VIEW_ZONE3:
	                menuId = R.layout.setup_zone3_setting;
	                GAScreenName = "None";
	                break;
	            case VIEW_ZONE3_TONE_MOBILE:
	                menuId = R.layout.setup_zone3_setting_tone_mobile;
	                GAScreenName = "None";
	                break;
	            case VIEW_ZONE3_TONE_TABLET:
	                menuId = R.layout.setup_zone3_setting_tone_dialog;
	                GAScreenName = "None";
	                break;
	            case VIEW_ZONE3_CHLEVEL_MOBILE:
	                menuId = R.layout.setup_zone3_setting_chlevel_mobile;
	                GAScreenName = "None";
	                break;
	            case VIEW_ZONE3_CHLEVEL_TABLET:
	                menuId = R.layout.setup_zone3_setting_chlevel_dialog;
	                GAScreenName = "None";
	                break;
	            case VIEW_ECO:
                    menuId = R.layout.eco_setup;
                    GAScreenName = "None";
                    break;
				case VIEW_QUICK_SELECT_RENAME:
	                menuId = R.layout.setup_quickselectrename_settings;
	                GAScreenName = "None";
	                break;
				case VIEW_DIMMER:
	                menuId = R.layout.dimmer_setup;
	                GAScreenName = "None";
	                break;
				case VIEW_BLUETOOTH_HEADPHONES:
					menuId = R.layout.bluetooth_headphone_setup;
					GAScreenName = "None";
	                break;
				case VIEW_BLUETOOTH_TRANSMITTER:
					menuId = R.layout.transmitter_setup;
					GAScreenName = "None";
	                break;
				case VIEW_BLUETOOTH_OUTPUTMODE:
					menuId = R.layout.output_mode_setup;
					GAScreenName = "None";
	                break;
				// The firmware and eco pages leave GAScreenName unchanged, so it keeps the name of
				// the page shown before.
				case VIEW_FIRMWARE_UPDATE:
	                menuId = R.layout.firmware_update_setup;
	                break;

				case VIEW_FIRMWARE_UPDATE_AUTO_UPDATE:
	                menuId = R.layout.firmware_update_auto_upd_setup;
	                break;

				case VIEW_FIRMWARE_UPDATE_ALLOW_UPDATE:
	                menuId = R.layout.firmware_update_allow_upd_setup;
	                break;
				case VIEW_SETUP_LOCK:
	                menuId = R.layout.setup_lock_setup;
	                GAScreenName = "None";
	                break;
	            case VIEW_ECO_MODE:
	                menuId = R.layout.eco_mode_selection;
	                break;
	            case VIEW_ECO_POWER_ON_DEFALUT:
	                menuId = R.layout.eco_power_on_default;
	                break;
	            case VIEW_ECO_DISPLAY:
	                menuId = R.layout.eco_on_screen_display;
	                break;
	            case VIEW_ECO_AUTO_STANDBY:
	                menuId = R.layout.eco_auto_standby;
	                break;
	            case VIEW_VOLUMELIMIT:
	            	menuId = R.layout.volumelimit_setup;
	            	GAScreenName = "None";
	            	break;
	            case VIEW_BEEP_SOUND:
	            	menuId = R.layout.setup_beep;
	                GAScreenName = "None";
	                break;
	            case VIEW_AUTOSTANDBY:
	            	// The app type chooses between two auto-standby layouts, with the non-eco
	            	// variant used by the AVR app.
	            	if (RemoteApp.isAVRApp()) {
		            	menuId = R.layout.auto_standby_non_eco_setup;
	            	} else {
		            	menuId = R.layout.autostandby_setup;
	            	}

	                GAScreenName = "None";

	                break;
		        case VIEW_AUDIOOUT:
		        	menuId = R.layout.audioout_setup;
		            GAScreenName = "None";
		            break;
		        case VIEW_AMP_CONTROL:
					menuId = R.layout.amp_control_settings;
		            GAScreenName = "None";
		            break;
				case VIEW_ABOUT:
	            	menuId = R.layout.setup_about;
		            GAScreenName = "None";
					if (!SettingControl.isTablet(getApplicationContext())) {
						mSetupTitlebar.hideReturnButton();
						mSetupTitlebar.setEnableMenuButton(1);
					}
					break;
				case VIEW_ABOUT_ABOUT:
		            GAScreenName = "None";
	                menuId = R.layout.s15_about_this_application;
	                break;
	            case VIEW_ABOUT_LEAGAL:
	            	GAScreenName = "None";
	                break;

	            case VIEW_DELETE_DEVICE:
	                menuId = R.layout.setup_delete_devices;
	                GAScreenName = "None";
	                break;
	            case VIEW_CD_PLAY_CONTROL:
					menuId = R.layout.cd_player_control_settings;
		            GAScreenName = "None";
		            break;
				case VIEW_ZONE_RENAME:
					menuId = R.layout.setup_zonerename_settings;
		            GAScreenName = "None";
		            break;
				case VIEW_ZONE_CONTROLS:
					menuId = R.layout.setup_zone_controls;
		            GAScreenName = "None";
		            break;

	            // Any SetupViews value without a case ends here and throws.
	            default:
	                throw new IllegalArgumentException();
	        }// end switch()

	        // The page learns its layout, hierarchy, width and view type from these argument keys,
	        // spelled as the fragment reads them.
	        SettingsFragment newFragment = new SettingsFragment();

	        Bundle bundle = new Bundle();
	        bundle.putInt("layout", menuId);
	        // A page built for the caller at level n sits at n + 1. Example: showNextView(0,
	        // VIEW_ECO) creates the page at hierarchy 1, and showFirstView's -1 creates the root
	        // at 0.
	        int myHierarchy = hierarchy + 1;
	        bundle.putInt("hierarchey", myHierarchy);
	        bundle.putInt("viewsize", viewSize);
	        bundle.putSerializable("setupviews", view);
	        newFragment.setArguments(bundle);
	        newFragment.setDlnaManagerCommon(mDlnaManagerCommon);
	        // Initialised with this ViewChanger and the param before its title and separator views
	        // are built.
	        newFragment.initialize(this, param);

	        View titleView = newFragment.createTitleView(Setup.this);
	        View separatorView = newFragment.createSeparator(Setup.this);

    		HierarchyViewPager.Procedure procedure = HierarchyViewPager.Procedure.NO_ANI;
    		// The transition is animated only when across is set. Root pages and the first-child
    		// pages opened by showSetup pass false.
    		if(across) procedure = HierarchyViewPager.Procedure.FIRST_ANI;
	        // Replaces whatever sits at myHierarchy with the new page.
	        mHierarchyViewPager.updateFragment(myHierarchy, newFragment, viewSize, titleView, separatorView, procedure);

	    }// end showView()

		/**
		 * These pass-throughs let views that hold only a ViewChanger reach the activity's own
		 * methods.
		 */
		public void showSetupAppDevice() {
			Setup.this.showSetupAppDevice();
		}

		public void showConfirmExitAppDialog() {
			Setup.this.showConfirmExitAppDialog();
		}

		public void quitApplication() {
			Setup.this.quitApplication();
		}

	}// end class ViewChanger


	/**
	 * Pairs a target view with the param passed to its initialize. showView reads the
	 * package-private fields directly.
	 */
	public static class ChangeViewInfo {
		SetupViews mView;
		Object     mParam;
		public ChangeViewInfo(SetupViews view, Object param) {
			mView = view;
			mParam = param;
		}
		public SetupViews getSetupViews() {
			return mView;
		}
		public Object getParam() {
			return mParam;
		}

	}

	/**
	 * Base for the views inside setup pages. Weak references to the manager and the ViewChanger
	 * keep a view from holding either alive. Subclasses supply the title and initialize(Object),
	 * and navigate with showNextView, showPreviousView and returnToView.
	 */
	public abstract static class SetupViewBase extends LinearLayoutEx {

		/**
		 * Time in milliseconds before the device-search indicator is removed automatically: 10000
		 * ms is 10 seconds.
		 */
		private static final long DISMISS_NOTIFICATION_TIME = 10000;

		protected Timer mDismissNotificationTimer;
		protected WeakReference<DlnaManagerCommon> mDlnaManagerCommon;
		protected WeakReference<ViewChanger> mViewChanger;
		protected View mTitleView;
		private int mHierarchy = 0;
		private SetupViews mSetupViews;
		private int mViewSize;
		private boolean mIsPaused = false;
		/**
		 * Read once at construction. The setting lookup is skipped in the layout editor's preview,
		 * where isInEditMode is true.
		 */
		private boolean mIsScreen2Pain = false;
		private boolean mIsInitialized = false;
		private Map<CheckedTextView, RendererInfo> mRendererMap;

	    public SetupViewBase(Context context) {
	        super(context);
	        if(!isInEditMode()) {
		        mIsScreen2Pain = SettingControl.isSettingScreen2Pain(context);
	        }
	    }

	    public SetupViewBase(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        if(!isInEditMode()) {
		        mIsScreen2Pain = SettingControl.isSettingScreen2Pain(context);
	        }
	    }

	    public void setHierarchy(int hierarchy) {
	    	mHierarchy = hierarchy;
	    }
	    public int getHierarchy() {
	    	return mHierarchy;
	    }
	    public void setSetupView(SetupViews views) {
	    	mSetupViews = views;
	    }
	    public SetupViews getSetupView() {
	    	return mSetupViews;
	    }
	    public void setViewSize(int viewSize) {
	    	mViewSize = viewSize;
	    }
	    public int getViewSize() {
	    	return mViewSize;
	    }

	    /**
	     * Returns the page one level above this one, or null if the ViewChanger is gone or that
	     * page is not a SettingsFragment.
	     */
	    public SettingsFragment getPrevSettingsFragment() {
	    	ViewChanger changer = mViewChanger.get();
	    	if(changer != null) {
	    		Fragment fragment = changer.getFragment(getHierarchy()-1);
	    		if(fragment instanceof SettingsFragment) {
	    			return (SettingsFragment)fragment;
	    		}
	    	}
	    	return null;
	    }

	    public SetupViews getNextSetupViews() {
	    	ViewChanger changer = mViewChanger.get();
	    	if(changer != null) {
	    		Fragment fragment = changer.getFragment(getHierarchy()+1);
	    		if(fragment instanceof SettingsFragment) {
	    			return ((SettingsFragment)fragment).getSetupViews();
	    		}
	    	}
	    	return null;
	    }

	    /**
	     * Returns 1 when there is no next page, so width sums assume a single pane.
	     */
	    public int getNextViewSize() {
	    	ViewChanger changer = mViewChanger.get();
	    	if(changer != null) {
	    		Fragment fragment = changer.getFragment(getHierarchy()+1);
	    		if(fragment instanceof SettingsFragment) {
	    			return ((SettingsFragment)fragment).getViewSize();
	    		}
	    	}
	    	return 1;
	    }

	    /**
	     * A refresh clears the paused flag, which allows navigation again after onPaused.
	     */
	    @Override
	    public void refresh(DlnaManagerCommon manager) {
	    	super.refresh(manager);
	        mIsPaused = false;
	    }

		/**
		 * While paused, returnToView, showNextView and showPreviousView do nothing, and the
		 * progress dialog is closed.
		 */
		@Override
		public void onPaused() {
			super.onPaused();
			dismissProgress();
	        mIsPaused = true;
		}
	    public void setDlnaManagerCommon(DlnaManagerCommon dlnaManagerCommon) {
	        mDlnaManagerCommon = new WeakReference<DlnaManagerCommon>(dlnaManagerCommon);
	    }

	    /**
	     * The ViewChanger reference is set before the subclass's initialize runs, so navigation
	     * works from inside it. mIsInitialized becomes true only afterwards.
	     */
	    public void initialize(ViewChanger viewChanger, Object param) {
	        mIsPaused = false;
	        mViewChanger = new WeakReference<ViewChanger>(viewChanger);
	        initialize(param);
	        mIsInitialized = true;
	    }
	    public abstract int getTitle();
	    public abstract CharSequence getTitleVariable();
	    public abstract void initialize(Object param);

	    public void setTitleView(View titleView) {
	    	mTitleView = titleView;
	    	updateTitle();
	    }
	    /**
	     * Only a TextView title is updated. A title resource of 0 means the text comes from
	     * getTitleVariable instead.
	     */
	    public void updateTitle() {
	    	if(mTitleView instanceof TextView) {
	    		TextView titleView = (TextView)mTitleView;
	    		int title = getTitle();
	    		if(title == 0) {
	    			titleView.setText(getTitleVariable());
	    		} else {
	    			titleView.setText(title);
	    		}
	    		titleView.invalidate();
	    	}
	    }
	    /**
	     * Returning VIEW_NONE makes showView close the activity, so pages opened beside a root in
	     * multi-pane mode depend on an override.
	     */
	    public SetupViews getFirstSetupViews() {
		    return SetupViews.VIEW_NONE;
	    }

	    public void showRightPainFirstTime(SetupViews firstView) {
	    	;
	    }
	    /**
	     * In multi-pane mode it rebuilds the default child when this page plus the next one would
	     * overflow the panes; otherwise it returns to this page's level. Example: max 2, this 1,
	     * next 2 gives 3 > 2, so the child is rebuilt; next 1 gives returnToView.
	     */
	    public void onClickTitle() {
	    	hideIME();
	    	int nextViewSize = getNextViewSize();
	    	int maxPainSize = SettingControl.getSettingScreenPain(getContext());
	    	if(maxPainSize > 1 && getViewSize() != maxPainSize && maxPainSize < getViewSize()+nextViewSize) {
				ChangeViewInfo info = getDefaultNextViewChangeInfo();
				if(info != null) {
					showNextView(info.getSetupViews(), info.getParam());
				}
				else {
					LogUtil.e("need override getDefaultNextViewChangeInfo :"+this);
				}
	    	}
	    	else {
	    		returnToView(getHierarchy());
	    	}
	    }

	    /**
	     * When there is nothing earlier to show, a selected renderer is reloaded with VIEW_NONE as
	     * the next page. If the task then reaches showNextView, the activity closes with a result.
	     * Without a renderer, the exit dialog is shown. It returns true in every case.
	     */
	    public boolean onKeyBack() {
	        if(!showPreviousView()) {
	        	RendererInfo renderer = this.getRendererInfo();
	        	if(hasConnectedRendererInfo(renderer)) {
	        		mRendererDetailTask = new RendererDetailTask(false, SetupViews.VIEW_NONE, null);
	        		mRendererDetailTask.execute(renderer);
	        	}
	        	else {
	        		showConfirmExitAppDialog();
	        	}
	        }
	        return true;
	    }
	    public ChangeViewInfo getDefaultNextViewChangeInfo() {
	    	return null;
	    }

	    /**
	     * True whenever a renderer object is present. Its connection state is not checked.
	     */
	    private boolean hasConnectedRendererInfo(final RendererInfo renderer) {
	    	boolean hasConnectedRenderInfo = false;
	    	if(renderer != null) {
	    		hasConnectedRenderInfo = true;
	    		LogUtil.d("Renderer UDN: "+renderer.getUdn());
	    	}
	    	return hasConnectedRenderInfo;
	    }

	    protected boolean isPaused() {
	        return mIsPaused;
	    }

	    protected boolean isScreen2Pain() {
	    	return mIsScreen2Pain;
	    }

	    protected boolean isInitialized() {
	    	return mIsInitialized;
	    }

	    // Hide the IME about change of the screen.
	    protected void hideIME() {
	    	InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
	                Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(getWindowToken(), 0);
	    }
	    /**
	     * The manager getters below return null, or -1 from reloadRendererDetail, once the manager
	     * has been released from its weak reference.
	     */
	    protected void setSsdpListener(CommonSsdpListener ssdpListener) {
	    	DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
	        if (dlnaManagerCommon != null) {
	            dlnaManagerCommon.setCommonSsdpListener(ssdpListener);
	        }
	    }
	    protected RendererInfo getRendererInfo() {
	    	DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
	        if (dlnaManagerCommon != null) {
	            return dlnaManagerCommon.getRenderer();
	        } else {
	            return null;
	        }
	    }
	    protected RendererInfo getRendererByIp(String ip) {
	    	DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
	        if (dlnaManagerCommon != null) {
	            return dlnaManagerCommon.getRendererByIp(ip);
	        } else {
	            return null;
	        }
	    }
	    protected RendererInfo getRendereDetail(String uuid) {
	    	DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
	        if (dlnaManagerCommon != null) {
	            return dlnaManagerCommon.getRendererDetail(uuid);
	        } else {
	            return null;
	        }
	    }
	    protected int reloadRendererDetail(String uuid) {
	    	DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
	        if (dlnaManagerCommon != null) {
	            return dlnaManagerCommon.reloadRendererDetail(uuid);
	        } else {
	            return -1;
	        }
	    }

	    /**
	     * Selects the renderer. The shared MAC is taken from the manager's renderer after the set,
	     * or from the argument when the manager is gone. The renderer's model fields are then
	     * pushed to FirebaseAnalyticsModel and a time track starts. rendererInfo must not be null,
	     * because it is dereferenced below.
	     */
	    protected void setRendererInfo(RendererInfo rendererInfo) {
	    	DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
	        if (dlnaManagerCommon != null) {
	            dlnaManagerCommon.setRenderer(rendererInfo);
	        }

			if (dlnaManagerCommon != null) {
				RendererInfo renderer = dlnaManagerCommon.getRenderer();
				if (renderer != null) {
					mMacAddress = renderer.getMacAddress();
				}
			} else {
				mMacAddress = rendererInfo.getMacAddress();
			}

		String modelName = rendererInfo.getModelName();
        int inducing = rendererInfo.getInducing();
        int zone     = rendererInfo.getControlZone();
        int category = rendererInfo.getProductCategory();
        int sub      = rendererInfo.getProductSubCategory();
        String name = rendererInfo.getFriendlyName();

        int listSize = getRendererInfos().length;

        FirebaseAnalyticsModel.setGAmodelName(modelName);
        FirebaseAnalyticsModel.setGARegion(inducing);
        FirebaseAnalyticsModel.setGAZone(zone);
        FirebaseAnalyticsModel.setGAMacAddress(mMacAddress);
        FirebaseAnalyticsModel.setGAProductCategory(category);
        FirebaseAnalyticsModel.setGAProductSubCategory(sub);
                FirebaseAnalyticsModel.startTimeTrack();
	    }

	    /**
	     * Returns an empty array rather than null, so callers can read the length directly.
	     */
	    protected RendererInfo[] getRendererInfos() {
	    	DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
	        RendererInfo[] rendererInfos = null;
	        if (dlnaManagerCommon != null) {
	            rendererInfos = dlnaManagerCommon.getRendererList();
	        }

	        if (rendererInfos == null) {
	            rendererInfos = new RendererInfo[]{};
	        }
	        return rendererInfos;
	    }

	    protected void reloadRendererInfos() {
	    	DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
	        if (dlnaManagerCommon != null) {
	            dlnaManagerCommon.reloadRendererList();
	        }
	    }

	    protected void searchDevice() {
	    	DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
	        if (dlnaManagerCommon != null) {
	            dlnaManagerCommon.searchDevice();
	        }
	    }

		/**
		 * Requires the manager to still be referenced, because the weak reference is read without
		 * a null check.
		 */
		protected HomeControl getHomeControl(HomeListener homeListener) {
			return mDlnaManagerCommon.get().createHomeControl(homeListener);
		}

	    /**
	     * A progress dialog owned by this view. showProgress closes one that is still showing
	     * before it opens a new one.
	     */
	    private Dialog mDialog;
	    protected  void showProgress() {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog = null;
			}
			mDialog = new TransparentProgressDialog(getContext());
			mDialog.setCancelable(true);
			mDialog.show();
	    }
	    protected  void dismissProgress() {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
	    }

	    /**
	     * The timer is started first, so the indicator removes itself after
	     * DISMISS_NOTIFICATION_TIME if nothing removes it sooner.
	     */
	    protected void showStatusBarIndicator() {
	    	LogUtil.IN();
	    	createStatusBarIndicatorTimer();
	    	new NotificationStatusBar(getContext()).showDeviceSearchIndicator();
	    }

	    protected void dismissStatusBarIndicator() {
	    	LogUtil.IN();
	    	new NotificationStatusBar(getContext()).dismissDeviceSearchIndicator();
	    	mDismissNotificationTimer.cancel();
	    	mDismissNotificationTimer = null;
	    }

	    // Dismisses the search indicator automatically after DISMISS_NOTIFICATION_TIME
	    protected void createStatusBarIndicatorTimer() {
	    	// At most one timer is pending at a time. A second call during the 10-second window
	    	// neither restarts nor extends it. The TimerTask runs on the Timer's own background
	    	// thread.
	    	if (mDismissNotificationTimer != null) {
	    		return;
	    	}
	    	mDismissNotificationTimer = new Timer();
	    	mDismissNotificationTimer.schedule(new TimerTask() {
	    		@Override
	    		public void run() {
	    			dismissStatusBarIndicator();
	    		}
	    	}, DISMISS_NOTIFICATION_TIME);
	    }

	    /**
	     * Navigation here goes through the weak ViewChanger and is skipped while paused or after
	     * the changer is gone. showPreviousView then reports false.
	     */
	    public void returnToView(int position) {
	    	if (!mIsPaused) {
	    		ViewChanger changer = mViewChanger.get();
	    		if (changer != null) {
	    			changer.returnToView(position);
	    		}
	    	}
	    }

	    public void showNextView(SetupViews view) {
	    	showNextView(view, null);
	    }

	    public void showNextView(SetupViews view, Object param) {
	    	if (!mIsPaused) {
	    		ViewChanger changer = mViewChanger.get();
	    		if (changer != null) {
	    			changer.showNextView(getHierarchy(), view, param);
	    		}
	    	}
	    }

	    public boolean showPreviousView() {
	    	if (!mIsPaused) {
	    		ViewChanger changer = mViewChanger.get();
	    		if (changer != null) {
	    			return changer.showPreviousView();
	    		}
	    	}
	    	return false;
	    }

	    /**
	     * Requires the ViewChanger to still be referenced, because it is used without a null
	     * check.
	     */
	    protected void showSetupAppDevice() {
	    	LogUtil.IN();
	    	mViewChanger.get().showSetupAppDevice();
	    }

	    protected void showConfirmExitAppDialog() {
	    	mViewChanger.get().showConfirmExitAppDialog();
	    }

	    /**
	     * Requesting VIEW_NONE one level below this page leads showView to unInit, which closes
	     * the activity when bound.
	     */
	    protected void quitApplication() {
	    	ViewChanger changer = mViewChanger.get();
	    	if (changer != null) {
	    		changer.showNextView(getHierarchy(), SetupViews.VIEW_NONE);
	    	}
	    }

	    private RendererDetailTask mRendererDetailTask = null;
	    /**
	     * Loads a renderer's details in the background behind a progress dialog, then selects it
	     * on the main thread. After that it either opens mNext or runs mRannable.
	     */
	    public class RendererDetailTask extends AsyncTask<RendererInfo, Void, RendererInfo> {

	        private static final boolean DEBUG_ALL_COMPATIBLE = false;

	        /**
	         * mSelectNewRenderer resets the zone to 1 for a newly chosen renderer. mNext is the
	         * page opened afterwards, and mRannable runs instead when that page is not opened.
	         */
	        boolean mSelectNewRenderer;
	        SetupViews mNext;
			Runnable mRannable;

	        public RendererDetailTask(boolean selectNewRenderer, SetupViews view, Runnable runnable) {
	        	mSelectNewRenderer = selectNewRenderer;
	        	mNext = view;
	        	mRannable = runnable;
	        }


	        @Override
	        protected void onPreExecute() {
	        	showProgress();
	        }

	        @Override
	        protected RendererInfo doInBackground(RendererInfo... renderers) {
	        	RendererInfo rendererInfo = renderers[0];
	        	if(rendererInfo == null) return null;
	        	if (rendererInfo.hasDatail()) {
	        		if (!rendererInfo.getReloadDeviceInfo(getContext())) {
	        			return rendererInfo;
	        		}
	        		int ret = reloadRendererDetail(rendererInfo.getUdn());
	        		if (ret == 0) {
	        			return rendererInfo;
	        		} else if (ret < 0) {
	        			return rendererInfo;
	        		}
	        	}
	        	RendererInfo getRendererDetail = getRendereDetail(rendererInfo.getUdn());
	        	if (getRendererDetail == null) { return rendererInfo; }
	        	rendererInfo = getRendererDetail;
	        	return rendererInfo;
	        }

	        @Override
	        protected void onPostExecute(RendererInfo rendererInfo) {
	        	dismissProgress();
	        	if (rendererInfo == null) {
	        		return;
	        	}

				int apiVersion = rendererInfo.getApiVersion();
				LogUtil.d("apiVersion = " + apiVersion);
				// With API version 250, the firmware update guide is shown and the runnable runs,
				// but the renderer is not selected.
				if (apiVersion == 250) {
					(new OpenAppLauncherRemoteApp(getContext())).guideFirmwareUpdateHiFi(rendererInfo);

					if (mRannable != null) {
						mRannable.run();
					}

					return;
				}

	        	setRendererInfo(rendererInfo);

	            SettingControl.getInstance().addRenderer(rendererInfo);

	            HomeStatusHolder.init();

	            if (mSelectNewRenderer) {
	            	// A newly chosen renderer starts on zone 1, and HomeStatusHolder is flagged so
	            	// the change can be picked up elsewhere.
	            	rendererInfo.setControlZone(1);
	                HomeStatusHolder.setIsChangeRenderer(true);
	            }

			    int brandCode = rendererInfo.getBrandCode();
	    		if ((brandCode == 0)
				|| (brandCode == 1)
				) {
	    			showNextView(mNext);
	    		}
	    		else {
					if (mRannable != null) { mRannable.run(); }
	    		}
	        }// end onPostExecute();

	        /**
	         * A cancelled task still closes the progress dialog opened in onPreExecute.
	         */
	        @Override
	       	protected void onCancelled() {
	        	dismissProgress();
	       	}

	    }//end RendererDetailTask

				/**
				 * Sets the guard flag and clears it again 125 ms later through a Handler, so
				 * callers can test isGuardFlag during that window. It must run on a thread with a
				 * Looper.
				 */
				protected void startGuard() {
					LogUtil.IN();

					new Handler().postDelayed(delayFunc, 125);
					setGuardFlag(true);
				}

				public boolean isGuardFlag() {
					return GAURD_FLAG;
				}

				public void setGuardFlag(boolean isOn) {
					GAURD_FLAG = isOn;
				}

				protected void stopGaurd() {
					LogUtil.IN();
					setGuardFlag(false);
				}

				final protected Runnable delayFunc = new Runnable() {
					public void run() {
						stopGaurd();
					}
				};

			/**
			 * Kept per view. Only startGuard and stopGaurd change it.
			 */
			private boolean GAURD_FLAG = false;

	}// end SetupViewBase

    /**
     * Drives each screen build. onPreExecute opens a progress dialog, doInBackground picks a
     * renderer when bound and none is set, and onPostExecute shows the requested section if still
     * bound. A cancelled task only closes the dialog.
     */
    private class SetupScreenCreateTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        	// A dialog left from an earlier run is closed before a new one is created, so only one
        	// is showing at a time.
        	if (mDialog != null && mDialog.isShowing()) {
        		mDialog.dismiss();
        		mDialog = null;
        	}
        	mDialog = new TransparentProgressDialog(Setup.this);
        	mDialog.setCancelable(true);
        	mDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reads the volatile mIsBound on the worker thread. When onPause unbinds first, no
            // renderer is chosen.
            if (mIsBound && mDlnaManagerCommon.getRenderer() == null) {
                setRenderer();
            }
            return null;
        }// end doInBackground()

        @Override
        protected void onPostExecute(Void result) {
        	if (mIsBound) {
	        	// Checked again because onPause may have unbound while the background step ran.
	        	// force = true rebuilds the same section after each bind.
	        	showSetup(mRequestSetupType, mRequestSetupOption, true);
        	}
        	if (mDialog.isShowing()) {
        		mDialog.dismiss();
        	}
        }//end onPostExecute()

        @Override
        protected void onCancelled() {
        	if (mDialog.isShowing()) {
        		mDialog.dismiss();
        	}
        }

    }// end class SetupScreenCreateTask

    @Override
    public void onPreViewRearrange(SaveStates saveStates) {
    	super.onPreViewRearrange(saveStates);
    }

	/**
	 * Requests VIEW_NONE at the root, which goes through the reboot guard and then unInit. When
	 * unbound, unInit returns without finishing.
	 */
	@Override
	protected void quitApplication() {
		mViewChanger.showNextView(0, SetupViews.VIEW_NONE);
	}

    @Override
    public void onPostViewRearrange(SaveStates saveStates) {
    	super.onPostViewRearrange(saveStates);
    }

    @Override
    public void doChangeOrientataion() {
    	long startTime = System.currentTimeMillis();
    	super.doChangeOrientataion();
		LogUtil.d("doChangeOrientataion");
    }

	/**
	 * Ignores -1 and closes the menu. Setup ids are diverted to the setup-lock page while the lock
	 * is on. An unknown id closes the activity, and a known id becomes the requested section,
	 * shown with force. Example: id 2 shows VIDEO, and id 0 gives valueOf null, which closes.
	 */
	@Override
	public void onMenuSelected(int id) {

		LogUtil.d("selected id = " + id);
		if (id == -1) {
			return;
		}

		closeLeftMenu();

		// Setup Lock is enabled
		if (LeftSideMenuView.sSetupMenuIdList.contains(id) && isSetupLock()) {
			Bundle option = new Bundle();
            option.putSerializable(Setup.EXTRA_REQ_OPTION_VIEW, SetupViews.VIEW_SETUP_LOCK);
            showSetup(SetupType.GENERAL, option, true);
			return;
		}

		SetupType setupType = SetupType.valueOf(id);
		if (setupType == null) {
			mViewChanger.showNextView(0, SetupViews.VIEW_NONE);
		} else {
			mRequestSetupType = setupType;
			mRequestSetupOption = null;
			showSetup(setupType, null, true);
		}
	}

	public void closeSetup() {
		LogUtil.IN();
		mViewChanger.showNextView(0, SetupViews.VIEW_NONE);
	}

	/**
	 * Both setup-lock callbacks only log. isSetupLock queries the state directly each time.
	 */
	private SetupLockListener mOnSetupLockListener = new SetupLockListener() {

		@Override
		public void onNotify(SetupLockStatus status) {
			LogUtil.IN();

		}

		@Override
		public void onNotifyStatusObtained(SetupLockStatus status) {
			LogUtil.IN();

		}
	};

	/**
	 * Creates the control only when a renderer is selected and its capabilities report setup-lock
	 * control and GetSetupLock support. An existing control is kept, and onUnbindService releases
	 * it.
	 */
	private void createSetupLockControl(DlnaManagerCommon dlnaManagerCommon) {
		if (dlnaManagerCommon == null) {
    		return;
    	}
        RendererInfo renderer = dlnaManagerCommon.getRenderer();
        if (renderer == null) {
        	return;
        }
        SetupLock setuplock =  renderer.getDeviceCapabilitySetupSetupLock();
        if(setuplock == null || setuplock.isControl() == false) {
        	return;
        }
        if(setuplock.isAvailableGetSetupLock() == false) {
        	return;
        }

        if (mSetupLockControl == null) {
        	mSetupLockControl = dlnaManagerCommon.createSetupLockControl(mOnSetupLockListener, false);
        }

	}

	/**
	 * Queries only the "lock" element on each call, so every showView on a bound device asks the
	 * control. It returns false when no control exists.
	 */
	private boolean isSetupLock() {
		if (mSetupLockControl == null) {
    		return false;
    	}
		boolean isLock = false;
		List<String> elementList = Collections.singletonList("lock");

		SetupLockStatus status = mSetupLockControl.getSetupLock(true, elementList);

		if (SetupLockStatus.isSetupLock(status)) {
			isLock = true;
		}
		return isLock;
	}

	public RendererInfo getCurrentRendererInfo(RendererInfo originalRenderer) {
		return originalRenderer;
	}

	/**
	 * Registered in onResume and removed in onPause, so a Wi-Fi loss is handled here only while
	 * the activity is in the foreground.
	 */
	NetworkConnectionReceiver.NetworkConnectionChange mOnNetworkConnectionChange = new NetworkConnectionReceiver.NetworkConnectionChange() {
		@Override
        public void onDisconnected() {
			networkDisconnected();
		}
	};

	/**
	 * The home callbacks from here to the end of the class are implemented empty, because this
	 * screen does not react to them.
	 */
	@Override
	public void onCommandFinished(int retCode) { }

	@Override
	public void onDigitalOutChanged(boolean isHdmi) { }

	@Override
	public void onZoneStatusObtained(int zone, ZoneStatus zoneStatus) { }

	@Override
	public void onVolumeChanged(int zone, float volume) { }

	@Override
	public void onMuteChanged(int zone, boolean isMute) { }

	@Override
	public void onInputFunctionSelected(int function, String friendlyName) { }

	@Override
	public void onSurroundChanged(String status) { }

	@Override
	public void onSoundModeListChanged(String list) { }

	@Override
	public void onRestorerModeChanged(int type) { }

	@Override
	public void onMdaxChanged(int type) { }

	@Override
	public void onSleepTimerChanged(int status) { }
}
