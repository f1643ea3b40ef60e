/*
 * Lets the user set the Audyssey containment amount with a seek bar and minus and plus buttons.
 * setSetupData reads the device range (min, max, default, step) and the controllable flag. If the
 * item is controllable, initialize creates an AudysseyControl that requests the "containamount"
 * status. setGetData sets the help text, sizes the seek bar to the number of steps, places it at
 * the default, attaches the listeners again, and then shows the device value or disables the
 * controls when that value is off the step grid. Seek-bar releases and button clicks send new
 * values through the control, and each reply reaches the listener, which stores the status and
 * runs setGetData again; onPaused releases the control.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.AudysseyControl;
import com.zendanor.remoteapp.service.AudysseyListener;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

/**
 * This class displays the Audyssey Containment Amount setup menus for device.
 */
public class AudysseyContainmentAmountSetup extends Setup.SetupViewBase {

	// Audyssey Control
	private AudysseyControl mAudysseyControl;
    private AudysseyStatus mAudysseyStatus;
    /**
     * True only while mAudysseyControl exists; it keeps initialize from creating a second control,
     * and it makes the listener ignore replies after onPaused.
     */
    private boolean mAudysseyCtrAvailabled = false;

	// Setup Data
    private int mControl = -1;
    private String mDispName = "";
    private int mMinValue;
    private int mMaxValue;
    private int mDefaultValue;
    /**
     * Defines the value grid: device values are mMinValue plus whole multiples of mStepValue, up
     * to mMaxValue, and seek-bar progress counts steps from mMinValue.
     */
    private int mStepValue;

    // TextView
    private TextView mExplanationTextView;

    // SeekBar
    private SeekBar mContainmentAmountSeekBar;
    private TextView mContainmentAmountValue;
    private ImageButton mMinusBtn;
    private ImageButton mPlusBtn;

	// Grayout View
	private View mGrayoutView;

    public AudysseyContainmentAmountSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPaused() {
        LogUtil.IN();

        // Releases the control and clears the status, so the seek bar and buttons are ignored
        // until the next initialize.
        if (mAudysseyCtrAvailabled) {
            mAudysseyControl.unInit();
            mAudysseyControl = null;
            mAudysseyStatus = null;
            mAudysseyCtrAvailabled = false;
        }

        super.onPaused();
    }

    @Override
	public void initialize(Object extra) {
		mExplanationTextView = (TextView) findViewById(R.id.containmentAmountExpanation);
		mContainmentAmountValue = (TextView) findViewById(R.id.containmentAmountSeekBarValue);
	    mContainmentAmountSeekBar = (SeekBar) findViewById(R.id.containmentAmountSeekBar);
	    mMinusBtn =  (ImageButton) findViewById(R.id.minusButton);
	    mPlusBtn =  (ImageButton) findViewById(R.id.plusButton);
		mGrayoutView = findViewById(R.id.grayout);

        setSetupData();

        // The status request is made only for a controllable item, and only once per resume.
        if (!mAudysseyCtrAvailabled && mControl == 1) {
            mAudysseyControl = mDlnaManagerCommon.get().createAudysseyControl(onAudysseyListener);
            String cmdType[] = {"containamount"};
            mAudysseyStatus = mAudysseyControl.getAdysseyStatus(cmdType, true);
            mAudysseyCtrAvailabled = true;
        }

        setGetData();
	}

    private void setSetupData() {
        Audyssey audyssey = mDlnaManagerCommon.get().getRenderer().getDeviceCapabilitySetupAudyssey();
        if (audyssey != null) {
        	if(audyssey.getContainmentAmount() != null) {
        		Audyssey.AudysseyContainmentAmount dataInfo = audyssey.getContainmentAmount();

        		mDispName = dataInfo.getDispName();
        		// Maps the capability flag to 1 or 0; only 1 lets the listeners send commands.
        		mControl = ((dataInfo.isControl() == true) ? 1 : 0);
        		mMinValue = dataInfo.getMinValue();
        		mMaxValue = dataInfo.getMaxValue();
        		mDefaultValue = dataInfo.getDefaultValue();
    	        mStepValue = dataInfo.getStepValue();
        	}
		}
    }

