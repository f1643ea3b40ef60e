/*
 * Base activity for the app's screens. It fixes the screen orientation unless settings allow
 * rotation, and it saves the Wi-Fi SSID on each pause. It runs a background renderer-detail reload
 * that shows a progress dialog and posts one of three callbacks depending on the result. It wires
 * a left drawer menu whose open state is mirrored on the navigation-bar menu button and the zone
 * icon. It also routes hardware volume keys to the volume control shown on the home screen.
 */
package com.zendanor.remoteapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.menu.fragment.LeftMenuFragment;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.AppPreferences;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.CommonMenuButton;
import com.zendanor.remoteapp.views.EventRelayListener;
import com.zendanor.remoteapp.views.HomeScreen;
import com.zendanor.remoteapp.views.ZoneSelectIcon;

public class ActivityBase extends FragmentActivity {

	/**
	 * At most one reload task is tracked. Starting a new one cancels the previous task, and the
	 * field is cleared when a task finishes or is cancelled.
	 */
	private CheckDMRDetailReloadTask mCheckDMRDetailReloadTask;
	private Dialog mProgressDialog;
	/**
	 * Bound to the thread that creates the activity; the reload task posts its chosen callback
	 * here.
	 */
	private Handler mHandler = new Handler();

	protected LeftMenuFragment mLeftMenuFragment;

	protected DrawerLayout mMenuLeftSide;
	protected View mLeftSideView;
	private CommonMenuButton mMenuButton;
	private ZoneSelectIcon mZoneSelectIcon = null;

