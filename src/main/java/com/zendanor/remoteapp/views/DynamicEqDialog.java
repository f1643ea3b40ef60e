/*
 * Shows a one-switch setup dialog that turns the receiver's Dynamic EQ on or off. The constructor
 * reads the device capability through the callback's DlnaManagerCommon, adds a name-and-switch row
 * to the base dialog's content area, and picks the explanation text from the MultEQ display name.
 * refresh creates an AudysseyControl on first use, reads the dynamiceq status and sets the switch
 * silently; later notifications from that control go through the same updateView. Flipping the
 * switch sends the matching command number back through the callback. onPaused releases the
 * control so the next refresh builds a new one.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.AudysseyControl;
import com.zendanor.remoteapp.service.AudysseyListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.deviceinfo.AudysseyDynamicEq;
import com.zendanor.remoteapp.service.deviceinfo.AudysseyMultEq;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.setup.AudysseyDialogCallback;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.lang.ref.WeakReference;

public class DynamicEqDialog extends AbsSetupFuncBaseDialog {

    private AudysseyControl            mAudysseyControl = null;

    private SilentSwitch mSwitch;

    private AudysseyDynamicEq mDevInfoDynamicEq;
    private AudysseyMultEq    mDevInfoMultEq;

    /**
     * Held weakly, so every use goes through get(). Once the callback is collected, sends and
     * manager lookups do nothing.
     */
    private WeakReference<AudysseyDialogCallback> mWeakAudysseyDialogCallback;

    /**
     * Both stay false unless setSetupData finds a capability. They gate status reads in refresh
     * and value sends in the switch listener.
     */
    private boolean mEnableGetAudyssey;
    private boolean mEnableSetAudyssey;

    public DynamicEqDialog(Context context, int theme,
        AudysseyDialogCallback audysseyDialogCallback) {
        super(context, theme);

        mWeakAudysseyDialogCallback =
            new WeakReference<AudysseyDialogCallback>(audysseyDialogCallback);

        // The argument itself is used here. Without a manager, the constructor returns before
        // adding any content, which leaves mSwitch null.
        DlnaManagerCommon dlnaManagerCommon = audysseyDialogCallback.getDlnaManagerCommon();
        if(dlnaManagerCommon == null) {
            return;
        }

        //Set the content in the content view area of an instance of the superclass
        View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.setup_item_text_switch_dialog, mContentsViewArea, false);
        TextView name = (TextView) contentView.findViewById(R.id.name);
        mSwitch = (SilentSwitch) contentView.findViewById(R.id.adjust);
        // The listener field is already set at this point, because field initializers run after
        // super and before the rest of the constructor body.
        mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
        mContentsViewArea.addView(contentView);
        // Set to the SetupData
        setSetupData();

        // Without MultEQ info, the switch row stays but no title or explanation is set.
        if(mDevInfoMultEq == null) {
            LogUtil.d("DeviceInfo error: " + mDevInfoMultEq);
            return;
        }
        // Capability Check
        if(mDevInfoDynamicEq != null && mDevInfoDynamicEq.isControl()) {
            String dispName = mDevInfoMultEq.getDispName();
            // Any display name other than the three listed keeps the plain MultEQ explanation.
            int redId = R.string.wd_dynamic_eq_multeq_explanation;
            if(dispName.equals("MultEQ")) {
                // MultEQ
                redId = R.string.wd_dynamic_eq_multeq_explanation;
            } else if(dispName.equals("MultEQ XT")) {
                // MultEQ XT
                redId = R.string.wd_dynamic_eq_multeq_xt_explanation;
            } else if(dispName.equals("MultEQ XT32")) {
                // MultEQ XT32
                redId = R.string.wd_dynamic_eq_multeq_xt32_explanation;
            }
            String strExp = getContext().getResources().getString(redId);
            setExpText(strExp);

            String strTitle = mDevInfoDynamicEq.getDispName();
            name.setText(Audyssey.getLocalizedString(getContext(),strTitle));
        } else {
            LogUtil.d("DeviceInfo error: " + mDevInfoDynamicEq);
        }
    }

    private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener =
            new CompoundButton.OnCheckedChangeListener(){

        @Override
        public void onCheckedChanged(CompoundButton view, boolean isChecked) {
            LogUtil.d("Switch isChecked: " + isChecked);
            if(mDevInfoDynamicEq == null) {
                return;
            }
            // In the parallel command and name lists, index 1 means on and index 0 means off,
            // which is the convention updateView reads; the lists need at least two entries. The
            // switch stays flipped on screen even when mEnableSetAudyssey is false.
            int onOffNo = mDevInfoDynamicEq.getValueCmdNoList().get(isChecked ? 1 : 0);
            String onOffDispName = mDevInfoDynamicEq.getValueDispNameList().get(isChecked ? 1 : 0);
            if(mEnableSetAudyssey) {
                AudysseyDialogCallback callback = mWeakAudysseyDialogCallback.get();
                if(callback != null) {
                    callback.setAdysseyDynamicEq(onOffNo,onOffDispName);
                }
            }
        }
    };

    @Override
    public void onPaused() {
        LogUtil.IN();
        // Releasing and nulling the control makes the next refresh create a fresh one bound to
        // onAudysseyListener.
        if(mAudysseyControl != null) {
            mAudysseyControl.unInit();
            mAudysseyControl = null;
        }

        super.onPaused();
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        LogUtil.IN();
        // A null argument falls back to the callback's manager. With neither available, the dialog
        // is left as it is.
        if(dlnaManagerCommon == null) {
            AudysseyDialogCallback callback = mWeakAudysseyDialogCallback.get();
            if(callback != null) {
                dlnaManagerCommon = callback.getDlnaManagerCommon();
            } else {
                dlnaManagerCommon = null;
            }
        }
        if(dlnaManagerCommon == null) {
            return;
        }

        if(mAudysseyControl == null) {
            mAudysseyControl =
                dlnaManagerCommon.createAudysseyControl(onAudysseyListener);
        }
        // The status read here is applied at once; the control's listener applies later changes
        // through the same path.
        if(mEnableGetAudyssey) {
            String[] getKey = {"dynamiceq"};
            AudysseyStatus audysseyStatus = mAudysseyControl.getAdysseyStatus(getKey, true);
            updateView(audysseyStatus);
        }
    }

 // Private method -------------------------------------------------//

    private void setSetupData() {
        // Copies the capability flags and the MultEQ and DynamicEQ info from the renderer. A null
        // sub-entry is skipped, so that field keeps its earlier value, which is null on the first
        // call.
        AudysseyDialogCallback audysseyDialogCallback =
            mWeakAudysseyDialogCallback.get();
        DlnaManagerCommon dlnaManagerCommon = null;
        if(audysseyDialogCallback != null) {
            dlnaManagerCommon = audysseyDialogCallback.getDlnaManagerCommon();
        }
        if(dlnaManagerCommon == null) {
            return;
        }
        // Capability
        Audyssey capabilityAudyssey = dlnaManagerCommon.getRenderer().getDeviceCapabilitySetupAudyssey();
        if(capabilityAudyssey != null) {
            mEnableGetAudyssey = capabilityAudyssey.isAvailableGetAudyssey();
            mEnableSetAudyssey = capabilityAudyssey.isAvailableSetAudyssey();
            // MultEQ / DynamicEQ
            if(capabilityAudyssey.getMultEq() != null){
                mDevInfoMultEq = capabilityAudyssey.getMultEq();
            }
            if(capabilityAudyssey.getDynamicEq() != null) {
                mDevInfoDynamicEq = capabilityAudyssey.getDynamicEq();
            }
        }
    }

    private void updateView(AudysseyStatus audysseyStatus) {
        ParamStatus statusDynamicEq = audysseyStatus.getAudysseyDynamicEq();
        // Acts only when the status has a dynamic EQ entry whose control field is 2 and the device
        // info is present. A reported value missing from the command list leaves the switch as it
        // is. Example with a command list of 10 and 20: 20 checks the switch, 10 unchecks it, and
        // 30 changes nothing.
        if(statusDynamicEq != null
            && (statusDynamicEq.getControl() == 2) && mDevInfoDynamicEq != null) {
            // DynamicEQ
            int valueDynamicEq = statusDynamicEq.getValueInt();
            if(mDevInfoDynamicEq.getValueCmdNoList().contains(valueDynamicEq)) {
                // The list's on entry (index 1, as the listener sends) means on; any other listed
                // value shows off. setCheckedSilent avoids firing the change listener and sending
                // the value back.
                boolean isChecked = (valueDynamicEq == mDevInfoDynamicEq.getValueCmdNoList().get(1));
                mSwitch.setCheckedSilent(isChecked);
            }
        }
    }

    /**
     * Push notifications and answers to a status request both go through updateView.
     */
    private AudysseyListener onAudysseyListener = new AudysseyListener() {

        @Override
        public void onNotify(AudysseyStatus audysseyStatus) {
            LogUtil.IN();
            updateView(audysseyStatus);
        }

        @Override
        public void onNotifyStatusObtained(AudysseyStatus audysseyStatus) {
            LogUtil.IN();
            updateView(audysseyStatus);
        }
    };
}
