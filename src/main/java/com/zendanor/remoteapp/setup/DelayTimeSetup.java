/*
 * Shows the renderer's delay time surround parameter ("delaytime") on a seek bar with two step
 * sizes. initialize inflates the seek bar and reads the capability. Only for a controllable entry
 * does it configure range, threshold, steps and default value, create a SurroundParameterControl
 * and, if GET is supported, request the current value. Seek-bar commands reach sendSetCmd, which
 * sends the integer value when SET is supported and records an analytics event. Notifications feed
 * updateView, which moves the seek bar or grays the view out, and onPaused releases the control.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.Collections;
import java.util.List;

public class DelayTimeSetup extends SetupFuncBaseLayoutView {

	private SetupFuncSeekBar mSeekBar;
	
	/**
	 * Source of the range, both step sizes, the default and the function name; stays null if the
	 * renderer reports no surround capability.
	 */
	private SurroundParameter.DelayTime 	mDevInfoDelayTime;
	private boolean							mEnabledGetSurroundParameter = false;	// GET要求可否
	private boolean							mEnabledSetSurroundParameter = false;	// 操作制御用

	private SurroundParameterControl mControl;

	public DelayTimeSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	  // 表示名に対応するローカライズ済み文字列のリソースIDを返す
    @Override
	public int getTitle() {
    	String name = mDevInfoDelayTime.getDispName();
    	return SurroundParameter.sDispNameLocalizeMap.containsKey(name) ? SurroundParameter.sDispNameLocalizeMap.get(name) : R.string.wd_delay_time;
    }
    
    
    // 言語によって表示変数が変るため、ここで変数部分のみ返す
    @Override
    public CharSequence getTitleVariable() {
    	String name = mDevInfoDelayTime.getDispName();
    	if (SurroundParameter.sDispNameLocalizeMap.containsKey(name)) {
	    	int no = SurroundParameter.sDispNameLocalizeMap.get(name);
	    	name = getContext().getResources().getString(no);
    	}
    	return name;
    }

    @Override
    public void onPaused() {
    	// Releasing here ends notifications while paused; the null field lets initialize create a
    	// new control next time.
    	if (mControl != null) {
    		mControl.unInit();
    		mControl = null;
    	}
    	super.onPaused();
    }


    @Override
	public void initialize(Object obj) {
		super.initialize(findViewById(R.id.include_setup_func_layout_view));
		
		// 説明文書設定
		mExpTextView.setText(R.string.wd_sentence_delay_time_help_text);
		// Cleared here, and updateView sets no text, so the gray-out state has no message.
		mGrayOutTextView.setText("");

		// パラメータ操作Viewをコンテンツエリアに表示
		View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);
		// View.inflate attaches the layout to mContentsViewArea, so the seek bar is looked up
		// inside that area.
		mSeekBar = (SetupFuncSeekBar) mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
        mSeekBar.setOnListener(mOnSeekBarListener);
        	
        getDataFromDeviceInfo();
		// Returning here leaves the seek bar unconfigured and no control created.
		if (mDevInfoDelayTime == null || !mDevInfoDelayTime.isControl()) {
			LogUtil.d("DeviceInfo error: " + mDevInfoDelayTime);
			return;
		}
		
		int max, min, defVal, step0, step1;

		max = mDevInfoDelayTime.getMaxValue();
		min = mDevInfoDelayTime.getMinValue();
		step0 = mDevInfoDelayTime.getStep0to60Value();
		step1 = mDevInfoDelayTime.getStep60to300Value();
		defVal = mDevInfoDelayTime.getDefaultValue();

		// 2段階のStep値を使う設定に設定
		float turnScaleValue = 60.0F;	// 2つ目のSTEPになる閾値
		// The device's first step is paired with the 60 threshold, where the second step takes
		// over; " ms" is the unit suffix.
		mSeekBar.setSeekBarInfoTwoStep(min, max, turnScaleValue, step0, step1, " ms");
		// Shows the device default until a status notification supplies the actual value.
		mSeekBar.setSeekBarValue(defVal);
		
		// コントロールクラスを生成
		DlnaManagerCommon manager = mDlnaManagerCommon.get();
        // Reuses an existing control, so a repeated initialize before onPaused does not create a
        // second one.
        if (mControl == null)
		{
			mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
		}

        if (mEnabledGetSurroundParameter) {
			List<String> list = Collections.singletonList("delaytime");
			mControl.requestSurroundParameter(true, list);
        }
	}

	/* ************************************************************************************************************
	 * DeviceInfo系
	 ** ***********************************************************************************************************/
    // デバイス情報取得
    private void getDataFromDeviceInfo()
    {
        RendererInfo rendererInfo = getRendererInfo();
        SurroundParameter param = rendererInfo.getDeviceCapabilitySurroundParameter();
        if (param != null)
        {
        	mDevInfoDelayTime = param.getDelayTime();
        	mEnabledGetSurroundParameter = param.isAvailableGetSurroundParameter();
        	mEnabledSetSurroundParameter = param.isAvailableSetSurroundParameter();
        }
    }

    /**
	 * シークバーの変更通知リスナ.
	 */
    SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {
    	@Override
    	public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent component) {

    		// The float is truncated to int before sending, e.g. 45.7 becomes "45"; without SET
    		// support nothing is sent, but the event is still tracked.
    		if (mEnabledSetSurroundParameter) {
    			ParamStatus status = new ParamStatus("delaytime", String.valueOf((int)value));
    			mControl.setSurroundParameter(status);
    		}

	        String control = "Audio - " + mDevInfoDelayTime.getFuncName();
	        // The label suffix depends on what moved the value: " Slider" for the bar, " Up/Down"
	        // for the plus or minus buttons, and none for any other component.
	        if(component == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) control += " Slider";
	        else if(component == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON  || component == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON) control += " Up/Down";
	        String vale = String.valueOf((int)value);
	        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, control,vale, 0);
    	}
    };	

	/**
	 * サラウンドのパラメータ通知リスナ.
	 */
	private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {
		@Override
		public void onNotify(SurroundParameterStatus status) {
			LogUtil.IN();
			updateView(status);
		}
		@Override
		public void onNotifyStatusObtained(SurroundParameterStatus status) { onNotify(status); }
	};

    private void updateView(SurroundParameterStatus status ){
    	
    	boolean grayOut = false;
		ParamStatus pstat;
    	
    	// パラメータ
		pstat = status.getParamStatus("delaytime");
		if (pstat != null)
		{
			int oper = pstat.getControl();
			int val  = pstat.getValueInt();
			LogUtil.d("delaytime status : " + oper + ", value : " + val);
			// Only control state 2 updates the seek bar; any other state or a missing entry grays
			// the view out.
			if (oper == 2)
			{
				mSeekBar.setSeekBarValue(val);
			} else {
				grayOut = true;
			}
		} else {
			grayOut = true;
		}
		// Evaluated on every notification, so a usable status undoes a previous gray-out.
		enableGrayOutView(grayOut);
	}


}
