/*
 * Shows the receiver's audio delay, auto lip sync and TV delay, and lets the user change the delay
 * with a seek bar or plus/minus buttons and toggle lip sync with a switch. initialize binds the
 * views and calls getAudioDelayStatus, which reads three values and three statuses from
 * HomeControl into fields and then calls updateViews to draw them. Each user change sends a
 * command through setAudioDelayVer2 and then calls getAudioDelayStatus again, so the screen shows
 * what the device reports rather than what was typed. When the audio delay status is not 2, the
 * panel is grayed and no listeners are attached.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.views.HomeStatusHolder;

public class AudioDelaySetupVer2 extends Setup.SetupViewBase implements CompoundButton.OnCheckedChangeListener{
    private TextView mAdditionalDelayTextValue;
    private TextView mAutoLipSyncDelayTextValue;
    private TextView mAudioDelayValueText;
    private Switch mAutoLipSyncSwitch;
    private SeekBar mSeekBar;
    private TextView mAdditionalDelayText;
    private TextView mAutoLipSyncDelayText;
    /**
     * Filled from index 0 of the value array in getAudioDelayStatus; mAutoLipSync and mFromTvdelay
     * come from indices 1 and 2.
     */
    private int mAudioDelay;
    private int mAutoLipSync;
    private int mFromTvdelay;
    private RendererInfo mSetupRenderer;
    private HomeControl mHomeControl;
    private String mMsecString = " ms";
    private String mAutoLipSyncValueString;
    private String mTotalDelayValueString;
    private TextView mSourceTextValue;
    private SeekBar mSeekBarTvDelayDelayValue;
    /**
     * Audio delay minus TV delay, recomputed on every status read; for example 120 and 40 give 80.
     */
    private int mTotalDelay;
    private LinearLayout mGrayViewLayout;
    private View mViewNotAvailable;
    private ImageButton mMinusButton;
    private ImageButton mPlusButton;
    /**
     * First argument of setAudioDelayVer2 picks which setting is written: this one for the delay
     * amount, the next one for lip sync on/off.
     */
    private final String mCommandAudioDelay = "audiodelay";
    private final String mCommandAutoLipSync = "autolipsync";
    /**
     * Statuses from index 0, 1 and 2 of the status array; only mAudioDelayStatus == 2 enables the
     * controls, and mTvdelayStatus == 0 grays the lip-sync values.
     */
    private int mAudioDelayStatus;
    private int mTvdelayStatus;
    private int mAutoLipSyncStatus;
    /** Click event. */
    private static final long CLICK_DELAY             = 1000L;
    /**
     * Static, so the one-second throttle is shared by every instance; starting at 0 lets the first
     * click through.
     */
    private static long      mOldClickTime            = 0L;

    public AudioDelaySetupVer2(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void initialize(Object obj) {
        DlnaManagerCommon manager = mDlnaManagerCommon.get();
        setSetupRenderer(manager.getRenderer());

        // Created once and kept, so a second initialize reuses the same control.
        if (mHomeControl == null) {
            mHomeControl = manager.createHomeControl(this);
        }
        mSeekBar = (SeekBar) findViewById(R.id.AudioDelaySeekbar);
        mMinusButton = (ImageButton) findViewById(R.id.AudioDelayMinusButton);
        mPlusButton = (ImageButton) findViewById(R.id.AudioDelayPlusButton);
        mViewNotAvailable = findViewById(R.id.grayout);
        mGrayViewLayout = (LinearLayout) findViewById(R.id.AudioDelayGrayOut);
        mSeekBarTvDelayDelayValue = (SeekBar) findViewById(R.id.AudioDelaySeekbarDelayValue);
        mAutoLipSyncSwitch = (Switch) findViewById(R.id.AutoLipSyncSwitch);
        mSourceTextValue = (TextView) findViewById(R.id.SourceTextValue);
        mAutoLipSyncDelayText = (TextView) findViewById(R.id.AutoLipSyncDelayText);
        mAutoLipSyncDelayTextValue = (TextView) findViewById(R.id.AutoLipSyncDelayTextValue);
        mAdditionalDelayText = (TextView) findViewById(R.id.AdditionalDelayText);
        mAdditionalDelayTextValue = (TextView) findViewById(R.id.AdditionalDelayTextValue);
        mAudioDelayValueText = (TextView) findViewById(R.id.AudioDelayValueText);
        // Must run after every findViewById above, because it ends in updateViews, which writes to
        // these views.
        getAudioDelayStatus();
        // Any status other than 2 shows the gray overlays and skips attaching listeners, leaving
        // the panel display-only.
        if (mAudioDelayStatus != 2){
            mGrayViewLayout.setVisibility(View.VISIBLE);
            mViewNotAvailable.setVisibility(View.VISIBLE);
        } else {
            String sourcetext = HomeStatusHolder.getSelectedFunction(1);
            // A null source leaves the source label unchanged.
            if(sourcetext != null){
                String sourcename = DMUtil.toRenamedSource(sourcetext);
                mSourceTextValue.setText(sourcename);
            }
            mSeekBar.setOnSeekBarChangeListener(new ChangekBarListener());

            mMinusButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sound plays before the throttle check, so even a rejected click is
                    // heard.
                    SoundEffect.start(1);

                    if(!AudioDelaySetupVer2.isClickEvent()){
                        return;
                    }
                    // The new value is the current progress minus one; at progress 50, 49 is sent,
                    // the bar is moved, the left pane is told, and the status is re-read so the
                    // views show the device's value.
                    int percent = mSeekBar.getProgress();
                    percent--;
                    String strvalue = Integer.toString(percent);
                    DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
                            "Audio - Audio Delay Up/Down", strvalue, 0, 5000, "AudioDelayUpDn", 0);
                    mHomeControl.setAudioDelayVer2(mCommandAudioDelay, percent);
                    mSeekBar.setProgress(percent);
                    notifyToLeftPain(percent);
                    getAudioDelayStatus();
                }
            });

            mPlusButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundEffect.start(1);

                    if(!AudioDelaySetupVer2.isClickEvent()){
                        return;
                    }
                    // Same sequence as the minus button with progress plus one; at 50, 51 is sent.
                    int percent = mSeekBar.getProgress();
                    percent++;
                    String strvalue = Integer.toString(percent);
                    DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
                            "Audio - Audio Delay Up/Down", strvalue, 0, 5000, "AudioDelayUpDn", 0);
                    mHomeControl.setAudioDelayVer2(mCommandAudioDelay, percent);
                    mSeekBar.setProgress(percent);
                    notifyToLeftPain(percent);
                    getAudioDelayStatus();
                 }
            });

            mAutoLipSyncSwitch.setOnCheckedChangeListener(this);
        }
    }

    /*
     * When the audio delay has been updated, notifies the left pane of it.
     */
    private void notifyToLeftPain(int percent) {
        // The message text comes from mHomeControl.getAudioDelay() with "msec" appended, not from
        // the argument; the notify object holds the listener only for the duration of this call.
        RightToLeftPainAudioNotify notify = new RightToLeftPainAudioNotify();
        Audio.RightToLeftPainAudioListener listener = Audio.InstanceHolderAudio.getRightToLeftPainAudioListener();
        notify.setListener(listener);
        listener.onAudioDelayUserChanged(String.valueOf(mHomeControl.getAudioDelay()) + "msec");
        notify.removeListener();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SoundEffect.start(1);
        if (mAutoLipSyncSwitch.isChecked()) {
            mAutoLipSyncSwitch.setChecked(true);
            mAutoLipSync = 1;
        }else {
            mAutoLipSyncSwitch.setChecked(false);
            mAutoLipSync = 0;
        }
        // The command is sent off the UI thread; the task re-reads the status afterwards on the UI
        // thread.
        new SetAudioDelayAsyncTask().execute();
    }

    /**
     * onProgressChanged only updates the label, for user drags and for setProgress calls from code
     * alike; the value is sent to the device once, when the finger is lifted.
     */
    private class ChangekBarListener implements SeekBar.OnSeekBarChangeListener {
        int changevalue;
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            changevalue = mSeekBar.getProgress();
            String strvalue = Integer.toString(changevalue);
            DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
                    "Audio - Audio Delay Slider", strvalue, 0, 5000, "AudioDelaySlider", 0);
            mHomeControl.setAudioDelayVer2(mCommandAudioDelay, changevalue);
            getAudioDelayStatus();
            notifyToLeftPain(changevalue);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser) {
            changevalue = mSeekBar.getProgress();
            // Label shows the progress with the " ms" suffix, for example "35 ms".
            String DelayTime = String.valueOf(changevalue) + mMsecString;
            mAudioDelayValueText.setText(DelayTime);
        }

    }

    @Override
    public Setup.ChangeViewInfo getDefaultNextViewChangeInfo() {
        LogUtil.IN();
        return new Setup.ChangeViewInfo(Setup.SetupViews.VIEW_SUBWOOFER_LEVEL, null);
    }

    @Override
    public int getTitle() {
        return R.string.wd_app_audiodelay;
    }

    @Override
    public CharSequence getTitleVariable() {
        return null;
    }

    public RendererInfo getSetupRenderer() {
        return mSetupRenderer;
    }

    public void setSetupRenderer(RendererInfo renderer) {
        mSetupRenderer = renderer;
    }

    /**
     * Labels are written first so that setTextGrayOut(true) can then overwrite the two lip-sync
     * values with "0 ms"; the values stay visible only when lip sync is on and the TV delay status
     * is non-zero.
     */
    public void updateViews() {
        String Audiodelaytime = String.valueOf(mAudioDelay) + mMsecString;
        mAudioDelayValueText.setText(Audiodelaytime);

        mAutoLipSyncValueString = String.valueOf(mFromTvdelay) + mMsecString;
        mAutoLipSyncDelayTextValue.setText(mAutoLipSyncValueString);

        mTotalDelayValueString = String.valueOf(mTotalDelay) + mMsecString;
        mAdditionalDelayTextValue.setText(mTotalDelayValueString);

        if (mAutoLipSync == 0) {
            mAutoLipSyncSwitch.setChecked(false);
            setTextGrayOut(true);
        } else {
            mAutoLipSyncSwitch.setChecked(true);
            if (mTvdelayStatus == 0){
                setTextGrayOut(true);
            } else {
                setTextGrayOut(false);
            }
        }

        mSeekBarTvDelayDelayValue.setProgress(mFromTvdelay);
        // The TV delay bar is display-only and never takes input.
        mSeekBarTvDelayDelayValue.setEnabled(false);

        mSeekBar.setProgress(mAudioDelay);
    }

    /**
     * Dimming uses alpha 0.3; un-graying restores alpha and visibility but not the texts, which
     * updateViews sets just before calling this.
     */
    public void setTextGrayOut(boolean grayout) {
        if (grayout) {
            mAutoLipSyncDelayText.setAlpha(0.3f);
            mAutoLipSyncDelayTextValue.setAlpha(0.3f);
            mAutoLipSyncDelayTextValue.setText("0 ms");
            mAdditionalDelayText.setAlpha(0.3f);
            mAdditionalDelayTextValue.setAlpha(0.3f);
            mAdditionalDelayTextValue.setText("0 ms");
            mSeekBarTvDelayDelayValue.setVisibility(View.INVISIBLE);
        } else {
            mAutoLipSyncDelayText.setAlpha(1.0f);
            mAutoLipSyncDelayTextValue.setAlpha(1.0f);
            mAdditionalDelayText.setAlpha(1.0f);
            mAdditionalDelayTextValue.setAlpha(1.0f);
            mSeekBarTvDelayDelayValue.setVisibility(View.VISIBLE);
        }
    }

    private class SetAudioDelayAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // Sends 1 or 0 as read in onCheckedChanged; the returned string is not used by
            // onPostExecute.
            mHomeControl.setAudioDelayVer2(mCommandAutoLipSync, mAutoLipSync);
            return " ";
        }

        @Override
        protected void onPostExecute(String result) {
            getAudioDelayStatus();
        }
    }

    /**
     * getAudioDelayVer2 fills both three-element arrays in place; index 0 is audio delay, 1 is
     * auto lip sync, 2 is TV delay, for values and statuses alike. Because it ends in updateViews,
     * it must run on the UI thread.
     */
    public void getAudioDelayStatus() {
        int[] audioDelayValue = new int[3];
        int[] audioDelayStatus = new int[3];

        mHomeControl.getAudioDelayVer2(audioDelayValue,audioDelayStatus);
        mAudioDelay = audioDelayValue[0];
        mAutoLipSync = audioDelayValue[1];
        mFromTvdelay = audioDelayValue[2];
        mAudioDelayStatus = audioDelayStatus[0];
        mAutoLipSyncStatus = audioDelayStatus[1];
        mTvdelayStatus = audioDelayStatus[2];
        mTotalDelay = mAudioDelay - mFromTvdelay;
        updateViews();
    }

    /**
     * The timestamp is updated only on an accepted click; with one accepted at 5000 ms, a click at
     * 5800 is rejected and one at 6000 is accepted.
     */
    public static boolean isClickEvent() {
        long nowClickTime = System.currentTimeMillis();
        if ((nowClickTime - mOldClickTime) < CLICK_DELAY) {
            return false;
        }
        mOldClickTime = nowClickTime;
        return true;
    }

    /**
     * Notify audio delay to the listener at left pane
     * when enter in the audio delay.
     */
    public class RightToLeftPainAudioNotify {
        /**
         * Set by setListener and cleared by removeListener; notifyToLeftPain calls the listener
         * directly, not through this field.
         */
        private Audio.RightToLeftPainAudioListener mLeftPainAudioListener = null;
        /*
         * Sets the listener to call back
         */
        public void setListener(Audio.RightToLeftPainAudioListener listener) {
            mLeftPainAudioListener = listener;
        }

        /*
         * Removes called back pointer.
         */
        public void removeListener() {
            mLeftPainAudioListener = null;
        }
    }
}
