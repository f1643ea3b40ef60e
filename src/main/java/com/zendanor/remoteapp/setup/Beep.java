/*
 * Shows a switch for the app's sound effects, stored as 0 or 1 under application setting 160000.
 * initialize sets the switch from that setting without triggering the change handler. A user
 * toggle notifies the app-settings listener, saves the new value, applies it to SoundEffect and
 * plays the click sound if nothing is already playing.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.settings.SettingControl;

public class Beep extends Setup.SetupViewBase
    implements CompoundButton.OnCheckedChangeListener
{
    public Beep(Context context)
    {
        super(context);
    }

    public Beep(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private Switch mBeepSwitch;

    private static final int TITLEBAR_TITLE = R.string.wd_app_sounds;

    @Override
    public void initialize(Object userData)
    {
        mBeepSwitch = (Switch) findViewById(R.id.app_beep);
        // The listener is attached after setChecked, so setting the start state does not call
        // onCheckedChanged.
        mBeepSwitch.setOnCheckedChangeListener(null);
        SettingControl control = SettingControl.getInstance();
        int value = control.getApplicationSettings(160000);
        // Only a stored 0 shows the switch off; any other value shows it on.
        if (value == 0) {
            mBeepSwitch.setChecked(false);
        } else {
            mBeepSwitch.setChecked(true);
        }
        mBeepSwitch.setOnCheckedChangeListener(this);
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

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    { 
        SoundEffect.start(1);
        // The app-settings listener learns of the change before the new value is saved and
        // applied.
        RightToLeftPainNotify notify = new RightToLeftPainNotify();
        AppSettings.RightToLeftPainListener listener = 
            AppSettings.InstanceHolder.getRightToLeftPainListener();
        notify.setListener(listener);
        listener.onBeepSoundUserChanged(isChecked);
        notify.removeListener();

        int value;
        // The value is saved under the same key that initialize reads: on is stored as 1 and off
        // as 0.
        if (isChecked) {
            value = 1;
        } 
        else {
            value = 0;
        }
        SettingControl.getInstance().setApplicationSettings(160000, value);

        SoundEffect.setSetting(value);

        // start is called again only after setSetting has applied the new value, and only when
        // SoundEffect reports that nothing is playing.
        if (!SoundEffect.isPlaying()) {
            SoundEffect.start(1);
        }
    }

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
