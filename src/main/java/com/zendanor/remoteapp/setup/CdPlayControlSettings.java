/*
 * A setup view with one on/off switch for the current renderer's "other setting" at index 5,
 * stored through SettingControl. initialize loads the stored value into the switch and only then
 * attaches this class as the change listener. A user toggle plays a sound, logs an analytics
 * event, writes 1 or 0 back through setCdControl, and passes the new state to the listener held by
 * AppSettings.InstanceHolder. setCdControl does nothing while the view is paused, so toggles made
 * then are not stored.
 */
package com.zendanor.remoteapp.setup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.HashMap;
import java.util.Map;

public class CdPlayControlSettings extends Setup.SetupViewBase implements CompoundButton.OnCheckedChangeListener {

    /**
     * Assigned only in initialize, so it stays null if no renderer is set or the layout lacks the
     * view.
     */
    private Switch mCdPlayControlSwitch; //Switch ViewObject

    /**
     * private Valiable for Renderer
     */
    private RendererInfo mSetupRenderer;

    //ViewのIDをRclassよりロード
    private final static int CD_PLAY_CONTROL_SWITCH_ID = R.id.cd_play_control_switch;

    public CdPlayControlSettings(Context context) {
        super(context);
    }

    public CdPlayControlSettings(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void initialize(Object arg) {
    	
        // With no renderer the method returns before any listener is attached, so later toggles
        // neither store nor notify anything.
        mSetupRenderer = getRendererInfo();
        if (mSetupRenderer == null) {
            return;
        }
        mCdPlayControlSwitch = (Switch)findViewById(CD_PLAY_CONTROL_SWITCH_ID);
        if (null == mCdPlayControlSwitch) {
            return;
        }
        
        // The listener is attached after the initial setChecked, so loading the stored value does
        // not run onCheckedChanged.
        mCdPlayControlSwitch.setOnCheckedChangeListener(null);

        // 5: CDプレーヤーコントロール設定
        if (SettingControl.getInstance().getOtherSettings(mSetupRenderer, 5)==1) {
            // Only a stored value of exactly 1 shows as on; 0 or any other value takes the else
            // branch and shows off.
            mCdPlayControlSwitch.setChecked(true);
        } else {
            mCdPlayControlSwitch.setChecked(false);
        }
        mCdPlayControlSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public int getTitle() {
        return R.string.wd_cd_player_control;
    }

 
    @Override
    public CharSequence getTitleVariable() {
        // N/A
        return null;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The click sound plays before the null checks, so it sounds even when buttonView is null.
        SoundEffect.start(1);
        if (null == buttonView) {
            return;
        }
        // Only changes from this screen's own switch are handled; other buttons are ignored after
        // the sound.
        if (buttonView.equals(mCdPlayControlSwitch)) {
            if (null == mCdPlayControlSwitch) {
            	//View object null
                return;
            }

            boolean switchValue;
            if (isChecked) {
                // The switch already has this state, and CompoundButton only notifies on a real
                // change, so this call does not re-enter the listener.
                mCdPlayControlSwitch.setChecked(true);
                switchValue = true;
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_AppSettingControl,
                		"CD Player Control", "On", 0);
            } else {
                mCdPlayControlSwitch.setChecked(false);
                switchValue = false;
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_AppSettingControl,
                		"CD Player Control", "Off", 0);
            }

            // true is stored as 1 and false as 0, the same encoding initialize tests with == 1.
            setCdControl(switchValue ? 1 : 0);
            
            // メインアプリ側へ通知.
            RightToLeftPainNotify RtoL = new RightToLeftPainNotify();
            
            // The state goes straight to the listener from AppSettings; RtoL holds the same
            // reference only between setListener and removeListener.
            AppSettings.RightToLeftPainListener listener = AppSettings.InstanceHolder.getRightToLeftPainListener();
            RtoL.setListener(listener);
            listener.onCdControlUserChanged(switchValue);
            RtoL.removeListener();
        }
    }

    @SuppressLint("UseSparseArrays")
    private void setCdControl(int cdPlayControlStatus) {
    	// While paused, neither the second sound nor the database write happens.
    	if (isPaused()) {
    		return;
    	}
    	
        SoundEffect.start(1);

        // database変更

        SettingControl control = SettingControl.getInstance();

        // The map holds only key 5, the same index initialize reads.
        Map<Integer, Integer> newSettings = new HashMap<Integer, Integer>();
        newSettings.put(5, cdPlayControlStatus);

        control.setOtherSettings(mSetupRenderer, newSettings);
    }
    /*
     * CDプレーヤーコントロールのNotify 
     */
    public class RightToLeftPainNotify {
        /**
         * Set and then cleared around the notification in onCheckedChanged.
         */
        private AppSettings.RightToLeftPainListener mRightToLeftPainListener = null;
        public void setListener(AppSettings.RightToLeftPainListener listener) {
            mRightToLeftPainListener = listener;
        }
        
        public void removeListener() {
            mRightToLeftPainListener = null;
        }
            
    }
 
}
