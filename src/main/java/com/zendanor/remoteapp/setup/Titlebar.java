package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SetupLockControl;
import com.zendanor.remoteapp.service.SetupLockListener;
import com.zendanor.remoteapp.service.deviceinfo.SetupLock;
import com.zendanor.remoteapp.service.status.SetupLockStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.CommonMenuButton;
import com.zendanor.remoteapp.views.PowerOnOffView;
import com.zendanor.remoteapp.widget.HierarchyTitleLayout;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

/**
 *<p>
 * This class is TitleBar View.
 *</p>
 */
public class Titlebar extends RelativeLayoutEx implements View.OnClickListener
{
    /** Member variable - hierarchical information layout */
    private HierarchyTitleLayout mTitle;
    /** Member variables - previous view button */
    private ImageButton          mReturn;

    private Setup                mSetup;

    /** Interface for notifying of a view change */
    private WeakReference<Setup.ViewChanger> mViewChanger = new WeakReference<Setup.ViewChanger>(null);
    private CommonMenuButton mMenuButton;
    private Button mTopBackButton;

    private PowerOnOffView mPowerOnOff;

    /**
     * When the setup lock is on, a value of 1 still lets the return button go back one view.
     */
    public int enableMenuButton = 0;


    /** Setup lock control */
    private SetupLockControl mSetupLockControl;


    public int getEnableMenuButton() {
        return enableMenuButton;
    }

    public void setEnableMenuButton(int enableMenuButton) {
        this.enableMenuButton = enableMenuButton;
    }

    /**
     * Constructor
     *
     * @param context
     *            {return instance of the activity}
     */
    public Titlebar(Context context)
    {
        super(context);
    }

    /**
     * Constructor
     *
     * @param context
     *            {return instance of the activity}
     * @param attrs
     *            {return attribute set}
     */
    public Titlebar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();

        mTitle      = (HierarchyTitleLayout)findViewById(R.id.setup_content_title);
        mReturn     = (ImageButton)findViewById(R.id.titlebar_return);

        if (mReturn != null) {
            mReturn.setClickable(true);
            mReturn.setOnClickListener(this);
        }
        mMenuButton = (CommonMenuButton)findViewById(R.id.button_menu);

        mPowerOnOff = (PowerOnOffView) findViewById(R.id.common_power);

