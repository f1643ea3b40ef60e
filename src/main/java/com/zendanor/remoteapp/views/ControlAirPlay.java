/*
 * A control layout for the AirPlay screen whose lifecycle hooks add nothing to the base class:
 * onFinishInflate calls an empty initViews, refreshControl only logs entry, and uninit releases
 * nothing.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.CommonControlLayout;

/**
 * AirPlay
 */
public class ControlAirPlay extends CommonControlLayout {
    public ControlAirPlay(Context context) {
        super(context);
    }

    public ControlAirPlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlAirPlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();
    }

    @Override
    public void refreshControl(DlnaManagerCommon manager) {
        LogUtil.IN();
    }

    @Override
    public void uninit() {

    }

	private void initViews() {
	}
}
