/*
 * Shows a tuner control dialog with three swappable layouts: auto (band plus up/down buttons),
 * direct (keypad frequency entry) and manual (a rotary dial). The owner supplies click listeners
 * through the setters and pushes tuner state back through the display setters, such as
 * setTunerBand, setTunerFreq and setPresetNo. onClick routes each button id either to one of those
 * listeners or to local keypad handling. Each layout swap goes through setScreenContent, which
 * rebinds the view fields, while band-button visibility and the selected band live in fields that
 * survive the swap. The shortcut info and the listeners called without a null check must be set
 * before the dialog is first shown.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.TunerControl;
import com.zendanor.remoteapp.service.deviceinfo.OperationTuner;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.TunerShortcutInfo;
import com.zendanor.remoteapp.widget.ActionItem;
import com.zendanor.remoteapp.widget.CircularSeekBar;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.QuickAction;

import java.util.Timer;

public class TunerTune extends CommonDialog implements View.OnClickListener{

    /**
     * Starting value of mSelectedBand; setBandSelect treats it like any value other than 0 or 1
     * and clears the unit label.
     */
    public static final int BAND_NONE = -1;
    /**
     * showPanel compares its argument with editMode and infoMode; onClick passes editMode for
     * digits and band picks, and infoMode for the clear key.
     */
    public static int editMode = 1;
    public static int infoMode = 0;
    private static int time = 10000;
    /**
     * Read only in onCreate to decide which tune modes the mode menu offers, so it must be set
     * before the dialog is created.
     */
    protected ShortcutInfo mShortcutInfo;
    public void setControlShortcut(ShortcutInfo shortcutInfo) {
        mShortcutInfo = shortcutInfo;
    }

    private TextView mFreqEditText;
    private OperationTuner mOperationTuner;
    private TunerControl mTunerControl;
    private Button mTuneButton;
    private TextView mTunerMode;
    private TextView mTunerFreqMhzKhz;
    private TextView mTunerFreqblock;
    private TextView mTunerFreq;
    private TextView mTunerStationNameSh;
    private TextView mTunerPresetNo;
    private TextView mTunerName;
    private TextView mFreqHz;
    /**
     * Bound only by the direct layout; showPanel null-checks it and mEditViewPanel.
     */
    private TunerInfo mTunerInfoPanel;
    private LinearLayout mEditViewPanel;
    private String mBandName;
    private RendererInfo mRendererInfo;
    /**
     * 0 selects AM and 1 selects FM for setBandSelect; addNumerical applies its FM rules to every
     * value other than 0, BAND_NONE included.
     */
    private int mSelectedBand = BAND_NONE;
    /**
     * These three visibility values are kept across layout swaps and applied again by
     * setModeButtonVisiblety each time the auto or manual layout is built.
     */
    private int mVisibleAM = View.VISIBLE;
    private int mVisibleDAB = View.VISIBLE;
    private int mVisibleFM = View.VISIBLE;
    private DialogManager mDialogManager;
    /**
     * Records the layout currently set by setScreenContent.
     */
    private int mScreenId = R.layout.tuner_freq_auto;
    private int mScreenIdAuto = R.layout.tuner_freq_auto;
    private int mScreenIdDirect = R.layout.tuner_freq_direct;
    private int mScreenIdManual = R.layout.tuner_freq_manual;
    public static final float FM_MIN_FREQ = 0.0f;
    public static final float FM_MAX_FREQ = 499.99f;
    public static final float AM_MIN_FREQ = 500.0f;
    public static final float AM_MAX_FREQ = 9999.99f;
    /**
     * Dial position at the last tune step that fired, not at the last callback, so slow small
     * turns add up until they reach a full step.
     */
    private int mOldProgress = 0;
    private int mNewProgress = 0;
    private boolean isEdit = false;
    private Timer mTimer;
    private boolean isSelectedFM = true;
    private Handler handle = new Handler();
    private boolean mShowTuneDirect = false;
    private boolean mShowTuneManual = false;

    /** Screen Click Listener *************************************************************************/
    private View.OnClickListener mEnterListener;
    private View.OnClickListener mBandAmListener;
    private View.OnClickListener mBandFmListener;
    private View.OnClickListener mBandDabListener;
    private View.OnClickListener mTuneUpListener;
    private View.OnClickListener mTuneDownListener;
    private View.OnClickListener mTuneAutoListener;
    private View.OnClickListener mTuneManualListener;
    private View.OnClickListener mRequestTuenrInfoFromButtonListener;

    final ActionItem mActionItemTuneAuto = new ActionItem();
    final ActionItem mActionItemTuneDirect = new ActionItem();
    final ActionItem mActionItemTuneManual = new ActionItem();

    /** Screen Click Listener *************************************************************************/
    private CircularSeekBar.OnSeekChangeListener mCircularSeekbarListener;
    private View.OnClickListener mTuneUpFromCircularSeekbarListener;
    private View.OnClickListener mTuneDownFromCircularSeekbarListener;


    private static final int mModeError = -1;
    private static final int mModeAnalogManual = 4;
    private static final int mModeAnalogAuto = 3;
    private static final int mModeHdAuto = 2;
    private static final int mModeManual = 1;
    private static final int mModeAuto = 0;

    private static boolean isTablet;

    public TunerTune(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Plays the click sound and closes the alert opened by requestAlertDialog.
     */
    private DialogInterface.OnClickListener mDialogClkListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            SoundEffect.start(1);
            if (mDialogManager != null) {
                mDialogManager.dismissDialog();
            }
        }
    };

    /**
     * Set at the end of onCreate; setBandSelect and setBandButtonVisiblety store their values
     * before this but touch views only after it.
     */
    private boolean isCreated = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The direct entry item is added to the mode menu only when the tuner shortcut reports
        // direct frequency support.
        if (mShortcutInfo instanceof TunerShortcutInfo) {
            TunerShortcutInfo TunerShortcutInfo = (TunerShortcutInfo)mShortcutInfo;
            if (TunerShortcutInfo.isAvailableFreqDirect()) {
                mShowTuneDirect = true;
            }
            if (TunerShortcutInfo.hasSetTunerTuneMode()) {
                mShowTuneManual = true;
            }
        }

        isEdit = false;
        // Every open starts on the auto layout with an empty entry state.
        setScreenContent(mScreenIdAuto);
        // Asks the owner for current tuner info so the new labels fill in at once; the listener is
        // called without a null check, so setOnRequestTunerInfo must come before the dialog is
        // created.
        mRequestTuenrInfoFromButtonListener.onClick(mTuneButton);
        isCreated = true;
        // Created after the layout is set, so requestAlertDialog only works once onCreate has run.
        mDialogManager = new DialogManager(getContext());
    }

    /**
     * Binds the auto layout's lowercase band buttons and up/down buttons to onClick, hides the
     * mode, preset, name and short station name labels, and applies the stored band-button
     * visibility.
     */
    private void setTunerTuneAutoScreenContent(){

        View buttonAm = findViewById(R.id.button_am);
        View buttonFm = findViewById(R.id.button_fm);
        View buttonDab = findViewById(R.id.button_dab);

        View buttonUp = findViewById(R.id.button_up);
        View buttonDown = findViewById(R.id.button_down);
        View buttonMode = findViewById(R.id.button_tune_mode);
        buttonAm.setOnClickListener(this);
        buttonFm.setOnClickListener(this);
        buttonDab.setOnClickListener(this);

        buttonUp.setOnClickListener(this);
        buttonDown.setOnClickListener(this);
        buttonMode.setOnClickListener(this);

        mTunerMode = (TextView)findViewById(R.id.tunermode);
        mTunerFreqblock = (TextView)findViewById(R.id.tunerfreqblock);
        mTunerFreq = (TextView)findViewById(R.id.tunerfreq);
        mTunerFreqMhzKhz = (TextView)findViewById(R.id.tunerfreq_mhz_khz);
        mTunerPresetNo = (TextView)findViewById(R.id.tuner_preset_no);
        mTunerName = (TextView)findViewById(R.id.tuner_name);
        mTunerStationNameSh = (TextView)findViewById(R.id.tuner_station_name_sh);

        mTunerMode.setVisibility(View.GONE);
        mTunerPresetNo.setVisibility(View.GONE);
        mTunerName.setVisibility(View.GONE);
        mTunerStationNameSh.setVisibility(View.GONE);

        setModeButtonVisiblety(mVisibleDAB, mVisibleAM, mVisibleFM);
    }
    /**
     * Binds the direct layout, which uses the uppercase AM/FM button ids that setBandSelect and
     * setBandButtonVisiblety look up. It also binds the ten digit keys and the clear key, plus the
     * info/edit panels, the entry field and the unit label that addNumerical, getFreqString and
     * setHzText rely on.
     */
    private void setTunerTuneDirectScreenContent(){
        View buttonAm = findViewById(R.id.button_AM);
        View buttonFm = findViewById(R.id.button_FM);

        View buttonEnter = findViewById(R.id.button_enter);
        View button0 = findViewById(R.id.button_number_0);
        View button1 = findViewById(R.id.button_number_1);
        View button2 = findViewById(R.id.button_number_2);
        View button3 = findViewById(R.id.button_number_3);
        View button4 = findViewById(R.id.button_number_4);
        View button5 = findViewById(R.id.button_number_5);
        View button6 = findViewById(R.id.button_number_6);
        View button7 = findViewById(R.id.button_number_7);
        View button8 = findViewById(R.id.button_number_8);
        View button9 = findViewById(R.id.button_number_9);
        View buttonDel = findViewById(R.id.button_number_clear);

        ImageButton buttonMode = (ImageButton) findViewById(R.id.button_tune_mode);
        mTunerInfoPanel = (TunerInfo) findViewById(R.id.tuner_info);
        mEditViewPanel = (LinearLayout) findViewById(R.id.edit_view);

        buttonAm.setOnClickListener(this);
        buttonFm.setOnClickListener(this);
        buttonEnter.setOnClickListener(this);
        button0.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        buttonDel.setOnClickListener(this);
        buttonMode.setOnClickListener(this);

        mTunerMode = (TextView)findViewById(R.id.tunermode);
        mTunerFreqblock = (TextView)findViewById(R.id.tunerfreqblock);
        mTunerFreq = (TextView)findViewById(R.id.tunerfreq);
        mTunerFreqMhzKhz = (TextView)findViewById(R.id.tunerfreq_mhz_khz);
        mTunerPresetNo = (TextView)findViewById(R.id.tuner_preset_no);
        mTunerName = (TextView)findViewById(R.id.tuner_name);
        mTunerStationNameSh = (TextView)findViewById(R.id.tuner_station_name_sh);
        mFreqHz = (TextView)findViewById(R.id.freq_hz);
        mFreqEditText = (TextView)findViewById(R.id.freq_editview);
    }

    /**
     * Binds the manual layout: band and mode buttons go to onClick, and the dial turns rotation
     * into single tune-up or tune-down calls.
     */
    private void setTunerTuneManualScreenContent(){
        boolean isWed = isTablet;
        View buttonAm = findViewById(R.id.button_am);
        View buttonFm = findViewById(R.id.button_fm);
        View buttonDab = findViewById(R.id.button_dab);
        CircularSeekBar circularSeekbar = (CircularSeekBar) findViewById(R.id.circular_seekbar);
        View buttonMode = findViewById(R.id.button_tune_mode);

        buttonAm.setOnClickListener(this);
        buttonFm.setOnClickListener(this);
        buttonDab.setOnClickListener(this);
        buttonMode.setOnClickListener(this);

        circularSeekbar.setAdjustmentFactor(150.0f);
        // Each step of 10 degrees on the dial tunes up or down; crossing the 0/360 point keeps the direction
        circularSeekbar.setSeekBarChangeListener(new CircularSeekBar.OnSeekChangeListener(){
            @Override
            public void onProgressChange(CircularSeekBar view, int newProgress) {
                // Progress is handled as degrees on a 360 circle; a raw gap over 180 is folded to
                // the short way round, so old 355 and new 5 give a step of 10, not 350.
                mNewProgress = view.getProgress();
                int progress = Math.abs(mNewProgress - mOldProgress);
                if (progress > 180) {
                    progress = Math.abs(progress - 360);
                }

                // At most one tune step fires per callback, however far the dial jumped. Example:
                // old 20 and new 5 give a gap of 15 and 20 - 5 < 180, so it tunes down. Old 355
                // and new 5 give 5 < 355, but 350 >= 180, so the wrap is read as clockwise and it
                // tunes up.
                if (progress >= 10) {
                    if (mNewProgress > mOldProgress) {
                        if (mNewProgress - mOldProgress < 180) {
                            // The dial tune listeners are called without a null check, so both
                            // must be set before the manual layout is used.
                            mTuneUpFromCircularSeekbarListener.onClick(view);
                        } else {
                            mTuneDownFromCircularSeekbarListener.onClick(view);
                        }
                    } else {
                        if (mOldProgress - mNewProgress < 180) {
                            mTuneDownFromCircularSeekbarListener.onClick(view);
                        } else {
                            mTuneUpFromCircularSeekbarListener.onClick(view);
                        }
                    }
                    mOldProgress = mNewProgress;
                }
            }
        });

        mTunerMode = (TextView)findViewById(R.id.tunermode);
        mTunerFreqblock = (TextView)findViewById(R.id.tunerfreqblock);
        mTunerFreq = (TextView)findViewById(R.id.tunerfreq);
        mTunerFreqMhzKhz = (TextView)findViewById(R.id.tunerfreq_mhz_khz);
        mTunerPresetNo = (TextView)findViewById(R.id.tuner_preset_no);
        mTunerName = (TextView)findViewById(R.id.tuner_name);
        mTunerStationNameSh = (TextView)findViewById(R.id.tuner_station_name_sh);

        mTunerMode.setVisibility(View.GONE);
        mTunerPresetNo.setVisibility(View.GONE);
        mTunerName.setVisibility(View.GONE);
        mTunerStationNameSh.setVisibility(View.GONE);

        setModeButtonVisiblety(mVisibleDAB, mVisibleAM, mVisibleFM);
    }

    /**
     * setContentView replaces the whole view tree, so the matching bind method must run right
     * after it to point the view fields at the new views.
     */
    private void setScreenContent(int screenId){

        mScreenId = screenId;
        setContentView(screenId);
        if (screenId == mScreenIdAuto) {
            setTunerTuneAutoScreenContent();
        } else if (screenId == mScreenIdDirect) {
            setTunerTuneDirectScreenContent();
        } else if (screenId == mScreenIdManual) {
            setTunerTuneManualScreenContent();
        }
    }
    /**
     * Plays the click sound, then rebuilds the mode popup on every click, although it is shown
     * only for the mode button.
     */
    @Override
    public void onClick(View v) {
        SoundEffect.start(1);

        int id = v.getId();

        // The action items are reused fields, but their click handlers are bound again here so
        // that dismiss closes this click's popup.
        final QuickAction qa = new QuickAction(v);
        mActionItemTuneAuto.setTitle(getContext().getString(R.string.wd_tune_mode_auto));
        mActionItemTuneAuto.setIcon(getContext().getResources().getDrawable(
                R.drawable.button_tuner_tune_quick_action_auto));
        mActionItemTuneAuto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundEffect.start(1);
                // Tells the owner about the mode change before swapping layouts, then asks for
                // tuner info so the new layout's labels get filled.
                mTuneAutoListener.onClick(v);
                setScreenContent(mScreenIdAuto);

                mRequestTuenrInfoFromButtonListener.onClick(v);
                qa.dismiss();
            }
        });

        mActionItemTuneDirect.setTitle(getContext().getString(R.string.wd_tune_mode_direct_tune));
        mActionItemTuneDirect.setIcon(getContext().getResources().getDrawable(
                R.drawable.button_tuner_tune_quick_action_direct));
        mActionItemTuneDirect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundEffect.start(1);

                // Unlike the auto and manual items, choosing direct entry calls no mode listener;
                // it only swaps the layout and asks for tuner info.
                setScreenContent(mScreenIdDirect);
                mRequestTuenrInfoFromButtonListener.onClick(v);
                qa.dismiss();
            }
        });

        mActionItemTuneManual.setTitle(getContext().getString(R.string.wd_tune_mode_manual));
        mActionItemTuneManual.setIcon(getContext().getResources().getDrawable(R.drawable.button_tuner_tune_quick_action_manual));
        mActionItemTuneManual.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundEffect.start(1);
                mTuneManualListener.onClick(v);

                setScreenContent(mScreenIdManual);
                mRequestTuenrInfoFromButtonListener.onClick(v);
                qa.dismiss();
            }
        });
        // Menu order is auto, manual, then direct only when direct entry is supported.
        qa.addActionItem(mActionItemTuneAuto);
        qa.addActionItem(mActionItemTuneManual);
        if (mShowTuneDirect) {
            qa.addActionItem(mActionItemTuneDirect);
        }

        // Lowercase band ids come from the auto and manual layouts and go to the owner's
        // listeners, each null-checked; uppercase ids come from the direct layout and only change
        // the local band choice.
        if (id == R.id.button_am) {
            if (mBandAmListener != null) {
                mBandAmListener.onClick(v);
            }
        } else if (id == R.id.button_fm) {
            if (mBandFmListener != null) {
                mBandFmListener.onClick(v);
            }
        }else if (id == R.id.button_dab) {
            if (mBandDabListener != null) {
                mBandDabListener.onClick(v);
            }
        } else if (id == R.id.button_up) {
            if (mTuneUpListener != null) {
                mTuneUpListener.onClick(v);
            }
        } else if (id == R.id.button_down) {
            if (mTuneDownListener != null) {
                mTuneDownListener.onClick(v);
            }
        } else if (id == R.id.button_enter) {
            if (mEnterListener != null) {
                mEnterListener.onClick(v);
            }
        } else if (id == R.id.button_number_0) {
            // Each digit switches to the edit panel before appending, so the first key press hides
            // the info panel.
            showPanel(editMode);
            addNumerical("0");
        } else if (id == R.id.button_number_1) {
            showPanel(editMode);
            addNumerical("1");
        } else if (id == R.id.button_number_2) {
            showPanel(editMode);
            addNumerical("2");
        } else if (id == R.id.button_number_3) {
            showPanel(editMode);
            addNumerical("3");
        } else if (id == R.id.button_number_4) {
            showPanel(editMode);
            addNumerical("4");
        } else if (id == R.id.button_number_5) {
            showPanel(editMode);
            addNumerical("5");
        } else if (id == R.id.button_number_6) {
            showPanel(editMode);
            addNumerical("6");
        } else if (id == R.id.button_number_7) {
            showPanel(editMode);
            addNumerical("7");
        } else if (id == R.id.button_number_8) {
            showPanel(editMode);
            addNumerical("8");
        } else if (id == R.id.button_number_9) {
            showPanel(editMode);
            addNumerical("9");
        } else if (id == R.id.button_number_clear) {
            showPanel(infoMode);
            clearNumber();
        } else if (id == R.id.button_AM) {
            clearNumber();
            showPanel(editMode);
            setBandSelect(0);
        } else if (id == R.id.button_FM) {
            clearNumber();
            showPanel(editMode);
            setBandSelect(1);
        } else if (id == R.id.button_tune_mode) {
            qa.show();
        }
    }

    /**
     * Toggles between the info panel and the edit panel and records the choice in isEdit; mode
     * values other than infoMode and editMode change nothing.
     */
    public void showPanel(int mode) {
        if (mode == infoMode) {
            if (mTunerInfoPanel != null) {
                mTunerInfoPanel.setVisibility(View.VISIBLE);
            }
            if (mEditViewPanel != null) {
                mEditViewPanel.setVisibility(View.GONE);
            }
            isEdit = false;
        } else if (mode == editMode) {
            if (mTunerInfoPanel != null) {
                mTunerInfoPanel.setVisibility(View.GONE);
            }
            if (mEditViewPanel != null) {
                mEditViewPanel.setVisibility(View.VISIBLE);
            }
            isEdit = true;
        }
    }

    /**
     * Appends a digit only if the result can still become a valid frequency for the selected band.
     * For AM the first digit cannot be 0, 2, 3 or 4, and a fourth digit is allowed only after a
     * leading 1, so 1620 is accepted but 531 stops at three digits. For FM the first digit must be
     * 1, 7, 8 or 9, and a dot is added after the integer part: 8 then 7 gives "87.", while 1, 0, 5
     * gives "105.".
     */
    public void addNumerical(String numerical) {
        String editText = (String) mFreqEditText.getText();
        String newString = mFreqEditText.getText() + numerical;

        if (getBandSelect() == 0) {
            if (editText.length() == 0) {
                if (numerical.equals("0") || numerical.equals("2") || numerical.equals("3") ||
                        (numerical.equals("4"))) {
                    return;
                }
            } else if (editText.length() == 3) {
                if (!editText.substring(0, 1).equalsIgnoreCase("1")) {
                    return;
                }
            }
        } else {
            // FM
            if (editText.length() == 0) {
                if (numerical.equals("0") || numerical.equals("2") || numerical.equals("3") ||
                        (numerical.equals("4")) || (numerical.equals("5")) ||
                        (numerical.equals("6"))) {
                    return;
                }
            } else if (editText.length() == 1) {
                if ((editText.substring(0, 1).equalsIgnoreCase("7")) ||
                        (editText.substring(0, 1).equalsIgnoreCase("8")) ||
                        (editText.substring(0, 1).equalsIgnoreCase("9"))) {
                    numerical += ".";
                }
            } else if (editText.length() == 2) {
                if (editText.substring(0, 1).equalsIgnoreCase("1")) {
                    numerical += ".";
                }
            }
        }

        // Allows at most two decimal places once a dot is present. For "87." split drops the
        // trailing empty part, leaving one element, so the digit is accepted; "87.5" becomes
        // "87.55", and a further digit is refused. Without a dot, entries stop at four characters.
        if (editText.indexOf(".") != -1) {
            String[] freq = editText.split("\\.");
            if (freq.length >= 2) {
                if (freq[1].length() >= 2) {
                    return;
                }
            }
        } else {
            if (editText.length() >= 4) {
                return;
            }
        }

        // Rereads the field and appends numerical, which may now end with the added dot.
        mFreqEditText.setText(mFreqEditText.getText() + numerical);
    }

    /**
     * The enter, band, and up/down listeners are null-checked in onClick and may be left unset.
     */
    public void setOnEnterClickListener(View.OnClickListener listener) {
        mEnterListener = listener;
    }

    public void setOnBandAmClickListener(View.OnClickListener listener) {
        mBandAmListener = listener;
    }

    public void setOnBandFmClickListener(View.OnClickListener listener) {
        mBandFmListener = listener;
    }

    public void setOnBandDabClickListener(View.OnClickListener listener) {
        mBandDabListener = listener;
    }

    public void setOnTuneUpClickListener(View.OnClickListener listener) {
        mTuneUpListener = listener;
    }

    public void setOnTuneDownClickListener(View.OnClickListener listener) {
        mTuneDownListener = listener;
    }

    /**
     * Called without a null check from the dial handler, so it is required before the manual
     * layout is used; the same holds for its tune-down counterpart.
     */
    public void setOnTuneUpClickListenerFromCircularSeekbar(View.OnClickListener listener) {
        mTuneUpFromCircularSeekbarListener = listener;
    }

    public void setOnTuneDownClickListenerFromCircularSeekbar(View.OnClickListener listener) {
        mTuneDownFromCircularSeekbarListener = listener;
    }

    /**
     * The auto and manual listeners are called without a null check when those menu items are
     * picked.
     */
    public void setTuneAutoClickListener(View.OnClickListener listener) {
        mTuneAutoListener = listener;
    }

    public void setTuneManualClickListener(View.OnClickListener listener) {
        mTuneManualListener = listener;
    }

    /**
     * Called without a null check from onCreate and after every mode switch, so it must be set
     * before the dialog is shown.
     */
    public void setOnRequestTunerInfo(View.OnClickListener listener) {
        mRequestTuenrInfoFromButtonListener = listener;
    }

    /**
     * Always stores the band, but updates the buttons only after creation and when the uppercase
     * AM/FM buttons exist. A value of 0 selects AM and shows "kHz", 1 selects FM and shows "MHz",
     * and any other value leaves the buttons unchanged and clears the unit. setHzText writes to
     * the unit view bound by the direct layout.
     */
    public void setBandSelect(int select) {
        mSelectedBand = select;
        if ((isCreated) && ((Button) findViewById(R.id.button_AM) != null) && ((Button) findViewById(R.id.button_FM) != null)) {
            if (mSelectedBand == 0) {
                ((Button) findViewById(R.id.button_AM)).setSelected(true);
                ((Button) findViewById(R.id.button_FM)).setSelected(false);
                setHzText("kHz");
            } else if (mSelectedBand == 1) {
                ((Button) findViewById(R.id.button_AM)).setSelected(false);
                ((Button) findViewById(R.id.button_FM)).setSelected(true);
                setHzText("MHz");
            } else {
                setHzText("");
            }
        }
    }

    /**
     * Hides both bands together: if either value is INVISIBLE, both become INVISIBLE, so (VISIBLE,
     * INVISIBLE) hides both, while GONE does not trigger this. DAB then copies the AM value. Only
     * the uppercase buttons change now; the lowercase ones pick up the stored values when the auto
     * or manual layout is next built.
     */
    public void setBandButtonVisiblety(int am, int fm) {
        mVisibleAM = am;
        mVisibleFM = fm;

        if (mVisibleAM == View.INVISIBLE || mVisibleFM == View.INVISIBLE) {
            mVisibleAM = View.INVISIBLE;
            mVisibleFM = View.INVISIBLE;
        }

        mVisibleDAB = mVisibleAM;

        if (isCreated) {
            if (findViewById(R.id.button_AM) != null) {
                ((Button) findViewById(R.id.button_AM)).setVisibility(mVisibleAM);
            }
            if (findViewById(R.id.button_FM) != null) {
                ((Button) findViewById(R.id.button_FM)).setVisibility(mVisibleFM);
            }
        }
    }

    /**
     * Stores all three values and applies them to whichever lowercase band buttons are in the
     * current layout; a missing button is skipped.
     */
    public void setModeButtonVisiblety(int dab, int am, int fm) {
        mVisibleDAB = dab;
        mVisibleAM = am;
        mVisibleFM = fm;

        if (findViewById(R.id.button_dab) != null) {
            ((Button) findViewById(R.id.button_dab)).setVisibility(mVisibleDAB);
        }
        if (findViewById(R.id.button_am) != null) {
            ((Button) findViewById(R.id.button_am)).setVisibility(mVisibleAM);
        }
        if (findViewById(R.id.button_fm) != null) {
            findViewById(R.id.button_fm).setVisibility(mVisibleFM);
        }
    }

    public int getBandSelect() {
        return mSelectedBand;
    }

    public void setFreqString(String str) {
        mFreqEditText.setText("");
    }

    /**
     * Maps band codes to a label and unit: 0 is AM in kHz, 1 is FM in MHz, 2 is DAB in MHz, and 3
     * is the satellite subtitle in "CH". Any other code clears the unit and makes the unit,
     * frequency and block views invisible. It acts only when the unit and mode views are bound,
     * but mBandName is reset first in every case for setTunerFreqblock to read.
     */
    public void setTunerBand(int band) {
        mBandName = "";

        if (mTunerFreqMhzKhz != null) {

            mTunerFreqMhzKhz.setText("");

            if (mTunerMode != null) {
                int visible;
                switch (band) {
                case 0:
                    mBandName = getContext().getString(R.string.wd_am);
                    mTunerFreqMhzKhz.setText("kHz");
                    visible = View.VISIBLE;
                    break;
                case 1:
                    mBandName = getContext().getString(R.string.wd_fm);
                    mTunerFreqMhzKhz.setText("MHz");
                    visible = View.VISIBLE;
                    break;
                case 2:
                    mBandName = getContext().getString(R.string.wd_dab);
                    mTunerFreqMhzKhz.setText("MHz");
                    visible = View.VISIBLE;
                    break;
                case 3:
                    mBandName = getContext().getString(R.string.subtitle_sirius);
                    mTunerFreqMhzKhz.setText("CH");
                    visible = View.VISIBLE;
                    break;
                default:
                    visible = View.INVISIBLE;
                    mTunerFreqMhzKhz.setText("");
                    break;
                }

                mTunerFreqMhzKhz.setVisibility(visible);
                mTunerFreq.setVisibility(visible);
                mTunerFreqblock.setVisibility(visible);
                mTunerMode.setText(mBandName);
            }
        }
    }

    /**
     * A blank frequency also clears the unit and block labels; freq must be non-null because trim
     * is called on it.
     */
    public void setTunerFreq(String freq) {
        if (mTunerFreq != null)
        {
            if (freq.trim().length() == 0) {
                mTunerFreqMhzKhz.setText("");
                mTunerFreqblock.setText("");
            }
            mTunerFreq.setText(freq);
        }
    }

    public void setTunerStationNameSh(String station_name_sh) {
        if (mTunerStationNameSh != null) {
            mTunerStationNameSh.setText(station_name_sh);
        }
    }

    /**
     * The preset value "OFF" is shown as an empty label.
     */
    public void setPresetNo(String presetNo) {
        if (mTunerPresetNo != null) {
            if (presetNo.equals("OFF")) {
                mTunerPresetNo.setText("");
            } else {
                mTunerPresetNo.setText(presetNo);
            }
        }
    }

    public void setName(String name) {
        if (mTunerName != null) {
            mTunerName.setText(name);
        }
    }

    /**
     * A non-blank block shows the block, frequency and unit views. A blank block hides only the
     * block view, and only when mBandName equals "DAB" or "DA", which compares against the text
     * setTunerBand stored. The unit is then always set to "MHz", replacing whatever setTunerBand
     * chose, so calling order matters.
     */
    public void setTunerFreqblock(String str) {
        if (mTunerFreqblock != null)
        {
            if(str.trim().length() > 0){
                mTunerFreqblock.setVisibility(View.VISIBLE);
                mTunerFreq.setVisibility(View.VISIBLE);
                mTunerFreqMhzKhz.setVisibility(View.VISIBLE);
            }else{
                String band = mBandName;
                if("DAB".equals(band) || "DA".equals(band)){
                    mTunerFreqblock.setVisibility(View.INVISIBLE);
                    mTunerFreq.setVisibility(View.VISIBLE);
                    mTunerFreqMhzKhz.setVisibility(View.VISIBLE);
                }
            }
            mTunerFreqblock.setText(str);
            mTunerFreqMhzKhz.setText("MHz");
        }
    }

    public String getFreqString() {
        return (String) mFreqEditText.getText();
    }

    /**
     * mFreqHz is bound only by the direct layout.
     */
    public void setHzText(String str) {
        mFreqHz.setText(str);
    }

    public String getHzText() {
        return (String) mFreqHz.getText();
    }

    /**
     * Builds and shows an alert that mDialogClkListener dismisses; it needs the DialogManager
     * created in onCreate.
     */
    public void requestAlertDialog(DialogManager.Alert type) {
        mDialogManager.createAlertDialog(type, mDialogClkListener);
        mDialogManager.show();
    }

    /**
     * Null-safe, so it can run before the direct layout has ever been bound.
     */
    public void clearNumber() {
        if (mFreqEditText != null) {
            mFreqEditText.setText("");
        }
    }

    /**
     * When saveFocus is true, the typed entry is emptied before the dialog is shown again.
     */
    public void show(boolean saveFocus, CommonDialog.ShowSide showSide) {
        if (saveFocus) {
            clearNumber();
        } 
        super.show(showSide);
    }
}
