/*
 * Edits the on or off time of the once or the everyday alarm with a time picker. The alarm
 * screen's current mode picks the alarm, where 0 means once. Its selected time id picks which
 * time: wd_on_time means the on time, and anything else the off time. refresh sets 12 or 24 hour
 * display from the system setting and loads the stored "HH:MM" string into the picker. After that,
 * picker changes and taps on the AM/PM button are written back as a zero-padded "HH:MM" string
 * into the matching AlarmStatus. Leaving by the title bar's left button or Back applies the alarm
 * for the current mode and returns to the previous view.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TimePicker;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.status.AlarmStatus;
import com.zendanor.remoteapp.widget.CustomTextColorTimePicker;

public class AlarmTimeSetting extends OptionView.OptionViewBase {

    /**
     * A valid stored time splits on the colon into exactly this many parts, hour and minute.
     */
    public static final int TIME_SIZE=2;

    private static final String COLON=":";
    private static final String ZERO="0";
    private static final String AM="AM";
    private static final String PM="PM";
    /**
     * The value of the system TIME_12_24 setting that selects 24 hour display.
     */
    public static final String TIME24="24";

    private OptionAlarm.AlarmInfo mAlarmInfo;
    private OptionAlarm mAlarmScreen;
    private CustomTextColorTimePicker mPicker;

    /**
     * Stays false until the first refresh has loaded the stored time. Until then, the
     * setCurrentHour and setCurrentMinute calls made while loading are not written back by
     * mOnTimeChangedListener.
     */
    private boolean mIsInitialized = false;

    public AlarmTimeSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mAlarmInfo = AlarmInstanceHolder.getAlarmInfo();
        mAlarmScreen = AlarmInstanceHolder.getAlarmScreen();
        mPicker = (CustomTextColorTimePicker) findViewById(R.id.time_picker);
        mPicker.setOnTimeChangedListener(mOnTimeChangedListener);
        mPicker.setTimePickerTextColor(R.color.picker_text);
        // Keep the picker's child views from taking focus.
        mPicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        // Looks for the AM/PM control in one of two places. Either the picker's first child is
        // itself a Button, or the first child is a group and its third child is used. If neither
        // case applies, no click handler is attached.
        View ampmButton=null;
        View child=mPicker.getChildAt(0);
        if(child instanceof Button){
            ampmButton=child;
        }
        else if(child instanceof ViewGroup){
            ampmButton=((ViewGroup)child).getChildAt(2);
        }
        if(ampmButton!=null){
            // Replaces the control's own click handling. Each tap moves the hour by 12 and
            // relabels the button.
            ampmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundEffect.start(1);
                    if(v instanceof Button){
                        // For example, 09:30 becomes 21:30 labelled PM, and 21:30 becomes 09:30
                        // labelled AM.
                        if(mPicker.getCurrentHour()<12){
                            ((Button)v).setText(PM);
                            mPicker.setCurrentHour(mPicker.getCurrentHour()+12);
                        }
                        else{
                            ((Button)v).setText(AM);
                            mPicker.setCurrentHour(mPicker.getCurrentHour()-12);
                        }
                    }
                    // Writes the time back directly, without the mIsInitialized gate the picker
                    // listener uses. This also happens when v is not a Button, in which case the
                    // time is unchanged.
                    onTimePickerTimeChanged(mPicker.getCurrentHour(),mPicker.getCurrentMinute());
                }
            });
        }
    }

    @Override
    public void refresh(DlnaManagerCommon dmc) {
        LogUtil.IN();

        String time_format = android.provider.Settings.System.getString(
                getContext().getContentResolver(),
                android.provider.Settings.System.TIME_12_24);

        // A missing setting (null) or "24" gives 24 hour display. Any other value gives 12 hour
        // display.
        if( time_format != null && !TIME24.equalsIgnoreCase(time_format) ) {
            mPicker.setIs24HourView(false);
        }else{
            mPicker.setIs24HourView(true);
        }
        AlarmStatus onceStatus = mAlarmInfo.getOnceAlarmStatus();
        AlarmStatus edStatus = mAlarmInfo.getEverydayAlarmStatus();
        String time = "";
        if(isOnceAlarm()) {
            if (isOnTimeSetting()) {
                time = onceStatus.getOnTime();
            } else {
                time = onceStatus.getOffTime();
            }
        } else {
            if (isOnTimeSetting()) {
                time = edStatus.getOnTime();
            } else {
                time = edStatus.getOffTime();
            }
        }

        // For example, "07:05" splits into "07" and "05" and gives hour 7 and minute 5. A string
        // like "7" has one part and falls back to 00:00. A part that is not a number becomes 0 on
        // its own, so "ab:30" loads as 00:30.
        String[] times = time.split(COLON);
        LogUtil.d("time = " + time);
        LogUtil.d("times.length = " + times.length);
        if(times.length == TIME_SIZE) {
            try{
                mPicker.setCurrentHour(Integer.parseInt(times[0]));
            }catch (NumberFormatException e){
                mPicker.setCurrentHour(0);
            }
            try{
                mPicker.setCurrentMinute(Integer.parseInt(times[1]));
            }catch (NumberFormatException e){
                mPicker.setCurrentMinute(0);
            }
        } else {
            LogUtil.d("00:00");
            mPicker.setCurrentHour(0);
            mPicker.setCurrentMinute(0);
        }

        // From here on, changes made in the picker are stored into the alarm status.
        mIsInitialized = true;
    }

    @Override
    public int getTitleStringId() {
        return (isOnceAlarm())?
                R.string.wd_once_alarm : R.string.wd_everyday_alarm;
    }

    @Override
    public boolean onClickTitileButton(OptionTitlebar.ButtonPosition position) {
        LogUtil.IN();
        switch (position) {
            case Left:
                showPreviousAfterSetAlarm();
                return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if( keyCode == KeyEvent.KEYCODE_BACK ){
            showPreviousAfterSetAlarm();
            return true;
        }
        return false;
    }

    @Override
    public String getTitleString() {
        return null;
    }

    private void showPreviousAfterSetAlarm() {
        int mode = mAlarmScreen.getCurrentMode();
        LogUtil.d("mode = " + mode);
        mAlarmInfo.setAlarm(mode);
        showPrevious();
    }

    private TimePicker.OnTimeChangedListener mOnTimeChangedListener
            = new TimePicker.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            // Ignores change events that the picker fires while the first refresh is loading the
            // stored time.
            if(mIsInitialized) {
                onTimePickerTimeChanged(hourOfDay, minute);
            }
        }
    };

    /**
     * Formats the hour and minute as zero-padded "HH:MM", for example 7 and 5 become "07:05". The
     * result is stored as the on or off time of the once or everyday status. Only the local status
     * changes here; AlarmInfo.setAlarm runs when the view is left.
     */
    private void onTimePickerTimeChanged(int hour,int min){
        LogUtil.IN();
        AlarmStatus onceStatus = mAlarmInfo.getOnceAlarmStatus();
        AlarmStatus edStatus = mAlarmInfo.getEverydayAlarmStatus();
        StringBuffer sb = new StringBuffer();
        if(hour<10) sb.append(ZERO);
        sb.append(hour);
        sb.append(COLON);
        if(min<10) sb.append(ZERO);
        sb.append(min);

        if(isOnceAlarm()) {
            LogUtil.d("Once");
            if(isOnTimeSetting()) {
                onceStatus.setOnTime(sb.toString());
            } else {
                onceStatus.setOffTime(sb.toString());
            }
        } else {
            LogUtil.d("Everyday");
            if(isOnTimeSetting()) {
                edStatus.setOnTime(sb.toString());
            } else {
                edStatus.setOffTime(sb.toString());
            }
        }
    }

    /**
     * True only when the alarm screen's selected time id is wd_on_time. Any other id is treated as
     * editing the off time.
     */
    private boolean isOnTimeSetting() {
        boolean ret = false;
        if(mAlarmScreen.getSelectedTimeId() == R.string.wd_on_time) {
            ret = true;
        }
        LogUtil.d("ret = " + ret);
        return ret;
    }

    /**
     * Mode 0 is the once alarm, and any other value counts as everyday.
     */
    private boolean isOnceAlarm() {
        boolean ret = false;
        if(mAlarmScreen.getCurrentMode() == 0) {
            ret = true;
        }
        LogUtil.d("ret = " + ret);
        return ret;
    }
}
