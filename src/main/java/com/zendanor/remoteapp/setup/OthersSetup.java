/*
 * Shows a remote-control pad that forwards button and direction presses to the home control as
 * numeric cursor codes. initialize fetches the home control, wires all four menu buttons to
 * onClick and attaches an inner listener to the direction pad. Each press sends a code together
 * with mMenuOnOf, a flag that only the setup button flips. When no home control was obtained,
 * presses send nothing.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.views.DirectionButton;
import com.zendanor.remoteapp.views.DirectionButtonListener;

import java.util.Locale;

public class OthersSetup extends Setup.SetupViewBase implements View.OnClickListener {
    /**
     * Toggled on each setup press and sent with every code, so the pad and the other buttons pass
     * the latest flag value. initialize does not reset it.
     */
    private boolean mMenuOnOf = false;

    private HomeControl mHomeControl = null;
    
    private Button mButtonSetup;
    private Button mButtonOption;
    private Button mButtonInfo;
    private Button mButtonBack;

    public OthersSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(Object args) {
        mHomeControl = getHomeControl(this);
        
        // SET
        mButtonSetup = (Button) findViewById(R.id.button_setup);
        mButtonSetup.setOnClickListener(this);
        // OPTION
        mButtonOption = (Button) findViewById(R.id.button_option);
        mButtonOption.setOnClickListener(this);
        // INFO
        mButtonInfo = (Button) findViewById(R.id.button_info);
        mButtonInfo.setOnClickListener(this);
        // RETURN
        mButtonBack = (Button) findViewById(R.id.button_back);
        mButtonBack.setOnClickListener(this);
        
        DirectionButton rc = (DirectionButton) findViewById(R.id.cursor);
        rc.setDirectionButtonListener(new LocalDirectionButtonListener());
        
        // Show the button labels in upper case.
        toUpperCaseButtonText(mButtonSetup);
        toUpperCaseButtonText(mButtonOption);
        toUpperCaseButtonText(mButtonInfo);
        toUpperCaseButtonText(mButtonBack);
    }
    
    /**
     * Case mapping follows the device's default locale.
     */
    private void toUpperCaseButtonText(Button button){
        String upperCase = button.getText().toString().toUpperCase(Locale.getDefault());
        button.setText(upperCase);
    }
    
    /**
     * Each tap sends its own fixed code with the current flag, while closeView calls menuOffCursor
     * instead of sending a code.
     */
    private class LocalDirectionButtonListener implements DirectionButtonListener{
        
        @Override
        public void closeView() {
            LogUtil.IN();
            if (mHomeControl != null) {
                mHomeControl.menuOffCursor();
            }
        }

        @Override
        public void onTapUp() {
            LogUtil.IN();
            if (mHomeControl != null) {
                mHomeControl.cursor(3, mMenuOnOf);
            }
        }

        @Override
        public void onTapDown() {
            LogUtil.IN();
            if (mHomeControl != null) {
                mHomeControl.cursor(4, mMenuOnOf);
            }
        }
        
        @Override
        public void onTapLeft() {
            if (mHomeControl != null) {
                mHomeControl.cursor(1, mMenuOnOf);
            }
        }

        @Override
        public void onTapRight() {
            LogUtil.IN();
            if (mHomeControl != null) {
                mHomeControl.cursor(2, mMenuOnOf);
            }
        }

        @Override
        public void onTapEnter() {
            LogUtil.IN();
            if (mHomeControl != null) {
                mHomeControl.cursor(5, mMenuOnOf);
            }
        }
    }
    

    @Override
    public void onClick(View view) {
        // The click sound plays before the null check, so it is heard even when the press sends
        // nothing.
        SoundEffect.start(1);

        if (mHomeControl == null) {
            // No action
            return;
        }

        if (view.equals(mButtonSetup)) {
            // The flag flips before sending, so the first setup press after creation sends code 17
            // with true and the second sends it with false.
            mMenuOnOf = !mMenuOnOf;
            mHomeControl.cursor(17, mMenuOnOf);
        } else if (view.equals(mButtonOption)) {
            mHomeControl.cursor(18, mMenuOnOf);
        } else if (view.equals(mButtonBack)) {
            mHomeControl.cursor(6, mMenuOnOf);
        } else if (view.equals(mButtonInfo)) {
            mHomeControl.cursor(20, mMenuOnOf);
        }
    }

    /* (non-Javadoc)
     * @see com.zendanor.remoteapp.Setup.SetupViewBase#getTitle()
     */
    @Override
    public int getTitle() {
        return R.string.wd_remote_control;
    }

    /* (non-Javadoc)
     * @see com.zendanor.remoteapp.Setup.SetupViewBase#getTitleVariable()
     */
    @Override
    public CharSequence getTitleVariable() {
        return null;
    }

}
