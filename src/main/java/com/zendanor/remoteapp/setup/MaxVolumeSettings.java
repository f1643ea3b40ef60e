/*
 * Lets the user pick the renderer's maximum volume from a list of preset steps and stores the
 * choice through SettingControl. initialize shows progress and asks a HomeControl for zone status.
 * onZoneStatusObtained, only when power equals 1, reads the volume display mode, builds the list
 * through updateViews and releases the HomeControl. updateViews labels the rows in relative or
 * absolute form, selects the row matching the stored setting or the renderer default, and shows
 * the value on a disabled seek bar. A row tap writes the value with setMaxVolume and passes a
 * formatted label to the right-to-left pane listener.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.database.MatrixCursor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SimpleCursorAdapter;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneCapability;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.status.VolumeStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maximum volume setting.<br>
 */
public class MaxVolumeSettings extends Setup.SetupViewBase{

    private static final int TITLEBAR_TITLE = R.string.wd_max_volume;

    /** Divide the volume to the range value list */
    private List<DeviceZoneCapability.VolumeParam> mMaxVolumeList = null;

    /** Max volume setting button */
    private Button mButtonSet;

    /** Max volume setting button focus */
    private ImageView mButtonFocus;

    /** Volume seek bar */
    private SeekBar mVolumeSeekbar;

    private ListView mListView;
    private MatrixCursor mCursor;
    private SimpleCursorAdapter mAdapter;

    private HomeControl mHomeControl;
    /**
     * The selected maximum volume, set at preselection and on each tap; a tap passes it to
     * setMaxVolume.
     */
    private int mSettingValue;
    private RendererInfo mRendererInfo = null;
    /**
     * Volume display mode from zone status: 0 selects relative row labels and dB listener text, 1
     * a plain number. Stays 0 when no status or volume status arrives.
     */
    private int mVolumeDisplay = 0;

    public MaxVolumeSettings(Context context) {
        super(context);
    }

    public MaxVolumeSettings(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up after inflation so updateViews can use it; it only shows the value, since
        // updateViews disables it.
        mVolumeSeekbar = (SeekBar) findViewById(R.id.settings_maxvolume_volumecontrol);
    }

    @Override
    public void initialize(Object obj) {
        mRendererInfo = getRendererInfo();

        showProgress();
        mHomeControl = getHomeControl(this);
        // Progress stays shown until a status with power 1 arrives or the view pauses.
        mHomeControl.requestZoneStatus(1, true);
    }

    @Override
    public void onZoneStatusObtained(int power, ZoneStatus status) {

        // Any other power value leaves progress shown, the list unbuilt and the HomeControl open
        // until onPaused.
        if (power == 1) {
            dismissProgress();

            if (status != null){
                VolumeStatus volumeStatus = status.getVolumeStatus();

                if (volumeStatus != null){
                    mVolumeDisplay = volumeStatus.getDisplay();
                    LogUtil.d("Display = " + mVolumeDisplay);
                }
            }

            // Runs even when status or its volume status is null; the rows then use display mode
            // 0.
            updateViews();
            if(mHomeControl != null){
                // The control serves only this one status read.
                mHomeControl.unInit();
                mHomeControl = null;
            }
        }
    }


