/*
 * Hosts a remote-control panel that swaps fragments into two slots: a main control slot and an
 * overlay slot that sits above it. createControlLayout turns a layout type and a shortcut into a
 * layout resource and a screen name. It then replaces the fragment in the control container and
 * records zone, type, shortcut and playback flag so an orientation change can rebuild the same
 * screen. refresh must run before selectLayout, because the NET_USB choice reads the renderer's
 * API version and status updates use the stored DLNA manager. Tab bar events are sent to whichever
 * fragment owns the tapped screen type.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.shortcutinfo.FavoritesShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.FavoritesInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetworkShortcutInfo;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.ControlScreenTab.ScreenType;
import com.zendanor.remoteapp.views.ControlScreenTab.TabType;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.CommonControlLayoutFragment;
import com.zendanor.remoteapp.widget.FrameLayoutEx;

public class ControlScreen extends FrameLayoutEx {

	/**
	 * Set by createControlLayout for each layout type, except DOCK and NET_USB, which leave the
	 * previous screen's value in place.
	 */
	public static String GAControlScreenName = "";

	public enum ControlLayoutType {
		NONE, BD, BD_TYPE2, CD_AVR, CD_SYSTEM_NO10KEY, CD_SYSTEM, DOCK, TUNER, NET_USB, MEDIA_SERVER, LOCAL_MUSIC, AIRPLAY
	}

	private DlnaManagerCommon mDlnaManagerCommon = null;

	private RendererInfo mRenderer = null;
	private ControlLayoutType mControlLayoutType;
	private ControlScreenTabs mTabs;
	private int mZoneNo;
	private ShortcutInfo mShortcutInfo;
	/**
	 * Looked up in onFinishInflate and hidden until an overlay is shown; showOverlayControl and
	 * removeOverlayControl use it without a null check.
	 */
	private View mOverlayControlFrame = null;
	private CommonControlLayoutFragment mOverlayControlFragment;
	/**
	 * Remembered so doChangeOrientataion can rebuild the overlay with the same layout after a
	 * rotation.
	 */
	private int mOverlayControlLayoutId;
	private CommonControlLayoutFragment mCurrentLayoutFragment;
	private boolean mToPlayback;

	/**
	 * Set by doChangeOrientataion and cleared by onPostViewRearrange, so status is pushed only to
	 * fragments rebuilt during the rearrange.
	 */
	private boolean mIsReCreated = false;
	private boolean mIsOverlayReCreated = false;
	/**
	 * Starts true, is cleared by refresh and set again by onPaused; it stops status updates after
	 * a rearrange while the screen is paused.
	 */
	private boolean mIsPaused = true;

	public ControlScreen(Context context) {
		super(context);
	}

	public ControlScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ControlScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		mOverlayControlFrame = findViewById(R.id.statusinfo_layout);
		if (mOverlayControlFrame != null) {
			mOverlayControlFrame.setVisibility(View.GONE);
		}
	}

	public void setControlTabs(ControlScreenTabs tabs) {
		mTabs = tabs;
	}

	/**
	 * Returns false and leaves the current fragment untouched when the type or the shortcut is
	 * null; otherwise it returns whether the shortcut title is shown.
	 */
	private boolean createControlLayout(int zoneNo, ControlLayoutType controlLayoutType,
			ShortcutInfo shortcutInfo, boolean toPlayback) {

		LogUtil.d("ControlLayoutType=" + controlLayoutType);
		if (controlLayoutType == null || shortcutInfo == null) {
			return false;
		}

		int layout = 0;
		boolean showShortcutTitle = true;

		switch (controlLayoutType) {
		case NONE:
			layout = R.layout.control_non;
			GAControlScreenName = "Non";
			// A NONE shortcut whose function name matches SpotifyConnect, ignoring case, gets the
			// Spotify layout instead of the empty one.
			if (shortcutInfo.getFunctionName().equalsIgnoreCase("SpotifyConnect")) {
				LogUtil.IN();
				layout = R.layout.control_spotify;
				GAControlScreenName = "SpotifyConnect";
			}
			break;
		case BD:
			layout = R.layout.d01_control_bd;
			GAControlScreenName = "BD Type1";
			break;
		case CD_AVR:
			layout = R.layout.d04_control_cd_avr;
			GAControlScreenName =  "CD Type1";
			EventRelayListener.setControlBdType2(null);
			break;
		case CD_SYSTEM_NO10KEY:
			if (SettingControl.isTablet(getContext())) {
				layout = R.layout.d05_control_cd_system_no10key;
			} else {
				LogUtil.d("layout = R.layout.d05_control_cd_system");
				layout = R.layout.d05_control_cd_system;
			}
			GAControlScreenName =  "CD Type2 (no 10key)";
			break;
		case CD_SYSTEM:
			GAControlScreenName =  "CD Type2";
			layout = R.layout.d05_control_cd_system;
			break;
		case BD_TYPE2:
			layout = R.layout.d02_control_bd2;
			GAControlScreenName = "BD Type2";
			EventRelayListener.setControlCd(null);
			break;
		case DOCK:
			layout = R.layout.n01_control_dock;
			break;
		case TUNER:
			GAControlScreenName =  "Tuner";
			layout = R.layout.t01_control_tuner;
			break;
		case NET_USB:
			// Favorites and network shortcuts share the net/USB layout, and only the two favorites
			// types keep their title.
			if ((shortcutInfo instanceof FavoritesShortcutInfo)
					|| (shortcutInfo instanceof FavoritesInfo)
					|| (shortcutInfo instanceof NetworkShortcutInfo)) {
				layout = R.layout.n01_control_netusb;
				showShortcutTitle = (shortcutInfo instanceof NetworkShortcutInfo) ? false : true;
			} else if (shortcutInfo instanceof NetUsbInfo) {
				NetUsbInfo info = (NetUsbInfo) shortcutInfo;
				// Needs mRenderer from refresh. Example: API 250 with the InternetRadio tag gives
				// the vtuner frame, while 999 or 150 gives the plain net/USB layout.
				if (mRenderer.getApiVersion() >= 200 && mRenderer.getApiVersion() != 999
						&& info.getTag() == ElementTag.InternetRadio) {
					layout = R.layout.n02_control_vtuner_frame;
					showShortcutTitle = false;
				} else {
					layout = R.layout.n01_control_netusb;
					showShortcutTitle = false;
				}
			} else {
				// Here layout stays 0, and that value still goes into the fragment arguments
				// below.
				LogUtil.w("Illegal NET_USB = " + shortcutInfo.getFunctionName());
			}
			break;
		case MEDIA_SERVER:
			layout = R.layout.dlna;
			GAControlScreenName =  "MediaServer";
			break;
		case LOCAL_MUSIC:
			layout = R.layout.localmusic;
			GAControlScreenName =  "LocalMusic";
			break;
		case AIRPLAY:
			layout = R.layout.control_air_play;
			GAControlScreenName =  "airplay";
			break;
		default:
			LogUtil.w("Illegal layout ID.");
			GAControlScreenName =  "";
			layout = R.layout.t01_control_tuner;
			break;
		}

		String shortcutName = shortcutInfo.getShortcutDispName();
		// When the title is suppressed, an empty string is passed as the fragment's default title.
		if (!showShortcutTitle) {
			shortcutName = "";
		}

		// The old fragment is uninitialised and detached from its listener and the child list
		// before a new one replaces it in the same container.
		if (mCurrentLayoutFragment != null) {
			mCurrentLayoutFragment.unInit();
			mCurrentLayoutFragment.setOnListener(null);
			removeChildLayoutBaseInterface(mCurrentLayoutFragment);
		}

		// Resets the Control tab row before the new fragment adds its own tabs through the
		// listener.
		initTab(ScreenType.Control);

		FragmentManager fragmentManager = HomeStatusHolder.getHome().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		mCurrentLayoutFragment = new CommonControlLayoutFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("bundle_key_layoutid", layout);
		bundle.putInt("bundle_key_zone", zoneNo);
		bundle.putSerializable("bundle_key_shortcut", shortcutInfo);
		bundle.putString("bundle_key_default_title", shortcutName);
		bundle.putBoolean("bundle_key_toplayback", toPlayback);

		mCurrentLayoutFragment.setArguments(bundle);
		// The listener is bound to ScreenType.Control, so tab calls from this fragment reach the
		// main tab row and not the overlay row.
		mCurrentLayoutFragment.setOnListener(new LocalCommonControlLayoutListener(ScreenType.Control));

		fragmentTransaction.replace(R.id.control_layout, mCurrentLayoutFragment);
		fragmentTransaction.commit();
		if (mCurrentLayoutFragment != null) {
			addChildLayoutBaseInterface(mCurrentLayoutFragment);
		}

		// Stored after the commit; isEqueal, the getters and doChangeOrientataion read these
		// values.
		mZoneNo = zoneNo;
		mControlLayoutType = controlLayoutType;
		mShortcutInfo = shortcutInfo;
		mToPlayback = toPlayback;

		return showShortcutTitle;
	}

	/**
	 * The result of createControlLayout is ignored. With a null type or shortcut nothing changes,
	 * so the status update goes to the fragment that was already current.
	 */
	public void selectLayout(int zoneNo, ControlLayoutType controlLayoutType,
			ShortcutInfo shortcutInfo, boolean toPlayback) {

		LogUtil.d("ControlLayoutType=" + controlLayoutType);

		createControlLayout(zoneNo, controlLayoutType, shortcutInfo, toPlayback);
		mCurrentLayoutFragment.updateStatus(mDlnaManagerCommon);

		if (mControlLayoutType == ControlLayoutType.NET_USB) {
			selectEmptyNetUsbLayout();
		}
	}

	public void selectEmptyNetUsbLayout() {
	}

	/**
	 * True from createOverlayFragment until removeOverlayControl sets the fragment back to null.
	 */
	public boolean isShownOverlayControl() {
		return (mOverlayControlFragment != null);
	}

	/**
	 * Replaces any open overlay with the status layout for the current zone.
	 */
	public void showStatusInfo() {
		removeOverlayControl();
		createOverlayFragment(R.layout.control_non, mZoneNo);
		showOverlayControl();

		mOverlayControlFragment.updateStatus(mDlnaManagerCommon);
	}

	public void showOverlayCDControl() {
		removeOverlayControl();
		createOverlayFragment(R.layout.d04_control_cd_avr, mZoneNo);
		showOverlayControl();

		mOverlayControlFragment.updateStatus(mDlnaManagerCommon);
	}

	/**
	 * Only builds and configures the fragment; it is not attached until showOverlayControl runs.
	 * No shortcut is passed, only the overlay flag.
	 */
	private void createOverlayFragment(int layout, int zone) {
		LogUtil.d("createOverlayFragment");

		mOverlayControlLayoutId = layout;
		mOverlayControlFragment = new CommonControlLayoutFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("bundle_key_layoutid", layout);
		bundle.putInt("bundle_key_zone", zone);
		bundle.putBoolean("bundle_key_showoverlay", true);
		mOverlayControlFragment.setArguments(bundle);
		mOverlayControlFragment.setOnListener(new LocalCommonControlLayoutListener(ScreenType.Overlay));
	}

	/**
	 * A clickable frame consumes touches, so while the overlay is visible the control layout
	 * beneath it does not receive them.
	 */
	private void showOverlayControl() {
		initTab(ScreenType.Overlay);
		FragmentManager fragmentManager = HomeStatusHolder.getHome().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.statusinfo_layout, mOverlayControlFragment);
		fragmentTransaction.commit();
		addChildLayoutBaseInterface(mOverlayControlFragment);
		mOverlayControlFrame.setClickable(true);
		mOverlayControlFrame.setVisibility(View.VISIBLE);

		if (mTabs != null) {
			mTabs.setCurrentSceen(ScreenType.Overlay);
		}
	}

	/**
	 * Does nothing when no overlay is open; otherwise it tears the overlay down and switches the
	 * tab row back to Control.
	 */
	public void removeOverlayControl() {

		if (mOverlayControlFragment == null) {
			return;
		}
		mOverlayControlFragment.unInit();
		mOverlayControlFragment.setOnListener(null);
		removeChildLayoutBaseInterface(mOverlayControlFragment);
		FragmentManager fragmentManager = HomeStatusHolder.getHome().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.remove(mOverlayControlFragment);
		fragmentTransaction.commit();
		mOverlayControlFrame.setClickable(false);
		mOverlayControlFrame.setVisibility(View.GONE);
		mOverlayControlFragment = null;
		if (mTabs != null) {
			mTabs.setCurrentSceen(ScreenType.Control);
		}
	}

	/**
	 * Also uninitialises the current fragment, but keeps the reference, so later calls still reach
	 * it.
	 */
	@Override
	public void removeAllViews() {
		LogUtil.d("removeAllViews");
		super.removeAllViews();
		if (mCurrentLayoutFragment != null) {
			mCurrentLayoutFragment.unInit();
		}
	}
	
	@Override
	public void refresh(DlnaManagerCommon dlnaManager) {
		
    	// Must run before selectLayout: the renderer feeds the NET_USB layout choice, and the
    	// manager is passed to every updateStatus call.
    	mDlnaManagerCommon = dlnaManager;
    	mRenderer = dlnaManager.getRenderer();
		mIsPaused = false;
	}

	@Override
	public void onPaused() {
		super.onPaused();
		
		mIsPaused = true;
	}

	public int getZoneNo() {
		return mZoneNo;
	}

	public ControlLayoutType getControlLayoutType() {
		return mControlLayoutType;
	}

	public ShortcutInfo getShortcutInfo() {
		return mShortcutInfo;
	}

	/**
	 * With type and shortcut null, isEqueal returns false afterwards, and a rotation-driven
	 * createControlLayout returns early.
	 */
	public void clearViews() {
		removeAllViews();
		mControlLayoutType = null;
		mShortcutInfo = null;
	}

	/**
	 * Shortcuts are compared by function name through isFunction, and a null on either side gives
	 * false. Example: zone 1, TUNER and the same function name against stored zone 1 and TUNER
	 * gives true.
	 */
	public boolean isEqueal(int zone, ControlLayoutType type, ShortcutInfo shortcutInfo) {

		LogUtil.d("isEqual zone:" + zone + "type:" + type + ", shortcut:" + shortcutInfo);
		LogUtil.d("isEqual mZoneNo:" + mZoneNo + "mControlLayoutType:" + mControlLayoutType
				+ ", mShortcutInfo:" + mShortcutInfo);
		boolean isEqual = true;
		isEqual &= (zone == mZoneNo);
		isEqual &= (type == mControlLayoutType);
		isEqual &= (shortcutInfo != null && mShortcutInfo != null && shortcutInfo
				.isFunction(mShortcutInfo.getFunctionName()));

		LogUtil.d("isEqual:" + isEqual);
		return isEqual;
	}

	/**
	 * Adds the screen's tab row, empties it, then attaches a listener that routes clicks for that
	 * screen type.
	 */
	private void initTab(ScreenType screenType) {
		if (mTabs != null) {
			mTabs.addTabScreen(screenType);
			mTabs.clearAllTab(screenType);
			mTabs.setTabListener(screenType, new LocalControlScreenTabListener(screenType));
		}
	}

	/**
	 * While an overlay is open, any key closes it and is reported as handled; otherwise the key
	 * goes to the current control fragment.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

		if (isShownOverlayControl()) {
			removeOverlayControl();
			ret = true;
		} else {
			if (mCurrentLayoutFragment != null) {
				ret = mCurrentLayoutFragment.onKeyDown(keyCode, event);
			}
		}
		return ret;
	}

	/**
	 * Forwards tab requests from a fragment to mTabs under a fixed screen type; with no tabs set,
	 * calls do nothing and status reads return false.
	 */
	private class LocalCommonControlLayoutListener implements
			CommonControlLayout.OnListener {

		private ScreenType mScreenType = null;

		public LocalCommonControlLayoutListener(ScreenType screenType) {
			mScreenType = screenType;
		}
		@Override
		public void addControlTab(TabType tabtype) {
			if(mTabs != null){
				mTabs.addTab(mScreenType, tabtype);
			}
		}
		@Override
		public void clearControlTab() {
			if(mTabs != null){
				mTabs.clearAllTab(mScreenType);
			}
		}

		@Override
		public void setSelectedControlTab(TabType tabType, boolean isSelect) {
			if (mTabs != null) {
				mTabs.setSelectedTabButton(mScreenType, tabType, isSelect);
			}
		}

		@Override
		public boolean getTabButtonStatus(TabType tabType) {
			if (mTabs != null) {
				return mTabs.getTabButtonStatus(mScreenType, tabType);
			}
			return false;
		}

		@Override
		public void setSelectedAllControlTab(boolean isSelected) {
			if (mTabs != null) {
				mTabs.setSelectedAllTabButton(mScreenType, isSelected);
			}
		}
		
		@Override
		public void setVisibilityControlTab(TabType tabType, int visibility){
			if (mTabs != null) {
				mTabs.setVisibilityTabButton(mScreenType, tabType, visibility);
			}
		}
	}


	@Override
	public void onPreViewRearrange(SaveStates state) {
		super.onPreViewRearrange(state);
	}

	/**
	 * The main fragment is rebuilt unless it reports that it needs no rearrange. With no fragment,
	 * createControlLayout still runs but returns early if type or shortcut is null.
	 */
	@Override
	public void doChangeOrientataion() {
		
		if(mCurrentLayoutFragment != null && !mCurrentLayoutFragment.isNeedRearrageOnOrientationChange()){
			mIsReCreated = false;
		}else{
			createControlLayout(mZoneNo, mControlLayoutType, mShortcutInfo, mToPlayback);
			// Counts as recreated only when the stored state was valid enough for
			// createControlLayout to build a fragment.
			mIsReCreated = (mControlLayoutType != null && mShortcutInfo != null);
		}

		// The overlay is rebuilt only when one is open and asks for it, using the saved layout id
		// and the current zone.
		if(mOverlayControlFragment != null && mOverlayControlFragment.isNeedRearrageOnOrientationChange()){
			removeOverlayControl();
			createOverlayFragment(mOverlayControlLayoutId, mZoneNo);
			showOverlayControl();
			mIsOverlayReCreated = true;
		}else{
			mIsOverlayReCreated = false;
		}
		
		super.doChangeOrientataion();
		
	}
	
	/**
	 * Pushes fresh status to whichever fragments doChangeOrientataion rebuilt, only when not
	 * paused; the flags are cleared either way.
	 */
	@Override
	public void onPostViewRearrange(SaveStates state) {

		super.onPostViewRearrange(state);
		
		if(mIsReCreated){
			if (!mIsPaused) {
				mCurrentLayoutFragment.updateStatus(mDlnaManagerCommon);
			}
			mIsReCreated = false;
		}
		
		if(mIsOverlayReCreated){
			if (!mIsPaused) {
				mOverlayControlFragment.updateStatus(mDlnaManagerCommon);
			}
			mIsOverlayReCreated = false;
		}
	}

	/**
	 * Looks up the fragment when the click happens, not when the listener is created, so it
	 * follows later fragment swaps.
	 */
	private class LocalControlScreenTabListener implements ControlScreenTab.OnListener{

		private ScreenType mType;

		LocalControlScreenTabListener(ScreenType screenType){
			mType = screenType;
		}
		@Override
		public void onClick(TabType tab) {
			SoundEffect.start(1);
			
			LogUtil.d("ScreenType :" + mType + ", TabType:" + tab);
			
			CommonControlLayoutFragment fragment = null;
			
			if(mType == null){
				return;
			}
			
			switch(mType){
			case Control:
				fragment = mCurrentLayoutFragment;
				break;
			case Overlay:
				fragment = mOverlayControlFragment;
				break;
			}
			
			// A click arriving after the overlay was removed finds a null fragment and is dropped.
			if(fragment != null){
				fragment.onClick(tab);
			}
		}
	}
	
	/**
	 * Only delegates to the base class; this screen adds no handling for power changes.
	 */
	@Override
	public void onPowerChanged(int zoneNo, int state) {
		super.onPowerChanged(zoneNo, state);
		
	}
}
