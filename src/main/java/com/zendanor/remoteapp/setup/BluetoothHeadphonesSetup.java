/*
 * Shows a setup screen listing the Bluetooth transmitter functions the current renderer reports as
 * controllable, and keeps their on/off and output-mode values in step with status from a
 * BluetoothTransmitterControl. initialize reads the renderer's capability into mFuncNameList and
 * mFuncDispNameMap, fills the list adapter in that order, creates the control and asks for
 * "transmitter" and "output" status when reading is allowed. Full status callbacks refresh the
 * list rows and are passed on to any dialog still referenced. Tapping a row opens a dialog on
 * tablets or moves to a separate setup view otherwise, and the dialogs write changes through the
 * same shared mControl. onPaused dismisses the dialogs and releases the control, and the next
 * initialize or dialog creates a fresh one.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.adapter.SetupFuncListItemValueNoneChoiceAdapter;
import com.zendanor.remoteapp.service.BluetoothTransmitterControl;
import com.zendanor.remoteapp.service.BluetoothTransmitterListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.BluetoothTransmitter;
import com.zendanor.remoteapp.service.status.BluetoothStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.AbsSetupFuncBaseDialog;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BluetoothHeadphonesSetup extends SetupFuncBaseLayoutView
{
    /**
     * Shared by this view and both dialogs; whichever of them finds it null first creates it with
     * its own listener, and onPaused releases and nulls it.
     */
    private BluetoothTransmitterControl mControl;

    private String mTitle;
    /**
     * Function names in display order; a row's position in mAdapter equals its index here, which
     * updateListView and the click listener rely on.
     */
    private List<String> mFuncNameList = new ArrayList<String>();
    /**
     * Maps each function name to the localized text shown for its row.
     */
    private Map<String, String> mFuncDispNameMap = new HashMap<String, String>();
    /**
     * Whether the capability allows reading (Get) and writing (Set) transmitter status; filled by
     * getInfoFromDeviceInfo and also overwritten by OutputModeDialog.onCreate.
     */
    private boolean mEnabledGetBBTX = false;
    private boolean mEnabledSetBBTX = false;

    private SetupFuncListItemValueNoneChoiceAdapter mAdapter;
    /**
     * Replaced on each tablet tap; the last dialog opened stays referenced, so the status listener
     * keeps forwarding updates to it while it is non-null.
     */
    private TransmitterDialog mTransmitterDialog;
    private OutputModeDialog mOutputModeDialog;
    private Resources mResources;

    /**
     * Capability source for the function list, read again on every initialize.
     */
    private RendererInfo mRendererInfo;
    
    /*
     * Constructor
     */
    public BluetoothHeadphonesSetup(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mResources = context.getResources();
    }
    
    
    @Override
    public void onPaused() {

        // Closing the dialogs first means none is left showing once the control is released below.
        if (mTransmitterDialog != null)
            mTransmitterDialog.dismiss();

        if (mOutputModeDialog != null)
            mOutputModeDialog.dismiss();
        
        if (mControl != null)
        {
            // Nulling the control makes the next initialize, or a dialog's onCreate, create a new
            // one with its own listener.
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

	@Override
    public void initialize(Object params)
    {
        LayoutInflater inflater;
        ListView listView;
        DlnaManagerCommon manager;

        super.initialize(findViewById(R.id.include_setup_func_layout_view));

        mExpTextView.setText(R.string.wd_sets_bluetooth_transmitter_settings);
        mGrayOutTextView.setText("");
        // The gray-out starts disabled with empty text until a status callback sets it.
        enableGrayOutView(false);
        inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the list layout goes straight into mContentsViewArea and the
        // ListView is then looked up inside it.
        inflater.inflate(R.layout.setup_func_list_view, mContentsViewArea, true);
        listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
        listView.setOnItemClickListener(mListViewOnItemClickListener);

        manager = mDlnaManagerCommon.get();
        
        mRendererInfo = getRendererInfo();

        // Must run before the adapter is filled, since it rebuilds the name list and display-name
        // map that the loop below reads.
        getInfoFromDeviceInfo();

        mAdapter = new SetupFuncListItemValueNoneChoiceAdapter(getContext());
        // Rows are added in mFuncNameList order, keeping adapter positions equal to list indexes.
        for(String funcName : mFuncNameList)
        {
            mAdapter.addItem(mFuncDispNameMap.get(funcName));
        }
        listView.setAdapter(mAdapter);
        
        // A control from an earlier call is reused; it is null only before first use or after
        // onPaused.
        if (mControl == null)
            mControl = manager.createBluetoothTransmitterControl(mBluetoothTransmitterListener);

        // Status for both rows is requested only when the capability allows reading.
        if (mEnabledGetBBTX) {
            List<String> typeList = Arrays.asList("transmitter", "output");
            mControl.requestBTTX(typeList, true);
        }
    }

    
    /**
     * get infomation from DeviceInfo
     */
    private void getInfoFromDeviceInfo(){
        // Both collections are cleared first so repeated initialize calls don't duplicate rows;
        // with no capability they stay empty and the two flags keep their previous values.
        mFuncNameList.clear();
        mFuncDispNameMap.clear();
        BluetoothTransmitter info = mRendererInfo.getDeviceCapabilityBluetoothTransmitter();
        if (info != null) {
            mTitle = info.getDispName();
            // normalize the capitalization of the transmitter name
            if (mTitle.trim().equalsIgnoreCase("BlueTooth Transmitter".trim())) {
                mTitle = "Bluetooth Transmitter";
            }

            String funcName = null;
            String dispName = null;

            BluetoothTransmitter.BluetoothSubFunc transmitterInfo = info.getTransmitter();
            if (transmitterInfo != null && transmitterInfo.isControl()) {
                funcName = transmitterInfo.getFuncName();
                dispName = transmitterInfo.getDispName();
            }
            
            dispName = getLocalizedString(dispName);
            
            // The transmitter entry is added ahead of output mode, fixing the row order that
            // updateListView and the click listener use.
            mFuncNameList.add(funcName);
            mFuncDispNameMap.put(funcName, dispName);

            // Output mode gets a row only when the device reports it as controllable.
            BluetoothTransmitter.BluetoothSubFunc outputModeInfo = info.getOutputMode();
            if (outputModeInfo != null && outputModeInfo.isControl()) {
                funcName = outputModeInfo.getFuncName();
                dispName = outputModeInfo.getDispName();
                
                dispName = getLocalizedString(dispName);
                
                mFuncNameList.add(funcName);
                mFuncDispNameMap.put(funcName, dispName);
            }
            mEnabledGetBBTX = info.isAvailableGetBTTX();
            mEnabledSetBBTX = info.isAvailableSetBTTX();
        }
    }

    @Override
    public int getTitle()
    {
        // sDispNameLocalizeMap maps device display names to string resource ids; a title not in it
        // falls back to the generic transmitter string.
        if (BluetoothTransmitter.sDispNameLocalizeMap.containsKey(mTitle))
            return BluetoothTransmitter.sDispNameLocalizeMap.get(mTitle).intValue();
        else
            return R.string.wd_bluetooth_transmitter;
    }

    /**
     * Returns the resource text when str is a known display name, otherwise str unchanged, so an
     * unknown name is shown as the device sent it.
     */
    private String getLocalizedString(String str){
        if (BluetoothTransmitter.sDispNameLocalizeMap.containsKey(str)) {
            int id = BluetoothTransmitter.sDispNameLocalizeMap.get(str).intValue();
            str = getContext().getResources().getString(id);
        }
        return str;
    }

    /**
     * update the value texts of the function list from the obtained status
     */
    private void updateListView(BluetoothStatus status) {
        // Rows are found by function name, not by status key: status uses "transmitter" and
        // "output" while rows use "Transmitter" and "OutputMode". A function absent from the list
        // is skipped even if its status arrives.
        if (status != null) {
            String text = "";
            if (mFuncNameList.contains("Transmitter")) {
                ParamStatus param = status.getParamStatus("transmitter");
                if (param != null) {
                    int control = param.getControl();
                    int value = param.getValueInt();
                    String onOffText;
                    // Only 0 and 1 have labels; any other value sets an empty text rather than
                    // keeping the old one.
                    if (value == 0)
                        onOffText = getResources().getString(R.string.wd_off);
                    else if (value == 1)
                        onOffText = getResources().getString(R.string.wd_on);
                    else
                        onOffText = "";
                    int pos = mFuncNameList.indexOf("Transmitter");
                    // Value text and control state are both pushed to the adapter at the row's
                    // index.
                    mAdapter.updateValueText(pos, onOffText);
                    mAdapter.updateControl(pos, control);
                }
            }
            if (mFuncNameList.contains("OutputMode")) {
                ParamStatus param = status.getParamStatus("output");
                if (param != null) {
                    int value = param.getValueInt();
                    int control = param.getControl();
                    // Values 1 and 2 map to labels; any other value leaves text as the empty
                    // string it started with.
                    if (value == 1) {
                        text = getResources().getString(R.string.wd_blutooth_only);
                    } else if (value == 2) {
                        text = getResources().getString(R.string.wd_blutooth_plus_speakers);
                    }
                    int pos = mFuncNameList.indexOf("OutputMode");
                    mAdapter.updateValueText(pos, text);
                    mAdapter.updateControl(pos, control);
                }
            }
        }
    }

    @Override
    public CharSequence getTitleVariable()
    {
        return null;
    }

    private AdapterView.OnItemClickListener mListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.IN();
            SoundEffect.start(1);

            // position indexes mFuncNameList because the adapter was filled from it in the same
            // order.
            String funcName = mFuncNameList.get(position);
            boolean isTablet = SettingControl.isTablet(getContext());
            
            if ("Transmitter".equals(funcName)) {
                // Tablets get a dialog over this view; other devices switch to a full setup view
                // for the function. Each tap builds a new dialog and replaces the stored
                // reference.
                if (isTablet) {
                    mTransmitterDialog = new TransmitterDialog(getContext(), R.style.AnimDialogBgDim);
                    mTransmitterDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
                } else {
                    showNextView(Setup.SetupViews.VIEW_BLUETOOTH_TRANSMITTER);
                }
            } else if ("OutputMode".equals(funcName)) {
                if (isTablet) {
                    mOutputModeDialog = new OutputModeDialog(getContext(), R.style.AnimDialogBgDim);
                    mOutputModeDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
                } else {
                    showNextView(Setup.SetupViews.VIEW_BLUETOOTH_OUTPUTMODE);
                }
            }
        }
    };

    private BluetoothTransmitterListener mBluetoothTransmitterListener = new BluetoothTransmitterListener() {
        // Full status refreshes the list rows and is forwarded to any referenced dialog;
        // incremental onNotify below is ignored by this view.
        @Override
        public void onNotifyStatusObtained(BluetoothStatus status) {
            updateListView(status);
            if (mTransmitterDialog != null) {
                mTransmitterDialog.updateView(status);
            }
            if (mOutputModeDialog != null) {
                mOutputModeDialog.updateView(status);
            }
        }

        @Override
        public void onNotify(BluetoothStatus status) {
        }
    };

    /**
     * Single-choice dialog listing the output modes from the capability; a chosen row is sent as
     * its matching command number.
     */
    private class OutputModeDialog extends AbsSetupFuncBaseDialog
    {
        /**
         * Holds two lists read by position: display names for the rows and command numbers for
         * sending and matching status.
         */
        private BluetoothTransmitter.BluetoothSubFunc mDevInfoOutputMode;
        private SetupFuncListItemSingleChoiceAdapter mAdapter;

        OutputModeDialog(Context context, int style)
        {
            super(context, style);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            LayoutInflater inflater;
            ListView listView;
    
            super.onCreate(savedInstanceState);
    
            setExpText(getContext().getResources().getString(R.string.wd_sets_bluetooth_transmitter_settings));
            inflater = LayoutInflater.from(getContext());
            inflater.inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);
            listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
            listView.setOnItemClickListener(mItemListViewOnItemClickListener);

            mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
            listView.setAdapter(mAdapter);

            // Capability is read afresh from the manager's current renderer rather than from
            // mRendererInfo.
            DlnaManagerCommon manager = BluetoothHeadphonesSetup.this.mDlnaManagerCommon.get();
            RendererInfo renderer = manager.getRenderer();
            if (renderer != null) {
                BluetoothTransmitter info = renderer.getDeviceCapabilityBluetoothTransmitter();
                if (info != null) {
                    mDevInfoOutputMode  = info.getOutputMode();
                    // These write the enclosing view's flags, as this dialog declares none of its
                    // own.
                    mEnabledGetBBTX = info.isAvailableGetBTTX();
                    mEnabledSetBBTX = info.isAvailableSetBTTX();
                }
            }

            // Rows and the status request are set up only for a controllable output mode;
            // otherwise the list stays empty, so the item listener below can't be reached with a
            // null mDevInfoOutputMode.
            if (mDevInfoOutputMode != null && mDevInfoOutputMode.isControl()) {
                List<String> localizedList = mDevInfoOutputMode.getListDispNameList();
                for(String s : localizedList)
                {
                    s = getLocalizedString(s);
                    mAdapter.addItem(s);
                }

                // When a control already exists, this dialog's listener is never attached, and
                // status reaches updateView only through the outer listener's forward.
                if (mControl == null)
                    mControl = manager.createBluetoothTransmitterControl(mBluetoothTransmitterListener);

                if (mEnabledGetBBTX) {
                    // Uses requestOptionBTTX with "output" and "connect", unlike the plain
                    // requestBTTX used elsewhere.
                    List<String> typeList = Arrays.asList("output", "connect");
                    mControl.requestOptionBTTX(typeList, true);
                }
            } else {
                LogUtil.d("DeviceInfo error: " + mDevInfoOutputMode);
            }
        }
        
        private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                SoundEffect.start(1);
                // The tapped row is selected at once and its position picks the command number
                // from the parallel list; e.g. tapping row 1 with command numbers [1, 2] sends
                // "2".
                mAdapter.setPosition(position);
                int cmdno = mDevInfoOutputMode.getListCmdNoList().get(position);
                // The value is sent only when writing is allowed; the selection above changes
                // either way.
                if (mEnabledSetBBTX)
                {
                    ParamStatus str = new ParamStatus("output" , String.valueOf(cmdno));
                    mControl.setBTTX(str);
                }
            }
        };
        
        /**
         * Both callbacks go through updateView, so full and incremental status are handled alike.
         */
        private BluetoothTransmitterListener mBluetoothTransmitterListener = new BluetoothTransmitterListener() {
            @Override
            public void onNotify(BluetoothStatus status) {
                LogUtil.IN();
                updateView(status);
            }

            @Override
            public void onNotifyStatusObtained(BluetoothStatus status) {
                LogUtil.IN();
                updateView(status);
            }
        };

        /**
         * Syncs the selection and the enclosing view's gray-out from the "output" parameter; a
         * missing parameter leaves enable true.
         */
        private void updateView(BluetoothStatus status) {
            boolean enable = true;
            ParamStatus param = status.getParamStatus("output");
            if (param != null) {
                int control = param.getControl();
                // The status value is parsed as an integer and treated as a command number, not a
                // list index. A non-numeric value stays -1 and matches no command.
                int currentPos = -1;
                try {
                    currentPos = Integer.parseInt(param.getValue());
                } catch (NumberFormatException e) {
                    LogUtil.d("NumberFormatException, output : " + param.getValue());
                }
                // Only control 2 passes false to enableGrayOutView and syncs the selection; e.g.
                // value "2" with command numbers [1, 2] selects row 1, while a value not in the
                // list leaves the selection as it was.
                if (control == 2) {
                    enable = false;
                    List<Integer> cmdNoList = mDevInfoOutputMode.getListCmdNoList();
                    if (cmdNoList.contains(currentPos)) {
                        int pos = cmdNoList.indexOf(currentPos);
                        mAdapter.setPosition(pos);
                    }
                }
            }
            // Applied to the enclosing view on every call, not to the dialog.
            BluetoothHeadphonesSetup.this.enableGrayOutView(enable);
        }
    }

    /**
     * On/off switch dialog for the transmitter; unlike OutputModeDialog it keeps its own read and
     * write flags.
     */
    private class TransmitterDialog extends AbsSetupFuncBaseDialog
    {
        private SilentSwitch mSwitch;
        private boolean mIsEnableGetBTTX = false;
        private boolean mIsEnableSetBTTX = false;

        TransmitterDialog(Context context, int style)
        {
            super(context, style);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            LayoutInflater inflater;
            View view;
            TextView nameTextView;

            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_transmitter_explanation));
            
            inflater = LayoutInflater.from(getContext());
            // Inflated without attaching so its children can be looked up before the view is added
            // explicitly below.
            view = inflater.inflate(R.layout.setup_item_text_switch_dialog, mContentsViewArea, false);
            nameTextView = ((TextView) view.findViewById(R.id.name));
            mSwitch = (SilentSwitch) view.findViewById(R.id.adjust);
            mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
            mContentsViewArea.addView(view);

            DlnaManagerCommon manager = BluetoothHeadphonesSetup.this.mDlnaManagerCommon.get();
            RendererInfo renderer = manager.getRenderer();
            if (renderer != null) {
                BluetoothTransmitter info = renderer.getDeviceCapabilityBluetoothTransmitter();
                if (info != null) {
                    if (info.isControl() && info.getTransmitter() != null) {
                        // Overwrites the enclosing view's mTitle with the transmitter's display
                        // name, which getTitle then also uses.
                        mTitle = info.getTransmitter().getDispName();
                    }
                    mIsEnableGetBTTX = info.isAvailableGetBTTX();
                    mIsEnableSetBTTX = info.isAvailableSetBTTX();
                }
            }

            nameTextView.setText(mTitle);
            // The raw name is shown first and replaced by its resource text when the map knows it.
            if (BluetoothTransmitter.sDispNameLocalizeMap.containsKey(mTitle)) {
                nameTextView.setText(BluetoothTransmitter.sDispNameLocalizeMap.get(mTitle).intValue());
            }

            // This dialog's listener applies only when no control exists yet; otherwise status
            // arrives via the outer listener.
            if (mControl == null)
                mControl = manager.createBluetoothTransmitterControl(bluetoothTransmitterListener);

            if (mIsEnableGetBTTX) {
                List<String> typeList = Arrays.asList("transmitter", "output");
                mControl.requestBTTX(typeList, true);
            }
        }

        /**
         * Only a value of exactly 1 turns the switch on, and gray-out is enabled unless control is
         * 2; a null status or missing parameter changes nothing.
         */
        public void updateView(BluetoothStatus status) {
            if (status != null) {
                boolean onOff = false;
                boolean enable = true;
                ParamStatus param = status.getParamStatus("transmitter");
                if (param != null) {
                    onOff = (param.getValueInt() == 1);
                    mSwitch.setCheckedSilent(onOff);
                    enable = (param.getControl() != 2);
                    BluetoothHeadphonesSetup.this.enableGrayOutView(enable);
                }
            }
        }

        /**
         * Full status is only logged here; it reaches this dialog solely through the outer
         * listener's forward when that listener owns the control.
         */
        BluetoothTransmitterListener bluetoothTransmitterListener = new BluetoothTransmitterListener() {
            @Override
            public void onNotifyStatusObtained(BluetoothStatus status) {
                LogUtil.IN();
            }

            @Override
            public void onNotify(BluetoothStatus status) {
                updateView(status);
            }
        };

        private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               // Sends "1" or "0" for the new state only when writing is allowed; otherwise the
               // switch moves locally and nothing is sent.
               if (mIsEnableSetBTTX) {
                    ParamStatus str = new ParamStatus("transmitter" , isChecked ? "1" : "0");
                    mControl.setBTTX(str);
                }
            }
        };
    }
}
