/*
 * Lists zones 2, 3 and 4, taking only those present in the renderer's zone settings, each with a
 * control switch, and saves changes to those settings. initialize builds the adapter from cached
 * names, then obtains a HomeControl and requests each listed zone's status while a progress
 * indicator shows. onZoneStatusObtained counts the replies down, updates the names and hides the
 * progress when the count reaches zero. changeZoneControl saves a switch change through
 * SettingControl, tells the AppSettings listener, and moves the renderer's control zone to 1 when
 * that zone is turned off. onPaused releases the HomeControl, so the next initialize fetches a new
 * one.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.adapter.ZoneControlsAdapter;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ZoneControls extends Setup.SetupViewBase {

	private List<Integer> mZoneKeyItems = null;
	/**
	 * Maps zone number to control setting as stored by SettingControl; 1 or 2 counts as
	 * controllable, and changeZoneControl writes only 1 or 0.
	 */
	private HashMap<Integer, Integer> mZoneSettings = null;
	private SparseArray<String> mZoneNames = new SparseArray<String>();
	
	/**
	 * Status replies still awaited; the progress indicator is hidden when this drops back to 0.
	 */
	private int mRequestCount;

	private RendererInfo mRendererInfo = null;
	private SettingControl mSettingControl = null;
	
	private ZoneControlsAdapter mAdapter = null;
	private ListView mListView = null;

	private HomeControl mHomeControl = null;
	
	/**
	 * True while this view holds a HomeControl from getHomeControl; initialize sends requests only
	 * when it is false, and onPaused releases the control and clears the flag.
	 */
	private boolean mHomeCtrlAvailabled = false;

	public ZoneControls(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onPaused() {
		LogUtil.IN();
		dismissProgress();
		
		if (mHomeCtrlAvailabled) {
			mHomeControl.unInit();
			mHomeControl = null;
			mHomeCtrlAvailabled = false;
		}
		
		super.onPaused();
	}

	/**
	 * Builds the zone list and requests the status of each listed zone.
	 */
	@Override
	public void initialize(Object arg) {
		
		mRendererInfo = getRendererInfo();
		mSettingControl = SettingControl.getInstance();
		
		mZoneSettings = mSettingControl.getZoneSettings(mRendererInfo);
		
		// Keys are added in the fixed order 2, 3, 4 and only for zones present in the settings, so
		// the list holds zero to three entries.
		mZoneKeyItems= new ArrayList<Integer>();
		if (mZoneSettings.containsKey(2)) {
			mZoneKeyItems.add(2);
		}
		if (mZoneSettings.containsKey(3)) {
			mZoneKeyItems.add(3);
		}
		if (mZoneSettings.containsKey(4)) {
			mZoneKeyItems.add(4);
		}
		
		// Names come from HomeStatusHolder's cache; zones with no cached status get no entry.
		for (int zoneKey : mZoneKeyItems) {
			ZoneStatus zoneStatus = null;
			zoneStatus = HomeStatusHolder.getZoneStatus(zoneKey);
			if (zoneStatus != null) {
				String zoneName = zoneStatus.getName();
				mZoneNames.put(zoneKey, zoneName);
			}
		}
		
		mAdapter = new ZoneControlsAdapter(getContext(), this);
		
		for (int zoneKey  : mZoneKeyItems) {
			String zoneName = "";
			// Linear key search whose result is the cached name, or "" when no name was cached.
			for (int index = 0; index < mZoneNames.size(); index++) {
				int key = mZoneNames.keyAt(index);
				if (zoneKey == key) {
					zoneName = mZoneNames.get(key);
					break;
				}
			}
			
			boolean isControlledByHdp = isZoneControllable(zoneKey);
			mAdapter.addItem(zoneKey, zoneName, isControlledByHdp);
		}
		
		mListView = (ListView) findViewById(R.id.ListView);
		mListView.setAdapter(mAdapter);
		
		if (!mHomeCtrlAvailabled) {
			mHomeControl = getHomeControl(this);
			mHomeCtrlAvailabled = true;

			showProgress();
			
			mRequestCount = 0;
			// Each listed zone gets one request and adds one to the count; the switch covers only
			// 2 to 4, the only keys the list can hold.
			for (int zoneKey : mZoneKeyItems) {
				switch (zoneKey) {
				case 2:
					mHomeControl.requestZoneStatus(2, false);
					mRequestCount++;
					break;
				case 3:
					mHomeControl.requestZoneStatus(3, false);
					mRequestCount++;
					break;
				case 4:
					mHomeControl.requestZoneStatus(4, false);
					mRequestCount++;
					break;
				}
			}
			// With no zones listed no reply will come, so the progress is closed at once.
			if (mRequestCount == 0) {
				dismissProgress();
			}
		}
	}
	
	@Override
	public void onZoneStatusObtained(int zoneIndex, ZoneStatus zoneStatus) {

		// Replies that arrive when no request is pending are ignored.
		if (mRequestCount > 0) {
			mRequestCount--;
			String zoneName = ZoneStatus.getNonEmptyZoneName(
					zoneIndex,
					zoneStatus.getName());

			// The name map is updated only for zones that already had a cached name, but the
			// adapter row is updated either way.
			if (mZoneNames.get(zoneIndex) != null) {
				mZoneNames.put(zoneIndex, zoneName);
			}
			
			mAdapter.updateZoneName(zoneIndex, zoneName);

			if (mRequestCount == 0) {
				dismissProgress();
			}
		}
	}

	public boolean isZoneControllable(int zoneKey) {

		boolean isVisible = false;
		
		if (mZoneSettings == null) {
			LogUtil.d("ZoneSetting is null");
			return false;
		}
		// A zone that is not in the map, or any value other than 1 or 2, yields false.
		if (mZoneSettings.containsKey(zoneKey)) {
			int isControllable = mZoneSettings.get(zoneKey);
			if (isControllable == 1 || isControllable == 2)	isVisible = true;
		}
		
		return isVisible;
	}
	
	public void changeZoneControl(int zone, boolean isControlled) {

		if (mZoneSettings == null) {
			LogUtil.d("ZoneSetting is null");
			return;
		}
		// Zones not in the map are not added, but the whole map is still saved; enabling writes 1,
		// so a stored 2 becomes 1.
		if (mZoneSettings.containsKey(zone)) {
			mZoneSettings.put(zone, isControlled ? 1 : 0);
		}
		
		mSettingControl.setZoneSettings(mRendererInfo, mZoneSettings);
		
		RightToLeftPainNotify lRtoLPainNotify = new RightToLeftPainNotify();
		AppSettings.RightToLeftPainListener listener = AppSettings.InstanceHolder.getRightToLeftPainListener();
		lRtoLPainNotify.setListener(listener);
		listener.onZoneControlUserChanged(zone, isControlled ? 1 : 0);
		lRtoLPainNotify.removeListener();
		
		// For example, with control zone 3, turning zone 3 off sets the control zone to 1; zone 1
		// itself is never moved.
		if ( mRendererInfo != null )	{
			int controlZone = mRendererInfo.getControlZone();
			if ( controlZone != 1 && controlZone == zone && isControlled == false ) {
				mRendererInfo.setControlZone(1);
			}
		}
		
	}

	@Override
	public int getTitle() {
		// Singular title when exactly one zone is listed; this depends on mZoneKeyItems, which
		// initialize builds.
		return mZoneKeyItems.size() == 1 ? R.string.wd_app_preferences_zone_control : R.string.wd_app_preferences_zone_controls;
	}

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}

	/**
	 * Holds the AppSettings listener only while changeZoneControl notifies it.
	 */
	public class RightToLeftPainNotify {
		private AppSettings.RightToLeftPainListener mRightToLeftPainListener = null;

		public AppSettings.RightToLeftPainListener getListener() {
			return mRightToLeftPainListener;
		}

		public void setListener(AppSettings.RightToLeftPainListener mRightToLeftPainListener) {
			this.mRightToLeftPainListener = mRightToLeftPainListener;
		}

		public void removeListener() {
			this.mRightToLeftPainListener = null;
		}
	}
}
