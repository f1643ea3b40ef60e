/*
 * Shows the favorites list for choosing an alarm source, for the once or the everyday alarm as
 * chosen by the alarm screen's current mode. It takes the alarm screen and alarm info from
 * AlarmInstanceHolder at inflation, so the holder must be filled before the layout is inflated.
 * Each refresh builds a new AlarmAdapter, publishes it through the holder, and has the alarm
 * screen load its favorite items. It then binds the adapter to the list as both data source and
 * click handler. Leaving by the title bar's left button or Back applies the alarm for the current
 * mode and then returns to the previous view.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.adapter.AlarmAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;

public class AlarmSourceFavorite extends OptionView.OptionViewBase {

    private OptionAlarm mAlarmScreen;
    private OptionAlarm.AlarmInfo mAlarmInfo;
    private ListView mListView;

    public AlarmSourceFavorite(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        LogUtil.IN();
        super.onFinishInflate();

        // refresh and the back handlers use both values without null checks, so the holder has to
        // be populated before this view is inflated.
        mAlarmInfo = AlarmInstanceHolder.getAlarmInfo();
        mAlarmScreen = AlarmInstanceHolder.getAlarmScreen();

        mListView = (ListView) findViewById(R.id.source_favorite_list);
        mListView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);

    }

    @Override
    public void refresh(DlnaManagerCommon dmc) {
        LogUtil.IN();

        AlarmAdapter adapter= new AlarmAdapter(getContext(), mAlarmInfo,
                mAlarmScreen.getCurrentMode());

        // Replaces any adapter that an earlier refresh stored in the holder.
        AlarmInstanceHolder.setSourceAdapter(adapter);

        // Has to run before getFavoriteListItems below, which reads the items this call loads.
        mAlarmScreen.setFavoriteListItems();

        LogUtil.d("initilising an adapter of FAVORITE.");
        adapter.prepare(mAlarmScreen, mAlarmScreen.getFavoriteListItems());

        LogUtil.d("calling mListView.setAdapter");
        LogUtil.d("mListView" + mListView);
        mListView.setAdapter(adapter);
        // The adapter also handles item clicks, so all selection logic for favorites lives in
        // AlarmAdapter.
        mListView.setOnItemClickListener(adapter);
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

    /**
     * Runs for both the title bar's left button and the Back key, so the alarm for the mode on
     * screen is applied through AlarmInfo.setAlarm whichever way the user leaves.
     */
    private void showPreviousAfterSetAlarm() {
        int mode = mAlarmScreen.getCurrentMode();
        LogUtil.d("mode = " + mode);
        mAlarmInfo.setAlarm(mode);
        showPrevious();
    }

    /**
     * Mode 0 is the once alarm, and any other mode value counts as everyday.
     */
    private boolean isOnceAlarm() {
        boolean ret = false;
        if(mAlarmScreen.getCurrentMode() == 0) {
            ret = true;
        }
        return ret;
    }
}