        // Consume touches so they do not reach views below the title bar
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the bar itself.
                return true;
            }
        });
    }
    public void hideReturnButton()
    {
        // Return and menu buttons are shown as opposites here; refreshReturn() can later override
        // both.
        mReturn.setVisibility(INVISIBLE);
        mMenuButton.setVisibility(VISIBLE);
    }
    public void hideMenuButton()
    {
        mMenuButton.setVisibility(INVISIBLE);
        mReturn.setVisibility(VISIBLE);
    }
    /**
     * This method initializes the Setup class and view band
     *
     * @param setup
     *            {Setup class instance}
     * @param viewChanger
     *            {View transition control class instance}
     */
    public void initialize(Setup setup, Setup.ViewChanger viewChanger)
    {
        mSetup = setup;
        mViewChanger = new WeakReference<Setup.ViewChanger>(viewChanger);

    }

    /**
     * Called when pausing an activity.
     *
     */
    @Override
    public void onPaused() {
        if(mSetupLockControl != null) {
            mSetupLockControl.unInit();
            mSetupLockControl = null;
        }
        super.onPaused();
    }

    /**
     * reflect the information in the view
     *
     * @param dlnaManagerCommon
     *            {DISP model class instance}
     */
    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        // The lock control must exist before any click, because isSetupLock() reports unlocked
        // while it is null.
        super.refresh(dlnaManagerCommon);

        // create setup lock control
        createSetupLockControl(dlnaManagerCommon);

        refreshReturn();
    }
    public HierarchyTitleLayout getHierarchyTitleLayout()
    {
        return mTitle;
    }

    /**
     * This method OnClickListener.
     *
     * @param v
     *            {return view}
     */
    @Override
    public void onClick(View v)
    {
        LogUtil.IN();
        SoundEffect.start(1);

        if (v != null) {
            if (v.equals(mReturn)) {
                // Hide the soft keyboard
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before navigating so it does not stay over the next
                // view.
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Check setup lock.
                if (isSetupLock()) {
                    // Setup lock is locked.
                    // Check if current view is SETUP LOCK viw.
                    Setup.ViewChanger viewChanger = mViewChanger.get();
                    if (viewChanger != null) {
                        // While locked, leaving the SETUP LOCK view jumps to the first view
                        // instead of stepping back.
                        if (viewChanger.getCurrent() == Setup.SetupViews.VIEW_SETUP_LOCK) {
                            // show SETUP TOP view.
                            viewChanger.showFirstView(Setup.SetupViews.VIEW_NONE, null);
                        }
                    }
                    // While locked and the value is not 1, the return press does nothing beyond
                    // the jump above.
                    if (getEnableMenuButton() == 1) {
                        doReturn();
                    }


                } else {
                    doReturn();
                }

            } else if (v.equals(mTopBackButton)) {
                Setup.ViewChanger viewChanger = mViewChanger.get();
                if (viewChanger != null) {
                    // Returns to position 0, the first view in the hierarchy.
                    viewChanger.returnToView(0);
                }
            }
        }
    }

    /**
     * Operation when the previous view button is pressed
     *
     */
    public boolean doReturn()
    {
        Setup.ViewChanger viewChanger = mViewChanger.get();
        if (viewChanger != null) {
            // Returns false when there is no view changer or no previous view to show.
            if (viewChanger.showPreviousView()) {
                return true;
            }
        }
        return false;
    }


    public void refreshReturn() {

        /* button view(return, menu) refresh. */
        int setupLockVisibility;
        int menuVisibility = VISIBLE;
        int menuBtnTopVisibility = INVISIBLE;

        // The return button can become visible only when this setting is 1. Otherwise return is
        // hidden and menu and power are shown.
        if (SettingControl.getSettingScreenPain(getContext())==1) {

            Setup.ViewChanger viewChanger = mViewChanger.get();
            if (viewChanger != null) {
                // Return and menu are exclusive: return shows only when a previous view exists.
                if (viewChanger.enablePrevious(false)) {
                    setupLockVisibility = VISIBLE;
                    menuVisibility = INVISIBLE;
                } else {
                    setupLockVisibility = INVISIBLE;
                    menuVisibility = VISIBLE;
                }
                int position = viewChanger.getCurrentPosition();
                // The top back button shows only below the second level, for example at position 2
                // but not at 1.
                if (position > 1) {
                    menuBtnTopVisibility = VISIBLE;
                } else {
                    menuBtnTopVisibility = INVISIBLE;
                }
            } else {
                setupLockVisibility = INVISIBLE;
                menuVisibility = VISIBLE;
            }

        } else {
            setupLockVisibility = INVISIBLE;
            menuVisibility = VISIBLE;
        }

        if (mReturn != null) {
            mReturn.setVisibility(setupLockVisibility);
        }

        if (mMenuButton != null) {
            mMenuButton.setVisibility(menuVisibility);
        }

        if (mPowerOnOff != null) {
            // The power control follows the menu button's visibility and is refreshed each time.
            mPowerOnOff.setVisibility(menuVisibility);
            mPowerOnOff.refresh(false);
        }

        if (mTopBackButton != null) {
            mTopBackButton.setVisibility(menuBtnTopVisibility);
        }
    }

    /**
     * Listener of setup lock.
     */
    private SetupLockListener mOnSetupLockListener = new SetupLockListener() {

        @Override
        public void onNotify(SetupLockStatus status) {
            LogUtil.IN();

        }

        @Override
        public void onNotifyStatusObtained(SetupLockStatus status) {
            LogUtil.IN();

        }

    };

    /**
     * <p>
     * The function to create setup lock control.
     * </p>
     * @param dlnaManagerCommon The instance of DlnaManagerCommon
     */
    private void createSetupLockControl(DlnaManagerCommon dlnaManagerCommon) {
        // Without a renderer no control is made, so the setup lock counts as unlocked.
        if (dlnaManagerCommon == null || dlnaManagerCommon.getRenderer() == null) {
            return;
        }
        SetupLock devInfo = dlnaManagerCommon.getRenderer().getDeviceCapabilitySetupSetupLock();
        if (devInfo != null
                && devInfo.isControl() && devInfo.isAvailableGetSetupLock()) {
            // Created once; later refreshes reuse the same control until onPaused() clears it.
            if (mSetupLockControl == null) {
                mSetupLockControl = dlnaManagerCommon.createSetupLockControl(mOnSetupLockListener, false);
            }
        }
    }

    /**
     * <p>
     * The function to check whether setup lock is lock status.
     * </p>
     * @return boolean The function to check whether setup lock is lock status.
     */
    private boolean isSetupLock() {
        // With no lock control, return navigation is never blocked.
        if (null == mSetupLockControl) {
            return false;
        }

        List<String> lockList = Collections.singletonList("lock");
        // The lock state is asked for on each return press rather than kept from notifications,
        // which are ignored.
        SetupLockStatus status = mSetupLockControl.getSetupLock(true, lockList);
        return SetupLockStatus.isSetupLock(status);
    }

}
