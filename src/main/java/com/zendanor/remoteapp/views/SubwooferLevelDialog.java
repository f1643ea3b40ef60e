/*
 * Shows a renderer's subwoofer-level capability and its reported level status, and lets the user
 * turn level adjustment on or off and step one or two subwoofer levels. refresh must supply the
 * manager before show, because show uses it to create a level control with a notification
 * listener, read the first status and then call initialize. initialize binds the views, fills the
 * setup and status text, and attaches the listeners. Device notifications reach updateDisp, which
 * copies the reported levels and redraws. Button presses change the cached levels and send them
 * through setSubwooferLevel, and dismiss releases the control.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SubwooferLevelControl;
import com.zendanor.remoteapp.service.SubwooferLevelListener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.SubwooferLevel;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.VariableSizeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one level control at a time, from show until dismiss, and caches the last reported levels
 * so each +/- press steps from the device's value.
 */
public class SubwooferLevelDialog extends CommonDialog {

    /**
     * Set only by refresh. show and initialize dereference it, so refresh must run before the
     * first show.
     */
    private DlnaManagerCommon mDlnaManagerCommon = null;

    private SubwooferLevelControl mSubwooferLevelControl = null;
    private SubwooferLevel mSubwooferLevel = null;
    private SubwooferLevelListener mOnSubwooferLevelListener = null;
    private DeviceCapability.DeviceSetupInfo.SetupSubwooferLevel mSetupSubwooferLv = null;
    /**
     * Guards creation and release of the control: a repeated show does not create a second
     * control, and dismiss without show does not call unInit. The notification listener also
     * checks it and drops notifications after dismiss.
     */
    private boolean mSubwooferLevelCtrlAvailabled = false;

    private TextView mSetupData = null;
    private TextView mGetData = null;

    private ToggleButton mToggle = null;
    private LinearLayout mSelectbarLayout1 = null;
    private LinearLayout mSelectbarLayout2 = null;

    private VariableSizeTextView mTitle = null;
    private Button mSub1MinusBtn = null;
    private Button mSub1PlusBtn = null;
    private Button mSub2MinusBtn = null;
    private Button mSub2PlusBtn = null;
    private Button mDefaultBtn = null;
    private TextView mSub1PMBtnTag = null;
    private TextView mSub2PMBtnTag = null;
    private ImageView mBackBtn = null;

    /**
     * Mirrors the toggle. setListeners attaches the level and default button listeners only while
     * it is true.
     */
    private boolean mAdjust = false;
    /**
     * Like mGetSwfLv and mSetSwfLv, this is 1 or 0 from the capability flag, or -1 when there is
     * no capability; setSetupData shows -1 as a blank.
     */
    private int mControl = 0;

    private int  mGetSwfLv = 0;
    private int  mSetSwfLv = 0;

    /**
     * mMin and mMax bound the cached levels on each button press. Both are -1 when the capability
     * lacks them.
     */
    private int mMax = 0;
    private int mMin = 0;
    /**
     * Parsed and displayed only. The buttons always step by 1, whatever this value is.
     */
    private float mStep  = 0;
    /**
     * Cached levels. updateDisp overwrites them from each status-1 notification, and the click
     * listeners change them.
     */
    private int mSub1Valus =0;
    private int mSub2Valus = 0;

    private List<String> mDispNameList = null;
    private String mDispName = null;
    private String mFuncName = null;
    private int mSubwooferNum = 0;
    private int mDefault = 0;

