/*
 * Lets the user view and change the audio delay with a seek bar and minus/plus buttons, through a
 * HomeControl created on the first initialize. initialize reads the current delay once; if the
 * delay is not available, the gray-out layers are shown and the buttons get no listeners,
 * otherwise the value is shown and both buttons are wired. Each button step and each finished
 * slider drag sends the new delay to the control, logs an analytics event and passes the delay
 * read back from the control to the listener held by Audio.InstanceHolderAudio. Button taps are
 * throttled by a one-second window that every instance shares through a static timestamp.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;

//----------------------------------------------------------------
//Audio Delay Setup
//----------------------------------------------------------------
public class AudioDelaySetup extends Setup.SetupViewBase
{
    //----------------------------------------------------------------------------
    //  IDs and other constants
    //----------------------------------------------------------------------------
    private static final long CLICK_DELAY = 1000;

    //**********************************************************************************************
    //  Member variables
    //**********************************************************************************************
    private HomeControl     mHomeControl;
    /**
     * Only stored and returned by the accessors; nothing in this class reads it.
     */
    private RendererInfo    mSetupRenderer;
    private SeekBar         mSeekBar;
    private TextView        mValueTextView;
    /**
     * Static, so the one-second throttle in isClickEvent covers the buttons of every
     * AudioDelaySetup instance, not just this one.
     */
    private static long     mOldClickTime;

    //----------------------------------------------------------------
    //Constructor
    //----------------------------------------------------------------
    public AudioDelaySetup(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    //----------------------------------------------------------------
    //Initialize
    //----------------------------------------------------------------
    @Override
    public void initialize(Object obj ) {
        int value = 0;

        mValueTextView = (TextView) findViewById(R.id.value);
        mSeekBar = (SeekBar) findViewById(R.id.AudioDelaySeekbar);
        // The seek-bar listener is attached before the availability check, so it stays active even
        // when the gray-out is shown.
        mSeekBar.setOnSeekBarChangeListener(new ChangekBarListener());

        ImageButton leftButton = (ImageButton) findViewById(R.id.AudioDelayMinusButton);
        ImageButton rightButton = (ImageButton) findViewById(R.id.AudioDelayPlusButton);

        //Gray Out
        LinearLayout AudioDelayGrayOutLayout = (LinearLayout) findViewById(R.id.AudioDelayGrayOut);

        //Scroll Gray Out
        View scrollgrayout = (View ) findViewById(R.id.grayout);

        DlnaManagerCommon dlnaMgrCom = super.mDlnaManagerCommon.get();
        // get SetupRenderer
        setSetupRenderer(dlnaMgrCom.getRenderer());

        if (null == mHomeControl) {
            // The control is created only once and kept for the life of the view, since this class
            // has no pause hook that releases it.
            mHomeControl = dlnaMgrCom.createHomeControl(this);
        }

        value = mHomeControl.getAudioDelay();

        // 999 means the delay is not available
        if (value == 999) {
            AudioDelayGrayOutLayout.setVisibility(View.VISIBLE);
            scrollgrayout.setVisibility(View.VISIBLE);
        } else {
            // Text is set directly because setProgress does not report a change when the bar is
            // already at that value.
            updateValueText(value);
            mSeekBar.setProgress(value);

            //set Listener
            leftButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int value = 0;
                        // The click sound plays before the throttle check, so a rejected tap still
                        // makes a sound.
                        SoundEffect.start(1);

                        if( !isClickEvent() ) return;
                        value = mSeekBar.getProgress();
                        // The step is taken from the bar's current position, so the sent value
                        // follows any earlier slider drag as well.
                        value--;
                        //DmTrack
                        String tagLabel_act_move = Integer.toString(value);
                        DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, "Audio - Audio Delay Up/Down", tagLabel_act_move, 0, 5000, "AudioDelayUpDn", 0);
                        mHomeControl.setAudioDelay(value);
                        // This setProgress also refreshes the value text through
                        // ChangekBarListener.onProgressChanged.
                        mSeekBar.setProgress(value);

                        //Notify left painting
                        notifyToLeftPain(value);
                    }
                }
            );
            rightButton.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int value = 0;
                            SoundEffect.start(1);

                            if( !isClickEvent() ) return;
                            value = mSeekBar.getProgress();
                            // Mirrors the minus button with a step of plus one; both buttons share
                            // the same throttle and analytics key.
                            value++;
                            //DmTrack
                            String tagLabel_act_move = Integer.toString(value);
                            DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, "Audio - Audio Delay Up/Down", tagLabel_act_move, 0, 5000, "AudioDelayUpDn", 0);
                            mHomeControl.setAudioDelay(value);
                            mSeekBar.setProgress(value);

                            //Notify left painting
                            notifyToLeftPain(value);
                        }
                    }
            );
        }
    }

    //****************************************************************
    //
    //Private Method
    //
    //****************************************************************

    /*****************************************************************
     *  Shows the given value with its unit
     *****************************************************************/
    private void updateValueText(int value) {
        // Appends the localized millisecond unit, for example 40 becomes "40 " followed by that
        // unit string.
        String string = String.valueOf(value) + " " + this.getContext().getResources().getString(R.string.wd_setup_audiodelay_msec);
        mValueTextView.setText(string);
    }

    //----------------------------------------------------------------
    //RightLeftPainListener Methods
    //----------------------------------------------------------------
    public class RightToLeftPainAudioNotify{
		 /**
		  * The listener is held only for the length of one notifyToLeftPain call.
		  */
		 private Audio.RightToLeftPainAudioListener mLeftPainAudioListener = null;

        public void setListener(Audio.RightToLeftPainAudioListener listener) {
            mLeftPainAudioListener = listener;
        }

        public void removeListener() {
            mLeftPainAudioListener = null;
        }

    }

    /**
     * Takes the listener from the Audio holder, wraps it just long enough to make one call, then
     * clears it.
     */
    private void notifyToLeftPain(int value) {
        Audio.RightToLeftPainAudioListener langListener = null;
        RightToLeftPainAudioNotify notify = this.new RightToLeftPainAudioNotify();
        langListener = Audio.InstanceHolderAudio.getRightToLeftPainAudioListener();

        notify.setListener(langListener);

        // The displayed value is read back from mHomeControl, not taken from the argument, so it
        // shows what the control reports after the set.
        String viewvalue = String.valueOf(mHomeControl.getAudioDelay()) + "dB";

        notify.mLeftPainAudioListener.onAudioDelayUserChanged(viewvalue);
        notify.removeListener();
        return;
    }


    //----------------------------------------------------------------
    // OnSeekBarChangeListener
    //----------------------------------------------------------------
    private class ChangekBarListener implements SeekBar.OnSeekBarChangeListener{

        /**
         * Remembers the last progress seen, so onStopTrackingTouch sends the final position of the
         * drag.
         */
        int changevalue;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Runs for user drags and for programmatic setProgress calls alike, so button clicks
            // also refresh the text here.
            changevalue = mSeekBar.getProgress();
            updateValueText(changevalue);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            //DmTrack
            String tagLabel_act_changed = Integer.toString(changevalue);
            DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, "Audio - Audio Delay Slider", tagLabel_act_changed , 0, 5000, "AudioDelaySlider", 0);
            // The delay is sent once at the end of a drag, not on every progress step.
            mHomeControl.setAudioDelay(changevalue);
            //Notify left painting
            notifyToLeftPain(changevalue);
        }
    }

    //Override Methods
    @Override
    public int getTitle() {
        return R.string.wd_app_audiodelay;
    }

    @Override
    public CharSequence getTitleVariable() {
        return null;
    }

    @Override
    public Setup.ChangeViewInfo getDefaultNextViewChangeInfo() {
        LogUtil.IN();
        // After this view, the setup flow moves on to the subwoofer level view.
        return new Setup.ChangeViewInfo(Setup.SetupViews.VIEW_SUBWOOFER_LEVEL, null);
    }

    // setter/getter
    public RendererInfo getSetupRenderer() {
        return mSetupRenderer;
    }

    public void setSetupRenderer(RendererInfo mSetupRenderer) {
        this.mSetupRenderer = mSetupRenderer;
    }

    /**
     * Accepts a tap only if at least CLICK_DELAY ms have passed since the last accepted one. For
     * example, with an accepted tap at 5000 ms, a tap at 5600 is rejected and leaves the timestamp
     * at 5000, so a tap at 6100 is accepted.
     */
    public static boolean isClickEvent() {
        long temp = System.currentTimeMillis();
        if ((temp - mOldClickTime) < CLICK_DELAY) {
            return false;
        }
        mOldClickTime = temp;
        return true;
    }
}
