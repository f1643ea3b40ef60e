/*
 * Lists the speaker presets that a renderer declares in its capability data and lets the user
 * choose one. refresh rebuilds the list on every call, fills it with localized display names,
 * creates a SpeakerPresetControl if none exists and, when reading is supported, asks the device
 * for the current preset. Status notifications arrive through the listener and move the list
 * selection to the preset the device reports. Tapping a row sends that row's command number only
 * when setting is supported, and onPaused releases the control so the next refresh creates a new
 * one.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SpeakerPresetControl;
import com.zendanor.remoteapp.service.SpeakerPresetListener;
import com.zendanor.remoteapp.service.deviceinfo.SpeakerPresetXML;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SpeakerPresetStatus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionSpeakerPreset extends OptionView.OptionViewBase {
    private static final String DISPNAME_SPEAKER_PRESET = "SpeakerPreset";
    private static final String DISPNAME_PRESET_1 = "Preset 1";
    private static final String DISPNAME_PRESET_2 = "Preset 2";
    private static final Map<String, Integer> sSpeakerPresetAvrDispNameLocalizeMap =
            new HashMap<String, Integer>(); // Key is Display Name of Capability.xml, value is resId of Localized String.
    static {
        sSpeakerPresetAvrDispNameLocalizeMap.put(DISPNAME_SPEAKER_PRESET, R.string.wd_speaker_preset);
        sSpeakerPresetAvrDispNameLocalizeMap.put(DISPNAME_PRESET_1, R.string.wd_preset1);
        sSpeakerPresetAvrDispNameLocalizeMap.put(DISPNAME_PRESET_2, R.string.wd_preset2);
    }

    private SpeakerPresetControl mControl;
    private SpeakerPresetXML mDevInfoSpeakerPresetXML;
    private DlnaManagerCommon mManagerCommon;
    private RendererInfo mRendererInfo;
    /**
     * Capability flags copied in refresh: the first decides whether a status request is sent, and
     * the second decides whether a tapped row is sent to the device.
     */
    private boolean mGetSpeakerPreset;
    private boolean mSetSpeakerPreset;
    private TextView mStartStopText;
    SetupFuncListItemSingleChoiceAdapter mAdapter;


    /**
     * Row positions match the command number list because refresh adds one row per display name in
     * the same order; for example, tapping row 1 sends the second command number as the preset
     * value. The highlight moves even when setting is not supported.
     */
    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SoundEffect.start(1);
            mAdapter.setPosition(position);
            String cmdNo = String.valueOf(mDevInfoSpeakerPresetXML.getListCmdNoList().get(position));
            if (mSetSpeakerPreset) {
                ParamStatus paramStatus = new ParamStatus("preset", cmdNo);
                mControl.setSpeakerPreset(paramStatus);
            }
        }
    };

    private SpeakerPresetListener mOnSpeakerPresetListener = new SpeakerPresetListener() {
        @Override
        public void onNotify(SpeakerPresetStatus status) {
            updateView(status);
        }

        @Override
        public void onNotifyStatusObtained(SpeakerPresetStatus status) {
            updateView(status);
        }
    };

    public OptionSpeakerPreset(Context context, AttributeSet attrs) {
        super(context, attrs);
        LogUtil.IN();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Builds a new adapter in place of the old one, which is how refresh discards the previous
     * rows.
     */
    private void initListView() {
        ListView OptionListView = (ListView) findViewById(R.id.speaker_preset_list);
        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        OptionListView.setAdapter(mAdapter);
        OptionListView.setScrollingCacheEnabled(false);
        OptionListView.setOnItemClickListener(mItemListViewOnItemClickListener);
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        LogUtil.IN();

        // Clean up all of the data first.
        initListView();

        mManagerCommon = dlnaManagerCommon;
        mRendererInfo = dlnaManagerCommon.getRenderer();
        // With no renderer the screen is left with the emptied list.
        if (mRendererInfo == null) {
            return;
        }

        // If this returns null, the capability fields below keep their values from an earlier
        // refresh.
        SpeakerPresetXML info = dlnaManagerCommon.getRenderer().getDeviceCapabilitySpeakerPresetFromXML();
        LogUtil.IN();
        if (info != null) {
            LogUtil.IN();
            mDevInfoSpeakerPresetXML = info;
            mGetSpeakerPreset = mDevInfoSpeakerPresetXML.isGetSpeakerPresetAvailable();
            mSetSpeakerPreset = mDevInfoSpeakerPresetXML.isSetSpeakerPresetAvailable();
        }
        LogUtil.IN();
        // Rows and the control are set up only when the capability data marks the feature as
        // controllable.
        if (mDevInfoSpeakerPresetXML != null && mDevInfoSpeakerPresetXML.isControl()) {
            for (String listDispName : mDevInfoSpeakerPresetXML.getListDispNameList()) {
                listDispName = getLocalizedString(listDispName);
                mAdapter.addItem(listDispName);
            }

            // An existing control is reused across refreshes; only onPaused sets this field back
            // to null.
            if (mControl == null) {
                LogUtil.d("success----1");
                mControl = dlnaManagerCommon.createSpeakerPresetControl(mOnSpeakerPresetListener, true);
            }

            if (mGetSpeakerPreset) {
                LogUtil.d("success----2");
                List<String> typeList = Arrays.asList("preset");
                // Asks only for the preset parameter; the reply comes back through
                // mOnSpeakerPresetListener into updateView.
                mControl.requestSpeakerPreset(typeList, true);
            }

        } else {
            LogUtil.d("DeviceInfo error: " + mDevInfoSpeakerPresetXML);
            return;
        }
    }

    /**
     * Display names that are not keys in the map are returned unchanged and shown exactly as the
     * capability data gives them.
     */
    private String getLocalizedString(String displayName) {
        if (sSpeakerPresetAvrDispNameLocalizeMap.containsKey(displayName)) {
            int resId = sSpeakerPresetAvrDispNameLocalizeMap.get(displayName);
            displayName = getContext().getResources().getString(resId);
        }
        return displayName;
    }

    @Override
    public void onPaused() {
        // Releases the control and clears the field, so the next refresh builds a new one with the
        // listener attached.
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    /**
     * A preset param with control value 2 enables the view and selects the row that matches its
     * value; for example, value "2" with command numbers [1, 2] selects row 1. Any other control
     * value, or a missing preset param, leaves the view disabled. The value must parse as an
     * integer, or parseInt throws NumberFormatException.
     */
    private void updateView(SpeakerPresetStatus status) {
        boolean disabled = true;

        ParamStatus param = status.getParamStatus("preset");

        if (param != null) {
            LogUtil.d("SpeakerPreset ParamStatus = " + param.getControl());
            LogUtil.d("SpeakerPreset ParamStatus = " + param.getValue());
            LogUtil.d("SpeakerPreset ParamStatus = " + param.getParamName());

            int control = param.getControl();
            String value = param.getValue();
            if (2 == control) {
                disabled = false;

                List<Integer> cmdNoList = mDevInfoSpeakerPresetXML.getListCmdNoList();
                // A value that is not among the command numbers leaves the current selection as it
                // was.
                if (cmdNoList.contains(Integer.parseInt(value))) {
                    int pos = 0;
                    pos = cmdNoList.indexOf(Integer.parseInt(value));
                    mAdapter.setPosition(pos);
                }
            }
        }

        enableGrayOutView(disabled);
    }

    public void enableGrayOutView(boolean disabled) {
    }

    @Override
    public String getTitleString() {
        return null;
    }

    @Override
    public int getTitleStringId() {
        return R.string.wd_speaker_preset;
    }
}
