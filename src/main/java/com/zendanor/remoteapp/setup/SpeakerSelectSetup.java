/*
 * Shows the device's speaker choices as a single-choice list and keeps the choice in step with the
 * device's "spsel" surround parameter. initialize reads the surround capability, fills the adapter
 * with localized names, creates a SurroundParameterControl and, if reading is supported, requests
 * the current value. Replies and later changes reach updateView, which selects the matching row or
 * grays the screen out. Tapping a row sends the command number stored at the same index. The
 * display name list and the command number list are used with the same indices as the adapter
 * rows.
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

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SpeakerSelectSetup extends SetupFuncBaseLayoutView {

    /**
     * Rows are in the order of the display name list, so a row position also indexes the command
     * number list.
     */
    SetupFuncListItemSingleChoiceAdapter mAdapter;
    private SurroundParameterControl mControl;
    /**
     * Stays null when the device reports no surround capability.
     */
    private SurroundParameter.SpeakerSelect mDevInfoSpeakerSelect;
    /**
     * Set from the capability; they decide whether "spsel" is requested and whether a tap is sent
     * to the device.
     */
    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;

    public SpeakerSelectSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Uses the default title when device info has not supplied mDevInfoSpeakerSelect.
     */
    @Override
    public int getTitle() {
        // A display name found in the localize map gives that string resource; an unmapped name
        // keeps wd_speaker_select.
        int titleRes = R.string.wd_speaker_select;
        if (mDevInfoSpeakerSelect == null) {
            return titleRes;
        }
        String dispName = mDevInfoSpeakerSelect.getDispName();
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            titleRes = SurroundParameter.sDispNameLocalizeMap.get(dispName);
        }    	
        return titleRes;
    }
    
	@Override
	public CharSequence getTitleVariable() {
		// Returns the localized text for a mapped name, otherwise the raw display name.
		CharSequence titleName = mDevInfoSpeakerSelect.getDispName();
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(titleName)) {
        	int titleRes = SurroundParameter.sDispNameLocalizeMap.get(titleName);
        	titleName = getContext().getResources().getString(titleRes);
        }
		return titleName;
	}    

    @Override
    public void onPaused() {
        // The control is released before super so the next initialize creates a new one.
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object obj) {
        // Runs first so the explanation text, gray-out text and content area used below are ready.
        super.initialize(findViewById(R.id.include_setup_func_layout_view));
        mExpTextView.setText(R.string.wd_sentence_speaker_select_help_text);
        mGrayOutTextView.setText("");
        
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.setup_func_list_view, mContentsViewArea, true);
        ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
        listView.setOnItemClickListener(mItemListViewOnItemClickListener);
        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        listView.setAdapter(mAdapter);
        getDataFromDeviceInfo();
        // With no capability or no control flag the list stays empty and no control is created or
        // request sent.
        if (mDevInfoSpeakerSelect == null || !mDevInfoSpeakerSelect.isControl()) {
            LogUtil.d("DeviceInfo error: " + mDevInfoSpeakerSelect);
            return;
        }
        int titleRes;
        for (String item : mDevInfoSpeakerSelect.getListDispNameList()) {
            // Names missing from the localize map are added as reported.
            if (SurroundParameter.sDispNameLocalizeMap.containsKey(item)) {
                titleRes = SurroundParameter.sDispNameLocalizeMap.get(item);
                item = getContext().getResources().getString(titleRes);
            }
            mAdapter.addItem(item);
        }
        DlnaManagerCommon mgr = mDlnaManagerCommon.get();
        if (mControl == null) {
            mControl = mgr.createSurroundParameterControl(mOnSurroundParameterListener, false);
        }
        // The reply comes back through mOnSurroundParameterListener and selects a row in
        // updateView.
        if (mEnabledGetSurroundParameter) {
            final String[] parameters = { "spsel" };
            mControl.requestSurroundParameter(true, Collections.unmodifiableList(Arrays.asList(parameters)));
        }
    }

    private void getDataFromDeviceInfo() {
        SurroundParameter capability = getRendererInfo().getDeviceCapabilitySurroundParameter();
        if (capability != null) {
            mDevInfoSpeakerSelect = capability.getSpeakerSelect();
            mEnabledGetSurroundParameter = capability.isAvailableGetSurroundParameter();
            mEnabledSetSurroundParameter = capability.isAvailableSetSurroundParameter();
        }
    }

    /**
     * The row is highlighted at once, even if setting is not supported. Example: with command
     * numbers [0, 3], tapping position 1 sends "3". The analytics category is "Audio - " plus the
     * func name plus " List", and the action is the row's display name.
     */
    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.d("List position: " + position);
            SoundEffect.start(1);
            mAdapter.setPosition(position);
            List<Integer> cmdNoList = mDevInfoSpeakerSelect.getListCmdNoList();
            int setvalue = cmdNoList.get(position);
            if (mEnabledSetSurroundParameter) {
                ParamStatus param = new ParamStatus("spsel", String.valueOf(setvalue));
                mControl.setSurroundParameter(param);
            }
			String category = "Audio - " + mDevInfoSpeakerSelect.getFuncName() + " List";
			String action = mDevInfoSpeakerSelect.getListDispNameList().get(position);
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, category, action, 0);
       }
    };
    
    /**
     * With control 2 the reported value selects the row at its index in the command number list,
     * e.g. [0, 3] with value 3 selects row 1; an unknown value leaves the selection as is. Any
     * other control, or no "spsel" entry, grays the view out.
     */
    private void updateView(SurroundParameterStatus status) {
        boolean isGrayOut = false;
        ParamStatus param = status.getParamStatus("spsel");
        if (param != null) {
            int control = param.getControl();
            int value   = param.getValueInt();
            LogUtil.d("spsel status : " + control + ", value : " + value);
                if (control == 2) {
                    List<Integer> cmdNoList = mDevInfoSpeakerSelect.getListCmdNoList();
                    if (cmdNoList.contains(value)) {
                        int selection = cmdNoList.indexOf(value);
                        mAdapter.setPosition(selection);
                    }
                } else {
                    isGrayOut = true;
                }
        } else {
            isGrayOut = true;
        }
        enableGrayOutView(isGrayOut);
    }

    /**
     * Both a pushed change and the answer to the initial request go through updateView.
     */
    private SurroundParameterListener mOnSurroundParameterListener = new  SurroundParameterListener() {

        @Override
        public void onNotify(SurroundParameterStatus status) {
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
