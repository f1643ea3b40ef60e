/*
 * Shows the device's auroMatic 3D preset choices as a single-choice list and keeps the highlighted
 * row in step with the device. initialize fills the list from device-capability display names,
 * then creates a surround-parameter control whose listener passes every status notification to
 * updateView. updateView highlights the row whose command number matches the reported value and
 * switches the gray-out on or off. Tapping a row sends that row's command number back through the
 * same control and logs an analytics event. Rows, display names and command numbers are matched by
 * position, so adapter index i stands for entry i of getListCmdNoList.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.Collections;
import java.util.List;

/**
 *   auroMatic(3D) Preset Layout
 *
 */
public class AuroMatic3DPresetSetup extends SetupFuncBaseLayoutView {
	
	/**
	 * Parameter ID used for the initial request, for finding this parameter in status
	 * notifications and for sending a new value.
	 */
	private static final String ID_AUROMATIC_3D_PRESET = "auro3dpre";
	
	/**
	 * Created in initialize and released in onPaused; stays null when the device check in
	 * initialize returns early.
	 */
	private SurroundParameterControl mControl;

	SetupFuncListItemSingleChoiceAdapter mAdapter;
	
	/** デバイスインフォ 各情報 */
	private SurroundParameter.AuroMatic3DPreset mDevInfoAuroMatic3DPreset;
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
	public AuroMatic3DPresetSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	//---------------------------------------------------------------------
	// Created by SetupFuncBaseLayoutView
	//---------------------------------------------------------------------
	@Override
	public int getTitle() {
		// A known display name yields its localized resource ID; any other name falls back to the
		// generic preset title.
		String dispName = mDevInfoAuroMatic3DPreset.getDispName();
		if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
			return SurroundParameter.sDispNameLocalizeMap.get(dispName);
		} else {
			return R.string.wd_auro_matic_3d_preset;
		}
	}
	
	@Override
	public CharSequence getTitleVariable() {
		// Returns the localized text for a known display name, otherwise the device's raw display
		// name.
		String dispName = mDevInfoAuroMatic3DPreset.getDispName();
		if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
			int resId = SurroundParameter.sDispNameLocalizeMap.get(dispName);
			return getContext().getResources().getString(resId);
		} else {
			return dispName;
		}
	}
	
	@Override
	public void onPaused() {
		// Clearing the reference lets the next initialize create a fresh control instead of
		// reusing a released one.
		if (mControl != null) {
			mControl.unInit();
			mControl = null;
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object obj) {

		// Runs first because the help text, gray-out text and contents area used below are only
		// used after this base setup.
		super.initialize(findViewById(R.id.include_setup_func_layout_view));
		mExpTextView.setText(R.string.wd_sentence_auro_matic_3d_preset_help_text);
		mGrayOutTextView.setText("");
        
		// リストビュー設定
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Attaching to the contents area lets the findViewById on the next line find the inflated
		// list.
		inflater.inflate(R.layout.setup_func_list_view, mContentsViewArea, true);

		// リストの設定
		ListView mItemListView = (ListView)mContentsViewArea.findViewById(R.id.setup_func_list_view);
		mItemListView.setOnItemClickListener(mItemListViewOnItemClickListener);
		mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
		mItemListView.setAdapter(mAdapter);
		
        // Device情報から取得
        getDataFromDeviceInfo();
        
        // Menu表示可否
        if (mDevInfoAuroMatic3DPreset == null || !mDevInfoAuroMatic3DPreset.isControl()) {
        	// Returning here leaves the list empty and creates no control, so no status will ever
        	// reach updateView.
        	LogUtil.d("DeviceInfo error: " + mDevInfoAuroMatic3DPreset);
    		return;
        }
        
        // Row order follows getListDispNameList, which is what keeps row positions aligned with
        // the command-number list used on select and update.
        for (String dispName : mDevInfoAuroMatic3DPreset.getListDispNameList()) {
        	// リスト設定
        	if (SurroundParameter.sDispNameAuro3DPreLocalizeMap.containsKey(dispName)) {
        		int resId = SurroundParameter.sDispNameAuro3DPreLocalizeMap.get(dispName);
                String temp = getContext().getResources().getString(resId);
                mAdapter.addItem(temp);
        	} else {
                mAdapter.addItem(dispName);
        	}
        }
		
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
			List<String> request = Collections.singletonList(ID_AUROMATIC_3D_PRESET);
			mControl.requestSurroundParameter(true, request);
		}
	}

    private void getDataFromDeviceInfo() {
    	// Device情報から取得
    	SurroundParameter devInfo = getRendererInfo().getDeviceCapabilitySurroundParameter();
    	if (devInfo != null) {
    		mDevInfoAuroMatic3DPreset = devInfo.getAuroMatic3DPreset();
    		mEnabledGetSurroundParameter = devInfo.isAvailableGetSurroundParameter();
    		mEnabledSetSurroundParameter = devInfo.isAvailableSetSurroundParameter();
    	}
	}
    
	private void updateView(SurroundParameterStatus status) {
		// 表示可否
		boolean isGrayOut = true;
		// A notification without this parameter leaves the view grayed out.
		ParamStatus paramStatus = status.getParamStatus(ID_AUROMATIC_3D_PRESET);
		if (paramStatus != null) {
			int cntrl = paramStatus.getControl();
			int value = paramStatus.getValueInt();
			LogUtil.d(ID_AUROMATIC_3D_PRESET + " status : " + cntrl + ", value : " + value);
			// Only a control value of exactly 2 clears the gray-out; any other value keeps it.
			if (cntrl == 2) {
				isGrayOut = false;
				
	    		// value
	    		List<Integer> mCmdNoList = mDevInfoAuroMatic3DPreset.getListCmdNoList();
	        	// Example: command numbers [5, 7, 9] and a reported 7 highlight row 1; a value not
	        	// in the list leaves the highlight as it was while the list stays enabled.
	        	if (mCmdNoList.contains(value)) {
	    			int position = mCmdNoList.indexOf(value);
	    			mAdapter.setPosition(position);
	    		}
			}
		}
		
		// Gray-out otherwise
		enableGrayOutView(isGrayOut);
	}
	
	//---------------------------------------------------------------------
	// Created by myself
	//---------------------------------------------------------------------
    /**
     * リスト項目選択リスナー.<br>
     */
	private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
    	@Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    		LogUtil.d("List position: " + position);
    		SoundEffect.start(1);
			// The highlight moves at once, before the device confirms; a later notification can
			// move it again.
			mAdapter.setPosition(position);
			
			// Set
			int value = mDevInfoAuroMatic3DPreset.getListCmdNoList().get(position);
			// Without set support only the local highlight changes, and the analytics event below
			// is still sent.
			if (mEnabledSetSurroundParameter) {
				ParamStatus param = new ParamStatus(ID_AUROMATIC_3D_PRESET, String.valueOf(value));
				mControl.setSurroundParameter(param);
			}
    		
            // The label is the device's raw display name for the row, not the localized text shown
            // in the list.
            String strCategory = "Audio - " + mDevInfoAuroMatic3DPreset.getFuncName() + " List";
            String strLabel = mDevInfoAuroMatic3DPreset.getListDispNameList().get(position);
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
