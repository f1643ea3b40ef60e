/*
 * Shows the current zone's name as a clickable header that opens a zone selection dialog.
 * refresh(DlnaManagerCommon) stores the manager and sets visibility from the renderer's zone
 * count. It sets the enabled state from the zones the settings allow controlling. The name is read
 * from HomeStatusHolder's cache when the zone is set, then updated by onZoneStatusObtained for
 * that zone. A click plays a sound and shows the dialog, which is created once and refreshed with
 * the stored manager. The dialog's choices either switch the home's current zone or open the
 * device list.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;

import java.util.List;

public class ZoneSelectIcon extends CommonRelativeLayout {

	private boolean mIsPaused = false;
	/**
	 * Zone number whose name is shown; defaults to 1 and is compared with zone numbers in status
	 * callbacks and dialog selections.
	 */
	private int mZone = 1;
	private TextView mZoneName = null;
	private ZoneSelectDialog mZoneSelectDialog;
	private DlnaManagerCommon mDlnaManagerCommon;

	public ZoneSelectIcon(Context context) {
		super(context);
	}

	public ZoneSelectIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
        // The attribute constructor looks up the label, installs the click listener and loads the
        // current name as soon as the view is built.
        initViews();
	}

	public ZoneSelectIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setZone(int zone) {
		mZone = zone;
		setCurrentZoneName();
	}

	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();
        initViews();
	}

    private void initViews() {
        mZoneName = (TextView)findViewById(R.id.zone_name);
        setOnClickListener(new LocalOnClickListener());
        setCurrentZoneName();
    }

	@Override
	public void refresh(DlnaManagerCommon dlnaMnagerCommon) {
		super.refresh(dlnaMnagerCommon);
    	mDlnaManagerCommon = dlnaMnagerCommon;
    	refresh();
	}

    public void refresh() {
    	// Clears the flag that onPaused sets, so every refresh counts as resumed.
    	mIsPaused = false;

        // Visible but disabled is the starting state; a missing manager, missing renderer or a
        // single zone switches to INVISIBLE instead. Example: a renderer with 2 zones where
        // settings allow only 1 controllable zone leaves the icon visible and disabled.
        int zoneSelectIconVisibility = View.VISIBLE;
        boolean zoneSelectIconEnable = false;
        if (mDlnaManagerCommon != null) {
            RendererInfo renderer = mDlnaManagerCommon.getRenderer();
            if (renderer != null) {
            	if (isVisibleZoneSelectIcon(renderer)) {
            		if (isEnableZoneSelectIcon(renderer)) {
            			zoneSelectIconEnable = true;
            		}
            	} else {
            		zoneSelectIconVisibility = View.INVISIBLE;
            	}
            } else {
            	zoneSelectIconVisibility = View.INVISIBLE;
            }
        } else {
        	zoneSelectIconVisibility = View.INVISIBLE;
        }
        setEnabled(zoneSelectIconEnable);
		setVisibility(zoneSelectIconVisibility);
    }

    /**
     * アイコンを表示するかどうか
     * @param renderer
     * @return true 表示する
     */
    public boolean isVisibleZoneSelectIcon(RendererInfo renderer) {
		if (renderer != null) {
			if (renderer.getZoneCount() > 1) {
				return true;
			}
		}
	    return false;
    }

    /**
     * アイコンを活性にするかどうか
     * @param renderer
     * @return true は活性にする
     */
    public boolean isEnableZoneSelectIcon(RendererInfo renderer) {
	    SettingControl settingControl = SettingControl.getInstance(getContext());
		if (renderer != null) {
			List<Integer> zoneList = settingControl.getControlableZones(renderer);
			if (zoneList.size() > 1) {
				return true;
			}
		}
	    return false;
    }

	@Override
	public void onPaused() {
		super.onPaused();
		mIsPaused = true;
	}

	protected boolean isPaused() {
		return mIsPaused;
	}

	@Override
	public void onZoneStatusObtained(int zone, ZoneStatus zoneStatus) {
		super.onZoneStatusObtained(zone, zoneStatus);
        // Status for other zones is ignored, so the label only tracks mZone.
        if (zone == mZone) {
        	setZoneName(zoneStatus);
        }
	}

	private void setZoneName(ZoneStatus zoneStatus) {
		String zoneName = null;
		// A null status, or a label not yet looked up, leaves the current text unchanged.
		if (zoneStatus != null) {
            zoneName = zoneStatus.getName();
            if (mZoneName != null) {
            	mZoneName.setText(zoneName);
            }
		}
	}

	private void setCurrentZoneName() {
        // With nothing cached for mZone the label keeps its text until onZoneStatusObtained
        // delivers a status.
        ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(mZone);
        if (zoneStatus != null) {
        	setZoneName(zoneStatus);
        }
	}

	private class LocalOnClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v) {
			SoundEffect.start(1);
			dispZoneList();
		}
	}

	private void dispZoneList() {
		// The dialog and its listener are built on the first click and reused afterwards.
		if (mZoneSelectDialog == null) {
			mZoneSelectDialog = new ZoneSelectDialog(getContext(), R.style.AnimDialogBgDim);
			mZoneSelectDialog.setZoneSelectListener(new ZoneSelectView.OnListener()
			{
				@Override
				public void onSelected(int zone) {
					dimissZoneList();

					// Selecting the zone already shown only closes the dialog.
					if (mZone != zone) {
						HomeStatusHolder.getHome().setCurrentZone(zone);
					}
				}

				@Override
				public void gotoDeviceList() {
					dimissZoneList();

					HomeStatusHolder.getHome().goToDeviceListView();
				}
			});
		}
		// Shown first, then refreshed with the stored manager, which is still null if
		// refresh(DlnaManagerCommon) has not run yet.
		mZoneSelectDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
		mZoneSelectDialog.refresh(mDlnaManagerCommon);
	}

	private void dimissZoneList() {
		if(mZoneSelectDialog != null) {
			mZoneSelectDialog.dismiss();
		}
	}
}
