/*
 * Shows a single switch for the renderer's "allowupd" firmware setting. initialize adds the switch
 * row, reads the firmware-update capability for the row title and for whether the setting can be
 * read or written, creates a FirmwareUpdateControl, and requests the current "allowupd" value when
 * reading is available. The reply sets the switch and greys the view unless its control value is
 * 2. Toggling the switch sends 1 or 0 when writing is available. onPaused releases the control,
 * and initialize creates it again.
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
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.FirmwareUpdateControl;
import com.zendanor.remoteapp.service.FirmwareUpdateListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.FirmwareUpdate;
import com.zendanor.remoteapp.service.status.FirmwareStatus;
import com.zendanor.remoteapp.service.status.FirmwareUpdateInfo;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.util.Collections;
import java.util.List;

/**
 * 
 * ファームウェアアップデート許可設定画面
 *
 */
public class FirmwareUpdateAllowUpdSetup extends SetupFuncBaseLayoutView {

    /**
     * Device display name of the allow-update entry. It stays null unless the capability is
     * controllable and has that entry. It is also the key for the localization lookups in
     * initialize and getTitle.
     */
    private String mTitle;
    private boolean mIsEnableGetFirmware = false;
    private boolean mIsEnableSetFirmware = false;
    
    private SilentSwitch mAllowUpdSwitch;
    private FirmwareUpdateControl mFirmwareUpdateControl;

    /**
     * Maps the switch state to the value string: checked sends "1" and unchecked sends "0".
     * Nothing is sent when the device does not allow setting.
     */
    private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(mIsEnableSetFirmware == true) {
                ParamStatus paramStatus = new ParamStatus("allowupd", String.valueOf((isChecked ? 1 : 0)));
                mFirmwareUpdateControl.setFirmware(paramStatus);
            }
            
        }
    };
    /**
     * コールバック
     */
    FirmwareUpdateListener onFirmwareUpdateListener = new FirmwareUpdateListener() {

        // General update status is only logged here. The switch is driven by
        // onNotifyGetFirmwareObtained.
        @Override
        public void onNotifyStatusObtained(FirmwareUpdateInfo info) {
            LogUtil.IN();
        }

        // Value 1 checks the switch and any other value unchecks it. The view is enabled only when
        // control is 2. Example: value 1 with control 2 gives a checked, active switch, while
        // value 0 with control 1 gives an unchecked, greyed one.
        @Override
        public void onNotifyGetFirmwareObtained(FirmwareStatus status) {
            if (status != null){
                ParamStatus paramStatus = status.getParamStatus("allowupd");
                if(paramStatus != null) {
                    boolean value = (paramStatus.getValueInt() == 1);
                    mAllowUpdSwitch.setCheckedSilent(value);
                    int control = paramStatus.getControl();
                    boolean enal = (control != 2);
                    enableGrayOutView(enal);
                }
            }
        }
    };

    /**
     * コンストラクタ
     * 
     * @param context コンテキスト
     */
    public FirmwareUpdateAllowUpdSetup(Context context,AttributeSet attrs) {
        super(context,attrs);
    }
    
    @Override
    public void onPaused() {
        if (mFirmwareUpdateControl != null) {
            mFirmwareUpdateControl.unInit();
            mFirmwareUpdateControl = null;
        }
        super.onPaused();
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.zendanor.remoteapp.Setup.SetupViewBase#initialize(java.lang.Object)
     */
    @Override
    public void initialize(Object object) {

        super.initialize(findViewById(R.id.include_setup_func_layout_view));

        // 説明文を変更
        mExpTextView.setText(R.string.wd_fwupdate_allow_update_explanation);

        // グレーアウトは一旦テキストなしで非表示にしておく
        mGrayOutTextView.setText("");
        
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The row is inflated with attachToRoot false so that its own views can be looked up and
        // wired first; addView then places it in the content area.
        View switchLayout = (View)inflater.inflate(R.layout.setup_item_text_switch, mContentsViewArea, false);
        TextView nameText = (TextView)switchLayout.findViewById(R.id.name);
        mAllowUpdSwitch = (SilentSwitch)switchLayout.findViewById(R.id.adjust);
        mAllowUpdSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
        mContentsViewArea.addView(switchLayout);
        
        // With no renderer or no firmware capability, the title stays null and both flags stay
        // false. The control is still created below, but no request or set is ever issued.
        RendererInfo rendererInfo = mDlnaManagerCommon.get().getRenderer();
        if(rendererInfo != null){
            FirmwareUpdate firmWareUpdate = rendererInfo.getDeviceCapabilitySetupFirmwareUpdate();
            if(firmWareUpdate != null) {
                // The title is taken only from a controllable capability, but the get/set flags
                // just below are read whether or not it is controllable.
                if(firmWareUpdate.isControl() == true) {
                    if(firmWareUpdate.getAllowUpdate() != null){
                        mTitle = firmWareUpdate.getAllowUpdate().getDispName();
                    }
                }
                mIsEnableGetFirmware = firmWareUpdate.isAvailableGetFirmware();
                mIsEnableSetFirmware = firmWareUpdate.isAvailableSetFirmware();
            }
        }

        // The raw display name is shown first and is then replaced by the localized resource when
        // the map has an entry for it.
        nameText.setText(mTitle);
        
        if (FirmwareUpdate.sDispNameLocalizeMap.containsKey(mTitle)) {
            int str = FirmwareUpdate.sDispNameLocalizeMap.get(mTitle);
            nameText.setText(str);
        }
        
        DlnaManagerCommon dlna = mDlnaManagerCommon.get();

        // Created only when absent, so repeated initialize calls without a pause reuse one control
        // and listener.
        if (mFirmwareUpdateControl == null) {
            mFirmwareUpdateControl = dlna.createFirmwareUpdateControl(onFirmwareUpdateListener);
        }
        
        // Getを実行
        if(mIsEnableGetFirmware == true) {
            // Asks for just the "allowupd" tag. The reply arrives in onNotifyGetFirmwareObtained.
            List<String> tagList = Collections.singletonList("allowupd");
            mFirmwareUpdateControl.requestFirmWare(tagList);
        }
        
    }
    /*
     * (非 Javadoc)
     * 
     * @see com.zendanor.remoteapp.Setup.SetupViewBase#getTitle()
     */
    @Override
    public int getTitle() {
        // Uses the same display-name lookup as initialize and falls back to the generic
        // allow-update string.
        if (FirmwareUpdate.sDispNameLocalizeMap.containsKey(mTitle)) {
            return FirmwareUpdate.sDispNameLocalizeMap.get(mTitle);
        } else {
            return R.string.wd_fwupdate_allow_update;
        }
    }
    
    /**
     * Returns null, so this screen's title comes only from getTitle's resource id.
     */
    @Override
    public CharSequence getTitleVariable() {
        return null;
    }
}
