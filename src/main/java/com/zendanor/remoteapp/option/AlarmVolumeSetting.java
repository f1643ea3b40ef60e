/*
 * Edits the volume of the alarm being set, the once alarm when the alarm screen's mode is 0 and
 * the everyday alarm otherwise, and stores it as a decimal string in the alarm info shared through
 * AlarmInstanceHolder. onFinishInflate wires the seek bar and the plus and minus buttons. refresh,
 * which needs a renderer, sets the cap mMaxProgress and loads the stored value when volume is
 * enabled for the current mode. Dragging stores the value on release, while plus and minus store
 * it at once, and both paths update the shown label through the seek bar listener. Leaving through
 * the left title button or the back key commits the alarm for the current mode before going back.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.HomeStatusHolder;

public class AlarmVolumeSetting extends OptionView.OptionViewBase implements View.OnClickListener {

    private SeekBar mSeekBar;
    private TextView mVolume;
    private ImageView mVolumeMinus;
    private ImageView mVolumePlus;

    private String mVolumeTitle;
    private RendererInfo mRendererInfo;
    private OptionAlarm.AlarmInfo mAlarmInfo;
    private OptionAlarm mAlarmScreen;
    /**
     * Exclusive upper limit for stored and shown volumes; it is 0 until refresh runs with a
     * renderer, so until then plus and minus store nothing.
     */
    private int mMaxProgress;
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values at or above mMaxProgress are pulled back to just below it, so the label only ever
                // shows values below the cap; with the default cap of 100 the label stops at 99.
                if (progress < mMaxProgress) {
                    mVolume.setText(mVolumeTitle + String.valueOf(progress));
                } else {
                    mSeekBar.setProgress(mMaxProgress - 1);
                }
        }
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        // Writes only when the drag ends, so intermediate positions are shown but never stored;
        // the target alarm is chosen by the mode at that moment.
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mAlarmScreen.getCurrentMode() == 0) {
                mAlarmInfo.setOnceVolume(String.valueOf(seekBar.getProgress()));
            } else {
                mAlarmInfo.setEverydayVolume(String.valueOf(seekBar.getProgress()));
            }
        }
    };

    public AlarmVolumeSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mVolumeTitle = getContext().getResources()
                                   .getString(R.string.wd_volume) + "  ";

        mAlarmInfo = AlarmInstanceHolder.getAlarmInfo();
        mAlarmScreen = AlarmInstanceHolder.getAlarmScreen();
        mVolume = (TextView) findViewById(R.id.volume_range);
        mSeekBar = (SeekBar) findViewById(R.id.volume_seekbar);
        mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        mSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.volumecontrolbar));
        mVolumeMinus = (ImageView) findViewById(R.id.minus);
        mVolumePlus = (ImageView) findViewById(R.id.plus);
        mVolumeMinus.setOnClickListener(this);
        mVolumePlus.setOnClickListener(this);
    }

    @Override
    public void refresh(DlnaManagerCommon dlna) {
        LogUtil.IN();

        mRendererInfo = dlna.getRenderer();
        // With no renderer the screen keeps what it shows.
        if (mRendererInfo == null) {
            return;
        }
        boolean availableVolume;
        // Default cap of 100, replaced only when the renderer supports a volume limit and the
        // other setting read with argument 6 equals 1.
        mMaxProgress = 100;

        if (mRendererInfo.isAvailableVolumeLimit() == true) {

            int otherData = SettingControl.getInstance().getOtherSettings(
                    mRendererInfo,
                    6);
            if (otherData == 1) {
                // One more than the range so that the range value itself is allowed: a range of 60
                // gives a cap of 61, letting the label and the stored value reach 60.
                mMaxProgress = HomeStatusHolder.getHomeControl().getVolumeRange() + 1;
                LogUtil.d("mMaxProgress = " + mMaxProgress);
            }
        }

        mSeekBar.setMax(mMaxProgress);
        int mode = mAlarmScreen.getCurrentMode();
        OptionAlarm.AlarmEnableInfo isEnableInfo = mAlarmInfo.getOnceAlarmEnableInfo();
        OptionAlarm.AlarmEnableInfo everydayEnableInfo = mAlarmInfo.getEverydayAlarmEnableInfo();
        if (mode == 0) {

            availableVolume = isEnableInfo.isEnableVolume();
        } else {

            availableVolume = everydayEnableInfo.isEnableVolume();
        }
        int goneFlg = availableVolume ? View.GONE : View.VISIBLE;

        // The volume values are only loaded when the volume setting is enabled
        if (goneFlg == View.GONE) {

        	// The seek bar's own maximum now follows the renderer, while mMaxProgress keeps the
        	// cap that the listener and the buttons check.
        	mSeekBar.setMax(mRendererInfo.getMaxVolume());
            String value;
            int progress;
            if (mode == 0) {

                value = mAlarmInfo.getOnceVolume();
                // Integer.valueOf throws NumberFormatException if the stored volume is not a
                // decimal number.
                progress = Integer.valueOf(value);
                mVolume.setText(mVolumeTitle + value);
                mSeekBar.setProgress(progress);
            } else {

                value = mAlarmInfo.getEverydayVolume();
                progress = Integer.valueOf(value);
                mVolume.setText(mVolumeTitle + value);
                mSeekBar.setProgress(progress);
            }
        }
    }

    @Override
    public String getTitleString() {
        return null;
    }

    @Override
    public int getTitleStringId() {
        return isOnceAlarm() ?  R.string.wd_once_alarm : R.string.wd_everyday_alarm;
    }

    @Override
    public boolean onClickTitileButton(OptionTitlebar.ButtonPosition position) {
        LogUtil.IN();

        // Only the left button is handled and reported as true; other positions return false.
        boolean bRet = true;
        switch (position) {
            case Left:
                showPreviousAfterSetAlarm();
                break;
            default:
                bRet = false;
                break;
        }
        return bRet;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean ret = false;
        // Only the back key is consumed; every other key returns false.
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:

                showPreviousAfterSetAlarm();
                ret = true;
                break;
        }

        return ret;
    }

    private void showPreviousAfterSetAlarm() {
        int modeInfo = mAlarmScreen.getCurrentMode();
        // Commits through setAlarm with the current mode before the previous screen is shown.
        mAlarmInfo.setAlarm(modeInfo);
        showPrevious();
    }

    private boolean isOnceAlarm() {
        return mAlarmScreen.getCurrentMode() == 0;
    }

    @Override
    public void onClick(View v) {
        // Stays 0 for any other view, in which case the stored value is written back unchanged and
        // the seek bar is set to it again.
        int alignment = 0;
        SoundEffect.start(1);
        LogUtil.IN();
        switch (v.getId()) {
        case R.id.plus:
            alignment = 1;
            break;
        case R.id.minus:
            alignment = -1;
            break;
        default:
            break;
        }
        LogUtil.d("alignment = " + alignment);
        int progress = 0;
        if (mAlarmScreen.getCurrentMode() == 0) {
            // Example: a stored once volume of "10" with plus gives 11, which is stored and then
            // shown through the seek bar listener; a non-numeric stored value makes
            // Integer.valueOf throw.
            progress = Integer.valueOf(mAlarmInfo.getOnceVolume()) + alignment;
            // Both bounds are checked, so minus at 0 stores nothing; a value reaching
            // mMaxProgress is not stored, but the seek bar is still set to it and then clamped by
            // the listener.
            if (progress >= 0 && progress < mMaxProgress) {
                mAlarmInfo.setOnceVolume(String.valueOf(progress));
            }
        } else {
            progress = Integer.valueOf(mAlarmInfo.getEverydayVolume()) + alignment;
            if (progress >= 0 && progress < mMaxProgress) {
                mAlarmInfo.setEverydayVolume(String.valueOf(progress));
            }
        }
        mSeekBar.setProgress(progress);
    }
}
