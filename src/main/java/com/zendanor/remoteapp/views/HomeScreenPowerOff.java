/*
 * An overlay for the current zone. It is hidden when that zone's power value is 0 and visible for
 * any other value, and its gray background consumes every touch. The zone starts at 1.
 * setCurrentZone updates the zone selector icon and re-reads the power from HomeStatusHolder,
 * while onPowerChanged applies a reported value directly, but only for the current zone.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;

public class HomeScreenPowerOff extends CommonRelativeLayout {

    private int mZone = 1;
    private ZoneSelectIcon mZoneSelect = null;
    private View mGrayView = null;

    public HomeScreenPowerOff(Context context) {
        super(context);
    }

    public HomeScreenPowerOff(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeScreenPowerOff(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mZoneSelect = (ZoneSelectIcon) findViewById(R.id.zone_select_poweroff);
        mGrayView = findViewById(R.id.gray_background);

        if (mGrayView != null) {
            // Swallow touches so the views underneath cannot be operated
            mGrayView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    @Override
    public void onPaused() {
        super.onPaused();
        LogUtil.IN();
    }

    /**
     * Changing the zone re-evaluates visibility right away from the stored status of the new zone.
     */
    public void setCurrentZone(int zone) {
        mZone = zone;
        if (mZoneSelect != null) {
            mZoneSelect.setZone(mZone);
        }
        refresh();
    }

    public int getCurrentZone() {
        return mZone;
    }

    @Override
    public void refresh(DlnaManagerCommon manager) {
        refresh();
    }

    @Override
    public void onPowerChanged(int zoneId, int value) {
        // Power events for other zones leave visibility unchanged, but they are still passed to
        // the base class.
        if (zoneId == mZone) {
            refresh(value);
        }
        super.onPowerChanged(zoneId, value);
    }

    private void refresh() {
        ZoneStatus status = HomeStatusHolder.getZoneStatus(mZone);
        // A missing status counts as power 0, so the overlay hides.
        refresh((status != null) ? status.getPower() : 0);
    }

    private void refresh(int power) {
        if (power == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }
}
