/*
 * Shows one switch bound to the renderer's "autoupd" firmware setting. initialize adds the switch
 * row, takes the row title and the read/write availability from the firmware-update capability,
 * creates a FirmwareUpdateControl, and requests the current "autoupd" value when reading is
 * allowed. The reply sets the switch and leaves the view active only for control value 2. Toggling
 * the switch writes 1 or 0 when writing is allowed. onPaused releases the control, and the next
 * initialize rebuilds it.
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
 * ファームウェアアップデートオートアップデート設定画面
 *
 */
public class FirmwareUpdateAutoUpdSetup extends SetupFuncBaseLayoutView {
    
    /**
     * Display name of the auto-update entry. It is null unless the capability is controllable and
     * provides that entry, and it serves as the key for the localization map.
     */
    private String mTitle;
    private boolean mIsEnableGetFirmware = false;
    private boolean mIsEnableSetFirmware = false;
    
    private SilentSwitch mAutoUpdSwitch;
    private FirmwareUpdateControl mFirmwareUpdateControl;
    
    

    /**
     * Checked sends "1" and unchecked sends "0" under the "autoupd" tag. When the device reports
     * setting as unavailable, the toggle changes only the local switch.
     */
    private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(mIsEnableSetFirmware == true) {
                ParamStatus paramStatus = new ParamStatus("autoupd", String.valueOf((isChecked ? 1 : 0)));
                mFirmwareUpdateControl.setFirmware(paramStatus);
            }
            
        }
    };
    /**
     * コールバック
     */
    FirmwareUpdateListener onFirmwareUpdateListener = new FirmwareUpdateListener() {
        
        // Only logged. The switch state comes from onNotifyGetFirmwareObtained.
        @Override
        public void onNotifyStatusObtained(FirmwareUpdateInfo info) {
            LogUtil.IN();
        }

        // A value of exactly 1 means checked, and anything else means unchecked. enableGrayOutView
        // receives true for every control value except 2. So control 2 leaves the switch usable
        // and, for example, control 0 greys it out.
        @Override
        public void onNotifyGetFirmwareObtained(FirmwareStatus status) {
            if (status != null){
                ParamStatus paramStatus = status.getParamStatus("autoupd");
                if(paramStatus != null) {
                    boolean value = (paramStatus.getValueInt() == 1);
                    mAutoUpdSwitch.setCheckedSilent(value);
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
    public FirmwareUpdateAutoUpdSetup(Context context,AttributeSet attrs) {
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
        mExpTextView.setText(R.string.wd_fwupdate_auto_update_explanation);

        // グレーアウトは一旦テキストなしで非表示にしておく
        mGrayOutTextView.setText("");
        
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without attaching so the name text and switch can be found and the listener set
        // before addView inserts the row.
        View switchLayout = (View)inflater.inflate(R.layout.setup_item_text_switch, mContentsViewArea, false);
        TextView nameText = (TextView)switchLayout.findViewById(R.id.name);
        mAutoUpdSwitch = (SilentSwitch)switchLayout.findViewById(R.id.adjust);
        mAutoUpdSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
        mContentsViewArea.addView(switchLayout);
        
        // If the renderer or its firmware capability is missing, the title stays null and the
        // flags stay false. The control is still created, but no get or set is sent.
        RendererInfo rendererInfo = mDlnaManagerCommon.get().getRenderer();
        if(rendererInfo != null){
            FirmwareUpdate firmWareUpdate = rendererInfo.getDeviceCapabilitySetupFirmwareUpdate();
            if(firmWareUpdate != null) {
                // The title needs a controllable capability with an auto-update entry, while the
                // availability flags below are copied regardless of isControl.
                if(firmWareUpdate.isControl() == true) {
                    if(firmWareUpdate.getAutoUpdate() != null){
                        mTitle = firmWareUpdate.getAutoUpdate().getDispName();
                    }
                }
                mIsEnableGetFirmware = firmWareUpdate.isAvailableGetFirmware();
                mIsEnableSetFirmware = firmWareUpdate.isAvailableSetFirmware();
            }
        }
        
        // The raw name is set first as a fallback. A mapped display name then overrides it with
        // the localized string.
        nameText.setText(mTitle);
        if (FirmwareUpdate.sDispNameLocalizeMap.containsKey(mTitle)) {
            int str = FirmwareUpdate.sDispNameLocalizeMap.get(mTitle);
            nameText.setText(str);
        }
        
        DlnaManagerCommon dlna = mDlnaManagerCommon.get();

        // Reuses an existing control, so a second initialize before onPaused does not create
        // another.
        if (mFirmwareUpdateControl == null) {
            mFirmwareUpdateControl = dlna.createFirmwareUpdateControl(onFirmwareUpdateListener);
        }
        
        // Getを実行
        if(mIsEnableGetFirmware == true) {
            // Requests only "autoupd". The answer is handled in onNotifyGetFirmwareObtained.
            List<String> tagList = Collections.singletonList("autoupd");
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
        // Same mapping as in initialize. Unmapped or absent names give the generic auto-update
        // string.
        if (FirmwareUpdate.sDispNameLocalizeMap.containsKey(mTitle)) {
            return FirmwareUpdate.sDispNameLocalizeMap.get(mTitle);
        } else {
            return R.string.wd_fwupdate_auto_update;
        }
    }

    /**
     * No variable title, so getTitle's resource id is used alone.
     */
    @Override
    public CharSequence getTitleVariable() {
        return null;
    }
}
