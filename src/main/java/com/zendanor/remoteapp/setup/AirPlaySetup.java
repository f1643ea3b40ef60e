/*
 * Builds a settings row with a name label and a switch inside the base layout's content area,
 * using the AirPlay setup entry from the renderer's device capability. When the device reports the
 * entry as controllable, initialize creates a NetworkAirPlayControl with a listener and, if
 * reading is supported, requests the current "airplay" parameter. Both the requested response and
 * later notifications go through updateView, which positions the switch and sets the gray-out
 * state. Toggling the switch sends the matching command number when setting is supported. onPaused
 * releases the control, so initialize has to run again to recreate it.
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
import com.zendanor.remoteapp.service.AirPlayListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetworkAirPlayControl;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.NetworkAirplayStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirPlaySetup extends SetupFuncBaseLayoutView {

    /**
     * Indexes into the device's command-number list: 0 picks the off entry and 1 the on entry.
     */
    public static final int AIRPLAY_OFF = 0;
    public static final int AIRPLAY_ON = 1;

    private static final String DISPNAME_AIRPLAY = "AirPlay";
    /**
     * Maps a device display name to a localized string resource; a name not in the map is shown as
     * the device reports it.
     */
    private static final Map<String, Integer> sDispNameLocalizeMap =
            new HashMap<String, Integer>();
    static {
        sDispNameLocalizeMap.put(DISPNAME_AIRPLAY, R.string.wd_airplay);
    }

    private SilentSwitch mSwitch;
    private DeviceCapability.DeviceSetupInfo.SetupAirplay mDevAirPlayInfo;

    /**
     * Created in initialize and released and nulled in onPaused.
     */
    private NetworkAirPlayControl mControl;
    /**
     * Both flags come from the device info and stay false when the capability or setup info is
     * missing.
     */
    private boolean mEnabledGetAirPlayParameter = false;
    private boolean mEnabledSetAirPlayParameter = false;


    public AirPlaySetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(Object status) {
        super.initialize(findViewById(R.id.include_setup_func_layout_view));

        mExpTextView.setText(R.string.wd_settings_for_apple);
        mGrayOutTextView.setText("");

        // The row is inflated with attachToRoot false and then added explicitly to the content
        // area.
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.setup_item_text_switch,
                mContentsViewArea, false);
        TextView nameTextView = (TextView) view.findViewById(R.id.name);
        mSwitch = (SilentSwitch) view.findViewById(R.id.adjust);
        mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
        mContentsViewArea.addView(view);

        getDataFromDeviceInfo();

        // With no usable device info, the label stays empty and no control is created, so the
        // switch never receives a status.
        if (mDevAirPlayInfo == null || !mDevAirPlayInfo.isControl()) {
            LogUtil.d("DeviceInfo error: " + mDevAirPlayInfo);
            return;
        }

        String dispName = mDevAirPlayInfo.getDispName();

        // For example, a device name "AirPlay" becomes the localized wd_airplay text, and any
        // other name is shown unchanged.
        if (sDispNameLocalizeMap.containsKey(dispName)) {
            int id = sDispNameLocalizeMap.get(dispName);
            dispName = getContext().getResources().getString(id);
        }
        nameTextView.setText(dispName);

        DlnaManagerCommon manager = mDlnaManagerCommon.get();
        // The null check keeps a second initialize before onPaused from creating another control.
        if (mControl == null) {
            mControl = manager.createNetworkAirPlayControl(mAirPlayListener);
            LogUtil.d("Test success 123");
        }

        if (mEnabledGetAirPlayParameter) {
            List<String> targets = Collections.singletonList("airplay");
            mControl.requestNetworkAirPlay(targets, true);
        }
    }

    /**
     * Leaves the fields unchanged when the capability or setup info is null.
     */
    private void getDataFromDeviceInfo() {
        DeviceCapability devCap = getRendererInfo().getDeviceCapability();
        if (devCap != null) {
            DeviceCapability.DeviceSetupInfo devSetupInfo = devCap.getDeviceSetupInfo();
            if (devSetupInfo !=  null) {
                mDevAirPlayInfo = devSetupInfo.getAirPlay();

                mEnabledGetAirPlayParameter = mDevAirPlayInfo.isAvailableGetAirplayMode();
                mEnabledSetAirPlayParameter = mDevAirPlayInfo.isAvailableSetAirplayMode();
            }
        }
    }

    /**
     * Unmapped names fall back to wd_airplay, so a resource id is always returned even when
     * getTitleVariable returns the raw name.
     */
    @Override
    public int getTitle() {
        String dispName = mDevAirPlayInfo.getDispName();
        if (sDispNameLocalizeMap.containsKey(dispName)) {
            return sDispNameLocalizeMap.get(dispName);
        } else {
            return R.string.wd_airplay;
        }
    }

    @Override
    public CharSequence getTitleVariable() {
        String dispName = mDevAirPlayInfo.getDispName();
        String str;
        if (sDispNameLocalizeMap.containsKey(dispName)) {
            int id = sDispNameLocalizeMap.get(dispName);
            str = getContext().getResources().getString(id);
        } else {
            str = dispName;
        }
        return str;
    }

    @Override
    public void onPaused() {
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking reads element 1 of the list and unchecking reads element 0. The command
            // number found there is what gets sent, not the boolean itself.
            int no = mDevAirPlayInfo.getListCmdNoList().get(isChecked ? AIRPLAY_ON : AIRPLAY_OFF);

            if (mEnabledSetAirPlayParameter) {
                ParamStatus status = new ParamStatus(
                        "airplay", String.valueOf(no));
                mControl.setAirPlay(status);
            }
        }
    };

    private AirPlayListener mAirPlayListener = new AirPlayListener() {

        @Override
        public void onNotifyStatusObtained(NetworkAirplayStatus newStatus) {
            updateView(newStatus);
        }

        @Override
        public void onNotify(NetworkAirplayStatus newStatus) {
            updateView(newStatus);
        }
    };

    /**
     * The view stays grayed out unless a status arrives whose control value is 2.
     */
    private void updateView(NetworkAirplayStatus newStatus) {
        ParamStatus status = newStatus.getParamStatus("airplay");
        boolean isFailedGetAirplay = true;

        if (status != null) {
            int control = status.getControl();
            int value = status.getValueInt();
            LogUtil.d("airplay status : " + control + ", value : " + value);

            // Any control other than 2 leaves the view grayed out
            if (control == 2) {
                isFailedGetAirplay = false;
                List<Integer> list = mDevAirPlayInfo.getListCmdNoList();
                // This reverses the switch mapping: the switch is checked only when the reported
                // value sits at index 1. A value missing from the list leaves the switch unchanged
                // but still clears the gray-out.
                if (list.contains(value)) {
                    mSwitch.setCheckedSilent(list.indexOf(value) == AIRPLAY_ON);
                }
            }
        }

        enableGrayOutView(isFailedGetAirplay);
    }
}
