/*
 * Shows the connected renderer's panorama setting as a single on/off switch and keeps it in step
 * with the device. initialize reads the device's surround-parameter capability and labels the
 * switch. It then creates a SurroundParameterControl and, when reading is allowed, asks for the
 * current "panorama" value. Status notifications go through updateView, which sets the switch and
 * the gray-out state. User toggles go back through the switch listener, which sends the matching
 * command number when writing is allowed, and onPaused releases the control.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.util.Collections;
import java.util.List;

public class PanoramaSetup extends SetupFuncBaseLayoutView {

    /**
     * Capability entry taken from the device info; it stays null when the renderer reports no
     * surround parameters, and initialize then stops before creating a control.
     */
    private SurroundParameter.Panorama mDevInfoPanorama;
    private SilentSwitch mSwitch;

    private SurroundParameterControl mControl;

    /**
     * Both flags default to false and are set from the device capability in getDataFromDeviceInfo;
     * they gate the read request in initialize and the write in the switch listener.
     */
    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;

    private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LogUtil.d("Switch isChecked: "+ isChecked);
            // The switch state indexes the command-number list: off uses entry 0 and on uses entry
            // 1, so the list needs at least two entries. For example, with a list of [10, 20],
            // turning the switch on sends ParamStatus("panorama", "20").
            int pos = isChecked ? 1 : 0;
            int cmdNo = mDevInfoPanorama.getListCmdNoList().get(pos);

            if (mEnabledSetSurroundParameter) {
                ParamStatus paramStatus = new ParamStatus("panorama", String.valueOf(cmdNo));
                mControl.setSurroundParameter(paramStatus);
            }
            // The analytics event is tracked whether or not writing is allowed, so it is also
            // recorded when nothing was sent to the device.
            String category = "Audio - "
                    + mDevInfoPanorama.getFuncName() + " Switch";
            String label = isChecked ? "On" : "Off";
            DMFAHandler.trackEventWithType(
                    DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
                    category, label, 0);
        }
    };

    /**
     * The change notification and the reply to the initial request refresh the view in the same
     * way.
     */
    private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {
        @Override
        public void onNotify(SurroundParameterStatus surroundParameterStatus) {
            LogUtil.IN();
            updateView(surroundParameterStatus);
        }
        @Override
        public void onNotifyStatusObtained(SurroundParameterStatus surroundParameterStatus) {
            LogUtil.IN();
            updateView(surroundParameterStatus);
        }
    };

    public PanoramaSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitle() {
        // Falls back to the generic panorama title unless the device's display name has a
        // localized string id in the map.
        int rtn = R.string.wd_panorama;

        String dispName = mDevInfoPanorama.getDispName();

        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            rtn = SurroundParameter.sDispNameLocalizeMap.get(dispName).intValue();
        }

        return rtn;
    }

    @Override
    public CharSequence getTitleVariable() {
        CharSequence rtn = null;

        // Uses the same lookup as getTitle but returns the text itself; a display name missing
        // from the map is shown exactly as the device supplied it.
        String dispName = mDevInfoPanorama.getDispName();

        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            int id = SurroundParameter.sDispNameLocalizeMap.get(dispName).intValue();
            rtn = getContext().getResources().getString(id);
        }
        else {
            rtn = dispName;
        }

        return rtn;
    }

    @Override
    public void onPaused() {
        // Releasing and clearing the control lets the next initialize create a fresh one, because
        // initialize only creates a control while the field is null.
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }

        super.onPaused();
    }

    @Override
    public void initialize(Object obj) {
        super.initialize(findViewById(R.id.include_setup_func_layout_view));

        mExpTextView.setText(R.string.wd_sentence_panorama_text);
        mGrayOutTextView.setText("");

        // The row is inflated without being attached, so addView below is what places it in the
        // content area.
        View itemSwitchViewContainer = LayoutInflater.from(getContext()).inflate(R.layout.setup_item_text_switch,
                mContentsViewArea, false);

        TextView nameText = (TextView)itemSwitchViewContainer.findViewById(R.id.name);
        mSwitch = (SilentSwitch)itemSwitchViewContainer.findViewById(R.id.adjust);
        mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);

        mContentsViewArea.addView(itemSwitchViewContainer);

        getDataFromDeviceInfo();

        // With no usable capability, the row stays on screen without a label and no control is
        // created, so no status is read and no commands are sent.
        if (mDevInfoPanorama == null || !mDevInfoPanorama.isControl()) {
            LogUtil.d("DeviceInfo error: " + mDevInfoPanorama);

            return;
        }

        String dispName = mDevInfoPanorama.getDispName();

        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            int id = SurroundParameter.sDispNameLocalizeMap.get(dispName).intValue();
            dispName = getContext().getResources().getString(id);
        }

        nameText.setText(dispName);

        DlnaManagerCommon dmc = mDlnaManagerCommon.get();

        if (mControl == null) {
            mControl = dmc.createSurroundParameterControl(mOnSurroundParameterListener, false);
        }

        // Only the "panorama" parameter is requested, and the reply arrives through
        // onNotifyStatusObtained.
        if (mEnabledGetSurroundParameter) {
            List<String> param = Collections.singletonList("panorama");
            mControl.requestSurroundParameter(true, param);
        }
    }

    private void getDataFromDeviceInfo() {
        SurroundParameter surroundParameter = getRendererInfo().getDeviceCapabilitySurroundParameter();

        // When the device reports no surround parameters, the fields keep their earlier values.
        if (surroundParameter != null) {
            mDevInfoPanorama = surroundParameter.getPanorama();
            mEnabledGetSurroundParameter = surroundParameter.isAvailableGetSurroundParameter();
            mEnabledSetSurroundParameter = surroundParameter.isAvailableSetSurroundParameter();
        }
    }

    private void updateView(SurroundParameterStatus surroundParameterStatus) {
        ParamStatus paramStatus = surroundParameterStatus.getParamStatus("panorama");
        // The view stays grayed out unless a "panorama" status is present with a control value of
        // 2, so a notification without that parameter also grays it out.
        boolean isGray = true;

        if (paramStatus != null) {
            int control = paramStatus.getControl();
            int valueInt = paramStatus.getValueInt();
            LogUtil.d("panorama status : " + control + ", value : " + valueInt);

            if (control == 2) {
                isGray = false;
                List<Integer> cmdNoList = mDevInfoPanorama.getListCmdNoList();

                // Values missing from the command list leave the switch as it is. The switch
                // counts as on only for the list's entry 1, the one the listener sends for on.
                if (cmdNoList.contains(valueInt)) {
                    boolean isChecked = valueInt == cmdNoList.get(1);
                    mSwitch.setCheckedSilent(isChecked);
                }
            }
        }

        enableGrayOutView(isGray);
    }
}