    private void setGetData() {
    	// Explanation
		if(mExplanationTextView != null){
			mExplanationTextView.setText(R.string.wd_sentence_containment_amount_help_text);
		}

		// init SeekBar
        if (mContainmentAmountSeekBar != null) {
        	// The bar starts at the default value and is moved to the device value below if a
        	// valid status exists.
        	initContainmentAmountSeekBarValue(mDefaultValue);
        	setContainmentAmountSeekBarOnSeekBarChangeListener(mContainmentAmountSeekBar);
        }

        // Listeners are attached again on every call, so buttons that were cleared by an earlier
        // off-grid status work again once a valid status arrives.
        if (mMinusBtn != null) {
        	setMinusBtnOnClickListener(mMinusBtn);
        }
        if (mPlusBtn != null) {
        	setPlusBtnOnClickListener(mPlusBtn);
        }

    	int grayoutVisivility;
    	// setup on/off grayout view
        if (mControl == 1 && mAudysseyStatus != null) {
			// Get Value
			ParamStatus status = mAudysseyStatus.getAudysseyContainmentAmount();
			if(status != null) {
				// setup on/off grayout view
				grayoutVisivility = status.getControl() != 2 ? View.VISIBLE : View.GONE;
				// The overlay is hidden only when the status control value is exactly 2.
				mGrayoutView.setVisibility(grayoutVisivility);

				int value = status.getValueInt();
				String dispValue = status.getValue();

				// The device value must be in range and on the step grid; for example, with min 0
				// and step 2, a value of 4 is shown, but 5 (5 % 2 = 1) clears the label and makes
				// the controls unclickable.
				if (mMinValue <= value && value <= mMaxValue && (value - mMinValue) % mStepValue == 0 && dispValue != null) {
					mContainmentAmountValue.setText(dispValue);
		        	setContainmentAmountSeekBarValue(value);

		    		// seek bar enable
		        	mContainmentAmountSeekBar.setClickable(true);
		    		mMinusBtn.setClickable(true);
		    		mPlusBtn.setClickable(true);
				} else {
					mContainmentAmountValue.setText("");

		    		// seek bar disable
					mContainmentAmountSeekBar.setClickable(false);

					// button disable
					mMinusBtn.setClickable(false);
					mMinusBtn.setOnClickListener(null);
					mPlusBtn.setClickable(false);
					mPlusBtn.setOnClickListener(null);
				}
			}
		}
    }

    private void initContainmentAmountSeekBarValue(int value) {
    	if (mContainmentAmountSeekBar != null) {
    		// Uses the difference of max and min.
    		if(mMaxValue - mMinValue > 0 && mStepValue > 0) {
    			// The maximum is the number of steps; for example, min 0, max 10 and step 2 give a
    			// maximum of 5. An empty range or a zero step leaves the maximum unchanged.
    			mContainmentAmountSeekBar.setMax((mMaxValue - mMinValue)/mStepValue);
    		}

    		setContainmentAmountSeekBarValue(value);
    	}
    }

    private void setContainmentAmountSeekBarValue (int value) {
        if (mContainmentAmountSeekBar != null) {

        	int pValue;

        	if (mStepValue > 0) {
        		// Converts a value to a step index; for example, value 6 with min 0 and step 2
        		// gives progress 3. An index outside 0..max leaves the bar where it was.
        		pValue = (value - mMinValue)/mStepValue;
                if (pValue >= 0 && pValue <=mContainmentAmountSeekBar.getMax()) {
                	mContainmentAmountSeekBar.setProgress(pValue);
                }
            }
        }
    }

