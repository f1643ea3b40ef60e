/*
 * Shows and edits a renderer's tone settings (source direct, bass boost, treble, bass and balance)
 * in a dialog with two pages: a summary page and a detail page with sliders and plus/minus
 * buttons. refresh must supply the manager before show, which creates the tone control once and
 * registers mOnToneControlSysHiFiListener. initialize then binds the views, reads the allowed
 * ranges from the zone setup info and asks the device for its status. Each user change goes out
 * through setToneControlSysHiFi, and each status the device sends back arrives in onNotify, which
 * stores it and redraws through setData. The bass, treble and balance steps live in shared fields
 * that buttons, sliders and incoming status all overwrite, so the order of setData and setProgress
 * calls matters.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.ToneControlSysHiFiControl;
import com.zendanor.remoteapp.service.ToneControlSysHiFiListener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneSetupInfo;
import com.zendanor.remoteapp.service.status.ToneControlSysHiFi;
import com.zendanor.remoteapp.service.status.ToneStatus;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.VariableSizeTextView;

/**
 * Also acts as the checked-change listener for both the source direct and bass boost switches,
 * which onCheckedChanged tells apart by reference.
 */
public class ToneControlTypeSysHiFiDialog extends CommonDialog implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Set only by refresh; show, initialize and the back-button handler dereference it, so refresh
	 * must run before the dialog is shown.
	 */
	private DlnaManagerCommon mDlnaManagerCommon = null;
    private ToneControlSysHiFi  mToneControlSysHiFi = null;
    private ToneControlSysHiFiControl mToneControlSysHiFiControl = null;
    /**
     * True from the first show until dismiss. It stops show from creating a second control, and it
     * makes onNotify ignore statuses that arrive after dismiss.
     */
    private boolean           mToneControlSysHiFiCtrlAvailabled = false;
    /**
     * Range setup for this zone. When both variants are present the first wins in setSetupData,
     * while the mere presence of the 02 variant hides the bass boost switch.
     */
    private DeviceZoneSetupInfo.ToneControlSetSysHiFi mSetupToneControlSysHiFi = null;
    private DeviceZoneSetupInfo.ToneControlSetSysHiFi02 mSetupToneControlSysHiFi02;
    private ToneStatus mStatus =  null;
    /**
     * Summary page (ToneView1) and detail page (ToneView2); one is visible at a time, toggled by
     * mToneViewClickListener.
     */
    private LinearLayout mSelectToneView1 = null;
    private LinearLayout mSelectToneView2 = null;

    private VariableSizeTextView mTitle = null;
    private ImageButton mBackBtn = null;
    private ImageButton mTrebleMinusBtn = null;
    private ImageButton mTreblePlusBtn = null;
    private ImageButton mBassMinusBtn = null;
    private ImageButton mBassPlusBtn = null;
    private ImageButton mBalanceLeftBtn = null;
    private ImageButton mBalanceRightBtn = null;
    private ImageButton mRightArrow;
    private ImageButton mbackBtnButton = null;

    private TextView mBassValueString = null;
    private TextView mTrebleValueString = null;
    private TextView mBalanceValueString = null;

    private TextView mBassValueStringBar = null;
    private TextView mTrebleValueStringBar = null;
    private TextView mBalanceValueStringBar = null;

    private TextView mBalanceDisp = null;
    private TextView mToneDisp = null;

    private Switch mSwitchBassboost = null;
    /**
     * Disabled copy of the bass boost switch, shown only while source direct is on and the real
     * switch is hidden.
     */
    private Switch mSwitchBassboostDummy = null;
    private Switch mSwitchSourceDirect = null;
    private SeekBar mTrebleSeekBar = null;
    private SeekBar mBassSeekBar = null;
    private SeekBar mBalanceSeekBar = null;
    /**
     * Step ranges; these defaults are replaced by setSetupData on each initialize. Balance is
     * signed while its seek bar starts at zero, so bar progress is the balance plus 6.
     */
    private int mBassMax = 10;
    private int mBassMin = 0;
    private int mTrebleMax = 10;
    private int mTrebleMin = 0;
    private int mBalanceMax = 6;
    private int mBalanceMin = -6;
    /**
     * Current steps shared by buttons, sliders and status updates. Each seek bar's
     * onProgressChanged rewrites its field from progress, so any setProgress call also changes
     * these.
     */
    private int mBassValus = 0;
    private int mTrebleValus = 0;
    private int mBalanceValus = 0;
    private LinearLayout mToneDisplay;

    private LinearLayout mToneDisplayValue;
    private LinearLayout mToneDisplayString;
	/**
	 * True when the 02 setup variant exists; the bass boost switch and its disabled copy then stay
	 * hidden and the real switch gets no listener.
	 */
	private boolean mHideSDB;

    public ToneControlTypeSysHiFiDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.IN();
        setContentView(R.layout.tone_control_syshifi);
    }

    @Override
    public void show(){
        super.show();
        LogUtil.IN();
        // Creates the control only on the first show after construction or after dismiss. The
        // status from getToneControlSysHiFi(false), possibly null, seeds mToneControlSysHiFi;
        // setData draws nothing from it while it is null.
        if(!mToneControlSysHiFiCtrlAvailabled) {
            mToneControlSysHiFiControl = mDlnaManagerCommon.createToneControlSysHiFiControl(mOnToneControlSysHiFiListener);
            mToneControlSysHiFi = mToneControlSysHiFiControl.getToneControlSysHiFi(false);
            mToneControlSysHiFiCtrlAvailabled = true;
        }
        // initialize runs on every show, rebinding the views and resetting the dialog to the
        // summary page.
        initialize();
    }

    @Override
    public void dismiss() {
        LogUtil.IN();
        // Uninitialises and drops the control before the window closes; clearing the flag makes
        // any later onNotify return early.
        if(true == mToneControlSysHiFiCtrlAvailabled) {
            mToneControlSysHiFiControl.unInit();
            mToneControlSysHiFiControl = null;
            mToneControlSysHiFi = null;
            mSetupToneControlSysHiFi = null;
            mToneControlSysHiFiCtrlAvailabled = false;
        }
        super.dismiss();
    }

    /**
     * Must run after onCreate has set the content view and after show has created the control,
     * since it looks up views and calls requestToneControlSysHiFi. The requested status comes back
     * later through onNotify, so setData here first draws whatever status show obtained.
     */
    protected void initialize() {

		DeviceZoneSetupInfo setupInfo = mDlnaManagerCommon.getRenderer().getDeviceZoneCapabilitySetupInfo();
		mSetupToneControlSysHiFi = setupInfo.getToneControl().getToneControlSetSysHiFi();
        mSetupToneControlSysHiFi02 = setupInfo.getToneControl().getToneControlSetSysHiFi02();
        mSetupToneControlSysHiFi = setupInfo.getToneControl().getToneControlSetSysHiFi();

        mSelectToneView1 = (LinearLayout)findViewById(R.id.ToneView1);
        mSelectToneView2 = (LinearLayout)findViewById(R.id.ToneView2);
        // The dialog always reopens on the summary page.
        mSelectToneView1.setVisibility(View.VISIBLE);
        mSelectToneView2.setVisibility(View.GONE);

        mToneControlSysHiFiControl.requestToneControlSysHiFi(false);
        mTitle = (VariableSizeTextView) findViewById(R.id.tone_control_syshifi_title);
        mBackBtn = (ImageButton) findViewById(R.id.tone_control_syshifi_return);
        mSwitchSourceDirect = (Switch) findViewById(R.id.SourceDirectSwitchSys);
        mSwitchSourceDirect.setOnCheckedChangeListener(this);

        String bassBoostName = null;

        // Bass boost name to be displayed
        LogUtil.d("N9 mSetupToneControlSysHiFi = " + mSetupToneControlSysHiFi);
        // With no SysHiFi setup, bassBoostName stays null and the generic tone control title is
        // used.
        if (mSetupToneControlSysHiFi != null) {
        	bassBoostName = mSetupToneControlSysHiFi.getBassBoostName();
        }
        LogUtil.d("N9 bassBoostName = " + bassBoostName);

        mSwitchBassboost = (Switch) findViewById(R.id.BassBoostSwitch);
        // Four spellings map to each label. A name that matches neither group keeps the switch
        // text and the title from the layout.
        if (bassBoostName != null) {
        	if (bassBoostName.equals("SDB") || bassBoostName.equals("S.D.B") ||
        		bassBoostName.equals("SuperDynamicBass") || bassBoostName.equals("Super Dynamic Bass")) {
        		mSwitchBassboost.setText("Super Dynamic Bass");

                mTitle.setText(getContext().getString(R.string.wd_sdb_tone));
        	} else if (bassBoostName.equals("DBB") || bassBoostName.equals("D.B.B") ||
                bassBoostName.equals("DynamicBassBoost") || bassBoostName.equals("Dynamic Bass Boost")) {
        		mSwitchBassboost.setText("Dynamic Bass Boost");

                mTitle.setText(getContext().getString(R.string.wd_dbb_tone));
        	}
        } else {
        	mTitle.setText(getContext().getString(R.string.wd_tone_control));
        }

        // With the 02 setup the switch is hidden and never gets a listener, so it never sends a
        // bass boost command.
        mHideSDB = mSetupToneControlSysHiFi02 != null;
        if (mHideSDB) {
        	mSwitchBassboost.setVisibility(View.GONE);
        } else {
        	mSwitchBassboost.setOnCheckedChangeListener(this);
        }

        // The disabled copy repeats the same name matching so its label matches the real switch;
        // it starts unchecked and hidden until source direct is turned on.
        mSwitchBassboostDummy = (Switch) findViewById(R.id.BassBoostSwitchDummy);


        if (bassBoostName != null) {
        	if (bassBoostName.equals("SDB") || bassBoostName.equals("S.D.B") ||
            	bassBoostName.equals("SuperDynamicBass") || bassBoostName.equals("Super Dynamic Bass")) {
        		mSwitchBassboostDummy.setText("Super Dynamic Bass");

                mTitle.setText(getContext().getString(R.string.wd_sdb_tone));
        	} else if (bassBoostName.equals("DBB") || bassBoostName.equals("D.B.B") ||
        			bassBoostName.equals("DynamicBassBoost") || bassBoostName.equals("Dynamic Bass Boost")) {
        		mSwitchBassboostDummy.setText("Dynamic Bass Boost");

                mTitle.setText(getContext().getString(R.string.wd_dbb_tone));
        	}
        }
        mSwitchBassboostDummy.setChecked(false);
        mSwitchBassboostDummy.setVisibility(View.GONE);

        mBalanceDisp  =(TextView) findViewById(R.id.BalanceDisp);
        mToneDisp  =(TextView) findViewById(R.id.ToneDisp);
        mTrebleValueString = (TextView) findViewById(R.id.TrebleValueString);
        mBassValueString = (TextView) findViewById(R.id.BassValueString);
        mBalanceValueString = (TextView) findViewById(R.id.BalanceValueString);
        mTrebleValueStringBar = (TextView) findViewById(R.id.TrebleValueStringBar);
        mBassValueStringBar = (TextView) findViewById(R.id.BassValueStringBar);
        mBalanceValueStringBar = (TextView) findViewById(R.id.BalanceValueStringBar);

        // Back-to-summary button, hidden while the summary page shows; INVISIBLE keeps its space
        // in the header.
        mbackBtnButton = (ImageButton) findViewById(R.id.list_btn_left);
        mbackBtnButton.setVisibility(View.INVISIBLE);
        // The tone row, its two text parts and the arrow share one listener, but that listener
        // acts only on the arrow id and the back button id.
        mToneDisplay = (LinearLayout)findViewById(R.id.ToneDisplay);
        mToneDisplay.setOnClickListener(mToneViewClickListener);

        mToneDisplayString = (LinearLayout)findViewById(R.id.ToneDisplayString);
        mToneDisplayString.setOnClickListener(mToneViewClickListener);

        mToneDisplayValue = (LinearLayout)findViewById(R.id.ToneDisplayValue);
        mToneDisplayValue.setOnClickListener(mToneViewClickListener);

        mRightArrow = (ImageButton)findViewById(R.id.ToneArrow);
        mRightArrow.setOnClickListener(mToneViewClickListener);
        mbackBtnButton.setOnClickListener(mToneViewClickListener);
        mTrebleSeekBar = (SeekBar) findViewById(R.id.TrebleSeek);
        mTrebleSeekBar.setOnSeekBarChangeListener(new ChangeTrebleBarListener());
        // The plus and minus buttons sit on the detail page, so they are looked up within it.
        mTrebleMinusBtn = (ImageButton) mSelectToneView2.findViewById(R.id.TrebleMinus);
        mTreblePlusBtn = (ImageButton) mSelectToneView2.findViewById(R.id.TreblePlus);
        mBassSeekBar = (SeekBar) findViewById(R.id.BassSeek);
        mBassSeekBar.setOnSeekBarChangeListener(new ChangeBassBarListener());
        mBassMinusBtn = (ImageButton) mSelectToneView2.findViewById(R.id.BassMinus);
        mBassPlusBtn = (ImageButton) mSelectToneView2.findViewById(R.id.BassPlus);
        mBalanceSeekBar = (SeekBar) findViewById(R.id.BalanceSeek);
        mBalanceSeekBar.setOnSeekBarChangeListener(new ChangeBalanceBarListener());
        mBalanceLeftBtn = (ImageButton) mSelectToneView2.findViewById(R.id.BalanceLeft);
        mBalanceRightBtn = (ImageButton) mSelectToneView2.findViewById(R.id.BalanceRight);

        // setSetupData must come first so the ranges are in place for the clamps; setData also
        // attaches the plus/minus listeners.
        setSetupData();
        setData();
        // Only the bass and treble bars get their maxima here, after setData has already set their
        // progress; the balance bar keeps the maximum from the layout.
        mTrebleSeekBar.setMax(mTrebleMax);
        mBassSeekBar.setMax(mBassMax);

        // The close button uses the bass listener, which handles the return id alongside the bass
        // buttons.
        mBackBtn.setOnClickListener(mBassClickListener);
    }

    /**
     * Handles close and bass plus/minus. Each press moves one step within the setup range, sends
     * it, and builds a dB label with gaval = (step - 5) * 2: step 7 gives 4 and "Bass: +4dB", step
     * 3 gives -4 and "Bass: -4dB", step 5 gives "Bass: 0dB".
     */
    private View.OnClickListener mBassClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View button) {
            SoundEffect.start(1);
            int id = button.getId();
            if (id == R.id.tone_control_syshifi_return) {
                LogUtil.d("close push");
                dismiss();
            } else if (id == R.id.BassMinus) {
                LogUtil.d("Bass level minus push");
                // At the minimum the step stays where it is, e.g. min 0 and step 0 stay 0, and
                // that same value is still sent again.
                if (mBassValus <= mBassMin) {
                    mBassValus = mBassMin;
                } else {
                    mBassValus -= 1;
                }

                int gaval = (mBassValus -5) * 2;
                setToneControlSysHiFiBass();
                // Only positive values get an explicit plus sign, since Integer.toString already
                // supplies the minus. 10000/2 is 5000, the figure the slider handlers pass.
                if (gaval > 0) {
                	DMFAHandler.trackingGuardTimerMultiThreadStart
    					(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
    					 							  "Tone Up/Down",  "Bass: +" + Integer.toString(gaval) + "dB",
    					 							 											   0,
    					 							  		10000/2,			"Bass Up/Down",       0);
                }
                else {
                	DMFAHandler.trackingGuardTimerMultiThreadStart
    					(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
    					 							  "Tone Up/Down",  "Bass: " + Integer.toString(gaval) + "dB",
    					 							 											   0,
    					 							  		10000/2,			"Bass Up/Down",       0);
                }

            } else if (id == R.id.BassPlus) {
                LogUtil.d("Bass level plus push");
                if (mBassValus >= mBassMax) {
                    mBassValus = mBassMax;
                } else {
                    mBassValus += 1;
                }

                int gaval = (mBassValus -5) * 2;
                setToneControlSysHiFiBass();
                if (gaval > 0) {
                	DMFAHandler.trackingGuardTimerMultiThreadStart
    					(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
    					 							  "Tone Up/Down",  "Bass: +" + Integer.toString(gaval) + "dB",
    					 							 											   0,
    					 							  		10000/2,			"Bass Up/Down",       0);
                }
                else {
                	DMFAHandler.trackingGuardTimerMultiThreadStart
    					(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
    					 							  "Tone Up/Down",  "Bass: " + Integer.toString(gaval) + "dB",
    					 							 											   0,
    					 							  		10000/2,			"Bass Up/Down",       0);
                }
            }
        }
    };

    /**
     * Treble counterpart of the bass buttons, with the same one-step clamp and the same (step - 5)
     * * 2 label conversion.
     */
    private View.OnClickListener mTrebleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View button) {
            SoundEffect.start(1);
            int id = button.getId();
            if (id == R.id.TrebleMinus) {
                LogUtil.d("Treble level minus push mVlue="+mTrebleValus);
                if (mTrebleValus <= mTrebleMin) {
                    mTrebleValus = mTrebleMin;
                } else {
                    mTrebleValus -= 1;
                }

                int gaval = (mTrebleValus -5) * 2;
                setToneControlSysHiFiTreble();
                if (gaval > 0) {
                	DMFAHandler.trackingGuardTimerMultiThreadStart
    					(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
    					 							  "Tone Up/Down",  "Treble: +" + Integer.toString(gaval) + "dB",
    					 							 											   0,
    					 							  		10000/2,			"Treble Up/Down",       0);
                }
                else {
                	DMFAHandler.trackingGuardTimerMultiThreadStart
    					(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
    					 							  "Tone Up/Down",  "Treble: " + Integer.toString(gaval) + "dB",
    					 							 											   0,
    					 							  		10000/2,			"Treble Up/Down",       0);
                }

                } else if (id == R.id.TreblePlus) {
                LogUtil.d("Treble level plus push mVlue="+mTrebleValus);
                if (mTrebleValus >= mTrebleMax) {
                    mTrebleValus = mTrebleMax;
                } else {
                    mTrebleValus = mTrebleValus + 1;
                }

                int gaval = (mTrebleValus -5) * 2;
                setToneControlSysHiFiTreble();
                if (gaval > 0) {
                	DMFAHandler.trackingGuardTimerMultiThreadStart
    					(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
    					 							  "Tone Up/Down",  "Treble: +" + Integer.toString(gaval) + "dB",
    					 							 											   0,
    					 							  		10000/2,			"Treble Up/Down",       0);
                }
                else {
                	DMFAHandler.trackingGuardTimerMultiThreadStart
    					(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
    					 							  "Tone Up/Down",  "Treble: " + Integer.toString(gaval) + "dB",
    					 							 											   0,
    					 							  		10000/2,			"Treble Up/Down",       0);
                }

            }
        }
    };

    /**
     * Balance buttons move one step between mBalanceMin and mBalanceMax; the signed value is sent
     * as it is, and no label is built.
     */
    private View.OnClickListener mBalanceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View button) {
            SoundEffect.start(1);
            int id = button.getId();
            if (id == R.id.BalanceLeft) {
                LogUtil.d("Balance level minus push");
                if (mBalanceValus <= mBalanceMin) {
                    mBalanceValus = mBalanceMin;
                } else {
                    mBalanceValus -= 1;
                }
                setToneControlSysHiFiBalance();
            } else if (id == R.id.BalanceRight) {
                LogUtil.d("Balance level plus push");
                if (mBalanceValus >= mBalanceMax) {
                    mBalanceValus = mBalanceMax;
                } else {
                    mBalanceValus += 1;
                }
                setToneControlSysHiFiBalance();
            }
        }
    };

    /**
     * Switches pages: the arrow opens the detail page with its own title, and the back button
     * returns to the summary page and restores the bass boost title.
     */
    private View.OnClickListener mToneViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View button) {
            SoundEffect.start(1);
            int id = button.getId();
            if (id == R.id.ToneArrow) {
                mSelectToneView1.setVisibility(View.GONE);
                mSelectToneView2.setVisibility(View.VISIBLE);
                mbackBtnButton.setVisibility(View.VISIBLE);
                CharSequence titleText = getContext().getResources().getText(R.string.tonecontrol_type2_title);
                mTitle.setText(titleText);

            } else if (id == R.id.list_btn_left) {
            	// Unlike initialize, this title comes from the renderer's bass boost name rather
            	// than the setup info; a name matching neither group leaves the detail page title
            	// in place.
            	RendererInfo rendererinfo = mDlnaManagerCommon.getRenderer();
                mSelectToneView1.setVisibility(View.VISIBLE);
                mSelectToneView2.setVisibility(View.GONE);
                mbackBtnButton.setVisibility(View.INVISIBLE);

	                if ((rendererinfo.getBassBoostName().equals("SDB")) || (rendererinfo.getBassBoostName().equals("S.D.B")) ||
	                    (rendererinfo.getBassBoostName().equals("SuperDynamicBass")) || (rendererinfo.getBassBoostName().equals("Super Dynamic Bass"))) {
	                    mSwitchBassboost.setText("Super Dynamic Bass");
	                    mTitle.setText(getContext().getString(R.string.wd_sdb_tone));
	                } else if ((rendererinfo.getBassBoostName().equals("DBB")) || (rendererinfo.getBassBoostName().equals("D.B.B")) ||
	                    (rendererinfo.getBassBoostName().equals("DynamicBassBoost")) || (rendererinfo.getBassBoostName().equals("Dynamic Bass Boost"))) {
	                    mSwitchBassboost.setText("Dynamic Bass Boost");
	                    mTitle.setText(getContext().getString(R.string.wd_dbb_tone));
	                }

            }
        }
    };
    /**
     * Balance slider: progress minus 6 gives the signed step, e.g. progress 4 is -2. Dragging only
     * updates mBalanceValus; the value is sent once, when the finger lifts.
     */
    private class ChangeBalanceBarListener implements SeekBar.OnSeekBarChangeListener {
        int changevalue;

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            changevalue = mBalanceSeekBar.getProgress() - 6;
            // The bass and treble slots get -1 here, the same value the treble slot gets in the
            // bass send.
            mToneControlSysHiFiControl.setToneControlSysHiFi(0,
                    0,
                    -1,
                    -1,
                    changevalue);

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            changevalue = mBalanceSeekBar.getProgress() - 6;
            mBalanceValus = changevalue;
        }
    };

    /**
     * Bass slider: progress is the step itself, with no offset. Dragging updates mBassValus, and
     * the step is sent on release with a dB label built as for the bass buttons.
     */
    private class ChangeBassBarListener implements SeekBar.OnSeekBarChangeListener {
        int changevalue;

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) { }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        	// changevalue holds the last progress seen by onProgressChanged; it is 0 if progress
        	// never changed while this listener was attached.
        	mToneControlSysHiFiControl.setToneControlSysHiFi(0,
        			0,
                    changevalue,
                    -1,
                    -11);
            int gaval = (changevalue -5) * 2;
            if (gaval > 0) {
            	DMFAHandler.trackingGuardTimerMultiThreadStart
					(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
					 							  "Bass Slider",  	"Bass: +" + Integer.toString(gaval) + "dB",
					 							 											   0,
					 							  						  5000,			"Bass",       0);
            } else {
            	DMFAHandler.trackingGuardTimerMultiThreadStart
					(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
					 							  "Bass Slider",  	"Bass: " + Integer.toString(gaval) + "dB",
					 							 											   0,
					 							  						  5000,			"Bass",       0);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            changevalue = mBassSeekBar.getProgress();
            mBassValus = changevalue;
        }
    };

    /**
     * Treble slider, same flow as the bass slider; its labels carry the sign but no dB suffix.
     */
    private class ChangeTrebleBarListener implements SeekBar.OnSeekBarChangeListener {
        int changevalue;

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) { }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        	mToneControlSysHiFiControl.setToneControlSysHiFi(0,
        			0,
                    -1,
                    changevalue,
                    -11);
            int gaval = (changevalue -5) * 2;
            if (gaval > 0) {
            	DMFAHandler.trackingGuardTimerMultiThreadStart
            			(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
            					"Tone Slider", 	  "Treble: +" + Integer.toString(gaval),
            							  							0,
            						  		  	   5000,		 "Treble",          0);
            } else {
            	DMFAHandler.trackingGuardTimerMultiThreadStart
    					(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
    							"Tone Slider",    "Treble: " + Integer.toString(gaval),
    										  							0,
    										  				5000,		 "Treble",    		0);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            changevalue = mTrebleSeekBar.getProgress();
            mTrebleValus = changevalue;
        }
    };

    /**
     * Handles both switches. The setChecked calls inside set the state the switch already has, so
     * they do not re-enter this method; a setChecked from setData that changes the state does land
     * here and sends that state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SoundEffect.start(1);
        if (buttonView == null) {
            return;
        }
        if(buttonView.equals(mSwitchSourceDirect)) {
        	Resources res = getContext().getResources();
			int color = res.getColor(R.color.text_color);
			int gray =  res.getColor(R.color.tone_gray_out);

            if(isChecked) {

                // Source direct on sends 1 in the second slot, hides the real bass boost switch,
                // and disables and greys the tone rows and arrow so the detail page cannot be
                // opened.
                mToneControlSysHiFiControl.setToneControlSysHiFi(0,
                        1,
                        -1,
                        -1,
                        -11);
                mSwitchSourceDirect.setChecked(true);
                mSwitchBassboost.setVisibility(View.GONE);
                LogUtil.d("mHideSDB = " + mHideSDB);
                // When setup hides bass boost, the disabled copy stays hidden too.
                if (!mHideSDB) {
                	mSwitchBassboostDummy.setVisibility(View.VISIBLE);
                }
                mToneDisplay.setEnabled(false);
                mToneDisplayString.setEnabled(false);
                mToneDisplayValue.setEnabled(false);
                mRightArrow.setEnabled(false);
                mSwitchBassboostDummy.setTextColor(gray);
                mSwitchBassboostDummy.setEnabled(false);
                mSwitchBassboost.setTextColor(gray);
                mToneDisp.setTextColor(gray);
                mBalanceDisp.setTextColor(gray);
                // Values are hidden with INVISIBLE so the layout does not shift.
                mTrebleValueString.setVisibility(View.INVISIBLE);
                mBassValueString.setVisibility(View.INVISIBLE);
                mBalanceValueString.setVisibility(View.INVISIBLE);

            } else{
                // Off sends -1 in the source direct slot and restores enablement, colour and
                // visibility; the real switch comes back only when setup does not hide it.
                mToneControlSysHiFiControl.setToneControlSysHiFi(0,
                        -1,
                        -1,
                        -1,
                        -11);
                mSwitchSourceDirect.setChecked(false);
                mSwitchBassboost.setEnabled(true);
                mToneDisplay.setEnabled(true);
                mToneDisplayString.setEnabled(true);
                mToneDisplayValue.setEnabled(true);
                mRightArrow.setEnabled(true);
                mSwitchBassboost.setTextColor(color);
                mToneDisp.setTextColor(color);
                mBalanceDisp.setTextColor(color);
                mTrebleValueString.setVisibility(View.VISIBLE);
                mBassValueString.setVisibility(View.VISIBLE);
                mBalanceValueString.setVisibility(View.VISIBLE);
	                if (!mHideSDB) {
	                	mSwitchBassboost.setVisibility(View.VISIBLE);
	                }
	                mSwitchBassboostDummy.setVisibility(View.GONE);
            }
        } else if(buttonView.equals(mSwitchBassboost)){

            // Bass boost on sends 1 and off sends -1 in the first slot, with 0 in the source
            // direct slot; each change also passes On or Off to trackEventWithType.
            if(isChecked) {
                mToneControlSysHiFiControl.setToneControlSysHiFi(1,
                        0,
                        -1,
                        -1,
                        -11);
                mSwitchBassboost.setChecked(true);

                DMFAHandler.trackEventWithType
					(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
					"Tone SDB/DBB",	   "On",	0);
            } else {
                mToneControlSysHiFiControl.setToneControlSysHiFi(-1,
                        0,
                        -1,
                        -1,
                        -11);
                mSwitchBassboost.setChecked(false);

                DMFAHandler.trackEventWithType
					(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
					"Tone SDB/DBB",	   	"Off",	0);

            }
        }
    }


    /**
     * Device status arrives here; null statuses and any after dismiss are dropped, the rest redraw
     * the dialog. onNotifyStatusObtained does nothing.
     */
    private ToneControlSysHiFiListener mOnToneControlSysHiFiListener = new ToneControlSysHiFiListener(){
        @Override
        public void onNotify(ToneControlSysHiFi status) {
            if (status == null || mToneControlSysHiFiCtrlAvailabled == false) {
                return;
            }
            updateDisp(status);
        }

        @Override
        public void onNotifyStatusObtained(ToneControlSysHiFi statu){
        }
    };

    /**
     * Range priority: the SysHiFi setup, then the 02 variant, then fixed defaults of 0 to 10 for
     * bass and treble and -6 to 6 for balance.
     */
    private void setSetupData() {
        if (mSetupToneControlSysHiFi != null) {
            mBassMax = mSetupToneControlSysHiFi.getBassMax();
            mBassMin = mSetupToneControlSysHiFi.getBassMin();
            mTrebleMax = mSetupToneControlSysHiFi.getTrebleMax();
            mTrebleMin = mSetupToneControlSysHiFi.getTrebleMin();
            mBalanceMax = mSetupToneControlSysHiFi.getBalanceMax();
            mBalanceMin = mSetupToneControlSysHiFi.getBalanceMin();
        } else if (mSetupToneControlSysHiFi02 != null) {
            mBassMax = mSetupToneControlSysHiFi02.getBassMax();
            mBassMin = mSetupToneControlSysHiFi02.getBassMin();
            mTrebleMax = mSetupToneControlSysHiFi02.getTrebleMax();
            mTrebleMin = mSetupToneControlSysHiFi02.getTrebleMin();
            mBalanceMax = mSetupToneControlSysHiFi02.getBalanceMax();
            mBalanceMin = mSetupToneControlSysHiFi02.getBalanceMin();
        } else {
            mBassMax = 10;
            mBassMin = 0;
            mTrebleMax = 10;
            mTrebleMin = 0;
            mBalanceMax = 6;
            mBalanceMin = -6;
        }
        LogUtil.d("mBassMax = "+ mBassMax);
        LogUtil.d("mBassMin = "+ mBassMin);
        LogUtil.d("mTrebleMax = "+ mTrebleMax);
        LogUtil.d("mTrebleMin = "+ mTrebleMin);
        LogUtil.d("mBalanceMax = "+ mBalanceMax);
        LogUtil.d("mBalanceMin = "+ mBalanceMin);
    }

    /**
     * Redraws the switches, bars and labels from mToneControlSysHiFi and then attaches the button
     * listeners; with no status yet, only the listeners are attached.
     */
    private void setData() {
        StringBuffer DisplayString = new StringBuffer();
        StringBuffer DisplayNumber = new StringBuffer();
        StringBuffer DisplayBalance = new StringBuffer();
        StringBuffer DisplayBalanceTime = new StringBuffer();

        CharSequence Bass = null;
        CharSequence Treble = null;
        CharSequence Balance = null;
        CharSequence Center = null;
        int Value = 0;

        if (mToneControlSysHiFi != null){
            // Only 1 and 0 change a switch; any other value leaves it as it is.
            if (mToneControlSysHiFi.getSourceDirectValue() == 1) {
                mSwitchSourceDirect.setChecked(true);
                DMFAHandler.trackEventWithType
					(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
					"Tone Direct",	   "On",	0);
            } else if (mToneControlSysHiFi.getSourceDirectValue() == 0){
                mSwitchSourceDirect.setChecked(false);
                DMFAHandler.trackEventWithType
					(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
					"Tone Direct",	   	"Off",	0);
            }

            if (mToneControlSysHiFi.getBassboostValue() == 1) {
                mSwitchBassboost.setChecked(true);
            } else if (mToneControlSysHiFi.getBassboostValue() == 0){
                mSwitchBassboost.setChecked(false);
            }
            Value = mToneControlSysHiFi.getTrebleValue();
            int bassValue = mToneControlSysHiFi.getBassValue();
            int balanceValue = mToneControlSysHiFi.getBalanceValue();
            mTrebleValus = Value;
            mBassValus = bassValue;
            mBalanceValus = balanceValue;
            // These setProgress calls fire the bars' onProgressChanged, which rewrite mBassValus,
            // mTrebleValus and mBalanceValus from progress; for balance, progress minus 6 gives
            // back balanceValue.
            mTrebleSeekBar.setProgress(Value);
            mBassSeekBar.setProgress(bassValue);
            // The balance bar is offset so that its progress starts at zero
            mBalanceSeekBar.setProgress(balanceValue + 6);

            // Each label joins a resource word, a space and the level text the status supplies.
            Treble = getContext().getResources().getText(R.string.wd_treble);

            DisplayString.append(Treble);
            DisplayString.append(" ");
            DisplayString.append(mToneControlSysHiFi.getTrebleLevel());

            mTrebleValueString.setText(DisplayString);
            mTrebleValueStringBar.setText(DisplayString);

            Bass = getContext().getResources().getText(R.string.wd_bass);

            DisplayNumber.append(Bass);
            DisplayNumber.append(" ");
            DisplayNumber.append(mToneControlSysHiFi.getBassLevel());
            mBassValueString.setText(DisplayNumber);
            mBassValueStringBar.setText(DisplayNumber);

            Balance= getContext().getResources().getText(R.string.wd_balance);
            Center = getContext().getResources().getText(R.string.wd_center);

            // The short balance label starts with two spaces and no word, while the bar label
            // starts with the balance word. A balance of 0 shows the center text in both instead
            // of the level.
            DisplayBalance.append(" ");
            DisplayBalance.append(" ");
            DisplayBalanceTime.append(Balance);
            DisplayBalanceTime.append(" ");

            if(balanceValue == 0){
                DisplayBalance.append(Center);
                DisplayBalanceTime.append(Center);
            } else{
                DisplayBalance.append(mToneControlSysHiFi.getBalanceLevel());
                DisplayBalanceTime.append(mToneControlSysHiFi.getBalanceLevel());
            }
            mBalanceValueString.setText(DisplayBalance);
            mBalanceValueStringBar.setText(DisplayBalanceTime);
        }
        setListeners();
    }

    /**
     * Runs on every setData, reassigning the same three listeners to the six buttons.
     */
    private void setListeners(){
        //Button Listener
        mBassPlusBtn.setOnClickListener(mBassClickListener);
        mBassMinusBtn.setOnClickListener(mBassClickListener);
        mTrebleMinusBtn.setOnClickListener(mTrebleClickListener);
        mTreblePlusBtn.setOnClickListener(mTrebleClickListener);
        mBalanceLeftBtn.setOnClickListener(mBalanceClickListener);
        mBalanceRightBtn.setOnClickListener(mBalanceClickListener);
    }

    /**
     * Stores the device status as the current one and redraws; setData then sets the steps again
     * from the same status.
     */
    private void updateDisp(ToneControlSysHiFi status) {
        LogUtil.d("ToneControlSysHiFi updateDisp : "+status);
        if(status != null) {
            mBassValus = status.getBassValue();
            mTrebleValus = status.getTrebleValue();
            mToneControlSysHiFi = status;
            setData();
        }
    }
    /**
     * Sends the new bass step, redraws the labels from the last received status, which may still
     * hold the previous level until the device reports back, then keeps the new step on the bar.
     */
    private void setToneControlSysHiFiBass(){
        if(mToneControlSysHiFiControl!= null ) {
            mToneControlSysHiFiControl.setToneControlSysHiFi(0,
                    0,
                    mBassValus,
                    -1,
                    -11);
            // setData's setProgress calls pass through onProgressChanged and reset mBassValus to
            // the status's older level, so the new step is saved first and restored afterwards.
            int newBass = mBassValus;
            setData();
            mBassValus = newBass;
            mBassSeekBar.setProgress(mBassValus);
        }
    }

    /**
     * Treble counterpart of setToneControlSysHiFiBass, saving and restoring mTrebleValus around
     * setData for the same reason.
     */
    private void setToneControlSysHiFiTreble(){
        if(mToneControlSysHiFiControl!= null ) {
            mToneControlSysHiFiControl.setToneControlSysHiFi(0,
                    0,
                    -1,
                    mTrebleValus,
                    -11);
            int newTreble = mTrebleValus;
            setData();
            mTrebleValus = newTreble;
            mTrebleSeekBar.setProgress(mTrebleValus);
        }
    }

    /**
     * Balance counterpart; the restored signed value goes back on the bar shifted by 6, e.g. -2
     * becomes progress 4.
     */
    private void setToneControlSysHiFiBalance(){
        if(mToneControlSysHiFiControl!= null ) {
            mToneControlSysHiFiControl.setToneControlSysHiFi(0,
                    0,
                    -1,
                    -1,
                    mBalanceValus);
            int newBalance = mBalanceValus;
            setData();
            mBalanceValus = newBalance;
            mBalanceSeekBar.setProgress(mBalanceValus + 6);
        }
    }

    /**
     * Only stores the manager and redraws nothing; the next show uses it to create the control and
     * read the renderer setup.
     */
    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        mDlnaManagerCommon = dlnaManagerCommon;

    }
}
