/*
 * Lets the user pick the renderer's maximum volume on a seek bar whose positions snap to the steps
 * of the renderer's max-volume list. initialize shows a progress indicator and asks for zone 1
 * status. When that arrives, onZoneStatusObtained reads the volume display mode, calls updateViews
 * and releases the HomeControl; updateViews loads the list and sets the bar's range and its stored
 * or default value. Each user move is snapped onto a list step, the value label is updated and the
 * AppSettings listener is notified. Releasing the bar writes the last snapped value as setting 2
 * through SettingControl.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.database.MatrixCursor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneCapability.VolumeParam;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.status.VolumeStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaxVolumeSettingsSeek extends Setup.SetupViewBase {
    /**
     * Steps read from the renderer in updateViews; null until then. If it stays null the bar is
     * hidden, so no user drag reaches onProgressChanged.
     */
    private List<VolumeParam> mMaxVolumeList = null;

    private static final int TITLEBAR_TITLE = R.string.wd_max_volume;

    private RendererInfo mRendererInfo = null;
    private HomeControl mHomeControl = null;
    /**
     * Volume display mode from the zone status: 0 shows values as dB offsets and 1 as plain
     * numbers. Together with amplifier availability it also picks the label type in updateViews.
     */
    private int mVolumeDisplay = 0;
    private SimpleCursorAdapter mAdapter = null;
    private MatrixCursor mCursor = null;
    private int mSettingValue;

    private SeekBar mVolumeSeekbar = null;
    private TextView mValueText = null;
    private ImageView mButtonFocus = null;
    private Button mButtonSet = null ;

    public MaxVolumeSettingsSeek(Context context) {
        super(context);
    }

    public MaxVolumeSettingsSeek(Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mVolumeSeekbar= (SeekBar) findViewById(R.id.settings_maxvolume_volumecontrol);
        mValueText= (TextView) findViewById(R.id.setting_maxvolumevalue);
        mVolumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            // Last snapped position, which is sent on release. It is seeded with the bar's
            // progress on touch start, so a tap without movement resends the current value.
            private int mProgress = 0;
            private String mLeftDispValue;

            @Override
            public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser) {
                // Only user moves are snapped; the setProgress call below raises a non-user
                // change, and this return keeps it from being snapped again.
                if (fromUser == false) return;
                int position = 0;
                int size = mMaxVolumeList.size();
                position = progress;

                // The snapping treats the first entry's value, held in min, as the top step and
                // the last entry's value, held in max, as the bottom step.
                VolumeParam maxvol = mMaxVolumeList.get(size -1);
                VolumeParam minvol = mMaxVolumeList.get(0);
                int max = maxvol.getIntValue(ElementTag.Value, -1);
                int min = minvol.getIntValue(ElementTag.Value, -1);

                // Snap the progress onto a step of the max volume list
                if (progress > max) {
                    // Between the two ends, the loop picks the entry whose value is above progress
                    // while the next entry's value is at or below it, rounding up. With values 90,
                    // 85, 80 and progress 83, i=0 fails (83 >= 85 is false), i=1 matches and
                    // position becomes 85. If nothing matches, position stays at the raw progress.
                    if (progress < min) {
                        for (int i = 0; i < mMaxVolumeList.size() - 1; i++) {
                            VolumeParam addParam = mMaxVolumeList.get(i);
                            int current = addParam.getIntValue(ElementTag.Value, -1);
                            int nextVal = mMaxVolumeList.get(i + 1).getIntValue(ElementTag.Value, -1);
                            if (progress < current && progress >= nextVal) {
                                position = current;
                                break;
                            }
                        }
                    } else {
                        // At or above the first entry's value the position is clamped to it.
                        position = min;
                    }
                } else {
                    // At or below the last entry's value the position is clamped to it.
                    position = max;
                }
                mVolumeSeekbar.setProgress(position);
                // setDisplay updates the label and returns the value text without the leading
                // colon, which is what the listener receives.
                mLeftDispValue = setDisplay(position);
                mProgress = position;

                // The AppSettings listener is fetched on every move and called directly with the
                // new value text; the notify object only holds it for the duration of the call.
                RightToLeftPainNotify rightToLeftPainNotify = new RightToLeftPainNotify();
                AppSettings.RightToLeftPainListener rightToLeftPainListener = AppSettings.InstanceHolder.getRightToLeftPainListener();
                rightToLeftPainNotify.setListener(rightToLeftPainListener);
                rightToLeftPainListener.onMaxVolumeChanged(mLeftDispValue);
                rightToLeftPainNotify.removeListener();
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
                mProgress = arg0.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                LogUtil.d("----------------------onStopTrackingTouch value " + mProgress);
                // Only the release writes the setting, so a drag sends one update with the last
                // snapped position rather than one per move.
                setMaxVolume(mProgress);
            }
        });

    }
    @Override
    public void initialize(Object arg) {
        mRendererInfo = getRendererInfo();

        // The progress indicator stays up until the zone 1 status arrives or the view is paused.
        showProgress();
        mHomeControl = getHomeControl(this);
        // Only the reply for zone 1 is handled in onZoneStatusObtained.
        mHomeControl.requestZoneStatus(1, true);
    }

    @Override
    public void onZoneStatusObtained(int zone, ZoneStatus zoneStatus) {
        if (zone == 1) {
            dismissProgress();
            if (zoneStatus != null) {
                VolumeStatus volumeStatus = zoneStatus.getVolumeStatus();
                if (volumeStatus != null) {
                    mVolumeDisplay = volumeStatus.getDisplay();
                    LogUtil.d("Display = " + mVolumeDisplay);
                }
            }
            // updateViews runs even when no status or volume status came back; in that case
            // mVolumeDisplay keeps its previous value, 0 at first.
            updateViews();
            // The HomeControl serves only this one request, so it is released here; onPaused
            // releases it if the reply never came.
            if (mHomeControl != null) {
                mHomeControl.unInit();
                mHomeControl = null;
            }
        }
    }

    private void updateViews() {
        int maxLimitedVolume = mRendererInfo.getMaxVolume();
        int intValue = 0;
        mVolumeSeekbar.setEnabled(true);
        // Progress runs from 0 to the renderer's max volume and is compared directly with the
        // list's Value entries.
        mVolumeSeekbar.setMax(maxLimitedVolume);


        mMaxVolumeList = mRendererInfo.getMaxVolumeSettingMap();

        if (mMaxVolumeList == null) {
            LogUtil.w(">>>> MaxVolumeList is NULL .");
            mVolumeSeekbar.setVisibility(View.INVISIBLE);
            if (mButtonSet != null) {
                mButtonSet.setVisibility(View.INVISIBLE);
            }
            if (mButtonFocus != null) {
                mButtonFocus.setVisibility(View.INVISIBLE);
            }
            return;
        }
        int size = mMaxVolumeList.size();


        String[] from = new String[] { "_display_name" };
        int[] to = new int[] { android.R.id.text1 };
        // Labels use the Relative text when the display mode is 0 or an amplifier is available,
        // and the Absolute text otherwise.
        ElementTag volumeValueType = ElementTag.Absolute;
        if (mVolumeDisplay == 0) {
            volumeValueType = ElementTag.Relative;
        } else {
            if (mRendererInfo.isAvailableAmplifier()) {
                volumeValueType = ElementTag.Relative;
            }
        }


        // There is one cursor row per list step, with the row index as _id and the chosen label as
        // _display_name, the column the adapter maps to text1.
        String[] columns = new String[] { "_id", "_display_name" };
        MatrixCursor cursor = new MatrixCursor(columns, size);
        for (int i = 0; i < size; i++) {
            VolumeParam volumeParam = mMaxVolumeList.get(i);
            cursor.addRow(new Object[] { i, volumeParam.getValue(volumeValueType) });
        }
        mCursor = cursor;
        mAdapter = new SimpleCursorAdapter(getContext(), R.layout.home_sleeptimer_item, mCursor,
                from, to);
        // Setting key 2 holds the max volume; setMaxVolume writes the same key.
        int value = SettingControl.getInstance().getOtherSettings(mRendererInfo, 2);
        intValue = value;

        // Used when the stored value matches no step and no step's Relative text equals the
        // renderer default.
        int defaultvalue = 255;

        // Fall back to the default max volume when the stored value is not in the list
        boolean isValid = false;
        String defvalue = mRendererInfo.getMaxVolumeDefault();
        // The loop stops at the first step equal to the stored value. Until then it also records
        // the step whose Relative text matches the default, ignoring case. So with a stored value
        // of 50 and steps 90, 85, 80 where only the second matches the default, the bar starts at
        // 85.
        for (int i = 0; i < mMaxVolumeList.size(); i++) {
            VolumeParam volumeParam = mMaxVolumeList.get(i);
            int val = volumeParam.getIntValue(ElementTag.Value, -1);
            if (value == val) {
                isValid =true;
                break;
            }

            if (defvalue.equalsIgnoreCase(volumeParam.getValue(ElementTag.Relative))) {
                defaultvalue = volumeParam.getIntValue(ElementTag.Value, defaultvalue);
            }
        }
        if (!isValid) {
            intValue = defaultvalue;
        }

        mVolumeSeekbar.setProgress(intValue);
        // The return value is not needed here; the call is made for its label update.
        this.setDisplay(intValue);
        mSettingValue = intValue;
    }

    @Override
    public void onPaused() {
        super.onPaused();
        // Pausing before the zone reply arrives leaves no pending HomeControl or progress
        // indicator behind.
        dismissProgress();
        if (mHomeControl != null) {
            mHomeControl.unInit();
            mHomeControl = null;
        }
    }



    /**
     * Writes the label text for position and returns the bare value. Position 98 shows the off
     * string. Display mode 0 shows position minus 80 in dB, with a plus sign above zero, so 86
     * gives ": +6.0 dB" and 70 gives ": -10.0 dB". Mode 1 shows the position itself, so 70 gives
     * ": 70.0". Any other mode leaves both strings empty.
     */
    private String setDisplay(int position) {
        String dispText  = "";
        String dispValue = "";
        String value     = "";

        if (position == 98) {
            value     = getContext().getResources().getString(R.string.wd_off);
            dispText  = value;
            dispValue = value;
            dispText = dispValue;
        } else {
            if (mVolumeDisplay == 0) {
                value = String.valueOf(position-80);
                 dispValue = value + ".0 dB";
                 if ((position - 80) > 0){
                     dispValue = "+" + dispValue;
                 }
                 dispText = ": " + dispValue;
            } else if (mVolumeDisplay == 1) {
                value = String.valueOf(position);
                dispValue = value + ".0";
                dispText = ": " + dispValue;
            }
        }
        mValueText.setText(dispText);
        return dispValue;
    }

    private void setMaxVolume(int position) {
        // Nothing is written while the view is paused.
        if (isPaused()) {
            return;
        }

        SoundEffect.start(1);

        SettingControl settingControl = SettingControl.getInstance();
        Map<Integer, Integer> settingsMap = new HashMap<Integer, Integer>();
        // Only key 2 is sent, carrying the snapped position as it is.
        settingsMap.put(2, position);
        settingControl.setOtherSettings(mRendererInfo, settingsMap);
    }

    @Override
    public int getTitle() {
        return R.string.wd_max_volume;
    }

    @Override
    public CharSequence getTitleVariable() {
        return null;
    }


    /**
     * Holds the listener only between setListener and removeListener around the call in
     * onProgressChanged; the call itself goes to the listener directly.
     */
    public class RightToLeftPainNotify {
        private AppSettings.RightToLeftPainListener mRightToLeftPainListener = null;
        public void setListener(AppSettings.RightToLeftPainListener listener) {
            mRightToLeftPainListener = listener;
        }
        public void removeListener() {
            mRightToLeftPainListener = null;
        }
    }

}