    public SubwooferLevelDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.IN();
        setContentView(R.layout.subwoofer_level_setup);
    }

    @Override
    public void show() {
        // Dialog.show runs onCreate on first display, so the content view exists before initialize
        // calls findViewById.
        super.show();

        LogUtil.IN();
        if (mSubwooferLevelCtrlAvailabled == false) {
            mOnSubwooferLevelListener = new SubwooferLevelListener() {
                @Override
                public void onNotifyStatusObtained(SubwooferLevel subwooferLevel) {
                }
                @Override
                public void onNotify(SubwooferLevel subwooferLevel) {
                    // Notifications arriving after dismiss has reset the flag are ignored.
                    if ( subwooferLevel != null && mSubwooferLevelCtrlAvailabled){
                        LogUtil.d("onSubwooferLevelListener, SubwooferLevel " + "Status : "
                                + subwooferLevel.getStatus());
                        updateDisp(subwooferLevel);
                    }
                }
            };
            mSubwooferLevelControl = mDlnaManagerCommon
                    .createSubwooferLevelControl(mOnSubwooferLevelListener,true);
            // Only the first status read here is shown by initialize. Later status changes arrive
            // through onNotify.
            mSubwooferLevel = mSubwooferLevelControl.getSubwooferLevel(false);
            mSubwooferLevelCtrlAvailabled = true;
        }
        initialize();
    }

    @Override
    public void dismiss() {
        LogUtil.IN();
        if (true == mSubwooferLevelCtrlAvailabled) {
            // unInit runs before super.dismiss. The fields are then cleared, so the next show
            // creates and reads a fresh control.
            mSubwooferLevelControl.unInit();
            mSubwooferLevelControl = null;
            mSubwooferLevel = null;
            mSetupSubwooferLv = null;
            mSubwooferLevelCtrlAvailabled = false;
        }
        super.dismiss();
    }

    protected void initialize() {
        // Re-read on each show, because dismiss clears it.
        mSetupSubwooferLv = mDlnaManagerCommon.getRenderer().getDeviceCapabilitySetupSubwooferLevel();
        mSelectbarLayout1 = (LinearLayout) findViewById(R.id.lv_selectbar_layout_1);
        mSelectbarLayout2 = (LinearLayout) findViewById(R.id.lv_selectbar_layout_2);
        mSetupData = (TextView) findViewById(R.id.setup_data);
        mGetData = (TextView) findViewById(R.id.get_data);

        // Both select bars use the same child ids, so each bar's buttons are looked up inside its
        // own layout.
        mSub1PMBtnTag = (TextView) mSelectbarLayout1.findViewById(R.id.btn_tag);
        mSub1PMBtnTag.setText(getContext().getString(R.string.subwooferlevel_s1_btn_tag));
        mSub1MinusBtn = (Button) mSelectbarLayout1.findViewById(R.id.minus_btn);
        mSub1PlusBtn = (Button) mSelectbarLayout1.findViewById(R.id.plus_btn);
        mSub2PMBtnTag = (TextView) mSelectbarLayout2.findViewById(R.id.btn_tag);
        mSub2PMBtnTag.setText(getContext().getString(R.string.subwooferlevel_s2_btn_tag));
        mSub2MinusBtn = (Button) mSelectbarLayout2.findViewById(R.id.minus_btn);
        mSub2PlusBtn = (Button) mSelectbarLayout2.findViewById(R.id.plus_btn);
        mDefaultBtn = (Button) findViewById(R.id.set_to_default_btn);

        mToggle = (ToggleButton) findViewById(R.id.toggle_receive);
        // The status is applied before the toggle listener is attached, so setting the toggle from
        // the first status does not send the adjust flag back to the device.
        setSetupData();
        setGetData();

        mToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean isChecked) {
                SoundEffect.start(1);
                LogUtil.d("On/Off CheckedChange");
                if (isChecked == true) {
                    mAdjust = isChecked;
                } else {
                    mAdjust = isChecked;
                }
                // A toggle change sends only the adjust flag, not the cached levels.
                setSubwooferLevel(false, false);
            }
        });

        if (mBackBtn != null) {
            mBackBtn.setOnClickListener(mSub1ClickListener);
        }
    }

    private void setSetupData() {

        if ( mSetupSubwooferLv != null ){
            if (mSetupSubwooferLv.getSubwooferNum() != null) {
                // A non-numeric value in any of these capability strings makes Integer.valueOf or
                // Float.valueOf throw NumberFormatException. A null value falls back to -1.
                mSubwooferNum = Integer.valueOf(mSetupSubwooferLv.getSubwooferNum());
            } else {
                mSubwooferNum = -1;
            }
            if (mSetupSubwooferLv.getMax() != null) {
                mMax = Integer.valueOf(mSetupSubwooferLv.getMax());
            } else {
                mMax = -1;
            }
            if (mSetupSubwooferLv.getMin() != null) {
                mMin = Integer.valueOf(mSetupSubwooferLv.getMin());
            } else {
                mMin = -1;
            }
            if (mSetupSubwooferLv.getStep() != null) {
                mStep = Float.valueOf(mSetupSubwooferLv.getStep());
            } else {
                mStep = -1;
            }
            if (mSetupSubwooferLv.getDefaultValue() != null ) {
                mDefault = Integer.valueOf(mSetupSubwooferLv.getDefaultValue());
            } else {
                mDefault = -1;
            }
            if (mSetupSubwooferLv.getSwfList() != null) {
                mDispNameList = mSetupSubwooferLv.getSwfList();
            } else {
                mDispNameList = new ArrayList<String>();
            }
            if (mSetupSubwooferLv.getDispName() != null) {
                mDispName = mSetupSubwooferLv.getDispName();
            } else {
                mDispName = null;
            }
            if (mSetupSubwooferLv.getFuncName() != null ) {
                mFuncName = mSetupSubwooferLv.getFuncName();
            } else {
                mFuncName = null;
            }
            // The flags become 1 or 0 here, so -1 appears only when there is no capability at all.
            mControl = (  mSetupSubwooferLv.isControl() == true ) ? 1 : 0;
            mGetSwfLv = (  mSetupSubwooferLv.isEnableGetSubwooferLevel() == true ) ? 1 : 0;
            mSetSwfLv = (  mSetupSubwooferLv.isEnableSetSubwooferLevel() == true ) ? 1 : 0;
        } else {
            mMax = -1;
            mMin = -1;
            mStep = -1;
            mDefault = -1;
            mControl = -1;
            mGetSwfLv = -1;
            mSetSwfLv = -1;
            mDispNameList = new ArrayList<String>();
            mSubwooferNum = -1;
            mDispName = null;
            mFuncName = null;
        }

        StringBuffer buf = new StringBuffer();
        buf.append("Setup").append("\n");
        buf.append("Control : " + (mControl == -1 ? ""  :  mControl )).append("\n");
        buf.append("DispName : " + (mDispName == null ? ""  :  mDispName ) ).append("\n");
        buf.append("FuncName : " + (mFuncName == null ? ""  :  mFuncName ) ).append("\n");
        buf.append("SubwooferNum : " + (mSubwooferNum == -1 ? ""  :  mSubwooferNum ) );
        for(String item : mDispNameList ){
            buf.append("\n").append("List.DispName : "+item);
        }
        buf.append("\n").append("MinRange : " + (mMin == -1 ? ""  :  mMin )).append("\n");
        buf.append("DefaultValue : " + (mDefault == -1 ? ""  :  mDefault )).append("\n");
        buf.append("MaxRange : " + (mMax == -1 ? ""  :  mMax )).append("\n");
        buf.append("Step : " + (mStep == -1 ? ""  :  mStep )).append("\n");
        buf.append("GetSwflv : " + (mGetSwfLv == -1 ? ""  :  mGetSwfLv )).append("\n");
        buf.append("SetSwflv : " + (mSetSwfLv == -1 ? ""  :  mSetSwfLv ));

        mSetupData.setText(buf);

        // The second bar is shown only for two or more subwoofers. An unknown count (-1) or a
        // count of 1 hides it.
        if( mSubwooferNum > 1 ) {
            mSelectbarLayout2.setVisibility(View.VISIBLE);
        }
        else{
            mSelectbarLayout2.setVisibility(View.GONE);
        }
    }

    private void setGetData() {

        // Only status 1 updates the text and the toggle. Any other status, or no status, leaves
        // the previous text and mAdjust as they were.
        if ((mSubwooferLevel != null) && (mSubwooferLevel.getStatus() == 1)) {

            StringBuffer buf = new StringBuffer();
            buf.append("GetSubwooferLevel").append("\n");
            buf.append("Status : " + mSubwooferLevel.getStatus()).append("\n");
            buf.append("Adjust : " + mSubwooferLevel.getAdjust()).append("\n");
            buf.append("Swf1_Level : " + mSubwooferLevel.getSwf1Level()).append("\n");
            buf.append("Swf1_Value : " + mSubwooferLevel.getSwf1Value()).append("\n");
            buf.append("Swf2_Status : " + mSubwooferLevel.getSwf2Status()).append("\n");
            buf.append("Swf2_Level : " + mSubwooferLevel.getSwf2Level()).append("\n");
            buf.append("Swf2_Value : " + mSubwooferLevel.getSwf2Value()) ;
            mGetData.setText(buf);

            if ( mSubwooferLevel.getAdjust() == 1){
                mToggle.setChecked(true);
                mAdjust = true;
            }else{
                mToggle.setChecked(false);
                mAdjust = false;
            }
        }
        // Always runs, so the button listeners match mAdjust even when the status was skipped.
        setListeners();
    }

    private void setListeners() {

        boolean on = mAdjust;
        // With adjustment off, the listeners are removed rather than the buttons disabled, so
        // presses do nothing.
        if(on == true){
            mSub1PlusBtn.setOnClickListener(mSub1ClickListener);
            mSub1MinusBtn.setOnClickListener(mSub1ClickListener);
            mDefaultBtn.setOnClickListener(mSub1ClickListener);
            mSub2MinusBtn.setOnClickListener(mSub2ClickListener);
            mSub2PlusBtn.setOnClickListener(mSub2ClickListener);
        }else{
            mSub1PlusBtn.setOnClickListener(null);
            mSub1MinusBtn.setOnClickListener(null);
            mDefaultBtn.setOnClickListener(null);
            mSub2MinusBtn.setOnClickListener(null);
            mSub2PlusBtn.setOnClickListener(null);
        }
    }

    /**
     * Serves subwoofer 1's +/- buttons and the default button. The shared ids minus_btn and
     * plus_btn are told apart by which listener instance is attached. The back button is also
     * routed here, but its id matches no case.
     */
    private View.OnClickListener mSub1ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundEffect.start(1);
            switch (v.getId()) {
                case R.id.minus_btn:  // "-" key
                    LogUtil.d("Subwoofer1 level minus push");
                    // Clamps at the range limits, for example with mMin -12 and mMax 12, a plus
                    // press at 12 stays at 12 and sends 12 again. A value already below mMin is
                    // raised to mMin by a minus press.
                    if (mSub1Valus <= mMin) {
                        mSub1Valus = mMin;
                    } else {
                        mSub1Valus--;
                    }
                    setSubwooferLevel(true, false);
                    break;
                case R.id.plus_btn: // "+" key
                    LogUtil.d("Subwoofer1 level plus push");
                    if (mSub1Valus >= mMax) {
                        mSub1Valus = mMax;
                    } else {
                        mSub1Valus++;
                    }
                    setSubwooferLevel(true, false);
                    break;
                case R.id.set_to_default_btn: // "default" key
                    LogUtil.d("Subwoofer level default push");
                    // Resets both subwoofers to the same default and sends both values, even when
                    // only one select bar is visible.
                    mSub1Valus = mDefault;
                    mSub2Valus = mDefault;
                    setSubwooferLevel(true, true);
                    break;
            }
        }
    };

    /**
     * Same as the subwoofer 1 listener but for the second bar. It has no default case, because the
     * default button is wired only to the subwoofer 1 listener.
     */
    private View.OnClickListener mSub2ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundEffect.start(1);
            switch (v.getId()) {
                case R.id.minus_btn:  // "-" key
                    LogUtil.d("Subwoofer2 level minus push");
                    if (mSub2Valus <= mMin) {
                        mSub2Valus = mMin;
                    } else {
                        mSub2Valus--;
                    }
                    // Sends only subwoofer 2's level along with the adjust flag.
                    setSubwooferLevel(false, true);
                    break;
                case R.id.plus_btn: // "+" key
                    LogUtil.d("Subwoofer2 level plus push");
                    if (mSub2Valus >= mMax) {
                        mSub2Valus = mMax;
                    } else {
                        mSub2Valus++;
                    }
                    setSubwooferLevel(false, true);
                    break;
            }
        }
    };

    /**
     * Runs from onNotify for each non-null notification while the control is available. Status
     * other than 1 is ignored.
     */
    private void updateDisp(SubwooferLevel subwooferParam) {

        LogUtil.d("Subwoofer updateDisp : " + subwooferParam);
        if ((subwooferParam != null) && (subwooferParam.getStatus() == 1)) {
            if (subwooferParam.getAdjust() == 1) {
                // setChecked fires the toggle listener when the state changes, and that listener
                // sets mAdjust and sends the adjust flag to the device.
                mToggle.setChecked(true);
            } else {
                mToggle.setChecked(false);
            }
            mSub1Valus = subwooferParam.getSwf1Value() ;
            mSub2Valus = subwooferParam.getSwf2Value() ;
            // Stored before setGetData so the status text and toggle come from this notification
            // rather than from the first read.
            mSubwooferLevel = subwooferParam;
            setGetData();
        }
    }

    private void setSubwooferLevel(boolean sendSwf1, boolean sendSwf2) {
        // Null after dismiss, so late clicks send nothing.
        if (mSubwooferLevelControl != null) {
            LogUtil.d("setSubwooferLevel Adjust : " + mAdjust
                    + ", Swf1_Valus : " + mSub1Valus
                    + ", Swf2_Valus" + mSub2Valus );
            // The adjust flag is always sent; a level goes with it only when its button changed
            // it, so a toggle change does not send back values that a notification is replacing.
            mSubwooferLevelControl.setSubwooferLeveladjust( mAdjust  ? 1 : 0 );
            if (sendSwf1) {
                mSubwooferLevelControl.setSubwooferLevelsub1Value(mSub1Valus);
            }
            if (sendSwf2) {
                mSubwooferLevelControl.setSubwooferLevelsub2Value(mSub2Valus);
            }
        }
    }

    @Override
    public void refresh(DlnaManagerCommon mgr) {
        // Only stores the manager. Views and the control are rebuilt on the next show, not here.
        mDlnaManagerCommon = mgr;
    }

}
