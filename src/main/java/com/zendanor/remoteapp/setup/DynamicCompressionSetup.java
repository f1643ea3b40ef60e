/*
 * Shows the dynamic compression choices as a single-choice list and keeps the selection in step
 * with the device. initialize reads the capability info, fills the list with localized display
 * names and, when reading is supported, requests the current "dyncomp" value through a
 * SurroundParameterControl. Status replies and notifications both go to updateView, which selects
 * the row for the reported command number or grays the view out. A tap maps its row to a command
 * number, sends it when setting is supported and logs an analytics event; the control is released
 * in onPaused.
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
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.Collections;
import java.util.List;

public class DynamicCompressionSetup extends SetupFuncBaseLayoutView {

    /**
     * Stays null when the renderer reports no surround parameter capabilities.
     */
    private SurroundParameter.DynamicCompression mDevInfoDynamicCompression;
    private SurroundParameterControl mControl;

    /**
     * Both flags stay false when no capability info exists, so no request is made and no value is
     * set.
     */
    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;

    SetupFuncListItemSingleChoiceAdapter mAdapter;

    public DynamicCompressionSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPaused() {
        if (null != mControl) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object param) {
        // The base class is initialized with the included layout before its text views and content
        // area are used below.
        super.initialize(findViewById(R.id.include_setup_func_layout_view));

        mExpTextView.setText(R.string.wd_sentence_dynamic_compression_help_text);
        mGrayOutTextView.setText("");

        // attachToRoot true adds the list layout directly into mContentsViewArea, so the list view
        // is then found inside that area.
        LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view, mContentsViewArea, true);
        ListView listView = (ListView)mContentsViewArea.findViewById(R.id.setup_func_list_view);
        listView.setOnItemClickListener(mItemListViewOnItemClickListener);
        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        listView.setAdapter(mAdapter);

        getDataFromDeviceInfo();

        // Rows and the control are set up only when the capability says the setting can be
        // controlled; otherwise the list stays empty and the view only logs.
        if (mDevInfoDynamicCompression != null && mDevInfoDynamicCompression.isControl()) {
            List<String> list = mDevInfoDynamicCompression.getListDispNameList();

            // Rows are added in the order of the display name list, so a row position is also an
            // index into the command number list.
            for (String dispName: list) {
                // A name with an entry in the localization map is replaced by its string resource;
                // any other name is shown as given.
                if (SurroundParameter.sDispNameDynComLocalizeMap.containsKey(dispName)) {
                    int stringId = SurroundParameter.sDispNameDynComLocalizeMap.get(dispName);
                    dispName = getContext().getResources().getString(stringId);
                }
                mAdapter.addItem(dispName);
            }

            DlnaManagerCommon manager = mDlnaManagerCommon.get();
            if (null == mControl) {
                mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }
            // Without read support the current value is not requested, and the selection then
            // changes only through onNotify or a tap.
            if (mEnabledGetSurroundParameter) {
                List<String> paramList = Collections.singletonList("dyncomp");
                mControl.requestSurroundParameter(true, paramList);
            }
        } else {
            LogUtil.d("DeviceInfo error: " + mDevInfoDynamicCompression);
        }
    }

    private void getDataFromDeviceInfo() {
        RendererInfo renderer = getRendererInfo();
        // A renderer without surround parameter info leaves all three fields at their defaults.
        SurroundParameter devInfoSP = renderer.getDeviceCapabilitySurroundParameter();
        if (null != devInfoSP) {
            mDevInfoDynamicCompression = devInfoSP.getDynamicCompression();
            mEnabledGetSurroundParameter = devInfoSP.isAvailableGetSurroundParameter();
            mEnabledSetSurroundParameter = devInfoSP.isAvailableSetSurroundParameter();
        }
    }

    @Override
    public int getTitle() {
        // Uses the general localization map, not the dynamic compression map used for list rows;
        // an unmapped name falls back to the fixed title string.
        String dispName = mDevInfoDynamicCompression.getDispName();
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            return SurroundParameter.sDispNameLocalizeMap.get(dispName);
        }
        return R.string.wd_dynamic_compression;
    }

    @Override
    public CharSequence getTitleVariable() {
        String dispName = mDevInfoDynamicCompression.getDispName();
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            int stringId = SurroundParameter.sDispNameLocalizeMap.get(dispName);
            return getContext().getResources().getString(stringId);
        }
        // An unmapped display name is returned as the device gives it.
        return dispName;
    }

    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            LogUtil.d("List position: " + position);

            SoundEffect.start(1);

            // The row is selected locally right away, without waiting for the device to confirm.
            mAdapter.setPosition(position);

            List<Integer> cmdNoList = mDevInfoDynamicCompression.getListCmdNoList();
            // With command numbers [0, 1, 2], tapping row 2 sends "2" as the dyncomp value.
            int codeNo = cmdNoList.get(position);

            // Without set support the tap still changes the selection and is tracked, but nothing
            // is sent.
            if (mEnabledSetSurroundParameter) {
                ParamStatus paramStatus = new ParamStatus("dyncomp", String.valueOf(codeNo));
                mControl.setSurroundParameter(paramStatus);
            }

            // The category is built from the function name, and the action is the unlocalized
            // display name of the tapped row.
            String category = "Audio - " + mDevInfoDynamicCompression.getFuncName() + " List";
            String action = mDevInfoDynamicCompression.getListDispNameList().get(position);
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, category, action, 0);
        }
    };

    private void updateView(SurroundParameterStatus status) {
        ParamStatus paramStatus = status.getParamStatus("dyncomp");

        boolean grayOut = false;
        // A status without a dyncomp entry grays the view out.
        if (paramStatus != null) {
            int control = paramStatus.getControl();
            int value = paramStatus.getValueInt();

            LogUtil.d("dyncomp status : " + control + ", value : " + value);

            // control 2 means the parameter is active; anything else is grayed out
            if (control == 2) {
                List<Integer> cmdNoList = mDevInfoDynamicCompression.getListCmdNoList();
                // A value missing from the command list leaves the current selection as it is, and
                // the view is not grayed out.
                if (cmdNoList.contains(value)) {
                    int position = cmdNoList.indexOf(value);
                    mAdapter.setPosition(position);
                }
            } else {
                grayOut = true;
            }
        } else {
            grayOut = true;
        }
        // Called for every status, so a later status with control 2 passes false again after an
        // earlier gray-out.
        enableGrayOutView(grayOut);
    }


    /**
     * Initial status replies and later change notifications are handled alike, both going through
     * updateView.
     */
    private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {

        @Override
        public void onNotifyStatusObtained(SurroundParameterStatus status) {
            LogUtil.IN();

            updateView(status);
        }

        @Override
        public void onNotify(SurroundParameterStatus status) {
            LogUtil.IN();

            updateView(status);
        }
    };
}
