/*
 * Shows the device's auroMatic 3D strength on a seek bar bounded by the capability's minimum,
 * maximum and step, and keeps it in step with the device. initialize sets up the bar from
 * capability info and creates a surround-parameter control whose notifications go to updateView,
 * which moves the bar to the reported value and switches the gray-out. Changes made with the bar
 * or its plus and minus buttons come back through the seek-bar listener, which sends the value as
 * an integer and logs an analytics event tagged by the component used. onPaused releases the
 * control, and initialize creates it again while the reference is null.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.Collections;
import java.util.List;

/**
 *   auroMatic(3D) Strength Layout
 *
 */
public class AuroMatic3DStrengthSetup extends SetupFuncBaseLayoutView {

	/**
	 * Parameter ID used for the initial request, for finding this parameter in status
	 * notifications and for sending a new value.
	 */
	private static final String ID_AUROMATIC_3D_STRENGTH = "auro3dstr";
	
	/**
	 * Created in initialize and released in onPaused; remains null after an early return from
	 * initialize.
	 */
	private SurroundParameterControl mControl;

	/** UIパーツ */
	private SetupFuncSeekBar mSeekBar;
	
	/** デバイスインフォ 各情報 */
	private SurroundParameter.AuroMatic3DStrength mDevInfoAuroMatic3DStrength;
	/**
	 * Both flags keep their false default when the capability info is null, so then nothing is
	 * requested or sent.
	 */
	private boolean mEnabledGetSurroundParameter = false;
	private boolean mEnabledSetSurroundParameter = false;
	
