/*
 * Lets the user pick the Bluetooth transmitter output mode from a single-choice list built from
 * the device capability info. initialize fills the list from the display names, creates a
 * transmitter control and, if reading is supported, requests the transmitter and output
 * parameters. Listener notifications call updateView, which selects the reported mode and grays
 * the view out or not. A tap selects a row and, if writing is supported, sends the command number
 * at that row's index, so the display-name and command-number lists must line up index by index.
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
import com.zendanor.remoteapp.service.BluetoothTransmitterControl;
import com.zendanor.remoteapp.service.BluetoothTransmitterListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.deviceinfo.BluetoothTransmitter;
import com.zendanor.remoteapp.service.status.BluetoothStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Arrays;
import java.util.List;

public class OutputModeSetup extends SetupFuncBaseLayoutView {

    /**
     * Both flags come from the capability info and stay false when it is missing, which turns off
     * reading and writing.
     */
    private boolean mEnabledGetBBTX = false;
    private boolean mEnabledSetBBTX = false;

    private BluetoothTransmitter.BluetoothSubFunc mDevInfoOutputMode;
    private BluetoothTransmitterControl mControl;

    SetupFuncListItemSingleChoiceAdapter mAdapter;

    public OutputModeSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the resource for the mode's display name, or the generic output mode title when the
     * name has no entry.
     */
    @Override
    public int getTitle() {
        String dispName = mDevInfoOutputMode.getDispName();
        int resId;
        if (BluetoothTransmitter.sDispNameLocalizeMap.containsKey(dispName)) {
            resId = BluetoothTransmitter.sDispNameLocalizeMap.get(dispName);
        } else {
            resId = R.string.wd_output_mode;
        }
        return resId;
    }

    /**
     * Same lookup as getTitle but returns text, and an unmapped name is returned unchanged.
     */
    @Override
    public CharSequence getTitleVariable() {
        String dispName = mDevInfoOutputMode.getDispName();
        String string;
        if (BluetoothTransmitter.sDispNameLocalizeMap.containsKey(dispName)) {
            int resId = BluetoothTransmitter.sDispNameLocalizeMap.get(dispName);
            string = getContext().getResources().getString(resId);
        } else {
            string = dispName;
        }
        return string;
    }

    @Override
    public void onPaused() {
        // Releases the control before the base pause and clears the field, so initialize creates a
        // new control next time.
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object args) {

        View view = findViewById(R.id.include_setup_func_layout_view);
        // The base view is initialized with the included layout before its explanation, gray-out
        // and content areas are used below.
        super.initialize(view);

        mExpTextView.setText(R.string.wd_outputmode_explanation);
        mGrayOutTextView.setText("");


        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.setup_func_list_view, mContentsViewArea, true);

        ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
        listView.setOnItemClickListener(mItemListViewOnItemClickListener);

        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        listView.setAdapter(mAdapter);

        getDataFromDeviceInfo();

        // Without capability info, or when the mode is not controllable, the list stays empty and
        // no control is created.
        if (mDevInfoOutputMode != null && mDevInfoOutputMode.isControl()) {
            List<String> dispNameList = mDevInfoOutputMode.getListDispNameList();

            // リストを作成する。
            for (String dispName : dispNameList) {
                // Rows are added in display-name order, and that position is the index later used
                // against the command-number list.
                String item = getLocalizedString(dispName);
                mAdapter.addItem(item);
            }

            // Get the DLNA manager.
            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();

            if (mControl == null) {
                mControl = dlnaManagerCommon.createBluetoothTransmitterControl(mBluetoothTransmitterListener);
            }

            // Status is requested only when reading is supported; otherwise nothing here leads to
            // updateView.
            if (mEnabledGetBBTX) {
                List<String> applist = Arrays.asList(new String[] { "transmitter", "output" });
                mControl.requestBTTX(applist, true);
            }
        } else {
            LogUtil.d("DeviceInfo error: " + mDevInfoOutputMode);
            return;
        }
    }

    private void getDataFromDeviceInfo() {
        BluetoothTransmitter btTX = getRendererInfo().getDeviceCapabilityBluetoothTransmitter();
        if (btTX == null) {
            return;
        }

        mDevInfoOutputMode = btTX.getOutputMode();

        mEnabledGetBBTX = btTX.isAvailableGetBTTX();
        mEnabledSetBBTX = btTX.isAvailableSetBTTX();
    }

    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SoundEffect.start(1);

            mAdapter.setPosition(position);
            // The tapped position picks the command number at the same index. For example,
            // position 1 with command numbers [0, 2] sends output value "2". The row is
            // highlighted even when writing is not supported.
            int outputMode = mDevInfoOutputMode.getListCmdNoList().get(position);

            if (mEnabledSetBBTX) {
                ParamStatus param = new ParamStatus("output", String.valueOf(outputMode));
                mControl.setBTTX(param);
            }
        }
    };

    /**
     * Grays the view out unless the output parameter reports control 2. A reported value that is
     * not among the command numbers leaves the current selection as it is.
     */
    private void updateView(BluetoothStatus status) {
        boolean bGrayOut = true;

        // Output Mode
        ParamStatus param = status.getParamStatus("output");
        if (param != null) {
            int control = param.getControl();
            // The value is looked up by value in the command numbers, not by row position. A value
            // that is not a decimal integer stays -1 and matches no command.
            int pramOutput = -1;
            try {
                pramOutput = Integer.parseInt(param.getValue());
            } catch (NumberFormatException e) {
                LogUtil.d("NumberFormatException, output : " + param.getValue());
            }

            if (control == 2) {
                List<String> dispNameList = mDevInfoOutputMode.getListDispNameList();
                List<Integer> cmdNoList = mDevInfoOutputMode.getListCmdNoList();

                if (cmdNoList.contains(pramOutput)) {
                    int position = cmdNoList.indexOf(pramOutput);
                    mAdapter.setPosition(position);
                }

                bGrayOut = false;
            }
        }
        enableGrayOutView(bGrayOut);
    }

    /**
     * The first status reply and later notifications refresh the view the same way.
     */
    private BluetoothTransmitterListener mBluetoothTransmitterListener = new BluetoothTransmitterListener() {

        @Override
        public void onNotifyStatusObtained(BluetoothStatus status) {
            LogUtil.IN();
            updateView(status);
        }

        @Override
        public void onNotify(BluetoothStatus status) {
            LogUtil.IN();
            updateView(status);
        }
    };

    /**
     * Names without a resource entry are shown as given.
     */
    private String getLocalizedString(String dispName) {
        String string;
        if (BluetoothTransmitter.sDispNameLocalizeMap.containsKey(dispName)) {
            int resId = BluetoothTransmitter.sDispNameLocalizeMap.get(dispName);
            string = getContext().getResources().getString(resId);
        } else {
            string = dispName;
        }
        return string;
    }
}
