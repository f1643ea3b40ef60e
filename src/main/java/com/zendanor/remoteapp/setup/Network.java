/*
 * Builds the network setup menu as a column of clickable rows, each opening a further setup view.
 * initialize starts SetupControl monitoring, and onPaused stops and releases it. initialize adds a
 * network info row when the renderer supports it, a friendly name row every time, an AirPlay row
 * when both the AVR app and the renderer support AirPlay, and a remote control row for product
 * category 1. mLayoutViews keeps the rows in that order, and both the AirPlay listener and
 * showRightPainFirstTime depend on those positions.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.AirPlayListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetworkAirPlayControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SetupControl;
import com.zendanor.remoteapp.service.SetupListener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.NetworkAirplayStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Network extends Setup.SetupViewBase implements SetupListenerInterface{

    private SetupControl mSetupControl = null;
    /**
     * Set from the network info capability; it decides whether row 0 is the info row, which shifts
     * the AirPlay row's index and changes the first view.
     */
    boolean mIsInfoSupported;
    boolean mIsAirPlaySupported;
    private ViewGroup mContents;
    private NetworkAirPlayControl mControl;

    private boolean mIsTablet;

    /**
     * Read in initialize and used by the AirPlay listener to check which status values it accepts.
     */
    DeviceCapability.DeviceSetupInfo.SetupAirplay setupAirplay;
    /**
     * Rows in the order they were added; the list is rebuilt empty on each initialize.
     */
    private List<SetupItemView> mLayoutViews;

    public Network(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIsTablet = SettingControl.isTablet(context);
    }

    @Override
    public void onPaused() {
        LogUtil.IN();
        if (mSetupControl != null) {
            mSetupControl.stopMonitoring();
            mSetupControl.unInit();
            mSetupControl = null;
        }
        super.onPaused();
    }
    @Override
    public void initialize(Object arg) {
        mContents = (ViewGroup)findViewById(R.id.contents_veiw);
        // Clearing both the container and the list lets initialize run again without duplicating
        // rows.
        mContents.removeAllViews();
        mLayoutViews = new ArrayList<SetupItemView>();

        DlnaManagerCommon dlnamanagercommon = mDlnaManagerCommon.get();
        RendererInfo renderInfo = dlnamanagercommon.getRenderer();
        // Monitoring begins here and ends in onPaused, which also releases the control.
        mSetupControl = dlnamanagercommon.createSetupControl(mOnSetupListener, true);
        mSetupControl.startMonitoring();
        /*----------------- Network Info item setup ------------------*/
        DeviceCapability.DeviceSetupInfo.SetupNetworkInfo setupNetworkInfo = renderInfo.getDeviceCapabilitySetupNetworkInfo();
        if (setupNetworkInfo != null) {
            mIsInfoSupported = setupNetworkInfo.isControl();
        }
        if (mIsInfoSupported) {
            initLayout(R.string.networkinfo_title, "", Setup.SetupViews.VIEW_NETWORK_INFO);
        }

        /*------------ friendly Name and airplay item setup ------------*/
        mIsAirPlaySupported = false;
        // AirPlay support is cleared first and is set only in the AVR app, when the renderer
        // reports AirPlay control.
        if (RemoteApp.isAVRApp()) {
            // The AirPlay control is created once and reused across initialize calls.
            if (mControl == null) {
                mControl = dlnamanagercommon.createNetworkAirPlayControl(mAirPlayListener);
            }
            List<String> paramList = Collections.singletonList("airplay");
            // The status reply is handled by onNotifyStatusObtained, which updates the AirPlay
            // row; that row starts as OFF.
            mControl.requestNetworkAirPlay(paramList, true);
            setupAirplay = renderInfo.getDeviceCapabilitySetupAirPlay();
            if (setupAirplay != null) {
                mIsAirPlaySupported = setupAirplay.isControl();
            }
        }

        initLayout(R.string.wd_friendly_name_fy14, "", Setup.SetupViews.VIEW_FRIENDLY_NAME);
        if (mIsAirPlaySupported) {
            initLayout(R.string.wd_airplay, "OFF", Setup.SetupViews.VIEW_AIRPLAY);
        }
        /*-------------------- remote control setup----------------------*/
        if (renderInfo.getProductCategory() == 1) {
            initLayout(R.string.wd_remote_control, "", Setup.SetupViews.VIEW_OTHERS);
        }
    }

    private void initLayout(int title, String text, final Setup.SetupViews views) {
        // Inflated with the container as parent for layout parameters but not attached to it, then
        // added explicitly below.
        SetupItemView itemView = (SetupItemView) LayoutInflater.from(getContext()).inflate(R.layout.setup_item_text_one_value_arrow, mContents, false);
        itemView.setText(title);
        itemView.setValue(text);
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundEffect.start(1);
                // On tablets the clicked row is checked and every other row is unchecked, so only
                // the clicked row stays marked.
                if (mIsTablet) {
                    for(SetupItemView view : mLayoutViews) {
                        boolean checked = false;
                        if (v == view) {
                            checked = true;
                        }
                        view.setChecked(checked);
                    }
                }
                showNextView(views);
            }
        });
        mLayoutViews.add(itemView);
        mContents.addView(itemView);
    }

    @Override
    public void onFriendlyNameEdited(String friendlyName) {
        // After an edit, VIEW_OTHERS is shown and then VIEW_FRIENDLY_NAME, so the friendly name
        // view ends up shown again.
        showNextView(Setup.SetupViews.VIEW_OTHERS);
        showNextView(Setup.SetupViews.VIEW_FRIENDLY_NAME);
    }

    private AirPlayListener mAirPlayListener = new AirPlayListener() {
        @Override
        public void onNotify(NetworkAirplayStatus status) {
            // Do nothing
            ParamStatus param = status.getParamStatus("airplay");
            if (param != null) {
                int info = param.getControl();
                int param_value = param.getValueInt();
            }
        }
        @Override
        public void onNotifyStatusObtained(NetworkAirplayStatus status) {
            ParamStatus param = status.getParamStatus("airplay");
            if (param != null) {
                int info = param.getControl();
                int value = param.getValueInt();
                LogUtil.d("airplay status : "+ info + ", value : "+ value);
                // The row is updated only when the control value is 2, AirPlay is supported, and
                // the value appears in the capability's command number list.
                if (info == 2 && mIsAirPlaySupported) {
                    if (setupAirplay.getListCmdNoList().contains(value)) {
                        // The AirPlay row follows the friendly name row, and the info row when
                        // it was added.
                        int index = mIsInfoSupported ? 2 : 1;
                        // Listed values other than 0 and 1 leave the row text unchanged.
                        if (value == 0) { // off
                            mLayoutViews.get(index).setValue("OFF");
                        } else if (value == 1) { // on
                            mLayoutViews.get(index).setValue("ON");
                        }
                    }
                }
            }
        }
    };

    /**
     * Passed to createSetupControl; it overrides nothing.
     */
    private SetupListener mOnSetupListener = new SetupListener() {
    };

    @Override
    public void showRightPainFirstTime(Setup.SetupViews lastSetupView) {
        // Row 0 is the info row when that is supported and the friendly name row otherwise,
        // matching getFirstSetupViews.
        if (mLayoutViews != null && mLayoutViews.size() >= 1) {
            SetupItemView view = mLayoutViews.get(0);
            view.setChecked(true);
        }
    }

    @Override
    public int getTitle() {
        return R.string.wd_setup_network_display;
    }

    @Override
    public CharSequence getTitleVariable() {
        return null;
    }
    @Override
    public Setup.SetupViews getFirstSetupViews() {
        // Names the view behind row 0, the row that showRightPainFirstTime checks.
        return mIsInfoSupported?Setup.SetupViews.VIEW_NETWORK_INFO:Setup.SetupViews.VIEW_FRIENDLY_NAME;
    }
}