	/**
	 * Passed to the volume-key handlers. It is false while the drawer is sliding or open and true
	 * again once the drawer closes.
	 */
	private boolean	mShowVolumeBalloon = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    if(!isEnableChangeScreenOrientation()){
	        this.setRequestedOrientation(SettingControl.getFixedScreenOrientation(this));
	    }
	}

    @Override
    protected void onPause() {
    	super.onPause();

		// Runs on every pause. When getConnectionInfo returns null, the previously stored SSID is
		// kept.
		WifiInfo info = ((WifiManager) this.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		if (info != null) {
    		AppPreferences.setLastSSID(getApplicationContext(), info.getSSID());
    	}
    }

	protected void showProgressDialog() {
		// Any dialog already showing is dismissed first, so repeated calls never leave an orphaned
		// dialog on screen.
		dismissProgressDialog();

		mProgressDialog = new TransparentProgressDialog(this);
		mProgressDialog.show();
	}

	protected void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

    protected boolean isEnableChangeScreenOrientation(){
    	return SettingControl.isEnableChangeScreenOrientation(this);
    }

	/**
	 * Reloads a renderer's details off the UI thread. It maps the result to a callback: 1 runs the
	 * change callback, 0 the same callback, -1 or -2 the error callback, and any other value runs
	 * nothing.
	 */
	class CheckDMRDetailReloadTask extends AsyncTask<Void, Void, Integer> {
		 DlnaManagerCommon mManager;
		 RendererInfo mRenderer;
		 Runnable mChangeRunnable;
		 Runnable mSameRunnable;
		 Runnable mErrorRunnable;

		CheckDMRDetailReloadTask(DlnaManagerCommon manager, RendererInfo renderer, Runnable changeRunnable,
				Runnable sameRunnable, Runnable errorRunnable) {
			mManager = manager;
			mRenderer = renderer;
			mChangeRunnable = changeRunnable;
			mSameRunnable = sameRunnable;
			mErrorRunnable = errorRunnable;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected Integer doInBackground(Void... arg0) {

			// Stays -1 when the renderer or manager is null, which selects the error callback.
			int ret = -1;
			if (mRenderer != null && mManager != null) {
				String udn = mRenderer.getUdn();

				// If the renderer needs no reload, the result is 0, the same as an unchanged
				// reload.
				if (mRenderer.getReloadDeviceInfo(getApplicationContext())) {
					ret = mManager.reloadRendererDetail(udn);
					LogUtil.d("reloadRendererDetail ret : " + ret);
				} else {
					ret = 0;
				}
			}

			return ret;
		}

		@Override
		protected void onPostExecute(Integer ret) {

			// The dialog is dismissed before the cancel check, so it closes even when no callback
			// runs.
			dismissProgressDialog();

			if (isCancelled()) {
				LogUtil.d("cancelled");
				return;
			}

			Runnable nextProcess = null;

			// For example, a reload returning 1 selects the change callback, and a missing
			// renderer (-1) selects the error callback.
			switch (ret) {
				case -1:
				case -2:
					nextProcess = mErrorRunnable;
					break;
				case 0:
					nextProcess = mSameRunnable;
					break;
				case 1:
					nextProcess = mChangeRunnable;
					break;
			}

			if (isCancelled()) {
				LogUtil.d("cancelled");
				return;
			}
			
			if (nextProcess != null) {
				// Posting runs the callback after onPostExecute has finished, instead of inside
				// it.
				mHandler.post(nextProcess);
			}

			super.onPostExecute(ret);

			// Reached only on normal completion. On cancellation, cancelCheckDMRDetailReloadTask
			// clears the field instead.
			mCheckDMRDetailReloadTask = null;
		}

		@Override
		protected void onCancelled() {
			LogUtil.d("onCancelled");
			dismissProgressDialog();

			super.onCancelled();
		}

	}

	public void executeCheckDMRDetailReloadTask(DlnaManagerCommon manager, RendererInfo renderer,
			Runnable changeRunnable, Runnable sameRunnable, Runnable errorRunnable) {
		LogUtil.IN();

		// A task still running is cancelled first, so its callbacks cannot fire after the new
		// request.
		cancelCheckDMRDetailReloadTask();

		mCheckDMRDetailReloadTask = new CheckDMRDetailReloadTask(
				manager, renderer, changeRunnable, sameRunnable, errorRunnable);
		// The thread pool executor lets this task run without waiting behind other AsyncTasks on
		// the default serial executor.
		mCheckDMRDetailReloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Returns true only when a task was tracked. cancel(true) may interrupt the background work,
	 * and AsyncTask then calls onCancelled instead of onPostExecute, which dismisses the dialog.
	 */
	public boolean cancelCheckDMRDetailReloadTask() {
		LogUtil.IN();

		boolean ret = false;

		if (mCheckDMRDetailReloadTask != null) {
			mCheckDMRDetailReloadTask.cancel(true);
			mCheckDMRDetailReloadTask = null;
			ret = true;
		}

		return ret;
	}

	/**
	 * The layout holding drawer_layout, left_drawer and zone_select must already be set, because
	 * the views are looked up here.
	 */
	protected void setLeftMenu() {
		mMenuLeftSide = (DrawerLayout) findViewById(R.id.drawer_layout);
		mLeftSideView = findViewById(R.id.left_drawer);

		mZoneSelectIcon = (ZoneSelectIcon) findViewById(R.id.zone_select);

		// The drawer callbacks keep the menu button, the zone icon and the volume-balloon flag in
		// step with the drawer's state.
		final ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
				this,
				mMenuLeftSide,
				R.drawable.navbar_icon_menu,
				R.string.wd_menu,
				R.string.wd_menu) {
			@Override
			public void onDrawerClosed(View view) {
				// close

				// ナビゲーションバー上のメニューボタンを有効にする
				if (mMenuButton != null) {
					mMenuButton.setPressed(false);
					mMenuButton.setSelected(false);
				}

				// ナビゲーションバー上のゾーン切り替えボタンを有効にする
				if (mZoneSelectIcon != null) {
					mZoneSelectIcon.setEnabled(true);
				}

				mShowVolumeBalloon = true;
			}

			@Override
			public void onDrawerOpened(View view) {
				// open

				// ナビゲーションバー上のメニューボタンを押下状態にする
				if (mMenuButton != null) {
					mMenuButton.setPressed(false);
					mMenuButton.setSelected(true);
				}

				// ナビゲーションバー上のゾーン切り替えボタンを無効にする
				if (mZoneSelectIcon != null) {
					mZoneSelectIcon.setEnabled(false);
				}

				mShowVolumeBalloon = false;
			}

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            	super.onDrawerSlide(drawerView, slideOffset);

                // ナビゲーションバー上のメニューボタンを押下状態にする
                if (mMenuButton != null) {
                    mMenuButton.setPressed(true);
                    mMenuButton.setSelected(true);
                }

                // ナビゲーションバー上のゾーン切り替えボタンを無効にする
                if (mZoneSelectIcon != null) {
                    mZoneSelectIcon.setEnabled(false);
                }

                mShowVolumeBalloon = false;
            }
		};

		if (mMenuLeftSide != null) {
		    mMenuLeftSide.setDrawerListener(mDrawerToggle);
		}

		if (mMenuButton != null) {
			mMenuButton.setMenuViews(mMenuLeftSide, mLeftSideView);
		}

		// Locked closed, so a swipe cannot open the drawer; only openLeftMenu or the menu button
		// opens it.
		mMenuLeftSide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		mLeftMenuFragment = new LeftMenuFragment();
		// The menu fragment is placed inside the left_drawer container found above.
		getSupportFragmentManager().beginTransaction().add(R.id.left_drawer, mLeftMenuFragment).commit();
	}

	protected void setCurrentMenu(int id){
		if(mLeftMenuFragment != null){
			mLeftMenuFragment.setCurrentMenu(id);
		}
	}

	/**
	 * This can be called before or after setLeftMenu. Both hand the drawer views to the button, so
	 * it receives non-null views once setLeftMenu has run.
	 */
	protected void setMenuButton(CommonMenuButton button) {
		mMenuButton = button;
		if (mMenuButton != null) {
			mMenuButton.setMenuViews(mMenuLeftSide, mLeftSideView);
		}
	}

	/**
	 * The button is preferred so its own state follows the drawer; without a button, the drawer is
	 * driven directly.
	 */
	protected void openLeftMenu() {
		if (mMenuButton != null) {
			mMenuButton.openMenu();
		} else if ((mMenuLeftSide != null) && (mLeftSideView != null)) {
			if (!mMenuLeftSide.isDrawerOpen(mLeftSideView)) {
				mMenuLeftSide.openDrawer(mLeftSideView);
			}
		}
	}

	protected void closeLeftMenu() {
		if (mMenuButton != null) {
			mMenuButton.closeMenu();
		} else if ((mMenuLeftSide != null) && (mLeftSideView != null)) {
			if (mMenuLeftSide.isDrawerOpen(mLeftSideView)) {
				mMenuLeftSide.closeDrawer(mLeftSideView);
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		LogUtil.IN();

		boolean ret = false;
		boolean isReplaceEvent = false;

		int action = event.getAction();
		int keyCode = event.getKeyCode();

		HomeScreen homeScreen = EventRelayListener.getHomeScreen();
		boolean isAmpVolEnable = false;
		boolean isRelayVolEnable = false;

		// A volume layout counts as active only if it exists on the home screen and is VISIBLE;
		// with no home screen, both stay false.
		if(homeScreen != null) {
			isAmpVolEnable = ((homeScreen.findViewById(R.id.volumecontrol_amplifer_layout) != null) 
					&& (homeScreen.findViewById(R.id.volumecontrol_amplifer_layout).getVisibility() == View.VISIBLE)) ;
			isRelayVolEnable = ((homeScreen.findViewById(R.id.volumecontrol_relativelayout) != null) 
					&& (homeScreen.findViewById(R.id.volumecontrol_relativelayout).getVisibility() == View.VISIBLE)) ;
		}

		// On key down, the relative volume layout takes precedence over the amplifier layout. On
		// key up, only the amplifier handler is called. Any other action, or no visible volume
		// layout, falls through to the default dispatch.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if(action == KeyEvent.ACTION_DOWN) {
				if(isRelayVolEnable) {
					EventRelayListener.getVolumeControl().onVolumeUpFromHardwareKey(mShowVolumeBalloon);
				} else if(isAmpVolEnable) {
					EventRelayListener.getVolumeControl().onAmpVolumeUpFromHardwareKey(event);
				} else {
					return super.dispatchKeyEvent(event);
				}
			} else if(action == KeyEvent.ACTION_UP) {
				if(isAmpVolEnable) {
					EventRelayListener.getVolumeControl().onAmpVolumeUpFromHardwareKey(event);
				} else {
					return super.dispatchKeyEvent(event);
				}
			} else {
				return super.dispatchKeyEvent(event);
			}
			// Volume events handled here are reported as consumed, so the system volume does not
			// change.
			isReplaceEvent = true;
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if(action == KeyEvent.ACTION_DOWN) {
				if(isRelayVolEnable) {
					EventRelayListener.getVolumeControl().onVolumeDownFromHardwareKey(mShowVolumeBalloon);
				} else if(isAmpVolEnable) {
					EventRelayListener.getVolumeControl().onAmpVolumeDownFromHardwareKey(event);
				} else {
					return super.dispatchKeyEvent(event);
				}
			} else if(action == KeyEvent.ACTION_UP) {
				if(isAmpVolEnable) {
					EventRelayListener.getVolumeControl().onAmpVolumeDownFromHardwareKey(event);
				} else {
					return super.dispatchKeyEvent(event);
				}
			} else {
				return super.dispatchKeyEvent(event);
			}
			isReplaceEvent = true;
			break;

		case KeyEvent.KEYCODE_BACK:
			// Default handling runs first, and then the drawer is closed on key down.
			ret = super.dispatchKeyEvent(event);
			if (action == KeyEvent.ACTION_DOWN) {
				closeLeftMenu();
			}
			break;

		default:
			ret = super.dispatchKeyEvent(event);
			break;
		}

		if (isReplaceEvent == true) {
			ret = true;
		}

		return ret;
	}
}
