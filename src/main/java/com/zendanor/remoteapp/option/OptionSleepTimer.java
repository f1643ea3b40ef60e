/*
 * Drives a sleep-timer option panel. The user picks one of twelve radio entries, and a set,
 * main-zone or all-zone button sends that entry's number (1 to 12) through the HomeControl; cancel
 * sends 0 instead. onFinishInflateEx wires the views and listeners once. refresh creates the
 * HomeControl with the listener below and adapts the visible entries and buttons to the renderer,
 * and it must run before any button is pressed. Both incoming sleep-timer changes and the status
 * read in refresh go through updateView, which switches between the chooser and a countdown, and a
 * static all-zone flag tells cancel which scope to clear.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.HomeListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;

public class OptionSleepTimer extends OptionView.OptionViewBase {
    /**
     * Assigned only in refresh; the cancel handler reads the current renderer from it at click
     * time.
     */
    private DlnaManagerCommon mDlnaManagerCommon = null;

    /**
     * Created in refresh with onHomeListener attached; every button handler calls it, so none of
     * them can send anything until refresh has run.
     */
    private HomeControl mHomeControl;
    private Button mMainZoneButton;
    private Button mAllZoneButton;
    private Button mSingleZoneButton;
    private Button mCancelButton;
    /**
     * Position of the checked radio entry, 1 for the first through 12 for the last, or -1 for no
     * selection; this position, not the label text, is what the buttons send.
     */
    int mSelectedSleepTimerNo;
    /**
     * Static, so it is shared by every instance of this panel: true after the all-zone button,
     * false after set or main-zone, and read by cancel to choose which timer to clear.
     */
    private static boolean mIsAllZone;
    /**
     * Held only for the getter and setter below; nothing else in this class reads it.
     */
    private RendererInfo mSetupRenderer;

    public OptionSleepTimer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OptionSleepTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionSleepTimer(Context context) {
        super(context);
    }

    /**
     * Runs once after inflation to look up the views, label the radio entries and attach all
     * listeners; it sends nothing to the device.
     */
    public void onFinishInflateEx() {
        super.onFinishInflateEx();

        mMainZoneButton = (Button) findViewById(R.id.sleep_timer_mainzone_button);
        // The touch listener only toggles bold while pressed and returns false, so the click
        // listeners attached further down still fire.
        mMainZoneButton.setOnTouchListener(new ToBoldOnTouchListener());
        mAllZoneButton = (Button) findViewById(R.id.sleep_timer_allzone_button);
        mAllZoneButton.setOnTouchListener(new ToBoldOnTouchListener());
        mSingleZoneButton = (Button) findViewById(R.id.sleep_timer_set_button);
        mSingleZoneButton.setOnTouchListener(new ToBoldOnTouchListener());
        mCancelButton = (Button) findViewById(R.id.sleep_timer_cancel_button);
        mCancelButton.setOnTouchListener(new ToBoldOnTouchListener());

        RadioGroup group = (RadioGroup) findViewById(R.id.radiogroup);
        Resources rec = getContext().getResources();
        // Labels are taken from the array by position, item 0 for the first entry through item 11
        // for the last, so the array needs at least twelve items or this indexing throws
        // ArrayIndexOutOfBoundsException.
        String[] str = rec.getStringArray(R.array.sleep_timer_chooser_items);
        final RadioButton radioButton010 = (RadioButton) findViewById(R.id.radiobutton_10);
        radioButton010.setText(str[0]);
        final RadioButton radioButton020 = (RadioButton) findViewById(R.id.radiobutton_20);
        radioButton020.setText(str[1]);
        final RadioButton radioButton030 = (RadioButton) findViewById(R.id.radiobutton_30);
        radioButton030.setText(str[2]);
        final RadioButton radioButton040 = (RadioButton) findViewById(R.id.radiobutton_40);
        radioButton040.setText(str[3]);
        final RadioButton radioButton050 = (RadioButton) findViewById(R.id.radiobutton_50);
        radioButton050.setText(str[4]);
        final RadioButton radioButton060 = (RadioButton) findViewById(R.id.radiobutton_60);
        radioButton060.setText(str[5]);
        final RadioButton radioButton070 = (RadioButton) findViewById(R.id.radiobutton_70);
        radioButton070.setText(str[6]);
        final RadioButton radioButton080 = (RadioButton) findViewById(R.id.radiobutton_80);
        radioButton080.setText(str[7]);
        final RadioButton radioButton090 = (RadioButton) findViewById(R.id.radiobutton_90);
        radioButton090.setText(str[8]);
        final RadioButton radioButton100 = (RadioButton) findViewById(R.id.radiobutton_100);
        radioButton100.setText(str[9]);
        final RadioButton radioButton110 = (RadioButton) findViewById(R.id.radiobutton_110);
        radioButton110.setText(str[10]);
        final RadioButton radioButton120 = (RadioButton) findViewById(R.id.radiobutton_120);
        radioButton120.setText(str[11]);

        // -1 means nothing is selected, and while it holds, the set buttons skip sending.
        mSelectedSleepTimerNo = -1;
        // Maps the checked button back to its position by identity; for example, checking
        // radiobutton_30 stores 3. A view that is not one of the twelve leaves the previous number
        // in place.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SoundEffect.start(1);

                // findViewById returns null for an id with no matching view, and in that case the
                // number stays unchanged.
                RadioButton clickedButton = (RadioButton) findViewById(checkedId);
                if (clickedButton != null) {
                    if (clickedButton == radioButton010) {
                        mSelectedSleepTimerNo = 1;
                    } else if (clickedButton == radioButton020) {
                        mSelectedSleepTimerNo = 2;
                    } else if (clickedButton == radioButton030) {
                        mSelectedSleepTimerNo = 3;
                    } else if (clickedButton == radioButton040) {
                        mSelectedSleepTimerNo = 4;
                    } else if (clickedButton == radioButton050) {
                        mSelectedSleepTimerNo = 5;
                    } else if (clickedButton == radioButton060) {
                        mSelectedSleepTimerNo = 6;
                    } else if (clickedButton == radioButton070) {
                        mSelectedSleepTimerNo = 7;
                    } else if (clickedButton == radioButton080) {
                        mSelectedSleepTimerNo = 8;
                    } else if (clickedButton == radioButton090) {
                        mSelectedSleepTimerNo = 9;
                    } else if (clickedButton == radioButton100) {
                        mSelectedSleepTimerNo = 10;
                    } else if (clickedButton == radioButton110) {
                        mSelectedSleepTimerNo = 11;
                    } else if (clickedButton == radioButton120) {
                        mSelectedSleepTimerNo = 12;
                    }
                }
            }
        });

        // Resetting the value and then clicking the first entry makes the checked-change listener
        // run, so a fresh panel starts with entry 1 checked and the number set to 1 rather than
        // -1.
        mSelectedSleepTimerNo = -1;
        radioButton010.performClick();

        // Single-zone set: clears the all-zone flag so that a later cancel clears the single
        // timer, then sends the selected number.
        mSingleZoneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsAllZone = false;
                SoundEffect.start(1);
                if (mSelectedSleepTimerNo != -1) {
                    mHomeControl.setSleepTimer(mSelectedSleepTimerNo);
                }
            }
        });

        // Same action as the single-zone set button; refresh shows this button instead when the
        // renderer offers an all-zone timer and has more than one zone.
        mMainZoneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsAllZone = false;
                SoundEffect.start(1);
                if (mSelectedSleepTimerNo != -1) {
                    mHomeControl.setSleepTimer(mSelectedSleepTimerNo);
                }
            }
        });

        // Records the all-zone scope before sending, so a cancel afterwards calls
        // setAllZoneSleepTimer(0).
        mAllZoneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsAllZone = true;
                SoundEffect.start(1);
                if (mSelectedSleepTimerNo != -1) {
                    mHomeControl.setAllZoneSleepTimer(mSelectedSleepTimerNo);
                }
            }
        });

        mCancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffect.start(1);
                // The renderer is read at click time, so the capability check uses whatever
                // renderer the manager returns now.
                RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();

                // All three conditions must hold. For example, after the all-zone button on a
                // renderer that reports an all-zone timer, 0 goes to setAllZoneSleepTimer. If any
                // condition fails, including a null renderer, 0 goes to setSleepTimer.
                if (rendererInfo != null && rendererInfo.hasAllZoneSleepTimer() && mIsAllZone) {
                    mHomeControl.setAllZoneSleepTimer(0);
                } else {
                    mHomeControl.setSleepTimer(0);
                }
            }
        });
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        LogUtil.IN();
        super.refresh(dlnaManagerCommon);
        mDlnaManagerCommon = dlnaManagerCommon;

        mHomeControl = mDlnaManagerCommon.createHomeControl(onHomeListener);

        RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();

        // Entries ten to twelve are hidden when the HomeControl does not report an AV receiver,
        // which leaves nine visible choices.
        if (!mHomeControl.isAVReciver()) {
            final RadioButton radioButton100 = (RadioButton) findViewById(R.id.radiobutton_100);
            final RadioButton radioButton110 = (RadioButton) findViewById(R.id.radiobutton_110);
            final RadioButton radioButton120 = (RadioButton) findViewById(R.id.radiobutton_120);
            radioButton100.setVisibility(View.GONE);
            radioButton110.setVisibility(View.GONE);
            radioButton120.setVisibility(View.GONE);
        }

        // The current status sets the first view: 0 or below shows the chooser, and a positive
        // value shows the countdown.
        int sleepTimerStatus = mHomeControl.getSleepTimerStatus();
        updateView(sleepTimerStatus);

        // With an all-zone timer and several zones, only main-zone and all-zone are shown. With an
        // all-zone timer and exactly one zone, only the single set button is shown and relabelled.
        // Without an all-zone timer, only the single set button is shown with its existing label.
        if (rendererInfo != null && rendererInfo.hasAllZoneSleepTimer()) {
            mMainZoneButton.setVisibility(View.VISIBLE);
            mAllZoneButton.setVisibility(View.VISIBLE);
            mSingleZoneButton.setVisibility(View.GONE);
            if (rendererInfo.getZoneCount() == 1) {
                mMainZoneButton.setVisibility(View.GONE);
                mAllZoneButton.setVisibility(View.GONE);
                mSingleZoneButton.setVisibility(View.VISIBLE);
                mSingleZoneButton.setText(R.string.wd_set);
            }
        } else {
            mMainZoneButton.setVisibility(View.GONE);
            mAllZoneButton.setVisibility(View.GONE);
            mSingleZoneButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only onSleepTimerChanged does any work; every other callback is empty, so other status
     * changes do not affect this panel.
     */
    private HomeListener onHomeListener = new HomeListener() {
        @Override
        public void onSleepTimerChanged(int minute) {
            // Each reported change is sent to the analytics handler with the minute value as text,
            // then logged and shown through updateView.
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl, "Sleep Timer", Integer.toString(minute), 0);
            LogUtil.d("minute=" + minute);
            updateView(minute);
        }

        @Override
        public void onCinemaEqChanged(int mode) {
        }

        @Override
        public void onAudioDelayChanged(int delay) {
        }

        @Override
        public void onDigitalOutChanged(boolean isOn) {
        }

        @Override
        public void onInputFunctionSelected(int zoneId, String inputFunction) {
        }

        @Override
        public void onRestorerModeChanged(int restorerMode) {
        }

        @Override
        public void onAllZoneStereoSelectionsChanged(String selection) {
        }

        @Override
        public void onAllZoneStereoStatusChanged(String zones) {
        }

        @Override
        public void onAllZoneStereoValueChanged(String value) {
        }

        @Override
        public void onAllZoneStereoZonesChanged(String value) {
        }

        @Override
        public void onSurroundChanged(String selection) {
        }

        @Override
        public void onZoneStatusObtained(int zoneId, ZoneStatus zoneStatus) {
        }

        @Override
        public void onQuickSelectNameChanged(int no, String name) {
        }

        @Override
        public void onQuickSelectNameChangedSource(int no, String srcDevID) {
        }

        @Override
        public void onZoneNameChanged(int zoneId, String zoneName) {

        }

        @Override
        public void onSourceRenameChanged(String srcGroupName, String srcName) {
        }

        @Override
        public void onVolumeChanged(int zoneId, float volume) {
        }

        @Override
        public void onMuteChanged(int zoneId, boolean isMute) {
        }

        @Override
        public void onPowerChanged(int zoneId, int onOff) {
        }

        @Override
        public void onVolumeStateChanged(int zoneId, int state) {
        }

        @Override
        public void onVolumeLimitChanged(int zoneId, float volume) {
        }

        @Override
        public void onVolumeDispChanged(int zoneId, int type) {
        }

        @Override
        public void onMdaxChanged(int mode) {
        }

        public void onSoundModeListChanged(String sountModeList) {
        };

        @Override
        public void onAudioDelayChangedVer2(int[] min, int[] sec) {
        }

        public void onCommandFinished(int commandId) {
        };
    };

    public RendererInfo getSetupRenderer() {
        return mSetupRenderer;
    }

    public void setSetupRenderer(RendererInfo rend) {
        mSetupRenderer = rend;
    }

    /**
     * Chooses the view by value: 0 or below shows the chooser, and anything higher hides it and
     * shows the number. For example, 30 sets the countdown text to "30" next to the localized
     * minutes string.
     */
    private void updateView(int minute) {
        final View sleepTimerChooser = findViewById(R.id.sleep_timer_chooser);
        final View sleepTimerCowntdown = findViewById(R.id.sleep_timer_cowntdown);
        if (minute == 0 || minute < 0) {
            sleepTimerChooser.setVisibility(View.VISIBLE);
            sleepTimerCowntdown.setVisibility(View.GONE);
        } else {
            TextView countdown = (TextView) findViewById(R.id.sleep_timer_countdown_text);
            TextView countdownMin = (TextView) findViewById(R.id.sleep_timer_countdown_min);

            countdown.setText(String.valueOf(minute));
            countdownMin.setText(getContext().getResources().getString(R.string.wd_xx_min));

            sleepTimerChooser.setVisibility(View.GONE);
            sleepTimerCowntdown.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by all four buttons; it picks which button to restyle by view id, and a view with any
     * other id is left untouched.
     */
    private class ToBoldOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.sleep_timer_mainzone_button:
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mMainZoneButton.setTypeface(null, Typeface.BOLD);
                            break;
                        case MotionEvent.ACTION_UP:
                            mMainZoneButton.setTypeface(null, Typeface.NORMAL);
                            break;
                    }
                    break;
                case R.id.sleep_timer_allzone_button:
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mAllZoneButton.setTypeface(null, Typeface.BOLD);
                            break;
                        case MotionEvent.ACTION_UP:
                            mAllZoneButton.setTypeface(null, Typeface.NORMAL);
                            break;
                    }
                    break;
                case R.id.sleep_timer_set_button:
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mSingleZoneButton.setTypeface(null, Typeface.BOLD);
                            break;
                        case MotionEvent.ACTION_UP:
                            mSingleZoneButton.setTypeface(null, Typeface.NORMAL);
                            break;
                    }
                    break;
                case R.id.sleep_timer_cancel_button:
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mCancelButton.setTypeface(null, Typeface.BOLD);
                            break;
                        case MotionEvent.ACTION_UP:
                            mCancelButton.setTypeface(null, Typeface.NORMAL);
                            break;
                    }
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the button's own press handling and
            // its click listener still run.
            return false;
        }
    }

    public int getTitleStringId() {
        return R.string.wd_sleep_timer;
    }

    public String getTitleString() {
        return "";
    }
}
