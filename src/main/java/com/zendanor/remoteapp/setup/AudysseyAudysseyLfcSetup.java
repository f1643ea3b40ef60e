/*
 * Shows an on/off switch for the Audyssey LFC setting of the current renderer, with help text and
 * a gray-out overlay. initialize finds the views and reads the device capability (display name,
 * controllable flag, accepted command numbers) through setSetupData. If the item is controllable,
 * it creates an AudysseyControl tied to onAudysseyListener and requests the "audysseylfc" status,
 * and setGetData then shows that status on the switch. Toggling the switch sends 1 or 0 through
 * the control and disables the switch until the listener receives a new status, which makes
 * setGetData enable it again. onPaused releases the control, so the next initialize creates a
 * fresh one.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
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

import java.util.List;

/**
 * This class displays the Audyssey Audyssey LFC setup menus for device
 */
public class AudysseyAudysseyLfcSetup extends Setup.SetupViewBase implements CompoundButton.OnCheckedChangeListener {

	// Audyssey Control
	private AudysseyControl mAudysseyControl = null;
    private AudysseyStatus mAudysseyStatus = null;
    /**
     * True only while mAudysseyControl is live; it stops initialize from creating a second
     * control, and it makes the listener ignore status that arrives after onPaused.
     */
    private boolean mAudysseyCtrAvailabled = false;

	// TextView
	private TextView mExplanationTextView = null;

	// Grayout View
	private View mGrayoutView = null;

	// Setup Data
    private int mControl = -1;
    private String mDispName = null;
    private List<String> mDispNameItems;
    /**
     * Command numbers the device accepts; onCheckedChanged sends a value only if it is in this
     * list.
     */
    private List<Integer> mCmdNoItems;

    // Switch
    private Switch mAudysseyLfcSwitch;

    public AudysseyAudysseyLfcSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPaused() {
        LogUtil.IN();

        // Releases the control and clears the status so that a later initialize starts over and
        // callbacks stop updating the view.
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

		mExplanationTextView = (TextView) findViewById(R.id.audysseyLfcExpanation);
		mAudysseyLfcSwitch = (Switch) findViewById(R.id.audysseyLfcSwitch);
		mAudysseyLfcSwitch.setOnCheckedChangeListener(this);
		mGrayoutView = findViewById(R.id.grayout);

        setSetupData();

        // Only one control per resume; if the capability is missing or not controllable, no status
        // is requested and the switch keeps its layout state.
        if (!mAudysseyCtrAvailabled && mControl == 1) {
            mAudysseyControl = mDlnaManagerCommon.get().createAudysseyControl(onAudysseyListener);
            String cmdType[] = {"audysseylfc"};
            // The status returned here is shown at once by setGetData below; later changes arrive
            // through onAudysseyListener.
            mAudysseyStatus = mAudysseyControl.getAdysseyStatus(cmdType, true);
            mAudysseyCtrAvailabled = true;
        }

        setGetData();
	}

    private void setSetupData() {

        Audyssey audyssey = mDlnaManagerCommon.get().getRenderer().getDeviceCapabilitySetupAudyssey();

        if (audyssey != null) {
			if(audyssey.getAudysseyLfc() != null) {
				Audyssey.AudysseyAudysseyLfc dataInfo = audyssey.getAudysseyLfc();

				mDispName = dataInfo.getDispName();
				// Maps the capability flag to the 1/0 form that the rest of the class checks, for
				// example true gives 1.
				mControl = ((dataInfo.isControl() == true) ? 1 : 0);
				mDispNameItems = dataInfo.getValueDispNameList();
				mCmdNoItems = dataInfo.getValueCmdNoList();
			}

			// The help text is set only when the renderer reports an Audyssey capability at all.
			if(mExplanationTextView != null){
				mExplanationTextView.setText(R.string.wd_sentence_audyssey_lfc_help_text);
			}
		}

    }

    private void setGetData() {

    	int grayoutVisivility;
    	// setup on/off grayout view
        if (mControl == 1 && mAudysseyStatus != null) {
			// Get Status
			ParamStatus status = mAudysseyStatus.getAudysseyAudysseyLFC();
			if(status != null) {
				// setup on/off grayout view
				grayoutVisivility = status.getControl() != 2 ? View.VISIBLE : View.GONE;
				mGrayoutView.setVisibility(grayoutVisivility);

				// A status value of 1 means on; any other value, such as 0, shows the switch off.
				boolean isOn = (status.getValueInt() == 1) ? true : false;

				mAudysseyLfcSwitch.setEnabled(true);
				// Detaching the listener first keeps this programmatic setChecked from running
				// onCheckedChanged, which would resend the same command to the device.
				mAudysseyLfcSwitch.setOnCheckedChangeListener(null);
				mAudysseyLfcSwitch.setChecked(isOn);
				mAudysseyLfcSwitch.setOnCheckedChangeListener(this);
			}
		}
    }


    @Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Sound effect
        SoundEffect.start(1);

        // Guard
        if (buttonView == null) {
        	return;
        }

        // Only the LFC switch is handled, although the listener could be attached to other
        // buttons.
        if (buttonView.equals(mAudysseyLfcSwitch)) {

        	mAudysseyLfcSwitch.setChecked(isChecked);

        	// Get value number
        	int value = (isChecked == true) ? 1 : 0;
        	// For example, if the device lists only 0 and 1, both states are sent; a state whose
        	// number is missing is dropped and nothing is sent.
        	if (!mCmdNoItems.contains(value)) {
        	    return;
        	}

    		// tracker
    		String strValue = (isChecked == true) ? "On" : "Off";
    	    // Records the change as "On" or "Off" under the LFC menu event before the command goes
    	    // out; the switch then stays disabled until a status reply arrives.
    	    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
                                           "Audio - " + "Audyssey Audyssey LFC",
                                           strValue, 0);

    	    // set command
    	    mAudysseyControl.setAudysseyAudysseyLfc(value);

    	    // switch disable until can command response
  	        mAudysseyLfcSwitch.setEnabled(false);
        }

    }

	@Override
	public int getTitle() {
		/*
		 * Specify the title string
		 */

		if (AudysseySetup.sAudysseyDispNameLocalizeMap.containsKey(mDispName)){
			// A device-provided display name that has a localized string takes priority; otherwise
			// the generic LFC title is used.
			return AudysseySetup.sAudysseyDispNameLocalizeMap.get(mDispName);
		} else {
			return R.string.wd_audyssey_lfc;
		}
	}

	@Override
	public CharSequence getTitleVariable() {
		/*
		 * Specify the title string
		 */
		return "Audyssey LFC";
	}

	/**
	 * Both callbacks do the same work: they close the progress indicator and, while the control is
	 * still live, store the new status and redraw through setGetData, which also re-enables the
	 * switch.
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
