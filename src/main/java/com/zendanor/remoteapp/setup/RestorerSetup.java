/*
 * Lets the user pick one of four restorer levels (off, low, medium, high) through checkable rows
 * and sends the choice through a HomeControl. initialize reads the current mode, grays the screen
 * out when no mode was read, checks the matching row and installs one click listener per row. Each
 * listener acts only when its row is not already checked: it logs an analytics event, checks its
 * own row and clears the other three. It then sends the level number and passes the localized
 * level name to the listener taken from Audio.InstanceHolderAudio. The next default view is
 * subwoofer level.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.widget.CheckableRelativeLayoutEx;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

public class RestorerSetup extends Setup.SetupViewBase {

    /**
     * Kept so click handlers can look up the localized level names passed to the audio listener.
     */
    private Context mContext;
    private CheckableRelativeLayoutEx mHighCheckedText;
    private CheckableRelativeLayoutEx mMidCheckedText;
    private CheckableRelativeLayoutEx mLowCheckedText;
    private CheckableRelativeLayoutEx mOffCheckedText;
    /**
     * Created in initialize only when absent and released in onPaused.
     */
    private HomeControl mHomeControl;
    /**
     * These two areas are always shown or hidden together by showGrayOutView.
     */
    private RelativeLayoutEx mGrayoutView;
    private RelativeLayoutEx mGrayoutTextView;

    public RestorerSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onPaused(){
        // Clearing the field lets the next initialize create and query a new control.
        if (mHomeControl != null) {
            mHomeControl.unInit();
            mHomeControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object object) {
        mHighCheckedText = (CheckableRelativeLayoutEx)findViewById(R.id.check_mark_view_high);
        mMidCheckedText = (CheckableRelativeLayoutEx)findViewById(R.id.check_mark_view_mid);
        mLowCheckedText = (CheckableRelativeLayoutEx)findViewById(R.id.check_mark_view_low);
        mOffCheckedText = (CheckableRelativeLayoutEx)findViewById(R.id.check_mark_view_off);
        mGrayoutView = (RelativeLayoutEx)findViewById(R.id.grayout_area);
        mGrayoutTextView = (RelativeLayoutEx)findViewById(R.id.grayout_text_area);

        // 99 means no mode was read. It is replaced only when a new HomeControl is created just
        // below; otherwise it stays 99 and the screen is grayed out.
        int mode = 99;
        if (mHomeControl == null) {
            mHomeControl = mDlnaManagerCommon.get().createHomeControl(this);
            mode = mHomeControl.getRestorerMode();
        }

        // Any mode other than 99 hides the gray-out, including a value outside 0 to 3, which
        // leaves every row unchecked.
        if (mode == 99) {
            showGrayOutView(true);
        } else {
            showGrayOutView(false);
        }

        // Clears all four rows first so that at most one ends up checked.
        mOffCheckedText.setChecked(false);
        mHighCheckedText.setChecked(false);
        mMidCheckedText.setChecked(false);
        mLowCheckedText.setChecked(false);

        // Modes map to rows as 0 off, 1 low, 2 mid and 3 high, the same numbers the click handlers
        // send.
        if (mode == 0) {
            mOffCheckedText.setChecked(true);
        } else if (mode == 1) {
            mLowCheckedText.setChecked(true);
        } else if (mode == 2) {
            mMidCheckedText.setChecked(true);
        } else if (mode == 3) {
            mHighCheckedText.setChecked(true);
        }

        mOffCheckedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffect.start(1);
                // Tapping a row that is already checked only plays the sound; no command or event
                // is sent.
                if (!mOffCheckedText.isChecked()) {
                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, "Audio - Restorer/M-DAX", "Off", 0);
                    mOffCheckedText.setChecked(true);
                    mHighCheckedText.setChecked(false);
                    mMidCheckedText.setChecked(false);
                    mLowCheckedText.setChecked(false);
                    mHomeControl.setRestorer(0);
                    // The notifier holds the listener only between setListener and removeListener,
                    // and the level text goes straight to the listener.
                    RightToLeftPainAudioNotify painAudio = new RightToLeftPainAudioNotify();
                    Audio.RightToLeftPainAudioListener painArray = Audio.InstanceHolderAudio.getRightToLeftPainAudioListener();
                    painAudio.setListener(painArray);
                    painArray.onRestorerUserChanged(mContext.getResources().getString(R.string.wd_off));
                    painAudio.removeListener();
                }
            }
        });

        mHighCheckedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffect.start(1);
                if (!mHighCheckedText.isChecked()) {
                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, "Audio - Restorer/M-DAX", "High", 0);
                    mOffCheckedText.setChecked(false);
                    mHighCheckedText.setChecked(true);
                    mMidCheckedText.setChecked(false);
                    mLowCheckedText.setChecked(false);
                    // High sends 3, matching mode 3 in initialize.
                    mHomeControl.setRestorer(3);
                    RightToLeftPainAudioNotify painAudio = new RightToLeftPainAudioNotify();
                    Audio.RightToLeftPainAudioListener painArray = Audio.InstanceHolderAudio.getRightToLeftPainAudioListener();
                    painAudio.setListener(painArray);
                    painArray.onRestorerUserChanged(mContext.getResources().getString(R.string.wd_high));
                    painAudio.removeListener();
                }
            }
        });

        mMidCheckedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffect.start(1);
                if (!mMidCheckedText.isChecked()) {
                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, "Audio - Restorer/M-DAX", "Medium", 0);
                    mOffCheckedText.setChecked(false);
                    mHighCheckedText.setChecked(false);
                    mMidCheckedText.setChecked(true);
                    mLowCheckedText.setChecked(false);
                    // Medium sends 2, matching mode 2 in initialize.
                    mHomeControl.setRestorer(2);
                    RightToLeftPainAudioNotify painAudio = new RightToLeftPainAudioNotify();
                    Audio.RightToLeftPainAudioListener painArray = Audio.InstanceHolderAudio.getRightToLeftPainAudioListener();
                    painAudio.setListener(painArray);
                    painArray.onRestorerUserChanged(mContext.getResources().getString(R.string.wd_lmh_medium));
                    painAudio.removeListener();
                }
            }
        });

        mLowCheckedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffect.start(1);
                if (!mLowCheckedText.isChecked()) {
                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, "Audio - Restorer/M-DAX", "Low", 0);
                    mOffCheckedText.setChecked(false);
                    mHighCheckedText.setChecked(false);
                    mMidCheckedText.setChecked(false);
                    mLowCheckedText.setChecked(true);
                    // Low sends 1, matching mode 1 in initialize.
                    mHomeControl.setRestorer(1);
                    RightToLeftPainAudioNotify painAudio = new RightToLeftPainAudioNotify();
                    Audio.RightToLeftPainAudioListener painArray = Audio.InstanceHolderAudio.getRightToLeftPainAudioListener();
                    painAudio.setListener(painArray);
                    painArray.onRestorerUserChanged(mContext.getResources().getString(R.string.wd_low));
                    painAudio.removeListener();
                }
            }
        });
    }

    /**
     * Holds a reference to the audio listener between setListener and removeListener; each click
     * creates one, sets it and clears it again.
     */
    public class RightToLeftPainAudioNotify{
        private Audio.RightToLeftPainAudioListener mLeftPainAudioListener = null;

        public void setListener(Audio.RightToLeftPainAudioListener listener){
            mLeftPainAudioListener = listener;
        }

        public void removeListener(){
            mLeftPainAudioListener = null;
        }
    }

    @Override
    public int getTitle( ) {
        // Fixed title; getTitleVariable adds nothing to it.
        return R.string.wd_brand_management_restorer_m_dax;
    }

    @Override
    public CharSequence getTitleVariable( ) {
        return null;
    }

    /**
     * グレーアウト処理した表示をするか否かを設定します。
     *
     * @param isGrayOutView true:グレーアウト表示する、false:グレーアウト表示しない。
     */
    private void showGrayOutView(boolean isGrayOutView) {
        // GONE removes the overlays from layout, not just from sight, so they take no space when
        // the screen is available.
        int visibility;
        if (isGrayOutView) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        mGrayoutView.setVisibility(visibility);
        mGrayoutTextView.setVisibility(visibility);
    }

    /**
     * Get information about the next view when the next Complex View creation.
     * @return change view information.
     */
    @Override
    public Setup.ChangeViewInfo getDefaultNextViewChangeInfo() {
        LogUtil.IN();
        // Always leads to the subwoofer level view, passing null as the second argument.
        return new Setup.ChangeViewInfo(Setup.SetupViews.VIEW_SUBWOOFER_LEVEL, null);
    }
}
