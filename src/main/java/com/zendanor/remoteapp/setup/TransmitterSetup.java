/*
 * Shows a settings panel with one switch for the current renderer's Bluetooth transmitter and
 * keeps that switch in step with the device. initialize reads the renderer's transmitter
 * capability to choose the label and to decide whether state may be read or written. It then
 * creates a control object bound to the listener and requests the current state if reading is
 * allowed. Replies reach the listener, which sets the switch and the gray-out state, while user
 * toggles go out through setBTTX only when writing is allowed. onPaused releases and clears the
 * control, and initialize creates a new one whenever none is held.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.BluetoothTransmitterControl;
import com.zendanor.remoteapp.service.BluetoothTransmitterListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.BluetoothTransmitter;
import com.zendanor.remoteapp.service.status.BluetoothStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.util.Arrays;
import java.util.List;

public class TransmitterSetup extends SetupFuncBaseLayoutView {
    private String mTitle;
    private BluetoothTransmitterControl mBluetoothTransmitterControl;

    private SilentSwitch mTransmitterSwitch;

    /**
     * Both flags stay false unless the renderer reports a transmitter capability, and they
     * separately gate reading state and sending changes.
     */
    private boolean mIsEnableGetBTTX = false;
    private boolean mIsEnableSetBTTX = false;

    public TransmitterSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPaused() {
        // The null check makes a second pause, or a pause before initialize, do nothing.
        if (mBluetoothTransmitterControl != null) {
            mBluetoothTransmitterControl.unInit();
            mBluetoothTransmitterControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object obj) {
        // The base class gets the included layout view, not the obj argument.
        super.initialize(findViewById(R.id.include_setup_func_layout_view));

        mExpTextView.setText(R.string.wd_transmitter_explanation);
        mGrayOutTextView.setText("");

        View switchView = LayoutInflater.from(getContext())
                .inflate(R.layout.setup_item_text_switch, mContentsViewArea, false);
        TextView nameText = (TextView) switchView.findViewById(R.id.name);
        mTransmitterSwitch = (SilentSwitch) switchView.findViewById(R.id.adjust);
        mTransmitterSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
        mContentsViewArea.addView(switchView);

        // mTitle is set only when the capability exists, is controllable and names a transmitter,
        // so otherwise it stays unset.
        RendererInfo rendererInfo = mDlnaManagerCommon.get().getRenderer();
        if (rendererInfo != null) {
            BluetoothTransmitter cap = rendererInfo.getDeviceCapabilityBluetoothTransmitter();
            if (cap != null) {
                if (cap.isControl()) {
                    if (cap.getTransmitter() != null) {
                        mTitle = cap.getTransmitter().getDispName();
                    }
                }
                mIsEnableGetBTTX = cap.isAvailableGetBTTX();
                mIsEnableSetBTTX = cap.isAvailableSetBTTX();
            }
        }

        nameText.setText(mTitle);
        // When the display name has a localized string resource, that resource replaces the raw
        // name set just above.
        if (BluetoothTransmitter.sDispNameLocalizeMap.containsKey(mTitle)) {
            nameText.setText(BluetoothTransmitter.sDispNameLocalizeMap.get(mTitle).intValue());
        }

        DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
        // An existing control is kept, so a fresh one is made only on first use or after onPaused
        // cleared it.
        if (mBluetoothTransmitterControl == null) {
            mBluetoothTransmitterControl = dlnaManagerCommon.createBluetoothTransmitterControl(
                    bluetoothTransmitterListener);
        }

        // Request the current transmitter state when the device supports reading it.
        if (mIsEnableGetBTTX) {
            // Both attributes are requested, though the listener reads only "transmitter".
            List<String> attributes = Arrays.asList(new String[]{
                    "transmitter",
                    "output"});
            mBluetoothTransmitterControl.requestBTTX(attributes, true);
        }
    }

    @Override
    public int getTitle() {
        // Uses the same lookup as the switch label and falls back to the generic transmitter title
        // when the name has no entry.
        if (BluetoothTransmitter.sDispNameLocalizeMap.containsKey(mTitle)) {
            return BluetoothTransmitter.sDispNameLocalizeMap.get(mTitle).intValue();
        }
        return R.string.wd_bt_transmitter;
    }

    @Override
    public CharSequence getTitleVariable() {
        return null;
    }

    private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only send the new state when the device accepts setting it.
                    if (mIsEnableSetBTTX) {
                        // A checked switch sends "1" and an unchecked one sends "0".
                        ParamStatus paramStatus = new ParamStatus(
                                "transmitter", String.valueOf(isChecked ? 1 : 0));
                        mBluetoothTransmitterControl.setBTTX(paramStatus);
                    }
                }
            };

    BluetoothTransmitterListener bluetoothTransmitterListener = new BluetoothTransmitterListener() {
        @Override
        public void onNotifyStatusObtained(BluetoothStatus bluetoothStatus) {
            if (bluetoothStatus != null) {
                ParamStatus paramStatus = bluetoothStatus.getParamStatus("transmitter");
                if (paramStatus == null) {
                    return;
                }

                // Any value other than 1, such as 0 or 2, shows the switch as off.
                boolean value = (paramStatus.getValueInt() == 1);

                mTransmitterSwitch.setCheckedSilent(value);

                // A control value of 2 passes false to enableGrayOutView, and any other value
                // passes true.
                final boolean isEnabled = (paramStatus.getControl() != 2);
                enableGrayOutView(isEnabled);
            }
        }

        @Override
        public void onNotify(BluetoothStatus bluetoothStatus) {
            // Pushed notifications are only logged and do not change the switch.
            LogUtil.IN();
        }
    };
}
