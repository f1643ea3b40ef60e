/*
 * Builds the zone 2 setup page that shows and changes the left and right channel levels in dB
 * through two seek bars and four plus/minus buttons. refresh() gets or creates the shared
 * HomeControl and reads both zone 2 levels. If they are usable, it hands them to setdate(), which
 * writes the labels, tells the Zone2Setting listener, positions the bars and installs their change
 * listeners. Button clicks and finished drags send the new level to HomeControl under the keys
 * z2lchlevel and z2rchlevel, then restart the inherited guard. While isGuardFlag() is true, clicks
 * and drag ends are ignored and bars snap back to the last committed position. initialize() must
 * run before refresh(), since both refresh() and setdate() use the views it looks up.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.views.HomeStatusHolder;

public class Zone2ChlevelMobile extends Setup.SetupViewBase {

    private Context mContext = null;

    private LinearLayout mChLeveLayoutDisp = null;
    
    private TextView zone2LchDisptext = null;
    private  TextView zone2RchDisptext = null;
    private  TextView zone2Lchtext = null;
    private  TextView zone2Rchtext = null;
    private  ImageButton mLchMinusBtn = null;
    private  ImageButton mLchPlusBtn = null;
    private  ImageButton mRchMinusBtn = null;
    private  ImageButton mRchPlusBtn = null;
    
    private SeekBar seekzone2LchBar = null;
    private SeekBar seekzone2RchBar = null;

    private DlnaManagerCommon mDlnaManagerCommon = null;

    private HomeControl mHomeControl = null;

    private RendererInfo mSetupRenderer = null;
    /**
     * Current left level in dB, as last read from HomeControl or set by a button or drag; it is
     * always sent to the listener together with mRchValue.
     */
    private int mLchValue;
    private int mRchValue;
    private RightToLeftPainNotify mToLeftPainNotify= new RightToLeftPainNotify();
    /**
     * These limits are used only by the plus and minus buttons; a drag takes its value from the
     * bar's progress instead.
     */
    private int mLchMax = 12;
    private int mLchMin = -12;
    private int mRchMax = 12;
    private int mRchMin = -12;
    /**
     * Progress the left bar returns to if it is moved while the guard is active; it is the level
     * plus 12, so -3 dB is kept as 9.
     */
    private int mPrevLchProgress;
    private int mPrevRchProgress;

    public Zone2ChlevelMobile(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * Only looks up views and wires the buttons; the seek bar listeners are attached later in
     * setdate(), so a drag does nothing until refresh() has loaded levels.
     */
    @Override
    public void initialize(Object param) {
        //レイアウトをfindViewById
        mChLeveLayoutDisp = (LinearLayout)findViewById(R.id.Zone2ChView);

        //Explanation text of this page.
        String title = getContext().getResources().getString(R.string.wd_zone_x_setup_explanation, "2");
        TextView titleText = (TextView) findViewById(R.id.zone2Chtext);
        titleText.setText(title);
        

        zone2LchDisptext = (TextView) findViewById(R.id.zone2Lchtext);
        seekzone2LchBar = (SeekBar) findViewById(R.id.zone2LchBar);
        mLchMinusBtn = (ImageButton)findViewById(R.id.LchMinus);
        mLchPlusBtn = (ImageButton)findViewById(R.id.LchPlus);

        zone2RchDisptext = (TextView) findViewById(R.id.zone2Rchtext);
        seekzone2RchBar = (SeekBar) findViewById(R.id.zone2RchBar);
        mRchMinusBtn = (ImageButton)findViewById(R.id.RchMinus);
        mRchPlusBtn = (ImageButton)findViewById(R.id.RchPlus);

        // Both buttons of a channel share one listener, which tells them apart by view id.
        mLchMinusBtn.setOnClickListener(mLchClickListener);
        mLchPlusBtn.setOnClickListener(mLchClickListener);
     
        mRchMinusBtn.setOnClickListener(mRchClickListener);
        mRchPlusBtn.setOnClickListener(mRchClickListener);
    }
    private void getdate() {
        int[] chLevels = mHomeControl.requestZoneLRchLevel(2);
        mLchValue = chLevels[0];
        mRchValue = chLevels[1];
        setdate();
    }

    /**
     * Shows the stored levels, pushes them to the other pane and syncs the bars. Positive values
     * get an explicit plus sign, and negatives keep the minus from String.valueOf. After the
     * channel name, 3 therefore shows as ":+3dB", -2 as ":-2dB" and 0 as ":0dB".
     */
    private void setdate() {
        StringBuffer SBLch = new StringBuffer();
        SBLch.append(getContext().getResources().getText(R.string.wd_zone_l_ch));
        SBLch.append(":");
        
        
        if (mLchValue > 0) {
            
            SBLch.append("+");
            
        }
        
        SBLch.append(String.valueOf(mLchValue)).append("dB");
        zone2LchDisptext.setText(SBLch);
        
        StringBuffer SBRch = new StringBuffer();
        SBRch.append(getContext().getResources().getText(R.string.wd_zone_r_ch));
        SBRch.append(":");
    
        if (mRchValue > 0) {
            SBRch.append("+");
        }
        SBRch.append(String.valueOf(mRchValue)).append("dB");
        zone2RchDisptext.setText(SBRch);
        
        //notify
        Zone2Setting.RightToLeftPainListener listener = Zone2Setting.InstanceHolder.getRightToLeftPainListener();
        mToLeftPainNotify.setListener(listener);
        listener.onChLevelUserChanged(mLchValue,mRchValue);
        mToLeftPainNotify.removeListener();
        
        // seek bar progress is the dB level offset by 12
        seekzone2LchBar.setProgress(mLchValue+12);
        seekzone2RchBar.setProgress(mRchValue+12);

        // A new listener is installed on every call, replacing the previous one, so each bar has
        // one listener at a time.
        seekzone2LchBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            
            // Level under the thumb during a drag, used only for the live label.
            int changevalue;

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                
                // A drag that ends during the guard sends nothing and leaves mLchValue as it was.
                if (isGuardFlag()) {
                    return;
                }
                // Progress is converted back to dB by subtracting 12, so a release at progress 15
                // sends +3.
                mHomeControl.setLRchLevel("z2lchlevel", seekzone2LchBar.getProgress()-12);
                mLchValue = seekzone2LchBar.getProgress()-12;

                Zone2Setting.RightToLeftPainListener listener = Zone2Setting.InstanceHolder.getRightToLeftPainListener();
                mToLeftPainNotify.setListener(listener);
                listener.onChLevelUserChanged(mLchValue,mRchValue);
                mToLeftPainNotify.removeListener();

                // Restarts the guard from this drag end and keeps the final position as the
                // snap-back point.
                stopGaurd();
                startGuard();
                mPrevLchProgress = bar.getProgress();
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                
            }
            
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // During the guard any movement is pushed back to the last committed position, so
                // the bar cannot drift from the level HomeControl was last sent.
                if (isGuardFlag()) {
                    bar.setProgress(mPrevLchProgress);
                    return;
                }
                // Only the label follows the drag; nothing is sent until onStopTrackingTouch.
                // Dragging from progress 12 to 17 shows ":+5dB" and sends +5 once, on release.
                changevalue = seekzone2LchBar.getProgress()-12;
                
                StringBuffer SB = new StringBuffer();
                SB.append(getContext().getResources().getText(R.string.wd_zone_l_ch));
                SB.append(":");
                if (changevalue > 0) {
                    SB.append("+");
                }
                SB.append(String.valueOf(changevalue)).append("dB");
        
                zone2LchDisptext.setText(SB);
                
            }
            
        });

        // Same behaviour as the left bar, using z2rchlevel and mPrevRchProgress.
        seekzone2RchBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            
            int changevalue;

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                
                if (isGuardFlag()) {
                    return;
                }
                mHomeControl.setLRchLevel("z2rchlevel", seekzone2RchBar.getProgress()-12);
            
                mRchValue = seekzone2RchBar.getProgress()-12;

                Zone2Setting.RightToLeftPainListener listener = Zone2Setting.InstanceHolder.getRightToLeftPainListener();
                mToLeftPainNotify.setListener(listener);
                listener.onChLevelUserChanged(mLchValue,mRchValue);
                mToLeftPainNotify.removeListener();

                stopGaurd();
                startGuard();
                mPrevRchProgress = bar.getProgress();
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                
            }
            
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (isGuardFlag()) {
                    bar.setProgress(mPrevRchProgress);
                    return;
                }
                changevalue = seekzone2RchBar.getProgress()-12;
                
                StringBuffer SB = new StringBuffer();
                SB.append(getContext().getResources().getText(R.string.wd_zone_r_ch));
                SB.append(":");
                if (changevalue > 0) {
                    SB.append("+");
                }
                SB.append(String.valueOf(changevalue)).append("dB");
        
                zone2RchDisptext.setText(SB);
                
            }
            
        });
    }

    /**
     * Only logs entry before the base class pauses.
     */
    @Override
    public void onPaused() {
        LogUtil.IN();
        super.onPaused();
    }

    /**
     * An existing HomeControl in HomeStatusHolder is reused; otherwise one is created with this
     * view and stored there, so later refreshes reuse it.
     */
    @Override
    public void refresh(DlnaManagerCommon manager) {
        this.mDlnaManagerCommon = manager;
        int[] chLevels;
        mHomeControl = HomeStatusHolder.getHomeControl();
        if(mHomeControl == null) {
            mHomeControl = manager.createHomeControl(this);
            HomeStatusHolder.setHomeControl(mHomeControl);
        }
        // Index 0 is the left level and index 1 the right, both in dB.
        chLevels = mHomeControl.requestZoneLRchLevel(2);
        // 99 on both channels is treated as "no level available": the layout, buttons and bars are
        // disabled and the stored levels, labels and bars keep their previous contents.
        if(chLevels[0] == 99 && chLevels[1] == 99) {
            setChControlsEnabled(false);
        } else {
            setChControlsEnabled(true);
            mLchValue = chLevels[0];
            mRchValue = chLevels[1];
            setdate();
        }
    }

    /**
     * Enables or disables the layout, both bars and all four buttons together.
     */
    private void setChControlsEnabled(boolean enabled) {
        mChLeveLayoutDisp.setEnabled(enabled);
        seekzone2LchBar.setEnabled(enabled);
        seekzone2RchBar.setEnabled(enabled);
        mLchMinusBtn.setEnabled(enabled);
        mLchPlusBtn.setEnabled(enabled);
        mRchMinusBtn.setEnabled(enabled);
        mRchPlusBtn.setEnabled(enabled);
    }

    public void setSetupRenderer(RendererInfo setupRenderer) {
        mSetupRenderer = setupRenderer;
    }

    /**
     * Replaces the HomeControl used to send levels. refresh() overwrites it again with the one
     * from HomeStatusHolder or a newly created one.
     */
    public void setControl(HomeControl homeControl) {
        mHomeControl = homeControl;
    }

    @Override
    public int getTitle() {
        return R.string.wd_zone_2_ch_level;
    }

    @Override
    public CharSequence getTitleVariable() {
        return null;
    }
    
    /**
     * Steps the left level by 1 dB per click within mLchMin..mLchMax. At a limit the value stays
     * put but is still sent, so pressing minus at -12 sends -12 again.
     */
    private OnClickListener mLchClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View view) {
            
            // Clicks that arrive while the guard is active are dropped, with no sound and no
            // change.
            if (isGuardFlag()) {
                return;
            }
            SoundEffect.start(1);
            
            switch (view.getId()) {
            
            case R.id.LchMinus:
                LogUtil.d("Lch level minus push");
                
                if (mLchValue <= mLchMin) {
                    
                    mLchValue = mLchMin;
                    
                } else {
                    
                    mLchValue = mLchValue-1;
                    
                }
                
                mHomeControl.setLRchLevel("z2lchlevel", mLchValue);
                
                break;
                
            case R.id.LchPlus:
                
                LogUtil.d("Lch level plus push");
                
                if (mLchValue >= mLchMax) {
                    
                    mLchValue = mLchMax;
                    
                } else {
                    
                    mLchValue = mLchValue+1;
                    
                }
                
                mHomeControl.setLRchLevel("z2lchlevel", mLchValue);
                break;
            default:
                break;
            }
            
            // setdate() refreshes the label, notifies the listener, moves the bar to the new level
            // and reinstalls the bar listeners.
            setdate();
            // ボタン連打時の誤動作を抑制
            stopGaurd();
            startGuard();
            // Records the new position as the snap-back point; for example, -4 dB becomes progress
            // 8.
            mPrevLchProgress = mLchValue + 12;
        }
    };
    /**
     * Right-channel counterpart of the left listener, clamped by mRchMin and mRchMax and sent as
     * z2rchlevel.
     */
    private OnClickListener mRchClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View view) {
            
            if (isGuardFlag()) {
            return;
            }
            SoundEffect.start(1);
            
            switch (view.getId()) {
            
            case R.id.RchMinus:
                LogUtil.d("Rch level minus push");
                
                if (mRchValue <= mRchMin) {
                    
                    mRchValue = mRchMin;
                    
                } else {
                    
                    mRchValue = mRchValue-1;
                    
                }
                
                mHomeControl.setLRchLevel("z2rchlevel", mRchValue);
                
                break;
                
            case R.id.RchPlus:
                
                LogUtil.d("Rch level plus push");
                
                if (mRchValue >= mRchMax) {
                    
                    mRchValue = mRchMax;
                    
                } else {
                    
                    mRchValue = mRchValue+1;
                    
                }
                
                mHomeControl.setLRchLevel("z2rchlevel", mRchValue);
                break;
            default:
                break;
            }
            
            setdate();
            // ボタン連打時の誤動作を抑制
            stopGaurd();
            startGuard();
            // Same snap-back rule as the left channel: +2 dB becomes progress 14.
            mPrevRchProgress = mRchValue + 12;
        }
    };

    /**
     * Holds a single listener reference. setdate() and the drag handlers set it just before
     * calling the listener and clear it right after, so it is null outside those calls.
     */
    public class RightToLeftPainNotify {
        private Zone2Setting.RightToLeftPainListener mRightToLeftPainListener = null;
        public void setListener(Zone2Setting.RightToLeftPainListener listener){
            mRightToLeftPainListener = listener;
        }
        public void removeListener(){
            mRightToLeftPainListener = null;
        }
    }
}