    private void setContainmentAmountSeekBarOnSeekBarChangeListener(SeekBar seekBar) {

        if (seekBar == null) {
        	return;
        }

    	// The same seek bar is set up on every status refresh, so the old listener is replaced
    	// each time.
    	seekBar.setOnSeekBarChangeListener(null);
    	seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // unused
            }

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean arg2) {
				// Shows progress times the step plus the minimum, for user moves only.
				int pValue = progress * mStepValue + mMinValue;
				if (arg2) {
            		mContainmentAmountValue.setText(String.valueOf(pValue));
				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
            	if(isGuardFlag() == true) {
        			return;
        		}
				//  Guard
				if (mControl != 1 || mAudysseyStatus == null || mAudysseyControl == null) {
					return;
				}

				int newValue;

				// Guard
				if (seekBar.getProgress() < 0 || seekBar.getProgress() > mMaxValue - mMinValue) {
					return;
				}

				newValue = seekBar.getProgress() * mStepValue + mMinValue;

				// Guard
				if((newValue - mMinValue)%mStepValue != 0 || newValue < mMinValue || newValue > mMaxValue) {
					return;
				}

				// command
				mAudysseyControl.setAudysseyContainmentAmount(newValue);

				// tracker
	    		String strValue = String.valueOf(newValue);
	    	    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
                                               "Audio - " + "Audyssey Containment Amount Slider",
                                               strValue, 0);
			}

        });
    }

    private void setMinusBtnOnClickListener(ImageButton imageButton) {

        if (imageButton == null) {
        	return;
        }

    	imageButton.setOnClickListener(null);
    	imageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

    				//  Guard
    				if (mControl != 1 || mAudysseyStatus == null || mAudysseyControl == null) {
    					return;
    				}

    	        	// Sound effect
    	        	SoundEffect.start(1);

					ParamStatus status = mAudysseyStatus.getAudysseyContainmentAmount();
					if(status != null) {

						// The step is taken from the last device status, not from the seek bar;
						// for example, a value of 4 with step 2 sends 2. At min 0 and step 1, a
						// value of 0 would give -1, so the current value 0 is sent again.
						int newValue = status.getValueInt() - mStepValue;
                        if (mMinValue > newValue) {
                            newValue = status.getValueInt();
                        }

						// command
						mAudysseyControl.setAudysseyContainmentAmount(newValue);
						// tracker
			    		String strValue = String.valueOf(newValue);
			    	    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
                                                       "Audio - " + "Audyssey Containment Amount Up/Down",
                                                       strValue, 0);
					}
            }
        });
    }

    private void setPlusBtnOnClickListener(ImageButton imageButton) {

        if (imageButton == null) {
        	return;
        }

    	imageButton.setOnClickListener(null);
    	imageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

    				//  Guard
    				if (mControl != 1 || mAudysseyStatus == null || mAudysseyControl == null) {
    					return;
    				}

    	        	// Sound effect
    	        	SoundEffect.start(1);

					ParamStatus status = mAudysseyStatus.getAudysseyContainmentAmount();
					if(status != null) {

						// Like the minus button, this steps from the last device status; at the
						// maximum, the sum would exceed mMaxValue, so the current value is sent
						// again.
						int newValue = status.getValueInt() + mStepValue;
                        if (newValue > mMaxValue) {
                            newValue = status.getValueInt();
                        }

						// command
						mAudysseyControl.setAudysseyContainmentAmount(newValue);
						// tracker
			    		String strValue = String.valueOf(newValue);
			    	    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
                                                       "Audio - " + "Audyssey Containment Amount Up/Down",
                                                       strValue, 0);
					}
            }
        });
    }

	@Override
	public int getTitle() {
		/*
		 * Specify the title string
		 */

		if (AudysseySetup.sAudysseyDispNameLocalizeMap.containsKey(mDispName)){
			// A device display name that has a localized string is used first; otherwise the
			// generic containment amount title is shown.
			return AudysseySetup.sAudysseyDispNameLocalizeMap.get(mDispName);
		} else {
			return R.string.wd_containment_amount;
		}
	}

	@Override
	public CharSequence getTitleVariable() {
		/*
		 * Specify the title string
		 */
		return "Containment Amount";
	}

	/**
	 * Both callbacks close the progress indicator and, only while the control is still live, store
	 * the new status and redraw through setGetData.
	 */
	private AudysseyListener onAudysseyListener = new AudysseyListener() {

        @Override
        public void onNotify(AudysseyStatus audysseyStatus) {

            LogUtil.IN();

            dismissProgress();

            if (audysseyStatus != null) {

                if (mAudysseyCtrAvailabled) {
                    mAudysseyStatus = audysseyStatus;
                    setGetData();
                }
            }
        }

		@Override
		public void onNotifyStatusObtained(AudysseyStatus audysseyStatus) {
            LogUtil.IN();

            dismissProgress();

            if (audysseyStatus != null) {

                if (mAudysseyCtrAvailabled) {
                    mAudysseyStatus = audysseyStatus;
                    setGetData();
                }
            }
		}

    };
}