    /**
     * コンストラクタ
     * @param context コンテキスト
     */
	public AuroMatic3DStrengthSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	//---------------------------------------------------------------------
	// Created by SetupFuncBaseLayoutView
	//---------------------------------------------------------------------
	@Override
	public int getTitle() {
		// A known display name yields its localized resource ID; any other name falls back to the
		// generic strength title.
		String dispName = mDevInfoAuroMatic3DStrength.getDispName();
		if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
			return SurroundParameter.sDispNameLocalizeMap.get(dispName);
		} else {
			return R.string.wd_auro_matic_3d_strength;
		}
	}
	
	@Override
	public CharSequence getTitleVariable() {
		// Returns the localized text for a known display name, otherwise the device's raw display
		// name.
		String dispName = mDevInfoAuroMatic3DStrength.getDispName();
		if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
			int resId = SurroundParameter.sDispNameLocalizeMap.get(dispName);
			return getContext().getResources().getString(resId);
		} else {
			return dispName;
		}
	}

	@Override
	public void onPaused() {
		// Clearing the reference makes sendSetCmd ignore input until initialize creates a new
		// control.
		if (mControl != null) {
			mControl.unInit();
			mControl = null;
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object obj) {

		super.initialize(findViewById(R.id.include_setup_func_layout_view));
		mExpTextView.setText(R.string.wd_sentence_auro_matic_3d_strength_help_text);
		mGrayOutTextView.setText("");

		// シークバー設定
		View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);

		// シークバーの設定
		mSeekBar = (SetupFuncSeekBar)mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
		// The listener is attached before the device check, so the bar can still send callbacks
		// after the early return; sendSetCmd ignores them while mControl is null.
		mSeekBar.setOnListener(mOnSeekBarListener);
		
        // Device情報から取得
        getDataFromDeviceInfo();
        
        // Menu表示可否
        if (mDevInfoAuroMatic3DStrength == null || !mDevInfoAuroMatic3DStrength.isControl()) {
        	// Returning here leaves the bar without bounds and creates no control.
        	LogUtil.d("DeviceInfo error: " + mDevInfoAuroMatic3DStrength);
    		return;
        }

        // Value
        int max = mDevInfoAuroMatic3DStrength.getMaxValue();
        int min = mDevInfoAuroMatic3DStrength.getMinValue();
        int diff = mDevInfoAuroMatic3DStrength.getStepValue();
        int value = mDevInfoAuroMatic3DStrength.getDefaultValue();
		mSeekBar.setSeekBarInfo(min, max, diff, "");
		mSeekBar.setSeekBarValue(value);
		
		// プレイヤーとの接続再設定
		DlnaManagerCommon dmc = mDlnaManagerCommon.get();
		// The null check avoids creating a second control if initialize runs again without an
		// intervening pause.
		if (mControl == null) {
			mControl = dmc.createSurroundParameterControl(mOnSurroundParameterListener, false);
		}
		
		// Info取得
		if (mEnabledGetSurroundParameter) {
			// Only this one parameter is requested; the reply arrives through
			// mOnSurroundParameterListener.
			List<String> request = Collections.singletonList(ID_AUROMATIC_3D_STRENGTH);
			mControl.requestSurroundParameter(true, request);
		}
	}
	
	private void getDataFromDeviceInfo() {
    	// Device情報から取得
    	SurroundParameter devInfo = getRendererInfo().getDeviceCapabilitySurroundParameter();
    	if (devInfo != null) {
    		mDevInfoAuroMatic3DStrength = devInfo.getAuroMatic3DStrength();
    		mEnabledGetSurroundParameter = devInfo.isAvailableGetSurroundParameter();
    		mEnabledSetSurroundParameter = devInfo.isAvailableSetSurroundParameter();
    	}
	}
    
	private void updateView(SurroundParameterStatus status) {
		// 表示可否
		boolean isGrayOut = true;
		// A notification without this parameter leaves the bar grayed out.
		ParamStatus paramStatus = status.getParamStatus(ID_AUROMATIC_3D_STRENGTH);
		if (paramStatus != null) {
			int cntrl = paramStatus.getControl();
			int value = paramStatus.getValueInt();
			LogUtil.d(ID_AUROMATIC_3D_STRENGTH + " status : " + cntrl + ", value : " + value);
			// Only a control value of exactly 2 clears the gray-out and moves the bar; any other
			// value keeps it grayed out.
			if (cntrl == 2) {
				isGrayOut = false;
				mSeekBar.setSeekBarValue(value);
			}
		}
		
		// Gray-out otherwise
		enableGrayOutView(isGrayOut);
	}
	
	//---------------------------------------------------------------------
	// Created by myself
	//---------------------------------------------------------------------
	/**
	 * Seek bar 通知リスナー.<br>
	 */
	SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {
		@Override
		public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent ctlComponent) {
			// Both checks are needed because callbacks can arrive before setup completes or after
			// onPaused has cleared the control.
			if (mControl == null || mDevInfoAuroMatic3DStrength == null) {
				return;
			}
			if (mEnabledSetSurroundParameter) {
				// The float is truncated toward zero, e.g. 7.9 is sent as "7".
				ParamStatus param = new ParamStatus(ID_AUROMATIC_3D_STRENGTH, String.valueOf((int)value));
				mControl.setSurroundParameter(param);
			}

            String strCategory = "Audio - " + mDevInfoAuroMatic3DStrength.getFuncName();
            // Category becomes "Audio - <function name> Slider" for the bar, "... Up/Down" for
            // either button, and has no suffix for any other component.
            if (ctlComponent == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
            	strCategory += " Slider";
            } else if (ctlComponent == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON ||
            		ctlComponent == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON) {
            	strCategory += " Up/Down";
            }
			String strLabel = String.valueOf((int)value);
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, strCategory, strLabel, 0);
		}
	};

	private SurroundParameterListener mOnSurroundParameterListener =
				new SurroundParameterListener() {

		@Override
		public void onNotify(SurroundParameterStatus status) {
			// Change notifications and the initial status reply are handled the same way.
			LogUtil.IN();
			updateView(status);
		}

		@Override
		public void onNotifyStatusObtained(SurroundParameterStatus status) {
			LogUtil.IN();
			updateView(status);
		}
	};
	
}