    /**
     * Build the max volume list and select the current setting.
     */
    private void updateViews() {
        int maxVolume = mRendererInfo.getMaxVolume();
        mVolumeSeekbar.setEnabled(false);
        // The seek bar range is the renderer's maximum volume.
        mVolumeSeekbar.setMax(maxVolume);

        // Divide the volume to the range value list
        mMaxVolumeList = mRendererInfo.getMaxVolumeSettingMap();

        // With no list, the seek bar and any set buttons are hidden and no rows or tap handling
        // are set up.
        if (mMaxVolumeList == null) {
            LogUtil.w(">>>> MaxVolumeList is NULL .");
            mVolumeSeekbar.setVisibility(View.INVISIBLE);
            if (mButtonSet != null) {
                mButtonSet.setVisibility(View.INVISIBLE);
            }
            if (mButtonFocus != null) {
                mButtonFocus.setVisibility(View.INVISIBLE);
            }
        } else {

            final int size = mMaxVolumeList.size();
            String[] columns = { "_id", "_display_name" };

            // Rows use Relative labels when the display mode is 0 or the renderer has an
            // amplifier; only a nonzero mode without an amplifier uses Absolute.
            ElementTag tag = ElementTag.Absolute;
            if(mVolumeDisplay == 0){
                tag = ElementTag.Relative;
            }else {
                if(mRendererInfo.isAvailableAmplifier()){
                    tag = ElementTag.Relative;
                }
            }

            // Each row id is its list index, so a tapped position indexes mMaxVolumeList directly.
            mCursor = new MatrixCursor(columns, size);
            for (int i = 0; i < size; i++) {
                DeviceZoneCapability.VolumeParam param = mMaxVolumeList.get(i);
                mCursor.addRow(new Object[]{i, param.getValue(tag)});
            }

            mAdapter = new SimpleCursorAdapter(getContext(),
                    R.layout.home_sleeptimer_item,
                    mCursor,
                    new String[] {"_display_name"},
                    new int[] {android.R.id.text1});

            mListView = (ListView)findViewById(R.id.settings_maxvolume_chooser_list);
            mListView.setAdapter(mAdapter);
            mListView.setScrollingCacheEnabled(true);

            SettingControl control = SettingControl.getInstance();
            // Key 2 is the same setting key that setMaxVolume writes.
            int settingValue = control.getOtherSettings(mRendererInfo, 2);

            // Used when no entry matches: the first row and 255 on the seek bar.
            int selectPos = 0;
            int maxVolumeValue = 255;
            String maxVolumeDefault = mRendererInfo.getMaxVolumeDefault();

            // An entry whose Value equals the stored setting wins and ends the scan. Otherwise
            // each entry whose Relative label equals the renderer default, ignoring case, is
            // picked, and the last one found wins. With a stored 90 and values [60, 75, 90], row 2
            // and value 90 are chosen. In the default branch an entry without a Value falls back
            // to the stored setting.
            for (int i = 0; i < mMaxVolumeList.size(); i++) {
                DeviceZoneCapability.VolumeParam param = mMaxVolumeList.get(i);
                if (settingValue == param.getIntValue(ElementTag.Value, -1)) {
                    selectPos = i;
                    maxVolumeValue = settingValue;
                    break;
                }else if(maxVolumeDefault.equalsIgnoreCase(param.getValue(ElementTag.Relative))){
                    selectPos = i;
                    maxVolumeValue = param.getIntValue(ElementTag.Value, settingValue);
                }
            }

            mListView.setItemChecked(selectPos, true);
            mVolumeSeekbar.setProgress(maxVolumeValue);
            mSettingValue = maxVolumeValue;

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {
                    SoundEffect.start(1);

                    DeviceZoneCapability.VolumeParam param = mMaxVolumeList.get(pos);
                    // An entry without a Value yields 0.
                    int value = param.getIntValue(ElementTag.Value, 0);
                    mVolumeSeekbar.setProgress(value);
                    mSettingValue = value;
                    setMaxVolume(mSettingValue);

                    // Notify the max volume change to the listener
                    RightToLeftPainNotify rtlPainNotify = new RightToLeftPainNotify();
                    AppSettings.RightToLeftPainListener listener = AppSettings.InstanceHolder.getRightToLeftPainListener();
                    rtlPainNotify.setListener(listener);

                    String value_str = String.valueOf(mSettingValue);
                    // A value of 98 is reported with the localized off text instead of a number.
                    if(value_str.equalsIgnoreCase("98")) {
                        listener.onMaxVolumeChanged((String)getContext().getResources().getText(R.string.wd_off));
                    }
                    else {
                        if(mVolumeDisplay == 0) {
                            // In mode 0 the label is the value minus 80, in dB with a plus sign on
                            // positive results: 85 gives "+5.0 dB", 80 gives "0.0 dB" and 70 gives
                            // "-10.0 dB".
                            int int_value = Integer.parseInt(value_str) - 80;
                            String change_value = String.valueOf(int_value);
                            String change_value_plus = change_value + ".0 dB";
                            if(int_value > 0) {
                                change_value_plus = "+" + change_value + ".0 dB";
                            }
                            listener.onMaxVolumeChanged(change_value_plus);
                        }
                        else if(mVolumeDisplay == 1) {
                            // In mode 1 the raw value gets ".0", e.g. 50 becomes "50.0"; any other
                            // mode sends an empty string.
                            String change_value_scales = value_str + ".0";
                            listener.onMaxVolumeChanged(change_value_scales);
                        }
                        else {
                            listener.onMaxVolumeChanged("");
                        }
                    }

                    // remove listener
                    rtlPainNotify.removeListener();

                }
            });
        }
    }


    @Override
    public void onPaused() {
        // Also releases a HomeControl that is still waiting for a power-1 status.
        super.onPaused();
        dismissProgress();
        if(mHomeControl != null){
            mHomeControl.unInit();
            mHomeControl = null;
        }
    }

    /* Set the maximum volume setting */
    private void setMaxVolume(int maxVoulme){
        // Writes are dropped while the view is paused.
        if (isPaused()) {
            return;
        }

        SoundEffect.start(1);
        SettingControl control = SettingControl.getInstance();

        Map<Integer, Integer> settings = new HashMap<Integer, Integer>();
        // A one-entry map under key 2, the key updateViews reads back through getOtherSettings.
        settings.put(2, maxVoulme);

        control.setOtherSettings(mRendererInfo, settings);
    }

    @Override
    public int getTitle() {
        return TITLEBAR_TITLE;
    }

    @Override
    public CharSequence getTitleVariable() {
        return null;
    } 	


    /**
     * <p>
     * <PRE>
     * Holder for the right-to-left pane listener.
     * </PRE>
     * </p>
     */
    public class RightToLeftPainNotify {
        /**
         * Holds a listener reference only between setListener and removeListener; the tap handler
         * creates one holder per tap.
         */
        private AppSettings.RightToLeftPainListener mRightToLeftPainListener = null;

        /**
         * set Listener.
         *
         * @param listener
         */
        public void setListener(AppSettings.RightToLeftPainListener listener) {
            mRightToLeftPainListener = listener;
        }

        /**
         * remove Listener.
         */
        public void removeListener() {
            mRightToLeftPainListener = null;
        }
    }
} // MaxVolumeSettings
