/*
 * Lists the sources from AlarmInfo as tappable rows so the user can pick the source for the once
 * or the everyday alarm, where current mode 0 means once. refresh builds one row per source
 * through initLayout. Each row is marked selected when it matches the stored source and gets its
 * own click handler. Tapping an ordinary source selects only that row, sends setAlarm to
 * HomeControl with the chosen source plus the alarm's other stored settings, and then stores the
 * source locally. Tapping the "Favorites" row stores that title as the source and opens the
 * favorites view. Leaving by the title bar's left button or Back applies the alarm for the current
 * mode and returns to the previous view.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.AlarmStatus;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import java.util.ArrayList;
import java.util.List;

public class AlarmSourceList extends OptionView.OptionViewBase {

    private OptionAlarm mAlarmScreen;
    private OptionAlarm.AlarmInfo mAlarmInfo;
    private RendererInfo mRendererInfo;

    private ViewGroup mContents;
    private String mFavoriteString;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<TextView> mTextViewList;
    private ArrayList<View> mViewList;

    public AlarmSourceList(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mAlarmInfo = AlarmInstanceHolder.getAlarmInfo();
        mAlarmScreen = AlarmInstanceHolder.getAlarmScreen();

        // Removes any children the layout itself declared, so the container holds only the rows
        // that initLayout adds.
        mContents = (ViewGroup) findViewById(R.id.contents_veiw);

        mContents.removeAllViews();

        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Inflates one row, adds it to the container and to mTextViewList, and returns it for the
     * caller to add to mViewList. refresh must first set mFavoriteString and create both lists,
     * because the click handler and this method depend on them.
     */
    private View initLayout(final String itemTitle) {
        View layout = mInflater.inflate(R.layout.alarm_item_text_arrow, this, false);
        TextView tv = (TextView) layout.findViewById(R.id.list_item);
        ImageView arrow = (ImageView) layout.findViewById(R.id.source_list_btn_next);
        tv.setText(itemTitle);
        mTextViewList.add(tv);
        // Only the favorites row keeps its next arrow, since only it leads to another view. The
        // comparison ignores case, so a title of "favorites" also counts.
        if(!itemTitle.equalsIgnoreCase(mFavoriteString)) {
            if(arrow != null) {
                arrow.setVisibility(View.GONE);
            }
        }
        mContents.addView(layout);
        layout.setClickable(true);
        OnClickListener listen = new OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundEffect.start(1);
                // For favorites, the source is recorded locally only and nothing is sent to
                // HomeControl here; the choice continues in the favorites view.
                if (itemTitle.equalsIgnoreCase(mFavoriteString)) {
                    LogUtil.d("onClick, Favorite");
                    if(isOnceAlarm()) {
                        mAlarmInfo.getOnceAlarmStatus().setSource(mFavoriteString);
                    } else {
                        mAlarmInfo.getEverydayAlarmStatus().setSource(mFavoriteString);
                    }
                    showNext(OptionView.ViewType.AlarmSourceFavorite);
                } else {
                    LogUtil.d("onClick, CD etc");
                    // Clears every row and then selects the tapped one, so exactly one row appears
                    // chosen.
                    for(View view : mViewList) {
                        LogUtil.d("view =" + view);
                        view.setSelected(false);
                    }

                    LogUtil.d("v = " + v);
                    // The listener is registered on the row itself, so v is that row and indexOf
                    // finds it in mViewList.
                    int location = mViewList.indexOf(v);
                    LogUtil.d("location = " + location);
                    View view = mViewList.get(location);
                    view.setSelected(true);

                    doSetAlarmSource(itemTitle);
                }
            }
        };

        // Uses the status of the alarm mode currently shown when deciding whether this row starts
        // out selected.
        AlarmStatus alarmStatus = (isOnceAlarm())?
                mAlarmInfo.getOnceAlarmStatus() : mAlarmInfo.getEverydayAlarmStatus();
        String source = alarmStatus.getSource();
        LogUtil.d("22192 source = " + source);
        // This is a prefix match, not an equality check. For example, a row titled "CD Player" is
        // selected when the stored source is "CD".
        if (itemTitle.startsWith(source)) {
            layout.setSelected(true);
        } else {
            layout.setSelected(false);
        }
        layout.setOnClickListener(listen);

        return layout;
    }

    /**
     * Sends the new source to the device, taking every other field unchanged from the current
     * AlarmStatus and volume of the mode shown. The mode argument is 0 for once and 1 for
     * everyday.
     */
    private void doSetAlarmSource(String source) {
        HomeControl homeControl = HomeStatusHolder.getHomeControl();
        String volume;
        int homeControlAlarmMode;
        AlarmStatus alarmStatus;
        if(isOnceAlarm()) {
            homeControlAlarmMode = 0;
            alarmStatus = mAlarmInfo.getOnceAlarmStatus();
            volume = mAlarmInfo.getOnceVolume();
        } else {
            homeControlAlarmMode = 1;
            alarmStatus = mAlarmInfo.getEverydayAlarmStatus();
            volume = mAlarmInfo.getEverydayVolume();
        }
        homeControl.setAlarm(alarmStatus.getType(), homeControlAlarmMode, alarmStatus.getSetting(),
                alarmStatus.getOnTime(), alarmStatus.getOffTime(), source,
                alarmStatus.getSourceOption(), volume);
        // Updated after the call, so the local status matches what was just sent.
        alarmStatus.setSource(source);

    }

    @Override
    public void refresh(DlnaManagerCommon dmc) {
        LogUtil.IN();
        mRendererInfo = dmc.getRenderer();
        // This fixed title is compared against each source's display name, so it must be set
        // before initLayout runs.
        mFavoriteString = "Favorites";
        List<DeviceCapability.SourceInfo> sourcesList = mAlarmInfo.getAlarmSourceList();
        // Creates fresh lists on each refresh. initLayout fills mTextViewList while this loop
        // fills mViewList, and both follow the order of the source list.
        mTextViewList = new ArrayList<TextView>();
        mViewList = new ArrayList<View>();
        for (DeviceCapability.SourceInfo sourceInfo : sourcesList) {
            String sourceName = sourceInfo.getDispName();
            LogUtil.d("sourceName = " + sourceName);
            View layout = initLayout(sourceName);
            mViewList.add(layout);
        }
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
     * Applies the alarm for the current mode through AlarmInfo.setAlarm before going back, whether
     * the user left by the title button or by Back.
     */
    private void showPreviousAfterSetAlarm() {
        int mode = mAlarmScreen.getCurrentMode();
        LogUtil.d("mode = " + mode);
        mAlarmInfo.setAlarm(mode);
        showPrevious();
    }

    /**
     * Mode 0 is the once alarm, and any other value counts as everyday.
     */
    private boolean isOnceAlarm() {
        boolean ret = false;
        if(mAlarmScreen.getCurrentMode() == 0) {
            ret = true;
        }
        return ret;
    }
}
