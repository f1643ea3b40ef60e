/*
 * Lets the user pick between two Blu-ray remote modes shown as checked text options, saved as
 * value 0 or 1 under other-setting key 1 for the current renderer. initialize reads that setting
 * to check one option and registers mViewClickListener on both. A click checks only the chosen
 * option, saves its value and tells the app-settings right-to-left pain listener the new mode. The
 * save and the notification happen only when renderer info is available.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.HashMap;
import java.util.Map;

public class BdRemoteMode extends Setup.SetupViewBase
    implements View.OnClickListener
{
    public BdRemoteMode(Context context)
    {
        super(context);
    }

    public BdRemoteMode(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * The two exclusive options: a saved value of 0 maps to mBd1 and 1 maps to mBd2.
     */
    private CheckedTextView mBd1;
    private CheckedTextView mBd2;

    private static final int TITLEBAR_TITLE = R.string.wd_blu_ray_remote_mode;

    @Override
    public void onClick(View v)
    { 
        SoundEffect.start(1);
        
        // The click sound plays even while paused; only the selection change is skipped.
        if (isPaused()) {
            return;
        }
        if (v instanceof CheckedTextView) {
            mBd1.setChecked(false);
            mBd2.setChecked(false);
            ((CheckedTextView) v).setChecked(true);

            SettingControl control = SettingControl.getInstance();
            RendererInfo info = getRendererInfo();
            if (info != null) {
                Map<Integer, Integer> settings = new HashMap<Integer, Integer>();
                if (v.equals(mBd1)) {
                    settings.put(1, 0);
                    control.setOtherSettings(info, settings);
                } 
                else if (v.equals(mBd2)) {
                    settings.put(1, 1);
                    control.setOtherSettings(info, settings);
                }
            }
        }
    }

    private View.OnClickListener mViewClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v)
        {
            SoundEffect.start(1);
            
            if (isPaused()) {
                return;
            }
            if (v instanceof CheckedTextView) {
                // Clearing both options before checking the clicked one keeps exactly one of them
                // checked.
                mBd1.setChecked(false);
                mBd2.setChecked(false);
                ((CheckedTextView) v).setChecked(true);

                SettingControl control = SettingControl.getInstance();
                RendererInfo info = getRendererInfo();
                if (info != null) {
                    Map<Integer, Integer> settings = new HashMap<Integer, Integer>();
                    // nMode follows the saved value: it stays 0 for mBd1 and becomes 1 for mBd2.
                    int nMode = 0;
                    if (v.equals(mBd1)) {
                        settings.put(1, 0);
                        control.setOtherSettings(info, settings);
                    } 
                    else if (v.equals(mBd2)) {
                        settings.put(1, 1);
                        control.setOtherSettings(info, settings);
                        nMode = 1;
                    }
                    // The listener from AppSettings.InstanceHolder gets the new mode only inside
                    // the renderer-info check, so it is told only when the setting was saved.
                    RightToLeftPainNotify notify = new RightToLeftPainNotify();
                    AppSettings.RightToLeftPainListener listener = 
                        AppSettings.InstanceHolder.getRightToLeftPainListener();
                    notify.setListener(listener);
                    listener.onBdRemoteModeUserChanged(nMode);
                    notify.removeListener();
                }
            }
        }
    };

    @Override
    public void initialize(Object userData)
    {
        mBd1 = (CheckedTextView) findViewById(R.id.settings_bdremotemode_bd1);
        mBd2 = (CheckedTextView) findViewById(R.id.settings_bdremotemode_bd2);
        if (mBd1 != null) {
            mBd1.setOnClickListener(mViewClickListener);
        }
        if (mBd2 != null) {
            mBd2.setOnClickListener(mViewClickListener);
        }

        SettingControl control = SettingControl.getInstance();
        RendererInfo info = getRendererInfo();
        if (info != null) {
            // A missing renderer info, or any stored value other than 1, checks mBd1 by default.
            int seletion = control.getOtherSettings(info, 1);
            if (seletion == 1) {
                mBd2.setChecked(true);
            } else {
                mBd1.setChecked(true);
            }
        } else {
            mBd1.setChecked(true);
        }
    }

    @Override
    public int getTitle()
    {
        return TITLEBAR_TITLE;
    }

    @Override
    public CharSequence getTitleVariable()
    {
        return null;
    }

    /**
     * Keeps a listener reference only from setListener until removeListener; callers clear it
     * right after the callback.
     */
    public class RightToLeftPainNotify {
        private AppSettings.RightToLeftPainListener mRightToLeftPainListener = null;
        
        public void setListener(AppSettings.RightToLeftPainListener listener) {
            mRightToLeftPainListener = listener;
        }
        
        public void removeListener() {
            mRightToLeftPainListener = null;
        }
    }
}
