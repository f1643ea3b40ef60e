/*
 * Shows the device's cinema EQ surround parameter as one on/off switch. initialize inflates the
 * switch row and reads the renderer capability. Only when that entry exists and is controllable
 * does it label the row, create a SurroundParameterControl and, if GET is supported, request the
 * current "cinemaeq" value. A switch flip sends the command number at index 0 or 1 of the
 * capability's list. Each notification maps the reported value back to the switch or grays the
 * view out. The control lives only from initialize until onPaused releases it.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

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
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.util.Collections;
import java.util.List;

public class CinemaEQSetup extends SetupFuncBaseLayoutView {

	private SilentSwitch	mSwitch;
	
	/**
	 * Filled by getDataFromDeviceInfo; its command-number list gives the value for off at index 0
	 * and on at index 1.
	 */
	private SurroundParameter.CinemaEq 	mDevInfoCinemaEq;
	private boolean						mEnabledGetSurroundParameter = false;	// GET要求可否
	private boolean						mEnabledSetSurroundParameter = false;	// 操作制御用

	/**
	 * Exists only between initialize and onPaused; switch changes are dropped while it is null.
	 */
	private SurroundParameterControl mControl;

	public CinemaEQSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    // 表示名に対応するローカライズ済み文字列のリソースIDを返す
    @Override
	public int getTitle() {
    	String name = mDevInfoCinemaEq.getDispName();
    	// Falls back to the fixed cinema EQ string when the device's display name has no entry in
    	// the shared map.
    	return SurroundParameter.sDispNameLocalizeMap.containsKey(name) ? SurroundParameter.sDispNameLocalizeMap.get(name) : R.string.wd_app_cinemaeq;
    }
    
	// 言語によって表示変数が変るため、ここで変数部分のみ返す
    @Override
    public CharSequence getTitleVariable() {
    	String name = mDevInfoCinemaEq.getDispName();
    	if (SurroundParameter.sDispNameLocalizeMap.containsKey(name)) {
	    	int no = SurroundParameter.sDispNameLocalizeMap.get(name);
	    	name = getContext().getResources().getString(no);
    	}
    	return name;
    }

    @Override
    public void onPaused() {
    	// Unregistering stops notifications from reaching updateView while paused, and clearing
    	// the field lets the next initialize build a fresh control.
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
		mExpTextView.setText(R.string.wd_cinema_eq_explanation);

		// パラメータ操作Viewをコンテンツエリアに表示
		View switchContent = LayoutInflater.from(getContext()).inflate(R.layout.setup_item_text_switch, mContentsViewArea, false);
		TextView tv = (TextView) switchContent.findViewById(R.id.name);
		mSwitch = (SilentSwitch) switchContent.findViewById(R.id.adjust);
        mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
		// Added before the capability check, so the row appears even when initialize returns early
		// below.
		mContentsViewArea.addView(switchContent);
		
		getDataFromDeviceInfo();
		// Without a controllable entry no control is created, so the switch listener's null check
		// ignores every flip.
		if (mDevInfoCinemaEq == null || !mDevInfoCinemaEq.isControl()) {
			LogUtil.d("DeviceInfo error: " + mDevInfoCinemaEq);
			return;
		}

        String name = mDevInfoCinemaEq.getDispName();
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(name)) {
        	int no = SurroundParameter.sDispNameLocalizeMap.get(name);
        	name = getContext().getResources().getString(no);
        }
        tv.setText(name);

		// コントロールクラスを生成
		DlnaManagerCommon manager = mDlnaManagerCommon.get();
        if (mControl == null)
		{
			mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
		}

        if (mEnabledGetSurroundParameter) {
			List<String> list = Collections.singletonList("cinemaeq");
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
        	mDevInfoCinemaEq = param.getCinemaEq();
        	mEnabledGetSurroundParameter = param.isAvailableGetSurroundParameter();
        	mEnabledSetSurroundParameter = param.isAvailableSetSurroundParameter();
        }
    }
    
	/**
	 * スイッチの変更通知リスナ.
	 */
	private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			LogUtil.d("Switch isChecked: " + isChecked);
			if (mDevInfoCinemaEq == null || mControl == null) {
				return;
			}

			List<Integer> list = mDevInfoCinemaEq.getListCmdNoList();
			int index = isChecked ? 1 : 0;
			// The list needs at least two entries; for example with [10, 20], checking sends "20"
			// and unchecking sends "10".
			int value = list.get(index);

			// SET移行
			if (mEnabledSetSurroundParameter) {
				ParamStatus status = new ParamStatus("cinemaeq", String.valueOf(value));
				mControl.setSurroundParameter(status);
			}

			// The display-name list is read at the same index, so it must line up with the command
			// list.
			String dispName = mDevInfoCinemaEq.getListDispNameList().get(index);
	        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, 
	        		"Audio - Cinema EQ", dispName, 0);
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

    /**
     * Only control state 2 counts as usable; any other state, or a missing "cinemaeq" entry, grays
     * the view out. With a command list [10, 20], a value of 20 checks the switch and 10 unchecks
     * it. A value of 30 leaves the switch as it is but still clears the gray-out.
     */
    private void updateView(SurroundParameterStatus status ){
    	
    	boolean grayOut = false;
    	boolean hit;
		ParamStatus pstat;
    	
		// メッセージ設定
		mGrayOutTextView.setText(R.string.wd_not_available_explanation);
		
    	// パラメータ
		pstat = status.getParamStatus("cinemaeq");
		if (pstat != null)
		{
			int oper = pstat.getControl();
			int val  = pstat.getValueInt();
			LogUtil.d("cinemaeq status : " + oper + ", value : " + val);
			if (oper == 2)
			{
				hit = mDevInfoCinemaEq.getListCmdNoList().contains(val);
				if (hit) {
					// Checked when the value sits at position 1 of the command list, the one sent
					// for on.
					boolean  checked = mDevInfoCinemaEq.getListCmdNoList().indexOf(val) == 1;
					mSwitch.setCheckedSilent(checked);
				}
			} else {
				grayOut = true;
			}
		} else {
			grayOut = true;
		}
		// Evaluated on every notification, so a later usable status removes an earlier gray-out.
		enableGrayOutView(grayOut);
	}


}
