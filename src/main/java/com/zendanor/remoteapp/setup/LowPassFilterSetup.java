/*
 * Lists the low pass filter points the renderer supports, each with a hertz unit, as a
 * single-choice list and keeps the selection in step with the device's "imaxlpf" surround
 * parameter. initialize inflates the list, loads the filter capability and the get/set flags, and
 * fills the adapter from the value list. It then creates a SurroundParameterControl and, when
 * reading is allowed, requests the current value. A tap selects the row and sends the value at the
 * same index. Status callbacks go through updateView, which selects the matching row or grays the
 * view out, and onPaused releases the control.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.Collections;
import java.util.List;

/**
 * <p>
 * <PRE>
 * Low Pass Filter Setup View.
 * </PRE>
 * </p>
 */
public class LowPassFilterSetup extends SetupFuncBaseLayoutView {
    /**
     * Rows are added in value-list order, so an adapter position is also an index into
     * getValueList.
     */
    SetupFuncListItemSingleChoiceAdapter mAdapter;

    private SurroundParameterControl mControl;
    private SurroundParameter.LowPassFilter mDevInfoLowPassFilter;
    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;

    /**
     * The row is selected locally even when writing is disabled; only the send is gated. With
     * values ["80", "120"], tapping position 1 sends "120".
     */
    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent,
                                android.view.View itemView,
                                int pos,
                                long id) {
            LogUtil.d("List position: " + pos);
            SoundEffect.start(1);
            mAdapter.setPosition(pos);

            String value = mDevInfoLowPassFilter.getValueList().get(pos);

            if( mEnabledSetSurroundParameter == true ) {
                ParamStatus paramStatus = new ParamStatus("imaxlpf", value);
                mControl.setSurroundParameter(paramStatus);
            }
        }
    };

    /**
     * Callback for SurroundParameterControl.
     */
    private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {

        // Pushed changes and the reply to the initial request both update the selection the same
        // way.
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
    /**
     * Falls back to the generic low pass filter string when the display name has no localized
     * entry.
     */
    @Override
    public int getTitle() {
        String dispName = mDevInfoLowPassFilter.getDispName();
        if(SurroundParameter.sDispNameLocalizeMap.containsKey(dispName) == true) {
            return SurroundParameter.sDispNameLocalizeMap.get(dispName);
        }
        else {
             return R.string.wd_low_pass_filter;
        }
    }

    /**
     * Returns the raw display name when it has no localized mapping, and the resolved string
     * otherwise.
     */
    @Override
    public CharSequence getTitleVariable() {
        String dispName = mDevInfoLowPassFilter.getDispName();
        if(SurroundParameter.sDispNameLocalizeMap.containsKey(dispName) == true) {
            int resID = SurroundParameter.sDispNameLocalizeMap.get(dispName);
            dispName = getContext().getResources().getString(resID);
        }
        return dispName;
    }

    /**
     * Nulling the control lets initialize build a new one after a pause.
     */
    @Override
    public void onPaused() {
        /* Release SurroundParameterControl. */
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    /**
     * Constructor.
      * @param context Context
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public LowPassFilterSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(Object obj) {
        super.initialize(findViewById(R.id.include_setup_func_layout_view));
        mExpTextView.setText(R.string.wd_selects_the_low_pass_filter_point_for_the_LFE_channel);
        mGrayOutTextView.setText("");

        /* Inflate the list view. */
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.setup_func_list_view, mContentsViewArea, true);
        // Looked up inside the content area because inflate attached the layout there.
        final ListView listView = (ListView)mContentsViewArea.findViewById(R.id.setup_func_list_view);
        listView.setOnItemClickListener(mItemListViewOnItemClickListener);
        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        listView.setAdapter(mAdapter);

        /* Get information from SurroundInfo */
        getDataFromDeviceInfo();
        // Each row label is the raw value, a space and the localized hertz unit, e.g. "120" plus
        // the unit.
        String unit = getContext().getResources().getString(R.string.wd_Hz);
        // With no capability, or one that is not controllable, the list stays empty and no status
        // is requested.
        if (mDevInfoLowPassFilter != null && mDevInfoLowPassFilter.isControl() == true) {

            /* Display the list to match devices supported. */
            for(String value : mDevInfoLowPassFilter.getValueList()) {
                mAdapter.addItem(value + " " + unit);
            }

            /* Create SurroundParameterControl. */
            DlnaManagerCommon manager = mDlnaManagerCommon.get();
            if (mControl == null) {
                mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            /* Get Surround Parameter status . */
            if(mEnabledGetSurroundParameter == true) {
                List<String> paramNames = Collections.singletonList("imaxlpf");
                mControl.requestSurroundParameter(true, paramNames);
            }
        } else {
            LogUtil.d("DeviceInfo error: " + mDevInfoLowPassFilter);
        }
    }

    /**
     * Get information from SurroundInfo .
     */
    private void getDataFromDeviceInfo() {
        RendererInfo info = getRendererInfo();
        SurroundParameter surroundParam = info.getDeviceCapabilitySurroundParameter();
        if(surroundParam != null) {
            mDevInfoLowPassFilter = surroundParam.getLowPassFilter();
            // Adds the currently reported value to the value list when absent so that it gets its
            // own row; with values ["80", "120"] and current "100", the list becomes ["80", "120",
            // "100"] and shows "100" last. An empty current value adds nothing. This runs before
            // initialize fills the adapter, so the added value is listed.
            if(mDevInfoLowPassFilter != null && mDevInfoLowPassFilter.getValue().isEmpty() == false) {
                if(mDevInfoLowPassFilter.getValueList().contains(mDevInfoLowPassFilter.getValue()) == false) {
                    mDevInfoLowPassFilter.getValueList().add(mDevInfoLowPassFilter.getValue());
                }
            }
            // The flags keep their false defaults when no surround parameters are reported.
            mEnabledGetSurroundParameter = surroundParam.isAvailableGetSurroundParameter();
            mEnabledSetSurroundParameter = surroundParam.isAvailableSetSurroundParameter();
        }
    }

    /**
     * Update the Callback for SurroundParameterStatus.
     *
     * @param status Callback from SurroundParameterControl.
     */
    private void updateView(SurroundParameterStatus status) {

        // The view stays grayed out unless an imaxlpf status arrives whose control value is 2.
        boolean enableGrayOut = true;

        /* Get status and update the selected position. */
        ParamStatus imax_lpf = status.getParamStatus("imaxlpf");
        if( imax_lpf != null ) {
            int statusControl = imax_lpf.getControl();
            String value = imax_lpf.getValue();
            LogUtil.d("imaxlpf" + " status : " + statusControl + ", value : " + value);

            if( statusControl == 2 ) {
                enableGrayOut = false;

                // A value not in the list leaves the previous selection; if the list holds the
                // value more than once, indexOf picks the first.
                List<String> devInfoList = mDevInfoLowPassFilter.getValueList();
                if(devInfoList.contains(value)) {
                    int position = devInfoList.indexOf(value);
                    mAdapter.setPosition(position);
                }
            }
        }

        enableGrayOutView(enableGrayOut);
    }
}
