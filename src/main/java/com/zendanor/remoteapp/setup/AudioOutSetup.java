/*
 * Lets the user choose fixed or variable audio output on the receiver. initialize creates a
 * HomeControl and a GeneralControl, reads the current mode (1 fixed, 2 variable, 0 not
 * changeable), checks the matching item and passes the mode to the general control. Clicking the
 * unchecked item writes the new mode to the device, reports it the same way and logs a tracking
 * event. onPaused releases both controls and clears them, so the next initialize creates fresh
 * ones.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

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

public class AudioOutSetup extends Setup.SetupViewBase {
    private TextView mTextView;
    private CheckedTextView mFixedCheckedText;
    private CheckedTextView mValiableCheckedText;
    private RendererInfo mSetupRenderer;
    private HomeControl mHomeControl;
    private GeneralControl mGeneralControl;
    private Context mContext;

    public AudioOutSetup(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
    }

    /*
     * Notifies the general listener of the audio out mode changed by the user.
     */
    private void notifyToGeneral(int newListModeNo) {
        // For variable mode (2), the home control's fixed volume range is also passed on as the
        // variable-out limit; for mode 1 or 0 only the mode is sent.
        mGeneralControl.updateAudioOutUserChanged(newListModeNo);
        if (newListModeNo == 2) {
            int limitLevel = mHomeControl.getVolumeRangeFixed();
            mGeneralControl.updateVariableOutLimitUserChanged(limitLevel);
        }
    }

    // Listener for general setting changes; all callbacks are ignored.
    private GeneralListener mOnGeneralListener = new GeneralListener() {
        @Override
        public void onAutoStadbyUserChanged(int autoStandby, int timezoneNo) {
        }

        @Override
        public void onVariableOutLimitUserChanged(int percent) {
        }

        @Override
        public void onAudioOutUserChanged(int newListModeNo) {
        }

        @Override
        public void onVolumeLimitUserChanged(String[] limits) {
        }

        @Override
        public void onSlidewshowIntevalUserChanged(int no) {
        }

        @Override
        public void onDimmerUserChanged(int no) {
        }
    };

    @Override
    public void onPaused() {
        // Fields are set to null after unInit so that initialize's null checks create new controls
        // on resume; super.onPaused runs last.
        if (mHomeControl != null) {
            mHomeControl.unInit();
            mHomeControl = null;
        }
        if (mGeneralControl != null) {
            mGeneralControl.unInit();
            mGeneralControl = null;
        }
        super.onPaused();
    }


    @Override
    public void initialize(Object obj) {
        DlnaManagerCommon manager = mDlnaManagerCommon.get();
        setSetupRenderer(manager.getRenderer());

        if (mHomeControl == null) {
            mHomeControl = manager.createHomeControl(this);
        }

        if (mGeneralControl == null) {
            mGeneralControl = manager.createGeneralControl(mOnGeneralListener, false);
        }

        // The mode is read before the views are bound; a value other than 0, 1 or 2 leaves both
        // items enabled and unchecked.
        int audioOutMode = mHomeControl.getAudioOut();
        mTextView = (TextView) findViewById(R.id.AudioOutText);
        mTextView.setText(R.string.wd_audio_out_explanation);
        mFixedCheckedText = (CheckedTextView) findViewById(R.id.AudioOutFixedCheckedTextView);
        mValiableCheckedText = (CheckedTextView) findViewById(R.id.AudioOutValiableCheckedTextView);
        mFixedCheckedText.setText(R.string.wd_audio_out_fixed);
        mValiableCheckedText.setText(R.string.wd_audio_out_variable);
        if (audioOutMode == 1) {
            mFixedCheckedText.setChecked(true);
            mValiableCheckedText.setChecked(false);
        } else if (audioOutMode == 2) {
            mFixedCheckedText.setChecked(false);
            mValiableCheckedText.setChecked(true);
        } else if (audioOutMode == 0) {
            // In this mode the audio out setting cannot be changed.
            mFixedCheckedText.setEnabled(false);
            mValiableCheckedText.setEnabled(false);
        }
        // Notifies the general listener of the audio out mode
        notifyToGeneral(audioOutMode);

        mFixedCheckedText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffect.start(1);
                // Clicking the item that is already checked does nothing, so the two items behave
                // as a radio pair.
                if(!mFixedCheckedText.isChecked()) {
                    mFixedCheckedText.setChecked(true);
                    mValiableCheckedText.setChecked(false);
                    mHomeControl.setAudioOut(1);
                    // Notifies the general listener of the audio out mode
                    notifyToGeneral(1);

                    // Tracking event only; it does not affect the setting.
                    DMFAHandler.trackEventWithType(
                            DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
                            "General - Audio Out",
                            "Fixed",
                            0);
                }
            }
        });
        mValiableCheckedText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffect.start(1);
                // Mirror of the fixed handler, writing mode 2, which also forwards the volume
                // limit through notifyToGeneral.
                if(!mValiableCheckedText.isChecked()) {
                    mValiableCheckedText.setChecked(true);
                    mFixedCheckedText.setChecked(false);
                    mHomeControl.setAudioOut(2);
                    // Notifies the general listener of the audio out mode
                    notifyToGeneral(2);

                    DMFAHandler.trackEventWithType(
                            DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
                            "General - Audio Out",
                            "Variable",
                            0);

                }
            }
        });
    }

    @Override
    public Setup.ChangeViewInfo getDefaultNextViewChangeInfo() {
        LogUtil.IN();
        // After audio out, the default next setup view is subwoofer level.
        return new Setup.ChangeViewInfo(Setup.SetupViews.VIEW_SUBWOOFER_LEVEL, null);
    }

    @Override
    public int getTitle() {
        return R.string.wd_audio_out;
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
}
