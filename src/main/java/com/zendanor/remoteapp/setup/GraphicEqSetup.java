/*
 * Shows a graphic equalizer screen with nine vertical band sliders and reads and writes the
 * equalizer state of a connected device. initialize() wires the views and applies the device
 * capability data (band names, dB range and step, speaker and channel lists); each refresh() then
 * creates a GraphicEqControl if needed, queries the enable state, speaker selection, enabled
 * channels and per-band parameters, and draws them through setGetData(). User input goes back
 * through the same control: the switch sends setDispStatus, the band sliders call
 * setCurrentEQSetting, the list dialogs use the speaker and channel getters and setters, and the
 * default and curve-copy buttons send their commands and re-read the bands after a short delay.
 * onPaused() releases the control, so the deferred re-reads check for null before touching it.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.playlist.CommonAlertDialog;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.GraphicEqControl;
import com.zendanor.remoteapp.service.GraphicEqListener;
import com.zendanor.remoteapp.service.deviceinfo.GraphicEQ.GraphicEQ;
import com.zendanor.remoteapp.service.deviceinfo.ListValues;
import com.zendanor.remoteapp.service.status.EqOtherFuncStatus;
import com.zendanor.remoteapp.service.status.EqSettingStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.LinearLayoutEx;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;
import com.zendanor.remoteapp.widget.VerticalSeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraphicEqSetup extends Setup.SetupViewBase implements CompoundButton.OnCheckedChangeListener, GraphicEqListener {

    //DispName
    public static final String DISPNAME_GRAPHICEQ = "Graphic EQ";
    public static final String DISPNAME_MANUALEQ = "Manual EQ";
    public static final String DISPNAME_SP_LR = "Left/Right";
    public static final String DISPNAME_SP_EACH = "Each";
    public static final String DISPNAME_SP_ALL = "All";
    public static final String DISPNAME_SP_FLR = "Front L/R";
    public static final String DISPNAME_SP_C = "Center";
    public static final String DISPNAME_SP_CH = "Center Height";
    public static final String DISPNAME_SP_SLR = "Surround L/R";
    public static final String DISPNAME_SP_SBLR = "Surround Back L/R";
    public static final String DISPNAME_SP_SB = "Surround Back";
    public static final String DISPNAME_SP_FWLR = "Front Wide L/R";
    public static final String DISPNAME_SP_FW = "Front Wide";
    public static final String DISPNAME_SP_FHLR = "Front Height L/R";
    public static final String DISPNAME_SP_TFLR = "Top Front L/R";
    public static final String DISPNAME_SP_TMLR = "Top Middle L/R";
    public static final String DISPNAME_SP_TRLR = "Top Rear L/R";
    public static final String DISPNAME_SP_RHLR = "Rear Height L/R";
    public static final String DISPNAME_SP_SHLR = "Surround Height L/R";
    public static final String DISPNAME_SP_FDLR = "Front Dolby L/R";
    public static final String DISPNAME_SP_SDLR = "Surround Dolby L/R";
    public static final String DISPNAME_SP_BDLR = "Back Dolby L/R";
    public static final String DISPNAME_SP_TS = "Top Surround";
    public static final String DISPNAME_SP_FL = "Front L";
    public static final String DISPNAME_SP_FR = "Front R";
    public static final String DISPNAME_SP_SL = "Surround L";
    public static final String DISPNAME_SP_SR = "Surround R";
    public static final String DISPNAME_SP_SBL = "Surround Back L";
    public static final String DISPNAME_SP_SBR = "Surround Back R";
    public static final String DISPNAME_SP_FWL = "Front Wide L";
    public static final String DISPNAME_SP_FWR = "Front Wide R";
    public static final String DISPNAME_SP_FHL = "Front Height L";
    public static final String DISPNAME_SP_FHR = "Front Height R";
    public static final String DISPNAME_SP_TFL = "Top Front L";
    public static final String DISPNAME_SP_TFR = "Top Front R";
    public static final String DISPNAME_SP_TML = "Top Middle L";
    public static final String DISPNAME_SP_TMR = "Top Middle R";
    public static final String DISPNAME_SP_TRL = "Top Rear L";
    public static final String DISPNAME_SP_TRR = "Top Rear R";
    public static final String DISPNAME_SP_RHL = "Rear Height L";
    public static final String DISPNAME_SP_RHR = "Rear Height R";
    public static final String DISPNAME_SP_SHL = "Surround Height L";
    public static final String DISPNAME_SP_SHR = "Surround Height R";
    public static final String DISPNAME_SP_FDL = "Front Dolby L";
    public static final String DISPNAME_SP_FDR = "Front Dolby R";
    public static final String DISPNAME_SP_SDL = "Surround Dolby L";
    public static final String DISPNAME_SP_SDR = "Surround Dolby R";
    public static final String DISPNAME_SP_BDL = "Back Dolby L";
    public static final String DISPNAME_SP_BDR = "Back Dolby R";

    // Display name -> string resource id
    public static final Map<String, Integer> sGraphicEqDispNameLocalizeMap;
    static {
        // Maps device-reported display names to string resources. updateSpInfo, updateChInfo and
        // getTitle look names up here and keep the raw device text when a name has no entry.
        sGraphicEqDispNameLocalizeMap = new HashMap<String, Integer>();
        {
            // GRAPHIC EQ
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_GRAPHICEQ, R.string.wd_graphic_eq);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_MANUALEQ, R.string.wd_manual_eq);

            // SpName
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_LR, R.string.wd_speaker_selection_lr);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_EACH, R.string.wd_speaker_selection_each);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_ALL, R.string.wd_speaker_selection_all);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_FLR, R.string.wd_front_lr);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_C, R.string.wd_eq_channel_center);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_CH, R.string.wd_sp_name_ch);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_SLR, R.string.wd_surround_lr);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_SBLR, R.string.wd_surroundback_lr);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_SB, R.string.wd_surroundback);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_FWLR, R.string.wd_frontwide_lr);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_FW, R.string.wd_frontwide);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_FHLR, R.string.wd_frontheight_lr);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_TFLR, R.string.wd_topfront_lr);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_TMLR, R.string.wd_topmiddle_lr);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_TRLR, R.string.wd_toprear_lr);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_RHLR, R.string.wd_rearheight_lr);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_SHLR, R.string.wd_surroundheight_lr);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_FDLR, R.string.wd_frontdolby_lr);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_SDLR, R.string.wd_surrounddolby_lr);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_BDLR, R.string.wd_backdolby_lr);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_TS, R.string.wd_sp_name_ts);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_FL, R.string.wd_eq_channel_frontl);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_FR, R.string.wd_eq_channel_frontr);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_SL, R.string.wd_eq_channel_surroundl);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_SR, R.string.wd_eq_channel_surroundr);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_SBL, R.string.wd_eq_channel_surroundbackl);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_SBR, R.string.wd_eq_channel_surroundbackr);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_FWL, R.string.wd_ch_level_fwl);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_FWR, R.string.wd_ch_level_fwr);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_FHL, R.string.wd_ch_level_fhl);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_FHR, R.string.wd_ch_level_fhr);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_TFL, R.string.wd_sp_name_tfl);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_TFR, R.string.wd_sp_name_tfr);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_TML, R.string.wd_sp_name_tml);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_TMR, R.string.wd_sp_name_tmr);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_TRL, R.string.wd_sp_name_trl);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_TRR, R.string.wd_sp_name_trr);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_RHL, R.string.wd_sp_name_rhl);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_RHR, R.string.wd_sp_name_rhr);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_SHL, R.string.wd_sp_name_shl);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_SHR, R.string.wd_sp_name_shr);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_FDL, R.string.wd_sp_name_fdl);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_FDR, R.string.wd_sp_name_fdr);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_SDL, R.string.wd_sp_name_sdl);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_SDR, R.string.wd_sp_name_sdr);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_BDL, R.string.wd_sp_name_bdl);
            sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_BDR, R.string.wd_sp_name_bdr);
        }
    }

    /**
     * Marks a speaker selection or channel number that could not be read; sendGetChParamCommand
     * skips the parameter query while the channel is in this state.
     */
    private static final int STATUS_UNKNOWN = -1;

    /**
     * Scale labels beside the sliders; on tablets initViews appends DB_STRING, giving "+6dB",
     * while phones show the bare number.
     */
    private static final String DB_LABEL_1 = "+6";
    private static final String DB_LABEL_2 = "0";
    private static final String DB_LABEL_3 = "-6";
    private static final String DB_LABEL_4 = "-20";
    private static final String BLANK_STRING = "";
    private static final String DB_STRING = "dB";
    private static final String HZ_STRING = "Hz";

    /**
     * Created lazily in sendGetCommands and released in onPaused; mGraphicEqCtrlAvailabled tracks
     * whether it is live so that a refresh after a pause builds a new one.
     */
    private GraphicEqControl mGraphicEqControl = null;
    private boolean mGraphicEqCtrlAvailabled = false;

    /**
     * mIsEqOn is the switch state, while mIsEqEnable says whether the device allows operating the
     * EQ at all; updateGrayoutView combines the two.
     */
    private boolean mIsEqOn = false;
    private EqOtherFuncStatus mEqOtherFuncStatus = null;
    private boolean mIsEqEnable = false;
    /**
     * Speaker selection number read from the device: 1 selects the L/R channel list, 2 the
     * each-channel list and 3 the all-channels list, which also hides the channel button.
     */
    private int mSpStatus = STATUS_UNKNOWN;
    /**
     * Channels from the list for the current speaker selection that the device reports with
     * control 2; rebuilt by sendGetChListCommand and used as the source of mChStatus.
     */
    private List<ListValues> mEnableChList = null;
    private int mChStatus = STATUS_UNKNOWN;
    /**
     * Per-band parameters for mChStatus, in the same order as the sliders; an empty list leaves
     * the sliders untouched.
     */
    private List<ParamStatus> mEqParamList = null;

    private View mMiddleAreaView = null;
    private List<GraphicEqSeekBar> mSeekBarList = null;
    private View mSetDefaultView = null;
    private View mCurveCopyView = null;
    private Switch mOnOffSwitch = null;
    private ImageView mCloseView = null;
    private TextView mSpSelectionTextView = null;
    private View mChListView = null;
    private TextView mChLisTextView = null;

    private CommonAlertDialog mAlert = null;
    private View mGrayOutView = null;
    private GraphicEqSpListDialog mSpListDialog = null;
    private GraphicEqChListDialog mChListDialog = null;

    /**
     * Layout ids of the nine bar containers; their order decides which band, parameter and 1-based
     * bar number each slider gets.
     */
    private List<Integer> mSeekBarStringIdList = Arrays.asList(
            R.id.graphic_eq_bar1,
            R.id.graphic_eq_bar2,
            R.id.graphic_eq_bar3,
            R.id.graphic_eq_bar4,
            R.id.graphic_eq_bar5,
            R.id.graphic_eq_bar6,
            R.id.graphic_eq_bar7,
            R.id.graphic_eq_bar8,
            R.id.graphic_eq_bar9);

    /**
     * Delay in milliseconds between sending a default-restore or curve-copy command and re-reading
     * the band values.
     */
    public static final int SEND_COMMAND_INTERVAL = 250;

    private boolean mIsTablet = false;

    private String mDispName = null;
    private List<ListValues> mSpList = null;
    private List<ListValues> mAllChList = null;
    private List<ListValues> mLRChList = null;
    private List<ListValues> mEachChList = null;
    private List<ListValues> mEqBandList = null;
    /**
     * Fallback dB range and step, overwritten by getSetupData when the device reports a
     * capability; with these values the slider range is 0 to 52.
     */
    private float mEQBandMax = 6f;
    private float mEQBandMin = -20f;
    private float mEQBandStep = 0.5f;
    /**
     * Set by onEqEnableChanged when the device reports headphone EQ; together with the static
     * Audio flag it switches texts, title and default channel to headphone mode.
     */
    private boolean mIsHeadphoneEqEnableNotified = false;

    /**
     * GRAYOUT_ALL covers everything and shows the explanation, GRAYOUT_SWITCH covers the controls
     * but leaves the switch usable, and GRAYOUT_NONE removes the cover.
     */
    private static enum GrayOutStatus {
        GRAYOUT_ALL,
        GRAYOUT_SWITCH,
        GRAYOUT_NONE,
        GRAYOUT_MAX
    }

    /**
     * Asks for confirmation before restoring device defaults; any open alert is dismissed first so
     * only one confirmation exists at a time.
     */
    private View.OnClickListener mSetDefaultViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundEffect.start(1);

            if (mAlert != null) {
                mAlert.dismiss();
                mAlert = null;
            }

            mAlert = new CommonAlertDialog(getContext(), R.string.wd_eq_default_msg);

            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LogUtil.v("positiveListner");
                    SoundEffect.start(1);

                    // The command is sent at once, but the bands are re-read only after
                    // SEND_COMMAND_INTERVAL so the device has time to apply the defaults before
                    // the new values are queried.
                    if (mGraphicEqControl != null) {
                        mGraphicEqControl.doRestoreEqDefault();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // onPaused may have released the control during the delay; without
                                // this check the re-read would dereference null.
                                if (mGraphicEqControl == null) {
                                    return;
                                }
                                sendGetChParamCommand();
                                updateSeekbars();
                            }
                        }, SEND_COMMAND_INTERVAL);
                    }
                }
            };

            DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LogUtil.v("negativelistner");
                    SoundEffect.start(1);
                }
            };

            mAlert.setPositiveListener(R.string.wd_ok, positiveListener);
            mAlert.setNegativeListener(R.string.wd_cancel, negativeListener);
            mAlert.showAlertDialog();
        }
    };

    /**
     * Same confirmation flow as the default button, sending a curve-copy command instead and then
     * re-reading the bands after the same delay.
     */
    private View.OnClickListener mCopyCurveViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundEffect.start(1);

            if (mAlert != null) {
                mAlert.dismiss();
                mAlert = null;
            }

            mAlert = new CommonAlertDialog(getContext(), R.string.wd_curve_copy_msg);

            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LogUtil.v("positiveListner");
                    SoundEffect.start(1);

                    if (mGraphicEqControl != null) {
                        mGraphicEqControl.doCurveCopy();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Guards against a pause between the command and the delayed
                                // re-read, as in the default-restore flow.
                                if (mGraphicEqControl == null) {
                                    return;
                                }
                                sendGetChParamCommand();
                                updateSeekbars();
                            }
                        }, SEND_COMMAND_INTERVAL);
                    }
                }
            };

            DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LogUtil.v("negativelistner");
                    SoundEffect.start(1);
                }
            };

            mAlert.setPositiveListener(R.string.wd_ok, positiveListener);
            mAlert.setNegativeListener(R.string.wd_cancel, negativeListener);
            mAlert.showAlertDialog();
        }
    };

    private View.OnClickListener mCloseViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundEffect.start(1);
            showPreviousView();
        }
    };

    /**
     * The speaker dialog is built once on first use and reused on later clicks.
     */
    private View.OnClickListener mSpSelectionViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundEffect.start(1);

            if (mSpListDialog == null) {
                initGraphicEqSpListDialog();
            }

            mSpListDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
        }
    };

    /**
     * Unlike the speaker dialog, a new channel dialog is built on every click, replacing any
     * earlier instance.
     */
    private View.OnClickListener mChListViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundEffect.start(1);
            if (mChListDialog != null) {
                mChListDialog = null;
            }
            initGraphicEqChListDialog();

            mChListDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
        }
    };

    public GraphicEqSetup(Context context) {
        super(context);
    }

    public GraphicEqSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Views must exist before getSetupData and setSetupData run, since the latter writes band
     * names and slider ranges into the seek bars created here.
     */
    @Override
    public void initialize(Object param) {
        LogUtil.IN();
        FirebaseAnalyticsModel.setChangeStatus(true);

        initViews();
        getSetupData();
        setSetupData();
    }

    /**
     * super.refresh runs first because sendGetCommands obtains the control from
     * mDlnaManagerCommon; the analytics change status, turned on in initialize, is turned off once
     * the first data has been shown.
     */
    @Override
    public void refresh(DlnaManagerCommon manager) {
        super.refresh(manager);

        sendGetCommands();
        setGetData();
        FirebaseAnalyticsModel.setChangeStatus(false);
    }

    /**
     * Stops using the device control and drops any open alert; the next refresh builds a fresh
     * control because the availability flag is reset.
     */
    @Override
    public void onPaused() {
        if (mGraphicEqCtrlAvailabled) {
            mGraphicEqControl.unInit();
            mGraphicEqControl = null;
            mGraphicEqCtrlAvailabled = false;
        }

        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }

        super.onPaused();
    }

    private void initViews() {
        mIsTablet = SettingControl.isTablet(getContext());
        mSetDefaultView = findViewById(R.id.set_default_button);
        mSetDefaultView.setOnClickListener(mSetDefaultViewClickListener);

        mCurveCopyView = findViewById(R.id.copy_curve_button);
        mCurveCopyView.setOnClickListener(mCopyCurveViewClickListener);
        // Hidden until setGetData learns from the device whether curve copy is offered.
        mCurveCopyView.setVisibility(View.INVISIBLE);

        mOnOffSwitch = (Switch)findViewById(R.id.on_off_switch);
        mOnOffSwitch.setOnCheckedChangeListener(this);

        mCloseView = (ImageView)findViewById(R.id.close_button);
        if (mCloseView != null) {
            mCloseView.setOnClickListener(mCloseViewClickListener);
        }

        mMiddleAreaView = findViewById(R.id.middle_area);

        TextView textView = (TextView)findViewById(R.id.db_label1);
        if (textView != null) {
            textView.setText(mIsTablet? DB_LABEL_1 + DB_STRING : DB_LABEL_1);
        }

        textView = (TextView)findViewById(R.id.db_label2);
        if (textView != null) {
            textView.setText(mIsTablet? DB_LABEL_2 + DB_STRING : DB_LABEL_2);
        }

        textView = (TextView)findViewById(R.id.db_label3);
        if (textView != null) {
            textView.setText(mIsTablet? DB_LABEL_3 + DB_STRING : DB_LABEL_3);
        }

        textView = (TextView)findViewById(R.id.db_label4);
        if (textView != null) {
            textView.setText(mIsTablet? DB_LABEL_4 + DB_STRING : DB_LABEL_4);
        }

        View btnView = findViewById(R.id.speaker_select_button);
        btnView.setOnClickListener(mSpSelectionViewClickListener);

        mSpSelectionTextView = (TextView)findViewById(R.id.speaker_select_text);

        mChListView = findViewById(R.id.channel_select_button);
        mChListView.setOnClickListener(mChListViewClickListener);

        mChLisTextView = (TextView)findViewById(R.id.channel_select_text);
        mGrayOutView = findViewById(R.id.gray_background);

        mSeekBarList = new ArrayList<GraphicEqSeekBar>();
        final LinearLayout barsAreaLayout = (LinearLayout)findViewById(R.id.bars_areas);

        // indexOf gives the loop position because each layout id is distinct; each slider gets a
        // 1-based number, so the first bar is number 1.
        for (final int resId : mSeekBarStringIdList) {
            final int index = mSeekBarStringIdList.indexOf(resId);
            final VerticalSeekBar verticalSeekBar = (VerticalSeekBar)barsAreaLayout.findViewById(resId).findViewById(R.id.seekbar);
            TextView valueView = (TextView)barsAreaLayout.findViewById(resId).findViewById(R.id.value);
            final TextView freqView = (TextView)barsAreaLayout.findViewById(resId).findViewById(R.id.freq);
            RelativeLayoutEx grayOutView = (RelativeLayoutEx)barsAreaLayout.findViewById(resId).findViewById(R.id.grayout_graphic_eq_bar);
            GraphicEqSeekBar seekBar = new GraphicEqSeekBar(getContext());
            seekBar.initialize(this, freqView, valueView, verticalSeekBar, grayOutView, index + 1);
            mSeekBarList.add(seekBar);
        }
    }

    /**
     * Copies capability values only when present, so missing lists keep their previous value,
     * which is null on a first load; the dB range and step are always taken from the capability
     * object when it exists.
     */
    private void getSetupData() {
        final GraphicEQ graphicEq = getRendererInfo().getDeviceCapabilitySetupGraphicEQ();

        if (graphicEq != null) {
            if (graphicEq.getDispName() != null) {
                mDispName = graphicEq.getDispName();
            }
            if (graphicEq.getSpeakerSelectionList() != null) {
                mSpList = graphicEq.getSpeakerSelectionList();
            }
            if (graphicEq.getEnableAllChList() != null) {
                mAllChList = graphicEq.getEnableAllChList();
            }
            if (graphicEq.getEnableLRChList() != null) {
                mLRChList = graphicEq.getEnableLRChList();
            }
            if (graphicEq.getEnableEachChList() != null) {
                mEachChList = graphicEq.getEnableEachChList();
            }
            if (graphicEq.getEqBandList() != null) {
                mEqBandList = graphicEq.getEqBandList();
            }
            mEQBandMax = graphicEq.getEqAdjustDbMaxValue();
            mEQBandMin = graphicEq.getEqAdjustDbMinValue();
            mEQBandStep = graphicEq.getEqAdjustDbStepValue();
        }
    }

    /**
     * Requires initViews to have filled mSeekBarList; bars beyond the band list keep no name but
     * still get the slider maximum.
     */
    private void setSetupData() {
        for (GraphicEqSeekBar seekBar : mSeekBarList) {
            int index = mSeekBarList.indexOf(seekBar);

            if (mEqBandList != null && index < mEqBandList.size()) {
                ListValues freqListValue = mEqBandList.get(index);

                if (freqListValue != null) {
                    String dispName = freqListValue.getDispName();
                    // Whitespace is removed so "63 Hz" becomes "63Hz" on a tablet, and on a phone
                    // the unit is also dropped, leaving "63".
                    dispName = dispName.replaceAll("\\s", BLANK_STRING);
                    dispName = mIsTablet ? dispName : dispName.replaceAll(HZ_STRING, BLANK_STRING);
                    seekBar.setFreqDispName(dispName);
                }
            }
            // The maximum comes from the same conversion as the progress, so with a max of 6 and a
            // step of 0.5 the slider runs from 0 to (6 + 20) / 0.5 = 52.
            seekBar.setSeekBarMax(changeEqParamToSeekValue(mEQBandMax));
        }
    }

    /**
     * Reads the whole EQ state in a fixed order: enable and speaker selection first, since the
     * channel list depends on mSpStatus, then the channel list, since it sets mChStatus, then the
     * band parameters for that channel, and finally starts monitoring for change notifications.
     */
    private void sendGetCommands() {
        LogUtil.d("mGraphicEqCtrlAvailabled = " + mGraphicEqCtrlAvailabled);

        if (!mGraphicEqCtrlAvailabled) {
            mGraphicEqControl = mDlnaManagerCommon.get().createGraphicEqControl(this);
            mGraphicEqCtrlAvailabled = true;
        }

        // Locals start as disabled, off and unknown so a missing status or attribute falls back to
        // these values instead of keeping stale fields.
        boolean isEqEnable = false;
        boolean isEqOn = false;
        int spSelection = STATUS_UNKNOWN;

        String[] getAttrs = { "eqenable", "speakerselection" };
        EqSettingStatus eqSettingStatus = mGraphicEqControl.getEqSetting(getAttrs);

        if (eqSettingStatus != null) {
            ParamStatus status = eqSettingStatus.getEqEnable();
            if (status != null) {
                int control = status.getControl();
                // EQ can be operated only when control is 2 or 3
                switch (control) {
                    case 2:
                    case 3:
                        isEqEnable = true;
                        // The switch is on only when the reported value is exactly 1; any other
                        // value counts as off.
                        isEqOn = (status.getValueInt() == 1);
                        break;
                }
            }

            status = eqSettingStatus.getSpSelection();
            if (status != null) {
                spSelection = status.getValueInt();
            }
        }

        mIsEqEnable = isEqEnable;
        mIsEqOn = isEqOn;
        mSpStatus = spSelection;

        // The result decides in setGetData whether the curve-copy and default buttons are shown.
        String[] otherFuncAttrs = { "curvecopy", "default" };
        mEqOtherFuncStatus = mGraphicEqControl.getEqOtherFunc(otherFuncAttrs);

        sendGetChListCommand();
        sendGetChParamCommand();
        mGraphicEqControl.startGraphicEqStateMonitoring();
    }

    /**
     * Chooses the channel list for the speaker selection and keeps only entries the device reports
     * with control 2. For example, in L/R mode with list entries 1 and 2, where the device reports
     * channel 1 with control 2 and channel 2 with control 1, only channel 1 is kept and mChStatus
     * becomes 1.
     */
    public void sendGetChListCommand() {
        List<ListValues> mapChList = null;

        if (mSpStatus == 3) {
            mapChList = (mAllChList != null) ? mAllChList : mapChList;
        } else if (mSpStatus == 1) {
            mapChList = (mLRChList != null) ? mLRChList : mapChList;
        } else if (mSpStatus == 2) {
            mapChList = (mEachChList != null) ? mEachChList : mapChList;
        }

        // Requires the control created in sendGetCommands; each device entry is matched to a list
        // entry by comparing its int value with the list's command number.
        List<ParamStatus> chList = mGraphicEqControl.getEqAdjustChList();

        if (mEnableChList != null) {
            mEnableChList.clear();
            mEnableChList = null;
        }
        mEnableChList = new ArrayList<ListValues>();

        if (mapChList != null) {
            for (ListValues list : mapChList) {
                if (list != null) {
                    int cmdNo = list.getCmdNo();

                    for (ParamStatus param : chList) {
                        if (cmdNo == param.getValueInt()) {
                            if (param.getControl() == 2) {
                                mEnableChList.add(list);
                            }
                            // Only the first device entry with a matching number is considered,
                            // whether or not it is enabled.
                            break;
                        }
                    }
                }
            }
        }

        // The channel is reset to the first enabled one on every call; in headphone mode with no
        // enabled channel it falls back to 1, otherwise it stays unknown so no band query is sent.
        if (mEnableChList.size() > 0) {
            mChStatus = mEnableChList.get(0).getCmdNo();
        } else if (Audio.isStaticHeadphoneEq() || mIsHeadphoneEqEnableNotified) {
            mChStatus = 1;
        } else {
            mChStatus = STATUS_UNKNOWN;
        }
    }

    /**
     * The list is replaced even when no query is made, so an unknown channel leaves an empty list
     * and updateSeekbars then changes no slider.
     */
    public void sendGetChParamCommand() {
        mEqParamList = new ArrayList<ParamStatus>();

        if (mChStatus != STATUS_UNKNOWN) {
            mEqParamList = mGraphicEqControl.getEqParameter(mChStatus);
        }
    }

    /**
     * Applies the values read by sendGetCommands to the views; the curve-copy and default buttons
     * are visible only when their function reports control 2.
     */
    private void setGetData() {
        int curveCopyValue = View.INVISIBLE;
        int defaultSwitch = View.INVISIBLE;

        if (mEqOtherFuncStatus != null) {
            ParamStatus curveCopyParam = mEqOtherFuncStatus.getCurveCopy();

            if (curveCopyParam != null) {
                int control = curveCopyParam.getControl();
                LogUtil.d("control = " + control);
                curveCopyValue = (control == 2) ? View.VISIBLE : View.INVISIBLE;
            }

            ParamStatus setDefaultParam = mEqOtherFuncStatus.getSetDefault();
            defaultSwitch = ((setDefaultParam != null)
                    && (setDefaultParam.getControl() == 2)) ? View.VISIBLE : View.INVISIBLE;
        }

        LogUtil.d("setCurveCopyVisibility = " + curveCopyValue);
        mCurveCopyView.setVisibility(curveCopyValue);
        mSetDefaultView.setVisibility(defaultSwitch);

        // Restore-default is disabled while EQ is off; turning the switch on re-enables it through
        // onCheckedChanged.
        if (!mIsEqOn) {
            mSetDefaultView.setEnabled(false);
        }

        // When this changes the checked state, the change listener runs as well, which also sends
        // setDispStatus to the device and updates the gray-out.
        mOnOffSwitch.setChecked(mIsEqOn);

        setTabletButtonText();
        updateGrayoutView();
        updateSpInfo();
        updateChInfo();
        updateSeekbars();
    }

    private void setTabletButtonText() {
        if (SettingControl.isTablet(getContext())) {
            mOnOffSwitch.setText(getTitle());
        }
    }

    /**
     * Shows the selected speaker mode: the headphone label in headphone mode, otherwise the raw
     * name of the matching speaker entry, replaced by a localized string when the name is in the
     * map. Nothing changes when no entry matches mSpStatus.
     */
    public void updateSpInfo() {
        if (mSpList == null) {
            return;
        }

        if (Audio.isStaticHeadphoneEq() || mIsHeadphoneEqEnableNotified) {
            mSpSelectionTextView.setText(R.string.wd_headphone);
        } else {
            for (ListValues spInfo : mSpList) {
                if (spInfo.getCmdNo() == mSpStatus) {
                    final String dispName = spInfo.getDispName();
                    mSpSelectionTextView.setText(dispName);
                    if (sGraphicEqDispNameLocalizeMap.containsKey(dispName)) {
                        final int resid = sGraphicEqDispNameLocalizeMap.get(dispName);
                        mSpSelectionTextView.setText(resid);
                    }
                    break;
                }
            }
        }
    }

    /**
     * The channel button is hidden in all-channels mode (3) and shown in every other mode,
     * including an unknown one, before the null check so visibility is always updated.
     */
    public void updateChInfo() {
        final int visibility = (mSpStatus == 3) ? View.INVISIBLE : View.VISIBLE;
        mChListView.setVisibility(visibility);

        if (mEnableChList == null) {
            return;
        }

        if (Audio.isStaticHeadphoneEq() || mIsHeadphoneEqEnableNotified) {
            mChLisTextView.setText(R.string.wd_speaker_selection_lr);
        } else {
            for (ListValues chInfo : mEnableChList) {
                if (chInfo.getCmdNo() == mChStatus) {
                    final String dispName = chInfo.getDispName();
                    mChLisTextView.setText(dispName);
                    if (sGraphicEqDispNameLocalizeMap.containsKey(dispName)) {
                        final int resid = sGraphicEqDispNameLocalizeMap.get(dispName);
                        mChLisTextView.setText(resid);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Bar i shows parameter i; a band whose control is not 2 is grayed by its seek bar and drawn
     * at 0 dB, which with a step of 0.5 is progress (0 + 20) / 0.5 = 40.
     */
    public void updateSeekbars() {
        Float eqValue;

        if (mEqParamList != null){
            for (GraphicEqSeekBar seekBar : mSeekBarList) {
                int index = mSeekBarList.indexOf(seekBar);

                if (index < mEqParamList.size()) {
                    ParamStatus status = mEqParamList.get(index);
                    final int controlStatus = status.getControl();
                    seekBar.updateEqBarGrayoutView(controlStatus);
                    eqValue = 0f;

                    if (controlStatus == 2) {
                        eqValue = Float.valueOf(status.getValue());
                    }

                    LogUtil.d("GetEQParameter control:" + controlStatus + ", value:" + eqValue);

                    seekBar.setSeekBarProgress(changeEqParamToSeekValue(eqValue));
                }
            }
        }
    }

    /**
     * number is the 1-based bar number given in initViews; every other bar closes its value
     * dialog.
     */
    public void dismissOtherValueTextDialogs(int number) {
        for (GraphicEqSeekBar seekBar : mSeekBarList) {
            int index = mSeekBarList.indexOf(seekBar) + 1;

            if (index != number) {
                seekBar.dismissValueDialog();
            }
        }
    }

    /**
     * Clamps the dB value to the device range, then shifts by a fixed 20 and divides by the step,
     * truncating toward zero. For example 1.3 dB with a step of 0.5 gives 21.3 / 0.5 = 42.6, so
     * progress 42.
     */
    private int changeEqParamToSeekValue(float eqValue) {
        if (eqValue > mEQBandMax) {
            eqValue = mEQBandMax;
        } else if (eqValue < mEQBandMin) {
            eqValue = mEQBandMin;
        }

        eqValue = (eqValue + 20) / mEQBandStep;

        return (int)eqValue;
    }

    /**
     * Inverse of changeEqParamToSeekValue with the same fixed offset: progress 42 with a step of
     * 0.5 gives 42 * 0.5 - 20 = 1.0 dB.
     */
    public float getDbValueFromProgress(int progress) {
        return (progress * mEQBandStep - 20);
    }

    /**
     * Enables the default button from the new state for any button, but only the EQ switch updates
     * mIsEqOn, sends the display status (1 for on, 0 for off) and redraws the gray-out.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SoundEffect.start(1);
        LogUtil.d("Is checked status: " + isChecked);

        if (isChecked) {
            mSetDefaultView.setEnabled(true);
        } else {
            mSetDefaultView.setEnabled(false);
        }

        if (buttonView == null) {
            return;
        }

        if (buttonView.equals(mOnOffSwitch)) {
            this.mIsEqOn = isChecked;
            if (mGraphicEqControl != null) {
                mGraphicEqControl.setDispStatus(isChecked ? 1 : 0);
            }
            updateGrayoutView();
        }
    }

    /**
     * Decides the cover from two flags: a device that disallows EQ grays out everything, an
     * allowed but switched-off EQ grays out all but the switch, and otherwise nothing is covered.
     */
    private void updateGrayoutView() {
        GrayOutStatus status;
        if (mIsEqEnable) {
            status = GrayOutStatus.GRAYOUT_NONE;
            if (!mIsEqOn) {
                status = GrayOutStatus.GRAYOUT_SWITCH;
            }
        } else {
            status = GrayOutStatus.GRAYOUT_ALL;
        }

        // The close button is moved into a different container depending on the state; the switch
        // is moved back into its normal container only when nothing is grayed out.
        TextView ng_explanation = (TextView)findViewById(R.id.ng_explanation);
        LinearLayoutEx switch_parent = null;
        LinearLayoutEx close_parent = null;
        if (mOnOffSwitch != null) {
            switch_parent = (LinearLayoutEx)mOnOffSwitch.getParent();
        }
        if (mCloseView != null) {
            close_parent = (LinearLayoutEx)mCloseView.getParent();
        }

        switch (status) {
        case GRAYOUT_ALL:
            mGrayOutView.setVisibility(View.VISIBLE);
            ng_explanation.setVisibility(View.VISIBLE);
            if (close_parent != null) {
                close_parent.removeView(mCloseView);
                ((LinearLayoutEx)findViewById(R.id.close_button_area_grayout)).addView(mCloseView);
            }
            break;
        case GRAYOUT_SWITCH:
            mGrayOutView.setVisibility(View.VISIBLE);
            ng_explanation.setVisibility(View.GONE);
            if (close_parent != null) {
                close_parent.removeView(mCloseView);
                ((LinearLayoutEx)findViewById(R.id.close_button_area)).addView(mCloseView);
            }
            break;
        case GRAYOUT_NONE:
            mGrayOutView.setVisibility(View.GONE);
            ng_explanation.setVisibility(View.GONE);
            if (switch_parent != null) {
                switch_parent.removeView(mOnOffSwitch);
                ((LinearLayoutEx)findViewById(R.id.on_off_button)).addView(mOnOffSwitch);
            }
            if (close_parent != null) {
                close_parent.removeView(mCloseView);
                ((LinearLayoutEx)findViewById(R.id.close_button_area)).addView(mCloseView);
            }
            break;
        }
    }

    /**
     * Both list dialogs receive this view so they can read and change speaker and channel state
     * through its public getters and setters.
     */
    private void initGraphicEqSpListDialog() {
        mSpListDialog = new GraphicEqSpListDialog(getContext(), this, R.style.AnimDialogBgDim);
    }

    private void initGraphicEqChListDialog() {
        mChListDialog = new GraphicEqChListDialog(getContext(), this, R.style.AnimDialogBgDim);
    }

    /**
     * Sends one band value straight to the device; it does nothing while the control is released.
     */
    public void setCurrentEQSetting(int chNo, int paramNo, String value) {
        if (mGraphicEqControl != null) {
            mGraphicEqControl.setEqParameter(chNo, paramNo, value);
        }
    }

    public List<ListValues> getSpList() {
        return mSpList;
    }

    public int getSpStatus() {
        return mSpStatus;
    }

    /**
     * Stores the new selection and sends it to the device; the channel list and bands are not
     * re-read here.
     */
    public void setSpStatus(int status) {
        mSpStatus = status;
        if (mGraphicEqControl != null) {
            mGraphicEqControl.setSpeakerSelection(mSpStatus);
        }
    }

    public List<ListValues> getEnableChList() {
        return mEnableChList;
    }

    public int getChStatus() {
        return mChStatus;
    }

    /**
     * Changes only the local channel number; no command is sent, and the band parameters are
     * re-read only when sendGetChParamCommand is called.
     */
    public void setChStatus(int status) {
        mChStatus = status;
    }

    /**
     * In headphone mode the headphone EQ title wins; otherwise the device display name is
     * localized through the map, with the graphic EQ string as fallback, including when no name
     * was read.
     */
    @Override
    public int getTitle() {
        if (Audio.isStaticHeadphoneEq() || mIsHeadphoneEqEnableNotified) {
            return R.string.wd_headphone_eq;
        }

        return sGraphicEqDispNameLocalizeMap.containsKey(mDispName) ?
                sGraphicEqDispNameLocalizeMap.get(mDispName) : R.string.wd_graphic_eq;
    }

    @Override
    public CharSequence getTitleVariable() {
        return mDispName;
    }

    /**
     * A value of 3 turns on headphone mode and any other value turns it off; the flag is stored
     * both locally and in Audio, then the speaker, channel, switch text and title are redrawn and
     * the state is recorded for analytics.
     */
    @Override
    public void onEqEnableChanged(int intEqEnable) {
        LogUtil.d("intEqEnable = " + intEqEnable);
        mIsHeadphoneEqEnableNotified = (intEqEnable == 3) ? true : false;
        Audio.setStaticHeadphoneEq(mIsHeadphoneEqEnableNotified);
        updateSpInfo();
        updateChInfo();
        setTabletButtonText();
        updateTitle();

        LogUtil.d("[GA Tracking][mIsHeadphoneEqEnableNotified=" + mIsHeadphoneEqEnableNotified + "]");
        FirebaseAnalyticsModel.setEqState(mIsHeadphoneEqEnableNotified);
    }

    /**
     * These status notifications are only logged; the screen takes its values from the direct
     * queries in sendGetCommands.
     */
    @Override
    public void onNotifyEqSettingStatusObtained(EqSettingStatus eqStatus) {
        LogUtil.IN();
    }

    @Override
    public void onNotifyEqParameterStatusObtained(List<ParamStatus> eqParamList) {
        LogUtil.IN();
    }

    @Override
    public void onNotifyEqOtherFuncStatusObtained(EqOtherFuncStatus otherFuncStatus) {
        LogUtil.IN();
    }

    /**
     * Padding is read again from dimension resources after the orientation change so the middle
     * area uses the values for the new configuration.
     */
    @Override
    public void doChangeOrientataion() {
        super.doChangeOrientataion();

        mMiddleAreaView.setPadding(
                getResources().getDimensionPixelSize(R.dimen.graphic_eq_middle_area_padding_left),
                getResources().getDimensionPixelSize(R.dimen.graphic_eq_middle_area_padding_top),
                getResources().getDimensionPixelSize(R.dimen.graphic_eq_middle_area_padding_right),
                getResources().getDimensionPixelSize(R.dimen.graphic_eq_middle_area_padding_bottom)
        );
    }
}
