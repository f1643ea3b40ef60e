/*
 * Builds the zone rows inside the zone selection dialog, plus a bar of all-zone mute and power
 * buttons. refresh stores the manager and inflates one ZoneInfo row per zone that the settings
 * enable and that already has a cached status. It then sets the all-mute group and its grey-out
 * overlay from those rows. Row selections and device-list requests go to the single OnListener.
 * Power and status callbacks update the matching row in mZoneInfoList. The all-power-off button
 * either sends a command directly or runs a network-standby task whose progress and result this
 * view handles.
 */
package com.zendanor.remoteapp.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.LinearLayoutEx;
import com.zendanor.remoteapp.widget.NetworkStandbyAsyncTask;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;
import com.zendanor.remoteapp.widget.ZonePowerOff;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ZoneSelectView extends CommonRelativeLayout implements View.OnClickListener {

	/**
	 * Receives selections from rows, power-off overlays and the standby task; while null, those
	 * events are dropped.
	 */
	private OnListener mListener;
	private DlnaManagerCommon mDlnaManagerCommon = null;
	/**
	 * Rows currently in mMultiZoneContainer, in zone order; callbacks search it by zone number.
	 */
	private final ArrayList<ZoneInfo> mZoneInfoList                   = new ArrayList<ZoneInfo>();
	private LinearLayoutEx         mMultiZoneContainer                = null;
	private View                   mAllZoneBar                        = null;
	private View                   mAllMuteView                       = null;
	private ImageView              mAllMuteOn                         = null;
	private ImageView              mAllMuteOff                        = null;
	private ImageView              mAllPowerOn                        = null;
	private ImageView              mAllPowerOff                       = null;
	private View					mMuteViewGrayedout = null;
	/**
	 * Running standby task, kept so onPaused can cancel it.
	 */
	private NetworkStandbyAsyncTask mNetworkStandbyAsyncTask           = null;
	private Activity                  mRootActivity                      = null;

	/**
	 * Fixed view ids for the rows of zones 1 to 4, giving each inflated row a stable id.
	 */
	@SuppressLint("UseSparseArrays")
	private static HashMap<Integer, Integer> sZoneInfoIdMap = new HashMap<Integer, Integer>();
	static {
		sZoneInfoIdMap.put(Integer.valueOf(1), Integer.valueOf(R.id.zoneinfo_multi_1));
		sZoneInfoIdMap.put(Integer.valueOf(2), Integer.valueOf(R.id.zoneinfo_multi_2));
		sZoneInfoIdMap.put(Integer.valueOf(3), Integer.valueOf(R.id.zoneinfo_multi_3));
		sZoneInfoIdMap.put(Integer.valueOf(4), Integer.valueOf(R.id.zoneinfo_multi_4));
	}

	public ZoneSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZoneSelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	public static interface OnListener {
		public void onSelected(int zone);
		public void gotoDeviceList();
	}

	public void setOnListener(OnListener l) {
		mListener = l;
	}

	@Override
	public void onPaused() {
		// Cancels a pending standby task and drops the reference before the base pause handling.
		if(null!=mNetworkStandbyAsyncTask){
			mNetworkStandbyAsyncTask.cansel();
			mNetworkStandbyAsyncTask = null;
		}
		super.onPaused();
	}

	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();

		// refresh, onPowerChanged and onClick use these views directly, so all of them must be
		// found in the inflated layout here.
		mMultiZoneContainer = (LinearLayoutEx)   findViewById(R.id.multizone_container);
		mAllZoneBar         = (RelativeLayoutEx) findViewById(R.id.all_zone_ctl_bar);
		mAllMuteView        = (LinearLayoutEx)   findViewById(R.id.all_zone_mute);
		mAllMuteOn          = (ImageView)        findViewById(R.id.all_zone_mute_on);
		mAllMuteOn.setOnClickListener(this);
		mAllMuteOff         = (ImageView)        findViewById(R.id.all_zone_mute_off);
		mAllMuteOff.setOnClickListener(this);
		mAllPowerOn         = (ImageView)        findViewById(R.id.all_zone_power_on);
		mAllPowerOn.setOnClickListener(this);
		mAllPowerOff        = (ImageView)        findViewById(R.id.all_zone_power_off);
		mAllPowerOff.setOnClickListener(this);
		mMuteViewGrayedout = findViewById(R.id.all_zone_mute_greyout);
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		super.refresh(dlnaManagerCommon);
		mDlnaManagerCommon = dlnaManagerCommon;
		// The manager and its renderer must be non-null here, because createZoneInfos reads the
		// control zone and zone count straight from the renderer.
		RendererInfo         currentRenderer = mDlnaManagerCommon.getRenderer();
		createZoneInfos(currentRenderer);
		// Runs after createZoneInfos because both visibility checks iterate the freshly built row
		// list.
		setAllMuteVisibility();
		setAllMutegrayedOutVisibility();
	}

	private void createZoneInfos(RendererInfo currentRenderer){
		// Old rows are removed first so repeated refreshes do not duplicate them.
		mMultiZoneContainer.removeAllViews();
		mZoneInfoList.clear();

        /* Create ZoneInfo*/
        final SettingControl settingControl = SettingControl.getInstance(getContext());
        Map<Integer, Integer> zoneSettings = settingControl.getZoneSettings(currentRenderer);

        // Zones are numbered 1 to zoneCount; the renderer's control zone is the row shown checked.
        int zone = currentRenderer.getControlZone();
        int zoneCount = currentRenderer.getZoneCount();
        boolean isVisible = true;
        for (int i = 1; i <= zoneCount; i++) {
        	Integer value = zoneSettings.get(i);
        	// A setting of 0 skips that zone's row and also hides the whole all-zone bar. Example:
        	// zoneCount 3 with settings {1:1, 2:0, 3:1} builds rows for zones 1 and 3 and sets the
        	// bar GONE.
        	if (value == 0) {
        		isVisible = false;
        		continue;
        	}
        	// Inflate
    		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ZoneInfo      zoneInfo   = (ZoneInfo) mInflater.inflate(R.layout.zoneinfo_multi, this, false);
            // Zones above 4 get id 0 from getZoneInfoId.
            zoneInfo.setId(getZoneInfoId(i));
            zoneInfo.setCurrentZone(i);

    		zoneInfo.setRootActivity(mRootActivity);

            /* Get ZoneStatus*/
            ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(i);
            // A zone with no status yet gets no row; later zones still get theirs.
            if (null == zoneStatus) {
            	LogUtil.w("ZoneStatus[" + i + "] is null");
            	continue;
            }
            zoneInfo.setZoneStatus(zoneStatus);

            zoneInfo.setChecked(i==zone);
            zoneInfo.setClickable(true);
            // Row selections are recorded as an analytics event before being forwarded.
            zoneInfo.setListener(new ZoneInfo.OnListener() {
        			@Override
        			public void onSelected(int zone) {
        				LogUtil.d("onSelected zone:" + zone );
        				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl, "Zone Select", "Change View", zone);
        				if (mListener != null){
        					mListener.onSelected(zone);
        				}
        			}
        			@Override
        			public void gotoDeviceList() {
        				if (mListener != null){
        					mListener.gotoDeviceList();
        				}
        			}
            });

            mMultiZoneContainer.addView(zoneInfo);

            // Each row's power-off overlay forwards its own selection, without the analytics
            // event.
            ZonePowerOff lr = (ZonePowerOff)zoneInfo.findViewById(R.id.poweroff_screen);
            lr.setCurrentZone(i);
            lr.setViewZoneText(zoneStatus.getName());
            lr.setListener(new ZonePowerOff.OnListener() {

				@Override
				public void onSelected(int zone) {
					LogUtil.d("onSelected zone:" + zone );
    				if (mListener != null){
    					mListener.onSelected(zone);
    				}
				}

            });
            // Power 0 hides the overlay; any other value shows it over the row.
            if(zoneStatus.getPower() == 0){
            	lr.setVisibility(View.INVISIBLE);
            }else{
            	lr.setVisibility(View.VISIBLE);
            }
            mZoneInfoList.add(zoneInfo);
        }
        /* Set visibility*/
        if (isVisible) {
        	mAllZoneBar.setVisibility(View.VISIBLE);
        } else {
        	mAllZoneBar.setVisibility(View.GONE);
        }
	}

	/**
	 * Shows the all-mute group when at least one row reports power 0, the value for which its
	 * overlay is hidden; with no rows it stays INVISIBLE.
	 */
	private void setAllMuteVisibility() {
		int visibility = View.INVISIBLE;
		for(ZoneInfo zoneInfo : mZoneInfoList){
			if(zoneInfo.getPower() == 0){
				visibility = View.VISIBLE;
				break;
			}
		}
		mAllMuteView.setVisibility(visibility);
	}

	/**
	 * The grey-out covers the mute group when any row reports volume -999 or the shared volume
	 * control has isMuteGrayed set. With no rows the loop never runs, so the overlay is hidden
	 * even if isMuteGrayed is set.
	 */
	private void setAllMutegrayedOutVisibility() {
		boolean buseMute = false;
		int visibility = View.VISIBLE;
		for(ZoneInfo zoneInfo : mZoneInfoList){
			if((zoneInfo.getVolume() == -999) || EventRelayListener.getVolumeControl().isMuteGrayed){
				buseMute = true;
				break;
			}
		}
		if(buseMute){
			visibility = View.VISIBLE;
		}else{
			visibility = View.INVISIBLE;
		}
		mMuteViewGrayedout.setVisibility(visibility);
	}

    /**
     * Example: zone 2 returns R.id.zoneinfo_multi_2, zone 5 returns 0.
     */
    private static int getZoneInfoId(int zone) {
    	if (sZoneInfoIdMap.containsKey(zone)) {
    		return sZoneInfoIdMap.get(zone);
    	} else {
    		return 0;
    	}
    }


	@Override
	public void onClick(View v) {
		SoundEffect.start(1);
		// Views are matched by equals against the stored bar buttons; clicks on any other view
		// only play the sound.
		if (v.equals(mAllMuteOn)) {
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl,"Zone Select", "All Zone Mute", 0);
			SoundEffect.start(1);
			HomeStatusHolder.getHomeControl().setAllZoneMute(true);
		} else if (v.equals(mAllMuteOff)) {
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl,"Zone Select", "All Zone Mute", 0);
			SoundEffect.start(1);
			HomeStatusHolder.getHomeControl().setAllZoneMute(false);
		} else if (v.equals(mAllPowerOn)) {
			SoundEffect.start(1);
			// All power on sends 0, the same power value for which row overlays are hidden.
			HomeStatusHolder.getHomeControl().setAllZonePower(0);
		} else if (v.equals(mAllPowerOff)) {
			SoundEffect.start(1);
			RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
			// Renderers with API version 200 or above power off through the standby task, which
			// also needs mRootActivity; without it nothing is sent. A null renderer or an older
			// one gets setAllZonePower(1) instead.
			if(rendererInfo != null && rendererInfo.getApiVersion() >= 200){
				if(mRootActivity != null){
					mNetworkStandbyAsyncTask = new NetworkStandbyAsyncTask(mRootActivity, mDlnaManagerCommon, 0);
					mNetworkStandbyAsyncTask.setListener(new NetworkStandbyAsyncTaskListener());
					// The listener shows progress while the task runs and requests the device list
					// after a successful power-off.
					mNetworkStandbyAsyncTask.execute(Integer.valueOf(1));
				}
			}else{
				HomeStatusHolder.getHomeControl().setAllZonePower(1);
			}
		}
	}

	/*
	 * ZoneInfo電源変更 callback
	 * @see com.zendanor.remoteapp.widget.CommonRelativeLayout#onPowerChanged(int, int)
	 */
	@Override
	public void onPowerChanged(int zone, int powerstate) {
		// Only the first row for the zone is updated. A zone without a row changes no overlay, but
		// the mute group is still recomputed.
		for(ZoneInfo zoneInfo : mZoneInfoList){
			if(zoneInfo.getCurrentZone() == zone){
	            View lr = zoneInfo.findViewById(R.id.poweroff_screen);
	            if(powerstate == 0){
	            	lr.setVisibility(View.INVISIBLE);
	            }else{
	            	lr.setVisibility(View.VISIBLE);
	            }
	            break;
			}
		}
		setAllMuteVisibility();
        super.onPowerChanged(zone, powerstate);
	}
	/*
	 * callback ZoneStatus
	 * @see com.zendanor.remoteapp.widget.CommonRelativeLayout#onZoneStatusObtained(int, com.zendanor.remoteapp.service.status.ZoneStatus)
	 */
	@Override
	public void onZoneStatusObtained(int zone, ZoneStatus zoneStatus) {
		// Statuses for zones that have no row, and null statuses, are neither cached nor
		// forwarded.
		if(mZoneInfoList == null){
			return;
		}

		ZoneInfo zoneInfo = null;
		for(ZoneInfo info : mZoneInfoList){
			if(info.getCurrentZone() == zone){
				zoneInfo = info;
				break;
			}
		}
		if(zoneInfo == null || zoneStatus == null){
			return;
		}

		// Stores the status in HomeStatusHolder, then passes it to the matching row instead of the
		// base implementation.
		HomeStatusHolder.setZoneStatus(zone, zoneStatus);
		zoneInfo.onZoneStatusObtained(zone, zoneStatus);
    }

	/**
	 * Must be set before refresh so new rows receive it, and before all-power-off on renderers at
	 * API version 200 or above.
	 */
	public void setRootActivity(Activity activity){
		mRootActivity = activity;
	}

	private class NetworkStandbyAsyncTaskListener implements NetworkStandbyAsyncTask.onListener {
		@Override
		public void onStart() {
			showProgress();
		}

		@Override
		public void onFinish() {
			dismissProgress(true);
		}

		@Override
		public void onPowerOff(boolean isError) {
			// An error leaves the dialog in place; only a successful power-off requests the device
			// list.
			if(isError){
				return;
			}

			if (mListener != null){
				mListener.gotoDeviceList();
			}
		}
	}
}
