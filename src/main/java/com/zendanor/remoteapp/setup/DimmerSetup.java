/*
 * Sets up the front display dimmer as a seek bar with minus and plus buttons. initialize reads the
 * current dimmer step from a HomeControl and sizes the bar from the renderer's dimmer command
 * number list, so steps run from 0 to the list size minus one. Each user change is sent through
 * setDimmer, tracked for analytics with the matching display name, and reported through
 * GeneralControl.updateDimmerUserChanged. Both controls are created lazily in initialize and
 * released in onPaused, so a later initialize builds them again.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.GeneralControl;
import com.zendanor.remoteapp.service.GeneralListener;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;

import java.util.List;

public class DimmerSetup extends Setup.SetupViewBase {
    /**
     * Created with this view as its listener; it supplies the starting dimmer step and receives
     * every setDimmer call.
     */
    private HomeControl mControl;
    private GeneralControl	mGeneralControl;
    private SeekBar mSeekBar;
    private ImageButton mImageButtonUp;
    private ImageButton mImageButtonDown;
    /**
     * Number of dimmer steps, taken from the size of the command number list; the seek bar maximum
     * is one below it.
     */
    private int mMaxSeekValue;
    /**
     * Current step, shared by both buttons and the seek bar listener; it is both the bar's
     * progress and the value passed to setDimmer.
     */
    private int mSeekValue;

    private List<Integer> mDimmerCmdNoList;
    private List<String> mDimmerDispNameList;
    private RendererInfo mSetupRenderer;

    public DimmerSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPaused() {
        // Each control is unInit'ed and nulled so that the null checks in initialize create fresh
        // ones when the view comes back.
        if (null != mControl) {
            mControl.unInit();
            mControl = null;
        }
        if (null != mGeneralControl) {
        	mGeneralControl.unInit();
        	mGeneralControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object param) {
    	DlnaManagerCommon manager = mDlnaManagerCommon.get();
        if (null == mControl) {
            mControl = manager.createHomeControl(this);        
        }
        if (null == mGeneralControl) {
        	mGeneralControl = manager.createGeneralControl(mOnGeneralListener, false);
		}

        // Read before the bar is built so that setProgress below shows the device's current step.
        mSeekValue = mControl.getDimmer();
        mSetupRenderer = manager.getRenderer();
        mDimmerCmdNoList = mSetupRenderer.getDimmerCmdNoList();
        mMaxSeekValue = mDimmerCmdNoList.size();
        mDimmerDispNameList = mSetupRenderer.getDimmerDispNameList();

        mSeekBar = (SeekBar)findViewById(R.id.seekbar);
        // With 3 command numbers the bar runs from 0 to 2, matching the bounds the minus and plus
        // buttons enforce.
        mSeekBar.setMax(mMaxSeekValue - 1);
        mSeekBar.setProgress(mSeekValue);
        mSeekBar.setOnSeekBarChangeListener(new ChangekBarListener());

        mImageButtonDown = (ImageButton)findViewById(R.id.minus);
        mImageButtonDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundEffect.start(1);
                // The minus button stops at step 0; a press there still plays the click sound but
                // sends nothing.
                if (mSeekValue > 0) {
                    mSeekValue -= 1;

                    // The device is updated before the bar moves; setProgress can then run
                    // onProgressChanged, which re-reads the same value and reports it to
                    // GeneralControl before the explicit report below.
                    mControl.setDimmer(mSeekValue);
                    mSeekBar.setProgress(mSeekValue);

                    LogUtil.d("mDimmerCmdNoList = " + String.valueOf(mDimmerCmdNoList));
                    // The step value is looked up in the command number list, whose order the
                    // display name list follows; a value missing from it has no display name.
                    int position = mDimmerCmdNoList.indexOf(mSeekValue);
                    LogUtil.d("mSeekValue = " + mSeekValue);
                    LogUtil.d("position = " + position);
                    // With command numbers [0, 1, 2] and step 1, position is 1 and the name at
                    // index 1 of the display list is tracked; a step absent from the list tracks
                    // null.
                    String value = (position >= 0) ? mDimmerDispNameList.get(position) : null;
                    LogUtil.d("value = " + String.valueOf(value));
                    trackGaDimmerDispName(value);
                    
                    mGeneralControl.updateDimmerUserChanged(mSeekValue);
                }
            }
        });

        mImageButtonUp = (ImageButton)findViewById(R.id.plus);
        mImageButtonUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundEffect.start(1);
                // With 3 steps the value can reach 2; at 2 the test 3 < 3 fails. An empty list
                // gives a maximum of 0, so the plus button never steps.
                if (mSeekValue + 1 < mMaxSeekValue) {
                    mSeekValue += 1;

                    mControl.setDimmer(mSeekValue);
                    mSeekBar.setProgress(mSeekValue);

                    int position = mDimmerCmdNoList.indexOf(mSeekValue);
                    LogUtil.d("mMaxSeekValue = " + mMaxSeekValue);
                    LogUtil.d("mSeekValue = " + mSeekValue);
                    LogUtil.d("<T.Sample> position = " + position);
                    LogUtil.d("mDimmerCmdNoList = " + String.valueOf(mDimmerCmdNoList));
                    LogUtil.d("mDimmerDispNameList = " + String.valueOf(mDimmerDispNameList));
                    String value = (position >= 0) ? mDimmerDispNameList.get(position) : null;
                    LogUtil.d("value = " + String.valueOf(value));
                    trackGaDimmerDispName(value);

                    mGeneralControl.updateDimmerUserChanged(mSeekValue);
                }
            }
        });
    }

    /**
     * Reports every progress change to GeneralControl while dragging, but sends setDimmer and
     * tracking only once, when the touch ends.
     */
    private class ChangekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser) {
            // Reads the bar's own progress, so mSeekValue follows drags and programmatic changes
            // alike.
            mSeekValue = mSeekBar.getProgress();

            mGeneralControl.updateDimmerUserChanged(mSeekValue);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The device gets only the final dragged step, not each intermediate one.
            mControl.setDimmer(mSeekValue);

            int position = mDimmerCmdNoList.indexOf(mSeekValue);
            LogUtil.d("position = " + position);
            String value = (position >= 0) ? mDimmerDispNameList.get(position) : null;
            LogUtil.d("value = " + String.valueOf(value));
            trackGaDimmerDispName(value);

            mGeneralControl.updateDimmerUserChanged(mSeekValue);
        }
    }

    /**
     * Sends the fixed dimmer text with the display name, which is null when the step has no
     * display name; the last argument is always 0.
     */
    private void trackGaDimmerDispName(String value) {
        // DMFAHandlerを使ってGA送信
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, "General - Front Display Dimmer", value, 0);
    }

    @Override
    public int getTitle() {
        return R.string.wd_front_display;
    }

    @Override
    public CharSequence getTitleVariable() {
        // No variable part; the title is only the fixed string resource from getTitle.
        return null;
    }

    /************************************************************************
     * description  : implementation of listener
     ***********************************************************************/
    private GeneralListener mOnGeneralListener = new GeneralListener() {

        // Every callback of this listener is empty: the view pushes dimmer changes through
        // GeneralControl but ignores what comes back.
        @Override
        public void onSlidewshowIntevalUserChanged(int interval) {
            // do nothing
        }

        @Override
        public void onAutoStadbyUserChanged(int autoOff, int autoOn) {
            // do nothing
        }

        @Override
        public void onVariableOutLimitUserChanged(int limit) {
            // do nothing
        }

		@Override
		public void onVolumeLimitUserChanged(String[] limit) {
	        // do nothing
		}

		// Dimmer changes reported here do not move the seek bar or change mSeekValue.
		@Override
		public void onDimmerUserChanged(int value) {
	        // do nothing
		}

		@Override
		public void onAudioOutUserChanged(int value) {
	        // do nothing
		}

	};
}
