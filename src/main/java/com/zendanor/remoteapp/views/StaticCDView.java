/*
 * Shows a CD button when the renderer supports external CD control and the CD_PLAY_CONTROL setting
 * allows it; a tap opens the CD control overlay on the home screen. Each refresh recomputes
 * visibility and installs a new click listener, and with no renderer the visibility is left
 * unchanged.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.deviceinfo.OperationExtCd;
import com.zendanor.remoteapp.settings.SettingControl;

/**
 * CD button view.
 */
public class StaticCDView extends StaticButtonBase {

    private DlnaManagerCommon mDlnaManagerCommon;

    public StaticCDView(Context context) {
        super(context);
    }

    public StaticCDView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaticCDView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManager) {

        super.refresh(dlnaManager);
        mDlnaManagerCommon = dlnaManager;
        RendererInfo info = mDlnaManagerCommon.getRenderer();
        if (info != null) {
            boolean result = false;
            // The capability is read from zone 0's operation list by the ExtCdOperation tag and
            // cast to OperationExtCd; a missing entry leaves result false.
            OperationExtCd operationExtCd = (OperationExtCd)info.getDeviceInformation().getDeviceZoneCapability(0)
                    .getOperation().getOperationByTag(ElementTag.ExtCdOperation.toString());
            LogUtil.d("extCdOperation = " + operationExtCd);
            if (operationExtCd != null) {
                result = operationExtCd.isControl();
            }
            // Models whose name starts with "NA" are always treated as CD capable.
            result |= info.getModelName().startsWith("NA");
            // Capable models are hidden only when the setting is 0: a capable model with setting 2
            // stays visible, while an incapable model is hidden whatever the setting.
            if (result) {
                int packType = SettingControl.getInstance().
                        getOtherSettings(info, SettingControl.CD_PLAY_CONTROL);
                if (packType == 0) {
                    setVisibility(View.GONE);

                }else {
                    setVisibility(View.VISIBLE);

                }
            } else {
                setVisibility(View.GONE);
            }
        }

        // The listener is reinstalled on each refresh, replacing the previous one.
        setButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffect.start(1);
                LogUtil.IN();
                EventRelayListener.getHomeScreen().showOverlayCDControl();
            }
        });

    }
}
