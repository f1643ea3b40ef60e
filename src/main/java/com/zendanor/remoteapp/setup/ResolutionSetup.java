/*
 * Shows a single-choice list of output resolutions on a setup screen and sends the user's pick to
 * the unit. initialize reads the resolution capability from device info and asks the HDMI setup
 * control which of its command numbers the unit offers. It fills the adapter with their localized
 * names, then requests the current value if getting output settings is available. Status callbacks
 * go through updateView, which selects the matching row or grays the view out. Clicks map a row
 * back to a command number through two device-info lists, display names and command numbers, which
 * must stay index-aligned.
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
import com.zendanor.remoteapp.service.HdmiSetupControl;
import com.zendanor.remoteapp.service.HdmiSetupListener;
import com.zendanor.remoteapp.service.deviceinfo.OutputSettings;
import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ResolutionSetup extends SetupFuncBaseLayoutView {

    /**
     * Raw, unlocalized display names in the same order as the adapter rows, so an adapter position
     * indexes straight into this list.
     */
    private List<String> mShowingListItemList = new ArrayList<String>();
    private SetupFuncListItemSingleChoiceAdapter mAdapter;

    // Value from DeviceInfo.
    protected OutputSettings.Resolution mDevInfoResolution;

    // Flag for GetterPDU, SetterPDU, false:not available
    private boolean mEnabledGetOutputSettings;
    /**
     * Both flags stay false when device info has no output settings, which suppresses the status
     * request in initialize and the set command on click.
     */
    private boolean mEnabledSetOutputSettings;

    /**
     * Created in initialize only when absent and released in onPaused, so each resume builds a
     * fresh control.
     */
    private HdmiSetupControl mControl;

    /**
     * The constructor sets these three, and they are protected so a subclass can reuse this screen
     * for another parameter.
     */
    protected int mTitleStringId;
    protected int mExpTextStringId;
    /**
     * Compared case-insensitively with reshdmi, resanalog and resolution to pick the list query,
     * and used as the key for status reads and set commands.
     */
    protected String mParamName;

    public ResolutionSetup(Context context, AttributeSet attrs) {
        super(context, attrs);

        mTitleStringId = R.string.wd_resolution;
        mExpTextStringId = R.string.wd_sentence_resolution_help_text;
        mParamName = "resolution";
    }

    /**
     * タイトルのサブレイアウトIDを提供します。
     *
     */
    @Override
    public int getTitle( ) {
        // Keeps the generic resolution title unless the current display name has a localized
        // string resource.
        int titleId = mTitleStringId;
        String title = mDevInfoResolution.getDispName();

        // Example: if the display name is a key of the localize map, the resource ID stored for it
        // replaces the default title ID.
        if (OutputSettings.sDispNameLocalizeMap.containsKey(title)) {
            titleId = OutputSettings.sDispNameLocalizeMap.get(title);
        }

        return titleId;
    }

    /**
     * タイトルの可変部分を提供します。
     *
     */
    @Override
    public CharSequence getTitleVariable( ) {
        String title = mDevInfoResolution.getDispName();

        // Returns the device display name as is, or the text of its localized resource when the
        // map has an entry.
        if (OutputSettings.sDispNameLocalizeMap.containsKey(title)) {
            int titleId = OutputSettings.sDispNameLocalizeMap.get(title);
            title = getContext().getResources().getString(titleId);
        }

        return title;
    }

    @Override
    public void onPaused(){
        // Releasing here pairs with the lazy creation in initialize; clearing the field lets the
        // next initialize create a new control.
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object object) {
        // Perform base class processing.
        super.initialize(findViewById(R.id.include_setup_func_layout_view));

        // Initialize help text and gray out
        mExpTextView.setText(mExpTextStringId);
        mGrayOutTextView.setText(R.string.wd_not_available_explanation);

        // Create contents view area items.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with attach set to true, so the list view can be found inside the content area
        // on the next line.
        inflater.inflate(R.layout.setup_func_list_view, mContentsViewArea, true);

        ListView listView = (ListView)mContentsViewArea.findViewById(R.id.setup_func_list_view);
        listView.setOnItemClickListener(mItemListViewOnItemClickListener);
        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        listView.setAdapter(mAdapter);
        // Drops names from an earlier initialize so positions line up with the new, empty adapter.
        mShowingListItemList.clear();

        // Acquire DeviceInfo.
        DlnaManagerCommon mgr = mDlnaManagerCommon.get();

        if (mControl == null) {
            // The listener passed here delivers output-setting status to updateView.
            mControl = mgr.createHdmiSetupControl(mOnHdmiSetupListener, false);
        }

        // Must run before the check below, which relies on mDevInfoResolution and the two
        // availability flags this call sets.
        getDataFromDeviceInfo();

        // Without a controllable resolution entry the list stays empty and no status is requested.
        if (mDevInfoResolution == null || !mDevInfoResolution.isControl()) {
            LogUtil.d("DeviceInfo error: " + mDevInfoResolution);
            return;
        }

        IpScalerListStatus ipScalerListStatus = null;
        //Get a list of parameters
        List<Integer> cmdNoList = mDevInfoResolution.getListCmdNoList();
        List<String> paramNameList = new ArrayList<String>();
        // Command numbers are passed to the list query as decimal strings.
        for (int cmdNo : cmdNoList) {
            paramNameList.add(String.valueOf(cmdNo));
        }
        // mParamName picks which of the three list queries runs.
        if (mParamName.equalsIgnoreCase("reshdmi")) {
            ipScalerListStatus = mControl.getResolutionHDMIList(true, paramNameList);
        } else if (mParamName.equalsIgnoreCase("resanalog")) {
            LogUtil.d("TTT RANALOG");
            ipScalerListStatus = mControl.getResolutionAnalogList(true, paramNameList);
        } else if (mParamName.equalsIgnoreCase("resolution")) {
            LogUtil.d("TTT RESOLUTION");
            ipScalerListStatus = mControl.getResolutionList(true, paramNameList);
        }

        // Only entries the unit reports that are also known command numbers are shown, in response
        // order. Example: with command list [10, 20], names [A, B] and a response holding only 20,
        // the list gets B.
        List<ParamStatus> responseList = Arrays.asList(ipScalerListStatus.getParamStatusList());
        for (ParamStatus status : responseList) {
            // A parameter name that is not a decimal number throws NumberFormatException here.
            int paramCommandNo = Integer.parseInt(status.getParamName());
            if (mDevInfoResolution.getListCmdNoList().contains(paramCommandNo)) {
                int cmdNo_index = mDevInfoResolution.getListCmdNoList().indexOf(paramCommandNo);
                String disp_name = mDevInfoResolution.getListDispNameList().get(cmdNo_index);
                mShowingListItemList.add(disp_name);
            }
        }

        //Localization
        for (String dispName : mShowingListItemList) {
            // The adapter gets localized text while mShowingListItemList keeps raw names, because
            // click and status handling look those raw names up in device info.
            String title = dispName;
            if (OutputSettings.sDispNameLocalizeMap.containsKey(dispName)) {
                int titleId = OutputSettings.sDispNameLocalizeMap.get(dispName);
                title = getContext().getResources().getString(titleId);
            }

            mAdapter.addItem(title);
        }
        // Get Status
        if (mEnabledGetOutputSettings) {
            // Requests only this screen's parameter; the reply arrives through the listener and
            // updateView.
            List<String> outputList = Collections.singletonList(mParamName);
            mControl.requestOutputSettings(true, outputList);
        }
    }

    /**
     * Leaves all fields untouched when device info has no output settings, so mDevInfoResolution
     * can remain null.
     */
    protected void getDataFromDeviceInfo() {
        // Acquire DeviceInfo.
        OutputSettings outsrcs = getRendererInfo().getDeviceCapabilitySetupOutputSettings();
        if (outsrcs == null) {
            return;
        }

        // Acquire parameter.
        mDevInfoResolution = outsrcs.getResolution();
        mEnabledGetOutputSettings = outsrcs.isAvailableGetOutputSettings();
        mEnabledSetOutputSettings = outsrcs.isAvailableSetOutputSettings();
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // listener
    //
    ///////////////////////////////////////////////////////////////////////////

    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.d("List position: " + position);

            // Play SE.
            SoundEffect.start(1);

            // Marks the tapped row at once, before any status comes back from the unit.
            mAdapter.setPosition(position);

            // Maps the row back in three steps: its raw display name, then that name's index in
            // the device name list, then the command number at the same index.
            String disp_name = mShowingListItemList.get(position);
            int cmdNo_index = mDevInfoResolution.getListDispNameList().indexOf(disp_name);
            int cmdNo = mDevInfoResolution.getListCmdNoList().get(cmdNo_index);

            // Send cmd to unit.
            if (mEnabledSetOutputSettings) {
                // Sends the decimal command number under this screen's parameter name.
                ParamStatus param = new ParamStatus(mParamName, String.valueOf(cmdNo));
                LogUtil.d("*ParamName-" + mParamName + " CmdNo-" + String.valueOf(cmdNo) + " position-" + position);
                mControl.setOutputSettings(param);
            }

            // DMGA
            String category = "Video - " + mDevInfoResolution.getFuncName();
            // The analytics status is the raw display name, even when the row shows localized
            // text.
            String status = mDevInfoResolution.getListDispNameList().get(cmdNo_index);
            DMFAHandler.trackEventWithType(
                    DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
                    category,
                    status,
                    0);
        }
    };

    /** Called when the hdmi setup information  is changed on HdmiSetupStatus. */
    private HdmiSetupListener mOnHdmiSetupListener = new HdmiSetupListener() {

        // HDMI setup and IP scaler notifications are ignored; only output-settings status changes
        // this view.
        @Override
        public void onNotifyHdmiSetupStatus(HdmiSetupStatus status) {
        }

        @Override
        public void onNotifyHdmiSetupStatusObtained(HdmiSetupStatus status) {
        }

        /** Called when the output source statuses are received from the unit properly. */
        @Override
        public void onNotifyOutputSettingsStatus(OutputSettingsStatus status) {
            // The pushed status and the obtained reply take the same path.
            LogUtil.IN();
            updateView(status);
        }

        @Override
        public void onNotifyOutputSettingsStatusObtained(OutputSettingsStatus status) {
            LogUtil.IN();
            updateView(status);
        }

        @Override
        public void onNotifyIpScalerListStatus(IpScalerListStatus status) {
        }

        @Override
        public void onNotifyIpScalerListStatusObtained(IpScalerListStatus status) {
        }
    };

    ///////////////////////////////////////////////////////////////////////////
    //
    // private method
    //
    ///////////////////////////////////////////////////////////////////////////

    private void updateView(OutputSettingsStatus osStatus) {
        // A status that lacks this screen's parameter leaves the selection and the gray-out as
        // they are.
        ParamStatus paramStatus = osStatus.getParamStatus(mParamName);
        if (paramStatus == null) {
            LogUtil.d("paramStatus is null");
            return;
        }
        int status = paramStatus.getControl();
        int cmdNo = paramStatus.getValueInt();
        LogUtil.d(mParamName + " status : " + status + ", value : " + cmdNo);

        // Any control status other than 2 grays the view out.
        boolean grayOut = true;

        // Control status 2: the setting is available, so select the current value
        if (status == 2) {
            grayOut = false;
            // Example: value 20 with command list [10, 20] gives index 1, and the row showing that
            // name is selected. A value not in the list keeps the old selection but still clears
            // the gray-out.
            int position = mDevInfoResolution.getListCmdNoList().indexOf(cmdNo);
            if (mDevInfoResolution.getListCmdNoList().contains(cmdNo)) {
                String disp_name = mDevInfoResolution.getListDispNameList().get(position);
                int cmdNo_index = mShowingListItemList.indexOf(disp_name);
                mAdapter.setPosition(cmdNo_index);
            }
        }

        // Gray out the view when the setting is not available
        enableGrayOutView(grayOut);
    }
}
