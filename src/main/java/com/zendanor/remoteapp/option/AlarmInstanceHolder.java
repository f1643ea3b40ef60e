/*
 * Static slots that hand the alarm screen, its alarm data and the favorite source adapter to the
 * alarm sub-views, which read them in onFinishInflate. Values last for the whole process until
 * they are overwritten. Nothing here clears them, and each getter returns null until its setter
 * has been called.
 */
package com.zendanor.remoteapp.option;

import com.zendanor.remoteapp.adapter.AlarmAdapter;

public class AlarmInstanceHolder {

    private static OptionAlarm.AlarmInfo mAlarmInfo;
    private static OptionAlarm mAlarmScreen;
    private static AlarmAdapter mSourceAdapter;

    public static void setAlarmInfo(OptionAlarm.AlarmInfo alarmInfo) {
        mAlarmInfo = alarmInfo;
    }

    public static OptionAlarm.AlarmInfo getAlarmInfo() {
        return mAlarmInfo;
    }

    public static void setAlarmScreen(OptionAlarm alarmScreen) {
        mAlarmScreen = alarmScreen;
    }

    public static OptionAlarm getAlarmScreen() {
        return mAlarmScreen;
    }

    public static void setSourceAdapter(AlarmAdapter sourceAdapter) {
        mSourceAdapter = sourceAdapter;
    }

    public static AlarmAdapter getSourceAdapter() {
        return mSourceAdapter;
    }
}
